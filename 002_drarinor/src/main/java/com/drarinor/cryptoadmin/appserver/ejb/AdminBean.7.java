package com.drarinor.cryptoadmin.appserver.ejb;

import com.drarinor.cryptoadmin.appserver.mgtapi.CCDN;
import com.drarinor.cryptoadmin.appserver.mgtapi.CCServerException;
import com.drarinor.cryptoadmin.appserver.mgtapi.CCStorageException;
import com.drarinor.cryptoadmin.appserver.mgtapi.InfoBase;
import com.drarinor.cryptoadmin.appserver.mgtapi.PropertyInfo;
import com.drarinor.cryptoadmin.appserver.mgtapi.ServiceInfo;
import com.drarinor.cryptoadmin.appserver.mgtapi.TokenTemplateInfo;
import com.drarinor.cryptoadmin.appserver.mgtapi.schema.CCUnknownOIDException;
import com.drarinor.cryptoadmin.appserver.storageapi.PropertyDefnStorageApi;
import com.drarinor.cryptoadmin.appserver.storageapi.PropertyStorageApi;
import com.drarinor.cryptoadmin.appserver.storageapi.ServiceStorageApi;
import com.drarinor.cryptoadmin.appserver.storageapi.TokenTemplateStorageApi;
import com.drarinor.utilities.CCLicenseException;
import com.drarinor.utilities.CCOperationException;
import com.drarinor.utilities.CCUmiBase;
import com.drarinor.utilities.CCUniqueMsgId;
import java.util.Properties;
import java.util.Vector;

import javax.jms.Topic;

public class AdminBean extends CommonAuthentication
{
    // Storage API instances.
    private PropertyStorageApi m_propertyStorageApi;
    private ServiceStorageApi m_serviceStorageApi;
    private PropertyDefnStorageApi m_propertyDefnStorageApi;
    private TokenTemplateStorageApi m_tokenTemplateStorageApi;

    // The common project wide filter for all class type information.
    private SecurityFilter m_secFilter;


    // CCUniqueMsgId values
    private static final CCUmiBase sm_umiBase = new CCUmiBase("004", "003");

    public void addPropertyRecord(PropertyInfo PropertyInfo) throws CCServerException
    {
        CCBeanProgram.getOperationalLog().debug(new CCUniqueMsgId(sm_umiBase, "195"), "Method trigger: AdminBean.updatePropertyRecord");

        // check for valid operator
        checkForValidOperator();

        try
        {
            // filter the data
            PropertyInfo filteredPropertyInfo = (PropertyInfo)m_secFilter.filterModify(PropertyInfo);
            // add this property info on database
            m_propertyStorageApi.addPropertyRecord(filteredPropertyInfo);
        }
        catch (CCOperationException ex)
        {
            // operator does not have permission
            throw new CCServerException(new CCUniqueMsgId(sm_umiBase, "074"), "Operator " + getOperatorName() + " is not permitted to update property records.", ex);
        }
        catch (CCStorageException ex)
        {
            // storage error
            throw new CCServerException(new CCUniqueMsgId(sm_umiBase, "106"), "Error getting properties.", ex);
        }
    }

    public void updateServiceRecord(ServiceInfo serviceInfo) throws CCServerException
    {
        CCBeanProgram.getOperationalLog().debug(new CCUniqueMsgId(sm_umiBase, "195"), "Method trigger: AdminBean.updatePropertyRecord");

        // check for valid operator
        checkForValidOperator();

        try
        {
            // filter the data
            ServiceInfo filteredServiceInfo = (ServiceInfo)m_secFilter.filterModify(serviceInfo);

            // update this service info on database
            m_serviceStorageApi.updateServiceRecord(filteredServiceInfo);
        }
        catch (CCOperationException ex)
        {
            // operator does not have permission
            throw new CCServerException(new CCUniqueMsgId(sm_umiBase, "074"), "Operator " + getOperatorName() + " is not permitted to update authentication ACL records.", ex);
        }
        catch (CCStorageException ex)
        {
            // storage error
            throw new CCServerException(new CCUniqueMsgId(sm_umiBase, "106"), "Error getting properties.", ex);
        }
    }

