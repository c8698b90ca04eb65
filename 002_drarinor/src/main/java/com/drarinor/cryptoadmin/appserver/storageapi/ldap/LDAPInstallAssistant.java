package com.drarinor.cryptoadmin.appserver.storageapi.ldap;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;

import javax.naming.AuthenticationException;
import javax.naming.Context;
import javax.naming.NameAlreadyBoundException;
import javax.naming.NameClassPair;
import javax.naming.NamingEnumeration;
import javax.naming.NamingException;
import javax.naming.directory.Attribute;
import javax.naming.directory.Attributes;
import javax.naming.directory.BasicAttribute;
import javax.naming.directory.BasicAttributes;
import javax.naming.directory.DirContext;
import javax.naming.directory.InitialDirContext;
import javax.naming.directory.InvalidAttributesException;

public class LDAPInstallAssistant {
    /**
     * Class name of the JDK's JNDI LDAP provider; connect uses this constant, while getConnection
     * spells out the same string itself.
     */
    public static final String LDAP_CLASS_NAME = "com.sun.jndi.ldap.LdapCtxFactory";
    public  static final String JNDI_LDAP_SECURITY_AUTHENTICATION_SIMPLE =
            "simple";
    public static final String AD_DSE_SCHEMA_NAMING_CONTEXT =
            "schemaNamingContext";


    public boolean isServerExisted(String ccLDAPHost, int ccLDAPPort
            , String ccLDAPBaseDN, String ccLDAPDirectoryManager,
                                   String ccLDAPPassword) {
        return this.isServerExisted("ldap://" + ccLDAPHost +
                ":" + Integer.toString(ccLDAPPort) + "/"
                , ccLDAPDirectoryManager, ccLDAPPassword, ccLDAPBaseDN);
    }

    public boolean isServerExisted(String ccLDAPHost, String ccLDAPPort
            , String ccLDAPBaseDN, String ccLDAPDirectoryManager,
                                   String ccLDAPPassword) {
        return this.isServerExisted("ldap://" + ccLDAPHost +
                ":" + ccLDAPPort + "/"
                , ccLDAPDirectoryManager, ccLDAPPassword, ccLDAPBaseDN);
    }

    public boolean isServerExisted(String ccLDAPBaseURL, String ccLDAPDirectoryManager,
                                   String ccLDAPPassword) {

        return this.isServerExisted(
                LDAPInstallAssistant.fetchConnectionParametersFromURL(ccLDAPBaseURL),
                ccLDAPDirectoryManager, ccLDAPPassword
                , LDAPInstallAssistant.fetchBaseDNFromURL(ccLDAPBaseURL));
    }

    /**
     * True only when the bind succeeds and the root DSE can then be read. Any exception, bad
     * credentials and unreachable hosts included, yields false.
     */
    private boolean isServerExisted(String ccLDAPBaseURL, String ccLDAPDirectoryManager,
                                    String ccLDAPPassword, String ccLDAPBaseDN) {

        boolean serverExisted = true;
        DirContext ctx = null;
        try {
            ctx = getConnection(ccLDAPBaseURL, ccLDAPDirectoryManager, ccLDAPPassword);

            isConnectionAlive(ctx);
        } catch (Exception e) {
            serverExisted = false;
        } finally {
            // Close errors are ignored so they cannot change the result already computed.
            if (ctx != null) {
                try {
                    ctx.close();
                } catch (NamingException e) {
                }
            }
        }
        return serverExisted;
    }

    /**
     * Same URL building as isServerExisted; the base DN becomes the DN of the suffix entry.
     */
    public boolean createLDAPServerInstance(String ccLDAPHost, int ccLDAPPort
            , String ccLDAPBaseDN, String ccLDAPDirectoryManager, String ccLDAPPassword) {
        return this.createLDAPServerInstance("ldap://" + ccLDAPHost +
                ":" + Integer.toString(ccLDAPPort) + "/"
                , ccLDAPDirectoryManager, ccLDAPPassword, ccLDAPBaseDN);
    }

    public boolean createLDAPServerInstance(String ccLDAPHost, String ccLDAPPort
            , String ccLDAPBaseDN, String ccLDAPDirectoryManager, String ccLDAPPassword) {
        return this.createLDAPServerInstance("ldap://" + ccLDAPHost +
                ":" + ccLDAPPort + "/"
                , ccLDAPDirectoryManager, ccLDAPPassword, ccLDAPBaseDN);
    }

