/*
 * Empty marker interface with no methods; FaultFeutureHandler implements it.
 */
package com.velvoza.server.netty.transport;

public interface BaseHandler {
}
