/*
 * Holds one mail template record as a serializable value tagged with InfoBase.INFO_MAIL_TEMPLATE.
 * The record has a department token type id, a mail type, a subject, a message, an image URL, and
 * creation and modification audit fields. Each field has two sets of values: "not present"
 * sentinels mark fields a caller did not supply, and defaults fill a usable record. The
 * constructors pick one set. isComplete then checks that no sentinel remains, and merge copies
 * only the present fields of a partial update onto this record. getControl digests all ten fields
 * so that checkControl can detect changed content, and getDN builds a four-part name that ends in
 * the unique id.
 */
package com.drarinor.cryptoadmin.appserver.mgtapi;

import com.drarinor.utilities.CCDate;
import com.drarinor.utilities.CCMessageDigest;
import com.drarinor.utilities.CCNoSuchAlgorithmException;

import java.io.Serializable;
import java.util.Objects;
import java.util.Vector;

public class MailTemplateInfo extends InfoBase implements Serializable
{
  /**
   * Changing this value makes instances serialized under the old value fail to deserialize.
   */
  static final long serialVersionUID = 2054308886546509591L;

  private int m_nUniqueId;
  private int m_nDeptTknTypeId;
  private int m_nMailType;
  private String m_strSubject;
  private String m_strMessage;
  private String m_strImageURL;
  private String m_strCreatedBy;
  private CCDate m_ccdtCreatedDate;
  private String m_strModifiedBy;
  private CCDate m_ccdtModifiedDate;

  /**
   * The int sentinels are -1, so a real id or type of -1 cannot be told apart from an absent one
   * in isComplete or merge.
   */
  public static int notPresentUniqueId()
  {
    return -1;
  }

  public static int notPresentDeptTknTypeId()
  {
    return -1;
  }

  public static int notPresentMailType()
  {
    return -1;
  }

  /**
   * The string and date sentinels are null, and they are compared with != elsewhere, so only null
   * counts as absent; an empty string counts as present.
   */
  public static String notPresentSubject()
  {
    return null;
  }

  public static String notPresentMessage()
  {
    return null;
  }

  public static String notPresentImageURL()
  {
    return null;
  }

  public static String notPresentCreatedBy()
  {
    return null;
  }

  public static CCDate notPresentCreatedDate()
  {
    return null;
  }

  public static String notPresentModifiedBy()
  {
    return null;
  }

  public static CCDate notPresentModifiedDate()
  {
    return null;
  }

  /**
   * The int defaults are 0 and the string defaults are "", so neither matches a not-present
   * sentinel.
   */
  public static int defaultUniqueId()
  {
    return 0;
  }

  public static int defaultDeptTknTypeId()
  {
    return 0;
  }

  public static int defaultMailType()
  {
    return 0;
  }

  public static String defaultSubject()
  {
    return "";
  }

  public static String defaultMessage()
  {
    return "";
  }

  public static String defaultImageURL()
  {
    return "";
  }

  public static String defaultCreatedBy()
  {
    return "";
  }

  public static CCDate defaultCreatedDate()
  {
    return CCDate.getNullDate();
  }

  public static String defaultModifiedBy()
  {
    return "";
  }

  public static CCDate defaultModifiedDate()
  {
    return CCDate.getNullDate();
  }

  /**
   *
   * The parameterless constructor will default all MBO fields to "not present."
   */
  public MailTemplateInfo()
  {
    super( InfoBase.INFO_MAIL_TEMPLATE );
    setNotPresent();
  }

  /**
   *
   * Passing the value of setNotPresentValues() defaults all fields to
   * "not present"; any other value sets the default values.
   */
  public MailTemplateInfo(int nNotPresentValue)
  {
    super( InfoBase.INFO_MAIL_TEMPLATE );
    // Only the exact value returned by setNotPresentValues() selects sentinels; any other int, for
    // example 0, gives defaults.
    if ( nNotPresentValue == setNotPresentValues() )
    {
      setNotPresent();
    }
    else
    {
      setDefaults();
    }
  }

  public MailTemplateInfo( String strSubject, String strMessage, String strImageURL )
  {
    super(InfoBase.INFO_MAIL_TEMPLATE);

    // Defaults are applied first because the fields not passed in would otherwise be null strings,
    // which isComplete and merge treat as absent.
    setDefaults();

    setSubject(strSubject);
    setMessage(strMessage);
    setImageURL(strImageURL);
  }

