/*
 * Carries the token user names returned for an enumerate user names request. It is built empty
 * from the request, filled by addTokenNames or appendTokenDisplayNames, and sent by write as the
 * EusResult data followed by a name count and the names. The stream constructor reads that layout
 * back into an array. equals requires the inherited result to match and every name to be equal in
 * order.
 */
package com.drarinor.cryptoadmin.eus;

import com.drarinor.utilities.CCDebugException;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class EnumerateAllTokenUserNamesResult extends EusResult {
	private String[] m_tokenUserNames;

	/**
	 * @param enumerateTokenNamesMessage
	 * @throws CCDebugException 
	 */
	public EnumerateAllTokenUserNamesResult(
			final EnumerateAllTokenUserNamesMessage enumerateTokenNamesMessage,
			final Integer intResultCode
			) throws CCDebugException{
		super(enumerateTokenNamesMessage, intResultCode);
		// Starts with an empty array rather than null, so write, equals, toString and appending
		// work before any names are added.
		m_tokenUserNames = new String[0];
	}
	
	/**
	 * Copy constructor taking an EusResult
	 * @param inputResult
	 * @throws IOException 
	 */
	public EnumerateAllTokenUserNamesResult(
			final EusResult inputResult,
			final DataInput in
	) throws IOException {
		super(inputResult);
		// read the count followed by the user names
		String tokenName = "";
		int len = 0;
		try {
			// After the inherited data comes an int count, then that many UTF strings; a negative
			// count is rejected before any name is read.
			len = in.readInt();
			if (len < 0) {
				throw new IOException("Invalid token user name count: " + len);
			}
			List<String> names = new ArrayList<String>();
			for(int i = 0; i < len; i ++) {
				tokenName = in.readUTF();
				names.add(tokenName);
			}
			m_tokenUserNames = names.toArray(new String[names.size()]);
		}
		catch(IOException ioe) {
			throw ioe;
		}
	}
	
	/**
	 * replicate to DataOutput
	 */
	@Override
	public void write(
			final DataOutput out
	) throws IOException {
		super.write(out);
		// This method writes into data output
		int count = 0;
		for(int i = 0; i < m_tokenUserNames.length; i++) {
			if(m_tokenUserNames[i] != null) {
				count++;
			}
		}
		out.writeInt(count);
		for(int i = 0; i < m_tokenUserNames.length; i++) {
			if(m_tokenUserNames[i] != null) {
				out.writeUTF(m_tokenUserNames[i]);
			}
		}
	}

	public void addTokenNames(String[] tokenName) {
		// Replaces the current user names with a new array holding the given ones; the caller's
		// array itself is not stored.
		m_tokenUserNames = new String[tokenName.length];
		for(int i=0; i < tokenName.length; i++) {
			m_tokenUserNames[i] = tokenName[i];
		}
	}
	
	public String[] getTokenUserNames() {
		return m_tokenUserNames;
	}
	
	public void appendTokenDisplayNames(String[] tokenNames) {
		String[] inputNames = this.getTokenUserNames();
		// Old names come first, then the given ones; e.g. 1 old and 2 new names give length 3,
		// with the new names at indexes 1 and 2.
		m_tokenUserNames = new String[tokenNames.length + inputNames.length];
		for(int i=0; i < inputNames.length; i++) {
			m_tokenUserNames[i] = inputNames[i];
		}
		for(int i=0; i < tokenNames.length; i++) {
			m_tokenUserNames[i+inputNames.length] = tokenNames[i];
		}
	}
	
	public boolean equals(Object o) {
		if(this == o)
			return true;
		if(!(o instanceof EnumerateAllTokenUserNamesResult))
			return false;
	
		EnumerateAllTokenUserNamesResult etResult = (EnumerateAllTokenUserNamesResult)o;
	
		// Lengths are compared before the loop, so indexing into the other array stays in bounds.
		if(! super.equals(etResult) ||
				m_tokenUserNames.length != etResult.m_tokenUserNames.length)
			return false;
	
		for(int i=0; i < m_tokenUserNames.length; i++) {
			if(!m_tokenUserNames[i].equals(etResult.m_tokenUserNames[i]))
				return false;
		}
		return true;
	}

	public String toString() {
		StringBuffer strBuf = new StringBuffer();
		strBuf.append("*** Enumerate All Token User Names Result ***: ");
		
		// Call the inherited EusResult toString
		strBuf.append(super.toString());
		
		strBuf.append(". Tokens:");
		for(int i = 0; i < m_tokenUserNames.length; i++) {
			strBuf.append(" " + m_tokenUserNames[i]);
		}

		return strBuf.toString();
	}
}
