/*
 * Carries the values for one log call. A log type and screen name are fixed at construction.
 * Optional event, campaign, order and script library fields are set through with-methods. Each
 * with-method sets one field and returns the same instance, so calls can be chained. Any field
 * never set stays null, and AceClient.buildUrl leaves every null field out of the query string.
 */
package com.nhncorp.nstatlog.ace;

public class AceFields {
    private LogType logType;
    private String screenName;

    private String eventCategory;
    private String eventAction;
    private String eventValue;
    private String campaignName;
    private String campaignSource;
    private String campaignMedia;

    /**
     * Holds text that is already built, such as the JSON array from buildEcommerceOrdersContent.
     * It is sent unchanged apart from URL encoding.
     */
    private String order;
    private String jsLibraryVersion;

    /**
     * screenName is sent as the sn parameter and logType as the t parameter.
     */
    public AceFields(LogType logType, String screenName) {
        this.logType = logType;
        this.screenName = screenName;
    }

    public String getCampaignMedia() {
        return campaignMedia;
    }

    public String getCampaignName() {
        return campaignName;
    }

    public String getCampaignSource() {
        return campaignSource;
    }

    public String getEventAction() {
        return eventAction;
    }

    public String getEventCategory() {
        return eventCategory;
    }

    public String getEventValue() {
        return eventValue;
    }

    public String getJsLibraryVersion() {
        return jsLibraryVersion;
    }

    public LogType getLogType() {
        return logType;
    }

    public String getOrder() {
        return order;
    }

    public String getScreenName() {
        return screenName;
    }

    public AceFields withCampaignMedia(String campaignMedia) {
        this.campaignMedia = campaignMedia;
        return this;
    }

    public AceFields withCampaignName(String campaignName) {
        this.campaignName = campaignName;
        return this;
    }

    public AceFields withCampaignSource(String campaignSource) {
        this.campaignSource = campaignSource;
        return this;
    }

    public AceFields withEventAction(String eventAction) {
        this.eventAction = eventAction;
        return this;
    }

    public AceFields withEventCategory(String eventCategory) {
        this.eventCategory = eventCategory;
        return this;
    }

    public AceFields withEventValue(String eventValue) {
        this.eventValue = eventValue;
        return this;
    }

    public AceFields withJsLibraryVersion(String jsLibraryVersion) {
        this.jsLibraryVersion = jsLibraryVersion;
        return this;
    }

    public AceFields withOrder(String order) {
        this.order = order;
        return this;
    }
}
