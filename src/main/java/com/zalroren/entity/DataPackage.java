/*
 * Holds the data for a single synchronised transaction as a serializable value: queue, device and
 * version identifiers, an index range and count, an untyped payload and one Transaction. It has
 * the same queue fields as DataBatchPackage, but carries one Transaction instead of a list and has
 * no signature or first/last flags.
 */
package com.zalroren.entity;

import java.io.Serializable;

public class DataPackage  implements Serializable {

    /**
     * 交易流水信息
     */
    private Transaction transaction = new Transaction();

    /**
     * 同步数据批次唯一ID
     */
    private String synQueueId;
    /**
     * 出餐端--VJU设备标识
     */
    private String restId;
    /**
     * 根据其数据库最新一次的同步版本号
     */
    private String synVersionId;
    /**
     * 同步队列开始时序
     */
    private int synQueueIndexStart;
    /**
     * 同步队列结束时序
     */
    private int synQueueIndexEnd;
    /**
     * 同步数据的总条数
     */
    private int synQueueSize;
    /**
     * 定单数据
     */
    private Object data;


    public Transaction getTransaction() {
        return transaction;
    }

    /**
     * Because the field starts as a new Transaction, getTransaction returns a non-null object
     * unless this setter is given null.
     */
    public void setTransaction(Transaction transaction) {
        this.transaction = transaction;
    }

    public String getSynQueueId() {
        return synQueueId;
    }

    public void setSynQueueId(String synQueueId) {
        this.synQueueId = synQueueId;
    }

    public String getRestId() {
        return restId;
    }

    public void setRestId(String restId) {
        this.restId = restId;
    }

    public String getSynVersionId() {
        return synVersionId;
    }

    public void setSynVersionId(String synVersionId) {
        this.synVersionId = synVersionId;
    }

    public int getSynQueueSize() {
        return synQueueSize;
    }

    public void setSynQueueSize(int synQueueSize) {
        this.synQueueSize = synQueueSize;
    }

    public int getSynQueueIndexStart() {
        return synQueueIndexStart;
    }

    public void setSynQueueIndexStart(int synQueueIndexStart) {
        this.synQueueIndexStart = synQueueIndexStart;
    }

    public int getSynQueueIndexEnd() {
        return synQueueIndexEnd;
    }

    /**
     * The start index, end index and size are stored independently, and nothing here checks that
     * they agree.
     */
    public void setSynQueueIndexEnd(int synQueueIndexEnd) {
        this.synQueueIndexEnd = synQueueIndexEnd;
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }
}
