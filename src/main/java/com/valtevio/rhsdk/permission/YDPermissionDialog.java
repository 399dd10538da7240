/*
 * Shows one of two blocking pop-ups before the caller may go on: a privacy consent dialog with two
 * clickable links and agree/decline buttons, or a permission dialog with a grid of permission
 * entries, an agreement checkbox and a confirm button. The static show methods build an instance,
 * copy the listener, URLs and permission list into its fields, then call a private show routine.
 * That routine shows the inner AlertDialog, swaps in a layout resolved by name at runtime and
 * wires views looked up in that window. Agreeing dismisses and calls listener.onAgreed; declining
 * privacy ends the process after three seconds.
 */
package com.valtevio.rhsdk.permission;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.common.decrypt_string;
import com.uniadsdk.plugin.YDUniAdSDK;
import com.valtevio.rhsdk.R;
import com.valtevio.rhsdk.permission.utils.PermissionGridAdapter;
import com.valtevio.rhsdk.utils.ResourceHelper;
import com.valtevio.rhsdk.utils.StoreUtils;

import java.util.ArrayList;
import java.util.List;

public class YDPermissionDialog extends Dialog {
    /**
     * The window the user actually sees; content goes through it rather than through this Dialog's
     * own window, and dismiss() closes it. It is made uncancellable so the back key and outside
     * touches cannot skip the choice.
     */
    private AlertDialog ad;
    private Activity context;
    private String protocolUrl;
    private String userAgreementUrl;
    private IProtocolListener listener;
    /**
     * Set by showPermissionDialog, which returns early when it is null or empty, so generateData
     * can iterate it without a null check.
     */
    private List<YDPermissionInfo> permissions;
    private PermissionGridAdapter permissionGridAdapter;
    private List<PermissionGridAdapter.PermissionItemData> permissionLst;

