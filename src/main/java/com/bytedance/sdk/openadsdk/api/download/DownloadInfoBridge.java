/*
 * Exposes a DownloadShortInfo through the Bridge interface: values() packs its fields into a
 * ValueSet under fixed integer keys, and call() dispatches on integer operation codes. Every
 * getter tolerates a null info and then returns a fallback value instead of throwing.
 */
package com.bytedance.sdk.openadsdk.api.download;

import com.bykv.vk.openvk.api.proto.Bridge;
import com.bykv.vk.openvk.api.proto.ValueSet;
import com.common.decrypt_string;
import com.ss.android.download.api.model.DownloadShortInfo;

public class DownloadInfoBridge implements Bridge {

    private DownloadShortInfo info;

    public DownloadInfoBridge(DownloadShortInfo info){
        this.info = info;
    }

    @Override
    public ValueSet values() {
        // Keys 223702 to 223708 hold, in order, id, status, total bytes, current bytes, file name,
        // fail status and the only-wifi flag; readers must use the same keys.
        return com.bykv.u.u.u.u.f.u().u(223702, getId()).u(223703, getStatus()).u(223704, getTotalBytes())
                .u(223705, getCurrentBytes()).u(223706, getFileName()).u(223707, getFailStatus())
                .u(223708, isOnlyWifi()).f();
    }

    @Override
    public <T> T call(int type, ValueSet valueSet, Class<T> cls) {
        // Code 223700 compares the object stored under key 223709 with the wrapped info and
        // returns the result as a Boolean. Code 223701 and unknown codes return null.
        switch (type) {
            case 223700:
                return (T) Boolean.valueOf(equals(valueSet.objectValue(223709, Object.class)));
            case 223701:
                hashCode();
                break;
            default:
                break;
        }
        return null;
    }

    @Override
    public boolean equals(Object obj) {
        // The object passed in is compared with the wrapped info, not with another bridge. With a
        // null info nothing is ever equal.
        if (info != null) {
            return info.equals(obj);
        }
        return false;
    }

    @Override
    public int hashCode() {
        if (info != null) {
            return info.hashCode();
        }
        return 0;
    }

    public long getId(){
        if(info != null) {
            return info.id;
        }
        // The id, status and byte-count getters all return -1 when there is no info.
        return -1;
    }

    public int getStatus(){
        if(info != null) {
            return info.status;
        }
        return -1;
    }

    public long getTotalBytes(){
        if(info != null) {
            return info.totalBytes;
        }
        return -1;
    }

    public long getCurrentBytes(){
        if(info != null) {
            return info.currentBytes;
        }
        return -1;
    }

    public String getFileName(){
        if(info != null) {
            return info.fileName;
        }
        return decrypt_string.decrypt(new int[]{36491});
    }

    public int getFailStatus(){
        if(info != null) {
            return info.failStatus;
        }
        return 0;
    }

    public boolean isOnlyWifi(){
        if(info != null) {
            return info.onlyWifi;
        }
        return false;
    }
}
