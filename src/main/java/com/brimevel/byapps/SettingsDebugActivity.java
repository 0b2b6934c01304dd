/*
 * A debug screen that picks the server the app talks to. It lists the four server names, checks
 * the one stored in app_dev, and shows the base URL the app is currently using. Picking a
 * different name stores it and restarts the app. Picking the current one does nothing.
 */
package com.brimevel.byapps;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The debug row's screen: picks the server the app talks to (pref app_dev, read by ApiConfig when the
 * process starts) and restarts the app on it.
 */
public class SettingsDebugActivity extends AppCompatActivity {
    /**
     * These exact strings are what gets stored in app_dev. The list position maps straight to the
     * stored value.
     */
    private static final String[] SERVERS = {"RELEASE", "ALPHA", "DEV", "DEV2"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settingsdebug);

        // An unset pref counts as RELEASE.
        String current = PrefsStore.getString(this, "app_dev", "RELEASE");
        TextView info = findViewById(R.id.activity_setting_debugTextView);
        info.setText("app_dev: " + current + "\n" + ApiConfig.SERVER_BASE_URL);

        ListView listView = findViewById(R.id.listview);
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_single_choice, SERVERS));
        // If the stored value matches none of the names, no row is checked.
        for (int i = 0; i < SERVERS.length; i++) {
            if (SERVERS[i].equals(current)) {
                listView.setItemChecked(i, true);
            }
        }
        listView.setOnItemClickListener((parent, view, position, id) -> {
            String chosen = SERVERS[position];
            // The pref is read again here, so tapping the server already in use skips a pointless
            // restart.
            if (chosen.equals(PrefsStore.getString(this, "app_dev", "RELEASE"))) {
                return;
            }
            PrefsStore.putString(this, "app_dev", chosen);
            // the server is chosen when ApiConfig loads: start the app again
            ByappsFunLib.restartApp();
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Plays the screen's exit animation instead of the default transition.
        overridePendingTransition(R.anim.scale_up, R.anim.slide_out_right);
    }
}
