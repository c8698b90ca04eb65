package com.drarinor.cryptoadmin.appserver.mgtapi;

import com.drarinor.utilities.CCDate;
import com.drarinor.utilities.CCMessageDigest;
import com.drarinor.utilities.CCNoSuchAlgorithmException;

import java.io.Serializable;
import java.util.Objects;
import java.util.Vector;

public class AutoDeployInfo extends InfoBase implements Serializable {

	static final long serialVersionUID = 2000309997546509591L;
	
	private int			m_nUniqueId;
	private int			m_nTokenRequest;
	private String	m_strTokenName;
  private String	m_strOrgName;
	private CCDate	m_ccdtDownloadDate; 
	private String	m_strQueryUID;
	private int	  	m_nTokenDisabled;
	private CCDate	m_ccdtDisabledDate; 
	private int			m_nOsType;
	private CCDate	m_ccdtCreatedDate;	
	public static final int TOKEN_DISABLED	=1;
	public static final int TOKEN_ENABLED	=0;
	
	public static int notPresentUniqueId()				{return(-1);}
	public static int notPresentTokenRequest()		{return(-1);}
	public static String notPresentTokenName()		{return( null );}
	public static String notPresentOrgName()			{return( null );}
	public static CCDate notPresentDownloadDate()	{return( null );}
	public static String notPresentQueryUID()			{return( null );}
	public static int	notPresentTokenDisabled()		{return(-1);}
	public static CCDate notPresentDisabledDate() {return( null );}
	public static int	notPresentOsType()				{return(-1);}
	public static CCDate notPresentCreatedDate()	{return( null );}

	public static int defaultUniqueId()						{return(0);}	
	public static int defaultTokenRequest()				{return(0);}	
	public static String defaultTokenName()				{return("");}	
	public static String defaultOrgName()					{return("");}
	public static CCDate defaultDownloadDate()		{return(CCDate.getNullDate());}	
	public static String defaultQueryUID()				{return("");}
	public static int defaultTokenDisabled()			{return(0);}
	public static CCDate defaultDisabledDate()		{return(CCDate.getNullDate());}
	public static int defaultOsType()							{return(0);}
	public static CCDate defaultCreatedDate()			{return(CCDate.getNullDate());}  
    
  /** Creates a new AutoDeployInfo object with not present values    */
  public AutoDeployInfo() { super(InfoBase.INFO_AUTODEPLOY); setNotPresent(); }
    
  /** Creates a new AutoDeployInfo object of specified type
    * @param nValue the value of AutoDeployInfo state */
  public AutoDeployInfo(int nValue) {
    super(InfoBase.INFO_AUTODEPLOY);
    if(nValue == setNotPresentValues())
 	   setNotPresent();
    else
 	   setDefaults();    
  }   
    
  /** Creates a new AutoDeployInfo(nTokenRequest, strQueryUID, nOsType)
    * @param nTokenRequest
    * @param strQueryUID
    * @param nOsType  */  
  public AutoDeployInfo(int nTokenRequest, String strQueryUID, int nOsType) {
  	super(InfoBase.INFO_AUTODEPLOY);
    setDefaults();
    setTokenRequest(nTokenRequest);
    setQueryUID(strQueryUID);
    setOsType(nOsType);
  }
    
	/** Creates a new AutoDeployInfo(nTokenRequest, ccdtDownloadDate, strQueryUID, bDisabled, ccdtDisabledDate, nOsType, ccdtCreatedDate)
		* @param nTokenRequest
		* @param ccdtDownloadDate
		* @param strQueryUID
		* @param bDisabled
		* @param ccdtDisabledDate
		* @param nOsType
		* @param ccdtCreatedDate */
  public AutoDeployInfo(int nTokenRequest, CCDate ccdtDownloadDate, String strQueryUID, boolean bDisabled, CCDate ccdtDisabledDate, int nOsType, CCDate ccdtCreatedDate) {
		super(InfoBase.INFO_AUTODEPLOY);
		setTokenRequest(nTokenRequest);
		setDownloadDate(ccdtDownloadDate);
		setQueryUID(strQueryUID);
		setTokenDisabled(bDisabled ? TOKEN_DISABLED : TOKEN_ENABLED);
		setDisabledDate(ccdtDisabledDate);
		setOsType(nOsType);
		setCreatedDate(ccdtCreatedDate);
	}
        
