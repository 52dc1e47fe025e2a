/*
 * Shows a fading popup of action labels for one ordered dish in a bill, and turns each click into
 * a remote bill call. start loads the layout, shows the popup near the main stage, hands the row,
 * the bill panel, the page and the popup to the loaded controller, then calls refresh to grey out
 * labels that don't apply. Most handlers first ask EmployeeRemoteService for a permission. On
 * success they act at once; on error they open PermissionAuthenticationController, whose callback
 * runs the same action. Server replies arrive in callbacks, so every UI change is posted with
 * Platform.runLater, and each action hides the popup and nulls popup and page, so the popup closes
 * after one use.
 */
package com.zalroren.client.controller;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.zalroren.client.FXMLLoader;
import com.zalroren.client.common.DataCacheManage;
import com.zalroren.client.controller.cantai.BranchTableController2;
import com.zalroren.client.custom.BillDishBox;
import com.zalroren.client.custom.BillOrderedDishList;
import com.zalroren.client.listener.CallBackListener;
import com.zalroren.client.listener.EventClickListener;
import com.zalroren.entity.DinerBill;
import com.zalroren.entity.DinerBillDishe;
import com.zalroren.entity.Dishe;
import com.zalroren.entity.DishesUnit;
import com.zalroren.libUtil.common.BillTypeEnum;
import com.zalroren.libUtil.common.DinnerStatusEnum;
import com.zalroren.libUtil.common.DiscountTypeEnum;
import com.zalroren.libUtil.common.DishesStatusEnum;
import com.zalroren.libUtil.common.UnitTypeEnum;
import com.zalroren.libUtil.util.MapUtil;
import com.zalroren.libUtil.util.ResourceUtil;
import com.zalroren.libUtil.vo.Envelope;
import com.zalroren.libUtil.vo.ServiceResultDone;
import com.velvoza.netty.service.DinnerBillRemoteService;
import com.velvoza.netty.service.EmployeeRemoteService;
import com.velvoza.netty.service.ServiceSendMessageCallBack;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javafx.animation.FadeTransition;
import javafx.application.Platform;
import javafx.event.ActionEvent;
import javafx.event.Event;
import javafx.event.EventHandler;
import javafx.fxml.FXML;
import javafx.scene.control.Label;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.AnchorPane;
import javafx.stage.Popup;
import javafx.util.Duration;

import org.apache.commons.lang3.StringUtils;

public class BillDishBoxOperationButtonController{

    /**
     * Popup holding the page, set by start and again on the loaded controller. It is set to null
     * whenever an action or auto-hide closes it, and every handler calls popup.hide(), which needs
     * it non-null.
     */
    private Popup popup;
    private AnchorPane page;
    /**
     * The ordered-dish row the buttons act on; its getDinerBillDishe supplies the bill id, bdId,
     * status, discount type and dish id used by the actions and by refresh.
     */
    private BillOrderedDishList billOrderedDishList;
    /**
     * The bill panel that owns the row; it supplies the bill type and table id, and it receives
     * updated money totals and pay-box refreshes.
     */
    private BillDishBox billDishBox;

