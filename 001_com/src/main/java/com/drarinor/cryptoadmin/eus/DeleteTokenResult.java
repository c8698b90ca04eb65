/*
 * Reports the outcome of a token delete request as an EusResult built from the DeleteTokenMessage,
 * with the result code given as a Long, as an Integer, or left to EusResult.
 */
package com.drarinor.cryptoadmin.eus;

import com.drarinor.utilities.CCDebugException;

public class DeleteTokenResult extends EusResult {

	public DeleteTokenResult(final DeleteTokenMessage unlockTokenMessage, 
			final Long longResultCode
			) throws CCDebugException {
		super(unlockTokenMessage, longResultCode);
	}

	public DeleteTokenResult(final DeleteTokenMessage deleteTokenMessage, 
			final Integer intResultCode
			) throws CCDebugException {
		super(deleteTokenMessage, intResultCode);
	}

	public DeleteTokenResult(final DeleteTokenMessage unlockTokenMessage) throws CCDebugException{
		super(unlockTokenMessage);
	}
	
	/**
	 * Copy constructor taking an EusResult
	 * @param inputResult
	 * @throws CCDebugException 
	 */
	public DeleteTokenResult(final EusResult inputResult) throws CCDebugException {
		// The cast selects the superclass constructor that takes an EusMessage, so the result code
		// is copied separately by setResult on the next line.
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
		strBuf.append("Delete Token Result: ");
		
		// Call the inherited EusResult toString
		strBuf.append(super.toString());

		return strBuf.toString();
	}

}
