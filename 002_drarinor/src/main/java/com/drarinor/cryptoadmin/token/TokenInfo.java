package com.drarinor.cryptoadmin.token;

import com.drarinor.utilities.CCArrays;
import com.drarinor.utilities.CCBits;
import com.drarinor.utilities.CCDate;
import com.drarinor.utilities.CCDateStreamingException;
import com.drarinor.utilities.CCException;
import com.drarinor.utilities.CCMessageDigest;
import com.drarinor.utilities.CCUmiBase;
import com.drarinor.utilities.CCUniqueMsgId;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInput;
import java.io.DataInputStream;
import java.io.DataOutput;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.security.DigestInputStream;
import java.security.DigestOutputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Objects;

/**
* TokenInfo contains all of the information that a token can possibly store.
*   Every field has a getter and a setter, and a "not present" value that marks it as unset.
*/
public class TokenInfo implements Serializable, Cloneable, TokenFlagAccess {

  //
  //default settings
  //
  public static String    defaultTokenName()          { return ""; }
  public static String    defaultOrgName()            { return ""; }
  public static String    defaultOwnerName()          { return ""; }
  public static String    defaultOwnerUserId()        { return defaultOwnerName(); }
  public static String    defaultDisplayId()          { return ""; }
  public static long      defaultSerialNo()           { return 200000000; }
  public static TokenOptions defaultOptions()         { return TokenConfig.getConfigRB2().getTokenDefaults(); }
  public static short     defaultVersion()            { return CURRENT_VERSION; }
  public static short     defaultTokenType()          { return 0; }
  public static int       defaultKeyType()            { return 41; }
  public static byte[]    defaultKey()                { return new byte[8]; }
  public static byte[]    defaultChallenge()          { return new byte[8]; }
  public static byte[]    defaultSourceSrvr()         { return " ".getBytes(); }
  public static byte[]    defaultAuxParameter()       { return new byte[8]; }
  public static int       defaultPropertiesFlags()    { return 0x0; }
  public static int       defaultUsageFlags()         { return 0x1; }
  public static int       defaultOperationalFlags() { return 0x0; }
  public static CCDate    defaultPINChangeDate()      { return CCDate.getNullDate(); }
  public static short     defaultPINPeriod()          { return 0; }
  public static TokenCredentials defaultCredentials() { return new TokenCredentials(); }
  public static int       defaultCredentialCount()    { return 0; }
  public static int       defaultDisconnectAuthentications()  { return 0; }

  //
  //"not present" values
  //
  public static String    notPresentTokenName()       { return null; }   
  public static String    notPresentOrgName()         { return null; }       
  public static String    notPresentOwnerName()       { return null; }       
  public static String    notPresentOwnerUserId()     { return notPresentOwnerName(); }
  public static String    notPresentDisplayId()       { return null; }
  public static long      notPresentSerialNo()        { return -1; }
  public static TokenOptions notPresentOptions()      { return null; }
  public static short     notPresentVersion()         { return -1; }  
  public static short     notPresentTokenType()       { return -1; }  
  public static short     notPresentKeyType()         { return -1; }  
  public static byte[]    notPresentKey()             { return null; }
  public static byte[]    notPresentChallenge()       { return null; }
  public static byte[]    notPresentAuxParameter()    { return null; }    
  public static byte[]    notPresentSourceSrvr()      { return null; }
  public static int       notPresentPropertiesFlags() { return Integer.MIN_VALUE; }
  public static int       notPresentUsageFlags()      { return Integer.MIN_VALUE; }
  public static int       notPresentOperationalFlags(){ return Integer.MIN_VALUE; }
  public static CCDate    notPresentPINChangeDate()   { return null; }
  public static short     notPresentPINPeriod()       { return -1; }
  public static TokenCredentials notPresentCredentials() { return null; }
  public static int       notPresentCredentialCount() { return -1; }


  //
  //constructor modes: fill all fields with not present or with default values
  //
  public static int       setNotPresentValues()       { return -1; }
  public static int       setDefaultValues()          { return 0; }


  /** 
  * default constructor.  All fields are set to not present.
  */
  public TokenInfo() {
    setNotPresent();
  }

  /**
  * constructor that specifies whether to fill all not present or all default fields
  */
  public TokenInfo(int flag) {
    if (flag == setNotPresentValues()) { setNotPresent(); } else { setDefaults(); }
  }


  /** 
  * sets all fields to their defaults
  */
  public void setDefaults() {
    set(defaultTokenName(),   defaultOrgName(),   defaultOwnerName(), defaultDisplayId(), 
               defaultSerialNo(),defaultOptions(), defaultVersion(),   defaultKey(),         
               defaultChallenge(),  defaultSourceSrvr(), defaultAuxParameter(), defaultPropertiesFlags(),
               defaultUsageFlags(),     defaultOperationalFlags(), defaultPINChangeDate(),
               defaultPINPeriod(), defaultCredentials() );
    m_nCredentials = defaultCredentialCount();
    m_nDisconnectedAuths = defaultDisconnectAuthentications();
  }


  /** 
  * sets all fields to their not-defined placeholders (null)
  */  
  public void setNotPresent() {
    set(notPresentTokenName(),   notPresentOrgName(),   notPresentOwnerName(), notPresentDisplayId(),
               notPresentSerialNo(),notPresentOptions(), notPresentVersion(),   notPresentKey(),          
               notPresentChallenge(),  notPresentSourceSrvr(), notPresentAuxParameter(), notPresentPropertiesFlags(),
               notPresentUsageFlags(), notPresentOperationalFlags(),   notPresentPINChangeDate(),
               notPresentPINPeriod(), notPresentCredentials() );
    m_nCredentials = notPresentCredentialCount(); 
    m_nDisconnectedAuths = defaultDisconnectAuthentications();
  }


  /** 
  * constructor taking in all members except token type
  */
  public TokenInfo( String tokenName, String orgName, String ownerName, String displayId, long serialNo,
             TokenOptions options, byte[] key, byte[] challenge,      byte[] sourceSrvr,
             byte[] auxParameter, int propertiesFlags, int usageFlags,
             int operationalFlags, CCDate pinChangeDate, short pinPeriod,
             TokenCredentials credentials) throws CCInvalidSerialNumberException {
    set( tokenName, orgName, ownerName, displayId, serialNo, options, defaultVersion(), key, challenge, sourceSrvr, auxParameter, propertiesFlags,
             usageFlags, operationalFlags, pinChangeDate, pinPeriod, credentials );
  }

