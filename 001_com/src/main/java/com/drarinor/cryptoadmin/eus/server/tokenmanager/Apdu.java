package com.drarinor.cryptoadmin.eus.server.tokenmanager;

import com.drarinor.javacard.smartcardapplet.CCapduConstants;
import com.drarinor.jpcsc.Card;
import com.drarinor.jpcsc.PCSC;
import com.drarinor.jpcsc.PCSCException;
import com.drarinor.utilities.CCBytes;
import com.drarinor.utilities.CCProgram;
import com.drarinor.utilities.CCUmiBase;
import com.drarinor.utilities.CCUniqueMsgId;

/**
 * Holds one command APDU and, once send() has run, the response bytes and status word from its
 * last transmission.
 */
public class Apdu {
    private byte m_cla;
    private byte m_ins;
    private byte m_p1;
    private byte m_p2;
    private byte[] m_outData;

    private byte[] m_apduBuffer;
    private int m_responseLen;
    private byte[] m_responseBuffer;

    private short m_status;
    private int m_returnLen;

    private final static int sm_statusLen = 2;
    private final static int sm_retryLimit = 5; // number of retry transmissions for a failed APDU exchange

    private final static String CCMSG_ID_TRANSMISSION_ERROR = "001"; // 001 : Smart card transmission error
    private final static String CCMSG_ID_APDU_LOG = "002"; // 002 : <m_apduString>
    private final static String CCMSG_ID_RETRY_OPERATION = "003"; // 003 : Retry operation after smart card reconnection
    private final static String CCMSG_ID_RETRY_OPERATION2 = "004"; // 004 : Retry attempt<n> after smart card reconnection
    private final static String CCMSG_ID_SMART_CARD_REMOVED = "005"; // 005 : Smart card removed during GET RESPONSE
    private final static String CCMSG_ID_CARD_REMOVED2 = "006"; // 006 : Smart card removed during APDU exchange with expected return of <m_responseLen> bytes for attempt<n>
    private final static String CCMSG_ID_SMART_CARD_REMOVED3 = "007"; // 007 : Smart card removed during APDU exchange with expected return of <m_responseLen> bytes for attempt<n>
    private final static String CCMSG_ID_NO_SECURE_CH = "008"; // 008 : Unable to construct secure APDU for transmission
    private final static String CCMSG_ID_NO_BUFFER1 = "009"; // 009 : Couldn't allocate transmission buffer for expected return of <m_responseLen> bytes
    private final static String CCMSG_ID_NO_BUFFER2 = "010"; // 010 : Couldn't allocate response buffer for expected return of <m_responseLen> bytes
    private final static String CCMSG_ID_NO_CARD_OBJECT = "011"; // 011 : Attempt to send APDU on smart card when not connected: <m_apduString>
    private final static String CCMSG_ID_RETRY_LIMIT = "012"; // 012 : Expended <l> retries: <m_apduString>

    private final static CCUmiBase sm_umiBase = new CCUmiBase("015", "022");

    /**
     * Creates a new Apdu object for targeted transmission to the connected smart card.
     *
     * @param cla The CLA byte of the APDU.
     * @param ins The instruction code of the APDU.
     * @param p1 The optional first instruction argument of the APDU.
     * @param p2 The optional second instruction argument of the APDU.
     * @param outData Input data for the smart card with this APDU.
     * @param responseLen The number of bytes expected from the card in response to this APDU, or 0.
     */
    Apdu(byte cla, byte ins, byte p1, byte p2, byte[] outData, int responseLen) {
        m_cla = cla;
        m_ins = ins;
        m_p1 = p1;
        m_p2 = p2;
        m_outData = outData;
        m_responseLen = responseLen;
        m_status = 0x6399; // initialized to a value no instruction should return
    }

    /**
     * Returns the CLA byte of the APDU.
     *
     * @return The CLA byte.
     */
    byte getCla() {
        return m_cla;
    }

    /**
     * Returns the instruction code of the APDU.
     *
     * @return The instruction code.
     */
    byte getIns() {
        return m_ins;
    }

