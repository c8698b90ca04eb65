/*
 * Writes chosen database tables into one XML file. The constructor does all the work: it turns the
 * option letters into a list of tables, writes the XML declaration and a database element carrying
 * the build string, then runs export once per selected table with a reader built for that table.
 * Each reader implements XMLReaderAPI. getObjects loads every row into a Vector, hasMore and
 * getNext hand the rows out by index, useField and addSpecial shape each record, and close ends
 * the storage connection. export drives these calls and turns each object into a record element of
 * field elements, using the table definition's getXMLField and getAttributes. Nested finally
 * blocks end the open elements and close the file and connections even when a step fails.
 */
package com.drarinor.cryptoadmin.appserver.dbmgt;

import com.drarinor.cryptoadmin.appserver.mgtapi.AnnualAccessInfo;
import com.drarinor.cryptoadmin.appserver.mgtapi.CCDN;
import com.drarinor.cryptoadmin.appserver.mgtapi.CCEntry;
import com.drarinor.cryptoadmin.appserver.mgtapi.CCStorageException;
import com.drarinor.cryptoadmin.appserver.mgtapi.ConfigurationInfo;
import com.drarinor.cryptoadmin.appserver.mgtapi.InfoBase;
import com.drarinor.cryptoadmin.appserver.mgtapi.OperatorInfo;
import com.drarinor.cryptoadmin.appserver.mgtapi.PermissionsInfo;
import com.drarinor.cryptoadmin.appserver.mgtapi.PropertyDefnInfo;
import com.drarinor.cryptoadmin.appserver.mgtapi.PropertyInfo;
import com.drarinor.cryptoadmin.appserver.mgtapi.TokenDef;
import com.drarinor.cryptoadmin.appserver.mgtapi.TokenHistoryInfo;
import com.drarinor.cryptoadmin.appserver.mgtapi.TokenTemplateInfo;
import com.drarinor.cryptoadmin.appserver.mgtapi.UserInfo;
import com.drarinor.cryptoadmin.appserver.mgtapi.WeeklyAccessInfo;
import com.drarinor.cryptoadmin.appserver.storageapi.AnnualAccessStorageApi;
import com.drarinor.cryptoadmin.appserver.storageapi.CCAnnualAccessTables;
import com.drarinor.cryptoadmin.appserver.storageapi.CCConfigurationTables;
import com.drarinor.cryptoadmin.appserver.storageapi.CCField;
import com.drarinor.cryptoadmin.appserver.storageapi.CCGroupTables;
import com.drarinor.cryptoadmin.appserver.storageapi.CCOperatorTables;
import com.drarinor.cryptoadmin.appserver.storageapi.CCPermissionsTables;
import com.drarinor.cryptoadmin.appserver.storageapi.CCPropertyDefnTables;
import com.drarinor.cryptoadmin.appserver.storageapi.CCPropertyTables;
import com.drarinor.cryptoadmin.appserver.storageapi.CCTable;
import com.drarinor.cryptoadmin.appserver.storageapi.CCTableFields;
import com.drarinor.cryptoadmin.appserver.storageapi.CCTokenHistoryTables;
import com.drarinor.cryptoadmin.appserver.storageapi.CCTokenTables;
import com.drarinor.cryptoadmin.appserver.storageapi.CCTokenTemplateTables;
import com.drarinor.cryptoadmin.appserver.storageapi.CCUserTables;
import com.drarinor.cryptoadmin.appserver.storageapi.CCWeeklyAccessTables;
import com.drarinor.cryptoadmin.appserver.storageapi.ConfigurationStorageApi;
import com.drarinor.cryptoadmin.appserver.storageapi.ContainerStorageApi;
import com.drarinor.cryptoadmin.appserver.storageapi.OperatorStorageApi;
import com.drarinor.cryptoadmin.appserver.storageapi.PermissionsStorageApi;
import com.drarinor.cryptoadmin.appserver.storageapi.PropertyDefnStorageApi;
import com.drarinor.cryptoadmin.appserver.storageapi.PropertyStorageApi;
import com.drarinor.cryptoadmin.appserver.storageapi.StorageFactory;
import com.drarinor.cryptoadmin.appserver.storageapi.TokenHistoryStorageApi;
import com.drarinor.cryptoadmin.appserver.storageapi.TokenStorageApi;
import com.drarinor.cryptoadmin.appserver.storageapi.TokenTemplateStorageApi;
import com.drarinor.cryptoadmin.appserver.storageapi.UserStorageApi;
import com.drarinor.cryptoadmin.appserver.storageapi.WeeklyAccessStorageApi;
import com.drarinor.cryptoadmin.token.TokenInfo;
import com.drarinor.utilities.CCProgram;
import com.drarinor.utilities.CCUniqueMsgId;
import com.drarinor.xml.StringPair;
import com.drarinor.xml.XMLWriter;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.sql.Types;
import java.util.Enumeration;
import java.util.Properties;
import java.util.Vector;

/**
 * Exports the selected database tables to an XML file, one element per table
 * holding one record element per object with its fields.
 */
