package com.drarinor.cryptoadmin.eus.server.tokenmanager;

import com.drarinor.cryptoadmin.eus.EusClientConnectionProperties;
import com.drarinor.cryptoadmin.eus.server.EusServerException;
import com.drarinor.javacard.smartcardapplet.CCapduConstants;
import com.drarinor.jpcsc.PCSC;
import com.drarinor.jpcsc.PCSCException;
import com.drarinor.utilities.CCBytes;
import com.drarinor.utilities.CCUmiBase;
import com.drarinor.utilities.CCUniqueMsgId;

import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * An application on a smart card, addressed by its AID. Subclasses run their services inside a
 * PC/SC transaction, over the card's OpenPlatform secure channel.
 */
public abstract class CardApplication
{
	/** Instruction names by CLA, for the APDU log. */
	static final Map isoIns = new HashMap();
	static final Map nonSecureIns = new HashMap();
	static final Map secureIns = new HashMap();

	static {
		isoIns.put(new Integer(CCapduConstants.SELECT_APPLICATION & 0xff), "SELECT");
		nonSecureIns.put(new Integer(CCapduConstants.INITIALIZE_UPDATE & 0xff), "INITIALIZE UPDATE");
		nonSecureIns.put(new Integer(CCapduConstants.GET_STATUS & 0xff), "GET STATUS");
		nonSecureIns.put(new Integer(CCapduConstants.GET_APPLET_VERSION & 0xff), "GET APPLET VERSION");
		secureIns.put(new Integer(CCapduConstants.EXTERNAL_AUTHENTICATE & 0xff), "EXTERNAL AUTHENTICATE");
		secureIns.put(new Integer(CCapduConstants.DELETE & 0xff), "DELETE");
		secureIns.put(new Integer(CCapduConstants.GET_STATUS & 0xff), "GET STATUS");
		secureIns.put(new Integer(CCapduConstants.GET_CUSTOM_DATA & 0xff), "GET CUSTOM DATA");
		secureIns.put(new Integer(CCapduConstants.GET_RESPONSE & 0xff), "GET NEXT RESPONSE");
		secureIns.put(new Integer(CCapduConstants.GET_PROPERTIES & 0xff), "GET PROPERTIES");
		secureIns.put(new Integer(CCapduConstants.GET_PROPERTIES_CONTINUE & 0xff), "GET PROPERTIES CONTINUE");
		secureIns.put(new Integer(CCapduConstants.GET_SECURE_DATA & 0xff), "GET SECURE DATA");
		secureIns.put(new Integer(CCapduConstants.GET_SECURE_DATA_CONTINUE & 0xff), "GET SECURE DATA CONTINUE");
		secureIns.put(new Integer(CCapduConstants.GET_APPLET_VERSION & 0xff), "GET APPLET VERSION");
		secureIns.put(new Integer(CCapduConstants.CHANGE_TOKEN_PIN & 0xff), "CHANGE TOKEN PIN");
		secureIns.put(new Integer(CCapduConstants.VERIFY_TOKEN_PIN & 0xff), "VERIFY TOKEN PIN");
		secureIns.put(new Integer(CCapduConstants.DELETE_TOKEN & 0xff), "DELETE TOKEN");
		secureIns.put(new Integer(CCapduConstants.GET_TOKEN_SUMMARY & 0xff), "GET TOKEN SUMMARY");
		secureIns.put(new Integer(CCapduConstants.RESET_TOKEN & 0xff), "RESET TOKEN");
		secureIns.put(new Integer(CCapduConstants.GET_SIGNATURE & 0xff), "GET SIGNATURE");
		secureIns.put(new Integer(CCapduConstants.GET_VALIDATION_RETRY_COUNT & 0xff), "GET VALIDATION RETRY COUNT");
		secureIns.put(new Integer(CCapduConstants.ADD_CREDENTIAL & 0xff), "ADD CREDENTIAL");
		secureIns.put(new Integer(CCapduConstants.GET_CREDENTIAL & 0xff), "GET CREDENTIAL");
		secureIns.put(new Integer(CCapduConstants.REMOVE_CREDENTIAL & 0xff), "REMOVE CREDENTIAL");
		secureIns.put(new Integer(CCapduConstants.UPDATE_TOKEN & 0xff), "UPDATE TOKEN");
	}

	private static final CCUmiBase sm_umiBase = new CCUmiBase("015", "025");
	private static final String CCMSG_ID_SELECT = "001";

	SmartCardContainerAccess m_container;
	EusClientConnectionProperties m_prop;
	byte[] m_aid;
	boolean m_validObject = false;

