/*
 * Retries a failed call once more when its IOException's exact class is on a white list, which
 * starts out holding OkHttpAppException. Before each attempt, intercept raises a counter header
 * and writes it into the Request object itself by reflection. After a failure, a retry is allowed
 * only while that counter parses to a number below error_attempt_size. The retry sleeps one second
 * on the calling thread, then clones the call and executes it, so the clone passes through
 * intercept again with the counter raised. canErrorAttempt gives other code the same counter
 * check.
 */
package com.valtevio.ydtxcore.net.okhttp.impl;

import android.text.TextUtils;

import com.common.decrypt_string;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class OkHttpExceptionInterceptor implements Interceptor {
    protected final static String key_attempt = "AppAttemptSize";

    //白名单
    private List<Class<? extends IOException>> whiteList = new CopyOnWriteArrayList<>();//多线程

    private ObjLock lock = new ObjLock();

    public OkHttpExceptionInterceptor() {
        addWhiteException(OkHttpAppException.class);
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        try {
            Request request = chain.request();
            // Marks the request before every attempt, so the header counts how many times this
            // interceptor has sent it.
            AvoidErrorCycle.addErrorMark(request);
            return chain.proceed(request);
        } catch (IOException e) {
            // Both conditions must hold; an unlisted exception, or a counter already at or above
            // error_attempt_size, rethrows the original exception unchanged.
            if (isWhiteException(e) && AvoidErrorCycle.checkErrorMarkWithLog(chain.request())) {
                return cloneCallExecute(chain);
            } else {
                throw e;
            }
        }
    }

    public void addWhiteException(Class<? extends IOException> e) {
        whiteList.add(e);
    }

    private Response cloneCallExecute(Chain chain) throws IOException {
        // Blocks the current interceptor thread for one second before retrying.
        lock.sleep(1 * 1000);
        LogUtils.i(decrypt_string.decrypt(new int[]{16421, 68, 81, 81, 64, 72, 85, 81, 5, 64, 87, 87, 74, 87, 5, 87, 64, 84, 80, 64, 86, 81, 5}));
        // Executes the clone synchronously on this thread and returns its response in place of the
        // failed one; a failure of the clone propagates as its own IOException.
        return chain.call().clone().execute();
    }

    protected boolean isWhiteException(IOException e) {
        boolean isWhite = false;
        for (Class<? extends IOException> white : whiteList) {
            // Compares runtime classes with equals rather than instanceof, so only exact matches
            // count.
            if (e.getClass().equals(white)) {
                isWhite = true;
                break;
            }
        }
        LogUtils.i(decrypt_string.decrypt(new int[]{5722, 45, 50, 51, 46, 63, 122, 63, 34, 57, 63, 42, 46, 51, 53, 52, 122, 51, 41, 96, 122}), isWhite);
        return isWhite;
    }

    /**
     * 请求是否允许重新尝试
     */
    public static boolean canErrorAttempt(Request request) {
        return AvoidErrorCycle.checkErrorMark(request);
    }

    public static class OkHttpAppException extends IOException {
        public OkHttpAppException() {
        }

        public OkHttpAppException(String message) {
            super(message);
        }

        public OkHttpAppException(String message, Throwable cause) {
            super(message, cause);
        }

        public OkHttpAppException(Throwable cause) {
            super(cause);
        }
    }

    private static class ObjLock {
        private final Lock lock = new ReentrantLock();

        /**
         * Waits on a Condition created fresh on each call and never signalled, so it returns only
         * after the timeout or on interrupt, which is printed and swallowed.
         */
        public void waitTime(long waitTimeMills) {
            LogUtils.i(decrypt_string.decrypt(new int[]{39340, 223, 216, 205, 222, 216, 140, 192, 195, 207, 199, 130, 223, 216, 205, 222, 216, 140}), waitTimeMills);
            lock.lock();
            try {
                lock.newCondition().await(waitTimeMills, TimeUnit.MILLISECONDS);
                LogUtils.i(decrypt_string.decrypt(new int[]{47510, 229, 226, 247, 228, 226, 182, 250, 249, 245, 253, 184, 243, 248, 242, 182}), waitTimeMills);
            } catch (InterruptedException e) {
                e.printStackTrace();
            } finally {
                lock.unlock();
            }
        }

        public void sleep(long waitTimeMills) {
            LogUtils.i(decrypt_string.decrypt(new int[]{49374, 173, 170, 191, 172, 170, 254, 178, 177, 189, 181, 240, 173, 170, 191, 172, 170, 254}), waitTimeMills);
            try {
                // Interruption falls into the broad catch below, is printed and not rethrown, so
                // the caller proceeds straight to the retry.
                Thread.sleep(waitTimeMills);
                LogUtils.i(decrypt_string.decrypt(new int[]{36315, 168, 175, 186, 169, 175, 251, 183, 180, 184, 176, 245, 190, 181, 191, 251}), waitTimeMills);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static class AvoidErrorCycle {
        /**
         * With 1, only a counter that parses to 0 or less permits another attempt.
         */
        private final static int error_attempt_size = 1;//允许错误请求尝试的次数 0 代表不允许一次

        /**
         * 给这个请求加上错误尝试的次数
         */
        private static void addErrorMark(Request request) {
            Headers headers = request.headers();
            String key = decrypt_string.decrypt(new int[]{60232, 9, 56, 56, 9, 60, 60, 45, 37, 56, 60, 27, 33, 50, 45});
            String value = headers.get(key);
            // A missing or empty header starts the counter at a decoded initial value; otherwise
            // the number is parsed and one is added, and a non-numeric value is kept unchanged
            // after its parse error is printed.
            if (TextUtils.isEmpty(value)) {
                value = decrypt_string.decrypt(new int[]{4981, 69});
            } else {
                try {
                    value = (Integer.valueOf(value) + 1) + decrypt_string.decrypt(new int[]{58132});
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            Headers.Builder newBuilder = headers.newBuilder();
            newBuilder.set(key, value);
            // OkHttp's public Request API offers no way to change headers in place, so the new
            // Headers object is stored into the existing request.
            replaceOldRequestHeaders(request, newBuilder.build());
        }

        private static void replaceOldRequestHeaders(Request request, Headers headers) {
            try {
                // Replaces the first declared field of type Headers; any reflection failure is
                // printed and leaves the old headers in place.
                Field[] fields = request.getClass().getDeclaredFields();
                for (Field field : fields) {
                    if (field.getType().equals(Headers.class)) {
                        field.setAccessible(true);
                        field.set(request, headers);
                        break;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        private static boolean checkErrorMarkWithLog(Request request) {
            boolean isCanAttemptErrorRequest = checkErrorMark(request);
            LogUtils.i(decrypt_string.decrypt(new int[]{4544, 163, 168, 165, 163, 171, 224, 165, 178, 178, 175, 178, 224, 173, 161, 178, 171, 236, 174, 165, 165, 164, 224, 161, 180, 180, 165, 173, 176, 180, 250, 224}), isCanAttemptErrorRequest);
            return isCanAttemptErrorRequest;
        }

        private static boolean checkErrorMark(Request request) {
            boolean isCanAttemptErrorRequest = false;
            Headers headers = request.headers();
            String value = headers.get(decrypt_string.decrypt(new int[]{11364, 37, 20, 20, 37, 16, 16, 1, 9, 20, 16, 55, 13, 30, 1}));
            try {
                // A null or non-numeric header makes parseInt throw, which leaves the result
                // false, so no retry is allowed.
                int attempt_size = Integer.parseInt(value);
                if (attempt_size < error_attempt_size) {
                    isCanAttemptErrorRequest = true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return isCanAttemptErrorRequest;
        }
    }
}
