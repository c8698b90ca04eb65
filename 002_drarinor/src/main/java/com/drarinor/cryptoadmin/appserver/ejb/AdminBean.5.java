package com.drarinor.cryptoadmin.appserver.ejb;
import com.drarinor.cryptoadmin.appserver.mgtapi.CCAttributeSet;
import com.drarinor.cryptoadmin.appserver.mgtapi.CCDN;
import com.drarinor.cryptoadmin.appserver.mgtapi.CCEntry;
import com.drarinor.cryptoadmin.appserver.mgtapi.CCServerException;
import com.drarinor.cryptoadmin.appserver.mgtapi.CCStorageException;
import com.drarinor.cryptoadmin.appserver.mgtapi.InfoBase;
import com.drarinor.cryptoadmin.appserver.mgtapi.JNDIEntry;
import com.drarinor.cryptoadmin.appserver.mgtapi.TokenDef;
import com.drarinor.cryptoadmin.appserver.mgtapi.TokenTemplateInfo;
import com.drarinor.cryptoadmin.appserver.mgtapi.UserInfo;
import com.drarinor.cryptoadmin.appserver.mgtapi.schema.CCOID;
import com.drarinor.cryptoadmin.appserver.mgtapi.schema.CCUnknownOIDException;
import com.drarinor.cryptoadmin.appserver.storageapi.JDBCMasTokenTempStorageApi;
import com.drarinor.cryptoadmin.appserver.storageapi.JDBCMasTokenTplTempStorageApi;
import com.drarinor.cryptoadmin.appserver.storageapi.JDBCMasUserTempStorageApi;
import com.drarinor.cryptoadmin.appserver.storageapi.ServerAttributeSet;
import com.drarinor.cryptoadmin.appserver.storageapi.StorageFactory;
import com.drarinor.cryptoadmin.token.CCInvalidSerialNumberException;
import com.drarinor.cryptoadmin.token.TokenConfig;
import com.drarinor.cryptoadmin.token.TokenConst;
import com.drarinor.cryptoadmin.token.TokenInfo;
import com.drarinor.utilities.CCOperationException;
import com.drarinor.utilities.CCUmiBase;
import com.drarinor.utilities.CCUniqueMsgId;
import java.util.Enumeration;
import java.util.Properties;
import java.util.Vector;

/**
 * Directory and token administration operations. Each public method checks the operator before
 * doing any work.
 */
public class AdminBean extends CommonAuthentication
{
	/**
	 * Deletes and modifies pass the entry through this filter and continue with the entry it
	 * returns.
	 */
	private SecurityFilter m_secFilter;
	
	/**
	 * Base for every log and exception message id raised by this class.
	 */
	private static final CCUmiBase sm_umiBase = new CCUmiBase( "004", "003" );
	
	//
	// Security and directory management methods.
	//
	