  public MailTemplateInfo( int nDeptTknTypeId,
    int nMailType,
    String strSubject,
    String strMessage,
    String strImageURL,
    String strCreatedBy,
    CCDate ccdtCreatedDate,
    String strModifiedBy,
    CCDate ccdtModifiedDate )

  {
    super(InfoBase.INFO_MAIL_TEMPLATE);

    // There is no id parameter, so the id starts at 0. The other arguments are stored as given, so
    // a null string or date leaves that field not present.
    setUniqueId(defaultUniqueId());
    setDeptTknTypeId(nDeptTknTypeId);
    setMailType(nMailType);
    setSubject(strSubject);
    setMessage(strMessage);
    setImageURL(strImageURL);
    setCreatedBy(strCreatedBy);
    setCreatedDate(ccdtCreatedDate);
    setModifiedBy(strModifiedBy);
    setModifiedDate(ccdtModifiedDate);
  }

  public void setDefaults()
  {
    setUniqueId(defaultUniqueId());
    setDeptTknTypeId(defaultDeptTknTypeId());
    setMailType(defaultMailType());
    setSubject(defaultSubject());
    setMessage(defaultMessage());
    setImageURL(defaultImageURL());
    setCreatedBy(defaultCreatedBy());
    setCreatedDate(defaultCreatedDate());
    setModifiedBy(defaultModifiedBy());
    setModifiedDate(defaultModifiedDate());
  }

  public void setNotPresent()
  {
    setUniqueId(notPresentUniqueId());
    setDeptTknTypeId(notPresentDeptTknTypeId());
    setMailType(notPresentMailType());
    setSubject(notPresentSubject());
    setMessage(notPresentMessage());
    setImageURL(notPresentImageURL());
    setCreatedBy(notPresentCreatedBy());
    setCreatedDate(notPresentCreatedDate());
    setModifiedBy(notPresentModifiedBy());
    setModifiedDate(notPresentModifiedDate());
  }

  public boolean isComplete()
  {
    // For the null sentinels the reference comparison is a null check. For example, a record from
    // the parameterless constructor with only its subject set fails here because its unique id is
    // still -1.
    return (
      m_nUniqueId != notPresentUniqueId() &&
      m_nDeptTknTypeId != notPresentDeptTknTypeId() &&
      m_nMailType != notPresentMailType() &&
      m_strSubject != notPresentSubject() &&
      m_strMessage != notPresentMessage() &&
      m_strImageURL != notPresentImageURL() &&
      m_strCreatedBy != notPresentCreatedBy() &&
      m_ccdtCreatedDate != notPresentCreatedDate() &&
      m_strModifiedBy != notPresentModifiedBy() &&
      m_ccdtModifiedDate != notPresentModifiedDate()
        );
  }

  @Override
  public boolean equals(Object obj)
  {
    if ( obj instanceof MailTemplateInfo )
    {
      MailTemplateInfo lti = (MailTemplateInfo) obj;

      // Objects.equals makes the comparison of string and date fields null-safe: two not-present
      // fields compare equal, while a null field never equals a non-null one.
      return (getUniqueId() == lti.getUniqueId() &&
              getDeptTknTypeId() == lti.getDeptTknTypeId() &&
              getMailType() == lti.getMailType() &&
              Objects.equals(getSubject(), lti.getSubject()) &&
              Objects.equals(getMessage(), lti.getMessage()) &&
              Objects.equals(getImageURL(), lti.getImageURL()) &&
              Objects.equals(getCreatedBy(), lti.getCreatedBy()) &&
              Objects.equals(getCreatedDate(), lti.getCreatedDate()) &&
              Objects.equals(getModifiedBy(), lti.getModifiedBy()) &&
              Objects.equals(getModifiedDate(), lti.getModifiedDate()) );
    }
    else
    {
      return false;
    }
  }

  /**
   *
   * Getter methods
   */

  public int getUniqueId()
  {
    return m_nUniqueId;
  }

  public int getDeptTknTypeId()
  {
    return m_nDeptTknTypeId;
  }

  public int getMailType()
  {
    return m_nMailType;
  }

  public String getSubject()
  {
    return m_strSubject;
  }

  public String getMessage()
  {
    return m_strMessage;
  }

  public String getImageURL()
  {
    return m_strImageURL;
  }

  public String getCreatedBy()
  {
    return m_strCreatedBy;
  }

  public CCDate getCreatedDate()
  {
    return m_ccdtCreatedDate;
  }

  public String getModifiedBy()
  {
    return m_strModifiedBy;
  }

  public CCDate getModifiedDate()
  {
    return m_ccdtModifiedDate;
  }

  /**
   *
   * Setter methods
   */

