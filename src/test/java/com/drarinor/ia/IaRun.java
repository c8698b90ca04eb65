package com.drarinor.ia;

import static org.junit.Assert.assertEquals;

import com.drarinor.config.UnixConfigManager;
import com.drarinor.utilities.CCProgram;
import com.zerog.ia.runner.ActionRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Runs one installer class through the runner (ActionRunner) in a child JVM whose working folder
 * and home are the test's scratch folder. ConfigManagerFactory fixes /etc/DrariNor.xml, and
 * UnixConfigManager keeps the paths of its first getInstance, so the child opens it first on
 * DrariNor.xml and user.xml in the scratch folder: no run touches this machine's /etc.
 */
public class IaRun
{
    public static void main(String[] args) throws Exception
    {
        CCProgram.makeCCProgram("IaRun", "IaRun");
        UnixConfigManager.getInstance(new File("user.xml").getAbsolutePath(), new File("DrariNor.xml").getAbsolutePath());
        ActionRunner.main(args);
    }

    /**
     * Runs install or uninstall of the class on scratch/vars; answers (or null) go to the console
     * or panel; the JVM options (such as -Dos.name=...) come before the class.
     */
    static String run(File scratch, String answers, String mode, String className, String... jvmOptions)
            throws Exception
    {
        List<String> cmd = new ArrayList<String>(Arrays.asList(
                new File(System.getProperty("java.home"), "bin/java").getPath(),
                "-cp", System.getProperty("java.class.path"), "-Djava.awt.headless=true",
                "-Duser.home=" + scratch.getAbsolutePath()));
        cmd.addAll(Arrays.asList(jvmOptions));
        cmd.addAll(Arrays.asList(IaRun.class.getName(), mode, className, "vars"));
        if (answers != null)
        {
            Files.write(new File(scratch, "answers").toPath(), answers.getBytes(StandardCharsets.UTF_8));
            cmd.add("answers");
        }
        Process p = new ProcessBuilder(cmd).directory(scratch).redirectErrorStream(true).start();
        String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        assertEquals(out, 0, p.waitFor());
        return out;
    }

    static String read(File f) throws Exception
    {
        return new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
    }

    static void write(File f, String text) throws Exception
    {
        f.getParentFile().mkdirs();
        Files.write(f.toPath(), text.getBytes(StandardCharsets.UTF_8));
    }
}
