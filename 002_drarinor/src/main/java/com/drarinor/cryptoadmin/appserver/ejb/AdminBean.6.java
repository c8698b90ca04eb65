package com.drarinor.cryptoadmin.appserver.ejb;
import com.drarinor.cryptoadmin.appserver.mgtapi.CCServerException;
import com.drarinor.cryptoadmin.appserver.mgtapi.CCStorageException;
import com.drarinor.cryptoadmin.appserver.mgtapi.LicenseInfo;
import com.drarinor.cryptoadmin.appserver.mgtapi.OperatorInfo;
import com.drarinor.cryptoadmin.appserver.mgtapi.OrganizationInfo;
import com.drarinor.cryptoadmin.appserver.mgtapi.PermissionsInfo;
import com.drarinor.cryptoadmin.appserver.mgtapi.PropertyInfo;
import com.drarinor.cryptoadmin.appserver.mgtapi.exceptions.CCRollBackRequiredException;
import com.drarinor.cryptoadmin.appserver.storageapi.PropertyStorageApi;
import com.drarinor.cryptoadmin.token.TokenConst;
import com.drarinor.utilities.CCOperationException;
import com.drarinor.utilities.CCUmiBase;
import com.drarinor.utilities.CCUniqueMsgId;
import java.util.Enumeration;
import java.util.Properties;
import java.util.Vector;

public class AdminBean extends CommonAuthentication
{
    /**
     *   When true, the super-operator check on reading all
     *   configuration classes and the read filtering of
     *   organizations are skipped.
     */
    private boolean isLocalLogin = false;

    private OperatorInfo m_operatorInfo;


    private PropertyStorageApi m_propertyStorageApi;


    private SecurityFilter m_secFilter;


    private static final CCUmiBase sm_umiBase = new CCUmiBase("004", "003");

 
    public Properties getConfigAndStatus(String sEntity, String retrieveType) throws CCServerException
    {
        CCBeanProgram.getOperationalLog().debug(
                new CCUniqueMsgId(sm_umiBase, "179"),
                "Method trigger: AdminBean.getConfigAndStatus");

        checkForValidOperator();
        try {
            Properties props = new Properties();
            if (sEntity.equals("Config Classes")) {
                if (retrieveType.equals("*")) {
                    if (isLocalLogin || m_operatorInfo.getPermissionsSet().getGlobalPermissions().getPermissionsName().equals("Super-operator")) {
                        props = getCnSMgrLocal().retrieveVisibleEntityProperties("Config Classes");
                    }
                    else {
                        throw new CCServerException(new CCUniqueMsgId(sm_umiBase, "057"), "Error retrieving configuration, insufficient privileges.");
                    }
                }
                else {
                    props = getCnSMgrLocal().retrieveVisibleEntityProperties(retrieveType);
                }
            }
            else if (sEntity.equals("Status Classes")) {
                if (retrieveType.equals("*")) {
                    props = getCnSMgrLocal().retrieveStatusProperties("Status Classes");
                }
                else {
                    props = getCnSMgrLocal().retrieveStatusProperties(retrieveType);
                }
            }
            return props;
        }
        catch (CCStorageException ex) {
            throw new CCServerException(new CCUniqueMsgId(sm_umiBase, "057"), "Error retrieving configuration for entity '" + retrieveType + "'.", ex);
        }
        catch (Throwable ex) {
            throw new CCServerException(new CCUniqueMsgId(sm_umiBase, "058"), "Unexpected server error.", ex);
        }
    }


    public void putConfigAndStatus(String sEntity, String sEntityClassName, Properties props) throws CCServerException
    {

        CCBeanProgram.getOperationalLog().debug(
                new CCUniqueMsgId(sm_umiBase, "180"),
                "Method trigger: AdminBean.putConfigAndStatus");

        checkForValidOperator();
        try {
            if (sEntity.equals("Config Classes")) {
                if (props.size() == 0) {
                    props.put(sEntityClassName,"");
                    getCnSMgrLocal().setConfigurationProperties("Config Classes",props);
                }
                else {
                    getCnSMgrLocal().setConfigurationProperties(sEntityClassName,props);
                }
            }
            else if (sEntity.equals("Status Classes")) {
                if (props.size() == 0) {
                    props.put(sEntityClassName,"");
                    getCnSMgrLocal().setStatusProperties("Status Classes",props);
                }
                else {
                    getCnSMgrLocal().setStatusProperties(sEntityClassName,props);
                }
            }
        }
        catch (CCRollBackRequiredException ex) {
            getSessionContext().setRollbackOnly();
            throw new CCServerException(new CCUniqueMsgId(sm_umiBase, "271"), "Unexpected server error.", ex);
        }
        catch (Throwable ex) {
            throw new CCServerException(new CCUniqueMsgId(sm_umiBase, "059"), "Unexpected server error.", ex);
        }
    }


