// Stand-in for liblinphone's TransportType (org.linphone.core.TransportType), with its numeric values.
package org.linphone.core;

public enum TransportType {
    Udp(0), Tcp(1), Tls(2), Dtls(3);

    private final int value;

    TransportType(int value) {
        this.value = value;
    }

    public static TransportType fromInt(int value) {
        for (TransportType type : values()) {
            if (type.value == value) {
                return type;
            }
        }
        throw new RuntimeException("Unhandled enum value " + value + " for TransportType");
    }
}
