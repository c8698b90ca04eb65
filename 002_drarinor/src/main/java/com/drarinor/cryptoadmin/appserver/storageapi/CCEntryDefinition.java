package com.drarinor.cryptoadmin.appserver.storageapi;

import com.drarinor.cryptoadmin.appserver.mgtapi.CCStorageException;
import com.drarinor.cryptoadmin.appserver.mgtapi.InfoBase;
import com.drarinor.cryptoadmin.appserver.mgtapi.exceptions.CCLDAPException;
import com.drarinor.cryptoadmin.appserver.mgtapi.schema.CCOID;
import com.drarinor.cryptoadmin.appserver.mgtapi.schema.ClassOID;
import com.drarinor.cryptoadmin.appserver.storageapi.ldap.CCEntryManagement;
import com.drarinor.cryptoadmin.appserver.storageapi.ldap.CCLDAPConnection;
import com.drarinor.cryptoadmin.appserver.storageapi.ldap.CCLDAPSchemaFactory;
import com.drarinor.cryptoadmin.appserver.storageapi.ldap.CCRelativeDN;
import com.drarinor.cryptoadmin.appserver.storageapi.ldap.LDAPSchema;
import com.drarinor.cryptoadmin.appserver.storageapi.ldap.LDAPUtility;
import com.drarinor.cryptoadmin.appserver.storageapi.schema.StandardOIDs;
import com.drarinor.utilities.CCProgram;
import com.drarinor.utilities.CCUmiBase;
import com.drarinor.utilities.CCUniqueMsgId;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Vector;

import javax.naming.directory.Attribute;
import javax.naming.directory.Attributes;
import javax.naming.directory.BasicAttribute;

/**
 * This is the abstract class that retrieves the information from the ldap as the entry
 *  
 */
public abstract class CCEntryDefinition  implements Serializable
{
	/**
	 * Null if createLDAPSchema throws in the constructor; getObjectClassAttribute then creates it
	 * again and reports the failure. It is only used when StandardOIDs does not already know the
	 * entry's object class.
	 */
	private LDAPSchema m_ldapSchemaImpl 						= null;
	private CCRelativeDN m_entryRelativeDN 						= null;
	private Vector m_parentObjectClassNames 					= null;
	/**
	 * Protected so subclasses can set it. getEntryObjectClassName and
	 * getEntryObjectClassExpression return it as is.
	 */
	protected String m_ccObjectClass 							= "";

	private static final CCUmiBase sm_umiBase 		=			new CCUmiBase("005", "100");

	// The Object Class for different tables
	public static final String CC_LICENSE_ENTRY_OBJECT_CLASS 			=			"CCLicense";
	public static final String CC_TOKEN_ENTRY_OBJECT_CLASS 				=			"CCToken";
	public static final String CC_LOGGER_ENTRY_OBJECT_CLASS 			=			"CCLogger";
	public static final String CC_WEEKLYACCESS_ENTRY_OBJECT_CLASS 		=			"CCWeeklyAccess";
	public static final String CC_ANNUALACCESS_ENTRY_OBJECT_CLASS 		=			"CCAnnualAccess";
	public static final String CC_PERMISSIONS_ENTRY_OBJECT_CLASS 		=			"CCPermissions";
	public static final String CC_OPERATOR_ENTRY_OBJECT_CLASS 			=			"CCOperator";
	public static final String CC_ORGANIZATION_ENTRY_OBJECT_CLASS 		=			"CCOrganization";
	public static final String CC_PROPERTY_ENTRY_OBJECT_CLASS 			=			"CCProperty";
	public static final String CC_PROPERTY_DEFN_ENTRY_OBJECT_CLASS 		=			"CCPropertyDefn";
	public static final String CC_CONFIGURATION_ENTRY_OBJECT_CLASS 		=			"CCConfiguration";
	public static final String CC_GROUP_ENTRY_OBJECT_CLASS 				=			"CCGroup";
	public static final String CC_TOKENTEMPLATE_ENTRY_OBJECT_CLASS 		=			"CCTokenTemplate";
	public static final String CC_TOKENHISTORY_ENTRY_OBJECT_CLASS 		=			"CCTokenHistory";
	public static final String CC_USER_ENTRY_OBJECT_CLASS 				=			"CCUser";
	public static final String CC_STATIONID_ENTRY_OBJECT_CLASS 			=			"CCStationId";


