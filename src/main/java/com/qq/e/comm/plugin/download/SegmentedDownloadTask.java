/*
 * Downloads one URL into a target file, optionally splitting it into byte ranges that are fetched
 * in parallel and then joined from part files. start calls runTask, which checks the URL and
 * directory and opens a first connection in downloadSegments. It then splits the length with the
 * segment strategy, runs one worker per segment through the executor, verifies the part lengths
 * and merges them. Finally it reports completion, pause, cancel or failure to the listener. Errors
 * from every stage are ORed into one statusFlags bitmask with a text message, while pause and
 * cancel set their own bits and stop all workers through the shared worker list. A temp file
 * beside the target records the thread count, so a later run can resume with the same split.
 */
package com.qq.e.comm.plugin.download;

import android.text.TextUtils;
import android.util.Pair;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.downloader.DownloadRequest;
import com.qq.e.comm.plugin.p.download.connection.HttpConnectionFactory;
import com.qq.e.comm.plugin.p.download.connection.HttpDownloader;
import com.qq.ads.comm.plugin.util.FileUtils;
import com.qq.ads.comm.plugin.util.Logger;
import com.qq.ads.comm.plugin.util.StringUtil;

import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicBoolean;

public class SegmentedDownloadTask implements Downloader, DownloadRequest {
    /**
     * Fallback that listenerOrNoop returns when no listener is set, so callbacks can be invoked
     * without null checks.
     */
    private static final DownloadEventListener NO_OP_LISTENER = new DownloadEventListener() {
        @Override
        public void onStart() {
        }

        @Override
        public void onProgress(long downloadedLength, long totalLength, int progressValue) {
        }

        @Override
        public void onTiming(long totalLength, boolean sendRequest) {
        }

        @Override
        public void onFailed(DownloadError error) {
        }

        @Override
        public void onCompleted(File file, long elapsedTime) {
        }

        @Override
        public void onPause(boolean retryAble) {
        }

        @Override
        public void onCancel() {
        }
    };
    private final String url;
    private final File targetFile;
    private final HttpConnectionFactory config;
    private final SegmentStrategy splitter;
    private final ExecutorService executor;
    /**
     * Every worker started in the current run. Access is synchronized on the list itself, so
     * pauseSegments and the code that adds workers cannot interleave.
     */
    private final List<Download> workers = new ArrayList<Download>();
    /**
     * Becomes true on the first pause or cancel and is not reset here.
     */
    private AtomicBoolean pauseRequested = new AtomicBoolean(false);
    /**
     * Progress tracker over all segments, built by initSegments; it is null until the first
     * connection succeeds.
     */
    private DownloadProgress currentSegment;
    /**
     * Holds the thread count as text; it is set only by prepareFiles(true).
     */
    private File tempFile;
    private HttpDownloader session;
    /**
     * Bitmask of error and state bits, where 0 means no error; pause adds 0x80 and cancel adds
     * 0x40.
     */
    private int statusFlags;
    private String errorMessage;
    /**
     * Records where fileCount came from: 1 for the temp file, 2 for a directory scan.
     */
    private int countSource;
    private int fileCount;
    /**
     * Bytes already in the part files before this run, subtracted in getDownloadedLength so that
     * only new bytes count.
     */
    private long preexistingLength;
    private long totalLength;
    /**
     * Time spent in mergeTo; it stays -1 if merging never ran.
     */
    private long costTime = -1;
    private long elapsedTime;
    private double scale = 1.0;
    private volatile boolean waiting;
    private int threadCount;
    private DownloadEventListener listener;
    private DownloadRequest progressListener;
    private String contentType;
    private boolean useCopyMerge;
    /**
     * Set when a scaled download finds enough bytes already on disk, so verifySegments accepts the
     * parts without checking them.
     */
    private volatile boolean skipVerify = false;
    /**
     * Concurrent map because getExtras hands it out while the download may still be writing to it.
     */
    private Map<String, Object> extras = new ConcurrentHashMap<String, Object>();

