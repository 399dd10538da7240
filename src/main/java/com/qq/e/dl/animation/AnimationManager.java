/*
 * Turns a view's action data into animators and manages them by group name. addActions looks up a
 * builder by each action's type code, binds expression-valued actions to the view and queues each
 * built AnimatorHolder. build then sorts the queue by group name, builds one AnimationGroup per
 * name and clears the queue. getAnimator, pause and resume act only on built groups, so they do
 * nothing before build runs. useNativeAnimator, fixed once per process, picks the kind of group.
 */
package com.qq.e.dl.animation;

import android.os.Build;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.core.PluginManager;
import com.qq.e.dl.expr.ExpressionParser;
import com.qq.e.dl.layout.AnimatableView;
import com.qq.e.dl.parser.ActionData;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class AnimationManager {

  /**
   * Type codes 1 to 11 from ActionData.type each map to one builder instance, which every manager
   * shares.
   */
  private static final Map<Integer, AnimatorHolder.AnimatorBuilder> builders
          = new HashMap<Integer, AnimatorHolder.AnimatorBuilder>(10);

  /**
   * True only on API 22 and up, and only when the plugin helper's integer setting (default 1) is
   * 1. It picks both the animator setup in AnimatorHolder and the group class in build.
   */
  static final boolean useNativeAnimator =
          Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP
                  && PluginManager.getInstance().getHelper().getInt(decrypt_string.decrypt(new int[]{45368, 92, 84, 89, 86, 75}), 1) == 1;

  /**
   * Holders waiting for build; set to null by build until addActions runs again.
   */
  private List<AnimatorHolder> pending;
  /**
   * Built groups keyed by group name; each build replaces the whole map.
   */
  private Map<String, AnimationGroup> animators;

  static {
    builders.put(1, new AlphaAnimator());
    builders.put(2, new ColorAnimation.BackgroundColorAnimation());
    builders.put(3, new ScaleAnimator());
    builders.put(4, new RotationAnimator(RotationAnimator.ROTATION));
    builders.put(5, new TranslationAnimator());
    builders.put(6, new IntAnimation());
    builders.put(7, new RectAnimation());
    builders.put(8, new ColorAnimation.TextColorAnimation());
    builders.put(9, new RotationAnimator(RotationAnimator.ROTATION_X));
    builders.put(10, new RotationAnimator(RotationAnimator.ROTATION_Y));
    builders.put(11, new FlipAnimation());
  }

  public void addActions(ActionData[] actions, AnimatableView animatable) {
    if (actions != null && actions.length > 0 && animatable != null) {
      if (pending == null) {
        pending = new LinkedList<AnimatorHolder>();
      }
      for (ActionData action : actions) {
        AnimatorHolder.AnimatorBuilder builder = builders.get(action.type);
        // Unknown type codes are skipped silently.
        if (builder == null) {
          continue;
        }
        // An action whose expression parses as one is also registered on the view through
        // bindAction.
        if (ExpressionParser.isExpression(action.getExpression())) {
          animatable.bindAction(action);
        }
        AnimatorHolder holder = builder.buildAnimator(action, animatable);
        // buildAnimator returns null for invalid values, so such actions are dropped.
        if (holder != null) {
          pending.add(holder);
        }
      }
    }
  }

  public void build() {
    if (pending == null || pending.size() == 0) {
      return;
    }

    Map<String, AnimationGroup.AnimationGroupBuilder> builderMap = new HashMap<String, AnimationGroup.AnimationGroupBuilder>();
    for (AnimatorHolder holder : pending) {
      String group = holder.action.group;
      AnimationGroup.AnimationGroupBuilder builder = builderMap.get(group);
      // The first holder seen for a group name creates that group's builder and later ones join
      // it, so holders keep their addActions order within a group.
      if (builder == null) {
        if (useNativeAnimator) {
          builder = new ObjectAnimatorGroup.ObjectGroupBuilder(group);
        } else {
          builder = new PropertyAnimatorGroup.PropertyGroupBuilder(group);
        }
        builderMap.put(group, builder);
      }

      builder.add(holder);
    }

    Map<String, AnimationGroup> groupMap = new HashMap<String, AnimationGroup>(builderMap.size());
    for (Map.Entry<String, AnimationGroup.AnimationGroupBuilder> entry : builderMap.entrySet()) {
      String name = entry.getKey();
      AnimationGroup group = entry.getValue().build();
      groupMap.put(name, group);
    }

    // A second build replaces the earlier groups rather than merging with them.
    animators = groupMap;
    pending = null;
  }

  public AnimationGroup getAnimator(String name) {
    return animators == null ? null : animators.get(name);
  }

  public void pause() {
    if (animators == null || animators.size() == 0) {
      return;
    }
    for (Map.Entry<String, AnimationGroup> entry : animators.entrySet()) {
      entry.getValue().pause();
    }
  }

  public void resume() {
    if (animators == null || animators.size() == 0) {
      return;
    }
    for (Map.Entry<String, AnimationGroup> entry : animators.entrySet()) {
      entry.getValue().resume();
    }
  }
}
