package com.drarinor.cryptoadmin.appserver.storageapi.schema;

import com.drarinor.cryptoadmin.appserver.mgtapi.schema.CCOID;
import com.drarinor.utilities.CCStringTokenizer;
import com.drarinor.utilities.CCUmiBase;

import java.util.Vector;

/**
 * Shared token-level parsing helpers for schema element definitions. A keyword method returns
 * CONTINUE when the token is not its keyword, so the caller can pass the same token on. On ERROR
 * the reason is left in getErrorDescription, and each later failure overwrites it.
 */
public class LDAPSchema {

   private String m_strErrorDescription;
   /*
      Define values to return for the various keyword and identifier processing methods.
      CONTINUE means the token is not the keyword handled by the method, ERROR means
      the definition is invalid and NEXT means the keyword was processed successfully.
   */
   protected static final int CONTINUE = -1;
   protected static final int HOLD = 0;
   protected static final int ERROR = 1;
   protected static final int NEXT = 2;

   /*
    * characters accepted at the start of an identifier: alphanumerics plus underscore
    */
   private static final String sm_strAN = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789_";

   /*
    * accept alphanumeric characters - plus a few special characters
    */
   private static final String sm_strId = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789-_;";

   /*
    * construct base UMI for reading in property file
    */
   private static final CCUmiBase sm_umiBase = new CCUmiBase("005", "001");

   /* determine actual UMIs from above and add constant */
   private static final String CCMSG_ID_STATE_ERROR = "001";

   /***************************************************
                   CONSTRUCTORS
    **************************************************/
   public LDAPSchema() {
      // Starts as "<not set>" so getErrorDescription never returns null, even before any failure.
      setErrorDescription();
   }

   /***************************************************
                   PUBLIC METHODS
    **************************************************/
   public String getErrorDescription() {
      return (m_strErrorDescription);
   }

   public void setErrorDescription(String strErrorDescription) {
      m_strErrorDescription = strErrorDescription;
   }

   public void setErrorDescription() {
      setErrorDescription("<not set>");
   }

   /***************************************************
                 PROTECTED METHODS
    **************************************************/

   /*
    * check for start of subschema element definition
    */
   protected int begin(String strToken) {
      // The token must already be trimmed; " (" would fail.
      if (strToken.equals("("))
         return (NEXT);
      else {
         setErrorDescription("Expected '(', received: " + strToken);
         return (ERROR);
      }
   }

   /*
    * get numeric OID
    */
   protected int oid(String strToken, CCOID ccoid) {
      // On failure isNumericOid stores its own message first, and the next line then replaces it.
      if (isNumericOid(strToken)) {
         ccoid.setNumericOid(strToken);
         return (NEXT);
      } else {
         setErrorDescription("Expected numeric OID, received: " + strToken);
         return (ERROR);
      }
   }

   /*
    * name keyword
    */
   protected int name(String strToken, CCStringTokenizer st, CCOID ccoid) {
      if (!strToken.equals("NAME"))
         return (CONTINUE);
      // On success the NAME value has been read from the same tokenizer, so st is left just past
      // its closing quote or parenthesis.
      return (getIdentifiers(st, ccoid.getNames()));
   }

   /*
    * description keyword
    */
   protected int desc(String strToken, CCStringTokenizer st, CCOID ccoid) {
      if (!strToken.equals("DESC"))
         return (CONTINUE);
      // When getDescription returns null it has already set the error text.
      String strDescription = getDescription(st);
      if (strDescription != null) {
         ccoid.setDescription(strDescription);
         return (NEXT);
      } else
         return (ERROR);
   }

   /*
    * obsolete keyword
    */
   protected int obs(String strToken, CCOID ccoid) {
      if (!strToken.equals("OBSOLETE"))
         return (CONTINUE);        /* not the correct token - return */

      ccoid.setObsolete(true);   /* save flag indicating obsolete */
      return (NEXT);
   }

   /*
    * SUP keyword
    */
   protected int sup(String strToken, CCStringTokenizer st, CCOID ccoid, int iOidType, boolean bConfigErrors) {
      // iOidType selects the name table used for names in the SUP value; see getOid.
      if (!strToken.equals("SUP"))
         return (CONTINUE);
      /* now get descriptor and add it into schema element */
      return (getOids(st, ccoid.getSuperclasses(), iOidType, bConfigErrors));
   }   /* end - sup keyword */

   /*
    * MUST keyword
    */
   protected int must(String strToken, CCStringTokenizer st, Vector objs, boolean bConfigErrors) {
      // Names after MUST, and after MAY below, are always looked up in the attribute-type table
      // (type 1).
      if (!strToken.equals("MUST"))   /* not the correct token - return */
         return (CONTINUE);
      /*  now get descriptor and add it into schema element  */
      return (getOids(st, objs, 1, bConfigErrors));
   }