public class ExportXML {
    // id error code for failure, summary and progress events
    private final static String CCMSG_ID_EXPORTXML_FAILURE = "001"; 
    /**
     * The summary id marks the per-table count logged after each export, and the progress id marks
     * the line logged every 100 objects.
     */
    private final static String CCMSG_ID_EXPORTXML_SUMMARY = "002";
    private final static String CCMSG_ID_EXPORTXML_PROGRESS = "003";
    /**
     * Each message id is built once when the class loads and shared by every export; failures are
     * wrapped or logged under the failure id.
     */
    private static final CCUniqueMsgId umiExportXMLFailure = new CCUniqueMsgId("007","026",CCMSG_ID_EXPORTXML_FAILURE);
    private static final CCUniqueMsgId umiExportXMLSummary = new CCUniqueMsgId("007","026",CCMSG_ID_EXPORTXML_SUMMARY);
    private static final CCUniqueMsgId umiExportXMLProgress = new CCUniqueMsgId("007","026",CCMSG_ID_EXPORTXML_PROGRESS);
    
    /** constructor for the export */
    public ExportXML(Properties props, String outputFile, String dataToExport, String dataTokenOrg ) throws IOException, java.io.FileNotFoundException, CCStorageException {
        // A null organisation becomes "*", which TokenReader reads as every organisation; no other
        // reader looks at the filter.
        if( dataTokenOrg == null ) dataTokenOrg = "*";
        // Option letters are matched without regard to case, so "UT" and "ut" select the same
        // tables.
        String data = dataToExport == null ? null : dataToExport.toLowerCase();
        // A null or "*" selection expands to a letter set containing every letter checked below,
        // so every table is exported.
        if( data == null || data.equals( "*" ) ) data = "tugoprdawncmh";
        // open the destination file
        XMLWriter xml = new XMLWriter( outputFile );
        // The outer try makes sure the file is closed even if the header or version write fails.
        try {
        // The declaration goes out before any element so it heads the file.
        outputHeader( xml );
        // Opens the database element that wraps all tables; the inner finally ends it.
        outputVersion( xml );
        try {
        // output the actual file, handling the options
        if( data.indexOf( 'g' ) >= 0 ) exportGroups( props, xml );
        // The organisation filter goes only to users and tokens, and UserReader ignores it, so
        // only tokens are narrowed.
        if( data.indexOf( 'u' ) >= 0 ) exportUsers( props, xml, dataTokenOrg );
        if( data.indexOf( 't' ) >= 0 ) exportTokens( props, xml, dataTokenOrg );
        // Readers that get an empty filter never read it; they fetch all rows.
        if( data.indexOf( 'o' ) >= 0 ) exportOperators( props, xml );
        if( data.indexOf( 'p' ) >= 0 ) exportPermissions( props, xml );
        if( data.indexOf( 'r' ) >= 0 ) exportProperties( props, xml );
        if( data.indexOf( 'd' ) >= 0 ) exportPropertyDefns( props, xml );
        if( data.indexOf( 'a' ) >= 0 ) exportAnnualAccess( props, xml );
        if( data.indexOf( 'w' ) >= 0 ) exportWeeklyAccess( props, xml );
        if( data.indexOf( 'c' ) >= 0 ) exportConfiguration( props, xml );
        if( data.indexOf( 'm' ) >= 0 ) exportTokenTemplates( props, xml );
        if( data.indexOf( 'h' ) >= 0 ) exportTokenHistories( props, xml );
        } finally {
        // finish up, on failure too: close the database element and the file
        xml.endElement( true );
        }
        } finally {
        // Runs after the database element is ended, and also when ending it throws, so the file
        // handle is always released.
        xml.close();
        }
    }

    /** output the XML header */
    protected void outputHeader( XMLWriter xml ) throws IOException {
        // Written as raw text, not through the element methods, so it sits outside the element
        // nesting XMLWriter tracks.
        xml.write( "<?xml version=\"1.0\"?>\n\n" );
    }

    /** output the version this database was exported for */
    protected void outputVersion( XMLWriter xml ) throws IOException, CCStorageException {
        // output the top-level element, record the version
        xml.startElement( "database", new StringPair[]{ new StringPair( "Version", CCProgram.getBuildString() ) }, true );
    }

