package com.drarinor.cryptoadmin.eus.client;

import com.drarinor.cryptoadmin.api.eus.EusAuthenticationClient;
import com.drarinor.cryptoadmin.api.eus.EusContainerEventListener;
import com.drarinor.cryptoadmin.api.eus.EusContainerProperties;
import com.drarinor.cryptoadmin.api.eus.EusDisconnectListener;
import com.drarinor.cryptoadmin.api.eus.EusDomainException;
import com.drarinor.cryptoadmin.api.eus.EusServerProperties;
import com.drarinor.cryptoadmin.api.eus.EusTokenEventListener;
import com.drarinor.cryptoadmin.api.eus.EusUserException;
import com.drarinor.cryptoadmin.api.token.Challenge;
import com.drarinor.cryptoadmin.api.token.Credentials;
import com.drarinor.cryptoadmin.api.token.DomainException;
import com.drarinor.cryptoadmin.api.token.Hash;
import com.drarinor.cryptoadmin.api.token.Pin;
import com.drarinor.cryptoadmin.api.token.Response;
import com.drarinor.cryptoadmin.api.token.Signature;
import com.drarinor.cryptoadmin.api.token.TokenProperties;
import com.drarinor.cryptoadmin.eus.AddCredentialMessage;
import com.drarinor.cryptoadmin.eus.AddCredentialResult;
import com.drarinor.cryptoadmin.eus.ChangeTokenPinMessage;
import com.drarinor.cryptoadmin.eus.ChangeTokenPinResult;
import com.drarinor.cryptoadmin.eus.EusMessage;
import com.drarinor.cryptoadmin.eus.EusResult;
import com.drarinor.cryptoadmin.eus.GetCredentialMessage;
import com.drarinor.cryptoadmin.eus.GetCredentialResult;
import com.drarinor.cryptoadmin.eus.GetNextResponseMessage;
import com.drarinor.cryptoadmin.eus.GetNextResponseResult;
import com.drarinor.cryptoadmin.eus.GetSignatureMessage;
import com.drarinor.cryptoadmin.eus.GetSignatureResult;
import com.drarinor.cryptoadmin.eus.RemoveCredentialMessage;
import com.drarinor.cryptoadmin.eus.RemoveCredentialResult;

/**
 * Provides all the remote Authentication related functionality to the EUS Client.
 * 
 *  @see com.drarinor.cryptoadmin.api.eus.EusAuthenticationClient
 */
public class EusAuthenticationProxy implements EusAuthenticationClient, Credentials {
	private EusClientBase 		sm_base = EusClientBase.createBase();

	/**
	 * Creates a new EUS client proxy object.
	 * 
	 * @exception InterruptedException
	 *                Thrown if operation is terminated by a thread interruption.
	 *                {@link java.lang.Object#wait}
	 * @exception EusUserException
	 *                Thrown if there is an error related to the transmission of
	 *                results.
	 */

	public EusAuthenticationProxy() throws InterruptedException, EusUserException {
	}

	/**
	 * Changes the PIN of the token associated with the alias.
	 * 
	 * 
	 * @param String
	 *            alias identifying the token associated with the alias.
	 * @param Pin
	 *            oldPin the old PIN.
	 * @param Pin
	 *            newPin the new PIN .
	 * 
	 * @exception InterruptedException
	 *                Thrown if operation is terminated by a thread interruption.
	 *                {@link java.lang.Object#wait}
	 * @exception EusUserException
	 *                Thrown if there is an error related to the transmission of
	 *                results.
	 * @exception EusDomainException
	 *                Thrown if there is an error related to the action of
	 *                changePIN.
	 */

