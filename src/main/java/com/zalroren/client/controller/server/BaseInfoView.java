/*
 * A settings page that shows three configuration addresses from BaseService in a three-column
 * table below a title header; it is one of the BasePane pages. The rows are built from the static
 * fields syndataIp, openServiceIp and wxServiceIp when the page is constructed, and rebuilt on
 * every refresh. The table therefore shows the values as they were at the last refresh, not live
 * values.
 */
package com.zalroren.client.controller.server;

import com.zalroren.service.BaseService;

import javafx.beans.property.SimpleStringProperty;
import javafx.beans.property.StringProperty;
import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.scene.control.Label;
import javafx.scene.control.TableColumn;
import javafx.scene.control.TableView;
import javafx.scene.control.cell.PropertyValueFactory;
import javafx.scene.layout.Pane;
import javafx.scene.layout.Region;
import javafx.scene.layout.VBox;

public class BaseInfoView extends Pane implements BasePane {

    /**
     * Created in the constructor; refresh later swaps its items.
     */
    TableView tableView;

    /**
     * Row type whose fields are reused under other meanings: firstName holds the row number,
     * lastName the label and email the address. PropertyValueFactory finds them through the
     * xxxProperty methods.
     */
    public static class Person {

        private StringProperty firstName;
        private StringProperty lastName;
        private StringProperty email;

        /**
         * Private constructor, so rows are only created by BaseInfoView.
         */
        private Person(String fName, String lName, String email) {
            this.firstName = new SimpleStringProperty(fName);
            this.lastName = new SimpleStringProperty(lName);
            this.email = new SimpleStringProperty(email);
        }

        public StringProperty firstNameProperty() {
            return firstName;
        }

        public StringProperty lastNameProperty() {
            return lastName;
        }

        public StringProperty emailProperty() {
            return email;
        }
    }


    public BaseInfoView(String title) {
        // 8 px of vertical spacing separates the header from the table.
        VBox main = new VBox(8);
        main.getStyleClass().add("category-page");
        main.setPrefWidth(Region.USE_COMPUTED_SIZE);
        final Label rightHeaderLabel = new Label(title);
        // The header may stretch to any width and grows in height from its preferred size up to
        // 100 px.
        rightHeaderLabel.setMaxWidth(Double.MAX_VALUE);
        rightHeaderLabel.setMinHeight(Region.USE_PREF_SIZE);
        rightHeaderLabel.setMaxHeight(100);
        rightHeaderLabel.getStyleClass().add("page-header");
        main.getChildren().add(rightHeaderLabel);
        // Each row is number, Chinese label, then the current BaseService value.
        final ObservableList<Person> data = FXCollections.observableArrayList(
                new Person("1", "数据上传和下载地址", BaseService.syndataIp),
                new Person("2", "会员接口地址", BaseService.openServiceIp),
                new Person("3", "微信接口地址", BaseService.wxServiceIp)
        );

        TableColumn firstNameCol = new TableColumn();
        firstNameCol.setText("序号");
        // PropertyValueFactory looks up firstNameProperty() by name, so renaming that method
        // leaves this column empty instead of failing to compile; the same holds for the other two
        // columns.
        firstNameCol.setCellValueFactory(new PropertyValueFactory<Person, String>("firstName"));

        TableColumn lastNameCol = new TableColumn();
        lastNameCol.setText("属性");
        // The minimum widths are 200 px for the label and 350 px for the value, so long addresses
        // have room.
        lastNameCol.setMinWidth(200);
        lastNameCol.setCellValueFactory(new PropertyValueFactory<Person, String>("lastName"));

        TableColumn emailCol = new TableColumn();
        emailCol.setText("值");
        emailCol.setMinWidth(350);
        emailCol.setCellValueFactory(new PropertyValueFactory<Person, String>("email"));
        tableView = new TableView();
        tableView.setMaxWidth(Double.MAX_VALUE);
        tableView.setMinHeight(Region.USE_PREF_SIZE);
        tableView.setItems(data);
        tableView.getColumns().addAll(firstNameCol, lastNameCol, emailCol);

        main.getChildren().add(tableView);
        getChildren().add(main);
    }

    @Override
    public void refresh() {
        // A fresh list is built because the Person properties hold copies of the values taken at
        // construction and never track later changes to BaseService.
        final ObservableList<Person> data = FXCollections.observableArrayList(
                new Person("1", "数据上传和下载地址", BaseService.syndataIp),
                new Person("2", "会员接口地址", BaseService.openServiceIp),
                new Person("3", "微信接口地址", BaseService.wxServiceIp)
        );
        tableView.setItems(data);
    }
}
