/*
 * Writes selected database tables to an XML file: the constructor opens an XMLWriter, writes the
 * XML declaration and a root database element carrying the build string as its Version attribute,
 * exports the requested tables, and then ends the root element and closes the file. The export
 * method is a generic loop over any XMLReaderAPI: it opens a table element, has the reader load
 * its records, and writes each record as an element of field children plus whatever addSpecial
 * adds, logging progress and a summary. Each nested reader pairs one storage API from
 * StorageFactory with that table's CCTable description, loads the matching records into a Vector
 * in getObjects and hands them out through a cursor in hasMore and getNext. getObjects must run
 * before getNext, and close ends the reader's storage connection. Of the table letters, the
 * constructor acts only on 't', which exports tokens from the named source.
 */
package com.drarinor.cryptoadmin.appserver.dbmgt.upgrade;

import com.drarinor.cryptoadmin.appserver.dbmgt.XMLReaderAPI;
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
 * UpgradeExportXML class.  Exports a database as XML.
 */

public class UpgradeExportXML
{
    // message ids
    private static final String CCMSG_ID_EXPORTXML_FAILURE = "001"; // Couldn't export table(s)
    private static final String CCMSG_ID_EXPORTXML_SUMMARY = "002"; // DatabaseMgt ExportXML: Exported records
    private static final String CCMSG_ID_EXPORTXML_PROGRESS = "003"; // DatabaseMgt ExportXML: Number of entities processed

    private static final String CCMSG_ID_EXPORTTOKENXML = "004";

    /**
     * Log message ids used by export: each combines the same two leading codes with one of the
     * message ids above, so the failure, summary and progress entries differ only in their last
     * part.
     */
    private static final CCUniqueMsgId umiExportXMLFailure  = 
        new CCUniqueMsgId("007", "026", CCMSG_ID_EXPORTXML_FAILURE);
    private static final CCUniqueMsgId umiExportXMLSummary  = 
        new CCUniqueMsgId("007", "026", CCMSG_ID_EXPORTXML_SUMMARY);
    private static final CCUniqueMsgId umiExportXMLProgress = 
        new CCUniqueMsgId("007", "026", CCMSG_ID_EXPORTXML_PROGRESS);

    private static final CCUniqueMsgId umiExportTokenXML1 =
        new CCUniqueMsgId("007", "026", CCMSG_ID_EXPORTTOKENXML);

    /**
     * Constructor. The heavy lifting is done here.
     * <br><br>
     * @param strSrcName the database the data should be exported from
     * @param strFileName the file to export to
     * @param strTypes   a string of table identifiers indicating what to export
     * @param strTargets the targets to export, or * for all
     */

    public UpgradeExportXML(String strSrcName, String strFileName, String strTypes, String strTargets)
        throws IOException, FileNotFoundException, CCStorageException
    {
        // A null target list becomes "*", the value TokenReader.getObjects treats as a request for
        // every token, so callers may pass null to export all tokens.
        if (strTargets == null)
            strTargets = "*";

        // Lower-casing lets upper-case letters select tables too; for example "T" becomes "t" and
        // still matches the indexOf('t') test below.
        if (strTypes != null)
            strTypes = strTypes.toLowerCase();

        // Null or "*" expands to the full letter set, which includes 't', so tokens are exported;
        // a string without 't', such as "ug", yields a file holding only the declaration and a
        // database element with no table inside.
        if ((strTypes == null) || strTypes.equals("*"))
            strTypes = "tugoprdawncmh";

        // Create the file and begin outputting the XML
        XMLWriter writer = new XMLWriter(strFileName, false);

        // The outer try makes sure the file is closed even when writing the header or version
        // fails; the inner try is entered only after the root element has been started, so
        // endElement runs only when there is a start to match.
        try
        {
            // Header and version
            outputHeader(writer);
            // Starts the root database element and leaves it open; the constructor's inner finally
            // is what ends it.
            outputVersion(writer);

            // Ending the root element in a finally writes the closing tag even when exportTokens
            // throws; that exception still reaches the caller once the element and the file are
            // closed.
            try
            {
                // Write out the requested tables
                if (strTypes.indexOf('t') >= 0)
                    exportTokens(strSrcName, writer, strTargets);
            }
            finally
            {
                // Done. Close the XML database element and close the XML file.
                writer.endElement(true);
            }
        }
        finally
        {
            // Runs after endElement, so the closing database tag is written before the file is
            // released.
            writer.close();
        }
    }

    /**
     * Writes a header to the XML file.
     */

    protected void outputHeader(XMLWriter m_xmlWriter)
        throws IOException
    {
        // Written raw, before any element, because an XML declaration must come first in the
        // document; the blank line after it only separates it from the root element.
        m_xmlWriter.write("<?xml version=\"1.0\"?>\n\n");
    }

    /**
     * Writes the XML start element.
     */

    protected void outputVersion(XMLWriter m_xmlWriter)
        throws IOException, CCStorageException
    {
        //  save version number
        StringPair pairVersion[] = {
            new StringPair("Version", CCProgram.getBuildString())
        };

        //  write the version number
        m_xmlWriter.startElement("database", pairVersion, true);
    }

