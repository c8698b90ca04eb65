/*
 * Maps attribute ids to CCAttribute objects in a Hashtable and converts the whole set to and from
 * JNDI Attributes. When the set is case-insensitive, getCase lowercases every key before get, put
 * and remove. So "CN" and "cn" refer to one entry, while each attribute keeps its own id.
 * getObjectClass and getObjectClasses read the "objectClass" attribute to report the entry's
 * class.
 */
package com.drarinor.cryptoadmin.appserver.mgtapi;

import com.drarinor.utilities.CCInvalidObjectException;
import com.drarinor.utilities.CCUmiBase;
import com.drarinor.utilities.CCUniqueMsgId;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.naming.directory.Attribute;
import javax.naming.directory.Attributes;
import javax.naming.directory.BasicAttributes;

public class JNDIAttributeSet implements CCAttributeSet
{
	private boolean		 m_bCaseSensitive;
	/**
	 * Keys are ids passed through getCase; values are the attributes.
	 */
	private Hashtable	 m_htAttributes;


	static private final CCUmiBase sm_umiBase = 	new CCUmiBase("014","002");

	static public final String		CCMSG_ID_INVALID_OBJECT_1 = "001";
	static public final String		CCMSG_ID_INVALID_OBJECT_2 = "002";
	static public final String		CCMSG_ID_INVALID_OBJECT_3 = "003";

	public JNDIAttributeSet()
	{
		// The no-argument constructor makes the set case-sensitive.
		m_bCaseSensitive = true;
		m_htAttributes = new Hashtable();
	}

	public JNDIAttributeSet(
		boolean		bCaseSensitive)
	{
		m_bCaseSensitive = bCaseSensitive;
		m_htAttributes = new Hashtable();
	}

	protected JNDIAttributeSet(
		JNDIAttributeSet	attrset)
	{
		m_bCaseSensitive = attrset.m_bCaseSensitive;
		// Shares the same Hashtable, so puts and removes through either object show in both.
		m_htAttributes = attrset.m_htAttributes;
	}


	public JNDIAttributeSet(
		String	strAttrId,
		Object  objValue)
	{
		this();
		put(new JNDIAttribute(strAttrId, objValue));
	}

	public JNDIAttributeSet(
		String	strAttrId,
		Object  objValue,
		boolean		bOrdered)
	{
		this();
		put(new JNDIAttribute(strAttrId, objValue, bOrdered));
	}

	public JNDIAttributeSet(
		Attributes	attrset)
		throws CCAttributeException
	{
		// Sets built from JNDI Attributes are case-insensitive; a failing makeAttribute ends
		// construction with its CCAttributeException.
		this(false);

		Enumeration enumAttrs = attrset.getAll();
		while (enumAttrs.hasMoreElements())
		{
			put(JNDIAttribute.makeAttribute((Attribute)enumAttrs.nextElement()));
		}
	}


	public Attributes getAttributes()
	{
		Attributes attr = null;
		attr = new BasicAttributes(m_bCaseSensitive);
		
		for (Enumeration enumAttrs = getAll();
			 enumAttrs.hasMoreElements();)
		{
			// The cast requires every stored attribute to be a JNDIAttribute, or a
			// ClassCastException is thrown.
			attr.put(((JNDIAttribute)enumAttrs.nextElement()).getAttribute());
		}

		return attr;
	}

	public boolean isCaseSensitive()
	{
		return m_bCaseSensitive;
	}

	public int size()
	{
		return m_htAttributes.size();
	}

	public CCAttribute get(
		String		id)	
	{
		return (CCAttribute)m_htAttributes.get(getCase(id));
	}

	public Enumeration getAll()
	{
		return m_htAttributes.elements();
	}

	public Enumeration getIds()
	{
		if (isCaseSensitive())
		{
			return m_htAttributes.keys();
		}

		// Keys are lowercased here, so the ids are read from the attributes to return them as
		// stored, e.g. "objectClass" instead of "objectclass".
		Enumeration enumAttrs = m_htAttributes.elements();
		Vector vIds = new Vector(m_htAttributes.size());

		while (enumAttrs.hasMoreElements())
		{
			vIds.add(((CCAttribute)enumAttrs.nextElement()).getId());
		}

		return vIds.elements();
	}

