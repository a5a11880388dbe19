/*
 * Represents one installment in a payment schedule, as parsed by Gson. It holds a price, a payment
 * date and a status, plus an installment transaction id, a subscription id and a transaction
 * number. Instances arrive inside BillingSummary's installment list. Every field is a String
 * without a default, so keys absent from the JSON read back as null.
 */
package com.zaldeto.arccustomerapp.subscription.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Installment {

    /**
     * InstallmentTranxId, TransactionNo and SubscriptionId use the same JSON keys as
     * SubscriptionTransaction, so matching payloads fill either class the same way.
     */
    @SerializedName("InstallmentTranxId")
    @Expose
    private String installmentTranxId;
    /**
     * The payment date stays as raw text and is never parsed into a date type here.
     */
    @SerializedName("PaymentDate")
    @Expose
    private String paymentDate;
    @SerializedName("InstallmentPrice")
    @Expose
    private String installmentPrice;
    @SerializedName("SchedulePayments")
    @Expose
    private String schedulePayments;
    @SerializedName("PaymentStatus")
    @Expose
    private String paymentStatus;
    @SerializedName("SubscriptionId")
    @Expose
    private String subscriptionId;
    @SerializedName("TransactionNo")
    @Expose
    private String transactionNo;

    public String getSubscriptionId() {
        return subscriptionId;
    }

    public String getTransactionNo() {
        return transactionNo;
    }

    public String getInstallmentTranxId() {
        return installmentTranxId;
    }

    public String getPaymentDate() {
        return paymentDate;
    }

    public String getInstallmentPrice() {
        return installmentPrice;
    }

    public String getSchedulePayments() {
        return schedulePayments;
    }

    public String getPaymentStatus() {
        return paymentStatus;
    }

}
