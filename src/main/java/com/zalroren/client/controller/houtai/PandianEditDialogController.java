/*
 * Drives the dialog that creates or edits a stock-count sheet. The left column lists branch
 * materials from the storage service and can be filtered by code and material type. The right
 * column holds the detail rows to be saved. start() parks its arguments in static fields before
 * loading the FXML, because initialize() runs during that load and reads them. Rows reach the
 * right column through pandianAdd (the clicked left cell) or pandianAllAdd (the current left
 * filter result), and right cells call pandianRemove to drop themselves. Every service reply is
 * applied through Platform.runLater.
 */
package com.zalroren.client.controller.houtai;

import com.zalroren.client.FXMLLoader;
import com.zalroren.client.controller.BaseController;
import com.zalroren.client.controller.BasePopController;
import com.zalroren.client.controller.Main;
import com.zalroren.client.controller.ToastController;
import com.zalroren.client.custom.PandianEditLeftCell;
import com.zalroren.client.custom.PandianEditRightCell;
import com.zalroren.entity.BranchMaterial;
import com.zalroren.entity.DishesMaterial;
import com.zalroren.entity.PhysicalInventory;
import com.zalroren.entity.PhysicalInventoryDetails;
import com.zalroren.libUtil.common.InventoryEnum;
import com.zalroren.libUtil.util.MapUtil;
import com.zalroren.libUtil.util.ResourceUtil;
import com.zalroren.service.pojo.ComboBoxPO;
import com.velvoza.netty.service.DishRemoteService;
import com.velvoza.netty.service.ServiceSendMessageCallBack;
import com.velvoza.netty.service.StorageRemoteService;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javafx.application.Platform;
import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.collections.FXCollections;
import javafx.event.Event;
import javafx.event.EventHandler;
import javafx.fxml.FXML;
import javafx.scene.control.ComboBox;
import javafx.scene.control.Label;
import javafx.scene.control.TextField;
import javafx.scene.input.KeyEvent;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.VBox;

import org.apache.commons.lang3.StringUtils;

public class PandianEditDialogController extends BasePopController {
    /**
     * Set by start() before the FXML load and shared by all instances, so opening another edit
     * dialog replaces them. _physicalInventory is null when a new sheet is being created, in which
     * case submit() sends a null piId.
     */
    private static RestKucunController _restKucunController;
    private static PhysicalInventory _physicalInventory;
    /**
     * The left cell that was clicked last; pandianAdd does nothing while this is null.
     */
    private PandianEditLeftCell selectedCell = null;
    /**
     * Every detail row that will be saved. rightContent may show only the rows matching the
     * right-hand search, but submit() always iterates this full list.
     */
    private List<PandianEditRightCell> rightCell = new ArrayList<>();
    @FXML
    private VBox leftContent;

    @FXML
    private VBox rightContent;
    @FXML //  fx:id="textNotes"
    private TextField textNotes;

    @FXML //  fx:id="cuncaogao"
    private Label cuncaogao;

    @FXML //  fx:id="tijiao"
    private Label tijiao;


    /**
     * cells holds every left cell, built once from the branch-material reply.
     * currentSearchLeftCells is rebuilt by each leftSearch() call and is the list pandianAllAdd
     * copies from.
     */
    private List<PandianEditLeftCell> cells = null;
    private List<PandianEditLeftCell> currentSearchLeftCells = new ArrayList<>();

    @FXML
    private ComboBox<ComboBoxPO> boxPandianMaterialState;
    @FXML
    private TextField searchCode;
    @FXML
    private TextField searchRightCode;

    private static String _isFixedAssets;

    /**
     * An rmId-to-row lookup, built lazily by isHasSame and cleared at the start of pandianAllAdd.
     */
    Map<String, PandianEditRightCell> maps;

