package com.drarinor.cryptoadmin.eus;

import com.drarinor.utilities.CCDebugException;

/**
 * Result of LoadTokenMessage, holding only the base result code.
 */
public class LoadTokenResult extends EusResult {
	/**
	 * constructor - takes result of LoadTokenMessage
	 * @exception CCDebugException if result is bad
	 */
	public LoadTokenResult( LoadTokenMessage msg, Long result ) throws CCDebugException {
		super( msg, result );
	}
	/**
	 * Alternate constructor
	 * @exception CCDebugException if result is bad
	 */
	public LoadTokenResult( LoadTokenMessage msg, Integer result ) throws CCDebugException {
		super( msg, result );
	}
	/**
	 * No Signature constructor - takes result of stock failures
	 * @exception CCDebugException if result is bad
	 */
	public LoadTokenResult( LoadTokenMessage msg ) throws CCDebugException {
		// Builds from the message alone, leaving the code to a later setResult.
		super( msg );
	}
	/**
	 * Primitive constructor
	 * @exception CCDebugException if result is bad
	 */
	public LoadTokenResult( EusResult result ) throws CCDebugException {
		// The cast picks the message constructor, and the code is copied afterwards.
		super( (EusMessage) result );
		setResult( result.getResult() );
	}
	/** 
	 * Overloaded to redefine visibility
	 **/
	public void setResult( Integer result ) {
		super.setResult( result );
	}
	/** convenience method */
	public String toString() {
		StringBuffer sB = new StringBuffer();
		sB.append( "Load Token Result: " );
		sB.append( super.toString() );
		return sB.toString();
	}

}
