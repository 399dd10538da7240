/*
 * Captures a thread's current stack and reports it as event 9130010, with every frame followed by
 * a separator in one string. When enabled, which is the default, only the frames from the top of
 * the stack down to one frame past the outermost frame matching any of three prefixes are kept.
 * When disabled, the whole stack is kept.
 */
package com.qq.e.comm.plugin.framemonitor;

import android.text.TextUtils;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.stat.ReportEvent;
import com.qq.e.comm.plugin.stat.ReportParams;
import com.qq.e.comm.plugin.stat.StatReporter;

class StackTraceReporter
{
  private boolean enabled = true;
  
  private void sendReport(String paramString)
  {
    ReportParams localReportParams = new ReportParams();
    boolean bool = TextUtils.isEmpty(paramString);
    // An empty trace adds no parameter and sets the event's empty flag to 1 instead.
    if (!bool) {
      localReportParams.put(decrypt_string.decrypt(new int[] { 10946,175,177,165 }), paramString);
    }
    ReportEvent localReportEvent = new ReportEvent(9130010);
    localReportEvent.setEmptyFlag(bool ? 1 : 0);
    localReportEvent.setParams(localReportParams);
    StatReporter.report(localReportEvent);
  }
  
  public void reportThread(Thread paramThread)
  {
    StackTraceElement[] arrayOfStackTraceElement = paramThread.getStackTrace();
    // j starts at the outermost frame. Example with 10 frames: a match first found at index 6
    // gives j = 7, so frames 0 to 7 are sent. A match at index 9 stays at 9 through the min. If
    // nothing matches, the loop leaves j at -1 and an empty trace is reported.
    int j = arrayOfStackTraceElement.length - 1;
    if (this.enabled)
    {
      // Search from the bottom for a frame with a known prefix and keep the trace up to one frame past it
      for (; j >= 0; j--)
      {
        String str = arrayOfStackTraceElement[j].toString();
        if ((str.startsWith(decrypt_string.decrypt(new int[] { 32188,223,211,209,146,205,205,146,217 }))) || (str.startsWith(decrypt_string.decrypt(new int[] { 29005,46,34,32,99,57,40,35,46,40,35,57,99,44,32,62 }))) || (str.startsWith(decrypt_string.decrypt(new int[] { 52970,137,133,135,196,158,143,132,137,143,132,158,196,141,139,158,130,143,152,143,152 })))) {
          j++;
          j = Math.min(j, arrayOfStackTraceElement.length - 1);
          break;
        }
      }
    }
    StringBuilder localStringBuilder = new StringBuilder();
    int i = 0;
    while (i <= j)
    {
      localStringBuilder.append(arrayOfStackTraceElement[i].toString());
      localStringBuilder.append(decrypt_string.decrypt(new int[] { 63678,179,180 }));
      i += 1;
    }
    sendReport(localStringBuilder.toString());
  }
  
  public void setEnabled(boolean paramBoolean)
  {
    this.enabled = paramBoolean;
  }
}
