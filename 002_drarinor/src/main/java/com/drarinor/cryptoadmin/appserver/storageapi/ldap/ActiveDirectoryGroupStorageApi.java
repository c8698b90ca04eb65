/*
 * Resolves an Active Directory user's groups, either as display names or as ids, with two
 * directory searches. The first finds the user under the server base DN. The second finds the
 * primary group by objectSID, after rebuilding that group's SID from the user's objectSid and
 * primaryGroupID. retrieveGroupsByUserId and retrieveGroupIdsByUserId follow the same path. They
 * escape the user id into a filter, find the user entry and map each value of its group attribute
 * through retrieveGroup. When a primary group is found, it is put first in the result. Each public
 * lookup opens one connection, reuses it for the primary-group search, and closes it in finally.
 */
package com.drarinor.cryptoadmin.appserver.storageapi.ldap;

import com.drarinor.cryptoadmin.appserver.ejb.CCBeanCommon;
import com.drarinor.cryptoadmin.appserver.mgtapi.CCDataStoreConnectionException;
import com.drarinor.cryptoadmin.appserver.mgtapi.CCNotInDatabaseException;
import com.drarinor.cryptoadmin.appserver.mgtapi.CCStorageException;
import com.drarinor.cryptoadmin.appserver.mgtapi.ServerLDAPGroupInfo;
import com.drarinor.cryptoadmin.appserver.mgtapi.exceptions.CCLDAPConnectionException;
import com.drarinor.cryptoadmin.appserver.mgtapi.exceptions.CCLDAPException;
import com.drarinor.cryptoadmin.appserver.mgtapi.exceptions.CCLDAPStorageException;
import com.drarinor.utilities.CCProgram;
import com.drarinor.utilities.CCUmiBase;
import com.drarinor.utilities.CCUniqueMsgId;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Properties;

import javax.naming.NamingEnumeration;
import javax.naming.NamingException;
import javax.naming.directory.Attribute;
import javax.naming.directory.Attributes;
import javax.naming.directory.SearchControls;
import javax.naming.directory.SearchResult;

