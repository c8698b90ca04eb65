/*
 * Holds one department token deployment record: a unique id, a token type code, a deployment
 * method code, a default flag and created/modified audit fields, carried as an InfoBase of kind
 * INFO_DEPT_TKN_DEPLOY. Each field has a not-present marker (-1 or null) and a default value
 * (zero, empty string or null date), and the constructors start from one set or the other. merge
 * overlays only the present fields of a sparse record onto this one, and isComplete reports
 * whether any marker remains. getControl hashes all eight fields in a fixed order with SHA-1 so
 * checkControl can detect a changed record, and getDN builds a four-part name ending in the unique
 * id.
 */
package com.drarinor.cryptoadmin.appserver.mgtapi;

import com.drarinor.utilities.CCDate;
import com.drarinor.utilities.CCMessageDigest;
import com.drarinor.utilities.CCNoSuchAlgorithmException;

import java.io.Serializable;
import java.util.Vector;

public class DeptTknDeployInfo extends InfoBase implements Serializable {

  /**
   * Java serialization checks this value when reading an instance back, so it has to stay
   * unchanged while the field layout stays compatible.
   */
  static final long serialVersionUID = 2054309991546509591L;

  private int    m_nUniqueId;
  private int    m_nDeptTknType;
  private int    m_nDeploymentMethod;
  /**
   * Set to 1 or 0 from a boolean, or -1 when not present; setDefault(int) can store any value, and
   * isDefault treats any positive value as default.
   */
  private int    m_nDefault;
  private String m_strCreatedBy;
  private CCDate m_ccdtCreatedDate;
  private String m_strModifiedBy;
  private CCDate m_ccdtModifiedDate;

  /**
   * Deployment method codes 0 to 5; defaultDeploymentMethod returns 0, which is the same as
   * EMAIL_DEPLOYMENT.
   */
  public final static int EMAIL_DEPLOYMENT = 0;
  public final static int DOWNLOAD_DEPLOYMENT = 1;
  public final static int SAVE_FILE_DEPLOYMENT = 2;
  public final static int MANUAL_DEPLOYMENT = 3;
  public final static int HARDWARE_TOKEN_ACTIVATION = 4;
  public final static int WIRELESS_TOKEN_ACTIVATION = 5;

  /**
   * Not-present markers: merge skips fields holding these and isComplete fails on any of them, so
   * a real value of -1 cannot be told apart from absence.
   */
  public static int notPresentUniqueId() {return -1;}
  public static int notPresentDeptTknType() {return -1;}
  public static int notPresentDeploymentMethod() {return -1;}
  public static int notPresentDefault() {return -1;}
  public static String notPresentCreatedBy() {return null;}
  public static CCDate notPresentCreatedDate() {return null;}
  public static String notPresentModifiedBy() {return null;}
  public static CCDate notPresentModifiedDate() {return null;}

  /**
   * Values applied by setDefaults; the date defaults come from CCDate.getNullDate rather than
   * null, so they count as present in isComplete.
   */
  public static int defaultUniqueId() {return 0;}
  public static int defaultDeptTknType() {return 0;}
  public static int defaultDeploymentMethod() {return 0;}
  public static int defaultDefault() {return 0;}
  public static String defaultCreatedBy() {return "";}
  public static CCDate defaultCreatedDate() {return CCDate.getNullDate();}
  public static String defaultModifiedBy() {return "";}
  public static CCDate defaultModifiedDate() {return CCDate.getNullDate();}

  /**
   *  Default constructor.
   */
  public DeptTknDeployInfo() {
    super(InfoBase.INFO_DEPT_TKN_DEPLOY);
    // Starts with every field not present, the form merge expects for a partial update.
    setNotPresent();
    return;
  }


  /**
   *  Constructor.
   *  @param value  Flag indicating whether to set unknown
   *                parameters to not-present or default values.
   */
  public DeptTknDeployInfo(int value) {
    super(InfoBase.INFO_DEPT_TKN_DEPLOY);
    // Any value other than the inherited setNotPresentValues() marker selects defaults.
    if (value == setNotPresentValues()) {
      setNotPresent();
    } else {
      setDefaults();
    }
    return;
  }


  /**
   *  Constructor.
   */
  public DeptTknDeployInfo(boolean bDefault,
                           int nDeptTknType,
                           int nDeploymentMethod) {
    super(InfoBase.INFO_DEPT_TKN_DEPLOY);
    // Defaults run first so the unique id and audit fields, which this constructor does not take,
    // hold defaults rather than their initial field values.
    setDefaults();
    setDeptTknType(nDeptTknType);
    setDeploymentMethod(nDeploymentMethod);
    setDefault(bDefault);
    return;
  }


