// Stand-in for liblinphone's ProxyConfig (org.linphone.core.ProxyConfig): an account's identity and its
// registration state as the Core sets it.
package org.linphone.core;

public class ProxyConfig {

    final Address identityAddress;
    boolean registerEnabled;
    Core core;
    RegistrationState state = RegistrationState.None;

    ProxyConfig(Address identityAddress) {
        this.identityAddress = identityAddress;
    }

    public Address getIdentityAddress() {
        return identityAddress;
    }

    public AuthInfo findAuthInfo() {
        return core == null ? null : core.findAuthInfo(identityAddress.getUsername(), identityAddress.getDomain());
    }
}