  /** 
  * constructor taking in all members except token type
  */
  public TokenInfo( String tokenName, String orgName, String ownerName, String displayId, long serialNo,
             TokenOptions options, byte[] key, CCChallenge challenge, 
             byte[] sourceSrvr, byte[] auxParameter, int propertiesFlags, int usageFlags, 
             int operationalFlags, CCDate pinChangeDate, short pinPeriod,
             TokenCredentials credentials) throws CCInvalidSerialNumberException {
    set( tokenName, orgName, ownerName, displayId, serialNo, options, defaultVersion(), key, challenge.toRaw(), sourceSrvr, auxParameter, propertiesFlags,
             usageFlags, operationalFlags, pinChangeDate, pinPeriod, credentials );
  }


  /** 
  * constructor taking in min needed to generate a complete single-user token
  */
  public TokenInfo( String tokenName, String orgName, String ownerName, String displayId, long serialNo,
             TokenOptions options, byte[] key ) throws CCInvalidSerialNumberException {
    this( tokenName, orgName, ownerName, displayId, serialNo, options, key, options.getConfig().getDefaultChallenge(),  
            defaultSourceSrvr(), defaultAuxParameter(), defaultPropertiesFlags(), 
            defaultUsageFlags(), defaultOperationalFlags(),   
            CCDate.getNullDate(),
            defaultPINPeriod(), defaultCredentials() );
  }


  /** 
  * the private method that actually handles all the setting above
  */
  private void set( String tokenName, String orgName, String ownerName, String displayId, long serialNo,
             TokenOptions options, short version, byte[] key, byte[] challenge,      byte[] sourceSrvr,
             byte[] auxParameter, int propertiesFlags, int usageFlags,
             int operationalFlags, CCDate pinChangeDate, short pinPeriod,
             TokenCredentials credentials) {
    m_strTokenName = tokenName;
    m_strOrgName = orgName;
    m_strOwnerName = ownerName;
    m_strDisplayId = displayId;
    setSerialNo( serialNo );
    if (options != null && getTokenType() != TokenConst.CC_TOKEN_UNKNOWN) {
        try {
            TokenOptionFilter toFilter = new TokenOptionFilter();
            m_toOptions = toFilter.filterOptions(options, getTokenType());
        } catch (CCException e) {                       
            e.printStackTrace();
            m_toOptions = options;
        }
    }
    else
        m_toOptions = options;
    m_shVersion = version;
    m_byKey = key;
    if(challenge == null) { 
      setRawChallenge(null); 
    } else {
      setChallenge( challenge );
    }        
    m_bySourceSrvr = sourceSrvr;
    if(auxParameter == null) { 
      setRawAuxParameter(null); 
    } else {
      setAuxParameter( auxParameter );
    }        
    m_nPropertiesFlags = propertiesFlags;
    m_nUsageFlags = usageFlags;
    m_nOperationalFlags = operationalFlags;
    m_cdtPINChangeDate = pinChangeDate;
    m_shPINPeriod = pinPeriod;
    m_toCredentials = credentials;
    if(credentials == null) {
      m_nCredentials = notPresentCredentialCount();
    } else {
      m_nCredentials = (int)credentials.size();
    }
  }
  

  /**
  * used to set any fields which are not present to their default values
  */
  public void setNotPresentToDefaults() {
    if (m_strTokenName == notPresentTokenName()) { m_strTokenName = defaultTokenName(); }
    if (m_strOrgName == notPresentOrgName()) { m_strOrgName = defaultOrgName();  }
    if (m_strOwnerName == notPresentOwnerName()) { m_strOwnerName = defaultOwnerName();  }
    if (m_strDisplayId == notPresentDisplayId()) { m_strDisplayId = defaultDisplayId();  }
    if (m_lSerialNo == notPresentSerialNo()) { m_lSerialNo = defaultSerialNo(); }
    if (m_toOptions == notPresentOptions()) { m_toOptions = defaultOptions();  }
    if (m_shVersion == notPresentVersion()) { m_shVersion = defaultVersion(); }
    if (m_shTokenType == notPresentTokenType()) { m_shTokenType = defaultTokenType(); }
    if (m_byKey == notPresentKey()) { m_byKey = defaultKey(); }
    if (m_byChallengeBase == notPresentChallenge()) { m_byChallengeBase = defaultChallenge();   }
    if (m_bySourceSrvr == notPresentSourceSrvr()) { m_bySourceSrvr = defaultSourceSrvr(); }    
    if (m_byAuxParameter == notPresentAuxParameter()) { m_byAuxParameter = defaultAuxParameter(); }
    if (m_nPropertiesFlags == notPresentPropertiesFlags()) { m_nPropertiesFlags = defaultPropertiesFlags(); }
    if (m_nUsageFlags == notPresentUsageFlags()) { m_nUsageFlags = defaultUsageFlags(); }
    if (m_nOperationalFlags == notPresentOperationalFlags()) { m_nOperationalFlags = defaultOperationalFlags(); }
    if (m_cdtPINChangeDate == notPresentPINChangeDate()) { m_cdtPINChangeDate = defaultPINChangeDate(); }
    if (m_shPINPeriod == notPresentPINPeriod()) { m_shPINPeriod = defaultPINPeriod(); }
    if (m_toCredentials == notPresentCredentials()) { m_toCredentials = defaultCredentials(); }
    if (m_nCredentials == notPresentCredentialCount()) { m_nCredentials = defaultCredentialCount(); }
  }


