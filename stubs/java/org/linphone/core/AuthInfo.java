// Stand-in for liblinphone's AuthInfo (org.linphone.core.AuthInfo): an account's user name, password and domain.
package org.linphone.core;

public class AuthInfo {

    final String username;
    final String password;
    final String domain;

    AuthInfo(String username, String password, String domain) {
        this.username = username;
        this.password = password;
        this.domain = domain;
    }
}
