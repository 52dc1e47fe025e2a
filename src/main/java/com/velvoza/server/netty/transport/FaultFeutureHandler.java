/*
 * Implements the BaseHandler marker and adds no state or behavior.
 */
package com.velvoza.server.netty.transport;

public class FaultFeutureHandler implements BaseHandler {


}
