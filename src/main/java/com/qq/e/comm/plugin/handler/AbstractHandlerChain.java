/*
 * Runs an ordered list of handler classes against one AdContext. Each class is instantiated fresh,
 * asked canHandle, and if willing asked to handle. The first success also runs a FollowUpHandler
 * and reports the elapsed time. If no handler succeeds, onFailure is called when the context's
 * notifyOnFail is set, and a final flag report is sent. Subclasses fill handlers, and skipPending
 * carries a skip state from a RetryableHandler to later handlers; it is not reset between runs.
 */
package com.qq.e.comm.plugin.handler;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.intent.dialog.ConfirmHandler;
import com.qq.e.comm.plugin.handler.dialog.ConfirmHandlerWrapper;
import com.qq.ads.comm.plugin.util.Logger;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

abstract class AbstractHandlerChain
  implements HandlerChain
{
  protected final List<Class<? extends ChainHandler>> handlers = new ArrayList();
  private boolean skipPending = false;
  
  protected AbstractHandlerChain() {}
  
  /**
   * Needs an accessible no-argument constructor; any failure yields null, which runHandlers treats
   * as a stop.
   */
  private ChainHandler instantiateHandler(Class<? extends ChainHandler> paramClass)
  {
    try
    {
      return (ChainHandler)paramClass.newInstance();
    }
    catch (Exception localException) {}
    return null;
  }
  
  @Override
  public void runHandlers(AdContext paramAdContext, ConfirmHandler paramConfirmHandler)
  {
    // An empty list returns before any wrapping or reporting.
    if (this.handlers.size() <= 0) {
      return;
    }
    // Wrapped once, so each handler and the follow-up share the same wrapper.
    paramConfirmHandler = new ConfirmHandlerWrapper(paramConfirmHandler);
    ReportHelper.reportFlag(false, 0, paramAdContext);
    long l = System.currentTimeMillis();
    Iterator localIterator = this.handlers.iterator();
    while (localIterator.hasNext())
    {
      Class localClass = (Class)localIterator.next();
      Object localObject = instantiateHandler(localClass);
      if (localObject == null)
      {
        // A handler that cannot be created ends the run with flag code 1; later handlers are not
        // tried and onFailure is not called.
        ReportHelper.reportFlag(true, 1, paramAdContext);
        return;
      }
      boolean bool = ((ChainHandler)localObject).canHandle(paramAdContext);
      Logger.logMessage(getClass().getSimpleName(), localClass.getSimpleName() + decrypt_string.decrypt(new int[] { 37791,179,191,252,254,241,222,252,235,246,240,241,191,162,191 }) + bool);
      if (bool)
      {
        // firstHandler is true unless an earlier RetryableHandler left skipPending set.
        boolean first = true;
        if (skipPending) {
          first = false;
        }
        paramAdContext.firstHandler = first;
        bool = ((ChainHandler)localObject).handle(paramAdContext, paramConfirmHandler);
        Logger.logMessage(getClass().getSimpleName(), localClass.getSimpleName() + decrypt_string.decrypt(new int[] { 25627,55,59,122,120,111,114,116,117,93,114,117,114,104,115,59,38,59 }) + bool);
        if (bool)
        {
          localObject = instantiateHandler(FollowUpHandler.class);
          if ((localObject != null) && (((ChainHandler)localObject).canHandle(paramAdContext))) {
            ((ChainHandler)localObject).handle(paramAdContext, paramConfirmHandler);
          }
          ReportHelper.reportDuration(2300008, l, paramAdContext);
          return;
        }
        // skipPending becomes skipPending || shouldSkipNext(), so once true it stays true.
        // Example: handler A fails and its shouldSkipNext returns true, which sets skipPending;
        // handler B then runs with firstHandler false.
        if ((localObject instanceof RetryableHandler)) {
          if ((!skipPending) && (!((RetryableHandler)localObject).shouldSkipNext())) {
            bool = false;
          } else {
            bool = true;
          }
          skipPending = bool;
        }
      }
    }
    // Reached only when no handler returned true from handle.
    if (paramAdContext.notifyOnFail) {
      paramConfirmHandler.onFailure();
    }
    paramAdContext.getResult();
    ReportHelper.reportFlag(true, 2, paramAdContext);
  }
}
