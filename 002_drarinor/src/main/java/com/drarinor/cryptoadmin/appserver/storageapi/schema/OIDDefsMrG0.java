/*
 * Builds thirty matching-rule entries in the shared StandardOIDs registry across two constructions
 * of this class, with a static pass number telling them apart. On the first construction each
 * block creates a RuleOID for one numeric OID, gives it an empty name list, a name and a display
 * name, and adds it to the registry. On the second construction each block fetches the same rule
 * back by its numeric OID and sets its syntax to another registry entry, looked up by a syntax
 * OID. The two passes must run in that order, and the syntax entries must be in the registry by
 * the second pass for the links to resolve. Later constructions change nothing but the counter.
 */
package com.drarinor.cryptoadmin.appserver.storageapi.schema;

import com.drarinor.cryptoadmin.appserver.mgtapi.schema.RuleOID;

import java.util.Vector;

/*
 * OIDDefsMrG0.java
 *
 * Defines Matching Rules. The first instantiation registers each rule,
 * the second one links every registered rule to its syntax.
 */
public class OIDDefsMrG0  
{

  /**
   * Static, so it counts constructions across all instances in the class loader. A value of 0
   * selects the register pass and 1 selects the link pass. Any higher value leaves the constructor
   * doing nothing but the increment at its end. It is private and only incremented, so nothing in
   * this class ever sets it back to zero.
   */
  private static int nPassCount = 0;

