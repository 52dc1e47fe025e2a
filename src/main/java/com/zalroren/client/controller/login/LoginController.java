/*
 * JavaFX controller for the start screen. It runs as a login client or, when Constants.clientType
 * selects client-server mode, also starts the local server. In client mode it finds servers on the
 * LAN into the shared ipMap, looks up the restaurant for the chosen IP, logs in through
 * UserRemoteService and fills DataCacheManage before the main screen opens. In server mode
 * serverInitialize starts an elapsed-time display and, after 2 s, load(). load() waits for MySQL,
 * reads the stored branch record into branchRest, shows the bind or unbind view and, for bound
 * branches, starts the transport and HTTP servers, the cloud client, repeating timelines and
 * old-row purges.
 */
package com.zalroren.client.controller.login;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.zalroren.client.ClientBuild;
import com.zalroren.client.common.DataCacheManage;
import com.zalroren.client.controller.BaseController;
import com.zalroren.client.controller.LoadCacheDataDialogController;
import com.zalroren.client.controller.LoadingController;
import com.zalroren.client.controller.Main;
import com.zalroren.client.controller.MainController;
import com.zalroren.client.controller.ToastController;
import com.zalroren.client.controller.WholeKeyboardDialogController;
import com.zalroren.client.controller.server.RepeatOpenController;
import com.zalroren.client.controller.server.UpdateTipController;
import com.zalroren.client.listener.CallBackListener;
import com.zalroren.client.listener.CashierBroadcastListener;
import com.zalroren.client.listener.EventClickListener;
import com.zalroren.client.util.ClientScanning;
import com.zalroren.client.util.ServerUtil;
import com.zalroren.entity.BranchRest;
import com.zalroren.libUtil.common.BindStatusEnum;
import com.zalroren.libUtil.common.ClientTypeEnum;
import com.zalroren.libUtil.common.Constants;
import com.zalroren.libUtil.common.StatusCodeEnum;
import com.zalroren.libUtil.common.TrueFalseEnum;
import com.zalroren.libUtil.config.DateProvider;
import com.zalroren.libUtil.config.ServerBuild;
import com.zalroren.libUtil.util.AppendToFileExample;
import com.zalroren.libUtil.util.BeanUtil;
import com.zalroren.libUtil.util.CommunicationUtil;
import com.zalroren.libUtil.util.DataBaseExportUtil;
import com.zalroren.libUtil.util.DateStyle;
import com.zalroren.libUtil.util.DateUtil;
import com.zalroren.libUtil.util.KTimer;
import com.zalroren.libUtil.util.MysqlUtil;
import com.zalroren.libUtil.util.ResourceUtil;
import com.zalroren.libUtil.util.Scanning;
import com.zalroren.libUtil.util.UpdateUtil;
import com.zalroren.libUtil.util.ZipCompressor;
import com.zalroren.libUtil.vo.Envelope;
import com.zalroren.libUtil.vo.ResultVo;
import com.zalroren.libUtil.vo.ServiceResultDone;
import com.zalroren.service.BaseService;
import com.zalroren.service.BindService;
import com.zalroren.service.BranchMaterialService;
import com.zalroren.service.BranchRestService;
import com.zalroren.service.SynDataService;
import com.velvoza.canyin.sharelogic.service.printer.JobExceptionPrinterService;
import com.velvoza.canyin.sharelogic.util.PriorityExecutor;
import com.velvoza.netty.client.TransportClient;
import com.velvoza.netty.service.BindRemoteService;
import com.velvoza.netty.service.ServiceSendMessageCallBack;
import com.velvoza.netty.service.UserRemoteService;
import com.velvoza.server.netty.restful.HttpServer;
import com.velvoza.server.netty.transport.TransportServer;

import java.awt.Desktop;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.MalformedURLException;
import java.net.SocketException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import javafx.animation.KeyFrame;
import javafx.animation.KeyValue;
import javafx.animation.RotateTransition;
import javafx.animation.Timeline;
import javafx.application.Platform;
import javafx.beans.InvalidationListener;
import javafx.beans.Observable;
import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.collections.FXCollections;
import javafx.event.ActionEvent;
import javafx.event.Event;
import javafx.event.EventHandler;
import javafx.fxml.FXML;
import javafx.fxml.FXMLLoader;
import javafx.scene.Node;
import javafx.scene.control.ChoiceBox;
import javafx.scene.control.Label;
import javafx.scene.control.PasswordField;
import javafx.scene.control.ProgressBar;
import javafx.scene.control.TextField;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyEvent;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.AnchorPane;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.FlowPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.VBox;
import javafx.scene.text.Font;
import javafx.stage.Stage;
import javafx.stage.WindowEvent;
import javafx.util.Duration;

