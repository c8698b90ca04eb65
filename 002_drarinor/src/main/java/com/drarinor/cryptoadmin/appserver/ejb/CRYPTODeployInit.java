package com.drarinor.cryptoadmin.appserver.ejb;

import com.drarinor.cryptoadmin.appserver.mgtapi.CCServerException;
import com.drarinor.cryptoadmin.appserver.mgtapi.CCStorageException;
import com.drarinor.cryptoadmin.appserver.mgtapi.DeptSignupInfo;
import com.drarinor.cryptoadmin.appserver.mgtapi.OperatorInfo;
import com.drarinor.cryptoadmin.appserver.mgtapi.OrganizationInfo;
import com.drarinor.cryptoadmin.appserver.mgtapi.SetInfo;
import com.drarinor.cryptoadmin.appserver.mgtapi.SignupPageInfo;
import com.drarinor.cryptoadmin.appserver.mgtapi.SignupPageRecInfo;
import com.drarinor.cryptoadmin.appserver.storageapi.ApproverStorageApi;
import com.drarinor.cryptoadmin.appserver.storageapi.ConfigurationStorageApi;
import com.drarinor.cryptoadmin.appserver.storageapi.DeployerStorageApi;
import com.drarinor.cryptoadmin.appserver.storageapi.DeptSignupStorageApi;
import com.drarinor.cryptoadmin.appserver.storageapi.DeptTknTypeStorageApi;
import com.drarinor.cryptoadmin.appserver.storageapi.OrganizationStorageApi;
import com.drarinor.cryptoadmin.appserver.storageapi.SetStorageApi;
import com.drarinor.cryptoadmin.appserver.storageapi.SignupPageRecStorageApi;
import com.drarinor.cryptoadmin.appserver.storageapi.SignupPageStorageApi;
import com.drarinor.cryptoadmin.appserver.storageapi.StorageFactory;
import com.drarinor.utilities.CCLicenseException;

import java.io.IOException;
import java.rmi.RemoteException;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.Vector;

import javax.naming.NamingException;
import javax.xml.transform.TransformerException;

/**
 * This class initalizes the database for CRYPTO-Deploy.
 *
 * Creates a department for every organization and the example activation page
 * with its user fields.
 */
public class CRYPTODeployInit
{
	private SetStorageApi                             setStorageApi;
	private OrganizationStorageApi                    organizationStorageApi;
	private ConfigurationStorageApi                   configurationStorageApi;
	private ApproverStorageApi                        approverStorageApi;
    private DeployerStorageApi                        deployerStorageApi;
    private DeptTknTypeStorageApi                     deptTknTypeStorageApi;
    private SignupPageStorageApi                      signupPageStorageApi;
    private SignupPageRecStorageApi                   signupPageRecordStorageApi;
    private DeptSignupStorageApi                      deptSignupStorageApi;
	private AdminBean 			                      adminBean;

	/**
	 *
	 * @param in_adminBean
	 */
	public CRYPTODeployInit(AdminBean in_adminBean)
		throws CCStorageException
	{
        // The admin bean is stored first because every storage lookup below passes getAdminBean().
        // Each numeric id must yield the type it is cast to, or the cast throws
        // ClassCastException.
        setAdminBean(in_adminBean);
		setSetStorageApi((SetStorageApi) StorageFactory.getStorageApi(22, this.getAdminBean()));
		setOrganizationStorageApi((OrganizationStorageApi) StorageFactory.getStorageApi(8, this.getAdminBean()));
		setConfigurationStorageApi((ConfigurationStorageApi) StorageFactory.getStorageApi(2, this.getAdminBean()));
		setApproverStorageApi((ApproverStorageApi) StorageFactory.getStorageApi(37, this.getAdminBean()));
        setDeployerStorageApi((DeployerStorageApi) StorageFactory.getStorageApi(38, this.getAdminBean()));
        setDeptTknTypeStorageApi((DeptTknTypeStorageApi) StorageFactory.getStorageApi(25, this.getAdminBean()));
        setSignupPageStorageApi((SignupPageStorageApi) StorageFactory.getStorageApi(26, this.getAdminBean()));
        setSignupPageRecordStorageApi((SignupPageRecStorageApi) StorageFactory.getStorageApi(27, this.getAdminBean()));
        setDeptSignupStorageApi((DeptSignupStorageApi) StorageFactory.getStorageApi(23, this.getAdminBean()));
	}

