/*
 * Spring Data JPA repository for SpeOpReason rows, matched by reaType and enableStatus either
 * across all restIds or within one.
 */
package com.zalroren.entity.dao;

import com.zalroren.entity.SpeOpReason;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;

public interface SpeOpReasonDao extends JpaRepository<SpeOpReason, String> {

    /**
     * 查询特殊理由
     *
     * @param reaType      /
     * @param enableStatus /
     * @return /
     */
    List<SpeOpReason> findByReaTypeAndEnableStatus(String reaType, String enableStatus);
    /**
     * Same filter as the finder above, plus an exact restId match, which is its first parameter.
     */
    List<SpeOpReason> findByRestIdAndReaTypeAndEnableStatus(String restId,String reaType, String enableStatus);
}
