/*
 * Models one byte range of a multi-threaded download, holding its start, end, length, a moving
 * current offset and a status, and can split itself into child ranges that share its remaining
 * bytes. split builds the children and links each one back through setParent. From then on the
 * parent's progress offset, downloaded bytes and completeness are computed from the children. A
 * chunk is stored through toContentValues or bindToStatement as index, download id, start,
 * progress offset, end, length and status, rebuilt from a Cursor, and sent across processes as a
 * Parcel of seven values. Offsets, status and the finished flag sit in atomics so download threads
 * can update them while other threads read.
 */
package com.ss.android.socialbase.downloader.model;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;
import android.os.Parcel;
import android.os.Parcelable;

import com.common.decrypt_string;
import com.ss.android.socialbase.downloader.log.Logger;
import com.ss.android.socialbase.downloader.schedule.ChunkDownloadTask;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

/**
 * 多线程下载的切片
 *
 */
public class DownloadChunk implements Parcelable {
    private boolean reuseConnection;

    private static final String TAG = "f";

    private int index; // 切片序号
    private long startOffset; //切片开始位置
    private AtomicLong currentOffset; // 当前下载位置
    private long endOffset; //切片结束位置
    private long length; //切片长度
    private int downloadId; // 所属任务ID
    private AtomicInteger status; // 切片状态
    private ChunkDownloadTask callback; // 回调
    private boolean started;
    private DownloadChunk parent; // 切片所属的父切片
    private List<DownloadChunk> children; // 子切片
    /**
     * The baseline set by snapshotOffset. getRemainingBytes measures progress from it, and
     * isChunkFull uses it in place of the start for an unstarted chunk whose snapshot lies past
     * its start.
     */
    private long lastOffset; // 切片基准位置，保存当前进度位置

    private AtomicBoolean finished;

    /**
     * Running bind position for bindToStatement, reset to 0 on every call.
     */
    private int bindIndex;

    /**
     * A null builder leaves every field unset, including the atomics, and the null-checking
     * accessors tolerate that. Status starts at -1 (not started), but setParent replaces it with
     * the parent's download id when a parent is given.
     */
    private DownloadChunk(ChunkBuilder builder) {
        if (builder == null) {
            return;
        }

        this.index = builder.index;
        this.startOffset = builder.startOffset;
        this.currentOffset = new AtomicLong(builder.currentOffset);
        this.endOffset = builder.endOffset;
        this.length = builder.length;
        this.downloadId = builder.downloadId;
        this.lastOffset = builder.lastOffset;
        this.status = new AtomicInteger(-1);
        setParent(builder.parent);

        finished = new AtomicBoolean(false);
    }

    /**
     * Collects the fields for the private constructor; any value not set stays 0, and parent stays
     * null.
     */
    public static class ChunkBuilder {
        private int index; // 切片序号
        private long startOffset; //切片开始位置
        private long currentOffset; // 当前下载位置
        private long endOffset; //切片结束位置
        private long length; //切片长度
        private int downloadId; // 所属任务ID
        private DownloadChunk parent;
        private long lastOffset; // 切片基准位置，保存当前进度位置

        public ChunkBuilder(int index) {
            this.index = index;
        }

        public ChunkBuilder withStartOffset(long startOffset) {
            this.startOffset = startOffset;
            return this;
        }

        public ChunkBuilder withCurrentOffset(long currentOffset) {
            this.currentOffset = currentOffset;
            return this;
        }

        public ChunkBuilder withEndOffset(long endOffset) {
            this.endOffset = endOffset;
            return this;
        }

        public ChunkBuilder withLength(long length) {
            this.length = length;
            return this;
        }

        public ChunkBuilder withDownloadId(int downloadId) {
            this.downloadId = downloadId;
            return this;
        }

        public ChunkBuilder withParent(DownloadChunk parent) {
            this.parent = parent;
            return this;
        }

        public ChunkBuilder withLastOffset(long lastOffset) {
            this.lastOffset = lastOffset;
            return this;
        }

