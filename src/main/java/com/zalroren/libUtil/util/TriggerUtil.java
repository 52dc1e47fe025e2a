/*
 * Builds MySQL trigger scripts that log each insert, update or delete on chosen tables as a row in
 * cm_transaction, then runs them through the mysql command-line client. createAllTrigger gets the
 * listed tables and their key columns from getAllTriggerTable. It appends three triggers per
 * triggerTable entry and two per triggerTable_noDelete entry, and saves the script as
 * createTrigger.sql. On Windows runbat then writes createTrigger.bat and runs it in the install
 * directory; elsewhere the mysql client on the PATH sources the script directly. deleteAllTrigger
 * and deleteTableDeleteTrigger send DROP statements through DataBaseUtil.
 */
package com.zalroren.libUtil.util;

import com.zalroren.libUtil.common.TrueFalseEnum;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URI;
import java.util.HashMap;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 生成并执行数据库脚本：创建表的insert，update，delete的Trigger
 */
public class TriggerUtil {
	
    protected static final Logger logger = LoggerFactory.getLogger(TriggerUtil.class);

	

	/**
	 * @param tableName
	 * 生成  获取表名+主键名，生成此表的insert的触发器
	 */
	public static String createInsertTri(String tableName,String keyName){
		// The delimiter switch keeps the semicolons inside begin…end as part of the body, and the
		// leading DROP lets the script be rerun. Each listed table needs a rest_id column, which
		// is read from NEW. Example: table cm_dishes with key id gives tri_cm_dishes_insert, which
		// logs op insert, table cm_dishes, key name id and value NEW.id.
		String triTem = "delimiter $ \n" +
					"DROP TRIGGER IF EXISTS tri_"+tableName+"_insert;\n"+
					"create trigger tri_"+tableName+"_insert after insert \n"+
					"on "+tableName+" for each row\n"+
					"begin\n"+
					"declare nop varchar(32);\n"+
					"declare ntable varchar(128);\n"+
					"declare nid_key varchar(128);\n"+
					"declare nid_value varchar(36);\n"+
					"set nop = 'insert';\n"+
					"set ntable = '"+tableName+"';\n"+
					"set nid_key = '"+keyName+"'\n;"+
					"set nid_value = NEW."+keyName+";\n"+
					"INSERT INTO cm_transaction (rest_id,status,type,create_time,update_time,version,syn_version,is_syn,nop,ntable,nid_key,nid_value) VALUES(NEW.rest_id,'0','1',NOW(),NOW(),0,0,0,nop,ntable,nid_key,nid_value);\n"+
					"end$\n";
		return triTem;
	}
	
	/**
	 * @param tableName
	 * 触发器生成  获取表名+主键名，生成此表的update的触发器
	 */
	public static String createUpdateTri(String tableName,String keyName){
		// Same shape as the insert trigger, but rest_id comes from OLD while the key value comes
		// from NEW, so a changed key is logged under its new value.
		String triTem =  "delimiter $\n"+
						"DROP TRIGGER IF EXISTS tri_"+tableName+"_update;\n"+
						"create trigger tri_"+tableName+"_update after update\n"+
						"on "+tableName+" for each row\n"+
						"begin\n"+
						"declare nop varchar(32);\n"+
						"declare ntable varchar(128);\n"+
						"declare nid_key varchar(128);\n"+
						"declare nid_value varchar(36);\n"+
						"set nop = 'update';\n"+
						"set ntable = '"+tableName+"';\n"+
						"set nid_key = '"+keyName+"';\n"+
						"set nid_value = NEW."+keyName+";\n"+
						"INSERT INTO cm_transaction (rest_id,status,type,create_time,update_time,version,syn_version,is_syn,nop,ntable,nid_key,nid_value) VALUES(OLD.rest_id,'0','1',NOW(),NOW(),0,0,0,nop,ntable,nid_key,nid_value);\n"+
						"end$\n";
		return triTem;
	}
	
