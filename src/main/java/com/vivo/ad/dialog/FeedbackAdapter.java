/*
 * Turns a list of AdGroup entries into ListView rows whose views are built in code rather than
 * from layout XML. getItemViewType picks one of four row types from the titleMode flag and the
 * entry's contents, and getView hands off to the matching builder. Each builder creates its views
 * on first use and stores them in a ViewHolder tag, so a recycled row only gets new text. setItems
 * and setTitleItems replace the whole list and set titleMode, which decides how every row is drawn
 * until the next call. After the builder returns, getView hides the divider of the last row.
 */
package com.vivo.ad.dialog;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.common.decrypt_string;
import com.vivo.ad.model.AdGroup;
import com.vivo.mobilead.util.DensityUtils;
import com.vivo.mobilead.util.DrawableUtils;
import com.vivo.mobilead.util.IdGenerator;

import java.util.ArrayList;

public class FeedbackAdapter extends BaseAdapter {

    private Context context;

    /**
     * The adapter's own list of rows. The setters clear and refill it rather than keeping the
     * caller's list, so adding to or removing from the caller's list later does not change the
     * rows.
     */
    private ArrayList<AdGroup> items = new ArrayList<>();

    /**
     * True after setTitleItems and false after setItems. While it is true, every row is type 1 and
     * is drawn by buildPlainItem with tighter vertical padding, whatever the entry holds.
     */
    private boolean titleMode = false;

    public FeedbackAdapter(Context context) {
        this.context = context;
    }

    /**
     * The order of the checks matters. In title mode, children and icon are ignored; otherwise a
     * non-empty children list wins over a non-empty icon. Example: an entry with two children and
     * an icon gives 3, one with no children and icon text gives 2, and one with neither gives 0.
     * Every value returned must stay below getViewTypeCount().
     */
    @Override
    public int getItemViewType(int position) {
        AdGroup item = getItem(position);
        if (titleMode) {
            return 1;
        } else {
            // 有子Item
            if (item.getChildren() != null && item.getChildren().size() > 0) {
                return 3;
            } else if (!TextUtils.isEmpty(item.getIcon())) { // 带副标题
                return 2;
            } else {
                return 0;
            }
        }
    }

