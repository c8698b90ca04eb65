/*
 * Writes rows from storage tables out as an XML file. The constructor writes the XML declaration
 * and a database root element tagged with the build string, then runs the generic export loop once
 * for each selected table. Each nested reader class adapts one storage API to XMLReaderAPI: it
 * loads its rows into a Vector in getObjects, hands them out one by one through hasMore and
 * getNext, and releases its connection in close. export drives a reader in that order, turns each
 * record into field elements through the table's CCTableFields and getXMLField, and lets the
 * reader append extra elements through addSpecial. It logs progress and a summary under the
 * message ids built in the static initializer.
 */
package com.drarinor.cryptoadmin.appserver.dbmgt.upgrade61To62;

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
 * All export work happens inside the constructor and the class has no instance fields, so each
 * export run builds its own readers and storage connections and shares nothing with another run.
 */
public class ExportInfoObjectToXML
{
	/**
	 * These four strings match the third part of the message ids built in the static initializer
	 * at the bottom of the class.
	 */
	private static final String CCMSG_ID_EXPORTXML_FAILURE = "001";
	private static final String CCMSG_ID_EXPORTXML_SUMMARY = "002";
	private static final String CCMSG_ID_EXPORTXML_PROGRESS = "003";
	private static final String CCMSG_ID_EXPORTTOKENXML = "004";

	// "Couldn't export " + description + " table(s)."
	private static final CCUniqueMsgId umiExportXMLFailure;
	// "DatabaseMgt ExportXML: Exported " + exported + " of " + processed + " " + description + " from database."
	private static final CCUniqueMsgId umiExportXMLSummary;
	// "DatabaseMgt ExportXML: " + processed + " " + description + " processed."
	private static final CCUniqueMsgId umiExportXMLProgress;
    /**
     * use to export token xml
     */
    private static final CCUniqueMsgId umiExportTokenXML1;

    /**
     * strTablesToExport is a string of table letters, matched after lower-casing. strFilterBy is
     * handed to each reader's getObjects, and of the two readers run here only the token reader
     * uses it to narrow the rows. Exceptions from the writer and from export propagate to the
     * caller.
     */
    public ExportInfoObjectToXML(
        Properties props,
        String strFileName,
        String strTablesToExport,
        String strFilterBy)
        throws IOException, FileNotFoundException, CCStorageException
    {
        // A null filter becomes "*", which TokenReader.getObjects treats as a request for all
        // tokens through retrieveAllTokens.
        if (strFilterBy == null)
            strFilterBy = "*";
        // Lower-casing lets "T" or "TU" select the same tables as "t" or "tu".
        if (strTablesToExport != null)
            strTablesToExport = strTablesToExport.toLowerCase();//tolower
        // Both null and "*" switch to the default letter string, which contains both 't' and 'u',
        // so both the token and the user table are exported.
        if (strTablesToExport == null || strTablesToExport.equals("*"))
			strTablesToExport
				 = "tugoprdawncmh";//每个字母代表一张表，例如“t”代表token表，“u”代表user表
        // The writer is opened before the try, so a failure while opening leaves nothing to close;
        // from the try onward the finally closes it.
        XMLWriter xmlWriter = new XMLWriter(strFileName, false);
        // Order matters: the declaration must come first, and each table section is nested inside
        // the database element opened by outputVersion, which the endElement after the exports
        // closes.
        try {
        //在最简单的情况下，为：<?xml version="1.0" ?>
        outputHeader(xmlWriter);
        //这个版本行的情况为：<database Version="...">
        outputVersion(xmlWriter);
		//indexOf返回该字符在串中的位置
		//只导出token表和user表
		if (strTablesToExport.indexOf('t') >= 0) {
		// Only the letters 't' and 'u' are tested, so tokens are always written before users
		// whatever order the letters come in; for example "ut" still gives a tokens section
		// followed by a users section. Other letters select nothing here.
		exportTokens           (props, xmlWriter, strFilterBy); }
		if (strTablesToExport.indexOf('u') >= 0) {
		// The filter is passed to the user reader too, but UserReader.getObjects loads every user
		// regardless of it.
		exportUsers            (props, xmlWriter, strFilterBy); }

        // end DB and close the file
        xmlWriter.endElement(true);
        } finally {
        // Runs even when an export throws, so the file handle is released; the exception still
        // reaches the caller afterwards.
        xmlWriter.close(); }
    }

    /**
     * Written with a raw write because the declaration is not an element; the two newlines leave a
     * blank line before the root tag.
     */
    protected void outputHeader(XMLWriter xmlWriter) throws IOException
    {
        xmlWriter.write("<" + "?xml version=\"1.0\"?>" + "\n" + "\n"); }

    /* Writes the database root element carrying the build version. */
    protected void outputVersion(XMLWriter xmlWriter) throws IOException, CCStorageException
    {
        StringPair[] dbAttrs = {
            new StringPair("Version", CCProgram.getBuildString()) };
        // The element is left open here; the constructor closes it with endElement once all table
        // sections are written.
        xmlWriter.startElement("database", dbAttrs, true);
    }