	/**
	 * Deletes a directory entry (if permitted)
	 * @param sDN The DN to delete.
	 * @param bCatch Whether the children of a group are deleted first.
	 * @throws CCServerException
	 */
	public void deleteEntry( String sDN, boolean bCatch ) throws CCServerException
	{
		CCEntry oEntry;
		
		// Check if the operator has this rights!
		checkForValidOperator();
		
		CCBeanProgram.getOperationalLog().debug( 
			new CCUniqueMsgId( sm_umiBase, "171" ), 
			"Method trigger: AdminBean.deleteEntry" );

		try
		{
			oEntry = getContainerApi().retrieveEntry( sDN );
			// Outside SQL-backed containers, only type 13 entries may be deleted. Anything else is
			// refused before any token is deassigned or any child is touched.
			if( !getContainerApi().isSQLDN() && oEntry.getInfo().getInfoType() != 13 )
			{
				throw new CCServerException( new CCUniqueMsgId( sm_umiBase, "943" ),
					"It is not permitted to modify users/groups via this console in an LDAP database; please use the native LDAP management facility." );
			}
			
		}
		catch( CCStorageException e )
		{
			throw new CCServerException( new CCUniqueMsgId( sm_umiBase, "214" ),
				"Error could not find entry, thus could not even try to delete the entry: '" + sDN + "'.", e );
		}
		
		// first, if this is a user, and there is a token belonging to him, then deassign tokens.
		Vector vUserTokens= null;
		// Tokens owned by a type 16 entry are deassigned before the entry is removed. A storage
		// error here, such as the DN not resolving to a user, leaves vUserTokens null and nothing
		// is deassigned.
		try
		{
			CCEntry uentry = getUserApi().retrieveUserEntry( getContainerApi().makeDN(sDN) );
			if( uentry.getInfo().getInfoType() == 16 )
				vUserTokens = getTokenManager().getTokensByOwnerUserId( ((UserInfo)uentry.getInfo()).getUserId() );
		}
		catch( CCStorageException e ){}
		if( (vUserTokens!= null) && (vUserTokens.size() > 0) )
		{
			TokenInfo tinfo = null;
			for( int i = 0; i < vUserTokens.size(); ++i )
			{
				
				tinfo = (TokenInfo)vUserTokens.elementAt(i);
				deassignToken( tinfo.getTokenName(), tinfo.getOrgName() );
			}
		}

		try
		{
			try
			{			
				if( sDN.equals(getContainerApi().getRootDN().getDN()) )
					throw new CCServerException( new CCUniqueMsgId( sm_umiBase, "274" ),
						"Cannot delete root entry '" + sDN + "'." );
			
				// The entry is re-read after token deassignment, so the filter and delete work on
				// current data.
				oEntry = getContainerApi().retrieveEntry( sDN );
				if( oEntry.getInfo().getInfoType() == 18 )
				{
					// Children are read in batches of up to 100 from one handle. With bCatch, each
					// child is deleted recursively, which also empties nested type 18 entries,
					// before the next batch is fetched.
					int nHandle = openChildEntryList( oEntry.getCCDN(), 2 );
					Vector vEntries = getNextChildEntryList( nHandle, 100 );
					while( (vEntries != null) && (vEntries.size() > 0) )
					{
						if( bCatch )
						{
							// The group still has children and we were supposed to depopulate
							// the group and then delete.
							Enumeration eEntries = vEntries.elements();
							while( eEntries.hasMoreElements() )
							{
								CCEntry oChildEntry = (CCEntry)eEntries.nextElement();						
								deleteEntry( oChildEntry.getDN(), true );
							}
							vEntries = getNextChildEntryList( nHandle, 100 );
						}
						else
						{
							// children are left in place; the emptiness check below rejects the delete
							break;
						}
					}
				}
				
				// first we must filter:
				oEntry = m_secFilter.filterDelete( oEntry );
				
				// A fresh child list handle is opened, so this check sees the state after the
				// recursive deletes above. Without bCatch, any remaining child makes the delete
				// fail here.
				if( oEntry.getInfo().getInfoType() == 18 )
				{
					// try and get next set of child entries
					Vector vEntries = getNextChildEntryList( openChildEntryList(oEntry.getCCDN(), 2), 100 );
					if( vEntries != null && vEntries.size() > 0 )
					{
						// if it is not empty, do not delete it!
						throw new CCServerException( new CCUniqueMsgId( sm_umiBase, "229" ),
							"Cannot delete entry '" + sDN + "' because it contains child nodes (i.e., it is not empty)." );
					}
				}

				// Native authentication is switched off using the user name from the filtered
				// entry, before the entry itself is deleted.
				if( oEntry.getInfo().getInfoType() == 16 )
				{
					// disable native authentication for the user being removed
					setUserNativeAuthentication( ((UserInfo)oEntry.getInfo()).getUserName(), false );
				}

				getContainerApi().deleteEntry( oEntry );
			}
			catch( CCStorageException e )
			{
				throw new CCServerException( new CCUniqueMsgId( sm_umiBase, "214" ), "Error deleting entry '" + sDN + "'.", e );
			}
		}
		catch( CCOperationException e)
		{
			// Only CCOperationException marks the transaction rollback-only. Every other failure,
			// including the root and non-empty CCServerExceptions thrown inside, is caught as
			// Throwable and rewrapped as code 215 without marking rollback.
			getSessionContext().setRollbackOnly();
			throw new CCServerException( new CCUniqueMsgId( sm_umiBase, "215" ), "Unexpected server error.", e );
		}
		catch( Throwable e )
		{
			throw new CCServerException( new CCUniqueMsgId( sm_umiBase, "215" ), "Unexpected server error.", e );
		}
	}
	
