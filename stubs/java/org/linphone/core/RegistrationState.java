// Stand-in for liblinphone's RegistrationState (org.linphone.core.RegistrationState), with its numeric values.
package org.linphone.core;

public enum RegistrationState {
    None(0), Progress(1), Ok(2), Cleared(3);

    private final int value;

    RegistrationState(int value) {
        this.value = value;
    }

    public int toInt() {
        return value;
    }
}
