/*
 * A Parcelable value that carries download request data across binder calls through the
 * IRequestHandler and IRequestSender proxies and stubs. writeToParcel and the Parcel constructor
 * must keep the same field order: versionCode, type, url, packageName, title, status. equals and
 * hashCode use only versionCode, type and url, so two requests that differ only in packageName,
 * title or status count as equal.
 */
package com.ss.android.downloadlib.ipc;

import android.os.Parcel;
import android.os.Parcelable;

import com.common.decrypt_string;

public class DownloadRequest implements Parcelable {

    /**
     * Both stubs' onTransact use CREATOR to rebuild a request after reading a non-zero presence
     * flag.
     */
    public static final Creator<DownloadRequest> CREATOR = new Creator<DownloadRequest>() {
        @Override
        public DownloadRequest createFromParcel(Parcel source) {
            return new DownloadRequest(source);
        }

        @Override
        public DownloadRequest[] newArray(int size) {
            return new DownloadRequest[size];
        }
    };
    public int versionCode;
    public int type;
    public int status;
    public String url;
    public String packageName;
    public String title;

    /**
     * The three string fields start with one decoded default, so a new request never holds null
     * strings.
     */
    public DownloadRequest() {
        String defaultValue = decrypt_string.decrypt(new int[]{
                60622
        });
        this.url = defaultValue;
        this.packageName = defaultValue;
        this.title = defaultValue;
    }

    protected DownloadRequest(Parcel in) {
        String defaultValue = decrypt_string.decrypt(new int[]{
                30711
        });
        // These defaults are replaced by the readString calls below; readString returns null where
        // null was written.
        this.url = defaultValue;
        this.packageName = defaultValue;
        this.title = defaultValue;
        this.versionCode = in.readInt();
        this.type = in.readInt();
        this.url = in.readString();
        this.packageName = in.readString();
        this.title = in.readString();
        this.status = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.versionCode);
        dest.writeInt(this.type);
        dest.writeString(this.url);
        dest.writeString(this.packageName);
        dest.writeString(this.title);
        // status is written last, after the strings, matching the last read in the Parcel
        // constructor.
        dest.writeInt(status);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        DownloadRequest request = (DownloadRequest) o;

        if (versionCode != request.versionCode) return false;
        if (type != request.type) return false;
        // Compares url in a null-safe way: two null urls are equal, and a null url never equals a
        // non-null one.
        return url != null ? url.equals(request.url) : request.url == null;

    }

    @Override
    public int hashCode() {
        // Combines the same three fields as equals with the factor 31, so requests that are equal
        // have equal hash codes.
        int result = versionCode;
        result = 31 * result + type;
        result = 31 * result + (url != null ? url.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        // Returns one fixed decoded string whatever the field values are.
        return decrypt_string.decrypt(new int[]{
                36654
        });
    }
}
