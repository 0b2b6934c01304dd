/*
 * Backs a list view of string-map rows of two kinds, section headers and checkable items, told
 * apart by each map's "type" entry. addItem appends a row and, for headers, records its index in a
 * sorted set that getItemViewType checks, so the list recycles header views and item views
 * separately. getView inflates the layout for the row's kind once and caches its child views in a
 * ViewHolder tag. It then fills the label and, for items, the check mark and the highlight of the
 * selected position.
 */
package com.brimevel.byapps;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.TreeSet;

public class SectionListAdapter extends BaseAdapter {

    /**
     * Type values must stay between 0 and getViewTypeCount() - 1, as the adapter contract
     * requires.
     */
    interface RowType {
        int ITEM = 0;
        int SECTION = 1;
    }

    /**
     * Section rows fill only label, so icon and check stay null for them.
     */
    public static class ViewHolder {
        public ImageView icon;
        public TextView label;
        public ImageView check;
    }

    private ArrayList<HashMap<String, String>> items = new ArrayList<HashMap<String, String>>();
    private TreeSet<Integer> sectionPositions = new TreeSet<Integer>();

    private LayoutInflater inflater;
    private Context context;
    /**
     * -1 matches no position, so no row is highlighted until setSelectedPosition is called.
     */
    private int selectedPosition = -1;
    /**
     * An empty string selects the default light gray highlight in getView; any other value goes to
     * Color.parseColor.
     */
    private String selectedColor = "";

    public SectionListAdapter(Context context) {
        this.context = context;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public void addItem(final HashMap<String, String> item) {
        items.add(item);

        // Each item needs a "type" key, or get returns null and equals throws. The index is size -
        // 1 after the add, so a header added as the third row is stored as 2. A later setItem
        // keeps the type recorded here.
        if (item.get("type").equals("section"))
            sectionPositions.add(items.size() - 1);

        notifyDataSetChanged();
    }

    @Override
    public HashMap<String, String> getItem(int position) {
        return items.get(position);
    }

    public void setSelectedColor(String color) {
        selectedColor = color;
    }

    public void setSelectedPosition (int position) {
        selectedPosition = position;
        notifyDataSetChanged();
    }

    public void setItem(HashMap<String, String> item, int position) {
        items.set(position, item);
        notifyDataSetChanged();
    }

    @Override
    public int getViewTypeCount() {
        // Two kinds, matching RowType.ITEM and RowType.SECTION.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        return sectionPositions.contains(position) ? RowType.SECTION : RowType.ITEM;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, final ViewGroup container) {
        final int type = getItemViewType(position);
        final ViewHolder holder;
        // The list hands back recycled views only of the same view type, so the holder taken from
        // the tag matches this row's layout.
        if (convertView == null) {
            holder = new ViewHolder();
            switch (type) {
                case RowType.ITEM:

                    convertView = inflater.inflate(R.layout.langsettings_list_item, null);
                    holder.icon = (ImageView) convertView.findViewById(R.id.listicon);
                    holder.label = (TextView) convertView.findViewById(R.id.listname);
                    holder.check = (ImageView) convertView.findViewById(R.id.listcheck);

                    break;
                case RowType.SECTION:

                    convertView = inflater.inflate(R.layout.settings_section, null);
                    holder.label = (TextView) convertView.findViewById(R.id.sectionname);

                    break;
            }
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder)convertView.getTag();
        }

        final HashMap<String, String> customizerItem = items.get(position);

        holder.label.setText(ByappsFunLib.fromHtmlCompat(customizerItem.get("list")));

        if (type == RowType.ITEM) {
            // Item rows need an "on" entry, and only the exact value "1" shows the check mark.
            if (customizerItem.get("on").equals("1")) {
                holder.check.setVisibility(View.VISIBLE);
            } else {
                holder.check.setVisibility(View.GONE);
            }

            if (position == selectedPosition) {
                // Both branches set a background because a recycled view may still carry another
                // row's highlight. A color string that Color.parseColor cannot read makes it throw
                // IllegalArgumentException.
                convertView.setBackgroundColor(selectedColor.equals("") ? context.getResources().getColor(R.color.bg_lightgray): Color.parseColor(selectedColor));
            } else {
                convertView.setBackgroundColor(context.getResources().getColor(R.color.bg_white));
            }
        }

        convertView.refreshDrawableState();
        return convertView;
    }
}
