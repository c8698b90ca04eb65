/*
 * Declares an empty public class with only a no-argument constructor.
 */
package com.drarinor.ia;

public class SetupLDAPDatabaseAction
{

    /**
     * Public constructor
     */
    public SetupLDAPDatabaseAction ()
    {
    }
}
