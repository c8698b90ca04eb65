package com.drarinor.utilities;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.EOFException;
import java.io.IOException;
import java.io.Serializable;

/**
 * This class is a byte array wrapper.
 */
public class CCBytes implements Serializable
{
    private final static char[] sm_hex = {'0','1','2','3','4','5','6','7','8','9','A','B','C','D','E','F'};
    /**
     * Indexed by c - '0'. It covers '0' to '9' and 'A' to 'F'. The -1 entries are the characters
     * between '9' and 'A', and lowercase letters fall past the end of the table.
     */
    private final static int[] sm_int  = {0,1,2,3,4,5,6,7,8,9,-1,-1,-1,-1,-1,-1,-1,10,11,12,13,14,15};

    private byte[] m_byArray;
    private final static CCUmiBase sm_umiBase = new CCUmiBase("001", "017");
    private final static String CCMSG_ID_SHORT_READ = "001";
    private final static String CCMSG_ID_BAD_READ = "002";
    private final static String CCMSG_ID_BAD_WRITE = "003";

    public CCBytes()
    {
        m_byArray = new byte[0];
    }

    /**
     * @param aBytes the byte array to use in this object
     */
    public CCBytes(byte[] aBytes)
    {
        // The array is stored, not copied, so later changes made through either reference are
        // visible to both.
        m_byArray = aBytes;
    }

    /**
     * @param aLength the length of the byte array to use in this object.
     */
    public CCBytes(int aLength)
    {
        m_byArray = new byte[aLength];
    }

    /**
     *  Create a new CCBytes from an existing byte array
     */
    public CCBytes(byte[] aBytes, int aOffset, int aLen)
    {
        // Copies aLen bytes starting at aOffset. Throws if that range runs past the end of aBytes.
        m_byArray = new byte[aLen];
        copy(aBytes, aOffset, 0, aLen);
    }

    /**
     * @return the actual byte array
     */
    public byte[] getBytes()
    {
        // Returns the internal array itself, not a copy.
        return m_byArray;
    }

    /**
     * @return the Byte at the specified index
     */
    public byte getByte(int aIndex)
    {
        return m_byArray[aIndex];
    }

    public void setBytes(byte[] m_byArray)
    {
        this.m_byArray = m_byArray;
    }

    public void setByte(byte aByte, int aIndex)
    {
        this.m_byArray[aIndex] = aByte;
    }

    /**
     * @return the size of the byte array for this object.
     */
    public int getLength()
    {
        return m_byArray.length;
    }

    /**
     * Fill the byte array with zeroes
     */
    public void clear()
    {
        // Tolerates a null array, for example one set through setBytes.
        if ( null != m_byArray )
        {
            for ( int i = 0; i < m_byArray.length; i++ )
            {
                m_byArray[i] = 0;
            }
        }
    }

    /**
     * Append an array of bytes to this object.
     *
     * @param aBytes the byte array to append.
     * @param aLength the number of bytes to append.
     */
    public void append(byte[] aBytes, int aLength)
    {
        // Always allocates a new array, so an array obtained earlier from getBytes no longer
        // tracks this object. aLength must not exceed aBytes.length.
        byte[] combined = new byte[getLength() + aLength];
        System.arraycopy(getBytes(), 0, combined, 0, getLength());
        System.arraycopy(aBytes, 0, combined, getLength(), aLength);

        setBytes(combined);
    }

    /**
     * Copy an array of bytes into this array
     */
    public void copy(CCBytes aBytes, int aSrcStart,  int aDstStart, int aLen)
    {
        System.arraycopy(aBytes.getBytes(), aSrcStart, m_byArray, aDstStart, aLen);
    }

    /**
     * Copy an array of bytes into this array
     */
    public void copy(byte[] aBytes, int aSrcStart,  int aDstStart, int aLen)
    {
        System.arraycopy(aBytes, aSrcStart, m_byArray, aDstStart, aLen);
    }

    /**
     * Compares the "value equivalence" of two CCBytes objects, i.e. that both objects
     * contain the same values.
     *
     * @param aObject the CCBytes object which we want to compare to this one.
     * @return true if the byte values match, and false otherwise.
     */
    public boolean equals( Object aObject )
    {
        // If we have no object, or the objects not a byte object, return false.
        if ( ( null == aObject ) || ( !( aObject instanceof CCBytes ) ) )
        {
            return false;
        }

        // cast the object, and do a deep comparison.
        CCBytes that = (CCBytes)aObject;

        return CCArrays.equals(this.m_byArray, that.m_byArray);
    }

