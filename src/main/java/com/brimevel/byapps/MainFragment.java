/*
 * Hosts the app's main WebView screen and the network calls it makes to the app server. When the
 * view is created, initViews reads saved preferences, builds the bottom tab bar, ties tab-bar
 * visibility and WebView scrolling to the soft keyboard, and hands the home URL to the deep-link
 * handler. The three Volley senders (popup click, push check, retarget) share one pattern:
 * parseNetworkResponse saves the server's Set-Cookie header to the "cookie" preference, and
 * getHeaders sends it back on later requests. Banner links skip Volley and are posted through the
 * WebView itself. Server replies can update the stored "apppoint" value and show a toast or a
 * dialog.
 */
package com.brimevel.byapps;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <pre>
 * Class
 * - MainFragment.class
 *
 * Description
 * 웹뷰를 포함한 메인 Fragment 클래스
 *
 * </pre>
 */
public class MainFragment extends Fragment {
	/**
	 * Tag used by every Log.d call in this fragment.
	 */
	private String logTag = "*>FragmentMain";
	public static Context appContext;
	/**
	 * Set in onAttach; the checkPush response handler uses it instead of requireContext().
	 */
	private Context context;
	/**
	 * Null until initViews runs, so postBannerPoint and the keyboard listeners need the view to
	 * have been created first.
	 */
	public ByappsWebView webView;
	public RelativeLayout bodyLayout;
	public TabMenu tabMenu;
	/**
	 * Starts as an empty string and changes only through setPendingUrl.
	 */
	private String pendingUrl = "";
	private String lifecycleState = "init";
	/**
	 * Holds the last alert dialog so showMessage can tell whether one is still on screen and avoid
	 * stacking a second.
	 */
	private CustomDialog alertDialog;

	/***
	 * Fragment가 Activity에 연결될 때 호출 (생명주기 1)
	 *
	 * @param activity 부모 Activity
	 */
	@Override
	public void onAttach(Context activity) {
		// The context is stored after the super call, so it is available before onCreate and
		// onCreateView run.
		super.onAttach(activity);
		Log.d(logTag, "onAttach");

		// 컨텍스트 할당
		context = activity;
	}

