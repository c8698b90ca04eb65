/*
 * Runs database management commands for a set of storage components. execute loads a top-level
 * properties file. Its keys are component names such as Token or User, and each value names that
 * component's own database properties file. processArgs then walks the arguments and routes each
 * command word, or an @file of further commands, to manageComponent or to an import, export or
 * setup class. There is no instance state, so the loaded Properties is all that flows between
 * steps. The plain execute, processArgs and manageComponent log failures and carry on; the
 * overloads with an extra int parameter log and then rethrow.
 */
package com.drarinor.cryptoadmin.appserver.dbmgt;

import com.drarinor.cryptoadmin.appserver.mgtapi.CCStorageException;
import com.drarinor.utilities.CCException;
import com.drarinor.utilities.CCProgram;
import com.drarinor.utilities.CCUniqueMsgId;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.util.Properties;
import java.util.StringTokenizer;

/**
 * Every field is a static constant, so an instance carries nothing from one call to the next and
 * can run execute any number of times with different properties files.
 */
public class DatabaseMgt {

  //
  // These variables control the routing of the processing
  // for this component.
  //
  public static final int CREATE      = 0;
  /**
   * The function codes go unchanged into the manager constructors as their function argument:
   * create passes CREATE, delete passes DELETE and diagnose passes DIAGNOSE for each component.
   */
  public static final int DELETE      = 1;
  public static final int DIAGNOSE    = 2;
  public static final int LIST        = 3;
  public static final int IMPORT4     = 4;
  public static final int IMPORT5     = 5;
  public static final int IMPORT6     = 6;
  /**
   * IDENTIFY is passed only by dumpDiagnostics. It builds a manager in this mode just to read its
   * database id with getDatabaseId before deciding whether to diagnose that component.
   */
  public static final int IDENTIFY    = 7;
  /**
   * Component selectors for the switch in manageComponent. Each value picks one manager class,
   * while the separate component name string picks the properties key, so callers must keep the
   * two paired, e.g. "Token" with DBM_TOKEN and "ServiceACL" with DBM_SERVICE_ACL.
   */
  private static final int DBM_TOKEN        = 0;
  private static final int DBM_USER         = 1;
  private static final int DBM_GROUP         = 2;
  private static final int DBM_OPERATOR       = 3;
  private static final int DBM_PROPERTY        = 4;
  private static final int DBM_PROPERTYDEFN       = 5;
  private static final int DBM_LICENSE       = 6;
  private static final int DBM_WEEKLY       = 7;
  private static final int DBM_ANNUAL       = 8;
  private static final int DBM_ORGANIZATION    = 9;
  private static final int DBM_CONFIGURATION    = 10;
  private static final int DBM_STATUS        = 11;
  private static final int DBM_HISTORY        = 12;
  private static final int DBM_TEMPLATE       = 13;
  private static final int DBM_PERMISSIONS     = 14;
  private static final int DBM_MAILER        = 15;
  private static final int DBM_OPERATORMESSAGE    = 16;
  private static final int DBM_SET         = 17;
  private static final int DBM_CRYPTODEPLOY      = 18;
  private static final int DBM_BEANUSER             = 19;
  private static final int DBM_USERROLE            = 20;
  private static final int DBM_TOKENUSAGE             = 21;
  private static final int DBM_HTTPSERVER             = 22;
  private static final int DBM_PROTECTEDURI           = 23;
  private static final int DBM_COOKIE                 = 24;
  private static final int DBM_USER_PROPERTIES        = 25;
  private static final int DBM_SERVICE_ACL            = 26;

  /**
   * Used for every line printUsage writes, so all usage text is logged under this one message id.
   */
  private static final CCUniqueMsgId umiStdMsgNo = new CCUniqueMsgId("999", "999", "999");
  
  //
  // These are the component ids for this message class.
  //
  public static final String CCMSG_CLASS_DATABASE_MGT        = "000";
  public static final String CCMSG_CLASS_MANAGE_TOKEN_DB     = "001";
  public static final String CCMSG_CLASS_MANAGE_CERT_DB      = "002";
  public static final String CCMSG_CLASS_MANAGE_USER_DB      = "003";
  public static final String CCMSG_CLASS_MANAGE_GROUP_DB     = "004";
  public static final String CCMSG_CLASS_MANAGE_OPERATOR_DB   = "005";
  public static final String CCMSG_CLASS_MANAGE_ORGANIZATION_DB = "006";
  public static final String CCMSG_CLASS_MANAGE_CONFIGURATION_DB = "007";
  public static final String CCMSG_CLASS_MANAGE_STATUS_DB     = "008";
  public static final String CCMSG_CLASS_MANAGE_PERMISSIONS_DB = "009";
  public static final String CCMSG_CLASS_MANAGE_PROPERTY_DB = "010";
  public static final String CCMSG_CLASS_MANAGE_PROPERTYDEFN_DB = "011";
  public static final String CCMSG_CLASS_MANAGE_WEEKLY_ACCESS_DB = "012";
  public static final String CCMSG_CLASS_MANAGE_ANNUAL_ACCESS_DB = "013";
  public static final String CCMSG_CLASS_MANAGE_MAILER_DB        = "014";
  public static final String CCMSG_CLASS_MANAGE_LICENSE_DB       = "015";
  public static final String CCMSG_CLASS_MANAGE_TOKEN_HISTORY_DB  = "016";
  public static final String CCMSG_CLASS_MANAGE_TOKEN_TEMPLATE_DB = "017";
  public static final String CCMSG_CLASS_MANAGE_OPERATORMESSAGE_DB = "018";
  public static final String CCMSG_CLASS_MANAGE_SET_DB = "019";
  public static final String CCMSG_CLASS_MANAGE_CRYPTODEPLOY_DB = "020";
  public static final String CCMSG_CLASS_IMPORT_V4           = "021";
  public static final String CCMSG_CLASS_IMPORT_V5           = "022";
  public static final String CCMSG_CLASS_IMPORT_COMMON       = "023";
  public static final String CCMSG_CLASS_IMPORT_LICENSES     = "024";
  public static final String CCMSG_CLASS_IMPORT_XML          = "025";
  public static final String CCMSG_CLASS_EXPORT_XML          = "026";
  public static final String CCMSG_CLASS_IMPORT_UNASSIGNED   = "027";
  public static final String CCMSG_CLASS_SPECIAL_INIT        = "028";
  public static final String CCMSG_CLASS_MANAGE_BEANUSER_DB   = "029";
  public static final String CCMSG_CLASS_MANAGE_USERROLE_DB   = "030";
  public static final String CCMSG_CLASS_TOKEN_USAGE_DB         = "031";
  public static final String CCMSG_CLASS_HTTP_SERVER_DB         = "032";
  public static final String CCMSG_CLASS_PROTECTED_URI_DB       = "033";
  public static final String CCMSG_CLASS_COOKIE_DB              = "034";
  public static final String CCMSG_CLASS_USER_PROPERTIES_DB     = "035";
  public static final String CCMSG_CLASS_SERVICE_ACL_DB         = "036";

 /*
  * Message ids for creating database
  */
  private static final String
    CCMSG_ID_CREATION_ERROR_1 = "000",
    CCMSG_ID_CREATION_ERROR_3 = "002";

  /*
   * Message ids for invalid operations
   */
  private static final String
      CCMSG_ID_INVALID_OPERATION_1 = "003",
      CCMSG_ID_INVALID_OPERATION_2 = "004",
      CCMSG_ID_INVALID_OPERATION_3 = "005",
      CCMSG_ID_INVALID_OPERATION_4 = "006",

      CCMSG_ID_INVALID_OPERATION_6 = "008",
      CCMSG_ID_INVALID_OPERATION_7 = "009",
      CCMSG_ID_INVALID_OPERATION_8 = "010";
 
     /*
   * Start and end processing messages
   */
  private static final String
    CCMSG_ID_START_CREATE = "011",
    CCMSG_ID_END_CREATE = "012",
    CCMSG_ID_START_DELETE = "013",
    CCMSG_ID_END_DELETE = "014",
    CCMSG_ID_START_DIAGNOSE = "015",
    CCMSG_ID_END_DIAGNOSE = "016",
    CCMSG_ID_START_IMPORT4 = "017",
    CCMSG_ID_END_IMPORT4 = "018",
    CCMSG_ID_START_IMPORT5 = "019",
    CCMSG_ID_END_IMPORT5 = "020",
    CCMSG_ID_START_IMPORTXML = "021",
    CCMSG_ID_END_IMPORTXML = "022",
    CCMSG_ID_START_EXPORT = "025",
    CCMSG_ID_END_EXPORT = "026";

 /*
  * File error messages
  */
  private static final String
    CCMSG_ID_FILE_ERROR_1 = "027",
    CCMSG_ID_FILE_ERROR_2 = "028";

  /**
   * Each id below is built from three strings. The second is this class's own class id "000", and
   * the third repeats the matching CCMSG_ID_* value, e.g. umiStartCreate carries "011" like
   * CCMSG_ID_START_CREATE. A new message needs an entry in both lists with the same third value.
   */
  private static final CCUniqueMsgId
    umiCreationError1 = new CCUniqueMsgId ("007", "000", "000"),
    umiCreationError3 = new CCUniqueMsgId ("007", "000", "002"),
    umiInvalidOperation1 = new CCUniqueMsgId ("007", "000", "003"),
    umiInvalidOperation2 = new CCUniqueMsgId ("007", "000", "004"),
    umiInvalidOperation3 = new CCUniqueMsgId ("007", "000", "005"),
    umiInvalidOperation4 = new CCUniqueMsgId ("007", "000", "006"),
    umiInvalidOperation6 = new CCUniqueMsgId ("007", "000", "008"),
    umiInvalidOperation7 = new CCUniqueMsgId ("007", "000", "009"),
    umiInvalidOperation8 = new CCUniqueMsgId ("007", "000", "010"),

   umiStartCreate = new CCUniqueMsgId ("007", "000", "011"),
    umiEndCreate = new CCUniqueMsgId ("007", "000", "012"),
    umiStartDelete = new CCUniqueMsgId ("007", "000", "013"),
    umiEndDelete = new CCUniqueMsgId ("007", "000", "014"),
    umiStartProInstall = new CCUniqueMsgId ("007", "000", "013"),
    umiEndProInstall = new CCUniqueMsgId ("007", "000", "014"),
    umiStartDiagnose = new CCUniqueMsgId ("007", "000", "015"),
    umiEndDiagnose = new CCUniqueMsgId ("007", "000", "016"),
    umiStartImport4 = new CCUniqueMsgId ("007", "000", "017"),
    umiEndImport4 = new CCUniqueMsgId ("007", "000", "018"),
    umiStartImport5 = new CCUniqueMsgId ("007", "000", "019"),
    umiEndImport5 = new CCUniqueMsgId ("007", "000", "020"),
    umiStartImportXML = new CCUniqueMsgId ("007", "000", "021"),
    umiEndImportXML = new CCUniqueMsgId ("007", "000", "022"),
    umiStartExport = new CCUniqueMsgId ("007", "000", "025"),
    umiEndExport = new CCUniqueMsgId ("007", "000", "026"),

    umiFileError1 = new CCUniqueMsgId ("007", "000", "027"),
    umiFileError2 = new CCUniqueMsgId ("007", "000", "028");
  
  /**
   * Leaves all work to a later execute call, which is how a caller can build the object first and
   * then choose either the logging or the rethrowing overload.
   */
  public DatabaseMgt() {
  }

  /**
   * Construction is the whole run: execute loads the properties and processes every argument
   * before the constructor returns. Load or command failures are only logged, so the caller gets
   * no signal that anything went wrong.
   */
  public DatabaseMgt(String propertiesLocator, String[] args) {
    execute(propertiesLocator, args);
  }


  /**
   * Same as the two-argument constructor but through the rethrowing chain, so a failed properties
   * load or a failing command surfaces as an exception thrown out of the constructor.
   */
  public DatabaseMgt(String propertiesLocator, String[] args, int spl) throws Exception{
     execute(propertiesLocator, args, spl);
  }

  /**
   * Loads the top-level properties and then processes args against them. If the file cannot be
   * read, no command is attempted.
   */
  public void execute(String propertiesLocator, String[] args) {
    Properties prop = new Properties();

    // The locator is given without its extension, e.g. "conf/dbm" opens "conf/dbm.properties".
    // try-with-resources closes the stream whether or not load succeeds.
    try (FileInputStream in = new FileInputStream(propertiesLocator + ".properties")) {
      prop.load(in);
    } catch (Exception e) {
      CCException.logException(
          umiFileError1, "Error loading properties from '" + propertiesLocator +
          ".properties'.", e);
      // Returning here means no command in args is tried when the properties are missing. Every
      // command needs the component entries, so without them each one would fail in turn.
      return;
    }
    
    // prop now holds the component-to-file mapping that every branch of processArgs reads and
    // passes down to the managers and importers.
    processArgs(prop, args);
    
  }

  /**
   * Rethrowing counterpart of execute; the caller must be prepared to handle Exception.
   */
  public void execute(String propertiesLocator, String[] args, int spl) throws Exception {
    Properties prop = new Properties();

    try (FileInputStream in = new FileInputStream(propertiesLocator + ".properties")) {
      prop.load(in);
    } catch (Exception e) {
      CCException.logException(
          umiFileError1, "Error loading properties from '" + propertiesLocator +
          ".properties'.", e);
          // The load failure is both logged and thrown, with the original exception kept as the
          // cause. A caller that logs it again will show the same problem twice.
          throw new Exception(e);
    }

    processArgs(prop, args, spl);

  }