	@Override
	public void changeTokenPin(String alias, Pin oldPin, Pin newPin)
			throws InterruptedException, EusUserException, EusDomainException {
		sm_base = EusClientBase.getBase();
		ChangeTokenPinMessage msg = new ChangeTokenPinMessage(sm_base
				.getClientId(), alias, oldPin.toRaw(), newPin.toRaw());

		EusMessage result = sm_base.sendAndWaitForResultM2M(msg, sm_base.scaleTimeout(EusClientBase.CHANGE_TOKEN_PIN_TIMEOUT));
		if (null == result) {
			throw new EusUserException("Unsuccessful PIN change.", 0);
		} else if (result instanceof ChangeTokenPinResult) {
			EusResult resultMsg = (ChangeTokenPinResult) result;
			if (!resultMsg.succeeded())
				throw new EusUserException("Unsuccessful PIN change.",
						resultMsg.getResult().intValue());
		} else {
			// If we get anything else - then something went wrong.
			throw new EusUserException("Unexpected reply received.", result
					.getMessageId());
		}
	}

	/**
	 * Gets the next response for the alias without a challenge.
	 * 
	 * 
	 * @param String
	 *            alias identifying the token associated with the alias.
	 * @param Pin
	 *            pin the PIN for the token.
	 * 
	 * @exception InterruptedException
	 *                Thrown if operation is terminated by a thread interruption.
	 *                {@link java.lang.Object#wait}
	 * @exception EusUserException
	 *                Thrown if there is an error related to the transmission of
	 *                results.
	 * @exception EusDomainException
	 *                Thrown if there is an error related to getting the
	 *                response.
	 * @return Response a response for the token associated with the alias.
	 * @see Response
	 */

	@Override
	public Response getNextResponse(String alias, Pin pin)
			throws InterruptedException, EusUserException, EusDomainException {
		sm_base = EusClientBase.getBase();
		GetNextResponseMessage msg = new GetNextResponseMessage(sm_base
				.getClientId(), alias, pin.toRaw());

		EusMessage result = sm_base.sendAndWaitForResultM2M(msg, sm_base.scaleTimeout(EusClientBase.GET_NEXT_RESPONSE_TIMEOUT));
		if (null == result) {
			throw new EusUserException("Unsuccessful get response.", 0);
		} else if (result instanceof GetNextResponseResult) {
			GetNextResponseResult resultMsg = (GetNextResponseResult) result;
			if (!resultMsg.succeeded())
				throw new EusUserException("Unsuccessful get response.",
						resultMsg.getResult().intValue());
			if (!resultMsg.getResponse().isPresent())
				throw new EusUserException("No response returned.", EusUserException.USER_EX_SOFTWARE_ERROR);
			return resultMsg.getResponse();
		} else {
			// If we get anything else - then something went wrong.
			throw new EusUserException("Unexpected reply received.", result
					.getMessageId());
		}
	}

	/**
	 * Gets the next response for the alias with a challenge.
	 * 
	 * 
	 * @param String
	 *            alias identifying the token associated with the alias.
	 * @param Challenge
	 *            challenge
	 * @param Pin
	 *            pin the PIN for the token.
	 * 
	 * @exception InterruptedException
	 *                Thrown if operation is terminated by a thread interruption.
	 *                {@link java.lang.Object#wait}
	 * @exception EusUserException
	 *                Thrown if there is an error related to the transmission of
	 *                results.
	 * @exception EusDomainException
	 *                Thrown if there is an error related to getting the
	 *                response.
	 * @return Response a response for the token associated with the alias.
	 * @see Response
	 * @see Challenge
	 */

