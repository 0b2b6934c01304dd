/*
 * Exposes logging calls to JavaScript in a WebView through @JavascriptInterface methods and
 * forwards each one as an AceFields to the delegate's request. Every call is tagged with the
 * script library version last given to setJsLibraryVersion. That version stays null, and so is
 * left out of the URL, until the page sets it. Shorter overloads pass null for missing values and
 * defer to the longest form.
 */
package com.nhncorp.nstatlog.ace;

import android.webkit.JavascriptInterface;

public class JsAceClient {
    /**
     * Every call ends up in this client's request, so a DummyAceClient delegate turns every call
     * into a logged warning.
     */
    private AceClient delegator;
    private String jsLibraryVersion;

    public JsAceClient(AceClient delegator) {
        this.delegator = delegator;
    }

    @JavascriptInterface
    public void campaign(String url, String campaignName, String campaignSource, String campaignMedia) {
        campaign(url, campaignName, campaignSource, campaignMedia, null);
    }

    /**
     * order must already be order text, such as a JSON array. It is passed through as the order
     * parameter.
     */
    @JavascriptInterface
    public void ecommerce(String url, String order) {
        AceFields fields = new AceFields(LogType.ECOMMERCE, url).withOrder(order).withJsLibraryVersion(jsLibraryVersion);
        delegator.request(fields);
    }

    @JavascriptInterface
    public void event(String url, String eventCategory, String eventAction) {
        event(url, eventCategory, eventAction, null);
    }

    @JavascriptInterface
    public void exception(String url, String eventCategory, String eventAction) {
        exception(url, eventCategory, eventAction, null);
    }

    /**
     * Lets the page ask the delegate whether Wi-Fi or WiMAX is connected.
     */
    @JavascriptInterface
    public boolean isWifiConnected() {
        return delegator.isWifiConnected();
    }

    @JavascriptInterface
    public void nClick(String url, String eventCategory, String eventAction, String eventValue) {
        AceFields fields = new AceFields(LogType.NCLICK, url)
                .withEventCategory(eventCategory)
                .withEventAction(eventAction)
                .withEventValue(eventValue)
                .withJsLibraryVersion(jsLibraryVersion);
        delegator.request(fields);
    }

    /**
     * Stored on this object and applied to every later call, not to calls already sent.
     */
    @JavascriptInterface
    public void setJsLibraryVersion(String jsLibraryVersion) {
        this.jsLibraryVersion = jsLibraryVersion;
    }

    @JavascriptInterface
    public void site(String url) {
        site(url, null, null, null);
    }

    /**
     * Only a double form exists here, so whole numbers also carry a fraction; for example, 120 is
     * sent as "120.0".
     */
    @JavascriptInterface
    public void timing(String referrerUrl, String eventCategory, String eventAction, double value) {
        AceFields fields = new AceFields(LogType.TIMING, referrerUrl)
                .withEventCategory(eventCategory)
                .withEventAction(eventAction)
                .withEventValue(String.valueOf(value))
                .withJsLibraryVersion(jsLibraryVersion);
        delegator.request(fields);
    }

    @JavascriptInterface
    public void campaign(String url, String campaignName, String campaignSource, String campaignMedia, String eventValue) {
        AceFields fields = new AceFields(LogType.CAMPAIGN, url)
                .withCampaignName(campaignName)
                .withCampaignSource(campaignSource)
                .withCampaignMedia(campaignMedia)
                .withEventValue(eventValue)
                .withJsLibraryVersion(jsLibraryVersion);
        delegator.request(fields);
    }

    @JavascriptInterface
    public void event(String referrerUrl, String eventCategory, String eventAction, String eventValue) {
        AceFields fields = new AceFields(LogType.EVENT, referrerUrl)
                .withEventCategory(eventCategory)
                .withEventAction(eventAction)
                .withEventValue(eventValue)
                .withJsLibraryVersion(jsLibraryVersion);
        delegator.request(fields);
    }

    @JavascriptInterface
    public void exception(String referrerUrl, String eventCategory, String eventAction, String eventValue) {
        AceFields fields = new AceFields(LogType.EXCEPTION, referrerUrl)
                .withEventCategory(eventCategory)
                .withEventAction(eventAction)
                .withEventValue(eventValue)
                .withJsLibraryVersion(jsLibraryVersion);
        delegator.request(fields);
    }

    @JavascriptInterface
    public void site(String url, String eventCategory) {
        site(url, eventCategory, null, null);
    }

    @JavascriptInterface
    public void site(String url, String eventCategory, String eventAction) {
        site(url, eventCategory, eventAction, null);
    }

    @JavascriptInterface
    public void site(String url, String eventCategory, String eventAction, String eventValue) {
        AceFields fields = new AceFields(LogType.SITE, url)
                .withEventCategory(eventCategory)
                .withEventAction(eventAction)
                .withEventValue(eventValue)
                .withJsLibraryVersion(jsLibraryVersion);
        delegator.request(fields);
    }

    /**
     * Wraps the single order in an array, so the delegate's JSON builder yields a one-element
     * array. That text then goes through the two-argument ecommerce here, so the library version
     * is attached.
     */
    @JavascriptInterface
    public void ecommerce(String referrerUrl, String orderId, String productId, String productName, int count, long price) {
        OrderField order = new OrderField()
                .withOrderId(orderId)
                .withProductId(productId)
                .withProductName(productName)
                .withCount(count)
                .withPrice(price);

        String orderContent = delegator.buildEcommerceOrdersContent(new OrderField[]{order});
        ecommerce(referrerUrl, orderContent);
    }
}
