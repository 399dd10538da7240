/*
 * An S5View built on BaseWebView; its only constructor forwards the Context and the autoSwitch
 * flag unchanged to the superclass, and three private strings are decrypted at field
 * initialization.
 */
package com.vivo.mobilead.unified.base.q.z;

import android.content.Context;

import com.common.decrypt_string;
import com.vivo.mobilead.nnative.viewcallback.S5View;

public class i0 extends com.vivo.mobilead.table.BaseWebView implements S5View{
    private String b = decrypt_string.decrypt(new int[]{20354, 176});
    private String d = decrypt_string.decrypt(new int[]{22520, 204});
    private String e = decrypt_string.decrypt(new int[]{55280, 197});

	public i0(Context context, boolean autoSwitch) {
		super(context,autoSwitch);
	}
}
