package com.brimevel.byapps;

/**
 * Plain holder for one dialog's content; every String field starts null and nothing here fills
 * defaults, so callers must handle null for any field left unset.
 * The live tab also uses it as a broadcast row (ChannelInfoData): imageUrl is the cover, visible
 * the live flag, dismissable the scheduled flag that shows the start time, code the date, extra the
 * time, footer the title, buttonText/message/cancelText the first product's name, image and price.
 */
public class DialogData implements ChannelInfoData {
    private String title;
    private String message;

    private String buttonText;
    private String cancelText;

    private String linkUrl;

    /**
     * Defaults to false, as does visible below, until a setter is called.
     */
    private boolean dismissable;

    /**
     * code and extra are kept as opaque strings; this class gives them no meaning.
     */
    private String code;
    private String extra;

    private boolean visible;
    private String footer;
    private String imageUrl;

    public String getCode() {
        return this.code;
    }

    public String getMessage() {
        return this.message;
    }

    public String getFooter() {
        return this.footer;
    }

    public String getTitle() {
        return this.title;
    }

    public String getImageUrl() {
        return this.imageUrl;
    }

    public String getButtonText() {
        return this.buttonText;
    }

    public String getCancelText() {
        return this.cancelText;
    }

    public String getLinkUrl() {
        return this.linkUrl;
    }

    public String getExtra() { return this.extra; }

    public boolean isVisible() {
        return this.visible;
    }

    public boolean isDismissable() {
        return this.dismissable;
    }

    public void setCode(String code) { this.code = code; }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public void setFooter(String footer) { this.footer = footer; }

    public void setTitle(String title) { this.title = title; }


    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setButtonText(String buttonText) { this.buttonText = buttonText; }

    public void setCancelText(String cancelText) { this.cancelText = cancelText; }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    public void setDismissable(boolean dismissable) {
        this.dismissable = dismissable;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    @Override
    public boolean isLive() { return this.visible; }

    @Override
    public String getLiveName() { return this.footer; }

    @Override
    public boolean isTimeVisible() { return this.dismissable; }

    @Override
    public String getTime() { return this.extra; }

    @Override
    public String getDate() { return this.code; }

    @Override
    public String getProductName() { return this.buttonText; }

    @Override
    public String getProductImageUrl() { return this.message; }

    @Override
    public String getProductPrice() { return this.cancelText; }
}
