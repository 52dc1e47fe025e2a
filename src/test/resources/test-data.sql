-- Test data: a shop that is already bound (status LIXIAN, offline), with no software licence rows.
-- Loaded by the tests themselves (TestData.load()); every table it fills is emptied first, and
-- so are the bills that earlier tests left.
DELETE FROM cm_branch_table_bill_relation;
DELETE FROM cm_branch_table_online_bill_relation;
DELETE FROM cm_diner_bill_online_bill_info;
DELETE FROM cm_diner_bill_payment;
DELETE FROM cm_diner_bill_dishes;
DELETE FROM cm_diner_bill_log;
DELETE FROM cm_diner_bill;
DELETE FROM cm_branch_rest_software;
DELETE FROM cm_branch_rest;
INSERT INTO cm_branch_rest (branch_rest_id, rest_id, rest_name, branch_rest_code, branch_rest_name, bind_status, bind_serial, chain_id, soft_version, moling_mode, settlement_time, is_cross_day, is_open_metuan_takeout, is_open_baidu_takeout, is_open_ele_takeout, is_receive, create_time)
VALUES (1001, 'R001', '测试餐饮', 'B1001', '测试门店', '2', 'SERIAL-TEST', 1, '2.5.2', '0', '05:00', '0', '0', '0', '0', '0', NOW());

DELETE FROM cm_employee;
INSERT INTO cm_employee (emp_id, rest_id, emp_num, name, login_username, plain_password, job_status, delete_flag, sysdata_type, update_time) VALUES
('emp-cashier', 'R001', '001', '收银员', 'cashier', '123456', '1', '0', 1, NOW()),
('emp-waiter', 'R001', '002', '服务员', 'waiter', '654321', '1', '0', 1, NOW());
DELETE FROM cm_branch_employee;
INSERT INTO cm_branch_employee (be_id, rest_id, branch_rest_id, emp_id, update_time) VALUES
('be-cashier', 'R001', 1001, 'emp-cashier', NOW()),
('be-waiter', 'R001', 1001, 'emp-waiter', NOW());

