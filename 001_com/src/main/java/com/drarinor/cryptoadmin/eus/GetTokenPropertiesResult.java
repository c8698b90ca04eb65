/*
 * Carries the outcome of a token properties request together with the properties returned. A fresh
 * result holds a NullTokenProperties placeholder until setTokenProperties supplies real ones; on
 * the wire the base fields are followed by whatever EusTokenProperties writes, and the stream
 * constructor reads that part back through the EusTokenProperties stream constructor.
 */
package com.drarinor.cryptoadmin.eus;

import com.drarinor.cryptoadmin.token.EusTokenProperties;
import com.drarinor.utilities.CCDebugException;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

public class GetTokenPropertiesResult extends EusResult {
	private EusTokenProperties m_properties;

	/**
	 * constructor - takes result of GetTokenPropertiesRequest
	 * @exception CCDebugException if result is bad
	 */
	public GetTokenPropertiesResult( GetTokenPropertiesMessage msg, Integer result ) throws CCDebugException {
		super( msg, result );
		m_properties = new NullTokenProperties();
	}

	/**
	 * extended constructor - takes resultant additional data
	 * @exception IOException
	 */
	public GetTokenPropertiesResult( EusResult result, DataInput in ) throws IOException {
		super( result );
		// This read must consume exactly what writeExternal in write emits, or later fields in the
		// stream fall out of step.
		m_properties = new EusTokenProperties( in );
	}
	public void write( DataOutput out ) throws IOException {
		super.write( out );
		m_properties.writeExternal( out );
	}

	// accessors
	public EusTokenProperties getTokenProperties() { return m_properties; }
	public void setTokenProperties( EusTokenProperties properties ) {
		m_properties = properties;
	}

	/**
	 * equality test
	 */
	public boolean equals( Object obj ) {
		if( this == obj ) return true;
		if( obj instanceof GetTokenPropertiesResult == false ) return false;
		GetTokenPropertiesResult that = (GetTokenPropertiesResult)obj;
		if( !super.equals( that ) ) return false;
		return m_properties.equals( that.m_properties );
	}
	
	/** convenience method */
	public String toString() {
		StringBuffer sB = new StringBuffer();
		sB.append( "Get Token Properties Result: " );
		sB.append( super.toString() );
		// Puts the properties on their own line after the base text.
		sB.append( System.getProperty( "line.separator" ) );
		sB.append( m_properties.toString() );
		return sB.toString();
	}
}
