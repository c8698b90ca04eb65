/*
 * Describes one attribute type of a schema: its matching rules, syntax and syntax length, usage
 * code and flags, on top of the names, description and superclass list kept by CCOID. Setting
 * superclasses sets or clears an expanded flag. expandSuperClasses reads that flag: it either
 * returns the object itself or builds a copy whose unset rules and syntax are taken from its
 * superclasses, recursively. The copy constructor serves that expansion by duplicating every field
 * and the superclass list, so the copy can be filled in without touching the source.
 */
package com.drarinor.cryptoadmin.appserver.mgtapi.schema;

import java.io.Serializable;
import java.util.Vector;

public class AttributeOID
	extends CCOID
	implements Serializable
{

	/** Generic Serial UID.  */
	static final long serialVersionUID = 7884038201407361346L;

	private CCOID 	m_oidEquality;
	private CCOID	m_oidOrdering;
	private CCOID	m_oidSubstring;
	private CCOID	m_oidSyntax;
	/**
	 * Zero counts as unset, and expandSuperClasses then replaces it with a superclass's length.
	 */
	private int 	m_nSyntaxLength;
	private boolean m_bSingleValued;
	private boolean m_bCollective;
	private boolean m_bUserModifiable;
	/**
	 * True while there are no superclasses to pull values from; expandSuperClasses returns this
	 * unchanged when it is set.
	 */
	private boolean m_bExpanded;

	private int m_nUsage;
		
	/**
	 * Usage codes read by getUsageName; a fresh object has usage 0, the first of these.
	 */
	public static int userApplications 		= 0;
	public static int directoryOperation	= 1;
	public static int distributedOperation	= 2;
	public static int dSAOperation			= 3;

	public 
	AttributeOID()
	{
		setOIDType(CCOID.OID_ATTRIBUTE);
		setUserModifiable(true);
		// No superclasses yet, so there is nothing to expand.
		m_bExpanded = true;
	}

	public
	AttributeOID(String strNumericOid)
	{
		this(strNumericOid, null);
	}

	public
	AttributeOID(String strNumericOid, String strName)
	{
		super(CCOID.OID_ATTRIBUTE, strNumericOid, strName);
		setUserModifiable(true);
		m_bExpanded = true;
	}

	public
	AttributeOID(AttributeOID clone) // clone the tree for expansion
	{
		// Names are passed as an array, so the base class adds each one after its type is set.
		super(	
				CCOID.OID_ATTRIBUTE, 
				clone.getNumericOid(),
				(String[])clone.getNames().toArray(
						new String[clone.getNames().size()]),
				clone.getDescription());

		setObsolete(clone.isObsolete());
		// The superclass list is copied, so additions on this copy leave the source's list alone;
		// this call also sets the expanded flag from the list's size.
		setSuperclasses((Vector)clone.getSuperclasses().clone());
		setEquality(clone.getEquality());
		setOrdering(clone.getOrdering());
		setSubstring(clone.getSubstring());
		setSyntax(clone.getSyntax());
		setSyntaxLength(clone.getSyntaxLength());
		setUsage(clone.getUsage());

		setSingleValued(clone.isSingleValued());
		setCollective(clone.isCollective());
		setUserModifiable(clone.isUserModifiable());		
	} 
	
	
	public CCOID getEquality()
	{
		return m_oidEquality;
	}

	public CCOID getOrdering()
	{
		return m_oidOrdering;
	}

	public CCOID getSubstring()
	{
		return m_oidSubstring;
	}

	public CCOID getSyntax()
	{
		return m_oidSyntax;
	}

	public int getSyntaxLength()
	{
		return m_nSyntaxLength;
	}

	public int getUsage()
	{
		return m_nUsage;
	}

	public boolean isSingleValued()
	{
		return m_bSingleValued;
	}

	public boolean isCollective()
	{
		return m_bCollective;
	}

	public boolean isUserModifiable()
	{
		return m_bUserModifiable;
	}

	public void setEquality(CCOID oidEquality)
	{
		m_oidEquality = oidEquality;
	}

	public void setOrdering(CCOID oidOrdering)
	{
		m_oidOrdering = oidOrdering;
	}

	public void setSubstring(CCOID oidSubstring)
	{
		m_oidSubstring = oidSubstring;
	}

	public void setSyntax(CCOID oidSyntax)
	{
		m_oidSyntax = oidSyntax;
	}
	
	public void setSyntaxLength(int nSyntaxLength)
	{
		m_nSyntaxLength = nSyntaxLength;
	}

	public void setUsage(int nUsage)
	{
		m_nUsage = nUsage;
	}

	public void setSingleValued(boolean bSingleValued)
	{
		m_bSingleValued = bSingleValued;
	}

	public void setCollective(boolean bCollective)
	{
		m_bCollective = bCollective;
	}

	public void setUserModifiable(boolean bUserModifiable)
	{
		m_bUserModifiable = bUserModifiable;
	}

	public void setSuperclasses(Vector vOids)
	{
		super.setSuperclasses(vOids);
		// An empty list means nothing to inherit, so the object counts as expanded; a null list
		// fails here on size().
		m_bExpanded = vOids.size() == 0;
	}
	
	public void setSuperclass(CCOID oid)
	{
		super.setSuperclass(oid);
		// Any added superclass makes expansion needed again.
		m_bExpanded = false;
	}
	
	public String getUsageName()
	{
		// Every code other than 0, 1 and 2 falls through to "dSAOperation".
		return (getUsage() == userApplications ? "userApplications" :
				(getUsage() == directoryOperation ? "directoryOperation" :
				(getUsage() == distributedOperation ? "distributedOperation" : "dSAOperation")));
	}

	/**
	 * Creates a copy whose unset matching rules and syntax are filled in from its superclasses.
	 * @return clone of this object with superclass attributes expanded.
	 */
	public AttributeOID
	expandSuperClasses()
	{
		// Returns this itself, not a copy, so callers must not assume they got a new object.
		if (m_bExpanded)
		{
			return this;
		}

		AttributeOID clone = new AttributeOID(this);

		// Collects the names of superclasses already merged; a superclass sharing any name with an
		// earlier one is skipped.
		Vector vNames = new Vector();

		for (int i = 0; i < clone.getSuperclasses().size(); i++)
		{
			// Each superclass is expanded first, so values reach this attribute through any depth
			// of inheritance; a superclass that is not an AttributeOID raises ClassCastException.
			AttributeOID clone2 = ((AttributeOID)clone.getSuperclasses().elementAt(i)).expandSuperClasses();

			boolean bFound = false;
			for (int j = 0; j < clone2.getNames().size(); j++)
			{
				// Names met before the duplicate stay recorded even though the superclass is
				// skipped. Example: superclasses A named "a" and B named "b","a": B records "b",
				// then finds "a" and is not merged.
				if (vNames.contains(clone2.getName(j)))
				{
					bFound = true;
					break;
				}
				vNames.add(clone2.getName(j));
			}

			if (bFound == false)
			{
				// Only unset values are filled, so the attribute's own values win and, among
				// superclasses, the earliest one holding a value wins.
				if (clone.getEquality() == null) clone.setEquality(clone2.getEquality());
				if (clone.getOrdering() == null) clone.setOrdering(clone2.getOrdering());
				if (clone.getSubstring() == null) clone.setSubstring(clone2.getSubstring());
				if (clone.getSyntax() == null) clone.setSyntax(clone2.getSyntax());
				if (clone.getSyntaxLength() == 0) clone.setSyntaxLength(clone2.getSyntaxLength());
			}
		}

		return clone;
	}
}
