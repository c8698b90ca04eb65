/*
 * Maps operator entries in an LDAP directory to OperatorInfo objects through one lazily created
 * shared instance. It sets the LDAP object class to "CCOperator", takes its field layout from
 * CCOperatorTables and finds the search root through CCEntryDefinition.getOperatorsRootDN. Reading
 * attributes into an OperatorInfo and building attributes from one are both done by the
 * CCEntryDefinition superclass methods.
 */
package com.drarinor.cryptoadmin.appserver.storageapi;

import com.drarinor.cryptoadmin.appserver.mgtapi.InfoBase;
import com.drarinor.cryptoadmin.appserver.mgtapi.OperatorInfo;
import com.drarinor.cryptoadmin.appserver.mgtapi.exceptions.CCLDAPException;
import com.drarinor.utilities.CCUmiBase;
import com.drarinor.utilities.CCUniqueMsgId;

import java.io.Serializable;
import java.util.Collection;

import javax.naming.directory.Attributes;

/**
 * CCOperatorEntry
 *
 */
public class CCOperatorEntry extends CCEntryDefinition implements Serializable{


    private static CCOperatorEntry  s_singleton  = null;

    /**
     * The method is synchronized, so two threads making the first call at once still create only
     * one instance.
     */
    public synchronized static CCOperatorEntry getInstance()
    {
        if ( s_singleton == null )
        {
           s_singleton = new CCOperatorEntry();
        }
        return s_singleton;
    }

    private CCOperatorEntry()
    {

      // Set the LDAP object class of operator entries
      m_ccObjectClass  = "CCOperator";
    }

    public CCTable getCCTable()
    {
        return CCOperatorTables.getInstance();
    }

    public String getSearchingEntryDN( String searchingDN )
        throws CCLDAPException
    {
        return CCEntryDefinition.getOperatorsRootDN( searchingDN );
}

    /**
     * Calls setBaseInfo in order to populate the baseInfo object
     *
     */
    public InfoBase getInfoBase( Attributes atrs )
        throws CCLDAPException
    {
       try
       {
          // The OperatorInfo is built from OperatorInfo.setDefaultValues() before setBaseInfo
          // fills it from the given attributes.
          OperatorInfo info = new OperatorInfo(OperatorInfo.setDefaultValues());
          super.setBaseInfo( atrs, info );

          return info;
        }
        catch ( Exception e )
        {
          // Any exception, including one from setBaseInfo, is wrapped in a CCLDAPException with
          // message id 0001.
          throw new CCLDAPException(new CCUniqueMsgId(sm_umiBase, "0001"),
                                    "Error getting Operator info.",e);
        }
    }

    /**
     * Returns the attributes used to store an OperatorInfo in an LDAP directory entry
     *
     * @param info   -  the object used for storage
     *
     */
    public Collection getEntryDataAttributes(Object info)
        throws CCLDAPException
    {
        // The regenerate flag defaults to false here.
        return getEntryDataAttributes(info, false);
    }

    public Collection getEntryDataAttributes(Object info, boolean regenerate)
        throws CCLDAPException
    {
        // Make sure they've passed a legitimate OperatorInfo object
        if ( !( info instanceof OperatorInfo ) )
        {
            // A null info is rejected here too, since instanceof is false for null.
            throw new CCLDAPException(new CCUniqueMsgId(sm_umiBase, "0002"),
                                      "Invalid object passed.");
        }

        return super.getEntryDataAttributes( info, getCCTable(), regenerate );
    }

    private static final CCUmiBase sm_umiBase = new CCUmiBase("005", "107");
}
