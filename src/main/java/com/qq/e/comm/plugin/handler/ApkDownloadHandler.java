/*
 * Chain handler and confirm callback for APK downloads whose own methods forward to gdtadv, each
 * with a fixed index, passing the receiver and arguments and casting the return.
 * ApkDownloadRunnable holds the visible download flow. It reads the cached download parameters and
 * checks the loader's result code. It then either shows a failure tip and reports, or builds a
 * task, shows a tip with download info and launches the task through ApkManagerClient. The static
 * methods ending in Of take the handler explicitly so the nested runnable can reach the private
 * members.
 */
package com.qq.e.comm.plugin.handler;

import com.qq.e.comm.plugin.apkmanager.ApkDownloadTask;
import com.qq.e.comm.plugin.apkmanager.ApkManagerClient;
import com.qq.e.comm.plugin.stat.StatReporter;
import com.qq.e.comm.plugin.addata.AdDetail;
import com.qq.e.comm.plugin.intent.dialog.ConfirmCallback;
import com.qq.e.comm.plugin.intent.dialog.ConfirmHandler;

import yaq.gdtadv;

class ApkDownloadHandler
  implements ChainHandler, ConfirmCallback
{
  private AdContext loader;
  private boolean cancelled;
  private Boolean confirmed;
  private String apkUrl;
  private int state;
  private int pendingCount;
  private AdDetail response;
  private ConfirmHandler listener;
  
  /**
   * Private methods forward with 0 as the second argument and this as the receiver.
   */
  private ApkDownloadTask buildTask(DownloadParams paramDownloadParams)
  {
    return (ApkDownloadTask)gdtadv.getobjresult(102, 0, this, paramDownloadParams);
  }
  
  /**
   * Static accessors forward with 1 as the second argument and the given handler as the receiver;
   * ApkDownloadRunnable only calls these.
   */
  static ApkDownloadTask buildTaskOf(ApkDownloadHandler paramApkDownloadHandler, DownloadParams paramDownloadParams)
  {
    return (ApkDownloadTask)gdtadv.getobjresult(103, 1, paramApkDownloadHandler, paramDownloadParams);
  }
  
  static AdDetail queryDownloadInfoOf(ApkDownloadHandler paramApkDownloadHandler, String paramString, Integer paramInteger)
  {
    return (AdDetail)gdtadv.getobjresult(104, 1, paramApkDownloadHandler, paramString, paramInteger);
  }
  
  private AdDetail queryDownloadInfo(String paramString, Integer paramInteger)
  {
    return (AdDetail)gdtadv.getobjresult(105, 0, this, paramString, paramInteger);
  }
  
  static DownloadParams getCachedApkInfoOf(ApkDownloadHandler paramApkDownloadHandler)
  {
    return (DownloadParams)gdtadv.getobjresult(106, 1, paramApkDownloadHandler);
  }
  
  private boolean checkStatus(int paramInt)
  {
    return gdtadv.getZresult(107, 0, this, paramInt);
  }
  
  private boolean isValidUrl(String paramString)
  {
    return gdtadv.getZresult(108, 0, this, paramString);
  }
  
  static AdContext loaderOf(ApkDownloadHandler paramApkDownloadHandler)
  {
    return (AdContext)gdtadv.getobjresult(109, 1, paramApkDownloadHandler);
  }
  
  private void init()
  {
    gdtadv.getVresult(110, 0, this);
  }
  
  private boolean checkCode(int paramInt)
  {
    return gdtadv.getZresult(111, 0, this, paramInt);
  }
  
  private boolean checkPackage(String paramString)
  {
    return gdtadv.getZresult(112, 0, this, paramString);
  }
  
  static ConfirmHandler listenerOf(ApkDownloadHandler paramApkDownloadHandler)
  {
    return (ConfirmHandler)gdtadv.getobjresult(113, 1, paramApkDownloadHandler);
  }
  
  private void startDownload()
  {
    gdtadv.getVresult(114, 0, this);
  }
  
  static int stateOf(ApkDownloadHandler paramApkDownloadHandler)
  {
    return gdtadv.getIresult(115, 1, paramApkDownloadHandler);
  }
  
  private DownloadParams getCachedApkInfo()
  {
    return (DownloadParams)gdtadv.getobjresult(116, 0, this);
  }
  
  private DownloadParams getApkInfo()
  {
    return (DownloadParams)gdtadv.getobjresult(117, 0, this);
  }
  
  private void cleanUp()
  {
    gdtadv.getVresult(118, 0, this);
  }
  
  /**
   * The ConfirmCallback methods forward in the same way, each with its own index.
   */
  @Override
  public void onShowResult(boolean paramBoolean)
  {
    gdtadv.getVresult(119, 0, this, paramBoolean);
  }
  
  @Override
  public boolean canHandle(AdContext paramAdContext)
  {
    return gdtadv.getZresult(120, 0, this, paramAdContext);
  }
  
  /**
   * AbstractHandlerChain stops at the first handler whose handle returns true, so this boolean
   * decides whether later handlers run.
   */
  @Override
  public boolean handle(AdContext paramAdContext, ConfirmHandler paramConfirmHandler)
  {
    return gdtadv.getZresult(121, 0, this, paramAdContext, paramConfirmHandler);
  }
  
  @Override
  public void onDismissResult(boolean paramBoolean)
  {
    gdtadv.getVresult(122, 0, this, paramBoolean);
  }
  
  @Override
  public void onCancel()
  {
    gdtadv.getVresult(123, 0, this);
  }
  
  @Override
  public boolean onConfirm()
  {
    return gdtadv.getZresult(124, 0, this);
  }
  
  /**
   * Runs one download attempt for its owner handler.
   */
  static class ApkDownloadRunnable
    implements Runnable
  {
    final ApkDownloadHandler owner;
    
    ApkDownloadRunnable(ApkDownloadHandler paramApkDownloadHandler)
    {
      this.owner = paramApkDownloadHandler;
    }
    
    @Override
    public void run()
    {
      // The parameters are fetched before the result check, though they are used only when the
      // check passes.
      ApkDownloadHandler.DownloadParams localDownloadParams = ApkDownloadHandler.getCachedApkInfoOf(this.owner);
      // Only code 200 counts as success here; any other code, including redirect codes, takes the
      // failure path.
      if (ApkDownloadHandler.loaderOf(this.owner).getResult().code != 200)
      {
        // The listener may be null; then no tip is shown, but the report below is still sent.
        if (ApkDownloadHandler.listenerOf(this.owner) != null) {
          ApkDownloadHandler.listenerOf(this.owner).showFailTip();
        }
        // Event 1100702 is reported with the loader's report params and the value 6.
        StatReporter.reportCode(1100702, ApkDownloadHandler.loaderOf(this.owner).reportParams, Integer.valueOf(6), null);
        return;
      }
      ApkDownloadTask localApkDownloadTask = ApkDownloadHandler.buildTaskOf(this.owner, localDownloadParams);
      if (ApkDownloadHandler.listenerOf(this.owner) != null) {
        // Download info is looked up with the task's URL and the owner's current state from
        // stateOf.
        ApkDownloadHandler.listenerOf(this.owner).showTip(ApkDownloadHandler.queryDownloadInfoOf(this.owner, localApkDownloadTask.getDownloadUrl(), Integer.valueOf(ApkDownloadHandler.stateOf(this.owner))));
      }
      ApkManagerClient.getInstance().launchTask(localApkDownloadTask);
    }
  }
  
  /**
   * Package name and download URL, fixed at construction; the static accessors read the fields
   * directly.
   */
  static class DownloadParams
  {
    private final String pkgName;
    private final String downloadUrl;
    
    public DownloadParams(String pkgName, String downloadUrl)
    {
      this.pkgName = pkgName;
      this.downloadUrl = downloadUrl;
    }
    
    static String downloadUrlOf(DownloadParams paramDownloadParams)
    {
      return paramDownloadParams.downloadUrl;
    }
    
    static String pkgNameOf(DownloadParams paramDownloadParams)
    {
      return paramDownloadParams.pkgName;
    }
  }
}
