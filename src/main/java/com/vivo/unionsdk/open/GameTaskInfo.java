/*
 * Values are assembled only through the nested Builder, since the constructor is private: the
 * Builder creates one instance up front, each setter writes a field on it and returns the Builder
 * for chaining, and build hands back that same instance. No copy is made, so calling setters after
 * build still changes the returned object, and building twice yields one shared object.
 */
package com.vivo.unionsdk.open;

import java.util.Map;

/**
 * A game task's state as the game reports it: id, type, status, progress, parts, time left, the
 * reminder times and extra parameters.
 */
public class GameTaskInfo {
    private String id;
    private String type;
    private String status;
    /**
     * Stays -1 unless setProgress is called; likewise the part counters default to 1 and leftTime
     * to -1.
     */
    private int progress = -1;
    private int currentPart = 1;
    private int totalPart = 1;
    private long leftTime = -1L;
    /**
     * The array and map are kept by reference, so later edits by the caller show through the
     * getters.
     */
    private long[] remindTimes;
    private Map<String, String> extraParams;

    private GameTaskInfo() {
    }

    public String getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    public String getStatus() {
        return status;
    }

    public int getProgress() {
        return progress;
    }

    public int getCurrentPart() {
        return currentPart;
    }

    public int getTotalPart() {
        return totalPart;
    }

    public long getLeftTime() {
        return leftTime;
    }

    public long[] getRemindTimes() {
        return remindTimes;
    }

    public Map<String, String> getExtraParams() {
        return extraParams;
    }

    public static class Builder {
        private final GameTaskInfo info = new GameTaskInfo();

        public Builder setId(String id) {
            info.id = id;
            return this;
        }

        public Builder setType(String type) {
            info.type = type;
            return this;
        }

        public Builder setStatus(String status) {
            info.status = status;
            return this;
        }

        public Builder setProgress(int progress) {
            info.progress = progress;
            return this;
        }

        public Builder setCurrentPart(int currentPart) {
            info.currentPart = currentPart;
            return this;
        }

        public Builder setTotalPart(int totalPart) {
            info.totalPart = totalPart;
            return this;
        }

        public Builder setLeftTime(long leftTime) {
            info.leftTime = leftTime;
            return this;
        }

        public Builder setRemindTimes(long[] remindTimes) {
            info.remindTimes = remindTimes;
            return this;
        }

        public Builder setExtraParams(Map<String, String> extraParams) {
            info.extraParams = extraParams;
            return this;
        }

        /**
         * Returns the Builder's single instance rather than a new one.
         */
        public GameTaskInfo build() {
            return info;
        }
    }
}