    /**
     * Compares two of these things with different offsets/lengths.
     *
     * @param aThisOffset
     * @param aThatBytes
     * @param aThatOffset
     * @param aLen length to compare
     * @return true if equal, false otherwise.
     */
    public boolean equals( int aThisOffset, Object aThatBytes, int aThatOffset, int aLen )
    {
        if ( null == aThatBytes || !(aThatBytes instanceof CCBytes) )
        {
            return false;
        }
        else
        {
            CCBytes thatBytes = (CCBytes)aThatBytes;

            // Out-of-range offsets throw ArrayIndexOutOfBoundsException rather than returning
            // false. An aLen of zero or less returns true.
            for ( int i = 0; i < aLen; i++ )
            {
                if ( getByte(aThisOffset + i) != thatBytes.getByte(aThatOffset + i) )
                {
                    return false;
                }
            }

            return true;
        }
    }

    /**
     * Sums the bytes, each shifted by its index modulo 16; falls back to the
     * array length when the sum is zero.
     */
    public int hashCode()
    {
        int hv = 0;
        // Bytes are sign-extended before shifting, so negative bytes subtract. E.g. {0xFF, 0x01}
        // gives -1 + (1 << 1) = 1. The shift restarts at 0 every 16 bytes.
        for(int i = 0, j = 0; i < m_byArray.length; j = (++i % 16))
        {
            hv += (m_byArray[i] << j);
        }
        if ( 0 == hv ) hv = m_byArray.length;
        return hv;
    }

    /**
     * Sets all bytes between aOffset and aOffset+aLength to aByte.
     *
     * @param aByte
     * @param aOffset
     * @param aLength
     */
    public void fill(byte aByte, int aOffset, int aLength)
    {
        CCArrays.fill(m_byArray, aOffset, aOffset+aLength, aByte);
    }

    public void fill(byte aByte)
    {
        CCArrays.fill(m_byArray, aByte);
    }

    /** Get the hex string representation of this byte array. */
    public String toHexString()
    {
        StringBuffer s = new StringBuffer(m_byArray.length*2);
        for (int i = 0; i < m_byArray.length; i++)
        {
            // theByte is sign-extended, but the shift and the 0xF masks keep only the nibble. E.g.
            // 0xAB gives "AB". Output is always uppercase, two characters per byte.
            int theByte = m_byArray[i];
            s.append(sm_hex[(theByte >> 4) & 0xF]);
            s.append(sm_hex[theByte & 0xF]);
        }
        return s.toString();
    }

    public static byte[] fromHexString(String str)
    {
        int len = str.length();
        // Odd lengths are rejected. Upper- and lowercase digits are both accepted, and an empty
        // string gives an empty array.
        if ((len & 1) != 0)
            throw new IllegalArgumentException("fromHexString requires an even "
                                               + "number of hex characters");
        byte[] b = new byte[len / 2];
        for (int i = 0, j=0; i < len; i+=2, j++)
        {
            b[j] = (byte) ((charToNibble(str.charAt(i)) << 4)
                           | charToNibble(str.charAt(i + 1)));
        }
        return b;
    }

    private static int charToNibble(char c)
    {
        if ('0' <= c && c <= '9')
            return c - '0';
        else if ('a' <= c && c <= 'f')
            return c - 'a' + 0xa;
        else if ('A' <= c && c <= 'F')
            return c - 'A' + 0xA;
        else
            throw new IllegalArgumentException("Invalid hex character: " + c);
    }


    /**
     * Performs a logical XOR of a range of this object with a range of another one.
     *
     * @param aSrcStart      the offset into this object.
     * @param aSecondBytes   the second object to combine.
     * @param aDstStart      the offset into the second object.
     * @param aLen           the number of bytes to combine.
     * @return a new object holding the result.
     */
    public CCBytes xor(int aSrcStart, CCBytes aSecondBytes, int aDstStart, int aLen)
    {
        // Returns a new object, and neither input is modified. Both ranges must lie inside their
        // arrays.
        CCBytes ret = new CCBytes(aLen);
        System.arraycopy(m_byArray, aSrcStart, ret.getBytes(), 0, aLen); 
        for (int i=0; i < aLen ; i++)
        {
            ret.getBytes()[i] = (byte)(ret.getBytes()[i] ^ aSecondBytes.getBytes()[i+aDstStart]);
        }
        return ret;
    }

