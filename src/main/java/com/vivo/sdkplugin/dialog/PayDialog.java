/*
 * Chooses and runs one of two payment prompts based on a mode value in the popup params, and
 * reports each outcome to AuthVerifier as success or a numeric failure code. PayDialog reads the
 * mode, records a report event, builds either PayConfirmDialog or BrowserPromptDialog into its
 * dialog field, and links that dialog's cancel to closing the popup; an unknown mode closes at
 * once with failure 107. The confirm path fetches payment info for the current order and starts
 * payment through the SDK proxy client. The browser path opens a fixed page, guarded by
 * actionPending, which onDismissed clears.
 */
package com.vivo.sdkplugin.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;

import com.common.decrypt_string;
import com.vivo.sdkplugin.command.PendingPayStore;
import com.vivo.sdkplugin.request.PayInfoRequest;
import com.vivo.unionsdk.auth.AuthVerifier;
import com.vivo.unionsdk.auth.PayInfoFetcher;
import com.vivo.unionsdk.client.loader.SdkManager;
import com.vivo.unionsdk.open.OrderResultInfo;
import com.vivo.unionsdk.open.VivoPayCallback;
import com.vivo.unionsdk.open.VivoPayInfo;
import com.vivo.unionsdk.v.ReportClient;
import com.vivo.unionsdk.ui.BasePopup;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;

import java.util.Map;

public class PayDialog extends BasePopup {

    /**
     * The child dialog currently shown. It stays null when the mode was not recognised, which
     * showDialog and onDismissed both check.
     */
    private BaseDialog dialog;

    public PayDialog(Activity activity, Map<String, String> params) {
        super(activity, params);
    }

    /**
     * Shared forwarder used by both child dialogs to record button and back-key events.
     */
    public static void reportEvent(Context context, String event, String type) {
        ReportClient.reportEvent(context, event, type);
    }

    @Override
    public boolean shouldShow() {
        LOG.d(decrypt_string.decrypt(new int[]{37906, 83, 103, 102, 122, 119, 124, 102, 123, 113, 60, 83, 103, 102, 122, 119, 124, 102, 123, 113, 86, 123, 115, 126, 125, 117, 83, 113, 102, 123, 100, 123, 102, 107}), decrypt_string.decrypt(new int[]{18712, 119, 118, 90, 121, 123, 115, 72, 106, 125, 107, 107, 125, 124}));
        // Unlike the other notices, whether to display is left to the base popup's decision.
        return super.shouldShow();
    }

