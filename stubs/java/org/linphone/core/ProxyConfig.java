// Stand-in for liblinphone's ProxyConfig (org.linphone.core.ProxyConfig): an account's identity, server and
// transport, and its registration state as the Core sets it (getState()).
package org.linphone.core;

public class ProxyConfig {

    final Address identityAddress;
    final String serverAddr;
    final TransportType transport;
    boolean registerEnabled;
    Core core;
    RegistrationState state = RegistrationState.None;

    ProxyConfig(Address identityAddress, String serverAddr, TransportType transport) {
        this.identityAddress = identityAddress;
        this.serverAddr = serverAddr;
        this.transport = transport;
    }

    public Address getIdentityAddress() {
        return identityAddress;
    }

    public RegistrationState getState() {
        return state;
    }

    public AuthInfo findAuthInfo() {
        return core == null ? null : core.findAuthInfo(identityAddress.getUsername(), identityAddress.getDomain());
    }
}