    public void deletePropertyRecord(PropertyInfo PropertyInfo) throws CCServerException
    {
        CCBeanProgram.getOperationalLog().debug(new CCUniqueMsgId(sm_umiBase, "196"), "Method trigger: AdminBean.deletePropertyRecord");

        // check for valid operator
        checkForValidOperator();

        try
        {
            // filter the data
            PropertyInfo filteredPropertyInfo = (PropertyInfo)m_secFilter.filterDelete(PropertyInfo);

            // delete this property record on database
            m_propertyStorageApi.deletePropertyRecord(filteredPropertyInfo.getUniqueId());
        }
        catch (CCOperationException ex)
        {
            // operator does not have permission
            throw new CCServerException(new CCUniqueMsgId(sm_umiBase, "099"), "Operator " + getOperatorName() + " is not permitted to delete property records.", ex);
        }
        catch (CCStorageException ex)
        {
            // storage error
            throw new CCServerException(new CCUniqueMsgId(sm_umiBase, "107"), "Error deleting property record.", ex);
        }
    }

    public void deleteServiceRecord(ServiceInfo doomedService) throws CCServerException
    {
        CCBeanProgram.getOperationalLog().debug(new CCUniqueMsgId(sm_umiBase, "196"), "Method trigger: AdminBean.deleteServiceRecord");

        // check for valid operator
        checkForValidOperator();

        try
        {
            // filter the data
            ServiceInfo filteredServiceInfo = (ServiceInfo)m_secFilter.filterDelete(doomedService);

            // delete this service record on database
            m_serviceStorageApi.deleteServiceRecord(filteredServiceInfo.getOwnerId());
        }
        catch (CCOperationException ex)
        {
            // operator does not have permission
            throw new CCServerException(new CCUniqueMsgId(sm_umiBase, "099"), "Operator " + getOperatorName() + " is not permitted to delete service ACL records.", ex);
        }
        catch (CCStorageException ex)
        {
            // storage error
            throw new CCServerException(new CCUniqueMsgId(sm_umiBase, "107"), "Error deleting service record.", ex);
        }
    }

    public Vector getPropertyDefnContexts() throws CCServerException
    {
        CCBeanProgram.getOperationalLog().debug(new CCUniqueMsgId(sm_umiBase, "197"), "Method trigger: AdminBean.getPropertyDefnContexts");

        //   check for valid operator
        checkForValidOperator();

        try
        {
            // get property definition contexts.
            Vector propertyDefnContexts = m_propertyDefnStorageApi.retrievePropertyDefnContexts();

            // filter and return
            return m_secFilter.filterRead(propertyDefnContexts);
        }
        catch (CCStorageException ex)
        {
            throw new CCServerException(new CCUniqueMsgId(sm_umiBase, "075"), "Error getting properties.", ex);
        }
    }

    public Vector getPropertyDefnProperties(int iContext) throws CCServerException
    {
        CCBeanProgram.getOperationalLog().debug(new CCUniqueMsgId(sm_umiBase, "198"), "Method trigger: AdminBean.getPropertyDefnProperties");

        //   check for valid operator
        checkForValidOperator();

        try
        {
            // get property definition properties.
            Vector propertyDefnProperties = m_propertyDefnStorageApi.retrievePropertyDefnProperties(iContext);

            // filter and return
            return m_secFilter.filterRead(propertyDefnProperties);
        }
        catch (CCStorageException ex)
        {
            throw new CCServerException(new CCUniqueMsgId(sm_umiBase, "076"), "Error getting properties.", ex);
        }
    }

    public Vector getPropertyDefnVendors(int iContext, int iPropertyId) throws CCServerException
    {
        CCBeanProgram.getOperationalLog().debug(new CCUniqueMsgId(sm_umiBase, "199"), "Method trigger: AdminBean.getPropertyDefnVendors");

        //   check for valid operator
        checkForValidOperator();

        try
        {
            // get property definition vendors.
            Vector propertyDefnVendors = m_propertyDefnStorageApi.retrievePropertyDefnVendors(iContext, iPropertyId);

            // filter and return
            return m_secFilter.filterRead(propertyDefnVendors);
        }
        catch (CCStorageException ex)
        {
            throw new CCServerException(new CCUniqueMsgId(sm_umiBase, "078"), "Error getting property definition vendors.", ex);
        }
    }