	/**
	 * Deletes the given tokens, or deassigns those that are to be kept.
	 * 
	 * @param v TokenInfo objects of the tokens to remove
	 * @throws CCServerException
	 */
	private void deleteTokens( Vector v ) throws CCServerException
	{
		TokenDef oTokenDef;
		Properties props;
		TokenInfo oTokenInfo;		
		Enumeration e;
		boolean bValue = true;
		Vector vOperators;
	

		e = v.elements();
		vOperators = this.getOperators();
		
		while( e.hasMoreElements() )
		{
			oTokenInfo = (TokenInfo)e.nextElement();
			oTokenDef = getToken( oTokenInfo.getTokenName(), oTokenInfo.getOrgName() );
			props = new Properties();
			// The operator's console config is read for every token. A missing CFG_DELETE_TOKENS
			// counts as "true"; any other value than "true" (case-insensitive) disables deletion.
			props = getConfigAndStatus( "Config Classes", "Console." + getOperatorName());
			String sValue = (String)(props.get("CFG_DELETE_TOKENS"));
			if ( sValue == null )
				sValue = "true";
			bValue = ((String)sValue).equalsIgnoreCase("true");

			String sSerialNum="";
																	
			sSerialNum = (new Long(oTokenDef.getTokenInfo().getSerialNo())).toString();
			// The serial's decimal string is compared with the default serial for the token's
			// type.
			boolean bNotDefaultSerial = !sSerialNum.equals(TokenConst.getDefaultSerialNumber(oTokenDef.getTokenInfo().getTokenType()));

			boolean bIsHardware = false;
			boolean bIsTestToken = false;
			try
			{
				TokenConfig tokencfg = TokenConfig.getTokenConfig(oTokenDef.getTokenInfo().getSerialNo());
				bIsHardware = tokencfg.isHardware();
				bIsTestToken = (tokencfg.getTokenType() == 10) ? true : false;

			}
			catch( CCInvalidSerialNumberException ex )
			{
				CCBeanProgram.getOperationalLog().error( 
					new CCUniqueMsgId( sm_umiBase, "216" ),
					"Invalid serial number for token '" + oTokenDef.getTokenInfo().getTokenName() + 
					"' in organization '" + oTokenDef.getTokenInfo().getOrgName() + "'." , ex );
			}

			// hardware tokens with a non-default serial are kept when token deletion is disabled;
			// type 10 tokens are always kept
			if( (bIsHardware && !bValue && bNotDefaultSerial) || bIsTestToken )
			{
				deassignToken( oTokenDef.getTokenInfo().getTokenName(), oTokenDef.getTokenInfo().getOrgName() );
			}
			else
			{
				try
				{
					getTokenManager().deleteToken( oTokenDef, vOperators );
					CCBeanProgram.getOperationalLog().info( 
						new CCUniqueMsgId( sm_umiBase, "219" ), 
						"Deleted token; tokenname=" + oTokenDef.getTokenInfo().getTokenName() +
							", org=" + oTokenDef.getTokenInfo().getOrgName()  );
				}
				catch( CCServerException ex )
				{
					// The first failure stops the loop, and tokens earlier in the vector stay
					// deleted or deassigned.
					throw new CCServerException( 
						new CCUniqueMsgId( sm_umiBase, "044" ) , 
							"Error deleting token '" + oTokenDef.getTokenInfo().getTokenName() + 
							"' in organization '" + oTokenDef.getTokenInfo().getOrgName() + "'.", ex );
				}
			}
		}
	}
	
	
	/**
	 * Adds an entry into the directory.
	 * @param vDnPath Path for where the DN belongs in the tree.
	 * @param dnent DN attributes.
	 * @throws CCServerException
	 */
	public void addEntry( Vector vDnPath, CCAttributeSet dnent ) throws CCServerException
	{
		CCBeanProgram.getOperationalLog().debug( 
			new CCUniqueMsgId( sm_umiBase, "174" ), 
			"Method trigger: AdminBean.addEntry" );

		// Check if the operator has this rights!
        checkForValidOperator();

		try
		{
			CCDN oDN;
			
			oDN = getContainerApi().makeDN( vDnPath );				
			addEntry( new JNDIEntry( oDN, dnent ) );
		}
		catch( Throwable t )
		{
			// Every failure, including a CCServerException from the inner addEntry, is rewrapped
			// with code 043.
			throw new CCServerException( new CCUniqueMsgId( sm_umiBase, "043" ), "Unexpected server error.", t );
		}
	}	
	
	
	public void moveUser( Vector vDnPath, CCEntry oldUserEntry ) throws CCServerException
	{
		checkForValidOperator();

		// Check to see if this is SQL; if not deactivate this function.
		if( !getContainerApi().isSQLDN() )
		{
			throw new CCServerException( new CCUniqueMsgId( sm_umiBase, "951" ),
				"It is not permitted to move users via this console in an LDAP database; please use the native LDAP management facility." );
		}
								
		boolean bErrorOnLastOperation = false;
		String sFinalDest = "";
		String sOperation = "move";
		try
		{
			// If the path cannot be turned into a DN, sFinalDest stays empty and only the messages
			// are affected; addUser converts the path again.
			sFinalDest = getContainerApi().makeDN( vDnPath ).getDN();
		}
		catch( Exception eee )
		{
		}
	
		// Debug
		CCBeanProgram.getOperationalLog().debug( 
			new CCUniqueMsgId( sm_umiBase, "952" ), 
			"Method trigger: AdminBean.moveUser; destgroup=" + sFinalDest + "; entry=" + oldUserEntry.getCCDN().getDN() );

		try
		{
			// This type check throws with bErrorOnLastOperation still false, so no rollback is
			// requested.
			if( oldUserEntry.getInfo().getInfoType() != 16 )
				throw new CCServerException( new CCUniqueMsgId( sm_umiBase, "961" ), "The entry does not contain the user type." );

			// keep track of the old user who is being moved.
			UserInfo oldUserInfo = retrieveUserById(((UserInfo)oldUserEntry.getInfo()).getUserId());
	
			// first try deleting the entry.
			try
			{
				// The user is deleted before being re-added. If either step fails,
				// bErrorOnLastOperation makes the outer catch mark the transaction rollback-only,
				// so the container undoes the delete.
				getUserManager().deleteUser( oldUserEntry.getCCDN() );
			}
			catch( CCServerException t )
			{
				bErrorOnLastOperation = true;
				throw new CCServerException( new CCUniqueMsgId( sm_umiBase, "957" ), "Completed " + sOperation + " of entry '" + oldUserEntry.getDN() + "' to new location '" + sFinalDest + "', but unable to delete entry from original location.", t );
			}
			catch( Throwable t )
			{
				bErrorOnLastOperation = true;
				throw new CCServerException( new CCUniqueMsgId( sm_umiBase, "958" ), "Unexpected server error.  Completed " + sOperation + " of entry '" + oldUserEntry.getDN() + "' to new location '" + sFinalDest + "', but unable to delete entry from original location.", t );
			}
			
			// create the new DN
			try
			{
				addUser( vDnPath, oldUserInfo );
			}
			catch( CCServerException t )
			{
				bErrorOnLastOperation = true;
				throw new CCServerException( new CCUniqueMsgId( sm_umiBase, "959" ), "Unable to " + sOperation + " entry '" + oldUserEntry.getDN() + "' to new location '" + sFinalDest + "'.", t );
			}
			catch( Throwable t )
			{
				bErrorOnLastOperation = true;
				throw new CCServerException( new CCUniqueMsgId( sm_umiBase, "960" ), "Unexpected server error.  Unable to " + sOperation + " entry '" + oldUserEntry.getDN() + "' to new location '" + sFinalDest + "'.", t );
			}
			
		}
		catch( CCServerException e )
		{	
			if( bErrorOnLastOperation )
				getSessionContext().setRollbackOnly();
			throw e;
		}
	}

