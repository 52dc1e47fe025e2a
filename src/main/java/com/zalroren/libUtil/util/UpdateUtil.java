/*
 * Brings the local database schema up to the current software level by running a fixed chain of
 * MySQL-style ALTER statements, with each group tagged by a version number. update reads the
 * stored soft_version from cm_branch_rest, picks the first step after that version, and calls
 * every later step in ascending order. Each runN step issues its statements one at a time, each in
 * its own try, so one failure does not stop the rest. It then stamps soft_version with its own
 * number, so the column records the last step reached. All database access goes through
 * DataBaseExportUtil's static methods, and the class keeps no state of its own.
 */
package com.zalroren.libUtil.util;

import com.zalroren.libUtil.config.ServerBuild;

import java.util.Map;

/**
 * Static-only holder for the upgrade chain. The stored soft_version value is the only state
 * carried between runs. Steps must be called in ascending order because each step overwrites that
 * value with its own number.
 */
public class UpdateUtil {

    /**
     * Prints whatever ServerBuild.getVersion returns. It does not touch the database and does not
     * call update.
     */
    public static void main(String[] args) {
        System.out.println(ServerBuild.getVersion());
    }

    /**
     * Entry point for upgrading. None of the steps it calls lets an exception out, because each
     * step catches its own. The only early exit is a null query result, in which case nothing is
     * changed.
     */
    public static void update() {
        Map<Object, Object> map = DataBaseExportUtil.querySql2("SELECT * from cm_branch_rest ;");
        // A null result returns before any step runs, so both the schema and soft_version stay as
        // they were.
        if (map == null) {
            return;
        }
        // A null soft_version entry starts the chain at run212. Steps run187 through run211 are
        // not called on this path, but the unrecognised-version branch below does call them.
        if (map.get("soft_version") == null) {
            run212();//2.1.2
            run213();//2.1.3
            run214();//2.1.4
            run215();//2.1.5
            run217();//2.1.7
            run218();//2.1.8
            run219();//2.1.9
            run220();//2.2.0
            run221();//2.2.1
            run224();//2.2.4
            run225();//2.2.5
            run227();//2.2.7
            run228();//2.2.8
            run229();//2.2.9
            run232();//2.3.2
            run233();//2.3.3
            run236();//2.3.6
            run238();//2.3.8
            run245();//2.4.5
            run246();//2.4.6
            run247();//2.4.7
            run248();//2.4.8
            run249();//2.4.9
            run250();//2.5.0
            run251();//2.5.1
            run252();//2.5.2
        } else {
            // The cast throws ClassCastException if the stored value is not a String. That
            // exception is not caught here and escapes update.
            String version = (String) map.get("soft_version");
            // Versions are matched by exact string equality, so only the listed values resume
            // mid-chain. For example, a stored '2.4.7' runs run248 to run252, while '2.4.4' or
            // '2.3.8' matches nothing and falls through to the full chain in the final else.
            if ("2.4.2".equals(version)) {
                run245();//2.4.5
                run246();//2.4.6
                run247();//2.4.7
                run248();//2.4.8
                run249();//2.4.9
                run250();//2.5.0
                run251();//2.5.1
                run252();//2.5.2
            } else if ("2.4.3".equals(version)) {
                run245();//2.4.5
                run246();//2.4.6
                run247();//2.4.7
                run248();//2.4.8
                run249();//2.4.9
                run250();//2.5.0
                run251();//2.5.1
                run252();//2.5.2
            } else if ("2.4.5".equals(version)) {
                run246();//2.4.6
                run247();//2.4.7
                run248();//2.4.8
                run249();//2.4.9
                run250();//2.5.0
                run251();//2.5.1
                run252();//2.5.2
            } else if ("2.4.6".equals(version)) {
                run247();//2.4.7
                run248();//2.4.8
                run249();//2.4.9
                run250();//2.5.0
                run251();//2.5.1
                run252();//2.5.2
            } else if ("2.4.7".equals(version)) {
                run248();//2.4.8
                run249();//2.4.9
                run250();//2.5.0
                run251();//2.5.1
                run252();//2.5.2
            } else if ("2.4.8".equals(version)) {
                run249();//2.4.9
                run250();//2.5.0
                run251();//2.5.1
                run252();//2.5.2
            } else if ("2.4.9".equals(version)) {
                run250();//2.5.0
                run251();//2.5.1
                run252();//2.5.2
            } else if ("2.5.0".equals(version)) {
                run251();//2.5.1
                run252();//2.5.2
            } else if ("2.5.1".equals(version)) {
                run252();//2.5.2
            } else if ("2.5.2".equals(version)) {
                // already at the latest version
            } else {
                // Any other non-null value replays every step from run187 onward, including an
                // older version or one between the listed ones. Statements the database rejects,
                // such as adding a column that already exists, only print a stack trace. The
                // version stamps still advance to '2.5.2'.
                run187();//1.8.7
                run193();//1.9.3
                run207();//2.0.7
                run208();//2.0.8
                run210();//2.1.0
                run211();//2.1.1
                run212();//2.1.2
                run213();//2.1.3
                run214();//2.1.4
                run215();//2.1.5
                run217();//2.1.7
                run218();//2.1.8

                // The remaining calls follow the same ascending order as the null-version branch,
                // from run219 through run252.
                run219();
                run220();
                run221();
                run224();
                run225();
                run227();
                run228();
                run229();
                run232();
                run233();
                run236();
                run238();
                run245();//2.4.5
                run246();//2.4.6
                run247();//2.4.7
                run248();//2.4.8
                run249();//2.4.9
                run250();//2.5.0
                run251();//2.5.1
                run252();//2.5.2
            }
        }
    }

