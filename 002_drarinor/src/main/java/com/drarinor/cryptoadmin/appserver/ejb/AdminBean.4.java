package com.drarinor.cryptoadmin.appserver.ejb;

import com.drarinor.cryptoadmin.appserver.mgtapi.CCAttributeException;
import com.drarinor.cryptoadmin.appserver.mgtapi.CCAttributeSet;
import com.drarinor.cryptoadmin.appserver.mgtapi.CCDN;
import com.drarinor.cryptoadmin.appserver.mgtapi.CCEntry;
import com.drarinor.cryptoadmin.appserver.mgtapi.CCServerException;
import com.drarinor.cryptoadmin.appserver.mgtapi.CCStorageException;
import com.drarinor.cryptoadmin.appserver.mgtapi.GroupInfo;
import com.drarinor.cryptoadmin.appserver.mgtapi.InfoBase;
import com.drarinor.cryptoadmin.appserver.mgtapi.JNDIEntry;
import com.drarinor.cryptoadmin.appserver.storageapi.ServerAttributeSet;
import com.drarinor.cryptoadmin.token.CCAuthOutOfBoundsException;
import com.drarinor.cryptoadmin.token.CCAuthRejectException;
import com.drarinor.utilities.CCInvalidObjectException;
import com.drarinor.utilities.CCOperationException;
import com.drarinor.utilities.CCUmiBase;
import com.drarinor.utilities.CCUniqueMsgId;
import java.util.Calendar;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Random;
import java.util.StringTokenizer;
import java.util.Vector;

public class AdminBean extends CommonAuthentication {

	/**
	 * List reads, single-entry reads, creates and group updates pass through this filter.
	 * getChildEntryListSize does not.
	 */
	private SecurityFilter m_secFilter;

	//Open entry lists, keyed by their handle as a String
	private Hashtable m_htEntryListHandles = new Hashtable();

	private static final CCUmiBase sm_umiBase = new CCUmiBase("004", "003");

	/**
	 * Message id for the audit log entry written when a list cannot be created.
	 */
	static final CCUniqueMsgId umiEntryList = new CCUniqueMsgId("004","003","012");

	/**
	 * Source of the random child-list handles. Filtered lists use the fixed keys "9000" and "9001"
	 * instead.
	 */
	private Random rand = new Random();	//used to generate list handles

	/*
	 * Closes and drops every list that was created more than five minutes ago.
	 */
	private void cleanupEntryList(){
		// Expiry counts from creation, not from last use. A list created at t ms is closed on the
		// first open call after t + 300000 ms, even while it is still being paged.
		Enumeration keys = m_htEntryListHandles.keys();
		while(keys.hasMoreElements()){
			String key = (String)keys.nextElement();
			EntryList list = (EntryList)m_htEntryListHandles.get(key);
			// 5 * 60 * 1000 = 300000 ms. The long literal keeps the addition in long arithmetic.
			long dateExpire = list.getListCreationDate().getTime() + 5 * 60 * 1000L;
			Date dateNow = Calendar.getInstance().getTime();
			if(dateNow.getTime() > dateExpire){
				list.close();
				m_htEntryListHandles.remove(key);
			}
		}	//end while
	}

	/**
	 * Method for retrieving the size of the list.
	 *
	 * @param iListID would be the int reference to the opened list handle returned
	 *                from the opneChildEntryList method.
	 *
	 * @return an int representing the size.
	 */
	public int getChildEntryListSize( int iListID ) throws CCServerException{
		CCBeanProgram.getOperationalLog().debug(new CCUniqueMsgId(sm_umiBase,"400"), "Method trigger: AdminBean.getChildEntryListSize");

		checkForValidOperator();

		try {
			// -1 signals an unknown or expired handle. The size is taken before any read
			// filtering, so it can exceed the count from getChildListNumberRemaining.
			int iReturn = -1;
			String sListID = String.valueOf( iListID );
			EntryList entryList = (EntryList) m_htEntryListHandles.get(sListID);
			if (entryList != null) {
				iReturn = entryList.getSize();
			} //end if
			return iReturn;
		} catch (Throwable t) {
			throw new CCServerException(new CCUniqueMsgId(sm_umiBase,"399"), "Unexpected server error.", t);
		}
	} //end getChildEntryListSize

