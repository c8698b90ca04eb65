/*
 * Adapts a smart card container, held by the ContainerDevice base class, to the device interface:
 * token, credential, PIN, signature and applet calls are forwarded to it while this object's
 * monitor is held. Most forwarding methods catch the container's two removal exceptions and pass
 * them to cleanupAfterRemoval, which drops the container and throws EusServerException with
 * EUS_OBJECT_NOT_FOUND, so callers see one exception type for a pulled card or reader. Token and
 * container changes are announced through the base class's fireTokenEvent and fireContainerEvent.
 * Two connection flags record whether this program or another application is attached, and
 * reconnecting clears the other-accessor flag. doFullReconnect is the one method that lets removal
 * exceptions reach the caller.
 */
package com.drarinor.cryptoadmin.eus.server.tokenmanager;

import com.drarinor.cryptoadmin.eus.EusResult;
import com.drarinor.cryptoadmin.eus.NeedPinChangeException;
import com.drarinor.cryptoadmin.eus.server.ContainerEvent;
import com.drarinor.cryptoadmin.eus.server.EusServerException;
import com.drarinor.cryptoadmin.eus.server.TokenEvent;
import com.drarinor.cryptoadmin.token.CCChallenge;
import com.drarinor.cryptoadmin.token.CCHash;
import com.drarinor.cryptoadmin.token.CCSignature;
import com.drarinor.cryptoadmin.token.EusToken;
import com.drarinor.cryptoadmin.token.EusTokenProperties;
import com.drarinor.cryptoadmin.token.Response;
import com.drarinor.cryptoadmin.token.TokenPin;
import com.drarinor.jpcsc.EState;
import com.drarinor.jpcsc.PCSC;
import com.drarinor.utilities.CCBytes;
import com.drarinor.utilities.CCProgram;
import com.drarinor.utilities.CCUmiBase;
import com.drarinor.utilities.CCUniqueMsgId;

public class EGateContainerDevice extends ContainerDevice {

	/**
	 * Reader state object built from the device name; exposed through getState and partly reset in
	 * removeContainer.
	 */
	private EState m_state;
	/**
	 * Set through setOtherAccessor and cleared by setConnected(true); read and written only in
	 * synchronized methods, so this monitor guards it.
	 */
	private boolean m_otherAccessor;
	private boolean m_connected;

	/**
	 * Base for every log and exception message id in this class; each CCMSG_ID_ constant below is
	 * combined with it in a CCUniqueMsgId.
	 */
	private static final CCUmiBase sm_umiBase = new CCUmiBase("015", "018");

	private static final String NO_SMART_CARD_PRESENT = "No smart card present";

	private static final String CCMSG_ID_NO_CONTAINER1 = "001";
	private static final String CCMSG_ID_NO_CONTAINER2 = "002";
	private static final String CCMSG_ID_ADD_CONTAINER = "003";
	private static final String CCMSG_ID_REMOVE_CONTAINER = "004";
	private static final String CCMSG_ID_CONTAINER_REMOVED = "005";
	private static final String CCMSG_ID_CONTAINER_REMOVED2 = "006";
	private static final String CCMSG_ID_CONTAINER_REMOVED3 = "007";
	private static final String CCMSG_ID_CONTAINER_REMOVED4 = "008";
	private static final String CCMSG_ID_CONTAINER_REMOVED5 = "009";
	private static final String CCMSG_ID_CONTAINER_REMOVED6 = "010";
	private static final String CCMSG_ID_CONTAINER_REMOVED7 = "011";
	private static final String CCMSG_ID_CONTAINER_REMOVED8 = "012";
	private static final String CCMSG_ID_CONTAINER_REMOVED9 = "013";
	private static final String CCMSG_ID_DEVICE_REMOVED1 = "014";
	private static final String CCMSG_ID_DEVICE_REMOVED2 = "015";
	private static final String CCMSG_ID_OTHER_ACCESSOR = "016";
	private static final String CCMSG_ID_CONNECTED = "017";
	private static final String CCMSG_ID_REMOVE_SMARTCARD_APPLET = "018";
	private static final String CCMSG_ID_REMOVE_SMARTCARD_APPLET2 = "019";