	@Override
	public Response getNextResponse(String alias, Challenge challenge, Pin pin)
			throws InterruptedException, EusUserException, EusDomainException {
		sm_base = EusClientBase.getBase();
		com.drarinor.cryptoadmin.token.Challenge chal = new com.drarinor.cryptoadmin.token.Challenge(
				challenge.toRaw());
		GetNextResponseMessage msg = new GetNextResponseMessage(sm_base
				.getClientId(), alias, chal, pin.toRaw());

		EusMessage result = sm_base.sendAndWaitForResultM2M(msg, sm_base.scaleTimeout(EusClientBase.GET_NEXT_RESPONSE_TIMEOUT));
		if (null == result) {
			throw new EusUserException("Unsuccessful get response.", 0);
		} else if (result instanceof GetNextResponseResult) {
			GetNextResponseResult resultMsg = (GetNextResponseResult) result;
			if (!resultMsg.succeeded())
				throw new EusUserException("Unsuccessful get response.",
						resultMsg.getResult().intValue());
			if (!resultMsg.getResponse().isPresent())
				throw new EusUserException("No response returned.", EusUserException.USER_EX_SOFTWARE_ERROR);
			return resultMsg.getResponse();
		} else {
			// If we get anything else - then something went wrong.
			throw new EusUserException("Unexpected reply received.", result
					.getMessageId());
		}
	}

	/**
	 * Finds the alias associated with the given token kind, flags, label and
	 * filter.
	 * 
	 * @param int
	 *            tokenKind of token to find.
	 * @param int
	 *            the flags associated with the token.
	 * @param String
	 *            tokenName the label associated with the token.
	 * @param String
	 *            filter the filter
	 * 
	 * @exception InterruptedException
	 *                Thrown if operation is terminated by a thread interruption.
	 *                {@link java.lang.Object#wait}
	 * @exception EusUserException
	 *                Thrown if there is an error related to the transmission of
	 *                results.
	 * @exception EusDomainException
	 *                Thrown if there is an error related to finding the
	 *                token.
	 * @return String
	 */
	@Override
	public String findToken(int tokenKind, int flags, String tokenName,
			String filter) throws InterruptedException, EusUserException,
			EusDomainException {
		sm_base = EusClientBase.getBase();
		return sm_base.findToken(tokenKind, flags, tokenName, filter);
	}

	/**
	 * Acquires a digital signature for the token associated with the alias,
	 * based on the provided hash.
	 * 
	 * @param String
	 *            alias of the token to use for signing.
	 * @param Hash
	 *            hash data to use for signing
	 * @param Pin
	 *            pin PIN for the token provided in case token is not verified.
	 * 
	 * @exception InterruptedException
	 * @exception EusUserException
	 * @exception EusDomainException
	 * @return Signature signature to attach to data
	 * @see Hash
	 * @see Pin
	 * @see Signature
	 */
	@Override
	public Signature getSignature(String alias, Hash hash, Pin pin)
			throws InterruptedException, EusUserException, EusDomainException {
		sm_base = EusClientBase.getBase();

		com.drarinor.cryptoadmin.token.Hash hash2 = new com.drarinor.cryptoadmin.token.Hash(
				hash.toRaw());
		GetSignatureMessage msg = new GetSignatureMessage(sm_base.getClientId(),
				alias, hash2, pin.toRaw());
		EusMessage result = sm_base.sendAndWaitForResultM2M(msg, sm_base.scaleTimeout(EusClientBase.GET_SIGNATURE_TIMEOUT));
		if (null == result) {
			throw new EusUserException("Unsuccessful get signature.", 0);
		} else if (result instanceof GetSignatureResult) {
			GetSignatureResult resultMsg = (GetSignatureResult) result;
			if (!resultMsg.succeeded())
				throw new EusUserException(resultMsg.getResult());
			if (!resultMsg.getSignature().isPresent())
				throw new EusUserException("Software error - 22", EusUserException.USER_EX_SOFTWARE_ERROR);
			return resultMsg.getSignature();
		} else {
			// If we get anything else - then something went wrong.
			throw new EusUserException("Unexpected reply received.", result
					.getMessageId());
		}
	}

