package com.drarinor.ia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.drarinor.ia.util.EusSelfExtractor;
import com.drarinor.ia.util.M2MSelfExtractor;
import com.drarinor.ia.util.ReaderDriversSelfExtractor;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.jar.JarOutputStream;
import java.util.zip.ZipEntry;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Group 6: each self-extractor runs from a jar built for the run, with a scratch home. It must
 * unpack the installer bundle into ~/.Trash, write the nested bundle's Info.plist with the cc.*
 * properties and start the bundle's launcher.
 */
public class IaSelfExtractorTest
{
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private void extract(Class<?> extractor, String installer) throws Exception
    {
        extract(extractor, installer, tmp.newFolder());
    }

    private void extract(Class<?> extractor, String installer, File home) throws Exception
    {
        File launched = new File(home, "launched");
        File jarFile = new File(home, "installer.jar");
        String bundle = installer + ".app/Contents/";
        try (JarOutputStream jar = new JarOutputStream(new FileOutputStream(jarFile)))
        {
            for (String dir : new String[] {"com/drarinor/ia/util", "com/drarinor/xml"})
                for (File c : new File(extractor.getResource("/" + dir).toURI()).listFiles())
                {
                    jar.putNextEntry(new ZipEntry(dir + "/" + c.getName()));
                    jar.write(Files.readAllBytes(c.toPath()));
                }
            jar.putNextEntry(new ZipEntry(bundle + "MacOS/" + installer));
            jar.write(("#!/bin/sh\ncat \"$(dirname \"$0\")/../Resources/" + installer + ".app/Contents/Info.plist\" > '"
                    + launched + ".part' && mv '" + launched + ".part' '" + launched + "'\n").getBytes(StandardCharsets.UTF_8));
            jar.putNextEntry(new ZipEntry(bundle + "Resources/" + installer + ".app/Contents/MacOS/" + installer));
            jar.write("#!/bin/sh\n".getBytes(StandardCharsets.UTF_8));
        }
        Process p = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(),
                "-Duser.home=" + home, "-Dcc.token.file=/tokens/t.tok", "-Dcc.confirm.port=4000", "-cp", jarFile.getPath(),
                extractor.getName()).redirectErrorStream(true).start();
        p.getInputStream().readAllBytes();
        assertEquals(0, p.waitFor());
        for (int i = 0; i < 100 && !launched.exists(); i++)
            Thread.sleep(100);
        String plist = IaRun.read(launched);
        assertTrue(plist, plist.contains("<string>-Dcc.token.file=/tokens/t.tok -Dcc.confirm.port=4000</string>"));
        assertTrue(new File(home, ".Trash/" + bundle + "MacOS/" + installer).canExecute());
    }

    @Test
    public void eusSelfExtractor() throws Exception
    {
        extract(EusSelfExtractor.class, "DrariNor_EUS");
    }

    @Test
    public void m2mSelfExtractor() throws Exception
    {
        extract(M2MSelfExtractor.class, "DrariNor_Software_Tools_6.4");
    }

    @Test
    public void readerDriversSelfExtractor() throws Exception
    {
        extract(ReaderDriversSelfExtractor.class, "DrariNor_PCCARD_DRIVERS");
    }

    /** The jar's URL spells the space as %20; each extractor must open the jar by its real path. */
    @Test
    public void selfExtractorsRunFromAFolderWithASpace() throws Exception
    {
        extract(EusSelfExtractor.class, "DrariNor_EUS", tmp.newFolder("my home 1"));
        extract(M2MSelfExtractor.class, "DrariNor_Software_Tools_6.4", tmp.newFolder("my home 2"));
        extract(ReaderDriversSelfExtractor.class, "DrariNor_PCCARD_DRIVERS", tmp.newFolder("my home 3"));
    }
}