        public DownloadChunk build() {
            return new DownloadChunk(this);
        }


    }

    /**
     * Index, download id, start and end columns are always read. Current offset, status and length
     * columns are optional, and when one is missing (column index -1) it becomes 0, -1 or 0
     * respectively. A null cursor leaves every field unset. Parent, children and lastOffset are
     * not restored from the row.
     */
    public DownloadChunk(Cursor cursor) {
        if (cursor == null) {
            return;
        }
        this.index = cursor.getInt(cursor.getColumnIndex(decrypt_string.decrypt(new int[]{4277, 234, 220, 209})));
        this.downloadId = cursor.getInt(cursor.getColumnIndex(decrypt_string.decrypt(new int[]{32862, 61, 54, 43, 48, 53, 23, 48, 58, 59, 38})));

        this.startOffset = cursor.getLong(cursor.getColumnIndex(decrypt_string.decrypt(new int[]{18387, 160, 167, 178, 161, 167, 156, 181, 181, 160, 182, 167})));

        final int currentOffset = cursor.getColumnIndex(decrypt_string.decrypt(new int[]{3317, 150, 128, 135, 186, 147, 147, 134, 144, 129}));
        if (currentOffset != -1) {
            this.currentOffset = new AtomicLong(cursor.getLong(currentOffset));
        } else {
            this.currentOffset = new AtomicLong(0);
        }
        this.endOffset = cursor.getLong(cursor.getColumnIndex(decrypt_string.decrypt(new int[]{25522, 215, 220, 214, 253, 212, 212, 193, 215, 198})));

        final int status = cursor.getColumnIndex(decrypt_string.decrypt(new int[]{50722, 74, 77, 81, 86, 97, 74, 87, 76, 73, 107, 76, 70, 71, 90}));
        if (status != -1) {
            this.status = new AtomicInteger(cursor.getInt(status));
        } else {
            this.status = new AtomicInteger(-1);
        }

        final int length = cursor.getColumnIndex(decrypt_string.decrypt(new int[]{41358, 237, 230, 251, 224, 229, 205, 225, 224, 250, 235, 224, 250, 194, 235, 224}));
        if (length != -1) {
            this.length = cursor.getLong(length);
        }
        finished = new AtomicBoolean(false);
    }

    /**
     * Reads the seven values in exactly the order writeToParcel writes them. The finished flag
     * stays null, so isFinished returns false until setFinished creates it.
     */
    protected DownloadChunk(Parcel in) {
        this.index = in.readInt();
        this.startOffset = in.readLong();
        this.currentOffset = new AtomicLong(in.readLong());
        this.endOffset = in.readLong();
        this.length = in.readLong();
        this.downloadId = in.readInt();
        this.status = new AtomicInteger(in.readInt());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(index);
        dest.writeLong(startOffset);
        // Null atomics are written as 0 and -1 so the reader always finds all seven values.
        dest.writeLong(currentOffset != null ? currentOffset.get() : 0L);
        dest.writeLong(endOffset);
        dest.writeLong(length);
        dest.writeInt(downloadId);
        dest.writeInt(status != null ? status.get() : -1);
    }

    @Override
    public int describeContents() {
        return 0;
    }


    public static final Creator<DownloadChunk> CREATOR = new Creator<DownloadChunk>() {
        @Override
        public DownloadChunk createFromParcel(Parcel source) {
            return new DownloadChunk(source);
        }

        @Override
        public DownloadChunk[] newArray(int size) {
            return new DownloadChunk[size];
        }
    };


