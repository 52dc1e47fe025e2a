/*
 * Message subtype whose constructor sets the inherited messageType to 1.
 */
package com.velvoza.server.netty.transport;

public class BussinessMessage extends AbstractMessage{
    public BussinessMessage() {
        messageType = 1;
    }




}
