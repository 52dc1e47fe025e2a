/*
 * Shows one bill operation log entry as a table row. The constructor stores the row number and the
 * DinerBillLog before loading the layout with itself as root and controller, so initialize can
 * copy the entry's bill number, employee name, table number, creation time, operation type
 * description and notes into the labels.
 */
package com.zalroren.client.custom;

import com.zalroren.client.FXMLLoader;
import com.zalroren.entity.DinerBillLog;
import com.zalroren.libUtil.util.DateStyle;
import com.zalroren.libUtil.util.DateUtil;
import com.zalroren.libUtil.util.ResourceUtil;

import java.io.IOException;

import javafx.fxml.FXML;
import javafx.scene.control.Label;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.GridPane;

public class DinerBIllLogList extends GridPane {
    public static String TAG = "DinerBIllLogList";

    private int seq;
    private DinerBillLog dinerBillLog;

    @FXML
    private GridPane credit_list;
    @FXML
    private Label bill_no;
    @FXML
    private Label seqLabel;
    @FXML
    private Label op_name;
    @FXML
    private Label tab_no;
    @FXML
    private Label tab_name;
    @FXML
    private Label op_time;
    @FXML
    private Label op_type;
    @FXML
    private Label op_desc;
    /**
     * Fields are assigned before load because load runs initialize, which reads them. A loading
     * IOException is rethrown unchecked.
     */
    public DinerBIllLogList(int seq, DinerBillLog dinerBillLog) {
        this.dinerBillLog = dinerBillLog;
        this.seq = seq;

        FXMLLoader fxmlLoader = new FXMLLoader(ResourceUtil.getResourceFxmlByName("custom/"+TAG));
        fxmlLoader.setRoot(this);
        fxmlLoader.setController(this);

        try {
            fxmlLoader.load();
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    @FXML
    private void initialize() {
        seqLabel.setText(seq+"");

        bill_no.setText(dinerBillLog.getBillNo());
        op_name.setText(dinerBillLog.getEmpName());
        tab_no.setText(dinerBillLog.getTabNo());
        tab_name.setText(dinerBillLog.getTabNo());
        // The log time is shown to the second using YYYY_MM_DD_HH_MM_SS, finer than the minute
        // format used for credit rows.
        op_time.setText(DateUtil.DateToString(dinerBillLog.getCreateTime(), DateStyle.YYYY_MM_DD_HH_MM_SS));
        op_type.setText(dinerBillLog.getBillOpTypeDesc());
        op_desc.setText(dinerBillLog.getNotes());
    }

    @FXML
    protected void handleRowClickAction(MouseEvent event) {
    }
}