    /**
     * Same URL split as the matching isServerExisted overload, with the same need for a "/" in the
     * URL.
     */
    public boolean createLDAPServerInstance(String ccLDAPBaseURL, String ccLDAPDirectoryManager,
                                            String ccLDAPPassword) {
        return this.createLDAPServerInstance(
                LDAPInstallAssistant.fetchConnectionParametersFromURL(ccLDAPBaseURL),
                ccLDAPDirectoryManager, ccLDAPPassword
                , LDAPInstallAssistant.fetchBaseDNFromURL(ccLDAPBaseURL));
    }

    /**
     * The suffix entry is added before the manager entry, because the manager DN is normally
     * placed under the suffix. The suffix's dc is taken from ccLDAPBaseDN when its first RDN is
     * a dc; the other suffix attributes are fixed values. True means both entries were added or
     * were already there.
     */
    private boolean createLDAPServerInstance(String ccLDAPBaseURL, String ccLDAPDirectoryManager,
                                             String ccLDAPPassword, String ccLDAPBaseDN) {
        boolean serverCreated = false;

        DirContext ctx = null;
        try {

            //create connection context
            ctx = getConnection(ccLDAPBaseURL, ccLDAPDirectoryManager, ccLDAPPassword);


            //  Create objects that contain the attributes, then add them
            Attributes dcObjectAttrib = new BasicAttributes(true);

            //  Create the objectclass to add
            Attribute oc = new BasicAttribute("objectclass");

            oc.add("dcObject");
            oc.add("organization");

            dcObjectAttrib.put(oc);
            //"o: Default Corporation",
            Attribute o = new BasicAttribute("o");
            o.add("Default Corporation");

            dcObjectAttrib.put(o);
            Attribute dc = new BasicAttribute("dc");
            // Only the first comma-separated piece is checked. For example, "dc=sample,dc=test"
            // gives "dc=sample" and the dc value "sample", while "o=sample,c=xx" falls back to
            // "Default".
            String baseRDN = ccLDAPBaseDN.split(",")[0];
            dc.add("dc".equalsIgnoreCase(getAttributeName(baseRDN).trim())
                    ? getAttributeValue(baseRDN).trim() : "Default");

            dcObjectAttrib.put(dc);
            //"description: The Default Corporation"
            Attribute description = new BasicAttribute("description");
            description.add("The Default Corporation");

            dcObjectAttrib.put(description);



            //create suffix
            if (!addEntry(ctx, ccLDAPBaseDN, dcObjectAttrib)
                    && !isEntryExisted(ctx, ccLDAPBaseDN)) return false;


            //Setup rootDSE admin account
            Attributes organizationalRoleAttribs = new BasicAttributes(true);
            // Reached only when the suffix was added or is already readable; otherwise the method
            // has already returned false, with the finally block still closing the connection.
            Attribute rootObjectclazz = new BasicAttribute("objectclass");
            rootObjectclazz.add("organizationalRole");
            organizationalRoleAttribs.put(rootObjectclazz);

            //naming attribute taken from the first RDN of the manager DN
            Attribute cnRoot = new BasicAttribute(fetchUserNameAttribute(ccLDAPDirectoryManager));
            // For the manager DN "cn=Manager,dc=sample,dc=test", the attribute is "cn" and its
            // value is "Manager". The manager DN must contain a comma: otherwise the substring
            // call throws StringIndexOutOfBoundsException, which escapes because only
            // NamingException is caught here.
            cnRoot.add(fetchUserNameValue(ccLDAPDirectoryManager));
            organizationalRoleAttribs.put(cnRoot);

            //"description: Directory Manager"
            Attribute rootDescription = new BasicAttribute("description");
            rootDescription.add("Directory Manager");
            organizationalRoleAttribs.put(rootDescription);

            // A failed add is logged inside addEntry; the code then falls back to checking whether
            // the entry can be read.
            serverCreated = addEntry(ctx, ccLDAPDirectoryManager, organizationalRoleAttribs)
                    || isEntryExisted(ctx, ccLDAPDirectoryManager);
        } catch (NamingException e) {
            // Only a failed getConnection lands here, because addEntry and isEntryExisted catch
            // their own exceptions; serverCreated stays false.
            System.err.println("System entry cannot be inserted for new server instance. DN: " + e.getMessage());
        } finally {
            if (ctx != null) {
                try {
                    ctx.close();
                } catch (NamingException e) {
                }
            }
        }
        return serverCreated;
    }

    /**
     * Wraps the private check so that any exception that still escapes comes back as text rather
     * than being thrown.
     */
    public String isPermissionsEnough(String ccLDAPHost, int ccLDAPPort
            , String ccLDAPBaseDN, String ccLDAPDirectoryManager, String ccLDAPPassword,
                                      boolean checkSSL) {
        try {
            return this.isPermissionsEnough(
                    "ldap://" + ccLDAPHost + ":" + Integer.toString(ccLDAPPort) + "/"
                    , ccLDAPDirectoryManager, ccLDAPPassword, ccLDAPBaseDN, checkSSL);
        } catch (Exception e) {
            // Returns the exception's full toString text, class name included.
            return e.toString();
        }
    }

