package com.drarinor.cryptoadmin.appserver.storageapi.schema;

import com.drarinor.cryptoadmin.appserver.mgtapi.schema.AttributeOID;
import com.drarinor.cryptoadmin.appserver.mgtapi.schema.CCOID;
import com.drarinor.utilities.CCFSMStateException;
import com.drarinor.utilities.CCStringTokenizer;
import com.drarinor.utilities.CCUmiBase;
import com.drarinor.utilities.CCUniqueMsgId;
import com.drarinor.utilities.FSM;

//LDAPAttributeTypes extends LDAPSchema
public class LDAPAttributeTypes extends LDAPSchema {
	private String m_strTypeDescription;
	/**
	 * Rows list the states in the order the clauses must appear. A handler that does not see its
	 * keyword lets the machine step to the next row, so clauses may be left out but never
	 * reordered.
	 */
	private FSM m_fsm = new FSM(
		     new int[][] 
			  //  From State  Input Token  To State
			 {{BEGIN, EXCEPTION, OID},
			  {OID, EXCEPTION, NAME_KWD},
			  {NAME_KWD, EXCEPTION, DESC_KWD},
			  {DESC_KWD, EXCEPTION, OBS_KWD},
			  {OBS_KWD, EXCEPTION, SUP_KWD},
			  {SUP_KWD, EXCEPTION, EQU_KWD},
			  {EQU_KWD, EXCEPTION, ORD_KWD},
			  {ORD_KWD, EXCEPTION, SUB_KWD},
			  {SUB_KWD, EXCEPTION, SYN_KWD},
			  {SYN_KWD, EXCEPTION, SGL_KWD},
			  {SGL_KWD, EXCEPTION, COL_KWD},
			  {COL_KWD, EXCEPTION, NOU_KWD},
			  {NOU_KWD, EXCEPTION, USE_KWD},
			  {USE_KWD, EXCEPTION, END},
			  {END, EXCEPTION, END},
			  {EXCEPTION, EXCEPTION, EXCEPTION}});

	/**
	 * Every handler writes its result through this field, so one instance can parse only one
	 * definition at a time.
	 */
	private AttributeOID m_attributeOID;
	//only use these numbers in the FSM
	private static final int BEGIN = 0;
	private static final int OID = 1;
	private static final int NAME_KWD = 2;
	private static final int DESC_KWD = 3;
	private static final int OBS_KWD = 4;
	private static final int SUP_KWD = 5;
	private static final int EQU_KWD = 6;
	private static final int ORD_KWD = 7;
	private static final int SUB_KWD = 8;
	private static final int SYN_KWD = 9;
	private static final int SGL_KWD = 10;
	private static final int COL_KWD = 11;
	private static final int NOU_KWD = 12;
	private static final int USE_KWD = 13;
	private static final int END = 14;
	private static final int EXCEPTION = 15;
	
	// Messaging Entities
    private static final CCUmiBase  sm_umiBase =
        new CCUmiBase( "005", "002" );
	private static final String CCMSG_ID_STATE_ERROR_1 = "001";
    private static final String CCMSG_ID_STATE_ERROR_2 = "002";
    private static final String CCMSG_ID_STATE_ERROR_3 = "003";

	public LDAPAttributeTypes() {
	}

	public LDAPAttributeTypes(String strTypeDescription) {
		this (); //call the default CTOR
		setTypeDescription (strTypeDescription);
	}

	public void setTypeDescription(String strTypeDescription) {
		m_strTypeDescription = strTypeDescription;
	}

	/**
	 * Analyse definition, default to strict mode.
	 * @return AttributeOID object if success.
	 */
    public AttributeOID analyse() throws CCFSMStateException {
		return analyse (false);
	}
    