    public void deleteConfigAndStatus(String sEntity, String sKeyword) throws CCServerException
    {

        CCBeanProgram.getOperationalLog().debug(
                new CCUniqueMsgId(sm_umiBase, "205"),
                "Method trigger: AdminBean.deleteConfigAndStatus" + "; sEntity=" + sEntity + "; sKeyword=" + sKeyword);

        checkForValidOperator();
        try {
            if (sKeyword == null) {
                getCnSMgrLocal().deleteConfigurationValues(sEntity);
            }
            else {
                getCnSMgrLocal().deleteConfigurationValue(sEntity, sKeyword);
            }
        }
        catch (CCRollBackRequiredException ex) {
            getSessionContext().setRollbackOnly();
            throw new CCServerException(new CCUniqueMsgId(sm_umiBase, "272"), "Unexpected server error.", ex);
        }
        catch (Throwable ex) {
            throw new CCServerException(new CCUniqueMsgId(sm_umiBase, "211"), "Unexpected server error.", ex);
        }
    }
  
    /**
     * Queries the DrariNorAdmin server: indicates whether server is
     *   running and accessible or not.
     * <p>
     * @return boolean indicating whether server is available
     */
    public boolean isAlive() throws CCServerException
    {

        CCBeanProgram.getOperationalLog().debug(
                new CCUniqueMsgId(sm_umiBase, "180"),
                "Method trigger: AdminBean.isAlive");

        boolean isAlive = true;

        if (! isAlive) {
            throw new CCServerException(new CCUniqueMsgId(sm_umiBase, "060"), "Server is not accessible.");
        }

        return isAlive;

    }

    public Vector getOperators() throws CCServerException
    {

        CCBeanProgram.getOperationalLog().debug(
                new CCUniqueMsgId(sm_umiBase, "180"),
                "Method trigger: AdminBean.getOperators");

        checkForValidOperator();
        try {
            Vector v = getOperatorApi().retrieveOperators("*");
            return m_secFilter.filterRead(v);
        }
        catch (Throwable ex) {
            throw new CCServerException(new CCUniqueMsgId(sm_umiBase, "061"), "Unexpected server error.", ex);
        }
    }
  

    public Vector getPermissionsNames() throws CCServerException
    {
        CCBeanProgram.getOperationalLog().debug(
                new CCUniqueMsgId(sm_umiBase, "181"),
                "Method trigger: AdminBean.getPermissionsNames");

        checkForValidOperator();
        try {
            Vector v = new Vector();
            v = getPermissionsApi().retrievePermissionsNames();
            return v;
        }
        catch (CCStorageException ex) {
            throw new CCServerException(new CCUniqueMsgId(sm_umiBase, "085"), "Error retrieving permissions names.", ex);
        }
        catch (Throwable ex) {
            throw new CCServerException(new CCUniqueMsgId(sm_umiBase, "086"), "Unexpected server error.", ex);
        }
    }
  

    public Vector getPermissionsInfos(String permName) throws CCServerException
    {

        CCBeanProgram.getOperationalLog().debug(
                new CCUniqueMsgId(sm_umiBase, "182"),
                "Method trigger: AdminBean.getPermissionsInfo");
  
        checkForValidOperator();
        try {
            Vector recordsVector = getPermissionsApi().retrievePermissionsRecords(permName);
            Vector filteredRecordsVector = new Vector();
            PermissionsInfo piTemp = null;
            for (int i=0; i<recordsVector.size(); i++) {
                piTemp = (PermissionsInfo) recordsVector.elementAt(i);
                piTemp = (PermissionsInfo) m_secFilter.filterRead(piTemp);
                filteredRecordsVector.addElement(piTemp);
            }
            return filteredRecordsVector;
        }
        catch (CCStorageException ex) {
            throw new CCServerException(new CCUniqueMsgId(sm_umiBase, "062"), "Error retrieving permissions records from permission api.", ex);
        }  
        catch (Throwable ex) {
            throw new CCServerException(new CCUniqueMsgId(sm_umiBase, "063"), "Unexpected server error.", ex);
        }
    }


