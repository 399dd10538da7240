// Stand-in for the Kuaishou ad SDK (com.kwad): told how the exit install dialog ended.
package com.kwad.sdk.api;

public interface KsExitInstallListener {

    void onDialogClose();

    void onInstallClick();
}
