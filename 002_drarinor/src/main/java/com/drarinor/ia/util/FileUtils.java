/*
 * Static helpers for local files and child processes: recursive delete, line append, byte copy,
 * recursive name search, writing line arrays, and running commands with their output echoed or
 * drained. The instance methods copy or rename files picked by extension, using GenericFileFilter
 * to list a directory and then copyFile or swapFileExtention on each match. Both runCommand
 * overloads read the child's output through drain whenever they echo or wait, so the child can't
 * stall on a full pipe. Most I/O failures are printed to System.err or ignored rather than thrown.
 */
package com.drarinor.ia.util;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class FileUtils {

    private static final String CFG_EXT = ".cfg";

    public FileUtils() {
    }

    /**
     * Works depth first, removing each child before its directory, because File.delete fails on a
     * directory that still has entries. A path that is neither a file nor a directory, such as a
     * missing one, is left alone.
     */
    public static void delete(String targetPath) {
        File target = new File(targetPath);
        if (target.isFile()) {
            target.delete();
        }
        else if (target.isDirectory()) {
            File[] kids = target.listFiles();
            for (int i = 0; i < kids.length; i++) {
                delete(kids[i].getAbsolutePath());
            }
            target.delete();
        }
    }


    /**
     * Opens in append mode and writes the line plus the platform separator from newLine. The
     * finally block closes the writer on every path. An IOException is only printed, so the caller
     * can't tell whether the line was written.
     */
    public static void appendToFile(String filepath, String line) {
        BufferedWriter out = null;
        try {
            out = new BufferedWriter( new FileWriter(filepath, true));
            out.write(line);
            out.newLine();
            out.flush();
        }
        catch(IOException e) {
            System.err.println("appendToFile caused: " + e.getMessage());
        }
        finally {
            if (out != null) {
                try {
                    out.close();
                }
                catch (IOException e1) {}
            }
        }
    }

    /**
     * FileOutputStream creates or truncates toPath before any bytes are copied. Any exception ends
     * the copy without a report, and finally closes whichever streams were opened.
     */
    public static void copyFile(String fromPath, String toPath) {
        File fromFile = new File(fromPath);
        File toFile = new File(toPath);

        FileInputStream in = null;
        FileOutputStream out = null;

        try {
            in = new FileInputStream(fromPath);
            out = new FileOutputStream(toPath);

            byte[] buf = new byte[1024];
            int i = 0;
            // Only the count returned by read is written, so a short last read adds just its
            // filled bytes; a 2500-byte file goes out as 1024, 1024 and 452.
            while ((i = in.read(buf)) != -1) {
                out.write(buf, 0, i);
            }
        }
        catch (Exception e) {
        }
        finally {
            try {
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    out.close();
                }
            }
            catch (IOException e) {}
        }
    }

    /**
     * Does the same chunked copy as the String overload but takes File objects; copyTokens is its
     * only caller in this class.
     */
    private void copyFile(File fromFile, File toFile) {

        FileInputStream in = null;
        FileOutputStream out = null;

        try {
            in = new FileInputStream(fromFile);
            out = new FileOutputStream(toFile);

            byte[] buf = new byte[1024];
            int i = 0;
            while ((i = in.read(buf)) != -1) {
                out.write(buf, 0, i);
            }
        }
        catch (Exception e) {
        }
        finally {
            try {
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    out.close();
                }
            }
            catch (IOException e) {}
        }
    }

    /**
     * Copies each file in fromDirPath whose name ends in .cfg into toDirPath under the same name,
     * replacing any file already there. A missing or non-directory source copies nothing, and
     * toDirPath is not created here.
     */
    public void copyTokens(String fromDirPath, String toDirPath) {
        File fromDir = new File(fromDirPath);
        if (fromDir.exists() && fromDir.isDirectory()) {
            File[] cfgFiles = fromDir.listFiles(new GenericFileFilter(CFG_EXT));
            File toFile;
            int len = cfgFiles.length;
            for (int i = 0; i < len;  i++) {
                toFile = new File(toDirPath, cfgFiles[i].getName());
                copyFile(cfgFiles[i], toFile);
            }
        }
    }

    /**
     * With from "cfg" and to "bak", /d/a.cfg is renamed to /d/a.bak. listFiles returns null when
     * dir is missing or not a directory, and that ends the method.
     */
    public void changeFileExtention(String dir, String from, String to) {
        File targetDir = new File(dir);
        File[] cfgFiles = targetDir.listFiles(new GenericFileFilter(from));
        if (cfgFiles == null) {
            return;
        }
        int len = cfgFiles.length;
        for (int i = 0; i < len;  i++) {
            cfgFiles[i].renameTo(new File( swapFileExtention( cfgFiles[i].getAbsolutePath(), to) ));
        }
    }

    /**
     * Cuts at the last dot and adds a dot if the extension lacks one: ("/d/a.tar.cfg", "bak")
     * gives "/d/a.tar.bak". The path must contain a dot. Callers pass only names accepted by
     * GenericFileFilter, whose extension always starts with one.
     */
    private String swapFileExtention(String path, String extention) {
        String newPath = null;
        int dot = path.lastIndexOf(".");
        String base = path.substring(0, dot);
        if (extention.startsWith(".")) {
            newPath = base + extention;
        }
        else {
            newPath = base + "." + extention;
        }
        return newPath;
    }

    /**
     * True when a file named fileName is in baseDir or in any folder below it. A baseDir that is
     * missing or not a directory holds nothing.
     */
    public boolean findFile(String fileName, String baseDir) {
        File[] kids = new File(baseDir).listFiles();
        if (kids != null) {
            for (int i = 0; i < kids.length; i++) {
                // A file matches only on an exact, case-sensitive name. A directory is searched
                // recursively, and a hit inside it ends the whole search at once.
                if (kids[i].isFile() ? kids[i].getName().equals(fileName)
                        : findFile(fileName, kids[i].getAbsolutePath())) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Runs the command as an argument array with no shell. Returns the exit code when wait is
     * true, otherwise -1, and also -1 on any exception. With showOutput, the child's stderr and
     * stdout are echoed to System.err, stdout from a second thread. Because line starts as "", the
     * stderr loop first prints a blank line.
     */
    static public int runCommand(String[] command, boolean wait, boolean showOutput) {
        try {
            // The joined string only feeds the Executing message. exec receives the array itself,
            // so an argument containing spaces stays whole.
            StringBuffer commandLine = new StringBuffer();
            if (showOutput) {
                int len = command.length;
                for (int i = 0; i < len; i++) {
                    if (i < len-1) {
                        commandLine.append(command[i]);
                        commandLine.append(" ");
                    }
                    else {
                        commandLine.append(command[i]);
                    }
                }
                System.out.println("Executing: " + commandLine.toString());
            }
            Process process = Runtime.getRuntime().exec(command);
            if (showOutput) {
                // Stderr is read on this thread while drain empties stdout on another, so neither
                // full pipe can stall the child. join then waits until stdout reaches its end
                // before waitFor.
                BufferedReader err = new BufferedReader(new InputStreamReader(process.getErrorStream()));
                Thread std_out = drain(process.getInputStream(), true);
                String line = "";
                while (line != null) {
                    System.err.println(line);
                    line = err.readLine();
                }
                err.close();
                std_out.join();
            }
            else if (wait) {
                drain(process.getErrorStream(), false);
                drain(process.getInputStream(), false);
            }
            if (wait) {
                int returnCode = process.waitFor();
                if (showOutput) {
                    System.err.println("Exit code = " + returnCode);
                }
                return returnCode;
            }
            else {
                return -1;
            }
        }
        catch (Exception e) {
            System.err.println("runCommand caused " + e.getMessage());
            return -1;
        }
    }

    /**
     * Follows the same sequence as the array-only overload, but passes envp and batchDirectory to
     * exec. A null for either makes the child inherit this process's environment or working
     * directory. The echoed command line here ends with a space.
     */
    static public int runCommand(String[] command, String[] envp, File batchDirectory, boolean wait, boolean showOutput) {
        try {
            if (showOutput) {
                StringBuffer commandLine = new StringBuffer();
                for (String s : command) {
                    commandLine.append(s);
                    commandLine.append(" ");
                }
                System.out.println("Executing: " + commandLine.toString());
            }
            Process process = Runtime.getRuntime().exec(command, envp, batchDirectory);
            if (showOutput) {
                BufferedReader err = new BufferedReader(new InputStreamReader(process.getErrorStream()));
                Thread std_out = drain(process.getInputStream(), true);
                String line = "";
                while (line != null) {
                    System.err.println(line);
                    line = err.readLine();
                }
                err.close();
                std_out.join();
            }
            else if (wait) {
                drain(process.getErrorStream(), false);
                drain(process.getInputStream(), false);
            }
            if (wait) {
                int returnCode = process.waitFor();
                if (showOutput) {
                    System.err.println("Exit code = " + returnCode);
                }
                return returnCode;
            }
            else {
                return -1;
            }
        }
        catch (Exception e) {
            System.err.println("runCommand caused " + e.getMessage());
            return -1;
        }
    }

    /**
     * Reads the stream to its end on a daemon thread, echoing each line to System.err if echo.
     */
    private static Thread drain(final InputStream in, final boolean echo) {
        Thread t = new Thread() {
            public void run() {
                try {
                    BufferedReader r = new BufferedReader(new InputStreamReader(in));
                    String line;
                    while ((line = r.readLine()) != null) {
                        if (echo) {
                            System.err.println(line);
                        }
                    }
                    r.close();
                }
                catch (IOException e) {}
            }
        };
        // A daemon thread doesn't keep the JVM alive, so a stream that never closes can't hold the
        // program open.
        t.setDaemon(true);
        t.start();
        return t;
    }

    /**
     * Writes each string followed by the platform line separator, and truncates the file unless
     * append is true. The inner finally closes the writer even if a write fails. Any IOException,
     * including failure to open, is printed and returns false.
     */
    static public boolean writeTextFile(String[] text, String pathName, boolean append) {
        try {
            FileWriter fout = new FileWriter(pathName, append);
            try {
                String lineSeparator = System.getProperty("line.separator");
                int len = text.length;
                for (int i = 0; i < len; i++) {
                    fout.write(text[i]+lineSeparator);
                }
                fout.flush();
            }
            finally {
                fout.close();
            }
            return true;
        }
        catch (IOException e) {
            System.err.println("writeTextFile caused " + e.getMessage());
            return false;
        }
    }

    /**
     * Closes the stream, reader, writer or file if there is one; a failure to close is ignored.
     */
    static public void closeQuietly(Closeable c) {
        if (c != null) {
            try {
                c.close();
            }
            catch (IOException e) {
            }
        }
    }

    class FinderThread extends Thread {

        private String m_filename;
        private String m_baseDir;
        private boolean m_fileNotFound = true;

        public FinderThread(String name, String base) {
            m_filename = name;
            m_baseDir = base;
        }

        public void run() {
            while (m_fileNotFound) {
            }
        }
    }
}