   /*
    * MAY keyword
    */
   protected int may(String strToken, CCStringTokenizer st, Vector objs, boolean bConfigErrors) {
      if (!strToken.equals("MAY"))   /* not the correct token - return */
         return (CONTINUE);
      /*  now get descriptor and add it into schema element  */
      return (getOids(st, objs, 1, bConfigErrors));
   }

   protected int xkwd(String strToken, CCStringTokenizer st, Vector idObjs) {
      // Any token starting with "X-" is an extension keyword. A one-character token fails the
      // length test before substring could throw.
      if (strToken.length() < 2 || !strToken.substring(0, 2).equals("X-"))
         return (CONTINUE);
      /* only "X-SupClasses" identifiers are kept; other extensions are parsed and discarded */
      Vector ids;
      if (!strToken.equals("X-SupClasses")) {
         // The values of other extensions must still be read so the tokenizer moves past them, so
         // a throwaway vector receives them.
         ids = new Vector();
      } else {
         ids = idObjs;
      }
      return (getIdentifiers(st, ids));
   }   /* end - xkwd */

   /**
    * Returns the next token with surrounding whitespace removed, skipping tokens that are blank
    * after trimming. Null means the input ran out, and the error text is then set.
    */
   protected String skipWhiteSpace(CCStringTokenizer st) {
      String token;
      while (st.hasMoreTokens()) {
         token = st.nextToken().trim();
         if (!token.equals(""))
            return (token);
      }
      setErrorDescription("Unexpected end of definition.");
      return (null);
   }   /* end - skipWhiteSpace */

   /* -------------------------------------------------------------------
      routine:    isNumericOid ( strOid input )
   --------------------------------------------------------------------*/
   protected boolean isNumericOid(String strOid) {
      /*==================================
         i)   OID is composed only of digits and dots
         ii)  OID starts with a digit
         iii) OID ends with a digit
      ===================================*/
      int iLength = strOid.length() - 1;
      // Only the first and last characters must be digits, so "1." and ".1" fail. A one-character
      // OID such as "7" passes because both checks hit the same character. Character.getType
      // accepts any Unicode decimal digit, not only ASCII 0-9. An empty string would throw at
      // charAt(0).
      if ((Character.getType((strOid.charAt(0))) != Character.DECIMAL_DIGIT_NUMBER) ||
            (Character.getType((strOid.charAt(iLength))) != Character.DECIMAL_DIGIT_NUMBER)) {
         setErrorDescription("Unexpected character in Numeric OID '" +
               strOid + "'.");
         return (false);
      }
      for (int i = 1; i < iLength; i++) {
         if (strOid.charAt(i) == '.') {
            continue;  /* it's a dot character  (good char) */
         }

         if (Character.getType((strOid.charAt(i))) == Character.DECIMAL_DIGIT_NUMBER) {
            continue;  /* digit number char (good char) */
         } else {
            setErrorDescription("Unexpected character in Numeric OID '" +
                  strOid + "'.");
            return (false);
         }
      }
      return (true);
   }

   /*==================================================================
     routine:     getIdentifiers
   ===================================================================*/
   protected int getIdentifiers(CCStringTokenizer st, Vector ids) {
      // The caller's delimiters are saved first so they can be put back. They are restored only on
      // NEXT; on ERROR the narrowed set stays in place.
      String strTokens = st.getDelimiters();
      /* set the default so that the delimiters are returned     */
      st.setDelimiters("'()");

      // Whitespace is no longer a delimiter, so a blank stretch comes back as its own token and is
      // skipped here.
      String token = skipWhiteSpace(st);
      if (token == null)
         return (ERROR);

      // Single form, e.g. NAME 'cn'.
      if (token.equals("'")) {   /* if the start of an identifier   */
         int iReturn = getIdentifier(st, ids);
         st.setDelimiters(strTokens);           /*  restore the default delims */
         return (iReturn);
      }

      if (!token.equals("(")) {
         setErrorDescription("Invalid start of identifier(s): " + token);
         return (ERROR);
      }

      // List form, e.g. ( 'cn' 'commonName' ), with names separated only by whitespace. Any token
      // other than a quote or ")" ends the loop as an error naming that token.
      while (st.hasMoreTokens()) {   /* while more tokens exist         */
         token = skipWhiteSpace(st);
         if (token == null)
            return (ERROR);
         if (token.equals("'")) {   /* get another identifier         */
            if (getIdentifier(st, ids) != NEXT)
               return (ERROR);
         }
         /* if the end of the identifiers has been found                */
         else if (token.equals(")")) {
            st.setDelimiters(strTokens);
            return (NEXT);
         } else
            break;
      }
      setErrorDescription("Unexpected end of definition after '" + token + "'.");
      return (ERROR);
   }  /* end - getIdentifiers */