import org.apache.commons.lang3.StringUtils;
import org.nesty.fie.HttpStaticFileServer;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class LoginController extends BaseController {
	protected final static Logger logger = LoggerFactory.getLogger(LoginController.class);

	/**
	 * Used by start() as the resource name of the FXML layout, so it must match the layout file
	 * name that ResourceUtil resolves.
	 */
	public static String TAG = "LoginController";

	@FXML
	private TextField user_name;
	@FXML
	private PasswordField password;
	@FXML
	private BorderPane root_pane;
	@FXML
	private ProgressBar process_bar;
	@FXML
	private Label process_bar_label;

	@FXML
	private VBox help_vbox;
	@FXML
	private VBox server_vbox;
	@FXML
	private VBox server_opened_vbox;
	
	@FXML
	private Label opened_version_desc;

	@FXML
	private HBox top_function_hbox;
	@FXML
	private VBox logo_image;

	@FXML
	private TextField bind_mobile;
	@FXML
	private PasswordField bind_password;
	@FXML
	private Label shuaxin_btn;
	@FXML
	private ChoiceBox<String> ip_choicebox;
	/**
	 * Used as an insertion-ordered set: key and value are both the IP, so a server found twice
	 * appears once and mapToList keeps discovery order. searchIp replaces it with a new map on
	 * every scan, and the ping callback writes to it from a worker thread.
	 */
	public static Map<String, String> ipMap = new LinkedHashMap<String, String>();
	@FXML
	private TextField ip_text;
	@FXML
	private Label ip_ok;

	@FXML
	private Label rest_name_label;
	@FXML
	private Label rest_name_label2;
	@FXML
	private Label version_label;
	@FXML
	private ImageView vip_image;
	@FXML
	private Label daiqi_tip;
	@FXML
	private VBox vip_type_shiyong_box;
	@FXML
	private VBox vip_type_vip_box;

	@FXML
	private AnchorPane shouyin_st;
	@FXML
	private AnchorPane cloud_st;
	@FXML
	private AnchorPane wx_st;
	@FXML
	private AnchorPane emenu_st;
	@FXML
	private AnchorPane order_st;
	@FXML
	private AnchorPane kit_st;
	@FXML
	private AnchorPane yanshi_st;

	@FXML
	private ImageView ad_image;
	
	@FXML
	private ImageView ad_image1;

	@FXML
	private VBox ad_vbox;
	
	@FXML
	private ImageView kefu_image;
	@FXML
	private VBox yanshi_st_login;
	@FXML
	private VBox yanshi_st_bind;
	@FXML
	private VBox yanshi_st_tip;
	@FXML
	private Label yanshi_st_tip_label;

	@FXML
	private Label tel_label;
	
	@FXML
	private VBox tab_caipu;
	@FXML
	private VBox tab_diancaibao;
	@FXML
	private VBox tab_weixincanting;
	@FXML
	private VBox tab_houchu;

	/**
	 * The services below are fetched from BeanUtil only when first needed. branchRest stays null
	 * until load() reads it, and handReBindAction, startBindView and chuliMaterialData dereference
	 * it without a null check.
	 */
	private SynDataService synDataService;
	private BindService bindService;
	private BranchMaterialService branchMaterialService;
	private BranchRest branchRest;

	/**
	 * Bytes received so far by downloadZip, reset to 0 at the start of each download. It is
	 * written on the download thread and read by the progress updates queued to the FX thread.
	 */
	public double totalDownloadLen = 0;

	/**
	 * Reuses the existing controller if there is one: initialize() is run again on it, and the
	 * FXML is not reloaded. Otherwise it loads the layout, makes it the main content and stores
	 * the controller. On IOException only the stack trace is printed and the method returns null,
	 * because getController() on a loader that never finished loading has no controller.
	 */
	public static BaseController start() {
		if (loginController != null) {

			loginController.initialize();
			return loginController;
		}
		FXMLLoader loader = new FXMLLoader();
		loader.setLocation(ResourceUtil.getResourceFxmlByName(TAG));
		try {
			BorderPane scene = (BorderPane) loader.load();
			Main.setContent(scene);
			loginController = loader.getController();
			// Scanning.times is set to 1 only on the first load, not on the reuse path above.
			Scanning.times = 1;
		} catch (IOException e) {
			e.printStackTrace();
		}
		return (BaseController) loader.getController();
	}

	/**
	 * Elapsed-time counter shown in start_desc while the server starts or binds. It is created by
	 * serverInitialize and handleBindAction, and load() and startUnBindView stop it, so those two
	 * must run after one of the creators.
	 */
	private KTimer ktimer;

	/**
	 * Also re-run by start() on reuse, so it must tolerate running more than once. Each run adds
	 * another selection listener to ip_choicebox and queues another searchIp.
	 */
	@Override
	@FXML
	public void initialize() {

		// In client-server mode MysqlUtil.isOpenServer() decides what is shown. If the server is
		// already running, only its version is shown. Otherwise the server panel is shown and
		// serverInitialize starts the startup sequence.
		if (StringUtils.equals(Constants.clientType, ClientTypeEnum.CLIENT_SERVER.getCode())) {
			if(MysqlUtil.isOpenServer()) {
				this.server_opened_vbox.setVisible(true);
				this.server_vbox.setVisible(false);
				this.opened_version_desc.setText("V"+ServerBuild.version);
				this.version_desc.setText("V"+ServerBuild.version);
			}else {
				this.server_opened_vbox.setVisible(false);
				this.server_vbox.setVisible(true);
				serverInitialize();
			}

		} else if (StringUtils.equals(Constants.clientType, ClientTypeEnum.CLIENT.getCode())) {

			this.server_opened_vbox.setVisible(false);
			this.server_vbox.setVisible(false);
			this.version_desc.setText("V"+ServerBuild.version);
			this.help_vbox.setVisible(false);

		}

		// cloudType 2 gets a different logo, version text and centre background, and the promotion
		// tabs and ad images are hidden. Any other value keeps the default layout and sets only
		// the version text.
		if (BaseService.cloudType == 2) {

			this.logo_image.getStyleClass().clear();
			this.logo_image.getStyleClass().add("login_loogo_xl_bg");

			this.version_label.setText("星辰平台V"+ClientBuild.version);

			this.shouyin_st.getStyleClass().clear();
			this.shouyin_st.getStyleClass().add("center_xl_bg");

			this.tab_caipu.setVisible(false);
			this.tab_diancaibao.setVisible(false);
			this.tab_weixincanting.setVisible(false);
			this.tab_houchu.setVisible(false);
			
			this.ad_image1.setVisible(false);
			
			this.ad_vbox.setVisible(false);
			
		}else{
			this.version_label.setText("示例店PRO版 V"+ClientBuild.version);
		}

		// Hides every tab pane and then shows shouyin_st as the default.
		this.setTabShowFalse();
		this.shouyin_st.setVisible(true);

		this.ip_ok.setVisible(false);

		// The selected index is -1 whenever the choice box has no selection, for example after its
		// items are replaced, so only real indexes are handled. A pick copies the IP into ip_text
		// and looks up the restaurant; findRestInfoByIp ignores the placeholder item itself.
		this.ip_choicebox.getSelectionModel().selectedIndexProperty().addListener(new ChangeListener<Number>() {
			@Override
			public void changed(ObservableValue ov, Number value, Number new_value) {
				if (new_value.intValue() >= 0) {
					System.out.println("selectedIndexProperty" + new_value.intValue());
					String name=ip_choicebox.getItems().get((Integer) new_value);
					ip_text.setText(name);
					findRestInfoByIp(name); 
				}

			}
		});

		// A JavaFX Image whose load fails reports width 0 instead of throwing, so the width check
		// keeps the layout's default picture in that case.
		Image adImage = readAdImageFile();
		if (adImage != null && adImage.getWidth() > 0)
			this.ad_image.setImage(adImage);
		
		// An optional oem folder under the install path overrides branding. logo.png replaces
		// kefu_image, scaled to fit 400x400 keeping its ratio, and the text of tel.txt replaces
		// tel_label. Each file is applied only if it exists.
		String oemFilePath = ResourceUtil.getInstallPath() + File.separator + "oem";
		File oemFile=new File(oemFilePath);
		if(oemFile.exists()) {
			File oemLogoFile=new File(oemFilePath+File.separator+"logo.png");
			if(oemLogoFile.exists()) {
				Image oemLogoImage;
				try {
					oemLogoImage = new Image(oemLogoFile.toURI().toURL().toString(), 400, 400, true, true);
					this.kefu_image.setImage(oemLogoImage);
				} catch (MalformedURLException e) {
					e.printStackTrace();
				}
				
			}
			File oemTxtFile=new File(oemFilePath+File.separator+"tel.txt");
			if(oemTxtFile.exists()) {
				String tel=ServerUtil.readTxtFile(oemTxtFile);
				this.tel_label.setText(tel);
			}
		}
		// The first scan is queued through PriorityExecutor and then runLater, so it runs on the
		// FX thread after initialize has returned. Any exception is only written to the log file
		// through AppendToFileExample.
		PriorityExecutor.exec(new Runnable() {
			@Override
			public void run() {
				Platform.runLater(new Runnable() {
					@Override
					public void run() {
						try {
							searchIp();
						}catch(Exception e) {
							AppendToFileExample.write("searchIp:"+e.getMessage());
						}
					}
				});
			}
		});
	}
	private static String shouyin_appname = "zalroren_pro_client";

	/**
	 * Requests a remote picture scaled to fit 290x290 with its ratio kept and smoothing on. Any
	 * exception yields null, and the caller then keeps the default image.
	 */
	private Image readAdImageFile() {

		Image image = null;
		try {

			image = new Image("http://cdn.vendor.example/ad.png", 290, 290, true, true);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return image;
	}

	/**
	 * Replaced by a new transition on every scan; stopShuaxinRoate stops whichever one is current.
	 */
	RotateTransition rotateTransition = null;

	/**
	 * Spins the refresh label by 360 * 20 = 7200 degrees over 10000 ms, which is 20 turns in 10 s,
	 * for one cycle. The spin therefore ends by itself after 10 s even if the scan has not
	 * reported completion.
	 */
	private void startShuaxinRoate() {

		rotateTransition = new RotateTransition(Duration.millis(10000), this.shuaxin_btn);
		rotateTransition.setByAngle(360 * 20);
		rotateTransition.setCycleCount(1);
		rotateTransition.play();

	}

	/**
	 * Hides the old result mark first, so the mark shown afterwards comes only from the new scan.
	 */
	@FXML
	protected void handleShuaxinPressAction(MouseEvent event) {

		Platform.runLater(new Runnable() {

			@Override
			public void run() {

				ip_ok.setVisible(false);
				searchIp();
			}
		});

	}

	/**
	 * Called when the ping scan finishes. It shows the failure mark only if nothing was found;
	 * otherwise the mark already set by setIpStatus stays.
	 */
	private void stopShuaxinRoate() {

		rotateTransition.stop();

		if (ipMap == null || ipMap.size() == 0) {

			this.ip_ok.setVisible(true);
			this.ip_ok.getStyleClass().clear();
			this.ip_ok.getStyleClass().add("login_x_bg");
		}
	}

	/**
	 * Shows login_x_bg when no server IP is known and login_bg otherwise. The mark is always made
	 * visible.
	 */
	private void setIpStatus() {
		if (ipMap == null || ipMap.size() == 0) {

			this.ip_ok.setVisible(true);
			this.ip_ok.getStyleClass().clear();
			this.ip_ok.getStyleClass().add("login_x_bg");
		} else {

			this.ip_ok.setVisible(true);
			this.ip_ok.getStyleClass().clear();
			this.ip_ok.getStyleClass().add("login_bg");
		}
	}

	/**
	 * Uses java.util.Timer: the first run is after 20000 ms, then every 30000 ms. It rescans only
	 * while ipMap is empty, and the rescan itself is queued to the FX thread. Each call schedules
	 * one more timer. load() calls this when the isOpenMetuanTakeout flag is on.
	 */
	public void dingshi() {

		Timer timer = new Timer();
		timer.scheduleAtFixedRate(new TimerTask() {

			@Override
			public void run() {

				if (ipMap == null || ipMap.size() == 0) {

					Platform.runLater(new Runnable() {

						@Override
						public void run() {

							searchIp();
						}
					});
				}
			}
		}, 20000, 30000);
	}

	/**
	 * IP whose restaurant info was already requested in the current scan. Null means the first IP
	 * the ping scan finds should trigger findRestInfoByIp.
	 */
	private String currentIp = null;

	/**
	 * Order matters: the tab and state are reset, a fresh ipMap is created, the spinner starts and
	 * the placeholder is shown. The last used IP is then tried synchronously, and only after that
	 * does the background ping scan start. Results from both paths are merged in ipMap.
	 */
	public void searchIp() {

		this.setTabShowFalse();
		this.shouyin_st.setVisible(true);

		this.currentIp = null;

		ipMap = new LinkedHashMap<String, String>();
		this.startShuaxinRoate();

		this.ip_choicebox.setItems(FXCollections.observableArrayList("获取IP地址中..."));
		this.ip_choicebox.setValue("获取IP地址中...");

		this.ip_text.setText("获取IP地址中...");

		// ServerUtil.writeIp(ip) is called after a successful login, and getLastIp is checked
		// first here so a known server can be selected before the network scan finishes.
		String lastIp = ServerUtil.getLastIp();
		if (!StringUtils.isEmpty(lastIp)) {
			// Blocks the calling thread for up to 2000 ms. A server that answers becomes the first
			// list entry and currentIp, so later ping results only extend the list. Selecting
			// index 0 goes through the selection listener from initialize whenever the selected
			// index changes.
			BranchRest branchRest = BindRemoteService.findRestInfo(lastIp, 2000);
			if (branchRest != null) {
				ipMap.put(lastIp, lastIp);
				this.ip_choicebox.setItems(FXCollections.observableArrayList(this.mapToList()));
				this.currentIp = lastIp;

				this.ip_choicebox.getSelectionModel().select(0);
				this.ip_text.setText(this.ip_choicebox.getSelectionModel().getSelectedItem());
			}
			// Runs whether or not the lookup answered, so an unreachable last IP shows the failure
			// mark until the scan finds something.
			setIpStatus();
		}

		new Thread(new Runnable() {

			@Override
			public void run() {

				try {
					

					// ClientScanning.getPing takes two callbacks: the first is called with each IP
					// found, the second when the scan ends. Both are called off the FX thread, so
					// every UI change is sent through runLater.
					ClientScanning.getPing(new CallBackListener() {
						@Override
						public void callBack(Object object) {
							if (object != null) {

								String ip = (String) object;
								// Written on the scan thread before the UI update is queued, so
								// the list rebuilt in runLater already contains this IP.
								ipMap.put(ip, ip);
								Platform.runLater(new Runnable() {

									@Override
									public void run() {
										
										ip_choicebox.setItems(FXCollections.observableArrayList(mapToList()));
										ip_choicebox.getSelectionModel().select(0);
										ip_text.setText(ip_choicebox.getSelectionModel().getSelectedItem());
										setIpStatus();
										// Only the first IP of a scan triggers a lookup, and only
										// when the last-IP check did not answer. Later IPs just
										// extend the list while index 0 stays selected.
										if (currentIp == null) {
											findRestInfoByIp(ip);
											currentIp=ip;
										}
									}
								});

							}
						}
					}, new CallBackListener() {
						@Override
						public void callBack(Object object) {
							Platform.runLater(new Runnable() {

								@Override
								public void run() {
									stopShuaxinRoate();
								}
							});
						};

					});
				} catch (SocketException e) {
					e.printStackTrace();
					AppendToFileExample.write("SocketException:"+e.getMessage());
				}
			}
		}).start();
	}

	/**
	 * Returns the ipMap keys in insertion order, dropping empty strings. The result is never null:
	 * a null map gives an empty list.
	 */
	private List mapToList() {
		List<String> ips = new ArrayList<String>();
		if (ipMap != null) {
			for (String e : ipMap.keySet()) {
				if (!StringUtils.isEmpty(e)) {
					ips.add(e);
				}
			}
			return ips;
		}

		return ips;
	}

	/**
	 * Ignores the placeholder and empty input. It shows the ok mark before the lookup, so the mark
	 * stays ok even if the lookup returns null. The lookup blocks for up to
	 * CommunicationUtil.CONNECTION_TIMEOUT. On success the transport client is pointed at the IP,
	 * and the restaurant labels, prefilled user name, licence boxes and tip dialog are set on the
	 * FX thread.
	 */
	private void findRestInfoByIp(String ip) {
		System.out.println("findRestInfoByIp:" + ip);
		if("获取IP地址中...".equals(ip))return;
		
		if (StringUtils.isEmpty(ip))
			return;

		this.ip_choicebox.setValue(ip);
		this.ip_text.setText(ip);

		this.ip_ok.setVisible(true);
		this.ip_ok.getStyleClass().clear();
		this.ip_ok.getStyleClass().add("login_ok_bg");

		BranchRest branchRest = BindRemoteService.findRestInfo(ip, CommunicationUtil.CONNECTION_TIMEOUT);

		if (branchRest != null) {
			// The static serverIp is assigned before the transport client is created and selected
			// for the same IP.
			TransportClient.serverIp = ip;
			TransportClient.initTransportClient(ip);
			TransportClient.setTransportClient(ip);
			Platform.runLater(new Runnable() {

				@Override
				public void run() {
					rest_name_label.setText(branchRest.getRestName() + "-" + branchRest.getBranchRestName());
					rest_name_label2.setText(branchRest.getRestName() + "-" + branchRest.getBranchRestName());

					// The restaurant whose id equals DataCacheManage.yanshi_restId gets "01" in
					// both the user name and password fields and the yanshi panel with its login
					// part shown. Any other restaurant only gets its login user name prefilled,
					// and the password stays empty.
					if (branchRest.getRestId().equals(DataCacheManage.yanshi_restId)) {
						user_name.setText("01");
						password.setText("01");

						yanshi_st.setVisible(true);
						yanshi_st_login.setVisible(true);
						yanshi_st_bind.setVisible(false);
						yanshi_st_tip.setVisible(false);
					} else {
						user_name.setText(branchRest.getLoginUsername());
						
					}
					// When isTrial holds the TRUE code, the trial box is shown with the end day
					// from getEndDay in its text. Any other value shows the paid box.
					if (TrueFalseEnum.TRUE.getCode().equals(branchRest.getIsTrial())) {

						vip_type_shiyong_box.setVisible(true);
						vip_type_vip_box.setVisible(false);

						daiqi_tip.setText("您使用的是试用版本，该版本将于" + branchRest.getEndDay() + "到期，请购买正式版");
					} else {
						vip_type_vip_box.setVisible(true);
						vip_type_shiyong_box.setVisible(false);
					}

					try {
						LoginSoftTipController.start();
					} catch (IOException e) {

						e.printStackTrace();
					}

				}
			});

		}
	}

	/**
	 * Copies in 8192-byte chunks until read returns -1, then closes both streams. The caller hands
	 * over ownership of ins and must not read from it afterwards.
	 */
	public void inputstreamtofile(InputStream ins, File file) throws IOException {
		OutputStream os = new FileOutputStream(file);
		int bytesRead = 0;
		byte[] buffer = new byte[8192];
		while ((bytesRead = ins.read(buffer, 0, 8192)) != -1) {
			os.write(buffer, 0, bytesRead);
		}
		os.close();
		ins.close();
	}

	/**
	 * Also called with a null event from the Enter key and the keyboard callback, so the event
	 * must not be used. Checks run in order (user name, password, server IP) and the first failure
	 * shows a toast and returns. The remote login then runs on a new thread.
	 */
	@FXML
	protected void handlerLoginAction(MouseEvent event) {

		final String userName = user_name.getText().trim();
		final String password = this.password.getText().trim();

		if (userName == null || userName.isEmpty()) {

			ToastController.start("请填写用户名!");
			return;
		}

		if (password == null || password.isEmpty()) {

			ToastController.start("请填密码!");
			return;
		}

		final String ip = ip_text.getText();

		// The placeholder text means no scan result has been chosen yet, so it is rejected like an
		// empty IP.
		if (StringUtils.isEmpty(ip) || "获取IP地址中...".equals(ip)) {

			ToastController.start("请选择服务器!");
			return;
		}

		LoadingController.start("加载中..." + ip);

		final String userName_f = userName;
		final String password_f = password;

		WholeKeyboardDialogController.hide();

		new Thread(new Runnable() {

			@Override
			public void run() {
				// serverIp is set before login so that UserRemoteService talks to the server
				// chosen in the form, which may differ from one picked earlier.
				TransportClient.serverIp = ip;

				UserRemoteService.login(userName_f, password_f, new ServiceSendMessageCallBack() {

					@Override
					public void onSuccess(Object ctx, Object result, List<?> list, Object data) {
						
						// The success payload is a string map. An isLogin equal to the FALSE code
						// means bad credentials; any other value is treated as a successful login.
						Map<String, String> loginResult = (Map<String, String>) data;

						String isLogin = loginResult.get("isLogin");

						if (TrueFalseEnum.FALSE.getCode().equals(isLogin)) {
							ToastController.start("用户名或者密码错误!");

						} else {
							// Storing the IP here is what lets the next searchIp try this server
							// first.
							ServerUtil.writeIp(ip);
							
							TransportClient.getInstance().setBroadcastListener(new CashierBroadcastListener());

							// branchRestId must be a decimal string. A missing key makes
							// Integer.valueOf throw on this callback thread, and the cache fields
							// below are then not filled.
							DataCacheManage.branchRestId = Integer.valueOf(loginResult.get("branchRestId"));

							DataCacheManage.restId = loginResult.get("restId");
							DataCacheManage.loginEmpId = loginResult.get("loginEmpId");
							DataCacheManage.loginEmpName = loginResult.get("loginEmpName");
							DataCacheManage.branchRestName = loginResult.get("branchRestName");
							DataCacheManage.bindStatus = loginResult.get("bindStatus");

							DataCacheManage.isOpenMetuanTakeout = loginResult.get("isOpenMetuanTakeout");
							DataCacheManage.isOpenBaiduTakeout = loginResult.get("isOpenBaiduTakeout");
							DataCacheManage.isOpenEleTakeout = loginResult.get("isOpenEleTakeout");
							DataCacheManage.isAutoReceive = loginResult.get("isAutoReceive");

							// The terminal id is read from the transport client only after login
							// has succeeded.
							DataCacheManage.terminalId = TransportClient.getInstance().getTerminalId();

							// The dialog is kept in DataCacheManage so other code can report
							// loading progress. Its OK handler opens the main screen on the FX
							// thread, so the login screen stays until loading is confirmed.
							DataCacheManage.loadCacheDataDialogController = new LoadCacheDataDialogController().start(
									10, "加载基础信息", new EventClickListener() {
										@Override
										public void handleOk(Object actionevent) {
											Platform.runLater(() -> {
												MainController.start();
											});

										}
									});

							// Runs on the callback thread after the dialog is created and before
							// the dialog is shown.
							DataCacheManage.initTableAreaCache();

							Platform.runLater(new Runnable() {

								@Override
								public void run() {
									showModalMessage(DataCacheManage.loadCacheDataDialogController.getRootPane());
									
								}
								
							});
						}
					}

				});
			}
		}).start();

	}

	/**
	 * Tab nodes carry ids "1" to "6", each mapped to one pane. Any other id leaves every pane
	 * hidden, because setTabShowFalse has already run.
	 */
	@FXML
	protected void handleTabClickAction(MouseEvent event) {

		Node node = (Node) event.getSource();
		String id = node.getId();
		this.setTabShowFalse();
		if ("1".equals(id)) {

			this.shouyin_st.setVisible(true);
		} else if ("2".equals(id)) {

			this.cloud_st.setVisible(true);
		} else if ("3".equals(id)) {

			this.wx_st.setVisible(true);
		} else if ("4".equals(id)) {

			this.emenu_st.setVisible(true);
		} else if ("5".equals(id)) {

			this.order_st.setVisible(true);
		} else if ("6".equals(id)) {

			this.kit_st.setVisible(true);
		} 

	}

	/**
	 * Also hides yanshi_st, which no tab id shows again; only findRestInfoByIp makes it visible
	 * for the demo restaurant.
	 */
	private void setTabShowFalse() {

		this.shouyin_st.setVisible(false);
		this.cloud_st.setVisible(false);
		this.wx_st.setVisible(false);
		this.emenu_st.setVisible(false);
		this.order_st.setVisible(false);
		this.kit_st.setVisible(false);

		this.yanshi_st.setVisible(false);
	}

	/**
	 * May be called from any thread: the map is updated at once and the list and text changes are
	 * queued to the FX thread.
	 */
	public void setIp(String ip) {
		ipMap.put(ip, ip);
		Platform.runLater(new Runnable() {

			@Override
			public void run() {

				ip_choicebox.setItems(FXCollections.observableArrayList(mapToList()));
				ip_choicebox.setValue(ip);
				ip_text.setText(ip);
			}
		});

	}

	/**
	 * Forwards a synthetic MOUSE_CLICKED event to the choice box, so a click on the surrounding
	 * label acts on the box.
	 */
	@FXML
	protected void handleIpClick(MouseEvent event) {

		this.ip_choicebox.fireEvent(new Event(MouseEvent.MOUSE_CLICKED));

	}

	@FXML
	protected void handlePasswordKeyUpAction(KeyEvent event) {
		if (KeyCode.ENTER.equals(event.getCode())) {

			this.handlerLoginAction(null);
		}
	}

	/**
	 * The clicked node must be a TextField; PasswordField qualifies because it extends TextField.
	 * The on-screen keyboard's confirm callback submits the login.
	 */
	@FXML
	protected void handleTextFouscAction(MouseEvent event) {
		try {
			WholeKeyboardDialogController.start(event, (TextField)event.getSource(),new CallBackListener() {
				@Override
				public void callBack(Object object) {
					handlerLoginAction(null);
				}
			});
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	/**
	 * Same keyboard binding for the bind code field, but its confirm callback calls
	 * handleBindAction, the bind-code flow, not handlerBindAction.
	 */
	@FXML
	protected void handleBindCodeTextFouscAction(MouseEvent event) {
		try {
			
			WholeKeyboardDialogController.start(event, (TextField)event.getSource(),new CallBackListener() {
				@Override
				public void callBack(Object object) {
					handleBindAction(null);
				}
			});
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	/**
	 * Opens the page in the default browser. Only a URISyntaxException is caught here; an
	 * IOException from Desktop.browse goes to the caller.
	 */
	@FXML
	protected void handlerCloudAction(MouseEvent event) throws IOException {

		URI uri;
		try {
			uri = new URI("http://ht.vendor.example");
			Desktop.getDesktop().browse(uri);
		} catch (URISyntaxException e) {

			e.printStackTrace();
		}

	}

	/**
	 * Opens the page in the default browser, handling exceptions in the same way as
	 * handlerCloudAction.
	 */
	@FXML
	protected void handlerDownLoadEmenuAction(MouseEvent event) throws IOException {

		URI uri;
		try {
			uri = new URI("http://www.vendor.example");
			Desktop.getDesktop().browse(uri);
		} catch (URISyntaxException e) {

			e.printStackTrace();
		}

	}

	/**
	 * Opens the same address as handlerDownLoadEmenuAction in the default browser.
	 */
	@FXML
	protected void handlerKitAction(MouseEvent event) throws IOException {

		URI uri;
		try {
			uri = new URI("http://www.vendor.example");
			Desktop.getDesktop().browse(uri);
		} catch (URISyntaxException e) {

			e.printStackTrace();
		}
	}

	/**
	 * Firing WINDOW_CLOSE_REQUEST lets the stage's close handlers run before System.exit(0) ends
	 * the process, whatever those handlers do.
	 */
	@FXML
	protected void handleCloseAction(MouseEvent event) {
		Event.fireEvent(Main.stage, new WindowEvent(Main.stage, WindowEvent.WINDOW_CLOSE_REQUEST));
		System.exit(0);
	}

	/**
	 * setImplicitExit(false) keeps the JavaFX runtime alive while the window is minimised or
	 * hidden.
	 */
	@FXML
	protected void handleMinAction(MouseEvent event) {
		Platform.setImplicitExit(false);
		Main.stage.setIconified(true);
	}

	@FXML
	protected void handleRegisterAction(MouseEvent event) {
		try {
			BindIntroController.start();
		} catch (IOException e1) {
			e1.printStackTrace();
		}
	}

	/**
	 * Switches the demo panel from its login part to the mobile-bind form.
	 */
	@FXML
	private void handCloudBindAction(MouseEvent event) {

		yanshi_st_login.setVisible(false);
		yanshi_st_bind.setVisible(true);
		yanshi_st_tip.setVisible(false);
	}

	@FXML
	private void handRuheBindAction(MouseEvent event) {

		try {
			BindIntroController.start();
		} catch (IOException e1) {
			e1.printStackTrace();
		}
	}

	/**
	 * Enter in the cloud password field starts the mobile-and-password bind, handlerBindAction,
	 * not the bind-code flow.
	 */
	@FXML
	protected void handleCloudPasswordKeyUpAction(KeyEvent event) {
		if (KeyCode.ENTER.equals(event.getCode())) {

			this.handlerBindAction(null);
		}

	}

	/**
	 * Binds in two remote steps. bindByMobile returns a bind code in data, which is passed to
	 * bindByBindCode. A three-step dialog reports progress. On success the mobile and password are
	 * copied into the login fields, servers are rescanned and serverController is refreshed. Only
	 * errors from the first step are handled.
	 */
	@FXML
	private void handlerBindAction(MouseEvent event) {
		String mobile = this.bind_mobile.getText();

		String password_txt = this.bind_password.getText();

		if (mobile == null || mobile.isEmpty()) {

			ToastController.start("请填写手机号!");
			return;
		}

		if (password_txt == null || password_txt.isEmpty()) {

			ToastController.start("请填密码!");
			return;
		}
		
		WholeKeyboardDialogController.hide();
		
		LoadCacheDataDialogController loadCacheDataDialogController = new LoadCacheDataDialogController().start(3,
				"绑定中...请稍后", new EventClickListener() {
					@Override
					public void handleOk(Object actionevent) {
						Platform.runLater(new Runnable() {

							@Override
							public void run() {

							}
						});
					}
				});

		// The total is 3 to match the counts 1 to 3 passed to setContentAndCount below.
		loadCacheDataDialogController.setCurrent(0);
		loadCacheDataDialogController.setTotal(3);
		Platform.runLater(new Runnable() {

			@Override
			public void run() {
				
				showModalMessage(loadCacheDataDialogController.getRootPane());
			}

			
		});

		new Thread(new Runnable() {

			@Override
			public void run() {

				Platform.runLater(new Runnable() {

					@Override
					public void run() {
						loadCacheDataDialogController.setContentAndCount(1, "获取绑定编码...");
					}
				});

				BindRemoteService.bindByMobile(mobile, password_txt, new ServiceSendMessageCallBack() {
					@Override
					public void onSuccess(Object ctx, Object result, List<?> list, Object data) {

						System.out.println("bindByMobile:" + data);

						Platform.runLater(() -> loadCacheDataDialogController.setContentAndCount(2, "获取数据..."));

						BindRemoteService.bindByBindCode((String) data, new ServiceSendMessageCallBack() {
							@Override
							public void onSuccess(Object ctx, Object result, List<?> list, Object data) {
								// Everything runs in one FX block, so the login fields are filled
								// before searchIp can prefill them, and
								// serverController.initialize() runs after the dialog has
								// completed.
								Platform.runLater(() -> {
									user_name.setText(mobile);
									password.setText(password_txt);
									searchIp();
									loadCacheDataDialogController.setContentAndCount(3, "绑定成功...");
									loadCacheDataDialogController.complete();
									serverController.initialize();
								});

							}
						});

					}

					@Override
					public void onError(Object ctx, Object result) {
						// The error payload is JSON in the envelope content, mapped to
						// ServiceResultDone. If parsing fails the stack trace is printed and the
						// dialog stays open.
						Envelope envelope = (Envelope) result;
						ObjectMapper objectMapper = new ObjectMapper();
						try {
							ServiceResultDone datas = objectMapper.readValue(envelope.getContent(),
									ServiceResultDone.class);
							System.out.println("onError statusCode:" + datas.getStatusCode() + " message:"
									+ datas.getMessage());

							// LOGIC_ERROR shows the server's message in the demo panel's tip area.
							// Any other status code closes the dialog and shows the message as a
							// toast.
							if (StatusCodeEnum.LOGIC_ERROR.getCode().equals(datas.getStatusCode())) {

								Platform.runLater(new Runnable() {

									@Override
									public void run() {
										loadCacheDataDialogController.complete();
										yanshi_st_login.setVisible(false);
										yanshi_st_bind.setVisible(false);
										yanshi_st_tip.setVisible(true);
										yanshi_st_tip_label.setText(datas.getMessage());

									}
								});
							} else {
								Platform.runLater(new Runnable() {

									@Override
									public void run() {
										loadCacheDataDialogController.complete();
										ToastController.start(datas.getMessage());
									}
								});
							}
						} catch (JsonParseException e) {
							e.printStackTrace();
						} catch (JsonMappingException e) {
							e.printStackTrace();
						} catch (IOException e) {
							e.printStackTrace();
						}

					}
				});
			}
		}).start();

	}

	/**
	 * Opens the dialog for entering a server IP by hand.
	 */
	@FXML
	private void handSetServerIpAction(MouseEvent event) {

		try {
			new LoginSetServerIpController().start();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Runs on the FX thread. Paths use backslashes and the program is started through cmd /c, so
	 * this only works on Windows. Exit value 0 is reported as success and any other value as
	 * failure. A missing program or any exception is only logged.
	 */
	@FXML
	private void handOpenBlAction(MouseEvent event) {
		Platform.runLater(new Runnable() {

			@Override
			public void run() {

				String installPath =  ResourceUtil.getInstallPath();

				logger.info("handOpenBlAction: {}",installPath);

				File sFile=new File(installPath+"\\mixi8bldcb\\Mixi8bldcb.exe");

				if(sFile.exists()) {
					Runtime runtime=Runtime.getRuntime();
					try
					{
						System.out.println(installPath + "\\mixi8bldcb\\Mixi8bldcb.exe ");
						Process process=runtime.exec("cmd /c  \"" + installPath + "\\mixi8bldcb\\Mixi8bldcb.exe  \"");
						process.waitFor();
						int i=process.exitValue();
						if(i==0)
						{
							System.out.println("执行完成.");
						}
						else
						{
							System.out.println("执行失败.");
						}
					} catch (Exception e) {
						System.out.println("Error!");
						logger.info("handOpenBlAction: {}","error:"+e.getMessage());
						e.printStackTrace();
					}
				}else {
					logger.info("handOpenBlAction: {}","不存在服务端exe");
				}


			}
		});



	}

	/**
	 * The elapsed-time label is updated through an InvalidationListener on the KTimer property,
	 * and the text is set through runLater because the timer may fire off the FX thread. load()
	 * runs on a new thread after a 2000 ms pause, because it blocks while waiting for MySQL.
	 */
	private void serverInitialize() {
		this.version_desc.setText("V"+ServerBuild.version);

		this.ktimer = new KTimer();
		this.start_desc.setText(this.ktimer.getSspTime().get());
		ktimer.startTimer(ktimer.getTime());
		this.ktimer.getSspTime().addListener(new InvalidationListener() {
			@Override
			public void invalidated(Observable observable) {
				Platform.runLater(() -> start_desc.setText(ktimer.getSspTime().get()));

			}
		});
		new Thread(() -> {
			try {
				Thread.sleep(2000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}

			load();
		}).start();

	}

	/**
	 * Runs synData before checking. It downloads the zip named by ver_url into the install path's
	 * update folder unless the file is already there, then unzips it over the install path. An
	 * empty URL returns without touching the progress widgets. A non-success result shows its
	 * message. load() may also call this from a worker thread.
	 */
	@FXML
	private void handleSearchUpdateVersionAction(MouseEvent event) {

		this.synData();

		if (this.bindService == null) {
			this.bindService = (BindService) BeanUtil.getBean("bindService");

		}

		ResultVo resultVo = bindService.getVersionInfo();
		if (StatusCodeEnum.SUCCESS.getCode().equals(resultVo.getStatusCode())) {
			Map<String, Object> map = (Map<String, Object>) resultVo.getData();

			final String downloadUrl = (String) map.get("ver_url");
			String notes = (String) map.get("notes");
			String ver_number = (String) map.get("ver_number");
			// ver_size is the expected byte count that downloadZip uses for the percentage.
			final Integer ver_size = (Integer) map.get("ver_size");

			if (StringUtils.isEmpty(downloadUrl))
				return;

			this.process_bar.setVisible(true);
			this.process_bar_label.setVisible(true);
			this.process_bar_label.setText("");

			final String zipName = downloadUrl.substring(Math.max(downloadUrl.lastIndexOf("/"), downloadUrl.lastIndexOf("\\")) + 1, downloadUrl.length());
			final String updatePath = ResourceUtil.getInstallPath() + "\\update\\";

			File zipFile = new File(updatePath + zipName);

			// A zip left from an earlier attempt is reused without downloading again. This is why
			// a failed unzip deletes it, so the next click starts a new download.
			if (!zipFile.exists()) {

				PriorityExecutor.execFile(new Runnable() {
					@Override
					public void run() {
						try {
							// A failed download is only printed, and the code then goes on to the
							// unzip step.
							downloadZip(downloadUrl, zipName, updatePath, ver_size);
						} catch (Exception e) {
							e.printStackTrace();
						}

						Platform.runLater(() -> {

							process_bar.setVisible(false);

							process_bar_label.setText("下载完成，开始解压");

						});

						try {

							new ZipCompressor(updatePath + zipName);
							ZipCompressor.unZipFiles(updatePath + zipName, ResourceUtil.getInstallPath() + "\\");

							Platform.runLater(() -> {
								process_bar.setVisible(false);

								process_bar_label.setText("升级完成，重启服务端生效");

								try {
									UpdateTipController.start("升级完成，重启服务端生效");
								} catch (IOException e1) {
									e1.printStackTrace();
								}
							});

						} catch (IOException e) {
							e.printStackTrace();

							// Deleting the zip makes the next search start a new download.
							zipFile.delete();

							Platform.runLater(() -> {
								process_bar.setVisible(false);

								process_bar_label.setText("解压出错，请重新点击查找新版本");
							});

						}
					}
				});

			} else {

				// In this branch the unzip runs on the thread that called this method, not through
				// PriorityExecutor.
				try {

					new ZipCompressor(updatePath + zipName);
					ZipCompressor.unZipFiles(updatePath + zipName, ResourceUtil.getInstallPath() + "\\");

					Platform.runLater(() -> {
						process_bar.setVisible(false);

						process_bar_label.setText("升级完成，重启服务端生效");

						try {
							UpdateTipController.start("升级完成，重启服务端生效");
						} catch (IOException e1) {
							e1.printStackTrace();
						}

					});

				} catch (IOException e) {
					e.printStackTrace();

					zipFile.delete();

					Platform.runLater(() -> {
						process_bar.setVisible(false);

						process_bar_label.setText("解压出错，请重新点击查找新版本");
					});

				}

			}
		} else {
			// On a non-success result only the message label is shown, and the progress bar is
			// hidden.
			this.process_bar_label.setVisible(true);
			this.process_bar.setVisible(false);
			this.process_bar_label.setText(resultVo.getMessage());
		}

	}

	/**
	 * Server status panel: db_status, cloud_status, local_status and front_status are indicator
	 * lights switched by style class (status_on or status_off); vBoxServerIps lists local
	 * addresses.
	 */
	@FXML
	private Label db_status;
	@FXML
	private FlowPane vBoxServerIps;
	@FXML
	private Label name;
	@FXML
	private Label rebind_btn;
	@FXML
	private Label bind_confirm_btn;
	@FXML
	private Label cloud_status;
	@FXML
	private Label local_status;
	@FXML
	private Label front_status;
	@FXML
	private Label front_label;
	@FXML
	private Label version_desc;
	@FXML
	private Label start_desc;

	/**
	 * A demo or unbound branch has its local table data and branch record wiped. A bound, non-demo
	 * branch instead pushes pending data with synData before the unbind view is shown. branchRest
	 * must already be loaded by load().
	 */
	@FXML
	private void handReBindAction(MouseEvent event) {
		if(BaseService.isYanshi(branchRest.getRestId())||!branchRest.getBindStatus().equals(BindStatusEnum.BIND.getCode()) ){
			try {
				DataBaseExportUtil.clearTableData();
			} catch (Exception e) {
				e.printStackTrace();
			}
			BranchRestService branchRestService = (BranchRestService) BeanUtil.getBean("branchRestService");
			branchRestService.clear();
			
		}else {
			if (!BaseService.isYanshi(branchRest.getRestId())) {
				this.synData();
			}
		}
		this.startUnBindView();
	}

	/**
	 * Bind-view widgets. bind_code's userData holds a Boolean in-progress flag that
	 * handleBindAction sets and startUnBindView resets.
	 */
	@FXML
	private Label bind_title;
	@FXML
	private VBox unbinded_ad_box;
	@FXML
	private VBox loginForm;
	@FXML
	private TextField bind_code;
	@FXML
	private Label unbind_tip_label;
	@FXML
	private VBox ubind_box;
	@FXML
	private VBox binded_box;

	/**
	 * The Boolean in bind_code's userData blocks a second submission while a bind is running. The
	 * field and button are disabled, a fresh elapsed timer is started, and after 1000 ms the bind
	 * runs on a worker thread. On success load() is queued to the FX thread. On failure the
	 * message plus a retry suffix is shown and every control is restored.
	 */
	@FXML
	private void handleBindAction(MouseEvent event) {

		if (bind_code.getUserData() != null && (boolean) bind_code.getUserData()) {
			System.out.println("稍等");
			return;
		} else {
			unbind_tip_label.setText("从云端下载配置信息，请稍后");
			bind_title.setText("从云端下载配置信息，请稍后");

			bind_code.setDisable(true);
			bind_code.setUserData(true);
			bind_confirm_btn.setDisable(true);

			WholeKeyboardDialogController.hide();

			this.ktimer = new KTimer();
			this.start_desc.setText(this.ktimer.getSspTime().get());
			ktimer.startTimer(ktimer.getTime());
			this.ktimer.getSspTime().addListener(new InvalidationListener() {
				@Override
				public void invalidated(Observable observable) {
					Platform.runLater(() -> start_desc.setText(ktimer.getSspTime().get()));

				}
			});

			new Thread(() -> {

				try {
					Thread.sleep(1000);
				} catch (InterruptedException e1) {
					e1.printStackTrace();
				}

				BindService bindService = (BindService) BeanUtil.getBean("bindService");
				ResultVo resultVo = bindService.bind(bind_code.getText());
				if (StatusCodeEnum.SUCCESS.getCode().equals(resultVo.getStatusCode())) {

					// Unlike serverInitialize, this runs load() on the FX thread.
					Platform.runLater(() -> load());

				} else {

					Platform.runLater(() -> {

						unbind_tip_label.setText(resultVo.getMessage() + " 请重试！");
						bind_title.setText("绑定收银账号");

						bind_code.setDisable(false);
						bind_code.setUserData(false);

						bind_confirm_btn.setDisable(false);

						ktimer.stopTimer(ktimer.getTime());
						start_desc.setText("");

					});

				}

			}).start();

		}

	}

	/**
	 * Enter in the bind code field starts the bind-code flow.
	 */
	@FXML
	protected void handleSearchTextKeyUpAction(KeyEvent event) {
		if (KeyCode.ENTER.equals(event.getCode())) {

			this.handleBindAction(null);
		}

	}

	/**
	 * Each status indicator, the bind/unbind view and every server start depend on this running to
	 * the end. A null branch record stops it at the unbind view, and only BIND or LIXIAN statuses
	 * start servers. It may run on a worker thread or on the FX thread, so all widget changes go
	 * through runLater.
	 */
	@FXML
	public void load() {

		// ****************判断数据库状态开始****************//
		// a database that answers but has no tables yet gets them from the Spring context (hbm2ddl, sql/schema.sql)
		if (!MysqlUtil.getInfoMySqlIsOpen() && DataBaseExportUtil.isCanSearch("select 1;")) BeanUtil.getBean("dataSource");

		// MySQL is started on its own thread so the polling loop below can watch for it.
		boolean isOpen = MysqlUtil.getInfoMySqlIsOpen();
		if (!isOpen) {
			new Thread(() -> {
				MysqlUtil.startMysql();
			}).start();
		}

		// Polls once a second. The break happens when checkTimes reaches 31, so it waits about 31
		// s at most before giving up with isStartMysql false.
		boolean isStartMysql = true;
		int checkTimes = 0;
		while (!MysqlUtil.getInfoMySqlIsOpen()) {
			if (checkTimes > 30) {
				isStartMysql = false;
				break;
			}
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			checkTimes++;
		}
		// ****************判断数据库状态结束****************//
		if (isStartMysql) {

			// One label per non-loopback local address is added. Existing children are kept, so
			// running load() again appends the list a second time.
			Platform.runLater(() -> {
				db_status.getStyleClass().clear();
				db_status.getStyleClass().add("status_on");

				try {
					List<Label> ips = new ArrayList<Label>();
					for (String e : Scanning.getLocalIp()) {
						if (("127.0.0.1").equals(e) || ("localhost").equals(e)) {
							continue;
						}
						Label ip = new Label(e + " ");
						ip.setFont(Font.font(16.0));
						ips.add(ip);
					}

					this.vBoxServerIps.getChildren().addAll(ips);
				} catch (SocketException e) {
					e.printStackTrace();
				}
			});

			// 更新补丁
			UpdateUtil.update();

			// getCloudSetting runs before the branch record is read.
			this.bindService = (BindService) BeanUtil.getBean("bindService");
			bindService.getCloudSetting();
			BranchRestService branchRestService = (BranchRestService) BeanUtil.getBean("branchRestService");
			branchRest = branchRestService.getBranchRest();

			// No stored branch means the installation is not bound yet. Only the bind-code view is
			// shown, and nothing else in load() runs.
			if (branchRest == null) {

				startUnBindView();
				return;
			}

			Platform.runLater(() -> name.setText(branchRest.getBranchRestName()));

			// startBindView also passes the restaurant id and bind status to
			// SynDataService.initSynStatus.
			startBindView();

			// 检测升级补丁
			if (!BaseService.isYanshi(branchRest.getRestId())) {
				// Demo restaurants skip the check. A downloadUrl in a successful result starts the
				// same update path as the search button, on this thread.
				ResultVo resultVo = bindService.checkBindStatus();

				if (StatusCodeEnum.SUCCESS.getCode().equals(resultVo.getStatusCode())) {
					Map<String, Object> map = (Map<String, Object>) resultVo.getData();
					if (map.get("downloadUrl") != null) {
						handleSearchUpdateVersionAction(null);
					}
				}

				logger.info("checkBindStatus", "get:" + resultVo);
			}

			// The rebind button stays hidden until the servers below have started. A demo or
			// not-bound branch gets a red cloud light and its bind status description appended to
			// the name.
			Platform.runLater(() -> {

				rebind_btn.setVisible(false);

				if (BaseService.isYanshi(branchRest.getRestId()) || !BindStatusEnum.BIND.getCode().equals(branchRest.getBindStatus())) {
					cloud_status.getStyleClass().clear();
					cloud_status.getStyleClass().add("status_off");
					name.setText(
							name.getText() + "(" + BindStatusEnum.getDesc(branchRest.getBindStatus()) + ")");
				} else {
					cloud_status.getStyleClass().clear();
					cloud_status.getStyleClass().add("status_on");
					
				}
			});

			// Only BIND and LIXIAN branches start the local servers. If TransportServer fails to
			// start, the application closes the same way as handleCloseAction.
			if (BindStatusEnum.BIND.getCode().equals(branchRest.getBindStatus())
					|| BindStatusEnum.LIXIAN.getCode().equals(branchRest.getBindStatus())) {
				try {

					TransportServer.getInstance().run();

				} catch (Exception e) {
					e.printStackTrace();
					Event.fireEvent(Main.stage, new WindowEvent(Main.stage, WindowEvent.WINDOW_CLOSE_REQUEST));
					System.exit(0);
				}

				// The cloud client's static fields must be set before run(). It runs on its own
				// thread, and only for a bound, non-demo branch.
				if (!BaseService.isYanshi(branchRest.getRestId())
						&& BindStatusEnum.BIND.getCode().equals(branchRest.getBindStatus())) {

					new Thread(() -> {
						com.velvoza.server.netty.cloud.TransportClient transportClient = com.velvoza.server.netty.cloud.TransportClient.getInstance();
						com.velvoza.server.netty.cloud.TransportClient.restId = branchRest.getRestId();
						com.velvoza.server.netty.cloud.TransportClient.branchRestId = branchRest.getBranchRestId();
						com.velvoza.server.netty.cloud.TransportClient.bindSerial = branchRest.getBindSerial();
						transportClient.run();
					}).start();

					if (TrueFalseEnum.TRUE.getCode().equals(branchRest.getIsOpenMetuanTakeout())) {
						this.dingshi();
					}
				}

				// ktimer must already exist here; serverInitialize and handleBindAction each
				// create one before load() runs.
				this.ktimer.stopTimer(ktimer.getTime());

				// HttpServer is always started. HttpStaticFileServer is started only when
				// cloudType is 1, and each runs on its own thread.
				new Thread(() -> {
					try {
						HttpServer.startUp();
					} catch (Exception e) {

						e.printStackTrace();
					}
				}).start();
				
				if (BaseService.cloudType == 1) {

					new Thread(() -> {
						try {

							HttpStaticFileServer.startUp();
						} catch (Exception e) {

							e.printStackTrace();
						}
					}).start();

				}

				// The cloud light is set on here unconditionally; setStatus later sets it from the
				// socket's online state each minute. LIXIAN or demo branches get the rebind
				// button.
				Platform.runLater(() -> {

					local_status.getStyleClass().clear();
					local_status.getStyleClass().add("status_on");

					front_status.getStyleClass().clear();
					front_status.getStyleClass().add("status_on");

					front_status.setVisible(true);
					front_label.setVisible(true);

					cloud_status.getStyleClass().clear();
					cloud_status.getStyleClass().add("status_on");

					if (BindStatusEnum.LIXIAN.getCode().equals(branchRest.getBindStatus())||BaseService.isYanshi(branchRest.getRestId())) {
						rebind_btn.setVisible(true);
					}

					Platform.setImplicitExit(false);

					// If no client window exists yet, one is created through Main.initClient.
					// Otherwise the login screen rescans so it can find the server that just
					// started.
					if (Main.stage == null) {
						Stage primaryStage = new Stage();

						Main.initClient(primaryStage);

					} else {
						Platform.runLater(() -> {
							if (loginController != null)
								loginController.searchIp();
						});

					}
					Platform.runLater(() -> {
						name.setText(branchRest.getBranchRestName());

						start_desc.setVisible(false);
					});

				});

				// Background start-up work, in order: the status and sync timelines; the material
				// timeline when cloudType is 1; branch registration via PriorityExecutor; cloud
				// data fetch; dish images when cloudType is 1. Then the purge statements run.
				new Thread(() -> {

					timeSetStatusAndSynData();
					
					if (BaseService.cloudType == 1) {
						timeChuliMaterialData();
					}
					
					PriorityExecutor.execMethod(() -> {

						bindService.register(branchRest);

					});
					
					bindService.getCloudData(BindService.soft_update);
					
					if (BaseService.cloudType == 1) {
						bindService.getImageFromCloudByType(branchRest.getRestId(),branchRest.getBranchRestId(),"dish");
					}

					// The day value is only printed.
					int day = DateUtil.getDay(DateProvider.DEFAULT.getDate());
					System.out.println("===============================" + day + "==============================");
					// DataBaseExportUtil.insert is used to execute these DELETE statements.
					// Retention differs by table and status: 1 day for status '1' transactions, 2
					// days for status '4', 1 month for bill logs and online bill relations, and 3
					// days for material records.
					String sql1 = "DELETE FROM cm_transaction WHERE status = '1'  AND create_time <= date_sub(now(),interval 1 day);";
					DataBaseExportUtil.insert(sql1);

					String sql3 = "DELETE FROM cm_transaction WHERE status = '4' AND create_time <= date_sub(now(),interval 2 day);";
					DataBaseExportUtil.insert(sql3);

					String sql2 = "DELETE FROM cm_diner_bill_log WHERE create_time <= date_sub(now(),interval 1 month);";

					DataBaseExportUtil.insert(sql2);

					String sql4 = "DELETE FROM cm_branch_table_online_bill_relation WHERE create_time <= date_sub(now(),interval 1 month);";

					DataBaseExportUtil.insert(sql4);
					
					String sql5 = "DELETE FROM cm_branch_material_record WHERE  create_time <= date_sub(now(),interval 3 day);";

					DataBaseExportUtil.insert(sql5);

				}).start();

			}

		} else {
			// Reached when MySQL did not answer within the polling limit above; a dialog asks the
			// user to close and reopen.
			RepeatOpenController.start("数据库启动失败，请关闭再打开");
		}

	}

	/**
	 * Writes to savePath\filename in 1024-byte chunks and creates savePath if it does not exist.
	 * Only the connect timeout is set, at 5 s. Each chunk queues a UI update that reads the shared
	 * counter, so the label may show a later total than the chunk that queued it. Example:
	 * totalLen 2048000 after 1024000 bytes shows "50 %" and progress 0.5. With totalLen 0 the
	 * ratio is infinite and the int cast shows Integer.MAX_VALUE.
	 */
	public void downloadZip(String urlString, String filename, String savePath, double totalLen) throws Exception {

		totalDownloadLen = 0;
		URL url = new URL(urlString);
		URLConnection con = url.openConnection();
		con.setConnectTimeout(5 * 1000);
		try (InputStream is = con.getInputStream()) {
			byte[] bs = new byte[1024];
			int len;
			File sf = new File(savePath);
			if (!sf.exists()) {
				sf.mkdirs();
			}
			try (OutputStream os = new FileOutputStream(sf.getPath() + "\\" + filename)) {

				while ((len = is.read(bs)) != -1) {

					totalDownloadLen += len;

					os.write(bs, 0, len);

					System.out.println("len:" + len + " % " + totalDownloadLen / totalLen * 100 + " %");
					Platform.runLater(new Runnable() {

						@Override
						public void run() {
							// whole percent, so that e.g. 100 is not cut to "10"
							String ds = String.valueOf((int) (totalDownloadLen / totalLen * 100));

							process_bar_label.setText(ds + " %");

							process_bar.setProgress(totalDownloadLen / totalLen);

						}
					});
				}
			}
		}
	}

	/**
	 * All changes are queued to the FX thread. The bind-code field is cleared, enabled and its
	 * in-progress flag reset, and the elapsed timer is stopped. ktimer must therefore already have
	 * been created.
	 */
	private void startUnBindView() {
		Platform.runLater(() -> {

			ubind_box.setVisible(true);
			unbinded_ad_box.setVisible(true);
			loginForm.setVisible(false);
			binded_box.setVisible(false);
			unbind_tip_label.setText("登录网页后台，点击连锁管理-》示例店软件管理，查询到绑定编码后输入");

			bind_code.setDisable(false);
			bind_code.setUserData(false);
			bind_code.setText("");

			ktimer.stopTimer(ktimer.getTime());
			start_desc.setText("");

		});

	}

	/**
	 * The view switch is queued, but initSynStatus runs right away on the calling thread, so
	 * branchRest must be non-null when this is called.
	 */
	private void startBindView() {

		Platform.runLater(() -> {

			loginForm.setVisible(true);
			ubind_box.setVisible(false);
			binded_box.setVisible(true);
			unbinded_ad_box.setVisible(false);

		});
		SynDataService.initSynStatus(branchRest.getRestId(), branchRest.getBindStatus());

	}
	
	/**
	 * A cycle count of -1 is Timeline.INDEFINITE, so one key frame at 1000 * 60 * 3 = 180000 ms
	 * fires every 3 minutes for good. Each call adds another timeline. The "next run" log line is
	 * simply now plus 180000 ms.
	 */
	public void timeChuliMaterialData() {
		int ms = 1000 * 60 * 3;
		Timeline animation = new Timeline();
		animation.setCycleCount(-1);
		animation.getKeyFrames().add(new KeyFrame(Duration.millis(ms), new EventHandler<ActionEvent>() {
			@Override
			public void handle(ActionEvent t) {
				Platform.runLater(() -> {
					Calendar cal = Calendar.getInstance();
					System.out.println(
							"timeChuliMaterialData当前执行：" + DateUtil.DateToString(cal.getTime(), DateStyle.YYYY_MM_DD_HH_MM_SS));

					chuliMaterialData();

					cal.add(Calendar.MILLISECOND, ms);
					System.out.println(
							"timeChuliMaterialData下次执行：" + DateUtil.DateToString(cal.getTime(), DateStyle.YYYY_MM_DD_HH_MM_SS));

				});

			}
		}));
		animation.play();
	}

	/**
	 * synchronized, so runs from several timelines do not overlap. Only a bound, non-demo branch
	 * processes material records, and their exceptions are only printed.
	 */
	public synchronized void chuliMaterialData() {

		
		if (branchMaterialService == null) {
			this.branchMaterialService = (BranchMaterialService) BeanUtil.getBean("branchMaterialService");

		}

		if (!BaseService.isYanshi(branchRest.getRestId())
				&& BindStatusEnum.BIND.getCode().equals(branchRest.getBindStatus())) {

			try {
				branchMaterialService.chuliBranchMaterialRecord2();
			} catch (Exception e) {

				e.printStackTrace();
			}
		}

	}

	/**
	 * setStatus runs once at once. After that, every 60000 ms setStatus runs and then synData,
	 * both on the FX thread. The timeline repeats indefinitely.
	 */
	public void timeSetStatusAndSynData() {

		Platform.runLater(() -> {
			setStatus();
		});

		int ms = 1000 * 60;
		Timeline animation = new Timeline();
		animation.setCycleCount(-1);
		animation.getKeyFrames().add(new KeyFrame(Duration.millis(ms), new EventHandler<ActionEvent>() {
			@Override
			public void handle(ActionEvent t) {
				Platform.runLater(() -> {
					Calendar cal = Calendar.getInstance();
					System.out.println(
							"timeSetStatusAndSynData当前执行：" + DateUtil.DateToString(cal.getTime(), DateStyle.YYYY_MM_DD_HH_MM_SS));
					setStatus();
					synData();
					cal.add(Calendar.MILLISECOND, ms);
					System.out.println(
							"timeSetStatusAndSynData下次执行：" + DateUtil.DateToString(cal.getTime(), DateStyle.YYYY_MM_DD_HH_MM_SS));

				});

			}
		}));
		animation.play();

	}

	/**
	 * Prefix of the server jar names that setStatus strips to read a version number.
	 */
	private static String appname = "zalroren_pro_server";

	/**
	 * Sets the lights from MySQL, the local server and the cloud socket; the front light is always
	 * on. It then compares the running version with the server jars in the install folder. Version
	 * numbers are compared with their dots removed: "1.2.3" gives 123.
	 */
	public void setStatus() {

		if (MysqlUtil.getInfoMySqlIsOpen()) {

			db_status.getStyleClass().clear();
			db_status.getStyleClass().add("status_on");
		} else {

			db_status.getStyleClass().clear();
			db_status.getStyleClass().add("status_off");
		}

		if (MysqlUtil.isOpenServer()) {
			local_status.getStyleClass().clear();
			local_status.getStyleClass().add("status_on");
		} else {

			local_status.getStyleClass().clear();
			local_status.getStyleClass().add("status_off");
		}

		if (!com.velvoza.server.netty.cloud.TransportClient.isSocketOnline) {

			cloud_status.getStyleClass().clear();
			cloud_status.getStyleClass().add("status_off");
		} else {

			cloud_status.getStyleClass().clear();
			cloud_status.getStyleClass().add("status_on");
		}

		front_status.setVisible(true);
		front_label.setVisible(true);
		front_status.getStyleClass().clear();
		front_status.getStyleClass().add("status_on");

		int version = Integer.valueOf(ServerBuild.version.replaceAll("\\.", ""));
		String versionStr = ServerBuild.version;

		File appPathFile = new File(ResourceUtil.getInstallPath() + "\\server\\");
		if (appPathFile.exists()) {

			// Every file whose name contains ".jar" must be appname_ followed by a dotted number.
			// Example: appname_1.2.4.jar gives "1.2.4" and 124, which beats 123. Any other name
			// leaves non-digits, and Integer.valueOf then throws.
			for (File f : appPathFile.listFiles()) {

				String name = f.getName();

				if (!f.isDirectory() && name.indexOf(".jar") >= 0) {
					String cversionStr = name.replaceAll(appname + "_", "").replaceAll("\\.jar", "");

					int cversion = Integer.valueOf(cversionStr.replaceAll("\\.", ""));

					if (cversion > version) {
						version = cversion;
						versionStr = cversionStr;
					}
				}
			}

		}

		final String versionStrf = versionStr;

		// Because setStatus runs each minute, the prompt appears again every minute while a newer
		// jar is present.
		if (!versionStr.equals(ServerBuild.version)) {

			Platform.runLater(() -> {
				try {
					UpdateTipController.start("检测到新版本" + versionStrf + "，关闭后重启生效");
				} catch (IOException e1) {
					e1.printStackTrace();
				}
			});

		}

	}

	/**
	 * synchronized because the minute timeline and the update search can both call it. It does
	 * nothing until branchRest is loaded, or for a demo or unbound branch. Exceptions from the
	 * queue job are only printed.
	 */
	public synchronized void synData() {
		if (synDataService == null) {
			this.synDataService = (SynDataService) BeanUtil.getBean("synDataService");

		}

		if (branchRest != null && !BaseService.isYanshi(branchRest.getRestId())
				&& BindStatusEnum.BIND.getCode().equals(branchRest.getBindStatus())) {

			try {
				synDataService.jobFindDataQueue();
			} catch (Exception e) {

				e.printStackTrace();
			}
		}
	}

	/**
	 * Same indefinite Timeline pattern as the other timers, with a period of 1000 * 10 = 10000 ms.
	 * Each call adds another timeline.
	 */
	public void timeExceptionPrinter() {

		int ms = 1000 * 10;
		Timeline animation = new Timeline();
		animation.setCycleCount(-1);
		animation.getKeyFrames().add(new KeyFrame(Duration.millis(ms), new EventHandler<ActionEvent>() {
			@Override
			public void handle(ActionEvent t) {
				Platform.runLater(() -> {
					Calendar cal = Calendar.getInstance();
					System.out.println(
							"timeExceptionPrinter当前执行：" + DateUtil.DateToString(cal.getTime(), DateStyle.YYYY_MM_DD_HH_MM_SS));
					exceptionPrinter();
					cal.add(Calendar.MILLISECOND, ms);
					System.out.println(
							"timeExceptionPrinter下次执行：" + DateUtil.DateToString(cal.getTime(), DateStyle.YYYY_MM_DD_HH_MM_SS));

				});

			}
		}));
		animation.play();

	}

	/**
	 * The service is looked up from BeanUtil on every run. synchronized keeps successive runs from
	 * overlapping.
	 */
	public synchronized void exceptionPrinter() {
		JobExceptionPrinterService jobExceptionPrinterService = (JobExceptionPrinterService) BeanUtil
				.getBean("jobExceptionPrinterService");
		jobExceptionPrinterService.jobExceptionCache();
	}
}