    public void pasteEntry( Vector vDnPath, CCEntry oldEntry, boolean bIsCutting ) throws CCServerException
    {
		// Check if the operator has this rights!
		checkForValidOperator();

		// rollback flag to indicate that a later operation failed
		boolean bErrorOnLastOperation = false;

		// Check to see if this is SQL; if not deactivate this function.
		if( !getContainerApi().isSQLDN() )
		{
			throw new CCServerException( new CCUniqueMsgId( sm_umiBase, "962" ),
				"It is not permitted to modify users/groups via this console in an LDAP database; please use the native LDAP management facility." );
		}
								
		String sFinalDest = "";
		// sFinalDest is only used in messages. For example, path ["a","b"] gives "/a/b".
		for( int nSubIndex = 0; nSubIndex < vDnPath.size( ); ++nSubIndex )
		{	
			sFinalDest = sFinalDest + "/" + vDnPath.elementAt( nSubIndex ).toString( );
		}
	
		// Debug
		CCBeanProgram.getOperationalLog().debug( 
			new CCUniqueMsgId( sm_umiBase, "208" ), 
			"Method trigger: AdminBean.pasteEntry; destgroup=" + sFinalDest + "; entry=" + oldEntry.getCCDN().getDN() + "; bIsCutting=" + bIsCutting );

		String sOperation = "copy";
		if( bIsCutting ) sOperation = "move";
		try
		{
			// First take care of the move/copy operation
			if( oldEntry.getInfo().getInfoType() == 18)
			{
				// Stage 1: Try to move the entry here.
				try
				{
	
					addEntry( vDnPath, oldEntry.getAttributeSet() );
					// The operation to copy/move the entry was successful, now 
					// move/copy any associated children over.						
				}
				catch( CCServerException t )
				{
					bErrorOnLastOperation = true;
					throw new CCServerException( new CCUniqueMsgId( sm_umiBase, "223" ), "Unable to " + sOperation + " entry '" + oldEntry.getDN() + "' to new location '" + sFinalDest + "'.", t );
				}
				catch( Throwable t )
				{
					bErrorOnLastOperation = true;
					throw new CCServerException( new CCUniqueMsgId( sm_umiBase, "224" ), "Unexpected server error.  Unable to " + sOperation + " entry '" + oldEntry.getDN() + "' to new location '" + sFinalDest + "'.", t );
				}
				
				// Now paste the children of the source entry under the new location.
				
				int nSubentryHandle = openChildEntryList( oldEntry.getCCDN(), 2 );
				Vector vEntries = getNextChildEntryList( nSubentryHandle, 100 );
				while( (vEntries != null) && (vEntries.size() > 0) )
				{
				    for( int i = 0; i < vEntries.size(); ++i )
				    {
				    	// retrieve the complete child entry
				    	CCEntry entry = getEntry( ((CCEntry)vEntries.elementAt(i)).getCCDN() );

				    	// The path is cloned per child so siblings don't accumulate each other's
				    	// names. For example, ["a"] plus relative name "g" gives ["a","g"].
				    	Vector vNewDnPath = (Vector)vDnPath.clone();
				    	vNewDnPath.addElement( oldEntry.getCCDN().getRelativeName() );
				    	// Children are always pasted with bIsCutting true, so even a copy moves
				    	// them out of the source. Type 16 children go through moveUser, which
				    	// always deletes the original.
				    	pasteEntry( vNewDnPath, entry, true );
				    }
				    
				    vEntries = getNextChildEntryList( nSubentryHandle, 100 );
				}
				if( bIsCutting )
				{
					// Stage 2: If successful, "delete" the original in the original location.
					try
					{
						// bCatch is false: the original must already be empty, since its children
						// were moved above.
						deleteEntry( oldEntry.getDN(), false );
					}
					catch( CCServerException t )
					{
						bErrorOnLastOperation = true;
						throw new CCServerException( new CCUniqueMsgId( sm_umiBase, "227" ), "Completed "+ sOperation + " of entry '" + oldEntry.getDN() + "' to new location '" + sFinalDest + "', but unable to delete entry from original location.", t );
					}
					catch( Throwable t )
					{
						bErrorOnLastOperation = true;
						throw new CCServerException( new CCUniqueMsgId( sm_umiBase, "228" ), "Unexpected server error.  Completed "+ sOperation + " of entry '" + oldEntry.getDN() + "' to new location '" + sFinalDest + "', but unable to delete entry from original location.", t );
					}
				}
			}
			else if( oldEntry.getInfo().getInfoType() == 16 )
			{
				// Users are always moved, whatever bIsCutting says. Entries of other types fall
				// through and nothing is done.
				moveUser( vDnPath, oldEntry );
			}
		}
		catch( CCServerException e )
		{	
			// Only failures of a copy, move or delete step request rollback; validation errors do
			// not.
			if( bErrorOnLastOperation )
				getSessionContext().setRollbackOnly();
			throw e;
		}
	}
	        

