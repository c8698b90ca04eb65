/*
 * Reads one token's properties from a smart-card applet over its secure channel and turns them
 * into a TokenInfo. The loadToken or loadProperties call comes first: it sends command APDUs,
 * follows the 0x6306 continuation status, and keeps every response payload in order in m_apdus.
 * parseProperties then walks those payloads as records of tag, offset, length and value through
 * getNextTag and parseProperty, which collect the values in instance fields. The collected values
 * are merged with TokenInfo defaults, and when a PIN was supplied the stored key and challenge are
 * decrypted with a DES key derived from it. Each failure is logged and thrown as an
 * EusServerException carrying its own message ID.
 */
package com.drarinor.cryptoadmin.eus.server.tokenmanager;

import com.drarinor.cryptoadmin.eus.EusResult;
import com.drarinor.cryptoadmin.eus.server.EusServerException;
import com.drarinor.cryptoadmin.token.CCInvalidSerialNumberException;
import com.drarinor.cryptoadmin.token.Challenge;
import com.drarinor.cryptoadmin.token.TokenInfo;
import com.drarinor.cryptoadmin.token.TokenOptions;
import com.drarinor.cryptoadmin.token.TokenPin;
import com.drarinor.javacard.smartcardapplet.CCapduConstants;
import com.drarinor.jpcsc.Card;
import com.drarinor.jpcsc.PCSCException;
import com.drarinor.utilities.CCBytes;
import com.drarinor.utilities.CCCryptoServiceSymmetric;
import com.drarinor.utilities.CCCryptographicException;
import com.drarinor.utilities.CCDate;
import com.drarinor.utilities.CCUniqueMsgId;

import java.util.ArrayList;
import java.util.Date;

public class Cyberflex32KPropertyLoader {

	/**
	 * Applet the token lives in; it supplies the version numbers, the token index lookup, the
	 * secure channel and the translation of status words.
	 */
	Applet m_app;

	/**
	 * Key bytes assembled from tag 4 and 5 fragments; it starts empty and grows as fragments
	 * arrive at higher offsets.
	 */
	CCBytes m_key;

	int m_keyLen;

	TokenPin m_pin;

	Challenge m_challenge;

	/**
	 * Eight-byte big-endian serial number from tag 6, passed to both TokenOptions and TokenInfo.
	 */
	long m_serialNumber;

    /**
     * Response payloads of the last load, kept in the order received; parseProperties reads them
     * as one stream of records.
     */
    ArrayList m_apdus;

	StringBuffer m_tokenName;

	StringBuffer m_organizationName;

	StringBuffer m_tokenDisplayName;

	short m_tokenVersion;
    
    /**
     * Response payload currently being parsed, taken from m_apdus at m_arrayIndex.
     */
    CCBytes m_buffer;

	/**
	 * Parse cursor: which response in m_apdus is current.
	 */
	int m_arrayIndex;

	/**
	 * Parse cursor: byte offset of the next record inside m_buffer.
	 */
	int m_bufferIndex;
    
    /**
     * Raw eight-byte token options from tag 7; TokenOptions is built from these bytes.
     */
    byte[] m_tokenOptions;
    
    boolean m_changePinAtNextUse;
    
    /**
     * Next PIN change time read from tag 17, used as milliseconds for java.util.Date;
     * parseProperties resets it to the TokenInfo default first.
     */
    long m_nextPinChange;
    
    short m_pinPeriod;
    
    private Card m_card;

	/**
	 * Credential count from tag 16, set on the TokenInfo after it is built.
	 */
	int m_credentialCount;

	boolean m_isMk2Algorithm;
    
    short m_appletVersion;
    
    private boolean m_supportsPeriodicPinChange;
    /**
     * Tag numbers sent after the token index in a full load, chosen in the constructor from the
     * applet version.
     */
    private byte[] m_allTokenFields;

