package com.ss.android.socialbase.downloader.exception;

/** Not enough free space: tells how many bytes the download still needs. */
public class BytesRequiredException extends BaseException {
    private final long requiredBytes;

    public BytesRequiredException(int errorCode, String errorMessage, long requiredBytes) {
        super(errorCode, errorMessage);
        this.requiredBytes = requiredBytes;
    }

    public long getRequiredBytes() {
        return requiredBytes;
    }
}
