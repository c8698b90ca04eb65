/*
 * Registers the custom attribute definitions under the 1.3.6.1.4.1.1609.2.1.1.3 arc in the shared
 * StandardOIDs registry, in two passes selected by a static counter. On the first construction,
 * each attribute is created as an AttributeOID carrying only its OID, its attribute name, a
 * display name and a description, and is added with StandardOIDs.addOID. On the second
 * construction, each attribute is fetched back by numeric OID. It then gets its equality rule, an
 * optional substring rule, a syntax, a usage value and, for some, the single-valued and
 * non-modifiable flags; the rules and syntaxes are themselves fetched from StandardOIDs. Callers
 * must construct the class twice, in that order. The matching rules and syntaxes named in the
 * second pass must already be in the registry when it runs. Any construction after the second only
 * advances the counter.
 */
package com.drarinor.cryptoadmin.appserver.storageapi.schema;

import com.drarinor.cryptoadmin.appserver.mgtapi.schema.AttributeOID;

import java.util.Vector;

/**
 * Holds no instance state. Creating an instance exists only for the constructor's effect on the
 * shared StandardOIDs registry, so the object itself can be dropped right away.
 */
public class OIDDefsAtC0 {

	/**
	 * Counts constructor runs for the whole class, not per instance. A value of 0 selects every
	 * create-and-register branch and 1 selects every lookup-and-configure branch. A value of 2 or
	 * more matches neither branch, so later runs do nothing. Nothing in this class ever resets it,
	 * so both passes happen at most once while the class stays loaded.
	 */
	private static int nPassCount = 0;

