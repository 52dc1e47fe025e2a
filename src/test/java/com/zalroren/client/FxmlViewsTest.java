/*
 * Loads every view under fxml/ on the JavaFX thread as the program does: an fx:controller view
 * through FXMLLoader, an fx:root view by constructing its class with plain arguments (the
 * constructor loads it). A view fails when the load breaks: a bad element or property, an fx:id
 * of the wrong type, a handler the class lacks, or its initialize tripping over a node the view
 * does not provide. Failures of the controller's own work without a server (remote calls, empty
 * caches) don't count. Each view is also parsed without its class to check that every @FXML
 * field of the class has a node of its type and every handler a method. Views whose class is not
 * in the build are listed and skipped. LoginController and server/ServerController start the
 * shop's servers from initialize, so they get only the second check. Some cells are also worked
 * as a user works them (typing, clicking) to check the totals and filters they show. Needs a
 * display (Xvfb).
 */
package com.zalroren.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.zalroren.client.common.DataCacheManage;
import com.zalroren.client.custom.DeliveryDetailEditCell;
import com.zalroren.client.custom.EstimateDishCell;
import com.zalroren.client.custom.SelfOrderDishCell;
import com.zalroren.client.custom.StorageDetailEditCell;
import com.zalroren.entity.BranchRestDishAssist;
import com.zalroren.entity.Dishe;
import com.zalroren.entity.DishesEstimate;
import com.zalroren.libUtil.common.TrueFalseEnum;
import com.zalroren.libUtil.util.ResourceUtil;
import com.zalroren.service.pojo.DeliveryDetailPO;
import com.zalroren.service.pojo.OnlineBillDishePO;
import com.zalroren.service.pojo.StorageDetailPO;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import javafx.application.Platform;
import javafx.fxml.FXML;
import javafx.fxml.FXMLLoader;
import javafx.fxml.LoadException;
import javafx.scene.Node;
import javafx.scene.control.Label;
import javafx.scene.control.TextField;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyEvent;
import javafx.scene.input.MouseButton;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.GridPane;

import org.junit.BeforeClass;
import org.junit.Test;

public class FxmlViewsTest {

	private static final List<String> NO_INIT = Arrays.asList("LoginController", "server/ServerController");
	private static final String[] ROOT_PACKAGES = { "com.zalroren.client.custom.", "com.zalroren.client.controller.",
			"com.zalroren.client.controller.server." };

	private final List<String> skipped = new ArrayList<>();

	@BeforeClass
	public static void startFx() {
		try {
			Platform.startup(() -> {
			});
		} catch (IllegalStateException alreadyStarted) {
		}
	}

	@Test
	public void everyViewLoadsWithItsClass() throws Exception {
		Path dir = Paths.get(getClass().getResource("/fxml").toURI());
		List<Path> files = Files.walk(dir).filter(p -> p.toString().endsWith(".fxml")).sorted().collect(Collectors.toList());
		List<String> failed = new ArrayList<>();
		for (Path p : files) {
			String name = dir.relativize(p).toString().replace(File.separatorChar, '/').replace(".fxml", "");
			String text = new String(Files.readAllBytes(p), StandardCharsets.UTF_8);
			CompletableFuture<String> result = new CompletableFuture<>();
			Platform.runLater(() -> {
				try {
					result.complete(check(name, text));
				} catch (Throwable t) {
					result.complete(t.toString());
				}
			});
			String fault = result.get(60, TimeUnit.SECONDS);
			if (fault != null)
				failed.add(name + ": " + fault);
		}
		System.out.println(files.size() + " views; skipped, class not in the build:\n  " + String.join("\n  ", skipped));
		assertTrue("views that can't load:\n" + String.join("\n", failed), failed.isEmpty());
	}

	@Test
	public void storageAndDeliveryLinesTotalTheDecimalCount() throws Exception {
		onFx(() -> {
			DeliveryDetailPO delivery = new DeliveryDetailPO();
			delivery.setPrice(new BigDecimal("12.5"));
			delivery.setConfirmDeliveryCount(1.1f);
			StorageDetailPO storage = new StorageDetailPO();
			storage.setPrice(new BigDecimal("12.5"));
			storage.setConfirmStorageCount(1.1f);
			for (GridPane cell : new GridPane[] { new DeliveryDetailEditCell("1", delivery), new StorageDetailEditCell("1", storage) }) {
				String name = cell.getClass().getSimpleName();
				assertEquals(name, "13.75", ((Label) cell.lookup("#l8")).getText());
				TextField count = (TextField) cell.lookup("#t7");
				count.setText("2.2");
				count.fireEvent(new KeyEvent(KeyEvent.KEY_RELEASED, "", "", KeyCode.DIGIT2, false, false, false, false));
				assertEquals(name, "27.50", ((Label) cell.lookup("#l8")).getText());
			}
			return null;
		});
	}

