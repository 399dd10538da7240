/*
 * Keeps the code and message in mutable fields. getMessage, toString and the parcel all read these
 * fields, not Throwable's own message, so a later setter call changes what every reader sees.
 */
package com.ss.android.socialbase.downloader.exception;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A download error: a numeric error code with its message. It travels between processes as a
 * Parcelable (code and message only).
 */
public class BaseException extends Exception implements Parcelable {
    private int errorCode;
    private String errorMessage;

    /**
     * The no-argument form leaves code 0 and a null message.
     */
    public BaseException() {
    }

    public BaseException(int errorCode, String errorMessage) {
        super(errorMessage);
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    public BaseException(int errorCode, Throwable cause) {
        // A null cause gives a null message; otherwise String.valueOf turns a cause with a null
        // message into the text "null".
        this(errorCode, cause == null ? null : String.valueOf(cause.getMessage()));
        initCause(cause);
    }

    protected BaseException(Parcel in) {
        // Reads in the order writeToParcel writes them: the int code, then the string.
        this(in.readInt(), in.readString());
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    @Override
    public String getMessage() {
        return errorMessage;
    }

    @Override
    public String toString() {
        return "BaseException{errorCode=" + errorCode + ", errorMsg='" + errorMessage + "'}";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(errorCode);
        dest.writeString(errorMessage);
    }

    public static final Creator<BaseException> CREATOR = new Creator<BaseException>() {
        @Override
        public BaseException createFromParcel(Parcel source) {
            return new BaseException(source);
        }

        @Override
        public BaseException[] newArray(int size) {
            return new BaseException[size];
        }
    };
}
