/*
 * Builds a two-button prompt in code and shows it in a separate AlertDialog created in the
 * constructor, not in this Dialog's own window. The constructor sizes the inner panel from the
 * screen size and orientation, shows the AlertDialog at once, and installs the view tree from
 * createContentViews. Callers then attach click handlers with setPositiveOnClickListener and
 * setNegativeOnClickListener and may replace texts or colors. dismiss closes the AlertDialog.
 */
package com.valtevio.rhsdk.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.res.Configuration;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.common.decrypt_string;

public class GameExitDialog extends Dialog {

    private TextView mTitle;
    private TextView mMessage;
    private Button btn_sure;
    private Button btn_cancel;
    /**
     * This AlertDialog is the window the user sees; the Dialog superclass is never shown by this
     * code.
     */
    private AlertDialog mGameExitDialog;


    private Activity context;
    /**
     * Panel size in pixels, computed once in the constructor and reused for the panel, the button
     * row and each button.
     */
    private int widthpx;
    private int heightpx;
    public GameExitDialog(Activity context) {
        super(context);
        this.context = context;
        // Landscape uses half the screen in both directions; portrait uses 80% width and 40%
        // height. Adding 0.5 before the int cast rounds to the nearest pixel. For example, a
        // 1080-pixel-wide portrait screen gives 1080*0.8+0.5 = 864.5, which becomes 864.
        if(context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE){
            widthpx = (int)(((double)getScreenWidth_px(this.context)*0.5)+0.5);
            heightpx = (int)(((double)getScreenHeight_px(this.context)*0.5)+0.5);
        }else{
            widthpx = (int)(((double)getScreenWidth_px(this.context)*0.8)+0.5);
            heightpx = (int)(((double)getScreenHeight_px(this.context)*0.4)+0.5);
        }
        mGameExitDialog = new AlertDialog.Builder(context).create();//创建对话框
        // The AlertDialog is shown before its content is replaced, so the dialog is already
        // visible when the constructor returns.
        mGameExitDialog.show();
        // Replacing the window's content drops the AlertDialog's own title and button layout in
        // favour of the tree built below.
        mGameExitDialog.getWindow().setContentView(createContentViews(this.context));
    }
    /**
     * Returns a full-size root holding a centred panel of widthpx by heightpx. In the panel, the
     * title sits top-left, a 1-pixel divider sits below it, the message is centred and the button
     * row is pinned to the bottom.
     */
    public View createContentViews(Activity context) {

        RelativeLayout mContentView = new RelativeLayout(context);
        RelativeLayout.LayoutParams mContentViewparams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        mContentView.setBackgroundColor(Color.parseColor(decrypt_string.decrypt(new int[]{55265, 194, 167, 167, 167, 160, 167, 160})));
        mContentView.setLayoutParams(mContentViewparams);



        // 创建子容器
        RelativeLayout mRelativeLayout = new RelativeLayout(context);
        RelativeLayout.LayoutParams mRelativeLayoutparam = new RelativeLayout.LayoutParams(widthpx,heightpx);
        mRelativeLayoutparam.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        mRelativeLayoutparam.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        mRelativeLayout.setBackgroundColor(Color.parseColor(decrypt_string.decrypt(new int[]{55265, 194, 167, 167, 167, 160, 167, 160})));
        mRelativeLayout.setLayoutParams(mRelativeLayoutparam);
        // 创建Title
        RelativeLayout.LayoutParams TitleParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

        // Layout margins here are raw pixels, while setTextSize values are in scaled pixels.
        TitleParams.topMargin = 20;
        TitleParams.leftMargin = 20;
        mTitle = new TextView(context);
        // Fixed ids let the RelativeLayout rules refer to siblings; the divider is placed below id
        // 489, the title.
        mTitle.setId(489);
        mTitle.setText(decrypt_string.decrypt(new int[]{31453, 125661, 76583, 70885, 71890}));
        mTitle.setTextSize(21);
        mTitle.setTextColor(Color.GRAY);
        mTitle.setLayoutParams(TitleParams);

        // 创建分隔线
        RelativeLayout.LayoutParams viewParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, 1);

        viewParams.topMargin = 20;
        viewParams.addRule(RelativeLayout.BELOW, 489);
        View view = new View(context);
        view.setId(189);
        view.setBackgroundColor(Color.GRAY);
        view.setLayoutParams(viewParams);

        // 创建显示的内容
        RelativeLayout.LayoutParams contentParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        contentParams.topMargin = 35;
        contentParams.bottomMargin = 30;
        // CENTER_IN_PARENT centres the message in the panel independently of the title and
        // divider, so a long message can overlap them.
        contentParams.addRule(RelativeLayout.CENTER_IN_PARENT,RelativeLayout.TRUE);

        mMessage = new TextView(context);
        mMessage.setId(589);
        mMessage.setText(decrypt_string.decrypt(new int[]{9148, 93454, 86413, 87352, 93575, 93446, 122032, 82708, 89042, 96294, 109117, 111548, 94790, 95655, 194}));
        mMessage.setTextSize(18);
        mMessage.setTextColor(Color.GRAY);
        mMessage.setLayoutParams(contentParams);