	/**
	 * The method for creating the CRYPTO default records.
	 *
	 * @throws Exception
	 */
	public void addExample()
		throws Exception
	{
        // Create the default department
        Map defaultDeptSignupPageMap = addDepartment();

        // Create the default Approval/Activation Request Page records
        addActivationPage(defaultDeptSignupPageMap);
	}

    /**
     * Add a department entity from the default records
     *
     * @return Map (indexed by organization position, containing the new PK Id of each item in the DB)
     * @throws CCServerException
     * @throws RemoteException
     * @throws CCStorageException
     * @throws CCLicenseException
     */
    private Map addDepartment()
		throws CCServerException, RemoteException, CCStorageException, CCLicenseException
	{
		// Keys are organization positions and values are department ids. Key 0 is preset to 1, so
		// addActivationPage can always read it, even when no department is created.
		Map      departmentIDsMap = new TreeMap<Integer, Integer>();
		SetInfo  setRecord        = null;
        int      index            = 0;
        String   orgName          = "";
		int      newDeptId        = 0;
		Vector   orgObjects       = null;

		// NOTE: Department names must match the names of existing organizations

        // Add the example department for activation page "CRYPTO-Deploy"
        departmentIDsMap.put(new Integer(0), new Integer(1));

        // Departments are created only when no set record with unique id 1 exists. Otherwise only
        // that record's email is refreshed, and the map keeps just 0 -> 1.
        setRecord = new SetInfo(SetInfo.setDefaultValues());
		setRecord.setUniqueId(1);

        boolean exists = getSetStorageApi().exists(setRecord, false);

		if (!exists)
		{
			// Retrieve master record
			orgObjects = getOrganizationStorageApi().retrieveAllOrganizations();

            // Add a department for each record returned
            for (int i = 0; i < orgObjects.size(); i++)
            {
				// A fresh default record for each organization, so no field set for the previous
				// organization carries over.
				setRecord = new SetInfo(SetInfo.setDefaultValues());
                orgName   = ((OrganizationInfo)orgObjects.get(i)).getIdentifyingName();

                // Set org name to the name of the organization
                setRecord.setUniqueId(1);
                setRecord.setOrgName(orgName);

                // Set department name to the name of the organization
                setRecord.setSetName(orgName);
                setRecord.setEmail("");
                setRecord.setURL("http://www.drarinor.com");
                // The id returned by create is the one recorded. If create throws, the departments
                // already created in earlier iterations stay stored.
                newDeptId = getSetStorageApi().create(setRecord);

                // This overwrites the preset 0 -> 1 with the first organization's department.
                // Example: organizations created as 7 and 8 give {0:7, 1:8}. With no organizations
                // the map stays {0:1}.
                departmentIDsMap.put(new Integer(i), new Integer(newDeptId));
            }
		}
        else
        {
		    // Update the department record with the current CRYPTO admin email.
		    updateDepartment(1);
        }

        return departmentIDsMap;
	}

    /**
     * Adds the example Activation page.
     * Activation Page:   CRYPTO-Deploy
     *
     * @param departmentIDs a Map (indexed by organization position) representing the new PK id of each item in the DB)
     * @throws CCServerException
     * @throws NamingException
     * @throws SQLException
     * @throws IOException
     * @throws TransformerException
     */
    private void addActivationPage(Map departmentIDs)
        throws CCServerException, NamingException, SQLException, IOException, TransformerException, CCStorageException
    {
        int      index           = 0;

        // Add an example for the exist signup page "CRYPTO-Deploy"
        SignupPageInfo pageInfo = new SignupPageInfo(SignupPageInfo.setDefaultValues());

        // Probe record with only id 2 set. If it exists, the page, its user fields and the
        // department link are all skipped.
        pageInfo.setUniqueId(2);

        boolean exists = getSignupPageStorageApi().exists(pageInfo, false);

        if (!exists)
        {
            // Rebuilt from defaults rather than reusing the probe record.
            pageInfo = new SignupPageInfo(SignupPageInfo.setDefaultValues());
            pageInfo.setUniqueId(2);

            // Page type 1 makes createDefUF choose the signup records with system ids 8, 4, 5 and
            // 6.
            pageInfo.setPageType(1);
            // The later setIsAutoApproval(1) overrides this, so the page is stored with 1.
            pageInfo.setIsAutoApproval(0);
            pageInfo.setDescription("Example Activation Page");
            pageInfo.setTitle("CRYPTO-Deploy");
            pageInfo.setLogo("logo.gif");
            pageInfo.setTabText("Activate Token");
            pageInfo.setPrompt("Department");
            pageInfo.setSubmitButtonText("Request Token Activation");
            pageInfo.setReqdFieldsMessage("Missing Required Value");
            pageInfo.setIsAutoApproval(1);
            pageInfo.setURL("activation.request");
            pageInfo.setForegroundColour("0x333333");
            pageInfo.setBackgroundColour("0xdddddd");

            // The page must be stored before createDefUF, which reads its ccPageType back from
            // CCSignupPage. Without the row the type stays 0 and the fallback record set is used.
            int newPageId = getSignupPageStorageApi().create(pageInfo);

            createDefUF(new Integer(newPageId));

            DeptSignupInfo deptSignupInfo = new DeptSignupInfo(DeptSignupInfo.setDefaultValues());
            deptSignupInfo.setUniqueId(2);

            deptSignupInfo.setSignupPage(newPageId);
            // Key 0 is always present because addDepartment seeds it, so this unboxing never sees
            // null.
            deptSignupInfo.setDepartment(((Integer)departmentIDs.get(new Integer(0))).intValue());

            getDeptSignupStorageApi().create(deptSignupInfo);
        }
    }

