/*
 * Supplies a list view with one row per permission, each a vertical pair of text views showing the
 * permission's title over its description. getView builds a row's views only when it has no
 * reusable row, and otherwise refills the recycled one. Later calls find the two text views by
 * child position, so the order they are added in when building is what those calls rely on.
 */
package com.vivo.ad.permission;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vivo.ad.model.Permission;
import com.vivo.mobilead.util.DensityUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The rows of the privacy sheet's permission tab: each permission's name over what it is for.
 */
public class PermissionAdapter extends BaseAdapter {

    private final List<Permission> permissions;
    private final Context context;

    public PermissionAdapter(List<Permission> permissions, Context context) {
        // A null list is replaced by an empty one, so getCount gives 0 instead of throwing.
        this.permissions = permissions == null ? new ArrayList<Permission>() : permissions;
        this.context = context;
    }

    @Override
    public int getCount() {
        return permissions.size();
    }

    @Override
    public Permission getItem(int position) {
        return permissions.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Only a LinearLayout convertView is reused; anything else, including null, gets a freshly
        // built row.
        LinearLayout row = convertView instanceof LinearLayout ? (LinearLayout) convertView : null;
        TextView title;
        TextView describe;
        if (row == null) {
            row = new LinearLayout(context);
            row.setOrientation(LinearLayout.VERTICAL);
            int pad = DensityUtils.dp2px(context, 8);
            row.setPadding(0, pad, 0, pad);
            title = new TextView(context);
            title.setTextColor(Color.BLACK);
            title.setTextSize(14);
            describe = new TextView(context);
            describe.setTextColor(Color.GRAY);
            describe.setTextSize(12);
            row.addView(title);
            row.addView(describe);
        } else {
            // Title at child 0 and description at child 1, matching the addView order used when
            // the row was built.
            title = (TextView) row.getChildAt(0);
            describe = (TextView) row.getChildAt(1);
        }
        Permission permission = getItem(position);
        // A null title or description shows as empty text rather than failing.
        title.setText(permission.getTitle());
        describe.setText(permission.getDescribe());
        return row;
    }
}
