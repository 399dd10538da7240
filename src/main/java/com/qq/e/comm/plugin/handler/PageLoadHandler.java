/*
 * Chain handler that loads a page over HTTP; its own methods forward to gdtadv with fixed indexes.
 * PageLoadFuture turns the HTTP response future into a single stored LoadResult, using negative
 * codes for failures. It also reports timing and results. On success it flushes ReportQueue, and
 * on failure it queues the request. buildResultOf and urlOf let the nested future reach
 * buildResult and the url.
 */
package com.qq.e.comm.plugin.handler;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.addata.LoadResult;
import com.qq.e.comm.plugin.intent.dialog.ConfirmHandler;
import com.qq.e.comm.plugin.http.HttpRequest;
import com.qq.e.comm.plugin.http.HttpResponse;
import com.qq.e.comm.plugin.report.queue.ReportQueue;
import com.qq.ads.comm.plugin.util.DebugLog;
import com.qq.ads.comm.plugin.util.NetworkUtil;

import yaq.gdtadv;

class PageLoadHandler
  implements ChainHandler
{
  private String url;
  
  static LoadResult buildResultOf(PageLoadHandler paramPageLoadHandler, HttpResponse paramHttpResponse, AdContext paramAdContext)
  {
    return (LoadResult)gdtadv.getobjresult(143, 1, paramPageLoadHandler, paramHttpResponse, paramAdContext);
  }
  
  private LoadResult buildResult(HttpResponse paramHttpResponse, AdContext paramAdContext)
  {
    return (LoadResult)gdtadv.getobjresult(144, 0, this, paramHttpResponse, paramAdContext);
  }
  
  static String urlOf(PageLoadHandler paramPageLoadHandler)
  {
    return (String)gdtadv.getobjresult(145, 1, paramPageLoadHandler);
  }
  
  private String getPageUrl(AdContext paramAdContext)
  {
    return (String)gdtadv.getobjresult(146, 0, this, paramAdContext);
  }
  
  private String resolveUrl(AdContext paramAdContext, String paramString)
  {
    return (String)gdtadv.getobjresult(147, 0, this, paramAdContext, paramString);
  }
  
  private String buildCacheKey(AdContext paramAdContext, String paramString)
  {
    return (String)gdtadv.getobjresult(148, 0, this, paramAdContext, paramString);
  }
  
  private Future<LoadResult> submitLoad(AdContext paramAdContext, String paramString)
  {
    return (Future)gdtadv.getobjresult(149, 0, this, paramAdContext, paramString);
  }
  
  protected String fetchPage(AdContext paramAdContext, String paramString)
  {
    return (String)gdtadv.getobjresult(150, 0, this, paramAdContext, paramString);
  }
  
  @Override
  public boolean canHandle(AdContext paramAdContext)
  {
    return gdtadv.getZresult(151, 0, this, paramAdContext);
  }
  
  @Override
  public boolean handle(AdContext paramAdContext, ConfirmHandler paramConfirmHandler)
  {
    return gdtadv.getZresult(152, 0, this, paramAdContext, paramConfirmHandler);
  }
  
  /**
   * get is synchronized and stores its result, so the first caller does the wait and the
   * reporting. Later callers get the same LoadResult, failed or not, with no second report and no
   * retry.
   */
  static class PageLoadFuture
    implements Future<LoadResult>
  {
    final PageLoadHandler handler;
    final Future future;
    private LoadResult result;
    final AdContext context;
    final HttpRequest request;
    
    PageLoadFuture(PageLoadHandler paramPageLoadHandler, Future paramFuture, AdContext paramAdContext, HttpRequest paramHttpRequest)
    {
      this.handler = paramPageLoadHandler;
      this.future = paramFuture;
      this.context = paramAdContext;
      this.request = paramHttpRequest;
    }
    
    @Override
    public LoadResult get()
    {
      // The no-argument get waits at most context.timeoutSeconds seconds instead of blocking
      // without limit.
      return get(this.context.timeoutSeconds, TimeUnit.SECONDS);
    }
    
    @Override
    public LoadResult get(long timeout, TimeUnit paramTimeUnit)
    {
      synchronized (this)
      {
        if (this.result != null) {
          return this.result;
        }
        int i;
        try
        {
          long l = System.currentTimeMillis();
          // The timeout applies to this call's wait on the wrapped future.
          HttpResponse localHttpResponse = (HttpResponse)this.future.get(timeout, paramTimeUnit);
          // This duration is reported whenever the wait returns, even with a null response, but
          // not when it throws.
          ReportHelper.reportDuration(2300009, l, this.context);
          // Failure codes: -5003 interrupted, -5004 timed out, -5005 the request task threw, -5006
          // a null response or any other throwable.
          if (localHttpResponse == null)
          {
            i = -5006;
          }
          else
          {
            this.result = PageLoadHandler.buildResultOf(this.handler, localHttpResponse, this.context);
            i = 0;
          }
        }
        catch (InterruptedException localInterruptedException)
        {
          i = -5003;
        }
        catch (TimeoutException localTimeoutException)
        {
          i = -5004;
        }
        catch (ExecutionException localExecutionException)
        {
          i = -5005;
        }
        catch (Throwable localThrowable)
        {
          i = -5006;
        }
        if (i == 0) {
          DebugLog.log(decrypt_string.decrypt(new int[] { 2378,105,41,38,35,41,33,24,47,57,105 }), decrypt_string.decrypt(new int[] { 45171,1,22,0,3,73,86,0 }), PageLoadHandler.urlOf(this.handler));
        } else {
          DebugLog.log(decrypt_string.decrypt(new int[] { 27436,15,79,64,69,79,71,126,73,95,15 }), decrypt_string.decrypt(new int[] { 11883,25,14,24,27,75,86,86,75,5,30,7,7,71,14,25,25,4,25,40,4,15,14,81,78,24 }), i);
        }
        // result is still null on every failure path, and also if buildResult returned null. The
        // code is then reported and a LoadResult carrying it is stored, so later calls return it.
        if (this.result == null)
        {
          ReportHelper.reportResult(Boolean.TRUE, i, this.context);
          this.result = new LoadResult(i);
        }
        // Example: code 200 or a redirect code flushes the queue. Otherwise the request's URL and
        // query are queued with the HTTP code when a response arrived (such as 404), or with the
        // negative code (such as -5004 after a timeout).
        if ((i == 0) && ((this.result.code == 200) || (NetworkUtil.isRedirectCode(this.result.code)))) {
          ReportQueue.flushAll();
        } else {
          ReportQueue.add(this.context.adData, this.request.getUrl(), this.request.getQueryParameters(), i == 0 ? this.result.code : i);
        }
        return this.result;
      }
    }
    
    @Override
    public boolean cancel(boolean paramBoolean)
    {
      // cancel and the state queries act on the wrapped future only; they do not clear a stored
      // result.
      return this.future.cancel(paramBoolean);
    }
    
    @Override
    public boolean isCancelled()
    {
      return this.future.isCancelled();
    }
    
    @Override
    public boolean isDone()
    {
      return this.future.isDone();
    }
  }
}
