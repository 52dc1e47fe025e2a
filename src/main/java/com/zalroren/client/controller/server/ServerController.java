/*
 * Runs the server-side status window: it starts or waits for the local MySQL instance, loads the
 * stored branch record and, from its bind status, either shows the bind-code form or starts the
 * local transport server, the cloud client, the REST and image servers and the client window.
 * initialize shows version and elapsed time and then calls load on a background thread after two
 * seconds; load sets the branchRest field that the periodic jobs and click handlers read
 * afterwards. Three JavaFX Timelines started by load repeat material processing, status refresh
 * with data sync, and exception reprinting. A separate java.util.Timer sends a heartbeat every 30
 * seconds when that takeout option is enabled. The update handlers download a zip into the install
 * directory's update folder and unpack it over the install directory, reporting progress through
 * the shared totalDownloadLen field.
 */
package com.zalroren.client.controller.server;

import com.zalroren.client.controller.BaseController;
import com.zalroren.client.controller.Main;
import com.zalroren.client.controller.login.BindIntroController;
import com.zalroren.entity.BranchRest;
import com.zalroren.libUtil.common.BindStatusEnum;
import com.zalroren.libUtil.common.StatusCodeEnum;
import com.zalroren.libUtil.common.TrueFalseEnum;
import com.zalroren.libUtil.config.DateProvider;
import com.zalroren.libUtil.config.ServerBuild;
import com.zalroren.libUtil.util.BeanUtil;
import com.zalroren.libUtil.util.CommunicationUtil;
import com.zalroren.libUtil.util.DataBaseExportUtil;
import com.zalroren.libUtil.util.DateStyle;
import com.zalroren.libUtil.util.DateUtil;
import com.zalroren.libUtil.util.FileUtil;
import com.zalroren.libUtil.util.KTimer;
import com.zalroren.libUtil.util.MysqlUtil;
import com.zalroren.libUtil.util.ResourceUtil;
import com.zalroren.libUtil.util.Scanning;
import com.zalroren.libUtil.util.SignUtils;
import com.zalroren.libUtil.util.UpdateUtil;
import com.zalroren.libUtil.util.ZipCompressor;
import com.zalroren.libUtil.vo.ResultVo;
import com.zalroren.service.BaseService;
import com.zalroren.service.BindService;
import com.zalroren.service.BranchMaterialService;
import com.zalroren.service.BranchRestService;
import com.zalroren.service.SynDataService;
import com.velvoza.canyin.sharelogic.service.printer.JobExceptionPrinterService;
import com.velvoza.canyin.sharelogic.util.PriorityExecutor;
import com.velvoza.server.netty.cloud.TransportClient;
import com.velvoza.server.netty.restful.HttpServer;
import com.velvoza.server.netty.transport.TransportServer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.SocketException;
import java.net.URL;
import java.net.URLConnection;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import javafx.animation.Animation;
import javafx.animation.KeyFrame;
import javafx.animation.Timeline;
import javafx.application.Platform;
import javafx.beans.InvalidationListener;
import javafx.beans.Observable;
import javafx.event.ActionEvent;
import javafx.event.Event;
import javafx.event.EventHandler;
import javafx.fxml.FXML;
import javafx.fxml.FXMLLoader;
import javafx.scene.control.Label;
import javafx.scene.control.ProgressBar;
import javafx.scene.control.TextField;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyEvent;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.VBox;
import javafx.stage.Stage;
import javafx.stage.WindowEvent;
import javafx.util.Duration;

