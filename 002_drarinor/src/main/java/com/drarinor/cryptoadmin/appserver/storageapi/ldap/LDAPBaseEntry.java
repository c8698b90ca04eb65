package com.drarinor.cryptoadmin.appserver.storageapi.ldap;

import com.drarinor.cryptoadmin.appserver.mgtapi.exceptions.CCLDAPCreateEntryException;
import com.drarinor.cryptoadmin.appserver.mgtapi.exceptions.CCLDAPException;
import com.drarinor.cryptoadmin.appserver.mgtapi.exceptions.CCLDAPModifyEntryException;
import com.drarinor.cryptoadmin.appserver.mgtapi.exceptions.CCLDAPRemoveEntryException;
import com.drarinor.utilities.CCUmiBase;
import com.drarinor.utilities.CCUniqueMsgId;

import javax.naming.ContextNotEmptyException;
import javax.naming.NameAlreadyBoundException;
import javax.naming.NameNotFoundException;
import javax.naming.NamingException;
import javax.naming.NotContextException;
import javax.naming.directory.Attribute;
import javax.naming.directory.AttributeModificationException;
import javax.naming.directory.Attributes;
import javax.naming.directory.DirContext;
import javax.naming.directory.InvalidAttributesException;
import javax.naming.directory.ModificationItem;

/**
 * Manages the entry in the LDAP directory services. This base class
 * is useful for any LDAP directories that support ldapbis implementation.
 * 
 */
public abstract class LDAPBaseEntry implements LDAPEntry
{ 
    private static final CCUmiBase sm_umiBase = new CCUmiBase("017","027"); 
    
    /**
     * Adds an entry to the LDAP directory.
     * @param creator the LDAP DirContext
     * @param dn the new entry distinguish name.
     * @param entryAttrs the attributes to be added to this entry.
     * @return the DirContext of the created entry.
     * @throws CCLDAPException if the entry cannot be created
     */
    public DirContext addEntry(DirContext creator,
            String dn, 
            Attributes entryAttrs)  throws CCLDAPException { 
        // Catch order matters: the specific NamingException subclasses must come before
        // NamingException or the code will not compile. The final Exception clause also wraps
        // runtime errors, so every failure surfaces as CCLDAPCreateEntryException with its own
        // message id.
        try {
            // createSubcontext both creates the entry and returns its context.
            return creator.createSubcontext(dn, entryAttrs);
        } catch (NameAlreadyBoundException e) {
            throw new CCLDAPCreateEntryException(new CCUniqueMsgId(sm_umiBase, "001"), 
                    "New entry cannot be inserted to an exisiting entry. DN: " + dn + " Error: " + e.getMessage());
        } catch (InvalidAttributesException e) {
            throw new CCLDAPCreateEntryException(new CCUniqueMsgId(sm_umiBase, "002"), 
                    "New entry doesn't have the required attributes. DN: " + dn + " Error: " + e.getMessage());
        } catch (NamingException e) { 
            throw new CCLDAPCreateEntryException(new CCUniqueMsgId(sm_umiBase, "003"), 
                    "New entry cannot be inserted. (Naming Exception) DN: " + dn + " Error: " + e.getMessage());          
        } catch (Exception e) { 
            throw new CCLDAPCreateEntryException(new CCUniqueMsgId(sm_umiBase, "004"), 
                    "New entry cannot be inserted. DN: " + dn + " Error: " + e.getMessage());            
        } 
    }

    /**
     * Modifies an entry to the LDAP directory using complete modify attributes.
     * @param modifier the LDAP connection.
     * @param dn the new entry distinguish name.
     * @param entryAttrs the complete attributes to be modified to this entry.
     * @throws CCLDAPException
     */
    public void modifyEntry(CCLDAPConnection modifier, 
                               String dn,
                               Attributes entryAttrs)
                               throws CCLDAPException {
        try {
            // A null or empty attribute set is a silent no-op. With REPLACE_ATTRIBUTE, each listed
            // attribute's values are replaced, and an attribute given with no values is removed.
            if ((entryAttrs != null) && (entryAttrs.size() > 0))
                modifier.modifyAttributes(dn, DirContext.REPLACE_ATTRIBUTE, entryAttrs);
            
        } catch (AttributeModificationException e) {
            // Only NamingException and its subclasses are wrapped here, unlike addEntry; runtime
            // exceptions propagate unwrapped.
            throw new CCLDAPModifyEntryException(new CCUniqueMsgId(sm_umiBase, "006"), 
                    "Entry modification cannot be completed successfully. DN: " + dn + " Error: " + e.getMessage());
        } catch (NamingException e) { 
            throw new CCLDAPModifyEntryException(new CCUniqueMsgId(sm_umiBase, "007"), 
                    "Entry cannot be modified. (Naming Exception) DN: " + dn + " Error: " + e.getMessage());          
        } 
    }

