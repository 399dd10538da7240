/*
 * An immutable name/value header pair that can be written to an Android Parcel and rebuilt from
 * one. Equality and hashing use both fields. Ordering looks only at the name, so sorting groups
 * headers by name but can rank unequal headers as the same.
 */
package com.ss.android.socialbase.downloader.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.common.decrypt_string;

public class HttpHeader implements Parcelable, Comparable {
    private final String name;
    private final String value;

    public HttpHeader(String name, String value) {
        this.name = name;
        this.value = value;
    }

    /**
     * Reads name first and then value, matching the order writeToParcel writes them. Swapping
     * either side would swap the two fields on rebuild.
     */
    protected HttpHeader(Parcel in) {
        this.name = in.readString();
        this.value = in.readString();
    }



    /**
     * Android looks up this static CREATOR field by name to rebuild headers from a Parcel.
     * newArray only allocates, leaving every slot null.
     */
    public static final Creator<HttpHeader> CREATOR = new Creator<HttpHeader>() {
        @Override
        public HttpHeader createFromParcel(Parcel in) {
            return new HttpHeader(in);
        }

        @Override
        public HttpHeader[] newArray(int size) {
            return new HttpHeader[size];
        }
    };

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.name);
        dest.writeString(this.value);
    }

    /**
     * Compares names only, so two headers with equal names but different values compare as 0 even
     * though equals is false. A non-HttpHeader argument sorts after, and a null name sorts before any
     * other name.
     */
    public int compareTo(Object o) {
        if (!(o instanceof HttpHeader)) {
            return 1;
        }
        String thisName = this.name;
        if (android.text.TextUtils.equals(thisName, ((HttpHeader) o).getName())) {
            return 0;
        }
        if (thisName == null) {
            return -1;
        }
        String otherName = ((HttpHeader) o).getName();
        int result = thisName.compareTo(otherName);
        // Collapses String.compareTo's arbitrary magnitude to -1 or 1. For example, "a" against
        // "c" gives -2, which becomes -1.
        if (result <= 0) {
            return result < 0 ? -1 : 0;
        }
        return 1;
    }

    /**
     * getClass() is compared rather than instanceof, so a subclass instance never equals an
     * HttpHeader even with the same name and value.
     */
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o != null &&
                getClass() == o.getClass()) {
            boolean result = true;
            com.ss.android.socialbase.downloader.model.HttpHeader header = (com.ss.android.socialbase.downloader.model.HttpHeader) o;
            if (!android.text.TextUtils.equals(this.name, header.name) || !android.text.TextUtils.equals(this.value, header.value)) {
                result = false;
            }
            return result;
        }
        return false;
    }

    /**
     * Uses 31 * nameHash + valueHash, with null counted as 0, so a header with both fields null
     * hashes to 0. Equal headers always get equal hashes.
     */
    public int hashCode() {
        int nameHash = this.name != null ? this.name.hashCode() : 0;
        int result = nameHash * 31;
        int valueHash = this.value != null ? this.value.hashCode() : 0;
        return result + valueHash;
    }

    public String toString() {
        return decrypt_string.decrypt(new int[]{41919, 247, 203, 203, 207,
                247, 218, 222, 219, 218, 205, 196, 209, 222, 210, 218, 130,
                152}) + this.name + '\'' + decrypt_string.decrypt(new int[]{34337, 13, 1, 87, 64, 77, 84, 68, 28,
                6}) + this.value + '\'' + '}';
    }
}
