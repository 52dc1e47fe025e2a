/*
 * Loads the test data (src/test/resources/test-data.sql) into the database of the program's own
 * Spring context, and empties the entity cache so that services read it afresh.
 */
package com.zalroren;

import java.sql.Connection;

import javax.sql.DataSource;

import org.springframework.core.io.ClassPathResource;
import org.springframework.jdbc.datasource.init.ScriptUtils;

import com.zalroren.libUtil.util.BeanUtil;
import com.zalroren.service.cache.EntityEhcache;

public class TestData {

	public static void load() throws Exception {
		DataSource dataSource = (DataSource) BeanUtil.getBean("dataSource");
		try (Connection connection = dataSource.getConnection()) {
			ScriptUtils.executeSqlScript(connection, new ClassPathResource("test-data.sql"));
		}
		EntityEhcache.clear();
	}
}