	/**
	 * Analyse definition.
	 * @param bRelaxed - set to true for relaxed mode, they can accept wildcards.
	 * @return AttributeOID object if success.
	 */
    public AttributeOID analyse(boolean bRelaxed) throws CCFSMStateException {
		//check for null m_strTypeDescription
		if (m_strTypeDescription == null)
			{
		    throw new CCFSMStateException(
                    new CCUniqueMsgId( sm_umiBase,
                                       CCMSG_ID_STATE_ERROR_1 ),
                                                              "No type definition statement." );

			}
		// The FSM is kept between calls. Without this reset, a second analyse would resume from
		// the final state of the previous run.
		m_fsm.setState(BEGIN); //make sure state is reset

		// Quote, dollar and parentheses are added to the delimiters so they split from adjacent
		// words. Tokens that are only whitespace are skipped below.
		CCStringTokenizer stoken = new CCStringTokenizer (m_strTypeDescription, 
                                                   CCStringTokenizer.getDefaultDelimiters () + "'$()",
							true);
		int nToken = 0;
		int nState = BEGIN;
		String currentToken;
		
		//allocate an AttributeOID object to store the results
		m_attributeOID = new AttributeOID ();

		while (stoken.hasMoreTokens ()) {
			currentToken = stoken.nextToken ().trim ();
			if (currentToken.equals ("")) //ignore
				continue;
			switch (nState) {
				//keyword test
				case BEGIN : nToken = begin (currentToken);
							break;
				case OID: nToken = oid (currentToken, m_attributeOID);
							break;
				case NAME_KWD: nToken = name (currentToken, stoken, m_attributeOID);
							break;
				case DESC_KWD: nToken = desc (currentToken, stoken, m_attributeOID);
							 break;
				case OBS_KWD: nToken = obs (currentToken, m_attributeOID);
							break;
				case SUP_KWD: nToken = sup (currentToken, stoken, m_attributeOID, 1, bRelaxed); //short cut
							break;
				case EQU_KWD: nToken = equal (currentToken, stoken, bRelaxed);
							break;
				case ORD_KWD: nToken = order (currentToken, stoken, bRelaxed);
							break;
				case SUB_KWD: nToken = substr (currentToken, stoken, bRelaxed);
							break;
				case SYN_KWD: nToken = syntax (currentToken, stoken, bRelaxed);
							break;
				case SGL_KWD: nToken = single (currentToken);
							break;
				case COL_KWD: nToken = coll (currentToken);
							break;
				case NOU_KWD: nToken = noModify (currentToken);
							break;
				case USE_KWD: nToken = usage (currentToken, stoken);
							break;
				// Any token read after the last clause, such as the closing parenthesis, ends the
				// parse here. Nothing after that token is examined.
				case END: return m_attributeOID; //final state!
				// Reached once a failed clause has moved the machine to EXCEPTION, so the error is
				// raised only when a further token is read. A failure on the last token gives the
				// premature-termination error instead.
				default: throw new CCFSMStateException(
			            new CCUniqueMsgId( sm_umiBase, 
                                       CCMSG_ID_STATE_ERROR_2 ),
                                                            "Invalid attributeType syntax; " + getErrorDescription ()); 
			}
			// A return of -1 means the token is not this state's keyword. Counting it as success
			// and pushing it back marks the clause absent, and the next state tests the same
			// token. For example, in "( 1.2 NAME 'x' SYNTAX 1.2.3 )", SYNTAX is passed on from
			// DESC_KWD through each state until SYN_KWD consumes it.
			if (nToken == -1) { //test for early keywords
				nToken = 2;
				stoken.push(currentToken); //return the token to stack
			}
			nState = m_fsm.execute(nToken);
		} //end of while
		// Input that runs out before END is reached is rejected, for example a definition with no
		// closing parenthesis.
		if (nState == END)
			return m_attributeOID;
		else {
		    throw new CCFSMStateException(
                    new CCUniqueMsgId( sm_umiBase,
                                       CCMSG_ID_STATE_ERROR_3 ),
                                                               "Type definition terminated prematurely." );
		}
	}
    
	/**
	 * Helper method to parse the definition.
	 * @param s Raw definition string.
	 */
    public static AttributeOID analyse(String s) throws CCFSMStateException {
		LDAPAttributeTypes tds = new LDAPAttributeTypes (s);
		return tds.analyse ();
	}

	/**
	 * Helper method to parse the definition.
	 * @param s Raw definition string.
	 * @param bRelaxed - set to true for relaxed mode, they can accept wildcards.
	 */
    public static AttributeOID analyse(String s, boolean bRelaxed) throws CCFSMStateException {
		LDAPAttributeTypes tds = new LDAPAttributeTypes (s);
		return tds.analyse (bRelaxed);
	}

	/** equal */
	protected int equal(String token, CCStringTokenizer stoken, boolean bRelaxed) {
		// Keywords are matched case-sensitively. A return of -1 hands the token on to later
		// clauses.
		if (!token.equals ("EQUALITY")) return -1; //test for keyword
		CCOID matchingRule = getOid (stoken, 4);
		// In relaxed mode, a rule that getOid does not return is stored as null instead of failing
		// the parse.
		if ((bRelaxed == false) && (matchingRule == null)) //failed
			return 1;
		setErrorDescription(); //clear error desciption
		m_attributeOID.setEquality (matchingRule);
		return 2;
	}

