// Stand-in for liblinphone's CallParams (org.linphone.core.CallParams): no parameters are used.
package org.linphone.core;

public class CallParams {
}