    public SegmentedDownloadTask(String url, File file, int threadCount, DownloadConfigSource config,
                         boolean useCopyMerge, String cookieUrl) {
        this.url = url;
        this.targetFile = file;
        this.threadCount = threadCount;
        // Connection settings shared by the first connection and by every range worker.
        this.config = new HttpConnectionFactory(config.getConnectTimeout(), config.getReadTimeout(),
                config.isSendRange());
        this.splitter = new DefaultSegmentStrategy();
        // May be null, in which case submit falls back to ImmediateFuture.
        this.executor = config.getExecutor();
        this.useCopyMerge = useCopyMerge;
        this.config.setReferer(cookieUrl);
    }

    /**
     * Copy-merge mode names parts with segmentFile, where part 0 is the target itself; otherwise
     * every part, including 0, is a separate temp file.
     */
    private File partFile(int index) {
        return useCopyMerge ? segmentFile(index) : tempPartFile(index);
    }

    private Future<Pair<Integer, String>> submit(DownloadCallable callable) {
        // Without an executor, the callable is wrapped in an ImmediateFuture instead of going to a
        // thread pool.
        if (executor == null) {
            return new ImmediateFuture<Pair<Integer, String>>(callable);
        }
        return executor.submit(callable);
    }

    /**
     * Builds the progress tracker. Each part file's current length becomes that segment's starting
     * offset, and the sum of those lengths is preexistingLength; for example, parts of 200 and 0
     * bytes give offsets {200, 0} and preexistingLength 200.
     */
    private void initSegments(long totalLength, SegmentStrategy.Segment[] segments) {
        preexistingLength = 0;
        long[] segLens = new long[segments.length];
        long[] offsets = new long[segments.length];
        for (int i = 0; i < segments.length; i++) {
            segLens[i] = segments[i].getLength();
            File file = partFile(i);
            offsets[i] = file != null ? file.length() : 0;
            preexistingLength += offsets[i];
        }
        currentSegment = new DownloadProgress(totalLength, segLens, offsets);
        currentSegment.attach(this);
    }

    /**
     * Used on cancel: removes the target first, then every listed part file that still exists.
     */
    private void deleteFiles(List<File> files) {
        if (targetFile.exists()) {
            targetFile.delete();
        }
        if (files.isEmpty()) {
            return;
        }
        for (File file : files) {
            if (file.exists()) {
                file.delete();
            }
        }
    }

    /**
     * Writes finalFiles from index onward into targetFile, then deletes each copied file.
     * fileExists selects append mode. Copy-merge passes 1 and true so parts are added after the
     * target's own part 0, while the other mode passes 0 and false to rewrite the target from
     * scratch. An index past the end only logs and returns.
     */
    private void mergeFiles(List<File> finalFiles, int index, boolean fileExists)
            throws IOException {
        int totalcount = finalFiles.size();
        if (index >= totalcount) {
            Logger.logDebug(decrypt_string.decrypt(new int[]{14526, 243, 203, 210, 202, 215, 234, 214,
                    204, 219, 223, 218, 248, 215, 210, 219, 250, 209, 201, 208, 210, 209, 223, 218, 219,
                    204, 158, 211, 219, 204, 217, 219, 255, 208, 218, 250, 219, 210, 219, 202, 219, 158,
                    219, 204, 204, 209, 204, 158, 206, 223, 204, 223, 211, 205, 158, 205, 202, 223, 204,
                    202, 247, 208, 218, 219, 198, 132, 158}) + index
                    + decrypt_string.decrypt(new int[]{64077, 97, 109, 62, 36, 55, 40, 119, 109}) + totalcount);
            return;
        }
        FileOutputStream output = new FileOutputStream(targetFile, fileExists);
        // Parts are copied through a fixed 8 KB buffer, so memory use does not grow with part
        // size.
        byte[] buffer = new byte[8 * 1024];
        int count;
        for (int i = index; i < totalcount; i++) {
            FileInputStream input = new FileInputStream(finalFiles.get(i));
            while ((count = input.read(buffer)) > 0) {
                output.write(buffer, 0, count);
            }
            input.close();
        }
        output.close();
        // Sources are deleted only after every copy has finished and the output is closed; an
        // IOException before that point leaves them in place.
        for (int i = index; i < totalcount; i++) {
            finalFiles.get(i).delete();
        }
    }