	public EGateContainerDevice(String name,
			ContainerDeviceCollectionInterface containerDeviceCollection)
			throws EusServerException {
		super(name, containerDeviceCollection);

		m_state = new EState(name);
	}

	public EState getState() {
		return m_state;
	}

	/**
	 * Package-private and synchronized so a flag read never overlaps with setConnected clearing
	 * m_otherAccessor.
	 */
	synchronized boolean getOtherAccessor() {
		return m_otherAccessor;
	}

	synchronized boolean getConnected() {
		return m_connected;
	}

	synchronized void setOtherAccessor(boolean b) {
		m_otherAccessor = b;
		CCProgram.getTraceLog().debug(
				new CCUniqueMsgId(sm_umiBase, CCMSG_ID_OTHER_ACCESSOR),
				"Another application has "
						+ (b ? "connected to " : "disconnected from ")
						+ getName());
	}

	synchronized void setConnected(boolean b) {
		m_connected = b;
		CCProgram.getTraceLog().debug(
				new CCUniqueMsgId(sm_umiBase, CCMSG_ID_CONNECTED),
				"The DrariNor Software Tools has "
						+ (b ? "connected to " : "disconnected from ")
						+ getName());
		if (m_connected) { // We will always reset other accessor when we
			// reconnect.
			m_otherAccessor = false;
		}
	}

	
	/**
	 * With no container present, no token class is reported as supported.
	 */
	public synchronized boolean supportsTokenClass(int tokenClass) {
		return getContainer() != null ? getContainer().supportsTokenClass(
				tokenClass) : false;
	}
	
	/**
	 * Each exit except one leaves the device with no container: a device-removal exception instead
	 * ends in cleanupAfterRemoval's throw, so the debug line and the final setContainer are
	 * skipped on that path.
	 */
	public synchronized void removeContainer() throws EusServerException {
		if (this.getContainer() != null) {
			try {
				// The removal event fires only if the container still holds tokens, and it fires
				// before cleanup, so listeners hear of it even if cleanup then fails.
				if (this.getContainer().getTokenCount() > 0)
					fireTokenEvent(new TokenEvent(this, TokenEvent.TOKEN_REMOVED_REASON));
				// Cleared before the card is released, so the stored reader state does not keep
				// describing the departing container.
				getState().dwCurrentState = 0;
				// LEAVE_CARD is the PC/SC disposition that disconnects without resetting or
				// ejecting the card.
				this.getContainer().cleanup(PCSC.LEAVE_CARD);
				fireContainerEvent(new ContainerEvent(this, getName(),
						ContainerEvent.CONTAINER_REMOVED_REASON));
			} catch (ContainerRemovedException e) {
				// No need to do anything
			} catch (ContainerDeviceRemovedException e) {
				// The container is cleared first so that cleanupAfterRemoval skips its own call
				// back into removeContainer and only throws; this stops the two methods from
				// recursing.
				super.setContainer(null);
				cleanupAfterRemoval("Container device removed");

			} catch (NeedFullConnectException e) {
				// Leave the container device collection alone.
			}
			// Reached after success or either swallowed exception; the container reference is
			// always dropped here.
			super.setContainer(null);
		}
		CCProgram.getTraceLog().debug(
				new CCUniqueMsgId(sm_umiBase, CCMSG_ID_REMOVE_CONTAINER),
				"Container removed in " + getName());
	}

	/**
	 * Returns an empty array, never null, when no container is present; the token name lookups
	 * below follow the same rule.
	 */
	synchronized String[] getContents() {
		if (this.getContainer() != null) {
			return this.getContainer().getContents();
		}
		return new String[] {};
	}


	/**
	 * Assumes the container is a SmartCardContainer. A removal exception leads to a throw from
	 * cleanupAfterRemoval, so the empty CCBytes is returned only when no container is present.
	 */
	public synchronized CCBytes getCustomData() throws EusServerException, NeedFullConnectException {
		if (this.getContainer() != null) {
			try {
				return ((SmartCardContainer) this.getContainer()).getCustomData();
			} catch (ContainerRemovedException e) {
				cleanupAfterRemoval("Container removed");
			} catch (ContainerDeviceRemovedException e) {
				cleanupAfterRemoval("Container device removed");
			} 
		}

		return new CCBytes();
	}
	