    /** export the data from a particular storage API */
    protected void export( XMLWriter xml, XMLReaderAPI reader, String filter ) throws CCStorageException {
        // items goes up before each object is fetched and maxItems only after its record element
        // is closed, so a failure on the 250th object gives the summary "Exported 249 of 250".
        int items = 0;
        int maxItems = 0;
        try {
            // The table element is named by the reader's object type, for example "users", and the
            // finally block ends it.
            xml.startElement( reader.getObjectType(), null, true );
            // Loads all rows into the reader; most readers ignore the filter and fetch everything.
            reader.getObjects( filter );
            // The table definition fixes which fields exist, their order and how each object's
            // value is turned into text.
            CCTable table = reader.getTable();
            CCTableFields ctf = table.getTableFields();
            // loop over all objects
            InfoBase ib;
            // This loop follows the reader protocol: hasMore is checked before each getNext, since
            // getNext advances an index without a bounds check of its own.
            while( reader.hasMore() ) {
                items++;
                // Logs at the 100th, 200th, 300th object and so on, before that object is fetched.
                if(( items % 100 ) == 0 && items != 0 ) CCProgram.getOperationalLog().info( umiExportXMLProgress, "DatabaseMgt ExportXML: " + items + " " + reader.getDescription() + " processed.");
                // The group and token readers refetch here and may throw an unchecked exception,
                // which the catch below turns into a table failure.
                ib = reader.getNext();
                // now output each field
                xml.startElement( reader.getRecordType(), null, true );
                // Fields before getFirstXML are never written; the rest are written in table order
                // up to the last field.
                int max = ctf.getFields().length;
                for( int nPos=ctf.getFirstXML();nPos<max;nPos++ ) {
                    // A null value means the object has nothing for that field. No element is
                    // written for it, so absent fields are left out instead of written empty.
                    String strVal = table.getXMLField( nPos, ib );
                    CCField field = ctf.getField( nPos );
                    // A field is written only when it has a value and the reader accepts it; of
                    // the readers here only TokenReader rejects any field.
                    if( strVal != null &&
                        reader.useField( field ) )
                        xml.putElement( "field", getAttributes( field ), strVal );
                }
                // handle the special cases
                reader.addSpecial( xml, ib );
                // The record element is closed after addSpecial, so extra elements such as
                // annual-access dates land inside the record.
                xml.endElement( true );
                // Counted only once the record is fully written and closed.
                maxItems++;
            }
        } catch( Exception ex ) {
            // Any failure, checked or unchecked, becomes one CCStorageException naming the table,
            // with the cause kept. This includes the RuntimeExceptions readers throw from getNext
            // and addSpecial.
            throw new CCStorageException( umiExportXMLFailure, "Couldn't export " + reader.getDescription() + " table(s).", ex );
        } finally {
        	// Closing the table element and the storage connection happens whether the export
        	// succeeded or failed. An error closing the element is logged and one closing the
        	// connection is dropped, so they never replace the exception already thrown from the
        	// try block, and the connection is closed even when closing the element fails.
        	try {
        		// Ends the table element opened at the start of the try block.
        		xml.endElement( true );
        	} catch (Exception e2) {
        		// Only the message is logged, not the exception, so the exception already
        		// propagating stays the one the caller sees.
        		CCProgram.getOperationalLog().info( umiExportXMLFailure, "Couldn't export " + reader.getDescription() + " table(s).");
        	}
        	// The connection opened by the reader's constructor is closed on every path; errors
        	// from closing are ignored.
        	try { reader.close(); } catch (Exception e2) { }
            // Logged on failure too, so a partial export still reports how many records were
            // written out of those fetched.
            CCProgram.getOperationalLog().info( umiExportXMLSummary, "DatabaseMgt ExportXML: Exported " + maxItems + " of " + items + " " + reader.getDescription() + " from database.");
        }
    }

    /** exports the token table */
    protected void exportTokens( Properties props, XMLWriter xml, String orgName ) throws CCStorageException {
        // Tokens are the only table whose rows the organisation filter narrows; see
        // TokenReader.getObjects.
        export( xml, new TokenReader( props ), orgName );
    }

    /** exports the users table */
    protected void exportUsers( Properties props, XMLWriter xml, String orgName ) throws CCStorageException {
        // UserReader.getObjects ignores orgName and loads all users.
        export( xml, new UserReader( props ), orgName );
    }

    /** exports the groups table */
    protected void exportGroups( Properties props, XMLWriter xml ) throws IOException, CCStorageException {
        // Each export method builds a fresh reader, so each table opens its own storage
        // connection, which export closes when that table is done.
        export( xml, new GroupReader( props ), "" );
    }

    /** exports the operator table */
    protected void exportOperators( Properties props, XMLWriter xml ) throws IOException, CCStorageException {
        // Operators, like the tables below, get an empty filter that their reader never reads.
        export( xml, new OperatorReader( props ), "" );
    }

    /** exports the permissions table */
    protected void exportPermissions( Properties props, XMLWriter xml ) throws IOException, CCStorageException {
        export( xml, new PermissionsReader( props ), "" );
    }

    /** exports the properties table */
    protected void exportProperties( Properties props, XMLWriter xml ) throws IOException, CCStorageException {
        export( xml, new PropertyReader( props ), "" );
    }

    /** exports the property defn table */
    protected void exportPropertyDefns( Properties props, XMLWriter xml ) throws IOException, CCStorageException {
        export( xml, new PropertyDefnReader( props ), "" );
    }

    /** exports the annual access table */
    protected void exportAnnualAccess( Properties props, XMLWriter xml ) throws IOException, CCStorageException {
        export( xml, new AnnualAccessReader( props ), "" );
    }

    /** exports the weekly access table */
    protected void exportWeeklyAccess( Properties props, XMLWriter xml ) throws IOException, CCStorageException {
        export( xml, new WeeklyAccessReader( props ), "" );
    }

    /** exports the configuration table */
    protected void exportConfiguration( Properties props, XMLWriter xml ) throws IOException, CCStorageException {
        export( xml, new ConfigurationReader( props ), "" );
    }

    /** exports the tokenTemplates table */
    protected void exportTokenTemplates( Properties props, XMLWriter xml ) throws IOException, CCStorageException {
        export( xml, new TokenTemplateReader( props ), "" );
    }

    /** exports the tokenHistories table */
    protected void exportTokenHistories( Properties props, XMLWriter xml ) throws IOException, CCStorageException {
        export( xml, new TokenHistoryReader( props ), "" );
    }

