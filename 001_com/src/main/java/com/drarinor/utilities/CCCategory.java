package com.drarinor.utilities;

import java.util.Date;

import org.apache.log4j.Logger;
import org.apache.log4j.spi.LoggerFactory;

/**
 * The <b>CCCategory</b> class is a subclass of the Log4J
 * Logger class and is used to provide services unique to this project.
 *
 */
public class CCCategory extends Logger implements CCCategoryIf
{
    /**
     * <code>factory</code> is used to create instances.
     *
     */
    private static CCFactory factory = new CCFactory();


    /**
     * Constructor is not public per Log4J documentation.
     *
     */
    protected CCCategory( String name )
    {
        super( name );
    }


    /**
     * debug determines if the priority is DEBUG or lower and if so calls
     * the parent method with the message.
     * @param msg - a message
     *
     */
    public void debug( String msg )
    {
        super.debug( msg );
    }


    /**
     * debug determines if the priority is DEBUG or lower and if so calls
     * the parent method with a string created from the parameters.
     * @param msgId - a CCUniqueMsgId
     * @param msg - a message
     *
     */
    public void debug( CCUniqueMsgId msgId,
                       String        msg )
    {
        super.debug( msgId.toString() + " " + getTimeStamp() + " " + msg );
    }


    /**
     * debug determines if the priority is DEBUG or lower and if so calls
     * the parent method with a string created from the parameters.
     * @param msgId - a CCUniqueMsgId
     * @param msg - a message
     * @param t - an Throwable
     * @see #getTimeStamp
     *
     */
    public void debug( CCUniqueMsgId msgId,
                       String        msg,
                       Throwable     t )
    {
        super.debug( msgId.toString() + " " +
                          getTimeStamp() + " " +
                          msg + " ... resulting from..." );
        if( t != null )
        {
            CCException.logException( t );
        }
    }


    /**
     * debug determines if the priority is DEBUG or lower and if so calls
     * the parent method with a string created from the parameters.
     * @param msgId - a CCUniqueMsgId
     * @param msg - a message
     * @param addInfo - a CCAdditionalInfo object
     *
     */
    public void debug( CCUniqueMsgId      msgId,
                       String             msg,
                       CCAdditionalInfo   addInfo )
    {
        super.debug( msgId.toString() + " " +
                          getTimeStamp() + " " +
                          addInfo.toString() + msg );
    }


    /**
     * debug determines if the priority is DEBUG or lower and if so calls
     * the parent method with a string created from the parameters.
     * @param msgId - a CCUniqueMsgId
     * @param msg - a message
     * @param addInfo - a CCAdditionalInfo object
     * @param t - an Throwable
     *
     */
    public void debug( CCUniqueMsgId      msgId,
                       String             msg,
                       CCAdditionalInfo   addInfo,
                       Throwable          t )
    {
        super.debug( msgId.toString() + " " +
                          getTimeStamp() + " " +
                          addInfo.toString() +
                          msg + " ... resulting from..." );
        if( t != null )
        {
            CCException.logException( t );
        }
    }


    /**
     * error determines if the priority is ERROR or lower and if so calls
     * the parent method with the message.
     * @param msg - a message
     *
     */
    public void error( String msg )
    {
        super.error( msg );
    }


    /**
     * error determines if the priority is ERROR or lower and if so calls
     * the parent method with a string created from the parameters.
     * @param msgId - a CCUniqueMsgId
     * @param msg - a message
     *
     */
    public void error( CCUniqueMsgId msgId,
                       String        msg )
    {
        super.error( msgId.toString() + " " +
                          getTimeStamp() + " " +
                          msg );
    }


    /**
     * error determines if the priority is ERROR or lower and if so calls
     * the parent method with a string created from the parameters.
     * @param msgId - a CCUniqueMsgId
     * @param msg - a message
     * @param t - an Throwable
     *
     */
    public void error( CCUniqueMsgId msgId,
                       String        msg,
                       Throwable     t )
    {
        super.error( msgId.toString() + " " +
                          getTimeStamp() + " " +
                          msg + " ... resulting from..." );
        if( t != null )
        {
            CCException.logException( t );
        }
    }