    public String isPermissionsEnough(String ccLDAPHost, String ccLDAPPort
            , String ccLDAPBaseDN, String ccLDAPDirectoryManager, String ccLDAPPassword,
                                      boolean checkSSL) {
        try {
            return this.isPermissionsEnough(
                    "ldap://" + ccLDAPHost + ":" + ccLDAPPort + "/"
                    , ccLDAPDirectoryManager, ccLDAPPassword, ccLDAPBaseDN, checkSSL);
        } catch (Exception e) {
            // Returns only the exception message, which can be null.
            return e.getMessage();
        }
    }

    public String isPermissionsEnough(String url, String userDN, String password,
                                      boolean checkSSL) {

        try {
            return this.isPermissionsEnough(
                    LDAPInstallAssistant.fetchConnectionParametersFromURL(url),
                    userDN,
                    password,
                    LDAPInstallAssistant.fetchBaseDNFromURL(url),
                    checkSSL);
        } catch (Exception e) {
            return e.getMessage();
        }
    }


    /**
     * Returns "" when every check passes. It returns "BASEDN_INVALID" when the requested DN sits
     * under no naming context, and one of INVALID_URL, INVALID_CREDENTIALS, INSUFFICIENT_RIGHTS or
     * NOT_SSL when the error text matches one of them; otherwise it returns the raw exception
     * text. The steps run in order (bind, root DSE read, base DN match, read of the matched
     * context, listing of the requested DN, schema read, trial add and delete), so the first step
     * that fails decides the outcome.
     */
    private String isPermissionsEnough(String ccLDAPBaseURL, String ccLDAPDirectoryManager,
                                       String ccLDAPPassword, String ccLDAPBaseDN, boolean checkSSL) {
        //"" stands for all checks passed
        String connectionTest = "";

        DirContext ctx = null;

        String baseDN = "";

        boolean baseDNValid = false;
        try {
            ctx = getConnection(ccLDAPBaseURL, ccLDAPDirectoryManager, ccLDAPPassword, checkSSL);

            //succesfully connected, test the connection
            isConnectionAlive(ctx);

            //check the validity of ldap base DN
            //check ldapContexts
            String[] ldapBaseDNs = fetchBaseDNs(ctx);
            // Lowercased once, so the substring match below and the later list and trial-entry
            // calls all use the lowercase DN.
            ccLDAPBaseDN = ccLDAPBaseDN.toLowerCase();
            for (int i = 0; i < ldapBaseDNs.length; i++) {
                // A server that reports a single empty naming context accepts any base DN; baseDN
                // stays "", so the root DSE is what gets read below.
                if (ldapBaseDNs.length == 1 && ldapBaseDNs[0].equalsIgnoreCase("")) {
                    baseDNValid = true;
                    break;
                }

                ldapBaseDNs[i] = ldapBaseDNs[i].toLowerCase();
                if (!baseDNValid) {
                    // The match is containment anywhere in the requested DN, and the first context
                    // that matches wins. For example, contexts {"cn=config","dc=sample,dc=test"}
                    // and the request "ou=people,dc=sample,dc=test" give baseDN
                    // "dc=sample,dc=test". With no naming contexts the loop never runs and the
                    // result is BASEDN_INVALID.
                    if (ccLDAPBaseDN.indexOf(ldapBaseDNs[i]) >= 0) {
                        baseDN = ldapBaseDNs[i];
                        baseDNValid = true;
                        break;
                    }
                } else {
                    break;
                }
            }

            if (!baseDNValid) {
                // Returned from inside the try block; the finally block still closes the context.
                return "BASEDN_INVALID";
            }

            // Reads the matched naming-context entry itself to prove read access there; the
            // attributes are not kept.
            retrieveEntryAttributes(ctx, baseDN);


            // An error from the list call itself propagates, while errors on single children are
            // absorbed inside retrieveLDAPEntries.
            retrieveLDAPEntries(ctx, ccLDAPBaseDN);

            // Confirms that the schema can be read by fetching the definition of the "top" object
            // class.
            retrieveObjectClassDefinition(ctx, "top");

            // Requires the right to add and delete entries below the requested DN.
            manageObject(ctx, ccLDAPBaseDN);

        } catch (NamingException e) {
            // Uses toString rather than getMessage, because the mapping below looks for exception
            // class names such as AuthenticationException in the text.
            connectionTest = e.toString();
        } catch (Exception e) {
            connectionTest = e.toString();
        } finally {
            if (ctx != null) {
                try {
                    ctx.close();
                } catch (NamingException e) {
                }
            }
        }

        //an error was recorded, map it to a result code
        if (!connectionTest.equalsIgnoreCase("")) {
            //test if it's related to communication exception, else it's about credentials
            //COMMUNICATION_FAILURE
            if (connectionTest.indexOf("UnknownHostException") >= 0 ||
                    connectionTest.indexOf("ConnectException") >= 0) {
                // Connection failures are tested first, so a text naming both a connection failure
                // and an authentication failure maps to INVALID_URL.
                connectionTest = "INVALID_URL";
            }
            //INVALID_CREDENTIALS
            else if (connectionTest.indexOf("AuthenticationException") >= 0) {
                connectionTest = "INVALID_CREDENTIALS";
            }
            //BASEDN_INVALID
            else if (connectionTest.equalsIgnoreCase("BASEDN_INVALID")) {
                //No NEED TO RECHANGE THIS satisfying CASE STATEMENT
            }
            //INSUFFICIENT_RIGHTS
            else if (connectionTest.indexOf("User does not have sufficient access") >= 0 ||
                    connectionTest.indexOf("NamingException") >= 0) {
                // Errors thrown by manageObject contain both "NamingException" (from toString) and
                // the access phrase, so a failed trial add or delete maps here. Any text naming
                // plain NamingException also matches, and this branch wins over the SSL test
                // below.
                connectionTest = "INSUFFICIENT_RIGHTS";
            } else if (connectionTest.indexOf("SSLHandshakeException") >= 0) {
                connectionTest = "NOT_SSL";
            }
        }
        return connectionTest;

    }