	/**
	 * @param tableName
	 * 生成  获取表名+主键名，生成此表的delete的触发器
	 */
	public static String createDeleteTri(String tableName,String keyName){
		// A deleted row exists only as OLD, so both rest_id and the key value are read from it.
		String triTem =  "delimiter $\n" +
						"DROP TRIGGER IF EXISTS tri_"+tableName+"_delete;\n"+
						"create trigger tri_"+tableName+"_delete after delete \n"+
						"on "+tableName+" for each row\n"+
						"begin\n"+
						"declare nop varchar(32);\n"+
						"declare ntable varchar(128);\n"+
						"declare nid_key varchar(128);\n"+
						"declare nid_value varchar(36);\n"+
						"set nop = 'delete';\n"+
						"set ntable = '"+tableName+"';\n"+
						"set nid_key = '"+keyName+"';\n"+
						"set nid_value = OLD."+keyName+";\n"+
						"INSERT INTO cm_transaction (rest_id,status,type,create_time,update_time,version,syn_version,is_syn,nop,ntable,nid_key,nid_value) VALUES(OLD.rest_id,'0','1',NOW(),NOW(),0,0,0,nop,ntable,nid_key,nid_value);\n"+
						"end$\n";
		return triTem;
	}
	
	public static void main(String[] args) throws Exception{
		createAllTrigger();
	}

	/**
	 * Tables that get insert, update and delete triggers. Entries are lowercase because the
	 * lookups lowercase the candidate name before comparing.
	 */
	private static final String[] triggerTable = 
		{
		"cm_branch_table_bill_relation",
		"cm_diner_bill_dishes",
		"cm_diner_bill_payment",
		"cm_branch_printer",
		"cm_branch_printer_setting",
		"cm_store_material",
		"cm_physical_inventory",
		"cm_physical_inventory_details",
		"cm_diner_bill_online_bill_info",
		"cm_dishes_estimate",
		"cm_rest_error",
		};
	/**
	 * 只需要insert和update触发器的表
	 */
	private static final String[] triggerTable_noDelete = 
		{
		"cm_cashier_desk_setting",
		"cm_dishes",
		"cm_dishes_assist",
		"cm_diner_bill_seq",
		"cm_diner_bill",
		"cm_employe_shift",
		"cm_employe_shift_income",
		"cm_resettle_log",
		"cm_branch_material_record",
		};
	/**
	 * 生成所有触发器的脚本并执行
	 * @return
	 * @throws Exception 
	 */
	public static String createAllTrigger() throws Exception {
		// Starts as the FALSE code and becomes the TRUE code only when the script ran and exited
		// with 0, through the mysql client below or, on Windows, through runbat's batch.
		String s = TrueFalseEnum.FALSE.getCode();
		StringBuffer sql = new StringBuffer();
		Map<String,String> map = TriggerUtil.getAllTriggerTable();
		int i = 0;
		int i_nodelete = 0;
		
		// Keys are passed on as getAllTriggerTable returned them, so trigger names keep the table
		// name's original case.
		for(String table:map.keySet()){
			if(TriggerUtil.isTriggerTable(table)){
				i++;
				String cSql = TriggerUtil.createInsertTri(table,map.get(table));
				String uSql = TriggerUtil.createUpdateTri(table,map.get(table));
				String dSql = TriggerUtil.createDeleteTri(table,map.get(table));
				
				sql.append(cSql).append(uSql).append(dSql);
			}
			if(TriggerUtil.isTriggerTableNoDelete(table)){
				i_nodelete++;
				String cSql = TriggerUtil.createInsertTri(table,map.get(table));
				String uSql = TriggerUtil.createUpdateTri(table,map.get(table));
				sql.append(cSql).append(uSql);
			}
		}
		System.out.println(i+" i_nodelete:"+i_nodelete);
		// The batch file written by runbat sources createTrigger.sql from the drive root given by
		// getPan(), so the script saved here must be reachable there.
		FileUtil.saveAsFileWriter(sql.toString(), "createTrigger.sql");
		if (File.separatorChar == '/') {
			// Not on Windows: the mysql client on the PATH sources the script, with the settings of jdbc.properties.
			PropertyConfig jdbc = new PropertyConfig("jdbc.properties");
			URI db = URI.create(jdbc.getProperty("jdbc.url").substring(5));
			return new ProcessBuilder("mysql", "-h" + db.getHost(), "-P" + db.getPort(), "-u" + jdbc.getProperty("jdbc.username"),
					"-p" + jdbc.getProperty("jdbc.password"), db.getPath().substring(1)).inheritIO()
					.redirectInput(new File(ResourceUtil.getPan() + "createTrigger.sql")).start().waitFor() == 0 ? TrueFalseEnum.TRUE.getCode() : s;
		}
		s=TriggerUtil.runbat(ResourceUtil.getInstallPath());
		return s;
		
	}
	
