/*
 * Initialization outcomes sent to JavaScript, each with the integer used as the event's state
 * field; fromInt maps 0, 1 and 2 back and throws RuntimeException for any other value.
 */
package com.cymerio.gnwaycall.service;

public enum LinphoneServiceState {
    UNKNOWN(0), // 未知
    SUCCESS(1),
    NOT_SUPPORT(2);

    protected final int mValue;
    LinphoneServiceState(int value) {
        mValue = value;
    }

    public static  LinphoneServiceState fromInt(int value) throws RuntimeException {
        switch (value) {
            case 0:
                return UNKNOWN;
            case 1:
                return SUCCESS;
            case 2:
                return NOT_SUPPORT;
            default:
                throw new RuntimeException("Unhandled enum value " + value + " for LinphoneServiceState");
        }
    }

    public int toInt() {
        return mValue;
    }
}
