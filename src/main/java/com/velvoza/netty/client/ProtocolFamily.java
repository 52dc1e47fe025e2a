/*
 * Holds one shared string constant; as an interface field it is implicitly public, static and
 * final.
 */
package com.velvoza.netty.client;

public interface ProtocolFamily {
    public static final String name="group";

}
