/*
 * Displays one member coupon as a VBox that is its own FXML root and controller. It fills its
 * labels from a MemberCouponVO and switches its background image between a plain picture and a
 * selected picture.
 */
package com.zalroren.client.custom;

import com.zalroren.client.FXMLLoader;
import com.zalroren.libUtil.util.ResourceUtil;
import com.zalroren.service.pojo.MemberCouponVO;

import java.io.IOException;
import java.io.InputStream;

import javafx.fxml.FXML;
import javafx.scene.control.Label;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.scene.layout.VBox;

public class MemberCouponCell extends VBox{

    public static String TAG = "MemberCouponCell";
    private MemberCouponVO memberCouponVO;

    @FXML
    private ImageView view_bg;
    @FXML
    private Label label_name;
    @FXML
    private Label label_1;
    @FXML
    private Label label_2;
    @FXML
    private Label label_3;
    @FXML
    private Label label_4;

    /**
     * The coupon is stored before load because load calls initialize, which reads it, and a load
     * IOException is rethrown unchecked.
     */
    public MemberCouponCell(MemberCouponVO memberCouponVO) {
        this.memberCouponVO = memberCouponVO;

        FXMLLoader fxmlLoader = new FXMLLoader(
                ResourceUtil.getResourceFxmlByName("custom/" + TAG));
        fxmlLoader.setRoot(this);
        fxmlLoader.setController(this);
        try {
            fxmlLoader.load();
        } catch (IOException exception) {
            throw new RuntimeException(exception);
        }
    }

    @FXML
    public void initialize(){
        this.label_name.setText(this.memberCouponVO.getCouponName());
        // label_1 to label_4 show, in order, the money, type, apply money and validity date
        // strings.
        this.label_1.setText(this.memberCouponVO.getMoney());
        this.label_2.setText(this.memberCouponVO.getType());
        this.label_3.setText(this.memberCouponVO.getApplyMoney());
        this.label_4.setText(this.memberCouponVO.getValidityDate());
    }


    /**
     * Each call reads the picture afresh from the classpath images folder,
     * the selected image for true and the plain one for false; if the resource cannot be opened, the
     * error is printed and the previous image stays.
     */
    public void setSelected(boolean isSelected) {
        if(isSelected==true){
            try {
                InputStream is = getClass().getResourceAsStream("/images/member_coupon_selected.png");
                Image image = new Image(is);
                view_bg.setImage(image);
                is.close();
            }catch (Exception e){
                e.printStackTrace();
            }
        }else{
            try {
                InputStream is = getClass().getResourceAsStream("/images/member_coupon.png");
                Image image = new Image(is);
                view_bg.setImage(image);
                is.close();
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    public MemberCouponVO getMemberCouponVO() {
        return memberCouponVO;
    }

}
