/*
 * Holds one department token type record: a unique id, a token type code, a department code, a
 * default flag, a template name and created/modified audit fields, as an InfoBase of kind
 * INFO_DEPT_TKN_TYPE. Every field has a not-present marker (-1 or null) and a default (zero, empty
 * string or null date), and the constructors begin from one of those two sets. merge copies only
 * the present fields of a sparse record onto this one, and isComplete is true once no marker
 * remains. getControl hashes all nine fields in a fixed order with SHA-1 for checkControl, and
 * equals compares the same nine fields.
 */
package com.drarinor.cryptoadmin.appserver.mgtapi;

import com.drarinor.utilities.CCDate;
import com.drarinor.utilities.CCMessageDigest;
import com.drarinor.utilities.CCNoSuchAlgorithmException;

import java.io.Serializable;
import java.util.Vector;

public class DeptTknTypeInfo extends InfoBase implements Serializable {

  /**
   * Serialization compares this value when reading an instance back, so it must stay fixed while
   * the fields stay compatible; it differs from the deployment record's value.
   */
  static final long serialVersionUID = 2054309992546509591L;

  private int    m_nUniqueId;
  private int    m_nTokenType;
  private int    m_nDepartment;
  /**
   * 1 or 0 when set from a boolean, -1 when not present; setDefault(int) can store other values,
   * and isDefault counts any positive one as default.
   */
  private int    m_nDefault;
  /**
   * Null when not present; defaults to an empty string, which isComplete and merge both treat as
   * present.
   */
  private String m_strTemplateName;
  private String m_strCreatedBy;
  private CCDate m_ccdtCreatedDate;
  private String m_strModifiedBy;
  private CCDate m_ccdtModifiedDate;


  /**
   * Not-present markers checked by isComplete and merge; a genuine -1 code would be read as
   * absent.
   */
  public static int notPresentUniqueId() {return -1;}
  public static int notPresentTokenType() {return -1;}
  public static int notPresentDepartment() {return -1;}
  public static int notPresentDefault() {return -1;}
  public static String notPresentTemplateName() {return null;}
  public static String notPresentCreatedBy() {return null;}
  public static CCDate notPresentCreatedDate() {return null;}
  public static String notPresentModifiedBy() {return null;}
  public static CCDate notPresentModifiedDate() {return null;}

  /**
   * Values applied by setDefaults; dates default to CCDate.getNullDate, not null, so a defaulted
   * record passes isComplete.
   */
  public static int defaultUniqueId() {return 0;}
  public static int defaultTokenType() {return 0;}
  public static int defaultDepartment() {return 0;}
  public static int defaultDefault() {return 0;}
  public static String defaultTemplateName() {return "";}
  public static String defaultCreatedBy() {return "";}
  public static CCDate defaultCreatedDate() {return CCDate.getNullDate();}
  public static String defaultModifiedBy() {return "";}
  public static CCDate defaultModifiedDate() {return CCDate.getNullDate();}

  /**
   *  Default constructor.
   */
  public DeptTknTypeInfo() {
    super(InfoBase.INFO_DEPT_TKN_TYPE);
    // Begins with all fields not present, ready to be filled in sparsely and passed to merge.
    setNotPresent();
    return;
  }