  /**
   * Walks args from left to right. Each branch consumes its command word, plus the parameters it
   * takes, by advancing a. An unknown word ends processing of this array. Any exception inside a
   * branch is logged, and the loop goes on from wherever a stands.
   */
  public void processArgs(Properties prop, String[] args) {
    // The loop header has no increment: every branch moves a itself. A new branch must advance a
    // past everything it reads, or the loop would see the same word again.
    for (int a = 0; a < args.length; ) {
      try {
        // Check for a command file.
        if (args[a].charAt(0) == '@') {
          
          // Open the file and process until the commands run out.
          String fileName = "?";
          // Declared outside the inner try so the reader can still be closed after a read error.
          BufferedReader fr = null;
          String commandLine;
          try {
            // Everything after the '@' is the path, e.g. "@cmds.txt" reads cmds.txt relative to
            // the working directory.
            fileName = args[a].substring(1);
            // FileReader decodes the file with the platform default character set.
            fr = new BufferedReader(new FileReader(new File(fileName))); 
            commandLine = fr.readLine();
            while (commandLine != null) {
              // Skip blank lines and comments.
              if (commandLine.length() > 0 && commandLine.charAt(0) != '#') {
                // Each kept line is split on spaces and tabs into its own argument array, so one
                // line may hold several commands: "create export out.xml" gives create, then
                // export with out.xml. A line holding only blanks yields an empty array and does
                // nothing. Only a '#' in the very first column marks a comment.
                StringTokenizer st = new StringTokenizer(commandLine, " \t", false);
                String[] newArgs = new String[st.countTokens()];
                for (int t = 0; t < newArgs.length; t++)
                  newArgs[t] = st.nextToken();
                // Recursion lets a command file contain further @file lines. Each line is
                // processed as a separate argument list, so a command cannot take its parameters
                // from the following line.
                processArgs(prop, newArgs);
              }
              // Reading continues until readLine returns null at end of file.
              commandLine = fr.readLine();
            }
          } catch (Exception e) {
            // A missing or unreadable file is logged with its name, and processing continues with
            // the next argument. Any lines read before the failure have already been carried out.
            CCException.logException(
                umiFileError2, "Error reading command file '" + fileName +
                "'.", e);
          }
          // fr stays null when opening failed, so the close happens only when a reader exists; it
          // runs after both a normal end of file and a read error.
          if (fr != null)
            fr.close();
          // The whole @file word counts as one argument of the enclosing list.
          a++;
        } else if (args[a].equalsIgnoreCase("create")) {

          // Creating the database (one-stop shopping).
          a++;
          // Create builds every component with an empty file name argument, in the fixed order
          // below. This manageComponent variant logs its own errors, so a failing component does
          // not stop the ones after it.
          CCProgram.getTraceLog().info(umiStartCreate,
              "DatabaseMgt: Creating CRYPTOAdmin Version 6.0 database...");
          // Each call pairs the name used as the properties key with the selector for the manager
          // class; create needs no file name, so an empty string is passed.
          manageComponent("Token", DBM_TOKEN, prop,
                          DatabaseMgt.CREATE, "");
          manageComponent("User", DBM_USER, prop,
                          DatabaseMgt.CREATE, "");
          manageComponent("License", DBM_LICENSE, prop,
                          DatabaseMgt.CREATE, "");
          manageComponent("Mailer", DBM_MAILER, prop,
                          DatabaseMgt.CREATE, "");
          manageComponent("Group", DBM_GROUP, prop,
                          DatabaseMgt.CREATE, "");
          manageComponent("Operator", DBM_OPERATOR, prop,
                          DatabaseMgt.CREATE, "");
          manageComponent("OperatorMessage", DBM_OPERATORMESSAGE, prop,
                          DatabaseMgt.CREATE, "");
          manageComponent("Organization", DBM_ORGANIZATION, prop,
                          DatabaseMgt.CREATE, "");
          manageComponent("Configuration", DBM_CONFIGURATION, prop,
                          DatabaseMgt.CREATE, "");
          manageComponent("Status", DBM_STATUS, prop,
                          DatabaseMgt.CREATE, "");
          manageComponent("Permissions", DBM_PERMISSIONS, prop,
                          DatabaseMgt.CREATE, "");
          manageComponent("Property", DBM_PROPERTY, prop,
                          DatabaseMgt.CREATE, "");
          manageComponent("PropertyDefn", DBM_PROPERTYDEFN, prop,
                          DatabaseMgt.CREATE, "");
          manageComponent("WeeklyAccess", DBM_WEEKLY, prop,
                          DatabaseMgt.CREATE, "");
          manageComponent("AnnualAccess", DBM_ANNUAL, prop,
                          DatabaseMgt.CREATE, "");
          manageComponent("TokenHistory", DBM_HISTORY, prop,
                          DatabaseMgt.CREATE, "");
          manageComponent("TokenTemplate", DBM_TEMPLATE, prop,
                          DatabaseMgt.CREATE, "");
          manageComponent("Set", DBM_SET, prop,
                          DatabaseMgt.CREATE, "");
          manageComponent("CRYPTODeploy", DBM_CRYPTODEPLOY, prop,
                          DatabaseMgt.CREATE, "");
          manageComponent("BeanUser", DBM_BEANUSER, prop,
                          DatabaseMgt.CREATE, "");
          manageComponent("UserRole", DBM_USERROLE, prop,
                          DatabaseMgt.CREATE, "");
          manageComponent("TokenUsage", DBM_TOKENUSAGE, prop,
                          DatabaseMgt.CREATE, "");
          manageComponent("HttpServer", DBM_HTTPSERVER, prop,
                          DatabaseMgt.CREATE, "");
          manageComponent("ProtectedURI", DBM_PROTECTEDURI, prop,
                          DatabaseMgt.CREATE, "");
          manageComponent("Cookie", DBM_COOKIE, prop,
                          DatabaseMgt.CREATE, "");
          manageComponent("ServiceACL", DBM_SERVICE_ACL, prop,
                          DatabaseMgt.CREATE, "");
          manageComponent("UserProperties", DBM_USER_PROPERTIES, prop,
                          DatabaseMgt.CREATE, "");
          // Logged after all components have been attempted, whether or not any of them failed.
          CCProgram.getTraceLog().info(umiEndCreate,
              "DatabaseMgt: CRYPTOAdmin Version 6.0 database creation complete.");
          
        } else if (args[a].equalsIgnoreCase("delete")) {

          // Deleting the database (one-stop shopping).
          a++;
          // Delete walks the same component list in the same order as create, each with DELETE and
          // an empty file name. Failures are logged per component, and the rest still run.
          CCProgram.getTraceLog().info(umiStartDelete,
              "DatabaseMgt: Deleting CRYPTOAdmin Version 6.0 database...");
          manageComponent("Token", DBM_TOKEN, prop,
                          DatabaseMgt.DELETE, "");
          manageComponent("User", DBM_USER, prop,
                          DatabaseMgt.DELETE, "");
          manageComponent("License", DBM_LICENSE, prop,
                          DatabaseMgt.DELETE, "");
          manageComponent("Mailer", DBM_MAILER, prop,
                          DatabaseMgt.DELETE, "");
          manageComponent("Group", DBM_GROUP, prop,
                          DatabaseMgt.DELETE, "");
          manageComponent("Operator", DBM_OPERATOR, prop,
                          DatabaseMgt.DELETE, "");
          manageComponent("OperatorMessage", DBM_OPERATORMESSAGE, prop,
                          DatabaseMgt.DELETE, "");
          manageComponent("Organization", DBM_ORGANIZATION, prop,
                          DatabaseMgt.DELETE, "");
          manageComponent("Configuration", DBM_CONFIGURATION, prop,
                          DatabaseMgt.DELETE, "");
          manageComponent("Status", DBM_STATUS, prop,
                          DatabaseMgt.DELETE, "");
          manageComponent("Permissions", DBM_PERMISSIONS, prop,
                          DatabaseMgt.DELETE, "");
          manageComponent("Property", DBM_PROPERTY, prop,
                          DatabaseMgt.DELETE, "");
          manageComponent("PropertyDefn", DBM_PROPERTYDEFN, prop,
                          DatabaseMgt.DELETE, "");
          manageComponent("WeeklyAccess", DBM_WEEKLY, prop,
                          DatabaseMgt.DELETE, "");
          manageComponent("AnnualAccess", DBM_ANNUAL, prop,
                          DatabaseMgt.DELETE, "");
          manageComponent("TokenHistory", DBM_HISTORY, prop,
                          DatabaseMgt.DELETE, "");
          manageComponent("TokenTemplate", DBM_TEMPLATE, prop,
                          DatabaseMgt.DELETE, "");
          manageComponent("Set", DBM_SET, prop,
                          DatabaseMgt.DELETE, "");
          manageComponent("CRYPTODeploy", DBM_CRYPTODEPLOY, prop,
                          DatabaseMgt.DELETE, "");
          manageComponent("BeanUser", DBM_BEANUSER, prop,
                          DatabaseMgt.DELETE, "");
          manageComponent("UserRole", DBM_USERROLE, prop,
                          DatabaseMgt.DELETE, "");
          manageComponent("TokenUsage", DBM_TOKENUSAGE, prop,
                          DatabaseMgt.DELETE, "");
          manageComponent("HttpServer", DBM_HTTPSERVER, prop,
                          DatabaseMgt.DELETE, "");
          manageComponent("ProtectedURI", DBM_PROTECTEDURI, prop,
                          DatabaseMgt.DELETE, "");
          manageComponent("Cookie", DBM_COOKIE, prop,
                          DatabaseMgt.DELETE, "");
          manageComponent("ServiceACL", DBM_SERVICE_ACL, prop,
                          DatabaseMgt.DELETE, "");
          manageComponent("UserProperties", DBM_USER_PROPERTIES, prop,
                          DatabaseMgt.DELETE, "");

          CCProgram.getTraceLog().info(umiEndDelete,
              "DatabaseMgt: CRYPTOAdmin Version 6.0 database deleted.");
        
        } else if (args[a].equalsIgnoreCase("postinstall")) {
    
          // Post-install processing of the database.
          a++;
          // Post-install work is handed entirely to DatabasePostInstall with the same properties.
          // The end line is logged once its start() call returns. The command takes no parameters,
          // so only the word itself is consumed.
          CCProgram.getTraceLog().info(umiStartProInstall,
              "DatabaseMgt: Post-Install CRYPTOAdmin Version 6.0 database...");
          new DatabasePostInstall(prop).start();
          CCProgram.getTraceLog().info(umiEndProInstall,
              "DatabaseMgt: CRYPTOAdmin Version 6.0 database Post-Install.");

        } else if (args[a].equalsIgnoreCase("update61to62")) {
    
          // Updating the database from 6.1 to 6.2.
          a++;
          // The upgrade logs its start and end under the same message ids as postinstall and, like
          // it, takes no parameters.
          CCProgram.getTraceLog().info(umiStartProInstall,
              "DatabaseMgt: Update61To62 CRYPTOAdmin Version 6.0 database...");
          // Update61To62 gets the loaded properties and is driven through start(), the same
          // pattern as postinstall.
          new Update61To62(prop).start();
          CCProgram.getTraceLog().info(umiEndProInstall,
              "DatabaseMgt: CRYPTOAdmin Version 6.0 database Update61To62.");

        } else if (args[a].equalsIgnoreCase("diagnose")) {
          
          // Diagnose the database.
          if (args.length < a + 2) {
            // Diagnose needs one following argument, the output file, so at least a + 2 entries
            // must exist.
            CCProgram.getTraceLog().info(umiInvalidOperation1,
                "DatabaseMgt: Not enough arguments for diagnostic operation.");
            // printUsage ends the process with exit status 1, so control does not come back here
            // and the return after it is not reached.
            printUsage();
            return;
          }
          // The file name is consumed together with the command word, moving a past both.
          String diagnosticFile = args[a + 1];
          a += 2;
          CCProgram.getTraceLog().info(umiStartDiagnose,
              "DatabaseMgt: Dumping CRYPTOAdmin Version 6.0 database diagnostics...");
          // The 'see above' notes dumpDiagnostics writes through writeData are appended, so
          // repeated runs against one file accumulate rather than replace.
          dumpDiagnostics(prop, diagnosticFile);
          CCProgram.getTraceLog().info(umiEndDiagnose,
              "DatabaseMgt: CRYPTOAdmin Version 6.0 database diagnostics complete.");
          
        } else if (args[a].equalsIgnoreCase("importlicenses")) {

          // Import licenses from a license file.
          if (args.length < a +2) {
            CCProgram.getTraceLog().info(umiInvalidOperation1,
                "DatabaseMgt: Not enough arguments for diagnostic operation.");
            printUsage();
            return;
          }
          // The license file is the single required parameter. The ImportLicenses object is not
          // kept, so the import happens inside its constructor; the start and end lines reuse the
          // diagnose message ids.
          String licenseFile = args[a + 1];
          a += 2;
          CCProgram.getTraceLog().info(umiStartDiagnose,
              "DatabaseMgt: Importing CRYPTOAdmin Version 6.0 licenses...");
          new ImportLicenses(prop, licenseFile);
          CCProgram.getTraceLog().info(umiEndDiagnose,
              "DatabaseMgt: CRYPTOAdmin Version 6.0 license import complete.");
          
        } else if (args[a].equalsIgnoreCase("import4")) {
          
          // Importing the V4 database to this V6 database.
          if (args.length < a + 2) {
            CCProgram.getTraceLog().info(umiInvalidOperation2,
                "DatabaseMgt: Not enough arguments for import V4 database operation.");
            printUsage();
            return;
          }
          // The import directory is the only required parameter. Up to four optional values may
          // follow it: organization, a dollar-sign flag, a token-definition flag and a hexadecimal
          // include value.
          String importDir = args[a + 1];
          String organization = "";
          // An optional value is taken only when enough arguments remain and the word is not one
          // of the command names known to isCommand. Each one taken raises a by one, and the final
          // step adds the command word and the directory.
          if ((args.length >= a + 3) && !isCommand(args[a + 2])) {
              organization = args[a + 2];
              a++;
          }
          boolean addDollarSignToAdminName = false;
          if ((args.length >= a + 4) && !isCommand(args[a + 3])) {
              // A flag is true for "true" or "y" in any letter case, or for exactly "1". Any other
              // word, e.g. "yes", gives false but is still consumed.
              addDollarSignToAdminName = (args[a + 3].equalsIgnoreCase("true") || args[a + 3].equalsIgnoreCase("y") || args[a + 3].equals("1"));
              a++;
          }
          boolean useTokenDefnToFindTokenVersion = false;
          if ((args.length >= a + 5) && !isCommand(args[a + 4])) {
              useTokenDefnToFindTokenVersion = (args[a + 4].equalsIgnoreCase("true") || args[a + 4].equalsIgnoreCase("y") || args[a + 4].equals("1"));
              a++;
          }
          int include = 1;
          if ((args.length >= a + 6) && !isCommand(args[a + 5])) {
              // The include value is read in base 16, e.g. "1f" gives 31; without it the value is
              // 1. A word that is not hexadecimal throws NumberFormatException, which the catch at
              // the end of the loop body logs.
              include = Integer.parseInt(args[a + 5], 16);
              a++;
          }
          // Adds the command word and the directory on top of the increments made for each
          // optional value above.
          a += 2;
          CCProgram.getTraceLog().info(umiStartImport4,
              "DatabaseMgt: Importing CRYPTOAdmin Version 6.0 database from version 4.x files...");
          // Common data is imported first with the same directory and organization; then the
          // version-specific import runs with the remaining options.
          new ImportCommon(prop, importDir, organization);
          new ImportV4(prop, importDir, organization, addDollarSignToAdminName, useTokenDefnToFindTokenVersion, include);  
          CCProgram.getTraceLog().info(umiEndImport4,
              "DatabaseMgt: CRYPTOAdmin Version 6.0 database import complete.");
          
        } else if (args[a].equalsIgnoreCase("import5")) {
          
          // Importing the V5 database to this V6 database.
          if (args.length < a + 3) {
            CCProgram.getTraceLog().info(umiInvalidOperation3,
                "DatabaseMgt: Not enough arguments for import V5 database operation.");
            printUsage();
            return;
          }
          // import5 needs two required parameters, a properties file for the source database and a
          // directory, so a + 3 entries must exist. Its optional tail is organization, the
          // token-definition flag and the hex include value, each with the same rules as for
          // import4.
          String v5Prop = args[a + 1];
          String importDir = args[a + 2];
          String organization = "";
          if ((args.length >= a + 4) && !isCommand(args[a + 3])) {
              organization = args[a + 3];
              a++;
          }
          boolean useTokenDefnToFindTokenVersion = false;
          if ((args.length >= a + 5) && !isCommand(args[a + 4])) {
              useTokenDefnToFindTokenVersion = (args[a + 4].equalsIgnoreCase("true") || args[a + 4].equalsIgnoreCase("y") || args[a + 4].equals("1"));
              a++;
          }
          int include = 1;
          if ((args.length >= a + 6) && !isCommand(args[a + 5])) {
              include = Integer.parseInt(args[a + 5], 16);
              a++;
          }
          // Skips the command word and both required parameters on top of any optional values
          // already counted.
          a += 3;
          CCProgram.getTraceLog().info(umiStartImport5,
              "DatabaseMgt: Importing CRYPTOAdmin Version 6.0 database from version 5.x database...");
          // As with import4, ImportCommon runs before the versioned import and is given the
          // directory, not the source database properties.
          new ImportCommon(prop, importDir, organization);
          new ImportV5(prop, v5Prop, importDir, organization, useTokenDefnToFindTokenVersion, include);
          CCProgram.getTraceLog().info(umiEndImport5,
              "DatabaseMgt: CRYPTOAdmin Version 6.0 database import complete.");
          
        } else if (args[a].equalsIgnoreCase("importUnassigned")) {

          // Importing the V4 database to this V6 database to create unassigned tokens.
          if (args.length < a + 2) {
            CCProgram.getTraceLog().info(umiInvalidOperation2,
                "DatabaseMgt: Not enough arguments for import unassigned tokens.");
            printUsage();
            return;
          }
          // Only a directory is required here. An optional organization may follow and defaults to
          // an empty string.
          String importDir = args[a + 1];
          String organization = "";
          if ((args.length >= a + 3) && !isCommand(args[a + 2])) {
              organization = args[a + 2];
              a++;
          }
          a += 2;
          CCProgram.getTraceLog().info(umiStartImport4,
              "DatabaseMgt: Importing unassigned tokens...");
          // The work happens inside the ImportUnassigned constructor; the start and end lines
          // reuse the import4 message ids.
          new ImportUnassigned(prop, importDir, organization);
          CCProgram.getTraceLog().info(umiEndImport4,
              "DatabaseMgt: CRYPTOAdmin Version 6.0 database import complete.");
          
        } else if (args[a].equalsIgnoreCase("importXML")) {

          // Importing the XML file into the current V6 database.
          if (args.length < a + 2) {
            CCProgram.getTraceLog().info(umiInvalidOperation4,
                "DatabaseMgt: Not enough arguments for import XML database operation.");
            printUsage();
            return;
          }
          // The XML file name is required. The optional group and user must appear in that order:
          // a user name is looked for only after a group name has been consumed.
          String xmlFile = args[a + 1];
          String groupName = "*";
          String userName = null;
          if ((args.length >= a + 3) && !isCommand(args[a + 2])) {
            groupName = args[a + 2];
            a++;
            // After a++ the same offset a + 2 now points one word further along, at the word that
            // follows the group name.
            if ((args.length >= a + 3) && !isCommand(args[a + 2])) {
              userName = args[a + 2];
              a++;
            }
          }
          // For "importXML data.xml G1 bob": a = 0, G1 is taken as group (a = 1), bob as user (a =
          // 2), and this step brings a to 4, the end of the array. Without G1 the defaults stay
          // "*" and null.
          a += 2;
          CCProgram.getTraceLog().info(umiStartImportXML,
              "DatabaseMgt: Importing CRYPTOAdmin Version 6.0 database from XML file '" +
              xmlFile + "'...");
          // The "*" group and null user defaults are passed on exactly as they are; what they
          // select is left to ImportXML.
          new ImportXML(prop, xmlFile, groupName, userName);
          CCProgram.getTraceLog().info(umiEndImportXML,
              "DatabaseMgt: CRYPTOAdmin Version 6.0 database import complete.");
          
        } else if (args[a].equalsIgnoreCase("export")) {

          // Exporting the current V6 database to the XML file.
          if (args.length < a + 2) {
            CCProgram.getTraceLog().info(umiInvalidOperation6,
                "DatabaseMgt: Not enough arguments for export database operation.");
            printUsage();
            return;
          }
          // Parameters mirror importXML: a required file, then an optional group, and a user only
          // if a group was given.
          String xmlFile = args[a + 1];
          String groupName = "*";
          String userName = null;
          if ((args.length >= a + 3) && !isCommand(args[a + 2])) {
            groupName = args[a + 2];
            a++;
            if ((args.length >= a + 3) && !isCommand(args[a + 2])) {
              userName = args[a + 2];
              a++;
            }
          }
          a += 2;
          CCProgram.getTraceLog().info(umiStartExport,
              "DatabaseMgt: Exporting CRYPTOAdmin Version 6.0 database to XML file '" +
              xmlFile + "'...");
          // ExportXML receives the same "*" group and null user defaults when those words are
          // absent.
          new ExportXML(prop, xmlFile, groupName, userName);
          CCProgram.getTraceLog().info(umiEndExport,
              "DatabaseMgt: CRYPTOAdmin Version 6.0 database export complete.");
          
        } else if (args[a].equalsIgnoreCase("special")) {
          
          // Special initialization; an optional following 'reset' argument
          // turns on the reset.
          boolean clearHttpServerProperty = false;
          // Any following word that is not a command is consumed, but only "reset" in any letter
          // case sets the flag: "special foo" swallows foo and leaves the flag false.
          if ((args.length >= a + 2) && !isCommand(args[a + 1])) {
            clearHttpServerProperty = args[a + 1].equalsIgnoreCase("reset");
            a++;
          }
          // Skips the command word itself, after any consumed option.
          a++;
          CCProgram.getTraceLog().info(umiStartImport4,
              "DatabaseMgt: Performing special initialization...");
          // The start and end lines around the special setup reuse the import4 message ids.
          new SpecialInit(prop, clearHttpServerProperty);
          CCProgram.getTraceLog().info(umiEndImport4,
              "DatabaseMgt: CRYPTOAdmin Version 6.0  special initialization complete.");
          
        } else {

          // Unknown operation.
          CCProgram.getTraceLog().info(umiInvalidOperation7,
              "DatabaseMgt: Invalid database management operation '" + args[a] + "'.");
          // An unknown word stops processing of the whole array, so later commands in it,
          // including ones on the same command-file line, are not run. A surrounding command file
          // still moves on to its next line.
          return;
          
        }
      } catch (Exception e) {
          // Exceptions from any branch are logged, and the loop continues with a wherever the
          // branch left it.
          CCException.logException(e);
      }
      
    }
    
  }