    /**
     * Drives one reader from start to finish: getObjects loads the records, hasMore and getNext
     * walk them, addSpecial appends extra children to each record and close releases the
     * connection. Output is a table element named by getObjectType holding one getRecordType
     * element per record. Any failure inside the loop, checked or unchecked, is rethrown as one
     * CCStorageException, while the table element is still ended and the summary still logged.
     */
    protected void export(XMLWriter m_xmlWriter, XMLReaderAPI apiReader, String strTargets)
        throws CCStorageException
    {
        // Initialize counts.
        int nTotal = 0, nExported = 0;

        // The catch below takes RuntimeExceptions too, which is how reload failures raised in
        // GroupReader.getNext, TokenReader.getNext and AnnualAccessReader.addSpecial reach the
        // caller as a CCStorageException.
        try
        {
            // Start a table element for this table.
            m_xmlWriter.startElement(apiReader.getObjectType(), null, true);

            // Select the appropriate entries from the database.
            apiReader.getObjects(strTargets);
            // The field list is fetched once and reused for every record, so all records of a
            // table are written against the same field layout.
            CCTable tbl = apiReader.getTable();
            CCTableFields tblFields = tbl.getTableFields();

            // While there are still records...
            while (apiReader.hasMore())
            {
                // info
                nTotal++;

                // nTotal has already been incremented, so this logs once the 100th, 200th and
                // later records are counted, before that record is read; a table of 99 records
                // logs no progress line.
                if (((nTotal % 100) == 0) && (nTotal != 0))
                {
                    // Print out count
                    CCProgram.getOperationalLog().info(umiExportXMLProgress,
                                                       "DatabaseMgt ExportXML: " + nTotal + " " +
                                                       apiReader.getDescription() + " processed.");
                }
                // Get the next record.
                InfoBase infoBase = apiReader.getNext();

                // Start a record element.
                m_xmlWriter.startElement(apiReader.getRecordType(), null, true);
           
                // Determine the count of table fields.
                int nFieldCount = tblFields.getFields().length;

                // For each field from the first XML field on, write out a field element.
                for (int i=tblFields.getFirstXML(); i<nFieldCount; i++)
                {
                        // Each field has its own try, so a value that getXMLField or putElement
                        // rejects drops only that field element; the rest of the record is still
                        // written and it still counts as exported. The log line names the field by
                        // its index i and uses the progress message id.
                        try
                        {
                            // getXMLField turns field i of this record into the element's text;
                            // fields before getFirstXML are never written.
                            String strField = tbl.getXMLField(i, infoBase);

                            // Attributes depend only on the field definition, so every record of a
                            // table gets the same name and type pair at a given index.
                            m_xmlWriter.putElement("field", getAttributes(tblFields.getField(i)), strField);
                        } catch (Exception e)
                        {
                            CCProgram.getOperationalLog().info(umiExportXMLProgress,
                                                               "The value in field no: " + i + " is not valid. " +
                                                               "Field is not exported.");
                        }
                }
                // Any special processing for this type of table.
                apiReader.addSpecial(m_xmlWriter, infoBase);

                // End record element.
                m_xmlWriter.endElement(true);

                // info
                nExported++;
            }
        } catch (Exception e)
        {
            // The description names the table in the message and the original exception is kept as
            // the cause; the counts reached so far still appear in the summary logged by the
            // finally block.
            throw new CCStorageException(umiExportXMLFailure, "Couldn't export " + apiReader.getDescription() +
                                                              " table(s).", e);

        } finally
        {
            // Always attempt to close the table.
            try
            {
                // Ending the table element here pairs with the startElement at the top of the try
                // even after a failure; exceptions from this cleanup are swallowed so they cannot
                // replace an exception already thrown from the catch.
                m_xmlWriter.endElement(true);
                // Runs before the summary below, which is logged on success and failure alike: if
                // the 42nd of 42 records throws while being written, it reads Exported 41 of 42.
                apiReader.close();
            } catch(Exception e)
            {
                // ignored.
            }

            // Output summary
            CCProgram.getOperationalLog().info(umiExportXMLSummary,
                                               "DatabaseMgt ExportXML: Exported " + nExported + " of " +
                                               nTotal + " " + apiReader.getDescription() + " from database.");
        }
    }

    /**
     * Exports the tokens from the database.
     */

    protected void exportTokens(String strSrcName, XMLWriter m_xmlWriter, String strTargets)
        throws CCStorageException
    {
        // Tokens are the one table whose storage source is passed by name straight from the
        // constructor; the other export methods have their reader look the source up in a
        // Properties object under a fixed key.
        export(m_xmlWriter, new TokenReader(strSrcName), strTargets);
    }

    /**
     * Exports users from the database.
     */
    protected void exportUsers(Properties properties, XMLWriter m_xmlWriter, String strTargets)
        throws CCStorageException
    {
        // The target list is passed on, but UserReader.getObjects does not read it and loads every
        // user.
        export(m_xmlWriter, new UserReader(properties), strTargets);
    }

    /**
     * Exports groups from the database.
     */
    protected void exportGroups(Properties properties, XMLWriter m_xmlWriter)
        throws IOException, CCStorageException
    {
        // An empty target string is passed because GroupReader.getObjects does not read its
        // argument.
        export(m_xmlWriter, new GroupReader(properties), "");
    }

