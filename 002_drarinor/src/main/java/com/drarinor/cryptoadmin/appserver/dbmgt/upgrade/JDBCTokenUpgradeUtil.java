/*
 * Copies the token table out to an XML file, drops and recreates the table, then loads the XML
 * back in, using JDBC settings written to temporary properties files. main builds the settings and
 * hands them to the constructor, which runs the whole sequence at once through execute and
 * processUpgrade. Each storage step takes a properties file path rather than a Properties object,
 * so the settings must be saved to disk before any step runs. The drop and create steps share
 * m_tokenApi, and each replaces it with a fresh storage API from StorageFactory.
 */
package com.drarinor.cryptoadmin.appserver.dbmgt.upgrade;

import com.drarinor.cryptoadmin.appserver.mgtapi.CCStorageException;
import com.drarinor.cryptoadmin.appserver.storageapi.StorageFactory;
import com.drarinor.cryptoadmin.appserver.storageapi.TokenStorageApi;
import com.drarinor.utilities.CCProgram;
import com.drarinor.utilities.CCUmiBase;
import com.drarinor.utilities.CCUniqueMsgId;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Properties;

import org.xml.sax.SAXException;

public class JDBCTokenUpgradeUtil {

    /**
     * Message-id base shared by every trace entry in this class; each entry uses the same "000"
     * suffix.
     */
    private static final CCUmiBase               sm_umiBase = new CCUmiBase("007", "999");
    /**
     * Reassigned by dropTokenTable and createTokenTable, so it holds whichever API was fetched
     * last.
     */
    private TokenStorageApi                      m_tokenApi;

    /**
     * Constructing the object performs the full upgrade; an exception from any step leaves the
     * steps before it already done.
     */
    public JDBCTokenUpgradeUtil (Properties oldProps, Properties newProps) throws Exception {
        execute (oldProps, newProps);
    }
    
    public void execute (Properties oldProps, Properties newProps) throws Exception {
        processUpgrade (oldProps, newProps);
    }
    
    /**
     * The order matters: the export must finish before the drop, or the rows are lost, and the
     * import needs the table that createTokenTable has just made. The export, drop, create and
     * import steps all read the first properties file; the second file is only written and
     * scheduled for deletion. All three file names are relative, so they resolve against the
     * working directory.
     */
    public void processUpgrade (Properties oldProps, Properties newProps) throws Exception {
        String oldPLocaltion = "jdbcupgrade.properties";
        String newPLocaltion = "jdbcupgradenew.properties";
        saveJDBCPropFile (oldProps, oldPLocaltion);
        saveJDBCPropFile (newProps, newPLocaltion);
        exportTokenInXML (oldPLocaltion, "tokenData.xml");
        dropTokenTable (oldPLocaltion);
        createTokenTable (oldPLocaltion);
        importTokenInXML (oldPLocaltion, "tokenData.xml");
        
    }
      public void exportTokenInXML(String propertyFile, String xmlDbFile)
                        throws CCStorageException, IOException {
            CCProgram.getTraceLog().info(new CCUniqueMsgId(sm_umiBase, "000"),
               "DatabaseMgt: Importing CRYPTOAdmin Version 6.0 database from XML file '" +
               xmlDbFile + "'...");
             // The instance is not kept; only its construction is needed before the completion
             // message below.
             new UpgradeExportXML(propertyFile, 
                                  xmlDbFile, "t", "*");
            CCProgram.getTraceLog().info(new CCUniqueMsgId(sm_umiBase, "000"),
               "DatabaseMgt: CRYPTOAdmin Version 6.0 database export complete.");
        }