    /**
     * Reports the total length and the range flag to the listener and stores the response content
     * type for getContentType. Both are also passed on when the listener is a
     * DownloadStatusListener.
     */
    private void notifyStart(boolean fileExists) {
        DownloadEventListener listener = listenerOrNoop();
        listener.onTiming(totalLength, fileExists);
        contentType = session.getContentType();
        if (listener instanceof DownloadStatusListener) {
            ((DownloadStatusListener) listener).onUrlResolved(contentType, totalLength);
        }
    }

    /**
     * Opens a connection for the part file, passing that file's current length as the start
     * together with contentLength and sendRange. On failure it returns false with statusFlags and
     * errorMessage set.
     */
    private boolean prepareSession(File file, long contentLength, boolean sendRange) {
        try {
            // A scaled download reopens the connection with a new length, so any earlier
            // connection is closed first.
            if (session != null) {
                session.close();
            }
            session = config.createConnection(url, file.length(), contentLength, sendRange);
        } catch (IOException e) {
            String trace = e.toString();
            Logger.logMessage(
                    decrypt_string.decrypt(new int[]{59494, 11, 7, 15, 8, 70, 3, 30, 5, 3, 22, 18, 15, 9, 8, 92, 70, 67, 21}),
                    trace);
            statusFlags |= 0x80000;
            errorMessage = decrypt_string.decrypt(new int[]{13145, 16, 22, 28, 33, 58, 60, 41, 45, 48, 54, 55, 14, 49, 48, 53, 60, 26, 43, 60, 56, 45, 60, 26, 54, 55, 55, 60, 58, 45, 48, 54, 55, 121}) + e.getMessage();
            return false;
        }
        if (!session.execute()) {
            statusFlags |= session.getErrorFlags();
            errorMessage = session.getResponseMessage();
            session.close();
            // Some error flags mark the partial file as unusable, so it is removed and the next
            // run starts clean.
            if (DownloadCodes.shouldDeleteFile(statusFlags) && file.exists()) {
                file.delete();
            }
            Object[] logParams = {session.getErrorFlags(), session.getResponseMessage()};
            Logger.logArgs(
                    decrypt_string.decrypt(new int[]{26879, 146, 158, 150, 145, 223, 153, 158, 150, 147, 211, 223, 156, 144, 155, 154, 223, 194, 223, 218, 155, 211, 223, 146, 140, 152, 223, 194, 223, 218, 140}),
                    logParams);
            return false;
        }
        // Stores the header content length in extras for callers of getExtras.
        extras.put(decrypt_string.decrypt(new int[]{36402, 87, 89, 83, 91, 93}), session.getHeaderContentLength());
        return true;
    }

    /**
     * Checks that each part file holds exactly its segment length. A count mismatch adds flag 1
     * and a size mismatch adds 0x10. On any failure all parts are deleted, so the next run starts
     * over instead of resuming from bad data. The loop stops at the first segment whose length is
     * 0 or less.
     */
    private boolean verifySegments(List<File> finalFiles, List<SegmentStrategy.Segment> segments) {
        if (skipVerify) {
            return true;
        }
        boolean verified = true;
        if (segments.size() != finalFiles.size()) {
            verified = false;
            statusFlags |= 1;
            errorMessage = decrypt_string.decrypt(new int[]{45253, 151, 164, 171, 162, 160, 134, 170, 176, 171, 177,
                    228, 248, 149, 164, 183, 177, 172, 177, 172, 170, 171, 131, 172, 169, 160, 134, 170, 176, 171, 177});
        } else {
            for (int i = 0; i < segments.size(); i++) {
                long length = segments.get(i).getLength();
                if (length <= 0) {
                    break;
                }
                File file = finalFiles.get(i);
                long current = file.length();
                if (length != current) {
                    verified = false;
                    statusFlags |= 0x10;
                    errorMessage = decrypt_string.decrypt(new int[]{12185, 201, 248, 235, 237, 240, 237, 240, 246, 247, 223, 240, 245, 252, 202, 240, 227, 252, 184, 164, 203,
                            248, 247, 254, 252, 202, 240, 227, 252, 181}) + current + decrypt_string.decrypt(new int[]{14801, 253})
                            + length;
                }
            }
        }
        if (!verified) {
            for (File file : finalFiles) {
                file.delete();
            }
        }
        return verified;
    }