	CardApplication(SmartCardContainerAccess container, EusClientConnectionProperties prop)
	{
		m_container = container;
		m_prop = prop;
	}

	SmartCardContainerAccess getContainer()
	{
		return m_container;
	}

	void setAid(byte[] aid)
	{
		setAid(aid, 0, aid.length);
	}

	void setAid(byte[] aid, int offset, int length)
	{
		m_aid = new byte[length];
		System.arraycopy(aid, offset, m_aid, 0, length);
	}

	byte[] getAid()
	{
		return m_aid;
	}

	boolean isApplet()
	{
		return false;
	}

	boolean isSecurityDomain()
	{
		return false;
	}

	boolean isValidApplication()
	{
		return m_validObject;
	}

	/**
	 * The secure channel the applications on the card share: the card manager's.
	 */
	SecureChannel getSecureChannel()
	{
		OpenPlatformCardManager manager = m_container.getCardManager();
		return manager != null ? manager.getSecureChannel() : null;
	}

	/**
	 * Selects this application by its AID, unless it is the one selected already.
	 *
	 * @param selection the container's value for this application
	 * @return true when the application is selected
	 */
	boolean select(int selection) throws PCSCException
	{
		if (m_container.getSelectedApp() == selection)
			return true;
		Apdu apdu = new Apdu(CCapduConstants.ISO_CLA, CCapduConstants.SELECT_APPLICATION,
				CCapduConstants.P1_AID_SUPPLIED, (byte) 0, m_aid, 0);
		if (!apdu.send(null, m_container.getCard()) || ((apdu.getStatus() & 0xff00) != 0x9000 && (apdu.getStatus() & 0xff00) != 0x6100)) {
			apdu.logApduError(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_SELECT));
			m_container.setSelectedApp(0);
			return false;
		}
		m_container.setSelectedApp(selection);
		return true;
	}

	/**
	 * Starts a PC/SC transaction and opens the secure channel at the given security level when
	 * it is not open yet.
	 *
	 * @param securityLevel 1 for MACed commands, 3 for MACed and encrypted ones
	 * @return false when the secure channel could not be opened
	 */
	boolean startTransaction(byte securityLevel) throws PCSCException
	{
		m_container.getCard().BeginTransaction();
		SecureChannel channel = getSecureChannel();
		return channel != null && channel.open(securityLevel);
	}

	void endTransaction() throws PCSCException
	{
		m_container.getCard().EndTransaction(PCSC.LEAVE_CARD);
	}

	void dispose()
	{
		m_validObject = false;
	}

	abstract void setAppStatus(int status);

	public abstract Object runTransaction(int service, byte securityLevel)
		throws EusServerException, PCSCException, NeedFullConnectException,
		com.drarinor.cryptoadmin.eus.NeedPinChangeException, ContainerRemovedException,
		ContainerDeviceRemovedException;

	/**
	 * An OpenPlatform secure channel (SCP01) to the card manager: mutual authentication with
	 * the card's static keys, then a C-MAC on every secure command and, at security level 3,
	 * encrypted command data.
	 */
	static class SecureChannel
	{
		/** The OpenPlatform test key, used when the connection properties give none. */
		private static final byte[] sm_defaultKey = CCBytes.fromHexString("404142434445464748494A4B4C4D4E4F");

		private final CardApplication m_manager;
		private final byte[] m_encKey;
		private final byte[] m_macKey;
		private byte[] m_sessionEnc;
		private byte[] m_sessionMac;
		private byte[] m_icv;
		private byte m_level;

		SecureChannel(CardApplication manager, CCBytes[] keys)
		{
			m_manager = manager;
			m_encKey = keys != null ? keys[0].getBytes() : sm_defaultKey;
			m_macKey = keys != null ? keys[1].getBytes() : sm_defaultKey;
		}

		boolean isOpen()
		{
			return m_sessionMac != null;
		}

		void close()
		{
			m_sessionEnc = m_sessionMac = m_icv = null;
		}

		/**
		 * INITIALIZE UPDATE and EXTERNAL AUTHENTICATE through the card manager.
		 *
		 * @return true when the card proved it holds the keys and accepted ours
		 */
		boolean open(byte level) throws PCSCException
		{
			if (isOpen())
				return true;
			if (!m_manager.select(1))
				return false;
			byte[] host = new byte[8];
			new SecureRandom().nextBytes(host);
			Apdu init = new Apdu(CCapduConstants.CLEAR_CLA, CCapduConstants.INITIALIZE_UPDATE, (byte) 0, (byte) 0, host, 28);
			if (!init.send(null, m_manager.getContainer().getCard()) || init.getStatus() != (short) 0x9000 || init.getResponseLen() < 28)
				return false;
			byte[] resp = init.getResponseData();
			byte[] card = new byte[8];
			System.arraycopy(resp, 12, card, 0, 8);
			byte[] derivation = new byte[16];
			System.arraycopy(card, 4, derivation, 0, 4);
			System.arraycopy(host, 0, derivation, 4, 4);
			System.arraycopy(card, 0, derivation, 8, 4);
			System.arraycopy(host, 4, derivation, 12, 4);
			m_sessionEnc = cipher(m_encKey, derivation, false);
			m_sessionMac = cipher(m_macKey, derivation, false);
			byte[] cardCryptogram = mac(m_sessionEnc, concat(host, card), new byte[8]);
			for (int i = 0; i < 8; i++)
				if (cardCryptogram[i] != resp[20 + i]) {
					close();
					return false;
				}
			m_icv = new byte[8];
			m_level = 1; // EXTERNAL AUTHENTICATE itself is only MACed
			Apdu auth = new Apdu(CCapduConstants.SECURE_CLA, CCapduConstants.EXTERNAL_AUTHENTICATE, level, (byte) 0,
					mac(m_sessionEnc, concat(card, host), new byte[8]), 0);
			if (!auth.send(this, m_manager.getContainer().getCard()) || auth.getStatus() != (short) 0x9000) {
				close();
				return false;
			}
			m_level = level;
			return true;
		}

		/**
		 * Builds the secured form of an APDU: C-MAC over the clear command and, at level 3,
		 * the data encrypted under the session key.
		 *
		 * @return the APDU bytes, or null when the channel is not open
		 */
		byte[] constructSecureApdu(Apdu apdu)
		{
			if (!isOpen())
				return null;
			byte[] data = apdu.getData() != null ? apdu.getData() : new byte[0];
			byte[] header = { CCapduConstants.SECURE_CLA, apdu.getIns(), apdu.getP1(), apdu.getP2(), (byte) (data.length + 8) };
			m_icv = mac(m_sessionMac, concat(header, data), m_icv);
			if ((m_level & 2) != 0 && data.length > 0) {
				byte[] plain = new byte[data.length + 1];
				plain[0] = (byte) data.length;
				System.arraycopy(data, 0, plain, 1, data.length);
				data = cipher(m_sessionEnc, plain.length % 8 == 0 ? plain : pad(plain), true);
				header[4] = (byte) (data.length + 8);
			}
			return concat(concat(header, data), m_icv);
		}

		private static byte[] concat(byte[] a, byte[] b)
		{
			byte[] r = new byte[a.length + b.length];
			System.arraycopy(a, 0, r, 0, a.length);
			System.arraycopy(b, 0, r, a.length, b.length);
			return r;
		}

		/** ISO 9797-1 method 2 padding. */
		private static byte[] pad(byte[] data)
		{
			byte[] r = new byte[(data.length / 8 + 1) * 8];
			System.arraycopy(data, 0, r, 0, data.length);
			r[data.length] = (byte) 0x80;
			return r;
		}

		/** Triple DES CBC MAC of the padded data: the last cipher block. */
		private static byte[] mac(byte[] key, byte[] data, byte[] icv)
		{
			byte[] enc = cipher(key, pad(data), icv);
			byte[] r = new byte[8];
			System.arraycopy(enc, enc.length - 8, r, 0, 8);
			return r;
		}

		private static byte[] cipher(byte[] key, byte[] data, boolean cbc)
		{
			return cbc ? cipher(key, data, new byte[8]) : ecb(key, data);
		}

		private static byte[] ecb(byte[] key, byte[] data)
		{
			try {
				Cipher c = Cipher.getInstance("DESede/ECB/NoPadding");
				c.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(desede(key), "DESede"));
				return c.doFinal(data);
			} catch (GeneralSecurityException e) {
				throw new IllegalStateException(e);
			}
		}

		private static byte[] cipher(byte[] key, byte[] data, byte[] icv)
		{
			try {
				Cipher c = Cipher.getInstance("DESede/CBC/NoPadding");
				c.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(desede(key), "DESede"), new IvParameterSpec(icv));
				return c.doFinal(data);
			} catch (GeneralSecurityException e) {
				throw new IllegalStateException(e);
			}
		}

		/** A two-key triple DES key (K1 K2) as the three-key form K1 K2 K1. */
		private static byte[] desede(byte[] key)
		{
			if (key.length >= 24)
				return key;
			byte[] k = new byte[24];
			System.arraycopy(key, 0, k, 0, 16);
			System.arraycopy(key, 0, k, 16, 8);
			return k;
		}
	}
}
