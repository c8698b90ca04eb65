/*
 * A syntax entry: a CCOID of type OID_SYNTAX with no extra fields; the two-argument constructor
 * also uses the name as description.
 */
package com.drarinor.cryptoadmin.appserver.mgtapi.schema;

import java.io.Serializable;

public class SyntaxOID 
	extends CCOID
	implements Serializable
{

	/** Generic Serial UID.  */
	static final long serialVersionUID = 526692687790352955L;
	
	public
	SyntaxOID()
	{
		setOIDType(CCOID.OID_SYNTAX);
	}
	
	public
	SyntaxOID(String strNumericOid)
	{
		this(strNumericOid, (String)null);
	}
	
	public
	SyntaxOID(String strNumericOid, String strName)
	{
		super(CCOID.OID_SYNTAX, strNumericOid, strName);
	}
}