	public static String runbat(String installPath) throws IOException {
		logger.error("runbat..."+installPath);
		// The batch file is always deleted and rewritten so it reflects the current drive; if the
		// delete fails, the old file is kept and run.
		String batFullName = installPath+"\\createTrigger.bat";
		if(new File(batFullName).exists()){
			new File(batFullName).delete();
		}
		if(!new File(batFullName).exists()){
			FileWriter writer = new FileWriter(batFullName);
			// Changes into mysql\bin under the working directory, then runs the mysql client on
			// port 3388 against database pos, sourcing the script, as the account of jdbc.properties.
			PropertyConfig jdbc = new PropertyConfig("jdbc.properties");
			writer.write("cd mysql\\bin \n"
					+ " mysql -u" + jdbc.getProperty("jdbc.username") + " -p" + jdbc.getProperty("jdbc.password") + " -P3388 -e \"source " + ResourceUtil.getPan() + "\\createTrigger.sql\" pos " + " \n");
			writer.close();
		}
			// Runs only after the writer is closed, so the batch content is complete; any failure
			// inside is printed, never thrown.
			if (!runCreateTrigger()) {
				return TrueFalseEnum.FALSE.getCode();
			}
		return TrueFalseEnum.TRUE.getCode();
	}
	
	public static void startCreateTrigger(){
		runCreateTrigger();
	}

	private static boolean runCreateTrigger(){
        String installPath=ResourceUtil.getInstallPath();
		System.out.println(installPath);
        Runtime runtime = Runtime.getRuntime();
        try {
            File f = new File(installPath);
            // Uses the install directory as the working directory, so the relative mysql\bin in
            // the batch resolves there. waitFor blocks until the batch ends, and only exit code 0
            // is reported as success.
            Process process = runtime.exec("createTrigger.bat ",null, f);
            process.waitFor();
            int i = process.exitValue(); //接收执行完毕的返回值
            if (i == 0) {
                System.out.println("执行完成.");
            } else {
                System.out.println("执行失败.");
            }
            return i == 0;
        }
        catch (Exception e) {
            System.out.println("Error!");
            e.printStackTrace();
        }
        return false;
        
    }
	
	public static String runbat(String path, String batFullName) throws IOException {
	    // The command is path and batFullName concatenated, so path needs its trailing separator,
	    // e.g. C:\app\ followed by run.bat.
	    ProcessBuilder pb = new ProcessBuilder(path + batFullName);
	    pb.directory(new File(path));
	    // An IOException from start reaches the caller, because it happens before the try.
	    Process process = pb.start();
	    try{
	        // stdout and stderr are drained on separate threads; a child that fills an unread pipe
	        // buffer would block, and waitFor would never return.
	        final InputStream is1 = process.getInputStream();
	        final InputStream is2 = process.getErrorStream();

	        new Thread() {
	            public void run() {
	                BufferedReader br1 = new BufferedReader(new InputStreamReader(is1));
	                try {
	                    String line1 = null;
	                    while ((line1 = br1.readLine()) != null) {
	                        if (line1 != null) {
	                        	logger.error("我想被打印..."+line1);
	                        }
	                    }
	                } catch (IOException e) {
	                    e.printStackTrace();
	                } finally {
	                    try {
	                        is1.close();
	                    } catch (IOException e) {
	                        e.printStackTrace();
	                    }
	                }
	            }
	        }.start();

	        new Thread() {
	            public void run() {
	                BufferedReader br2 = new BufferedReader(new InputStreamReader(is2));
	                try {
	                    String line2 = null;
	                    while ((line2 = br2.readLine()) != null) {
	                        if (line2 != null) {
	                        	logger.error("我想被打印2..."+line2);
	                        }
	                    }
	                } catch (IOException e) {
	                    e.printStackTrace();
	                } finally {
	                    try {
	                        is2.close();
	                    } catch (IOException e) {
	                        e.printStackTrace();
	                    }
	                }
	            }
	        }.start();


	        // Getting past the wait returns the TRUE code whatever the exit value; only an
	        // exception during the wait returns FALSE, after the streams are closed.
	        process.waitFor();
	        process.destroy();
	    } catch (Exception e) {
	        try {
	            process.getErrorStream().close();
	            process.getInputStream().close();
	            process.getOutputStream().close();
	        }catch (Exception e1){
	        }
	        return TrueFalseEnum.FALSE.getCode();
	    }
		return TrueFalseEnum.TRUE.getCode();
	}
	
