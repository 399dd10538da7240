/*
 * Keeps a skip view, a divider line and a countdown text in step, so that an ad's countdown area
 * shows either a formatted remaining time or only the skip control. One of the bind methods must
 * run first: each looks up child views by name in a virtual-view tree, hides them, and keeps the
 * ones it finds. The public update methods then switch the visibility of the kept views and
 * rewrite the text. The update methods read two shared flags: one blocks updates, and the other
 * picks the compact text path over the formatted one.
 */
package com.vivo.mobilead.unified.base.countdown.view;

import com.common.decrypt_string;
import com.vivo.advv.vaf.virtualview.core.ViewBase;
import com.vivo.advv.vaf.virtualview.view.line.NativeLine;
import com.vivo.advv.vaf.virtualview.view.text.NativeText;

/**
 * 倒计时控件统一管理器，负责跳过按钮、分隔线与倒计时文本的可见性与更新。
 * 可见性取值：1 为可见，2 为隐藏。
 */
public class CountdownController {

    private ViewBase container;
    private NativeText countdownText;
    private NativeLine dividerLine;
    private ViewBase skipView;
    /**
     * While true, the guarded public methods return without touching any view; showText, hideAll,
     * hideText, setSkipClickable and setCountdownText ignore it.
     */
    private boolean disabled = false;
    /**
     * Selects the plain-number path in setCountdown and the skip-and-line path in updateLayout
     * instead of the full layout.
     */
    private boolean compactMode = false;

    /**
     * Fallback when no time is left: only the skip control stays visible. Each view is checked
     * first, so a view already in the target state gets no call.
     */
    private void hideCountdownShowSkip() {
        if (countdownText != null && countdownText.getVisibility() != 2) {
            countdownText.setVisibility(2);
        }
        if (dividerLine != null && dividerLine.getVisibility() != 2) {
            dividerLine.setVisibility(2);
        }
        if (skipView != null) {
            if (skipView.getVisibility() != 1) {
                skipView.setVisibility(1);
            }
        }
    }

    private void showSkipAndLine() {
        if (skipView != null && skipView.getVisibility() != 1) {
            skipView.setVisibility(1);
        }
        // The divider is shown only when the countdown text is already visible, so it never stands
        // beside a hidden text.
        if (countdownText != null && countdownText.getVisibility() == 1) {
            if (dividerLine != null && dividerLine.getVisibility() != 1) {
                dividerLine.setVisibility(1);
            }
        }
    }

    private void showAll() {
        if (countdownText != null && countdownText.getVisibility() != 1) {
            countdownText.setVisibility(1);
        }
        if (dividerLine != null && dividerLine.getVisibility() != 1) {
            dividerLine.setVisibility(1);
        }
        if (skipView != null && skipView.getVisibility() != 1) {
            skipView.setVisibility(1);
        }
    }

    private void showDefaultText() {
        if (countdownText != null) {
            // The fixed text is set and all three views are shown without checking their current
            // state.
            countdownText.setText(decrypt_string.decrypt(new int[]{55313, 98631, 101024, 99811, 103962, 101312}));
            countdownText.setVisibility(1);
        }
        if (dividerLine != null) {
            dividerLine.setVisibility(1);
        }
        if (skipView != null) {
            skipView.setVisibility(1);
        }
        if (container != null && container.getVisibility() != 1) {
            container.setVisibility(1);
        }
    }

    /**
     * A view that is not found, or the line or text that has the wrong type, leaves its field
     * unchanged, so later calls skip that view.
     */
    public void bindViews(ViewBase root) {
        ViewBase skip = root.findViewBaseByName(decrypt_string.decrypt(new int[]{1666, 240, 231, 245, 227, 240, 230, 193, 238, 237, 241, 231}));
        if (skip != null) {
            skip.setVisibility(2);
            this.skipView = skip;
        }

        ViewBase line = root.findViewBaseByName(decrypt_string.decrypt(new int[]{20897, 211, 196, 214, 192, 211, 197, 226, 205, 206, 210, 196, 229, 200, 215, 200, 197, 196, 211}));
        if (line instanceof NativeLine) {
            line.setVisibility(2);
            this.dividerLine = (NativeLine) line;
        }

        ViewBase countdown = root.findViewBaseByName(decrypt_string.decrypt(new int[]{34057, 123, 108, 126, 104, 123, 109, 74, 102, 124, 103, 125, 77, 102, 126, 103}));
        if (countdown instanceof NativeText) {
            countdown.setVisibility(2);
            NativeText text = (NativeText) countdown;
            this.countdownText = text;
        }
    }

