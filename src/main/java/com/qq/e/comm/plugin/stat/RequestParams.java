package com.qq.e.comm.plugin.stat;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.device.NetworkType;

/**
 * 请求操作参数
 */

public class RequestParams extends BaseParams {
    public RequestParams(String cacheType) {
        super(cacheType);
    }
    public RequestParams(int ruleId) {
        super(ruleId);
    }


    /**
     * BaseParams asks each subclass for the prefix of its parameter keys.
     */
    @Override
    protected String getKeyPrefix() {
        return decrypt_string.decrypt(new int[]{8559, 31, 6});
    }

    /**
     * A null network type adds no parameter.
     */
    public void putAdInfo(NetworkType nt) {
        if (nt != null) {
            Integer networkStatus = nt.getStatus();
            putParam(decrypt_string.decrypt(new int[]{53770, 105, 126}), networkStatus);
        }
    }

    /**
     * Both numeric setters return this so that calls can be chained.
     */
    public RequestParams putIntParam(int v) {
        putParam(decrypt_string.decrypt(new int[]{32041, 91, 90}), v);
        return this;
    }

    public RequestParams putLongParam(long v) {
        putParam(decrypt_string.decrypt(new int[]{42505, 109, 124}), v);
        return this;
    }

    public RequestParams setValue(int v) {
        return putIntParam(v);
    }

    public RequestParams setValue(long v) {
        return putLongParam(v);
    }

    /** A time span is the statistic's long value, as framemonitor.ApiTimer reports its cost. */
    public RequestParams setCostTime(long costTime) {
        return putLongParam(costTime);
    }

    /*
     * The total and url that callers set are not kept: the tree names no report key for them and
     * nothing reads them back.
     */
    public RequestParams setTotal(long total) {
        return this;
    }

    public RequestParams setUrl(String url) {
        return this;
    }
}
