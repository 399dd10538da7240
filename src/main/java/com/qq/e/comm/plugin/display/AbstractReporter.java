/*
 * Builds a text string for a given from value by merging a freshly created record with a cached
 * source record through a JSON codec, then serializing the merged record. Subclasses supply both
 * records. When from is 2 and the merged record's type matches a fixed encoded value, the text is
 * also sent as stat event 9300004.
 */
package com.qq.e.comm.plugin.display;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.codec.PluginRecord;
import com.qq.e.comm.plugin.codec.RecordJsonCodec;
import com.qq.e.comm.plugin.stat.ReportParams;
import com.qq.e.comm.plugin.stat.StatReporter;

public abstract class AbstractReporter implements Reporter {

  private final RecordCodec reporter = new RecordJsonCodec();

  protected abstract PluginRecord createSource(int from);

  protected abstract PluginRecord getSource();

  private PluginRecord findItem(PluginRecord record, PluginRecord source) {
    if (reporter != null) {
      // The merge gets the text "-999" as its third argument.
      return reporter.merge(record, source, String.valueOf(-999));
    }
    return null;
  }

  private String readText(PluginRecord record, int from) {
    if (reporter == null || record == null) {
      // With nothing to serialize, a fixed decoded string is returned instead of null.
      return decrypt_string.decrypt(new int[] {37145});
    }
    return reporter.toJsonString(record, from);
  }

  @Override
  public String getText(int from) {
    PluginRecord record = findItem(createSource(from), getSource());
    String templateText = readText(record, from);
    // The report is only a side effect; the text is returned unchanged.
    if (from == 2 && record != null) {
      String ad_templateid = record.type;
      if (decrypt_string.decrypt(new int[] {29638, 247}).equals(ad_templateid)) {
        ReportParams reportParams = new ReportParams();
        reportParams.put(decrypt_string.decrypt(new int[] {46535, 170, 180, 160}), templateText);
        StatReporter.report(9300004, null, Integer.valueOf(0), reportParams);
      }
    }
    return templateText;
  }
}
