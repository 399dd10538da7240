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
    public boolean mEnableStatReport = true;
    public boolean mEnableStatToWPKDirect;
    public boolean mEncryptLog;
    public int mFdDumpMinLimit = 900;
    public int mInfoSaveFrequency = 10;
    public int mInfoUpdateInterval = 60;
    public boolean mIsInternational;
    public String mJavaCrashLogFileName = "java.log";
    public String mLibcMallocDetailConfig;
    public int mLogMaxBytesLimit = 1048576;
    public int mLogMaxUploadBytesLimit = 1048576;
    public String mLogsBackupPathName;
    public int mMaxAnrLogCountPerProcess = 100;
    public int mMaxAnrLogcatLineCount = 200;
    public int mMaxBuiltinLogFilesCount = 200;
    public int mMaxCustomLogCountPerTypePerDay = 100;
    public int mMaxCustomLogFilesCount = 100;
    public int mMaxJavaLogcatLineCount = 1500;
    public int mMaxNativeLogcatLineCount = 200;
    public int mMaxUnexpLogcatLineCount = 200;
    public int mMaxUploadBuiltinLogCountPerDay = 2000;
    public long mMaxUploadBytesPerDay = 268435456L;
    public int mMaxUploadCustomLogCountPerDay = 2000;
    public boolean mMonitorBattery;
    public String mNativeCrashLogFileName = "native.log";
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
    public int mThreadsDumpMinLimit = 300;
    public String mUnexpCrashLogFileName = "unexp.log";
    public int mUnexpDelayMillSeconds;
    public int mUnexpSubTypes;
    public String mUserId;
    public boolean mZipLog = true;
    public String mZippedLogExtension;

    public CustomInfo() {
    }

    /** A copy of every setting of the given info (defaults where it is null). */
    public CustomInfo(CustomInfo other) {
        if (other == null) {
            return;
        }
        for (Field field : CustomInfo.class.getFields()) {
            if (!Modifier.isStatic(field.getModifiers())) {
                try {
                    field.set(this, field.get(other));
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
    }
}
