/*
 * Holds one outgoing mail record for a subscriber. It covers the addressing (sender, reply-to,
 * recipient, bcc), subject and body, a mail type and send order, processing state and count, a
 * token-attached flag, and the sent and created dates. Every field starts either at a not-present
 * marker (-1 for ints, null for strings and dates) or at a default (0, an empty string,
 * CCDate.getNullDate()). isComplete and merge are driven by those markers, and merge copies only
 * the fields the other record actually carries. getControl hashes every field in a fixed order
 * into a control string, which checkControl recomputes, and getDN names the mail by its unique id.
 */
package com.drarinor.cryptoadmin.appserver.mgtapi;

import com.drarinor.utilities.CCDate;
import com.drarinor.utilities.CCMessageDigest;
import com.drarinor.utilities.CCNoSuchAlgorithmException;

import java.io.Serializable;
import java.util.Objects;
import java.util.Vector;

/**
  * Information about a mail that will be sent to the subscriber
  */
public class DeployMailInfo extends InfoBase implements Serializable {
     /**
      * Fixed so that serialized mail records stay compatible with this class; changing it makes
      * previously serialized forms fail to deserialize.
      */
     static final long serialVersionUID = 201109997546509591L;

    // Attributes
     private int m_nUniqueId;                //* The unique id of the mail
     private int m_nAutoDeploy;              //* Will this mail deploy automatically? (Type/Subtype of mail)
     private int m_nSentOrder;               //* To control the order in which the mail is sent.
     /**
      * The default is CCDate.getNullDate() and the marker is null, so a default object holds a
      * date object here while a not-present one holds none.
      */
     private CCDate m_ccdtSentDate;              //* The date in which we sent this mail
     private int m_nNextMsgTime;             //* When is the next message of this Auto Mail.
     private String m_strSender;             //* The sender of the mail
     private String m_strReplyTo;            //* String to be used on reply-to header
     private String m_strRecipient;          //* The email address for the recipient
     private String m_strBccTo;              //* The address that will get a copy of the mail
     private String m_strSubject;            //* The subject for the mail sent.
     private String m_strMessage;            //* The message to be sent.
     private int m_nMailType;                //* The type of mail to send to the subscriber
     private int m_nProcessCount;            //* The number of times the mail was processed
     /**
      * Holds TOKEN_ATTACHED or TOKEN_DETACHED when set through a boolean, or -1 when not present;
      * the int setter stores any other value as given.
      */
     private int m_nTokenAttached;           //* If the mail has a token included in it , typically as attachement
     /**
      * Holds MAIL_PROCESSED or MAIL_NON_PROCESSED when set through a boolean, or -1 when not
      * present.
      */
     private int m_nProcess;                 //* If we already sent the mail
     private CCDate m_ccdtCreatedDate;           //* The date and time in which this mail was created.

    /**
     * These are the stored flag values, and both fields default to 0, so a default object reads as
     * detached and not processed.
     */
    public static final int TOKEN_ATTACHED = 1;
    public static final int TOKEN_DETACHED = 0;
    public static final int MAIL_PROCESSED = 1;
    public static final int MAIL_NON_PROCESSED = 0;

// Constantes para Tipos de mail.
    public static final int EMAIL_PIN_MAIL_TYPE = 1;
    public static final int EMAIL_TOKEN_MAIL_TYPE = 2;
    public static final int AUTO_PIN_MAIL_TYPE = 3;
    public static final int AUTO_DOWNLOAD_MAIL_TYPE = 4;
    public static final int HARDWARE_TOKEN_ACTIVATED_MAIL_TYPE = 5;
    public static final int WIRELESS_PIN_MAIL_TYPE = 6;
    public static final int EMAIL_WINCE_TOKEN_TYPE = 7;

// Constantes para Orden de mail.
    public static final int EMAIL_PIN_MAIL_ORDER = 1;
    public static final int EMAIL_TOKEN_MAIL_ORDER = 2;
    public static final int AUTO_PIN_MAIL_ORDER = 1;
    public static final int AUTO_DOWNLOAD_MAIL_ORDER = 2;
    public static final int HARDWARE_TOKEN_ACTIVATED_MAIL_ORDER = 1;
    public static final int WIRELESS_TOKEN_ACTIVATED_MAIL_ORDER = 1;
    
