package com.drarinor.cryptoadmin.appserver.mgtapi;

import com.drarinor.cryptoadmin.appserver.mgtapi.schema.CCOID;

import java.io.Serializable;

/**
 * Directory entry: DN, numeric OID, current and previous attribute sets, InfoBase and summary. The
 * description and flag accessors go through the summary, which the default and two-argument
 * constructors leave null.
 */
public class JNDIEntry implements CCEntry, Serializable
{
	
	private CCDN				m_dnName;
	private String				m_strNumericOID;
	private CCAttributeSet		m_attributes	= null;
	private CCAttributeSet		m_originalAttributes = null;
	private InfoBase			m_info;
	private CCSummary			m_summary;

	private static final int 				MAX_DESCRIPTION_LENGTH = 32;


	static final long serialVersionUID = -1055334661756251670L;

	/**
	 *	Default constructor is used to create an "empty" Entry item.
	 */

	public JNDIEntry()
	{
	}

	/**
	 *	This constructor is more convenient when the entry DN and attributes
	 *	are known, but no Info Base object is available. This is the case,
	 * 	for example, for the entries extracted by a search.
	 *  @param dn    - the distinguished name (DN) of the entry
	 *  @param as    - the entry attribute set
	 */
	
	public JNDIEntry(CCDN dn, CCAttributeSet as)
	{
		this.setDN(dn);
		// The entry is new, so this only stores the set, and the original set stays null.
		this.setAttributes(as);
	}
			
	/**
	 *	This constructor is used to create an object with all its fields already filled in.
	 *  @param dnName - the distiguished name (DN) structure parsed from the
	 *  								entry dn string
	 *  @param strNumericOID - the numeric OID of the entry
	 *  @param as    - the entry attribute set
	 *  @param info  - an InfoBase object encapsulating the entry
	 *  @param smry  - a summary structure containing the entry basics
	 */
	public JNDIEntry(
		CCDN						dnName,
		String						strNumericOID,
		CCAttributeSet				as,
		InfoBase					info,
		CCSummary					smry)
	{
		this.setDN(dnName);
		this.setNumericOID(strNumericOID);
		this.setAttributes(as);
		this.setInfo(info);
		this.setSummary(smry);
	}
	
	
	/**	
	 * 
	 * @return entry type
	 */
	public int getEntryType()
	{
		return getSummary().getEntryType();
	}

	/**
	 *	Get the distinguished name.
	 *
	 *	@return	The object DN (does not include the name of a partition
	 *			to which the object belongs).
	 */
	
	public CCDN getCCDN()
	{
		return this.m_dnName;
	}
	

	
	public String getDN()
	{
		return this.m_dnName.getDN();
	}

	
	/**
	 *	Get the display portion of the distinguished name.
	 *
	 *	@return Display portion of the object's DN.
	 */
	
	public String getDisplayName()
	{
		return this.m_dnName.getDisplayName();
	}
	
	
	/**
	 *	Get the description of the entry - already built into the summary object.
	 *	
	 *	@return	Description of the object.
	 */
	
	public String getDescription()
	{
		return this.getSummary().getDescription();
	}

	/**
	 *	Get the object ID.
	 *
	 *	@return	Numeric object ID of the entry.
	 */
	
	public String getNumericOID()
	{
		return this.m_strNumericOID;
	}

		
	public CCAttributeSet getAttributeSet()
	{
		return this.m_attributes;
	}

	public CCAttributeSet getOriginalAttributeSet()
	{
		return this.m_originalAttributes;
	}

	public InfoBase getInfo()
	{
		return this.m_info;
	}
	
	public CCSummary getSummary()
	{
		return this.m_summary;
	}
	
	/**
	 *	Check if the entry is a "container" (or "branch", in CA's terminology).
	 *
	 *	@return	true if the entry is a "container", false otherwise.
	 */

	public boolean isContainer()
	{
		return this.getSummary().isContainer();
	}
	
	public boolean isParentOfContainer()
	{
		return this.getSummary().isParentOfContainer();
	}
	
	/**
	 * Same flag as isParentOfContainer; setChildren and setParentOfContainer both write it.
	 */
	public boolean hasChildren()
	{
		return isParentOfContainer();
	}
	
	public boolean isReadOnly()
	{
		return this.getSummary().isReadOnly();
	}
	
	
// "Setter" methods

	/**
	 *	Set the entry DN.
	 *
	 *	@param dnName - the name of the entry as a CCDN object
	 */