	/**
	 * Inserts the credential into the credential store associated with the alias
	 * using the given index.
	 * 
	 * @param String
	 *            alias of the credential vault to use to store data.
	 * @param int
	 *            index where data is stored in the credential vault.
	 * @param byte []
	 *            value containing the data to store in the credential vault.
	 * @param Pin
	 *            pin PIN corresponding to the alias to allow access to the
	 *            vault.
	 * 
	 * @exception InterruptedException
	 * @exception EusUserException
	 * @exception DomainException
	 * @see Pin
	 * @see Credentials
	 */
	@Override
	public void addCredential(String alias, int index, byte[] value, Pin pin)
			throws DomainException, EusUserException, InterruptedException {
		sm_base = EusClientBase.getBase();

		AddCredentialMessage msg = new AddCredentialMessage(sm_base
				.getClientId(), alias, index, value, pin.toRaw());

		EusMessage result = sm_base.sendAndWaitForResult(msg, sm_base.scaleTimeout(EusClientBase.ADD_CREDENTIAL_TIMEOUT));

		if (!(result instanceof AddCredentialResult)) {
			// If we get anything else - then something went wrong.
			throw new EusUserException("Unexpected reply received.", result
					.getMessageId());
		}
		EusResult resultMsg = (AddCredentialResult) result;
		if (!resultMsg.succeeded())
			throw new EusUserException(resultMsg.getResult());
	}

	/**
	 * Gets the credential at the specified index from the credential store
	 * associated with the alias using the specified PIN.
	 * 
	 * @param String
	 *            alias of the credential vault to get data from.
	 * @param int
	 *            index where data is stored in the credential vault.
	 * @param Pin
	 *            pin PIN corresponding to the alias to allow access to the
	 *            vault.
	 * 
	 * @exception InterruptedException
	 * @exception EusUserException
	 * @exception DomainException
	 * @return byte [] containing the data stored in the credential vault
	 *         associated with alias at index.
	 * @see Pin
	 */
	@Override
	public byte[] getCredential(String alias, int index, Pin pin)
			throws DomainException, EusUserException, InterruptedException {
		sm_base = EusClientBase.getBase();
		GetCredentialMessage msg = new GetCredentialMessage(sm_base
				.getClientId(), alias, index, pin.toRaw());
		EusMessage result = sm_base.sendAndWaitForResult(msg, sm_base.scaleTimeout(EusClientBase.GET_CREDENTIAL_TIMEOUT));
		if (!(result instanceof GetCredentialResult)) {
			// If we get anything else - then something went wrong.
			throw new EusUserException("Unexpected reply received.", result
					.getMessageId());
		}
		GetCredentialResult resultMsg = (GetCredentialResult) result;
		if (!resultMsg.succeeded())
			throw new EusUserException(resultMsg.getResult());
		return resultMsg.getValue();
	}

	/**
	 * Returns the number of entries that are in the credential store associated
	 * with the alias
	 * 
	 * @param String
	 *            alias of the credential vault.
	 * 
	 * @exception InterruptedException
	 * @exception EusUserException
	 * @exception DomainException
	 * @return int containing number of entries in the credential store.
	 * @see Credentials
	 */
	@Override
	public int getCredentialCount(String alias) throws DomainException,
			EusUserException, InterruptedException {
		try {
			TokenProperties tokProp = getTokenProperties(alias);
			return tokProp.getCredentialCount();
		} catch (EusDomainException e) {
			throw new DomainException(e.getMessage());
		}
	}

	/**
	 * Removes the credential identified by index from the credential store
	 * associated with the alias using the specified PIN.
	 * 
	 * @param String
	 *            alias of the credential vault.
	 * @param int
	 *            index where data is stored in the credential vault.
	 * @param Pin
	 *            pin PIN corresponding to the alias to allow access to the
	 *            vault.
	 * 
	 * @exception InterruptedException
	 * @exception EusUserException
	 * @exception DomainException
	 * @see Pin
	 * @see Credentials
	 */
	@Override
	public void removeCredential(String alias, int index, Pin pin)
			throws DomainException, EusUserException, InterruptedException {
		sm_base = EusClientBase.getBase();
		RemoveCredentialMessage msg = new RemoveCredentialMessage(sm_base
				.getClientId(), alias, index, pin.toRaw());

		EusMessage result = sm_base.sendAndWaitForResult(msg, sm_base.scaleTimeout(EusClientBase.REMOVE_CREDENTIAL_TIMEOUT));

		if (!(result instanceof RemoveCredentialResult)) {
			// If we get anything else - then something went wrong.
			throw new EusUserException("Unexpected reply received.", result
					.getMessageId());
		}
		EusResult resultMsg = (RemoveCredentialResult) result;
		if (!resultMsg.succeeded())
			throw new EusUserException(resultMsg.getResult());
	}