	@FXML
	private Label bill_dish_zengcai;
	@FXML
	private Label bill_dish_huacai;
	@FXML
	private Label bill_dish_zhuantai;
	/**
	 * Besides its style, this label's user data holds a Boolean set by refresh, which
	 * handleChengzhongClickAction reads to decide whether to act.
	 */
	@FXML
	private Label bill_dish_chengzhong;

	
    /**
     * Builds and shows the popup, then wires the controller obtained from the loader; the caller's
     * own instance keeps only popup and page for the auto-hide handler. Throws IOException if the
     * layout can't be loaded, before anything is shown.
     */
    public void start(BillOrderedDishList billOrderedDishList,BillDishBox billDishBox) throws IOException {
    	 FXMLLoader loader = new FXMLLoader();
         loader.setLocation(ResourceUtil.getResourceFxmlByName("BillDishBoxOperationButtonController"));
         page = (AnchorPane) loader.load();
         
         // Starts fully transparent and fades in over 300 ms; the popup is shown while the fade is
         // still running.
         FadeTransition ft = new FadeTransition(Duration.millis(300), page);
         ft.setFromValue(0.0);
         ft.setToValue(1.0);
         ft.play();
         
         popup = new Popup();
         // On auto-hide the page fades out for 300 ms, and the popup is hidden and the fields
         // cleared only when the fade finishes, so the fade stays visible. This handler uses this
         // instance's fields, not the loaded controller's.
         popup.setOnAutoHide(new EventHandler<Event>() { //自动隐藏时触发的方法（点击Popup以外的区域自动消失）
             public void handle(Event event) {
            	 
            	 FadeTransition ft = new FadeTransition(Duration.millis(300), page);
                 ft.setFromValue(1.0);
                 ft.setToValue(0.0);
                 ft.play();
                 
                 ft.setOnFinished(new EventHandler<ActionEvent>() { 
                	  @Override
                	  public void handle(ActionEvent actionevent) {
                		  popup.hide();
                		  // Clearing these fields makes the popup single-use; showing it again
                		  // needs another start call.
                		  page = null;
                		  popup = null;
                	  }
                 });
             }
         });
         
         // Fixed offset from the main stage's top-left corner: a stage at (100, 50) anchors the
         // popup at (440, 200), whatever the position of the clicked row.
         popup.setAnchorX(Main.stage.getX() + 340);
         popup.setAnchorY(Main.stage.getY() + 150);
         // Auto-hide makes a click outside the popup trigger the handler above.
         popup.setAutoHide(true);
         popup.getContent().add(page);
        
         popup.show(Main.stage);

         // The setters must run before refresh, which reads billOrderedDishList and billDishBox
         // and would throw on nulls.
         BillDishBoxOperationButtonController billDishBoxOperationButtonController = loader.getController();
         billDishBoxOperationButtonController.setBillDishBox(billDishBox);
         billDishBoxOperationButtonController.setBillOrderedDishList(billOrderedDishList);
         billDishBoxOperationButtonController.setPage(page);
         billDishBoxOperationButtonController.setPopup(popup);
         billDishBoxOperationButtonController.refresh();
	}
    
    /**
     * Nothing is prepared here; all state arrives later through the setters called in start.
     */
    @FXML
    private void initialize() {

    }
    
    /**
     * Adjusts label styles to the current row and bill. Clearing the style class list drops every
     * class, including any set in the layout, before the single replacement is added.
     */
    public void refresh(){

    	String dishStatus = billOrderedDishList.getDinerBillDishe().getDishesStatus();
    	// Only the style changes here; no handler is detached from the label.
    	if(DishesStatusEnum.SERVED.getCode().equals(dishStatus)){
    		bill_dish_huacai.getStyleClass().clear();
    		bill_dish_huacai.getStyleClass().add("order_huacai_btn_disable");
    	}
    	
    	String billType = billDishBox.getDinerBill().getBillType();
		// Bills whose type matches WAIMAI_BILL get the disabled zhuantai style;
		// handleZhuantaiClickAction applies the same bill-type test before acting.
		if(StringUtils.equals(billType, BillTypeEnum.WAIMAI_BILL.getCode())){
			bill_dish_zhuantai.getStyleClass().clear();
			bill_dish_zhuantai.getStyleClass().add("order_zhuantai_btn_disable");
		}
		
//		判断当前菜品关联的商品单位类型
		Dishe dishe = DataCacheManage.dishMapCache.get(billOrderedDishList.getDinerBillDishe().getDishesId());
		// The dish comes from the dish cache by the row's dish id, and its unit by the dish's unit
		// id. A dish missing from the cache leaves dishe null, and this line throws.
		DishesUnit dishesUnit = DataCacheManage.getDisheUnitById(dishe.getUnitId());
		
    	// Only units of type CHENGZHONG enable the chengzhong label. The Boolean stored as user
    	// data mirrors the style, so the click handler doesn't have to inspect style classes.
    	if(!UnitTypeEnum.CHENGZHONG.getCode().equals(dishesUnit.getUnitType())){
    		bill_dish_chengzhong.getStyleClass().clear();
    		bill_dish_chengzhong.getStyleClass().add("order_chengzhong_btn_disable");
    		bill_dish_chengzhong.setUserData(false);
    	}else{
    		bill_dish_chengzhong.getStyleClass().clear();
    		bill_dish_chengzhong.getStyleClass().add("order_chengzhong_btn");
    		bill_dish_chengzhong.setUserData(true);
    	}
    }