	public void setDN(CCDN dnName)
	{
		this.m_dnName = dnName;
	}
	
	
	/**
	 *	Set the entry DN.
	 *
	 *	@param strDN - the name of the entry
	 */

	public void setDN(String strDN)
	{
		// Changes the existing CCDN in place, so a CCDN must have been set first.
		this.m_dnName.setDN(strDN);
	}

	
	public void setDN(String[] astrLevels)
	{
		this.m_dnName.setDN(astrLevels);
	}
	
		
	/**
	 * Set the entry description
	 * @param description
	 */

	public void setDescription(String description)
	{
		this.getSummary().setDescription(description);
	}

	
	public void setNumericOID(String strNumericOID)
	{
		this.m_strNumericOID = strNumericOID;
	}
	

	/**
	 *	Set the attribute set for the entry.
	 *	Acts as both the initial setter and the resetter.
	 *	
	 *  The first call on a new entry only stores the set; the original
	 *  attribute set stays null.
	 *  Later calls keep a copy of the current attribute set as the
	 *  original attribute set before storing the new one.
	 *
	 * @param as
	 */
	
	public void setAttributes(CCAttributeSet as)
	{
		// Only one earlier set is kept: each reset overwrites m_originalAttributes. The clone
		// requires the current set to be a JNDIAttributeSet and shares its attribute objects.
		if(this.m_attributes == null)
		{
			this.m_attributes = as;
		}
		else{
			// the entry has been built and now re-assigned with a new AttributeSetvalue
			// assign the current m_attributes to m_originalAttributes
			this.m_originalAttributes = (JNDIAttributeSet)this.m_attributes.clone();
			this.m_attributes = as;
		}
	}
	
	
	public void setInfo(InfoBase info)
	{
		this.m_info = info;
	}
	
	public void setSummary(CCSummary smry)
	{
		this.m_summary = smry;
	}
	
	public void setContainer(boolean bIsContainer)
	{
		this.getSummary().setContainer(bIsContainer);
	}
	
	public void setParentOfContainer(boolean bIsParentOfContainer)
	{
		this.getSummary().setParentOfContainer(bIsParentOfContainer);
	}

	public void setChildren(boolean bHasChildren)
	{
		setParentOfContainer(bHasChildren);
	}
	
	public void setReadOnly(boolean bIsReadOnly)
	{
		this.getSummary().setReadOnly(bIsReadOnly);
	}
	
	/**
	 *	Set the description of the object type based on the type passed in.
	 *
	 *	@param objType	The type of the entry being described.
	 *  @param oidEntry the object id of the entry in case we cannot determine the type using objType
	 */
	
	public void setDescription(
		int		objType,
		CCOID   oidEntry)
	{
		// Type codes not listed here fall to the default branch.
		switch (objType)
		{
			case 1:
			{
				this.setDescription("Annual Access definition");
			}
			break;
				
			case 2:
			{
				this.setDescription("Configuration record");	
			}
			break;

			case 3:
			{
				this.setDescription("License");	
			}
			break;

			case 4:
			{
				this.setDescription("Log entry");	
			}
			break;

			case 6:
			{
				this.setDescription("Operator");	
			}
			break;

			case 8:
			{
				this.setDescription("Organization object");	
			}
			break;

			case 9:
			{
				this.setDescription("Operator permissions");	
			}
			break;

			case 10:
			{
				this.setDescription("Token properties");	
			}
			break;

			case 12:
			{
				this.setDescription("Status record");	
			}
			break;

			case 13:
			{
				this.setDescription("Token");	
			}
			break;

			case 17:
			{
				this.setDescription("Weekly Access definition");	
			}
			break;

			default :
				// The OID description is used only when it is shorter than MAX_DESCRIPTION_LENGTH
				// (32). A 40-character description or a null oidEntry gives "Unknown object". A
				// non-null oidEntry must return a non-null description.
				if (oidEntry != null && oidEntry.getDescription().length() < MAX_DESCRIPTION_LENGTH)
					this.setDescription(oidEntry.getDescription());
				else
					this.setDescription("Unknown object");
			break;

		}
	}

	/**
	 * Requires both the attribute set and the InfoBase. An entry from the two-argument constructor
	 * has no InfoBase, so this is false.
	 */
	public boolean hasAttributes()
	{
		return ((this.m_attributes != null)&&(this.m_info != null));
	}
}