	/**
	 * Adds a user into the directory.
	 * @param vDnPath Path for where the user's group belongs in the tree.
	 * @param usEnt User info for the new user
	 * @throws CCServerException
	 */
	public void addUser( Vector vDnPath, UserInfo usEnt ) throws CCServerException
	{
		CCBeanProgram.getOperationalLog().debug( 
			new CCUniqueMsgId( sm_umiBase, "175" ), "Method trigger: AdminBean.addUser" );
		
		// Check if the operator has this rights!
		checkForValidOperator();

		// This sets the group name on the caller's UserInfo object before creating the user.
		usEnt.setGroupName( getContainerApi().makeDN(vDnPath).getDN() );		
				
		getUserManager().createUser( usEnt );
	}
	
	public void importMas(Vector vUserEnt,Vector vTokenList, Vector vTemplateList, String userId, int nTokenAccountId,String orgName,int usersTableId)
	throws CCServerException
	{
		CCBeanProgram.getOperationalLog().debug(
			new CCUniqueMsgId( sm_umiBase, "175" ), "Method trigger: AdminBean.addUser" );


		checkForValidOperator();

		try{
			// Each temp table is dropped and recreated, so earlier contents for the same id are
			// lost before the new rows are written.
			JDBCMasUserTempStorageApi userTempStorageApi = (JDBCMasUserTempStorageApi)StorageFactory.getStorageApi(55,this);
			userTempStorageApi.deleteTable(usersTableId);
			userTempStorageApi.createTable(usersTableId);

			for(int i=0;i<vUserEnt.size();i++)
				userTempStorageApi.createUser((UserInfo)vUserEnt.get(i));


			JDBCMasTokenTplTempStorageApi tokenTplStorageApi = (JDBCMasTokenTplTempStorageApi)StorageFactory.getStorageApi(57,this);
			tokenTplStorageApi.deleteTable();
			tokenTplStorageApi.createTable();

			for(int i=0;i<vTemplateList.size();i++)
				tokenTplStorageApi.create((TokenTemplateInfo)vTemplateList.get(i));


			JDBCMasTokenTempStorageApi tokenTemp = (JDBCMasTokenTempStorageApi)StorageFactory.getStorageApi(56,this);
			tokenTemp.deleteTable(nTokenAccountId);
			tokenTemp.createTable(nTokenAccountId);

			for(int i=0;i<vTokenList.size();i++)
			{
				TokenDef oImportedToken = (TokenDef)vTokenList.get(i);			
				tokenTemp.createToken(oImportedToken);

				// The token is re-read by serial after being written to the temp table, and its
				// organization is overwritten with orgName.
				TokenDef oToken = getToken(oImportedToken.getTokenInfo().getSerialNo());
				oToken.getTokenInfo().setOrgName( orgName );


				tokenTemp.updateKey(oToken);


				boolean bRev2Pin = false; 
				// For pin style 90 or 91, the imported token's current PIN becomes the initial PIN
				// and the operational flags are set to 2.
				switch( oToken.getTokenInfo().getOptions().getPinStyleOption() )
				{
					
					case 90:
					case 91:
						bRev2Pin = true;
					
					break;
				}
				if( bRev2Pin == true)
				{
					oToken.getTokenSrvX().setInitialPIN( oImportedToken.getTokenSrvX().getCurrentPIN() );
					oToken.getTokenInfo().setOperationalFlags( 2 );
				}
				tokenTemp.updateToken(oToken.getTokenInfo().getTokenName(),orgName,oToken.getTokenInfo(),oToken.getTokenSrvX());
			}
		
		}
		catch( CCStorageException e ){
		}catch(Exception ee) { ee.printStackTrace(); }
	}

