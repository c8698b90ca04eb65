package com.drarinor.cryptoadmin.eus.server.tokenmanager;

import com.drarinor.cryptoadmin.eus.EusResult;
import com.drarinor.cryptoadmin.eus.NeedPinChangeException;
import com.drarinor.cryptoadmin.eus.server.EusServerException;
import com.drarinor.cryptoadmin.token.ConfigurationFile;
import com.drarinor.cryptoadmin.token.EusToken;
import com.drarinor.cryptoadmin.token.EusTokenProperties;
import com.drarinor.cryptoadmin.token.TokenPin;
import com.drarinor.utilities.CCCryptographicException;
import com.drarinor.utilities.CCException;
import com.drarinor.utilities.CCUmiBase;
import com.drarinor.utilities.CCUniqueMsgId;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InvalidObjectException;
import java.util.Iterator;

/**
 * A file which contains soft token configuration data, loaded into and
 * written from a com.drarinor.cryptoadmin.eus.server.tokenmanager.
 * SoftTokenContainer.
 */
public class EusSoftTokenContainerFile extends SoftTokenContainerFile
{
	private static final CCUmiBase sm_umiBase = new CCUmiBase("015", "025");
	static final long serialVersionUID = -4151312269594364233L;
	private final static String CCMSG_ID_NOT_A_TOKEN = "001";
	private final static String CCMSG_ID_NOT_A_TOKEN2 = "002";
	private final static String CCMSG_ID_TOKEN_NOT_FOUND = "003";
	private final static String CCMSG_ID_TOKEN_NOT_FOUND2 = "004";
	private final static String CCMSG_ID_TOKEN_NOT_FOUND3 = "005";
	private final static String CCMSG_ID_TOKEN_NOT_FOUND4 = "006";
	private final static String CCMSG_ID_TOKEN_NOT_FOUND5 = "007";
	private final static String CCMSG_ID_TOKEN_NOT_REPLACED = "008";
	private final static String CCMSG_ID_NO_CONTAINER_WRITE = "009";
	private final static String CCMSG_ID_NO_CONTAINER_ENCRYPT = "010";
	private final static String CCMSG_ID_NO_CONTAINER = "011";
	private final static String CCMSG_ID_CONTAINER_TAMPERING = "012";
	private final static String CCMSG_ID_CONTAINER_UNREADABLE = "013";
	private final static String CCMSG_ID_INVALID_CONTAINER = "014";
	private final static String CCMSG_ID_CORRUPT_CONTAINER = "015";
	private final static String CCMSG_ID_NO_CONTAINER2 = "016";
	private final static String CCMSG_ID_BAD_TOKEN_READ = "017";

	transient SoftTokenContainer m_container;

