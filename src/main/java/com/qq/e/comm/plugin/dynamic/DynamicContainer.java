/*
 * A dynamic-layout component that shows a StatusView whose text view comes from a ViewBuilder.
 * Attributes arrive one key at a time through applyAttribute: style keys go into a
 * StatusView.Builder, ad data and text go into a five-slot array, bounds keys go to the builder,
 * and all other keys go to the base class and then to the builder. flush runs from onBind, and
 * from refresh outside the build phase, and applies everything only once both the ad data and the
 * text are present. After that, the flushed flag sends progress and background changes straight to
 * the view. ContainerPresenter measures the view, turns the builder's bounds into padding on
 * layout, and passes detach on to the builder's presenter.
 */
package com.qq.e.comm.plugin.dynamic;

import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.widget.TextView;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.addata.AdConfig;
import com.qq.e.comm.plugin.addata.AdData;
import com.qq.e.comm.plugin.loading.StatusView;
import com.qq.e.dl.RenderContext;
import com.qq.e.dl.expr.ExpressionPart;
import com.qq.e.dl.expr.ValueParser;
import com.qq.e.dl.layout.AnimatableView;
import com.qq.e.dl.layout.BoundsAttributes;
import com.qq.e.dl.layout.DynamicView;
import com.qq.e.dl.layout.container.BasePresenter;
import com.qq.e.dl.layout.widget.text.ViewBuilder;
import com.qq.e.dl.ui.ColorLoader;

import org.json.JSONObject;

public class DynamicContainer extends AnimatableView<DynamicContainer.ContainerView> {

  /**
   * Collects style settings so that flush can apply them to the view in a single applyBuilder
   * call.
   */
  private final StatusView.Builder styles;
  /**
   * Slot 0 holds the text attribute and slots 1 to 4 are filled from the ad data's player config;
   * the whole array goes to setTexts.
   */
  private final String[] values;

  private DynamicContainer(RenderContext pluginContext) {
    super(pluginContext);
    styles = new StatusView.Builder();
    values = new String[5];
  }

  /**
   * Set in createView. The bounds keys and any keys the base class rejects are forwarded to it,
   * and ContainerPresenter reaches it through getBuilder.
   */
  private ViewBuilder builder;
  // Bit 0x01: ad data received, bit 0x02: text received.
  private int state = 0;

  // Applies the collected values once both the ad data and the text are known.
  private void flush() {
    // For example, state 0x03 gives 3 ^ 2 ^ 1 = 0, so the flush runs, while state 0x01 gives 1 ^ 2
    // ^ 1 = 2, so it is skipped; the test holds only when state is exactly 3.
    if ((state ^ 0x02 ^ 0x01) == 0) {
      styles.setTexts(values);
      view.applyBuilder(styles);
      // Clearing both bits means that another flush needs fresh ad data and fresh text.
      state = 0;
      // From here on, progress and background updates are written to the view rather than to the
      // builder.
      flushed = true;
    }
  }

  private boolean flushed;

  @Override
  protected void refresh() {
    // Flushes only when isBuilding returns false, so values given during the build are not applied
    // halfway.
    if (!isBuilding()) {
      flush();
    }
    super.refresh();
  }

  @Override
  protected ContainerPresenter createPresenter() {
    return new ContainerPresenter(this, view);
  }

  @Override
  protected boolean applyAttribute(String key, ExpressionPart value) {
    if (key.equals(decrypt_string.decrypt(new int[]{32788 ,117 ,112 ,89 ,123 ,112 ,113 ,120 }))) {
      // The value must hold an AdData, or the cast throws ClassCastException.
      AdData data = (AdData) value.asObject();
      AdConfig config = data.getPlayerConfig();
      String[] s = values;
      // Fills slots 1 to 4 in the order app key, app secret, channel and region, then sets bit
      // 0x01.
      s[1] = config.getAppKey();
      s[2] = config.getAppSecret();
      s[3] = config.getChannel();
      s[4] = config.getRegion();
      styles.setAdData(data);
      state |= 0x01;
    } else if (key.equals(decrypt_string.decrypt(new int[]{19296 ,87 ,81 }))) {
      values[0] = value.toString();
      state |= 0x02;
    } else if (key.equals(decrypt_string.decrypt(new int[]{51005 ,10 ,14 }))) {
      // One parsed color serves as both the normal and the state text color.
      int textColor = ValueParser.parseColor(value);
      styles.setTextColor(textColor);
      styles.setStateTextColor(textColor);
    } else if (key.equals(decrypt_string.decrypt(new int[]{55876 ,115 ,118 }))) {
      styles.setTextSizePx(value.asInt(new JSONObject[0]));
    } else if (key.equals(decrypt_string.decrypt(new int[]{22863 ,125 ,127 }))) {
      // The radius is resolved against the view's width and height at the moment this attribute is
      // applied.
      styles.setCornerRadius(value.asValue().resolve(view.getWidth(), view.getHeight()));
    } else if (key.equals(decrypt_string.decrypt(new int[]{56811 ,218 ,221 }))) {
      styles.setProgressColor(ValueParser.parseColor(value));
    } else if (key.equals(decrypt_string.decrypt(new int[]{36586 ,154 ,152 ,133 ,168 ,152 ,168 ,141 ,169 ,134 ,152 }))) {
      styles.setBackgroundColor(ValueParser.parseColor(value));
    } else if (key.equals(decrypt_string.decrypt(new int[]{1415 ,180 ,176 }))) {
      // The parsed array is delivered through the callback, which stores it as the builder's
      // format arguments.
      ValueParser.parseColorArray(value, getPluginContext().getLoader(),
          new ValueParser.ObjectsCallback() {
            @Override
            public void onValues(Object[] values) {
              styles.setFormatArgs(values);
            }
          });
    } else if (key.equals(decrypt_string.decrypt(new int[]{26913 ,85 ,118 }))) {
      styles.setWidth(value.asInt(new JSONObject[0]));
    } else if (key.equals(decrypt_string.decrypt(new int[]{14165 ,60 ,49 ,57 ,48 ,5 ,39 ,58 ,50 ,39 ,48 ,38 ,38 }))) {
      // Before the first flush the value becomes the builder's initial progress; after it, the
      // value is set on the view directly.
      if (flushed) {
        view.setProgress(value.asInt());
      } else {
        styles.setInitialProgress(value.asInt());
      }
    } else if (key.equals(decrypt_string.decrypt(new int[]{26522 ,163 }))
        || key.equals(decrypt_string.decrypt(new int[]{60750 ,127 ,126 }))
        || key.equals(decrypt_string.decrypt(new int[]{25919 ,14 ,14 }))
        || key.equals(decrypt_string.decrypt(new int[]{17010 ,67 ,64 }))) {
      // These four keys are parsed into the builder's bounds, which ContainerPresenter.onLayout
      // later turns into padding.
      builder.getBounds().parseAttribute(key, value);
    } else {
      // The base class gets the key first, and the builder receives it only when the base returns
      // false.
      return super.applyAttribute(key, value) || builder.dispatch(key, value);
    }
    return true;
  }

