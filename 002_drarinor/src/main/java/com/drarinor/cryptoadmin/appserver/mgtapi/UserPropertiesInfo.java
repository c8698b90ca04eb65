package com.drarinor.cryptoadmin.appserver.mgtapi;

import com.drarinor.utilities.CCDate;
import com.drarinor.utilities.CCMessageDigest;
import com.drarinor.utilities.CCNoSuchAlgorithmException;

import java.io.Serializable;

/**
 * <B>Description: </B>
 * This class contains user information that does not
 *    fit in other categories.
 * 
 */

/**
 * <B>Interfaces: </B>
 * Serializable - allows this class instances to be serialized
 */

public class UserPropertiesInfo extends InfoBase implements Serializable {

  //**************************************************************************
  // CLASS (STATIC) DATA MEMBERS
  //**************************************************************************
  static final long serialVersionUID = 498322188880153678L;

  //**************************************************************************
  // INSTANCE DATA MEMBERS
  //**************************************************************************
  /**
   * Unique identifier
   */
  private String uniqueId = "";
  /**
   * Unique user id
   */
  private String userId = "";
  /**
   * Native software authentication mark
   */
  private boolean isNativeAuthentication = false;
  /**
   * User who created this information
   */
  private String strCreatedBy = "";
  /**
   * Date this information was created
   */
  private CCDate cdtCreatedDate;
  /**
   * User who last modified this record
   */
  private String strModifiedBy = "";
  /**
   * Date this record was last modified
   */
  private CCDate cdtModifiedDate;
  /**
   * User static password sync window start date
   */
  private CCDate cdtStaticPasswdStart;
  /**
   * User static password sync window end date
   */
  private CCDate cdtStaticPasswdEnd;

  //**************************************************************************
  // CONSTRUCTORS
  //**************************************************************************
  /**
   * Naked constructor
   */
  public UserPropertiesInfo() {
    super(InfoBase.INFO_USER_PROPERTIES);
    setDefaults();
  }

  /**
   * @param a_nInitLevel
   */
  public UserPropertiesInfo(int a_nInitLevel) {
    super(InfoBase.INFO_USER_PROPERTIES);
    if(a_nInitLevel == setNotPresentValues())
      setNotPresent();
    else
      setDefaults();
  }

  /**
   * UserPropertiesInfo copy constructor
   *
   * @param a_userpropertiesinfo
   */
  public UserPropertiesInfo(UserPropertiesInfo a_userpropertiesinfo) {
    super(InfoBase.INFO_USER_PROPERTIES);
    setUniqueId(a_userpropertiesinfo.getUniqueId());
    setUserId(a_userpropertiesinfo.getUserId());
    setNativeAuthentication(a_userpropertiesinfo.isNativeAuthentication());
    setCreatedBy(a_userpropertiesinfo.getCreatedBy());
    setCCCreatedDate(a_userpropertiesinfo.getCCCreatedDate());
    setModifiedBy(a_userpropertiesinfo.getModifiedBy());
    setCCModifiedDate(a_userpropertiesinfo.getCCModifiedDate());
    setCCStaticPasswdStart(a_userpropertiesinfo.getCCStaticPasswdStart());
    setCCStaticPasswdEnd(a_userpropertiesinfo.getCCStaticPasswdEnd());
  }

  /**
   * UserPropertiesInfo constructor, minimum data
   *
   * @param a_strUniqueId
   * @param a_strUserId
   * @param a_bNativeAuthentication
   */
  public UserPropertiesInfo(String a_strUniqueId,
                            String a_strUserId,
                            boolean a_bNativeAuthentication) {
    super(InfoBase.INFO_USER_PROPERTIES);

    setUniqueId(a_strUniqueId);
    setUserId(a_strUserId);
    setNativeAuthentication(a_bNativeAuthentication);
    setCCCreatedDate(defaultCreatedDate());
    setCCModifiedDate(defaultModifiedDate());
  }

