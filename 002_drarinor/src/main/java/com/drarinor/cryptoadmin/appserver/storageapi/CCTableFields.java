package com.drarinor.cryptoadmin.appserver.storageapi;

import java.io.Serializable;
import java.util.Vector;

/**
 * Each definition table for LDAP installed software MUST extend this class.
 * THIS MUST BE CREATED BEFORE YOUR STORAGE CALLS ON LDAP (and/or RDBMS).
 */
public class CCTableFields implements Serializable
{
    /**
     * Defines the base object class (TOP) of which all others are derived. A
     * relative name.
     */
    public static final String TOP = "top";

    /** Name of the table (LDAP class name) */
    private String m_strName;

    /** Description for the table (LDAP class name) */
    private String m_strDescription;

    /** Parent class definition (defined in the DDL ) */
    private String m_strParent;

    /** Superior classes */
    private String[] m_strSuperiorClasses;

    /** First field to used when selecting values to populate the m_vRecords vector */
    private int m_nFirstSQL;

    /** First xml field */
    private int m_nFirstXML;

    /** Field definitions for the table */
    private CCField[] m_fields;

    /** RDBMS table indices */
    private Vector m_vIndices;

    /** The database records stored in this definition */
    private Vector m_vRecords;

    
    /**
     * Constructor which defaults the parent to TOP.
     *
     * @param name name of the table (LDAP class name)
     * @param description the description string
     * @param sFields The number of fields defined for the table.
     */
    public CCTableFields(String name, String description, int sFields)
    {
        // The parent defaults to TOP and the superior classes are null.
        this(name, description, TOP, null, sFields);
    }

    /**
     * This constructor should not be changed.
     *
     * @param name name of the table (LDAP class name)
     * @param description the description string
     * @param parent the parent class
     * @param sFields The number of fields defined for the table.
     */
    public CCTableFields(String name, String description, String parent, int sFields)
    {
        this(name, description, parent, null, sFields);
    }

    /**
     * This constructor should not be changed
     *
     * @param name name of the table (LDAP class name)
     * @param description the description string
     * @param parent the parent class
     * @param superiors the superior classes
     * @param nFields The number of fields defined for the table.
     */
    public CCTableFields(String name, String description, String parent, String[] superiors,
        int nFields)
    {
        m_strName             = name;
        m_strDescription    = description;
        m_strParent           = parent;
        m_strSuperiorClasses  = superiors;
        // SQL and XML iteration start at field 1, in line with 1-based JDBC column numbers, while
        // getFirst always returns 0.
        m_nFirstSQL          = 1;
        m_nFirstXML          = 1;
        // Fixed size: addField outside 0 to nFields - 1 throws ArrayIndexOutOfBoundsException, and
        // unset slots stay null.
        m_fields             = new CCField[nFields];
        // Room for two elements at first, growing two at a time.
        m_vIndices            = new Vector(2, 2);
        m_vRecords            = new Vector(2, 2);
    }
    /**
     * Sets the field definition at the given field sequence number.
     */
    public void addField(int nFieldSeq, CCField field)
    {
        // Replaces any field already at that position.
        m_fields[nFieldSeq] = field;
    }

    /**
     * Adds an index to the table. Intented to be called by a subclass to
     * populate the indices.
     */
    public void addIndex(CCIndex ndx)
    {
        m_vIndices.addElement(ndx);
    }

    /**
     * Clear all of the indices.
     */
    public void clearIndex()
    {
        m_vIndices.removeAllElements();
    }

    /**
     * Adds a record loaded from the database backing store.
     *
     * @param record Object containing one record.
     */
    public void addRecord(Object record)
    {
        m_vRecords.addElement(record);
    }

    /**
     * Returns the name of the RDBMS table that will store this type of data.
     * This value is used by the RDBMS back-end functions of CCStorage.
     * 
     * @return the name of the RDBMS table that will store this type of data.
     */
    public String getTableName()
    {
        return m_strName;
    }

    /**
     * Returns the table description. This value is used by the LDAP back-end
     * functions of CCStorage.
     * 
     * @return the table description
     */
    public String getDescription()
    {
        return m_strDescription;
    }

    /**
     * Returns the parent table that this table inherits from. This value is
     * used by the LDAP back-end functions of CCStorage.
     * 
     * @return the parent table that this table inherits from.
     */
    public String getParent()
    {
        return m_strParent;
    }

    /**
     * Returns the superior classes that this table may belong to. This value is
     * used by the LDAP back-end functions of CCStorage.
     * 
     * @return the superior classes that this table may belong to.
     */
    public String[] getSuperiorClasses()
    {
        return m_strSuperiorClasses;
    }
    
    /**
     * @return The index of the first field to be processed.
     */
    public int getFirst()
    {
    	// A constant 0, not derived from the stored fields.
    	return 0;
    }

    /**
     * @return Field index of the first field to be 
     * processed when populating the m_vRecords vector via SQL select statements.
     */
    public int getFirstSQL()
    {
        return m_nFirstSQL;
    }

    /**
     * @return Index of the first xml field.
     */
    public int getFirstXML()
    {
        return m_nFirstXML;
    }
    
    /**
     * Returns the field definitions of the table.
     *
     * @return the array of CCFields
     */
    public CCField[] getFields()
    {
        // Returns the internal array, not a copy; writes through it change this definition.
        return m_fields;
    }

    /**
     * Returns the field definition at the given index.
     *
     * @param index the array index (field id)
     * @return a CCField array element
     */
    public CCField getField(int index)
    {
        // Null for a slot never set by addField.
        return m_fields[index];
    }

    /**
     * Returns the table indices.
     *
     * @return the table indices.
     */
    public Vector getIndices()
    {
        return m_vIndices;
    }

    /**
     * Returns the nth index.
     *
     * @param n an int indicate which index to return
     * @return the nth index.
     */
    public CCIndex getIndex(int n)
    {
        return (CCIndex) m_vIndices.elementAt(n);
    }

    /**
     * Returns the database records stored in this definition.
     *
     * @return the database records stored in this definition.
     */
    public Vector getRecords()
    {
        // The live Vector; cleared records are null entries, so callers iterating it must skip
        // nulls.
        return m_vRecords;
    }

    /**
     * Returns the nth record.
     *
     * @param index an int indicate which record to return
     * @return the database nth records
     */
    public Object getRecord(int index)
    {
        return m_vRecords.elementAt(index);
    }

    /**
     * Gets the number of fields in the given table.
     *
     * @return the number of fields in the given table.
     */
    public int getSize()
    {
        // Counts every slot, including ones never filled by addField.
        return getFields().length;
    }

    /**
     * Clears a record of the table.
     *
     * @param index of the record to clear.
     */
    public void clearRecord(int index)
    {
        /*
         * Do not use m_vRecords.removeElementAt(nIndex) as this causes all
         * other indices to decrease by 1.
         */
        m_vRecords.setElementAt(null, index);
    }
}