    /**
     * Runs the zengcai action after a permission check. The same action body appears twice, in the
     * authentication callback under onError and directly under onSuccess, so any change must be
     * made in both.
     */
    @FXML
    protected void handleZengDishClickAction(MouseEvent event){
    	
    	//	判断收银员是否有当前功能权限
	    EmployeeRemoteService.isHasPermission("perms[frontdesk_bill_dishZengcai:create]", new ServiceSendMessageCallBack(){	
			@Override
			public void onError(final Object ctx,final Object result) {
				
				// Permission was refused, so a PermissionAuthenticationController is opened for
				// the same permission string; its callBack runs the action body below.
				Platform.runLater(() -> {
					PermissionAuthenticationController permissionAuthenticationController =
    						new PermissionAuthenticationController("perms[frontdesk_bill_dishZengcai:create]", new CallBackListener(){
							@Override
							public void callBack(Object object) {
								Platform.runLater(() -> {
									if(popup == null){
										return;
									}
									//1.清除气泡信息
							    	popup.hide();
							    	popup = null;
							    	page = null;
							    	//2.处理赠菜功能
							    	if(DiscountTypeEnum.GIVE.getCode().equals(billOrderedDishList.getDinerBillDishe().getDiscountType())){
							    		
							    		// The row already carries the GIVE discount type, so
							    		// zengcai is sent with a null reason id and no reason
							    		// dialog is shown.
							    		DinnerBillRemoteService.zengcai(billOrderedDishList.getDinerBillDishe().getBillId(), billOrderedDishList.getDinerBillDishe().getBdId(), null, new ServiceSendMessageCallBack(){
			                    			
			                                @Override
			                                public void onSuccess(Object ctx, Object result, List<?> list, Object data) {
			                                	
			                                	// data holds the updated bill as a map and list
			                                	// holds the changed dish rows. Only the first row is
			                                	// used, so an empty list makes get(0) throw inside
			                                	// the callback.
			                                	final Map dataMap = (Map) data;
			        	        				DinerBill dinerBill = MapUtil.mapToBean(dataMap, DinerBill.class);
			        	        				final List<DinerBillDishe> dinerBillDishes = MapUtil.toClassList(list, DinerBillDishe.class);
			                                	
			                                	Platform.runLater(() ->{
			                                		// Bill totals, the row and the pay box are updated
			                                		// on the FX thread in that order, all from the one
			                                		// server reply.
			                                		billDishBox.setBillMoney(dinerBill);
			                                		billOrderedDishList.refresh(dinerBillDishes.get(0));
			                                		billDishBox.getParentController().refreshPayBox(dinerBill);
			                                	});
			                                }
			                    		});
							    	}else{
								    	// For any other discount type a reason dialog is shown
								    	// modally; its handleOk receives the chosen reason id as a
								    	// String and sends it with zengcai.
								    	BaseController.mainController.showModalMessage(ZengcaiReasonDialogController.start(new EventClickListener(){

											@Override
											public void handleOk(Object o) {
												String reaId = (String) o;
												DinnerBillRemoteService.zengcai(billOrderedDishList.getDinerBillDishe().getBillId(), billOrderedDishList.getDinerBillDishe().getBdId(), reaId, new ServiceSendMessageCallBack(){
				                        			
				                                    @Override
				                                    public void onSuccess(Object ctx, Object result, List<?> list, Object data) {
				                                    	
				                                    	final Map dataMap = (Map) data;
				            	        				DinerBill dinerBill = MapUtil.mapToBean(dataMap, DinerBill.class);
				            	        				final List<DinerBillDishe> dinerBillDishes = MapUtil.toClassList(list, DinerBillDishe.class);
				                                    	
				                                    	Platform.runLater(() ->{
				                                    		billDishBox.setBillMoney(dinerBill);
				                                    		billOrderedDishList.refresh(dinerBillDishes.get(0));
				                                    		billDishBox.getParentController().refreshPayBox(dinerBill);
				                                    	});
				                                    }
				                        		});
											}
								    	}).getRootPane());
							    	}
								});		
							}
				    	});
						// open runs on the FX thread because the whole onError body is posted with
						// Platform.runLater.
						permissionAuthenticationController.open();
					});
			}

			@Override
			public void onSuccess(Object ctx, Object result, List<?> list, Object data) {
				
				// Permission granted: the same steps as the authentication callback above, with
				// the popup closed first, before the server replies.
				Platform.runLater(() -> {

					if(popup == null){
						return;
					}
					//1.清除气泡信息
			    	popup.hide();
			    	popup = null;
			    	page = null;
			    	//2.处理赠菜功能
			    	if(DiscountTypeEnum.GIVE.getCode().equals(billOrderedDishList.getDinerBillDishe().getDiscountType())){
			    		
			    		DinnerBillRemoteService.zengcai(billOrderedDishList.getDinerBillDishe().getBillId(), billOrderedDishList.getDinerBillDishe().getBdId(), null, new ServiceSendMessageCallBack(){
	                			
	                        @Override
	                        public void onSuccess(Object ctx, Object result, List<?> list, Object data) {
	                        	
	                        	final Map dataMap = (Map) data;
	        	        				DinerBill dinerBill = MapUtil.mapToBean(dataMap, DinerBill.class);
	        	        				final List<DinerBillDishe> dinerBillDishes = MapUtil.toClassList(list, DinerBillDishe.class);
	                        	
	                        	Platform.runLater(() ->{
	                        		billDishBox.setBillMoney(dinerBill);
	                        		billOrderedDishList.refresh(dinerBillDishes.get(0));
	                        		billDishBox.getParentController().refreshPayBox(dinerBill);
	                        	});
	                        }
	            		});
			    	}else{
				    	BaseController.mainController.showModalMessage(ZengcaiReasonDialogController.start(new EventClickListener(){

							@Override
							public void handleOk(Object o) {
								String reaId = (String) o;
								DinnerBillRemoteService.zengcai(billOrderedDishList.getDinerBillDishe().getBillId(), billOrderedDishList.getDinerBillDishe().getBdId(), reaId, new ServiceSendMessageCallBack(){
                        			
                                    @Override
                                    public void onSuccess(Object ctx, Object result, List<?> list, Object data) {
                                    	
                                    	final Map dataMap = (Map) data;
                	        				DinerBill dinerBill = MapUtil.mapToBean(dataMap, DinerBill.class);
                	        				final List<DinerBillDishe> dinerBillDishes = MapUtil.toClassList(list, DinerBillDishe.class);
                                    	
                                    	Platform.runLater(() ->{
                                    		billDishBox.setBillMoney(dinerBill);
                                    		billOrderedDishList.refresh(dinerBillDishes.get(0));
                                    		billDishBox.getParentController().refreshPayBox(dinerBill);
                                    	});
                                    }
                        		});
							}
				    	}).getRootPane());
			    	}

				});
			}
    	});
    }

