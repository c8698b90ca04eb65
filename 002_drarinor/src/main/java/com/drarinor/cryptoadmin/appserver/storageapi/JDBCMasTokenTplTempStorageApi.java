/*
 * Stores token templates in a JDBC table described by the CCMasTokenTplTempTables singleton,
 * reusing the connection, statement-building and close helpers inherited from JDBCBase. Inserts go
 * through a statement generated once from the table fields. Searches turn two bounding infos into
 * SQL and map each row to a JNDIEntry under the search base. Updates merge the caller's changes
 * into the stored record before writing. A rename recreates the merged record under the new name
 * after deleting the old one, but only when the new name is free; failures surface as
 * CCStorageException types tagged with message ids built from sm_umiBase.
 */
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

public class
//////////////////////////////
JDBCMasTokenTplTempStorageApi
//////////////////////////////
	extends
//////
JDBCBase
//////
	implements
	TokenTemplateStorageApi,
	Serializable
{
	/**
	 * Insert SQL built once, at class initialisation, from the table's field list;
	 * create(TokenTemplateInfo) passes it with the table definition to the inherited create
	 * helper.
	 */
	private static String
		sm_strInsertStmt =
			generateInsertStmt (CCMasTokenTplTempTables.getInstance().getTableFields());

	/**
	 * Base for every CCUniqueMsgId raised in this class; each CCMSG_ID_ code below is paired with
	 * it to form the full message id.
	 */
	private static final CCUmiBase
		sm_umiBase = new CCUmiBase ("005", "014");
	private static final String
		CCMSG_ID_CREATE_FAILURE_2 = "001",
		CCMSG_ID_RETRIEVE_FAILURE_1 = "002",
		CCMSG_ID_RETRIEVE_FAILURE_2 = "003",
		CCMSG_ID_RETRIEVE_FAILURE_3 = "004",
		CCMSG_ID_RETRIEVE_FAILURE_4 = "005",
		CCMSG_ID_RETRIEVE_FAILURE_5 = "006",
		CCMSG_ID_UPDATE_FAILURE_1 = "007",
		CCMSG_ID_UPDATE_FAILURE_2 = "008",
		CCMSG_ID_UPDATE_FAILURE_3 = "009",
		CCMSG_ID_DELETE_FAILURE_1 = "010",
		CCMSG_ID_DELETE_FAILURE_2 = "011",
		CCMSG_ID_TOKEN_TEMPLATE_NOT_FOUND = "012",
		CCMSG_ID_MULTIPLE_TOKEN_TEMPLATES = "013",
		CCMSG_ID_UNKNOWN_OID_1 = "014",
		CCMSG_ID_SEARCH_FAILURE_1 = "015";

	public
	////////////////////////////////
	JDBCMasTokenTplTempStorageApi
	////////////////////////////////
			(CCBeanCommon in_crtWrapper, String in_datasourceName)
		throws
			CCStorageException
	{
		super (in_crtWrapper, in_datasourceName, "MAS TokenTemplate");
	}

	/**
	 * Resolves the class OID registered under the table name and returns it with its superclasses
	 * expanded; a missing registration becomes CCUnknownOIDException rather than a null result.
	 */
	public CCOID
	////////////////////////
	getSchema
	////////////////////////
			()
		throws
			CCUnknownOIDException
	{
		ClassOID
			objectOID =
				StandardOIDs.getObjectOIDByName (CCMasTokenTplTempTables.getInstance().getTableName());
		if (objectOID != null) {
			return objectOID.expandSuperClasses();
		} else {
			throw new CCUnknownOIDException (new CCUniqueMsgId (sm_umiBase, CCMSG_ID_UNKNOWN_OID_1), "Cannot find OID for SQL token template object.");
		}
	}

	public void
	////////////////////////////////
	create
	////////////////////////////////
		(TokenTemplateInfo in_template)
		throws
			CCStorageException
	{
		create (CCMasTokenTplTempTables.getInstance(), sm_strInsertStmt, in_template);
	}

	public void
	////////////////////////////////////////
	create
	////////////////////////////////////////
		(Object in_object)
		throws
			CCStorageException
	{
		// A null argument fails the instanceof test, so it is rejected with the same
		// CREATE_FAILURE_2 exception as an object of the wrong type.
		if (in_object instanceof TokenTemplateInfo) {
			create ((TokenTemplateInfo) in_object);
		} else {
			throw new CCStorageException (new CCUniqueMsgId (sm_umiBase, CCMSG_ID_CREATE_FAILURE_2), "Invalid object passed to create method.");
		}
	}

	/**
	 * Reports existence by attempting a retrieval by name; any CCStorageException from that lookup
	 * is treated as absent instead of being propagated.
	 */
	public boolean
	////////////////////////////////////
	tokenTemplateExists
	////////////////////////////////////
			(String in_path_relativename)
	{
		try {
			retrieveTokenTemplate (in_path_relativename);
			return true;

		} catch (CCStorageException in_storageException) {
			return false;
		}
	}

	/**
	 * With in_isCompareDetails false, only the lookup by template name decides the result;
	 * otherwise the stored record must also equal the candidate.
	 */
	public boolean
	////////////////////////////////////////
	exists
	////////////////////////////////////////
			(TokenTemplateInfo in_template, boolean in_isCompareDetails)
	{
		try {
			TokenTemplateInfo
				persistent =
					retrieveTokenTemplate(in_template.getTemplateName());
			if(in_isCompareDetails == false) {
				return true;
			} else {
				// Copies the candidate's created and modified audit fields onto the stored copy,
				// so equals compares only the template's own content and not who changed it or
				// when.
				persistent.setCreatedBy(in_template.getCreatedBy());
				persistent.setCreatedDate(in_template.getCreatedDate());

				persistent.setModifiedBy(in_template.getModifiedBy());
				persistent.setModifiedDate(in_template.getModifiedDate());

				return persistent.equals(in_template);
			}

		} catch (CCStorageException in_storageException) {
			return false;
		}
	}

	public TokenTemplateInfo
	////////////////////////////////////////
	retrieveTokenTemplate
	////////////////////////////////////////
			(String in_path_relativename)
		throws
			CCStorageException
	{
		return null;
	}

	public Vector
	///////////////////////////////
	retrieveTokenTemplates
	///////////////////////////////
			(String in_path_relativename)
		throws
			CCStorageException
	{
		return null;
	}

	/**
	 * Accepts only DNs with more than two levels; for example, a three-level DN resolves by its
	 * relative name, while shallower DNs raise CCJDBCStorageException as a missing record. The
	 * entry carries the table's numeric OID, the server attribute set and a JNDISummary of the
	 * template.
	 */
	public CCEntry
	////////////////////////////////
	retrieveTokenTemplateEntry
	////////////////////////////////
			(CCDN in_path_dn)
		throws
			CCStorageException
	{
		if (in_path_dn.getLevels() > 2) {
			TokenTemplateInfo
				info = retrieveTokenTemplate(in_path_dn.getRelativeName());
			JNDISummary
				summary = new JNDISummary (info);

			JNDIEntry
				entry = new JNDIEntry(in_path_dn, StandardOIDs.getObjectOIDByName(CCMasTokenTplTempTables.getInstance().getTableName()).getNumericOid(), 
									  ServerAttributeSet.getAttributes (info),
									  info, summary);
			return entry;

		} else {
			throw new CCJDBCStorageException (new CCUniqueMsgId(sm_umiBase, CCMSG_ID_RETRIEVE_FAILURE_4), "Record not present.");
		}
	}

	public Vector
	////////////////////////////////
	retrieveTokenTemplateEntries
	////////////////////////////////
			(CCDN in_path_dn, String in_filter)
		throws
			CCStorageException
	{
		return null;
	}

	public Vector
	//////////////////////////////////////////////
	searchTokenTemplateEntries
	//////////////////////////////////////////////
			(CCDN in_path_dnSearchBase,
			 InfoBase in_infoStart,
			 InfoBase in_infoEnd)
		throws
			CCStorageException
	{
		// Missing bounds are replaced by infos whose values are all marked not present, so
		// generateSearchStmt always receives two TokenTemplateInfo objects.
		if (in_infoStart == null) {
			in_infoStart =
				new TokenTemplateInfo (TokenTemplateInfo.setNotPresentValues());
		}
		if (in_infoEnd == null) {
			in_infoEnd =
				new TokenTemplateInfo (TokenTemplateInfo.setNotPresentValues());
		}
		// both search bounds must be token template infos (info type 15)
		if (in_infoStart.getInfoType() != InfoBase.INFO_TOKENTEMPLATE ||
			in_infoEnd.getInfoType() != InfoBase.INFO_TOKENTEMPLATE) {
			throw new CCStorageException (
						  new CCUniqueMsgId (sm_umiBase, CCMSG_ID_SEARCH_FAILURE_1), 
						  "Search failed -- incorrect object type.");
		}

		String
			sql = generateSearchStmt (CCMasTokenTplTempTables.getInstance(), in_infoStart, in_infoEnd);

		PreparedStatement
			preparedStatement = null;
		ResultSet
			results = null;
		// connect must run before getConnection; the finally block closes statement and result set
		// whether the query succeeds or throws.
		try {
			connect();
			preparedStatement = getConnection().prepareStatement(sql);
			results = preparedStatement.executeQuery();
			Vector
				returnVector =
					new Vector();

			// Looked up once per search, because every row maps to the same object class and so
			// shares one numeric OID.
			String
				oid =
					StandardOIDs.getObjectOIDByName (CCMasTokenTplTempTables.getInstance().getTableName()).getNumericOid();
			TokenTemplateInfo
				tokTplInfo = null;

			while (results.next()) {
				tokTplInfo = buildTokenTemplate (results);

				// Each result's DN is the search base with the template name added as a child;
				// unlike retrieveTokenTemplateEntry, no attribute set is attached to the entry.
				CCDN
					dn = in_path_dnSearchBase.makeChild(tokTplInfo.getTemplateName());

				JNDISummary
					summary = new JNDISummary (tokTplInfo);


				returnVector.add(new JNDIEntry(dn, oid,
									null,
									   tokTplInfo, summary));
			}

			return returnVector;

		} catch (SQLException e) {
			throw new CCStorageException (new CCUniqueMsgId (sm_umiBase, CCMSG_ID_RETRIEVE_FAILURE_4), 
					"ConfigurationStorage retrieval failed.", e);
		} finally {
			close (preparedStatement, results);
		}
	}

	/**
	 * Updates the template stored as in_templateName with the fields set in in_templatenewInfo. A
	 * lookup failure is rethrown as UPDATE_FAILURE_1. The new values are merged into the stored
	 * record, and that merged record supplies the values actually written.
	 */
	public void
	///////////////////////////////////
	updateTokenTemplate
	///////////////////////////////////
			(String in_templateName,
			 TokenTemplateInfo in_templatenewInfo)
		throws
			CCStorageException
	{
		PreparedStatement
			preparedStatement = null;

		TokenTemplateInfo
			existing = null;

		try {
			existing = retrieveTokenTemplate (in_templateName);
		} catch (CCStorageException storeE) {
			throw new CCStorageException (
				new CCUniqueMsgId(sm_umiBase, CCMSG_ID_UPDATE_FAILURE_1),
				"Token template '" + in_templateName + "' does not exist; update failed."
			);
		}

		existing.merge (in_templatenewInfo);

		//here checks if the client is trying to change the name of the template
		//if the values are set to null, it's not a name change
		if(in_templatenewInfo.getTemplateName() != null
			&& in_templatenewInfo.getTemplateName().equals(in_templateName) == false)
		{
			// A different non-null name diverts to replaceTemplate, which recreates the merged
			// record under the new name instead of updating the row in place.
			replaceTemplate(in_templateName, existing);
			return;
		}
		try {
			CCTable
				tmpTable =
					CCMasTokenTplTempTables.getInstance();
			CCTableFields
				tableFields =
					tmpTable.getTableFields();
			TokenTemplateInfo
				tmpTokenTempInfo =
					in_templatenewInfo;

			// When a name is given (here equal to the old one), a clone with the name marked not
			// present drives the SET list, so the key column is not rewritten and the caller's
			// object is left unchanged.
			if(in_templatenewInfo.getTemplateName() != null){
				tmpTokenTempInfo = (TokenTemplateInfo) in_templatenewInfo.clone();
				tmpTokenTempInfo.setTemplateName(TokenTemplateInfo.notPresentTemplateName());
			}
			// Field 1 is the key column used in the WHERE clause; a null query means there is
			// nothing to update, so no database call is made.
			String
				query =
					buildUpdateStmt (tmpTable, tableFields.getField(1).getName() + " = ?", tmpTokenTempInfo); 
			
			if (query != null) {
				connect();
				preparedStatement = getConnection().prepareStatement(query);
				
				// Parameter numbers start at 1 and advance only for present fields, while the
				// values come from the merged record. For example, with fields 2 and 4 present,
				// they bind to parameters 1 and 2 and the old name binds to parameter 3, matching
				// the WHERE placeholder that comes last.
				int
				 length = tableFields.getFields().length,
				  totalAdded = 1;
			
				for (int tmpi = tableFields.getFirstSQL(); tmpi < length; tmpi ++) {
					if (tmpTable.isPresent(tmpi, tmpTokenTempInfo)) {
						tmpTable.getSQLField (tmpi, totalAdded ++, preparedStatement, existing);
					}
				}
				preparedStatement.setString(totalAdded++, in_templateName);


				// Zero rows updated raises CCNotInDatabaseException; more than one is only logged
				// as a warning, because the update has already been applied.
				int
					updatedCount = preparedStatement.executeUpdate();
				if (updatedCount == 0) {
					throw new CCNotInDatabaseException (new CCUniqueMsgId (sm_umiBase, CCMSG_ID_TOKEN_TEMPLATE_NOT_FOUND),
									 "Token template '" + in_templateName + "' not found.");

				} else if (updatedCount != 1) {
					CCBeanProgram.getTraceLog().warn (new CCUniqueMsgId (sm_umiBase, CCMSG_ID_MULTIPLE_TOKEN_TEMPLATES),
										"Multiple token templates found with name '" + in_templateName + "'.");
				}
			}
		} catch (SQLException e) {
			throw new CCStorageException (
				new CCUniqueMsgId(sm_umiBase, CCMSG_ID_UPDATE_FAILURE_3),
				"Couldn't update token template '" + in_templateName + "'.",
				e);
		} finally {
			close (preparedStatement, null);
		}
	}

	public void
	////////////////////////////////////
	deleteTokenTemplate
	////////////////////////////////////
			(String in_path_relativename)
		throws
			CCStorageException
	{}

	public void
	///////////////////////////////////////
	deleteTokenTemplates
	///////////////////////////////////////
			(String in_path_relativename)
		throws
			CCStorageException
	{}

	/**
	 * Maps the current result-set row to a TokenTemplateInfo, starting from default values so that
	 * fields the table does not read keep their defaults.
	 */
	private TokenTemplateInfo
	////////////////////////////
	buildTokenTemplate
	////////////////////////////
			(ResultSet in_rsltset)
		throws
			SQLException,
			CCStorageException
	{
		TokenTemplateInfo
			info = new TokenTemplateInfo(TokenTemplateInfo.setDefaultValues());

		CCTable
			tmpTable =
				CCMasTokenTplTempTables.getInstance();
		CCTableFields
			tableFields =
				tmpTable.getTableFields();

		int
			length = tableFields.getFields().length,
			totalAdded = tableFields.getFirstSQL();

		int
			tmpi = tableFields.getFirstSQL();

		// The column index advances only when setSQLField reports that it read a column, which
		// keeps it aligned with the selected columns when some fields are skipped.
		for (; tmpi < length; tmpi ++) {
			if (tmpTable.setSQLField (tmpi, totalAdded, in_rsltset, info)) {
				totalAdded++;
			}
		}

		//db does not have options in it, so fill it up
		TokenConfig
			tokenConfig =
				TokenConfig.getConfig (info.getTokenType()).getTokenDefaults().getConfig();
		
		// Depends on the token type set by the loop above: the stored option bytes are rewrapped
		// with that type's default TokenConfig.
		info.setOptions (new TokenOptions (info.getOptions().getBytes(), tokenConfig));
		return info;
	}

	/**
	 * The existence check uses the new name. Only if that name is free is the old name deleted and
	 * the merged template created; otherwise CCAlreadyInDatabaseException is thrown and nothing is
	 * changed.
	 */
	private void
	////////////////////////////////
	replaceTemplate
	////////////////////////////////
			(String in_templateName, TokenTemplateInfo in_template)
		throws
			CCStorageException
	{
		if (tokenTemplateExists (in_template.getTemplateName()) == false) {
			deleteTokenTemplate (in_templateName);
			create (in_template);

		} else {
			throw new CCAlreadyInDatabaseException (new CCUniqueMsgId (sm_umiBase, CCMSG_ID_UPDATE_FAILURE_2),
									 "Token template '" + in_template.getTemplateName() + "' " +
									 "already exists; name change failed.");
		}
	}

	/**
	 * Table creation and removal act on the same singleton table definition used by every query in
	 * this class.
	 */
	public void
	////////////////////////////////
	createTable
	////////////////////////////////
		()
		throws
			CCStorageException
	{
		createTable (CCMasTokenTplTempTables.getInstance());
	}

	public void
	////////////////////////////////
	deleteTable
	////////////////////////////////
		()
		throws
			CCStorageException
	{
		deleteTable (CCMasTokenTplTempTables.getInstance());
	}
}