    /**
     * Proves write rights by adding "ou=test-drarinor" directly under objectBaseDN and then
     * deleting it. If that entry already exists, the add fails and this throws just as it would
     * for missing rights; if the add works but the delete fails, the entry stays in the directory.
     * Both thrown messages carry the phrase that isPermissionsEnough maps to INSUFFICIENT_RIGHTS.
     */
    private void manageObject(DirContext ctx, String objectBaseDN) throws NamingException {
        //Take a dummy ou and add / delete

        String ouDN = "ou=test-drarinor," + objectBaseDN;

        //Attribute to insert to the dummy ou
        Attributes ouAttribs = new BasicAttributes(true);

        //  Create the objectclass to add
        Attribute oc = new BasicAttribute("objectclass");
        oc.add("organizationalunit");
        ouAttribs.put(oc);

        //"ou: "test-drarinor"
        Attribute ou = new BasicAttribute("ou");
        ou.add("test-drarinor");
        ouAttribs.put(ou);

        //try to add the entry
        if (addEntry(ctx, ouDN, ouAttribs)) {
            //succesfully added, now try to delete the entry
            if (!removeEntry(ctx, ouDN)) {
                throw new NamingException
                        ("Error trying to remove an LDAP object. User does not have sufficient access");
            }
        } else {
            throw new NamingException
                    ("Error trying to create an LDAP object. User does not have sufficient access");
        }

    }


    /**
     * Opens the root schema context and reads "ClassDefinition/" plus the given name. The
     * attributes are dropped, so only whether the read throws matters; the schema context is
     * closed apart from ctx.
     */
    private void retrieveObjectClassDefinition(DirContext ctx, String objectClassDN) throws NamingException {

        DirContext schemaContext = null;

        try {
            //getSchema
            schemaContext = ctx.getSchema("");

            schemaContext.getAttributes("ClassDefinition/" + objectClassDN);
        } catch (NamingException e) {
            throw e;
        } finally {
            try {
                if (schemaContext != null) {
                    schemaContext.close();
                }
            } catch (NamingException e) {
            }
        }

    }


    /**
     * Returns one Attributes set for each immediate child of ccLDAPBaseDN, plus a "ccLDAPBaseRDN"
     * attribute holding the child's relative name. For example, child "ou=people" under
     * "dc=sample,dc=test" is read as "ou=people,dc=sample,dc=test". A NamingException from
     * ctx.list propagates; one raised while iterating or reading a child ends the loop, and the
     * entries gathered so far are returned.
     */
    private ArrayList retrieveLDAPEntries(DirContext ctx, String ccLDAPBaseDN) throws NamingException {
        try {
            ArrayList attributeList = new ArrayList();
            NamingEnumeration enumeration = ctx.list(ccLDAPBaseDN);
            try {
                if (null == enumeration) {
                    return attributeList;
                }

                while (enumeration.hasMore()) {
                    NameClassPair pair = (NameClassPair) enumeration.next();
                    String nameContext = pair.getName();
                    Attributes baseRDNAttrs = ctx.getAttributes("" + nameContext + "," + ccLDAPBaseDN);
                    Attribute lastRDN = new BasicAttribute("ccLDAPBaseRDN", nameContext);
                    baseRDNAttrs.put(lastRDN);

                    attributeList.add(baseRDNAttrs);
                }

            } catch (NamingException e1) {
            }
            return attributeList;
        } catch (NamingException e) {
            throw e;
        }
    }