  @Override
  protected ContainerView createView(RenderContext pluginContext) {
    // The builder is created and initialised before ContainerView, because the view wraps the
    // builder's text view.
    builder = new ViewBuilder(pluginContext);
    builder.initView();
    return new ContainerView(pluginContext.getContext(),
        builder.getView());
  }

  @Override
  protected void loadColor(String colorExp) {
    // A null or empty color expression is ignored.
    if (TextUtils.isEmpty(colorExp)) {
      return;
    }
    ColorLoader.load(getPluginContext().getLoader(), colorExp,
        new ColorLoader.ColorCallback() {
          @Override
          public void onColor(int color) {
            if (flushed) {
              view.setBackgroundColor(color);
            } else {
              styles.setProgressColor(color);
            }
          }
        });
  }

  @Override
  public void onBind() {
    super.onBind();
    // Calls flush after the base bind, so attributes set before binding take effect once both the
    // ad data and the text have arrived.
    flush();
  }

  @Override
  public void setBackground(int color) {
    if (flushed) {
      view.setBackgroundColor(color);
    } else {
      styles.setProgressColor(color);
    }
  }

  /**
   * The DynamicContainer constructor is private, so instances are made only through this factory.
   */
  public static class DynamicContainerFactory implements AnimatableView.Factory {

    @Override
    public DynamicContainer create(RenderContext pluginContext) {
      return new DynamicContainer(pluginContext);
    }
  }

  static class ContainerView extends StatusView implements DynamicView<DynamicContainer> {

    public ContainerView(Context context, TextView textView) {
      super(context, textView);
    }

    private DynamicContainer owner;

    @Override
    public void setComponent(DynamicContainer owner) {
      this.owner = owner;
    }

    @Override
    protected void applyBuilder(Builder builder) {
      super.applyBuilder(builder);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
      // owner must already be set by setComponent, or this line throws a NullPointerException.
      ContainerPresenter presenter = (ContainerPresenter) owner.getPresenter();
      Pair<Integer, Integer> size = presenter
          .measureContent(widthMeasureSpec, heightMeasureSpec);
      // The content size is measured first; if measureExtra returns a non-null pair, the view is
      // measured a second time with it, and that second measurement is the one that stays.
      super.onMeasure(size.first, size.second);
      size = presenter.measureExtra(widthMeasureSpec, heightMeasureSpec);
      if (size != null) {
        super.onMeasure(size.first, size.second);
      }
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
      // owner is null until setComponent is called, so visibility changes before then are dropped.
      if (null != owner) {
        owner.onVisibilityChanged(changedView, visibility);
      }
    }
  }

  static class ContainerPresenter extends BasePresenter<ContainerView> {

    public ContainerPresenter(DynamicContainer component,
        DynamicContainer.ContainerView view) {
      super(component, view);
    }

    @Override
    public void onDetached() {
      // Detaches the inner builder's presenter before this presenter's own detach.
      getBuilder().getPresenter().onDetached();
      super.onDetached();
    }

    @Override
    public void onLayout(int width, int height) {
      super.onLayout(width, height);
      final ViewBuilder node = getBuilder();
      View view = node.getView();
      // Without an inner view there is nothing to pad.
      if (null == view) {
        return;
      }
      BoundsAttributes bounds = node.getBounds();
      // Padding is reset only when updateParentSize returns true, using the bound values resolved
      // against the new width and height.
      if (bounds.updateParentSize(width, height)) {
        view.setPadding(bounds.getLeftValue(), bounds.getTopValue(),
            bounds.getRightValue(), bounds.getBottomValue());
      }
    }

    ViewBuilder getBuilder() {
      // Reads the builder field of the outer component, so the component passed to the constructor
      // must be a DynamicContainer.
      return ((DynamicContainer) component).builder;
    }
  }


}
