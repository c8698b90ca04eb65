package com.drarinor.cryptoadmin.appserver.storageapi.ldap;

import java.util.Properties;

/**
 * This utility class aims to pull configuration
 * for LDAP for general application use that is not LDAP-layer
 * specific.
 */

public class LDAPConfig {

    private boolean m_isPoolingEnabled = true;
    private boolean m_isSSLEnabled = false;
    private boolean m_isTimeoutEnforced = false;
    private long m_connTimeout = 0L;
    private long m_idleTimeout = 0L;
    private int m_networkTimeout = 10;
    private int m_numHosts = 0;
    private int m_maxFailures = 5;
    private String m_hosts = "";
    private String m_currentHost = "";
    private String m_principal = "";
    private String m_credentials = "";
    private String m_baseDN = "";
    private String m_initPoolSize = "25";
    private String m_debug = "";
    private String m_prefPoolSize = "25";
    private String m_maxPoolSize = "none";
    private String m_truststore = null;
    private String m_passphrase = null;

    private static final int DEFAULT_LDAP_PORT = 389;
    private static final int DEFAULT_LDAP_SSL_PORT = 636;

    private static final String LDAP_URL = "ldap://";
    private static final String LDAP_SSL_URL = "ldaps://";

    // Default values for LDAP parameters used when configuring a connection
    public static final String DEFAULT_POOLING_SETTING      = "True";
    public static final String DEFAULT_ENFORCEMENT_SETTING  = "False";
    public static final int DEFAULT_RETRY_INTERVAL = 100;   // milliseconds; 0.1 sec
    public static final int DEFAULT_TIMEOUT = 1000;         // milliseconds; 1 sec
    public static final int DEFAULT_IDLE_TIMEOUT = 300000; // milliseconds; 5 min

    /** This method is intended to sort out the ordered host-port pairs
     *  as they are passed in
     * @param hosts
     * @param ports
     */



    private void populateHostInfo(String hosts, String ports, boolean useSSL) {

        String hostname = "";
        String port = "";
        int hostSpace = -1;
        int portSpace = -1;
        int numHosts = 0;
        int numPorts = 0;

        hosts = hosts.trim();
        ports = ports.trim();
        hostSpace = hosts.indexOf(" ");
        portSpace = ports.indexOf(" ");

        // After trim() a space can never be at index 0, so "> 0" means "more than one host".
        if (hostSpace > 0 ) {
            m_currentHost = hosts.substring(0, hostSpace);
        }
        else {
            m_currentHost = hosts;
        }

        /** Go through each host, and set it up as an LDAP or LDAPS */

        while (hostSpace > 0 ) {

            // Retrieve the hostname now, before the hosts buffer is trimmed.
            hostname = hosts.substring(0, hostSpace);

            // If ports are specified for use in parallel with the provided hosts,
            // then simply set up the host string. Otherwise, assume that the default port should
            // be used.
            if (portSpace > 0) {
                port = ports.substring(0, portSpace);
            }
            else {

                String defaultPort = (useSSL)?"636":"389";

                // Append the default port to the port array so that everything
                // is nicely tokenized.
                if (ports.length() > 0) {
                   // One port is left and it has no space after it. The default is appended so
                   // that the first token can still be cut at a space.
                   ports = ports.concat(" "+defaultPort);
                   portSpace = ports.indexOf(" ");
                   port = ports.substring(0, portSpace);
                }
                else {
                    // No ports were given. Both this host and the next one get the default port.
                    ports = defaultPort.concat(" "+defaultPort);
                    portSpace = ports.indexOf(" ");
                    port = ports.substring(0, portSpace);
                }
            }

            // Setup host string with the prefix indicative of connection type
            if (useSSL) {
                m_hosts = m_hosts.concat(LDAP_SSL_URL+hostname+":"+port+" ");
            }
            else {
                m_hosts = m_hosts.concat(LDAP_URL+hostname+":"+port+" ");
            }

            // Increment host count since we arrived here because there was at least one host.
            numHosts++;
            numPorts++;

            // Chop up the host string and port string
            hosts = hosts.substring(hostSpace+1, hosts.length()).trim();
            ports = ports.substring(portSpace+1, ports.length()).trim();

            // Re-ascertain whether remaining host and port strings are non-empty.
            hostSpace = hosts.indexOf(" ");
            portSpace = ports.indexOf(" ");

            /** sanity check: handle possible case where very last port item ends in a string end
             * and isn't followed by a space - ad-hoc specification can be a bit spotty
             */

            if (hostSpace > 0 && portSpace < 0)
            {

                // Append the default port to the port array so that everything
                // is nicely tokenized.
                String defPort = (useSSL)?"636":"389";
                
                // More hosts remain, but only one port token is left. The default is queued behind
                // it so the next pass still finds a space to cut at.
                ports = ports.concat(" "+defPort);
                portSpace = ports.indexOf(" ");
            }
        }


        // Don't forget to set the last host.
        if (ports.length() == 0) {
            ports = (useSSL)?"636":"389";
        }
        if (useSSL) {
            // Whatever host and port text is left forms the final entry, written without a
            // trailing space.
            m_hosts = m_hosts.concat(LDAP_SSL_URL+hosts+":"+ports);
        }
        else {
            m_hosts = m_hosts.concat(LDAP_URL+hosts+":"+ports);
        }
        numHosts++;
        numPorts++;
        m_numHosts = numHosts;
    }

