package com.drarinor.cryptoadmin.appserver.mgtapi;

import com.drarinor.utilities.CCDate;
import com.drarinor.utilities.CCMessageDigest;
import com.drarinor.utilities.CCNoSuchAlgorithmException;

import java.io.Serializable;
import java.util.Vector;

public class BeanUserInfo extends InfoBase implements Serializable {

	static final long serialVersionUID = 2054309995546529591L;
	
	private int				m_nUniqueId;
	private String		m_strUserName;
  private String		m_strPassword;
	private String		m_strCreatedBy;      
	private CCDate		m_ccdtCreatedDate; 
	private String		m_strModifiedBy;      
	private CCDate		m_ccdtModifiedDate;  
	
	public static int notPresentUniqueId()				{return(-1);}
	public static String notPresentUserName()			{return( null );}
	public static String notPresentPassword()			{return( null );}
	public static String notPresentCreatedBy()		{return( null );}
	public static CCDate notPresentCreatedDate()	{return( null );}
	public static String notPresentModifiedBy()		{return( null );}
	public static CCDate notPresentModifiedDate()	{return( null );}

	public static int defaultUniqueId()									{return(0);}	
	public static String defaultUserName()							{return("");}	
	public static String defaultPassword()							{return("");}
	public static String defaultCreatedBy()							{return("");}
	public static CCDate defaultCreatedDate()						{return(CCDate.getNullDate());}	
	public static String defaultModifiedBy()						{return("");}	
	public static CCDate defaultModifiedDate()					{return(CCDate.getNullDate());}
    
  /** Creates a new BeanUserInfo object with not present values    */
  public BeanUserInfo() { super(InfoBase.INFO_BEANUSER); setNotPresent(); }
    
  /** Creates a new BeanUserInfo object of specified type
    * @param nValue the value of the BeanUserInfo state */
  public BeanUserInfo(int nValue) {
    super(InfoBase.INFO_BEANUSER);
    if(nValue == setNotPresentValues())
 	   setNotPresent();
    else
 	   setDefaults();    
  }   
    
  /** Creates a new BeanUserInfo(strUserName, strPassword)
    * @param strUserName
    * @param strPassword */  
  public BeanUserInfo(String strUserName, String strPassword) {
  	super(InfoBase.INFO_BEANUSER);
    setDefaults();
    setUserName(strUserName);
    setPassword(strPassword);
  }
    
	/** Creates a new BeanUserInfo(strUserName, strPassword, strCreatedBy, ccdtCreatedDate, strModifiedBy, ccdtModifiedDate)
		* @param strUserName
		* @param strPassword
		* @param strCreatedBy
		* @param ccdtCreatedDate
		* @param strModifiedBy
		* @param ccdtModifiedDate */
  public BeanUserInfo(String strUserName, String strPassword, String strCreatedBy, CCDate ccdtCreatedDate, String strModifiedBy, CCDate ccdtModifiedDate) {
		super(InfoBase.INFO_BEANUSER);
		setUserName(strUserName);
		setPassword(strPassword);
		setCreatedBy(strCreatedBy);
		setCreatedDate(ccdtCreatedDate);
		setModifiedBy(strModifiedBy);
		setModifiedDate(ccdtModifiedDate);
	}
        
	
	
  /* Set the default values. */
	public void setDefaults() {
		setUniqueId(defaultUniqueId());
		setUserName(defaultUserName());
		setPassword(defaultPassword());
		setCreatedBy(defaultCreatedBy());
		setCreatedDate(defaultCreatedDate());
		setModifiedBy(defaultModifiedBy());
		setModifiedDate(defaultModifiedDate());
	}
    
  /* Set the not-present values. */
	public void setNotPresent() {
    setUniqueId(notPresentUniqueId());
	  setUserName(notPresentUserName());
    setPswdHash(notPresentPassword());
		setCreatedBy(notPresentCreatedBy());
		setCreatedDate(notPresentCreatedDate());
		setModifiedBy(notPresentModifiedBy());
		setModifiedDate(notPresentModifiedDate());
	}

	/* Tests if information is complete */
	public boolean isComplete() {
		// Test each field.
		return( ((m_nUniqueId != notPresentUniqueId())
				&& (m_strUserName != notPresentUserName())
				&& (m_strPassword != notPresentPassword())
				&& (m_strCreatedBy != notPresentCreatedBy())
				&& (m_ccdtCreatedDate != notPresentCreatedDate())
				&& (m_strModifiedBy != notPresentModifiedBy())
				&& (m_ccdtModifiedDate != notPresentModifiedDate())
				) );
	}
    