	private final static String CCMSG_ID_BAD_SIG = "001";
	private final static String CCMSG_ID_BAD_VERSION_LEN = "002";
	private final static String CCMSG_ID_BAD_VERSION = "003";
	private final static String CCMSG_ID_BAD_TAG = "004";
	private final static String CCMSG_ID_BAD_KEY_TYPE_LENGTH = "005";
	private final static String CCMSG_ID_BAD_KEY_TYPE = "006";
	private final static String CCMSG_ID_BAD_PIN_ATTEMPTS_LENGTH = "007";
	private final static String CCMSG_ID_BAD_QUICKLOG_LENGTH = "008";
	private final static String CCMSG_ID_BAD_NUMERIC_PIN_LENGTH = "009";
	private final static String CCMSG_ID_BAD_MIN_PIN_SIZE_LENGTH = "010";
	private final static String CCMSG_ID_BAD_PIN_TYPE_LENGTH = "011";
	private final static String CCMSG_ID_UNABLE_SELECT_APPLET = "012";
	private final static String CCMSG_ID_NO_SECURE_CHANNEL = "013";
	private final static String CCMSG_ID_BAD_PROP_LOAD = "014";
	private final static String CCMSG_ID_UNABLE_SELECT_TOKEN_BY_NAME = "015";
	private final static String CCMSG_ID_BAD_DECRYPT = "016";
	private final static String CCMSG_ID_BAD_SN_LENGTH = "017";
	private final static String CCMSG_ID_BAD_CHALLENGE_LENGTH = "018";
	private final static String CCMSG_ID_BAD_PROPERTY_LOAD = "019";
	private final static String CCMSG_ID_BAD_SERIAL_NUMBER = "020";
	private final static String CCMSG_ID_BAD_TOKEN_OPTIONS_LENGTH = "021";
	private final static String CCMSG_ID_BAD_KEY_DECRYPT = "022";
	private final static String CCMSG_ID_UNABLE_SELECT_TOKEN_BY_INDEX = "023";
    private final static String CCMSG_ID_BAD_PIN_CHANGE_LENGTH = "024";
    private final static String CCMSG_ID_BAD_ALGORITHM_LENGTH = "025";
    private final static String CCMSG_ID_BAD_CREDENTIAL_COUNT_LENGTH = "026";
    
    
	/**
	 * Each message ID shares the same first two components and differs only in its third code,
	 * which identifies the failing check in logs.
	 */
	private final static CCUniqueMsgId badSig = new CCUniqueMsgId("015", CCMSG_ID_BAD_SN_LENGTH, CCMSG_ID_BAD_SIG);
	private final static CCUniqueMsgId badVersionLength = new CCUniqueMsgId("015", CCMSG_ID_BAD_SN_LENGTH, CCMSG_ID_BAD_VERSION_LEN);
	private final static CCUniqueMsgId badVersion =
		new CCUniqueMsgId("015", CCMSG_ID_BAD_SN_LENGTH, CCMSG_ID_BAD_VERSION);
	private final static CCUniqueMsgId badTag = new CCUniqueMsgId("015", CCMSG_ID_BAD_SN_LENGTH, CCMSG_ID_BAD_TAG);
	private final static CCUniqueMsgId badKeyTypeLength =
		new CCUniqueMsgId("015", CCMSG_ID_BAD_SN_LENGTH, CCMSG_ID_BAD_KEY_TYPE_LENGTH);
	private final static CCUniqueMsgId badKeyType = new CCUniqueMsgId("015", CCMSG_ID_BAD_SN_LENGTH, CCMSG_ID_BAD_KEY_TYPE);
	private final static CCUniqueMsgId badPinAttemptsLength =
		new CCUniqueMsgId("015", CCMSG_ID_BAD_SN_LENGTH, CCMSG_ID_BAD_PIN_ATTEMPTS_LENGTH);
	private final static CCUniqueMsgId badQuicklogLength =
		new CCUniqueMsgId("015", CCMSG_ID_BAD_SN_LENGTH, CCMSG_ID_BAD_QUICKLOG_LENGTH);
	private final static CCUniqueMsgId badNumericPinLength =
		new CCUniqueMsgId("015", CCMSG_ID_BAD_SN_LENGTH, CCMSG_ID_BAD_NUMERIC_PIN_LENGTH);
	private final static CCUniqueMsgId badMinPinSizeLength =
		new CCUniqueMsgId("015", CCMSG_ID_BAD_SN_LENGTH, CCMSG_ID_BAD_MIN_PIN_SIZE_LENGTH);
	private final static CCUniqueMsgId badPinTypeLength =
		new CCUniqueMsgId("015", CCMSG_ID_BAD_SN_LENGTH, CCMSG_ID_BAD_PIN_TYPE_LENGTH);
	private final static CCUniqueMsgId sm_unableSelectApplet =
		new CCUniqueMsgId("015", CCMSG_ID_BAD_SN_LENGTH, CCMSG_ID_UNABLE_SELECT_APPLET);
	private final static CCUniqueMsgId sm_noSecureCh =
		new CCUniqueMsgId("015", CCMSG_ID_BAD_SN_LENGTH, CCMSG_ID_NO_SECURE_CHANNEL);
	private final static CCUniqueMsgId sm_badPropLoad = new CCUniqueMsgId("015", CCMSG_ID_BAD_SN_LENGTH, CCMSG_ID_BAD_PROP_LOAD);
	private final static CCUniqueMsgId sm_unableSelectByName =
		new CCUniqueMsgId("015", CCMSG_ID_BAD_SN_LENGTH, CCMSG_ID_UNABLE_SELECT_TOKEN_BY_NAME);
	private final static CCUniqueMsgId sm_badDecrypt = new CCUniqueMsgId("015", CCMSG_ID_BAD_SN_LENGTH, CCMSG_ID_BAD_DECRYPT);
	private final static CCUniqueMsgId badSerialNumLength =
		new CCUniqueMsgId("015", CCMSG_ID_BAD_SN_LENGTH, CCMSG_ID_BAD_SN_LENGTH);
	private final static CCUniqueMsgId sm_badChallengeLength =
		new CCUniqueMsgId("015", CCMSG_ID_BAD_SN_LENGTH, CCMSG_ID_BAD_CHALLENGE_LENGTH);
	private final static CCUniqueMsgId sm_badPropertyLoad =
		new CCUniqueMsgId("015", CCMSG_ID_BAD_SN_LENGTH, CCMSG_ID_BAD_PROPERTY_LOAD);
	private final static CCUniqueMsgId sm_badSerialNo = new CCUniqueMsgId("015", CCMSG_ID_BAD_SN_LENGTH, CCMSG_ID_BAD_SERIAL_NUMBER);
	private final static CCUniqueMsgId sm_badTokenOptionsLen =
		new CCUniqueMsgId("015", CCMSG_ID_BAD_SN_LENGTH, CCMSG_ID_BAD_TOKEN_OPTIONS_LENGTH);
	private final static CCUniqueMsgId sm_badKeyDecrypt = new CCUniqueMsgId("015", CCMSG_ID_BAD_SN_LENGTH, CCMSG_ID_BAD_KEY_DECRYPT);
	private final static CCUniqueMsgId sm_unableSelectByIndex =
		new CCUniqueMsgId("015", CCMSG_ID_BAD_SN_LENGTH, CCMSG_ID_UNABLE_SELECT_TOKEN_BY_INDEX);
	private final static CCUniqueMsgId sm_badKeyTypeLen = new CCUniqueMsgId("015", CCMSG_ID_BAD_SN_LENGTH, CCMSG_ID_BAD_KEY_TYPE_LENGTH);
    private final static CCUniqueMsgId sm_badPinChangeLen = new CCUniqueMsgId("015", CCMSG_ID_BAD_SN_LENGTH, CCMSG_ID_BAD_PIN_CHANGE_LENGTH);
    private final static CCUniqueMsgId sm_badAlgorithmLen = new CCUniqueMsgId("015", CCMSG_ID_BAD_SN_LENGTH, CCMSG_ID_BAD_ALGORITHM_LENGTH);
    private final static CCUniqueMsgId sm_badCredentialCountLen = new CCUniqueMsgId("015", CCMSG_ID_BAD_SN_LENGTH, CCMSG_ID_BAD_CREDENTIAL_COUNT_LENGTH);
    
    
	/** 
	 * Creates a new instance of Cyberflex32KPropertyLoader 
	 */
	Cyberflex32KPropertyLoader(Applet app, TokenPin pin, Card card) {
		m_app = app;
		m_key = new CCBytes(0);
		m_pin = pin;
        m_apdus = new ArrayList();
        m_card = card;
        // The major version is narrowed to a byte before the comparison, so only its low eight
        // bits count.
        byte major = (byte) m_app.m_majorVersion;
        // Applets newer than 3.0 also hold the next PIN change date and PIN period
        if (major < 3 || (major == 3 && m_app.m_minorVersion <= 0)) {
            // Example: applet 2.5 or 3.0 takes this branch and requests 11 tags, while 3.1
            // requests 13 because tags 17 and 18 are added.
            byte[] tokenFields = {
                1, 2, 4, 6, 7, 11, 12, 13, 14, 16, 19
            };
            m_allTokenFields = tokenFields;
        }
        else {
            byte[] tokenFields = {
                1, 2, 4, 6, 7, 11, 12, 13, 14, 16, 17, 18, 19
            };
            m_allTokenFields = tokenFields;
        }
	}
	
