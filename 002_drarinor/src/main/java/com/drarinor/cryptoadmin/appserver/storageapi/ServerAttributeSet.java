/*
 * Converts management info objects to directory-style attribute sets and back, using per-type
 * table descriptors that list each type's fields. Going out, getAttributes(InfoBase) picks a typed
 * overload by info type. Each overload passes its object and table singleton to the shared
 * getAttributes(info, table), which copies each non-SQL-only field from getFirst() on into a
 * JNDIAttributeSet and adds an objectClass naming the table. Coming back, getInfoType and
 * getInfoObject read objectClass to find the table, while the typed getters name their table
 * directly; getInfoObject and the getters fill a new info object through set(), which copies
 * present, non-null attributes into it by field index. Failures surface as
 * CCInvalidObjectException with a message id built from sm_umiBase and one of the CCMSG_ID codes.
 */
package com.drarinor.cryptoadmin.appserver.storageapi;

import com.drarinor.cryptoadmin.appserver.mgtapi.AnnualAccessInfo;
import com.drarinor.cryptoadmin.appserver.mgtapi.CCAttribute;
import com.drarinor.cryptoadmin.appserver.mgtapi.CCAttributeException;
import com.drarinor.cryptoadmin.appserver.mgtapi.CCAttributeSet;
import com.drarinor.cryptoadmin.appserver.mgtapi.CCStorageException;
import com.drarinor.cryptoadmin.appserver.mgtapi.ConfigurationInfo;
import com.drarinor.cryptoadmin.appserver.mgtapi.GroupInfo;
import com.drarinor.cryptoadmin.appserver.mgtapi.InfoBase;
import com.drarinor.cryptoadmin.appserver.mgtapi.JNDIAttribute;
import com.drarinor.cryptoadmin.appserver.mgtapi.JNDIAttributeSet;
import com.drarinor.cryptoadmin.appserver.mgtapi.LicenseInfo;
import com.drarinor.cryptoadmin.appserver.mgtapi.LoggerInfo;
import com.drarinor.cryptoadmin.appserver.mgtapi.MailInfo;
import com.drarinor.cryptoadmin.appserver.mgtapi.OperatorInfo;
import com.drarinor.cryptoadmin.appserver.mgtapi.OperatorMessageInfo;
import com.drarinor.cryptoadmin.appserver.mgtapi.OrganizationInfo;
import com.drarinor.cryptoadmin.appserver.mgtapi.PermissionsInfo;
import com.drarinor.cryptoadmin.appserver.mgtapi.PropertyDefnInfo;
import com.drarinor.cryptoadmin.appserver.mgtapi.PropertyInfo;
import com.drarinor.cryptoadmin.appserver.mgtapi.StatusInfo;
import com.drarinor.cryptoadmin.appserver.mgtapi.TokenDef;
import com.drarinor.cryptoadmin.appserver.mgtapi.TokenHistoryInfo;
import com.drarinor.cryptoadmin.appserver.mgtapi.TokenSearch;
import com.drarinor.cryptoadmin.appserver.mgtapi.TokenTemplateInfo;
import com.drarinor.cryptoadmin.appserver.mgtapi.UserInfo;
import com.drarinor.cryptoadmin.appserver.mgtapi.WeeklyAccessInfo;
import com.drarinor.utilities.CCInvalidObjectException;
import com.drarinor.utilities.CCUmiBase;
import com.drarinor.utilities.CCUniqueMsgId;

import java.util.Enumeration;

import javax.naming.directory.Attributes;

/**
 * ServerAttributeSet implements the Attribute set conversion methods.
 */
