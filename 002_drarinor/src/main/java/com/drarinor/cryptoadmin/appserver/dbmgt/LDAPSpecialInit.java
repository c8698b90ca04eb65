/*
 * Declares a public class with no members of its own.
 */
package com.drarinor.cryptoadmin.appserver.dbmgt;

public class LDAPSpecialInit {
    }