    public Vector getPropertyDefnVendorIds(int iContext, int iPropertyId, int iVendor) throws CCServerException
    {
        CCBeanProgram.getOperationalLog().debug(new CCUniqueMsgId(sm_umiBase, "199"), "Method trigger: AdminBean.getPropertyDefnVendorIds; iContext=" + iContext + "; iPropertyId=" + iPropertyId + "; iVendor=" + iVendor);

        //   check for valid operator
        checkForValidOperator();

        try
        {
            // get property definition vendor ids.
            Vector propertyDefnVendorIds = m_propertyDefnStorageApi.retrievePropertyDefnVendorIds(iContext, iPropertyId, iVendor);

            // filter and return
            return m_secFilter.filterRead(propertyDefnVendorIds);
        }
        catch (CCStorageException ex)
        {
            throw new CCServerException(new CCUniqueMsgId(sm_umiBase, "078"), "Error getting property definition vendor ids; iContext=" + iContext + "; iPropertyId=" + iPropertyId + "; iVendor=" + iVendor, ex);
        }
    }

    public Vector getPropertyDefnValues(int iContext, int iPropertyId, int iVendor, int iVendorId) throws CCServerException
    {
        CCBeanProgram.getOperationalLog().debug(new CCUniqueMsgId(sm_umiBase, "378"), "Method trigger: AdminBean.getPropertyDefnValues; iContext=" + iContext + "; iPropertyId=" + iPropertyId + "; iVendor=" + iVendor + "; iVendorId=" + iVendorId);

        //   check for valid operator
        checkForValidOperator();

        try
        {
            // get property definition values.
            Vector propertyDefnValues = m_propertyDefnStorageApi.retrievePropertyDefnValues(iContext, iPropertyId, iVendor, iVendorId);

            // filter and return
            return m_secFilter.filterRead(propertyDefnValues);
        }
        catch (CCStorageException ex)
        {
            throw new CCServerException(new CCUniqueMsgId(sm_umiBase, "239"), "Error getting property definition values; iContext=" + iContext + "; iPropertyId=" + iPropertyId + "; iVendor=" + iVendor, ex);
        }
    }

    public Vector getServiceRecords(String uniqueId) throws CCServerException
    {
        CCBeanProgram.getOperationalLog().debug(new CCUniqueMsgId(sm_umiBase, "193"), "Method trigger: AdminBean.getServiceACLRecords");

        //   check for valid operator
        checkForValidOperator();

        try
        {
            // get service ACL records.
            Vector serviceRecords = m_serviceStorageApi.retrieveServiceRecords(uniqueId);

            // filter and return
            return m_secFilter.filterRead(serviceRecords);
        }
        catch (CCStorageException ex)
        {
            throw new CCServerException(new CCUniqueMsgId(sm_umiBase, "072"), "Error getting service ACL record.", ex);
        }
    }

    public TokenTemplateInfo getTokenTemplate(String templateName) throws CCServerException
    {
        CCBeanProgram.getOperationalLog().debug(new CCUniqueMsgId(sm_umiBase, "200"), "Method trigger: AdminBean.getTokenTemplate");

        // check for null template name
        if (templateName == null)
        {
            throw new CCServerException(new CCUniqueMsgId(sm_umiBase, "079"), "Error retrieving token template, template name is null.");
        }

        try
        {
            Vector v = m_tokenTemplateStorageApi.retrieveTokenTemplates(templateName);
            // use the first template found
            if (v.size() > 0)
            {
                // filter this token template info object
                return (TokenTemplateInfo)m_secFilter.filterRead((InfoBase)v.elementAt(0));
            }
            else
            {
                throw new CCServerException(new CCUniqueMsgId(sm_umiBase, "080"), "Token template not found.  Error retrieving token template: " + templateName);
            }
        }
        catch (CCOperationException e)
        {
            // operator does not have permission
            throw new CCServerException(new CCUniqueMsgId(sm_umiBase, "092"), "Operator " + getOperatorName() + " is not permitted to read token template records.", e);
        }
        catch (CCStorageException e)
        {
            // error retrieving the token template
            throw new CCServerException(new CCUniqueMsgId(sm_umiBase, "125"), "Error retrieving token template: " + templateName, e);
        }
    }