	/**
	 * Loads the token properties.
	 */
	void loadToken(String tokenName) throws EusServerException, PCSCException {
		// Full load: sends the requested tag list and then runs the extra second request phase.
		load(tokenName, true);
	}
	
	/**
	 * Property-only load: sends just the token index, with no tag list and no second phase.
	 */
	void loadProperties(String tokenName) throws EusServerException, PCSCException {
		load(tokenName, false);
	}

	private void load(String tokenName, boolean loadAllProperties) throws EusServerException, PCSCException {
		// Responses from an earlier load are dropped so that parseProperties sees only this load's
		// data.
		m_apdus.clear();
		byte []req = null;
		short sw;
        Apdu apdu;
        int ins = 52;
		
        if (loadAllProperties) {
            // Request layout is the token index byte followed by the tag numbers; for an applet up
            // to 3.0 that gives 1 + 11 = 12 bytes.
            req = new byte[1+m_allTokenFields.length];
            req[0] = m_app.getTokenIndex(tokenName);
            System.arraycopy(m_allTokenFields, 0, req, 1, m_allTokenFields.length);
            ins = 52;
        }
        else {
            req = new byte[1];
            req[0] = m_app.getTokenIndex(tokenName);
            ins = 52;
        }
        while (true) {
            // Class byte 0x84 with P1 and P2 zero and up to 254 response bytes; the same request
            // data is resent on every continuation.
            apdu = new Apdu((byte)0x84, (byte)ins, (byte)0, (byte)0, req, 254);
            // Only 0x9000 (done) and 0x6306 (more data) count as success; the casts matter because
            // 0x9000 does not fit a positive short.
            if (!apdu.send(m_app.getSecureChannel(), m_card) || (apdu.getStatus() != (short)0x9000 && apdu.getStatus() != (short)0x6306)) {
                apdu.logApduError(sm_badPropLoad, "Failure loading properties from card");
                throw new EusServerException(sm_badPropLoad, "Failure loading properties from token",
                    m_app.translateStatusCode(apdu.getStatus()));
            }
            sw = apdu.getStatus();
            // Every successful payload is kept, including the last one that ends the loop.
            m_apdus.add(new com.drarinor.utilities.CCBytes(apdu.getResponseData()));
            // Any status other than 0x6306 must be 0x9000 here, so the first phase is complete.
            if (sw != 0x6306) {
                break;
            }
            // Continuation instruction: 58 for a full load and 54 for a property-only load.
            ins = (loadAllProperties) ? 58 : 54;
        }
        
		// Get extra properties if necessary
		if (loadAllProperties) {
            // Second phase opens with instruction 56 and no request data, then continues with 54
            // for as long as the card answers 0x6306.
            ins = 56;
            do {
                apdu = new Apdu((byte)0x84, (byte)ins, (byte)0, (byte)0, null, 254);
                // Here a failure is reported as a corrupt container rather than through the
                // translated status word used in the first phase.
                if (!apdu.send(m_app.getSecureChannel(), m_card) || (apdu.getStatus() != (short)0x9000 && apdu.getStatus() != (short)0x6306)) {
                    apdu.logApduError(sm_badPropLoad, "Failure loading properties from card");
                    throw new EusServerException(sm_badPropLoad, "Failure loading properties from token",
                        EusResult.EUS_CORRUPT_CONTAINER);
                }
                sw = apdu.getStatus();
                m_apdus.add(new com.drarinor.utilities.CCBytes(apdu.getResponseData()));
                ins = 54;
            }
            while (sw == 0x6306);
		}
	}

