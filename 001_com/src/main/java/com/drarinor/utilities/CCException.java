package com.drarinor.utilities;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.io.Serializable;
import java.sql.SQLException;

/** 
 * This is the generic exception handling class for all business logic generated
 * exceptions.
 *
 * An exception may carry a unique message ID and a chained cause exception.
 * As a convenience, various static functions are provided to log generic 
 * exceptions.
*/
public class CCException extends Exception implements Serializable
{

        /**
         * Fixed so that instances serialized earlier still deserialize; changing it makes them
         * unreadable.
         */
        static final long serialVersionUID = -2908273752441539325L;

        /**
         * Severity levels accepted by logException(int); any other value is logged as error.
         */
        public static final int LT_DEBUG = 0;
        public static final int LT_INFO  = 1;
        public static final int LT_WARN  = 2;
        public static final int LT_ERROR = 3;
        public static final int LT_FATAL = 4;

        /**
         * The unique message ID of the message being logged
         * @serial
         */
        private CCUniqueMsgId m_uid = new CCUniqueMsgId( "999", "999", "999" ); // default CCUniqueMsgId
        /**
         * Cause held by this class only; the constructors never pass it to Throwable, so
         * getCause() stays null.
         */
        private Throwable m_excp = null;
        private boolean    m_hasToken;
        /**
         * Both loggers are fetched once, when the class is first loaded, and never reassigned
         * here.
         */
        private static CCCategoryIf traceCat = CCProgram.getTraceLog();
        private static CCCategoryIf operCat  = CCProgram.getOperationalLog();

    private static final String CCMSG_ID_RAW_EXCP_1 = "001";
    private static final String CCMSG_ID_RAW_EXCP_2 = "002";
    private static final String CCMSG_ID_RAW_EXCP_3 = "003";
    private static final String CCMSG_ID_RAW_EXCP_4 = "004";
    private static final String CCMSG_ID_RAW_EXCP_5 = "005";
    private static final String CCMSG_ID_RAW_EXCP_6 = "006";
    private static final String CCMSG_ID_RAW_EXCP_7 = "007";
    private static final String CCMSG_ID_SQL_EXCEPTION_LOG = "008"; // SQL Exception Log

    /**
     * Each raw-exception id marks one logging path: 1 raw cause in logException(int), 2 raw cause
     * with additional info, 3 to 6 the static wrappers, 7 stack traces.
     */
    public static final CCUniqueMsgId umiRawException1 = new CCUniqueMsgId( "001", "006", CCMSG_ID_RAW_EXCP_1 );
    public static final CCUniqueMsgId umiRawException2 = new CCUniqueMsgId( "001", "006", CCMSG_ID_RAW_EXCP_2 );
    public static final CCUniqueMsgId umiRawException3 = new CCUniqueMsgId( "001", "006", CCMSG_ID_RAW_EXCP_3 );
    public static final CCUniqueMsgId umiRawException4 = new CCUniqueMsgId( "001", "006", CCMSG_ID_RAW_EXCP_4 );
    public static final CCUniqueMsgId umiRawException5 = new CCUniqueMsgId( "001", "006", CCMSG_ID_RAW_EXCP_5 );
    public static final CCUniqueMsgId umiRawException6 = new CCUniqueMsgId( "001", "006", CCMSG_ID_RAW_EXCP_6 );
    public static final CCUniqueMsgId umiRawException7 = new CCUniqueMsgId( "001", "006", CCMSG_ID_RAW_EXCP_7 );
    private static final CCUniqueMsgId umiSQLExceptionLog = new CCUniqueMsgId( "001", "006", CCMSG_ID_SQL_EXCEPTION_LOG ); // SQL Exception Log

        /**
         * Create a general business logic generated exception.
         * 
         * @param message to be transferred with the exception when thrown
        */
        public  CCException( final String message)
        {
                super( message );
                this.m_hasToken = false;
        }

        /**
         * Creates an exception with a unique message ID.
         * @param uid the unique ID of the exception
         * @param message the message to carry with the exception
         * @see CCUniqueMsgId
        */
        public  CCException( final CCUniqueMsgId uid, final String message)
        {
                super( message );
                m_uid = uid;
                this.m_hasToken = false;
        }

        /**
         * Creates an exception with a unique message ID.
         * @param uid the unique ID of the exception
         * @param message the message to carry with the exception
         * @param data binary data; not stored
         * @see CCUniqueMsgId
        */
        public  CCException( final CCUniqueMsgId uid, final String message, final byte[] data)
        {
                // The data argument is ignored; only uid and message are kept.
                super( message );
                m_uid = uid;
                this.m_hasToken = false;
        }