	public static final String CONTAINER_CRYPTOADMIN					= 			"CRYPTOAdmin";
	public static final String CONTAINER_CONFIGURATION					= 			"configuration";
	public static final String CONTAINER_TOKEN							= 			"Token";				
	public static final String CONTAINER_LICENSE						= 			"License";				
	public static final String CONTAINER_LOGGER							= 			"Logger";				
	public static final String CONTAINER_OPERATOR						= 			"operators";						
	public static final String CONTAINER_ORGANIZATION					= 			"organizations";
	public static final String CONTAINER_PERMISSION						= 			"Permission";				
	public static final String CONTAINER_PROPERTY						= 			"Property";			
	public static final String CONTAINER_PROPERTY_DEFINITION			= 			"Property Definition";
	public static final String CONTAINER_STATUS							= 			"Status";		
	public static final String CONTAINER_STATIONID						= 			"stationid";			
	public static final String CONTAINER_TEMPLATE						= 			"templates";				
	public static final String CONTAINER_TOKEN_TEMPLATE					= 			"token";	
	public static final String CONTAINER_TOKEN_HISTORY					= 			"tokenhistory";					
	public static final String CONTAINER_USER							= 			"users";
	public static final String CONTAINER_ANNUAL_ACCESS              	= 			"annualaccess";
	public static final String CONTAINER_WEEKLY_ACCESS              	= 			"weeklyaccess";        

	/**
	 * Each RDN is "ou=" plus its container name, e.g. OPERATOR_CONTAINER_RDN is "ou=operators".
	 * PROPERTY_DEFINITION_CONTAINER_RDN keeps the space: "ou=Property Definition".
	 */
	public static final String CA_CONTAINER_RDN                 		=            "ou=" + CONTAINER_CRYPTOADMIN;
	public static final String CONFIGURATION_CONTAINER_RDN      		= 			"ou=" + CONTAINER_CONFIGURATION;
	public static final String TOKEN_CONTAINER_RDN              		=            "ou=" + CONTAINER_TOKEN;
	public static final String LOGGER_CONTAINER_RDN             		=            "ou=" + CONTAINER_LOGGER;
	public static final String OPERATOR_CONTAINER_RDN           		=            "ou=" + CONTAINER_OPERATOR;
	public static final String ORGANIZATION_CONTAINER_RDN       		=            "ou=" + CONTAINER_ORGANIZATION;
	public static final String PERMISSION_CONTAINER_RDN         		=            "ou=" + CONTAINER_PERMISSION;
	public static final String PROPERTY_DEFINITION_CONTAINER_RDN		= "ou=" + CONTAINER_PROPERTY_DEFINITION;
	public static final String PROPERTY_CONTAINER_RDN           		=            "ou=" + CONTAINER_PROPERTY;
	public static final String STATIONID_CONTAINER_RDN          		=            "ou=" + CONTAINER_STATIONID;
	public static final String TEMPLATE_CONTAINER_RDN           		=            "ou=" + CONTAINER_TEMPLATE;
	public static final String TOKEN_TEMPLATE_CONTAINER_RDN       		=            "ou=" + CONTAINER_TOKEN_TEMPLATE;
	public static final String TOKEN_HISTORY_CONTAINER_RDN       		=            "ou=" + CONTAINER_TOKEN_HISTORY;
	public static final String USER_CONTAINER_RDN               		=            "ou=" + CONTAINER_USER;
	public static final String ANNUAL_ACCESS_CONTAINER_RDN      		=            "ou=" + CONTAINER_ANNUAL_ACCESS;
	public static final String WEEKLY_ACCESS_CONTAINER_RDN      		=            "ou=" + CONTAINER_WEEKLY_ACCESS;
	public static final String LICENSE_CONTAINER_RDN            		=            "ou=" + CONTAINER_LICENSE;



	/**
	 * Constructor CCEntryDefinition
	 */
	protected CCEntryDefinition()
	{
		try
		{
			m_ldapSchemaImpl 				= 	CCLDAPSchemaFactory.createLDAPSchema();
		}
		catch (Exception e) {					
		}
		
		// prepareEntryRDN runs inside this constructor. A subclass override therefore runs before
		// that subclass's own field initializers and must not depend on them.
		m_entryRelativeDN = prepareEntryRDN();		
		m_parentObjectClassNames  = new Vector();
		
		// Every entry's parent list starts with "organizationalunit". Subclasses change it through
		// addParentObjectClass and removeParentObjectClass.
		m_parentObjectClassNames.add("organizationalunit");
	}