  /**
  * merge this TokenInfo with another one.  Any field from the other token that is present will
  *      be used; the others will be unchanged.
  *
  * If the token or organization name changed, the other token's key is decoded with its own
  * names and re-encoded with this token's names.  The challenge and the aux parameter are
  * re-encoded when the token names or the serial numbers differ.
  */
/////////////////////////////////////////////////////////////////////////////////
  public void merge(TokenInfo other) {
    String tokenName = getTokenName();
    String orgName = getOrgName();
    boolean tokenTypeChange = false;
    if (other.getTokenName() != notPresentTokenName()) {
      tokenTypeChange = (tokenName != null ? (!other.getTokenName().equals(tokenName)) : false);
      setTokenName(other.getTokenName());
    }
    if (other.getOrgName() != notPresentOrgName()) {
      tokenTypeChange = (tokenTypeChange || (orgName != null ? 
          (!(other.getOrgName().equals(orgName))) : false));
      setOrgName(other.getOrgName());
    }
    if (other.getOwnerName() != notPresentOwnerName()) { setOwnerName(other.getOwnerName()); }
    if (other.getDisplayId() != notPresentDisplayId()) { setDisplayId(other.getDisplayId()); }
    if (other.getOptions() != notPresentOptions()) { setOptions(other.getOptions()); }
    if (other.getSerialNo() != notPresentSerialNo()) { setSerialNo(other.getSerialNo()); }
    if (other.getTokenType() != notPresentTokenType()) { setTokenType(other.getTokenType()); }
    if (other.getVersion() != notPresentVersion())   { setVersion(other.getVersion()); }
    if (other.getKey() != notPresentKey()) {   
        if(!tokenTypeChange)
            setKey(other.getKey());
        else {
            byte[] b = encryptData(other, other.getKey());
            m_byKey = encryptData(this, b);
            clear(b);
        }
    }
    if (other.getChallenge() != notPresentChallenge()) {
        if(other.getTokenName() == notPresentTokenName() ||
            getTokenName() == notPresentTokenName() ||
            other.getTokenName().equals(getTokenName())) {
            setRawChallenge(other.getRawChallenge());
        } else {
            setChallenge(other.getChallenge());
        }
    }
  
    if (other.getSourceSrvr() != notPresentSourceSrvr()) { setSourceSrvr(other.getSourceSrvr()); }
    if (other.getAuxParameter() != notPresentAuxParameter()) {
        if(other.getSerialNo() == notPresentSerialNo() ||
            getSerialNo() == notPresentSerialNo() ||
            other.getSerialNo() == getSerialNo()) {
            setRawAuxParameter(other.getRawAuxParameter());
        } else {
            setAuxParameter(other.getAuxParameter());
        }
    }
    if (other.getPropertiesFlags() != notPresentPropertiesFlags()) { setPropertiesFlags(other.getPropertiesFlags()); }
    if (other.getUsageFlags() != notPresentUsageFlags()) { setUsageFlags(other.getUsageFlags()); }
    if (other.getOperationalFlags() != notPresentOperationalFlags()) { setOperationalFlags(other.getOperationalFlags()); }
    if (other.getPINChangeDate() != notPresentPINChangeDate()) { setPINChangeDate( other.getPINChangeDate()); }
    if (other.getPINPeriod() != notPresentPINPeriod()) { setPINPeriod(other.getPINPeriod()); }
    if (other.getCredentials() != notPresentCredentials()) { setCredentials(other.getCredentials()); }
    if (other.getCredentialCount() != notPresentCredentialCount()) { setCredentialCount(other.getCredentialCount()); }
  }
/////////////////////////////////////////////////////////////////////////////////

  /** 
  * field is considered complete only when all of the fields are not set to notPresent
  */
  public boolean isComplete() {
    boolean result = false;    
    result = ( m_strTokenName != notPresentTokenName()          &&
               m_strOrgName != notPresentOrgName()              &&
               m_strOwnerName != notPresentOwnerName()          &&
               m_strDisplayId != notPresentDisplayId()          &&
               m_lSerialNo != notPresentSerialNo()              &&
               m_toOptions != notPresentOptions()               &&
               m_shVersion != notPresentVersion()               &&
               m_shTokenType != notPresentTokenType()           &&
               m_byKey != notPresentKey()                       &&
               m_byChallengeBase != notPresentChallenge()       &&
               m_bySourceSrvr != notPresentSourceSrvr()         &&
               m_byAuxParameter != notPresentAuxParameter()     &&
               m_nPropertiesFlags != notPresentPropertiesFlags() &&
               m_nUsageFlags != notPresentUsageFlags()       &&
               m_nOperationalFlags != notPresentOperationalFlags() &&
               m_cdtPINChangeDate != notPresentPINChangeDate()  &&
               m_shPINPeriod != notPresentPINPeriod()           &&
               m_toCredentials != notPresentCredentials()       &&
               m_nCredentials != notPresentCredentialCount() );                

    return result;
  }
  
  
  /** 
  * returns tokenName
  */
  public String getTokenName() { return m_strTokenName; }

  /** 
  * returns orgName
  */
  public String getOrgName() { return m_strOrgName; }

  /** 
  * returns ownerName
  */
  public String getOwnerName() { return m_strOwnerName; }

  /** 
  * returns ownerName
  */
  public String getOwnerUserId() { return getOwnerName(); }

  /** 
  * returns displayId
  */
  public String getDisplayId() { return m_strDisplayId; }

  /** 
  * returns serialNo
  */
  public long getSerialNo() { return m_lSerialNo; }

  /** 
  * returns options
  */
  public TokenOptions getOptions() { return m_toOptions; }

  /** 
  * returns version
  */
  public short getVersion() { return m_shVersion; }
  
  /**
  * returns tokenCardTypeCode
  */
  public short getTokenType() { return m_shTokenType; }
  
  /**
  * returns the key type option
  */
  public int  getKeyType() { return m_toOptions.getKeyTypeOption(); }

  /**
  * returns Key
  */
  public byte[] getKey() { 
    return m_byKey; 
  }

  /**
  * returns Challenge.  If one is not set, the return value is undefined.
  */
  public byte[] getChallenge(String tokenName) {    
    return encryptData(tokenName, m_byChallengeBase);    
  }

  public byte[] getChallenge() {    
    return getChallenge( getTokenName() );
  }

  /**
  * returns Challenge encrypted.  If one is not set, the return value is undefined.
  */
  public byte[] getRawChallenge() {    
    return m_byChallengeBase;
  }
  
  /**
  * returns SourceSrvr
  */
  public byte[] getSourceSrvr() { return m_bySourceSrvr; }
  
  /**
  * returns AuxParameter decoded with the argument.  If the aux parameter is not set, the return value
  *      is undefined.
  */
  public byte[] getAuxParameter( byte[] parameter ) {
    return encryptData(parameter, m_byAuxParameter);
  }

  /**
  * returns AuxParameter decoded with the serial number.  If one is not set, the return value is undefined.
  */
  public byte[] getAuxParameter() {
    return encryptData(CCBits.toByteMSB( getSerialNo()), m_byAuxParameter );
  }

  /**
  * returns AuxParameter encrypted.  If one is not set, the return value is undefined.
  */
  public byte[] getRawAuxParameter() {
    return m_byAuxParameter;
  }


  /**
  * returns propertiesFlags
  */
  public int getPropertiesFlags() { return m_nPropertiesFlags; }
  public boolean isPropertySet(int addyFlag) {
    return ((m_nPropertiesFlags & addyFlag) != 0);
  }    
  
  /**
  * returns usageFlags
  */
  public int getUsageFlags() { return m_nUsageFlags; }

  public boolean isUsageSet(int addyFlag) {
    return ((m_nUsageFlags & addyFlag) != 0);
  }    
  
  /**
  * returns operationalFlags
  */
  public int getOperationalFlags() { return m_nOperationalFlags; }

