/*
 * Gson fills the private fields by reflection using the SerializedName keys; there are no setters.
 * Boxed Integer and Long let a missing key stay null instead of becoming 0. The nested classes are
 * static, so Gson can create them without an outer instance. Each one implements Serializable too,
 * which Java serialization of the whole object graph needs.
 */
package com.brimevel.byapps;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Gson model of one page of a channel's broadcasts; fields whose keys are absent from the JSON stay
 * null.
 */
public class BroadcastListResponse implements Serializable {
    /**
     * Null, not 0, when the key is missing, so callers must check for null before unboxing.
     */
    @SerializedName("totalPage")
    private Integer totalPage;

    /**
     * Null rather than an empty list when the key is missing.
     */
    @SerializedName("items")
    private List<Item> items;

    public Integer getTotalPage() {
        return totalPage;
    }

    public List<Item> getItems() {
        return items;
    }

    public static class Item implements Serializable {
        /**
         * Boxed, so a missing id is null, not 0.
         */
        @SerializedName("id")
        private Long id;

        @SerializedName("title")
        private String title;

        /**
         * ONAIR, READY or another state such as END.
         */
        @SerializedName("status")
        private String status;

        @SerializedName("standByImageUrl")
        private String standByImageUrl;

        /**
         * Local time as "yyyy-MM-dd'T'HH:mm:ss.SSS".
         */
        @SerializedName("expectedStartDate")
        private String expectedStartDate;

        /**
         * The URL fields are independent strings; any of them may be null.
         */
        @SerializedName("onAirUrl")
        private String onAirUrl;

        @SerializedName("bridgeUrl")
        private String bridgeUrl;

        @SerializedName("activeLinkUrl")
        private String activeLinkUrl;

        @SerializedName("replayUrl")
        private String replayUrl;

        /**
         * Null when the broadcast lists no products.
         */
        @SerializedName("shoppingProducts")
        private List<ShoppingProduct> shoppingProducts;

        public Long getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getStatus() {
            return status;
        }

        public String getStandByImageUrl() {
            return standByImageUrl;
        }

        public String getExpectedStartDate() {
            return expectedStartDate;
        }

        public String getOnAirUrl() {
            return onAirUrl;
        }

        public String getBridgeUrl() {
            return bridgeUrl;
        }

        public String getActiveLinkUrl() {
            return activeLinkUrl;
        }

        public String getReplayUrl() {
            return replayUrl;
        }

        public List<ShoppingProduct> getShoppingProducts() {
            return shoppingProducts;
        }
    }

    public static class ShoppingProduct implements Serializable {
        @SerializedName("name")
        private String name;

        @SerializedName("image")
        private String image;

        /**
         * Boxed; unboxing a missing price into an int throws NullPointerException.
         */
        @SerializedName("price")
        private Integer price;

        @SerializedName("productBridgeUrl")
        private String productBridgeUrl;

        public String getName() {
            return name;
        }

        public String getImage() {
            return image;
        }

        public Integer getPrice() {
            return price;
        }

        public String getProductBridgeUrl() {
            return productBridgeUrl;
        }
    }
}