     // Constants for not present and default values
     public static int notPresentUniqueId()  {return -1;}
     public static int notPresentAutoDeploy()  {return -1;}
     public static int notPresentSentOrder()  {return -1;}
     public static CCDate notPresentSentDate()  {return null;}
     public static int notPresentNextMsgTime()  {return -1;}
     public static String notPresentSender()  {return null;}
     public static String notPresentReplyTo()  {return null;}
     public static String notPresentRecipient()  {return null;}
     public static String notPresentBccTo()  {return null;}
     public static String notPresentSubject()  {return null;}
     public static String notPresentMessage()  {return null;}
     public static int notPresentMailType()  {return -1;}
     public static int notPresentProcessCount()  {return -1;}
     public static int notPresentTokenAttached()  {return -1;}
     public static int notPresentProcess()  {return -1;}
     public static CCDate notPresentCreatedDate()  {return null;}
    
     public static int defaultUniqueId()  {return 0;}
     public static int defaultAutoDeploy()  {return 0;}
     public static int defaultSentOrder()  {return 0;}
     /**
      * Both dates default to CCDate.getNullDate() rather than null, so a default object passes the
      * null checks in isComplete.
      */
     public static CCDate defaultSentDate()  {return CCDate.getNullDate();}
     public static int defaultNextMsgTime()  {return 0;}
     public static String defaultSender()  {return "";}
     public static String defaultReplyTo()  {return "";}
     public static String defaultRecipient()  {return "";}
     public static String defaultBccTo()  {return "";}
     public static String defaultSubject()  {return "";}
     public static String defaultMessage()  {return "";}
     public static int defaultMailType()  {return 0;}
     public static int defaultProcessCount()  {return 0;}
     public static int defaultTokenAttached()  {return 0;}
     public static int defaultProcess()  {return 0;}
     public static CCDate defaultCreatedDate()  {return CCDate.getNullDate();}
    
     // Constructors
     public DeployMailInfo() {
         super(InfoBase.INFO_DEPLOYMAIL);
         // Starts fully not present. Set a few fields on such an object and pass it to merge, and
         // only those fields and the unique id change in the target.
         setNotPresent();
     }

     public DeployMailInfo(int putDefaults) {
         super(InfoBase.INFO_DEPLOYMAIL);
         // Only a value equal to the inherited setNotPresentValues() selects the marker state;
         // every other value gives the defaults.
         if (putDefaults == setNotPresentValues())  {
             setNotPresent();
         } else  {
             setDefaults();
         }
     }

     public DeployMailInfo(int nAutoDeploy, int nSentOrder, String strSender, String strReplyTo, 
            String strRecipient, String strBccTo, String strSubject, String strMessage, 
            int nProcessCount, boolean bTokenAttached, boolean bProcess)  {
         super(InfoBase.INFO_DEPLOYMAIL);
         // Defaults are set first, so the unique id, both dates and the mail type, which this
         // variant does not take, hold default values; the mail type stays 0.
         setDefaults();
         
         setAutoDeploy(nAutoDeploy);
         setSentOrder(nSentOrder);
         setNextMsgTime(0);
         setSender(strSender);
         setReplyTo(strReplyTo);
         setRecipient(strRecipient);
         setBccTo(strBccTo);
         setSubject(strSubject);
         setMessage(strMessage);
         setProcessCount(nProcessCount);
         // Booleans are stored as the flag ints: true becomes 1 and false becomes 0.
         setTokenAttached(bTokenAttached?TOKEN_ATTACHED:TOKEN_DETACHED);
         setProcess(bProcess?MAIL_PROCESSED:MAIL_NON_PROCESSED);
     }
     

