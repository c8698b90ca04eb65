/*
 * Declares a public class with no fields, constructors or methods.
 */
package com.drarinor.cryptoadmin.appserver.dbmgt;

public class ImportLDAPV4 {
}