    /**
     * Reads all attributes of the named entry, where an empty name means the root DSE. A failure
     * is logged to standard error and rethrown.
     */
    private Attributes retrieveEntryAttributes(DirContext ctx, String name) throws NamingException {
        //retrieved entry
        Attributes entry = null;
        try {
            //  Read the entry with known name and all attributes
            entry = ctx.getAttributes(name);

            return entry;
        } catch (NamingException e) {
            System.err.println("Error on method: retrieveEntryAttributes " + e.getMessage());
            throw e;
        }
    }


    /**
     * Creates the entry with createSubcontext and reports success as a boolean. Every
     * NamingException is logged and turned into false; the two subclasses are caught first so each
     * gets its own message.
     */
    private boolean addEntry(DirContext ctx, String name, Attributes attribs) {
        boolean addSuccessful = false;

        try {

            //  Perform the add
            ctx.createSubcontext(name, attribs);

            addSuccessful = true;

        } catch (NameAlreadyBoundException e) {
            System.err.println("New entry cannot be inserted to an exisiting entry. DN: "
                    + name + " Error: " + e.getMessage());

        } catch (InvalidAttributesException e) {
            System.err.println("New entry doesn't have the required attributes. DN: "
                    + name + " Error: " + e.getMessage());

        } catch (NamingException e) {
            System.err.println("New entry cannot be inserted. DN: "
                    + name + " Error: " + e.getMessage());
        }

        return addSuccessful;
    }


    // an entry left by an earlier run counts as created
    private boolean isEntryExisted(DirContext ctx, String name) {
        try {
            // An empty attribute-ID array requests no attributes, so only existence and read
            // access are tested. Any NamingException, a permission error included, gives false.
            ctx.getAttributes(name, new String[0]);
            return true;
        } catch (NamingException e) {
            return false;
        }
    }


    /**
     * Deletes the entry with destroySubcontext; any NamingException is logged and yields false.
     */
    private boolean removeEntry(DirContext ctx, String name) {
        boolean removeSuccessful = false;
        try {
            //  Perform the delete
            ctx.destroySubcontext(name);

            removeSuccessful = true;

        } catch (NamingException e) {
            System.err.println("Entry cannot be removed. DN: "
                    + name + " Error: " + e.getMessage());

        }

        return removeSuccessful;
    }


    /**
     * Opens a connection without SSL.
     */
    final private DirContext getConnection(String ldapURL, String connectDN, String connectPassword)
            throws NamingException {

        return getConnection(ldapURL, connectDN, connectPassword, false);
    }

    /**
     * Builds the JNDI environment for an LDAPv3 connection to ldapURL and opens it. Bind and
     * connection exceptions reach the caller, who must close the returned context. connectDN and
     * connectPassword must not be null, because both are compared with equals.
     */
    private DirContext getConnection(String ldapURL, String connectDN, String connectPassword,
                                     boolean checkSSL)
            throws NamingException {
        DirContext ctx = null;
        Properties env = new Properties();

        //Create connection properties
        env.setProperty(Context.INITIAL_CONTEXT_FACTORY
                , "com.sun.jndi.ldap.LdapCtxFactory");

        env.setProperty(Context.PROVIDER_URL
                , ldapURL);

        // tells the provider to use the specified security protocol
        if (checkSSL) {
            // With "ssl" set, a handshake failure that shows up in the error text as
            // SSLHandshakeException is mapped to NOT_SSL by isPermissionsEnough.
            env.setProperty(Context.SECURITY_PROTOCOL
                    , "ssl");
        }

        // A DN or a password on its own is enough to request a simple bind; both values are then
        // sent as given, even if one of them is empty.
        if (!connectDN.equals("") || !connectPassword.equals("")) {
            env.setProperty(Context.SECURITY_AUTHENTICATION
                    , JNDI_LDAP_SECURITY_AUTHENTICATION_SIMPLE);

            env.setProperty(Context.SECURITY_PRINCIPAL
                    , connectDN);

            env.setProperty(Context.SECURITY_CREDENTIALS
                    , connectPassword);
        }

        // With no principal, simple authentication means an anonymous bind. Referrals are set to
        // throw a ReferralException instead of being followed.
        if (connectDN.equals("") && connectPassword.equals("")) {
            // Connect anonymously.
            env.setProperty(Context.SECURITY_AUTHENTICATION
                    , JNDI_LDAP_SECURITY_AUTHENTICATION_SIMPLE);

            env.setProperty(Context.REFERRAL
                    , "throw");
        }


        // Requests LDAP protocol version 3. The timeout below applies only to opening the
        // connection, not to later operations.
        env.setProperty("java.naming.ldap.version"
                , "" + 3);

        //set the timeout for connection, time is in milliseconds
        env.setProperty("com.sun.jndi.ldap.connect.timeout"
                , "5000");

        try {
            // Every NamingException from the constructor reaches the caller, authentication
            // failures included.
            ctx = new InitialDirContext(env);
        }
        catch (AuthenticationException e){
            throw e;
        }


        return ctx;

    }

