/*
 * Rows are HashMaps shown in the order addItem received them, keyed by type, list, desc and on.
 * Section rows are disabled and show their list text as a heading. getView reuses recycled views
 * per view type, looks up an optional icon named after the row type and binds the switch from on.
 * A toggle writes the new on value back into the row map before it is stored or sent.
 */
package com.brimevel.byapps;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The rows of the notification settings screen: section headers (type "section") and switch rows with a
 * title ("list") and a description ("desc"). A server row's change is sent through
 * NotiSettingsActivity.updateSetting; the local rows ps1..ps4 only change their stored flag.
 */
public class NotificationSettingsAdapter extends BaseAdapter {
    private static final int TYPE_SECTION = 0;
    private static final int TYPE_ROW = 1;

    private final NotiSettingsActivity activity;
    private final ArrayList<HashMap<String, String>> items = new ArrayList<>();

    public NotificationSettingsAdapter(NotiSettingsActivity activity) {
        this.activity = activity;
    }

    public void addItem(HashMap<String, String> item) {
        items.add(item);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public HashMap<String, String> getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Any type other than section is drawn as a switch row, and the two view types never share
        // a recycled view.
        return "section".equals(items.get(position).get("type")) ? TYPE_SECTION : TYPE_ROW;
    }

    @Override
    public boolean isEnabled(int position) {
        return getItemViewType(position) == TYPE_ROW;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final HashMap<String, String> item = items.get(position);
        LayoutInflater inflater = LayoutInflater.from(activity);
        if (getItemViewType(position) == TYPE_SECTION) {
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.settings_section, parent, false);
            }
            ((TextView) convertView.findViewById(R.id.sectionname)).setText(item.get("list"));
            return convertView;
        }

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.notisettings_list_item, parent, false);
        }
        final String type = item.get("type");
        ImageView icon = convertView.findViewById(R.id.listicon);
        // The icon is looked up by name at run time: a reminder row uses drawable
        // icon_settings_reminder if it exists, and getIdentifier returns 0 when it does not, which
        // hides the icon.
        int iconId = activity.getResources().getIdentifier("icon_settings_" + type, "drawable", activity.getPackageName());
        if (iconId != 0) {
            icon.setImageResource(iconId);
            icon.setVisibility(View.VISIBLE);
        } else {
            icon.setVisibility(View.GONE);
        }
        ((TextView) convertView.findViewById(R.id.listname)).setText(item.get("list"));
        TextView sub = convertView.findViewById(R.id.listsub);
        String desc = item.get("desc");
        sub.setText(desc);
        // An empty or missing description hides the subtitle so the title stands alone.
        sub.setVisibility(desc == null || desc.equals("") ? View.GONE : View.VISIBLE);

        final Switch toggle = convertView.findViewById(R.id.listswitch);
        // The old listener is removed before setChecked; otherwise binding a recycled view would
        // fire the previous row's listener and record a change the user never made.
        toggle.setOnCheckedChangeListener(null);
        // Only the string 1 counts as on; 0, a missing value or anything else shows off.
        toggle.setChecked("1".equals(item.get("on")));
        toggle.setOnCheckedChangeListener((button, isChecked) -> onToggled(item, type, isChecked, toggle));
        return convertView;
    }

    private void onToggled(HashMap<String, String> item, String type, boolean isChecked, Switch toggle) {
        Context context = activity;
        // When notifications are not allowed, setting the switch back off fires this listener
        // again with false, so the row is recorded as off, and a dialog explains why.
        if (isChecked && (type.equals("retarget") || type.equals("reminder"))
                && !ByappsFunLib.canShowNotification(context, type)) {
            toggle.setChecked(false);
            activity.showConfirmDialog(context, context.getString(R.string.toast_msg_push_check));
            return;
        }
        item.put("on", isChecked ? "1" : "0");
        // A three-character type starting with ps, such as ps2, is saved on the device with its
        // type as key; every other type goes to the server as 1 or 0.
        if (type.startsWith("ps") && type.length() == 3) {
            PrefsStore.putBoolean(context, type, isChecked);
        } else {
            activity.updateSetting(type, isChecked ? "1" : "0");
        }
    }
}
