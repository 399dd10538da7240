/*
 * Runnable that replaces the player's on-screen text input with a new one built from the captured
 * settings, shows it and tells native code the keyboard configuration changed. The completion
 * semaphore is released in a finally block, so a thread waiting on it is not left blocked by an
 * exception during setup.
 */
package com.unity3d.player;

import com.common.decrypt_string;
import com.unity3d.player.image.SoftInputKind;

import java.util.concurrent.Semaphore;

final class SoftInputSetupTask implements Runnable
{
    /**
     * Player whose mSoftInput field and context are used; targetPlayer is the one handed to the
     * new input view.
     */
    final UnityPlayer player;
    final int inputType;
    final boolean autoCorrect;
    final boolean secure;
    final boolean focusable;
    final String hintText;
    final int maxLength;
    final boolean showSuggestions;
    final boolean immediate;
    final UnityPlayer targetPlayer;
    final boolean multiline;
    final String initialText;
    final Semaphore completion;

    SoftInputSetupTask(UnityPlayer unityPlayer, UnityPlayer targetPlayer, String text, int inputType, boolean multiline, boolean autoCorrect, boolean secure, boolean focusable, String hint, int len, boolean suggestions, boolean immediate, Semaphore completion)
    {
        this.player = unityPlayer;
        this.targetPlayer = targetPlayer;
        this.initialText = text;
        this.inputType = inputType;
        this.multiline = multiline;
        this.autoCorrect = autoCorrect;
        this.secure = secure;
        this.focusable = focusable;
        this.hintText = hint;
        this.maxLength = len;
        this.showSuggestions = suggestions;
        this.immediate = immediate;
        this.completion = completion;
    }

    @Override
    public final void run()
    {
        try
        {
            try
            {
                SoftInputView softInputView;
                // Any existing input is dismissed first so only one input view is active at a
                // time.
                if (this.player.mSoftInput != null)
                {
                    this.player.dismissSoftInput();
                }
                // A resolve result of 2 selects FallbackSoftInputView; any other value selects
                // DefaultSoftInputView.
                this.player.mSoftInput = SoftInputKind.resolve(SoftInputProvider.a()) != 2 ? new DefaultSoftInputView(this.player.mContext, this.targetPlayer) : new FallbackSoftInputView(this.player.mContext,
                        this.targetPlayer);
                this.player.mSoftInput.setup(this.initialText, this.inputType, this.multiline, this.autoCorrect, this.secure, this.focusable, this.hintText, this.maxLength, this.showSuggestions, this.immediate);
                softInputView = this.player.mSoftInput;
                // The callback is given this task and attached before show() is called.
                softInputView.callback = new SoftInputCallback(this);
                softInputView.show();
                this.player.nativeReportKeyboardConfigChanged();
            }
            catch (Exception e)
            {
                // A setup failure is logged and swallowed; mSoftInput may then hold a partly set
                // up view.
                Logger.Log(6, decrypt_string.decrypt(new int[]{ 32336,21,40,51,53,32,36,57,63,62,112,39,56,53,62,112,63,32,53,62,57,62,55,112,3,63,54,36,57,62,32,37,36,112 }) + e);
            }
        }
        finally
        {
            this.completion.release();
        }
    }
}
