/*
 * Runs three ad-loading chains for one ad position and turns their outcomes into one result for a
 * LoadListener. A CompetitionChain over the extra items fills the primary slot, a WaterfallChain
 * over the banner items fills the secondary slot, and a SequentialAdLoader over the plain items
 * fills the fallback slot. start arms a main-thread timeout that pushes every chain to finish, and
 * register hands each incoming AdRequest to all three chains. Subclasses store chain results in
 * the slot fields and call prepareSelection, which either hands off to the waterfall chain or
 * settles through chooseResult.
 */
package com.qq.e.comm.plugin.chainloader;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.ad.queue.AdLoader;
import com.qq.e.comm.plugin.ad.queue.CompetitionChain;
import com.qq.e.comm.plugin.ad.queue.SequentialAdLoader;
import com.qq.e.comm.plugin.ad.queue.WaterfallChain;
import com.qq.e.comm.plugin.bidding.report.NoticeUrlReporter;
import com.qq.e.comm.plugin.config.AdItem;
import com.qq.e.comm.plugin.config.AdPosition;
import com.qq.e.comm.plugin.config.AdRequest;
import com.qq.e.comm.plugin.stat.StatReporter;
import com.qq.ads.comm.plugin.util.Logger;
import com.qq.ads.comm.plugin.util.BiddingReportUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Each chain gets this object in the constructor as its callback, so chains fetch ads through
 * getAd and report losses and the secondary outcome through the overrides below.
 */
public abstract class BaseLoader<T> implements AdLoader<T> {
  protected List<AdItem> adList;
  protected List<AdItem> bidList;
  protected List<AdItem> candidateList;
  protected final CompetitionChain<T> cacheLoader;
  protected final SequentialAdLoader<T> preloadLoader;
  protected final WaterfallChain<T> refreshLoader;
  protected final List<AdItem> allAds;
  protected LoadListener<T> listener;
  protected T primaryResult;
  protected T secondaryResult;
  protected T fallbackResult;
  protected AdItem primaryAd;
  protected AdItem secondaryAd;
  protected AdItem fallbackAd;
  /**
   * Set by subclasses when the competition chain (primary) or waterfall chain (secondary) reports.
   */
  protected boolean primaryReady;
  protected boolean secondaryReady;
  /**
   * Priority of each slot's ad, or -1 when its chain reported no ad; both stay at the int default
   * 0 until their chain reports, and subclasses feed them to preloadLoader.configure.
   */
  protected int primaryBest;
  protected int secondaryBest;
  protected Handler mainHandler = new Handler(Looper.getMainLooper());

  /**
   * Used only as the Handler token, so notifyResult can remove the pending timeout without
   * touching other posts on the main looper.
   */
  private final Object lock = new Object();
  /**
   * Read from config.getType() and used by scheduleTimeout as a millisecond delay.
   */
  protected int timeoutMs;
  protected int pageSize;
  protected int pageLimit;
  protected int threshold;
  protected int minCount;
  /**
   * Filled by prepareSelection with -1 for an empty slot; primary and secondary use getPriority,
   * but fallback uses getSequence.
   */
  private int primaryScore;
  private int secondaryScore;
  private int fallbackScore;
  /**
   * Chosen by prepareSelection and read by reportScores to decide which score it sends.
   */
  private boolean useSecondary;
  /**
   * True from start until prepareSelection; volatile because the timeout runnable reads it on the
   * main thread.
   */
  private volatile boolean running;

  public BaseLoader(AdPosition config, LoadListener<T> listener) {
    this.adList = config.getItems();
    this.bidList = config.getExtraItems();
    this.candidateList = config.getBannerItems();
    this.timeoutMs = config.getType();
    this.pageSize = config.getDelay();
    this.pageLimit = config.getMaxCount();
    this.threshold = config.getInterval();
    this.minCount = config.getMode();
    this.listener = listener;
    this.cacheLoader = new CompetitionChain<>(bidList, pageSize, this);
    this.preloadLoader = new SequentialAdLoader<>(adList, threshold, minCount, this);
    this.refreshLoader = new WaterfallChain<>(candidateList, pageSize, pageLimit, config.getName(), this);
    this.allAds = new ArrayList<>();
  }