  /**
   * Same command set as the logging version, but every failure is logged and rethrown. The first
   * failing command therefore stops all later ones, including the rest of any command file it came
   * from.
   */
  public void processArgs(Properties prop, String[] args, int spl) throws Exception {
    for (int a = 0; a < args.length; ) {
      try {
        // Check for a command file.
        if (args[a].charAt(0) == '@') {

          // Open the file and process until the commands run out.
          String fileName = "?";
          BufferedReader fr = null;
          String commandLine;
          try {
            fileName = args[a].substring(1);
            fr = new BufferedReader(new FileReader(new File(fileName)));
            commandLine = fr.readLine();
            while (commandLine != null) {
              // Skip blank lines and comments.
              if (commandLine.length() > 0 && commandLine.charAt(0) != '#') {
                StringTokenizer st = new StringTokenizer(commandLine, " \t", false);
                String[] newArgs = new String[st.countTokens()];
                for (int t = 0; t < newArgs.length; t++)
                  newArgs[t] = st.nextToken();
                // A failure in a nested command list is caught by the read-error handler below,
                // logged as a command file error and rethrown.
                processArgs(prop, newArgs, spl);
              }
              commandLine = fr.readLine();
            }
          } catch (Exception e) {
            CCException.logException(
                umiFileError2, "Error reading command file '" + fileName +
                "'.", e);
                // Both paths rethrow the same wrapped cause; the reader is closed first when it
                // was opened.
                if (fr != null) {
                  fr.close();
                  throw new Exception(e);
                }
                throw new Exception(e);
          }
          // On the success path the reader is closed here; the error path closed it before
          // rethrowing.
          if (fr != null)
            fr.close();
          a++;
        } else if (args[a].equalsIgnoreCase("create")) {

          // Creating the database (one-stop shopping).
          a++;
          // During create here, the first component that fails stops the remaining ones, and the
          // components made before it stay created.
          CCProgram.getTraceLog().info(umiStartCreate,
              "DatabaseMgt: Creating CRYPTOAdmin Version 6.0 database...");
          // Calls the rethrowing manageComponent; the trailing 1 only selects that overload.
          manageComponent("Token", DBM_TOKEN, prop,
                          DatabaseMgt.CREATE, "", 1);
          manageComponent("User", DBM_USER, prop,
                          DatabaseMgt.CREATE, "", 1);
          manageComponent("License", DBM_LICENSE, prop,
                          DatabaseMgt.CREATE, "", 1);
          manageComponent("Mailer", DBM_MAILER, prop,
                          DatabaseMgt.CREATE, "", 1);
          manageComponent("Group", DBM_GROUP, prop,
                          DatabaseMgt.CREATE, "", 1);
          manageComponent("Operator", DBM_OPERATOR, prop,
                          DatabaseMgt.CREATE, "", 1);
          manageComponent("OperatorMessage", DBM_OPERATORMESSAGE, prop,
                          DatabaseMgt.CREATE, "", 1);
          manageComponent("Organization", DBM_ORGANIZATION, prop,
                          DatabaseMgt.CREATE, "", 1);
          manageComponent("Configuration", DBM_CONFIGURATION, prop,
                          DatabaseMgt.CREATE, "", 1);
          manageComponent("Status", DBM_STATUS, prop,
                          DatabaseMgt.CREATE, "", 1);
          manageComponent("Permissions", DBM_PERMISSIONS, prop,
                          DatabaseMgt.CREATE, "", 1);
          manageComponent("Property", DBM_PROPERTY, prop,
                          DatabaseMgt.CREATE, "", 1);
          manageComponent("PropertyDefn", DBM_PROPERTYDEFN, prop,
                          DatabaseMgt.CREATE, "", 1);
          manageComponent("WeeklyAccess", DBM_WEEKLY, prop,
                          DatabaseMgt.CREATE, "", 1);
          manageComponent("AnnualAccess", DBM_ANNUAL, prop,
                          DatabaseMgt.CREATE, "", 1);
          manageComponent("TokenHistory", DBM_HISTORY, prop,
                          DatabaseMgt.CREATE, "", 1);
          manageComponent("TokenTemplate", DBM_TEMPLATE, prop,
                          DatabaseMgt.CREATE, "", 1);
          manageComponent("Set", DBM_SET, prop,
                          DatabaseMgt.CREATE, "", 1);
          manageComponent("CRYPTODeploy", DBM_CRYPTODEPLOY, prop,
                          DatabaseMgt.CREATE, "", 1);
          manageComponent("BeanUser", DBM_BEANUSER, prop,
                          DatabaseMgt.CREATE, "", 1);
          manageComponent("UserRole", DBM_USERROLE, prop,
                          DatabaseMgt.CREATE, "", 1);
          manageComponent("TokenUsage", DBM_TOKENUSAGE, prop,
                          DatabaseMgt.CREATE, "", 1);
          manageComponent("HttpServer", DBM_HTTPSERVER, prop,
                          DatabaseMgt.CREATE, "", 1);
          manageComponent("ProtectedURI", DBM_PROTECTEDURI, prop,
                          DatabaseMgt.CREATE, "", 1);
          manageComponent("Cookie", DBM_COOKIE, prop,
                          DatabaseMgt.CREATE, "", 1);
          manageComponent("ServiceACL", DBM_SERVICE_ACL, prop,
                          DatabaseMgt.CREATE, "", 1);
          manageComponent("UserProperties", DBM_USER_PROPERTIES, prop,
                          DatabaseMgt.CREATE, "", 1);
          CCProgram.getTraceLog().info(umiEndCreate,
              "DatabaseMgt: CRYPTOAdmin Version 6.0 database creation complete.");

        } else if (args[a].equalsIgnoreCase("delete")) {

          // Deleting the database (one-stop shopping).
          a++;
          // Delete follows the same order, so a failure partway through leaves the later
          // components untouched.
          CCProgram.getTraceLog().info(umiStartDelete,
              "DatabaseMgt: Deleting CRYPTOAdmin Version 6.0 database...");
          manageComponent("Token", DBM_TOKEN, prop,
                          DatabaseMgt.DELETE, "", 1);
          manageComponent("User", DBM_USER, prop,
                          DatabaseMgt.DELETE, "", 1);
          manageComponent("License", DBM_LICENSE, prop,
                          DatabaseMgt.DELETE, "", 1);
          manageComponent("Mailer", DBM_MAILER, prop,
                          DatabaseMgt.DELETE, "", 1);
          manageComponent("Group", DBM_GROUP, prop,
                          DatabaseMgt.DELETE, "", 1);
          manageComponent("Operator", DBM_OPERATOR, prop,
                          DatabaseMgt.DELETE, "", 1);
          manageComponent("OperatorMessage", DBM_OPERATORMESSAGE, prop,
                          DatabaseMgt.DELETE, "", 1);
          manageComponent("Organization", DBM_ORGANIZATION, prop,
                          DatabaseMgt.DELETE, "", 1);
          manageComponent("Configuration", DBM_CONFIGURATION, prop,
                          DatabaseMgt.DELETE, "", 1);
          manageComponent("Status", DBM_STATUS, prop,
                          DatabaseMgt.DELETE, "", 1);
          manageComponent("Permissions", DBM_PERMISSIONS, prop,
                          DatabaseMgt.DELETE, "", 1);
          manageComponent("Property", DBM_PROPERTY, prop,
                          DatabaseMgt.DELETE, "", 1);
          manageComponent("PropertyDefn", DBM_PROPERTYDEFN, prop,
                          DatabaseMgt.DELETE, "", 1);
          manageComponent("WeeklyAccess", DBM_WEEKLY, prop,
                          DatabaseMgt.DELETE, "", 1);
          manageComponent("AnnualAccess", DBM_ANNUAL, prop,
                          DatabaseMgt.DELETE, "", 1);
          manageComponent("TokenHistory", DBM_HISTORY, prop,
                          DatabaseMgt.DELETE, "", 1);
          manageComponent("TokenTemplate", DBM_TEMPLATE, prop,
                          DatabaseMgt.DELETE, "", 1);
          manageComponent("Set", DBM_SET, prop,
                          DatabaseMgt.DELETE, "", 1);
          manageComponent("CRYPTODeploy", DBM_CRYPTODEPLOY, prop,
                          DatabaseMgt.DELETE, "", 1);
          manageComponent("BeanUser", DBM_BEANUSER, prop,
                          DatabaseMgt.DELETE, "", 1);
          manageComponent("UserRole", DBM_USERROLE, prop,
                          DatabaseMgt.DELETE, "", 1);
          manageComponent("TokenUsage", DBM_TOKENUSAGE, prop,
                          DatabaseMgt.DELETE, "", 1);
          manageComponent("HttpServer", DBM_HTTPSERVER, prop,
                          DatabaseMgt.DELETE, "", 1);
          manageComponent("ProtectedURI", DBM_PROTECTEDURI, prop,
                          DatabaseMgt.DELETE, "", 1);
          manageComponent("Cookie", DBM_COOKIE, prop,
                          DatabaseMgt.DELETE, "", 1);
          manageComponent("ServiceACL", DBM_SERVICE_ACL, prop,
                          DatabaseMgt.DELETE, "", 1);
          manageComponent("UserProperties", DBM_USER_PROPERTIES, prop,
                          DatabaseMgt.DELETE, "", 1);

          CCProgram.getTraceLog().info(umiEndDelete,
              "DatabaseMgt: CRYPTOAdmin Version 6.0 database deleted.");

        } else if (args[a].equalsIgnoreCase("diagnose")) {

          // Diagnose the database.
          if (args.length < a + 2) {
            CCProgram.getTraceLog().info(umiInvalidOperation1,
                "DatabaseMgt: Not enough arguments for diagnostic operation.");
            printUsage();
            // The exception carries the same text as the logged line, but printUsage's exit comes
            // first, as in the logging version.
            throw new Exception("DatabaseMgt: Not enough arguments for diagnostic operation.");
                
          }
          String diagnosticFile = args[a + 1];
          a += 2;
          CCProgram.getTraceLog().info(umiStartDiagnose,
              "DatabaseMgt: Dumping CRYPTOAdmin Version 6.0 database diagnostics...");
          dumpDiagnostics(prop, diagnosticFile);
          CCProgram.getTraceLog().info(umiEndDiagnose,
              "DatabaseMgt: CRYPTOAdmin Version 6.0 database diagnostics complete.");

        } else if (args[a].equalsIgnoreCase("importlicenses")) {

          // Import licenses from a license file.
          if (args.length < a +2) {
            CCProgram.getTraceLog().info(umiInvalidOperation1,
                "DatabaseMgt: Not enough arguments for diagnostic operation.");
            printUsage();
            throw new Exception("DatabaseMgt: Not enough arguments for diagnostic operation.");
          }
          String licenseFile = args[a + 1];
          a += 2;
          CCProgram.getTraceLog().info(umiStartDiagnose,
              "DatabaseMgt: Importing CRYPTOAdmin Version 6.0 licenses...");
          new ImportLicenses(prop, licenseFile);
          CCProgram.getTraceLog().info(umiEndDiagnose,
              "DatabaseMgt: CRYPTOAdmin Version 6.0 license import complete.");

        } else if (args[a].equalsIgnoreCase("import4")) {

          // Importing the V4 database to this V6 database.
          if (args.length < a + 2) {
            CCProgram.getTraceLog().info(umiInvalidOperation2,
                "DatabaseMgt: Not enough arguments for import V4 database operation.");
            printUsage();
            throw new Exception("DatabaseMgt: Not enough arguments for import V4 database operation.");
          }
          String importDir = args[a + 1];
          String organization = "";
          if ((args.length >= a + 3) && !isCommand(args[a + 2])) {
              organization = args[a + 2];
              a++;
          }
          boolean addDollarSignToAdminName = false;
          if ((args.length >= a + 4) && !isCommand(args[a + 3])) {
              addDollarSignToAdminName = (args[a + 3].equalsIgnoreCase("true") || args[a + 3].equalsIgnoreCase("y") || args[a + 3].equals("1"));
              a++;
          }
          boolean useTokenDefnToFindTokenVersion = false;
          if ((args.length >= a + 5) && !isCommand(args[a + 4])) {
              useTokenDefnToFindTokenVersion = (args[a + 4].equalsIgnoreCase("true") || args[a + 4].equalsIgnoreCase("y") || args[a + 4].equals("1"));
              a++;
          }
          int include = 1;
          if ((args.length >= a + 6) && !isCommand(args[a + 5])) {
              include = Integer.parseInt(args[a + 5], 16);
              a++;
          }
          a += 2;
          CCProgram.getTraceLog().info(umiStartImport4,
              "DatabaseMgt: Importing CRYPTOAdmin Version 6.0 database from version 4.x files...");
          new ImportCommon(prop, importDir, organization);
          new ImportV4(prop, importDir, organization, addDollarSignToAdminName, useTokenDefnToFindTokenVersion, include);
          CCProgram.getTraceLog().info(umiEndImport4,
              "DatabaseMgt: CRYPTOAdmin Version 6.0 database import complete.");

        } else if (args[a].equalsIgnoreCase("import5")) {

          // Importing the V5 database to this V6 database.
          if (args.length < a + 3) {
            CCProgram.getTraceLog().info(umiInvalidOperation3,
                "DatabaseMgt: Not enough arguments for import V5 database operation.");
            printUsage();
            throw new Exception("DatabaseMgt: Not enough arguments for import V5 database operation.");
          }
          String v5Prop = args[a + 1];
          String importDir = args[a + 2];
          String organization = "";
          if ((args.length >= a + 4) && !isCommand(args[a + 3])) {
              organization = args[a + 3];
              a++;
          }
          boolean useTokenDefnToFindTokenVersion = false;
          if ((args.length >= a + 5) && !isCommand(args[a + 4])) {
              useTokenDefnToFindTokenVersion = (args[a + 4].equalsIgnoreCase("true") || args[a + 4].equalsIgnoreCase("y") || args[a + 4].equals("1"));
              a++;
          }
          int include = 1;
          if ((args.length >= a + 6) && !isCommand(args[a + 5])) {
              include = Integer.parseInt(args[a + 5], 16);
              a++;
          }
          a += 3;
          CCProgram.getTraceLog().info(umiStartImport5,
              "DatabaseMgt: Importing CRYPTOAdmin Version 6.0 database from version 5.x database...");
          new ImportCommon(prop, importDir, organization);
          new ImportV5(prop, v5Prop, importDir, organization, useTokenDefnToFindTokenVersion, include);
          CCProgram.getTraceLog().info(umiEndImport5,
              "DatabaseMgt: CRYPTOAdmin Version 6.0 database import complete.");

        } else if (args[a].equalsIgnoreCase("importUnassigned")) {

          // Importing the V4 database to this V6 database to create unassigned tokens.
          if (args.length < a + 2) {
            CCProgram.getTraceLog().info(umiInvalidOperation2,
                "DatabaseMgt: Not enough arguments for import unassigned tokens.");
            printUsage();
            throw new Exception("DatabaseMgt: Not enough arguments for import unassigned tokens.");
          }
          String importDir = args[a + 1];
          String organization = "";
          if ((args.length >= a + 3) && !isCommand(args[a + 2])) {
              organization = args[a + 2];
              a++;
          }
          a += 2;
          CCProgram.getTraceLog().info(umiStartImport4,
              "DatabaseMgt: Importing unassigned tokens...");
          new ImportUnassigned(prop, importDir, organization);
          CCProgram.getTraceLog().info(umiEndImport4,
              "DatabaseMgt: CRYPTOAdmin Version 6.0 database import complete.");

        } else if (args[a].equalsIgnoreCase("importXML")) {

          // Importing the XML file into the current V6 database.
          if (args.length >= a + 2) {
            String xmlFile = args[a + 1];
            String groupName = "*";
            String userName = null;
            if ((args.length >= a + 3) && !isCommand(args[a + 2])) {
              groupName = args[a + 2];
              a++;
              if ((args.length >= a + 3) && !isCommand(args[a + 2])) {
                userName = args[a + 2];
                a++;
              }
            }
            a += 2;
            CCProgram.getTraceLog().info(umiStartImportXML,
                "DatabaseMgt: Importing CRYPTOAdmin Version 6.0 database from XML file '" +
                xmlFile + "'...");
            new ImportXML(prop, xmlFile, groupName, userName);
            CCProgram.getTraceLog().info(umiEndImportXML,
                "DatabaseMgt: CRYPTOAdmin Version 6.0 database import complete.");
          } else {
            CCProgram.getTraceLog().info(umiInvalidOperation4,
                "DatabaseMgt: Not enough arguments for import XML database operation.");
            printUsage();
            return;
          }
        } else if (args[a].equalsIgnoreCase("export")) {

          // Exporting the current V6 database to the XML file.
          if (args.length < a + 2) {
            CCProgram.getTraceLog().info(umiInvalidOperation6,
                "DatabaseMgt: Not enough arguments for export database operation.");
            printUsage();
            throw new Exception("DatabaseMgt: Not enough arguments for export database operation.");
          }
          String xmlFile = args[a + 1];
          String groupName = "*";
          String userName = null;
          if ((args.length >= a + 3) && !isCommand(args[a + 2])) {
            groupName = args[a + 2];
            a++;
            if ((args.length >= a + 3) && !isCommand(args[a + 2])) {
              userName = args[a + 2];
              a++;
            }
          }
          a += 2;
          CCProgram.getTraceLog().info(umiStartExport,
              "DatabaseMgt: Exporting CRYPTOAdmin Version 6.0 database to XML file '" +
              xmlFile + "'...");
          new ExportXML(prop, xmlFile, groupName, userName);
          CCProgram.getTraceLog().info(umiEndExport,
              "DatabaseMgt: CRYPTOAdmin Version 6.0 database export complete.");

        } else if (args[a].equalsIgnoreCase("special")) {

          // Special initialization; an optional following 'reset' argument
          // turns on the reset.
          boolean clearHttpServerProperty = false;
          if ((args.length >= a + 2) && !isCommand(args[a + 1])) {
            clearHttpServerProperty = args[a + 1].equalsIgnoreCase("reset");
            a++;
          }
          a++;
          CCProgram.getTraceLog().info(umiStartImport4,
              "DatabaseMgt: Performing special initialization...");
          new SpecialInit(prop, clearHttpServerProperty);
          CCProgram.getTraceLog().info(umiEndImport4,
              "DatabaseMgt: CRYPTOAdmin Version 6.0  special initialization complete.");

        } else {

          // Unknown operation.
          CCProgram.getTraceLog().info(umiInvalidOperation7,
              "DatabaseMgt: Invalid database management operation '" + args[a] + "'.");
          // Unknown words are thrown rather than just ending the list, so the caller learns which
          // word was rejected.
          throw new Exception("DatabaseMgt: Invalid database management operation '" + args[a] + "'.");
        }
      } catch (Exception e) {
         // Each exception is logged here and wrapped once more. An error from a nested command
         // file therefore arrives wrapped several times and appears in the log at each level.
         CCException.logException(e);
         throw new Exception(e);
      }

    }

  }

