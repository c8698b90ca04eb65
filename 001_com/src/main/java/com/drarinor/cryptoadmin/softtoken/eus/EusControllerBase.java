package com.drarinor.cryptoadmin.softtoken.eus;

import com.drarinor.cryptoadmin.api.eus.EusCommonClient;
import com.drarinor.cryptoadmin.api.eus.EusContainerEvent;
import com.drarinor.cryptoadmin.api.eus.EusContainerEventListener;
import com.drarinor.cryptoadmin.api.eus.EusDomainException;
import com.drarinor.cryptoadmin.api.eus.EusTokenEvent;
import com.drarinor.cryptoadmin.api.eus.EusTokenEventListener;
import com.drarinor.cryptoadmin.api.eus.EusUserException;
import com.drarinor.cryptoadmin.api.eus.EusUtil;
import com.drarinor.cryptoadmin.api.token.TokenProperties;
import com.drarinor.m2m.EventBase;

import java.util.Vector;

/**
 * The part the EUS client controllers share: token and container lists and properties read
 * through the client API and handed to the views, and the token and container events that make
 * every registered view reload.
 */
public abstract class EusControllerBase implements EusTokenEventListener, EusContainerEventListener
{
   private Vector m_views = new Vector();

   /**
    * Registers the view and listens to the token and container events of the EUS service.
    */
   public EusControllerBase( EusClientView eusClientView )
   {
      registerView( eusClientView );
      try
      {
         getCommonClient().addTokenEventListener( this );
         getCommonClient().addContainerEventListener( this );
      }
      catch( EusUserException e )
      {
         eusClientView.handleStatusMessage( EusUtil.getMessage( e ) );
      }
      catch( Exception e )
      {
         eusClientView.handleStatusMessage( EusUtil.TXT_ERROR_EUS_CONNECT );
      }
   }

   protected abstract EusCommonClient getCommonClient()
      throws InterruptedException, EusUserException;

   /**
    * Removes the token and device callbacks registered with the M2M library.
    */
   public static void deregisterCallbacks()
   {
      EventBase.registerTokenInsertCallback( null, 0 );
      EventBase.registerTokenRemoveCallback( null, 0 );
      EventBase.registerTokenChangeCallback( null, 0 );
      EventBase.registerDeviceInsertCallback( null, 0 );
      EventBase.registerDeviceRemoveCallback( null, 0 );
   }

   public void registerView( EusClientView view )
   {
      if( !m_views.contains( view ) )
         m_views.add( view );
   }

   public void removeView( EusClientView view )
   {
      m_views.remove( view );
   }

   /**
    * Hands each token's name, display name and user name to the view between the load callbacks.
    */
   public void refreshTokenList( EusClientView view )
   {
      String message = null;
      view.tokenLoadStarted();
      try
      {
         EusCommonClient client = getCommonClient();
         String[] names = client.enumerateTokenNames();
         String[] displayNames = client.enumerateTokenDisplayNames();
         String[] userNames = client.enumerateTokenUserNames();
         for( int i = 0; i < names.length; i++ )
            view.handleTokenName( names[i], displayNames[i], userNames[i] );
      }
      catch( EusUserException e )
      {
         message = EusUtil.getMessage( e );
      }
      catch( InterruptedException e )
      {
         message = e.getMessage();
      }
      view.tokenLoadFinished();
      if( message != null )
         view.handleStatusMessage( message );
   }

   /**
    * Hands each container device name to the view between the load callbacks.
    */
   public void refreshContainerList( EusClientView view )
   {
      String message = null;
      view.containerLoadStarted();
      try
      {
         String[] names = getCommonClient().enumerateContainerDeviceNames();
         for( int i = 0; i < names.length; i++ )
            view.handleContainerName( names[i] );
      }
      catch( EusUserException e )
      {
         message = EusUtil.getMessage( e );
      }
      catch( InterruptedException e )
      {
         message = e.getMessage();
      }
      view.containerLoadFinished();
      if( message != null )
         view.handleStatusMessage( message );
   }

   /**
    * Hands the token's properties to the view, or null when they can't be had.
    */
   public void getTokenProperties( EusClientView view, String tokenName )
   {
      view.handleTokenProperties( getTokenPropertiesMgt( view, tokenName ) );
   }

   public void getTokenPartialProperties( EusClientView view, String tokenName )
   {
      try
      {
         view.handleTokenProperties( getCommonClient().getTokenPartialProperties( tokenName ) );
      }
      catch( Exception e )
      {
         reportException( view, e );
      }
   }

   /**
    * @return the token's properties, or null after the failure is shown on the view.
    */
   public TokenProperties getTokenPropertiesMgt( EusClientView view, String tokenName )
   {
      try
      {
         return getCommonClient().getTokenProperties( tokenName );
      }
      catch( Exception e )
      {
         reportException( view, e );
         return null;
      }
   }

   public void getContainerDeviceProperties( EusClientView view, String containerName )
   {
      try
      {
         view.handleContainerDeviceProperties( getCommonClient().getContainerDeviceProperties( containerName ) );
      }
      catch( Exception e )
      {
         reportException( view, e );
      }
   }

   protected static void reportException( EusClientView view, Exception e )
   {
      if( e instanceof EusUserException )
         view.handleStatusMessage( EusUtil.getMessage( (EusUserException)e ) );
      else if( e instanceof InterruptedException || e instanceof EusDomainException )
         view.handleStatusMessage( e.getMessage() );
   }

   private void refreshTokenLists()
   {
      Object[] views = m_views.toArray();
      for( int i = 0; i < views.length; i++ )
         refreshTokenList( (EusClientView)views[i] );
   }

   private void refreshContainerLists()
   {
      Object[] views = m_views.toArray();
      for( int i = 0; i < views.length; i++ )
         refreshContainerList( (EusClientView)views[i] );
   }

   public void tokenAdded( EusTokenEvent event )
   {
      refreshTokenLists();
   }

   public void tokenRemoved( EusTokenEvent event )
   {
      refreshTokenLists();
   }

   /**
    * The lists show the tokens' names, which a change (a new PIN) leaves as they were.
    */
   public void tokenChanged( EusTokenEvent event )
   {
   }

   public void containerAdded( EusContainerEvent event )
   {
      refreshContainerLists();
   }

   public void containerReady( EusContainerEvent event )
   {
      refreshContainerLists();
   }

   public void containerChanged( EusContainerEvent event )
   {
      refreshContainerLists();
   }

   public void containerRemoved( EusContainerEvent event )
   {
      refreshContainerLists();
   }
}