     public DeployMailInfo(int nAutoDeploy, int nSentOrder, String strSender, String strReplyTo, 
            String strRecipient, String strBccTo, int nMailType, 
            int nProcessCount, boolean bTokenAttached, boolean bProcess)  {
         super(InfoBase.INFO_DEPLOYMAIL);
         // This variant takes a mail type instead of subject and message, which keep their
         // empty-string defaults.
         setDefaults();
         
         setAutoDeploy(nAutoDeploy);
         setSentOrder(nSentOrder);
         setNextMsgTime(0);
         setSender(strSender);
         setReplyTo(strReplyTo);
         setRecipient(strRecipient);
         setBccTo(strBccTo);
         setMailType(nMailType);
         setProcessCount(nProcessCount);
         setTokenAttached(bTokenAttached?TOKEN_ATTACHED:TOKEN_DETACHED);
         setProcess(bProcess?MAIL_PROCESSED:MAIL_NON_PROCESSED);
     }

     public DeployMailInfo(int nAutoDeploy, int nSentOrder, String strSender, String strReplyTo, 
            String strRecipient, String strBccTo, String strSubject, String strMessage, 
            int nMailType, int nProcessCount, boolean bTokenAttached, 
            boolean bProcess)  {
         super(InfoBase.INFO_DEPLOYMAIL);
         // This is the fullest defaulted form, with subject, message and mail type; only the
         // unique id and both dates keep their defaults.
         setDefaults();

         setAutoDeploy(nAutoDeploy);
         setSentOrder(nSentOrder);
         setNextMsgTime(0);
         setSender(strSender);
         setReplyTo(strReplyTo);
         setRecipient(strRecipient);
         setBccTo(strBccTo);
         setSubject(strSubject);
         setMessage(strMessage);
         setMailType(nMailType);
         setProcessCount(nProcessCount);
         setTokenAttached(bTokenAttached?TOKEN_ATTACHED:TOKEN_DETACHED);
         setProcess(bProcess?MAIL_PROCESSED:MAIL_NON_PROCESSED);
     }

     public DeployMailInfo(int nAutoDeploy, int nSentOrder, CCDate ccdtSentDate, 
            String strSender, int nNextMsgTime, String strReplyTo, String strRecipient, 
            String strBccTo, String strSubject, String strMessage, 
            int nProcessCount, boolean bTokenAttached, boolean bProcess, 
            CCDate ccdtCreatedDate)  {
         // Unlike the other value constructors, this one never calls setDefaults, so it sets
         // neither the unique id nor the mail type. Every other field comes from the arguments,
         // the dates included.
         super(InfoBase.INFO_DEPLOYMAIL);

         setAutoDeploy(nAutoDeploy);
         setSentOrder(nSentOrder);
         setSentDate(ccdtSentDate);
         setNextMsgTime(nNextMsgTime);
         setSender(strSender);
         setReplyTo(strReplyTo);
         setRecipient(strRecipient);
         setBccTo(strBccTo);
         setSubject(strSubject);
         setMessage(strMessage);
         setProcessCount(nProcessCount);
         setTokenAttached(bTokenAttached?TOKEN_ATTACHED:TOKEN_DETACHED);
         setProcess(bProcess?MAIL_PROCESSED:MAIL_NON_PROCESSED);
         setCreatedDate(ccdtCreatedDate);
     }

    // General Functions for InfoBase
     public void setDefaults() {
         // Resets every field including the unique id, so calling it on a stored record also drops
         // its id.
         setUniqueId(defaultUniqueId());
         setAutoDeploy(defaultAutoDeploy());
         setSentOrder(defaultSentOrder());
         setSentDate(defaultSentDate());
         setNextMsgTime(defaultNextMsgTime());
         setSender(defaultSender());
         setReplyTo(defaultReplyTo());
         setRecipient(defaultRecipient());
         setBccTo(defaultBccTo());
         setSubject(defaultSubject());
         setMessage(defaultMessage());
         setMailType(defaultMailType());
         setProcessCount(defaultProcessCount());
         setTokenAttached(defaultTokenAttached());
         setProcess(defaultProcess());
         setCreatedDate(defaultCreatedDate());
     }

