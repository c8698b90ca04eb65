/*
 * Holds the soft tokens as a sorted map from name to SoftTokenContainerImage, plus a header of
 * serial version and time stamp, and moves them to and from one encrypted file in a directory
 * chosen with setFile. load reads the whole file, decrypts it with InternalSecurity, parses it
 * with readExternal and takes over only the parsed token map, optionally migrating it. store
 * serializes the header and entries through writeExternal into a memory buffer, encrypts the
 * result, and swaps it into place via a temporary file and a renamed backup. setFile must be
 * called before exists, load or store, because the file reference is transient and starts out
 * null.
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

// This class houses the actual soft tokens in a map of tokens together with a time stamp.
public class SoftTokenContainerFile implements Serializable {
	/**
	 * Written as the first long of the image. An image whose first long differs is parsed as the
	 * older layout with version 0.
	 */
	static final long	serialVersionUID_V1	= 8038896970053839071L;
    public static final	String  CONTAINER_NAME				= "Options";
	private static final String  CONTAINER_DIRECTORY		= "eus";
	/**
	 * A TreeMap keeps the keys sorted, so entries are written in key order. It is a raw map, which
	 * is why writeExternal checks the type of each entry.
	 */
	public				 TreeMap m_Tokens						= new TreeMap();
	private				 long	 m_serialVersion;									// Version of the serial image
	private				 long	 m_timeStamp;										// Time stamp of the container
	/**
	 * Transient, so it is not part of Java serialization and must be set again with setFile.
	 */
	private	transient	 File	 m_f;												// Location of the container file

	private static final CCUmiBase		sm_umiBase							= new CCUmiBase("015", "028");
	private static final String	CCMSG_ID_BAD_IMAGE					= "001";
	private static final String	CCMSG_ID_BAD_IMAGE2					= "002";
	private static final String	CCMSG_ID_BAD_READ1					= "003";
	private static final String	CCMSG_ID_BAD_READ2					= "004";

	public SoftTokenContainerFile() {
		m_serialVersion = serialVersionUID_V1;
	}

	public SoftTokenContainerFile( boolean wasexternalized )
	{
		// When wasexternalized is true, the version stays at its default of 0, which makes
		// writeExternal use the layout without a version field.
		if( !wasexternalized )
		{
			m_serialVersion = serialVersionUID_V1;
		}
	}

	public void setFile(String directory) {
		// The container file is always named CONTAINER_NAME inside the given directory.
		m_f = new File(directory, CONTAINER_NAME);
	}

	long getVersion() {
		return m_serialVersion;
	}

	void setVersion(long newer_version) {
		m_serialVersion = newer_version;
	}

	boolean exists() {
		// Throws NullPointerException if setFile has not been called.
		return m_f.exists();
	}

	long getTimeStamp() {
		return m_timeStamp;
	}

	File getRawFile() {
		return m_f;
	}

	void load(Container tokenContainer) throws FileNotFoundException, InvalidObjectException, IOException, CCCryptographicException, ClassNotFoundException, EusServerException {

		if( m_f == null || !m_f.exists() )
		{
			throw new FileNotFoundException("Soft token container file not found");
		}

		FileInputStream f_in = new FileInputStream(m_f);
		// The buffer is sized from the file length cast to int and filled by a single read call.
		byte[] encryptedcontents = new byte[(int) m_f.length()];

		try {
			f_in.read(encryptedcontents);
		} finally {
			f_in.close();
		}

		InternalSecurity encryptor = new InternalSecurity();
		// The whole file is decrypted as one block before any parsing.
		CCBytes contents = encryptor.decryptByteArray(new CCBytes(encryptedcontents));

		ByteArrayInputStream b_in = new ByteArrayInputStream(contents.getBytes());
		DataInputStream d_in = new DataInputStream(b_in);

		// readExternal builds a new object, and only its token map is kept; this object's time
		// stamp and version are left unchanged.
		m_Tokens = readExternal( d_in, tokenContainer ).m_Tokens;
		// When the migration flag is set, the loaded images are rewritten in place before use.
		if ( EusServerManager.M2M_MIGRATION )
			SoftTokenImageMigration.migrate( m_Tokens );
	}

	public void store(Calendar timeStamp, boolean force) throws EusServerException, IOException, CCCryptographicException {
		if( m_f == null )
		{
			throw new IOException("No file path supplied");
		}
		// A missing container file is rejected unless force is set, so only an explicit creation,
		// like main below, can write a new file.
		if( !m_f.exists() && force  == false )
		{
			throw new InvalidObjectException("Tampering detected in soft token container");
		}
		// The container is written with the given time stamp; null keeps the current one.
		if( timeStamp != null )
		{
			// A null timeStamp keeps the stored stamp.
			m_timeStamp = timeStamp.getTimeInMillis();
		}

		// Stream for encrypting the information
		SoftTokenInfoStream softTokenInfoStream = new SoftTokenInfoStream();
		// The serialized image goes into a memory buffer first, so nothing touches the disk until
		// encryption has succeeded.
		DataOutputStream dataOutputStream = new DataOutputStream(softTokenInfoStream);

		// Write header and token information
		writeExternal( dataOutputStream );

		// Encrypt container information
		InternalSecurity encryptor = new InternalSecurity();
		CCBytes crypted = encryptor.encryptByteArray( new CCBytes(softTokenInfoStream.buffer()) );

		// Create a new temporary container file
		File tempContainer = new File(m_f.getParent(), "temp" + CONTAINER_NAME);
		FileOutputStream streamTempContainer = new FileOutputStream(tempContainer);

		try {
			streamTempContainer.write( crypted.getBytes() );
		} finally {
			streamTempContainer.close();
		}

		// Rename the temporary file to the final file
		File containerFile = new File(m_f.getParent(), m_f.getName());

		// Handle existing original file
		// Rename it before moving the new file to
		// prevent data loss.

		boolean savedOldFile = false;

		// Backup name for the previous container while the new one is moved in.
		File oldContainerFile = new File(m_f.getParent(), "temp" + CONTAINER_NAME + "2");

		if( m_f.exists() )
		{
			// Delete old temporary file now, if it is there
			if( oldContainerFile.exists() )
			{
				// A stale backup from an earlier run is deleted so the rename below can succeed.
				oldContainerFile.delete();
			}
			savedOldFile = m_f.renameTo(oldContainerFile);
			if (!savedOldFile)
			{
				throw new IOException("Unable to rename old token container");
			}
		}

		// The new file is moved to the container's path only after the old one has been moved
		// aside.
		boolean renamedFile = tempContainer.renameTo( containerFile );

		if( !renamedFile )
		{
			// Restore the original container file
			if (savedOldFile)
				oldContainerFile.renameTo( containerFile );
			throw new IOException("Unable to rename new token container");
		}

		if (savedOldFile)
			oldContainerFile.delete();
	}

	/**
	 * Layout: an optional long version (omitted when it is 0), a long time stamp, an int count,
	 * then for each entry a UTF key followed by its image. For example, V1 with two tokens gives a
	 * 20-byte header followed by two key-and-image pairs.
	 */
	private void writeExternal(DataOutput d_out) throws EusServerException {
		try {
			int numItems = m_Tokens.size();
			if (m_serialVersion != 0)
				d_out.writeLong(m_serialVersion);
			d_out.writeLong(m_timeStamp);
			d_out.writeInt(numItems);
			if (numItems > 0) {
				Iterator entries = m_Tokens.entrySet().iterator();
				while (entries.hasNext()) {
					Object oEntry = entries.next();
					// Any entry that is not a String key mapped to a SoftTokenContainerImage stops
					// the write with an internal-error exception before the rest is written.
					if (!(oEntry instanceof Map.Entry) || !(((Map.Entry)oEntry).getKey() instanceof String) || !(((Map.Entry)oEntry).getValue() instanceof SoftTokenContainerImage)) {
						EusServerException cce = new EusServerException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_BAD_IMAGE),
							"Internal corruption in soft token container", EusResult.EUS_INTERNAL_ERROR);
						cce.log();
						throw cce;
					}
					Map.Entry entry = (Map.Entry)oEntry;
					String key = (String)entry.getKey();
					SoftTokenContainerImage entryImage = (SoftTokenContainerImage)entry.getValue();
					d_out.writeUTF(key);
					// Passes whether this is the unversioned layout, so each image is written in
					// the matching format.
					entryImage.writeExternal(d_out, (m_serialVersion == 0));
				}
			}
		}
		catch ( IOException ioe ) {
			EusServerException cce = new EusServerException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_BAD_IMAGE2),
				"Unable to write soft token container file", EusResult.EUS_CORRUPT_TOKEN_FILE, ioe);
			cce.log();
			throw cce;
		}
	}

	public static SoftTokenContainerFile readExternal(DataInputStream d_in, Container softTokenContainer) throws EusServerException {
		SoftTokenContainerFile softTokenContainerFile = new SoftTokenContainerFile();
		try {
			// Read header information from the stream
			softTokenContainerFile.m_serialVersion = d_in.readLong();
			// If the first long is not V1, the image is treated as unversioned. reset rewinds to
			// the stream's mark, which for the fresh ByteArrayInputStream built in load is its
			// start, so those 8 bytes are read again as the time stamp.
			if( softTokenContainerFile.m_serialVersion != serialVersionUID_V1 ) {
				d_in.reset();										// No serial version in the image, so re-read from the start
				softTokenContainerFile.m_serialVersion = 0;			// Marks an image without a serial version
			}
			softTokenContainerFile.m_timeStamp = d_in.readLong();

			// Read the meat of the container
			int numItems = d_in.readInt();
			for (int ii = 0; ii < numItems; ii++) {
				String key = d_in.readUTF();
				// Each image is parsed with the legacy flag and the owning container passed in.
				SoftTokenContainerImage readImage = SoftTokenContainerImage.readExternal(d_in, (softTokenContainerFile.m_serialVersion == 0), softTokenContainer);
				softTokenContainerFile.m_Tokens.put(key, readImage);
			}
			// Once parsing succeeds the version is raised to V1, so a later store writes the
			// versioned layout.
			softTokenContainerFile.m_serialVersion = serialVersionUID_V1;
		}
		catch ( EOFException eofe ) {
			// Running out of bytes before the declared count is reached means the image is shorter
			// than its header claims.
			EusServerException cce = new EusServerException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_BAD_READ1),
				"Soft token container is incorrect length", EusResult.EUS_CORRUPT_TOKEN_FILE, eofe);
			cce.log();
			throw cce;
		}
		catch ( IOException ioe ) {
			EusServerException cce = new EusServerException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_BAD_READ2),
				"Unable to read soft token container", EusResult.EUS_CORRUPT_TOKEN_FILE, ioe);
			cce.log();
			throw cce;
		}
		return softTokenContainerFile;
	}

	/**
	 * Exposes the inherited buffer and count without copying, so store can encrypt the buffer
	 * directly.
	 */
	private class SoftTokenInfoStream extends ByteArrayOutputStream {
		SoftTokenInfoStream() {
			super();
		}

		SoftTokenInfoStream(int iSize) {
			super(iSize);
		}

		byte[]	buffer() { return buf; }

		int		count() { return count; }
	}
	
	public static void main(String[] args) {
		// Creates an empty container file, forcing creation, in the directory given as the first
		// argument or in the default directory, stamped with a fixed UTC time.
		SoftTokenContainerFile fileIO = new SoftTokenContainerFile();
		GregorianCalendar now = new GregorianCalendar(2002,Calendar.MARCH,17,18,23,47);
		now.setTimeZone(TimeZone.getTimeZone("Universal"));

		fileIO.setFile(args.length == 0 ? CONTAINER_DIRECTORY : args[0]);
		try { fileIO.store(now, true); } catch ( Exception e ) {
			System.err.println("Unable to create container file");
			e.printStackTrace();
		}
	}
}
