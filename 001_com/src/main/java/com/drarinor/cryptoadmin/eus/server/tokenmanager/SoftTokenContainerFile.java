/*
 * Keeps the soft-token container contents (token images keyed by token name, plus a time stamp) in
 * one encrypted file. The file must be named with setFile before calling load or store. store
 * serializes to memory, encrypts through InternalSecurity and swaps the file in using temporary
 * names. load decrypts and parses through readExternal. The format has a version header; the
 * legacy layout without it is read and, depending on m_serialVersion, also written. main creates
 * an initial empty file.
 */
package com.drarinor.cryptoadmin.eus.server.tokenmanager;

import com.drarinor.cryptoadmin.eus.EusResult;
import com.drarinor.cryptoadmin.eus.server.EusServerException;
import com.drarinor.cryptoadmin.eus.server.appmanager.EusServerManager;
import com.drarinor.cryptoadmin.eus.utilities.InternalSecurity;
import com.drarinor.utilities.CCBytes;
import com.drarinor.utilities.CCCryptographicException;
import com.drarinor.utilities.CCUmiBase;
import com.drarinor.utilities.CCUniqueMsgId;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutput;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InvalidObjectException;
import java.io.Serializable;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Iterator;
import java.util.Map;
import java.util.TimeZone;
import java.util.TreeMap;

public class SoftTokenContainerFile implements Serializable
{
    /**
     * Written as the first long of a current-format file. readExternal compares the first long
     * read against it to tell the two formats apart.
     */
    static final long serialVersionUID_V1 = 8038896970053839071L;
    
    /**
     * File name used inside the container directory.
     */
    public static final String CONTAINER_NAME = "Options";
    /**
     * Default directory used by main when no argument is given.
     */
    private static final String CONTAINER_DIRECTORY = "eus";
        
    /**
     * Token name to SoftTokenContainerImage. Being a TreeMap, the entries are written in key
     * order.
     */
    public TreeMap m_Tokens=new TreeMap();
    /**
     * Zero selects the legacy layout: no header on write, and legacy image encoding.
     */
    private long m_serialVersion;
    /**
     * Time stamp in milliseconds, written right after the optional header.
     */
    private long m_timeStamp;
    /**
     * Not serialized; stays null until setFile is called, and load and store depend on it.
     */
    private transient File m_f;

    private static final CCUmiBase sm_umiBase = new CCUmiBase("015","028");

    private static final String CCMSG_ID_BAD_IMAGE = "001";
    private static final String CCMSG_ID_BAD_IMAGE2 = "002";
    private static final String CCMSG_ID_BAD_READ1 = "003";
    private static final String CCMSG_ID_BAD_READ2 = "004";
    
    public SoftTokenContainerFile()
    {
        m_serialVersion = serialVersionUID_V1;
    }

    /**
     * With upgradeVersion true the version stays at the long default 0, so store writes the legacy
     * headerless layout.
     */
    public SoftTokenContainerFile(boolean upgradeVersion)
    {
        if(!upgradeVersion)
        {
            m_serialVersion = serialVersionUID_V1;
        }
    }
    
    
    public void setFile(String containerDirectory)
    {
        m_f=new File(containerDirectory,CONTAINER_NAME);
    }

    long getVersion()
    {
        return m_serialVersion;
    }
    
    void setVersion(long serialVersion)
    {
        m_serialVersion = serialVersion;
    }
    
    boolean exists()
    {
        return m_f.exists();
    }
    
    long getTimeStamp()
    {
        return m_timeStamp;
    }
    
    File getRawFile()
    {
        return m_f;
    }
    
