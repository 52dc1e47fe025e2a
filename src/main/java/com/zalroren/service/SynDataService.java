/*
 * Pushes locally recorded change rows (Transaction) to a remote sync service over HTTP as JSON.
 * jobFindMethodQueue loads up to 100 unsynced upload/method rows into a static blocking queue and
 * drains it one row at a time through submitTransaction and work. work posts asynchronously, and a
 * RETRY answer or a network failure sleeps and resends that row. jobFindDataQueue sends unsynced
 * rows in batches of 500 through batchUpdate and stores each row's result. The static ISSYN flag
 * gates the queue path; initSynStatus sets it, and batch error answers clear it. For CREATE/UPDATE
 * rows, combineXML snapshots the current table row as XML into ncontent.
 */
package com.zalroren.service;

import com.alibaba.fastjson.JSON;
import com.zalroren.entity.DataBatchPackage;
import com.zalroren.entity.DataPackage;
import com.zalroren.entity.Transaction;
import com.zalroren.entity.TransactionResult;
import com.zalroren.entity.mybatis.dao.DinnerBillMyDao;
import com.zalroren.libUtil.common.BindStatusEnum;
import com.zalroren.libUtil.common.OperationTypeEnum;
import com.zalroren.libUtil.common.SynResultStatusEnum;
import com.zalroren.libUtil.common.TrueFalseEnum;
import com.zalroren.libUtil.config.DateProvider;
import com.zalroren.libUtil.util.DataBaseUtil;
import com.zalroren.libUtil.util.DateStyle;
import com.zalroren.libUtil.util.DateUtil;
import com.zalroren.libUtil.util.TriggerUtil;
import com.zalroren.service.common.HandleResultListener;

import java.io.IOException;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingQueue;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

/**
 * @description 消费者服务
 * @ClassName SynDataService.java
 */
@Service
@Transactional(readOnly = false)
public class SynDataService {

	protected static final Logger logger = LoggerFactory.getLogger(SynDataService.class);
	
    // xml content为空时的标识
    public static final String EMPTY = "CANYIN_EMPTY";
    
    // xml content为NULL时的标识
    public static final String NULL = "CANYIN_NULL";
    
    /**
     * In milliseconds: 5 * 60 * 1000 = 300000, the Thread.sleep delay before submitTransaction
     * resends a row.
     */
    public static int THREAD_SECONDS = 5 * 60 * 1000;
    
    @Autowired
    private TransactionService transactionService;
    
    /**
     * Source of the unsynced rows and of the row count for both jobs.
     */
    @Autowired
    private DinnerBillMyDao dinnerBillMyDao;
    
    // 存放_transaction对象的阻塞队列
    private static BlockingQueue<Transaction> TRANSACTIONBASKET = new LinkedBlockingQueue<Transaction>();

    // Ids of queued rows still waiting for a final answer
    private static final Set<Integer> SENDINGSET = ConcurrentHashMap.newKeySet();

    // 是否同步数据
    private static volatile boolean ISSYN = false;

    // 多线程同步数据时锁
    private static byte[] LOCK = new byte[0];
    
    /**
     * Monitor held by jobFindMethodQueue while it builds and drains the queue.
     */
    private static byte[] LOCKFINDQUEUE = new byte[0];
    
    /**
     * Monitor held by jobFindDataQueue around a whole batch round.
     */
    private static byte[] LOCKFINDBATCHQUEUE = new byte[0];
    
    /**
     * Sent as synVersionId in every package and stamped onto every transaction sent.
     */
    public static String SYN_VERSION_ID = "1";
    
    /**
     * Set by initSynStatus; it goes into every package and fills in transactions that have no
     * restaurant id.
     */
    public static String RESTID = "";
    
    /**
     * Number of rows put into the queue in the current round; it is reset to 0 before each build.
     */
    private int synQueueSize = 0;
    
    /**
     * Id of the first row queued in the current round; work copies it into every single-row
     * package.
     */
    private int synQueueIndexStart = 0;
    
    /**
     * Id of the last row queued in the current round.
     */
    private int synQueueIndexEnd = 0;
    
    /**
     * Millisecond timestamp taken when a queue round is built; it identifies that round to the
     * server.
     */
    private String synQueueId;
    
    // 同步队列一次最多取100条
    private static final int queueMaxSize = 100;
    
    // 一次同步500条
    private static final int synSizePerTime = 500;
    
