package com.drarinor.cryptoadmin.softtoken.eus;

import com.drarinor.cryptoadmin.api.eus.EusAuthenticationClient;
import com.drarinor.cryptoadmin.api.eus.EusCommonClient;
import com.drarinor.cryptoadmin.api.eus.EusUserException;
import com.drarinor.cryptoadmin.api.eus.EusUtil;
import com.drarinor.cryptoadmin.api.token.Challenge;
import com.drarinor.cryptoadmin.api.token.Hash;
import com.drarinor.cryptoadmin.api.token.Pin;
import com.drarinor.cryptoadmin.api.token.Response;
import com.drarinor.cryptoadmin.api.token.Signature;
import com.drarinor.cryptoadmin.eus.client.EusAuthenticationFactory;

/**
 * The controller for the EUS authentication module: responses, signatures and PIN changes. A
 * failure returns null and leaves its message in statusMsg.
 */
public class EusAuthenticationController extends EusControllerBase
{
   public EusAuthenticationController( EusClientView eusClientView )
   {
      super( eusClientView );
   }

   public Response getNextResponse( String tokenName, Pin pin, StringBuffer statusMsg )
   {
      try
      {
         return getAuthenticationClient().getNextResponse( tokenName, pin );
      }
      catch( Exception e )
      {
         appendMessage( statusMsg, e );
         return null;
      }
   }

   public Response getNextResponse( String tokenName, Pin pin, Challenge challenge, StringBuffer statusMsg )
   {
      try
      {
         return getAuthenticationClient().getNextResponse( tokenName, challenge, pin );
      }
      catch( Exception e )
      {
         appendMessage( statusMsg, e );
         return null;
      }
   }

   public Signature getSignature( String tokenName, Pin pin, Hash hash, StringBuffer statusMsg )
   {
      try
      {
         return getAuthenticationClient().getSignature( tokenName, hash, pin );
      }
      catch( Exception e )
      {
         appendMessage( statusMsg, e );
         return null;
      }
   }

   /**
    * @return true when the PIN was changed; statusMsg then says so.
    */
   public boolean changePin( String tokenName, Pin pin, Pin newPin, StringBuffer statusMsg )
   {
      try
      {
         getAuthenticationClient().changeTokenPin( tokenName, pin, newPin );
         statusMsg.append( EusUtil.TXT_PIN_CHANGE_OK );
         return true;
      }
      catch( Exception e )
      {
         appendMessage( statusMsg, e );
         return false;
      }
   }

   /**
    * Changes the PIN the token demands changed, then answers with the new PIN.
    */
   public Response changePinAndGetNextResponse( String tokenName, Pin pin, Pin newPin, StringBuffer statusMsg )
   {
      if( !changePin( tokenName, pin, newPin, statusMsg ) )
         return null;
      statusMsg.setLength( 0 );
      return getNextResponse( tokenName, newPin, statusMsg );
   }

   public Response changePinAndGetNextResponse( String tokenName, Pin pin, Pin newPin, Challenge challenge, StringBuffer statusMsg )
   {
      if( !changePin( tokenName, pin, newPin, statusMsg ) )
         return null;
      statusMsg.setLength( 0 );
      return getNextResponse( tokenName, newPin, challenge, statusMsg );
   }

   public Signature changePinAndGetSignature( String tokenName, Pin pin, Pin newPin, Hash hash, StringBuffer statusMsg )
   {
      if( !changePin( tokenName, pin, newPin, statusMsg ) )
         return null;
      statusMsg.setLength( 0 );
      return getSignature( tokenName, newPin, hash, statusMsg );
   }

   private static void appendMessage( StringBuffer statusMsg, Exception e )
   {
      if( e instanceof EusUserException )
         statusMsg.append( EusUtil.getMessage( (EusUserException)e ) );
      else if( e.getMessage() != null )
         statusMsg.append( e.getMessage() );
   }

   protected EusCommonClient getCommonClient()
      throws InterruptedException, EusUserException
   {
      return getAuthenticationClient();
   }

   protected EusAuthenticationClient getAuthenticationClient()
      throws InterruptedException, EusUserException
   {
      return EusAuthenticationFactory.getAuthenticationClient();
   }
}