    /**
     * error determines if the priority is ERROR or lower and if so calls
     * the parent method with a string created from the parameters.
     * @param msgId - a CCUniqueMsgId
     * @param msg - a message
     * @param addInfo - a CCAdditionalInfo object
     *
     */
    public void error( CCUniqueMsgId      msgId,
                       String             msg,
                       CCAdditionalInfo   addInfo )
    {
        super.error( msgId.toString() + " " +
                          getTimeStamp() + " " +
                          addInfo.toString() + msg );
    }


    /**
     * error determines if the priority is ERROR or lower and if so calls
     * the parent method with a string created from the parameters.
     * @param msgId - a CCUniqueMsgId
     * @param msg - a message
     * @param addInfo - a CCAdditionalInfo object
     * @param t - an Throwable
     *
     */
    public void error( CCUniqueMsgId      msgId,
                       String             msg,
                       CCAdditionalInfo   addInfo,
                       Throwable          t )
    {
        super.error( msgId.toString() + " " +
                          getTimeStamp() + " " +
                          addInfo.toString() +
                          msg + " ... resulting from..." );
        if( t != null )
        {
            CCException.logException( t );
        }
    }


    /**
     * fatal determines if the priority is FATAL or lower and if so calls
     * the parent method with the message.
     * @param msg - a message
     *
     */
    public void fatal( String msg )
    {
        super.fatal( msg );
    }


    /**
     * fatal determines if the priority is FATAL or lower and if so calls
     * the parent method with a string created from the parameters.
     * @param msgId - a CCUniqueMsgId
     * @param msg - a message
     *
     */
    public void fatal( CCUniqueMsgId msgId,
                       String        msg )
    {
        super.fatal( msgId.toString() + " " +
                          getTimeStamp() + " " +
                          msg );
    }


    /**
     * fatal determines if the priority is FATAL or lower and if so calls
     * the parent method with a string created from the parameters.
     * @param msgId - a CCUniqueMsgId
     * @param msg - a message
     * @param t - an Throwable
     *
     */
    public void fatal( CCUniqueMsgId msgId,
                       String        msg,
                       Throwable     t )
    {
        super.fatal( msgId.toString() + " " +
                          getTimeStamp() + " " +
                          msg + " ... resulting from..." );
        if( t != null )
        {
            CCException.logException( t );
        }
    }


    /**
     * fatal determines if the priority is FATAL or lower and if so calls
     * the parent method with a string created from the parameters.
     * @param msgId - a CCUniqueMsgId
     * @param msg - a message
     * @param addInfo - a CCAdditionalInfo object
     *
     */
    public void fatal( CCUniqueMsgId      msgId,
                       String             msg,
                       CCAdditionalInfo   addInfo )
    {
        super.fatal( msgId.toString() + " " +
                          getTimeStamp() + " " +
                          addInfo.toString() + msg );
    }


    /**
     * fatal determines if the priority is FATAL or lower and if so calls
     * the parent method with a string created from the parameters.
     * @param msgId - a CCUniqueMsgId
     * @param msg - a message
     * @param addInfo - a CCAdditionalInfo object
     * @param t - an Throwable
     *
     */
    public void fatal( CCUniqueMsgId      msgId,
                       String             msg,
                       CCAdditionalInfo   addInfo,
                       Throwable          t )
    {
        super.fatal( msgId.toString() + " " +
                          getTimeStamp() + " " +
                          addInfo.toString() +
                          msg + " ... resulting from..." );
        if( t != null )
        {
            CCException.logException( t );
        }
    }


    /**
     * getLogger returns a Logger for the provided name, created through
     * the CCCategory factory.
     * @param name - the name for a logger
     * @return a Logger object
     *
     */
    public static Logger getLogger( String name )
    {
        return Logger.getLogger( name, factory );
    }


    /**
     * info determines if the priority is INFO or lower and if so calls
     * the parent method with the message.
     * @param msg - a message
     *
     */
    public void info( String msg )
    {
        super.info( msg );
    }


    /**
     * info determines if the priority is INFO or lower and if so calls
     * the parent method with a string created from the parameters.
     * @param msgId - a CCUniqueMsgId
     * @param msg - a message
     *
     */
    public void info( CCUniqueMsgId msgId,
                      String        msg )
    {
        super.info( msgId.toString() + " " +
                         getTimeStamp() + " " +
                         msg );
    }


