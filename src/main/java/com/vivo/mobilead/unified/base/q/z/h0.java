/*
 * Declares an S3View that extends BaseAdView and takes only a Context; each instance decrypts
 * three private strings while its fields initialize.
 */
package com.vivo.mobilead.unified.base.q.z;

import android.content.Context;

import com.common.decrypt_string;
import com.vivo.mobilead.nnative.viewcallback.S3View;

public class h0 extends com.vivo.mobilead.table.BaseAdView implements S3View{
    private String c = decrypt_string.decrypt(new int[]{34753, 242});
    private String d = decrypt_string.decrypt(new int[]{28731, 15});
    private String e = decrypt_string.decrypt(new int[]{18607, 154});

	public h0(Context context) {
		super(context);
	}
}
