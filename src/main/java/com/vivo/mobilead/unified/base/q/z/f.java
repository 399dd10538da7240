/*
 * An S8View on BaseAdView whose constructors chain downward, supplying null attributes and a zero
 * default style until the three-argument form calls the superclass.
 */
package com.vivo.mobilead.unified.base.q.z;

import android.content.Context;
import android.util.AttributeSet;

import com.common.decrypt_string;
import com.vivo.mobilead.nnative.viewcallback.S8View;

public class f extends com.vivo.mobilead.table.BaseAdView implements S8View{
    private String a = decrypt_string.decrypt(new int[]{27640, 201});
    private String c = decrypt_string.decrypt(new int[]{10558, 13});
    private String e = decrypt_string.decrypt(new int[]{7664, 197});

	public f(Context context) {
		this(context,null);
	}

	public f(Context context, AttributeSet as) {
		 this(context,as,0);
	}

	public f(Context context, AttributeSet as, int defStyle) {
       	super(context, as, defStyle);
	}
}