    /**
     * 返回切片记录的ContentValues，用于写入数据库
     *
     * @return ContentValues
     */
    public ContentValues toContentValues() {
        ContentValues contentValues = new ContentValues();
        contentValues.put(decrypt_string.decrypt(new int[]{12118, 9, 63, 50}), index);
        contentValues.put(decrypt_string.decrypt(new int[]{12447, 252, 247, 234, 241, 244, 214, 241, 251, 250, 231}), downloadId);
        contentValues.put(decrypt_string.decrypt(new int[]{44500, 167, 160, 181, 166, 160, 155, 178, 178, 167, 177, 160}), startOffset);
        // Stores the progress offset rather than the raw current offset; for an unstarted parent
        // with children, that offset comes from the children.
        contentValues.put(decrypt_string.decrypt(new int[]{6705, 82, 68, 67, 126, 87, 87, 66, 84, 69}), getProgressOffset());
        contentValues.put(decrypt_string.decrypt(new int[]{22470, 163, 168, 162, 137, 160, 160, 181, 163, 178}), endOffset);
        contentValues.put(decrypt_string.decrypt(new int[]{3687, 4, 15, 18, 9, 12, 36, 8, 9, 19, 2, 9, 19, 43, 2, 9}), length);
        contentValues.put(decrypt_string.decrypt(new int[]{55941, 237, 234, 246, 241, 198, 237, 240, 235, 238, 204, 235, 225, 224, 253}), getStatus());
        return contentValues;
    }

    /**
     * 将切片记录绑定到 SQLiteStatement
     *
     * @param stmt SQLiteStatement
     */
    public void bindToStatement(SQLiteStatement stmt) {
        if (stmt == null) {
            return;
        }
        // Positions 1 to 7 must match the placeholder order in the statement's SQL. Bindings are
        // cleared first so nothing from a previous row carries over.
        bindIndex = 0;
        stmt.clearBindings();
        stmt.bindLong(++bindIndex, index);
        stmt.bindLong(++bindIndex, downloadId);
        stmt.bindLong(++bindIndex, startOffset);
        stmt.bindLong(++bindIndex, getProgressOffset());
        stmt.bindLong(++bindIndex, endOffset);
        stmt.bindLong(++bindIndex, length);
        stmt.bindLong(++bindIndex, getStatus());
    }

    /** The chunk reuses the connection it was given instead of opening its own. */
    public void setReuseConnection(boolean reuseConnection) {
        this.reuseConnection = reuseConnection;
    }

    public int getStatus() {
        if (status == null) {
            return -1;
        }
        return status.get();
    }

    public void setStatus(int status) {
        if (this.status == null) {
            this.status = new AtomicInteger(status);
        } else {
            this.status.set(status);
        }
    }

    public boolean isFinished() {
        if (finished == null) {
            return false;
        }
        return finished.get();
    }

    public void setCallback(ChunkDownloadTask callback) {
        this.callback = callback;
        // Attaching a callback also snapshots the current progress as lastOffset, so
        // getRemainingBytes counts from this point.
        snapshotOffset();
    }

    public void setFinished(boolean finished) {
        if (this.finished == null) {
            this.finished = new AtomicBoolean(finished);
        } else {
            this.finished.set(finished);
        }
        // Setting the flag, to either value, detaches the callback.
        this.callback = null;
    }

    public void setParent(DownloadChunk parent) {
        this.parent = parent;
        if (parent != null) {
            // 子切片的状态取父切片的下载 ID
            setStatus(parent.getDownloadIdValue());
        }
    }

    /**
     * 是否未开始下载
     *
     * @return true|false
     */
    public boolean isNotStarted() {
        return getStatus() == -1;
    }

    /**
     * 获取父Chunk的第一个子Chunk
     *
     * @return 子chunk
     */
    public DownloadChunk getFirstChunk() {
        // An unstarted chunk looks at its own children and a started one at its parent's. The
        // method returns null when that chunk is missing or has no children.
        DownloadChunk parent;
        if (isNotStarted()) {
            parent = this;
        } else {
            parent = this.parent;
        }
        if (parent != null && parent.hasChildren()) {
            return parent.getChildren().get(0);
        }
        return null;
    }

