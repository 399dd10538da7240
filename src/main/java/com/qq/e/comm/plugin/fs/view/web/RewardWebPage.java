package com.qq.e.comm.plugin.fs.view.web;

import com.qq.e.comm.plugin.webview.RewardListener;

/** A full-screen page's web page that is told the ad's reward (FullScreenVideoPage's reward callback). */
public interface RewardWebPage extends RewardListener {
}
