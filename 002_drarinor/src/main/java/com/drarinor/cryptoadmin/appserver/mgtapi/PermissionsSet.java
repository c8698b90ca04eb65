/*
 * Holds one administrator's permissions in three parts: an operator-wide global entry,
 * container-scoped group entries kept in DN order, and set entries looked up by exact container
 * name. Callers fill it through the constructors, set() or the single-entry setters. Queries then
 * come in three families: unscoped calls read the global part, CCDN calls resolve the nearest
 * covering group entry (an ancestor gives its inherited permissions), and String calls read a set
 * entry by name. equals, isSubSetOf and isSuperSetOf compare two sets by combining those lookups.
 * getControl hashes every part into one digest string. The static initializer builds shared
 * template sets such as all, read-only and none.
 */
package com.drarinor.cryptoadmin.appserver.mgtapi;

import com.drarinor.utilities.CCMessageDigest;
import com.drarinor.utilities.CCNoSuchAlgorithmException;
import com.drarinor.utilities.CCOperationException;
import com.drarinor.utilities.CCProgram;
import com.drarinor.utilities.CCUmiBase;
import com.drarinor.utilities.CCUniqueMsgId;

import java.io.Serializable;
import java.util.Vector;

public class PermissionsSet
implements Serializable
{
	static final long serialVersionUID = 7273180338050030726L;
	/**
	 * Operator-wide part. The unscoped query overloads and the isCRYPTODeploy checks read only
	 * this part. set() requires isGlobal() to be true for it.
	 */
	private PermissionsInfo m_prmGlobal;
	/**
	 * Group entries in ascending CCDN.compareTo order, one per container.
	 * getGroupPermissions(String) relies on this order for its backward ancestor search.
	 * setGroupPermissions(Vector) stores its argument without checking it.
	 */
	private Vector m_vpiGroup;
	/**
	 * Set entries, matched by exact container-name string. set() trims, sorts and de-duplicates
	 * them, while setSetPermission and the Vector constructor only append.
	 */
	private Vector m_vpiSet;
	/**
	 * Template objects built once in the static initializer. The sm_pt sets below hold references
	 * to these objects, not copies.
	 */
	private static PermissionsInfo piGlobalAll;
	private static PermissionsInfo piGlobalReadOnly;
	private static PermissionsInfo piGlobalNone;
	private static PermissionsInfo piGlobalCRYPTODeploy;
	private static PermissionsInfo piGlobalTokenRequestor;
	private static PermissionsInfo piGlobalApprover;
	private static PermissionsInfo piGlobalDeployer;
	private static PermissionsInfo piGlobalConfigAndStatus;
	private static PermissionsInfo piGroupAll;
	private static PermissionsInfo piGroupReadOnly;
	private static PermissionsInfo piGroupNone;
	/**
	 * Root group entries. gpiNoRoot is shared by getNoGroupPermissions, the fallback of
	 * getGroupPermissions(String) and six of the templates, so no code may modify it.
	 */
	private static GroupPermissionsInfo gpiAllRoot;
	private static GroupPermissionsInfo gpiReadOnlyRoot;
	private static GroupPermissionsInfo gpiNoRoot;
	/**
	 * The getters below return these instances themselves. Every caller shares one mutable object,
	 * so clone() one before editing it.
	 */
	private static final PermissionsSet sm_ptAll;
	private static final PermissionsSet sm_ptReadOnly;
	private static final PermissionsSet sm_ptNone;
	private static final PermissionsSet sm_ptCRYPTODeploy;
	private static final PermissionsSet sm_ptTokenRequestor;
	private static final PermissionsSet sm_ptApprover;
	private static final PermissionsSet sm_ptDeployer;
	private static final PermissionsSet sm_ptConfigAndStatus;
	/**
	 * Base for every CCUniqueMsgId thrown or logged here. The three-digit suffixes below identify
	 * each site.
	 */
	private static final CCUmiBase sm_umiBase;
	private static final String CCMSG_ID_INVALID_DATA_1 = "001";
	private static final String CCMSG_ID_INVALID_DATA_2 = "002";
	private static final String CCMSG_ID_INVALID_DATA_3 = "003";
	private static final String CCMSG_ID_INVALID_DATA_4 = "004";
	private static final String CCMSG_ID_INVALID_DATA_5 = "005";
	private static final String CCMSG_ID_INVALID_DATA_6 = "006";
	private static final String CCMSG_ID_INVALID_DATA_7 = "007";
	private static final String CCMSG_ID_INSUFFICIENT_DATA = "008";
	private static final String CCMSG_ID_DUPLICATE_NAME = "009";
	
	/**
	 * The notPresent trio leaves all three parts null, as setNotPresent uses them. The default
	 * trio gives operator defaults, a lone no-permission root group and no set entries.
	 */
	public static final PermissionsInfo notPresentGlobalParameters() {
		return null;
	}
	
	public static final Vector notPresentGroupParameters() {
		return null;
	}
	
	public static final Vector notPresentSetParameters() {
		return null;
	}
	
	public static final PermissionsInfo defaultGlobalParameters() {
		return PermissionsInfo.getGlobalDefaultPermissions();
	}
	
	public static final Vector defaultGroupParameters() {
		return getNoGroupPermissions();
	}
	
	public static final Vector defaultSetParameters() {
		return new Vector(0);
	}
	
	/**
	 * These return the shared templates, not copies.
	 */
	public static final PermissionsSet getAllPermissionsSet() {
		return PermissionsSet.sm_ptAll;
	}
	
	public static final PermissionsSet getReadOnlyPermissionsSet() {
		return PermissionsSet.sm_ptReadOnly;
	}
	
	public static final PermissionsSet getNoPermissionsSet() {
		return PermissionsSet.sm_ptNone;
	}
	
	public static final PermissionsSet getCRYPTODeployPermissionsSet() {
		return PermissionsSet.sm_ptCRYPTODeploy;
	}
	
	public static final PermissionsSet getTokenRequestorPermissionsSet() {
		return PermissionsSet.sm_ptTokenRequestor;
	}
	
	public static final PermissionsSet getApproverPermissionsSet() {
		return PermissionsSet.sm_ptApprover;
	}
	
	public static final PermissionsSet getDeployerPermissionsSet() {
		return PermissionsSet.sm_ptDeployer;
	}
	
	public static final PermissionsSet getCnSPermissionsSet() {
		return PermissionsSet.sm_ptConfigAndStatus;
	}
	
	/**
	 * Starts with every part null. Most methods below dereference these parts, so setDefaults or
	 * the setters must run before any query.
	 */
	public PermissionsSet() {
		setNotPresent();
	}
	
	/**
	 * Only a value equal to PermissionsInfo.setNotPresentValues() gives the not-present state; any
	 * other value gives setDefaults().
	 */
	public PermissionsSet(final int data) {
		if (data == PermissionsInfo.setNotPresentValues()) {
			setNotPresent();
		}
		else {
			setDefaults();
		}
	}
	
	/**
	 * Used only by the static initializer. The arrays are copied into fresh vectors, so set() may
	 * sort them without touching the arrays. If set() throws, the exception is logged and
	 * swallowed, and the object keeps whatever fields set() had assigned before failing.
	 */
	private PermissionsSet(final PermissionsInfo prmGlobal, final GroupPermissionsInfo[] vpiGroupData, final GroupPermissionsInfo[] vpiSetData) {
		try {
			final Vector vPGroup = new Vector();
			if (vpiGroupData != null && vpiGroupData.length > 0) {
				for (int i = 0; i < vpiGroupData.length; ++i) {
					vPGroup.add(vpiGroupData[i]);
				}
			}
			final Vector gpiSet = new Vector();
			if (vpiSetData != null && vpiSetData.length > 0) {
				for (int i = 0; i < vpiSetData.length; ++i) {
					gpiSet.add(vpiSetData[i]);
				}
			}
			this.set(prmGlobal, vPGroup, gpiSet);
		}
		catch (CCPermissionException e) {
			e.log();
		}
	}
	
	/**
	 * Public form of set(). The caller's group vector is normally kept and sorted and filtered in
	 * place, not copied.
	 */
	public PermissionsSet(final PermissionsInfo prmGlobal, final Vector vPGroup, final Vector vPSet) throws CCPermissionException {
		this.set(prmGlobal, vPGroup, vPSet);
	}
	
	/**
	 * Order matters here: m_prmGlobal is assigned before validateSet runs, because validateSet
	 * reads isPermitted(55) from it and returns an empty list when that is permitted. A null
	 * prmGlobal ends in a NullPointerException at isGlobal(). A null group vector becomes the lone
	 * no-permission root, and a null set vector becomes an empty list.
	 */
	public void set(final PermissionsInfo prmGlobal, final Vector vPGroup, final Vector vPSet) throws CCPermissionException {
		if (!prmGlobal.isGlobal()) {
			throw new CCPermissionException(new CCUniqueMsgId(PermissionsSet.sm_umiBase, "001"), "Conflicting set global/group properties in data for PermissionsSet constructor.");
		}
		this.m_prmGlobal = prmGlobal;
		if (vPGroup != null) {
			this.m_vpiGroup = validateGroup(vPGroup);
		}
		else {
			this.m_vpiGroup = getNoGroupPermissions();
		}
		if (vPSet != null) {
			this.m_vpiSet = validateSet(vPSet);
		}
		else {
			this.m_vpiSet = new Vector();
		}
	}
	
	/**
	 * Global-only form: groups become the single no-permission root, and the set list is empty.
	 */
	public PermissionsSet(final PermissionsInfo prmGlobal) throws CCPermissionException {
		this.set(prmGlobal, null, null);
	}
	
	/**
	 * Sorts a mixed vector by kind. An empty vector throws code 008, and an element that is none
	 * of global, group or set throws 002. Every element must be a GroupPermissionsInfo, or the
	 * cast fails.
	 */
	public PermissionsSet(final Vector vPrms) throws CCPermissionException {
		if (vPrms.size() < 1) {
			throw new CCPermissionException(new CCUniqueMsgId(PermissionsSet.sm_umiBase, "008"), "Insufficient information to create PermissionsSet.");
		}
		this.m_prmGlobal = PermissionsInfo.getGlobalDefaultPermissions();
		this.m_vpiGroup = new Vector();
		this.m_vpiSet = new Vector();
		for (int i = 0; i < vPrms.size(); ++i) {
			final GroupPermissionsInfo gpi = (GroupPermissionsInfo)vPrms.elementAt(i);
			// Checks run in the order isGlobal, isGroup, isSet. A later global entry replaces an
			// earlier one, and when none appears, the operator defaults stay.
			if (gpi.isGlobal()) {
				this.m_prmGlobal = gpi;
			}
			else if (gpi.isGroup()) {
				// insert keeps DN order and throws code 009 on a second entry for the same
				// container. validateGroup instead drops such an entry silently.
				this.insert(gpi);
			}
			else {
				if (!gpi.isSet()) {
					throw new CCPermissionException(new CCUniqueMsgId(PermissionsSet.sm_umiBase, "002"), "Invalid permissions type.");
				}
				// Set entries are appended in input order, without the trimming, sorting,
				// de-duplication or isPermitted(55) check that validateSet applies.
				this.m_vpiSet.add(gpi);
			}
		}
	}
	
	public PermissionsSet(final String[] permStringArray) {
		this(permStringArray, "<system>");
	}
	
	/**
	 * Builds a set of no-permission templates; only names and containers come from the input.
	 * Entries without '|' are skipped. A later global entry replaces an earlier one, and if none
	 * appears the global part stays null.
	 */
	public PermissionsSet(final String[] permStringArray, final String editor) {
		this.m_vpiGroup = new Vector();
		this.m_vpiSet = new Vector();
		// Entries have the form "container|name:type" (getPermissionsStrings): type 0 is global,
		// 1 is group, 2 is set.
		for (int i = 0; i < permStringArray.length; ++i) {
			final String permissionsString = permStringArray[i];
			// 124 is '|'.
			final int sepIndex = permissionsString.indexOf(124);
			if (sepIndex >= 0) {
				// Only the text before the first '|' is the container, and the name ends at the
				// last ':'. For example, "a|b|c:2" gives container "a", name "b|c" and type 2.
				final String cn = permissionsString.substring(0, sepIndex);
				final String remain = permissionsString.substring(sepIndex + 1);
				String permsName = "";
				final int typeSepIndex = remain.lastIndexOf(':');
				short permsType = 0;
				// Needs a digit right after ':'; without one the entry is treated as global with
				// an empty name. A digit above 2 also falls back to global. Example:
				// "ou=a|Admins:1" gives container "ou=a", name "Admins", type 1.
				if (typeSepIndex >= 0 && remain.length() >= typeSepIndex + 2 && Character.isDigit(remain.charAt(typeSepIndex + 1))) {
					permsType = (short)(remain.charAt(typeSepIndex + 1) - '0');
					permsName = remain.substring(0, typeSepIndex);
					if (permsType > 2) {
						permsType = 0;
					}
				}
				// Type-0 entries ignore cn and replace the global part. Group entries go through
				// setGroupPermission, which replaces an entry with the same DN. Set entries are
				// appended, so a repeated set container gives several entries.
				if (permsType == 0) {
					this.setGlobalPermissions(new PermissionsInfo(permsName, CCPermissions.makeOperatorNoPermissions(), editor));
				}
				else if (permsType == 1) {
					this.setGroupPermission(new GroupPermissionsInfo(cn, new PermissionsInfo(permsName, CCPermissions.makeGroupNoPermissions(), editor)));
				}
				else {
					this.setSetPermission(new GroupPermissionsInfo(cn, new PermissionsInfo(permsName, CCPermissions.makeGroupNoPermissions(), editor)));
				}
			}
		}
	}
	
	/**
	 * The array length is the group count plus one. Element 0 is "|" followed by the global
	 * identifying name, and each later element is one group's identifying name in DN order. Set
	 * entries are not included.
	 */
	public String[] getPermissionsStrings() {
		final String[] strings = new String[this.getGroupPermissions().size() + 1];
		strings[0] = "|" + this.m_prmGlobal.getIdentifyingName();
		for (int i = 0; i < this.m_vpiGroup.size(); ++i) {
			strings[i + 1] = ((GroupPermissionsInfo)this.m_vpiGroup.elementAt(i)).getIdentifyingName();
		}
		return strings;
	}
	
	public void setNotPresent() {
		this.m_prmGlobal = notPresentGlobalParameters();
		this.m_vpiGroup = notPresentGroupParameters();
		this.m_vpiSet = notPresentSetParameters();
	}
	
	/**
	 * Builds new vectors on each call, so two instances never share a list; they do share the root
	 * element.
	 */
	public void setDefaults() {
		this.m_prmGlobal = defaultGlobalParameters();
		this.m_vpiGroup = getNoGroupPermissions();
		this.m_vpiSet = new Vector(0);
	}
	
	/**
	 * These getters return the live fields. Editing a returned Vector changes this set and can
	 * break the DN order that the group lookups rely on.
	 */
	public PermissionsInfo getGlobalPermissions() {
		return this.m_prmGlobal;
	}
	
	public Vector getGroupPermissions() {
		return this.m_vpiGroup;
	}
	
	public Vector getSetPermissions() {
		return this.m_vpiSet;
	}
	
	/**
	 * Indexes follow the stored order. An out-of-range index throws ArrayIndexOutOfBoundsException
	 * from Vector.elementAt.
	 */
	public GroupPermissionsInfo getGroupPermissions(final int index) {
		return (GroupPermissionsInfo)this.m_vpiGroup.elementAt(index);
	}
	
	public GroupPermissionsInfo getSetPermissions(final int index) {
		return (GroupPermissionsInfo)this.m_vpiSet.elementAt(index);
	}
	
	/**
	 * The setters store the argument as given, without set()'s checks for global type, DN order or
	 * duplicates.
	 */
	public void setGlobalPermissions(final PermissionsInfo m_prdData) {
		this.m_prmGlobal = m_prdData;
	}
	
	public void setGroupPermissions(final Vector m_vpiData) {
		this.m_vpiGroup = m_vpiData;
	}
	
	public void setSetPermissions(final Vector m_vpiData) {
		this.m_vpiSet = m_vpiData;
	}
	
	/**
	 * Returns a fresh one-element Vector on each call, so callers may add to it, but its element
	 * is the shared gpiNoRoot.
	 */
	public static Vector getNoGroupPermissions() {
		final Vector vPRet = new Vector(1);
		vPRet.add(PermissionsSet.gpiNoRoot);
		return vPRet;
	}
	
	/**
	 * Keeps m_vpiGroup in DN order and replaces rather than duplicates. The DN is built from the
	 * trimmed name, but gpi is stored with its own name unchanged.
	 */
	public void setGroupPermission(final GroupPermissionsInfo gpi) {
		final String cName = gpi.getContainerName().trim();
		final CCDN dn1 = BaseDN.makeDN(cName);
		// In the not-present state the list is null, so it starts over with just this entry.
		if (this.m_vpiGroup == null) {
			this.m_vpiGroup = new Vector();
			this.m_vpiGroup.add(gpi);
			return;
		}
		for (int i = 0; i < this.m_vpiGroup.size(); ++i) {
			final GroupPermissionsInfo elem = (GroupPermissionsInfo)this.m_vpiGroup.elementAt(i);
			final CCDN dn2 = BaseDN.makeDN(elem.getContainerName());
			final int dComp = dn1.compareTo(dn2);
			// The first entry whose DN is not less than dn1 decides the result: equal replaces
			// that entry, greater inserts before it. With entries whose DNs compare as A < C,
			// adding B goes to index 1; adding another A overwrites index 0.
			if (dComp <= 0) {
				if (dComp == 0) {
					this.m_vpiGroup.setElementAt(gpi, i);
				}
				else {
					this.m_vpiGroup.insertElementAt(gpi, i);
				}
				return;
			}
		}
		this.m_vpiGroup.addElement(gpi);
	}
	
	/**
	 * Appends with no duplicate check. getSetPermissions(String) then returns the first entry with
	 * a matching name.
	 */
	public void setSetPermission(final GroupPermissionsInfo gpi) {
		if (this.m_vpiSet == null) {
			this.m_vpiSet = new Vector();
		}
		this.m_vpiSet.add(gpi);
	}
	
	/**
	 * Compares stored names as exact strings after trimming only the argument, not by DN, and
	 * removes only the first match.
	 */
	public void clearGroupPermission(final String cName) {
		final String trimmed = cName.trim();
		for (int i = 0; i < this.m_vpiGroup.size(); ++i) {
			if (((GroupPermissionsInfo)this.m_vpiGroup.elementAt(i)).getContainerName().equals(trimmed)) {
				this.m_vpiGroup.removeElementAt(i);
				// When the root entry is removed, a no-permission root takes its place, so the
				// root container still resolves to an explicit entry.
				if (trimmed.equals(PermissionsSet.gpiNoRoot.getContainerName())) {
					try {
						this.insert(PermissionsSet.gpiNoRoot);
					}
					catch (CCPermissionException e) {
						e.printStackTrace();
					}
				}
				return;
			}
		}
	}
	
	/**
	 * Removes only the first entry whose stored name equals the trimmed argument exactly; nothing
	 * replaces it.
	 */
	public void clearSetPermission(final String cName) {
		final String trimmed = cName.trim();
		for (int i = 0; i < this.m_vpiSet.size(); ++i) {
			if (((GroupPermissionsInfo)this.m_vpiSet.elementAt(i)).getContainerName().equals(trimmed)) {
				this.m_vpiSet.removeElementAt(i);
				return;
			}
		}
	}
	
	/**
	 * Clears the list in place, which also affects any holder of the Vector from
	 * getSetPermissions().
	 */
	public void clearAllSetPermissions() {
		this.m_vpiSet.clear();
	}
	
	/**
	 * True only when the global part has all operator permissions and every group entry has all
	 * group permissions. Set entries are not consulted, and an empty group list counts as all.
	 */
	public boolean hasAllPermissions() throws CCPermissionException {
		if (this.getGlobalPermissions().getPermissions().hasAllOperatorPermissions()) {
			for (int i = 0; i < this.m_vpiGroup.size(); ++i) {
				if (!((GroupPermissionsInfo)this.m_vpiGroup.elementAt(i)).getPermissions().hasAllGroupPermissions()) {
					return false;
				}
			}
			return true;
		}
		return false;
	}
	
	/**
	 * Counts entries rather than reading their contents, so any group or set entry makes this
	 * false, even one granting nothing.
	 */
	public boolean hasNoPermissions() throws CCPermissionException {
		return this.getGlobalPermissions().getPermissions().hasNoOperatorPermissions() && this.m_vpiGroup.size() == 0 && this.m_vpiSet.size() == 0;
	}
	
	/**
	 * Delegates through the DN's string form, so it behaves like the String overload.
	 */
	public GroupPermissionsInfo getGroupPermissions(final CCDN dn) throws CCOperationException {
		return this.getGroupPermissions(dn.getDN());
	}
	
	/**
	 * Finds the nearest entry at or above cStr. The result is always a fresh object except for the
	 * shared fallback.
	 */
	public GroupPermissionsInfo getGroupPermissions(final String cStr) throws CCOperationException {
		final CCDN dn = BaseDN.makeDN(cStr);
		if (this.m_vpiGroup.size() > 0) {
			int nextIndex;
			// Stops at the first entry whose DN compares greater than dn. After the decrement,
			// nextIndex is the last entry not greater than dn, or -1 if there is none.
			for (nextIndex = 0; nextIndex < this.m_vpiGroup.size() && BaseDN.makeDN(((GroupPermissionsInfo)this.m_vpiGroup.elementAt(nextIndex)).getContainerName()).compareTo(dn) <= 0; ++nextIndex) {}
			--nextIndex;
			// Walks backward from there and takes the first entry of which dn startsWith. Entries
			// between it and dn in sort order that do not cover dn are skipped.
			for (int i = nextIndex; i >= 0; --i) {
				final GroupPermissionsInfo gpi = (GroupPermissionsInfo)this.m_vpiGroup.elementAt(i);
				final String effCont = gpi.getContainerName();
				if (dn.startsWith(BaseDN.makeDN(effCont))) {
					final CCPermissions ccPerms = new CCPermissions(gpi.getPermissions());
					// An exact match is tested on the raw strings. Such a match returns the
					// entry's own permissions; an ancestor, or an entry matched only through DN
					// comparison, returns getInherited().
					if (effCont.equals(cStr)) {
						return new GroupPermissionsInfo(cStr, new PermissionsInfo(gpi.getPermissionsName(), ccPerms));
					}
					return new GroupPermissionsInfo(cStr, new PermissionsInfo(gpi.getPermissionsName(), ccPerms.getInherited()));
				}
			}
		}
		// When no entry covers cStr, the shared root object itself is returned, so callers must
		// not modify the result.
		return PermissionsSet.gpiNoRoot;
	}
	
	/**
	 * Linear search by exact string. A hit returns the stored object itself, not a copy.
	 */
	public GroupPermissionsInfo getSetPermissions(final String cStr) throws CCOperationException {
		if (this.m_vpiSet.size() > 0) {
			for (int i = 0; i < this.m_vpiSet.size(); ++i) {
				final GroupPermissionsInfo gpi = (GroupPermissionsInfo)this.m_vpiSet.elementAt(i);
				final String effCont = gpi.getContainerName();
				if (effCont.compareTo(cStr) == 0) {
					return gpi;
				}
			}
		}
		// A miss builds a fresh no-permission set entry, so this method never returns null.
		return new GroupPermissionsInfo(cStr, PermissionsInfo.getSetNoPermissions());
	}
	
	/**
	 * Checks only global permissions, never a group or set entry.
	 */
	public boolean isCRYPTODeployAdministrator() throws CCOperationException {
		return this.isPermitted(47) && this.isPermitted(48) && this.isPermitted(49) && this.isPermitted(50);
	}
	
	/**
	 * The approver and deployer checks share the same three global indices and differ only in
	 * their last condition.
	 */
	public boolean isCRYPTODeployApprover() throws CCOperationException {
		return this.isPermitted(51) && this.isPermitted(53) && this.isPermitted(54) && this.hasApproverPermissions();
	}
	
	public boolean isCRYPTODeployDeployer() throws CCOperationException {
		return this.isPermitted(51) && this.isPermitted(53) && this.isPermitted(54) && this.hasDeployerPermissions();
	}
	
	/**
	 * Global index 55 is enough on its own. Otherwise any set entry that permits index 3 is
	 * enough.
	 */
	public boolean hasApproverPermissions() throws CCOperationException {
		if (this.isPermitted(55)) {
			return true;
		}
		for (int i = 0; i < this.m_vpiSet.size(); ++i) {
			// The cast works because set entries are GroupPermissionsInfo, which is assignable to
			// PermissionsInfo.
			if (((PermissionsInfo)this.m_vpiSet.elementAt(i)).isPermitted(3)) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Same shape as hasApproverPermissions, with set index 5 in place of 3.
	 */
	public boolean hasDeployerPermissions() throws CCOperationException {
		if (this.isPermitted(55)) {
			return true;
		}
		for (int i = 0; i < this.m_vpiSet.size(); ++i) {
			if (((PermissionsInfo)this.m_vpiSet.elementAt(i)).isPermitted(5)) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * This first family ignores containers and reads only the global part.
	 */
	public byte getPermissionType(final int idx) throws CCOperationException {
		return this.getGlobalPermissions().getPermissionType(idx);
	}
	
	public boolean isActive(final int idx) throws CCOperationException {
		return this.getGlobalPermissions().getPermissions().isActive(idx);
	}
	
	public boolean isOperation(final int idx) {
		return this.getGlobalPermissions().getPermissions().isOperation(idx);
	}
	
	public boolean isFieldAccess(final int idx) {
		return this.getGlobalPermissions().getPermissions().isFieldAccess(idx);
	}
	
	public byte getInheritanceType(final int idx) throws CCOperationException {
		return this.getGlobalPermissions().getPermissions().getInheritanceType(idx);
	}
	
	public boolean isNotInheritable(final int idx) throws CCOperationException {
		return this.getGlobalPermissions().getPermissions().isNotInheritable(idx);
	}
	
	public boolean isInheritable(final int idx) throws CCOperationException {
		return this.getGlobalPermissions().getPermissions().isInheritable(idx);
	}
	
	public boolean isChildOnly(final int idx) throws CCOperationException {
		return this.getGlobalPermissions().getPermissions().isChildOnly(idx);
	}
	
	public byte getPermissionFlags(final int idx) throws CCOperationException {
		return this.getGlobalPermissions().getPermissions().getPermissionFlags(idx);
	}
	
	public boolean isPermitted(final int idx) throws CCOperationException {
		return this.getGlobalPermissions().getPermissions().isPermitted(idx);
	}
	
	public boolean hasNoAccess(final int idx) throws CCOperationException {
		return this.getGlobalPermissions().getPermissions().hasNoAccess(idx);
	}
	
	public boolean hasReadAccess(final int idx) throws CCOperationException {
		return this.getGlobalPermissions().getPermissions().hasReadAccess(idx);
	}
	
	public boolean hasWriteReadAccess(final int idx) throws CCOperationException {
		return this.getGlobalPermissions().getPermissions().hasWriteReadAccess(idx);
	}
	
	public boolean hasWriteAccess(final int idx) throws CCOperationException {
		return this.getGlobalPermissions().getPermissions().hasWriteAccess(idx);
	}
	
	/**
	 * Resolved through getGroupPermissions(CCDN), so a container without its own entry answers
	 * with an ancestor's inherited permissions, or with the no-permission root when nothing covers
	 * it.
	 */
	public byte getPermissionType(final int idx, final CCDN dn) throws CCOperationException {
		return this.getGroupPermissions(dn).getPermissionType(idx);
	}
	
	public boolean isActive(final int idx, final CCDN dn) throws CCOperationException {
		return this.getGroupPermissions(dn).getPermissions().isActive(idx);
	}
	
	/**
	 * The dn argument is not used. Whether idx is an operation is read from the group
	 * no-permission template, which gives the same answer for every container.
	 */
	public boolean isOperation(final int idx, final CCDN dn) {
		return CCPermissions.getGroupNoPermissions().isOperation(idx);
	}
	
	public boolean isFieldAccess(final int idx, final CCDN dn) {
		return CCPermissions.getGroupNoPermissions().isFieldAccess(idx);
	}
	
	public byte getInheritanceType(final int idx, final CCDN dn) throws CCOperationException {
		return this.getGroupPermissions(dn).getInheritanceType(idx);
	}
	
	public boolean isNotInheritable(final int idx, final CCDN dn) throws CCOperationException {
		return this.getGroupPermissions(dn).isNotInheritable(idx);
	}
	
	public boolean isInheritable(final int idx, final CCDN dn) throws CCOperationException {
		return this.getGroupPermissions(dn).isInheritable(idx);
	}
	
	public boolean isChildOnly(final int idx, final CCDN dn) throws CCOperationException {
		return this.getGroupPermissions(dn).isChildOnly(idx);
	}
	
	public byte getPermissionFlags(final int idx, final CCDN dn) throws CCOperationException {
		return this.getGroupPermissions(dn).getPermissionFlags(idx);
	}
	
	public boolean isPermitted(final int idx, final CCDN dn) throws CCOperationException {
		return this.getGroupPermissions(dn).isPermitted(idx);
	}
	
	public boolean hasNoAccess(final int idx, final CCDN dn) throws CCOperationException {
		return this.getGroupPermissions(dn).hasNoAccess(idx);
	}
	
	public boolean hasReadAccess(final int idx, final CCDN dn) throws CCOperationException {
		return this.getGroupPermissions(dn).hasReadAccess(idx);
	}
	
	public boolean hasWriteReadAccess(final int idx, final CCDN dn) throws CCOperationException {
		return this.getGroupPermissions(dn).hasWriteReadAccess(idx);
	}
	
	public boolean hasWriteAccess(final int idx, final CCDN dn) throws CCOperationException {
		return this.getGroupPermissions(dn).hasWriteAccess(idx);
	}
	
	/**
	 * Set names that are not listed fall back to a fresh no-permission entry, so these queries
	 * never see null.
	 */
	public byte getPermissionType(final int idx, final String cStr) throws CCOperationException {
		return this.getSetPermissions(cStr).getPermissionType(idx);
	}
	
	public boolean isActive(final int idx, final String cStr) throws CCOperationException {
		return this.getSetPermissions(cStr).getPermissions().isActive(idx);
	}
	
	/**
	 * cStr is not used; the answer comes from the group no-permission template.
	 */
	public boolean isOperation(final int idx, final String cStr) {
		return CCPermissions.getGroupNoPermissions().isOperation(idx);
	}
	
	public boolean isFieldAccess(final int idx, final String cStr) {
		return CCPermissions.getGroupNoPermissions().isFieldAccess(idx);
	}
	
	public byte getInheritanceType(final int idx, final String cStr) throws CCOperationException {
		return this.getSetPermissions(cStr).getInheritanceType(idx);
	}
	
	public boolean isNotInheritable(final int idx, final String cStr) throws CCOperationException {
		return this.getSetPermissions(cStr).isNotInheritable(idx);
	}
	
	public boolean isInheritable(final int idx, final String cStr) throws CCOperationException {
		return this.getSetPermissions(cStr).isInheritable(idx);
	}
	
	public boolean isChildOnly(final int idx, final String cStr) throws CCOperationException {
		return this.getSetPermissions(cStr).isChildOnly(idx);
	}
	
	public byte getPermissionFlags(final int idx, final String cStr) throws CCOperationException {
		return this.getSetPermissions(cStr).getPermissionFlags(idx);
	}
	
	public boolean isPermitted(final int idx, final String cStr) throws CCOperationException {
		return this.getSetPermissions(cStr).isPermitted(idx);
	}
	
	public boolean hasNoAccess(final int idx, final String cStr) throws CCOperationException {
		return this.getSetPermissions(cStr).hasNoAccess(idx);
	}
	
	public boolean hasReadAccess(final int idx, final String cStr) throws CCOperationException {
		return this.getSetPermissions(cStr).hasReadAccess(idx);
	}
	
	public boolean hasWriteReadAccess(final int idx, final String cStr) throws CCOperationException {
		return this.getSetPermissions(cStr).hasWriteReadAccess(idx);
	}
	
	public boolean hasWriteAccess(final int idx, final String cStr) throws CCOperationException {
		return this.getSetPermissions(cStr).hasWriteAccess(idx);
	}
	
	/**
	 * Two sets are equal when: their globals are equal and agree on isPermitted(55); they have the
	 * same number of set entries; each of this set's entries matches by name in other; and groups
	 * resolve alike in both directions. Any CCOperationException gives false.
	 */
	public boolean equals(final Object data) {
		if (!(data instanceof PermissionsSet)) {
			return false;
		}
		try {
			final PermissionsSet other = (PermissionsSet)data;
			if (this.getGlobalPermissions().equals(other.getGlobalPermissions())) {
				if (this.getGlobalPermissions().isPermitted(55) != other.getGlobalPermissions().isPermitted(55)) {
					return false;
				}
				if (this.getSetPermissions().size() != other.getSetPermissions().size()) {
					return false;
				}
				// A name missing from other is compared against a no-permission entry, because
				// getSetPermissions(String) never returns null.
				for (int i = 0; i < this.m_vpiSet.size(); ++i) {
					final GroupPermissionsInfo tGpi = (GroupPermissionsInfo)this.m_vpiSet.elementAt(i);
					final GroupPermissionsInfo oGpi = other.getSetPermissions(tGpi.getContainerName());
					if (oGpi == null || !tGpi.getPermissions().equals(oGpi.getPermissions())) {
						return false;
					}
				}
				// Groups are compared in both directions on resolved, possibly inherited,
				// permissions. Two sets that list different containers can still be equal when
				// each listed container resolves the same in both.
				for (int i = 0; i < this.m_vpiGroup.size(); ++i) {
					final GroupPermissionsInfo tGpi = (GroupPermissionsInfo)this.m_vpiGroup.elementAt(i);
					if (!tGpi.getPermissions().equals(other.getGroupPermissions(tGpi.getContainerName()).getPermissions())) {
						return false;
					}
				}
				for (int i = 0; i < other.m_vpiGroup.size(); ++i) {
					final GroupPermissionsInfo oGpi = (GroupPermissionsInfo)other.m_vpiGroup.elementAt(i);
					if (!this.getGroupPermissions(oGpi.getContainerName()).getPermissions().equals(oGpi.getPermissions())) {
						return false;
					}
				}
			}
			else {
				return false;
			}
			return true;
		}
		catch (CCOperationException e) {
			return false;
		}
	}
	
	/**
	 * The global part must be a subset, and this may hold index 55 only if other does too. Group
	 * entries are checked in both directions through resolution. A CCPermissionException is logged
	 * as 003 and gives false; other CCOperationExceptions propagate.
	 */
	public boolean isSubSetOf(final PermissionsSet other) throws CCOperationException {
		try {
			if (this.getGlobalPermissions().isSubSetOf(other.getGlobalPermissions())) {
				if (this.getGlobalPermissions().isPermitted(55) && !other.getGlobalPermissions().isPermitted(55)) {
					return false;
				}
				// When other holds index 55, the set entries are not compared at all. Otherwise
				// this may have no more set entries than other, and each entry must be a subset of
				// other's entry of the same name.
				if (!other.getGlobalPermissions().isPermitted(55)) {
					if (this.getSetPermissions().size() > other.getSetPermissions().size()) {
						return false;
					}
					for (int i = 0; i < this.m_vpiSet.size(); ++i) {
						final GroupPermissionsInfo tGpi = (GroupPermissionsInfo)this.m_vpiSet.elementAt(i);
						final GroupPermissionsInfo oGpi = other.getSetPermissions(tGpi.getContainerName());
						if (oGpi == null || !tGpi.isSubSetOf(oGpi)) {
							return false;
						}
					}
				}
				// Checking from both sides means every container that either set lists resolves to
				// a subset here.
				for (int i = 0; i < this.m_vpiGroup.size(); ++i) {
					final GroupPermissionsInfo tGpi = (GroupPermissionsInfo)this.m_vpiGroup.elementAt(i);
					if (!tGpi.isSubSetOf(other.getGroupPermissions(tGpi.getContainerName()))) {
						return false;
					}
				}
				for (int i = 0; i < other.m_vpiGroup.size(); ++i) {
					final GroupPermissionsInfo oGpi = (GroupPermissionsInfo)other.m_vpiGroup.elementAt(i);
					if (!this.getGroupPermissions(oGpi.getContainerName()).isSubSetOf(oGpi)) {
						return false;
					}
				}
			}
			else {
				return false;
			}
			return true;
		}
		catch (CCPermissionException e) {
			CCProgram.getOperationalLog().error(new CCUniqueMsgId(PermissionsSet.sm_umiBase, "003"), "Invalid permissions object in PermissionsSet.", e);
			return false;
		}
	}
	
	/**
	 * Mirror of isSubSetOf: superset checks, index 55 required here whenever other has it, set
	 * entries skipped when this holds 55, and code 004 on failure.
	 */
	public boolean isSuperSetOf(final PermissionsSet other) throws CCOperationException {
		try {
			if (this.getGlobalPermissions().isSuperSetOf(other.getGlobalPermissions())) {
				if (!this.getGlobalPermissions().isPermitted(55) && other.getGlobalPermissions().isPermitted(55)) {
					return false;
				}
				if (!this.getGlobalPermissions().isPermitted(55)) {
					if (this.getSetPermissions().size() < other.getSetPermissions().size()) {
						return false;
					}
					// Iterates other's set entries and looks each one up in this set, the reverse
					// direction from isSubSetOf.
					for (int i = 0; i < other.getSetPermissions().size(); ++i) {
						final GroupPermissionsInfo oGpi = (GroupPermissionsInfo)other.getSetPermissions().elementAt(i);
						final GroupPermissionsInfo tGpi = this.getSetPermissions(oGpi.getContainerName());
						if (tGpi == null || !tGpi.isSuperSetOf(oGpi)) {
							return false;
						}
					}
				}
				for (int i = 0; i < this.m_vpiGroup.size(); ++i) {
					final GroupPermissionsInfo tGpi = (GroupPermissionsInfo)this.m_vpiGroup.elementAt(i);
					if (!tGpi.isSuperSetOf(other.getGroupPermissions(tGpi.getContainerName()))) {
						return false;
					}
				}
				for (int i = 0; i < other.m_vpiGroup.size(); ++i) {
					final GroupPermissionsInfo oGpi = (GroupPermissionsInfo)other.m_vpiGroup.elementAt(i);
					if (!this.getGroupPermissions(oGpi.getContainerName()).isSuperSetOf(oGpi)) {
						return false;
					}
				}
			}
			else {
				return false;
			}
			return true;
		}
		catch (CCPermissionException e) {
			CCProgram.getOperationalLog().error(new CCUniqueMsgId(PermissionsSet.sm_umiBase, "004"), "Invalid permissions object in PermissionsSet.", e);
			return false;
		}
	}
	
	/**
	 * Shallow copy: Vector.clone shares the elements. The copy goes back through set(), so the
	 * cloned lists are re-sorted and de-duplicated, and the shared elements' container names are
	 * rewritten again. On failure, code 005 is logged and the shared sm_ptNone is returned.
	 */
	public Object clone() {
		try {
			return new PermissionsSet(this.getGlobalPermissions(), (Vector)this.getGroupPermissions().clone(), (Vector)this.getSetPermissions().clone());
		}
		catch (CCPermissionException e) {
			CCProgram.getOperationalLog().error(new CCUniqueMsgId(PermissionsSet.sm_umiBase, "005"), "Invalid permissions object in PermissionsSet.", e);
			return getNoPermissionsSet();
		}
	}
	
	/**
	 * The SHA-1 digest covers every non-null group entry, then every non-null set entry, each
	 * preceded by its index; the global control string goes to digest last. The bytes become a
	 * string through InfoBase.byteToString. When SHA-1 is unavailable, this prints a message and
	 * returns "".
	 */
	public String getControl() {
		try {
			final CCMessageDigest msgDigest = CCMessageDigest.getInstance("SHA-1");
			for (int i = 0; i < this.m_vpiGroup.size(); ++i) {
				if (this.m_vpiGroup.elementAt(i) != null) {
					// Feeding the index before each control makes reordered entries give a
					// different digest. Numbering restarts at 0 for the set list.
					msgDigest.update(i);
					msgDigest.update(((GroupPermissionsInfo)this.m_vpiGroup.elementAt(i)).getControl());
				}
			}
			for (int i = 0; i < this.m_vpiSet.size(); ++i) {
				if (this.m_vpiSet.elementAt(i) != null) {
					msgDigest.update(i);
					msgDigest.update(((GroupPermissionsInfo)this.m_vpiSet.elementAt(i)).getControl());
				}
			}
			final String permsControl = this.getGlobalPermissions().getControl();
			final byte[] digest = msgDigest.digest(permsControl);
			return InfoBase.byteToString(digest);
		}
		catch (CCNoSuchAlgorithmException e) {
			System.out.println("SHA-1 Message Digest mot available.");
			return "";
		}
	}
	
	/**
	 * Same ordered placement as setGroupPermission, but a DN-equal entry throws 009 instead of
	 * being replaced. The name is not trimmed, and a null list is not handled.
	 */
	private void insert(final GroupPermissionsInfo gpi) throws CCPermissionException {
		final String cName = gpi.getContainerName();
		final CCDN dn1 = BaseDN.makeDN(cName);
		for (int i = 0; i < this.m_vpiGroup.size(); ++i) {
			final GroupPermissionsInfo elem = (GroupPermissionsInfo)this.m_vpiGroup.elementAt(i);
			final CCDN dn2 = BaseDN.makeDN(elem.getContainerName());
			final int dComp = dn1.compareTo(dn2);
			if (dComp <= 0) {
				if (dComp == 0) {
					throw new CCPermissionException(new CCUniqueMsgId(PermissionsSet.sm_umiBase, "009"), "Attempt to insert duplicate container entry '" + cName + "' in permissions set.");
				}
				this.m_vpiGroup.insertElementAt(gpi, i);
				return;
			}
		}
		this.m_vpiGroup.addElement(gpi);
	}
	
	/**
	 * Throws 006 on the first element that is not a group entry. Otherwise it sorts the same
	 * vector it was given and returns it.
	 */
	private Vector validateGroup(final Vector vPGroup) throws CCPermissionException {
		for (int i = 0; i < vPGroup.size(); ++i) {
			final GroupPermissionsInfo elemGPerms = (GroupPermissionsInfo)vPGroup.elementAt(i);
			if (!elemGPerms.isGroup()) {
				throw new CCPermissionException(new CCUniqueMsgId(PermissionsSet.sm_umiBase, "006"), "Element of group permissions vector is not a group permissions set.");
			}
			final String cName = elemGPerms.getContainerName();
			// Rewrites each element's container name to its normalized DN through
			// setContainerName, so the caller's objects change too.
			elemGPerms.setContainerName(BaseDN.makeDN(cName).normalize().getDN());
		}
		final Vector vRet = sortByDN(vPGroup);
		// Equal names sit next to each other after sorting; only the first of each run stays. The
		// selection sort is not stable, so which of two equal-named inputs survives does not
		// simply follow input order.
		if (vRet.size() > 1) {
			GroupPermissionsInfo prev = (GroupPermissionsInfo)vRet.elementAt(0);
			for (int j = 1; j < vRet.size(); ) {
				final GroupPermissionsInfo curr = (GroupPermissionsInfo)vRet.elementAt(j);
				if (curr.getContainerName().equals(prev.getContainerName())) {
					vRet.remove(j);
				}
				else {
					prev = curr;
					++j;
				}
			}
		}
		return vRet;
	}
	
	/**
	 * Trims names, sorts them by plain string order, and removes later duplicates, with 007 thrown
	 * on an element that is not a set entry.
	 */
	private Vector validateSet(final Vector vPSet) throws CCPermissionException {
		// When the global part permits index 55, the input is discarded unchecked and the result
		// is empty.
		if (this.getGlobalPermissions().isPermitted(55)) {
			return new Vector(0);
		}
		for (int i = 0; i < vPSet.size(); ++i) {
			final GroupPermissionsInfo elemGPerms = (GroupPermissionsInfo)vPSet.elementAt(i);
			if (!elemGPerms.isSet()) {
				throw new CCPermissionException(new CCUniqueMsgId(PermissionsSet.sm_umiBase, "007"), "Element of set permissions vector is not a set permissions set.");
			}
			final String cName = elemGPerms.getContainerName();
			elemGPerms.setContainerName(cName.trim());
		}
		final Vector vRet = sortByName(vPSet);
		if (vRet.size() > 1) {
			GroupPermissionsInfo prev = (GroupPermissionsInfo)vRet.elementAt(0);
			for (int j = 1; j < vRet.size(); ) {
				final GroupPermissionsInfo curr = (GroupPermissionsInfo)vRet.elementAt(j);
				if (curr.getContainerName().equals(prev.getContainerName())) {
					vRet.remove(j);
				}
				else {
					prev = curr;
					++j;
				}
			}
		}
		return vRet;
	}
	
	/**
	 * In-place selection sort by CCDN.compareTo, calling makeDN about n squared over 2 times. Each
	 * pass swaps the smallest remaining DN into slot i.
	 */
	private Vector sortByDN(final Vector vIn) {
		for (int i = 0; i < vIn.size() - 1; ++i) {
			CCDN swapDN = BaseDN.makeDN(((GroupPermissionsInfo)vIn.elementAt(i)).getContainerName());
			int swapIndex = i;
			for (int j = i + 1; j < vIn.size(); ++j) {
				final CCDN candDN = BaseDN.makeDN(((GroupPermissionsInfo)vIn.elementAt(j)).getContainerName());
				if (swapDN.compareTo(candDN) > 0) {
					swapDN = candDN;
					swapIndex = j;
				}
			}
			if (swapIndex > i) {
				final Object elemTemp = vIn.elementAt(i);
				vIn.setElementAt(vIn.elementAt(swapIndex), i);
				vIn.setElementAt(elemTemp, swapIndex);
			}
		}
		return vIn;
	}
	
	/**
	 * Same selection sort using String.compareTo. For example, names ["b","a","c"]: pass 0 finds
	 * "a" at index 1 and swaps, giving ["a","b","c"]; pass 1 finds no smaller name.
	 */
	private Vector sortByName(final Vector vIn) {
		for (int i = 0; i < vIn.size() - 1; ++i) {
			String swapName = ((GroupPermissionsInfo)vIn.elementAt(i)).getContainerName();
			int swapIndex = i;
			for (int j = i + 1; j < vIn.size(); ++j) {
				final String candName = ((GroupPermissionsInfo)vIn.elementAt(j)).getContainerName();
				if (swapName.compareTo(candName) > 0) {
					swapName = candName;
					swapIndex = j;
				}
			}
			if (swapIndex > i) {
				final Object elemTemp = vIn.elementAt(i);
				vIn.setElementAt(vIn.elementAt(swapIndex), i);
				vIn.setElementAt(elemTemp, swapIndex);
			}
		}
		return vIn;
	}
	
	static {
		// Global and group templates share names but are built by different CCPermissions
		// factories: operator ones for the global part, group ones for root entries.
		PermissionsSet.piGlobalAll = new PermissionsInfo(CCPermissions.allPermissionsName(), CCPermissions.makeOperatorAllPermissions());
		PermissionsSet.piGlobalReadOnly = new PermissionsInfo(CCPermissions.readOnlyPermissionsName(), CCPermissions.makeOperatorReadOnlyPermissions());
		PermissionsSet.piGlobalNone = new PermissionsInfo(CCPermissions.noPermissionsName(), CCPermissions.makeOperatorNoPermissions());
		PermissionsSet.piGlobalCRYPTODeploy = new PermissionsInfo(CCPermissions.cryptoDeployPermissionsName(), CCPermissions.makeOperatorCRYPTODeployPermissions());
		PermissionsSet.piGlobalTokenRequestor = new PermissionsInfo(CCPermissions.tokenRequestorPermissionsName(), CCPermissions.makeOperatorTokenRequestorPermissions());
		PermissionsSet.piGlobalApprover = new PermissionsInfo(CCPermissions.approverPermissionsName(), CCPermissions.makeOperatorApproverPermissions());
		PermissionsSet.piGlobalDeployer = new PermissionsInfo(CCPermissions.deployerPermissionsName(), CCPermissions.makeOperatorDeployerPermissions());
		PermissionsSet.piGlobalConfigAndStatus = new PermissionsInfo(CCPermissions.configAndStatusPermissionsName(), CCPermissions.makeOperatorConfigAndStatusPermissions());
		PermissionsSet.piGroupAll = new PermissionsInfo(CCPermissions.allPermissionsName(), CCPermissions.makeGroupAllPermissions());
		PermissionsSet.piGroupReadOnly = new PermissionsInfo(CCPermissions.readOnlyPermissionsName(), CCPermissions.makeGroupReadOnlyPermissions());
		PermissionsSet.piGroupNone = new PermissionsInfo(CCPermissions.noPermissionsName(), CCPermissions.makeGroupNoPermissions());
		PermissionsSet.gpiAllRoot = new GroupPermissionsInfo("", PermissionsSet.piGroupAll);
		PermissionsSet.gpiReadOnlyRoot = new GroupPermissionsInfo("", PermissionsSet.piGroupReadOnly);
		PermissionsSet.gpiNoRoot = new GroupPermissionsInfo("", PermissionsSet.piGroupNone);
		// Each template holds exactly one root group entry and no set entries. Only the all and
		// read-only templates give their root matching group permissions; the rest use gpiNoRoot.
		sm_ptAll = new PermissionsSet(PermissionsSet.piGlobalAll, new GroupPermissionsInfo[] { PermissionsSet.gpiAllRoot }, null);
		sm_ptReadOnly = new PermissionsSet(PermissionsSet.piGlobalReadOnly, new GroupPermissionsInfo[] { PermissionsSet.gpiReadOnlyRoot }, null);
		sm_ptNone = new PermissionsSet(PermissionsSet.piGlobalNone, new GroupPermissionsInfo[] { PermissionsSet.gpiNoRoot }, null);
		sm_ptCRYPTODeploy = new PermissionsSet(PermissionsSet.piGlobalCRYPTODeploy, new GroupPermissionsInfo[] { PermissionsSet.gpiNoRoot }, null);
		sm_ptTokenRequestor = new PermissionsSet(PermissionsSet.piGlobalTokenRequestor, new GroupPermissionsInfo[] { PermissionsSet.gpiNoRoot }, null);
		sm_ptApprover = new PermissionsSet(PermissionsSet.piGlobalApprover, new GroupPermissionsInfo[] { PermissionsSet.gpiNoRoot }, null);
		sm_ptDeployer = new PermissionsSet(PermissionsSet.piGlobalDeployer, new GroupPermissionsInfo[] { PermissionsSet.gpiNoRoot }, null);
		sm_ptConfigAndStatus = new PermissionsSet(PermissionsSet.piGlobalConfigAndStatus, new GroupPermissionsInfo[] { PermissionsSet.gpiNoRoot }, null);
		sm_umiBase = new CCUmiBase("014", "006");
	}
}
