/*
 * Local entity home for token-usage records: find one by a serial-id primary key, find all as an
 * untyped Collection, or create one from a TokenUsageInfo.
 */
package com.drarinor.cryptoadmin.appserver.ejb;

import com.drarinor.cryptoadmin.appserver.mgtapi.TokenUsageInfo;

import java.util.Collection;

import javax.ejb.CreateException;
import javax.ejb.EJBLocalHome;
import javax.ejb.FinderException;

public interface TokenUsageLocalHome extends EJBLocalHome 
{
   TokenUsageLocal findByPrimaryKey(String strSerialId) throws FinderException;
   Collection findAll() throws FinderException;
   TokenUsageLocal create(TokenUsageInfo tokenUsageInfo) throws CreateException;
}
