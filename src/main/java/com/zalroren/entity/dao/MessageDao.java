/*
 * Spring Data JPA repository for Message rows, and each of its custom queries is scoped to one
 * messageDay value. The derived finders list a day's messages, optionally narrowed by table, read
 * state or type, and the ones ending in OrderByCreateTimeDesc return the newest first. A JPQL
 * count query totals a day's messages for one isRead value without loading them.
 */
package com.zalroren.entity.dao;

import com.zalroren.entity.Message;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Query;

public interface MessageDao extends JpaRepository<Message, String> {

    /**
     * Returns every message for the day in no guaranteed order, since the name has no OrderBy
     * part.
     */
    List<Message> findByMessageDay(String messageDay);

    /**
     * Narrows the day's messages to one tableId, and both values must match exactly.
     */
    List<Message> findByMessageDayAndTableId(String messageDay, String tableId);

    /**
     * 查询未读信息
     *
     * @param messageDay /
     * @param isRead     /
     * @return /
     */
    List<Message> findByMessageDayAndIsReadOrderByCreateTimeDesc(String messageDay, String isRead);

    /**
     * 查询信息信息
     *
     * @param messageType /
     * @param messageDay  /
     * @return /
     */
    List<Message> findByMessageTypeAndMessageDayOrderByCreateTimeDesc(String messageType, String messageDay);

    /**
     * 按阅读状态统计当天信息数量
     *
     * @param messageDay /
     * @param isRead     /
     * @return /
     */
    @Query("select count(*) from Message message where message.messageDay = ?1 and message.isRead = ?2 ")
    Long getCountByIsRead(String messageDay, String isRead);
}
