/*
 * Offers the user at most one downloading task per call through a confirm dialog. A task qualifies
 * either as ready to install (downloaded, package not installed, file usable) or as installed and
 * waiting to be launched. The config bitmask from getSelectCount decides which of these kinds may
 * qualify. Each task's finished flag marks it as already offered, and resetUnselected clears those
 * flags once no eligible task is left unoffered, so successive calls move through candidates from
 * newest to oldest. Confirm starts the install or the launch, and both buttons report back to the
 * caller's click listener.
 */
package com.qq.e.comm.plugin.n;

import android.text.TextUtils;

import com.common.decrypt_string;
import com.qq.e.ads.dfa.GDTAppDialogClickListener;
import com.qq.e.comm.plugin.apkmanager.ApkDownloadTask;
import com.qq.e.comm.plugin.apkmanager.ApkManagerClient;
import com.qq.e.comm.plugin.apkmanager.install.ApkFileHelper;
import com.qq.e.comm.plugin.stat.ReportContext;
import com.qq.e.comm.plugin.stat.StatReporter;
import com.qq.e.comm.plugin.report.TaskInfoCache;
import com.qq.e.comm.plugin.core.PluginManager;
import com.qq.e.comm.plugin.dialog.ConfirmDialog;
import com.qq.e.comm.plugin.handler.InstallUtils;
import com.qq.ads.comm.plugin.util.Logger;
import com.qq.e.comm.util.GDTLogger;

import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

/**
 * 选择待安装或待启动的 apk 并弹框提示
 */
public class ApkInstallSelector {

    /**
     * Lazy singleton: the holder class, and so the instance, is only initialised on the first
     * call, and class loading makes that initialisation happen once.
     */
    public static ApkInstallSelector getInstance() {
        return InstanceHolder.instance;
    }

    private ApkInstallSelector() {
    }

    private static class InstanceHolder {
        private static final ApkInstallSelector instance = new ApkInstallSelector();
    }

    /**
     * Mode 1 checks install-readiness first; any other value, including the default 2, checks
     * launch-readiness first.
     */
    private int getSelectMode() {
        // 从本地读取配置
        return PluginManager.getInstance().getHelper().getInt(decrypt_string.decrypt(new int[]{2458, 243, 245, 245, 251, 245
                })
                , 2);
    }

    // 可选类型的位标志
    private int getSelectCount() {
        // 从本地读取配置
        return PluginManager.getInstance().getHelper().getInt(decrypt_string.decrypt(new int[]{47452, 63, 50, 53, 63
                })
                , 3);
    }

    // 0/1/2
    public int selectAndInstall(GDTAppDialogClickListener listener) {
        // Reported before any check, so every call is counted, even one that returns 0.
        StatReporter.report(1130028, new ReportContext());
        if (listener == null) {
            GDTLogger.e(decrypt_string.decrypt(new int[]{42136, 235, 240, 247, 239, 215, 232, 253, 246, 215, 234, 209, 246, 235, 236, 249
                            , 244, 244, 217, 232, 232, 220, 241, 249, 244, 247, 255, 125880, 128509, 119324, 244, 241, 235,
                            236, 253, 246, 253, 234, 128858, 115176, 125602, 246, 237, 244, 244
                    })
            );
            // Return values: 0 means no dialog was shown, 1 an install dialog, 2 a launch dialog.
            return 0;
        }
        final int selectCount = getSelectCount();
        // Bit 1 enables install candidates and bit 2 enables launch candidates; the default 3
        // enables both, and zero or a negative value disables selection.
        if (selectCount <= 0) {
            return 0;
        }
        List<ApkDownloadTask> tasks = ApkManagerClient.getInstance().getDownloadingTasks();
        if (ApkInstallUtils.isEmpty(tasks)) {
            return 0;
        }
        // Runs before the sort and the loop, so once every candidate has been offered they all
        // become selectable again in this same call.
        resetUnselected(tasks, selectCount);
        // 按时间从新到旧排序
        Collections.sort(tasks, new Comparator<ApkDownloadTask>() {
            @Override
            public int compare(ApkDownloadTask o1, ApkDownloadTask o2) {
                long timestamp1 = o1.getTimestamp();
                long timestamp2 = o2.getTimestamp();
                // Sorts by descending timestamp; comparing explicitly avoids the overflow that
                // subtracting two longs and casting the result to int could cause.
                return timestamp1 > timestamp2 ? -1 : (timestamp1 < timestamp2 ? 1 : 0);
            }
        });

        ApkDownloadTask desiredTask = null;
        int desiredSel = 0;
        Iterator<ApkDownloadTask> iterator = tasks.iterator();
        while (iterator.hasNext()) {
            ApkDownloadTask task = iterator.next();
            Logger.logArgs(decrypt_string.decrypt(new int[]{64329, 59, 44, 61, 40, 32, 39, 105, 33, 32, 39, 61, 105, 61, 40, 58, 34
                            , 115
                    })
                            + task.toString()
            );
            if (ApkInstallUtils.isExpired(task)) {
                continue;
            }
            // A finished task has already been offered by an earlier call, so it is skipped until
            // a reset.
            if (task.isFinished()) {
                continue;
            }

            // A task cannot pass both checks, since one needs the package installed and the other
            // needs it absent. Both branches therefore stop at the newest task that passes either
            // check.
            if (getSelectMode() == 1) {
                // 优先第一(安装步骤)
                if (isReadyToInstall(task, selectCount)) {
                    desiredSel = 1;
                    desiredTask = task;
                    break;
                } else if (isPendingInstall(task, selectCount)) {
                    desiredSel = 2;
                    desiredTask = task;
                    break;
                } else {
                    // 这里继续选择
                    continue;
                }
            } else {
                // 优先第二(启动步骤)
                if (isPendingInstall(task, selectCount)) {
                    desiredSel = 2;
                    desiredTask = task;
                    break;
                } else if (isReadyToInstall(task, selectCount)) {
                    desiredSel = 1;
                    desiredTask = task;
                    break;
                } else {
                    // 这里继续选择
                    continue;
                }
            }
        }

        if (desiredTask == null) {
            return 0;
        }
        // Marks the chosen task as offered so the next call moves on to the next candidate;
        // getTaskStatus follows here, as it does wherever this code changes the finished flag.
        desiredTask.setFinished(true);
        ApkManagerClient.getInstance().getTaskStatus(desiredTask);
        showInstallDialog(desiredTask, desiredSel, listener);
        return desiredSel;
    }

