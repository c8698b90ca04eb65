/*
 * Parses an LDAP matchingRule definition string into a RuleOID by driving a finite-state machine
 * through OID, NAME, DESC, OBSOLETE and SYNTAX clauses in that order. Each state's handler checks
 * the current token, records what it parses in the result and returns a code for the machine. A
 * code of -1 pushes the token back so the next state sees it. The syntax handler here reads the
 * rule's syntax OID. A result is returned only once END is reached; otherwise a
 * CCFSMStateException is thrown.
 */
package com.drarinor.cryptoadmin.appserver.storageapi.schema;

import com.drarinor.cryptoadmin.appserver.mgtapi.schema.CCOID;
import com.drarinor.cryptoadmin.appserver.mgtapi.schema.RuleOID;
import com.drarinor.utilities.CCFSMStateException;
import com.drarinor.utilities.CCStringTokenizer;
import com.drarinor.utilities.CCUmiBase;
import com.drarinor.utilities.CCUniqueMsgId;
import com.drarinor.utilities.FSM;

/**
 * Parses a LDAP matchingRule definition.
 **/

public class LDAPMatchingRules extends LDAPSchema {
	private String m_strRuleDescription;
	/**
	 * Each row gives a from-state, input and to-state using the constants below, so rows must stay
	 * in clause order and match those numbers.
	 */
	private FSM m_fsm = new FSM(
		     new int[][]
			  //  From State  Input Token  To State
			 {{BEGIN, EXCEPTION, OID},
			  {OID, EXCEPTION, NAME_KWD},
			  {NAME_KWD, EXCEPTION, DESC_KWD},
			  {DESC_KWD, EXCEPTION, OBS_KWD},
			  {OBS_KWD, EXCEPTION, SYN_KWD},
			  {SYN_KWD, EXCEPTION, END},
			  {END, EXCEPTION, END},
			  {EXCEPTION, EXCEPTION, EXCEPTION}});

	/**
	 * Allocated fresh by each analyse call; syntax writes into it, so syntax only works after
	 * analyse has allocated it.
	 */
	private RuleOID m_ruleOID;
	//only use these numbers in the FSM
	private static final int BEGIN = 0;
	private static final int OID = 1;
	private static final int NAME_KWD = 2;
	private static final int DESC_KWD = 3;
	private static final int OBS_KWD = 4;
	private static final int SYN_KWD = 5;
	private static final int END = 6;
	private static final int EXCEPTION = 7;

    // Messaging Entities
    private static final CCUmiBase  sm_umiBase =
        new CCUmiBase( "005", "003" );
	/**
	 * Message ids: 001 for a null definition, 002 for reaching a state without a case, 003 for
	 * running out of tokens before END.
	 */
	private static final String CCMSG_ID_STATE_ERROR_1 = "001";
    private static final String CCMSG_ID_STATE_ERROR_2 = "002";
    private static final String CCMSG_ID_STATE_ERROR_3 = "003";
	
	public LDAPMatchingRules() {
	}

	public LDAPMatchingRules(String strRuleDescription) {
		this (); //call the default CTOR
		setRuleDescription (strRuleDescription);
	}

	public void setRuleDescription(String strRuleDescription) {
		m_strRuleDescription = strRuleDescription;
	}

	/**
	 * Analyse Rule Definition.
	 * @return RuleOID object if success.
	 */
    public RuleOID analyse() throws CCFSMStateException {
		//check for null m_strRuleDescription
		if (m_strRuleDescription == null)

		    throw new CCFSMStateException(
                    new CCUniqueMsgId( sm_umiBase, 
                                       CCMSG_ID_STATE_ERROR_1 ),
                                                         "No rule definition statement." );
		// Resetting lets one instance analyse several definitions in turn.
		m_fsm.setState(BEGIN); //make sure state is reset

		// Delimiters are returned as tokens, so quotes, dollar signs and parentheses reach the
		// handlers separately.
		CCStringTokenizer stoken = new CCStringTokenizer (m_strRuleDescription, 
                                                   CCStringTokenizer.getDefaultDelimiters () + "'$()",
							true);
		int nToken = 0;
		int nState = BEGIN;
		String currentToken;

		//allocate a RuleOID object to store the results
		m_ruleOID = new RuleOID ();

		while (stoken.hasMoreTokens ()) {
			currentToken = stoken.nextToken ().trim ();
			if (currentToken.equals ("")) //ignore
				continue;
			switch (nState) {
				//keyword test
				case BEGIN : nToken = begin (currentToken);
							break;
				case OID: nToken = oid (currentToken, m_ruleOID);
							break;
				case NAME_KWD: nToken = name (currentToken, stoken, m_ruleOID);
							break;
				case DESC_KWD: nToken = desc (currentToken, stoken, m_ruleOID);
							 break;
				case OBS_KWD: nToken = obs (currentToken, m_ruleOID);
							break;
				// The 3 is handed to getOid as nDotRequired when the syntax OID is built.
				case SYN_KWD: nToken = syntax (currentToken, stoken, 3);
							break;
				// Tokens left after END, such as a trailing parenthesis, are never read.
				case END: return m_ruleOID; //final state!
				default: throw new CCFSMStateException(
			            new CCUniqueMsgId( sm_umiBase, 
                                       CCMSG_ID_STATE_ERROR_2 ),
                                                            "Invalid matchingRule syntax.");
			}
			// Example: in state OBS_KWD a token that obs does not accept, giving -1, is pushed
			// back and the code 2 is fed to the machine, so SYNTAX then sees that same token.
			if (nToken == -1) { //test for early keywords
				nToken = 2;
				stoken.push(currentToken); //return the token to stack
			}
			nState = m_fsm.execute(nToken);
		} //end of while
		if (nState == END)
			return m_ruleOID;
		else
			throw new CCFSMStateException(
                    new CCUniqueMsgId( sm_umiBase,
                                       CCMSG_ID_STATE_ERROR_3 ),
                                                                "Rule definition terminated prematurely." );
	}

	/**
	 * Helper method to parse definition.
	 * @param s Raw definition string.
	 */
    public static RuleOID analyse(String s) throws CCFSMStateException {
		LDAPMatchingRules tds = new LDAPMatchingRules (s);
		return tds.analyse ();
	}

	/**
	 * Get syntax.
	 */
	protected int syntax(String token, CCStringTokenizer stoken, int nDotRequired) {
		// Unlike the other handlers, a token other than SYNTAX returns 1 rather than -1, so it is
		// consumed instead of being pushed back for another state.
		if (!token.equals ("SYNTAX")) return 1; //test for keyword
		// Takes the next non-blank token as the syntax OID.
		String syntax = skipWhiteSpace (stoken);
        	// Only a numeric OID is accepted; a non-numeric token falls through to return 1.
        	if (isNumericOid (syntax)) {
	    		CCOID oidSyntax = getOid (syntax, nDotRequired);
			// A null from getOid also ends in the failure code 1, leaving the error description as
			// getOid left it.
			if (oidSyntax != null) {
				setErrorDescription(); //clear error desciption
				m_ruleOID.setSyntax (oidSyntax);
				return 2;
			}
		}
		return 1;
	}

}
