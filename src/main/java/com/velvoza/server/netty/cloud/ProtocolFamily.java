/*
 * Declares one shared constant, the string "group", for callers to reference.
 */
package com.velvoza.server.netty.cloud;

/**
 * 请求分组
 * 
 */
public interface ProtocolFamily {
	public final static String name = "group";
}