	/**
	 * Method for removing an entry.
	 *
	 * @param iListID would be the int reference to the opened list handle returned
	 *                from the openEntryList method.
	 * @iIndex an index reference to the item in the list.
	 */

	public void removeEntryListItem( int iListID, int iIndex ) throws CCServerException{
		CCBeanProgram.getOperationalLog().debug(new CCUniqueMsgId(sm_umiBase,"941"), "Method trigger: AdminBean.removeEntryListItem");

		checkForValidOperator();

		try {
			String sListID = String.valueOf( iListID );
			EntryList entryList = (EntryList) m_htEntryListHandles.get(sListID);
			// An unknown handle is ignored without error.
			if (entryList != null) {
				entryList.removeEntry( iIndex );
			} //end if


		} catch (Throwable t) {
			throw new CCServerException(new CCUniqueMsgId(sm_umiBase,"942"), "Unexpected server error.", t);
		}
	}

	/*
	 * Will examine the attribute set to look for the scope of search and object
	 * search type.
	 */
	private int searchObjectType( CCAttributeSet set )
		throws CCInvalidObjectException{

		int iReturn = -1;

		if ( set != null){
			ServerAttributeSet serverSet = ServerAttributeSet.makeServerAttributeSet( set );
			// The result stays -1 when the set is null, and openFilterEntryList treats -1 as an
			// unsupported type.
			iReturn = serverSet.getInfoObject(InfoBase.setNotPresentValues()).getInfoType();
		}//endif
		return iReturn;
	}

	/*
	 * Function for opening a filtered list of entries.
	 */
	public int openFilterEntryList(CCDN ccDN, CCAttributeSet fsSet) throws CCServerException{
 		CCBeanProgram.getOperationalLog().debug(new CCUniqueMsgId(sm_umiBase,"142"), "Method trigger: AdminBean.openFilterhEntryList");

		checkForValidOperator();

		String sSearchList = null;
		int iSearchType = 0;
		int searchObjectType = 0;
		try {
			try {

				searchObjectType = searchObjectType( fsSet );

				//**** var for new type ***
  				if ( searchObjectType == 16 ) {
  					iSearchType = 9001;
  					sSearchList = String.valueOf( iSearchType );
  				}
  				else if ( searchObjectType == 13 ) {
  					iSearchType = 9000;
  					sSearchList = String.valueOf( iSearchType );
  				}

  				//*** Add any new types right here ***

  				else
  					throw new CCServerException(new CCUniqueMsgId(sm_umiBase,"915"), "Unsupport search type." );

				// Each supported type has one fixed handle, so opening a filtered list of the same
				// type again closes and replaces the previous list.
				Object oldEntryList = null;
				oldEntryList = m_htEntryListHandles.get( sSearchList );
				if (oldEntryList != null) {
					((EntryList) oldEntryList).close();
					m_htEntryListHandles.remove( sSearchList );
				} //endif

				// A null DN makes the filtered search start at the root entry.
				if (ccDN == null)
					ccDN = getRootEntry().getCCDN();

				// No cleanup runs here, but cleanupEntryList also expires lists stored under the
				// fixed handles once they are five minutes old.
				EntryList entryList = new EntryList(ccDN, getContainerApi(), fsSet);
				m_htEntryListHandles.put(sSearchList,entryList);

			} catch (CCStorageException cce) {
				String sEntryList = cce.getMessage();
				getAuditLogger().error( umiEntryList, sEntryList );
				// This exception is raised inside the outer try, so the Throwable handler catches
				// it and the caller receives it wrapped as "916".
				throw new CCServerException(new CCUniqueMsgId(sm_umiBase,"915"), "Unable to create list of entries.", cce);
			}
		} catch (Throwable t) {
			throw new CCServerException(new CCUniqueMsgId(sm_umiBase,"916"), "Unexpected server error.", t);
		}
		// The fixed handle is returned, so callers page this list with the same handle-based
		// methods as child lists.
		return iSearchType;
	};

