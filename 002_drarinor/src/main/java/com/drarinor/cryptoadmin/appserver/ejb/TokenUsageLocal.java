package com.drarinor.cryptoadmin.appserver.ejb;

import javax.ejb.EJBLocalObject;

/**
 * Local view of one token usage record (a row of CCTokenUsage); the records are read back
 * through the TokenUsage storage API.
 */
public interface TokenUsageLocal extends EJBLocalObject
{
}
