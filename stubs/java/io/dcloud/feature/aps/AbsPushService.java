// Stand-in for the uni-app host's push service base (io.dcloud.feature.aps.AbsPushService): only the key under
// which the host stores the push client id in the "clientid_unipush" preferences.
package io.dcloud.feature.aps;

public abstract class AbsPushService {

    public static final String PUSH_CLIENT_ID_NAME = "clientid";
}