    /**
     * Only the token map is taken from the parsed file; this object's version and time stamp are
     * left unchanged. Migration runs on the loaded map when the M2M_MIGRATION flag is set.
     */
    void load(Container container) throws FileNotFoundException,InvalidObjectException,IOException,CCCryptographicException,ClassNotFoundException,EusServerException
    {
        if(m_f!=null &&(m_f.exists()))
        {
            FileInputStream f=new FileInputStream(m_f);
            byte []b=new byte[(int)m_f.length()];
            f.read(b);
            f.close();
            
            InternalSecurity tokenSecurity = new InternalSecurity();
            CCBytes cipherText = new CCBytes(b);
            CCBytes data = tokenSecurity.decryptByteArray(cipherText);

            b = data.getBytes();
            DataInputStream in=new DataInputStream(new ByteArrayInputStream(b));
            m_Tokens=readExternal(in,container).m_Tokens;
            if(EusServerManager.M2M_MIGRATION)
            {
                SoftTokenImageMigration.migrate(m_Tokens);                
            }
            return;
        }
        
        // Reached when no file path is set or the file is absent.
        throw new FileNotFoundException("Soft token container file not found");
    }

    
    /**
     * Requires that the file already exist unless ignoreSelfTamper is true; a missing file is
     * otherwise reported as tampering. A null timeStamp keeps the current one.
     */
    public void store(Calendar timeStamp,boolean ignoreSelfTamper)throws EusServerException,IOException,CCCryptographicException
    {
        if(m_f==null)
        {
           throw new IOException("No file path supplied");
        }
        if(!(m_f.exists()) && !ignoreSelfTamper)
        {
            throw new InvalidObjectException("Tampering detected in soft token container");
        }
        // The container is written with the given time stamp; null keeps the current one.
        if(timeStamp!=null)
        {
            m_timeStamp=timeStamp.getTimeInMillis();
        }
         
        // The whole container is serialized into memory before anything on disk is touched.
        SoftTokenInfoStream out=new SoftTokenInfoStream(this);
        writeExternal(new DataOutputStream(out));
        
        InternalSecurity tokenSecurity = new InternalSecurity();
        CCBytes data = new CCBytes(out.buffer());
        CCBytes cipherText = tokenSecurity.encryptByteArray(data);
        
        // The new ciphertext is written to a separate temporary file first, so the current file
        // stays intact until the renames.
        File saveFile=new File(m_f.getParent(),"tempOptions");
        FileOutputStream outFile=new FileOutputStream(saveFile);
        outFile.write(cipherText.getBytes());
        outFile.close();

        File newFile=new File(m_f.getParent(),m_f.getName());
        boolean deleteTemp=false;
        File tempFile =new File(m_f.getParent(),"tempOptions2");
        // The current file is moved to a backup name (any older backup is deleted first), so it
        // can be restored if the new file cannot be moved into place.
        if(m_f.exists())
        {
            deleteTemp = true;
            if(tempFile.exists())
            {
                tempFile.delete();
            }
            if(!m_f.renameTo(tempFile))
            {
                throw new IOException("Unable to rename old token container");
            }
        }
        if(!saveFile.renameTo(newFile))
        {
            // Puts the backup back under the real name before reporting the failure.
            if(deleteTemp)
            {
                tempFile.renameTo(newFile);
            }
            throw new IOException("Unable to rename new token container");
        }
        if(deleteTemp)
        {
            tempFile.delete();
        }
        
    }

    /**
     * Layout: [header long, only when the version is nonzero] [time stamp long] [token count int],
     * then for each token a UTF name followed by its image. For example, a current-format file
     * with 2 tokens starts with 8 + 8 + 4 = 20 bytes before the first name.
     */
    private void writeExternal(DataOutput out) throws EusServerException
    {
        try
        {
            int size = m_Tokens.size();
            
            if(m_serialVersion!=0)
            {
                out.writeLong(m_serialVersion);                
            }
            out.writeLong(m_timeStamp);                
            out.writeInt(size);
                
            if(size > 0)
            {
                Iterator iter = m_Tokens.entrySet().iterator();

                while(iter.hasNext())
                {
                    Object aMap = iter.next();

                    // An entry that is not String to SoftTokenContainerImage aborts with an
                    // internal error; entries before it are already in the output.
                    if((aMap instanceof Map.Entry) && (((Map.Entry)aMap).getKey() instanceof String) && (((Map.Entry)aMap).getValue() instanceof SoftTokenContainerImage))
                    {
                        Map.Entry mapping = (Map.Entry) aMap;
                        String tokenName = (String)mapping.getKey();
                        SoftTokenContainerImage tokenImage = (SoftTokenContainerImage)mapping.getValue();

                        out.writeUTF(tokenName);
                        tokenImage.writeExternal(out,(m_serialVersion==0));
                    }
                    else
                    {
                        EusServerException e = new EusServerException(new CCUniqueMsgId(sm_umiBase,CCMSG_ID_BAD_IMAGE), "Internal corruption in soft token container", EusResult.EUS_INTERNAL_ERROR);
                        e.log();
                        throw e;
                    }

                }
            }
        }
        catch(IOException e)
        {
            // Any I/O failure while writing is reported as EUS_CORRUPT_TOKEN_FILE.
            EusServerException eue = new EusServerException(new CCUniqueMsgId(sm_umiBase,CCMSG_ID_BAD_IMAGE2), "Unable to write soft token container file", EusResult.EUS_CORRUPT_TOKEN_FILE, e);
            eue.log();
            throw eue;
        }
    }
    
