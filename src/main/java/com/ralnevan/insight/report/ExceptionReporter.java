/*
 * Builds error reports from raw stack frames or from throwables, doing the work on a task posted
 * to TaskExecutor instead of on the caller's thread. Each posted task first builds a stack string
 * and a ReportEntity. It then attaches any extras and passes the entity to CrashHandlerRegistry
 * under CrashType.ENSURE. Only after that is the entity queued in EventCacheManager and a log line
 * written. The instance fields are plain event metadata with getters and setters, and the static
 * report paths never read them.
 */
package com.ralnevan.insight.report;

import android.text.TextUtils;

import com.ralnevan.insight.CrashType;
import com.ralnevan.insight.IoUtils;
import com.ralnevan.insight.crash.EventCacheManager;
import com.ralnevan.insight.device.StackTraceUtils;
import com.ralnevan.insight.entity.EntityConfig;
import com.ralnevan.insight.entity.ReportEntity;
import com.ralnevan.insight.runtime.TaskExecutor;
import com.ralnevan.insight.runtime.handler.CrashHandlerRegistry;
import com.common.decrypt_string;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * The instance part stores each value exactly as it is passed in, with no checks, so a null or a
 * shared list is kept as given.
 */
public final class ExceptionReporter
{

    private String eventType;
    private List<String> tags;
    private JSONObject extraJson;
    private boolean ensured;

    public String getEventType()
    {
        return eventType;
    }

    public void setEventType(String eventType)
    {
        this.eventType = eventType;
    }

    public void setTags(List<String> tags)
    {
        this.tags = tags;
    }

    public void setExtraJson(JSONObject extraJson)
    {
        this.extraJson = extraJson;
    }

    public void setEnsured(boolean ensured)
    {
        this.ensured = ensured;
    }

    public JSONObject getExtraJson()
    {
        return extraJson;
    }

    /**
     * 允许从外部传入堆栈信息
     * @param stack
     * @param logType
     */
    public static void reportStack(final StackTraceElement[] stack,
            final String logType, final String versionName)
    {
        // Any throwable raised while getting the executor or posting the task is dropped silently,
        // so the caller never sees a failure and no report is made.
        try {
            TaskExecutor.getInstance().post(new Runnable() {
                // The report starts at stack[index], so the frames before position 5 are left out
                // of both the top frame and the stack string.
                private int index = 5;
                // Nothing reassigns this field, so attachExtras receives null here and adds
                // nothing.
                private Map extras = null;
                @Override
                public final void run()
                {
                    // This label from decrypt_string is passed as the last argument to
                    // ReportEntity.create. The real name of the running thread is passed
                    // separately.
                    String threadName = decrypt_string.decrypt(new int[]{6597,166,170,183,160,154,160,189,166,160,181,177,172,170,171,154,168,170,171,172,177,170,183});
                    if (stack != null) {
                        try {
                            // At least index + 2 frames are needed. With 6 frames, 6 <= 6 returns,
                            // while with 7 frames the report goes ahead.
                            if (stack.length <= (index + 1)) {
                                return;
                            }
                            StackTraceElement topStack = stack[index];
                            if (topStack == null) {
                                return;
                            }

                            String stackString = null;
                            if (stack != null && stack.length > 0) {
                                StringBuilder stackBuilder = new StringBuilder();
                                // With 10 frames, frames 5 to 9 are appended one by one through
                                // StackTraceUtils.appendFrame.
                                for (int i = index; i < stack.length; ++i) {
                                    StackTraceUtils.appendFrame(stack[i], stackBuilder);
                                }
                                stackString = stackBuilder.toString();
                            }
                            if (TextUtils.isEmpty(stackString)) {
                                return;
                            }

                            // Thread.currentThread() here is the thread running the posted task.
                            // The literal true marks the entity as ensured.
                            ReportEntity reportEntity = ReportEntity.create(topStack,
                                    stackString,
                                    logType, Thread.currentThread().getName(), true, versionName, threadName);

                            attachExtras(extras,reportEntity);
                            // The registered handlers see the entity before it is queued, so any
                            // change they make to it is what gets cached.
                            CrashHandlerRegistry.getInstance().processEntity(CrashType.ENSURE, reportEntity);
                            EventCacheManager.enqueue(reportEntity);
                        } catch (Throwable e) {
                            // On failure the error is logged and the success log below is skipped.
                            IoUtils.logThrowable(e);
                            return;
                        }

                        String sb2 = decrypt_string.decrypt(new int[]{41,114,91,76,89,70,91,93,116,9});
                        IoUtils.log(sb2 + logType);
                    }
                }
            });
        } catch (Throwable e) {
            return;
        }
    }

