/*
 * Gson reads status, message and data by field name, as there are no SerializedName annotations,
 * and a missing key leaves its field null.
 */
package com.zaldeto.arccustomerapp.network.response;

import com.google.gson.JsonElement;

/**
 * The envelope of every server reply: status ("success" or "error"), a message, and the payload,
 * kept as a Gson tree until ViewUtils.handleSuccess converts it to the subscriber's type.
 */
public class ApiResponse {
    private String status;
    private String message;
    private JsonElement data;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    /**
     * Declared as Object but returns the JsonElement, which handleSuccess recognises and converts.
     */
    public Object getData() {
        return data;
    }

    @Override
    public String toString() {
        return "ApiResponse{status=" + status + ", message=" + message + ", data=" + data + "}";
    }
}
