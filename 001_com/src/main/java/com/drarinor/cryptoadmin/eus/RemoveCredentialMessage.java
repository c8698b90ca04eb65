/*
 * Requests removal of one credential, identified by an integer key, from a named token, with a PIN
 * to authorise it. After the base EusMessage fields the stream holds the token name as modified
 * UTF-8, the key as a 4-byte int and the PIN bytes behind a 16-bit length, in the order both write
 * and the stream constructor use.
 */
package com.drarinor.cryptoadmin.eus;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

public class RemoveCredentialMessage extends EusMessage {
    private final String m_tokenName;

    private final int m_key;

    private final byte[] m_pin;

    /**
     * constructor
     */
    public RemoveCredentialMessage(int sequence, String tokenName, int credentialKey, byte[] pin) {
        super(EusMessage.REMOVE_CREDENTIAL, sequence);

        m_tokenName = tokenName;
        m_key = credentialKey;
        // The caller's array is kept, so clearPin zeroes that same array and getPin returns it
        // directly.
        m_pin = pin;
    }

    /**
     * extended constructor
     * 
     * @param in
     *                DataInput input stream
     * @exception IOException
     *                    a socket error has occured
     */
    public RemoveCredentialMessage(EusMessage msg, DataInput in) throws IOException {
        super(msg);
        m_tokenName = in.readUTF();
        m_key = in.readInt();
        // A negative length prefix makes the array allocation throw.
        short len = in.readShort();
        m_pin = new byte[len];
        in.readFully(m_pin, 0, len);
    }

    // accessors
    public String getTokenName() {
        return m_tokenName;
    }

    public int getKey() {
        return m_key;
    }

    public byte[] getPin() {
        return m_pin;
    }

    public void clearPin() {
        for (int i = 0; i < m_pin.length; i++) {
            m_pin[i] = 0;
        }
    }

    /**
     * @return String output
     */
    public String toString() {
        // The PIN is left out; only the token name and key are added to the base text.
        StringBuffer sBuff = new StringBuffer();
        sBuff.append("Remove Credential Message: ");
        sBuff.append(super.toString());
        sBuff.append(" Token Name: ");
        sBuff.append(m_tokenName);
        sBuff.append(" Key: ");
        sBuff.append(m_key);
        return sBuff.toString();
    }

    /**
     * @param out
     *                an output stream
     * @exception IOException
     *                    a socket error has occurred
     */
    public void write(DataOutput out) throws IOException {
        super.write(out);
        out.writeUTF(m_tokenName);
        out.writeInt(m_key);
        out.writeShort(m_pin.length);
        out.write(m_pin);
    }

}
