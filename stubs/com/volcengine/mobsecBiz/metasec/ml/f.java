// Stand-in for the closed metasec security SDK (a native library not in the tree): the client for
// one SDK id, with the calls token.TokenManager makes. It keeps the custom value and session it is
// given; request signing is native, so it signs nothing and answers an empty header map.
package com.volcengine.mobsecBiz.metasec.ml;

import com.volcengine.mobsecBiz.metasec.ml.u.u_2;

import java.util.HashMap;
import java.util.Map;

public class f {
    public final u_2 config;
    public String customValue;
    public String session;

    f(u_2 config) {
        this.config = config;
        this.customValue = config.customValue;
    }

    public void f(String customValue) {
        this.customValue = customValue;
    }

    public void u(String session) {
        this.session = session;
    }

    public Map<String, String> u(String content, byte[] body) {
        return new HashMap<>();
    }
}
