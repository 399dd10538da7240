package com.qq.e.comm.plugin.request;

import com.qq.e.comm.plugin.addata.AdData;

/**
 * The experiment an ad's page runs under, attached as a value to its show and click reports and to
 * the end page's action report. No experiment source (config key or ad field) is given in the
 * tree, so every ad is in none: the result's value is null and the reports go without it.
 */
public class ExperimentManager {

    public enum Type {
        FULLSCREEN,
        END_PAGE
    }

    public static class Result {
        public final Integer value;

        Result(Integer value) {
            this.value = value;
        }
    }

    public static Result getResult(Type type, AdData adData) {
        return new Result(null);
    }
}