    /**
     * The arguments must be stored before loader.load() because initialize() reads them during the
     * load. On IOException the trace is printed, the modal message is hidden, and whatever
     * controller the loader holds is still returned.
     */
    public static BasePopController start(RestKucunController restKucunController, PhysicalInventory physicalInventory, String isFixedAssets) {
        _restKucunController = restKucunController;
        _physicalInventory = physicalInventory;
        _isFixedAssets = isFixedAssets;

        FXMLLoader loader = new FXMLLoader();
        loader.setLocation(ResourceUtil.getResourceFxmlByName("PandianEditDialog"));
        try {
            loader.load();
        } catch (IOException e) {
            e.printStackTrace();
            Main.hideModalMessage();
        }

        BasePopController controller = loader.getController();
        return controller;
    }

    @Override
    @FXML
    public void initialize() {

        getRootPane().setOnMouseClicked(new EventHandler<MouseEvent>() {
            @Override
            public void handle(MouseEvent t) {
                //阻止向上冒泡
                t.consume();
            }
        });
        // Both action labels start visible. clickRaft and clickSubmit each hide one to block a
        // repeat click, and submit() shows both again when it stops on validation.
        this.cuncaogao.setVisible(true);
        this.tijiao.setVisible(true);

//        策略：根据有没有物理库存变动单来，显示不同的原材料数据，左侧所有原材料都要显示，以便添加
        this.searchCode.setOnKeyReleased(new EventHandler<KeyEvent>() {
            @Override
            public void handle(KeyEvent event) {
                leftSearch();
            }
        });

        this.searchRightCode.setOnKeyReleased(new EventHandler<KeyEvent>() {
            @Override
            public void handle(KeyEvent event) {

                // Keeps the first two children of rightContent and re-appends cells from
                // rightCell: those whose isCodeMatch accepts the text, or all of them when the
                // text is empty. Rows are only hidden from view here, never dropped from
                // rightCell.
                String code = searchRightCode.getText();
                System.out.println(code);
                if (!StringUtils.isEmpty(code)) {
                    //  搜索
                    int l = rightContent.getChildren().size();
                    rightContent.getChildren().remove(2, l);
                    for (PandianEditRightCell cell : rightCell) {
                        if (cell.isCodeMatch(code)) {
                            rightContent.getChildren().add(cell);
                        }
                    }
                } else {
                    //  显示全部
                    int l = rightContent.getChildren().size();
                    rightContent.getChildren().remove(2, l);
                    for (PandianEditRightCell cell : rightCell) {
                        rightContent.getChildren().add(cell);
                    }
                }
            }
        });


        // Each branch material for the current fixed-asset flag becomes a left cell. Clicking a
        // cell makes it the only one with the checked style class and records it as selectedCell.
        StorageRemoteService.findBranchMaterialByBranchRestId(_isFixedAssets, new ServiceSendMessageCallBack() {
            @Override
            public void onSuccess(Object ctx, Object result, List<?> list, Object data) {
                final List<BranchMaterial> branchMaterials = MapUtil.toClassList(list, BranchMaterial.class);
                Platform.runLater(new Runnable() {
                                      @Override
                                      public void run() {
                                          cells = new ArrayList<PandianEditLeftCell>();
                                          int i = 1;
                                          for (BranchMaterial branchMaterial : branchMaterials) {
                                              PandianEditLeftCell cell = new PandianEditLeftCell(branchMaterial);
                                              cells.add(cell);
                                              i++;
                                          }
                                          leftContent.getChildren().addAll(cells);

                                          for (final PandianEditLeftCell cell : cells) {
                                              cell.setOnMouseClicked(new EventHandler<Event>() {
                                                  @Override
                                                  public void handle(Event event) {
                                                      // The style is cleared from every cell first, so
                                                      // exactly one row stays highlighted.
                                                      for (PandianEditLeftCell otherCell : cells) {
                                                          otherCell.getStyleClass().remove("member_table_row_background_checked");
                                                      }
                                                      cell.getStyleClass().add("member_table_row_background_checked");
                                                      selectedCell = cell;
                                                  }
                                              });
                                          }
                                          leftSearch();
                                      }
                                  }
                );
            }
        });


        // Runs only when an existing sheet is being edited: it fills in the notes and loads the
        // saved detail rows into the right column. A new sheet starts with an empty right side.
        if (_physicalInventory != null) {
            this.textNotes.setText(_physicalInventory.getNotes());
            StorageRemoteService.findPhysicalInventoryDetails(_physicalInventory.getPiId(), new ServiceSendMessageCallBack() {
                @Override
                public void onSuccess(Object ctx, Object result, List<?> list, Object data) {
                    final List<PhysicalInventoryDetails> physicalInventoryDetails = MapUtil.toClassList(list, PhysicalInventoryDetails.class);
                    final String isHideStoreCount = (String) data;
                    Platform.runLater(new Runnable() {
                                          @Override
                                          public void run() {
                                              for (PhysicalInventoryDetails each : physicalInventoryDetails) {
                                                  PandianEditRightCell cell = new PandianEditRightCell(PandianEditDialogController.this, each);
                                                  rightCell.add(cell);
                                              }
                                              rightContent.getChildren().addAll(rightCell);
                                          }
                                      }
                    );
                }
            });
        }


        // Any change of material type re-runs the left filter. This also fires when the type list
        // is first filled and index 0 is selected; that run, like the one after the left cells
        // load, populates currentSearchLeftCells.
        boxPandianMaterialState.getSelectionModel().selectedIndexProperty().addListener(new ChangeListener<Number>() {
            @Override
            public void changed(ObservableValue ov, Number value, Number new_value) {
                System.out.println(value + "ssss" + new_value.intValue());
                leftSearch();
            }
        });

        DishRemoteService.findDishMaterials(new ServiceSendMessageCallBack() {
            @Override
            public void onSuccess(Object ctx, Object result, List<?> list, Object data) {

                final List<DishesMaterial> eachs = MapUtil.toClassList(list, DishesMaterial.class);
                Platform.runLater(
                        new Runnable() {
                            @Override
                            public void run() {
                                List<ComboBoxPO> boxPOs = new ArrayList<ComboBoxPO>();

                                // The first entry has an empty value, so leftSearch treats it as
                                // no type filter.
                                boxPOs.add(new ComboBoxPO("", "全部"));
                                for (DishesMaterial each : eachs) {
                                    boxPOs.add(new ComboBoxPO(each.getMaterialId(), each.getName()));
                                }
                                boxPandianMaterialState.setItems(FXCollections.observableArrayList(boxPOs));
                                boxPandianMaterialState.getSelectionModel().select(0);
                            }
                        }
                );
            }
        });
    }