  /**
   * Looks up the component's database properties file by name and builds the matching manager with
   * the requested function and file name. The new object is not kept, so the manager's constructor
   * does the work. A missing or empty entry, an unknown api value or any manager failure is logged
   * and swallowed, so callers cannot tell success from failure.
   */
  public void manageComponent (String component, int api, Properties prop, int function, String fileName) {
    String propFile;
    // The try also covers the lookup, so a missing entry takes the same log path as a manager
    // failure.
    try {
        
      // The component must have a database specification.
      if ((propFile = prop.getProperty(component, "")).equals(""))
        throw new CCStorageException (
            umiCreationError1,
            "Error: " + component + " database specification is absent.");

      // The api code alone picks the manager; component only chose the properties key and appears
      // in error text. E.g. ("Token", DBM_TOKEN, prop, CREATE, "") reads the Token entry, say
      // TokenDB.properties, and builds ManageTokenDB with function 0.
      switch (api) {
          
        // Every case passes the same four arguments in the same order: the component's properties
        // file, the function code, the file name, and the full top-level properties. The file name
        // is empty for create and delete and is the diagnostics file for diagnose.
        case DBM_TOKEN:
          // Token tables.
          new ManageTokenDB(propFile, function, fileName, prop);
          break;
          
        case DBM_USER:
          // User tables.
          new ManageUserDB(propFile, function, fileName, prop);
          break;
          
        case DBM_GROUP:
          // Group tables.
          new ManageGroupDB(propFile, function, fileName, prop);
          break;
          
        case DBM_OPERATOR:
          // Operator tables.
          new ManageOperatorDB(propFile, function, fileName, prop);
          break;
          
        case DBM_PROPERTY:
          // Property tables.
          new ManagePropertyDB(propFile, function, fileName, prop);
          break;
          
        case DBM_PROPERTYDEFN:
          // Property definition tables.
          new ManagePropertyDefnDB(propFile, function, fileName, prop);
          break;
          
        case DBM_LICENSE:
          // License tables.
          new ManageLicenseDB(propFile, function, fileName, prop);
          break;
          
        case DBM_WEEKLY:
          // Weekly access tables.
          new ManageWeeklyAccessDB(propFile, function, fileName, prop);
          break;
          
        case DBM_ANNUAL:
          // Annual access tables.
          new ManageAnnualAccessDB(propFile, function, fileName, prop);
          break;
          
        case DBM_ORGANIZATION:
          // Organization tables.
          new ManageOrganizationDB(propFile, function, fileName, prop);
          break;
          
        case DBM_CONFIGURATION:
          // Configuration tables.
          new ManageConfigurationDB(propFile, function, fileName, prop);
          break;
          
        case DBM_STATUS:
          // Status tables.
          new ManageStatusDB(propFile, function, fileName, prop);
          break;

        case DBM_HISTORY:
          // Token history tables.
          new ManageTokenHistoryDB(propFile, function, fileName, prop);
          break;

        case DBM_TEMPLATE:
          // Token template tables.
          new ManageTokenTemplateDB(propFile, function, fileName, prop);
          break;

        case DBM_PERMISSIONS:
          // Permissions tables.
          new ManagePermissionsDB(propFile, function, fileName, prop);
          break;
          
        case DBM_MAILER:
          // Mailer tables.
          new ManageMailerDB(propFile, function, fileName, prop);
          break;
          
        case DBM_OPERATORMESSAGE:
          // OperatorMessage tables.
          new ManageOperatorMessageDB(propFile, function, fileName, prop);
          break;
          
        case DBM_SET:
          // Set tables.
          new ManageSetDB(propFile, function, fileName, prop);
          break;
          
         case DBM_CRYPTODEPLOY:
          // CRYPTODeploy tables.
          new ManageCRYPTODeployDB(propFile, function, fileName, prop);
          break;
          
        case DBM_BEANUSER:
          // Bean user tables.
          new ManageBeanUserDB(propFile, function, fileName, prop);
          break;
          
        case DBM_USERROLE:
          // User role tables.
          new ManageUserRoleDB(propFile, function, fileName, prop);
          break;
          
        case DBM_TOKENUSAGE:
          // Token usage tables.
          new ManageTokenUsageDB(propFile, function, fileName, prop);
          break;
          
        case DBM_HTTPSERVER:
          // HTTP server tables.
          new ManageHttpServerDB(propFile, function, fileName, prop);
          break;
          
        case DBM_PROTECTEDURI:
          // Protected URI tables.
          new ManageProtectedURIDB(propFile, function, fileName, prop);
          break;
          
        case DBM_COOKIE:
          // Cookie tables.
          new ManageCookieDB(propFile, function, fileName, prop);
          break;
          
        case DBM_USER_PROPERTIES:
          // User properties tables.
          new ManageUserPropertiesDB(propFile, function, fileName, prop);
          break;
        case DBM_SERVICE_ACL:
          // Service ACL tables.
          new ManageServiceACLDB(propFile, function, fileName, prop);
          break;
        // Reached for an api value that has no case, e.g. a newly added DBM_* constant whose
        // manager was not wired in here.
        default:
        
          // Unknown component.
          throw new CCStorageException (
              umiCreationError3,
              "Invalid database component specification: " +
              component + ".");
              
      }
    } catch (Exception e) {
      // Logging without rethrowing lets create, delete and diagnose go on with the next component.
      CCException.logException(e);
    }

  }

  /**
   * Same lookup and dispatch as the logging version, except that every failure, including a
   * missing properties entry, is rethrown wrapped.
   */
  public void manageComponent (String component, int api, Properties prop, int function, String fileName, int spl)   throws Exception {
    String propFile;
    try {

      // The component must have a database specification.
      if ((propFile = prop.getProperty(component, "")).equals(""))
        throw new CCStorageException (
            umiCreationError1,
            "Error: " + component + " database specification is absent.");

      switch (api) {

        case DBM_TOKEN:
          // Token tables.
          new ManageTokenDB(propFile, function, fileName, prop);
          break;

        case DBM_USER:
          // User tables.
          new ManageUserDB(propFile, function, fileName, prop);
          break;

        case DBM_GROUP:
          // Group tables.
          new ManageGroupDB(propFile, function, fileName, prop);
          break;

        case DBM_OPERATOR:
          // Operator tables.
          new ManageOperatorDB(propFile, function, fileName, prop);
          break;

        case DBM_PROPERTY:
          // Property tables.
          new ManagePropertyDB(propFile, function, fileName, prop);
          break;

        case DBM_PROPERTYDEFN:
          // Property definition tables.
          new ManagePropertyDefnDB(propFile, function, fileName, prop);
          break;

        case DBM_LICENSE:
          // License tables.
          new ManageLicenseDB(propFile, function, fileName, prop);
          break;

        case DBM_WEEKLY:
          // Weekly access tables.
          new ManageWeeklyAccessDB(propFile, function, fileName, prop);
          break;

        case DBM_ANNUAL:
          // Annual access tables.
          new ManageAnnualAccessDB(propFile, function, fileName, prop);
          break;

        case DBM_ORGANIZATION:
          // Organization tables.
          new ManageOrganizationDB(propFile, function, fileName, prop);
          break;

        case DBM_CONFIGURATION:
          // Configuration table.
          new ManageConfigurationDB(propFile, function, fileName, prop);
          break;

        case DBM_STATUS:
          // Status table.
          new ManageStatusDB(propFile, function, fileName, prop);
          break;

        case DBM_HISTORY:
          // Token history tables.
          new ManageTokenHistoryDB(propFile, function, fileName, prop);
          break;

        case DBM_TEMPLATE:
          // Token template tables.
          new ManageTokenTemplateDB(propFile, function, fileName, prop);
          break;

        case DBM_PERMISSIONS:
          // Permissions tables.
          new ManagePermissionsDB(propFile, function, fileName, prop);
          break;
          
        case DBM_MAILER:
          // Mailer tables.
          new ManageMailerDB(propFile, function, fileName, prop);
          break;
          
        case DBM_OPERATORMESSAGE:
          // OperatorMessage tables.
          new ManageOperatorMessageDB(propFile, function, fileName, prop);
          break;
          
        case DBM_SET:
          // Token Set table.
          new ManageSetDB(propFile, function, fileName, prop);
          break;
          
        case DBM_CRYPTODEPLOY:
          // CRYPTODeploy tables.
          new ManageCRYPTODeployDB(propFile, function, fileName, prop);
          break;
          
        case DBM_BEANUSER:
          // Bean user tables.
          new ManageBeanUserDB(propFile, function, fileName, prop);
          break;
          
        case DBM_USERROLE:
          // User role tables.
          new ManageUserRoleDB(propFile, function, fileName, prop);
          break;
          
        case DBM_TOKENUSAGE:
          // Token usage tables.
          new ManageTokenUsageDB(propFile, function, fileName, prop);
          break;
          
        case DBM_HTTPSERVER:
          // HTTP server tables.
          new ManageHttpServerDB(propFile, function, fileName, prop);
          break;
          
        case DBM_PROTECTEDURI:
          // Protected URI tables.
          new ManageProtectedURIDB(propFile, function, fileName, prop);
          break;
          
        case DBM_COOKIE:
          // Cookie tables.
          new ManageCookieDB(propFile, function, fileName, prop);
          break;
          
        case DBM_USER_PROPERTIES:
          // User properties tables.
          new ManageUserPropertiesDB(propFile, function, fileName, prop);
          break;
        case DBM_SERVICE_ACL:
          // Service ACL tables.
          new ManageServiceACLDB(propFile, function, fileName, prop);
          break;
        default:

          // Unknown component.
          throw new CCStorageException (
              umiCreationError3,
              "Invalid database component specification: " +
              component + ".");

      }
    } catch (Exception e) {
      CCException.logException(e);
      // Wrapping keeps the original exception as the cause; processArgs then logs it and wraps it
      // once more.
      throw new Exception(e);
    }

  }


  /**
   * Decides whether a word starts a new command, so that optional parameters stop before it; case
   * is ignored. Only the nine listed words return true. Any other word, including one starting
   * with '@', is treated as a possible parameter.
   */
  private boolean isCommand (String arg) {
    
    // Check against the list of commands.
    return arg.equalsIgnoreCase("create") ||
           arg.equalsIgnoreCase("delete") ||
           arg.equalsIgnoreCase("importlicenses") ||
           arg.equalsIgnoreCase("import4") ||
           arg.equalsIgnoreCase("import5") ||
           arg.equalsIgnoreCase("importXML") ||
           arg.equalsIgnoreCase("export") ||
           arg.equalsIgnoreCase("diagnose") ||
           arg.equalsIgnoreCase("special");
    
  }
  
  /**
   * Appends one block to the diagnostics file: a title between blank lines, each entry on its own
   * line, then one blank line. It is static, so no instance is needed.
   */
  public static void writeData (String fileName, String[] data) {
    
    try {
      // The true argument opens the file in append mode, so earlier output stays and this block
      // follows it.
      BufferedWriter fw = new BufferedWriter(new FileWriter(fileName, true));
      // Lines end in CRLF on every platform. With data {"x"} the block is two CRLFs, the title,
      // two CRLFs, x, CRLF and a final CRLF.
      fw.write("\r\n\r\n     Diagnostic information for CRYPTOAdmin database\r\n\r\n");
      for (int t = 0; t < data.length; t++) {
        fw.write(data[t]);
        fw.write("\r\n");
      }
      fw.write("\r\n");
      // Closing flushes the buffered text to the file.
      fw.close();
    } catch (Exception e) {
      // A write failure is reported to the trace log only, under the invalid-operation id, and the
      // caller carries on.
      CCProgram.getTraceLog().info(umiInvalidOperation7,
          "DatabaseMgt: Failed to write diagnostics to file '" + fileName + "'.");
    }
    
  }
  