	/**
	 * Method for opening a child EntryList.
	 *
	 * @param ccDN The CCDN of the user requesting the handled list.
	 * @param iEntryListType The integer value representing the type of list to
	 *                       generate.
	 * @return An integer identifying the handle to the list.
	 *
	 * @throws CCServerException
	 */
	public int openChildEntryList(CCDN ccDN, int iEntryListType) throws CCServerException{
		CCBeanProgram.getOperationalLog().debug(new CCUniqueMsgId(sm_umiBase,"143"), "Method trigger: AdminBean.openChildEntryList");

		checkForValidOperator();

		// Cleanup runs before the draw, so handles of expired lists can be drawn again.
		cleanupEntryList();

		int iHandle = 0;

		Object key = null;

		while( true ){
			// Handles run from 0 to 9999. The loop repeats until it draws one that is not in the
			// table.
			iHandle = rand.nextInt(10000);
			String sHandle = String.valueOf(iHandle);
			if(m_htEntryListHandles.get(sHandle) == null){
				key = (Object)sHandle;
				break;
			} //end if
		} //end while

		try {
			try {
				EntryList entryList = new EntryList(ccDN, getContainerApi(), iEntryListType);
				m_htEntryListHandles.put(key, entryList);

			} catch (CCStorageException cce) {
				String sEntryList = cce.getMessage();
				getAuditLogger().error( umiEntryList, sEntryList );
				// This exception is raised inside the outer try, so the Throwable handler below
				// catches it and the caller receives it wrapped as "018". No list is stored, so
				// the drawn handle stays free.
				throw new CCServerException(new CCUniqueMsgId(sm_umiBase,"017"), cce.getMessage(), cce);
			}
		} catch (Throwable t) {
			throw new CCServerException(new CCUniqueMsgId(sm_umiBase,"018"), "Unexpected server error.", t);
		}

		return iHandle;
	} //end openChildEntryList

	/**
	 * Overloaded method for opening a child EntryList.
	 *
	 * @param ccDN The CCDN of the user requesting the handled list.
	 * @param iEntryListType The integer value representing the type of list to
	 *                               Generate
	 * @param String userFilter The username that they are requesting to use in
	 *                  filtering the list they are requesting.
	 * @return An integer identifying the handle to the list.
	 *
	 * @throws CCServerException
	 */
	public int openChildEntryList(CCDN ccDN, int iEntryListType, String sUserFilter ) throws CCServerException{
		CCBeanProgram.getOperationalLog().debug(new CCUniqueMsgId(sm_umiBase,"143"), "Method trigger: AdminBean.openChildEntryList");

	System.out.println( "openChildEntryList(CCDN parentDN, int iEntryListType, String userFilter) " + sUserFilter );

		checkForValidOperator();

		cleanupEntryList();

		int iHandle = 0;

		Object key = null;

		while( true ){
			// Same draw as the two-argument overload: 0 to 9999, repeated until unused.
			iHandle = rand.nextInt(10000);
			String sHandle = String.valueOf(iHandle);
			if(m_htEntryListHandles.get(sHandle) == null){
				key = (Object)sHandle;
				break;
			} //end if
		} //end while

		try {
			try {
				EntryList entryList = new EntryList(ccDN, getContainerApi(), iEntryListType, sUserFilter);
				m_htEntryListHandles.put(key, entryList);

			} catch (CCStorageException cce) {
				String sEntryList = cce.getMessage();
				getAuditLogger().error( umiEntryList, sEntryList );
				// As in the two-argument overload, this is rewrapped by the outer handler as
				// "018".
				throw new CCServerException(new CCUniqueMsgId(sm_umiBase,"017"), cce.getMessage(), cce);
			}
		} catch (Throwable t) {
			throw new CCServerException(new CCUniqueMsgId(sm_umiBase,"018"), "Unexpected server error.", t);
		}

		return iHandle;
	} //end openChildEntryList