    /**
     * Drives one reader through its whole contract: getObjects, then hasMore and getNext until the
     * rows run out, then close in the finally. The output is an element named by getObjectType
     * holding one getRecordType element per readable row, each with field elements from
     * getFirstXML up to the last table field plus whatever addSpecial writes. Any exception other
     * than a per-field failure is wrapped in a CCStorageException carrying the reader's
     * description.
     */
    protected void export(
        XMLWriter xmlWriter,//当前父节点类
        XMLReaderAPI ccExport,//接口
		String strObjList)//安照列表输出
        throws CCStorageException
    {
        // nProgress counts rows taken from the reader, unreadable ones included; nNumTokens counts
        // rows actually written, for whichever table is exported. With 100 rows of which two come
        // back null, the summary reads "Exported 98 of 100".
        int nProgress = 0;
        int nNumTokens = 0;
        try {
			//开始对于父节点标签的输出
            xmlWriter.startElement(ccExport.getObjectType(), null, true);
			//这样就打印出了<tokens>
            //获取指定表（组别）的内容
			ccExport.getObjects(strObjList);
            // The table and its field list are fetched once, after getObjects, and reused for
            // every record.
            CCTable ccTable = ccExport.getTable();
            CCTableFields ccFields = ccTable.getTableFields();
			//将其细分到每一个字段
            //处理输出结果
			while (ccExport.hasMore())
            {
                // report progress every 100 records
                nProgress++;
                // nProgress is incremented before this test, so it is at least 1 here and the
                // progress line is logged at rows 100, 200, 300 and so on.
                if (nProgress % 100 == 0 && nProgress != 0)
                    CCProgram.getOperationalLog().info(umiExportXMLProgress,
						"DatabaseMgt ExportXML: " + nProgress + " " + ccExport.getDescription() + " processed.");
                // getNext may return null, since the token and group readers do so when re-reading
                // a record fails. Such a record is logged and skipped, and is not counted as exported.
                InfoBase ccInfo = ccExport.getNext();
                if (ccInfo == null) {
                    CCProgram.getOperationalLog().info(umiExportXMLProgress,
                        "Record no: " + nProgress + " of " + ccExport.getDescription() + " could not be read. Record is not exported.");
                    continue; }
                // export the record tag
				xmlWriter.startElement(ccExport.getRecordType(), null, true);
                // export the fields in the record
                int nNumFields = ccFields.getFields().length;//获得当前父节点下面字段的数量
                // Fields before getFirstXML are not written: with 10 fields and getFirstXML
                // returning 2, indices 2 to 9 are exported, giving 8 field elements per record.
                int nFirst     = ccFields.getFirstXML();//此处要从哪一个字段开始编辑输出
                for (int i = nFirst; i < nNumFields; i++)//开始一个个输出内容...
                {
                    try
                    {
                        // getXMLField turns field i of this record into its text form, and
                        // getAttributes supplies the field's name and a type derived from its SQL
                        // type.
                        String strField = ccTable.getXMLField(i, ccInfo);//从这里的getXMLfied函数就是将对应的字段都输出
                        xmlWriter.putElement("field",
                                             getAttributes(ccFields.getField(i)),
											 strField);
                    }
                    catch (Exception e)
                    {
                        // A bad value loses only that field: the record element and its other
                        // fields are still written, and the row still counts as exported.
                        CCProgram.getOperationalLog().
                            info(umiExportXMLProgress,
							"The value in field no: " + i + " is not valid. Field is not exported.");
                    }
                }
                // addSpecial runs after the regular fields but before the record tag closes, so
                // any extra elements land inside the same record; among the readers here only
                // AnnualAccessReader writes anything.
                ccExport.addSpecial(xmlWriter, ccInfo);//写入特殊字段
                xmlWriter.endElement(true);//输出记录的结束标签
                nNumTokens++;
            }
        }
        catch (Exception e) {
            // The original exception is kept as the cause; the finally below still closes the
            // section element and the reader before this exception propagates.
            throw new CCStorageException(umiExportXMLFailure,
				"Couldn't export " + ccExport.getDescription() + " table(s).", e); }
        finally
        {
			// end the table(s) tag
            try { xmlWriter.endElement(true); //此处退出XML的第一级</tokens>方式的输出
                  } catch (Exception ee) {
                  CCProgram.getOperationalLog().info(umiExportXMLFailure,
                      "Couldn't export " + ccExport.getDescription() + " table(s).");
                  }
                  // Errors from closing the element are logged and errors from closing the
                  // connection are swallowed, so they cannot replace an exception already leaving the try block.
            try { ccExport.close(); } catch (Exception ee) { }
            // The summary is logged in the finally, so it appears after a failure too and shows
            // how far the export got, for example "Exported 0 of 0" when getObjects itself threw.
            CCProgram.getOperationalLog().info(umiExportXMLSummary,
											   "DatabaseMgt ExportXML: " +
											   "Exported " + nNumTokens + " of " + nProgress +
                " " + ccExport.getDescription() + " from database.");
        }
    }

    /**
     * strTokenList goes straight to TokenReader.getObjects: exactly "*" exports all tokens, and
     * any other value is handed to retrieveTokens as its middle argument.
     */
    protected void exportTokens(
        Properties props,
        XMLWriter xmlWriter,
        String strTokenList)
        throws CCStorageException
    {
        export(xmlWriter, new TokenReader(props), strTokenList); }

    /**
     * UserReader.getObjects ignores the list argument, so all users are exported whatever is
     * passed.
     */
    protected void exportUsers(
        Properties props,
        XMLWriter xmlWriter,
        String strTokenList)
        throws CCStorageException
    {
        export(xmlWriter, new UserReader(props), strTokenList); }

    /**
     * This and the following export methods pass an empty list, which each of their readers
     * ignores because they load rows without using it.
     */
    protected void exportGroups(
        Properties props,
        XMLWriter xmlWriter)
        throws IOException, CCStorageException
    {
        export(xmlWriter, new GroupReader(props), ""); }

