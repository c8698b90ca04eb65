/*
 * Describes the user properties table: nine numbered columns, each bound to a shared CCField, plus
 * a name-to-index map, with prepareForCreate adding one index on the UId column. All static state
 * is built at class load in textual order. The singleton, table definition and map returned by the
 * accessors are those same static objects.
 */
package com.drarinor.cryptoadmin.appserver.storageapi.table;

import com.drarinor.cryptoadmin.appserver.storageapi.CCField;
import com.drarinor.cryptoadmin.appserver.storageapi.CCIndex;
import com.drarinor.cryptoadmin.appserver.storageapi.CCTable;
import com.drarinor.cryptoadmin.appserver.storageapi.CCTableFields;

import java.io.Serializable;
import java.util.Hashtable;

public class CCUserPropertiesTables extends CCTable implements Serializable
{
    /** Default constructor is private. There is only one instance of this class which can be obtained by using other public static method. */
    private CCUserPropertiesTables()
    {
    }

    public static final CCTable getInstance()
    {
        return m_table;
    }

    public CCTableFields getTableFields()
    {
        return USERPROPERTIES_TABLE;
    }

    public void prepareForCreate()
    {
        // Index named CCUIdIndex over the UId column alone, built with the two-argument
        // constructor. It is attached to the static table definition rather than to this instance.
        CCIndex userPropertiesIndex = new CCIndex("CCUIdIndex", true);
        userPropertiesIndex.addField(CCField.sm_fUId);
        USERPROPERTIES_TABLE.addIndex(userPropertiesIndex);
    }

    public Hashtable getHashtable()
    {
        return USERPROPERTIES_NAMES;
    }

    private final static CCUserPropertiesTables m_table = new CCUserPropertiesTables();

    //must be unique, but has no any other reason for this numbering
    public static final int CN = 0;
    public static final int Id = 1;
    public static final int UId = 2;
    public static final int NativeAuthentication = 3;
    public static final int CreatedBy = 4;
    public static final int CreatedDate = 5;
    public static final int ModifiedBy = 6;
    public static final int ModifiedDate = 7;
    public static final int Control = 8;

    /**
     * 8 + 1 = 9 slots, indexes 0 to 8; this has to track whichever constant is highest.
     */
    private static final int UserPropertiesTableSize = Control + 1;

    /**
     * Declared ahead of the static blocks that use it, because static initializers run in textual
     * order.
     */
    public static final CCTableFields USERPROPERTIES_TABLE = new CCTableFields("CCUserProperties", "Defines a user properties", UserPropertiesTableSize);
    public static final Hashtable USERPROPERTIES_NAMES;

    static
    {
        USERPROPERTIES_TABLE.addField(CN, CCField.sm_fCN);
        USERPROPERTIES_TABLE.addField(Id, CCField.sm_fId.getPrimary());
        USERPROPERTIES_TABLE.addField(UId, CCField.sm_fUId);
        USERPROPERTIES_TABLE.addField(NativeAuthentication, CCField.sm_fNativeAuthentication);
        // Control is registered before the created and modified columns, but each call passes its
        // own index, so Control stays paired with 8.
        USERPROPERTIES_TABLE.addField(Control, CCField.sm_fControl);
        USERPROPERTIES_TABLE.addField(CreatedBy, CCField.sm_fCreatedBy);
        USERPROPERTIES_TABLE.addField(CreatedDate, CCField.sm_fCreatedDate);
        USERPROPERTIES_TABLE.addField(ModifiedBy, CCField.sm_fModifiedBy);
        USERPROPERTIES_TABLE.addField(ModifiedDate, CCField.sm_fModifiedDate);
    }

    static
    {
        // Keys are field names mapped to boxed indexes; for example, the UId field's name maps to
        // Integer 2.
        USERPROPERTIES_NAMES = new Hashtable();
        USERPROPERTIES_NAMES.put(CCField.sm_fCN.getName(), new Integer(CN));
        USERPROPERTIES_NAMES.put(CCField.sm_fId.getName(), new Integer(Id));
        USERPROPERTIES_NAMES.put(CCField.sm_fUId.getName(), new Integer(UId));
        USERPROPERTIES_NAMES.put(CCField.sm_fNativeAuthentication.getName(), new Integer(NativeAuthentication));
        USERPROPERTIES_NAMES.put(CCField.sm_fControl.getName(), new Integer(Control));
        USERPROPERTIES_NAMES.put(CCField.sm_fCreatedBy.getName(), new Integer(CreatedBy));
        USERPROPERTIES_NAMES.put(CCField.sm_fCreatedDate.getName(), new Integer(CreatedDate));
        USERPROPERTIES_NAMES.put(CCField.sm_fModifiedBy.getName(), new Integer(ModifiedBy));
        USERPROPERTIES_NAMES.put(CCField.sm_fModifiedDate.getName(), new Integer(ModifiedDate));
    }
}