    /**
     * Returns true when there is no parent. Otherwise it walks the siblings in order and returns
     * false at the first earlier sibling that is not full, true on reaching this chunk, and false
     * if this chunk is not among them. Example: with children A (full), B (not full) and C, B gets
     * true and C gets false.
     */
    public boolean isPrecedingComplete() {
        if (parent == null) {
            return true;
        }
        if (!parent.hasChildren()) {
            return false;
        }
        for (int i = 0; i < parent.getChildren().size(); i++) {
            DownloadChunk chunk = parent.getChildren().get(i);
            if (chunk == null) {
                continue;
            }

            int indexOf = parent.getChildren().indexOf(this);
            if (indexOf > i && !chunk.isChunkFull()) {
                return false;
            }
            if (indexOf == i) {
                return true;
            }
        }

        return false;
    }

    public void setStarted(boolean started) {
        this.started = started;
    }

    public boolean isChunkFull() {
        long startOffset = this.startOffset;
        // An unstarted chunk whose snapshot lies past its start measures from the snapshot
        // instead. Example: start 0, lastOffset 100, length 50 and progress 150 give 150 - 100 =
        // 50 >= 50, so the chunk is full.
        if (isNotStarted() && lastOffset > this.startOffset) {
            startOffset = lastOffset;
        }
        return getProgressOffset() - startOffset >= length;
    }