	public synchronized String[] getTokenNames() {
		if (this.getContainer() != null) {
			return this.getContainer().getTokenNames();
		}
		return new String[] {};
	}

	public synchronized String[] getTokenDisplayNames() {
		if (this.getContainer() != null) {
			return this.getContainer().getTokenDisplayNames();
		}
		return new String[] {};
	}

	/**
	 * Order matters: tokens are removed before the applet, and cached token properties are cleared
	 * last. The token-removed event fires only if all three steps succeed; the finally block logs
	 * whether or not they did.
	 */
	public synchronized void removeApplet() throws EusServerException,
			NeedFullConnectException {
		CCProgram.getTraceLog().debug(
				new CCUniqueMsgId(sm_umiBase, CCMSG_ID_REMOVE_SMARTCARD_APPLET),
				CCProgram.getThreadReport()
						+ "Starting remove applet in EGate Container");
		if (this.getContainer() != null) {
			try {
				this.getContainer().removeAllTokens();
				this.getContainer().removeApplet();
				this.getContainer().clearTokenProperties();
				fireTokenEvent(new TokenEvent(this,
						TokenEvent.TOKEN_REMOVED_REASON));
			} catch (ContainerRemovedException e) {
				cleanupAfterRemoval("Container removed");
			} catch (ContainerDeviceRemovedException e) {
				cleanupAfterRemoval("Container device removed");
			} 
			finally
			{
				CCProgram.getTraceLog().debug(
						new CCUniqueMsgId(sm_umiBase, CCMSG_ID_REMOVE_SMARTCARD_APPLET2),				
						CCProgram.getThreadReport()
								+ "Finishing initializeContainer in EGate Container");
			}

		}
	}

	/**
	 * Does nothing without a container; removal during initialization becomes an
	 * EusServerException.
	 */
	public synchronized void initializeContainer() throws EusServerException,
			NeedFullConnectException {
		if (this.getContainer() != null) {
		try
		{
			this.getContainer().initializeContainer();
		} catch (ContainerRemovedException e) {
			cleanupAfterRemoval("Container removed");
		} catch (ContainerDeviceRemovedException e) {
			cleanupAfterRemoval("Container device removed");
		} 
		} 
	}
	
	/**
	 * False when there is no container; nothing here touches the card, so no removal handling is
	 * needed.
	 */
	public synchronized boolean isTokenInContainer(String tokenName) {
		if (this.getContainer() != null) {
			return this.getContainer().isTokenInContainer(tokenName);
		}
		return false;
	}

	public synchronized boolean isTokenBlocked(String tokenName)
			throws EusServerException, NeedFullConnectException {
		// A missing container counts as not blocked; the final return false is reached only if
		// cleanupAfterRemoval did not throw, which it always does.
		try {
			return this.getContainer() != null ? this.getContainer()
					.isTokenBlocked(tokenName) : false;
		} catch (ContainerRemovedException e) {
			cleanupAfterRemoval("Container removed");
		} catch (ContainerDeviceRemovedException e) {
			cleanupAfterRemoval("Container device removed");
		} 
		return false;
	}

	/**
	 * Unlike most methods, the credential calls and updateNextPinChange neither check for a
	 * missing container nor catch removal exceptions; whatever the container throws reaches the
	 * caller unchanged.
	 */
	public synchronized void addCredential(String tokenName, int credentialType,
			byte[] credentialValue, TokenPin puk) throws EusServerException,
			NeedFullConnectException {
		this.getContainer().addCredential(tokenName, credentialType,
				credentialValue, puk);
	}

	public synchronized byte[] getCredential(String tokenName,
			int credentialType, TokenPin puk) throws EusServerException, NeedFullConnectException {
		return this.getContainer().getCredential(tokenName, credentialType, puk);
	}

	public synchronized void removeCredential(String tokenName,
			int credentialType, TokenPin puk) throws EusServerException,
			NeedFullConnectException {
		this.getContainer().removeCredential(tokenName, credentialType, puk);
	}