	/**
	 * Overloaded method for opening a child EntryList.
	 *
	 * @param ccDN The CCDN of the user requesting the handled list.
	 * @param iEntryListType The integer value representing the type of list to
	 *                               Generate
	 * @param iClass Represents the class type to use with filtering.
	 * @param String userFilter The username filter; it is only written to the
	 *                  console here.
	 * @return An integer identifying the handle to the list.
	 *
	 * @throws CCServerException
	 */
	public int openChildEntryList(CCDN ccDN, int iEntryListType, int iClass,
										String sUserFilter ) throws CCServerException{
		CCBeanProgram.getOperationalLog().debug(new CCUniqueMsgId(sm_umiBase,"143"), "Method trigger: AdminBean.openChildEntryList");

	System.out.println( "AdminBean: openChildEntryList(CCDN parentDN, int iEntryListType, int iClass, String userFilter) " + sUserFilter );

		checkForValidOperator();

		cleanupEntryList();

		int iHandle = 0;

		Object key = null;

		while( true ){
			// Same draw as the two-argument overload: 0 to 9999, repeated until unused.
			iHandle = rand.nextInt(10000);
			String sHandle = String.valueOf(iHandle);
			if(m_htEntryListHandles.get(sHandle) == null){
				key = (Object)sHandle;
				break;
			} //end if
		} //end while

		try {
			try {
				EntryList entryList = new EntryList(ccDN, getContainerApi(), iEntryListType, iClass);
				m_htEntryListHandles.put(key, entryList);

			} catch (CCStorageException cce) {
				String sEntryList = cce.getMessage();
				getAuditLogger().error( umiEntryList, sEntryList );
				// As in the two-argument overload, this is rewrapped by the outer handler as
				// "018".
				throw new CCServerException(new CCUniqueMsgId(sm_umiBase,"017"), cce.getMessage(), cce);
			}
		} catch (Throwable t) {
			throw new CCServerException(new CCUniqueMsgId(sm_umiBase,"018"), "Unexpected server error.", t);
		}

		return iHandle;
	} //end openChildEntryList

	/**
	 * Overloaded method for opening a child EntryList.
	 *
	 * @param ccDN The CCDN of the user requesting the handled list.
	 * @param iEntryListType The integer value representing the type of list to
	 *                               Generate
	 * @param iClass Represents the class type to use with filtering.
	 * @return An integer identifying the handle to the list.
	 *
	 * @throws CCServerException
	 */
	public int openChildEntryList(CCDN ccDN, int iEntryListType, int iClass
									) throws CCServerException{
		CCBeanProgram.getOperationalLog().debug(new CCUniqueMsgId(sm_umiBase,"143"), "Method trigger: AdminBean.openChildEntryList");

		checkForValidOperator();

		cleanupEntryList();

		int iHandle = 0;

		Object key = null;

		while( true ){
			// Same draw as the two-argument overload: 0 to 9999, repeated until unused.
			iHandle = rand.nextInt(10000);
			String sHandle = String.valueOf(iHandle);
			if(m_htEntryListHandles.get(sHandle) == null){
				key = (Object)sHandle;
				break;
			} //end if
		} //end while

		try {
			try {
				EntryList entryList = new EntryList(ccDN, getContainerApi(), iEntryListType, iClass);
				m_htEntryListHandles.put(key, entryList);

			} catch (CCStorageException cce) {
				String sEntryList = cce.getMessage();
				getAuditLogger().error( umiEntryList, sEntryList );
				// As in the two-argument overload, this is rewrapped by the outer handler as
				// "018".
				throw new CCServerException(new CCUniqueMsgId(sm_umiBase,"017"), cce.getMessage(), cce);
			}
		} catch (Throwable t) {
			throw new CCServerException(new CCUniqueMsgId(sm_umiBase,"018"), "Unexpected server error.", t);
		}

		return iHandle;
	} //end openChildEntryList

	/**
	 * Method for retrieving the number remaining in the list.
	 *
	 * @param iListID The list generated by the openEntryList method.
	 * @return An integer representing the count remaining in the list.
	 *
	 * @throws CCServerException at the occurrence of a retrieval error.
	 */
	public int getChildListNumberRemaining( int iListID ) throws CCServerException{
		CCBeanProgram.getOperationalLog().debug(new CCUniqueMsgId(sm_umiBase,"144"), "Method trigger: AdminBean.getChildListNumberRemaining");
		checkForValidOperator();

		try {
			// -1 signals an unknown handle. Otherwise the whole list is counted after filterRead,
			// so entries the operator may not read are excluded.
			int iReturn = -1;
			String sListID = String.valueOf( iListID );
			EntryList entryList = (EntryList) m_htEntryListHandles.get(sListID);
			if (entryList != null) {
				Vector returnVec = entryList.getAll();
				Vector filteredVec = m_secFilter.filterRead(returnVec);
				iReturn =  filteredVec.size();
			} //end if
			return iReturn;
		} catch (Throwable t) {
			throw new CCServerException(new CCUniqueMsgId(sm_umiBase,"019"), "Unexpected server error.", t);
		}
	} //end getChildlistNumberRemaining