    /** get the attributes for a particular field */
    protected StringPair[] getAttributes( CCField ccf ) {
        // Builds the name and type attributes for one field element; the type comes from the SQL
        // type alone.
        StringPair[] sp = new StringPair[ 2 ];
        sp[ 0 ] = new StringPair( "name", ccf.getName() );
        String strType;
        // Worked example: an INTEGER field named x yields name="x" and type="int". TINYINT maps to
        // "byte[]", SMALLINT to "short", and every other SQL type, VARCHAR included, to "String".
        switch( ccf.getSQLType() ) {
            case Types.TINYINT : strType = "byte[]"; break;
            case Types.INTEGER : strType = "int"; break;
            case Types.SMALLINT : strType = "short"; break;
            default : strType = "String"; break;
        }
        sp[ 1 ] = new StringPair( "type", strType );
        // A new array is built on each call, so no two field elements share one.
        return sp;
    }

/** controller for the token history table */
    static class TokenHistoryReader implements XMLReaderAPI {
        /**
         * Storage handle set by the constructor and released by close; each reader holds its own.
         */
        private TokenHistoryStorageApi m_tokenHistoryApi;
        private CCTable m_table;
        /**
         * Rows loaded by getObjects; null before that call, and hasMore treats null as no rows.
         */
        private Vector m_vTokenHistories;
        /**
         * Index of the next row getNext will return.
         */
        private int m_nNext;
        /**
         * The object type names the table element, the description appears in log messages, and
         * the record type names each row element.
         */
        private static final String sm_strObjectType = "tokenHistories";
        private static final String sm_strDescription = "tokenHistories";
        private static final String sm_strRecordType = "TokenHistoryRecord";
        /** create the token history storage API */
        public TokenHistoryReader( Properties props ) throws CCStorageException {
            // The "TokenHistory" property picks what the factory builds, with an empty default
            // when the property is missing.
            m_tokenHistoryApi = (TokenHistoryStorageApi) StorageFactory.getStorageApi( 14, props.getProperty( "TokenHistory", "" ) );
            // Shared table definition that export uses for the field list and the per-field text.
            m_table = CCTokenHistoryTables.getInstance();
        }
        public String getObjectType() { return sm_strObjectType; }
        public String getDescription() { return sm_strDescription; }
        public String getRecordType() { return sm_strRecordType; }
        public CCTable getTable() { return m_table; }
        /** get the objects */
        public void getObjects( String filter ) throws CCStorageException {
            // The filter argument is ignored; the same "*" argument is passed on every call.
            m_vTokenHistories = m_tokenHistoryApi.retrieveTokenHistory( "*" );
            // Reset so a repeated getObjects starts again from the first row.
            m_nNext = 0;
        }
        public boolean hasMore() {
            // False before getObjects, when the store returned null, and once every row has been
            // handed out.
            return m_vTokenHistories != null && m_nNext < m_vTokenHistories.size();
        }
        public InfoBase getNext() {
            // Post-increment returns the current row and then advances; with no bounds check,
            // callers must ask hasMore first.
            return (TokenHistoryInfo) m_vTokenHistories.get( m_nNext++ );
        }
        /**
         * Every field of a history record is written.
         */
        public boolean useField( CCField ccf ) { return true; }
        /** nothing special for history */
        public void addSpecial( XMLWriter xml, InfoBase info ) {}
        public void close(){
        	// Called by export's finally block once this table is finished.
        	m_tokenHistoryApi.closeConnection();
        }
    }

    /** controller for the token template table */
    static class TokenTemplateReader implements XMLReaderAPI {
        /**
         * Same reader pattern as TokenHistoryReader: one storage handle, rows in a Vector, an
         * index into it.
         */
        private TokenTemplateStorageApi m_tokenTemplateApi;
        private CCTable m_table;
        private Vector m_vTokenTemplates;
        private int m_nNext;
        private static final String sm_strObjectType = "tokenTemplates";
        private static final String sm_strDescription = "tokenTemplates";
        private static final String sm_strRecordType = "TokenTemplateRecord";
        /** create the token template storage API */
        public TokenTemplateReader( Properties props ) throws CCStorageException {
            // The "TokenTemplate" property picks what the factory builds.
            m_tokenTemplateApi = (TokenTemplateStorageApi) StorageFactory.getStorageApi( 15, props.getProperty( "TokenTemplate", "" ) );
            m_table = CCTokenTemplateTables.getInstance();
        }
        public String getObjectType() { return sm_strObjectType; }
        public String getDescription() { return sm_strDescription; }
        public String getRecordType() { return sm_strRecordType; }
        public CCTable getTable() { return m_table; }
        /** get the objects */
        public void getObjects( String filter ) throws CCStorageException {
            // Ignores the filter and always passes "*".
            m_vTokenTemplates = m_tokenTemplateApi.retrieveTokenTemplates( "*" );
            m_nNext = 0;
        }
        public boolean hasMore() {
            // Null or used-up row lists end the loop in export.
            return m_vTokenTemplates != null && m_nNext < m_vTokenTemplates.size();
        }
        public InfoBase getNext() {
            // The cast to TokenTemplateInfo fails with ClassCastException if the store returns
            // another type, and export reports that as a table failure.
            return (TokenTemplateInfo) m_vTokenTemplates.get( m_nNext++ );
        }
        /** we use all the fields */
        public boolean useField( CCField ccf ) { return true; }
        /** nothing special for template */
        public void addSpecial( XMLWriter xml, InfoBase info ) {}
        public void close(){
        	m_tokenTemplateApi.closeConnection();
        }
    }

