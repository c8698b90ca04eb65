/*
 * Applies one management function (create, delete, diagnose or identify) to eighteen tables during
 * construction, each reached through its own storage API from StorageFactory for one data source.
 * Every storage API is fetched before the switch, so a factory failure stops the run before any
 * table is touched. Each branch then works through the tables one after another with no rollback.
 * Any exception other than a logged delete failure is rewrapped as CCStorageException naming the
 * step reached. Only identify sets the value getDatabaseId returns.
 */
package com.drarinor.cryptoadmin.appserver.dbmgt;

import com.drarinor.cryptoadmin.appserver.mgtapi.CCStorageException;
import com.drarinor.cryptoadmin.appserver.mgtapi.exceptions.CCJDBCStorageException;
import com.drarinor.cryptoadmin.appserver.storageapi.ApproverStorageApi;
import com.drarinor.cryptoadmin.appserver.storageapi.AutoDeployStorageApi;
import com.drarinor.cryptoadmin.appserver.storageapi.DeployDiagramStorageApi;
import com.drarinor.cryptoadmin.appserver.storageapi.DeployLinkStorageApi;
import com.drarinor.cryptoadmin.appserver.storageapi.DeployMailStorageApi;
import com.drarinor.cryptoadmin.appserver.storageapi.DeployNodeStorageApi;
import com.drarinor.cryptoadmin.appserver.storageapi.DeployerStorageApi;
import com.drarinor.cryptoadmin.appserver.storageapi.DeptSignupStorageApi;
import com.drarinor.cryptoadmin.appserver.storageapi.DeptTknDeployStorageApi;
import com.drarinor.cryptoadmin.appserver.storageapi.DeptTknTypeStorageApi;
import com.drarinor.cryptoadmin.appserver.storageapi.MailTemplateStorageApi;
import com.drarinor.cryptoadmin.appserver.storageapi.SignupPageRecStorageApi;
import com.drarinor.cryptoadmin.appserver.storageapi.SignupPageStorageApi;
import com.drarinor.cryptoadmin.appserver.storageapi.SignupRecordStorageApi;
import com.drarinor.cryptoadmin.appserver.storageapi.SignupValueStorageApi;
import com.drarinor.cryptoadmin.appserver.storageapi.StorageFactory;
import com.drarinor.cryptoadmin.appserver.storageapi.TokenReqApprvrStorageApi;
import com.drarinor.cryptoadmin.appserver.storageapi.TokenReqDeployrStorageApi;
import com.drarinor.cryptoadmin.appserver.storageapi.TokenRequestStorageApi;
import com.drarinor.utilities.CCProgram;
import com.drarinor.utilities.CCUniqueMsgId;

import java.util.Properties;

public class ManageCRYPTODeployDB
{

	/**
	 * Set only by function 7, as "name, version" of the database read through the DeptSignup API;
	 * otherwise null.
	 */
	private String m_strDatabaseId;

	private static final String CCMSG_ID_MANAGEMENT_ERROR_1 = "001";
	private static final String CCMSG_ID_MANAGEMENT_ERROR_2 = "002";
	private static final String CCMSG_ID_UNKNOWN_FUNCTION = "003";

	private static final CCUniqueMsgId umiManagementError1 = new CCUniqueMsgId(
			"007",
			"013",
			"001");
	private static final CCUniqueMsgId umiManagementError2 = new CCUniqueMsgId(
			"007",
			"013",
			"002");
	private static final CCUniqueMsgId umiUnknownFunction = new CCUniqueMsgId(
			"007",
			"013",
			"003");

