/*
 * Backs the settings list with rows of string maps whose "type" key decides how each row looks and
 * behaves. addItem records which positions are section headers, and that record gives the two view
 * types returned to the list. getView builds each item row from its map keys: icon, NEW badge,
 * subtitle, arrow, an on/off switch for "push" and "lock" rows, and a submenu under the push row.
 * Turning the push switch on goes through togglePush, which either saves the new state and updates
 * the row or sends the user to the system notification settings. Turning it off, or tapping the
 * submenu, opens the notification settings through SettingsActivity.
 */
package com.brimevel.byapps;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.TreeSet;

/**
 * <pre>
 * Class
 * - SettingsAdapter.class
 *
 * Description
 * 설정화면 리스트
 *
 * </pre>
 */
public class SettingsAdapter extends BaseAdapter {
	/**
	 * Values returned by getItemViewType. They must stay within 0 to getViewTypeCount() - 1.
	 */
	private static final int VIEW_TYPE_ITEM = 0;
	private static final int VIEW_TYPE_SECTION = 1;
	
	private SettingsActivity activity;
	private LayoutInflater inflater;
	private ArrayList<HashMap<String, String>> items = new ArrayList<HashMap<String, String>>();
	/**
	 * Positions of rows whose type was "section" when added. updateItem does not change this set.
	 */
	private TreeSet<Integer> sectionPositions = new TreeSet<Integer>();
	/**
	 * -1 means no row is highlighted.
	 */
	private int selectedPosition = -1;
	/**
	 * An empty string means the light-gray default is used. Otherwise the value must be a format
	 * Color.parseColor accepts, such as "#FFEEDD".
	 */
	private String highlightColor = "";

