/*
 * Feeds a grid of permission cells from a list of PermissionItemData. Each getView call builds a
 * vertical cell: an icon found by drawable name through ResourceHelper, with the item's name below
 * it. The adapter keeps the given list itself, so the count and the cells follow whatever the list
 * holds when the grid asks.
 */
package com.valtevio.rhsdk.permission.utils;

import android.content.Context;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valtevio.rhsdk.utils.ResourceHelper;

import java.util.List;

/**
 * The permission dialog's grid: one cell a permission, its icon (a drawable named after the group)
 * above its name.
 */
public class PermissionGridAdapter extends BaseAdapter {

    private final Context context;
    private final List<PermissionItemData> items;
    private final Handler handler;

    public PermissionGridAdapter(Context context, List<PermissionItemData> items, Handler handler) {
        this.context = context;
        this.items = items;
        this.handler = handler;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so an id stays tied to an item only while the list keeps
        // its order.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new cell is built on every call and convertView is ignored, so scrolling creates fresh
        // views each time.
        PermissionItemData item = items.get(position);
        LinearLayout cell = new LinearLayout(context);
        cell.setOrientation(LinearLayout.VERTICAL);
        cell.setGravity(Gravity.CENTER_HORIZONTAL);
        ImageView icon = new ImageView(context);
        int iconId = ResourceHelper.getIdentifier(context, item.getIconName(), "drawable");
        // getIdentifier gives 0 when no drawable has that name; the icon then stays empty, but the
        // cell still shows the name.
        if (iconId != 0) {
            icon.setImageResource(iconId);
        }
        cell.addView(icon);
        TextView name = new TextView(context);
        name.setGravity(Gravity.CENTER);
        name.setText(item.getName());
        cell.addView(name);
        return cell;
    }

    /**
     * One cell: the icon's drawable name and the permission's name.
     */
    public static class PermissionItemData {
        private final String iconName;
        private final String name;

        /**
         * iconName must be a bare drawable name in the app's package, without an "R.drawable."
         * prefix, for the lookup in getView to find it.
         */
        public PermissionItemData(String iconName, String name) {
            this.iconName = iconName;
            this.name = name;
        }

        public String getIconName() {
            return iconName;
        }

        public String getName() {
            return name;
        }
    }
}