	/**
	 *  Performs the management function specified on all
	 *  CRYPTODeploy tables.
	 *
	 *@param  dataSource       DataSource identified by name
	 *@exception  CCStorageException  Thrown on error
	 */
	public ManageCRYPTODeployDB(
			String dataSource,
			int function,
			String diagnoseFileName,
			Properties output)
			throws CCStorageException
	{
		// Replaced by the step name once the switch picks a branch, so the wrapped error tells
		// whether the factory calls or a table action failed.
		String action = "create API objects for";
		try
		{
			// The integer passed to getStorageApi picks which storage API StorageFactory returns;
			// each cast must match the type that code yields, or the ClassCastException is wrapped
			// as a failure of this step.
			AutoDeployStorageApi autoDeploydb = (AutoDeployStorageApi) StorageFactory
					.getStorageApi(
							32,
							dataSource);
			ApproverStorageApi Approverdb = (ApproverStorageApi) StorageFactory
					.getStorageApi(
							37,
							dataSource);
			DeployerStorageApi Deployerdb = (DeployerStorageApi) StorageFactory
					.getStorageApi(
							38,
							dataSource);
			DeployDiagramStorageApi DeployDiagramdb =
					(DeployDiagramStorageApi) StorageFactory
							.getStorageApi(
									34,
									dataSource);
			DeployLinkStorageApi DeployLinkdb = (DeployLinkStorageApi) StorageFactory
					.getStorageApi(
							35,
							dataSource);
			DeployNodeStorageApi DeployNodedb = (DeployNodeStorageApi) StorageFactory
					.getStorageApi(
							36,
							dataSource);
			DeployMailStorageApi Deploymaildb = (DeployMailStorageApi) StorageFactory
					.getStorageApi(
							33,
							dataSource);
			DeptSignupStorageApi DeptSignupdb = (DeptSignupStorageApi) StorageFactory
					.getStorageApi(
							23,
							dataSource);
			DeptTknDeployStorageApi DeptTknDeploydb =
					(DeptTknDeployStorageApi) StorageFactory
							.getStorageApi(
									24,
									dataSource);
			DeptTknTypeStorageApi DeptTknTypedb = (DeptTknTypeStorageApi) StorageFactory
					.getStorageApi(
							25,
							dataSource);
			MailTemplateStorageApi MailTemplatedb =
					(MailTemplateStorageApi) StorageFactory
							.getStorageApi(
									39,
									dataSource);
			SignupPageRecStorageApi SignupPageRecdb =
					(SignupPageRecStorageApi) StorageFactory
							.getStorageApi(
									27,
									dataSource);
			SignupPageStorageApi SignupPagedb = (SignupPageStorageApi) StorageFactory
					.getStorageApi(
							26,
							dataSource);
			SignupRecordStorageApi SignupRecorddb = (SignupRecordStorageApi) StorageFactory
					.getStorageApi(
							28,
							dataSource);
			SignupValueStorageApi SignupValuedb = (SignupValueStorageApi) StorageFactory
					.getStorageApi(
							29,
							dataSource);
			TokenReqApprvrStorageApi TokenReqApprvrdb =
					(TokenReqApprvrStorageApi) StorageFactory
							.getStorageApi(
									30,
									dataSource);
			TokenReqDeployrStorageApi TokenReqDeployrdb =
					(TokenReqDeployrStorageApi) StorageFactory
							.getStorageApi(
									44,
									dataSource);
			TokenRequestStorageApi TokenRequestdb =
					(TokenRequestStorageApi) StorageFactory
							.getStorageApi(
									31,
									dataSource);
			// 0 = create, 1 = delete, 2 = diagnose, 7 = identify
			switch (function)
			{
			// Tables are created in this order and nothing is undone, so a failure at the fifth
			// createTable leaves the first four tables in place and reports "Failed to create
			// CRYPTODeploy database."
			case 0:
				action = "create";
				autoDeploydb.createTable();
				Approverdb.createTable();
				Deployerdb.createTable();
				DeployDiagramdb.createTable();
				DeployLinkdb.createTable();
				Deploymaildb.createTable();
				DeployNodedb.createTable();
				DeptSignupdb.createTable();
				DeptTknDeploydb.createTable();
				DeptTknTypedb.createTable();
				MailTemplatedb.createTable();
				SignupPageRecdb.createTable();
				SignupPagedb.createTable();
				SignupRecorddb.createTable();
				SignupValuedb.createTable();
				TokenReqApprvrdb.createTable();
				TokenReqDeployrdb.createTable();
				TokenRequestdb.createTable();
				break;
			case 1:
				action = "delete";
				try
				{
					autoDeploydb.deleteTable();
					Approverdb.deleteTable();
					Deployerdb.deleteTable();
					DeployDiagramdb.deleteTable();
					DeployLinkdb.deleteTable();
					Deploymaildb.deleteTable();
					DeployNodedb.deleteTable();
					DeptSignupdb.deleteTable();
					DeptTknDeploydb.deleteTable();
					DeptTknTypedb.deleteTable();
					MailTemplatedb.deleteTable();
					SignupPageRecdb.deleteTable();
					SignupPagedb.deleteTable();
					SignupRecorddb.deleteTable();
					SignupValuedb.deleteTable();
					TokenReqApprvrdb.deleteTable();
					TokenReqDeployrdb.deleteTable();
					TokenRequestdb.deleteTable();
				} catch (CCStorageException e)
				{
					//  A failed delete is only logged as a warning.
					CCProgram.getOperationalLog()
							.warn(umiManagementError1,
									"Failed to delete CRYPTODeploy database.",
									e);
				}
				break;
			case 2:
				action = "diagnose";
				// Every dump is taken before any write, so a failing dumpMetaData writes nothing;
				// each array is then passed to DatabaseMgt.writeData under the same file name.
				String[] diag1 = autoDeploydb.dumpMetaData();
				String[] diag2 = Approverdb.dumpMetaData();
				String[] diag3 = Deployerdb.dumpMetaData();
				String[] diag4 = DeployDiagramdb.dumpMetaData();
				String[] diag5 = DeployLinkdb.dumpMetaData();
				String[] diag6 = Deploymaildb.dumpMetaData();
				String[] diag7 = DeployNodedb.dumpMetaData();
				String[] diag8 = DeptSignupdb.dumpMetaData();
				String[] diag9 = DeptTknDeploydb.dumpMetaData();
				String[] diag10 = DeptTknTypedb.dumpMetaData();
				String[] diag11 = MailTemplatedb.dumpMetaData();
				String[] diag12 = SignupPageRecdb.dumpMetaData();
				String[] diag13 = SignupPagedb.dumpMetaData();
				String[] diag14 = SignupRecorddb.dumpMetaData();
				String[] diag15 = SignupValuedb.dumpMetaData();
				String[] diag16 = TokenReqApprvrdb.dumpMetaData();
				// The dump order here puts TokenRequest before TokenReqDeployr, unlike the create
				// and delete lists.
				String[] diag17 = TokenRequestdb.dumpMetaData();
				String[] diag18 = TokenReqDeployrdb.dumpMetaData();
				// The writes are issued in the same order as the dumps above.
				DatabaseMgt.writeData(diagnoseFileName, diag1);
				DatabaseMgt.writeData(diagnoseFileName, diag2);
				DatabaseMgt.writeData(diagnoseFileName, diag3);
				DatabaseMgt.writeData(diagnoseFileName, diag4);
				DatabaseMgt.writeData(diagnoseFileName, diag5);
				DatabaseMgt.writeData(diagnoseFileName, diag6);
				DatabaseMgt.writeData(diagnoseFileName, diag7);
				DatabaseMgt.writeData(diagnoseFileName, diag8);
				DatabaseMgt.writeData(diagnoseFileName, diag9);
				DatabaseMgt.writeData(diagnoseFileName, diag10);
				DatabaseMgt.writeData(diagnoseFileName, diag11);
				DatabaseMgt.writeData(diagnoseFileName, diag12);
				DatabaseMgt.writeData(diagnoseFileName, diag13);
				DatabaseMgt.writeData(diagnoseFileName, diag14);
				DatabaseMgt.writeData(diagnoseFileName, diag15);
				DatabaseMgt.writeData(diagnoseFileName, diag16);
				DatabaseMgt.writeData(diagnoseFileName, diag17);
				DatabaseMgt.writeData(diagnoseFileName, diag18);
				break;
			case 7:
				action = "identify";
				// Only the DeptSignup API is asked; getMetaData is called before the name and
				// version are read, as in the single-table managers.
				DeptSignupdb.getMetaData();
				m_strDatabaseId = DeptSignupdb.getDatabaseName() + ", "
						+ DeptSignupdb.getDatabaseVersion();
				break;
			default:
				// Caught by the outer catch, so an unknown function reaches the caller as
				// CCStorageException with the text "Failed to create API objects for CRYPTODeploy
				// database."
				throw new CCJDBCStorageException(
						umiUnknownFunction,
						"Unknown management function.");
			}
		} catch (Exception e)
		{
			// Any exception from the factory calls or from create, diagnose and identify lands
			// here with its step name; a CCStorageException thrown inside the delete branch never
			// reaches this point.
			throw new CCStorageException(
					umiManagementError2,
					"Failed to " + action + " CRYPTODeploy database.",
					e);
		}
	}

	/**
	 * Null unless the constructor ran function 7.
	 */
	public String getDatabaseId()
	{
		return m_strDatabaseId;
	}

}