	/** order */
	protected int order(String token, CCStringTokenizer stoken, boolean bRelaxed) {
		if (!token.equals ("ORDERING")) return -1; //test for keyword
		CCOID matchingRule = getOid (stoken, 4);
		if ((bRelaxed == false) && (matchingRule == null))
			return 1;
		setErrorDescription(); //clear error desciption
		m_attributeOID.setOrdering (matchingRule);
		return 2;
	}

	/** substr */
	protected int substr(String token, CCStringTokenizer stoken, boolean bRelaxed) {
		if (!token.equals ("SUBSTR")) return -1; //test for keyword
		CCOID matchingRule = getOid (stoken, 4);
		if ((bRelaxed == false) && (matchingRule == null))
			return 1;
		setErrorDescription(); //clear error desciption
		m_attributeOID.setSubstring (matchingRule);
		return 2;
	}

	/** syntax */
	protected int syntax(String token, CCStringTokenizer stoken, boolean bRelaxed) {
		if (!token.equals ("SYNTAX")) return -1; //test for keyword
		//for syntax we need to set the delimiters different
		String saveDelimiters = stoken.getDelimiters ();
		// Braces are added so a length suffix splits from the OID: "1.2.3{64}" yields "1.2.3",
		// "{", "64" and "}". The saved delimiters are put back before a successful return.
		stoken.setDelimiters(CCStringTokenizer.getDefaultDelimiters () + "{}");
		CCOID syntax = getOid (stoken, 3);
		if ((bRelaxed == false) && (syntax == null)) //return failed
			return 1;
		setErrorDescription(); //clear error desciption
		int syntaxLength = -1;

		m_attributeOID.setSyntax (syntax);
		//check for special syntax length
		String stemp = skipWhiteSpace (stoken);
		// SYNTAX must be followed by another token, so a definition that ends right after the
		// syntax OID fails.
		if (stemp == null) return 1;
		// Any token other than "{" is not a length and is pushed back for the next clause.
		if (stemp.equals ("{")) {
			syntaxLength = getSyntaxLength (stoken);
			if (syntaxLength <= 0) { // sorry but 0 and -1 are invalid
				return 1;
			}
			else 
				m_attributeOID.setSyntaxLength (syntaxLength);
		}
		else //push it back
			stoken.push (stemp);
		stoken.setDelimiters(saveDelimiters);
		return 2;
	}

	/**
	 * Get Syntax length
	 */
	protected int getSyntaxLength(CCStringTokenizer stoken) {
		String stemp = skipWhiteSpace (stoken);
		if (stemp == null) return -1;
		try {
			// Only a positive decimal closed by "}" is accepted. "{64}" gives 64, while "{0}",
			// "{-5}", "{x}", a value beyond int range, or a missing "}" all give -1.
			int length = Integer.parseInt (stemp);
			stemp = skipWhiteSpace (stoken);
			if ((stemp == null) || (!stemp.equals ("}")))
				return -1;
			return length;
		}
		catch (NumberFormatException e) { return -1; }
	}

	/** single */	
	protected int single(String token) {
		// SINGLE-VALUE, COLLECTIVE and NO-USER-MODIFICATION are flags with no value; only the
		// keyword is read.
		if (!token.equals ("SINGLE-VALUE")) return -1; //test for keyword
		m_attributeOID.setSingleValued (true);
		return 2;
	}

	/** coll */	
	protected int coll(String token) {
		if (!token.equals ("COLLECTIVE")) return -1; //test for keyword
		m_attributeOID.setCollective (true);
		return 2;
	}

	/** noModify */	
	protected int noModify(String token) {
		if (!token.equals ("NO-USER-MODIFICATION")) return -1; //test for keyword
		m_attributeOID.setUserModifiable (false);
		return 2;
	}

	/** usage */	
	protected int usage(String token, CCStringTokenizer stoken) {
		if (!token.equals ("USAGE")) return -1; //test for keyword
		String temp = getKeyWord (stoken);
		if (temp == null)
			return 1;

		// Usage names are compared case-sensitively, and only these four are accepted.
		if (temp.equals ("userApplications"))
			m_attributeOID.setUsage (AttributeOID.userApplications);
		else if (temp.equals ("directoryOperation"))
			m_attributeOID.setUsage (AttributeOID.directoryOperation);
		else if (temp.equals ("distributedOperation"))
			m_attributeOID.setUsage (AttributeOID.distributedOperation);
		else if (temp.equals ("dSAOperation"))
			m_attributeOID.setUsage (AttributeOID.dSAOperation);
		else
			return 1;
		return 2;
	}

}