    /**
     * Sends cuicai for the row after the same permission pattern as zengcai. Unlike zengcai, the
     * popup stays open until the server answers, and it is then closed on both success and error.
     */
    @FXML
    protected void handleCuicaiClickAction(MouseEvent event){

    	EmployeeRemoteService.isHasPermission("perms[frontdesk_index_cuicai:create]", new ServiceSendMessageCallBack(){
			@Override
			public void onError(final Object ctx,final Object result) {
				
				Platform.runLater(() -> {
					PermissionAuthenticationController permissionAuthenticationController =
    						new PermissionAuthenticationController("perms[frontdesk_index_cuicai:create]", new CallBackListener(){
							@Override
							public void callBack(Object object) {
								
								Platform.runLater(() -> {
									// No dialog is needed; the row's bill id and bdId are the only
									// inputs.
									DinnerBillRemoteService.cuicai(billOrderedDishList.getDinerBillDishe().getBillId(), billOrderedDishList.getDinerBillDishe().getBdId(), new ServiceSendMessageCallBack(){
		                    			
		    							@Override
		    							public void onSuccess(Object ctx, Object result, List<?> list, Object data) {

		    								// Here the reply is read from the Envelope in result
		    								// rather than from data. Jackson parses its content
		    								// into ServiceResultDone, whose message is toasted and
		    								// whose data is mapped to the refreshed dish row.
		    								final Envelope envelope = (Envelope) result;
		    								ObjectMapper objectMapper = new ObjectMapper();
		    				
		    								try {
		    									final ServiceResultDone serviceResultDone = objectMapper.readValue(envelope.getContent(), ServiceResultDone.class);
		    									Platform.runLater(() -> {

		    										// start shows the server message as a normal toast;
		    										// the error path below uses warning instead.
		    										ToastController.start(serviceResultDone.getMessage());
		    										
		    										// Jackson turns an untyped data field into a
		    										// LinkedHashMap, which is why this cast holds;
		    										// MapUtil then builds the DinerBillDishe from it.
		    										final DinerBillDishe dinerBillDishe = MapUtil.mapToBean((LinkedHashMap)serviceResultDone.getData(), DinerBillDishe.class);
		    										billOrderedDishList.refresh(dinerBillDishe);
		    										
		    										popup.hide();
		    								    	popup = null;
		    								    	page = null;
		    									});
		    								} catch (IOException e) {
		    									e.printStackTrace();
		    								}
		    							}
		    							
		    							@Override
		    							public void onError(Object ctx, Object result) {
		    								
		    								// Errors carry the same envelope format; the message
		    								// is shown as a warning and the row is not refreshed.
		    								final Envelope envelope = (Envelope) result;
		    								ObjectMapper objectMapper = new ObjectMapper();
		    								try {
		    									final ServiceResultDone serviceResultDone = objectMapper.readValue(envelope.getContent(), ServiceResultDone.class);
		    									Platform.runLater(() -> {
		    										ToastController.warning(serviceResultDone.getMessage());
		    										
		    										popup.hide();
		    								    	popup = null;
		    								    	page = null;
		    									});
		    									
		    								} catch (IOException e) {
		    									e.printStackTrace();
		    								}
		    							}
		    						});
								});

							}
				    	});
						permissionAuthenticationController.open();
				  });
			}

			@Override
			public void onSuccess(Object ctx, Object result, List<?> list, Object data) {
				
				// Permission granted: the same cuicai request and reply handling as in the
				// authentication callback above.
				Platform.runLater(() -> {
					DinnerBillRemoteService.cuicai(billOrderedDishList.getDinerBillDishe().getBillId(), billOrderedDishList.getDinerBillDishe().getBdId(), new ServiceSendMessageCallBack(){
            			
						@Override
						public void onSuccess(Object ctx, Object result, List<?> list, Object data) {

							final Envelope envelope = (Envelope) result;
							ObjectMapper objectMapper = new ObjectMapper();
			
							try {
								final ServiceResultDone serviceResultDone = objectMapper.readValue(envelope.getContent(), ServiceResultDone.class);
								Platform.runLater(() -> {

									ToastController.start(serviceResultDone.getMessage());
									
									final DinerBillDishe dinerBillDishe = MapUtil.mapToBean((LinkedHashMap)serviceResultDone.getData(), DinerBillDishe.class);
									billOrderedDishList.refresh(dinerBillDishe);
									
									popup.hide();
							    	popup = null;
							    	page = null;
								});
							} catch (IOException e) {
								e.printStackTrace();
							}
						}
						
						@Override
						public void onError(Object ctx, Object result) {
							
							final Envelope envelope = (Envelope) result;
							ObjectMapper objectMapper = new ObjectMapper();
							try {
								final ServiceResultDone serviceResultDone = objectMapper.readValue(envelope.getContent(), ServiceResultDone.class);
								Platform.runLater(() -> {
									ToastController.warning(serviceResultDone.getMessage());
									
									popup.hide();
							    	popup = null;
							    	page = null;
								});
								
							} catch (IOException e) {
								e.printStackTrace();
							}
						}
					});
				});
			}
		});
    }