  /** Compares this BeanUserInfo with the specified Object.
    * @param o the Object to compare this BeanUserInfo with.
    * @return if the Objects are the same. */
  public boolean equals(Object o) {
		if( !(o instanceof BeanUserInfo) )
		return(false);
    
		// Compare each field.
		BeanUserInfo beanUserinfo = (BeanUserInfo)o;
		return(    (getUniqueId() == beanUserinfo.getUniqueId())
				&& (fieldEquals(getUserName(), beanUserinfo.getUserName()))
				&& (fieldEquals(getPassword(), beanUserinfo.getPassword()))
				&& (fieldEquals(getCreatedBy(), beanUserinfo.getCreatedBy()))
				&& (fieldEquals(getCreatedDate(), beanUserinfo.getCreatedDate()))
				&& (fieldEquals(getModifiedBy(), beanUserinfo.getModifiedBy()))
				&& (fieldEquals(getModifiedDate(), beanUserinfo.getModifiedDate()))
					);
	}    

	private static boolean fieldEquals(Object a, Object b) {
		return (a == null) ? (b == null) : a.equals(b);
	}
	    
  /** get the Unique Id */
	public int getUniqueId() {return(m_nUniqueId);}
	/** get the User Name */
	public String getUserName() {return(m_strUserName);}
  /** get the Password Hash */
	public String getPassword() {return(m_strPassword);}
  /** get the Created By */
	public String getCreatedBy() {return(m_strCreatedBy);}
  /** get the Created Date */
	public CCDate getCreatedDate() {return(m_ccdtCreatedDate);}
  /** get the Modified By */
	public String getModifiedBy() {return(m_strModifiedBy);}
  /** get the Modified Date */
  public CCDate getModifiedDate() {return(m_ccdtModifiedDate);}    

	public void setUniqueId(int value) {m_nUniqueId=value;}
  public void setUserName(String value) {m_strUserName=value;}
  public void setPswdHash(String value) {m_strPassword=value;}
  public void setCreatedBy(String value) {m_strCreatedBy=value;}
  public void setCreatedDate(CCDate value) {m_ccdtCreatedDate=value;}
  public void setModifiedBy(String value) {m_strModifiedBy=value;}
  public void setModifiedDate(CCDate value) {m_ccdtModifiedDate=value;}

  public void setPassword(String strPassword) {
    m_strPassword = getPswdHash(strPassword);
  }

  public boolean isPassword(String strPassword) {
    return m_strPassword.equals(getPswdHash(strPassword));
  }
	
	private String getPswdHash(String strPassword) {
		try {
  		CCMessageDigest hash = CCMessageDigest.getInstance("SHA-1");
      return( byteToString(hash.digest(strPassword)) );
    }
    catch(CCNoSuchAlgorithmException e) {
      // Failed to get Message Digest.
      System.out.println("SHA-1 Message Digest mot available.");
      return("");
		}
	}
	
	/** this method overrides the getControl() method of the class InfoBase */
  public String getControl() {
		try {
			CCMessageDigest md = CCMessageDigest.getInstance("SHA-1");
			md.update(getUniqueId());
			md.update(getUserName());		
			md.update(getPassword());
			md.update(getCreatedBy());
			md.update(getCreatedDate());
			md.update(getModifiedBy());
			byte[] dig = md.digest(getModifiedDate());
			return(byteToString(dig));
		}
    catch(CCNoSuchAlgorithmException e) {
      // Failed to get Message Digest.
      System.out.println("SHA-1 Message Digest mot available.");
      return("");
		}
  }
	
  /** this method overrides the checkControl() method of the class InfoBase */
  public boolean checkControl(String strControl) {
  	return strControl.equals( getControl() );
  }
	
	/** this method overrides the getIdentifyingName() method of the class InfoBase */
  public String getIdentifyingName() {
		return(Integer.toString(getUniqueId()));
	}
  
	/** this method overrides the getDN() method of the class InfoBase */
  public Vector getDN() {
		Vector vDN = new Vector(4);
		vDN.add("CRYPTOAdmin");
		vDN.add("Security");
		vDN.add("BeanUser");
		vDN.add(getIdentifyingName());
		return vDN;
  }
	
}