	public void dropTokenTable(String propertyFile) throws CCStorageException {
	    CCProgram.getTraceLog().info(new CCUniqueMsgId(sm_umiBase, "000"),
	   		"Droping token table.");
	        // A new storage API is fetched from the properties file on each call, so drop and
	        // create share no connection state through this field.
	        m_tokenApi = (TokenStorageApi) StorageFactory.getStorageApi(
                  	                13, propertyFile);
	    m_tokenApi.deleteTable();
	    CCProgram.getTraceLog().info(new CCUniqueMsgId(sm_umiBase, "000"),
	    	"Drop token table complete.");
	}
	public void createTokenTable(String propertyFile) throws CCStorageException {
	    CCProgram.getTraceLog().info(new CCUniqueMsgId(sm_umiBase, "000"),
	    	"Creating token table.");
	        m_tokenApi = (TokenStorageApi) StorageFactory.getStorageApi(
                  	                13, propertyFile);
	    m_tokenApi.createTable();
	    CCProgram.getTraceLog().info(new CCUniqueMsgId(sm_umiBase, "000"),
	    	"Create token table complete.");
	}

	public void importTokenInXML(String propertyFile, String xmlDbFile)
                        throws CCStorageException, IOException, SAXException {
            CCProgram.getTraceLog().info(new CCUniqueMsgId(sm_umiBase, "000"),
               "DatabaseMgt: Importing CRYPTOAdmin Version 6.0 Token database to XML file '" +
               xmlDbFile + "'...");       
             // As with the export, the instance is not kept, and the same string arguments are
             // passed through.
             new UpgradeImportXML(propertyFile, xmlDbFile, "t", "*");
            CCProgram.getTraceLog().info(new CCUniqueMsgId(sm_umiBase, "000"),
               "DatabaseMgt: CRYPTOAdmin Version 6.0 database import complete.");       
        }

    /**
     * Writes the properties to propFile, overwriting any existing file, and closes the stream even
     * when store fails. The file is scheduled for deletion at JVM exit only after a successful
     * store; if store throws, the exception leaves the method first and the file stays on disk.
     */
    private void saveJDBCPropFile(Properties jdbcProps, String propFile)
      throws IOException{
    File jdbcPropFile = new File(propFile);
    FileOutputStream stream = new FileOutputStream(jdbcPropFile);
    try {
      jdbcProps.store(stream, "temporary jdbc properties");
    } finally {
      stream.close();
    }
    jdbcPropFile.deleteOnExit();
  }
  /**
   * Builds two MySQL JDBC property sets that differ only in the url; the system properties
   * tuu.url, tuu.user and tuu.password set the database upgraded. Any failure is printed and
   * not rethrown.
   */
  public static void main (String[] args) {
    try {
            // Runs before the upgrade, whose steps all log through CCProgram.getTraceLog().
            CCProgram.makeCCProgram("JDBC Token Upgrade Utility", "tuu", null);
            String dbDriver = "org.gjt.mm.mysql.Driver";
            String xerces = "org.apache.xerces.parsers.SAXParser";

            Properties jdbcOldProp = new Properties();
            jdbcOldProp.setProperty("type", "JDBC");
            jdbcOldProp.setProperty("driver", dbDriver);
            jdbcOldProp.setProperty("url", System.getProperty("tuu.url", "jdbc:mysql://dbhost.example/CRYPTOAdmin6"));
           jdbcOldProp.setProperty("user", System.getProperty("tuu.user", "dbuser"));
           jdbcOldProp.setProperty("password", System.getProperty("tuu.password", "<db-password>"));
           jdbcOldProp.setProperty("XMLParser", xerces);
           
            // Unlike the first set, this one reads no system properties: its url, user and
            // password are fixed.
            Properties jdbcNewProp = new Properties();
            jdbcNewProp.setProperty("type", "JDBC");
            jdbcNewProp.setProperty("driver", dbDriver);
            jdbcNewProp.setProperty("url", "jdbc:mysql://dbhost.example/CRYPTOAdmin6New");
           jdbcNewProp.setProperty("user", "dbuser");
           jdbcNewProp.setProperty("password", "<db-password>");
           jdbcNewProp.setProperty("XMLParser", xerces);
           
           new JDBCTokenUpgradeUtil(jdbcOldProp, jdbcNewProp);
      } catch (Exception err) {
          err.printStackTrace();
      }
  }
}
