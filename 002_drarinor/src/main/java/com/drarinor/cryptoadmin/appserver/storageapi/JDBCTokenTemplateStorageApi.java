package com.drarinor.cryptoadmin.appserver.storageapi;

import com.drarinor.cryptoadmin.appserver.ejb.CCBeanCommon;
import com.drarinor.cryptoadmin.appserver.ejb.CCBeanProgram;
import com.drarinor.cryptoadmin.appserver.mgtapi.CCAlreadyInDatabaseException;
import com.drarinor.cryptoadmin.appserver.mgtapi.CCDN;
import com.drarinor.cryptoadmin.appserver.mgtapi.CCEntry;
import com.drarinor.cryptoadmin.appserver.mgtapi.CCNotInDatabaseException;
import com.drarinor.cryptoadmin.appserver.mgtapi.CCStorageException;
import com.drarinor.cryptoadmin.appserver.mgtapi.InfoBase;
import com.drarinor.cryptoadmin.appserver.mgtapi.JNDIEntry;
import com.drarinor.cryptoadmin.appserver.mgtapi.JNDISummary;
import com.drarinor.cryptoadmin.appserver.mgtapi.TokenTemplateInfo;
import com.drarinor.cryptoadmin.appserver.mgtapi.exceptions.CCJDBCStorageException;
import com.drarinor.cryptoadmin.appserver.mgtapi.schema.CCOID;
import com.drarinor.cryptoadmin.appserver.mgtapi.schema.CCUnknownOIDException;
import com.drarinor.cryptoadmin.appserver.mgtapi.schema.ClassOID;
import com.drarinor.cryptoadmin.appserver.storageapi.schema.StandardOIDs;
import com.drarinor.cryptoadmin.token.TokenConfig;
import com.drarinor.cryptoadmin.token.TokenOptions;
import com.drarinor.utilities.CCUmiBase;
import com.drarinor.utilities.CCUniqueMsgId;

import java.io.Serializable;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Vector;

/**
 * This class implements the <code>TokenTemplateStorageApi</code> interface
 * using a JDBC connection to an SQL database.
 */