    @Override
    protected void showDialog() {
        super.showDialog();
        String mode = params.get(decrypt_string.decrypt(new int[]{38502, 18, 31, 22, 3}));
        String message = decrypt_string.decrypt(new int[]{58090, 133, 132, 169, 152, 143, 139, 158, 143, 202, 158, 147, 154, 143, 202, 215, 202}) + mode;
        LOG.d(decrypt_string.decrypt(new int[]{41929, 136, 188, 189, 161, 172, 167, 189, 160, 170, 231, 136, 188, 189, 161, 172, 167, 189, 160, 170, 141, 160, 168, 165, 166, 174, 136, 170, 189, 160, 191, 160, 189, 176}), message);
        // String.valueOf turns a missing mode into the text null, so the equals checks below never
        // throw; that case falls through to the failure branch.
        String modeKey = String.valueOf(mode);
        if (modeKey.equals(decrypt_string.decrypt(new int[]{18533, 87}))) {
            ReportClient.reportEvent(activity, decrypt_string.decrypt(new int[]{46334, 204, 199, 206}), new String[0]);
            dialog = new PayConfirmDialog(activity);
        } else if (modeKey.equals(decrypt_string.decrypt(new int[]{43878, 87}))) {
            ReportClient.reportEvent(activity, decrypt_string.decrypt(new int[]{39491, 113, 123, 123}), new String[0]);
            dialog = new BrowserPromptDialog(activity);
        } else {
            // No dialog is created for any other mode: the popup closes and failure 107 is
            // reported.
            close();
            AuthVerifier.getInstance().notifyFailure(107);
        }

        if (dialog != null) {
            // Every cancel of the child, whether by button, back key or payment callback, also
            // closes this popup; a plain dismiss does not.
            dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    PayDialog.this.close();
                }
            });
            dialog.show();
        }
    }

    @Override
    protected void onDismissed() {
        super.onDismissed();
        LOG.d(decrypt_string.decrypt(new int[]{3774, 255, 203, 202, 214, 219, 208, 202, 215, 221, 144, 255, 203, 202, 214, 219, 208, 202, 215, 221, 250, 215, 223, 210, 209, 217, 255, 221, 202, 215, 200, 215, 202, 199}), decrypt_string.decrypt(new int[]{47962, 53, 52, 8, 63, 41, 46, 59, 40, 46}));
        if (dialog != null) {
            // Clears the child's debounce flag so its guarded button accepts a new tap.
            dialog.resetActionPending();
        }

        // When this params entry equals the given value, a dismissal also closes the popup and
        // reports failure 102.
        if (TextUtils.equals(params.get(decrypt_string.decrypt(new int[]{55515, 175, 162, 171, 190})), decrypt_string.decrypt(new int[]{47924, 5}))) {
            close();
            AuthVerifier.getInstance().notifyFailure(102);
        }
    }

    @Override
    protected int getDialogType() {
        return 1;
    }

    public static class PayConfirmDialog extends BaseDialog {

        public PayConfirmDialog(Context context) {
            super(context);
            setupButtons();
        }

        public void setupButtons() {
            setTitle(decrypt_string.decrypt(new int[]{54018, 89647, 105842, 112742, 105946, 89659, 113978, 110861}));
            setContent(decrypt_string.decrypt(new int[]{27442, 65622, 66826, 67901, 75016, 75242, 124427, 66826, 67901, 103486, 130098, 123571, 124447, 75074, 81724, 67967, 125903, 67937, 78898}));

            setRightButtonText(decrypt_string.decrypt(new int[]{28152, 71475, 81547, 123093, 74632})).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    reportEvent(getContext(), decrypt_string.decrypt(new int[]{63516, 46, 37, 45}), decrypt_string.decrypt(new int[]{43664, 160}));
                    // The dialog is dismissed, not cancelled, before the fetch, so the outer popup
                    // stays open while payment info loads.
                    dismiss();
                    PayInfoRequest builder = new PayInfoRequest();
                    // The request carries the current order parameters held by AuthVerifier; the
                    // caller's package name is passed as the fetch's last argument.
                    builder.setOrderParams(AuthVerifier.getInstance().getOrderParams());
                    PayInfoFetcher.getInstance().fetchPayInfo(builder, new PendingPayStore() {
                        @Override
                        public void onPayInfoLoaded(VivoPayInfo payInfo) {
                            // Without payment info, the flow stops with failure 105, and cancel
                            // closes the outer popup through its listener.
                            if (payInfo == null) {
                                AuthVerifier.getInstance().notifyFailure(105);
                                PayConfirmDialog.this.cancel();
                                return;
                            }

                            // The cast holds because PayDialog builds this dialog with its
                            // Activity.
                            Activity activity = (Activity) PayConfirmDialog.this.getHostContext();
                            LOG.d(decrypt_string.decrypt(new int[]{37985, 32, 20, 21, 9, 4, 15, 21, 8, 2, 79, 32, 20, 21, 9, 4, 15, 21, 8, 2, 37, 8, 0, 13, 14, 6, 32, 2, 21, 8, 23, 8, 21, 24}), decrypt_string.decrypt(new int[]{42575, 111, 62, 58, 42, 61, 54, 31, 46, 54, 8, 46, 34, 42, 0, 61, 43, 42, 61, 6, 33, 41, 32, 111, 60, 58, 44, 44, 42, 60, 60, 111, 46, 33, 43, 111, 40, 32, 111, 44, 46, 60, 39, 38, 42, 61, 111, 59, 46, 45, 111, 110}));
                            SdkManager.getInstance().getProxyClient().payV2(activity, payInfo, new VivoPayCallback() {
                                @Override
                                public void onVivoPayResult(int c, OrderResultInfo data) {
                                    // Result 0 counts as success; any other code is passed on
                                    // unchanged as the failure code.
                                    if (c == 0) {
                                        AuthVerifier.getInstance().notifySuccess();
                                    } else {
                                        AuthVerifier.getInstance().notifyFailure(c);
                                    }
                                    // cancel still fires the cancel listener after the earlier
                                    // dismiss, so the outer popup closes once payment returns.
                                    PayConfirmDialog.this.cancel();
                                }
                            });

                        }
                    }, getContext().getPackageName());
                }
            });

            setLeftButtonText(decrypt_string.decrypt(new int[]{32638, 76968, 70390})).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    reportEvent(getContext(), decrypt_string.decrypt(new int[]{2703, 189, 182, 190}), decrypt_string.decrypt(new int[]{19332, 181}));
                    // Declining cancels first, which closes the popup, and then reports failure
                    // 106.
                    cancel();
                    AuthVerifier.getInstance().notifyFailure(106);
                }
            });

            LOG.d(decrypt_string.decrypt(new int[]{7572, 213, 225, 224, 252, 241, 250, 224, 253, 247, 186, 213, 225, 224, 252, 241, 250, 224, 253, 247, 208, 253, 245, 248, 251, 243, 213, 247, 224, 253, 226, 253, 224, 237}), decrypt_string.decrypt(new int[]{8490, 109, 75, 71, 79, 104, 95, 83, 110, 67, 75, 70, 69, 77, 10, 89, 66, 69, 93, 10}));
        }

        @Override
        public void onBackPressed() {
            // The default back handling cancels the dialog, which closes the popup. The event and
            // failure 106 follow, matching the decline button.
            super.onBackPressed();
            reportEvent(getContext(), decrypt_string.decrypt(new int[]{13212, 174, 165, 173}), decrypt_string.decrypt(new int[]{14851, 49}));
            AuthVerifier.getInstance().notifyFailure(106);
        }
    }

    public static class BrowserPromptDialog extends BaseDialog {

        public BrowserPromptDialog(Context context) {
            super(context);
            setupButtons();
        }

        public void setupButtons() {
            setTitle(decrypt_string.decrypt(new int[]{30106, 75339, 67114, 69674, 67538, 70326}));
            setContent(decrypt_string.decrypt(new int[]{44869, 122973, 130131, 115069, 118090, 123293, 74364, 130522, 77752, 86089, 117909, 130050, 121453, 118130, 122902, 79305}));
            setRightButtonText(decrypt_string.decrypt(new int[]{48604, 121640, 120940})).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Ignores repeat taps until PayDialog.onDismissed calls resetActionPending, so
                    // the browser opens at most once per reset.
                    if(actionPending) return;
                    actionPending = true;
                    reportEvent(getContext(), decrypt_string.decrypt(new int[]{47702, 100, 110, 111}), decrypt_string.decrypt(new int[]{58051, 243}));
                    // Needs the host context to be an Activity; the dialog stays up while the
                    // browser page opens.
                    Helpers.openByBrowser((Activity) getHostContext(), decrypt_string.decrypt(new int[]{60586, 194, 222, 222, 218, 217, 144, 133, 133, 222, 197, 218, 195, 201, 132, 220, 195, 220, 197, 132, 201, 197, 199, 132, 201, 196, 133, 192, 197, 195, 196, 222, 133, 254, 250, 153, 152, 207, 199, 153, 205, 200, 217, 195, 200, 195, 154, 133, 195, 196, 206, 207, 210, 132, 194, 222, 199, 198}));
                }
            });
            setLeftButtonText(decrypt_string.decrypt(new int[]{29575, 73809, 73231})).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    reportEvent(getContext(), decrypt_string.decrypt(new int[]{50671, 221, 215, 214}), decrypt_string.decrypt(new int[]{15527, 150}));
                    // Failure 101 is reported before cancel, the reverse of the confirm dialog's
                    // decline order.
                    AuthVerifier.getInstance().notifyFailure(101);
                    cancel();
                }
            });

            LOG.d(decrypt_string.decrypt(new int[]{2611, 114, 70, 71, 91, 86, 93, 71, 90, 80, 29, 114, 70, 71, 91, 86, 93, 71, 90, 80, 119, 90, 82, 95, 92, 84, 114, 80, 71, 90, 69, 90, 71, 74}), decrypt_string.decrypt(new int[]{5679, 122, 95, 75, 78, 91, 74, 121, 74, 93, 92, 70, 64, 65, 107, 70, 78, 67, 64, 72, 15, 92, 71, 64, 88, 15}));
        }

        @Override
        public void onBackPressed() {
            super.onBackPressed();
            reportEvent(getContext(), decrypt_string.decrypt(new int[]{17255, 85, 94, 86}), decrypt_string.decrypt(new int[]{49074, 128}));
            // Back behaves like the left button: the default handling cancels the dialog and
            // failure 101 is reported.
            AuthVerifier.getInstance().notifyFailure(101);
        }
    }
}
