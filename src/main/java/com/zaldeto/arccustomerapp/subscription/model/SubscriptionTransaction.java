/*
 * Holds the identifiers for one subscription payment transaction, as parsed by Gson: installment
 * transaction id, transaction number, subscription id and gateway key.
 */
package com.zaldeto.arccustomerapp.subscription.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SubscriptionTransaction {

    @SerializedName("InstallmentTranxId")
    @Expose
    private String installmentTranxId;
    @SerializedName("TransactionNo")
    @Expose
    private String transactionNo;
    @SerializedName("SubscriptionId")
    @Expose
    private String subscriptionId;
    /**
     * Unlike the other three fields, the gateway key defaults to "", so its getter returns an
     * empty string, not null, when the key is missing.
     */
    @SerializedName("GatewayKey")
    @Expose
    private String gatewayKey="";

    public String getInstallmentTranxId() {
        return installmentTranxId;
    }

    public String getGatewayKey() {
        return gatewayKey;
    }

    public String getTransactionNo() {
        return transactionNo;
    }

    public String getSubscriptionId() {
        return subscriptionId;
    }
}