	@Test
	public void selfOrderLineTotalFollowsAddAndSubDownToZero() throws Exception {
		onFx(() -> {
			OnlineBillDishePO line = new OnlineBillDishePO();
			line.setDisheName("宫保鸡丁");
			line.setPrice(new BigDecimal("12.5"));
			line.setUnitNum(1f);
			line.setTotalPrice(new BigDecimal("12.5"));
			SelfOrderDishCell cell = new SelfOrderDishCell(line, 0);
			TextField count = (TextField) cell.lookup("#txtCount");
			Label total = (Label) cell.lookup("#labelTotalPrice");
			click(cell, "添加");
			assertEquals("2 / 25", count.getText() + " / " + total.getText());
			click(cell, "减");
			click(cell, "减");
			click(cell, "减");
			assertEquals("0 / 0", count.getText() + " / " + total.getText());
			assertEquals(0f, line.getUnitNum(), 0f);
			return null;
		});
	}

	@Test
	public void dishWithTenLeftIsInTheAboutToRunOutFilter() throws Exception {
		Map<String, List<BranchRestDishAssist>> cached = DataCacheManage.dishesAssistListOfDishCache;
		try {
			onFx(() -> {
				Dishe dish = new Dishe();
				dish.setDishesId("dish-gbjd");
				dish.setDishesName("宫保鸡丁");
				dish.setDishesCode("001");
				BranchRestDishAssist assist = new BranchRestDishAssist();
				assist.setDishesId("dish-gbjd");
				assist.setIsDefault(TrueFalseEnum.TRUE.getCode());
				assist.setPrice(new BigDecimal("28"));
				DataCacheManage.dishesAssistListOfDishCache = Collections.singletonMap("dish-gbjd", Collections.singletonList(assist));
				EstimateDishCell cell = new EstimateDishCell(dish, null);
				DishesEstimate estimate = new DishesEstimate();
				estimate.setNum(10);
				cell.setStatus(estimate);
				assertTrue(cell.lookup("#dish_box").getStyleClass().contains("dish_yujing"));
				assertTrue("a dish with 10 left is not about to run out", cell.isSearched("", "3", ""));
				return null;
			});
		} finally {
			DataCacheManage.dishesAssistListOfDishCache = cached;
		}
	}

	private static void click(GridPane cell, String buttonText) {
		for (Node n : cell.getChildren())
			if (n instanceof Label && buttonText.equals(((Label) n).getText()))
				n.fireEvent(new MouseEvent(MouseEvent.MOUSE_CLICKED, 0, 0, 0, 0, MouseButton.PRIMARY, 1, false, false, false, false, true, false,
						false, true, false, true, null));
	}

	/** Runs work on the JavaFX thread; an assertion or exception there is thrown here. */
	private static <T> T onFx(Callable<T> work) throws Exception {
		CompletableFuture<T> result = new CompletableFuture<>();
		Platform.runLater(() -> {
			try {
				result.complete(work.call());
			} catch (Throwable t) {
				result.completeExceptionally(t);
			}
		});
		try {
			return result.get(60, TimeUnit.SECONDS);
		} catch (ExecutionException e) {
			if (e.getCause() instanceof Error)
				throw (Error) e.getCause();
			throw (Exception) e.getCause();
		}
	}

	private String check(String name, String text) throws Exception {
		Matcher c = Pattern.compile("fx:controller=\"([\\w.]+)\"").matcher(text);
		List<Class<?>> classes = new ArrayList<>();
		List<String> names = new ArrayList<>();
		if (c.find()) {
			names.add(c.group(1));
		} else if (name.equals("custom/ShiftDetaiPaymentList")) {
			names.addAll(Arrays.asList("com.zalroren.client.custom.ShiftDetaiPaymentList", "com.zalroren.client.custom.ShiftCardDetaiPaymentList"));
		} else if (name.equals("custom/StorageDeliveryDetailEditCell")) {
			names.addAll(Arrays.asList("com.zalroren.client.custom.StorageDetailEditCell", "com.zalroren.client.custom.DeliveryDetailEditCell"));
		} else {
			String simple = name.substring(name.lastIndexOf('/') + 1);
			for (String pkg : ROOT_PACKAGES)
				for (String n : new String[] { pkg + simple, pkg + simple.replace("_", "") })
					if (new File("src/main/java/" + n.replace('.', '/') + ".java").exists() && !names.contains(n))
						names.add(n);
		}
		if (names.isEmpty())
			return "no class for this view";
		for (String n : names) {
			try {
				classes.add(Class.forName(n));
			} catch (ClassNotFoundException | NoClassDefFoundError e) {
				if (!new File("src/main/java/" + n.replace('.', '/') + ".java").exists())
					return "no class " + n;
				skipped.add(name + " (" + n + ")");
				return null;
			}
		}
		List<String> faults = new ArrayList<>();
		for (Class<?> cls : classes) {
			String fault = c.find(0) ? (NO_INIT.contains(name) ? null : loadWithController(name, cls)) : construct(cls);
			if (fault == null)
				fault = membersCheck(text, cls);
			if (fault != null)
				faults.add(cls.getSimpleName() + ": " + fault);
		}
		return faults.isEmpty() ? null : String.join("; ", faults);
	}