    public void updateTokenTemplate(String oldTemplateName, TokenTemplateInfo newtemplate) throws CCServerException
    {
        CCBeanProgram.getOperationalLog().debug(new CCUniqueMsgId(sm_umiBase, "201"), "Method trigger: AdminBean.updateTokenTemplate");

        // check to see if we are updating or creating a new record
        boolean updating = true;
        try
        {
            // try to retrieve the token template
            getTokenTemplate(oldTemplateName);
        }
        catch (CCServerException ex)
        {
            // if we do not find the record continue to creating this token template
            CCBeanProgram.getOperationalLog().debug(new CCUniqueMsgId(sm_umiBase, "081"), "Could not retrieve token template for update: " + oldTemplateName, ex);
            updating = false;
        }

        try
        {
            if (updating)
            {
                // filter this object
                TokenTemplateInfo filteredInfo = (TokenTemplateInfo)m_secFilter.filterModify(newtemplate);

                // update template
                m_tokenTemplateStorageApi.updateTokenTemplate(filteredInfo.getTemplateName(), filteredInfo);
            }
            else
            {
                // filter this object
                TokenTemplateInfo filteredInfo = (TokenTemplateInfo)m_secFilter.filterCreate(newtemplate);

                // create template
                m_tokenTemplateStorageApi.create(filteredInfo);
            }
        }
        catch (CCOperationException e)
        {
            // illegal operation on this token template record
            throw new CCServerException(new CCUniqueMsgId(sm_umiBase, "094"), "Illegal operation on token template: " + oldTemplateName, e);
        }
        catch (CCStorageException e)
        {
            // error updating the token template
            throw new CCServerException(new CCUniqueMsgId(sm_umiBase, "095"), "Error retrieving token template: " + oldTemplateName, e);
        }
    }

    public void deleteTokenTemplate(String tokenTemplateName) throws CCServerException
    {

        CCBeanProgram.getOperationalLog().debug(new CCUniqueMsgId(sm_umiBase, "202"), "Method trigger: AdminBean.deleteTokenTemplate");

        try
        {
            // test whether this user is allowed to delete a token template
            if (m_secFilter.isOperationPermitted(29))
            {
                m_tokenTemplateStorageApi.deleteTokenTemplates(tokenTemplateName);
            }
            else
            {
                throw new CCServerException(new CCUniqueMsgId(sm_umiBase, "082"), "Operator " + getOperatorName() + "does not have permission to delete a token template.");
            }
        }
        catch (CCOperationException e)
        {
            // operator does not have permission
            throw new CCServerException(new CCUniqueMsgId(sm_umiBase, "104"), "Operator " + getOperatorName() + " is not permitted to delete token template records.", e);
        }
        catch (CCStorageException e)
        {
            // error deleting token template records
            throw new CCServerException(new CCUniqueMsgId(sm_umiBase, "108"), "Error deleting token template: " + tokenTemplateName, e);
        }
    }

    public Vector getTokenTemplateList() throws CCServerException
    {
        CCBeanProgram.getOperationalLog().debug(new CCUniqueMsgId(sm_umiBase, "203"), "Method trigger: AdminBean.getTokenTemplateList");
        try
        {
            // get token template list.
            Vector tokenTemplates = m_tokenTemplateStorageApi.retrieveTokenTemplates("*");

            // filter and return
            return m_secFilter.filterRead(tokenTemplates);
        }
        catch (CCStorageException ex)
        {
            throw new CCServerException(new CCUniqueMsgId(sm_umiBase, "083"), "Error retrieving token templates.", ex);
        }
    }

    public boolean isEntryParentOfContainer(CCDN locator) throws CCServerException
    {
        CCBeanProgram.getOperationalLog().debug(new CCUniqueMsgId(sm_umiBase, "204"), "Method trigger: AdminBean.isEntryParentOfContainer");

        boolean isParent = true;
        try
        {
            // call container dn api
            return getContainerApi().isParentOfContainer(locator);
        }
        catch (CCStorageException ex)
        {
            throw new CCServerException(new CCUniqueMsgId(sm_umiBase, "084"), "Error checking if '" + locator.getDN() + "' is parent of container.", ex);
        }
    }

    /**
     * Called after this instance has been activated by the container.
     */
    protected void activate()
    {
        super.activate();
    }

