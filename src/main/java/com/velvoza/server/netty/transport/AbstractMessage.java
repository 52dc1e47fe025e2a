/*
 * Base of the message kinds; each subtype sets messageType in its constructor.
 */
package com.velvoza.server.netty.transport;

public abstract class AbstractMessage {
    protected int messageType;
}
