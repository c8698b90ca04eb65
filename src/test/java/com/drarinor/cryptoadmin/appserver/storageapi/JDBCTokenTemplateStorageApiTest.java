package com.drarinor.cryptoadmin.appserver.storageapi;

import static org.junit.Assert.*;

import com.drarinor.cryptoadmin.appserver.mgtapi.PropertyDefnInfo;
import com.drarinor.cryptoadmin.appserver.mgtapi.TokenTemplateInfo;

import org.junit.BeforeClass;
import org.junit.Test;

/** Token templates and property definitions: the predefined records, and a template made from one. */
public class JDBCTokenTemplateStorageApiTest {

    @BeforeClass
    public static void database() throws Exception {
        SqlTestDatabase.create();
    }

    @Test
    public void templateIsCopiedFoundAndDeleted() throws Exception {
        TokenTemplateStorageApi api = (TokenTemplateStorageApi) StorageFactory.getStorageApi(15, SqlTestDatabase.jdbcProperties);
        TokenTemplateInfo template = api.retrieveTokenTemplate("SecurId Mode");
        template.setTemplateName("Staff");
        api.create(template);
        assertEquals("Staff", api.retrieveTokenTemplate("Staff").getTemplateName());
        api.deleteTokenTemplate("Staff");
        assertFalse(api.tokenTemplateExists("Staff"));
    }

    @Test
    public void predefinedPropertyDefinitionsAreFoundByTypeAndName() throws Exception {
        PropertyDefnStorageApi api = (PropertyDefnStorageApi) StorageFactory.getStorageApi(11, SqlTestDatabase.jdbcProperties);
        PropertyDefnInfo logon = (PropertyDefnInfo) api.retrievePropertyDefnRecords(0, "Logon").firstElement();
        assertEquals(4, logon.getContext());
        assertEquals("Logon", logon.getPropertyName());
    }
}
