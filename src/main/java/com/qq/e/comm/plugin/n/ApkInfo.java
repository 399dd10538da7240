/*
 * Immutable GDTApk value handed to the SDK listener. It carries a few display strings plus the
 * ApkDownloadTask they came from, so a later install call can get back to that task. Every field
 * is set once in the constructor and only read afterwards.
 */
package com.qq.e.comm.plugin.n;

import com.common.decrypt_string;
import com.qq.e.ads.dfa.GDTApk;
import com.qq.e.comm.plugin.apkmanager.ApkDownloadTask;

/**
 * 回调给监听器的 apk 信息对象
 */
class ApkInfo implements GDTApk {
    /**
     * apk 包名
     */
    private final String packageName;

    private final String title;
    /**
     * apk 描述信息
     */
    private final String desc;
    /**
     * apk 名字
     */
    private final String appName;

    private final String logoUrl;

    /**
     * Not part of GDTApk: ApkInstaller.install casts the apk back to ApkInfo and reads this task,
     * so any GDTApk built elsewhere has no task and is rejected there.
     */
    private final ApkDownloadTask task;

    public ApkInfo(String packageName, String title,
                   String desc, String appName, String logoUrl, ApkDownloadTask task) {
        this.packageName = packageName;
        this.title = title;
        this.desc = desc;
        this.appName = appName;
        this.logoUrl = logoUrl;
        this.task = task;
    }

    /**
     * Returns the task passed to the constructor; ApkInstallUtils.toApkInfo always passes a task,
     * but the constructor itself accepts null.
     */
    public ApkDownloadTask getTask() {
        return task;
    }

    @Override
    public String getAppName() {
        return appName;
    }

    @Override
    public String getDesc() {
        return desc;
    }

    @Override
    public String getLogoUrl() {
        return logoUrl;
    }

    @Override
    public String getPackageName() {
        return packageName;
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public String toString() {
        // Each field is wrapped in a label and a closing quote, and the result ends with '}'; a
        // null field prints as "null" through string concatenation rather than failing.
        return decrypt_string.decrypt(new int[]{21132, 205, 252, 231, 247, 252, 237, 239, 231, 237, 235, 233, 194, 237, 225, 233, 177, 171
        })
                + packageName + '\''
                + decrypt_string.decrypt(new int[]{46956, 64, 76, 24, 5, 24, 0, 9, 81, 75
                })
                + title + '\''
                + decrypt_string.decrypt(new int[]{43095, 123, 119, 51, 50, 36, 52, 106, 112
                })
                + desc + '\''
                + decrypt_string.decrypt(new int[]{64117, 89, 85, 20, 5, 5, 59, 20, 24, 16, 72, 82
                })
                + appName + '\''
                + decrypt_string.decrypt(new int[]{46085, 41, 37, 105, 106, 98, 106, 80, 119, 105, 56, 34
                })
                + logoUrl + '\'' + '}';
    }
}