  /**
   * Removes the pending timeout before telling the listener, so the timeout cannot make the chains
   * finish after a result was delivered.
   */
  private void notifyResult(T result, AdItem ad, List<AdItem> items, AdItem altAd) {
    Logger.logArgs(decrypt_string.decrypt(new int[]{51687, 170, 180, 163, 172, 199, 171, 136, 134, 131, 180, 147, 149, 134, 147, 130, 128, 158, 199, 129, 142, 137, 142, 148, 143, 199, 134, 131, 134, 151, 147, 130, 149, 221, 199}) + result + decrypt_string.decrypt(new int[]{58005, 185, 181, 246, 250, 251, 243, 252, 242, 175, 181}) + ad + decrypt_string.decrypt(new int[]{7177, 37, 41, 111, 96, 123, 122, 125, 69, 102, 122, 108, 74, 102, 103, 111, 96, 110, 51, 41}) + altAd + decrypt_string.decrypt(new int[]{38477, 97, 109, 33, 34, 44, 41, 40, 41, 14, 34, 35, 43, 36, 42, 62, 119, 109}) + items, new Object[0]);
    mainHandler.removeCallbacksAndMessages(lock);
    listener.onBidResult(result, ad, items, altAd);
  }

  /**
   * Ties and the case where both scores are -1 go to primary. Example: fallback 5, primary 5 takes
   * the primary branch; fallback 6, primary 5 makes fallback win, and the cache chain is told of
   * its loss using fallbackAd's sequence and type.
   */
  private void chooseResult() {
    // Cleared before reportScores so it sends max(fallback, primary) rather than the secondary
    // score.
    useSecondary = false;
    reportScores(false);
    Logger.logArgs(decrypt_string.decrypt(new int[]{46468, 201, 215, 192, 207, 164, 200, 235, 229, 224, 215, 240, 246, 229, 240, 225, 227, 253, 164, 243, 229, 240, 225, 246, 226, 229, 232, 232, 212, 246, 237, 231, 225, 190, 164}) + fallbackScore + decrypt_string.decrypt(new int[]{55283, 223, 211, 145, 154, 151, 151, 154, 157, 148, 163, 129, 154, 144, 150, 201, 211}) + primaryScore, new Object[0]);
    if (fallbackScore > primaryScore) {
      if (fallbackAd != null) cacheLoader.reportCompetitionFailure(fallbackAd.getSequence(), fallbackAd.getType());
      notifyResult(fallbackResult, fallbackAd, allAds, null);
      StatReporter.report(1231007, null, Integer.valueOf(2));
      return;
    }
    if (primaryAd != null) {
      cacheLoader.selectWinner(primaryAd);
      BiddingReportUtil.cacheEncodedValue(primaryAd.getAdId(), primaryAd.getPriority());
      StatReporter.report(1231007, null, Integer.valueOf(1));
    } else {
      // With no primary ad, the listener is still notified below, with primaryResult and a null
      // ad.
      StatReporter.report(1231008, null);
    }
    // The alternative ad passed along is the one the sequential loader selected.
    notifyResult(primaryResult, primaryAd, allAds, preloadLoader.getSelectedAd());
  }

  /**
   * Posts at uptimeMillis plus the delay, tagged with lock so notifyResult can cancel it.
   */
  private void scheduleTimeout() {
    // Falls back to 5 seconds when no timeout is configured.
    mainHandler.postAtTime(new Runnable() {
      @Override
      public void run() {
        // Does nothing once prepareSelection has cleared running, so a late timeout does not
        // disturb a finished run.
        if (isRunning()) {
          Logger.logArgs(decrypt_string.decrypt(new int[]{7471, 98, 124, 107, 100, 15, 99, 64, 78, 75, 124, 91, 93, 78, 91, 74, 72, 86, 15, 67, 64, 78, 75, 110, 75, 15, 91, 70, 66, 74, 64, 90, 91}), new Object[0]);
          cacheLoader.onTimeout();
          refreshLoader.onTimeout();
          preloadLoader.onTimeout();
        }
      }
    }, lock, SystemClock.uptimeMillis() + (timeoutMs <= 0 ? 5000 : timeoutMs));
  }