  /**
   * Writes diagnostics once per distinct database. It first identifies every component's database,
   * then diagnoses those not already covered. For each of the rest it appends a note pointing back
   * to the earlier output.
   */
  public void dumpDiagnostics (Properties prop, String diagnosticFile) {

    try {

      // For each component, find out whether it shares its database with an
      // earlier component; a shared database is only diagnosed once.
      String tokenDBFileName = prop.getProperty("Token", "");
      // An absent Token entry gives an empty name, which still goes to the manager in IDENTIFY
      // mode. getDatabaseId supplies the id that every flag below compares against, ignoring case.
      ManageTokenDB tokenDB = new ManageTokenDB(tokenDBFileName, IDENTIFY, "", prop);
      String tokenDatabase = tokenDB.getDatabaseId();
      String userDBFileName = prop.getProperty("User", "");
      ManageUserDB userDB = new ManageUserDB(userDBFileName, IDENTIFY, "", prop);
      String userDatabase = userDB.getDatabaseId();
      // t1t2 is true when User shares Token's database, meaning either the properties file names
      // or the database ids match. E.g. TokenDB.properties and UserDB.properties both reporting id
      // CADB make t1t2 true, so User is not diagnosed again.
      boolean t1t2 = !((!userDBFileName.equalsIgnoreCase(tokenDBFileName)) &&
                       (!userDatabase.equalsIgnoreCase(tokenDatabase)));
      String licenseDBFileName = prop.getProperty("License", "");
      ManageLicenseDB licenseDB = new ManageLicenseDB(licenseDBFileName, IDENTIFY, "", prop);
      String licenseDatabase = licenseDB.getDatabaseId();
      // The pattern for every later flag: true if the component matches Token, or matches an
      // earlier component whose own flag is false. An earlier component whose flag is already true
      // is left out of the test, since its database is reported under an earlier one.
      boolean t1t3 = !((!licenseDBFileName.equalsIgnoreCase(tokenDBFileName)) &&
                       (!licenseDatabase.equalsIgnoreCase(tokenDatabase)) &&
                       (t1t2 || (!licenseDBFileName.equalsIgnoreCase(userDBFileName)) &&
                                (!licenseDatabase.equalsIgnoreCase(userDatabase))));
      String groupDBFileName = prop.getProperty("Group", "");
      ManageGroupDB groupDB = new ManageGroupDB(groupDBFileName, IDENTIFY, "", prop);
      String groupDatabase = groupDB.getDatabaseId();
      // In each (flag || a && b) group the && binds first, so the group reads flag || (a && b);
      // the outer ! turns 'differs from every checked component' into 'shared'.
      boolean t1t4 = !((!groupDBFileName.equalsIgnoreCase(tokenDBFileName)) &&
                       (!groupDatabase.equalsIgnoreCase(tokenDatabase)) &&
                       (t1t2 || (!groupDBFileName.equalsIgnoreCase(userDBFileName)) &&
                                (!groupDatabase.equalsIgnoreCase(userDatabase))) &&
                       (t1t3 || (!groupDBFileName.equalsIgnoreCase(licenseDBFileName)) &&
                                (!groupDatabase.equalsIgnoreCase(licenseDatabase))));
      String operatorDBFileName = prop.getProperty("Operator", "");
      ManageOperatorDB operatorDB = new ManageOperatorDB(operatorDBFileName, IDENTIFY, "", prop);
      String operatorDatabase = operatorDB.getDatabaseId();
      boolean t1t5 = !((!operatorDBFileName.equalsIgnoreCase(tokenDBFileName)) &&
                       (!operatorDatabase.equalsIgnoreCase(tokenDatabase)) &&
                       (t1t2 || (!operatorDBFileName.equalsIgnoreCase(userDBFileName)) &&
                                (!operatorDatabase.equalsIgnoreCase(userDatabase))) &&
                       (t1t3 || (!operatorDatabase.equalsIgnoreCase(licenseDBFileName)) &&
                                (!operatorDatabase.equalsIgnoreCase(licenseDatabase))) &&
                       (t1t4 || (!operatorDBFileName.equalsIgnoreCase(groupDBFileName)) &&
                                (!operatorDatabase.equalsIgnoreCase(groupDatabase))));
      String propertyDBFileName = prop.getProperty("Property", "");
      ManagePropertyDB propertyDB = new ManagePropertyDB(propertyDBFileName, IDENTIFY, "", prop);
      String propertyDatabase = propertyDB.getDatabaseId();
      boolean t1t6 = !((!propertyDBFileName.equalsIgnoreCase(tokenDBFileName)) &&
                       (!propertyDatabase.equalsIgnoreCase(tokenDatabase)) &&
                       (t1t2 || (!propertyDBFileName.equalsIgnoreCase(userDBFileName)) &&
                                (!propertyDatabase.equalsIgnoreCase(userDatabase))) &&
                       (t1t3 || (!propertyDBFileName.equalsIgnoreCase(licenseDBFileName)) &&
                                (!propertyDatabase.equalsIgnoreCase(licenseDatabase))) &&
                       (t1t4 || (!propertyDBFileName.equalsIgnoreCase(groupDBFileName)) &&
                                (!propertyDatabase.equalsIgnoreCase(groupDatabase))) &&
                       (t1t5 || (!propertyDBFileName.equalsIgnoreCase(operatorDBFileName)) &&
                                (!propertyDatabase.equalsIgnoreCase(operatorDatabase))));
      String propertyDefnDBFileName = prop.getProperty("PropertyDefn", "");
      ManagePropertyDefnDB propertyDefnDB = new ManagePropertyDefnDB(propertyDefnDBFileName, IDENTIFY, "", prop);
      String propertyDefnDatabase = propertyDefnDB.getDatabaseId();
      boolean t1t7 = !((!propertyDefnDBFileName.equalsIgnoreCase(tokenDBFileName)) &&
                       (!propertyDefnDatabase.equalsIgnoreCase(tokenDatabase)) &&
                       (t1t2 || (!propertyDefnDBFileName.equalsIgnoreCase(userDBFileName)) &&
                                (!propertyDefnDatabase.equalsIgnoreCase(userDatabase))) &&
                       (t1t3 || (!propertyDefnDBFileName.equalsIgnoreCase(licenseDBFileName)) &&
                                (!propertyDefnDatabase.equalsIgnoreCase(licenseDatabase))) &&
                       (t1t4 || (!propertyDefnDBFileName.equalsIgnoreCase(groupDBFileName)) &&
                                (!propertyDefnDatabase.equalsIgnoreCase(groupDatabase))) &&
                       (t1t5 || (!propertyDefnDBFileName.equalsIgnoreCase(operatorDBFileName)) &&
                                (!propertyDefnDatabase.equalsIgnoreCase(operatorDatabase))) &&
                       (t1t6 || (!propertyDefnDBFileName.equalsIgnoreCase(propertyDBFileName)) &&
                                (!propertyDefnDatabase.equalsIgnoreCase(propertyDatabase))));
      String weeklyAccessDBFileName = prop.getProperty("WeeklyAccess", "");
      ManageWeeklyAccessDB weeklyAccessDB = new ManageWeeklyAccessDB(weeklyAccessDBFileName, IDENTIFY, "", prop);
      String weeklyAccessDatabase = weeklyAccessDB.getDatabaseId();
      boolean t1t8 = !((!weeklyAccessDBFileName.equalsIgnoreCase(tokenDBFileName)) &&
                       (!weeklyAccessDatabase.equalsIgnoreCase(tokenDatabase)) &&
                       (t1t2 || (!weeklyAccessDBFileName.equalsIgnoreCase(userDBFileName)) &&
                                (!weeklyAccessDatabase.equalsIgnoreCase(userDatabase))) &&
                       (t1t3 || (!weeklyAccessDBFileName.equalsIgnoreCase(licenseDBFileName)) &&
                                (!weeklyAccessDatabase.equalsIgnoreCase(licenseDatabase))) &&
                       (t1t4 || (!weeklyAccessDBFileName.equalsIgnoreCase(groupDBFileName)) &&
                                (!weeklyAccessDatabase.equalsIgnoreCase(groupDatabase))) &&
                       (t1t5 || (!weeklyAccessDBFileName.equalsIgnoreCase(operatorDBFileName)) &&
                                (!weeklyAccessDatabase.equalsIgnoreCase(operatorDatabase))) &&
                       (t1t6 || (!weeklyAccessDBFileName.equalsIgnoreCase(propertyDBFileName)) &&
                                (!weeklyAccessDatabase.equalsIgnoreCase(propertyDatabase))) &&
                       (t1t7 || (!weeklyAccessDBFileName.equalsIgnoreCase(propertyDefnDBFileName)) &&
                                (!weeklyAccessDatabase.equalsIgnoreCase(propertyDefnDatabase))));
      String annualAccessDBFileName = prop.getProperty("AnnualAccess", "");
      ManageAnnualAccessDB annualAccessDB = new ManageAnnualAccessDB(annualAccessDBFileName, IDENTIFY, "", prop);
      String annualAccessDatabase = annualAccessDB.getDatabaseId();
      boolean t1t9 = !((!annualAccessDBFileName.equalsIgnoreCase(tokenDBFileName)) &&
                       (!annualAccessDatabase.equalsIgnoreCase(tokenDatabase)) &&
                       (t1t2 || (!annualAccessDBFileName.equalsIgnoreCase(userDBFileName)) &&
                                (!annualAccessDatabase.equalsIgnoreCase(userDatabase))) &&
                       (t1t3 || (!annualAccessDBFileName.equalsIgnoreCase(licenseDBFileName)) &&
                                (!annualAccessDatabase.equalsIgnoreCase(licenseDatabase))) &&
                       (t1t4 || (!annualAccessDBFileName.equalsIgnoreCase(groupDBFileName)) &&
                                (!annualAccessDatabase.equalsIgnoreCase(groupDatabase))) &&
                       (t1t5 || (!annualAccessDBFileName.equalsIgnoreCase(operatorDBFileName)) &&
                                (!annualAccessDatabase.equalsIgnoreCase(operatorDatabase))) &&
                       (t1t6 || (!annualAccessDBFileName.equalsIgnoreCase(propertyDBFileName)) &&
                                (!annualAccessDatabase.equalsIgnoreCase(propertyDatabase))) &&
                       (t1t7 || (!annualAccessDBFileName.equalsIgnoreCase(propertyDefnDBFileName)) &&
                                (!annualAccessDatabase.equalsIgnoreCase(propertyDefnDatabase))) &&
                       (t1t8 || (!annualAccessDBFileName.equalsIgnoreCase(weeklyAccessDBFileName)) &&
                                (!annualAccessDatabase.equalsIgnoreCase(weeklyAccessDatabase))));
      // From here each flag repeats the test against one more earlier component, so the chain
      // grows by one pair of comparisons per component. A component added to the dump needs its
      // own flag built the same way and a matching diagnose step below.
      String organizationDBFileName = prop.getProperty("Organization", "");
      ManageOrganizationDB organizationDB = new ManageOrganizationDB(organizationDBFileName, IDENTIFY, "", prop);
      String organizationDatabase = organizationDB.getDatabaseId();
      boolean t1t10 = !((!organizationDBFileName.equalsIgnoreCase(tokenDBFileName)) &&
                       (!organizationDatabase.equalsIgnoreCase(tokenDatabase)) &&
                       (t1t2 || (!organizationDBFileName.equalsIgnoreCase(userDBFileName)) &&
                                (!organizationDatabase.equalsIgnoreCase(userDatabase))) &&
                       (t1t3 || (!organizationDBFileName.equalsIgnoreCase(licenseDBFileName)) &&
                                (!organizationDatabase.equalsIgnoreCase(licenseDatabase))) &&
                       (t1t4 || (!organizationDBFileName.equalsIgnoreCase(groupDBFileName)) &&
                                (!organizationDatabase.equalsIgnoreCase(groupDatabase))) &&
                       (t1t5 || (!organizationDBFileName.equalsIgnoreCase(operatorDBFileName)) &&
                                (!organizationDatabase.equalsIgnoreCase(operatorDatabase))) &&
                       (t1t6 || (!organizationDBFileName.equalsIgnoreCase(propertyDBFileName)) &&
                                (!organizationDatabase.equalsIgnoreCase(propertyDatabase))) &&
                       (t1t7 || (!organizationDBFileName.equalsIgnoreCase(propertyDefnDBFileName)) &&
                                (!organizationDatabase.equalsIgnoreCase(propertyDefnDatabase))) &&
                       (t1t8 || (!organizationDBFileName.equalsIgnoreCase(weeklyAccessDBFileName)) &&
                                (!organizationDatabase.equalsIgnoreCase(weeklyAccessDatabase))) &&
                       (t1t9 || (!organizationDBFileName.equalsIgnoreCase(annualAccessDBFileName)) &&
                                (!organizationDatabase.equalsIgnoreCase(annualAccessDatabase))));
      String configurationDBFileName = prop.getProperty("Configuration", "");
      ManageConfigurationDB configurationDB = new ManageConfigurationDB(configurationDBFileName, IDENTIFY, "", prop);
      String configurationDatabase = configurationDB.getDatabaseId();
      boolean t1t11 = !((!configurationDBFileName.equalsIgnoreCase(tokenDBFileName)) &&
                       (!configurationDatabase.equalsIgnoreCase(tokenDatabase)) &&
                       (t1t2 || (!configurationDBFileName.equalsIgnoreCase(userDBFileName)) &&
                                (!configurationDatabase.equalsIgnoreCase(userDatabase))) &&
                       (t1t3 || (!configurationDBFileName.equalsIgnoreCase(licenseDBFileName)) &&
                                (!configurationDatabase.equalsIgnoreCase(licenseDatabase))) &&
                       (t1t4 || (!configurationDBFileName.equalsIgnoreCase(groupDBFileName)) &&
                                (!configurationDatabase.equalsIgnoreCase(groupDatabase))) &&
                       (t1t5 || (!configurationDBFileName.equalsIgnoreCase(operatorDBFileName)) &&
                                (!configurationDatabase.equalsIgnoreCase(operatorDatabase))) &&
                       (t1t6 || (!configurationDBFileName.equalsIgnoreCase(propertyDBFileName)) &&
                                (!configurationDatabase.equalsIgnoreCase(propertyDatabase))) &&
                       (t1t7 || (!configurationDBFileName.equalsIgnoreCase(propertyDefnDBFileName)) &&
                                (!configurationDatabase.equalsIgnoreCase(propertyDefnDatabase))) &&
                       (t1t8 || (!configurationDBFileName.equalsIgnoreCase(weeklyAccessDBFileName)) &&
                                (!configurationDatabase.equalsIgnoreCase(weeklyAccessDatabase))) &&
                       (t1t9 || (!configurationDBFileName.equalsIgnoreCase(annualAccessDBFileName)) &&
                                (!configurationDatabase.equalsIgnoreCase(annualAccessDatabase))) &&
                       (t1t10 || (!configurationDBFileName.equalsIgnoreCase(organizationDBFileName)) &&
                                 (!configurationDatabase.equalsIgnoreCase(organizationDatabase))));
      String statusDBFileName = prop.getProperty("Status", "");
      ManageStatusDB statusDB = new ManageStatusDB(statusDBFileName, IDENTIFY, "", prop);
      String statusDatabase = statusDB.getDatabaseId();
      boolean t1t12 = !((!statusDBFileName.equalsIgnoreCase(tokenDBFileName)) &&
                       (!statusDatabase.equalsIgnoreCase(tokenDatabase)) &&
                       (t1t2 || (!statusDBFileName.equalsIgnoreCase(userDBFileName)) &&
                                (!statusDatabase.equalsIgnoreCase(userDatabase))) &&
                       (t1t3 || (!statusDBFileName.equalsIgnoreCase(licenseDBFileName)) &&
                                (!statusDatabase.equalsIgnoreCase(licenseDatabase))) &&
                       (t1t4 || (!statusDBFileName.equalsIgnoreCase(groupDBFileName)) &&
                                (!statusDatabase.equalsIgnoreCase(groupDatabase))) &&
                       (t1t5 || (!statusDBFileName.equalsIgnoreCase(operatorDBFileName)) &&
                                (!statusDatabase.equalsIgnoreCase(operatorDatabase))) &&
                       (t1t6 || (!statusDBFileName.equalsIgnoreCase(propertyDBFileName)) &&
                                (!statusDatabase.equalsIgnoreCase(propertyDatabase))) &&
                       (t1t7 || (!statusDBFileName.equalsIgnoreCase(propertyDefnDBFileName)) &&
                                (!statusDatabase.equalsIgnoreCase(propertyDefnDatabase))) &&
                       (t1t8 || (!statusDBFileName.equalsIgnoreCase(weeklyAccessDBFileName)) &&
                                (!statusDatabase.equalsIgnoreCase(weeklyAccessDatabase))) &&
                       (t1t9 || (!statusDBFileName.equalsIgnoreCase(annualAccessDBFileName)) &&
                                (!statusDatabase.equalsIgnoreCase(annualAccessDatabase))) &&
                       (t1t10 || (!statusDBFileName.equalsIgnoreCase(organizationDBFileName)) &&
                                 (!statusDatabase.equalsIgnoreCase(organizationDatabase))) &&
                       (t1t11 || (!statusDBFileName.equalsIgnoreCase(configurationDBFileName)) &&
                                 (!statusDatabase.equalsIgnoreCase(configurationDatabase))));
      String tokenTemplateDBFileName = prop.getProperty("TokenTemplate", "");
      ManageTokenTemplateDB tokenTemplateDB = new ManageTokenTemplateDB(tokenTemplateDBFileName, IDENTIFY, "", prop);
      String tokenTemplateDatabase = tokenTemplateDB.getDatabaseId();
      boolean t1t13 = !((!tokenTemplateDBFileName.equalsIgnoreCase(tokenDBFileName)) &&
                       (!tokenTemplateDatabase.equalsIgnoreCase(tokenDatabase)) &&
                       (t1t2 || (!tokenTemplateDBFileName.equalsIgnoreCase(userDBFileName)) &&
                                (!tokenTemplateDatabase.equalsIgnoreCase(userDatabase))) &&
                       (t1t3 || (!tokenTemplateDBFileName.equalsIgnoreCase(licenseDBFileName)) &&
                                (!tokenTemplateDatabase.equalsIgnoreCase(licenseDatabase))) &&
                       (t1t4 || (!tokenTemplateDBFileName.equalsIgnoreCase(groupDBFileName)) &&
                                (!tokenTemplateDatabase.equalsIgnoreCase(groupDatabase))) &&
                       (t1t5 || (!tokenTemplateDBFileName.equalsIgnoreCase(operatorDBFileName)) &&
                                (!tokenTemplateDatabase.equalsIgnoreCase(operatorDatabase))) &&
                       (t1t6 || (!tokenTemplateDBFileName.equalsIgnoreCase(propertyDBFileName)) &&
                                (!tokenTemplateDatabase.equalsIgnoreCase(propertyDatabase))) &&
                       (t1t7 || (!tokenTemplateDBFileName.equalsIgnoreCase(propertyDefnDBFileName)) &&
                                (!tokenTemplateDatabase.equalsIgnoreCase(propertyDefnDatabase))) &&
                       (t1t8 || (!tokenTemplateDBFileName.equalsIgnoreCase(weeklyAccessDBFileName)) &&
                                (!tokenTemplateDatabase.equalsIgnoreCase(weeklyAccessDatabase))) &&
                       (t1t9 || (!tokenTemplateDBFileName.equalsIgnoreCase(annualAccessDBFileName)) &&
                                (!tokenTemplateDatabase.equalsIgnoreCase(annualAccessDatabase))) &&
                       (t1t10 || (!tokenTemplateDBFileName.equalsIgnoreCase(organizationDBFileName)) &&
                                 (!tokenTemplateDatabase.equalsIgnoreCase(organizationDatabase))) &&
                       (t1t11 || (!tokenTemplateDBFileName.equalsIgnoreCase(configurationDBFileName)) &&
                                 (!tokenTemplateDatabase.equalsIgnoreCase(configurationDatabase))) &&
                       (t1t12 || (!tokenTemplateDBFileName.equalsIgnoreCase(statusDBFileName)) &&
                                 (!tokenTemplateDatabase.equalsIgnoreCase(statusDatabase))));
      String tokenHistoryDBFileName = prop.getProperty("TokenHistory", "");
      ManageTokenHistoryDB tokenHistoryDB = new ManageTokenHistoryDB(tokenHistoryDBFileName, IDENTIFY, "", prop);
      String tokenHistoryDatabase = tokenHistoryDB.getDatabaseId();
      boolean t1t14 = !((!tokenHistoryDBFileName.equalsIgnoreCase(tokenDBFileName)) &&
                       (!tokenHistoryDatabase.equalsIgnoreCase(tokenDatabase)) &&
                       (t1t2 || (!tokenHistoryDBFileName.equalsIgnoreCase(userDBFileName)) &&
                                (!tokenHistoryDatabase.equalsIgnoreCase(userDatabase))) &&
                       (t1t3 || (!tokenHistoryDBFileName.equalsIgnoreCase(licenseDBFileName)) &&
                                (!tokenHistoryDatabase.equalsIgnoreCase(licenseDatabase))) &&
                       (t1t4 || (!tokenHistoryDBFileName.equalsIgnoreCase(groupDBFileName)) &&
                                (!tokenHistoryDatabase.equalsIgnoreCase(groupDatabase))) &&
                       (t1t5 || (!tokenHistoryDBFileName.equalsIgnoreCase(operatorDBFileName)) &&
                                (!tokenHistoryDatabase.equalsIgnoreCase(operatorDatabase))) &&
                       (t1t6 || (!tokenHistoryDBFileName.equalsIgnoreCase(propertyDBFileName)) &&
                                (!tokenHistoryDatabase.equalsIgnoreCase(propertyDatabase))) &&
                       (t1t7 || (!tokenHistoryDBFileName.equalsIgnoreCase(propertyDefnDBFileName)) &&
                                (!tokenHistoryDatabase.equalsIgnoreCase(propertyDefnDatabase))) &&
                       (t1t8 || (!tokenHistoryDBFileName.equalsIgnoreCase(weeklyAccessDBFileName)) &&
                                (!tokenHistoryDatabase.equalsIgnoreCase(weeklyAccessDatabase))) &&
                       (t1t9 || (!tokenHistoryDBFileName.equalsIgnoreCase(annualAccessDBFileName)) &&
                                (!tokenHistoryDatabase.equalsIgnoreCase(annualAccessDatabase))) &&
                       (t1t10 || (!tokenHistoryDBFileName.equalsIgnoreCase(organizationDBFileName)) &&
                                 (!tokenHistoryDatabase.equalsIgnoreCase(organizationDatabase))) &&
                       (t1t11 || (!tokenHistoryDBFileName.equalsIgnoreCase(configurationDBFileName)) &&
                                 (!tokenHistoryDatabase.equalsIgnoreCase(configurationDatabase))) &&
                       (t1t12 || (!tokenHistoryDBFileName.equalsIgnoreCase(statusDBFileName)) &&
                                 (!tokenHistoryDatabase.equalsIgnoreCase(statusDatabase))) &&
                       (t1t13 || (!tokenHistoryDBFileName.equalsIgnoreCase(tokenTemplateDBFileName)) &&
                                 (!tokenHistoryDatabase.equalsIgnoreCase(tokenTemplateDatabase))));
      // Every component is identified even if it later turns out to be shared, since its file name
      // and id are needed for the comparisons.
      String permissionsDBFileName = prop.getProperty("Permissions", "");
      ManagePermissionsDB permissionsDB = new ManagePermissionsDB(permissionsDBFileName, IDENTIFY, "", prop);
      String permissionsDatabase = permissionsDB.getDatabaseId();
      boolean t1t15 = !((!permissionsDBFileName.equalsIgnoreCase(tokenDBFileName)) &&
                       (!permissionsDatabase.equalsIgnoreCase(tokenDatabase)) &&
                       (t1t2 || (!permissionsDBFileName.equalsIgnoreCase(userDBFileName)) &&
                                (!permissionsDatabase.equalsIgnoreCase(userDatabase))) &&
                       (t1t3 || (!permissionsDBFileName.equalsIgnoreCase(licenseDBFileName)) &&
                                (!permissionsDatabase.equalsIgnoreCase(licenseDatabase))) &&
                       (t1t4 || (!permissionsDBFileName.equalsIgnoreCase(groupDBFileName)) &&
                                (!permissionsDatabase.equalsIgnoreCase(groupDatabase))) &&
                       (t1t5 || (!permissionsDBFileName.equalsIgnoreCase(operatorDBFileName)) &&
                                (!permissionsDatabase.equalsIgnoreCase(operatorDatabase))) &&
                       (t1t6 || (!permissionsDBFileName.equalsIgnoreCase(propertyDBFileName)) &&
                                (!permissionsDatabase.equalsIgnoreCase(propertyDatabase))) &&
                       (t1t7 || (!permissionsDBFileName.equalsIgnoreCase(propertyDefnDBFileName)) &&
                                (!permissionsDatabase.equalsIgnoreCase(propertyDefnDatabase))) &&
                       (t1t8 || (!permissionsDBFileName.equalsIgnoreCase(weeklyAccessDBFileName)) &&
                                (!permissionsDatabase.equalsIgnoreCase(weeklyAccessDatabase))) &&
                       (t1t9 || (!permissionsDBFileName.equalsIgnoreCase(annualAccessDBFileName)) &&
                                (!permissionsDatabase.equalsIgnoreCase(annualAccessDatabase))) &&
                       (t1t10 || (!permissionsDBFileName.equalsIgnoreCase(organizationDBFileName)) &&
                                 (!permissionsDatabase.equalsIgnoreCase(organizationDatabase))) &&
                       (t1t11 || (!permissionsDBFileName.equalsIgnoreCase(configurationDBFileName)) &&
                                 (!permissionsDatabase.equalsIgnoreCase(configurationDatabase))) &&
                       (t1t12 || (!permissionsDBFileName.equalsIgnoreCase(statusDBFileName)) &&
                                 (!permissionsDatabase.equalsIgnoreCase(statusDatabase))) &&
                       (t1t13 || (!permissionsDBFileName.equalsIgnoreCase(tokenTemplateDBFileName)) &&
                                 (!permissionsDatabase.equalsIgnoreCase(tokenTemplateDatabase))) &&
                       (t1t14 || (!permissionsDBFileName.equalsIgnoreCase(tokenHistoryDBFileName)) &&
                                 (!permissionsDatabase.equalsIgnoreCase(tokenHistoryDatabase))));
      String mailerDBFileName = prop.getProperty("Mailer", "");
      ManageMailerDB mailerDB = new ManageMailerDB(mailerDBFileName, IDENTIFY, "", prop);
      String mailerDatabase = mailerDB.getDatabaseId();
      boolean t1t16 = !((!mailerDBFileName.equalsIgnoreCase(tokenDBFileName)) &&
                       (!mailerDatabase.equalsIgnoreCase(tokenDatabase)) &&
                       (t1t2 || (!mailerDBFileName.equalsIgnoreCase(userDBFileName)) &&
                                (!mailerDatabase.equalsIgnoreCase(userDatabase))) &&
                       (t1t3 || (!mailerDBFileName.equalsIgnoreCase(licenseDBFileName)) &&
                                (!mailerDatabase.equalsIgnoreCase(licenseDatabase))) &&
                       (t1t4 || (!mailerDBFileName.equalsIgnoreCase(groupDBFileName)) &&
                                (!mailerDatabase.equalsIgnoreCase(groupDatabase))) &&
                       (t1t5 || (!mailerDBFileName.equalsIgnoreCase(operatorDBFileName)) &&
                                (!mailerDatabase.equalsIgnoreCase(operatorDatabase))) &&
                       (t1t6 || (!mailerDBFileName.equalsIgnoreCase(propertyDBFileName)) &&
                                (!mailerDatabase.equalsIgnoreCase(propertyDatabase))) &&
                       (t1t7 || (!mailerDBFileName.equalsIgnoreCase(propertyDefnDBFileName)) &&
                                (!mailerDatabase.equalsIgnoreCase(propertyDefnDatabase))) &&
                       (t1t8 || (!mailerDBFileName.equalsIgnoreCase(weeklyAccessDBFileName)) &&
                                (!mailerDatabase.equalsIgnoreCase(weeklyAccessDatabase))) &&
                       (t1t9 || (!mailerDBFileName.equalsIgnoreCase(annualAccessDBFileName)) &&
                                (!mailerDatabase.equalsIgnoreCase(annualAccessDatabase))) &&
                       (t1t10 || (!mailerDBFileName.equalsIgnoreCase(organizationDBFileName)) &&
                                 (!mailerDatabase.equalsIgnoreCase(organizationDatabase))) &&
                       (t1t11 || (!mailerDBFileName.equalsIgnoreCase(configurationDBFileName)) &&
                                 (!mailerDatabase.equalsIgnoreCase(configurationDatabase))) &&
                       (t1t12 || (!mailerDBFileName.equalsIgnoreCase(statusDBFileName)) &&
                                 (!mailerDatabase.equalsIgnoreCase(statusDatabase))) &&
                       (t1t13 || (!mailerDBFileName.equalsIgnoreCase(tokenTemplateDBFileName)) &&
                                 (!mailerDatabase.equalsIgnoreCase(tokenTemplateDatabase))) &&
                       (t1t14 || (!mailerDBFileName.equalsIgnoreCase(tokenHistoryDBFileName)) &&
                                 (!mailerDatabase.equalsIgnoreCase(tokenHistoryDatabase))) &&
                       (t1t15 || (!mailerDBFileName.equalsIgnoreCase(permissionsDBFileName)) &&
                                 (!mailerDatabase.equalsIgnoreCase(permissionsDatabase))));
      String operatorMessageDBFileName = prop.getProperty("OperatorMessage", "");
      ManageOperatorMessageDB operatorMessageDB = new ManageOperatorMessageDB(operatorMessageDBFileName, IDENTIFY, "", prop);
      String operatorMessageDatabase = operatorMessageDB.getDatabaseId();
      boolean t1t17 = !((!operatorMessageDBFileName.equalsIgnoreCase(tokenDBFileName)) &&
                       (!operatorMessageDatabase.equalsIgnoreCase(tokenDatabase)) &&
                       (t1t2 || (!operatorMessageDBFileName.equalsIgnoreCase(userDBFileName)) &&
                                (!operatorMessageDatabase.equalsIgnoreCase(userDatabase))) &&
                       (t1t3 || (!operatorMessageDBFileName.equalsIgnoreCase(licenseDBFileName)) &&
                                (!operatorMessageDatabase.equalsIgnoreCase(licenseDatabase))) &&
                       (t1t4 || (!operatorMessageDBFileName.equalsIgnoreCase(groupDBFileName)) &&
                                (!operatorMessageDatabase.equalsIgnoreCase(groupDatabase))) &&
                       (t1t5 || (!operatorMessageDBFileName.equalsIgnoreCase(operatorDBFileName)) &&
                                (!operatorMessageDatabase.equalsIgnoreCase(operatorDatabase))) &&
                       (t1t6 || (!operatorMessageDBFileName.equalsIgnoreCase(propertyDBFileName)) &&
                                (!operatorMessageDatabase.equalsIgnoreCase(propertyDatabase))) &&
                       (t1t7 || (!operatorMessageDBFileName.equalsIgnoreCase(propertyDefnDBFileName)) &&
                                (!operatorMessageDatabase.equalsIgnoreCase(propertyDefnDatabase))) &&
                       (t1t8 || (!operatorMessageDBFileName.equalsIgnoreCase(weeklyAccessDBFileName)) &&
                                (!operatorMessageDatabase.equalsIgnoreCase(weeklyAccessDatabase))) &&
                       (t1t9 || (!operatorMessageDBFileName.equalsIgnoreCase(annualAccessDBFileName)) &&
                                (!operatorMessageDatabase.equalsIgnoreCase(annualAccessDatabase))) &&
                       (t1t10 || (!operatorMessageDBFileName.equalsIgnoreCase(organizationDBFileName)) &&
                                 (!operatorMessageDatabase.equalsIgnoreCase(organizationDatabase))) &&
                       (t1t11 || (!operatorMessageDBFileName.equalsIgnoreCase(configurationDBFileName)) &&
                                 (!operatorMessageDatabase.equalsIgnoreCase(configurationDatabase))) &&
                       (t1t12 || (!operatorMessageDBFileName.equalsIgnoreCase(statusDBFileName)) &&
                                 (!operatorMessageDatabase.equalsIgnoreCase(statusDatabase))) &&
                       (t1t13 || (!operatorMessageDBFileName.equalsIgnoreCase(tokenTemplateDBFileName)) &&
                                 (!operatorMessageDatabase.equalsIgnoreCase(tokenTemplateDatabase))) &&
                       (t1t14 || (!operatorMessageDBFileName.equalsIgnoreCase(tokenHistoryDBFileName)) &&
                                 (!operatorMessageDatabase.equalsIgnoreCase(tokenHistoryDatabase))) &&
                       (t1t15 || (!operatorMessageDBFileName.equalsIgnoreCase(permissionsDBFileName)) &&
                                 (!operatorMessageDatabase.equalsIgnoreCase(permissionsDatabase))) &&
                       (t1t16 || (!operatorMessageDBFileName.equalsIgnoreCase(mailerDBFileName)) &&
                                 (!operatorMessageDatabase.equalsIgnoreCase(mailerDatabase))));
      String setDBFileName = prop.getProperty("Set", "");
      ManageSetDB setDB = new ManageSetDB(setDBFileName, IDENTIFY, "", prop);
      String setDatabase = setDB.getDatabaseId();
      boolean t1t18 = !((!setDBFileName.equalsIgnoreCase(tokenDBFileName)) &&
                       (!setDatabase.equalsIgnoreCase(tokenDatabase)) &&
                       (t1t2 || (!setDBFileName.equalsIgnoreCase(userDBFileName)) &&
                                (!setDatabase.equalsIgnoreCase(userDatabase))) &&
                       (t1t3 || (!setDBFileName.equalsIgnoreCase(licenseDBFileName)) &&
                                (!setDatabase.equalsIgnoreCase(licenseDatabase))) &&
                       (t1t4 || (!setDBFileName.equalsIgnoreCase(groupDBFileName)) &&
                                (!setDatabase.equalsIgnoreCase(groupDatabase))) &&
                       (t1t5 || (!setDBFileName.equalsIgnoreCase(operatorDBFileName)) &&
                                (!setDatabase.equalsIgnoreCase(operatorDatabase))) &&
                       (t1t6 || (!setDBFileName.equalsIgnoreCase(propertyDBFileName)) &&
                                (!setDatabase.equalsIgnoreCase(propertyDatabase))) &&
                       (t1t7 || (!setDBFileName.equalsIgnoreCase(propertyDefnDBFileName)) &&
                                (!setDatabase.equalsIgnoreCase(propertyDefnDatabase))) &&
                       (t1t8 || (!setDBFileName.equalsIgnoreCase(weeklyAccessDBFileName)) &&
                                (!setDatabase.equalsIgnoreCase(weeklyAccessDatabase))) &&
                       (t1t9 || (!setDBFileName.equalsIgnoreCase(annualAccessDBFileName)) &&
                                (!setDatabase.equalsIgnoreCase(annualAccessDatabase))) &&
                       (t1t10 || (!setDBFileName.equalsIgnoreCase(organizationDBFileName)) &&
                                 (!setDatabase.equalsIgnoreCase(organizationDatabase))) &&
                       (t1t11 || (!setDBFileName.equalsIgnoreCase(configurationDBFileName)) &&
                                 (!setDatabase.equalsIgnoreCase(configurationDatabase))) &&
                       (t1t12 || (!setDBFileName.equalsIgnoreCase(statusDBFileName)) &&
                                 (!setDatabase.equalsIgnoreCase(statusDatabase))) &&
                       (t1t13 || (!setDBFileName.equalsIgnoreCase(tokenTemplateDBFileName)) &&
                                 (!setDatabase.equalsIgnoreCase(tokenTemplateDatabase))) &&
                       (t1t14 || (!setDBFileName.equalsIgnoreCase(tokenHistoryDBFileName)) &&
                                 (!setDatabase.equalsIgnoreCase(tokenHistoryDatabase))) &&
                       (t1t15 || (!setDBFileName.equalsIgnoreCase(permissionsDBFileName)) &&
                                 (!setDatabase.equalsIgnoreCase(permissionsDatabase))) && 
                       (t1t16 || (!setDBFileName.equalsIgnoreCase(mailerDBFileName)) &&
                                 (!setDatabase.equalsIgnoreCase(mailerDatabase))) &&
                       (t1t17 || (!setDBFileName.equalsIgnoreCase(operatorMessageDBFileName)) &&
                                 (!setDatabase.equalsIgnoreCase(operatorMessageDatabase))));
      String cryptoDeployDBFileName = prop.getProperty("CRYPTODeploy", "");
      ManageCRYPTODeployDB cryptoDeployDB = new ManageCRYPTODeployDB(cryptoDeployDBFileName, IDENTIFY, "", prop);
      String cryptoDeployDatabase = cryptoDeployDB.getDatabaseId();
      boolean t1t19 = !((!cryptoDeployDBFileName.equalsIgnoreCase(tokenDBFileName)) &&
                       (!cryptoDeployDatabase.equalsIgnoreCase(tokenDatabase)) &&
                       (t1t2 || (!cryptoDeployDBFileName.equalsIgnoreCase(userDBFileName)) &&
                                (!cryptoDeployDatabase.equalsIgnoreCase(userDatabase))) &&
                       (t1t3 || (!cryptoDeployDBFileName.equalsIgnoreCase(licenseDBFileName)) &&
                                (!cryptoDeployDatabase.equalsIgnoreCase(licenseDatabase))) &&
                       (t1t4 || (!cryptoDeployDBFileName.equalsIgnoreCase(groupDBFileName)) &&
                                (!cryptoDeployDatabase.equalsIgnoreCase(groupDatabase))) &&
                       (t1t5 || (!cryptoDeployDBFileName.equalsIgnoreCase(operatorDBFileName)) &&
                                (!cryptoDeployDatabase.equalsIgnoreCase(operatorDatabase))) &&
                       (t1t6 || (!cryptoDeployDBFileName.equalsIgnoreCase(propertyDBFileName)) &&
                                (!cryptoDeployDatabase.equalsIgnoreCase(propertyDatabase))) &&
                       (t1t7 || (!cryptoDeployDBFileName.equalsIgnoreCase(propertyDefnDBFileName)) &&
                                (!cryptoDeployDatabase.equalsIgnoreCase(propertyDefnDatabase))) &&
                       (t1t8 || (!cryptoDeployDBFileName.equalsIgnoreCase(weeklyAccessDBFileName)) &&
                                (!cryptoDeployDatabase.equalsIgnoreCase(weeklyAccessDatabase))) &&
                       (t1t9 || (!cryptoDeployDBFileName.equalsIgnoreCase(annualAccessDBFileName)) &&
                                (!cryptoDeployDatabase.equalsIgnoreCase(annualAccessDatabase))) &&
                       (t1t10 || (!cryptoDeployDBFileName.equalsIgnoreCase(organizationDBFileName)) &&
                                 (!cryptoDeployDatabase.equalsIgnoreCase(organizationDatabase))) &&
                       (t1t11 || (!cryptoDeployDBFileName.equalsIgnoreCase(configurationDBFileName)) &&
                                 (!cryptoDeployDatabase.equalsIgnoreCase(configurationDatabase))) &&
                       (t1t12 || (!cryptoDeployDBFileName.equalsIgnoreCase(statusDBFileName)) &&
                                 (!cryptoDeployDatabase.equalsIgnoreCase(statusDatabase))) &&
                       (t1t13 || (!cryptoDeployDBFileName.equalsIgnoreCase(tokenTemplateDBFileName)) &&
                                 (!cryptoDeployDatabase.equalsIgnoreCase(tokenTemplateDatabase))) &&
                       (t1t14 || (!cryptoDeployDBFileName.equalsIgnoreCase(tokenHistoryDBFileName)) &&
                                 (!cryptoDeployDatabase.equalsIgnoreCase(tokenHistoryDatabase))) &&
                       (t1t15 || (!cryptoDeployDBFileName.equalsIgnoreCase(permissionsDBFileName)) &&
                                 (!cryptoDeployDatabase.equalsIgnoreCase(permissionsDatabase))) &&
                       (t1t16 || (!cryptoDeployDBFileName.equalsIgnoreCase(mailerDBFileName)) &&
                                 (!cryptoDeployDatabase.equalsIgnoreCase(mailerDatabase))) &&
                       (t1t17 || (!cryptoDeployDBFileName.equalsIgnoreCase(operatorMessageDBFileName)) &&
                                 (!cryptoDeployDatabase.equalsIgnoreCase(operatorMessageDatabase))) &&
                       (t1t18 || (!cryptoDeployDBFileName.equalsIgnoreCase(setDBFileName)) &&
                                 (!cryptoDeployDatabase.equalsIgnoreCase(setDatabase))));
        
      String beanUserDBFileName = prop.getProperty("BeanUser", "");
      ManageBeanUserDB beanUserDB = new ManageBeanUserDB(beanUserDBFileName, IDENTIFY, "", prop);
      String beanUserDatabase = beanUserDB.getDatabaseId();
      boolean t1t20 = !((!beanUserDBFileName.equalsIgnoreCase(tokenDBFileName)) &&
                       (!beanUserDatabase.equalsIgnoreCase(tokenDatabase)) &&
                       (t1t2 || (!beanUserDBFileName.equalsIgnoreCase(userDBFileName)) &&
                                (!beanUserDatabase.equalsIgnoreCase(userDatabase))) &&
                       (t1t3 || (!beanUserDBFileName.equalsIgnoreCase(licenseDBFileName)) &&
                                (!beanUserDatabase.equalsIgnoreCase(licenseDatabase))) &&
                       (t1t4 || (!beanUserDBFileName.equalsIgnoreCase(groupDBFileName)) &&
                                (!beanUserDatabase.equalsIgnoreCase(groupDatabase))) &&
                       (t1t5 || (!beanUserDBFileName.equalsIgnoreCase(operatorDBFileName)) &&
                                (!beanUserDatabase.equalsIgnoreCase(operatorDatabase))) &&
                       (t1t6 || (!beanUserDBFileName.equalsIgnoreCase(propertyDBFileName)) &&
                                (!beanUserDatabase.equalsIgnoreCase(propertyDatabase))) &&
                       (t1t7 || (!beanUserDBFileName.equalsIgnoreCase(propertyDefnDBFileName)) &&
                                (!beanUserDatabase.equalsIgnoreCase(propertyDefnDatabase))) &&
                       (t1t8 || (!beanUserDBFileName.equalsIgnoreCase(weeklyAccessDBFileName)) &&
                                (!beanUserDatabase.equalsIgnoreCase(weeklyAccessDatabase))) &&
                       (t1t9 || (!beanUserDBFileName.equalsIgnoreCase(annualAccessDBFileName)) &&
                                (!beanUserDatabase.equalsIgnoreCase(annualAccessDatabase))) &&
                       (t1t10 || (!beanUserDBFileName.equalsIgnoreCase(organizationDBFileName)) &&
                                 (!beanUserDatabase.equalsIgnoreCase(organizationDatabase))) &&
                       (t1t11 || (!beanUserDBFileName.equalsIgnoreCase(configurationDBFileName)) &&
                                 (!beanUserDatabase.equalsIgnoreCase(configurationDatabase))) &&
                       (t1t12 || (!beanUserDBFileName.equalsIgnoreCase(statusDBFileName)) &&
                                 (!beanUserDatabase.equalsIgnoreCase(statusDatabase))) &&
                       (t1t13 || (!beanUserDBFileName.equalsIgnoreCase(tokenTemplateDBFileName)) &&
                                 (!beanUserDatabase.equalsIgnoreCase(tokenTemplateDatabase))) &&
                       (t1t14 || (!beanUserDBFileName.equalsIgnoreCase(tokenHistoryDBFileName)) &&
                                 (!beanUserDatabase.equalsIgnoreCase(tokenHistoryDatabase))) &&
                       (t1t15 || (!beanUserDBFileName.equalsIgnoreCase(permissionsDBFileName)) &&
                                 (!beanUserDatabase.equalsIgnoreCase(permissionsDatabase))) &&
                       (t1t16 || (!beanUserDBFileName.equalsIgnoreCase(mailerDBFileName)) &&
                                 (!beanUserDatabase.equalsIgnoreCase(mailerDatabase))) &&
                       (t1t17 || (!beanUserDBFileName.equalsIgnoreCase(operatorMessageDBFileName)) &&
                                 (!beanUserDatabase.equalsIgnoreCase(operatorMessageDatabase))) &&
                       (t1t18 || (!beanUserDBFileName.equalsIgnoreCase(setDBFileName)) &&
                                 (!beanUserDatabase.equalsIgnoreCase(setDatabase))) &&
                       (t1t19 || (!beanUserDBFileName.equalsIgnoreCase(cryptoDeployDBFileName)) &&
                                 (!beanUserDatabase.equalsIgnoreCase(cryptoDeployDatabase))));
        
      String userRoleDBFileName = prop.getProperty("UserRole", "");
      ManageUserRoleDB userRoleDB = new ManageUserRoleDB(userRoleDBFileName, IDENTIFY, "", prop);
      String userRoleDatabase = userRoleDB.getDatabaseId();
      boolean t1t21 = !((!userRoleDBFileName.equalsIgnoreCase(tokenDBFileName)) &&
                       (!userRoleDatabase.equalsIgnoreCase(tokenDatabase)) &&
                       (t1t2 || (!userRoleDBFileName.equalsIgnoreCase(userDBFileName)) &&
                                (!userRoleDatabase.equalsIgnoreCase(userDatabase))) &&
                       (t1t3 || (!userRoleDBFileName.equalsIgnoreCase(licenseDBFileName)) &&
                                (!userRoleDatabase.equalsIgnoreCase(licenseDatabase))) &&
                       (t1t4 || (!userRoleDBFileName.equalsIgnoreCase(groupDBFileName)) &&
                                (!userRoleDatabase.equalsIgnoreCase(groupDatabase))) &&
                       (t1t5 || (!userRoleDBFileName.equalsIgnoreCase(operatorDBFileName)) &&
                                (!userRoleDatabase.equalsIgnoreCase(operatorDatabase))) &&
                       (t1t6 || (!userRoleDBFileName.equalsIgnoreCase(propertyDBFileName)) &&
                                (!userRoleDatabase.equalsIgnoreCase(propertyDatabase))) &&
                       (t1t7 || (!userRoleDBFileName.equalsIgnoreCase(propertyDefnDBFileName)) &&
                                (!userRoleDatabase.equalsIgnoreCase(propertyDefnDatabase))) &&
                       (t1t8 || (!userRoleDBFileName.equalsIgnoreCase(weeklyAccessDBFileName)) &&
                                (!userRoleDatabase.equalsIgnoreCase(weeklyAccessDatabase))) &&
                       (t1t9 || (!userRoleDBFileName.equalsIgnoreCase(annualAccessDBFileName)) &&
                                (!userRoleDatabase.equalsIgnoreCase(annualAccessDatabase))) &&
                       (t1t10 || (!userRoleDBFileName.equalsIgnoreCase(organizationDBFileName)) &&
                                 (!userRoleDatabase.equalsIgnoreCase(organizationDatabase))) &&
                       (t1t11 || (!userRoleDBFileName.equalsIgnoreCase(configurationDBFileName)) &&
                                 (!userRoleDatabase.equalsIgnoreCase(configurationDatabase))) &&
                       (t1t12 || (!userRoleDBFileName.equalsIgnoreCase(statusDBFileName)) &&
                                 (!userRoleDatabase.equalsIgnoreCase(statusDatabase))) &&
                       (t1t13 || (!userRoleDBFileName.equalsIgnoreCase(tokenTemplateDBFileName)) &&
                                 (!userRoleDatabase.equalsIgnoreCase(tokenTemplateDatabase))) &&
                       (t1t14 || (!userRoleDBFileName.equalsIgnoreCase(tokenHistoryDBFileName)) &&
                                 (!userRoleDatabase.equalsIgnoreCase(tokenHistoryDatabase))) &&
                       (t1t15 || (!userRoleDBFileName.equalsIgnoreCase(permissionsDBFileName)) &&
                                 (!userRoleDatabase.equalsIgnoreCase(permissionsDatabase))) &&
                       (t1t16 || (!userRoleDBFileName.equalsIgnoreCase(mailerDBFileName)) &&
                                 (!userRoleDatabase.equalsIgnoreCase(mailerDatabase))) &&
                       (t1t17 || (!userRoleDBFileName.equalsIgnoreCase(operatorMessageDBFileName)) &&
                                 (!userRoleDatabase.equalsIgnoreCase(operatorMessageDatabase))) &&
                       (t1t18 || (!userRoleDBFileName.equalsIgnoreCase(setDBFileName)) &&
                                 (!userRoleDatabase.equalsIgnoreCase(setDatabase))) &&
                       (t1t19 || (!userRoleDBFileName.equalsIgnoreCase(cryptoDeployDBFileName)) &&
                                 (!userRoleDatabase.equalsIgnoreCase(cryptoDeployDatabase))) &&
                       (t1t20 || (!userRoleDBFileName.equalsIgnoreCase(beanUserDBFileName)) &&
                                 (!userRoleDatabase.equalsIgnoreCase(beanUserDatabase))));
        
      String serviceACLDBFileName = prop.getProperty("ServiceACL", "");
      ManageUserRoleDB serviceACLDB = new ManageUserRoleDB(serviceACLDBFileName, IDENTIFY, "", prop);
      String serviceACLDatabase = serviceACLDB.getDatabaseId();
      boolean t1t22 = !((!serviceACLDBFileName.equalsIgnoreCase(tokenDBFileName)) &&
                       (!serviceACLDatabase.equalsIgnoreCase(tokenDatabase)) &&
                       (t1t2 || (!serviceACLDBFileName.equalsIgnoreCase(userDBFileName)) &&
                                (!serviceACLDatabase.equalsIgnoreCase(userDatabase))) &&
                       (t1t3 || (!serviceACLDBFileName.equalsIgnoreCase(licenseDBFileName)) &&
                                (!serviceACLDatabase.equalsIgnoreCase(licenseDatabase))) &&
                       (t1t4 || (!serviceACLDBFileName.equalsIgnoreCase(groupDBFileName)) &&
                                (!serviceACLDatabase.equalsIgnoreCase(groupDatabase))) &&
                       (t1t5 || (!serviceACLDBFileName.equalsIgnoreCase(operatorDBFileName)) &&
                                (!serviceACLDatabase.equalsIgnoreCase(operatorDatabase))) &&
                       (t1t6 || (!serviceACLDBFileName.equalsIgnoreCase(propertyDBFileName)) &&
                                (!serviceACLDatabase.equalsIgnoreCase(propertyDatabase))) &&
                       (t1t7 || (!serviceACLDBFileName.equalsIgnoreCase(propertyDefnDBFileName)) &&
                                (!serviceACLDatabase.equalsIgnoreCase(propertyDefnDatabase))) &&
                       (t1t8 || (!serviceACLDBFileName.equalsIgnoreCase(weeklyAccessDBFileName)) &&
                                (!serviceACLDatabase.equalsIgnoreCase(weeklyAccessDatabase))) &&
                       (t1t9 || (!serviceACLDBFileName.equalsIgnoreCase(annualAccessDBFileName)) &&
                                (!serviceACLDatabase.equalsIgnoreCase(annualAccessDatabase))) &&
                       (t1t10 || (!serviceACLDBFileName.equalsIgnoreCase(organizationDBFileName)) &&
                                 (!serviceACLDatabase.equalsIgnoreCase(organizationDatabase))) &&
                       (t1t11 || (!serviceACLDBFileName.equalsIgnoreCase(configurationDBFileName)) &&
                                 (!serviceACLDatabase.equalsIgnoreCase(configurationDatabase))) &&
                       (t1t12 || (!serviceACLDBFileName.equalsIgnoreCase(statusDBFileName)) &&
                                 (!serviceACLDatabase.equalsIgnoreCase(statusDatabase))) &&
                       (t1t13 || (!serviceACLDBFileName.equalsIgnoreCase(tokenTemplateDBFileName)) &&
                                 (!serviceACLDatabase.equalsIgnoreCase(tokenTemplateDatabase))) &&
                       (t1t14 || (!serviceACLDBFileName.equalsIgnoreCase(tokenHistoryDBFileName)) &&
                                 (!serviceACLDatabase.equalsIgnoreCase(tokenHistoryDatabase))) &&
                       (t1t15 || (!serviceACLDBFileName.equalsIgnoreCase(permissionsDBFileName)) &&
                                 (!serviceACLDatabase.equalsIgnoreCase(permissionsDatabase))) &&
                       (t1t16 || (!serviceACLDBFileName.equalsIgnoreCase(mailerDBFileName)) &&
                                 (!serviceACLDatabase.equalsIgnoreCase(mailerDatabase))) &&
                       (t1t17 || (!serviceACLDBFileName.equalsIgnoreCase(operatorMessageDBFileName)) &&
                                 (!serviceACLDatabase.equalsIgnoreCase(operatorMessageDatabase))) &&
                       (t1t18 || (!serviceACLDBFileName.equalsIgnoreCase(setDBFileName)) &&
                                 (!serviceACLDatabase.equalsIgnoreCase(setDatabase))) &&
                       (t1t19 || (!serviceACLDBFileName.equalsIgnoreCase(cryptoDeployDBFileName)) &&
                                 (!serviceACLDatabase.equalsIgnoreCase(cryptoDeployDatabase))) &&
                       (t1t20 || (!serviceACLDBFileName.equalsIgnoreCase(beanUserDBFileName)) &&
                                 (!serviceACLDatabase.equalsIgnoreCase(beanUserDatabase))) &&
                       (t1t21 || (!serviceACLDBFileName.equalsIgnoreCase(userRoleDBFileName)) &&
                                 (!serviceACLDatabase.equalsIgnoreCase(userRoleDatabase))));
      // One slot reused for every 'see above' note; each note goes out as its own block through
      // writeData.
      String[] data = new String[1];
      // Token is always diagnosed in full, since it is the first database and the reference for
      // every comparison.
      manageComponent("Token", DatabaseMgt.DBM_TOKEN, prop,
                      DatabaseMgt.DIAGNOSE, diagnosticFile);
      // A false flag means a database not seen before, so its manager writes diagnostics to the
      // same file. Otherwise only a note is appended, e.g. "SQL database for 'User Storage API'
      // specified in file 'UserDB.properties' is 'CADB', see above".
      if (! t1t2) {
        manageComponent("User", DatabaseMgt.DBM_USER, prop,
                      DatabaseMgt.DIAGNOSE, diagnosticFile);
      } else {
        data[0] = "SQL database for 'User Storage API' specified in file '" + userDBFileName +
                  "' is '" + userDatabase + "', see above";
        writeData(diagnosticFile, data);
      }
      if (! t1t3) {
        manageComponent("License", DatabaseMgt.DBM_LICENSE, prop,
                      DatabaseMgt.DIAGNOSE, diagnosticFile);
      } else {
        data[0] = "SQL database for 'License Storage API' specified in file '" + licenseDBFileName +
                  "' is '" + licenseDatabase + "', see above";
        writeData(diagnosticFile, data);
      }
      // Diagnose steps and notes run in the same order the flags were built, so each 'see above'
      // note comes after the output it refers to.
      if (! t1t4) {
        manageComponent("Group", DatabaseMgt.DBM_GROUP, prop,
                      DatabaseMgt.DIAGNOSE, diagnosticFile);
      } else {
        data[0] = "SQL database for 'Group Storage API' specified in file '" + groupDBFileName +
                  "' is '" + groupDatabase + "', see above";
        writeData(diagnosticFile, data);
      }
      if (! t1t5) {
        manageComponent("Operator", DatabaseMgt.DBM_OPERATOR, prop,
                      DatabaseMgt.DIAGNOSE, diagnosticFile);
      } else {
        data[0] = "SQL database for 'Operator Storage API' specified in file '" + operatorDBFileName +
                  "' is '" + operatorDatabase + "', see above";
        writeData(diagnosticFile, data);
      }
      if (! t1t6) {
        manageComponent("Property", DatabaseMgt.DBM_PROPERTY, prop,
                      DatabaseMgt.DIAGNOSE, diagnosticFile);
      } else {
        data[0] = "SQL database for 'Property Storage API' specified in file '" + propertyDBFileName +
                  "' is '" + propertyDatabase + "', see above";
        writeData(diagnosticFile, data);
      }
      if (! t1t7) {
        manageComponent("PropertyDefn", DatabaseMgt.DBM_PROPERTYDEFN, prop,
                      DatabaseMgt.DIAGNOSE, diagnosticFile);
      } else {
        data[0] = "SQL database for 'Property Definition Storage API' specified in file '" + propertyDefnDBFileName +
                  "' is '" + propertyDefnDatabase + "', see above";
        writeData(diagnosticFile, data);
      }
      if (! t1t8) {
        manageComponent("WeeklyAccess", DatabaseMgt.DBM_WEEKLY, prop,
                      DatabaseMgt.DIAGNOSE, diagnosticFile);
      } else {
        data[0] = "SQL database for 'WeeklyAccess Storage API' specified in file '" + weeklyAccessDBFileName +
                  "' is '" + weeklyAccessDatabase + "', see above";
        writeData(diagnosticFile, data);
      }
      if (! t1t9) {
        manageComponent("AnnualAccess", DatabaseMgt.DBM_ANNUAL, prop,
                      DatabaseMgt.DIAGNOSE, diagnosticFile);
      } else {
        data[0] = "SQL database for 'AnnualAccess Storage API' specified in file '" + annualAccessDBFileName +
                  "' is '" + annualAccessDatabase + "', see above";
        writeData(diagnosticFile, data);
      }
      if (! t1t10) {
        manageComponent("Organization", DatabaseMgt.DBM_ORGANIZATION, prop,
                      DatabaseMgt.DIAGNOSE, diagnosticFile);
      } else {
        data[0] = "SQL database for 'Organization Storage API' specified in file '" + organizationDBFileName +
                  "' is '" + organizationDatabase + "', see above";
        writeData(diagnosticFile, data);
      }
      if (! t1t11) {
        manageComponent("Configuration", DatabaseMgt.DBM_CONFIGURATION, prop,
                      DatabaseMgt.DIAGNOSE, diagnosticFile);
      } else {
        data[0] = "SQL database for 'Configuration Storage API' specified in file '" + configurationDBFileName +
                  "' is '" + configurationDatabase + "', see above";
        writeData(diagnosticFile, data);
      }
      if (! t1t12) {
        manageComponent("Status", DatabaseMgt.DBM_STATUS, prop,
                      DatabaseMgt.DIAGNOSE, diagnosticFile);
      } else {
        data[0] = "SQL database for 'Status Storage API' specified in file '" + statusDBFileName +
                  "' is '" + statusDatabase + "', see above";
        writeData(diagnosticFile, data);
      }
      if (! t1t13) {
        manageComponent("TokenTemplate", DatabaseMgt.DBM_TEMPLATE, prop,
                      DatabaseMgt.DIAGNOSE, diagnosticFile);
      } else {
        data[0] = "SQL database for 'Token Template Storage API' specified in file '" + tokenTemplateDBFileName +
                  "' is '" + tokenTemplateDatabase + "', see above";
        writeData(diagnosticFile, data);
      }
      if (! t1t14) {
        manageComponent("TokenHistory", DatabaseMgt.DBM_HISTORY, prop,
                      DatabaseMgt.DIAGNOSE, diagnosticFile);
      } else {
        data[0] = "SQL database for 'Token History Storage API' specified in file '" + tokenHistoryDBFileName +
                  "' is '" + tokenHistoryDatabase + "', see above";
        writeData(diagnosticFile, data);
      }
      if (! t1t15) {
        manageComponent("Permissions", DatabaseMgt.DBM_PERMISSIONS, prop,
                      DatabaseMgt.DIAGNOSE, diagnosticFile);
      } else {
        data[0] = "SQL database for 'Permissions Storage API' specified in file '" + permissionsDBFileName +
                  "' is '" + permissionsDatabase + "', see above";
        writeData(diagnosticFile, data);
      }
      if (! t1t16) {
        manageComponent("Mailer", DatabaseMgt.DBM_MAILER, prop,
                      DatabaseMgt.DIAGNOSE, diagnosticFile);
      } else {
        data[0] = "SQL database for 'Mailer Storage API' specified in file '" + mailerDBFileName +
                  "' is '" + mailerDatabase + "', see above";
        writeData(diagnosticFile, data);
      }
      if (! t1t17) {
        manageComponent("OperatorMessage", DatabaseMgt.DBM_OPERATORMESSAGE, prop,
                      DatabaseMgt.DIAGNOSE, diagnosticFile);
      } else {
        data[0] = "SQL database for 'OperatorMessage Storage API' specified in file '" + operatorMessageDBFileName +
                  "' is '" + operatorMessageDatabase + "', see above";
        writeData(diagnosticFile, data);
      }
      if (! t1t18) {
        manageComponent("Set", DatabaseMgt.DBM_SET, prop,
                      DatabaseMgt.DIAGNOSE, diagnosticFile);
      } else {
        data[0] = "SQL database for 'Set Storage API' specified in file '" + setDBFileName +
                  "' is '" + setDatabase + "', see above";
        writeData(diagnosticFile, data);
      }
      if (! t1t19) {
        manageComponent("CRYPTODeploy", DatabaseMgt.DBM_CRYPTODEPLOY, prop,
                      DatabaseMgt.DIAGNOSE, diagnosticFile);
      } else {
        data[0] = "SQL database for 'CRYPTODeploy Storage API' specified in file '" + cryptoDeployDBFileName +
                  "' is '" + cryptoDeployDatabase + "', see above";
        writeData(diagnosticFile, data);
      }
      if (! t1t20) {
        manageComponent("BeanUser", DatabaseMgt.DBM_BEANUSER, prop,
                      DatabaseMgt.DIAGNOSE, diagnosticFile);
      } else {
        data[0] = "SQL database for 'Bean User Storage API' specified in file '" + beanUserDBFileName +
                  "' is '" + beanUserDatabase + "', see above";
        writeData(diagnosticFile, data);
      }
      if (! t1t21) {
        manageComponent("UserRole", DatabaseMgt.DBM_USERROLE, prop,
                      DatabaseMgt.DIAGNOSE, diagnosticFile);
      } else {
        data[0] = "SQL database for 'User Role Storage API' specified in file '" + userRoleDBFileName +
                  "' is '" + userRoleDatabase + "', see above";
        writeData(diagnosticFile, data);
      }
      if (! t1t22) {
        manageComponent("ServiceACL", DatabaseMgt.DBM_SERVICE_ACL, prop,
                      DatabaseMgt.DIAGNOSE, diagnosticFile);
      } else {
        data[0] = "SQL database for 'Service Storage API' specified in file '" + serviceACLDBFileName +
                  "' is '" + serviceACLDatabase + "', see above";
        writeData(diagnosticFile, data);
      }
    } catch (Exception e) {
      // Exceptions from the identification steps end the whole dump at that point. Diagnose
      // failures do not reach here, because manageComponent and writeData deal with their own.
      CCException.logException(
          umiInvalidOperation8,
          "DatabaseMgt: Failed to get diagnostic information.", e);
    }
    
  }
  