	/**
	* Constructs the structure of LDAP entries information inside the LDAP container.
	*/
	public abstract String 			getSearchingEntryDN(String containerDN) throws CCLDAPException;
    public abstract CCTable 		getCCTable();	
    
    
	/**
	 * getEntryRDN
	 * 
	 * @return CCRelativeDN
	 */
	public CCRelativeDN getEntryRDN()
	{
		return m_entryRelativeDN;
	}
	



	/**
	 * Returns the objectclass name in LDAP which the object has.
	 */
    public String getEntryObjectClassName()
    {
		return m_ccObjectClass;
    }
    
	/**
	 * Returns a vector of parent objectclass names
	 */
	public Vector getParentObjectClassNames()
	{
		// Returns the internal Vector itself, so changes made by the caller change this object's
		// parent list.
		return m_parentObjectClassNames;
	}

	/**
	 * Adds an objectClass to the parents
	 */
	protected void addParentObjectClass(String objectClassName)
	{
		m_parentObjectClassNames.add(objectClassName);
	}

	/**
	 * Removes an objectClass from the parents
	 */
	protected void removeParentObjectClass(String objectClassName)
	{
		m_parentObjectClassNames.remove(objectClassName);
	}


    /**
     * getEntryName
     * Returns the name for the table.
     * 
     * @return String
     */
	public String getEntryName()
	{
		return (getCCTable().getTableName());
	}

    /**
     * Returns a collection of the attributes for the LDAP object associated with the specified CC object (info base).
     * 
     * @return The list of attributes and values associated with the information base.
     */
	public abstract Collection getEntryDataAttributes(Object info) throws CCLDAPException;

    /**
     * Returns a collection of the attributes for the LDAP object associated with the specified CC object (info base).
     * 
     * @param decidePrimary a flag to remove primary attribute from the list of attributes.
     * @return The list of attributes and values for LDAP entry.
     */
    public abstract Collection getEntryDataAttributes(Object info, boolean decidePrimary) throws CCLDAPException;


	/**
	 * prepareEntryRDN.
	 * This method is prepareing and associating the RDN, returns a RDN
	 * @return CCRelativeDN
	 */
	protected CCRelativeDN prepareEntryRDN()
	{
		// The default RDN has a single component, the CN field's name.
		CCRelativeDN r = new CCRelativeDN();
		
		r.add(CCField.sm_fCN.getName());
		return r;
	}
    
    
    /**
     * getEntryObjectClassExpression.
     * Returns an entry's object class expression.
     * 
     * @return String
     */
    public String getEntryObjectClassExpression()
    {
        // For an object class of "CCUser" this gives "(objectclass=CCUser)".
        return "(objectclass=" + getEntryObjectClassName() + ")";
    }
    

	/**
	 * getObjectClassAttribute
	 * 
	 * Get the attribute of a class. The attribute contain all object class include thoes in its inheritance.
	 * 
	 * @param conn CCLDAPConnection
	 * @return Attribute
	 * @exception CCLDAPException
	 */
	public Attribute getObjectClassAttribute(CCLDAPConnection conn) throws CCLDAPException 
	{		
		Attribute attrOC  		= new BasicAttribute("objectclass");
		ClassOID classOid 		= StandardOIDs.getObjectOIDByName(getEntryObjectClassName());
		
		// A class StandardOIDs already knows is expanded directly. An unknown class causes one
		// schema read over conn and one retry, and only then the exception.
		if (classOid != null)
		{
			classOid = classOid.expandSuperClasses();				
		}
		else		
		{	
			if (m_ldapSchemaImpl == null)
			{
				try
				{
					m_ldapSchemaImpl = CCLDAPSchemaFactory.createLDAPSchema();
				}
				catch (Exception e)
				{
					throw new CCLDAPException(new CCUniqueMsgId(sm_umiBase, "006"), 
											  "Cannot load LDAP schema for object class : " + getEntryObjectClassName(), e);
				}
			}
			m_ldapSchemaImpl.retrieveSchemaByName(conn, getEntryObjectClassName());
			classOid = StandardOIDs.getObjectOIDByName(getEntryObjectClassName());
												
			if (classOid != null)
			{
				classOid = classOid.expandSuperClasses();
			}
			else
			{
				throw new CCLDAPException(new CCUniqueMsgId(sm_umiBase, "001"), 
										  "Cannot find OID for LDAP object class : " + getEntryObjectClassName());		
			}
		}

		// Superclass names are added first, in getSuperclasses order, and the class's own name
		// last. For example, class C with expanded superclasses A and B gives objectclass values
		// A, B, C.
		Vector superClassVec = classOid.getSuperclasses();

		for (int x = 0, max = superClassVec.size(); x < max; ++x)
		{
			CCOID cur = (CCOID)superClassVec.get(x);
			attrOC.add(cur.getName());
		}
		
		attrOC.add(classOid.getName());
		return attrOC;
	}