  /**
   * @param a_strUniqueId
   * @param a_strUserId
   * @param a_bNativeAuthentication
   * @param a_strCreatedBy
   * @param a_ccdtCreatedDate
   * @param a_strModifiedBy
   * @param a_ccdtModifiedDate
   */
  public UserPropertiesInfo(String a_strUniqueId,
                            String a_strUserId,
                            boolean a_bNativeAuthentication,
                            String a_strCreatedBy,
                            CCDate a_ccdtCreatedDate,
                            String a_strModifiedBy,
                            CCDate a_ccdtModifiedDate) {

    super(InfoBase.INFO_USER_PROPERTIES);

    setUniqueId(a_strUniqueId);
    setUserId(a_strUserId);
    setNativeAuthentication(a_bNativeAuthentication);
    setCreatedBy(a_strCreatedBy);
    setCCCreatedDate(a_ccdtCreatedDate);
    setModifiedBy(a_strModifiedBy);
    setCCModifiedDate(a_ccdtModifiedDate);
    setCCStaticPasswdStart(notPresentDate());
    setCCStaticPasswdEnd(notPresentDate());
  }

  /**
   * full constructor with fields as inputs
   *
   * @param a_strUniqueId
   * @param a_strUserId
   * @param a_bNativeAuthentication
   * @param a_strCreatedBy
   * @param a_ccdtCreatedDate
   * @param a_strModifiedBy
   * @param a_ccdtModifiedDate
   * @param a_ccdtStaticPasswdStart
   * @param a_ccdtStaticPasswdEnd
   */
  public UserPropertiesInfo(String a_strUniqueId,
                            String a_strUserId,
                            boolean a_bNativeAuthentication,
                            String a_strCreatedBy,
                            CCDate a_ccdtCreatedDate,
                            String a_strModifiedBy,
                            CCDate a_ccdtModifiedDate,
                            CCDate a_ccdtStaticPasswdStart,
                            CCDate a_ccdtStaticPasswdEnd) {

    super(InfoBase.INFO_USER_PROPERTIES);

    setUniqueId(a_strUniqueId);
    setUserId(a_strUserId);
    setNativeAuthentication(a_bNativeAuthentication);
    setCreatedBy(a_strCreatedBy);
    setCCCreatedDate(a_ccdtCreatedDate);
    setModifiedBy(a_strModifiedBy);
    setCCModifiedDate(a_ccdtModifiedDate);
    setCCStaticPasswdStart(a_ccdtStaticPasswdStart);
    setCCStaticPasswdEnd(a_ccdtStaticPasswdEnd);
  }

  //**************************************************************************
  // BASIC DATA MEMBER FUNCTIONS
  //**************************************************************************

  //----------------------------------------------------------------------
  // DEFAULT VALUE FUNCTIONS
  //----------------------------------------------------------------------
/**
 * Returns the default value for uniqueId
 */
  public String defaultUniqueId(){
    return "";
  }
/**
 * Returns the default value for userId
 */
  public String defaultUserId(){
    return "";
  }
/**
 * Returns the default value for nativeAuthentication
 */
  public boolean defaultNativeAuthentication(){
    return false;
  }
/**
 * Returns the default value for createdBy
 */
  public static String defaultCreatedBy(){
    return "";
  }
/**
 * Returns the default value for createdDate
 */
  public static CCDate defaultCreatedDate(){
    return CCDate.getNullDate();
  }
/**
 * Returns the default value for modifiedBy
 */
  public static String defaultModifiedBy(){
    return "";
  }
/**
 * Returns the default value for modifiedDate
 */
  public static CCDate defaultModifiedDate(){
    return CCDate.getNullDate();
  }
/**
 * Returns the default value for start Date
 */
  public static CCDate defaultStartDate(){
    return CCDate.getNullDate();
  }
/**
 * Returns the default value for end date
 */
  public static CCDate defaultEndDate(){
    return CCDate.getNullDate();
  }
//----------------------------------------------------------------------
// NOT PRESENT FUNCTIONS
//----------------------------------------------------------------------
/**
 * Returns the not present value for uniqueId
 */
  public String notPresentUniqueId() {
    return null;
  }
  /**
 * Returns the not present value for userId
 */
  public String notPresentUserId() {
    return null;
  }
/**
 * Returns the not present value for nativeAuthentication
 */
  public boolean notPresentNativeAuthentication() {
    return false;
  }
/**
 * Returns the not present value for createdBy
 */
  public static String notPresentCreatedBy() {
    return null;
  }
/**
 * Returns the not present value for createdDate
 */
  public static CCDate notPresentCreatedDate() {
    return null;
  }
/**
 * Returns the not present value for modifiedBy
 */
  public static String notPresentModifiedBy() {
    return null;
  }
/**
 * Returns the not present value for modifiedDate
 */
  public static CCDate notPresentModifiedDate() {
    return null;
  }
/**
 * Returns the not present value for a date field
 */
  public static CCDate notPresentDate() {
    return null;
  }

