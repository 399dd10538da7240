/*
 * A dynamic-layout component that shows a rounded progress bar built on RoundProgressView.
 * createView sets a maximum of 100 and default progress and background colors. applyAttribute maps
 * the matched keys to the progress value, progress color, fraction, corner radius, round ends and
 * shader colors, and passes every other key to the base class. Color values given as expressions
 * are resolved through the plugin context's loader, and the results are applied in callbacks.
 */
package com.qq.e.comm.plugin.dynamic;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.loading.RoundProgressView;
import com.qq.e.dl.RenderContext;
import com.qq.e.dl.expr.ExpressionPart;
import com.qq.e.dl.expr.ExpressionParser;
import com.qq.e.dl.expr.ValueParser;
import com.qq.e.dl.layout.AnimatableView;
import com.qq.e.dl.layout.DynamicView;
import com.qq.e.dl.ui.ColorLoader;

class ProgressComponent extends AnimatableView<ProgressComponent.ProgressView> {


  private ProgressComponent(RenderContext pluginContext) {
    super(pluginContext);
  }

  @Override
  protected boolean applyAttribute(String key, ExpressionPart value) {
    if (key.equals(decrypt_string.decrypt(new int[]{18646 ,166 ,164 ,185 ,177 ,164 ,179 ,165 ,165 }))) {
      // An integer progress value, measured against the maximum of 100 set in createView.
      view.setProgress(value.asInt());
    } else if (key.equals(decrypt_string.decrypt(new int[]{46801 ,179 ,176 ,163 ,146 ,190 ,189 ,190 ,163 }))) {
      // The value is parsed as a color, not a number, and ends up as the progress color.
      applyProgress(value);
    } else if (key.equals(decrypt_string.decrypt(new int[]{8105 ,217 ,219 ,198 ,206 ,219 ,204 ,218 ,218 ,207 }))) {
      view.setFraction(value.asFloat());
    } else if (key.equals(decrypt_string.decrypt(new int[]{44973 ,207 ,204 ,223 ,239 ,202 ,255 ,204 ,201 ,196 ,216 ,222 }))) {
      view.setCornerRadius(value.asFloat());
    } else if (key.equals(decrypt_string.decrypt(new int[]{23519 ,189 ,190 ,173 ,141 ,176 ,170 ,177 ,187 ,154 ,177 ,190 ,189 ,179 ,186 }))) {
      // Any value above 0 turns rounded ends on; 0 or a negative value turns them off.
      view.setRoundEnds(value.asInt() > 0);
    } else if (key.equals(decrypt_string.decrypt(new int[]{35981 ,253 ,255 ,226 ,234 ,255 ,232 ,254 ,254 ,202 ,255 ,236 ,233 ,228 ,232 ,227 ,249 }))) {
      // The shader colors are set on the view when the callback delivers the parsed array.
      ValueParser.parseColorArray(value, getPluginContext().getLoader(),
          new ValueParser.ObjectsCallback() {
            @Override
            public void onValues(Object[] values) {
              view.setShaderColors(values);
            }
          });
    } else {
      return super.applyAttribute(key, value);
    }
    return true;
  }


  @Override
  protected ProgressView createView(RenderContext pluginContext) {
    ProgressView view = new ProgressView(pluginContext.getContext());
    // A maximum of 100 matches setFraction's scale, so a fraction of 0.5 gives progress 50, which
    // is half full.
    view.setMaxValue(100);
    // These default colors hold until an attribute or loadColor replaces them.
    view.setProgressColor(ValueParser
        .parseColor(ExpressionParser.asLiteral(decrypt_string.decrypt(new int[]{53385 ,170 ,191 ,191 ,207 ,207 ,207 ,207 ,207 ,207 }))));
    view.setBackgroundColor(ValueParser
        .parseColor(ExpressionParser.asLiteral(decrypt_string.decrypt(new int[]{60501 ,118 ,102 ,102 ,19 ,19 ,19 ,19 ,19 ,19 }))));
    return view;
  }





  static class ProgressView extends RoundProgressView implements DynamicView<ProgressComponent> {


    public ProgressView(Context context) {
      super(context);
      // Rounded ends are on by default, and the round-ends attribute can turn them off.
      setRoundEnds(true);
    }

    private ProgressComponent owner;

    @Override
    public void setComponent(ProgressComponent owner) {
      this.owner = owner;
    }

    // Converts a fraction in [0, 1] to a progress value in percent.
    void setFraction(float fraction) {
      // The int cast truncates, so a fraction of 0.999 gives 99, not 100.
      super.setProgress((int) (fraction * 100));
    }


    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
      // owner is null until setComponent is called, so earlier visibility changes are dropped.
      if (null != owner) {
        owner.onVisibilityChanged(changedView, visibility);
      }
    }

  }

  @Override
  protected void loadColor(String valueExp) {
    // A null or empty expression leaves the current progress color unchanged.
    if (TextUtils.isEmpty(valueExp)) {
      return;
    }
    ColorLoader
        .load(getPluginContext().getLoader(), valueExp, new ColorLoader.ColorCallback() {
          @Override
          public void onColor(int c) {
            view.setProgressColor(c);
          }
        });
  }




  protected void applyProgress(ExpressionPart value) {
    // The parsed color arrives through the callback, which sets it as the progress color.
    ValueParser.parseColorAsync(value, getPluginContext().getLoader(), new ValueParser.IntCallback() {
      @Override
      public void onValue(int value) {
        view.setProgressColor(value);
      }
    });
  }

  @Override
  public void setBackground(int c) {
    // Unlike loadColor, this sets the track background color directly.
    view.setBackgroundColor(c);
  }


  /**
   * The ProgressComponent constructor is private, so instances are made only through this factory.
   */
  static class ProgressComponentFactory implements AnimatableView.Factory {

    @Override
    public AnimatableView create(RenderContext pluginContext) {
      return new ProgressComponent(pluginContext);
    }
  }
}
