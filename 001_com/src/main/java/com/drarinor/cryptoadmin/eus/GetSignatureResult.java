/*
 * Carries the outcome of a signature request and the signature it produced. The message-based
 * constructors start with an empty Signature that setSignature can replace, while the primitive
 * constructor copies only the result code from another EusResult. write emits the base fields and
 * then the signature bytes behind a 16-bit length, and readExternal reads back just that trailing
 * part, so the base fields must already have been consumed from the stream.
 */
package com.drarinor.cryptoadmin.eus;

import com.drarinor.cryptoadmin.token.CCSignature;
import com.drarinor.cryptoadmin.token.Signature;
import com.drarinor.utilities.CCDebugException;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

public class GetSignatureResult extends EusResult {
    private Signature m_signature;

    /**
     * constructor - takes result of GetSignatureRequest
     * 
     * @exception CCDebugException
     *                    if result is bad
     */
    public GetSignatureResult(GetSignatureMessage msg, Long result) throws CCDebugException {
        super(msg, result);
        m_signature = new Signature();
    }

    /**
     * Alternate constructor
     * 
     * @exception CCDebugException
     *                    if result is bad
     */
    public GetSignatureResult(GetSignatureMessage msg, Integer result) throws CCDebugException {
        super(msg, result);
        m_signature = new Signature();
    }

    /**
     * No Signature constructor - takes result of stock failures
     * 
     * @exception CCDebugException
     *                    if result is bad
     */
    public GetSignatureResult(GetSignatureMessage msg) throws CCDebugException {
        // Starts with an empty Signature, which setSignature may replace.
        super(msg);
        m_signature = new Signature();
    }

    /**
     * Primitive constructor
     * 
     * @exception CCDebugException
     *                    if result is bad
     */
    public GetSignatureResult(EusResult result) throws CCDebugException {
        // No signature is assigned here, so setSignature or readExternal must run before write,
        // equals or the result of getSignature is used.
        super((EusMessage) result);
        setResult(result.getResult());
    }

    /**
     * Delegates to the base setter; the primitive constructor relies on it to copy the result
     * code.
     */
    public void setResult(Integer result) {
        super.setResult(result);
    }

    public void write(DataOutput out) throws IOException {
        super.write(out);
        byte[] signature = m_signature.toRaw();
        out.writeShort(signature.length);
        out.write(signature);
    }

    public void readExternal(DataInput in) throws IOException {
        // A negative length prefix makes the array allocation throw; a zero prefix reads no bytes.
        short len = in.readShort();
        byte[] rawResult = new byte[len];
        in.readFully(rawResult, 0, len);
        m_signature = new Signature(rawResult);
    }

    public Signature getSignature() {
        return m_signature;
    }

    public void setSignature(CCSignature aSignature) {
        m_signature = new Signature(aSignature);
    }

    /**
     * equals() method
     */
    public boolean equals(Object obj) {
        if (this == obj)
            return true;

        if (obj instanceof GetSignatureResult == false)
            return false;

        GetSignatureResult that = (GetSignatureResult) obj;

        if (super.equals(that) == false)
            return false;

        return m_signature.equals(that.m_signature);
    }

    /**
     * convenience method
     */
    public String toString() {
        // Only the base text is shown; the signature itself is left out.
        StringBuffer sB = new StringBuffer();
        sB.append("Get Signature Result: ");
        sB.append(super.toString());
        return sB.toString();
    }

}