        /**
         * Creates an exception with an embedded exception.
         * @param uid The unique ID of the message 
         * @param message the message to carry with the exception
         * @param excp the exception being encapsulated
         * @see CCUniqueMsgId
        */
        public  CCException( final CCUniqueMsgId uid, final String message, final Throwable excp )
        {
                // Chains to the two-argument constructor so uid and message are set before the
                // cause is attached.
                this(uid, message );
                m_excp = excp;
                this.m_hasToken = false;
        }

        /**
         * Return the exception that was set as the next one in the chain.
         */
        public Throwable getNextException() 
        {    
                return m_excp; 
        }

        /**
         * Return the unique message identifier of the exception
         * @return the unique message ID
        */
        public CCUniqueMsgId getUniqueId() 
        {    
                return m_uid; 
        }

        /**
         * Return the unique identifier of the exception in a string format
         * @return the message id in string form
        */
        public String getUniqueIdString() 
        {
                return m_uid.getUniqueId(); 
        }

        /**
         * Set the next exception of the chain.
         */
        public void setNextException(final Throwable excp) 
        {    
                m_excp = excp; 
        }

        public void setHasToken( final boolean hasToken )
        {
                this.m_hasToken = hasToken;
        }

        public boolean hasToken( )
        {
                return this.m_hasToken;
        }

        /**
         * Return the length of the exception chain (chain of causal exceptions)
         * @return The size of the exception chain
        */
        public int getChainLength() 
        {
                // Counts this exception plus every linked one. Following stops at the first cause
                // that is not a CCException, but that cause is still counted; CCException ->
                // CCException -> SQLException gives 3.
                int i = 1;

                Throwable tempExcp = getNextException();

                while( tempExcp != null ) 
                {
                        i++;

                        if( tempExcp instanceof CCException ) 
                        {
                                tempExcp = ( (CCException) tempExcp).getNextException();
                        } 
                        else 
                        {
                                // If one exception in the chain is not derived from
                                // CCException, we will assume that there are no more
                                // contained exceptions because a non-CCException does
                                // not contain a method that allows further nesting

                                tempExcp= null;
                        }
                }

                return i;
        }

        /**
         * Logs the given message (if any) as an error, followed by this
         * exception and its chain.
         * @param uid The unique id of the message
         * @param message the message to log, may be null
        */
        public void log( final CCUniqueMsgId uid, final String message )
        {
                try 
                {
                        // With a null message only the chain is logged. The " ..." suffix marks
                        // the lead-in to the chain lines that follow.
                        if( message != null )
                        {
                                operCat.error( uid, message + " ..." );
                        }

                        // Every exception is swallowed, so logging never reaches the caller.
                        logException( this );
                } 
                catch( Exception e ) 
                {
                        // Ignore any logging failure
                }
        }

        /**
         * Logs the given message (if any) prefixed with the additional
         * information, followed by this exception and its chain.
         * @param uid The unique id of the message
         * @param message the message to log, may be null
         * @param info additional message information 
        */
        public void log( final CCUniqueMsgId uid, final String message, final CCAdditionalInfo info )
        {
                try 
                {
                        if( message != null )
                        {
                                // A null info throws inside the try and is swallowed, so nothing
                                // at all is logged.
                                operCat.error( uid, info.toString() + message + " ..." );
                        }

                        logException( this, info );
                } 
                catch( Exception e ) 
                {
                        // Ignore any logging failure
                }
        }


        /**
         * Logs this exception and its chain at error level.
         * Any failure while logging is ignored.
        */
        public void log( ) 
        {
                try 
                {
                        logException( );
                } 
                catch( Exception e ) 
                {
                        // Ignore any logging failure
                }
        }
    
        /**
         * Returns a string array containing all of the detailed messages of the current Throwable 
         * and all of the Throwables in its cause chain.
         * @return All detailed message from the current Throwable and all Throwables in its cause chain.
         */
        public String[] getStrings()
        {
                String[] messages;

                // First pass counts the entries, using the same rule as getChainLength: stop after
                // the first cause that is not a CCException.
                int nchain = 1;
                CCException top = this;

                while (top.getNextException() != null) 
                {
                        nchain++;
                        if (top.getNextException() instanceof CCException) 
                        {
                                top = (CCException) top.getNextException();
                        } 
                        else
                        {
                                break;
                        }
                }

                messages = new String[nchain];
                top = this;
                messages[0] = top.getMessage();
                int i = 1;
                while (i < nchain) 
                {
                        messages[i++] = top.getNextException().getMessage();
                        // The cast only happens while more entries remain, and the first pass only
                        // counted past CCExceptions, so it cannot meet a raw cause.
                        if (i < nchain) 
                        {
                                top = (CCException) top.getNextException();
                        }
                }

                return messages;
        }
    
        /**
         * Logs the exception and its chain at error level.
        */
        protected void logException()
        {
                logException( LT_ERROR );
        } // logException method

