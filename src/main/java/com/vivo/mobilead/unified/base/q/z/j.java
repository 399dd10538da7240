/*
 * Declares an S8View extending BaseAdView from a Context alone; its three private strings come
 * from decrypt_string.decrypt at field initialization.
 */
package com.vivo.mobilead.unified.base.q.z;

import android.content.Context;

import com.common.decrypt_string;
import com.vivo.mobilead.nnative.viewcallback.S8View;

public class j extends com.vivo.mobilead.table.BaseAdView implements S8View{
    private String a = decrypt_string.decrypt(new int[]{11417, 168});
    private String c = decrypt_string.decrypt(new int[]{58011, 168});
    private String e = decrypt_string.decrypt(new int[]{20691, 230});

	public j(Context context) {
		super(context);
	}


}