     public void setNotPresent() {
         setUniqueId(notPresentUniqueId());
         setAutoDeploy(notPresentAutoDeploy());
         setSentOrder(notPresentSentOrder());
         setSentDate(notPresentSentDate());
         setNextMsgTime(notPresentNextMsgTime());
         setSender(notPresentSender());
         setReplyTo(notPresentReplyTo());
         setRecipient(notPresentRecipient());
         setBccTo(notPresentBccTo());
         setSubject(notPresentSubject());
         setMessage(notPresentMessage());
         setMailType(notPresentMailType());
         setProcessCount(notPresentProcessCount());
         setTokenAttached(notPresentTokenAttached());
         setProcess(notPresentProcess());
         setCreatedDate(notPresentCreatedDate());
     }

     public boolean isComplete() {
         // These are reference comparisons. Strings and dates are checked only for null, so empty
         // strings and the date from CCDate.getNullDate() count as present, while the ints must
         // differ from -1.
         return    m_nUniqueId != notPresentUniqueId()
                && m_nAutoDeploy != notPresentAutoDeploy()
                && m_nSentOrder != notPresentSentOrder()
                && m_ccdtSentDate != notPresentSentDate()
                && m_nNextMsgTime != notPresentNextMsgTime()
                && m_strSender != notPresentSender()
                && m_strReplyTo != notPresentReplyTo()
                && m_strRecipient != notPresentRecipient()
                && m_strBccTo != notPresentBccTo()
                && m_strSubject != notPresentSubject()
                && m_strMessage != notPresentMessage()
                && m_nMailType != notPresentMailType()
                && m_nProcessCount != notPresentProcessCount()
                && m_nTokenAttached != notPresentTokenAttached()
                && m_nProcess != notPresentProcess()
                && m_ccdtCreatedDate != notPresentCreatedDate();
    }

    public boolean equals(Object objOther)  {
        if(!(objOther instanceof DeployMailInfo))   {
            return false;
        } else {
            DeployMailInfo otherVal = (DeployMailInfo)objOther;
            // All sixteen fields must match, the unique id included. Strings and dates go through
            // Objects.equals, so null on both sides matches and null on one side does not throw.
            return    getUniqueId() == otherVal.getUniqueId()
                   && getAutoDeploy() == otherVal.getAutoDeploy()
                   && getSentOrder() == otherVal.getSentOrder()
                   && Objects.equals(getSentDate(), otherVal.getSentDate())
                   && getNextMsgTime() == otherVal.getNextMsgTime()
                   && Objects.equals(getSender(), otherVal.getSender())
                   && Objects.equals(getReplyTo(), otherVal.getReplyTo())
                   && Objects.equals(getRecipient(), otherVal.getRecipient())
                   && Objects.equals(getBccTo(), otherVal.getBccTo())
                   && Objects.equals(getSubject(), otherVal.getSubject())
                   && Objects.equals(getMessage(), otherVal.getMessage())
                   && getMailType() == otherVal.getMailType()
                   && getProcessCount() == otherVal.getProcessCount()
                   && getTokenAttached() == otherVal.getTokenAttached()
                   && getProcess() == otherVal.getProcess()
                   && Objects.equals(getCreatedDate(), otherVal.getCreatedDate());
        }
    }

    
     public int getUniqueId() {
         return m_nUniqueId;
     }
     public int getAutoDeploy() {
         return m_nAutoDeploy;
     }
     public int getSentOrder() {
         return m_nSentOrder;
     }
     public CCDate getSentDate() {
         return m_ccdtSentDate;
     }
     public int getNextMsgTime() {
         return m_nNextMsgTime;
     }
     public String getSender() {
         return m_strSender;
     }
     public String getReplyTo() {
         return m_strReplyTo;
     }
     public String getRecipient() {
         return m_strRecipient;
     }
     public String getBccTo() {
         return m_strBccTo;
     }
     public String getSubject() {
         return m_strSubject;
     }
     public String getMessage() {
         return m_strMessage;
     }
     public int getMailType() {
         return m_nMailType;
     }
     public int getProcessCount() {
         return m_nProcessCount;
     }
     public int getTokenAttached() {
         return m_nTokenAttached;
     }
     public boolean isTokenAttached() {
         // Any value other than 1, such as the -1 marker, gives false here.
         return (m_nTokenAttached == TOKEN_ATTACHED);
     }
     public boolean isTokenDetached() {
         // With the -1 marker, both this and isTokenAttached return false, so neither one can
         // stand for the negation of the other.
         return (m_nTokenAttached == TOKEN_DETACHED);
     }
     public int getProcess() {
         return m_nProcess;
     }
     public boolean isProcess() {
         // As with the token flag, the -1 marker makes both this and isNonProcess false.
         return (m_nProcess == MAIL_PROCESSED);
     }
     public boolean isNonProcess() {
         return (m_nProcess == MAIL_NON_PROCESSED);
     }
     public CCDate getCreatedDate() {
         return m_ccdtCreatedDate;
     }
    