    /**
     * Reads only namingContexts from the root DSE and discards the result; this proves the bound
     * connection can carry out an operation, and throws if it cannot.
     */
    private void isConnectionAlive(DirContext ctx) throws NamingException {
        ctx.getAttributes("", new String[]{"namingContexts"});
    }

    /**
     * Returns the text before the first comma, for example "cn=Manager" from
     * "cn=Manager,dc=sample". A non-empty name without a comma throws
     * StringIndexOutOfBoundsException.
     */
    private String fetchUserNameRelativeName(String userName) {
        String relativeName = "";

        if (userName == null || userName.equals(""))
            return relativeName;

        return userName.substring(0, userName.indexOf(","));
    }


    /**
     * Value of the first RDN, for example "Manager" from "cn=Manager,dc=sample"; the same comma
     * requirement applies.
     */
    private String fetchUserNameValue(String userName) {
        String relativeName = "";

        if (userName == null || userName.equals(""))
            return relativeName;

        relativeName = getAttributeValue(userName.substring(0, userName.indexOf(",")));
        return relativeName;
    }

    /**
     * Attribute name of the first RDN, for example "cn" from "cn=Manager,dc=sample"; the same
     * comma requirement applies.
     */
    private String fetchUserNameAttribute(String userName) {
        String relativeName = "";

        if (userName == null || userName.equals(""))
            return relativeName;

        relativeName = getAttributeName(userName.substring(0, userName.indexOf(",")));
        return relativeName;
    }

    /**
     * Text before the first "=", or "" when there is none; "dc=sample" gives "dc".
     */
    private String getAttributeName(String relDN) {
        int index = relDN.indexOf("=");

        if (index < 0)
            return "";

        return relDN.substring(0, index);

    }

    /**
     * Text after the first "=", so "cn=a=b" gives "a=b"; it returns "" when there is no "=".
     */
    private String getAttributeValue(String relDN) {
        int index = relDN.indexOf("=");

        if (index < 0)
            return "";

        return relDN.substring(index + 1);

    }



    /**
     * When username or pwd is null, no authentication properties are set and the JNDI provider
     * binds anonymously. When both are non-null, even if empty, a simple bind is requested. On
     * failure it returns null instead of throwing, so callers must check; the caller owns the
     * context and must close it.
     */
    public static DirContext connect(String ldapUrl, int port, String username, String pwd) {
        // connect to ldap using InitialDirContext class
       /*
       ldapUrl is the host name; the provider URL is built as
       ldap://[nameofhost]:[port]/
       */


       Properties lsEnv = new Properties();
       if (username != null && pwd != null) {
           lsEnv.setProperty(Context.SECURITY_AUTHENTICATION, JNDI_LDAP_SECURITY_AUTHENTICATION_SIMPLE);
           lsEnv.setProperty(Context.SECURITY_PRINCIPAL, username);
           lsEnv.setProperty(Context.SECURITY_CREDENTIALS, pwd);
       }
       lsEnv.setProperty(Context.INITIAL_CONTEXT_FACTORY, LDAPInstallAssistant.LDAP_CLASS_NAME);
       lsEnv.setProperty(Context.PROVIDER_URL, "ldap://" + ldapUrl + ":" + port + "/");
       lsEnv.setProperty("java.naming.ldap.version", "" + 3);

       // set a 5 second timeout setting
       lsEnv.setProperty("com.sun.jndi.ldap.connect.timeout", "5000");

       try {
           return new InitialDirContext(lsEnv);
       } catch (NamingException e) {
           System.err.println("Failed to connect to " + ldapUrl + " " + e.getMessage());
           return null;
       }
   }


   public static Hashtable read(DirContext context, String dn) {
       return read(context, dn, null);
   }


