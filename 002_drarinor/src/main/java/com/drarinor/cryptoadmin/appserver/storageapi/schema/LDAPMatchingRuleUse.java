/*
 * Parses an LDAP matchingRuleUse definition string into a RuleUseOID by walking a finite-state
 * machine through the clauses in a fixed order: OID, NAME, DESC, OBSOLETE, APPLIES, then end. Each
 * state's handler checks the current token, stores what it parses in the result and returns an
 * input code for the machine. A code of -1 means the clause is absent, so the token is pushed back
 * and retried in the next state. The result is returned only once the machine reaches END;
 * otherwise a CCFSMStateException is thrown.
 */
package com.drarinor.cryptoadmin.appserver.storageapi.schema;

import com.drarinor.cryptoadmin.appserver.mgtapi.schema.RuleUseOID;
import com.drarinor.utilities.CCFSMStateException;
import com.drarinor.utilities.CCStringTokenizer;
import com.drarinor.utilities.CCUmiBase;
import com.drarinor.utilities.CCUniqueMsgId;
import com.drarinor.utilities.FSM;

/**
 * Parses a LDAP matchingRuleUse definition.
 **/

public class LDAPMatchingRuleUse extends LDAPSchema {
	private String m_strRuleUseDescription;
	/**
	 * Per-instance machine; each row gives a from-state, input and to-state using the constants
	 * below, so rows must stay in clause order and match those numbers.
	 */
	private FSM m_fsm = new FSM(
		     new int[][] 
			  //  From State  Input Token  To State
			 {{BEGIN, EXCEPTION, OID},
			  {OID, EXCEPTION, NAME_KWD},
			  {NAME_KWD, EXCEPTION, DESC_KWD},
			  {DESC_KWD, EXCEPTION, OBS_KWD},
			  {OBS_KWD, EXCEPTION, APP_KWD},
			  {APP_KWD, EXCEPTION, END},
			  {END, EXCEPTION, END},
			  {EXCEPTION, EXCEPTION, EXCEPTION}});

	/**
	 * Allocated fresh by each analyse call; apply writes into its applicable list, so apply only
	 * works after analyse has allocated it.
	 */
	private RuleUseOID m_ruleUseOID;
	//only use these numbers in the FSM
	private static final int BEGIN = 0;
	private static final int OID = 1;
	private static final int NAME_KWD = 2;
	private static final int DESC_KWD = 3;
	private static final int OBS_KWD = 4;
	private static final int APP_KWD = 5;
	private static final int END = 6;
	private static final int EXCEPTION = 7;

	// Messaging Entities
    private static final CCUmiBase  sm_umiBase =
        new CCUmiBase( "005", "004" );
	/**
	 * Message ids: 001 for a null definition, 002 for reaching a state without a case, 003 for
	 * running out of tokens before END.
	 */
	private static final String CCMSG_ID_STATE_ERROR_1 = "001";
    private static final String CCMSG_ID_STATE_ERROR_2 = "002";
    private static final String CCMSG_ID_STATE_ERROR_3 = "003";
	
	public LDAPMatchingRuleUse() {
	}

	public LDAPMatchingRuleUse(String strRuleUseDescription) {
		this (); //call the default CTOR
		setRuleUseDescription (strRuleUseDescription);
	}

	public void setRuleUseDescription(String strRuleUseDescription) {
		m_strRuleUseDescription = strRuleUseDescription;
	}

	/**
	 * Analyse Rule Definition.
	 * @return RuleUseOID object if success.
	 */
    public RuleUseOID analyse() throws CCFSMStateException {

		//check for null m_strRuleUseDescription
		if (m_strRuleUseDescription == null) 
		    throw new CCFSMStateException(
                    new CCUniqueMsgId( sm_umiBase, 
                                       CCMSG_ID_STATE_ERROR_1 ),
                                                         "No rule definition statement." );
		// Resetting lets one instance analyse several definitions in turn.
		m_fsm.setState(BEGIN); //make sure state is reset

		// Delimiters are returned as tokens, so quotes, dollar signs and parentheses reach the
		// handlers as separate tokens.
		CCStringTokenizer stoken = new CCStringTokenizer (m_strRuleUseDescription, 
                                                   CCStringTokenizer.getDefaultDelimiters () + "'$()",
							true);
		int nToken = 0;
		int nState = BEGIN;
		String currentToken;

		//allocate a RuleUseOID object to store the results
		m_ruleUseOID = new RuleUseOID ();

		while (stoken.hasMoreTokens ()) {
			currentToken = stoken.nextToken ().trim ();
			if (currentToken.equals ("")) //ignore
				continue;
			switch (nState) {
				//keyword test
				case BEGIN : nToken = begin (currentToken);
							break;
				case OID: nToken = oid (currentToken, m_ruleUseOID);
							break;
				case NAME_KWD: nToken = name (currentToken, stoken, m_ruleUseOID);
							break;
				case DESC_KWD: nToken = desc (currentToken, stoken, m_ruleUseOID);
							 break;
				case OBS_KWD: nToken = obs (currentToken, m_ruleUseOID);
							break;
				case APP_KWD: nToken = apply (currentToken, stoken);
							break;
				// Tokens left after END, such as a trailing parenthesis, are never read.
				case END: return m_ruleUseOID; //final state!
				// Reached for states with no case, such as EXCEPTION.
				default: throw new CCFSMStateException(
			            new CCUniqueMsgId( sm_umiBase, 
                                       CCMSG_ID_STATE_ERROR_2 ),
                                                            "Invalid matchingRuleUse syntax."); 
			}
			// Example: in state APP_KWD a token other than APPLIES makes apply return -1; the
			// token is pushed back and the success code 2 is fed to the machine instead.
			if (nToken == -1) { //test for early keywords
				nToken = 2;
				stoken.push(currentToken); //return the token to stack
			}
			nState = m_fsm.execute(nToken);
		} //end of while
		if (nState == END)
			return m_ruleUseOID;
		else
			throw new CCFSMStateException(
                    new CCUniqueMsgId( sm_umiBase,
                                       CCMSG_ID_STATE_ERROR_3 ),
                                                                "Rule use definition terminated prematurely." );
	}

	/**
	 * Helper method to parse definition.
	 * @param s Raw definition string.
	 */
    public static RuleUseOID analyse(String s) throws CCFSMStateException {
		LDAPMatchingRuleUse tds = new LDAPMatchingRuleUse (s);
		return tds.analyse ();
	}

	/** apply */
	protected int apply(String token, CCStringTokenizer stoken) {
		// The getOids result is passed straight to the machine as the input code.
		if (!token.equals ("APPLIES")) return -1; //test for keyword
		return getOids (stoken, m_ruleUseOID.getApplicable (), 3, false);
	}
}
