package com.drarinor.cryptoadmin.appserver.storageapi.ldap;

/**
 * This list of constants are used in the <b>LDAP</b> classes.
 *
 */
public interface LDAPConstants
{
    /************************
    * LDAP Entity Constants *
    ************************/

    /** The LDAP Connection entity. */
    public static final String LDAP_CONNECTION_ENTITY = "LDAPConnection";

    /******************************
     * LDAP Configuration Keywords:
     ******************************/
    /** Keyword referencing the LDAP base dn. */
    public static final String LDAP_CONFIG_KEY_BASE_DN = "BaseDN";

    /** Keyword referencing the principal's credentials. */
    public static final String LDAP_CONFIG_KEY_CREDENTIALS = "Credentials";

    /** Keyword referencing the host name. */
    public static final String LDAP_CONFIG_KEY_HOST_NAME = "Hostname";

    /** Keyword referencing the port. */
    public static final String LDAP_CONFIG_KEY_PORT = "Port";

    /**
     * Keyword referencing the passphrase.
     */
    public static final String LDAP_CONFIG_KEY_PASSPHRASE = "Passphrase";

    /** Keyword referencing the pooling enabled flag */
    public static final String LDAP_CONFIG_KEY_POOLING = "PoolingEnabled";

    /** Keyword referencing the principal. */
    public static final String LDAP_CONFIG_KEY_PRINCIPAL = "Principal";

    /** Keyword for the interval in between retry attemps. */
    public static final String LDAP_CONFIG_KEY_INTERVAL = "RetryInterval";

    /** Keyword referencing the SSL enabled flag */
    public static final String LDAP_CONFIG_KEY_SSL = "SSLEnabled";

    /** Keyword referencing the timeout. */
    public static final String LDAP_CONFIG_KEY_TIMEOUT = "Timeout";

    /** Keyword referencing the maximum idle time for a pooled connection. */
    public static final String LDAP_CONFIG_KEY_IDLE_TIMEOUT = "IdleTimeout";

    /** Keyword referencing the enforced timeout value. */
    public static final String LDAP_CONFIG_KEY_ENFORCED = "TimeoutEnforced";


    /** Keyword referencing the truststore location for SSL enabled connections. */
    public static final String LDAP_CONFIG_KEY_TRUSTSTORE = "Truststore";

    /** Keyword referencing the number of max login failures. */
    public static final String LDAP_CONFIG_KEY_MAX_FAILS = "MaxFailures";

    /** Keyword that references the initial size of a connection pool. */
    public static final String LDAP_CONFIG_KEY_POOL_SIZE = "InitPoolSize";

    /** Keyword that references the max pool size of an LDAP connection. */
    public static final String LDAP_CONFIG_KEY_MAX_POOL = "MaxPoolSize";

    /** Keyword that references the debug flag. */
    public static final String LDAP_CONFIG_KEY_DEBUG = "Debug";

    /** Keyword that references the PreferredPooledConnectionSize of an LDAP connection. */
    public static final String LDAP_CONFIG_KEY_PREF_POOL = "PrefPoolSize";

    /** Keyword that references the NetworkTimeout on a connection. */
    public static final String LDAP_CONFIG_KEY_NW_TIMEOUT = "NetworkTimeout";

  /**
   * Name of the communication client used  to perform the LDAP distributed data transfer.
   */
  public static final String LDAP_CONFIG_CLIENT_NAME = "LDAPDatabase";

  /**
   * Name of the data mapping configuration.
   */
  public static final String LDAP_CONFIG_MAPPING_NAME = "LDAPMapping";

    /******************************
    * Construction Constants:     *
    ******************************/

    public static final String CC_AD_CONFIG_PREFIX = "AD";
    /**
     * Prefixes that select the configuration for a given directory type.
     */
    public static final String CC_OSX_CONFIG_PREFIX = "OSX";
    public static final String CC_SUN_CONFIG_PREFIX = "SUN";
    public static final String CC_OPENLDAP_CONFIG_PREFIX = "OPENLDAP";
    public static final String CC_NOVELL_CONFIG_PREFIX = "NOVELL";
    public static final String CC_IBM_CONFIG_PREFIX = "IBM";
    public static final String CC_RFC2307_PREFIX = "RFC2307";

    /** No field is set. */
    public static final String CC_LDAP_NULL = "{NULL}";
    /**
     * Integer counterpart of the CC_LDAP_NULL marker.
     */
    public static final String CC_LDAP_INT_NULL = "-9999";

    /** Separator in between RDNs of an DN. */
    public static final String LDAP_DN_SEPARATOR = ",";

    /** The attribute for the base RDN of the CC_AC tree. */
    public static final String CC_LDAP_BASE_RDN = "ccLDAPBaseRDN";