   /**
    * Returns null when the read fails, with the error logged. An entry holding none of the
    * requested attributes yields an empty table.
    */
   public static Hashtable read(DirContext context, String dn, String[] attrs) {
       // read all attributes of a given distinguished name
       // attrs is used to specify which attributes to be returned (ex: {"rdn"})
       // if no attribute specified (null), then all attributes are returned
       // keys of result are in lower case, values are Object arrays

       BasicAttributes result = null;
       Hashtable result1 = new Hashtable();

       try {
           result = (BasicAttributes) context.getAttributes(dn, attrs);

           if (result == null) {
               System.err.println("Failed to read.");
               return null;
           } else {
               NamingEnumeration allAttrs = result.getAll();

               while (allAttrs.hasMoreElements()) {
                   BasicAttribute ba = (BasicAttribute) allAttrs.next();
                   // Lowercasing lets callers look up keys such as "namingcontexts" whatever case
                   // the server used.
                   String attribute = ba.getID().toLowerCase();
                   // Sized from size(), so each value gets exactly one slot, in the order getAll
                   // yields them.
                   Object[] attrValue = new Object[ba.size()];
                   int i = 0;
                   Enumeration vals = ba.getAll();
                   while (vals.hasMoreElements()) {
                       attrValue[i] = vals.nextElement();
                       i++;
                   }
                   result1.put(attribute, attrValue);
               }
           }
       } catch (NamingException e) {
           System.err.println("Failed to read attributes for " + dn + " " + e.getMessage());
           return null;
       }
       return result1;
   }


   public static String fetchBaseDNFromURL(String ccLDAPBaseURL) {
       String baseDN = "";

       if (ccLDAPBaseURL == null || ccLDAPBaseURL.equals(""))
           return baseDN;

       return ccLDAPBaseURL.substring(ccLDAPBaseURL.lastIndexOf("/") + 1);
   }

   public static String fetchConnectionParametersFromURL(String ccLDAPBaseURL) {
       String baseDN = "";

       if (ccLDAPBaseURL == null || ccLDAPBaseURL.equals(""))
           return baseDN;

       return ccLDAPBaseURL.substring(0, ccLDAPBaseURL.lastIndexOf("/"));
   }

   public static String fetchHostFromURL(String ccLDAPBaseURL) {
       String host = "";

       if (ccLDAPBaseURL == null || ccLDAPBaseURL.equals(""))
           return host;

       int start = ccLDAPBaseURL.indexOf("ldap://");
       int end = ccLDAPBaseURL.lastIndexOf(":");
       if (end < start + "ldap://".length()) {
           end = ccLDAPBaseURL.indexOf("/", start + "ldap://".length());
           if (end < 0) {
               end = ccLDAPBaseURL.length();
           }
       }

       return ccLDAPBaseURL.substring(start + "ldap://".length(), end);
   }

   public static String fetchPortFromURL(String ccLDAPBaseURL) {
       String port = "";

       if (ccLDAPBaseURL == null || ccLDAPBaseURL.equals(""))
           return port;

       port = ccLDAPBaseURL;
       int start = port.lastIndexOf(":") + ":".length();
       port = port.substring(start);

       while (port.indexOf("/") > 0) {
           port = port.substring(0, port.indexOf("/"));
       }

       return port;
   }


   /**
    * Reads the root DSE's namingContexts through read, which lowercases the key. It returns an
    * empty array for a null context, or when the attribute is missing or cannot be read; each
    * value is cast to String.
    */
   public static String[] fetchBaseDNs(DirContext ctx) {
       String[] ldapBaseDNs = new String[0];
       if (null == ctx) {
           return ldapBaseDNs;
       }

       Hashtable rootDSE = read(ctx, "", new String[]{"namingcontexts"});

       if (rootDSE != null && rootDSE.get("namingcontexts") != null) {
           Object[] dseNamingContexts = (Object[]) rootDSE.get("namingcontexts");
           ldapBaseDNs = new String[dseNamingContexts.length];
           for (int i = 0; i < dseNamingContexts.length; i++) {
               ldapBaseDNs[i] = (String) (dseNamingContexts[i]);
           }
       }

       return ldapBaseDNs;

   }


   /**
    * Opens an anonymous, non-SSL connection, collects the naming contexts the same way as the
    * static overload, and closes the connection. Any connection failure yields an empty array.
    */
   public String[] fetchBaseDNs(String host, int port) {
       String[] ldapBaseDNs = new String[0];

       String ccLDAPBaseURL = "ldap://" + host + ":" + Integer.toString(port) + "/";

       DirContext ctx = null;
       try {
           ctx = getConnection(ccLDAPBaseURL, "", "");
       }
       catch (Exception e) {
           return ldapBaseDNs;
       }
       try {
           if (ctx == null) {
               return ldapBaseDNs;
           }

           Hashtable rootDSE = read(ctx, "", new String[]{"namingcontexts"});

           if (rootDSE != null && rootDSE.get("namingcontexts") != null) {
               Object[] dseNamingContexts = (Object[]) rootDSE.get("namingcontexts");
               ldapBaseDNs = new String[dseNamingContexts.length];
               for (int i = 0; i < dseNamingContexts.length; i++) {
                   ldapBaseDNs[i] = (String) (dseNamingContexts[i]);
               }
           }
       } finally {
           if (ctx != null) {
               try {
                   ctx.close();
               } catch (NamingException e) {
               }
           }
       }

       return ldapBaseDNs;

   }