    /** controller for the configuration table */
    static class ConfigurationReader implements XMLReaderAPI {
        /**
         * Configuration rows are held the same way: fetched once and handed out in order.
         */
        private ConfigurationStorageApi m_configurationApi;
        private CCTable m_table;
        private Vector m_vConfigurations;
        private int m_nNext;
        private static final String sm_strObjectType = "configurations";
        private static final String sm_strDescription = "configurations";
        private static final String sm_strRecordType = "ConfigurationRecord";
        /** create the configuration storage API */
        public ConfigurationReader( Properties props ) throws CCStorageException {
            // The "Configuration" property picks what the factory builds.
            m_configurationApi = (ConfigurationStorageApi) StorageFactory.getStorageApi( 2, props.getProperty( "Configuration", "" ) );
            m_table = CCConfigurationTables.getInstance();
        }
        public String getObjectType() { return sm_strObjectType; }
        public String getDescription() { return sm_strDescription; }
        public String getRecordType() { return sm_strRecordType; }
        public CCTable getTable() { return m_table; }
        /** get the objects */
        public void getObjects( String filter ) throws CCStorageException {
            // Takes no filter at all; every configuration record is fetched.
            m_vConfigurations = m_configurationApi.retrieveAllConfigurationRecords();
            m_nNext = 0;
        }
        public boolean hasMore() {
            return m_vConfigurations != null && m_nNext < m_vConfigurations.size();
        }
        public InfoBase getNext() {
            // Advances m_nNext for the next call.
            return (ConfigurationInfo) m_vConfigurations.get( m_nNext++ );
        }
        /** we use all the fields */
        public boolean useField( CCField ccf ) { return true; }
        /** nothing special for configuration */
        public void addSpecial( XMLWriter xml, InfoBase info ) {}
        public void close(){
        	m_configurationApi.closeConnection();
        }
    }

    /** controller for the weekly access table */
    static class WeeklyAccessReader implements XMLReaderAPI {
        /**
         * Weekly access rows are handed out in the order the store returned them.
         */
        private WeeklyAccessStorageApi m_weeklyAccessApi;
        private CCTable m_table;
        private Vector m_vWeeklyAccess;
        private int m_nNext;
        private static final String sm_strObjectType = "weeklyAccess";
        private static final String sm_strDescription = "weeklyAccess";
        private static final String sm_strRecordType = "WeeklyAccessRecord";
        /** create the weekly access storage API */
        public WeeklyAccessReader( Properties props ) throws CCStorageException {
            // The "WeeklyAccess" property picks what the factory builds.
            m_weeklyAccessApi = (WeeklyAccessStorageApi) StorageFactory.getStorageApi( 17, props.getProperty( "WeeklyAccess", "" ) );
            m_table = CCWeeklyAccessTables.getInstance();
        }
        public String getObjectType() { return sm_strObjectType; }
        public String getDescription() { return sm_strDescription; }
        public String getRecordType() { return sm_strRecordType; }
        public CCTable getTable() { return m_table; }
        /** get the objects */
        public void getObjects( String filter ) throws CCStorageException {
            // Fetches every weekly access record; the filter is not used.
            m_vWeeklyAccess = m_weeklyAccessApi.retrieveWeeklyAccessRecords();
            m_nNext = 0;
        }
        public boolean hasMore() {
            return m_vWeeklyAccess != null && m_nNext < m_vWeeklyAccess.size();
        }
        public InfoBase getNext() {
            // Relies on hasMore having been checked by export.
            return (WeeklyAccessInfo) m_vWeeklyAccess.get( m_nNext++ );
        }
        public boolean useField( CCField ccf ) { return true; }
        /** nothing special for weekly access */
        public void addSpecial( XMLWriter xml, InfoBase info ) {}
        public void close(){
        	m_weeklyAccessApi.closeConnection();
        }
    }