    /**
     * 删除cm_transaction表中1天前状态为1或4的记录
     */
    public static void deleteCompleteTransaction() {
        // The DELETE statement is run through DataBaseUtil.insert; rows marked 4 by batchUpdate's
        // cloud-no-data/check-error branch are removed here a day later.
        String sql1 = "DELETE FROM cm_transaction WHERE (status = '1' OR status = '4') AND create_time <= date_sub(now(),interval 1 day);";
        DataBaseUtil.insert(sql1);
    }
    
    /**
     * Turns on ISSYN only when BaseService.isYanshi(restId) is false, restId is non-empty and
     * bindStatus equals the BIND code; nothing here sets it back to false, so an earlier true
     * stays.
     */
    public static void initSynStatus(String restId, String bindStatus) {
    	RESTID = restId;
    	if (!BaseService.isYanshi(restId)) {
	    	if (!StringUtils.isEmpty(RESTID) && BindStatusEnum.BIND.getCode().equals(bindStatus)) {
	    		ISSYN = true;
	    	}
    	}
    	if (ISSYN) {
    		// 已开启同步时，检验触发器是否异常
    		try {
    			// When sync is on but TriggerUtil finds triggers missing, all of them are dropped
    			// and recreated; any exception is printed and goes no further.
    			if (!TriggerUtil.isExistTrigger()) {
    				logger.error("触发器异常");
    				TriggerUtil.deleteAllTrigger();
    				TriggerUtil.createAllTrigger();
    			}
			} catch (Exception e) {
				e.printStackTrace();
			}
    	}
    }

