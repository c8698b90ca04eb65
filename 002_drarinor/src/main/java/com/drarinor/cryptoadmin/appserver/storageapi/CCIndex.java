package com.drarinor.cryptoadmin.appserver.storageapi;

import java.io.Serializable;
import java.util.Vector;

/**
 * An ordered list of fields that prepareForCreate registers as a table index.
 */
public class CCIndex implements Serializable {
    /**
     *  The name for this index
     */ 
    private String m_strName;

   /**  Indicates that entries in this table are unique for this index. A 
    *   Unique index constraint is to be enforced.
    */
    private boolean m_isUniqueIndex = false;

   /**  The fields used in the index. Order is important.
    */
    private Vector m_vFields;

   /**  Constructor for object. Assumes index is not unique.
     */
    public CCIndex( String name ) { this( name, false ); }

   /**  Constructor for object. 
     *  @param name Name of this index.
     *  @param isUniqueIndex Index is to be treated as unique.
     */
    public CCIndex( String name, boolean isUniqueIndex ) {
        m_strName = name;
        // The initial capacity is 2 and grows by 1, which fits indexes of one or two fields.
        m_vFields = new Vector( 2,1 );
        m_isUniqueIndex = isUniqueIndex;
    }

    public String getName() { return m_strName; }

    public boolean isUniqueIndex() { return m_isUniqueIndex; }

    public int getSize() { return m_vFields.size(); }

    /**
     * Returns the live vector, so changes the caller makes to it change this index.
     */
    public Vector getFields() { return m_vFields; }

    public CCField getField( int idx ) { 
        return (CCField)m_vFields.elementAt( idx );
    }

    /**
     * Fields are appended, and the order they are added is the order of the index columns.
     */
    public void addField( CCField field ) { m_vFields.add( field ); }

}