    /**
     * Reads a length-prefixed byte array from the given input.
     *
     * @param aDin DataInput from which to read.
     */
    public static CCBytes readExternal(DataInput aDin) throws CCBytesStreamingException
    {
        CCBytes theBytes = null;
        try
        {
            int len = aDin.readInt();
            // A negative length is reported as a bad read before any allocation is made.
            if ( len < 0 )
            {
                CCUniqueMsgId msgId = new CCUniqueMsgId( sm_umiBase, CCMSG_ID_BAD_READ );
                throw new CCBytesStreamingException(msgId, "Invalid byte array length");
            }
            // The buffer starts at no more than 8192 bytes and doubles only as data arrives. So a
            // large declared length allocates memory only as bytes are actually read.
            theBytes = new CCBytes( readBytes( aDin, len ) );
        }
        catch ( EOFException eofe )
        {
            CCUniqueMsgId msgId = new CCUniqueMsgId( sm_umiBase, CCMSG_ID_SHORT_READ );
            throw new CCBytesStreamingException(msgId, "Incomplete byte array", eofe);
        }
        catch ( IOException ioe )
        {
            CCUniqueMsgId msgId = new CCUniqueMsgId( sm_umiBase, CCMSG_ID_BAD_READ );
            throw new CCBytesStreamingException(msgId, "Error reading byte array", ioe);
        }
        return theBytes;
    }

    /**
     * Reads aLen bytes, growing the buffer as the data arrives.
     */
    private static byte[] readBytes(DataInput aDin, int aLen) throws IOException
    {
        byte[] buf = new byte[Math.min(aLen, 8192)];
        int off = 0;
        while ( off < aLen )
        {
            if ( off == buf.length )
            {
                // The doubling is computed in long and capped at aLen. So buf.length never exceeds
                // aLen and the product cannot overflow int. E.g. with aLen 20000 the buffer grows
                // 8192, 16384, 20000.
                byte[] grown = new byte[(int)Math.min((long)aLen, (long)buf.length * 2)];
                System.arraycopy(buf, 0, grown, 0, off);
                buf = grown;
            }
            int n = buf.length - off;
            // readFully throws EOFException if the stream ends early. readExternal reports that as
            // a short read.
            aDin.readFully( buf, off, n );
            off += n;
        }
        return buf;
    }

    /**
     * Writes the byte array, prefixed by its length, to the given output.
     *
     * @param aDout DataOutput in which to write.
     */
    public void writeExternal(DataOutput aDout) throws CCBytesStreamingException
    {
        try
        {
            // Writes a 4-byte big-endian length followed by the bytes, the format readExternal
            // expects.
            aDout.writeInt( m_byArray.length );
            aDout.write( m_byArray );
        }
        catch ( IOException ioe )
        {
            CCUniqueMsgId msgId = new CCUniqueMsgId( sm_umiBase, CCMSG_ID_BAD_WRITE );
            throw new CCBytesStreamingException(msgId, "Error writing byte array", ioe);
        }
    }
    /**
     * Converts a byte into a hex String
     */
    public static String ByteToHexString( byte aByte )
    {
        StringBuffer sb = new StringBuffer( 2 );

        // The mask gives 0 to 255, so toHexString returns one or two lowercase digits. E.g. 0x0A
        // gives "a", which is padded to "0a". This differs from the uppercase toHexString above.
        sb.append( Integer.toHexString( aByte & 0xFF ) );

        if ( sb.length() == 1 )
        {
            sb.insert( 0, '0' );
        }

        return sb.toString();
    }


    /**
     * Create a CCBytes object from a string containing hex.
     *
     * @return A CCBytes object as represented by the hex string.
     */
    public static CCBytes toBytes( String aHexString )
    {
        // A null string throws NullPointerException here.
        if ( ( aHexString.length() & 1 ) == 1 )
        {
            throw new IllegalArgumentException("Invalid hex string length");
        }

        CCBytes pemBytes = new CCBytes(aHexString.length() / 2);
        for ( int i = 0, j = 0; i < aHexString.length(); i += 2, j++ )
        {
            byte b0 = (byte)validateChar(aHexString.charAt(i));
            byte b1 = (byte)validateChar(aHexString.charAt(i + 1));
            pemBytes.m_byArray[j] = (byte)((b0 << 4) | b1);
        }

        return pemBytes;
    }

    private static int validateChar(char aChar)
    {
        int index;
        // Characters below '0' give a negative index and are rejected. Lowercase 'a' to 'f' fall
        // past the table, so only uppercase A to F pass. E.g. 'C' - '0' = 19, which maps to 12.
        if ((index = aChar - '0') >= 0 && index < sm_int.length && sm_int[index] >= 0)
        {
            return sm_int[index];
        }

        throw new IllegalArgumentException("Invalid hex string character");
    }
}