DELETE FROM cm_role;
INSERT INTO cm_role (role_id, rest_id, role_name, role_type, update_time) VALUES ('role-cashier', 'R001', '收银', '1', NOW());
DELETE FROM cm_role_user;
INSERT INTO cm_role_user (id, rest_id, role_id, user_id, update_time) VALUES ('ru-cashier', 'R001', 'role-cashier', 'emp-cashier', NOW());
DELETE FROM cm_role_module;
INSERT INTO cm_role_module (cam_id, rest_id, permission, cam_name, update_time) VALUES
('m01','R001','perms[frontdesk_bill_billPrint:create]','frontdesk_bill_billPrint:create',NOW()),
('m02','R001','perms[frontdesk_bill_diancai:create]','frontdesk_bill_diancai:create',NOW()),
('m03','R001','perms[frontdesk_bill_discount:create]','frontdesk_bill_discount:create',NOW()),
('m04','R001','perms[frontdesk_bill_dishZengcai:create]','frontdesk_bill_dishZengcai:create',NOW()),
('m05','R001','perms[frontdesk_bill_forcePay:create]','frontdesk_bill_forcePay:create',NOW()),
('m06','R001','perms[frontdesk_bill_free:create]','frontdesk_bill_free:create',NOW()),
('m07','R001','perms[frontdesk_bill_moling:create]','frontdesk_bill_moling:create',NOW()),
('m08','R001','perms[frontdesk_bill_payNoPrint:create]','frontdesk_bill_payNoPrint:create',NOW()),
('m09','R001','perms[frontdesk_bill_payPage:create]','frontdesk_bill_payPage:create',NOW()),
('m10','R001','perms[frontdesk_bill_payPrint:create]','frontdesk_bill_payPrint:create',NOW()),
('m11','R001','perms[frontdesk_bill_pop_zhuantai:create]','frontdesk_bill_pop_zhuantai:create',NOW()),
('m12','R001','perms[frontdesk_bill_resettle:create]','frontdesk_bill_resettle:create',NOW()),
('m13','R001','perms[frontdesk_bill_tuicai:create]','frontdesk_bill_tuicai:create',NOW()),
('m14','R001','perms[frontdesk_bill_userdefined:create]','frontdesk_bill_userdefined:create',NOW()),
('m15','R001','perms[frontdesk_employe:shift]','frontdesk_employe:shift',NOW()),
('m16','R001','perms[frontdesk_estimate:list]','frontdesk_estimate:list',NOW()),
('m17','R001','perms[frontdesk_fastfood:list]','frontdesk_fastfood:list',NOW()),
('m18','R001','perms[frontdesk_index_bingtai:create]','frontdesk_index_bingtai:create',NOW()),
('m19','R001','perms[frontdesk_index_chendan:create]','frontdesk_index_chendan:create',NOW()),
('m20','R001','perms[frontdesk_index_cuicai:create]','frontdesk_index_cuicai:create',NOW()),
('m21','R001','perms[frontdesk_index_kaitai:create]','frontdesk_index_kaitai:create',NOW()),
('m22','R001','perms[frontdesk_index_qingtai:create]','frontdesk_index_qingtai:create',NOW()),
('m23','R001','perms[frontdesk_index_xiadan:create]','frontdesk_index_xiadan:create',NOW()),
('m24','R001','perms[frontdesk_index_zhuantai:create]','frontdesk_index_zhuantai:create',NOW()),
('m25','R001','perms[frontdesk_member:edit]','frontdesk_member:edit',NOW()),
('m26','R001','perms[frontdesk_member_chongzhi:create]','frontdesk_member_chongzhi:create',NOW()),
('m27','R001','perms[frontdesk_member_guashi:create]','frontdesk_member_guashi:create',NOW()),
('m28','R001','perms[frontdesk_member_jianka:create]','frontdesk_member_jianka:create',NOW()),
('m29','R001','perms[frontdesk_member_print:create]','frontdesk_member_print:create',NOW()),
('m30','R001','perms[frontdesk_member_tuika:create]','frontdesk_member_tuika:create',NOW()),
('m31','R001','perms[frontdesk_more:list]','frontdesk_more:list',NOW());
DELETE FROM cm_role_auth;
INSERT INTO cm_role_auth (id, rest_id, role_id, cam_id, update_time) VALUES
('a01','R001','role-cashier','m01',NOW()),
('a02','R001','role-cashier','m02',NOW()),
('a03','R001','role-cashier','m03',NOW()),
('a04','R001','role-cashier','m04',NOW()),
('a05','R001','role-cashier','m05',NOW()),
('a06','R001','role-cashier','m06',NOW()),
('a07','R001','role-cashier','m07',NOW()),
('a08','R001','role-cashier','m08',NOW()),
('a09','R001','role-cashier','m09',NOW()),
('a10','R001','role-cashier','m10',NOW()),
('a11','R001','role-cashier','m11',NOW()),
('a12','R001','role-cashier','m12',NOW()),
('a13','R001','role-cashier','m13',NOW()),
('a14','R001','role-cashier','m14',NOW()),
('a15','R001','role-cashier','m15',NOW()),
('a16','R001','role-cashier','m16',NOW()),
('a17','R001','role-cashier','m17',NOW()),
('a18','R001','role-cashier','m18',NOW()),
('a19','R001','role-cashier','m19',NOW()),
('a20','R001','role-cashier','m20',NOW()),
('a21','R001','role-cashier','m21',NOW()),
('a22','R001','role-cashier','m22',NOW()),
('a23','R001','role-cashier','m23',NOW()),
('a24','R001','role-cashier','m24',NOW()),
('a25','R001','role-cashier','m25',NOW()),
('a26','R001','role-cashier','m26',NOW()),
('a27','R001','role-cashier','m27',NOW()),
('a28','R001','role-cashier','m28',NOW()),
('a29','R001','role-cashier','m29',NOW()),
('a30','R001','role-cashier','m30',NOW()),
('a31','R001','role-cashier','m31',NOW());