    protected void exportOperators(
        Properties props,
        XMLWriter xmlWriter)
        throws IOException, CCStorageException
    {
        export(xmlWriter, new OperatorReader(props), ""); }

    protected void exportPermissions(
        Properties props,
        XMLWriter xmlWriter)
        throws IOException, CCStorageException
    {
        export(xmlWriter, new PermissionsReader(props), ""); }

    protected void exportProperties(
        Properties props,
        XMLWriter xmlWriter)
        throws IOException, CCStorageException
    {
        export(xmlWriter, new PropertyReader(props), ""); }

    protected void exportPropertyDefns(
        Properties props,
        XMLWriter xmlWriter)
        throws IOException, CCStorageException
    {
        export(xmlWriter, new PropertyDefnReader(props), ""); }

    protected void exportAnnualAccess(
        Properties props,
        XMLWriter xmlWriter)
        throws IOException, CCStorageException
    {
        // Annual access records also carry per-date time zones, which
        // AnnualAccessReader.addSpecial writes as extra field elements after the table fields.
        export(xmlWriter, new AnnualAccessReader(props), ""); }

    protected void exportWeeklyAccess(
        Properties props,
        XMLWriter xmlWriter)
        throws IOException, CCStorageException
    {
        export(xmlWriter, new WeeklyAccessReader(props), ""); }

    protected void exportConfiguration(
        Properties props,
        XMLWriter xmlWriter)
        throws IOException, CCStorageException
    {
        export(xmlWriter, new ConfigurationReader(props), ""); }

    protected void exportTokenTemplates(
        Properties props,
        XMLWriter xmlWriter)
        throws IOException, CCStorageException
    {
        export(xmlWriter, new TokenTemplateReader(props), ""); }

    protected void exportTokenHistories(
        Properties props,
        XMLWriter xmlWriter)
        throws IOException, CCStorageException
    {
        export(xmlWriter, new TokenHistoryReader(props), ""); }

    // Returns the XMLAttrList needed by readers to parse the XML definition.
    protected StringPair[] getAttributes(CCField ccField)
    {
        // Always exactly two attributes, name first and then type, in that order on every field
        // element.
        StringPair[] tagAttributes = new StringPair[2];
        tagAttributes[0] = new StringPair
            ("name", ccField.getName());

        String strType;
        // A field whose getSQLType returns Types.INTEGER yields type "int", SMALLINT yields
        // "short", and TINYINT is written as "byte[]"; every other SQL type falls to the default
        // "String".
        switch (ccField.getSQLType())
        {
        case Types.TINYINT: strType = "byte[]"; break;
        case Types.INTEGER: strType = "int"; break;
        case Types.SMALLINT:strType = "short"; break;
        default:   strType = "String"; break;
        }
        tagAttributes[1] = new StringPair("type", strType);
        return tagAttributes;
    }

    /**
     * Adapts TokenHistoryStorageApi to XMLReaderAPI; the whole history set is loaded in one call
     * and then served from memory.
     */
    static class TokenHistoryReader implements XMLReaderAPI
    {
        /** restore token history storage api. */
        private TokenHistoryStorageApi m_tokenHistoryApi;
        /** retore field information. */
        private CCTable m_table;
        /** token histories. */
        private Vector m_vTokenHistories;
        /** pointer to next object in m_vTokenHistories. */
        private int m_nNext;

        /**
         * The object type names the section element and the record type each record element; the
         * description appears only in log and exception messages.
         */
        private static final String sm_strObjectType = "tokenHistories";
        private static final String sm_strDescription = "tokenHistories";
        private static final String sm_strRecordType = "TokenHistoryRecord";

        public TokenHistoryReader(Properties props) throws CCStorageException
        {
            // The first argument to getStorageApi selects which storage API comes back and the
            // cast must match it; the TokenHistory property, or "" when absent, is passed as the
            // second argument.
            m_tokenHistoryApi = (TokenHistoryStorageApi)
                StorageFactory.getStorageApi(14,
                                             props.getProperty("TokenHistory", ""));
            // The table singleton supplies the field list and the getXMLField conversion that
            // export uses for each record.
            m_table = CCTokenHistoryTables.getInstance();
        }

        public String getObjectType()
        {return sm_strObjectType; }

        public String getDescription()
        {return sm_strDescription; }

        public String getRecordType()
        {return sm_strRecordType; }

        public CCTable getTable()
        {return m_table; }

        public void getObjects(String strTokensInList)
            throws CCStorageException
        {
            // The list argument is ignored and "*" is always passed, so every history row is
            // loaded; m_nNext is reset so iteration starts at the first row.
            m_vTokenHistories = m_tokenHistoryApi.retrieveTokenHistory("*");
            m_nNext = 0;
        }

        public boolean hasMore()
        {
            // Guards getNext: it returns false before getObjects has run or when the storage call
            // returned null, so export then writes an empty section instead of failing.
            if (m_vTokenHistories != null && m_nNext < m_vTokenHistories.size())
                return true;
            else
                return false;
        }

        public InfoBase getNext()
        {
            // The post-increment returns the current row and advances; calling this without a true
            // hasMore would make Vector.get throw.
            TokenHistoryInfo ccThInfo =
				(TokenHistoryInfo)m_vTokenHistories.get(m_nNext++);
            return ccThInfo;
        }

        public boolean useField(CCField ccField)
        { return true; }

        public void addSpecial(XMLWriter writer, InfoBase info)
        {
        }

        /**
         * Called from export's finally after all rows are in memory; any exception from it is
         * swallowed there.
         */
        public void close()
        { m_tokenHistoryApi.closeConnection(); }
    }