  /**
   * Writes the usage text to the trace log at info level, one message per line, and then ends the
   * process.
   */
  public static void printUsage() {
    
    // The properties file is named without '.properties' because execute appends the extension.
    CCProgram.getTraceLog().info(umiStdMsgNo, "Usage: DatabaseMgt <properties file> [<function> [<fn. dependent parameters>] ...]");
    CCProgram.getTraceLog().info(umiStdMsgNo, "");
    CCProgram.getTraceLog().info(umiStdMsgNo, "  <properties file> is the properties file name (see below) minus the");
    CCProgram.getTraceLog().info(umiStdMsgNo, "'.properties' file type. It contains one entry for each of the storage ");
    CCProgram.getTraceLog().info(umiStdMsgNo, "subsystems (Token, User, Operator, RADIUS properties, etc.).  Each entry has");
    CCProgram.getTraceLog().info(umiStdMsgNo, "the form:  <id> = <Property file for database>");
    CCProgram.getTraceLog().info(umiStdMsgNo, "where <id> is one of the four subsystem names (above) and <Property file");
    CCProgram.getTraceLog().info(umiStdMsgNo, "for database> is the name of a properties file containing the information");
    CCProgram.getTraceLog().info(umiStdMsgNo, "required to access the database, directory, etc.");
    CCProgram.getTraceLog().info(umiStdMsgNo, "  E.g.:   Token=TokenDB.properties");
    CCProgram.getTraceLog().info(umiStdMsgNo, "The database properties files are the same files used by the EJB system.");
    CCProgram.getTraceLog().info(umiStdMsgNo, "All database properties files contain an entry of the form:");
    CCProgram.getTraceLog().info(umiStdMsgNo, "  type = <DBtype>       where <DBtype> is 'SQL', 'LDAP', 'Custom', or 'None'.");
    CCProgram.getTraceLog().info(umiStdMsgNo, "If <DBtype> is equal to 'Custom', the properties file MUST contain a class");
    CCProgram.getTraceLog().info(umiStdMsgNo, "entry:");
    CCProgram.getTraceLog().info(umiStdMsgNo, "  class = <full java class name>");
    CCProgram.getTraceLog().info(umiStdMsgNo, "where <full java class name> is a class in the path that implements the .");
    CCProgram.getTraceLog().info(umiStdMsgNo, "appropriate Storage API.");
    CCProgram.getTraceLog().info(umiStdMsgNo, "If <DBtype> is equal to 'None', no other parameters are required.");
    CCProgram.getTraceLog().info(umiStdMsgNo, "");
    CCProgram.getTraceLog().info(umiStdMsgNo, "For a SQL database, the additional parameters in the database property file");
    CCProgram.getTraceLog().info(umiStdMsgNo, "are the standard properties required to create a SQL Connection (usually");
    CCProgram.getTraceLog().info(umiStdMsgNo, "'user' and 'password'), plus the following entries:");
    CCProgram.getTraceLog().info(umiStdMsgNo, "  database=<database>   where <database> is 'Oracle', 'Informix', or");
    CCProgram.getTraceLog().info(umiStdMsgNo, "                        'DB2'; omitted for other databases.");
    CCProgram.getTraceLog().info(umiStdMsgNo, "  driver=<driver>       where <driver> is the full class name of the driver.");
    CCProgram.getTraceLog().info(umiStdMsgNo, "  url=<url>             where <url> is a database url of the form");
    CCProgram.getTraceLog().info(umiStdMsgNo, "                        jdbc:subprotocol:subname.");
    CCProgram.getTraceLog().info(umiStdMsgNo, "");
    CCProgram.getTraceLog().info(umiStdMsgNo, "For an LDAP database, the additional parameters in the database property file");
    CCProgram.getTraceLog().info(umiStdMsgNo, "are the standard properties required to create an LDAP Connection...");
    CCProgram.getTraceLog().info(umiStdMsgNo, "");
    CCProgram.getTraceLog().info(umiStdMsgNo, "The remaining arguments consist of <function>s followed by thier parameters.");
    CCProgram.getTraceLog().info(umiStdMsgNo, "  <function> is '@<filename>' or 'create' (creates the database tables),");
    CCProgram.getTraceLog().info(umiStdMsgNo, "'delete' (deletes the database tables), 'import4' (imports from a CA version ");
    CCProgram.getTraceLog().info(umiStdMsgNo, "4 database), 'import5' (imports from a CA version 5 database), 'importXML' ");
    CCProgram.getTraceLog().info(umiStdMsgNo, "(imports from an XML database file), or 'export' (exports to an XML file).");
    CCProgram.getTraceLog().info(umiStdMsgNo, "");
    CCProgram.getTraceLog().info(umiStdMsgNo, "If a <function> parameter begins with '@', it is assumed that the following");
    CCProgram.getTraceLog().info(umiStdMsgNo, "characters denote a file name.  The file will be opened and each line will be");
    CCProgram.getTraceLog().info(umiStdMsgNo, "processed as one or more commands, as described here (including further ");
    CCProgram.getTraceLog().info(umiStdMsgNo, "'@<filename>' commands).  Commands cannot span lines.  Lines beginning with ");
    CCProgram.getTraceLog().info(umiStdMsgNo, "'#' are ignored.  Lines are read from the file and processed until the end ");
    CCProgram.getTraceLog().info(umiStdMsgNo, "of file is reached, at which point control returns to the point following ");
    CCProgram.getTraceLog().info(umiStdMsgNo, "the '@<filename>' parameter.");
    CCProgram.getTraceLog().info(umiStdMsgNo, "");
    CCProgram.getTraceLog().info(umiStdMsgNo, "'create' and 'delete' have no additional parameters.");
    CCProgram.getTraceLog().info(umiStdMsgNo, "");
    CCProgram.getTraceLog().info(umiStdMsgNo, "'import4' takes the directory where the version 4 files are to be found and");
    CCProgram.getTraceLog().info(umiStdMsgNo, "an optional organization name for the imported tokens as its dependent");
    CCProgram.getTraceLog().info(umiStdMsgNo, "parameters; if the organization name is absent, an empty name is used.");
    CCProgram.getTraceLog().info(umiStdMsgNo, "");
    CCProgram.getTraceLog().info(umiStdMsgNo, "'import5' takes the name of a property file for the version 5 database as its");
    CCProgram.getTraceLog().info(umiStdMsgNo, "first parameter, the directory where the auxiliary files (groups, operators,");
    CCProgram.getTraceLog().info(umiStdMsgNo, " ...) are to be found as its second parameter, and an optional organization");
    CCProgram.getTraceLog().info(umiStdMsgNo, "name organization as its third parameter.");
    CCProgram.getTraceLog().info(umiStdMsgNo, "");
    CCProgram.getTraceLog().info(umiStdMsgNo, "'importXML' takes the filename of the xml file as its first parameter, and");
    CCProgram.getTraceLog().info(umiStdMsgNo, "an optional organization name for the users / tokens to import as its second");
    CCProgram.getTraceLog().info(umiStdMsgNo, "parameter; if the organization name is absent or empty, all users / tokens");
    CCProgram.getTraceLog().info(umiStdMsgNo, "are imported.");
    CCProgram.getTraceLog().info(umiStdMsgNo, "");
    CCProgram.getTraceLog().info(umiStdMsgNo, "'export' takes the filename of the xml file as its first parameter, and");
    CCProgram.getTraceLog().info(umiStdMsgNo, "an optional organization name for the users / tokens to export as its second");
    CCProgram.getTraceLog().info(umiStdMsgNo, "parameter; if the organization name is absent or empty, all users / tokens");
    CCProgram.getTraceLog().info(umiStdMsgNo, "are exported.");
    CCProgram.getTraceLog().info(umiStdMsgNo, "");
  
    // Exit status 1 ends the whole process, so no caller, including the missing-argument branches
    // in processArgs, resumes after this call.
    System.exit (1);

  }
  
