/*
 * Turns tracking calls into HTTP GET requests and hands them to a shared executor. Each public log
 * method fills an AceFields with a LogType and its values. request then builds the query URL from
 * those fields plus fixed device facts, builds headers with an optional session cookie, and queues
 * an HttpGetRequest. The previous event time lives in previousEventTime: it is loaded from
 * SharedPrefParamRepository during construction and written back only when saveLastEventTime is
 * called.
 */
package com.nhncorp.nstatlog.ace;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import com.nhncorp.nstatlog.ClientInfo;
import com.nhncorp.nstatlog.CookieRepository;
import com.nhncorp.nstatlog.WebkitCookieRepository;
import com.nhncorp.nstatlog.httpclient.AndroidConnectorFactory;
import com.nhncorp.nstatlog.httpclient.ConnectionOptions;
import com.nhncorp.nstatlog.httpclient.HttpConnector;
import com.nhncorp.nstatlog.httpclient.HttpGetRequest;
import com.nhncorp.nstatlog.util.CookieUtils;
import com.nhncorp.nstatlog.util.EncodeUtils;
import com.nhncorp.nstatlog.util.ParamBuilder;

import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;

public class AceClient {
    public static final String ACE_HOST_REAL = "ace.example";
    public static final String ACE_HOST_TEST = "alpha-ace.example";
    private static final String NID_COOKIE_KEY = "NID_SES";
    public static final String TAG = "aceClient";
    /**
     * Read once when the class loads, so a later change of the default locale is not sent.
     */
    private static final String locale = Locale.getDefault().toString();

    private static final int DEFAULT_CONNECT_TIMEOUT_MILLISEC = 10000;
    private static final int DEFAULT_READ_TIMEOUT_MILLISEC = 10000;
    private final String aceServer;
    private final String userAgent;
    private final String deviceId;

    private String appName;
    private long previousEventTime;
    private String resolution;
    private String networkProviderName;
    private ConnectivityManager connManager;
    private boolean useLoginCookie;

    private CookieRepository cookieRepository;
    private final HttpConnector httpConnector;
    private SharedPrefParamRepository paramRepository;
    private ExecutorService executorPool;

    /**
     * Connect and read timeouts are both fixed at ten seconds. setComponentsFromContext runs after
     * every other field is set. A subclass that overrides it, as DummyAceClient does, leaves the
     * cookie store, connectivity manager and stored time unset.
     */
    public AceClient(Context context, String aceServer, ClientInfo clientInfo,
                     ExecutorService executorPool, boolean useLoginCookie) {
        // -1 means no earlier event. setComponentsFromContext replaces it with the stored time.
        this.previousEventTime = -1;
        this.aceServer = addScheme(aceServer);
        this.userAgent = buildUserAgent(clientInfo);
        this.deviceId = clientInfo.getDeviceId();
        this.appName = clientInfo.getAppName();
        this.resolution = clientInfo.getResolution();
        this.networkProviderName = clientInfo.getNetworkOperatorName();
        ConnectionOptions connectionOptions = new ConnectionOptions()
                .withConnectTimeout(DEFAULT_CONNECT_TIMEOUT_MILLISEC)
                .withReadTimeout(DEFAULT_READ_TIMEOUT_MILLISEC);
        this.httpConnector = AndroidConnectorFactory.create(connectionOptions);
        this.executorPool = executorPool;
        this.useLoginCookie = useLoginCookie;

        setComponentsFromContext(context);
    }

    /**
     * Skips the parameter entirely when the value is null, so an absent field never appears as an
     * empty key. urlEncode passes null through unchanged, so a null field is dropped rather than
     * sent as the text "null".
     */
    private void appendIfNotNull(StringBuilder buffer, String param, String evnetDivision) {
        if (evnetDivision != null) {
            buffer.append("&").append(param).append("=").append(evnetDivision);
        }
    }

