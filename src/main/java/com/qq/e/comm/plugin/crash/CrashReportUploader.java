/*
 * Uploads an encrypted crash payload and reports each failure through a stat event with a distinct
 * code. handle checks, in order, the server URL, whether the data is empty or all zero, and
 * whether the network is WIFI or 4G. It then stores the record in a field and runs call() as a
 * FutureTask, either at the front of the monitor handler's queue for main-thread crashes or inline
 * on the calling thread. call() POSTs the Base64 payload and treats only HTTP 200 with a JSON code
 * of 0 as success. handle deletes the cached file only after a successful upload.
 */
package com.qq.e.comm.plugin.crash;

import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.stat.ReportEvent;
import com.qq.e.comm.plugin.stat.ReportParams;
import com.qq.e.comm.plugin.stat.StatReporter;
import com.qq.e.comm.plugin.charset.DefaultCharset;
import com.qq.e.comm.plugin.device.NetworkType;
import com.qq.e.comm.plugin.monitor.MonitorThread;
import com.qq.e.comm.plugin.monitor.SdkInfo;
import com.qq.ads.comm.plugin.util.NetworkUtil;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;

import org.json.JSONObject;

class CrashReportUploader implements CrashTask, Callable<Boolean> {
    /**
     * Shared state between handle and call: handle must set it before the task runs, because call
     * reads onMainThread and data from it.
     */
    private CrashRecord record;

    private void reportResult(int code, String msg) {
        // Every failure path posts this event id; the code identifies the cause, and the message
        // parameter is added only when non-empty.
        ReportEvent event = new ReportEvent(9801001);
        event.setCode(code);
        if (!TextUtils.isEmpty(msg)) {
            ReportParams params = new ReportParams();
            params.put(decrypt_string.decrypt(new int[]{30878,243,237,249}), msg);
            event.setParams(params);
        }
        StatReporter.report(event);
    }

    private boolean isEmptyData(CrashRecord record) {//数据完整性判断
        byte[] data = record.data;
        // A null or zero-length payload counts as empty but posts no event; only the all-zero case
        // below is reported.
        if (data == null || data.length == 0) {
            return true;
        }

        int i = 0;
        int len = data.length;
        // Scans for the first non-zero byte: {0,0,0} ends with i == 3 == len (empty), while {0,5}
        // stops at i == 1 (not empty).
        while (i < len && data[i] == 0) {//判断数据是否全为0
            i++;
        }

        if (i == len) {//数据全0
            // A null thread marks a record loaded from disk by the file-based constructor.
            int errorCode = record.thread == null ? -3 : -2;
            // code == -3：从磁盘缓存读取的数据全为0
            // code == -2：异常采集时生成的数据全为0
            reportResult(errorCode, null);
            return true;
        }

        return false;
    }

