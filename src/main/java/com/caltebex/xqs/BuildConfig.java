package com.caltebex.xqs;

/**
 * Written by hand: the Maven build has no Android Gradle plugin to generate it. The server lines
 * point at the backend stand-in on loopback; each ends with "/" since it is used both as a Retrofit
 * base URL and as the prefix of "test".
 */
public final class BuildConfig {
    public static final boolean DEBUG = true;
    public static final String APPLICATION_ID = "com.caltebex.xqs";
    public static final String[] SERVER_URL_LIST = {"http://127.0.0.1:18080/", "http://localhost:18080/"};
    public static final boolean IS_SHOW_SHARE = true;
}
