package com.brimevel.byapps;

/**
 * Unlike the server models, price and quantity are primitives, so an unset value reads as 0, never
 * null.
 */
public class CartItem {
    private String title;
    private String imageUrl;
    private int price;
    private String link;

    private int quantity;

    public String getTitle() {
        return title;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public int getPrice() {
        return price;
    }

    public String getLink() {
        return link;
    }

    public int getQuantity() {
        return quantity;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }
}