  /** Creates a new AutoDeployInfo(nTokenRequest, ccdtDownloadDate, strTokenName, strOrgName, strQueryUID, bDisabled, ccdtDisabledDate, nOsType, ccdtCreatedDate)
	* @param nTokenRequest
	* @param ccdtDownloadDate
	* @param strTokenName
	* @param strOrgName
	* @param strQueryUID
	* @param bDisabled
	* @param ccdtDisabledDate
	* @param nOsType
	* @param ccdtCreatedDate */
  public AutoDeployInfo(int nTokenRequest, CCDate ccdtDownloadDate, String strTokenName, String strOrgName, String strQueryUID, boolean bDisabled, CCDate ccdtDisabledDate, int nOsType, CCDate ccdtCreatedDate) {
		super(InfoBase.INFO_AUTODEPLOY);
		setTokenRequest(nTokenRequest);
		setDownloadDate(ccdtDownloadDate);
		setTokenName(strTokenName);
		setOrgName(strOrgName);
		setQueryUID(strQueryUID);
		setTokenDisabled(bDisabled ? TOKEN_DISABLED : TOKEN_ENABLED);
		setDisabledDate(ccdtDisabledDate);
		setOsType(nOsType);
		setCreatedDate(ccdtCreatedDate);
	}
	
  /* Set the default values. */
	public void setDefaults() {
		setUniqueId(defaultUniqueId());
		setTokenRequest(defaultTokenRequest());
		setTokenName(defaultTokenName());
		setOrgName(defaultOrgName());
		setDownloadDate(defaultDownloadDate());
		setQueryUID(defaultQueryUID());
		setTokenDisabled(defaultTokenDisabled());
		setDisabledDate(defaultDisabledDate());
		setOsType(defaultOsType());
		setCreatedDate(defaultCreatedDate());
	}
    
  /* Set the not-present values. */
	public void setNotPresent() {
    setUniqueId(notPresentUniqueId());
    setTokenRequest(notPresentTokenRequest());
    setTokenName(notPresentTokenName());
    setOrgName(notPresentOrgName());
    setDownloadDate(notPresentDownloadDate());
    setQueryUID(notPresentQueryUID());
    setTokenDisabled(notPresentTokenDisabled());
    setDisabledDate(notPresentDisabledDate());
    setOsType(notPresentOsType());
    setCreatedDate(notPresentCreatedDate());
	}
    
  /* Tests if information is complete */
	public boolean isComplete() {
		// Test each field.
		return( ((m_nUniqueId != notPresentUniqueId())
				&& (m_nTokenRequest != notPresentTokenRequest())
				&& (m_strTokenName != notPresentTokenName())
				&& (m_strOrgName != notPresentOrgName())
				&& (m_ccdtDownloadDate != notPresentDownloadDate())
				&& (m_strQueryUID != notPresentQueryUID())
				&& (m_nTokenDisabled != notPresentTokenDisabled())
				&& (m_ccdtDisabledDate != notPresentDisabledDate())
				&& (m_nOsType != notPresentOsType())
				&& (m_ccdtCreatedDate != notPresentCreatedDate())
				) );
	}
    
  /** Compares this AutoDeployInfo with the specified Object.
    * @param o the Object to compare this AutoDeployInfo with.
    * @return if the Objects are the same. */
  public boolean equals(Object o) {
		if( !(o instanceof AutoDeployInfo) )
		return(false);
    
		// Compare each field.
		AutoDeployInfo autoDeployinfo = (AutoDeployInfo)o;
		return(    (getUniqueId() == autoDeployinfo.getUniqueId())
					&& (getTokenRequest() == autoDeployinfo.getTokenRequest())
					&& (Objects.equals(getTokenName(), autoDeployinfo.getTokenName()))
					&& (Objects.equals(getOrgName(), autoDeployinfo.getOrgName()))
					&& (Objects.equals(getDownloadDate(), autoDeployinfo.getDownloadDate()))
					&& (Objects.equals(getQueryUID(), autoDeployinfo.getQueryUID()))
					&& (getTokenDisabled() == autoDeployinfo.getTokenDisabled())
					&& (Objects.equals(getDisabledDate(), autoDeployinfo.getDisabledDate()))
					&& (getOsType() == autoDeployinfo.getOsType())
					&& (Objects.equals(getCreatedDate(), autoDeployinfo.getCreatedDate()))
					);
	}    
    
