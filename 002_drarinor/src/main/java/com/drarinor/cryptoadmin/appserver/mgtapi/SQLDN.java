package com.drarinor.cryptoadmin.appserver.mgtapi;

import com.drarinor.utilities.CCNotAvailableException;

import java.io.Serializable;
import java.util.Vector;

/**
 *	A DN whose levels are separated by "/".
 */
public class SQLDN extends BaseDN implements Serializable, CCDN 
{

	/**
	 * Serialized instances only read back while this value is unchanged.
	 */
	static final long serialVersionUID = 3604783248240932499L;
	/* The string that separates levels in a CCDN. */
	static private final String sm_strSQLSeparator = "/";

	/**
	 * Default c'tor.
	 */	
	public SQLDN() {
		super();
	}
	/**
	 * Creates a DN from its string form.
	 */	
	public SQLDN( String strDomainName ) {
		super( strDomainName );
	}
	
	/**
	 * Creates a DN from an array of levels.
	 */	
	public SQLDN( String[] strLevels ) {
		super( strLevels );
	}
	/**
	 * Creates a DN from a vector of levels.
	 */	
	public SQLDN( Vector v ) {
		super( v );
	}
	/**
	 *	Adds this level to the end of the sequence of levels and returns this object.
	 */
	public CCDN add( String level ) {
		// This changes this object and returns it, so calls can chain. makeChild leaves this
		// object unchanged.
		super.m_vHierarchy = addLevel(level);
		return this;
	}
	/**
	 *	This method returns a new SQLDN made of this object's levels with
	 *	the given level added.
	 */
	public CCDN makeChild( String level ) {
		// The new object gets the extended levels, and this object keeps its own.
		return new SQLDN( addLevel( level ) );
	}
	/**
	 *	This method makes this object's parent.
	 */
	public CCDN makeParent () throws CCNotAvailableException {
		return new SQLDN( removeLevel() );
	}
	/**
	 *	This method makes this object's parent that is myLevels up in the hierarchy.
	 */
	public CCDN makeParent ( int myLevels ) throws CCNotAvailableException {
		// This delegates with this object as the start of the climb.
		return removeLevels( this, myLevels );
	}
	/**
	 *	Returns the normalized form of this object, which is a copy of it.
	 */
	public CCDN normalize() {
		// This returns a new SQLDN built from the same levels, not this object.
		return (SQLDN) this.clone();
	}

	/* @return the String this object uses to separate levels in an CCDN. */
	public String getSeparator(){ return sm_strSQLSeparator; }

	public Object clone() {
		return new SQLDN(m_vHierarchy);
	}

	/**
	 * @return the String the objects uses to separate levels in an CCDN.
	 */	
	static public String getLevelSeparator() {return sm_strSQLSeparator; }
	
}
