/*
 * Shows one employee's name and number in a Pane that loads its own FXML as both root and
 * controller. It keeps the Employee so callers can read it back from the cell.
 */
package com.zalroren.client.custom;

import com.zalroren.client.FXMLLoader;
import com.zalroren.entity.Employee;
import com.zalroren.libUtil.util.ResourceUtil;

import java.io.IOException;

import javafx.fxml.FXML;
import javafx.scene.control.Label;
import javafx.scene.layout.Pane;

/**
 * 员工信息单元格
 */
public class EmployeeCell extends Pane {

    public static String TAG = "EmployeeCell";

    //label
    @FXML
    private Label labelEmpName;
    @FXML
    private Label labelEmpNum;


    private Employee employee;

    public EmployeeCell(Employee employee) {
        // Assigned before load(), because load runs initialize, which reads the employee.
        this.employee = employee;

        FXMLLoader fxmlLoader = new FXMLLoader(ResourceUtil.getResourceFxmlByName("custom/" + TAG));
        fxmlLoader.setRoot(this);
        fxmlLoader.setController(this);

        try {
            fxmlLoader.load();
        } catch (IOException exception) {
            throw new RuntimeException(exception);
        }
    }

    @FXML
    private void initialize() {
        labelEmpName.setText(employee.getName());
        labelEmpNum.setText(employee.getEmpNum());
    }

    /**
     * Returns the same Employee given to the constructor, so code holding the cell can find out
     * who it stands for.
     */
    public Employee getEmployee() {
        return employee;
    }
}