        /**
         * Log the exception at the specified level.
        */  
        protected void logException(final int level )
        {
                // log the head of the message chain
                String msg = "Type " + getClass().getName( );
                if (getMessage( ) != null)
                {
                        msg += ", message '" + getMessage( ) + "'";
                }

                final Throwable nextOne = getNextException();

                if( nextOne != null )
                {
                        msg += " resulting from ...";
                }

                // Only the head of the chain uses the given level.
                switch (level)
                {
                        case LT_DEBUG: operCat.debug(getUniqueId(), msg); break;
                        case LT_INFO:  operCat.info(getUniqueId(),  msg); break;
                        case LT_WARN:  operCat.warn(getUniqueId(),  msg); break;
                        case LT_FATAL: operCat.fatal(getUniqueId(), msg); break;
                        case LT_ERROR:
                        // Unknown level values fall through to error.
                        default:       operCat.error(getUniqueId(), msg);
                }

                // call the logger recursively
                if( nextOne != null )
                {
                        // Nested CCExceptions are logged with logException(), i.e. at error,
                        // whatever level the head used.
                        if( nextOne instanceof CCException )
                        {
                                ( (CCException) nextOne).logException( );
                        }
                        else
                        {
                                // Special SQL exception logging
                                if( nextOne instanceof SQLException )
                                {
                                        // SQL causes are always logged at error and follow
                                        // SQLException's own next-exception chain, not getCause.
                                        logSQLException( (SQLException) nextOne );
                                }
                                else
                                {
                                        // Log the raw (non-CCException) cause
                                        StringBuffer strLog = new StringBuffer( "Raw exception type: " );
                                        strLog.append( nextOne.getClass().getName() );
                                        if( nextOne.getMessage() != null )
                                        {
                                                strLog.append( ", message: '" + nextOne.getMessage() + "'" );
                                        }
                                        strLog.append( "." );

                                        switch (level)
                                        {
                                                case LT_DEBUG: operCat.debug(umiRawException1, strLog.toString() ); break;
                                                case LT_INFO:  operCat.info( umiRawException1, strLog.toString() ); break;
                                                case LT_WARN:  operCat.warn( umiRawException1, strLog.toString() ); break;
                                                case LT_FATAL: operCat.fatal(umiRawException1, strLog.toString() ); break;
                                                case LT_ERROR:
                                                default:       operCat.error(umiRawException1, strLog.toString() );
                                        }
                                }
                        }
                }
        } // logException( int ) method
    
        /**
         * Additional info is logged with the exception
        */
        protected void logException( CCAdditionalInfo msgInfo )
        {
                // log the head of the message chain
                String msg = msgInfo.toString() + "Type " + getClass().getName( );
                if( getMessage() != null )
                {
                        msg += ", message '" + getMessage() + "'";
                }

                final Throwable nextOne = getNextException();

                if( nextOne != null )
                {
                        msg += " resulting from ...";
                }

                operCat.error(getUniqueId(), msg );

                // call the logger recursively
                if( nextOne != null )
                {
                        // The same info is passed down, so every chained line carries the prefix.
                        if( nextOne instanceof CCException )
                        {
                                ( (CCException) nextOne).logException( msgInfo );
                        }
                        else
                        {
                                // Special SQL exception logging
                                if( nextOne instanceof SQLException )
                                {
                                        logSQLException( (SQLException) nextOne, msgInfo );
                                }
                                else
                                {
                                        // Log the raw (non-CCException) cause
                                        StringBuffer strLog = new StringBuffer( "Raw exception type: " );
                                        strLog.append( nextOne.getClass().getName() );
                                        if( nextOne.getMessage() != null )
                                        {
                                                strLog.append( ", message: '" + nextOne.getMessage() + "'" );
                                        }
                                        strLog.append( "." );

                                        operCat.error( umiRawException2, strLog.toString(),  msgInfo);
                                }

                        }
                }
        } // logException method
    
        // Special SQL Exception Logging
        public static void logSQLException(SQLException sqlExcp )
        {
                try
                {
                        // loop through the cause chain, printing out any chained information
                        while(sqlExcp != null)
                        {
                                // One line per SQLException in the chain, with state, message and
                                // vendor code. A null argument logs nothing.
                                operCat.error( umiSQLExceptionLog, "SQL Exception Log: SQL State='" 
                                                                                                        + sqlExcp.getSQLState() 
                                                                                                        + "', Message='" 
                                                                                                        + sqlExcp.getMessage()
                                                                                                        + "', Vendor code=" 
                                                                                                        + sqlExcp.getErrorCode( ) );

                                sqlExcp = sqlExcp.getNextException();
                        }
                }
                catch( Exception e )
                {
                        // Ignore any logging failure
                }
        }
    