    /**
     * Same pattern as TokenHistoryReader, over TokenTemplateStorageApi, with rows held in
     * m_vTokenTemplates.
     */
    static class TokenTemplateReader implements XMLReaderAPI
    {
        /** restore token template storage api. */
        private TokenTemplateStorageApi m_tokenTemplateApi;
        /** restore field information. */
        private CCTable m_table;
        /** token templates. */
        private Vector m_vTokenTemplates;
        /** pointer to next object in m_vTokenTemplates. */
        private int m_nNext;

        private static final String sm_strObjectType = "tokenTemplates";
        private static final String sm_strDescription = "tokenTemplates";
        private static final String sm_strRecordType = "TokenTemplateRecord";

        public TokenTemplateReader(Properties props) throws CCStorageException
        {
            // The TokenTemplate property, defaulting to "", is passed along with this reader's
            // storage API selector.
            m_tokenTemplateApi = (TokenTemplateStorageApi)
                StorageFactory.getStorageApi(15,
                                             props.getProperty("TokenTemplate", ""));
            m_table = CCTokenTemplateTables.getInstance();
        }

        public String getObjectType()
        {return sm_strObjectType; }

        public String getDescription()
        {return sm_strDescription; }

        public String getRecordType()
        {return sm_strRecordType; }

        public CCTable getTable()
        {return m_table; }

        public void getObjects(String strTokensInList)
            throws CCStorageException
        {
            // "*" is passed whatever list export supplies, so every template is loaded.
            m_vTokenTemplates = m_tokenTemplateApi.retrieveTokenTemplates("*");
            m_nNext = 0;
        }

        public boolean hasMore()
        {
            // False when nothing was loaded or all templates have been handed out.
            if (m_vTokenTemplates != null && m_nNext < m_vTokenTemplates.size())
                return true;
            else
                return false;
        }

        public InfoBase getNext()
        {
            // Each call consumes one template; export relies on hasMore before each call.
            TokenTemplateInfo ccTokenTemplateInfo =
				(TokenTemplateInfo)m_vTokenTemplates.get(m_nNext++);
            return ccTokenTemplateInfo;
        }

        public boolean useField(CCField ccField)
        { return true; }

        public void addSpecial(XMLWriter writer, InfoBase info)
        {
        }

        /**
         * Releases the template storage connection once export has finished with the rows.
         */
        public void close()
        { m_tokenTemplateApi.closeConnection(); }
    }

    /**
     * Same pattern over ConfigurationStorageApi; all configuration records are read in one call.
     */
    static class ConfigurationReader implements XMLReaderAPI
    {
        /** restore configuration storage api. */
        private ConfigurationStorageApi m_configurationApi;
        /** restore field information. */
        private CCTable m_table;
        /** configurations. */
        private Vector m_vConfigurations;
        /** pointer to next object in m_vConfigurations. */
        private int m_nNext;

        private static final String sm_strObjectType = "configurations";
        private static final String sm_strDescription = "configurations";
        private static final String sm_strRecordType = "ConfigurationRecord";

        public ConfigurationReader(Properties props) throws CCStorageException
        {
            // The Configuration property, defaulting to "", is passed to the factory together with
            // this reader's selector.
            m_configurationApi = (ConfigurationStorageApi)
                StorageFactory.getStorageApi(2,
                                             props.getProperty("Configuration", ""));
            m_table = CCConfigurationTables.getInstance();
        }

        public String getObjectType()
        {return sm_strObjectType; }

        public String getDescription()
        {return sm_strDescription; }

        public String getRecordType()
        {return sm_strRecordType; }

        public CCTable getTable()
        {return m_table; }

        public void getObjects(String strTokensInList)
            throws CCStorageException
        {
            // retrieveAllConfigurationRecords takes no filter, so the list argument has no effect
            // on which records are exported.
            m_vConfigurations = m_configurationApi.retrieveAllConfigurationRecords();
            m_nNext = 0;
        }

        public boolean hasMore()
        {
            // A null result from the storage call leaves this false, giving an empty
            // configurations section.
            if (m_vConfigurations != null && m_nNext < m_vConfigurations.size())
                return true;
            else
                return false;
        }

        public InfoBase getNext()
        {
            // Returns the next configuration and advances the cursor by one.
            ConfigurationInfo ccConfigInfo =
				(ConfigurationInfo)m_vConfigurations.get(m_nNext++);
            return ccConfigInfo;
        }

        public boolean useField(CCField ccField)
        { return true; }

        public void addSpecial(XMLWriter writer, InfoBase info)
        {
        }

        /**
         * Invoked only from export's finally, after which this reader is not used again.
         */
        public void close()
        { m_configurationApi.closeConnection(); }
    }

    /**
     * Same pattern over WeeklyAccessStorageApi, holding the weekly access records in
     * m_vWeeklyAccess.
     */
    static class WeeklyAccessReader implements XMLReaderAPI
    {
        /** restore weekly access storage api. */
        private WeeklyAccessStorageApi m_weeklyAccessApi;
        /** restore field information. */
        private CCTable m_table;
        /** weekly access records. */
        private Vector m_vWeeklyAccess;
        /** pointer to next object in m_vWeeklyAccess. */
        private int m_nNext;

        private static final String sm_strObjectType = "weeklyAccess";
        private static final String sm_strDescription = "weeklyAccess";
        private static final String sm_strRecordType = "WeeklyAccessRecord";