    /******************************
    * Driver LDAP Constants:      *
    ******************************/

    /** The LDAP class name. */
    public static final String LDAP_CLASS_NAME = "com.sun.jndi.ldap.LdapCtxFactory";

    /** SSL Security protocol. */
    public static final String JNDI_LDAP_SECURITY_PROTOCOL_SSL = "ssl";

    /** Simple Security authentication. */
    public static final String JNDI_LDAP_SECURITY_AUTHENTICATION_SIMPLE = "simple";


    /************************
    * LDAP Object Constants *
    ************************/

    /*****************************
     * Container Object Constants:
     *****************************/
    /** Attribute used to store the object class name of an object class entry. */
    public static final String OBJECT_CLASS_ATTRIBUTE_NAME = "objectclass";
    /**
     * Written in lower case. LDAP servers match object class and attribute names without regard to
     * case.
     */
    public static final String CONTAINER_OBJECT = "organizationalunit";
    /**
     * Same value as CONTAINER_RDN_NAME.
     */
    public static final String CONTAINER_ATTRIBUTE_NAME = "ou";

    /** Attribute used to store the description of an object class. */
    public static final String CONTAINER_DESCRIPTION_NAME = "description";

    /** RDN Naming Attribute Name */
    public static final String CONTAINER_RDN_NAME = "ou";
    public static final String COMMON_NAME_RDN_NAME = "cn";

  /**
   * Same value as COMMON_NAME_RDN_NAME.
   */
  public static final String INFO_BASE_OBJECT_RDN_NAME = "cn";

  /*************************
   * Active Directory Constants:
   *************************/

  public static final String AD_SAM_ACCOUNT_NAME = "samaccountname";
  /**
   * Mixed case, unlike AD_SAM_ACCOUNT_NAME. A case-sensitive attribute set on the client side must
   * be looked up with this exact spelling.
   */
  public static final String AD_USER_ACCOUNT_CONTROL = "userAccountControl";

  /**************************
   * LDAP Schema Constants *
   **************************/

  /** Class definition for the LDAP schema. */
  public static final String SCHEMA_CLASS_DEFINITION = "ClassDefinition";
  /**
   * The JNDI LDAP provider's schema context binds its subtrees under these four names.
   */
  public static final String SCHEMA_ATTRIBUTE_DEFINITION = "AttributeDefinition";
  public static final String SCHEMA_SYNTAX_DEFINITION = "SyntaxDefinition";
  public static final String SCHEMA_MATCHING_RULE = "MatchingRule";
  /** Common attribute defintions for the LDAP schema. */
  public static final String ATTRIBUTE_SYNTAX = "SYNTAX";                    //   OID ITEM
  /**
   * ATTRIBUTE_NAME and OBJECTCLASS_NAME share the value "NAME".
   */
  public static final String ATTRIBUTE_NAME = "NAME";
  public static final String ATTRIBUTE_SINGLE_VALUE = "SINGLE-VALUE";
  /**
   * The JNDI schema uses this id for the entry's own OID.
   */
  public static final String ATTRIBUTE_NUMERICOID = "NUMERICOID";
  public static final String ATTRIBUTE_DESCRIPTION = "DESC";
  public static final String ATTRIBUTE_EQUALITY = "EQUALITY";                //   OID ITEM
  public static final String ATTRIBUTE_SUBSTR = "SUBSTR";                    //   OID ITEM
  /** Common class defintions for the LDAP schema. */
  public static final String OBJECTCLASS_SUPERCLASS = "SUP";
  public static final String OBJECTCLASS_NAME = "NAME";
  /**
   * An object class is exactly one of abstract, auxiliary or structural.
   */
  public static final String OBJECTCLASS_ABSTRACT = "ABSTRACT";
  public static final String OBJECTCLASS_AUXILIARY = "AUXILIARY";
  public static final String OBJECTCLASS_STRUCTURAL = "STRUCTURAL";
  public static final String OBJECTCLASS_NUMERICOID = "NUMERICOID";
  /**
   * MUST lists required attributes and MAY lists optional ones.
   */
  public static final String OBJECTCLASS_MUST = "MUST";
  public static final String OBJECTCLASS_MAY = "MAY";
  public static final String OBJECTCLASS_DESCRIPTION = "DESC";
  /****************************
   * LDAP OSX Object Constants:
   ****************************/
  public static final String OSX_USER_FIRST_NAME = "givenName";
  /**
   * Surname attribute.
   */
  public static final String OSX_USER_LAST_NAME = "sn";

  /******************************
   * User Object Constants:
   ******************************/

  /** The attribute for the user's DN. */
  public static final String USER_DN_ATTRIBUTE_NAME = "ccCreateDN";
}