	/**
	 * getBasicAttribute
	 * 
	 * Builds a BasicAttribute from the value's string form, or returns null for a null value.
	 * 
	 * @param p_strAttributeName String
	 * @param p_objectAttributeObject Object
	 */
	public BasicAttribute getBasicAttribute(String p_strAttributeName, Object p_objectAttributeObject)
	{
		BasicAttribute bAttr = null;

		if (p_objectAttributeObject != null)
		{
			bAttr = new BasicAttribute(p_strAttributeName, p_objectAttributeObject.toString());
		}
		return bAttr;
	}


	/**
	 * This function creates and returns an Info base object from information present in Attributes object
	 * @param attr Attributes
	 * @return InfoBase
	 */
	public abstract InfoBase getInfoBase(Attributes attr) throws CCLDAPException;


	/**
	 * This function sets information in an Info Base object from information present in Attributes object
	 * @param attr Attributes
	 * @param infoBase InfoBase
	 */
	protected void setBaseInfo(Attributes attr, InfoBase infoBase) throws CCLDAPException
	{
		CCTable table = this.getCCTable();    // Get the Table object for this entry.
		Object data   = null; 

		// Fields before getFirst() are never set from LDAP. The loop stops at getSize().
		int max  = table.getTableFields().getSize();
			
		HashMap attrMap = LDAPUtility.getInstance().convertAttrbiutesToMap(attr);
		

		for (int i = table.getTableFields().getFirst(); i < max; i++) // For each attributes, we set the relative info to info base object

		{
			CCField curField = table.getTableFields().getField(i);
			// The map is looked up with the field name in lower case. A field matches only if
			// convertAttrbiutesToMap keys the map by lower-case attribute ID.
			Attribute attribute = (Attribute)attrMap.get(curField.getName().toLowerCase());   // Retrieve the current attribute

			try
			{
				if (attribute  != null) // Attributes missing from the entry are skipped.
				{
					if (!curField.isMultiValued()) // Non-multivalued fields
					{	
						String value = (String)attribute.get();     // Get the string of the value

						if (curField.getJavaType() == CCField.TYPE_INTEGERS)  // For integer attributes, "-9999" is translated to "".
						{
							if(value.equals("-9999")) // Check the value
							{
								value = "";
							}

							table.setLDAPField(i, value, infoBase); //Set the single numeric field of info base object

						}
						else // For all other types of attributes, the {NULL} value is translated to "".
						{
							if(value.equals("{NULL}"))  // Check the value
							{
								value = "";
							}

							table.setLDAPField(i, value, infoBase);

						}// end of else
					}
					else // Multi-valued fields
					{
						if(curField.getJavaType() == CCField.TYPE_INTEGERS)
						{
							int[] value = LDAPUtility.getInstance().getMultipleIntValue(attr.get(curField.getName()));

							// Only the first element is checked. Both {-9999} and {-9999, 5} are
							// passed on as an empty array, which matches the one-element sentinel
							// array written by getEntryDataAttributes.
							if(value[0] == Integer.parseInt("-9999")) // Check to see if the first member is "-9999". If it is, an empty array will be passed in.
							{
								value = new int[]{};
							}

							table.setLDAPMVField(i, value, infoBase); // Pass the integer array into the object

						}
						else // All other types of multi-valued attributes, non-null only.
						{
							// Processing for attribute with multi values.
							String[] value = LDAPUtility.getInstance().getMultipleStringValue(attr.get(curField.getName()));

							// Same first-element rule for strings: a first element of "{NULL}"
							// yields an empty array.
							if(value[0].equals("{NULL}")) // Check the value
							{
								value = new String[]{};
							}

							table.setLDAPMVField(i, value, infoBase); // Pass the string array into the object

						}// end of else.
					}
				}
			} // end of try 
			catch(Exception ex)
			{
				// A failing field is logged and skipped. The remaining fields are still set.
				CCProgram.getOperationalLog().warn(new CCUniqueMsgId(sm_umiBase, "002"), "Error on setup the info base object. Field name: " + attribute.getID() , ex);
			} // end of catch 
		}
	}



