/*
 * Carries a request naming a service, a service tag and a token, built either from values or from
 * a stream. On the wire the three strings follow the EusMessage header. write emits them in the
 * same order the stream constructor reads them, so the two must change together.
 */
package com.drarinor.cryptoadmin.eus;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

public class SetServiceTokenMessage extends EusMessage
{
    private final String m_serviceName;
    private final String m_serviceTag;
    private final String m_tokenName;

    /**
     * Construct a set service token message.
     */
    public SetServiceTokenMessage(int resultId, String serviceName, String serviceTag, String tokenName) {
        // The type code is fixed to SET_SERVICE_TOKEN_MESSAGE; resultId only fills the header's
        // second value.
        super(EusMessage.SET_SERVICE_TOKEN_MESSAGE, resultId);
        m_serviceName = serviceName;
        m_serviceTag = serviceTag;
        m_tokenName = tokenName;
    }


    /**
     * Copy constructor, reads the additional fields from DataInput.
     *
     * @param  resultId
     */
    public SetServiceTokenMessage(EusMessage resultId, DataInput in) throws IOException {
        super(resultId);

        // Read order must match write: service name, then tag, then token name.
        m_serviceName = in.readUTF();
        m_serviceTag = in.readUTF();
        m_tokenName = in.readUTF();


    }


    public String getServiceName() {
        return m_serviceName;
    }


    public String getServiceTag() {
        return m_serviceTag;
    }


    public String getTokenName() {
        return m_tokenName;
    }


    public String toString() {

        StringBuffer sb = new StringBuffer();

        sb.append("Set Service Token Message: ");
        sb.append(super.toString());
        sb.append(" serviceName=\"");
        sb.append(m_serviceName);
        sb.append("\" serviceTag=\"");
        sb.append(m_serviceTag);
        sb.append("\" tokenName=\"");
        sb.append(m_tokenName);
        sb.append("\"");

        return sb.toString();
    }


    /**
     * @param  out
     */
    public void write(DataOutput out) throws IOException {

        // Header fields come before the three strings, matching the stream layout the copy
        // constructor assumes.
        super.write(out);

        out.writeUTF(m_serviceName);
        out.writeUTF(m_serviceTag);
        out.writeUTF(m_tokenName);



    }
}
