/*
 * Registers twenty-three custom attribute definitions, numbered 1.3.6.1.4.1.1609.2.1.1.3.171
 * through .193, in the shared StandardOIDs registry over two successive constructions of this
 * class. The first construction creates each AttributeOID with its name, display name and
 * description and adds it to the registry. The second looks each one up again by its numeric OID
 * and fills in its equality rule, an optional substring rule, its syntax, its usage and its
 * single-valued flag. A static counter shared by all instances selects the pass, so the instance
 * itself is only a vehicle for these side effects. Constructions after the second change nothing
 * but the counter.
 */
package com.drarinor.cryptoadmin.appserver.storageapi.schema;

import com.drarinor.cryptoadmin.appserver.mgtapi.schema.AttributeOID;

import java.util.Vector;

/**
 * Holds no instance state. Its behaviour comes entirely from the constructor and the static
 * counter, so creating an instance is the only way to run a pass, and the instance can be dropped
 * at once.
 */
public class OIDDefsAtC1
{
   // number of times created
   private static int nPassCount = 0;

   /**
    * Runs one pass over all twenty-three attributes in ascending numeric order, and each block
    * tests nPassCount on its own. Example: the first call sees 0 and adds .171 to .193, the second
    * sees 1 and completes them, and the third sees 2 and falls through every block. The counter
    * rises only at the very end, so a call that throws part-way leaves it unchanged and the next
    * call repeats the same pass.
    */
   public OIDDefsAtC1()
   {
      // Starts as null so the variable has a value in every pass. In the third and later passes
      // neither branch assigns it, and it is discarded unused.
      AttributeOID oidAT1_3_6_1_4_1_1609_2_1_1_3_171 = null;
      // Creation pass: the attribute is built and registered with its descriptive texts only.
      // Matching rules and syntax stay unset until the next construction.
      if (nPassCount == 0)
      {
         // This numeric string is the key the completion pass later gives to getOIDByNumericOid,
         // so the two literals for an attribute must stay identical or the lookup will miss.
         oidAT1_3_6_1_4_1_1609_2_1_1_3_171 = new AttributeOID("1.3.6.1.4.1.1609.2.1.1.3.171");
         // A fresh, empty Vector is made for each attribute, so no two definitions share one names
         // list. The initial capacity of one only sizes its backing array; the Vector holds no
         // elements here.
         Vector vNames1 = new Vector(1);
         oidAT1_3_6_1_4_1_1609_2_1_1_3_171.setNames(vNames1);
         oidAT1_3_6_1_4_1_1609_2_1_1_3_171.setName("ccDeploymentMethod");
         oidAT1_3_6_1_4_1_1609_2_1_1_3_171.setDisplayName("Deployment Method");
         oidAT1_3_6_1_4_1_1609_2_1_1_3_171.setDescription("Deployment Method");
         // The local reference is lost when the constructor returns, so the completion pass
         // fetches this same object back from the registry by its number.
         StandardOIDs.addOID(oidAT1_3_6_1_4_1_1609_2_1_1_3_171);
      }
      else if (nPassCount == 1)
      {
         // The cast relies on the entry under this number being the AttributeOID added in the
         // creation pass. If an object of another type were registered under it, the cast would
         // throw ClassCastException and stop the pass before the counter advances.
         oidAT1_3_6_1_4_1_1609_2_1_1_3_171 = (AttributeOID)StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1609.2.1.1.3.171");
         // A null result is treated as not found, for example when the creation pass never ran or
         // stopped before reaching this attribute. The attribute is then reported and skipped, and
         // the constructor moves on to the next block.
         if (oidAT1_3_6_1_4_1_1609_2_1_1_3_171 == null)
         {
            // The miss is marked only by a console message and no exception is thrown, so the pass
            // still completes and the counter moves to 2. From then on this class never tries to
            // complete the attribute again.
            System.out.println("ERROR: OID 1.3.6.1.4.1.1609.2.1.1.3.171 not found.");
         }
         else
         {
            oidAT1_3_6_1_4_1_1609_2_1_1_3_171.setEquality(StandardOIDs.getOIDByNumericOid("2.5.13.14"));
            oidAT1_3_6_1_4_1_1609_2_1_1_3_171.setSyntax(StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1466.115.121.1.27"));
            // Usage userApplications and a single-valued flag of true are set for all twenty-three
            // attributes, whichever pattern they follow.
            oidAT1_3_6_1_4_1_1609_2_1_1_3_171.setUsage(AttributeOID.userApplications);
            oidAT1_3_6_1_4_1_1609_2_1_1_3_171.setSingleValued(true);
         }
      }

      // First attribute of the pattern that also sets a substring rule. Thirteen attributes use
      // it: .172 to .174, .178 to .186 and .190.
      AttributeOID oidAT1_3_6_1_4_1_1609_2_1_1_3_172 = null;
      if (nPassCount == 0)
      {
         // Each attribute's numeric OID appears as a literal in three places in its block: here,
         // in the lookup and in the error message. They must agree for the completion pass to find
         // the entry and to report the right number when it cannot.
         oidAT1_3_6_1_4_1_1609_2_1_1_3_172 = new AttributeOID("1.3.6.1.4.1.1609.2.1.1.3.172");
         Vector vNames1 = new Vector(1);
         oidAT1_3_6_1_4_1_1609_2_1_1_3_172.setNames(vNames1);
         oidAT1_3_6_1_4_1_1609_2_1_1_3_172.setName("ccDefault");
         oidAT1_3_6_1_4_1_1609_2_1_1_3_172.setDisplayName("Is default");
         oidAT1_3_6_1_4_1_1609_2_1_1_3_172.setDescription("Is default");
         StandardOIDs.addOID(oidAT1_3_6_1_4_1_1609_2_1_1_3_172);
      }
      else if (nPassCount == 1)
      {
         // Looked up by number rather than by name, matching the key given to the AttributeOID
         // constructor in the creation pass.
         oidAT1_3_6_1_4_1_1609_2_1_1_3_172 = (AttributeOID)StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1609.2.1.1.3.172");
         if (oidAT1_3_6_1_4_1_1609_2_1_1_3_172 == null)
         {
            System.out.println("ERROR: OID 1.3.6.1.4.1.1609.2.1.1.3.172 not found.");
         }
         else
         {
            oidAT1_3_6_1_4_1_1609_2_1_1_3_172.setEquality(StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1466.109.114.2"));
            // setSubstring is called only for attributes of this pattern. In the other pattern
            // this class leaves the substring rule untouched.
            oidAT1_3_6_1_4_1_1609_2_1_1_3_172.setSubstring(StandardOIDs.getOIDByNumericOid("2.5.13.4"));
            oidAT1_3_6_1_4_1_1609_2_1_1_3_172.setSyntax(StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1466.115.121.1.15"));
            oidAT1_3_6_1_4_1_1609_2_1_1_3_172.setUsage(AttributeOID.userApplications);
            // Making an attribute multi-valued means changing this flag in its own block, because
            // each block sets its own flag.
            oidAT1_3_6_1_4_1_1609_2_1_1_3_172.setSingleValued(true);
         }
      }

      // .173 follows the substring pattern of .172.
      AttributeOID oidAT1_3_6_1_4_1_1609_2_1_1_3_173 = null;
      if (nPassCount == 0)
      {
         oidAT1_3_6_1_4_1_1609_2_1_1_3_173 = new AttributeOID("1.3.6.1.4.1.1609.2.1.1.3.173");
         Vector vNames1 = new Vector(1);
         oidAT1_3_6_1_4_1_1609_2_1_1_3_173.setNames(vNames1);
         oidAT1_3_6_1_4_1_1609_2_1_1_3_173.setName("ccSetName");
         // Unlike most attributes here, the display name repeats the internal name while the
         // description differs, so these two texts are not the same for this attribute.
         oidAT1_3_6_1_4_1_1609_2_1_1_3_173.setDisplayName("ccSetName");
         oidAT1_3_6_1_4_1_1609_2_1_1_3_173.setDescription("Set Name");
         StandardOIDs.addOID(oidAT1_3_6_1_4_1_1609_2_1_1_3_173);
      }
      else if (nPassCount == 1)
      {
         oidAT1_3_6_1_4_1_1609_2_1_1_3_173 = (AttributeOID)StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1609.2.1.1.3.173");
         if (oidAT1_3_6_1_4_1_1609_2_1_1_3_173 == null)
         {
            System.out.println("ERROR: OID 1.3.6.1.4.1.1609.2.1.1.3.173 not found.");
         }
         else
         {
            oidAT1_3_6_1_4_1_1609_2_1_1_3_173.setEquality(StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1466.109.114.2"));
            oidAT1_3_6_1_4_1_1609_2_1_1_3_173.setSubstring(StandardOIDs.getOIDByNumericOid("2.5.13.4"));
            oidAT1_3_6_1_4_1_1609_2_1_1_3_173.setSyntax(StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1466.115.121.1.15"));
            oidAT1_3_6_1_4_1_1609_2_1_1_3_173.setUsage(AttributeOID.userApplications);
            oidAT1_3_6_1_4_1_1609_2_1_1_3_173.setSingleValued(true);
         }
      }

      // Third substring-pattern attribute in a row. Because each block tests nPassCount itself
      // rather than sharing one branch, blocks can be reordered without changing which pass does
      // what.
      AttributeOID oidAT1_3_6_1_4_1_1609_2_1_1_3_174 = null;
      if (nPassCount == 0)
      {
         oidAT1_3_6_1_4_1_1609_2_1_1_3_174 = new AttributeOID("1.3.6.1.4.1.1609.2.1.1.3.174");
         Vector vNames1 = new Vector(1);
         oidAT1_3_6_1_4_1_1609_2_1_1_3_174.setNames(vNames1);
         oidAT1_3_6_1_4_1_1609_2_1_1_3_174.setName("ccURL");
         oidAT1_3_6_1_4_1_1609_2_1_1_3_174.setDisplayName("URL");
         oidAT1_3_6_1_4_1_1609_2_1_1_3_174.setDescription("URL");
         StandardOIDs.addOID(oidAT1_3_6_1_4_1_1609_2_1_1_3_174);
      }
      else if (nPassCount == 1)
      {
         oidAT1_3_6_1_4_1_1609_2_1_1_3_174 = (AttributeOID)StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1609.2.1.1.3.174");
         // If .174 is missing, its equality, substring and syntax are never set, but the blocks
         // after it still run normally in the same pass.
         if (oidAT1_3_6_1_4_1_1609_2_1_1_3_174 == null)
         {
            System.out.println("ERROR: OID 1.3.6.1.4.1.1609.2.1.1.3.174 not found.");
         }
         else
         {
            oidAT1_3_6_1_4_1_1609_2_1_1_3_174.setEquality(StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1466.109.114.2"));
            oidAT1_3_6_1_4_1_1609_2_1_1_3_174.setSubstring(StandardOIDs.getOIDByNumericOid("2.5.13.4"));
            oidAT1_3_6_1_4_1_1609_2_1_1_3_174.setSyntax(StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1466.115.121.1.15"));
            oidAT1_3_6_1_4_1_1609_2_1_1_3_174.setUsage(AttributeOID.userApplications);
            oidAT1_3_6_1_4_1_1609_2_1_1_3_174.setSingleValued(true);
         }
      }

      // .175 returns to the pattern of .171, with only an equality rule and a syntax.
      AttributeOID oidAT1_3_6_1_4_1_1609_2_1_1_3_175 = null;
      if (nPassCount == 0)
      {
         oidAT1_3_6_1_4_1_1609_2_1_1_3_175 = new AttributeOID("1.3.6.1.4.1.1609.2.1.1.3.175");
         Vector vNames1 = new Vector(1);
         oidAT1_3_6_1_4_1_1609_2_1_1_3_175.setNames(vNames1);
         oidAT1_3_6_1_4_1_1609_2_1_1_3_175.setName("ccSignupRecord");
         oidAT1_3_6_1_4_1_1609_2_1_1_3_175.setDisplayName("Signup Record");
         oidAT1_3_6_1_4_1_1609_2_1_1_3_175.setDescription("Signup Record");
         StandardOIDs.addOID(oidAT1_3_6_1_4_1_1609_2_1_1_3_175);
      }
      else if (nPassCount == 1)
      {
         oidAT1_3_6_1_4_1_1609_2_1_1_3_175 = (AttributeOID)StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1609.2.1.1.3.175");
         if (oidAT1_3_6_1_4_1_1609_2_1_1_3_175 == null)
         {
            System.out.println("ERROR: OID 1.3.6.1.4.1.1609.2.1.1.3.175 not found.");
         }
         else
         {
            // No setSubstring call follows in this pattern, so .175 gets just the two lookups and
            // the two flags.
            oidAT1_3_6_1_4_1_1609_2_1_1_3_175.setEquality(StandardOIDs.getOIDByNumericOid("2.5.13.14"));
            oidAT1_3_6_1_4_1_1609_2_1_1_3_175.setSyntax(StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1466.115.121.1.27"));
            oidAT1_3_6_1_4_1_1609_2_1_1_3_175.setUsage(AttributeOID.userApplications);
            oidAT1_3_6_1_4_1_1609_2_1_1_3_175.setSingleValued(true);
         }
      }

      // .176 and .177 continue the pattern without a substring rule.
      AttributeOID oidAT1_3_6_1_4_1_1609_2_1_1_3_176 = null;
      if (nPassCount == 0)
      {
         oidAT1_3_6_1_4_1_1609_2_1_1_3_176 = new AttributeOID("1.3.6.1.4.1.1609.2.1.1.3.176");
         Vector vNames1 = new Vector(1);
         oidAT1_3_6_1_4_1_1609_2_1_1_3_176.setNames(vNames1);
         oidAT1_3_6_1_4_1_1609_2_1_1_3_176.setName("ccSortOrder");
         oidAT1_3_6_1_4_1_1609_2_1_1_3_176.setDisplayName("Sort Order");
         oidAT1_3_6_1_4_1_1609_2_1_1_3_176.setDescription("Sort Order");
         StandardOIDs.addOID(oidAT1_3_6_1_4_1_1609_2_1_1_3_176);
      }
      else if (nPassCount == 1)
      {
         // Finds .176 only if it was added under exactly this number during an earlier creation
         // pass. A typo in either literal ends in the not-found message instead.
         oidAT1_3_6_1_4_1_1609_2_1_1_3_176 = (AttributeOID)StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1609.2.1.1.3.176");
         if (oidAT1_3_6_1_4_1_1609_2_1_1_3_176 == null)
         {
            System.out.println("ERROR: OID 1.3.6.1.4.1.1609.2.1.1.3.176 not found.");
         }
         else
         {
            oidAT1_3_6_1_4_1_1609_2_1_1_3_176.setEquality(StandardOIDs.getOIDByNumericOid("2.5.13.14"));
            oidAT1_3_6_1_4_1_1609_2_1_1_3_176.setSyntax(StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1466.115.121.1.27"));
            oidAT1_3_6_1_4_1_1609_2_1_1_3_176.setUsage(AttributeOID.userApplications);
            oidAT1_3_6_1_4_1_1609_2_1_1_3_176.setSingleValued(true);
         }
      }

      AttributeOID oidAT1_3_6_1_4_1_1609_2_1_1_3_177 = null;
      if (nPassCount == 0)
      {
         oidAT1_3_6_1_4_1_1609_2_1_1_3_177 = new AttributeOID("1.3.6.1.4.1.1609.2.1.1.3.177");
         Vector vNames1 = new Vector(1);
         oidAT1_3_6_1_4_1_1609_2_1_1_3_177.setNames(vNames1);
         oidAT1_3_6_1_4_1_1609_2_1_1_3_177.setName("ccRequired");
         oidAT1_3_6_1_4_1_1609_2_1_1_3_177.setDisplayName("Required");
         oidAT1_3_6_1_4_1_1609_2_1_1_3_177.setDescription("Required");
         StandardOIDs.addOID(oidAT1_3_6_1_4_1_1609_2_1_1_3_177);
      }
      else if (nPassCount == 1)
      {
         oidAT1_3_6_1_4_1_1609_2_1_1_3_177 = (AttributeOID)StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1609.2.1.1.3.177");
         if (oidAT1_3_6_1_4_1_1609_2_1_1_3_177 == null)
         {
            System.out.println("ERROR: OID 1.3.6.1.4.1.1609.2.1.1.3.177 not found.");
         }
         else
         {
            // Same equality and syntax pair as .171, .175 and .176.
            oidAT1_3_6_1_4_1_1609_2_1_1_3_177.setEquality(StandardOIDs.getOIDByNumericOid("2.5.13.14"));
            oidAT1_3_6_1_4_1_1609_2_1_1_3_177.setSyntax(StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1466.115.121.1.27"));
            oidAT1_3_6_1_4_1_1609_2_1_1_3_177.setUsage(AttributeOID.userApplications);
            oidAT1_3_6_1_4_1_1609_2_1_1_3_177.setSingleValued(true);
         }
      }

      // .178 to .186 are nine consecutive attributes of the substring pattern.
      AttributeOID oidAT1_3_6_1_4_1_1609_2_1_1_3_178 = null;
      if (nPassCount == 0)
      {
         oidAT1_3_6_1_4_1_1609_2_1_1_3_178 = new AttributeOID("1.3.6.1.4.1.1609.2.1.1.3.178");
         Vector vNames1 = new Vector(1);
         oidAT1_3_6_1_4_1_1609_2_1_1_3_178.setNames(vNames1);
         oidAT1_3_6_1_4_1_1609_2_1_1_3_178.setName("ccPrompt");
         oidAT1_3_6_1_4_1_1609_2_1_1_3_178.setDisplayName("Prompt");
         oidAT1_3_6_1_4_1_1609_2_1_1_3_178.setDescription("Prompt");
         StandardOIDs.addOID(oidAT1_3_6_1_4_1_1609_2_1_1_3_178);
      }
      else if (nPassCount == 1)
      {
         // Trace for .178: the first construction adds it as ccPrompt, the second finds it and
         // attaches the three rules, and the third sees nPassCount at 2 and skips it.
         oidAT1_3_6_1_4_1_1609_2_1_1_3_178 = (AttributeOID)StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1609.2.1.1.3.178");
         if (oidAT1_3_6_1_4_1_1609_2_1_1_3_178 == null)
         {
            System.out.println("ERROR: OID 1.3.6.1.4.1.1609.2.1.1.3.178 not found.");
         }
         else
         {
            oidAT1_3_6_1_4_1_1609_2_1_1_3_178.setEquality(StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1466.109.114.2"));
            oidAT1_3_6_1_4_1_1609_2_1_1_3_178.setSubstring(StandardOIDs.getOIDByNumericOid("2.5.13.4"));
            oidAT1_3_6_1_4_1_1609_2_1_1_3_178.setSyntax(StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1466.115.121.1.15"));
            oidAT1_3_6_1_4_1_1609_2_1_1_3_178.setUsage(AttributeOID.userApplications);
            oidAT1_3_6_1_4_1_1609_2_1_1_3_178.setSingleValued(true);
         }
      }

      AttributeOID oidAT1_3_6_1_4_1_1609_2_1_1_3_179 = null;
      if (nPassCount == 0)
      {
         oidAT1_3_6_1_4_1_1609_2_1_1_3_179 = new AttributeOID("1.3.6.1.4.1.1609.2.1.1.3.179");
         Vector vNames1 = new Vector(1);
         oidAT1_3_6_1_4_1_1609_2_1_1_3_179.setNames(vNames1);
         oidAT1_3_6_1_4_1_1609_2_1_1_3_179.setName("ccErrorMsg");
         oidAT1_3_6_1_4_1_1609_2_1_1_3_179.setDisplayName("Error msg");
         oidAT1_3_6_1_4_1_1609_2_1_1_3_179.setDescription("Error msg");
         StandardOIDs.addOID(oidAT1_3_6_1_4_1_1609_2_1_1_3_179);
      }
      else if (nPassCount == 1)
      {
         // As with every lookup here, the result is cast to AttributeOID before the null test, so
         // a wrong entry type fails even when the entry exists.
         oidAT1_3_6_1_4_1_1609_2_1_1_3_179 = (AttributeOID)StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1609.2.1.1.3.179");
         if (oidAT1_3_6_1_4_1_1609_2_1_1_3_179 == null)
         {
            System.out.println("ERROR: OID 1.3.6.1.4.1.1609.2.1.1.3.179 not found.");
         }
         else
         {
            oidAT1_3_6_1_4_1_1609_2_1_1_3_179.setEquality(StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1466.109.114.2"));
            oidAT1_3_6_1_4_1_1609_2_1_1_3_179.setSubstring(StandardOIDs.getOIDByNumericOid("2.5.13.4"));
            oidAT1_3_6_1_4_1_1609_2_1_1_3_179.setSyntax(StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1466.115.121.1.15"));
            oidAT1_3_6_1_4_1_1609_2_1_1_3_179.setUsage(AttributeOID.userApplications);
            oidAT1_3_6_1_4_1_1609_2_1_1_3_179.setSingleValued(true);
         }
      }

      // .180 and .181 differ only in their numbers and texts, and both take the substring pattern.
      AttributeOID oidAT1_3_6_1_4_1_1609_2_1_1_3_180 = null;
      if (nPassCount == 0)
      {
         oidAT1_3_6_1_4_1_1609_2_1_1_3_180 = new AttributeOID("1.3.6.1.4.1.1609.2.1.1.3.180");
         Vector vNames1 = new Vector(1);
         oidAT1_3_6_1_4_1_1609_2_1_1_3_180.setNames(vNames1);
         oidAT1_3_6_1_4_1_1609_2_1_1_3_180.setName("ccForegroundColour");
         oidAT1_3_6_1_4_1_1609_2_1_1_3_180.setDisplayName("Foreground Colour");
         oidAT1_3_6_1_4_1_1609_2_1_1_3_180.setDescription("Foreground Colour");
         StandardOIDs.addOID(oidAT1_3_6_1_4_1_1609_2_1_1_3_180);
      }
      else if (nPassCount == 1)
      {
         oidAT1_3_6_1_4_1_1609_2_1_1_3_180 = (AttributeOID)StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1609.2.1.1.3.180");
         if (oidAT1_3_6_1_4_1_1609_2_1_1_3_180 == null)
         {
            System.out.println("ERROR: OID 1.3.6.1.4.1.1609.2.1.1.3.180 not found.");
         }
         else
         {
            oidAT1_3_6_1_4_1_1609_2_1_1_3_180.setEquality(StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1466.109.114.2"));
            oidAT1_3_6_1_4_1_1609_2_1_1_3_180.setSubstring(StandardOIDs.getOIDByNumericOid("2.5.13.4"));
            oidAT1_3_6_1_4_1_1609_2_1_1_3_180.setSyntax(StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1466.115.121.1.15"));
            oidAT1_3_6_1_4_1_1609_2_1_1_3_180.setUsage(AttributeOID.userApplications);
            oidAT1_3_6_1_4_1_1609_2_1_1_3_180.setSingleValued(true);
         }
      }

      AttributeOID oidAT1_3_6_1_4_1_1609_2_1_1_3_181 = null;
      if (nPassCount == 0)
      {
         oidAT1_3_6_1_4_1_1609_2_1_1_3_181 = new AttributeOID("1.3.6.1.4.1.1609.2.1.1.3.181");
         Vector vNames1 = new Vector(1);
         oidAT1_3_6_1_4_1_1609_2_1_1_3_181.setNames(vNames1);
         oidAT1_3_6_1_4_1_1609_2_1_1_3_181.setName("ccBackgroundColour");
         oidAT1_3_6_1_4_1_1609_2_1_1_3_181.setDisplayName("Background Colour");
         oidAT1_3_6_1_4_1_1609_2_1_1_3_181.setDescription("Background Colour");
         StandardOIDs.addOID(oidAT1_3_6_1_4_1_1609_2_1_1_3_181);
      }
      else if (nPassCount == 1)
      {
         // For .181 the second construction must come after the first one has finished, or this
         // lookup returns nothing and only the error line is printed.
         oidAT1_3_6_1_4_1_1609_2_1_1_3_181 = (AttributeOID)StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1609.2.1.1.3.181");
         if (oidAT1_3_6_1_4_1_1609_2_1_1_3_181 == null)
         {
            System.out.println("ERROR: OID 1.3.6.1.4.1.1609.2.1.1.3.181 not found.");
         }
         else
         {
            oidAT1_3_6_1_4_1_1609_2_1_1_3_181.setEquality(StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1466.109.114.2"));
            oidAT1_3_6_1_4_1_1609_2_1_1_3_181.setSubstring(StandardOIDs.getOIDByNumericOid("2.5.13.4"));
            oidAT1_3_6_1_4_1_1609_2_1_1_3_181.setSyntax(StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1466.115.121.1.15"));
            oidAT1_3_6_1_4_1_1609_2_1_1_3_181.setUsage(AttributeOID.userApplications);
            oidAT1_3_6_1_4_1_1609_2_1_1_3_181.setSingleValued(true);
         }
      }

      // .182 is the fifth of the nine substring-pattern attributes that began at .178.
      AttributeOID oidAT1_3_6_1_4_1_1609_2_1_1_3_182 = null;
      if (nPassCount == 0)
      {
         oidAT1_3_6_1_4_1_1609_2_1_1_3_182 = new AttributeOID("1.3.6.1.4.1.1609.2.1.1.3.182");
         Vector vNames1 = new Vector(1);
         oidAT1_3_6_1_4_1_1609_2_1_1_3_182.setNames(vNames1);
         oidAT1_3_6_1_4_1_1609_2_1_1_3_182.setName("ccTitle");
         oidAT1_3_6_1_4_1_1609_2_1_1_3_182.setDisplayName("Title");
         oidAT1_3_6_1_4_1_1609_2_1_1_3_182.setDescription("Title");
         StandardOIDs.addOID(oidAT1_3_6_1_4_1_1609_2_1_1_3_182);
      }
      else if (nPassCount == 1)
      {
         oidAT1_3_6_1_4_1_1609_2_1_1_3_182 = (AttributeOID)StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1609.2.1.1.3.182");
         if (oidAT1_3_6_1_4_1_1609_2_1_1_3_182 == null)
         {
            System.out.println("ERROR: OID 1.3.6.1.4.1.1609.2.1.1.3.182 not found.");
         }
         else
         {
            oidAT1_3_6_1_4_1_1609_2_1_1_3_182.setEquality(StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1466.109.114.2"));
            oidAT1_3_6_1_4_1_1609_2_1_1_3_182.setSubstring(StandardOIDs.getOIDByNumericOid("2.5.13.4"));
            oidAT1_3_6_1_4_1_1609_2_1_1_3_182.setSyntax(StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1466.115.121.1.15"));
            oidAT1_3_6_1_4_1_1609_2_1_1_3_182.setUsage(AttributeOID.userApplications);
            oidAT1_3_6_1_4_1_1609_2_1_1_3_182.setSingleValued(true);
         }
      }

      AttributeOID oidAT1_3_6_1_4_1_1609_2_1_1_3_183 = null;
      if (nPassCount == 0)
      {
         oidAT1_3_6_1_4_1_1609_2_1_1_3_183 = new AttributeOID("1.3.6.1.4.1.1609.2.1.1.3.183");
         Vector vNames1 = new Vector(1);
         oidAT1_3_6_1_4_1_1609_2_1_1_3_183.setNames(vNames1);
         oidAT1_3_6_1_4_1_1609_2_1_1_3_183.setName("ccLogo");
         oidAT1_3_6_1_4_1_1609_2_1_1_3_183.setDisplayName("Logo");
         oidAT1_3_6_1_4_1_1609_2_1_1_3_183.setDescription("Logo");
         StandardOIDs.addOID(oidAT1_3_6_1_4_1_1609_2_1_1_3_183);
      }
      else if (nPassCount == 1)
      {
         // .183 gets exactly the same three lookups as its neighbours .182 and .184, despite the
         // different kind of value its name suggests.
         oidAT1_3_6_1_4_1_1609_2_1_1_3_183 = (AttributeOID)StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1609.2.1.1.3.183");
         if (oidAT1_3_6_1_4_1_1609_2_1_1_3_183 == null)
         {
            System.out.println("ERROR: OID 1.3.6.1.4.1.1609.2.1.1.3.183 not found.");
         }
         else
         {
            oidAT1_3_6_1_4_1_1609_2_1_1_3_183.setEquality(StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1466.109.114.2"));
            oidAT1_3_6_1_4_1_1609_2_1_1_3_183.setSubstring(StandardOIDs.getOIDByNumericOid("2.5.13.4"));
            oidAT1_3_6_1_4_1_1609_2_1_1_3_183.setSyntax(StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1466.115.121.1.15"));
            oidAT1_3_6_1_4_1_1609_2_1_1_3_183.setUsage(AttributeOID.userApplications);
            oidAT1_3_6_1_4_1_1609_2_1_1_3_183.setSingleValued(true);
         }
      }

      // .184 carries the longest display text so far. Texts are set only in the creation pass, so
      // changing them has no effect on an entry that was already added.
      AttributeOID oidAT1_3_6_1_4_1_1609_2_1_1_3_184 = null;
      if (nPassCount == 0)
      {
         oidAT1_3_6_1_4_1_1609_2_1_1_3_184 = new AttributeOID("1.3.6.1.4.1.1609.2.1.1.3.184");
         Vector vNames1 = new Vector(1);
         oidAT1_3_6_1_4_1_1609_2_1_1_3_184.setNames(vNames1);
         oidAT1_3_6_1_4_1_1609_2_1_1_3_184.setName("ccReqdFieldsMessage");
         oidAT1_3_6_1_4_1_1609_2_1_1_3_184.setDisplayName("Required fields message");
         oidAT1_3_6_1_4_1_1609_2_1_1_3_184.setDescription("Required fields message");
         StandardOIDs.addOID(oidAT1_3_6_1_4_1_1609_2_1_1_3_184);
      }
      else if (nPassCount == 1)
      {
         oidAT1_3_6_1_4_1_1609_2_1_1_3_184 = (AttributeOID)StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1609.2.1.1.3.184");
         if (oidAT1_3_6_1_4_1_1609_2_1_1_3_184 == null)
         {
            System.out.println("ERROR: OID 1.3.6.1.4.1.1609.2.1.1.3.184 not found.");
         }
         else
         {
            oidAT1_3_6_1_4_1_1609_2_1_1_3_184.setEquality(StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1466.109.114.2"));
            oidAT1_3_6_1_4_1_1609_2_1_1_3_184.setSubstring(StandardOIDs.getOIDByNumericOid("2.5.13.4"));
            oidAT1_3_6_1_4_1_1609_2_1_1_3_184.setSyntax(StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1466.115.121.1.15"));
            oidAT1_3_6_1_4_1_1609_2_1_1_3_184.setUsage(AttributeOID.userApplications);
            oidAT1_3_6_1_4_1_1609_2_1_1_3_184.setSingleValued(true);
         }
      }

      // .185 keeps the substring pattern; nothing in its completion branch depends on the blocks
      // before it having succeeded.
      AttributeOID oidAT1_3_6_1_4_1_1609_2_1_1_3_185 = null;
      if (nPassCount == 0)
      {
         oidAT1_3_6_1_4_1_1609_2_1_1_3_185 = new AttributeOID("1.3.6.1.4.1.1609.2.1.1.3.185");
         Vector vNames1 = new Vector(1);
         oidAT1_3_6_1_4_1_1609_2_1_1_3_185.setNames(vNames1);
         oidAT1_3_6_1_4_1_1609_2_1_1_3_185.setName("ccSubmitButtonText");
         oidAT1_3_6_1_4_1_1609_2_1_1_3_185.setDisplayName("Submit button text");
         oidAT1_3_6_1_4_1_1609_2_1_1_3_185.setDescription("Submit button text");
         StandardOIDs.addOID(oidAT1_3_6_1_4_1_1609_2_1_1_3_185);
      }
      else if (nPassCount == 1)
      {
         oidAT1_3_6_1_4_1_1609_2_1_1_3_185 = (AttributeOID)StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1609.2.1.1.3.185");
         if (oidAT1_3_6_1_4_1_1609_2_1_1_3_185 == null)
         {
            System.out.println("ERROR: OID 1.3.6.1.4.1.1609.2.1.1.3.185 not found.");
         }
         else
         {
            oidAT1_3_6_1_4_1_1609_2_1_1_3_185.setEquality(StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1466.109.114.2"));
            oidAT1_3_6_1_4_1_1609_2_1_1_3_185.setSubstring(StandardOIDs.getOIDByNumericOid("2.5.13.4"));
            oidAT1_3_6_1_4_1_1609_2_1_1_3_185.setSyntax(StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1466.115.121.1.15"));
            oidAT1_3_6_1_4_1_1609_2_1_1_3_185.setUsage(AttributeOID.userApplications);
            oidAT1_3_6_1_4_1_1609_2_1_1_3_185.setSingleValued(true);
         }
      }

      // .186 is the last of the run of nine substring-pattern attributes that began at .178.
      AttributeOID oidAT1_3_6_1_4_1_1609_2_1_1_3_186 = null;
      if (nPassCount == 0)
      {
         oidAT1_3_6_1_4_1_1609_2_1_1_3_186 = new AttributeOID("1.3.6.1.4.1.1609.2.1.1.3.186");
         Vector vNames1 = new Vector(1);
         oidAT1_3_6_1_4_1_1609_2_1_1_3_186.setNames(vNames1);
         oidAT1_3_6_1_4_1_1609_2_1_1_3_186.setName("ccTabText");
         oidAT1_3_6_1_4_1_1609_2_1_1_3_186.setDisplayName("Tab Text");
         oidAT1_3_6_1_4_1_1609_2_1_1_3_186.setDescription("Tab Text");
         StandardOIDs.addOID(oidAT1_3_6_1_4_1_1609_2_1_1_3_186);
      }
      else if (nPassCount == 1)
      {
         oidAT1_3_6_1_4_1_1609_2_1_1_3_186 = (AttributeOID)StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1609.2.1.1.3.186");
         if (oidAT1_3_6_1_4_1_1609_2_1_1_3_186 == null)
         {
            System.out.println("ERROR: OID 1.3.6.1.4.1.1609.2.1.1.3.186 not found.");
         }
         else
         {
            oidAT1_3_6_1_4_1_1609_2_1_1_3_186.setEquality(StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1466.109.114.2"));
            oidAT1_3_6_1_4_1_1609_2_1_1_3_186.setSubstring(StandardOIDs.getOIDByNumericOid("2.5.13.4"));
            oidAT1_3_6_1_4_1_1609_2_1_1_3_186.setSyntax(StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1466.115.121.1.15"));
            oidAT1_3_6_1_4_1_1609_2_1_1_3_186.setUsage(AttributeOID.userApplications);
            oidAT1_3_6_1_4_1_1609_2_1_1_3_186.setSingleValued(true);
         }
      }

      // From .187 to .189 the pattern without a substring rule resumes.
      AttributeOID oidAT1_3_6_1_4_1_1609_2_1_1_3_187 = null;
      if (nPassCount == 0)
      {
         oidAT1_3_6_1_4_1_1609_2_1_1_3_187 = new AttributeOID("1.3.6.1.4.1.1609.2.1.1.3.187");
         Vector vNames1 = new Vector(1);
         oidAT1_3_6_1_4_1_1609_2_1_1_3_187.setNames(vNames1);
         oidAT1_3_6_1_4_1_1609_2_1_1_3_187.setName("ccSystemId");
         oidAT1_3_6_1_4_1_1609_2_1_1_3_187.setDisplayName("System Id");
         oidAT1_3_6_1_4_1_1609_2_1_1_3_187.setDescription("System Id");
         StandardOIDs.addOID(oidAT1_3_6_1_4_1_1609_2_1_1_3_187);
      }
      else if (nPassCount == 1)
      {
         oidAT1_3_6_1_4_1_1609_2_1_1_3_187 = (AttributeOID)StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1609.2.1.1.3.187");
         if (oidAT1_3_6_1_4_1_1609_2_1_1_3_187 == null)
         {
            System.out.println("ERROR: OID 1.3.6.1.4.1.1609.2.1.1.3.187 not found.");
         }
         else
         {
            oidAT1_3_6_1_4_1_1609_2_1_1_3_187.setEquality(StandardOIDs.getOIDByNumericOid("2.5.13.14"));
            oidAT1_3_6_1_4_1_1609_2_1_1_3_187.setSyntax(StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1466.115.121.1.27"));
            oidAT1_3_6_1_4_1_1609_2_1_1_3_187.setUsage(AttributeOID.userApplications);
            oidAT1_3_6_1_4_1_1609_2_1_1_3_187.setSingleValued(true);
         }
      }

      // .188 repeats the pattern of .187; the two differ only in number and texts.
      AttributeOID oidAT1_3_6_1_4_1_1609_2_1_1_3_188 = null;
      if (nPassCount == 0)
      {
         oidAT1_3_6_1_4_1_1609_2_1_1_3_188 = new AttributeOID("1.3.6.1.4.1.1609.2.1.1.3.188");
         Vector vNames1 = new Vector(1);
         oidAT1_3_6_1_4_1_1609_2_1_1_3_188.setNames(vNames1);
         oidAT1_3_6_1_4_1_1609_2_1_1_3_188.setName("ccDefaultOrder");
         oidAT1_3_6_1_4_1_1609_2_1_1_3_188.setDisplayName("Default Order");
         oidAT1_3_6_1_4_1_1609_2_1_1_3_188.setDescription("Default Order");
         StandardOIDs.addOID(oidAT1_3_6_1_4_1_1609_2_1_1_3_188);
      }
      else if (nPassCount == 1)
      {
         oidAT1_3_6_1_4_1_1609_2_1_1_3_188 = (AttributeOID)StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1609.2.1.1.3.188");
         if (oidAT1_3_6_1_4_1_1609_2_1_1_3_188 == null)
         {
            System.out.println("ERROR: OID 1.3.6.1.4.1.1609.2.1.1.3.188 not found.");
         }
         else
         {
            oidAT1_3_6_1_4_1_1609_2_1_1_3_188.setEquality(StandardOIDs.getOIDByNumericOid("2.5.13.14"));
            oidAT1_3_6_1_4_1_1609_2_1_1_3_188.setSyntax(StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1466.115.121.1.27"));
            oidAT1_3_6_1_4_1_1609_2_1_1_3_188.setUsage(AttributeOID.userApplications);
            oidAT1_3_6_1_4_1_1609_2_1_1_3_188.setSingleValued(true);
         }
      }

      // .189 closes this short run of three attributes without a substring rule.
      AttributeOID oidAT1_3_6_1_4_1_1609_2_1_1_3_189 = null;
      if (nPassCount == 0)
      {
         oidAT1_3_6_1_4_1_1609_2_1_1_3_189 = new AttributeOID("1.3.6.1.4.1.1609.2.1.1.3.189");
         Vector vNames1 = new Vector(1);
         oidAT1_3_6_1_4_1_1609_2_1_1_3_189.setNames(vNames1);
         oidAT1_3_6_1_4_1_1609_2_1_1_3_189.setName("ccDefaultInfo");
         oidAT1_3_6_1_4_1_1609_2_1_1_3_189.setDisplayName("Default Info");
         oidAT1_3_6_1_4_1_1609_2_1_1_3_189.setDescription("Default Info");
         StandardOIDs.addOID(oidAT1_3_6_1_4_1_1609_2_1_1_3_189);
      }
      else if (nPassCount == 1)
      {
         oidAT1_3_6_1_4_1_1609_2_1_1_3_189 = (AttributeOID)StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1609.2.1.1.3.189");
         if (oidAT1_3_6_1_4_1_1609_2_1_1_3_189 == null)
         {
            System.out.println("ERROR: OID 1.3.6.1.4.1.1609.2.1.1.3.189 not found.");
         }
         else
         {
            oidAT1_3_6_1_4_1_1609_2_1_1_3_189.setEquality(StandardOIDs.getOIDByNumericOid("2.5.13.14"));
            oidAT1_3_6_1_4_1_1609_2_1_1_3_189.setSyntax(StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1466.115.121.1.27"));
            oidAT1_3_6_1_4_1_1609_2_1_1_3_189.setUsage(AttributeOID.userApplications);
            oidAT1_3_6_1_4_1_1609_2_1_1_3_189.setSingleValued(true);
         }
      }

      // .190 is the only substring-pattern attribute after .186, so its completion branch alone in
      // this stretch calls setSubstring.
      AttributeOID oidAT1_3_6_1_4_1_1609_2_1_1_3_190 = null;
      if (nPassCount == 0)
      {
         oidAT1_3_6_1_4_1_1609_2_1_1_3_190 = new AttributeOID("1.3.6.1.4.1.1609.2.1.1.3.190");
         Vector vNames1 = new Vector(1);
         oidAT1_3_6_1_4_1_1609_2_1_1_3_190.setNames(vNames1);
         oidAT1_3_6_1_4_1_1609_2_1_1_3_190.setName("ccDefaultErrorMsg");
         oidAT1_3_6_1_4_1_1609_2_1_1_3_190.setDisplayName("Default error msg");
         oidAT1_3_6_1_4_1_1609_2_1_1_3_190.setDescription("Default error msg");
         StandardOIDs.addOID(oidAT1_3_6_1_4_1_1609_2_1_1_3_190);
      }
      else if (nPassCount == 1)
      {
         oidAT1_3_6_1_4_1_1609_2_1_1_3_190 = (AttributeOID)StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1609.2.1.1.3.190");
         if (oidAT1_3_6_1_4_1_1609_2_1_1_3_190 == null)
         {
            System.out.println("ERROR: OID 1.3.6.1.4.1.1609.2.1.1.3.190 not found.");
         }
         else
         {
            oidAT1_3_6_1_4_1_1609_2_1_1_3_190.setEquality(StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1466.109.114.2"));
            oidAT1_3_6_1_4_1_1609_2_1_1_3_190.setSubstring(StandardOIDs.getOIDByNumericOid("2.5.13.4"));
            oidAT1_3_6_1_4_1_1609_2_1_1_3_190.setSyntax(StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1466.115.121.1.15"));
            oidAT1_3_6_1_4_1_1609_2_1_1_3_190.setUsage(AttributeOID.userApplications);
            oidAT1_3_6_1_4_1_1609_2_1_1_3_190.setSingleValued(true);
         }
      }

      // .191 to .193 close the class with the pattern that has no substring rule.
      AttributeOID oidAT1_3_6_1_4_1_1609_2_1_1_3_191 = null;
      if (nPassCount == 0)
      {
         oidAT1_3_6_1_4_1_1609_2_1_1_3_191 = new AttributeOID("1.3.6.1.4.1.1609.2.1.1.3.191");
         Vector vNames1 = new Vector(1);
         oidAT1_3_6_1_4_1_1609_2_1_1_3_191.setNames(vNames1);
         oidAT1_3_6_1_4_1_1609_2_1_1_3_191.setName("ccApprovalStatus");
         oidAT1_3_6_1_4_1_1609_2_1_1_3_191.setDisplayName("Approval Status");
         oidAT1_3_6_1_4_1_1609_2_1_1_3_191.setDescription("Approval Status");
         StandardOIDs.addOID(oidAT1_3_6_1_4_1_1609_2_1_1_3_191);
      }
      else if (nPassCount == 1)
      {
         oidAT1_3_6_1_4_1_1609_2_1_1_3_191 = (AttributeOID)StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1609.2.1.1.3.191");
         if (oidAT1_3_6_1_4_1_1609_2_1_1_3_191 == null)
         {
            System.out.println("ERROR: OID 1.3.6.1.4.1.1609.2.1.1.3.191 not found.");
         }
         else
         {
            oidAT1_3_6_1_4_1_1609_2_1_1_3_191.setEquality(StandardOIDs.getOIDByNumericOid("2.5.13.14"));
            oidAT1_3_6_1_4_1_1609_2_1_1_3_191.setSyntax(StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1466.115.121.1.27"));
            oidAT1_3_6_1_4_1_1609_2_1_1_3_191.setUsage(AttributeOID.userApplications);
            oidAT1_3_6_1_4_1_1609_2_1_1_3_191.setSingleValued(true);
         }
      }

      // .192 is added in the creation pass right after .191, and the two are completed in the same
      // order in the second pass.
      AttributeOID oidAT1_3_6_1_4_1_1609_2_1_1_3_192 = null;
      if (nPassCount == 0)
      {
         oidAT1_3_6_1_4_1_1609_2_1_1_3_192 = new AttributeOID("1.3.6.1.4.1.1609.2.1.1.3.192");
         Vector vNames1 = new Vector(1);
         oidAT1_3_6_1_4_1_1609_2_1_1_3_192.setNames(vNames1);
         oidAT1_3_6_1_4_1_1609_2_1_1_3_192.setName("ccApprover");
         oidAT1_3_6_1_4_1_1609_2_1_1_3_192.setDisplayName("Approver");
         oidAT1_3_6_1_4_1_1609_2_1_1_3_192.setDescription("Approver");
         StandardOIDs.addOID(oidAT1_3_6_1_4_1_1609_2_1_1_3_192);
      }
      else if (nPassCount == 1)
      {
         oidAT1_3_6_1_4_1_1609_2_1_1_3_192 = (AttributeOID)StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1609.2.1.1.3.192");
         if (oidAT1_3_6_1_4_1_1609_2_1_1_3_192 == null)
         {
            System.out.println("ERROR: OID 1.3.6.1.4.1.1609.2.1.1.3.192 not found.");
         }
         else
         {
            oidAT1_3_6_1_4_1_1609_2_1_1_3_192.setEquality(StandardOIDs.getOIDByNumericOid("2.5.13.14"));
            oidAT1_3_6_1_4_1_1609_2_1_1_3_192.setSyntax(StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1466.115.121.1.27"));
            oidAT1_3_6_1_4_1_1609_2_1_1_3_192.setUsage(AttributeOID.userApplications);
            oidAT1_3_6_1_4_1_1609_2_1_1_3_192.setSingleValued(true);
         }
      }

      // Last attribute block. Any attribute added after it must still come before the counter
      // increment, so that it takes part in the same passes as the rest.
      AttributeOID oidAT1_3_6_1_4_1_1609_2_1_1_3_193 = null;
      if (nPassCount == 0)
      {
         oidAT1_3_6_1_4_1_1609_2_1_1_3_193 = new AttributeOID("1.3.6.1.4.1.1609.2.1.1.3.193");
         Vector vNames1 = new Vector(1);
         oidAT1_3_6_1_4_1_1609_2_1_1_3_193.setNames(vNames1);
         oidAT1_3_6_1_4_1_1609_2_1_1_3_193.setName("ccDeptTokenType");
         oidAT1_3_6_1_4_1_1609_2_1_1_3_193.setDisplayName("Department Token Type record Id");
         oidAT1_3_6_1_4_1_1609_2_1_1_3_193.setDescription("Department Token Type record Id");
         StandardOIDs.addOID(oidAT1_3_6_1_4_1_1609_2_1_1_3_193);
      }
      else if (nPassCount == 1)
      {
         oidAT1_3_6_1_4_1_1609_2_1_1_3_193 = (AttributeOID)StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1609.2.1.1.3.193");
         if (oidAT1_3_6_1_4_1_1609_2_1_1_3_193 == null)
         {
            System.out.println("ERROR: OID 1.3.6.1.4.1.1609.2.1.1.3.193 not found.");
         }
         else
         {
            oidAT1_3_6_1_4_1_1609_2_1_1_3_193.setEquality(StandardOIDs.getOIDByNumericOid("2.5.13.14"));
            oidAT1_3_6_1_4_1_1609_2_1_1_3_193.setSyntax(StandardOIDs.getOIDByNumericOid("1.3.6.1.4.1.1466.115.121.1.27"));
            oidAT1_3_6_1_4_1_1609_2_1_1_3_193.setUsage(AttributeOID.userApplications);
            oidAT1_3_6_1_4_1_1609_2_1_1_3_193.setSingleValued(true);
         }
      }


      // Incremented once, after all twenty-three blocks, so every block in one construction sees
      // the same pass value. Moving it earlier would make the remaining blocks in that
      // construction run the next pass. After the second construction it keeps growing, but no
      // branch tests values above 1.
      nPassCount++;
   }
}