public class JDBCTokenTemplateStorageApi
	extends JDBCBase
	implements TokenTemplateStorageApi, Serializable
{
	/**
	 * Constant containing the SQL INSERT statement.
	 */
	private static String sm_strInsertStmt;

	/**
	 * Constant containing the SQL SELECT statement used to search for a record.
	 */
	private static String sm_strSelect1Stmt;

	/**
	 * Constant containing the SQL SELECT statement used to search for
	 * multiple records.
	 */
	private static String sm_strSelect2Stmt;

	/**
	 * Constant containing the SQL DELETE statement used to delete a record.
	 */
	private static String sm_strDelete1Stmt;

	/**
	 * Constant containing the SQL DELETE statement used to delete multiple
	 * records.
	 */
	private static String sm_strDelete2Stmt;

	/**
	 * <code>CCUmiBase</code> object containing the constants required to build
	 * <code>CCUniqueMsgId</code> objects.
	 */
	private static final CCUmiBase sm_umiBase;

	/**
	 * Failure performing SQL INSERT operation.
	 * WARNING: Do not renumber; code refers to message ID.
	 */
	private static final String CCMSG_ID_CREATE_FAILURE_2 = "001";

	/**
	 * Failure performing SQL SELECT operation.
	 * WARNING: Do not renumber; code refers to message IDs.
	 */
	private static final String CCMSG_ID_RETRIEVE_FAILURE_1 = "002";
	private static final String CCMSG_ID_RETRIEVE_FAILURE_2 = "003";
	private static final String CCMSG_ID_RETRIEVE_FAILURE_3 = "004";
	private static final String CCMSG_ID_RETRIEVE_FAILURE_4 = "005";
	private static final String CCMSG_ID_RETRIEVE_FAILURE_5 = "006";

	/**
	 * Failure performing SQL UPDATE operation.
	 * WARNING: Do not renumber; code refers to message ID.
	 */
	private static final String CCMSG_ID_UPDATE_FAILURE_1 = "007";
	private static final String CCMSG_ID_UPDATE_FAILURE_2 = "008";
	private static final String CCMSG_ID_UPDATE_FAILURE_3 = "009";

	/**
	 * Failure performing SQL DELETE operation.
	 * WARNING: Do not renumber; code refers to message ID.
	 */
	private static final String CCMSG_ID_DELETE_FAILURE_1 = "010";
	private static final String CCMSG_ID_DELETE_FAILURE_2 = "011";

	/**
	 * Token template not found during te update method.
	 * WARNING: Do not renumber; code refers to message ID.
	 */
	private static final String CCMSG_ID_TOKEN_TEMPLATE_NOT_FOUND = "012";

	/**
	 * Multiple token templates found when there should only be one.
	 * WARNING: Do not renumber; code refers to message ID.
	 */
	private static final String CCMSG_ID_MULTIPLE_TOKEN_TEMPLATES = "013";

	/**
	 * Unknown OID for SQL token template record.
	 * WARNING: Do not renumber; code refers to message ID.
	 */
	private static final String CCMSG_ID_UNKNOWN_OID_1 = "014";

	/**
	 * Only CC class searches are supported by this storage API.
	 * WARNING: Do not renumber; code refers to message ID.
	 */
	private static final String CCMSG_ID_SEARCH_FAILURE_1 = "015";

	static
	{
		//
		// Generate the prepared statements that will be used by this class.
		//
		CCTableFields tableFields = CCTokenTemplateTables.getInstance().getTableFields();
		sm_strInsertStmt = generateInsertStmt(tableFields);
		sm_strSelect1Stmt = new StringBuffer().append("select * from ").
			append(tableFields.getTableName()).append(" where ").append(tableFields.getField(1).
			getName()).append(" = ?").toString();
		sm_strSelect2Stmt = new StringBuffer().append("select * from ").
			append(tableFields.getTableName()).append(" where ").append(tableFields.getField(1).
			getName()).append(" like ?").toString();
		sm_strDelete1Stmt = new StringBuffer().append("delete from ").
			append(tableFields.getTableName()).append(" where ").append(tableFields.getField(1).
			getName()).append(" = ?").toString();
		sm_strDelete2Stmt = new StringBuffer().append("delete from ").
			append(tableFields.getTableName()).append(" where ").append(tableFields.getField(1).
			getName()).append(" like ?").toString();
		sm_umiBase = new CCUmiBase("005", "014");
	}

	/**
	 * Constructor for the JDBCTokenTemplateStorageApi class.
	 * @param beanCommon a <code>CCBeanCommon</code> object containing the
	 * loaded configuration settings.
	 * @param strResourcePath a <code>String</code> object containing the
	 * path to the resource file to load.
	 * @exception CCStorageException thrown if the parameters could not be loaded.
	 */
	public JDBCTokenTemplateStorageApi(CCBeanCommon beanCommon, String strResourcePath) throws CCStorageException
	{
		super(beanCommon, strResourcePath, "TokenTemplate");
	}

	/**
	 * Implements the abstract getSchema method from
	 * <code>TokenTemplateStorageAPi</code>.
	 * @exception CCUnknownOIDException thrown if the schema is not known.
	 */
	public CCOID getSchema() throws CCUnknownOIDException
	{
		ClassOID classOID = StandardOIDs.getObjectOIDByName(
			CCTokenTemplateTables.getInstance().getTableName());
		if (classOID == null)
		{
			throw new CCUnknownOIDException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_UNKNOWN_OID_1),
				"Cannot find OID for SQL token template object.");
		}
		else
		{
			return classOID.expandSuperClasses();
		}
	}

	/**
	 * This method will insert a token template record into the JDBC
	 * database.
	 * @param tokenTemplateInfo The token template record.
	 * @exception CCStorageException thrown if the record could not be created.
	 */
	public void create(TokenTemplateInfo tokenTemplateInfo)
		throws CCStorageException
	{
		create(CCTokenTemplateTables.getInstance(), sm_strInsertStmt, tokenTemplateInfo);
	}

	/**
	 * Implements the abstract create method from the
	 * <code>TokenTemplateStorageAPi</code> class.
	 * @param object a <code>Object</code> object containing the object
	 * information for the record to be created.
	 * @exception CCStorageException if the object does not contain
	 * a <code>TokenTemplate</code> object or the object could not be stored.
	 */
	public void create(Object object) throws CCStorageException
	{
		if (object instanceof TokenTemplateInfo)
		{
			create((TokenTemplateInfo) object);
		}
		else
		{
			throw new CCStorageException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_CREATE_FAILURE_2),
				"Invalid object passed to create method.");
		}
	}

	/**
	 * This method will look for the specified token template name in the
	 * storage medium. If the token template doesn't exist or could not be found,
	 * the method will return <b>false</b>.
	 * @param strTokenTemplateName a <code>String</code> object containing the name of
	 * token template in question.
	 * @return <b>true</b>if the name exists in the storage medium.
	 * <b>false</b> if the name is not in the storage medium.
	 */
	public boolean tokenTemplateExists(String strTokenTemplateName)
	{
		try
		{
			retrieveTokenTemplate(strTokenTemplateName);
			return true;
		}
		catch (CCStorageException storageException)
		{
			return false;
		}
	}

	/**
	 * Implements the abstract exists method from the
	 * <code>TokenTemplateStorageAPi</code> class.
	 * @param input a <code>TokenTemplateInfo</code> object containing the object
	 * information for the record to be checked.
	 * @param populated the <code>boolean</code> to indicate if the passed in object is
	 *                  populated or only the key field.
	 * @return <b>true</b>if the name exists in the storage medium.
	 * <b>false</b> if the name is not in the storage medium.
	 */
	public boolean exists(TokenTemplateInfo input, boolean populated)
	{		
		try
		{
		  TokenTemplateInfo record = retrieveTokenTemplate(input.getTemplateName());
		  if (!populated)
			return true;
		  
		  // A populated object is treated as a full compare, ignoring the
		  // created and modified audit fields.
		  record.setCreatedBy(input.getCreatedBy());
		  record.setCreatedDate(input.getCreatedDate());
		  record.setModifiedBy(input.getModifiedBy());
		  record.setModifiedDate(input.getModifiedDate());
		  return record.equals(input);
		}
		catch (CCStorageException storageException)
		{
			return false;
		}
	}


	/**
	 * This method will retrieve the specified TokenTemplate record from
	 * the JDBC database.
	 * @param strTokenTemplateName a <code>String</code> object containing the
	 * token template name of the record that is to be retrieved.
	 * @exception CCStorageException thrown if the record could not be found.
	 */
	public TokenTemplateInfo retrieveTokenTemplate(String strTokenTemplateName)
		throws CCStorageException
	{
		PreparedStatement pstmt = null;
		ResultSet resultSet = null;
		try
		{
			connect();

			//
			// Prepare the SQL SELECT query.
			//
			pstmt = getConnection().prepareStatement(sm_strSelect1Stmt);
			pstmt.setString(1, strTokenTemplateName);

			//
			// Execute the SQL query and retrieve the ResultSet object.
			//
			resultSet = pstmt.executeQuery();

			//
			// Check to see if a record was found.  If so, build the
			// TokenTemplateInfo object and return it to the caller.
			//
			if (resultSet.next())
				return buildTokenTemplate(resultSet);
			else
			{
				throw new CCNotInDatabaseException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_RETRIEVE_FAILURE_1),
					new StringBuffer().append("TokenTemplateStorage: no record found for selection '").
					append(strTokenTemplateName).append("'.").toString());
			}
		}
		catch (SQLException sqlException)
		{
			throw new CCStorageException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_RETRIEVE_FAILURE_2),
				new StringBuffer().append("TokenTemplateStorage retrieval failed for selection '").
				append(strTokenTemplateName).append("'.").toString(), sqlException);
		}
		finally
		{
			close(pstmt, resultSet);
		}
	}

	/**
	 * This method will retrieve the specified TokenTemplate records
	 * from the JDBC database.
	 * @param strTokenTemplateName a <code>String</code> object containing the
	 * name of the records to be retrieved.
	 * @exception CCStorageException thrown if the record could not be found.
	 */
	public Vector retrieveTokenTemplates(String strTokenTemplateName)
		throws CCStorageException
	{
		PreparedStatement pstmt = null;
		ResultSet resultSet = null;
		try
		{
			connect();

			//
			// Prepare the SQL SELECT query.
			//
			pstmt = getConnection().prepareStatement(sm_strSelect2Stmt);
			pstmt.setString(1, makeSQLPattern(strTokenTemplateName));

			//
			// Execute the SQL query and retrieve the ResultSet object.
			//
			resultSet = pstmt.executeQuery();

			//
			// Check for records.  If found, build the TokenTemplate records
			// and add them to the return Vector.
			//
			Vector vResult = new Vector();
			while (resultSet.next())
			{
				vResult.add(buildTokenTemplate(resultSet));
			}
			return vResult;
		}
		catch (SQLException sqlException)
		{
			throw new CCStorageException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_RETRIEVE_FAILURE_3),
				new StringBuffer().append("TokenTemplateStorage retrieval of all records for ").
				append(strTokenTemplateName).append(" failed.").toString(), sqlException);
		}
		finally
		{
			close(pstmt, resultSet);
		}
	}

	/**
	 * Retrieve a single Token Template record and return it as a
	 * CCEntry object.
	 * @param nameContext a <code>CCDN</code> object containing the relative
	 * distinguished name for the object to be retrieved.
	 * @return a <code>CCEntry</code> object containing the retrieved
	 * token template information and the JNDI information on the entry.
	 * @exception CCStorageException thrown if the record could not be retrieved.
	 */
	public CCEntry retrieveTokenTemplateEntry(CCDN nameContext)
		throws CCStorageException
	{
		if (nameContext.getLevels() > 2)
		{
			TokenTemplateInfo objToken = retrieveTokenTemplate(nameContext.getRelativeName());
			JNDISummary objSummary = new JNDISummary(objToken);
			return new JNDIEntry(nameContext,
				StandardOIDs.getObjectOIDByName(
				CCTokenTemplateTables.getInstance().getTableName()).getNumericOid(),
				ServerAttributeSet.getAttributes(objToken), objToken, objSummary);
		}
		else
		{
			throw new CCJDBCStorageException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_RETRIEVE_FAILURE_4),
				"Record not present.");
		}
	}

	/**
	 * Retrieve a set of Token Template records, matching a search pattern,
	 * as CCEntry objects.
	 * @param ctx a <code>CCDN</code> object containing the relative
	 * distinguished name for the context in which the entries are to be
	 * stored.
	 * @param search the search string.
	 * @return a <code>Vector</code> object containing all found entries matching
	 * the specified search pattern.
	 * @exception CCStorageException thrown if the search could not be completed.
	 */
	public Vector retrieveTokenTemplateEntries(CCDN ctx, String search) throws CCStorageException
	{
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		try
		{
			connect();
			pstmt = getConnection().prepareStatement(sm_strSelect2Stmt);
			pstmt.setString(1, makeSQLPattern(search));
			rs = pstmt.executeQuery();
			Vector vEntries = new Vector();
			TokenTemplateInfo objToken;
			String strOID = StandardOIDs.getObjectOIDByName(
				CCTokenTemplateTables.getInstance().getTableName()).getNumericOid();
			CCDN objDN;
			while (rs.next())
			{
				objToken = buildTokenTemplate(rs);
				objDN = ctx.makeChild(objToken.getTemplateName());
				JNDISummary objSummary = new JNDISummary(objToken);
				vEntries.add(new JNDIEntry(objDN, strOID, null,
					new InfoBase(InfoBase.INFO_TOKENTEMPLATE), objSummary));
			}
			return vEntries;
		}
		catch (SQLException sqlException)
		{
			throw new CCJDBCStorageException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_RETRIEVE_FAILURE_5),
				new StringBuffer().append("Token template retrieval failed for selection '").
				append(search).append("'.").toString(), sqlException);
		}
		finally
		{
			close(pstmt, rs);
		}
	}

	/**
	 * Retrieve a set of Token Template records, matching the search
	 * criteria, as CCEntry objects.
	 * @param ctx a <code>CCDN</code> object containing the relative
	 * distinguished name for the context in which the entries are to be
	 * stored.
	 * @param attrs a <code>InfoBase</code> object containing the record
	 * to be searched for (either or attibute or filter).
	 * @param filter a <code>InfoBase</code> object containing the search filter.
	 * @return a <code>Vector</code> object containing all found entries matching
	 * the specified search pattern.
	 * @exception CCStorageException thrown if the search could not be completed.
	 */
	public Vector searchTokenTemplateEntries(
		CCDN ctx, InfoBase attrs, InfoBase filter)
		throws CCStorageException
	{
		//
		// Make sure that attrs and filter objects are TokenTemplateInfo objects.
		// The reason for this is that if they are some random other object, it
		// isn't even worth trying.
		//
		if (attrs == null)
			attrs = new TokenTemplateInfo(TokenTemplateInfo.setNotPresentValues());
		if (filter == null)
			filter = new TokenTemplateInfo(TokenTemplateInfo.setNotPresentValues());
   	if (attrs.getInfoType() == InfoBase.INFO_TOKENTEMPLATE &&
   		filter.getInfoType() == InfoBase.INFO_TOKENTEMPLATE)
   	{
			//
			// Generate the SQL SELECT statement to be executed.
			//
			String nextStatement = generateSearchStmt(CCTokenTemplateTables.getInstance(), attrs, filter);
			PreparedStatement pstmt = null;
			ResultSet rsResultSet = null;

			try
			{
				//
				// Prepare the SQL SELECT query.
				//
				connect();
				pstmt = getConnection().prepareStatement(nextStatement);
				rsResultSet = pstmt.executeQuery();

				//
				// Generate a set of JNDIEntry objects from the ResultSet object.
				//
				Vector entryList = new Vector();
				TokenTemplateInfo currentToken;
				String tokenTemplateName = StandardOIDs.getObjectOIDByName(
					CCTokenTemplateTables.getInstance().getTableName()).getNumericOid();
				CCDN newDistinguishedName;
				while (rsResultSet.next())
				{
					currentToken = buildTokenTemplate(rsResultSet);
					newDistinguishedName = ctx.makeChild(currentToken.getTemplateName());
					JNDISummary objSummary = new JNDISummary(currentToken);
					entryList.add(new JNDIEntry(newDistinguishedName,
						tokenTemplateName, null, currentToken, objSummary));
				}
				return entryList;
			}
			catch (SQLException sqlException)
			{
				throw new CCStorageException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_RETRIEVE_FAILURE_4),
					"ConfigurationStorage retrieval failed.", sqlException);
			}
			finally
			{
				close(pstmt, rsResultSet);
			}
		}
		else
		{
			throw new CCStorageException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_SEARCH_FAILURE_1),
				"Search failed -- incorrect object type.");
		}
	}

	/**
	 * This method will update the given token record in the storage
	 * medium.
	 * @param originalName a <code>String</code> object containing the
	 * current name of the token template to be modified.
	 * @param newTokenTemplate a <code>TokenTemplate</code> object containing
	 * the token template information to store on the storage medium.
	 * @exception CCStorageException thrown if the token template could not be updated.
	 */
	public void updateTokenTemplate(String originalName, TokenTemplateInfo newTokenTemplate)
		throws CCStorageException
	{
		PreparedStatement pstmt = null;

		//
		// See if we need to change the name of the token template.
		//
		TokenTemplateInfo originalTokenTemplate;
		try
		{
			originalTokenTemplate = retrieveTokenTemplate(originalName);
		}
		catch (CCStorageException nameLookupException)
		{
			throw new CCStorageException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_UPDATE_FAILURE_1),
				new StringBuffer().append("Token template '").append(originalName).append(
				"' does not exist; update failed.").toString());
		}
		originalTokenTemplate.merge(newTokenTemplate);
		if (newTokenTemplate.getTemplateName() != null && !newTokenTemplate.getTemplateName().equals(originalName))
		{
			replaceTemplate(originalName, originalTokenTemplate);
		}
		else
		{
			try
			{
				CCTable table = CCTokenTemplateTables.getInstance();
				CCTableFields fields = table.getTableFields();

				//
				// Do not change the key field of the SQL table.
				//
				if (newTokenTemplate.getTemplateName() != null)
				{
					newTokenTemplate = (TokenTemplateInfo) newTokenTemplate.clone();
					newTokenTemplate.setTemplateName(TokenTemplateInfo.notPresentTemplateName());
				}

				//
				// Generate the update SQL statement.
				//
				String strStatement = buildUpdateStmt(table,
					new StringBuffer().append(fields.getField(1).getName()).append(" = ?").toString(),
					newTokenTemplate);

				if (strStatement != null)
				{
					//
					// Execute the update statement.
					//
					connect();
					pstmt = getConnection().prepareStatement(strStatement);

					int nTableField;
					int nFields = fields.getFields().length;
					int nCurrentFieldIndex = 1;
					for (nTableField = fields.getFirstSQL(); nTableField < nFields; nTableField++)
					{
						if (table.isPresent(nTableField, newTokenTemplate))
							table.getSQLField(nTableField, nCurrentFieldIndex++, pstmt, originalTokenTemplate);
					}
					pstmt.setString(nCurrentFieldIndex++, originalName);
					int numUpdated = pstmt.executeUpdate();
					if (numUpdated != 1)
					{
						if (numUpdated == 0)
						{
							throw new CCNotInDatabaseException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_TOKEN_TEMPLATE_NOT_FOUND),
								new StringBuffer().append("Token template '").
								append(originalName).append("' not found.").toString());
						}
						else
						{
							CCBeanProgram.getTraceLog().warn(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_MULTIPLE_TOKEN_TEMPLATES),
								new StringBuffer().append("Multiple token templates found with name '").
									append(originalName).append("'.").toString());
						}
					}
				}
			}
			catch (SQLException sqlException)
			{
				throw new CCStorageException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_UPDATE_FAILURE_3),
					new StringBuffer().append("Couldn't update token template '").
					append(originalName).append("'.").toString(), sqlException);
			}
			finally
			{
				close(pstmt, null);
			}
		}
	}

	/**
	 * This method will delete the specified token template record in the
	 * storage medium.
	 * @param strTokenTemplateName a <code>String</code> object containing the
	 * name of the token template to be deleted.
	 * @exception CCStorageException thrown if the token template record could
	 * not be deleted.
	 */
	public void deleteTokenTemplate(String strTokenTemplateName)
		throws CCStorageException
	{
		PreparedStatement pstmt = null;
		try
		{
			connect();
			pstmt = getConnection().prepareStatement(sm_strDelete1Stmt);
			pstmt.setString(1, strTokenTemplateName);
			pstmt.executeUpdate();
		}
		catch (SQLException sqlException)
		{
			throw new CCStorageException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_DELETE_FAILURE_1),
				new StringBuffer().append("Failed to delete TokenTemplate record '").
				append(strTokenTemplateName).append("'.").toString(), sqlException);
		}
		finally
		{
			close(pstmt, null);
		}
	}

	/**
	 * This method will delete the specified token template record in the
	 * storage medium.
	 * @param strTokenTemplateName a <code>String</code> object containing the
	 * name of the token template to be deleted.  The name can be supplied as an
	 * SQL pattern (i.e. "%" is zero or more wildcard characters, "_" is
	 * 1 wildcard character).  SQL patterns must be used carefully.
	 * @exception CCStorageException thrown if the token template record could
	 * not be deleted.
	 */
	public void deleteTokenTemplates(String strTokenTemplateName)
		throws CCStorageException
	{
		PreparedStatement pstmt = null;
		try
		{
			connect();
			pstmt = getConnection().prepareStatement(sm_strDelete2Stmt);
			pstmt.setString(1, makeSQLPattern(strTokenTemplateName));
			pstmt.executeUpdate();
		}
		catch (SQLException sqlException)
		{
			throw new CCStorageException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_DELETE_FAILURE_2),
				new StringBuffer().append("Failed to delete TokenTemplate records  for").
				append(strTokenTemplateName).append(".").toString(), sqlException);
		}
		finally
		{
			close(pstmt, null);
		}
	}

	/**
	 * Create a TokenTemplate record from the SQL ResultSet object.
	 * @param rsResultSet a <code>ResultSet</code> object containing a
	 * token template record from the SQL database.
	 * @return a <code>TokenTemplate</code> object containing the
	 * token template record.
	 * @exception CCStorageException thrown if the object could not be built
	 * from the ResultSet object.
	 */
	private TokenTemplateInfo buildTokenTemplate(ResultSet rsResultSet)
		throws SQLException, CCStorageException
	{
		TokenTemplateInfo objTokenTemplate = new TokenTemplateInfo(
			TokenTemplateInfo.setDefaultValues());
		int nCurrentField;
		CCTable table = CCTokenTemplateTables.getInstance();
		CCTableFields fields = table.getTableFields();
		int nFields = fields.getFields().length;
		int nCurrentRSField = fields.getFirstSQL();
		for (nCurrentField = fields.getFirstSQL(); nCurrentField < nFields; nCurrentField++)
		{
			if (table.setSQLField(nCurrentField, nCurrentRSField,
				rsResultSet, objTokenTemplate))
				nCurrentRSField++;
		}

		//
		// Make sure that nothing loaded from the database is invalid.
		//
		TokenConfig config = TokenConfig.getConfig(objTokenTemplate.getTokenType()).
			getTokenDefaults().getConfig();
		objTokenTemplate.setOptions(
			new TokenOptions(objTokenTemplate.getOptions().getBytes(), config));
		return objTokenTemplate;
	}

	/**
	 * Replace the name of the token template with the new name.  This is done by
	 * deleting the old record and then creating the new one.
	 * @param strOldTemplateName a <code>String</code> containing the
	 * previous name of the token template record.
	 * @param newTokenTemplate a <code>TokenTemplate</code> object containing the basic
	 * information for the template.
	 * @exception CCStorageException thrown if the record cannot be replaced.
	 */
	private void replaceTemplate(
		String strOldTemplateName, TokenTemplateInfo newTokenTemplate)
		throws CCStorageException
	{
		try
		{
			//
			// Make sure that there isn't a conflict with the requested new name.
			//
			if (tokenTemplateExists(newTokenTemplate.getTemplateName()))
			{
				throw new CCAlreadyInDatabaseException(new CCUniqueMsgId(sm_umiBase,
					CCMSG_ID_UPDATE_FAILURE_2), new StringBuffer().
					append("Token template '").append(newTokenTemplate.getTemplateName()).
					append("' already exists; name change failed.").toString());
			}

			//
			// Delete the original record.
			//
			TokenTemplateInfo oldTokenTemplate = retrieveTokenTemplate(strOldTemplateName);
			deleteTokenTemplate(strOldTemplateName);

			//
			// Create the token template record with the new information.
			//
			try
			{
				create(newTokenTemplate);
			}
			catch (CCStorageException createException)
			{
				create(oldTokenTemplate);
				throw createException;
			}
		}
		catch (CCStorageException profileTransferException)
		{
			throw profileTransferException;
		}
	}

	/*
	 * (non-Javadoc)
	 * @see com.drarinor.cryptoadmin.appserver.storageapi.JDBCBase#createTable()
	 */
	public void createTable() throws CCStorageException
	{
		createTable(CCTokenTemplateTables.getInstance());
	}

	/* 
	 * (non-Javadoc)
	 * @see com.drarinor.cryptoadmin.appserver.storageapi.JDBCBase#deleteTable()
	 */
	public void deleteTable() throws CCStorageException
	{
		deleteTable(CCTokenTemplateTables.getInstance());
	}
}
