// Stand-in for liblinphone's Call (org.linphone.core.Call; a SIP phone, not rebuilt): keeps the call's state and
// the DTMF digits sent (getDtmfsSent()). An outgoing call rings, as no far end answers it; an incoming one
// (Core.receiveCall) is answered with acceptWithParams.
package org.linphone.core;

public class Call {

    public enum State {
        IncomingReceived(1), OutgoingInit(2), OutgoingProgress(3), OutgoingRinging(4), Connected(6),
        StreamsRunning(7), End(13), Released(18);

        private final int value;

        State(int value) {
            this.value = value;
        }

        public int toInt() {
            return value;
        }
    }

    private final Core core;
    private final Address remoteAddress;
    private final StringBuilder dtmfsSent = new StringBuilder();
    State state;

    Call(Core core, Address remoteAddress) {
        this.core = core;
        this.remoteAddress = remoteAddress;
    }

    public Address getRemoteAddress() {
        return remoteAddress;
    }

    public State getState() {
        return state;
    }

    public void acceptWithParams(CallParams params) {
        if (state == State.IncomingReceived) {
            core.connect(this);
        }
    }

    public void terminate() {
        if (state != State.End && state != State.Released) {
            core.end(this);
        }
    }

    public void sendDtmfs(String dtmfs) {
        if (state == State.StreamsRunning) {
            dtmfsSent.append(dtmfs);
        }
    }

    public String getDtmfsSent() {
        return dtmfsSent.toString();
    }
}