	/**
	 * Parse the token properties.
	 */
	TokenInfo parseProperties() throws EusServerException {
        TokenOptions to;
        Challenge cha;
        int usageFlags;
        

        // Initialize the parameters used to parse the property fields and
        // to hold the data from parsing the fields.
		m_arrayIndex = 0;
		// Both cursors restart at the first response; getNextTag loads m_buffer for index 0 before
		// any record is read.
		m_bufferIndex = 0;
		m_tokenName = new StringBuffer(256);
		m_organizationName = new StringBuffer(256);
		m_tokenDisplayName = new StringBuffer(31);
        // Defaults apply whenever the card sends no tag 17 or 18, which is the case for applets
        // whose tag list omits them.
        m_nextPinChange = TokenInfo.defaultPINChangeDate().getDate().getTime();
        m_pinPeriod = TokenInfo.defaultPINPeriod();

        // Parse the fields as they appear in the responses.
		while (getNextTag()) {
			parseProperty();
		}
		
		// Put it to our container class now and return that
		try {
			// Builds the options from the raw tag 7 bytes and the serial number; an invalid serial
			// number raises CCInvalidSerialNumberException, which is handled below.
			to = new TokenOptions(m_tokenOptions, m_serialNumber);
            CCCryptoServiceSymmetric crypto = null;
            byte[] dataKey = null;
            // The DES key is derived from the PIN padded to the hardware maximum length; with no
            // PIN the stored key is not decrypted and dataKey stays null.
            if (m_pin != null) {
                crypto = new CCCryptoServiceSymmetric("DES/ECB",
                    m_pin.mungePin(TokenPin.getHwMaxPinLength(), true));
            }

            // If the pin has been set we need to convert the encrypted key
            // stored into a dataKey suitable to set in the token info
            if (crypto != null) {
                // The key read from the card is decrypted with the PIN-derived key and then
                // re-encrypted for TokenInfo, tied to the token name and vendor string.
                dataKey = crypto.decryptByteArray(m_key, 0, m_key.getLength()).getBytes();
                dataKey = TokenInfo.encryptData(m_tokenName.toString(), "ExampleVendor", dataKey);
            }
            // A challenge is read only when tag 11 was present; otherwise the TokenInfo default is
            // used.
            cha = (m_challenge != null) ? m_challenge : new Challenge(TokenInfo.defaultChallenge());
            usageFlags = TokenInfo.defaultUsageFlags();
			// Fields without a card value come from TokenInfo defaults, and the
			// change-PIN-at-next-use flag ORs value 2 into the default operational flags.
			TokenInfo toi = new TokenInfo(m_tokenName.toString(), m_organizationName.toString(), "ExampleVendor",m_tokenDisplayName.toString(), 
                                          m_serialNumber, to, dataKey, cha,
                                          TokenInfo.defaultSourceSrvr(),
                                          TokenInfo.defaultAuxParameter(),
                                          TokenInfo.defaultPropertiesFlags(),
                                          usageFlags,
                                          TokenInfo.defaultOperationalFlags() | (m_changePinAtNextUse ? 2 : 0),
                                          new CCDate(new Date(m_nextPinChange)), m_pinPeriod,
                                          TokenInfo.defaultCredentials());
            toi.setCredentialCount(m_credentialCount);
			return toi;
		} catch (CCInvalidSerialNumberException e) {
			// A serial number rejected by TokenOptions or TokenInfo is reported as a corrupt
			// token.
			EusServerException sse  = new EusServerException(sm_badSerialNo, "Bad token serial number", EusResult.EUS_CORRUPT_TOKEN, e);
			sse.log();
			throw sse;
		} catch (CCCryptographicException e) {
			// A key decryption failure is reported as an invalid PIN, because the decryption key
			// is derived from that PIN.
			EusServerException sse = new EusServerException(sm_badKeyDecrypt, "Unable to decrypt key", EusResult.EUS_INVALID_TOKEN_PIN, e);
			sse.log();
			throw sse;
		}
	}
	
