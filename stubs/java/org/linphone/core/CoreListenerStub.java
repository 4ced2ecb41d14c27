// Stand-in for liblinphone's listener base (org.linphone.core.CoreListenerStub): the Core calls these from
// iterate() when a registration or call state changes.
package org.linphone.core;

public class CoreListenerStub {

    public void onRegistrationStateChanged(Core core, ProxyConfig proxyConfig, RegistrationState state, String message) {
    }

    public void onCallStateChanged(Core core, Call call, Call.State state, String message) {
    }
}