	public CCAttribute put(
		String		id,
		Object		attrval)
	{
		return put(new JNDIAttribute(id, attrval));
	}

	public CCAttribute put(
		CCAttribute	attr)
	{
		// Replaces any attribute with the same key and returns the old one, or null.
		return (CCAttribute)m_htAttributes.put(getCase(attr.getId()), attr);
	}

	public CCAttribute remove(
		String		id)
	{
		return (CCAttribute)m_htAttributes.remove(getCase(id));
	}

	public Object clone()
	{
		JNDIAttributeSet set = new JNDIAttributeSet(m_bCaseSensitive);
		
		// Hashtable.clone copies the map but not the attributes, so both sets share the attribute
		// objects.
		set.m_htAttributes = (Hashtable)m_htAttributes.clone();
		
		return (Object)set;
	}

	 
	public boolean equals(
		Object		obj)
	{
		if (obj == null || !(obj instanceof CCAttributeSet))
		{
			return false;
		}

		CCAttributeSet attrset = (CCAttributeSet)obj;

		if (isCaseSensitive() != attrset.isCaseSensitive()
			|| size() != attrset.size())
		{
			return false;
		}
	

		for (Enumeration enumAttrs = attrset.getAll();
			 enumAttrs.hasMoreElements();)
		{
			CCAttribute attr = (CCAttribute)enumAttrs.nextElement();

			// Looks each of the other's attributes up here by id; a missing id gives null, which
			// JNDIAttribute.equals rejects.
			if (!attr.equals(get(attr.getId())))
			{
				return false;
			}
		}

		return true;
	}

	public String getObjectClass() throws CCInvalidObjectException
	{
		Vector vOCs = getObjectClasses();

		if (vOCs == null)
		{
			throw new CCInvalidObjectException(new CCUniqueMsgId(
				sm_umiBase,
				CCMSG_ID_INVALID_OBJECT_1),
				"Attribute set does not contain an objectClass attribute.");
		}

		// A first class other than "top" is returned directly; e.g. ["person","top"] gives
		// "person".
		if (!vOCs.isEmpty() && !((String)vOCs.firstElement()).equalsIgnoreCase("top"))
		{
			return (String)vOCs.firstElement();
		}
		else
		{
			// Otherwise the last non-null class is taken; e.g. ["top","person"] gives "person". An
			// empty list throws 002.
			for (int i = vOCs.size() -1; i >= 0; i--)
			{
				if (vOCs.elementAt(i) != null)
				{
					return (String)vOCs.elementAt(i);
				}
			}

			throw new CCInvalidObjectException(new CCUniqueMsgId(
				sm_umiBase,
				CCMSG_ID_INVALID_OBJECT_2),
				"ObjectClass attribute has no value.");
		}
	}

	public Vector getObjectClasses() throws CCInvalidObjectException
	{
		CCAttribute attrOC = get("objectClass");

		if (attrOC == null)
		{
			throw new CCInvalidObjectException(new CCUniqueMsgId(
				sm_umiBase,
				CCMSG_ID_INVALID_OBJECT_1),
				"Attribute set does not contain an objectClass attribute.");
		}

		return attrOC.getVector();
	}


	public int hashCode()
	{
		int ix;
		// Starts at 1 for case-sensitive sets and adds the hash of each attribute.
		ix = isCaseSensitive() ? 1 : 0;
		
		Enumeration enumValues = getAll();
		while (enumValues.hasMoreElements())
		{
			ix += enumValues.nextElement().hashCode();
		}
		
		return ix;
	}

	private String getCase(
		String		id)
	{
		// Keys are lowercased only when the set is case-insensitive.
		return m_bCaseSensitive ? id : id.toLowerCase();
	}
}