	/**
	 * Method for closing the child entry list.
	 *
	 * @param iListID Is the integer identifying the opened list.
	 *
	 * @throws CCServerException at the occurrence of an error.
	 */
	public void closeChildEntryList( int iListID ) throws CCServerException{
		CCBeanProgram.getOperationalLog().debug(new CCUniqueMsgId(sm_umiBase,"145"), "Method trigger: AdminBean.closeChildEntryList");
		checkForValidOperator();
		try {
			String sListID = String.valueOf( iListID );
			EntryList entryList = (EntryList) m_htEntryListHandles.get(sListID);
			if (entryList != null) {
				entryList.close();
			} //end if
			// Removal runs even when no list was found, so closing an unknown or already closed
			// handle does nothing.
			m_htEntryListHandles.remove(sListID);

		} catch (Throwable t) {
			throw new CCServerException(new CCUniqueMsgId(sm_umiBase,"020"), "Unexpected server error.", t);
		}
	} //end closeChildEntryList

	public Vector getChildEntryList( int iListID, int iIndex, int iCount ) throws CCServerException{
		CCBeanProgram.getOperationalLog().debug(new CCUniqueMsgId(sm_umiBase,"146"), "Method trigger: AdminBean.getChildEntryList");
		checkForValidOperator();
		try {
			String sListID = String.valueOf( iListID );
			EntryList entryList = (EntryList) m_htEntryListHandles.get(sListID);
			Vector nextGroup = null;
			Vector filteredVec = null;
			// null means an unknown or expired handle and is distinct from an empty Vector. After
			// filtering, fewer than iCount entries may come back.
			if (entryList != null) {
				nextGroup = entryList.getNext( iIndex, iCount );
				filteredVec = m_secFilter.filterRead(nextGroup);
			}
			else {
				return null;
			}
			return filteredVec;
		} catch (Throwable t) {
			throw new CCServerException(new CCUniqueMsgId(sm_umiBase,"398"), "Unexpected server error.", t);
		}
	}

	public Vector getNextChildEntryList(int iListID, int iCount) throws CCServerException{
		CCBeanProgram.getOperationalLog().debug(new CCUniqueMsgId(sm_umiBase,"146"), "Method trigger: AdminBean.getNextChildEntryList");
		checkForValidOperator();
		try {
			String sListID = String.valueOf( iListID );
			EntryList entryList = (EntryList) m_htEntryListHandles.get(sListID);
			Vector nextGroup = null;
			Vector filteredVec = null;
			// null means an unknown or expired handle. The filtered result may hold fewer than
			// iCount entries.
			if (entryList != null) {
				nextGroup = entryList.getNext(iCount);
				filteredVec = m_secFilter.filterRead(nextGroup);
			}
			else {
				return null;
			}
			return filteredVec;
		} catch (Throwable t) {
			throw new CCServerException(new CCUniqueMsgId(sm_umiBase,"021"), "Unexpected server error.", t);
		}
	} //end getNextChildEntryList

	/**
	 * Method for retrieving a list of entries as designated
	 * by the next method.
	 *
	 * @param iListID The integer identifying the opened list.
	 * @param iIndex The index to start retrieving from.
	 * @param iCount The integer representing the number of elements to retrieve.
	 *
	 * @return The next group of associated elements.
	 */
	public Vector getNextChildEntryList( int iListID, int iIndex, int iCount ) throws CCServerException {
		CCBeanProgram.getOperationalLog().debug(new CCUniqueMsgId(sm_umiBase,"146"), "Method trigger: AdminBean.getNextChildEntryList");
		checkForValidOperator();
		try {
			String sListID = String.valueOf( iListID );
			EntryList entryList = (EntryList) m_htEntryListHandles.get(sListID);
			// null means an unknown or expired handle. The filtered result may hold fewer than
			// iCount entries.
			if (entryList == null) {
				return null;
			}
			Vector nextGroup = entryList.getNext( iIndex, iCount );
			return m_secFilter.filterRead(nextGroup);
		} catch (Throwable t) {
			throw new CCServerException(new CCUniqueMsgId(sm_umiBase,"021"), "Unexpected server error.", t);
		}
	} //end getNextChildEntryList