    /**
     * Resets only when no eligible task is both unfinished and unexpired, and then clears every
     * task in the list, eligible or not. Example: two eligible tasks, both finished: both are
     * reset, and the newer one is offered again. A list with no eligible tasks at all is also
     * reset.
     */
    private void resetUnselected(List<ApkDownloadTask> taskList, int selectCount) {
        boolean allUnfinished = true;
        for (ApkDownloadTask task : taskList) {
            if (!isPendingInstall(task, selectCount) && !isReadyToInstall(task, selectCount)) {
                continue; // 准备安装 or 待启动
            }
            if (!task.isFinished() && !ApkInstallUtils.isExpired(task)) {
                allUnfinished = false;
            }
        }

        // 重置任务状态
        if (allUnfinished) {
            for (ApkDownloadTask task : taskList) {
                task.setFinished(false);
                ApkManagerClient.getInstance().getTaskStatus(task);
            }
        }
    }

    private void showInstallDialog(final ApkDownloadTask task, final int selIndex,
                                   final GDTAppDialogClickListener listener) {

        String url = task.getDownloadUrl();

        // Fallback label used in the title when the task has an empty download URL.
        String name = decrypt_string.decrypt(new int[]{37469, 117961, 124789
                })
                ;
        String title;
        String btValue;
        // Only 1 and 2 reach here from selectAndInstall, so the last branch never runs on that
        // path.
        if (selIndex == 1) {
            // 准备安装
            title = String.format(decrypt_string.decrypt(new int[]{40988, 114868, 130542, 126487, 77665, 62, 57, 111, 62, 119724
                                    , 128820, 76189, 129941, 75993, 128011, 89859
                            })
                    , TextUtils.isEmpty(url) ? name : url);
            btValue = decrypt_string.decrypt(new int[]{41902, 129063, 76651
                    })
            ;
        } else if (selIndex == 2) {
            title = String.format(decrypt_string.decrypt(new int[]{46855, 120751, 125685, 126094, 81858, 37, 34, 116, 37, 115895
                                    , 122927, 81542, 120148, 124935, 123664, 83992
                            })
                    , TextUtils.isEmpty(url) ? name : url);
            btValue = decrypt_string.decrypt(new int[]{33115, 123656, 122459
                    })
            ;
        } else {
            title = decrypt_string.decrypt(new int[]{349});
            btValue = decrypt_string.decrypt(new int[]{46579, 118173, 126569
                    })
            ;
        }

        // The selection kind is reported alongside the task URL, and the same pattern is used for
        // the confirm and cancel reports.
        StatReporter.report(1130029, new ReportContext().setUrl(task.getUrl()), selIndex);
        ConfirmDialog.Callback dialogCallback = new ConfirmDialog.Callback() {
            @Override
            public void onConfirm() {
                // Confirm on 2 launches the installed app with launch scene 4; confirm on 1
                // installs the downloaded file with install scene 4. The listener receives 1 for
                // confirm and 2 for cancel.
                if (selIndex == 2) {
                    TaskInfoCache.get(task.getDescription()).launchScene = 4;
                    InstallUtils.installNow(task);
                } else {
                    TaskInfoCache.get(task.getDescription()).installScene = 4;
                    ApkInstallUtils.startDownload(task);
                }
                listener.onButtonClick(1);
                StatReporter.report(1130030, new ReportContext().setUrl(task.getUrl()), selIndex);
            }

            @Override
            public void onCancel() {
                listener.onButtonClick(2);
                StatReporter.report(1130031, new ReportContext().setUrl(task.getUrl()), selIndex);
            }
        };

        ConfirmDialog.show(title, btValue, decrypt_string.decrypt(new int[]{37687, 114913, 130751}), dialogCallback);
    }

    private static boolean isReadyToInstall(ApkDownloadTask task, int selectCount) {
        // Short-circuiting means the file and package checks only run when the bit is set and
        // progress is 8.
        int flag = task.getProgress();
        // 已下载未安装
        return ((selectCount & 1) != 0) && (flag == 8)
                && ApkFileHelper.hasApkFile(task)
                && !ApkFileHelper.isPackageInstalled(PluginManager.getInstance().getAppContext(), task.getDescription())
                && ApkFileHelper.isApkUsable(ApkInstallUtils.getApkFile(task), task.getDescription(), PluginManager.getInstance().getAppContext());
    }

    private static boolean isPendingInstall(ApkDownloadTask task, int selectCount) {
        // Accepts progress 1 or 8, but only if the package is installed and InstallUtils does not
        // report its file as stale.
        int flag = task.getProgress();
        // 已安装
        return ((selectCount & 2) != 0) && (flag == 1 || flag == 8)
                && ApkFileHelper.isPackageInstalled(PluginManager.getInstance().getAppContext(), task.getDescription())
                && !InstallUtils.isFileStale(task.getDescription());
    }
}
