package com.vivo.mobilead.antifraud;

import java.util.Set;

/**
 * The anti-fraud entry point's state that the collectors read: the options the media set and the
 * callback that receives the server-given id. Both stay null until the entry point sets them.
 */
public final class VivoAntiFraud {

    public static VivoOption option;

    private static IDeviceIdCallback serverIdCallback;

    private VivoAntiFraud() {
    }

    public static IDeviceIdCallback getServerIdCallback() {
        return serverIdCallback;
    }

    /** Receives the device id the server gave, or the error code of the request. */
    public interface IDeviceIdCallback {
        void onSuccess(String id);

        void onError(int code);
    }

    /** What the media set up anti-fraud with. */
    public static final class VivoOption {
        private String mediaId;
        private String appId;
        private String appKey;
        private String deviceId;
        private Set<String> optionSet;
        private boolean requestEnabled;
        private boolean fullCollect;

        public String getMediaId() {
            return mediaId;
        }

        public String getAppId() {
            return appId;
        }

        public String getAppKey() {
            return appKey;
        }

        public String getDeviceId() {
            return deviceId;
        }

        /** Switches the media turned off; null when none. */
        public Set<String> getOptionSet() {
            return optionSet;
        }

        public boolean isRequestEnabled() {
            return requestEnabled;
        }

        public boolean isFullCollect() {
            return fullCollect;
        }
    }
}
