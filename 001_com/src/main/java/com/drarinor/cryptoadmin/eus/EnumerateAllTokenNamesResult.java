/*
 * Carries the token names returned for an enumerate all token names request. It starts empty, is
 * filled by addTokenNames or appendTokenNames, and is sent by write as the EusResult data followed
 * by a name count and the names. The stream constructor reads that layout back into an array.
 * equals requires the inherited result to match and every name to be equal in order.
 */
package com.drarinor.cryptoadmin.eus;

import com.drarinor.utilities.CCDebugException;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class EnumerateAllTokenNamesResult extends EusResult {

	private String[] m_tokenNames;

	/**
	 * @param enumerateTokenNamesMessage
	 * @throws CCDebugException 
	 */
	public EnumerateAllTokenNamesResult(
			final EnumerateAllTokenNamesMessage enumerateTokenNamesMessage,
			final Integer intResultCode
			) throws CCDebugException{
		super(enumerateTokenNamesMessage, intResultCode);
		// An empty array, not null, lets write, equals, toString and appendTokenNames run before
		// any names are set.
		m_tokenNames = new String[0];
	}
	
	/**
	 * Copy constructor taking an EusResult
	 * @param inputResult
	 * @throws IOException 
	 */
	public EnumerateAllTokenNamesResult(
			final EusResult inputResult,
			final DataInput in
	) throws IOException {
		super(inputResult);
		// read the count followed by the token names
		String tokenName = "";
		int len = 0;
		try {
			// Reads the int count that write puts out, rejects negative values, then reads one UTF
			// string per name in order.
			len = in.readInt();
			if (len < 0) {
				throw new IOException("Invalid token name count: " + len);
			}
			List<String> names = new ArrayList<String>();
			for(int i = 0; i < len; i ++) {
				tokenName = in.readUTF();
				names.add(tokenName);
			}
			m_tokenNames = names.toArray(new String[names.size()]);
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
		out.writeInt(m_tokenNames.length);
		for(int i = 0; i < m_tokenNames.length; i++) {
			out.writeUTF(m_tokenNames[i]);
		}
	}

	public void addTokenNames(String[] tokenName) {
		// Copies the given names into a fresh array and drops any names held before.
		m_tokenNames = new String[tokenName.length];
		for(int i=0; i < tokenName.length; i++) {
			m_tokenNames[i] = tokenName[i];
		}
	}
	
	public String[] getTokenNames() {
		return m_tokenNames;
	}
	
	public void appendTokenNames(String[] tokenNames) {
		String[] inputNames = this.getTokenNames();
		// Old names keep their places and the new ones follow; e.g. old {"x"} plus new {"y", "z"}
		// gives {"x", "y", "z"}.
		m_tokenNames = new String[tokenNames.length + inputNames.length];
		for(int i=0; i < inputNames.length; i++) {
			m_tokenNames[i] = inputNames[i];
		}
		for(int i=0; i < tokenNames.length; i++) {
			m_tokenNames[i+inputNames.length] = tokenNames[i];
		}
	}
	
	public boolean equals(Object o) {
		if(this == o)
			return true;
		if(!(o instanceof EnumerateAllTokenNamesResult))
			return false;
	
		EnumerateAllTokenNamesResult etResult = (EnumerateAllTokenNamesResult)o;
	
		// Length is compared first, so the loop below never indexes past the end of the other
		// array.
		if(! super.equals(etResult) ||
				m_tokenNames.length != etResult.m_tokenNames.length)
			return false;
	
		for(int i=0; i < m_tokenNames.length; i++) {
			if(!m_tokenNames[i].equals(etResult.m_tokenNames[i]))
				return false;
		}
		return true;
	}

	public String toString() {
		StringBuffer strBuf = new StringBuffer();
		strBuf.append("Enumerate All Token Names Result: ");
		
		// Call the inherited EusResult toString
		strBuf.append(super.toString());
		
		strBuf.append(". Tokens:");
		for(int i = 0; i < m_tokenNames.length; i++) {
			strBuf.append(" " + m_tokenNames[i]);
		}

		return strBuf.toString();
	}
}
