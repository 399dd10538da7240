/*
 * Runs one HTTP call as a Task by dispatching on method to the shared HttpEnv HTTP utility. One
 * method constant does a get with url and params; another chooses between posting the byte body,
 * posting that body as a file, or posting file. Any other method is logged as an error and yields
 * null.
 */
package com.efs.sdk.base.core.util.http;

import com.common.decrypt_string;
import com.efs.sdk.base.core.util.Log;
import com.efs.sdk.base.core.util.concurrent.Task;
import com.efs.sdk.base.http.HttpEnv;

import java.io.File;
import java.util.Map;

public final class HttpRequest implements Task {
    String url;
    Map<String, String> params;
    public String method;
    public Map<String, String> headers;
    public byte[] body;
    public File file;
    public boolean asFile = false;

    @Override
    public final Object execute() {
        String str = this.method;
        // method must be set before execute; a null method fails here with a NullPointerException.
        str.hashCode();
        if (!str.equals(decrypt_string.decrypt(new int[]{30727, 96, 98, 115}))) {
            if (!str.equals(decrypt_string.decrypt(new int[]{57211, 11, 20, 8, 15}))) {
                Log.e(decrypt_string.decrypt(new int[]{64270, 107, 104, 125, 32, 123, 122, 103, 98, 32, 102, 122, 122, 126}), new StringBuilder(decrypt_string.decrypt(new int[]{59526, 244, 227, 247, 243, 227, 245, 242, 166, 232, 233, 242, 166, 245, 243, 246, 246, 233, 244, 242, 166, 235, 227, 242, 238, 233, 226, 166, 161}))
                        .append(this.method)
                        .append(decrypt_string.decrypt(new int[]{33142, 81}))
                        .toString());
                return null;
            } else {
                byte[] bArr = this.body;
                // A non-empty body wins over file, and asFile only decides how that body is
                // posted. A null or empty body falls through to posting file.
                if (bArr != null && bArr.length > 0) {
                    if (this.asFile) {
                        return HttpEnv.getInstance().getHttpUtil().postAsFile(this.url, this.params, this.body);

                    } else {
                        return HttpEnv.getInstance().getHttpUtil().post(this.url, this.params, this.body);
                    }
                }
                return HttpEnv.getInstance().getHttpUtil().post(this.url, this.params, this.file);
            }
        } else {
            return HttpEnv.getInstance().getHttpUtil().get(this.url, this.params);
        }
    }

}