    /**
     *  Modifies an entry to the LDAP directory using modify modification items.
     * @param modifier the LDAP connection.
     * @param dn the new entry distinguish name.
     * @param mods the modfication items to modify the entry.
     * @throws CCLDAPException
     */
    public void modifyEntry(CCLDAPConnection modifier, 
                               String dn,
                               ModificationItem[] mods)
                              throws CCLDAPException { 
        try {
            // The mods are passed as given, with no null or empty check, unlike the Attributes
            // overload.
            modifier.modifyAttributes(dn, mods);          
        } catch (AttributeModificationException e) {
            throw new CCLDAPModifyEntryException(new CCUniqueMsgId(sm_umiBase, "008"), 
                    "Entry modification cannot be completed successfully. DN: " + dn + " Error: " + e.getMessage());
        } catch (NamingException e) { 
            throw new CCLDAPModifyEntryException(new CCUniqueMsgId(sm_umiBase, "009"), 
                    "Entry cannot be modified. DN: " + dn + " Error: " + e.getMessage());            
        } 
    }

    /**
     * Remove an entry from the LDAP directory.
     * @param dn the new entry distinguish name.
     * @param modifier the LDAP DirContext
     * @throws CCLDAPException
     */
    public void removeEntry(DirContext modifier, String dn )
        throws CCLDAPException {
        try {
            // Fails with ContextNotEmptyException while the entry still has children, so
            // subentries must be removed first. Ids 010 to 013 tell the failure cases apart.
            modifier.destroySubcontext(dn);           
        } catch (NameNotFoundException e) {
            throw new CCLDAPRemoveEntryException(new CCUniqueMsgId(sm_umiBase, "010"), 
                    "The deleting entry doesn't exist. DN: " + dn + " Error: " + e.getMessage());
        } catch (NotContextException e) { 
            throw new CCLDAPRemoveEntryException(new CCUniqueMsgId(sm_umiBase, "011"), 
                    "The deleting entry doesn't name or not an appropriate type. DN: " + dn + " Error: " + e.getMessage()); 
        } catch (ContextNotEmptyException e) {
            throw new CCLDAPRemoveEntryException(new CCUniqueMsgId(sm_umiBase, "012"), 
                    "The deleting entry is not empty. DN: " + dn + " Error: " + e.getMessage());
        } catch (NamingException e) { 
            throw new CCLDAPRemoveEntryException(new CCUniqueMsgId(sm_umiBase, "013"), 
                    "The deleting entry cannot be deleted. (Naming Exception DN: " + dn + " Error: " + e.getMessage());           
        } 
    }
    
    public boolean isAttributesOCTypeMatch(CCLDAPConnection adminCh, CCEntryManagement ccEntryService, 
                                        Attributes oldAttrs, Attributes newAttrs) throws CCLDAPException {
        Attribute oldChildoc;
        Attribute newChildoc;
        // Returns false if either attribute set is null.
        if ((oldAttrs != null) && (newAttrs != null)) {
            Attribute oldOC = oldAttrs.get("objectClass");
            Attribute newOC = newAttrs.get("objectClass");
            // Both objectClass attributes are reordered through ccEntryService before comparing.
            // Entries match only when getChildObjectClassName gives equal names; other objectClass
            // differences are ignored.
            oldChildoc = ccEntryService.reOrderObjectClassAttribute(adminCh, oldOC);
            newChildoc = ccEntryService.reOrderObjectClassAttribute(adminCh, newOC);
            if (!LDAPBaseSchema.getChildObjectClassName(oldChildoc).equals(
                    LDAPBaseSchema.getChildObjectClassName(newChildoc))) {
                return false;
            }
            return true;
        } else {
            return false;
        }
    }   
    
    public String ccEntryTypeLookup(DirContext adminCh) throws CCLDAPException {
        // This always throws here; a subclass must override it before it can be used.
        throw new CCLDAPException(new CCUniqueMsgId(sm_umiBase, "014"), 
                "Procedure ccEntryTypeLookup not implemented.");        
    }
    
}