    /** controller for the annual access table */
    static class AnnualAccessReader implements XMLReaderAPI {
        /**
         * Unlike the other readers, this one adds elements of its own through addSpecial.
         */
        private AnnualAccessStorageApi m_annualAccessApi;
        private CCTable m_table;
        private Vector m_vAnnualAccess;
        private int m_nNext;
        private static final String sm_strObjectType = "annualAccess";
        private static final String sm_strDescription = "annualAccess";
        private static final String sm_strRecordType = "AnnualAccessRecord";
        /**
         * Attribute arrays shared by all instances and built once at class load from the named
         * fields. They carry only a name and no type attribute, unlike fields written through
         * getAttributes.
         */
        private static final StringPair[] spDate = new StringPair[]{ new StringPair( "name", CCField.getField( "ccAccessDate" ).getName() ) };
        private static final StringPair[] spTZ = new StringPair[]{ new StringPair( "name", CCField.getField( "ccTimeZone" ).getName() ) };
        /** create an annual access storage API */
        public AnnualAccessReader( Properties props ) throws CCStorageException {
            // The "AnnualAccess" property picks what the factory builds.
            m_annualAccessApi = (AnnualAccessStorageApi) StorageFactory.getStorageApi( 1, props.getProperty( "AnnualAccess", "" ) );
            m_table = CCAnnualAccessTables.getInstance();
        }
        public String getObjectType() { return sm_strObjectType; }
        public String getDescription() { return sm_strDescription; }
        public String getRecordType() { return sm_strRecordType; }
        public CCTable getTable() { return m_table; }
        /** get the objects */
        public void getObjects( String filter ) throws CCStorageException {
            // Fetches every annual access record; the filter is not used.
            m_vAnnualAccess = m_annualAccessApi.retrieveAnnualAccessRecords();
            m_nNext = 0;
        }
        public boolean hasMore() {
            return m_vAnnualAccess != null && m_nNext < m_vAnnualAccess.size();
        }
        public InfoBase getNext() {
            // The returned object comes back to addSpecial from export, which is why addSpecial
            // can cast it.
            return (AnnualAccessInfo) m_vAnnualAccess.get( m_nNext++ );
        }
        public boolean useField( CCField ccf ) { return true; }
        /** output annual access special -- the entries */
        public void addSpecial( XMLWriter xml, InfoBase info ) {
            // The cast holds because export passes in the object this reader's getNext just
            // returned.
            AnnualAccessInfo aai = (AnnualAccessInfo) info;
            // Each date yields two field elements, the date then its time zone; for example, two
            // dates add four elements after the record's ordinary fields.
            for( Enumeration f = aai.getDates();f.hasMoreElements(); ) {
                String strDate = (String) f.nextElement();
                // The time zone is looked up with the date string as the key.
                String strTz = aai.getTimeZone( strDate );
                try {
                    xml.putElement( "field", spDate, strDate );
                    xml.putElement( "field", spTZ, strTz );
                } catch( IOException ie ) {
                    // A write failure stops this table; export reports it as a CCStorageException.
                    throw new RuntimeException( "Couldn't write annual access dates.", ie );
                }
            }
        }
        public void close(){
        	m_annualAccessApi.closeConnection();
        }
    }

    /** controller for the property defn table */
    static class PropertyDefnReader implements XMLReaderAPI {
        /**
         * Property definitions are held the same way: all rows in a Vector, handed out by index.
         */
        private PropertyDefnStorageApi m_propertyDefnApi;
        private CCTable m_table;
        private Vector m_vPropertyDefns;
        private int m_nNext;
        private static final String sm_strObjectType = "propertyDefns";
        private static final String sm_strDescription = "propertyDefns";
        private static final String sm_strRecordType = "PropertyDefnRecord";
        /** create the property defn storage API */
        public PropertyDefnReader( Properties props ) throws CCStorageException {
            // The "PropertyDefn" property picks what the factory builds.
            m_propertyDefnApi = (PropertyDefnStorageApi) StorageFactory.getStorageApi( 11, props.getProperty( "PropertyDefn", "" ) );
            m_table = CCPropertyDefnTables.getInstance();
        }
        public String getObjectType() { return sm_strObjectType; }
        public String getDescription() { return sm_strDescription; }
        public String getRecordType() { return sm_strRecordType; }
        public CCTable getTable() { return m_table; }
        /** get the objects */
        public void getObjects( String filter ) throws CCStorageException {
            // Fetches every property definition; the filter is not used.
            m_vPropertyDefns = m_propertyDefnApi.retrievePropertyDefnRecords();
            m_nNext = 0;
        }
        public boolean hasMore() {
            return m_vPropertyDefns != null && m_nNext < m_vPropertyDefns.size();
        }
        public InfoBase getNext() {
            // Advances m_nNext for the next call.
            return (PropertyDefnInfo) m_vPropertyDefns.get( m_nNext++ );
        }
        public boolean useField( CCField ccf ) { return true; }
        /** nothing special for property defn */
        public void addSpecial( XMLWriter xml, InfoBase info ) {}
        public void close(){
        	m_propertyDefnApi.closeConnection();
        }
    }

    /** controller for the property table */
    static class PropertyReader implements XMLReaderAPI {
        /**
         * Reader for property rows, built on the same pattern as the readers above.
         */
        private PropertyStorageApi m_propertyApi;
        private CCTable m_table;
        private Vector m_vProperties;
        private int m_nNext;
        private static final String sm_strObjectType = "properties";
        private static final String sm_strDescription = "properties";
        private static final String sm_strRecordType = "PropertyRecord";
        /** create the property storage API */
        public PropertyReader( Properties props ) throws CCStorageException {
            // The "Property" property picks what the factory builds.
            m_propertyApi = (PropertyStorageApi) StorageFactory.getStorageApi( 10, props.getProperty( "Property", "" ) );
            m_table = CCPropertyTables.getInstance();
        }
        public String getObjectType() { return sm_strObjectType; }
        public String getDescription() { return sm_strDescription; }
        public String getRecordType() { return sm_strRecordType; }
        public CCTable getTable() { return m_table; }
        /** get the objects */
        public void getObjects( String filter ) throws CCStorageException {
            // Ignores the filter and always passes "*".
            m_vProperties = m_propertyApi.retrievePropertyRecords( "*" );
            m_nNext = 0;
        }
        public boolean hasMore() {
            return m_vProperties != null && m_nNext < m_vProperties.size();
        }
        public InfoBase getNext() {
            // Returns rows in store order, advancing the index.
            return (PropertyInfo) m_vProperties.get( m_nNext++ );
        }
        public boolean useField( CCField ccf ) { return true; }
        /** nothing special for properties */
        public void addSpecial( XMLWriter xml, InfoBase info ) {}
        public void close(){
        	m_propertyApi.closeConnection();
        }
    }

