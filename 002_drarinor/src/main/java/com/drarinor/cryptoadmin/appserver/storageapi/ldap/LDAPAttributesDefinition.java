package com.drarinor.cryptoadmin.appserver.storageapi.ldap;

import com.drarinor.cryptoadmin.appserver.mgtapi.schema.AttributeOID;
import com.drarinor.cryptoadmin.appserver.storageapi.CCEntryDefinition;
import com.drarinor.cryptoadmin.appserver.storageapi.CCField;
import com.drarinor.cryptoadmin.appserver.storageapi.CCIndex;
import com.drarinor.cryptoadmin.appserver.storageapi.CCTable;
import com.drarinor.cryptoadmin.appserver.storageapi.CCTableFields;
import com.drarinor.cryptoadmin.appserver.storageapi.schema.LDAPAttributeTypes;
import com.drarinor.cryptoadmin.appserver.storageapi.schema.StandardOIDs;
import com.drarinor.utilities.CCUmiBase;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.Serializable;
import java.util.Collection;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Manages LDAP directory service attribute definitions.
 * 
 *
 */
public class LDAPAttributesDefinition implements Serializable {
    private final CCUmiBase sm_umiBase = new CCUmiBase("017","001"); 
    /**
     * Static and filled once by the static block, so it is shared by every instance.
     * getDrariNorAttributeIndexes returns this same table, so a caller's changes are seen
     * everywhere.
     */
    private static final Hashtable DRARINOR_ATTRIBUTE_INDEXES = new Hashtable();
    private Hashtable m_attributeStorage =  new Hashtable();
    
    static {
        // Runs at class load and needs LDAPObjectClassesDefinition's entries to be available. An
        // exception here fails class initialisation.
        buildAttributeIndexesList();
    }
    
    private static void buildAttributeIndexesList() {
        // Copied into a Vector so the loop enumerates a snapshot of the entry values.
        Enumeration entries = new Vector(LDAPObjectClassesDefinition.getDrariNorEntries().values()).elements();
        CCEntryDefinition entry;
        CCTable table;
        CCField field;
        int from;
        CCTableFields tableFields ;
        Enumeration indexs; 
        while (entries.hasMoreElements()) {
            entry = (CCEntryDefinition) entries.nextElement();
            table = entry.getCCTable();
            tableFields = table.getTableFields();
            // Add the primary keys that are stored in LDAP.
            for (from = tableFields.getFirst(); from < tableFields.getFields().length; from ++) {
                field = tableFields.getField(from);
                if ((field.isPrimary()) && (field.isSQLandLDAP() || field.isLDAPOnly())) {                      
                    DRARINOR_ATTRIBUTE_INDEXES.put(field.getName(), field);
                }
            }
            // Add the fields of every index of the table.
            table.prepareForCreate();
            for (indexs = table.getTableFields().getIndices().elements(); indexs.hasMoreElements(); ) {
                Enumeration indexField = ((CCIndex) indexs.nextElement()).getFields().elements();
                while (indexField.hasMoreElements()) {
                    field = (CCField) indexField.nextElement();
                    // Index fields are added whatever their storage flags. A name seen twice keeps
                    // the last CCField put.
                    DRARINOR_ATTRIBUTE_INDEXES.put(field.getName(), field);                    
                }
            }
        }
    }

    /**
     * Constructor
     */
    public LDAPAttributesDefinition()
    {
    	prepareAttributeTypes();
    }
    
    /**
     * Constructor
     */
    public LDAPAttributesDefinition(String attributeFile)
    {
    	readAndStoreAttributeTypes(attributeFile);
    }
    
    /**
     * Retrieve the primary keys and the index keys for all DrariNor objects in the LDAP directory.
     * @return a Hashtable containing the index keys. 
     *         The entry key is the field name, the entry value is the CCField.
     */
    public static Hashtable getDrariNorAttributeIndexes() {
        return DRARINOR_ATTRIBUTE_INDEXES;
    }
    
    /**
     * Retrieve all DrariNor attributes definition
     * @return a collection of CCField.
     */
    public Collection getCCAttributes() {
        Vector attributes = new Vector();       
        // Hashtable defines no iteration order, so the returned order is unspecified.
        for(int i =0; i< new Vector(m_attributeStorage.values()).size();i++) {
        	attributes.add(new Vector(m_attributeStorage.values()).get(i));
        }
        return attributes;
    }
    
    private void prepareAttributeTypes() {
    	  // Seed with cn so that it is never stored as a DrariNor attribute
    	  Hashtable attributeStorage = new Hashtable();
    	  attributeStorage.put("cn", "cn");
    	  Hashtable entries = LDAPObjectClassesDefinition.getDrariNorEntries();
          Enumeration ent; 
          CCEntryDefinition entry;
          CCTable table;
          int from;
          CCTableFields tableFields ;
          for (ent = new Vector(entries.values()).elements(); ent.hasMoreElements(); ) {
              entry = (CCEntryDefinition) ent.nextElement();
              table = entry.getCCTable();
              for (from = 0,  tableFields = table.getTableFields(); 
                        from < tableFields.getFields().length;
                        from ++) {
                  CCField field = tableFields.getField(from);                                        
                  // SQL-only fields never become LDAP attributes.
                  if (!field.isSQLOnly()) {
                  	if (attributeStorage.get(field.getName()) == null) {
                  		// Keyed by field name. The first table defining a name wins, and later
                  		// same-named fields are skipped, as is cn through the seed above.
                  		m_attributeStorage.put(field.getName(), field);
                  		attributeStorage.put(field.getName(), field.getName());
                  	}
                  }
              }
          }
    }
    
    private void readAndStoreAttributeTypes(String attributeFile)
    {
    	try {
    	  FileReader attrInput = new FileReader(attributeFile);
    	  BufferedReader attrInBuf = new BufferedReader(attrInput);
    	  String line;
    	  while ((line = attrInBuf.readLine()) != null) {
    		  try {
    			  int equalIndex = line.indexOf('=');
    			  // Only lines whose text before the first '=' is exactly "attributetypes" are
    			  // used. The key is case-sensitive and untrimmed, so "attributeTypes=..." or "
    			  // attributetypes=..." is ignored.
    			  if ((equalIndex >= 0) && (line.substring(0,equalIndex).equals("attributetypes"))) {
    				  //-- Analyse and store attribute type
    	              AttributeOID attrType = LDAPAttributeTypes.analyse(line.substring(equalIndex+1).trim(), false);
    	              // Keyed by numeric OID, so a later line with the same OID replaces the
    	              // earlier entry. The definition is also passed to StandardOIDs.replaceOID.
    	              m_attributeStorage.put(attrType.getNumericOid(), attrType);
    	              StandardOIDs.replaceOID(attrType);
    			  }
              } catch(Exception e) {
                  System.out.println("Failed to process: " + line);
                  System.out.println(e.getClass().getName() + " error: " + e.getMessage());
                  e.printStackTrace();
              }
    	  }
    	  attrInBuf.close();
    	  attrInput.close();
        } catch (Exception e) {
            System.out.println(e.getClass().getName() + " error: " + e.getMessage());
            e.printStackTrace();
        }
    }
}