	public synchronized void updateNextPinChange(String tokenName,
			TokenPin currentPin) throws EusServerException,
			NeedFullConnectException {
		this.getContainer().updateNextPinChange(tokenName, currentPin);
	}

	public synchronized EusToken loadToken(String tokenName, TokenPin pin,
			boolean hardLock) throws NeedPinChangeException, EusServerException,
			NeedFullConnectException {
		try {
			// Returns the loaded token; null is returned only if the catch blocks fall through,
			// which cleanupAfterRemoval's throw prevents.
			return this.getContainer().loadToken(tokenName, pin, hardLock);
		} catch (ContainerRemovedException e) {
			cleanupAfterRemoval("Container removed");
		} catch (ContainerDeviceRemovedException e) {
			cleanupAfterRemoval("Container device removed");
		} 
		return null;
	}

	public synchronized void storeToken(EusToken token, TokenPin pin,
			String puk, boolean softReplaceToken)
			throws EusServerException, NeedFullConnectException {
		try {
			// Because cleanupAfterRemoval throws, the token-added event below fires only after a
			// successful store.
			this.getContainer().storeToken(token, pin, puk, softReplaceToken);
		} catch (ContainerRemovedException e) {
			cleanupAfterRemoval("Container removed");
		} catch (ContainerDeviceRemovedException e) {
			cleanupAfterRemoval("Container device removed");
		} 
		fireTokenEvent(new TokenEvent(this, TokenEvent.TOKEN_ADDED_REASON));
	}

	public synchronized void resetToken(String tokenName, TokenPin puk)
			throws EusServerException, NeedFullConnectException {
		try {
			this.getContainer().resetToken(tokenName, puk);
		} catch (ContainerRemovedException e) {
			cleanupAfterRemoval("Container removed");
		} catch (ContainerDeviceRemovedException e) {
			cleanupAfterRemoval("Container device removed");
		} 
	}

	public synchronized void removeToken(String tokenName)
			throws EusServerException, NeedFullConnectException {
		if (this.getContainer() != null) {
			try {
				this.getContainer().removeToken(tokenName);
			} catch (ContainerRemovedException e) {
				cleanupAfterRemoval("Container removed");
			} catch (ContainerDeviceRemovedException e) {
				cleanupAfterRemoval("Container device removed");
			} 
		}
	}

	public synchronized void removeAllTokens() throws EusServerException,
			NeedFullConnectException {
		if (this.getContainer() != null) {
			try {
				// Listeners are notified before the tokens are deleted, and only when there was at
				// least one token.
				if (this.getContainer().getTokenCount() > 0)
					fireTokenEvent(new TokenEvent(this, TokenEvent.TOKEN_REMOVED_REASON));
				this.getContainer().removeAllTokens();
			} catch (ContainerRemovedException e) {
				cleanupAfterRemoval("Container removed");
			} catch (ContainerDeviceRemovedException e) {
				cleanupAfterRemoval("Container device removed");
			} 
		}
	}

	/**
	 * Not synchronized because it only returns a constant that identifies this device kind.
	 */
	public int getType() {
		return CC_EGATE_CONTAINER_DEVICE;
	}

	public synchronized Response getNextResponse(String tokenName,
			CCChallenge challenge, TokenPin puk) throws EusServerException,
			NeedFullConnectException, NeedPinChangeException {
		// Fails fast with its own message id instead of letting the call on a null container fail.
		if (this.getContainer() == null) {
			EusServerException ce = new EusServerException(new CCUniqueMsgId(
					sm_umiBase, CCMSG_ID_NO_CONTAINER1),
					NO_SMART_CARD_PRESENT,
					EusResult.EUS_OBJECT_NOT_FOUND);
			ce.log();
			throw ce;
		}
		try {
			return this.getContainer()
					.getNextResponse(tokenName, challenge, puk);
		} catch (ContainerRemovedException e) {
			cleanupAfterRemoval("Container removed");
		} catch (ContainerDeviceRemovedException e) {
			cleanupAfterRemoval("Container device removed");
		} 
		// NOTE - Cannot find any code path that the EG container is allowed to "fall trough" without previous exception
		return null;
	}

