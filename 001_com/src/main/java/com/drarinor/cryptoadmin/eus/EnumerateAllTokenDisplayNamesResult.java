/*
 * Carries the token display names returned for an enumerate display names request. It is built
 * empty from the request, filled by addTokenDisplayNames or appendTokenDisplayNames, and sent by
 * write as the EusResult data followed by a name count and the names. The stream constructor reads
 * that layout back into an array. equals requires the inherited result to match and every name to
 * be equal in order.
 */
package com.drarinor.cryptoadmin.eus;

import com.drarinor.utilities.CCDebugException;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class EnumerateAllTokenDisplayNamesResult extends EusResult {
	private String[] m_tokenDisplayNames;

	public EnumerateAllTokenDisplayNamesResult(
			final EnumerateAllTokenDisplayNamesMessage enumerateTokenNamesMessage,
			final Integer intResultCode
			) throws CCDebugException{
		super(enumerateTokenNamesMessage, intResultCode);
		// Starts with an empty array rather than null, so write, equals, toString and appending
		// work before any names are added.
		m_tokenDisplayNames = new String[0];
	}
	
	/**
	 * Copy constructor taking an EusResult
	 * @param inputResult
	 * @throws IOException 
	 */
	public EnumerateAllTokenDisplayNamesResult(
			final EusResult inputResult,
			final DataInput in
	) throws IOException {
		super(inputResult);
		// read the count followed by the display names
		int len = 0;
		try {
			// After the inherited data comes an int count, then that many UTF strings; a negative
			// count is rejected before any name is read.
			len = in.readInt();
			if (len < 0) {
				throw new IOException("Invalid token display name count: " + len);
			}
			List<String> names = new ArrayList<String>();
			for(int i = 0; i < len; i ++) {
				names.add(in.readUTF());
			}
			m_tokenDisplayNames = names.toArray(new String[names.size()]);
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
		for(int i = 0; i < m_tokenDisplayNames.length; i++) {
			if(m_tokenDisplayNames[i] != null) {
				count++;
			}
		}
		out.writeInt(count);
		for(int i = 0; i < m_tokenDisplayNames.length; i++) {
			if(m_tokenDisplayNames[i] != null) {
				out.writeUTF(m_tokenDisplayNames[i]);
			}
		}
	}

	public void addTokenDisplayNames(String[] tokenDisplayName) {
		// Replaces the current names with a new array holding the given ones; the caller's array
		// itself is not stored.
		m_tokenDisplayNames = new String[tokenDisplayName.length];
		for(int i=0; i < tokenDisplayName.length; i++) {
			m_tokenDisplayNames[i] = tokenDisplayName[i];
		}
	}
	
	public String[] getTokenDisplayNames() {
		return m_tokenDisplayNames;
	}
	
	public void appendTokenDisplayNames(String[] tokenDisplayNames) {
		String[] inputNames = this.getTokenDisplayNames();
		// The new array holds the old names first, then the given ones; e.g. 2 old and 3 new names
		// give length 5, with the new names at indexes 2 to 4.
		m_tokenDisplayNames = new String[tokenDisplayNames.length + inputNames.length];
		for(int i=0; i < inputNames.length; i++) {
			m_tokenDisplayNames[i] = inputNames[i];
		}
		for(int i=0; i < tokenDisplayNames.length; i++) {
			m_tokenDisplayNames[i + inputNames.length] = tokenDisplayNames[i];
		}
	}
	
	public boolean equals(Object o) {
		if(this == o)
			return true;
		if(!(o instanceof EnumerateAllTokenDisplayNamesResult))
			return false;
	
		EnumerateAllTokenDisplayNamesResult etResult = (EnumerateAllTokenDisplayNamesResult)o;
	
		// Lengths are compared before the loop, so indexing into the other array stays in bounds.
		if(! super.equals(etResult) ||
				m_tokenDisplayNames.length != etResult.m_tokenDisplayNames.length)
			return false;
	
		for(int i=0; i < m_tokenDisplayNames.length; i++) {
			if(!m_tokenDisplayNames[i].equals(etResult.m_tokenDisplayNames[i]))
				return false;
		}
		return true;
	}

	public String toString() {
		StringBuffer strBuf = new StringBuffer();
		strBuf.append("*** Enumerate All Token Display Names Result ***: ");
		
		// Call the inherited EusResult toString
		strBuf.append(super.toString());
		
		strBuf.append(". Token Display Names:");
		for(int i = 0; i < m_tokenDisplayNames.length; i++) {
			strBuf.append(" " + m_tokenDisplayNames[i]);
		}

		return strBuf.toString();
	}
}
