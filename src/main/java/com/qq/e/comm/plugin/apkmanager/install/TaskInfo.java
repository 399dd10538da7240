package com.qq.e.comm.plugin.apkmanager.install;

/**
 * What is known about one package's download and install, kept by TaskInfoCache and read into
 * the reports. Small values, since the reports pack some of them into decimal digits.
 */
public class TaskInfo {
    public int status;
    public int phase;
    public int mode;
    public int source;
    public int channel;
    public int result;
    public int confirmMode;
    public int dialogStyle;
    public int launchScene;
    public int installScene;
    public int triggerType;
    // The result code of the previous report for this package.
    public int reportCode;
    public int scoreOnes;
    public int scoreTens;
    public int scoreHundreds;
    public int scoreThousands;
    public boolean scoreFlag;
    public int statusTens;
    public int statusHundreds;
}