        // Special SQL Exception Logging
        public static void logSQLException(SQLException sqlExcp, CCAdditionalInfo msgInfo )
        {
                try
                {
                        // loop through the cause chain, printing out any chained information
                        while(sqlExcp != null)
                        {
                                operCat.error( umiSQLExceptionLog, "SQL Exception Log: SQL State='" 
                                                                                                        + sqlExcp.getSQLState() 
                                                                                                        + "', Message='" 
                                                                                                        + sqlExcp.getMessage()
                                                                                                        + "', Vendor code=" 
                                                                                                        + sqlExcp.getErrorCode( ), msgInfo );

                                sqlExcp = sqlExcp.getNextException();
                        }
                }
                catch( Exception e )
                {
                        // Ignore any logging failure
                }
        }

        /**
         * Logs an exception. A CCException is logged at the given level.
         * @param raw the exception to log
         * @param severity the log level (LT_DEBUG ... LT_FATAL)
         */
        public static void logException( final Throwable raw, final int severity )
        {
                // Ensure that non-CCException exceptions are handled appropriately
                if( raw instanceof CCException )
                {
                        ( (CCException) raw).logException( severity );
                }
                else
                {
                        final StringBuffer strResult = new StringBuffer( "Type " + raw.getClass().getName() );
                        if( raw.getMessage() != null )
                        {
                                strResult.append( ", message: '" + raw.getMessage() + "'" );
                        }
                        strResult.append( "." );

                        final CCException simpleException = new CCException( umiRawException3, strResult.toString() );

                                        simpleException.log();
                        logStackTrace(raw);
                }
        }

        /**
         * CCExceptions are logged at error by default; other Throwables also go out at error
         * through the wrapper.
         */
        public static void logException( final Throwable raw )
        {
                logException( raw, LT_ERROR );
        }

        public static void logException( final Throwable raw, final CCAdditionalInfo msgInfo )
        {
                if( raw instanceof CCException )
                {
                        ( (CCException) raw).logException( ); // default error level, without the additional info
                }
                else
                {
                        final StringBuffer strResult = new StringBuffer( msgInfo.toString() + "Type " + raw.getClass().getName() );
                        if( raw.getMessage() != null )
                        {
                                strResult.append( ", message: '" + raw.getMessage() + "'" );
                        }
                        strResult.append( "." );

                        final CCException simpleException = new CCException( umiRawException4, strResult.toString() );

                        simpleException.log( );
                        logStackTrace(raw);
                }
        }

        /**
         * For a CCException, log goes to the operational log at error. For anything else it goes
         * only to the trace log at debug, before the wrapped type and message.
         */
        public static void logException( final CCUniqueMsgId umiCatch, final String log, final Throwable raw )
        {
                if( raw instanceof CCException )
                {
                        ( (CCException) raw).log( umiCatch, log );
                }
                else
                {
                traceCat.debug( umiCatch, log );

                        final StringBuffer strResult = new StringBuffer( "Type " + raw.getClass().getName() );
                        if( raw.getMessage() != null )
                        {
                                strResult.append( ", message: '" + raw.getMessage() + "'" );
                        }
                        strResult.append( "." );

                        final CCException simpleException = new CCException( umiRawException5, strResult.toString() );

                        simpleException.log( );
                        logStackTrace(raw);
                }
        }

        // Additional information object for exceptions
        public static void logException( final CCUniqueMsgId umiCatch, final String log, final Throwable raw, final CCAdditionalInfo msgInfo )
        {
                if( raw instanceof CCException )
                {
                        ( (CCException) raw).log( umiCatch, log );
                }
                else
                {
                traceCat.debug( umiCatch, log );

                        final StringBuffer strResult = new StringBuffer( msgInfo.toString() + "Type " + raw.getClass().getName() );
                        if( raw.getMessage() != null )
                        {
                                strResult.append( ", message: '" + raw.getMessage() + "'" );
                        }
                        strResult.append( "." );

                        final CCException simpleException = new CCException( umiRawException6, strResult.toString() );

                        simpleException.log( );
                        logStackTrace(raw);
                }
        }
    
        // Dumps the stack trace of errors and null pointer exceptions to the log
        private static void logStackTrace(final Throwable raw)
        {
                // Only Errors and NullPointerExceptions get a stack trace; other Exceptions log
                // just type and message.
                if(    (!(raw instanceof Exception)) // always log errors
                                || (raw instanceof NullPointerException) // or null pointers ...
                  )

                {
                        final ByteArrayOutputStream bytePrintStream = new ByteArrayOutputStream();
                        final PrintStream streamPrintStream = new PrintStream( bytePrintStream );
                        // The trace is captured in memory and logged as one message under
                        // umiRawException7.
                        raw.printStackTrace( streamPrintStream );
                        final CCException errSimpleException = new CCException( umiRawException7,
                                                                                    "Stack Trace: " + bytePrintStream.toString() );
                        errSimpleException.log();
                }
        }

}  // CCException class