DELETE FROM cm_branch_table_area;
INSERT INTO cm_branch_table_area (area_id, rest_id, branch_rest_id, name, is_on_sale, is_special_price, consume_low, update_time) VALUES
('area-hall', 'R001', 1001, '大厅', '0', '0', 0, NOW()),
('area-room', 'R001', 1001, '包间', '0', '0', 0, NOW());
DELETE FROM cm_branch_table;
INSERT INTO cm_branch_table (tab_id, rest_id, branch_rest_id, area_id, tab_no, tab_name, seat, show_seq, is_enable) VALUES
('tab-a1', 'R001', 1001, 'area-hall', 'A1', 'A1', 4, 1, '1'),
('tab-a2', 'R001', 1001, 'area-hall', 'A2', 'A2', 4, 2, '1'),
('tab-a3', 'R001', 1001, 'area-hall', 'A3', 'A3', 6, 3, '1'),
('tab-v1', 'R001', 1001, 'area-room', 'V1', 'V1', 10, 1, '1');

DELETE FROM cm_dishes_category;
INSERT INTO cm_dishes_category (category_id, rest_id, category_name, category_level, enable_status, delete_flag, is_wine, show_seq, update_time) VALUES
('cat-hot', 'R001', '热菜', '1', '1', '0', '0', 1, NOW()),
('cat-drink', 'R001', '酒水', '1', '1', '0', '1', 2, NOW());
DELETE FROM cm_dishes_unit;
INSERT INTO cm_dishes_unit (unit_id, rest_id, name, unit_type, enable_status, delete_flag, update_time) VALUES
('unit-fen', 'R001', '份', '0', '1', '0', NOW()),
('unit-ping', 'R001', '瓶', '0', '1', '0', NOW());
DELETE FROM cm_dishes_unit_assist;
INSERT INTO cm_dishes_unit_assist (dua_id, rest_id, unit_id, name, is_default, update_time) VALUES
('dua-fen', 'R001', 'unit-fen', '份', '1', NOW()),
('dua-ping', 'R001', 'unit-ping', '瓶', '1', NOW());
DELETE FROM cm_dishes;
INSERT INTO cm_dishes (dishes_id, rest_id, category_id, unit_id, dishes_code, dishes_name, dish_set_div, is_stop_sell, is_onsale, is_takeout, is_has_assist_unit, delete_flag, pungent_level, sale_num, create_time, update_time) VALUES
('dish-gbjd', 'R001', 'cat-hot', 'unit-fen', 'GBJD', '宫保鸡丁', '1', '0', '1', '1', '0', '0', 1, 0, NOW(), NOW()),
('dish-yxrs', 'R001', 'cat-hot', 'unit-fen', 'YXRS', '鱼香肉丝', '1', '0', '1', '1', '0', '0', 1, 0, NOW(), NOW()),
('dish-beer', 'R001', 'cat-drink', 'unit-ping', 'PJ', '啤酒', '1', '0', '1', '1', '0', '0', 0, 0, NOW(), NOW());
DELETE FROM cm_dishes_assist;
INSERT INTO cm_dishes_assist (da_id, rest_id, dishes_id, unit_id, dua_id, price, orgi_price, is_default, create_time, update_time) VALUES
('da-gbjd', 'R001', 'dish-gbjd', 'unit-fen', 'dua-fen', 28.00, 28.00, '1', NOW(), NOW()),
('da-yxrs', 'R001', 'dish-yxrs', 'unit-fen', 'dua-fen', 22.00, 22.00, '1', NOW(), NOW()),
('da-beer', 'R001', 'dish-beer', 'unit-ping', 'dua-ping', 8.00, 8.00, '1', NOW(), NOW());
DELETE FROM cm_branch_rest_dish_category;
INSERT INTO cm_branch_rest_dish_category (brdc_id, rest_id, branch_rest_id, name, show_seq, update_time) VALUES
('brdc-all', 'R001', 1001, '全部菜品', 1, NOW());
DELETE FROM cm_branch_rest_dish;
INSERT INTO cm_branch_rest_dish (brd_id, rest_id, branch_rest_id, brdc_id, dishes_id, delete_flag, is_must_order, show_seq, show_seq_of_all, update_time) VALUES
('brd-gbjd', 'R001', 1001, 'brdc-all', 'dish-gbjd', '0', '0', 1, 1, NOW()),
('brd-yxrs', 'R001', 1001, 'brdc-all', 'dish-yxrs', '0', '0', 2, 2, NOW()),
('brd-beer', 'R001', 1001, 'brdc-all', 'dish-beer', '0', '0', 3, 3, NOW());
DELETE FROM cm_branch_rest_dish_assist;
INSERT INTO cm_branch_rest_dish_assist (brda_id, rest_id, branch_rest_id, brd_id, dishes_id, da_id, dua_id, price, member_price, is_default, update_time) VALUES
('brda-gbjd', 'R001', 1001, 'brd-gbjd', 'dish-gbjd', 'da-gbjd', 'dua-fen', 28.00, 26.00, '1', NOW()),
('brda-yxrs', 'R001', 1001, 'brd-yxrs', 'dish-yxrs', 'da-yxrs', 'dua-fen', 22.00, 20.00, '1', NOW()),
('brda-beer', 'R001', 1001, 'brd-beer', 'dish-beer', 'da-beer', 'dua-ping', 8.00, 8.00, '1', NOW());