  /**
   *  Constructor.
   */
  public DeptTknDeployInfo(boolean    bDefault,
                           int        nDeptTknType,
                           int        nDeploymentMethod,
                           String     strCreatedBy,
                           CCDate     ccdtCreatedDate,
                           String     strModifiedBy,
                           CCDate     ccdtModifiedDate) {
    super(InfoBase.INFO_DEPT_TKN_DEPLOY);
    // Unlike the three-argument form this skips setDefaults and never sets the unique id.
    setDeptTknType(nDeptTknType);
    setDeploymentMethod(nDeploymentMethod);
    setDefault(bDefault);
    setCreatedBy(strCreatedBy);
    setCreatedDate(ccdtCreatedDate);
    setModifiedBy(strModifiedBy);
    setModifiedDate(ccdtModifiedDate);
    return;
  }


  public void setDefaults() {
    setUniqueId(defaultUniqueId());
    setDeptTknType(defaultDeptTknType());
    setDeploymentMethod(defaultDeploymentMethod());
    setDefault(defaultDefault());
    setCreatedBy(defaultCreatedBy());
    setCreatedDate(defaultCreatedDate());
    setModifiedBy(defaultModifiedBy());
    setModifiedDate(defaultModifiedDate());
    return;
  }


  public void setNotPresent() {
    setUniqueId(notPresentUniqueId());
    setDeptTknType(notPresentDeptTknType());
    setDeploymentMethod(notPresentDeploymentMethod());
    setDefault(notPresentDefault());
    setCreatedBy(notPresentCreatedBy());
    setCreatedDate(notPresentCreatedDate());
    setModifiedBy(notPresentModifiedBy());
    setModifiedDate(notPresentModifiedDate());
    return;
  }


  /**
   *  Indicates whether the Department Token Deployment Information is complete,
   *  meaning all attributes are considered to be present; not "NOT_PRESENT".
   *  @return bComplete  true if all attributes are present and false otherwise.
   */
  public boolean isComplete() {
    boolean bComplete;

    // The object fields are compared by reference with null, so an empty string or a null date
    // still counts as present.
    if (m_nUniqueId != DeptTknDeployInfo.notPresentUniqueId()
        && m_nDeptTknType != DeptTknDeployInfo.notPresentDeptTknType()
        && m_nDeploymentMethod != DeptTknDeployInfo.notPresentDeploymentMethod()
        && m_nDefault != DeptTknDeployInfo.notPresentDefault()
        && m_strCreatedBy !=DeptTknDeployInfo.notPresentCreatedBy()
        && m_ccdtCreatedDate != DeptTknDeployInfo.notPresentCreatedDate()
        && m_strModifiedBy != DeptTknDeployInfo.notPresentModifiedBy()
        && m_ccdtModifiedDate != DeptTknDeployInfo.notPresentModifiedDate()) {
      bComplete = true;
    } else {
      bComplete = false;
    }
    return bComplete;
  }


  public boolean equals(Object oTemp) {
    boolean bReturn;
    // If parameter is invalid type return false.
    if (! (oTemp instanceof DeptTknDeployInfo)) {
      return false;
    }
    DeptTknDeployInfo ttiTemp = (DeptTknDeployInfo) oTemp;

    // Strings and dates are compared by calling equals on this object's values, so those four
    // fields need to be non-null here, as they are after setDefaults.
    if (getUniqueId() == ttiTemp.getUniqueId()
        && getDeptTknType() == ttiTemp.getDeptTknType()
        && getDeploymentMethod() == ttiTemp.getDeploymentMethod()
        && getDefault() == ttiTemp.getDefault()
        && getCreatedBy().equals(ttiTemp.getCreatedBy())
        && getCreatedDate().equals(ttiTemp.getCreatedDate())
        && getModifiedBy().equals(ttiTemp.getModifiedBy())
        && getModifiedDate().equals(ttiTemp.getModifiedDate())) {
      bReturn = true;
    } else {
      bReturn = false;
    }
    return bReturn;
  }

 ///////////////////////////////////////////////////////////////////////
 //
 // GET methods for The DeptTknDeployInfo parameters.
 //
 ///////////////////////////////////////////////////////////////////////
  public int getUniqueId() {
    return m_nUniqueId;
  }

  public int getDeptTknType() {
    return m_nDeptTknType;
  }

  public int getDeploymentMethod() {
    return m_nDeploymentMethod;
  }

  public int getDefault() {
    return m_nDefault;
  }

  /**
   * With the not-present value -1 both isDefault and isNotDefault return false; a stored 2 makes
   * only isDefault true.
   */
  public boolean isDefault() {
    boolean bReturn = false;

    if (m_nDefault > 0) {
      bReturn = true;
    }
    return bReturn;
  }


  public boolean isNotDefault() {
    boolean bReturn = false;

    if (m_nDefault == 0) {
      bReturn = true;
    }
    return bReturn;
  }

  public String getCreatedBy() {
    return m_strCreatedBy;
  }

  public CCDate getCreatedDate() {
    return m_ccdtCreatedDate;
  }

  public String getModifiedBy() {
    return m_strModifiedBy;
  }

  public CCDate getModifiedDate() {
    return m_ccdtModifiedDate;
  }

 ///////////////////////////////////////////////////////////////////////
 //
 // SET methods for the DeptTknDeployInfo parameters.
 //
 ///////////////////////////////////////////////////////////////////////
  public void setUniqueId(int nUniqueId) {
    m_nUniqueId = nUniqueId;
    return;
  }

