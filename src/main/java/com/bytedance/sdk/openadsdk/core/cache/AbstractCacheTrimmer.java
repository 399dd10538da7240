/*
 * Trims a cache directory on a background thread and leaves the deletion policy to subclasses.
 * trimDirectoryAsync wraps a TrimTask in a TimedFuture and submits it to TaskExecutor inside a
 * NamedTask that uses the future's priority. When the task runs, TrimTask.call invokes
 * doTrimDirectory. That method touches the given file, lists the files in its parent directory and
 * passes the list to the abstract trimFiles. Subclasses supply the two limit checks and can use
 * calculateTotalSize to get their starting byte total.
 */
package com.bytedance.sdk.openadsdk.core.cache;

import com.bytedance.sdk.component.thread.NamedTask;
import com.bytedance.sdk.component.thread.TaskExecutor;
import com.bytedance.sdk.component.thread.TimedFuture;
import com.bytedance.sdk.component.utils.FileUtils;
import com.bytedance.sdk.component.utils.Logger;
import com.common.decrypt_string;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * 抽象缓存修剪器，封装通用流程。
 * 具体策略由子类实现。
 */
public abstract class AbstractCacheTrimmer {

    /**
     * 在后台线程中修剪给定文件所在目录的缓存。
     *
     * @param directory 缓存文件，修剪其所在目录。
     * @throws IOException 调度异常。
     */
    public void trimDirectoryAsync(File directory) throws IOException {
        TrimTask trimTask = new TrimTask(directory);
        // The NamedTask only calls future.run(), so the trim runs inside the future, and the
        // future's priority is reused as the task's priority.
        final TimedFuture<Void> future = new TimedFuture<>(trimTask, 1, 2);
        int priority = future.getPriority();
        TaskExecutor.execute(new NamedTask(decrypt_string.decrypt(new int[]{34354, 70, 93, 71, 81, 90}), priority) {
            @Override
            public void run() {
                future.run();
            }
        });
    }

    /**
     * 执行缓存修剪的具体流程。
     * 先更新该文件，再列出其所在目录的文件交由子类修剪。
     *
     * @param directory 缓存文件，修剪其所在目录。
     * @throws IOException 文件操作异常。
     */
    private void doTrimDirectory(File directory) throws IOException {
        try {
            // A failed touch is only logged, so listing and trimming still go ahead.
            FileUtils.touch(directory);
        } catch (Throwable e) {
            Logger.error(
                    decrypt_string.decrypt(new int[]{15544, 244, 202, 205, 252, 209, 203, 211, 254, 209, 212, 221}),
                    decrypt_string.decrypt(new int[]{61265, 34, 52, 37, 29, 48, 34, 37, 28, 62, 53, 56, 55, 56, 52, 53, 31, 62, 38, 20, 35, 35, 62, 35}),
                    e
            );
        }
        // The argument is a cache file, and the files listed and handed to the subclass are those
        // of its parent directory.
        List<File> files = FileUtils.listFiles(directory.getParentFile());
        Logger.info(
                decrypt_string.decrypt(new int[]{52539, 72, 75, 87, 90, 72, 83, 119, 84, 90, 95, 122, 95}),
                decrypt_string.decrypt(new int[]{60940, 64, 126, 121, 72, 101, 127, 103, 74, 101, 96, 105, 44, 120, 99, 121, 111, 100, 69, 98, 78, 109, 111, 103, 107, 126, 99, 121, 98, 104, 44, 106, 101, 96, 105, 127, 34, 127, 101, 118, 105, 36, 37, 44}) + files.size())
        ;

        trimFiles(files);
    }

    /**
     * 获取文件集合的总字节数。
     *
     * @param files 文件列表。
     * @return 总字节大小。
     */
    long calculateTotalSize(List<File> files) {
        // Sums File.length over the list. An empty list gives 0, and a file that no longer exists
        // adds 0 because File.length returns 0 for it.
        long totalSize = 0L;
        for (File file : files) {
            totalSize += file.length();
        }
        return totalSize;
    }

    /**
     * 子类实现具体的删除策略。
     */
    protected abstract void trimFiles(List<File> files);

    /**
     * 判断当前缓存是否满足数量和大小限制。
     *
     * @param totalSize 当前缓存总字节数。
     * @param fileCount 当前缓存文件数量。
     * @return true - 缓存在限制内；false - 超出限制。
     */
    protected abstract boolean isWithinCountLimit(long totalSize, int fileCount);

    /**
     * 判断单个文件完成删除后，是否满足本轮修剪的终止条件。
     *
     * @param file 当前处理的文件。
     * @param totalSize 修剪前或修剪中的总字节数。
     * @param fileCount 修剪前或修剪中的文件数。
     * @return true - 满足终止条件；false - 仍需继续修剪。
     */
    protected abstract boolean isFileWithinLimit(File file, long totalSize, int fileCount);

    /**
     * 在后台执行目录修剪的任务。
     */
    private class TrimTask implements Callable<Void> {

        /**
         * The cache file passed to trimDirectoryAsync; its parent directory is the one trimmed.
         */
        private final File file;

        private TrimTask(File file) {
            this.file = file;
        }

        @Override
        public Void call() throws Exception {
            // Called when the submitted NamedTask runs the future; it returns null only because
            // Callable requires a value.
            doTrimDirectory(file);
            return null;
        }
    }
}
