package com.drarinor.cryptoadmin.appserver.storageapi;

import com.drarinor.cryptoadmin.appserver.mgtapi.CCStorageException;
import com.drarinor.cryptoadmin.appserver.mgtapi.MailInfo;
import com.drarinor.cryptoadmin.appserver.mgtapi.schema.CCOID;
import com.drarinor.cryptoadmin.appserver.mgtapi.schema.CCUnknownOIDException;
import com.drarinor.utilities.CCDate;

import java.util.Vector;

/**
 * Stored outgoing mail. deleteMail has two forms: one matches sender, type and recipient, and the
 * other removes by age, where daysormin selects how deletedate is applied. Both report the outcome
 * as a boolean.
 */
public interface MailerApi extends StorageBaseApi
{

/**
 * Returns the mailer object class OID, or throws CCUnknownOIDException.
 */
public CCOID
getSchema()
	throws CCUnknownOIDException;

/**
 * stores an email which is sent to the SMTP server.
 * @param info		 mail to be sent.
 * @exception CCStorageException
 */
 public void createMail(MailInfo info)
    throws CCStorageException;


/**
 * retrieve mail records for a date limit
 * @param datelimit    date limit for the mails to retrieve.
 * @exception CCStorageException
 */
 public Vector retrieveMails(CCDate datelimit)
    throws CCStorageException;

 /**
  * delete a mail record from storage.
  * @param sender       who sent the mail.
  * @param type         type of mail.
  * @param receipient   who received the mail.
  * @exception CCStorageException
  */
  public boolean deleteMail(String sender, String type, String receipient)
     throws CCStorageException;

/**
 * remove mail records which are older than a certain date
 * @param daysormin    selects how the delete date is applied
 * @param deletedate  how old the mails are that need to be deleted.
 * @exception CCStorageException
 */
 public boolean deleteMail(String daysormin, CCDate deletedate)
    throws CCStorageException;

}
