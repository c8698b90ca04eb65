/*
 * Adapts a soft token container to the container-device interface. Each public operation is
 * synchronized on the device and, apart from the no-op removals and getType, forwards to the
 * container installed by the constructor. Container exceptions are translated on the way back.
 * ContainerRemovedException becomes a logged EusServerException with an internal-error result and
 * a per-method message id. ContainerDeviceRemovedException and NeedFullConnectException are mostly
 * swallowed: some methods return null for them, and isTokenBlocked returns true. Successful stores
 * and removals notify listeners through fireTokenEvent.
 */
package com.drarinor.cryptoadmin.eus.server.tokenmanager;

import com.drarinor.cryptoadmin.eus.EusResult;
import com.drarinor.cryptoadmin.eus.NeedPinChangeException;
import com.drarinor.cryptoadmin.eus.server.EusServerException;
import com.drarinor.cryptoadmin.eus.server.TokenEvent;
import com.drarinor.cryptoadmin.token.CCChallenge;
import com.drarinor.cryptoadmin.token.CCHash;
import com.drarinor.cryptoadmin.token.CCSignature;
import com.drarinor.cryptoadmin.token.EusToken;
import com.drarinor.cryptoadmin.token.EusTokenProperties;
import com.drarinor.cryptoadmin.token.Response;
import com.drarinor.cryptoadmin.token.TokenPin;
import com.drarinor.utilities.CCUmiBase;
import com.drarinor.utilities.CCUniqueMsgId;

import java.io.IOException;

// Container device that holds the soft tokens of a soft token container.
public class SoftTokenContainerDevice extends ContainerDevice {

	public final static String SOFT_TOKEN_DEVICE_NAME		= "Soft Token Container Device";
	/**
	 * Base for the CCUniqueMsgId values attached to the exceptions logged below; it is combined
	 * with one of the suffixes that follow.
	 */
	private		  static final CCUmiBase		sm_umiBase							= new CCUmiBase("015", "011");
	/**
	 * Message-id suffixes chosen per handler, so a logged id identifies the method that hit
	 * ContainerRemovedException, or a small group of methods where a suffix is shared.
	 */
	private	static final String	CCMSG_ID_CONTAINER_REMOVED	= "001";
	private	static final String	CCMSG_ID_CONTAINER_REMOVED2	= "002";
	private	static final String	CCMSG_ID_CONTAINER_REMOVED3	= "003";
	private	static final String	CCMSG_ID_CONTAINER_REMOVED4	= "004";
	private	static final String	CCMSG_ID_CONTAINER_REMOVED5	= "005";
	private	static final String	CCMSG_ID_CONTAINER_REMOVED6	= "006";
	private	static final String	CCMSG_ID_CONTAINER_REMOVED7	= "007";
	private	static final String	CCMSG_ID_CONTAINER_REMOVED8	= "008";
	private	static final String	CCMSG_ID_CONTAINER_REMOVED9	= "009";
	private	static final String	CCMSG_ID_CONTAINER_REMOVED10	= "010";
	private	static final String	CCMSG_ID_CONTAINER_REMOVED11	= "010";
	private	static final String	CCMSG_ID_BAD_CONTAINER_CREATE	= "011";
	/**
	 * Set once in the constructor and only read afterwards.
	 */
	private String m_containerPath = null;

	public SoftTokenContainerDevice(ContainerDeviceCollectionInterface ContainerDeviceCollectionInterface, String containerPath) throws EusServerException, IOException {
		super(SOFT_TOKEN_DEVICE_NAME, ContainerDeviceCollectionInterface);
		// The path is stored before the container is built, because the new container receives
		// this device and may read the path through getContainerPath.
		m_containerPath = containerPath;
		setContainer(new SoftTokenContainer(this));
	}

	String getContainerPath() { return m_containerPath; }

	/**
	 * No-op: the container set in the constructor stays attached for the device's lifetime.
	 */
	public synchronized void removeContainer() throws EusServerException {
		return;
	}

	public synchronized void removeApplet() throws EusServerException {
		return;
	}

