package com.ralnevan.insight.runtime.handler;

import android.content.Context;

import com.common.decrypt_string;
import com.ralnevan.insight.CrashType;
import com.ralnevan.insight.entity.CrashEntity;
import com.ralnevan.insight.entity.Header;

/**
 * A handler for one crash kind: step 0 marks the record with its kind; the subclasses add the
 * header and their own data.
 */
public abstract class BaseCrashHandler extends EntityAssembler {
    protected final CrashType crashType;
    protected final Context context;
    protected final DataProvider dataProvider;
    protected final Reporter reporter;

    BaseCrashHandler(CrashType crashType, Context context, DataProvider dataProvider, Reporter reporter) {
        this.crashType = crashType;
        this.context = context;
        this.dataProvider = dataProvider;
        this.reporter = reporter;
    }

    @Override
    public CrashEntity handleEvent(int step, CrashEntity entity) {
        if (step == 0) {
            entity.put(decrypt_string.decrypt(new int[]{4897, 66, 83, 64, 82, 73, 126, 85, 88, 81, 68}), crashType.name());
        }
        return entity;
    }

    /**
     * The header steps every kind shares: base info at 0, details at 1, ids at 2, the finish
     * time at 5.
     */
    protected final CrashEntity fillHeader(int step, CrashEntity entity) {
        switch (step) {
            case 0:
                Header header = Header.create(context);
                header.fillBaseInfo();
                entity.setHeader(header);
                break;
            case 1:
                entity.getHeader().fillDetailInfo();
                entity.getHeader().fillExtraInfo();
                break;
            case 2:
                Header.fillRuntimeInfo(entity.getHeader());
                break;
            case 5:
                Header.fillFinalInfo(entity.getHeader());
                break;
            default:
                break;
        }
        return entity;
    }
}