    /**
     * Binds only the skip and text views; the divider field keeps whatever an earlier bindViews
     * stored.
     */
    public void bindMinimalViews(ViewBase root) {
        ViewBase skip = root.findViewBaseByName(decrypt_string.decrypt(new int[]{56336, 115, 124, 127, 99, 117}));
        if (skip != null) {
            skip.setVisibility(2);
            this.skipView = skip;
        }
        ViewBase countdown = root.findViewBaseByName(decrypt_string.decrypt(new int[]{53613, 14, 1, 2, 30, 8, 57, 8, 21, 25}));
        if (countdown instanceof NativeText) {
            countdown.setVisibility(2);
            NativeText text = (NativeText) countdown;
            this.countdownText = text;
        }
    }

    public boolean isSkipVisible() {
        return skipView != null && skipView.getVisibility() == 1;
    }

    public void resetToSkip() {
        if (disabled) {
            return;
        }
        hideCountdownShowSkip();
        if (container != null && container.getVisibility() != 1) {
            container.setVisibility(1);
        }
    }

    public void updateLayout() {
        if (disabled) {
            return;
        }
        if (compactMode) {
            showSkipAndLine();
        } else {
            showAll();
            if (container != null && container.getVisibility() != 1) {
                container.setVisibility(1);
            }
        }
    }

    public void showText() {
        if (countdownText != null) {
            countdownText.setVisibility(1);
        }
    }

    public void showDefault() {
        if (disabled) {
            return;
        }
        showDefaultText();
    }

    public void hideAll() {
        if (skipView != null) {
            skipView.setVisibility(2);
        }
        if (countdownText != null) {
            countdownText.setVisibility(2);
        }
        if (dividerLine != null) {
            dividerLine.setVisibility(2);
        }
    }

    public void hideText() {
        if (countdownText != null) {
            countdownText.setVisibility(2);
        }
    }

    /**
     * In both modes, a negative duration or countdown leaves the views unchanged.
     */
    public void setCountdown(long duration, long countdown, String countdownContent) {
        if (disabled) {
            return;
        }
        if (compactMode) {
            updateRemaining(duration, countdown);
        } else {
            updateCountdown(duration, countdown, countdownContent);
        }
        if (container != null && container.getVisibility() != 1) {
            container.setVisibility(1);
        }
    }

    private void updateCountdown(long duration, long countdown, String countdownContent) {
        if (duration >= 0 && countdown >= 0) {
            // Example: duration 5000 and countdown 2000 give 3000 for the format. Countdown 6000
            // gives -1000, which hides the text and shows only the skip view.
            long remaining = duration - countdown;
            if (remaining < 0) {
                hideCountdownShowSkip();
            } else {
                // countdownContent must contain a format specifier that accepts a long, such as
                // %d; a null or mismatched pattern makes String.format throw.
                setCountdownText(String.format(countdownContent, remaining));
                if (skipView != null && dividerLine != null) {
                    // The divider appears only when the skip view is already visible, because this
                    // path never shows the skip view itself.
                    if (skipView.getVisibility() == 1 && dividerLine.getVisibility() != 1) {
                        dividerLine.setVisibility(1);
                    }
                }
            }
        }
    }

    private void updateRemaining(long duration, long countdown) {
        if (duration < 0 || countdown < 0) {
            return;
        }
        // Writes the bare difference with no format and no check for a negative result: 10 and 3
        // give "7".
        setCountdownText(String.valueOf(duration - countdown));
        if (skipView != null) {
            // Unlike the formatted path, this path forces the skip view visible on every tick.
            skipView.setVisibility(1);
            if (dividerLine != null && dividerLine.getVisibility() != 1) {
                dividerLine.setVisibility(1);
            }
        }
    }

    public void setSkipClickable(boolean clickable) {
        // Clickability is set on the underlying native view, which may be null before the view is
        // rendered.
        if (skipView != null && skipView.getNativeView() != null) {
            skipView.getNativeView().setClickable(clickable);
        }
    }

    public void setCountdownText(String text) {
        // A null text is ignored, so the view keeps its old text and visibility.
        if (text == null) {
            return;
        }
        if (countdownText != null) {
            if (countdownText.getVisibility() != 1) {
                countdownText.setVisibility(1);
            }
            countdownText.setText(text);
        }
        if (container != null && container.getVisibility() != 1) {
            container.setVisibility(1);
        }
    }
}