    /**
     * Adds call_no to cm_diner_bill, then stamps '2.1.3'. The stamp is written in a separate try,
     * so it is set even if the ALTER failed. soft_version therefore records which steps were
     * attempted, not which ones succeeded.
     */
    private static void run213() {
        try {
            String sql = "ALTER TABLE cm_diner_bill ADD call_no VARCHAR(36) DEFAULT NULL COMMENT '叫号' ;  ";
            DataBaseExportUtil.insert(sql);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            String sql = "UPDATE cm_branch_rest set soft_version = '2.1.3';  ";
            DataBaseExportUtil.insert(sql);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Adds wanshi_cash to cm_employe_shift, next to the wushi_cash column that run187 adds, then
     * stamps '2.1.4'.
     */
    private static void run214() {
        try {
            String sql = "ALTER TABLE cm_employe_shift ADD wanshi_cash DECIMAL(14,2) DEFAULT NULL COMMENT '晚市' ;";
            DataBaseExportUtil.insert(sql);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            String sql = "UPDATE cm_branch_rest set soft_version = '2.1.4';  ";
            DataBaseExportUtil.insert(sql);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Adds order_dish_add_type (default -1) and is_must_order (default '0') to
     * cm_branch_rest_dish, and dv_name to cm_diner_bill, then stamps '2.1.5'. run236 later widens
     * dv_name to VARCHAR(256).
     */
    private static void run215() {
        try {
            String sql = "ALTER TABLE cm_branch_rest_dish ADD order_dish_add_type int(11) DEFAULT -1 COMMENT '点餐默认加菜类型' ;";
            DataBaseExportUtil.insert(sql);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            String sql = "ALTER TABLE cm_branch_rest_dish ADD is_must_order varchar(1) DEFAULT '0' COMMENT '是否必点菜' ;";
            DataBaseExportUtil.insert(sql);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            String sql = "ALTER TABLE cm_diner_bill ADD dv_name varchar(64) DEFAULT NULL COMMENT '优惠券名称' ;";
            DataBaseExportUtil.insert(sql);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            String sql = "UPDATE cm_branch_rest set soft_version = '2.1.5';  ";
            DataBaseExportUtil.insert(sql);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Adds orgi_price to cm_dishes_assist, ori_set_unit_cost to cm_diner_bill_dishes and
     * enable_status (default '1') to cm_raw_material, then stamps '2.1.7'.
     */
    private static void run217() {
        try {
            String sql = "ALTER TABLE cm_dishes_assist ADD orgi_price decimal(14,2) DEFAULT NULL COMMENT '原价-套餐菜品原总价' ;";
            DataBaseExportUtil.insert(sql);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            String sql = "ALTER TABLE cm_diner_bill_dishes ADD ori_set_unit_cost decimal(14,2) DEFAULT NULL COMMENT '原价-套餐菜品原总价' ;";
            DataBaseExportUtil.insert(sql);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            String sql = "ALTER TABLE cm_raw_material ADD enable_status varchar(32) DEFAULT '1' COMMENT '状态' ;";
            DataBaseExportUtil.insert(sql);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            String sql = "UPDATE cm_branch_rest set soft_version = '2.1.7';  ";
            DataBaseExportUtil.insert(sql);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Issues the same three ALTER statements as run217. When run217 has already added these
     * columns in the same pass, the database rejects each one and the rejection is printed. The
     * step then stamps '2.1.8' regardless.
     */
    private static void run218() {
        try {
            String sql = "ALTER TABLE cm_dishes_assist ADD orgi_price decimal(14,2) DEFAULT NULL COMMENT '原价-套餐菜品原总价' ;";
            DataBaseExportUtil.insert(sql);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            String sql = "ALTER TABLE cm_diner_bill_dishes ADD ori_set_unit_cost decimal(14,2) DEFAULT NULL COMMENT '原价-套餐菜品原总价' ;";
            DataBaseExportUtil.insert(sql);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            String sql = "ALTER TABLE cm_raw_material ADD enable_status varchar(32) DEFAULT '1' COMMENT '状态' ;";
            DataBaseExportUtil.insert(sql);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            String sql = "UPDATE cm_branch_rest set soft_version = '2.1.8';  ";
            DataBaseExportUtil.insert(sql);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Widens cm_diner_bill.mobile, adds re_order_member_info to two tables, and adds four indexes
     * on cm_diner_bill_dishes before stamping '2.1.9'.
     */
    private static void run219() {
        try {
            // MODIFY COLUMN restates the column as a plain varchar(64) with no DEFAULT or NOT NULL
            // clause. In MySQL this definition replaces any such attributes the column had before.
            String sql = "alter table cm_diner_bill modify column mobile varchar(64) ;";
            DataBaseExportUtil.insert(sql);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            String sql = "ALTER TABLE cm_diner_bill ADD re_order_member_info varchar(64) DEFAULT NULL;";
            DataBaseExportUtil.insert(sql);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            String sql = "ALTER TABLE cm_branch_table_bill_relation ADD re_order_member_info varchar(64) DEFAULT NULL;";
            DataBaseExportUtil.insert(sql);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // The UNIQUE key named id on bd_id requires every bd_id value to be distinct. If
            // existing rows hold duplicates, the statement is rejected and only its stack trace is
            // printed, and the later index statements still run.
            String sql = "ALTER  TABLE cm_diner_bill_dishes  ADD  UNIQUE KEY `id` (`bd_id`) USING BTREE;";
            DataBaseExportUtil.insert(sql);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // The three plain keys cover dishes_id, parent_bd_Id and bill_id. Each is its own
            // statement, so an index name that already exists does not block the others.
            String sql = "ALTER  TABLE cm_diner_bill_dishes  ADD KEY `dish_id_index` (`dishes_id`) USING BTREE ;";
            DataBaseExportUtil.insert(sql);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            String sql = "ALTER  TABLE cm_diner_bill_dishes  ADD KEY `p_bd_id` (`parent_bd_Id`) USING BTREE ;";
            DataBaseExportUtil.insert(sql);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            String sql = "ALTER  TABLE cm_diner_bill_dishes  ADD KEY `bill_id_index` (`bill_id`) USING BTREE ;";
            DataBaseExportUtil.insert(sql);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            String sql = "UPDATE cm_branch_rest set soft_version = '2.1.9';  ";
            DataBaseExportUtil.insert(sql);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Adds a nullable brt_id varchar(36) column to cm_branch_rest, cm_dishes, cm_dishes_category
     * and cm_dishes_set, then stamps '2.2.0'.
     */
    private static void run220() {
        try {
            String sql = "ALTER TABLE cm_branch_rest ADD brt_id varchar(36) DEFAULT NULL;";
            DataBaseExportUtil.insert(sql);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            String sql = "ALTER TABLE cm_dishes ADD brt_id varchar(36) DEFAULT NULL;";
            DataBaseExportUtil.insert(sql);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            String sql = "ALTER TABLE cm_dishes_category ADD brt_id varchar(36) DEFAULT NULL;";
            DataBaseExportUtil.insert(sql);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            String sql = "ALTER TABLE cm_dishes_set ADD brt_id varchar(36) DEFAULT NULL;";
            DataBaseExportUtil.insert(sql);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            String sql = "UPDATE cm_branch_rest set soft_version = '2.2.0';  ";
            DataBaseExportUtil.insert(sql);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only stamps '2.2.1'. There is no schema change for this version.
     */
    private static void run221() {
        try {
            String sql = "UPDATE cm_branch_rest set soft_version = '2.2.1';  ";
            DataBaseExportUtil.insert(sql);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only stamps '2.2.4'. This moves soft_version past 2.2.2 and 2.2.3, which have no step in the
     * chain.
     */
    private static void run224() {
        try {
            String sql = "UPDATE cm_branch_rest set soft_version = '2.2.4';  ";
            DataBaseExportUtil.insert(sql);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Adds warn_count to cm_store_material as float(14,2), then stamps '2.2.5'. float is an
     * approximate type, unlike the DECIMAL columns elsewhere.
     */
    private static void run225() {
        try {
            String sql = "ALTER TABLE cm_store_material ADD warn_count float(14,2) DEFAULT NULL;";
            DataBaseExportUtil.insert(sql);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            String sql = "UPDATE cm_branch_rest set soft_version = '2.2.5';  ";
            DataBaseExportUtil.insert(sql);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Adds draw_bill_amount_of_bill and draw_bill_amount_of_member as float(14,2) columns to
     * cm_employe_shift, then stamps '2.2.7'.
     */
    private static void run227() {
        try {
            String sql = "ALTER TABLE cm_employe_shift ADD draw_bill_amount_of_bill float(14,2) DEFAULT NULL;";
            DataBaseExportUtil.insert(sql);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            String sql = "ALTER TABLE cm_employe_shift ADD draw_bill_amount_of_member float(14,2) DEFAULT NULL;";
            DataBaseExportUtil.insert(sql);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            String sql = "UPDATE cm_branch_rest set soft_version = '2.2.7';  ";
            DataBaseExportUtil.insert(sql);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only stamps '2.2.8'.
     */
    private static void run228() {
        try {
            String sql = "UPDATE cm_branch_rest set soft_version = '2.2.8';  ";
            DataBaseExportUtil.insert(sql);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Adds the DECIMAL(14,2) columns ori_unit_price and set_ori_cost to cm_diner_bill_dishes,
     * alongside ori_set_unit_cost from run217, then stamps '2.2.9'.
     */
    private static void run229() {
        try {
            String sql = "ALTER TABLE cm_diner_bill_dishes ADD ori_unit_price DECIMAL(14,2) DEFAULT NULL COMMENT '套餐原单价';";
            DataBaseExportUtil.insert(sql);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            String sql = "ALTER TABLE cm_diner_bill_dishes ADD set_ori_cost DECIMAL(14,2) DEFAULT NULL COMMENT '套餐原总价' ;";
            DataBaseExportUtil.insert(sql);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            String sql = "UPDATE cm_branch_rest set soft_version = '2.2.9';  ";
            DataBaseExportUtil.insert(sql);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Widens cm_branch_printer.dishe_category to VARCHAR(2048) and stamps '2.3.3'. As with every
     * MODIFY here, MySQL drops any NOT NULL or DEFAULT not restated in the new definition.
     */
    private static void run233() {
        try {
            String sql = "ALTER TABLE cm_branch_printer MODIFY COLUMN dishe_category VARCHAR(2048);";
            DataBaseExportUtil.insert(sql);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            String sql = "UPDATE cm_branch_rest set soft_version = '2.3.3';  ";
            DataBaseExportUtil.insert(sql);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Widens cash_mdv_id and dv_name on cm_diner_bill to VARCHAR(256). run215 creates dv_name as
     * varchar(64), so this step must come after it in the chain.
     */
    private static void run236() {
        try {
            String sql = "ALTER TABLE cm_diner_bill MODIFY COLUMN cash_mdv_id VARCHAR(256);";
            DataBaseExportUtil.insert(sql);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            String sql = "ALTER TABLE cm_diner_bill MODIFY COLUMN dv_name VARCHAR(256);";
            DataBaseExportUtil.insert(sql);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            String sql = "UPDATE cm_branch_rest set soft_version = '2.3.6';  ";
            DataBaseExportUtil.insert(sql);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Adds price, buying_price and an is_update flag (default '0') to cm_branch_material_record,
     * and avg_price to cm_store_material, then stamps '2.3.8'.
     */
    private static void run238() {
        try {
            String sql = "ALTER TABLE cm_branch_material_record ADD price DECIMAL(14,2) DEFAULT NULL COMMENT '出库价' ;";
            DataBaseExportUtil.insert(sql);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            String sql = "ALTER TABLE cm_branch_material_record ADD buying_price DECIMAL(14,2) DEFAULT NULL COMMENT '成本价' ;";
            DataBaseExportUtil.insert(sql);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            String sql = "ALTER TABLE cm_branch_material_record ADD is_update varchar(1) DEFAULT '0' ;";
            DataBaseExportUtil.insert(sql);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            String sql = "ALTER TABLE cm_store_material ADD avg_price DECIMAL(14,2) DEFAULT NULL COMMENT '库存均价'  ;";
            DataBaseExportUtil.insert(sql);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            String sql = "UPDATE cm_branch_rest set soft_version = '2.3.8';  ";
            DataBaseExportUtil.insert(sql);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only stamps '2.4.5'. The chain has no steps for 2.3.9 through 2.4.4, so the branches for a
     * stored '2.4.2' or '2.4.3' enter the chain here.
     */
    private static void run245() {
        try {
            String sql = "UPDATE cm_branch_rest set soft_version = '2.4.5';  ";
            DataBaseExportUtil.insert(sql);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only stamps '2.4.6'.
     */
    private static void run246() {
        try {
            String sql = "UPDATE cm_branch_rest set soft_version = '2.4.6';  ";
            DataBaseExportUtil.insert(sql);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only stamps '2.4.8'.
     */
    private static void run248() {
        try {
            String sql = "UPDATE cm_branch_rest set soft_version = '2.4.8';  ";
            DataBaseExportUtil.insert(sql);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only stamps '2.5.0'.
     */
    private static void run250() {
        try {
            String sql = "UPDATE cm_branch_rest set soft_version = '2.5.0';  ";
            DataBaseExportUtil.insert(sql);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only stamps '2.5.1'.
     */
    private static void run251() {
        try {
            String sql = "UPDATE cm_branch_rest set soft_version = '2.5.1';  ";
            DataBaseExportUtil.insert(sql);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Last step of the chain. Its '2.5.2' stamp is the value update treats as needing no further
     * work, so a newer step must also be added to every branch of update.
     */
    private static void run252() {
        try {
            String sql = "UPDATE cm_branch_rest set soft_version = '2.5.2';  ";
            DataBaseExportUtil.insert(sql);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Calls TriggerUtil.deleteTableDeleteTrigger for cm_branch_material_record, then stamps
     * '2.4.9'. As in the other steps, the stamp is written even if the trigger call throws.
     */
    private static void run249() {
        try {
            TriggerUtil.deleteTableDeleteTrigger("cm_branch_material_record");
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        try {
            String sql = "UPDATE cm_branch_rest set soft_version = '2.4.9';  ";
            DataBaseExportUtil.insert(sql);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Adds the is_shift_after_write_member_favorite flag to cm_branch_rest with default '0', then
     * stamps '2.4.7'. The method sits out of numeric order in the class, but update calls it
     * between run246 and run248.
     */
    private static void run247() {
        try {
            String sql = "ALTER TABLE cm_branch_rest ADD is_shift_after_write_member_favorite varchar(1) DEFAULT '0' ;";
            DataBaseExportUtil.insert(sql);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            String sql = "UPDATE cm_branch_rest set soft_version = '2.4.7';  ";
            DataBaseExportUtil.insert(sql);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Adds three branch-scope columns to cm_raw_material, adds parent_cpt_id to cm_payment_type
     * and retypes show_seq, then stamps '2.3.2'.
     */
    private static void run232() {

        try {
            String sql = "ALTER TABLE cm_raw_material ADD is_belong_to_all_branch_rest varchar(1) DEFAULT '1' ;";
            DataBaseExportUtil.insert(sql);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            String sql = "ALTER TABLE cm_raw_material ADD belong_to_branch_rest_types varchar(512) DEFAULT NULL  ;";
            DataBaseExportUtil.insert(sql);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            String sql = "ALTER TABLE cm_raw_material ADD belong_to_branch_rest_ids varchar(512) DEFAULT NULL  ;";
            DataBaseExportUtil.insert(sql);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            String sql = "ALTER TABLE cm_payment_type ADD parent_cpt_id varchar(36) DEFAULT NULL  ;";
            DataBaseExportUtil.insert(sql);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // MODIFY without DEFAULT or NOT NULL leaves show_seq as a nullable int(10) in MySQL,
            // replacing whatever attributes it had before.
            String sql = "ALTER TABLE cm_payment_type MODIFY show_seq int(10);";
            DataBaseExportUtil.insert(sql);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            String sql = "UPDATE cm_branch_rest set soft_version = '2.3.2';  ";
            DataBaseExportUtil.insert(sql);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Earliest step, reached only from the unrecognised-version branch of update. It adds eight
     * target, completion and date columns to cm_employe_shift, each in its own try, then stamps
     * '1.8.7'.
     */
    private static void run187() {
        try {
            String sql = "ALTER TABLE cm_employe_shift ADD day_target_cash DECIMAL(14,2) DEFAULT NULL COMMENT '日目标' ;";
            DataBaseExportUtil.insert(sql);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            String sql = "ALTER TABLE cm_employe_shift ADD month_target_cash DECIMAL(14,2) DEFAULT NULL COMMENT '月目标' ;";
            DataBaseExportUtil.insert(sql);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            String sql = "ALTER TABLE cm_employe_shift ADD day_complete_rate DECIMAL(14,2) DEFAULT NULL COMMENT '日完成率' ;";
            DataBaseExportUtil.insert(sql);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            String sql = "ALTER TABLE cm_employe_shift ADD month_complete_rate DECIMAL(14,2) DEFAULT NULL COMMENT '月完成率' ;";
            DataBaseExportUtil.insert(sql);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            String sql = "ALTER TABLE cm_employe_shift ADD month_complete_cash DECIMAL(14,2) DEFAULT NULL COMMENT '月完成金额' ;";
            DataBaseExportUtil.insert(sql);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            String sql = "ALTER TABLE cm_employe_shift ADD wushi_cash DECIMAL(14,2) DEFAULT NULL COMMENT '午市' ;";
            DataBaseExportUtil.insert(sql);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            String sql = "ALTER TABLE cm_employe_shift ADD year_month_day_rate DECIMAL(14,2) DEFAULT NULL COMMENT '时间比' ;";
            DataBaseExportUtil.insert(sql);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            String sql = "ALTER TABLE cm_employe_shift ADD year_month_day VARCHAR(16) DEFAULT NULL COMMENT '年-月-日' ;";
            DataBaseExportUtil.insert(sql);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            String sql = "UPDATE cm_branch_rest set soft_version = '1.8.7';  ";
            DataBaseExportUtil.insert(sql);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only stamps '1.9.3'.
     */
    private static void run193() {
        try {
            String sql = "UPDATE cm_branch_rest set soft_version = '1.9.3';  ";
            DataBaseExportUtil.insert(sql);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only stamps '2.0.7'.
     */
    private static void run207() {
        try {
            String sql = "UPDATE cm_branch_rest set soft_version = '2.0.7';  ";
            DataBaseExportUtil.insert(sql);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only stamps '2.0.8'.
     */
    private static void run208() {
        try {
            String sql = "UPDATE cm_branch_rest set soft_version = '2.0.8';  ";
            DataBaseExportUtil.insert(sql);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Adds the flags is_hide_store_count and is_shift_after_store to cm_branch_rest, both with
     * default '0', then stamps '2.1.0'.
     */
    private static void run210() {
        try {
            String sql = "alter table cm_branch_rest ADD  is_hide_store_count varchar(1) DEFAULT '0' ;  ";
            DataBaseExportUtil.insert(sql);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            String sql = "alter table cm_branch_rest ADD  is_shift_after_store varchar(1) DEFAULT '0' ;  ";
            DataBaseExportUtil.insert(sql);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            String sql = "UPDATE cm_branch_rest set soft_version = '2.1.0';  ";
            DataBaseExportUtil.insert(sql);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Adds is_member_default_password (default '1') and is_edit_member_info_need_password (default
     * '0') to cm_branch_rest, then stamps '2.1.1'.
     */
    private static void run211() {
        try {
            String sql = "alter table cm_branch_rest ADD  is_member_default_password varchar(1) DEFAULT '1' ;  ";
            DataBaseExportUtil.insert(sql);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            String sql = "alter table cm_branch_rest ADD  is_edit_member_info_need_password varchar(1) DEFAULT '0' ;  ";
            DataBaseExportUtil.insert(sql);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            String sql = "UPDATE cm_branch_rest set soft_version = '2.1.1';  ";
            DataBaseExportUtil.insert(sql);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * First step on the null-version path. It widens dishes_id to VARCHAR(36) in two set tables,
     * adds child payment-type columns to cm_diner_bill_payment and three settings to
     * cm_cashier_desk_setting, then stamps '2.1.2'.
     */
    private static void run212() {
        try {
            String sql = "ALTER TABLE cm_set_dishe MODIFY  COLUMN dishes_id VARCHAR(36);  ";
            DataBaseExportUtil.insert(sql);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            String sql = "ALTER TABLE cm_set_replace_dishe MODIFY  COLUMN dishes_id VARCHAR(36);  ";
            DataBaseExportUtil.insert(sql);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            String sql = "ALTER TABLE cm_diner_bill_payment ADD `child_cpt_id` varchar(36) default NULL;";
            DataBaseExportUtil.insert(sql);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            String sql = "ALTER TABLE cm_diner_bill_payment ADD `child_cpt_name` varchar(36) default NULL;";
            DataBaseExportUtil.insert(sql);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            String sql = "ALTER TABLE cm_cashier_desk_setting ADD `is_show_callno_screen` varchar(1) default '0';";
            DataBaseExportUtil.insert(sql);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            String sql = "ALTER TABLE cm_cashier_desk_setting ADD `dish_make_time` int(11) default NULL;";
            DataBaseExportUtil.insert(sql);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // audio_speaker gets a fixed text default, so in MySQL existing rows take that value
            // rather than NULL when the column is added.
            String sql = "ALTER TABLE cm_cashier_desk_setting ADD `audio_speaker` varchar(32) default 'huaxiaowei';";
            DataBaseExportUtil.insert(sql);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            String sql = "UPDATE cm_branch_rest set soft_version = '2.1.2';  ";
            DataBaseExportUtil.insert(sql);
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

}