	/**
	 * enumerates the names of all tokens
	 * 
	 * @return
	 * @throws InterruptedException
	 * @throws EusUserException
	 */
	@Override
	public String[] enumerateTokenNames() throws InterruptedException,
			EusUserException {
		return EusClientBase.getBase().enumerateTokenNames();
	}

	/**
	 * enumerates the token names associated with token kind
	 * 
	 * @param tokenKind
	 * @return
	 * @throws InterruptedException
	 * @throws EusUserException
	 * @throws EusDomainException
	 */
	@Override
	public String[] enumerateTokenNames(String tokenKind)
			throws InterruptedException, EusUserException, EusDomainException {
		return EusClientBase.getBase().enumerateTokenNames(tokenKind);
	}

	/**
	 * enumerates the display names of all tokens
	 * 
	 * @return
	 * @throws InterruptedException
	 * @throws EusUserException
	 */
	@Override
	public String[] enumerateTokenDisplayNames() throws InterruptedException,
			EusUserException {
		return EusClientBase.getBase().enumerateTokenDisplayNames();
	}

	/**
	 * enumerates the token display names associated with token kind
	 * 
	 * @param tokenKind
	 * @return
	 * @throws InterruptedException
	 * @throws EusUserException
	 * @throws EusDomainException
	 */
	@Override
	public String[] enumerateTokenDisplayNames(String tokenKind)
			throws InterruptedException, EusUserException, EusDomainException {
		return EusClientBase.getBase().enumerateTokenDisplayNames(tokenKind);
	}

	

	@Override
	public String[] enumerateTokenUserNames(String alias)throws InterruptedException, EusUserException, EusDomainException {
		return EusClientBase.getBase().enumerateTokenUserNames(alias);
	}

	
	@Override
	public String[] enumerateTokenUserNames()throws InterruptedException, EusUserException {
		return EusClientBase.getBase().enumerateTokenUserNames();
	}
	
	/**
	 * enumerates the container names of all containers in the system
	 * 
	 * @return
	 * @throws InterruptedException
	 * @throws EusUserException
	 */
	@Override
	public String[] enumerateContainerDeviceNames() throws InterruptedException,
			EusUserException {
		return EusClientBase.getBase().enumerateContainerDeviceNames();
	}

	/**
	 * adds a container listener.
	 * 
	 * @param listener
	 * @throws EusDomainException
	 */
	@Override
	public void addContainerEventListener(EusContainerEventListener listener)
			throws EusDomainException {
		EusClientBase.getBase().addContainerEventListener(listener);
	}

	/**
	 * adds a token listener.
	 * 
	 * @param listener
	 * @throws EusDomainException
	 */
	@Override
	public void addTokenEventListener(EusTokenEventListener listener)
			throws EusDomainException {
		EusClientBase.getBase().addTokenEventListener(listener);
	}

	/**
	 * adds a disconnect listener.
	 * 
	 * @param listener
	 * @throws EusDomainException
	 */
	@Override
	public void addDisconnectListener(EusDisconnectListener listener)
			throws EusDomainException {
		EusClientBase.getBase().addDisconnectListener(listener);
	}

	/**
	 * removes a container listener.
	 * 
	 * @param listener
	 * @throws EusDomainException
	 */
	@Override
	public void removeContainerEventListener(EusContainerEventListener listener)
			throws EusDomainException {
		EusClientBase.getBase().removeContainerEventListener(
				listener);
	}

