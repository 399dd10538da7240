// Stand-in for the CN OAID library (phone makers' OAID services): the getter the OAID comes to.
package com.valtevio.cnoaid;

public interface IGetter {
    void onOAIDGetComplete(String oaid);

    void onOAIDGetError(Exception error);
}