    /**
     * 处理多线程下载的，此chunk开始写入的时候，下一个chunk的偏移值。
     *
     * @return 下一个切片的偏移值
     */
    public long getNextChunkOffset() {
        // Returns the progress offset of the first non-null sibling after this chunk. It returns
        // -1 when there is no parent, no child list, or no later sibling.
        if (parent == null || parent.getChildren() == null) {
            return -1;
        }
        boolean next = false;
        int indexOf = parent.getChildren().indexOf(this);
        for (int i = 0; i < parent.getChildren().size(); i++) {
            DownloadChunk chunk = parent.getChildren().get(i);
            if (chunk == null) {
                continue;
            }
            if (next) {
                return chunk.getProgressOffset();
            } else if (indexOf == i) {
                next = true;
            }
        }

        return -1;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setDownloadId(int downloadId) {
        this.downloadId = downloadId;
    }

    /**
     * 获取此chunk已经下载的字节数
     *
     * @return 已经下载的字节数
     */
    public long getDownloadedBytes() {
        // With children, this chunk's own offsets are ignored and each child's progress minus its
        // own start is summed instead. Example: children at start 0 with progress 300 and at start
        // 500 with progress 600 give 300 + 100 = 400.
        long downloadedBytes = getProgressOffset() - startOffset;
        if (hasChildren()) {
            downloadedBytes = 0L;
            for (int i = 0; i < children.size(); i++) {
                DownloadChunk chunk = children.get(i);
                if (chunk == null) {
                    continue;
                }
                downloadedBytes += chunk.getProgressOffset() - chunk.getStartOffset();
            }
        }
        return downloadedBytes;
    }

    /**
     * 获取此块的最终结束位置
     *
     * @return 块最终位置
     */
    public long getEndOffset() {
        return endOffset;
    }

    public long getCurrentOffset() {
        return currentOffset != null ? currentOffset.get() : 0L;
    }

    public long getProgressOffset() {
        // An unstarted parent with children reports the current offset of its first non-full
        // child. If every child is full, it reports the largest child current offset. Example:
        // children full at 500, then not full at 700, give 700; children full at 500 and 1000 give
        // 1000.
        if (isNotStarted() && hasChildren()) {
            long result = 0;
            for (int i = 0; i < children.size(); i++) {
                DownloadChunk chunk = children.get(i);
                if (chunk == null) {
                    continue;
                }
                if (!chunk.isChunkFull()) {
                    return chunk.getCurrentOffset();
                }
                if (result < chunk.getCurrentOffset()) {
                    result = chunk.getCurrentOffset();
                }
            }
            return result;

        }
        return getCurrentOffset();
    }

    public void setCurrentOffset(long currentOffset) {
        if (this.currentOffset != null) {
            this.currentOffset.set(currentOffset);
        } else {
            this.currentOffset = new AtomicLong(currentOffset);
        }
    }

    public int getDownloadIdValue() {
        return downloadId;
    }

    public int getIndex() {
        return index;
    }

    public long getStartOffset() {
        return startOffset;
    }

    public void setLength(long length) {
        this.length = length;
    }

    public long getLength() {
        return length;
    }

    public void snapshotOffset() {
        lastOffset = getProgressOffset();
    }

    /**
     * Normally the length minus the bytes gained since the snapshot. When shouldAdvance is false
     * and nothing has been gained since the snapshot, it counts from startOffset instead. Negative
     * results become 0. Example: length 1000, start 0, snapshot 200 and progress 500 give 700;
     * with shouldAdvance false and progress 200, the result is 800.
     */
    public long getRemainingBytes(boolean shouldAdvance) {
        long progressOffset = getProgressOffset();
        long remaining = this.length - (progressOffset - lastOffset);
        if (!shouldAdvance && progressOffset == lastOffset) {
            remaining = this.length - (progressOffset - this.startOffset);
        }
        String msg = decrypt_string.decrypt(new int[]{15714, 1, 13, 12, 22, 7, 12, 22, 46, 7, 12, 5, 22, 10, 88}) + this.length + decrypt_string.decrypt(new int[]{31103, 95, 28, 10, 13, 48, 25, 25, 12, 26, 11, 69}) + getProgressOffset() + decrypt_string.decrypt(new int[]{18392, 248, 183, 180, 188, 151, 190, 190, 171, 189, 172, 226}) + lastOffset + decrypt_string.decrypt(new int[]{48981, 117, 39, 48, 33, 52, 60, 59, 25, 48, 59, 111}) + remaining;
        Logger.debug(decrypt_string.decrypt(new int[]{51209, 77, 102, 126, 103, 101, 102, 104, 109, 74, 97, 124, 103, 98}), msg);
        return remaining < 0 ? 0 : remaining;
    }

    public List<DownloadChunk> split(int splitCount, long min) {
        // Only an unstarted chunk without children can be split, and any other chunk gets null.
        // splitCount must be positive, because it divides the remaining bytes and zero would throw
        // ArithmeticException.
        if (!isNotStarted() || hasChildren()) {
            return null;
        }
        List<DownloadChunk> result = new ArrayList<>();
        long averageChunkSize;
        long startOffset = getCurrentOffset();
        long remainingBytes = getRemainingBytes(true);
        // This is integer division, so the last child absorbs the remainder. Example: 1000
        // remaining bytes split 3 ways give 333 each to the first two children.
        averageChunkSize = remainingBytes / splitCount;
        Logger.debug(TAG, decrypt_string.decrypt(new int[]{9206, 132, 147, 130, 151, 159, 152, 186, 147, 152, 204}) + remainingBytes
                + decrypt_string.decrypt(new int[]{44227, 227, 167, 170, 181, 170, 167, 166, 128, 171, 182, 173, 168, 133, 172, 177, 145, 166, 182, 176, 166, 227, 160, 171, 182, 173, 168, 144, 170, 185, 166, 249}) + averageChunkSize + decrypt_string.decrypt(new int[]{42676, 148, 215, 193, 198, 198, 209, 218, 192, 148, 220, 219, 199, 192, 148, 208, 219, 195, 218, 216, 219, 213, 208, 247, 220, 193, 218, 223, 148, 221, 218, 208, 209, 204, 142})
                + downloadId);
        for (int i = 0; i < splitCount; i++) {
            long chunkStart = -1;
            long chunkEnd = -1;
            long chunkLength = -1;
            // The first child keeps this chunk's original start but ends averageChunkSize past the
            // current offset. Each middle child begins at the running offset.
            if (i == 0) {
                chunkStart = getStartOffset();
                chunkEnd = startOffset + averageChunkSize - 1;
                chunkLength = averageChunkSize;
            } else if (i == splitCount - 1) {
                // The last child ends at this chunk's end, with length end - start + 1. An end not
                // past the running start, such as 0, instead gives it whatever the earlier
                // children left of remainingBytes. Example: 1000 remaining, 3 children and an end
                // of 0 give 1000 - 2 * 333 = 334.
                chunkEnd = getEndOffset();

                if (chunkEnd > startOffset) {
                    chunkLength = chunkEnd - startOffset + 1;
                } else {
                    chunkLength = remainingBytes - (splitCount - 1) * averageChunkSize;
                }
                chunkStart = startOffset;
            } else {
                chunkStart = startOffset;
                chunkEnd = startOffset + averageChunkSize - 1;
                chunkLength = averageChunkSize;
            }
            // Children get temporary download ids -1, -2 and so on by position, and setParent sets
            // their status to this chunk's download id. A child's current offset and last offset
            // both start at the running offset.
            DownloadChunk chunk = new ChunkBuilder(index).withDownloadId(-i - 1).withStartOffset(chunkStart).withCurrentOffset(startOffset).withLastOffset(startOffset).withEndOffset(chunkEnd).withLength(chunkLength).withParent(this).build();
            Logger.debug(TAG, decrypt_string.decrypt(new int[]{19598, 234, 231, 248, 231, 234, 235, 174, 253, 251, 236, 174, 237, 230, 251, 224, 229, 174, 180, 174}) + i + decrypt_string.decrypt(new int[]{35032, 248, 171, 172, 185, 170, 172, 151, 190, 190, 171, 189, 172, 226}) + chunkStart
                    + decrypt_string.decrypt(new int[]{14474, 170, 233, 255, 248, 197, 236, 236, 249, 239, 254, 176}) + startOffset + decrypt_string.decrypt(new int[]{4728, 88, 29, 22, 28, 55, 30, 30, 11, 29, 12, 66}) + chunkEnd + decrypt_string.decrypt(new int[]{40830, 94, 29, 17, 16, 10, 27, 16, 10, 50, 27, 16, 68}) + chunkLength);
            result.add(chunk);
            startOffset += averageChunkSize;
        }
        long usedSize = 0;
        // Adds up the lengths of every child except the first, which is then resized to cover the
        // rest of this chunk's span.
        for (int i = result.size() - 1; i > 0; i--) {
            DownloadChunk chunk = result.get(i);
            if (chunk == null) {
                continue;
            }
            usedSize += chunk.getLength();
        }
        Logger.debug(TAG, decrypt_string.decrypt(new int[]{48322, 176, 167, 183, 177, 167, 129, 170, 183, 172, 169, 129, 173, 172, 182, 167, 172, 182, 142, 167, 172, 248}) + usedSize);
        DownloadChunk parentChunk = result.get(0);
        if (parentChunk != null) {
            // The span is end - start + 1, or min - start when the end is 0. Example: start 0 and
            // end 999, with the other children holding 667 bytes, leave the first child 333.
            long parentLength = getEndOffset() == 0 ? min - getStartOffset() : getEndOffset() - getStartOffset() + 1;
            parentChunk.setLength(parentLength - usedSize);
            // The first child takes this chunk's own download id in place of -1.
            parentChunk.setDownloadId(downloadId);
            if (this.callback != null) {
                // The callback receives the first child's end offset and this chunk's length minus
                // the bytes handed to the other children.
                this.callback.onProgress(parentChunk.getEndOffset(), getLength() - usedSize);
            }
        }
        // Once the children are attached, this chunk's progress offset and downloaded bytes are
        // computed from them, and further splits return null.
        setChildren(result);
        return result;
    }

    public void setChildren(List<DownloadChunk> children) {
        this.children = children;
    }

    public List<DownloadChunk> getChildren() {
        return children;
    }

    public boolean hasChildren() {
        return children != null && children.size() > 0;
    }
}
