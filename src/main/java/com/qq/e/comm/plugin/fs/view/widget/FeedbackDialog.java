package com.qq.e.comm.plugin.fs.view.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qq.e.comm.plugin.addata.AdData;
import com.qq.e.comm.plugin.fs.strategy.AdStrategy;

/**
 * The dialog a full-screen page shows when the user closes it before the reward: a message and two
 * buttons, one to keep watching and one to leave. The page gives the texts (hidden strings); the
 * left button is taken as "continue" and the right one as "exit" (the order the callback declares
 * them in: a guess).
 */
public class FeedbackDialog extends Dialog {

    public interface Callback {
        void onContinue();

        void onExit();
    }

    public FeedbackDialog(Context context) {
        super(context);
    }

    public void display(Activity activity, AdData adData, AdStrategy strategy, String message,
            String leftButton, String rightButton, final Callback callback) {
        LinearLayout layout = new LinearLayout(getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        TextView text = new TextView(getContext());
        text.setText(message);
        layout.addView(text);
        LinearLayout buttons = new LinearLayout(getContext());
        Button left = new Button(getContext());
        left.setText(leftButton);
        left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                callback.onContinue();
            }
        });
        Button right = new Button(getContext());
        right.setText(rightButton);
        right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                callback.onExit();
            }
        });
        buttons.addView(left);
        buttons.addView(right);
        layout.addView(buttons);
        setContentView(layout);
        show();
    }
}
