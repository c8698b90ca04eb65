/*
 * Packs named files from one directory into a zip file, and unpacks a zip, given as a path or a
 * stream, into in-memory name and data pairs. Zipping joins each FileInfo's file name to the
 * directory with '/', stores the file under its bare name, and skips a second file of the same
 * name by catching the duplicate-entry ZipException. Unzipping reads every entry fully into a byte
 * array, so the whole archive's contents end up in memory. Both directions copy through a
 * 2048-byte buffer.
 */
package com.drarinor.registration.utilities;

import com.drarinor.registration.api.CCZipInfo;
import com.drarinor.registration.api.ConfigurationException;
import com.drarinor.registration.api.FileInfo;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

/**
 * Zipper Helper Class.
 */
public class FileZipper
{
    /**
     * Chunk size for every read and write loop and for the input buffer; only throughput depends
     * on its value.
     */
    static final int BUFFER = 2048;

    /**
    * Takes a vector of files and produces a zip file.
    * Duplicate entries are skipped.
    *
    * @param vFYLE_ARRAY    A vector of FileInfo objects.
    * @param sFileDirName      The location where the files reside.
    * @param f                 The zipfile location.
    */
    public static void zipFileArray(Vector vFYLE_ARRAY, String sFileDirName, File f) throws IOException, ConfigurationException
    {
        int i = 0;
        BufferedInputStream origin = null;
        // The output file is opened before the try block, so a failure here leaves nothing open;
        // later failures close the zip stream and the file in the finally block.
        FileOutputStream dest = new FileOutputStream(f);
        ZipOutputStream out = new ZipOutputStream( new BufferedOutputStream(dest) );

        byte data[] = new byte[BUFFER];

        try
        {

        int iArraySize = vFYLE_ARRAY.size();

        for(i=0; i<iArraySize; i++)
        {
            // Each element must be a FileInfo, or the cast throws ClassCastException.
            String sFileName = ((FileInfo)vFYLE_ARRAY.get(i)).getFileName();
            String sFilePath = sFileDirName+"/"+sFileName;

            // The file is opened before its entry is added, so even a duplicate that will be
            // skipped must exist on disk.
            FileInputStream fi = new FileInputStream( sFilePath );
            origin = new BufferedInputStream(fi, BUFFER);

            // The entry name leaves out the directory, so the archive is flat.
            ZipEntry entry = new ZipEntry(sFileName);

            try
            {
                out.putNextEntry(entry);
            }
            catch(ZipException ze)
            {
                // Only a duplicate-entry error, recognized by its message text, is tolerated; any
                // other ZipException propagates. Example: two FileInfo objects both named a.txt
                // give one a.txt entry, and the second file is closed unread.
                if(ze.getMessage().indexOf("duplicate entry") < 0)
                {
                    throw ze;
                }
                else
                {
                    origin.close();
                    continue;
                }
            }

            int count = 0;

            // read returns -1 at end of file; the last chunk can be shorter than BUFFER, so only
            // count bytes are written.
            while((count = origin.read( data, 0, BUFFER )) != -1)
            {
                out.write(data, 0, count );
            }

            origin.close();
        }
        }
        finally
        {
            // If an exception struck mid-loop, this closes the file being read; after a normal
            // finish it closes the last file a second time, which BufferedInputStream allows.
            if (origin != null)
            {
                origin.close();
            }
            // The nested try closes the FileOutputStream even if closing the zip stream throws
            // while it writes the archive's central directory.
            try
            {
                out.close();
            }
            finally
            {
                dest.close();
            }
        }
    }
    
    /**
     * Given the name of a ZIP file, unzip it.
     * 
     * @param p_sZipFile
     * @return  Vector of CCZipInfo objects
     */
    public static Vector unzipFileArray(String p_sZipFile) throws IOException
    {
        FileInputStream v_oFileInStream = null;

        try
        {
            v_oFileInStream = new FileInputStream(new File(p_sZipFile));

            return unzipFileArray(v_oFileInStream);
        }
        finally
        {
            if (v_oFileInStream != null)
            {
                v_oFileInStream.close();
            }
        }
    }

    /**
     * Unzip the ZIP stream and return a vector
     * of files.
     *
     * @param p_oInStream
     * @return  Vector      <P>
     *          The vector contains one CCZipInfo (file name and
     *          file data) per zip entry.
     */
    public static Vector unzipFileArray(InputStream p_oInStream) throws IOException
    {
        BufferedOutputStream v_oBuffOutputStream = null;
        ZipEntry v_oZipEntry = null;
        ByteArrayOutputStream v_oOutStream = null;

        ZipInputStream v_oZipInStream = new ZipInputStream(p_oInStream);

        Vector v_vOutputVectors = new Vector();
        String v_szEntryName = null;
        CCZipInfo v_oZipInfo = null;

        // getNextEntry returns null after the last entry, and each inner read loop stops with -1
        // at the end of the current entry.
        while((v_oZipEntry = v_oZipInStream.getNextEntry()) != null)
        {
            v_szEntryName = v_oZipEntry.getName();

            v_oZipInfo = new CCZipInfo();
            v_oZipInfo.setFileName(v_szEntryName);

           	byte v_ayData[] = new byte[BUFFER];

            // A fresh ByteArrayOutputStream for each entry keeps the entries' data separate.
            v_oOutStream = new ByteArrayOutputStream();
            v_oBuffOutputStream = new BufferedOutputStream(v_oOutStream, BUFFER);
            int count = 0;

            while ((count = v_oZipInStream.read(v_ayData, 0, BUFFER)) != -1)
            {
       			v_oBuffOutputStream.write(v_ayData, 0, count);
            }

            // The flush moves bytes still held in the buffer into the array before toByteArray
            // copies it.
            v_oBuffOutputStream.flush();
            v_oBuffOutputStream.close();

            v_oZipInfo.setFileData(v_oOutStream.toByteArray());
            v_oOutStream.close();

            v_vOutputVectors.add(v_oZipInfo);
        }

        // Closing the ZipInputStream also closes the caller's stream.
        v_oZipInStream.close();

        return v_vOutputVectors;
    }

    /**
     * Unzips a fixed path, discards the result and prints any exception.
     */
    public static void main(String[] args)
    {
        try
        {
            FileZipper.unzipFileArray("c:/setup.zip");
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }

}