    /**
     * Returns the first parameter (P1 argument byte) of the APDU.
     *
     * @return The first parameter.
     */
    byte getP1() {
        return m_p1;
    }

    /**
     * Returns the second parameter (P2 argument byte) of the APDU.
     *
     * @return The second parameter.
     */
    byte getP2() {
        return m_p2;
    }

    /**
     * Returns a copy of the response data array from the card, excluding the status word at the end of the array.
     *
     * @return A copy of the response data array.
     */
    byte[] getResponseData() {
        byte[] result = new byte[m_returnLen];
        System.arraycopy(m_responseBuffer, 0, result, 0, m_returnLen);
        return result;
    }

    /**
     * Returns the length of the data portion of the response returned from the card, not counting any masked or
     * modified status value, and not counting the status word. If no response was returned, 0 is returned.
     *
     * @return The length of the response from the card, or 0.
     */
    int getResponseLen() {
        return m_returnLen;
    }

    /**
     * Returns the input data associated with this APDU, or null.
     *
     * @return The input data associated with this APDU, or null.
     */
    byte[] getData() {
        return m_outData;
    }

    /**
     * Returns the status word returned from the card during the last transmission.
     * The value is 0x6399 if not yet initialized.
     *
     * @return The status word.
     */
    short getStatus() {
        return m_status;
    }