    /**
     * Keeps the first two children of leftContent and re-adds the matching cells after them,
     * storing the same matches in currentSearchLeftCells for pandianAllAdd. With empty text and
     * the empty-valued type, every cell in cells is shown. Otherwise isCodeMatch(code, type)
     * decides for each cell; for example, text "a1" with the first type entry still goes through
     * isCodeMatch, with an empty type.
     */
    private void leftSearch() {
        currentSearchLeftCells = new ArrayList<>();
        if (cells == null) {
            return;
        }

        String code = searchCode.getText();
        ComboBoxPO selectedType = boxPandianMaterialState.getSelectionModel().getSelectedItem();
        String type = selectedType == null ? "" : selectedType.getValue();
        System.out.println(code + ":" + type);
        if (StringUtils.isEmpty(code) && StringUtils.isEmpty(type)) {
            //  显示全部
            int l = leftContent.getChildren().size();
            leftContent.getChildren().remove(2, l);
            for (PandianEditLeftCell cell : cells) {
                leftContent.getChildren().add(cell);
                currentSearchLeftCells.add(cell);
            }
        } else {
            //  搜索
            int l = leftContent.getChildren().size();
            leftContent.getChildren().remove(2, l);
            for (PandianEditLeftCell cell : cells) {
                if (cell.isCodeMatch(code, type)) {
                    leftContent.getChildren().add(cell);
                    currentSearchLeftCells.add(cell);
                }
            }
        }
    }

