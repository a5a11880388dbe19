/*
 * Immutable value posted on EventBus for a failed request; all three fields are final and set once
 * by the constructors.
 */
package com.zaldeto.arccustomerapp.network.events;

/**
 * Posted on EventBus when a request fails. The tag is the requester's class name (or the tag given
 * to the service), so each screen handles only its own errors.
 */
public class ErrorEvent {
    private final String tag;
    private final String message;
    private final int errorType;

    public ErrorEvent(String tag, String message) {
        // The two-argument form gives errorType 0, the only value ViewUtils.showError ever posts.
        this(tag, message, 0);
    }

    public ErrorEvent(String tag, String message, int errorType) {
        this.tag = tag;
        this.message = message;
        this.errorType = errorType;
    }

    public String getTag() {
        return tag;
    }

    public String getMessage() {
        return message;
    }

    public int getErrorType() {
        return errorType;
    }
}
