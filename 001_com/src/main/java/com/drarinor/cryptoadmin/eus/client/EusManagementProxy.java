package com.drarinor.cryptoadmin.eus.client;

import com.drarinor.cryptoadmin.api.eus.EusContainerEventListener;
import com.drarinor.cryptoadmin.api.eus.EusContainerProperties;
import com.drarinor.cryptoadmin.api.eus.EusDisconnectListener;
import com.drarinor.cryptoadmin.api.eus.EusDomainException;
import com.drarinor.cryptoadmin.api.eus.EusManagementClient;
import com.drarinor.cryptoadmin.api.eus.EusServerProperties;
import com.drarinor.cryptoadmin.api.eus.EusTokenEventListener;
import com.drarinor.cryptoadmin.api.eus.EusUserException;
import com.drarinor.cryptoadmin.api.token.Pin;
import com.drarinor.cryptoadmin.api.token.TokenProperties;
import com.drarinor.cryptoadmin.eus.DeleteAllTokensMessage;
import com.drarinor.cryptoadmin.eus.DeleteAllTokensResult;
import com.drarinor.cryptoadmin.eus.DeleteTokenMessage;
import com.drarinor.cryptoadmin.eus.DeleteTokenResult;
import com.drarinor.cryptoadmin.eus.EusMessage;
import com.drarinor.cryptoadmin.eus.EusResult;
import com.drarinor.cryptoadmin.eus.InitializeContainerMessage;
import com.drarinor.cryptoadmin.eus.InitializeContainerResult;
import com.drarinor.cryptoadmin.eus.LoadTokenMessage;
import com.drarinor.cryptoadmin.eus.LoadTokenResult;
import com.drarinor.cryptoadmin.eus.RemoveAppletMessage;
import com.drarinor.cryptoadmin.eus.RemoveAppletResult;

/**
 * An implementation of the EusManagementClient interface.
 *
 * Sends ESM management requests through the shared client base.
 *
 * @see com.drarinor.cryptoadmin.eus.client.EusManagementFactory
 * @see com.drarinor.cryptoadmin.api.eus.EusManagementClient
 */
