/*
 * Gson model of a paged product list: a count, the products under the JSON key "list", and the
 * "next" value. Each Product maps one entry's identity, naming, pricing and broadcast fields. All
 * fields are boxed or references, so any key missing from the JSON leaves its field null rather
 * than zero. Setters allow instances to be built or adjusted by hand.
 */
package com.brimevel.byapps;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class ProductListResponse implements Serializable {
    /**
     * Taken from the server's own count, not computed from the list, so it need not equal
     * products.size().
     */
    @SerializedName("count")
    private Integer count;

    /**
     * Null when the JSON has no "list" key; check before iterating.
     */
    @SerializedName("list")
    private List<Product> products;

    /**
     * Stored exactly as sent; null when the key is absent.
     */
    @SerializedName("next")
    private String nextPage;

    public Integer getCount() {
        return count;
    }

    public List<Product> getProducts() {
        return products;
    }

    public String getNextPage() {
        return nextPage;
    }

    public void setCount(Integer count) {
        this.count = count;
    }

    public void setProducts(List<Product> products) {
        this.products = products;
    }

    public void setNextPage(String nextPage) {
        this.nextPage = nextPage;
    }

    public static class Product {
        @SerializedName("type")
        private String type;

        @SerializedName("key")
        private String key;

        @SerializedName("name")
        private String name;

        @SerializedName("image")
        private String image;

        @SerializedName("mallName")
        private String mallName;

        /**
         * The price fields are Integer, so a JSON value with a fraction, such as 1200.5, or one
         * outside int range makes Gson throw JsonSyntaxException and fail the whole response.
         */
        @SerializedName("price")
        private Integer price;

        @SerializedName("salePrice")
        private Integer salePrice;

        /**
         * Stored as sent, not computed from price and salePrice, so it may not agree with them.
         */
        @SerializedName("discountRate")
        private Integer discountRate;

        /**
         * Object-typed like broadcastId below: by default Gson turns a JSON number into a Double,
         * so a broadcast id of 123 reads back as 123.0 and its toString gives "123.0"; JSON
         * objects become maps.
         */
        @SerializedName("rangePrice")
        private Object rangePrice;

        @SerializedName("broadcastId")
        private Object broadcastId;

        @SerializedName("broadcastProductStatus")
        private String broadcastProductStatus;

        @SerializedName("productBridgeUrl")
        private String productBridgeUrl;

        public Object getBroadcastId() {
            return broadcastId;
        }

        public String getBroadcastProductStatus() {
            return broadcastProductStatus;
        }

        public Integer getDiscountRate() {
            return discountRate;
        }

        public String getImage() {
            return image;
        }

        public String getKey() {
            return key;
        }

        public String getMallName() {
            return mallName;
        }

        public String getName() {
            return name;
        }

        public Integer getPrice() {
            return price;
        }

        public String getProductBridgeUrl() {
            return productBridgeUrl;
        }

        public Object getRangePrice() {
            return rangePrice;
        }

        public Integer getSalePrice() {
            return salePrice;
        }

        public String getType() {
            return type;
        }

        public void setBroadcastId(Object broadcastId) {
            this.broadcastId = broadcastId;
        }

        public void setBroadcastProductStatus(String broadcastProductStatus) {
            this.broadcastProductStatus = broadcastProductStatus;
        }

        public void setDiscountRate(Integer discountRate) {
            this.discountRate = discountRate;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public void setKey(String key) {
            this.key = key;
        }

        public void setMallName(String mallName) {
            this.mallName = mallName;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setPrice(Integer price) {
            this.price = price;
        }

        public void setProductBridgeUrl(String productBridgeUrl) {
            this.productBridgeUrl = productBridgeUrl;
        }

        public void setRangePrice(Object rangePrice) {
            this.rangePrice = rangePrice;
        }

        public void setSalePrice(Integer salePrice) {
            this.salePrice = salePrice;
        }

        public void setType(String type) {
            this.type = type;
        }
    }
}
