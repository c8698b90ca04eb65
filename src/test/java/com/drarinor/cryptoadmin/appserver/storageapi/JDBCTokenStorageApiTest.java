package com.drarinor.cryptoadmin.appserver.storageapi;

import static org.junit.Assert.*;

import com.drarinor.cryptoadmin.appserver.mgtapi.TokenDef;
import com.drarinor.cryptoadmin.appserver.mgtapi.TokenSrvX;
import com.drarinor.cryptoadmin.token.TokenInfo;
import com.drarinor.utilities.CCDate;

import org.junit.BeforeClass;
import org.junit.Test;

/** Tokens: added unassigned as ImportUnassigned adds them, then assigned, found, updated and deleted. */
public class JDBCTokenStorageApiTest {

    @BeforeClass
    public static void database() throws Exception {
        SqlTestDatabase.create();
    }

    /** Stores an unassigned token of Acme with that serial and static passwords; returns its name. */
    private static String createToken(TokenStorageApi api, long serial, String simplePasswords) throws Exception {
        TokenInfo info = new TokenInfo(TokenInfo.setDefaultValues());
        TokenSrvX srvx = new TokenSrvX(TokenSrvX.setDefaultValues());
        info.setOrgName("Acme");
        info.setSerialNo(serial);
        info.setUnassignedName();
        info.setKey(TokenInfo.encryptData(info, new byte[] {1, 2, 3, 4, 5, 6, 7, 8}));
        info.setTokenType((short) 10);
        srvx.setCreatedBy("test");
        srvx.setCreatedDate(CCDate.getCurrentDate());
        srvx.setStartDate(CCDate.getCurrentDate());
        srvx.setExpiryDate(CCDate.getCurrentDate().add(java.util.Calendar.YEAR, 1));
        srvx.setSimplePasswords(simplePasswords);
        api.createToken(info, srvx);
        return info.getTokenName();
    }

    @Test
    public void tokenIsAddedAssignedFoundUpdatedAndDeleted() throws Exception {
        TokenStorageApi api = (TokenStorageApi) StorageFactory.getStorageApi(13, SqlTestDatabase.jdbcProperties);
        String unassigned = createToken(api, 12345678L, TokenSrvX.defaultSimplePasswords());
        assertTrue(api.tokenExists(unassigned, "Acme"));

        TokenDef token = api.retrieveToken(unassigned, "Acme");
        assertEquals(12345678L, token.getTokenInfo().getSerialNo());
        token.getTokenInfo().setTokenName("alice-token");
        token.getTokenInfo().setOwnerName("alice");
        api.updateToken(unassigned, "Acme", token.getTokenInfo(), token.getTokenSrvX());
        assertFalse(api.tokenExists(unassigned, "Acme"));
        assertEquals(1, api.retrieveTokensByOwner("alice").size());
        assertTrue(api.deleteToken(api.retrieveToken("alice-token", "Acme")));
        assertFalse(api.tokenExists("alice-token", "Acme"));
    }

    @Test
    public void usedStaticPasswordIsRemovedAndTheOthersAreKept() throws Exception {
        TokenStorageApi api = (TokenStorageApi) StorageFactory.getStorageApi(13, SqlTestDatabase.jdbcProperties);
        String name = createToken(api, 23456789L, "one:two:three");

        TokenDef token = api.retrieveToken(name, "Acme");
        token.getTokenSrvX().removeSimplePassword(1);
        api.updateToken(name, "Acme", token.getTokenInfo(), token.getTokenSrvX());
        assertEquals("one:three", api.retrieveToken(name, "Acme").getTokenSrvX().getSimplePasswords());
        assertTrue(api.deleteToken(api.retrieveToken(name, "Acme")));
    }
}