  /**
   * Command-line entry point. The first argument is the properties locator and the rest are
   * commands, e.g. "dbm create" loads dbm.properties and creates every component.
   */
  public static void main(String[] args) {
   
    try {
      // Runs before anything that writes to the trace log, so usage text and command messages have
      // a logger to go to.
      CCProgram.makeCCProgram("CRYPTOAdmin Database Manager", "dbm", null);
      // With no arguments printUsage exits, which also keeps the array below from being given a
      // length of -1.
      if (args.length < 1)
        printUsage(); 
      // Copies everything after the locator, e.g. {"dbm","import4","dir"} becomes
      // {"import4","dir"}.
      String[] remainingArgs = new String[args.length - 1];
      for (int a = 1; a < args.length; a++)
        remainingArgs[a - 1] = args[a];
      // The constructor runs all commands through the logging chain, so command failures do not
      // reach the catch below.
      new DatabaseMgt(args[0], remainingArgs);
    } catch (Exception e) {
        // Only failures outside that chain, such as from makeCCProgram, are printed here.
        e.printStackTrace();
    }
  }

  public static void runProgram (String propertiesPath, String cmd) {
      Properties prop;
    
    try {
        
        prop = new Properties();
        // Defines a log4j appender named T that writes through a FileAppender with a
        // PatternLayout.
        prop.setProperty ("log4j.appender.T",
            "org.apache.log4j.FileAppender");
        prop.setProperty ("log4j.appender.T.layout",
            "org.apache.log4j.PatternLayout");
        // Each line shows milliseconds since startup right-aligned in 9 columns, then the level
        // left-aligned in 5, then the last two parts of the logger name padded to 18, then the
        // message and a line break.
        prop.setProperty ("log4j.appender.T.layout.ConversionPattern",
            "%9r %-5p %-18c{2} - %m%n");
        // Append mode keeps log lines from earlier runs in the file.
        prop.setProperty ("log4j.appender.T.Append",
            "true");
        // The log file path is relative to the working directory of the process.
        prop.setProperty ("log4j.appender.T.File",
            "./drarinor.sqlinstall.log");
        // Sends every logger at DEBUG and above to appender T.
        prop.setProperty ("log4j.rootCategory", "DEBUG, T");

        // This variant of makeCCProgram takes the prepared logging properties and runs before
        // DatabaseMgt writes any trace message.
        CCProgram.makeCCProgram(prop, "CRYPTOAdmin Database Manager", "dbm");
        // Uses the logging constructor, so a failing command is written to the log file and this
        // method returns normally.
        new DatabaseMgt(propertiesPath, new String[] {cmd});
    } catch (Exception e) {
        // Printed to standard error; the method does not rethrow, so the caller cannot tell that
        // setup failed.
        e.printStackTrace();
    }
  }
  
}
