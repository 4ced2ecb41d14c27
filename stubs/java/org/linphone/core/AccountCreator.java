// Stand-in for liblinphone's AccountCreator (org.linphone.core.AccountCreator): createProxyConfig adds the
// account's auth info and a registering proxy config to its Core; without a user name or domain it gives null.
package org.linphone.core;

public class AccountCreator {

    private final Core core;
    private String username;
    private String domain;

    AccountCreator(Core core) {
        this.core = core;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setDomain(String domain) {
        this.domain = domain;
    }

    public void setPassword(String password) {
    }

    public void setTransport(TransportType transport) {
    }

    public ProxyConfig createProxyConfig() {
        if (username == null || username.isEmpty() || domain == null || domain.isEmpty()) {
            return null;
        }
        core.addAuthInfo(new AuthInfo(username, domain));
        ProxyConfig proxyConfig = new ProxyConfig(new Address(null, username, domain));
        proxyConfig.registerEnabled = true;
        core.addProxyConfig(proxyConfig);
        return proxyConfig;
    }
}
