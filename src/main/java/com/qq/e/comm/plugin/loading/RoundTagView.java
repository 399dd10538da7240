/*
 * A horizontal tag with rounded ends. It is a LinearLayout whose background is one
 * GradientDrawable holding the fill, stroke and corner radius. The layout contains an InfoBarView
 * for text and, after setIcon first receives a bitmap, an ImageView placed before the text.
 * Colour, stroke and radius setters change that shared drawable in place, and the text setters
 * delegate to the InfoBarView.
 */
package com.qq.e.comm.plugin.loading;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.common.decrypt_string;
import com.qq.ads.comm.plugin.util.DensityUtil;

public class RoundTagView extends LinearLayout {
   /**
    * A field initializer runs after super(context), so getContext() is available here; the default
    * stroke is 2dp.
    */
   private int strokeWidth = DensityUtil.dp2px(this.getContext(), 2);
   private int strokeColor;
   private final GradientDrawable background;
   private InfoBarView textView;
   private ImageView iconView;

   public RoundTagView(Context context) {
      super(context);
      this.strokeColor = Color.parseColor(decrypt_string.decrypt(new int[]{19986, 49, 38, 42, 84, 84, 84, 84, 84, 84}));
      this.background = new GradientDrawable();
      this.init(context);
   }

   private void init(Context context) {
      this.setGravity(Gravity.CENTER_VERTICAL);
      this.setPadding(DensityUtil.dp2px(context, 10), 0, DensityUtil.dp2px(context, 10), 0);
      this.background.setColor(Color.parseColor(decrypt_string.decrypt(new int[]{16455, 100, 127, 119, 119, 119, 119, 119, 119, 119})));
      // A fixed radius of 54 pixels, not scaled by density; setCornerRadius replaces it.
      this.background.setCornerRadius(54.0F);
      this.background.setStroke(this.strokeWidth, this.strokeColor);
      this.setBackgroundDrawable(this.background);
      this.textView = new InfoBarView(context);
      this.addView(this.textView);
   }

   public InfoBarView getTextView() {
      return this.textView;
   }

   /**
    * GradientDrawable.setStroke needs both width and colour, so both are kept in fields and each
    * setter reapplies the pair.
    */
   public void setStrokeColor(int strokeColor) {
      this.strokeColor = strokeColor;
      this.background.setStroke(this.strokeWidth, strokeColor);
   }

   public void setTextStyle(int unit, int size) {
      this.textView.setTextSize(unit, size);
   }

   /**
    * A null bitmap is ignored. The 16dp square ImageView with a 4dp right margin is created only
    * once and inserted at index 0, left of the text; later calls just swap the bitmap.
    */
   public void setIcon(Bitmap icon) {
      if (icon != null) {
         if (this.iconView == null) {
            this.iconView = new ImageView(this.getContext());
            int size = DensityUtil.dp2px(this.getContext(), 16);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
            params.rightMargin = DensityUtil.dp2px(this.getContext(), 4);
            this.iconView.setLayoutParams(params);
            this.addView(this.iconView, 0);
         }

         this.iconView.setImageBitmap(icon);
      }
   }

   /**
    * Overload choice is made at compile time: a String argument goes to setText(String) and
    * showCenterOnly, and any other CharSequence goes here to setCenterText.
    */
   public void setText(CharSequence text) {
      this.textView.setCenterText(text);
   }

   public void setTextParts(CharSequence left, CharSequence center, CharSequence right) {
      this.textView.setTexts(left, center, right);
   }

   public void setText(String text) {
      this.textView.showCenterOnly(text);
   }

   public ImageView getIconView() {
      return this.iconView;
   }

   public void setCornerRadius(int radius) {
      this.background.setCornerRadius((float)radius);
   }

   public void setStrokeWidth(int strokeWidth) {
      this.strokeWidth = strokeWidth;
      this.background.setStroke(strokeWidth, this.strokeColor);
   }

   public void setTextColor(int color) {
      this.textView.setTextColor(color);
   }

   /**
    * Overridden so the colour becomes the drawable's fill. The default View behaviour would
    * replace the background and lose the stroke and radius.
    */
   @Override
   public void setBackgroundColor(int color) {
      this.background.setColor(color);
   }

   /**
    * The view must already have layout parameters, for example from being added to a parent,
    * because getLayoutParams() returns null before that.
    */
   public void setWidth(int width) {
      ViewGroup.LayoutParams lp = this.getLayoutParams();
      lp.width = width;
      this.setLayoutParams(lp);
   }
}