    /**
     * Temp part name: the target name plus a fixed suffix and the index, placed beside the target.
     */
    private File tempPartFile(int index) {
        return new File(targetFile.getParentFile(), targetFile.getName()
                + decrypt_string.decrypt(new int[]{771, 92}) + index);
    }

    // With a scale below 1 only the leading part of the file is downloaded
    private boolean downloadSegments(List<File> files, List<SegmentStrategy.Segment> segments) {
        // Returns true only if the first connection opened and every worker ended with no bit in
        // statusFlags. files and segments are filled in step, so index i of each belongs together.
        boolean result = false;
        File firstFile = partFile(0);
        // A pause requested before any connection opens stops here, with the pause bit set and
        // nothing downloaded.
        if (pauseRequested.get()) {
            statusFlags |= 0x80;
            Object[] logParams = {};
            Logger.logArgs(decrypt_string.decrypt(new int[]{24040, 140, 135, 159, 134, 132, 135, 137, 140, 200, 152, 137, 157, 155, 141, 140, 196, 200, 153, 157, 129, 156}), logParams);
        } else {
            // shouldSkip is passed as sendRange for the first connection only; in scaled mode the
            // connection is reopened below once the length still to fetch is known.
            boolean shouldSkip = scale < 1;
            if (prepareSession(firstFile, -1, shouldSkip)) {
                SegmentStrategy.Segment[] segs;
                List<Future<Pair<Integer, String>>> futures = new ArrayList<Future<Pair<Integer, String>>>();
                // A range response continues after the bytes already in the first part, so the
                // full length is the remaining content length plus those bytes; for example, 800
                // remaining plus 200 on disk gives 1000.
                if (this.session.isRangeResponse()) {
                    totalLength = this.session.getContentLength() + firstFile.length();
                    long expectedLength = totalLength;
                    if (shouldSkip) {
                        // Example: a total of 1000, scale 0.5 and a first part of 200 bytes give
                        // an expected length of 500, leaving 300 bytes to fetch. With 600 bytes
                        // already on disk the difference is -100 and the download ends at once.
                        expectedLength *= scale;
                        long length = expectedLength - firstFile.length();
                        // Enough of the file is already present, so progress is reported at the
                        // scaled percentage and the run returns success without starting any
                        // workers.
                        if (length <= 0) {
                            skipVerify = true;
                            notifyStart(true);
                            listenerOrNoop().onProgress(expectedLength, totalLength,
                                    (int) (100 * scale));
                            session.close();
                            return true;
                        }
                        // Reopens the connection limited to the remaining bytes, so the first
                        // connection stops at the scaled end.
                        if (!prepareSession(firstFile, length, false)) {
                            return false;
                        }
                    }
                    notifyStart(true);
                    // Only expectedLength is split, so bytes past the scaled end are never
                    // requested.
                    segs = splitter.split(expectedLength,
                            threadCount);
                } else {
                    // The server ignored the resume offset and sends the content from byte 0, so
                    // any old first part has to go; if it cannot be deleted the run fails with
                    // 0x2000.
                    if (firstFile.exists() && !firstFile.delete()) {
                        statusFlags |= 0x2000;
                        errorMessage = decrypt_string.decrypt(new int[]{22819, 101, 66, 74, 79, 119, 76, 103, 70, 79, 70, 87, 70, 110, 66, 74, 77,
                                115, 66, 81, 87, 74, 87, 74, 76, 77, 101, 74, 79, 70});
                        return false;
                    }
                    totalLength = this.session.getContentLength();
                    if (shouldSkip && !prepareSession(firstFile, -1, false)) {
                        return false;
                    }
                    // Without range support the whole content becomes a single segment, whatever
                    // threadCount is.
                    segs = new SegmentStrategy.Segment[]{new SegmentStrategy.Segment(0, totalLength)};
                    notifyStart(false);
                }
                // Offsets are read before any worker writes, so the tracker sees only bytes from
                // earlier runs.
                initSegments(totalLength, segs);
                segments.add(segs[0]);
                // Segment 0 reuses the connection that is already open, while every other segment
                // gets its own RangeDownloadTask.
                ResponseDownloadTask firstTask = new ResponseDownloadTask(session, firstFile, segs[0].getLength());
                futures.add(submit(new DownloadCallable(firstTask,
                        currentSegment.listenerFor(0))));
                files.add(firstFile);
                // Adding under the same lock that pauseSegments holds means a worker created after
                // a pause request is paused before it is added, and one added earlier is reached
                // by the pause loop.
                synchronized (workers) {
                    if (pauseRequested.get()) {
                        firstTask.pause();
                    }
                    workers.add(firstTask);
                }
                // A pause stops creation of further workers; segments not reached are left out of
                // files and segments.
                for (int i = 1; i < segs.length; i++) {
                    if (pauseRequested.get()) {
                        break;
                    }
                    segments.add(segs[i]);
                    File file = partFile(i);
                    files.add(file);
                    RangeDownloadTask task = new RangeDownloadTask(url, file, segs[i].getStart(),
                            segs[i].getLength(), config);
                    synchronized (workers) {
                        if (pauseRequested.get()) {
                            task.pause();
                        }
                        workers.add(task);
                    }
                    futures.add(submit(new DownloadCallable(task,
                            currentSegment.listenerFor(i))));
                }
                // Waits for every worker in order, ORing non-zero statuses into statusFlags and
                // appending their messages. An exception while waiting adds flag 1.
                for (Future<Pair<Integer, String>> future : futures) {
                    try {
                        Pair<Integer, String> integerStringPair = future.get();
                        if (integerStringPair.first != 0) {
                            statusFlags |= integerStringPair.first;
                            errorMessage += integerStringPair.second
                                    + decrypt_string.decrypt(new int[]{6306, 153, 171});
                        }
                    } catch (Throwable e) {
                        statusFlags |= 1;
                        errorMessage += decrypt_string.decrypt(new int[]{28916, 177, 140, 151, 145, 132, 128, 157, 155, 154,
                                163, 156, 157, 152, 145, 177, 140, 145, 151, 129, 128, 145, 164, 149, 134, 128, 157, 128, 157, 155, 154, 163, 155, 134, 159, 135, 206})
                                + e.getMessage()
                                + decrypt_string.decrypt(new int[]{34342, 47});
                    }
                }
                session.close();
                // Pause or cancel bits set from another thread also make this false.
                result = statusFlags == 0;
            }
        }
        return result;
    }

