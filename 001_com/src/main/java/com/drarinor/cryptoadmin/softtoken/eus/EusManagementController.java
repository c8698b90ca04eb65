package com.drarinor.cryptoadmin.softtoken.eus;

import com.drarinor.cryptoadmin.api.eus.EusCommonClient;
import com.drarinor.cryptoadmin.api.eus.EusDomainException;
import com.drarinor.cryptoadmin.api.eus.EusManagementClient;
import com.drarinor.cryptoadmin.api.eus.EusUserException;
import com.drarinor.cryptoadmin.api.eus.EusUtil;
import com.drarinor.cryptoadmin.api.token.Pin;
import com.drarinor.cryptoadmin.eus.client.EusManagementFactory;
import com.drarinor.utilities.CCUniqueMsgId;

/**
 * 
 * The controller for the EUS management module.
 * 
 * 
 */
public class EusManagementController extends EusControllerBase
{
   private static final CCUniqueMsgId CCMSGID_EUS_MAN_DELETE = new CCUniqueMsgId( "011", "321", "001" );
   private static final CCUniqueMsgId CCMSGID_EUS_MAN_LOAD = new CCUniqueMsgId( "011", "321", "002" );

   /**
    * Holds no state of its own. Each operation gets a client through getManagementClient and
    * reports to the view passed to that method.
    */
   public EusManagementController( EusClientView eusClientView )
   {
      super( eusClientView );
   }

   /**
    * Delete the token identified.
    * 
    * @param view The View.
    * @param tokenFileName The full path of the token file.
    * @param challengePin The PIN for the token; cleared afterwards.
    */
   public void deleteToken( EusClientView view, String tokenFileName, Pin challengePin )
   {
      try
      {
         // Any failure, including one raised while obtaining the client, lands in a catch block
         // below, so no Exception reaches the caller.
         getManagementClient().deleteToken( tokenFileName, challengePin );
      }
      catch( EusUserException e )
      {
         // User-level failures are turned into display text by EusUtil. An interruption shows its
         // own message instead.
         view.handleStatusMessage( EusUtil.getMessage( e ) );
      }
      catch( InterruptedException e )
      {
         view.handleStatusMessage( e.getMessage() );
      }
      catch( EusDomainException e1 )
      {
         view.handleStatusMessage( e1.getMessage() );
      }
      catch( Exception others )
      {
         view.handleStatusMessage( others.toString() );
      }
      // Reached after success and after every caught exception, so the PIN is wiped whatever the
      // outcome. The caller cannot reuse challengePin after this returns.
      challengePin.clear();
   }

   /**
    * Ask the EUS to activate the given token.
    * 
    * @param view The View.
    * @param tokenId The request ID (token path) of the token to be activated.
    * @param pin The PIN for the token.
    */
   public void loadToken( EusClientView view, String tokenId, Pin pin )
   {
      try
      {
         getManagementClient().activateToken( "", tokenId, pin );
      }
      catch( EusUserException e )
      {
         view.handleStatusMessage( EusUtil.getMessage( e ) );
      }
      catch( InterruptedException e )
      {
         view.handleStatusMessage( e.getMessage() );
      }
      catch( EusDomainException e1 )
      {
         view.handleStatusMessage( e1.getMessage() );
      }
      catch( Exception others )
      {
         view.handleStatusMessage( others.toString() );
      }
      // Runs on every handled outcome, so the caller's pin is always cleared once the activation
      // request has been made.
      pin.clear();
   }

   /**
    * Initialize the smart card identified with containerId with its default
    * PIN and applet.
    * 
    * @param view The View.
    * @param containerId The container identifier
    */
   public void initializeContainer( EusClientView view, String containerId )
   {
      // Posted before the call so the view shows progress. It is replaced by the completion text
      // or by a failure message.
      view.handleStatusMessage( "Initializing container, Please wait..." );
      
      try
      {
         getManagementClient().initializeContainer( containerId );
         
         // success
         view.handleStatusMessage( "Container initialization complete." );
      }
      catch( EusUserException e )
      {
         view.handleStatusMessage( EusUtil.getMessage( e ) );
      }
      catch( InterruptedException e )
      {
         view.handleStatusMessage( e.getMessage() );
      }
      catch( EusDomainException e1 )
      {
         view.handleStatusMessage( e1.getMessage() );
      }
      catch( Exception others )
      {
         view.handleStatusMessage( others.toString() );
      }
   }

   /**
    * Remove the applet from the smart card identified with containerId.
    * 
    * 
    * @param view The View.
    * @param containerId The container identifier
    */
   public void removeContainerApplet( EusClientView view, String containerId )
   {
      // Same pattern as initializeContainer: the progress text is replaced by the completion text
      // or by a failure message.
      view.handleStatusMessage( "Removing Smartcard Applet. Please wait..." );
      
      try
      {
         getManagementClient().removeSmartCardApplet( containerId );
         
         // success
         view.handleStatusMessage( "Container Applet removed." );
      }
      catch( EusUserException e )
      {
         view.handleStatusMessage( EusUtil.getMessage( e ) );
      }
      catch( InterruptedException e )
      {
         view.handleStatusMessage( e.getMessage() );
      }
      catch( EusDomainException e1 )
      {
         view.handleStatusMessage( e1.getMessage() );
      }
      catch( Exception others )
      {
         view.handleStatusMessage( others.toString() );
      }
   }

   /**
    * Common operations are served by the management client, so overriding getManagementClient also
    * changes what this returns.
    */
   protected EusCommonClient getCommonClient()
      throws InterruptedException, EusUserException
   {
      return getManagementClient();
   }

   protected EusManagementClient getManagementClient()
      throws InterruptedException, EusUserException
   {
      // Asked for on every call. This controller keeps no reference to the client.
      return EusManagementFactory.getManagementClient();
   }
}
