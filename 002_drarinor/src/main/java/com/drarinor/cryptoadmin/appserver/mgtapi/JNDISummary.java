package com.drarinor.cryptoadmin.appserver.mgtapi;

import java.io.Serializable;

/**
 * Summary of a directory entry: its type, description, serial number and flags.
 */
public class JNDISummary implements CCSummary, Serializable
{

	/**
	 * Changing this value stops previously serialized summaries from deserializing.
	 */
	static final long serialVersionUID = -5802167404759487289L;
	
	private int 					m_nEntryType;
	private String				    m_strDescription;
	private long					m_lSerialNo;
	private boolean				    m_bIsContainer;
	private boolean 				m_bIsParentOfContainer;
	private boolean 				m_bIsReadOnly;
	

	/**
	 *	Default Constructor - no Info attribute is provided. 
	 */
	
	public JNDISummary()
	{
	}

	/**
	 *	Constructor.
	 *  @param info	- the InfoBase object from which the Summary components should be created.
	 */
	
	public JNDISummary(
		InfoBase	info)
	{
		// Description null, serial number 0, all flags false.
		this(info, null, 0, false, false, false);
	}

	/**
	 *	Constructor.
	 *  @param info	- the InfoBase object from which the Summary components should be created.
	 *	@param strDescription - the description
	 *	@param lSerialNo - the entry serial number
	 *   
	 */
	public JNDISummary(
		InfoBase	info,
		String		strDescription,
		long		lSerialNo)
	{
		this(info, strDescription, lSerialNo, false, false, false);
	}

	/**
	 *	Constructor.
	 *  @param info	- the InfoBase object from which the Summary components should be created.
	 *	@param bIsContainer	- whether the entry is a container (branch)
	 *	@param bIsParentOfContainer - flag indicating whether the entry is a container or has containers beneath it
	 * 	@param bIsReadOnly - whether the entry is read-only (so that it cannot be modified/deleted)
	 *   
	 */
	public JNDISummary(
		InfoBase	info,
		boolean		bIsContainer,
		boolean 	bIsParentOfContainer,
		boolean		bIsReadOnly)
	{
		this(info, null, 0, bIsContainer, bIsParentOfContainer, bIsReadOnly);
	}

	/**
	 * The other constructors delegate here. info must not be null.
	 */
	public JNDISummary(
		InfoBase	info,
		String		strDescription,
		long		lSerialNo,
		boolean		bIsContainer,
		boolean		bIsParentOfContainer,
		boolean		bIsReadOnly)
	{
		// The type is read once. This class has no setter for it, so later changes to info's type
		// are not reflected.
		this.m_nEntryType = info.getInfoType();

		this.setDescription(strDescription);
		this.setSerialNo(lSerialNo);
		this.setContainer(bIsContainer);
		this.setParentOfContainer(bIsParentOfContainer);
		this.setReadOnly(bIsReadOnly);
	}

	/**
	 *	Get the entry type
	 *	@return	the object type.
	 */

	public int getEntryType()
	{
		return this.m_nEntryType;
	}

	/**
	 *	Get the description of the entry.
	 *
	 *	@return	Description of the object.
	 */
	
	public String getDescription()
	{
		return this.m_strDescription;
	}

	/**
	 *	Get the serial number of the object.
	 *
	 *	@return	The object serial number.
	 */

	public long getSerialNo()
	{
		return this.m_lSerialNo;
	}
	
	/**
	 *	Check if the entry is a "container" (or "branch", in CA's terminology).
	 *
	 *	@return	true if the entry is a "container", false otherwise.
	 */

	public boolean isContainer()
	{
		return this.m_bIsContainer;
	}
	
	public boolean isParentOfContainer()
	{
		return this.m_bIsParentOfContainer;
	}

	/**
	 * Alias of isParentOfContainer. setChildren writes the same flag.
	 */
	public boolean hasChildren()
	{
		return isParentOfContainer();
	}

	public boolean isReadOnly()
	{
		return this.m_bIsReadOnly;
	}
	
	/**
	 *	Set the description of the entry.
	 */
	
	public void setDescription(String strDescription)
	{
		this.m_strDescription = strDescription;
	}

	/**
	 *	Set the object serial number.
	 */

	public void setSerialNo(long lSerialNo)
	{
		this.m_lSerialNo = lSerialNo;
	}

	public void setContainer(boolean bIsContainer)
	{
		this.m_bIsContainer = bIsContainer;
	}
	
	public void setParentOfContainer(boolean bIsParentOfContainer)
	{
		this.m_bIsParentOfContainer = bIsParentOfContainer;
	}

	public void setChildren(boolean bHasChildren)
	{
		setParentOfContainer(bHasChildren);
	}
	
	public void setReadOnly(boolean bIsReadOnly)
	{
		this.m_bIsReadOnly = bIsReadOnly;
	}
}