    /**
     * Returns defaultValue when the text is null, not a number, or negative. Zero is accepted.
     * Example: "-5" gives defaultValue, and "0" gives 0.
     */
    private long getPositiveLongProperty(String property, long defaultValue) {
        // only set the value if it is non-null and non-negative.
        long result = defaultValue;

        if (property != null) {
            try {
                result = new Long(property).longValue();
            } catch (NumberFormatException nfe) {
                result = defaultValue;
            }
            if (result < 0) {
                result = defaultValue;
            }
        }

        return result;
    }

    /**
     * Turns every backslash into a forward slash, one for one, so the length does not change.
     * Example: "C:\certs\ts.jks" becomes "C:/certs/ts.jks". A null input gives null.
     */
    private static String flipBackslashesForward(String str) {
        String result = null;

        if (str != null) {
            StringBuffer temp = new StringBuffer(str);
            int pos = 0;

            while (pos < temp.length() && pos != -1) {
                int start = pos;

                pos = temp.indexOf("\\", start);
                if (pos != -1) {

                    int end = pos + 1;

                    temp.replace(pos, end, "/");
                    // Resume after the character just replaced.
                    pos = end;
                }
            }
            result = temp.toString();
        }
        
        return result;
    }

    private void initLDAPConfig(Properties props) {

        String hosts = "";
        String principal = "";
        String credentials = "";
        String baseDN = "";
        String sPrefPoolSize = "25";
        String sInitPoolSize = "25";
        String sMaxPoolSize = "";
        String sMaxRetries = "5";
        String debug = "";
        String netTimeout = "10";

        //
        // first see if pooling is enabled
        //
        String pooledSetting = props.getProperty("PoolingEnabled", DEFAULT_POOLING_SETTING);
        m_isPoolingEnabled = pooledSetting.equalsIgnoreCase("true");
        
        String sslEnabled = props.getProperty("SSLEnabled");
        if (sslEnabled != null && sslEnabled.equalsIgnoreCase("true")) {
            m_isSSLEnabled = true;

            // Also check for truststore and passphrase
            String ts = flipBackslashesForward(props.getProperty("Truststore"));
            String pp = props.getProperty("Passphrase");

            // Truststore and Passphrase are taken only as a pair. If either one is missing, both
            // become empty strings. With SSL off, both stay null.
            if (ts != null && pp != null) {
                m_truststore = ts;
                m_passphrase = pp;
            } else {
                // fall back to an empty truststore path and passphrase
                m_truststore = "";
                m_passphrase = "";
            }
        }


        //
        // now set up wait and idle timeout values
        //
        m_connTimeout = getPositiveLongProperty(props.getProperty("Timeout"), DEFAULT_TIMEOUT);
        m_idleTimeout = getPositiveLongProperty(props.getProperty("IdleTimeout"), DEFAULT_IDLE_TIMEOUT);

        //
        // now set up a network timeout
        //
        netTimeout = props.getProperty("NetworkTimeout");
        // Integer.parseInt(null) throws NumberFormatException, so a missing NetworkTimeout also
        // ends in the catch and gives 1000. A negative value is kept as it is.
        try {
            m_networkTimeout = Integer.parseInt(netTimeout);
        } catch (NumberFormatException nfe) {
            m_networkTimeout = 1000;
        }

        //
        // see what the max number of failures is
        // 
        sMaxRetries = props.getProperty("MaxFailures");
        try {
            m_maxFailures = 5;
            // A missing or non-numeric MaxFailures gives 5. Any parsed integer is kept, with no
            // range check.
            if (sMaxRetries != null) {
                m_maxFailures = Integer.parseInt(sMaxRetries);
            }
        } catch (NumberFormatException nfe) {
            m_maxFailures = 5;
        }

        // Setup current host URL (or, if it fails, the multiple URLs)
        // Hostname and Port are both properties
        // where the hosts and ports are given as space-separated lists.
        hosts = props.getProperty("Hostname");
        // This must run after the SSL flag is set, because the scheme and the default ports depend
        // on it. Hostname and Port must both be present.
        populateHostInfo(hosts, props.getProperty("Port"), isSSLEnabled());

        // Setup base DN
        baseDN = props.getProperty("BaseDN");
        if (baseDN != null) {
            m_baseDN = baseDN;
        }else {
            m_baseDN = "";
        }

        // Setup principal
        // NOTE: Assume that principal and credentials are either both
        // present at the same time, or they aren't present at all.
        principal = props.getProperty("Principal");
        credentials = props.getProperty("Credentials");
        // Credentials are kept only alongside a non-empty principal. Otherwise both are empty.
        if (principal != null && principal.length() > 0) {
            m_principal = principal;
            if (credentials != null)
                    m_credentials = credentials;
            else
                m_credentials = "";

        } else {
            m_principal = "";
            m_credentials = "";
        }

        // Setup debug
        debug = props.getProperty("Debug");
        // Read pool parameters
        sPrefPoolSize = props.getProperty("PrefPoolSize");
        sInitPoolSize = props.getProperty("InitPoolSize");
        sMaxPoolSize  = props.getProperty("MaxPoolSize");

        // Connection debug is off unless explicitly set to fine or all
        if (debug!= null && (debug.equalsIgnoreCase("fine") || debug.equalsIgnoreCase("all")) )
        {
            m_debug = debug.toLowerCase();
        }
        else {
            m_debug = "off"; // debug to off
        }

        // Pool sizes are normalised together, and all three must parse or else the sizes become
        // 30/30/0. A missing MaxPoolSize also counts as unparseable. Max is kept when it is 0 (no
        // limit) or when pref < max <= 300 and max > 1. Otherwise it becomes 300. Examples: pref
        // 10, init 20, max 50 keeps all three. pref 10, init 5, max 50 lifts init to 10. pref 40,
        // max 20 turns max into 300 and keeps pref 40.
        int prefPoolSizeNum = 30;
        int initPoolSizeNum = 30;
        int maxPoolSizeNum = 0; // default to no limit.
        try {
            prefPoolSizeNum = Integer.parseInt(sPrefPoolSize);
            initPoolSizeNum = Integer.parseInt(sInitPoolSize);
            maxPoolSizeNum = Integer.parseInt(sMaxPoolSize);
            if (maxPoolSizeNum > prefPoolSizeNum && maxPoolSizeNum<=300 && maxPoolSizeNum > 1) {
                // put into pool size, carry on.
                sMaxPoolSize = maxPoolSizeNum+"";
            } else if (maxPoolSizeNum == 0)
            {
                // put into pool size, carry on.
                sMaxPoolSize = maxPoolSizeNum+"";
            }
            else {
                // not sane, fall back to the upper limit
                maxPoolSizeNum = 300;
                sMaxPoolSize = maxPoolSizeNum+"";
            }
            // With no limit, pref and init are kept only if positive. Otherwise each one becomes
            // 25.
            if (maxPoolSizeNum == 0) {
                // check if listed values sane anyway
                if (prefPoolSizeNum > 0) {
                    sPrefPoolSize = prefPoolSizeNum+"";
                }
                else {
                    // default pool size
                    prefPoolSizeNum = 25;
                    sPrefPoolSize = prefPoolSizeNum+"";
                }
                if (initPoolSizeNum > 0) {
                    sInitPoolSize = initPoolSizeNum+"";
                }
                else {
                    // default pool size
                    initPoolSizeNum = 25;
                    sInitPoolSize = initPoolSizeNum+"";
                }
            }
            else if (prefPoolSizeNum > 0 && prefPoolSizeNum <=maxPoolSizeNum) {
                // the pref pool size is sane - carry on.
                sPrefPoolSize = prefPoolSizeNum+"";
                // Init must lie between pref and max. Otherwise it copies pref.
                if (initPoolSizeNum >= prefPoolSizeNum && initPoolSizeNum <= maxPoolSizeNum) {
                    // ditto for initPoolSize
                    sInitPoolSize = initPoolSizeNum+"";
                } else {
                    // this is looking decidedly insane, assign initPoolSize the value of prefPoolSize
                    sInitPoolSize = sPrefPoolSize;
                }
            }
            else {
                // prefPoolSize is decidedly NOT sane, so use defaults for both pref and init sizes
                prefPoolSizeNum = 30;
                sPrefPoolSize = prefPoolSizeNum+"";
                initPoolSizeNum = 30;
                sInitPoolSize = initPoolSizeNum+"";
            }
        } catch (NumberFormatException nfe) {
            // At least one of the pool size parameters isn't a number,
            // so fall back to defaults for all of them
            sPrefPoolSize = "30";
            sInitPoolSize = "30";
            sMaxPoolSize  = "0";
        }
        // Every path above sets all three, so each getter returns a decimal string after
        // construction.
        m_maxPoolSize = sMaxPoolSize;
        m_initPoolSize = sInitPoolSize;
        m_prefPoolSize = sPrefPoolSize;
    }

