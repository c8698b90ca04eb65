package com.drarinor.cryptoadmin.eus.server.tokenmanager;

import com.drarinor.cryptoadmin.eus.EusClientConnectionProperties;
import com.drarinor.cryptoadmin.eus.EusResult;
import com.drarinor.cryptoadmin.eus.server.EusServerException;
import com.drarinor.javacard.smartcardapplet.CCapduConstants;
import com.drarinor.jpcsc.PCSCException;
import com.drarinor.utilities.CCArrays;
import com.drarinor.utilities.CCProgram;
import com.drarinor.utilities.CCUmiBase;
import com.drarinor.utilities.CCUniqueMsgId;

/**
 * The OpenPlatform card manager of a smart card. It owns the secure channel the card's
 * applications share, reads the life cycle of the card and of the DrariNor token applet, and
 * deletes the applet.
 * <p>
 * Services for runTransaction: 0 prepares the card (the token applet must be selectable),
 * 1 reads the card and applet states, 8 deletes the token applet.
 */
public class OpenPlatformCardManager extends CardApplication
{
	/** The default OpenPlatform card manager AID. */
	public static final byte[] sm_defaultDrariNor_CardManager = { (byte) 0xA0, 0x00, 0x00, 0x00, 0x03, 0x00, 0x00 };
	/** The DrariNor security domain and token applet AIDs. */
	public static final byte[] sm_DrariNorSecurityDomainAid = { (byte) 0xA0, 0x00, 0x00, 0x01, 0x44, 0x53, 0x44, 0x01 };
	public static final byte[] sm_DrariNorAppletAid = { (byte) 0xA0, 0x00, 0x00, 0x01, 0x44, 0x54, 0x4B, 0x01 };

	/** Token applet states: absent, selectable, personalised. */
	static final int sm_appletAbsent = 0;
	static final int sm_appletSelectable = 10;
	static final int sm_appletPersonalized = 11;

	private static final CCUmiBase sm_umiBase = new CCUmiBase("015", "026");
	private static final String CCMSG_ID_UNKNOWN_METHOD = "001";
	private static final String CCMSG_ID_GET_STATUS = "002";
	private static final String CCMSG_ID_DELETE = "003";

	private final SecureChannel m_secureChannel;
	private int m_cardManagerStatus = -1;
	private int m_tokenAppletStatus = sm_appletAbsent;
	private boolean m_cardPrepared = false;

	public OpenPlatformCardManager(SmartCardContainerAccess container, EusClientConnectionProperties prop)
	{
		super(container, prop);
		byte[] aid = prop.getCardManagerAid();
		setAid(aid != null ? aid : sm_defaultDrariNor_CardManager);
		m_secureChannel = new SecureChannel(this, prop.getCardKeys());
		m_validObject = select(1);
	}

	SecureChannel getSecureChannel()
	{
		return m_secureChannel;
	}

	/**
	 * @return the card's life cycle: 0 OP_READY, 1 INITIALIZED, 2 SECURED, 3 locked, 4 terminated
	 */
	int getCardManagerStatus()
	{
		return m_cardManagerStatus;
	}

	int getDrariNorTokenAppletStatus()
	{
		return m_tokenAppletStatus;
	}

	void setAppStatus(int status)
	{
		m_tokenAppletStatus = status;
	}

	boolean isCardPrepared()
	{
		return m_cardPrepared;
	}

	void dispose()
	{
		super.dispose();
		m_secureChannel.close();
		m_cardPrepared = false;
	}

	public Object runTransaction(int service, byte securityLevel) throws EusServerException, PCSCException
	{
		try {
			if (!startTransaction(securityLevel) || !select(1))
				return Boolean.FALSE;
			switch (service) {
			case 0:
				readStatus();
				m_cardPrepared = m_tokenAppletStatus == sm_appletSelectable || m_tokenAppletStatus == sm_appletPersonalized;
				return new Boolean(m_cardPrepared);
			case 1:
				return new Boolean(readStatus());
			case 8:
				return new Boolean(deleteApplet());
			default:
				EusServerException e = new EusServerException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_UNKNOWN_METHOD),
						"Unknown transaction service requested - code: " + service, EusResult.EUS_INTERNAL_ERROR);
				e.log();
				throw e;
			}
		} finally {
			endTransaction();
		}
	}

	/**
	 * GET STATUS of the card and of the applications: the life cycle of the card manager and of
	 * the token applet.
	 */
	private boolean readStatus() throws PCSCException
	{
		byte[] card = getStatus((byte) 0x80);
		byte[] apps = getStatus((byte) 0x40);
		if (card == null || apps == null)
			return false;
		switch (card[card[0] + 1] & 0xff) {
		case 0x01: m_cardManagerStatus = 0; break;
		case 0x07: m_cardManagerStatus = 1; break;
		case 0x0F: m_cardManagerStatus = 2; break;
		case 0x7F: m_cardManagerStatus = 3; break;
		default: m_cardManagerStatus = 4;
		}
		m_tokenAppletStatus = sm_appletAbsent;
		// Entries: AID length, AID, life cycle, privileges
		for (int i = 0; i < apps.length; i += apps[i] + 3) {
			byte[] aid = new byte[apps[i]];
			System.arraycopy(apps, i + 1, aid, 0, aid.length);
			if (CCArrays.equals(aid, sm_DrariNorAppletAid)) {
				int lifeCycle = apps[i + 1 + aid.length] & 0xff;
				m_tokenAppletStatus = lifeCycle == 0x0F ? sm_appletPersonalized
						: (lifeCycle & 0x07) == 0x07 && (lifeCycle & 0x80) == 0 ? sm_appletSelectable : sm_appletAbsent;
			}
		}
		return true;
	}

	private byte[] getStatus(byte p1) throws PCSCException
	{
		Apdu apdu = new Apdu(CCapduConstants.SECURE_CLA, CCapduConstants.GET_STATUS, p1, (byte) 0,
				new byte[] { 0x4F, 0x00 }, 0xFF);
		if (!apdu.send(getSecureChannel(), getContainer().getCard()) || apdu.getStatus() != (short) 0x9000) {
			apdu.logApduError(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_GET_STATUS));
			return null;
		}
		return apdu.getResponseData();
	}

	private boolean deleteApplet() throws PCSCException
	{
		byte[] data = new byte[sm_DrariNorAppletAid.length + 2];
		data[0] = 0x4F;
		data[1] = (byte) sm_DrariNorAppletAid.length;
		System.arraycopy(sm_DrariNorAppletAid, 0, data, 2, sm_DrariNorAppletAid.length);
		Apdu apdu = new Apdu(CCapduConstants.SECURE_CLA, CCapduConstants.DELETE, (byte) 0, (byte) 0, data, 1);
		if (!apdu.send(getSecureChannel(), getContainer().getCard()) || apdu.getStatus() != (short) 0x9000) {
			apdu.logApduError(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_DELETE));
			return false;
		}
		m_tokenAppletStatus = sm_appletAbsent;
		m_cardPrepared = false;
		CCProgram.getTraceLog().debug(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_DELETE), CCProgram.getThreadReport() + "Token applet deleted");
		return true;
	}
}