    /**
     * Copy-merge names: index 0 is the target itself, -1 is a placeholder with a fixed suffix, and
     * any other index gets a suffix plus the index.
     */
    private File segmentFile(int index) {
        String suffix;
        if (index == -1) {
            suffix = decrypt_string.decrypt(new int[]{63202, 189, 129, 141, 143, 146, 142, 135, 150, 135});
        } else if (index == 0) {
            return targetFile;
        } else {
            suffix = decrypt_string.decrypt(new int[]{46935, 8}) + index;
        }
        return new File(targetFile.getParentFile(), targetFile.getName() + suffix);
    }

    /**
     * In copy-merge mode part 0 already is the target, so only parts 1 and up are appended; a
     * single part needs no work.
     */
    private void mergeIfNeeded(List<File> files) throws IOException {
        if (files.size() > 1) {
            mergeFiles(files, 1, true);
        }
    }

    /**
     * A single part is moved onto the target, failing with 0x4000 if the move fails; several parts
     * are concatenated into a freshly written target.
     */
    private boolean mergeSingle(List<File> files) throws IOException {
        if (files.size() == 1) {
            if (!FileUtils.moveFile(files.get(0), targetFile)) {
                statusFlags |= 0x4000;
                errorMessage = decrypt_string.decrypt(new int[]{26719, 26, 39, 60, 58, 47, 43, 54, 48, 49, 8, 55, 54, 51, 58, 13, 58, 49, 62, 50, 58,
                        11, 50, 47, 25, 54, 51, 58, 11, 48, 11, 62, 45, 56, 58, 43, 25, 54, 51, 58});
                return false;
            }
        } else {
            mergeFiles(files, 0, false);
        }
        return true;
    }

    /**
     * After a successful copy-merge run an empty file with the placeholder name is created; an
     * error while creating it is only logged.
     */
    private void createPlaceholder() {
        if (!useCopyMerge) {
            return;
        }
        File segFile = partFile(-1);
        try {
            segFile.createNewFile();
        } catch (IOException e) {
            Logger.logException(decrypt_string.decrypt(new int[]{19381, 193, 221, 199, 218, 194,
                    149, 252, 250, 240, 205, 214, 208, 197, 193, 220, 218, 219}), e);
        }
    }