  /**
   *  Constructor.
   *  @param value  Flag indicating whether to set unknown
   *                parameters to not-present or default values.
   */
  public DeptTknTypeInfo(int value) {
    super(InfoBase.INFO_DEPT_TKN_TYPE);
    // Only the inherited setNotPresentValues() marker selects not-present values; every other
    // number selects defaults.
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
  public DeptTknTypeInfo(int      nTokenType,
                         int      nDepartment,
                         boolean  bDefault,
                         String   strTemplateName) {
    super(InfoBase.INFO_DEPT_TKN_TYPE);
    // Defaults come first so the unique id and audit fields, not taken here, end up at zero, empty
    // or null date.
    setDefaults();
    setTokenType(nTokenType);
    setDepartment(nDepartment);
    setDefault(bDefault);
    setTemplateName(strTemplateName);
    return;
  }


  /**
   *  Constructor.
   */
  public DeptTknTypeInfo(int        nTokenType,
                         int        nDepartment,
                         boolean    bDefault,
                         String     strTemplateName,
                         String     strCreatedBy,
                         CCDate     ccdtCreatedDate,
                         String     strModifiedBy,
                         CCDate     ccdtModifiedDate) {
    super(InfoBase.INFO_DEPT_TKN_TYPE);
    // This form neither calls setDefaults nor sets the unique id.
    setTokenType(nTokenType);
    setDepartment(nDepartment);
    setDefault(bDefault);
    setTemplateName(strTemplateName);
    setCreatedBy(strCreatedBy);
    setCreatedDate(ccdtCreatedDate);
    setModifiedBy(strModifiedBy);
    setModifiedDate(ccdtModifiedDate);
    return;
  }


  public void setDefaults() {
    setUniqueId(defaultUniqueId());
    setTokenType(defaultTokenType());
    setDepartment(defaultDepartment());
    setDefault(defaultDefault());
    setTemplateName(defaultTemplateName());
    setCreatedBy(defaultCreatedBy());
    setCreatedDate(defaultCreatedDate());
    setModifiedBy(defaultModifiedBy());
    setModifiedDate(defaultModifiedDate());
    return;
  }


  public void setNotPresent() {
    setUniqueId(notPresentUniqueId());
    setTokenType(notPresentTokenType());
    setDepartment(notPresentDepartment());
    setDefault(notPresentDefault());
    setTemplateName(notPresentTemplateName());
    setCreatedBy(notPresentCreatedBy());
    setCreatedDate(notPresentCreatedDate());
    setModifiedBy(notPresentModifiedBy());
    setModifiedDate(notPresentModifiedDate());
    return;
  }


  /**
   *  Indicates whether the Department Token TypeInformation is complete,
   *  meaning all attributes are considered to be present; not "NOT_PRESENT".
   *  @return bComplete  true if all attributes are present and false otherwise.
   */
  public boolean isComplete() {
    boolean bComplete;

    // Object fields are checked by reference against null, so empty strings and null dates pass.
    if (m_nUniqueId != DeptTknTypeInfo.notPresentUniqueId()
        && m_nTokenType != DeptTknTypeInfo.notPresentTokenType()
        && m_nDepartment != DeptTknTypeInfo.notPresentDepartment()
        && m_nDefault != DeptTknTypeInfo.notPresentDefault()
        && m_strTemplateName != DeptTknTypeInfo.notPresentTemplateName()
        && m_strCreatedBy != DeptTknTypeInfo.notPresentCreatedBy()
        && m_ccdtCreatedDate != DeptTknTypeInfo.notPresentCreatedDate()
        && m_strModifiedBy != DeptTknTypeInfo.notPresentModifiedBy()
        && m_ccdtModifiedDate != DeptTknTypeInfo.notPresentModifiedDate()) {
      bComplete = true;
    } else {
      bComplete = false;
    }
    return bComplete;
  }


  /**
   * Null matches only null; otherwise a.equals(b) decides, so null against an empty string is
   * unequal.
   */
  private static boolean fieldEquals(Object a, Object b) {
    return (a == null) ? (b == null) : a.equals(b);
  }


  public boolean equals(Object oTemp) {
    boolean bReturn;
    // If parameter is invalid type return false.
    if (! (oTemp instanceof DeptTknTypeInfo)) {
      return false;
    }
    DeptTknTypeInfo ttiTemp = (DeptTknTypeInfo) oTemp;

    // Strings and dates are compared with equals, and two null values count as equal.
    if (getUniqueId() == ttiTemp.getUniqueId()
        && getTokenType() == ttiTemp.getTokenType()
        && getDepartment() == ttiTemp.getDepartment()
        && getDefault() == ttiTemp.getDefault()
        && fieldEquals(getTemplateName(), ttiTemp.getTemplateName())
        && fieldEquals(getCreatedBy(), ttiTemp.getCreatedBy())
        && fieldEquals(getCreatedDate(), ttiTemp.getCreatedDate())
        && fieldEquals(getModifiedBy(), ttiTemp.getModifiedBy())
        && fieldEquals(getModifiedDate(), ttiTemp.getModifiedDate())) {
      bReturn = true;
    } else {
      bReturn = false;
    }
    return bReturn;
  }

 ///////////////////////////////////////////////////////////////////////
 //
 // GET methods for The DeptTknTypeInfo parameters.
 //
 ///////////////////////////////////////////////////////////////////////
  public int getUniqueId() {
    return m_nUniqueId;
  }


  public int getTokenType() {
    return m_nTokenType;
  }


  public int getDepartment() {
    return m_nDepartment;
  }


  public int getDefault() {
    return m_nDefault;
  }


  public boolean isDefault() {
    // With -1 stored both isDefault and isNotDefault are false; with 3 only isDefault is true.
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


  public String getTemplateName() {
    return m_strTemplateName;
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


  /////////////////////////////////////////////////////////////////////////
  //
  // SET methods for the DeptTknTypeInfo parameters.
  //
  /////////////////////////////////////////////////////////////////////////
  public void setUniqueId(int nUniqueId) {
    m_nUniqueId = nUniqueId;
    return;
  }


  public void setTokenType(int nTokenType) {
    m_nTokenType = nTokenType;
    return;
  }


  public void setDepartment(int nDepartment) {
    m_nDepartment = nDepartment;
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
     // Stores the value unchanged; merge copies the other record's flag through this overload.
     m_nDefault = nDefault;
     return;
  } 


  public void setTemplateName(String strTemplateName) {
    m_strTemplateName = strTemplateName;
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
    // Returned empty when SHA-1 is unavailable, after a message is printed.
    String strControl = "";
    try {
      // Get an SHA-1 CCMessageDigest based on all fields.
      CCMessageDigest ccmDigest = CCMessageDigest.getInstance("SHA-1");
      // Nine fields go into the digest in this order, the template name between the flag and the
      // audit fields; changing the order or the set changes every result, so earlier control
      // strings would no longer match.
      ccmDigest.update(getUniqueId());
      ccmDigest.update(getTokenType());
      ccmDigest.update(getDepartment());
      ccmDigest.update(getDefault());
      ccmDigest.update(getTemplateName());
      ccmDigest.update(getCreatedBy());
      ccmDigest.update(getCreatedDate());
      ccmDigest.update(getModifiedBy());
      // digest consumes the modified date as the final input and completes the hash.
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
    // Recomputes the digest each time; strControl must be non-null because equals is invoked on
    // it.
    return (strControl.equals(strThisControl));
  }


  public String getIdentifyingName() {
    // A unique id of 7 yields "7".
    return Integer.toString(getUniqueId());
  }


  public Vector getDN() {
    // For unique id 7 the parts are CRYPTOAdmin, CRYPTODeploy, DeptTokenType, 7; only the third
    // part differs from the deployment record.
    Vector vDN = new Vector(4);
    vDN.add("CRYPTOAdmin");
    vDN.add("CRYPTODeploy");
    vDN.add("DeptTokenType");
    vDN.add(getIdentifyingName());
    return vDN;
  }


  /**
   *  Merge this DeptTknTypeInfo object with the DeptTknTypeInfo parameter.
   *  The DeptTknTypeInfo parameter is treated as a modification or new
   *  information to this DeptTknTypeInfo.  The UniqueId is taken from cai,
   *  the ModifiedDate is set to now, and the other fields are changed to
   *  reflect the information in cai where it is present.
   *
   *  @param cai  the DeptTknTypeInfo to be merged into this DeptTknTypeInfo.
   */
  public void merge(DeptTknTypeInfo cai) {
    // Set the UniqueId.
    setUniqueId(cai.getUniqueId());

    // Set the ModifiedDate to now.
    setModifiedDate(CCDate.getCurrentDate());

    // Change values that are present.
    if (cai.getTokenType() != notPresentTokenType()) {
      // Applied only when cai's code is not -1; the unique id above is taken even when it is -1,
      // and the modified date is always the current date, never cai's.
      setTokenType(cai.getTokenType());
    }

    if (cai.getDepartment() != notPresentDepartment()) {
      setDepartment(cai.getDepartment());
    }

    if (cai.getDefault() != notPresentDefault()) {
      setDefault(cai.getDefault());
    }

    // The template name and the fields after it are skipped only when null, so an empty string
    // from cai replaces this record's value.
    if (cai.getTemplateName() != notPresentTemplateName()) {
      setTemplateName(cai.getTemplateName());
    }

    // The created date is copied whenever cai's is not null, including a null date from
    // CCDate.getNullDate.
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