    /**
     * Exports operators from the database.
     */
    protected void exportOperators(Properties properties, XMLWriter m_xmlWriter)
        throws IOException, CCStorageException
    {
        // OperatorReader fetches operators with a fixed "*" pattern, so the target here does not
        // narrow the export.
        export(m_xmlWriter, new OperatorReader(properties), "");
    }

    /**
     * Exports permissions from the database.
     */
    protected void exportPermissions(Properties properties, XMLWriter m_xmlWriter)
        throws IOException, CCStorageException
    {
        // PermissionsReader asks storage for "*" whatever target it is given, so the empty string
        // has no effect.
        export(m_xmlWriter, new PermissionsReader(properties), "");
    }

    /**
     * Exports properties from the database.
     */
    protected void exportProperties(Properties properties, XMLWriter m_xmlWriter)
        throws IOException, CCStorageException
    {
        // PropertyReader likewise queries with "*", so every property record is exported.
        export(m_xmlWriter, new PropertyReader(properties), "");
    }

    /**
     * Exports property definitions from the database.
     */
    protected void exportPropertyDefns(Properties properties, XMLWriter m_xmlWriter)
        throws IOException, CCStorageException
    {
        // Property definitions have no filter at all: the reader calls retrievePropertyDefnRecords
        // with no arguments.
        export(m_xmlWriter, new PropertyDefnReader(properties), "");
    }

    /**
     * Exports annual access from the database.
     */
    protected void exportAnnualAccess(Properties properties, XMLWriter m_xmlWriter)
        throws IOException, CCStorageException
    {
        // Annual access records get extra date and time zone field elements from
        // AnnualAccessReader.addSpecial after their table fields.
        export(m_xmlWriter, new AnnualAccessReader(properties), "");
    }

    /**
     * Exports weekly access from the database.
     */
    protected void exportWeeklyAccess(Properties properties, XMLWriter m_xmlWriter)
        throws IOException, CCStorageException
    {
        // Weekly access records are written with their table fields only;
        // WeeklyAccessReader.addSpecial adds nothing.
        export(m_xmlWriter, new WeeklyAccessReader(properties), "");
    }

    /**
     * Exports configuration from the database.
     */
    protected void exportConfiguration(Properties properties, XMLWriter m_xmlWriter)
        throws IOException, CCStorageException
    {
        // ConfigurationReader loads every configuration record regardless of the target argument.
        export(m_xmlWriter, new ConfigurationReader(properties), "");
    }

    /**
     * Exports token templates from the database.
     */
    protected void exportTokenTemplates(Properties properties, XMLWriter m_xmlWriter)
        throws IOException, CCStorageException
    {
        // TokenTemplateReader queries templates with "*" and does not read the target.
        export(m_xmlWriter, new TokenTemplateReader(properties), "");
    }

    /**
     * Exports token histories from the database.
     */
    protected void exportTokenHistories(Properties properties, XMLWriter m_xmlWriter)
        throws IOException, CCStorageException
    {
        // TokenHistoryReader queries history with "*" and does not read the target.
        export(m_xmlWriter, new TokenHistoryReader(properties), "");
    }

    /**
     * Gets attributes to output for a field.
     */

    protected StringPair[] getAttributes(CCField fdfThis)
    {
        // Two attributes per field: the name, and a type chosen from the field's SQL type. For
        // example a field whose SQL type is Types.INTEGER gets type int, Types.SMALLINT gets
        // short, Types.TINYINT gets byte[], and any other type, such as Types.VARCHAR or
        // Types.BIGINT, keeps the default String.
        StringPair attrs[] = new StringPair[2];

        // The field name is always one of the attributes.
        attrs[0] = new StringPair("name", fdfThis.getName());

        // Assume it's a string. Change this if it's not.
        String strType = "String";

        switch(fdfThis.getSQLType())
        {
            case Types.TINYINT: 
                strType = "byte[]";
                break;

            case Types.INTEGER: 
                strType = "int";
                break;

            case Types.SMALLINT: 
                strType = "short";
                break;
        }

        attrs[1] = new StringPair("type", strType);

        return(attrs);
    }

    /**
     * Reads token history through the storage API that StorageFactory returns for id 14 and the
     * TokenHistory property, whose value defaults to an empty string when the key is missing. Like
     * each reader here, it keeps the loaded records in a Vector plus the index of the next one to
     * hand out.
     */
    static class TokenHistoryReader implements XMLReaderAPI
    {
        private TokenHistoryStorageApi m_tokenHistoryApi;
        private CCTable m_table;
        private Vector m_vTokenHistories;
        /**
         * Index of the next record getNext returns; getObjects resets it to 0 and each getNext
         * advances it by one.
         */
        private int    m_nNext;

        private static final String sm_strObjectType  = "tokenHistories";
        private static final String sm_strDescription = "tokenHistories";
        private static final String sm_strRecordType  = "TokenHistoryRecord";

        public TokenHistoryReader(Properties properties)
            throws CCStorageException 
        {
            // The factory result is cast to the history API, so an object of another type fails
            // here with ClassCastException while the reader is built, before export writes
            // anything for this table.
            m_tokenHistoryApi =
                (TokenHistoryStorageApi)StorageFactory.
                getStorageApi(14,
                              properties.getProperty("TokenHistory",""));
            m_table = CCTokenHistoryTables.getInstance();
        } // constructor

