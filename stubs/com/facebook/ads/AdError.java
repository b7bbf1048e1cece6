/*
 * Stand-in for the Facebook Audience Network SDK (not rebuilt): only the members this app calls.
 * Every load answers "no fill" through the listener's onError; nothing is ever loaded or shown.
 */
package com.facebook.ads;

public class AdError {

    /** What every load answers: no ad to show. */
    public static final AdError NO_FILL = new AdError(1001, "No fill");

    private final int errorCode;
    private final String errorMessage;

    public AdError(int errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