DELETE FROM cm_payment_type;
INSERT INTO cm_payment_type (cpt_id, rest_id, payment_type, payment_name, enable_status, is_show, is_included_sales, is_count_business, show_seq, sysdata_type) VALUES
('cpt-cash', 'R001', '1', '现金', '1', '1', '1', '1', 1, '0'),
('cpt-card', 'R001', '2', '银行卡', '1', '1', '1', '1', 2, '0');
DELETE FROM cm_branch_payment_type;
INSERT INTO cm_branch_payment_type (bpt_id, rest_id, branch_rest_id, cpt_id, rate, show_seq, update_time) VALUES
('bpt-cash', 'R001', 1001, 'cpt-cash', 0, 1, NOW()),
('bpt-card', 'R001', 1001, 'cpt-card', 0, 2, NOW());

DELETE FROM cm_branch_printer;
INSERT INTO cm_branch_printer (printer_id, rest_id, branch_rest_id, name, type, mode, template, status, net_print_ip, ip, is_all_area, table_area, is_all_dishe, dishe_category, is_use_drawer, is_print_call_no, is_print_card_his, is_print_huacai_code, is_one_bill_one_times, print_times, print_times_recharge, margin_up, margin_down, margin_left, margin_right, create_time, update_time) VALUES
('printer-front', 'R001', 1001, '前台打印机', '0', '2', '80', '1', '127.0.0.1', '127.0.0.1', '1', 'area-hall,area-room,waimai,kuaican', '1', NULL, '0', '0', '0', NULL, '0', 1, 1, 0, 0, 0, 0, NOW(), NOW()),
('printer-kitchen', 'R001', 1001, '后厨打印机', '1', '2', '80', '1', '127.0.0.1', '127.0.0.1', '1', 'area-hall,area-room,waimai,kuaican', '1', 'cat-hot,cat-drink', '0', '0', '0', '0', '0', 1, 1, 0, 0, 0, 0, NOW(), NOW());

