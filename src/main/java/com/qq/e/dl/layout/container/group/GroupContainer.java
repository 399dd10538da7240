package com.qq.e.dl.layout.container.group;

import android.content.Context;
import android.util.Pair;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.qq.e.dl.PluginContext2;
import com.qq.e.dl.layout.ContainerView;
import com.qq.e.dl.layout.DynamicView;
import com.qq.e.dl.layout.LayoutAttributes;
import com.qq.e.dl.layout.container.ChildContainer;
import com.qq.e.dl.layout.container.ContainerDelegate;
import com.qq.e.dl.layout.container.ViewTag;

/**
 * The template's plain container: its children are stacked in a frame, each at the size, margins
 * and gravity its layout attributes give.
 */
public class GroupContainer extends ChildContainer<GroupContainer.GroupDelegate, GroupContainer.GroupView> {

    public GroupContainer(PluginContext2 context) {
        super(context);
    }

    @Override
    protected GroupDelegate createDelegate() {
        return new GroupDelegate(this, view);
    }

    @Override
    protected GroupView createView(PluginContext2 context) {
        return new GroupView(context.getContext());
    }

    public static class GroupDelegate extends ContainerDelegate<GroupView> {
        GroupDelegate(ChildContainer container, GroupView view) {
            super(container, view);
        }

        @Override
        public ViewGroup.LayoutParams generateLayoutParams(LayoutAttributes attributes) {
            return frameParams(attributes);
        }
    }

    public static class GroupView extends FrameLayout implements DynamicView<GroupContainer>, ContainerView {
        private GroupContainer component;

        public GroupView(Context context) {
            super(context);
        }

        @Override
        public void setComponent(GroupContainer component) {
            this.component = component;
        }

        @Override
        public void setViewTag(ViewTag tag) {
            setTag(tag);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            if (component == null) {
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
                return;
            }
            Pair<Integer, Integer> spec = component.getMeasurer().measure(widthMeasureSpec, heightMeasureSpec);
            super.onMeasure(spec.first, spec.second);
        }
    }
}