        public String getObjectType () 
        {
            return sm_strObjectType;
        }

        public String getDescription()  
        {
            return sm_strDescription;
        }

        public String getRecordType () 
        {
            return sm_strRecordType;
        }

        public CCTable getTable () 
        {
            return m_table;
        }

        public void getObjects(String strTokens)
            throws CCStorageException 
        {
            // The strTokens argument is not used; history is retrieved with "*". Resetting m_nNext
            // means a second getObjects call starts again from the first record.
            m_vTokenHistories =
                m_tokenHistoryApi.retrieveTokenHistory("*");
            m_nNext = 0;
        } // getObjects

        public boolean hasMore() 
        {
            // A null Vector, from a reader whose getObjects has not run or a storage call that
            // returned null, reads as an empty table instead of throwing.
            return m_vTokenHistories != null &&
                m_nNext < m_vTokenHistories.size();
        } // hasMore

        public InfoBase getNext()
        {
            // Post-increment returns the current record and moves the cursor, so callers must
            // check hasMore first; past the end, Vector.get throws ArrayIndexOutOfBoundsException.
            return (TokenHistoryInfo)m_vTokenHistories.get(m_nNext++);
        }

        public boolean useField(CCField fdfField) 
        {
            return true;
        }

        /**
         * No extra children are written for history records.
         */
        public void addSpecial(XMLWriter m_xmlWriter, InfoBase base) {}

        public void close() 
        {
            // Releases the storage connection; export calls this in its finally block once the
            // table is done or has failed.
            m_tokenHistoryApi.closeConnection();
        }
    }

    /**
     * Same load-then-iterate shape as TokenHistoryReader, over the API for id 15 and the
     * TokenTemplate property.
     */
    static class TokenTemplateReader implements XMLReaderAPI
    {
        private TokenTemplateStorageApi m_tokenTemplateApi;
        private CCTable m_table;
        private Vector m_vTokenTemplates;
        private int    m_nNext;

        private static final String sm_strObjectType  = "tokenTemplates";
        private static final String sm_strDescription = "tokenTemplates";
        private static final String sm_strRecordType  = "TokenTemplateRecord";

        public TokenTemplateReader(Properties properties)
            throws CCStorageException 
        {
            m_tokenTemplateApi =
                (TokenTemplateStorageApi)StorageFactory.
                getStorageApi(15,
                              properties.getProperty("TokenTemplate",""));
            m_table = CCTokenTemplateTables.getInstance();
        } // constructor

        public String getObjectType () 
        {
            return sm_strObjectType;
        }

        public String getDescription()  
        {
            return sm_strDescription;
        }

        public String getRecordType () 
        {
            return sm_strRecordType;
        }

        public CCTable getTable () 
        {
            return m_table;
        }

        public void getObjects(String strTokens)
            throws CCStorageException 
        {
            // Templates are fetched with the fixed pattern "*"; the argument is not read.
            m_vTokenTemplates =
                m_tokenTemplateApi.retrieveTokenTemplates("*");
            m_nNext = 0;
        } // getObjects

        public boolean hasMore() 
        {
            return m_vTokenTemplates != null &&
                m_nNext < m_vTokenTemplates.size();
        } // hasMore

        public InfoBase getNext()
        {
            // Each element is cast to TokenTemplateInfo, so a Vector holding any other type fails
            // here with ClassCastException, which export reports as a table failure.
            return (TokenTemplateInfo)m_vTokenTemplates.get(m_nNext++);
        }

        public boolean useField(CCField fdfField) 
        {
            return true;
        }

        public void addSpecial(XMLWriter m_xmlWriter, InfoBase base) {}

        public void close() 
        {
            m_tokenTemplateApi.closeConnection();
        }
    }

    /**
     * Exports configuration records from the API for id 2, chosen by the Configuration property.
     */
    static class ConfigurationReader implements XMLReaderAPI
    {
        private ConfigurationStorageApi m_configurationApi;
        private CCTable m_table;
        private Vector m_vConfigurations;
        private int    m_nNext;

        private static final String sm_strObjectType  = "configurations";
        private static final String sm_strDescription = "configurations";
        private static final String sm_strRecordType  = "ConfigurationRecord";

        public ConfigurationReader(Properties properties)
            throws CCStorageException 
        {
            m_configurationApi =
                (ConfigurationStorageApi)StorageFactory.
                getStorageApi(2,
                              properties.getProperty("Configuration",""));
            m_table = CCConfigurationTables.getInstance();
        } // constructor

        public String getObjectType () 
        {
            return sm_strObjectType;
        }

        public String getDescription()  
        {
            return sm_strDescription;
        }

        public String getRecordType () 
        {
            return sm_strRecordType;
        }

        public CCTable getTable () 
        {
            return m_table;
        }

        public void getObjects(String strTokens)
            throws CCStorageException 
        {
            // retrieveAllConfigurationRecords takes no pattern, so every configuration record is
            // loaded in one call.
            m_vConfigurations =
                m_configurationApi.retrieveAllConfigurationRecords();
            m_nNext = 0;
        } // getObjects

        public boolean hasMore() 
        {
            return m_vConfigurations != null &&
                m_nNext < m_vConfigurations.size();
        } // hasMore