   /*=================================================================
     routine:   getIdentifier ( )
   ===================================================================*/
   protected int getIdentifier(CCStringTokenizer st, Vector ids) {
      // With only the apostrophe as delimiter, the token after the opening quote is everything up
      // to the closing quote, untrimmed. So ' cn' fails isIdentifier on the leading space, and an
      // empty '' yields the closing quote itself, which is rejected.
      String strTokens = st.getDelimiters();
      /* set the delimiters to just the apostrophe    */
      st.setDelimiters("'");

      if (st.hasMoreTokens()) {   /* if the next token exists        */
         String identifier = st.nextToken();  /* grab the identifier             */
         if (isIdentifier(identifier) &&
               st.hasMoreTokens()) {
            // Since the quote is the sole delimiter, this token can only be the closing quote, and
            // it is consumed without checking.
            st.nextToken();            /* grab closing apostrophe         */
            ids.add(identifier);    /* add it to name vector           */
            st.setDelimiters(strTokens);
            return (NEXT);
         }
      }
      // No message of its own is set here; only a failed isIdentifier leaves one.
      return (ERROR);
   }   /* end -  getIdentifier */

   /*==================================================================
      routine:   getKeyWord ( st )
   ===================================================================*/
   protected String getKeyWord(CCStringTokenizer st) {
      String strToken = skipWhiteSpace(st);
      if (strToken == null)
         return (null);
      // Keywords follow identifier rules, so "NAME" and "X-SupClasses" pass.
      if (isIdentifier(strToken))
         return (strToken);

      setErrorDescription("Invalid keyword: " + strToken);
      return (null);

   }  /* end - getKeyWord */

   /*=================================================================
     routine:     isIdentifier ( )
   ===================================================================*/
   protected boolean isIdentifier(String strId) {
      /*========================================
        i)   Starts with an alphanumeric character or underscore
        ii)  Contains only alphanumerics, dash, underscore and semicolon
      ========================================*/
      if (sm_strAN.indexOf((strId.charAt(0))) < 0) {
         // The first character may not be '-' or ';', although both are allowed later, so
         // "cn;binary" passes but "-x" does not. An empty string would throw at charAt(0).
         setErrorDescription("Invalid start of identifier in " + strId);
         return (false);
      }
      /*  check that other chartacters are valid id or number chars   */
      for (int i = 1; i < strId.length(); i++) {
         // '.' is not accepted, so a dotted OID never passes, while a dotless all-digit token such
         // as "5" does.
         if (sm_strId.indexOf((strId.charAt(i))) < 0) {
            setErrorDescription("Invalid character " + strId.charAt(i) +
                  " in identifier: " + strId);
            return (false);
         }
      }
      return (true);
   }   /* end - isIdentifier */

   /*=================================================================
          routine:   getDescription ( )
       ===================================================================*/
   protected String getDescription(CCStringTokenizer st) {
      // Only the apostrophe delimits while the text is read, so a description may contain spaces,
      // parentheses and '$' but never an apostrophe. It is returned untrimmed: DESC 'Octet String'
      // yields "Octet String".
      String strTokens = st.getDelimiters();
      /* set the delimiters to just the apostrophe    */
      st.setDelimiters("'");

      String strDescription;
      String token = skipWhiteSpace(st);
      if (token == null) {
         setErrorDescription("Expected ' for start of description; definition terminated.");
         return (null);
      }
      if (!token.equals("'")) {
         setErrorDescription("Expected ' for start of description, received: " + token);
         return (null);
      }

      if (!st.hasMoreTokens()) {
         setErrorDescription("Expected description; definition terminated.");
         return (null);
      }
      // An empty '' description fails because the token read here is the closing quote, and what
      // follows it is not a quote.
      strDescription = st.nextToken();
      if (!st.hasMoreTokens()) {
         setErrorDescription("Expected ' for end of description; definition terminated.");
         return (null);
      }
      token = st.nextToken();
      if (!token.equals("'")) {
         setErrorDescription("Expected ' for end of description, received: " + token);
         return (null);
      }
      st.setDelimiters(strTokens);
      return (strDescription);
   }  /* end - getDescription */

