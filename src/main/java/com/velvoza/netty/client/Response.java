/*
 * Plain mutable holder for a reply, with getters and setters that do no validation.
 */
package com.velvoza.netty.client;

public class Response {
    /**
     * sign defaults to 0 and the String fields to null until their setters run.
     */
    private int sign;
    /**
     * restId is kept as a String, while BroadcastListener takes the store id as an int, so it must
     * be converted between them.
     */
    private String restId;
    private String serialNO;
    private String content;

    public int getSign() {
        return sign;
    }

    public void setSign(int sign) {
        this.sign = sign;
    }

    public String getRestId() {
        return restId;
    }

    public void setRestId(String restId) {
        this.restId = restId;
    }

    public String getSerialNO() {
        return serialNO;
    }

    public void setSerialNO(String serialNO) {
        this.serialNO = serialNO;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