	/***
	 * 생성자
	 *
	 * @param   activity    SettingsActivity 레퍼런스
	 */
	public SettingsAdapter(SettingsActivity activity) {
		this.activity = activity;
		this.inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	/***
	 * 푸시 ON/OFF
	 *
	 * @param	position	바뀔 아이템 위치
	 * @param	pushon		푸시 ON 여부
	 * @param	ctx			Context
	 */
	@TargetApi(26)
	private void togglePush(int position, Boolean pushon, final Activity ctx) {
		// Saves and reports the new state only when notifications can be shown. Otherwise nothing
		// is saved and the user is taken to the system settings.
		if(ByappsFunLib.canShowNotification(ctx, "message")) {
			PrefsStore.putBoolean(ctx, "pushEnable", pushon);

			String ispush = "0";
			// The row keeps its state as the string "1" or "0", the same form getView compares
			// against.
			if(pushon) ispush = "1";
			HashMap<String, String> map = getItem(position);
			map.put("on", ispush);
			updateItem(map, position);

			((MainActivity) MainActivity.appContext).sendPushStateToSettings("", ispush, ctx);
		} else {
			// The per-app notification settings screen only exists from Android O, so older
			// versions open the app details screen instead.
			if(Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
				Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
				intent.setData(Uri.parse("package:"+ctx.getPackageName()));
				ctx.startActivity(intent);
			} else {
				Intent intent = new Intent(android.provider.Settings.ACTION_APP_NOTIFICATION_SETTINGS);
				intent.putExtra(android.provider.Settings.EXTRA_APP_PACKAGE, ctx.getPackageName());
				// The request code 2001 comes back to the activity's onActivityResult when the
				// settings screen closes.
				ctx.startActivityForResult(intent, 2001);
			}
		}
	}

	public void addItem(final HashMap<String, String> item) {
		items.add(item);

		// Every item must have a "type" key. A "section" row is recorded at its new last index.
		if (item.get("type").equals("section")) {
			sectionPositions.add(items.size() - 1);
		}

		notifyDataSetChanged();
	}

	@Override
	public HashMap<String, String> getItem(int position) {
		return items.get(position);
	}

	public void setHighlightColor(String c) {
		this.highlightColor = c;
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
	public int getViewTypeCount() {
		// Two row layouts are used, so the list only hands back a recycled view of the same type.
		return 2;
	}
	
	@Override
	public int getItemViewType(int position) {
		// Looks up the positions recorded in addItem.
		return sectionPositions.contains(position) ? VIEW_TYPE_SECTION : VIEW_TYPE_ITEM;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A ViewHolder keeps references to children views to avoid unnecessary calls
		// to findViewById() on each row.
		ViewHolder holder;

		// The holder type always matches the row type, so a recycled section view is never used
		// for an item.
		int type = getItemViewType(position);
		
		// When convertView is not null, we can reuse it directly, there is no need
		// to re-inflate it. We only inflate a new View when the convertView supplied
		// by ListView is null.
		if (convertView == null) {
			holder = new ViewHolder();
			
			// Inflate the layout according to the view type
			switch (type) {
			case VIEW_TYPE_ITEM:
				convertView = inflater.inflate(R.layout.settings_list_item, null);
				holder.icon = (ImageView) convertView.findViewById(R.id.listicon);
				holder.title = (TextView) convertView.findViewById(R.id.listname);
				holder.newBadge = (ImageView) convertView.findViewById(R.id.listnew);
				holder.subtitle = (TextView) convertView.findViewById(R.id.listsub);
				holder.subItemText = (TextView) convertView.findViewById(R.id.sublistitem);
				holder.arrow = (ImageView) convertView.findViewById(R.id.listarrow);
				holder.subArrow = (ImageView) convertView.findViewById(R.id.sublistarrow);
				holder.toggle = (Switch) convertView.findViewById(R.id.listswitch);
				holder.subList = (LinearLayout) convertView.findViewById(R.id.sublist);
				holder.subMenu = (LinearLayout) convertView.findViewById(R.id.sublistmenu);
				break;
			case VIEW_TYPE_SECTION:
				convertView = inflater.inflate(R.layout.settings_section, null);
				holder.title = (TextView) convertView.findViewById(R.id.sectionname);
				break;
			}
			// Associate the holder with the view for later reuse.
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		// Set the text in either the header or title TextView.
		holder.title.setText(Html.fromHtml(items.get(position).get("list")));
		
		switch (type) {
		case VIEW_TYPE_ITEM:
			// 아이콘 설정 (링크 타입은 별도 아이콘 사용)
			String itemType = items.get(position).get("type");
			// Each type picks its own drawable, such as "push" giving icon_settings_push. A "link"
			// row uses its "icon" key instead, so icon "faq" gives icon_settings_faq. If no
			// drawable matches, getIdentifier returns 0.
			String getIconName = itemType;
			if(itemType.equals("link")) {
                getIconName = items.get(position).get("icon");
            }
			int getResId = activity.getResources().getIdentifier("icon_settings_" + getIconName, "drawable", activity.getPackageName());
			
			holder.icon.setImageResource(getResId);
			
			// NEW 표시 설정
			holder.newBadge.setVisibility(View.GONE);
			// The badge is reset to GONE first because recycled rows may still show an earlier
			// badge. Only news, coupon and pms rows read the "new" key.
			if( itemType.equals("news") ||
				itemType.equals("coupon") ||
				itemType.equals("pms") ) {
				if(items.get(position).get("new").equals("1")) {
					holder.newBadge.setVisibility(View.VISIBLE);
				} else {
					holder.newBadge.setVisibility(View.GONE);
				}
			}
			
			// 보조글 설정
			holder.subtitle.setVisibility(View.GONE);
			if( itemType.equals("version") ||
				itemType.equals("lang") ) {
				holder.subtitle.setVisibility(View.VISIBLE);
				holder.subtitle.setText(Html.fromHtml(items.get(position).get("subtxt")));
			}
			
			// 화살표 설정
			if(itemType.equals("push") || itemType.equals("lock") || itemType.equals("version")) {
				holder.arrow.setVisibility(View.GONE);
			} else {
				holder.arrow.setVisibility(View.VISIBLE);
			}

			// ON/OFF 설정
			holder.toggle.setVisibility(View.GONE);

			if(itemType.equals("push") || itemType.equals("lock")) {
				// The listener is set before setChecked below. Because it acts only when the
				// switch disagrees with the stored "on" value, the programmatic setChecked on a
				// recycled row does nothing. Lock rows never pass the type check.
				holder.toggle.setOnCheckedChangeListener(new Switch.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
						if( (
								(items.get(position).get("on").equals("1") && isChecked == false)
										||
										(items.get(position).get("on").equals("0") && isChecked == true)
						) &&
								(
										(itemType.equals("push"))
								)
						) {
							if(isChecked == false) {
								if(items.get(position).get("on").equals("1")) {
									// Turning push off does not change the setting here. The
									// switch snaps back to on, and the system notification
									// settings open instead.
									buttonView.setChecked(true);
									((SettingsActivity) SettingsActivity.appContext).openNotiSettings();
								}
							} else {
								// Turning push on sets the row's "on" only when togglePush
								// succeeds, and the next redraw then brings the switch in line
								// with it.
								togglePush(position, isChecked, activity);
							}
						}
					}
				});

				holder.toggle.setChecked(items.get(position).get("on").equals("1"));
				holder.toggle.setVisibility(View.VISIBLE);
			}
			
			// 푸시OFF시 세부설정 처리
			holder.subList.setVisibility(View.GONE);
			if(itemType.equals("push")) {
				holder.subList.setVisibility(View.VISIBLE);
				// The submenu is clickable only while push is on. A listener left on a recycled
				// row stays harmless because MenuClickListener checks "on" again.
				if(items.get(position).get("on").equals("1")) {
					holder.subArrow.setVisibility(View.VISIBLE);
					
					holder.subItemText.setTextColor(activity.getResources().getColor(R.color.text_default));
					
					// The position is stored as a string tag so that MenuClickListener can find
					// the row.
					holder.subMenu.setTag("" + position);
					holder.subMenu.setOnClickListener(new MenuClickListener());
				} else {
					holder.subArrow.setVisibility(View.GONE);
					
					holder.subItemText.setTextColor(activity.getResources().getColor(R.color.text_darkgray));
				}
			}

			if(itemType.equals("debug")) {
				holder.subArrow.setVisibility(View.VISIBLE);
				holder.subItemText.setTextColor(activity.getResources().getColor(R.color.text_default));

				holder.subMenu.setTag("" + position);

				holder.subtitle.setText(Html.fromHtml(items.get(position).get("subtxt")));
				holder.subtitle.setVisibility(View.VISIBLE);
			}
			
			// 선택 효과
			if(itemType.equals("push") || itemType.equals("lock") || position != selectedPosition) {
				holder.subMenu.setBackgroundColor(activity.getResources().getColor(R.color.bg_white));
				convertView.setBackgroundColor(activity.getResources().getColor(R.color.bg_white));
			} else {
				convertView.setBackgroundColor(highlightColor.equals("") ? activity.getResources().getColor(R.color.bg_lightgray) : Color.parseColor(highlightColor));
			}

			break;
		case VIEW_TYPE_SECTION:
			break;
		}
		
		convertView.refreshDrawableState();

		return convertView;
	}
	
	public static class ViewHolder {
		public ImageView icon;
		public TextView title;
		public ImageView newBadge;
		public TextView subtitle;
		public TextView subItemText;
		public ImageView arrow;
		public ImageView subArrow;
		public Switch toggle;
		public LinearLayout subList;
		public LinearLayout subMenu;
	}
	
	public void setSelectedPosition(int p) {
		selectedPosition = p;
		// Redraws so the old row loses its highlight and the new one gains it.
		notifyDataSetChanged();
	}
	
	public void updateItem(final HashMap<String, String> item, int pos) {
		items.set(pos, item);
		notifyDataSetChanged();
	}

	private class MenuClickListener implements View.OnClickListener {
		@Override
		public void onClick(final View v) {
			// Reads the position string set by getView and acts only while that row's push setting
			// is "1".
			String position = (String) v.getTag();
			if(items.get(Integer.parseInt(position)).get("on").equals("1")) {
				v.setBackgroundColor(highlightColor.equals("") ? activity.getResources().getColor(R.color.bg_lightgray) : Color.parseColor(highlightColor));
				((SettingsActivity) SettingsActivity.appContext).openNotiSettings();
			}
		}
		
	}

}
