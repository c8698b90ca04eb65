package com.drarinor.cryptoadmin.eus;

import com.drarinor.utilities.CCDebugException;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

/**
 * Result for GetServiceTokenMessage. The token name stays empty until it is set or read.
 */
public class GetServiceTokenResult extends EusResult {
    private String m_tokenName = new String("");

    /**
     * constructor - takes result of GetServiceTokenMessage
     * 
     * @exception CCDebugException
     *                    if result is bad
     */
    public GetServiceTokenResult(GetServiceTokenMessage msg, Long result) throws CCDebugException {
        super(msg, result);
    }

    /**
     * Alternate constructor
     * 
     * @exception CCDebugException
     *                    if result is bad
     */
    public GetServiceTokenResult(GetServiceTokenMessage msg, Integer result) throws CCDebugException {
        super(msg, result);
    }

    /**
     * extended constructor - takes resultant additional data
     * 
     * @exception IOException
     */
    public GetServiceTokenResult(EusResult result, DataInput in) throws IOException {
        super(result);
        // Only the token name follows the base fields, and write() emits it in the same position.
        m_tokenName = in.readUTF();
    }

    // accessors
    public String getTokenName() {
        return m_tokenName;
    }

    public void setTokenName(String tokenName) {
        m_tokenName = tokenName;
    }

    public void write(DataOutput out) throws IOException {
        super.write(out);
        // A null stored through setTokenName makes writeUTF throw here.
        out.writeUTF(m_tokenName);
    }
}
