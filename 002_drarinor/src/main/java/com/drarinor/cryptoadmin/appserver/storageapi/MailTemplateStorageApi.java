package com.drarinor.cryptoadmin.appserver.storageapi;

import com.drarinor.cryptoadmin.appserver.mgtapi.CCStorageException;
import com.drarinor.cryptoadmin.appserver.mgtapi.MailTemplateInfo;
import com.drarinor.cryptoadmin.appserver.mgtapi.schema.CCOID;
import com.drarinor.cryptoadmin.appserver.mgtapi.schema.CCUnknownOIDException;

import java.util.Vector;

/**
 * Mail templates are addressed by id, and optionally by id and version. create(MailTemplateInfo)
 * returns an int, while create(Object) returns nothing. exists declares no exception, and its
 * isIgnoreID flag leaves the id out of the comparison.
 */
public interface MailTemplateStorageApi extends StorageBaseApi
{

   /**
    * Returns the mail template object class OID, or throws CCUnknownOIDException.
    */
   public CCOID
   getSchema()
      throws CCUnknownOIDException;

   /**
    * create a new mailtemplate record.
    * @param info		mailtemplate object to be stored.
    * @exception CCStorageException
    */
   public int create(MailTemplateInfo info)
      throws CCStorageException;

   /**
    * create a new mailtemplate record.
    * @param obj      object to be stored.
    * @exception CCStorageException
    */
   public void create(Object obj)
      throws CCStorageException;


   /**
    * check mailtemplate exist or not
    * @param info object to be check
    * @param isIgnoreID bool flag to check with MAIL_ID
    * @return true is mailtemplate exist, else false
    */
   public boolean exists (MailTemplateInfo info, boolean isIgnoreID);

   /**
	 * retrieve all mailtemplate records.
    * @exception CCStorageException
    */
   public Vector retrieveAllMailTemplates()
      throws CCStorageException;

   /**
    * retrieve a mailtemplate record.
    * @param mailTmpId   		mailtemplate id
    * @exception CCStorageException
    */
   public MailTemplateInfo retrieveMailTemplateRecord(int mailTmpId)
      throws CCStorageException;

   /**
    * retrieve a mailtemplate record.
    * @param mailTmpId          mailtemplate id
    * @param mailTmpVersion     mailtemplate version
    * @exception CCStorageException
    */
   public MailTemplateInfo retrieveMailTemplateRecord(int mailTmpId, int mailTmpVersion)
     throws CCStorageException;

   /**
    * retrieve mailtemplate records for a mail type.
    * @param mailType    mailtemplate type.
    * @exception CCStorageException
    */
   public Vector retrieveMailTemplatesByMailType(int mailType)
      throws CCStorageException;

   /**
    * retrieve the mail template records by department token type.
    * @param deptTknType	department token type
    * @return vector of mail templates
    */
   public Vector retrieveMailTemplateRecordByDeptTknType(int deptTknType)
      throws CCStorageException;

   /**
    * update a mailtemplate record
    * @param info		mailtemplate record to update
    * @exception CCStorageException
    */
   public void updateMailTemplateRecord(MailTemplateInfo info)
      throws CCStorageException;

   /**
    * delete a mailtemplate record.
    * @param mailTmpId    mail template id
    * @exception CCStorageException
    */
   public void deleteMailTemplateRecord(int mailTmpId)
      throws CCStorageException;

}
