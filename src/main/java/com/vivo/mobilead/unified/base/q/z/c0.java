/*
 * Declares an S9View that is a BaseAdView built from a Context alone; each instance fills three
 * private strings through decrypt_string.decrypt as its fields initialize.
 */
package com.vivo.mobilead.unified.base.q.z;

import android.content.Context;

import com.common.decrypt_string;
import com.vivo.mobilead.nnative.viewcallback.S9View;

public class c0 extends com.vivo.mobilead.table.BaseAdView implements S9View{
    private String b = decrypt_string.decrypt(new int[]{47084, 222});
    private String d = decrypt_string.decrypt(new int[]{30722, 54});
    private String e = decrypt_string.decrypt(new int[]{37038, 155});

	public c0(Context context) {
		super(context);
	}

}