  public boolean isOperationSet(int addyFlag) {
    return ((m_nOperationalFlags & addyFlag) != 0);
  }    
  
  
  /**
  * returns PINChangeDate
  */
  public CCDate getPINChangeDate() { return m_cdtPINChangeDate; }
  
  /**
  * returns PINPeriod
  */
  public short getPINPeriod() { return m_shPINPeriod; }
  
  /**
  * returns Credentials
  */
  public TokenCredentials getCredentials() { return m_toCredentials;}
  


  //
  //SET METHODS
  //


  /** 
  * Sets the token name.  if the current name is not the name to set, then it recalculates
  * the new key and challenge.
  */
  public void setTokenName( String tokenName ) {   
    if(tokenName != notPresentTokenName() && 
      !tokenName.equals( m_strTokenName))
    {
      if(getRawChallenge() != null) {
        setChallenge(getChallenge(), tokenName);
      }
      resetKey(tokenName, getOrgName());
    }
    m_strTokenName = tokenName;
  }
  

  public void setUnassignedName() {
    setTokenName( makeUnassignedName() );    
  }  

  public boolean isUnassigned() {
    return getTokenName().equals( makeUnassignedName() ); 
  }

  /**
  * Sets the organization name.  if the current name is not the name to set, then it recalculates
  * the new key.
  */
  public void setOrgName( String orgName ) {    
    if( orgName != notPresentOrgName() && 
        !orgName.equals(m_strOrgName)) 
    {
      resetKey( getTokenName(), orgName);      
    }
    m_strOrgName = orgName;
  }

  /** 
  * Sets the Owner name.
  */
  public void setOwnerName( String owner ) { m_strOwnerName = owner; }

  /** 
  * Sets the Owner name.
  */
  public void setOwnerUserId( String userId ) { setOwnerName(userId); }

  /** 
  * Sets the displayId.
  */
  public void setDisplayId(String strDisplayId) { m_strDisplayId = strDisplayId; }
    
  /** 
  * sets the options
  */
  public void setOptions( TokenOptions toOptions ) {    
      try
      {
          TokenOptionFilter toFilter = new TokenOptionFilter();
          m_toOptions = toFilter.filterOptions(toOptions, this.getTokenType());
      }
      catch(CCException e)
      {
          e.printStackTrace();
          m_toOptions = toOptions;
      }
  }
  
  /** 
  * sets the options using bytes
  */
  public void setOptions( byte[] bOptions ) throws CCInvalidSerialNumberException {
    m_toOptions = new TokenOptions( bOptions, m_lSerialNo );
  }
  
  /** 
  * sets the version
  */
  public void setVersion( short shVersion ) { m_shVersion = shVersion; }
  
  /** 
  * sets the tokenCardTypeCode
  */
  public void setTokenType( short shTokenType ) { m_shTokenType = shTokenType; }
  
  /** 
  * sets the key type
  */
  public void setKeyType( int keyType ) throws 
      CCTokenAccessException, CCTokenOptionException, CCTokenConfigException {
    m_toOptions.setKeyTypeOption( keyType );
  }
  
  /** 
  * sets the key
  */
  public void setKey( byte[] byKey ) { m_byKey = byKey; }
        
  /** 
  * public interface to the set challenge.  Requires the token name in case it's not 
  *   yet set.
  */
  public void setChallenge(byte[] challenge, String tokenName ) {
    m_byChallengeBase = encryptData(tokenName, challenge);
  }

  public void setChallenge( CCChallenge challenge, String new_name) {
    setChallenge(challenge.toRaw(), new_name);
  }

  public void setChallenge( String challenge, String new_name) {
    setChallenge(challenge.getBytes(), new_name);
  }

  /** 
  * public interface to the set challenge.  Uses the token's existing name.
  */
  public void setChallenge( byte[] challenge ) {
    setChallenge(challenge, getTokenName());
  }

  public void setChallenge( CCChallenge challenge ) {
    setChallenge(challenge.toRaw());
  }

  public void setChallenge( String challenge) {
    setChallenge(challenge.getBytes());
  }
  
  /** 
  * relaxed set challenge, it doesn't encrypt it now.
  */  
  public void setRawChallenge( byte[] challenge ) {
    m_byChallengeBase = challenge;
  }

  
  /** 
  * sets the source server
  */
  public void setSourceSrvr( byte[] sourceSrvr ) { m_bySourceSrvr = sourceSrvr; }
  
  /** 
  * sets the aux parameter, encoded with the given bytes
  */
  public void setAuxParameter( byte[] ahtoken, byte bytes[]) {
    m_byAuxParameter = encryptData(bytes, ahtoken );
  }
  
  /** 
  * sets the aux parameter
  */
  public void setAuxParameter( byte[] ahToken ) {
    setAuxParameter( ahToken,  CCBits.toByteMSB( getSerialNo()) );
  }
  
  /** 
  * public interface to the set raw aux parameter.  Use this method when then the
  *     value being set in is already in an encrypted state or when you don't want
  *     it to be encrypted.
  */
  public void setRawAuxParameter( byte[] ahToken) {
    m_byAuxParameter = ahToken;
  }
  
  /** 
  * sets the property flags
  */
  public void setPropertiesFlags( int nPropFlags ) { 
    m_nPropertiesFlags = nPropFlags; 
  }
  public void setPropertiesFlag( int addyFlag ) {
    m_nPropertiesFlags |= addyFlag;
  }
    
  public void clearPropertiesFlag( int addyFlag ) {
    m_nPropertiesFlags &= ~addyFlag;
  }


  /** 
  * sets the usage flags
  */
  public void setUsageFlags( int nUsageFlag ) { 
      m_nUsageFlags = nUsageFlag; 
  }
  public void setUsageFlag( int addyFlag ) {
      m_nUsageFlags |= addyFlag;
  }
    
  public void clearUsageFlag( int addyFlag ) {
      m_nUsageFlags &= ~addyFlag;
  }
    
  /** 
  * sets the operational flags
  */
  public void setOperationalFlags(int nOperationalFlags) { m_nOperationalFlags = nOperationalFlags; }

  public void setOperationalFlag( int addyFlag ) {
      m_nOperationalFlags |= addyFlag;
  }
    
  public void clearOperationalFlag( int addyFlag ) {
      m_nOperationalFlags &= ~addyFlag;
  }
  
  /** 
  * sets the pin change date
  */
  public void setPINChangeDate( CCDate cdtPINChangeDate ) { m_cdtPINChangeDate = cdtPINChangeDate; }

  
  /** 
  * sets the pin period
  */
  public void setPINPeriod( short shPINPeriod ) { m_shPINPeriod = shPINPeriod; }
  
