/*
 * Holds process-wide static settings: two mutable flags, one for downloading over mobile networks
 * and one for an old-version mode, plus read-only key, IV and SDK configuration strings in normal
 * and test variants, and an environment name. Nothing here chooses between the test and normal
 * variants; each caller picks the getter it uses.
 */
package com.cymerio.polyvvideo.contant;

public class Configure {
    private Configure() {}

    public static String getAeskey() {
        return aeskey;
    }

    public static String getIv() {
        return iv;
    }

    public static String getSdkstr() {
        return sdkstr;
    }

    /**
     * 是否允许在移动网络状态下直接下载
     */
    private static boolean allowMobileNetworkToDownload = false;

    /**
     * Reads the same field as isAllowMobileNetworkToDownload; both return what the setter last
     * wrote, false by default.
     */
    public static boolean allowMobileNetworkToDownload() {
        return allowMobileNetworkToDownload;
    }

    public static void setAllowMobileNetworkToDownload(boolean allowMobileNetworkToDownload) {
        Configure.allowMobileNetworkToDownload = allowMobileNetworkToDownload;
    }

    public static boolean isAllowMobileNetworkToDownload() {
        return allowMobileNetworkToDownload;
    }

    private static boolean oldVersion = false;

    public static boolean isOldVersion() {
        return oldVersion;
    }

    public static void setOldVersion(boolean oldVersion) {
        Configure.oldVersion = oldVersion;
    }

    /**
     * The test-suffixed values are returned only by their own getters below, never by getAeskey,
     * getIv or getSdkstr.
     */
    private static String aeskeyTest = "YOUR_TEST_AES_KEY";
    private static String ivTest = "YOUR_TEST_IV";
    private static String aeskey = "YOUR_AES_KEY";
    private static String iv = "YOUR_IV";

    private static String sdkstrTest = "YOUR_TEST_SDK_CONFIG_STRING";
    private static String sdkstr = "YOUR_SDK_CONFIG_STRING";

    private static String env = "production";

    public static String getAeskeyTest() {
        return aeskeyTest;
    }

    public static String getIvTest() {
        return ivTest;
    }

    public static String getSdkstrTest() {
        return sdkstrTest;
    }

    public static String getEnv() {
        return env;
    }
}