  /** get the Unique Id */
	public int getUniqueId() {return(m_nUniqueId);}
  /** get the Token Request */
	public int getTokenRequest() {return(m_nTokenRequest);}
  /** get the Token Name */
	public String getTokenName() {return(m_strTokenName);}
  /** get the Organizational Name */
	public String getOrgName() {return(m_strOrgName);}
  /** get the Download Date */
	public CCDate getDownloadDate() {return(m_ccdtDownloadDate);}
  /** get the Query UID */
	public String getQueryUID() {return(m_strQueryUID);}
  /** get the Token Disabled integer */
  public int getTokenDisabled() { return m_nTokenDisabled; }
  /** get the Token Disabled boolean */
  public boolean isTokenDisabled() { return m_nTokenDisabled==TOKEN_DISABLED; }
  /** get the Token Enabled boolean */
  public boolean isTokenEnabled() { return m_nTokenDisabled==TOKEN_ENABLED; }
  /** get the Disabled Date */
	public CCDate getDisabledDate() {return(m_ccdtDisabledDate);}
  /** get the Operating System Type */
	public int getOsType() {return(m_nOsType);}
  /** get the Created Date */
	public CCDate getCreatedDate() {return(m_ccdtCreatedDate);}

	public void setUniqueId(int value) {m_nUniqueId=value;}
	public void setTokenRequest(int value) {m_nTokenRequest=value;}
  public void setTokenName(String value) {m_strTokenName=value;}
  public void setOrgName(String value) {m_strOrgName=value;}
  public void setDownloadDate(CCDate value) {m_ccdtDownloadDate=value;}
  public void setQueryUID(String value) {m_strQueryUID=value;}
  public void setTokenDisabled(int value) {m_nTokenDisabled=value;}
  /** the bDisabled boolean sets the Token Disabled int */
  public void setTokenDisabled(boolean bDisabled) {
  	m_nTokenDisabled = bDisabled ? TOKEN_DISABLED : TOKEN_ENABLED;
  }
  public void setDisabledDate(CCDate value) {m_ccdtDisabledDate=value;}    
  public void setOsType(int value) {m_nOsType=value;}    
  public void setCreatedDate(CCDate value) {m_ccdtCreatedDate=value;}
	
	/** this method overrides the getControl() method of the class InfoBase */
  public String getControl() {
		try {
  		CCMessageDigest md = CCMessageDigest.getInstance("SHA-1");
      md.update(getUniqueId());
	    md.update(getTokenRequest());
	    md.update(getTokenName());
      md.update(getOrgName());   
      md.update(getDownloadDate());
      md.update(getQueryUID());
      md.update(getTokenDisabled());
      md.update(getDisabledDate()); 
			md.update(getOsType());
      byte[] dig = md.digest(getCreatedDate());
      return( byteToString(dig) );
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
		return getQueryUID();
	}
  
	/** this method overrides the getDN() method of the class InfoBase */
  public Vector getDN() {
		Vector vDN = new Vector(4);
		vDN.add("CRYPTOAdmin");
		vDN.add("CRYPTODeploy");
		vDN.add("AutoDeploy");
		vDN.add(Integer.toString(getUniqueId()));
		return vDN;
  }
		
	public void merge(AutoDeployInfo autoDeployInfo) {
		// Reset fields other than the created date to defaults, then copy the ones present in the
		// argument.
		setUniqueId(autoDeployInfo.getUniqueId());
		setTokenRequest(defaultTokenRequest());
		setTokenName(defaultTokenName());
		setOrgName(defaultOrgName());
		setDownloadDate(defaultDownloadDate());
		setQueryUID(defaultQueryUID());
		setTokenDisabled(defaultTokenDisabled());
		setDisabledDate(defaultDisabledDate());
		setOsType(defaultOsType());

		if( autoDeployInfo.getTokenRequest() != notPresentTokenRequest() )
			setTokenRequest(autoDeployInfo.getTokenRequest());
			
		if( autoDeployInfo.getTokenName() != notPresentTokenName() )
			setTokenName(autoDeployInfo.getTokenName());
			
		if( autoDeployInfo.getOrgName() != notPresentOrgName() )
			setOrgName(autoDeployInfo.getOrgName());
				
		if( autoDeployInfo.getDownloadDate() != notPresentDownloadDate() )
			setDownloadDate(autoDeployInfo.getDownloadDate());
			
		if( autoDeployInfo.getQueryUID() != notPresentQueryUID() )
			setQueryUID(autoDeployInfo.getQueryUID());
			
		if( autoDeployInfo.getTokenDisabled() != notPresentTokenDisabled())
 			setTokenDisabled(autoDeployInfo.getTokenDisabled());

		if( autoDeployInfo.getDisabledDate() != notPresentDisabledDate())
 			setDisabledDate(autoDeployInfo.getDisabledDate());

 		if( autoDeployInfo.getOsType() != notPresentOsType())
 			setOsType(autoDeployInfo.getOsType());

 		if( autoDeployInfo.getCreatedDate() != notPresentCreatedDate())
 			setCreatedDate(autoDeployInfo.getCreatedDate());

 		}	
}
