/*
 * Shows daily revenue between two chosen dates as a line chart and as a numbered list. initialize
 * presets the range to the seven days ending today. refresh runs when start reuses the controller
 * and when the search button is pressed; it clears both views, asks DinnerBillRemoteService for
 * the report, and then on the FX thread adds one chart point and one DayIncomeReportList row for
 * each day returned.
 */
package com.zalroren.client.controller.houtai;

import com.zalroren.client.FXMLLoader;
import com.zalroren.client.controller.BackendController;
import com.zalroren.client.controller.BaseController;
import com.zalroren.client.custom.DayIncomeReportList;
import com.zalroren.libUtil.config.DateProvider;
import com.zalroren.libUtil.util.DateStyle;
import com.zalroren.libUtil.util.DateUtil;
import com.zalroren.libUtil.util.ResourceUtil;
import com.velvoza.netty.service.DinnerBillRemoteService;
import com.velvoza.netty.service.ServiceSendMessageCallBack;

import java.io.IOException;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.List;
import java.util.Map;

import javafx.application.Platform;
import javafx.fxml.FXML;
import javafx.scene.chart.LineChart;
import javafx.scene.chart.XYChart;
import javafx.scene.control.DatePicker;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.VBox;

public class IncomeReportController extends BaseController {
	public static String TAG = IncomeReportController.class.getSimpleName();
	public static String TAG_TAB = "tab_houtai_day_income";
	@FXML private BorderPane page_root;
	@FXML private VBox income_list_content;

	@FXML private DatePicker start_day;
	@FXML private DatePicker end_day;
	
	@FXML private LineChart<String,Number> day_income_chart;
	
    /**
     * Returns one shared controller: later calls re-run refresh with the current dates, while the
     * first call only loads the FXML named by TAG and stores the controller.
     */
    public static BaseController start(){
    	if (incomeReportController != null) {
    		incomeReportController.refresh();
    		return incomeReportController;
    	}
    	FXMLLoader loader = new FXMLLoader();
        loader.setLocation(ResourceUtil.getResourceFxmlByName(TAG));
        try {
			BorderPane scene = loader.load();
	    	incomeReportController = (IncomeReportController)loader.getController();
	    	incomeReportController.setRootPane(scene);
		} catch (IOException e) {
			e.printStackTrace();
		}
    	return loader.getController();
    }
    
    String pattern = "yyyy-MM-dd";
    DateTimeFormatter dateFormatter = DateTimeFormatter.ofPattern(pattern);
    
    /**
     * Parses yyyy-MM-dd text into a LocalDate; null or empty input yields null, and malformed text
     * makes LocalDate.parse throw DateTimeParseException.
     */
    public LocalDate fromString(String string) {
        if (string == null || string.isEmpty()) {
            return null;
        }
        return LocalDate.parse(string, dateFormatter);
    }
    
    @FXML
    public void initialize(){//由javafx自动调用 
    	// The start day is six days before the provider's current date, so the range covers seven
    	// days inclusive, for example day 10 gives day 4 through day 10.
    	start_day.setValue(fromString(DateUtil.DateToString(DateUtil.getTime4XDaysAfter(-6, DateProvider.DEFAULT.getDate()), DateStyle.YYYY_MM_DD)));
    	end_day.setValue(fromString(DateUtil.DateToString(DateProvider.DEFAULT.getDate(), DateStyle.YYYY_MM_DD)));
    }
    
    public void refresh() {
    	// An empty picker sends an empty string rather than null; LocalDate.toString yields the
    	// same yyyy-MM-dd form used above.
    	String startDay = start_day.getValue() == null ? "" : start_day.getValue().toString();
    	String endDay = end_day.getValue() == null ? "" : end_day.getValue().toString();
    	
    	// Old results are cleared before the request, so the views stay empty if no reply arrives.
    	income_list_content.getChildren().clear();
    	day_income_chart.getData().clear();
    	
    	DinnerBillRemoteService.findDayIncomeReport(startDay, endDay, new ServiceSendMessageCallBack() {
			public void onSuccess(Object ctx, Object result, List<?> list, Object data) {
				final List<Map> bills = (List) list;
				System.out.println(list);
				Platform.runLater(new Runnable() {
					@Override
					public void run() {
						income_list_content.getChildren().clear();
						day_income_chart.getData().clear();
						XYChart.Series<String,Number> series = new XYChart.Series<>();
						series.setName("营业额");
						int seq = 1;
						for (Map e : bills) {
							// The row's day string becomes the x category and payableCost the y
							// value; the cast requires payableCost to arrive as a Double. The list
							// rows are numbered from 1 through seq.
							series.getData().add(new XYChart.Data<String,Number>((String) e.get("day"), ((Double) e.get("payableCost")).doubleValue()));
							DayIncomeReportList dayIncomeReportList = new DayIncomeReportList(seq, e);
							income_list_content.getChildren().add(dayIncomeReportList);
							seq++;
						}
						
						// The series is added only after it is filled, so the chart receives all
						// points in a single change.
						day_income_chart.getData().add(series);
					}
				});
			}
		});
    }
    
    //返回
	@FXML
    protected void handleBackAction(MouseEvent event) {
    	mainController.tabChange(BackendController.TAG_TAB);
    }
	
    @FXML
    protected void handleSearchAction(MouseEvent event) {
    	refresh();
    }
}