	/**
	 * Updates the default department's email address with the current
	 * email address used for CRYPTO Admin.
	 * This is used when the user has changed the default CRYPTO Admin email.
	 *
	 * @throws CCServerException
	 * @throws RemoteException
	 * @throws CCStorageException
	 * @throws CCLicenseException
	 */
	private void updateDepartment(int id)
		throws CCServerException, RemoteException, CCStorageException, CCLicenseException
	{
		SetInfo     setRecord;
        String      adminEmail;

		// The retrieved record is written back only when the ReplyTo value is non-blank. A blank
		// value leaves the department email as it was.
		setRecord = getSetStorageApi().retrieveSetRecord(id);

		// Get the current admin email address
		adminEmail       = getConfigurationStorageApi().retrieveConfigurationRecord("Mailer", "ReplyTo").getValue();

		// If there is a current admin email address (non-blank), then save it to the default department's email address
		if (!adminEmail.equals(""))
		{
            setRecord.setEmail(adminEmail);
			getSetStorageApi().updateSetRecord(setRecord);
		}
	}

	/**
	 * Retrieves the list of all known operators, without those whose logon mode is 0.
	 */
	private Vector retrieveAllOperators()
		throws CCServerException, RemoteException
	{
		// Entries are removed from the vector that getOperators returned, not from a copy made
		// here.
		Vector operators      = getAdminBean().getOperators();
		int    vectorCount    = operators.size();
		int    aI;

		// Remove all operators with logon mode 0
		for (aI = 0; aI < vectorCount; aI++)
            if (((OperatorInfo)operators.get(aI)).getLogonMode() == 0)
            {
			    // After a removal, the index and the count both step back, so the element shifted
			    // into position aI is also checked. Example: logon modes [0, 0, 1] leave [1].
			    operators.remove(aI);
			    aI--;
			    vectorCount--;
            }

		return operators;
	}

    /**
     * Returns an empty map of token types.
     *
     * @return a map of token types
     *          NAME: ID
     */
    private Map retrieveAllTokenType(String in_dept_str)
    {
        // Ignores in_dept_str and returns a new empty map on every call.
        return new TreeMap();
    }

    /**
     * Returns an empty map of deployment methods for the given token type.
     *
     * @param in_tokentype int
     * @return a map of deploy methods
     *          NAME: ID
     * @throws CCStorageException
     * @throws CCLicenseException
     */
    protected Map retrieveAllDeployMethods(int in_tokentype)
            throws CCStorageException, CCLicenseException
    {
        // Ignores in_tokentype and returns a new empty map on every call.
        return new HashMap();
    }