    public Vector getObjectClassesByName(String sName) throws CCServerException
    {
        CCBeanProgram.getOperationalLog().debug(new CCUniqueMsgId(sm_umiBase, "206"), "Method trigger: AdminBean.getObjectClassesByName; sName = " + sName);

        Vector vValues = new Vector();
        try
        {
            vValues = (Vector)getContainerApi().getObjectClassesByName(sName);
        }
        catch (CCUnknownOIDException ex)
        {
            throw new CCServerException(new CCUniqueMsgId(sm_umiBase, "212"), "Unknown OID when getting object classes for name: " + sName, ex);
        }
        catch (CCStorageException ex)
        {
            throw new CCServerException(new CCUniqueMsgId(sm_umiBase, "213"), "Error getting object classes for name: " + sName, ex);
        }

        return vValues;
    }

/////////////////////////////////////////////////////////////////////////////////////////
// License Management Methods
/////////////////////////////////////////////////////////////////////////////////////////

    public int[] getTokenLicensesByInternalLicNo(int iInternalLicNo) throws CCServerException
    {
        CCBeanProgram.getOperationalLog().debug(new CCUniqueMsgId(sm_umiBase, "379"), "Method trigger: AdminBean.getTokenLicensesByInternalLicNo; iInternalLicNo = " + iInternalLicNo);
        //   check for valid operator
        checkForValidOperator();
        int[] iTokenLicenses = null;

        try
        {
            // call license manager
            iTokenLicenses =  getLicenseManager().getTokenLicensesByInternalLic(iInternalLicNo);
        }
        catch (CCLicenseException ex)
        {
            throw new CCServerException(new CCUniqueMsgId(sm_umiBase, "240"), "Error getting token licenses for internal license '" + iInternalLicNo + "'.", ex);
        }
        return iTokenLicenses;
    }

    public int[] getCurrentTokensByInternalLic(int iInternalLicNo) throws CCServerException
    {
        CCBeanProgram.getOperationalLog().debug(new CCUniqueMsgId(sm_umiBase, "380"), "Method trigger: AdminBean.getCurrentTokensByInternalLic; iInternalLicNo = " + iInternalLicNo);

        //   check for valid operator
        checkForValidOperator();
        int[] iTokenLicenses = null;

        try
        {
            // call license manager
            iTokenLicenses =  getLicenseManager().getCurrentTokensByInternalLic(iInternalLicNo);
        }
        catch (CCLicenseException ex)
        {
            throw new CCServerException(new CCUniqueMsgId(sm_umiBase, "242"), "Error getting token licenses for internal license '" + iInternalLicNo + "'.", ex);
        }
        return iTokenLicenses;
    }

    public int[] getUnallocatedTokens(int iExternalLicNo) throws CCServerException
    {
        CCBeanProgram.getOperationalLog().debug(new CCUniqueMsgId(sm_umiBase, "383"), "Method trigger: AdminBean.getUnallocatedTokens; iExternalLicNo = " + iExternalLicNo);

        //   check for valid operator
        checkForValidOperator();
        int[] iTokenLicenses = null;

        try
        {
            // call license manager
            iTokenLicenses =  getLicenseManager().getUnallocatedTokens(iExternalLicNo);
        }
        catch (CCLicenseException ex)
        {
            throw new CCServerException(new CCUniqueMsgId(sm_umiBase, "252"), "Error getting token licenses for external license '" + iExternalLicNo + "'.", ex);
        }
        return iTokenLicenses;
    }

    public int[] getAllocationsForExternalLic(int iExternalLicNo) throws CCServerException
    {
        CCBeanProgram.getOperationalLog().debug(new CCUniqueMsgId(sm_umiBase, "389"), "Method trigger: AdminBean.getAllocationsForExternalLic; iExternalLicNo = " + iExternalLicNo);

        //   check for valid operator
        checkForValidOperator();
        int[] iTokenLicenses = null;

        try
        {
            // call license manager
            iTokenLicenses =  getLicenseManager().getAllocationsForExternalLic(iExternalLicNo);
        }
        catch (CCLicenseException ex)
        {
            throw new CCServerException(new CCUniqueMsgId(sm_umiBase, "277"), "Error getting allocations for external license '" + iExternalLicNo + "'.", ex);
        }
        return iTokenLicenses;
    }