	/**
	 * Every block tests the same counter value, so one call runs either the entire creation pass
	 * or the entire configuration pass, never a mix. The counter moves only after all blocks have
	 * run. Worked example: the first call sees 0, registers ccRecordId through ccDeptTknType and
	 * leaves 1. The second sees 1, configures them and leaves 2. A third sees 2, touches nothing
	 * and leaves 3.
	 */
	public OIDDefsAtC0() {
		// A single local is reused by every block. Each block assigns it before reading it, either
		// to a new object on pass 0 or to the registry lookup on pass 1, so nothing carries over
		// from the previous attribute.
		AttributeOID oid;
//
// Create all the attributes first
//
		if( nPassCount == 0 ) {
			// Pass 0 for ccRecordId creates the object from its numeric OID alone. This exact
			// string is the key that the pass-1 lookup in the same block must repeat; any mismatch
			// between the two strings makes pass 1 print the not-found line for it.
			oid = new AttributeOID("1.3.6.1.4.1.1609.2.1.1.3.1");
			// Each attribute gets its own new one-slot Vector, so no two definitions share a names
			// list object. Every block sets the list before calling setName and keeps that order.
			oid.setNames(new Vector<>(1));
			oid.setName("ccRecordId");
			oid.setDisplayName("Record Id");
			oid.setDescription("Record Id");
			// After registration, getOIDByNumericOid can find the attribute on the next pass.
			// Until pass 1 runs, the registry holds it with names and descriptions but without any
			// matching rule, syntax or flag set by this class.
			StandardOIDs.addOID(oid);
		}
		else if( nPassCount == 1 ) {
			// Pass 1 fetches the object stored on pass 0 under the same numeric OID. The cast
			// assumes the registry entry is an AttributeOID; an entry of another type would raise
			// ClassCastException here and stop the rest of the pass.
			oid = (AttributeOID)StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1609.2.1.1.3.1");
			// Null here means nothing is registered under this OID string. The block then only
			// prints a message and skips configuration, and the remaining attributes are still
			// processed.
			if( oid == null ) {
				System.out.println("ERROR: OID 1.3.6.1.4.1.1609.2.1.1.3.1 not found.");
			}
			else {
				// The rules and syntax are read from StandardOIDs at this moment, so they must
				// have been registered before the second construction. Whatever the registry
				// returns for those numbers is what gets attached.
				oid.setEquality( StandardOIDs.getOIDByNumericOid("2.5.13.14") );	// integerMatch
				oid.setSyntax( StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1466.115.121.1.27") );	// INT
				// userApplications is the AttributeOID constant given to every attribute this
				// class defines; no attribute here uses any other usage value.
				oid.setUsage(AttributeOID.userApplications);
				// ccRecordId is an integer attribute with no setSubstring call, so its substring
				// rule stays at whatever AttributeOID holds by default. It is also single-valued
				// and, with no setUserModifiable call, keeps the default modifiability.
				oid.setSingleValued(true);
			}
		}

		// ccRecordName (arc 3.2) is the first text-typed attribute. On pass 1 it receives the
		// three-part string profile that recurs throughout this class: case-ignoring IA5 equality,
		// case-ignoring substring matching and the directory-string syntax. It is single-valued.
		if( nPassCount == 0 ) {
			oid = new AttributeOID("1.3.6.1.4.1.1609.2.1.1.3.2");
			oid.setNames(new Vector<>(1));
			oid.setName("ccRecordName");
			oid.setDisplayName("Record Name");
			oid.setDescription("Record name");
			StandardOIDs.addOID(oid);
		}
		else if( nPassCount == 1 ) {
			oid = (AttributeOID)StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1609.2.1.1.3.2");
			if( oid == null ) {
				System.out.println("ERROR: OID 1.3.6.1.4.1.1609.2.1.1.3.2 not found.");
			}
			else {
				// The equality rule and the syntax come from different families, IA5 matching over
				// a directory-string syntax. Every string-typed attribute below repeats this same
				// pairing, so any change meant for all text attributes has to be made in each
				// block.
				oid.setEquality( StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1466.109.114.2") ); 	// caseIgnoreIA5Match
				oid.setSubstring( StandardOIDs.getOIDByNumericOid("2.5.13.4") );	// caseIgnoreSubstringsMatch
				oid.setSyntax( StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1466.115.121.1.15") );	// DirectoryString
				oid.setUsage(AttributeOID.userApplications);
				oid.setSingleValued(true);
			}
		}

		// ccAccessDates (arc 3.3) gets the text profile, but pass 1 never calls setSingleValued
		// for it. It is one of eight attributes here left at AttributeOID's default for that flag;
		// the others are ccTokenLicenses, ccCurrentTokens, ccAppLicenses, ccCurrentApps,
		// ccOrganizations, ccPermissionsSet and ccAppLicenseNos.
		if( nPassCount == 0 ) {
			oid = new AttributeOID("1.3.6.1.4.1.1609.2.1.1.3.3");
			oid.setNames(new Vector<>(1));
			oid.setName("ccAccessDates");
			oid.setDisplayName("Dates");
			oid.setDescription("Dates");
			StandardOIDs.addOID(oid);
		}
		else if( nPassCount == 1 ) {
			oid = (AttributeOID)StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1609.2.1.1.3.3");
			if( oid == null ) {
				System.out.println("ERROR: OID 1.3.6.1.4.1.1609.2.1.1.3.3 not found.");
			}
			else {
				oid.setEquality( StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1466.109.114.2") ); 	// caseIgnoreIA5Match
				oid.setSubstring( StandardOIDs.getOIDByNumericOid("2.5.13.4") );	// caseIgnoreSubstringsMatch
				oid.setSyntax( StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1466.115.121.1.15") );	// DirectoryString
				// Only the usage is set after the syntax here. No single-valued or modifiable call
				// follows, so both flags keep their defaults.
				oid.setUsage(AttributeOID.userApplications);
			}
		}


		// ccCreatedBy (arc 3.4) is a single-valued text attribute that pass 1 also marks as not
		// user-modifiable. That last call is the only difference between its settings and
		// ccRecordName's. ccModifiedBy and ccInitializedBy follow the same pattern.
		if( nPassCount == 0 ) {
			oid = new AttributeOID("1.3.6.1.4.1.1609.2.1.1.3.4");
			oid.setNames(new Vector<>(1));
			oid.setName("ccCreatedBy");
			oid.setDisplayName("Created By");
			oid.setDescription("Operator who created token");
			StandardOIDs.addOID(oid);
		}
		else if( nPassCount == 1 ) {
			oid = (AttributeOID)StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1609.2.1.1.3.4");
			if( oid == null ) {
				System.out.println("ERROR: OID 1.3.6.1.4.1.1609.2.1.1.3.4 not found.");
			}
			else {
				oid.setEquality( StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1466.109.114.2") ); 	// caseIgnoreIA5Match
				oid.setSubstring( StandardOIDs.getOIDByNumericOid("2.5.13.4") );	// caseIgnoreSubstringsMatch
				oid.setSyntax( StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1466.115.121.1.15") );	// DirectoryString
				oid.setUsage(AttributeOID.userApplications);
				oid.setSingleValued(true);
				// setUserModifiable(false) appears only in the pass-1 branch. Between the two
				// passes the attribute therefore carries AttributeOID's default modifiability.
				oid.setUserModifiable(false);
			}
		}

		// ccCreatedDate (arc 3.5) holds a date but is declared with the directory-string syntax
		// and case-ignoring rules. Its values therefore match as text under these settings, and no
		// ordering rule is set for them. It is single-valued and not user-modifiable.
		if( nPassCount == 0 ) {
			oid = new AttributeOID("1.3.6.1.4.1.1609.2.1.1.3.5");
			oid.setNames(new Vector<>(1));
			oid.setName("ccCreatedDate");
			oid.setDisplayName("Created Date");
			oid.setDescription("Token creation date");
			StandardOIDs.addOID(oid);
		}
		else if( nPassCount == 1 ) {
			oid = (AttributeOID)StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1609.2.1.1.3.5");
			if( oid == null ) {
				System.out.println("ERROR: OID 1.3.6.1.4.1.1609.2.1.1.3.5 not found.");
			}
			else {
				oid.setEquality( StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1466.109.114.2") ); 	// caseIgnoreIA5Match
				oid.setSubstring( StandardOIDs.getOIDByNumericOid("2.5.13.4") );	// caseIgnoreSubstringsMatch
				oid.setSyntax( StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1466.115.121.1.15") );	// DirectoryString
				oid.setUsage(AttributeOID.userApplications);
				oid.setSingleValued(true);
				oid.setUserModifiable(false);
			}
		}


		// ccModifiedBy (arc 3.6) uses the same settings as ccCreatedBy: single-valued text,
		// case-ignoring equality and substring matching, and not user-modifiable.
		if( nPassCount == 0 ) {
			oid = new AttributeOID("1.3.6.1.4.1.1609.2.1.1.3.6");
			oid.setNames(new Vector<>(1));
			oid.setName("ccModifiedBy");
			oid.setDisplayName("Modified By");
			oid.setDescription("Last operator to modify token");
			StandardOIDs.addOID(oid);
		}
		else if( nPassCount == 1 ) {
			oid = (AttributeOID)StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1609.2.1.1.3.6");
			if( oid == null ) {
				System.out.println("ERROR: OID 1.3.6.1.4.1.1609.2.1.1.3.6 not found.");
			}
			else {
				oid.setEquality( StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1466.109.114.2") ); 	// caseIgnoreIA5Match
				oid.setSubstring( StandardOIDs.getOIDByNumericOid("2.5.13.4") );	// caseIgnoreSubstringsMatch
				oid.setSyntax( StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1466.115.121.1.15") );	// DirectoryString
				oid.setUsage(AttributeOID.userApplications);
				oid.setSingleValued(true);
				oid.setUserModifiable(false);
			}
		}

		// ccModifiedDate (arc 3.7) mirrors ccCreatedDate: a text-typed date that is single-valued
		// and not user-modifiable. The two "modified" attributes are configured identically to the
		// two "created" ones.
		if( nPassCount == 0 ) {
			oid = new AttributeOID("1.3.6.1.4.1.1609.2.1.1.3.7");
			oid.setNames(new Vector<>(1));
			oid.setName("ccModifiedDate");
			oid.setDisplayName("Modified Date");
			oid.setDescription("Last token modification date");
			StandardOIDs.addOID(oid);
		}
		else if( nPassCount == 1 ) {
			oid = (AttributeOID)StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1609.2.1.1.3.7");
			if( oid == null ) {
				System.out.println("ERROR: OID 1.3.6.1.4.1.1609.2.1.1.3.7 not found.");
			}
			else {
				oid.setEquality( StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1466.109.114.2") );	// caseIgnoreIA5Match
				oid.setSubstring( StandardOIDs.getOIDByNumericOid("2.5.13.4") );	// caseIgnoreSubstringsMatch
				oid.setSyntax( StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1466.115.121.1.15") );	// DirectoryString
				oid.setUsage(AttributeOID.userApplications);
				oid.setSingleValued(true);
				oid.setUserModifiable(false);
			}
		}

		// ccControl (arc 3.8) is a plain single-valued text attribute. Pass 1 sets no
		// modifiability flag, so its display name and description, both "Control", are the only
		// other things this class gives it.
		if( nPassCount == 0 ) {
			oid = new AttributeOID("1.3.6.1.4.1.1609.2.1.1.3.8");
			oid.setNames(new Vector<>(1));
			oid.setName("ccControl");
			oid.setDisplayName("Control");
			oid.setDescription("Control");
			StandardOIDs.addOID(oid);
		}
		else if( nPassCount == 1 ) {
			oid = (AttributeOID)StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1609.2.1.1.3.8");
			if( oid == null ) {
				System.out.println("ERROR: OID 1.3.6.1.4.1.1609.2.1.1.3.8 not found.");
			}
			else {
				oid.setEquality( StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1466.109.114.2") ); 	// caseIgnoreIA5Match
				oid.setSubstring( StandardOIDs.getOIDByNumericOid("2.5.13.4") );	// caseIgnoreSubstringsMatch
				oid.setSyntax( StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1466.115.121.1.15") );	// DirectoryString
				oid.setUsage(AttributeOID.userApplications);
				oid.setSingleValued(true);
			}
		}

		// ccEntity (arc 3.9) gets the same single-valued text profile as ccControl. Its display
		// name and description are the same string, as they are for many attributes in this class.
		if( nPassCount == 0 ) {
			oid = new AttributeOID("1.3.6.1.4.1.1609.2.1.1.3.9");
			oid.setNames(new Vector<>(1));
			oid.setName("ccEntity");
			oid.setDisplayName("Entity");
			oid.setDescription("Entity");
			StandardOIDs.addOID(oid);
		}
		else if( nPassCount == 1 ) {
			oid = (AttributeOID)StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1609.2.1.1.3.9");
			if( oid == null ) {
				System.out.println("ERROR: OID 1.3.6.1.4.1.1609.2.1.1.3.9 not found.");
			}
			else {
				oid.setEquality( StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1466.109.114.2") ); 	// caseIgnoreIA5Match
				oid.setSubstring( StandardOIDs.getOIDByNumericOid("2.5.13.4") );	// caseIgnoreSubstringsMatch
				oid.setSyntax( StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1466.115.121.1.15") );	// DirectoryString
				oid.setUsage(AttributeOID.userApplications);
				oid.setSingleValued(true);
			}
		}

		// ccKeyWord (arc 3.10) is single-valued text. Its substring rule lets a search match part
		// of the stored value without regard to case.
		if( nPassCount == 0 ) {
			oid = new AttributeOID("1.3.6.1.4.1.1609.2.1.1.3.10");
			oid.setNames(new Vector<>(1));
			oid.setName("ccKeyWord");
			oid.setDisplayName("KeyWord");
			oid.setDescription("KeyWord");
			StandardOIDs.addOID(oid);
		}
		else if( nPassCount == 1 ) {
			oid = (AttributeOID)StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1609.2.1.1.3.10");
			if( oid == null ) {
				System.out.println("ERROR: OID 1.3.6.1.4.1.1609.2.1.1.3.10 not found.");
			}
			else {
				oid.setEquality( StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1466.109.114.2") ); 	// caseIgnoreIA5Match
				oid.setSubstring( StandardOIDs.getOIDByNumericOid("2.5.13.4") );	// caseIgnoreSubstringsMatch
				oid.setSyntax( StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1466.115.121.1.15") );	// DirectoryString
				oid.setUsage(AttributeOID.userApplications);
				oid.setSingleValued(true);
			}
		}

		// ccValue (arc 3.11) is another single-valued text attribute with case-ignoring equality
		// and substring matching. Like the others, it receives no length limit or ordering rule
		// from this class.
		if( nPassCount == 0 ) {
			oid = new AttributeOID("1.3.6.1.4.1.1609.2.1.1.3.11");
			oid.setNames(new Vector<>(1));
			oid.setName("ccValue");
			oid.setDisplayName("Value");
			oid.setDescription("Value");
			StandardOIDs.addOID(oid);
		}
		else if( nPassCount == 1 ) {
			oid = (AttributeOID)StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1609.2.1.1.3.11");
			if( oid == null ) {
				System.out.println("ERROR: OID 1.3.6.1.4.1.1609.2.1.1.3.11 not found.");
			}
			else {
				oid.setEquality( StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1466.109.114.2") ); 	// caseIgnoreIA5Match
				oid.setSubstring( StandardOIDs.getOIDByNumericOid("2.5.13.4") );	// caseIgnoreSubstringsMatch
				oid.setSyntax( StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1466.115.121.1.15") );	// DirectoryString
				oid.setUsage(AttributeOID.userApplications);
				oid.setSingleValued(true);
			}
		}

		// ccSpecialId (arc 3.12) is integer-typed. Pass 1 attaches integer equality and the
		// integer syntax and makes it single-valued, and it makes no setSubstring call, as with
		// every integer attribute in this class.
		if( nPassCount == 0 ) {
			oid = new AttributeOID("1.3.6.1.4.1.1609.2.1.1.3.12");
			oid.setNames(new Vector<>(1));
			oid.setName("ccSpecialId");
			oid.setDisplayName("Special Processing Id.");
			oid.setDescription("Special Processing Id.");
			StandardOIDs.addOID(oid);
		}
		else if( nPassCount == 1 ) {
			oid = (AttributeOID)StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1609.2.1.1.3.12");
			if( oid == null ) {
				System.out.println("ERROR: OID 1.3.6.1.4.1.1609.2.1.1.3.12 not found.");
			}
			else {
				oid.setEquality( StandardOIDs.getOIDByNumericOid("2.5.13.14") );	// integerMatch
				oid.setSyntax( StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1466.115.121.1.27") );	// INT
				oid.setUsage(AttributeOID.userApplications);
				oid.setSingleValued(true);
			}
		}

		// ccSpecialParam (arc 3.13) is the text companion to ccSpecialId. It is single-valued with
		// the case-ignoring string profile.
		if( nPassCount == 0 ) {
			oid = new AttributeOID("1.3.6.1.4.1.1609.2.1.1.3.13");
			oid.setNames(new Vector<>(1));
			oid.setName("ccSpecialParam");
			oid.setDisplayName("Special Processing Parameter");
			oid.setDescription("Special Processing Parameter");
			StandardOIDs.addOID(oid);
		}
		else if( nPassCount == 1 ) {
			oid = (AttributeOID)StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1609.2.1.1.3.13");
			if( oid == null ) {
				System.out.println("ERROR: OID 1.3.6.1.4.1.1609.2.1.1.3.13 not found.");
			}
			else {
				oid.setEquality( StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1466.109.114.2") ); 	// caseIgnoreIA5Match
				oid.setSubstring( StandardOIDs.getOIDByNumericOid("2.5.13.4") );	// caseIgnoreSubstringsMatch
				oid.setSyntax( StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1466.115.121.1.15") );	// DirectoryString
				oid.setUsage(AttributeOID.userApplications);
				oid.setSingleValued(true);
			}
		}

		// ccGroupId (arc 3.14) is a single-valued integer attribute. ccParentId at arc 3.16 uses
		// the identical profile, so values of the two compare under the same integer equality
		// rule.
		if( nPassCount == 0 ) {
			oid = new AttributeOID("1.3.6.1.4.1.1609.2.1.1.3.14");
			oid.setNames(new Vector<>(1));
			oid.setName("ccGroupId");
			oid.setDisplayName("Group Id");
			oid.setDescription("Group Id");
			StandardOIDs.addOID(oid);
		}
		else if( nPassCount == 1 ) {
			oid = (AttributeOID)StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1609.2.1.1.3.14");
			if( oid == null ) {
				System.out.println("ERROR: OID 1.3.6.1.4.1.1609.2.1.1.3.14 not found.");
			}
			else {
				oid.setEquality( StandardOIDs.getOIDByNumericOid("2.5.13.14") );	// integerMatch
				oid.setSyntax( StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1466.115.121.1.27") );	// INT
				oid.setUsage(AttributeOID.userApplications);
				oid.setSingleValued(true);
			}
		}

		// ccRelativeName (arc 3.15) is single-valued text, configured exactly like the other name
		// attributes.
		if( nPassCount == 0 ) {
			oid = new AttributeOID("1.3.6.1.4.1.1609.2.1.1.3.15");
			oid.setNames(new Vector<>(1));
			oid.setName("ccRelativeName");
			oid.setDisplayName("Relative Name");
			oid.setDescription("Relative group name");
			StandardOIDs.addOID(oid);
		}
		else if( nPassCount == 1 ) {
			oid = (AttributeOID)StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1609.2.1.1.3.15");
			if( oid == null ) {
				System.out.println("ERROR: OID 1.3.6.1.4.1.1609.2.1.1.3.15 not found.");
			}
			else {
				oid.setEquality( StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1466.109.114.2") ); 	// caseIgnoreIA5Match
				oid.setSubstring( StandardOIDs.getOIDByNumericOid("2.5.13.4") );	// caseIgnoreSubstringsMatch
				oid.setSyntax( StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1466.115.121.1.15") );	// DirectoryString
				oid.setUsage(AttributeOID.userApplications);
				oid.setSingleValued(true);
			}
		}

		// ccParentId (arc 3.16) is a single-valued integer attribute, configured identically to
		// ccGroupId.
		if( nPassCount == 0 ) {
			oid = new AttributeOID("1.3.6.1.4.1.1609.2.1.1.3.16");
			oid.setNames(new Vector<>(1));
			oid.setName("ccParentId");
			oid.setDisplayName("Parent Id");
			oid.setDescription("Parent group Id");
			StandardOIDs.addOID(oid);
		}
		else if( nPassCount == 1 ) {
			oid = (AttributeOID)StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1609.2.1.1.3.16");
			if( oid == null ) {
				System.out.println("ERROR: OID 1.3.6.1.4.1.1609.2.1.1.3.16 not found.");
			}
			else {
				oid.setEquality( StandardOIDs.getOIDByNumericOid("2.5.13.14") );	// integerMatch
				oid.setSyntax( StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1466.115.121.1.27") );	// INT
				oid.setUsage(AttributeOID.userApplications);
				oid.setSingleValued(true);
			}
		}

		// ccParentName (arc 3.17) is single-valued text. Its display name reads "Parent Group
		// Name", while its attribute name omits the word "Group".
		if( nPassCount == 0 ) {
			oid = new AttributeOID("1.3.6.1.4.1.1609.2.1.1.3.17");
			oid.setNames(new Vector<>(1));
			oid.setName("ccParentName");
			oid.setDisplayName("Parent Group Name");
			oid.setDescription("Parent group name");
			StandardOIDs.addOID(oid);
		}
		else if( nPassCount == 1 ) {
			oid = (AttributeOID)StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1609.2.1.1.3.17");
			if( oid == null ) {
				System.out.println("ERROR: OID 1.3.6.1.4.1.1609.2.1.1.3.17 not found.");
			}
			else {
				oid.setEquality( StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1466.109.114.2") ); 	// caseIgnoreIA5Match
				oid.setSubstring( StandardOIDs.getOIDByNumericOid("2.5.13.4") );	// caseIgnoreSubstringsMatch
				oid.setSyntax( StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1466.115.121.1.15") );	// DirectoryString
				oid.setUsage(AttributeOID.userApplications);
				oid.setSingleValued(true);
			}
		}

		// ccDescription (arc 3.18) is a single-valued text attribute with case-ignoring equality
		// and substring matching.
		if( nPassCount == 0 ) {
			oid = new AttributeOID("1.3.6.1.4.1.1609.2.1.1.3.18");
			oid.setNames(new Vector<>(1));
			oid.setName("ccDescription");
			oid.setDisplayName("Description");
			oid.setDescription("Description");
			StandardOIDs.addOID(oid);
		}
		else if( nPassCount == 1 ) {
			oid = (AttributeOID)StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1609.2.1.1.3.18");
			if( oid == null ) {
				System.out.println("ERROR: OID 1.3.6.1.4.1.1609.2.1.1.3.18 not found.");
			}
			else {
				oid.setEquality( StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1466.109.114.2") ); 	// caseIgnoreIA5Match
				oid.setSubstring( StandardOIDs.getOIDByNumericOid("2.5.13.4") );	// caseIgnoreSubstringsMatch
				oid.setSyntax( StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1466.115.121.1.15") );	// DirectoryString
				oid.setUsage(AttributeOID.userApplications);
				oid.setSingleValued(true);
			}
		}

		// ccGroupType (arc 3.19) is a single-valued integer attribute with integer equality and
		// syntax and no substring rule.
		if( nPassCount == 0 ) {
			oid = new AttributeOID("1.3.6.1.4.1.1609.2.1.1.3.19");
			oid.setNames(new Vector<>(1));
			oid.setName("ccGroupType");
			oid.setDisplayName("Group Type");
			oid.setDescription("Group type");
			StandardOIDs.addOID(oid);
		}
		else if( nPassCount == 1 ) {
			oid = (AttributeOID)StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1609.2.1.1.3.19");
			if( oid == null ) {
				System.out.println("ERROR: OID 1.3.6.1.4.1.1609.2.1.1.3.19 not found.");
			}
			else {
				oid.setEquality( StandardOIDs.getOIDByNumericOid("2.5.13.14") );	// integerMatch
				oid.setSyntax( StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1466.115.121.1.27") );	// INT
				oid.setUsage(AttributeOID.userApplications);
				oid.setSingleValued(true);
			}
		}

		// ccLicenseNoRO (arc 3.20) is an integer attribute that pass 1 marks single-valued and not
		// user-modifiable. Its display name and description match those of ccLicenseNo at arc
		// 3.93. That attribute has the same integer profile but is left modifiable, so only the
		// attribute name and OID tell the two apart here.
		if( nPassCount == 0 ) {
			oid = new AttributeOID("1.3.6.1.4.1.1609.2.1.1.3.20");
			oid.setNames(new Vector<>(1));
			oid.setName("ccLicenseNoRO");
			oid.setDisplayName("License No");
			oid.setDescription("License Number");
			StandardOIDs.addOID(oid);
		}
		else if( nPassCount == 1 ) {
			oid = (AttributeOID)StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1609.2.1.1.3.20");
			if( oid == null ) {
				System.out.println("ERROR: OID 1.3.6.1.4.1.1609.2.1.1.3.20 not found.");
			}
			else {
				oid.setEquality( StandardOIDs.getOIDByNumericOid("2.5.13.14") );	// integerMatch
				oid.setSyntax( StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1466.115.121.1.27") );	// INT
				oid.setUsage(AttributeOID.userApplications);
				oid.setSingleValued(true);
				oid.setUserModifiable(false);
			}
		}

		// ccLicenseFormat (arc 3.21) is displayed as "License Version". It is a single-valued
		// integer attribute that pass 1 makes not user-modifiable.
		if( nPassCount == 0 ) {
			oid = new AttributeOID("1.3.6.1.4.1.1609.2.1.1.3.21");
			oid.setNames(new Vector<>(1));
			oid.setName("ccLicenseFormat");
			oid.setDisplayName("License Version");
			oid.setDescription("License Version");
			StandardOIDs.addOID(oid);
		}
		else if( nPassCount == 1 ) {
			oid = (AttributeOID)StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1609.2.1.1.3.21");
			if( oid == null ) {
				System.out.println("ERROR: OID 1.3.6.1.4.1.1609.2.1.1.3.21 not found.");
			}
			else {
				oid.setEquality( StandardOIDs.getOIDByNumericOid("2.5.13.14") );	// integerMatch
				oid.setSyntax( StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1466.115.121.1.27") );	// INT
				oid.setUsage(AttributeOID.userApplications);
				oid.setSingleValued(true);
				oid.setUserModifiable(false);
			}
		}

		// ccCustomerName (arc 3.22) is single-valued text that pass 1 marks not user-modifiable.
		// It begins a run of read-only customer and server attributes through arc 3.26.
		if( nPassCount == 0 ) {
			oid = new AttributeOID("1.3.6.1.4.1.1609.2.1.1.3.22");
			oid.setNames(new Vector<>(1));
			oid.setName("ccCustomerName");
			oid.setDisplayName("Customer Name");
			oid.setDescription("Customer Name");
			StandardOIDs.addOID(oid);
		}
		else if( nPassCount == 1 ) {
			oid = (AttributeOID)StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1609.2.1.1.3.22");
			if( oid == null ) {
				System.out.println("ERROR: OID 1.3.6.1.4.1.1609.2.1.1.3.22 not found.");
			}
			else {
				oid.setEquality( StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1466.109.114.2") ); 	// caseIgnoreIA5Match
				oid.setSubstring( StandardOIDs.getOIDByNumericOid("2.5.13.4") );	// caseIgnoreSubstringsMatch
				oid.setSyntax( StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1466.115.121.1.15") );	// DirectoryString
				oid.setUsage(AttributeOID.userApplications);
				oid.setSingleValued(true);
				oid.setUserModifiable(false);
			}
		}

		// ccServerName (arc 3.23) is configured identically to ccCustomerName: single-valued,
		// text-typed and not user-modifiable.
		if( nPassCount == 0 ) {
			oid = new AttributeOID("1.3.6.1.4.1.1609.2.1.1.3.23");
			oid.setNames(new Vector<>(1));
			oid.setName("ccServerName");
			oid.setDisplayName("Server Name");
			oid.setDescription("Server Name");
			StandardOIDs.addOID(oid);
		}
		else if( nPassCount == 1 ) {
			oid = (AttributeOID)StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1609.2.1.1.3.23");
			if( oid == null ) {
				System.out.println("ERROR: OID 1.3.6.1.4.1.1609.2.1.1.3.23 not found.");
			}
			else {
				oid.setEquality( StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1466.109.114.2") ); 	// caseIgnoreIA5Match
				oid.setSubstring( StandardOIDs.getOIDByNumericOid("2.5.13.4") );	// caseIgnoreSubstringsMatch
				oid.setSyntax( StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1466.115.121.1.15") );	// DirectoryString
				oid.setUsage(AttributeOID.userApplications);
				oid.setSingleValued(true);
				oid.setUserModifiable(false);
			}
		}

		// ccCustomerId (arc 3.24) is an identifier, but it uses the directory-string syntax and
		// case-ignoring matching rather than the integer profile given to ccGroupId and
		// ccParentId. It is single-valued and not user-modifiable.
		if( nPassCount == 0 ) {
			oid = new AttributeOID("1.3.6.1.4.1.1609.2.1.1.3.24");
			oid.setNames(new Vector<>(1));
			oid.setName("ccCustomerId");
			oid.setDisplayName("Customer Id");
			oid.setDescription("Customer Id");
			StandardOIDs.addOID(oid);
		}
		else if( nPassCount == 1 ) {
			oid = (AttributeOID)StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1609.2.1.1.3.24");
			if( oid == null ) {
				System.out.println("ERROR: OID 1.3.6.1.4.1.1609.2.1.1.3.24 not found.");
			}
			else {
				oid.setEquality( StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1466.109.114.2") ); 	// caseIgnoreIA5Match
				oid.setSubstring( StandardOIDs.getOIDByNumericOid("2.5.13.4") );	// caseIgnoreSubstringsMatch
				oid.setSyntax( StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1466.115.121.1.15") );	// DirectoryString
				oid.setUsage(AttributeOID.userApplications);
				oid.setSingleValued(true);
				oid.setUserModifiable(false);
			}
		}

		// ccServerId (arc 3.25) follows ccCustomerId: a text-typed identifier that is
		// single-valued and not user-modifiable.
		if( nPassCount == 0 ) {
			oid = new AttributeOID("1.3.6.1.4.1.1609.2.1.1.3.25");
			oid.setNames(new Vector<>(1));
			oid.setName("ccServerId");
			oid.setDisplayName("Server Id");
			oid.setDescription("Server Id");
			StandardOIDs.addOID(oid);
		}
		else if( nPassCount == 1 ) {
			oid = (AttributeOID)StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1609.2.1.1.3.25");
			if( oid == null ) {
				System.out.println("ERROR: OID 1.3.6.1.4.1.1609.2.1.1.3.25 not found.");
			}
			else {
				oid.setEquality( StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1466.109.114.2") ); 	// caseIgnoreIA5Match
				oid.setSubstring( StandardOIDs.getOIDByNumericOid("2.5.13.4") );	// caseIgnoreSubstringsMatch
				oid.setSyntax( StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1466.115.121.1.15") );	// DirectoryString
				oid.setUsage(AttributeOID.userApplications);
				oid.setSingleValued(true);
				oid.setUserModifiable(false);
			}
		}

		// ccOrgNameRO (arc 3.26) is single-valued, text-typed and not user-modifiable. ccOrgName
		// at arc 3.51 has the same display name and description but no setUserModifiable call, so
		// the two differ only in that flag, their attribute names and their OIDs.
		if( nPassCount == 0 ) {
			oid = new AttributeOID("1.3.6.1.4.1.1609.2.1.1.3.26");
			oid.setNames(new Vector<>(1));
			oid.setName("ccOrgNameRO");
			oid.setDisplayName("Organization Name");
			oid.setDescription("Organization Name");
			StandardOIDs.addOID(oid);
		}
		else if( nPassCount == 1 ) {
			oid = (AttributeOID)StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1609.2.1.1.3.26");
			if( oid == null ) {
				System.out.println("ERROR: OID 1.3.6.1.4.1.1609.2.1.1.3.26 not found.");
			}
			else {
				oid.setEquality( StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1466.109.114.2") ); 	// caseIgnoreIA5Match
				oid.setSubstring( StandardOIDs.getOIDByNumericOid("2.5.13.4") );	// caseIgnoreSubstringsMatch
				oid.setSyntax( StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1466.115.121.1.15") );	// DirectoryString
				oid.setUsage(AttributeOID.userApplications);
				oid.setSingleValued(true);
				oid.setUserModifiable(false);
			}
		}

		// ccLicenseMode (arc 3.27) is a single-valued integer attribute that pass 1 marks not
		// user-modifiable.
		if( nPassCount == 0 ) {
			oid = new AttributeOID("1.3.6.1.4.1.1609.2.1.1.3.27");
			oid.setNames(new Vector<>(1));
			oid.setName("ccLicenseMode");
			oid.setDisplayName("License Mode");
			oid.setDescription("License Mode");
			StandardOIDs.addOID(oid);
		}
		else if( nPassCount == 1 ) {
			oid = (AttributeOID)StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1609.2.1.1.3.27");
			if( oid == null ) {
				System.out.println("ERROR: OID 1.3.6.1.4.1.1609.2.1.1.3.27 not found.");
			}
			else {
				oid.setEquality( StandardOIDs.getOIDByNumericOid("2.5.13.14") );	// integerMatch
				oid.setSyntax( StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1466.115.121.1.27") );	// INT
				oid.setUsage(AttributeOID.userApplications);
				oid.setSingleValued(true);
				oid.setUserModifiable(false);
			}
		}

		// ccStartDateRO (arc 3.28) is a text-typed date that is single-valued and not
		// user-modifiable. It shares its display name and description with ccStartDate at arc
		// 3.118, which is left modifiable.
		if( nPassCount == 0 ) {
			oid = new AttributeOID("1.3.6.1.4.1.1609.2.1.1.3.28");
			oid.setNames(new Vector<>(1));
			oid.setName("ccStartDateRO");
			oid.setDisplayName("Start Date");
			oid.setDescription("Activation date");
			StandardOIDs.addOID(oid);
		}
		else if( nPassCount == 1 ) {
			oid = (AttributeOID)StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1609.2.1.1.3.28");
			if( oid == null ) {
				System.out.println("ERROR: OID 1.3.6.1.4.1.1609.2.1.1.3.28 not found.");
			}
			else {
				oid.setEquality( StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1466.109.114.2") ); 	// caseIgnoreIA5Match
				oid.setSubstring( StandardOIDs.getOIDByNumericOid("2.5.13.4") );	// caseIgnoreSubstringsMatch
				oid.setSyntax( StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1466.115.121.1.15") );	// DirectoryString
				oid.setUsage(AttributeOID.userApplications);
				oid.setSingleValued(true);
				oid.setUserModifiable(false);
			}
		}

		// ccExpiryDateRO (arc 3.29) pairs with ccExpiryDate at arc 3.119 in the same way
		// ccStartDateRO pairs with ccStartDate. This one is marked not user-modifiable; the other
		// is not.
		if( nPassCount == 0 ) {
			oid = new AttributeOID("1.3.6.1.4.1.1609.2.1.1.3.29");
			oid.setNames(new Vector<>(1));
			oid.setName("ccExpiryDateRO");
			oid.setDisplayName("Expiry Date");
			oid.setDescription("Expiry date");
			StandardOIDs.addOID(oid);
		}
		else if( nPassCount == 1 ) {
			oid = (AttributeOID)StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1609.2.1.1.3.29");
			if( oid == null ) {
				System.out.println("ERROR: OID 1.3.6.1.4.1.1609.2.1.1.3.29 not found.");
			}
			else {
				oid.setEquality( StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1466.109.114.2") ); 	// caseIgnoreIA5Match
				oid.setSubstring( StandardOIDs.getOIDByNumericOid("2.5.13.4") );	// caseIgnoreSubstringsMatch
				oid.setSyntax( StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1466.115.121.1.15") );	// DirectoryString
				oid.setUsage(AttributeOID.userApplications);
				oid.setSingleValued(true);
				oid.setUserModifiable(false);
			}
		}


		// ccFullLicenseNo (arc 3.30) is a single-valued integer attribute that is not
		// user-modifiable. It is configured like ccLicenseNoRO but carries its own display name.
		if( nPassCount == 0 ) {
			oid = new AttributeOID("1.3.6.1.4.1.1609.2.1.1.3.30");
			oid.setNames(new Vector<>(1));
			oid.setName("ccFullLicenseNo");
			oid.setDisplayName("Full License No");
			oid.setDescription("Full License No");
			StandardOIDs.addOID(oid);
		}
		else if( nPassCount == 1 ) {
			oid = (AttributeOID)StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1609.2.1.1.3.30");
			if( oid == null ) {
				System.out.println("ERROR: OID 1.3.6.1.4.1.1609.2.1.1.3.30 not found.");
			}
			else {
				oid.setEquality( StandardOIDs.getOIDByNumericOid("2.5.13.14") );	// integerMatch
				oid.setSyntax( StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1466.115.121.1.27") );	// INT
				oid.setUsage(AttributeOID.userApplications);
				oid.setSingleValued(true);
				oid.setUserModifiable(false);
			}
		}


		// ccOsType (arc 3.31) is a single-valued integer attribute that pass 1 marks not
		// user-modifiable.
		if( nPassCount == 0 ) {
			oid = new AttributeOID("1.3.6.1.4.1.1609.2.1.1.3.31");
			oid.setNames(new Vector<>(1));
			oid.setName("ccOsType");
			oid.setDisplayName("O/S Type");
			oid.setDescription("O/S Type");
			StandardOIDs.addOID(oid);
		}
		else if( nPassCount == 1 ) {
			oid = (AttributeOID)StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1609.2.1.1.3.31");
			if( oid == null ) {
				System.out.println("ERROR: OID 1.3.6.1.4.1.1609.2.1.1.3.31 not found.");
			}
			else {
				oid.setEquality( StandardOIDs.getOIDByNumericOid("2.5.13.14") );	// integerMatch
				oid.setSyntax( StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1466.115.121.1.27") );	// INT
				oid.setUsage(AttributeOID.userApplications);
				oid.setSingleValued(true);
				oid.setUserModifiable(false);
			}
		}

		// ccTokenLicenses (arc 3.32) begins a run of four text attributes through arc 3.35 that
		// are marked not user-modifiable but never set single-valued. All four therefore keep
		// AttributeOID's default for that flag.
		if( nPassCount == 0 ) {
			oid = new AttributeOID("1.3.6.1.4.1.1609.2.1.1.3.32");
			oid.setNames(new Vector<>(1));
			oid.setName("ccTokenLicenses");
			oid.setDisplayName("Token Licenses");
			oid.setDescription("Token Licenses");
			StandardOIDs.addOID(oid);
		}
		else if( nPassCount == 1 ) {
			oid = (AttributeOID)StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1609.2.1.1.3.32");
			if( oid == null ) {
				System.out.println("ERROR: OID 1.3.6.1.4.1.1609.2.1.1.3.32 not found.");
			}
			else {
				oid.setEquality( StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1466.109.114.2") ); 	// caseIgnoreIA5Match
				oid.setSubstring( StandardOIDs.getOIDByNumericOid("2.5.13.4") );	// caseIgnoreSubstringsMatch
				oid.setSyntax( StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1466.115.121.1.15") );	// DirectoryString
				oid.setUsage(AttributeOID.userApplications);
				// Only the modifiable flag follows the usage here; the single-valued call present
				// in most blocks is absent.
				oid.setUserModifiable(false);
			}
		}

		// ccCurrentTokens (arc 3.33) has the same settings as ccTokenLicenses: text-typed, not
		// user-modifiable, and no single-valued call.
		if( nPassCount == 0 ) {
			oid = new AttributeOID("1.3.6.1.4.1.1609.2.1.1.3.33");
			oid.setNames(new Vector<>(1));
			oid.setName("ccCurrentTokens");
			oid.setDisplayName("Current Tokens");
			oid.setDescription("Current Tokens");
			StandardOIDs.addOID(oid);
		}
		else if( nPassCount == 1 ) {
			oid = (AttributeOID)StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1609.2.1.1.3.33");
			if( oid == null ) {
				System.out.println("ERROR: OID 1.3.6.1.4.1.1609.2.1.1.3.33 not found.");
			}
			else {
				oid.setEquality( StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1466.109.114.2") ); 	// caseIgnoreIA5Match
				oid.setSubstring( StandardOIDs.getOIDByNumericOid("2.5.13.4") );	// caseIgnoreSubstringsMatch
				oid.setSyntax( StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1466.115.121.1.15") );	// DirectoryString
				oid.setUsage(AttributeOID.userApplications);
				oid.setUserModifiable(false);
			}
		}

		// ccAppLicenses (arc 3.34) is text-typed and not user-modifiable, with no single-valued
		// call, like the two blocks above.
		if( nPassCount == 0 ) {
			oid = new AttributeOID("1.3.6.1.4.1.1609.2.1.1.3.34");
			oid.setNames(new Vector<>(1));
			oid.setName("ccAppLicenses");
			oid.setDisplayName("App Licenses");
			oid.setDescription("App Licenses");
			StandardOIDs.addOID(oid);
		}
		else if( nPassCount == 1 ) {
			oid = (AttributeOID)StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1609.2.1.1.3.34");
			if( oid == null ) {
				System.out.println("ERROR: OID 1.3.6.1.4.1.1609.2.1.1.3.34 not found.");
			}
			else {
				oid.setEquality( StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1466.109.114.2") ); 	// caseIgnoreIA5Match
				oid.setSubstring( StandardOIDs.getOIDByNumericOid("2.5.13.4") );	// caseIgnoreSubstringsMatch
				oid.setSyntax( StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1466.115.121.1.15") );	// DirectoryString
				oid.setUsage(AttributeOID.userApplications);
				oid.setUserModifiable(false);
			}
		}

		// ccCurrentApps (arc 3.35) completes the run of four read-only text attributes left at the
		// default single-valued setting.
		if( nPassCount == 0 ) {
			oid = new AttributeOID("1.3.6.1.4.1.1609.2.1.1.3.35");
			oid.setNames(new Vector<>(1));
			oid.setName("ccCurrentApps");
			oid.setDisplayName("Current Apps");
			oid.setDescription("Current Apps");
			StandardOIDs.addOID(oid);
		}
		else if( nPassCount == 1 ) {
			oid = (AttributeOID)StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1609.2.1.1.3.35");
			if( oid == null ) {
				System.out.println("ERROR: OID 1.3.6.1.4.1.1609.2.1.1.3.35 not found.");
			}
			else {
				oid.setEquality( StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1466.109.114.2") ); 	// caseIgnoreIA5Match
				oid.setSubstring( StandardOIDs.getOIDByNumericOid("2.5.13.4") );	// caseIgnoreSubstringsMatch
				oid.setSyntax( StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1466.115.121.1.15") );	// DirectoryString
				oid.setUsage(AttributeOID.userApplications);
				oid.setUserModifiable(false);
			}
		}

		// ccServerMax (arc 3.36) returns to the integer profile. It is single-valued and not
		// user-modifiable.
		if( nPassCount == 0 ) {
			oid = new AttributeOID("1.3.6.1.4.1.1609.2.1.1.3.36");
			oid.setNames(new Vector<>(1));
			oid.setName("ccServerMax");
			oid.setDisplayName("Server Max");
			oid.setDescription("Server Max");
			StandardOIDs.addOID(oid);
		}
		else if( nPassCount == 1 ) {
			oid = (AttributeOID)StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1609.2.1.1.3.36");
			if( oid == null ) {
				System.out.println("ERROR: OID 1.3.6.1.4.1.1609.2.1.1.3.36 not found.");
			}
			else {
				oid.setEquality( StandardOIDs.getOIDByNumericOid("2.5.13.14") );	// integerMatch
				oid.setSyntax( StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1466.115.121.1.27") );	// INT
				oid.setUsage(AttributeOID.userApplications);
				oid.setSingleValued(true);
				oid.setUserModifiable(false);
			}
		}


		// ccHashCode (arc 3.37) stores its value as single-valued directory-string text with
		// case-ignoring equality. Two values differing only in letter case therefore compare equal
		// under this rule. It is not user-modifiable.
		if( nPassCount == 0 ) {
			oid = new AttributeOID("1.3.6.1.4.1.1609.2.1.1.3.37");
			oid.setNames(new Vector<>(1));
			oid.setName("ccHashCode");
			oid.setDisplayName("Hash Code");
			oid.setDescription("Hash Code");
			StandardOIDs.addOID(oid);
		}
		else if( nPassCount == 1 ) {
			oid = (AttributeOID)StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1609.2.1.1.3.37");
			if( oid == null ) {
				System.out.println("ERROR: OID 1.3.6.1.4.1.1609.2.1.1.3.37 not found.");
			}
			else {
				oid.setEquality( StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1466.109.114.2") ); 	// caseIgnoreIA5Match
				oid.setSubstring( StandardOIDs.getOIDByNumericOid("2.5.13.4") );	// caseIgnoreSubstringsMatch
				oid.setSyntax( StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1466.115.121.1.15") );	// DirectoryString
				oid.setUsage(AttributeOID.userApplications);
				oid.setSingleValued(true);
				oid.setUserModifiable(false);
			}
		}

		// ccHashCode2 (arc 3.38) copies ccHashCode's settings exactly: single-valued, text-typed,
		// case-ignoring and not user-modifiable.
		if( nPassCount == 0 ) {
			oid = new AttributeOID("1.3.6.1.4.1.1609.2.1.1.3.38");
			oid.setNames(new Vector<>(1));
			oid.setName("ccHashCode2");
			oid.setDisplayName("Hash Code 2");
			oid.setDescription("Hash Code 2");
			StandardOIDs.addOID(oid);
		}
		else if( nPassCount == 1 ) {
			oid = (AttributeOID)StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1609.2.1.1.3.38");
			if( oid == null ) {
				System.out.println("ERROR: OID 1.3.6.1.4.1.1609.2.1.1.3.38 not found.");
			}
			else {
				oid.setEquality( StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1466.109.114.2") ); 	// caseIgnoreIA5Match
				oid.setSubstring( StandardOIDs.getOIDByNumericOid("2.5.13.4") );	// caseIgnoreSubstringsMatch
				oid.setSyntax( StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1466.115.121.1.15") );	// DirectoryString
				oid.setUsage(AttributeOID.userApplications);
				oid.setSingleValued(true);
				oid.setUserModifiable(false);
			}
		}

		// ccCTimeStamp (arc 3.39) is a single-valued text attribute, so its time stamp values
		// match as strings. Unlike the audit dates at arcs 3.5 and 3.7, it is not marked
		// read-only.
		if( nPassCount == 0 ) {
			oid = new AttributeOID("1.3.6.1.4.1.1609.2.1.1.3.39");
			oid.setNames(new Vector<>(1));
			oid.setName("ccCTimeStamp");
			oid.setDisplayName("Time Stamp");
			oid.setDescription("Time stamp");
			StandardOIDs.addOID(oid);
		}
		else if( nPassCount == 1 ) {
			oid = (AttributeOID)StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1609.2.1.1.3.39");
			if( oid == null ) {
				System.out.println("ERROR: OID 1.3.6.1.4.1.1609.2.1.1.3.39 not found.");
			}
			else {
				oid.setEquality( StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1466.109.114.2") ); 	// caseIgnoreIA5Match
				oid.setSubstring( StandardOIDs.getOIDByNumericOid("2.5.13.4") );	// caseIgnoreSubstringsMatch
				oid.setSyntax( StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1466.115.121.1.15") );	// DirectoryString
				oid.setUsage(AttributeOID.userApplications);
				oid.setSingleValued(true);
			}
		}

		// ccUniqueId (arc 3.40) is a single-valued integer attribute, configured like ccRecordId.
		if( nPassCount == 0 ) {
			oid = new AttributeOID("1.3.6.1.4.1.1609.2.1.1.3.40");
			oid.setNames(new Vector<>(1));
			oid.setName("ccUniqueId");
			oid.setDisplayName("Unique Id");
			oid.setDescription("Unique record Id");
			StandardOIDs.addOID(oid);
		}
		else if( nPassCount == 1 ) {
			oid = (AttributeOID)StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1609.2.1.1.3.40");
			if( oid == null ) {
				System.out.println("ERROR: OID 1.3.6.1.4.1.1609.2.1.1.3.40 not found.");
			}
			else {
				oid.setEquality( StandardOIDs.getOIDByNumericOid("2.5.13.14") );	// integerMatch
				oid.setSyntax( StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1466.115.121.1.27") );	// INT
				oid.setUsage(AttributeOID.userApplications);
				oid.setSingleValued(true);
			}
		}

		// ccLogClass (arc 3.41) begins a group of log and bean attributes. It is single-valued
		// text with the usual case-ignoring rules.
		if( nPassCount == 0 ) {
			oid = new AttributeOID("1.3.6.1.4.1.1609.2.1.1.3.41");
			oid.setNames(new Vector<>(1));
			oid.setName("ccLogClass");
			oid.setDisplayName("Log Class");
			oid.setDescription("Logger class");
			StandardOIDs.addOID(oid);
		}
		else if( nPassCount == 1 ) {
			oid = (AttributeOID)StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1609.2.1.1.3.41");
			if( oid == null ) {
				System.out.println("ERROR: OID 1.3.6.1.4.1.1609.2.1.1.3.41 not found.");
			}
			else {
				oid.setEquality( StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1466.109.114.2") ); 	// caseIgnoreIA5Match
				oid.setSubstring( StandardOIDs.getOIDByNumericOid("2.5.13.4") );	// caseIgnoreSubstringsMatch
				oid.setSyntax( StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1466.115.121.1.15") );	// DirectoryString
				oid.setUsage(AttributeOID.userApplications);
				oid.setSingleValued(true);
			}
		}

		// ccCategoryId (arc 3.42) is a single-valued integer attribute.
		if( nPassCount == 0 ) {
			oid = new AttributeOID("1.3.6.1.4.1.1609.2.1.1.3.42");
			oid.setNames(new Vector<>(1));
			oid.setName("ccCategoryId");
			oid.setDisplayName("Category Id");
			oid.setDescription("Category Id");
			StandardOIDs.addOID(oid);
		}
		else if( nPassCount == 1 ) {
			oid = (AttributeOID)StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1609.2.1.1.3.42");
			if( oid == null ) {
				System.out.println("ERROR: OID 1.3.6.1.4.1.1609.2.1.1.3.42 not found.");
			}
			else {
				oid.setEquality( StandardOIDs.getOIDByNumericOid("2.5.13.14") );	// integerMatch
				oid.setSyntax( StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1466.115.121.1.27") );	// INT
				oid.setUsage(AttributeOID.userApplications);
				oid.setSingleValued(true);
			}
		}

		// ccPriority (arc 3.43) is a single-valued integer attribute. Values compare under integer
		// equality only; this class sets no ordering rule.
		if( nPassCount == 0 ) {
			oid = new AttributeOID("1.3.6.1.4.1.1609.2.1.1.3.43");
			oid.setNames(new Vector<>(1));
			oid.setName("ccPriority");
			oid.setDisplayName("Priority");
			oid.setDescription("Priority");
			StandardOIDs.addOID(oid);
		}
		else if( nPassCount == 1 ) {
			oid = (AttributeOID)StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1609.2.1.1.3.43");
			if( oid == null ) {
				System.out.println("ERROR: OID 1.3.6.1.4.1.1609.2.1.1.3.43 not found.");
			}
			else {
				oid.setEquality( StandardOIDs.getOIDByNumericOid("2.5.13.14") );	// integerMatch
				oid.setSyntax( StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1466.115.121.1.27") );	// INT
				oid.setUsage(AttributeOID.userApplications);
				oid.setSingleValued(true);
			}
		}

		// ccBeanType (arc 3.44) is single-valued text. Unlike ccGroupType, whose values are
		// declared integers, its type values are declared strings.
		if( nPassCount == 0 ) {
			oid = new AttributeOID("1.3.6.1.4.1.1609.2.1.1.3.44");
			oid.setNames(new Vector<>(1));
			oid.setName("ccBeanType");
			oid.setDisplayName("Bean Type");
			oid.setDescription("Bean type");
			StandardOIDs.addOID(oid);
		}
		else if( nPassCount == 1 ) {
			oid = (AttributeOID)StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1609.2.1.1.3.44");
			if( oid == null ) {
				System.out.println("ERROR: OID 1.3.6.1.4.1.1609.2.1.1.3.44 not found.");
			}
			else {
				oid.setEquality( StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1466.109.114.2") ); 	// caseIgnoreIA5Match
				oid.setSubstring( StandardOIDs.getOIDByNumericOid("2.5.13.4") );	// caseIgnoreSubstringsMatch
				oid.setSyntax( StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1466.115.121.1.15") );	// DirectoryString
				oid.setUsage(AttributeOID.userApplications);
				oid.setSingleValued(true);
			}
		}

		// ccBeanClass (arc 3.45) is single-valued text with case-ignoring equality and substring
		// matching.
		if( nPassCount == 0 ) {
			oid = new AttributeOID("1.3.6.1.4.1.1609.2.1.1.3.45");
			oid.setNames(new Vector<>(1));
			oid.setName("ccBeanClass");
			oid.setDisplayName("Bean Class");
			oid.setDescription("Bean class");
			StandardOIDs.addOID(oid);
		}
		else if( nPassCount == 1 ) {
			oid = (AttributeOID)StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1609.2.1.1.3.45");
			if( oid == null ) {
				System.out.println("ERROR: OID 1.3.6.1.4.1.1609.2.1.1.3.45 not found.");
			}
			else {
				oid.setEquality( StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1466.109.114.2") ); 	// caseIgnoreIA5Match
				oid.setSubstring( StandardOIDs.getOIDByNumericOid("2.5.13.4") );	// caseIgnoreSubstringsMatch
				oid.setSyntax( StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1466.115.121.1.15") );	// DirectoryString
				oid.setUsage(AttributeOID.userApplications);
				oid.setSingleValued(true);
			}
		}

		// ccBeanName (arc 3.46) is configured like ccBeanClass: single-valued and text-typed.
		if( nPassCount == 0 ) {
			oid = new AttributeOID("1.3.6.1.4.1.1609.2.1.1.3.46");
			oid.setNames(new Vector<>(1));
			oid.setName("ccBeanName");
			oid.setDisplayName("Bean Name");
			oid.setDescription("Bean name");
			StandardOIDs.addOID(oid);
		}
		else if( nPassCount == 1 ) {
			oid = (AttributeOID)StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1609.2.1.1.3.46");
			if( oid == null ) {
				System.out.println("ERROR: OID 1.3.6.1.4.1.1609.2.1.1.3.46 not found.");
			}
			else {
				oid.setEquality( StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1466.109.114.2") ); 	// caseIgnoreIA5Match
				oid.setSubstring( StandardOIDs.getOIDByNumericOid("2.5.13.4") );	// caseIgnoreSubstringsMatch
				oid.setSyntax( StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1466.115.121.1.15") );	// DirectoryString
				oid.setUsage(AttributeOID.userApplications);
				oid.setSingleValued(true);
			}
		}

		// ccObjectName (arc 3.47) is a single-valued text attribute.
		if( nPassCount == 0 ) {
			oid = new AttributeOID("1.3.6.1.4.1.1609.2.1.1.3.47");
			oid.setNames(new Vector<>(1));
			oid.setName("ccObjectName");
			oid.setDisplayName("Object Name");
			oid.setDescription("Object name");
			StandardOIDs.addOID(oid);
		}
		else if( nPassCount == 1 ) {
			oid = (AttributeOID)StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1609.2.1.1.3.47");
			if( oid == null ) {
				System.out.println("ERROR: OID 1.3.6.1.4.1.1609.2.1.1.3.47 not found.");
			}
			else {
				oid.setEquality( StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1466.109.114.2") ); 	// caseIgnoreIA5Match
				oid.setSubstring( StandardOIDs.getOIDByNumericOid("2.5.13.4") );	// caseIgnoreSubstringsMatch
				oid.setSyntax( StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1466.115.121.1.15") );	// DirectoryString
				oid.setUsage(AttributeOID.userApplications);
				oid.setSingleValued(true);
			}
		}

		// ccMsgId (arc 3.48) is an identifier declared as single-valued text, not as an integer.
		if( nPassCount == 0 ) {
			oid = new AttributeOID("1.3.6.1.4.1.1609.2.1.1.3.48");
			oid.setNames(new Vector<>(1));
			oid.setName("ccMsgId");
			oid.setDisplayName("Message Id");
			oid.setDescription("Message Id");
			StandardOIDs.addOID(oid);
		}
		else if( nPassCount == 1 ) {
			oid = (AttributeOID)StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1609.2.1.1.3.48");
			if( oid == null ) {
				System.out.println("ERROR: OID 1.3.6.1.4.1.1609.2.1.1.3.48 not found.");
			}
			else {
				oid.setEquality( StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1466.109.114.2") ); 	// caseIgnoreIA5Match
				oid.setSubstring( StandardOIDs.getOIDByNumericOid("2.5.13.4") );	// caseIgnoreSubstringsMatch
				oid.setSyntax( StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1466.115.121.1.15") );	// DirectoryString
				oid.setUsage(AttributeOID.userApplications);
				oid.setSingleValued(true);
			}
		}

		// ccLogMessage (arc 3.49) is the one attribute here whose display name is the attribute
		// name itself rather than a readable phrase. Its pass-1 settings are the ordinary
		// single-valued text profile.
		if( nPassCount == 0 ) {
			oid = new AttributeOID("1.3.6.1.4.1.1609.2.1.1.3.49");
			oid.setNames(new Vector<>(1));
			oid.setName("ccLogMessage");
			oid.setDisplayName("ccLogMessage");
			oid.setDescription("Log Message");
			StandardOIDs.addOID(oid);
		}
		else if( nPassCount == 1 ) {
			oid = (AttributeOID)StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1609.2.1.1.3.49");
			if( oid == null ) {
				System.out.println("ERROR: OID 1.3.6.1.4.1.1609.2.1.1.3.49 not found.");
			}
			else {
				oid.setEquality( StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1466.109.114.2") ); 	// caseIgnoreIA5Match
				oid.setSubstring( StandardOIDs.getOIDByNumericOid("2.5.13.4") );	// caseIgnoreSubstringsMatch
				oid.setSyntax( StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1466.115.121.1.15") );	// DirectoryString
				oid.setUsage(AttributeOID.userApplications);
				oid.setSingleValued(true);
			}
		}

		// ccTokenName (arc 3.50) is a single-valued text attribute.
		if( nPassCount == 0 ) {
			oid = new AttributeOID("1.3.6.1.4.1.1609.2.1.1.3.50");
			oid.setNames(new Vector<>(1));
			oid.setName("ccTokenName");
			oid.setDisplayName("Token Name");
			oid.setDescription("Token Name");
			StandardOIDs.addOID(oid);
		}
		else if( nPassCount == 1 ) {
			oid = (AttributeOID)StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1609.2.1.1.3.50");
			if( oid == null ) {
				System.out.println("ERROR: OID 1.3.6.1.4.1.1609.2.1.1.3.50 not found.");
			}
			else {
				oid.setEquality( StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1466.109.114.2") ); 	// caseIgnoreIA5Match
				oid.setSubstring( StandardOIDs.getOIDByNumericOid("2.5.13.4") );	// caseIgnoreSubstringsMatch
				oid.setSyntax( StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1466.115.121.1.15") );	// DirectoryString
				oid.setUsage(AttributeOID.userApplications);
				oid.setSingleValued(true);
			}
		}
		// ccOrgName (arc 3.51) is the modifiable counterpart of ccOrgNameRO. Its pass-1 settings
		// match that attribute's except that no setUserModifiable(false) call is made.
		if( nPassCount == 0 ) {
			oid = new AttributeOID("1.3.6.1.4.1.1609.2.1.1.3.51");
			oid.setNames(new Vector<>(1));
			oid.setName("ccOrgName");
			oid.setDisplayName("Organization Name");
			oid.setDescription("Organization Name");
			StandardOIDs.addOID(oid);
		}
		else if( nPassCount == 1 ) {
			oid = (AttributeOID)StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1609.2.1.1.3.51");
			if( oid == null ) {
				System.out.println("ERROR: OID 1.3.6.1.4.1.1609.2.1.1.3.51 not found.");
			}
			else {
				oid.setEquality( StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1466.109.114.2") ); 	// caseIgnoreIA5Match
				oid.setSubstring( StandardOIDs.getOIDByNumericOid("2.5.13.4") );	// caseIgnoreSubstringsMatch
				oid.setSyntax( StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1466.115.121.1.15") );	// DirectoryString
				oid.setUsage(AttributeOID.userApplications);
				oid.setSingleValued(true);
			}
		}
		// ccOperatorName (arc 3.52) is single-valued text. It begins a run of message-addressing
		// attributes through arc 3.56.
		if( nPassCount == 0 ) {
			oid = new AttributeOID("1.3.6.1.4.1.1609.2.1.1.3.52");
			oid.setNames(new Vector<>(1));
			oid.setName("ccOperatorName");
			oid.setDisplayName("Operator Name");
			oid.setDescription("Operator name");
			StandardOIDs.addOID(oid);
		}
		else if( nPassCount == 1 ) {
			oid = (AttributeOID)StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1609.2.1.1.3.52");
			if( oid == null ) {
				System.out.println("ERROR: OID 1.3.6.1.4.1.1609.2.1.1.3.52 not found.");
			}
			else {
				oid.setEquality( StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1466.109.114.2") ); 	// caseIgnoreIA5Match
				oid.setSubstring( StandardOIDs.getOIDByNumericOid("2.5.13.4") );	// caseIgnoreSubstringsMatch
				oid.setSyntax( StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1466.115.121.1.15") );	// DirectoryString
				oid.setUsage(AttributeOID.userApplications);
				oid.setSingleValued(true);
			}
		}
		// ccRecipient (arc 3.53) is single-valued text. Because it is single-valued, an entry can
		// hold only one recipient value under this definition.
		if( nPassCount == 0 ) {
			oid = new AttributeOID("1.3.6.1.4.1.1609.2.1.1.3.53");
			oid.setNames(new Vector<>(1));
			oid.setName("ccRecipient");
			oid.setDisplayName("Recipient Name");
			oid.setDescription("Recipient name");
			StandardOIDs.addOID(oid);
		}
		else if( nPassCount == 1 ) {
			oid = (AttributeOID)StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1609.2.1.1.3.53");
			if( oid == null ) {
				System.out.println("ERROR: OID 1.3.6.1.4.1.1609.2.1.1.3.53 not found.");
			}
			else {
				oid.setEquality( StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1466.109.114.2") ); 	// caseIgnoreIA5Match
				oid.setSubstring( StandardOIDs.getOIDByNumericOid("2.5.13.4") );	// caseIgnoreSubstringsMatch
				oid.setSyntax( StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1466.115.121.1.15") );	// DirectoryString
				oid.setUsage(AttributeOID.userApplications);
				oid.setSingleValued(true);
			}
		}
		// ccReplyTo (arc 3.54) is a single-valued text attribute with case-ignoring matching.
		if( nPassCount == 0 ) {
			oid = new AttributeOID("1.3.6.1.4.1.1609.2.1.1.3.54");
			oid.setNames(new Vector<>(1));
			oid.setName("ccReplyTo");
			oid.setDisplayName("ReplyTo Address");
			oid.setDescription("ReplyTo address");
			StandardOIDs.addOID(oid);
		}
		else if( nPassCount == 1 ) {
			oid = (AttributeOID)StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1609.2.1.1.3.54");
			if( oid == null ) {
				System.out.println("ERROR: OID 1.3.6.1.4.1.1609.2.1.1.3.54 not found.");
			}
			else {
				oid.setEquality( StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1466.109.114.2") ); 	// caseIgnoreIA5Match
				oid.setSubstring( StandardOIDs.getOIDByNumericOid("2.5.13.4") );	// caseIgnoreSubstringsMatch
				oid.setSyntax( StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1466.115.121.1.15") );	// DirectoryString
				oid.setUsage(AttributeOID.userApplications);
				oid.setSingleValued(true);
			}
		}
		// ccCcTo (arc 3.55) is single-valued text, configured exactly like ccReplyTo.
		if( nPassCount == 0 ) {
			oid = new AttributeOID("1.3.6.1.4.1.1609.2.1.1.3.55");
			oid.setNames(new Vector<>(1));
			oid.setName("ccCcTo");
			oid.setDisplayName("CcTo Address");
			oid.setDescription("CcTo Address");
			StandardOIDs.addOID(oid);
		}
		else if( nPassCount == 1 ) {
			oid = (AttributeOID)StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1609.2.1.1.3.55");
			if( oid == null ) {
				System.out.println("ERROR: OID 1.3.6.1.4.1.1609.2.1.1.3.55 not found.");
			}
			else {
				oid.setEquality( StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1466.109.114.2") ); 	// caseIgnoreIA5Match
				oid.setSubstring( StandardOIDs.getOIDByNumericOid("2.5.13.4") );	// caseIgnoreSubstringsMatch
				oid.setSyntax( StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1466.115.121.1.15") );	// DirectoryString
				oid.setUsage(AttributeOID.userApplications);
				oid.setSingleValued(true);
			}
		}
		// ccBccTo (arc 3.56) completes the addressing run with the same single-valued text
		// profile.
		if( nPassCount == 0 ) {
			oid = new AttributeOID("1.3.6.1.4.1.1609.2.1.1.3.56");
			oid.setNames(new Vector<>(1));
			oid.setName("ccBccTo");
			oid.setDisplayName("BccTo Address");
			oid.setDescription("BccTo Address");
			StandardOIDs.addOID(oid);
		}
		else if( nPassCount == 1 ) {
			oid = (AttributeOID)StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1609.2.1.1.3.56");
			if( oid == null ) {
				System.out.println("ERROR: OID 1.3.6.1.4.1.1609.2.1.1.3.56 not found.");
			}
			else {
				oid.setEquality( StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1466.109.114.2") ); 	// caseIgnoreIA5Match
				oid.setSubstring( StandardOIDs.getOIDByNumericOid("2.5.13.4") );	// caseIgnoreSubstringsMatch
				oid.setSyntax( StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1466.115.121.1.15") );	// DirectoryString
				oid.setUsage(AttributeOID.userApplications);
				oid.setSingleValued(true);
			}
		}

		// ccMessageType (arc 3.57) is a single-valued integer attribute.
		if( nPassCount == 0 ) {
			oid = new AttributeOID("1.3.6.1.4.1.1609.2.1.1.3.57");
			oid.setNames(new Vector<>(1));
			oid.setName("ccMessageType");
			oid.setDisplayName("Message Type");
			oid.setDescription("Message type");
			StandardOIDs.addOID(oid);
		}
		else if( nPassCount == 1 ) {
			oid = (AttributeOID)StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1609.2.1.1.3.57");
			if( oid == null ) {
				System.out.println("ERROR: OID 1.3.6.1.4.1.1609.2.1.1.3.57 not found.");
			}
			else {
				oid.setEquality( StandardOIDs.getOIDByNumericOid("2.5.13.14") );	// integerMatch
				oid.setSyntax( StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1466.115.121.1.27") );	// INT
				oid.setUsage(AttributeOID.userApplications);
				oid.setSingleValued(true);
			}
		}

		// ccNextMessageType (arc 3.58) has the same integer profile as ccMessageType, so values of
		// the two can be compared directly under one equality rule.
		if( nPassCount == 0 ) {
			oid = new AttributeOID("1.3.6.1.4.1.1609.2.1.1.3.58");
			oid.setNames(new Vector<>(1));
			oid.setName("ccNextMessageType");
			oid.setDisplayName("Next Message Type");
			oid.setDescription("Next Message type");
			StandardOIDs.addOID(oid);
		}
		else if( nPassCount == 1 ) {
			oid = (AttributeOID)StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1609.2.1.1.3.58");
			if( oid == null ) {
				System.out.println("ERROR: OID 1.3.6.1.4.1.1609.2.1.1.3.58 not found.");
			}
			else {
				oid.setEquality( StandardOIDs.getOIDByNumericOid("2.5.13.14") );	// integerMatch
				oid.setSyntax( StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1466.115.121.1.27") );	// INT
				oid.setUsage(AttributeOID.userApplications);
				oid.setSingleValued(true);
			}
		}

		// ccConfirmation (arc 3.59) is a single-valued integer attribute.
		if( nPassCount == 0 ) {
			oid = new AttributeOID("1.3.6.1.4.1.1609.2.1.1.3.59");
			oid.setNames(new Vector<>(1));
			oid.setName("ccConfirmation");
			oid.setDisplayName("Confirmation value");
			oid.setDescription("Confirmation value");
			StandardOIDs.addOID(oid);
		}
		else if( nPassCount == 1 ) {
			oid = (AttributeOID)StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1609.2.1.1.3.59");
			if( oid == null ) {
				System.out.println("ERROR: OID 1.3.6.1.4.1.1609.2.1.1.3.59 not found.");
			}
			else {
				oid.setEquality( StandardOIDs.getOIDByNumericOid("2.5.13.14") );	// integerMatch
				oid.setSyntax( StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1466.115.121.1.27") );	// INT
				oid.setUsage(AttributeOID.userApplications);
				oid.setSingleValued(true);
			}
		}

		// ccIssueDate (arc 3.60) is a date and time declared as single-valued text, so its values
		// match as strings under these settings.
		if( nPassCount == 0 ) {
			oid = new AttributeOID("1.3.6.1.4.1.1609.2.1.1.3.60");
			oid.setNames(new Vector<>(1));
			oid.setName("ccIssueDate");
			oid.setDisplayName("Issue Date/Time");
			oid.setDescription("Date message is to be issued");
			StandardOIDs.addOID(oid);
		}
		else if( nPassCount == 1 ) {
			oid = (AttributeOID)StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1609.2.1.1.3.60");
			if( oid == null ) {
				System.out.println("ERROR: OID 1.3.6.1.4.1.1609.2.1.1.3.60 not found.");
			}
			else {
				oid.setEquality( StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1466.109.114.2") ); 	// caseIgnoreIA5Match
				oid.setSubstring( StandardOIDs.getOIDByNumericOid("2.5.13.4") );	// caseIgnoreSubstringsMatch
				oid.setSyntax( StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1466.115.121.1.15") );	// DirectoryString
				oid.setUsage(AttributeOID.userApplications);
				oid.setSingleValued(true);
			}
		}

		// ccLogonMode (arc 3.61) is a single-valued integer attribute.
		if( nPassCount == 0 ) {
			oid = new AttributeOID("1.3.6.1.4.1.1609.2.1.1.3.61");
			oid.setNames(new Vector<>(1));
			oid.setName("ccLogonMode");
			oid.setDisplayName("Logon Mode");
			oid.setDescription("Logon mode");
			StandardOIDs.addOID(oid);
		}
		else if( nPassCount == 1 ) {
			oid = (AttributeOID)StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1609.2.1.1.3.61");
			if( oid == null ) {
				System.out.println("ERROR: OID 1.3.6.1.4.1.1609.2.1.1.3.61 not found.");
			}
			else {
				oid.setEquality( StandardOIDs.getOIDByNumericOid("2.5.13.14") );	// integerMatch
				oid.setSyntax( StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1466.115.121.1.27") );	// INT
				oid.setUsage(AttributeOID.userApplications);
				oid.setSingleValued(true);
			}
		}
		// ccPassword (arc 3.62) uses the ordinary text profile, including the case-ignoring
		// equality and substring rules. It is single-valued and gets no setUserModifiable call.
		if( nPassCount == 0 ) {
			oid = new AttributeOID("1.3.6.1.4.1.1609.2.1.1.3.62");
			oid.setNames(new Vector<>(1));
			oid.setName("ccPassword");
			oid.setDisplayName("Password");
			oid.setDescription("Static password");
			StandardOIDs.addOID(oid);
		}
		else if( nPassCount == 1 ) {
			oid = (AttributeOID)StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1609.2.1.1.3.62");
			if( oid == null ) {
				System.out.println("ERROR: OID 1.3.6.1.4.1.1609.2.1.1.3.62 not found.");
			}
			else {
				oid.setEquality( StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1466.109.114.2") ); 	// caseIgnoreIA5Match
				oid.setSubstring( StandardOIDs.getOIDByNumericOid("2.5.13.4") );	// caseIgnoreSubstringsMatch
				oid.setSyntax( StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1466.115.121.1.15") );	// DirectoryString
				oid.setUsage(AttributeOID.userApplications);
				oid.setSingleValued(true);
			}
		}


		// ccBaseDN (arc 3.63) holds a base DN as plain single-valued text. This class gives it no
		// distinguished-name syntax or DN matching rule.
		if( nPassCount == 0 ) {
			oid = new AttributeOID("1.3.6.1.4.1.1609.2.1.1.3.63");
			oid.setNames(new Vector<>(1));
			oid.setName("ccBaseDN");
			oid.setDisplayName("LDAP Base DN");
			oid.setDescription("LDAP Base DN");
			StandardOIDs.addOID(oid);
		}
		else if( nPassCount == 1 ) {
			oid = (AttributeOID)StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1609.2.1.1.3.63");
			if( oid == null ) {
				System.out.println("ERROR: OID 1.3.6.1.4.1.1609.2.1.1.3.63 not found.");
			}
			else {
				oid.setEquality( StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1466.109.114.2") ); 	// caseIgnoreIA5Match
				oid.setSubstring( StandardOIDs.getOIDByNumericOid("2.5.13.4") );	// caseIgnoreSubstringsMatch
				oid.setSyntax( StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1466.115.121.1.15") );	// DirectoryString
				oid.setUsage(AttributeOID.userApplications);
				oid.setSingleValued(true);
			}
		}


		// ccOwnerName (arc 3.64) is a single-valued text attribute.
		if( nPassCount == 0 ) {
			oid = new AttributeOID("1.3.6.1.4.1.1609.2.1.1.3.64");
			oid.setNames(new Vector<>(1));
			oid.setName("ccOwnerName");
			oid.setDisplayName("Owner Name");
			oid.setDescription("Owner Name");
			StandardOIDs.addOID(oid);
		}
		else if( nPassCount == 1 ) {
			oid = (AttributeOID)StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1609.2.1.1.3.64");
			if( oid == null ) {
				System.out.println("ERROR: OID 1.3.6.1.4.1.1609.2.1.1.3.64 not found.");
			}
			else {
				oid.setEquality( StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1466.109.114.2") ); 	// caseIgnoreIA5Match
				oid.setSubstring( StandardOIDs.getOIDByNumericOid("2.5.13.4") );	// caseIgnoreSubstringsMatch
				oid.setSyntax( StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1466.115.121.1.15") );	// DirectoryString
				oid.setUsage(AttributeOID.userApplications);
				oid.setSingleValued(true);
			}
		}

		// ccOrganizations (arc 3.65) is text-typed with no single-valued call and no modifiable
		// call. Both flags stay at AttributeOID's defaults.
		if( nPassCount == 0 ) {
			oid = new AttributeOID("1.3.6.1.4.1.1609.2.1.1.3.65");
			oid.setNames(new Vector<>(1));
			oid.setName("ccOrganizations");
			oid.setDisplayName("Organizations");
			oid.setDescription("Organizations");
			StandardOIDs.addOID(oid);
		}
		else if( nPassCount == 1 ) {
			oid = (AttributeOID)StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1609.2.1.1.3.65");
			if( oid == null ) {
				System.out.println("ERROR: OID 1.3.6.1.4.1.1609.2.1.1.3.65 not found.");
			}
			else {
				oid.setEquality( StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1466.109.114.2") ); 	// caseIgnoreIA5Match
				oid.setSubstring( StandardOIDs.getOIDByNumericOid("2.5.13.4") );	// caseIgnoreSubstringsMatch
				oid.setSyntax( StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1466.115.121.1.15") );	// DirectoryString
				// The block ends at the usage value, so neither flag is changed from its default
				// here.
				oid.setUsage(AttributeOID.userApplications);
			}
		}

		// ccPermissionsSet (arc 3.66) has the same settings as ccOrganizations: text-typed with
		// both flags left at their defaults.
		if( nPassCount == 0 ) {
			oid = new AttributeOID("1.3.6.1.4.1.1609.2.1.1.3.66");
			oid.setNames(new Vector<>(1));
			oid.setName("ccPermissionsSet");
			oid.setDisplayName("Permissions Set");
			oid.setDescription("Permissions Set");
			StandardOIDs.addOID(oid);
		}
		else if( nPassCount == 1 ) {
			oid = (AttributeOID)StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1609.2.1.1.3.66");
			if( oid == null ) {
				System.out.println("ERROR: OID 1.3.6.1.4.1.1609.2.1.1.3.66 not found.");
			}
			else {
				oid.setEquality( StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1466.109.114.2") ); 	// caseIgnoreIA5Match
				oid.setSubstring( StandardOIDs.getOIDByNumericOid("2.5.13.4") );	// caseIgnoreSubstringsMatch
				oid.setSyntax( StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1466.115.121.1.15") );	// DirectoryString
				oid.setUsage(AttributeOID.userApplications);
			}
		}

		// ccFromName (arc 3.67) is a single-valued text attribute.
		if( nPassCount == 0 ) {
			oid = new AttributeOID("1.3.6.1.4.1.1609.2.1.1.3.67");
			oid.setNames(new Vector<>(1));
			oid.setName("ccFromName");
			oid.setDisplayName("Sender Name");
			oid.setDescription("Sender name");
			StandardOIDs.addOID(oid);
		}
		else if( nPassCount == 1 ) {
			oid = (AttributeOID)StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1609.2.1.1.3.67");
			if( oid == null ) {
				System.out.println("ERROR: OID 1.3.6.1.4.1.1609.2.1.1.3.67 not found.");
			}
			else {
				oid.setEquality( StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1466.109.114.2") ); 	// caseIgnoreIA5Match
				oid.setSubstring( StandardOIDs.getOIDByNumericOid("2.5.13.4") );	// caseIgnoreSubstringsMatch
				oid.setSyntax( StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1466.115.121.1.15") );	// DirectoryString
				oid.setUsage(AttributeOID.userApplications);
				oid.setSingleValued(true);
			}
		}

		// ccMessage (arc 3.68) is single-valued text. No length bound is set by this class.
		if( nPassCount == 0 ) {
			oid = new AttributeOID("1.3.6.1.4.1.1609.2.1.1.3.68");
			oid.setNames(new Vector<>(1));
			oid.setName("ccMessage");
			oid.setDisplayName("Message");
			oid.setDescription("Message");
			StandardOIDs.addOID(oid);
		}
		else if( nPassCount == 1 ) {
			oid = (AttributeOID)StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1609.2.1.1.3.68");
			if( oid == null ) {
				System.out.println("ERROR: OID 1.3.6.1.4.1.1609.2.1.1.3.68 not found.");
			}
			else {
				oid.setEquality( StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1466.109.114.2") ); 	// caseIgnoreIA5Match
				oid.setSubstring( StandardOIDs.getOIDByNumericOid("2.5.13.4") );	// caseIgnoreSubstringsMatch
				oid.setSyntax( StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1466.115.121.1.15") );	// DirectoryString
				oid.setUsage(AttributeOID.userApplications);
				oid.setSingleValued(true);
			}
		}

		// ccPermissionsName (arc 3.69) is single-valued text. It begins the permissions group
		// through arc 3.71.
		if( nPassCount == 0 ) {
			oid = new AttributeOID("1.3.6.1.4.1.1609.2.1.1.3.69");
			oid.setNames(new Vector<>(1));
			oid.setName("ccPermissionsName");
			oid.setDisplayName("Permissions Name");
			oid.setDescription("Permissions Name");
			StandardOIDs.addOID(oid);
		}
		else if( nPassCount == 1 ) {
			oid = (AttributeOID)StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1609.2.1.1.3.69");
			if( oid == null ) {
				System.out.println("ERROR: OID 1.3.6.1.4.1.1609.2.1.1.3.69 not found.");
			}
			else {
				oid.setEquality( StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1466.109.114.2") ); 	// caseIgnoreIA5Match
				oid.setSubstring( StandardOIDs.getOIDByNumericOid("2.5.13.4") );	// caseIgnoreSubstringsMatch
				oid.setSyntax( StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1466.115.121.1.15") );	// DirectoryString
				oid.setUsage(AttributeOID.userApplications);
				oid.setSingleValued(true);
			}
		}

		// ccPermissionsType (arc 3.70) is a single-valued integer attribute.
		if( nPassCount == 0 ) {
			oid = new AttributeOID("1.3.6.1.4.1.1609.2.1.1.3.70");
			oid.setNames(new Vector<>(1));
			oid.setName("ccPermissionsType");
			oid.setDisplayName("Permissions Type");
			oid.setDescription("Permissions Type");
			StandardOIDs.addOID(oid);
		}
		else if( nPassCount == 1 ) {
			oid = (AttributeOID)StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1609.2.1.1.3.70");
			if( oid == null ) {
				System.out.println("ERROR: OID 1.3.6.1.4.1.1609.2.1.1.3.70 not found.");
			}
			else {
				oid.setEquality( StandardOIDs.getOIDByNumericOid("2.5.13.14") );	// integerMatch
				oid.setSyntax( StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1466.115.121.1.27") );	// INT
				oid.setUsage(AttributeOID.userApplications);
				oid.setSingleValued(true);
			}
		}

		// ccPermissionsData (arc 3.71) is single-valued text. Its display name is just
		// "Permissions".
		if( nPassCount == 0 ) {
			oid = new AttributeOID("1.3.6.1.4.1.1609.2.1.1.3.71");
			oid.setNames(new Vector<>(1));
			oid.setName("ccPermissionsData");
			oid.setDisplayName("Permissions");
			oid.setDescription("Permissions");
			StandardOIDs.addOID(oid);
		}
		else if( nPassCount == 1 ) {
			oid = (AttributeOID)StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1609.2.1.1.3.71");
			if( oid == null ) {
				System.out.println("ERROR: OID 1.3.6.1.4.1.1609.2.1.1.3.71 not found.");
			}
			else {
				oid.setEquality( StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1466.109.114.2") ); 	// caseIgnoreIA5Match
				oid.setSubstring( StandardOIDs.getOIDByNumericOid("2.5.13.4") );	// caseIgnoreSubstringsMatch
				oid.setSyntax( StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1466.115.121.1.15") );	// DirectoryString
				oid.setUsage(AttributeOID.userApplications);
				oid.setSingleValued(true);
			}
		}

		// ccContext (arc 3.72) is a single-valued integer attribute.
		if( nPassCount == 0 ) {
			oid = new AttributeOID("1.3.6.1.4.1.1609.2.1.1.3.72");
			oid.setNames(new Vector<>(1));
			oid.setName("ccContext");
			oid.setDisplayName("Context");
			oid.setDescription("Context");
			StandardOIDs.addOID(oid);
		}
		else if( nPassCount == 1 ) {
			oid = (AttributeOID)StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1609.2.1.1.3.72");
			if( oid == null ) {
				System.out.println("ERROR: OID 1.3.6.1.4.1.1609.2.1.1.3.72 not found.");
			}
			else {
				oid.setEquality( StandardOIDs.getOIDByNumericOid("2.5.13.14") );	// integerMatch
				oid.setSyntax( StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1466.115.121.1.27") );	// INT
				oid.setUsage(AttributeOID.userApplications);
				oid.setSingleValued(true);
			}
		}

		// ccPropertyId (arc 3.73) is a single-valued integer attribute. It begins a
		// property-related group that runs to arc 3.84.
		if( nPassCount == 0 ) {
			oid = new AttributeOID("1.3.6.1.4.1.1609.2.1.1.3.73");
			oid.setNames(new Vector<>(1));
			oid.setName("ccPropertyId");
			oid.setDisplayName("Property Id.");
			oid.setDescription("Property Id.");
			StandardOIDs.addOID(oid);
		}
		else if( nPassCount == 1 ) {
			oid = (AttributeOID)StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1609.2.1.1.3.73");
			if( oid == null ) {
				System.out.println("ERROR: OID 1.3.6.1.4.1.1609.2.1.1.3.73 not found.");
			}
			else {
				oid.setEquality( StandardOIDs.getOIDByNumericOid("2.5.13.14") );	// integerMatch
				oid.setSyntax( StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1466.115.121.1.27") );	// INT
				oid.setUsage(AttributeOID.userApplications);
				oid.setSingleValued(true);
			}
		}

		// ccVendor (arc 3.74) holds a code declared as a single-valued integer.
		if( nPassCount == 0 ) {
			oid = new AttributeOID("1.3.6.1.4.1.1609.2.1.1.3.74");
			oid.setNames(new Vector<>(1));
			oid.setName("ccVendor");
			oid.setDisplayName("Vendor Code");
			oid.setDescription("Vendor Code");
			StandardOIDs.addOID(oid);
		}
		else if( nPassCount == 1 ) {
			oid = (AttributeOID)StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1609.2.1.1.3.74");
			if( oid == null ) {
				System.out.println("ERROR: OID 1.3.6.1.4.1.1609.2.1.1.3.74 not found.");
			}
			else {
				oid.setEquality( StandardOIDs.getOIDByNumericOid("2.5.13.14") );	// integerMatch
				oid.setSyntax( StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1466.115.121.1.27") );	// INT
				oid.setUsage(AttributeOID.userApplications);
				oid.setSingleValued(true);
			}
		}

		// ccVendorId (arc 3.75) is a single-valued integer attribute, configured like ccVendor.
		if( nPassCount == 0 ) {
			oid = new AttributeOID("1.3.6.1.4.1.1609.2.1.1.3.75");
			oid.setNames(new Vector<>(1));
			oid.setName("ccVendorId");
			oid.setDisplayName("Vendor Id.");
			oid.setDescription("Vendor Id.");
			StandardOIDs.addOID(oid);
		}
		else if( nPassCount == 1 ) {
			oid = (AttributeOID)StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1609.2.1.1.3.75");
			if( oid == null ) {
				System.out.println("ERROR: OID 1.3.6.1.4.1.1609.2.1.1.3.75 not found.");
			}
			else {
				oid.setEquality( StandardOIDs.getOIDByNumericOid("2.5.13.14") );	// integerMatch
				oid.setSyntax( StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1466.115.121.1.27") );	// INT
				oid.setUsage(AttributeOID.userApplications);
				oid.setSingleValued(true);
			}
		}

		// ccValueType (arc 3.76) is a single-valued integer attribute.
		if( nPassCount == 0 ) {
			oid = new AttributeOID("1.3.6.1.4.1.1609.2.1.1.3.76");
			oid.setNames(new Vector<>(1));
			oid.setName("ccValueType");
			oid.setDisplayName("Value Type");
			oid.setDescription("Value Type");
			StandardOIDs.addOID(oid);
		}
		else if( nPassCount == 1 ) {
			oid = (AttributeOID)StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1609.2.1.1.3.76");
			if( oid == null ) {
				System.out.println("ERROR: OID 1.3.6.1.4.1.1609.2.1.1.3.76 not found.");
			}
			else {
				oid.setEquality( StandardOIDs.getOIDByNumericOid("2.5.13.14") );	// integerMatch
				oid.setSyntax( StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1466.115.121.1.27") );	// INT
				oid.setUsage(AttributeOID.userApplications);
				oid.setSingleValued(true);
			}
		}

		// ccPropValue (arc 3.77) is single-valued text. Unlike the integer-typed ids around it,
		// property values are declared strings.
		if( nPassCount == 0 ) {
			oid = new AttributeOID("1.3.6.1.4.1.1609.2.1.1.3.77");
			oid.setNames(new Vector<>(1));
			oid.setName("ccPropValue");
			oid.setDisplayName("Property Value");
			oid.setDescription("Property Value");
			StandardOIDs.addOID(oid);
		}
		else if( nPassCount == 1 ) {
			oid = (AttributeOID)StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1609.2.1.1.3.77");
			if( oid == null ) {
				System.out.println("ERROR: OID 1.3.6.1.4.1.1609.2.1.1.3.77 not found.");
			}
			else {
				oid.setEquality( StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1466.109.114.2") ); 	// caseIgnoreIA5Match
				oid.setSubstring( StandardOIDs.getOIDByNumericOid("2.5.13.4") );	// caseIgnoreSubstringsMatch
				oid.setSyntax( StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1466.115.121.1.15") );	// DirectoryString
				oid.setUsage(AttributeOID.userApplications);
				oid.setSingleValued(true);
			}
		}

		// ccIndirect (arc 3.78) is a single-valued integer attribute.
		if( nPassCount == 0 ) {
			oid = new AttributeOID("1.3.6.1.4.1.1609.2.1.1.3.78");
			oid.setNames(new Vector<>(1));
			oid.setName("ccIndirect");
			oid.setDisplayName("Indirect Property");
			oid.setDescription("Indirect Property");
			StandardOIDs.addOID(oid);
		}
		else if( nPassCount == 1 ) {
			oid = (AttributeOID)StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1609.2.1.1.3.78");
			if( oid == null ) {
				System.out.println("ERROR: OID 1.3.6.1.4.1.1609.2.1.1.3.78 not found.");
			}
			else {
				oid.setEquality( StandardOIDs.getOIDByNumericOid("2.5.13.14") );	// integerMatch
				oid.setSyntax( StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1466.115.121.1.27") );	// INT
				oid.setUsage(AttributeOID.userApplications);
				oid.setSingleValued(true);
			}
		}

		// ccCheckItem (arc 3.79) is a single-valued integer attribute.
		if( nPassCount == 0 ) {
			oid = new AttributeOID("1.3.6.1.4.1.1609.2.1.1.3.79");
			oid.setNames(new Vector<>(1));
			oid.setName("ccCheckItem");
			oid.setDisplayName("Check Item");
			oid.setDescription("Check Item");
			StandardOIDs.addOID(oid);
		}
		else if( nPassCount == 1 ) {
			oid = (AttributeOID)StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1609.2.1.1.3.79");
			if( oid == null ) {
				System.out.println("ERROR: OID 1.3.6.1.4.1.1609.2.1.1.3.79 not found.");
			}
			else {
				oid.setEquality( StandardOIDs.getOIDByNumericOid("2.5.13.14") );	// integerMatch
				oid.setSyntax( StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1466.115.121.1.27") );	// INT
				oid.setUsage(AttributeOID.userApplications);
				oid.setSingleValued(true);
			}
		}

		// ccWithoutAuth (arc 3.80) is declared an integer and is single-valued. Its display name
		// is longer than its description.
		if( nPassCount == 0 ) {
			oid = new AttributeOID("1.3.6.1.4.1.1609.2.1.1.3.80");
			oid.setNames(new Vector<>(1));
			oid.setName("ccWithoutAuth");
			oid.setDisplayName("Available Without Authentication");
			oid.setDescription("Without Authentication");
			StandardOIDs.addOID(oid);
		}
		else if( nPassCount == 1 ) {
			oid = (AttributeOID)StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1609.2.1.1.3.80");
			if( oid == null ) {
				System.out.println("ERROR: OID 1.3.6.1.4.1.1609.2.1.1.3.80 not found.");
			}
			else {
				oid.setEquality( StandardOIDs.getOIDByNumericOid("2.5.13.14") );	// integerMatch
				oid.setSyntax( StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1466.115.121.1.27") );	// INT
				oid.setUsage(AttributeOID.userApplications);
				oid.setSingleValued(true);
			}
		}

		// ccPropertyType (arc 3.81) is a single-valued integer attribute.
		if( nPassCount == 0 ) {
			oid = new AttributeOID("1.3.6.1.4.1.1609.2.1.1.3.81");
			oid.setNames(new Vector<>(1));
			oid.setName("ccPropertyType");
			oid.setDisplayName("Property Type");
			oid.setDescription("Property Type");
			StandardOIDs.addOID(oid);
		}
		else if( nPassCount == 1 ) {
			oid = (AttributeOID)StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1609.2.1.1.3.81");
			if( oid == null ) {
				System.out.println("ERROR: OID 1.3.6.1.4.1.1609.2.1.1.3.81 not found.");
			}
			else {
				oid.setEquality( StandardOIDs.getOIDByNumericOid("2.5.13.14") );	// integerMatch
				oid.setSyntax( StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1466.115.121.1.27") );	// INT
				oid.setUsage(AttributeOID.userApplications);
				oid.setSingleValued(true);
			}
		}

		// ccPropertyName (arc 3.82) is single-valued text with case-ignoring matching.
		if( nPassCount == 0 ) {
			oid = new AttributeOID("1.3.6.1.4.1.1609.2.1.1.3.82");
			oid.setNames(new Vector<>(1));
			oid.setName("ccPropertyName");
			oid.setDisplayName("Property Name");
			oid.setDescription("Property Name");
			StandardOIDs.addOID(oid);
		}
		else if( nPassCount == 1 ) {
			oid = (AttributeOID)StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1609.2.1.1.3.82");
			if( oid == null ) {
				System.out.println("ERROR: OID 1.3.6.1.4.1.1609.2.1.1.3.82 not found.");
			}
			else {
				oid.setEquality( StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1466.109.114.2") ); 	// caseIgnoreIA5Match
				oid.setSubstring( StandardOIDs.getOIDByNumericOid("2.5.13.4") );	// caseIgnoreSubstringsMatch
				oid.setSyntax( StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1466.115.121.1.15") );	// DirectoryString
				oid.setUsage(AttributeOID.userApplications);
				oid.setSingleValued(true);
			}
		}

		// ccConstValue (arc 3.83) is single-valued text.
		if( nPassCount == 0 ) {
			oid = new AttributeOID("1.3.6.1.4.1.1609.2.1.1.3.83");
			oid.setNames(new Vector<>(1));
			oid.setName("ccConstValue");
			oid.setDisplayName("Constant Value");
			oid.setDescription("Constant Value");
			StandardOIDs.addOID(oid);
		}
		else if( nPassCount == 1 ) {
			oid = (AttributeOID)StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1609.2.1.1.3.83");
			if( oid == null ) {
				System.out.println("ERROR: OID 1.3.6.1.4.1.1609.2.1.1.3.83 not found.");
			}
			else {
				oid.setEquality( StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1466.109.114.2") ); 	// caseIgnoreIA5Match
				oid.setSubstring( StandardOIDs.getOIDByNumericOid("2.5.13.4") );	// caseIgnoreSubstringsMatch
				oid.setSyntax( StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1466.115.121.1.15") );	// DirectoryString
				oid.setUsage(AttributeOID.userApplications);
				oid.setSingleValued(true);
			}
		}

		// ccPropertyFlags (arc 3.84) holds flags as a single-valued integer. Only integer equality
		// is attached, so this class defines no bitwise matching for it.
		if( nPassCount == 0 ) {
			oid = new AttributeOID("1.3.6.1.4.1.1609.2.1.1.3.84");
			oid.setNames(new Vector<>(1));
			oid.setName("ccPropertyFlags");
			oid.setDisplayName("Property Flags");
			oid.setDescription("Property Flags");
			StandardOIDs.addOID(oid);
		}
		else if( nPassCount == 1 ) {
			oid = (AttributeOID)StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1609.2.1.1.3.84");
			if( oid == null ) {
				System.out.println("ERROR: OID 1.3.6.1.4.1.1609.2.1.1.3.84 not found.");
			}
			else {
				oid.setEquality( StandardOIDs.getOIDByNumericOid("2.5.13.14") );	// integerMatch
				oid.setSyntax( StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1466.115.121.1.27") );	// INT
				oid.setUsage(AttributeOID.userApplications);
				oid.setSingleValued(true);
			}
		}

		// ccDisplayID (arc 3.85) is a single-valued text attribute.
		if( nPassCount == 0 ) {
			oid = new AttributeOID("1.3.6.1.4.1.1609.2.1.1.3.85");
			oid.setNames(new Vector<>(1));
			oid.setName("ccDisplayID");
			oid.setDisplayName("Display ID");
			oid.setDescription("Short display ID");
			StandardOIDs.addOID(oid);
		}
		else if( nPassCount == 1 ) {
			oid = (AttributeOID)StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1609.2.1.1.3.85");
			if( oid == null ) {
				System.out.println("ERROR: OID 1.3.6.1.4.1.1609.2.1.1.3.85 not found.");
			}
			else {
				oid.setEquality( StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1466.109.114.2") ); 	// caseIgnoreIA5Match
				oid.setSubstring( StandardOIDs.getOIDByNumericOid("2.5.13.4") );	// caseIgnoreSubstringsMatch
				oid.setSyntax( StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1466.115.121.1.15") );	// DirectoryString
				oid.setUsage(AttributeOID.userApplications);
				oid.setSingleValued(true);
			}
		}

		// ccSerialNumber (arc 3.86) is single-valued text, so serial numbers match as strings,
		// ignoring case.
		if( nPassCount == 0 ) {
			oid = new AttributeOID("1.3.6.1.4.1.1609.2.1.1.3.86");
			oid.setNames(new Vector<>(1));
			oid.setName("ccSerialNumber");
			oid.setDisplayName("Serial Number");
			oid.setDescription("Token Serial Number");
			StandardOIDs.addOID(oid);
		}
		else if( nPassCount == 1 ) {
			oid = (AttributeOID)StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1609.2.1.1.3.86");
			if( oid == null ) {
				System.out.println("ERROR: OID 1.3.6.1.4.1.1609.2.1.1.3.86 not found.");
			}
			else {
				oid.setEquality( StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1466.109.114.2") ); 	// caseIgnoreIA5Match
				oid.setSubstring( StandardOIDs.getOIDByNumericOid("2.5.13.4") );	// caseIgnoreSubstringsMatch
				oid.setSyntax( StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1466.115.121.1.15") );	// DirectoryString
				oid.setUsage(AttributeOID.userApplications);
				oid.setSingleValued(true);
			}
		}

		// ccOptions (arc 3.87) is single-valued text.
		if( nPassCount == 0 ) {
			oid = new AttributeOID("1.3.6.1.4.1.1609.2.1.1.3.87");
			oid.setNames(new Vector<>(1));
			oid.setName("ccOptions");
			oid.setDisplayName("Options");
			oid.setDescription("Token Options");
			StandardOIDs.addOID(oid);
		}
		else if( nPassCount == 1 ) {
			oid = (AttributeOID)StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1609.2.1.1.3.87");
			if( oid == null ) {
				System.out.println("ERROR: OID 1.3.6.1.4.1.1609.2.1.1.3.87 not found.");
			}
			else {
				oid.setEquality( StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1466.109.114.2") ); 	// caseIgnoreIA5Match
				oid.setSubstring( StandardOIDs.getOIDByNumericOid("2.5.13.4") );	// caseIgnoreSubstringsMatch
				oid.setSyntax( StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1466.115.121.1.15") );	// DirectoryString
				oid.setUsage(AttributeOID.userApplications);
				oid.setSingleValued(true);
			}
		}

		// ccVersion (arc 3.88) is a single-valued integer attribute.
		if( nPassCount == 0 ) {
			oid = new AttributeOID("1.3.6.1.4.1.1609.2.1.1.3.88");
			oid.setNames(new Vector<>(1));
			oid.setName("ccVersion");
			oid.setDisplayName("Token Version");
			oid.setDescription("Token Version");
			StandardOIDs.addOID(oid);
		}
		else if( nPassCount == 1 ) {
			oid = (AttributeOID)StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1609.2.1.1.3.88");
			if( oid == null ) {
				System.out.println("ERROR: OID 1.3.6.1.4.1.1609.2.1.1.3.88 not found.");
			}
			else {
				oid.setEquality( StandardOIDs.getOIDByNumericOid("2.5.13.14") );	// integerMatch
				oid.setSyntax( StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1466.115.121.1.27") );	// INT
				oid.setUsage(AttributeOID.userApplications);
				oid.setSingleValued(true);
			}
		}

		// ccTokenType (arc 3.89) is a single-valued integer. Its plural form, ccTokenTypes at arc
		// 3.143, is declared as text instead.
		if( nPassCount == 0 ) {
			oid = new AttributeOID("1.3.6.1.4.1.1609.2.1.1.3.89");
			oid.setNames(new Vector<>(1));
			oid.setName("ccTokenType");
			oid.setDisplayName("Token Type");
			oid.setDescription("Token Type");
			StandardOIDs.addOID(oid);
		}
		else if( nPassCount == 1 ) {
			oid = (AttributeOID)StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1609.2.1.1.3.89");
			if( oid == null ) {
				System.out.println("ERROR: OID 1.3.6.1.4.1.1609.2.1.1.3.89 not found.");
			}
			else {
				oid.setEquality( StandardOIDs.getOIDByNumericOid("2.5.13.14") );	// integerMatch
				oid.setSyntax( StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1466.115.121.1.27") );	// INT
				oid.setUsage(AttributeOID.userApplications);
				oid.setSingleValued(true);
			}
		}

		// ccEncryptedKey (arc 3.90) is single-valued directory-string text that pass 1 marks not
		// user-modifiable.
		if( nPassCount == 0 ) {
			oid = new AttributeOID("1.3.6.1.4.1.1609.2.1.1.3.90");
			oid.setNames(new Vector<>(1));
			oid.setName("ccEncryptedKey");
			oid.setDisplayName("Encrypted Key");
			oid.setDescription("Encrypted Key");
			StandardOIDs.addOID(oid);
		}
		else if( nPassCount == 1 ) {
			oid = (AttributeOID)StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1609.2.1.1.3.90");
			if( oid == null ) {
				System.out.println("ERROR: OID 1.3.6.1.4.1.1609.2.1.1.3.90 not found.");
			}
			else {
				oid.setEquality( StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1466.109.114.2") ); 	// caseIgnoreIA5Match
				oid.setSubstring( StandardOIDs.getOIDByNumericOid("2.5.13.4") );	// caseIgnoreSubstringsMatch
				oid.setSyntax( StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1466.115.121.1.15") );	// DirectoryString
				oid.setUsage(AttributeOID.userApplications);
				oid.setSingleValued(true);
				oid.setUserModifiable(false);
			}
		}

		// ccChallenge (arc 3.91) is single-valued text with no modifiable call.
		if( nPassCount == 0 ) {
			oid = new AttributeOID("1.3.6.1.4.1.1609.2.1.1.3.91");
			oid.setNames(new Vector<>(1));
			oid.setName("ccChallenge");
			oid.setDisplayName("Challenge");
			oid.setDescription("Challenge");
			StandardOIDs.addOID(oid);
		}
		else if( nPassCount == 1 ) {
			oid = (AttributeOID)StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1609.2.1.1.3.91");
			if( oid == null ) {
				System.out.println("ERROR: OID 1.3.6.1.4.1.1609.2.1.1.3.91 not found.");
			}
			else {
				oid.setEquality( StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1466.109.114.2") ); 	// caseIgnoreIA5Match
				oid.setSubstring( StandardOIDs.getOIDByNumericOid("2.5.13.4") );	// caseIgnoreSubstringsMatch
				oid.setSyntax( StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1466.115.121.1.15") );	// DirectoryString
				oid.setUsage(AttributeOID.userApplications);
				oid.setSingleValued(true);
			}
		}

		// ccAuxParameter (arc 3.92) is single-valued text that pass 1 marks not user-modifiable.
		if( nPassCount == 0 ) {
			oid = new AttributeOID("1.3.6.1.4.1.1609.2.1.1.3.92");
			oid.setNames(new Vector<>(1));
			oid.setName("ccAuxParameter");
			oid.setDisplayName("Aux Parameter");
			oid.setDescription("Auxiliary parameter");
			StandardOIDs.addOID(oid);
		}
		else if( nPassCount == 1 ) {
			oid = (AttributeOID)StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1609.2.1.1.3.92");
			if( oid == null ) {
				System.out.println("ERROR: OID 1.3.6.1.4.1.1609.2.1.1.3.92 not found.");
			}
			else {
				oid.setEquality( StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1466.109.114.2") ); 	// caseIgnoreIA5Match
				oid.setSubstring( StandardOIDs.getOIDByNumericOid("2.5.13.4") );	// caseIgnoreSubstringsMatch
				oid.setSyntax( StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1466.115.121.1.15") );	// DirectoryString
				oid.setUsage(AttributeOID.userApplications);
				oid.setSingleValued(true);
				oid.setUserModifiable(false);
			}
		}

		// ccLicenseNo (arc 3.93) is the modifiable counterpart of ccLicenseNoRO: same integer
		// profile and display name, but no setUserModifiable(false).
		if( nPassCount == 0 ) {
			oid = new AttributeOID("1.3.6.1.4.1.1609.2.1.1.3.93");
			oid.setNames(new Vector<>(1));
			oid.setName("ccLicenseNo");
			oid.setDisplayName("License No");
			oid.setDescription("License Number");
			StandardOIDs.addOID(oid);
		}
		else if( nPassCount == 1 ) {
			oid = (AttributeOID)StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1609.2.1.1.3.93");
			if( oid == null ) {
				System.out.println("ERROR: OID 1.3.6.1.4.1.1609.2.1.1.3.93 not found.");
			}
			else {
				oid.setEquality( StandardOIDs.getOIDByNumericOid("2.5.13.14") );	// integerMatch
				oid.setSyntax( StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1466.115.121.1.27") );	// INT
				oid.setUsage(AttributeOID.userApplications);
				oid.setSingleValued(true);
			}
		}

		// ccBackScan (arc 3.94) is a single-valued integer attribute.
		if( nPassCount == 0 ) {
			oid = new AttributeOID("1.3.6.1.4.1.1609.2.1.1.3.94");
			oid.setNames(new Vector<>(1));
			oid.setName("ccBackScan");
			oid.setDisplayName("Back Scan");
			oid.setDescription("Max. backward scan");
			StandardOIDs.addOID(oid);
		}
		else if( nPassCount == 1 ) {
			oid = (AttributeOID)StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1609.2.1.1.3.94");
			if( oid == null ) {
				System.out.println("ERROR: OID 1.3.6.1.4.1.1609.2.1.1.3.94 not found.");
			}
			else {
				oid.setEquality( StandardOIDs.getOIDByNumericOid("2.5.13.14") );	// integerMatch
				oid.setSyntax( StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1466.115.121.1.27") );	// INT
				oid.setUsage(AttributeOID.userApplications);
				oid.setSingleValued(true);
			}
		}

		// ccAuthCount (arc 3.95) is a single-valued integer that pass 1 marks not user-modifiable.
		if( nPassCount == 0 ) {
			oid = new AttributeOID("1.3.6.1.4.1.1609.2.1.1.3.95");
			oid.setNames(new Vector<>(1));
			oid.setName("ccAuthCount");
			oid.setDisplayName("Auth Count");
			oid.setDescription("Internal use");
			StandardOIDs.addOID(oid);
		}
		else if( nPassCount == 1 ) {
			oid = (AttributeOID)StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1609.2.1.1.3.95");
			if( oid == null ) {
				System.out.println("ERROR: OID 1.3.6.1.4.1.1609.2.1.1.3.95 not found.");
			}
			else {
				oid.setEquality( StandardOIDs.getOIDByNumericOid("2.5.13.14") );	// integerMatch
				oid.setSyntax( StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1466.115.121.1.27") );	// INT
				oid.setUsage(AttributeOID.userApplications);
				oid.setSingleValued(true);
				oid.setUserModifiable(false);
			}
		}

		// ccInitialPIN (arc 3.96) is declared as single-valued text with case-ignoring matching.
		// It begins a group of PIN attributes through arc 3.99.
		if( nPassCount == 0 ) {
			oid = new AttributeOID("1.3.6.1.4.1.1609.2.1.1.3.96");
			oid.setNames(new Vector<>(1));
			oid.setName("ccInitialPIN");
			oid.setDisplayName("Initial PIN");
			oid.setDescription("Initial PIN");
			StandardOIDs.addOID(oid);
		}
		else if( nPassCount == 1 ) {
			oid = (AttributeOID)StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1609.2.1.1.3.96");
			if( oid == null ) {
				System.out.println("ERROR: OID 1.3.6.1.4.1.1609.2.1.1.3.96 not found.");
			}
			else {
				oid.setEquality( StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1466.109.114.2") ); 	// caseIgnoreIA5Match
				oid.setSubstring( StandardOIDs.getOIDByNumericOid("2.5.13.4") );	// caseIgnoreSubstringsMatch
				oid.setSyntax( StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1466.115.121.1.15") );	// DirectoryString
				oid.setUsage(AttributeOID.userApplications);
				oid.setSingleValued(true);
			}
		}

		// ccCurrentPIN (arc 3.97) uses the same settings as ccInitialPIN.
		if( nPassCount == 0 ) {
			oid = new AttributeOID("1.3.6.1.4.1.1609.2.1.1.3.97");
			oid.setNames(new Vector<>(1));
			oid.setName("ccCurrentPIN");
			oid.setDisplayName("Current PIN");
			oid.setDescription("Current PIN");
			StandardOIDs.addOID(oid);
		}
		else if( nPassCount == 1 ) {
			oid = (AttributeOID)StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1609.2.1.1.3.97");
			if( oid == null ) {
				System.out.println("ERROR: OID 1.3.6.1.4.1.1609.2.1.1.3.97 not found.");
			}
			else {
				oid.setEquality( StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1466.109.114.2") ); 	// caseIgnoreIA5Match
				oid.setSubstring( StandardOIDs.getOIDByNumericOid("2.5.13.4") );	// caseIgnoreSubstringsMatch
				oid.setSyntax( StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1466.115.121.1.15") );	// DirectoryString
				oid.setUsage(AttributeOID.userApplications);
				oid.setSingleValued(true);
			}
		}

		// ccPINChangeDate (arc 3.98) is a text-typed, single-valued date.
		if( nPassCount == 0 ) {
			oid = new AttributeOID("1.3.6.1.4.1.1609.2.1.1.3.98");
			oid.setNames(new Vector<>(1));
			oid.setName("ccPINChangeDate");
			oid.setDisplayName("PIN Change Date");
			oid.setDescription("PIN change date");
			StandardOIDs.addOID(oid);
		}
		else if( nPassCount == 1 ) {
			oid = (AttributeOID)StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1609.2.1.1.3.98");
			if( oid == null ) {
				System.out.println("ERROR: OID 1.3.6.1.4.1.1609.2.1.1.3.98 not found.");
			}
			else {
				oid.setEquality( StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1466.109.114.2") ); 	// caseIgnoreIA5Match
				oid.setSubstring( StandardOIDs.getOIDByNumericOid("2.5.13.4") );	// caseIgnoreSubstringsMatch
				oid.setSyntax( StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1466.115.121.1.15") );	// DirectoryString
				oid.setUsage(AttributeOID.userApplications);
				oid.setSingleValued(true);
			}
		}

		// ccPINPeriod (arc 3.99) holds an interval as a single-valued integer.
		if( nPassCount == 0 ) {
			oid = new AttributeOID("1.3.6.1.4.1.1609.2.1.1.3.99");
			oid.setNames(new Vector<>(1));
			oid.setName("ccPINPeriod");
			oid.setDisplayName("PIN Change Period");
			oid.setDescription("PIN change interval");
			StandardOIDs.addOID(oid);
		}
		else if( nPassCount == 1 ) {
			oid = (AttributeOID)StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1609.2.1.1.3.99");
			if( oid == null ) {
				System.out.println("ERROR: OID 1.3.6.1.4.1.1609.2.1.1.3.99 not found.");
			}
			else {
				oid.setEquality( StandardOIDs.getOIDByNumericOid("2.5.13.14") );	// integerMatch
				oid.setSyntax( StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1466.115.121.1.27") );	// INT
				oid.setUsage(AttributeOID.userApplications);
				oid.setSingleValued(true);
			}
		}

		// ccState (arc 3.100) is a single-valued integer attribute.
		if( nPassCount == 0 ) {
			oid = new AttributeOID("1.3.6.1.4.1.1609.2.1.1.3.100");
			oid.setNames(new Vector<>(1));
			oid.setName("ccState");
			oid.setDisplayName("State");
			oid.setDescription("State");
			StandardOIDs.addOID(oid);
		}
		else if( nPassCount == 1 ) {
			oid = (AttributeOID)StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1609.2.1.1.3.100");
			if( oid == null ) {
				System.out.println("ERROR: OID 1.3.6.1.4.1.1609.2.1.1.3.100 not found.");
			}
			else {
				oid.setEquality( StandardOIDs.getOIDByNumericOid("2.5.13.14") );	// integerMatch
				oid.setSyntax( StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1466.115.121.1.27") );	// INT
				oid.setUsage(AttributeOID.userApplications);
				oid.setSingleValued(true);
			}
		}

		// ccNextState (arc 3.101) shares ccState's integer profile, so the current and next state
		// values compare under the same rule.
		if( nPassCount == 0 ) {
			oid = new AttributeOID("1.3.6.1.4.1.1609.2.1.1.3.101");
			oid.setNames(new Vector<>(1));
			oid.setName("ccNextState");
			oid.setDisplayName("Next State");
			oid.setDescription("Next token state");
			StandardOIDs.addOID(oid);
		}
		else if( nPassCount == 1 ) {
			oid = (AttributeOID)StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1609.2.1.1.3.101");
			if( oid == null ) {
				System.out.println("ERROR: OID 1.3.6.1.4.1.1609.2.1.1.3.101 not found.");
			}
			else {
				oid.setEquality( StandardOIDs.getOIDByNumericOid("2.5.13.14") );	// integerMatch
				oid.setSyntax( StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1466.115.121.1.27") );	// INT
				oid.setUsage(AttributeOID.userApplications);
				oid.setSingleValued(true);
			}
		}

		// ccStateChangeDate (arc 3.102) is a text-typed single-valued date, unlike the integer
		// state values beside it.
		if( nPassCount == 0 ) {
			oid = new AttributeOID("1.3.6.1.4.1.1609.2.1.1.3.102");
			oid.setNames(new Vector<>(1));
			oid.setName("ccStateChangeDate");
			oid.setDisplayName("State Change Date");
			oid.setDescription("Date to force token state change");
			StandardOIDs.addOID(oid);
		}
		else if( nPassCount == 1 ) {
			oid = (AttributeOID)StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1609.2.1.1.3.102");
			if( oid == null ) {
				System.out.println("ERROR: OID 1.3.6.1.4.1.1609.2.1.1.3.102 not found.");
			}
			else {
				oid.setEquality( StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1466.109.114.2") ); 	// caseIgnoreIA5Match
				oid.setSubstring( StandardOIDs.getOIDByNumericOid("2.5.13.4") );	// caseIgnoreSubstringsMatch
				oid.setSyntax( StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1466.115.121.1.15") );	// DirectoryString
				oid.setUsage(AttributeOID.userApplications);
				oid.setSingleValued(true);
			}
		}

		// ccPropertiesFlags (arc 3.103) begins four flag attributes through arc 3.106. Each is a
		// single-valued integer with integer equality only.
		if( nPassCount == 0 ) {
			oid = new AttributeOID("1.3.6.1.4.1.1609.2.1.1.3.103");
			oid.setNames(new Vector<>(1));
			oid.setName("ccPropertiesFlags");
			oid.setDisplayName("Properties Flags");
			oid.setDescription("Token Properties Flags");
			StandardOIDs.addOID(oid);
		}
		else if( nPassCount == 1 ) {
			oid = (AttributeOID)StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1609.2.1.1.3.103");
			if( oid == null ) {
				System.out.println("ERROR: OID 1.3.6.1.4.1.1609.2.1.1.3.103 not found.");
			}
			else {
				oid.setEquality( StandardOIDs.getOIDByNumericOid("2.5.13.14") );	// integerMatch
				oid.setSyntax( StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1466.115.121.1.27") );	// INT
				oid.setUsage(AttributeOID.userApplications);
				oid.setSingleValued(true);
			}
		}

		// ccServerPropertiesFlags (arc 3.104) is a single-valued integer flag attribute.
		if( nPassCount == 0 ) {
			oid = new AttributeOID("1.3.6.1.4.1.1609.2.1.1.3.104");
			oid.setNames(new Vector<>(1));
			oid.setName("ccServerPropertiesFlags");
			oid.setDisplayName("Server Properties Flags");
			oid.setDescription("Server Properties Flags");
			StandardOIDs.addOID(oid);
		}
		else if( nPassCount == 1 ) {
			oid = (AttributeOID)StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1609.2.1.1.3.104");
			if( oid == null ) {
				System.out.println("ERROR: OID 1.3.6.1.4.1.1609.2.1.1.3.104 not found.");
			}
			else {
				oid.setEquality( StandardOIDs.getOIDByNumericOid("2.5.13.14") );	// integerMatch
				oid.setSyntax( StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1466.115.121.1.27") );	// INT
				oid.setUsage(AttributeOID.userApplications);
				oid.setSingleValued(true);
			}
		}

		// ccUsageFlags (arc 3.105) is a single-valued integer flag attribute.
		if( nPassCount == 0 ) {
			oid = new AttributeOID("1.3.6.1.4.1.1609.2.1.1.3.105");
			oid.setNames(new Vector<>(1));
			oid.setName("ccUsageFlags");
			oid.setDisplayName("Usage Flags");
			oid.setDescription("Token Usage Flags");
			StandardOIDs.addOID(oid);
		}
		else if( nPassCount == 1 ) {
			oid = (AttributeOID)StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1609.2.1.1.3.105");
			if( oid == null ) {
				System.out.println("ERROR: OID 1.3.6.1.4.1.1609.2.1.1.3.105 not found.");
			}
			else {
				oid.setEquality( StandardOIDs.getOIDByNumericOid("2.5.13.14") );	// integerMatch
				oid.setSyntax( StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1466.115.121.1.27") );	// INT
				oid.setUsage(AttributeOID.userApplications);
				oid.setSingleValued(true);
			}
		}

		// ccOperationalFlags (arc 3.106) is the last of the four single-valued integer flag
		// attributes.
		if( nPassCount == 0 ) {
			oid = new AttributeOID("1.3.6.1.4.1.1609.2.1.1.3.106");
			oid.setNames(new Vector<>(1));
			oid.setName("ccOperationalFlags");
			oid.setDisplayName("Operational Flags");
			oid.setDescription("Token Operational Flags");
			StandardOIDs.addOID(oid);
		}
		else if( nPassCount == 1 ) {
			oid = (AttributeOID)StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1609.2.1.1.3.106");
			if( oid == null ) {
				System.out.println("ERROR: OID 1.3.6.1.4.1.1609.2.1.1.3.106 not found.");
			}
			else {
				oid.setEquality( StandardOIDs.getOIDByNumericOid("2.5.13.14") );	// integerMatch
				oid.setSyntax( StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1466.115.121.1.27") );	// INT
				oid.setUsage(AttributeOID.userApplications);
				oid.setSingleValued(true);
			}
		}

		// ccCommMethod (arc 3.107) is a single-valued integer attribute.
		if( nPassCount == 0 ) {
			oid = new AttributeOID("1.3.6.1.4.1.1609.2.1.1.3.107");
			oid.setNames(new Vector<>(1));
			oid.setName("ccCommMethod");
			oid.setDisplayName("Communication Method");
			oid.setDescription("Communication method");
			StandardOIDs.addOID(oid);
		}
		else if( nPassCount == 1 ) {
			oid = (AttributeOID)StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1609.2.1.1.3.107");
			if( oid == null ) {
				System.out.println("ERROR: OID 1.3.6.1.4.1.1609.2.1.1.3.107 not found.");
			}
			else {
				oid.setEquality( StandardOIDs.getOIDByNumericOid("2.5.13.14") );	// integerMatch
				oid.setSyntax( StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1466.115.121.1.27") );	// INT
				oid.setUsage(AttributeOID.userApplications);
				oid.setSingleValued(true);
			}
		}

		// ccWeeklySchedule (arc 3.108) holds a schedule code as a single-valued integer.
		if( nPassCount == 0 ) {
			oid = new AttributeOID("1.3.6.1.4.1.1609.2.1.1.3.108");
			oid.setNames(new Vector<>(1));
			oid.setName("ccWeeklySchedule");
			oid.setDisplayName("Weekly Schedule");
			oid.setDescription("Code for weekly access schedule");
			StandardOIDs.addOID(oid);
		}
		else if( nPassCount == 1 ) {
			oid = (AttributeOID)StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1609.2.1.1.3.108");
			if( oid == null ) {
				System.out.println("ERROR: OID 1.3.6.1.4.1.1609.2.1.1.3.108 not found.");
			}
			else {
				oid.setEquality( StandardOIDs.getOIDByNumericOid("2.5.13.14") );	// integerMatch
				oid.setSyntax( StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1466.115.121.1.27") );	// INT
				oid.setUsage(AttributeOID.userApplications);
				oid.setSingleValued(true);
			}
		}

		// ccAnnualSchedule (arc 3.109) uses the same single-valued integer profile as
		// ccWeeklySchedule.
		if( nPassCount == 0 ) {
			oid = new AttributeOID("1.3.6.1.4.1.1609.2.1.1.3.109");
			oid.setNames(new Vector<>(1));
			oid.setName("ccAnnualSchedule");
			oid.setDisplayName("Annual Schedule");
			oid.setDescription("Code for annual access schedule");
			StandardOIDs.addOID(oid);
		}
		else if( nPassCount == 1 ) {
			oid = (AttributeOID)StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1609.2.1.1.3.109");
			if( oid == null ) {
				System.out.println("ERROR: OID 1.3.6.1.4.1.1609.2.1.1.3.109 not found.");
			}
			else {
				oid.setEquality( StandardOIDs.getOIDByNumericOid("2.5.13.14") );	// integerMatch
				oid.setSyntax( StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1466.115.121.1.27") );	// INT
				oid.setUsage(AttributeOID.userApplications);
				oid.setSingleValued(true);
			}
		}

		// ccSimplePassword (arc 3.110) is single-valued text that pass 1 marks not
		// user-modifiable, unlike ccPassword at arc 3.62, which stays at the default.
		if( nPassCount == 0 ) {
			oid = new AttributeOID("1.3.6.1.4.1.1609.2.1.1.3.110");
			oid.setNames(new Vector<>(1));
			oid.setName("ccSimplePassword");
			oid.setDisplayName("Simple Password Hash");
			oid.setDescription("Simple static password");
			StandardOIDs.addOID(oid);
		}
		else if( nPassCount == 1 ) {
			oid = (AttributeOID)StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1609.2.1.1.3.110");
			if( oid == null ) {
				System.out.println("ERROR: OID 1.3.6.1.4.1.1609.2.1.1.3.110 not found.");
			}
			else {
				oid.setEquality( StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1466.109.114.2") ); 	// caseIgnoreIA5Match
				oid.setSubstring( StandardOIDs.getOIDByNumericOid("2.5.13.4") );	// caseIgnoreSubstringsMatch
				oid.setSyntax( StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1466.115.121.1.15") );	// DirectoryString
				oid.setUsage(AttributeOID.userApplications);
				oid.setSingleValued(true);
				oid.setUserModifiable(false);
			}
		}

		// ccSimplePswdExpiryDate (arc 3.111) is a text-typed single-valued date that pass 1 marks
		// not user-modifiable.
		if( nPassCount == 0 ) {
			oid = new AttributeOID("1.3.6.1.4.1.1609.2.1.1.3.111");
			oid.setNames(new Vector<>(1));
			oid.setName("ccSimplePswdExpiryDate");
			oid.setDisplayName("Simple Password Expiry Date");
			oid.setDescription("Simple password expiry date");
			StandardOIDs.addOID(oid);
		}
		else if( nPassCount == 1 ) {
			oid = (AttributeOID)StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1609.2.1.1.3.111");
			if( oid == null ) {
				System.out.println("ERROR: OID 1.3.6.1.4.1.1609.2.1.1.3.111 not found.");
			}
			else {
				oid.setEquality( StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1466.109.114.2") ); 	// caseIgnoreIA5Match
				oid.setSubstring( StandardOIDs.getOIDByNumericOid("2.5.13.4") );	// caseIgnoreSubstringsMatch
				oid.setSyntax( StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1466.115.121.1.15") );	// DirectoryString
				oid.setUsage(AttributeOID.userApplications);
				oid.setSingleValued(true);
				oid.setUserModifiable(false);
			}
		}

		// ccAppLicenseNos (arc 3.112) is text-typed and not user-modifiable, with no single-valued
		// call. It is the last of the eight attributes left at the default for that flag.
		if( nPassCount == 0 ) {
			oid = new AttributeOID("1.3.6.1.4.1.1609.2.1.1.3.112");
			oid.setNames(new Vector<>(1));
			oid.setName("ccAppLicenseNos");
			oid.setDisplayName("App. License Nos.");
			oid.setDescription("Application license numbers");
			StandardOIDs.addOID(oid);
		}
		else if( nPassCount == 1 ) {
			oid = (AttributeOID)StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1609.2.1.1.3.112");
			if( oid == null ) {
				System.out.println("ERROR: OID 1.3.6.1.4.1.1609.2.1.1.3.112 not found.");
			}
			else {
				oid.setEquality( StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1466.109.114.2") ); 	// caseIgnoreIA5Match
				oid.setSubstring( StandardOIDs.getOIDByNumericOid("2.5.13.4") );	// caseIgnoreSubstringsMatch
				oid.setSyntax( StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1466.115.121.1.15") );	// DirectoryString
				oid.setUsage(AttributeOID.userApplications);
				oid.setUserModifiable(false);
			}
		}

		// ccTemplateName (arc 3.113) is a single-valued text attribute.
		if( nPassCount == 0 ) {
			oid = new AttributeOID("1.3.6.1.4.1.1609.2.1.1.3.113");
			oid.setNames(new Vector<>(1));
			oid.setName("ccTemplateName");
			oid.setDisplayName("Template Name");
			oid.setDescription("Template Name");
			StandardOIDs.addOID(oid);
		}
		else if( nPassCount == 1 ) {
			oid = (AttributeOID)StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1609.2.1.1.3.113");
			if( oid == null ) {
				System.out.println("ERROR: OID 1.3.6.1.4.1.1609.2.1.1.3.113 not found.");
			}
			else {
				oid.setEquality( StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1466.109.114.2") ); 	// caseIgnoreIA5Match
				oid.setSubstring( StandardOIDs.getOIDByNumericOid("2.5.13.4") );	// caseIgnoreSubstringsMatch
				oid.setSyntax( StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1466.115.121.1.15") );	// DirectoryString
				oid.setUsage(AttributeOID.userApplications);
				oid.setSingleValued(true);
			}
		}

		// ccInitializedBy (arc 3.114) is single-valued text that pass 1 marks not user-modifiable,
		// matching ccCreatedBy and ccModifiedBy.
		if( nPassCount == 0 ) {
			oid = new AttributeOID("1.3.6.1.4.1.1609.2.1.1.3.114");
			oid.setNames(new Vector<>(1));
			oid.setName("ccInitializedBy");
			oid.setDisplayName("Initialized By");
			oid.setDescription("Last operator to initialize token");
			StandardOIDs.addOID(oid);
		}
		else if( nPassCount == 1 ) {
			oid = (AttributeOID)StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1609.2.1.1.3.114");
			if( oid == null ) {
				System.out.println("ERROR: OID 1.3.6.1.4.1.1609.2.1.1.3.114 not found.");
			}
			else {
				oid.setEquality( StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1466.109.114.2") ); 	// caseIgnoreIA5Match
				oid.setSubstring( StandardOIDs.getOIDByNumericOid("2.5.13.4") );	// caseIgnoreSubstringsMatch
				oid.setSyntax( StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1466.115.121.1.15") );	// DirectoryString
				oid.setUsage(AttributeOID.userApplications);
				oid.setSingleValued(true);
				oid.setUserModifiable(false);
			}
		}

		// ccInitializedDate (arc 3.115) is a single-valued text date that pass 1 marks not
		// user-modifiable. It begins a run of four read-only dates through arc 3.117.
		if( nPassCount == 0 ) {
			oid = new AttributeOID("1.3.6.1.4.1.1609.2.1.1.3.115");
			oid.setNames(new Vector<>(1));
			oid.setName("ccInitializedDate");
			oid.setDisplayName("Initialized Date");
			oid.setDescription("Last token initialization date");
			StandardOIDs.addOID(oid);
		}
		else if( nPassCount == 1 ) {
			oid = (AttributeOID)StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1609.2.1.1.3.115");
			if( oid == null ) {
				System.out.println("ERROR: OID 1.3.6.1.4.1.1609.2.1.1.3.115 not found.");
			}
			else {
				oid.setEquality( StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1466.109.114.2") ); 	// caseIgnoreIA5Match
				oid.setSubstring( StandardOIDs.getOIDByNumericOid("2.5.13.4") );	// caseIgnoreSubstringsMatch
				oid.setSyntax( StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1466.115.121.1.15") );	// DirectoryString
				oid.setUsage(AttributeOID.userApplications);
				oid.setSingleValued(true);
				oid.setUserModifiable(false);
			}
		}

		// ccLastAccessDate (arc 3.116) is a single-valued text date that is not user-modifiable.
		if( nPassCount == 0 ) {
			oid = new AttributeOID("1.3.6.1.4.1.1609.2.1.1.3.116");
			oid.setNames(new Vector<>(1));
			oid.setName("ccLastAccessDate");
			oid.setDisplayName("Last Access Date");
			oid.setDescription("Date of last token access");
			StandardOIDs.addOID(oid);
		}
		else if( nPassCount == 1 ) {
			oid = (AttributeOID)StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1609.2.1.1.3.116");
			if( oid == null ) {
				System.out.println("ERROR: OID 1.3.6.1.4.1.1609.2.1.1.3.116 not found.");
			}
			else {
				oid.setEquality( StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1466.109.114.2") ); 	// caseIgnoreIA5Match
				oid.setSubstring( StandardOIDs.getOIDByNumericOid("2.5.13.4") );	// caseIgnoreSubstringsMatch
				oid.setSyntax( StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1466.115.121.1.15") );	// DirectoryString
				oid.setUsage(AttributeOID.userApplications);
				oid.setSingleValued(true);
				oid.setUserModifiable(false);
			}
		}

		// ccStatsClearedDate (arc 3.117) is a single-valued text date that is not user-modifiable.
		if( nPassCount == 0 ) {
			oid = new AttributeOID("1.3.6.1.4.1.1609.2.1.1.3.117");
			oid.setNames(new Vector<>(1));
			oid.setName("ccStatsClearedDate");
			oid.setDisplayName("Stats Cleared Date");
			oid.setDescription("Date of last stats reset");
			StandardOIDs.addOID(oid);
		}
		else if( nPassCount == 1 ) {
			oid = (AttributeOID)StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1609.2.1.1.3.117");
			if( oid == null ) {
				System.out.println("ERROR: OID 1.3.6.1.4.1.1609.2.1.1.3.117 not found.");
			}
			else {
				oid.setEquality( StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1466.109.114.2") ); 	// caseIgnoreIA5Match
				oid.setSubstring( StandardOIDs.getOIDByNumericOid("2.5.13.4") );	// caseIgnoreSubstringsMatch
				oid.setSyntax( StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1466.115.121.1.15") );	// DirectoryString
				oid.setUsage(AttributeOID.userApplications);
				oid.setSingleValued(true);
				oid.setUserModifiable(false);
			}
		}

		// ccStartDate (arc 3.118) is the modifiable twin of ccStartDateRO. Its display name and
		// description are the same, and the single-valued text profile is the same, but no
		// setUserModifiable(false) call is made.
		if( nPassCount == 0 ) {
			oid = new AttributeOID("1.3.6.1.4.1.1609.2.1.1.3.118");
			oid.setNames(new Vector<>(1));
			oid.setName("ccStartDate");
			oid.setDisplayName("Start Date");
			oid.setDescription("Activation date");
			StandardOIDs.addOID(oid);
		}
		else if( nPassCount == 1 ) {
			oid = (AttributeOID)StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1609.2.1.1.3.118");
			if( oid == null ) {
				System.out.println("ERROR: OID 1.3.6.1.4.1.1609.2.1.1.3.118 not found.");
			}
			else {
				oid.setEquality( StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1466.109.114.2") ); 	// caseIgnoreIA5Match
				oid.setSubstring( StandardOIDs.getOIDByNumericOid("2.5.13.4") );	// caseIgnoreSubstringsMatch
				oid.setSyntax( StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1466.115.121.1.15") );	// DirectoryString
				oid.setUsage(AttributeOID.userApplications);
				oid.setSingleValued(true);
			}
		}

		// ccExpiryDate (arc 3.119) is the modifiable twin of ccExpiryDateRO. The only difference
		// between them is the missing setUserModifiable(false) call.
		if( nPassCount == 0 ) {
			oid = new AttributeOID("1.3.6.1.4.1.1609.2.1.1.3.119");
			oid.setNames(new Vector<>(1));
			oid.setName("ccExpiryDate");
			oid.setDisplayName("Expiry Date");
			oid.setDescription("Expiry date");
			StandardOIDs.addOID(oid);
		}
		else if( nPassCount == 1 ) {
			oid = (AttributeOID)StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1609.2.1.1.3.119");
			if( oid == null ) {
				System.out.println("ERROR: OID 1.3.6.1.4.1.1609.2.1.1.3.119 not found.");
			}
			else {
				oid.setEquality( StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1466.109.114.2") ); 	// caseIgnoreIA5Match
				oid.setSubstring( StandardOIDs.getOIDByNumericOid("2.5.13.4") );	// caseIgnoreSubstringsMatch
				oid.setSyntax( StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1466.115.121.1.15") );	// DirectoryString
				oid.setUsage(AttributeOID.userApplications);
				oid.setSingleValued(true);
			}
		}

		// ccPeriodStartDate (arc 3.120) is a single-valued text date. It begins the period-start
		// group through arc 3.122, which mirrors the period-end group at arcs 3.139 to 3.141.
		if( nPassCount == 0 ) {
			oid = new AttributeOID("1.3.6.1.4.1.1609.2.1.1.3.120");
			oid.setNames(new Vector<>(1));
			oid.setName("ccPeriodStartDate");
			oid.setDisplayName("Period Start Date");
			oid.setDescription("Period start date");
			StandardOIDs.addOID(oid);
		}
		else if( nPassCount == 1 ) {
			oid = (AttributeOID)StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1609.2.1.1.3.120");
			if( oid == null ) {
				System.out.println("ERROR: OID 1.3.6.1.4.1.1609.2.1.1.3.120 not found.");
			}
			else {
				oid.setEquality( StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1466.109.114.2") ); 	// caseIgnoreIA5Match
				oid.setSubstring( StandardOIDs.getOIDByNumericOid("2.5.13.4") );	// caseIgnoreSubstringsMatch
				oid.setSyntax( StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1466.115.121.1.15") );	// DirectoryString
				oid.setUsage(AttributeOID.userApplications);
				oid.setSingleValued(true);
			}
		}

		// ccPeriodStartOperator (arc 3.121) is a single-valued text attribute.
		if( nPassCount == 0 ) {
			oid = new AttributeOID("1.3.6.1.4.1.1609.2.1.1.3.121");
			oid.setNames(new Vector<>(1));
			oid.setName("ccPeriodStartOperator");
			oid.setDisplayName("Period Start Operator");
			oid.setDescription("Period start operator");
			StandardOIDs.addOID(oid);
		}
		else if( nPassCount == 1 ) {
			oid = (AttributeOID)StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1609.2.1.1.3.121");
			if( oid == null ) {
				System.out.println("ERROR: OID 1.3.6.1.4.1.1609.2.1.1.3.121 not found.");
			}
			else {
				oid.setEquality( StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1466.109.114.2") ); 	// caseIgnoreIA5Match
				oid.setSubstring( StandardOIDs.getOIDByNumericOid("2.5.13.4") );	// caseIgnoreSubstringsMatch
				oid.setSyntax( StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1466.115.121.1.15") );	// DirectoryString
				oid.setUsage(AttributeOID.userApplications);
				oid.setSingleValued(true);
			}
		}

		// ccPeriodStartReason (arc 3.122) is a single-valued text attribute.
		if( nPassCount == 0 ) {
			oid = new AttributeOID("1.3.6.1.4.1.1609.2.1.1.3.122");
			oid.setNames(new Vector<>(1));
			oid.setName("ccPeriodStartReason");
			oid.setDisplayName("Period Start Reason");
			oid.setDescription("Period start reason");
			StandardOIDs.addOID(oid);
		}
		else if( nPassCount == 1 ) {
			oid = (AttributeOID)StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1609.2.1.1.3.122");
			if( oid == null ) {
				System.out.println("ERROR: OID 1.3.6.1.4.1.1609.2.1.1.3.122 not found.");
			}
			else {
				oid.setEquality( StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1466.109.114.2") ); 	// caseIgnoreIA5Match
				oid.setSubstring( StandardOIDs.getOIDByNumericOid("2.5.13.4") );	// caseIgnoreSubstringsMatch
				oid.setSyntax( StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1466.115.121.1.15") );	// DirectoryString
				oid.setUsage(AttributeOID.userApplications);
				oid.setSingleValued(true);
			}
		}

		// ccLastChallengeDate (arc 3.123) is a single-valued text date that pass 1 marks not
		// user-modifiable. It begins four read-only "last" dates through arc 3.126.
		if( nPassCount == 0 ) {
			oid = new AttributeOID("1.3.6.1.4.1.1609.2.1.1.3.123");
			oid.setNames(new Vector<>(1));
			oid.setName("ccLastChallengeDate");
			oid.setDisplayName("Last Challenge");
			oid.setDescription("Date last challenge issued");
			StandardOIDs.addOID(oid);
		}
		else if( nPassCount == 1 ) {
			oid = (AttributeOID)StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1609.2.1.1.3.123");
			if( oid == null ) {
				System.out.println("ERROR: OID 1.3.6.1.4.1.1609.2.1.1.3.123 not found.");
			}
			else {
				oid.setEquality( StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1466.109.114.2") ); 	// caseIgnoreIA5Match
				oid.setSubstring( StandardOIDs.getOIDByNumericOid("2.5.13.4") );	// caseIgnoreSubstringsMatch
				oid.setSyntax( StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1466.115.121.1.15") );	// DirectoryString
				oid.setUsage(AttributeOID.userApplications);
				oid.setSingleValued(true);
				oid.setUserModifiable(false);
			}
		}

		// ccLastAuthAttemptDate (arc 3.124) is a single-valued text date that is not
		// user-modifiable.
		if( nPassCount == 0 ) {
			oid = new AttributeOID("1.3.6.1.4.1.1609.2.1.1.3.124");
			oid.setNames(new Vector<>(1));
			oid.setName("ccLastAuthAttemptDate");
			oid.setDisplayName("Last Authenntication");
			oid.setDescription("Date of last authentication attempt");
			StandardOIDs.addOID(oid);
		}
		else if( nPassCount == 1 ) {
			oid = (AttributeOID)StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1609.2.1.1.3.124");
			if( oid == null ) {
				System.out.println("ERROR: OID 1.3.6.1.4.1.1609.2.1.1.3.124 not found.");
			}
			else {
				oid.setEquality( StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1466.109.114.2") ); 	// caseIgnoreIA5Match
				oid.setSubstring( StandardOIDs.getOIDByNumericOid("2.5.13.4") );	// caseIgnoreSubstringsMatch
				oid.setSyntax( StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1466.115.121.1.15") );	// DirectoryString
				oid.setUsage(AttributeOID.userApplications);
				oid.setSingleValued(true);
				oid.setUserModifiable(false);
			}
		}

		// ccLastSignatureDate (arc 3.125) is a single-valued text date that is not
		// user-modifiable.
		if( nPassCount == 0 ) {
			oid = new AttributeOID("1.3.6.1.4.1.1609.2.1.1.3.125");
			oid.setNames(new Vector<>(1));
			oid.setName("ccLastSignatureDate");
			oid.setDisplayName("Last Signature Issued");
			oid.setDescription("Date last signature issued");
			StandardOIDs.addOID(oid);
		}
		else if( nPassCount == 1 ) {
			oid = (AttributeOID)StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1609.2.1.1.3.125");
			if( oid == null ) {
				System.out.println("ERROR: OID 1.3.6.1.4.1.1609.2.1.1.3.125 not found.");
			}
			else {
				oid.setEquality( StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1466.109.114.2") ); 	// caseIgnoreIA5Match
				oid.setSubstring( StandardOIDs.getOIDByNumericOid("2.5.13.4") );	// caseIgnoreSubstringsMatch
				oid.setSyntax( StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1466.115.121.1.15") );	// DirectoryString
				oid.setUsage(AttributeOID.userApplications);
				oid.setSingleValued(true);
				oid.setUserModifiable(false);
			}
		}

		// ccLastVerificationDate (arc 3.126) is a single-valued text date that is not
		// user-modifiable.
		if( nPassCount == 0 ) {
			oid = new AttributeOID("1.3.6.1.4.1.1609.2.1.1.3.126");
			oid.setNames(new Vector<>(1));
			oid.setName("ccLastVerificationDate");
			oid.setDisplayName("Last Verification");
			oid.setDescription("Date of last signature verification attempt");
			StandardOIDs.addOID(oid);
		}
		else if( nPassCount == 1 ) {
			oid = (AttributeOID)StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1609.2.1.1.3.126");
			if( oid == null ) {
				System.out.println("ERROR: OID 1.3.6.1.4.1.1609.2.1.1.3.126 not found.");
			}
			else {
				oid.setEquality( StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1466.109.114.2") ); 	// caseIgnoreIA5Match
				oid.setSubstring( StandardOIDs.getOIDByNumericOid("2.5.13.4") );	// caseIgnoreSubstringsMatch
				oid.setSyntax( StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1466.115.121.1.15") );	// DirectoryString
				oid.setUsage(AttributeOID.userApplications);
				oid.setSingleValued(true);
				oid.setUserModifiable(false);
			}
		}

		// ccChallengesIssued (arc 3.127) begins a run of counters through arc 3.138. Each is a
		// single-valued integer, and all but ccBadPINs are marked not user-modifiable.
		if( nPassCount == 0 ) {
			oid = new AttributeOID("1.3.6.1.4.1.1609.2.1.1.3.127");
			oid.setNames(new Vector<>(1));
			oid.setName("ccChallengesIssued");
			oid.setDisplayName("Challenges Issued");
			oid.setDescription("Number of challenges issued");
			StandardOIDs.addOID(oid);
		}
		else if( nPassCount == 1 ) {
			oid = (AttributeOID)StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1609.2.1.1.3.127");
			if( oid == null ) {
				System.out.println("ERROR: OID 1.3.6.1.4.1.1609.2.1.1.3.127 not found.");
			}
			else {
				oid.setEquality( StandardOIDs.getOIDByNumericOid("2.5.13.14") );	// integerMatch
				oid.setSyntax( StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1466.115.121.1.27") );	// INT
				oid.setUsage(AttributeOID.userApplications);
				oid.setSingleValued(true);
				oid.setUserModifiable(false);
			}
		}

		// ccAuthAttempts (arc 3.128) is a single-valued integer counter that is not
		// user-modifiable.
		if( nPassCount == 0 ) {
			oid = new AttributeOID("1.3.6.1.4.1.1609.2.1.1.3.128");
			oid.setNames(new Vector<>(1));
			oid.setName("ccAuthAttempts");
			oid.setDisplayName("Authentication Attempts");
			oid.setDescription("Number of authentication attempts");
			StandardOIDs.addOID(oid);
		}
		else if( nPassCount == 1 ) {
			oid = (AttributeOID)StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1609.2.1.1.3.128");
			if( oid == null ) {
				System.out.println("ERROR: OID 1.3.6.1.4.1.1609.2.1.1.3.128 not found.");
			}
			else {
				oid.setEquality( StandardOIDs.getOIDByNumericOid("2.5.13.14") );	// integerMatch
				oid.setSyntax( StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1466.115.121.1.27") );	// INT
				oid.setUsage(AttributeOID.userApplications);
				oid.setSingleValued(true);
				oid.setUserModifiable(false);
			}
		}

		// ccSignaturesIssued (arc 3.129) is a single-valued integer counter that is not
		// user-modifiable.
		if( nPassCount == 0 ) {
			oid = new AttributeOID("1.3.6.1.4.1.1609.2.1.1.3.129");
			oid.setNames(new Vector<>(1));
			oid.setName("ccSignaturesIssued");
			oid.setDisplayName("Signatures Issued");
			oid.setDescription("Number of signatures issued");
			StandardOIDs.addOID(oid);
		}
		else if( nPassCount == 1 ) {
			oid = (AttributeOID)StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1609.2.1.1.3.129");
			if( oid == null ) {
				System.out.println("ERROR: OID 1.3.6.1.4.1.1609.2.1.1.3.129 not found.");
			}
			else {
				oid.setEquality( StandardOIDs.getOIDByNumericOid("2.5.13.14") );	// integerMatch
				oid.setSyntax( StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1466.115.121.1.27") );	// INT
				oid.setUsage(AttributeOID.userApplications);
				oid.setSingleValued(true);
				oid.setUserModifiable(false);
			}
		}

		// ccVerifications (arc 3.130) is a single-valued integer counter that is not
		// user-modifiable.
		if( nPassCount == 0 ) {
			oid = new AttributeOID("1.3.6.1.4.1.1609.2.1.1.3.130");
			oid.setNames(new Vector<>(1));
			oid.setName("ccVerifications");
			oid.setDisplayName("Signature Verifications");
			oid.setDescription("Number of signature verifications");
			StandardOIDs.addOID(oid);
		}
		else if( nPassCount == 1 ) {
			oid = (AttributeOID)StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1609.2.1.1.3.130");
			if( oid == null ) {
				System.out.println("ERROR: OID 1.3.6.1.4.1.1609.2.1.1.3.130 not found.");
			}
			else {
				oid.setEquality( StandardOIDs.getOIDByNumericOid("2.5.13.14") );	// integerMatch
				oid.setSyntax( StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1466.115.121.1.27") );	// INT
				oid.setUsage(AttributeOID.userApplications);
				oid.setSingleValued(true);
				oid.setUserModifiable(false);
			}
		}

		// ccSuccessfulResponses (arc 3.131) is a single-valued integer counter that is not
		// user-modifiable.
		if( nPassCount == 0 ) {
			oid = new AttributeOID("1.3.6.1.4.1.1609.2.1.1.3.131");
			oid.setNames(new Vector<>(1));
			oid.setName("ccSuccessfulResponses");
			oid.setDisplayName("Successful Responses");
			oid.setDescription("Number of successful responses");
			StandardOIDs.addOID(oid);
		}
		else if( nPassCount == 1 ) {
			oid = (AttributeOID)StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1609.2.1.1.3.131");
			if( oid == null ) {
				System.out.println("ERROR: OID 1.3.6.1.4.1.1609.2.1.1.3.131 not found.");
			}
			else {
				oid.setEquality( StandardOIDs.getOIDByNumericOid("2.5.13.14") );	// integerMatch
				oid.setSyntax( StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1466.115.121.1.27") );	// INT
				oid.setUsage(AttributeOID.userApplications);
				oid.setSingleValued(true);
				oid.setUserModifiable(false);
			}
		}

		// ccBadPINs (arc 3.132) is a single-valued integer counter. Unlike every other counter in
		// this run, pass 1 makes no setUserModifiable(false) call for it, so it keeps the default
		// modifiability.
		if( nPassCount == 0 ) {
			oid = new AttributeOID("1.3.6.1.4.1.1609.2.1.1.3.132");
			oid.setNames(new Vector<>(1));
			oid.setName("ccBadPINs");
			oid.setDisplayName("Bad PINs");
			oid.setDescription("Number of consecutive bad PIN attempts");
			StandardOIDs.addOID(oid);
		}
		else if( nPassCount == 1 ) {
			oid = (AttributeOID)StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1609.2.1.1.3.132");
			if( oid == null ) {
				System.out.println("ERROR: OID 1.3.6.1.4.1.1609.2.1.1.3.132 not found.");
			}
			else {
				oid.setEquality( StandardOIDs.getOIDByNumericOid("2.5.13.14") );	// integerMatch
				oid.setSyntax( StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1466.115.121.1.27") );	// INT
				oid.setUsage(AttributeOID.userApplications);
				// The block ends after the single-valued flag, without the modifiable call its
				// neighbours make.
				oid.setSingleValued(true);
			}
		}

		// ccFailedResponses (arc 3.133) is a single-valued integer counter that is not
		// user-modifiable.
		if( nPassCount == 0 ) {
			oid = new AttributeOID("1.3.6.1.4.1.1609.2.1.1.3.133");
			oid.setNames(new Vector<>(1));
			oid.setName("ccFailedResponses");
			oid.setDisplayName("Failed Responses");
			oid.setDescription("Number of failed responses");
			StandardOIDs.addOID(oid);
		}
		else if( nPassCount == 1 ) {
			oid = (AttributeOID)StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1609.2.1.1.3.133");
			if( oid == null ) {
				System.out.println("ERROR: OID 1.3.6.1.4.1.1609.2.1.1.3.133 not found.");
			}
			else {
				oid.setEquality( StandardOIDs.getOIDByNumericOid("2.5.13.14") );	// integerMatch
				oid.setSyntax( StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1466.115.121.1.27") );	// INT
				oid.setUsage(AttributeOID.userApplications);
				oid.setSingleValued(true);
				oid.setUserModifiable(false);
			}
		}

		// ccConsecutiveFailures (arc 3.134) is a single-valued integer counter that is not
		// user-modifiable.
		if( nPassCount == 0 ) {
			oid = new AttributeOID("1.3.6.1.4.1.1609.2.1.1.3.134");
			oid.setNames(new Vector<>(1));
			oid.setName("ccConsecutiveFailures");
			oid.setDisplayName("Consecutive Failures");
			oid.setDescription("Number of consecutive failures");
			StandardOIDs.addOID(oid);
		}
		else if( nPassCount == 1 ) {
			oid = (AttributeOID)StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1609.2.1.1.3.134");
			if( oid == null ) {
				System.out.println("ERROR: OID 1.3.6.1.4.1.1609.2.1.1.3.134 not found.");
			}
			else {
				oid.setEquality( StandardOIDs.getOIDByNumericOid("2.5.13.14") );	// integerMatch
				oid.setSyntax( StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1466.115.121.1.27") );	// INT
				oid.setUsage(AttributeOID.userApplications);
				oid.setSingleValued(true);
				oid.setUserModifiable(false);
			}
		}

		// ccTodaysChallenges (arc 3.135) begins the four daily counters through arc 3.138. Each is
		// a single-valued integer that is not user-modifiable.
		if( nPassCount == 0 ) {
			oid = new AttributeOID("1.3.6.1.4.1.1609.2.1.1.3.135");
			oid.setNames(new Vector<>(1));
			oid.setName("ccTodaysChallenges");
			oid.setDisplayName("Todays Challenges");
			oid.setDescription("Number of challenges issued today");
			StandardOIDs.addOID(oid);
		}
		else if( nPassCount == 1 ) {
			oid = (AttributeOID)StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1609.2.1.1.3.135");
			if( oid == null ) {
				System.out.println("ERROR: OID 1.3.6.1.4.1.1609.2.1.1.3.135 not found.");
			}
			else {
				oid.setEquality( StandardOIDs.getOIDByNumericOid("2.5.13.14") );	// integerMatch
				oid.setSyntax( StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1466.115.121.1.27") );	// INT
				oid.setUsage(AttributeOID.userApplications);
				oid.setSingleValued(true);
				oid.setUserModifiable(false);
			}
		}

		// ccTodaysAuthAttempts (arc 3.136) is a daily single-valued integer counter that is not
		// user-modifiable. Its display name says "Authorization" where its description says
		// "authentication".
		if( nPassCount == 0 ) {
			oid = new AttributeOID("1.3.6.1.4.1.1609.2.1.1.3.136");
			oid.setNames(new Vector<>(1));
			oid.setName("ccTodaysAuthAttempts");
			oid.setDisplayName("Todays Authorization Attempts");
			oid.setDescription("Number of authentication attempts today");
			StandardOIDs.addOID(oid);
		}
		else if( nPassCount == 1 ) {
			oid = (AttributeOID)StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1609.2.1.1.3.136");
			if( oid == null ) {
				System.out.println("ERROR: OID 1.3.6.1.4.1.1609.2.1.1.3.136 not found.");
			}
			else {
				oid.setEquality( StandardOIDs.getOIDByNumericOid("2.5.13.14") );	// integerMatch
				oid.setSyntax( StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1466.115.121.1.27") );	// INT
				oid.setUsage(AttributeOID.userApplications);
				oid.setSingleValued(true);
				oid.setUserModifiable(false);
			}
		}

		// ccTodaysSignatures (arc 3.137) is a daily single-valued integer counter that is not
		// user-modifiable.
		if( nPassCount == 0 ) {
			oid = new AttributeOID("1.3.6.1.4.1.1609.2.1.1.3.137");
			oid.setNames(new Vector<>(1));
			oid.setName("ccTodaysSignatures");
			oid.setDisplayName("Todays Signatures");
			oid.setDescription("Number of signatures issued today");
			StandardOIDs.addOID(oid);
		}
		else if( nPassCount == 1 ) {
			oid = (AttributeOID)StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1609.2.1.1.3.137");
			if( oid == null ) {
				System.out.println("ERROR: OID 1.3.6.1.4.1.1609.2.1.1.3.137 not found.");
			}
			else {
				oid.setEquality( StandardOIDs.getOIDByNumericOid("2.5.13.14") );	// integerMatch
				oid.setSyntax( StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1466.115.121.1.27") );	// INT
				oid.setUsage(AttributeOID.userApplications);
				oid.setSingleValued(true);
				oid.setUserModifiable(false);
			}
		}

		// ccTodaysVerifications (arc 3.138) is the last daily counter, configured like the other
		// three.
		if( nPassCount == 0 ) {
			oid = new AttributeOID("1.3.6.1.4.1.1609.2.1.1.3.138");
			oid.setNames(new Vector<>(1));
			oid.setName("ccTodaysVerifications");
			oid.setDisplayName("Todays Verifications");
			oid.setDescription("Number of signature verifications today");
			StandardOIDs.addOID(oid);
		}
		else if( nPassCount == 1 ) {
			oid = (AttributeOID)StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1609.2.1.1.3.138");
			if( oid == null ) {
				System.out.println("ERROR: OID 1.3.6.1.4.1.1609.2.1.1.3.138 not found.");
			}
			else {
				oid.setEquality( StandardOIDs.getOIDByNumericOid("2.5.13.14") );	// integerMatch
				oid.setSyntax( StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1466.115.121.1.27") );	// INT
				oid.setUsage(AttributeOID.userApplications);
				oid.setSingleValued(true);
				oid.setUserModifiable(false);
			}
		}

		// ccPeriodEndDate (arc 3.139) is a single-valued text date, configured like
		// ccPeriodStartDate.
		if( nPassCount == 0 ) {
			oid = new AttributeOID("1.3.6.1.4.1.1609.2.1.1.3.139");
			oid.setNames(new Vector<>(1));
			oid.setName("ccPeriodEndDate");
			oid.setDisplayName("Period End Date");
			oid.setDescription("Period end date");
			StandardOIDs.addOID(oid);
		}
		else if( nPassCount == 1 ) {
			oid = (AttributeOID)StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1609.2.1.1.3.139");
			if( oid == null ) {
				System.out.println("ERROR: OID 1.3.6.1.4.1.1609.2.1.1.3.139 not found.");
			}
			else {
				oid.setEquality( StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1466.109.114.2") ); 	// caseIgnoreIA5Match
				oid.setSubstring( StandardOIDs.getOIDByNumericOid("2.5.13.4") );	// caseIgnoreSubstringsMatch
				oid.setSyntax( StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1466.115.121.1.15") );	// DirectoryString
				oid.setUsage(AttributeOID.userApplications);
				oid.setSingleValued(true);
			}
		}

		// ccPeriodEndOperator (arc 3.140) is a single-valued text attribute, matching
		// ccPeriodStartOperator.
		if( nPassCount == 0 ) {
			oid = new AttributeOID("1.3.6.1.4.1.1609.2.1.1.3.140");
			oid.setNames(new Vector<>(1));
			oid.setName("ccPeriodEndOperator");
			oid.setDisplayName("Period End Operator");
			oid.setDescription("Period end operator");
			StandardOIDs.addOID(oid);
		}
		else if( nPassCount == 1 ) {
			oid = (AttributeOID)StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1609.2.1.1.3.140");
			if( oid == null ) {
				System.out.println("ERROR: OID 1.3.6.1.4.1.1609.2.1.1.3.140 not found.");
			}
			else {
				oid.setEquality( StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1466.109.114.2") ); 	// caseIgnoreIA5Match
				oid.setSubstring( StandardOIDs.getOIDByNumericOid("2.5.13.4") );	// caseIgnoreSubstringsMatch
				oid.setSyntax( StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1466.115.121.1.15") );	// DirectoryString
				oid.setUsage(AttributeOID.userApplications);
				oid.setSingleValued(true);
			}
		}

		// ccPeriodEndReason (arc 3.141) is a single-valued text attribute, matching
		// ccPeriodStartReason.
		if( nPassCount == 0 ) {
			oid = new AttributeOID("1.3.6.1.4.1.1609.2.1.1.3.141");
			oid.setNames(new Vector<>(1));
			oid.setName("ccPeriodEndReason");
			oid.setDisplayName("Period End Reason");
			oid.setDescription("Period end reason");
			StandardOIDs.addOID(oid);
		}
		else if( nPassCount == 1 ) {
			oid = (AttributeOID)StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1609.2.1.1.3.141");
			if( oid == null ) {
				System.out.println("ERROR: OID 1.3.6.1.4.1.1609.2.1.1.3.141 not found.");
			}
			else {
				oid.setEquality( StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1466.109.114.2") ); 	// caseIgnoreIA5Match
				oid.setSubstring( StandardOIDs.getOIDByNumericOid("2.5.13.4") );	// caseIgnoreSubstringsMatch
				oid.setSyntax( StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1466.115.121.1.15") );	// DirectoryString
				oid.setUsage(AttributeOID.userApplications);
				oid.setSingleValued(true);
			}
		}

		// ccRandomPIN (arc 3.142) is declared a single-valued integer, unlike ccInitialPIN and
		// ccCurrentPIN, which are text.
		if( nPassCount == 0 ) {
			oid = new AttributeOID("1.3.6.1.4.1.1609.2.1.1.3.142");
			oid.setNames(new Vector<>(1));
			oid.setName("ccRandomPIN");
			oid.setDisplayName("Random PIN");
			oid.setDescription("Random PIN");
			StandardOIDs.addOID(oid);
		}
		else if( nPassCount == 1 ) {
			oid = (AttributeOID)StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1609.2.1.1.3.142");
			if( oid == null ) {
				System.out.println("ERROR: OID 1.3.6.1.4.1.1609.2.1.1.3.142 not found.");
			}
			else {
				oid.setEquality( StandardOIDs.getOIDByNumericOid("2.5.13.14") );	// integerMatch
				oid.setSyntax( StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1466.115.121.1.27") );	// INT
				oid.setUsage(AttributeOID.userApplications);
				oid.setSingleValued(true);
			}
		}

		// ccTokenTypes (arc 3.143) is single-valued text, although its name is plural.
		if( nPassCount == 0 ) {
			oid = new AttributeOID("1.3.6.1.4.1.1609.2.1.1.3.143");
			oid.setNames(new Vector<>(1));
			oid.setName("ccTokenTypes");
			oid.setDisplayName("Token Types");
			oid.setDescription("Token Types");
			StandardOIDs.addOID(oid);
		}
		else if( nPassCount == 1 ) {
			oid = (AttributeOID)StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1609.2.1.1.3.143");
			if( oid == null ) {
				System.out.println("ERROR: OID 1.3.6.1.4.1.1609.2.1.1.3.143 not found.");
			}
			else {
				oid.setEquality( StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1466.109.114.2") ); 	// caseIgnoreIA5Match
				oid.setSubstring( StandardOIDs.getOIDByNumericOid("2.5.13.4") );	// caseIgnoreSubstringsMatch
				oid.setSyntax( StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1466.115.121.1.15") );	// DirectoryString
				oid.setUsage(AttributeOID.userApplications);
				oid.setSingleValued(true);
			}
		}

		// ccUserName (arc 3.144) is single-valued text. It begins a user-detail group through arc
		// 3.152.
		if( nPassCount == 0 ) {
			oid = new AttributeOID("1.3.6.1.4.1.1609.2.1.1.3.144");
			oid.setNames(new Vector<>(1));
			oid.setName("ccUserName");
			oid.setDisplayName("User Name");
			oid.setDescription("User name");
			StandardOIDs.addOID(oid);
		}
		else if( nPassCount == 1 ) {
			oid = (AttributeOID)StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1609.2.1.1.3.144");
			if( oid == null ) {
				System.out.println("ERROR: OID 1.3.6.1.4.1.1609.2.1.1.3.144 not found.");
			}
			else {
				oid.setEquality( StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1466.109.114.2") ); 	// caseIgnoreIA5Match
				oid.setSubstring( StandardOIDs.getOIDByNumericOid("2.5.13.4") );	// caseIgnoreSubstringsMatch
				oid.setSyntax( StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1466.115.121.1.15") );	// DirectoryString
				oid.setUsage(AttributeOID.userApplications);
				oid.setSingleValued(true);
			}
		}

		// ccFirstName (arc 3.145) is a single-valued text attribute.
		if( nPassCount == 0 ) {
			oid = new AttributeOID("1.3.6.1.4.1.1609.2.1.1.3.145");
			oid.setNames(new Vector<>(1));
			oid.setName("ccFirstName");
			oid.setDisplayName("First Name");
			oid.setDescription("First name");
			StandardOIDs.addOID(oid);
		}
		else if( nPassCount == 1 ) {
			oid = (AttributeOID)StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1609.2.1.1.3.145");
			if( oid == null ) {
				System.out.println("ERROR: OID 1.3.6.1.4.1.1609.2.1.1.3.145 not found.");
			}
			else {
				oid.setEquality( StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1466.109.114.2") ); 	// caseIgnoreIA5Match
				oid.setSubstring( StandardOIDs.getOIDByNumericOid("2.5.13.4") );	// caseIgnoreSubstringsMatch
				oid.setSyntax( StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1466.115.121.1.15") );	// DirectoryString
				oid.setUsage(AttributeOID.userApplications);
				oid.setSingleValued(true);
			}
		}

		// ccLastName (arc 3.146) is a single-valued text attribute.
		if( nPassCount == 0 ) {
			oid = new AttributeOID("1.3.6.1.4.1.1609.2.1.1.3.146");
			oid.setNames(new Vector<>(1));
			oid.setName("ccLastName");
			oid.setDisplayName("Last Name");
			oid.setDescription("Last name");
			StandardOIDs.addOID(oid);
		}
		else if( nPassCount == 1 ) {
			oid = (AttributeOID)StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1609.2.1.1.3.146");
			if( oid == null ) {
				System.out.println("ERROR: OID 1.3.6.1.4.1.1609.2.1.1.3.146 not found.");
			}
			else {
				oid.setEquality( StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1466.109.114.2") ); 	// caseIgnoreIA5Match
				oid.setSubstring( StandardOIDs.getOIDByNumericOid("2.5.13.4") );	// caseIgnoreSubstringsMatch
				oid.setSyntax( StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1466.115.121.1.15") );	// DirectoryString
				oid.setUsage(AttributeOID.userApplications);
				oid.setSingleValued(true);
			}
		}

		// ccGroupName (arc 3.147) is single-valued text, unlike the integer-typed ccGroupId at arc
		// 3.14.
		if( nPassCount == 0 ) {
			oid = new AttributeOID("1.3.6.1.4.1.1609.2.1.1.3.147");
			oid.setNames(new Vector<>(1));
			oid.setName("ccGroupName");
			oid.setDisplayName("Group Name");
			oid.setDescription("Group name");
			StandardOIDs.addOID(oid);
		}
		else if( nPassCount == 1 ) {
			oid = (AttributeOID)StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1609.2.1.1.3.147");
			if( oid == null ) {
				System.out.println("ERROR: OID 1.3.6.1.4.1.1609.2.1.1.3.147 not found.");
			}
			else {
				oid.setEquality( StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1466.109.114.2") ); 	// caseIgnoreIA5Match
				oid.setSubstring( StandardOIDs.getOIDByNumericOid("2.5.13.4") );	// caseIgnoreSubstringsMatch
				oid.setSyntax( StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1466.115.121.1.15") );	// DirectoryString
				oid.setUsage(AttributeOID.userApplications);
				oid.setSingleValued(true);
			}
		}

		// ccEMail (arc 3.148) is single-valued text with case-ignoring equality, so addresses
		// differing only in case compare equal.
		if( nPassCount == 0 ) {
			oid = new AttributeOID("1.3.6.1.4.1.1609.2.1.1.3.148");
			oid.setNames(new Vector<>(1));
			oid.setName("ccEMail");
			oid.setDisplayName("EMail Address");
			oid.setDescription("EMail address");
			StandardOIDs.addOID(oid);
		}
		else if( nPassCount == 1 ) {
			oid = (AttributeOID)StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1609.2.1.1.3.148");
			if( oid == null ) {
				System.out.println("ERROR: OID 1.3.6.1.4.1.1609.2.1.1.3.148 not found.");
			}
			else {
				oid.setEquality( StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1466.109.114.2") ); 	// caseIgnoreIA5Match
				oid.setSubstring( StandardOIDs.getOIDByNumericOid("2.5.13.4") );	// caseIgnoreSubstringsMatch
				oid.setSyntax( StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1466.115.121.1.15") );	// DirectoryString
				oid.setUsage(AttributeOID.userApplications);
				oid.setSingleValued(true);
			}
		}
		// ccPhoneNo (arc 3.149) is declared plain single-valued text. No telephone-number syntax
		// is attached by this class.
		if( nPassCount == 0 ) {
			oid = new AttributeOID("1.3.6.1.4.1.1609.2.1.1.3.149");
			oid.setNames(new Vector<>(1));
			oid.setName("ccPhoneNo");
			oid.setDisplayName("Phone Number");
			oid.setDescription("Phone number");
			StandardOIDs.addOID(oid);
		}
		else if( nPassCount == 1 ) {
			oid = (AttributeOID)StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1609.2.1.1.3.149");
			if( oid == null ) {
				System.out.println("ERROR: OID 1.3.6.1.4.1.1609.2.1.1.3.149 not found.");
			}
			else {
				oid.setEquality( StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1466.109.114.2") ); 	// caseIgnoreIA5Match
				oid.setSubstring( StandardOIDs.getOIDByNumericOid("2.5.13.4") );	// caseIgnoreSubstringsMatch
				oid.setSyntax( StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1466.115.121.1.15") );	// DirectoryString
				oid.setUsage(AttributeOID.userApplications);
				oid.setSingleValued(true);
			}
		}
		// ccCellNo (arc 3.150) is configured like ccPhoneNo: single-valued text.
		if( nPassCount == 0 ) {
			oid = new AttributeOID("1.3.6.1.4.1.1609.2.1.1.3.150");
			oid.setNames(new Vector<>(1));
			oid.setName("ccCellNo");
			oid.setDisplayName("Cell Number");
			oid.setDescription("Cell number");
			StandardOIDs.addOID(oid);
		}
		else if( nPassCount == 1 ) {
			oid = (AttributeOID)StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1609.2.1.1.3.150");
			if( oid == null ) {
				System.out.println("ERROR: OID 1.3.6.1.4.1.1609.2.1.1.3.150 not found.");
			}
			else {
				oid.setEquality( StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1466.109.114.2") ); 	// caseIgnoreIA5Match
				oid.setSubstring( StandardOIDs.getOIDByNumericOid("2.5.13.4") );	// caseIgnoreSubstringsMatch
				oid.setSyntax( StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1466.115.121.1.15") );	// DirectoryString
				oid.setUsage(AttributeOID.userApplications);
				oid.setSingleValued(true);
			}
		}

		// ccAccessData (arc 3.151) is single-valued text. The similarly named ccAccessDates at arc
		// 3.3 differs in leaving the single-valued flag at its default.
		if( nPassCount == 0 ) {
			oid = new AttributeOID("1.3.6.1.4.1.1609.2.1.1.3.151");
			oid.setNames(new Vector<>(1));
			oid.setName("ccAccessData");
			oid.setDisplayName("Access Data");
			oid.setDescription("Access data");
			StandardOIDs.addOID(oid);
		}
		else if( nPassCount == 1 ) {
			oid = (AttributeOID)StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1609.2.1.1.3.151");
			if( oid == null ) {
				System.out.println("ERROR: OID 1.3.6.1.4.1.1609.2.1.1.3.151 not found.");
			}
			else {
				oid.setEquality( StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1466.109.114.2") ); 	// caseIgnoreIA5Match
				oid.setSubstring( StandardOIDs.getOIDByNumericOid("2.5.13.4") );	// caseIgnoreSubstringsMatch
				oid.setSyntax( StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1466.115.121.1.15") );	// DirectoryString
				oid.setUsage(AttributeOID.userApplications);
				oid.setSingleValued(true);
			}
		}
		// ccTimeZone (arc 3.152) is a single-valued text attribute.
		if( nPassCount == 0 ) {
			oid = new AttributeOID("1.3.6.1.4.1.1609.2.1.1.3.152");
			oid.setNames(new Vector<>(1));
			oid.setName("ccTimeZone");
			oid.setDisplayName("Time Zone");
			oid.setDescription("Time Zone");
			StandardOIDs.addOID(oid);
		}
		else if( nPassCount == 1 ) {
			oid = (AttributeOID)StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1609.2.1.1.3.152");
			if( oid == null ) {
				System.out.println("ERROR: OID 1.3.6.1.4.1.1609.2.1.1.3.152 not found.");
			}
			else {
				oid.setEquality( StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1466.109.114.2") ); 	// caseIgnoreIA5Match
				oid.setSubstring( StandardOIDs.getOIDByNumericOid("2.5.13.4") );	// caseIgnoreSubstringsMatch
				oid.setSyntax( StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1466.115.121.1.15") );	// DirectoryString
				oid.setUsage(AttributeOID.userApplications);
				oid.setSingleValued(true);
			}
		}
		// ccTokenRequest (arc 3.153) is a single-valued integer attribute. It begins a group on
		// downloads and messages through arc 3.164.
		if( nPassCount == 0 ) {
			oid = new AttributeOID("1.3.6.1.4.1.1609.2.1.1.3.153");
			oid.setNames(new Vector<>(1));
			oid.setName("ccTokenRequest");
			oid.setDisplayName("Token Request");
			oid.setDescription("Token Request");
			StandardOIDs.addOID(oid);
		}
		else if( nPassCount == 1 ) {
			oid = (AttributeOID)StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1609.2.1.1.3.153");
			if( oid == null ) {
				System.out.println("ERROR: OID 1.3.6.1.4.1.1609.2.1.1.3.153 not found.");
			}
			else {
				oid.setEquality( StandardOIDs.getOIDByNumericOid("2.5.13.14") );	// integerMatch
				oid.setSyntax( StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1466.115.121.1.27") );	// INT
				oid.setUsage(AttributeOID.userApplications);
				oid.setSingleValued(true);
			}
		}

		// ccDownloadDate (arc 3.154) is a single-valued text date.
		if( nPassCount == 0 ) {
			oid = new AttributeOID("1.3.6.1.4.1.1609.2.1.1.3.154");
			oid.setNames(new Vector<>(1));
			oid.setName("ccDownloadDate");
			oid.setDisplayName("Download Date/Time");
			oid.setDescription("Download Date");
			StandardOIDs.addOID(oid);
		}
		else if( nPassCount == 1 ) {
			oid = (AttributeOID)StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1609.2.1.1.3.154");
			if( oid == null ) {
				System.out.println("ERROR: OID 1.3.6.1.4.1.1609.2.1.1.3.154 not found.");
			}
			else {
				oid.setEquality( StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1466.109.114.2") ); 	// caseIgnoreIA5Match
				oid.setSubstring( StandardOIDs.getOIDByNumericOid("2.5.13.4") );	// caseIgnoreSubstringsMatch
				oid.setSyntax( StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1466.115.121.1.15") );	// DirectoryString
				oid.setUsage(AttributeOID.userApplications);
				oid.setSingleValued(true);
			}
		}

		// ccQueryUID (arc 3.155) is single-valued text with case-ignoring matching.
		if( nPassCount == 0 ) {
			oid = new AttributeOID("1.3.6.1.4.1.1609.2.1.1.3.155");
			oid.setNames(new Vector<>(1));
			oid.setName("ccQueryUID");
			oid.setDisplayName("Query UID");
			oid.setDescription("Query UID");
			StandardOIDs.addOID(oid);
		}
		else if( nPassCount == 1 ) {
			oid = (AttributeOID)StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1609.2.1.1.3.155");
			if( oid == null ) {
				System.out.println("ERROR: OID 1.3.6.1.4.1.1609.2.1.1.3.155 not found.");
			}
			else {
				oid.setEquality( StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1466.109.114.2") ); 	// caseIgnoreIA5Match
				oid.setSubstring( StandardOIDs.getOIDByNumericOid("2.5.13.4") );	// caseIgnoreSubstringsMatch
				oid.setSyntax( StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1466.115.121.1.15") );	// DirectoryString
				oid.setUsage(AttributeOID.userApplications);
				oid.setSingleValued(true);
			}
		}
		// ccTokenDisabled (arc 3.156) holds a flag as a single-valued integer.
		if( nPassCount == 0 ) {
			oid = new AttributeOID("1.3.6.1.4.1.1609.2.1.1.3.156");
			oid.setNames(new Vector<>(1));
			oid.setName("ccTokenDisabled");
			oid.setDisplayName("Token Disabled flag");
			oid.setDescription("Token Disabled flag");
			StandardOIDs.addOID(oid);
		}
		else if( nPassCount == 1 ) {
			oid = (AttributeOID)StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1609.2.1.1.3.156");
			if( oid == null ) {
				System.out.println("ERROR: OID 1.3.6.1.4.1.1609.2.1.1.3.156 not found.");
			}
			else {
				oid.setEquality( StandardOIDs.getOIDByNumericOid("2.5.13.14") );	// integerMatch
				oid.setSyntax( StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1466.115.121.1.27") );	// INT
				oid.setUsage(AttributeOID.userApplications);
				oid.setSingleValued(true);
			}
		}

		// ccDisabledDate (arc 3.157) is a single-valued text date. Its display name mentions
		// downloads, while its attribute name does not.
		if( nPassCount == 0 ) {
			oid = new AttributeOID("1.3.6.1.4.1.1609.2.1.1.3.157");
			oid.setNames(new Vector<>(1));
			oid.setName("ccDisabledDate");
			oid.setDisplayName("Download Disabled Date/Time");
			oid.setDescription("Download Disabled Date");
			StandardOIDs.addOID(oid);
		}
		else if( nPassCount == 1 ) {
			oid = (AttributeOID)StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1609.2.1.1.3.157");
			if( oid == null ) {
				System.out.println("ERROR: OID 1.3.6.1.4.1.1609.2.1.1.3.157 not found.");
			}
			else {
				oid.setEquality( StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1466.109.114.2") ); 	// caseIgnoreIA5Match
				oid.setSubstring( StandardOIDs.getOIDByNumericOid("2.5.13.4") );	// caseIgnoreSubstringsMatch
				oid.setSyntax( StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1466.115.121.1.15") );	// DirectoryString
				oid.setUsage(AttributeOID.userApplications);
				oid.setSingleValued(true);
			}
		}
		// ccAutoDeploy (arc 3.158) holds a record id as a single-valued integer.
		if( nPassCount == 0 ) {
			oid = new AttributeOID("1.3.6.1.4.1.1609.2.1.1.3.158");
			oid.setNames(new Vector<>(1));
			oid.setName("ccAutoDeploy");
			oid.setDisplayName("AutoDeploy record Id");
			oid.setDescription("AutoDeploy record Id");
			StandardOIDs.addOID(oid);
		}
		else if( nPassCount == 1 ) {
			oid = (AttributeOID)StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1609.2.1.1.3.158");
			if( oid == null ) {
				System.out.println("ERROR: OID 1.3.6.1.4.1.1609.2.1.1.3.158 not found.");
			}
			else {
				oid.setEquality( StandardOIDs.getOIDByNumericOid("2.5.13.14") );	// integerMatch
				oid.setSyntax( StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1466.115.121.1.27") );	// INT
				oid.setUsage(AttributeOID.userApplications);
				oid.setSingleValued(true);
			}
		}
		// ccMailType (arc 3.159) is a single-valued integer attribute.
		if( nPassCount == 0 ) {
			oid = new AttributeOID("1.3.6.1.4.1.1609.2.1.1.3.159");
			oid.setNames(new Vector<>(1));
			oid.setName("ccMailType");
			oid.setDisplayName("Mail type");
			oid.setDescription("Mail type");
			StandardOIDs.addOID(oid);
		}
		else if( nPassCount == 1 ) {
			oid = (AttributeOID)StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1609.2.1.1.3.159");
			if( oid == null ) {
				System.out.println("ERROR: OID 1.3.6.1.4.1.1609.2.1.1.3.159 not found.");
			}
			else {
				oid.setEquality( StandardOIDs.getOIDByNumericOid("2.5.13.14") );	// integerMatch
				oid.setSyntax( StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1466.115.121.1.27") );	// INT
				oid.setUsage(AttributeOID.userApplications);
				oid.setSingleValued(true);
			}
		}

		// ccSentOrder (arc 3.160) is a single-valued integer attribute.
		if( nPassCount == 0 ) {
			oid = new AttributeOID("1.3.6.1.4.1.1609.2.1.1.3.160");
			oid.setNames(new Vector<>(1));
			oid.setName("ccSentOrder");
			oid.setDisplayName("Sent Order");
			oid.setDescription("Sent Order");
			StandardOIDs.addOID(oid);
		}
		else if( nPassCount == 1 ) {
			oid = (AttributeOID)StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1609.2.1.1.3.160");
			if( oid == null ) {
				System.out.println("ERROR: OID 1.3.6.1.4.1.1609.2.1.1.3.160 not found.");
			}
			else {
				oid.setEquality( StandardOIDs.getOIDByNumericOid("2.5.13.14") );	// integerMatch
				oid.setSyntax( StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1466.115.121.1.27") );	// INT
				oid.setUsage(AttributeOID.userApplications);
				oid.setSingleValued(true);
			}
		}
		// ccSentDate (arc 3.161) is a single-valued text date.
		if( nPassCount == 0 ) {
			oid = new AttributeOID("1.3.6.1.4.1.1609.2.1.1.3.161");
			oid.setNames(new Vector<>(1));
			oid.setName("ccSentDate");
			oid.setDisplayName("Download Sent Date/Time");
			oid.setDescription("Download Sent Date");
			StandardOIDs.addOID(oid);
		}
		else if( nPassCount == 1 ) {
			oid = (AttributeOID)StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1609.2.1.1.3.161");
			if( oid == null ) {
				System.out.println("ERROR: OID 1.3.6.1.4.1.1609.2.1.1.3.161 not found.");
			}
			else {
				oid.setEquality( StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1466.109.114.2") ); 	// caseIgnoreIA5Match
				oid.setSubstring( StandardOIDs.getOIDByNumericOid("2.5.13.4") );	// caseIgnoreSubstringsMatch
				oid.setSyntax( StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1466.115.121.1.15") );	// DirectoryString
				oid.setUsage(AttributeOID.userApplications);
				oid.setSingleValued(true);
			}
		}
		// ccNextMsgTime (arc 3.162) is declared a single-valued integer, whereas the other date
		// and time attributes in this class are text.
		if( nPassCount == 0 ) {
			oid = new AttributeOID("1.3.6.1.4.1.1609.2.1.1.3.162");
			oid.setNames(new Vector<>(1));
			oid.setName("ccNextMsgTime");
			oid.setDisplayName("Next Msg Time");
			oid.setDescription("Next Msg Time");
			StandardOIDs.addOID(oid);
		}
		else if( nPassCount == 1 ) {
			oid = (AttributeOID)StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1609.2.1.1.3.162");
			if( oid == null ) {
				System.out.println("ERROR: OID 1.3.6.1.4.1.1609.2.1.1.3.162 not found.");
			}
			else {
				oid.setEquality( StandardOIDs.getOIDByNumericOid("2.5.13.14") );	// integerMatch
				oid.setSyntax( StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1466.115.121.1.27") );	// INT
				oid.setUsage(AttributeOID.userApplications);
				oid.setSingleValued(true);
			}
		}
		// ccSender (arc 3.163) is a single-valued text attribute.
		if( nPassCount == 0 ) {
			oid = new AttributeOID("1.3.6.1.4.1.1609.2.1.1.3.163");
			oid.setNames(new Vector<>(1));
			oid.setName("ccSender");
			oid.setDisplayName("Message Sender");
			oid.setDescription("Message Sender");
			StandardOIDs.addOID(oid);
		}
		else if( nPassCount == 1 ) {
			oid = (AttributeOID)StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1609.2.1.1.3.163");
			if( oid == null ) {
				System.out.println("ERROR: OID 1.3.6.1.4.1.1609.2.1.1.3.163 not found.");
			}
			else {
				oid.setEquality( StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1466.109.114.2") ); 	// caseIgnoreIA5Match
				oid.setSubstring( StandardOIDs.getOIDByNumericOid("2.5.13.4") );	// caseIgnoreSubstringsMatch
				oid.setSyntax( StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1466.115.121.1.15") );	// DirectoryString
				oid.setUsage(AttributeOID.userApplications);
				oid.setSingleValued(true);
			}
		}
		// ccSubject (arc 3.164) is a single-valued text attribute.
		if( nPassCount == 0 ) {
			oid = new AttributeOID("1.3.6.1.4.1.1609.2.1.1.3.164");
			oid.setNames(new Vector<>(1));
			oid.setName("ccSubject");
			oid.setDisplayName("Message Subject");
			oid.setDescription("Message Subject");
			StandardOIDs.addOID(oid);
		}
		else if( nPassCount == 1 ) {
			oid = (AttributeOID)StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1609.2.1.1.3.164");
			if( oid == null ) {
				System.out.println("ERROR: OID 1.3.6.1.4.1.1609.2.1.1.3.164 not found.");
			}
			else {
				oid.setEquality( StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1466.109.114.2") ); 	// caseIgnoreIA5Match
				oid.setSubstring( StandardOIDs.getOIDByNumericOid("2.5.13.4") );	// caseIgnoreSubstringsMatch
				oid.setSyntax( StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1466.115.121.1.15") );	// DirectoryString
				oid.setUsage(AttributeOID.userApplications);
				oid.setSingleValued(true);
			}
		}
		// ccProcessCount (arc 3.165) begins a final run of single-valued integer attributes
		// through arc 3.170.
		if( nPassCount == 0 ) {
			oid = new AttributeOID("1.3.6.1.4.1.1609.2.1.1.3.165");
			oid.setNames(new Vector<>(1));
			oid.setName("ccProcessCount");
			oid.setDisplayName("Process Count");
			oid.setDescription("Process Count");
			StandardOIDs.addOID(oid);
		}
		else if( nPassCount == 1 ) {
			oid = (AttributeOID)StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1609.2.1.1.3.165");
			if( oid == null ) {
				System.out.println("ERROR: OID 1.3.6.1.4.1.1609.2.1.1.3.165 not found.");
			}
			else {
				oid.setEquality( StandardOIDs.getOIDByNumericOid("2.5.13.14") );	// integerMatch
				oid.setSyntax( StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1466.115.121.1.27") );	// INT
				oid.setUsage(AttributeOID.userApplications);
				oid.setSingleValued(true);
			}
		}
		// ccTokenAttached (arc 3.166) is a single-valued integer attribute.
		if( nPassCount == 0 ) {
			oid = new AttributeOID("1.3.6.1.4.1.1609.2.1.1.3.166");
			oid.setNames(new Vector<>(1));
			oid.setName("ccTokenAttached");
			oid.setDisplayName("Token Attached");
			oid.setDescription("Token Attached");
			StandardOIDs.addOID(oid);
		}
		else if( nPassCount == 1 ) {
			oid = (AttributeOID)StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1609.2.1.1.3.166");
			if( oid == null ) {
				System.out.println("ERROR: OID 1.3.6.1.4.1.1609.2.1.1.3.166 not found.");
			}
			else {
				oid.setEquality( StandardOIDs.getOIDByNumericOid("2.5.13.14") );	// integerMatch
				oid.setSyntax( StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1466.115.121.1.27") );	// INT
				oid.setUsage(AttributeOID.userApplications);
				oid.setSingleValued(true);
			}
		}
		// ccProcess (arc 3.167) is a single-valued integer attribute.
		if( nPassCount == 0 ) {
			oid = new AttributeOID("1.3.6.1.4.1.1609.2.1.1.3.167");
			oid.setNames(new Vector<>(1));
			oid.setName("ccProcess");
			oid.setDisplayName("Process");
			oid.setDescription("Process");
			StandardOIDs.addOID(oid);
		}
		else if( nPassCount == 1 ) {
			oid = (AttributeOID)StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1609.2.1.1.3.167");
			if( oid == null ) {
				System.out.println("ERROR: OID 1.3.6.1.4.1.1609.2.1.1.3.167 not found.");
			}
			else {
				oid.setEquality( StandardOIDs.getOIDByNumericOid("2.5.13.14") );	// integerMatch
				oid.setSyntax( StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1466.115.121.1.27") );	// INT
				oid.setUsage(AttributeOID.userApplications);
				oid.setSingleValued(true);
			}
		}
		// ccDepartment (arc 3.168) is declared a single-valued integer, not text like the other
		// name-like user details.
		if( nPassCount == 0 ) {
			oid = new AttributeOID("1.3.6.1.4.1.1609.2.1.1.3.168");
			oid.setNames(new Vector<>(1));
			oid.setName("ccDepartment");
			oid.setDisplayName("Department");
			oid.setDescription("Department");
			StandardOIDs.addOID(oid);
		}
		else if( nPassCount == 1 ) {
			oid = (AttributeOID)StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1609.2.1.1.3.168");
			if( oid == null ) {
				System.out.println("ERROR: OID 1.3.6.1.4.1.1609.2.1.1.3.168 not found.");
			}
			else {
				oid.setEquality( StandardOIDs.getOIDByNumericOid("2.5.13.14") );	// integerMatch
				oid.setSyntax( StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1466.115.121.1.27") );	// INT
				oid.setUsage(AttributeOID.userApplications);
				oid.setSingleValued(true);
			}
		}
		// ccSignupPage (arc 3.169) is a single-valued integer attribute.
		if( nPassCount == 0 ) {
			oid = new AttributeOID("1.3.6.1.4.1.1609.2.1.1.3.169");
			oid.setNames(new Vector<>(1));
			oid.setName("ccSignupPage");
			oid.setDisplayName("Signup Page");
			oid.setDescription("Signup Page");
			StandardOIDs.addOID(oid);
		}
		else if( nPassCount == 1 ) {
			oid = (AttributeOID)StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1609.2.1.1.3.169");
			if( oid == null ) {
				System.out.println("ERROR: OID 1.3.6.1.4.1.1609.2.1.1.3.169 not found.");
			}
			else {
				oid.setEquality( StandardOIDs.getOIDByNumericOid("2.5.13.14") );	// integerMatch
				oid.setSyntax( StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1466.115.121.1.27") );	// INT
				oid.setUsage(AttributeOID.userApplications);
				oid.setSingleValued(true);
			}
		}
		// ccDeptTknType (arc 3.170) is the last attribute and a single-valued integer. When this
		// block finishes, control reaches the counter increment below, which moves the class to
		// the next pass.
		if( nPassCount == 0 ) {
			oid = new AttributeOID("1.3.6.1.4.1.1609.2.1.1.3.170");
			oid.setNames(new Vector<>(1));
			oid.setName("ccDeptTknType");
			oid.setDisplayName("Dept Token Type");
			oid.setDescription("Dept Token Type");
			StandardOIDs.addOID(oid);
		}
		else if( nPassCount == 1 ) {
			oid = (AttributeOID)StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1609.2.1.1.3.170");
			if( oid == null ) {
				System.out.println("ERROR: OID 1.3.6.1.4.1.1609.2.1.1.3.170 not found.");
			}
			else {
				oid.setEquality( StandardOIDs.getOIDByNumericOid("2.5.13.14") );	// integerMatch
				oid.setSyntax( StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1466.115.121.1.27") );	// INT
				oid.setUsage(AttributeOID.userApplications);
				oid.setSingleValued(true);
			}
		}
		
//
// Bump the pass count
// 	
	nPassCount++;
	}

}
