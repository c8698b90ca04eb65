/*
 * Carries a token name and a PIN as raw bytes, to be checked against that token. On the wire the
 * name is a UTF string followed by a signed 16-bit length and then that many PIN bytes. write and
 * the stream constructor must keep this layout in step.
 */
package com.drarinor.cryptoadmin.eus;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

public class ValidateTokenPinMessage extends EusMessage
{
    private final String m_sTokenName;
    private final byte[] m_byPin;


    /**
     * Construct a validate token pin message.
     *
     * @param commandId
     */
    public ValidateTokenPinMessage(int commandId, String tokenName, byte[] pin) {
        super(EusMessage.VALIDATE_TOKEN_PIN, commandId);
        m_sTokenName = tokenName;
        m_byPin = pin;
    }


    /**
     * Copy constructor, reads the additional fields from DataInput.
     *
     * @param  resultId
     */
    public ValidateTokenPinMessage(EusMessage resultId, DataInput in) throws IOException {
        super(resultId);

        m_sTokenName = in.readUTF();
        // The length is read as a signed short; a length of 0 yields an empty PIN array, never
        // null.
        short pinLen = in.readShort();
        m_byPin = new byte[pinLen];
        in.readFully(m_byPin, 0, pinLen);

    }


    public String getTokenName() {
        return m_sTokenName;
    }


    public byte[] getPin() {
        return m_byPin;
    }


    public String toString() {

        StringBuffer sb = new StringBuffer();

        sb.append("Validate Token Pin Message: ");
        sb.append(super.toString());
        sb.append(" for Token: ");
        // The PIN is never part of the text form; a null name prints as empty.
        sb.append(m_sTokenName == null ? "" : m_sTokenName);

        return sb.toString();
    }


    /**
     * @param  out
     */
    public void write(DataOutput out) throws IOException {

        super.write(out);

        out.writeUTF(m_sTokenName == null ? "" : m_sTokenName);

        // A null PIN and an empty PIN both go out as length 0, so either comes back as an empty
        // array.
        if (m_byPin != null && 0 != m_byPin.length) {
            out.writeShort(m_byPin.length);
            out.write(m_byPin);
        }
        else {
            out.writeShort(0);
        }
    }
}