        public InfoBase getNext()
        {
            return (ConfigurationInfo)m_vConfigurations.get(m_nNext++);
        }

        public boolean useField(CCField fdfField) 
        {
            return true;
        }

        public void addSpecial(XMLWriter m_xmlWriter, InfoBase base) {}

        public void close() 
        {
            m_configurationApi.closeConnection();
        }
    }

    /**
     * Exports weekly access records from the API for id 17, chosen by the WeeklyAccess property.
     */
    static class WeeklyAccessReader implements XMLReaderAPI
    {
        private WeeklyAccessStorageApi m_weeklyAccessApi;
        private CCTable m_table;
        private Vector m_vWeeklyAccess;
        private int    m_nNext;

        private static final String sm_strObjectType  = "weeklyAccess";
        private static final String sm_strDescription = "weeklyAccess";
        private static final String sm_strRecordType  = "WeeklyAccessRecord";

        public WeeklyAccessReader(Properties properties)
            throws CCStorageException 
        {
            m_weeklyAccessApi =
                (WeeklyAccessStorageApi)StorageFactory.
                getStorageApi(17,
                              properties.getProperty("WeeklyAccess",""));
            m_table = CCWeeklyAccessTables.getInstance();
        } // constructor

        public String getObjectType () 
        {
            return sm_strObjectType;
        }

        public String getDescription()  
        {
            return sm_strDescription;
        }

        public String getRecordType () 
        {
            return sm_strRecordType;
        }

        public CCTable getTable () 
        {
            return m_table;
        }

        public void getObjects(String strTokens)
            throws CCStorageException 
        {
            // The full weekly access list is loaded in one call with no filter.
            m_vWeeklyAccess =
                m_weeklyAccessApi.retrieveWeeklyAccessRecords();
            m_nNext = 0;
        } // getObjects

        public boolean hasMore() 
        {
            return m_vWeeklyAccess != null &&
                m_nNext < m_vWeeklyAccess.size();
        } // hasMore

        public InfoBase getNext()
        {
            return (WeeklyAccessInfo)m_vWeeklyAccess.get(m_nNext++);
        }

        public boolean useField(CCField fdfField) 
        {
            return true;
        }

        public void addSpecial(XMLWriter m_xmlWriter, InfoBase base) {}

        public void close() 
        {
            m_weeklyAccessApi.closeConnection();
        }
    }

    /**
     * Exports annual access records from the API for id 1 and the AnnualAccess property. Unlike
     * the other readers, it writes extra children in addSpecial: one pair of field elements for
     * each date a record holds.
     */
    static class AnnualAccessReader implements XMLReaderAPI
    {
        private AnnualAccessStorageApi m_annualAccessApi;
        private CCTable m_table;
        private Vector m_vAnnualAccess;
        private int    m_nNext;

        private static final String sm_strObjectType  = "annualAccess";
        private static final String sm_strDescription = "annualAccess";
        private static final String sm_strRecordType  = "AnnualAccessRecord";

        /**
         * Built once, when the class is first initialized, from the names of the ccAccessDate and
         * ccTimeZone fields. Date entries thus carry the same name attribute as those table fields
         * but, unlike fields from getAttributes, no type attribute.
         */
        private static final StringPair spDate[] =
        { new StringPair("name", CCField.getField("ccAccessDate").getName()) };
        private static final StringPair spTZ[]   =
        { new StringPair("name", CCField.getField("ccTimeZone").getName()) };

        public AnnualAccessReader(Properties properties)
            throws CCStorageException 
        {
            m_annualAccessApi =
                (AnnualAccessStorageApi)StorageFactory.
                getStorageApi(1,
                              properties.getProperty("AnnualAccess",""));
            m_table = CCAnnualAccessTables.getInstance();
        } // constructor

        public String getObjectType () 
        {
            return sm_strObjectType;
        }

        public String getDescription()  
        {
            return sm_strDescription;
        }

        public String getRecordType () 
        {
            return sm_strRecordType;
        }

        public CCTable getTable () 
        {
            return m_table;
        }

        public void getObjects(String strTokens)
            throws CCStorageException 
        {
            // All annual access records are loaded; the argument is not read.
            m_vAnnualAccess =
                m_annualAccessApi.retrieveAnnualAccessRecords();
            m_nNext = 0;
        } // getObjects

        public boolean hasMore() 
        {
            return m_vAnnualAccess != null &&
                m_nNext < m_vAnnualAccess.size();
        } // hasMore

        public InfoBase getNext()
        {
            return (AnnualAccessInfo)m_vAnnualAccess.get(m_nNext++);
        }

        public boolean useField(CCField fdfField) 
        {
            return true;
        }

