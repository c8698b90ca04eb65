package com.drarinor.cryptoadmin.appserver.storageapi.ldap;

import com.drarinor.cryptoadmin.appserver.mgtapi.exceptions.CCLDAPException;
import com.drarinor.cryptoadmin.appserver.mgtapi.exceptions.CCLDAPSchemaOperationException;
import com.drarinor.utilities.CCUmiBase;
import com.drarinor.utilities.CCUniqueMsgId;

import java.io.Serializable;

/**
 * Map between LDAP directory service attribute syntax and Active Directory service attribute syntax.
 * 
 *
 */
public class LDAPADAttributeSyntax implements Serializable {
    private static final CCUmiBase sm_umiBase = new CCUmiBase("017","006");
    
    /**
     * lookup hands out these shared instances rather than new objects, so every caller gets the
     * same LDAPADAttributeSyntax for a given LDAP syntax.
     */
    private static final LDAPADAttributeSyntax AD_SYNTAX_CI_STRING = new LDAPADAttributeSyntax("2.5.5.4", 20);
    private static final LDAPADAttributeSyntax AD_SYNTAX_CS_STRING = new LDAPADAttributeSyntax("2.5.5.3", 27);
    private static final LDAPADAttributeSyntax AD_SYNTAX_UNICODE_STRING = new LDAPADAttributeSyntax("2.5.5.12", 64);
    private static final LDAPADAttributeSyntax AD_SYNTAX_OCTET_STRING = new LDAPADAttributeSyntax("2.5.5.10", 4);
    private static final LDAPADAttributeSyntax AD_SYNTAX_INTEGER = new LDAPADAttributeSyntax("2.5.5.9", 2);
    private static final LDAPADAttributeSyntax AD_SYNTAX_GENERALIZED_TIME = new LDAPADAttributeSyntax("2.5.5.11", 24);
    
    private String attributeSyntax;
    private int oMSyntax;

    /**
     * Constructor
     * @param attributeSyntax
     * @param oMSyntax
     */
    public LDAPADAttributeSyntax(String attributeSyntax,  int oMSyntax)
    {
        // Values are stored as given with no checking. The constructor is public, so callers can
        // build mappings outside the constants above.
        this.attributeSyntax = attributeSyntax;
        this.oMSyntax = oMSyntax;
    }
    
    /**
     * Return the Active Directory service attribute syntax.
     * @return the Active Directory service attribute syntax
     */
    public String getAttributeSyntax() {
        return attributeSyntax;
    }

    /**
     * Return the AD attribute oM syntax
     * @return the AD attribute oM syntax
     */
    public int getMatchingMSyntax() {
        return oMSyntax;
    }

    /**
     * Look up Active Directory Attribute Syntax from the LDAP attribute syntax.
     * @param syntax
     * @return the equivalent Active Directory Attribute Syntax
     * @throws CCLDAPException
     */
    public static LDAPADAttributeSyntax lookup(String syntax) throws CCLDAPException 
    { 
        // A null syntax throws with id 0001. Unrecognised syntaxes use 0002, so the two cases stay
        // distinguishable.
        if (syntax == null) {
            throw new CCLDAPSchemaOperationException(new CCUniqueMsgId(sm_umiBase, "0001"),
                    "No corresponding Active Directory Syntax.");
        } else if (syntax.equals("1.3.6.1.4.1.1466.115.121.1.40")) {
            // binary
            return AD_SYNTAX_OCTET_STRING;
        } else if (syntax.equals("1.3.6.1.4.1.1466.115.121.1.27")) {
            // integer
            return AD_SYNTAX_INTEGER;
        } else if (syntax.equals("1.3.6.1.4.1.1466.115.121.1.15")) {
            // string
            return AD_SYNTAX_UNICODE_STRING;
        } else if (syntax.equals("1.3.6.1.4.1.1466.115.121.1.24")) {
            // generalized time
            return AD_SYNTAX_GENERALIZED_TIME;
        } else  {
            // Any syntax outside the four OIDs above throws. Matching is exact on the whole
            // string, so a value with a length suffix such as
            // "1.3.6.1.4.1.1466.115.121.1.15{256}", or with surrounding spaces, does not match.
            throw new CCLDAPSchemaOperationException(new CCUniqueMsgId(sm_umiBase, "0002"),
                    "No corresponding Active Directory Syntax.");
        }
    }

    /**
     * Look up Active Directory Attribute Syntax from the LDAP attribute syntax and its corresponding
     * matching rules. It should only be used for attribute represented by object id.
     * @param syntax
     * @param matching
     * @return the equivalent Active Directory Attribute Syntax
     * @throws CCLDAPException
     */
    public static LDAPADAttributeSyntax lookup(String syntax, String matching)  throws CCLDAPException 
    { 
        // This overload mirrors lookup(String) branch for branch, including the message ids, so
        // the two must be changed together.
        if (syntax == null) {
            throw new CCLDAPSchemaOperationException(new CCUniqueMsgId(sm_umiBase, "0001"),
                    "No corresponding Active Directory Syntax.");
        } else if (syntax.equals("1.3.6.1.4.1.1466.115.121.1.40")) {
            // binary
            return AD_SYNTAX_OCTET_STRING;
        } else if (syntax.equals("1.3.6.1.4.1.1466.115.121.1.27")) {
            // integer
            return AD_SYNTAX_INTEGER;
        } else if (syntax.equals("1.3.6.1.4.1.1466.115.121.1.15")) {
            // string
            return AD_SYNTAX_UNICODE_STRING;
        } else if (syntax.equals("1.3.6.1.4.1.1466.115.121.1.24")) {
            // generalized time
            return AD_SYNTAX_GENERALIZED_TIME;
        } else  {
            throw new CCLDAPSchemaOperationException(new CCUniqueMsgId(sm_umiBase, "0002"),
                    "No corresponding Active Directory Syntax.");
        }        
    }
}