public class EusManagementProxy
	implements EusManagementClient {
	// base class implementation
	private static EusClientBase sm_base = null;

	/**
	 * Returns a reference to an EusManagementClient object.
	 */
	public EusManagementProxy()
		throws InterruptedException, EusUserException {
		// sm_base is static, so all proxy instances share it and each construction replaces it
		// with the base from createBase. A proxy is only built if createBase returns without
		// throwing.
		sm_base = EusClientBase.createBase();
	}

	/**
	 * Constructs and sends the message to the ESM necessary to activate
	 * the specified token.
	 *
	 * @param   tokenName name of the token
	 * @param   o the original owner (user / role) of this token
	 * @param   pin to set for the token
	 * @exception InterruptedException is the thread was interrupted while
	 *                                 waiting for (results)
	 * @exception EusUserException if an internal operation fails
	 * @exception EusDomainException if a domain exception occurs while
	 *                               looking up a client id
	 */
	public void activateToken(String tokenName, String o, Pin pin)
		throws InterruptedException, EusUserException, EusDomainException {
		// When the caller gives none, these two strings are sent to the ESM as the literal login
		// id and friendly name.
		activateToken(tokenName, o, pin, "LoginID", "FriendlyName");
	}

	/**
	 * Constructs and sends the message to the ESM necessary to activate
	 * the specified token.
	 *
	 * @param   tokenName name of the token
	 * @param   o the original owner (user / role) of this token
	 * @param   pin to set for the token
	 * @param   loginId the login id name
	 * @param   fName the friendly name
	 * @exception InterruptedException is the thread was interrupted while
	 *                                 waiting for (results)
	 * @exception EusUserException if an internal operation fails
	 * @exception EusDomainException if a domain exception occurs while
	 *                               looking up a client id
	 */
	public void activateToken(String tokenName, String o, Pin pin,
			String loginId, String fName)
		throws InterruptedException, EusUserException, EusDomainException {
		// Each request fetches the base again into a local of the same name, so it does not depend
		// on the static sm_base, which shutdownReceiver sets to null.
		EusClientBase sm_base = EusClientBase.getBase();
		// pin is dereferenced here, so unlike deleteToken this method does not accept a null pin.
		LoadTokenMessage msg = new LoadTokenMessage(sm_base.getClientId(),
				tokenName, o, pin.toRaw(), loginId, fName);
		// The base wait is 120000 ms (two minutes), passed through scaleTimeout before use. Every
		// request in this class uses the same base value.
		EusMessage reply = sm_base.sendAndWaitForResultM2M(msg,
				sm_base.scaleTimeout(EusClientBase.LOAD_TOKEN_TIMEOUT));
		// All requests here use one code scheme. No reply gives code 0, a reply of the wrong class
		// gives that reply's message id, and a rejected request gives the ESM's result code.
		if (null == reply)
			throw new EusUserException("Unsuccessful token activation.",
					0);
		else if (!(reply instanceof LoadTokenResult))
			throw new EusUserException("Unexpected reply received.",
					reply.getMessageId());
		// After the checks above this cast cannot fail. Only the EusResult view is needed to read
		// the outcome.
		EusResult result = (LoadTokenResult) reply;
		if (!result.succeeded()) {
			System.err.println(result.getResult().intValue());
			throw new EusUserException("Unsuccessful token activation.",
					result.getResult().intValue());
		}
	}

	/**
	 * Constructs and sends the message to the ESM necessary to delete
	 * the specified token.
	 *
	 * @param   tokenName name of the token
	 * @param   pin to delete the token, may be null.
	 * @exception InterruptedException is the thread was interrupted while
	 *                                 waiting for (results)
	 * @exception EusUserException if an internal operation fails
	 * @exception EusDomainException if a domain exception occurs while
	 *                               looking up a client id
	 */
	public void deleteToken(String tokenName, Pin pin)
		throws InterruptedException, EusUserException, EusDomainException {
		EusClientBase sm_base = EusClientBase.getBase();
		// A null pin is allowed and is sent as a null raw value.
		DeleteTokenMessage msg = new DeleteTokenMessage(sm_base.getClientId(),
				tokenName, pin != null ? pin.toRaw() : null);
		EusMessage reply = sm_base.sendAndWaitForResultM2M(msg,
				sm_base.scaleTimeout(EusClientBase.DELETE_TOKEN_TIMEOUT));
		if (null == reply)
			throw new EusUserException("Unsuccessful token deletion.",
					0);
		else if (!(reply instanceof DeleteTokenResult))
			throw new EusUserException("Unexpected reply received.",
					reply.getMessageId());
		EusResult result = (DeleteTokenResult) reply;
		if (!result.succeeded()) {
			throw new EusUserException("Unsuccessful token deletion.",
					result.getResult().intValue());
		}
	}

	/**
	 * Constructs and sends the message to the ESM necessary to delete
	 * all tokens in a domain.
	 *
	 * @param   domainName name of the domain to delete all tokens from
	 * @param   hashpin a hashed pin to be used to delete tokens.
	 * @exception InterruptedException is the thread was interrupted while
	 *                                 waiting for (results)
	 * @exception EusUserException if an internal operation fails
	 * @exception EusDomainException if a domain exception occurs while
	 *                               looking up a client id
	 */
	public void deleteAllTokens(String domainName, byte[] hashpin)
		throws InterruptedException, EusUserException, EusDomainException {
		EusClientBase sm_base = EusClientBase.getBase();
		// The hashed pin goes into the message as given. This method neither hashes nor checks it.
		DeleteAllTokensMessage msg = new DeleteAllTokensMessage(
							sm_base.getClientId(), domainName, hashpin);
		EusMessage reply = sm_base.sendAndWaitForResultM2M(msg,
							sm_base.scaleTimeout(EusClientBase.DELETE_ALL_TOKENS_TIMEOUT));
		// The failure codes match activateToken: 0 when there is no reply, and the message id when
		// the reply has an unexpected class.
		if (null == reply)
			throw new EusUserException("Unsuccessful all token deletion.",
					0);
		else if (!(reply instanceof DeleteAllTokensResult))
			throw new EusUserException("Unexpected reply received.",
					reply.getMessageId());
		EusResult result = (DeleteAllTokensResult) reply;
		if (!result.succeeded()) {
			throw new EusUserException("Unsuccessful all token deletion.",
					result.getResult().intValue());
		}
	}

	/**
	 * Constructs and sends the message to the ESM necessary to remove
	 * the smart card applet from the specified token.
	 *
	 * @param   tokenName name of the token
	 * @exception InterruptedException is the thread was interrupted while
	 *                                 waiting for (results)
	 * @exception EusUserException if an internal operation fails
	 * @exception EusDomainException if a domain exception occurs while
	 *                               looking up a client id
	 */
	public void removeSmartCardApplet(String tokenName)
		throws InterruptedException, EusUserException, EusDomainException {
		EusClientBase sm_base = EusClientBase.getBase();
		RemoveAppletMessage msg = new RemoveAppletMessage(sm_base.getClientId(),
				tokenName);
		EusMessage reply = sm_base.sendAndWaitForResultM2M(msg,
															sm_base.scaleTimeout(120000L));
		if (null == reply)
			throw new EusUserException("Unsuccessful applet removal.",
					0);
		else if (!(reply instanceof RemoveAppletResult))
			throw new EusUserException("Unexpected reply received.",
					reply.getMessageId());
		EusResult result = (RemoveAppletResult) reply;
		if (!result.succeeded()) {
			throw new EusUserException("Unsuccessful applet removal.",
					result.getResult().intValue());
		}
	}

	/**
	 * Constructs and sends the message to the ESM necessary to initialize
         * a container.
	 *
	 * @param   containerName name of the container
	 * @exception InterruptedException is the thread was interrupted while
         *                                 waiting for (results)
         * @exception EusUserException if an internal operation fails
         * @exception EusDomainException if a domain exception occurs while
	 *                               looking up a client id
	 */
	public void initializeContainer(String containerName)
		throws InterruptedException, EusUserException, EusDomainException {
		// Container initialization uses the same request, two-minute wait and failure codes as the
		// token requests above.
		EusClientBase sm_base = EusClientBase.getBase();
		InitializeContainerMessage msg =
			new InitializeContainerMessage(sm_base.getClientId(),
					containerName);

		EusMessage reply = sm_base.sendAndWaitForResultM2M(msg,
				sm_base.scaleTimeout(EusClientBase.INITIALIZE_CONTAINER_TIMEOUT));
		if (null == reply)
			throw new EusUserException("Unsuccessful container initialization.",
					0);
		else if (!(reply instanceof InitializeContainerResult))
			throw new EusUserException("Unexpected reply received.",
					reply.getMessageId());
		EusResult result = (InitializeContainerResult) reply;
		if (!result.succeeded()) {
			throw new EusUserException("Unsuccessful container initialization.",
					result.getResult().intValue());
		}
	}

	/**
	 * Retrieves a list of loaded token names for all domains.
	 *
	 * @return a list of loaded token names
	 * @exception InterruptedException is the thread was interrupted while
	 *                                 waiting for (results)
	 * @exception EusUserException if an internal operation fails
	 */
	public String[] enumerateTokenNames()
		throws InterruptedException, EusUserException {
		// This method and the query and listener methods below pass the call straight to the
		// current base and never update sm_base.
		return EusClientBase.getBase().enumerateTokenNames();
	}

	/**
	 * Retrieves a list of loaded token names only for the specified domain.
	 *
	 * @param domainName the domain name
	 * @return a list of loaded token names only for the specified domain
	 * @exception InterruptedException is the thread was interrupted while
	 *                                 waiting for (results)
	 * @exception EusUserException if an internal operation fails
	 * @exception EusDomainException if a domain is not found
	 */
	public String[] enumerateTokenNames(String domainName)
		throws InterruptedException, EusUserException, EusDomainException {
		return EusClientBase.getBase().enumerateTokenNames(domainName);
	}

/**
	 * Retrieves a list of loaded token display names for all domains.
	 *
	 * @return a list of loaded token display names
	 * @exception InterruptedException is the thread was interrupted while
	 *                                 waiting for (results)
	 * @exception EusUserException if an internal operation fails
	 */
	public String[] enumerateTokenDisplayNames()
		throws InterruptedException, EusUserException {
		return EusClientBase.getBase().enumerateTokenDisplayNames();
	}

	/**
	 * Retrieves a list of loaded token display names only for the specified domain.
	 *
	 * @param domainName the domain name
	 * @return a list of loaded token names only for the specified domain
	 * @exception InterruptedException is the thread was interrupted while
	 *                                 waiting for (results)
	 * @exception EusUserException if an internal operation fails
	 * @exception EusDomainException if a domain is not found
	 */
	public String[] enumerateTokenDisplayNames(String domainName)
		throws InterruptedException, EusUserException, EusDomainException {
		return EusClientBase.getBase().enumerateTokenDisplayNames(domainName);
	}

	/**
	 * Retrieves a list of loaded token names for all domains.
	 *
	 * @return the display names of the loaded tokens
	 * @exception InterruptedException is the thread was interrupted while
	 *                                 waiting for (results)
	 * @exception EusUserException if an internal operation fails
	 */
	public String[] enumerateTokenUserNames()
		throws InterruptedException, EusUserException {
		return EusClientBase.getBase().enumerateTokenUserNames();
	}

	/**
	 * Retrieves a list of loaded token user names only for the specified domain.
	 *
	 * @param domainName the domain name
	 * @return a list of loaded token names only for the specified domain
	 * @exception InterruptedException is the thread was interrupted while
	 *                                 waiting for (results)
	 * @exception EusUserException if an internal operation fails
	 * @exception EusDomainException if a domain is not found
	 */
	public String[] enumerateTokenUserNames(String domainName)
		throws InterruptedException, EusUserException, EusDomainException {
		return EusClientBase.getBase().enumerateTokenUserNames(domainName);
	}

	/**
	 * Retrieves a list of loaded container names.
	 *
	 * @return a list of all loaded container names
	 * @exception InterruptedException is the thread was interrupted while
	 *                                 waiting for (results)
	 * @exception EusUserException if an internal operation fails
	 */
	public String[] enumerateContainerDeviceNames()
		throws InterruptedException, EusUserException {
		return EusClientBase.getBase().enumerateContainerDeviceNames();
	}

	/**
	 * Adds a container listener.
	 *
	 * @param listener the listener
	 * @exception EusDomainException
	 */
	public void addContainerEventListener(EusContainerEventListener listener)
		throws EusDomainException {
		EusClientBase.getBase().addContainerEventListener(listener);
	}

	/**
	 * Adds a token listener.
	 *
	 * @param listener the listener
	 * @exception EusDomainException
	 */
	public void addTokenEventListener(EusTokenEventListener listener)
		throws EusDomainException {
		EusClientBase.getBase().addTokenEventListener(listener);
	}

	/**
	 * Adds a disconnect listener.
	 *
	 * @param listener the listener
	 * @exception EusDomainException
	 */
	public void addDisconnectListener(EusDisconnectListener listener)
		throws EusDomainException {
			EusClientBase.getBase().addDisconnectListener(listener);
	}

	/**
	 * Removes a container listener.
	 *
	 * @param listener the listener
	 * @exception EusDomainException
	 */
	public void removeContainerEventListener(EusContainerEventListener listener)
		throws EusDomainException {
		EusClientBase.getBase().removeContainerEventListener(listener);
	}

	/**
	 * Removes a token listener.
	 *
	 * @param listener the listener
	 * @exception EusDomainException
	 */
	public void removeTokenEventListener(EusTokenEventListener listener)
		throws EusDomainException {
		EusClientBase.getBase().removeTokenEventListener(listener);
	}

	/**
	 * Removes a disconnect listener.
	 *
	 * @param listener the listener
	 * @exception EusDomainException
	 */
	public void removeDisconnectListener(EusDisconnectListener listener)
		throws EusDomainException {
			EusClientBase.getBase().removeDisconnectListener(listener);
	}

	/**
	 * Validates the pin for the specified token.
	 *
	 * @return  the result of the validation.
	 * @param   tokenName name of the token
	 * @param   pin of the token to be validated.
	 * @exception InterruptedException is the thread was interrupted while
	 *                                 waiting for (results)
	 * @exception EusUserException if an internal operation fails
	 * @exception EusDomainException if an internal operation fails
	 */
	public int validateTokenPin(String tokenName, Pin pin)
		throws InterruptedException, EusUserException, EusDomainException {
		// EusCommonClient declares the codes for this result: EUS_SUCCESS (0),
		// EUS_INVALID_TOKEN_PIN (1), EUS_PIN_MUST_CHANGE (15) and EUS_TOKEN_LOCKED (17).
		return EusClientBase.getBase().validateTokenPin(tokenName, pin);
	}

	/**
	 * Get all properties for a token.
	 *
	 * @param tokenName the name of the token
	 * @return the token properties
	 * @exception InterruptedException is the thread was interrupted while
	 *                                 waiting for (results)
	 * @exception EusUserException if an internal operation fails
	 * @exception EusDomainException if an internal operation fails
	 */
	public TokenProperties getTokenProperties(String tokenName)
		throws InterruptedException, EusUserException, EusDomainException {
		return EusClientBase.getBase().getTokenProperties(tokenName);
	}

	/**
	 * Get certain properties for a token.
	 *
	 * @param tokenName the name of the token
	 * @return the token properties
	 * @exception InterruptedException is the thread was interrupted while
	 *                                 waiting for (results)
	 * @exception EusUserException if an internal operation fails
	 * @exception EusDomainException if an internal operation fails
	 */
	public TokenProperties getTokenPartialProperties(String tokenName)
		throws InterruptedException, EusUserException, EusDomainException {
		return EusClientBase.getBase().getTokenPartialProperties(tokenName);
	}

	/**
	 * Get ESM properties.
	 *
	 * @return the ESM properties
	 * @exception InterruptedException is the thread was interrupted while
	 *                                 waiting for (results)
	 * @exception EusUserException if an internal operation fails
	 */
	public EusServerProperties getEusServerProperties()
		throws InterruptedException, EusUserException {
		return EusClientBase.getBase().getEusServerProperties();
	}

	/**
	 * Get properties for a container.
	 *
	 * @param containerName the name of the container
	 * @return the container properties
	 * @exception InterruptedException is the thread was interrupted while
	 *                                 waiting for (results)
	 * @exception EusUserException if an internal operation fails
	 * @exception EusDomainException if an internal operation fails
	 */
	public EusContainerProperties getContainerDeviceProperties(
			String containerName)
		throws InterruptedException, EusUserException, EusDomainException {
		return EusClientBase.getBase().getContainerDeviceProperties(
				containerName);
	}

	/**
	 * Convenience method for determining the status of ESM
	 * communications.
	 *
	 * @return true if a base exists and it reports communication enabled
	 */
	public boolean isCommunicationEnabled() {
		EusClientBase base = sm_base = EusClientBase.getBase();
		// Returns false rather than throwing when no base is available. The fetched base is also
		// stored in the shared static field.
		return base != null ? base.isCommunicationEnabled() : false;
	}

	/**
	 * Package-private, so only classes in this package can send the shutdown message or change the
	 * debug timeout flag.
	 */
	boolean shutdownMessage()
		throws EusUserException, InterruptedException {
		return EusClientBase.getBase().shutdownMessage();
	}

	void setDebugTimeout(boolean debugTimeout) {
		EusClientBase.getBase().setDebugTimeout(debugTimeout);
	}

	/**
	 * Closes the receiver thread.
	 */
	public void shutdownReceiver() {
		// The receiver is stopped on the base fetched now. The shared static reference is then
		// cleared for every proxy instance.
		EusClientBase.getBase().shutdownReceiver();
		// Set static member to null.
		sm_base = null;
	}

	// package protected handler methods
	DisconnectHandler getDisconnectHandler() {
		// These three accessors return the same base object, which serves as the disconnect,
		// container event and token event handler at once.
		return EusClientBase.getBase();
    }

	ContainerEventHandler getContainerEventHandler() {
		return EusClientBase.getBase();
    }

	EusTokenEventHandler getTokenEventHandler() {
		return EusClientBase.getBase();
    }
}
