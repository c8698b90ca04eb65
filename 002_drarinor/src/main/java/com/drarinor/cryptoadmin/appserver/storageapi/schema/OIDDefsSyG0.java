/*
 * Registers LDAP attribute syntaxes in the shared StandardOIDs registry, one SyntaxOID per numeric
 * OID, each with the same display name and its own free-text description. Only the first
 * construction does this. The static counter is raised at the end of every call, so every later
 * construction finds it non-zero, skips all blocks and only raises it again. Each block builds a
 * new object and passes it to StandardOIDs.addOID, the same registry whose getOIDByNumericOid the
 * object class definitions call with numeric OID strings.
 */
package com.drarinor.cryptoadmin.appserver.storageapi.schema;

import com.drarinor.cryptoadmin.appserver.mgtapi.schema.SyntaxOID;

/**
* CryptoAdmin Storage API - LDAP schema syntaxes, registered on the first instantiation.
*/
public class OIDDefsSyG0 {
    /**
     * Counts constructions across all instances. It is read by every block but written only on the
     * constructor's last line, so all blocks in one call see the same value and act alike.
     */
    private static int nPassCount = 0;

    /**
     * Every block repeats the pass test, yet the counter does not change until the end, so a call
     * runs either all blocks or none. Unlike the object class definitions, there is no second,
     * linking pass: the only fields set here are the display name and description, which refer to
     * no other registry entry.
     */
    public OIDDefsSyG0(){
        // Reused by every block, but each block assigns a newly constructed object before
        // registering it, so no two registrations share one instance.
        SyntaxOID syntaxOID = null;

        // Blocks are ordered by comparing the OIDs as text, not as numbers. For example, 1.3.18...
        // comes before 1.3.6... because at the first differing character '1' precedes '6',
        // although 18 is numerically larger than 6.
        if (nPassCount==0) {
            // The numeric OID is the only constructor argument. It has the same dotted string form
            // that getOIDByNumericOid is called with in the object class definitions.
            syntaxOID = new SyntaxOID("1.3.18.0.2.8.1");
            // Every syntax gets this same display name, so entries differ only in their numeric
            // OID and description.
            syntaxOID.setDisplayName("Syntax OID");
            syntaxOID.setDescription("IBM Attribute Type Description");
            // Fields are set before the object is handed to addOID, and every block keeps this
            // order.
            StandardOIDs.addOID(syntaxOID);
        }
        // Follows 1.3.18... under the text ordering, since "1.3.6" sorts after "1.3.18" at the
        // fourth character ('6' after '1').
        if (nPassCount==0) {
            syntaxOID = new SyntaxOID("1.3.6.1.1.1.0.0");
            syntaxOID.setDisplayName("Syntax OID");
            syntaxOID.setDescription("NIS netgroup triple");
            StandardOIDs.addOID(syntaxOID);
        }
        if (nPassCount==0) {
            syntaxOID = new SyntaxOID("1.3.6.1.1.1.0.1");
            syntaxOID.setDisplayName("Syntax OID");
            syntaxOID.setDescription("Boot parameter");
            StandardOIDs.addOID(syntaxOID);
        }
        if (nPassCount==0) {
            // From here on the OIDs share one long prefix and differ only in the last component,
            // which makes the text ordering easy to see: after 1 comes 10, not 2.
            syntaxOID = new SyntaxOID("1.3.6.1.4.1.1466.115.121.1.1");
            syntaxOID.setDisplayName("Syntax OID");
            syntaxOID.setDescription("ACI Item");
            StandardOIDs.addOID(syntaxOID);
        }
        if (nPassCount==0) {
            // Positions 10 to 19 all start with the digit 1, so under text ordering they come
            // right after 1 and before 2.
            syntaxOID = new SyntaxOID("1.3.6.1.4.1.1466.115.121.1.10");
            syntaxOID.setDisplayName("Syntax OID");
            syntaxOID.setDescription("Certificate Pair");
            StandardOIDs.addOID(syntaxOID);
        }
        if (nPassCount==0) {
            syntaxOID = new SyntaxOID("1.3.6.1.4.1.1466.115.121.1.11");
            syntaxOID.setDisplayName("Syntax OID");
            syntaxOID.setDescription("Country String");
            StandardOIDs.addOID(syntaxOID);
        }
        if (nPassCount==0) {
            syntaxOID = new SyntaxOID("1.3.6.1.4.1.1466.115.121.1.12");
            syntaxOID.setDisplayName("Syntax OID");
            // Descriptions take several forms: some are a bare name, some add a note after a dash,
            // and some end with the word syntax.
            syntaxOID.setDescription("DN - distinguished name");
            StandardOIDs.addOID(syntaxOID);
        }
        if (nPassCount==0) {
            syntaxOID = new SyntaxOID("1.3.6.1.4.1.1466.115.121.1.13");
            syntaxOID.setDisplayName("Syntax OID");
            syntaxOID.setDescription("Data Quality Syntax");
            StandardOIDs.addOID(syntaxOID);
        }
        if (nPassCount==0) {
            syntaxOID = new SyntaxOID("1.3.6.1.4.1.1466.115.121.1.14");
            syntaxOID.setDisplayName("Syntax OID");
            syntaxOID.setDescription("Delivery Method");
            StandardOIDs.addOID(syntaxOID);
        }
        if (nPassCount==0) {
            syntaxOID = new SyntaxOID("1.3.6.1.4.1.1466.115.121.1.15");
            syntaxOID.setDisplayName("Syntax OID");
            syntaxOID.setDescription("Directory String syntax");
            StandardOIDs.addOID(syntaxOID);
        }
        if (nPassCount==0) {
            syntaxOID = new SyntaxOID("1.3.6.1.4.1.1466.115.121.1.16");
            syntaxOID.setDisplayName("Syntax OID");
            syntaxOID.setDescription("DIT Content Rule Description syntax");
            StandardOIDs.addOID(syntaxOID);
        }
        if (nPassCount==0) {
            syntaxOID = new SyntaxOID("1.3.6.1.4.1.1466.115.121.1.17");
            syntaxOID.setDisplayName("Syntax OID");
            syntaxOID.setDescription("DIT Structure Rule Description syntax");
            StandardOIDs.addOID(syntaxOID);
        }
        if (nPassCount==0) {
            syntaxOID = new SyntaxOID("1.3.6.1.4.1.1466.115.121.1.18");
            syntaxOID.setDisplayName("Syntax OID");
            syntaxOID.setDescription("DL Submit Permission");
            StandardOIDs.addOID(syntaxOID);
        }
        if (nPassCount==0) {
            syntaxOID = new SyntaxOID("1.3.6.1.4.1.1466.115.121.1.19");
            syntaxOID.setDisplayName("Syntax OID");
            syntaxOID.setDescription("DSA Quality Syntax");
            StandardOIDs.addOID(syntaxOID);
        }
        if (nPassCount==0) {
            // Worked example of the text order: "...121.1.19" above sorts before "...121.1.2"
            // because the first differing characters are '1' and '2'. Numerically, 2 would come
            // first.
            syntaxOID = new SyntaxOID("1.3.6.1.4.1.1466.115.121.1.2");
            syntaxOID.setDisplayName("Syntax OID");
            syntaxOID.setDescription("Access Point");
            StandardOIDs.addOID(syntaxOID);
        }
        if (nPassCount==0) {
            // Two-digit values starting with 2 follow right after 2, as 10 to 19 followed 1.
            syntaxOID = new SyntaxOID("1.3.6.1.4.1.1466.115.121.1.20");
            syntaxOID.setDisplayName("Syntax OID");
            syntaxOID.setDescription("DSE Type");
            StandardOIDs.addOID(syntaxOID);
        }
        if (nPassCount==0) {
            syntaxOID = new SyntaxOID("1.3.6.1.4.1.1466.115.121.1.21");
            syntaxOID.setDisplayName("Syntax OID");
            syntaxOID.setDescription("Enhanced Guide");
            StandardOIDs.addOID(syntaxOID);
        }
        if (nPassCount==0) {
            syntaxOID = new SyntaxOID("1.3.6.1.4.1.1466.115.121.1.22");
            syntaxOID.setDisplayName("Syntax OID");
            syntaxOID.setDescription("Facsimile Telephone Number");
            StandardOIDs.addOID(syntaxOID);
        }
        if (nPassCount==0) {
            syntaxOID = new SyntaxOID("1.3.6.1.4.1.1466.115.121.1.23");
            syntaxOID.setDisplayName("Syntax OID");
            syntaxOID.setDescription("Fax");
            StandardOIDs.addOID(syntaxOID);
        }
        if (nPassCount==0) {
            syntaxOID = new SyntaxOID("1.3.6.1.4.1.1466.115.121.1.24");
            syntaxOID.setDisplayName("Syntax OID");
            syntaxOID.setDescription("Generalized Time syntax");
            StandardOIDs.addOID(syntaxOID);
        }
        if (nPassCount==0) {
            syntaxOID = new SyntaxOID("1.3.6.1.4.1.1466.115.121.1.25");
            syntaxOID.setDisplayName("Syntax OID");
            syntaxOID.setDescription("Guide");
            StandardOIDs.addOID(syntaxOID);
        }
        if (nPassCount==0) {
            syntaxOID = new SyntaxOID("1.3.6.1.4.1.1466.115.121.1.26");
            syntaxOID.setDisplayName("Syntax OID");
            syntaxOID.setDescription("IA5 String syntax");
            StandardOIDs.addOID(syntaxOID);
        }
        if (nPassCount==0) {
            syntaxOID = new SyntaxOID("1.3.6.1.4.1.1466.115.121.1.27");
            syntaxOID.setDisplayName("Syntax OID");
            syntaxOID.setDescription("Integer syntax - integral number");
            StandardOIDs.addOID(syntaxOID);
        }
        if (nPassCount==0) {
            syntaxOID = new SyntaxOID("1.3.6.1.4.1.1466.115.121.1.28");
            syntaxOID.setDisplayName("Syntax OID");
            syntaxOID.setDescription("JPEG");
            StandardOIDs.addOID(syntaxOID);
        }
        if (nPassCount==0) {
            syntaxOID = new SyntaxOID("1.3.6.1.4.1.1466.115.121.1.29");
            syntaxOID.setDisplayName("Syntax OID");
            syntaxOID.setDescription("Master And Shadow Access Points");
            StandardOIDs.addOID(syntaxOID);
        }
        if (nPassCount==0) {
            // Component 3 appears after 29 and before 30 for the same reason: "3" is a prefix of
            // "30" and differs from "29" at the '3'.
            syntaxOID = new SyntaxOID("1.3.6.1.4.1.1466.115.121.1.3");
            syntaxOID.setDisplayName("Syntax OID");
            syntaxOID.setDescription("Attribute Type Description syntax");
            StandardOIDs.addOID(syntaxOID);
        }
        if (nPassCount==0) {
            // The 30s run in numeric order among themselves because they share their first digit
            // and length.
            syntaxOID = new SyntaxOID("1.3.6.1.4.1.1466.115.121.1.30");
            syntaxOID.setDisplayName("Syntax OID");
            syntaxOID.setDescription("Matching Rule Description");
            StandardOIDs.addOID(syntaxOID);
        }
        if (nPassCount==0) {
            syntaxOID = new SyntaxOID("1.3.6.1.4.1.1466.115.121.1.31");
            syntaxOID.setDisplayName("Syntax OID");
            syntaxOID.setDescription("Matching Rule Use Description");
            StandardOIDs.addOID(syntaxOID);
        }
        if (nPassCount==0) {
            syntaxOID = new SyntaxOID("1.3.6.1.4.1.1466.115.121.1.32");
            syntaxOID.setDisplayName("Syntax OID");
            syntaxOID.setDescription("Mail Preference");
            StandardOIDs.addOID(syntaxOID);
        }
        if (nPassCount==0) {
            syntaxOID = new SyntaxOID("1.3.6.1.4.1.1466.115.121.1.33");
            syntaxOID.setDisplayName("Syntax OID");
            syntaxOID.setDescription("MHS OR Address");
            StandardOIDs.addOID(syntaxOID);
        }
        if (nPassCount==0) {
            syntaxOID = new SyntaxOID("1.3.6.1.4.1.1466.115.121.1.34");
            syntaxOID.setDisplayName("Syntax OID");
            syntaxOID.setDescription("Name And Optional UID");
            StandardOIDs.addOID(syntaxOID);
        }
        if (nPassCount==0) {
            syntaxOID = new SyntaxOID("1.3.6.1.4.1.1466.115.121.1.35");
            syntaxOID.setDisplayName("Syntax OID");
            syntaxOID.setDescription("Name Form Description");
            StandardOIDs.addOID(syntaxOID);
        }
        if (nPassCount==0) {
            syntaxOID = new SyntaxOID("1.3.6.1.4.1.1466.115.121.1.36");
            syntaxOID.setDisplayName("Syntax OID");
            syntaxOID.setDescription("Numeric String");
            StandardOIDs.addOID(syntaxOID);
        }
        if (nPassCount==0) {
            syntaxOID = new SyntaxOID("1.3.6.1.4.1.1466.115.121.1.37");
            syntaxOID.setDisplayName("Syntax OID");
            syntaxOID.setDescription("Object Class Description syntax");
            StandardOIDs.addOID(syntaxOID);
        }
        if (nPassCount==0) {
            syntaxOID = new SyntaxOID("1.3.6.1.4.1.1466.115.121.1.38");
            syntaxOID.setDisplayName("Syntax OID");
            // This description is a full sentence naming the characters an OID string is made of.
            // Nothing in this file checks any OID string against it.
            syntaxOID.setDescription("String for containing OIDs. The OID is a string containing digits (0-9) and decimal points (.).");
            StandardOIDs.addOID(syntaxOID);
        }
        if (nPassCount==0) {
            syntaxOID = new SyntaxOID("1.3.6.1.4.1.1466.115.121.1.39");
            syntaxOID.setDisplayName("Syntax OID");
            syntaxOID.setDescription("Other Mailbox");
            StandardOIDs.addOID(syntaxOID);
        }
        if (nPassCount==0) {
            // Component 4 sits between 39 and 40, just as 2 and 3 sat at the front of their
            // decades.
            syntaxOID = new SyntaxOID("1.3.6.1.4.1.1466.115.121.1.4");
            syntaxOID.setDisplayName("Syntax OID");
            syntaxOID.setDescription("Audio");
            StandardOIDs.addOID(syntaxOID);
        }
        if (nPassCount==0) {
            // The 40s follow 4 in the same way; any new syntax in this prefix belongs at its text
            // position if the ordering is to be kept.
            syntaxOID = new SyntaxOID("1.3.6.1.4.1.1466.115.121.1.40");
            syntaxOID.setDisplayName("Syntax OID");
            syntaxOID.setDescription("Octet String");
            StandardOIDs.addOID(syntaxOID);
        }
        if (nPassCount==0) {
            syntaxOID = new SyntaxOID("1.3.6.1.4.1.1466.115.121.1.41");
            syntaxOID.setDisplayName("Syntax OID");
            syntaxOID.setDescription("Postal Address");
            StandardOIDs.addOID(syntaxOID);
        }
        if (nPassCount==0) {
            syntaxOID = new SyntaxOID("1.3.6.1.4.1.1466.115.121.1.42");
            syntaxOID.setDisplayName("Syntax OID");
            syntaxOID.setDescription("Protocol Information");
            StandardOIDs.addOID(syntaxOID);
        }
        if (nPassCount==0) {
            syntaxOID = new SyntaxOID("1.3.6.1.4.1.1466.115.121.1.43");
            syntaxOID.setDisplayName("Syntax OID");
            syntaxOID.setDescription("Presentation Address");
            StandardOIDs.addOID(syntaxOID);
        }
        if (nPassCount==0) {
            syntaxOID = new SyntaxOID("1.3.6.1.4.1.1466.115.121.1.44");
            syntaxOID.setDisplayName("Syntax OID");
            syntaxOID.setDescription("Printable String");
            StandardOIDs.addOID(syntaxOID);
        }
        if (nPassCount==0) {
            syntaxOID = new SyntaxOID("1.3.6.1.4.1.1466.115.121.1.45");
            syntaxOID.setDisplayName("Syntax OID");
            syntaxOID.setDescription("Subtree Specification");
            StandardOIDs.addOID(syntaxOID);
        }
        if (nPassCount==0) {
            syntaxOID = new SyntaxOID("1.3.6.1.4.1.1466.115.121.1.46");
            syntaxOID.setDisplayName("Syntax OID");
            syntaxOID.setDescription("Supplier Information");
            StandardOIDs.addOID(syntaxOID);
        }
        if (nPassCount==0) {
            syntaxOID = new SyntaxOID("1.3.6.1.4.1.1466.115.121.1.47");
            syntaxOID.setDisplayName("Syntax OID");
            syntaxOID.setDescription("Supplier Or Consumer");
            StandardOIDs.addOID(syntaxOID);
        }
        if (nPassCount==0) {
            syntaxOID = new SyntaxOID("1.3.6.1.4.1.1466.115.121.1.48");
            syntaxOID.setDisplayName("Syntax OID");
            syntaxOID.setDescription("Supplier And Consumer");
            StandardOIDs.addOID(syntaxOID);
        }
        if (nPassCount==0) {
            syntaxOID = new SyntaxOID("1.3.6.1.4.1.1466.115.121.1.49");
            syntaxOID.setDisplayName("Syntax OID");
            syntaxOID.setDescription("Supported Algorithm");
            StandardOIDs.addOID(syntaxOID);
        }
        if (nPassCount==0) {
            // Component 5 is placed after 49 and before 50. Its description uses the dash form,
            // naming the value type after the dash.
            syntaxOID = new SyntaxOID("1.3.6.1.4.1.1466.115.121.1.5");
            syntaxOID.setDisplayName("Syntax OID");
            syntaxOID.setDescription("Binary  - octet string");
            StandardOIDs.addOID(syntaxOID);
        }
        if (nPassCount==0) {
            syntaxOID = new SyntaxOID("1.3.6.1.4.1.1466.115.121.1.50");
            syntaxOID.setDisplayName("Syntax OID");
            syntaxOID.setDescription("Telephone Number syntax");
            StandardOIDs.addOID(syntaxOID);
        }
        if (nPassCount==0) {
            syntaxOID = new SyntaxOID("1.3.6.1.4.1.1466.115.121.1.51");
            syntaxOID.setDisplayName("Syntax OID");
            syntaxOID.setDescription("Teletex Terminal Identifier");
            StandardOIDs.addOID(syntaxOID);
        }
        if (nPassCount==0) {
            syntaxOID = new SyntaxOID("1.3.6.1.4.1.1466.115.121.1.52");
            syntaxOID.setDisplayName("Syntax OID");
            syntaxOID.setDescription("Telex Number");
            StandardOIDs.addOID(syntaxOID);
        }
        if (nPassCount==0) {
            syntaxOID = new SyntaxOID("1.3.6.1.4.1.1466.115.121.1.53");
            syntaxOID.setDisplayName("Syntax OID");
            // The longest description is a single string literal of several sentences, and nothing
            // in this code limits its length.
            syntaxOID.setDescription("UTC Time syntax. UTC-Time is time string format defined by ASN.1 standards. See ISO 8601 and X680.Use this syntax for storing time values in UTC-Time format.");
            StandardOIDs.addOID(syntaxOID);
        }
        if (nPassCount==0) {
            syntaxOID = new SyntaxOID("1.3.6.1.4.1.1466.115.121.1.54");
            syntaxOID.setDisplayName("Syntax OID");
            syntaxOID.setDescription("LDAP Syntax Description syntax");
            StandardOIDs.addOID(syntaxOID);
        }
        if (nPassCount==0) {
            syntaxOID = new SyntaxOID("1.3.6.1.4.1.1466.115.121.1.55");
            syntaxOID.setDisplayName("Syntax OID");
            syntaxOID.setDescription("Modify Rights");
            StandardOIDs.addOID(syntaxOID);
        }
        if (nPassCount==0) {
            syntaxOID = new SyntaxOID("1.3.6.1.4.1.1466.115.121.1.56");
            syntaxOID.setDisplayName("Syntax OID");
            // The schema-related syntaxes sit together in the 50s because their last components
            // are adjacent.
            syntaxOID.setDescription("LDAP Schema Definition");
            StandardOIDs.addOID(syntaxOID);
        }
        if (nPassCount==0) {
            syntaxOID = new SyntaxOID("1.3.6.1.4.1.1466.115.121.1.57");
            syntaxOID.setDisplayName("Syntax OID");
            syntaxOID.setDescription("LDAP Schema Description");
            StandardOIDs.addOID(syntaxOID);
        }
        if (nPassCount==0) {
            syntaxOID = new SyntaxOID("1.3.6.1.4.1.1466.115.121.1.58");
            syntaxOID.setDisplayName("Syntax OID");
            syntaxOID.setDescription("Substring Assertion");
            StandardOIDs.addOID(syntaxOID);
        }
        if (nPassCount==0) {
            // Components 6 through 9 close this prefix, each after the highest two-digit value
            // that precedes it, such as 58 before 6.
            syntaxOID = new SyntaxOID("1.3.6.1.4.1.1466.115.121.1.6");
            syntaxOID.setDisplayName("Syntax OID");
            syntaxOID.setDescription("Bit String");
            StandardOIDs.addOID(syntaxOID);
        }
        if (nPassCount==0) {
            syntaxOID = new SyntaxOID("1.3.6.1.4.1.1466.115.121.1.7");
            syntaxOID.setDisplayName("Syntax OID");
            syntaxOID.setDescription("Boolean - TRUE/FALSE");
            StandardOIDs.addOID(syntaxOID);
        }
        if (nPassCount==0) {
            syntaxOID = new SyntaxOID("1.3.6.1.4.1.1466.115.121.1.8");
            syntaxOID.setDisplayName("Syntax OID");
            syntaxOID.setDescription("Certificate");
            StandardOIDs.addOID(syntaxOID);
        }
        if (nPassCount==0) {
            syntaxOID = new SyntaxOID("1.3.6.1.4.1.1466.115.121.1.9");
            syntaxOID.setDisplayName("Syntax OID");
            syntaxOID.setDescription("Certificate List");
            StandardOIDs.addOID(syntaxOID);
        }
        if (nPassCount==0) {
            // The last four entries use a different prefix that sorts after the long one, because
            // at the first differing position '7' follows '1'. Their descriptions are plain
            // sentences rather than names.
            syntaxOID = new SyntaxOID("1.3.6.1.4.1.7161.1.1.1");
            syntaxOID.setDisplayName("Syntax OID");
            syntaxOID.setDescription("A fully-qualified DNS domain name.");
            StandardOIDs.addOID(syntaxOID);
        }
        if (nPassCount==0) {
            syntaxOID = new SyntaxOID("1.3.6.1.4.1.7161.1.2.1");
            syntaxOID.setDisplayName("Syntax OID");
            syntaxOID.setDescription("An IPv4 address and prefix.");
            StandardOIDs.addOID(syntaxOID);
        }
        if (nPassCount==0) {
            // The IPv4 and IPv6 entries differ only in one component, 2 versus 3, and are
            // registered as separate syntaxes.
            syntaxOID = new SyntaxOID("1.3.6.1.4.1.7161.1.3.1");
            syntaxOID.setDisplayName("Syntax OID");
            syntaxOID.setDescription("An IPv6 address and prefix.");
            StandardOIDs.addOID(syntaxOID);
        }
        if (nPassCount==0) {
            syntaxOID = new SyntaxOID("1.3.6.1.4.1.7161.1.4.1");
            syntaxOID.setDisplayName("Syntax OID");
            syntaxOID.setDescription("An autonomous system number.");
            StandardOIDs.addOID(syntaxOID);
        }
        // Raised even when no block ran, so the counter only grows, and every construction after
        // the first stays on the skip path.
        nPassCount++;
    }
}
