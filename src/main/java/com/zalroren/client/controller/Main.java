/*
 * Boots the desktop client and keeps its window state in static fields that other controllers
 * reach directly. start initialises services, then initServer builds the server window when
 * serverInfo.txt lies in the install folder, else initClient builds the undecorated main stage
 * with a modal layer and drag-to-move. It opens the login view and, when more than one display
 * configuration is found, a second-screen window. Static helpers toggle full screen, fade the
 * modal layer in and out, swap the centre content, and launch or probe a local server process.
 */
package com.zalroren.client.controller;

import com.zalroren.client.common.DataCacheManage;
import com.zalroren.client.controller.login.LoginController;
import com.zalroren.client.controller.server.IndexController;
import com.zalroren.client.controller.server.ServerController;
import com.zalroren.client.controller.server.TrayFactory;
import com.zalroren.client.vo.ScreenVo;
import com.zalroren.libUtil.common.ClientTypeEnum;
import com.zalroren.libUtil.common.Constants;
import com.zalroren.libUtil.util.BeanUtil;
import com.zalroren.libUtil.util.ResourceUtil;
import com.zalroren.service.BaseService;
import com.zalroren.service.BindService;
import com.zalroren.service.BranchRestService;

import java.awt.GraphicsConfiguration;
import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.awt.Rectangle;
import java.awt.SystemTray;
import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketAddress;
import java.util.ArrayList;
import java.util.List;