        public WeeklyAccessReader(Properties props) throws CCStorageException
        {
            // The WeeklyAccess property, defaulting to "", is passed with this reader's selector.
            m_weeklyAccessApi = (WeeklyAccessStorageApi)
                StorageFactory.getStorageApi(17,
                                             props.getProperty("WeeklyAccess", ""));
            m_table = CCWeeklyAccessTables.getInstance();
        }

        public String getObjectType()
        {return sm_strObjectType; }

        public String getDescription()
        {return sm_strDescription; }

        public String getRecordType()
        {return sm_strRecordType; }

        public CCTable getTable()
        {return m_table; }

        public void getObjects(String strTokensInList)
            throws CCStorageException
        {
            // The call takes no filter, so all weekly access records are exported regardless of
            // the list argument.
            m_vWeeklyAccess = m_weeklyAccessApi.retrieveWeeklyAccessRecords();
            m_nNext = 0;
        }

        public boolean hasMore()
        {
            // False once m_nNext reaches the vector size or when nothing was loaded.
            if (m_vWeeklyAccess != null && m_nNext < m_vWeeklyAccess.size())
                return true;
            else
                return false;
        }

        public InfoBase getNext()
        {
            // Advances the cursor even if the caller later fails to write the record.
            WeeklyAccessInfo ccWeeklyAccessInfo =
				(WeeklyAccessInfo)m_vWeeklyAccess.get(m_nNext++);
            return ccWeeklyAccessInfo;
        }

        public boolean useField(CCField ccField)
        { return true; }

        public void addSpecial(XMLWriter writer, InfoBase info)
        {
        }

        /**
         * Releases the weekly access storage connection.
         */
        public void close()
        { m_weeklyAccessApi.closeConnection(); }
    }

    /**
     * Flat reader over AnnualAccessStorageApi that, unlike the others, adds extra field elements
     * for each record's dates.
     */
    static class AnnualAccessReader implements XMLReaderAPI
    {
        /** restore annual access storage api. */
        private AnnualAccessStorageApi m_annualAccessApi;
        /** restore field information. */
        private CCTable m_table;
        /** m_vAnnualAccess. */
        private Vector m_vAnnualAccess;
        /** pointer to next object in m_vAnnualAccess. */
        private int m_nNext;

        private static final String sm_strObjectType = "annualAccess";
        private static final String sm_strDescription = "annualAccess";
        private static final String sm_strRecordType = "AnnualAccessRecord";
        /**
         * Built once when the class initializes; the name attribute holds the names CCField
         * reports for ccAccessDate and ccTimeZone. Unlike the arrays from getAttributes, these
         * carry no type attribute.
         */
        private static final StringPair[] spDate = {
            new StringPair("name", CCField.getField("ccAccessDate").getName()) };
        private static final StringPair[] spTZ = {
            new StringPair("name", CCField.getField("ccTimeZone").getName()) };

        public AnnualAccessReader(Properties props) throws CCStorageException
        {
            // The AnnualAccess property, defaulting to "", is passed with this reader's selector.
            m_annualAccessApi = (AnnualAccessStorageApi)
                StorageFactory.getStorageApi(1,
                                             props.getProperty("AnnualAccess", ""));
            m_table = CCAnnualAccessTables.getInstance();
        }

        public String getObjectType()
        {return sm_strObjectType; }

        public String getDescription()
        {return sm_strDescription; }

        public String getRecordType()
        {return sm_strRecordType; }

        public CCTable getTable()
        {return m_table; }

        public void getObjects(String strTokensInList)
            throws CCStorageException
        {
            // All annual access records are loaded; the list argument is ignored.
            m_vAnnualAccess = m_annualAccessApi.retrieveAnnualAccessRecords();
            m_nNext = 0;
        }

        public boolean hasMore()
        {
            // False before getObjects or once every record has been handed out.
            if (m_vAnnualAccess != null && m_nNext < m_vAnnualAccess.size())
                return true;
            else
                return false;
        }

        public InfoBase getNext()
        {
            // Returns the next record and advances; the same object later reaches addSpecial.
            AnnualAccessInfo ccAnnualAccessInfo =
				(AnnualAccessInfo)m_vAnnualAccess.get(m_nNext++);
            return ccAnnualAccessInfo;
        }

        public boolean useField(CCField ccField)
        { return true; }

        /**
         * The cast requires info to be an AnnualAccessInfo, which holds because export passes the
         * object this reader's getNext returned.
         */
        public void addSpecial(XMLWriter xmlWriter, InfoBase info)
        {
            // Writes each date with its time zone as extra fields.
            AnnualAccessInfo ccAnnInfo = (AnnualAccessInfo) info;
            // getDates yields date strings, each also used as the key for its time zone, so every
            // date element is followed by its time zone element: two dates give four extra field
            // elements.
            Enumeration enuffy = ccAnnInfo.getDates();
            while (enuffy.hasMoreElements())
            {
                String strDate = (String) enuffy.nextElement();
                String strTZ   = ccAnnInfo.getTimeZone(strDate);
                // Both writes share one try, so if the date write fails the time zone for that
                // date is skipped too; the stack trace is printed and the loop goes on with the
                // next date.
                try
                {
                    xmlWriter.putElement("field", spDate, strDate);
                    xmlWriter.putElement("field", spTZ, strTZ);
                }
                catch (IOException e)
                { e.printStackTrace(); }
            }
        }

        /**
         * Releases the annual access storage connection.
         */
        public void close()
        { m_annualAccessApi.closeConnection(); }
    }

