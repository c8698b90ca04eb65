package com.drarinor.cryptoadmin.eus;

/**
 * Signals that the token PIN must be changed.
 */
public class NeedPinChangeException extends Exception {
	/**
	 * Checked exception, so callers must catch or declare it.
	 */
	public NeedPinChangeException() {}
	public NeedPinChangeException( String message ){ super(message); }
}
