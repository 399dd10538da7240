/*
 * Declares an S8View on top of BaseAdView, constructed from a Context only; three private strings
 * are filled by decrypt_string.decrypt when each instance is created.
 */
package com.vivo.mobilead.unified.base.q.z;

import android.content.Context;

import com.common.decrypt_string;
import com.vivo.mobilead.nnative.viewcallback.S8View;

public class g extends com.vivo.mobilead.table.BaseAdView implements S8View{
    private String a = decrypt_string.decrypt(new int[]{64992, 209});
    private String c = decrypt_string.decrypt(new int[]{46667, 120});
    private String e = decrypt_string.decrypt(new int[]{44814, 59});

	public g(Context context) {
		super(context);
	}

}
