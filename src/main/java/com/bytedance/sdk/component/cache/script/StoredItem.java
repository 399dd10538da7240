package com.bytedance.sdk.component.cache.script;

/**
 * One report URL with its id, whether its macros are filled in, and the tries it has left.
 */
public class StoredItem {
  private final String label;
  private final String url;
  private final boolean fillMacros;
  private int retryCount;

  public StoredItem(String label, String url, boolean fillMacros, int retryCount) {
    this.label = label;
    this.url = url;
    this.fillMacros = fillMacros;
    this.retryCount = retryCount;
  }

  public String getLabel() {
    return label;
  }

  public String getUrl() {
    return url;
  }

  public boolean shouldFillMacros() {
    return fillMacros;
  }

  public int getRetryCount() {
    return retryCount;
  }

  public void setRetryCount(int retryCount) {
    this.retryCount = retryCount;
  }
}
