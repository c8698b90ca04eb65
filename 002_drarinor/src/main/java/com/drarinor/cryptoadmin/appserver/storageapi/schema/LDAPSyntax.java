package com.drarinor.cryptoadmin.appserver.storageapi.schema;

import com.drarinor.cryptoadmin.appserver.mgtapi.schema.SyntaxOID;
import com.drarinor.utilities.CCFSMStateException;
import com.drarinor.utilities.CCStringTokenizer;
import com.drarinor.utilities.CCUmiBase;
import com.drarinor.utilities.CCUniqueMsgId;
import com.drarinor.utilities.FSM;

/**
 * Parses one syntax definition such as ( 1.2.3 DESC 'x' ) into a SyntaxOID with a finite state
 * machine.
 */
public class LDAPSyntax 
   extends LDAPSchema
{

   private String m_strSyntaxDescription;

   /*
     Transition table for the finite state machine, one row per state:
     BEGIN -> OID -> DESC_KWD -> END, with EXCEPTION as the error state.
   */

   private FSM m_fsm = new FSM(
      new int[][] {
      { BEGIN,      EXCEPTION,  OID },         
      { OID,        EXCEPTION,  DESC_KWD },    
      { DESC_KWD,   EXCEPTION,  END },         
      { END,        EXCEPTION,  END },         
      { EXCEPTION,  EXCEPTION,  EXCEPTION }    
      }
      );

   private SyntaxOID m_syntaxOID;

   /* 
      Define states for finite state machine. 
   */
   private static final int BEGIN      = 0;
   private static final int OID        = 1;
   private static final int DESC_KWD   = 2;
   private static final int END        = 3;
   private static final int EXCEPTION  = 4;

   /* construct base UMI for reading in property file */
   private static final CCUmiBase sm_umiBase = 
       new CCUmiBase( "005", "005");

    private static final String CCMSG_ID_STATE_ERROR_1  = "001";
    private static final String CCMSG_ID_STATE_ERROR_2  = "002";
    private static final String CCMSG_ID_STATE_ERROR_3  = "003";

   /***************************************************
                 CONSTRUCTOR  
   **************************************************/
   public LDAPSyntax()
   {
      super();
   }
   /***************************************************
                 CONSTRUCTOR
   **************************************************/
   public LDAPSyntax( String strMRSyntax )
   {
      this();
      setSyntaxDescription( strMRSyntax );
   }


   public void setSyntaxDescription( String strSyntaxDescription )
   {
      m_strSyntaxDescription = strSyntaxDescription;
   }


   /*  FSM  = Finite State Machine  */
   public SyntaxOID analyse()
      throws CCFSMStateException
   {

      /* make sure the member string contains a definition */
      if ( m_strSyntaxDescription == null )
      {
         // Only null is caught here; an empty string ends the loop at once and fails the END check
         // below.
         throw new CCFSMStateException(  
            new CCUniqueMsgId( sm_umiBase, CCMSG_ID_STATE_ERROR_1 ),
            "No rule definition statement."  );
      }

      /*  reset the finite state machine */
      m_fsm.setState( BEGIN );

      /*  Construct a String tokenizer object that also returns the  */
      /*  delimiters ' $ ( ) as tokens                                */
      CCStringTokenizer st = new CCStringTokenizer( m_strSyntaxDescription,
                                     CCStringTokenizer.getDefaultDelimiters() + "'$()", true );

      /*  initialize the local variables within analyze for the current processing state */
      int iAction = CONTINUE;  /* initialize the action variable */
      // Kept in step with the machine, which was reset to BEGIN above.
      int iState = BEGIN;      /* initialize the state */


      /* Construct a new schema element object.     */
      m_syntaxOID = new SyntaxOID();

      /*==================================================
        Continue to execute the finite state machine 
        until the end of the syntax definition has been reached.
      ===================================================*/
      String strToken;
      while ( st.hasMoreTokens() )
      {
         strToken = st.nextToken().trim();   /* get the next token */
         if (strToken.equals("")) 
            continue;  /* skip the white space */

         // Only DESC_KWD can yield CONTINUE; begin and oid return just NEXT or ERROR.
         switch( iState )
         {
            /*---------------------------------------------
              iState  = BEGIN
            -----------------------------------------------*/
            case BEGIN:
               iAction = begin( strToken );
               break;

            /*---------------------------------------------
              iState = OID
            -----------------------------------------------*/   
            case OID:
               iAction = oid( strToken, m_syntaxOID );
               break;

            /*------------------------------------------
              iState = DESC_KWD
            --------------------------------------------*/
            case DESC_KWD:
               iAction = desc( strToken, st, m_syntaxOID );
               break;
            /*  we're at the end, so return!                */
            case END:
               // The first token seen after END returns at once, so the closing ")" and anything
               // after it are never checked.
               return( m_syntaxOID );  /* return the syntax definition to caller    */

            /*--------------------------------------------------
               Received keyword is out of required sequence
            ---------------------------------------------------*/
            default:
               // Reached in EXCEPTION: the token after an ERROR throws here, and the detail stays
               // in getErrorDescription.
               throw new CCFSMStateException(  
                            new CCUniqueMsgId( sm_umiBase, CCMSG_ID_STATE_ERROR_2 ), 
                           "Invalid matchingRule syntax." );
         }
         /* if the token is not handled in the current state, move on to the next */
         /* state and reprocess the token there                                   */
         if ( iAction == CONTINUE )
         {    
            // This makes DESC optional. For "( 1.2.3 )", ")" is not DESC, so it is pushed back,
            // the machine moves to END, and the next pass returns.
            iAction  = NEXT;
            st.push( strToken );  /* reprocess the current token                */
         }               
         /* execute the appropriate state transition and return the resulting state */
         iState = m_fsm.execute( iAction );
      }

      /*----------------------------------------------------
         The definition ended before the final state was reached.
      -----------------------------------------------------*/
      if ( iState != END )
      {
         // Also reached when the last token caused an ERROR, leaving the machine in EXCEPTION.
         throw new CCFSMStateException(  
                     new CCUniqueMsgId( sm_umiBase, CCMSG_ID_STATE_ERROR_3 ), 
                     "Syntax definition terminated prematurely." );
      }
      return( m_syntaxOID );
   }   /* end - analyze */


   /**
    * A new instance per call, so the machine and result object are never shared between calls.
    */
   public static SyntaxOID analyse( String strSyntax )
      throws CCFSMStateException
   {
      return( new LDAPSyntax( strSyntax ).analyse( ) );
   }

}  /***   end of class LDAPSyntax   ***/
