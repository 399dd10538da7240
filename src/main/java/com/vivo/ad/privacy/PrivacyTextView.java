package com.vivo.ad.privacy;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.vivo.ad.model.AdConfig;

/**
 * The "privacy" link of an app ad's info row: a tap opens the privacy sheet of the bound ad.
 */
public class PrivacyTextView extends TextView {

    private AdConfig adData;
    private String source;

    public PrivacyTextView(Context context) {
        super(context);
        setText("Privacy");
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (adData != null) {
                    new PrivacyPolicyDialog(getContext(), adData, source).showTab(0);
                }
            }
        });
    }

    /** Text colour and size in dp. */
    public void setTextStyle(int color, int sizeDp) {
        setTextColor(color);
        setTextSize(TypedValue.COMPLEX_UNIT_DIP, sizeDp);
    }

    public void setShadow(float radius, float dx, float dy, int color) {
        setShadowLayer(radius, dx, dy, color);
    }

    /** The ad whose sheet a tap opens, and the report source of that sheet. */
    public void bind(AdConfig adData, String source) {
        this.adData = adData;
        this.source = source;
    }
}
