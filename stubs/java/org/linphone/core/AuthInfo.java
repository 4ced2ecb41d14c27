// Stand-in for liblinphone's AuthInfo (org.linphone.core.AuthInfo): an account's user name and domain.
package org.linphone.core;

public class AuthInfo {

    final String username;
    final String domain;

    AuthInfo(String username, String domain) {
        this.username = username;
        this.domain = domain;
    }
}
