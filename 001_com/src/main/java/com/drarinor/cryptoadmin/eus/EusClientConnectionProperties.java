/*
 * Builds the End User Service client's connection settings once, in the constructor, from a
 * properties file layered over built-in defaults for host, port and time to live, then exposes
 * them through getters. Port and TTL values that fail to parse or fall out of range revert to
 * their defaults, the host is forced to the local host, and the card manager and security domain
 * identifiers and key triples are taken from the file when present. If the file can't be opened or
 * read, only the defaults are used and the card values stay null. The host is then resolved and
 * the client user name taken from the JVM, and either step can end construction with an
 * EusUserException.
 */
package com.drarinor.cryptoadmin.eus;

import com.drarinor.cryptoadmin.api.eus.EusUserException;
import com.drarinor.utilities.CCBytes;
import com.drarinor.utilities.CCProgram;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Properties;

public class EusClientConnectionProperties{

  public static final String HOST_NAME_VALUE = "localhost";
  public static final String HOST_NAME_KEY = "HostName";
  public static final int SERVER_PORT = 47854; 
  public static final String SERVER_PORT_VALUE = Integer.toString(SERVER_PORT); 
  public static final String SERVER_PORT_KEY = "ServerPort";
  public static final String CLIENT_USERNAME_KEY = "user.name";
  public static final String EUS_ROOT_DIR = "eus";

  public static final String CLIENT_TTL_KEY = "ClientTTL";
  public static final long CLIENT_TTL_DEFAULT = 300000;
  public static final long CLIENT_TTL_MIN = 1000;
  /**
   * Twelve times the default, so 3,600,000 ms; any configured TTL outside 1,000..3,600,000 is
   * replaced by CLIENT_TTL_DEFAULT.
   */
  public static final long CLIENT_TTL_MAX = CLIENT_TTL_DEFAULT * 12;

  public static final String sFile = CCProgram.rootDirectory() + 
      System.getProperty("file.separator") + "eusclientconnection.properties";

  private int m_serverPort;
  private InetAddress m_hostAddress;
  private long m_clientTimeToLive;
  private String m_clientUsername;
  private static final File sm_rootDirectory = new File(CCProgram.rootDirectory(), EUS_ROOT_DIR);
  public static final String CARD_MANAGER_AID = "Property1";
  public static final String CARD_MANAGER_KEY1 = "Property2";
  public static final String CARD_MANAGER_KEY2 = "Property3";
  public static final String CARD_MANAGER_KEY3 = "Property4";
  private byte[] m_cardManagerAid;
  private CCBytes[] m_cardKeys;
  public static final String SECURITY_DOMAIN_AID = "Property5";
  public static final String SECURITY_DOMAIN_KEY1 = "Property6";
  public static final String SECURITY_DOMAIN_KEY2 = "Property7";
  public static final String SECURITY_DOMAIN_KEY3 = "Property8";
  private byte[] m_secureAid;
  private CCBytes[] m_secureKeys;