    /**
     * Add the default record for every user field we need
     *
     * @param pageId id of the signup page to create the user fields for.
     * @throws NamingException
     * @throws SQLException
     * @throws CCServerException
     * @throws IOException
     * @throws TransformerException
     */
    public void createDefUF(Integer pageId) throws NamingException, SQLException, CCServerException, IOException, TransformerException, CCStorageException
    {
        DB db = new DB();
        db.setConnection();
        ResultSet rs   = null;
        Statement stmt = null;
        int pageType   = 0;
        String sql     = null;
        try
        {

        // pageId is an Integer, so only its decimal digits enter the query text. If no row
        // matches, pageType stays 0 and the default query runs.
        rs = db.executeQuery("select ccPageType from CCSignupPage where CCSignupPage.ccUniqueId =" + pageId, db.getStatement());

        if (rs.next())
        {
            pageType = rs.getInt(1);
        }

        // The page type selects which signup records become user fields
        switch (pageType)
        {
            case 1:
                sql = "select ccuniqueid,ccprompt,ccdefaultorder,ccdefaulterrormsg from CCSignupRecord where CCSignupRecord.ccsystemid in (8,4,5,6)";
                break;
            case 2:
                sql = "select ccuniqueid,ccprompt,ccdefaultorder,ccdefaulterrormsg from CCSignupRecord where CCSignupRecord.ccsystemid in (1,4,7)";
                break;
            // Any other page type falls through to here, including 0 when the page row is not
            // found.
            default:
                sql = "select ccuniqueid,ccprompt,ccdefaultorder,ccdefaulterrormsg from CCSignupRecord where CCSignupRecord.ccsystemid=1 or CCSignupRecord.ccsystemid=4";
        }

        rs.close();
        stmt = db.getStatement();
        rs = db.executeQuery(sql, stmt);

        while (rs.next())
        {

            // Each matching signup record becomes one required user field on this page. It copies
            // the record's prompt, default order and default error message.
            SignupPageRecInfo spri = new SignupPageRecInfo(SignupPageRecInfo.setDefaultValues());

            spri.setSignupPage(pageId.intValue());
            spri.setSignupRecord(rs.getInt(1));
            spri.setPrompt(rs.getString(2));
            spri.setSortOrder(rs.getInt(3));
            spri.setRequired(true);
            spri.setErrorMsg(rs.getString(4));
            getSignupPageRecordStorageApi().create(spri);
        }

        }
        finally
        {
            // Closed in reverse order of opening: result set, then statement, then connection.
            try
            {
                if (rs != null)
                    rs.close();
                if (stmt != null)
                    stmt.close();
            }
            finally
            {
                db.closeConnection();
            }
        }
    }

    public SetStorageApi getSetStorageApi()
    {
		return setStorageApi;
	}

	public void setSetStorageApi(SetStorageApi in_setStorageApi)
    {
		setStorageApi = in_setStorageApi;
	}

	public OrganizationStorageApi getOrganizationStorageApi()
    {
		return organizationStorageApi;
	}

	public void setOrganizationStorageApi(OrganizationStorageApi in_organizationStorageApi)
    {
		organizationStorageApi = in_organizationStorageApi;
	}

	public ConfigurationStorageApi getConfigurationStorageApi()
    {
		return configurationStorageApi;
	}

	public void setConfigurationStorageApi(ConfigurationStorageApi in_configurationStorageApi)
    {
		configurationStorageApi = in_configurationStorageApi;
	}

	public AdminBean getAdminBean()
    {
		return adminBean;
	}

	public void setAdminBean(AdminBean in_adminBean)
    {
		adminBean = in_adminBean;
	}

	public ApproverStorageApi getApproverStorageApi()
    {
		return approverStorageApi;
	}

	public void setApproverStorageApi(ApproverStorageApi in_approverStorageApi)
    {
		approverStorageApi = in_approverStorageApi;
	}

    public DeployerStorageApi getDeployerStorageApi()
    {
        return deployerStorageApi;
    }

    public void setDeployerStorageApi(DeployerStorageApi in_deployerStorageApi)
    {
        deployerStorageApi = in_deployerStorageApi;
    }

    public DeptTknTypeStorageApi getDeptTknTypeStorageApi()
    {
        return deptTknTypeStorageApi;
    }

    public void setDeptTknTypeStorageApi(DeptTknTypeStorageApi deptTknTypeStorageApi)
    {
        this.deptTknTypeStorageApi = deptTknTypeStorageApi;
    }

    public SignupPageStorageApi getSignupPageStorageApi()
    {
        return signupPageStorageApi;
    }

    public void setSignupPageStorageApi(SignupPageStorageApi signupPageStorageApi)
    {
        this.signupPageStorageApi = signupPageStorageApi;
    }

    public SignupPageRecStorageApi getSignupPageRecordStorageApi()
    {
        return signupPageRecordStorageApi;
    }

    public void setSignupPageRecordStorageApi(SignupPageRecStorageApi signupPageRecordStorageApi)
    {
        this.signupPageRecordStorageApi = signupPageRecordStorageApi;
    }

    public DeptSignupStorageApi getDeptSignupStorageApi()
    {
        return deptSignupStorageApi;
    }

    public void setDeptSignupStorageApi(DeptSignupStorageApi deptSignupStorageApi)
    {
        this.deptSignupStorageApi = deptSignupStorageApi;
    }

}
