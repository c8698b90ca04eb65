package com.drarinor.cryptoadmin.softtoken.eus;

import com.drarinor.cryptoadmin.api.eus.EusContainerProperties;
import com.drarinor.cryptoadmin.api.eus.EusServerProperties;
import com.drarinor.cryptoadmin.api.token.Response;
import com.drarinor.cryptoadmin.api.token.TokenProperties;

/**
 * A window of the EUS client applications. The controllers report what the EUS service answers
 * through these callbacks.
 */
public interface EusClientView
{
   public void tokenLoadStarted();
   public void tokenLoadFinished();
   public void containerLoadStarted();
   public void containerLoadFinished();
   public void blankDisplay();
   public void handleStatusMessage( String msg );
   public void handleTokenName( String tokenName );
   public void handleTokenName( String tokenName, String tokenDisplayName, String tokenUserName );
   public void handleContainerName( String containerName );
   public void handleTokenProperties( TokenProperties tokenProperties );
   public void handleEusServerProperties( EusServerProperties eusServerProperties );
   public void handleContainerDeviceProperties( EusContainerProperties containerProperties );
   public void handleResponse( Response response );
}