import javafx.animation.Interpolator;
import javafx.animation.KeyFrame;
import javafx.animation.KeyValue;
import javafx.animation.Timeline;
import javafx.application.Application;
import javafx.application.ConditionalFeature;
import javafx.application.Platform;
import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.fxml.FXML;
import javafx.geometry.Rectangle2D;
import javafx.scene.DepthTest;
import javafx.scene.Node;
import javafx.scene.PerspectiveCamera;
import javafx.scene.Scene;
import javafx.scene.image.Image;
import javafx.scene.input.KeyCombination;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.Pane;
import javafx.scene.layout.StackPane;
import javafx.stage.Screen;
import javafx.stage.Stage;
import javafx.stage.StageStyle;
import javafx.util.Duration;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Main extends Application {
	protected static final Logger logger = LoggerFactory.getLogger(Main.class);
	public static Stage stage;
	public static StackPane layerPane;
	public static BorderPane root;
	/**
	 * Offset of the press point inside the scene; the drag handler subtracts it from the pointer's
	 * screen position to place the window.
	 */
	public static double mouseDragOffsetX = 0;
	public static double mouseDragOffsetY = 0;
	public static StackPane modalDimmer;
	/**
	 * Set from the primary screen's visual bounds in initClient, with maxWidth and maxheight
	 * copied from it; the 1024×768 values apply only until then.
	 */
	public static Rectangle2D backupWindowBounds = null;
	public static boolean maximized = false;
	public static double maxWidth = 1024.0d;
	public static double maxheight = 768.0d;

	public static List<ScreenVo> screens = new ArrayList<ScreenVo>();
	public static SecondScreenDialogController secondScreen;
	public static CallNoScreenDialogController callNoScreen;

	public static Stage server_stage;
	public static StackPane server_layerPane;
	public static BorderPane server_root;
	public static double server_mouseDragOffsetX = 0;
	public static double server_mouseDragOffsetY = 0;
	public static double server_maxWidth = 1024.0d;
	public static double server_maxheight = 768.0d;

	public static void main(String[] args) {

		try {
			launch(Main.class, args);
		} catch (Exception e) {
			logger.error("=======================", e.getCause());
			e.printStackTrace();
		}

	}

	public static void initClient(Stage primaryStage) {
		root = new BorderPane();
		root.setId("root");
		root.getStyleClass().add("application");

		layerPane = new StackPane();
		layerPane.setDepthTest(DepthTest.DISABLE);
		layerPane.getChildren().add(root);
		final boolean is3dSupported = Platform
				.isSupported(ConditionalFeature.SCENE3D);
		// A depth buffer is requested only when 3D scenes are supported, matching the perspective
		// camera set below.
		Scene scene = new Scene(layerPane, 1050, 750, is3dSupported);
		scene.getStylesheets().clear();
		scene.getStylesheets().addAll(
				ResourceUtil.getResourceCssByName(DataCacheManage.styleType + ".css"));
		if (is3dSupported) {
			scene.setCamera(new PerspectiveCamera());
		}

		// The stage is undecorated, so the handlers below do the moving. An exit key of NO_MATCH
		// means no key leaves full screen; toogleMaximized does that instead.
		primaryStage.initStyle(StageStyle.UNDECORATED);
		primaryStage.setFullScreenExitKeyCombination(KeyCombination.NO_MATCH);
		primaryStage.setFullScreenExitHint("");
		primaryStage.setScene(scene);
		primaryStage.setAlwaysOnTop(true);

		primaryStage.setMinWidth(1024);
		primaryStage.setMinHeight(768);
		primaryStage.setWidth(1024);
		primaryStage.setHeight(768);
		primaryStage.setResizable(true);
		if (BaseService.cloudType == 2) {
			primaryStage.setTitle("样本云");
			primaryStage.getIcons().add(
					new Image(ResourceUtil
							.getResourceImagesByName("clientlogoxl.png")));
		} else {
			primaryStage.setTitle("示例收银PRO");
			primaryStage.getIcons().add(
					new Image(ResourceUtil
							.getResourceImagesByName("clientlogo.png")));
		}
		primaryStage.show();

		// Added after root so it lies on top in the stack pane; it consumes clicks so the content
		// below can't be used while a modal message shows.
		modalDimmer = new StackPane();
		modalDimmer.setId("ModalDimmer");
		modalDimmer.setOnMouseClicked(new EventHandler<MouseEvent>() {
			@Override
			public void handle(MouseEvent t) {
				t.consume();
			}
		});
		modalDimmer.setVisible(false);
		layerPane.getChildren().add(modalDimmer);

		stage = primaryStage;
		layerPane.setOnMousePressed(new EventHandler<MouseEvent>() {
			@Override
			public void handle(MouseEvent event) {
				if (!maximized) {
					mouseDragOffsetX = event.getSceneX();
					mouseDragOffsetY = event.getSceneY();
				}
			}
		});

		// Example: pressing at scene point (100, 20) and dragging to screen point (600, 400) moves
		// the stage to (500, 380). Dragging is off while maximized.
		layerPane.setOnMouseDragged(new EventHandler<MouseEvent>() {
			@Override
			public void handle(MouseEvent event) {
				if (!maximized) {
					stage.setX(event.getScreenX() - mouseDragOffsetX);
					stage.setY(event.getScreenY() - mouseDragOffsetY);
				}
			}
		});
		Screen screen = Screen.getPrimary();

		backupWindowBounds = screen.getVisualBounds();
		maxWidth = backupWindowBounds.getWidth();
		maxheight = backupWindowBounds.getHeight();
		LoginController.start();
		initMultiScreen();
	}

	/**
	 * The server program (serverInfo.txt in the install folder): the server window on server_stage,
	 * built like the cashier window, shows the bind screen while the shop has no settings row and
	 * else the server window, which starts the shop's servers and then opens the cashier window.
	 * The login screen of that cashier window runs in SERVER mode and starts no second server.
	 */
	public static void initServer(Stage primaryStage) {
		Constants.clientType = ClientTypeEnum.SERVER.getCode();
		server_root = new BorderPane();
		server_root.getStyleClass().add("application");
		server_layerPane = new StackPane(server_root);
		Scene scene = new Scene(server_layerPane, 800, 500);
		scene.getStylesheets().add(ResourceUtil.getResourceCssByName(DataCacheManage.styleType + ".css"));
		primaryStage.initStyle(StageStyle.UNDECORATED);
		primaryStage.setScene(scene);
		primaryStage.setTitle("示例后端");
		primaryStage.getIcons().add(new Image(ResourceUtil
				.getResourceImagesByName(BaseService.cloudType == 2 ? "clientlogoxl.png" : "clientlogo.png")));
		server_layerPane.setOnMousePressed(event -> {
			server_mouseDragOffsetX = event.getSceneX();
			server_mouseDragOffsetY = event.getSceneY();
		});
		server_layerPane.setOnMouseDragged(event -> {
			server_stage.setX(event.getScreenX() - server_mouseDragOffsetX);
			server_stage.setY(event.getScreenY() - server_mouseDragOffsetY);
		});
		server_stage = primaryStage;
		enableServerTray(primaryStage);
		primaryStage.show();
		BranchRestService branchRestService = (BranchRestService) BeanUtil.getBean("branchRestService");
		if (branchRestService.getBranchRest() == null) {
			// the bind screen asks the cloud whose domains come with the cloud setting, as in load()
			((BindService) BeanUtil.getBean("bindService")).getCloudSetting();
			IndexController.start();
		} else {
			ServerController.start();
		}
	}

	/**
	 * Adds one ScreenVo per device (monitor), by its default configuration: an X11 screen lists
	 * one configuration per visual, hundreds for one monitor. The list is never cleared, so a
	 * second call adds duplicates. More than one entry opens the second-screen dialog, and an
	 * IOException there is only printed.
	 */
	public static void initMultiScreen() {
		GraphicsEnvironment ge = GraphicsEnvironment
				.getLocalGraphicsEnvironment();
		GraphicsDevice gs[] = ge.getScreenDevices();
		for (GraphicsDevice curGs : gs) {
			GraphicsConfiguration[] gc = { curGs.getDefaultConfiguration() };
			for (GraphicsConfiguration curGc : gc) {
				Rectangle bounds = curGc.getBounds();
				curGc.getColorModel();
				ScreenVo screenVo = new ScreenVo();
				screenVo.setX(bounds.getX());
				screenVo.setY(bounds.getY());
				screenVo.setWidth(bounds.getWidth());
				screenVo.setHeight(bounds.getHeight());
				screens.add(screenVo);
			}
		}
		if (screens.size() > 1) {
			try {
				secondScreen = new SecondScreenDialogController().start();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void start(Stage primaryStage) throws IOException {
		BaseService.init();
		if (ClientTypeEnum.SERVER.getCode().equals(ResourceUtil.getClentType())) {
			initServer(primaryStage);
		} else {
			initClient(primaryStage);
		}
		DataCacheManage.initClientDisplaPortyName();
	}

	@FXML
	private void OpenShouyinServerAction() {
		String installPath = ResourceUtil.getInstallPath();
		File sFile = new File(installPath + "\\示例PRO服务端.exe");
		// Launches the server executable only when the file exists and nothing answers on the
		// local port. A background thread waits for the process to exit and logs the result by
		// exit code.
		if (sFile.exists() && !isOpenServer()) {
			Thread waiter = new Thread(() -> {
			Runtime runtime = Runtime.getRuntime();
			try {
				Process process = runtime.exec("cmd /c  \"" + installPath + "\\示例PRO服务端.exe"
						+ "  \"");
				process.waitFor();
				int i = process.exitValue();
				if (i == 0) {
					logger.warn("执行完成.");
				} else {
					logger.warn("执行失败.");
				}

			} catch (Exception e) {
				logger.warn("Error!", e.getCause());
				e.printStackTrace();
			}
			});
			waiter.setDaemon(true);
			waiter.start();
		}

	}

	public static boolean isOpenServer() {
		try (Socket socket = new Socket()) {
			SocketAddress address = new InetSocketAddress("127.0.0.1", 8891);
			socket.connect(address, 30);
			return true;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * Runs on the FX thread. Leaving full screen restores 1024×768, and the flipped flag also
	 * switches the drag handlers on or off. Afterwards the screens are refitted and any modal
	 * message is hidden.
	 */
	public static void toogleMaximized() {
		Platform.runLater(() -> {
			if (maximized) {
				stage.setFullScreen(false);
				stage.setWidth(1024);
				stage.setHeight(768);
			} else {
				stage.setFullScreen(true);
			}
			maximized = !maximized;
			BaseController.screenAllFit();
			hideModalMessage();
		});
	}

	/**
	 * Creates a tray entry for server_stage only when the system tray is supported; any exception
	 * is printed and swallowed.
	 */
	public static void enableServerTray(Stage stage) {
		try {
			if (SystemTray.isSupported()) {
				TrayFactory.createTray(server_stage, "/images/server/tray.png",
						"示例后端");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Children are added without removing earlier ones, so two calls before a hide stack both
	 * messages. The node is cached during the 0.1 s fade to full opacity.
	 */
	public static void showModalMessage(Node message) {
		modalDimmer.getChildren().add(message);
		modalDimmer.setOpacity(0d);
		modalDimmer.setVisible(true);
		modalDimmer.setCache(true);
		new Timeline(
						new KeyFrame(Duration.seconds(0.1),
								new EventHandler<ActionEvent>() {
									@Override
									public void handle(ActionEvent t) {
										modalDimmer.setCache(false);
									}
								}, new KeyValue(modalDimmer.opacityProperty(),
										1, Interpolator.EASE_BOTH)))
				.play();
	}

	/**
	 * Children are cleared only when the 0.1 s fade ends, so a message shown within that window is
	 * removed along with the old one.
	 */
	public static void hideModalMessage() {
		modalDimmer.setCache(true);
		new Timeline(
						new KeyFrame(Duration.seconds(0.1),
								new EventHandler<ActionEvent>() {
									@Override
									public void handle(ActionEvent t) {
										modalDimmer.setCache(false);
										modalDimmer.setVisible(false);
										modalDimmer.getChildren().clear();
									}
								}, new KeyValue(modalDimmer.opacityProperty(),
										0, Interpolator.EASE_BOTH)))
				.play();
	}

	public static void setContent(Pane scene) {
		root.setCenter(scene);
	}

	/**
	 * server_root is set by initServer.
	 */
	public static void setServerContent(Pane scene) {
		server_root.setCenter(scene);
	}

	public static Stage stage() {
		return stage;
	}
}