	/**
	 * This constructor creates an instance of a soft token container file.
	 * @param p_tokenFileName the name of the file
	 * @exception com.drarinor.cryptoadmin.eus.server.EusServerException
	 */
	public EusSoftTokenContainerFile(final String p_tokenFileName, final SoftTokenContainer p_softContainer, final boolean p_allowEmpty)
	throws EusServerException
	{
		super();
		m_container = p_softContainer;

		// FileNotFoundException and InvalidObjectException are both subclasses of IOException, so
		// they must be caught before the IOException handler or they would never reach their own
		// status code and message.
		try
		{
			setFile(p_tokenFileName);
			// A missing file with p_allowEmpty true is not an error: the object starts with an
			// empty token map and nothing is written until the first change.
			if(super.exists())
			{
				super.load(m_container);
			}
			else if(!p_allowEmpty)
			{
				CCException eEx = new EusServerException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_NO_CONTAINER2), "No soft token container file found", EusResult.EUS_NO_SOFT_TOKEN_CONTAINER);
				eEx.log();
				throw eEx;
			}
		}
		catch(FileNotFoundException eEx)
		{
			// If we are here, then the token container does not exist
			if(m_container != null) m_container.getContainerProperties().setStatus(201);
			CCException ex = new EusServerException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_NO_CONTAINER), "No soft token container file found", EusResult.EUS_NO_SOFT_TOKEN_CONTAINER, eEx);
			ex.log();
			throw ex;
		}
		catch(InvalidObjectException eEx)
		{
			// If we are here, then someone has tampered with the token container
			if(m_container != null) m_container.getContainerProperties().setStatus(202);
			CCException ex = new EusServerException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_CONTAINER_TAMPERING), "Tampering detected in soft token container", EusResult.EUS_CORRUPT_CONTAINER, eEx);
			ex.log();
			throw ex;
		}
		catch(IOException eEx)
		{
			// If we are here, then the token container has an IO problem
			if(m_container != null) m_container.getContainerProperties().setStatus(200);
			CCException ex = new EusServerException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_CONTAINER_UNREADABLE), "Unable to read soft token container", EusResult.EUS_CORRUPT_CONTAINER, eEx);
			ex.log();
			throw ex;
		}
		catch(ClassNotFoundException eEx)
		{
			// If we are here, then the token container contents are invalid
			if(m_container != null) m_container.getContainerProperties().setStatus(203);
			CCException ex = new EusServerException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INVALID_CONTAINER), "Invalid soft token container contents", EusResult.EUS_CORRUPT_CONTAINER, eEx);
			ex.log();
			throw ex;
		}
		catch(CCCryptographicException eEx)
		{
			// If we are here, then the token container contents are corrupt
			if(m_container != null) m_container.getContainerProperties().setStatus(203);
			CCException ex = new EusServerException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_CORRUPT_CONTAINER), "Corrupt soft token container contents", EusResult.EUS_CORRUPT_CONTAINER, eEx);
			ex.log();
			throw ex;
		}
	}
		
	/**
	 * This constructor creates an instance of a soft token container file.
	 * @param p_tokenFileName the name of the file
	 * @param p_bypassVersion true to bypass the version number check
	 * @exception com.drarinor.cryptoadmin.eus.server.EusServerException
	 */
	public EusSoftTokenContainerFile(final String p_tokenFileName, final SoftTokenContainer p_softContainer, final boolean p_allowEmpty, final boolean p_bypassVersion)
	throws EusServerException
	{
		this(p_tokenFileName, p_softContainer, p_allowEmpty);
		// The version is set only after the other constructor has already loaded the file.
		if(p_bypassVersion) super.setVersion(0);
	}
		
	public com.drarinor.cryptoadmin.token.EusTokenProperties getProperties(final String p_sTokenName) throws com.drarinor.cryptoadmin.eus.server.EusServerException
	{
		EusTokenProperties sp = null;
		SoftTokenContainerImage instance = getTokenImage(p_sTokenName);
		if(instance == null)
		{
			CCException ex = new EusServerException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_TOKEN_NOT_FOUND2), "Token not found in soft token container", EusResult.EUS_TOKEN_FILE_NOT_FOUND);
			ex.log();
			throw ex;
		}

		sp = instance.getTokenProperties();
		return(sp);
	}

	public com.drarinor.cryptoadmin.token.EusToken getToken(final String p_sTokenName, final TokenPin p_pin, final boolean p_bController) throws com.drarinor.cryptoadmin.eus.server.EusServerException, NeedPinChangeException
	{
		// An unknown name raises an exception rather than returning null.
		SoftTokenContainerImage instance = getTokenImage(p_sTokenName);
		if(instance == null)
		{
			CCException ex = new EusServerException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_TOKEN_NOT_FOUND), "Token not found in soft token container", EusResult.EUS_TOKEN_FILE_NOT_FOUND);
			ex.log();
			throw ex;
		}

		// The count is read before the PIN attempt so the finally block can detect a change even
		// when getToken throws, and a failed attempt is still written to disk.
		int iRetryCount = instance.getRetryCount();

		try
		{
			return(instance.getToken(p_pin, p_bController));
		}
		finally
		{
			// Push updates to disk if the retry count changed
			if(iRetryCount != instance.getRetryCount()) rewriteContainer();
		}
	}

	public void resetToken(final String p_sTokenName, final TokenPin p_pin) throws EusServerException
	{
		try
		{
			EusToken tk;
			// If a PIN change is demanded, the NeedPinChangeException is swallowed below and the
			// token is not reset.
			tk = getToken(p_sTokenName, p_pin, false);
			tk.resetToken();
		}
		catch(NeedPinChangeException e)
		{
			/* DO NOTHING */
		}
	}

	public void setToken(EusToken p_token, final TokenPin p_softContainerPin, final String p_userName, final boolean p_isInitialising) throws EusServerException
	{
		// Push the current date if requested
		if(p_isInitialising) p_token.getInfo().setNextPINChangeDate();

		// See if the token exists
		SoftTokenContainerImage instance = getTokenImage(p_token.getTokenName());
		// An existing image is updated in place; a new one is created only for an unknown name,
		// and the put below replaces the entry under that name.
		if(instance == null) instance = new SoftTokenContainerImage(m_container);

		// Modify the image
		instance.setToken(p_token, p_softContainerPin, p_userName); 

		// Put all of the tokens into map under control
		m_Tokens.put(p_token.getTokenName(), instance);

		// Update the container on disk
		rewriteContainer();
	}

	public void setToken(ConfigurationFile p_config) throws EusServerException
	{
		// Get image if one exists
		SoftTokenContainerImage instance = getTokenImage(p_config.getTokenName());
		// Same rule as the other setToken: reuse the image if one exists, otherwise create one
		// bound to m_container.
		if(instance == null) instance = new SoftTokenContainerImage(m_container);

		// Modify the image
		instance.setToken(p_config);

		// Put all of the tokens into map under control
		m_Tokens.put(p_config.getTokenName(), instance);

		// Update the container on disk
		rewriteContainer();
	}

	public void removeToken(final String p_sTokenName) throws EusServerException
	{
		// An unknown name throws before anything is removed, so the file is not rewritten.
		SoftTokenContainerImage instance = getTokenImage(p_sTokenName);
		if(instance == null)
		{
			CCException ex = new EusServerException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_TOKEN_NOT_FOUND5), "Token not found in soft token container", EusResult.EUS_TOKEN_FILE_NOT_FOUND);
			ex.log();
			throw ex;
		}
		else m_Tokens.remove(p_sTokenName);

		// Update the container on disk
		rewriteContainer();
	}

	public void removeAllTokens() throws EusServerException
	{
		// Clearing and rewriting leaves a file that holds no tokens.
		m_Tokens.clear();
		rewriteContainer();
	}


	public int getTokenCount()
	{
		return(m_Tokens.size());
	}


	public boolean isTokenBlocked(final String p_sTokenName) throws EusServerException
	{
		SoftTokenContainerImage instance = getTokenImage(p_sTokenName);
		// An unknown token is reported as not blocked rather than as an error.
		return((instance != null) ? instance.isTokenLocked() : false);
	}

	public String getUserName(final String p_sTokenName) throws EusServerException
	{
		SoftTokenContainerImage tk = getTokenImage(p_sTokenName);
		if(tk == null)
		{
			CCException ex = new EusServerException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_TOKEN_NOT_FOUND3), "Token not found in soft token container", EusResult.EUS_TOKEN_FILE_NOT_FOUND);
			ex.log();
			throw ex;
		}
		else return(tk.getUserName());
	}


	public String[] getTokenNames()
	{
		String arrNames[] = new String[m_Tokens.size()];
		Iterator i = m_Tokens.keySet().iterator();
		// The n < j guard keeps the copy within the array; the order is the map's key iteration
		// order.
		for(int n = 0, j = arrNames.length; (n < j) && (i.hasNext()); n++) arrNames[n] = (String)i.next();
		return(arrNames);
	}

	/**
	 * This method validates the PIN of a token in the container.
	 * @param p_sTokenName the name of the token
	 * @param p_pin the PIN
	 * @exception com.drarinor.cryptoadmin.eus.server.EusServerException
	 */
	public void validateTokenPin(final String p_sTokenName, final TokenPin p_pin, final boolean p_bPinOnly) throws EusServerException, NeedPinChangeException
	{
		SoftTokenContainerImage instance = getTokenImage(p_sTokenName);
		if(instance == null)
		{
			CCException ex = new EusServerException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_TOKEN_NOT_FOUND4), "Token not found in soft token container", EusResult.EUS_TOKEN_FILE_NOT_FOUND);
			ex.log();
			throw ex;
		}

		// Grab the retry count
		int iRetryCount = instance.getRetryCount();

		try
		{
			instance.validatePin(p_pin, p_bPinOnly);
		}
		finally
		{
			// Update the container on disk if the retry count changed
			if(iRetryCount != instance.getRetryCount()) rewriteContainer();
		}
	}

	/**
	 * Returns null only when the name is absent; any non-image value in the map is treated as a
	 * corrupt container and throws.
	 */
	private SoftTokenContainerImage getTokenImage(final String p_sTokenName) throws EusServerException
	{
		// Get the token data for the soft token in the container
		Object o = m_Tokens.get(p_sTokenName);
		if(o == null) return(null);
		else if(o instanceof SoftTokenContainerImage) return((SoftTokenContainerImage)o);
		else
		{
			// This soft token container is not valid
			CCException eEx = new EusServerException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_NOT_A_TOKEN), "Invalid soft token image", EusResult.EUS_CORRUPT_CONTAINER);
			eEx.log();
			throw eEx;
		}
	}

	/**
	 * Writes the whole token map, not just the entry that changed. A write failure maps to
	 * EUS_CORRUPT_TOKEN_FILE and an encryption failure maps to EUS_INVALID_TOKEN_PIN.
	 */
	private void rewriteContainer() throws EusServerException
	{
		try
		{
			// Store the container
			super.store(null, false);
		}
		catch(IOException eEx)
		{
			CCException ex = new EusServerException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_NO_CONTAINER_WRITE), "Unable to write container to disk", EusResult.EUS_CORRUPT_TOKEN_FILE, eEx);
			ex.log();
			throw ex;
		}
		catch(CCCryptographicException eEx)
		{
			CCException ex = new EusServerException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_NO_CONTAINER_ENCRYPT), "Unable to prepare container for writing", EusResult.EUS_INVALID_TOKEN_PIN, eEx);
			ex.log();
			throw ex;
		}
	}
}
