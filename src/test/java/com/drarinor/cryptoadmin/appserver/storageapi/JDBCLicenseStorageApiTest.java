package com.drarinor.cryptoadmin.appserver.storageapi;

import static org.junit.Assert.*;

import com.drarinor.cryptoadmin.appserver.dao.api.ServerLicenseInfo;
import com.drarinor.utilities.CCDate;

import java.util.Calendar;

import org.junit.BeforeClass;
import org.junit.Test;

/** Licences: a stored master licence that has expired leaves only the five tokens a server has without one; an update stores the caller's values. */
public class JDBCLicenseStorageApiTest {

    @BeforeClass
    public static void database() throws Exception {
        SqlTestDatabase.create();
    }

    @Test
    public void expiredMasterLicenseIsStoredButGivesNoTokens() throws Exception {
        LicenseStorageApi api = (LicenseStorageApi) StorageFactory.getStorageApi(3, SqlTestDatabase.jdbcProperties);
        ServerLicenseInfo license = new ServerLicenseInfo(ServerLicenseInfo.setDefaultValues());
        license.setLicenseNo(7001);
        license.setLicenseMode(ServerLicenseInfo.FULL);
        license.setExpiryDate(CCDate.getCurrentDate().add(Calendar.DATE, -1));
        license.setServerMax(100);
        api.createLicense(license);
        try {
            assertEquals(1, api.licenseEntriesCount());
            assertEquals(7001, api.retrieveMasterLicense().getLicenseNo());
            assertTrue(api.isServerExpired());
            assertEquals(5, api.tokenCapacityCount());
        } finally {
            assertTrue(api.deleteLicense(7001));
        }
        assertFalse(api.licenseExists(7001));
    }

    @Test
    public void updateStoresTheCallersValues() throws Exception {
        LicenseStorageApi api = (LicenseStorageApi) StorageFactory.getStorageApi(3, SqlTestDatabase.jdbcProperties);
        ServerLicenseInfo license = new ServerLicenseInfo(ServerLicenseInfo.setDefaultValues());
        license.setLicenseNo(7002);
        api.createLicense(license);
        try {
            // the tokens a licence has given out, as LicenseManager writes them back
            int[] current = new int[40];
            current[3] = 5;
            license.setCurrentTokens(current);
            api.updateLicense(license);
            assertArrayEquals(current, api.retrieveLicense(7002).getCurrentTokens());
        } finally {
            assertTrue(api.deleteLicense(7002));
        }
    }
}
