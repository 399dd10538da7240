/*
 * Provides an ad view built on BaseAdView that also serves as an S8View. The one- and two-argument
 * constructors fill in null attributes and a zero style and delegate to the three-argument one,
 * which alone calls the superclass and then creates an AdClickInfo.
 */
package com.vivo.mobilead.unified.base.q.z;

import android.content.Context;
import android.util.AttributeSet;

import com.common.decrypt_string;
import com.vivo.mobilead.model.AdClickInfo;
import com.vivo.mobilead.nnative.viewcallback.S8View;

public class c extends com.vivo.mobilead.table.BaseAdView implements S8View {
    private String a = decrypt_string.decrypt(new int[]{2397, 108});
    private String c = decrypt_string.decrypt(new int[]{17015, 68});
    private String e = decrypt_string.decrypt(new int[]{6456, 13});

	public c(Context context) {
		this(context,null);
	}

	public c(Context context, AttributeSet as) {
		 this(context,as,0);
	}

	public c(Context context, AttributeSet as, int defStyle) {
       	super(context, as, defStyle);
        new AdClickInfo();
	}
}
