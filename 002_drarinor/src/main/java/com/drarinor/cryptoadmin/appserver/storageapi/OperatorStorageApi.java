package com.drarinor.cryptoadmin.appserver.storageapi;

import com.drarinor.cryptoadmin.appserver.mgtapi.CCDN;
import com.drarinor.cryptoadmin.appserver.mgtapi.CCEntry;
import com.drarinor.cryptoadmin.appserver.mgtapi.CCStorageException;
import com.drarinor.cryptoadmin.appserver.mgtapi.InfoBase;
import com.drarinor.cryptoadmin.appserver.mgtapi.OperatorInfo;
import com.drarinor.cryptoadmin.appserver.mgtapi.schema.CCOID;
import com.drarinor.cryptoadmin.appserver.mgtapi.schema.CCUnknownOIDException;

import java.util.Vector;

/**
 * Operators are keyed by name. operatorExists and exists declare no exception, so failures must
 * come back as a boolean. updateOperator takes the name separately to pick the stored record to
 * replace. retrieveOperatorEntries accepts a null group filter. In retrieveOperatorsByToken, the
 * field argument selects the compared column. deleteOperator reports its outcome as a boolean.
 */
public interface OperatorStorageApi extends StorageBaseApi
{
    /**
     * Returns the operator object class OID, or throws CCUnknownOIDException.
     */
    public CCOID
    getSchema() throws CCUnknownOIDException;

    /**
     * create a new operator record.
     * @param obj      object to be stored.
     * @exception CCStorageException
     */
      public void create(Object obj)
         throws CCStorageException;

    /**
     * create a new operator record.
     * @param infoOperator      operator object to be stored.
     * @exception CCStorageException
     */
     public void createOperator(OperatorInfo infoOperator)
        throws CCStorageException;

    /**
     * checks if an operator record exists.
     * @param strOperatorName       name of operator.
     */
     public boolean operatorExists(String strOperatorName);

     /**
      * checks if an operator record with matching content exists.
      * @param infoOperator      operator record content.
	  * @param blnIncludeTS		boolean flag whether to include creation date, etc?
      */
      public boolean exists(OperatorInfo infoOperator, boolean blnIncludeTS);

    /**
     * retrieve an operator record.
     * @param strOperatorName       operator name to retrieve
     * @exception CCStorageException
     */
      public OperatorInfo retrieveOperator(String strOperatorName)
         throws CCStorageException;


    /**
     * retrieve operator records.
     * @param strOwnerName    name of the operator owner
     * @exception CCStorageException
     */
    public Vector retrieveOperators(String strOwnerName)
       throws CCStorageException;

    /**
     * retrieve operators that have token assigned to them.
     * @param strTknField       SCH_ types that match table fields
	 * @param strTknValue		token field value to compare on.
     * @exception CCStorageException
     */
    public Vector retrieveOperatorsByToken(String strTknField, String strTknValue)
        throws CCStorageException;

    /**
     * retrieve operators that have operator as an owner.
     * @param strOwnerName		owner operator name
     * @exception CCStorageException
     */
    public Vector retrieveOperatorsByOwner(String strOwnerName)
       throws CCStorageException;

    /**
     * retrieve an operator entry.
     * @param dnOperatorName   distinguished name of the operator
     * @exception CCStorageException
     */
     public CCEntry retrieveOperatorEntry(CCDN dnOperatorName)
        throws CCStorageException;

    /**
     * retrieve all operator entries for an organization.
     * @param dnOrganization   distinguished name of the organization
	 * @param strGroupFilter		 group filter, can be NULL
     * @return operator entries for an orgnanization.
     * @exception CCStorageException
     */
     public Vector retrieveOperatorEntries(CCDN dnOrganization, String strGroupFilter)
        throws CCStorageException;


    /**
     * search all operator records.
     * @param dnOrganization    distinguished name related to operators
     * @param aclRequest		 infobase access control list request
     * @param aclProhibit		 infobase access control list exclude information
     * @return vector of operator results.
     * @exception CCStorageException
     */
      public Vector searchOperatorEntries(
         CCDN dnOrganization,
         InfoBase aclRequest,
         InfoBase aclProhibit)
       throws CCStorageException;


   /**
    * update an operator record
    * @param strOperatorName   name of the operator
    * @param newNewOperator    newer version of operator record
    * @exception CCStorageException
    */
   public void updateOperator(
      String strOperatorName, OperatorInfo newNewOperator)
      throws CCStorageException;

   /**
    * delete an operator record.
    * @param strOperatorName   name of the operator
    * @exception CCStorageException
    */
    public boolean deleteOperator(String strOperatorName)
       throws CCStorageException;

}