  public EusClientConnectionProperties() throws EusUserException{
    Properties defaultProperties = new Properties();
    defaultProperties.put(HOST_NAME_KEY, HOST_NAME_VALUE);
    defaultProperties.put(SERVER_PORT_KEY, SERVER_PORT_VALUE);
    defaultProperties.put(CLIENT_TTL_KEY, Long.toString(CLIENT_TTL_DEFAULT));
    // Keys absent from the loaded file fall through to these defaults, so the TTL, port and host
    // lookups below never return null.
    Properties userProperties = new Properties(defaultProperties);

    String hostName = "";
    try{
      FileInputStream fileIn = new FileInputStream(sFile);
      try{
        userProperties.load(fileIn);
      }finally{
        fileIn.close();
      }

      try{
        m_clientTimeToLive = Long.parseLong(userProperties.getProperty(CLIENT_TTL_KEY));
        if (m_clientTimeToLive < CLIENT_TTL_MIN || m_clientTimeToLive > CLIENT_TTL_MAX){
          m_clientTimeToLive = CLIENT_TTL_DEFAULT;
        }
      }catch(NumberFormatException nfe){
        // Writing the default back changes only this in-memory Properties object; nothing here
        // saves it to the file.
        userProperties.put(CLIENT_TTL_KEY, Long.toString(CLIENT_TTL_DEFAULT));
        m_clientTimeToLive = CLIENT_TTL_DEFAULT;
      }

      try{
        m_serverPort = Integer.parseInt(userProperties.getProperty(SERVER_PORT_KEY));
        // Ports outside 2048..64999 revert to SERVER_PORT; for example 80 becomes 47854, while
        // 50000 is kept.
        if (m_serverPort < 2048 || m_serverPort > 64999){
          m_serverPort = SERVER_PORT;
        }
      }catch(NumberFormatException nfe){
        userProperties.put(SERVER_PORT_KEY, SERVER_PORT_VALUE);
        m_serverPort = SERVER_PORT;
      }


      // only the local host is allowed
      if (!(userProperties.getProperty(HOST_NAME_KEY).equals(HOST_NAME_VALUE))){
        userProperties.put(HOST_NAME_KEY, HOST_NAME_VALUE);
      }
      // After the check above, hostName is always "localhost" on this path.
      hostName = userProperties.getProperty(HOST_NAME_KEY);

      // card manager AID
      byte[] aid = null, key1 = null, key2 = null, key3 = null;
      String value = userProperties.getProperty(CARD_MANAGER_AID);
      if (value != null) {
        // The AID is the raw bytes of the property text in the platform default charset; no hex or
        // other decoding is applied.
        m_cardManagerAid = value.getBytes();
      }
      
      // card manager keys
      value = userProperties.getProperty(CARD_MANAGER_KEY1);
      if (value != null) {
        key1 = value.getBytes();  
      }
      value = userProperties.getProperty(CARD_MANAGER_KEY2);
      if (value != null) {
        key2 = value.getBytes();
      }
      value = userProperties.getProperty(CARD_MANAGER_KEY3);
      if (value != null) {
        key3 = value.getBytes();
      }
      // Keys are kept only as a complete set: if any of the three is missing, m_cardKeys stays
      // null and getCardKeys returns null.
      if (key1 != null && key2 != null && key3 != null) {
        m_cardKeys = new CCBytes[3]; // card manager only has 3 keys
        m_cardKeys[0] = new CCBytes(key1);
        m_cardKeys[1] = new CCBytes(key2);
        m_cardKeys[2] = new CCBytes(key3);
      }

      // security domain AID and keys
      key1 = key2 = key3 = null;
      value = userProperties.getProperty(SECURITY_DOMAIN_AID);
      if (value != null) {
        m_secureAid = value.getBytes(); 
      }
      
      value = userProperties.getProperty(SECURITY_DOMAIN_KEY1);
      if (value != null) {
        key1 = value.getBytes();   
      }
      value = userProperties.getProperty(SECURITY_DOMAIN_KEY2);
      if (value != null) {
        key2 = value.getBytes();
      }
      value = userProperties.getProperty(SECURITY_DOMAIN_KEY3);
      if (value != null) {
        key3 = value.getBytes();
      }
      if (key1 != null && key2 != null && key3 != null) {
        m_secureKeys = new CCBytes[3]; // security domain has 3 keys
        m_secureKeys[0] = new CCBytes(key1);
        m_secureKeys[1] = new CCBytes(key2);
        m_secureKeys[2] = new CCBytes(key3);
      }

    }catch(IOException ioe){
      // no readable properties file: fall back to defaults
      m_serverPort = SERVER_PORT;
      // On this path the AIDs and key arrays are never assigned and stay null.
      hostName = HOST_NAME_VALUE;
      m_clientTimeToLive = CLIENT_TTL_DEFAULT;
    }

    // If "localhost" cannot be resolved, the machine's own address from getLocalHost is used, and
    // construction aborts only when both lookups fail.
    try{
      m_hostAddress = InetAddress.getByName(hostName);
    }catch(UnknownHostException uhe){
      try{
        m_hostAddress = InetAddress.getLocalHost();
      }catch(UnknownHostException uhe1){
    	  throw new EusUserException("Unable to find host for End User Service", EusUserException.USER_EX_CLIENT_COMMUNICATION_ERROR);
      }
    }

    //get client user name
    try{
      // A missing property and a SecurityException from denied property access both end in the
      // same EusUserException.
      m_clientUsername = System.getProperty(CLIENT_USERNAME_KEY);
      if (null == m_clientUsername){
    	  throw new EusUserException("Unable to determine username.", EusUserException.USER_EX_RESULT_NOT_KNOWN);
      }

    }catch(SecurityException se){
    	throw new EusUserException("Unable to determine username.", EusUserException.USER_EX_RESULT_NOT_KNOWN);
    }
  }


  /**
   * Shared by every instance and fixed at class load as the eus subdirectory of the program root.
   */
  public static File getRootDirectory(){
    return sm_rootDirectory;
  }

  public int getServerPort(){
    return m_serverPort;
  }

  public InetAddress getHostAddress(){
    return m_hostAddress;
  }

  public long getClientTimeToLive(){
    return m_clientTimeToLive;
  }
  
  public String getClientUsername(){
    return m_clientUsername;
  }

  public byte[] getCardManagerAid() {
      return m_cardManagerAid;
  }
  
  /**
   * Returns the internal array itself: three entries, or null when the file lacked a complete key
   * set.
   */
  public CCBytes[] getCardKeys() {
      return m_cardKeys;
  }

  public byte[] getSecureDomainAid() {
      return m_secureAid;
  }

  public CCBytes[] getSecureDomainKeys() {
      return m_secureKeys;
  }

}
