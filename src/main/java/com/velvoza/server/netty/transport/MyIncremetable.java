/*
 * Shows an anonymous inner Incrementable changing its enclosing instance's counter and reporting
 * each new value through this class's own MessageListener callback. getCaller returns a closure
 * over this instance, so every caller from the same instance shares one step counter. The string
 * onMessageReceived prints to stderr; all other callbacks do nothing.
 */
package com.velvoza.server.netty.transport;

import com.zalroren.libUtil.vo.Envelope;

import io.netty.channel.ChannelHandlerContext;

public class MyIncremetable implements MessageListener {


    public interface Incrementable{
        int incrment();
    }

    /**
     * Shared by every Incrementable returned from getCaller on this instance; it starts at 0 and
     * only ever goes up.
     */
    private int step = 0;
    public Incrementable getCaller(){
        return new Incrementable() {
            public int incrment() {
                step++;
                // Passes a null context, which is harmless because the string overload never reads
                // ctx.
                onMessageReceived(null, String.valueOf(step));
                return step;
            }
        };
    }
    /**
     * One call prints "1" to stderr through the callback, then prints the returned 1 to stdout.
     */
    public static void main(String[] args) {
        MyIncremetable m = new MyIncremetable();
        Incrementable inc = m.getCaller();
        System.out.println(inc.incrment());
    }

    @Override
    public void onMessageReceived(ChannelHandlerContext ctx, String messageContent) {
        System.err.println(messageContent);
    }

    @Override
    public void onExceptionCaught(ChannelHandlerContext ctx, Throwable cause) {

    }

    @Override
    public void onConnectionSuccess(ChannelHandlerContext ctx, Object _obj) {

    }

    @Override
    public void onConnectionBreak(ChannelHandlerContext ctx, Object _obj) {

    }

    @Override
    public void onMemberAdded(ChannelHandlerContext ctx, Object _obj) {

    }

    @Override
    public void onMemberRemoved(ChannelHandlerContext ctx, Object _obj) {

    }

    @Override
    public void onRecieveFileStart(ChannelHandlerContext ctx, Object _obj) {

    }

    @Override
    public void userEventTriggered(ChannelHandlerContext ctx, Object evt) {

    }

    @Override
    public void onRecieveFileInProgress(ChannelHandlerContext ctx, Object _obj) {

    }

    @Override
    public void onRecieveFileEnd(ChannelHandlerContext ctx, Object _obj) {

    }

    @Override
    public void onRecieveReplyPacket(ChannelHandlerContext ctx, Object _obj) {

    }

    @Override
    public void onMessageReceived(ChannelHandlerContext ctx, Envelope envelope) {

    }

    @Override
    public void onLocalReConnect(ChannelHandlerContext ctx, Object _obj) {

    }
}
