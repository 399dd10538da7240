/*
 * Shows an ad as a two-item list component and drives each item's video and show reporting as the
 * list selects, deselects, shows and clicks its items. createModels builds the list models from
 * the ad's JSON snapshot, and onRender hands the rendered widget to loadAds. setCountdownText
 * stores the count in position, refreshes item 0 on the main thread and installs a bind listener
 * that writes the formatted count into a tagged text widget. onItemSelected may start that
 * countdown once, through autoStarted, and it and onItemDeselected find the item's VideoComponent
 * by a tag built from an id in the item's data.
 */
package com.bytedance.sdk.openadsdk.core.ugeno.slot;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.adsdk.ugeno.u.list.ListAdapter;
import com.bytedance.adsdk.ugeno.u.list.ListComponent;
import com.bytedance.adsdk.ugeno.u.list.ListItem;
import com.bytedance.adsdk.ugeno.widget.BaseWidget;
import com.bytedance.adsdk.ugeno.widget.text.TextWidget;
import com.bytedance.sdk.component.utils.Logger;
import com.bytedance.sdk.component.widget.recycler.RecyclerView;
import com.bytedance.sdk.openadsdk.core.AdParser;
import com.bytedance.sdk.openadsdk.core.config.AdData;
import com.bytedance.sdk.component.utils.MainHandler;
import com.bytedance.sdk.openadsdk.core.callback.AdErrorCallback;
import com.bytedance.sdk.openadsdk.core.ugeno.component.video.VideoComponent;
import com.bytedance.sdk.openadsdk.core.ugeno.loader.AbsUgenoLoader;
import com.common.decrypt_string;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class UgenoVideoSlot extends AbsUgenoLoader {

    /**
     * Models from the latest createModels call; index 0 holds the outer item.
     */
    private List<ListItem> items;

    /**
     * Last count passed to setCountdownText, 0 until then; onItemSelected only auto-starts the
     * countdown while this is 0 or below.
     */
    private int position;

    // 是否已触发过倒计时
    private boolean autoStarted;

    public UgenoVideoSlot(Context context, ViewGroup viewGroup, final AdErrorCallback adErrorListener, AdData adModel, String style, int countdownDuration) {
        super(context, viewGroup,adErrorListener, adModel,style,countdownDuration);
    }

    @Override
    public List<ListItem> createModels() {
        // A new list replaces items on every call; both models wrap the same snapshot object and
        // differ only in the integer given to ListItem.
        items = new ArrayList<>();
        JSONObject jsonObject = adModel.getJsonSnapshot();
        ListItem outerItem = new ListItem(jsonObject, -1221270899);
        items.add(0, outerItem);

        ListItem insideItem = new ListItem(jsonObject, -2134548432);
        items.add(insideItem);

        return items;

    }

    /**
     * A negative count is stored in position but changes no text; for 0 or more the text is
     * formatted once and reaches the list in two ways, a posted refresh of item 0 and a bind
     * listener for later rebinds.
     */
    public void setCountdownText(int count) {
        this.position = count;
        if (position < 0) {
            return;
        }

        final String text = String.format(decrypt_string.decrypt(new int[]{73,93446,100737,108,45,96667,86950,104655,102808,89672}), position);
        // Nothing is updated unless the rendered view is a ListComponent.
        if(renderedView instanceof ListComponent) {
            MainHandler.getHandler().post(new Runnable() {
                @Override
                public void run() {
                    // Checked again because the runnable runs later on the main thread, when
                    // renderedView may have been cleared.
                    if (renderedView != null) {
                        try {
                            RecyclerView recyclerView = (RecyclerView) (((ListComponent) renderedView).getContentView());
                            // The refresh is skipped while the list scrolls or computes layout,
                            // when changing the adapter can fail; that tick's text then only
                            // appears when the item is next bound.
                            if (recyclerView.getScrollState() != 0 || recyclerView.isComputingLayout()) {
                                return;
                            }
                            ((ListComponent) renderedView).setItem(0, decrypt_string.decrypt(new int[]{64136,224,237,233,236,237,250}));
                        } catch (Exception e) {
                            // 列表状态异常时忽略本次刷新
                        }
                    }
                }
            });
            ((ListComponent) renderedView).setItemChangeListener(new ListAdapter.ItemChangeListener() {
                @Override
                public void onBindItem(RecyclerView.ViewHolder holder, int position) {
                    // Each bound item is searched for the countdown tag, and the text captured by
                    // this call is written only where that widget is a TextWidget.
                    BaseWidget countDownWidget = ((ListAdapter.ItemViewHolder) holder).getRootWidget().findByTag(decrypt_string.decrypt(new int[]{10192,179,191,165,190,164,143,180,191,167,190}));
                    if (countDownWidget instanceof TextWidget) {
                        ((TextWidget) countDownWidget).setText(text);
                    }
                }
            });
        }
    }

    @Override
    public void onItemCountChanged(int number, int density) {
        // Only density matters here: any positive value sets clickCount to 1, and number is
        // ignored.
        if(density > 0) {
            clickCount.set(1);
        }
    }

    @Override
    public void onVideoComplete() {
    }

    @Override
    public long getActualPlayDuration() {
        return 0;
    }

    @Override
    public void onRender(BaseWidget<View> baseWidgetParent) {
        // Rendering is passed to loadAds with the parent widget unchanged.
        loadAds(baseWidgetParent);
    }

    @Override
    public int getPlayState() {
        return 0;
    }

    @Override
    public int getPlayProgress() {
        return 0;
    }

    @Override
    public void onVideoReplay() {
    }

    @Override
    public long getVideoDuration() {
        return 0;
    }

    @Override
    public void onVideoStop() {
    }

    @Override
    public void onVideoResume() {
    }

    @Override
    public void seekTo(int number) {
    }

    @Override
    public void onVideoError(int number, String str) {
    }

    @Override
    public void setPauseFromExpressView(boolean i) {
    }

    @Override
    public void onVideoPause() {
    }

    @Override
    public void setVideoMute(boolean i) {
    }

    @Override
    public void onVideoRelease() {
    }

    @Override
    public void onVideoStart() {
    }

    @Override
    public void onVideoStateChanged(int number) {
    }

    @Override
    public void setVolume(float number) {
    }

    @Override
    public void setVideoLayout(float left, float top, float width, float height, int idx) {
    }

    @Override
    public void onItemShown(final BaseWidget f, int number, View view, ListItem item) {
        // Reports a show event once per data hash code, using expandStates as the record, so
        // showing the same data again, such as after scrolling back, sends nothing new.
        if (item != null && item.getData() != null) {
            int hashCode = item.getData().hashCode();
            // Passes when the hash has no entry or its entry is false.
            if (expandStates.get(hashCode) == null || !expandStates.containsKey(hashCode) || !expandStates.get(hashCode)) {
                String message = decrypt_string.decrypt(new int[]{21710,189,166,161,185,238,165,171,183,238,243,238}) + hashCode + decrypt_string.decrypt(new int[]{50027,80,75,27,4,24,2,31,2,4,5,75,86,75}) + number;
                Logger.log(decrypt_string.decrypt(new int[]{19981,94,101,98,125,93,108,106,104,68,99,107,97,108,121,104,127}), message);
                // 展示埋点
                sendShowEvent(item.getData());
                // Recorded after sending, so the next show of this data is skipped.
                expandStates.put(hashCode, true);
            }
        }
    }

    @Override
    public void onItemSelected(BaseWidget<View> baseWidgetParent) {
        if (baseWidgetParent == null) {
            return;
        }
        // The countdown is auto-started at most once per instance, only while position is 0 or
        // below and only for a widget with the expected name; setCountdownText(0) then shows a
        // count of 0.
        if (position <= 0) {
            if(!autoStarted) {
                if (TextUtils.equals(baseWidgetParent.getName(), decrypt_string.decrypt(new int[]{43667, 251, 246, 242, 247, 246, 225}))) {
                    setCountdownText(0);
                    autoStarted = true;
                }
            }
        }

        Logger.log(decrypt_string.decrypt(new int[]{34873,106,81,86,73,105,88,94,92,112,87,95,85,88,77,92,75}), decrypt_string.decrypt(new int[]{44595,92,93,114,80,71,90,69,86}));
        // Items without data JSON get no video handling.
        JSONObject baseComponentParentData = baseWidgetParent.getDataJson();
        if (baseComponentParentData == null) {
            return;
        }
        //解析ID
        int id = baseComponentParentData.optInt(decrypt_string.decrypt(new int[]{52425,160,164,168,174,172,150,164,166,173,172}));
        BaseWidget<View> textBaseComponent = baseWidgetParent.findByTag(decrypt_string.decrypt(new int[]{47977,31,0,13,12,6,54}) + id);
        // extras are set before startPlay so playback starts with them; any other widget type
        // under the tag is left alone.
        if ((Object) textBaseComponent instanceof VideoComponent) {
            VideoComponent videoComponent = (VideoComponent) (Object) textBaseComponent;
            videoComponent.setExtras(extras);
            videoComponent.startPlay();
        }
    }

    @Override
    public void onItemDeselected(BaseWidget<View> baseWidgetParent) {
        // Mirrors onItemSelected's lookup but pauses the video and never touches the countdown.
        if (baseWidgetParent == null) {
            return;
        }

        Logger.log(decrypt_string.decrypt(new int[]{20916,231,220,219,196,228,213,211,209,253,218,210,216,213,192,209,198}), decrypt_string.decrypt(new int[]{50136,183,182,156,189,153,187,172,177,174,189}));
        JSONObject baseComponentParentData = baseWidgetParent.getDataJson();
        if (baseComponentParentData == null) {
            return;
        }
        //解析ID
        int id = baseComponentParentData.optInt(decrypt_string.decrypt(new int[]{52,93,89,85,83,81,107,89,91,80,81}));
        BaseWidget<View> textBaseComponent = baseWidgetParent.findByTag(decrypt_string.decrypt(new int[]{14816,150,137,132,133,143,191}) + id);
        if ((Object) textBaseComponent instanceof VideoComponent) {
            VideoComponent videoComponent = (VideoComponent) (Object) textBaseComponent;
            videoComponent.pausePlay();
        }
    }

    @Override
    public void onItemClick(final BaseWidget baseWidgetParent) {
        if (baseWidgetParent == null) {
            return;
        }
        // The click uses an AdData parsed from the clicked widget's own data, not adModel; if
        // parsing returns null the click is dropped.
        AdData currentAdModel = AdParser.parse(baseWidgetParent.getDataJson());
        if(currentAdModel != null){
            handleClick(currentAdModel, baseWidgetParent);
        }
        
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int i) {
    }
}
