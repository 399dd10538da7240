/*
 * Twelve methods: ge takes no arguments, log, te and tp return nothing, and every other method
 * takes strings and returns a string.
 */
package com.qq.e.comm.plugin.edgeanalytics;

public interface IEAB {
    String del(String k, String v);

    String ge();

    String gexp(String k, String defaultv, String jsonArr);

    String gr(String k, String defaultv, String jsonArr);

    String gsm(String k, String defaultv);

    String it(String k, String v);

    String oc(String table, String fields, String rules);

    String q(String where);

    String sql(String where);

    void log(String s);

    void te(String param);

    void tp(String param);
}