  @Override
  public T getAd(AdItem ad) {
    return listener.bid(ad);
  }

  public void start() {
    // Set before the timeout is posted so the runnable sees an active run.
    running = true;
    scheduleTimeout();
  }

  /**
   * Every request goes to all three chains, in the order competition, sequential, waterfall.
   */
  public void register(AdRequest<T> request) {
    Logger.logArgs(decrypt_string.decrypt(new int[]{4081, 188, 162, 181, 186, 209, 189, 158, 144, 149, 162, 133, 131, 144, 133, 148, 150, 136, 209, 131, 148, 146, 158, 131, 149, 189, 158, 144, 149, 163, 148, 130, 132, 157, 133, 209, 144, 149, 144, 129, 133, 148, 131, 203, 209}) + request.getAd() + decrypt_string.decrypt(new int[]{36129, 13, 1, 77, 78, 64, 69, 114, 85, 64, 85, 68, 27, 1}) + request.getStatus() + decrypt_string.decrypt(new int[]{37898, 38, 42, 104, 99, 110, 110, 99, 100, 109, 73, 101, 121, 126, 48, 42}) + request.getMessage(), new Object[0]);
    cacheLoader.onBidResult(request);
    preloadLoader.onAdResult(request);
    refreshLoader.onResult(request);
  }

  @Override
  public void onStatus(T result, int code) {
    listener.onLoss(result, code);
  }

  @Override
  public void onFailure(T result, int code, String message) {
    listener.onLossWithReason(result, code, message);
  }

  /**
   * Settles the secondary path chosen in prepareSelection; secondaryAd is marked loaded even on
   * failure, and a failure notifies with a null result and ad but still passes allAds.
   */
  @Override
  public void onSecondaryResult(boolean success) {
    if (secondaryAd != null) secondaryAd.setLoaded(true);
    if (success) {
      notifyResult(secondaryResult, secondaryAd, allAds, null);
    } else {
      notifyResult(null, null, allAds, null);
    }
  }

  /**
   * Stops the run, merges every chain's ads into allAds, and scores the slots. Secondary wins ties
   * when its ad exists: secondary 10, primary 10, fallback 3 calls sendWithTimeout and sends
   * nothing to the listener here. Secondary 2, primary 4 goes to chooseResult.
   */
  protected final void prepareSelection() {
    Logger.logArgs(decrypt_string.decrypt(new int[]{15861, 184, 166, 177, 190, 213, 185, 154, 148, 145, 166, 129, 135, 148, 129, 144, 146, 140, 213, 144, 141, 144, 150, 128, 129, 144, 179, 156, 155, 156, 134, 157}), new Object[0]);
    // Cleared first so the timeout runnable becomes a no-op from here on.
    running = false;
    allAds.addAll(cacheLoader.getAds());
    allAds.addAll(preloadLoader.getLoadedAds());
    allAds.addAll(refreshLoader.getAds());
    primaryScore = primaryAd != null ? primaryAd.getPriority() : -1;
    fallbackScore = fallbackAd != null ? fallbackAd.getSequence() : -1;
    secondaryScore = secondaryAd != null ? secondaryAd.getPriority() : -1;
    if (secondaryScore >= primaryScore && secondaryScore >= fallbackScore && secondaryAd != null) {
      useSecondary = true;
      refreshLoader.sendWithTimeout();
      reportScores(false);
      cacheLoader.reportCompetitionFailure(secondaryAd.getSequence(), secondaryAd.getType());
    } else {
      chooseResult();
    }
  }

  /**
   * Sends notice URLs built from the waterfall response, with the winning score as a string.
   * Example: useSecondary false, fallback 7, primary 4 sends "7".
   */
  public void reportScores(boolean success) {
    int score = useSecondary ? secondaryScore : Math.max(fallbackScore, primaryScore);
    NoticeUrlReporter.sendNotices(refreshLoader.getResponse(), secondaryAd, useSecondary, success, String.valueOf(score));
  }

  public boolean isRunning() {
    return running;
  }
}
