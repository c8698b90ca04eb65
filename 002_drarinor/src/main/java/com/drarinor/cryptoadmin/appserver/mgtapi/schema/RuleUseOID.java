/*
 * A rule-use entry: a CCOID of type OID_RULE_USE holding a list of the items it applies to.
 * setApplicable(Vector) replaces that list, setApplicable(CCOID) appends to it, and getApplicable
 * returns the live list or one element cast to CCOID.
 */
package com.drarinor.cryptoadmin.appserver.mgtapi.schema;

import java.io.Serializable;
import java.util.Vector;

public class RuleUseOID
	extends CCOID
	implements Serializable
{

	/** Generic Serial UID.  */
	static final long serialVersionUID = 5592300134620093741L;
	
	private Vector 		m_vApplyOid;
	
	public
	RuleUseOID()
	{
		setOIDType(CCOID.OID_RULE_USE);
	}
	
	public
	RuleUseOID(String strNumericOid)
	{
		this(strNumericOid, (String)null);
	}
	
	public
	RuleUseOID(String strNumericOid, String strCommonName)
	{
		super(CCOID.OID_RULE_USE, strNumericOid, strCommonName);
		
		m_vApplyOid = new Vector();
	}
		
	public Vector getApplicable()
	{
		return m_vApplyOid;
	}
	
	public CCOID getApplicable(int index)
	{
		return(CCOID)m_vApplyOid.elementAt(index);
	}
		
	public void setApplicable(Vector vApply)
	{
		m_vApplyOid = vApply;
	}
	
	public void setApplicable(CCOID oid)
	{
		m_vApplyOid.add(oid);
	}
}
