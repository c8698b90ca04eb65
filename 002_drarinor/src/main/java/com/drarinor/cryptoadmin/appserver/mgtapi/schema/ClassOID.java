/*
 * Describes an object class of a schema: its kind code, mandatory and optional attribute lists,
 * superior class names and auxiliary classes, on top of CCOID's names and superclass list. As with
 * attributes, setting superclasses decides whether the class counts as expanded.
 * expandSuperClasses uses that flag to either return the object or build a copy that gathers,
 * recursively, each superclass's own superclasses and its mandatory and optional attributes. The
 * copy constructor duplicates each list, so the merged copy leaves the source intact.
 */
package com.drarinor.cryptoadmin.appserver.mgtapi.schema;

import java.io.Serializable;
import java.util.Vector;

public class ClassOID 
	extends CCOID
	implements Serializable
{
		/** Generic Serial UID.  */
		static final long serialVersionUID = 4277296111236261739L;

		/**
		 * Kind code compared with STRUCTURAL, ABSTRACT or AUXILIARY; it reads 0, STRUCTURAL, until
		 * set.
		 */
		private int 	m_nType;

		//information on individual classes
		private Vector m_vMustOID;
		private Vector m_vMayOID;

		/**
		 * Holds strings, while the auxiliary list holds CCOID objects; the element getters cast
		 * accordingly.
		 */
		private Vector m_vSuperiorClasses;
		private Vector m_vAuxiliaryClasses;

		// true when there are no superclasses left to expand
		private boolean m_bExpanded;
		
		public static int STRUCTURAL = 0;
		public static int ABSTRACT   = 1;
		public static int AUXILIARY  = 2;

		public 
		ClassOID()
		{
			setOIDType(CCOID.OID_OBJECT_CLASS);
			m_vMustOID = new Vector();
			m_vMayOID  = new Vector();

			m_vSuperiorClasses = new Vector();
			m_vAuxiliaryClasses = new Vector();

			m_bExpanded = true;
		}

		public
		ClassOID(String strNumericOid)
		{
			this(strNumericOid, (String)null);
		}

		public
		ClassOID(String strNumericOid, String strCommonName)
		{
			super(CCOID.OID_OBJECT_CLASS, strNumericOid, strCommonName);
			
			m_vMustOID = new Vector();
			m_vMayOID  = new Vector();

			m_vSuperiorClasses = new Vector();
			m_vAuxiliaryClasses = new Vector();

			m_bExpanded = true;
		}

		public
		ClassOID(ClassOID clone)
		{
			// The name array goes through the base constructor that sets the type first, so each
			// name passes through setName's lowercasing.
			super(	CCOID.OID_OBJECT_CLASS, 
					clone.getNumericOid(),
					(String[])clone.getNames().toArray(new String[clone.getNames().size()]), 
					clone.getDescription());

			setObsolete(clone.isObsolete());
			// Also sets the expanded flag from whether the source has superclasses.
			setSuperclasses((Vector)clone.getSuperclasses().clone());
			setType(clone.getType());

			m_vMustOID = (Vector)clone.getMandatory().clone();
			m_vMayOID  = (Vector)clone.getOptional().clone();

			m_vSuperiorClasses = (Vector)clone.getSuperiorClasses().clone();
			m_vAuxiliaryClasses = (Vector)clone.getAuxiliaryClasses().clone();
		}
		
		public int getType()
		{
			return m_nType;
		}

		public Vector getMandatory()
		{
			return m_vMustOID;
		}

		public CCOID getMandatory(int index)
		{
			return (CCOID)m_vMustOID.elementAt(index);
		}

		public Vector getOptional()
		{
			return m_vMayOID;
		}

		public CCOID getOptional(int index)
		{
			return(CCOID)m_vMayOID.elementAt(index);
		}

		public Vector getSuperiorClasses()
		{
			return m_vSuperiorClasses;
		}

		public Vector getAuxiliaryClasses()
		{
			return m_vAuxiliaryClasses;
		}

		public String getSuperiorClass(int index)
		{
			return (String)m_vSuperiorClasses.elementAt(index);
		}
		
		public CCOID getAuxiliaryClass(int index)
		{
			return (CCOID)m_vAuxiliaryClasses.elementAt(index);
		}

		
		public void setType(int nType)
		{
			m_nType = nType;
		}

		public void setMandatory(Vector vAttributes)
		{
			m_vMustOID = vAttributes;
		}

		public void setMandatory(CCOID oid)
		{
			m_vMustOID.add(oid);
		}

		public void setOptional(Vector vAttributes)
		{
			m_vMayOID = vAttributes;
		}

		public void setOptional(CCOID oid)
		{
			m_vMayOID.add(oid);
		}

		public void setSuperiorClasses(Vector vSuperior)
		{
			m_vSuperiorClasses = vSuperior;
		}

		public void setAuxiliaryClasses(Vector vAuxillary)
		{
			m_vAuxiliaryClasses = vAuxillary;
		}

		public void setSuperiorClass(String strOID)
		{
			m_vSuperiorClasses.add(strOID);
		}

		public void setAuxiliaryClass(CCOID oid)
		{
			m_vAuxiliaryClasses.add(oid);
		}

		public void setSuperclasses(Vector vOids)
		{
			super.setSuperclasses(vOids);
			// An empty list means nothing to inherit, so the class counts as expanded.
			m_bExpanded = vOids.size() == 0;
		}

		public void setSuperclass(CCOID oid)
		{
			super.setSuperclass(oid);
			m_bExpanded = false;
		}

		public String getTypeName()
		{
			// Every code other than 0 and 1 gives "AUXILIARY".
			return ((getType() == ClassOID.STRUCTURAL) ? "STRUCTURAL" : 
					(getType() == ClassOID.ABSTRACT ? "ABSTRACT" : "AUXILIARY"));
		}

		/**
		 * Looks through every name of every mandatory attribute, so any alias matches; the
		 * comparison is case-sensitive.
		 */
		public boolean isMandatory(String strAttr)
		{
			for (int i = 0; i < m_vMustOID.size(); i++)
			{
				CCOID oid = (CCOID)m_vMustOID.elementAt(i);

				for (int j = 0; j < oid.getNames().size(); j++)
				{
					if (strAttr.equals(oid.getName(j)))
					{
						return true;
					}
				}
			}
			return false;
		}

		public boolean isOptional(String strAttr)
		{
			for (int i = 0; i < m_vMayOID.size(); i++)
			{
				CCOID oid = (CCOID)m_vMayOID.elementAt(i);

				for (int j = 0; j < oid.getNames().size(); j++)
				{
					if (strAttr.equals(oid.getName(j)))
					{
						return true;
					}
				}
			}
			return false;
		}

		/**
		 * Creates a copy that also holds the superclasses, mandatory and optional attributes of its superclasses.
		 * @return clone of this object with superclass attributes expanded.
		 */
		public ClassOID
		expandSuperClasses()
		{
			// Returns this itself rather than a copy.
			if (m_bExpanded)
			{
				return this;
			}

			ClassOID clone = new ClassOID(this);

			Vector vNames = new Vector();

			// The size is read on each pass, so superclasses appended below are visited later in
			// this same loop.
			for (int i = 0; i < clone.getSuperclasses().size(); i++)
			{
				ClassOID clone2 = ((ClassOID)clone.getSuperclasses().elementAt(i)).expandSuperClasses();

				boolean bFound = false;
				for (int j = 0; j < clone2.getNames().size(); j++)
				{
					// A superclass sharing any name with one already merged is skipped; names met
					// before the match stay recorded.
					if (vNames.contains(clone2.getName(j)))
					{
						bFound = true;
						break;
					}
					vNames.add(clone2.getName(j));
				}

				if (bFound == false)
				{
					for (int j = 0; j < clone2.getSuperclasses().size(); j++)
					{
						CCOID oid = (CCOID)clone2.getSuperclasses().elementAt(j);
						// Vector.contains uses equals, which none of these classes override, so an
						// entry is skipped only when that same object is already present. Example:
						// parent P lists attribute X as mandatory and the copy already holds X, so
						// X is not added twice.
						if (clone.getSuperclasses().contains(oid) == false)
						{
							// Appends to the copy's own superclass list, which the copy
							// constructor duplicated, so the source is unchanged.
							clone.setSuperclass(oid);
						}
					}
	
					for (int j = 0; j < clone2.getMandatory().size(); j++)
					{
						CCOID oid = (CCOID)clone2.getMandatory().elementAt(j);
						if (clone.getMandatory().contains(oid) == false)
						{
							clone.setMandatory(oid);
						}
					}
	
					for (int j = 0; j < clone2.getOptional().size(); j++)
					{
						CCOID oid = (CCOID)clone2.getOptional().elementAt(j);
						if (clone.getOptional().contains(oid) == false)
						{
							clone.setOptional(oid);
						}
					}
				}
			}

			return clone;
		}
	}