        // 创建底部按钮的容器
        LinearLayout mSubmitParent = new LinearLayout(context);
        RelativeLayout.LayoutParams  mSubmitParentparams = new RelativeLayout.LayoutParams( widthpx, RelativeLayout.LayoutParams.WRAP_CONTENT);
        mSubmitParentparams.topMargin = 10;
        // Pins the button row to the bottom edge of the panel.
        mSubmitParentparams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);//底部显示
        mSubmitParent.setLayoutParams(mSubmitParentparams);
        mSubmitParent.setOrientation(LinearLayout.HORIZONTAL);

        // Both buttons use this one params object with equal weight, so they split the row into
        // two equal widths.
        LinearLayout.LayoutParams btnparam = new LinearLayout.LayoutParams(widthpx, RelativeLayout.LayoutParams.WRAP_CONTENT);
        btnparam.weight = 1.0f;
        btnparam.setMargins(20,0,20,30);

        // 创建确定按钮
        btn_sure = new Button(context);
        btn_sure.setId(920722);
        btn_sure.setText(decrypt_string.decrypt(new int[]{64238, 98944, 94538}));
        btn_sure.setTextSize(18);
        btn_sure.setTextColor(Color.WHITE);
        btn_sure.setGravity(Gravity.CENTER_VERTICAL | Gravity.CENTER_HORIZONTAL);
        btn_sure.setBackgroundColor(Color.parseColor(decrypt_string.decrypt(new int[]{9131, 136, 157, 233, 234, 233, 237, 156})));
        btn_sure.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getAction() ==MotionEvent.ACTION_DOWN){
                    //按下时的背景色
                    view.setBackgroundColor(Color.parseColor(decrypt_string.decrypt(new int[]{15122, 49, 39, 87, 43, 83, 87, 32})));
                }else if (motionEvent.getAction() ==MotionEvent.ACTION_UP){
                    //松开后的背景色
                    view.setBackgroundColor(Color.parseColor(decrypt_string.decrypt(new int[]{2826, 41, 60, 72, 75, 72, 76, 61})));
                }
                // Returning false leaves the event unconsumed, so the OnClickListener set later
                // still receives the click.
                return false;
            }
        });
        btn_sure.setLayoutParams(btnparam);



        // 创建取消按钮
        btn_cancel = new Button(context);
        btn_cancel.setId(920723);
        btn_cancel.setText(decrypt_string.decrypt(new int[]{54591, 100073, 112823}));
        btn_cancel.setTextSize(18);
        btn_cancel.setTextColor(Color.WHITE);
        btn_cancel.setBackgroundColor(Color.parseColor(decrypt_string.decrypt(new int[]{34868, 23, 119, 119, 119, 119, 119, 119})));
        btn_cancel.setGravity(Gravity.CENTER_VERTICAL | Gravity.CENTER_HORIZONTAL);
        btn_cancel.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getAction() ==MotionEvent.ACTION_DOWN){
                    //按下时的背景色
                    view.setBackgroundColor(Color.parseColor(decrypt_string.decrypt(new int[]{14203, 88, 57, 78, 57, 78, 57, 78})));
                }else if (motionEvent.getAction() ==MotionEvent.ACTION_UP){
                    //松开后的背景色
                    view.setBackgroundColor(Color.parseColor(decrypt_string.decrypt(new int[]{28224, 99, 3, 3, 3, 3, 3, 3})));
                }
                // As with the other button, false lets the click pass through to the negative
                // listener.
                return false;
            }
        });
        btn_cancel.setLayoutParams(btnparam);

        mSubmitParent.addView(btn_sure);
        mSubmitParent.addView(btn_cancel);

        // 添加各个子布局
        mRelativeLayout.addView(mTitle);
        mRelativeLayout.addView(view);
        mRelativeLayout.addView(mMessage);
        mRelativeLayout.addView(mSubmitParent);
        mContentView.addView(mRelativeLayout);
        return mContentView;
    }

    /**
     * btn_sure and btn_cancel are created in the constructor, so these guards pass for any
     * constructed instance and the listener is attached at once.
     */
    public void setPositiveOnClickListener(View.OnClickListener listener){
        if (mGameExitDialog!=null && btn_sure!=null){
            btn_sure.setOnClickListener(listener);
        }
    }
    public void setNegativeOnClickListener(View.OnClickListener listener){
        if (mGameExitDialog!=null && btn_cancel!=null){
            btn_cancel.setOnClickListener(listener);
        }
    }

    /**
     * Closes only the AlertDialog and does not call super.dismiss, because the superclass window
     * is never shown.
     */
    @Override
    public void dismiss(){
        if (mGameExitDialog != null){
            mGameExitDialog.dismiss();
        }
    }


    /**
     * Reads the default display metrics, whose size can exclude system bars, so the panel size is
     * a fraction of that area.
     */
    public int getScreenWidth_px(Activity activity){
        android.util.DisplayMetrics displayMetrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        return displayMetrics.widthPixels;
    }

    public int getScreenHeight_px(Activity activity){
        android.util.DisplayMetrics displayMetrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        return displayMetrics.heightPixels;
    }


    /**
     * Overwrites the texts set in createContentViews; it works any time after construction because
     * the views already exist.
     */
    public Dialog setText(String Title, String Message) {
        mTitle.setText(Title);
        mMessage.setText(Message);
        return this;
    }

    /**
     * The colors are int color values such as Color.RED, not resource ids.
     */
    public Dialog setTextColor(int titleColor, int messageColor) {
        mTitle.setTextColor(titleColor);
        mMessage.setTextColor(messageColor);
        return this;
    }



}