  /** 
  * sets the credentials
  */
  public void setCredentials( TokenCredentials toCredentials ) { 
    m_toCredentials = toCredentials;
    m_nCredentials = (int)m_toCredentials.size();
  }
  
  public void setCredentialCount( int nCredentials ) {
    m_nCredentials = nCredentials;
  }

  public void setDisconnectedAuths( int dausers) {
    m_nDisconnectedAuths = dausers;
  }
  

  /**
  * Sets the serial number.  The token type follows the serial number; if it changes between
  * known types, the options are moved to the new configuration.  The aux parameter is
  * re-encoded with the new serial number.
  */

/////////////////////////////////////////////////////////////////////////////////

  public void setSerialNo( long lSerialNo ) {
    short shTokenType = notPresentTokenType();
    long oldSerialNo = m_lSerialNo;
    TokenConfig tcConfig = null;
    TokenOptions oldOptions = null;
    try {
      if( lSerialNo != notPresentSerialNo()) {         
        tcConfig = TokenConfig.getTokenConfig(lSerialNo);
        shTokenType = tcConfig.getTokenType();          
        if(shTokenType != getTokenType() && 
            shTokenType != TokenConst.CC_TOKEN_UNKNOWN &&
            getTokenType() != TokenConst.CC_TOKEN_UNKNOWN) {    
          oldOptions = getOptions();
        }
      }
    } catch (CCInvalidSerialNumberException e) {
        shTokenType = TokenConst.CC_TOKEN_UNKNOWN;
    }
    m_lSerialNo = lSerialNo;            
    setTokenType( shTokenType );
    if(oldOptions != null) {
      oldOptions.setConfig( tcConfig );
      try {
        oldOptions.setKeyTypeOption(tcConfig.getDefaultKeyTypeOption());
      } catch(CCTokenException e) {
        e.printStackTrace();
      }
      setOptions(oldOptions);        
    }    
    if(getRawAuxParameter() != notPresentAuxParameter()) {
      setAuxParameter( getAuxParameter(CCBits.toByteMSB(oldSerialNo)), CCBits.toByteMSB(lSerialNo) );
    }    
  }       

/////////////////////////////////////////////////////////////////////////////////
    
  /**
  * setSourceSrvr, given a string.  Convenience function.
  */
  public void setSourceSrvr( String strSourceSrvr ) {
    setSourceSrvr( strSourceSrvr.getBytes() );
  }

  /**
  * Returns the primary type of the token.  See TokenConst for details.
  */  
  public short getTokenPrimaryType() {
    return TokenConst.getTokenPrimaryType( getTokenType() );
  }
  
  /**
  * getSingleCredential for the lCredential index into the list.  Returns null
  * if Credentials is not set.
  */  
  public byte[] getSingleCredential( int lCredential ) {
    return (m_toCredentials != null ? m_toCredentials.get( lCredential ) : null); 
  }

  /**
  * setSingleCredential for the lCredential index into the list.  Does nothing if
  * Credentials is not set.
  */  
  public void setSingleCredential( int lCredential, byte[] byCredential ) 
    throws CCInvalidCredentialException 
  {
    if (m_toCredentials != null) {
      m_toCredentials.add(lCredential, byCredential);
      m_nCredentials = (int)m_toCredentials.size();
    }
  }
  
  /**
  * Returns the credential count of the token
  */
  public int getCredentialCount() { return m_nCredentials; }
  
  /**
  * Returns the number of disconnected authentications the token
  */
  public int getDisconnectedauths() { return m_nDisconnectedAuths; }


  public void removeCredential(int lIndex) {
    if (m_toCredentials != null) {
      m_toCredentials.remove( lIndex );
      m_nCredentials = (int)m_toCredentials.size();
    }
  }
  


  public void setNextPINChangeDate() {    
    short notify = getPINPeriod();
    long datechange = m_cdtPINChangeDate == notPresentPINChangeDate() ? 0
        : m_cdtPINChangeDate.add(Calendar.DATE, notify ).getDate().getTime();
    long today = (new java.util.Date()).getTime();
    if(notify != 0 && ( m_cdtPINChangeDate == notPresentPINChangeDate() || datechange <= today ) )
    {
      setPINChangeDate( CCDate.getCurrentDate().add(Calendar.DATE, notify) );
    }
  }


  public void forceNextPINChangeDate() {    
    short notify = getPINPeriod();
    if(notify != 0 )
    {
      setPINChangeDate( CCDate.getCurrentDate().add(Calendar.DATE, notify) );
    }
  }
  
  public boolean isPinChangeNeeded() {
    return isOperationSet(2) ||
      (getPINPeriod() != 0 && (getPINChangeDate().getDate().getTime() <= (new java.util.Date()).getTime()));
  }
  
  public boolean equals(Object obj) {
      if(obj != null && obj instanceof TokenInfo)
      {
          TokenInfo ti = (TokenInfo)obj;
          return (Objects.equals(getTokenName(), ti.getTokenName()) &&
          Objects.equals(getOrgName(), ti.getOrgName()) &&
          Objects.equals(getOwnerName(), ti.getOwnerName()) &&
          Objects.equals(getDisplayId(), ti.getDisplayId()) &&
          getSerialNo() == ti.getSerialNo() &&
          Objects.equals(getOptions(), ti.getOptions()) &&
          getVersion() == ti.getVersion() &&
          getTokenType() == ti.getTokenType() &&
          CCArrays.equals(getKey(), ti.getKey()) &&
          CCArrays.equals(getChallenge(), ti.getChallenge()) &&
          CCArrays.equals(getSourceSrvr(), ti.getSourceSrvr()) &&
          CCArrays.equals(getAuxParameter(), ti.getAuxParameter()) &&
          getPropertiesFlags() == ti.getPropertiesFlags() &&
          getUsageFlags() == ti.getUsageFlags() && 
          getOperationalFlags() ==ti.getOperationalFlags() &&
          Objects.equals(getPINChangeDate(), ti.getPINChangeDate()) &&
          getPINPeriod() == ti.getPINPeriod() &&
          Objects.equals(getCredentials(), ti.getCredentials()) &&
          getCredentialCount() == ti.getCredentialCount());
      }
      else    {
          return false;
      }
  }
  
  public Object clone() {
      TokenInfo ti = new TokenInfo(setNotPresentValues());
      ti.merge(this);
      return ti;
  }

  public String makeUnassignedName() {
    String strnum = Long.toString( getSerialNo() );
    return ("{000000000").substring(0,10-strnum.length())+strnum+"}";
  }

