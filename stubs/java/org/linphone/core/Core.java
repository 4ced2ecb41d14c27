// Stand-in for liblinphone's Core (org.linphone.core.Core; a SIP phone, a device: not rebuilt, and no SIP is
// sent). It keeps accounts, registrations and calls; each state change is handed to the listeners on the next
// iterate(). A proxy config added with registering enabled goes Progress -> Ok once the core is started; a removed
// registered one goes Cleared. An outgoing call goes OutgoingInit -> OutgoingProgress -> OutgoingRinging, an
// answered one Connected -> StreamsRunning, an ended one End -> Released. Test hooks: receiveCall(uri) rings an
// incoming call; getPlayingDtmf() and micEnabled() read the audio state.
package org.linphone.core;

import java.util.ArrayList;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Core {

    private static final Pattern SIP_URI = Pattern.compile(
            "^(?:\"?([^\"<]*?)\"?\\s*<)?(?:sips?:)?([A-Za-z0-9_.!~*'()&=+$,;?/%#-]+)(?:@([A-Za-z0-9.-]+(?::\\d+)?))?>?$");

    private final List<CoreListenerStub> listeners = new CopyOnWriteArrayList<>();
    private final Queue<Runnable> pending = new ConcurrentLinkedQueue<>();
    private final List<ProxyConfig> proxyConfigs = new ArrayList<>();
    private final List<AuthInfo> authInfos = new ArrayList<>();
    private final List<Call> calls = new ArrayList<>();
    private ProxyConfig defaultProxyConfig;
    private Call currentCall;
    private boolean started;
    private boolean micEnabled = true;
    private char playingDtmf;

    Core() {
    }

    public synchronized void start() {
        started = true;
        for (ProxyConfig proxyConfig : proxyConfigs) {
            register(proxyConfig);
        }
    }

    public void stop() {
        for (Call call : getCalls()) {
            call.terminate();
        }
        synchronized (this) {
            started = false;
        }
    }

    public void iterate() {
        Runnable notification;
        while ((notification = pending.poll()) != null) {
            notification.run();
        }
    }

    /**
     * Ignores the path, whereas liblinphone's Core uses it as the folder for user certificates.
     */
    public void setUserCertificatesPath(String path) {
    }

    public void addListener(CoreListenerStub listener) {
        listeners.add(listener);
    }

    public void removeListener(CoreListenerStub listener) {
        listeners.remove(listener);
    }

    /**
     * The XML-RPC URL is ignored, whereas liblinphone's creator sends its account requests there.
     */
    public AccountCreator createAccountCreator(String xmlRpcUrl) {
        return new AccountCreator(this);
    }

    public synchronized void addAuthInfo(AuthInfo authInfo) {
        authInfos.add(authInfo);
    }

    public synchronized void removeAuthInfo(AuthInfo authInfo) {
        authInfos.remove(authInfo);
    }

    synchronized AuthInfo findAuthInfo(String username, String domain) {
        for (AuthInfo authInfo : authInfos) {
            if (authInfo.username.equals(username) && authInfo.domain.equals(domain)) {
                return authInfo;
            }
        }
        return null;
    }

    public synchronized void addProxyConfig(ProxyConfig proxyConfig) {
        if (proxyConfigs.contains(proxyConfig)) {
            return;
        }
        proxyConfig.core = this;
        proxyConfigs.add(proxyConfig);
        register(proxyConfig);
    }

    public synchronized void removeProxyConfig(ProxyConfig proxyConfig) {
        if (!proxyConfigs.remove(proxyConfig)) {
            return;
        }
        if (defaultProxyConfig == proxyConfig) {
            defaultProxyConfig = null;
        }
        if (proxyConfig.state == RegistrationState.Progress || proxyConfig.state == RegistrationState.Ok) {
            notifyRegistration(proxyConfig, RegistrationState.Cleared, "Unregistration done");
        }
    }

    public synchronized void setDefaultProxyConfig(ProxyConfig proxyConfig) {
        defaultProxyConfig = proxyConfigs.contains(proxyConfig) ? proxyConfig : null;
    }

    public synchronized ProxyConfig getDefaultProxyConfig() {
        return defaultProxyConfig;
    }

    public synchronized ProxyConfig[] getProxyConfigList() {
        return proxyConfigs.toArray(new ProxyConfig[0]);
    }

    private void register(ProxyConfig proxyConfig) {
        if (started && proxyConfig.registerEnabled && proxyConfig.identityAddress != null
                && proxyConfig.state != RegistrationState.Ok) {
            notifyRegistration(proxyConfig, RegistrationState.Progress, "Registration in progress");
            notifyRegistration(proxyConfig, RegistrationState.Ok, "Registration successful");
        }
    }

    /**
     * A bare user name takes the default account's domain; without one it can't be interpreted.
     */
    public synchronized Address interpretUrl(String url) {
        if (url == null) {
            return null;
        }
        Matcher matcher = SIP_URI.matcher(url.trim());
        if (!matcher.matches()) {
            return null;
        }
        String domain = matcher.group(3);
        if (domain == null) {
            if (defaultProxyConfig == null) {
                return null;
            }
            domain = defaultProxyConfig.identityAddress.getDomain();
        }
        String displayName = matcher.group(1) == null || matcher.group(1).isEmpty() ? null : matcher.group(1);
        return new Address(displayName, matcher.group(2), domain);
    }

    /**
     * Gives empty params whatever the call, whereas liblinphone's are filled from the call or the
     * defaults.
     */
    public CallParams createCallParams(Call call) {
        return new CallParams();
    }

    public synchronized Call inviteAddressWithParams(Address address, CallParams params) {
        Call call = new Call(this, address);
        calls.add(call);
        currentCall = call;
        notifyCallState(call, Call.State.OutgoingInit, "Starting outgoing call");
        notifyCallState(call, Call.State.OutgoingProgress, "Outgoing call in progress");
        notifyCallState(call, Call.State.OutgoingRinging, "Remote ringing");
        return call;
    }

    public synchronized Call receiveCall(String remoteUri) {
        Address address = interpretUrl(remoteUri);
        if (address == null) {
            return null;
        }
        Call call = new Call(this, address);
        calls.add(call);
        notifyCallState(call, Call.State.IncomingReceived, "Incoming call");
        return call;
    }

    synchronized void connect(Call call) {
        currentCall = call;
        notifyCallState(call, Call.State.Connected, "Connected");
        notifyCallState(call, Call.State.StreamsRunning, "Streams running");
    }

    synchronized void end(Call call) {
        calls.remove(call);
        if (currentCall == call) {
            currentCall = null;
        }
        notifyCallState(call, Call.State.End, "Call terminated");
        notifyCallState(call, Call.State.Released, "Call released");
    }

    public synchronized int getCallsNb() {
        return calls.size();
    }

    public synchronized Call getCurrentCall() {
        return currentCall;
    }

    public synchronized Call[] getCalls() {
        return calls.toArray(new Call[0]);
    }

    /**
     * Only records the digit: no tone sounds and the duration is ignored, whereas liblinphone
     * plays it for that long.
     */
    public synchronized void playDtmf(char dtmf, int durationMs) {
        playingDtmf = dtmf;
    }

    public synchronized void stopDtmf() {
        playingDtmf = 0;
    }

    public synchronized char getPlayingDtmf() {
        return playingDtmf;
    }

    public synchronized void enableMic(boolean enable) {
        micEnabled = enable;
    }

    public synchronized boolean micEnabled() {
        return micEnabled;
    }

    private void notifyRegistration(final ProxyConfig proxyConfig, final RegistrationState state, final String message) {
        // The state is set at once, before any listener hears of it on iterate(); in liblinphone
        // the callback fires as the state changes.
        proxyConfig.state = state;
        pending.add(new Runnable() {
            @Override
            public void run() {
                for (CoreListenerStub listener : listeners) {
                    listener.onRegistrationStateChanged(Core.this, proxyConfig, state, message);
                }
            }
        });
    }

    private void notifyCallState(final Call call, final Call.State state, final String message) {
        call.state = state;
        pending.add(new Runnable() {
            @Override
            public void run() {
                for (CoreListenerStub listener : listeners) {
                    listener.onCallStateChanged(Core.this, call, state, message);
                }
            }
        });
    }
}
