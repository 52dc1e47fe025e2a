/*
 * Holds the client's version and build time as public, mutable static strings.
 */
package com.zalroren.client;

/**
 * 收银建议文件描述
 */
public class ClientBuild {
    public static String version = "2.5.2";
    public static String time = "2025-07-02 10:00:00";
}
