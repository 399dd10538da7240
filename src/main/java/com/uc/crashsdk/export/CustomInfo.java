/*
 * Holds the crash SDK's setup options as public instance fields with defaults. A copy constructor
 * walks those fields by reflection, so a public field added here is copied without further code.
 * Strings are shared between the copies rather than duplicated, which is harmless because they are
 * immutable.
 */
package com.uc.crashsdk.export;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * What the app sets up the crash SDK with. Its public fields are read by name (CrashConfig's
 * bundle reader), so every setting is a public field.
 */
public class CustomInfo {
    public boolean mAddPvForNewDay;
    public int mAnrTraceStrategy;
    public String mAppId;
    public boolean mAutoDeleteOldVersionStats;
    public boolean mAutoDetectLifeCycle = true;
    public boolean mBackupLogs;
    public boolean mCallJavaDefaultHandler = true;
    public boolean mCallNativeDefaultHandler = true;
    public String mChannel;
    public String mCrashLogUploadUrl;
    public String mCrashLogsFolderName = "crashlogs";
    public String mCrashRateUploadUrl;
    public int mCrashRestartInterval = -1;
    public String mCrashSDKAuthUrl;
    public boolean mDebug;
    public int mDisableBackgroundSignals;
    public int mDisableSignals;
    public boolean mDumpHprofDataForJavaOOM;
    public boolean mDumpUserSolibBuildId;
    public boolean mEnableCrpStat;
    public boolean mEnableKillProcessAfterCrash;
    public boolean mEnableLibcMallocDetail;
    public boolean mEnableMemoryGroup;
    public boolean mEnableStatReport;
    public boolean mEnableStatToWPKDirect;
    public boolean mEncryptLog;
    public int mFdDumpMinLimit;
    public int mInfoSaveFrequency;
    public int mInfoUpdateInterval;
    public boolean mIsInternational;
    public String mJavaCrashLogFileName;
    public String mLibcMallocDetailConfig;
    public int mLogMaxBytesLimit;
    public int mLogMaxUploadBytesLimit;
    public String mLogsBackupPathName;
    public int mMaxAnrLogCountPerProcess = 100;
    public int mMaxAnrLogcatLineCount;
    public int mMaxBuiltinLogFilesCount = 200;
    public int mMaxCustomLogCountPerTypePerDay = 100;
    public int mMaxCustomLogFilesCount = 100;
    public int mMaxJavaLogcatLineCount;
    public int mMaxNativeLogcatLineCount;
    public int mMaxUnexpLogcatLineCount;
    public int mMaxUploadBuiltinLogCountPerDay = 2000;
    /**
     * 268435456 is 256 × 1024 × 1024, so the default daily upload cap is 256 MiB.
     */
    public long mMaxUploadBytesPerDay = 268435456L;
    public int mMaxUploadCustomLogCountPerDay = 2000;
    public boolean mMonitorBattery;
    public String mNativeCrashLogFileName;
    public boolean mOmitJavaCrash;
    public boolean mOmitNativeCrash;
    public boolean mPrintStackInfos;
    public boolean mRenameFileToDefaultName;
    public int mReservedJavaFileHandleCount;
    public int mReservedNativeFileHandleCount;
    public long mReservedNativeMemoryBytes;
    public boolean mSyncUploadLogs;
    public boolean mSyncUploadSetupCrashLogs;
    public String mTagFilesFolderName = "tags";
    public int mThreadsDumpMinLimit;
    public String mUnexpCrashLogFileName;
    public int mUnexpDelayMillSeconds;
    public int mUnexpSubTypes;
    public String mUserId;
    public boolean mZipLog = true;
    public String mZippedLogExtension;

    /**
     * Every field keeps its initializer. Most are false, 0 or null, and a few have set defaults,
     * for example 100 for mMaxAnrLogCountPerProcess, 200 for mMaxBuiltinLogFilesCount and true for
     * mZipLog.
     */
    public CustomInfo() {
    }

    /** A copy of every setting of the given info (defaults where it is null). */
    public CustomInfo(CustomInfo other) {
        // Field initializers have already run before this body, so a null source leaves the new
        // object with all defaults.
        if (other == null) {
            return;
        }
        // getFields returns only public fields, and here that means this class's own settings,
        // since Object declares no public fields.
        for (Field field : CustomInfo.class.getFields()) {
            // Static fields belong to the class rather than to either instance, so they are
            // skipped.
            if (!Modifier.isStatic(field.getModifiers())) {
                try {
                    // Primitive values are boxed by get and unboxed by set, and references are
                    // copied as they are.
                    field.set(this, field.get(other));
                } catch (IllegalAccessException e) {
                    // The checked exception is wrapped so that the constructor needs no throws
                    // clause.
                    throw new IllegalStateException(e);
                }
            }
        }
    }
}