    private void deleteTempFile() {
        if (tempFile != null && tempFile.exists()) {
            tempFile.delete();
        }
    }

    /**
     * Runs one full attempt and picks exactly one listener outcome: completed, pause, cancel or
     * failed. Status and message are reset first, so flags from an earlier run do not carry over.
     * onStart is skipped while waiting is set.
     */
    private boolean runTask() {
        long startTime = System.currentTimeMillis();
        statusFlags = 0;
        errorMessage = decrypt_string.decrypt(new int[]{55130});
        if (!waiting) {
            listenerOrNoop().onStart();
        }
        // checkDirectory has already reported its failure through onFailed, so this path returns
        // without a second callback.
        if (!checkDirectory()) {
            return false;
        }
        boolean result = false;
        List<File> files = new ArrayList<File>();
        List<SegmentStrategy.Segment> segments = new ArrayList<SegmentStrategy.Segment>();
        // Each stage runs only if the previous one succeeded. The final check also rejects a run
        // whose flags were set by pause or cancel after the stages passed.
        if (!downloadSegments(files, segments)) {
        } else if (!verifySegments(files, segments)) {
        } else if (!mergeTo(files)) {
        } else if (statusFlags == 0) {
            result = true;
        }
        elapsedTime = System.currentTimeMillis() - startTime;
        // When no positive total was learned from the server, the merged file size is used
        // instead.
        if (result && totalLength <= 0) {
            totalLength = targetFile.length();
        }
        if (result) {
            // A scaled download that leaves the file shorter than the total is not complete. It is
            // reported as a pause with onPause(true) so it can be resumed later.
            if (scale < 1 && targetFile.length() < totalLength) {
                // 128 is the same 0x80 bit that pause sets, so callers see the same code as for a
                // user pause.
                statusFlags = 128;
                errorMessage = decrypt_string.decrypt(new int[]{22996, 144, 187, 163, 186, 184, 187, 181, 176, 177, 166, 157, 167, 132, 181, 161, 167, 177, 176,
                        149, 161, 160, 187});
                DownloadEventListener l = listenerOrNoop();
                l.onPause(true);
            } else {
                // The temp thread-count file is removed only on full completion, so a resume after
                // a pause or failure still finds it.
                createPlaceholder();
                deleteTempFile();
                DownloadEventListener l = listenerOrNoop();
                l.onCompleted(targetFile, elapsedTime);
            }
        } else if (DownloadCodes.isPaused(statusFlags)) {
            // Flags are replaced rather than ORed, so getLastError reports only the pause code.
            statusFlags = 128;
            errorMessage = decrypt_string.decrypt(new int[]{21813, 113, 90, 66, 91, 89, 90, 84, 81, 80, 71, 124, 70, 101, 84, 64, 70,
                    80, 81, 120, 84, 91, 64, 84, 89});
            DownloadEventListener l = listenerOrNoop();
            l.onPause(false);
        } else if (DownloadCodes.isCancelled(statusFlags)) {
            statusFlags = 64;
            errorMessage = decrypt_string.decrypt(new int[]{28177, 85, 126, 102, 127, 125, 126, 112, 117, 116, 99, 88, 98, 82, 112, 127, 114, 116,
                    125, 116, 117, 92, 112, 127, 100, 112, 125});
            DownloadEventListener l = listenerOrNoop();
            l.onCancel();
            // Cancel removes the target and all part files, leaving nothing to resume.
            deleteFiles(files);
        } else {
            DownloadEventListener l = listenerOrNoop();
            l.onFailed(new DownloadError(statusFlags, errorMessage));
        }
        return result;
    }