    public PermissionsInfo getPermissionsInfo(String permName) throws CCServerException
    {
        CCBeanProgram.getOperationalLog().debug(
                new CCUniqueMsgId(sm_umiBase, "183"),
                "Method trigger: AdminBean.getPermissionsInfo");
        checkForValidOperator();
        try {
            PermissionsInfo pi = getPermissionsApi().retrievePermissionsRecord(permName);
            pi = (PermissionsInfo) m_secFilter.filterRead(pi);
            return pi;
        }
        catch (CCStorageException ex) {
            throw new CCServerException(new CCUniqueMsgId(sm_umiBase, "064"), "Error retrieving permissions records from permission api.", ex);
        }  
        catch (Throwable ex) {
            throw new CCServerException(new CCUniqueMsgId(sm_umiBase, "065"), "Unexpected server error.", ex);
        }
    }
  

    public void addPermissionsInfo(PermissionsInfo permissionsInfo) throws CCServerException
    {

        CCBeanProgram.getOperationalLog().debug(
                new CCUniqueMsgId(sm_umiBase, "184"),
                "Method trigger: AdminBean.addPermissionsInfo");

        checkForValidOperator();
        try {
            permissionsInfo = (PermissionsInfo) m_secFilter.filterCreate(permissionsInfo);
            getPermissionsApi().create(permissionsInfo);
        }
        catch (CCStorageException ex) {
            throw new CCServerException(new CCUniqueMsgId(sm_umiBase, "087"), "Error creating permissions info.", ex);
        }
        catch (Throwable ex) {
            throw new CCServerException(new CCUniqueMsgId(sm_umiBase, "088"), "Unexpected server error.", ex);
        }
    }


    public void deletePermissionsInfo(String sPermissionsDN) throws CCServerException
    {

        CCBeanProgram.getOperationalLog().debug(
                new CCUniqueMsgId(sm_umiBase, "185"),
                "Method trigger: AdminBean.deletePermissionsInfo");
        checkForValidOperator();
        try {

            PermissionsInfo permissionsInfo = getPermissionsInfo(sPermissionsDN);
            permissionsInfo = (PermissionsInfo) m_secFilter.filterDelete(permissionsInfo);

            getPermissionsApi().deletePermissionsRecord(sPermissionsDN);

        }
        catch (CCStorageException ex) {
            throw new CCServerException(new CCUniqueMsgId(sm_umiBase, "089"), "Error deleting permissions info.", ex);
        }
        catch (Throwable ex) {
            throw new CCServerException(new CCUniqueMsgId(sm_umiBase, "090"), "Unexpected server error.", ex);
        }
    }

  
    /**
     * Adds an operator to the list of valid operators.
     * <p>
     * @param sFullDN Distinguished Name of the new operator.
     * @exception CCServerException.  Wraps underlying errors.<ol>
     * <p>
     * Wrapped errors include:<ul>
     *   <li>Server has internal exceptions
     * </ul></ol>
     */
    public void addOperator(String sFullDN) throws CCServerException
    {

        CCBeanProgram.getOperationalLog().debug(
                new CCUniqueMsgId(sm_umiBase, "186"),
                "Method trigger: AdminBean.addOperator");

        checkForValidOperator();
        try {
            OperatorInfo opInfo = new OperatorInfo(OperatorInfo.setDefaultValues());
            opInfo.setPermissionsSet(getOperatorInfo().getPermissionsSet());
            opInfo.setOperatorName(sFullDN);
            opInfo.setOrganizations(getOperatorInfo().getOrganizations());
            opInfo = (OperatorInfo) m_secFilter.filterCreate(opInfo);
            getOperatorApi().createOperator(opInfo);
        }
        catch (CCOperationException ex) {
            throw new CCServerException(new CCUniqueMsgId(sm_umiBase, "066"), "SecurityFilter error with OperatorInfo.", ex);
        }
        catch (CCStorageException ex) {
            throw new CCServerException(new CCUniqueMsgId(sm_umiBase, "067"), "Unable to add operator.", ex);
        }
    }


