/*
 * Holds the single PaymentStatus string parsed by Gson, or null if the key is absent.
 */
package com.zaldeto.arccustomerapp.subscription.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PaymentStatusResponse {

    @SerializedName("PaymentStatus")
    @Expose
    private String paymentStatus;

    public String getPaymentStatus() {
        return paymentStatus;
    }
}