    /**
     * Four types (0 to 3) give the ListView separate recycle pools. A recycled convertView
     * therefore always comes from the builder that made it, and each builder relies on this when
     * it casts the tag and reads its own holder fields.
     */
    @Override
    public int getViewTypeCount() {
        return 4;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    /**
     * A position outside 0 to getCount()-1 throws IndexOutOfBoundsException, as ArrayList.get
     * does.
     */
    @Override
    public AdGroup getItem(int position) {
        return items.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Types 0 and 1 both fall through to buildPlainItem; the only difference between them is
        // the padding it chooses from titleMode.
        if (getItemViewType(position) == 3) {
            convertView = buildExpandableItem(position, convertView);
        } else if (getItemViewType(position) == 2) {
            convertView = buildSubtitleItem(position, convertView);
        } else {
            convertView = buildPlainItem(position, convertView);
        }
        // 分割线
        ViewHolder holder = (ViewHolder) convertView.getTag();
        // Example: with 3 rows, position 2 hides its divider and positions 0 and 1 show it.
        // INVISIBLE rather than GONE keeps the 0.5 dp line's space, so the last row has the same
        // height as the others. The else branch turns the divider back on when a view that was
        // last is reused elsewhere.
        if (position == getCount() - 1) {
            holder.divider.setVisibility(View.INVISIBLE);
        } else {
            holder.divider.setVisibility(View.VISIBLE);
        }

        return convertView;
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions, so they change whenever the list is replaced.
        return position;
    }

    public void setItems(ArrayList<AdGroup> items) {
        // A null or empty list is ignored entirely: the old rows and titleMode stay, and no
        // refresh happens.
        if (items != null && items.size() > 0) {
            // titleMode is cleared before notifyDataSetChanged so that the refresh sees the new
            // row types.
            titleMode = false;
            this.items.clear();
            this.items.addAll(items);

            notifyDataSetChanged();
        }
    }

    /**
     * Same replacement as setItems, but it switches every row to the plain title style until
     * setItems is called again.
     */
    public void setTitleItems(ArrayList<AdGroup> items) {
        if (items != null && items.size() > 0) {
            titleMode = true;

            this.items.clear();
            this.items.addAll(items);

            notifyDataSetChanged();
        }
    }

    private View buildPlainItem(int position, View convertView) {
        ViewHolder holder;
        // Only titleView and divider are set in the holder; subtitleView stays null for this row
        // type.
        if (convertView == null) {
            LinearLayout container = new LinearLayout(context);
            container.setOrientation(LinearLayout.VERTICAL);
            container.setPadding(DensityUtils.dp2px(context, 20.33f), 0, DensityUtils.dp2px(context, 20.33f), 0);

            TextView titleView = new TextView(context);
            titleView.setTextColor(Color.parseColor(decrypt_string.decrypt(new int[]{64473, 250, 234, 234, 234, 234, 234, 234})));
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14.67f);
            titleView.setSingleLine();
            titleView.setGravity(Gravity.LEFT);
            titleView.setEllipsize(TextUtils.TruncateAt.END);

            container.addView(titleView, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            ImageView divider = new ImageView(context);
            divider.setBackgroundColor(Color.parseColor(decrypt_string.decrypt(new int[]{39958, 53, 115, 115, 115, 115, 115, 115})));

            container.addView(divider, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dp2px(context, 0.5f)));

            holder = new ViewHolder();
            holder.titleView = titleView;
            holder.divider = divider;

            convertView = container;
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        AdGroup info = getItem(position);
        // The entry's getSubtitle() value is the row's only text.
        holder.titleView.setText(info.getSubtitle());
        // The padding is set on every bind, not only on creation, because titleMode can change
        // between binds of a recycled view. Title mode uses 14.33 dp top and bottom; otherwise it
        // is 19.33 dp top and 20.33 dp bottom.
        if (titleMode) {
            holder.titleView.setPadding(0, DensityUtils.dp2px(context, 14.33f), 0, DensityUtils.dp2px(context, 14.33f));
        } else {
            holder.titleView.setPadding(0, DensityUtils.dp2px(context, 19.33f), 0, DensityUtils.dp2px(context, 20.33f));
        }

        return convertView;
    }

    /**
     * Row for entries with children: a small icon pinned to the right edge, with the title and a
     * smaller second line stacked to its left.
     */
    private View buildExpandableItem(int position, View convertView) {
        ViewHolder holder;
        if (convertView == null) {
            RelativeLayout container = new RelativeLayout(context);
            container.setPadding(DensityUtils.dp2px(context, 20.33f), 0, DensityUtils.dp2px(context, 20.33f), 0);

            ImageView expandIcon = new ImageView(context);
            // The generated ids are needed because the LEFT_OF and BELOW rules below refer to
            // these views by id.
            expandIcon.setId(IdGenerator.generateId());

            expandIcon.setImageDrawable(DrawableUtils.getDrawable(context, decrypt_string.decrypt(new int[]{51461, 115, 108, 115, 106, 90, 104, 106, 97, 112, 105, 96, 90, 99, 96, 96, 97, 103, 100, 102, 110, 90, 107, 96, 125, 113, 43, 117, 107, 98})));

            RelativeLayout.LayoutParams iconParam = new RelativeLayout.LayoutParams(
                    DensityUtils.dp2px(context, 7.67f), DensityUtils.dp2px(context, 13.27f));
            iconParam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            // Because the divider is placed below the icon rather than below the text, the icon's
            // 25.67 dp top and 29.73 dp bottom margins set the row height.
            iconParam.topMargin = DensityUtils.dp2px(context, 25.67f);
            iconParam.bottomMargin = DensityUtils.dp2px(context, 29.73f);
            iconParam.leftMargin = DensityUtils.dp2px(context, 20.53f);

            container.addView(expandIcon, iconParam);

            TextView titleView = new TextView(context);
            titleView.setId(IdGenerator.generateId());
            titleView.setTextColor(Color.parseColor(decrypt_string.decrypt(new int[]{38297, 186, 170, 170, 170, 170, 170, 170})));
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14.67f);
            titleView.setEllipsize(TextUtils.TruncateAt.END);
            titleView.setSingleLine();
            titleView.setPadding(0, DensityUtils.dp2px(context, 14), 0, 0);

            RelativeLayout.LayoutParams titleParam = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            titleParam.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            titleParam.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            // LEFT_OF the icon bounds the title's width, so long text is ellipsized before it
            // reaches the icon.
            titleParam.addRule(RelativeLayout.LEFT_OF, expandIcon.getId());

            container.addView(titleView, titleParam);

            TextView subtitleView = new TextView(context);
            subtitleView.setTextColor(Color.parseColor(decrypt_string.decrypt(new int[]{7381, 246, 236, 236, 236, 236, 236, 236})));
            subtitleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11.33f);
            subtitleView.setSingleLine();
            subtitleView.setEllipsize(TextUtils.TruncateAt.END);
            subtitleView.setPadding(0, DensityUtils.dp2px(context, 2.33f),
                    0, DensityUtils.dp2px(context, 14.67f));

            RelativeLayout.LayoutParams subtitleParam = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            subtitleParam.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            subtitleParam.addRule(RelativeLayout.LEFT_OF, expandIcon.getId());
            subtitleParam.addRule(RelativeLayout.BELOW, titleView.getId());

            container.addView(subtitleView, subtitleParam);

            ImageView divider = new ImageView(context);
            divider.setBackgroundColor(Color.parseColor(decrypt_string.decrypt(new int[]{34957, 174, 232, 232, 232, 232, 232, 232})));
            RelativeLayout.LayoutParams dividerParam = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT, DensityUtils.dp2px(context, 0.5f));
            dividerParam.addRule(RelativeLayout.BELOW, expandIcon.getId());

