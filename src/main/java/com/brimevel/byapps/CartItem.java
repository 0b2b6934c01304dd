package com.brimevel.byapps;

/**
 * Unlike the server models, price and quantity are primitives, so an unset value reads as 0, never
 * null.
 * The product tab also uses it as a product card (ChannelProductData): title is the product image,
 * quantity the discount rate, description the name and imageUrl the product's bridge URL.
 */
public class CartItem implements ChannelProductData {
    private String title;
    private String imageUrl;
    private long price;
    private String link;
    private String description;

    private int quantity;

    public String getTitle() {
        return title;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public long getPrice() {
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

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    @Override
    public String getProductImageUrl() {
        return title;
    }

    @Override
    public int getDiscountRate() {
        return quantity;
    }

    @Override
    public String getProductName() {
        return description;
    }
}