public class ActiveDirectoryGroupStorageApi
extends BaseLDAPGroupStorageApi
{
    /**
     * Message-id base for every CCUniqueMsgId this class logs or throws; each site adds its own
     * code, and "027" is reused for several storage failures.
     */
    private static final CCUmiBase sm_umiBase = new CCUmiBase("017", "046");

    /**
     * Both constructors pass the fixed name "UserGroup" to the base class; this one passes no
     * read-only flag.
     */
    public ActiveDirectoryGroupStorageApi(CCBeanCommon beanCommon, String driverName) throws CCStorageException {
        super(beanCommon, driverName, "UserGroup");
    }

    /**
     * Same as the two-argument form, with isReadOnly passed through to the base class.
     */
    public ActiveDirectoryGroupStorageApi(CCBeanCommon beanCommon, String driverName, boolean isReadOnly) throws CCStorageException {
        super(beanCommon, driverName, "UserGroup", isReadOnly);
    }

    /**
     * Does nothing, so callers that create or drop storage leave the directory untouched;
     * deleteTable does the same.
     */
    public void createTable() throws CCStorageException {
    }

    public void deleteTable() throws CCStorageException {
    }

    /**
     * In bean mode reads the LDAPMapping.AD settings from the local configuration manager;
     * otherwise reads them through the base class with the configuration API.
     */
    public Properties getLDAPConfigProperties() throws CCStorageException {
        if (super.isBeanMode()) {
            return this.getBeanCommon().getCnSMgrLocal().retrieveConfigurationProperties("LDAPMapping.AD");
        }
        return super.retrieveConfigurationProperties("LDAPMapping.AD", super.getConfigurationApi());
    }

    /**
     * Differs from getLDAPConfigProperties only in bean mode, where it asks the Ptcl configuration
     * manager; outside bean mode both read the same source.
     */
    public Properties getPtclLDAPConfigProperties() throws CCStorageException {
        if (super.isBeanMode()) {
            return this.getBeanCommon().getPtclCnSMgrLocal().retrieveConfigurationProperties("LDAPMapping.AD");
        }
        return super.retrieveConfigurationProperties("LDAPMapping.AD", super.getConfigurationApi());
    }

    /**
     * Returns the user's group display names with the primary group first. Example: group values
     * that resolve to A and B plus primary group P give {P, A, B}; if no primary group is found
     * the result is just {A, B}.
     */
    public String[] retrieveGroupsByUserId(String userId) throws CCStorageException {
        CCLDAPConnection ldapConnection = null;
        String searchId = null;
        // An objectGUID id is a hex string such as getGUID produces; it is turned into LDAP byte
        // escapes for the filter. Any other id is escaped byte by byte as it stands.
        searchId = this.getUserUniqueIdAttributeName().equalsIgnoreCase("objectguid") ? this.getEscapeGUID(userId) : this.getEscapeGUID(userId.getBytes(StandardCharsets.UTF_8));
        StringBuffer objectClass = new StringBuffer().append("(objectclass=").append(this.getUserObjectClassName()).append(")");
        StringBuffer idClass = new StringBuffer().append("(").append(this.getUserUniqueIdAttributeName()).append("=").append(searchId).append(")");
        StringBuffer filterClass = new StringBuffer().append("(&").append(objectClass.toString()).append(idClass.toString()).append(")");
        // At most one entry is requested and the whole subtree under the base DN is searched, so
        // an id matching several entries yields only the first one returned.
        SearchControls searchControls = new SearchControls();
        searchControls.setCountLimit(1L);
        searchControls.setSearchScope(SearchControls.SUBTREE_SCOPE);
        try {
            ldapConnection = this.getConnection();
            String sBase = "";
            // A failure to read the base DN is reported as a storage error.
            try {
                sBase = ldapConnection.getServerBaseDN();
            }
            catch (NamingException e) {
                throw new CCStorageException(new CCUniqueMsgId(sm_umiBase, "027"), new StringBuffer().append("Couldn't retrieve user with filter: ").append(filterClass.toString()).toString(), e);
            }
            NamingEnumeration searchResults = this.getCCEntryManagement().searchEntry(ldapConnection, sBase, filterClass.toString(), searchControls);
            try {
                if (searchResults.hasMore()) {
                    SearchResult searchResult = (SearchResult)searchResults.next();
                    // Group values that cannot be resolved are dropped, so tmpGroups can be
                    // shorter than the attribute.
                    String[] tmpGroups = this.retrieveGroups(searchResult.getAttributes().get(this.getUserGroupAttributeName()));
                    Attribute objectSid = searchResult.getAttributes().get("objectSid");
                    Attribute primaryGroupID = searchResult.getAttributes().get("primaryGroupID");
                    // The user entry must carry both objectSid and primaryGroupID; primaryGroupID
                    // is parsed as a decimal string. The same open connection is reused for the
                    // primary group search.
                    String tmpGroup = this.retrievePrimaryGroup(ldapConnection, (byte[])objectSid.get(), Integer.parseInt(primaryGroupID.get().toString()));
                    // When the primary group is null or empty, the member array is returned as it
                    // is; otherwise a one-longer array is made, and the length test below tells
                    // the two cases apart.
                    String[] strArray = tmpGroup == null || tmpGroup.equals("") ? tmpGroups : new String[tmpGroups.length + 1];
                    if (strArray.length == tmpGroups.length + 1) {
                        strArray[0] = tmpGroup;
                        System.arraycopy(tmpGroups, 0, strArray, 1, tmpGroups.length);
                    }
                    return strArray;
                }
                // No matching entry gives CCNotInDatabaseException 024; a NamingException while
                // reading results gives 025 with the same message but no cause.
                throw new CCNotInDatabaseException(new CCUniqueMsgId(sm_umiBase, "024"), new StringBuffer().append("User not found with filter: ").append(filterClass.toString()).toString());
            }
            catch (NamingException e) {
                throw new CCNotInDatabaseException(new CCUniqueMsgId(sm_umiBase, "025"), new StringBuffer().append("User not found with filter: ").append(filterClass.toString()).toString());
            }
        }
        catch (CCLDAPConnectionException e) {
            throw new CCDataStoreConnectionException(new CCUniqueMsgId(sm_umiBase, "026"), "Error requesting the LDAP connection.", e);
        }
        catch (CCLDAPException e) {
            throw new CCStorageException(new CCUniqueMsgId(sm_umiBase, "027"), new StringBuffer().append("Couldn't retrieve user with filter: ").append(filterClass.toString()).toString(), e);
        }
        finally {
            // Runs on every exit, including the not-found throws, so a connection once obtained is
            // handed back.
            this.closeConnection(ldapConnection);
            ldapConnection = null;
        }
    }

    /**
     * Same search and error mapping as retrieveGroupsByUserId, but it collects group ids instead
     * of display names, with the primary group id first; the two methods must be changed together.
     */
    public String[] retrieveGroupIdsByUserId(String userId) throws CCStorageException {
        CCLDAPConnection ldapConnection = null;
        String searchId = null;
        searchId = this.getUserUniqueIdAttributeName().equalsIgnoreCase("objectguid") ? this.getEscapeGUID(userId) : this.getEscapeGUID(userId.getBytes(StandardCharsets.UTF_8));
        StringBuffer objectClass = new StringBuffer().append("(objectclass=").append(this.getUserObjectClassName()).append(")");
        StringBuffer idClass = new StringBuffer().append("(").append(this.getUserUniqueIdAttributeName()).append("=").append(searchId).append(")");
        StringBuffer filterClass = new StringBuffer().append("(&").append(objectClass.toString()).append(idClass.toString()).append(")");
        SearchControls searchControls = new SearchControls();
        searchControls.setCountLimit(1L);
        searchControls.setSearchScope(SearchControls.SUBTREE_SCOPE);
        try {
            ldapConnection = this.getConnection();
            String sBase = "";
            try {
                sBase = ldapConnection.getServerBaseDN();
            }
            catch (NamingException e) {
                throw new CCStorageException(new CCUniqueMsgId(sm_umiBase, "027"), new StringBuffer().append("Couldn't retrieve user with filter: ").append(filterClass.toString()).toString(), e);
            }
            NamingEnumeration searchResults = this.getCCEntryManagement().searchEntry(ldapConnection, sBase, filterClass.toString(), searchControls);
            try {
                if (searchResults.hasMore()) {
                    SearchResult searchResult = (SearchResult)searchResults.next();
                    String[] tmpGroups = this.retrieveGroupIds(searchResult.getAttributes().get(this.getUserGroupAttributeName()));
                    Attribute objectSid = searchResult.getAttributes().get("objectSid");
                    Attribute primaryGroupID = searchResult.getAttributes().get("primaryGroupID");
                    String tmpGroup = this.retrievePrimaryGroupId(ldapConnection, (byte[])objectSid.get(), Integer.parseInt(primaryGroupID.get().toString()));
                    String[] strArray = tmpGroup == null || tmpGroup.equals("") ? tmpGroups : new String[tmpGroups.length + 1];
                    if (strArray.length == tmpGroups.length + 1) {
                        strArray[0] = tmpGroup;
                        System.arraycopy(tmpGroups, 0, strArray, 1, tmpGroups.length);
                    }
                    return strArray;
                }
                throw new CCNotInDatabaseException(new CCUniqueMsgId(sm_umiBase, "024"), new StringBuffer().append("User not found with filter: ").append(filterClass.toString()).toString());
            }
            catch (NamingException e) {
                throw new CCNotInDatabaseException(new CCUniqueMsgId(sm_umiBase, "025"), new StringBuffer().append("User not found with filter: ").append(filterClass.toString()).toString());
            }
        }
        catch (CCLDAPConnectionException e) {
            throw new CCDataStoreConnectionException(new CCUniqueMsgId(sm_umiBase, "026"), "Error requesting the LDAP connection.", e);
        }
        catch (CCLDAPException e) {
            throw new CCStorageException(new CCUniqueMsgId(sm_umiBase, "027"), new StringBuffer().append("Couldn't retrieve user with filter: ").append(filterClass.toString()).toString(), e);
        }
        finally {
            this.closeConnection(ldapConnection);
            ldapConnection = null;
        }
    }

    /**
     * Resolves each value of the user's group attribute to a display name. A value that fails is
     * retried once after replaceSpecialChars. If that also fails it is logged under 100 and
     * skipped, so one bad group does not abort the list. A null attribute gives an empty array,
     * and a NamingException while enumerating gives CCLDAPStorageException 004.
     */
    private String[] retrieveGroups(Attribute userGroups) throws CCStorageException {
        if (userGroups == null) {
            return new String[0];
        }
        ArrayList groups = new ArrayList();
        try {
            String replacedUserGroup;
            String temp;
            NamingEnumeration groupsEnum = userGroups.getAll();
            while (groupsEnum.hasMore()) {
                temp = (String)groupsEnum.next();
                try {
                    groups.add(this.retrieveGroup(temp).getGroupDisplayName());
                    continue;
                }
                catch (Exception localException) {
                    replacedUserGroup = this.replaceSpecialChars(temp);
                    try {
                        groups.add(this.retrieveGroup(replacedUserGroup).getGroupDisplayName());
                    }
                    catch (Exception e) {
                        CCProgram.getOperationalLog().error(new CCUniqueMsgId(sm_umiBase, "100"), new StringBuffer().append("fail to retrieve group: ").append(replacedUserGroup).toString());
                        e.printStackTrace();
                    }
                    continue;
                }
            }
        }
        catch (NamingException e) {
            throw new CCLDAPStorageException(new CCUniqueMsgId(sm_umiBase, "004"), "Error retrieving Groups.", e);
        }
        return (String[])groups.toArray(new String[groups.size()]);
    }

    /**
     * Id counterpart of retrieveGroups: the same single retry through replaceSpecialChars, with
     * failures logged under 101 and skipped.
     */
    private String[] retrieveGroupIds(Attribute userGroups) throws CCStorageException {
        if (userGroups == null) {
            return new String[0];
        }
        ArrayList groupIds = new ArrayList();
        try {
            String replacedUserGroup;
            String temp;
            NamingEnumeration groupsEnum = userGroups.getAll();
            while (groupsEnum.hasMore()) {
                temp = (String)groupsEnum.next();
                try {
                    groupIds.add(this.retrieveGroup(temp).getGroupId());
                    continue;
                }
                catch (Exception localException) {
                    replacedUserGroup = this.replaceSpecialChars(temp);
                    try {
                        groupIds.add(this.retrieveGroup(replacedUserGroup).getGroupId());
                    }
                    catch (Exception e) {
                        CCProgram.getOperationalLog().error(new CCUniqueMsgId(sm_umiBase, "101"), new StringBuffer().append("fail to retrieve group ID: ").append(replacedUserGroup).toString());
                        e.printStackTrace();
                    }
                    continue;
                }
            }
        }
        catch (NamingException e) {
            throw new CCLDAPStorageException(new CCUniqueMsgId(sm_umiBase, "004"), "Error retrieving Groups.", e);
        }
        return (String[])groupIds.toArray(new String[groupIds.size()]);
    }

    /**
     * Finds the display name of the group whose SID is the user's domain SID plus primaryGroupId.
     * Returns null when no entry matches, when reading results throws NamingException, or on any
     * exception other than CCLDAPException, which is logged under 502. A CCLDAPException becomes
     * CCStorageException 027.
     */
    private String retrievePrimaryGroup(CCLDAPConnection ldapConnection, byte[] objectSid, int primaryGroupId) throws CCStorageException {
        String sBase = "";
        String result = null;
        try {
            byte[] groupSid = this.searchSIDByGroup(objectSid, primaryGroupId);
            try {
                sBase = ldapConnection.getServerBaseDN();
            }
            catch (Exception e) {
                CCProgram.getOperationalLog().error(new CCUniqueMsgId(sm_umiBase, "501"), e.getMessage(), e);
            }
            SearchControls searchControls = new SearchControls();
            searchControls.setSearchScope(SearchControls.SUBTREE_SCOPE);
            // The SID bytes are written as backslash escapes, so bytes 01 05 give
            // (objectSID=\01\05).
            StringBuffer filterClass = new StringBuffer().append("(&(objectclass=*)(objectSID=").append(this.getEscapeGUID(groupSid)).append("))");
            NamingEnumeration searchResults = this.getCCEntryManagement().searchEntry(ldapConnection, sBase, filterClass.toString(), searchControls);
            try {
                // Only the first match is used; this search sets no count limit.
                if (searchResults.hasMore()) {
                    SearchResult searchResult = (SearchResult)searchResults.next();
                    Attributes attrs = searchResult.getAttributes();
                    ServerLDAPGroupInfo groupInfo = this.mappingGroupInfo(attrs);
                    result = groupInfo.getGroupDisplayName();
                }
            }
            catch (NamingException localNamingException) {
                return null;
            }
        }
        catch (CCLDAPException e) {
            throw new CCStorageException(new CCUniqueMsgId(sm_umiBase, "027"), "Couldn't retrieve user's primary Group.", e);
        }
        catch (Exception e) {
            CCProgram.getOperationalLog().error(new CCUniqueMsgId(sm_umiBase, "502"), e.getMessage(), e);
            return null;
        }
        return result;
    }

    /**
     * Same as retrievePrimaryGroup but returns the group id from mappingGroupInfo, which is the
     * hex GUID when groups are keyed by objectGUID.
     */
    private String retrievePrimaryGroupId(CCLDAPConnection ldapConnection, byte[] objectSid, int primaryGroupId) throws CCStorageException {
        String sBase = "";
        String result = null;
        try {
            byte[] groupSid = this.searchSIDByGroup(objectSid, primaryGroupId);
            try {
                sBase = ldapConnection.getServerBaseDN();
            }
            catch (Exception e) {
                CCProgram.getOperationalLog().error(new CCUniqueMsgId(sm_umiBase, "501"), e.getMessage(), e);
            }
            SearchControls searchControls = new SearchControls();
            searchControls.setSearchScope(SearchControls.SUBTREE_SCOPE);
            StringBuffer filterClass = new StringBuffer().append("(&(objectclass=*)(objectSID=").append(this.getEscapeGUID(groupSid)).append("))");
            NamingEnumeration searchResults = this.getCCEntryManagement().searchEntry(ldapConnection, sBase, filterClass.toString(), searchControls);
            try {
                if (searchResults.hasMore()) {
                    SearchResult searchResult = (SearchResult)searchResults.next();
                    Attributes attrs = searchResult.getAttributes();
                    ServerLDAPGroupInfo groupInfo = this.mappingGroupInfo(attrs);
                    result = groupInfo.getGroupId();
                }
            }
            catch (NamingException localNamingException) {
                return null;
            }
        }
        catch (CCLDAPException e) {
            throw new CCStorageException(new CCUniqueMsgId(sm_umiBase, "027"), "Couldn't retrieve user's primary Group.", e);
        }
        catch (Exception e) {
            CCProgram.getOperationalLog().error(new CCUniqueMsgId(sm_umiBase, "502"), e.getMessage(), e);
            return null;
        }
        return result;
    }

    // Builds the primary group's SID from the user's SID (domain part) and the primary group RID (little-endian).
    public byte[] searchSIDByGroup(byte[] objectSID, int primaryGroupID) {
        int size = 2;
        // Byte 1 holds the number of 4-byte sub-authorities; with fewer than one there is nothing
        // to keep, and an empty array is returned.
        int rel = objectSID[1] & 255;
        byte[] result = new byte[]{};
        if (rel < 1) {
            return result;
        }
        // size ends as 8 header bytes plus 4 bytes for every sub-authority but the last, which is
        // the part replaced by the group RID. Example: count 5 gives 8 + 4*4 = 24 and a 28-byte
        // result, and byte 1 still reads 5 because one sub-authority is appended back.
        size += 6;
        int i = 1;
        while (i < rel) {
            ++i;
            size += 4;
        }
        result = new byte[size + 4];
        System.arraycopy(objectSID, 0, result, 0, size);
        // The RID is padded to eight hex digits, split into bytes and reversed to little-endian.
        // Example: 513 gives "201", then "00000201", then bytes 00 00 02 01, stored as 01 02 00
        // 00. A negative value already has eight digits.
        String r = Integer.toHexString(primaryGroupID);
        int length = 8 - r.length();
        for (int i2 = 0; i2 < length; ++i2) {
            r = new StringBuffer().append("0").append(r).toString();
        }
        byte[] x = this.groupBytes(r);
        byte[] y = this.reverseBytes(x);
        System.arraycopy(y, 0, result, size, 4);
        return result;
    }

    /**
     * Parses hex digit pairs into bytes; the input must be exactly eight digits because the result
     * is fixed at four bytes. Pairs above 7f wrap to negative bytes, for example "ff" gives -1.
     */
    private byte[] groupBytes(String r) {
        byte[] result = new byte[4];
        int j = 0;
        for (int i = 0; i < r.length(); i += 2) {
            String s = r.substring(i, i + 2);
            result[j] = Integer.valueOf(s, 16).byteValue();
            ++j;
        }
        return result;
    }

    /**
     * Returns a new array in reverse order and leaves the input unchanged.
     */
    private byte[] reverseBytes(byte[] bytes) {
        byte[] result = new byte[bytes.length];
        int j = 0;
        for (int i = bytes.length - 1; i >= 0; --i) {
            result[j] = bytes[i];
            ++j;
        }
        return result;
    }

    /**
     * Starts from the base class mapping. When groups are keyed by objectGUID, it replaces the
     * group id with the lowercase hex of the GUID bytes, matching the form getGUID produces. A
     * NamingException while reading that attribute becomes CCLDAPStorageException 001.
     */
    public ServerLDAPGroupInfo mappingGroupInfo(Attributes attrs) throws CCStorageException {
        ServerLDAPGroupInfo groupInfo = super.mappingGroupInfo(attrs);
        try {
            if (this.getGroupUniqueIdAttributeName().equalsIgnoreCase("objectguid")) {
                groupInfo.setGroupId(this.getGUID((byte[])attrs.get(this.getGroupUniqueIdAttributeName()).get()));
            }
            return groupInfo;
        }
        catch (NamingException e) {
            throw new CCLDAPStorageException(new CCUniqueMsgId(sm_umiBase, "001"), "Error retrieving the object GUID in Active Directory", e);
        }
    }

    /**
     * Writes each byte as two lowercase hex digits in array order, with no dashes and no
     * reordering of GUID fields. Example: bytes 0a ff give "0aff".
     */
    private String getGUID(byte[] uuid) {
        String result = "";
        String uuidResult = "";
        for (int i = 0; i < uuid.length; ++i) {
            String r = Integer.toHexString(uuid[i] & 255);
            if (r.length() == 1) {
                r = new StringBuffer().append("0").append(r).toString();
            }
            result = new StringBuffer().append(result).append(r).toString();
        }
        return result;
    }

    /**
     * Puts a backslash before every pair of characters so a hex id becomes LDAP byte escapes.
     * Trace for "0aff": start with \, add 0 and a, add \ after the second character, then add f
     * and f with no trailing \, giving \0a\ff. With odd length, the last character stands alone
     * after a backslash, so "0af" gives \0a\f.
     */
    public String getEscapeGUID(String guid) {
        StringBuffer result = new StringBuffer();
        result.append("\\");
        for (int i = 0; i < guid.length(); ++i) {
            result.append(guid.charAt(i));
            if ((i + 1) % 2 != 0 || i >= guid.length() - 1) continue;
            result.append("\\");
        }
        return result.toString();
    }

    /**
     * Escapes each byte as a backslash and two lowercase hex digits. It is used for SID bytes and
     * for non-GUID user ids after UTF-8 encoding, so "ab" becomes \61\62 and every character,
     * filter metacharacters included, is sent as an escaped byte.
     */
    private String getEscapeGUID(byte[] uuid) {
        String result = "";
        String uuidResult = "";
        for (int i = 0; i < uuid.length; ++i) {
            String r = Integer.toHexString(uuid[i] & 255);
            if (r.length() == 1) {
                r = new StringBuffer().append("0").append(r).toString();
            }
            result = new StringBuffer().append(result).append("\\").append(r).toString();
        }
        return result;
    }

    /**
     * Returns the text between the first "CN=" and the comma after it; the value must have a comma
     * after the CN, or substring throws.
     */
    private String cnValue(String value) {
        int from = value.indexOf("CN=") + 3;
        int to = value.indexOf(",", from);
        return value.substring(from, to);
    }

    /**
     * Prepares a group value for the retry in retrieveGroups. Backslash runs are converted first
     * and slashes are escaped second, so the backslashes added for slashes are not expanded again.
     */
    private String replaceSpecialChars(String userGroup) {
        String replacedUserGroup = userGroup;
        if (replacedUserGroup.indexOf(92) >= 0) {
            replacedUserGroup = ActiveDirectoryGroupStorageApi.convertBackslash(replacedUserGroup);
        }
        if (replacedUserGroup.indexOf(47) >= 0) {
            replacedUserGroup = ActiveDirectoryGroupStorageApi.convertSlash(replacedUserGroup);
        }
        return replacedUserGroup;
    }

    private static String convertSlash(String userGroup) {
        // The second argument is a regex replacement, so each slash becomes backslash-slash; for
        // example a/b becomes a\/b.
        return userGroup.replaceAll("/", "\\\\/");
    }

    /**
     * Calls helpConvert until it reports a position at or past the end; the buffer grows as runs
     * expand, and the loop rereads its length each time.
     */
    private static String convertBackslash(String userGroup) {
        StringBuffer sb = new StringBuffer(userGroup);
        int pos = 0;
        while (pos < sb.length()) {
            pos = ActiveDirectoryGroupStorageApi.helpConvert(sb, pos);
        }
        return sb.toString();
    }

    // Expands the next run of backslashes of even length n into 2n-1 backslashes; returns the position after it.
    private static int helpConvert(StringBuffer sb, int index) {
        char theChar = 92;
        while (index < sb.length() && sb.charAt(index) != theChar) {
            ++index;
        }
        // If no backslash remains, index equals the length, and convertBackslash stops.
        if (index < sb.length()) {
            int i = index;
            while (i < sb.length() && sb.charAt(i) == theChar) {
                ++i;
            }
            // Example: two backslashes become three and four become seven; index then moves past
            // the new run so it is not expanded again.
            if ((i - index) % 2 == 0) {
                StringBuffer newStr = new StringBuffer("");
                int newLength = (i - index) * 2 - 1;
                for (int j = 0; j < newLength; ++j) {
                    newStr.append(theChar);
                }
                sb.replace(index, i, newStr.toString());
                index += newLength;
            } else {
                System.out.println(new StringBuffer().append("We do not handling this:").append(sb).toString());
                index = i;
            }
        }
        return index;
    }

    /**
     * Prints the CN of a sample distinguished name, then the name with that CN replaced by four
     * asterisks; it calls no other member of the class.
     */
    public static void main(String[] args) {
        String s2 = "da\\\\da\\\\\\\\da";
        String s = "CN=da\\\\\\da,OU=Operational,OU=Dept One,OU=Legal,DC=corp,DC=example";
        int from = s.indexOf("CN=") + 3;
        int to = s.indexOf(",", from);
        String cn = s.substring(from, to);
        System.out.println(cn);
        String toString = new StringBuffer().append("****").toString();
        StringBuffer sb = new StringBuffer(s);
        sb.replace(from, to, toString);
        System.out.println(sb.toString());
    }
}