            container.addView(divider, dividerParam);

            holder = new ViewHolder();
            holder.titleView = titleView;
            holder.subtitleView = subtitleView;
            holder.divider = divider;

            convertView = container;
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        AdGroup info = getItem(position);

        // The title shows getSubtitle() and the second line shows getIcon(), the same field whose
        // non-emptiness makes rows without children type 2.
        holder.titleView.setText(info.getSubtitle());
        holder.subtitleView.setText(info.getIcon());

        return convertView;
    }

    /**
     * Row for type 2: the title, a smaller second line and the divider are stacked vertically. The
     * title's 10.33 dp top padding and the second line's 9.33 dp bottom padding frame the pair.
     */
    private View buildSubtitleItem(int position, View convertView) {
        ViewHolder holder;
        if (convertView == null) {
            LinearLayout container = new LinearLayout(context);
            container.setOrientation(LinearLayout.VERTICAL);
            container.setPadding(DensityUtils.dp2px(context, 20.33f), 0, DensityUtils.dp2px(context, 20.33f), 0);

            TextView titleView = new TextView(context);
            titleView.setTextColor(Color.parseColor(decrypt_string.decrypt(new int[]{19218, 49, 33, 33, 33, 33, 33, 33})));
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14.67f);
            titleView.setEllipsize(TextUtils.TruncateAt.END);
            titleView.setSingleLine();
            titleView.setPadding(0, DensityUtils.dp2px(context, 10.33f), 0, 0);

            container.addView(titleView, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            TextView subtitleView = new TextView(context);
            subtitleView.setTextColor(Color.parseColor(decrypt_string.decrypt(new int[]{18378, 233, 243, 243, 243, 243, 243, 243})));
            subtitleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11.33f);
            subtitleView.setSingleLine();
            subtitleView.setEllipsize(TextUtils.TruncateAt.END);
            subtitleView.setPadding(0, DensityUtils.dp2px(context, 2.33f),
                    0, DensityUtils.dp2px(context, 9.33f));

            container.addView(subtitleView, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            ImageView divider = new ImageView(context);
            divider.setBackgroundColor(Color.parseColor(decrypt_string.decrypt(new int[]{15279, 140, 202, 202, 202, 202, 202, 202})));

            container.addView(divider, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dp2px(context, 0.5f)));

            holder = new ViewHolder();
            holder.titleView = titleView;
            holder.subtitleView = subtitleView;
            holder.divider = divider;

            convertView = container;
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        AdGroup info = getItem(position);
        // Same field mapping as the expandable row: getSubtitle() on top, getIcon() below.
        holder.titleView.setText(info.getSubtitle());
        holder.subtitleView.setText(info.getIcon());

        return convertView;
    }

    /**
     * Holds the views of one row so that binding does not have to look them up again. subtitleView
     * is null in rows from buildPlainItem, which never read it.
     */
    static class ViewHolder {
        TextView titleView;
        TextView subtitleView;

        ImageView divider;
    }
}
