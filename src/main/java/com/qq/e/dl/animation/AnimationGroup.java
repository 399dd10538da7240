package com.qq.e.dl.animation;

import java.util.ArrayList;
import java.util.List;

/**
 * The animations of one component that share a group name: started, paused and resumed together.
 */
public abstract class AnimationGroup {

    public abstract void start();

    /** Starts the group and runs onEnd once, when it has played to its end. */
    public abstract void start(Runnable onEnd);

    public abstract void pause();

    public abstract void resume();

    /**
     * Collects the holders of one group, then builds the group.
     */
    abstract static class AnimationGroupBuilder {
        final String name;
        final List<AnimatorHolder> holders = new ArrayList<>();

        AnimationGroupBuilder(String name) {
            this.name = name;
        }

        void add(AnimatorHolder holder) {
            holders.add(holder);
        }

        abstract AnimationGroup build();
    }
}