    /**
     * Builds one JSON object in which every value is quoted as a string, including count and
     * price. For example, count 2 and price 1500 give "cnt":"2","price":"1500".
     */
    private String buildEcommerceOrderContent(OrderField order) {
        return "{" +
                "\"oid\":\"" + order.getOrderId() + "\"" +
                ",\"pid\":\"" + order.getProductId() + "\"" +
                ",\"name\":\"" + order.getProductName() + "\"" +
                ",\"cnt\":\"" + order.getCount() + "\"" +
                ",\"price\":\"" + order.getPrice() + "\"" +
                "}";
    }

    private Map<String, Object> buildHeaders() {
        Map<String, Object> headers = ParamBuilder.newParams(
                ParamBuilder.pair("User-Agent", userAgent)
        );
        headers.put("Accept", "*/*");
        // The cookie is sent only when three things hold: login cookies are on, a repository
        // exists, and the server URL starts with https (case ignored). Only the NID_SES pair is
        // forwarded, never the full cookie string. If that key is absent, no Cookie header is
        // added.
        if (useLoginCookie && cookieRepository != null && aceServer.toLowerCase().startsWith("https://")) {
            String cookie = cookieRepository.getCookie();
            String nidSessionValue = CookieUtils.findCookieValue(cookie, NID_COOKIE_KEY);
            if (nidSessionValue != null) {
                String nidSessionCookie = NID_COOKIE_KEY + "=" + nidSessionValue;
                headers.put("Cookie", nidSessionCookie);
            }
        }
        return headers;
    }

    private String buildUrl(AceFields fields) {
        // The screen name, log type and app name are always present. Other fields are added only
        // when non-null.
        StringBuilder buffer = new StringBuilder(aceServer + "/m?");
        buffer.append("sn=").append(urlEncode(fields.getScreenName()));
        buffer.append("&t=").append(fields.getLogType().getValue());

        buffer.append("&app=").append(urlEncode(appName));
        appendIfNotNull(buffer, "ni", urlEncode(deviceId));
        // nt is this event's time and bt is the previous event's time. The read-and-replace is
        // synchronized, so two concurrent requests each get a distinct predecessor. For example, a
        // previous event at 1000 and now 1500 give bt=1000&nt=1500. The first event with no stored
        // time sends bt=-1.
        long nt = System.currentTimeMillis();
        long bt;
        synchronized (this) {
            bt = previousEventTime;
            previousEventTime = nt;
        }
        buffer.append("&bt=").append(bt);
        buffer.append("&nt=").append(nt);
        buffer.append("&sr=").append(urlEncode(resolution));
        buffer.append("&ln=").append(urlEncode(locale));

        appendIfNotNull(buffer, "e_cat", urlEncode(fields.getEventCategory()));
        appendIfNotNull(buffer, "e_act", urlEncode(fields.getEventAction()));
        appendIfNotNull(buffer, "e_val", urlEncode(fields.getEventValue()));
        appendIfNotNull(buffer, "cp_name", urlEncode(fields.getCampaignName()));
        appendIfNotNull(buffer, "cp_src", urlEncode(fields.getCampaignSource()));
        appendIfNotNull(buffer, "cp_media", urlEncode(fields.getCampaignMedia()));
        appendIfNotNull(buffer, "order", urlEncode(fields.getOrder()));


        // The operator name goes in np only when neither Wi-Fi nor WiMAX is connected.
        boolean wifiConnected = isWifiConnected();
        buffer.append("&wi=").append(wifiConnected ? 1 : 0);
        if (!wifiConnected) {
            appendIfNotNull(buffer, "np", urlEncode(networkProviderName));
        }

        buffer.append("&va=").append("2.4.11-SNAPSHOT");

        appendIfNotNull(buffer, "vs", urlEncode(fields.getJsLibraryVersion()));

        return buffer.toString();
    }

    /**
     * Runs during construction. If creating the WebView repository throws, login cookies are
     * switched off for this client, so buildHeaders skips the cookie step.
     */
    private synchronized void initCookieRepository(Context context) {
        if (!useLoginCookie) {
            return;
        }
        try {
            cookieRepository = new WebkitCookieRepository(aceServer, context);
        } catch (Exception e) {
            Log.w(TAG, "fail to init WebkitCookieRepository", e);
            useLoginCookie = false;
        }
    }