  /**
  * Returns a string containing a file name composed of the token name and the file suffix
  * configured for the token's serial number.
  */ 
  public String generateFileName() { 
    try {
        return getTokenName()+(".")+TokenConfig.getTokenConfig(getSerialNo()).getFileSuffix();
    } catch (CCInvalidSerialNumberException e) {
        CCException.logException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_BAD_SERIAL_NUMBER),
            "Bad serial number"+getSerialNo()+" in token "+getTokenName(), e);
        return "invalid_token.xxx";
    }
  }

  /**
  * generateStream generates an encrypted output stream containing this tokeninfo.
  * @param pin is the token PIN used to encrypt the stream.
  */
 
  public byte[] generateStream(TokenPin pin) 
      throws CCTokenStreamingException, CCBadPinFormatException{
    try {
      return generateStream(pin, MessageDigest.getInstance("SHA-1"));
    } catch (NoSuchAlgorithmException e) {
      throw new CCTokenStreamingException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_NO_SHA1_2), 
        "Support for SHA-1 algorithm is unavailable.", e);
    }
  }


  private class TokenInfoStream extends ByteArrayOutputStream {
    TokenInfoStream() {
      super(sm_FileSize);
    }
    TokenInfoStream(int cnt) {
      super(cnt);
    }
    byte[] buffer() { return buf; }
    int count() { return count; }
  }

  /**
  * generateStream generates an encrypted output stream containing this tokeninfo.
  * @param thePin is the token PIN used to encrypt the stream.
  * @param digest is the MessageDigest method.  SHA-1 set by default.
  */
  private byte[] generateStream(TokenPin thePin, MessageDigest digest) 
      throws CCTokenStreamingException, CCBadPinFormatException {   
    if (!isComplete()) {
      throw new CCTokenStreamingException(
          new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INCOMPLETE),
          "Token '"+getTokenName()+"/"+getOrgName()+"' is incomplete.");
    }

    if (!thePin.validatePin(this)) {
      throw new CCBadPinFormatException(
          new CCUniqueMsgId(sm_umiBase, CCMSG_ID_BAD_PIN_VALIDATION),
          "Token "+getTokenName()+"/"+getOrgName()+"' failed PIN format checks.");
    }
    
    TokenInfoStream tistream = new TokenInfoStream(); 
    DigestOutputStream dostream = new DigestOutputStream(tistream, digest);    
    writeExternal(new DataOutputStream(dostream));    
    //append the 20 byte digest to the stream.
    TokenInfoStream mstream = new TokenInfoStream(tistream.count()+20);
    mstream.write(tistream.buffer(), 0, tistream.count());
    mstream.write(digest.digest(), 0, 20);
    byte[] bhold = mstream.buffer(); 
    int len = mstream.count(); 
    return thePin.encrypt(bhold, len);
  }
    
  /**
  * reconstructToken returns a token object from an encrypted byte[] and the 
  *     token PIN.
  * @param toStream the encrypted tokenInfo stream
  * @param toPin is the secret token PIN
  * @return TokenInfo is the reconstructed tokeninfo object
  */
  public static TokenInfo reconstructToken(byte[] toStream, TokenPin toPin) 
    throws CCTokenStreamingException, CCTokenDigestException, 
    CCInvalidSerialNumberException, CCTokenPinValidationException 
  {
    byte[] byStream;
    byte[] byMsgDigest;
    TokenInfo result;
    
    try {
      byStream = toPin.decrypt( toStream );      
      MessageDigest digest;
      try {
        digest = MessageDigest.getInstance("SHA-1");
      } catch (NoSuchAlgorithmException e) {
        throw new CCTokenStreamingException(
            new CCUniqueMsgId(sm_umiBase, CCMSG_ID_NO_SHA1_3), 
            "Support for SHA-1 algorithm is unavailable.", e);
      }

      int nLength = byStream.length - 20;
      byMsgDigest = new byte[ 20 ];
      System.arraycopy(byStream, nLength, byMsgDigest, 0, 20);
      ByteArrayInputStream batistream = new ByteArrayInputStream( byStream, 0, nLength);
      DigestInputStream distream = new DigestInputStream( batistream, digest );
      result = readExternal( distream );
      if(!CCArrays.equals( digest.digest(), byMsgDigest )) {
        throw new CCTokenDigestException( new CCUniqueMsgId(sm_umiBase, CCMSG_ID_BAD_DIGEST ),
            "Token message digest verification failed");
      }
    } catch (Exception e) {
      if(e instanceof CCTokenDigestException) {
        throw (CCTokenDigestException)  e;
      }
      if(e instanceof CCTokenPinValidationException) {
        throw (CCTokenPinValidationException)  e;
      }    
      throw new CCTokenStreamingException( new CCUniqueMsgId(sm_umiBase, CCMSG_ID_BAD_TOKEN_DESERIALIZATION ),
          "Unable to deserialize token; probably a bad PIN", e );
    }
    
    result.getOptions().setConfig(TokenConfig.getTokenConfig(result.getSerialNo()));
    return result;
  }  
  
  /**
  * readExternal reads all fields of the structure of Tokeninfo.  Note that this is not exactly
  *     independently verifiable because of the way the digestion occurs.
  * @param distream is a DigestInputStream ...  
  */
  private static TokenInfo readExternal(DigestInputStream distream) throws 
      CCTokenStreamingException, CCTokenPinValidationException {
    TokenInfo result = new TokenInfo( setDefaultValues() );
    DataInput stream = new DataInputStream( distream );     

    short version = VERSION2;           
    try {
      long serialcheck = stream.readLong();
      // If the first long is negative, it means the new V3 format is
      // used. The SN is then the - value. This is done to tell the
      // difference between old V2 tokens and the new format. The actual
      // version is in the next short and is followed by a PIN validation
      // short. The code then checks that value before reading any more info.
      if ( serialcheck < 0 ) {
        result.m_lSerialNo = -serialcheck;
        version = stream.readShort();
        short verifier = stream.readShort();
        if ( verifier != PIN_VALIDATION_PHRASE ) {
          throw new CCTokenPinValidationException(
              new CCUniqueMsgId(sm_umiBase, CCMSG_ID_BAD_TOKEN_PIN),
              "Incorrect PIN used for token");
        }
      }
      else {
        // This is the V2 format where the first long contained the SN
        // and the default version is used.
        result.m_lSerialNo = serialcheck;
      }

      result.m_strTokenName = stream.readUTF();
      result.m_strOrgName = stream.readUTF();
      result.m_strOwnerName = stream.readUTF();
      result.m_strDisplayId = stream.readUTF();
      result.m_toOptions = TokenOptions.readExternal( stream, version );
      result.m_shTokenType = stream.readShort();
      // V2 streams carry no lengths; the default arrays give the sizes to read
      if(version >= VERSION3)
        result.m_byKey = new byte[stream.readInt()];
      stream.readFully(result.m_byKey);
      if(version >= VERSION3)
        result.m_byChallengeBase = new byte[stream.readInt()];
      stream.readFully(result.m_byChallengeBase);
      if(version >= VERSION3)
        result.m_bySourceSrvr = new byte[stream.readInt()];
      stream.readFully(result.m_bySourceSrvr);
      if(version >= VERSION3)
        result.m_byAuxParameter = new byte[stream.readInt()];
      stream.readFully(result.m_byAuxParameter);

      result.m_nPropertiesFlags = stream.readInt();
      result.m_nUsageFlags = stream.readInt();
      result.m_nOperationalFlags = stream.readInt();
      result.m_cdtPINChangeDate = CCDate.readExternal( stream );
      result.m_shPINPeriod = stream.readShort();
      if(version >= VERSION3) {
        result.m_toCredentials = TokenCredentials.readExternal( stream );
        result.m_nCredentials = stream.readInt();
      }
      return result;
        
    } catch (EOFException e) {
      throw new CCTokenStreamingException(
            new CCUniqueMsgId(sm_umiBase, CCMSG_ID_INCOMPLETE_TOKEN_READ), 
            "Incomplete token found while reading", e );
    } catch (IOException e) {      
      throw new CCTokenStreamingException(
            new CCUniqueMsgId(sm_umiBase, CCMSG_ID_BAD_TOKEN_READ), "Unable to read token", e );
    } catch (CCDateStreamingException e) {
      throw new CCTokenStreamingException(
            new CCUniqueMsgId(sm_umiBase, CCMSG_ID_BAD_TOKEN_DATE), "Unable to handle token data", e );
    }
  }

            
  /**
  * writeExternal writes all fields of the structure of Tokeninfo.  Note that this is not exactly
  *     independently verifiable because of the way the digestion occurs.
  * @param stream is an ordinary DataOutput stream ...  It can be any given kind of DataOutput.
  */
  private void writeExternal(DataOutput stream) throws CCTokenStreamingException {

      // operational flag 0x40 selects the old V2 compatible layout
      boolean compat = ((getOperationalFlags() & 0x40) != 0);

      try {
        if(compat) {
            stream.writeLong(m_lSerialNo);
        } else {
            stream.writeLong(-m_lSerialNo);
            stream.writeShort(CURRENT_VERSION);
            stream.writeShort(PIN_VALIDATION_PHRASE); 
        }
        stream.writeUTF(m_strTokenName);
        stream.writeUTF(m_strOrgName);
        stream.writeUTF(m_strOwnerName);
        stream.writeUTF(m_strDisplayId);
        m_toOptions.writeExternal(stream, compat);
        stream.writeShort(m_shTokenType);
        if(compat) {
            stream.write(m_byKey);
            stream.write(m_byChallengeBase);
            stream.write(defaultSourceSrvr());
            stream.write(m_byAuxParameter);
        } else {
            stream.writeInt(m_byKey.length);
            stream.write(m_byKey);
            stream.writeInt(m_byChallengeBase.length);
            stream.write(m_byChallengeBase);
            stream.writeInt(m_bySourceSrvr.length);
            stream.write(m_bySourceSrvr);
            stream.writeInt(m_byAuxParameter.length);
            stream.write(m_byAuxParameter);
         }
            
            stream.writeInt(m_nPropertiesFlags);
            stream.writeInt(m_nUsageFlags);
            stream.writeInt(m_nOperationalFlags);
            m_cdtPINChangeDate.writeExternal(stream);
            stream.writeShort(m_shPINPeriod);
            if(!compat) {
                m_toCredentials.writeExternal(stream);
              stream.writeInt(m_nCredentials);
            }
        
      } catch (IOException e) {
        throw new CCTokenStreamingException(
              new CCUniqueMsgId(sm_umiBase, CCMSG_ID_BAD_TOKEN_WRITE), 
              "Unable to write token", e );
      } catch (CCDateStreamingException e) {
        throw new CCTokenStreamingException(
              new CCUniqueMsgId(sm_umiBase, CCMSG_ID_BAD_DATE_WRITE), 
              "Unable to write token date", e);
      }
  }

  /**
  * checks to see if the name is an unassigned name of the generic type {#########}.
  * @param name is the token name
  * @return boolean result of the check.  True if an unassigned name.
  */
  public static boolean isUnassignedName( String name ) {
    if(  (name.length() == 11)                &&
          (name.charAt( 0 ) == '{' )          &&
          (name.charAt( name.length()-1 ) =='}'))
    {
      for(int i = 1; i < name.length()-1; i++ ) {
        if(!Character.isDigit(name.charAt( i )) ) {
          return false;
        }
      }
      return true;
    }
    return false;
  }
  
  /**
  * utility to tell if the given byte[] is all zeros.  Use to help tell if a particular value
  * has been edited or not.
  * @param input the byte[] to check
  * @return boolean if indeed all zeros or not.  true when all zeros .
  */
  public static boolean isZero( byte[] input ) {
    for(int nIndex = 0; nIndex < input.length; nIndex++) {
      if(input[nIndex] != 0) {
        return false;
      }
    }
    return true;
  }
  
  /**
  * utility to clear a byte array.  CryptoAdmin only
  */
  public static void clear( byte[] data) {
    if(data != null) {
      CCArrays.fill(data, (byte) 0);
    }
  }

  private static final String CCMSG_ID_BAD_TOKEN_DESERIALIZATION  = "002";
  private static final String CCMSG_ID_BAD_SERIAL_NUMBER          = "003";
  private static final String CCMSG_ID_INCOMPLETE                 = "004";
  private static final String CCMSG_ID_BAD_DIGEST                 = "005";
  private static final String CCMSG_ID_NO_SHA1_2                  = "006";
  private static final String CCMSG_ID_NO_SHA1_3                  = "007";
  private static final String CCMSG_ID_INCOMPLETE_TOKEN_READ      = "008";
  private static final String CCMSG_ID_BAD_TOKEN_READ             = "009";
  private static final String CCMSG_ID_BAD_TOKEN_DATE             = "010";
  private static final String CCMSG_ID_BAD_TOKEN_WRITE            = "011";
  private static final String CCMSG_ID_BAD_DATE_WRITE             = "012";
  private static final String CCMSG_ID_BAD_TOKEN_PIN              = "013";
  private static final String CCMSG_ID_BAD_PIN_VALIDATION         = "014";

  /**
  * private method that resets the key.  The key is stored encoded with the token name and
  * organization name.  If either is *changed*, the key encoded with the previous names
  * cannot be used with the new ones.  So this method decodes the key with the old names and
  * encodes it again using the new tokenname/orgname information.
  */
  private void resetKey(String newTokenName, String newOrgName) {
    if( getKey() != notPresentKey() && 
      !Arrays.equals(getKey(), defaultKey())) {
      byte[] keytemp = encryptData( this, getKey());    
      setKey( encryptData( newTokenName, newOrgName, keytemp ) );
      clear( keytemp );    
    }
  }

  public static byte[] encryptData(TokenInfo ti, byte[] arg2) {
    byte[] bytes;
    try {
        bytes = encryptData(ti.getTokenName().getBytes("Cp1252"),
          ti.getOrgName().getBytes("Cp1252"), arg2);
    } catch(UnsupportedEncodingException e) {
        e.printStackTrace();
        bytes = null;
    }
    return bytes;
  }

  public static byte[] encryptData( String s1, String s2, byte[] arg3) {
    byte[] bytes;
    try {
      bytes = encryptData(   (s1 == null ? null : s1.getBytes("Cp1252")),
      (s2 == null ? null : s2.getBytes("Cp1252")), arg3);
    } catch(UnsupportedEncodingException e) {
      e.printStackTrace();
      bytes = null;
    }
    return bytes;
  }
  
  public static byte[] encryptData( String s, byte[] arg3) {
    byte[] bytes;
    try {
      bytes = encryptData(   (s == null ? null : s.getBytes("Cp1252")),
                             null, arg3);
    } catch(UnsupportedEncodingException e) {
      e.printStackTrace();
      bytes = null;
    }
    return bytes;
  }
  
  
  public static byte[] encryptData( byte[] s, byte[] arg3) {
    return encryptData(   s, null, arg3);
  }

  
  public static byte[] encryptData( byte[] tokenName, byte[] orgName, byte[] keytemp ) {
    byte[] newKey;
    try {
      MessageDigest digest = MessageDigest.getInstance("SHA-1");
      newKey = encryptData( digest, tokenName, orgName, keytemp);
    } catch(Exception e) {
      e.printStackTrace();
      newKey = null;
    }
    
    return newKey;
    
  }

  public static byte[] encryptData(MessageDigest digest, TokenInfo ti, byte[] arg2) {
    byte[] bytes;
    try {
        bytes = encryptData(digest, ti.getTokenName() == null ? null :
            ti.getTokenName().getBytes("Cp1252"),
            ti.getOrgName() == null ? null :
            ti.getOrgName().getBytes("Cp1252"), arg2);
    } catch(Exception e) {
      e.printStackTrace();
      bytes = null;
    }
    return bytes;
  }

  public static byte[] encryptData( MessageDigest digest, String s1, String s2) {
    byte[] bytes;
    if (s2 == null) {
      return null;
      }
    
    try {
      bytes = encryptData( digest, s1, s2.getBytes("Cp1252"));
        } catch(Exception e) {
          e.printStackTrace();
          bytes = null;
        }
    return bytes;
  }

  public static byte[] encryptData( MessageDigest digest, String s, byte[] arg3) {
    byte[] bytes;      
    try {
      bytes = encryptData( digest, (s == null ? null : s.getBytes("Cp1252")), null, arg3);
    } catch(Exception e) {
      e.printStackTrace();
      bytes = null;
    }
    return bytes;
  }
 
  /**
  * xors the data with a SHA-1 keystream derived from the token and organization names;
  * applying it twice restores the data.
  */
  private static byte[] encryptData( MessageDigest digest, byte[] tokenName, byte[] orgName, byte[] arg2)
  {
    if (arg2 == null) {
      return null;
      }
    
    if(tokenName == null) {
      tokenName = new byte[1];
    }
    if(orgName == null) {
      orgName = new byte[1];
    }
    digest.reset();
    digest.update(tokenName);
    digest.update((byte)tokenName.length);
    digest.update(orgName);
    digest.update((byte)(orgName.length << 1 ));   
    byte[] temp = digest.digest();
    int max = arg2.length;
    byte newKey[] = new byte[ max ];
    
    for (int j = 0, i = 0; j < max; j++) {
      newKey[j] = (byte )(arg2[j] ^ temp[i++]);
      if (i == 20) {
        i = 0;
        digest.reset(); 
        digest.update(temp);
        temp = digest.digest( tokenName );  
      }       
    }
 
    return newKey;
  }

  public void addToHash( CCMessageDigest digest ) {
    digest.update( getTokenName() );
    digest.update( getOrgName() );
    digest.update( getOwnerName() );
    digest.update( getDisplayId() );
    digest.update( getSerialNo() );
    if (getOptions() != null)
        digest.update( getOptions().getBytes() );
    digest.update( getVersion() );
    digest.update( getTokenType() );
    if (getOptions() != null)
        digest.update( getKeyType() );
    digest.update( getKey() );
    digest.update( getRawChallenge() );
    digest.update( getSourceSrvr() );
    digest.update( getRawAuxParameter() );
    digest.update( getPropertiesFlags() );
    digest.update( getUsageFlags() );
    digest.update( getOperationalFlags() );
    digest.update( getPINChangeDate() );
    digest.update( getPINPeriod() );
  }

  public String getIdentifyingName() {
    return getTokenName()+":"+getOrgName();
  }