	/**
	 * Moves the cursor to the next record and returns false once every response has been consumed.
	 * Example: with two responses of 20 and 9 bytes, after the 20-byte one is used up m_arrayIndex
	 * becomes 1 and the 9-byte payload becomes m_buffer.
	 */
	private boolean getNextTag() {
		if (m_apdus == null) {
			return false;
		}

		// A cursor at or past the end of the current payload rolls over to the start of the next
		// response.
		if (m_buffer != null && m_bufferIndex >= m_buffer.getLength()) {
			m_arrayIndex++;
			m_bufferIndex = 0;
		}

		// At offset zero the buffer is (re)loaded, which also covers the very first call when
		// m_buffer may still be null or hold an older payload.
		if (m_bufferIndex == 0) {
			if (m_arrayIndex >= m_apdus.size()) {
				return false;
			}
			m_buffer = (com.drarinor.utilities.CCBytes)m_apdus.get(m_arrayIndex);
		}

		return true;
	}
	
	/**
	 * Decodes one record and moves m_bufferIndex past it. Header: tag byte at TAG_OFFSET, a
	 * big-endian 16-bit offset in bytes 1 and 2, a length in byte 3, and the value starting at
	 * byte 4. For strings and key data the offset says where the fragment goes in the assembled
	 * value; fixed-size tags check their exact length.
	 */
	private void parseProperty() throws EusServerException {
        // Example: header bytes 0x02 0x00 0x10 0x05 give offset 16 and length 5, and the record
        // spans 9 bytes.
        short index = (short) ((short) (m_buffer.getByte(m_bufferIndex+1) << 8)
            | (0x00ff & (short)m_buffer.getByte(m_bufferIndex+1+1)));
        // The length byte is widened with sign extension, so it is only meaningful as a
        // non-negative value up to 127.
        short length = m_buffer.getByte(m_bufferIndex+3);
        int totalLength = length + 4;
        byte type = m_buffer.getByte(m_bufferIndex+CCapduConstants.TAG_OFFSET);
		long temp;
		int t;
        byte[] bytes;
        String myString;

		try {
			switch(type) {
			case 2:
			case 3:
				// StringBuffer.insert throws when the offset exceeds the text already collected,
				// so a fragment must start within or at the end of what earlier records supplied;
				// that exception ends up as sm_badPropertyLoad.
				m_tokenName.insert(index, new String(m_buffer.getBytes(), m_bufferIndex+4, length));
				m_bufferIndex += totalLength;
				break;
			case 14:
				// Tags 14 and 15 both feed the organization name, using the same offset rules as
				// the token name.
				m_organizationName.insert(index, new String(m_buffer.getBytes(), m_bufferIndex+4, length));
				m_bufferIndex += totalLength;
				break;
			case 15:
				m_organizationName.insert(index, new String(m_buffer.getBytes(), m_bufferIndex+4, length));
				m_bufferIndex += totalLength;
				break;
			case 19:
				bytes = m_buffer.getBytes();
				myString = new String(bytes, m_bufferIndex+4, length);
				m_tokenDisplayName.insert(index, myString);
				m_bufferIndex += totalLength;
				break;
			case 4:
			case 5:
				// The key grows only when a fragment starts at or after its current end. Example:
				// an empty key plus a fragment at offset 0 with length 16 gives 16 bytes, and a
				// later fragment at offset 16 with length 8 grows it to 24.
				if (index >= m_key.getLength()) {
					CCBytes a = new CCBytes(index+length);
					a.copy(m_key, 0, 0, m_key.getLength());
					m_key = a;
				}

				m_key.copy(m_buffer, m_bufferIndex+4, index, length);
				m_bufferIndex += totalLength;
				break;
			case 1:
				if (length != 2) {
					EusServerException sse = new EusServerException(badVersionLength, "Bad TLV length for version", EusResult.EUS_CORRUPT_TOKEN);
					sse.log();
					throw sse;
				}
				else {
					// Version is a big-endian 16-bit value; the low byte is masked so that its
					// sign bit does not spread into the high byte.
					m_tokenVersion = (short) ((short) (m_buffer.getByte(m_bufferIndex+4) << 8)
                        | (0x00ff & (short)m_buffer.getByte(m_bufferIndex+4+1)));
					m_bufferIndex += totalLength;
				}
				break;
			case 6:
				if (length != 8) {
					EusServerException sse = new EusServerException(badSerialNumLength, "Bad TLV length for serial number", EusResult.EUS_CORRUPT_TOKEN);
					sse.log();
					throw sse;
				}
				m_serialNumber = 0;
				// The offset variable is reused as the shift count, 56 down to 0, to build the
				// serial number big-endian. Example: value bytes 00 00 00 00 00 00 01 02 give 258.
				for (t=0, index=56; t < 8; t++,index-=8) {
					m_serialNumber |= (long)(m_buffer.getByte(m_bufferIndex+t+4) & 0xff) << index;
				}
				m_bufferIndex += totalLength;
				break;
			case 7:
				if (length != 8) {
					EusServerException sse = new EusServerException(sm_badTokenOptionsLen, "Bad TLV length for token options", EusResult.EUS_CORRUPT_TOKEN);
					sse.log();
					throw sse;
				}
				// Options are copied out, not referenced, so later reuse of the response buffer
				// does not change them.
				m_tokenOptions = new byte[length];
				System.arraycopy(m_buffer.getBytes(), m_bufferIndex+4, m_tokenOptions, 0, length);
				m_bufferIndex += totalLength;
				break;
			case 8:
				if (length != 2) {
					EusServerException sse = new EusServerException(sm_badKeyTypeLen, "Bad TLV length for key type", EusResult.EUS_CORRUPT_TOKEN);
					sse.log();
					throw sse;
				}
				// The key type length is checked but its value is skipped.
				m_bufferIndex += totalLength;
				break;
			case 11:
				if (length != 8) {
					EusServerException sse = new EusServerException(sm_badChallengeLength, "Bad TLV length for challenge", EusResult.EUS_CORRUPT_TOKEN);
					sse.log();
					throw sse;
				}
				// The challenge is read as eight raw bytes; with a PIN it is decrypted in place
				// using the same PIN-derived DES key as the stored key.
				m_challenge = new Challenge();
                m_challenge.copy(m_buffer, m_bufferIndex+4, length);
                try {
                    if (m_pin != null) {
                        CCCryptoServiceSymmetric crypto = new CCCryptoServiceSymmetric("DES/ECB",
                            m_pin.mungePin(TokenPin.getHwMaxPinLength(), true));
                        
                        CCBytes temp2;
                        temp2 = crypto.decryptByteArray(new CCBytes(m_challenge.toRaw()));
                        // Only the first eight decrypted bytes are copied back, so the challenge
                        // keeps its eight-byte size.
                        m_challenge.copy(temp2, 0, 8);
                    }

				}
				catch (CCCryptographicException ce) {
					EusServerException sse = new EusServerException(sm_badDecrypt,
                        "Unable to decrypt challenge", EusResult.EUS_INVALID_TOKEN_PIN, ce);
					sse.log();
					throw sse;
				}
  				m_bufferIndex += totalLength;
				break;
            case 12:
				if (length != 1) {
					EusServerException sse = new EusServerException(sm_badPinChangeLen, "Bad TLV length for pin change at next use option", EusResult.EUS_CORRUPT_TOKEN);
					sse.log();
					throw sse;
				}
                // Any non-zero byte means the PIN must be changed at next use.
                m_changePinAtNextUse = (m_buffer.getByte(m_bufferIndex+4) != 0);
  				m_bufferIndex += totalLength;
                break;
            case 13:
				if (length != 1) {
					EusServerException sse = new EusServerException(sm_badAlgorithmLen, "Bad TLV length for algorithm option", EusResult.EUS_CORRUPT_TOKEN);
					sse.log();
					throw sse;
				}
                m_isMk2Algorithm = (m_buffer.getByte(m_bufferIndex+4) != 0);
  				m_bufferIndex += totalLength;
                break;
            case 16:
				if (length != 1) {
					EusServerException sse = new EusServerException(sm_badCredentialCountLen, "Bad credential count length", EusResult.EUS_CORRUPT_TOKEN);
					sse.log();
					throw sse;
				}
                m_credentialCount = 0;
                // The byte is sign-extended, so this reads counts up to 127 as given.
                m_credentialCount = m_buffer.getByte(m_bufferIndex+4);
  				m_bufferIndex += totalLength;
                break;
            case 17:
				if (length != 8) {
					EusServerException sse = new EusServerException(badSerialNumLength, "Bad TLV length for next PIN change date", EusResult.EUS_CORRUPT_TOKEN);
					sse.log();
					throw sse;
				}
				// Built big-endian like the serial number; this replaces the default set at the
				// start of parseProperties.
				m_nextPinChange = 0L;
				for (t=0, index=56; t < 8; t++,index-=8) {
					temp = ((long)(m_buffer.getByte(m_bufferIndex+t+4) & 0xff)) << index;
					m_nextPinChange |= temp;
				}
				m_bufferIndex += totalLength;
                break;
			case 18:
				if (length != 2) {
					EusServerException sse = new EusServerException(sm_badCredentialCountLen, "Bad PIN period length", EusResult.EUS_CORRUPT_TOKEN);
					sse.log();
					throw sse;
				}
                // PIN period is a big-endian 16-bit value, decoded the same way as the version.
                m_pinPeriod = (short) ((short) (m_buffer.getByte(m_bufferIndex+4) << 8)
                    | (0x00ff & (short)m_buffer.getByte(m_bufferIndex+4+1)));
  				m_bufferIndex += totalLength;
                break;
			default:
				// Any tag without a case stops the parse, because its length cannot be trusted to
				// skip it.
				EusServerException sse = new EusServerException(badTag, "Invalid TLV tag", EusResult.EUS_CORRUPT_TOKEN);
				sse.log();
				throw sse;
			}
        }
        catch (EusServerException ese) { // rethrow this one
            // Checks that already built a specific exception pass it on unchanged, so the
            // Throwable handler below does not rewrap it.
            throw ese;
        }
        catch (Throwable e) {
            // Anything else, such as a read past the end of the payload or a bad string offset, is
            // wrapped with the tag number to help locate the record.
            EusServerException sse = new EusServerException(sm_badPropertyLoad, "Error loading properties from card Type is: "+type,
                EusResult.EUS_CORRUPT_TOKEN, e);
            sse.log();
            throw sse;
        }
	}
	
	/**
	 * Generates a string
	 **/
	private void generateString(int type) {
        short index;
        // Decodes the current record's value as a string, using the same offset and length layout
        // as parseProperty, and inserts it into the token name only for tag 2; every other tag is
        // ignored and the cursor is left where it was.
        String s = new String(m_buffer.getBytes(), m_bufferIndex+4, m_buffer.getByte(m_bufferIndex+3));

        index = (short) ((short) (m_buffer.getByte(m_bufferIndex+1) << 8)
                        | (0x00ff & (short)m_buffer.getByte(m_bufferIndex+1+1)));
		switch(type)
		{
		case 2:
			m_tokenName.insert(index, s);
			break;
		}
	}
  
}
