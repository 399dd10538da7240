/*
 * Builds ObjectAnimators for one view from an AnimationModel and runs them under shared timing
 * rules. Subclasses build the animators in createAnimators, which the constructor calls, and pass
 * each one through configureAnimator to apply delay, repeats, repeat mode, interpolator and a
 * one-time reveal of the view. startAnimators starts them and, when a pause duration is set,
 * pauses each animator at every repeat and schedules a ResumeTask that resumes it on the host
 * handler's thread. cancel stops the animators and cancels the resume tasks still held in
 * pendingFutures.
 */
package com.bytedance.sdk.component.adexpress.dynamic.animation.effects;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.os.Build;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;

import com.bytedance.sdk.component.adexpress.template.manager.AdCacheManager;
import com.bytedance.sdk.component.adexpress.dynamic.dynamicview.AnimationHost;
import com.bytedance.sdk.component.adexpress.dynamic.dynamicview.DynamicBaseWidgetImp;
import com.bytedance.sdk.component.adexpress.dynamic.model.AnimationModel;
import com.bytedance.sdk.component.thread.TaskExecutor;
import com.common.decrypt_string;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public abstract class BaseAnimation implements AnimationHost {
    public View view;
    public List<ObjectAnimator> animators;
    AnimationModel settings;
    /**
     * Holds the scheduled resume tasks. ResumeTask removes its own future once it posts the
     * resume, and cancel cancels whatever remains.
     */
    private Set<ScheduledFuture<?>> pendingFutures;

    public BaseAnimation(View view, AnimationModel settings) {
        this.view = view;
        this.settings = settings;
        this.pendingFutures = new HashSet<>();
        // Called last because subclasses read view and settings while building their animators. It
        // runs before any subclass constructor body.
        this.animators = createAnimators();
    }

    abstract List<ObjectAnimator> createAnimators();

    /**
     * Each listener is added after start, which is enough because it only acts on repeats. Pause
     * and resume need API 19, so on older devices the animators run without pauses.
     */
    public void startAnimators() {
        if (animators == null) {
            return;
        }
        for (ObjectAnimator a : animators) {
            a.start();
            if (settings.getPauseDuration() > 0 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                a.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {

                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {
                        // The pause duration is in seconds, so 1.5 becomes a 1500 ms delay. The
                        // future is handed to the task so that the task can drop itself from the
                        // set.
                        a.pause();
                        ResumeTask resumeTask = new ResumeTask(a);
                        ScheduledFuture<?> future = TaskExecutor.getScheduler().schedule(resumeTask, (long) (settings.getPauseDuration() * 1000), TimeUnit.MILLISECONDS);
                        resumeTask.setFuture(future);
                        pendingFutures.add(future);
                    }
                });

            }
        }
    }

    @Override
    public void cancel() {
        if (animators == null) {
            return;
        }
        for (ObjectAnimator a : animators) {
            a.cancel();
            // This also drops the reveal listener from configureAnimator if it has not fired yet.
            // Cancelled futures are cancelled with interruption but stay in the set.
            a.removeAllUpdateListeners();
        }
        for (ScheduledFuture<?> future : pendingFutures) {
            future.cancel(true);
        }
    }

    ObjectAnimator configureAnimator(ObjectAnimator a) {
        a.setStartDelay((long) (settings.getStartDelay() * 1000));

        // The model counts total plays, while the animator counts extra runs, so 3 becomes 2. A
        // count of zero or below means repeat forever.
        if (settings.getRepeatCount() > 0) {
            a.setRepeatCount(settings.getRepeatCount() - 1);
        } else {
            a.setRepeatCount(ObjectAnimator.INFINITE);
        }

        // A mode equal to the first string leaves the animator's repeat mode untouched. The next
        // two strings select REVERSE, and any other value, null included, selects RESTART.
        if (!decrypt_string.decrypt(new int[]{33899, 5, 4, 25, 6, 10, 7}).equals(settings.getRepeatMode())) {
            if (decrypt_string.decrypt(new int[]{4422, 39, 42, 50, 35, 52, 40, 39, 50, 35}).equals(settings.getRepeatMode())
                    || decrypt_string.decrypt(new int[]{13619, 82, 95, 71, 86, 65, 93, 82, 71, 86, 30, 65, 86, 69, 86, 65, 64, 86}).equals(settings.getRepeatMode())) {
                a.setRepeatMode(ObjectAnimator.REVERSE);
            } else {
                a.setRepeatMode(ObjectAnimator.RESTART);
            }
        }

        if (decrypt_string.decrypt(new int[]{2758, 163, 167, 181, 163, 235, 175, 168, 235, 169, 179, 178}).equals(settings.getInterpolator())) {
            a.setInterpolator(new AccelerateDecelerateInterpolator());
        } else if (decrypt_string.decrypt(new int[]{30662, 163, 167, 181, 163, 235, 175, 168}).equals(settings.getInterpolator())) {
            a.setInterpolator(new AccelerateInterpolator());
        } else if (decrypt_string.decrypt(new int[]{64884, 17, 21, 7, 17, 89, 27, 1, 0}).equals(settings.getInterpolator())) {
            a.setInterpolator(new DecelerateInterpolator());
        } else {
            a.setInterpolator(new LinearInterpolator());
        }
        // On the first frame with positive play time, this makes the view visible, and also its
        // parent when that parent is a DynamicBaseWidgetImp, so visibility is not touched during
        // the start delay. It then removes every update listener on this animator, so the check
        // runs only once.
        a.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                if (valueAnimator.getCurrentPlayTime() > 0) {
                    view.setVisibility(View.VISIBLE);
                    if (view.getParent() instanceof DynamicBaseWidgetImp) {
                        ((View) view.getParent()).setVisibility(View.VISIBLE);
                    }
                    a.removeAllUpdateListeners();
                }
            }
        });
        return a;
    }

    /**
     * Runs on the scheduler thread. It hands the resume to the host's handler, so the animator is
     * resumed on that handler's thread.
     */
    public class ResumeTask implements Runnable {
        ObjectAnimator animator;
        ScheduledFuture<?> future;

        ResumeTask(ObjectAnimator animator) {
            this.animator = animator;
        }

        public void setFuture(ScheduledFuture<?> future) {
            this.future = future;
        }

        @Override
        public void run() {
            // When the API level is below 19 or no host is set, nothing is resumed and
            // the future stays in the pending set.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && AdCacheManager.getInstance().getProvider() != null) {
                AdCacheManager.getInstance().getProvider().getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        animator.resume();
                    }
                });
                // future is null if this runs before setFuture, which is called only after
                // schedule returns. In that case the future stays in the set.
                if (future != null) {
                    pendingFutures.remove(future);
                }
            }
        }
    }
}
