/*
 * Records viewed products as scored JSON entries, keeps them and the current retarget stage in
 * preferences, and schedules one wake-up broadcast to NotiReceiver after a stage-specific delay.
 * The constructor reloads the saved list and stage, and addItem merges each view into the list and
 * saves it. getTopItems ranks entries by their numeric "key". setNextTarget, refreshAlarm and
 * resetState move between stages; setAlarm takes the delay for the current stage from timeMap and
 * cancels any pending alarm before scheduling a new one.
 */
package com.brimevel.byapps;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

import androidx.annotation.RequiresApi;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class RetargetPush {
	String logTag = "*>FunRetargetPush";
	Context context;
	JSONObject retargetList;
	/**
	 * Only "Y" lets addItem store entries and lets setAlarm schedule anything.
	 */
	String retargetFlag = "N";
	HashMap<String, Integer> timeMap = new HashMap<>(); // 타이머 설정
	int retargetNo =1 ; // 1,2,3.. 현재 리타겟 번호
	Long startTime; //타이머 시작시간

	public RetargetPush(Context context) {
		Log.d(logTag, "RetargetPush:" + context.toString());
		this.context = context;
		this.startTime =  System.currentTimeMillis() / 1000;
		retargetList = new JSONObject();
		// TM1 is saved in hours and held in seconds, so a saved "2" becomes 7200; TM2 and TM3 are
		// used as seconds unchanged.
		timeMap.put("TM1",(ByappsFunLib.parseIntSafe(PrefsStore.getString(this.context, "retarget_time", "0") ) * 3600 )); // 기본은 시간 값으로
		timeMap.put("TM2",(ByappsFunLib.parseIntSafe(PrefsStore.getString(this.context, "retarget_time2", "0") )  )); // 초 단위
		timeMap.put("TM3",(ByappsFunLib.parseIntSafe(PrefsStore.getString(this.context, "retarget_time3", "0") )  )); // 초 단위

		this.retargetFlag = PrefsStore.getString(this.context, "retarget", "N");

		Log.d(logTag, "myn:"+retargetFlag);
		String retargetStr = loadState();
		if (!retargetStr.equals("")) {
			try {
				retargetList = new JSONObject(retargetStr);
			} catch (JSONException e) {
				Log.d(logTag, e.getMessage());
			}
		}
	}

	/**
	 * Also restores the stage number, which saveState writes alongside the list.
	 */
	private String loadState() {
		this.retargetNo = PrefsStore.getInt(context,"retarget_no", 1);
		return PrefsStore.getString(this.context, "RetargetData", "");
	}

	private void saveState() {
		PrefsStore.putString(this.context, "RetargetData", retargetList.toString());
		PrefsStore.putInt(this.context, "retarget_no", this.retargetNo);
	}

	/*
	모든 상품뷰에서 해당 상품 정보 저장
	 */
	public JSONObject addItem(String productData) {
		Log.d(logTag, "Add:" + productData);
		JSONObject retargetItem = new JSONObject();
		if (this.retargetFlag.equals("Y")) {
			if (!productData.equals("")) {
				try {
					long timer = System.currentTimeMillis() / 1000;
					retargetItem = new JSONObject(productData);
					retargetItem.put("gtype", retargetItem.getInt("weight"));
					// Seconds since this object was created plus 10000, so a view 30 s after
					// construction gives 10030.
					retargetItem.put("tm", timer - this.startTime + 10000);
					String itemCode = retargetItem.getString("code");
					if (retargetList.has(itemCode)) {
						//이미 해당 아이템이 있을경우 이전 조회수를 다시 더해준다.
						retargetItem.put("weight", retargetList.getJSONObject(itemCode).getInt("weight") + retargetItem.getInt("weight"));
					} //end code exist;
					// Joins the digits of weight+100, gtype and tm; weight 3, gtype 3, tm 10030
					// gives 103310030. A string too large for an int throws NumberFormatException,
					// which is caught, so that entry is not stored.
					retargetItem.put("key", Integer.valueOf(String.valueOf(retargetItem.getInt("weight") + 100) + String.valueOf(retargetItem.getInt("gtype")) + String.valueOf(retargetItem.getInt("tm"))));
					retargetList.put(itemCode, retargetItem);
				} catch (JSONException | NumberFormatException e) {
					Log.d(logTag, e.getMessage());
				}
			}
			// Runs even when productData is empty or parsing failed, rewriting the unchanged list.
			this.saveState();
		}
		return retargetItem;
	} // end addItem;

	public void reset() {
		resetState(true);
	}

	/**
	 * With isData false the list is kept and the stage reset to 1 is only in memory; any pending
	 * alarm is cancelled in both cases.
	 */
	public void resetState(boolean isData) {
		this.retargetNo = 1;
		if (isData) {
			//리타겟 리스트 초기화
			retargetList = new JSONObject();
			saveState();
		}
		cancelAlarm();
	} // end resetState;

	/*해당 상품 삭제*/
	public void removeItem(String itemCode) {
		if (retargetList.length() > 0) {
			try {
				// Iterates over a copy so removing from retargetList does not disturb the key
				// iterator.
				JSONObject tmp = new JSONObject(retargetList.toString());
				for (Iterator iter = tmp.keys(); iter.hasNext(); ) {
					String key = (String) iter.next();
					if (key.equals(itemCode)) {
						retargetList.remove(key);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	} // end removeItem;

	// key 내림차순으로 정렬해 topCount 번째 항목을 반환
	@RequiresApi(api = Build.VERSION_CODES.N)
	public JSONObject getTopItems(int topCount) {
		JSONObject retVal = new JSONObject();
		Log.d(logTag, retargetList.toString());
		try {
			retVal.put("result", false);
			retVal.put("data", new JSONObject());
			// topCount is 1-based; fewer entries than topCount returns result false with an empty
			// data object.
			if (retargetList.length() >= topCount) {
				List<Integer> keyList = new ArrayList<>();
				JSONObject dataList = new JSONObject();
				for (Iterator iter = retargetList.keys(); iter.hasNext(); ) {
					String key = (String) iter.next();
					JSONObject item = (JSONObject) retargetList.get(key);
					keyList.add(item.getInt("key"));
					// Entries are re-keyed by their "key" value, so two entries with equal keys
					// keep only the later one.
					dataList.put(String.valueOf(item.getInt("key")), retargetList.get(key));
				}
				keyList.sort(Collections.reverseOrder());
				for (int i = 0; i < keyList.size(); i++) {
					if ((i + 1) == topCount) {
						retVal.put("result", true);
						retVal.put("data", dataList.getJSONObject(String.valueOf(keyList.get(i))));
						break;
					}
				}
			}
		} catch (JSONException e) {
		}
		return retVal;
	} // end getTopItems;

	/**
	 * Changes are held in memory only; retargetTime is in hours like the stored TM1.
	 */
	public void applySettings(String retargetFlag, int retargetTime) {
		Log.d(logTag, "retargetReset:" + retargetTime);
		this.retargetFlag = retargetFlag;
		timeMap.put("TM1",(retargetTime * 3600 )); // 기본은 시간 값으로
	} // end applySettings;

	public void refreshAlarm() {
		this.setAlarm();
	}// end refreshAlarm;

	//밤 시간을 제외한 알람 설정하기
	private void setAlarm() {
		Log.d(logTag, "리타겟 알람 설정:" + retargetNo);
		try {
			if (!this.retargetFlag.equals("Y")) return;
			if(this.retargetList == null) return; // 리스트 없을경우 리턴
			// The stage number doubles as a minimum entry count: stage 3 with two stored items
			// schedules nothing.
			if(this.retargetList.length() < this.retargetNo) return; // 남은 항목이 현재 번호보다 적으면 알람 생략
			Log.d(logTag, "mlist:"+this.retargetList.toString());
			cancelAlarm();
			Boolean isNight = PrefsStore.getBoolean(this.context,"ps_etiquette",true); // 알림 예약시간 - 밤시간 제한
			long current = System.currentTimeMillis();
			AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
			int alarmInterval = 0;
			Intent intent = new Intent(context, NotiReceiver.class);
			intent.putExtra("msg_type", "retarget_check"); // 타이머 알람 만들경우 식별값..
			// cancelAlarm builds an intent with the same component and request code 1001; extras
			// are ignored when matching, so it finds this alarm.
			PendingIntent pi = PendingIntent.getBroadcast(context, 1001, intent, PendingIntent.FLAG_IMMUTABLE); // 타이머 ID 주의, 같은 ID 사용시 알람 삭제 가능성
			// Stage 1 uses TM1, stage 2 TM2, and any other stage TM3.
			if(this.retargetNo == 1) {
				alarmInterval = timeMap.get("TM1");
			} else if(this.retargetNo == 2) {
				alarmInterval = timeMap.get("TM2");
			} else {
				alarmInterval = timeMap.get("TM3");
			}

			if (alarmInterval > 0) {
				// Converts seconds to epoch milliseconds; a TM1 of 7200 lands 7,200,000 ms after
				// now.
				long alarmTime = current + (alarmInterval * 1000);
				// The quiet-hours shift applies when ps_etiquette is true, which is also the
				// default.
				if (isNight) alarmTime = ByappsFunLib.shiftOutOfQuietHours(alarmTime);
				if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
					// On API 23 and later no alarm is set when exact alarms cannot be scheduled.
					if(ByappsFunLib.canScheduleExactAlarm(context)) am.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, alarmTime, pi);
				} else {
					am.set(AlarmManager.RTC_WAKEUP, alarmTime, pi);
				}

			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	} // end setAlarm;

	//타이머 예약 삭제
	private void cancelAlarm() {
		Log.d(logTag, "리타겟 알람 제거");
		try {
			AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
			Intent intent = new Intent(context, NotiReceiver.class);
			PendingIntent sender = PendingIntent.getBroadcast(context, 1001, intent, PendingIntent.FLAG_IMMUTABLE);
			am.cancel(sender);
			sender.cancel();
		} catch (Exception e) {
		}
	} // end cancelAlarm;

	/**
	 * Stores targetTime as seconds for this stage, with no hour conversion, under retarget_timeN;
	 * the constructor reads this key back only for stages 2 and 3. It then persists the stage and
	 * reschedules.
	 */
	public void setNextTarget(int targetIdx,int targetTime) {
		Log.d(logTag, "setNextTarget:" + targetIdx);
		this.retargetNo = targetIdx;
		timeMap.put("TM"+targetIdx,(targetTime  )); // 초 단위
		PrefsStore.putString(this.context, "retarget_time"+targetIdx, String.valueOf(targetTime));
		this.saveState();
		this.setAlarm();
	} // end setNextTarget;
}
