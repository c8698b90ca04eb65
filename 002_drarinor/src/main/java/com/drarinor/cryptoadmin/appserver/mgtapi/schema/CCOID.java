/*
 * Holds the data shared by every schema item: numeric OID, a list of names, description, display
 * name, a type code, an obsolete flag and a list of superclasses. Constructors chain down to the
 * no-argument one, which creates empty strings and empty lists, then set the OID, names,
 * description and type. Getters hand back the internal Vectors themselves, so a caller that
 * changes them changes this object. Name and superclass lookups compare strings exactly, with no
 * case folding.
 */
package com.drarinor.cryptoadmin.appserver.mgtapi.schema;

import java.io.Serializable;
import java.util.Vector;

public class CCOID implements Serializable
{
	/** Generic Serial UID. */
	static final long serialVersionUID = -8667847605586480149L;

	// general object identifier information
	private String m_strNumericOid;
	/**
	 * Names in insertion order; index 0 is what getName() returns.
	 */
	private Vector m_vstrNames;
	private String m_strDescription;
	private String m_strDisplayName;

	// information about all classes or attributes in the schema
	private int 		m_nOidType;
	private boolean 	m_bObsolete;

	// superclasses of this oid
	private Vector	m_vSuperOID;
	
	// class types 
	public static final int OID_OTHER			= 0;

	/**
	 * Type codes stored by setOIDType; a type field never set reads 0, which equals OID_OTHER.
	 */
	public static final int OID_ATTRIBUTE		= 1;
	public static final int OID_OBJECT_CLASS	= 2;

	public static final int OID_SYNTAX			= 3;
	public static final int OID_MATCH			= 4;
	public static final int OID_RULE_USE		= 5;

	
	public
	CCOID()
	{
		m_strNumericOid 	= "";
		m_vstrNames			= new Vector(0);
		m_strDescription	= "";

		m_vSuperOID = new Vector(0);

		m_strDisplayName = "";
	}

	public
	CCOID(int oidType, String strNumericOid, String strCommonName)
	{
		// The common name is also used as the description.
		this(oidType, strNumericOid, strCommonName, strCommonName);
	}

	
	public
	CCOID(int oidType, String strNumericOid, String[] astrNames)
	{
		// The null description becomes "" in the four-argument constructor.
		this(oidType, strNumericOid, astrNames, null);
	}	

	public
	CCOID(int oidType, String strNumericOid, String strCommonName, String strDescription)
	{
		this();

		setNumericOid(strNumericOid);
		if (strCommonName != null)
		{
			setName(strCommonName);
		}
		
		// A null description is stored as "", so objects built here never return null from
		// getDescription.
		setDescription(strDescription == null ? "" : strDescription);
		setOIDType(oidType);
	}					 

	public
	CCOID(int oidType, String strNumericOid, String[] astrNames, String strDescription)
	{
		// The cast picks the string constructor with no name, so names come only from the loop
		// below, after the type is set.
		this(oidType, strNumericOid, (String) null, strDescription);
		
		for (int i = 0; i < astrNames.length; i++)
		{
			setName(astrNames[i]);
		}	
	}	

	// getters
	public String getNumericOid()
	{
		return m_strNumericOid;
	}

	public Vector getNames()
	{
		return m_vstrNames;
	}

	// just get the first name
	public String getName()
	{
		// Vector.elementAt throws ArrayIndexOutOfBoundsException when the name list is empty.
		return getName(0);
	}

	public String getName(int index)
	{
		return (String)m_vstrNames.elementAt(index);
	}
	
	public String getDescription()
	{
		return m_strDescription;
	}
	
	public String getDisplayName()
	{
		return m_strDisplayName;	
	}

	public int getOIDType()
	{
		return m_nOidType;
	}

	public boolean isObsolete()
	{
		return m_bObsolete;
	}

	public Vector getSuperclasses()
	{
		return m_vSuperOID;
	}

	public CCOID getSuperclass()
	{
		return (CCOID)m_vSuperOID.elementAt(0);
	}
	
	public CCOID getSuperclass(int index)
	{
		return (CCOID)m_vSuperOID.elementAt(index);
	}
	
	// setters
	public void setNumericOid(String strNumericOid)
	{
		m_strNumericOid = strNumericOid;
	}

	public void	setNames(Vector vstrNames)
	{
		m_vstrNames = vstrNames;
	}

	/**
	 * The type is read at call time, so it must be set before names are added for the lowercasing
	 * to apply: for an object class, "Person" is stored as "person" while "CCKey" stays as is.
	 */
	public void setName(String strName)
	{
		// object class names are lowercased, except those starting with "CC" which stay unchanged
		if (getOIDType() == CCOID.OID_OBJECT_CLASS && !strName.startsWith("CC"))
		{
			m_vstrNames.add(strName.toLowerCase());
		}
		else
		{
			m_vstrNames.add(strName);
		}
	}

	public void setDescription(String strDescription)
	{
		m_strDescription = strDescription;
	}

	public void setDisplayName(String strDisplayName) 
	{
		m_strDisplayName = strDisplayName;
	}

	public void setOIDType(int nOidType)
	{
		m_nOidType = nOidType;
	}

	public void setObsolete(boolean bObsolete)
	{
		m_bObsolete = bObsolete;
	}
	
	public void setSuperclasses(Vector vSuperOIDs)
	{
		m_vSuperOID = vSuperOIDs;
	}

	public void setSuperclass(CCOID oidSuper)
	{
		// Appends without checking for duplicates.
		m_vSuperOID.add(oidSuper);
	}

	/**
	 * Return the textual name of the oid type.
	 * @return the name of the attribute or class type.
	 * @see CCOID#getOIDType() for values.
	 */
	public String getOIDTypeName()
	{	
		// OID_RULE_USE, OID_OTHER and any other code all give "unknown".
		return (getOIDType() == CCOID.OID_ATTRIBUTE ? "attribute" : 
				(getOIDType() == CCOID.OID_OBJECT_CLASS ? "object" :
				(getOIDType() == CCOID.OID_SYNTAX ? "syntax" : 
				(getOIDType() == CCOID.OID_MATCH ? "matching" : "unknown"))));
	}

	public boolean isName(String name)
	{
		for (int i = 0; i < m_vstrNames.size(); i++)
		{
			// A null name throws NullPointerException here.
			if (name.equals((String)m_vstrNames.elementAt(i)))
			{
				return true;
			}
		}
		return false;
	}

	/**
	 * Checks only direct superclasses, against every name each one has.
	 */
	public boolean isSuperclass(String strAttr)
	{
		for (int i = 0; i < m_vSuperOID.size(); i++)
		{
			CCOID oidSuper = (CCOID)m_vSuperOID.elementAt(i);
			
			for (int j = 0; j < oidSuper.getNames().size(); j++)
			{	
				if (strAttr.equals(oidSuper.getName(j)))
				{
					return true;
				}
			}
		}
		return false;
	}

	
}
