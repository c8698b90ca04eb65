package com.drarinor.cryptoadmin.eus;

import com.drarinor.utilities.CCDebugException;

/**
 * Result of RemoveCredentialMessage, holding the base result code only.
 */
public class RemoveCredentialResult extends EusResult {
	/**
	 * constructor - takes result of RemoveCredentialMessage
	 * @exception CCDebugException if result is bad
	 */
	public RemoveCredentialResult( RemoveCredentialMessage msg, Long result ) throws CCDebugException {
		super( msg, result );
	}
	/**
	 * Alternate constructor
	 * @exception CCDebugException if result is bad
	 */
	public RemoveCredentialResult( EusMessage msg, Integer result ) throws CCDebugException {
		super( msg, result );
	}
	/**
	 * Primitive constructor
	 * @exception CCDebugException if result is bad
	 */
	public RemoveCredentialResult( EusResult result ) throws CCDebugException {
		// Copies the result through EusResult's constructor, then sets the code again.
		super( result );
		setResult( result.getResult() );
	}
	/** convenience method */
	public String toString() {
		StringBuffer sB = new StringBuffer();
		sB.append( "Remove Credential Result: " );
		sB.append( super.toString() );
		return sB.toString();
	}

}