public class ServerAttributeSet
	extends JNDIAttributeSet
	implements CCAttributeSet
{

	/**
	 * Message-id base paired with one of the CCMSG_ID_INVALID_OBJECT codes in each CCUniqueMsgId
	 * this class throws, so a failure is told apart by code: 001 for a set of the wrong class, 002
	 * for an unmatched objectClass, and 003 and 004 for attribute and storage failures while
	 * filling an object.
	 */
	private static final CCUmiBase sm_umiBase 
			= new CCUmiBase("005", "120");

	/**
	 * Passed object is not of the correct class.
	 */
	public static final String CCMSG_ID_INVALID_OBJECT_1 = "001";

	/**
	 * Invalid object class name.
	 */
	public static final String CCMSG_ID_INVALID_OBJECT_2 = "002";

	/**
	 * Can not form complete attribute set.
	 */
	public static final String CCMSG_ID_INVALID_OBJECT_3 = "003";

	/**
	 * Can not form complex attribute set from object.
	 */
	public static final String CCMSG_ID_INVALID_OBJECT_4 = "004";

	public ServerAttributeSet(boolean ignoreCase)
	{
		super(ignoreCase);
	}

	public ServerAttributeSet()
	{
		super();
	}

	public ServerAttributeSet(String attrID, Object val)
	{
		super(attrID, val);
	}

	public ServerAttributeSet(String attrID, Object val, boolean ignoreCase)
	{
		super(attrID, val, ignoreCase);
	}

	/**
	 * Construct a ServerAttributeSet object from the Attributes passed.
	 *
	 * @exception CCAttributeException If the object is of the
	 * 		wrong class.
	 */

	public ServerAttributeSet(Attributes attrs)
			throws CCAttributeException
	{
		super(attrs);
	}

	/**
	 *
	 * Creates an attribute set containing the passed attribute set elements
	 *
	 */
	public ServerAttributeSet(JNDIAttributeSet attributes)
	{
		super(attributes);
	}

	/**
	 * Construct a ServerAttributeSet object from the CCAttributeSet passed.
	 *
	 * @exception CCInvalidObjectException If the object is of the
	 * 		wrong class.
	 */
	public static ServerAttributeSet makeServerAttributeSet(
				CCAttributeSet attributes)
			throws CCInvalidObjectException
	{
		try {
			// The cast is the only type check: any CCAttributeSet that is not a JNDIAttributeSet
			// throws ClassCastException here, which is rewrapped under id 001 with the original
			// kept as the cause.
			return new ServerAttributeSet((JNDIAttributeSet)attributes);
		} catch (ClassCastException cce) {
			throw new CCInvalidObjectException(
					new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INVALID_OBJECT_1),
					"Invalid object passed to ServerAttributeSet "
							+ "constructor",
					cce);
		}
	}

	/**
	 * Maps the set's objectClass value to a numeric info type. getAttributes writes the table name
	 * into objectClass, which is what this method reads. The codes must stay equal to the case
	 * labels in getAttributes(InfoBase), or a set read back would be handed to the wrong
	 * converter. A name matching no table gives 0. Names
	 * are compared with String.equals, so case must match exactly.
	 */
	public int getInfoType()
			throws CCInvalidObjectException
	{
		CCTable table;
		String tabname;

		// objectClass is compared with each table singleton's name in turn and the first equal
		// name wins; objname must be non-null, since equals is called on it.
		String objname = getObjectClass();

		if (objname.equals(CCTokenTables.getInstance().getTableName())) {
			return 13;
		}

		table = CCAnnualAccessTables.getInstance();
		tabname = table.getTableName();
		if (objname.equals(tabname)) {
			return 1;
		}

		table = CCConfigurationTables.getInstance();
		tabname = table.getTableName();
		if (objname.equals(tabname)) {
			return 2;
		}

		// Codes do not follow the order of the checks: the group table, checked fourth, yields 18,
		// and the operator message table, checked last, yields 7.
		table = CCGroupTables.getInstance();
		tabname = table.getTableName();
		if (objname.equals(tabname)) {
			return 18;
		}

		table = CCLicenseTables.getInstance();
		tabname = table.getTableName();
		if (objname.equals(tabname)) {
			return 3;
		}

		table = CCLoggerTables.getInstance();
		tabname = table.getTableName();
		if (objname.equals(tabname)) {
			return 4;
		}

		table = CCMailTables.getInstance();
		tabname = table.getTableName();
		if (objname.equals(tabname)) {
			return 5;
		}

		table = CCOperatorTables.getInstance();
		tabname = table.getTableName();
		if (objname.equals(tabname)) {
			return 6;
		}

		table = CCOrganizationTables.getInstance();
		tabname = table.getTableName();
		if (objname.equals(tabname)) {
			return 8;
		}

		table = CCPermissionsTables.getInstance();
		tabname = table.getTableName();
		if (objname.equals(tabname)) {
			return 9;
		}

		table = CCPropertyDefnTables.getInstance();
		tabname = table.getTableName();
		if (objname.equals(tabname)) {
			return 11;
		}

		table = CCPropertyTables.getInstance();
		tabname = table.getTableName();
		if (objname.equals(tabname)) {
			return 10;
		}

		table = CCStatusTables.getInstance();
		tabname = table.getTableName();
		if (objname.equals(tabname)) {
			return 12;
		}

		table = CCTokenHistoryTables.getInstance();
		tabname = table.getTableName();
		if (objname.equals(tabname)) {
			return 14;
		}

		table = CCTokenTemplateTables.getInstance();
		tabname = table.getTableName();
		if (objname.equals(tabname)) {
			return 15;
		}

		table = CCUserTables.getInstance();
		tabname = table.getTableName();
		if (objname.equals(tabname)) {
			return 16;
		}

		table = CCWeeklyAccessTables.getInstance();
		tabname = table.getTableName();
		if (objname.equals(tabname)) {
			return 17;
		}

		table = CCOperatorMessageTables.getInstance();
		tabname = table.getTableName();
		if (objname.equals(tabname)) {
			return 7;
		}

		// No table name matched; callers get 0 here rather than an exception, whereas
		// getInfoObject throws for the same case.
		return 0;
	}

	/**
	 * Builds the object type that objectClass names and fills it from this set via set(). The id
	 * goes into the new object's constructor only for the token, configuration, group, license,
	 * operator, organization, token history and token template types; every other type is built
	 * with a no-argument constructor and ignores id. For the token table the object handed to
	 * set() is a TokenSearch built from id, and the filled result is cast to TokenDef.
	 */
	public InfoBase getInfoObject(int id)
			throws CCInvalidObjectException
	{
		CCTable table;
		String tabname;

		// Tables are tried in the same order as in getInfoType, so a name that maps to a code
		// there maps to the matching object type here.
		String objname = getObjectClass();

		try {
			if (objname.equals(CCTokenTables.getInstance().getTableName())) {
				return (TokenDef) set(new TokenSearch(id),
						CCTokenTables.getInstance());
			}

			table = CCAnnualAccessTables.getInstance();
			tabname = table.getTableName();
			if (objname.equals(tabname)) {
				return (AnnualAccessInfo) set(new AnnualAccessInfo(), table);
			}

			table = CCConfigurationTables.getInstance();
			tabname = table.getTableName();
			if (objname.equals(tabname)) {
				return (ConfigurationInfo) set(new ConfigurationInfo(id), table);
			}

			table = CCGroupTables.getInstance();
			tabname = table.getTableName();
			if (objname.equals(tabname)) {
				return (GroupInfo) set(new GroupInfo(id), table);
			}

			table = CCLicenseTables.getInstance();
			tabname = table.getTableName();
			if (objname.equals(tabname)) {
				return (LicenseInfo) set(new LicenseInfo(id), table);
			}

			table = CCLoggerTables.getInstance();
			tabname = table.getTableName();
			if (objname.equals(tabname)) {
				return (LoggerInfo) set(new LoggerInfo(), table);
			}

			table = CCMailTables.getInstance();
			tabname = table.getTableName();
			if (objname.equals(tabname)) {
				return (MailInfo) set(new MailInfo(), table);
			}

			table = CCOperatorTables.getInstance();
			tabname = table.getTableName();
			if (objname.equals(tabname)) {
				return (OperatorInfo) set(new OperatorInfo(id), table);
			}

			table = CCOrganizationTables.getInstance();
			tabname = table.getTableName();
			if (objname.equals(tabname)) {
				return (OrganizationInfo) set(new OrganizationInfo(id), table);
			}

			table = CCPermissionsTables.getInstance();
			tabname = table.getTableName();
			if (objname.equals(tabname)) {
				return (PermissionsInfo) set(new PermissionsInfo(), table);
			}

			table = CCPropertyDefnTables.getInstance();
			tabname = table.getTableName();
			if (objname.equals(tabname)) {
				return (PropertyDefnInfo) set(new PropertyDefnInfo(), table);
			}

			table = CCPropertyTables.getInstance();
			tabname = table.getTableName();
			if (objname.equals(tabname)) {
				return (PropertyInfo) set(new PropertyInfo(), table);
			}

			table = CCStatusTables.getInstance();
			tabname = table.getTableName();
			if (objname.equals(tabname)) {
				return (StatusInfo) set(new StatusInfo(), table);
			}

			table = CCTokenHistoryTables.getInstance();
			tabname = table.getTableName();
			if (objname.equals(tabname)) {
				return (TokenHistoryInfo) set(new TokenHistoryInfo(id), table);
			}

			table = CCTokenTemplateTables.getInstance();
			tabname = table.getTableName();
			if (objname.equals(tabname)) {
				return (TokenTemplateInfo) set(new TokenTemplateInfo(id), table);
			}

			table = CCUserTables.getInstance();
			tabname = table.getTableName();
			if (objname.equals(tabname)) {
				return (UserInfo) set(new UserInfo(), table);
			}

			table = CCWeeklyAccessTables.getInstance();
			tabname = table.getTableName();
			if (objname.equals(tabname)) {
				return (WeeklyAccessInfo) set(new WeeklyAccessInfo(), table);
			}

			table = CCOperatorMessageTables.getInstance();
			tabname = table.getTableName();
			if (objname.equals(tabname)) {
				return (OperatorMessageInfo) set(new OperatorMessageInfo(), table);
			}

			// Reached when objectClass matches none of the tables listed above.
			throw new CCInvalidObjectException(
					new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INVALID_OBJECT_2),
					"ObjectClass has no value.");
		} catch (CCAttributeException ex) {
			// Attribute failures while filling become id 003, with the original kept as the cause.
			throw new CCInvalidObjectException(
					new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INVALID_OBJECT_3),
					"Invalid attribute set.",
					ex);
		} catch (CCStorageException ex) {
			// Storage failures from table field access become id 004; the message text equals the
			// one for 003, so only the id separates the two cases.
			throw new CCInvalidObjectException(
					new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INVALID_OBJECT_4),
					"Invalid attribute set.",
					ex);
		}
	}

	/**
	 * Copies this set's attributes into obj using the table's field list and returns the same obj
	 * it was given, now filled. Fields are visited from getFirstSQL() to the end of the field
	 * array, so indexes below getFirstSQL() are never written. Each visited field is looked up by
	 * name; a field with no attribute, or whose attr.get() is null, is skipped, leaving whatever
	 * obj already held. Attributes whose names match no field are never read.
	 */
	protected InfoBase set(InfoBase obj, CCTable table)
			throws CCAttributeException, CCStorageException
	{
        int j, elementCount;
		CCAttribute attr;
		Object value;

		String attrName = "";

		CCTableFields fields = table.getTableFields();

		elementCount = fields.getFields().length;
		for(j = fields.getFirstSQL(); j < elementCount; j++) {
			attr = get(fields.getField(j).getName());
			if (attr == null) {
				// nothing to put
				continue;
			}
			value = attr.get();
			if (value != null) {
				// The name used for lookup and the index j used for writing both come from the
				// same field entry, so setObjects puts the value into the field that supplied the
				// name.
				table.setObjects(j, value, obj);
			}
		}

		return obj;
    }

	/**
	 * Returns the appropriate attributes for some info class
	 */
	protected static CCAttributeSet getAttributes(InfoBase info, CCTable table)
			throws CCStorageException
	{
		// The result is a plain JNDIAttributeSet, so it passes the cast in makeServerAttributeSet
		// and can be turned back into a ServerAttributeSet there.
		JNDIAttributeSet atts = new JNDIAttributeSet();
		Object obj;
        int j, elementCount;

		String name;
		CCTableFields fields = table.getTableFields();

		elementCount = fields.getFields().length;
		// This direction starts at getFirst() and leaves out SQL-only fields, while set() starts
		// at getFirstSQL() with no SQL-only test; a field left out here just has no attribute when
		// set() looks it up and is skipped.
		for(j = fields.getFirst(); j < elementCount; j++) {
			if (!(fields.getField(j).isSQLOnly())) {
				name = fields.getField(j).getName();
				obj = table.getObjects(j, info);
				// An Enumeration value becomes one multi-valued attribute holding each element in
				// order, so an enumeration of three names yields a single attribute with three
				// values. Any other value, including a collection that is not an Enumeration, is
				// stored as one value under the field name.
				if (obj instanceof Enumeration) {
					CCAttribute attr = new JNDIAttribute(name);
					Enumeration elements = (Enumeration)obj;
					while (elements.hasMoreElements()) {
						attr.add(elements.nextElement());
					}
					atts.put(attr);
				} else {
					atts.put(name, obj);
				}
			}
		}

		// Tag the set with the table name as its object class
		atts.put("objectClass", table.getTableName());

		return atts;
	}

	/**
	 * Each typed getter fills a freshly built object of its type from this set through set(),
	 * naming the table directly and never consulting objectClass, so the caller must know which
	 * type the set was built for.
	 */
	public AnnualAccessInfo getAnnualAccessInfo()
			throws CCAttributeException, CCStorageException
	{
		return (AnnualAccessInfo)
				set(new AnnualAccessInfo(),
					CCAnnualAccessTables.getInstance());
	}

	public ConfigurationInfo getConfigurationInfo()
			throws CCAttributeException, CCStorageException
	{
		// Configuration, token, token history, token template and user objects are built from
		// their class's setDefaultValues() result, so fields missing from the set keep the values
		// that object starts with; the other getters start from no-argument constructors.
		return (ConfigurationInfo)
				set(new ConfigurationInfo(
					ConfigurationInfo.setDefaultValues()),
					CCConfigurationTables.getInstance());
	}

	public GroupInfo getGroupInfo()
			throws CCAttributeException, CCStorageException
	{
		return (GroupInfo)
				set(new GroupInfo(), CCGroupTables.getInstance());
	}

	public LicenseInfo getLicenseInfo()
			throws CCAttributeException, CCStorageException
	{
		return (LicenseInfo)
				set(new LicenseInfo(), CCLicenseTables.getInstance());
	}

	public LoggerInfo getLoggerInfo()
			throws CCAttributeException, CCStorageException
	{
		return (LoggerInfo)
				set(new LoggerInfo(), CCLoggerTables.getInstance());
	}

	public MailInfo getMailInfo()
			throws CCAttributeException, CCStorageException
	{
		return (MailInfo)
				set(new MailInfo(), CCMailTables.getInstance());
	}

	public OperatorInfo getOperatorInfo()
			throws CCAttributeException, CCStorageException
	{
		return (OperatorInfo)
				set(new OperatorInfo(), CCOperatorTables.getInstance());
	}

	public OperatorMessageInfo getOperatorMessageInfo()
			throws CCAttributeException, CCStorageException
	{
		return (OperatorMessageInfo)
				set(new OperatorMessageInfo(), CCOperatorMessageTables.getInstance());
	}

	public OrganizationInfo getOrganizationInfo()
			throws CCAttributeException, CCStorageException
	{
		return 	(OrganizationInfo)
				set(new OrganizationInfo(), CCOrganizationTables.getInstance());
	}

	public PermissionsInfo getPermissionsInfo()
			throws CCAttributeException, CCStorageException
	{
		return (PermissionsInfo)
				set(new PermissionsInfo(), CCPermissionsTables.getInstance());
	}

	public PropertyInfo getPropertyInfo()
			throws CCAttributeException, CCStorageException
	{
		return (PropertyInfo)
				set(new PropertyInfo(), CCPropertyTables.getInstance());
	}

	public StatusInfo getStatusInfo()
			throws CCAttributeException, CCStorageException
	{
		return (StatusInfo)
				set(new StatusInfo(), CCStatusTables.getInstance());
	}

	public TokenDef getTokenDef()
			throws CCAttributeException, CCStorageException
	{
		return (TokenDef)
				set(new TokenDef(
					TokenDef.setDefaultValues()),
					CCTokenTables.getInstance());
	}

	public TokenHistoryInfo getTokenHistoryInfo()
			throws CCAttributeException, CCStorageException
	{
		return (TokenHistoryInfo)
				set(new TokenHistoryInfo(
					TokenHistoryInfo.setDefaultValues()),
					CCTokenHistoryTables.getInstance());
	}

	public TokenTemplateInfo getTokenTemplateInfo()
			throws CCAttributeException, CCStorageException
	{
		return (TokenTemplateInfo)
				set(new TokenTemplateInfo(
					TokenTemplateInfo.setDefaultValues()),
					CCTokenTemplateTables.getInstance());
	}

	public UserInfo getUserInfo()
			throws CCAttributeException, CCStorageException
	{
		return (UserInfo)
				set(new UserInfo(
					UserInfo.setDefaultValues()),
					CCUserTables.getInstance());
	}

	public WeeklyAccessInfo getWeeklyAccessInfo()
			throws CCAttributeException, CCStorageException
	{
		return (WeeklyAccessInfo)
				set(new WeeklyAccessInfo(),
					CCWeeklyAccessTables.getInstance());
	}

	/**
	 * Returns the appropriate attributes for some info class
	 */
	public static CCAttributeSet getAttributes(InfoBase info)
			throws CCStorageException
	{
		// Stays null when the info type matches no case, so an unknown type yields null rather
		// than an exception.
		CCAttributeSet set = null;
		// info must be non-null, and each cast below relies on getInfoType() agreeing with the
		// object's actual class, else a ClassCastException is thrown.
		switch (info.getInfoType()) {
			case InfoBase.INFO_ANNUALACCESS:
				set = getAttributes((AnnualAccessInfo) info);
				break;
			case InfoBase.INFO_CONFIGURATION:
				set = getAttributes((ConfigurationInfo) info);
				break;
			case InfoBase.INFO_LICENSE:
				set = getAttributes((LicenseInfo) info);
				break;
			case InfoBase.INFO_LOGGER:
				set = getAttributes((LoggerInfo) info);
				break;
			case InfoBase.INFO_MAIL:
				set = getAttributes((MailInfo) info);
				break;
			case InfoBase.INFO_OPERATOR:
				set = getAttributes((OperatorInfo) info);
				break;
			case InfoBase.INFO_OPERATORMSG:
				set = getAttributes((OperatorMessageInfo) info);
				break;
			case InfoBase.INFO_ORGANIZATION:
				set = getAttributes((OrganizationInfo) info);
				break;
			case InfoBase.INFO_PERMISSIONS:
				set = getAttributes((PermissionsInfo) info);
				break;
			case InfoBase.INFO_PROPERTY_DEFN:
				set = getAttributes((PropertyDefnInfo) info);
				break;
			case InfoBase.INFO_PROPERTY:
				set = getAttributes((PropertyInfo) info);
				break;
			case InfoBase.INFO_STATUS:
				set = getAttributes((StatusInfo) info);
				break;
			case InfoBase.INFO_TOKEN:
				set = getAttributes((TokenDef) info);
				break;
			case InfoBase.INFO_TOKENHISTORY:
				set = getAttributes((TokenHistoryInfo) info);
				break;
			case InfoBase.INFO_TOKENTEMPLATE:
				set = getAttributes((TokenTemplateInfo) info);
				break;
			case InfoBase.INFO_USER:
				set = getAttributes((UserInfo) info);
				break;
			case InfoBase.INFO_WEEKLYACCESS:
				set = getAttributes((WeeklyAccessInfo) info);
				break;
			case InfoBase.INFO_GROUP:
				set = getAttributes((GroupInfo) info);
				break;
		}
		return set;
	}

	/**
	 * Returns a JNDIAttributeSet for a AnnualAccessInfo object.
	 */
	public static CCAttributeSet getAttributes(AnnualAccessInfo info)
			throws CCStorageException
	{
		// Each typed overload only pairs its info class with that class's table singleton; a new
		// type needs its own overload, a case in getAttributes(InfoBase), and branches in
		// getInfoType and getInfoObject.
		return getAttributes(info, CCAnnualAccessTables.getInstance());
	}

	public static CCAttributeSet getAttributes(ConfigurationInfo info)
			throws CCStorageException
	{
		return getAttributes(info, CCConfigurationTables.getInstance());
	}

	public static CCAttributeSet getAttributes(GroupInfo info)
			throws CCStorageException
	{
		// The cast always succeeds, because the shared getAttributes returns the JNDIAttributeSet
		// it creates.
		return (JNDIAttributeSet)
				getAttributes(info, CCGroupTables.getInstance());
	}

	public static CCAttributeSet getAttributes(LicenseInfo info)
			throws CCStorageException
	{
		return getAttributes(info, CCLicenseTables.getInstance());
	}

	public static CCAttributeSet getAttributes(LoggerInfo info)
			throws CCStorageException
	{
		return getAttributes(info, CCLoggerTables.getInstance());
	}

	public static CCAttributeSet getAttributes(MailInfo info)
			throws CCStorageException
	{
		return getAttributes(info, CCMailTables.getInstance());
	}

	public static CCAttributeSet getAttributes(OperatorInfo info)
			throws CCStorageException
	{
		return getAttributes(info, CCOperatorTables.getInstance());
	}

	public static CCAttributeSet getAttributes(OperatorMessageInfo info)
			throws CCStorageException
	{
		return getAttributes(info, CCOperatorMessageTables.getInstance());
	}

	public static CCAttributeSet getAttributes(OrganizationInfo info)
			throws CCStorageException
	{
		return getAttributes(info, CCOrganizationTables.getInstance());
	}

	public static CCAttributeSet getAttributes(PermissionsInfo info)
			throws CCStorageException
	{
		return getAttributes(info, CCPermissionsTables.getInstance());
	}

	public static CCAttributeSet getAttributes(PropertyDefnInfo info)
			throws CCStorageException
	{
		return getAttributes(info, CCPropertyDefnTables.getInstance());
	}

	public static CCAttributeSet getAttributes(PropertyInfo info)
			throws CCStorageException
	{
		return getAttributes(info, CCPropertyTables.getInstance());
	}

	public static CCAttributeSet getAttributes(StatusInfo info)
			throws CCStorageException
	{
		return getAttributes(info, CCStatusTables.getInstance());
	}

	public static CCAttributeSet getAttributes(TokenDef info)
			throws CCStorageException
	{
		return getAttributes(info, CCTokenTables.getInstance());
	}

	public static CCAttributeSet getAttributes(TokenHistoryInfo info)
			throws CCStorageException
	{
		return getAttributes(info, CCTokenHistoryTables.getInstance());
	}

	public static CCAttributeSet getAttributes(TokenTemplateInfo info)
			throws CCStorageException
	{
		return getAttributes(info, CCTokenTemplateTables.getInstance());
	}

	public static CCAttributeSet getAttributes(UserInfo info)
			throws CCStorageException
	{
		return getAttributes(info, CCUserTables.getInstance());
	}

	public static CCAttributeSet getAttributes(WeeklyAccessInfo info)
			throws CCStorageException
	{
		// The objectClass written here is the weekly access table's name, which getInfoType maps
		// to 17 and getInfoObject turns back into a WeeklyAccessInfo.
		return getAttributes(info, CCWeeklyAccessTables.getInstance());
	}
}