	/**
	 * 删除所有的触发器
	 */
	public static void deleteAllTrigger() throws Exception {
		StringBuffer sql = new StringBuffer();// 删除表与表的触发器
		
		Map<String,String> map = TriggerUtil.getAllTriggerTable();
		
		// All three trigger names are dropped for every table, including delete triggers that
		// noDelete tables never get; IF EXISTS makes those drops harmless.
		for(String table:map.keySet()){
			sql.append("DROP TRIGGER IF EXISTS tri_"+table+"_insert;\n");
			sql.append("DROP TRIGGER IF EXISTS tri_"+table+"_update;\n");
			sql.append("DROP TRIGGER IF EXISTS tri_"+table+"_delete;\n");
		}
		DataBaseUtil.executeDeleteTriggerProc(sql.toString());
	}
	
	/** 
	 * 删除单个表的删除触发器
	 * @param table
	 * @throws Exception 
	 */
	public static void deleteTableDeleteTrigger(String table) throws Exception{
		StringBuffer sql = new StringBuffer();
		sql.append("DROP TRIGGER IF EXISTS tri_"+table+"_delete;\n");
		DataBaseUtil.executeDeleteTriggerProc(sql.toString());
	}
	
	/** 
	 * 查询数据库中trigger的条数是否与需要的触发器数量一致
	 * @return
	 * @throws Exception 
	 */
	public static boolean isExistTrigger() throws Exception{
		// Counts the triggers of the current schema visible in information_schema.
		String sql = "SELECT count(1) as count" +
				" FROM information_schema.TRIGGERS WHERE TRIGGER_SCHEMA = DATABASE();";
		Map map = DataBaseUtil.querySql2(sql);
		Long count = (Long) map.get("count");
		if(count==null){
			return false;
		}
		// The expected total is 11 × 3 + 9 × 2 = 51; any other count, higher or lower, returns
		// false.
		if(count != (long)(triggerTable.length * 3 + triggerTable_noDelete.length * 2)){
			return false;
		}
		return true;
	}
	
	/**
	 * 获取所有的需要有触发器的表和主键
	 * @throws Exception 
	 */
	public static Map<String,String> getAllTriggerTable() throws Exception{
		Map<String,String> mapTable = new HashMap<>();
		// Keeps only tables found in one of the two lists, mapping each table name to the value
		// used as its trigger key column.
		Map<String, String> map = DataBaseUtil.getAllTableAndPK();
		for(String tableName:map.keySet()){
			if(TriggerUtil.isTriggerTable(tableName)||TriggerUtil.isTriggerTableNoDelete(tableName)){
				System.out.println("tableName:"+tableName);
				mapTable.put(tableName, map.get(tableName));
			}
			
		}
		return mapTable;
	}
	
	/**
	 * 判断表名单中是否存在这个表
	 * @param tableName
	 */
	private static boolean isTriggerTable(String tableName){
		for(String t:triggerTable){
			// Trims and lowercases the argument before comparing, so " CM_Dishes " matches
			// cm_dishes; a null argument throws NullPointerException.
			if(t.equals(tableName.trim().toLowerCase())){
				return true;
			}
		}
		return false;
	}
	
	/**
	 * 判断表名单中是否存在这个有删除逻辑表
	 * @param tableName
	 */
	private static boolean isTriggerTableNoDelete(String tableName){
		// Same matching as isTriggerTable, but against triggerTable_noDelete, whose tables never
		// get a delete trigger.
		for(String t:triggerTable_noDelete){
			if(t.equals(tableName.trim().toLowerCase())){
				return true;
			}
		}
		return false;
	}
}
