/*
 * Keeps a set of named soft token images in a file, loading them into the given container when
 * constructed and writing the whole container back after each change. Every lookup goes through
 * getTokenImage, which returns null for an unknown name and rejects entries that are not token
 * images. Callers turn that null into a logged EusServerException. Methods that check a PIN
 * compare the image's retry count before and after the check and rewrite the file only when it
 * moved. Read and write failures are logged and rethrown as EusServerException, each with its own
 * message id.
 */
package com.drarinor.cryptoadmin.eus.server.tokenmanager;

import com.drarinor.cryptoadmin.eus.EusResult;
import com.drarinor.cryptoadmin.eus.NeedPinChangeException;
import com.drarinor.cryptoadmin.eus.server.EusServerException;
import com.drarinor.cryptoadmin.token.ConfigurationFile;
import com.drarinor.cryptoadmin.token.EusToken;
import com.drarinor.cryptoadmin.token.EusTokenProperties;
import com.drarinor.cryptoadmin.token.TokenPin;
import com.drarinor.utilities.CCCryptographicException;
import com.drarinor.utilities.CCUmiBase;
import com.drarinor.utilities.CCUniqueMsgId;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InvalidObjectException;
import java.util.Iterator;

public class EusSoftTokenContainerFile extends SoftTokenContainerFile
{
	static final long serialVersionUID = -4151312269594364233L;

	/**
	 * Message id suffixes below are combined with this base; the token-not-found variants are used
	 * at separate throw sites, so a logged id shows which lookup failed.
	 */
	private static final CCUmiBase sm_umiBase = new CCUmiBase("015", "025");

	private static final String CCMSG_ID_NOT_A_TOKEN = "001";
	private static final String CCMSG_ID_NOT_A_TOKEN2 = "002";
	private static final String CCMSG_ID_TOKEN_NOT_FOUND = "003";
	private static final String CCMSG_ID_TOKEN_NOT_FOUND2 = "004";
	private static final String CCMSG_ID_TOKEN_NOT_FOUND3 = "005";
	private static final String CCMSG_ID_TOKEN_NOT_FOUND4 = "006";
	private static final String CCMSG_ID_TOKEN_NOT_FOUND5 = "007";
	private static final String CCMSG_ID_TOKEN_NOT_REPLACED = "008";
	private static final String CCMSG_ID_NO_CONTAINER_WRITE = "009";
	private static final String CCMSG_ID_NO_CONTAINER_ENCRYPT = "010";
	private static final String CCMSG_ID_NO_CONTAINER = "011";
	private static final String CCMSG_ID_CONTAINER_TAMPERING = "012";
	private static final String CCMSG_ID_CONTAINER_UNREADABLE = "013";
	private static final String CCMSG_ID_INVALID_CONTAINER = "014";
	private static final String CCMSG_ID_CORRUPT_CONTAINER = "015";
	private static final String CCMSG_ID_NO_CONTAINER2 = "016";
	private static final String CCMSG_ID_BAD_TOKEN_READ = "017";

	/**
	 * Marked transient, so default Java serialization skips it; it is the object the file is
	 * loaded into, and new token images are bound to it.
	 */
	transient SoftTokenContainer m_container;

