/*
 * AbstractMessage subtype that adds no members; PingMessage builds on it.
 */
package com.velvoza.server.netty.transport;

public class MqttMessage extends AbstractMessage {

}
