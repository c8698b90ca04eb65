package com.drarinor.cryptoadmin.token;

import com.drarinor.utilities.CCArrays;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.io.Serializable;

/**
 * A token response held as a raw byte array.
 *
 **/
public class Response implements CCResponse, CCSignature,
				  Externalizable, Serializable
{
    byte[] m_raw;

    static final byte[] sm_emptyMarker = new byte[]   // used by isPresent()
    {
        (byte)0, (byte)0, (byte)0, (byte)0,
        (byte)0, (byte)0, (byte)0, (byte)0
    };


    /**
     * Constructs a response with no value.
     **/
    public Response()
    {
	m_raw = new byte[8];
    }

    /**
     * Constructs a response of the specified value
     **/
    public Response(byte[] value)
    {
	m_raw = value.clone();
    }

    public Response(int length)
    {
	this(new byte[length]);
    }

    public Response(CCResponse response)
    {
	int length = response.toRaw().length;
	m_raw = new byte[length];
	System.arraycopy(response.toRaw(), 0, m_raw, 0, length);
    }

    public Response(String value)
    {
	m_raw = value.getBytes();
    }

    public void clear()
    {
	for (int i = 0; i < m_raw.length; i++)
	{
	    m_raw[i] = 0;
	}
    }

    public byte[] toRaw()
    {
	return m_raw;
    }

    public String toString()
    {
	char[] chars = new char[m_raw.length];
	for (int i = 0; i < m_raw.length; i++)
	{
	    chars[i] = (m_raw[i]==0) ? ' ' : (char) m_raw[i];
	}
	return new String(chars);
    }

    /**
     * Returns true if the response appears to be a legitimate value;
     * false otherwise.  It returns false if {@link #toRaw()} returns
     * a byte array of the sequence:
     * <code>
     *     0, 0, 0, 0, 0, 0, 0, 0
     * </code>
     * @return true if the response is semantically meaningful
     **/
    public boolean isPresent()
    {
	return !CCArrays.equals(m_raw, sm_emptyMarker);
    }

    /**
     * Tests for semantic equality, not object identity.
     **/
    public boolean equals(Object o)
    {
	if ( null != o )
	{
	    if ( o instanceof byte[] || o instanceof Response )
	    {
		return CCArrays.equals(toRaw(),
				       (o instanceof Response) ?
					 ((Response)o).toRaw() : (byte[])o);
	    }
	}	
	return false;
    }

    public int hashCode()
    {
	return java.util.Arrays.hashCode(m_raw);
    }

    /**
     * Returns the number of bytes occupied by the response.
     **/	
    public int rawLength()
    {
	return m_raw.length;
    }

    //
    // Setters
    //

    /** Sets the response's value **/
    public void setRaw( byte[] toSet )
    {
	m_raw = toSet;
    }


    /**
     * Serialisation
     **/

    public void writeExternal(ObjectOutput out) throws IOException
    {
        if ( (m_raw == null) || (m_raw.length == 0) )
        {
            out.writeInt(0);
        }
        else
        {
            out.writeInt(m_raw.length);
            out.write(m_raw);
        }
    }

    public void readExternal(ObjectInput in)
        throws IOException
    {
        int length = in.readInt();

        m_raw = new byte[length];
        if (length != 0)
        {
            in.readFully(m_raw, 0, length);
        }
    }
}
