package com.drarinor.cryptoadmin.appserver.storageapi.ldap;

import java.io.Serializable;

/**
 * LDAP directory service attribute syntax and its matching rules.
 * 
 *
 */
public class LDAPAttributeSyntax implements Serializable { 
    private String attributeSyntax;
    private String matchingRules;

    /**
     * Constructor
     * @param attributeSyntax
     * @param matchingRules
     */
    public LDAPAttributeSyntax(String attributeSyntax,  String matchingRules)
    {
        // The fields are set only here, and the getters return them unchanged, including null.
        this.attributeSyntax = attributeSyntax;
        this.matchingRules = matchingRules;
    }
    
    /**
     * Return the LDAP service attribute syntax.
     * @return the LDAP service attribute syntax
     */
    public String getAttributeSyntax() {
        return attributeSyntax;
    }

    /**
     * Return the LDAP matching rule 
     * @return the LDAP matching rule
     */
    public String getMatchingRules() {
        return matchingRules;
    }
}