	/**
	 * This function returns a collection of BasicAttribute object from an info base 
	 * object with the LDAP tree defines and based on given CCTable object.
	 * @param p_objectInfoBaseObject Object
	 * @param p_ccTableObj CCTable
	 * @return Collection
	 * @exception CCLDAPException
	 */
	public Collection getEntryDataAttributes(Object p_objectInfoBaseObject, CCTable p_ccTableObj, boolean decidePrimary) throws CCLDAPException
	{
		// Holds only the attributes built below. A field whose value could not be read is left out
		// entirely rather than written with a sentinel.
		Collection collectionEntryAttributes  = new ArrayList();
	
		String strSingleValue           	  = null;
		String[] strMultiValue 		          = null;	
		int intSingleValue                    = 0;
		BasicAttribute  objectAttribute 	  = null;
		String strCCName                      = "";		

		CCTableFields tableFields = p_ccTableObj.getTableFields();
		int intBound = tableFields.getFields().length;
	
		// Iterates from getFirst() to the full length of getFields(). SQL-only fields are never
		// written here.
		for (int intIndex = tableFields.getFirst(); intIndex < intBound ; intIndex++) 
		{
			try
			{		
				objectAttribute	= null;
				strSingleValue  = null;
				strMultiValue   = null;
				intSingleValue  = 0;
		
				CCField field = tableFields.getField(intIndex);
				strCCName     = field.getName();
	
				if(!field.isSQLOnly()) 
				{	
					// With decidePrimary false, every non-SQL-only field is emitted. With it true,
					// a field is emitted only if it is not primary, is not the CN field, and
					// isPresent reports it set on the object.
					if ((!decidePrimary) || (!(field.isPrimary() || (field.getName().equals(CCField.sm_fCN.getName())) || (!(p_ccTableObj.isPresent(intIndex, p_objectInfoBaseObject))))))
					{

						// Check if it's a single-valued property which is most often.		
						try
						{	
							if (field.isSingleValued())   // Their types are integer or string. 
							{							
								try
								{
									strSingleValue = p_ccTableObj.getLDAPField(intIndex, p_objectInfoBaseObject);   // Get the string fields.
								}
								catch(Exception e)
								{										
									CCProgram.getOperationalLog().warn(new CCUniqueMsgId(sm_umiBase, "003"), "Error getting entry data attributes - Field name: " + strCCName + " the attribute may be optional.", e);
									// A getter failure drops only this field. The loop goes on
									// with the next one.
									continue;
								}

								// Writing and reading use the same sentinels: setBaseInfo maps
								// "-9999" (type 266) and "{NULL}" (other types) back to "". Both
								// null and "" therefore read back as "". Changing the sentinel on
								// one side only would turn empty values into literal text.
								if (field.getJavaType() == CCField.TYPE_INTEGERS)   // Translate "" or null to "-9999", for single valued attribute of integer type.
								{
									if (strSingleValue != null) 
									{
										if(strSingleValue.equals("")) 
										{
											strSingleValue = "-9999";
										}
									}
									else
									{
										strSingleValue = "-9999";
									}
								}						
								else if(strSingleValue != null)  // Make sure that the string value is not null.
								{
									if (strSingleValue.equals("")) // Translate "" to "{NULL}", for strings
									{	
										strSingleValue = "{NULL}";  
									}
								}
								else  // A null string value becomes "{NULL}".
								{
										strSingleValue = "{NULL}";
								}
							}
							// Multi-valued properties
							else
							{
								// Empty elements are replaced in place, in the array that
								// getLDAPMVField returned.
								strMultiValue = p_ccTableObj.getLDAPMVField(intIndex, p_objectInfoBaseObject); 

								if(field.getJavaType() == CCField.TYPE_INTEGERS)  // Multi-valued numeric type.
								{
									if (strMultiValue != null && strMultiValue.length != 0) 
									{
										for (int i = 0; i < strMultiValue.length; i++)  // Translate "" to "-9999".
										{
											if(strMultiValue[i].equals("")) 
												strMultiValue[i] = "-9999"; 
										}
									}
									else 
									{								
										// A null or empty list becomes exactly one sentinel
										// element. For example, {} is written as {"-9999"} and
										// setBaseInfo reads it back as {}.
										strMultiValue = new String[]{"-9999"};  // Last resort. Provide "-9999"
									}								
								}
								else
								{
									if (strMultiValue != null && strMultiValue.length != 0)  // Make sure that the strMultiValue is not null. 
									{
										for (int i = 0; i < strMultiValue.length; i++) // Translate "" to "{NULL}" for strings.
										{
											if(strMultiValue[i].equals("")) 
											strMultiValue[i] = "{NULL}"; 
										}
									}
									else
									{								
										// Same one-element rule for strings: {} is written as
										// {"{NULL}"}.
										strMultiValue = new String[]{"{NULL}"};  // Last resort. Provide "{NULL}"
									}
								} 
							}
						}
						catch (CCStorageException cse)
						{
							// Clearing both values means the check below adds nothing for this
							// field.
							strSingleValue = null;
							strMultiValue = null;
							CCProgram.getOperationalLog().warn(new CCUniqueMsgId(sm_umiBase, "004"), "Null value returned.", cse);
						}

						if (strSingleValue != null || strMultiValue != null) 
						{
							// A single value is never null here, because null and "" were replaced
							// above. So getBasicAttribute always returns an attribute in this
							// branch.
							if (field.isSingleValued()) 								
							{
								objectAttribute = getBasicAttribute(field.getName(), strSingleValue);
								collectionEntryAttributes.add(objectAttribute); 
							}
							else                                         //For multi-valued attributes:
							{
								Attribute multiValuedAttr = new BasicAttribute(field.getName());

								// After the replacement above, the array always has at least one
								// element.
								if (strMultiValue.length != 0) 
								{	
									for (int i = 0; i < strMultiValue.length; i++)
									{
										multiValuedAttr.add(strMultiValue[i]);
									}
								} 

								collectionEntryAttributes.add(multiValuedAttr);
							}
						}
					}
				}						
			}		
			catch (CCStorageException e) {
				CCProgram.getOperationalLog().warn(new CCUniqueMsgId(sm_umiBase, "005"), "Error getting the entry data attributes", e);
			}
		}			
		return collectionEntryAttributes;     // Here we have found all attributes.
	}