    /**
     * Deletes the specified operator from the database.
     * <p>
     * @param sFullDN Distinguished Name of the operator to be deleted.
     * @exception CCServerException.  Wraps underlying errors.<ol>
     * <p>
     * Wrapped errors include:<ul>
     *   <li>Server has internal exceptions <li>Specified operator does
     *   not exist in database.
     * </ul></ol>
     */
    public void deleteOperator(String sFullDN) throws CCServerException
    {

        CCBeanProgram.getOperationalLog().debug(
                new CCUniqueMsgId(sm_umiBase, "187"),
                "Method trigger: AdminBean.deleteOperator");

        checkForValidOperator();
        try {
            Vector vOperators = getOperators();
            Enumeration eAllOperators = vOperators.elements();
            boolean bFoundFullDN = false;
            OperatorInfo opInfo = null;

            while (! bFoundFullDN && eAllOperators.hasMoreElements()) {
                opInfo = (OperatorInfo) eAllOperators.nextElement();
                if (opInfo.getOperatorName().equalsIgnoreCase(sFullDN)) {
                    bFoundFullDN = true;
                }
            }

            if (! bFoundFullDN) {
                throw new CCServerException(new CCUniqueMsgId(sm_umiBase, "068"), "Error deleting operator: " + sFullDN);
            }
            else {
                opInfo = (OperatorInfo) m_secFilter.filterDelete(opInfo);
                getOperatorApi().deleteOperator(sFullDN);
            }
        }
        catch (CCStorageException ex) {
            throw new CCServerException(new CCUniqueMsgId(sm_umiBase, "069"), "Error deleting operator: " + sFullDN, ex);
        }
        catch (CCOperationException ex) {
            throw new CCServerException(new CCUniqueMsgId(sm_umiBase, "100"), "Security error deleting operator.", ex);
        }
        catch (Throwable ex) {
            throw new CCServerException(new CCUniqueMsgId(sm_umiBase, "293"), "Unexpected server error.", ex);
        }
    }


    public void deleteOperatorByADsearch(String sUserName) throws CCServerException
    {

        CCBeanProgram.getOperationalLog().debug(
                new CCUniqueMsgId(sm_umiBase, "187"),
                "Method trigger: AdminBean.deleteOperator");

        checkForValidOperator();
        try {
            Vector vOperators = getOperators();
            Enumeration eAllOperators = vOperators.elements();
            boolean bFoundFullDN = false;
            OperatorInfo opInfo = null;

            while (! bFoundFullDN && eAllOperators.hasMoreElements()) {
                opInfo = (OperatorInfo) eAllOperators.nextElement();
                if (opInfo.getOperatorName().equalsIgnoreCase(sUserName)) {
                    bFoundFullDN = true;
                }
            }

            if (! bFoundFullDN) {
                throw new CCServerException(new CCUniqueMsgId(sm_umiBase, "068"), "Error deleting operator: " + sUserName);
            }
            else {
                opInfo = (OperatorInfo) m_secFilter.filterDelete(opInfo);
                getOperatorApi().deleteOperator(sUserName);
            }
        }
        catch (CCStorageException ex) {
            throw new CCServerException(new CCUniqueMsgId(sm_umiBase, "069"), "Error deleting operator: " + sUserName, ex);
        }
        catch (CCOperationException ex) {
            throw new CCServerException(new CCUniqueMsgId(sm_umiBase, "100"), "Security error deleting operator.", ex);
        }
        catch (Throwable ex) {
            throw new CCServerException(new CCUniqueMsgId(sm_umiBase, "293"), "Unexpected server error.", ex);
        }
    }

    
    public void updateOperator(String sFullDN, OperatorInfo filteredOperatorInfo) throws CCServerException
    { 

        CCBeanProgram.getOperationalLog().debug(
                new CCUniqueMsgId(sm_umiBase, "188"),
                "Method trigger: AdminBean.updateOperator");

        checkForValidOperator();
        try {
            //  Check to see if object can be modified for this operator...
            filteredOperatorInfo = (OperatorInfo) m_secFilter.filterModify(filteredOperatorInfo);
         
            //  The "admin" operator always gets all organizations
            if (filteredOperatorInfo.getOperatorName().trim().equalsIgnoreCase("admin")) {
                filteredOperatorInfo.setAllOrganizations();
            }   
            getOperatorApi().updateOperator(sFullDN,filteredOperatorInfo);
        }
        catch (CCOperationException ex) {
            throw new CCServerException(new CCUniqueMsgId(sm_umiBase, "070"), "Operator " + getOperatorName() + " is not permitted to update operator records.", ex);
        }
        catch (CCStorageException ex) {
            throw new CCServerException(new CCUniqueMsgId(sm_umiBase, "105"), "Error updating operator.", ex);
        }
    }