	/*
	 * Method designed to retrieve an entry.
	 */
	public CCEntry getEntry(CCDN ccDN) throws CCServerException{
		CCBeanProgram.getOperationalLog().debug(new CCUniqueMsgId(sm_umiBase,"147"), "Method trigger: AdminBean.getEntry(CCDN ccDN)");

		checkForValidOperator();

		try {
			// Filter failures (CCOperationException) and retrieval failures (CCStorageException)
			// get their own ids before the Throwable fallback.
			CCEntry entry = getContainerApi().retrieveEntry(ccDN);
			CCEntry filteredEntry = m_secFilter.filterRead(entry);
			return filteredEntry;

		} catch(CCOperationException oe){
			throw new CCServerException(new CCUniqueMsgId(sm_umiBase,"022"), "SecurityFilter error.", oe);
		} catch(CCStorageException se){
			throw new CCServerException(new CCUniqueMsgId(sm_umiBase,"091"), "Error getting entry: "+ccDN.getDN(), se);
		} catch(Throwable t){
			throw new CCServerException(new CCUniqueMsgId(sm_umiBase,"098"), "Unexpected server error.", t);
		}
	}//end getEntry

	/**
	 * Overloaded method for retrieving an entry.
	 *
	 * @param v The Vector representing the hierarchical reference to the object
	 *          it should be in root-leaf order.
	 * @return The object represented by the list passed to the method.
	 */
	public CCEntry getEntry(Vector v) throws CCServerException{
		CCBeanProgram.getOperationalLog().debug(new CCUniqueMsgId(sm_umiBase,"148"), "Method trigger: AdminBean.getEntry(Vector vecDN)");

		// The operator check happens in getEntry(CCDN), after makeDN has already run.
		CCDN ccDN = getContainerApi().makeDN(v);
		return getEntry(ccDN);

	}

	/**
	 * Overloaded method for retrieving an entry.
	 *
	 * @param s The String representation of the DN.
	 *
	 * @return The object represented by the list passed to the method.
	 */
	public CCEntry getEntry(String s) throws CCServerException{
		CCBeanProgram.getOperationalLog().debug(new CCUniqueMsgId(sm_umiBase,"149"), "Method trigger: AdminBean.getEntry(String sDN)");
		Vector v = new Vector();
		// StringTokenizer drops empty tokens, so "a//b/" and "/a/b" both give the path [a, b]. The
		// path is read in root-leaf order.
		StringTokenizer st = new StringTokenizer(s, "/");
		while(st.hasMoreTokens()){
			v.addElement(st.nextToken());
		} //end while
		return getEntry(v);
	} //end getEntry

	/*
	 * Retrieves the challenge for the given token and user. A missing challenge
	 * is rejected.
	 */
	public String internalGetChallenge(String tokenId, String userName)
	         throws CCServerException, CCAuthRejectException {
		try {
			CCAttributeSet attrs = getTokenChallenge2(tokenId, userName);
			String tokenChallenge = attrs.getStringAttribute(18);
			// This reject is thrown inside the try, so the Throwable handler wraps it. Callers
			// receive CCServerException "025" rather than CCAuthRejectException, and the same
			// happens when attrs is null.
			if (tokenChallenge == null)
				throw new CCAuthRejectException(new CCUniqueMsgId(sm_umiBase,"013"), "Challenge not present.");
			return tokenChallenge;
		} catch(Throwable t) {
			throw new CCServerException(new CCUniqueMsgId(sm_umiBase,"025"), "Unexpected server error.", t);
		}
	}