    public int[] getAvailableAllocations(int iLicNo) throws CCServerException
    {
        CCBeanProgram.getOperationalLog().debug(new CCUniqueMsgId(sm_umiBase, "390"), "Method trigger: AdminBean.getAvailableAllocations; iLicNo = " + iLicNo);

        //   check for valid operator
        checkForValidOperator();
        int[] iTokenLicenses = null;

        try
        {
            // call license manager
            iTokenLicenses =  getLicenseManager().getAvailableAllocations(iLicNo);

        }
        catch (CCLicenseException ex)
        {
            throw new CCServerException(new CCUniqueMsgId(sm_umiBase, "275"), "Error getting available allocations for external license '" + iLicNo + "'.", ex);
        }
        return iTokenLicenses;
    }

    public int[] getActualTokensForExternalLicense(int iExternalLicNo) throws CCServerException
    {
        CCBeanProgram.getOperationalLog().debug(new CCUniqueMsgId(sm_umiBase, "391"), "Method trigger: AdminBean.getActualTokensForExternalLicense; iExternalLicNo = " + iExternalLicNo);

        //   check for valid operator
        checkForValidOperator();
        int[] iTokenLicenses = null;

        try
        {
            // call license manager
            iTokenLicenses =  getLicenseManager().getActualTokensForExternalLic(iExternalLicNo);
        }
        catch (CCLicenseException ex)
        {
            throw new CCServerException(new CCUniqueMsgId(sm_umiBase, "279"), "Error getting actual tokens for external license '" + iExternalLicNo + "'.", ex);
        }
        return iTokenLicenses;
    }

    public int[] getAvailableTokens(int nLicenseNo) throws CCServerException
    {
        CCBeanProgram.getOperationalLog().debug(new CCUniqueMsgId(sm_umiBase, "391"), "Method trigger: AdminBean.getAvailableTokens; nLicenseNo = " + nLicenseNo);

        //   check for valid operator
        checkForValidOperator();
        int[] iTokenLicenses = null;

        try
        {
            // call license manager
            iTokenLicenses = getLicenseManager().getActualTokensForExternalLic(nLicenseNo);
        }
        catch (CCLicenseException ex)
        {
            throw new CCServerException(new CCUniqueMsgId(sm_umiBase, "279"), "Error getting actual tokens for external license '" + nLicenseNo + "'.", ex);
        }
        return iTokenLicenses;
    }

///////////////////////////////////////////////////////////////////////////////////

    // create the reporting channel
    public void createReportingChannel(Topic reportChannel, String controlChannelName) throws javax.ejb.CreateException, com.drarinor.cryptoadmin.appserver.mgtapi.CCServerException
    {
        checkForValidOperator();
        MessagingSystemHome messagingSystemHome = (MessagingSystemHome) getHome ("MessagingSystemLocal",MessagingSystemHome.class);
        MessagingSystemLocal MS=  messagingSystemHome.create();
        try
        {
            // If sending to ALL control channels
            if( ( controlChannelName == null ) || ( controlChannelName.equals("") ) ){
                controlChannelName = "*";
            }
            MS.createReportingChannel(reportChannel,controlChannelName);
        }
        catch(javax.jms.JMSException ex)
        {
            throw new com.drarinor.cryptoadmin.appserver.mgtapi.CCServerException(new CCUniqueMsgId(sm_umiBase, "256"),"Error creating reporting channel.",ex);      
        }
    }

    public void sendControlDirective(String controlChannelName, Properties directive) throws javax.ejb.CreateException, com.drarinor.cryptoadmin.appserver.mgtapi.CCServerException
    {
        checkForValidOperator();
        MessagingSystemHome messagingSystemHome = (MessagingSystemHome) getHome ("MessagingSystemLocal",MessagingSystemHome.class);
        MessagingSystemLocal MS=  messagingSystemHome.create();
        try
        {
            // If sending to ALL control channels
            if( ( controlChannelName == null ) || ( controlChannelName.equals("") ) ){
                controlChannelName = "*";
            }
            MS.sendControlDirective(controlChannelName,directive);
        }
        catch(javax.jms.JMSException ex)
        {
            throw new com.drarinor.cryptoadmin.appserver.mgtapi.CCServerException(new CCUniqueMsgId(sm_umiBase, "265"),
                "Error sending the control/directive.",ex);      
        }
    }
}