	/**
	 * Modifies the data for an existing user.
	 * @param vDnPath Path for where the DN belongs in the tree.
	 * @param userEntInfo User entry updates.
	 * @throws CCServerException
	 */
	public void updateUser( Vector vDnPath, UserInfo userEntInfo ) throws CCServerException
	{
		CCBeanProgram.getOperationalLog().debug(
			new CCUniqueMsgId( sm_umiBase, "176" ), "Method trigger: AdminBean.updateUser" );
			
		// Check if the operator has this rights!
		checkForValidOperator();

		CCDN oDN = getContainerApi().makeDN(vDnPath);
		try
		{			
			CCAttributeSet attrs = ServerAttributeSet.getAttributes( userEntInfo );

			CCEntry entry = new JNDIEntry( oDN, attrs );
			// The filter may replace the entry; only the returned entry is written.
			entry = m_secFilter.filterModify( entry );
			getContainerApi().updateEntry( entry );
		}
		catch( CCStorageException e )
		{
			throw new CCServerException( new CCUniqueMsgId( sm_umiBase, "052" ), "Error updating user '" + oDN.getDN() + "'.", e );
		}
		catch( Throwable e )
		{
			throw new CCServerException( new CCUniqueMsgId( sm_umiBase, "053" ), "Unexpected server error.", e );
		}
	}