    /**
     * Extract a hostname from a specified host:port tupel
     * This function exists to facilitate host rotation.
     */
    public String extractHostname(String currentHost) {

        String hostname = "";
        int colonPos = 0;
        int startHost = 0;

        currentHost = currentHost.substring(currentHost.indexOf("://")+3, currentHost.length());

        colonPos = currentHost.indexOf(":");
        hostname = currentHost.substring(0, colonPos);

        return hostname;
    }
    
    /** Rotate the host string so the one we failed on becomes the last one in the list.
     * @return the hostname now at the front of the list, or the current host if there is only one host
     */
    public String rotateHosts() {
        int hostSpace = 0;
        String failHost = "";
        String currentHost = m_hosts;

        // If only one host exists, then obviously the config hasn't changed.
        if (m_numHosts > 1) {

            hostSpace = m_hosts.indexOf(" ");
            failHost = m_hosts.substring(0, hostSpace);

            m_hosts = m_hosts.substring(hostSpace+1, m_hosts.length());

            // Append the failed host to the end of m_hosts.
            m_hosts = m_hosts.concat(" "+failHost);

            hostSpace = m_hosts.indexOf(" ");
            m_currentHost = extractHostname(m_hosts.substring(0, hostSpace));
            return m_currentHost;
        }
        else {
            return m_currentHost; // no rotation needed.
        }

    }

