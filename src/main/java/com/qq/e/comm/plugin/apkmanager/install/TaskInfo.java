package com.qq.e.comm.plugin.apkmanager.install;

/**
 * What is known of one app's download and install, for the reports: the steps the user and the
 * SDK took (dialogs, scenes, modes) and the state digits the reporters pack into their scores.
 * Kept per package (or position) by report2.TaskInfoCache; every value starts at 0.
 */
public class TaskInfo {
    public int status;
    public int mode;
    public int phase;
    public int source;
    public int channel;
    public int result;
    public int confirmMode;
    public int dialogStyle;
    public int triggerType;
    public int launchScene;
    public int installScene;
    public int reportCode;
    public int scoreOnes;
    public int scoreTens;
    public int scoreHundreds;
    public int scoreThousands;
    public boolean scoreFlag;
    public int statusTens;
    public int statusHundreds;
}