    /**
     * Called back by a right cell when it removes itself. The row is dropped from both the saved
     * list and the display, so the two stay in step.
     */
    public void pandianRemove(PandianEditRightCell pandianEditRightCell) {
        rightCell.remove(pandianEditRightCell);
        rightContent.getChildren().remove(pandianEditRightCell);
    }

    @FXML
    protected void pandianAdd(MouseEvent event) {
        // Adds the selected material as a new detail row unless rightCell already has a row with
        // the same rmId; StringUtils.equals treats two nulls as equal.
        if (selectedCell != null) {

            BranchMaterial branchMaterial = selectedCell.getBranchMaterial();

            //  需求：先检查是否已经存在，如果存在则不加
            for (PandianEditRightCell pandianEditRightCell : rightCell) {
                if (StringUtils.equals(
                        branchMaterial.getRmId(),
                        pandianEditRightCell.getPhysicalInventoryDetails().getRmId()
                )) {
                    return;
                }
            }
            PhysicalInventoryDetails physicalInventoryDetails = new PhysicalInventoryDetails();
            physicalInventoryDetails.setRmId(branchMaterial.getRmId());
            physicalInventoryDetails.setMaterialName(branchMaterial.getRmName());
            physicalInventoryDetails.setMaterialCode(branchMaterial.getCode());
            physicalInventoryDetails.setPrice(branchMaterial.getPrice());
            physicalInventoryDetails.setUnitName(branchMaterial.getDishesUnitName());
            physicalInventoryDetails.setStockCount(branchMaterial.getStockCount());
            // Here the counted quantity starts equal to the stock count, unlike in pandianAllAdd,
            // which leaves it null.
            physicalInventoryDetails.setInventoryCount(branchMaterial.getStockCount());
            physicalInventoryDetails.setDishesMaterialName(branchMaterial.getDishesMaterialName());

            PandianEditRightCell pandianEditRightCell = new PandianEditRightCell(this, physicalInventoryDetails);
            rightCell.add(pandianEditRightCell);
            rightContent.getChildren().add(pandianEditRightCell);
        }
    }

    /**
     * The map is built from rightCell on the first call after maps is cleared and is not updated
     * afterwards. It is therefore a snapshot of the rows present at that first call.
     */
    private boolean isHasSame(String rmId) {
        if (maps == null) {
            maps = new HashMap<>();
            for (int i = 0; i < rightCell.size(); i++) {
                PandianEditRightCell pandianEditRightCell = rightCell.get(i);
                maps.put(pandianEditRightCell.getRmId(), pandianEditRightCell);
            }
        }

        if (maps.containsKey(rmId)) {
            return true;
        }
        return false;
    }

    @FXML
    protected void pandianAllAdd(MouseEvent event) {
        int j = rightContent.getChildren().size();
        maps = null;

        for (int i = 0; i < currentSearchLeftCells.size(); i++) {
            PandianEditLeftCell cell = currentSearchLeftCells.get(i);
            BranchMaterial branchMaterial = cell.getBranchMaterial();

            if (!isHasSame(branchMaterial.getRmId())) {

                PhysicalInventoryDetails physicalInventoryDetails = new PhysicalInventoryDetails();
                physicalInventoryDetails.setRmId(branchMaterial.getRmId());
                physicalInventoryDetails.setMaterialName(branchMaterial.getRmName());
                physicalInventoryDetails.setMaterialCode(branchMaterial.getCode());
                physicalInventoryDetails.setPrice(branchMaterial.getPrice());
                physicalInventoryDetails.setUnitName(branchMaterial.getDishesUnitName());
                physicalInventoryDetails.setStockCount(branchMaterial.getStockCount());
                physicalInventoryDetails.setInventoryCount(null);
                physicalInventoryDetails.setDishesMaterialName(branchMaterial.getDishesMaterialName());

                PandianEditRightCell pandianEditRightCell = new PandianEditRightCell(this, physicalInventoryDetails);
                rightCell.add(pandianEditRightCell);
                rightContent.getChildren().add(pandianEditRightCell);
            }
        }
    }


