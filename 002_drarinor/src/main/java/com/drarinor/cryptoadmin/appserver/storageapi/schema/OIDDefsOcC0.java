/*
 * Builds the schema entries for twenty-nine structural object classes, numbered 4.1 through 4.29,
 * in the shared StandardOIDs registry over two successive constructions of OIDDefsOcC0. The first
 * construction creates each ClassOID with its numeric OID, name, display name and description,
 * then adds it to the registry. The second construction looks each one up again by the same
 * numeric string and wires in its single superclass, its mandatory and optional attribute lists
 * and an empty superior-class list. The static pass counter is the class's only state and is
 * shared by all instances, so the order of constructions across the process decides which branch
 * runs. Superclass and attribute OIDs are resolved through the registry in the second
 * construction, so they must be registered before it happens.
 */
package com.drarinor.cryptoadmin.appserver.storageapi.schema;

import com.drarinor.cryptoadmin.appserver.mgtapi.schema.ClassOID;

import java.util.Vector;

/**
 * The class holds no instance state, and all of its work happens in the constructor. An instance
 * only serves to trigger the next pass, and the object itself carries nothing a caller can use
 * afterwards.
 */
public class OIDDefsOcC0 {
    // First construction registers the object classes, the second one links their superclasses and attributes.
    private static int nPassCount = 0;

