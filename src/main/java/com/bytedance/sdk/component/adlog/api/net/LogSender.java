package com.bytedance.sdk.component.adlog.api.net;

/** Sends the ad log uploader's payloads; the host's adapter makes it over its own network client. */
public interface LogSender {
}
