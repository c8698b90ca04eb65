/*
 * Handles property-definition entries in the directory. The LDAP object class is fixed to
 * CCPropertyDefn, the column layout comes from CCPropertyDefnTables, and the inherited
 * CCEntryDefinition logic does the attribute work. Reading an entry builds a PropertyDefnInfo and
 * fills it from the attributes. Writing checks the object's type and passes it, with the table, to
 * the base class.
 */
package com.drarinor.cryptoadmin.appserver.storageapi;

import com.drarinor.cryptoadmin.appserver.mgtapi.InfoBase;
import com.drarinor.cryptoadmin.appserver.mgtapi.PropertyDefnInfo;
import com.drarinor.cryptoadmin.appserver.mgtapi.exceptions.CCLDAPException;
import com.drarinor.utilities.CCUmiBase;
import com.drarinor.utilities.CCUniqueMsgId;

import java.io.Serializable;
import java.util.Collection;

import javax.naming.directory.Attributes;

public class CCPropertyDefnEntry extends CCEntryDefinition implements Serializable
{
    private static final CCUmiBase sm_umiBase = new CCUmiBase( "005", "124" );

    ///////////////////////
    // Singleton Instance
    //////////////////////
    private static CCPropertyDefnEntry s_singleton;

    /**
     * Created on the first call; synchronized so that concurrent first calls cannot build two
     * instances.
     */
    public static synchronized CCPropertyDefnEntry getInstance()
    {
        if( s_singleton == null )
        {
            s_singleton = new CCPropertyDefnEntry();
        }

        return s_singleton;
    }

    private CCPropertyDefnEntry()
    {
        m_ccObjectClass = "CCPropertyDefn";
    }

    public CCTable getCCTable()
    {
        return CCPropertyDefnTables.getInstance();
    }

    /////////////////////////////////////////////
    // Abstract Method - Get the Parent Entry
    ///////////////////////////////////////////
    public String getSearchingEntryDN( String propertyDefnName ) throws CCLDAPException
    {
        // The search base is the root DN for the named definition, taken from the inherited
        // getPropertyDefnRootDN.
        return getPropertyDefnRootDN( propertyDefnName );
    }

    /////////////////////////////////////////
    // Abstract Method - Get Info Instance
    /////////////////////////////////////////
    public InfoBase getInfoBase( Attributes attributes ) throws CCLDAPException
    {
        try
        {
            // Any exception from building or filling the info object is wrapped in a
            // CCLDAPException with code 0001, keeping the cause.
            PropertyDefnInfo propertyDefnInfo = new PropertyDefnInfo();

            super.setBaseInfo( attributes, propertyDefnInfo );

            return propertyDefnInfo;
        }

        catch( Exception exception )
        {
            throw new CCLDAPException( new CCUniqueMsgId( sm_umiBase, "0001" ), "Error getting Property Definition info." , exception);
        }
    }

    /////////////////////////////////
    // Abstract Method - Data Entry
    /////////////////////////////////
    public Collection getEntryDataAttributes( Object object ) throws CCLDAPException
    {
        // Treats the call as a create by passing isUpdate as false.
        return getEntryDataAttributes( object, false );
    }

    public Collection getEntryDataAttributes( Object object, boolean isUpdate ) throws CCLDAPException
    {
        // Objects of any other type, null included, are rejected with code 0002 before the base
        // class sees them.
        if( !(object instanceof PropertyDefnInfo) )
            throw new CCLDAPException( new CCUniqueMsgId( sm_umiBase, "0002" ), "Invalid object passed." );

        return super.getEntryDataAttributes( object, getCCTable(), isUpdate  );
    }

}
