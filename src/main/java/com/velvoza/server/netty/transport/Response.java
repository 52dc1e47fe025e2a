/*
 * Plain data holder for a reply: an int sign and string restId, serialNO and content, with no
 * validation. Until a setter runs, sign is 0 and the strings are null.
 */
package com.velvoza.server.netty.transport;

public class Response  {

    private int sign;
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
