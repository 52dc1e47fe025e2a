/*
 * MqttMessage subtype whose constructor sets messageType to 100.
 */
package com.velvoza.server.netty.transport;

public class PingMessage extends MqttMessage {
    public PingMessage() {
        messageType = 100;
    }
}
