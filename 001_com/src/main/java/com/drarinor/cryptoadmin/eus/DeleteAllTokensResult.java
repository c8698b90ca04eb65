package com.drarinor.cryptoadmin.eus;

import com.drarinor.utilities.CCDebugException;

/**
 * Result for a DeleteAllTokensMessage. The constructors differ only in how the result code is
 * supplied, as Long, Integer or not at all.
 */
public class DeleteAllTokensResult extends EusResult {

	/**
	 * @param deleteAllTokensMessage
	 * @throws CCDebugException 
	 */
	public DeleteAllTokensResult(final DeleteAllTokensMessage deleteAllTokensMessage, 
			final Long longResultCode
			) throws CCDebugException {
		super(deleteAllTokensMessage, longResultCode);
	}

	/**
	 * @param deleteAllTokensMessage
	 * @throws CCDebugException 
	 */
	public DeleteAllTokensResult(final DeleteAllTokensMessage deleteAllTokensMessage, 
			final Integer intResultCode
			) throws CCDebugException {
		super(deleteAllTokensMessage, intResultCode);
	}

	/**
	 * @param deleteAllTokensMessage
	 * @throws CCDebugException 
	 */
	public DeleteAllTokensResult(final DeleteAllTokensMessage deleteAllTokensMessage) throws CCDebugException{
		super(deleteAllTokensMessage);
	}
	
	/**
	 * Copy constructor taking an EusResult
	 * @param inputResult
	 * @throws CCDebugException 
	 */
	public DeleteAllTokensResult(final EusResult inputResult) throws CCDebugException {
		// The cast picks the base constructor that takes an EusMessage. The result code is copied
		// separately on the next line.
		super((EusMessage)inputResult);
		setResult(inputResult.getResult());
	}
	
	/**
	 * Set the result integer value
	 * @param sResult
	 */
	public void setResult(Integer sResult) {
		super.setResult(sResult);
	}
	
	public String toString() {
		StringBuffer strBuf = new StringBuffer();
		strBuf.append("Delete All Tokens Result: ");
		
		// Call the inherited EusResult toString
		strBuf.append(super.toString());

		return strBuf.toString();
	}

}