   /*================================================================
      routine:   getOids ( CCStringTokenizer st, Vector objects, int iOTypeIfLookup, boolean bConfigErrors )

      iOTypeIfLookup selects which name table is used to look up OIDs given by name.
   ===================================================================*/
   protected int getOids(CCStringTokenizer st, Vector objects, int iOTypeIfLookup, boolean bConfigErrors) {
      String token;

      // Saved before the switch. The OID grammar splits on whitespace, '$' and parentheses, and
      // the saved set is restored only when a list closes with ")".
      String strTokens = st.getDelimiters();
      /* modify the delimiters used in CCStringTokenizer  */
      st.setDelimiters(CCStringTokenizer.getDefaultDelimiters() + "$()");

      token = skipWhiteSpace(st);   /* get first non-blank token       */
      if (token == null)
         return (ERROR);

      /****************************************
               SINGLE OID PARAMETER
      ****************************************/
      if (!token.equals("(")) {   /* if this is a single OID   */
         // Single form with no parentheses, e.g. SUP top.
         return (getOid(token, objects, iOTypeIfLookup, bConfigErrors));
      }

      /****************************************
                OID LIST ( 1 > x )
      ****************************************/
      while (st.hasMoreTokens()) {   /* go until all tokens read    */
         token = skipWhiteSpace(st);  /* get the next OID token      */
         if (token == null)
            return (ERROR);
         int iReturn = getOid(token, objects, iOTypeIfLookup, bConfigErrors);
         if (iReturn != NEXT)
            return (iReturn);
         /* get the next delimiter token (should be $ or ) )  */
         token = skipWhiteSpace(st);
         if (token == null)
            return (ERROR);
         if (token.equals("$"))     /* if $, more OIDs follow          */
            continue;
         else if (token.equals(")")) { /* end of the list, return         */
            st.setDelimiters(strTokens);
            return (NEXT);
         } else
            break;
      }
      /* unexpected token or end of input - error    */
      setErrorDescription("Unexpected end of OID / OID list.");
      return (ERROR);
   }   /* end - getOids */

   /*=================================================================
          routine:   getOid ( )
       ===================================================================*/
   protected int getOid(String strToken, Vector objects, int iOTypeIfLookup, boolean bConfigErrors) {
      // With bConfigErrors set, any token is accepted without lookup and nothing is added, so only
      // the list layout is checked.
      if (bConfigErrors) {
         return (NEXT);
      }

      CCOID oidThis = getOid(strToken, iOTypeIfLookup);
      /* if a valid OID found it */
      if (oidThis != null) {
         objects.add(oidThis);
         return (NEXT);
      }
      setErrorDescription("OID not found: " + strToken);
      return (ERROR);
   }   /* end - getOid */

   /*============================================================
      routine:   getOid ( CCStringTokenizer st )
   ==============================================================*/
   protected CCOID getOid(CCStringTokenizer st, int iOTypeIfLookup) {
      String token = skipWhiteSpace(st);
      if (token == null)
         return (null);

      return (getOid(token, iOTypeIfLookup));
   }

   /*============================================================
          routine:   getOid ( String strToken )
       ==============================================================*/
   protected CCOID getOid(String strToken, int iOTypeIfLookup) {
      /*  Looks up an OID given either by NAME or by number   */
      setErrorDescription("can't find OID: " + strToken);
      // Set before the lookup so every null return carries a message; the branches below replace
      // it with a more specific one.
      CCOID oidThis = null;
      // Names are tried before numbers. A dotted OID fails the identifier test and falls through,
      // but a dotless all-digit token is looked up by name, never in the numeric table.
      if (isIdentifier(strToken)) { /* if NAME                  */
         /*---------------------------------------------
           attribute type
         -----------------------------------------------*/
         switch (iOTypeIfLookup) {
            case 1:
               oidThis = (CCOID) StandardOIDs.getAttrNameHash().get(strToken);
               break;
            /*---------------------------------------------
              object class
            -----------------------------------------------*/
            case 2:
               oidThis = (CCOID) StandardOIDs.getObjectNameHash().get(strToken);
               break;
            /*---------------------------------------------
              syntax
            -----------------------------------------------*/
            case 3:
               oidThis = (CCOID) StandardOIDs.getSyntaxNameHash().get(strToken);
               break;
            /*---------------------------------------------
              matching rule
            -----------------------------------------------*/
            case 4:
               oidThis = (CCOID) StandardOIDs.getRuleNameHash().get(strToken);
               break;
            /*---------------------------------------------
              matching rule use
            -----------------------------------------------*/
            case 5:
               oidThis = (CCOID) StandardOIDs.getRuleUseNameHash().get(strToken);
               break;
         }
         // A type code outside 1 to 5 matches no case, so the lookup yields null and this message.
         if (oidThis == null) {
            setErrorDescription("unable to locate OID: " + strToken);
         }
         return (oidThis);
      } else if (isNumericOid(strToken)) { /* if numeric OID   */
         /*===============================
                 NUMERIC OID LOOKUP
         ===============================*/
         oidThis = (CCOID) StandardOIDs.getNumericHash().get(strToken);
         if (oidThis == null) {
            setErrorDescription("unable to locate OID: " + strToken);
         }
         return (oidThis);
      }
      setErrorDescription("invalid OID: " + strToken);
      return (null);
   }   /* end - getOid ( String strToken, int iOTypeIfLookup ) */

}  /***   end of class LDAPSchema   ***/
