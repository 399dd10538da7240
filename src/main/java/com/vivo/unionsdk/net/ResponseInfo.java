/*
 * Holds a numeric result code with a message that is set only for code 0, and toString renders all
 * three fields.
 */
package com.vivo.unionsdk.net;

import com.common.decrypt_string;

public class ResponseInfo {
    private boolean success = false;
    /**
     * The -1 default is always replaced, because the only constructor assigns code.
     */
    private int code = -1;
    private String message;

    public ResponseInfo(int code) {
        this.code = code;
        // For any nonzero code the message stays null, and the concatenation in toString then
        // prints the text null.
        if (code == 0) {
            this.message = decrypt_string.decrypt(new int[]{7321,104302,95321,97148,91080,90693,97935,91796,84119,85268,104268});
        }
    }

    public int getCode() {
        return this.code;
    }

    public String getMessage() {
        return this.message;
    }

    @Override
    public String toString() {
        return decrypt_string.decrypt(new int[]{14052,160,133,144,133,168,139,133,128,161,150,150,139,150,159,137,161,150,150,139,150,177,148,131,150,133,128,129,217}) + this.success + decrypt_string.decrypt(new int[]{23419,87,91,22,41,30,8,14,23,15,56,20,31,30,70}) + this.code + decrypt_string.decrypt(new int[]{61058,174,162,239,208,231,241,247,238,246,207,231,241,241,227,229,231,191,165}) + this.message + "'}";
    }
}