    /**
     * Reports a throwable together with a caller-supplied thread label. The key is passed on so
     * that reportThrowable can add key info and queue the entity under that key.
     */
    public static void reportEnsure(final Object key,
            final Throwable throwable, final String logType, final String versionName, final String threadName)
    {
        try {
            TaskExecutor.getInstance().post(new Runnable() {
                private boolean ensured = true;
                private Map extras = null;

                @Override
                public final void run()
                {
                    reportThrowable(key, throwable, logType, ensured, null, versionName, threadName);
                }
            });
        } catch (Throwable e) {
            return;
        }
    }

    /**
     * Uses a null key, so the entity gets no key-info extra and is queued through enqueueForKey
     * with null. The thread label is a fixed string from decrypt_string.
     */
    public static void reportCustom(final Throwable throwable,
            final String logType, final String versionName)
    {
        try {
            TaskExecutor.getInstance().post(new Runnable() {
                private boolean ensured = true;
                private Map extras = null;

                @Override
                public final void run()
                {
                    reportThrowable(null, throwable, logType, ensured, null,decrypt_string.decrypt(new int[]{15973,32,11,22,16,23,0,43,10,17,55,0,4,6,13,45,0,23,0}),versionName);
                }
            });
        } catch (Throwable e) {
            return;
        }
    }

    /**
     * Unlike reportStack, no frames are skipped here. The top frame is stackTrace[0], and the
     * stack string comes from the whole throwable through StackTraceUtils.toStackString.
     */
    private static void reportThrowable(final Object key,
            final Throwable throwable, String logType, final boolean ensured,
            final Map<String, String> extras,final String versionName, final String threadName)
    {
        // A null throwable, a failing getStackTrace, an empty trace or an empty stack string each
        // end the report without logging anything.
        if (throwable == null) {
            return;
        }
        StackTraceElement[] stackTrace = null;
        try {
            stackTrace = throwable.getStackTrace();
        } catch (Throwable e) {
            IoUtils.logThrowable(e);
            return;
        }

        StackTraceElement topStack = stackTrace.length > 0 ? stackTrace[0] : null;
        if (topStack == null) {
            return;
        }

        try {
            String stackString = StackTraceUtils.toStackString(throwable);
            if (TextUtils.isEmpty(stackString)) {
                return;
            }

            ReportEntity reportEntity = ReportEntity.create(topStack,
                    stackString,
                    logType, Thread.currentThread().getName(), ensured, versionName,threadName);

            // Key info is built from the key, the throwable and its frames, and is stored under a
            // name from decrypt_string.
            if (key != null) {
                String sb = decrypt_string.decrypt(new int[]{11488,133,152,131,133,144,148,137,143,142,191,140,137,142,133,191,142,149,141});
                reportEntity.setExtra(sb, EntityConfig.keyInfo(key, throwable, stackTrace));
            }

            attachExtras(extras,reportEntity);
            CrashHandlerRegistry.getInstance().processEntity(CrashType.ENSURE, reportEntity);
            // The log below runs only if handling and queueing finished without throwing.
            EventCacheManager.enqueueForKey(key, reportEntity);
        } catch (Throwable e) {
            IoUtils.logThrowable(e);
            return;
        }

        //输出日志
        String sb = decrypt_string.decrypt(new int[]{64378,33,8,31,10,21,8,14,63,2,25,31,10,14,19,21,20,39,90});
        IoUtils.log(sb + logType);

    }

    /**
     * Copies each map entry into a new JSONObject and stores it as one extra on the entity. A null
     * value removes that key under org.json put rules, and any throwable is ignored, which leaves
     * the entity without this extra.
     */
    private static void attachExtras(Map<String, String> extras, ReportEntity reportEntity)
    {
        if (extras != null) {
            try {
                JSONObject jsonObject = new JSONObject();
                for (String key : extras.keySet()) {
                    jsonObject.put(key, extras.get(key));
                }
                String sb = decrypt_string.decrypt(new int[]{7964,127,105,111,104,115,113});
                reportEntity.setExtra(sb, jsonObject);
            } catch (Throwable ignore) {
            }
        }
    }


    /**
     * More per-event metadata, held only through the getters and setters below.
     */
    private String sessionId;
    private String pageName;
    private String threadName;
    private String versionName;


    public void setThreadName(String threadName) {
        this.threadName = threadName;
    }

    public String getThreadName() {
        return threadName;
    }

    public void setPageName(String pageName) {
        this.pageName = pageName;
    }

    public String getPageName() {
        return pageName;
    }



    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public String getVersionName() {
        return versionName;
    }



    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public String getSessionId() {
        return sessionId;
    }


    /**
     * Returns the list passed to setTags itself, or null if setTags was never called.
     */
    public List<String> getTags()
    {
        return tags;
    }
}
