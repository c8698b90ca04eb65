/*
 * Carries the outcome of a get-next-response request together with one response body, and moves it
 * over a data stream. The base EusResult fields come first on the wire, followed by the response
 * bytes prefixed by their length as a 16-bit short; write and the stream constructor must keep
 * that order to stay in step.
 */
package com.drarinor.cryptoadmin.eus;

import com.drarinor.cryptoadmin.token.CCResponse;
import com.drarinor.cryptoadmin.token.Response;
import com.drarinor.utilities.CCDebugException;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

public class GetNextResponseResult extends EusResult {
	private Response m_response;
	/**
	 * constructor - takes result of GetNextResponseRequest
	 * @exception CCDebugException
	 *                    if result is bad
	 */
	public GetNextResponseResult(GetNextResponseMessage msg, Integer result) throws CCDebugException {
		super(msg,result);
		m_response = new Response();
	}

	/**
	 * extended constructor - takes resultant additional data
	 * @exception IOException
	 */
	public GetNextResponseResult(EusResult result, DataInput in) throws IOException {
		super(result);
		// The prefix is a signed short, so a negative value makes the array allocation throw and
		// the body holds at most 32767 bytes.
		short len = in.readShort();
		byte[] response = new byte[len];
		in.readFully(response, 0, len);
		m_response = new Response(response);
	}

	public void write(DataOutput out) throws IOException {
		super.write(out);
		byte[] response = m_response.toRaw();
		out.writeShort(response.length);
		out.write(response);
	}

	// accessors
	public CCResponse getResponse() {
		return m_response;
	}

	public void setResponse(CCResponse aResponse) {
		// Stores a new Response wrapper built from the given response rather than the caller's
		// object, so getResponse returns that wrapper.
		m_response = new Response(aResponse);
	}

	public void clearResponse() {
		m_response.clear();
	}

	/**
	 * equals() method tests for equality
	 */
	public boolean equals(Object obj) {
		if (this == obj)
			return true;

		if (obj instanceof GetNextResponseResult == false)
			return false;
		GetNextResponseResult that = (GetNextResponseResult) obj;

		if (super.equals(that) == false)
			return false;

		return m_response.equals(that.m_response);
	}

	/**
	 * convenience method
	 */
	public String toString() {
		StringBuffer sB = new StringBuffer();
		sB.append("Get Next Response Result: ");
		sB.append(super.toString());
		sB.deleteCharAt(sB.length()-1); // get rid of extra newline c/r
		sB.append(System.getProperty("line.separator"));
		return sB.toString();
	}
}
