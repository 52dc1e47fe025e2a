/*
 * Holds public static mutable strings named after the MQTT control packet types. None of them has
 * an initializer in this class, so each reads null until some code assigns it.
 */
package com.velvoza.server.netty.transport;

/**
 * 传输协议
 */
public class TransportProtocol {

    public static String CONNECT;
    public static String CONNACK;
    public static String PUBLISH;
    public static String PUBACK;
    public static String PUBREC;
    public static String PUBREL;
    public static String PUBCOMP;
    public static String SUBSCRIBE;
    public static String SUBACK;
    public static String UNSUBSCRIBE;
    public static String UNSUBACK;
    public static String PINGREQ;
    public static String PINGRESP;
    public static String DISCONNECT;


}