    /**
     * A new queue is built only after the previous one is fully drained, and the method lock plus
     * LOCKFINDQUEUE keep two runs from building it at the same time.
     */
    @Transactional(propagation = Propagation.NOT_SUPPORTED)
    public synchronized void jobFindMethodQueue() {
    	System.out.println("jobFindMethodQueue");
		try {
			synchronized (LOCKFINDQUEUE) {
				if (!ISSYN) {
					System.out.println("不符合同步条件");
				}
		    	// 队列优先处理method
				if (ISSYN && TRANSACTIONBASKET.isEmpty() && SENDINGSET.isEmpty()) {
					// 创建队列
	    			synQueueSize = 0;
	    			// At most queueMaxSize (100) rows per round; the first and last ids in list
	    			// order become the round's index bounds.
	    			List<Transaction> allList = dinnerBillMyDao.getUnSynUploadAndMethodTransaction(queueMaxSize);
	    			if (allList != null && allList.size() > 0) {
	    				// 创建队列
	    				synQueueId = String.valueOf(DateProvider.DEFAULT.getDate().getTime());
		    			for (int i = 0; i < allList.size(); i++) {
		    				try {
		    					Transaction e = allList.get(i);
		    					if (i == 0) {
		    						synQueueIndexStart = e.getId();
		    					}
		    					synQueueIndexEnd = e.getId();
		    					synQueueSize++;
		    					if (!StringUtils.equals(e.getNop(), OperationTypeEnum.UPLOAD.getCode())) {
		    						SENDINGSET.add(e.getId());
		    					}
		    					// The LinkedBlockingQueue is unbounded, so put does not wait here.
		    					TRANSACTIONBASKET.put(e);
		    					System.out.println("队列数量：" + TRANSACTIONBASKET.size());
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
		    			}
	    			}
	    			if (!TRANSACTIONBASKET.isEmpty()) {
	    				try {
	    					// The queue is drained on this same thread, so the job returns only
	    					// after every row's request has been handed to OkHttp.
	    					submitQueueToCloud();
	    				} catch (InterruptedException e) {
	    					e.printStackTrace();
	    				}
	    			}
		    	}
	    	}
		} catch (Exception e1) {
			e1.printStackTrace();
		}
	}
    
    /**
     * 计算下次定时任务的执行时间
     * @return
     */
    private int calNextExeSeconds() {
    	// Returns 300 when sync is off, otherwise 60 inside business hours and 180 outside them.
    	if (!ISSYN) {
    		// 默认5分钟
    		return 300;
    	}
    	// 营业时间1分钟
    	// 非营业时间3分钟
    	if (isBusiTime()) {
    		return 60;
    	} else {
    		return 180;
    	}
    }
    
    /**
     * 是否营业时间
     * @return
     */
    private boolean isBusiTime() {
    	// 午饭 11:00-14:00。晚饭 17:00-20:30
    	Date now = DateProvider.DEFAULT.getDate();
    	String day = DateUtil.DateToString(now, DateStyle.YYYY_MM_DD);
    	String[] busiTime1 = {day + " 11:00:00", day + " 14:00:00"};
    	String[] busiTime2 = {day + " 17:00:00", day + " 20:30:00"};
    	// Both bounds are inclusive (>= and <=); a time outside both windows returns false.
    	if ((now.getTime() >= DateUtil.toDate(busiTime1[0]).getTime()) &&
    			(now.getTime() <= DateUtil.toDate(busiTime1[1]).getTime())) {
    			return true;
    	} else if ((now.getTime() >= DateUtil.toDate(busiTime2[0]).getTime()) &&
    			(now.getTime() <= DateUtil.toDate(busiTime2[1]).getTime())) {
    			return true;
    	}
    	return false;
    }

    @Transactional(propagation = Propagation.NOT_SUPPORTED)
	public void submitQueueToCloud() throws InterruptedException {
    	// Each take runs under LOCK, so rows are handed off one at a time even when several
    	// threads drain. The HTTP send is asynchronous, so this loop does not wait for server
    	// answers.
    	while (!TRANSACTIONBASKET.isEmpty()) {
    		synchronized (LOCK) {
    			Transaction transaction = TRANSACTIONBASKET.take();
    			if (transaction != null) {
					// 提交数据
    				submitTransaction(transaction);
    			}
			}
    	}
	}
    
    /**
     * 提交数据，带有重试机制
     * @param transaction
     */
    @Transactional(readOnly = false)
    public void submitTransaction(Transaction transaction) {
			
    	// On failure the listener sleeps THREAD_SECONDS and calls this method again with the same
    	// row, repeating until the server answers something other than RETRY; the sleep runs on
    	// the OkHttp callback thread.
    	System.out.println("SynConsumer 提交数据！" + transaction.getId());
			
		notifyToSendData(transaction, new HandleResultListener() {
				
			@Override
			public void onSuccess() {
				SENDINGSET.remove(transaction.getId());
					
			}
				
			@Override
			public void onFailure() {
				// 重试
				try {
					// 两次尝试之间,间隔时间 5 分钟
					Thread.sleep(THREAD_SECONDS);
				} catch (Exception ex) {
					ex.printStackTrace();
				}
				submitTransaction(transaction);
			}
		});
    }

    /**
     * <P>需要发送数据时调用</P>
     * @param transactionNo
     * @param handleResultListener
     */
    public void notifyToSendData(Transaction transactionNo, HandleResultListener handleResultListener) {
        // Delegates straight to work with the same listener.
        work(transactionNo, handleResultListener);
    }

    /**
     * @param transaction
     * @param handleResultListener
     */
    public void work(Transaction transaction, HandleResultListener handleResultListener) {
        //通过业务逻辑处理数据
    	DataPackage dataPackage = new DataPackage();
    	// Every single-row package carries the current queue round's size, id bounds and id, not
    	// values specific to the row.
    	dataPackage.setSynQueueSize(synQueueSize);
    	dataPackage.setSynQueueIndexStart(synQueueIndexStart);
    	dataPackage.setSynQueueIndexEnd(synQueueIndexEnd);
    	dataPackage.setSynQueueId(synQueueId);
    	dataPackage.setRestId(RESTID);
    	dataPackage.setSynVersionId(SYN_VERSION_ID);
		// 操作类型：插入或更新
		if (transaction.getNop().equals(OperationTypeEnum.CREATE.getCode()) ||
				transaction.getNop().equals(OperationTypeEnum.UPDATE.getCode())) {
			// Replaces ncontent with a fresh XML snapshot; when the row no longer exists this is
			// null, and the empty-content branch below marks the row ERROR.
			transaction.setNcontent(combineXML(transaction));
		}
		
		if (StringUtils.isEmpty(transaction.getRestId())) {
			transaction.setRestId(RESTID);
			if (transaction.getNop().equals(OperationTypeEnum.CREATE.getCode()) ||
					transaction.getNop().equals(OperationTypeEnum.UPDATE.getCode())) {
				// A CREATE/UPDATE row with no restaurant id gets this marker text in npath as well
				// as RESTID.
				transaction.setNpath("没有保存餐厅ID");
			}
		}
		transaction.setSynVersionId(SYN_VERSION_ID);
		dataPackage.setTransaction(transaction);
		
    	System.out.println("同步开始：" + transaction.getId());

		// 插入、更新和method xml内容为空时，不上传，直接标记为失败
		if ((transaction.getNop().equals(OperationTypeEnum.CREATE.getCode()) ||
				transaction.getNop().equals(OperationTypeEnum.UPDATE.getCode()) ||
				transaction.getNop().equals(OperationTypeEnum.METHOD.getCode()))
				&& StringUtils.isEmpty(transaction.getNcontent())) {
			// Marked ERROR and saved, then reported as success, so this row is never retried.
			System.out.println("如果插入和更新的content是空的话，就不上传了");
			transaction.setStatus(SynResultStatusEnum.ERROR.getCode());
			transactionService.save(transaction);
			handleResultListener.onSuccess();
		} else {
			// UPLOAD 类型不在此发送
			if (!StringUtils.equals(transaction.getNop(), OperationTypeEnum.UPLOAD.getCode())) {
		        OkHttpClient okHttpClient = new OkHttpClient();
		        MediaType contentType = MediaType.parse("application/json; charset=utf-8");
		        // 发送数据
		        RequestBody body = RequestBody.create(contentType, JSON.toJSONString(dataPackage));
		        Request request = new Request.Builder().url(BaseService.syndataIp_method).post(body).build();
		        Call call = okHttpClient.newCall(request);
		        // enqueue returns at once; the callbacks below run later on an OkHttp thread.
		        call.enqueue(new Callback() {
		            public void onResponse(Call call, Response response) throws IOException {
		                final String resultBody = response.body().string();
		                System.out.println(SynResultStatusEnum.getDesc(resultBody));
		                // The raw body is compared with the status codes. SUCCESS and ERROR store
		                // that status; RETRY keeps the old status and triggers a resend; any other
		                // body becomes ERROR with no resend. Every branch increments synVersion by
		                // 1 before saving.
		                if (SynResultStatusEnum.SUCCESS.getCode().equals(resultBody)) {
		                	transaction.setStatus(SynResultStatusEnum.SUCCESS.getCode());
		    				transaction.setSynVersion(transaction.getSynVersion().intValue() + 1);
		    				transactionService.save(transaction);
		        			handleResultListener.onSuccess();
		        		} else if (SynResultStatusEnum.ERROR.getCode().equals(resultBody)) {
		        			transaction.setStatus(SynResultStatusEnum.ERROR.getCode());
		    				transaction.setSynVersion(transaction.getSynVersion().intValue() + 1);
		    				transactionService.save(transaction);
		        			handleResultListener.onSuccess();
		        		} else if (SynResultStatusEnum.RETRY.getCode().equals(resultBody)) {
		        			// 重试
		    				transaction.setSynVersion(transaction.getSynVersion().intValue() + 1);
		    				transactionService.save(transaction);
		        			handleResultListener.onFailure();
		        		} else {
		        			// 其他响应标记为失败，不再重试
		        			transaction.setStatus(SynResultStatusEnum.ERROR.getCode());
		    				transaction.setSynVersion(transaction.getSynVersion().intValue() + 1);
		    				transactionService.save(transaction);
		        			handleResultListener.onSuccess();
		        		}
		            }
		            // A network failure bumps synVersion, saves and resends after the sleep, just
		            // as a RETRY answer does.
		            public void onFailure(Call call, IOException e) {
		            	// 版本号+1 后重试
		            	transaction.setSynVersion(transaction.getSynVersion().intValue() + 1);
		            	transactionService.save(transaction);
		                handleResultListener.onFailure();
		            }
		        });
			}
		}
    }
    
    /**
     * Returns null for DELETE_ID or UPLOAD operations and when no row matches; otherwise it
     * returns one <record> with each column as an element.
     */
    private String combineXML(Transaction transaction) {

    	if (transaction.getNop().equals(OperationTypeEnum.DELETE_ID.getCode()) ||
				transaction.getNop().equals(OperationTypeEnum.UPLOAD.getCode())) {
    		return null;
    	}
    	
        // 转义主键值中的引号和反斜杠
        String nidValue = StringUtils.replace(StringUtils.replace(String.valueOf(transaction.getNidValue()), "\\", "\\\\"), "'", "''");
        String sql = "select * from " + transaction.getNtable()
                + " where " + transaction.getNidKey() + " = '" + nidValue + "'";

        // A null result means no row, which gives null content.
        Map<Object, Object> entity = DataBaseUtil.querySql2(sql);
        if (entity == null) {
            return null;
        }
        StringBuffer sb = new StringBuffer();
        sb.append("<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"no\"?>");
        sb.append("<records>");
        sb.append("<record>");
        for (Object e : entity.keySet()) {
            // Columns left out of cm_branch_material_record: price, buying_price and
            // use_after_count on UPDATE, and use_after_count on CREATE.
            if ("cm_branch_material_record".equals(transaction.getNtable()) &&
	                (transaction.getNop().equals(OperationTypeEnum.UPDATE.getCode()) && ("price".equals(e) || "buying_price".equals(e) || "use_after_count".equals(e))
	                		|| transaction.getNop().equals(OperationTypeEnum.CREATE.getCode()) && "use_after_count".equals(e))
	                ) {
                continue;
            }
            if ("cm_store_material".equals(transaction.getNtable()) && "stock_count".equals(e)) {// 不同步该字段
                continue;
            }
            if ("cm_diner_bill".equals(transaction.getNtable()) && "is_write_member_favorite".equals(e)) {// 不同步该字段
                continue;
            }
            Object value = entity.get(e);
            // A null value becomes NULL and an empty string becomes EMPTY. Other strings are kept
            // as they are, and other types use toString.
            String xmlValue = NULL;
            if (null == value) {
                xmlValue = NULL;
            } else if (value instanceof String) {
                if ("".equals(value)) {
                    xmlValue = EMPTY;
                } else {
                    xmlValue = (String) value;
                }
            } else {
                xmlValue = value.toString();
            }
            sb.append("<" +  e + "><![CDATA[" + xmlValue + "]]></" + e + ">");
        }
        sb.append("</record>");
        sb.append("</records>");
        return sb.toString();
    }
    
    // 同步data数据
    @Transactional(propagation = Propagation.NOT_SUPPORTED)
    public synchronized void jobFindDataQueue() {
		synchronized (LOCKFINDBATCHQUEUE) {
			// synTimes is the count rounded up in blocks of 500: 1234 rows gives 2 + 1 = 3, and 0
			// rows gives 0.
			int allDataSize = getUnSynDataSize();
	    	// 需要同步的次数
	    	int synTimes = allDataSize / synSizePerTime + (allDataSize % synSizePerTime > 0 ? 1 : 0);
	    	
	    	String synQueueId = String.valueOf(DateProvider.DEFAULT.getDate().getTime());
	    	// Only the first 500 rows are sent here (offset 0, so currentTime 0 flags it as start
	    	// data); further rows come only through the success callback below.
	    	List<Transaction> unSyn = dinnerBillMyDao.getUnSynTransaction(0, synSizePerTime);
	    	submitQueueToCloudBatch(unSyn, synQueueId, synTimes, 0, new HandleResultListener() {
				
				@Override
				public void onSuccess() {
					List<Transaction> unSynEx = dinnerBillMyDao.getUnSynExTransaction(synSizePerTime);
					if (unSynEx != null && unSynEx.size() > 0) {
				    	// The follow-up batch passes synTimes and currentTime 1, so the start flag
				    	// (1 != 0) is not set and the last flag is set when synTimes is 2; its
				    	// listeners do nothing.
				    	submitQueueToCloudBatch(unSynEx, synQueueId, synTimes, 1, new HandleResultListener() {
							
							@Override
							public void onSuccess() {
								
							}
							
							@Override
							public void onFailure() {
								
							}
						});
					}
				}
				
				@Override
				public void onFailure() {
					
				}
			});
		}
	}
    
    private int getUnSynDataSize() {
    	// Count of unsynced rows, used only to work out synTimes.
    	return dinnerBillMyDao.getUnSynTransactionSize();
    }

    @Transactional(propagation = Propagation.NOT_SUPPORTED)
	public void submitQueueToCloudBatch(List<Transaction> transactions, String synQueueId, int synTimes, int currentTime, HandleResultListener handleResultListener) {
		// A null or empty list sends nothing and never calls the listener, so no follow-up batch
		// runs.
		if (transactions != null && transactions.size() > 0) {
			// 提交数据
			batchUpdate(transactions, synQueueId, synTimes, currentTime, handleResultListener);
		}
	}

    public void batchUpdate(List<Transaction> transactions, String synQueueId, int synTimes, int currentTime, HandleResultListener handleResultListener) {
		DataBatchPackage dataPackage = new DataBatchPackage();
		dataPackage.setSynQueueSize(transactions.size());
    	// Needs a non-empty list because of get(0); submitQueueToCloudBatch ensures this.
    	dataPackage.setSynQueueIndexStart(transactions.get(0).getId());
    	dataPackage.setSynQueueIndexEnd(transactions.get(transactions.size() - 1).getId());
    	dataPackage.setSynQueueId(synQueueId);
    	dataPackage.setRestId(RESTID);
    	dataPackage.setSynVersionId(SYN_VERSION_ID);
		
		// A single batch of 500 rows or fewer has synTimes 1 and currentTime 0, so it gets both
		// the start and last flags.
		if (currentTime == 0) {
			dataPackage.setIsStartData(TrueFalseEnum.TRUE.getCode());
		}
		if (currentTime == synTimes - 1) {
			dataPackage.setIsLastData(TrueFalseEnum.TRUE.getCode());
		}
		
    	for (Transaction transaction : transactions) {
    		// 操作类型：插入或更新
    		if (transaction.getNop().equals(OperationTypeEnum.CREATE.getCode()) ||
    				transaction.getNop().equals(OperationTypeEnum.UPDATE.getCode())) {
    			transaction.setNcontent(combineXML(transaction));
    		}
    		
    		if (StringUtils.isEmpty(transaction.getRestId())) {
    			transaction.setRestId(RESTID);
    			if (transaction.getNop().equals(OperationTypeEnum.CREATE.getCode()) ||
    					transaction.getNop().equals(OperationTypeEnum.UPDATE.getCode())) {
    				transaction.setNpath("没有保存餐厅ID");
    			}
    		}
    		// Every row is given a version bump and SUCCESS before sending, so the response only
    		// has to mark failures; nothing is saved unless the server answers SUCCESS.
    		transaction.setSynVersion(transaction.getSynVersion().intValue() + 1);
			transaction.setSynVersionId(SYN_VERSION_ID);
			transaction.setStatus(SynResultStatusEnum.SUCCESS.getCode());
    	}
		dataPackage.setTransactions(transactions);
    	
    	System.out.println("data:" + BaseService.syndataIp_data);
        OkHttpClient okHttpClient = new OkHttpClient();
        MediaType contentType = MediaType.parse("application/json; charset=utf-8");
        // 发送数据
        RequestBody body = RequestBody.create(contentType, JSON.toJSONString(dataPackage));
        Request request = new Request.Builder().url(BaseService.syndataIp_data).post(body).build();
        Call call = okHttpClient.newCall(request);
        call.enqueue(new Callback() {
            public void onResponse(Call call, Response response) throws IOException {
                final String resultBody = response.body().string();
                TransactionResult r = null;
                try {
                	r = JSON.parseObject(resultBody, TransactionResult.class);
                } catch (Exception ex) {
                	ex.printStackTrace();
                }
                if (r == null) {
                	handleResultListener.onFailure();
                	return;
                }
            	if (SynResultStatusEnum.SUCCESS.getCode().equals(r.getStatusCode())) {
            		// When not every row succeeded, result[i] is matched to transactions[i] by
            		// position; -3 sets ERROR, any other value keeps SUCCESS, and rows past the
            		// end of the result array stay SUCCESS.
            		if (!TrueFalseEnum.TRUE.getCode().equals(r.getIsAllSuccess())) {
            			int[] sqlResult = r.getResult();
            			for (int i = 0; i < sqlResult.length; i++) {
            				Transaction et = transactions.get(i);
    				        // 结果为 -3 的标记为失败
            				if (sqlResult[i] == -3) {
            					et.setStatus(SynResultStatusEnum.ERROR.getCode());
            				}
            			}
            			transactionService.batchUpdate(transactions);
            		} else {
                    	transactionService.batchUpdate(transactions);
            		}
                	handleResultListener.onSuccess();
            	} else if (SynResultStatusEnum.VERSION_DIFFERENT.getCode().equals(r.getStatusCode())) {
			        // 版本不一致
            		ISSYN = false;
            		// Stops the queue path and moves every pending (status 0) row to status 5.
            		DataBaseUtil.insert("update cm_transaction set status = '5' where status = '0' ;");
					handleResultListener.onFailure();
				} else if (SynResultStatusEnum.CLOUD_NO_DATA.getCode().equals(r.getStatusCode()) ||
						SynResultStatusEnum.CHECK_ERROR.getCode().equals(r.getStatusCode())) {
			        // 云端没数据或校验失败
					ISSYN = false;
        			// Pending rows move to status 4, which deleteCompleteTransaction purges after
        			// one day.
        			DataBaseUtil.insert("update cm_transaction set status = '4' where status = '0' ;");
					handleResultListener.onFailure();
				}
            }
            // Nothing is saved, so the status and version changes made above stay only in memory.
            public void onFailure(Call call, IOException e) {
            	// HTTP请求出错
                handleResultListener.onFailure();
            }
        });
	}
    
}
