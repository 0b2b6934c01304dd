/*
 * Started service that reads retarget settings from its start intent and schedules a single
 * broadcast to NotiReceiver carrying msg_type retarget_check. onStartCommand checks the flag, the
 * campaign list and the hour count. scheduleRetarget then confirms that the campaign JSON has at
 * least one key and sets an RTC wakeup alarm that many hours ahead, optionally moved to a morning
 * time. The service returns START_NOT_STICKY and stops itself when its task is removed.
 */
package com.brimevel.byapps;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class ClearService extends Service {

    String logTag = "*>ClearService";

    private void scheduleRetarget(String connectedCampaigns, int daysSinceValue, boolean runMorning) {

        try {

            Log.d(logTag, "retarget set");

            // The campaign list must parse as a JSON object; a parse failure is only printed and
            // nothing is scheduled.
            int campLength = new JSONObject( connectedCampaigns ).length();
            if( campLength > 0 ) {

                long systemTime = System.currentTimeMillis();
                Context appContext = getApplicationContext();
                AlarmManager retargetAlarm = (AlarmManager) appContext.getSystemService(ALARM_SERVICE);

                Intent retargetIntent = new Intent(appContext, NotiReceiver.class);
                retargetIntent.putExtra("msg_type", "retarget_check");

                int pendFlag = PendingIntent.FLAG_IMMUTABLE;

                // A fixed request code and the same target give an equal PendingIntent each time,
                // so a new schedule replaces an earlier alarm instead of adding another.
                PendingIntent retargetPending = PendingIntent.getBroadcast(appContext, 1001, retargetIntent, pendFlag);

                // schedule only when a retarget time is set
                if( daysSinceValue > 0 ) {

                    // retarget time is given in hours
                    long msTime = daysSinceValue * 3600000L;
                    // For example, 24 gives 24 × 3,600,000 = 86,400,000 ms, one day after now; the
                    // L suffix keeps the product in long arithmetic.
                    long retargetTime = systemTime + msTime;

                    // adjust the alarm time when etiquette mode is on
                    if( runMorning ) {

                        retargetTime = ByappsFunLib.randomMorningTime(retargetTime);
                    }

                    if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ) {

                        // check whether schedule exact alarm allowed
                        if( ByappsFunLib.canScheduleExactAlarm(appContext) ) {

                            // From Android M the exact, idle-allowed alarm is set only when exact
                            // alarms are permitted; otherwise nothing is scheduled.
                            retargetAlarm.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, retargetTime, retargetPending);
                        }
                    } else {

                        retargetAlarm.set(AlarmManager.RTC_WAKEUP, retargetTime, retargetPending);
                    }
                }
            }
        } catch (JSONException e) {

            e.printStackTrace();
        }
    }

    @Override
    public IBinder onBind(Intent intent) {

        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.d(logTag, "Service Destroyed");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        Log.d(logTag, "Service Started");
        // setup retarget
        Bundle extras = intent.getExtras();

        // Needs an intent with extras; START_NOT_STICKY means the system does not restart the
        // service with a null intent.
        String retargetYn = extras.getString("retarget_yn");
        String connectedCampaigns = extras.getString("retarget_mlist");
        int daysSinceLast = ByappsFunLib.parseIntSafe(extras.getString("retarget_time"));

        // push etiquette setting
        boolean runMorning = extras.getBoolean("ps_etiquette", true);

        Log.d(logTag, "retarget_yn:" + retargetYn);
        // Scheduling needs the flag to be exactly "Y", a non-empty campaign list and a positive
        // hour count; etiquette defaults to true when the extra is absent.
        if( retargetYn != null && connectedCampaigns != null && retargetYn.equals("Y") && !connectedCampaigns.equals("") && daysSinceLast > 0 ) {

            scheduleRetarget(connectedCampaigns, daysSinceLast, runMorning);
        }

        return START_NOT_STICKY;
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {

        stopSelf();
    }
}
