/*
 * DefaultChannelGroup tagged with a restaurant id. Every override calls straight through to super,
 * so adding, removing, broadcasting and closing work exactly as in Netty's DefaultChannelGroup;
 * resturantId is only stored and returned, never used by any group operation.
 */
package com.velvoza.server.netty.transport;

import io.netty.channel.Channel;
import io.netty.channel.group.ChannelGroup;
import io.netty.channel.group.ChannelGroupFuture;
import io.netty.channel.group.ChannelMatcher;
import io.netty.channel.group.DefaultChannelGroup;
import io.netty.util.concurrent.EventExecutor;

/**
 * 一个餐厅微信端，Pad端，后厨处理终端的中心站点
 */
public class TerminalCenter extends DefaultChannelGroup {

    //餐厅ID
    private String resturantId;


    /**
     * With this constructor resturantId stays null until setResturantId is called. The executor is
     * the one DefaultChannelGroup uses to notify listeners of the futures it returns.
     */
    public TerminalCenter(EventExecutor executor) {
        super(executor);
    }

    public String getResturantId() {
        return resturantId;
    }

    public void setResturantId(String resturantId) {
        this.resturantId = resturantId;
    }

    /**
     * Sets the id at construction, so the group is tagged from the moment it exists.
     */
    public TerminalCenter(EventExecutor executor, String resturantId) {
        super(executor);
        this.resturantId = resturantId;
    }

    @Override
    public boolean isEmpty() {
        return super.isEmpty();
    }

    @Override
    public int size() {
        return super.size();
    }

    @Override
    public boolean contains(Object o) {
        return super.contains(o);
    }

    @Override
    public boolean add(Channel channel) {
        return super.add(channel);
    }

    @Override
    public boolean remove(Object o) {
        return super.remove(o);
    }

    @Override
    public void clear() {
        super.clear();
    }

    @Override
    public Object[] toArray() {
        return super.toArray();
    }

    @Override
    public <T> T[] toArray(T[] a) {
        return super.toArray(a);
    }

    /**
     * Closes every member channel and returns one future that completes when all the individual
     * closes finish.
     */
    @Override
    public ChannelGroupFuture close() {
        return super.close();
    }

    @Override
    public ChannelGroupFuture disconnect() {
        return super.disconnect();
    }

    @Override
    public ChannelGroupFuture deregister() {
        return super.deregister();
    }

    /**
     * Only queues the message on each member; nothing reaches the network until flush or
     * writeAndFlush is called.
     */
    @Override
    public ChannelGroupFuture write(Object message) {
        return super.write(message);
    }

    /**
     * The matcher limits the broadcast to the members it accepts; the others are skipped.
     */
    @Override
    public ChannelGroupFuture write(Object message, ChannelMatcher matcher) {
        return super.write(message, matcher);
    }

    @Override
    public ChannelGroup flush() {
        return super.flush();
    }

    @Override
    public ChannelGroupFuture flushAndWrite(Object message) {
        return super.flushAndWrite(message);
    }

    @Override
    public ChannelGroupFuture writeAndFlush(Object message) {
        return super.writeAndFlush(message);
    }

    @Override
    public ChannelGroupFuture disconnect(ChannelMatcher matcher) {
        return super.disconnect(matcher);
    }

    @Override
    public ChannelGroupFuture close(ChannelMatcher matcher) {
        return super.close(matcher);
    }

    @Override
    public ChannelGroupFuture deregister(ChannelMatcher matcher) {
        return super.deregister(matcher);
    }

    @Override
    public ChannelGroup flush(ChannelMatcher matcher) {
        return super.flush(matcher);
    }

    @Override
    public ChannelGroupFuture flushAndWrite(Object message, ChannelMatcher matcher) {
        return super.flushAndWrite(message, matcher);
    }

    @Override
    public ChannelGroupFuture writeAndFlush(Object message, ChannelMatcher matcher) {
        return super.writeAndFlush(message, matcher);
    }

    /**
     * Ordering comes entirely from DefaultChannelGroup and does not depend on resturantId.
     */
    @Override
    public int compareTo(ChannelGroup o) {
        return super.compareTo(o);
    }
}