    /**
     * Joins the parts into targetFile using the mode chosen by useCopyMerge, then confirms the
     * target exists, adding 0x8000 if it does not. An IOException adds 0x200 and any other
     * throwable adds 1. The time taken goes into costTime in every case.
     */
    private boolean mergeTo(List<File> finalFiles) {
        boolean result = false;
        long startTime = System.currentTimeMillis();
        try {
            if (useCopyMerge) {
                mergeIfNeeded(finalFiles);
                result = true;
            } else {
                result = mergeSingle(finalFiles);
            }
            if (!result) {
                return false;
            }
            if (!targetFile.exists()) {
                result = false;
                statusFlags |= 0x8000;
                errorMessage = decrypt_string.decrypt(new int[]{19750, 98, 73, 81, 72, 74, 73, 71, 66, 96,
                        79, 74, 67, 104, 73, 82, 99, 94, 79, 85, 82});
            }
        } catch (IOException e) {
            result = false;
            statusFlags |= 0x200;
            errorMessage = decrypt_string.decrypt(new int[]{64856, 13, 54, 51, 54, 55, 47, 54, 17, 23, 29, 32,
                    59, 61, 40, 44, 49, 55, 54, 15, 48, 49, 52, 61, 21, 61, 42, 63, 61, 98}) + e.getMessage();
        } catch (Throwable e) {
            result = false;
            statusFlags |= 1;
            errorMessage = decrypt_string.decrypt(new int[]{43302, 115, 72, 77, 72, 73, 81, 72, 99, 94, 69, 67,
                    86, 82, 79, 73, 72, 113, 78, 79, 74, 67, 107, 67, 84, 65, 67, 28}) + e.getMessage();
        } finally {
            costTime = System.currentTimeMillis() - startTime;
        }
        return result;
    }

    /**
     * Shared by pause and cancel, which set their own bit before calling it. The compare-and-set
     * lets only the first call pause the workers, and holding the lock stops a worker from being
     * added between the flag change and the loop.
     */
    private void pauseSegments() {
        synchronized (workers) {
            if (!pauseRequested.compareAndSet(false, true)) {
                return;
            }
            for (Download task : workers) {
                task.pause();
            }
        }
    }

    /**
     * Validates before any network access. An empty URL fails with flag 4, and a target with no
     * parent, or a parent that cannot be created, fails with 0x800; both are reported through
     * onFailed. If a temp file is set but absent, it then writes threadCount into it for a later
     * countExistingFiles.
     */
    private boolean checkDirectory() {
        DownloadEventListener l;
        if (TextUtils.isEmpty(url)) {
            statusFlags |= 4;
            errorMessage = decrypt_string.decrypt(new int[]{57190, 51, 20, 10, 35, 11, 22, 18, 31, 35, 20,
                    20, 9, 20});
            l = listenerOrNoop();
            l.onFailed(new DownloadError(statusFlags, errorMessage));
            return false;
        }
        File parent = targetFile == null ? null : targetFile.getParentFile();
        if (parent == null || !parent.exists() && !parent.mkdirs()) {
            statusFlags |= 0x800;
            errorMessage = decrypt_string.decrypt(new int[]{47, 105, 78, 70, 67, 123, 64,
                    108, 93, 74, 78, 91, 74, 107, 70, 93, 74, 76, 91, 64, 93, 86});
            l = listenerOrNoop();
            l.onFailed(new DownloadError(statusFlags, errorMessage));
            return false;
        }
        if (tempFile != null && !tempFile.exists()) {
            FileUtils.writeTextPlain(tempFile, String.valueOf(threadCount));
        }
        return true;
    }

    @Override
    public String getErrorMessage() {
        return errorMessage;
    }

    @Override
    public DownloadError getLastError() {
        // null means no bit is set.
        return statusFlags == 0 ? null : new DownloadError(statusFlags, errorMessage);
    }

    public void setScale(double scale) {
        this.scale = scale;
    }

    /**
     * The percentage is computed in long arithmetic before the cast, so 250 of 1000 gives 25, and
     * a total of 0 or less gives 0 instead of a division by zero. The second listener gets the raw
     * byte counts.
     */
    @Override
    public void onProgress(long received, long total) {
        DownloadEventListener listener = this.listener;
        if (listener != null) {
            int progress = total <= 0 ? 0 : (int) (100 * received / total);
            listener.onProgress(received, total, progress);
        }
        DownloadRequest progressListener = this.progressListener;
        if (progressListener != null) {
            progressListener.onProgress(received, total);
        }
    }

    public void setListener(DownloadEventListener listener) {
        this.listener = listener;
    }

    @Override
    public void setProgressListener(DownloadRequest progressListener) {
        this.progressListener = progressListener;
    }

    @Override
    public int getStatusFlags() {
        return statusFlags;
    }