-- The cashier's front-desk settings: the main screen shows every module, the tables tab first;
-- settling a table's bill clears the table.
DELETE FROM cm_cashier_desk_setting;
INSERT INTO cm_cashier_desk_setting (cds_id, rest_id, branch_rest_id, emp_id, is_show_module_desk, is_show_module_fastfood, is_show_module_waimai, is_show_module_order, is_show_module_bill, is_show_module_member, is_show_module_guqing, is_show_module_cloudbill, is_show_module_yuding, is_show_module_xiaoxi, is_auto_qingtai, update_time) VALUES
('cds-cashier', 'R001', 1001, 'emp-cashier', '1', '1', '1', '1', '1', '1', '1', '1', '1', '1', '1', NOW());

-- Reasons the cashier picks from: cancelling a reservation, rejecting an online order.
DELETE FROM cm_spe_op_reason WHERE rea_id IN ('rea-cancel', 'rea-reject');
INSERT INTO cm_spe_op_reason (rea_id, rest_id, rea_type, name, enable_status) VALUES
('rea-cancel', 'R001', '7', '客人取消', '1'), ('rea-reject', 'R001', '6', '菜品售罄', '1');

-- The shop's default cashier, who takes in the platform takeout orders.
UPDATE cm_branch_rest SET default_cashier_emp_id = 'emp-cashier';

-- Inventory: a storehouse, two raw materials in one category with their stock rows (no stock yet, as in
-- the cloud stand-in; no warning level set).
DELETE FROM cm_physical_inventory_details;
DELETE FROM cm_physical_inventory;
DELETE FROM cm_branch_material_record;
DELETE FROM cm_store_house;
INSERT INTO cm_store_house (sh_id, rest_id, branch_rest_id, sh_name, delete_flag, update_time) VALUES
('sh-1001', 'R001', 1001, '门店仓库', '0', NOW());
DELETE FROM cm_dishes_material;
INSERT INTO cm_dishes_material (material_id, rest_id, name, enable_status, update_time) VALUES
('mat-food', 'R001', '食材', '1', NOW());
DELETE FROM cm_raw_material;
INSERT INTO cm_raw_material (rm_id, rest_id, code, rm_name, price, material_id, unit_id, is_fixed_assets, is_belong_to_all_branch_rest, enable_status, delete_flag, update_time) VALUES
('rm-pork', 'R001', 'RM01', '猪肉', 30.00, 'mat-food', 'unit-kg', '0', '1', '1', '0', NOW()),
('rm-rice', 'R001', 'RM02', '大米', 5.00, 'mat-food', 'unit-kg', '0', '1', '1', '0', NOW());
INSERT INTO cm_dishes_unit (unit_id, rest_id, name, unit_type, enable_status, delete_flag, update_time) VALUES
('unit-kg', 'R001', '公斤', '1', '1', '0', NOW());
DELETE FROM cm_store_material;
INSERT INTO cm_store_material (sm_id, rest_id, branch_rest_id, rm_id, sh_id, code, stock_count, warn_count, avg_price, is_fixed_assets, delete_flag, create_time, update_time) VALUES
('sm-pork', 'R001', 1001, 'rm-pork', 'sh-1001', 'RM01', 0, NULL, 30.00, '0', '0', NOW(), NOW()),
('sm-rice', 'R001', 1001, 'rm-rice', 'sh-1001', 'RM02', 0, NULL, 5.00, '0', '0', NOW(), NOW());

-- the cloud sends the shop's cash setting (no rounding here)
DELETE FROM cm_cash_setting;
INSERT INTO cm_cash_setting (cs_id, rest_id, moling_mode, is_round, update_time) VALUES ('cs-1', 'R001', '0', '0', NOW());

