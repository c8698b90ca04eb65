/*
 * Holds the details of one outgoing message as a serializable value object: the operator, the
 * addressees (to, reply-to, cc and bcc), message and next-message type codes, the confirmation
 * mode, the issue date, and the token and organisation names. The argument constructors fill every
 * field through the setters. getControl folds all those fields into a SHA-1 digest string, and
 * checkControl compares a given string against a fresh digest, so a control issued earlier fails
 * once any field changes. getIdentifyingName and getDN derive the object's naming from the
 * operator and recipient.
 */
package com.drarinor.cryptoadmin.appserver.mgtapi;

import com.drarinor.utilities.CCDate;
import com.drarinor.utilities.CCMessageDigest;
import com.drarinor.utilities.CCNoSuchAlgorithmException;

import java.io.Serializable;
import java.util.Vector;

/**
 * Passing InfoBase.INFO_MAIL to the base constructor tags each instance as mail information,
 * whichever constructor is used.
 */
public class MailInfo extends InfoBase implements Serializable
    {

        /** 
	 * Create a serial id so that there is no forward/ backward 
	 * back compatibility problems
	 */
	static final long serialVersionUID = -9027431392423040567L;

        // 
        // Constants
        //
        public static final int MS_AUTO = -2;
        /**
         * MS_AUTO (-2) and MS_NONE (-1) have no case in getMessageTypeName, so both come back as
         * "UNKNOWN message". Codes 0 to 5 each have their own name.
         */
        public static final int MS_NONE = -1;
        public static final int MS_PIN = 0;
        public static final int MS_DOWNLOAD = 1;
        public static final int MS_TOKEN = 2;
	public static final int MS_TOKEN_WINCE = 3;
        public static final int MS_BLACKBERRY = 4;
        public static final int MS_BLACKBERRY_TOKEN = 5;

        /**
         * Confirmation modes; the nine-argument constructor supplies CNF_NONE.
         */
        public static final int CNF_NONE = 0;
        public static final int CNF_MAIL = 1;
        public static final int CNF_MSG = 2;

        //
        // Members
        //
        private String m_strOperatorName;
        private String m_strRecipient;
        private String m_strReplyTo;
        private String m_strCcTo;
        private String m_strBccTo;
        private int m_nMessageType;
        /**
         * Neither argument constructor takes a value for this field; both set it to MS_AUTO. The
         * no-argument constructor leaves it at 0, which is the value of MS_PIN.
         */
        private int m_nNextMessageType;
	private int m_nConfirmation;
	private CCDate m_ccdtIssueDate;
        private String m_strTokenName;
	private String m_strOrgName;      

        /** Constructor
        */
        public MailInfo() {
		super(InfoBase.INFO_MAIL);
	}

        public MailInfo(String operatorname, String recipient, String replyto, String ccto, String bccto,
                        int msgtype, int confirmation, CCDate issuedate, String tokenname, String orgname) {
		this();
		setOperatorName(operatorname);
		setRecipient(recipient);
		setReplyTo(replyto);
		setCcTo(ccto);
		setBccTo(bccto);
		setMessageType(msgtype);
		// Always MS_AUTO at construction; callers change it afterwards with setNextMessageType.
		setNextMessageType(MS_AUTO);
		setConfirmation(confirmation);
		setIssueDate(issuedate);
		setTokenName(tokenname);
		setOrgName(orgname);
	}

        public MailInfo(String operatorname, String recipient, String replyto, String ccto, String bccto,
                        int msgtype, CCDate issuedate, String tokenname, String orgname)	{
		// Same as the full constructor with the confirmation mode fixed at CNF_NONE.
		this(operatorname, recipient, replyto, ccto, bccto, msgtype, CNF_NONE, issuedate, tokenname, orgname);
	}

        /** Overrides equals
         */
        public boolean equals(Object obj) {
                if (!(obj instanceof MailInfo)) {
                        return false;
                }
                MailInfo other = (MailInfo)obj;
                // Cc and bcc match when both are null or when they are equal strings. The
                // remaining object fields are compared by calling equals on this object's value,
                // so they are expected to be set.
                return getOperatorName().equals(other.getOperatorName())
                        && getRecipient().equals(other.getRecipient())
                        && getReplyTo().equals(other.getReplyTo())
                        && (getCcTo() == null && other.getCcTo() == null
				||  getCcTo() != null && getCcTo().equals(other.getCcTo()))
                        && (getBccTo() == null && other.getBccTo() == null
				||  getBccTo() != null && getBccTo().equals(other.getBccTo()))
                        && getMessageType() == other.getMessageType()
                        && getNextMessageType() == other.getNextMessageType()
                        && getConfirmation() == other.getConfirmation()
                        && getIssueDate().equals(other.getIssueDate())
                        && getTokenName().equals(other.getTokenName())
                        && getOrgName().equals(other.getOrgName());
        }

        //
        /// Get Methods
        //
        public String getOperatorName() {
                return m_strOperatorName ;
        }
        
	public String getRecipient() {
                return m_strRecipient;
        }
        
	public String getReplyTo() {
                return m_strReplyTo;
        }
        
	public String getCcTo() {
                return m_strCcTo;
        }

        public String getBccTo() {
                return m_strBccTo;
        }

        public int getMessageType() {
                return m_nMessageType;
        }

        public int getNextMessageType() {
                return m_nNextMessageType;
        }

        public int getConfirmation() {
                return m_nConfirmation;
        }

	public CCDate getIssueDate() {
		return m_ccdtIssueDate;
	}

	public String getTokenName() {
                return m_strTokenName;
        }

        public String getOrgName() {
                return m_strOrgName;
        }

        //
        /// Set Methods
        //
        public void setOperatorName(String recipient) {
                m_strOperatorName = recipient ;
        }

	public void setRecipient(String orgname) {
                m_strRecipient = orgname;
        }
        
	public void setReplyTo(String tokenname) {
                m_strReplyTo = tokenname;
        }
        
	public void setCcTo(String recipientphone) {
                m_strCcTo= recipientphone;
        }

        public void setBccTo(String helpdeskphone) {
                m_strBccTo = helpdeskphone;
        }

        public void setMessageType(int msgtype) {
                m_nMessageType = msgtype;
        }

        public void setNextMessageType(int nextmsgtype) {
                m_nNextMessageType = nextmsgtype;
        }

        public void setConfirmation(int confirmation) {
                m_nConfirmation = confirmation;
        }

	public void setIssueDate(CCDate ccdt) {
		m_ccdtIssueDate = ccdt;
	}

	public void setTokenName(String firstpin) {
                m_strTokenName = firstpin;
        }

        public void setOrgName(String email) {
                m_strOrgName = email;
        }

        //
        /// Other Methods
        //
        public String getMessageTypeName() {
                // Delegates to the static lookup with this object's own message type, e.g.
                // MS_TOKEN (2) gives "token message".
                return getMessageTypeName(m_nMessageType);
        }

        public static String getMessageTypeName(int MessageType) {
                switch (MessageType) {
                case MS_PIN:
                        return "PIN message";
                case MS_DOWNLOAD:
                        return "download message";
                case MS_TOKEN:
                        return "token message";
		case MS_TOKEN_WINCE:
			return "WinCE token message";
                case MS_BLACKBERRY:
                        return "Blackberry PIN message";
                case MS_BLACKBERRY_TOKEN:
                        return "Blackberry token message";
                default:
                        return "UNKNOWN message";
                }
        }
        public String getControl() {
		try {
			// The fields are fed in a fixed order, and the organisation name goes into digest()
			// itself, which ends the hash. Reordering, adding or dropping a field changes every
			// control value, so controls issued before such a change would no longer pass
			// checkControl.
			CCMessageDigest md = CCMessageDigest.getInstance("SHA-1");
			md.update(getOperatorName());
			md.update(getRecipient());
			md.update(getReplyTo());
			md.update(getCcTo());
			md.update(getBccTo());
			md.update(getMessageType());
			md.update(getNextMessageType());
			md.update(getConfirmation());
			md.update(getIssueDate());
			md.update(getTokenName());

			return byteToString(md.digest(getOrgName()));
		}
		catch (CCNoSuchAlgorithmException e) {
			System.out.println("SHA-1 Message Digest mot available.");
			return "";
		}
	}

        public boolean checkControl(String control) {
		// Recomputes the digest from the current fields rather than storing one. A control taken
		// before any setter call therefore stops matching once that setter changes a field value.
		return control.equals(getControl());
	}

	/** Override abstract method
        @return String Identifying name
        */
        public String getIdentifyingName() {
                // Joins the operator and recipient with a colon; for example, operator "ops" and
                // recipient "user" give "ops:user".
                return (new StringBuffer().append(getOperatorName()).append(":").append(getRecipient())).toString();
        }

        /** Override abstract method
		@return Vector Distinguished Name
        */
        public Vector getDN() {
                // The name is a two-element path: the fixed root "CRYPTOAdmin" followed by the
                // identifying name.
                Vector dn = new Vector(2);
		dn.add("CRYPTOAdmin");
		dn.add(getIdentifyingName());
		return dn;
        }
}
