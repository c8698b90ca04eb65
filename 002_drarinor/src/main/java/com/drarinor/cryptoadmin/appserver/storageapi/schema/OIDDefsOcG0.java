/*
 * Defines two LDAP object classes in the shared StandardOIDs registry over two constructions, so
 * that references between entries are set only after the entries exist. The static counter picks
 * the pass. The first construction creates each class and registers it by its numeric OID. The
 * second fetches each class back by that OID and sets its type, superclass list, and mandatory and
 * optional attribute lists. Any later construction changes nothing but the counter.
 */
package com.drarinor.cryptoadmin.appserver.storageapi.schema;

import com.drarinor.cryptoadmin.appserver.mgtapi.schema.ClassOID;

import java.util.Vector;

/**
* CryptoAdmin Storage API - LDAP schema object classes.
*
* The first instantiation registers the classes; the second one links
* superclasses and mandatory/optional attributes.
*/
public class OIDDefsOcG0 {
    /**
     * Shared by every instance and raised once at the end of each constructor call. A call
     * therefore sees the number of earlier constructions: 0 registers the classes, 1 links them,
     * and 2 or more does neither.
     */
    private static int nPassCount = 0;

    public OIDDefsOcG0() {
        ClassOID objectClass = null;

        if (nPassCount==0) {
            objectClass = new ClassOID("2.5.6.0");
            objectClass.setNames(new Vector<String>(1));

            objectClass.setName ("top");
            objectClass.setDisplayName ("top");
            objectClass.setDescription ("Standard ObjectClass");
            StandardOIDs.addOID(objectClass);
        } else if (nPassCount==1) {
            // The lookup result is cast to ClassOID. If the first pass never registered this OID,
            // the null check below skips all linking for the class and only prints a message to
            // standard output.
            objectClass = (ClassOID) StandardOIDs.getOIDByNumericOid("2.5.6.0");
            if(objectClass==null) System.out.println("ERROR: OID 2.5.6.0 not found.");
            else{
                objectClass.setSuperclasses (new Vector<ClassOID>(0));
                objectClass.setType (ClassOID.ABSTRACT);

                // Capacity 1 fits the single mandatory entry added next. In every list the Vector
                // overload is called before the per-entry calls.
                objectClass.setMandatory (new Vector(1));
                objectClass.setMandatory (StandardOIDs.getOIDByNumericOid ("2.5.4.0"));

                objectClass.setOptional (new Vector(0));

                objectClass.setSuperiorClasses (new Vector<ClassOID>(0));
            }
        }

        if (nPassCount==0) {
            objectClass = new ClassOID("2.5.6.5");
            objectClass.setNames(new Vector<String>(1));

            objectClass.setName ("organizationalUnit");
            objectClass.setDisplayName ("organizationalUnit");
            StandardOIDs.addOID(objectClass);
        } else if (nPassCount==1) {
            objectClass = (ClassOID) StandardOIDs.getOIDByNumericOid("2.5.6.5");
            if(objectClass==null) System.out.println("ERROR: OID 2.5.6.5 not found.");
            else{
                objectClass.setSuperclasses (new Vector<ClassOID>(1));
                // Resolves to the class registered by the block above, which already exists
                // because pass 0 ran before this one.
                objectClass.setSuperclass (StandardOIDs.getOIDByNumericOid ("2.5.6.0"));
                objectClass.setType (ClassOID.STRUCTURAL);

                objectClass.setMandatory (new Vector(1));
                objectClass.setMandatory (StandardOIDs.getOIDByNumericOid ("2.5.4.11"));

                // Capacity 21 matches the 21 optional entries added below. Unlike the class
                // lookups, these attribute lookups are not null-checked, so each result goes
                // straight to the setter.
                objectClass.setOptional (new Vector(21));
                objectClass.setOptional (StandardOIDs.getOIDByNumericOid ("2.5.4.35"));
                objectClass.setOptional (StandardOIDs.getOIDByNumericOid ("2.5.4.14"));
                objectClass.setOptional (StandardOIDs.getOIDByNumericOid ("2.5.4.34"));
                objectClass.setOptional (StandardOIDs.getOIDByNumericOid ("2.5.4.15"));
                objectClass.setOptional (StandardOIDs.getOIDByNumericOid ("2.5.4.24"));
                objectClass.setOptional (StandardOIDs.getOIDByNumericOid ("2.5.4.26"));
                objectClass.setOptional (StandardOIDs.getOIDByNumericOid ("2.5.4.27"));
                objectClass.setOptional (StandardOIDs.getOIDByNumericOid ("2.5.4.28"));
                objectClass.setOptional (StandardOIDs.getOIDByNumericOid ("2.5.4.21"));
                objectClass.setOptional (StandardOIDs.getOIDByNumericOid ("2.5.4.22"));
                objectClass.setOptional (StandardOIDs.getOIDByNumericOid ("2.5.4.20"));
                objectClass.setOptional (StandardOIDs.getOIDByNumericOid ("2.5.4.25"));
                objectClass.setOptional (StandardOIDs.getOIDByNumericOid ("2.5.4.23"));
                objectClass.setOptional (StandardOIDs.getOIDByNumericOid ("2.5.4.9"));
                objectClass.setOptional (StandardOIDs.getOIDByNumericOid ("2.5.4.18"));
                objectClass.setOptional (StandardOIDs.getOIDByNumericOid ("2.5.4.17"));
                objectClass.setOptional (StandardOIDs.getOIDByNumericOid ("2.5.4.16"));
                objectClass.setOptional (StandardOIDs.getOIDByNumericOid ("2.5.4.19"));
                objectClass.setOptional (StandardOIDs.getOIDByNumericOid ("2.5.4.8"));
                objectClass.setOptional (StandardOIDs.getOIDByNumericOid ("2.5.4.7"));
                objectClass.setOptional (StandardOIDs.getOIDByNumericOid ("2.5.4.13"));

                objectClass.setSuperiorClasses (new Vector<ClassOID>(0));
            }
        }

        nPassCount++;
    }

}