  //----------------------------------------------------------------------
  // GET FUNCTIONS
  //----------------------------------------------------------------------
/**
 * Gets uniqueId
 */
  public String getUniqueId() {return uniqueId;}

/**
 * Gets userId
 */
  public String getUserId() {return userId;}

/**
 * Gets nativeAuthentication
 */
  public String getNativeAuthentication() {return (isNativeAuthentication() == true ? "Y" : "N");}

/**
 * Gets isNativeAuthentication
 */
  public boolean isNativeAuthentication()
  {return isNativeAuthentication;}

/**
 * Gets createdBy
 */
  public String getCreatedBy() {return strCreatedBy;}

/**
 * Gets createdDate
 */
  public String getCreatedDate() { return getCCCreatedDate().getDateString();}

/**
 * Gets cCcreatedDate
 */
  public CCDate getCCCreatedDate() {return cdtCreatedDate;}

/**
 * Gets modifiedBy
 */
  public String getModifiedBy() {return strModifiedBy;}

/**
 * Gets modifiedDate
 */
  public String getModifiedDate() {return getCCModifiedDate().getDateString();}

/**
 * Gets cCmodifiedDate
 */
  public CCDate getCCModifiedDate() {return cdtModifiedDate;}

/**
 * Gets cCcStaticPasswdStart
 */
  public CCDate getCCStaticPasswdStart() {return cdtStaticPasswdStart;}

/**
 * Gets cCcStaticPasswdEnd
 */
  public CCDate getCCStaticPasswdEnd() {return cdtStaticPasswdEnd;}

//----------------------------------------------------------------------
// SET (INITIALIZE) FUNCTIONS
//----------------------------------------------------------------------
/**
 * Sets uniqueId
 */
  public void setUniqueId(String a_strUniqueId) {
    uniqueId = a_strUniqueId;
  }

