/*
 * Holds the settings of one signup page (display texts, colours, logo, page type, auto-approval
 * flag, URL, and created/modified audit fields) as a serializable record tagged with
 * InfoBase.INFO_SIGNUP_PAGE. Each field has two static marker values: a "not present" value (null
 * for objects, -1 for ints) meaning the field carries no data, and a default ("", 0 or
 * CCDate.getNullDate()). Constructors fill the fields from one of these sets or from arguments.
 * isComplete and merge test against the not-present markers, so a partly filled object can be
 * merged into a full one and change only the fields it carries. getControl hashes every field into
 * a check string for checkControl, and getDN builds the record's four-part navigation path.
 */
package com.drarinor.cryptoadmin.appserver.mgtapi;

import com.drarinor.utilities.CCDate;
import com.drarinor.utilities.CCMessageDigest;
import com.drarinor.utilities.CCNoSuchAlgorithmException;

import java.io.Serializable;
import java.util.Vector;

public class SignupPageInfo
extends InfoBase
implements Serializable
{
	// Static members
	static final long serialVersionUID = 2054309994546509591L;
	/**
	 * Absence markers, one per field. isComplete and merge compare against them with == and !=, so
	 * object markers must stay null and int markers must stay a value no real field uses; a
	 * different non-null String marker would no longer match by reference.
	 */
	public static int notPresentUniqueId() { return -1; }
	public static String notPresentForegroundColour() { return null; }
	public static String notPresentBackgroundColour() { return null; }
	public static String notPresentTitle() { return null; }
	public static String notPresentPrompt() { return null; }
	public static String notPresentDescription() { return null; }
	public static String notPresentLogo() { return null; }
	public static String notPresentReqdFieldsMessage() { return null; }
	public static String notPresentSubmitButtonText() { return null; }
	public static String notPresentTabText() { return null; }
	public static String notPresentURL() { return null; }
	public static int notPresentIsAutoApproval() { return -1; }
	public static int notPresentPageType() { return -1; }
	public static String notPresentCreatedBy() { return null; }
	public static CCDate notPresentCreatedDate() { return null; }
	public static String notPresentModifiedBy() { return null; }
	public static CCDate notPresentModifiedDate() { return null; }
	/**
	 * Defaults, one per field, all non-null. They give a fresh record empty strings, zero ints and
	 * the library's null date, which equals, getControl and the String .equals calls can handle
	 * without a null field.
	 */
	public static int defaultUniqueId() { return 0; }
	public static String defaultForegroundColour() { return ""; }
	public static String defaultBackgroundColour() { return ""; }
	public static String defaultTitle() { return ""; }
	public static String defaultPrompt() { return ""; }
	public static String defaultDescription() { return ""; }
	public static String defaultLogo() { return ""; }
	public static String defaultReqdFieldsMessage() { return ""; }
	public static String defaultSubmitButtonText() { return ""; }
	public static String defaultTabText() { return ""; }
	public static String defaultURL() { return ""; }
	public static int defaultIsAutoApproval() { return 0; }
	public static int defaultPageType() { return 0; }
	public static String defaultCreatedBy() { return ""; }
	public static CCDate defaultCreatedDate() { return CCDate.getNullDate(); }
	public static String defaultModifiedBy() { return ""; }
	public static CCDate defaultModifiedDate() { return CCDate.getNullDate(); }

	// Members
	private int m_nUniqueId;
	/**
	 * Each field is set only through its setter. The constructors, setDefaults, setNotPresent and
	 * merge all route through these setters, so any value checking added to a setter also applies
	 * to them.
	 */
	private String m_strForegroundColour;
	private String m_strBackgroundColour;
	private String m_strTitle;
	private String m_strPrompt;
	private String m_strDescription;
	private String m_strLogo;
	private String m_strReqdFieldsMessage;
	private String m_strSubmitButtonText;
	private String m_strTabText;
	private String m_strURL;
	private int m_nIsAutoApproval;
	private int m_nPageType;
	private String m_strCreatedBy;
	private CCDate m_ccdtCreatedDate;
	private String m_strModifiedBy;
	private CCDate m_ccdtModifiedDate;

	// Constructors
	public SignupPageInfo()
	{
		// Starts with every field at its absence marker, so isComplete is false until each field
		// has been set.
		super(InfoBase.INFO_SIGNUP_PAGE);
		setNotPresent();
	}
	public SignupPageInfo(int nCreate)
	{
		super(InfoBase.INFO_SIGNUP_PAGE);
		// nCreate is compared with the value of setNotPresentValues(). A match gives an all-absent
		// record; any other value gives an all-default record.
		if (nCreate == setNotPresentValues())
		{
			setNotPresent();
		}
		else
		{
			setDefaults();
		}
	}
	public SignupPageInfo
	(
		String strTitle,
		String strPrompt,
		String strDescription,
		String strLogo,
		String strReqdFieldsMessage,	
		String strSubmitButtonText,
		String strTabText,
		String strForegroundColour,
		String strBackgroundColour,
		int nPageType,
		int nIsAutoApproval,
		String strURL
	)
	{
		super(InfoBase.INFO_SIGNUP_PAGE);
		// Defaults run first because this constructor has no arguments for the unique id or the
		// audit fields. Those keep "", 0 or the null date, while the twelve passed values
		// overwrite the rest.
		setDefaults();
		setForegroundColour(strForegroundColour);
		setBackgroundColour(strBackgroundColour);
		setTitle(strTitle);
		setPrompt(strPrompt);
		setDescription(strDescription);
		setLogo(strLogo);
		setReqdFieldsMessage(strReqdFieldsMessage);
		setSubmitButtonText(strSubmitButtonText);
		setTabText(strTabText);
		setPageType(nPageType);
		setIsAutoApproval(nIsAutoApproval);
		setURL(strURL);
	}
	/**
	 * Does not call setDefaults. The unique id therefore keeps Java's int default of 0 until
	 * setUniqueId is called, and every other field takes exactly the argument given, including
	 * null.
	 */
	public SignupPageInfo
	(
		String strTitle,
		String strPrompt,
		String strDescription,
		String strLogo,
		String strReqdFieldsMessage,
		String strSubmitButtonText,
		String strTabText,
		String strForegroundColour,
		String strBackgroundColour,
		int nPageType,
		int nIsAutoApproval,
		String strURL,
		String strCreatedBy,
		CCDate ccdtCreatedDate,
		String strModifiedBy,
		CCDate ccdtModifiedDate
	)
	{
		super(InfoBase.INFO_SIGNUP_PAGE);
		setForegroundColour(strForegroundColour);
		setBackgroundColour(strBackgroundColour);
		setTitle(strTitle);
		setPrompt(strPrompt);
		setDescription(strDescription);
		setLogo(strLogo);
		setReqdFieldsMessage(strReqdFieldsMessage);
		setSubmitButtonText(strSubmitButtonText);
		setTabText(strTabText);
		setPageType(nPageType);
		setIsAutoApproval(nIsAutoApproval);
		setURL(strURL);
		setCreatedBy(strCreatedBy);
		setCreatedDate(ccdtCreatedDate);
		setModifiedBy(strModifiedBy);
		setModifiedDate(ccdtModifiedDate);
	}

	// Setting methods
	public void setDefaults()
	{
		// Runs the same seventeen setters, in the same order, as setNotPresent and the full
		// constructor. A new field needs a line in each of them, and also in isComplete, equals,
		// getControl and merge.
		setUniqueId(defaultUniqueId());
		setForegroundColour(defaultForegroundColour());
		setBackgroundColour(defaultBackgroundColour());
		setTitle(defaultTitle());
		setPrompt(defaultPrompt());
		setDescription(defaultDescription());
		setLogo(defaultLogo());
		setReqdFieldsMessage(defaultReqdFieldsMessage());
		setSubmitButtonText(defaultSubmitButtonText());
		setTabText(defaultTabText());
		setPageType(defaultPageType());
		setIsAutoApproval(defaultIsAutoApproval());
		setURL(defaultURL());
		setCreatedBy(defaultCreatedBy());
		setCreatedDate(defaultCreatedDate());
		setModifiedBy(defaultModifiedBy());
		setModifiedDate(defaultModifiedDate());
	}
	public void setNotPresent()
	{
		// Resets every field to its absence marker, so a later merge from this object would change
		// nothing but the unique id and the modified date.
		setUniqueId(notPresentUniqueId());
		setForegroundColour(notPresentForegroundColour());
		setBackgroundColour(notPresentBackgroundColour());
		setTitle(notPresentTitle());
		setPrompt(notPresentPrompt());
		setDescription(notPresentDescription());
		setLogo(notPresentLogo());
		setReqdFieldsMessage(notPresentReqdFieldsMessage());
		setSubmitButtonText(notPresentSubmitButtonText());
		setTabText(notPresentTabText());
		setPageType(notPresentPageType());
		setIsAutoApproval(notPresentIsAutoApproval());
		setURL(notPresentURL());
		setCreatedBy(notPresentCreatedBy());
		setCreatedDate(notPresentCreatedDate());
		setModifiedBy(notPresentModifiedBy());
		setModifiedDate(notPresentModifiedDate());
	}

	// Public methods
	public boolean isComplete()
	{
		// Returns false as soon as any field still holds its absence marker. For example, a record
		// built by the default constructor with only setTitle("Join") called is still incomplete,
		// because the unique id is still -1 and the other strings are still null.
		return(!(
			(m_nUniqueId == notPresentUniqueId()) || 
			(m_strForegroundColour == notPresentForegroundColour()) || 
			(m_strBackgroundColour == notPresentBackgroundColour()) || 
			(m_strTitle == notPresentTitle()) || 
			(m_strPrompt == notPresentPrompt()) || 
			(m_strDescription == notPresentDescription()) || 
			(m_strLogo == notPresentLogo()) ||
			(m_strReqdFieldsMessage == notPresentReqdFieldsMessage()) ||
			(m_strSubmitButtonText == notPresentSubmitButtonText()) || 
			(m_strTabText == notPresentTabText()) || 
			(m_nPageType == notPresentPageType()) || 			
			(m_nIsAutoApproval == notPresentIsAutoApproval()) || 
			(m_strURL == notPresentURL()) || 
			(m_strCreatedBy == notPresentCreatedBy()) ||
			(m_ccdtCreatedDate == notPresentCreatedDate()) ||
			(m_strModifiedBy == notPresentModifiedBy()) ||
			(m_ccdtModifiedDate == notPresentModifiedDate())
		));
	}
	public boolean equals(Object comparee)
	{
		// Any non-SignupPageInfo, including null, is unequal. This check also makes the cast below
		// unable to fail.
		if (!(comparee instanceof SignupPageInfo))
		{
			return false;
		}
		
		SignupPageInfo compareeSignupPage = (SignupPageInfo) comparee;
		// Compares every field, including the unique id and audit fields. Each String or CCDate
		// field on this object must be non-null, because .equals is called on it; the comparee's
		// fields may be null and simply compare unequal.
		return(
	    	(getUniqueId() == compareeSignupPage.getUniqueId()) &&
	    	(getForegroundColour().equals(compareeSignupPage.getForegroundColour())) && 
			(getBackgroundColour().equals(compareeSignupPage.getBackgroundColour())) && 
			(getTitle().equals(compareeSignupPage.getTitle())) && 
			(getPrompt().equals(compareeSignupPage.getPrompt())) && 
			(getDescription().equals(compareeSignupPage.getDescription())) && 
			(getLogo().equals(compareeSignupPage.getLogo())) &&
			(getReqdFieldsMessage().equals(compareeSignupPage.getReqdFieldsMessage())) &&
			(getSubmitButtonText().equals(compareeSignupPage.getSubmitButtonText())) && 
			(getTabText().equals(compareeSignupPage.getTabText())) && 
			(getPageType() == compareeSignupPage.getPageType()) &&
			(getIsAutoApproval() == compareeSignupPage.getIsAutoApproval()) && 
			(getURL().equals(compareeSignupPage.getURL())) && 
			(getCreatedBy().equals(compareeSignupPage.getCreatedBy())) && 
			(getCreatedDate().equals(compareeSignupPage.getCreatedDate())) &&
			(getModifiedBy().equals(compareeSignupPage.getModifiedBy())) && 
			(getModifiedDate().equals(compareeSignupPage.getModifiedDate()))
		);
	}

	// Data member accessing methods
	public int getUniqueId()
	{
		return m_nUniqueId;
	}
	public String getForegroundColour()
	{
		return m_strForegroundColour;
	}
	public String getBackgroundColour()
	{
		return m_strBackgroundColour;
	}
	public String getTitle()
	{
		return m_strTitle;
	}
	public String getPrompt()
	{
		return m_strPrompt;
	}
	public String getDescription()
	{
		return m_strDescription;
	}
	public String getLogo()
	{
		return m_strLogo;
	}
	public String getReqdFieldsMessage()
	{
		return m_strReqdFieldsMessage;
	}
	public String getSubmitButtonText()
	{
		return m_strSubmitButtonText;
	}
	public String getTabText()
	{
		return m_strTabText;
	}
	public String getURL()
	{
		return m_strURL;
	}
	public int getPageType()
	{
		return m_nPageType;
	}
	public int getIsAutoApproval()
	{
		return m_nIsAutoApproval;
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
	public void setUniqueId(int nUniqueId)
	{
		m_nUniqueId = nUniqueId;
	}
	public void setForegroundColour(String strForegroundColour)
	{
		m_strForegroundColour = strForegroundColour;
	}
	public void setBackgroundColour(String strBackgroundColour)
	{
		m_strBackgroundColour = strBackgroundColour;
	}
	public void setTitle(String strTitle)
	{
		m_strTitle = strTitle;
	}
	public void setPrompt(String strPrompt)
	{
		m_strPrompt = strPrompt;
	}
	public void setDescription(String strDescription)
	{
		m_strDescription = strDescription;
	}
	public void setLogo(String strLogo)
	{
		m_strLogo = strLogo;
	}
	public void setReqdFieldsMessage(String strReqdFieldsMessage)
	{
		m_strReqdFieldsMessage = strReqdFieldsMessage;
	}
	public void setSubmitButtonText(String strSubmitButtonText)
	{
		m_strSubmitButtonText = strSubmitButtonText;
	}
	public void setTabText(String strTabText)
	{
		m_strTabText = strTabText;
	}
	public void setPageType(int nPageType)
	{
		m_nPageType = nPageType;
	}
	public void setIsAutoApproval(int nIsAutoApproval)
	{
		m_nIsAutoApproval = nIsAutoApproval;
	}
	public void setURL(String strURL)
	{
		m_strURL = strURL;
	}
	public void setCreatedBy(String strCreatedBy)
	{
		m_strCreatedBy = strCreatedBy;
	}
	public void setCreatedDate(CCDate ccdtCreatedDate)
	{
		m_ccdtCreatedDate = ccdtCreatedDate;
	}
	public void setModifiedBy(String strModifiedBy)
	{
		m_strModifiedBy = strModifiedBy;
	}
	public void setModifiedDate(CCDate ccdtModifiedDate)
	{
		m_ccdtModifiedDate = ccdtModifiedDate;
	}

	// Control check functions
	public String getControl()
	{
		try
		{
            // Builds a SHA-1 digest over every field in a fixed order. Reordering or adding update
            // calls changes every control string, so a previously stored control would no longer
            // match.
            CCMessageDigest ccmdSHA1 = CCMessageDigest.getInstance("SHA-1");
	    	// The int fields (unique id, page type, auto-approval) go to CCMessageDigest's int
	    	// overload of update. The strings and dates go to their own overloads.
	    	ccmdSHA1.update(getUniqueId());
    		ccmdSHA1.update(getForegroundColour());
    		ccmdSHA1.update(getBackgroundColour());
    		ccmdSHA1.update(getTitle());
    		ccmdSHA1.update(getPrompt());
    		ccmdSHA1.update(getDescription());
    		ccmdSHA1.update(getLogo());
    		ccmdSHA1.update(getReqdFieldsMessage());
    		ccmdSHA1.update(getSubmitButtonText());
    		ccmdSHA1.update(getTabText());
    		ccmdSHA1.update(getPageType());
    		ccmdSHA1.update(getIsAutoApproval());
	    	ccmdSHA1.update(getURL());
	    	ccmdSHA1.update(getCreatedBy());
			ccmdSHA1.update(getCreatedDate());
	    	ccmdSHA1.update(getModifiedBy());
			// The modified date is passed to digest() rather than update(), so it is both the last
			// input and the call that finishes the hash. byteToString then turns the digest bytes
			// into the returned string.
			return byteToString(ccmdSHA1.digest(getModifiedDate()));
		}
		catch(CCNoSuchAlgorithmException e)
		{
			// If SHA-1 is unavailable, the method prints a message and returns an empty string in
			// place of a hash.
			System.out.println("SHA-1 Message Digest mot available.");
			return("");
		}
	}
	public boolean checkControl(String strControl)
	{
		// Recomputes the control from the current field values, so any field change since
		// strControl was produced makes this false. strControl must be non-null, because equals is
		// called on it.
		return(strControl.equals(getControl()));
	}

	// Identifying functions
	public String getIdentifyingName()
	{
		// The record is named by its prompt text, not its title.
		return getPrompt();
	}

	// Navigation functions	
	public Vector getDN()
	{
		// For example, a unique id of 7 gives the path CRYPTOAdmin, CRYPTODeploy, SignupPage, 7.
		// The id is the only part that varies between signup pages.
		Vector vectDN = new Vector(4);
		vectDN.add("CRYPTOAdmin");
		vectDN.add("CRYPTODeploy");
		vectDN.add("SignupPage");
		vectDN.add(Integer.toString(getUniqueId()));
		return vectDN;
	}

	// Utility functions
	public void merge(SignupPageInfo ccsiSignupPage)
	{
		// The unique id is copied unconditionally, even when the source holds the absence marker
		// -1.
		setUniqueId(ccsiSignupPage.getUniqueId());
		// The modified date is always stamped with the current date and is never copied from the
		// source. The modified-by field, in contrast, is copied below.
		setModifiedDate(CCDate.getCurrentDate());

		// Each remaining field is copied only when the source's value differs from its absence
		// marker. For example, a source with title "Join" and prompt null replaces this record's
		// title but keeps its prompt.
		if (ccsiSignupPage.getForegroundColour() != notPresentForegroundColour())
		{
			setForegroundColour(ccsiSignupPage.getForegroundColour());
		}
		if (ccsiSignupPage.getBackgroundColour() != notPresentBackgroundColour())
		{
			setBackgroundColour(ccsiSignupPage.getBackgroundColour());
		}
		if (ccsiSignupPage.getTitle() != notPresentTitle())
		{
			setTitle(ccsiSignupPage.getTitle());
		}
		if (ccsiSignupPage.getPrompt() != notPresentPrompt())
		{
			setPrompt(ccsiSignupPage.getPrompt());
		}
		if (ccsiSignupPage.getDescription() != notPresentDescription())
		{
			setDescription(ccsiSignupPage.getDescription());
		}
		if (ccsiSignupPage.getLogo() != notPresentLogo())
		{
			setLogo(ccsiSignupPage.getLogo());
		}
		if (ccsiSignupPage.getReqdFieldsMessage() != notPresentReqdFieldsMessage())
		{
			setReqdFieldsMessage(ccsiSignupPage.getReqdFieldsMessage());
		}
		if (ccsiSignupPage.getSubmitButtonText() != notPresentSubmitButtonText())
		{
			setSubmitButtonText(ccsiSignupPage.getSubmitButtonText());
		}
		if (ccsiSignupPage.getTabText() != notPresentTabText())
		{
			setTabText(ccsiSignupPage.getTabText());
		}
		if (ccsiSignupPage.getPageType() != notPresentPageType())
		{
			setPageType(ccsiSignupPage.getPageType());
		}
		if (ccsiSignupPage.getIsAutoApproval() != notPresentIsAutoApproval())
		{
			setIsAutoApproval(ccsiSignupPage.getIsAutoApproval());
		}
		if (ccsiSignupPage.getURL() != notPresentURL())
		{
			setURL(ccsiSignupPage.getURL());
		}
		// The created date and created-by are copied like any other field, so a source carrying
		// them overwrites the original audit values.
		if (ccsiSignupPage.getCreatedDate() != notPresentCreatedDate())
		{
			setCreatedDate(ccsiSignupPage.getCreatedDate());
		}
		if (ccsiSignupPage.getCreatedBy() != notPresentCreatedBy())
		{
			setCreatedBy(ccsiSignupPage.getCreatedBy());
		}
		// The modified-by field follows the same rule, so it keeps its old value when the source
		// leaves it null.
		if (ccsiSignupPage.getModifiedBy() != notPresentModifiedBy())
		{
			setModifiedBy(ccsiSignupPage.getModifiedBy());
		}
	}
}
