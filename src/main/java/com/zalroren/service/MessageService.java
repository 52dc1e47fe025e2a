/*
 * Stores and queries notification messages for a restaurant. Most queries filter by messageDay, a
 * date string, and several return the newest messages first by creation time. saveWaimaiMessage
 * builds an unread, non-deleted message about a takeout refund request for a branch. It saves that
 * message with messageDay set to today's date in the YYYY_MM_DD style.
 */
package com.zalroren.service;

import com.zalroren.entity.BranchRest;
import com.zalroren.entity.Message;
import com.zalroren.entity.dao.MessageDao;
import com.zalroren.libUtil.common.MessageTypeEnum;
import com.zalroren.libUtil.common.TrueFalseEnum;
import com.zalroren.libUtil.config.DateProvider;
import com.zalroren.libUtil.util.DateStyle;
import com.zalroren.libUtil.util.DateUtil;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class MessageService {
	@Autowired
	private MessageDao messageDao;
	
	public Message findOne(String id){
		return messageDao.findOne(id);
	}
	
	public List<Message> findAll(){
		return messageDao.findAll();
	}
	
	public List<Message> findByMessageDay(String messageDay){
		return messageDao.findByMessageDay(messageDay);
	}
	
	public List<Message> findByMessageDayAndTableId(String messageDay, String tableId){
		return messageDao.findByMessageDayAndTableId(messageDay, tableId);
	}
	
	public List<Message> findByMessageDayAndIsRead(String messageDay, String isRead){
		return messageDao.findByMessageDayAndIsReadOrderByCreateTimeDesc(messageDay, isRead);
	}
	
	public List<Message> findByMessageTypeAndMessageDay(String messageType, String messageDay){
		return messageDao.findByMessageTypeAndMessageDayOrderByCreateTimeDesc(messageType, messageDay);
	}
	
	public Long getCountByIsRead(String messageDay, String isRead) {
		return messageDao.getCountByIsRead(messageDay, isRead);
	}
	
	public Message save(Message message) {
		return messageDao.save(message);
	}

	/**
	 * otbId is stored as the table id and the order view id is appended to the refund text, so
	 * findByMessageDayAndTableId can find the message by otbId and the day.
	 */
	public Message saveWaimaiMessage(BranchRest branchRest, String otbId, Long orderViewId) {
		Message message = new Message();
		// The day is read once here, and createTime and updateTime each read the clock again.
		String messageDay = DateUtil.DateToString(DateProvider.DEFAULT.getDate(), DateStyle.YYYY_MM_DD);
		message.setBranchRestId(branchRest.getBranchRestId());
		message.setContent("美团外卖用户申请退款!订单号："+orderViewId);
		message.setIsRead(TrueFalseEnum.FALSE.getCode());
		message.setMessageDay(messageDay);
		message.setTableId(otbId);
		message.setMessageType(MessageTypeEnum.MIXI.getCode());
		message.setRestId(branchRest.getRestId());
		message.setCreateTime(DateProvider.DEFAULT.getDate());
		message.setDeleteFlag(TrueFalseEnum.FALSE.getCode());
		message.setUpdateTime(DateProvider.DEFAULT.getDate());
		return messageDao.save(message);
	}
}
