/*
 * Carries one batch of synchronised data as a plain serializable value: identifiers for the queue,
 * device and version, a size and a start-to-end index range, an untyped payload, a signature,
 * first/last-batch flags and a list of Transaction records. Every member is a bare getter or
 * setter, so nothing is validated, computed or kept consistent between fields; callers may fill
 * them in any order and read them back unchanged.
 */
package com.zalroren.entity;

import com.zalroren.libUtil.common.TrueFalseEnum;

import java.io.Serializable;
import java.util.List;

public class DataBatchPackage  implements Serializable {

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
     * 同步数据的总条数
     */
    private int synQueueSize;
    /**
     * 同步队列开始时序
     */
    private int synQueueIndexStart;
    /**
     * 同步队列结束时序
     */
    private int synQueueIndexEnd;
    /**
     * 定单数据
     */
    private Object data;
    /**
     * 数据签名
     */
    private String sign;

    /**
     * 是否为最后一个数据包
     */
    private String isLastData = TrueFalseEnum.FALSE.getCode();

    /**
     * 是否为第一个数据包
     */
    private String isStartData = TrueFalseEnum.FALSE.getCode();



    /**
     * Transaction records carried by the batch; null until setTransactions is called. The list
     * reference itself is stored and returned, so changes made through either side show up in this
     * package.
     */
    private List<Transaction> transactions;

    public List<Transaction> getTransactions() {
        return transactions;
    }

    public void setTransactions(List<Transaction> transactions) {
        this.transactions = transactions;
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
     * No check ties the end index to the start index or to synQueueSize; keeping the three
     * consistent is left to whoever fills the package.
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

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    /**
     * Both batch-position flags are Strings that start as "0"; their setters accept any value,
     * including null, without checking it.
     */
    public String getIsLastData() {
        return isLastData;
    }

    public void setIsLastData(String isLastData) {
        this.isLastData = isLastData;
    }

    public String getIsStartData() {
        return isStartData;
    }

    public void setIsStartData(String isStartData) {
        this.isStartData = isStartData;
    }
}
