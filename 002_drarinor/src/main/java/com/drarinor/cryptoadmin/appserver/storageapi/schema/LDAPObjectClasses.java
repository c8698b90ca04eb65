package com.drarinor.cryptoadmin.appserver.storageapi.schema;

import com.drarinor.cryptoadmin.appserver.mgtapi.schema.ClassOID;
import com.drarinor.utilities.CCFSMStateException;
import com.drarinor.utilities.CCStringTokenizer;
import com.drarinor.utilities.CCUmiBase;
import com.drarinor.utilities.CCUniqueMsgId;
import com.drarinor.utilities.FSM;

/**
 * Parses a LDAP objectClass definition.
 * With extensions *Ldap X-Class kwd.
 **/
//LDAPObjectClasses extends LDAPSchema
public class LDAPObjectClasses extends LDAPSchema {
	private String m_strClassDescription;
	/**
	 * Rows give the required clause order, with the X- extension clause after MAY. Clauses that
	 * are left out are stepped over by the push-back in analyse.
	 */
	private FSM m_fsm = new FSM(
		     new int[][] 
			  //  From State  Input Token  To State
			 {{BEGIN, EXCEPTION, OID},
			  {OID, EXCEPTION, NAME_KWD},
			  {NAME_KWD, EXCEPTION, DESC_KWD},
			  {DESC_KWD, EXCEPTION, OBS_KWD},
			  {OBS_KWD, EXCEPTION, SUP_KWD},
			  {SUP_KWD, EXCEPTION, ABS_KWD},
			  {ABS_KWD, EXCEPTION, MUST_KWD},
			  {MUST_KWD, EXCEPTION, MAY_KWD},
			  {MAY_KWD, EXCEPTION, X_KWD},
			  {X_KWD, EXCEPTION, END},
			  {END, EXCEPTION, END},
			  {EXCEPTION, EXCEPTION, EXCEPTION}});

	/**
	 * Every handler writes its result through this field, so one instance can parse only one
	 * definition at a time.
	 */
	private ClassOID m_classOID;
	//only use these numbers in the FSM
	private static final int BEGIN = 0;
	private static final int OID = 1;
	private static final int NAME_KWD = 2;
	private static final int DESC_KWD = 3;
	private static final int OBS_KWD = 4;
	private static final int SUP_KWD = 5;
	private static final int ABS_KWD = 6;
	private static final int MUST_KWD = 7;
	private static final int MAY_KWD = 8;
	private static final int X_KWD = 9;
	private static final int END = 10;
	private static final int EXCEPTION = 11;

	// Messaging Entities
    private static final CCUmiBase  sm_umiBase =
        new CCUmiBase( "005", "001" );
	private static final String CCMSG_ID_STATE_ERROR_1 = "001";
    private static final String CCMSG_ID_STATE_ERROR_2 = "002";
    private static final String CCMSG_ID_STATE_ERROR_3 = "003";
	// tokens for x- keyword
	public static final String SUP_CLASSES = "X-SupClasses";

	public LDAPObjectClasses() {
	}

	public LDAPObjectClasses(String strClassDescription) {
		this (); //call the default CTOR
		setClassDescription (strClassDescription);
	}

	public void setClassDescription(String strClassDescription) {
		m_strClassDescription = strClassDescription;
	}

	/**
	 * Analyse definition, default to strict mode.
	 * @return ClassOID object if success.
	 */
    public ClassOID analyse() throws CCFSMStateException {
		return analyse (false);
	}
    
