// Stand-in for liblinphone's Address (org.linphone.core.Address): a SIP address's display name, user and domain.
package org.linphone.core;

public class Address {

    private final String displayName;
    private final String username;
    private final String domain;

    Address(String displayName, String username, String domain) {
        this.displayName = displayName;
        this.username = username;
        this.domain = domain;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getUsername() {
        return username;
    }

    public String getDomain() {
        return domain;
    }
}