  /*
   * Creates new OIDDefsMrG0
   */
  public OIDDefsMrG0() {

    // Reused by every block. It holds either a freshly built rule or the one fetched from the
    // registry, and no block reads the value left by the previous one.
    RuleOID matchRule = null;

    // Register pass: no lookups happen here, so the rules can be added in any order and no syntax
    // entry needs to exist yet.
    if (nPassCount == 0) {
      matchRule = new RuleOID("1.3.18.0.2.4.405");
      // Starts the rule with an empty list of initial capacity one before the single name is set.
      // Whether setName adds to that list or replaces it is decided inside RuleOID.
      matchRule.setNames(new Vector(1));
      matchRule.setName("distinguishedNameOrderingMatch");
      matchRule.setDisplayName("distinguishedNameOrderingMatch");
      // The link pass later asks the registry for this rule by the same numeric OID string, so the
      // string used here and in the lookup below must match character for character.
      StandardOIDs.addOID(matchRule);
    }
    else if (nPassCount == 1) {
      // Link pass. The cast assumes the registry holds a RuleOID under this numeric OID. A
      // different object type there would throw ClassCastException and end the constructor before
      // the counter is incremented. A null result passes the cast unchanged.
      matchRule = (RuleOID) StandardOIDs.getOIDByNumericOid("1.3.18.0.2.4.405");
      // A null result means the register pass did not add this OID. The message goes to standard
      // output and the remaining blocks still run, so one missing rule does not keep the others
      // from being linked.
      if (matchRule == null) {
        System.out.println("ERROR: OID 1.3.18.0.2.4.405 not found.");
      }
      else {
        matchRule.setSyntax(StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1466.115.121.1.12"));
      }
    }
    // Every later block repeats this two-branch shape for a different rule. A block can be added
    // or removed without touching the others, provided the OID string in its register branch and
    // its link branch is the same.
    if (nPassCount == 0) {
      matchRule = new RuleOID("1.3.6.1.4.1.1466.109.114.1");
      matchRule.setNames(new Vector(1));
      matchRule.setName("caseExactIA5Match");
      matchRule.setDisplayName("caseExactIA5Match");
      StandardOIDs.addOID(matchRule);
    }
    else if (nPassCount == 1) {
      matchRule = (RuleOID) StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1466.109.114.1");
      if (matchRule == null) {
        // Each message names the rule's numeric OID, the same text used for the lookup, so a
        // printed line maps straight back to the block that printed it.
        System.out.println("ERROR: OID 1.3.6.1.4.1.1466.109.114.1 not found.");
      }
      else {
        // The caseIgnoreIA5Match rule in the next block gets this same syntax OID, so the two IA5
        // equality rules differ only in their own OID and names.
        matchRule.setSyntax(StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1466.115.121.1.26"));
      }
    }
    if (nPassCount == 0) {
      matchRule = new RuleOID("1.3.6.1.4.1.1466.109.114.2");
      matchRule.setNames(new Vector(1));
      matchRule.setName("caseIgnoreIA5Match");
      matchRule.setDisplayName("caseIgnoreIA5Match");
      StandardOIDs.addOID(matchRule);
    }
    else if (nPassCount == 1) {
      matchRule = (RuleOID) StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1466.109.114.2");
      if (matchRule == null) {
        System.out.println("ERROR: OID 1.3.6.1.4.1.1466.109.114.2 not found.");
      }
      else {
        matchRule.setSyntax(StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1466.115.121.1.26"));
      }
    }
    if (nPassCount == 0) {
      matchRule = new RuleOID("1.3.6.1.4.1.1466.109.114.3");
      matchRule.setNames(new Vector(1));
      matchRule.setName("caseIgnoreIA5SubstringsMatch");
      matchRule.setDisplayName("caseIgnoreIA5SubstringsMatch");
      StandardOIDs.addOID(matchRule);
    }
    else if (nPassCount == 1) {
      matchRule = (RuleOID) StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1466.109.114.3");
      if (matchRule == null) {
        System.out.println("ERROR: OID 1.3.6.1.4.1.1466.109.114.3 not found.");
      }
      else {
        matchRule.setSyntax(StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1466.115.121.1.58"));
      }
    }
    if (nPassCount == 0) {
      matchRule = new RuleOID("2.5.13.0");
      matchRule.setNames(new Vector(1));
      matchRule.setName("objectIdentifierMatch");
      matchRule.setDisplayName("objectIdentifierMatch");
      StandardOIDs.addOID(matchRule);
    }
    else if (nPassCount == 1) {
      matchRule = (RuleOID) StandardOIDs.getOIDByNumericOid("2.5.13.0");
      if (matchRule == null) {
        System.out.println("ERROR: OID 2.5.13.0 not found.");
      }
      else {
        matchRule.setSyntax(StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1466.115.121.1.38"));
      }
    }
    if (nPassCount == 0) {
      matchRule = new RuleOID("2.5.13.1");
      matchRule.setNames(new Vector(1));
      matchRule.setName("distinguishedNameMatch");
      matchRule.setDisplayName("distinguishedNameMatch");
      StandardOIDs.addOID(matchRule);
    }
    else if (nPassCount == 1) {
      matchRule = (RuleOID) StandardOIDs.getOIDByNumericOid("2.5.13.1");
      if (matchRule == null) {
        System.out.println("ERROR: OID 2.5.13.1 not found.");
      }
      else {
        // This is the second rule linked to this syntax OID, after the rule at 1.3.18.0.2.4.405 at
        // the top.
        matchRule.setSyntax(StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1466.115.121.1.12"));
      }
    }
    if (nPassCount == 0) {
      matchRule = new RuleOID("2.5.13.10");
      matchRule.setNames(new Vector(1));
      matchRule.setName("numericStringSubstringsMatch");
      matchRule.setDisplayName("numericStringSubstringsMatch");
      StandardOIDs.addOID(matchRule);
    }
    else if (nPassCount == 1) {
      matchRule = (RuleOID) StandardOIDs.getOIDByNumericOid("2.5.13.10");
      if (matchRule == null) {
        System.out.println("ERROR: OID 2.5.13.10 not found.");
      }
      else {
        matchRule.setSyntax(StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1466.115.121.1.58"));
      }
    }
    if (nPassCount == 0) {
      matchRule = new RuleOID("2.5.13.11");
      matchRule.setNames(new Vector(1));
      matchRule.setName("caseIgnoreListMatch");
      matchRule.setDisplayName("caseIgnoreListMatch");
      StandardOIDs.addOID(matchRule);
    }
    else if (nPassCount == 1) {
      matchRule = (RuleOID) StandardOIDs.getOIDByNumericOid("2.5.13.11");
      if (matchRule == null) {
        System.out.println("ERROR: OID 2.5.13.11 not found.");
      }
      else {
        // The next block, caseIgnoreListSubstringsMatch, does not share this syntax OID. It takes
        // the one used by most substrings rules.
        matchRule.setSyntax(StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1466.115.121.1.41"));
      }
    }
    if (nPassCount == 0) {
      matchRule = new RuleOID("2.5.13.12");
      matchRule.setNames(new Vector(1));
      matchRule.setName("caseIgnoreListSubstringsMatch");
      matchRule.setDisplayName("caseIgnoreListSubstringsMatch");
      StandardOIDs.addOID(matchRule);
    }
    else if (nPassCount == 1) {
      matchRule = (RuleOID) StandardOIDs.getOIDByNumericOid("2.5.13.12");
      if (matchRule == null) {
        System.out.println("ERROR: OID 2.5.13.12 not found.");
      }
      else {
        matchRule.setSyntax(StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1466.115.121.1.58"));
      }
    }
    if (nPassCount == 0) {
      matchRule = new RuleOID("2.5.13.14");
      matchRule.setNames(new Vector(1));
      matchRule.setName("integerMatch");
      matchRule.setDisplayName("integerMatch");
      StandardOIDs.addOID(matchRule);
    }
    else if (nPassCount == 1) {
      matchRule = (RuleOID) StandardOIDs.getOIDByNumericOid("2.5.13.14");
      if (matchRule == null) {
        System.out.println("ERROR: OID 2.5.13.14 not found.");
      }
      else {
        matchRule.setSyntax(StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1466.115.121.1.27"));
      }
    }
    if (nPassCount == 0) {
      matchRule = new RuleOID("2.5.13.16");
      matchRule.setNames(new Vector(1));
      matchRule.setName("bitStringMatch");
      matchRule.setDisplayName("bitStringMatch");
      StandardOIDs.addOID(matchRule);
    }
    else if (nPassCount == 1) {
      matchRule = (RuleOID) StandardOIDs.getOIDByNumericOid("2.5.13.16");
      if (matchRule == null) {
        System.out.println("ERROR: OID 2.5.13.16 not found.");
      }
      else {
        matchRule.setSyntax(StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1466.115.121.1.6"));
      }
    }
    if (nPassCount == 0) {
      matchRule = new RuleOID("2.5.13.17");
      matchRule.setNames(new Vector(1));
      matchRule.setName("octetStringMatch");
      matchRule.setDisplayName("octetStringMatch");
      StandardOIDs.addOID(matchRule);
    }
    else if (nPassCount == 1) {
      matchRule = (RuleOID) StandardOIDs.getOIDByNumericOid("2.5.13.17");
      if (matchRule == null) {
        System.out.println("ERROR: OID 2.5.13.17 not found.");
      }
      else {
        matchRule.setSyntax(StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1466.115.121.1.40"));
      }
    }
    if (nPassCount == 0) {
      matchRule = new RuleOID("2.5.13.18");
      matchRule.setNames(new Vector(1));
      matchRule.setName("octetStringOrderingMatch");
      matchRule.setDisplayName("octetStringOrderingMatch");
      StandardOIDs.addOID(matchRule);
    }
    else if (nPassCount == 1) {
      matchRule = (RuleOID) StandardOIDs.getOIDByNumericOid("2.5.13.18");
      if (matchRule == null) {
        System.out.println("ERROR: OID 2.5.13.18 not found.");
      }
      else {
        matchRule.setSyntax(StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1466.115.121.1.40"));
      }
    }
    if (nPassCount == 0) {
      matchRule = new RuleOID("2.5.13.19");
      matchRule.setNames(new Vector(1));
      matchRule.setName("octetStringSubstringsMatch");
      matchRule.setDisplayName("octetStringSubstringsMatch");
      StandardOIDs.addOID(matchRule);
    }
    else if (nPassCount == 1) {
      matchRule = (RuleOID) StandardOIDs.getOIDByNumericOid("2.5.13.19");
      if (matchRule == null) {
        System.out.println("ERROR: OID 2.5.13.19 not found.");
      }
      else {
        matchRule.setSyntax(StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1466.115.121.1.40"));
      }
    }
    if (nPassCount == 0) {
      matchRule = new RuleOID("2.5.13.2");
      matchRule.setNames(new Vector(1));
      matchRule.setName("caseIgnoreMatch");
      matchRule.setDisplayName("caseIgnoreMatch");
      StandardOIDs.addOID(matchRule);
    }
    else if (nPassCount == 1) {
      matchRule = (RuleOID) StandardOIDs.getOIDByNumericOid("2.5.13.2");
      if (matchRule == null) {
        System.out.println("ERROR: OID 2.5.13.2 not found.");
      }
      else {
        matchRule.setSyntax(StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1466.115.121.1.15"));
      }
    }
    if (nPassCount == 0) {
      matchRule = new RuleOID("2.5.13.20");
      matchRule.setNames(new Vector(1));
      matchRule.setName("telephoneNumberMatch");
      matchRule.setDisplayName("telephoneNumberMatch");
      StandardOIDs.addOID(matchRule);
    }
    else if (nPassCount == 1) {
      matchRule = (RuleOID) StandardOIDs.getOIDByNumericOid("2.5.13.20");
      if (matchRule == null) {
        System.out.println("ERROR: OID 2.5.13.20 not found.");
      }
      else {
        // The substrings counterpart in the next block does not reuse this syntax OID. It takes
        // the one shared by most substrings rules.
        matchRule.setSyntax(StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1466.115.121.1.50"));
      }
    }
    if (nPassCount == 0) {
      matchRule = new RuleOID("2.5.13.21");
      matchRule.setNames(new Vector(1));
      matchRule.setName("telephoneNumberSubstringsMatch");
      matchRule.setDisplayName("telephoneNumberSubstringsMatch");
      StandardOIDs.addOID(matchRule);
    }
    else if (nPassCount == 1) {
      matchRule = (RuleOID) StandardOIDs.getOIDByNumericOid("2.5.13.21");
      if (matchRule == null) {
        System.out.println("ERROR: OID 2.5.13.21 not found.");
      }
      else {
        matchRule.setSyntax(StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1466.115.121.1.58"));
      }
    }
    if (nPassCount == 0) {
      matchRule = new RuleOID("2.5.13.22");
      matchRule.setNames(new Vector(1));
      matchRule.setName("presentationAddressMatch");
      matchRule.setDisplayName("presentationAddressMatch");
      StandardOIDs.addOID(matchRule);
    }
    else if (nPassCount == 1) {
      matchRule = (RuleOID) StandardOIDs.getOIDByNumericOid("2.5.13.22");
      if (matchRule == null) {
        System.out.println("ERROR: OID 2.5.13.22 not found.");
      }
      else {
        matchRule.setSyntax(StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1466.115.121.1.43"));
      }
    }
    if (nPassCount == 0) {
      matchRule = new RuleOID("2.5.13.23");
      matchRule.setNames(new Vector(1));
      matchRule.setName("uniqueMemberMatch");
      matchRule.setDisplayName("uniqueMemberMatch");
      StandardOIDs.addOID(matchRule);
    }
    else if (nPassCount == 1) {
      matchRule = (RuleOID) StandardOIDs.getOIDByNumericOid("2.5.13.23");
      if (matchRule == null) {
        System.out.println("ERROR: OID 2.5.13.23 not found.");
      }
      else {
        // After the link pass, this rule's syntax is whatever the registry returns for this OID at
        // that moment. No later construction revisits it, because the counter has moved past 1.
        matchRule.setSyntax(StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1466.115.121.1.34"));
      }
    }
    if (nPassCount == 0) {
      matchRule = new RuleOID("2.5.13.24");
      matchRule.setNames(new Vector(1));
      matchRule.setName("protocolInformationMatch");
      matchRule.setDisplayName("protocolInformationMatch");
      StandardOIDs.addOID(matchRule);
    }
    else if (nPassCount == 1) {
      matchRule = (RuleOID) StandardOIDs.getOIDByNumericOid("2.5.13.24");
      if (matchRule == null) {
        System.out.println("ERROR: OID 2.5.13.24 not found.");
      }
      else {
        matchRule.setSyntax(StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1466.115.121.1.42"));
      }
    }
    if (nPassCount == 0) {
      matchRule = new RuleOID("2.5.13.27");
      matchRule.setNames(new Vector(1));
      matchRule.setName("generalizedTimeMatch");
      matchRule.setDisplayName("generalizedTimeMatch");
      StandardOIDs.addOID(matchRule);
    }
    else if (nPassCount == 1) {
      matchRule = (RuleOID) StandardOIDs.getOIDByNumericOid("2.5.13.27");
      if (matchRule == null) {
        System.out.println("ERROR: OID 2.5.13.27 not found.");
      }
      else {
        matchRule.setSyntax(StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1466.115.121.1.24"));
      }
    }
    if (nPassCount == 0) {
      matchRule = new RuleOID("2.5.13.28");
      matchRule.setNames(new Vector(1));
      matchRule.setName("generalizedTimeOrderingMatch");
      matchRule.setDisplayName("generalizedTimeOrderingMatch");
      StandardOIDs.addOID(matchRule);
    }
    else if (nPassCount == 1) {
      matchRule = (RuleOID) StandardOIDs.getOIDByNumericOid("2.5.13.28");
      if (matchRule == null) {
        System.out.println("ERROR: OID 2.5.13.28 not found.");
      }
      else {
        matchRule.setSyntax(StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1466.115.121.1.24"));
      }
    }
    if (nPassCount == 0) {
      matchRule = new RuleOID("2.5.13.29");
      matchRule.setNames(new Vector(1));
      matchRule.setName("integerFirstComponentMatch");
      matchRule.setDisplayName("integerFirstComponentMatch");
      StandardOIDs.addOID(matchRule);
    }
    else if (nPassCount == 1) {
      matchRule = (RuleOID) StandardOIDs.getOIDByNumericOid("2.5.13.29");
      if (matchRule == null) {
        System.out.println("ERROR: OID 2.5.13.29 not found.");
      }
      else {
        matchRule.setSyntax(StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1466.115.121.1.27"));
      }
    }
    if (nPassCount == 0) {
      matchRule = new RuleOID("2.5.13.3");
      matchRule.setNames(new Vector(1));
      matchRule.setName("caseIgnoreOrderingMatch");
      matchRule.setDisplayName("caseIgnoreOrderingMatch");
      StandardOIDs.addOID(matchRule);
    }
    else if (nPassCount == 1) {
      matchRule = (RuleOID) StandardOIDs.getOIDByNumericOid("2.5.13.3");
      if (matchRule == null) {
        System.out.println("ERROR: OID 2.5.13.3 not found.");
      }
      else {
        matchRule.setSyntax(StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1466.115.121.1.15"));
      }
    }
    if (nPassCount == 0) {
      matchRule = new RuleOID("2.5.13.30");
      matchRule.setNames(new Vector(1));
      matchRule.setName("objectIdentifierFirstComponentMatch");
      matchRule.setDisplayName("objectIdentifierFirstComponentMatch");
      StandardOIDs.addOID(matchRule);
    }
    else if (nPassCount == 1) {
      matchRule = (RuleOID) StandardOIDs.getOIDByNumericOid("2.5.13.30");
      if (matchRule == null) {
        System.out.println("ERROR: OID 2.5.13.30 not found.");
      }
      else {
        // This matches the syntax OID given to objectIdentifierMatch at 2.5.13.0.
        matchRule.setSyntax(StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1466.115.121.1.38"));
      }
    }
    if (nPassCount == 0) {
      matchRule = new RuleOID("2.5.13.4");
      matchRule.setNames(new Vector(1));
      matchRule.setName("caseIgnoreSubstringsMatch");
      matchRule.setDisplayName("caseIgnoreSubstringsMatch");
      StandardOIDs.addOID(matchRule);
    }
    else if (nPassCount == 1) {
      matchRule = (RuleOID) StandardOIDs.getOIDByNumericOid("2.5.13.4");
      if (matchRule == null) {
        System.out.println("ERROR: OID 2.5.13.4 not found.");
      }
      else {
        matchRule.setSyntax(StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1466.115.121.1.58"));
      }
    }
    if (nPassCount == 0) {
      matchRule = new RuleOID("2.5.13.5");
      matchRule.setNames(new Vector(1));
      matchRule.setName("caseExactMatch");
      matchRule.setDisplayName("caseExactMatch");
      StandardOIDs.addOID(matchRule);
    }
    else if (nPassCount == 1) {
      matchRule = (RuleOID) StandardOIDs.getOIDByNumericOid("2.5.13.5");
      if (matchRule == null) {
        System.out.println("ERROR: OID 2.5.13.5 not found.");
      }
      else {
        matchRule.setSyntax(StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1466.115.121.1.15"));
      }
    }
    if (nPassCount == 0) {
      matchRule = new RuleOID("2.5.13.6");
      matchRule.setNames(new Vector(1));
      matchRule.setName("caseExactOrderingMatch");
      matchRule.setDisplayName("caseExactOrderingMatch");
      StandardOIDs.addOID(matchRule);
    }
    else if (nPassCount == 1) {
      matchRule = (RuleOID) StandardOIDs.getOIDByNumericOid("2.5.13.6");
      if (matchRule == null) {
        System.out.println("ERROR: OID 2.5.13.6 not found.");
      }
      else {
        // This is the last of the four rules on this syntax OID. A change here does not affect the
        // other three, since each block does its own lookup.
        matchRule.setSyntax(StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1466.115.121.1.15"));
      }
    }
    if (nPassCount == 0) {
      matchRule = new RuleOID("2.5.13.7");
      matchRule.setNames(new Vector(1));
      matchRule.setName("caseExactSubstringsMatch");
      matchRule.setDisplayName("caseExactSubstringsMatch");
      StandardOIDs.addOID(matchRule);
    }
    else if (nPassCount == 1) {
      matchRule = (RuleOID) StandardOIDs.getOIDByNumericOid("2.5.13.7");
      if (matchRule == null) {
        System.out.println("ERROR: OID 2.5.13.7 not found.");
      }
      else {
        // caseExactSubstringsMatch, like caseIgnoreSubstringsMatch, is linked to the substrings
        // syntax OID, not to the one its equality rule uses.
        matchRule.setSyntax(StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1466.115.121.1.58"));
      }
    }
    if (nPassCount == 0) {
      matchRule = new RuleOID("2.5.13.8");
      matchRule.setNames(new Vector(1));
      matchRule.setName("numericStringMatch");
      matchRule.setDisplayName("numericStringMatch");
      StandardOIDs.addOID(matchRule);
    }
    else if (nPassCount == 1) {
      matchRule = (RuleOID) StandardOIDs.getOIDByNumericOid("2.5.13.8");
      if (matchRule == null) {
        System.out.println("ERROR: OID 2.5.13.8 not found.");
      }
      else {
        // No other rule in this file uses this syntax OID. This block is the last of the thirty,
        // so the counter is incremented right after it.
        matchRule.setSyntax(StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1466.115.121.1.36"));
      }
    }
    // Runs once per construction whichever branch was taken, after all thirty blocks. The first
    // construction registers, the second links, and a third sees 2 and does nothing. An exception
    // from any block skips this line and leaves the counter unchanged, so the next construction
    // repeats the same pass.
    nPassCount++;
  }

}
