/*
 * Captures every touch on the lock-screen layout, sorts it per Clickable from engine.commandList
 * into down, move, up, cancel, single tap, double tap and fling, and forwards the raw events to
 * engine.platform. Each ACTION_DOWN passes through onInterceptTouchEvent, which hit-tests
 * clickables and records their down times. ACTION_UP is first checked in dispatchTouchEvent to
 * pick quick taps. onTouchEvent then runs the handle methods and the registered touch listeners,
 * one of which feeds a GestureDetector for long press and fling. Deferred work goes through a
 * main-looper Handler keyed by message codes 0, 1 and 2, and the shared lists clickables,
 * activeClickables and longPressCandidates tie these steps together.
 */
package com.zk.adengine.lk_view;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.BounceInterpolator;
import android.widget.Scroller;
import android.widget.TextView;

import com.common.decrypt_string;
import com.zk.adengine.lk_sdk.LockScreenEngine;
import com.zk.adengine.lk_sdk.interfaces.AdComponent;
import com.zk.adengine.lk_sdk.interfaces.Clickable;
import com.zk.adengine.lk_unlock.DragUnlocker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class GestureLayout extends ViewGroup {
    /**
     * Carries an up position in Message.obj so the code-2 handler message can replay it after the
     * current event finishes.
     */
    private class TouchPoint {
        private float posX;
        private float posY;

        public TouchPoint(float x, float y) {
            posX = x;
            posY = y;
        }
    }
    private LockScreenEngine engine;
    /**
     * Children added through addChildView are recorded here at once, even when the actual addView
     * is posted to the main thread; getChildView and getMyChildCount read this list.
     */
    private ArrayList<View> childViews;
    /**
     * Holds the last ACTION_DOWN uptime of each clickable hit by the latest down; it is kept in
     * step with clickables, and entries are dropped when a down misses the clickable or it is
     * disabled.
     */
    private HashMap<Clickable, Long> touchTimes;
    /**
     * Clickables whose latest down came within 300 ms of their previous down; while this is
     * non-empty they get onDoubleTap instead of onDown, and moves are not forwarded.
     */
    private List<Clickable> activeClickables;
    /**
     * Clickables whose down-to-up time was at most 100 ms; the delayed code-0 message gives them
     * onSingleTap unless a second down removes them first.
     */
    private List<Clickable> longPressCandidates;
    /**
     * Enabled clickables hit by the latest ACTION_DOWN. These lists are copy-on-write, so each
     * loop sees a snapshot and keeps going even if a callback adds or removes entries
     * mid-iteration.
     */
    private List<Clickable> clickables;
    private ArrayList<View.OnTouchListener> touchListeners;
    private GestureDetector gestureDetector;
    private Scroller scroller;
    /**
     * Id of the pointer that started the gesture; dispatchTouchEvent swallows events in which that
     * pointer is not at index 0.
     */
    private int pointerId;
    private Rect clipRect;
    /**
     * Set once to the uptime of the first down and not reset afterwards.
     */
    private long firstTouchTime = 0;
    /**
     * Position of the last up, used by onFling to finish DragUnlocker drags; handleUp writes it
     * before the gesture detector sees the same up.
     */
    private float lastX = 0;
    private float lastY = 0;
    /**
     * Down position kept by handleDown as the origin for the 10 dp movement threshold in
     * handleMove.
     */
    private float downX;
    private float downY;
    private Handler handler;
    /**
     * Set by the gesture detector on long press and on fling respectively.
     */
    private boolean longPressed;
    private boolean flung;
    public GestureLayout(LockScreenEngine engine) {
        super(engine.context);
        this.engine = engine;
        childViews = new ArrayList<>();
        clickables= new CopyOnWriteArrayList<>();
        touchTimes = new HashMap<>();
        activeClickables = new CopyOnWriteArrayList<>();
        longPressCandidates = new CopyOnWriteArrayList<>();
        touchListeners = new ArrayList<>();
        // Main-looper handler, so deferred clickable callbacks run on the UI thread after the
        // current touch event returns; code 0 is the delayed single tap, code 1 a long-press
        // reset, code 2 the up replay.
        handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if(msg.what == 0) {
                    try {
                        // Iterates the live candidate list, so a clickable removed by a second
                        // down during the 300 ms delay gets no single tap; exceptions from the
                        // callbacks are swallowed.
                        if (!longPressCandidates.isEmpty()) {
                            for (Clickable clickable : longPressCandidates) {
                                clickable.onSingleTap();
                            }
                        }
                    } catch (Throwable t) {

                    }
                } else if (msg.what == 1) {
                    // Code 1 drops all pending tap state so the gesture counts only as a long
                    // press; handleMove removes this message once the finger travels past 10 dp,
                    // and handleUp removes it on release.
                    if (activeClickables != null) {
                        activeClickables.clear();
                    }
                    if (longPressCandidates != null) {
                        longPressCandidates.clear();
                    }
                    if (engine != null) {
                        if (engine.platform != null) {
                            engine.platform.onLongPress();
                        }
                    }
                } else if (msg.what == 2) {
                    try {
                        // The condition is checked when the message runs, not when it is sent, so
                        // onUp is skipped only when a double-tap clickable and a quick-tap
                        // candidate both exist.
                        if(activeClickables.isEmpty() || longPressCandidates.isEmpty()) {
                            for (Clickable clickable : clickables) {
                                TouchPoint point = (TouchPoint) msg.obj;
                                clickable.onMove(point.posX, point.posY);
                                clickable.onUp(point.posX, point.posY);
                            }
                        }
                    } catch (Throwable t) {

                    }
                }
            }
        };

        // Bounce interpolation for the scroller whose position computeScroll copies into this
        // view's translation.
        BounceInterpolator interpolator  = new BounceInterpolator();
        scroller = new Scroller(engine.context, interpolator);
        // The GestureDetector is built on the engine's main thread; from another thread its
        // creation is posted, so touches arriving before that runnable runs are not fed to it.
        if (engine != null) {
            Thread curThread = Thread.currentThread();
            if (curThread == engine.mainThread) {
                initGestureDetector();
            } else {
                Runnable runnable = new Runnable() {
                    @Override
                    public void run() {
                        initGestureDetector();
                    }
                };
                engine.mainHandler.post(runnable);
            }
        }
    }


    private void initGestureDetector() {
        // Only long press and fling matter here; onDown returns false and the other callbacks just
        // return a value.
        gestureDetector = new GestureDetector(getContext(), new GestureDetector.OnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return false;
            }

            @Override
            public void onShowPress(MotionEvent e) {

            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                // Reports the long press to the platform and marks longPressed; clickables are not
                // notified here.
                if (engine != null) {
                    if(engine.platform != null) {
                        engine.platform.onLongPress();
                        longPressed = true;
                    }
                }
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                try {
                    if (engine != null) {
                        if(engine.platform != null) {
                            engine.platform.onFling(e1, e2, velocityX, velocityY);
                            flung  = true;
                        }
                    }
                    // DragUnlocker clickables are finished at the last up position so a fling
                    // completes the drag; the code-2 message posted by handleUp may call them
                    // again afterwards.
                    for(Clickable clickable : clickables) {
                        if(clickable instanceof DragUnlocker) {
                            clickable.onMove(lastX, lastY);
                            clickable.onUp(lastX, lastY);
                        }
                    }
                } catch (Throwable t) {

                }
                return true;
            }
        });
        // onTouchEvent calls this listener after its own handling, so on an up, lastX and lastY
        // are already updated when onFling reads them.
        addTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (gestureDetector != null) {
                    gestureDetector.onTouchEvent(event);
                }
                return true;
            }
        });
    }

    /**
     * Runs from dispatchTouchEvent on ACTION_UP, before the up is handled, and rebuilds the
     * single-tap candidates. A clickable qualifies if it is enabled, lies under the up point, is
     * not part of a double tap and was hit by the latest down no more than 100 ms earlier.
     * Example: a down at 1000 ms and an up at 1080 ms give 80 ms, so it qualifies; an up at 1150
     * ms would not.
     */
    private void collectTapCandidates(MotionEvent event) {
        try {
            longPressCandidates.clear();
            float x = event.getX();
            float y = event.getY();
            long curTime = SystemClock.uptimeMillis();
            for (Clickable clickable : engine.commandList) {
                if(!clickable.isDisabled()) {
                    if(clickable.hitTest(x, y)) {
                        if (!activeClickables.contains(clickable)) {
                            if(clickables.contains(clickable)) {
                                // Unboxes the stored Long; any exception ends the scan through the
                                // catch below, keeping the candidates gathered so far.
                                long touchTime = touchTimes.get(clickable);
                                long interval = curTime - touchTime;
                                if(interval <= 100) {
                                    longPressCandidates.add(clickable);
                                }
                            }
                        }
                    }
                }
            }
        } catch (Throwable t) {

        }
    }

    /**
     * Publishes the cancel position like the other handlers, then gives each current clickable a
     * final onMove and onCancel under the same condition the code-2 message uses.
     */
    private void handleCancel(MotionEvent event, float x, float y) {
        // Coordinates are published in engine units by dividing by engine.scale, e.g. x 540 with
        // scale 1.5 gives 360, appended to a prefix from decrypt_string.
        engine.setVariableOnUi(decrypt_string.decrypt(new int[]{52194, 150, 141, 151, 129, 138, 189, 154}), decrypt_string.decrypt(new int[]{60528}) + (x / engine.scale));
        engine.setVariableOnUi(decrypt_string.decrypt(new int[]{10655, 235, 240, 234, 252, 247, 192, 230}), decrypt_string.decrypt(new int[]{60528}) + (y / engine.scale));
        // Pressure is published only when engine.autoPlay is set.
        if(engine.autoPlay) {
            engine.setVariableOnUi(decrypt_string.decrypt(new int[]{20010, 94, 69, 95, 73, 66, 117, 90, 88, 79, 89, 89, 95, 88, 79}), decrypt_string.decrypt(new int[]{60528}) + event.getPressure());
        }
        if(activeClickables.isEmpty() || longPressCandidates.isEmpty()) {
            for(Clickable clickable : clickables) {
                clickable.onMove(x, y);
                clickable.onCancel(x, y);
            }
        }
    }

    /**
     * Stores the down point for the move threshold, publishes it, and passes it to the platform
     * truncated to int; clickables were already told of the down in onInterceptTouchEvent.
     */
    private void handleDown(MotionEvent event, float x, float y) {
        downX = x;
        downY = y;
        engine.setVariableOnUi(decrypt_string.decrypt(new int[]{25184, 20, 15, 21, 3, 8, 63, 24}), decrypt_string.decrypt(new int[]{64919}) + (x / engine.scale));
        engine.setVariableOnUi(decrypt_string.decrypt(new int[]{13036, 152, 131, 153, 143, 132, 179, 149}), decrypt_string.decrypt(new int[]{64919}) + (y / engine.scale));
        if (engine.platform != null) {
            engine.platform.onTouchDown(event, (int) x, (int) y);
        }
        if(engine.autoPlay) {
            engine.setVariableOnUi(decrypt_string.decrypt(new int[]{9417, 189, 166, 188, 170, 161, 150, 185, 187, 172, 186, 186, 188, 187, 172}), decrypt_string.decrypt(new int[]{64919}) + event.getPressure());
        }
    }

    private void handleMove(MotionEvent event, float x, float y) {
        engine.setVariableOnUi(decrypt_string.decrypt(new int[]{21137, 229, 254, 228, 242, 249, 206, 233}), decrypt_string.decrypt(new int[]{22282}) + (x / engine.scale));
        engine.setVariableOnUi(decrypt_string.decrypt(new int[]{64826, 78, 85, 79, 89, 82, 101, 67}), decrypt_string.decrypt(new int[]{22282}) + (y / engine.scale));
        if (engine.platform != null) {
            engine.platform.onTouchMove(event, (int) x, (int) y);
        }
        if(engine.autoPlay) {
            engine.setVariableOnUi(decrypt_string.decrypt(new int[]{56406, 34, 57, 35, 53, 62, 9, 38, 36, 51, 37, 37, 35, 36, 51}), decrypt_string.decrypt(new int[]{22282}) + event.getPressure());
        }
        // Moves are withheld from clickables while a double tap is active.
        if(activeClickables.isEmpty()) {
            for (Clickable clickable : clickables) {
                clickable.onMove(x, y);
            }
        }
        // Leaving a 10 dp radius around the down point cancels a pending code-1 message. Example:
        // density 2.0 gives 20 px; a move of (12, 16) is exactly 20 and keeps it, while (15, 16)
        // is about 21.9 and removes it.
        try {
            float moveX = x - downX;
            float moveY = y - downY;
            double distance = Math.sqrt((moveX * moveX + moveY * moveY));
            if (distance > engine.context.getResources().getDisplayMetrics().density * 10.0f) {
                handler.removeMessages(1);
            }
        } catch (Throwable t) {

        }
    }

    private void handleUp(MotionEvent event, float x, float y) {
        engine.setVariableOnUi(decrypt_string.decrypt(new int[]{42479, 155, 128, 154, 140, 135, 176, 151}), decrypt_string.decrypt(new int[]{38500}) + (x / engine.scale));
        engine.setVariableOnUi(decrypt_string.decrypt(new int[]{24418, 22, 13, 23, 1, 10, 61, 27}), decrypt_string.decrypt(new int[]{38500}) + (y / engine.scale));
        if (engine.platform != null) {
            engine.platform.onTouchUp(event, (int) x, (int) y);
        }
        if(engine.autoPlay) {
            engine.setVariableOnUi(decrypt_string.decrypt(new int[]{19741, 105, 114, 104, 126, 117, 66, 109, 111, 120, 110, 110, 104, 111, 120}), decrypt_string.decrypt(new int[]{38500}) + event.getPressure());
        }
        // Any pending long-press reset or earlier up replay is dropped, then a fresh code-2
        // message carries this up position; it runs after the current event, including the gesture
        // detector's fling handling, has finished.
        if(handler != null) {
            handler.removeMessages(1);
            handler.removeMessages(2);
            Message handlerMessage = Message.obtain();
            handlerMessage.what = 2;
            TouchPoint touchPoint = new TouchPoint(x, y);
            handlerMessage.obj = touchPoint;
            handler.sendMessage(handlerMessage);
        }
        // Saved for onFling, which the gesture detector raises while processing this same up.
        lastX = x;
        lastY = y;
        // collectTapCandidates chose these candidates just before this event reached onTouchEvent;
        // their single tap waits 300 ms so that a following down can turn the gesture into a
        // double tap.
        if(!longPressCandidates.isEmpty()) {
            if(handler != null) {
                handler.sendEmptyMessageDelayed(0, 300);
            }
        }
    }

    /**
     * Looks in the tracked list first; indices past its end fall back to the ViewGroup's own
     * children.
     */
    public View getChildView(int index) {
        if (childViews != null && index < childViews.size()) {
            return childViews.get(index);
        } else {
            return super.getChildAt(index);
        }
    }

    public void addTouchListener(View.OnTouchListener touchListener) {
        touchListeners.add(touchListener);
    }


    /**
     * Recorded immediately, then attached to the view tree directly on the engine main thread or
     * posted there otherwise, so childViews can briefly list a view that is not yet attached.
     */
    public void addChildView(View childView) {
        childViews.add(childView);
        Thread curThread = Thread.currentThread();
        if (curThread == engine.mainThread) {
            addView(childView);
        } else {
            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    addView(childView);
                }
            };
            engine.mainHandler.post(runnable);
        }
    }

    public void addComponent(AdComponent component) {
        // ElementView and TextView components are added as views, and LkGroupView children are
        // flattened recursively into this layout; any other component type is ignored.
        if(component instanceof ElementView || component instanceof TextView) {
            addChildView((View) component);
        } else if(component instanceof LkGroupView) {
            LkGroupView batchComponent = (LkGroupView)component;
            List<AdComponent> components = batchComponent.getChildren();
            for(AdComponent item : components) {
                addComponent(item);
            }
        }
    }

    public void removeChildView(final View childView) {
        // Mirrors addChildView: the list entry goes at once, and the view removal runs on the
        // engine main thread; exceptions are printed, not thrown.
        try {
            childViews.remove(childView);
            Thread curThread = Thread.currentThread();
            if (curThread == engine.mainThread) {
                removeView(childView);
            } else {
                Runnable runnable = new Runnable() {
                    @Override
                    public void run() {
                        removeView(childView);
                    }
                };
                engine.mainHandler.post(runnable);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void computeScroll() {
        // Advances the scroller and applies its position as translation, then requests another
        // frame until the scroll finishes.
        if(scroller.computeScrollOffset()) {
            setTranslationY(scroller.getCurrY());
            setTranslationX(scroller.getCurrX());
            postInvalidate();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent e) {
        // While an unlock handle snaps back, touches are not handled and the event is reported as unconsumed.
        if (engine.animating) {
            return false;
        }
        // Only a plain ACTION_DOWN sets the tracked pointer; getAction includes the pointer index
        // bits, so secondary pointer downs do not match.
        if (e.getAction() == MotionEvent.ACTION_DOWN) {
            pointerId = e.getPointerId(0);
        } else if(e.getAction() == MotionEvent.ACTION_UP) {
            // Tap candidates are gathered before the up reaches onTouchEvent, so handleUp can
            // schedule their single tap.
            collectTapCandidates(e);
        }
        int pointerIndex = e.findPointerIndex(pointerId);   //检查主触摸事件的id还是否存在，存在的话会返回对应的index
        // An index of -1 (pointer gone) or any non-zero index means the primary pointer is not
        // first; such events are reported as consumed without reaching children or onTouchEvent.
        if (pointerIndex != 0) {
            return true;
        }
        // 主触点抬起时按 ACTION_UP 处理
        if (e.getAction() == MotionEvent.ACTION_POINTER_UP) {
            // The comparison uses the full action value, which equals ACTION_POINTER_UP only when
            // the lifting pointer is at index 0, which here is the primary one.
            e.setAction(MotionEvent.ACTION_UP);
        }
        return super.dispatchTouchEvent(e);
    }

    @Override
    public void draw(Canvas canvas) {
        // A set clip rect limits drawing of this view and its children to that area.
        if (clipRect != null) {
            canvas.clipRect(clipRect);
        }
        super.draw(canvas);
    }

    public Rect getClipRect() {
        return clipRect;
    }

    public List<Clickable> getCurClickable() {
        // Returns the live list of clickables hit by the latest down, not a copy.
        return clickables;
    }

    public int getMyChildCount() {
        if (childViews != null) {
            return childViews.size();
        } else {
            return super.getChildCount();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        // Runs for each ACTION_DOWN during super.dispatchTouchEvent and does the per-clickable
        // down bookkeeping; it returns false, so children and onTouchEvent still receive the
        // events.
        try {
            switch (e.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    float downX = e.getX();
                    float downY = e.getY();
                    // Publishes the down position under two pairs of variable names.
                    engine.setVariableOnUi(decrypt_string.decrypt(new int[]{669, 233, 242, 232, 254, 245, 194, 229}), decrypt_string.decrypt(new int[]{33746}) + (downX / engine.scale));
                    engine.setVariableOnUi(decrypt_string.decrypt(new int[]{18136, 172, 183, 173, 187, 176, 135, 161}), decrypt_string.decrypt(new int[]{33746}) + (downY / engine.scale));
                    engine.setVariableOnUi(decrypt_string.decrypt(new int[]{20269, 89, 66, 88, 78, 69, 114, 79, 72, 74, 68, 67, 114, 85}), decrypt_string.decrypt(new int[]{33746}) + (downX / engine.scale));
                    engine.setVariableOnUi(decrypt_string.decrypt(new int[]{604, 40, 51, 41, 63, 52, 3, 62, 57, 59, 53, 50, 3, 37}), decrypt_string.decrypt(new int[]{33746}) + (downY / engine.scale));
                    // Cleared on each down, so only clickables re-hit within 300 ms count as a
                    // double tap this time.
                    activeClickables.clear();
                    long curTime = SystemClock.uptimeMillis();
                    if (firstTouchTime == 0) {
                        firstTouchTime = curTime;
                    }
                    // 300ms 内再次按下同一控件时记为活动控件，并记录本次按下时间
                    for (Clickable clickable : engine.commandList) {
                        if(!clickable.isDisabled()) {
                            if(clickable.hitTest(downX, downY)) {
                                if (clickables.contains(clickable)) {
                                    // Example: downs on the same clickable at 1000 ms and 1250 ms
                                    // are 250 ms apart, so the second is a double tap; a second
                                    // down at 1400 ms would be 400 ms apart and start a new tap.
                                    long touchTime = touchTimes.get(clickable);
                                    long interval = curTime - touchTime;
                                    if(interval <= 300) {
                                        activeClickables.add(clickable);
                                        longPressCandidates.remove(clickable);
                                    }
                                }
                                // The time is refreshed on every hit, so a third quick down is
                                // measured against the second one.
                                touchTimes.put(clickable, curTime);
                                if(!clickables.contains(clickable)) {
                                    clickables.add(clickable);
                                }
                            } else {
                                // A missed or disabled clickable leaves the set, so its next hit
                                // starts fresh with no interval check.
                                clickables.remove(clickable);
                                touchTimes.remove(clickable);
                            }
                        } else {
                            clickables.remove(clickable);
                            touchTimes.remove(clickable);
                        }
                    }
                    // Each down sends either onDown to all hit clickables or onDoubleTap to the
                    // repeated ones, not both.
                    if(activeClickables.isEmpty()) {
                        for(Clickable clickable : clickables) {
                            clickable.onDown(downX, downY);
                        }
                    } else {
                        for(Clickable clickable : activeClickables) {
                            longPressCandidates.remove(clickable);
                            clickable.onDoubleTap();
                        }
                    }
                    break;
                default:
                    break;
            }
        } catch (Throwable t) {
        }
        return false;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Every child is placed at the top-left corner at its measured size, so children overlap.
        for (int i=0; i<getChildCount(); i++) {
            View child = getChildAt(i);
            child.layout(0, 0, child.getMeasuredWidth(), child.getMeasuredHeight());
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        // Handles the gesture after children decline it and returns true, so later events of the
        // gesture keep coming here. Action-specific handling runs first, then every added touch
        // listener is called with a null view, and any exception is swallowed.
        try {
            float touchX = e.getX();
            float touchY = e.getY();
            switch (e.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    handleDown(e, touchX, touchY);
                    break;
                case MotionEvent.ACTION_MOVE:
                    handleMove(e, touchX, touchY);
                    break;
                case MotionEvent.ACTION_UP:
                    handleUp(e, touchX, touchY);
                    break;
                case MotionEvent.ACTION_CANCEL:
                    handleCancel(e, touchX, touchY);
                    break;
                default:
                    break;
            }
            for (OnTouchListener listener : touchListeners) {
                listener.onTouch(null, e);
            }
        } catch (Throwable t) {

        }
        return true;
    }

    public void setClipRect(Rect rect) {
        // Stores the clip area used by draw and requests a redraw; null removes clipping.
        clipRect = rect;
        invalidate();
    }
}
