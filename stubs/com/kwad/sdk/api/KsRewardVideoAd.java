// Stand-in for the Kuaishou ad SDK (com.kwad): one loaded ad of this kind, as the SDK hands it to
// its load listener. The media code here only passes it on.
package com.kwad.sdk.api;

public interface KsRewardVideoAd {
}
