package com.drarinor.cryptoadmin.appserver.storageapi;

import static org.junit.Assert.*;

import com.drarinor.utilities.CCDate;

import java.io.FileInputStream;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.Calendar;
import java.util.Properties;

import org.junit.BeforeClass;
import org.junit.Test;

/** A web filter table: cookies past their stop time are cleaned up. */
public class JDBCCookieStorageApiTest {

    @BeforeClass
    public static void database() throws Exception {
        SqlTestDatabase.create();
    }

    @Test
    public void onlyExpiredCookiesAreCleanedUp() throws Exception {
        Properties p = new Properties();
        p.load(new FileInputStream(SqlTestDatabase.jdbcProperties));
        String past = CCDate.getCurrentDate().add(Calendar.HOUR, -1).getDateString();
        String future = CCDate.getCurrentDate().add(Calendar.HOUR, 1).getDateString();
        try (Connection c = DriverManager.getConnection(p.getProperty("url"), p);
             Statement s = c.createStatement()) {
            s.executeUpdate("delete from CCCookie");
            for (String[] row : new String[][] {{"1", past}, {"2", future}}) {
                s.executeUpdate("insert into CCCookie (uniqueId, siteId, httpServerId, cookie, userId,"
                    + " sourceIp, authViaDrarinor, authViaNative, authViaExistingCredentials, cookieTimeout,"
                    + " cookieStartTime, cookieStopTime) values ('" + row[0] + "', 's', 'h', 'c" + row[0]
                    + "', 'alice', '127.0.0.1', 'Y', 'N', 'N', 60, '" + past + "', '" + row[1] + "')");
            }
            ((CookieStorageApi) StorageFactory.getStorageApi(48, SqlTestDatabase.jdbcProperties)).cleanupExpiredCookie();
            try (ResultSet rs = s.executeQuery("select cookie from CCCookie")) {
                assertTrue(rs.next());
                assertEquals("c2", rs.getString(1));
                assertFalse(rs.next());
            }
        }
    }
}