        /**
         * For each date from getDates it looks up the time zone stored for that date and writes a
         * date field then a time zone field. For example a record with two dates gets four extra
         * field elements, date, zone, date, zone, after its table fields and before export ends
         * the record element; a record with no dates gets none.
         */
        public void addSpecial(XMLWriter m_xmlWriter, InfoBase base) 
        {
            AnnualAccessInfo annualAccessInfo = (AnnualAccessInfo)base;

            Enumeration enumDates = annualAccessInfo.getDates();

            while (enumDates.hasMoreElements())
            {
                String strDate     = (String)enumDates.nextElement();
                // The zone is looked up per date, so each pair stays matched even when dates carry
                // different zones.
                String strTimeZone =
                    annualAccessInfo.getTimeZone(strDate);

                // A write failure stops this table; export reports it as a CCStorageException.
                try
                {
                    m_xmlWriter.putElement("field", spDate, strDate);
                    m_xmlWriter.putElement("field", spTZ, strTimeZone);
                }
                catch (IOException e)
                {
                    // addSpecial as declared here throws no checked exceptions, so the IOException
                    // is wrapped and kept as the cause.
                    throw new RuntimeException("Couldn't write annual access dates.", e);
                }
            }
        }

        public void close() 
        {
            m_annualAccessApi.closeConnection();
        }
    }

    /**
     * Exports property definitions from the API for id 11 and the PropertyDefn property.
     */
    static class PropertyDefnReader implements XMLReaderAPI
    {
        private PropertyDefnStorageApi m_propertyDefnApi;
        private CCTable m_table;
        private Vector m_vPropertyDefns;
        private int    m_nNext;

        private static final String sm_strObjectType  = "propertyDefns";
        private static final String sm_strDescription = "propertyDefns";
        private static final String sm_strRecordType  = "PropertyDefnRecord";

        public PropertyDefnReader(Properties properties)
            throws CCStorageException 
        {
            m_propertyDefnApi =
                (PropertyDefnStorageApi)StorageFactory.
                getStorageApi(11,
                              properties.getProperty("PropertyDefn",""));
            m_table = CCPropertyDefnTables.getInstance();
        } // constructor

        public String getObjectType () 
        {
            return sm_strObjectType;
        }

        public String getDescription()  
        {
            return sm_strDescription;
        }

        public String getRecordType () 
        {
            return sm_strRecordType;
        }

        public CCTable getTable () 
        {
            return m_table;
        }

        public void getObjects(String strTokens)
            throws CCStorageException 
        {
            // retrievePropertyDefnRecords takes no pattern; strTokens is not read.
            m_vPropertyDefns =
                m_propertyDefnApi.retrievePropertyDefnRecords();
            m_nNext = 0;
        } // getObjects

        public boolean hasMore() 
        {
            return m_vPropertyDefns != null &&
                m_nNext < m_vPropertyDefns.size();
        } // hasMore

        public InfoBase getNext()
        {
            return (PropertyDefnInfo)m_vPropertyDefns.get(m_nNext++);
        }

        public boolean useField(CCField fdfField) 
        {
            return true;
        }

        public void addSpecial(XMLWriter m_xmlWriter, InfoBase base) {}

        public void close() 
        {
            m_propertyDefnApi.closeConnection();
        }
    }

    /**
     * Exports property records from the API for id 10, chosen under the Property key.
     */
    static class PropertyReader implements XMLReaderAPI
    {
        private PropertyStorageApi m_propertyApi;
        private CCTable m_table;
        private Vector m_vProperties;
        private int    m_nNext;

        private static final String sm_strObjectType  = "properties";
        private static final String sm_strDescription = "properties";
        private static final String sm_strRecordType  = "PropertyRecord";

        public PropertyReader(Properties properties)
            throws CCStorageException 
        {
            m_propertyApi =
                (PropertyStorageApi)StorageFactory.
                getStorageApi(10,
                              properties.getProperty("Property",""));
            m_table = CCPropertyTables.getInstance();
        } // constructor

        public String getObjectType () 
        {
            return sm_strObjectType;
        }

        public String getDescription()  
        {
            return sm_strDescription;
        }

        public String getRecordType () 
        {
            return sm_strRecordType;
        }

        public CCTable getTable () 
        {
            return m_table;
        }

        public void getObjects(String strTokens)
            throws CCStorageException 
        {
            // Queried with the "*" pattern whatever target export passes.
            m_vProperties =
                m_propertyApi.retrievePropertyRecords("*");
            m_nNext = 0;
        } // getObjects

        public boolean hasMore() 
        {
            return m_vProperties != null &&
                m_nNext < m_vProperties.size();
        } // hasMore

        public InfoBase getNext()
        {
            return (PropertyInfo)m_vProperties.get(m_nNext++);
        }

        public boolean useField(CCField fdfField) 
        {
            return true;
        }

        public void addSpecial(XMLWriter m_xmlWriter, InfoBase base) {}

        public void close() 
        {
            m_propertyApi.closeConnection();
        }
    }

    /**
     * Exports permissions through the API for id 9 and the Permissions key.
     */
    static class PermissionsReader implements XMLReaderAPI
    {
        private PermissionsStorageApi m_permissionsApi;
        private CCTable m_table;
        private Vector m_vPermissions;
        private int    m_nNext;

        private static final String sm_strObjectType  = "permissions";
        private static final String sm_strDescription = "permissions";
        private static final String sm_strRecordType  = "PermissionsRecord";

        public PermissionsReader(Properties properties)
            throws CCStorageException 
        {
            m_permissionsApi =
                (PermissionsStorageApi)StorageFactory.
                getStorageApi(9,
                              properties.getProperty("Permissions",""));
            m_table = CCPermissionsTables.getInstance();
        } // constructor

