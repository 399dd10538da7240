package com.qq.e.comm.plugin.countdown;

import com.qq.e.comm.plugin.addata.AdData;

/**
 * What the countdown panel tells its controller: the ad it shows is ready, it was closed, it was
 * shown or hidden (the countdown runs only while shown), and the result the countdown reached.
 */
interface CountdownPresenter {
    void onAdReady(AdData adData);

    void onClosed();

    void setPaused(boolean resume);

    void onResult();
}