	/**
	 * Analyse definition.
	 * @param bRelaxed - set to true for relaxed mode, they can accept wildcards.
	 * @return ClassOID object if success.
	 */
    public ClassOID analyse(boolean bRelaxed) throws CCFSMStateException {
		//check for null m_strClassDescription
		if (m_strClassDescription == null)

		    throw new CCFSMStateException(
                    new CCUniqueMsgId( sm_umiBase,
                                       CCMSG_ID_STATE_ERROR_1 ),
                                                             "No class definition statement." );

		// The FSM is kept between calls. Without this reset, a second analyse would resume from
		// the previous run's final state.
		m_fsm.setState(BEGIN); //make sure state is reset

		// Quote, dollar and parentheses are added to the delimiters so they split from adjacent
		// words.
		CCStringTokenizer stoken = new CCStringTokenizer (m_strClassDescription, 
                                                   CCStringTokenizer.getDefaultDelimiters () + "'$()",
							true);
		int nToken = 0;
		int nState = BEGIN;
		String currentToken;
		
		//allocate a ClassOID object to store the results
		m_classOID = new ClassOID ();

		while (stoken.hasMoreTokens ()) {
			currentToken = stoken.nextToken ().trim ();
			if (currentToken.equals ("")) //ignore
				continue;
			switch (nState) {
				//keyword test
				case BEGIN : nToken = begin (currentToken);
							break;
				case OID: nToken = oid (currentToken, m_classOID);
							break;
				case NAME_KWD: nToken = name (currentToken, stoken, m_classOID);
							break;
				case DESC_KWD: nToken = desc (currentToken, stoken, m_classOID);
							 break;
				case OBS_KWD: nToken = obs (currentToken, m_classOID);
							break;
				case SUP_KWD: nToken = sup (currentToken, stoken, m_classOID, 2, bRelaxed); //short cut
							break;
				case ABS_KWD: nToken = abs (currentToken);
							break;
				// MUST and MAY add their attributes straight into the ClassOID's mandatory and
				// optional lists.
				case MUST_KWD: nToken = must (currentToken, stoken, m_classOID.getMandatory (), bRelaxed);
							break;
				case MAY_KWD: nToken = may (currentToken, stoken, m_classOID.getOptional (), bRelaxed);
							break;
				case X_KWD: nToken = xkwd (currentToken, stoken, m_classOID.getSuperiorClasses ());
							break;
				// Any token read after the last clause, such as the closing parenthesis, ends the
				// parse here. Later tokens are never examined.
				case END: return m_classOID; //final state!
				// Reached once a failed clause has moved the machine to EXCEPTION, so the error is
				// raised on the token after the one that failed.
				default: throw new CCFSMStateException  (new CCUniqueMsgId( sm_umiBase,
                            CCMSG_ID_STATE_ERROR_2 ),
                                                             "Invalid objectClasses syntax, error: " + getErrorDescription ()); 
			}
			// A token that is not this state's keyword is pushed back and the clause counts as
			// absent. The next state then tests the same token.
			if (nToken == -1) { //test for early keywords
				nToken = 2;
				stoken.push(currentToken); //return the token to stack
			}
			nState = m_fsm.execute(nToken);
		} //end of while
		// Input that runs out before END is reached, such as a definition with no closing
		// parenthesis, is rejected with the last recorded error.
		if (nState == END)
			return m_classOID;
		else
			throw new CCFSMStateException(new CCUniqueMsgId( sm_umiBase,
                                      CCMSG_ID_STATE_ERROR_3 ),
                                                             "Class definition terminated prematurely, error: " + getErrorDescription ());
	}

	/**
	 * Helper method to parse definition.
	 * @param s Raw definition string.
	 */
    public static ClassOID analyse(String s) throws CCFSMStateException {
		// Each call builds a fresh parser, so calls share no state.
		LDAPObjectClasses tds = new LDAPObjectClasses (s);
		return tds.analyse ();
	}

	/**
	 * Helper method to parse definition.
	 * @param s Raw definition string.
	 * @param bRelaxed - set to true for relaxed mode, they can accept wildcards.
	 */
    public static ClassOID analyse(String s, boolean bRelaxed) throws CCFSMStateException {
		LDAPObjectClasses tds = new LDAPObjectClasses (s);
		return tds.analyse (bRelaxed);
	}

	/** abs */
	protected int abs(String token) {
		// ABSTRACT, STRUCTURAL and AUXILIARY are alternatives for one clause. The first one seen
		// sets the type and the state moves on. If none is present, this parser does not set the
		// type.
		if (token.equals ("ABSTRACT")) {
			m_classOID.setType (ClassOID.ABSTRACT);
			return 2;
		}
		else if (token.equals ("STRUCTURAL")) {
			m_classOID.setType (ClassOID.STRUCTURAL);
			return 2;
		}
		else if (token.equals ("AUXILIARY")) {
			m_classOID.setType (ClassOID.AUXILIARY);
			return 2;
		}
		else 
			return -1;
	}

}