    /**
     * Builds a new SoftTokenContainerFile from the stream, detecting the format from the first
     * long.
     */
    public static SoftTokenContainerFile readExternal(DataInputStream in,Container container) throws EusServerException
    {
        SoftTokenContainerFile containerFile = new SoftTokenContainerFile();
        try
        {
            containerFile.m_serialVersion = in.readLong();

            // no version header: older format, read again from the start
            if(containerFile.m_serialVersion != serialVersionUID_V1)
            {
                // For the legacy layout the first 8 bytes were really the time stamp. reset
                // rewinds the stream (to its start, for a ByteArrayInputStream without a mark) so
                // they are read again as the time stamp.
                in.reset();
                containerFile.m_serialVersion = 0;
            }
                       
            containerFile.m_timeStamp =  in.readLong();
            int size = in.readInt();

            // A count of zero or less reads no entries.
            for(int i=0;i<size;++i)
            {
                String tokenName = in.readUTF();
                // The legacy flag selects how each image is decoded; the container is passed along
                // to the image reader.
                SoftTokenContainerImage aTokenImage = SoftTokenContainerImage.readExternal(in,(containerFile.m_serialVersion==0),container);
                containerFile.m_Tokens.put(tokenName,aTokenImage);
            }

            // loaded contents are kept in the current format
            containerFile.m_serialVersion = serialVersionUID_V1;
        }
        catch(EOFException e)
        {
            // A stream shorter than its declared count and contents ends up here as a length
            // error.
            EusServerException eue = new EusServerException(new CCUniqueMsgId(sm_umiBase,CCMSG_ID_BAD_READ1), "Soft token container is incorrect length", EusResult.EUS_CORRUPT_TOKEN_FILE, e);
            eue.log();
            throw eue;
        }
        catch(IOException e)
        {
            EusServerException eue = new EusServerException(new CCUniqueMsgId(sm_umiBase,CCMSG_ID_BAD_READ2), "Unable to read soft token container", EusResult.EUS_CORRUPT_TOKEN_FILE, e);
            eue.log();
            throw eue;
        }
        
        return containerFile;
    }
    
    /**
     * Writes an empty container with a fixed UTC time stamp into the directory given as the first
     * argument, or into the default directory.
     */
    public static void main(String []s)
    {
        SoftTokenContainerFile init=new SoftTokenContainerFile();
        
        GregorianCalendar gc = new GregorianCalendar(2002, 2, 17, 18, 23, 47);
        gc.setTimeZone(TimeZone.getTimeZone("Universal"));
        
        if(s.length==0)
        {
            init.setFile(CONTAINER_DIRECTORY);
        }
        else
        {
            init.setFile(s[0]);
        }
        
        try
        {
            // ignoreSelfTamper is true because the file does not exist yet and would otherwise be
            // reported as tampering.
            init.store(gc,true);
        }
        catch(Exception e)
        {
            System.err.println("Unable to create container file");
            e.printStackTrace();
        }
    }
    
    /**
     * A ByteArrayOutputStream that exposes its protected buffer and byte count.
     */
    private static class SoftTokenInfoStream extends ByteArrayOutputStream
    {
        private final SoftTokenContainerFile containerFile;
        
        SoftTokenInfoStream(SoftTokenContainerFile aContainerFile)
        {
            super();
            this.containerFile = aContainerFile;
        }
        
        SoftTokenInfoStream(SoftTokenContainerFile aContainerFile,int size)
        {
            super(size);
            this.containerFile = aContainerFile;
        }

        /**
         * Returns the backing array itself, without copying; its length can exceed the number of
         * bytes written.
         */
        byte []buffer()
        {
            return buf;
        }
        
        /**
         * Number of bytes actually written into the buffer.
         */
        int count()
        {
            return count;
        }        
    }

}