    /**
     * All parsing happens here. Afterwards only rotateHosts changes m_hosts and m_currentHost.
     */
    public LDAPConfig(Properties props) {
        initLDAPConfig(props);
    }                                                                        

    public String getHostList() {
        return m_hosts;
    }

    public String getCurrentHost() {
        return m_currentHost;
    }

    public String getBaseDN() {
        return m_baseDN;
    }

        public String getDebug() {
        return m_debug;
    }

    public String getPrefPoolSize() {
        return m_prefPoolSize;
    }

    public String getMaxPoolSize() {
        return m_maxPoolSize;
    }

    public String getInitPoolSize() {
        return m_initPoolSize;
    }

    public String getPrincipal() {
        return m_principal;
    }

    public String getCredentials() {
        return m_credentials;
    }

    public int getMaxFails() {
        return m_maxFailures;
    }

    public int getNumHosts() {
        return m_numHosts;
    }

    public long getConnectionTimeout() {
        return m_connTimeout;
    }

    public long getIdleTimeout() {
        return m_idleTimeout;
    }

    public int getNetworkTimeout() {
        return m_networkTimeout;
    }

    public boolean isPoolingEnabled() {
        return m_isPoolingEnabled;
    }

    public boolean isSSLEnabled() {
        return m_isSSLEnabled;
    }

    public String getTruststorePath() {
        return m_truststore;
    }

    public String getTruststorePassphrase() {
        return m_passphrase;
    }

    public static void main(String args[]) {

        String hosts = " host1.example host2.example host3.example ";
        String ports = "636 636";
        Properties props = new Properties();
        props.setProperty("Hostname", hosts);
        props.setProperty("Port", ports);
        LDAPConfig lc = new LDAPConfig(props);
        lc.m_hosts = "";

        System.out.println("This is a test: on  ");
        lc.populateHostInfo(hosts, ports, false);
        System.out.println("Host List: "+lc.getHostList());
        System.out.println("There are this many hosts: "+lc.getNumHosts());

    }


}