	/**
	 * Method for verifying the identity of the user with respect to their response.
	 *
	 * @param tokenId The users token serial no.
	 * @param userName The unique user_id used as container to validate.
	 * @param tokenResponse The response to verify.
	 *
	 * @return returns boolean value indicating the result of the check.
	 * @throws CCServerException is thrown for all exceptions not related to the authentication of the user.
	 * @throws CCAuthOutOfBoundsException thrown if the user is outOfBounds of their token.
	 */
	public boolean verifyResponse(String tokenId, String userName, String tokenResponse)
		throws CCServerException, CCAuthOutOfBoundsException {
		CCBeanProgram.getOperationalLog().debug(new CCUniqueMsgId(sm_umiBase,"152"), "Method trigger: AdminBean.verifyResponse");
		checkForValidOperator();
		try {
			boolean result = false;
			try{
				// This overload passes no challenge and a count of 0.
				checkTokenResponse2(tokenId, userName, tokenResponse, null, 0);
				result = true;
			} catch(CCAuthOutOfBoundsException oe){
				throw oe;
			}catch(CCAuthRejectException re){
				CCBeanProgram.getOperationalLog().info(new CCUniqueMsgId(sm_umiBase,"262"), "Auth failure.", re);
				result = false;
			}//end try-catch
			return result;
		} catch(CCAuthOutOfBoundsException oe){
			throw oe;
		} catch(Throwable t){
			throw new CCServerException(new CCUniqueMsgId(sm_umiBase,"026"), "Unexpected server error.", t);
		}//end try-catch
	}//end verifyResponse

	/**
	 * Method for verifying the identity of the user with respect to their response.
	 *
	 * @param tokenId The users token serial no.
	 * @param userName The unique user_id used as container to validate.
	 * @param tokenResponse The response to verify.
	 * @param tokenChallenge The challenge the response answers.
	 * @param challengeIssued specified the amount of times challenge has been requested.
	 *
	 * @return returns boolean value indicating the result of the check.
	 * @throws CCServerException is thrown for all exceptions not related to the authentication of the user.
	 * @throws CCAuthOutOfBoundsException thrown if the user is outOfBounds of their token.
	 */
	public boolean verifyResponse(String tokenId, String userName, 
		String tokenResponse,
		String tokenChallenge, int challengeIssued)
		throws CCServerException, CCAuthOutOfBoundsException {

		CCBeanProgram.getOperationalLog().debug(new CCUniqueMsgId(sm_umiBase,"153"), "Method trigger: AdminBean.verifyResponse");
		checkForValidOperator();
		try {
			boolean result = false;
			try{
				checkTokenResponse2(tokenId, userName, tokenResponse, 
				tokenChallenge, challengeIssued);
				result = true;
			} catch(CCAuthOutOfBoundsException oe){
				// Rethrown at both levels for the same reason as in the first overload.
				throw oe;
			}catch(CCAuthRejectException re){
				CCBeanProgram.getOperationalLog().info(new CCUniqueMsgId(sm_umiBase,"263"), "Auth failure.", re);
				result = false;
			}//end try-catch
			return result;
		} catch(CCAuthOutOfBoundsException oe){
			throw oe;
		} catch(Throwable t){
			throw new CCServerException(new CCUniqueMsgId(sm_umiBase,"027"), "Unexpected server error.", t);
		}//end try-catch
	}//end verifyResponse

	/**
	 * Method for verifying the identity of the user with respect to their signature.
	 *
	 * @param cCardno the Card number (Token Serial #).
	 * @param dataToSign is the signed data.
	 * @param userPin is used to verify Card.
	 * @param field2 is passed on to the signature check.
	 * @param field3 is passed on to the signature check.
	 *
	 * @return returns boolean value indicating the result of the check.
	 * @throws CCServerException is thrown for all exceptions not related to the authentication of the user.
	 */
	public boolean verifySignature(String cCardno, String dataToSign, String userPin,
		String field2, String field3)
		throws CCServerException {

		CCBeanProgram.getOperationalLog().debug(new CCUniqueMsgId(sm_umiBase,"154"), "Method trigger: AdminBean.verifySignature");
		checkForValidOperator();
		try {
			boolean result = false;
			try{
				// Only a reject yields false. Any other exception becomes CCServerException "028".
				checkTokenSignature2(cCardno, dataToSign, userPin, field2, field3);
				result = true;
			}catch(CCAuthRejectException re){
				CCBeanProgram.getOperationalLog().info(new CCUniqueMsgId(sm_umiBase,"264"), "Auth failure.", re);
				result = false;
			}//end try-catch
			return result;
		} catch(Throwable t){
			throw new CCServerException(new CCUniqueMsgId(sm_umiBase,"028"), "Unexpected server error.", t);
		}//end try-catch
	}//end verifySignature