	/**
	 * setFile must run before exists and load, since both act on that file; a missing file is
	 * accepted only when allowEmptyContainer is true, and then no tokens are loaded here.
	 */
	public EusSoftTokenContainerFile(String containerFileName, SoftTokenContainer container, boolean allowEmptyContainer) throws EusServerException
	{
		super();

		m_container = container;

		try
		{
			super.setFile(containerFileName);

			if (super.exists())
				super.load(m_container);
			else if (! allowEmptyContainer)
			{
				EusServerException ex = new EusServerException(
					new CCUniqueMsgId(sm_umiBase, CCMSG_ID_NO_CONTAINER2),
					"No soft token container file found",
					EusResult.EUS_NO_SOFT_TOKEN_CONTAINER);
				ex.log();
				throw ex;
			}
		}
		catch (FileNotFoundException ex)
		{
			// FileNotFoundException and InvalidObjectException are subclasses of IOException, so
			// these handlers must stay ahead of the IOException one or they could never run. Each
			// handler records a different status code on the container, and only when a container
			// was given.
			if (m_container != null)
				m_container.getContainerProperties().setStatus(201);

			EusServerException e = new EusServerException(
				new CCUniqueMsgId(sm_umiBase, CCMSG_ID_NO_CONTAINER),
				"No soft token container file found",
				EusResult.EUS_NO_SOFT_TOKEN_CONTAINER, ex);
			e.log();
			throw e;
		}
		catch (InvalidObjectException ex)
		{
			if (m_container != null)
				m_container.getContainerProperties().setStatus(202);

			EusServerException e = new EusServerException(
				new CCUniqueMsgId(sm_umiBase, CCMSG_ID_CONTAINER_TAMPERING),
				"Tampering detected in soft token container",
				EusResult.EUS_CORRUPT_CONTAINER, ex);
			e.log();
			throw e;
		}
		catch (IOException ex)
		{
			if (m_container != null)
				m_container.getContainerProperties().setStatus(200);

			EusServerException e = new EusServerException(
				new CCUniqueMsgId(sm_umiBase, CCMSG_ID_CONTAINER_UNREADABLE),
				"Unable to read soft token container",
				EusResult.EUS_CORRUPT_CONTAINER, ex);
			e.log();
			throw e;
		}
		catch (ClassNotFoundException ex)
		{
			if (m_container != null)
				m_container.getContainerProperties().setStatus(203);

			EusServerException e = new EusServerException(
				new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INVALID_CONTAINER),
				"Invalid soft token container contents",
				EusResult.EUS_CORRUPT_CONTAINER, ex);
			e.log();
			throw e;
		}
		catch (CCCryptographicException ex)
		{
			// Records the same status as the ClassNotFoundException case but logs a different
			// message id and text.
			if (m_container != null)
				m_container.getContainerProperties().setStatus(203);

			EusServerException e = new EusServerException(
				new CCUniqueMsgId(sm_umiBase, CCMSG_ID_CORRUPT_CONTAINER),
				"Corrupt soft token container contents",
				EusResult.EUS_CORRUPT_CONTAINER, ex);
			e.log();
			throw e;
		}
	}

	/**
	 * The version is set only after the delegated constructor has finished, so a load failure
	 * throws before it is touched.
	 */
	public EusSoftTokenContainerFile(String containerFileName, SoftTokenContainer container, boolean allowEmptyContainer, boolean forceVersion0)
		throws EusServerException
	{
		this(containerFileName, container, allowEmptyContainer);

		if (forceVersion0)
			super.setVersion(0L);
	}

	/**
	 * Unlike isTokenBlocked, an unknown name here is an error rather than a default value.
	 */
	public EusTokenProperties getProperties(String tokenName) throws EusServerException
	{
		SoftTokenContainerImage softTokenImage = getTokenImage(tokenName);

		if (softTokenImage == null)
		{
			EusServerException e = new EusServerException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_TOKEN_NOT_FOUND2),
				"Token not found in soft token container",
				EusResult.EUS_TOKEN_FILE_NOT_FOUND);
			e.log();
			throw e;
		}

		return softTokenImage.getTokenProperties();
	}


	public EusToken getToken(String tokenName, TokenPin password, boolean updateGoodSignCount) 
		throws NeedPinChangeException, EusServerException, NeedPinChangeException
	{
		SoftTokenContainerImage softTokenImage = getTokenImage(tokenName);

		if (softTokenImage == null)
		{
			EusServerException e = new EusServerException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_TOKEN_NOT_FOUND),
				"Token not found in soft token container",
				EusResult.EUS_TOKEN_FILE_NOT_FOUND);
			e.log();
			throw e;
		}

		// Snapshot taken before the PIN check so the finally block can tell whether the image's
		// retry count changed.
		int retryCount = softTokenImage.getRetryCount();

		try
		{
			// The finally block runs even when this throws, so a check that moves the retry count,
			// say from 3 to 2, is still written to disk.
			return softTokenImage.getToken(password, updateGoodSignCount);
		}
		finally
		{
			// Persist the container only when the retry count has changed
			if (retryCount != softTokenImage.getRetryCount())
				rewriteContainer();
		}
	}

	/**
	 * Opens the token with the reset PIN without touching the good-sign count, then resets the
	 * returned token; a NeedPinChangeException ends the method without a reset.
	 */
	public void resetToken(String tokenName, TokenPin resetPassword) throws EusServerException
	{
		Object nothingReturnedHereJustThrownException = null;

		try
		{
			nothingReturnedHereJustThrownException = getToken(tokenName, resetPassword, false);
		}
		catch (NeedPinChangeException ex) 
		{
			// token already needs a PIN change, nothing to reset
			return;
		}

		EusToken eusToken = (EusToken)nothingReturnedHereJustThrownException;
		eusToken.resetToken();
	}

	public void setToken(EusToken eusToken, TokenPin userPIN, String md5Signature, boolean addPINChangeDate) throws EusServerException
	{
		// Done before the token is copied into the image, so the stored image carries the new PIN
		// change date.
		if (addPINChangeDate)
			eusToken.getInfo().setNextPINChangeDate();

		SoftTokenContainerImage softTokenImage = getTokenImage(eusToken.getTokenName());

		// A name not yet present gets a fresh image bound to the loaded container.
		if (softTokenImage  == null)
			softTokenImage = new SoftTokenContainerImage(m_container);

		softTokenImage.setToken(eusToken, userPIN, md5Signature);
		// put replaces any earlier entry under the same token name, so a name maps to at most one
		// image.
		m_Tokens.put(eusToken.getTokenName(), softTokenImage);

		// Every change is written out at once; a write failure surfaces as EusServerException
		// after the in-memory map has already changed.
		rewriteContainer();
	}

	public void setToken(ConfigurationFile configurationFile) throws EusServerException
	{
		SoftTokenContainerImage softTokenImage = getTokenImage(configurationFile.getTokenName());

		if (softTokenImage  == null)
			softTokenImage = new SoftTokenContainerImage(m_container);

		softTokenImage.setToken(configurationFile);
		m_Tokens.put(configurationFile.getTokenName(), softTokenImage);

		rewriteContainer();
	}

	public void removeToken(String tokenName) throws EusServerException
	{
		// Throws for an unknown name instead of silently rewriting an unchanged file.
		if (getTokenImage(tokenName) == null)
		{
			EusServerException e = new EusServerException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_TOKEN_NOT_FOUND5),
				"Token not found in soft token container",
				EusResult.EUS_TOKEN_FILE_NOT_FOUND);
			e.log();
			throw e;
		}

		m_Tokens.remove(tokenName);
		rewriteContainer();
	}

	public void removeAllTokens() throws EusServerException
	{
		// Writes the file even when the map was already empty.
		m_Tokens.clear();
		rewriteContainer();
	}

	public int getTokenCount()
	{
		return m_Tokens.size();
	}

	public boolean isTokenBlocked(String tokenName) throws EusServerException
	{
		SoftTokenContainerImage softTokenImage = getTokenImage(tokenName);
		// A missing token reports as not blocked instead of throwing.
		return (softTokenImage == null) ? false : softTokenImage.isTokenLocked();
	}

	public String getUserName(String tokenName) throws EusServerException
	{
		SoftTokenContainerImage softTokenImage = getTokenImage(tokenName);

		if (softTokenImage == null)
		{
			EusServerException e = new EusServerException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_TOKEN_NOT_FOUND3),
				"Token not found in soft token container",
				EusResult.EUS_TOKEN_FILE_NOT_FOUND);
			e.log();
			throw e;
		}

		return softTokenImage.getUserName();
	}

	public String[] getTokenNames()
	{
		// Sized from the map and filled in keySet iteration order; with no tokens it returns an
		// empty array, not null.
		String[] tokenNames = new String[m_Tokens.size()];

		int i = 0;
		Iterator iter = m_Tokens.keySet().iterator();
		while (iter.hasNext())
			tokenNames[i++] = (String)iter.next();

		return tokenNames;
	}

	public void validateTokenPin(String tokenName, TokenPin testPin, boolean updateGoodSignCount)
		throws EusServerException, NeedPinChangeException
	{
		SoftTokenContainerImage softTokenImage = getTokenImage(tokenName);

		if (softTokenImage == null)
		{
			EusServerException e = new EusServerException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_TOKEN_NOT_FOUND4),
				"Token not found in soft token container",
				EusResult.EUS_TOKEN_FILE_NOT_FOUND);
			e.log();
			throw e;
		}

		int retryCount = softTokenImage.getRetryCount();

		try
		{
			softTokenImage.validatePin(testPin, updateGoodSignCount);
		}
		finally
		{
			// Persist the container only when the retry count has changed
			if (retryCount != softTokenImage.getRetryCount())
				rewriteContainer();
		}
	}

	/**
	 * The parameter is used as the map key, which the public callers pass as the token name.
	 */
	private SoftTokenContainerImage getTokenImage(String userName) throws EusServerException
	{
		Object object = m_Tokens.get(userName);

		if (object == null)
			return null;

		// Guards the cast below; an entry of another type is treated as a corrupt container.
		if (! (object instanceof SoftTokenContainerImage))
		{
			EusServerException ex = new EusServerException(
				new CCUniqueMsgId(sm_umiBase, CCMSG_ID_NOT_A_TOKEN),
				"Invalid soft token image",
				EusResult.EUS_CORRUPT_CONTAINER);
			ex.log();
			throw ex;
		}

		return (SoftTokenContainerImage)object;
	}

	/**
	 * Maps IOException to a write error and CCCryptographicException to a preparation error, each
	 * with its own message id and result code.
	 */
	private void rewriteContainer() throws EusServerException
	{
		try
		{
			super.store(null, false);
		}
		catch (IOException ex)
		{
			EusServerException e = new EusServerException(
				new CCUniqueMsgId(sm_umiBase, CCMSG_ID_NO_CONTAINER_WRITE),
				"Unable to write container to disk",
				EusResult.EUS_CORRUPT_TOKEN_FILE, ex);
			e.log();
			throw e;
		}
		catch (CCCryptographicException ex)
		{
			EusServerException e = new EusServerException(
				new CCUniqueMsgId(sm_umiBase, CCMSG_ID_NO_CONTAINER_ENCRYPT),
				"Unable to prepare container for writing",
				EusResult.EUS_INVALID_TOKEN_PIN, ex);
			e.log();
			throw e;
		}
	}
}