    /** controller for the permissions table */
    static class PermissionsReader implements XMLReaderAPI {
        /**
         * Reader for permission rows, on the same pattern.
         */
        private PermissionsStorageApi m_permissionsApi;
        private CCTable m_table;
        private Vector m_vPermissions;
        private int m_nNext;
        private static final String sm_strObjectType = "permissions";
        private static final String sm_strDescription = "permissions";
        private static final String sm_strRecordType = "PermissionsRecord";
        /** create the permissions API */
        public PermissionsReader( Properties props ) throws CCStorageException {
            // The "Permissions" property picks what the factory builds.
            m_permissionsApi = (PermissionsStorageApi) StorageFactory.getStorageApi( 9, props.getProperty( "Permissions", "" ) );
            m_table = CCPermissionsTables.getInstance();
        }
        public String getObjectType() { return sm_strObjectType; }
        public String getDescription() { return sm_strDescription; }
        public String getRecordType() { return sm_strRecordType; }
        public CCTable getTable() { return m_table; }
        /** get the objects */
        public void getObjects( String filter ) throws CCStorageException {
            // Ignores the filter and always passes "*".
            m_vPermissions = m_permissionsApi.retrievePermissionsRecords( "*" );
            m_nNext = 0;
        }
        public boolean hasMore() {
            return m_vPermissions != null && m_nNext < m_vPermissions.size();
        }
        public InfoBase getNext() {
            // Relies on hasMore having been checked by export.
            return (PermissionsInfo) m_vPermissions.get( m_nNext++ );
        }
        public boolean useField( CCField ccf ) { return true; }
        /** nothing special for permissions */
        public void addSpecial( XMLWriter xml, InfoBase info ) {}
        public void close(){
        	m_permissionsApi.closeConnection();
        }
    }

    /** controller for the operators table */
    static class OperatorReader implements XMLReaderAPI {
        /**
         * Reader for operator rows, on the same pattern.
         */
        private OperatorStorageApi m_operatorApi;
        private CCTable m_table;
        private Vector m_vOperators;
        private int m_nNext;
        private static final String sm_strObjectType = "operators";
        private static final String sm_strDescription = "operators";
        private static final String sm_strRecordType = "OperatorRecord";
        /** create the operators API */
        public OperatorReader( Properties props ) throws CCStorageException {
            // The "Operator" property picks what the factory builds.
            m_operatorApi = (OperatorStorageApi) StorageFactory.getStorageApi( 6, props.getProperty( "Operator", "" ) );
            m_table = CCOperatorTables.getInstance();
        }
        public String getObjectType() { return sm_strObjectType; }
        public String getDescription() { return sm_strDescription; }
        public String getRecordType() { return sm_strRecordType; }
        public CCTable getTable() { return m_table; }
        /** get the objects */
        public void getObjects( String filter ) throws CCStorageException {
            // Ignores the filter and always passes "*".
            m_vOperators = m_operatorApi.retrieveOperators( "*" );
            m_nNext = 0;
        }
        public boolean hasMore() {
            return m_vOperators != null && m_nNext < m_vOperators.size();
        }
        public InfoBase getNext() {
            // Advances m_nNext for the next call.
            return (OperatorInfo) m_vOperators.get( m_nNext++ );
        }
        public boolean useField( CCField ccf ) { return true; }
        /** nothing special for operators */
        public void addSpecial( XMLWriter xml, InfoBase info ) {}
        public void close(){
        	m_operatorApi.closeConnection();
        }
    }

    /** controller for the groups table */
    static class GroupReader implements XMLReaderAPI {
        /**
         * Group rows come from container storage, listed as entries and reloaded one by one in
         * getNext.
         */
        private ContainerStorageApi m_containerApi;
        private CCTable m_table;
        private Vector m_vGroups;
        private int m_nNext;
        private static final String sm_strObjectType = "groups";
        private static final String sm_strDescription = "groups";
        private static final String sm_strRecordType = "GroupRecord";
        /** create the groups API */
        public GroupReader( Properties props ) throws CCStorageException {
            // The "Group" property picks what the factory builds.
            m_containerApi = (ContainerStorageApi) StorageFactory.getStorageApi( 18, props.getProperty( "Group", "" ) );
            m_table = CCGroupTables.getInstance();
        }
        public String getObjectType() { return sm_strObjectType; }
        public String getDescription() { return sm_strDescription; }
        public String getRecordType() { return sm_strRecordType; }
        public CCTable getTable() { return m_table; }
        /** get the objects */
        public void getObjects( String filter ) throws CCStorageException {
            // Containers are listed starting from the root DN. The result is cast to Vector, so a
            // store returning another collection type fails here and export reports the table as
            // failed.
            CCDN ccdnRoot = m_containerApi.getRootDN();
            m_vGroups = (Vector) m_containerApi.retrieveAllContainers( ccdnRoot );
            m_nNext = 0;
        }
        public boolean hasMore() {
            return m_vGroups != null && m_nNext < m_vGroups.size();
        }
        public InfoBase getNext() {
            try {
                // Each list element is a CCEntry; only its DN is used, to fetch the full entry
                // again.
                CCEntry ce = (CCEntry) m_vGroups.get( m_nNext++ );
                // Each listed container is fetched again by its DN, and the entry's info is what
                // gets written. If the fetch fails, an unchecked exception carries the error to
                // export, which reports the table as failed.
                return m_containerApi.retrieveEntry( ce.getCCDN() ).getInfo();
            } catch( CCStorageException e ) {
                // getNext declares no checked exceptions, so the storage error is wrapped
                // unchecked and export's catch turns it back into a CCStorageException.
                throw new RuntimeException( "Couldn't reload group entry.", e );
            }
        }
        /** we use all the fields: the control value covers the group and parent ids */
        public boolean useField( CCField ccf ) { return true; }
        /** nothing special for groups */
        public void addSpecial( XMLWriter xml, InfoBase info ) {}
        public void close(){
        	m_containerApi.closeConnection();
        }
    }

