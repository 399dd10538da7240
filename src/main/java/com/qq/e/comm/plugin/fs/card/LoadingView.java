package com.qq.e.comm.plugin.fs.card;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.core.PluginManager;
import com.qq.e.comm.plugin.image.ImageLoader;
import com.qq.ads.comm.plugin.util.DensityUtil;
import com.qq.ads.comm.plugin.util.Logger;
import com.unity3d.player.R;

class LoadingView extends RelativeLayout {
    public LoadingView(Context context) {
        this(context, null);
    }

    public LoadingView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        initViews();
    }

    private void initViews() {
        Logger.logArgs(decrypt_string.decrypt(new int[]{64041, 101, 70, 72, 77, 64, 71, 78, 127, 64, 76, 94, 9, 64, 71, 64, 93}), new Object[0]);
        // A software layer, so this view and its children draw without hardware
        // acceleration.
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        setBackgroundColor(Color.BLACK);
        // Fills the parent and is centered in it.
        setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        ((RelativeLayout.LayoutParams) getLayoutParams()).addRule(RelativeLayout.CENTER_IN_PARENT);
        String imageUrl = PluginManager.getInstance().getHelper().getStringOrNull(decrypt_string.decrypt(new int[]{26269, 248, 243, 249, 254, 252, 239, 249, 209, 242, 252, 249, 244, 243, 250, 200, 239, 241}));
        if (TextUtils.isEmpty(imageUrl)) {
            imageUrl = decrypt_string.decrypt(new int[]{21212, 180, 168, 168, 172, 175, 230, 243, 243, 173, 166, 175, 242, 173, 173, 242, 191, 179, 177, 243, 169, 178, 181, 179, 178, 243, 174, 185, 175, 243, 169, 178, 181, 179, 178, 131, 191, 184, 178, 243, 172, 189, 187, 185, 243, 181, 177, 189, 187, 185, 175, 243, 176, 179, 189, 184, 181, 178, 187, 131, 238, 164, 242, 187, 181, 186});
        }
        ImageView imageView = new ImageView(getContext());
        // The size is given in raw pixels, not dp, so the image's physical size changes with
        // screen density.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(128, 128);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        // The first text line is positioned with a BELOW rule on this id, so the image and that
        // rule must keep the same id.
        imageView.setId(R.plurals.exo_controls_fastforward_by_amount_description);
        ImageLoader.getInstance().load(imageUrl, imageView);
        addView(imageView, layoutParams);
        TextView textView = new TextView(getContext());
        textView.setId(R.plurals.exo_controls_rewind_by_amount_description);
        RelativeLayout.LayoutParams firstLineParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Centered horizontally, so the first line sits 16 dp under the image.
        firstLineParams.addRule(RelativeLayout.BELOW, R.plurals.exo_controls_fastforward_by_amount_description);
        firstLineParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        firstLineParams.topMargin = DensityUtil.dpToPx(getContext(), 16);
        textView.setLayoutParams(firstLineParams);
        textView.setText(decrypt_string.decrypt(new int[]{28104, 67243, 80608, 81768, 123573, 66544, 69575}));
        textView.setTextColor(Color.WHITE);
        textView.setTextSize(20.0f);
        addView(textView);
        TextView secondLineView = new TextView(getContext());
        // This id is a literal number rather than a resource reference, and no rule here positions
        // anything against it.
        secondLineView.setId(2131755012);
        RelativeLayout.LayoutParams secondLineParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Anchors below the first text line by its id, which gives the vertical stack image, first
        // line, second line.
        secondLineParams.addRule(RelativeLayout.BELOW, R.plurals.exo_controls_rewind_by_amount_description);
        secondLineParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        secondLineParams.topMargin = DensityUtil.dpToPx(getContext(), 8);
        secondLineView.setLayoutParams(secondLineParams);
        secondLineView.setText(decrypt_string.decrypt(new int[]{49094, 126133, 123840, 123078, 125929, 78867, 117871}));
        // -1 is the all-ones color value, the same as Color.WHITE used for the first line.
        secondLineView.setTextColor(-1);
        secondLineView.setTextSize(16.0f);
        addView(secondLineView);
        // Starts hidden; the whole layout is built up front, so showing it needs no further setup.
        setVisibility(View.GONE);
    }

    public void hideLoading() {
        Logger.logArgs(decrypt_string.decrypt(new int[]{55906, 46, 13, 3, 6, 11, 12, 5, 52, 11, 7, 21, 66, 6, 11, 17, 15, 11, 17, 17}), new Object[0]);
        // Stops any animation set on this view before it is hidden.
        clearAnimation();
        setVisibility(View.GONE);
    }
}
