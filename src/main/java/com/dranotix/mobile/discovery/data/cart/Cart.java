package com.dranotix.mobile.discovery.data.cart;

import com.google.gson.annotations.SerializedName;

/**
 * The cart that products were added to, as the page reports it in appviewAddToCartEvent.
 */
public class Cart {
    @SerializedName("cartID")
    public String cartId;
    @SerializedName("total")
    public double totalAmount;
    @SerializedName("currency")
    public String currency;
}
