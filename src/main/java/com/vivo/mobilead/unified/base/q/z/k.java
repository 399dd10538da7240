/*
 * An S7View on BaseAdView; its one- and two-argument constructors pass null attributes and style 0
 * down to the three-argument constructor, which alone calls the superclass.
 */
package com.vivo.mobilead.unified.base.q.z;

import android.content.Context;
import android.util.AttributeSet;

import com.common.decrypt_string;
import com.vivo.mobilead.nnative.viewcallback.S7View;

public class k extends com.vivo.mobilead.table.BaseAdView implements S7View{
    private String a = decrypt_string.decrypt(new int[]{23623, 118});
    private String d = decrypt_string.decrypt(new int[]{915, 167});
    private String e = decrypt_string.decrypt(new int[]{58608, 197});

	public k(Context context) {
		this(context,null);
	}

	public k(Context context, AttributeSet as) {
		 this(context,as,0);
	}

	public k(Context context, AttributeSet as, int defStyle) {
       	super(context, as, defStyle);

	}
}