   /**
    * Same as the two-argument overload, except that checkSSL chooses an SSL connection.
    */
   public String[] fetchBaseDNs(String host, int port, boolean checkSSL) {
       String[] ldapBaseDNs = new String[0];

       String ccLDAPBaseURL = "ldap://" + host + ":" + Integer.toString(port) + "/";

       DirContext ctx = null;
       try {
           ctx = getConnection(ccLDAPBaseURL, "", "", checkSSL);
       }
       catch (Exception e) {
           return ldapBaseDNs;
       }
       try {
           if (ctx == null) {
               return ldapBaseDNs;
           }

           Hashtable rootDSE = read(ctx, "", new String[]{"namingcontexts"});

           if (rootDSE != null && rootDSE.get("namingcontexts") != null) {
               Object[] dseNamingContexts = (Object[]) rootDSE.get("namingcontexts");
               ldapBaseDNs = new String[dseNamingContexts.length];
               for (int i = 0; i < dseNamingContexts.length; i++) {
                   ldapBaseDNs[i] = (String) (dseNamingContexts[i]);
               }
           }
       } finally {
           if (ctx != null) {
               try {
                   ctx.close();
               } catch (NamingException e) {
               }
           }
       }

       return ldapBaseDNs;

   }

   /**
    * Queries a fixed list of hosts anonymously on port 389 without SSL, and prints each host's
    * naming contexts under a label followed by a separator line. A host that cannot be reached
    * prints only its label and separator.
    */
   public static void main(String[] args) {

       LDAPInstallAssistant ldapAssistant = new LDAPInstallAssistant();

       String[] ldapBaseDNs = new String[0];

       ldapBaseDNs = ldapAssistant.fetchBaseDNs("192.168.10.35", 389, false);

       String[] ldapBaseDNs_40 = new String[0];

       ldapBaseDNs_40 = ldapAssistant.fetchBaseDNs("192.168.10.40", 389, false);

       String[] ldapBaseDNs_41 = new String[0];
       ldapBaseDNs_41 = ldapAssistant.fetchBaseDNs("192.168.10.41", 389, false);

       String[] ldapBaseDNs_36 = new String[0];
       ldapBaseDNs_36 = ldapAssistant.fetchBaseDNs("192.168.10.36", 389, false);

       String[] ldapBaseDNs_235 = new String[0];
       ldapBaseDNs_235 = ldapAssistant.fetchBaseDNs("192.168.10.235", 389, false);

       String[] ldapBaseDNs_69 = new String[0];
       ldapBaseDNs_69 = ldapAssistant.fetchBaseDNs("192.168.10.69", 389, false);

       String[] ldapBaseDNs_224 = new String[0];
       ldapBaseDNs_224 = ldapAssistant.fetchBaseDNs("192.168.10.224", 389, false);

       System.out.println("Win2k3 .35");
       for (int i = 0; i < ldapBaseDNs.length; i++) {
           System.out.println(ldapBaseDNs[i]);
       }
       System.out.println("===");

       System.out.println("Win2k3 .40");
       for (int i = 0; i < ldapBaseDNs_40.length; i++) {
           System.out.println(ldapBaseDNs_40[i]);
       }
       System.out.println("===");

       System.out.println("Win2k3 .41");
       for (int i = 0; i < ldapBaseDNs_41.length; i++) {
           System.out.println(ldapBaseDNs_41[i]);
       }
       System.out.println("===");

       System.out.println("Open LDAP");
       for (int i = 0; i < ldapBaseDNs_36.length; i++) {
           System.out.println(ldapBaseDNs_36[i]);
       }
       System.out.println("===");

       System.out.println("Win2000 SP4");
       for (int i = 0; i < ldapBaseDNs_235.length; i++) {
           System.out.println(ldapBaseDNs_235[i]);
       }
       System.out.println("===");

       System.out.println("Open Directory");
       for (int i = 0; i < ldapBaseDNs_69.length; i++) {
           System.out.println(ldapBaseDNs_69[i]);
       }
       System.out.println("===");

       System.out.println("Win2k3 SP1");
       for (int i = 0; i < ldapBaseDNs_224.length; i++) {
           System.out.println(ldapBaseDNs_224[i]);
       }
       System.out.println("===");

   }
}