    /**
     * Each call runs, for all twenty-nine classes in turn, the branch picked by the current
     * nPassCount, then increments the counter once at the end. At 0 every block creates and
     * registers; at 1 every block links. At 2 or more no branch matches, so the call only
     * increments the counter and leaves the registry untouched. The counter advances even when
     * lookups fail, so a pass with missing classes is not repeated by a later construction.
     */
    public OIDDefsOcC0() {

//Define 1.3.6.1.4.1.1609.2.1.1.4.1
        if (nPassCount == 0) {
            // Pass 0 for 4.1 creates the object with only its numeric OID and descriptive fields.
            // Anything that points at other registry entries is deferred to pass 1, because those
            // entries need not exist while this first pass is still running.
            ClassOID oidCCAnnualAccess = new ClassOID("1.3.6.1.4.1.1609.2.1.1.4.1");
            // A fresh name list with room for one entry is installed before setName, matching the
            // single name given on the next line.
            oidCCAnnualAccess.setNames(new Vector < String> (1));
            oidCCAnnualAccess.setName("CCAnnualAccess");
            // Each class in this file uses the same text for its display name as for its name.
            oidCCAnnualAccess.setDisplayName("CCAnnualAccess");
            oidCCAnnualAccess.setDescription("Defines annual (day by day) access rights");
            // Registration makes the object findable under the string
            // "1.3.6.1.4.1.1609.2.1.1.4.1". The lookup in pass 1 must use exactly the same string,
            // or it will not find this entry.
            StandardOIDs.addOID(oidCCAnnualAccess);
        }
        else if (nPassCount == 1) {
            // Pass 1 fetches the instance registered in pass 0 instead of building a new one, so
            // the links below are added to the registered entry itself. The cast is needed because
            // the registry lookup is not declared to return ClassOID.
            ClassOID oidCCAnnualAccess = (ClassOID)StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1609.2.1.1.4.1");
            // A missing entry is not fatal: the block prints one error line to standard output and
            // skips this class's linking. Control then moves to the next class, and the counter is
            // still incremented at the end of the constructor.
            if (oidCCAnnualAccess == null)
                System.out.println("ERROR: OID 1.3.6.1.4.1.1609.2.1.1.4.1 not found.");
            else {
                // The superclass list is replaced with a new one sized for the single superclass
                // added next, so it holds only what this block puts in.
                oidCCAnnualAccess.setSuperclasses(new Vector<>(1));
                oidCCAnnualAccess.setSuperclass(StandardOIDs.getOIDByNumericOid("2.5.6.0"));
                // Each class defined in this file is marked STRUCTURAL.
                oidCCAnnualAccess.setType(ClassOID.STRUCTURAL);
                oidCCAnnualAccess.setMandatory(new Vector(9));
                oidCCAnnualAccess.setMandatory(StandardOIDs.getOIDByNumericOid("2.5.4.3"));
                // 3.1 and 3.2 are shared with CCWeeklyAccess (4.17); 3.3 is used only by this
                // class in this file.
                oidCCAnnualAccess.setMandatory(StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1609.2.1.1.3.1"));
                oidCCAnnualAccess.setMandatory(StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1609.2.1.1.3.2"));
                oidCCAnnualAccess.setMandatory(StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1609.2.1.1.3.3"));
                // The run 3.4 to 3.8 that ends this list recurs, whole or in part, in most classes
                // below. Changing how one of those attributes is registered affects all of them.
                oidCCAnnualAccess.setMandatory(StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1609.2.1.1.3.4"));
                oidCCAnnualAccess.setMandatory(StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1609.2.1.1.3.5"));
                oidCCAnnualAccess.setMandatory(StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1609.2.1.1.3.6"));
                oidCCAnnualAccess.setMandatory(StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1609.2.1.1.3.7"));
                oidCCAnnualAccess.setMandatory(StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1609.2.1.1.3.8"));
                // An empty optional list with capacity 0 means this class lists no attributes
                // beyond its mandatory ones.
                oidCCAnnualAccess.setOptional(new Vector(0));
                // Superior classes are set to an empty list; none of the twenty-nine classes here
                // names any.
                oidCCAnnualAccess.setSuperiorClasses(new Vector<>(0));
            }
        }


//Define 1.3.6.1.4.1.1609.2.1.1.4.2
        if (nPassCount == 0) {
            // Pass 0 for 4.2 follows the same create, describe and register sequence, keeping
            // links out of this pass.
            ClassOID oidCCConfiguration = new ClassOID("1.3.6.1.4.1.1609.2.1.1.4.2");
            oidCCConfiguration.setNames(new Vector < String> (1));
            oidCCConfiguration.setName("CCConfiguration");
            oidCCConfiguration.setDisplayName("CCConfiguration");
            oidCCConfiguration.setDescription("Contains configuration information");
            // The entry becomes reachable under "1.3.6.1.4.1.1609.2.1.1.4.2", which is the string
            // the matching pass-1 lookup below uses.
            StandardOIDs.addOID(oidCCConfiguration);
        }
        else if (nPassCount == 1) {
            // Reuses the registered 4.2 object so the attribute links attach to the instance
            // already in the registry.
            ClassOID oidCCConfiguration = (ClassOID)StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1609.2.1.1.4.2");
            // If pass 0 did not register 4.2, the message names this OID and the class stays
            // without superclass or attributes.
            if (oidCCConfiguration == null)
                System.out.println("ERROR: OID 1.3.6.1.4.1.1609.2.1.1.4.2 not found.");
            else {
                oidCCConfiguration.setSuperclasses(new Vector<>(1));
                oidCCConfiguration.setSuperclass(StandardOIDs.getOIDByNumericOid("2.5.6.0"));
                oidCCConfiguration.setType(ClassOID.STRUCTURAL);
                oidCCConfiguration.setMandatory(new Vector(11));
                oidCCConfiguration.setMandatory(StandardOIDs.getOIDByNumericOid("2.5.4.3"));
                oidCCConfiguration.setMandatory(StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1609.2.1.1.3.9"));
                // 3.11 is also mandatory for CCSignupValue (4.26); the other attributes from 3.9
                // to 3.13 appear only here in this file.
                oidCCConfiguration.setMandatory(StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1609.2.1.1.3.10"));
                oidCCConfiguration.setMandatory(StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1609.2.1.1.3.11"));
                oidCCConfiguration.setMandatory(StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1609.2.1.1.3.12"));
                oidCCConfiguration.setMandatory(StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1609.2.1.1.3.13"));
                oidCCConfiguration.setMandatory(StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1609.2.1.1.3.4"));
                oidCCConfiguration.setMandatory(StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1609.2.1.1.3.5"));
                oidCCConfiguration.setMandatory(StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1609.2.1.1.3.6"));
                oidCCConfiguration.setMandatory(StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1609.2.1.1.3.7"));
                oidCCConfiguration.setMandatory(StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1609.2.1.1.3.8"));
                // No optional attributes for this class; the empty list still replaces whatever
                // list the object held before.
                oidCCConfiguration.setOptional(new Vector(0));
                oidCCConfiguration.setSuperiorClasses(new Vector<>(0));
            }
        }


//Define 1.3.6.1.4.1.1609.2.1.1.4.3
        if (nPassCount == 0) {
            // Pass 0 for 4.3 registers the group class; its superclass differs from the others and
            // is only resolved in pass 1.
            ClassOID oidCCGroup = new ClassOID("1.3.6.1.4.1.1609.2.1.1.4.3");
            oidCCGroup.setNames(new Vector < String> (1));
            oidCCGroup.setName("CCGroup");
            oidCCGroup.setDisplayName("CCGroup");
            oidCCGroup.setDescription("Contains group definitions");
            // Registered under "1.3.6.1.4.1.1609.2.1.1.4.3", which the lookup in pass 1 must
            // repeat verbatim.
            StandardOIDs.addOID(oidCCGroup);
        }
        else if (nPassCount == 1) {
            // Fetches 4.3 from the registry so the links below go onto the registered instance.
            ClassOID oidCCGroup = (ClassOID)StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1609.2.1.1.4.3");
            if (oidCCGroup == null)
                System.out.println("ERROR: OID 1.3.6.1.4.1.1609.2.1.1.4.3 not found.");
            else {
                oidCCGroup.setSuperclasses(new Vector<>(1));
                oidCCGroup.setSuperclass(StandardOIDs.getOIDByNumericOid("2.5.6.5"));
                oidCCGroup.setType(ClassOID.STRUCTURAL);
                oidCCGroup.setMandatory(new Vector(10));
                oidCCGroup.setMandatory(StandardOIDs.getOIDByNumericOid("2.5.4.3"));
                oidCCGroup.setMandatory(StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1609.2.1.1.3.14"));
                oidCCGroup.setMandatory(StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1609.2.1.1.3.15"));
                oidCCGroup.setMandatory(StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1609.2.1.1.3.16"));
                // 3.17 recurs in CCSet (4.23).
                oidCCGroup.setMandatory(StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1609.2.1.1.3.17"));
                // 3.18 is also mandatory for CCOperator, CCSignupPage and CCSignupRecord, so all
                // of them resolve it through the same registry key.
                oidCCGroup.setMandatory(StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1609.2.1.1.3.18"));
                oidCCGroup.setMandatory(StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1609.2.1.1.3.19"));
                oidCCGroup.setMandatory(StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1609.2.1.1.3.4"));
                oidCCGroup.setMandatory(StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1609.2.1.1.3.5"));
                oidCCGroup.setMandatory(StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1609.2.1.1.3.8"));
                oidCCGroup.setOptional(new Vector(0));
                oidCCGroup.setSuperiorClasses(new Vector<>(0));
            }
        }


//Define 1.3.6.1.4.1.1609.2.1.1.4.4
        if (nPassCount == 0) {
            // Pass 0 for 4.4 registers the class that lists both mandatory and optional attributes
            // in pass 1.
            ClassOID oidCCLicense = new ClassOID("1.3.6.1.4.1.1609.2.1.1.4.4");
            oidCCLicense.setNames(new Vector < String> (1));
            oidCCLicense.setName("CCLicense");
            oidCCLicense.setDisplayName("CCLicense");
            oidCCLicense.setDescription("Contains a license");
            // Registered under "1.3.6.1.4.1.1609.2.1.1.4.4"; the pass-1 lookup depends on this
            // exact key.
            StandardOIDs.addOID(oidCCLicense);
        }
        else if (nPassCount == 1) {
            // Fetches the registered 4.4 entry; a null result leads to the error print and skips
            // the whole linking block.
            ClassOID oidCCLicense = (ClassOID)StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1609.2.1.1.4.4");
            if (oidCCLicense == null)
                System.out.println("ERROR: OID 1.3.6.1.4.1.1609.2.1.1.4.4 not found.");
            else {
                oidCCLicense.setSuperclasses(new Vector<>(1));
                oidCCLicense.setSuperclass(StandardOIDs.getOIDByNumericOid("2.5.6.0"));
                oidCCLicense.setType(ClassOID.STRUCTURAL);
                oidCCLicense.setMandatory(new Vector(19));
                oidCCLicense.setMandatory(StandardOIDs.getOIDByNumericOid("2.5.4.3"));
                oidCCLicense.setMandatory(StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1609.2.1.1.3.20"));
                oidCCLicense.setMandatory(StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1609.2.1.1.3.21"));
                oidCCLicense.setMandatory(StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1609.2.1.1.3.22"));
                oidCCLicense.setMandatory(StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1609.2.1.1.3.23"));
                oidCCLicense.setMandatory(StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1609.2.1.1.3.24"));
                oidCCLicense.setMandatory(StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1609.2.1.1.3.25"));
                oidCCLicense.setMandatory(StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1609.2.1.1.3.26"));
                oidCCLicense.setMandatory(StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1609.2.1.1.3.27"));
                oidCCLicense.setMandatory(StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1609.2.1.1.3.28"));
                oidCCLicense.setMandatory(StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1609.2.1.1.3.29"));
                // 3.31 is also mandatory for CCAutoDeploy (4.18); the rest of 3.20 to 3.37 are
                // used only here.
                oidCCLicense.setMandatory(StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1609.2.1.1.3.30"));
                oidCCLicense.setMandatory(StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1609.2.1.1.3.31"));
                oidCCLicense.setMandatory(StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1609.2.1.1.3.32"));
                oidCCLicense.setMandatory(StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1609.2.1.1.3.33"));
                oidCCLicense.setMandatory(StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1609.2.1.1.3.34"));
                oidCCLicense.setMandatory(StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1609.2.1.1.3.35"));
                oidCCLicense.setMandatory(StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1609.2.1.1.3.36"));
                oidCCLicense.setMandatory(StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1609.2.1.1.3.37"));
                // An optional list sized 1 holds just 3.38. This class is one of only four in the
                // file whose optional list is not empty.
                oidCCLicense.setOptional(new Vector(1));
                // 3.38 goes into the optional list, kept apart from the mandatory list filled
                // above.
                oidCCLicense.setOptional(StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1609.2.1.1.3.38"));
                oidCCLicense.setSuperiorClasses(new Vector<>(0));
            }
        }


//Define 1.3.6.1.4.1.1609.2.1.1.4.5
        if (nPassCount == 0) {
            // Pass 0 for 4.5 registers the class; its eleven own attributes are attached only in
            // pass 1.
            ClassOID oidCCLogger = new ClassOID("1.3.6.1.4.1.1609.2.1.1.4.5");
            oidCCLogger.setNames(new Vector < String> (1));
            oidCCLogger.setName("CCLogger");
            oidCCLogger.setDisplayName("CCLogger");
            oidCCLogger.setDescription("Temporary storage for a log record");
            // Registered under "1.3.6.1.4.1.1609.2.1.1.4.5" for the later lookup.
            StandardOIDs.addOID(oidCCLogger);
        }
        else if (nPassCount == 1) {
            // Fetches 4.5; if it is absent, an error naming this OID is printed and this class is
            // skipped.
            ClassOID oidCCLogger = (ClassOID)StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1609.2.1.1.4.5");
            if (oidCCLogger == null)
                System.out.println("ERROR: OID 1.3.6.1.4.1.1609.2.1.1.4.5 not found.");
            else {
                oidCCLogger.setSuperclasses(new Vector<>(1));
                oidCCLogger.setSuperclass(StandardOIDs.getOIDByNumericOid("2.5.6.0"));
                oidCCLogger.setType(ClassOID.STRUCTURAL);
                oidCCLogger.setMandatory(new Vector(12));
                oidCCLogger.setMandatory(StandardOIDs.getOIDByNumericOid("2.5.4.3"));
                oidCCLogger.setMandatory(StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1609.2.1.1.3.39"));
                // 3.40 is the most widely reused class-specific attribute in this file. It also
                // appears in CCProperty and in each class from 4.18 to 4.29.
                oidCCLogger.setMandatory(StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1609.2.1.1.3.40"));
                oidCCLogger.setMandatory(StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1609.2.1.1.3.41"));
                oidCCLogger.setMandatory(StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1609.2.1.1.3.42"));
                // 3.43 is also mandatory for CCOperatorMessage (4.8).
                oidCCLogger.setMandatory(StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1609.2.1.1.3.43"));
                oidCCLogger.setMandatory(StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1609.2.1.1.3.44"));
                oidCCLogger.setMandatory(StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1609.2.1.1.3.45"));
                oidCCLogger.setMandatory(StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1609.2.1.1.3.46"));
                oidCCLogger.setMandatory(StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1609.2.1.1.3.47"));
                oidCCLogger.setMandatory(StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1609.2.1.1.3.48"));
                oidCCLogger.setMandatory(StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1609.2.1.1.3.49"));
                oidCCLogger.setOptional(new Vector(0));
                oidCCLogger.setSuperiorClasses(new Vector<>(0));
            }
        }


//Define 1.3.6.1.4.1.1609.2.1.1.4.6
        if (nPassCount == 0) {
            // Pass 0 for 4.6 registers the class whose attribute numbering has a gap filled by its
            // optional list.
            ClassOID oidCCMail = new ClassOID("1.3.6.1.4.1.1609.2.1.1.4.6");
            oidCCMail.setNames(new Vector < String> (1));
            oidCCMail.setName("CCMail");
            oidCCMail.setDisplayName("CCMail");
            oidCCMail.setDescription("Contains mail information");
            // Registered under "1.3.6.1.4.1.1609.2.1.1.4.6", which the lookup below repeats.
            StandardOIDs.addOID(oidCCMail);
        }
        else if (nPassCount == 1) {
            // Fetches the 4.6 entry created in pass 0 so that it can be linked.
            ClassOID oidCCMail = (ClassOID)StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1609.2.1.1.4.6");
            if (oidCCMail == null)
                System.out.println("ERROR: OID 1.3.6.1.4.1.1609.2.1.1.4.6 not found.");
            else {
                oidCCMail.setSuperclasses(new Vector<>(1));
                oidCCMail.setSuperclass(StandardOIDs.getOIDByNumericOid("2.5.6.0"));
                oidCCMail.setType(ClassOID.STRUCTURAL);
                oidCCMail.setMandatory(new Vector(11));
                oidCCMail.setMandatory(StandardOIDs.getOIDByNumericOid("2.5.4.3"));
                // 3.50 and 3.51 recur in CCOperator, CCToken, CCTokenHistory and CCAutoDeploy, and
                // 3.51 is also used by CCOrganization and CCSet.
                oidCCMail.setMandatory(StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1609.2.1.1.3.50"));
                oidCCMail.setMandatory(StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1609.2.1.1.3.51"));
                oidCCMail.setMandatory(StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1609.2.1.1.3.52"));
                oidCCMail.setMandatory(StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1609.2.1.1.3.53"));
                // 3.53 and 3.54 also appear, in the reverse order, in CCDeployMail (4.19).
                oidCCMail.setMandatory(StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1609.2.1.1.3.54"));
                oidCCMail.setMandatory(StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1609.2.1.1.3.57"));
                oidCCMail.setMandatory(StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1609.2.1.1.3.58"));
                oidCCMail.setMandatory(StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1609.2.1.1.3.59"));
                oidCCMail.setMandatory(StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1609.2.1.1.3.60"));
                // Only 3.8 of the shared run is used here.
                oidCCMail.setMandatory(StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1609.2.1.1.3.8"));
                // Optional capacity 2, matching the two attributes added next.
                oidCCMail.setOptional(new Vector(2));
                oidCCMail.setOptional(StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1609.2.1.1.3.55"));
                // 3.56 is also the single optional attribute of CCDeployMail (4.19).
                oidCCMail.setOptional(StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1609.2.1.1.3.56"));
                oidCCMail.setSuperiorClasses(new Vector<>(0));
            }
        }


//Define 1.3.6.1.4.1.1609.2.1.1.4.7
        if (nPassCount == 0) {
            // Pass 0 for 4.7 registers the class with the second non-empty optional list.
            ClassOID oidCCOperator = new ClassOID("1.3.6.1.4.1.1609.2.1.1.4.7");
            oidCCOperator.setNames(new Vector < String> (1));
            oidCCOperator.setName("CCOperator");
            oidCCOperator.setDisplayName("CCOperator");
            oidCCOperator.setDescription("Defines a system operator (administrator)");
            // Registered under "1.3.6.1.4.1.1609.2.1.1.4.7" for the lookup in pass 1.
            StandardOIDs.addOID(oidCCOperator);
        }
        else if (nPassCount == 1) {
            // Fetches 4.7; a lookup failure prints this OID and leaves the class unlinked.
            ClassOID oidCCOperator = (ClassOID)StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1609.2.1.1.4.7");
            if (oidCCOperator == null)
                System.out.println("ERROR: OID 1.3.6.1.4.1.1609.2.1.1.4.7 not found.");
            else {
                oidCCOperator.setSuperclasses(new Vector<>(1));
                oidCCOperator.setSuperclass(StandardOIDs.getOIDByNumericOid("2.5.6.0"));
                oidCCOperator.setType(ClassOID.STRUCTURAL);
                oidCCOperator.setMandatory(new Vector(14));
                oidCCOperator.setMandatory(StandardOIDs.getOIDByNumericOid("2.5.4.3"));
                // 3.52 is shared with CCMail and CCOperatorMessage.
                oidCCOperator.setMandatory(StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1609.2.1.1.3.52"));
                oidCCOperator.setMandatory(StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1609.2.1.1.3.18"));
                oidCCOperator.setMandatory(StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1609.2.1.1.3.61"));
                oidCCOperator.setMandatory(StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1609.2.1.1.3.62"));
                oidCCOperator.setMandatory(StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1609.2.1.1.3.50"));
                oidCCOperator.setMandatory(StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1609.2.1.1.3.51"));
                oidCCOperator.setMandatory(StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1609.2.1.1.3.63"));
                // 3.64 recurs in CCProperty, CCToken and CCTokenHistory.
                oidCCOperator.setMandatory(StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1609.2.1.1.3.64"));
                oidCCOperator.setMandatory(StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1609.2.1.1.3.4"));
                oidCCOperator.setMandatory(StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1609.2.1.1.3.5"));
                oidCCOperator.setMandatory(StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1609.2.1.1.3.6"));
                oidCCOperator.setMandatory(StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1609.2.1.1.3.7"));
                oidCCOperator.setMandatory(StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1609.2.1.1.3.8"));
                // Optional capacity 2 covers 3.65 and 3.66, which no other class in this file
                // uses.
                oidCCOperator.setOptional(new Vector(2));
                oidCCOperator.setOptional(StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1609.2.1.1.3.65"));
                oidCCOperator.setOptional(StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1609.2.1.1.3.66"));
                oidCCOperator.setSuperiorClasses(new Vector<>(0));
            }
        }


//Define 1.3.6.1.4.1.1609.2.1.1.4.8
        if (nPassCount == 0) {
            // Pass 0 for 4.8 registers the class that mixes attributes from several earlier
            // classes.
            ClassOID oidCCOperatorMessage = new ClassOID("1.3.6.1.4.1.1609.2.1.1.4.8");
            oidCCOperatorMessage.setNames(new Vector < String> (1));
            oidCCOperatorMessage.setName("CCOperatorMessage");
            oidCCOperatorMessage.setDisplayName("CCOperatorMessage");
            oidCCOperatorMessage.setDescription("Defines an operator message");
            // Registered under "1.3.6.1.4.1.1609.2.1.1.4.8".
            StandardOIDs.addOID(oidCCOperatorMessage);
        }
        else if (nPassCount == 1) {
            // Fetches 4.8 for linking; a missing entry only produces the printed error.
            ClassOID oidCCOperatorMessage = (ClassOID)StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1609.2.1.1.4.8");
            if (oidCCOperatorMessage == null)
                System.out.println("ERROR: OID 1.3.6.1.4.1.1609.2.1.1.4.8 not found.");
            else {
                oidCCOperatorMessage.setSuperclasses(new Vector<>(1));
                oidCCOperatorMessage.setSuperclass(StandardOIDs.getOIDByNumericOid("2.5.6.0"));
                oidCCOperatorMessage.setType(ClassOID.STRUCTURAL);
                oidCCOperatorMessage.setMandatory(new Vector(8));
                oidCCOperatorMessage.setMandatory(StandardOIDs.getOIDByNumericOid("2.5.4.3"));
                oidCCOperatorMessage.setMandatory(StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1609.2.1.1.3.52"));
                oidCCOperatorMessage.setMandatory(StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1609.2.1.1.3.57"));
                oidCCOperatorMessage.setMandatory(StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1609.2.1.1.3.43"));
                oidCCOperatorMessage.setMandatory(StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1609.2.1.1.3.67"));
                // Only 3.5 and 3.8 of the shared run appear here, and they are not adjacent.
                oidCCOperatorMessage.setMandatory(StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1609.2.1.1.3.5"));
                // 3.68 is also mandatory for CCDeployMail (4.19).
                oidCCOperatorMessage.setMandatory(StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1609.2.1.1.3.68"));
                oidCCOperatorMessage.setMandatory(StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1609.2.1.1.3.8"));
                oidCCOperatorMessage.setOptional(new Vector(0));
                oidCCOperatorMessage.setSuperiorClasses(new Vector<>(0));
            }
        }


//Define 1.3.6.1.4.1.1609.2.1.1.4.9
        if (nPassCount == 0) {
            // Pass 0 for 4.9 registers the class with the shortest mandatory list in the file.
            ClassOID oidCCOrganization = new ClassOID("1.3.6.1.4.1.1609.2.1.1.4.9");
            oidCCOrganization.setNames(new Vector < String> (1));
            oidCCOrganization.setName("CCOrganization");
            oidCCOrganization.setDisplayName("CCOrganization");
            oidCCOrganization.setDescription("Translates authentication origin to Organization");
            // Registered under "1.3.6.1.4.1.1609.2.1.1.4.9".
            StandardOIDs.addOID(oidCCOrganization);
        }
        else if (nPassCount == 1) {
            // Fetches 4.9 so that its superclass and attributes can be attached.
            ClassOID oidCCOrganization = (ClassOID)StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1609.2.1.1.4.9");
            if (oidCCOrganization == null)
                System.out.println("ERROR: OID 1.3.6.1.4.1.1609.2.1.1.4.9 not found.");
            else {
                oidCCOrganization.setSuperclasses(new Vector<>(1));
                oidCCOrganization.setSuperclass(StandardOIDs.getOIDByNumericOid("2.5.6.0"));
                oidCCOrganization.setType(ClassOID.STRUCTURAL);
                oidCCOrganization.setMandatory(new Vector(7));
                oidCCOrganization.setMandatory(StandardOIDs.getOIDByNumericOid("2.5.4.3"));
                oidCCOrganization.setMandatory(StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1609.2.1.1.3.51"));
                oidCCOrganization.setMandatory(StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1609.2.1.1.3.4"));
                oidCCOrganization.setMandatory(StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1609.2.1.1.3.5"));
                oidCCOrganization.setMandatory(StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1609.2.1.1.3.6"));
                oidCCOrganization.setMandatory(StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1609.2.1.1.3.7"));
                oidCCOrganization.setMandatory(StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1609.2.1.1.3.8"));
                oidCCOrganization.setOptional(new Vector(0));
                oidCCOrganization.setSuperiorClasses(new Vector<>(0));
            }
        }


//Define 1.3.6.1.4.1.1609.2.1.1.4.10
        if (nPassCount == 0) {
            // Pass 0 for 4.10 registers the class; linking waits for pass 1.
            ClassOID oidCCPermissions = new ClassOID("1.3.6.1.4.1.1609.2.1.1.4.10");
            oidCCPermissions.setNames(new Vector < String> (1));
            oidCCPermissions.setName("CCPermissions");
            oidCCPermissions.setDisplayName("CCPermissions");
            oidCCPermissions.setDescription("Defines operator permissions for a group");
            // Registered under "1.3.6.1.4.1.1609.2.1.1.4.10". The numeric strings are compared as
            // text, so "4.10" and "4.1" are distinct keys.
            StandardOIDs.addOID(oidCCPermissions);
        }
        else if (nPassCount == 1) {
            // Fetches 4.10 by the same string used at registration.
            ClassOID oidCCPermissions = (ClassOID)StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1609.2.1.1.4.10");
            if (oidCCPermissions == null)
                System.out.println("ERROR: OID 1.3.6.1.4.1.1609.2.1.1.4.10 not found.");
            else {
                oidCCPermissions.setSuperclasses(new Vector<>(1));
                oidCCPermissions.setSuperclass(StandardOIDs.getOIDByNumericOid("2.5.6.0"));
                oidCCPermissions.setType(ClassOID.STRUCTURAL);
                oidCCPermissions.setMandatory(new Vector(9));
                oidCCPermissions.setMandatory(StandardOIDs.getOIDByNumericOid("2.5.4.3"));
                oidCCPermissions.setMandatory(StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1609.2.1.1.3.69"));
                oidCCPermissions.setMandatory(StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1609.2.1.1.3.70"));
                oidCCPermissions.setMandatory(StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1609.2.1.1.3.71"));
                oidCCPermissions.setMandatory(StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1609.2.1.1.3.4"));
                oidCCPermissions.setMandatory(StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1609.2.1.1.3.5"));
                oidCCPermissions.setMandatory(StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1609.2.1.1.3.6"));
                oidCCPermissions.setMandatory(StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1609.2.1.1.3.7"));
                oidCCPermissions.setMandatory(StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1609.2.1.1.3.8"));
                oidCCPermissions.setOptional(new Vector(0));
                oidCCPermissions.setSuperiorClasses(new Vector<>(0));
            }
        }


//Define 1.3.6.1.4.1.1609.2.1.1.4.11
        if (nPassCount == 0) {
            // Pass 0 for 4.11 registers the class whose attributes overlap heavily with
            // CCPropertyDefn (4.12).
            ClassOID oidCCProperty = new ClassOID("1.3.6.1.4.1.1609.2.1.1.4.11");
            oidCCProperty.setNames(new Vector < String> (1));
            oidCCProperty.setName("CCProperty");
            oidCCProperty.setDisplayName("CCProperty");
            oidCCProperty.setDescription("Holds a property value associated with a token and context");
            // Registered under "1.3.6.1.4.1.1609.2.1.1.4.11".
            StandardOIDs.addOID(oidCCProperty);
        }
        else if (nPassCount == 1) {
            // Fetches 4.11; on failure the error names this OID and the attributes stay unset.
            ClassOID oidCCProperty = (ClassOID)StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1609.2.1.1.4.11");
            if (oidCCProperty == null)
                System.out.println("ERROR: OID 1.3.6.1.4.1.1609.2.1.1.4.11 not found.");
            else {
                oidCCProperty.setSuperclasses(new Vector<>(1));
                oidCCProperty.setSuperclass(StandardOIDs.getOIDByNumericOid("2.5.6.0"));
                oidCCProperty.setType(ClassOID.STRUCTURAL);
                oidCCProperty.setMandatory(new Vector(17));
                oidCCProperty.setMandatory(StandardOIDs.getOIDByNumericOid("2.5.4.3"));
                oidCCProperty.setMandatory(StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1609.2.1.1.3.40"));
                oidCCProperty.setMandatory(StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1609.2.1.1.3.64"));
                // 3.72 to 3.76 are shared with CCPropertyDefn; 3.77 to 3.80 belong only to this
                // class in this file.
                oidCCProperty.setMandatory(StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1609.2.1.1.3.72"));
                oidCCProperty.setMandatory(StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1609.2.1.1.3.73"));
                oidCCProperty.setMandatory(StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1609.2.1.1.3.74"));
                oidCCProperty.setMandatory(StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1609.2.1.1.3.75"));
                oidCCProperty.setMandatory(StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1609.2.1.1.3.76"));
                oidCCProperty.setMandatory(StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1609.2.1.1.3.77"));
                oidCCProperty.setMandatory(StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1609.2.1.1.3.78"));
                oidCCProperty.setMandatory(StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1609.2.1.1.3.79"));
                oidCCProperty.setMandatory(StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1609.2.1.1.3.80"));
                oidCCProperty.setMandatory(StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1609.2.1.1.3.4"));
                oidCCProperty.setMandatory(StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1609.2.1.1.3.5"));
                oidCCProperty.setMandatory(StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1609.2.1.1.3.6"));
                oidCCProperty.setMandatory(StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1609.2.1.1.3.7"));
                oidCCProperty.setMandatory(StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1609.2.1.1.3.8"));
                oidCCProperty.setOptional(new Vector(0));
                oidCCProperty.setSuperiorClasses(new Vector<>(0));
            }
        }


//Define 1.3.6.1.4.1.1609.2.1.1.4.12
        if (nPassCount == 0) {
            // Pass 0 for 4.12 registers the class that pairs with CCProperty.
            ClassOID oidCCPropertyDefn = new ClassOID("1.3.6.1.4.1.1609.2.1.1.4.12");
            oidCCPropertyDefn.setNames(new Vector < String> (1));
            oidCCPropertyDefn.setName("CCPropertyDefn");
            oidCCPropertyDefn.setDisplayName("CCPropertyDefn");
            oidCCPropertyDefn.setDescription("Holds a property value associated with a token and context");
            // Registered under "1.3.6.1.4.1.1609.2.1.1.4.12".
            StandardOIDs.addOID(oidCCPropertyDefn);
        }
        else if (nPassCount == 1) {
            // Fetches 4.12 for linking.
            ClassOID oidCCPropertyDefn = (ClassOID)StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1609.2.1.1.4.12");
            if (oidCCPropertyDefn == null)
                System.out.println("ERROR: OID 1.3.6.1.4.1.1609.2.1.1.4.12 not found.");
            else {
                oidCCPropertyDefn.setSuperclasses(new Vector<>(1));
                oidCCPropertyDefn.setSuperclass(StandardOIDs.getOIDByNumericOid("2.5.6.0"));
                oidCCPropertyDefn.setType(ClassOID.STRUCTURAL);
                oidCCPropertyDefn.setMandatory(new Vector(15));
                oidCCPropertyDefn.setMandatory(StandardOIDs.getOIDByNumericOid("2.5.4.3"));
                oidCCPropertyDefn.setMandatory(StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1609.2.1.1.3.81"));
                oidCCPropertyDefn.setMandatory(StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1609.2.1.1.3.82"));
                // The block 3.72 to 3.76 sits between the own attributes 3.81, 3.82 and 3.83, 3.84
                // rather than after them.
                oidCCPropertyDefn.setMandatory(StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1609.2.1.1.3.72"));
                oidCCPropertyDefn.setMandatory(StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1609.2.1.1.3.73"));
                oidCCPropertyDefn.setMandatory(StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1609.2.1.1.3.74"));
                oidCCPropertyDefn.setMandatory(StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1609.2.1.1.3.75"));
                oidCCPropertyDefn.setMandatory(StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1609.2.1.1.3.76"));
                oidCCPropertyDefn.setMandatory(StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1609.2.1.1.3.83"));
                oidCCPropertyDefn.setMandatory(StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1609.2.1.1.3.84"));
                oidCCPropertyDefn.setMandatory(StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1609.2.1.1.3.4"));
                oidCCPropertyDefn.setMandatory(StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1609.2.1.1.3.5"));
                oidCCPropertyDefn.setMandatory(StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1609.2.1.1.3.6"));
                oidCCPropertyDefn.setMandatory(StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1609.2.1.1.3.7"));
                oidCCPropertyDefn.setMandatory(StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1609.2.1.1.3.8"));
                oidCCPropertyDefn.setOptional(new Vector(0));
                oidCCPropertyDefn.setSuperiorClasses(new Vector<>(0));
            }
        }


//Define 1.3.6.1.4.1.1609.2.1.1.4.13
        if (nPassCount == 0) {
            // Pass 0 for 4.13 registers the class with by far the longest mandatory list.
            ClassOID oidCCToken = new ClassOID("1.3.6.1.4.1.1609.2.1.1.4.13");
            oidCCToken.setNames(new Vector < String> (1));
            oidCCToken.setName("CCToken");
            oidCCToken.setDisplayName("CCToken");
            oidCCToken.setDescription("Defines a token");
            // Registered under "1.3.6.1.4.1.1609.2.1.1.4.13".
            StandardOIDs.addOID(oidCCToken);
        }
        else if (nPassCount == 1) {
            // Fetches 4.13; the sixty-three links below run only if this lookup succeeds.
            ClassOID oidCCToken = (ClassOID)StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1609.2.1.1.4.13");
            if (oidCCToken == null)
                System.out.println("ERROR: OID 1.3.6.1.4.1.1609.2.1.1.4.13 not found.");
            else {
                oidCCToken.setSuperclasses(new Vector<>(1));
                oidCCToken.setSuperclass(StandardOIDs.getOIDByNumericOid("2.5.6.0"));
                oidCCToken.setType(ClassOID.STRUCTURAL);
                oidCCToken.setMandatory(new Vector(63));
                oidCCToken.setMandatory(StandardOIDs.getOIDByNumericOid("2.5.4.3"));
                oidCCToken.setMandatory(StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1609.2.1.1.3.50"));
                oidCCToken.setMandatory(StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1609.2.1.1.3.51"));
                oidCCToken.setMandatory(StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1609.2.1.1.3.64"));
                // The run 3.85 to 3.113 is partly reused by CCTokenHistory, CCTokenTemplate and
                // CCDeptTokenType.
                oidCCToken.setMandatory(StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1609.2.1.1.3.85"));
                oidCCToken.setMandatory(StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1609.2.1.1.3.86"));
                oidCCToken.setMandatory(StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1609.2.1.1.3.87"));
                oidCCToken.setMandatory(StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1609.2.1.1.3.88"));
                oidCCToken.setMandatory(StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1609.2.1.1.3.89"));
                oidCCToken.setMandatory(StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1609.2.1.1.3.90"));
                oidCCToken.setMandatory(StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1609.2.1.1.3.91"));
                oidCCToken.setMandatory(StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1609.2.1.1.3.92"));
                oidCCToken.setMandatory(StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1609.2.1.1.3.93"));
                oidCCToken.setMandatory(StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1609.2.1.1.3.94"));
                oidCCToken.setMandatory(StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1609.2.1.1.3.95"));
                oidCCToken.setMandatory(StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1609.2.1.1.3.96"));
                oidCCToken.setMandatory(StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1609.2.1.1.3.97"));
                oidCCToken.setMandatory(StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1609.2.1.1.3.98"));
                oidCCToken.setMandatory(StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1609.2.1.1.3.99"));
                oidCCToken.setMandatory(StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1609.2.1.1.3.100"));
                oidCCToken.setMandatory(StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1609.2.1.1.3.101"));
                oidCCToken.setMandatory(StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1609.2.1.1.3.102"));
                oidCCToken.setMandatory(StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1609.2.1.1.3.103"));
                oidCCToken.setMandatory(StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1609.2.1.1.3.104"));
                oidCCToken.setMandatory(StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1609.2.1.1.3.105"));
                oidCCToken.setMandatory(StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1609.2.1.1.3.106"));
                oidCCToken.setMandatory(StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1609.2.1.1.3.107"));
                oidCCToken.setMandatory(StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1609.2.1.1.3.108"));
                oidCCToken.setMandatory(StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1609.2.1.1.3.109"));
                oidCCToken.setMandatory(StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1609.2.1.1.3.110"));
                oidCCToken.setMandatory(StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1609.2.1.1.3.111"));
                oidCCToken.setMandatory(StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1609.2.1.1.3.112"));
                oidCCToken.setMandatory(StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1609.2.1.1.3.113"));
                // Here the shared 3.4 to 3.8 are split into three places: 3.4 and 3.5 after 3.113,
                // 3.6 and 3.7 after 3.115, and 3.8 at the very end. In the other classes that use
                // all five, they appear together.
                oidCCToken.setMandatory(StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1609.2.1.1.3.4"));
                oidCCToken.setMandatory(StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1609.2.1.1.3.5"));
                oidCCToken.setMandatory(StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1609.2.1.1.3.114"));
                oidCCToken.setMandatory(StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1609.2.1.1.3.115"));
                oidCCToken.setMandatory(StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1609.2.1.1.3.6"));
                oidCCToken.setMandatory(StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1609.2.1.1.3.7"));
                // 3.116, 3.130 and 3.138 from this run are also mandatory for CCTokenHistory.
                oidCCToken.setMandatory(StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1609.2.1.1.3.116"));
                oidCCToken.setMandatory(StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1609.2.1.1.3.117"));
                oidCCToken.setMandatory(StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1609.2.1.1.3.118"));
                oidCCToken.setMandatory(StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1609.2.1.1.3.119"));
                oidCCToken.setMandatory(StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1609.2.1.1.3.120"));
                oidCCToken.setMandatory(StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1609.2.1.1.3.121"));
                oidCCToken.setMandatory(StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1609.2.1.1.3.122"));
                oidCCToken.setMandatory(StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1609.2.1.1.3.123"));
                oidCCToken.setMandatory(StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1609.2.1.1.3.124"));
                oidCCToken.setMandatory(StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1609.2.1.1.3.125"));
                oidCCToken.setMandatory(StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1609.2.1.1.3.126"));
                oidCCToken.setMandatory(StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1609.2.1.1.3.127"));
                oidCCToken.setMandatory(StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1609.2.1.1.3.128"));
                oidCCToken.setMandatory(StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1609.2.1.1.3.129"));
                oidCCToken.setMandatory(StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1609.2.1.1.3.130"));
                oidCCToken.setMandatory(StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1609.2.1.1.3.131"));
                oidCCToken.setMandatory(StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1609.2.1.1.3.132"));
                oidCCToken.setMandatory(StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1609.2.1.1.3.133"));
                oidCCToken.setMandatory(StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1609.2.1.1.3.134"));
                oidCCToken.setMandatory(StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1609.2.1.1.3.135"));
                oidCCToken.setMandatory(StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1609.2.1.1.3.136"));
                oidCCToken.setMandatory(StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1609.2.1.1.3.137"));
                oidCCToken.setMandatory(StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1609.2.1.1.3.138"));
                oidCCToken.setMandatory(StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1609.2.1.1.3.8"));
                oidCCToken.setOptional(new Vector(0));
                oidCCToken.setSuperiorClasses(new Vector<>(0));
            }
        }


//Define 1.3.6.1.4.1.1609.2.1.1.4.14
        if (nPassCount == 0) {
            // Pass 0 for 4.14 registers the class whose attributes are mostly a subset of
            // CCToken's.
            ClassOID oidCCTokenHistory = new ClassOID("1.3.6.1.4.1.1609.2.1.1.4.14");
            oidCCTokenHistory.setNames(new Vector < String> (1));
            oidCCTokenHistory.setName("CCTokenHistory");
            oidCCTokenHistory.setDisplayName("CCTokenHistory");
            oidCCTokenHistory.setDescription("Defines a token");
            // Registered under "1.3.6.1.4.1.1609.2.1.1.4.14".
            StandardOIDs.addOID(oidCCTokenHistory);
        }
        else if (nPassCount == 1) {
            // Fetches 4.14 for linking.
            ClassOID oidCCTokenHistory = (ClassOID)StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1609.2.1.1.4.14");
            if (oidCCTokenHistory == null)
                System.out.println("ERROR: OID 1.3.6.1.4.1.1609.2.1.1.4.14 not found.");
            else {
                oidCCTokenHistory.setSuperclasses(new Vector<>(1));
                oidCCTokenHistory.setSuperclass(StandardOIDs.getOIDByNumericOid("2.5.6.0"));
                oidCCTokenHistory.setType(ClassOID.STRUCTURAL);
                oidCCTokenHistory.setMandatory(new Vector(23));
                oidCCTokenHistory.setMandatory(StandardOIDs.getOIDByNumericOid("2.5.4.3"));
                oidCCTokenHistory.setMandatory(StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1609.2.1.1.3.50"));
                oidCCTokenHistory.setMandatory(StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1609.2.1.1.3.51"));
                oidCCTokenHistory.setMandatory(StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1609.2.1.1.3.64"));
                oidCCTokenHistory.setMandatory(StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1609.2.1.1.3.86"));
                oidCCTokenHistory.setMandatory(StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1609.2.1.1.3.87"));
                oidCCTokenHistory.setMandatory(StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1609.2.1.1.3.89"));
                oidCCTokenHistory.setMandatory(StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1609.2.1.1.3.90"));
                oidCCTokenHistory.setMandatory(StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1609.2.1.1.3.103"));
                oidCCTokenHistory.setMandatory(StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1609.2.1.1.3.118"));
                oidCCTokenHistory.setMandatory(StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1609.2.1.1.3.119"));
                oidCCTokenHistory.setMandatory(StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1609.2.1.1.3.120"));
                // 3.139, 3.140 and 3.141 are interleaved with attributes also in CCToken, and they
                // are the only entries here that CCToken lacks.
                oidCCTokenHistory.setMandatory(StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1609.2.1.1.3.139"));
                oidCCTokenHistory.setMandatory(StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1609.2.1.1.3.121"));
                oidCCTokenHistory.setMandatory(StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1609.2.1.1.3.140"));
                oidCCTokenHistory.setMandatory(StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1609.2.1.1.3.122"));
                oidCCTokenHistory.setMandatory(StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1609.2.1.1.3.141"));
                // 3.6 and 3.7 are not used by this class, so only 3.4, 3.5 and 3.8 of the shared
                // run appear.
                oidCCTokenHistory.setMandatory(StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1609.2.1.1.3.4"));
                oidCCTokenHistory.setMandatory(StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1609.2.1.1.3.5"));
                oidCCTokenHistory.setMandatory(StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1609.2.1.1.3.116"));
                oidCCTokenHistory.setMandatory(StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1609.2.1.1.3.130"));
                oidCCTokenHistory.setMandatory(StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1609.2.1.1.3.138"));
                oidCCTokenHistory.setMandatory(StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1609.2.1.1.3.8"));
                oidCCTokenHistory.setOptional(new Vector(0));
                oidCCTokenHistory.setSuperiorClasses(new Vector<>(0));
            }
        }


//Define 1.3.6.1.4.1.1609.2.1.1.4.15
        if (nPassCount == 0) {
            // Pass 0 for 4.15 registers the class; its attribute list is built in pass 1 from the
            // CCToken range plus two of its own.
            ClassOID oidCCTokenTemplate = new ClassOID("1.3.6.1.4.1.1609.2.1.1.4.15");
            oidCCTokenTemplate.setNames(new Vector < String> (1));
            oidCCTokenTemplate.setName("CCTokenTemplate");
            oidCCTokenTemplate.setDisplayName("CCTokenTemplate");
            oidCCTokenTemplate.setDescription("Holds a token template");
            // Registered under "1.3.6.1.4.1.1609.2.1.1.4.15".
            StandardOIDs.addOID(oidCCTokenTemplate);
        }
        else if (nPassCount == 1) {
            // Fetches 4.15 for linking.
            ClassOID oidCCTokenTemplate = (ClassOID)StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1609.2.1.1.4.15");
            if (oidCCTokenTemplate == null)
                System.out.println("ERROR: OID 1.3.6.1.4.1.1609.2.1.1.4.15 not found.");
            else {
                oidCCTokenTemplate.setSuperclasses(new Vector<>(1));
                oidCCTokenTemplate.setSuperclass(StandardOIDs.getOIDByNumericOid("2.5.6.0"));
                oidCCTokenTemplate.setType(ClassOID.STRUCTURAL);
                oidCCTokenTemplate.setMandatory(new Vector(19));
                oidCCTokenTemplate.setMandatory(StandardOIDs.getOIDByNumericOid("2.5.4.3"));
                oidCCTokenTemplate.setMandatory(StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1609.2.1.1.3.113"));
                oidCCTokenTemplate.setMandatory(StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1609.2.1.1.3.87"));
                oidCCTokenTemplate.setMandatory(StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1609.2.1.1.3.93"));
                oidCCTokenTemplate.setMandatory(StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1609.2.1.1.3.99"));
                oidCCTokenTemplate.setMandatory(StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1609.2.1.1.3.103"));
                oidCCTokenTemplate.setMandatory(StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1609.2.1.1.3.105"));
                oidCCTokenTemplate.setMandatory(StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1609.2.1.1.3.108"));
                oidCCTokenTemplate.setMandatory(StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1609.2.1.1.3.109"));
                oidCCTokenTemplate.setMandatory(StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1609.2.1.1.3.118"));
                oidCCTokenTemplate.setMandatory(StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1609.2.1.1.3.119"));
                oidCCTokenTemplate.setMandatory(StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1609.2.1.1.3.96"));
                // 3.142 and 3.143 are the only attributes unique to this class in this file.
                oidCCTokenTemplate.setMandatory(StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1609.2.1.1.3.142"));
                oidCCTokenTemplate.setMandatory(StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1609.2.1.1.3.143"));
                oidCCTokenTemplate.setMandatory(StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1609.2.1.1.3.4"));
                oidCCTokenTemplate.setMandatory(StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1609.2.1.1.3.5"));
                oidCCTokenTemplate.setMandatory(StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1609.2.1.1.3.6"));
                oidCCTokenTemplate.setMandatory(StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1609.2.1.1.3.7"));
                oidCCTokenTemplate.setMandatory(StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1609.2.1.1.3.8"));
                oidCCTokenTemplate.setOptional(new Vector(0));
                oidCCTokenTemplate.setSuperiorClasses(new Vector<>(0));
            }
        }


//Define 1.3.6.1.4.1.1609.2.1.1.4.16
        if (nPassCount == 0) {
            // Pass 0 for 4.16 registers the class.
            ClassOID oidCCUser = new ClassOID("1.3.6.1.4.1.1609.2.1.1.4.16");
            oidCCUser.setNames(new Vector < String> (1));
            oidCCUser.setName("CCUser");
            oidCCUser.setDisplayName("CCUser");
            oidCCUser.setDescription("Defines a user");
            // Registered under "1.3.6.1.4.1.1609.2.1.1.4.16".
            StandardOIDs.addOID(oidCCUser);
        }
        else if (nPassCount == 1) {
            // Fetches 4.16 for linking.
            ClassOID oidCCUser = (ClassOID)StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1609.2.1.1.4.16");
            if (oidCCUser == null)
                System.out.println("ERROR: OID 1.3.6.1.4.1.1609.2.1.1.4.16 not found.");
            else {
                oidCCUser.setSuperclasses(new Vector<>(1));
                oidCCUser.setSuperclass(StandardOIDs.getOIDByNumericOid("2.5.6.0"));
                oidCCUser.setType(ClassOID.STRUCTURAL);
                oidCCUser.setMandatory(new Vector(13));
                oidCCUser.setMandatory(StandardOIDs.getOIDByNumericOid("2.5.4.3"));
                oidCCUser.setMandatory(StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1609.2.1.1.3.144"));
                oidCCUser.setMandatory(StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1609.2.1.1.3.145"));
                oidCCUser.setMandatory(StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1609.2.1.1.3.146"));
                oidCCUser.setMandatory(StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1609.2.1.1.3.147"));
                // 3.148 is also mandatory for CCSet (4.23).
                oidCCUser.setMandatory(StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1609.2.1.1.3.148"));
                oidCCUser.setMandatory(StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1609.2.1.1.3.149"));
                oidCCUser.setMandatory(StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1609.2.1.1.3.150"));
                oidCCUser.setMandatory(StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1609.2.1.1.3.4"));
                oidCCUser.setMandatory(StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1609.2.1.1.3.5"));
                oidCCUser.setMandatory(StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1609.2.1.1.3.6"));
                oidCCUser.setMandatory(StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1609.2.1.1.3.7"));
                oidCCUser.setMandatory(StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1609.2.1.1.3.8"));
                oidCCUser.setOptional(new Vector(0));
                oidCCUser.setSuperiorClasses(new Vector<>(0));
            }
        }


//Define 1.3.6.1.4.1.1609.2.1.1.4.17
        if (nPassCount == 0) {
            // Pass 0 for 4.17 registers the class that pairs with CCAnnualAccess.
            ClassOID oidCCWeeklyAccess = new ClassOID("1.3.6.1.4.1.1609.2.1.1.4.17");
            oidCCWeeklyAccess.setNames(new Vector < String> (1));
            oidCCWeeklyAccess.setName("CCWeeklyAccess");
            oidCCWeeklyAccess.setDisplayName("CCWeeklyAccess");
            oidCCWeeklyAccess.setDescription("Defines weekly (minute by minute) access rights");
            // Registered under "1.3.6.1.4.1.1609.2.1.1.4.17".
            StandardOIDs.addOID(oidCCWeeklyAccess);
        }
        else if (nPassCount == 1) {
            // Fetches 4.17 for linking.
            ClassOID oidCCWeeklyAccess = (ClassOID)StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1609.2.1.1.4.17");
            if (oidCCWeeklyAccess == null)
                System.out.println("ERROR: OID 1.3.6.1.4.1.1609.2.1.1.4.17 not found.");
            else {
                oidCCWeeklyAccess.setSuperclasses(new Vector<>(1));
                oidCCWeeklyAccess.setSuperclass(StandardOIDs.getOIDByNumericOid("2.5.6.0"));
                oidCCWeeklyAccess.setType(ClassOID.STRUCTURAL);
                oidCCWeeklyAccess.setMandatory(new Vector(10));
                oidCCWeeklyAccess.setMandatory(StandardOIDs.getOIDByNumericOid("2.5.4.3"));
                oidCCWeeklyAccess.setMandatory(StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1609.2.1.1.3.1"));
                oidCCWeeklyAccess.setMandatory(StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1609.2.1.1.3.2"));
                oidCCWeeklyAccess.setMandatory(StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1609.2.1.1.3.151"));
                oidCCWeeklyAccess.setMandatory(StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1609.2.1.1.3.152"));
                oidCCWeeklyAccess.setMandatory(StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1609.2.1.1.3.4"));
                oidCCWeeklyAccess.setMandatory(StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1609.2.1.1.3.5"));
                oidCCWeeklyAccess.setMandatory(StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1609.2.1.1.3.6"));
                oidCCWeeklyAccess.setMandatory(StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1609.2.1.1.3.7"));
                oidCCWeeklyAccess.setMandatory(StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1609.2.1.1.3.8"));
                oidCCWeeklyAccess.setOptional(new Vector(0));
                oidCCWeeklyAccess.setSuperiorClasses(new Vector<>(0));
            }
        }


//Define 1.3.6.1.4.1.1609.2.1.1.4.18
        if (nPassCount == 0) {
            // Pass 0 for 4.18 registers the first of the classes from 4.18 to 4.29 that each list
            // 3.40.
            ClassOID oidCCAutoDeploy = new ClassOID("1.3.6.1.4.1.1609.2.1.1.4.18");
            oidCCAutoDeploy.setNames(new Vector < String> (1));
            oidCCAutoDeploy.setName("CCAutoDeploy");
            oidCCAutoDeploy.setDisplayName("CCAutoDeploy");
            oidCCAutoDeploy.setDescription("Defines a department entry on a signup page");
            // Registered under "1.3.6.1.4.1.1609.2.1.1.4.18".
            StandardOIDs.addOID(oidCCAutoDeploy);
        }
        else if (nPassCount == 1) {
            // Fetches 4.18 for linking.
            ClassOID oidCCAutoDeploy = (ClassOID)StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1609.2.1.1.4.18");
            if (oidCCAutoDeploy == null)
                System.out.println("ERROR: OID 1.3.6.1.4.1.1609.2.1.1.4.18 not found.");
            else {
                oidCCAutoDeploy.setSuperclasses(new Vector<>(1));
                oidCCAutoDeploy.setSuperclass(StandardOIDs.getOIDByNumericOid("2.5.6.0"));
                oidCCAutoDeploy.setType(ClassOID.STRUCTURAL);
                oidCCAutoDeploy.setMandatory(new Vector(12));
                oidCCAutoDeploy.setMandatory(StandardOIDs.getOIDByNumericOid("2.5.4.3"));
                oidCCAutoDeploy.setMandatory(StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1609.2.1.1.3.40"));
                // 3.153 is also mandatory for CCSignupValue and CCTokenReqApprvr.
                oidCCAutoDeploy.setMandatory(StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1609.2.1.1.3.153"));
                oidCCAutoDeploy.setMandatory(StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1609.2.1.1.3.50"));
                oidCCAutoDeploy.setMandatory(StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1609.2.1.1.3.51"));
                oidCCAutoDeploy.setMandatory(StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1609.2.1.1.3.154"));
                oidCCAutoDeploy.setMandatory(StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1609.2.1.1.3.155"));
                oidCCAutoDeploy.setMandatory(StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1609.2.1.1.3.156"));
                oidCCAutoDeploy.setMandatory(StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1609.2.1.1.3.157"));
                oidCCAutoDeploy.setMandatory(StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1609.2.1.1.3.31"));
                oidCCAutoDeploy.setMandatory(StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1609.2.1.1.3.5"));
                oidCCAutoDeploy.setMandatory(StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1609.2.1.1.3.8"));
                oidCCAutoDeploy.setOptional(new Vector(0));
                oidCCAutoDeploy.setSuperiorClasses(new Vector<>(0));
            }
        }


//Define 1.3.6.1.4.1.1609.2.1.1.4.19
        if (nPassCount == 0) {
            // Pass 0 for 4.19 registers the last class with a non-empty optional list.
            ClassOID oidCCDeployMail = new ClassOID("1.3.6.1.4.1.1609.2.1.1.4.19");
            oidCCDeployMail.setNames(new Vector < String> (1));
            oidCCDeployMail.setName("CCDeployMail");
            oidCCDeployMail.setDisplayName("CCDeployMail");
            oidCCDeployMail.setDescription("Defines a department entry on a signup page");
            // Registered under "1.3.6.1.4.1.1609.2.1.1.4.19".
            StandardOIDs.addOID(oidCCDeployMail);
        }
        else if (nPassCount == 1) {
            // Fetches 4.19 for linking.
            ClassOID oidCCDeployMail = (ClassOID)StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1609.2.1.1.4.19");
            if (oidCCDeployMail == null)
                System.out.println("ERROR: OID 1.3.6.1.4.1.1609.2.1.1.4.19 not found.");
            else {
                oidCCDeployMail.setSuperclasses(new Vector<>(1));
                oidCCDeployMail.setSuperclass(StandardOIDs.getOIDByNumericOid("2.5.6.0"));
                oidCCDeployMail.setType(ClassOID.STRUCTURAL);
                oidCCDeployMail.setMandatory(new Vector(17));
                oidCCDeployMail.setMandatory(StandardOIDs.getOIDByNumericOid("2.5.4.3"));
                oidCCDeployMail.setMandatory(StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1609.2.1.1.3.40"));
                oidCCDeployMail.setMandatory(StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1609.2.1.1.3.158"));
                oidCCDeployMail.setMandatory(StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1609.2.1.1.3.159"));
                oidCCDeployMail.setMandatory(StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1609.2.1.1.3.160"));
                oidCCDeployMail.setMandatory(StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1609.2.1.1.3.161"));
                oidCCDeployMail.setMandatory(StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1609.2.1.1.3.162"));
                oidCCDeployMail.setMandatory(StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1609.2.1.1.3.163"));
                oidCCDeployMail.setMandatory(StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1609.2.1.1.3.54"));
                oidCCDeployMail.setMandatory(StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1609.2.1.1.3.53"));
                oidCCDeployMail.setMandatory(StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1609.2.1.1.3.164"));
                oidCCDeployMail.setMandatory(StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1609.2.1.1.3.68"));
                oidCCDeployMail.setMandatory(StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1609.2.1.1.3.165"));
                oidCCDeployMail.setMandatory(StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1609.2.1.1.3.166"));
                oidCCDeployMail.setMandatory(StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1609.2.1.1.3.167"));
                oidCCDeployMail.setMandatory(StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1609.2.1.1.3.5"));
                oidCCDeployMail.setMandatory(StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1609.2.1.1.3.8"));
                // Optional capacity 1 holds only 3.56, which CCMail also lists as optional.
                oidCCDeployMail.setOptional(new Vector(1));
                oidCCDeployMail.setOptional(StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1609.2.1.1.3.56"));
                oidCCDeployMail.setSuperiorClasses(new Vector<>(0));
            }
        }


//Define 1.3.6.1.4.1.1609.2.1.1.4.20
        if (nPassCount == 0) {
            // Pass 0 for 4.20 registers the class.
            ClassOID oidCCDeptSignup = new ClassOID("1.3.6.1.4.1.1609.2.1.1.4.20");
            oidCCDeptSignup.setNames(new Vector < String> (1));
            oidCCDeptSignup.setName("CCDeptSignup");
            oidCCDeptSignup.setDisplayName("CCDeptSignup");
            oidCCDeptSignup.setDescription("Defines a department entry on a signup page");
            // Registered under "1.3.6.1.4.1.1609.2.1.1.4.20".
            StandardOIDs.addOID(oidCCDeptSignup);
        }
        else if (nPassCount == 1) {
            // Fetches 4.20 for linking.
            ClassOID oidCCDeptSignup = (ClassOID)StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1609.2.1.1.4.20");
            if (oidCCDeptSignup == null)
                System.out.println("ERROR: OID 1.3.6.1.4.1.1609.2.1.1.4.20 not found.");
            else {
                oidCCDeptSignup.setSuperclasses(new Vector<>(1));
                oidCCDeptSignup.setSuperclass(StandardOIDs.getOIDByNumericOid("2.5.6.0"));
                oidCCDeptSignup.setType(ClassOID.STRUCTURAL);
                oidCCDeptSignup.setMandatory(new Vector(9));
                oidCCDeptSignup.setMandatory(StandardOIDs.getOIDByNumericOid("2.5.4.3"));
                oidCCDeptSignup.setMandatory(StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1609.2.1.1.3.40"));
                // 3.168 recurs in CCDeptTokenType and CCTokenRequest, and 3.169 in
                // CCSignupPageRecord and CCTokenRequest.
                oidCCDeptSignup.setMandatory(StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1609.2.1.1.3.168"));
                oidCCDeptSignup.setMandatory(StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1609.2.1.1.3.169"));
                oidCCDeptSignup.setMandatory(StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1609.2.1.1.3.4"));
                oidCCDeptSignup.setMandatory(StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1609.2.1.1.3.5"));
                oidCCDeptSignup.setMandatory(StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1609.2.1.1.3.6"));
                oidCCDeptSignup.setMandatory(StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1609.2.1.1.3.7"));
                oidCCDeptSignup.setMandatory(StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1609.2.1.1.3.8"));
                oidCCDeptSignup.setOptional(new Vector(0));
                oidCCDeptSignup.setSuperiorClasses(new Vector<>(0));
            }
        }


//Define 1.3.6.1.4.1.1609.2.1.1.4.21
        if (nPassCount == 0) {
            // Pass 0 for 4.21 registers the class.
            ClassOID oidCCDeptTokenDeploy = new ClassOID("1.3.6.1.4.1.1609.2.1.1.4.21");
            oidCCDeptTokenDeploy.setNames(new Vector < String> (1));
            oidCCDeptTokenDeploy.setName("CCDeptTokenDeploy");
            oidCCDeptTokenDeploy.setDisplayName("CCDeptTokenDeploy");
            oidCCDeptTokenDeploy.setDescription("Defines a department entry on a signup page");
            // Registered under "1.3.6.1.4.1.1609.2.1.1.4.21".
            StandardOIDs.addOID(oidCCDeptTokenDeploy);
        }
        else if (nPassCount == 1) {
            // Fetches 4.21 for linking.
            ClassOID oidCCDeptTokenDeploy = (ClassOID)StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1609.2.1.1.4.21");
            if (oidCCDeptTokenDeploy == null)
                System.out.println("ERROR: OID 1.3.6.1.4.1.1609.2.1.1.4.21 not found.");
            else {
                oidCCDeptTokenDeploy.setSuperclasses(new Vector<>(1));
                oidCCDeptTokenDeploy.setSuperclass(StandardOIDs.getOIDByNumericOid("2.5.6.0"));
                oidCCDeptTokenDeploy.setType(ClassOID.STRUCTURAL);
                oidCCDeptTokenDeploy.setMandatory(new Vector(10));
                oidCCDeptTokenDeploy.setMandatory(StandardOIDs.getOIDByNumericOid("2.5.4.3"));
                oidCCDeptTokenDeploy.setMandatory(StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1609.2.1.1.3.40"));
                oidCCDeptTokenDeploy.setMandatory(StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1609.2.1.1.3.170"));
                oidCCDeptTokenDeploy.setMandatory(StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1609.2.1.1.3.171"));
                oidCCDeptTokenDeploy.setMandatory(StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1609.2.1.1.3.172"));
                oidCCDeptTokenDeploy.setMandatory(StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1609.2.1.1.3.4"));
                oidCCDeptTokenDeploy.setMandatory(StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1609.2.1.1.3.5"));
                oidCCDeptTokenDeploy.setMandatory(StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1609.2.1.1.3.6"));
                oidCCDeptTokenDeploy.setMandatory(StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1609.2.1.1.3.7"));
                oidCCDeptTokenDeploy.setMandatory(StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1609.2.1.1.3.8"));
                oidCCDeptTokenDeploy.setOptional(new Vector(0));
                oidCCDeptTokenDeploy.setSuperiorClasses(new Vector<>(0));
            }
        }


//Define 1.3.6.1.4.1.1609.2.1.1.4.22
        if (nPassCount == 0) {
            // Pass 0 for 4.22 registers the class.
            ClassOID oidCCDeptTokenType = new ClassOID("1.3.6.1.4.1.1609.2.1.1.4.22");
            oidCCDeptTokenType.setNames(new Vector < String> (1));
            oidCCDeptTokenType.setName("CCDeptTokenType");
            oidCCDeptTokenType.setDisplayName("CCDeptTokenType");
            oidCCDeptTokenType.setDescription("Defines a department entry on a signup page");
            // Registered under "1.3.6.1.4.1.1609.2.1.1.4.22".
            StandardOIDs.addOID(oidCCDeptTokenType);
        }
        else if (nPassCount == 1) {
            // Fetches 4.22 for linking.
            ClassOID oidCCDeptTokenType = (ClassOID)StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1609.2.1.1.4.22");
            if (oidCCDeptTokenType == null)
                System.out.println("ERROR: OID 1.3.6.1.4.1.1609.2.1.1.4.22 not found.");
            else {
                oidCCDeptTokenType.setSuperclasses(new Vector<>(1));
                oidCCDeptTokenType.setSuperclass(StandardOIDs.getOIDByNumericOid("2.5.6.0"));
                oidCCDeptTokenType.setType(ClassOID.STRUCTURAL);
                oidCCDeptTokenType.setMandatory(new Vector(11));
                oidCCDeptTokenType.setMandatory(StandardOIDs.getOIDByNumericOid("2.5.4.3"));
                oidCCDeptTokenType.setMandatory(StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1609.2.1.1.3.40"));
                oidCCDeptTokenType.setMandatory(StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1609.2.1.1.3.89"));
                oidCCDeptTokenType.setMandatory(StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1609.2.1.1.3.168"));
                oidCCDeptTokenType.setMandatory(StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1609.2.1.1.3.172"));
                oidCCDeptTokenType.setMandatory(StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1609.2.1.1.3.113"));
                oidCCDeptTokenType.setMandatory(StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1609.2.1.1.3.4"));
                oidCCDeptTokenType.setMandatory(StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1609.2.1.1.3.5"));
                oidCCDeptTokenType.setMandatory(StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1609.2.1.1.3.6"));
                oidCCDeptTokenType.setMandatory(StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1609.2.1.1.3.7"));
                oidCCDeptTokenType.setMandatory(StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1609.2.1.1.3.8"));
                oidCCDeptTokenType.setOptional(new Vector(0));
                oidCCDeptTokenType.setSuperiorClasses(new Vector<>(0));
            }
        }


//Define 1.3.6.1.4.1.1609.2.1.1.4.23
        if (nPassCount == 0) {
            // Pass 0 for 4.23 registers the class.
            ClassOID oidCCSet = new ClassOID("1.3.6.1.4.1.1609.2.1.1.4.23");
            oidCCSet.setNames(new Vector < String> (1));
            oidCCSet.setName("CCSet");
            oidCCSet.setDisplayName("CCSet");
            oidCCSet.setDescription("Translates authentication origin to Set");
            // Registered under "1.3.6.1.4.1.1609.2.1.1.4.23".
            StandardOIDs.addOID(oidCCSet);
        }
        else if (nPassCount == 1) {
            // Fetches 4.23 for linking.
            ClassOID oidCCSet = (ClassOID)StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1609.2.1.1.4.23");
            if (oidCCSet == null)
                System.out.println("ERROR: OID 1.3.6.1.4.1.1609.2.1.1.4.23 not found.");
            else {
                oidCCSet.setSuperclasses(new Vector<>(1));
                oidCCSet.setSuperclass(StandardOIDs.getOIDByNumericOid("2.5.6.0"));
                oidCCSet.setType(ClassOID.STRUCTURAL);
                oidCCSet.setMandatory(new Vector(12));
                oidCCSet.setMandatory(StandardOIDs.getOIDByNumericOid("2.5.4.3"));
                oidCCSet.setMandatory(StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1609.2.1.1.3.40"));
                oidCCSet.setMandatory(StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1609.2.1.1.3.173"));
                oidCCSet.setMandatory(StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1609.2.1.1.3.17"));
                oidCCSet.setMandatory(StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1609.2.1.1.3.148"));
                oidCCSet.setMandatory(StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1609.2.1.1.3.51"));
                oidCCSet.setMandatory(StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1609.2.1.1.3.174"));
                oidCCSet.setMandatory(StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1609.2.1.1.3.4"));
                oidCCSet.setMandatory(StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1609.2.1.1.3.5"));
                oidCCSet.setMandatory(StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1609.2.1.1.3.6"));
                oidCCSet.setMandatory(StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1609.2.1.1.3.7"));
                oidCCSet.setMandatory(StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1609.2.1.1.3.8"));
                oidCCSet.setOptional(new Vector(0));
                oidCCSet.setSuperiorClasses(new Vector<>(0));
            }
        }


//Define 1.3.6.1.4.1.1609.2.1.1.4.24
        if (nPassCount == 0) {
            // Pass 0 for 4.24 registers the class.
            ClassOID oidCCSignupPageRecord = new ClassOID("1.3.6.1.4.1.1609.2.1.1.4.24");
            oidCCSignupPageRecord.setNames(new Vector < String> (1));
            oidCCSignupPageRecord.setName("CCSignupPageRecord");
            oidCCSignupPageRecord.setDisplayName("CCSignupPageRecord");
            oidCCSignupPageRecord.setDescription("Defines a department entry on a signup page");
            // Registered under "1.3.6.1.4.1.1609.2.1.1.4.24".
            StandardOIDs.addOID(oidCCSignupPageRecord);
        }
        else if (nPassCount == 1) {
            // Fetches 4.24 for linking.
            ClassOID oidCCSignupPageRecord = (ClassOID)StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1609.2.1.1.4.24");
            if (oidCCSignupPageRecord == null)
                System.out.println("ERROR: OID 1.3.6.1.4.1.1609.2.1.1.4.24 not found.");
            else {
                oidCCSignupPageRecord.setSuperclasses(new Vector<>(1));
                oidCCSignupPageRecord.setSuperclass(StandardOIDs.getOIDByNumericOid("2.5.6.0"));
                oidCCSignupPageRecord.setType(ClassOID.STRUCTURAL);
                oidCCSignupPageRecord.setMandatory(new Vector(13));
                oidCCSignupPageRecord.setMandatory(StandardOIDs.getOIDByNumericOid("2.5.4.3"));
                oidCCSignupPageRecord.setMandatory(StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1609.2.1.1.3.40"));
                oidCCSignupPageRecord.setMandatory(StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1609.2.1.1.3.169"));
                oidCCSignupPageRecord.setMandatory(StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1609.2.1.1.3.175"));
                oidCCSignupPageRecord.setMandatory(StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1609.2.1.1.3.176"));
                oidCCSignupPageRecord.setMandatory(StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1609.2.1.1.3.177"));
                oidCCSignupPageRecord.setMandatory(StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1609.2.1.1.3.178"));
                oidCCSignupPageRecord.setMandatory(StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1609.2.1.1.3.179"));
                oidCCSignupPageRecord.setMandatory(StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1609.2.1.1.3.4"));
                oidCCSignupPageRecord.setMandatory(StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1609.2.1.1.3.5"));
                oidCCSignupPageRecord.setMandatory(StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1609.2.1.1.3.6"));
                oidCCSignupPageRecord.setMandatory(StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1609.2.1.1.3.7"));
                oidCCSignupPageRecord.setMandatory(StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1609.2.1.1.3.8"));
                oidCCSignupPageRecord.setOptional(new Vector(0));
                oidCCSignupPageRecord.setSuperiorClasses(new Vector<>(0));
            }
        }


//Define 1.3.6.1.4.1.1609.2.1.1.4.25
        if (nPassCount == 0) {
            // Pass 0 for 4.25 registers the class.
            ClassOID oidCCSignupPage = new ClassOID("1.3.6.1.4.1.1609.2.1.1.4.25");
            oidCCSignupPage.setNames(new Vector < String> (1));
            oidCCSignupPage.setName("CCSignupPage");
            oidCCSignupPage.setDisplayName("CCSignupPage");
            oidCCSignupPage.setDescription("Defines a department entry on a signup page");
            // Registered under "1.3.6.1.4.1.1609.2.1.1.4.25".
            StandardOIDs.addOID(oidCCSignupPage);
        }
        else if (nPassCount == 1) {
            // Fetches 4.25 for linking.
            ClassOID oidCCSignupPage = (ClassOID)StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1609.2.1.1.4.25");
            if (oidCCSignupPage == null)
                System.out.println("ERROR: OID 1.3.6.1.4.1.1609.2.1.1.4.25 not found.");
            else {
                oidCCSignupPage.setSuperclasses(new Vector<>(1));
                oidCCSignupPage.setSuperclass(StandardOIDs.getOIDByNumericOid("2.5.6.0"));
                oidCCSignupPage.setType(ClassOID.STRUCTURAL);
                oidCCSignupPage.setMandatory(new Vector(16));
                oidCCSignupPage.setMandatory(StandardOIDs.getOIDByNumericOid("2.5.4.3"));
                oidCCSignupPage.setMandatory(StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1609.2.1.1.3.40"));
                oidCCSignupPage.setMandatory(StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1609.2.1.1.3.180"));
                oidCCSignupPage.setMandatory(StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1609.2.1.1.3.181"));
                oidCCSignupPage.setMandatory(StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1609.2.1.1.3.182"));
                oidCCSignupPage.setMandatory(StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1609.2.1.1.3.178"));
                oidCCSignupPage.setMandatory(StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1609.2.1.1.3.18"));
                oidCCSignupPage.setMandatory(StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1609.2.1.1.3.183"));
                oidCCSignupPage.setMandatory(StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1609.2.1.1.3.184"));
                oidCCSignupPage.setMandatory(StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1609.2.1.1.3.185"));
                oidCCSignupPage.setMandatory(StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1609.2.1.1.3.186"));
                oidCCSignupPage.setMandatory(StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1609.2.1.1.3.4"));
                oidCCSignupPage.setMandatory(StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1609.2.1.1.3.5"));
                oidCCSignupPage.setMandatory(StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1609.2.1.1.3.6"));
                oidCCSignupPage.setMandatory(StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1609.2.1.1.3.7"));
                oidCCSignupPage.setMandatory(StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1609.2.1.1.3.8"));
                oidCCSignupPage.setOptional(new Vector(0));
                oidCCSignupPage.setSuperiorClasses(new Vector<>(0));
            }
        }


//Define 1.3.6.1.4.1.1609.2.1.1.4.26
        if (nPassCount == 0) {
            // Pass 0 for 4.26 registers the class.
            ClassOID oidCCSignupValue = new ClassOID("1.3.6.1.4.1.1609.2.1.1.4.26");
            oidCCSignupValue.setNames(new Vector < String> (1));
            oidCCSignupValue.setName("CCSignupValue");
            oidCCSignupValue.setDisplayName("CCSignupValue");
            oidCCSignupValue.setDescription("Defines a department entry on a signup page");
            // Registered under "1.3.6.1.4.1.1609.2.1.1.4.26".
            StandardOIDs.addOID(oidCCSignupValue);
        }
        else if (nPassCount == 1) {
            // Fetches 4.26 for linking.
            ClassOID oidCCSignupValue = (ClassOID)StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1609.2.1.1.4.26");
            if (oidCCSignupValue == null)
                System.out.println("ERROR: OID 1.3.6.1.4.1.1609.2.1.1.4.26 not found.");
            else {
                oidCCSignupValue.setSuperclasses(new Vector<>(1));
                oidCCSignupValue.setSuperclass(StandardOIDs.getOIDByNumericOid("2.5.6.0"));
                oidCCSignupValue.setType(ClassOID.STRUCTURAL);
                oidCCSignupValue.setMandatory(new Vector(8));
                oidCCSignupValue.setMandatory(StandardOIDs.getOIDByNumericOid("2.5.4.3"));
                oidCCSignupValue.setMandatory(StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1609.2.1.1.3.40"));
                oidCCSignupValue.setMandatory(StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1609.2.1.1.3.153"));
                oidCCSignupValue.setMandatory(StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1609.2.1.1.3.175"));
                oidCCSignupValue.setMandatory(StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1609.2.1.1.3.176"));
                oidCCSignupValue.setMandatory(StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1609.2.1.1.3.11"));
                oidCCSignupValue.setMandatory(StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1609.2.1.1.3.5"));
                oidCCSignupValue.setMandatory(StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1609.2.1.1.3.8"));
                oidCCSignupValue.setOptional(new Vector(0));
                oidCCSignupValue.setSuperiorClasses(new Vector<>(0));
            }
        }


//Define 1.3.6.1.4.1.1609.2.1.1.4.27
        if (nPassCount == 0) {
            // Pass 0 for 4.27 registers the class.
            ClassOID oidCCSignupRecord = new ClassOID("1.3.6.1.4.1.1609.2.1.1.4.27");
            oidCCSignupRecord.setNames(new Vector < String> (1));
            oidCCSignupRecord.setName("CCSignupRecord");
            oidCCSignupRecord.setDisplayName("CCSignupRecord");
            oidCCSignupRecord.setDescription("Holds a CRYPTODeploy signup record");
            // Registered under "1.3.6.1.4.1.1609.2.1.1.4.27".
            StandardOIDs.addOID(oidCCSignupRecord);
        }
        else if (nPassCount == 1) {
            // Fetches 4.27 for linking.
            ClassOID oidCCSignupRecord = (ClassOID)StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1609.2.1.1.4.27");
            if (oidCCSignupRecord == null)
                System.out.println("ERROR: OID 1.3.6.1.4.1.1609.2.1.1.4.27 not found.");
            else {
                oidCCSignupRecord.setSuperclasses(new Vector<>(1));
                oidCCSignupRecord.setSuperclass(StandardOIDs.getOIDByNumericOid("2.5.6.0"));
                oidCCSignupRecord.setType(ClassOID.STRUCTURAL);
                oidCCSignupRecord.setMandatory(new Vector(13));
                oidCCSignupRecord.setMandatory(StandardOIDs.getOIDByNumericOid("2.5.4.3"));
                oidCCSignupRecord.setMandatory(StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1609.2.1.1.3.40"));
                oidCCSignupRecord.setMandatory(StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1609.2.1.1.3.187"));
                oidCCSignupRecord.setMandatory(StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1609.2.1.1.3.188"));
                oidCCSignupRecord.setMandatory(StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1609.2.1.1.3.189"));
                oidCCSignupRecord.setMandatory(StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1609.2.1.1.3.178"));
                oidCCSignupRecord.setMandatory(StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1609.2.1.1.3.18"));
                oidCCSignupRecord.setMandatory(StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1609.2.1.1.3.190"));
                oidCCSignupRecord.setMandatory(StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1609.2.1.1.3.4"));
                oidCCSignupRecord.setMandatory(StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1609.2.1.1.3.5"));
                oidCCSignupRecord.setMandatory(StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1609.2.1.1.3.6"));
                oidCCSignupRecord.setMandatory(StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1609.2.1.1.3.7"));
                oidCCSignupRecord.setMandatory(StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1609.2.1.1.3.8"));
                oidCCSignupRecord.setOptional(new Vector(0));
                oidCCSignupRecord.setSuperiorClasses(new Vector<>(0));
            }
        }


//Define 1.3.6.1.4.1.1609.2.1.1.4.28
        if (nPassCount == 0) {
            // Pass 0 for 4.28 registers the class.
            ClassOID oidCCTokenReqApprvr = new ClassOID("1.3.6.1.4.1.1609.2.1.1.4.28");
            oidCCTokenReqApprvr.setNames(new Vector < String> (1));
            oidCCTokenReqApprvr.setName("CCTokenReqApprvr");
            oidCCTokenReqApprvr.setDisplayName("CCTokenReqApprvr");
            oidCCTokenReqApprvr.setDescription("Defines a department entry on a signup page");
            // Registered under "1.3.6.1.4.1.1609.2.1.1.4.28".
            StandardOIDs.addOID(oidCCTokenReqApprvr);
        }
        else if (nPassCount == 1) {
            // Fetches 4.28 for linking.
            ClassOID oidCCTokenReqApprvr = (ClassOID)StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1609.2.1.1.4.28");
            if (oidCCTokenReqApprvr == null)
                System.out.println("ERROR: OID 1.3.6.1.4.1.1609.2.1.1.4.28 not found.");
            else {
                oidCCTokenReqApprvr.setSuperclasses(new Vector<>(1));
                oidCCTokenReqApprvr.setSuperclass(StandardOIDs.getOIDByNumericOid("2.5.6.0"));
                oidCCTokenReqApprvr.setType(ClassOID.STRUCTURAL);
                oidCCTokenReqApprvr.setMandatory(new Vector(10));
                oidCCTokenReqApprvr.setMandatory(StandardOIDs.getOIDByNumericOid("2.5.4.3"));
                oidCCTokenReqApprvr.setMandatory(StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1609.2.1.1.3.40"));
                oidCCTokenReqApprvr.setMandatory(StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1609.2.1.1.3.191"));
                oidCCTokenReqApprvr.setMandatory(StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1609.2.1.1.3.153"));
                oidCCTokenReqApprvr.setMandatory(StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1609.2.1.1.3.192"));
                oidCCTokenReqApprvr.setMandatory(StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1609.2.1.1.3.4"));
                oidCCTokenReqApprvr.setMandatory(StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1609.2.1.1.3.5"));
                oidCCTokenReqApprvr.setMandatory(StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1609.2.1.1.3.6"));
                oidCCTokenReqApprvr.setMandatory(StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1609.2.1.1.3.7"));
                oidCCTokenReqApprvr.setMandatory(StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1609.2.1.1.3.8"));
                oidCCTokenReqApprvr.setOptional(new Vector(0));
                oidCCTokenReqApprvr.setSuperiorClasses(new Vector<>(0));
            }
        }


//Define 1.3.6.1.4.1.1609.2.1.1.4.29
        if (nPassCount == 0) {
            // Pass 0 for 4.29 registers the last class of the file; after it the counter is
            // incremented.
            ClassOID oidCCTokenRequest = new ClassOID("1.3.6.1.4.1.1609.2.1.1.4.29");
            oidCCTokenRequest.setNames(new Vector < String> (1));
            oidCCTokenRequest.setName("CCTokenRequest");
            oidCCTokenRequest.setDisplayName("CCTokenRequest");
            oidCCTokenRequest.setDescription("Defines a token request");
            // Registered under "1.3.6.1.4.1.1609.2.1.1.4.29".
            StandardOIDs.addOID(oidCCTokenRequest);
        }
        else if (nPassCount == 1) {
            // Fetches 4.29, the final lookup of pass 1.
            ClassOID oidCCTokenRequest = (ClassOID)StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1609.2.1.1.4.29");
            if (oidCCTokenRequest == null)
                System.out.println("ERROR: OID 1.3.6.1.4.1.1609.2.1.1.4.29 not found.");
            else {
                oidCCTokenRequest.setSuperclasses(new Vector<>(1));
                oidCCTokenRequest.setSuperclass(StandardOIDs.getOIDByNumericOid("2.5.6.0"));
                oidCCTokenRequest.setType(ClassOID.STRUCTURAL);
                oidCCTokenRequest.setMandatory(new Vector(8));
                oidCCTokenRequest.setMandatory(StandardOIDs.getOIDByNumericOid("2.5.4.3"));
                oidCCTokenRequest.setMandatory(StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1609.2.1.1.3.40"));
                oidCCTokenRequest.setMandatory(StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1609.2.1.1.3.169"));
                oidCCTokenRequest.setMandatory(StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1609.2.1.1.3.168"));
                oidCCTokenRequest.setMandatory(StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1609.2.1.1.3.193"));
                oidCCTokenRequest.setMandatory(StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1609.2.1.1.3.171"));
                oidCCTokenRequest.setMandatory(StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1609.2.1.1.3.5"));
                oidCCTokenRequest.setMandatory(StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1609.2.1.1.3.8"));
                oidCCTokenRequest.setOptional(new Vector(0));
                oidCCTokenRequest.setSuperiorClasses(new Vector<>(0));
            }
        }
        // The counter moves on only after all twenty-nine blocks have run, so every block in one
        // call sees the same pass value. Incrementing it earlier would switch later blocks in the
        // same call to the other branch. The increment also runs on calls beyond the second, where
        // no block does anything.
        nPassCount++;
    }
}
