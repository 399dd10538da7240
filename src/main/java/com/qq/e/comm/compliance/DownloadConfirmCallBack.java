/*
 * The host's answer to a download-confirmation dialog: confirmed or cancelled.
 */
package com.qq.e.comm.compliance;

public interface DownloadConfirmCallBack {
    void onConfirm();

    void onCancel();
}