    @FXML
    protected void handleHuacaiClickAction(MouseEvent event){

    	// Sends huacai directly, without a permission check. The reply's data is the updated dish
    	// row as a map. The row is refreshed and the popup closed only after the server answers,
    	// and this callback overrides only onSuccess.
    	if(DishesStatusEnum.SERVED.getCode().equals(billOrderedDishList.getDinerBillDishe().getDishesStatus())){
    		return;
    	}
    	DinnerBillRemoteService.huacai(billOrderedDishList.getDinerBillDishe().getBillId(), billOrderedDishList.getDinerBillDishe().getBdId(), new ServiceSendMessageCallBack(){
			
			@Override
			public void onSuccess(Object ctx, Object result, List<?> list, Object data) {
				
				final Map dataMap = (Map) data;
				final DinerBillDishe dinerBillDishe = MapUtil.mapToBean(dataMap, DinerBillDishe.class);
				
				Platform.runLater(new Runnable() {
					@Override
					public void run() {
						billOrderedDishList.refresh(dinerBillDishe);
						
						//1.清除气泡信息
				    	popup.hide();
				    	popup = null;
				    	page = null;
					}
				});
			}
		});
    }
    
    @FXML
    protected void handleTuicaiClickAction(MouseEvent event){
    	
    	// Runs tuicai after the same permission pattern. The popup is closed at once, and
    	// TuicaiReasonDialogController, given the row, collects the inputs.
    	EmployeeRemoteService.isHasPermission("perms[frontdesk_bill_tuicai:create]", new ServiceSendMessageCallBack(){
			@Override
			public void onError(Object ctx,Object result) {
				Platform.runLater(() -> {
					PermissionAuthenticationController permissionAuthenticationController =
    						new PermissionAuthenticationController("perms[frontdesk_bill_tuicai:create]", new CallBackListener(){
							@Override
							public void callBack(Object object) {
								
								Platform.runLater(() -> {
									//1.清除气泡信息
							    	popup.hide();
							    	popup = null;
							    	page = null;
							    	
									BaseController.mainController.showModalMessage(TuicaiReasonDialogController.start(billOrderedDishList, new EventClickListener(){

								    	@Override
								    	public void handleOk(Object o) {
								    		
								    		// handleOk receives a map with reaId, cancelNum and
								    		// isXiaoHao, all passed to tuicai as strings;
								    		// waiterName is always sent as an empty string.
								    		Map<String,String> map = (Map<String, String>) o;
								    		String reaId = map.get("reaId");
								    		String waiterName = "";
								    		String cancelNum = map.get("cancelNum");
								    		String isXiaoHao = map.get("isXiaoHao");
								    		
											DinnerBillRemoteService.tuicai(billOrderedDishList.getDinerBillDishe().getBillId(), billOrderedDishList.getDinerBillDishe().getBdId(),waiterName,cancelNum,reaId,isXiaoHao, new ServiceSendMessageCallBack(){
					                    			
					                                @Override
					                                public void onSuccess(Object ctx, Object result, List<?> list, Object data) {
					                                	
					                                	// The returned dish list is converted but the result
					                                	// is dropped. Instead, the whole ordered list is
					                                	// reloaded through refreshDishOrderedList, with a
					                                	// callback that does nothing.
					                                	final Map dataMap = (Map) data;
					        	        				DinerBill dinerBill = MapUtil.mapToBean(dataMap, DinerBill.class);
					        	        				MapUtil.toClassList(list, DinerBillDishe.class);
					                                	
					                                	Platform.runLater(() ->{

						                            		// Money is set from the returned bill before the
						                            		// list reload is requested and the pay box is
						                            		// refreshed.
						                            		billDishBox.setBillMoney(dinerBill);
						                            		
						                            		billDishBox.refreshDishOrderedList(new CallBackListener(){

																@Override
																public void callBack(Object object) {
																	
																}
						                            			
						                            		});
						                            		
						                            		billDishBox.getParentController().refreshPayBox(dinerBill);
					                                	});
					                                }
					                    		});
								    	}

								    }).getRootPane());
								});
							}
				    	});
						permissionAuthenticationController.open();
					});
			}

			@Override
			public void onSuccess(Object ctx, Object result, List<?> list, Object data) {
				
				// Permission granted: the same steps as the authentication callback above, again
				// closing the popup before the dialog opens.
				Platform.runLater(() -> {
					if(popup == null){
						return;
					}
					//1.清除气泡信息
			    	popup.hide();
			    	popup = null;
			    	page = null;
			    	
					BaseController.mainController.showModalMessage(TuicaiReasonDialogController.start(billOrderedDishList, new EventClickListener(){

				    	@Override
				    	public void handleOk(Object o) {
				    		
				    		Map<String,String> map = (Map<String, String>) o;
				    		String reaId = map.get("reaId");
				    		String waiterName = "";
				    		String cancelNum = map.get("cancelNum");
				    		String isXiaoHao = map.get("isXiaoHao");
				    		
							DinnerBillRemoteService.tuicai(billOrderedDishList.getDinerBillDishe().getBillId(), billOrderedDishList.getDinerBillDishe().getBdId(),waiterName,cancelNum,reaId,isXiaoHao, new ServiceSendMessageCallBack(){
                    			
				                                @Override
				                                public void onSuccess(Object ctx, Object result, List<?> list, Object data) {
				                                	
				                                	final Map dataMap = (Map) data;
				        	        				DinerBill dinerBill = MapUtil.mapToBean(dataMap, DinerBill.class);
				        	        				MapUtil.toClassList(list, DinerBillDishe.class);
				                                	
				                                	Platform.runLater(() ->{

					                            		billDishBox.setBillMoney(dinerBill);
					                            		
					                            		billDishBox.refreshDishOrderedList(new CallBackListener(){

															@Override
															public void callBack(Object object) {
																
															}
					                            			
					                            		});
					                            		
					                            		billDishBox.getParentController().refreshPayBox(dinerBill);
				                                	});
				                                }
				                    		});
				    	}

				    }).getRootPane());
					

				});
			}
    	});
    }
    
