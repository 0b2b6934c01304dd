/*
 * Backs a ListView that mixes section headers with language rows. Items are maps keyed by type,
 * list and on. addItem records the index of each "section" item in sectionPositions, and
 * getItemViewType uses that set to choose between the header layout and the row layout. Rows show
 * a check icon when on is "1" and highlight the row at selectedPosition with selectedColor.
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

public class LanguageSettingsAdapter extends BaseAdapter {
    private ArrayList<HashMap<String, String>> items = new ArrayList<HashMap<String, String>>();

    /**
     * Holds indices into items and is filled only by addItem. setItem does not change it, so a
     * replaced entry keeps its original view type.
     */
    private TreeSet<Integer> sectionPositions = new TreeSet<Integer>();

    private LayoutInflater inflater;
    private Context context;
    private int selectedPosition = -1;
    private String selectedColor = "";

    private static final int TYPE_ITEM = 0;
    private static final int TYPE_SECTION = 1;

    public LanguageSettingsAdapter(Context ctx) {
        context = ctx;
        inflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public void addItem(HashMap<String, String> item) {
        items.add(item);

        HashMap<String, String> hashin = item;

        // Every added map must contain a type key, and only the value "section" marks a header.
        if (hashin.get("type").equals("section")) {
            sectionPositions.add(items.size() - 1);
        }

        notifyDataSetChanged();
    }

    @Override
    public HashMap<String, String> getItem(int p) {
        return items.get(p);
    }

    public void setSelectedColor(String c) {
        selectedColor = c;
    }

    public void setSelectedPosition(int p) {
        selectedPosition = p;
        notifyDataSetChanged();
    }

    public void setItem(HashMap<String, String> hash, int p) {
        items.set(p, hash);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // These values 0 and 1 are the cases in getView's switch, and there are as many as
        // getViewTypeCount returns.
        return sectionPositions.contains(position) ? TYPE_SECTION : TYPE_ITEM;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        LanguageViewHolder viewHolder;
        int type = getItemViewType(position);

        // The ListView only passes back a convertView of the same view type, so the cached
        // holder's fields always match the layout.
        if (convertView == null) {
            viewHolder = new LanguageViewHolder();

            switch (type) {
                case 0:
                    convertView = inflater.inflate(R.layout.langsettings_list_item, null);
                    viewHolder.icon = (ImageView) convertView.findViewById(R.id.listicon);
                    viewHolder.label = (TextView) convertView.findViewById(R.id.listname);
                    viewHolder.checkIcon = (ImageView) convertView.findViewById(R.id.listcheck);
                    break;
                case 1:
                    convertView = inflater.inflate(R.layout.settings_section, null);
                    viewHolder.label = (TextView) convertView.findViewById(R.id.sectionname);
                    break;
            }

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (LanguageViewHolder) convertView.getTag();
        }

        // The list value is rendered as HTML for both view types; section headers fill only this
        // label.
        viewHolder.label.setText(ByappsFunLib.fromHtmlCompat(items.get(position).get("list")));

        if (type == 0) {
            // Item rows must contain an on key; "1" shows the check mark and any other value hides
            // it.
            if (items.get(position).get("on").equals("1")) {
                viewHolder.checkIcon.setVisibility(View.VISIBLE);
            } else {
                viewHolder.checkIcon.setVisibility(View.GONE);
            }

            if (position == selectedPosition) {
                // An empty selectedColor falls back to bg_lightgray; otherwise it is parsed with
                // Color.parseColor, as in "#FFCC00".
                convertView.setBackgroundColor(selectedColor.equals("") ? context.getResources().getColor(R.color.bg_lightgray) : Color.parseColor(selectedColor));
            } else {
                convertView.setBackgroundColor(context.getResources().getColor(R.color.bg_white));
            }
        }

        convertView.refreshDrawableState();

        return convertView;
    }


    public static class LanguageViewHolder {
        public ImageView icon, checkIcon;
        public TextView label;
    }
}