    /**
     * Transmits the smart card command with any given data and expected length of response.
     * Recoverable PC/SC errors during transmission are handled by reconnecting and retrying, and the
     * status word is determined for the APDU.
     *
     * @param secureChannel A SecureChannel object that is already initialized. This may be null
     * for non-secure APDU commands.
     * @param card The smart card to transmit the command to.
     *
     * @return False if the card object is null, the APDU buffer couldn't be constructed, or all retries
     * were used up. True otherwise.
     *
     * @exception PCSCException For an error in card transmission.
     */
    boolean send(CardApplication.SecureChannel secureChannel, Card card) throws PCSCException {
        if(card == null)
            return false;
        int outDataLen = m_outData != null ? m_outData.length : 0;
        // -1 marks "no response data expected", so only the two status bytes get room. For
        // example, responseLen 0 gives a 2-byte response buffer and 16 gives 18.
        int outMaxBufferSize = m_responseLen > 0 ? m_responseLen : -1;

        // Determine whether we have required arguments for creating a secure channel to send this APDU
        if(secureChannel == null && m_cla != CCapduConstants.ISO_CLA && m_cla != (byte)0x80 && m_ins != (byte)0xA4)
            return false;

        // Construct the APDU buffer to be sent to the smart card
        if(m_cla == (byte)0x84) {
            m_apduBuffer = secureChannel.constructSecureApdu(this);
            if(m_apduBuffer == null)
                return false;
        }
        else { // non-secure APDU
            // Short-form layout: a 4-byte header, then an Lc byte and the data only when there is
            // data. No Le byte is appended. For example, 3 data bytes give an 8-byte buffer.
            m_apduBuffer = new byte[4 + outDataLen + (outDataLen != 0 ? 1 : 0)];
            if(m_apduBuffer == null) // insufficient memory
                return false;
            m_apduBuffer[0] = m_cla;
            m_apduBuffer[1] = m_ins;
            m_apduBuffer[2] = m_p1;
            m_apduBuffer[3] = m_p2;
            if(outDataLen != 0) {
                // Lc is one byte, so the data must fit in 255 bytes for the length to read back
                // correctly.
                m_apduBuffer[4] = (byte)outDataLen;
                System.arraycopy(m_outData, 0, m_apduBuffer, 5, outDataLen);
            }
        }

        // Allocate the response buffer, with room for the status word
        m_responseBuffer = new byte[outMaxBufferSize >= 0 ? outMaxBufferSize + sm_statusLen : sm_statusLen];

        // Transmit the APDU to the smart card
        m_status = 0x6399; // non-command status, should never be returned to us
        // Each pass is one attempt, up to sm_retryLimit (5). Any completed Transmit returns at
        // once; only a recoverable PCSCException leads to another pass.
        for(int i = 0; i < sm_retryLimit; i++) {
            int r = 0;
            try {
                r = card.Transmit(m_apduBuffer, 0, m_apduBuffer.length, m_responseBuffer, 0);
                // The status word is the last two received bytes, high byte first. For example,
                // ... 0x90 0x00 gives 0x9000.
                if(r >= sm_statusLen)
                    m_status = (short)(((m_responseBuffer[r - 2] & 0xff) << 8) | (m_responseBuffer[r - 1] & 0xff));
                // The returned data length excludes the two status bytes. For example, r = 18
                // gives 16 data bytes.
                m_returnLen = r - sm_statusLen;
                if(m_status != (short)0x9000) {
                    // 6Cxx carries the exact length in its low byte. The same command is re-sent
                    // once, into a buffer of that size plus the status word, only when it is smaller than the current
                    // buffer; otherwise the 6Cxx status is kept.
                    if((m_status & 0xff00) == 0x6c00) { // wrong Le value
                        if ((m_status & 0xff) < (outMaxBufferSize + sm_statusLen)) {
                            m_responseBuffer = new byte[(m_status & 0xff) + sm_statusLen];
                            r = card.Transmit(m_apduBuffer, 0, m_apduBuffer.length, m_responseBuffer, 0);
                            if(r >= sm_statusLen)
                                m_status = (short)(((m_responseBuffer[r - 2] & 0xff) << 8) | (m_responseBuffer[r - 1] & 0xff));
                            m_returnLen = r - sm_statusLen;
                        }
                    } else if((m_status & 0xff00) == 0x6100) { // response bytes still available
                        // Issue GET RESPONSE command
                        if(m_apduBuffer[0] == (byte)0x84)
                            m_apduBuffer[0] = (byte)0x80;
                        if(m_apduBuffer.length < 5) {
                            byte[] getResponseBuffer = new byte[5];
                            System.arraycopy(m_apduBuffer, 0, getResponseBuffer, 0, m_apduBuffer.length);
                            m_apduBuffer = getResponseBuffer;
                        }
                        // 61xx: the header is rewritten in place as GET RESPONSE (INS C0, P1 P2
                        // zero), and a secure CLA drops to 0x80. After this, m_apduBuffer no
                        // longer holds the original command.
                        m_apduBuffer[1] = (byte)0xc0;
                        m_apduBuffer[2] = (byte)0;
                        m_apduBuffer[3] = (byte)0;
                        // Byte 4, the Lc slot, becomes Le, taken from the low status byte. For
                        // example, 0x6110 asks for 16 bytes.
                        m_apduBuffer[4] = (byte)(0xff & m_status); // number of bytes to return
                        // Only the 5-byte header goes out. The reply lands in the existing
                        // response buffer.
                        r = card.Transmit(m_apduBuffer, 0, 5, m_responseBuffer, 0);
                        if(r >= sm_statusLen)
                            m_status = (short)(((m_responseBuffer[r - 2] & 0xff) << 8) | (m_responseBuffer[r - 1] & 0xff));
                        m_returnLen = r - sm_statusLen;
                    }
                }
                // True means a transmission completed, not that the card accepted it. Callers have
                // to check getStatus().
                return true;
            } catch(PCSCException e) {
                CCProgram.getOperationalLog().error(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_TRANSMISSION_ERROR), CCProgram.getThreadReport() +
                                " for retry " + i + ":" + this.toString(), e);
                // A failed attempt reports no data, so toString() and getResponseData() do not
                // show a stale length.
                m_returnLen = 0;
                int returnCode = e.getReturnCode();
                // Only these codes lead to a reconnect. The reset-card warning counts only on the
                // first attempt and code 1112 only on later ones; every other code is rethrown at
                // once.
                if(returnCode == PCSC.SCARD_E_COMM_DATA_LOST || (i == 0 && returnCode == PCSC.SCARD_W_RESET_CARD) ||
                                (i != 0 && returnCode == 1112)) {
                    // Reconnect as shared, T=0, leaving the card as is, then retry with the same
                    // buffer on the next pass.
                    card.Reconnect(PCSC.SHARE_SHARED, PCSC.PROTOCOL_T0, PCSC.LEAVE_CARD);
                } else {
                    throw(e);
                }
                if(i >= sm_retryLimit) {
                    throw(e);
                }
            }
        }
        // Reached only when every attempt ended in a reconnect. It reports failure by returning
        // false, not by throwing.
        return false;
    }

    /**
     * Writes out a debug message including the smart card status and <i>toString()</i>, at the ERROR operational
     * log level.
     *
     * @param msgId The specified <i>CCUniqueMsgId</i> associated with the calling HTML code so this exception can
     * be more easily associated with a particular operation.
     */
    void logApduError(CCUniqueMsgId msgId) {
        // The status is printed high byte then low byte. For example, 0x6A82 prints as 6A82.
        String apduString = "Smart card status " + CCBytes.ByteToHexString((byte)((m_status >> 8) & 0xff)) +
                CCBytes.ByteToHexString((byte)(m_status & 0xff)) + System.getProperty("line.separator") + this.toString();
        CCProgram.getOperationalLog().error(msgId, CCProgram.getThreadReport() + apduString);
    }

    /**
     * Writes out a debug message with the variable text <i>msgString</i> followed by the pretty-printed Apdu
     * data, at the ERROR operational log level.
     *
     * @param msgId The specified <i>CCUniqueMsgId</i> associated with the calling HTML code so this exception can
     * be more easily associated with a particular operation.
     * @param msgString The variable portion of the log message, e.g. the text of the exception or the description
     * of where this was called.
     */
    void logApduError(CCUniqueMsgId msgId, String msgString) {
        String apduString = msgString + System.getProperty("line.separator") + this.toString();
        CCProgram.getOperationalLog().error(msgId, CCProgram.getThreadReport() + apduString);
    }

    /**
     * Informational APDU logging; currently writes nothing.
     *
     * @param msgId The specified <i>CCUniqueMsgId</i> associated with the calling code.
     * @param msgString The variable portion of the log message.
     */
    void logApduInfo(CCUniqueMsgId msgId, String msgString) {
    }

    /**
     * Pretty prints the properties of this Apdu in a String.
     * The APDU and parameter names are interpreted using CC smart card definitions.
     *
     * @return A String containing the pretty printed properties of this Apdu.
     */
    public String toString() {
        StringBuffer result = new StringBuffer(200);
        result.append(System.getProperty("line.separator"));
        result.append("APDU: ");
        result.append("CLA - " + CCBytes.ByteToHexString(m_cla));

        // Determine the instruction name
        String insName = null;
        // The name table is chosen by CLA. INS is masked to 0..255 so bytes from 0x80 up are not
        // negative keys; for example, 0xA4 looks up 164.
        if(m_cla == (byte)0x84)
            insName = (String)CardApplication.secureIns.get(new Integer(m_ins & 0xff));
        else if(m_cla == (byte)0x80)
            insName = (String)CardApplication.nonSecureIns.get(new Integer(m_ins & 0xff));
        else if(m_cla == CCapduConstants.ISO_CLA)
            insName = (String)CardApplication.isoIns.get(new Integer(m_ins & 0xff));
        // Any CLA outside the three known ones, or an INS missing from its table, is shown as
        // unknown.
        if(insName == null)
            insName = "Unknown APDU";
        result.append(" INS - " + CCBytes.ByteToHexString(m_ins) + ":" + insName);

        result.append(" P1 - " + CCBytes.ByteToHexString(m_p1));
        result.append(" P2 - " + CCBytes.ByteToHexString(m_p2));

        // Append the length of input data
        if(m_outData != null)
            result.append(" LC - " + Integer.toString(m_outData.length));

        // Add the returned data length, if applicable
        if(m_returnLen != 0) {
            // This shows the number of bytes actually returned, not the number requested. It is
            // omitted when nothing came back.
            result.append(System.getProperty("line.separator"));
            result.append("      LE - " + m_returnLen);
        }

        result.append(System.getProperty("line.separator"));
        result.append("      Status - " + CCBytes.ByteToHexString((byte)((m_status >> 8) & 0xff)) + CCBytes.ByteToHexString((byte)(m_status & 0xff)));

        result.append(System.getProperty("line.separator"));
        return result.toString();
    }
}