    @Override
    //执行上传任务
    public Boolean call() throws Exception {
        HttpURLConnection connection = null;
        BufferedWriter writer = null;
        BufferedReader reader = null;
        try {
            URL url = new URL(SdkInfo.getServerUrl());
            connection = (HttpURLConnection) url.openConnection();
            // Main-thread crashes get 2 s connect and read limits instead of 4 s, so the blocking
            // get() in handle waits less.
            connection.setConnectTimeout(record.onMainThread ? 2000 : 4000); //连接限时
            connection.setReadTimeout(record.onMainThread ? 2000 : 4000); //响应限时
            connection.setDoOutput(true);
            connection.setRequestMethod("POST");
            connection.setRequestProperty(decrypt_string.decrypt(new int[]{51735,84,120,121,99,114,121,99,58,67,110,103,114}),
                    decrypt_string.decrypt(new int[]{18035,18,3,3,31,26,16,18,7,26,28,29,92,11,94,4,4,4,94,21,28,1,30,94,6,1,31,22,29,16,28,23,22,23}));

            writer = new BufferedWriter(new OutputStreamWriter(connection.getOutputStream(), DefaultCharset.a));

            // A fixed prefix is written before the payload, and the Base64 text follows it in the
            // same body.
            writer.write(decrypt_string.decrypt(new int[]{52367,226,252,232,178}));
            // The URL-safe alphabet with no line breaks and no '=' padding keeps the value usable
            // inside a form-encoded body.
            int flags = Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING;
            String base64 = Base64.encodeToString(record.data, flags);
            writer.write(base64);
            writer.flush();

            int responseCode = connection.getResponseCode();
            if (responseCode != HttpURLConnection.HTTP_OK) {//非200视为上传失败
                reportResult(responseCode, null);
                return false;
            }

            // Lines are appended without separators; this works because JSON parsing does not
            // depend on them.
            reader = new BufferedReader(new InputStreamReader(connection.getInputStream()));
            StringBuilder response = new StringBuilder();
            String line;
            while ((line = reader.readLine()) != null) {
                response.append(line);
            }
            JSONObject json = new JSONObject(response.toString());
            // optInt returns 0 when the field is missing or not numeric, so such a response counts
            // as success.
            int code = json.optInt(decrypt_string.decrypt(new int[]{11577,90,86,93,92}));
            if (code != 0) {
                reportResult(code, json.optString(decrypt_string.decrypt(new int[]{24900,41,55,35})));
            }

            return code == 0;//当且仅当code==0，上传成功
        } finally {
            if (writer != null) {
                try {
                    writer.close();
                } catch (Throwable e) {
                    // ignore
                }
            }

            if (reader != null) {
                try {
                    reader.close();
                } catch (Throwable e) {
                    // ignore
                }
            }

            if (connection != null) {
                try {
                    connection.disconnect();
                } catch (Throwable e) {
                    // ignore
                }
            }
        }
    }


    @Override
    public boolean handle(CrashRecord record) {
        //1.未配置上报地址
        if (TextUtils.isEmpty(SdkInfo.getServerUrl())) {
            reportResult(-1, null);
            return false;
        }

        //2.数据完整性判断
        if (isEmptyData(record)) {
            return false;
        }

        //3.网络判断
        NetworkType networkType = NetworkUtil.getNetworkType();
        // Any network type other than these two returns false without posting an event, so the
        // record is kept for a later attempt.
        if (networkType != NetworkType.WIFI && networkType != NetworkType.NET_4G) {
            return false;
        }

        //4.保存record，供call()使用
        this.record = record;

        //基于call()创建任务
        FutureTask<Boolean> task = new FutureTask<Boolean>(this);
        // postAtFrontOfQueue makes the upload run ahead of other pending messages on the monitor
        // handler; the current thread then blocks in get().
        if (record.onMainThread) {//主线程：插到Handler队列最前执行
            MonitorThread.getHandler().postAtFrontOfQueue(task);
        } else {
            // When the task runs inline, it finishes before get(), so get() returns at once or
            // rethrows call()'s exception.
            task.run();//在当前线程立即执行
        }
        //4.2 阻塞获取Task最终结果
        int errorCode = -1000;
        Throwable throwable = null;
        try {
            // A false result from call() returns false with no extra event, since call() has
            // already reported the HTTP or server code.
            Boolean success = task.get();//阻塞到task执行完毕
            if (success != null && success) {//上传成功标志
                if (record.file != null) {
                    record.file.delete(); //删除本地缓存
                }
                return true;
            }
            return false;
            //4.3 异常捕捉
        } catch (InterruptedException e) {
            errorCode = -998;
            throwable = e;
        } catch (ExecutionException e) {
            Throwable t = e.getCause();
            // A timeout is reported with only its message instead of the full stack string used
            // for the other failures.
            if (t instanceof SocketTimeoutException) {
                errorCode = -4;
                reportResult(errorCode, t.getMessage());
                return false;
            }
            errorCode = -999;
            throwable = t;
        } catch (Throwable t) {
            // The code stays at -1000 here, and the throwable's stack string becomes the event
            // message.
            throwable = t;
        }

        String msg = Log.getStackTraceString(throwable);
        reportResult(errorCode, msg);
        return false;
    }
}