    private String urlEncode(String value) {
        if (value == null) {
            return value;
        }
        return EncodeUtils.encodeUtf8(value);
    }

    protected String addScheme(String aceServer) {
        String lowercasedAceServer = aceServer.toLowerCase();
        if (lowercasedAceServer.startsWith("http://") || lowercasedAceServer.startsWith("https://")) {
            return aceServer;
        }
        return "http://" + aceServer;
    }

    /**
     * Joins each order's JSON object with commas inside square brackets. An empty array gives
     * "[]". It is package-private so JsAceClient can reuse it.
     */
    String buildEcommerceOrdersContent(OrderField[] orderFields) {
        StringBuilder content = new StringBuilder();
        content.append('[');
        boolean isFirst = true;
        for (OrderField field : orderFields) {
            if (!isFirst) {
                content.append(',');
            }
            content.append(buildEcommerceOrderContent(field));
            isFirst = false;
        }
        content.append(']');
        return content.toString();
    }

    protected String buildUserAgent(ClientInfo clientInfo) {
        String app = clientInfo.getAppName();
        String appVersion = clientInfo.getAppVersion();
        String version = clientInfo.getOsVersion();
        String model = clientInfo.getDeviceModel();
        // Example result: "aceApps (Android OS 10; Maker Model; MyApp; 1.0)". The order is OS
        // version, model, app name, app version.
        return String.format("aceApps (%s; %s; %s; %s)", version, model, app, appVersion);
    }


    public void campaign(String url, String campaignName, String campaignSource, String campaignMedia) {
        campaign(url, campaignName, campaignSource, campaignMedia, null);
    }

    public void ecommerce(String referrerUrl, String order) {
        AceFields fields = new AceFields(LogType.ECOMMERCE, referrerUrl).withOrder(order);
        request(fields);
    }

    public void event(String url, String eventCategory, String eventAction) {
        event(url, eventCategory, eventAction, null);
    }

    public void exception(String url, String eventCategory, String eventAction) {
        exception(url, eventCategory, eventAction, null);
    }

    public boolean isUseLoginCookie() {
        return useLoginCookie;
    }

    /**
     * A connected WiMAX network also counts as Wi-Fi here. Returns false when the system reports
     * neither network type.
     */
    public boolean isWifiConnected() {
        NetworkInfo wifiNetwork = connManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        NetworkInfo wimaxNetwork = connManager.getNetworkInfo(ConnectivityManager.TYPE_WIMAX);

        if (wifiNetwork == null && wimaxNetwork == null) {
            return false;
        }
        if (isConnected(wifiNetwork)) {
            return true;
        }
        if (isConnected(wimaxNetwork)) {
            return true;
        }
        return false;
    }

    private boolean isConnected(NetworkInfo networkInfo) {
        return networkInfo != null && networkInfo.isConnected();
    }

    public void nClick(String url, String eventCategory, String eventAction, String eventValue) {
        AceFields fields = new AceFields(LogType.NCLICK, url)
                .withEventCategory(eventCategory)
                .withEventAction(eventAction)
                .withEventValue(eventValue);
        request(fields);
    }

    /**
     * The URL and headers are built on the calling thread, so the timestamps and cookie reflect
     * the moment of the call. Only the network send runs on the executor, and under load the pool
     * may discard it before it runs.
     */
    public void request(AceFields fields) {
        if (Log.isLoggable(TAG, Log.DEBUG)) {
            Log.d(TAG, "Start : " + fields.getLogType() + " Log from " + fields.getScreenName());
        }
        String url = buildUrl(fields);
        Map<String, Object> headers = buildHeaders();
        HttpGetRequest request = new HttpGetRequest(url, headers, httpConnector, TAG);
        executorPool.execute(request);
        if (Log.isLoggable(TAG, Log.DEBUG)) {
            Log.d(TAG, "Executed : " + fields.getLogType() + " Log from " + fields.getScreenName());
        }
    }

