package com.vivo.mobilead.unified.base.q.z;

import android.content.Context;
import android.util.AttributeSet;

import com.common.decrypt_string;
import com.vivo.mobilead.nnative.viewcallback.S1View;

public class r extends com.vivo.mobilead.table.BaseAdView implements S1View {

    private String encodedA = decrypt_string.decrypt(new int[]{784, 33});
    private String encodedB = decrypt_string.decrypt(new int[]{46084, 54});
    private String encodedC = decrypt_string.decrypt(new int[]{13412, 80});

    public r(Context context) {
        this(context, null);
    }

    public r(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public r(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