    @FXML
    protected void clickRaft(MouseEvent event) {
        // Saves as a draft; hiding the draft label blocks a second click while the request is
        // under way.
        this.cuncaogao.setVisible(false);
        submit(InventoryEnum.DRAFT.getCode());
    }


    @FXML
    protected void clickSubmit(MouseEvent event) {
        // Final submit; hiding the submit label blocks a second click, and submit() restores it if
        // validation fails.
        this.tijiao.setVisible(false);
        submit(InventoryEnum.SUBMIT.getCode());
    }

    /**
     * Validates rightCell and sends it as one batch with the given state. An empty list always
     * stops with a toast. Each row's entered count is copied into its details object, blank ones
     * included. The names of blank rows are joined into errorCell, which blocks only a SUBMIT. For
     * example, with A blank and B set to 5, errorCell is "A , ": a submit is refused, while a
     * draft sends both rows.
     */
    private void submit(String state) {

        if (this.rightCell.isEmpty()) {
            ToastController.start("请选择原料");
            this.cuncaogao.setVisible(true);
            this.tijiao.setVisible(true);
            return;
        }

        boolean isAllAddInventoryCount = true;
        String errorCell = "";
        List<PhysicalInventoryDetails> saveList = new ArrayList<>();
        for (PandianEditRightCell pandianEditRightCell : this.rightCell) {


            //如果存库是空则提示正在这些原料 补上，然后返回
            String inventoryStringCount = pandianEditRightCell.getInventoryStringCount();
            if (StringUtils.isEmpty(inventoryStringCount)) {
                isAllAddInventoryCount = false;
                errorCell = errorCell + pandianEditRightCell.getName() + " , ";
            }
            PhysicalInventoryDetails physicalInventoryDetails = pandianEditRightCell.getPhysicalInventoryDetails();
            Float inventoryCount = pandianEditRightCell.getInventoryCount();
            physicalInventoryDetails.setInventoryCount(inventoryCount);
            saveList.add(physicalInventoryDetails);
        }
        if (InventoryEnum.SUBMIT.getCode().equals(state) && !isAllAddInventoryCount) {
            this.cuncaogao.setVisible(true);
            this.tijiao.setVisible(true);
            ToastController.error("请为原料填写盘点数量:" + errorCell);
            return;
        }

        // The loading overlay is hidden only in the success callback.
        BaseController.backendController.showLoading("正在更新数据");
        String notes = "";
        if (StringUtils.isNotEmpty(this.textNotes.getText())) {
            notes = this.textNotes.getText().trim();
        }

        // piId stays null when the dialog was opened without an existing sheet.
        String piId = null;
        if (_physicalInventory != null) {
            piId = _physicalInventory.getPiId();
        }

        StorageRemoteService.pandian(piId, saveList, notes, state, new ServiceSendMessageCallBack() {
            @Override
            public void onSuccess(Object ctx, Object result, List<?> list, Object data) {
                // Refreshes the parent controller's list, shows the confirmation, then closes this
                // dialog and the loading overlay, all on the JavaFX thread.
                Platform.runLater(new Runnable() {
                    @Override
                    public void run() {
                        _restKucunController.refreshPandian();
                        ToastController.success("保存成功");
                        hideModalMessage();
                        BaseController.backendController.hideLoading();
                    }
                });
            }
        });
    }

    @FXML
    protected void clickCancel(MouseEvent event) {
        // Closes without sending anything, so rows added or removed in this session are discarded.
        hideModalMessage();
    }
}
