package com.dranotix.mobile.discovery.data.transaction;

import com.google.gson.annotations.SerializedName;

/**
 * A completed transaction as the page reports it in appviewTransactionEvent.
 */
public class Transaction {
    @SerializedName("transactionID")
    private String transactionId;
    @SerializedName("total")
    private double totalAmount;
    @SerializedName("tax")
    private double tax;
    @SerializedName("shipping")
    private double shipping;
    @SerializedName("currency")
    private String currency;

    public String getTransactionId() {
        return transactionId;
    }

    public double getTotalAmount() {
        return totalAmount;
    }

    public double getTax() {
        return tax;
    }

    public double getShipping() {
        return shipping;
    }

    public String getCurrency() {
        return currency;
    }
}