    /**
     * Same flat pattern over PropertyDefnStorageApi.
     */
    static class PropertyDefnReader implements XMLReaderAPI
    {
        /** restore property definition storage api. */
        private PropertyDefnStorageApi m_propertyDefnApi;
        /** restore field information. */
        private CCTable m_table;
        /** m_vPropertyDefns. */
        private Vector m_vPropertyDefns;
        /** pointer to next object in m_vPropertyDefns. */
        private int m_nNext;

        private static final String sm_strObjectType = "propertyDefns";
        private static final String sm_strDescription = "propertyDefns";
        private static final String sm_strRecordType = "PropertyDefnRecord";

        public PropertyDefnReader(Properties props) throws CCStorageException
        {
            // The PropertyDefn property, defaulting to "", is passed with this reader's selector.
            m_propertyDefnApi = (PropertyDefnStorageApi)
                StorageFactory.getStorageApi(11,
                                         props.getProperty("PropertyDefn", ""));
            m_table = CCPropertyDefnTables.getInstance();
        }

        public String getObjectType()
        {return sm_strObjectType; }

        public String getDescription()
        {return sm_strDescription; }

        public String getRecordType()
        {return sm_strRecordType; }

        public CCTable getTable()
        {return m_table; }

        public void getObjects(String strTokensInList)
            throws CCStorageException
        {
            // Loads every property definition; the list argument is ignored.
            m_vPropertyDefns = m_propertyDefnApi.retrievePropertyDefnRecords();
            m_nNext = 0;
        }

        public boolean hasMore()
        {
            // False when the load returned null or all definitions have been served.
            if (m_vPropertyDefns != null && m_nNext < m_vPropertyDefns.size())
                return true;
            else
                return false;
        }

        public InfoBase getNext()
        {
            // Returns the next definition and advances the cursor.
            PropertyDefnInfo ccPropertyDefnInfo =
				(PropertyDefnInfo)m_vPropertyDefns.get(m_nNext++);
            return ccPropertyDefnInfo;
        }

        public boolean useField(CCField ccField)
        { return true; }

        public void addSpecial(XMLWriter writer, InfoBase info)
        {
        }

        /**
         * Releases the property definition storage connection.
         */
        public void close()
        { m_propertyDefnApi.closeConnection(); }
    }

    /**
     * Same flat pattern over PropertyStorageApi.
     */
    static class PropertyReader implements XMLReaderAPI
    {
        /** restore property storage api. */
        private PropertyStorageApi m_propertyApi;
        /** restore field information. */
        private CCTable m_table;
        /** m_vProperties. */
        private Vector m_vProperties;
        /** pointer to next object in m_vProperties. */
        private int m_nNext;

        private static final String sm_strObjectType = "properties";
        private static final String sm_strDescription = "properties";
        private static final String sm_strRecordType = "PropertyRecord";

        public PropertyReader(Properties props) throws CCStorageException
        {
            // The Property property key, defaulting to "", is passed with this reader's selector.
            m_propertyApi = (PropertyStorageApi)
                StorageFactory.getStorageApi(10,
                                             props.getProperty("Property", ""));
            m_table = CCPropertyTables.getInstance();
        }

        public String getObjectType()
        {return sm_strObjectType; }

        public String getDescription()
        {return sm_strDescription; }

        public String getRecordType()
        {return sm_strRecordType; }

        public CCTable getTable()
        {return m_table; }

        public void getObjects(String strTokensInList)
            throws CCStorageException
        {
            // "*" is always passed, so all property records are loaded whatever list export
            // supplies.
            m_vProperties = m_propertyApi.retrievePropertyRecords("*");
            m_nNext = 0;
        }

        public boolean hasMore()
        {
            // False before getObjects or after the last property record.
            if (m_vProperties != null && m_nNext < m_vProperties.size())
                return true;
            else
                return false;
        }

        public InfoBase getNext()
        {
            // Returns the next property record and advances.
            PropertyInfo ccPropertyInfo =
				(PropertyInfo)m_vProperties.get(m_nNext++);
            return ccPropertyInfo;
        }

        public boolean useField(CCField ccField)
        { return true; }

        public void addSpecial(XMLWriter writer, InfoBase info)
        {
        }

        /**
         * Releases the property storage connection.
         */
        public void close()
        { m_propertyApi.closeConnection(); }
    }

    /**
     * Same flat pattern over PermissionsStorageApi.
     */
    static class PermissionsReader implements XMLReaderAPI
    {
        /** restore permissions storage api. */
        private PermissionsStorageApi m_permissionsApi;
        /** restore field information. */
        private CCTable m_table;
        /** m_vPermissions. */
        private Vector m_vPermissions;
        /** pointer to next object in m_vPermissions. */
        private int m_nNext;

        private static final String sm_strObjectType = "permissions";
        private static final String sm_strDescription = "permissions";
        private static final String sm_strRecordType = "PermissionsRecord";

        public PermissionsReader(Properties props) throws CCStorageException
        {
            // The Permissions property, defaulting to "", is passed with this reader's selector.
            m_permissionsApi = (PermissionsStorageApi)
                StorageFactory.getStorageApi(9,
                                             props.getProperty("Permissions", ""));
            m_table = CCPermissionsTables.getInstance();
        }

        public String getObjectType()
        {return sm_strObjectType; }

        public String getDescription()
        {return sm_strDescription; }

        public String getRecordType()
        {return sm_strRecordType; }

        public CCTable getTable()
        {return m_table; }

        public void getObjects(String strTokensInList)
            throws CCStorageException
        {
            // "*" is always passed, so every permissions record is exported.
            m_vPermissions = m_permissionsApi.retrievePermissionsRecords("*");
            m_nNext = 0;
        }

