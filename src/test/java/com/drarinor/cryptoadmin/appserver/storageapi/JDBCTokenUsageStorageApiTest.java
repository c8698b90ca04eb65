package com.drarinor.cryptoadmin.appserver.storageapi;

import static org.junit.Assert.*;

import com.drarinor.cryptoadmin.appserver.mgtapi.TokenUsageInfo;
import com.drarinor.cryptoadmin.appserver.mgtapi.TokenUsageQueryInfo;

import java.io.FileInputStream;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;
import java.util.Properties;
import java.util.Vector;

import org.junit.BeforeClass;
import org.junit.Test;

/** Token usage: records are queried and deleted by user and time range. */
public class JDBCTokenUsageStorageApiTest {

    @BeforeClass
    public static void database() throws Exception {
        SqlTestDatabase.create();
    }

    @Test
    public void usageIsQueriedAndDeletedByUserAndTime() throws Exception {
        Properties p = new Properties();
        p.load(new FileInputStream(SqlTestDatabase.jdbcProperties));
        try (Connection c = DriverManager.getConnection(p.getProperty("url"), p);
             Statement s = c.createStatement()) {
            s.executeUpdate("delete from CCTokenUsage");
            s.executeUpdate("insert into CCTokenUsage values ('1', '20240110120000', 1, '127.0.0.1', 'alice', '12345678', 0)");
            s.executeUpdate("insert into CCTokenUsage values ('2', '20250110120000', 1, '127.0.0.1', 'alice', '12345678', 1)");
            s.executeUpdate("insert into CCTokenUsage values ('3', '20240110120000', 1, '127.0.0.1', 'bob', '87654321', 0)");
        }
        TokenUsageStorageApi api = (TokenUsageStorageApi) StorageFactory.getStorageApi(45, SqlTestDatabase.jdbcProperties);
        TokenUsageQueryInfo query = new TokenUsageQueryInfo();
        query.setStartTime("20240101000000");
        query.setEndTime("20241231235959");
        Vector users = new Vector();
        users.add("alice");
        query.setUserName(users);
        Vector found = api.queryTokenUsage(query);
        assertEquals(1, found.size());
        assertEquals("12345678", ((TokenUsageInfo) found.get(0)).getTokenSerialNo());
        assertEquals(1, api.deleteTokenUsage(query));
        query.setStartTime(null);
        query.setUserName(null);
        assertEquals(2, api.queryTokenUsage(query).size());
    }
}