import org.apache.commons.lang3.StringUtils;
import org.nesty.fie.HttpStaticFileServer;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ServerController extends BaseController{
   /**
    * Resource name handed to ResourceUtil to find this view's FXML in start.
    */
   public static String TAG = "server/ServerController";
   protected static final Logger logger = LoggerFactory.getLogger(ServerController.class);
   @FXML private BorderPane parent_pane;
   @FXML private Label net_label;
   @FXML private Label name;
   @FXML private ProgressBar process_bar;
   @FXML private Label process_bar_label;
   @FXML private Label ip;
   @FXML private Label db_status;
   @FXML private Label local_status;
   @FXML private Label cloud_status;
   @FXML private Label version_desc;
   @FXML private Label front_status;
   @FXML private Label front_label;
   @FXML private Label unbind_tip_label;
   @FXML private VBox binded_box;
   @FXML private VBox ubind_box;
   @FXML private TextField bind_code;
   @FXML private Label rebind_btn;
   @FXML private Label log;
   @FXML private Label start_desc;

   /**
    * Service beans resolved lazily from BeanUtil on first use by synData and chuliMaterialData.
    */
   private SynDataService synDataService;
   private BranchMaterialService branchMaterialService;
   private BindService bindService;
   /**
    * Branch record read in load, and read again there after the bind check; every periodic job and
    * the rebind handler dereference it, so they rely on load having set it.
    */
   private BranchRest branchRest;

   /**
    * Startup clock whose observable text drives start_desc; load stops it once the local services
    * are being started.
    */
   private KTimer ktimer;
   /**
    * Reuses the shared serverController when one exists and runs initialize on it again, which
    * builds a fresh KTimer and schedules another load. Otherwise loads the FXML, puts the root
    * pane into the main window and keeps the controller. If loading throws, the error is printed
    * and the loader's controller, which FXMLLoader leaves null when loading fails, is returned.
    */
   public static BaseController start(){
      if(serverController!=null){
         serverController.initialize();
         return serverController;
      }else {
         FXMLLoader loader = new FXMLLoader();
         loader.setLocation(ResourceUtil.getResourceFxmlByName(TAG));
         try {
            BorderPane scene = loader.load();
            Main.setServerContent(scene);
            serverController = loader.getController();
         } catch (IOException e) {
            e.printStackTrace();
         }
         return loader.getController();
      }
   }

   @Override
   @FXML
   public void initialize() {
      // FXMLLoader calls this after injecting the @FXML fields, and start calls it again when the
      // controller is reused.
      version_desc.setText("V"+ ServerBuild.version);
      // Cloud type 2 swaps the pane's style classes for the "bgxl" background and changes the site
      // label text.
      if(BaseService.cloudType == 2){
         parent_pane.getStyleClass().clear();
         parent_pane.getStyleClass().add("bgxl");
         net_label.setText("www.sample-shop.example");
      }
      ktimer = new KTimer();
      start_desc.setText(ktimer.getSspTime().get());
      ktimer.startTimer(ktimer.getTime());
      // The timer's property can change off the FX thread, so each invalidation copies the text
      // over through Platform.runLater.
      ktimer.getSspTime().addListener(new InvalidationListener() {
         @Override
         public void invalidated(Observable observable) {
            Platform.runLater(() -> start_desc.setText(ktimer.getSspTime().get()));
         }
      });

      // load blocks while it polls MySQL, so it runs on its own thread after a two-second pause
      // instead of on the FX thread.
      Thread thread = new Thread(() -> {
         try {
            Thread.sleep(2000);
         } catch (InterruptedException e) {
            e.printStackTrace();
         }
         load();
      });
      thread.start();
   }

   @FXML
   public void load() {
      boolean isOpen = MysqlUtil.getInfoMySqlIsOpen();

      // MySQL is started on a separate thread so this method can poll the open state below instead
      // of waiting on the start call.
      if (!isOpen) {
         Thread thread = new Thread(() -> MysqlUtil.startMysql());
         thread.start();
      }

      boolean isStartMysql = true;
      int checkTimes = 0;
      // Polls once a second. checkTimes counts 0 to 30 with a sleep each time, so after about 31
      // seconds the check at 31 is over the limit and startup is given up.
      while (!MysqlUtil.getInfoMySqlIsOpen()) {
         if (checkTimes > 30) {
            isStartMysql = false;
            break;
         }
         try {
            Thread.sleep(1 * 1000);
         } catch (InterruptedException e) {
            e.printStackTrace();
         }
         checkTimes++;
      }
      if (isStartMysql) {
         // Label and IP updates go through runLater because this method is normally off the FX
         // thread; loopback entries are skipped and the rest are joined with two spaces.
         Platform.runLater(() -> {
            db_status.getStyleClass().clear();
            db_status.getStyleClass().add("status_on");
            String ips = "";
            try {
               for (String e : Scanning.getLocalIp()) {
                  if (!"127.0.0.1".equals(e) && !"localhost".equals(e)) {
                     ips += e + "  ";
                  }
               }
               ip.setText(ips);
            } catch (SocketException e) {
               e.printStackTrace();
            }
         });

         //检查版本并更新
         UpdateUtil.update();

         bindService = (BindService) BeanUtil.getBean("bindService");
         bindService.getCloudSetting();
         BranchRestService branchRestService = (BranchRestService) BeanUtil.getBean("branchRestService");
         branchRest = branchRestService.getBranchRest();
         // With no stored branch record the bind form is shown and the method returns early, which
         // also skips the installer cleanup at the end.
         if(branchRest == null){//不存在设置数据，此时要求用户同步数据
            startUnBindView();
            return;
         }else{//存在设置数据
            Platform.runLater(() -> name.setText(branchRest.getRestName() + " " + branchRest.getBranchRestName()));
            startBindView();
         }
         System.out.println("getCloudSetting openServiceDomain:"+BaseService.openServiceDomain);
         System.out.println("getCloudSetting syndataDomain:"+BaseService.syndataDomain);
         System.out.println("getCloudSetting wxDomain:"+BaseService.wxDomain);
         System.out.println("getCloudSetting socketDomain:"+BaseService.socketDomain);

         // Bind-status checking and the update search are skipped for restaurants that
         // BaseService.isYanshi picks out.
         if(!BaseService.isYanshi(branchRest.getRestId())){
            //检查绑定状态，有新版本时进行升级
            ResultVo resultVo = bindService.checkBindStatus();
            if(StatusCodeEnum.SUCCESS.getCode().equals(resultVo.getStatusCode())){
               Map data = (Map) resultVo.getData();
               // A non-null downloadUrl in the bind-status response starts the same update flow as
               // the update button, with a null event.
               if(data.get("downloadUrl") != null){
                  handleSearchUpdateVersionAction(null);
               }
            }
            logger.info("checkBindStatus","get:"+resultVo);
         }
         // Read again so that the status tests below use the record as stored after
         // checkBindStatus.
         branchRest = branchRestService.getBranchRest();


         Platform.runLater(new Runnable() {

            @Override
            public void run() {
               rebind_btn.setVisible(false);
               // The cloud indicator is on only for a bound, non-isYanshi branch; otherwise it is
               // off and the bind status description is appended to the name label.
               if(!BaseService.isYanshi(branchRest.getRestId())
                        && BindStatusEnum.BIND.getCode().equals(branchRest.getBindStatus())){
                  cloud_status.getStyleClass().clear();
                  cloud_status.getStyleClass().add("status_on");
               }else{
                  cloud_status.getStyleClass().clear();
                  cloud_status.getStyleClass().add("status_off");
                  name.setText(name.getText()+"("+BindStatusEnum.getDesc(branchRest.getBindStatus())+")");
               }
            }
         });


         // Services start only for the BIND or LIXIAN statuses; with any other status just the
         // status labels above are set.
         if (BindStatusEnum.BIND.getCode().equals(branchRest.getBindStatus())
               || BindStatusEnum.LIXIAN.getCode().equals(branchRest.getBindStatus())) {
            //启动长连接
            try {
               // If the long-connection server cannot start, a close request is fired at the main
               // stage and the JVM exits.
               TransportServer.getInstance().run();
            } catch (Exception e) {
               e.printStackTrace();
               Event.fireEvent(Main.stage, new WindowEvent(Main.stage, WindowEvent.WINDOW_CLOSE_REQUEST));
               System.exit(0);
            }
            if(!BaseService.isYanshi(branchRest.getRestId())) {
               Platform.runLater(() -> {
                  name.setText("启动云服务程序");
               });
               // Only a BIND branch opens the cloud client, and its static restId, branchRestId
               // and bindSerial are set before run on a separate thread.
               if (BindStatusEnum.BIND.getCode().equals(branchRest.getBindStatus())) {
                  //启动客户端
                  Thread thread1 = new Thread(() -> {
                     TransportClient transportClient = TransportClient.getInstance();
                     TransportClient.restId = branchRest.getRestId();
                     TransportClient.branchRestId = branchRest.getBranchRestId();
                     TransportClient.bindSerial = branchRest.getBindSerial();
                     transportClient.run();
                  });
                  thread1.start();


                  //美团定时心跳
                  if (TrueFalseEnum.TRUE.getCode().equals(branchRest.getIsOpenMetuanTakeout())) {
                     dingshi();
                  }
               }
            }

            // Stops the elapsed startup clock that initialize started.
            ktimer.stopTimer(ktimer.getTime());
            //启动rest服务
            Thread thread = new Thread(() -> {
               Platform.runLater(() -> {
                  name.setText("启动本地服务");
               });
               try {
                  HttpServer.startUp();
               } catch (Exception e) {
                  e.printStackTrace();
               }
            });
            thread.start();

            // The static image server is started only for cloud type 1.
            if (BaseService.cloudType == 1) {
               //启动图片server
               Thread thread2 = new Thread(() -> {
                  Platform.runLater(() -> {
                     name.setText("启动本地图片服务");
                  });
                  //图片服务
                  try {
                     HttpStaticFileServer.startUp();
                  } catch (Exception e) {
                     e.printStackTrace();
                  }
               });
               thread2.start();
            }

            // All these label changes and the client window launch run on the FX thread.
            Platform.runLater(() -> {
               //本地局域网服务启动成功
               local_status.getStyleClass().clear();
               local_status.getStyleClass().add("status_on");

               //启动前端服务器
               front_status.getStyleClass().clear();
               front_status.getStyleClass().add("status_on");
               front_status.setVisible(true);

               front_label.setVisible(true);

               cloud_status.getStyleClass().clear();
               cloud_status.getStyleClass().add("status_on");
               // The rebind button shows only for LIXIAN or isYanshi branches; the runLater block
               // above hid it first.
               if(BindStatusEnum.LIXIAN.getCode().equals(branchRest.getBindStatus())
                        || BaseService.isYanshi(branchRest.getRestId())){
                  rebind_btn.setVisible(true);
               }

               // Keeps the FX runtime alive when the last window closes, so the server window can
               // stay hidden.
               Platform.setImplicitExit(false);
               // With no main stage yet the client window is created; otherwise the login
               // controller, if present, is asked to search IPs again.
               if (Main.stage == null) {
                  Stage primaryStage = new Stage();
                  Main.initClient(primaryStage);
               } else {
                  Platform.runLater(() -> {
                     if(loginController!=null){
                        loginController.searchIp();
                     }
                  });
               }

               Platform.runLater(() -> name.setText(branchRest.getRestName() + " " + branchRest.getBranchRestName()));
            });


            // Periodic jobs, registration, cloud downloads and table cleanup run on a separate
            // thread so the FX thread is not held.
            new Thread(() -> {
               //周期处理菜品耗材
               timeChuliMaterialData();
               //周期同步云端与本地状态
               timeSetStatusAndSynData();
               //周期异常补打
               timeExceptionPrinter();
               // Registration with the branch record is handed to PriorityExecutor rather than run
               // inline on this thread.
               PriorityExecutor.execMethod(()->{
                  bindService.register(branchRest);
               });

               bindService.getCloudData(BindService.soft_update);
               //下载菜品图片
               bindService.getImageFromCloudByType(branchRest.getRestId(),branchRest.getBranchRestId(),"dish");

               //删除对账单
               String sql1 = "DELETE FROM cm_transaction WHERE status = '1'  AND create_time <= date_sub(now(),interval 1 day);";
               DataBaseExportUtil.insert(sql1);
               String sql3 = "DELETE FROM cm_transaction WHERE status = '4' AND create_time <= date_sub(now(),interval 1 day);";
               DataBaseExportUtil.insert(sql3);

               //删除对账单记录
               String sql2 = "DELETE FROM cm_diner_bill_log WHERE create_time <= date_sub(now(),interval 1 month);";
               DataBaseExportUtil.insert(sql2);

               String sql4 = "DELETE FROM cm_branch_table_online_bill_relation WHERE create_time <= date_sub(now(),interval 1 month);";
               DataBaseExportUtil.insert(sql4);
            }).start();
         }

      } else {
         //提示数据库启动失败，请关闭软件重试！
         RepeatOpenController.start("数据库启动失败，请关闭再打开");
      }

      //删除安装目录下的服务端exe文件
      FileUtil.deleteFile(ResourceUtil.getInstallPath() + File.separator + "咪嘻吧PRO服务端.exe");
   }

   /**
    * 显示已绑定
    */
   private void startBindView() {
      // Swaps to the bound panel and passes the branch's restId and bind status to
      // SynDataService.initSynStatus.
      ubind_box.setVisible(false);
      binded_box.setVisible(true);
      SynDataService.initSynStatus(branchRest.getRestId(),branchRest.getBindStatus());

   }

   /**
    * 显示未绑定
    */
   private void startUnBindView() {
      // The controls are changed directly on the calling thread; userData false clears the busy
      // flag that handleBindAction checks before binding.
      ubind_box.setVisible(true);
      binded_box.setVisible(false);
      unbind_tip_label.setText("联系连锁管理员，到连锁云端-》门店管理-》分店软件管理查询绑定编码然后输入");
      bind_code.setDisable(false);
      bind_code.setUserData(false);
      bind_code.setText("");
   }
   /**
    * Prefix of the server jar names that setStatus strips to read a jar's version.
    */
   private static String appname = "zalroren_pro_server";
   /**
    * Starts a new java.util.Timer on each call that first fires after 60 seconds and then every 30
    * seconds on the timer's own thread, each run posting one heartbeat.
    */
   public void dingshi(){
      Timer timer = new Timer();
      timer.scheduleAtFixedRate(new TimerTask() {
         @Override
         public void run() {
            System.out.println("dingshi:" + DateProvider.DEFAULT.getDate());
            submitMeituan();
         }
      }, 60 * 1000, 30 * 1000);
   }

   /**
    * Builds a JSON body holding the branch id, a fixed pos id of 1 and the current time in
    * milliseconds. The signature is computed while the map holds only "data" and is then added as
    * "sign". An IOException from the post is printed and not retried until the next tick.
    */
   public void submitMeituan(){
      Map<String, String> parameters = new HashMap<String, String>();
      parameters.put("data", "{\"developerId\": YOUR_DEVELOPER_ID,"
         + "\"ePoiId\": \"" + branchRest.getBranchRestId()+ "\","
         + "\"posId\": \"1\","
         + "\"time\": " + DateProvider.DEFAULT.getDate().getTime() + "}");

      parameters.put("sign", SignUtils.createSign("YOUR_SIGN_KEY", parameters));
      try {
         String r = CommunicationUtil.post("http://heartbeat.meituan.com/pos/heartbeat", parameters);
         System.out.println("submitMeituan:"+r);
      } catch (IOException e) {
         e.printStackTrace();
      }
   }

   @FXML
   private void handleOpenShouyinAction(MouseEvent event) {
      // Restores the main client window from minimized and brings it up.
      Main.stage.setIconified(false);
      Main.stage.show();
   }

   @FXML
   private void handRuheBindAction(MouseEvent event){
      try {
         // Opens the bind-help window; an IOException from loading it is only printed.
         BindIntroController.start();
      } catch (IOException e1) {
         e1.printStackTrace();
      }
   }

   /**
    * Standalone entry that resolves the bind service and prints the result of
    * getUserCloudDataByTest for a fixed id and the value 25.
    */
   public static void main(String[] args){
      BindService bindService = (BindService) BeanUtil.getBean("bindService");
      System.out.println(bindService.getUserCloudDataByTest("2c9a20e05d59a675015d59f0fa1d0006",Integer.valueOf(25)));
   }

   @FXML
   private void handleBindAction(MouseEvent event) {
      // userData on the bind field acts as a busy flag; null or false means no bind is running, so
      // repeated clicks or Enter presses during a bind only print a message.
      if (bind_code.getUserData() != null && ((boolean) bind_code.getUserData())) {
         //重复点击
         System.out.println("稍等");
      } else {
         unbind_tip_label.setText("从云端下载配置信息，请稍后");
         // The field is disabled and flagged before the background thread starts, so a second
         // trigger is turned away.
         bind_code.setDisable(true);
         bind_code.setUserData(true);
         Thread thread = new Thread(() -> {
            try {
               Thread.sleep(1 * 1000);
            } catch (InterruptedException e) {
               e.printStackTrace();
            }
            BindService bindService = (BindService) BeanUtil.getBean("bindService");
            // The code text is read on the background thread one second after the click and passed
            // to bind.
            ResultVo resultVo = bindService.bind(bind_code.getText());
            if (StatusCodeEnum.SUCCESS.getCode().equals(resultVo.getStatusCode())) {
               //绑定成功
               Platform.runLater(() -> load());
            } else {
               // On failure the server message is shown with a retry prompt, and the field is
               // re-enabled and unflagged.
               Platform.runLater(() -> {
                  unbind_tip_label.setText(resultVo.getMessage() + "，请重试！");
                  bind_code.setDisable(false);
                  bind_code.setUserData(false);
               });
            }
         });
         thread.start();
      }
   }

   @FXML
   private void handleMinAction(MouseEvent event) {
      Platform.runLater(() -> {
         // Minimizes only the server window, not the client window.
         Main.server_stage.setIconified(true);
      });
   }

   @FXML
   private void handleCloseAction(MouseEvent event) {
      // Close requests go to both the client and server stages so their handlers run before the
      // JVM exits.
      Event.fireEvent(Main.stage, new WindowEvent(Main.stage, WindowEvent.WINDOW_CLOSE_REQUEST));
      Event.fireEvent(Main.server_stage, new WindowEvent(Main.server_stage, WindowEvent.WINDOW_CLOSE_REQUEST));
      System.exit(0);
   }

   /**
    * Click count for the hidden back-end entry; it resets only when it reaches five, so the clicks
    * need not come in quick succession.
    */
   private int clickNum = 0;

   @FXML
   private void handHideFunctionAction(MouseEvent event) {
      clickNum++;
      // On the fifth click, for example, the counter goes 4 to 5, the back-end window opens and
      // the count goes back to 0.
      if (clickNum == 5) {
         new BackEndMain().show();
         clickNum = 0;
      }
   }


   @FXML
   protected void handleSearchTextKeyUpAction(KeyEvent event) {
      // Enter in the bind field runs the same bind action as the button, passing a null event.
      if (KeyCode.ENTER.equals(event.getCode())) {
         handleBindAction(null);
      }
   }

   //检查升级
   @FXML
   private void handleSearchUpdateVersionAction(MouseEvent event) {
      //上传本地数据
      synData();
      ResultVo resultVo = bindService.getVersionInfo();
      if (StatusCodeEnum.SUCCESS.getCode().equals(resultVo.getStatusCode())) {
         Map map = (Map) resultVo.getData();
         String downloadUrl = (String) map.get("ver_url");
         String notes = (String) map.get("notes");
         String ver_number = (String) map.get("ver_number");
         // ver_size is read as an Integer and used by downloadZip as the total byte count for
         // progress.
         Integer ver_size = (Integer) map.get("ver_size");

         if (!StringUtils.isEmpty(downloadUrl)) {
            process_bar.setVisible(true);
            process_bar_label.setVisible(true);
            process_bar_label.setText("");
            String zipName = downloadUrl.substring(Math.max(downloadUrl.lastIndexOf("/"), downloadUrl.lastIndexOf("\\")) + 1, downloadUrl.length());
            String updatePath = ResourceUtil.getInstallPath() + "\\" + "update" + "\\";
            File zipFile = new File(updatePath + zipName);
            // A zip already in the update folder is unpacked directly on the calling thread
            // without downloading again.
            if (!zipFile.exists()) {
               //下载
               PriorityExecutor.execFile(new Runnable() {
                  @Override
                  public void run() {
                     try {
                        downloadZip(downloadUrl, zipName, updatePath, ver_size);
                     } catch (Exception e) {
                        e.printStackTrace();
                     }
                     Platform.runLater(() -> {
                        process_bar.setVisible(false);
                        process_bar_label.setText("下载完成，开始解压");
                     });
                     try {
                        // Unpacks into the install directory itself, overwriting the installed
                        // files; the new version takes effect after a restart.
                        ZipCompressor zc = new ZipCompressor(updatePath + zipName);
                        zc.unZipFiles(updatePath + zipName, ResourceUtil.getInstallPath() + "\\");
                        Platform.runLater(() -> {
                           process_bar.setVisible(false);
                           process_bar_label.setText("升级完成，重启服务端生效");
                           try {
                              UpdateTipController.start("升级完成，重启服务端生效");
                           } catch (IOException e) {
                              e.printStackTrace();
                           }
                        });
                     } catch (IOException e) {
                        e.printStackTrace();
                        // A zip that fails to unpack is deleted so the next search downloads it
                        // again instead of reusing it.
                        zipFile.delete();
                        Platform.runLater(() -> {
                           process_bar.setVisible(false);
                           process_bar_label.setText("解压出错，请重新点击查找新版本");
                        });
                     }
                  }
               });
            } else {
               //解压
               try {
                  // Same unpack and error handling as the download path, but for a zip that is
                  // already present.
                  ZipCompressor zc = new ZipCompressor(updatePath + zipName);
                  zc.unZipFiles(updatePath + zipName, ResourceUtil.getInstallPath() + "\\");
                  Platform.runLater(() -> {
                     process_bar.setVisible(false);
                     process_bar_label.setText("升级完成，重启服务端生效");
                     try {
                        UpdateTipController.start("升级完成，重启服务端生效");
                     } catch (IOException e) {
                        e.printStackTrace();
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
         }
      } else {
         // When the version query does not succeed, its message is shown in the progress label.
         process_bar_label.setVisible(true);
         process_bar.setVisible(false);
         process_bar_label.setText(resultVo.getMessage());
      }
   }

   /**
    * Byte count of the current download; the queued UI tasks read it when they run, so a label can
    * show a later value than the chunk that queued it.
    */
   public double totalDownloadLen = 0;

   /**
    * Streams the URL into savePath joined with '\\' and the file name, reading 1 KB at a time. The
    * save folder is created if it is missing. Both streams are closed by try-with-resources, and
    * any exception goes to the caller.
    */
   public void downloadZip(String urlString, String filename, String savePath, double totalLen) throws Exception {
      // 构造URL
      totalDownloadLen = 0;
      URL url = new URL(urlString);
      // 打开连接
      URLConnection con = url.openConnection();
      //设置请求超时为5s
      con.setConnectTimeout(5 * 1000);
      // 输入流
      try (InputStream is = con.getInputStream()) {

         // 1K的数据缓冲
         byte[] bs = new byte[1024];
         // 读取到的数据长度
         int len;
         // 输出的文件流
         File sf = new File(savePath);
         if (!sf.exists()) {
            sf.mkdirs();
         }
         try (OutputStream os = new FileOutputStream(sf.getPath() + "\\" + filename)) {
            // 开始读取
            while ((len = is.read(bs)) != -1) {
               totalDownloadLen += len;
               os.write(bs, 0, len);
               System.out.println("len:" + len + " % " + totalDownloadLen / totalLen * 100 + " %");
               //处理UI
               Platform.runLater(new Runnable() {
                  @Override
                  public void run() {
                     String ds = (totalDownloadLen / totalLen * 100 + "");
                     ds = ds.substring(0, 2);
                     process_bar_label.setText(ds + " %");
                     process_bar.setProgress(totalDownloadLen / totalLen);
                  }
               });
            }
         }
      }
   }

   @FXML
   void handReBindAction(MouseEvent event) {
      // A bound, non-isYanshi branch only syncs local data before the bind form is shown again;
      // any other branch has its table data and cached branch record cleared first.
      if (!BaseService.isYanshi(branchRest.getRestId())
               && branchRest.getBindStatus().equals(BindStatusEnum.BIND.getCode())) {
         if(!BaseService.isYanshi(branchRest.getRestId())){
            synData();
         }
      } else {
         //清除设置
         try {
            DataBaseExportUtil.clearTableData();
         } catch (Exception e) {
            e.printStackTrace();
         }
         //清除缓存
         BranchRestService branchRestService = (BranchRestService) BeanUtil.getBean("branchRestService");
         branchRestService.clear();
      }
      startUnBindView();
   }

   /**
    * A Timeline with one key frame at 60 seconds and indefinite cycles runs chuliMaterialData once
    * a minute; the handler posts the work through runLater, so it runs on the FX thread.
    */
   public void timeChuliMaterialData() {
      int ms = 1 * 60 * 1000;
      Timeline animation = new Timeline();
      animation.setCycleCount(Animation.INDEFINITE);
      animation.getKeyFrames().add(new KeyFrame(Duration.millis(ms), new EventHandler<ActionEvent>() {
         @Override
         public void handle(ActionEvent t) {
            Platform.runLater(() -> {
               Calendar cal = Calendar.getInstance();
               System.out.println("timeChuliMaterialData当前执行：" + DateUtil.DateToString(cal.getTime(), DateStyle.YYYY_MM_DD_HH_MM_SS));
               chuliMaterialData();
               // Adds the interval only to print when the next run is due; it does not change the
               // schedule.
               cal.add(Calendar.MILLISECOND, ms);//1分钟后输出
               System.out.println("timeChuliMaterialData下次执行：" + DateUtil.DateToString(cal.getTime(), DateStyle.YYYY_MM_DD_HH_MM_SS));
            });
         }
      }));
      animation.play();
   }

   /**
    * Synchronized so overlapping calls on this controller run one at a time; the material service
    * is resolved on first use and processing runs only for a bound, non-isYanshi branch, with
    * exceptions printed.
    */
   public synchronized void chuliMaterialData() {
      if (branchMaterialService == null) {
         branchMaterialService = (BranchMaterialService) BeanUtil.getBean("branchMaterialService");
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
    * Every 60 seconds refreshes the indicators and then syncs data, both on the FX thread.
    */
   public void timeSetStatusAndSynData() {
      int ms = 1 * 60 * 1000;
      Timeline animation = new Timeline();
      animation.setCycleCount(Animation.INDEFINITE);
      animation.getKeyFrames().add(new KeyFrame(Duration.millis(ms), new EventHandler<ActionEvent>() {
         @Override
         public void handle(ActionEvent t) {
            Platform.runLater(() -> {
               Calendar cal = Calendar.getInstance();
               System.out.println("timeSetStatusAndSynData当前执行：" + DateUtil.DateToString(cal.getTime(), DateStyle.YYYY_MM_DD_HH_MM_SS));
               setStatus();
               synData();
               cal.add(Calendar.MILLISECOND, ms);//1分钟后输出
               System.out.println("timeSetStatusAndSynData下次执行：" + DateUtil.DateToString(cal.getTime(), DateStyle.YYYY_MM_DD_HH_MM_SS));
            });
         }
      }));
      animation.play();
   }

   /**
    * Sets the database and LAN-server indicators from MysqlUtil and the cloud indicator from
    * TransportClient.isSocketOnline; the front-end indicator is always set on.
    */
   public void setStatus() {
      boolean isDbopen = MysqlUtil.getInfoMySqlIsOpen();
      if (isDbopen) {
         //本地数据开启
         db_status.getStyleClass().clear();
         db_status.getStyleClass().add("status_on");
      } else {
         db_status.getStyleClass().clear();
         db_status.getStyleClass().add("status_off");
      }

      boolean isServerOpen = MysqlUtil.isOpenServer();
      if (isServerOpen) {
         //本地局域网服务启动成功
         local_status.getStyleClass().clear();
         local_status.getStyleClass().add("status_on");
      } else {
         local_status.getStyleClass().clear();
         local_status.getStyleClass().add("status_off");
      }

      boolean isOpenSocket = TransportClient.isSocketOnline;
      if (!isOpenSocket) {
         cloud_status.getStyleClass().clear();
         cloud_status.getStyleClass().add("status_off");
      } else {
         cloud_status.getStyleClass().clear();
         cloud_status.getStyleClass().add("status_on");
      }

      //启动前端服务器
      front_status.setVisible(true);
      front_label.setVisible(true);
      front_status.getStyleClass().clear();
      front_status.getStyleClass().add("status_on");

      //检测版本
      int version = Integer.valueOf(ServerBuild.version.replaceAll("\\.", ""));
      String versionStr = ServerBuild.version;
      File appPathFile = new File(ResourceUtil.getInstallPath() + "\\server\\");
      if (appPathFile.exists()) {
         // Each jar in the server folder is a candidate: "zalroren_pro_server_1.2.4.jar" loses its
         // prefix and extension to give "1.2.4", and 124 is higher than 123, so it becomes the
         // newest version.
         for (File f : appPathFile.listFiles()) {
            String name = f.getName();
            if (!f.isDirectory() && name.indexOf(".jar") >= 0) {
               String cversionStr = name.replaceAll(appname + "_", "").replaceAll("\\.jar", "");
               int cversion = Integer.valueOf(cversionStr.replaceAll("\\.", ""));
               if (cversion > version) {
                  versionStr = cversionStr;
                  version = cversion;
               }
            }
         }
      }
      String versionStrf = versionStr;
      // A tip window appears only when a jar newer than the running build was found; it appears
      // again on each minute tick while that stays true.
      if (!versionStr.equals(ServerBuild.version)) {
         Platform.runLater(() -> {
            try {
               UpdateTipController.start("检测到新版本" + versionStrf + "，关闭后重启生效");
            } catch (IOException e) {
               e.printStackTrace();
            }
         });
      }
   }

   /**
    * Synchronized with the other jobs on this controller; it runs the data queue job only for a
    * bound, non-isYanshi branch and prints any exception so the timer keeps running.
    */
   public synchronized void synData() {
      if (synDataService == null) {
         synDataService = (SynDataService) BeanUtil.getBean("synDataService");
      }
      if (branchMaterialService == null) {
         branchMaterialService = (BranchMaterialService) BeanUtil.getBean("branchMaterialService");
      }
      if (!BaseService.isYanshi(branchRest.getRestId())
               && BindStatusEnum.BIND.getCode().equals(branchRest.getBindStatus())) {
         //数据同步
         try {
            synDataService.jobFindDataQueue();
         } catch (Exception e) {
            e.printStackTrace();
         }
      }

   }


   /**
    * Same Timeline pattern with a ten-second interval, reprinting failed print jobs.
    */
   public void timeExceptionPrinter() {
      int ms = 1 * 10 * 1000;
      Timeline animation = new Timeline();
      animation.setCycleCount(Animation.INDEFINITE);
      animation.getKeyFrames().add(new KeyFrame(Duration.millis(ms), new EventHandler<ActionEvent>() {
         @Override
         public void handle(ActionEvent t) {
            Platform.runLater(() -> {
               Calendar cal = Calendar.getInstance();
               System.out.println("timeExceptionPrinter当前执行：" + DateUtil.DateToString(cal.getTime(), DateStyle.YYYY_MM_DD_HH_MM_SS));
               //异常打印
               exceptionPrinter();
               cal.add(Calendar.MILLISECOND, ms);//10秒后输出
               System.out.println("timeExceptionPrinter下次执行：" + DateUtil.DateToString(cal.getTime(), DateStyle.YYYY_MM_DD_HH_MM_SS));
            });
         }
      }));
      animation.play();
   }

   /**
    * The printer service bean is looked up again on every call and its jobExceptionCache is run.
    */
   public synchronized void exceptionPrinter() {
      JobExceptionPrinterService jobExceptionPrinterService = (JobExceptionPrinterService) BeanUtil.getBean("jobExceptionPrinterService");
      jobExceptionPrinterService.jobExceptionCache();
   }

}