     public void setUniqueId(int nNewUniqueId) {
         m_nUniqueId = nNewUniqueId;
     }
     public void setAutoDeploy(int nNewAutoDeploy) {
         m_nAutoDeploy = nNewAutoDeploy;
     }
     public void setSentOrder(int nNewSentOrder) {
         m_nSentOrder = nNewSentOrder;
     }
     public void setSentDate(CCDate ccdtNewSentDate) {
         m_ccdtSentDate = ccdtNewSentDate;
     }
     public void setNextMsgTime(int nNextMsgTime) {
         m_nNextMsgTime  = nNextMsgTime;
     }
     public void setSender(String strNewSender) {
         m_strSender = strNewSender;
     }
     public void setReplyTo(String strNewReplyTo) {
         m_strReplyTo = strNewReplyTo;
     }
     public void setRecipient(String strNewRecipient) {
         m_strRecipient = strNewRecipient;
     }
     public void setBccTo(String strNewBccTo) {
         m_strBccTo = strNewBccTo;
     }
     public void setSubject(String strNewSubject) {
         m_strSubject = strNewSubject;
     }
     public void setMessage(String strNewMessage) {
         m_strMessage = strNewMessage;
     }
     public void setMailType(int nNewMailType) {
         m_nMailType = nNewMailType;
     }
     public void setProcessCount(int nNewProcessCount) {
         m_nProcessCount = nNewProcessCount;
     }
     public void setTokenAttached(int nNewTokenAttached) {
         // The int overload stores its value unchecked, which lets merge copy the raw flag.
         m_nTokenAttached = nNewTokenAttached;
     }
     public void setTokenAttached(boolean bNewTokenAttached) {
         // The boolean overload can only produce TOKEN_ATTACHED or TOKEN_DETACHED, never the
         // marker.
         m_nTokenAttached = (bNewTokenAttached?TOKEN_ATTACHED:TOKEN_DETACHED);
     }
     public void setProcess(int nNewProcess) {
         m_nProcess = nNewProcess;
     }
     public void setProcess(boolean bNewProcess) {
         // The boolean overload can only produce MAIL_PROCESSED or MAIL_NON_PROCESSED.
         m_nProcess = (bNewProcess?MAIL_PROCESSED:MAIL_NON_PROCESSED);
     }
     public void setCreatedDate(CCDate ccdtNewCreatedDate) {
         m_ccdtCreatedDate = ccdtNewCreatedDate;
     }
    
    
    // SHA-1 digest over all fields, used as an integrity control value.
    public String getControl() {
        try {
            CCMessageDigest sha1Digest = CCMessageDigest.getInstance("SHA-1");
            // Fields go in declaration order, ending with the created date through the final
            // digest call. Reordering any update changes every control value, so previously stored
            // controls would stop matching.
            sha1Digest.update(getUniqueId());
            sha1Digest.update(getAutoDeploy());
            sha1Digest.update(getSentOrder());
            sha1Digest.update(getSentDate());
            sha1Digest.update(getNextMsgTime());
            sha1Digest.update(getSender());
            sha1Digest.update(getReplyTo());
            sha1Digest.update(getRecipient());
            sha1Digest.update(getBccTo());
            sha1Digest.update(getSubject());
            sha1Digest.update(getMessage());
            sha1Digest.update(getMailType());
            sha1Digest.update(getProcessCount());
            sha1Digest.update(getTokenAttached());
            sha1Digest.update(getProcess());
            
            return byteToString(sha1Digest.digest(getCreatedDate()));
        } catch(CCNoSuchAlgorithmException exAlg)    {
          System.out.println("SHA-1 Message Digest mot available.");
          // Without SHA-1 the control is empty, so checkControl then succeeds only for an empty
          // string.
          return "";
        }
    }
    
