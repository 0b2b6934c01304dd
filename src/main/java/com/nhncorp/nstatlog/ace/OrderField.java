/*
 * Mutable holder for one order line: each with-method assigns one field and returns the same
 * instance, so calls can be chained, and the getters read the values back. Fields never set keep
 * Java defaults, so count and price stay 0 and the three strings stay null.
 */
package com.nhncorp.nstatlog.ace;

public class OrderField {
	private int count;
	private String orderId;
	private long price;
	private String productId;
	private String productName;

	public int getCount() {
		return count;
	}

	public String getOrderId() {
		return orderId;
	}

	public long getPrice() {
		return price;
	}

	public String getProductId() {
		return productId;
	}

	public String getProductName() {
		return productName;
	}

	public OrderField withCount(int count) {
		this.count = count;
		return this;
	}

	public OrderField withOrderId(String orderId) {
		this.orderId = orderId;
		return this;
	}

	public OrderField withPrice(long price) {
		this.price = price;
		return this;
	}

	public OrderField withProductId(String productId) {
		this.productId = productId;
		return this;
	}

	public OrderField withProductName(String productName) {
		this.productName = productName;
		return this;
	}
}
