/*
 * Wraps an android Printer so the lines it prints drive dispatch callbacks. Each line first goes
 * to the wrapped printer. A line starting with '>' then fires onDispatchStart, and a line starting
 * with '<' fires onDispatchEnd, on each non-null listener that MainLooperMonitor returns. When it
 * is set as a Looper's message logger, Android prints a '>>>>>' line before and a '<<<<<' line
 * after each message, so the listeners get paired start and end calls on that looper's thread.
 */
package com.qq.e.comm.plugin.framemonitor;

import android.text.TextUtils;
import android.util.Printer;

import com.common.decrypt_string;
import com.qq.ads.comm.plugin.util.Logger;

import java.util.Iterator;

class PrinterMonitor
  implements Printer
{
  private static final String TAG = "h";
  private final MainLooperMonitor dispatcher;
  /**
   * The printer that was in place before; it still receives every line, and getPrinter hands it
   * back.
   */
  private final Printer notifyStop;
  
  public PrinterMonitor(MainLooperMonitor paramMainLooperMonitor, Printer paramPrinter)
  {
    this.dispatcher = paramMainLooperMonitor;
    this.notifyStop = paramPrinter;
  }
  
  /**
   * Listeners run in list order on the calling thread, and null entries are skipped.
   */
  public void notifyDispatchStart()
  {
    Iterator localIterator = this.dispatcher.getListeners().iterator();
    while (localIterator.hasNext())
    {
      MainLooperMonitor.MessageListener localMessageListener = (MainLooperMonitor.MessageListener)localIterator.next();
      if (localMessageListener != null) {
        localMessageListener.onDispatchStart();
      }
    }
  }
  
  public void notifyDispatchEnd()
  {
    Iterator localIterator = this.dispatcher.getListeners().iterator();
    while (localIterator.hasNext())
    {
      MainLooperMonitor.MessageListener localMessageListener = (MainLooperMonitor.MessageListener)localIterator.next();
      if (localMessageListener != null) {
        localMessageListener.onDispatchEnd();
      }
    }
  }
  
  public Printer getPrinter()
  {
    return this.notifyStop;
  }
  
  @Override
  public void println(String paramString)
  {
    // The line is forwarded before any filtering, so the wrapped printer also sees empty lines
    // that are ignored below.
    if (this.notifyStop != null) {
      this.notifyStop.println(paramString);
    }
    // Returning on null or empty input keeps charAt(0) from throwing on an empty string.
    if (TextUtils.isEmpty(paramString)) {
      return;
    }
    if (paramString.charAt(0) == '>')
    {
      Logger.logMessage(TAG, decrypt_string.decrypt(new int[] { 42571,59,57,34,37,63,39,37,113,107,6,46,56,56,42,44,46,107,130895,119373,128006 }));
      notifyDispatchStart();
      return;
    }
    if (paramString.charAt(0) == '<')
    {
      Logger.logMessage(TAG, decrypt_string.decrypt(new int[] { 52148,196,198,221,218,192,216,218,142,148,249,209,199,199,213,211,209,148,103088,114610,111975,109803 }));
      notifyDispatchEnd();
      return;
    }
    // Any other line is only logged and triggers no callback.
    Logger.logMessage(TAG, decrypt_string.decrypt(new int[] { 61462,102,100,127,120,98,122,120,44,54,103926,103774,99986,105886,102521 }));
  }
}