//MEMBERS
  private String      m_strTokenName;
  private String      m_strOrgName;
  private String      m_strOwnerName;
  private String      m_strDisplayId;
  private long        m_lSerialNo;
  private TokenOptions m_toOptions;
  private short       m_shVersion;
  private short       m_shTokenType;
  private byte[]      m_byKey;
  private byte[]      m_byChallengeBase;
  private byte[]      m_bySourceSrvr;
  private byte[]      m_byAuxParameter;
  private int         m_nPropertiesFlags;
  private int         m_nUsageFlags;
  private int         m_nOperationalFlags;
  private CCDate      m_cdtPINChangeDate;
  private short       m_shPINPeriod;
  private TokenCredentials m_toCredentials;
  private int         m_nCredentials;
  private int         m_nDisconnectedAuths;

  //
  //CONSTANTS, etc.
  //
  public static final short VERSION3 = (short)3;  
  private static final short VERSION2 = (short)2;   
  private static final short CURRENT_VERSION = VERSION3;
  private static final short PIN_VALIDATION_PHRASE = (short)1234;
  private static final int sm_FileSize = 2*1024;
  static final long serialVersionUID = 3450176405533469710L;


  private static final String ENCODING = "Cp1252"; // use single byte encoding

  private static final CCUmiBase sm_umiBase = new CCUmiBase("006", "005");

}