	/**
	 * Unlike supportsTokenClass, this does not check for a null container and relies on the
	 * constructor having set one.
	 */
	synchronized String[] getContents() {
		return getContainer().getContents();
	}

	public synchronized String[] getTokenNames() {
		return getContainer().getTokenNames();
	}

	public synchronized String[] getTokenDisplayNames() {
		return getContainer().getTokenDisplayNames();
	}

	public synchronized boolean supportsTokenClass(int iTokenClass) {
		// A device with no container reports no support for any token class.
		return ((getContainer() != null) ? getContainer().supportsTokenClass(iTokenClass) : false);
	}

	public synchronized void initializeContainer() throws EusServerException {
		if (getContainer() != null) {
			// Runs only when a container is present; with no container the call silently does
			// nothing.
			try {
				getContainer().initializeContainer();
			} catch (ContainerRemovedException cre) {
				EusServerException cce = new EusServerException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_CONTAINER_REMOVED2),
					"Illegal container removed exception", EusResult.EUS_INTERNAL_ERROR);
				cce.log();
				throw cce;
			}
			catch ( ContainerDeviceRemovedException cdre ) {  // Shouldn't happen
			} catch ( NeedFullConnectException nfce ) {  // Shouldn't happen
			}
		}
	}

	public synchronized boolean isTokenInContainer(String tokenName) {
		// An absent container is treated as not holding the token, so the call returns false.
		if (getContainer() != null) {
			return getContainer().isTokenInContainer(tokenName);
		}
		return false;
	}

	public synchronized boolean isTokenBlocked(String tokenName) throws EusServerException {
		try {
			// A missing container gives false. Device-removed and full-connect errors below are
			// reported as blocked, so a caller that checks before use will refuse the token.
			return ((getContainer() != null) ? getContainer().isTokenBlocked(tokenName) : false);
		} catch (ContainerRemovedException cre) {
			EusServerException cce = new EusServerException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_CONTAINER_REMOVED3),
				"Illegal container removed exception", EusResult.EUS_INTERNAL_ERROR);
			cce.log();
			throw cce;
		}
		catch ( ContainerDeviceRemovedException cdre ) {  // Assume token blocked
			return true;
		} catch ( NeedFullConnectException nfce ) {  // Assume token blocked
			return true;
		}
	}

	public synchronized void addCredential(String tokenName, int credentialType, byte[] credentialData, TokenPin containerPin) throws EusServerException {
		try {
			// Only NeedFullConnectException is caught here; it is dropped and the call returns as
			// if it had succeeded. Other failures arrive as EusServerException.
			getContainer().addCredential(tokenName, credentialType, credentialData, containerPin);
		}
		catch ( NeedFullConnectException nfce ) {  // Won't happen
		}
	}

	public synchronized byte[] getCredential(String tokenName, int credentialType, TokenPin containerPin) throws EusServerException {
		try {
			// Returns null instead of credential data when a NeedFullConnectException occurs.
			return getContainer().getCredential(tokenName, credentialType, containerPin);
		}
		catch ( NeedFullConnectException nfce ) {  // Won't happen
			return null;
		}
	}

	public synchronized void removeCredential(String tokenName, int credentialType, TokenPin containerPin) throws EusServerException, NeedFullConnectException {
		// Unlike the neighbouring methods, NeedFullConnectException is passed on to the caller.
		getContainer().removeCredential(tokenName, credentialType, containerPin);
	}

	public synchronized void updateNextPinChange(String tokenName, TokenPin containerPin) throws EusServerException {
		try {
			// A NeedFullConnectException is dropped, so the caller sees normal completion.
			getContainer().updateNextPinChange(tokenName, containerPin);
		}
		catch ( NeedFullConnectException nfce ) {  // Won't happen
		}
	}

	public synchronized EusToken loadToken(
		String tokenName, TokenPin containerPin,
		boolean readOnlyFlag
	) throws EusServerException, NeedPinChangeException {
		try {
			// NeedPinChangeException from the container reaches the caller unchanged.
			// Device-removed and full-connect cases return null, so callers must handle a null
			// token.
			return getContainer().loadToken(tokenName, containerPin, readOnlyFlag);
		} catch (ContainerRemovedException cre) {
			EusServerException cce = new EusServerException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_CONTAINER_REMOVED4),
				"Illegal container removed exception", EusResult.EUS_INTERNAL_ERROR);
			cce.log();
			throw cce;
		}
		catch ( ContainerDeviceRemovedException cdre ) {  // Shouldn't happen
			return null;
		}
		catch ( NeedFullConnectException nfce ) {  // Won't happen
			return null;
		}
		finally {
			// The pin is cleared on every exit, including exceptions, so the caller's TokenPin is
			// spent after this call. containerPin must be non-null, because this line dereferences
			// it.
			containerPin.clear();
		}
	}

	public synchronized void storeToken(
		EusToken token, TokenPin containerPin,
		String containerTokenName, boolean writeFlag
	) throws EusServerException {
		try {
			getContainer().storeToken(token, containerPin, containerTokenName, writeFlag);
			// The event is fired only when the store returns normally; a swallowed exception skips
			// it.
			fireTokenEvent(new TokenEvent(this, 1));
		} catch (ContainerRemovedException cre) {
			EusServerException cce = new EusServerException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_CONTAINER_REMOVED5),
				"Illegal container removed exception", EusResult.EUS_INTERNAL_ERROR);
			cce.log();
			throw cce;
		}
		catch ( ContainerDeviceRemovedException cdre ) {  // Shouldn't happen
		}
		catch ( NeedFullConnectException nfce ) {  // Won't happen
		}
	}

	public synchronized void storeToken(
		EusToken token, TokenPin containerPin,
		String containerTokenName, String new_machine_name, boolean writeFlag
	) throws EusServerException {
		try {
			getContainer().storeToken(token, containerPin, containerTokenName, writeFlag);
			fireTokenEvent(new TokenEvent(this, 1));
		} catch (ContainerRemovedException cre) {
			// Uses the same REMOVED5 suffix as the four-argument overload, so a logged id does not
			// tell the two apart.
			EusServerException cce = new EusServerException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_CONTAINER_REMOVED5),
				"Illegal container removed exception", EusResult.EUS_INTERNAL_ERROR);
			cce.log();
			throw cce;
		}
		catch ( ContainerDeviceRemovedException cdre ) {  // Shouldn't happen
		}
		catch ( NeedFullConnectException nfce ) {  // Won't happen
		}
	}

	public synchronized void resetToken(String tokenName, TokenPin containerPin) throws EusServerException {
		try {
			getContainer().resetToken(tokenName, containerPin);
		} catch (ContainerRemovedException cre) {
			EusServerException cce = new EusServerException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_CONTAINER_REMOVED6),
				"Illegal container removed exception", EusResult.EUS_INTERNAL_ERROR);
			cce.log();
			throw cce;
		}
		catch ( ContainerDeviceRemovedException cdre ) {  // Shouldn't happen
		}
		catch ( NeedFullConnectException nfce ) {  // Won't happen
		}
	}

	public synchronized void removeToken(String tokenName) throws EusServerException {
		try {
			getContainer().removeToken(tokenName);
			// The removal event follows a successful removal; exceptions skip it.
			fireTokenEvent(new TokenEvent(this, 2));
		} catch (ContainerRemovedException cre) {
			EusServerException cce = new EusServerException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_CONTAINER_REMOVED7),
				"Illegal container removed exception", EusResult.EUS_INTERNAL_ERROR);
			cce.log();
			throw cce;
		}
		catch ( ContainerDeviceRemovedException cdre ) {  // Shouldn't happen
		}
		catch ( NeedFullConnectException nfce ) {  // Won't happen
		}
	}

	public synchronized void removeAllTokens() throws EusServerException {
		try {
			// The count must be read before removal, because afterwards it would be zero. With 3
			// tokens the event fires and then the tokens are removed; with 0 tokens no event
			// fires. This line checks for a null container, but the next line does not.
			if (getContainer() != null && getContainer().getTokenCount() > 0)		// At least 1 token being removed.
				fireTokenEvent(new TokenEvent(this, 2));
			getContainer().removeAllTokens();
		} catch (ContainerRemovedException cre) {
			EusServerException cce = new EusServerException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_CONTAINER_REMOVED8),
				"Illegal container removed exception", EusResult.EUS_INTERNAL_ERROR);
			cce.log();
			throw cce;
		}
		catch ( ContainerDeviceRemovedException cdre ) {  // Shouldn't happen
		}
		catch ( NeedFullConnectException nfce ) {  // Won't happen
		}
	}

	public int getType() {
		// Constant device type, returned without synchronization because it reads no state.
		return 1;
	}

	public synchronized Response getNextResponse(String tokenName, CCChallenge challenge, TokenPin containerPin) throws EusServerException, NeedPinChangeException {
		try {
			// Returns null when the device is gone or needs a full connect, so callers must treat
			// a null response as no response.
			return getContainer().getNextResponse(tokenName, challenge, containerPin);
		} catch (ContainerRemovedException cre) {
			EusServerException cce = new EusServerException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_CONTAINER_REMOVED9),
				"Illegal container removed exception", EusResult.EUS_INTERNAL_ERROR);
			cce.log();
			throw cce;
		}
		catch ( ContainerDeviceRemovedException cdre ) { // Assume that the container was removed (thus token was removed)
			return null;
		} catch ( NeedFullConnectException nfce ) {  // Assume that the container was removed (thus token was removed)
			return null;
		}
	}

	public synchronized EusTokenProperties getTokenProperties(String tokenName) throws EusServerException {
		// The cast throws ClassCastException if the container returns another properties type.
		return (EusTokenProperties)getContainer().getTokenProperties(tokenName);
	}

	public synchronized void changeTokenPin(
		String tokenName,
		TokenPin oldPin,
		TokenPin newPin
	) throws EusServerException {
		try {
			getContainer().changeTokenPin(tokenName, oldPin, newPin);
		} catch (ContainerRemovedException cre) {
			// Uses the bare CONTAINER_REMOVED suffix, which no other method uses.
			EusServerException cce = new EusServerException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_CONTAINER_REMOVED),
				"Illegal container removed exception", EusResult.EUS_INTERNAL_ERROR);
			cce.log();
			throw cce;
		} catch ( ContainerDeviceRemovedException cdre ) {  // Won't happen
		}
		catch ( NeedFullConnectException nfce ) {  // Won't happen
		}
	}

	public synchronized void validateTokenPin(String tokenName, TokenPin tokenPin, boolean bRestricted) throws EusServerException, NeedPinChangeException {
		try {
			// Only ContainerRemovedException is converted. NeedPinChangeException and the
			// container's EusServerException pass through unchanged.
			getContainer().validateTokenPin(tokenName, tokenPin, bRestricted);
		} catch (ContainerRemovedException cre) {
			EusServerException cce = new EusServerException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_CONTAINER_REMOVED10),
				"Illegal container removed exception", EusResult.EUS_INTERNAL_ERROR);
			cce.log();
			throw cce;
		}
		catch ( ContainerDeviceRemovedException cdre ) {  // Won't happen
		}
		catch ( NeedFullConnectException nfce ) {  // Won't happen
		}
	}

	public synchronized CCSignature getSignature(String tokenName, CCHash hash, TokenPin tokenPin) throws EusServerException, NeedPinChangeException {
		try {
			return getContainer().getSignature(tokenName, hash, tokenPin);
		} catch (ContainerRemovedException cre) {
			// Shares the REMOVED10 suffix with validateTokenPin. Device-removed and full-connect
			// cases below return null rather than a signature.
			EusServerException cce = new EusServerException(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_CONTAINER_REMOVED10),
				"Illegal container removed exception", EusResult.EUS_INTERNAL_ERROR);
			cce.log();
			throw cce;
		}
		catch ( ContainerDeviceRemovedException cdre ) {  // Assume that the container was removed (thus token was removed)
			return null;
		}
		catch ( NeedFullConnectException nfce ) {  // Assume that the container was removed (thus token was removed)
			return null;
		}
	}
}