	public synchronized EusTokenProperties getTokenProperties(String tokenName)
			throws EusServerException {
		if (this.getContainer() == null) {
			EusServerException ce = new EusServerException(new CCUniqueMsgId(
					sm_umiBase, CCMSG_ID_NO_CONTAINER2), NO_SMART_CARD_PRESENT, EusResult.EUS_OBJECT_NOT_FOUND);
			ce.log();
			throw ce;
		}
		// Cast from the container's result; unlike the other lookups this one throws rather than
		// returning a default when no container is present.
		return (EusTokenProperties) this.getContainer().getTokenProperties(
				tokenName);
	}

	public synchronized void changeTokenPin(String tokenName, TokenPin oldPin,
			TokenPin newPin) throws EusServerException, NeedFullConnectException {
		// Unlike the other methods, removal here is handled inline, so each exception type gets
		// its own message id. removeContainer may itself throw during cleanup, and that exception
		// then replaces the one built below.
		try {
			this.getContainer().changeTokenPin(tokenName, oldPin, newPin);
		} catch (ContainerRemovedException e) {
			removeContainer();
			super.setContainer(null);
			EusServerException ce = new EusServerException(new CCUniqueMsgId(
					sm_umiBase, CCMSG_ID_CONTAINER_REMOVED7),
					"Container removed", EusResult.EUS_OBJECT_NOT_FOUND);
			ce.log();
			throw ce;
		} catch (ContainerDeviceRemovedException e) {
			removeContainer();
			super.setContainer(null);
			EusServerException ce = new EusServerException(new CCUniqueMsgId(
					sm_umiBase, CCMSG_ID_DEVICE_REMOVED1),
					"Container device removed", EusResult.EUS_OBJECT_NOT_FOUND);
			ce.log();
			throw ce;

		} 
	}

	public synchronized void validateTokenPin(String tokenName, TokenPin pin,
			boolean dynamicPin) throws EusServerException,
			NeedFullConnectException, NeedPinChangeException {
		try {
			// Success returns silently; a wrong PIN or required PIN change surfaces through the
			// container's own exceptions.
			this.getContainer().validateTokenPin(tokenName, pin, dynamicPin);
		} catch (ContainerRemovedException e) {
			cleanupAfterRemoval("Container removed");
		} catch (ContainerDeviceRemovedException e) {
			cleanupAfterRemoval("Container device removed");
		} 
	}

	public synchronized CCSignature getSignature(String tokenName,
			CCHash toSign, TokenPin puk) throws EusServerException,
			NeedFullConnectException, NeedPinChangeException {
		try {
			// Null is returned only if a catch block completes normally, which
			// cleanupAfterRemoval's throw prevents.
			return this.getContainer().getSignature(tokenName, toSign, puk);
		} catch (ContainerRemovedException e) {
			cleanupAfterRemoval("Container removed");
		} catch (ContainerDeviceRemovedException e) {
			cleanupAfterRemoval("Container device removed");
		}
		return null;
	}

	/**
	 * Removal exceptions go to the caller instead of dropping the container.
	 */
	public synchronized void doFullReconnect() throws EusServerException,
			ContainerRemovedException,
			ContainerDeviceRemovedException {
		// Does nothing when no container is present; nothing is dropped or cleared here on
		// failure.
		if (this.getContainer() != null) {
			(this.getContainer()).doFullReconnect();
		}
	}

	// Drops the removed container and always throws.
	private void cleanupAfterRemoval(String ccerror) throws EusServerException {
		// Private and unsynchronized; every caller is a synchronized method, so the monitor is
		// already held. Every call throws with the same message id, and only the ccerror text
		// tells container removal apart from device removal.
		if (this.getContainer() != null) {
			removeContainer();
			super.setContainer(null);
		}
		EusServerException ce = new EusServerException(new CCUniqueMsgId(sm_umiBase,
				CCMSG_ID_DEVICE_REMOVED2), ccerror,
				EusResult.EUS_OBJECT_NOT_FOUND);
		ce.log();
		throw ce;
	}

}