    /** controller for the users table */
    static class UserReader implements XMLReaderAPI {
        /**
         * Reader for user rows, on the same pattern.
         */
        private UserStorageApi m_userApi;
        private CCTable m_table;
        private Vector m_vUsers;
        private int m_nNext;
        private static final String sm_strObjectType = "users";
        private static final String sm_strDescription = "users";
        private static final String sm_strRecordType = "UserRecord";
        /** create the users API */
        public UserReader( Properties props ) throws CCStorageException {
            // The "User" property picks what the factory builds.
            m_userApi = (UserStorageApi) StorageFactory.getStorageApi( 16, props.getProperty( "User", "" ) );
            m_table = CCUserTables.getInstance();
        }
        public String getObjectType() { return sm_strObjectType; }
        public String getDescription() { return sm_strDescription; }
        public String getRecordType() { return sm_strRecordType; }
        public CCTable getTable() { return m_table; }
        /** get the objects */
        public void getObjects( String filter ) throws CCStorageException {
            // Fetches every user whatever the filter, so the organisation passed for users does
            // not narrow them.
            m_vUsers = m_userApi.retrieveAllUsers();
            m_nNext = 0;
        }
        public boolean hasMore() {
            return m_vUsers != null && m_nNext < m_vUsers.size();
        }
        public InfoBase getNext() {
            // Returns rows in store order, advancing the index.
            return (UserInfo) m_vUsers.get( m_nNext++ );
        }
        public boolean useField( CCField ccf ) { return true; }
        /** nothing special for users */
        public void addSpecial( XMLWriter xml, InfoBase info ) {}
        public void close(){
        	m_userApi.closeConnection();
        }
    }

    /** controller for the ccTokens table */
    static class TokenReader implements XMLReaderAPI {
        private TokenStorageApi m_tokenApi;
        /**
         * Also read by useField to find the field name it skips.
         */
        private CCTokenTables m_table;
        private Vector m_vTokens;
        private int m_nNext;
        private static final String sm_strObjectType = "tokens";
        private static final String sm_strDescription = "tokens";
        private static final String sm_strRecordType = "TokenRecord";
        /** create the token storage API */
        public TokenReader( Properties props ) throws CCStorageException {
            // The "Token" property picks what the factory builds.
            m_tokenApi = (TokenStorageApi) StorageFactory.getStorageApi( 13, props.getProperty( "Token", "" ) );
            m_table = CCTokenTables.getInstance();
        }
        public String getObjectType() { return sm_strObjectType; }
        public String getDescription() { return sm_strDescription; }
        public String getRecordType() { return sm_strRecordType; }
        public CCTable getTable() { return m_table; }
        /** get the objects, all tokens or only those of the given organisation */
        public void getObjects( String filter ) throws CCStorageException {
            // filter must not be null; the constructor turns a null organisation into "*". The "*"
            // branch fetches every token. Any other value is passed as the middle argument, so
            // "sales" gives retrieveTokens("*", "sales", "*").
            if(filter.equals("*")) {
                m_vTokens = m_tokenApi.retrieveAllTokens();
            } else
            	m_vTokens = m_tokenApi.retrieveTokens("*", filter, "*");
            m_nNext = 0;
        }
        public boolean hasMore() {
            return m_vTokens != null && m_nNext < m_vTokens.size();
        }
        public InfoBase getNext() {
            try {
                // List entries are TokenInfo summaries; only their token and organisation names
                // are used, to fetch the full TokenDef.
                TokenInfo ccTokenInfo = (TokenInfo) m_vTokens.get( m_nNext++ );
                // Each listed token is fetched again by its name and organisation, and that result
                // is what gets written, with the license number 0 that importXML gives every token,
                // so the control covers it. If the fetch fails, an unchecked exception carries the
                // error to export, which reports the table as failed.
                TokenDef td = m_tokenApi.retrieveToken(ccTokenInfo.getTokenName(), ccTokenInfo.getOrgName());
                // The refetched TokenDef is changed before it is returned, so the written record
                // carries 0 whatever the stored value.
                td.getTokenSrvX().setLicenseNo( 0 );
                return td;
            } catch( CCStorageException e ) {
                throw new RuntimeException( "Couldn't reload token.", e );
            }
        }
        /**
         * Rejects exactly one field, the one whose name equals that of the token table's field at
         * index 14; the match is by name, and every other field is written.
         */
        public boolean useField( CCField ccf ) { return !ccf.getName().equals( m_table.getTableFields().getField( 14 ).getName() ); }
        /** nothing special with tokens */
        public void addSpecial( XMLWriter xml, InfoBase info ) {}
        public void close(){
        	// Releases the connection used both for the listing and for each refetch.
        	m_tokenApi.closeConnection();
        }
    }
}