    /**
     * info determines if the priority is INFO or lower and if so calls
     * the parent method with a string created from the parameters.
     * @param msgId - a CCUniqueMsgId
     * @param msg - a message
     * @param t - an Throwable
     *
     */
    public void info( CCUniqueMsgId msgId,
                      String        msg,
                      Throwable     t )
    {
        super.info( msgId.toString() + " " +
                         getTimeStamp() + " " +
                         msg + " ... resulting from..." );
        if( t != null )
        {
            CCException.logException( t );
        }
    }


    /**
     * info determines if the priority is INFO or lower and if so calls
     * the parent method with a string created from the parameters.
     * @param msgId - a CCUniqueMsgId
     * @param msg - a message
     * @param addInfo - a CCAdditionalInfo object
     *
     */
    public void info( CCUniqueMsgId      msgId,
                      String             msg,
                      CCAdditionalInfo   addInfo )
    {
        super.info( msgId.toString() + " " +
                         getTimeStamp() + " " +
                         addInfo.toString() + msg );
    }


    /**
     * info determines if the priority is INFO or lower and if so calls
     * the parent method with a string created from the parameters.
     * @param msgId - a CCUniqueMsgId
     * @param msg - a message
     * @param addInfo - a CCAdditionalInfo object
     * @param t - an Throwable
     *
     */
    public void info( CCUniqueMsgId      msgId,
                      String             msg,
                      CCAdditionalInfo   addInfo,
                      Throwable          t )
    {
        super.info( msgId.toString() + " " +
                         getTimeStamp() + " " +
                         addInfo.toString() +
                         msg + " ... resulting from..." );
        if( t != null )
        {
            CCException.logException( t );
        }
    }


    /**
     * warn determines if the priority is WARN or lower and if so calls
     * the parent method with the message.
     */
    public void warn( String msg )
    {
        super.warn( msg );
    }


    /**
     * warn determines if the priority is WARN or lower and if so calls
     * the parent method with a string created from the parameters.
     */
    public void warn( CCUniqueMsgId msgId,
                      String msg )
    {
        super.warn( msgId.toString() + " " +
                         getTimeStamp() + " " +
                         msg );
    }


    /**
     * warn determines if the priority is WARN or lower and if so calls
     * the parent method with a string created from the parameters.
     * @param msgId - a CCUniqueMsgId
     * @param msg - a message
     * @param t - an Throwable
     *
     */
    public void warn( CCUniqueMsgId msgId,
                      String msg,
                      Throwable t )
    {
        super.warn( msgId.toString() + " " +
                         getTimeStamp() + " " +
                         msg + " ... resulting from..." );
        if( t != null )
        {
            CCException.logException( t );
        }
    }


    /**
     * warn determines if the priority is WARN or lower and if so calls
     * the parent method with a string created from the parameters.
     * @param msgId - a CCUniqueMsgId
     * @param msg - a message
     * @param addInfo - a CCAdditionalInfo object
     *
     */
    public void warn( CCUniqueMsgId msgId,
                      String msg,
                      CCAdditionalInfo addInfo )
    {
        super.warn( msgId.toString() + " " +
                         getTimeStamp() + " " +
                         addInfo.toString() + msg );
    }


    /**
     * warn determines if the priority is WARN or lower and if so calls
     * the parent method with a string created from the parameters.
     * @param msgId - a CCUniqueMsgId
     * @param msg - a message
     * @param addInfo - a CCAdditionalInfo object
     * @param t - an Throwable object
     *
     */
    public void warn( CCUniqueMsgId msgId,
                      String msg,
                      CCAdditionalInfo addInfo,
                      Throwable t )
    {
        super.warn( msgId.toString() + " " +
                         getTimeStamp() + " " +
                         addInfo.toString() +
                         msg + " ... resulting from..." );
        if( t != null )
        {
            CCException.logException( t );
        }
    }


    /**
     * getTimeStamp is called to format the current time into a printable
     * string.
     *
     * @return a String containing a representation of the time
     *
     */
    private String getTimeStamp()
    {
        CCTimeStamp ts = new CCTimeStamp( new Date() );

        return ts.toFormattedString();
    }



    public static class CCFactory implements LoggerFactory
    {
        /**
         * makeNewLoggerInstance returns a new CCCategory instance.
         *
         * @return a new CCCategory instance
         */
        public Logger makeNewLoggerInstance( String name )
        {
            return new CCCategory( name );
        }
    }
}
