/*
 * Requests a signature over a hash from a named token, authorised by a PIN, and serialises itself
 * for transfer. After the base EusMessage fields the stream holds the token name as modified
 * UTF-8, then the hash bytes and the PIN bytes, each preceded by a 16-bit length; write and the
 * stream constructor must use this same order.
 */
package com.drarinor.cryptoadmin.eus;

import com.drarinor.cryptoadmin.token.CCHash;
import com.drarinor.cryptoadmin.token.Hash;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

public class GetSignatureMessage extends EusMessage {
    private String m_tokenName;

    private Hash m_hash;

    private byte[] m_pin;

    /**
     * constructor
     */
    public GetSignatureMessage(int sequence, String tokenName, CCHash aHash, byte[] pin) {
        super(EusMessage.GET_SIGNATURE, sequence);
        m_tokenName = tokenName;
        m_hash = new Hash(aHash);
        // The caller's array is kept, not copied, so clearPin also zeroes the array the caller
        // passed in, and getPin returns that same array.
        m_pin = pin;
    }

    /** extended constructor
         * @param in DataInput input stream
         * @exception IOException a socket error has occured
     */
    public GetSignatureMessage(EusMessage msg, DataInput in)
            throws IOException {
        super(msg);

        m_tokenName = in.readUTF();
        // A negative length prefix makes the array allocation throw.
        short len = in.readShort();
        byte[] hash = new byte[len];
        in.readFully(hash, 0, len);
        m_hash = new Hash(hash);
        len = in.readShort();
        m_pin = new byte[len];
        in.readFully(m_pin, 0, len);
    }

    // accessors
    public String getTokenName() {
        return m_tokenName;
    }

    public Hash getHash() {
        return m_hash;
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
        // Leaves out the hash and PIN; only the token name is added to the base text.
        StringBuffer sB = new StringBuffer();
        sB.append("Get Signature Message: ");
        sB.append(super.toString());
        sB.append(" Token Name: ");
        sB.append(m_tokenName);

        return sB.toString();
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
        byte[] hash = m_hash.toRaw();
        out.writeShort(hash.length);
        out.write(hash);
        out.writeShort(m_pin.length);
        out.write(m_pin);
    }
}