	/***
	 * Fragment 생성 시 호출 (생명주기 2)
	 *
	 * @param savedInstanceState 저장된 상태 데이터
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.d(logTag, "onCreate");
	}

	/***
	 * Fragment의 UI를 생성 (생명주기 3)
	 *
	 * @param inflater Fragment UI를 구성하는 레이아웃 inflater
	 * @param container Fragment 뷰를 포함하는 상위 부모 뷰
	 * @param savedInstanceState 저장된 Fragment 상태값
	 * @return Fragment UI를 그리기 위한 View
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		Log.d(logTag, "onCreateView");

		// 레이아웃 설정
		View view = inflater.inflate(R.layout.fragment_main, container, false);
		
		// UI 요소 설정
		bodyLayout = (RelativeLayout) view.findViewById(R.id.itemBody);

		// bodyLayout has just been found above, and initViews looks it up again from the same
		// view.
		initViews(view);
		return view;
	}

	/***
	 * 화면에 필요한 UI 요소 초기화
	 *
	 * @param view Fragment UI를 구성하는 부모 뷰
	 */
	public void initViews(View view) {
		// 설정값 로딩
		String txtencode = PrefsStore.getString(requireContext(), "txtencode", "utf-8");

		// Captured by the keyboard listeners below; when false, the keyboard never hides or shows
		// the tab bar.
		boolean tabView = PrefsStore.getBoolean(requireContext(), "bottom_menu_show", ApiConfig.FLAG_ON);
		PrefsStore.getBoolean(requireContext(), "bottom_menu_ani", ApiConfig.FLAG_OFF);
		String tabMenuSets = PrefsStore.getString(requireContext(), "tab_menu_sets", "");

		// An empty "homeurl" preference falls back to the library's default home URL.
		String indexUrl = PrefsStore.getString(requireContext(), "homeurl", "");
		if(indexUrl.equals("")) {
			indexUrl = ByappsFunLib.getHomeUrl(requireContext());
		}

		// 설정값 셋업
		ProgressBar progress = (ProgressBar) view.findViewById(R.id.progress_horizontal);
		bodyLayout = (RelativeLayout) view.findViewById(R.id.itemBody);
		webView = (ByappsWebView) view.findViewById(R.id.webview);

		// 탭메뉴 (탭바) 설정
		tabMenu = (TabMenu) view.findViewById(R.id.bottomMenu);
		tabMenu.clearItems();
		// tabMenuSets holds buttons separated by "{|}", and each button holds fields separated by
		// "{}". Pattern.quote is needed because braces and the pipe are regex metacharacters. For
		// example, "Home{}/a{}h.png{|}News{}/n" gives two buttons, and the second one gets an
		// empty img.
		String[] buttonData = tabMenuSets.split(Pattern.quote("{|}"));
		for(int i=0;i<buttonData.length;i++) {
			// Skips empty segments, such as the single "" that an empty preference produces or a
			// segment left after a trailing separator.
			if(!buttonData[i].equals("")) {
				HashMap<String, Object> map = new HashMap<>();
				String[] items = buttonData[i].split(Pattern.quote("{}"));

				// A button with no "{}" still gets its whole text as the name, with an empty url
				// and img.
				map.put("name", items[0]);
				map.put("url", (items.length >= 2 ? items[1] : ""));
				map.put("img", (items.length >= 3 ? items[2] : ""));
				map.put("bcnt", 0);

				tabMenu.addItemMap(map);
			}
		}
		// Called once after every item is added, so the bar is rebuilt a single time instead of
		// once per item.
		tabMenu.rebuildItems();

		// 키보드 이벤트 처리
		KeyboardLayout keyboardLayout = new KeyboardLayout(requireActivity());
		// The keyboard-detecting layout is added over the whole activity content so that it can
		// notice the resize when the keyboard opens.
		requireActivity().addContentView(keyboardLayout, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
		keyboardLayout.setOnShownKeyboard(new KeyboardLayout.OnKeyboardShownListener() {
			@Override
			public void onKeyboardShown() {
				// Blocks WebView scrolling while the keyboard is up, and hides the tab bar only if
				// it is enabled and currently visible.
				webView.scrollBlocked = true;
				if(tabView && tabMenu.getVisibility() == View.VISIBLE) {
					tabMenu.setVisibility(View.GONE);
				}
			}
		});
		keyboardLayout.setOnHiddenKeyboard(new KeyboardLayout.HiddenListener() {
			@Override
			public void onKeyboardHidden() {
				// Reverses the shown-keyboard handler, bringing the tab bar back only if the
				// keyboard handler had hidden it.
				webView.scrollBlocked = false;
				if(tabView && tabMenu.getVisibility() == View.GONE) {
					tabMenu.setVisibility(View.VISIBLE);
				}
			}
		});

		// 웹뷰 초기화
		webView.setFragmentMain(this);
		// initWebView receives the progress bar and tab bar so the WebView can drive them.
		webView.initWebView("fragmentmain", txtencode, progress, 0, true, tabMenu, tabView, null, null);

		// URL 입력
		webView.homeUrl = indexUrl.equals("") ? ByappsFunLib.getHomeUrl(requireContext()) : indexUrl;
		// The home URL is routed through the deep-link handler together with the activity's launch
		// intent rather than loaded directly.
		setIntentUrl(indexUrl);
	}

	/***
	 * 팝업 클릭 정보 전송
	 */
	public void sendPopClick(String itemIdx, String url) {
		((ByappsApplication) requireActivity().getApplication()).secondValue = "pop_" + itemIdx;

		// The values are copied into final locals because the anonymous request class below reads
		// them later, when Volley builds the request body.
		final String app_lang = ByappsFunLib.getLanguageCode(requireContext());
		final String app_uid = PrefsStore.getString(requireContext(), "app_uid", "");
		final String mip = PrefsStore.getString(requireContext(), "byappsID", "");
		final String mip_type = PrefsStore.getString(requireContext(), "mem_type", "");
		final String msg_idx = itemIdx;

		// Both listeners are empty, so the only lasting effects of the call are the cookie saved
		// in parseNetworkResponse and the secondValue set above.
		StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
					}
				},
				new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
					}
				}
		) {
			@Override
			protected Response<String> parseNetworkResponse(NetworkResponse response){
				// Volley calls this on its worker thread, before the response listener runs.
				Map<String, String> responseHeaders = response.headers;

				// 쿠키 저장
				String receivedCookie = responseHeaders.get("Set-Cookie");
				// Stores the server cookie so the next request's getHeaders can send it back.
				ByappsFunLib.saveStringPref(requireContext(), "cookie", receivedCookie);

				return super.parseNetworkResponse(response);
			}

			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {
				Map<String, String> headers = new HashMap<String, String>();
				headers.put("Content-Type", "application/x-www-form-urlencoded");

				// 쿠키 처리
				if(!ByappsFunLib.getStringPrefSafe(requireContext(), "cookie").equals("")) {
					headers.put("Cookie", ByappsFunLib.getStringPrefSafe(requireContext(), "cookie"));
				}

				return headers;
			}

			/***
			 * POST 처리
			 */
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				Map<String, String> params = new HashMap<String, String>();
				// This "op" field tells the server which action the POST reports.
				params.put("op", "click_pop");
				params.put("app_id", "YOUR_APP_ID");
				params.put("app_uid", app_uid);
				params.put("app_os", "android");
				params.put("app_lang", app_lang);
				params.put("idx", msg_idx);
				params.put("mem_id", mip);
				params.put("mem_type", mip_type);
				params.put("byapps_core_ver", "6.0.20");

				return params;
			}
		};
		VolleyManager.getInstance(requireActivity()).getRequestQueue().add(stringRequest);
	}

	/***
	 * 푸시 전송 결과 확인
	 */
	public void checkPush(String itemIdx) {
		final String app_lang = ByappsFunLib.getLanguageCode(requireContext());
		final String app_uid = PrefsStore.getString(requireContext(), "app_uid", "");
		final String mip = PrefsStore.getString(requireContext(), "byappsID", "");
		final String mip_type = PrefsStore.getString(requireContext(), "mem_type", "");
		final String msg_idx = itemIdx;

		((ByappsApplication) requireActivity().getApplication()).secondValue = "push_" + itemIdx;

		// Unlike sendPopClick, the endpoint here is fixed and the reply is parsed.
		StringRequest stringRequest = new StringRequest(Request.Method.POST, ApiConfig.SERVER_BASE_URL + "/API6.0/push_checker.php",
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						Log.d(logTag, "pushchecker response:" + response);
						JSONObject json;

						// JSON 데이터 처리
						if(response != null) {
							// The plain reply "ok" means there is nothing to apply, and every
							// other reply is parsed as JSON.
							if(!response.equals("ok")) {
								try {
									json = new JSONObject(response);

									// The expected shape is
									// {"result":[{"code":..,"point":..,"msg":..}]}, and only the
									// first element of result is used.
									json = json.getJSONArray("result").getJSONObject(0);

									// Uses the field set in onAttach rather than requireContext().
									int readPoint = PrefsStore.getInt(context, "apppoint", 0);

									// 서버 처리 성공 시
									if(json.getString("code").equals("1")) {
										// 포인트 처리
										if(readPoint < Integer.parseInt(json.getString("point"))) {
											// 포인트를 최신 값으로 저장
											PrefsStore.putInt(context, "apppoint", Integer.parseInt(json.getString("point")));
										}

										// 메시지 처리
										if(!json.getString("msg").equals("")) {
											if(json.has("msg_pop")) {
												if(json.getString("msg_pop").equals("1")) {
												}
											}
											// A non-empty msg is always shown as a toast in this
											// handler, whatever msg_pop holds.
											Toast.makeText(context, json.getString("msg"), Toast.LENGTH_SHORT).show();
										}
									}

								} catch (JSONException e) {
									// Malformed JSON or missing keys end the handling here, and
									// nothing more is changed.
									e.printStackTrace();
								}
							}
						}
					}
				},
				new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						Log.d(logTag, "pushchecker error:" + error.toString());
					}
				}
		) {
			@Override
			protected Response<String> parseNetworkResponse(NetworkResponse response){
				Map<String, String> responseHeaders = response.headers;

				// 쿠키 저장
				String receivedCookie = responseHeaders.get("Set-Cookie");
				ByappsFunLib.saveStringPref(requireContext(), "cookie", receivedCookie);

				return super.parseNetworkResponse(response);
			}

			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {
				Map<String, String> headers = new HashMap<String, String>();
				headers.put("Content-Type", "application/x-www-form-urlencoded");

				// 쿠키 처리
				if(!ByappsFunLib.getStringPrefSafe(requireContext(), "cookie").equals("")) {
					headers.put("Cookie", ByappsFunLib.getStringPrefSafe(requireContext(), "cookie"));
				}

				return headers;
			}

			/***
			 * POST 처리
			 */
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				Map<String, String> params = new HashMap<String, String>();
				params.put("app_id", "YOUR_APP_ID");
				params.put("app_uid", app_uid);
				params.put("app_os", "android");
				params.put("app_ver", ByappsFunLib.getAppVersionName(requireContext()));
				params.put("app_lang", app_lang);
				params.put("msg_idx", msg_idx);
				params.put("mem_id", mip);
				params.put("mem_type", mip_type);
				params.put("byapps_core_ver", "6.0.20");

				return params;
			}
		};
		VolleyManager.getInstance(requireActivity()).getRequestQueue().add(stringRequest);
	}

	/***
	 * 앱 리타게팅 정보 전송
	 */
	public void checkRetarget(String retargetUrl, String sendmode, String idx) {
		final String app_lang = ByappsFunLib.getLanguageCode(requireContext());
		final String app_uid = PrefsStore.getString(requireContext(), "app_uid", "");
		final String mip = PrefsStore.getString(requireContext(), "byappsID", "");
		final String op = sendmode;
		final String mip_type = PrefsStore.getString(requireContext(), "mem_type", "");
		final String retarget_url = retargetUrl;
		final String retarget_idx = idx;

		// This is read once here and later sent only when it is above zero.
		int no_retarget = PrefsStore.getInt(requireContext(), "no_retarget", 0);

		String requestUrl;
		// The op value "retarget_click" posts to the push checker, and any other value posts to
		// the retarget check endpoint.
		if(op.equals("retarget_click")) {
			requestUrl = ApiConfig.SERVER_BASE_URL + "/API6.0/push_checker.php";
		} else {
			requestUrl = ApiConfig.SERVER_BASE_URL + "/API6.0/app_retarget_check_new.php";
		}

		String finalIdx = idx;
		// 푸시 idx가 없으면 시간 타임스탬프를 붙임
		if(retarget_idx.equals("")) {
			// With no push idx, the current epoch seconds are used as the id. For example,
			// 1234567890123 ms becomes "1234567890". This id only tags secondValue and the cookie,
			// because the server still receives the original empty idx, which is why retarget_idx
			// is left out below.
			finalIdx = System.currentTimeMillis()/1000L + "";
		}

		((ByappsApplication) requireActivity().getApplication()).secondValue = "retarget_" + finalIdx;

		// 7일간 유지되는 쿠키를 저장한다.
		setCookieForDays("bars_vcode=" + finalIdx, 7);

		StringRequest stringRequest = new StringRequest(Request.Method.POST, requestUrl,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						JSONObject json;

						// JSON 데이터 처리
						if(response != null) {
							if(!response.equals("ok")) {
								try {
									json = new JSONObject(response);

									// 포인트 처리
									if(json.has("point")) {
										// Unlike checkPush, any point value in the reply
										// overwrites the stored one, even when it is lower.
										PrefsStore.putInt(requireContext(), "apppoint", Integer.parseInt(json.getString("point")));
									}

									if(json.has("msg")) {
										if(!json.getString("msg").equals("")) {
											boolean isAlert = false;
											if(json.has("msg_pop")) {
												if(json.getString("msg_pop").equals("1")) {
													isAlert = true;
												}
											}

											// Sent as an alert only when msg_pop is "1", and
											// otherwise shown as a toast.
											showMessage(json.getString("msg"), isAlert);

										}
									}

								} catch (JSONException e) {
									e.printStackTrace();
								}
							}
						}
					}
				},
				new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
					}
				}
		) {
			@Override
			protected Response<String> parseNetworkResponse(NetworkResponse response) {
				Map<String, String> responseHeaders = response.headers;

				// 쿠키 저장
				String receivedCookie = responseHeaders.get("Set-Cookie");
				ByappsFunLib.saveStringPref(requireContext(), "cookie", receivedCookie);

				return super.parseNetworkResponse(response);
			}

			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {
				Map<String, String> headers = new HashMap<String, String>();
				headers.put("Content-Type", "application/x-www-form-urlencoded");

				// 쿠키 처리
				if(!ByappsFunLib.getStringPrefSafe(requireContext(), "cookie").equals("")) {
					headers.put("Cookie", ByappsFunLib.getStringPrefSafe(requireContext(), "cookie"));
				}

				return headers;
			}

			/***
			 * POST 처리
			 */
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				Map<String, String> params = new HashMap<String, String>();
				params.put("app_op", op);
				params.put("app_id", "YOUR_APP_ID");
				params.put("app_uid", app_uid);
				params.put("app_os", "android");
				params.put("app_ver", ByappsFunLib.getAppVersionName(requireContext()));
				params.put("app_lang", app_lang);
				params.put("retarget_url", retarget_url);
				params.put("mem_id", mip);
				// 최소 1 이상 있을때만 전송
				if(no_retarget > 0) {
					// retarget_no is left out when it is 0 or below.
					params.put("retarget_no", no_retarget + "");
				}

				// 푸시 idx 전송
				if(!retarget_idx.equals("")) {
					params.put("retarget_idx", retarget_idx + "");
				}

				params.put("mem_type", mip_type);
				params.put("byapps_core_ver", "6.0.20");

				return params;
			}
		};
		VolleyManager.getInstance(requireActivity()).getRequestQueue().add(stringRequest);
	}

	/***
	 * 자동이동용 주소를 임시 보관함
	 */
	public void setPendingUrl(String url) {
		// The stored value is returned unchanged by getPendingUrl.
		this.pendingUrl = url;
	}

	/***
	 * 임시 보관된 자동이동 주소 반환함
	 */
	public String getPendingUrl() {
		return this.pendingUrl;
	}

	/***
	 * FragmentMain에 대한 스와이프 네비게이션 활성화/비활성화
	 *
	 * @param enabled 스와이프 네비게이션 활성화 여부
	 */
	public void setNavigationEnabled(boolean enabled) {
		((MainActivity) requireActivity()).setSwipeEnabled(enabled);
	}

	/***
	 * 현재 인텐트와 URL로 딥링크 처리
	 *
	 * @param url 처리할 딥링크 URL
	 */
	public void setIntentUrl(String url){
		Log.d(logTag, "set_url>>" + url);
		// Uses the intent that launched the host activity, so the result depends on how the
		// activity was started as well as on the url.
		ByappsFunLib.handleDeeplink(requireActivity().getIntent(), url);
	}

	/***
	 * 배너 링크 또는 일반 링크 처리
	 *
	 * @param url 이동할 URL
	 * @param isDirect 링크 처리 시 함께 전달되는 플래그
	 */
	public void handleUrl(String url, boolean isDirect) {
		// 배너 호출 시
		if(!url.equals("") && url.contains("byapps://bannerLink")) {
			postBannerPoint(url.split(Pattern.quote("byapps://bannerLink?"))[1]);
		} else {
			// Default landing path on the server, used for ordinary links.
			String landingUrl = "checkActionPoint()";

			// 리타게팅 링크일 경우
			if(url.contains("byapps_mai_retarget")) {
				// Links carrying the retarget marker go to the "retarget-push" path instead.
				landingUrl = "retarget-push";
			}
			String targetUrl = ApiConfig.SERVER_BASE_URL + "/" + landingUrl;
			// isDirect is passed through unchanged to the library routine.
			ByappsFunLib.goMainWebFlagged(url, targetUrl, isDirect);
		}
	}

	public void handleLink(String url) {
		// Plain links always go through handleUrl with isDirect set to false.
		handleUrl(url, false);
	}

	/***
	 * 홈 도메인에 유효기간이 있는 쿠키 저장
	 *
	 * @param keyValue 쿠키 설정 ('key=value' 형태)
	 * @param periodDays 유지일 수
	 */
	private void setCookieForDays(String keyValue, int periodDays) {
		// URL 얻기
		String baseUrl = PrefsStore.getString(requireContext(), "homeurl", "");
		if(baseUrl.equals("")) {
			baseUrl = ByappsFunLib.getHomeUrl(requireContext());
		}

		// The cookie is set on the root domain of the home URL rather than on the full URL.
		String saveUrl = ByappsFunLib.getRootDomain(baseUrl);

		// The day count is turned into seconds before formatting. For 7 days that is 7 × 86400 =
		// 604800 seconds.
		String maxAge = ByappsFunLib.formatCookieDate(periodDays * 86400);
		CookieManager.getInstance().setCookie(saveUrl, keyValue + "; expires=" + maxAge);
		// flush writes the cookie store to persistent storage right away, so the cookie still
		// exists if the process is killed soon after.
		CookieManager.getInstance().flush();
	}

	private void showMessage(String msgText, boolean isAlert) {
		if(isAlert) {
			// A new dialog is created only when none exists or the last one has closed. A second
			// alert request while one is open falls through to a toast.
			if(alertDialog == null || (alertDialog != null && !alertDialog.isShowing())) {
				// The click lambda reads the alertDialog field when clicked, so it closes
				// whichever dialog is stored at that moment.
				alertDialog = new CustomDialog(requireActivity(), getString(R.string.app_name), msgText, "", 17, getString(android.R.string.yes), v -> alertDialog.dismiss());
				alertDialog.show();
				return;
			}
		}
		// 팝업이 이미 떠 있거나 팝업 요청이 아니면 토스트로 표시
		Toast.makeText(requireContext(), msgText, Toast.LENGTH_SHORT).show();
	}

	/***
	 * 배너 포인트 확인 요청
	 */
	public void postBannerPoint(String rid) {
		// Unlike the Volley senders, this goes through the WebView, so the server's reply is
		// loaded as a page in webView.
		String pathPageUrl = ApiConfig.SERVER_BASE_URL + "/API6.0/check_banner_point.php";

		String app_ver = ByappsFunLib.getAppVersionName(requireContext());
		String app_lang = ByappsFunLib.getLanguageCode(requireContext());
		String app_uid = PrefsStore.getString(requireContext(), "app_uid", "");
		String mip = PrefsStore.getString(requireContext(), "byappsID", "");
		String mip_type = PrefsStore.getString(requireContext(), "mem_type", "");

		// The form body is built by hand in key=value&key=value form, and each value is appended
		// exactly as read.
		String pathapi = "app_id=YOUR_APP_ID";
		pathapi += "&app_os=android";
		pathapi += "&app_ver=" + app_ver;

		pathapi += "&app_uid=" + app_uid;
		pathapi += "&app_lang=" + app_lang;
		pathapi += "&mem_id=" + mip;
		pathapi += "&mem_type=" + mip_type;
		pathapi += "&rid=" + rid;

		String postData = pathapi;

		// The body is posted with the platform default charset; postUrl loads the response in
		// webView.
		webView.postUrl(pathPageUrl, postData.getBytes());
	}

}