    /**
     * Persists the last event time, so a client created later starts bt from it. Does nothing when
     * the repository was never set.
     */
    public void saveLastEventTime() {
        if (paramRepository == null) {
            return;
        }
        paramRepository.saveTime(previousEventTime);
        Log.d(TAG, "saveLastEventTime : " + previousEventTime);
    }

    protected void setComponentsFromContext(Context context) {
        initCookieRepository(context);
        this.connManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        this.paramRepository = new SharedPrefParamRepository(context);
        // Restoring the saved time keeps bt continuous across separate client instances.
        this.previousEventTime = paramRepository.loadTime();
    }

    public void setCookieRepository(CookieRepository cookieRepository) {
        this.cookieRepository = cookieRepository;
    }

    public void setUseLoginCookie(boolean useLoginCookie) {
        this.useLoginCookie = useLoginCookie;
    }

    /**
     * The shorter site overloads fill the missing values with null, and those are then left out of
     * the URL.
     */
    public void site(String url) {
        site(url, null, null, null);
    }

    /**
     * The long and double overloads both turn the number into text with String.valueOf. For
     * example, 3L becomes "3" and 2.5 becomes "2.5".
     */
    public void timing(String referrerUrl, String eventCategory, String eventAction, long value) {
        AceFields fields = new AceFields(LogType.TIMING, referrerUrl)
                .withEventCategory(eventCategory)
                .withEventAction(eventAction)
                .withEventValue(String.valueOf(value));
        request(fields);
    }

    public void campaign(String url, String campaignName, String campaignSource, String campaignMedia, String eventValue) {
        AceFields fields = new AceFields(LogType.CAMPAIGN, url)
                .withCampaignName(campaignName)
                .withCampaignSource(campaignSource)
                .withCampaignMedia(campaignMedia)
                .withEventValue(eventValue);
        request(fields);
    }

    public void event(String referrerUrl, String eventCategory, String eventAction, String eventValue) {
        AceFields fields = new AceFields(LogType.EVENT, referrerUrl)
                .withEventCategory(eventCategory)
                .withEventAction(eventAction)
                .withEventValue(eventValue);
        request(fields);
    }

    public void exception(String referrerUrl, String eventCategory, String eventAction, String eventValue) {
        AceFields fields = new AceFields(LogType.EXCEPTION, referrerUrl)
                .withEventCategory(eventCategory)
                .withEventAction(eventAction)
                .withEventValue(eventValue);
        request(fields);
    }

    public void site(String url, String eventCategory) {
        site(url, eventCategory, null, null);
    }

    public void site(String url, String eventCategory, String eventAction) {
        site(url, eventCategory, eventAction, null);
    }

    public void ecommerce(String referrerUrl, String orderId, String productId, String productName, int count, long price) {
        OrderField order = new OrderField()
                .withOrderId(orderId)
                .withProductId(productId)
                .withProductName(productName)
                .withCount(count)
                .withPrice(price);
        ecommerce(referrerUrl, order);
    }


    public void site(String url, String eventCategory, String eventAction, String eventValue) {
        AceFields fields = new AceFields(LogType.SITE, url)
                .withEventCategory(eventCategory)
                .withEventAction(eventAction)
                .withEventValue(eventValue);
        request(fields);
    }


    public void timing(String referrerUrl, String eventCategory, String eventAction, double value) {
        AceFields fields = new AceFields(LogType.TIMING, referrerUrl)
                .withEventCategory(eventCategory)
                .withEventAction(eventAction)
                .withEventValue(String.valueOf(value));
        request(fields);
    }

    /**
     * A null array sends nothing. Each OrderField becomes one element of the JSON array sent as
     * the order parameter.
     */
    public void ecommerce(String referrerUrl, OrderField... orders) {
        if (orders == null) {
            return;
        }

        String ordersContent = buildEcommerceOrdersContent(orders);
        ecommerce(referrerUrl, ordersContent);
    }
}
