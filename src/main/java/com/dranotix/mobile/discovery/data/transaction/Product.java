package com.dranotix.mobile.discovery.data.transaction;

import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.Map;

/**
 * A product line of a transaction or cart, as the page reports it.
 */
public class Product {
    @SerializedName("id")
    private String id;
    @SerializedName("name")
    private String name;
    @SerializedName("quantity")
    private int quantity;
    @SerializedName("price")
    private double price;
    @SerializedName("category")
    private String category;
    @SerializedName("variant")
    private String variant;
    @SerializedName("attributes")
    private Map<String, Object> attributes = new HashMap<>();

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getQuantity() {
        return quantity;
    }

    public double getPrice() {
        return price;
    }

    public String getCategory() {
        return category;
    }

    public String getVariant() {
        return variant;
    }

    public Map<String, Object> getAttributes() {
        return attributes;
    }
}
