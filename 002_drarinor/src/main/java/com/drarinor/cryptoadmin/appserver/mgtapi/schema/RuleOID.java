/*
 * Models a matching rule: a CCOID of type OID_MATCH that can also hold a syntax, a RuleUseOID
 * definition and an untyped implementation object. The getters return the stored references as
 * they are.
 */
package com.drarinor.cryptoadmin.appserver.mgtapi.schema;

import java.io.Serializable;

public class RuleOID 
	extends CCOID
	implements Serializable
{

	/** Generic Serial UID.  */
	static final long serialVersionUID = 7281508979603536622L;
	
	private CCOID 		m_oidSyntax;
	/**
	 * Linked rule-use entry, set through setUseDefinition and read through getUseDefinition.
	 */
	private RuleUseOID	m_ruleUseOID;
	private Object		m_objImplementation; // typeless pointer to whatever must be associated with this item. 
	
	public
	RuleOID()
	{
		setOIDType(CCOID.OID_MATCH);
	}
	
	public
	RuleOID(String strNumericOid)
	{
		this(strNumericOid, (String)null);
	}
	
	public
	RuleOID(String strNumericOid, String strCommonName)
	{
		super(CCOID.OID_MATCH, strNumericOid, strCommonName);
	}
	
	public CCOID getSyntax()
	{
		return m_oidSyntax;
	}
	
	public RuleUseOID getUseDefinition()
	{
		return m_ruleUseOID;
	}
	
	public Object getImplementation()
	{
		return m_objImplementation;
	}
	
	public void setSyntax(CCOID oid)
	{
		m_oidSyntax = oid;
	}
	
	public void setUseDefinition(RuleUseOID oid)
	{
		m_ruleUseOID = oid;
	}
	
	public void setSyntax(Object object)
	{
		m_objImplementation = object;
	}	
}