    /*  Organization Interface  */

    public void addOrganization(String sOrgName) throws CCServerException
    {

        CCBeanProgram.getOperationalLog().debug(
                new CCUniqueMsgId(sm_umiBase, "189"),
                "Method trigger: AdminBean.addOrganization");

        checkForValidOperator();
        if (sOrgName.trim().length() > 32) {
            throw new CCServerException(new CCUniqueMsgId(sm_umiBase, "109"), "Organization name must be no larger than 32 characters in length.");
        }
        OrganizationInfo ci = new OrganizationInfo(OrganizationInfo.setDefaultValues());
        try {
            ci.setOrgName(sOrgName);
            ci = (OrganizationInfo) m_secFilter.filterCreate(ci);
            getOrganizationApi().create(ci);
        }
        catch (CCOperationException ex) {
            throw new CCServerException(new CCUniqueMsgId(sm_umiBase, "109"), "Operator " + getOperatorName() + " is not permitted to create an organization.", ex);
        }
        catch (CCStorageException ex) {
            throw new CCServerException(new CCUniqueMsgId(sm_umiBase, "110"), "Error adding organization info.", ex);
        }
    }

    public void deleteOrganization(String sOrgName) throws CCServerException
    {

        CCBeanProgram.getOperationalLog().debug(
                new CCUniqueMsgId(sm_umiBase, "190"),
                "Method trigger: AdminBean.deleteOrganization");


        checkForValidOperator();
        try {
            OrganizationInfo ci = getOrganization(sOrgName);
            ci  = (OrganizationInfo) m_secFilter.filterDelete(ci);
            //  We cannot delete an Organization while any of its licenses has tokens in use...
            Vector vLicenses = getLicenses(ci.getOrgName(), 1);
            Enumeration eLicenses = vLicenses.elements();
            while(eLicenses.hasMoreElements()) {
                LicenseInfo licInfo = (LicenseInfo) eLicenses.nextElement();
                int[] tCurrentTokens = licInfo.getCurrentTokens();
                for(int i = 0; i < tCurrentTokens.length; i++) {
                    int iTokens = tCurrentTokens[i];
                    if (iTokens > 0) {
                        String sTokenType = TokenConst.getDescByTokenType((short)i);
                        throw new CCServerException(new CCUniqueMsgId(sm_umiBase, "130"), "Unable to delete organization '" + ci.getOrgName() + "'.  Organization has " + iTokens + " tokens of type " + sTokenType + " in use.");
                    }
                }
            }

            //  Now go delete all the organization's licenses...
            Enumeration eLicense2 = vLicenses.elements();
            while (eLicense2.hasMoreElements()) {
                deleteLicenseInfo((LicenseInfo) eLicense2.nextElement());
            }

            //  Finally, delete the organization...
            getOrganizationApi().deleteOrganizationRecord(ci.getOrgName());
       
        }
        catch (CCOperationException ex) {
            throw new CCServerException(new CCUniqueMsgId(sm_umiBase, "121"), "Operator " + getOperatorName() + " is not permitted to delete organization: " + sOrgName, ex);
        }
        catch (CCStorageException ex) {
            throw new CCServerException(new CCUniqueMsgId(sm_umiBase, "122"), "Error deleting organization info: " + sOrgName, ex);
        }
    }