    public boolean checkControl(String strCheckControl) {
        // A null argument throws NullPointerException, since it is the receiver of equals.
        return strCheckControl.equals(getControl());
    }
    
    public String getIdentifyingName()  {
        return Integer.toString(getUniqueId());
    }

    
    public Vector getDN() {                     // Distinguished Name, for allowing to contain sub-labels
        // For example, mail id 31 gives CRYPTOAdmin, CRYPTODeploy, DeployMail, "31".
        Vector vDN = new Vector(4);
        vDN.add("CRYPTOAdmin");
        vDN.add("CRYPTODeploy");
        vDN.add("DeployMail");
        vDN.add(Integer.toString(getUniqueId()));
        
        return vDN;
    }    
    public void merge(DeployMailInfo by)  {
        // The unique id is copied unconditionally, so merging a source still in the not-present
        // state sets this id to -1.
        setUniqueId(by.getUniqueId());

        // Each remaining field is copied only when the source value differs from its marker. For
        // strings and dates that means non-null, so an empty string in the source still
        // overwrites. For example, a source built with new DeployMailInfo() and then given
        // setUniqueId(9) and setSubject("Hi") changes only the id to 9 and the subject to "Hi".
        if (by.getAutoDeploy() != notPresentAutoDeploy())  {
            setAutoDeploy(by.getAutoDeploy());
        }

        if (by.getSentOrder() != notPresentSentOrder())  {
            setSentOrder(by.getSentOrder());
        }

        if (by.getSentDate() != notPresentSentDate())  {
            setSentDate(by.getSentDate());
        }

        if (by.getNextMsgTime() != notPresentNextMsgTime())  {
            setNextMsgTime(by.getNextMsgTime());
        }

        if (by.getSender() != notPresentSender())  {
            setSender(by.getSender());
        }

        if (by.getReplyTo() != notPresentReplyTo())  {
            setReplyTo(by.getReplyTo());
        }

        if (by.getRecipient() != notPresentRecipient())  {
            setRecipient(by.getRecipient());
        }

        if (by.getBccTo() != notPresentBccTo())  {
            setBccTo(by.getBccTo());
        }

        if (by.getSubject() != notPresentSubject())  {
            setSubject(by.getSubject());
        }

        if (by.getMessage() != notPresentMessage())  {
            setMessage(by.getMessage());
        }

        if (by.getMailType() != notPresentMailType())  {
            setMailType(by.getMailType());
        }

        if (by.getProcessCount() != notPresentProcessCount())  {
            setProcessCount(by.getProcessCount());
        }

        if (by.getTokenAttached() != notPresentTokenAttached())  {
            // The int getter and setter copy the raw flag as stored, without converting it through
            // a boolean.
            setTokenAttached(by.getTokenAttached());
        }

        if (by.getProcess() != notPresentProcess())  {
            setProcess(by.getProcess());
        }

        if (by.getCreatedDate() != notPresentCreatedDate())  {
            setCreatedDate(by.getCreatedDate());
        }
    }

}