    @FXML
    protected void handleZhuantaiClickAction(MouseEvent event){
    	
    	// Opens the table picker for moving this dish, after the same permission pattern. For a
    	// bill whose type matches WAIMAI_BILL nothing happens and the popup stays open, matching
    	// the style refresh gave that label.
    	EmployeeRemoteService.isHasPermission("perms[frontdesk_bill_pop_zhuantai:create]", new ServiceSendMessageCallBack(){

			@Override
			public void onError(final Object ctx, final Object result) {
				Platform.runLater(() -> {
					PermissionAuthenticationController permissionAuthenticationController =
    						new PermissionAuthenticationController("perms[frontdesk_bill_pop_zhuantai:create]", new CallBackListener(){
							@Override
							public void callBack(Object object) {	
								Platform.runLater(() -> {
									String billType = billDishBox.getDinerBill().getBillType();
									if(!StringUtils.equals(billType, BillTypeEnum.WAIMAI_BILL.getCode())){
								    	popup.hide();
								    	popup = null;
								    	page = null;
								    	
								    	// The dish id, bill panel and bill id reach
								    	// BranchTableController2 through static fields, so every
								    	// caller shares them, and they are set before start is
								    	// called. The current bill's table id, the USING status
								    	// code and a title string are passed to start.
								    	BranchTableController2.bdId = billOrderedDishList.getDinerBillDishe().getBdId();
								    	BranchTableController2.billDishBox = billDishBox;
								    	BranchTableController2.billId = billOrderedDishList.getDinerBillDishe().getBillId();
										BaseController.mainController.showModalMessage(BranchTableController2.start("转台", getBillDishBox().getDinerBill().getTabId(), DinnerStatusEnum.USING.getCode()).getRootPane());
									}
								});
						  }
					});
					permissionAuthenticationController.open();
			  });
			}

			@Override
			public void onSuccess(Object ctx, Object result, List<?> list, Object data) {
				// Permission granted: the same bill-type test and hand-off as the authentication
				// callback above.
				Platform.runLater(() -> {
					if(popup == null){
						return;
					}
					String billType = billDishBox.getDinerBill().getBillType();
					if(!StringUtils.equals(billType, BillTypeEnum.WAIMAI_BILL.getCode())){
				    	popup.hide();
				    	popup = null;
				    	page = null;
				    	
				    	BranchTableController2.bdId = billOrderedDishList.getDinerBillDishe().getBdId();
				    	BranchTableController2.billDishBox = billDishBox;
				    	BranchTableController2.billId = billOrderedDishList.getDinerBillDishe().getBillId();
						BaseController.mainController.showModalMessage(BranchTableController2.start("转台", getBillDishBox().getDinerBill().getTabId(), DinnerStatusEnum.USING.getCode()).getRootPane());
					}
				});
			}
    	});
    }
    
