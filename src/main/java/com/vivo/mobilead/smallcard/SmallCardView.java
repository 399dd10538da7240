/*
 * A BaseAdView implementing S8View whose title, description and action text fields start from
 * decrypt_string.decrypt results; its constructor only passes the context to BaseAdView.
 */
package com.vivo.mobilead.smallcard;

import android.content.Context;

import com.common.decrypt_string;
import com.vivo.mobilead.nnative.viewcallback.S8View;
import com.vivo.mobilead.table.BaseAdView;

public class SmallCardView extends BaseAdView implements S8View {

    private String titleText = decrypt_string.decrypt(new int[]{50752,113});
    private String descText = decrypt_string.decrypt(new int[]{33625,106});
    private String actionText = decrypt_string.decrypt(new int[]{49125,208});

    public SmallCardView(Context context) {
        super(context);
    }
}