        public boolean hasMore()
        {
            // False when nothing was loaded or all records have been served.
            if (m_vPermissions != null && m_nNext < m_vPermissions.size())
                return true;
            else
                return false;
        }

        public InfoBase getNext()
        {
            // Returns the next permissions record and advances.
            PermissionsInfo ccPermissionsInfo =
				(PermissionsInfo)m_vPermissions.get(m_nNext++);
            return ccPermissionsInfo;
        }

        public boolean useField(CCField ccField)
        { return true; }

        public void addSpecial(XMLWriter writer, InfoBase info)
        {
        }

        /**
         * Releases the permissions storage connection.
         */
        public void close()
        { m_permissionsApi.closeConnection(); }
    }

    /**
     * Same flat pattern over OperatorStorageApi.
     */
    static class OperatorReader implements XMLReaderAPI
    {
        /** restore operator storage api. */
        private OperatorStorageApi m_operatorApi;
        /** restore field information. */
        private CCTable m_table;
        /** operator. */
        private Vector m_vOperators;
        /** pointer to next object in m_vOperators. */
        private int m_nNext;

        private static final String sm_strObjectType = "operators";
        private static final String sm_strDescription = "operators";
        private static final String sm_strRecordType = "OperatorRecord";

        public OperatorReader(Properties props) throws CCStorageException
        {
            // The Operator property, defaulting to "", is passed with this reader's selector.
            m_operatorApi = (OperatorStorageApi)
                StorageFactory.getStorageApi(6,
                                             props.getProperty("Operator", ""));
            m_table = CCOperatorTables.getInstance();
        }

        public String getObjectType()
        {return sm_strObjectType; }

        public String getDescription()
        {return sm_strDescription; }

        public String getRecordType()
        {return sm_strRecordType; }

        public CCTable getTable()
        {return m_table; }

        public void getObjects(String strTokensInList)
            throws CCStorageException
        {
            // "*" is always passed, so every operator is loaded regardless of the list argument.
            m_vOperators = m_operatorApi.retrieveOperators("*");
            m_nNext = 0;
        }

        public boolean hasMore()
        {
            // False before getObjects or after the last operator.
            if (m_vOperators != null && m_nNext < m_vOperators.size())
                return true;
            else
                return false;
        }

        public InfoBase getNext()
        {
            // Returns the next operator and advances the cursor.
            OperatorInfo ccOperatorInfo =
				(OperatorInfo)m_vOperators.get(m_nNext++);
            return ccOperatorInfo;
        }

        public boolean useField(CCField ccField)
        { return true; }

        public void addSpecial(XMLWriter writer, InfoBase info)
        {
        }

        /**
         * Releases the operator storage connection.
         */
        public void close()
        { m_operatorApi.closeConnection(); }
    }

    /**
     * Unlike the flat readers, lists the containers under the root DN and re-reads each one by its
     * DN when it is handed out.
     */
    static class GroupReader implements XMLReaderAPI
    {
        /** restore container storage api. */
        private ContainerStorageApi m_containerApi;
        /** restore field information. */
        private CCTable m_table;
        /** container. */
        private Vector m_vGroups;
        /** pointer to next object in m_vGroups. */
        private int m_nNext;

        private static final String sm_strObjectType = "groups";
        private static final String sm_strDescription = "groups";
        private static final String sm_strRecordType = "GroupRecord";

        public GroupReader(Properties props) throws CCStorageException
        {
            // The Group property, defaulting to "", is passed with this reader's selector.
            m_containerApi = (ContainerStorageApi)
                StorageFactory.getStorageApi(18,
                                             props.getProperty("Group", ""));
            m_table = CCGroupTables.getInstance();
        }

        public String getObjectType()
        {return sm_strObjectType; }

        public String getDescription()
        {return sm_strDescription; }

        public String getRecordType()
        {return sm_strRecordType; }

        public CCTable getTable()
        {return m_table; }

        public void getObjects(String strTokensInList)
            throws CCStorageException
        {
            // Rows are the containers returned by retrieveAllContainers for the root DN; the cast
            // requires that call to return a Vector at runtime, otherwise a ClassCastException
            // ends the export.
            CCDN ccDN = m_containerApi.getRootDN();
            m_vGroups = (Vector)m_containerApi.retrieveAllContainers(ccDN);
            m_nNext = 0;
        }

        public boolean hasMore()
        {
            if (m_vGroups != null && m_nNext < m_vGroups.size())
                return true;
            else
                return false;
        }

        public InfoBase getNext()
        {
            try
            {
                // m_nNext advances before retrieveEntry can fail, so a failing entry is skipped
                // rather than retried; the null return is what export logs as an unreadable
                // record.
                CCEntry ccEntry = (CCEntry)m_vGroups.get(m_nNext++);
                ccEntry = m_containerApi.retrieveEntry(ccEntry.getCCDN());
                // The vector holds CCEntry items; the full entry is fetched again by its DN and
                // its info object is what gets exported.
                return ccEntry.getInfo();
            }
            catch (CCStorageException e)
            {
                e.printStackTrace();
                return null;
            }
        }

        public boolean useField(CCField ccField)
        {
            // Returns false for the fields whose names match fields 1 and 3 of the group table and
            // true for all others.
            String strField = ccField.getName();
            CCTableFields ccFields = m_table.getTableFields();
            if (strField.equals(ccFields.getField(1).getName()) ||
                strField.equals(ccFields.getField(3).getName()))
                return false;
            else
                return true;
        }