        public String getObjectType () 
        {
            return sm_strObjectType;
        }

        public String getDescription()  
        {
            return sm_strDescription;
        }

        public String getRecordType () 
        {
            return sm_strRecordType;
        }

        public CCTable getTable () 
        {
            return m_table;
        }

        public void getObjects(String strTokens)
            throws CCStorageException 
        {
            // The fixed "*" pattern loads every permissions record.
            m_vPermissions =
                m_permissionsApi.retrievePermissionsRecords("*");
            m_nNext = 0;
        } // getObjects

        public boolean hasMore() 
        {
            return m_vPermissions != null &&
                m_nNext < m_vPermissions.size();
        } // hasMore

        public InfoBase getNext()
        {
            return (PermissionsInfo)m_vPermissions.get(m_nNext++);
        }

        public boolean useField(CCField fdfField) 
        {
            return true;
        }

        public void addSpecial(XMLWriter m_xmlWriter, InfoBase base) {}

        public void close() 
        {
            m_permissionsApi.closeConnection();
        }
    }

    /**
     * Exports operators through the API for id 6 and the Operator key.
     */
    static class OperatorReader implements XMLReaderAPI
    {
        private OperatorStorageApi m_operatorApi;
        private CCTable m_table;
        private Vector m_vOperators;
        private int    m_nNext;

        private static final String sm_strObjectType  = "operators";
        private static final String sm_strDescription = "operators";
        private static final String sm_strRecordType  = "OperatorRecord";

        public OperatorReader(Properties properties)
            throws CCStorageException 
        {
            m_operatorApi =
                (OperatorStorageApi)StorageFactory.
                getStorageApi(6,
                              properties.getProperty("Operator",""));
            m_table = CCOperatorTables.getInstance();
        } // constructor

        public String getObjectType () 
        {
            return sm_strObjectType;
        }

        public String getDescription()  
        {
            return sm_strDescription;
        }

        public String getRecordType () 
        {
            return sm_strRecordType;
        }

        public CCTable getTable () 
        {
            return m_table;
        }

        public void getObjects(String strTokens)
            throws CCStorageException 
        {
            // Operators are retrieved with "*"; strTokens is not read.
            m_vOperators =
                m_operatorApi.retrieveOperators("*");
            m_nNext = 0;
        } // getObjects

        public boolean hasMore() 
        {
            return m_vOperators != null &&
                m_nNext < m_vOperators.size();
        } // hasMore

        public InfoBase getNext()
        {
            return (OperatorInfo)m_vOperators.get(m_nNext++);
        }

        public boolean useField(CCField fdfField) 
        {
            return true;
        }

        public void addSpecial(XMLWriter m_xmlWriter, InfoBase base) {}

        public void close() 
        {
            m_operatorApi.closeConnection();
        }
    }

    /**
     * Exports groups through the container API for id 18 and the Group key. Its listing holds
     * CCEntry objects rather than info records, so getNext reloads each one before export writes
     * it, and useField rejects two fields of the group table by name.
     */
    static class GroupReader implements XMLReaderAPI
    {
        private ContainerStorageApi m_containerApi;
        private CCTable m_table;
        private Vector m_vGroups;
        private int    m_nNext;

        private static final String sm_strObjectType  = "groups";
        private static final String sm_strDescription = "groups";
        private static final String sm_strRecordType  = "GroupRecord";

        public GroupReader(Properties properties)
            throws CCStorageException 
        {
            m_containerApi =
                (ContainerStorageApi)StorageFactory.
                getStorageApi(18,
                              properties.getProperty("Group",""));
            m_table = CCGroupTables.getInstance();
        } // constructor

        public String getObjectType () 
        {
            return sm_strObjectType;
        }

        public String getDescription()  
        {
            return sm_strDescription;
        }

        public String getRecordType () 
        {
            return sm_strRecordType;
        }

        public CCTable getTable () 
        {
            return m_table;
        }

        public void getObjects(String strTokens)
            throws CCStorageException 
        {
            // Get all containers under the root from DB.
            CCDN ccdnRoot = m_containerApi.getRootDN();
            // The cast to Vector means a result of any other type raises ClassCastException here,
            // before any record element is written.
            m_vGroups          = (Vector)m_containerApi.retrieveAllContainers(ccdnRoot);
            m_nNext              = 0;
        } // getObjects

        public boolean hasMore() 
        {
            return m_vGroups != null &&
                m_nNext < m_vGroups.size();
        } // hasMore

        public InfoBase getNext()
        {
            try
            {
               // Each listed entry is reloaded by its CCDN to get the full record. If the reload
               // fails, an unchecked exception carries the error to export, which reports the
               // table as failed.
               CCEntry entry = (CCEntry)m_vGroups.get(m_nNext++);
               return (m_containerApi.retrieveEntry(entry.getCCDN())).getInfo();
            }
            catch (CCStorageException e)
            {
                // getNext declares no checked exceptions, so the CCStorageException travels inside
                // a RuntimeException with the original as its cause.
                throw new RuntimeException("Couldn't reload group entry.", e);
            }
        }