-- What the cloud sends at binding for the checkout jobs: the member-card, restaurant-credit and
-- scan-to-pay payment types and the two a member's vouchers are paid with, the reasons for
-- returning, giving, cancelling a bill, a free bill and reverse settlement, two tastes (one free,
-- one with a price), a market-priced dish, and the shop's admin (sysdata_type 0), whom voucher
-- payments are booked to.
INSERT INTO cm_payment_type (cpt_id, rest_id, payment_type, payment_name, enable_status, is_show, is_included_sales, is_count_business, show_seq, sysdata_type) VALUES
('cpt-member', 'R001', '6', '会员卡', '1', '1', '1', '1', 3, '0'), ('cpt-credit', 'R001', '11', '餐厅挂账', '1', '1', '1', '1', 4, '0'),
('cpt-lft', 'R001', '23', '联拓富刷卡', '1', '1', '1', '1', 5, '0'), ('cpt-manjian', 'R001', '30', '满减', '0', '1', '0', '0', 6, '0'),
('cpt-dikou', 'R001', '31', '抵扣', '0', '1', '0', '0', 7, '0');
INSERT INTO cm_branch_payment_type (bpt_id, rest_id, branch_rest_id, cpt_id, rate, show_seq, update_time) VALUES
('bpt-member', 'R001', 1001, 'cpt-member', 0, 3, NOW()), ('bpt-credit', 'R001', 1001, 'cpt-credit', 0, 4, NOW()), ('bpt-lft', 'R001', 1001, 'cpt-lft', 0, 5, NOW()),
('bpt-manjian', 'R001', 1001, 'cpt-manjian', 0, 6, NOW()), ('bpt-dikou', 'R001', 1001, 'cpt-dikou', 0, 7, NOW());
DELETE FROM cm_spe_op_reason WHERE rea_id IN ('rea-wrong', 'rea-vip', 'rea-chedan', 'rea-free', 'rea-resettle');
INSERT INTO cm_spe_op_reason (rea_id, rest_id, rea_type, name, enable_status) VALUES
('rea-wrong', 'R001', '1', '上错菜', '1'), ('rea-vip', 'R001', '2', '老顾客', '1'), ('rea-chedan', 'R001', '3', '客人离开', '1'),
('rea-free', 'R001', '4', '老板朋友', '1'), ('rea-resettle', 'R001', '5', '收错钱', '1');
DELETE FROM cm_dishes_taste;
INSERT INTO cm_dishes_taste (taste_id, rest_id, code, name, is_fare, price, enable_status, update_time) VALUES
('taste-less-spicy', 'R001', 'WL', '微辣', '0', 0, '1', NOW()), ('taste-egg', 'R001', 'JD', '加蛋', '1', 2.00, '1', NOW());
INSERT INTO cm_dishes (dishes_id, rest_id, category_id, unit_id, dishes_code, dishes_name, dish_set_div, is_stop_sell, is_onsale, is_ruling_price, is_takeout, is_has_assist_unit, delete_flag, pungent_level, sale_num, create_time, update_time) VALUES
('dish-fish', 'R001', 'cat-hot', 'unit-fen', 'HY', '活鱼', '1', '0', '1', '1', '1', '0', '0', 0, 0, NOW(), NOW());
INSERT INTO cm_dishes_assist (da_id, rest_id, dishes_id, unit_id, dua_id, price, orgi_price, is_default, create_time, update_time) VALUES
('da-fish', 'R001', 'dish-fish', 'unit-fen', 'dua-fen', 0.00, 0.00, '1', NOW(), NOW());
INSERT INTO cm_branch_rest_dish (brd_id, rest_id, branch_rest_id, brdc_id, dishes_id, delete_flag, is_must_order, show_seq, show_seq_of_all, update_time) VALUES
('brd-fish', 'R001', 1001, 'brdc-all', 'dish-fish', '0', '0', 4, 4, NOW());
INSERT INTO cm_branch_rest_dish_assist (brda_id, rest_id, branch_rest_id, brd_id, dishes_id, da_id, dua_id, price, member_price, is_default, update_time) VALUES
('brda-fish', 'R001', 1001, 'brd-fish', 'dish-fish', 'da-fish', 'dua-fen', 0.00, NULL, '1', NOW());
INSERT INTO cm_employee (emp_id, rest_id, emp_num, name, login_username, plain_password, job_status, delete_flag, sysdata_type, update_time) VALUES
('emp-admin', 'R001', '003', '管理员', 'admin', '888888', '1', '0', 0, NOW());