        public void addSpecial(XMLWriter writer, InfoBase info)
        {
        }

        /**
         * Releases the container storage connection.
         */
        public void close()
        { m_containerApi.closeConnection(); }
    }

    /**
     * Flat reader over UserStorageApi; rows are served straight from the loaded vector without
     * re-reading.
     */
    static class UserReader implements XMLReaderAPI
    {
        /** restore user storage api. */
        private UserStorageApi m_userApi;
        /** restore field information. */
        private CCTable m_table;
        /** users. */
        private Vector m_vUsers;
        /** pointer to next object in m_vUsers. */
        private int m_nNext;

        private static final String sm_strObjectType = "users";
        private static final String sm_strDescription = "users";
        private static final String sm_strRecordType = "UserRecord";

        public UserReader(Properties props) throws CCStorageException
        {
            // The User property, defaulting to "", is passed with this reader's selector.
            m_userApi = (UserStorageApi)
                StorageFactory.getStorageApi(16,
                                             props.getProperty("User", ""));
            m_table = CCUserTables.getInstance();
        }

        public String getObjectType()
        {return sm_strObjectType; }

        public String getDescription()
        {return sm_strDescription; }

        public String getRecordType()
        {return sm_strRecordType; }

        public CCTable getTable()
        {return m_table; }

        public void getObjects(String strTokensInList)
            throws CCStorageException
        {
            // retrieveAllUsers takes no filter, so the filter from the constructor does not narrow
            // the user export.
            m_vUsers = m_userApi.retrieveAllUsers();
            m_nNext = 0;
        }

        public boolean hasMore()
        {
            // False when nothing was loaded or all users have been handed out.
            if (m_vUsers != null && m_nNext < m_vUsers.size())
                return true;
            else
                return false;
        }

        public InfoBase getNext()
        {
            // The cast checks that each element is a UserInfo before it is returned as an
            // InfoBase.
            return (UserInfo)m_vUsers.get(m_nNext++);
        }

        public boolean useField(CCField ccField)
        { return true; }

        public void addSpecial(XMLWriter writer, InfoBase info)
        {
        }

        /**
         * Releases the user storage connection.
         */
        public void close()
        { m_userApi.closeConnection(); }
    }

    /**
     * Loads a list of tokens, then re-reads each full token as it is handed out, so a token that
     * fails to re-read is skipped instead of ending the export.
     */
    static class TokenReader implements XMLReaderAPI
    {
        /** restore token storage api. */
        private TokenStorageApi m_tokenApi;
        /** restore field information. */
        private CCTokenTables m_table;
        /** token. */
        private Vector m_vTokens;
        /** pointer to next object in m_vTokens. */
        private int m_nNext;

        private static final String sm_strObjectType = "tokens";
        private static final String sm_strDescription = "tokens";
        private static final String sm_strRecordType = "TokenRecord";

        public TokenReader(Properties props) throws CCStorageException
        {
            // The Token property, defaulting to "", is passed with this reader's selector.
            m_tokenApi = (TokenStorageApi)
                StorageFactory.getStorageApi(13,
                                             props.getProperty("Token", ""));
            m_table = CCTokenTables.getInstance();
        }

        public String getObjectType()
        {return sm_strObjectType; }

        public String getDescription()
        {return sm_strDescription; }

        public String getRecordType()
        {return sm_strRecordType; }

        public CCTable getTable()
        {return m_table; }

		/**从字符串中导入获取得到token的信息*/
		public void getObjects(String strTokensInList)//按照名字得到list
            throws CCStorageException
        {
            // Only the exact string "*" loads all tokens; any other filter such as "abc" becomes
            // retrieveTokens("*", "abc", "*").
            if (strTokensInList.equals("*"))
                m_vTokens = m_tokenApi.retrieveAllTokens(true);
            else
                m_vTokens = m_tokenApi.retrieveTokens("*", strTokensInList, "*");
			m_nNext = 0;
		}

        public boolean hasMore()
        {
            // False when the token query returned null or all tokens have been served.
            if (m_vTokens != null && m_nNext < m_vTokens.size())
                return true;
            else
                return false;
        }

        public InfoBase getNext()
        {
            try
            {
                // List entries serve only as keys: the name and org name locate the token, which
                // is fetched again with the true flag, and that fresh object is what gets
                // exported.
                TokenInfo ccToken = (TokenInfo)m_vTokens.get(m_nNext++);
                return m_tokenApi.retrieveToken
                    (ccToken.getTokenName(), ccToken.getOrgName(), true);
            }
            catch (CCStorageException e)
            {
                // m_nNext has already advanced, so after this null return the next call moves on
                // to the following token.
                e.printStackTrace();
                return null;
            }
        }

        // Field 14 of the token table is not used.
        public boolean useField(CCField ccField)
        { return !ccField.getName().equals(m_table.getTableFields().getField(14).getName()); }

        public void addSpecial(XMLWriter writer, InfoBase info)
        {}

        /**
         * Releases the token storage connection after all tokens have been re-read.
         */
        public void close()
        { m_tokenApi.closeConnection(); }
    }

    /**
     * Runs once when the class loads, before any constructor, so the four message ids are set
     * before export logs with them; each id shares the first two parts and differs in the third.
     */
    static
 {
 	umiExportXMLFailure = new CCUniqueMsgId("007", "026", "001");
	umiExportXMLSummary = new CCUniqueMsgId("007", "026", "002");
	umiExportXMLProgress = new CCUniqueMsgId("007", "026", "003");
	umiExportTokenXML1 = new CCUniqueMsgId("007", "026", "004");
 }
}