	/**
	 * getAnnualAccessRootDN
	 *  
	 * @return String
	 * @exception CCLDAPException
	 */
	public static String getAnnualAccessRootDN(String p_strContainerRootDN) throws CCLDAPException
	{
		// The annual and weekly access containers sit under the templates container:
		// ou=annualaccess under ou=templates under the given root.
		return CCEntryManagement.concatDN(ANNUAL_ACCESS_CONTAINER_RDN,
										  			getTemplatesRootDN(p_strContainerRootDN));
	}

	/**
	 * getCryptoAdminRootDN
	 *  
	 * @return String
	 * @exception CCLDAPException
	 */
	public static String getCryptoAdminRootDN(String p_strContainerRootDN) throws CCLDAPException
	{
		// The given DN is returned unchanged. CA_CONTAINER_RDN is not appended, so the DN passed
		// in is used as the CRYPTOAdmin root.
		return p_strContainerRootDN;
	}
	/**
	 * getConfigurationRootDN
	 *  
	 * @return String
	 * @exception CCLDAPException
	 */
	public static String getConfigurationRootDN(String p_strContainerRootDN) throws CCLDAPException
	{
		return CCEntryManagement.concatDN(CONFIGURATION_CONTAINER_RDN,
										  			getCryptoAdminRootDN(p_strContainerRootDN));
	}

	/**
	 * getOperatorsRootDN
	 *  
	 * @return String
	 * @exception CCLDAPException
	 */
	public static String getOperatorsRootDN(String p_strContainerRootDN) throws CCLDAPException
	{
		return CCEntryManagement.concatDN(OPERATOR_CONTAINER_RDN,
										  			getCryptoAdminRootDN(p_strContainerRootDN));
	}

	/**
	 * getExternalLicenseRootDN
	 *  
	 * @return String
	 * @exception CCLDAPException
	 */
	public static String getExternalLicenseRootDN(String p_strContainerRootDN) throws CCLDAPException
	{
		return CCEntryManagement.concatDN(LICENSE_CONTAINER_RDN,
										  			getCryptoAdminRootDN(p_strContainerRootDN));
	}