    public OrganizationInfo getOrganization(String sOrgName) throws CCServerException
    {

        CCBeanProgram.getOperationalLog().debug(
                new CCUniqueMsgId(sm_umiBase, "191"),
                "Method trigger: AdminBean.getOrganization");


        checkForValidOperator();
        OrganizationInfo oi = null;
        try {
            oi = getOrganizationApi().retrieveOrganizationRecord(sOrgName);
            oi  = (OrganizationInfo) m_secFilter.filterRead(oi);
        }
        catch (CCOperationException ex) {
            throw new CCServerException(new CCUniqueMsgId(sm_umiBase, "102"), "Operator " + getOperatorName() + " is not permitted to read organization records.", ex);
        }
        catch (CCStorageException ex) {
            throw new CCServerException(new CCUniqueMsgId(sm_umiBase, "103"), "Error getting organization info.", ex);
        }
        return oi;

    }

    public Vector getOrganizations() throws CCServerException
    {

        CCBeanProgram.getOperationalLog().debug(
                new CCUniqueMsgId(sm_umiBase, "192"),
                "Method trigger: AdminBean.getOrganizations");


        Vector vAllOrganizations = new Vector();
        try {
            vAllOrganizations = getOrganizationApi().retrieveAllOrganizations();
            if (! isLocalLogin) {
                vAllOrganizations = m_secFilter.filterRead(vAllOrganizations);
            }
        }
        catch (CCStorageException ex) {
            throw new CCServerException(new CCUniqueMsgId(sm_umiBase, "295"), "Error getting organizations.", ex);
        }
        return vAllOrganizations;
    }



    /*  Properties Interface  */

    public Vector getPropertyRecords(Vector vPropertiesContainer) throws CCServerException
    {

        CCBeanProgram.getOperationalLog().debug(
                new CCUniqueMsgId(sm_umiBase, "193"),
                "Method trigger: AdminBean.getPropertyRecords");

        checkForValidOperator();
        try {
            String sDN = getContainerApi().makeDN(vPropertiesContainer).getDN();
            Vector vResult = m_propertyStorageApi.retrievePropertyRecords(sDN);
            return m_secFilter.filterRead(vResult);
        }
        catch (CCStorageException ex) {
            throw new CCServerException(new CCUniqueMsgId(sm_umiBase, "072"), "Error getting properties.", ex);
        }
    }


  
    public Vector getPropertyRecords(String userEntityDN) throws CCServerException
    {

        CCBeanProgram.getOperationalLog().debug(
                new CCUniqueMsgId(sm_umiBase, "193"),
                "Method trigger: AdminBean.getPropertyRecords");

        checkForValidOperator();
        try {
            Vector vResult = m_propertyStorageApi.retrievePropertyRecords(userEntityDN);
            return m_secFilter.filterRead(vResult);
        }
        catch (CCStorageException ex) {
            throw new CCServerException(new CCUniqueMsgId(sm_umiBase, "072"), "Error getting properties.", ex);
        }
    }


    public Vector getPropertyRecords(Vector vPropertiesContainer, int iResetMask) throws CCServerException
    {

        CCBeanProgram.getOperationalLog().debug(
                new CCUniqueMsgId(sm_umiBase, "194"),
                "Method trigger: AdminBean.getPropertyRecords");

        checkForValidOperator();
        try {
            String sDN = getContainerApi().makeDN(vPropertiesContainer).getDN();
            Vector vResult = m_propertyStorageApi.retrievePropertyRecords(sDN, iResetMask);
            return m_secFilter.filterRead(vResult);
        }
        catch (CCStorageException ex) {
            throw new CCServerException(new CCUniqueMsgId(sm_umiBase, "073"), "Error getting properties.", ex);
        }
    }


    public void updatePropertyRecord(PropertyInfo filteredPropertyRecord) throws CCServerException
    {

        CCBeanProgram.getOperationalLog().debug(
                new CCUniqueMsgId(sm_umiBase, "195"),
                "Method trigger: AdminBean.updatePropertyRecord");

        checkForValidOperator();
        try {
            filteredPropertyRecord = (PropertyInfo) m_secFilter.filterModify(filteredPropertyRecord);
            m_propertyStorageApi.updatePropertyRecord(filteredPropertyRecord);
        }
        catch (CCOperationException ex) {
            throw new CCServerException(new CCUniqueMsgId(sm_umiBase, "074"), "Operator " + getOperatorName() + " is not permitted to update property records.", ex);
        }
        catch (CCStorageException ex) {
            throw new CCServerException(new CCUniqueMsgId(sm_umiBase, "106"), "Error getting properties.", ex);
        }
    }


}  // END-OF-CLASS
