/*
 * Log tag strings, each beginning with SNS---, one for each area of the app.
 */
package com.caltebex.xqs.common;

public class LogTag {
    public static final String COMMON = "SNS---COMMON";
    public static final String IM = "SNS---IM";
    public static final String API = "SNS---API";
}