        /**
         * A field is rejected when its name equals the name at index 1 or index 3 of the group
         * table's fields, so matching is by name, not by object identity; every other field is
         * accepted. The field list is fetched from m_table on each call.
         */
        public boolean useField(CCField fdfField)
        {
            // don't include fields 1 and 3
            String strName = fdfField.getName();
            CCTableFields ccTF = m_table.getTableFields();

            return (strName.equals(ccTF.getField(1).getName()) == false &&
                    strName.equals(ccTF.getField(3).getName()) == false);
        }

        public void addSpecial(XMLWriter m_xmlWriter, InfoBase base) {}

        public void close() 
        {
            m_containerApi.closeConnection();
        }
    }

    /**
     * Exports users through the API for id 16 and the User key.
     */
    static class UserReader implements XMLReaderAPI
    {
        private UserStorageApi m_userApi;
        private CCTable m_table;
        private Vector m_vUsers;
        private int    m_nNext;

        private static final String sm_strObjectType  = "users";
        private static final String sm_strDescription = "users";
        private static final String sm_strRecordType  = "UserRecord";

        public UserReader(Properties properties)
            throws CCStorageException 
        {
            m_userApi =
                (UserStorageApi)StorageFactory.
                getStorageApi(16,
                              properties.getProperty("User",""));
            m_table = CCUserTables.getInstance();
        } // constructor

        public String getObjectType () 
        {
            return sm_strObjectType;
        }

        public String getDescription()  
        {
            return sm_strDescription;
        }

        public String getRecordType () 
        {
            return sm_strRecordType;
        }

        public CCTable getTable () 
        {
            return m_table;
        }

        public void getObjects(String strTokens)
            throws CCStorageException 
        {
            // retrieveAllUsers loads every user, so the target list passed by exportUsers has no
            // effect.
            m_vUsers =
                m_userApi.retrieveAllUsers();
            m_nNext = 0;
        } // getObjects

        public boolean hasMore() 
        {
            return m_vUsers != null &&
                m_nNext < m_vUsers.size();
        } // hasMore

        public InfoBase getNext()
        {
            return (UserInfo)m_vUsers.get(m_nNext++);
        }

        public boolean useField(CCField fdfField) 
        {
            return true;
        }

        public void addSpecial(XMLWriter m_xmlWriter, InfoBase base) {}

        public void close() 
        {
            m_userApi.closeConnection();
        }
    }

    /**
     * Exports tokens through the API for id 13, opened with the source name itself rather than a
     * property value. The target list from the constructor decides which tokens are listed, and
     * each listed token is reloaded in getNext.
     */
    static class TokenReader implements XMLReaderAPI
    {
        private TokenStorageApi m_tokenApi;
        /**
         * Typed as CCTokenTables; getTable hands it to export as a plain CCTable.
         */
        private CCTokenTables m_table;
        private Vector m_vTokens;
        private int    m_nNext;

        private static final String sm_strObjectType  = "tokens";
        private static final String sm_strDescription = "tokens";
        private static final String sm_strRecordType  = "TokenRecord";

        public TokenReader(String strSrcName)
            throws CCStorageException 
        {
            m_tokenApi =
                (TokenStorageApi)StorageFactory.
                getStorageApi(13,
                              strSrcName);
            m_table = CCTokenTables.getInstance();
        } // constructor

        public String getObjectType () 
        {
            return sm_strObjectType;
        }

        public String getDescription()  
        {
            return sm_strDescription;
        }

        public String getRecordType () 
        {
            return sm_strRecordType;
        }

        public CCTable getTable () 
        {
            return m_table;
        }

        public void getObjects(String strTokens)
            throws CCStorageException 
        {
            // "*" selects every token through retrieveAllTokens; any other value is passed as the
            // middle argument of retrieveTokens with "*" on both sides. The value must not be
            // null, since equals is called on it; the constructor turns a null target into "*"
            // before this point.
            if (strTokens.equals("*"))
                m_vTokens =
                    m_tokenApi.retrieveAllTokens(true);
            else
                m_vTokens =
                    m_tokenApi.retrieveTokens("*", strTokens, "*");

            m_nNext = 0;
        } // getObjects

        public boolean hasMore() 
        {
            return m_vTokens != null &&
                m_nNext < m_vTokens.size();
        } // hasMore

        public InfoBase getNext()
        {
            try
            {
               // Each listed token is reloaded by token name and organization name to get its full
               // record. If the reload fails, an unchecked exception carries the error to export,
               // which reports the table as failed.
               TokenInfo token = (TokenInfo)m_vTokens.get(m_nNext++);
               return 
                  m_tokenApi.retrieveToken(token.getTokenName(), 
                                           token.getOrgName(), true);
            }
            catch (CCStorageException e)
            {
                // The storage failure is wrapped with its cause because getNext declares no
                // checked exceptions; export's catch then reports the whole tokens table as
                // failed.
                throw new RuntimeException("Couldn't reload token.", e);
            }
        }

        // don't include field 14.
        public boolean useField(CCField fdfField) 
        {
            CCTableFields ccTF = m_table.getTableFields();

            // Rejects the field whose name equals that of field 14 of the token table; all other
            // fields are accepted.
            return (fdfField.getName().equals(ccTF.getField(14).getName()) == false);
        }

        public void addSpecial(XMLWriter m_xmlWriter, InfoBase base)
        {
        }

        public void close() 
        {
            m_tokenApi.closeConnection();
        }
    }
}
