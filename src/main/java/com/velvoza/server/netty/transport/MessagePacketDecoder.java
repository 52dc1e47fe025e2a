/*
 * Netty ObjectDecoder subclass that adds nothing of its own. Incoming frames are turned back into
 * objects, and class names are resolved through the supplied ClassResolver.
 */
package com.velvoza.server.netty.transport;

import io.netty.handler.codec.serialization.ClassResolver;
import io.netty.handler.codec.serialization.ObjectDecoder;

public class MessagePacketDecoder extends ObjectDecoder {


    /**
     * Creates a new decoder with the specified class resolver
     * to resolve the serialized class.
     *
     * @param classResolver
     */
    public MessagePacketDecoder(ClassResolver classResolver) {
        super(classResolver);
    }
}