	/**
	 * Modifies the data for an entry.
	 * @param vDnPath Path for where the DN belongs in the tree.
	 * @param dnent DN attribute updates.
	 * @throws CCServerException
	 */
	public void updateEntry( Vector vDnPath, CCAttributeSet dnent ) throws CCServerException
	{
		CCBeanProgram.getOperationalLog().debug( 
			new CCUniqueMsgId( sm_umiBase, "177" ), "Method trigger: AdminBean.updateEntry" );

		CCDN oDN;
		
		checkForValidOperator();
		try
		{
			oDN = getContainerApi().makeDN( vDnPath );
			CCEntry entry = new JNDIEntry( oDN, dnent );
			// Entries without info get InfoBase(0), so getInfo() is non-null for the filter and
			// update.
			if( entry.getInfo() == null ) entry.setInfo( new InfoBase(0) );
			try
			{
			    entry = m_secFilter.filterModify( entry );
			    getContainerApi().updateEntry( entry );
			}
			catch( CCStorageException e )
			{
			    // This CCServerException is caught by the outer Throwable handler and rewrapped as
			    // code 055.
			    throw new CCServerException( new CCUniqueMsgId( sm_umiBase, "054" ), "Error updating entry '" + entry.getDN() + "'.", e );
			}
		}
		catch( Throwable e )
		{
			throw new CCServerException( new CCUniqueMsgId( sm_umiBase, "055" ), "Unexpected server error.", e );
		}
	}
	
	public void updateEntry( CCEntry entry ) throws CCServerException
	{
		CCBeanProgram.getOperationalLog().debug( 
			new CCUniqueMsgId( sm_umiBase, "177" ), "Method trigger: AdminBean.updateEntry" );
		checkForValidOperator();
		try
		{
			entry = m_secFilter.filterModify( entry );
			getContainerApi().updateEntry( entry );
		}
		catch( CCStorageException e )
		{
			throw new CCServerException( new CCUniqueMsgId( sm_umiBase, "054" ), "Error updating entry '" + entry.getDN() + "'.", e );
		}
		catch( Throwable e )
		{
			throw new CCServerException( new CCUniqueMsgId( sm_umiBase, "055" ), "Unexpected server error.", e );
		}
	}

	/**
	 * Retrieves schema information.
	 * @param attrsetname Name of the attribute set.
	 * @throws CCServerException
	 */
	public CCOID getSchema( String attrsetname ) throws CCServerException
	{
		CCBeanProgram.getOperationalLog().debug( 
			new CCUniqueMsgId( sm_umiBase, "178" ), "Method trigger: AdminBean.getSchema" );
		
		checkForValidOperator();
		CCOID oid = null;
		try
		{
			try
			{
				oid = getContainerApi().getSchemaByName( attrsetname );
			}
			catch( CCUnknownOIDException e )
			{
				// Both inner CCServerExceptions are caught by the outer Throwable handler and
				// rewrapped as code 210 "Unexpected server error".
				throw new CCServerException( new CCUniqueMsgId( sm_umiBase, "056" ), "Unable to get schema for " + attrsetname + ".  Unknown OID.", e );
			}
			catch( CCStorageException e )
			{
				throw new CCServerException( new CCUniqueMsgId( sm_umiBase, "210" ), "Unable to get schema for " + attrsetname + ".  Storage error.", e );
			}
		}
		catch( Throwable e )
		{
			throw new CCServerException( new CCUniqueMsgId( sm_umiBase, "210" ), "Unexpected server error.", e );
		}
		return oid;
	}
}