  public void setUniqueId(int n)
  {
    m_nUniqueId = n;
  }

  public void setDeptTknTypeId(int n)
  {
    m_nDeptTknTypeId = n;
  }

  public void setMailType(int n)
  {
    m_nMailType = n;
  }

  public void setSubject(String str)
  {
    m_strSubject = str;
  }

  public void setMessage(String str)
  {
    m_strMessage = str;
  }

  public void setImageURL(String str)
  {
    m_strImageURL = str;
  }

  public void setCreatedBy(String str)
  {
    m_strCreatedBy = str;
  }

  public void setCreatedDate(CCDate cc)
  {
    m_ccdtCreatedDate = cc;
  }

  public void setModifiedBy(String str)
  {
    m_strModifiedBy = str;
  }

  public void setModifiedDate(CCDate cc)
  {
    m_ccdtModifiedDate = cc;
  }

  public String getControl()
  {
    //  SHA-1 message digest over all fields

    CCMessageDigest messageDigest;
    // Stays empty if SHA-1 cannot be obtained, and that empty string is what the method returns.
    String strReturn = "";

    try
    {
      messageDigest = CCMessageDigest.getInstance("SHA-1");

      // The digest depends on the order of these calls, so reordering them changes every control
      // string and stops stored values from matching.
      messageDigest.update(getUniqueId());
      messageDigest.update(getDeptTknTypeId());
      messageDigest.update(getMailType());
      messageDigest.update(getSubject());
      messageDigest.update(getMessage());
      messageDigest.update(getImageURL());
      messageDigest.update(getCreatedBy());
      messageDigest.update(getCreatedDate());
      messageDigest.update(getModifiedBy());

      // The last field goes to digest() instead of update(), which feeds it in and finishes the
      // hash in one step. The resulting bytes are turned into a string by byteToString.
      strReturn = byteToString(messageDigest.digest(getModifiedDate()));
    }
    catch (CCNoSuchAlgorithmException cce)
    {
      // Without the digest algorithm an empty control string is returned

      System.out.println("SHA-1 Message Digest mot available.");
    }

    return strReturn;
  }

  public boolean checkControl(String strControl)
  {
    // A null argument throws NullPointerException. When the digest is unavailable, getControl
    // returns "", so an empty argument then matches.
    return strControl.equals(getControl());
  }

  public String getIdentifyingName()
  {
    return Integer.toString(getUniqueId());
  }

  public Vector getDN()
  {
    // Components run from general to specific, with the unique id as a decimal last. For example,
    // id 42 gives CRYPTOAdmin, CRYPTODeploy, MailTemplate, "42".
    Vector v = new Vector(4);

    v.add("CRYPTOAdmin");
    v.add("CRYPTODeploy");
    v.add("MailTemplate");
    v.add(getIdentifyingName());
    return v;
  }

  /**
   * 
   * @param mtn the MailTemplateInfo to merge with the current MailTemplateInfo
   */
  public void merge( MailTemplateInfo mtn )
  {
    // The unique id is copied even when mtn holds -1. The modified date is always stamped with the
    // current date and is never taken from mtn.
    setUniqueId(mtn.getUniqueId());
    setModifiedDate(CCDate.getCurrentDate());

    // Each remaining field is copied only when mtn does not hold its sentinel. For example, an mtn
    // from the parameterless constructor with only its subject set to "Hi" changes the subject,
    // the unique id (to -1) and the modified date. An empty string in mtn is present, so it
    // overwrites the current value.
    if (mtn.getDeptTknTypeId() != notPresentDeptTknTypeId())
    {
      setDeptTknTypeId(mtn.getDeptTknTypeId());
    }

    if (mtn.getMailType() != notPresentMailType())
    {
      setMailType(mtn.getMailType());
    }

    if (mtn.getSubject() != notPresentSubject())
    {
      setSubject(mtn.getSubject());
    }

    if (mtn.getMessage() != notPresentMessage())
    {
      setMessage(mtn.getMessage());
    }

    if (mtn.getImageURL() != notPresentImageURL())
    {
      setImageURL(mtn.getImageURL());
    }

    if (mtn.getCreatedDate() != notPresentCreatedDate())
    {
      setCreatedDate(mtn.getCreatedDate());
    }

    if (mtn.getCreatedBy() != notPresentCreatedBy())
    {
      setCreatedBy(mtn.getCreatedBy());
    }

    if (mtn.getModifiedBy() != notPresentModifiedBy())
    {
      setModifiedBy(mtn.getModifiedBy());
    }
  }
}
