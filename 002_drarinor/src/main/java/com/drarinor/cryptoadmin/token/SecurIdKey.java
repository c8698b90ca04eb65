package com.drarinor.cryptoadmin.token;

import com.drarinor.utilities.CCBits;
import com.drarinor.utilities.CCDate;
import com.drarinor.utilities.CCUmiBase;
import com.drarinor.utilities.CCUniqueMsgId;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;

public class SecurIdKey
{
	private String m_strTokenFileName;
	private BufferedReader m_reader;
	private int m_nLineNo;
	private int m_nSerialNo;

	/*
	Decoded first line of a table entry; bytes 4 to 7 hold the serial number as
	8 BCD digits.
	*/
	private byte[] m_byLine1 = new byte[38]; // Reusable, don't free

	/*
	Decoded second line of a table entry; bytes 0 to 7 hold the 64-bit key,
	bytes 9 to 11 the start and bytes 12 to 14 the expiry.
	*/

	private byte[] m_byLine2 = new byte[38]; // Reusable, don't free

	private final static CCUmiBase sm_umiBase =
		new CCUmiBase("006","012");

	private final static String CCMSG_ID_BAD_DATA = "001";
	private final static String CCMSG_ID_BAD_CHARACTER = "002";

	/*
	 * Constructs the object for the given token file name and opens the file.
	 */
	public SecurIdKey(String strTokenFileName)
	throws FileNotFoundException,IOException
	{
		setFile(strTokenFileName);
	}

	public void reopen() throws FileNotFoundException,IOException
	{
		close();
		if (m_strTokenFileName != null)
		{
			m_reader = new BufferedReader(new FileReader(m_strTokenFileName));
			m_nLineNo = 1;
		}
	}

	public void close()
	{
		try
		{
			if (m_reader!=null)
			{
				m_reader.close();
				m_reader = null;
			}
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
	}

	public void setFile(String strTokenFileName) throws FileNotFoundException,IOException
	{
		if (strTokenFileName == null || strTokenFileName .equals("")) return;
		m_strTokenFileName = strTokenFileName;
		reopen();
	}

	public SIDToken getNextToken()
	throws IOException,CCTokenException
	{
		if (m_reader == null) return null;
		String strLine1 = m_reader.readLine();
		String strLine2 = m_reader.readLine();
		m_nLineNo += 2;
		if (strLine1.equals("0000:")) return null; // EOF
		
		int nPos1 = 0;
		int nPos2 = 0;

		if (strLine1.charAt(0) == '#') nPos1 = 1;
		if ((strLine1.length() - nPos1) < 76 || strLine2.length() < 76)
		{
	              throw new CCTokenException(
			  new CCUniqueMsgId(sm_umiBase, CCMSG_ID_BAD_DATA),
			 "Short line at line "+(m_nLineNo-2)+" or line "+(m_nLineNo-1)+".");
		}

		for (int i = 0; i < 38; i++)
		{
			char ch1 = strLine1.charAt(nPos1++);
			char ch2 = strLine1.charAt(nPos1++);
			char ch3 = strLine2.charAt(nPos2++);
			char ch4 = strLine2.charAt(nPos2++);
			int nA = Character.digit(ch1,16),
			    nB = Character.digit(ch2,16),
			    nC = Character.digit(ch3,16),
			    nD = Character.digit(ch4,16);
			if (nA == -1 || nB == -1 || nC == -1 || nD == -1)
			{
	              		throw new CCTokenException(
			  	new CCUniqueMsgId(sm_umiBase, CCMSG_ID_BAD_CHARACTER),
			 	"Invalid character at line "+(m_nLineNo-2)+" or line "+(m_nLineNo-1)+".");
			}
			m_byLine1[i] = (byte)(nA << 4 | nB);
			m_byLine2[i] = (byte)(nC << 4 | nD);
		}

		int nMaskConst = 0x88bf88bf;

		// Rotate left 16, and XOR
		for (int i = 0; i < 9; i++)
		{
			int nXor = CCBits.toIntLSB(m_byLine1,i*4);
			nXor = CCBits.rol32(nXor,16);
			nXor ^= nMaskConst;
			CCBits.toByteLSB(nXor,m_byLine1,i*4);

			int nXor2 = CCBits.toIntLSB(m_byLine2,i*4);
			nXor2 = CCBits.rol32(nXor2,16);
			nXor2 ^= nMaskConst;
			CCBits.toByteLSB(nXor2,m_byLine2,i*4);
		}

		// Calculate serial number
		m_nSerialNo =  (((((((m_byLine1[4]>>4 & 15) * 10 + (m_byLine1[4] & 15)) * 10 +
		          (m_byLine1[5]>>4 & 15)) * 10 + (m_byLine1[5] & 15)) * 10 +
		          (m_byLine1[6]>>4 & 15)) * 10 + (m_byLine1[6] & 15)) * 10 +
		          (m_byLine1[7]>>4 & 15)) * 10 + (m_byLine1[7] & 15);

		// Copy key
		byte[] byKey = new byte[8];
		System.arraycopy(m_byLine2,0,byKey,0,8);

		// Skip byte 8

		// Token start
		int nStart = ((m_byLine2[9] & 0xFF)<<16) + ((m_byLine2[10] & 0xFF)<<8) + (m_byLine2[11] & 0xFF);

		CCDate cdtStart = new CCDate("19860101000000", "GMT");
		cdtStart = cdtStart.add(12,nStart);

		// Token expiry
		int nEnd = ((m_byLine2[12] & 0xFF)<<16) + ((m_byLine2[13] & 0xFF)<<8) + (m_byLine2[14] & 0xFF);

		CCDate cdtEnd = new CCDate("19860101000000", "GMT");
		cdtEnd = cdtEnd.add(12,nEnd);

		return new SIDToken(m_nSerialNo, byKey, cdtEnd, cdtStart);
	}

	public SIDToken getToken(int nSerialNo)
	throws IOException,CCTokenException
	{
		SIDToken siIdToken;
		do
		{
			siIdToken = getNextToken();
			if (siIdToken == null) return null;

		} while (siIdToken.getSerialNo() != nSerialNo);

		return siIdToken;
	}

	/*
	 * This method formats the decoded token data in hex for debug only.
	 */
	public String getTokenData()
	{
		if (m_nSerialNo == 0) return "No token.";
		StringBuffer sbLine1 = new StringBuffer(160);
		StringBuffer sbLine2 = new StringBuffer(128);
		sbLine1.append("S/n ").append(m_nSerialNo).append(": ");
		sbLine2.append("  Line2: ");
		for (int i = 0; i < 38; i++)
		{
			sbLine1.append(toHex(m_byLine1[i]));
			sbLine2.append(toHex(m_byLine2[i]));
			if (i % 4 == 3)
			{
				sbLine1.append(" ");
				sbLine2.append(" ");
			}
		}
		return sbLine1.toString()+sbLine2.toString();
	}

	private String toHex(byte byVal)
	{
		return byVal >= 0 && byVal <= 15 ? "0" + Integer.toHexString(byVal) : Integer.toHexString(byVal&0xff);
	}	

	public static void main( String args[] )
	{
	}
}
