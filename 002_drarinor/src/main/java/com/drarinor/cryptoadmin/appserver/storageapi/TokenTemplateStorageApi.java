/*
 * Declares storage for token templates, which have two keys. A single template is read or deleted
 * by its name, while tokenTemplateExists, retrieveTokenTemplates and deleteTokenTemplates act on
 * all templates of one tokensrvx. DN-based entry reads return CCEntry, and InfoBase searches
 * return raw Vectors.
 */
package com.drarinor.cryptoadmin.appserver.storageapi;

import com.drarinor.cryptoadmin.appserver.mgtapi.CCDN;
import com.drarinor.cryptoadmin.appserver.mgtapi.CCEntry;
import com.drarinor.cryptoadmin.appserver.mgtapi.CCStorageException;
import com.drarinor.cryptoadmin.appserver.mgtapi.InfoBase;
import com.drarinor.cryptoadmin.appserver.mgtapi.TokenTemplateInfo;
import com.drarinor.cryptoadmin.appserver.mgtapi.schema.CCOID;
import com.drarinor.cryptoadmin.appserver.mgtapi.schema.CCUnknownOIDException;

import java.util.Vector;

public interface TokenTemplateStorageApi extends StorageBaseApi
  {
    // Record manipulation methods
    public CCOID getSchema ()
      throws CCUnknownOIDException;

    /**
     * Returns nothing, so a caller that needs the stored template reads it back by name with
     * retrieveTokenTemplate.
     */
    public void create (TokenTemplateInfo tokentemplate)
      throws CCStorageException;

    public boolean tokenTemplateExists (String tokensrvx);

    /**
     * exists and tokenTemplateExists declare no CCStorageException, unlike the rest of this
     * interface.
     */
    public boolean exists (TokenTemplateInfo tokentemplate, boolean isExact);

    public TokenTemplateInfo retrieveTokenTemplate (String tokentemplateName)
      throws CCStorageException;

    public Vector retrieveTokenTemplates (String tokensrvx)
      throws CCStorageException;

    public CCEntry retrieveTokenTemplateEntry (CCDN dn)
      throws CCStorageException;

    public Vector retrieveTokenTemplateEntries (CCDN startingPoint, String shortname)
      throws CCStorageException;

    public Vector searchTokenTemplateEntries (CCDN startingPoint, 
                                              InfoBase filters, 
                                              InfoBase options)
      throws CCStorageException;

    /**
     * The replacement value comes first as a String, then the template it applies to.
     */
    public void updateTokenTemplate (String newvalue, 
                                     TokenTemplateInfo tokentemplate)
      throws CCStorageException;

    public void deleteTokenTemplate (String tokentemplateName)
      throws CCStorageException;

    public void deleteTokenTemplates (String tokensrvx)
      throws CCStorageException;

  } // End of TokenTemplateStorageApi interface declaration