    /**
     * The theme id only configures this Dialog superclass; the AlertDialog built here is what gets
     * shown, typed as an ordinary application window tied to the activity.
     */
    public YDPermissionDialog(Activity context, int themeResId) {
        super(context, themeResId);
        this.context = context;
        ad = new AlertDialog.Builder(this.context).create();
        ad.setCancelable(false);
        ad.setCanceledOnTouchOutside(false);
        ad.getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION);
    }

    /**
     * ad.show() must run before setContentView, because showing an AlertDialog installs its
     * default layout and would replace the custom one; the transparent background lets the
     * layout's own shape show.
     */
    private void doPrivacyDialogShow() {
        ad.show();
        Window window = ad.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(0));
        window.setContentView(ResourceHelper.getIdentifier(context, decrypt_string.decrypt(new int[]{38096, 130, 254, 188, 177, 169, 191, 165, 164, 254, 169, 180, 143, 160, 162, 185, 166, 177, 179, 169, 143, 180, 185, 177, 188, 191, 183, 143, 188, 177, 169, 191, 165, 164})));
        initPrivacyView(window);
    }

    private void doPermissionDialogShow() {
        ad.show();
        Window window = ad.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(0));
        window.setContentView(ResourceHelper.getIdentifier(context, decrypt_string.decrypt(new int[]{34464, 242, 142, 204, 193, 217, 207, 213, 212, 142, 217, 196, 255, 208, 197, 210, 205, 201, 211, 211, 201, 207, 206, 255, 196, 201, 193, 204, 207, 199, 255, 204, 193, 217, 207, 213, 212})));
        initGrid(window);
    }

    /**
     * Order matters: the list is filled by generateData, doScreenAdaptation sizes the grid from
     * its count, and only then is the adapter attached. Exceptions from view lookup or listener
     * wiring are printed and setup continues.
     */
    private void initGrid(Window window) {
        GridView view = (GridView) ResourceHelper.getViewByWindow(window, decrypt_string.decrypt(new int[]{40505, 107, 23, 80, 93, 23, 64, 93, 102, 73, 92, 75, 84, 80, 74, 74, 80, 86, 87, 102, 94, 75, 80, 93, 79, 80, 92, 78}));
        try {
            permissionLst = new ArrayList<>();
            permissionGridAdapter = new PermissionGridAdapter(this.getContext(), permissionLst, mHandler);

            final CheckBox agree = (CheckBox) ResourceHelper.getViewByWindow(window, decrypt_string.decrypt(new int[]{20210, 160, 220, 155, 150, 220, 139, 150, 173, 130, 128, 157, 134, 157, 145, 157, 158, 173, 145, 154, 151, 145, 153, 144, 157, 138}));
            ((Button) ResourceHelper.getViewByWindow(window, decrypt_string.decrypt(new int[]{50825, 219, 167, 224, 237, 167, 240, 237, 214, 235, 253, 231, 214, 230, 226}))).setOnClickListener(new View.OnClickListener() {

                public void onClick(View view) {
                    // Checked means the same path as agreeing (dismiss, then onAgreed); unchecked
                    // closes this dialog and hands the same URL and listener to YDProtocolDialog
                    // instead.
                    if (agree.isChecked()) {
                        doRequestPermission();
                    } else {
                        dismiss();
                        YDProtocolDialog.showDialog(context, userAgreementUrl, listener);
                    }
                }
            });
            TextView txt = (TextView) ResourceHelper.getViewByWindow(window, decrypt_string.decrypt(new int[]{33310, 76, 48, 119, 122, 48, 103, 122, 65, 110, 108, 113, 106, 113, 125, 113, 114, 65, 127, 122, 122, 108}));
            txt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Tapping the agreement text opens the user agreement URL in
                    // YDProtocolActivity without closing the dialog.
                    YDProtocolActivity.showProtocol(YDPermissionDialog.this.context, YDPermissionDialog.this.userAgreementUrl, decrypt_string.decrypt(new int[]{55460, 109964, 113299, 101416, 85556, 106853, 101355, 86794}));
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        generateData();
        doScreenAdaptation(view);
        view.setAdapter(permissionGridAdapter);
    }

    private void initPrivacyView(Window window) {
        // Marker text searched for in the policy string; its first and last occurrences become the
        // two links.
        String strUrlList = decrypt_string.decrypt(new int[]{60032, 121482});
        try {
            Button btnOk = (Button) ResourceHelper.getViewByWindow(window, decrypt_string.decrypt(new int[]{21615, 61, 65, 6, 11, 65, 22, 11, 48, 13, 27, 1, 48, 0, 4}));
            Button btnNo = (Button) ResourceHelper.getViewByWindow(window, decrypt_string.decrypt(new int[]{53777, 67, 63, 120, 117, 63, 104, 117, 78, 115, 101, 127, 78, 99, 116, 119, 100, 98, 116}));
            String privacyContent = context.getResources().getString(R.string.yd_policy_content);
            SpannableStringBuilder builder = createSpannableStringBuilder(privacyContent);
            // Each span covers six characters from the match, e.g. a match at index 10 makes
            // characters 10 to 15 clickable; the first one opens userAgreementUrl.
            int firstIndex = privacyContent.indexOf(strUrlList);
            if (firstIndex != -1) {
                // 添加第一个点击事件
                builder.setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        YDProtocolActivity.showProtocol(YDPermissionDialog.this.context, YDPermissionDialog.this.userAgreementUrl, decrypt_string.decrypt(new int[]{49578, 111746, 107421, 103141, 84484}));
                    }
                }, firstIndex, firstIndex + 6, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

            int lastIndex = privacyContent.lastIndexOf(strUrlList);
            // Requiring a different index keeps a single occurrence from getting a second,
            // overlapping span; this one opens protocolUrl.
            if (lastIndex != -1 && lastIndex != firstIndex) {
                // 添加第二个点击事件
                builder.setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        YDProtocolActivity.showProtocol(YDPermissionDialog.this.context, YDPermissionDialog.this.protocolUrl, decrypt_string.decrypt(new int[]{36997, 67093, 125252, 128442, 125907}));
                    }
                }, lastIndex, lastIndex + 6, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            String detailText = context.getResources().getString(R.string.yd_policy_content_detail);
            TextView tvMain = (TextView) ResourceHelper.getViewByWindow(window, decrypt_string.decrypt(new int[]{25114, 72, 52, 115, 126, 52, 99, 126, 69, 118, 123, 99, 117, 111, 110, 69, 120, 117, 110, 110, 117, 119, 69, 126, 127, 105, 121}));
            // Without LinkMovementMethod the TextView would not route taps to the ClickableSpans.
            tvMain.setMovementMethod(LinkMovementMethod.getInstance());
            tvMain.setText(builder, TextView.BufferType.SPANNABLE);
            TextView tvDetail = (TextView) ResourceHelper.getViewByWindow(window, decrypt_string.decrypt(new int[]{56194, 208, 172, 235, 230, 172, 251, 230, 221, 246, 244, 221, 225, 237, 236, 246, 231, 236, 246}));
            // The detail string resource is parsed as HTML, so markup inside it is rendered rather
            // than shown literally.
            tvDetail.setText(Html.fromHtml(detailText));

            btnOk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismiss();
                    if (listener != null) {
                        listener.onAgreed();
                    }
                }
            });
            // Every touch on the OK button is forwarded to the YDUniAdSDK singleton; returning
            // false leaves the event unconsumed so the click listener still fires.
            btnOk.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    YDUniAdSDK.getInstance().onScreenTouchEventXY(motionEvent);
                    return false;
                }
            });
            btnNo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Declining shows a tip, then exitGame closes the activity and process after
                    // the delay.
                    ResourceHelper.showTip(context, decrypt_string.decrypt(new int[]{20332, 62, 66, 31, 24, 30, 5, 2, 11, 66, 21, 8, 51, 28, 9, 30, 1, 5, 31, 31, 5, 3, 2, 51, 9, 20, 5, 24, 51, 24, 5, 28}));
                    exitGame();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same outcome as the privacy OK button: close the visible dialog, then tell the listener.
     */
    private void doRequestPermission() {
        dismiss();
        if (listener != null) {
            listener.onAgreed();
        }
    }

    private void generateData() {
        for (YDPermissionInfo info : permissions) {
            // Each item pairs a fixed prefix plus the lowercased group name with the permission's
            // display name, one item per permission in list order.
            PermissionGridAdapter.PermissionItemData item = new PermissionGridAdapter.PermissionItemData(decrypt_string.decrypt(new int[]{59029, 199, 187, 241, 231, 244, 226, 244, 247, 249, 240, 187, 236, 241, 202}) + info.getGroup().toLowerCase(), info.getCname());
            permissionLst.add(item);
        }
    }

    private void doScreenAdaptation(GridView view) {
        // Each permission gets its own column of 84 dp, so the grid is a single row. Example: 3
        // permissions at density 2.0 give width 84*3*2 = 504 px and column width (84-4)*2 = 160
        // px; the 3 spacing is raw pixels, not scaled.
        int itemSize = 84, colSize = permissionLst.size();
        DisplayMetrics dm = new DisplayMetrics();
        context.getWindowManager().getDefaultDisplay().getMetrics(dm);
        float density = dm.density;

        int gridViewWidth = (int) ((itemSize) * colSize * density);
        int itemWidth = (int) ((itemSize - 4) * density);

        view.setLayoutParams(new LinearLayout.LayoutParams(gridViewWidth, ViewGroup.LayoutParams.WRAP_CONTENT));
        view.setColumnWidth(itemWidth);
        view.setHorizontalSpacing(3);
        view.setStretchMode(GridView.NO_STRETCH);
        view.setNumColumns(colSize);
    }

    @Override
    public void dismiss() {
        if(this.ad==null) return;
        try {
            ad.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * With a null listener nothing is shown; with a null or empty list the listener is told
     * onAgreed at once and no UI appears.
     */
    public static void showPermissionDialog(Activity context, String userAgreementUrl, List<YDPermissionInfo> permissions, IProtocolListener listener) {
        Log.d(decrypt_string.decrypt(new int[]{46576, 169, 180, 162, 184, 163, 180, 187}), decrypt_string.decrypt(new int[]{55562, 121, 98, 101, 125, 42, 122, 111, 120, 103, 99, 121, 121, 99, 101, 100, 42, 110, 99, 107, 102, 101, 109, 36, 42, 126, 98, 111, 42, 127, 121, 111, 120, 75, 109, 120, 111, 111, 103, 111, 100, 126, 95, 120, 102, 42, 99, 121, 42, 48}) + userAgreementUrl);

        YDPermissionDialog dialog = new YDPermissionDialog(context, ResourceHelper.getIdentifier(context, decrypt_string.decrypt(new int[]{50386, 128, 252, 161, 166, 171, 190, 183, 252, 171, 182, 141, 162, 183, 160, 191, 187, 161, 161, 187, 189, 188, 141, 182, 187, 179, 190, 189, 181})));
        dialog.listener = listener;
        dialog.permissions = permissions;
        dialog.userAgreementUrl = userAgreementUrl;
        if (listener == null) return;

        if (permissions == null || permissions.isEmpty()) {
            listener.onAgreed();
            return;
        }

        dialog.doPermissionDialogShow();
    }

    /**
     * Both URLs are stored through StoreUtils before the listener check, so they are saved even
     * when no dialog is shown for a null listener.
     */
    public static void showPrivacyDialog(Activity context, String protocoUrl, String userAgreementUrl, IProtocolListener listener) {
        Log.d(decrypt_string.decrypt(new int[]{29363, 234, 247, 225, 251, 224, 247, 248}), decrypt_string.decrypt(new int[]{38051, 208, 203, 204, 212, 131, 211, 209, 202, 213, 194, 192, 218, 131, 199, 202, 194, 207, 204, 196, 141, 131, 215, 203, 198, 131, 211, 209, 204, 215, 204, 192, 204, 207, 131, 214, 209, 207, 131, 202, 208, 131, 153}) + protocoUrl + decrypt_string.decrypt(new int[]{61903, 227, 186, 188, 170, 189, 142, 168, 189, 170, 170, 162, 170, 161, 187, 154, 189, 163, 239, 245, 239}) + userAgreementUrl);
        YDPermissionDialog dialog = new YDPermissionDialog(context, ResourceHelper.getIdentifier(context, decrypt_string.decrypt(new int[]{7382, 132, 248, 165, 162, 175, 186, 179, 248, 175, 178, 137, 166, 179, 164, 187, 191, 165, 165, 191, 185, 184, 137, 178, 191, 183, 186, 185, 177})));
        dialog.listener = listener;
        dialog.protocolUrl = protocoUrl;
        dialog.userAgreementUrl = userAgreementUrl;

        StoreUtils.putString(context, decrypt_string.decrypt(new int[]{4247, 238, 243, 200, 231, 229, 254, 225, 246, 244, 238, 200, 231, 229, 248, 227, 248, 244, 248, 251, 200, 226, 229, 251}), protocoUrl);
        StoreUtils.putString(context, decrypt_string.decrypt(new int[]{43209, 176, 173, 150, 185, 187, 160, 191, 168, 170, 176, 150, 168, 174, 187, 172, 172, 164, 172, 167, 189, 150, 188, 187, 165}), userAgreementUrl);

        if (listener == null) return;

        dialog.doPrivacyDialogShow();
    }

    private SpannableStringBuilder createSpannableStringBuilder(String str) {
        return new SpannableStringBuilder(str);
    }

    // 延迟3秒后退出游戏
    private void exitGame() {
        // Posted to the main looper with a 3000 ms delay so the tip can be read; finish() closes
        // the activity and System.exit(0) then ends the whole process.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                // 退出游戏
                try {
                    YDPermissionDialog.this.context.finish();
                    System.exit(0);
                }catch(Exception e){
                    e.printStackTrace();
                }
            }
        }, 3000);
    }

    /**
     * Given to the grid adapter in initGrid; the no-argument Handler binds to the looper of the
     * thread building the dialog, and its switch has only a default branch.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                default:
                    break;
            }
        }
    };
}