  public void setDeptTknType(int nDeptTknType) {
    m_nDeptTknType = nDeptTknType;
    return;
  }

  public void setDeploymentMethod(int nDeploymentMethod) {
    m_nDeploymentMethod = nDeploymentMethod;
    return;
  }

  public void setDefault(boolean bDefault) {
    if (bDefault) {
      m_nDefault = 1;
    } else {
      m_nDefault = 0;
    }
    return;
  }
    
  public void setDefault(int nDefault) {
     // Stores the value as given; merge uses this overload to copy the other record's raw flag.
     m_nDefault = nDefault;
     return;
  } 

  public void setCreatedBy(String strCreatedBy) {
    m_strCreatedBy = strCreatedBy;
    return;
  }

  public void setCreatedDate(CCDate ldCreatedDate) {
    m_ccdtCreatedDate = ldCreatedDate;
    return;
  }

  public void setModifiedBy(String strModifiedBy) {
    m_strModifiedBy = strModifiedBy;
    return;
  }

  public void setModifiedDate(CCDate ldModifiedDate) {
    m_ccdtModifiedDate = ldModifiedDate;
    return;
  }


  /**
   *  Get the control string.
   *
   *  @return String  Control string.
   */
  public String getControl() {
    // Stays empty if SHA-1 is unavailable, so the method then returns an empty string instead of
    // throwing.
    String strControl = "";
    try {
      // Get an SHA-1 CCMessageDigest based on all fields.
      CCMessageDigest ccmDigest = CCMessageDigest.getInstance("SHA-1");
      // Fields feed the digest in this fixed order; adding, dropping or reordering one changes
      // every result, so control strings made before the change would fail checkControl.
      ccmDigest.update(getUniqueId());
      ccmDigest.update(getDeptTknType());
      ccmDigest.update(getDeploymentMethod());
      ccmDigest.update(getDefault());
      ccmDigest.update(getCreatedBy());
      ccmDigest.update(getCreatedDate());
      ccmDigest.update(getModifiedBy());
      // The modified date is the last input, and digest finishes the hash with it.
      byte [] baDigest = ccmDigest.digest(getModifiedDate());
      strControl = byteToString(baDigest);
    } catch (CCNoSuchAlgorithmException nsae) {
      System.out.println("SHA-1 Message Digest mot available.");
    }
    return strControl;
  }


  /**
   *  This method compares a string with the generated control string
   *  to ensure information has not been tampered with.
   *
   *  @param strControl  String to be compared with the generated control.
   *  @return boolean    true if the strings match and false otherwise.
   */
  public boolean checkControl(String strControl) {
    String strThisControl = getControl();
    // strControl must be non-null, since equals is called on it; the digest is recomputed on each
    // call.
    return (strControl.equals(strThisControl));
  }


  public String getIdentifyingName() {
    // A unique id of 42 gives "42"; the not-present id gives "-1".
    return Integer.toString(getUniqueId());
  }


  public Vector getDN() {
    // For unique id 42 the result is CRYPTOAdmin, CRYPTODeploy, DeptTokenDeploy, 42.
    Vector vDN = new Vector(4);
    vDN.add("CRYPTOAdmin");
    vDN.add("CRYPTODeploy");
    vDN.add("DeptTokenDeploy");
    vDN.add(getIdentifyingName());
    return vDN;
  }


  /**
   *  Merge this DeptTknDeployInfo object with the DeptTknDeployInfo parameter.
   *  The DeptTknDeployInfo parameter is treated as a modification or new
   *  information to this DeptTknDeployInfo.  The UniqueId is taken from cai,
   *  the ModifiedDate is set to now, and the other fields are changed to
   *  reflect the information in cai where it is present.
   *
   *  @param cai  the DeptTknDeployInfo to be merged into this DeptTknDeployInfo.
   */
  public void merge(DeptTknDeployInfo cai) {
    // Set the UniqueId.
    setUniqueId(cai.getUniqueId());

    // Set the ModifiedDate to now.
    setModifiedDate(CCDate.getCurrentDate());

    // Change values that are present.
    if (cai.getDeptTknType() != notPresentDeptTknType()) {
      // Copied only when cai holds a value other than -1; the unique id above is copied even when
      // it is -1, and cai's own modified date is never used.
      setDeptTknType(cai.getDeptTknType());
    }

    if (cai.getDeploymentMethod() != notPresentDeploymentMethod()) {
      setDeploymentMethod(cai.getDeploymentMethod());
    }

    if (cai.getDefault() != notPresentDefault()) {
      setDefault(cai.getDefault());
    }
 
    // For dates and strings the check skips only null, so an empty string or null date from cai
    // still overwrites this record's value.
    if (cai.getCreatedDate() != notPresentCreatedDate()) {
      setCreatedDate(cai.getCreatedDate());
    }

    if (cai.getCreatedBy() != notPresentCreatedBy()) {
      setCreatedBy(cai.getCreatedBy());
    }

    if (cai.getModifiedBy() != notPresentModifiedBy()) {
      setModifiedBy(cai.getModifiedBy());
    }

    return;
  }
}
