/*
 * Gives back report text, chosen by an int named from.
 */
package com.qq.e.comm.plugin.display;

public interface Reporter {
    String getText(int from);
}
