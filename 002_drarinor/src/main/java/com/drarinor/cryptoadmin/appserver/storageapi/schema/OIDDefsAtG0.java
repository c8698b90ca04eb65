package com.drarinor.cryptoadmin.appserver.storageapi.schema;

import com.drarinor.cryptoadmin.appserver.mgtapi.schema.AttributeOID;

import java.util.Vector;

/**
 * This class assists in the definition of OIDs that shall be
 * considered standard.
 */
public class OIDDefsAtG0
{

  //  The number of passes is used to control when the different
  //  sections of this code should be run.
  private static int nPassCount = 0;
  
  /**
   * Each construction runs one stage, chosen by the shared static nPassCount. The first
   * construction builds every entry below and registers it with StandardOIDs. The second looks
   * each entry up again by number and links it to other registered OIDs. Any later construction
   * only bumps the counter and changes nothing. Everything a link needs, including the 2.5.13.x
   * matching rules and the syntax OIDs, has to be registered before the second construction runs,
   * or the lookup cannot find it.
   */
  public OIDDefsAtG0()
  {
    // This one variable is reused by every block. In the first stage it holds a new entry, and in
    // the second it holds whatever the lookup returned.
    AttributeOID aoid = null;

    // First stage only: create and register. No links to other OIDs are made here, because entries
    // defined further down do not exist yet.
    if (nPassCount == 0)
    {
      //  Definition for the objectClass OID.
      aoid = new AttributeOID("2.5.4.0");
      // The capacity matches the number of setName calls that follow. It is only an initial size,
      // so adding a name later does not need this number changed.
      aoid.setNames(new Vector<String>(1));
      aoid.setName("objectClass");
      aoid.setDisplayName("objectClass");
      aoid.setDescription("The values of the objectClass attribute describe the kind of object which an entry represents.");
      // Registration makes the entry findable by number, which is how the second stage reaches
      // this same object.
      StandardOIDs.addOID(aoid);
    }
    //  Do this in a second pass, so that we can dereference OIDs properly
    else if (nPassCount == 1)
    {
      //  Get the OID definition for objectClass
      aoid = (AttributeOID)StandardOIDs.getOIDByNumericOid("2.5.4.0");
      // A missing entry is reported on standard output and skipped. The constructor does not
      // throw, so the rest of the schema is still linked.
      if (aoid == null)
        System.out.println("ERROR: OID 2.5.4.0 not found.");
      else
      {
        // Each getOIDByNumericOid result is passed on as returned, without a null check. An
        // unregistered matching rule or syntax leaves that property holding whatever the lookup
        // gave back.
        aoid.setEquality(StandardOIDs.getOIDByNumericOid("2.5.13.2"));
        aoid.setOrdering(StandardOIDs.getOIDByNumericOid("2.5.13.3"));
        aoid.setSubstring(StandardOIDs.getOIDByNumericOid("2.5.13.4"));
        aoid.setSyntax(StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1466.115.121.1.15")); //  Directory String
        // Every linked entry in this class is marked userApplications, so all of these attributes
        // carry the same usage.
        aoid.setUsage(AttributeOID.userApplications);
      }
    }

    // Each attribute follows the same pattern. It has a first-stage block keyed by nPassCount 0
    // that defines it, and a second-stage block keyed by 1 that links it, both using the same
    // numeric OID.
    if (nPassCount == 0)
    {
      //  Definition for the cn attribute
      aoid = new AttributeOID("2.5.4.3");
      // Two slots for the two names that follow.
      aoid.setNames(new Vector<String>(2));
      aoid.setName("cn");
      aoid.setName("commonName");
      aoid.setDisplayName("Common Name");
      aoid.setDescription("This is the X.500 commonName attribute, which contains a name "
                        + "of an object.  If the object corresponds to a person, it is typically "
                        + "the persons full name.");
      StandardOIDs.addOID(aoid);
    }
    //  Do this in a second pass, so that we can dereference OIDs properly
    else if (nPassCount == 1)
    {
      //  Get the OID definition for cn
      aoid = (AttributeOID)StandardOIDs.getOIDByNumericOid("2.5.4.3");
      if (aoid == null)
        System.out.println("ERROR: OID 2.5.4.3 not found.");
      else
      {
        // The superclass list is replaced with a fresh one-slot list before the single superclass
        // is set.
        aoid.setSuperclasses(new Vector<>(1));
        aoid.setSuperclass(StandardOIDs.getOIDByNumericOid("2.5.4.41"));  //  name
        aoid.setEquality(StandardOIDs.getOIDByNumericOid("2.5.13.2"));  //  caseIgnoreMatch
        aoid.setOrdering(StandardOIDs.getOIDByNumericOid("2.5.13.3"));  //  caseIgnoreOrderingMatch
        aoid.setSubstring(StandardOIDs.getOIDByNumericOid("2.5.13.4")); //  caseIgnoreSubstringsMatch
        aoid.setUsage(AttributeOID.userApplications);
      }
    }

    // In the second stage, ou is given only a superclass and a usage. In LDAP a subtype with no
    // own syntax or matching rules takes them from its supertype, which here is name.
    if (nPassCount == 0)
    {
      //  Definition for the ou attribute
      aoid = new AttributeOID("2.5.4.11");
      // Three slots for the three names that follow.
      aoid.setNames(new Vector<String>(3));
      aoid.setName("ou");
      aoid.setName("organizationalUnit");
      aoid.setName("organizationalUnitName");
      aoid.setDisplayName("ou");
      aoid.setDescription("This attribute contains the name of an organization (organizationName).");
      StandardOIDs.addOID(aoid);
    }
    //  Do this in a second pass, so that we can dereference OIDs properly
    else if (nPassCount == 1)
    {
      //  Get the OID definition for ou
      aoid = (AttributeOID)StandardOIDs.getOIDByNumericOid("2.5.4.11");
      if (aoid == null)
        System.out.println("ERROR: OID 2.5.4.11 not found.");
      else
      {
        aoid.setSuperclasses(new Vector<>(1));
        aoid.setSuperclass(StandardOIDs.getOIDByNumericOid("2.5.4.41"));  //  name
        aoid.setUsage(AttributeOID.userApplications);
      }
    }

    if (nPassCount == 0)
    {
      //  Definition for the name attribute
      aoid = new AttributeOID("2.5.4.41");
      aoid.setNames(new Vector<String>(1));
      aoid.setName("name");
      aoid.setDisplayName("name");
      aoid.setDescription("The name attribute type is the attribute supertype from which string attribute "
              + "types typically used for naming may be formed. It is unlikely that values of this type itself "
              + "will occur in an entry.");
      StandardOIDs.addOID(aoid);
    }
    //  Do this in a second pass, so that we can dereference OIDs properly
    else if (nPassCount == 1)
    {
      //  Get the OID definition for name
      aoid = (AttributeOID)StandardOIDs.getOIDByNumericOid("2.5.4.41");
      if (aoid == null)
        System.out.println("ERROR: OID 2.5.4.41 not found.");
      else
      {
        aoid.setEquality(StandardOIDs.getOIDByNumericOid("2.5.13.2"));  //  caseIgnoreMatch
        aoid.setSubstring(StandardOIDs.getOIDByNumericOid("2.5.13.4")); //  caseIgnoreSubstringsMatch
        aoid.setSyntax(StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1466.115.121.1.15")); //  Directory String
        aoid.setUsage(AttributeOID.userApplications);
      }
    }

    if (nPassCount == 0)
    {
      //  Definition for the userPassword attribute
      aoid = new AttributeOID("2.5.4.35");
      aoid.setNames(new Vector<String>(1));
      aoid.setName("userPassword");
      aoid.setDisplayName("userPassword");
      aoid.setDescription("Holds a password value for a distinguished name.");
      StandardOIDs.addOID(aoid);
    }
    //  Do this in a second pass, so that we can dereference OIDs properly
    else if (nPassCount == 1)
    {
      //  Get the OID definition for userPassword
      aoid = (AttributeOID)StandardOIDs.getOIDByNumericOid("2.5.4.35");
      if (aoid == null)
        System.out.println("ERROR: OID 2.5.4.35 not found.");
      else
      {
        // Values are compared as raw octets, to match the Binary syntax set next, rather than with
        // the case-ignoring string rules.
        aoid.setEquality(StandardOIDs.getOIDByNumericOid("2.5.13.17"));  //  octetStringMatch
        aoid.setSyntax(StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1466.115.121.1.5")); //  Binary
        aoid.setUsage(AttributeOID.userApplications);
      }
    }

    if (nPassCount == 0)
    {
      //  Definition for the searchGuide attribute
      aoid = new AttributeOID("2.5.4.14");
      aoid.setNames(new Vector<String>(1));
      aoid.setName("searchGuide");
      aoid.setDisplayName("searchGuide");
      aoid.setDescription("This attribute is for use by X.500 clients in constructing search "
                        + "filters. It is obsoleted by enhancedSearchGuide.");
      StandardOIDs.addOID(aoid);
    }
    //  Do this in a second pass, so that we can dereference OIDs properly
    else if (nPassCount == 1)
    {
      //  Get the OID definition for searchGuide
      aoid = (AttributeOID)StandardOIDs.getOIDByNumericOid("2.5.4.14");
      if (aoid == null)
        System.out.println("ERROR: OID 2.5.4.14 not found.");
      else
      {
        // Only a syntax is linked here. No equality or substring rule is set for this attribute.
        aoid.setSyntax(StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1466.115.121.1.26")); //  IA5 String
        aoid.setUsage(AttributeOID.userApplications);
      }
    }

    if (nPassCount == 0)
    {
      //  Definition for the seeAlso attribute
      aoid = new AttributeOID("2.5.4.34");
      aoid.setNames(new Vector<String>(1));
      aoid.setName("seeAlso");
      aoid.setDisplayName("seeAlso");
      aoid.setDescription("Identifies another directory server entry that may contain information related to this entry.");
      StandardOIDs.addOID(aoid);
    }
    //  Do this in a second pass, so that we can dereference OIDs properly
    else if (nPassCount == 1)
    {
      //  Get the OID definition for seeAlso
      aoid = (AttributeOID)StandardOIDs.getOIDByNumericOid("2.5.4.34");
      if (aoid == null)
        System.out.println("ERROR: OID 2.5.4.34 not found.");
      else
      {
        aoid.setSuperclasses(new Vector<>(1));
        aoid.setSuperclass(StandardOIDs.getOIDByNumericOid("2.5.4.49"));  //  distinguishedName
        aoid.setUsage(AttributeOID.userApplications);
      }
    }

    if (nPassCount == 0)
    {
      //  Definition for the businessCategory attribute
      aoid = new AttributeOID("2.5.4.15");
      aoid.setNames(new Vector<String>(1));
      aoid.setName("businessCategory");
      aoid.setDisplayName("businessCategory");
      aoid.setDescription("This attribute describes the kind of business performed by an organization.");
      StandardOIDs.addOID(aoid);
    }
    //  Do this in a second pass, so that we can dereference OIDs properly
    else if (nPassCount == 1)
    {
      //  Get the OID definition for businessCategory
      aoid = (AttributeOID)StandardOIDs.getOIDByNumericOid("2.5.4.15");
      if (aoid == null)
        System.out.println("ERROR: OID 2.5.4.15 not found.");
      else
      {
        aoid.setEquality(StandardOIDs.getOIDByNumericOid("2.5.13.2"));  //  caseIgnoreMatch
        aoid.setSubstring(StandardOIDs.getOIDByNumericOid("2.5.13.4")); //  caseIgnoreSubstringsMatch
        aoid.setSyntax(StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1466.115.121.1.15")); //  Directory String
        aoid.setUsage(AttributeOID.userApplications);
      }
    }

    if (nPassCount == 0)
    {
      //  Definition for the x121Address attribute
      aoid = new AttributeOID("2.5.4.24");
      aoid.setNames(new Vector<String>(1));
      aoid.setName("x121Address");
      aoid.setDisplayName("x121Address");
      aoid.setDescription("Defines the X.121 address of the entry.");
      StandardOIDs.addOID(aoid);
    }
    //  Do this in a second pass, so that we can dereference OIDs properly
    else if (nPassCount == 1)
    {
      //  Get the OID definition for x121Address
      aoid = (AttributeOID)StandardOIDs.getOIDByNumericOid("2.5.4.24");
      if (aoid == null)
        System.out.println("ERROR: OID 2.5.4.24 not found.");
      else
      {
        aoid.setEquality(StandardOIDs.getOIDByNumericOid("2.5.13.2"));  //  caseIgnoreMatch
        aoid.setSubstring(StandardOIDs.getOIDByNumericOid("2.5.13.4")); //  caseIgnoreSubstringsMatch
        aoid.setSyntax(StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1466.115.121.1.26")); //  IA5 String
        aoid.setUsage(AttributeOID.userApplications);
      }
    }

    if (nPassCount == 0)
    {
      //  Definition for the registeredAddress      attribute
      aoid = new AttributeOID("2.5.4.26");
      aoid.setNames(new Vector<String>(1));
      aoid.setName("registeredAddress");
      aoid.setDisplayName("registeredAddress");
      // The double backslash in Java source puts one backslash into the string. The stored
      // description therefore keeps the escape sequence as written, not a converted character.
      aoid.setDescription("This attribute contains a postal address for receiving telegrams or "
                        + "expedited documents. The recipient\\27s signature is usually required on "
                        + "delivery.");
      StandardOIDs.addOID(aoid);
    }
    //  Do this in a second pass, so that we can dereference OIDs properly
    else if (nPassCount == 1)
    {
      //  Get the OID definition for registeredAddress
      aoid = (AttributeOID)StandardOIDs.getOIDByNumericOid("2.5.4.26");
      if (aoid == null)
        System.out.println("ERROR: OID 2.5.4.26 not found.");
      else
      {
        aoid.setSuperclasses(new Vector<>(1));
        aoid.setSuperclass(StandardOIDs.getOIDByNumericOid("2.5.4.16"));  //  postalAddress
        aoid.setUsage(AttributeOID.userApplications);
      }
    }

    if (nPassCount == 0)
    {
      //  Definition for the destinationIndicator   attribute
      aoid = new AttributeOID("2.5.4.27");
      aoid.setNames(new Vector<String>(1));
      aoid.setName("destinationIndicator");
      aoid.setDisplayName("destinationIndicator");
      aoid.setDescription("This attribute is used for the telegram service.");
      StandardOIDs.addOID(aoid);
    }
    //  Do this in a second pass, so that we can dereference OIDs properly
    else if (nPassCount == 1)
    {
      //  Get the OID definition for destinationIndicator
      aoid = (AttributeOID)StandardOIDs.getOIDByNumericOid("2.5.4.27");
      if (aoid == null)
        System.out.println("ERROR: OID 2.5.4.27 not found.");
      else
      {
        aoid.setEquality(StandardOIDs.getOIDByNumericOid("2.5.13.2"));  //  caseIgnoreMatch
        aoid.setSubstring(StandardOIDs.getOIDByNumericOid("2.5.13.4")); //  caseIgnoreSubstringsMatch
        aoid.setSyntax(StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1466.115.121.1.15")); //  Directory String
        aoid.setUsage(AttributeOID.userApplications);
      }
    }

    if (nPassCount == 0)
    {
      //  Definition for the preferredDeliveryMethod attribute
      aoid = new AttributeOID("2.5.4.28");
      aoid.setNames(new Vector<String>(1));
      aoid.setName("preferredDeliveryMethod");
      aoid.setDisplayName("preferredDeliveryMethod");
      aoid.setDescription("Identifies the entry\\27s preferred contact or delivery method.");
      StandardOIDs.addOID(aoid);
    }
    //  Do this in a second pass, so that we can dereference OIDs properly
    else if (nPassCount == 1)
    {
      //  Get the OID definition for preferredDeliveryMethod
      aoid = (AttributeOID)StandardOIDs.getOIDByNumericOid("2.5.4.28");
      if (aoid == null)
        System.out.println("ERROR: OID 2.5.4.28 not found.");
      else
      {
        aoid.setEquality(StandardOIDs.getOIDByNumericOid("2.5.13.2"));  //  caseIgnoreMatch
        aoid.setSyntax(StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1466.115.121.1.15")); //  Directory String
        aoid.setUsage(AttributeOID.userApplications);
        // This is the only attribute in this class marked single-valued. All the others keep
        // whatever default AttributeOID has.
        aoid.setSingleValued(true);
      }
    }

    if (nPassCount == 0)
    {
      //  Definition for the telexNumber attribute
      aoid = new AttributeOID("2.5.4.21");
      // Both spellings are registered as names for the same OID.
      aoid.setNames(new Vector<String>(2));
      aoid.setName("telexNumber");
      aoid.setName("telexeNumber");
      aoid.setDisplayName("telexNumber");
      aoid.setDescription("Telex number.");
      StandardOIDs.addOID(aoid);
    }
    //  Do this in a second pass, so that we can dereference OIDs properly
    else if (nPassCount == 1)
    {
      //  Get the OID definition for telexNumber
      aoid = (AttributeOID)StandardOIDs.getOIDByNumericOid("2.5.4.21");
      if (aoid == null)
        System.out.println("ERROR: OID 2.5.4.21 not found.");
      else
      {
        aoid.setSyntax(StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1466.115.121.1.15")); //  Directory String
        aoid.setUsage(AttributeOID.userApplications);
      }
    }

    if (nPassCount == 0)
    {
      //  Definition for the teletexTerminalIdentifier attribute
      aoid = new AttributeOID("2.5.4.22");
      aoid.setNames(new Vector<String>(1));
      aoid.setName("teletexTerminalIdentifier");
      aoid.setDisplayName("teletexTerminalIdentifier");
      aoid.setDescription("Teletex terminal identifier.");
      StandardOIDs.addOID(aoid);
    }
    //  Do this in a second pass, so that we can dereference OIDs properly
    else if (nPassCount == 1)
    {
      //  Get the OID definition for teletexTerminalIdentifier
      aoid = (AttributeOID)StandardOIDs.getOIDByNumericOid("2.5.4.22");
      if (aoid == null)
        System.out.println("ERROR: OID 2.5.4.22 not found.");
      else
      {
        aoid.setSyntax(StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1466.115.121.1.15")); //  Directory String
        aoid.setUsage(AttributeOID.userApplications);
      }
    }

    if (nPassCount == 0)
    {
      //  Definition for the telephoneNumber attribute
      aoid = new AttributeOID("2.5.4.20");
      aoid.setNames(new Vector<String>(1));
      aoid.setName("telephoneNumber");
      aoid.setDisplayName("telephoneNumber");
      aoid.setDescription("Telephone number.");
      StandardOIDs.addOID(aoid);
    }
    //  Do this in a second pass, so that we can dereference OIDs properly
    else if (nPassCount == 1)
    {
      //  Get the OID definition for telephoneNumber
      aoid = (AttributeOID)StandardOIDs.getOIDByNumericOid("2.5.4.20");
      if (aoid == null)
        System.out.println("ERROR: OID 2.5.4.20 not found.");
      else
      {
         // This uses telephone-specific matching rules instead of the case-ignoring string rules,
         // to go with the Telephone Number syntax set below.
         aoid.setEquality(StandardOIDs.getOIDByNumericOid("2.5.13.20"));  //  telephoneNumberMatch
        aoid.setSubstring(StandardOIDs.getOIDByNumericOid("2.5.13.21")); //  telephoneNumberSubstringsMatch
        aoid.setSyntax(StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1466.115.121.1.50")); //  Telephone Number
        aoid.setUsage(AttributeOID.userApplications);
      }
    }

    if (nPassCount == 0)
    {
      //  Definition for the internationalISDNNumber attribute
      aoid = new AttributeOID("2.5.4.25");
      aoid.setNames(new Vector<String>(1));
      aoid.setName("internationalISDNNumber");
      aoid.setDisplayName("internationalISDNNumber");
      aoid.setDescription("Contains the ISDN number of the entry. This is in the internationally "
                        + "agreed format for ISDN addresses given in CCITT Rec. E. 164.");
      StandardOIDs.addOID(aoid);
    }
    //  Do this in a second pass, so that we can dereference OIDs properly
    else if (nPassCount == 1)
    {
      //  Get the OID definition for internationalISDNNumber
      aoid = (AttributeOID)StandardOIDs.getOIDByNumericOid("2.5.4.25");
      if (aoid == null)
        System.out.println("ERROR: OID 2.5.4.25 not found.");
      else
      {
        aoid.setEquality(StandardOIDs.getOIDByNumericOid("2.5.13.2"));  //  caseIgnoreMatch
        aoid.setSubstring(StandardOIDs.getOIDByNumericOid("2.5.13.4")); //  caseIgnoreSubstringsMatch
        aoid.setSyntax(StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1466.115.121.1.26")); //  IA5 String
        aoid.setUsage(AttributeOID.userApplications);
      }
    }

    if (nPassCount == 0)
    {
      //  Definition for the facsimileTelephoneNumber attribute
      aoid = new AttributeOID("2.5.4.23");
      aoid.setNames(new Vector<String>(2));
      aoid.setName("facsimileTelephoneNumber");
      aoid.setName("fax");
      aoid.setDisplayName("facsimileTelephoneNumber");
      aoid.setDescription("Identifies the fax number at which the entry can be reached.");
      StandardOIDs.addOID(aoid);
    }
    //  Do this in a second pass, so that we can dereference OIDs properly
    else if (nPassCount == 1)
    {
      //  Get the OID definition for a facsimileTelephoneNumber
      aoid = (AttributeOID)StandardOIDs.getOIDByNumericOid("2.5.4.23");
      if (aoid == null)
        System.out.println("ERROR: OID 2.5.4.23 not found.");
      else
      {
        // Only a syntax and a usage are linked. No equality or substring rule is set for this
        // attribute.
        aoid.setSyntax(StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1466.115.121.1.50")); //  Telephone Number
        aoid.setUsage(AttributeOID.userApplications);
      }
    }

    if (nPassCount == 0)
    {
      //  Definition for the street attribute
      aoid = new AttributeOID("2.5.4.9");
      aoid.setNames(new Vector<String>(2));
      aoid.setName("street");
      aoid.setName("streetAddress");
      aoid.setDisplayName("street");
      aoid.setDescription("This attribute contains the physical address of the object to which the "
                        + "entry corresponds, such as an address for package delivery (streetAddress).");
      StandardOIDs.addOID(aoid);
    }
    //  Do this in a second pass, so that we can dereference OIDs properly
    else if (nPassCount == 1)
    {
      //  Get the OID definition for a street
      aoid = (AttributeOID)StandardOIDs.getOIDByNumericOid("2.5.4.9");
      if (aoid == null)
        System.out.println("ERROR: OID 2.5.4.9 not found.");
      else
      {
        aoid.setEquality(StandardOIDs.getOIDByNumericOid("2.5.13.2"));  //  caseIgnoreMatch
        aoid.setSubstring(StandardOIDs.getOIDByNumericOid("2.5.13.4")); //  caseIgnoreSubstringsMatch
        aoid.setSyntax(StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1466.115.121.1.15")); //  Directory String
        aoid.setUsage(AttributeOID.userApplications);
      }
    }

    if (nPassCount == 0)
    {
      //  Definition for the postOfficeBox attribute
      aoid = new AttributeOID("2.5.4.18");
      aoid.setNames(new Vector<String>(1));
      aoid.setName("postOfficeBox");
      aoid.setDisplayName("postOfficeBox");
      aoid.setDescription("Post office box number.");
      StandardOIDs.addOID(aoid);
    }
    //  Do this in a second pass, so that we can dereference OIDs properly
    else if (nPassCount == 1)
    {
      //  Get the OID definition for a postOfficeBox
      aoid = (AttributeOID)StandardOIDs.getOIDByNumericOid("2.5.4.18");
      if (aoid == null)
        System.out.println("ERROR: OID 2.5.4.18 not found.");
      else
      {
        aoid.setEquality(StandardOIDs.getOIDByNumericOid("2.5.13.2"));  //  caseIgnoreMatch
        aoid.setSubstring(StandardOIDs.getOIDByNumericOid("2.5.13.4")); //  caseIgnoreSubstringsMatch
        aoid.setSyntax(StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1466.115.121.1.15")); //  Directory String
        aoid.setUsage(AttributeOID.userApplications);
      }
    }

    if (nPassCount == 0)
    {
      //  Definition for the postalCode attribute
      aoid = new AttributeOID("2.5.4.17");
      aoid.setNames(new Vector<String>(1));
      aoid.setName("postalCode");
      aoid.setDisplayName("postalCode");
      aoid.setDescription("Postal code.");
      StandardOIDs.addOID(aoid);
    }
    //  Do this in a second pass, so that we can dereference OIDs properly
    else if (nPassCount == 1)
    {
      //  Get the OID definition for a postalCode
      aoid = (AttributeOID)StandardOIDs.getOIDByNumericOid("2.5.4.17");
      if (aoid == null)
        System.out.println("ERROR: OID 2.5.4.17 not found.");
      else
      {
        aoid.setEquality(StandardOIDs.getOIDByNumericOid("2.5.13.2"));  //  caseIgnoreMatch
        aoid.setSubstring(StandardOIDs.getOIDByNumericOid("2.5.13.4")); //  caseIgnoreSubstringsMatch
        aoid.setSyntax(StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1466.115.121.1.15")); //  Directory String
        aoid.setUsage(AttributeOID.userApplications);
      }
    }

    if (nPassCount == 0)
    {
      //  Definition for the postalAddress attribute
      aoid = new AttributeOID("2.5.4.16");
      aoid.setNames(new Vector<String>(1));
      aoid.setName("postalAddress");
      aoid.setDisplayName("postalAddress");
      // The double backslashes keep the escape sequences as written in the stored text, as in the
      // other descriptions in this class.
      aoid.setDescription("Identifies the entry\\27s mailing address. This field is intended "
                        + "to include multiple lines. When represented in LDIF format, each line should be separated by a dollar sign (\\24).");
      StandardOIDs.addOID(aoid);
    }
    //  Do this in a second pass, so that we can dereference OIDs properly
    else if (nPassCount == 1)
    {
      //  Get the OID definition for a postalAddress
      aoid = (AttributeOID)StandardOIDs.getOIDByNumericOid("2.5.4.16");
      if (aoid == null)
        System.out.println("ERROR: OID 2.5.4.16 not found.");
      else
      {
        aoid.setEquality(StandardOIDs.getOIDByNumericOid("2.5.13.2"));  //  caseIgnoreMatch
        aoid.setSubstring(StandardOIDs.getOIDByNumericOid("2.5.13.4")); //  caseIgnoreSubstringsMatch
        aoid.setSyntax(StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1466.115.121.1.15")); //  Directory String
        aoid.setUsage(AttributeOID.userApplications);
      }
    }

    if (nPassCount == 0)
    {
      //  Definition for the physicalDeliveryOfficeName attribute
      aoid = new AttributeOID("2.5.4.19");
      aoid.setNames(new Vector<String>(1));
      aoid.setName("physicalDeliveryOfficeName");
      aoid.setDisplayName("physicalDeliveryOfficeName");
      aoid.setDescription("Physcial delivery office number.");
      StandardOIDs.addOID(aoid);
    }
    //  Do this in a second pass, so that we can dereference OIDs properly
    else if (nPassCount == 1)
    {
      //  Get the OID definition for a physicalDeliveryOfficeName
      aoid = (AttributeOID)StandardOIDs.getOIDByNumericOid("2.5.4.19");
      if (aoid == null)
        System.out.println("ERROR: OID 2.5.4.19 not found.");
      else
      {
        aoid.setEquality(StandardOIDs.getOIDByNumericOid("2.5.13.2"));  //  caseIgnoreMatch
        aoid.setSubstring(StandardOIDs.getOIDByNumericOid("2.5.13.4")); //  caseIgnoreSubstringsMatch
        aoid.setSyntax(StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1466.115.121.1.15")); //  Directory String
        aoid.setUsage(AttributeOID.userApplications);
      }
    }

    if (nPassCount == 0)
    {
      //  Definition for the localityName attribute
      aoid = new AttributeOID("2.5.4.7");
      aoid.setNames(new Vector<String>(2));
      // The short name is added first and is also used as the display name.
      aoid.setName("l");
      aoid.setName("localityName");
      aoid.setDisplayName("l");
      aoid.setDescription("This attribute contains the name of a locality, such as a city, county "
                        + "or other geographic region (localityName).");
      StandardOIDs.addOID(aoid);
    }
    //  Do this in a second pass, so that we can dereference OIDs properly
    else if (nPassCount == 1)
    {
      //  Get the OID definition for a localityName
      aoid = (AttributeOID)StandardOIDs.getOIDByNumericOid("2.5.4.7");
      if (aoid == null)
        System.out.println("ERROR: OID 2.5.4.7 not found.");
      else
      {
        aoid.setSuperclasses(new Vector<>(1));
        aoid.setSuperclass(StandardOIDs.getOIDByNumericOid("2.5.4.41"));  //  name
        aoid.setUsage(AttributeOID.userApplications);
      }
    }

    if (nPassCount == 0)
    {
      //  Definition for the stateOrProvinceName attribute
      aoid = new AttributeOID("2.5.4.8");
      aoid.setNames(new Vector<String>(3));
      // The short name is added first and is also used as the display name, followed by two long
      // forms.
      aoid.setName("st");
      aoid.setName("stateOrProvince");
      aoid.setName("stateOrProvinceName");
      aoid.setDisplayName("st");
      aoid.setDescription("This attribute contains the full name of a state or province (stateOrProvinceName).");
      StandardOIDs.addOID(aoid);
    }
    //  Do this in a second pass, so that we can dereference OIDs properly
    else if (nPassCount == 1)
    {
      //  Get the OID definition for a stateOrProvinceName
      aoid = (AttributeOID)StandardOIDs.getOIDByNumericOid("2.5.4.8");
      if (aoid == null)
        System.out.println("ERROR: OID 2.5.4.8 not found.");
      else
      {
        aoid.setSuperclasses(new Vector<>(1));
        aoid.setSuperclass(StandardOIDs.getOIDByNumericOid("2.5.4.41"));  //  name
        aoid.setUsage(AttributeOID.userApplications);
      }
    }

    if (nPassCount == 0)
    {
      //  Definition for the description attribute
      aoid = new AttributeOID("2.5.4.13");
      aoid.setNames(new Vector<String>(1));
      aoid.setName("description");
      aoid.setDisplayName("description");
      aoid.setDescription("Attribute common to CIM and LDAP schema to provide lengthy description of a directory object entry.");
      StandardOIDs.addOID(aoid);
    }
    //  Do this in a second pass, so that we can dereference OIDs properly
    else if (nPassCount == 1)
    {
      //  Get the OID definition for a description
      aoid = (AttributeOID)StandardOIDs.getOIDByNumericOid("2.5.4.13");
      if (aoid == null)
        System.out.println("ERROR: OID 2.5.4.13 not found.");
      else
      {
        aoid.setEquality(StandardOIDs.getOIDByNumericOid("2.5.13.2"));  //  caseIgnoreMatch
        aoid.setSubstring(StandardOIDs.getOIDByNumericOid("2.5.13.4")); //  caseIgnoreSubstringsMatch
        aoid.setSyntax(StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1466.115.121.1.15")); //  Directory String
        aoid.setUsage(AttributeOID.userApplications);
      }
    }

    // seeAlso names this entry as its superclass. Its definition sits last, so it only exists in
    // the registry once the whole first stage has run.
    if (nPassCount == 0)
    {
      //  Definition for the distinguishedName attribute
      aoid = new AttributeOID("2.5.4.49");
      aoid.setNames(new Vector<String>(2));
      aoid.setName("dn");
      aoid.setName("distinguishedName");
      aoid.setDisplayName("dn");
      aoid.setDescription("This attribute type is not used as the name of the object itself, "
                        + "but it is instead a base type from which attributes with DN syntax inherit.  "
                        + "It is unlikely that values of this type itself will occur in an entry.");
      StandardOIDs.addOID(aoid);
    }
    //  Do this in a second pass, so that we can dereference OIDs properly
    else if (nPassCount == 1)
    {
      //  Get the OID definition for distinguishedName
      aoid = (AttributeOID)StandardOIDs.getOIDByNumericOid("2.5.4.49");
      if (aoid == null)
        System.out.println("ERROR: OID 2.5.4.49 not found.");
      else
      {
        // The DN-specific equality rule is linked to go with the DN syntax set on the next line.
        aoid.setEquality(StandardOIDs.getOIDByNumericOid("2.5.13.1"));  //  distinguishedNameMatch
        aoid.setSyntax(StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1466.115.121.1.12")); //  DN
        aoid.setUsage(AttributeOID.userApplications);
      }
    }

    //  Increment the pass number, so the second time through we can dereference OIDs by OID.
    nPassCount++;
  }

}
