/*
 * An empty public class that declares no fields or methods.
 */
package com.drarinor.cryptoadmin.appserver.dbmgt;

public class LDAPDataImporter
{
}
