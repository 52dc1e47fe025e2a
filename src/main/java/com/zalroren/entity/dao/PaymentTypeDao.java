/*
 * Spring Data JPA repository for PaymentType rows, where each custom finder is restricted to one
 * restId. Two finders take a list and match rows whose paymentType is in it, and one of them also
 * filters on sysdataType. The other two match an exact paymentName or paymentType.
 */
package com.zalroren.entity.dao;

import com.zalroren.entity.PaymentType;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;

public interface PaymentTypeDao extends JpaRepository<PaymentType, String> {

    /**
     * 查询支付方式
     *
     * @param restId         /
     * @param enableStatus   /
     * @param paymentTypeIds /
     * @return /
     */
    List<PaymentType> findByRestIdAndEnableStatusAndPaymentTypeIn(String restId, String enableStatus, List<String> paymentTypeIds);

    /**
     * 根据系统内置的支付方式查询支付方式
     *
     * @param restId       /
     * @param sysdataType  /
     * @param enableStatus /
     * @param paymentTypes /
     * @return /
     */
    List<PaymentType> findByRestIdAndSysdataTypeAndEnableStatusAndPaymentTypeIn(String restId, String sysdataType, String enableStatus, List<String> paymentTypes);

    /**
     * 根据支付方式名称查询支付方式
     */
    List<PaymentType> findByRestIdAndPaymentName(String restId, String paymentName);

    /**
     * Returns a list rather than a single entity, so several rows sharing one paymentType under
     * one restId do not raise an error.
     */
    List<PaymentType> findByRestIdAndPaymentType(String restId, String paymentType);
}
