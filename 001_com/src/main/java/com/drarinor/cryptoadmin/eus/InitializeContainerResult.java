package com.drarinor.cryptoadmin.eus;

import com.drarinor.utilities.CCDebugException;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

/**
 * Result of InitializeContainerMessage. It carries nothing beyond the base result fields.
 */
public class InitializeContainerResult extends EusResult {
	/**
	 * constructor - takes result of InitializeContainerRequest
	 * @exception CCDebugException if result is bad
	 */
	public InitializeContainerResult(InitializeContainerMessage msg, Integer result) throws CCDebugException {
		super( msg, result );
	}

	/**
	 * extended constructor - takes resultant additional data
	 * @exception IOException
	 */
	public InitializeContainerResult(EusResult result, DataInput in) throws IOException {
		// The stream is not read, because no extra data follows the base fields.
		super(result);
	}

	/**
	 * Writes only the base fields, matching the reading constructor.
	 */
	public void writeExternal(DataOutput out) throws IOException {
		super.write( out );
	}

	/**
	 * Equals method tests for equality
	 */
	public boolean equals(Object obj) {
		if (this == obj) return true;
		if (obj instanceof InitializeContainerResult == false) return false;
		InitializeContainerResult that = (InitializeContainerResult)obj;
		// With no fields of its own, equality rests on the base check.
		if (!super.equals(that)) return false;
		return true;
	}

	/** convenience method */
	public String toString() {
		StringBuffer buf = new StringBuffer();
		buf.append( "Initialize Container Result: " );
		buf.append( super.toString() );
		return buf.toString();
	}

}
