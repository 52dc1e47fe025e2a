-- Tables that no entity maps, in their plainest working form. The cloud download fills them
-- (only the columns that exist here), the sync triggers read rest_id and the key, and the
-- MyBatis mappers join the role tables. Run at start-up by applicationContext.xml, after
-- Hibernate has made the entities' tables.
CREATE TABLE IF NOT EXISTS cm_diner_bill_seq (
	id varchar(36) NOT NULL PRIMARY KEY,
	rest_id varchar(36) DEFAULT NULL,
	branch_rest_id varchar(36) DEFAULT NULL,
	seq int(11) DEFAULT NULL,
	create_time datetime DEFAULT NULL,
	update_time datetime DEFAULT NULL
);
CREATE TABLE IF NOT EXISTS cm_branch_printer_setting (
	id varchar(36) NOT NULL PRIMARY KEY,
	rest_id varchar(36) DEFAULT NULL,
	branch_rest_id varchar(36) DEFAULT NULL,
	printer_id varchar(36) DEFAULT NULL,
	update_time datetime DEFAULT NULL
);
CREATE TABLE IF NOT EXISTS cm_role (
	role_id varchar(36) NOT NULL PRIMARY KEY,
	rest_id varchar(36) DEFAULT NULL,
	role_name varchar(64) DEFAULT NULL,
	role_type varchar(8) DEFAULT NULL,
	update_time datetime DEFAULT NULL
);
CREATE TABLE IF NOT EXISTS cm_role_auth (
	id varchar(36) NOT NULL PRIMARY KEY,
	rest_id varchar(36) DEFAULT NULL,
	role_id varchar(36) DEFAULT NULL,
	cam_id varchar(36) DEFAULT NULL,
	update_time datetime DEFAULT NULL
);
CREATE TABLE IF NOT EXISTS cm_role_table_area (
	id varchar(36) NOT NULL PRIMARY KEY,
	rest_id varchar(36) DEFAULT NULL,
	role_id varchar(36) DEFAULT NULL,
	area_id varchar(36) DEFAULT NULL,
	update_time datetime DEFAULT NULL
);
CREATE TABLE IF NOT EXISTS cm_role_user (
	id varchar(36) NOT NULL PRIMARY KEY,
	rest_id varchar(36) DEFAULT NULL,
	role_id varchar(36) DEFAULT NULL,
	user_id varchar(36) DEFAULT NULL,
	update_time datetime DEFAULT NULL
);
CREATE TABLE IF NOT EXISTS cm_dishes_set (
	id varchar(36) NOT NULL PRIMARY KEY,
	rest_id varchar(36) DEFAULT NULL,
	dishes_id varchar(36) DEFAULT NULL,
	set_dishes_id varchar(36) DEFAULT NULL,
	update_time datetime DEFAULT NULL
);
-- The cloud's change check (DinnerBillMyDao.getTableChangeStatus) reads update_time on every
-- downloadable table, also on those whose entities have no such field.
ALTER TABLE cm_payment_type ADD COLUMN IF NOT EXISTS update_time datetime DEFAULT NULL;
ALTER TABLE cm_set_dishe ADD COLUMN IF NOT EXISTS update_time datetime DEFAULT NULL;
ALTER TABLE cm_branch_table ADD COLUMN IF NOT EXISTS update_time datetime DEFAULT NULL;
ALTER TABLE cm_branch_rest_dish_page ADD COLUMN IF NOT EXISTS update_time datetime DEFAULT NULL;
ALTER TABLE cm_branch_rest_software ADD COLUMN IF NOT EXISTS update_time datetime DEFAULT NULL;
