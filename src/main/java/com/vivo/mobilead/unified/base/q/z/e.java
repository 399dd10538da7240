/*
 * An S8View built on BaseAdView; the one- and two-argument constructors pass null attributes and
 * style 0 down to the three-argument constructor, the only one that calls the superclass.
 */
package com.vivo.mobilead.unified.base.q.z;

import android.content.Context;
import android.util.AttributeSet;

import com.common.decrypt_string;
import com.vivo.mobilead.nnative.viewcallback.S8View;

public class e extends com.vivo.mobilead.table.BaseAdView implements S8View{
    private String a = decrypt_string.decrypt(new int[]{64039, 22});
    private String c = decrypt_string.decrypt(new int[]{17309, 174});
    private String e = decrypt_string.decrypt(new int[]{14913, 116});

	public e(Context context) {
		this(context,null);
	}

	public e(Context context, AttributeSet as) {
		 this(context,as,0);
	}

	public e(Context context, AttributeSet as, int defStyle) {
       	super(context, as, defStyle);
	}
}
