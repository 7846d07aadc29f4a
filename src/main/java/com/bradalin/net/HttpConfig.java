/*
 * Mutable static settings shared across the SDK: two timeouts in seconds, the base URL for every
 * service request, and the domain values that ServerLocator and AccountManager read.
 */
package com.bradalin.net;

/**
 * The cloud's settings. serviceUrl is where every service is reached; runs and tests point it at
 * the cloud stand-in.
 */
public class HttpConfig {
    public static int connectTimeout = 10; // seconds
    public static int readTimeout = 10; // seconds
    public static String serviceUrl = "http://127.0.0.1:5081";
    public static String majorDomain = "bodyscale";
    public static long majorDomainId = 1;
    public static String subDomain = "fatscale";
}