  /**
 * Sets userId
 */
  public void setUserId(String a_strUserId) {
    userId = a_strUserId;
  }

/**
 * Sets nativeAuthentication
 */
  public void setNativeAuthentication(String a_bNativeAuthentication) {
    if(a_bNativeAuthentication.equalsIgnoreCase("Y")) {
      setNativeAuthentication(true);
    }
    else {
      setNativeAuthentication(false);
    }
  }

/**
 * Sets isNativeAuthentication
 */
  public void setNativeAuthentication(boolean a_bNativeAuthentication) {
    isNativeAuthentication = a_bNativeAuthentication;
  }

/**
 * Sets createdBy
 */
  public void setCreatedBy(String a_strCreatedBy) {
    strCreatedBy = a_strCreatedBy;
  }

/**
 * Sets createdDate
 */
  public void setCreatedDate(String a_strCreatedDate) {
    setCCCreatedDate(new CCDate(a_strCreatedDate));
  }

/**
 * Sets cCcreatedDate
 */
  public void setCCCreatedDate(CCDate a_ccdtCreatedDate) {
    cdtCreatedDate = a_ccdtCreatedDate;
  }

/**
 * Sets modifiedBy
 */
  public void setModifiedBy(String a_strModifiedBy) {
    strModifiedBy = a_strModifiedBy;
  }

/**
 * Sets modifiedDate
 */
  public void setModifiedDate(String a_strModifiedDate) {
    setCCModifiedDate(new CCDate(a_strModifiedDate));
  }

/**
 * Sets cCmodifiedDate
 */
  public void setCCModifiedDate(CCDate a_ccdtModifiedDate) {
    cdtModifiedDate = a_ccdtModifiedDate;
  }

/**
 * Sets cCcStaticPasswdStart
 */
  public void setCCStaticPasswdStart(CCDate a_ccdtStaticPasswdStart ) {
    cdtStaticPasswdStart = a_ccdtStaticPasswdStart;
  }

/**
 * Sets cCcStaticPasswdEnd
 */
  public void setCCStaticPasswdEnd(CCDate a_ccdtStaticPasswdEnd ) {
    cdtStaticPasswdEnd = a_ccdtStaticPasswdEnd;
  }
  //**************************************************************************
  // CONVENIENCE FUNCTIONS
  //**************************************************************************

/**
 * Sets all fields to the "not present" value
 */
  public void setNotPresent() {
    setUniqueId(notPresentUniqueId());
    setUserId(notPresentUserId());
    setNativeAuthentication(notPresentNativeAuthentication());
    setCreatedBy(notPresentCreatedBy());
    setCCCreatedDate(notPresentCreatedDate());
    setModifiedBy(notPresentModifiedBy());
    setCCModifiedDate(notPresentModifiedDate());
    setCCStaticPasswdStart(notPresentDate());
    setCCStaticPasswdEnd(notPresentDate());
  }

/**
 * Set all fields to the default values
 */
  public void setDefaults() {
    setUniqueId(defaultUniqueId());
    setUserId(defaultUserId());
    setNativeAuthentication(defaultNativeAuthentication());
    setCreatedBy(defaultCreatedBy());
    setCCCreatedDate(defaultCreatedDate());
    setModifiedBy(defaultModifiedBy());
    setCCModifiedDate(defaultModifiedDate());
    setCCStaticPasswdStart(defaultStartDate());
    setCCStaticPasswdEnd(defaultEndDate());
  }

//**************************************************************************
// CHECK RECORD TAMPERING
//**************************************************************************

  /**
   * Returns Control Value for this object
   */
  public String getControl() {
    CCMessageDigest ccmd;
    String strDigest = "";

    try {
      ccmd = CCMessageDigest.getInstance("SHA-1");
      ccmd.update(getUniqueId());
      ccmd.update(getUserId());
      ccmd.update(isNativeAuthentication());
      ccmd.update(getCreatedBy());
      ccmd.update(getCreatedDate());
      ccmd.update(getModifiedBy());
      ccmd.update(getCCStaticPasswdStart());
      ccmd.update(getCCStaticPasswdEnd());

      strDigest = byteToString(ccmd.digest(getModifiedDate()));
    }
    catch(CCNoSuchAlgorithmException ccnsaExc) {
      System.out.println("SHA-1 Message Digest not available.");
      return("");
    }

    return(strDigest);
  }

/**
 * Checks Object for modification by comparing calculates control value
 * with supplied one
 */
  public boolean checkControl(String strControl) {
    return(strControl.equals(getControl()));
  }

/**
 * Returns ToString data of class
 */
  public String toString() {
    return(new StringBuffer().append("uniqueId: ").append(uniqueId).append("\n").
                              append("userId: ").append(userId).append("\n").
                              append("isNativeAuthentication: ").
                              append(isNativeAuthentication).append("\n").
                              append("strCreatedBy: ").append(strCreatedBy).append("\n").
                              append("cdtCreatedDate: ").append(cdtCreatedDate).append("\n").
                              append("strModifiedBy: ").append(strModifiedBy).append("\n").
                              append("cdtModifiedDate: ").append(cdtModifiedDate).append("\n").
                              append("cdtStaticPasswdStart: ").append(cdtStaticPasswdStart).
                              append("\n").append("cdtStaticPasswdEnd: ").append(cdtStaticPasswdEnd).
                              toString());


  }

} /* END: class UserPropertiesInfo */