	private String loadWithController(String name, Class<?> cls) {
		try {
			new FXMLLoader(ResourceUtil.getResourceFxmlByName(name)).load();
			return null;
		} catch (Throwable t) {
			return judge(t, cls);
		}
	}

	private String construct(Class<?> cls) throws Exception {
		Constructor<?> ctor = Arrays.stream(cls.getConstructors()).min((a, b) -> a.getParameterCount() - b.getParameterCount()).get();
		Object[] args = Arrays.stream(ctor.getParameterTypes()).map(FxmlViewsTest::plainValue).toArray();
		try {
			ctor.newInstance(args);
			return null;
		} catch (InvocationTargetException e) {
			return judge(e.getCause(), cls);
		}
	}

	private static Object plainValue(Class<?> t) {
		if (t == int.class)
			return 0;
		if (t == long.class)
			return 0L;
		if (t == double.class)
			return 0d;
		if (t == boolean.class)
			return false;
		if (t == String.class)
			return "";
		if (t == BigDecimal.class)
			return BigDecimal.ZERO;
		if (t == List.class)
			return new ArrayList<>();
		return t == Map.class ? Collections.emptyMap() : null;
	}

	/**
	 * A load breaks on the view unless the exception comes out of the class's own initialize or
	 * constructor code; there it counts only when it names an @FXML field left empty or casts a
	 * wrong node.
	 */
	private String judge(Throwable t, Class<?> cls) {
		LoadException load = null;
		for (Throwable e = t; e != null; e = e.getCause()) {
			if (e instanceof NoClassDefFoundError || e instanceof ClassNotFoundException) {
				skipped.add(e.getMessage());
				return null;
			}
			if (e instanceof LoadException && load == null)
				load = (LoadException) e;
		}
		if (load == null)
			return null;
		if (!(load.getCause() instanceof InvocationTargetException))
			return load.getMessage().trim() + (load.getCause() == null ? "" : " " + load.getCause());
		Throwable root = load.getCause().getCause();
		while (root.getCause() != null)
			root = root.getCause();
		Matcher npe = Pattern.compile("because \"this\\.(\\w+)\" is null").matcher(String.valueOf(root.getMessage()));
		boolean viewFault = root instanceof ClassCastException
				|| root instanceof NullPointerException && npe.find() && fxmlField(cls, npe.group(1));
		if (!viewFault)
			System.out.println(cls.getSimpleName() + " initialize stopped (no server): " + root);
		return viewFault ? "initialize: " + root : null;
	}

	private String membersCheck(String text, Class<?> cls) throws Exception {
		String bare = text.replaceAll("\\s(on\\w+)=\"#\\w+\"", "").replaceFirst("\\sfx:controller=\"[^\"]+\"", "");
		FXMLLoader loader = new FXMLLoader();
		Matcher root = Pattern.compile("<fx:root type=\"([\\w.]+)\"").matcher(bare);
		if (root.find()) {
			Class<?> type = root.group(1).contains(".") ? Class.forName(root.group(1)) : Class.forName("javafx.scene.layout." + root.group(1));
			loader.setRoot(type.getConstructor().newInstance());
		}
		loader.load(new ByteArrayInputStream(bare.getBytes(StandardCharsets.UTF_8)));
		Map<String, Object> nodes = loader.getNamespace();
		List<String> faults = new ArrayList<>();
		for (Class<?> k = cls; k != Object.class; k = k.getSuperclass()) {
			for (Field f : k.getDeclaredFields()) {
				if (!f.isAnnotationPresent(FXML.class) || Modifier.isStatic(f.getModifiers()))
					continue;
				Object node = nodes.get(f.getName());
				if (node == null || !f.getType().isInstance(node))
					faults.add("no " + f.getType().getSimpleName() + " " + f.getName());
			}
		}
		Matcher h = Pattern.compile("=\"#(\\w+)\"").matcher(text);
		while (h.find())
			if (!hasMethod(cls, h.group(1)))
				faults.add("no handler " + h.group(1));
		return faults.isEmpty() ? null : String.join(", ", faults);
	}

	private static boolean fxmlField(Class<?> cls, String name) {
		for (Class<?> k = cls; k != Object.class; k = k.getSuperclass())
			for (Field f : k.getDeclaredFields())
				if (f.getName().equals(name))
					return f.isAnnotationPresent(FXML.class);
		return false;
	}

	private static boolean hasMethod(Class<?> cls, String name) {
		for (Class<?> k = cls; k != null; k = k.getSuperclass())
			for (Method m : k.getDeclaredMethods())
				if (m.getName().equals(name) && m.getParameterCount() <= 1)
					return true;
		return false;
	}
}
