package com.drarinor.cryptoadmin.appserver.storageapi.ldap;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.junit.Test;

public class CreateOpenDirImportTest
{
    @Test
    public void writesOneLinePerUser() throws Exception
    {
        File importFile = new File("/home/sample/OpenDirImport");
        importFile.getParentFile().mkdirs();
        importFile.delete();

        CreateOpenDirImport.main(new String[0]);

        List lines = Files.readAllLines(importFile.toPath());
        assertEquals(10000, lines.size());
        assertEquals("appleuser1:abc123:2001:20::0:0:appleuser1:/Users/appleuser1:/bin/bash", lines.get(0));
        assertEquals("appleuser10000:abc123:12000:20::0:0:appleuser10000:/Users/appleuser10000:/bin/bash", lines.get(9999));
    }
}