    @FXML
    protected void handleChengzhongClickAction(MouseEvent event){
    	
    	// Acts only when refresh stored true as the label's user data; null user data means
    	// refresh never ran, and the click is ignored. The popup closes before
    	// BillDishBoxOperationController opens its own chengzhong view for the same row and bill
    	// panel.
    	if(this.bill_dish_chengzhong.getUserData()!=null && (boolean)this.bill_dish_chengzhong.getUserData()){
    		
    		popup.hide();
    		popup = null;
    		page = null;
    		
			try {

				new BillDishBoxOperationController().startChengzhong(billOrderedDishList, billDishBox);
			} catch (IOException e) {
				// A load failure only prints the stack trace; the popup is already gone by then.
				e.printStackTrace();
			}
    	}
    }

    /**
     * Accessors used by start to hand state to the loaded controller; none of them checks its
     * argument.
     */
    public Popup getPopup() {
        return popup;
    }

    public void setPopup(Popup popup) {
        this.popup = popup;
    }
    
    public AnchorPane getPage() {
		return page;
	}

	public void setPage(AnchorPane page) {
		this.page = page;
	}

	public BillOrderedDishList getBillOrderedDishList() {
		return billOrderedDishList;
	}

	public void setBillOrderedDishList(BillOrderedDishList billOrderedDishList) {
		this.billOrderedDishList = billOrderedDishList;
	}

	public BillDishBox getBillDishBox() {
		return billDishBox;
	}

	public void setBillDishBox(BillDishBox billDishBox) {
		this.billDishBox = billDishBox;
	}
    
}