    public void setWaiting(boolean value) {
        this.waiting = value;
    }

    @Override
    public Map<String, Object> getStats() {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put(decrypt_string.decrypt(new int[]{8932, 136, 144, 135}), fileCount);
        map.put(decrypt_string.decrypt(new int[]{16961, 45, 53, 34, 50}), countSource);
        map.put(decrypt_string.decrypt(new int[]{46019, 174, 183}), costTime);
        return map;
    }

    /**
     * Must run before start for a resume to line up. It sets the temp file path, and when an
     * earlier thread count or part files are found it adopts that count, so the new split matches
     * the parts on disk.
     */
    public void prepareFiles(boolean exists) {
        if (exists) {
            tempFile = new File(targetFile.getAbsolutePath() + decrypt_string.decrypt(new int[]{38413, 82, 121, 110}));
            fileCount = countExistingFiles();
            if (fileCount != 0) {
                threadCount = fileCount;
            }
        }
    }

    @Override
    public void cancel() {
        // Sets the cancel bit; runTask turns it into onCancel once the workers stop.
        statusFlags |= 0x40;
        pauseSegments();
    }

    @Override
    public long getTotalLength() {
        return totalLength;
    }

    @Override
    public Map<String, Object> getExtras() {
        return extras;
    }

    @Override
    public long getElapsedTime() {
        return elapsedTime;
    }

    /**
     * Any exception escaping runTask becomes onFailed with code 1 and a false result; statusFlags
     * itself is not changed here.
     */
    @Override
    public boolean start() {
        boolean result = false;
        try {
            result = runTask();
        } catch (Exception e) {
            DownloadEventListener listener = listenerOrNoop();
            listener.onFailed(new DownloadError(1, e.getMessage(), e));
        }
        return result;
    }

    @Override
    public String getContentType() {
        return contentType;
    }

    @Override
    public String getUrl() {
        return url;
    }

    @Override
    public int getThreadCount() {
        return threadCount;
    }

    /**
     * After a clean run this is the total minus the bytes already on disk, so a total of 1000 with
     * 200 pre-existing gives 800. Otherwise it is the tracker's count minus the same amount, or 0
     * before a tracker exists.
     */
    @Override
    public long getDownloadedLength() {
        if (statusFlags == 0) {
            return totalLength - preexistingLength;
        }
        return currentSegment == null ? 0 : currentSegment.getDownloaded() - preexistingLength;
    }

    @Override
    public void pause() {
        // Sets the pause bit; part files are kept for a later resume.
        statusFlags |= 0x80;
        pauseSegments();
    }

    private DownloadEventListener listenerOrNoop() {
        // The field is read once into a local, so a concurrent setListener cannot turn it null
        // between the check and the return.
        DownloadEventListener listener = this.listener;
        return listener == null ? NO_OP_LISTENER : listener;
    }

    // Thread count saved in the temp file, else the number of part files next to the target
    private int countExistingFiles() {
        // Missing or non-numeric text parses to 0, which falls through to the directory scan.
        int count = StringUtil.parseIntOr(FileUtils.readText(tempFile), 0);
        if (count > 0) {
            countSource = 1;
            return count;
        }
        File parent = targetFile.getParentFile();
        if (parent == null) {
            return 0;
        }
        // Counts every entry whose absolute path starts with the target's path, so the target
        // itself and any sibling sharing that prefix are included.
        File[] files = parent.listFiles(new FileFilter() {
            @Override
            public boolean accept(File pathname) {
                return pathname.getAbsolutePath().startsWith(targetFile.getAbsolutePath());
            }
        });
        // listFiles returns null when the directory cannot be read, which counts as nothing found.
        if (files == null) {
            return 0;
        }
        countSource = 2;
        return files.length;
    }

    /**
     * Adapts a worker to Callable so it can go through submit. It returns the worker's status and
     * message as a pair, where status 0 means success.
     */
    private static class DownloadCallable implements Callable<Pair<Integer, String>> {
        private final Download task;
        private final SegmentListener request;

        public DownloadCallable(Download task, SegmentListener request) {
            this.task = task;
            this.request = request;
        }

        @Override
        public Pair<Integer, String> call() throws Exception {
            task.start(request);
            return new Pair<Integer, String>(task.getStatus(), task.getMessage());
        }
    }
}