	/**
	 * removes a token listener.
	 * 
	 * @param listener
	 * @throws EusDomainException
	 */
	@Override
	public void removeTokenEventListener(EusTokenEventListener listener)
			throws EusDomainException {
		EusClientBase.getBase().removeTokenEventListener(listener);
	}

	/**
	 * removes a disconnect listener.
	 * 
	 * @param listener
	 * @throws EusDomainException
	 */
	@Override
	public void removeDisconnectListener(EusDisconnectListener listener)
			throws EusDomainException {
		EusClientBase.getBase().removeDisconnectListener(listener);
	}

	/**
	 * validateTokenPin - check that the pin corresponds to a token.
	 * 
	 * @return int result of the validation.
	 * @param pin
	 *            token PIN to validate.
	 * @param String
	 *            alias token alias to validate.
	 * 
	 * @exception InterruptedException
	 * @exception EusUserException
	 * @exception EusDomainException
	 */
	@Override
	public int validateTokenPin(String alias, Pin pin)
			throws InterruptedException, EusUserException, EusDomainException {
		return EusClientBase.getBase().validateTokenPin(alias, pin);
	}

	/**
	 * Returns an TokenProperties object describing the alias.
	 * 
	 * @param String
	 *            alias of the Token.
	 * @return TokenProperties object containing the properties of the alias.
	 * 
	 * @exception InterruptedException
	 * @exception EusUserException
	 * @exception EusDomainException
	 */
	@Override
	public TokenProperties getTokenProperties(String alias)
			throws InterruptedException, EusUserException, EusDomainException {
		return EusClientBase.getBase().getTokenProperties(alias);
	}

	/**
	 * Partial token properties are not supported by this proxy.
	 * 
	 * @param String
	 *            alias of the Token.
	 * @return always null.
	 * 
	 * @exception InterruptedException
	 * @exception EusUserException
	 * @exception EusDomainException
	 */
	@Override
	public TokenProperties getTokenPartialProperties(String alias)
			throws InterruptedException, EusUserException, EusDomainException {
		return null;
	}

	/**
	 * getEusServerProperties - returns the EUS properties
	 * 
	 * @return System Properties object describing this EUS system.
	 */
	@Override
	public EusServerProperties getEusServerProperties()
			throws InterruptedException, EusUserException {
		return EusClientBase.getBase().getEusServerProperties();
	}

	/**
	 * getContainerDeviceProperties - returns the Container Properties
	 * 
	 * @return container properties.
	 */
	@Override
	public EusContainerProperties getContainerDeviceProperties(String containerName)
			throws InterruptedException, EusUserException, EusDomainException {
		return EusClientBase.getBase().getContainerDeviceProperties(containerName);
	}

	/**
	 * Is communication Enable.
	 */
	public boolean isCommunicationEnabled() {
		sm_base = EusClientBase.getBase();
		return (sm_base != null) ? sm_base.isCommunicationEnabled() : false;
	}

	/*
	 * Sends the shutdown message through the EusClientBase
	 */
	boolean shutdownMessage() throws EusUserException, InterruptedException {
		return sm_base.shutdownMessage();
	}

	/*
	 * Set the Debug timeout mode in EusClientBase
	 */
	void setDebugTimeout(boolean sm_debugTimeout) {
		EusClientBase.getBase().setDebugTimeout(sm_debugTimeout);
	}

	DisconnectHandler getDisconnectHandler() {
		return EusClientBase.getBase();
	}

	ContainerEventHandler getContainerEventHandler() {
		return EusClientBase.getBase();
	}

	EusTokenEventHandler getTokenEventHandler() {
		return EusClientBase.getBase();
	}

	/*
	 * Close Receiver in EusClientBase
	 */
	public void shutdownReceiver() {
		EusClientBase.getBase().shutdownReceiver();
	}
}