	/**
	 * getOrganizationRootDN
	 *  
	 * @return String
	 * @exception CCLDAPException
	 */
	public static String getOrganizationRootDN(String p_strContainerRootDN) throws CCLDAPException
	{
		return CCEntryManagement.concatDN(ORGANIZATION_CONTAINER_RDN,
										  			getCryptoAdminRootDN(p_strContainerRootDN));
	}

	/**
	 * getPermissionsRootDN
	 *  
	 * @return String
	 * @exception CCLDAPException
	 */
	public static String getPermissionsRootDN(String p_strContainerRootDN) throws CCLDAPException
	{
		return CCEntryManagement.concatDN(PERMISSION_CONTAINER_RDN,
										  			getCryptoAdminRootDN(p_strContainerRootDN));
	}

	/**
	 * getPropertyRootDN
	 *  
	 * @return String
	 * @exception CCLDAPException
	 */
	public static String getPropertyRootDN(String p_strContainerRootDN) throws CCLDAPException
	{
		return CCEntryManagement.concatDN(PROPERTY_CONTAINER_RDN,
										  			getCryptoAdminRootDN(p_strContainerRootDN));
	}

	/**
	 * getPropertyDefnRootDN
	 *  
	 * @return String
	 * @exception CCLDAPException
	 */
	public static String getPropertyDefnRootDN(String p_strContainerRootDN) throws CCLDAPException
	{
		return CCEntryManagement.concatDN(PROPERTY_DEFINITION_CONTAINER_RDN,
										  			getCryptoAdminRootDN(p_strContainerRootDN));
	}

	/**
	 * getStationIdRootDN
	 *  
	 * @return String
	 * @exception CCLDAPException
	 */
	public static String getStationIdRootDN(String p_strContainerRootDN) throws CCLDAPException
	{
		return CCEntryManagement.concatDN(STATIONID_CONTAINER_RDN,
										  			getCryptoAdminRootDN(p_strContainerRootDN));
	}

	/**
	 * getTemplatesRootDN
	 *  
	 * @return String
	 * @exception CCLDAPException
	 */
	public static String getTemplatesRootDN(String p_strContainerRootDN) throws CCLDAPException
	{
		return CCEntryManagement.concatDN(TEMPLATE_CONTAINER_RDN,
										  			getCryptoAdminRootDN(p_strContainerRootDN));
	}
	/**
	 * getTokenTemplatesRootDN
	 *  
	 * @return String
	 * @exception CCLDAPException
	 */
	public static String getTokenTemplatesRootDN(String p_strContainerRootDN) throws CCLDAPException
	{
		// Two levels deep: ou=token under ou=templates under the root. Compare getTokensRootDN,
		// which uses "ou=Token" directly under the root.
		return CCEntryManagement.concatDN(TOKEN_TEMPLATE_CONTAINER_RDN,
										  			getTemplatesRootDN(p_strContainerRootDN));
	}

	/**
	 * getTokensRootDN
	 *  
	 * @return String
	 * @exception CCLDAPException
	 */
	public static String getTokensRootDN(String p_strContainerRootDN) throws CCLDAPException
	{
		return CCEntryManagement.concatDN(TOKEN_CONTAINER_RDN,
										  			getCryptoAdminRootDN(p_strContainerRootDN));
	}

	/**
	 * getTokenHistoryRootDN
	 *  
	 * @return String
	 * @exception CCLDAPException
	 */
	public static String getTokenHistoryRootDN(String p_strContainerRootDN) throws CCLDAPException
	{
		return CCEntryManagement.concatDN(TOKEN_HISTORY_CONTAINER_RDN,
										  			getCryptoAdminRootDN(p_strContainerRootDN));
	}

	/**
	 * getUsersRootDN
	 *  
	 * @return String
	 * @exception CCLDAPException
	 */
	public static String getUsersRootDN(String p_strContainerRootDN) throws CCLDAPException
	{
		return CCEntryManagement.concatDN(USER_CONTAINER_RDN,
										  			getCryptoAdminRootDN(p_strContainerRootDN));
	}

	/**
	 * getWeeklyAccessRootDN
	 *  
	 * @return String
	 * @exception CCLDAPException
	 */
	public static String getWeeklyAccessRootDN(String p_strContainerRootDN) throws CCLDAPException
	{
		return CCEntryManagement.concatDN(WEEKLY_ACCESS_CONTAINER_RDN,
										  			getTemplatesRootDN(p_strContainerRootDN));
	}
}
