package com.drarinor.cryptoadmin.appserver.storageapi;

import static org.junit.Assert.*;

import com.drarinor.cryptoadmin.appserver.mgtapi.CCStorageException;
import com.drarinor.cryptoadmin.appserver.mgtapi.SQLDN;
import com.drarinor.cryptoadmin.appserver.mgtapi.UserInfo;

import org.junit.BeforeClass;
import org.junit.Test;

public class JDBCUserStorageApiTest {

    @BeforeClass
    public static void database() throws Exception {
        SqlTestDatabase.create();
    }

    @Test
    public void userIsCreatedFoundUpdatedAndDeleted() throws Exception {
        UserStorageApi api = (UserStorageApi) StorageFactory.getStorageApi(16, SqlTestDatabase.jdbcProperties);
        UserInfo user = new UserInfo();
        user.setUserName("alice");
        user.setFirstName("Alice");
        user.setLastName("Example");
        user.setNotPresentToDefaults();
        api.createUser(user);
        assertTrue(api.exists(user, false));
        UserInfo changed = api.retrieveUser("alice");
        changed.setEMail("alice@example.org");
        api.updateUserByUserName("alice", changed);
        assertEquals("alice@example.org", api.retrieveUser("alice").getEMail());
        assertTrue(api.deleteUser(new SQLDN("CRYPTOAdmin").makeChild("Users").makeChild("alice")));
        assertFalse(api.exists(user, false));
    }

    @Test
    public void userIsKeptWhenRenamedToATakenName() throws Exception {
        UserStorageApi api = (UserStorageApi) StorageFactory.getStorageApi(16, SqlTestDatabase.jdbcProperties);
        for (String name : new String[] {"carol", "dave"}) {
            UserInfo user = new UserInfo();
            user.setUserName(name);
            user.setFirstName(name);
            user.setLastName("Example");
            user.setNotPresentToDefaults();
            api.createUser(user);
        }
        UserInfo carol = api.retrieveUser("carol");
        UserInfo changed = api.retrieveUser("carol");
        changed.setUserName("dave");
        try {
            api.updateUser(carol.getUserId(), changed);
            fail("the user name is taken");
        } catch (CCStorageException expected) {
        }
        assertEquals(carol.getUserId(), api.retrieveUser("carol").getUserId());
    }
}