	/**
	 * A method to add an entry to the container.
	 *
	 * @param An Entry object representing the users entry to add.
	 *
	 * @return void.
	 */

	private void addEntry(CCEntry theEntry) throws CCServerException{
		CCBeanProgram.getOperationalLog().debug(new CCUniqueMsgId(sm_umiBase,"168"), "Method trigger: AdminBean.addEntry");

		checkForValidOperator();

		try{
			// The filtered entry is the one stored. If filterCreate throws, the error message
			// names the unfiltered entry.
			theEntry = m_secFilter.filterCreate(theEntry);
			getContainerApi().createEntry(theEntry);
		} catch(CCStorageException sex){
			throw new CCServerException(new CCUniqueMsgId(sm_umiBase,"040"), "Error creating entry '"+theEntry.getDN()+"'.", sex);
		} catch(CCAttributeException atre){
			throw new CCServerException(new CCUniqueMsgId(sm_umiBase,"041"), "Error creating entry '"+theEntry.getDN()+"'.", atre);
		} catch(Throwable t){
			throw new CCServerException(new CCUniqueMsgId(sm_umiBase,"042"), "Unexpected server error.", t);
		}
	}

	/**
	 * A method for adding new groups to the system.
	 *
	 */
	public void addGroup(
		Vector v,
		GroupInfo group)
		throws CCServerException {
		CCBeanProgram.getOperationalLog().debug(new CCUniqueMsgId(sm_umiBase,"169"), "Method trigger: AdminBean.addGroup");

		checkForValidOperator();

		//build the parent DN from its path.
			CCDN parentDN;
			// The DN is built outside the try so the storage handler can name the group. A makeDN
			// failure reaches the caller unwrapped.
			parentDN = getContainerApi().makeDN(v);


		try {
			//create the group entry from a generic
			//Attributeset built from the group info.
			CCAttributeSet attr = ServerAttributeSet.getAttributes(group);
			CCEntry entry = new JNDIEntry(parentDN, null, attr, group, null);
			CCEntry newEntry = m_secFilter.filterCreate(entry);
			getContainerApi().createEntry(newEntry);
		} catch(CCStorageException sex){
			// The group DN is computed only for the message: the parent DN plus the group's
			// relative name.
			CCDN grpDN = parentDN.makeChild(group.getRelativeName());
			throw new CCServerException(new CCUniqueMsgId(sm_umiBase,"050"), "Error adding group '"+grpDN.getDN()+"'.", sex);
		} catch(Throwable t){
			throw new CCServerException(new CCUniqueMsgId(sm_umiBase,"051"), "Unexpected server error.", t);
		}
	}//end addGroup

	/**
	 * A method for updating a group.
	 *
	 * @param sRDN The relative name of the group; not used.
	 * @param v A Vector object containing the list portions of the DN.
	 */
	public void updateGroup(
		String sRDN,
		Vector v,
		GroupInfo group)
		throws CCServerException {
		CCBeanProgram.getOperationalLog().debug(new CCUniqueMsgId(sm_umiBase,"170"), "Method trigger: AdminBean.updateGroup");

		checkForValidOperator();

		//build the DN from its path.
		CCDN ccDN;
		// Here v is the path of the group itself, not of its parent, and sRDN plays no part.
		ccDN = getContainerApi().makeDN(v);

		try {
			//create a generic Attributeset from the group info
			//and update the entry with it.
			CCAttributeSet attrs = ServerAttributeSet.getAttributes(group);
			// The entry carries only the attributes built from group, and filterModify applies to
			// it before the update.
			CCEntry entry = new JNDIEntry(ccDN, attrs);
			CCEntry newEntry = m_secFilter.filterModify(entry);
			getContainerApi().updateEntry(newEntry);

		} catch(CCStorageException sex){
			throw new CCServerException(new CCUniqueMsgId(sm_umiBase,"052"), "Error updating user '"+ccDN.getDN()+"'.", sex);
		} catch(Throwable t){
			throw new CCServerException(new CCUniqueMsgId(sm_umiBase,"053"), "Unexpected server error.", t);
		}
	}//end updateGroup

}//end class
