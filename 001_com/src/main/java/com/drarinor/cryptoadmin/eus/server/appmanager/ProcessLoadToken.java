/*
 * Loads a token from a transport file named in the request, converts it when needed, stores it in
 * a container device for the requesting user, and sends a result code back. run drives the flow:
 * loadTokenTransportFile picks a format from the file suffix and reads or converts the file into a
 * token, run stamps a display id built from the request, determineContainerDeviceName chooses a
 * device that supports the token's class, and the device stores the token unless it already holds
 * one of that name. After an unexpected failure with a device in hand, run tries to remove the
 * token again.
 */
package com.drarinor.cryptoadmin.eus.server.appmanager;

import com.drarinor.cryptoadmin.eus.EusMessage;
import com.drarinor.cryptoadmin.eus.EusResult;
import com.drarinor.cryptoadmin.eus.LoadTokenMessage;
import com.drarinor.cryptoadmin.eus.LoadTokenResult;
import com.drarinor.cryptoadmin.eus.server.ConnectionHandler;
import com.drarinor.cryptoadmin.eus.server.EusServerException;
import com.drarinor.cryptoadmin.eus.server.tokenmanager.ContainerDevice;
import com.drarinor.cryptoadmin.eus.server.tokenmanager.ContainerDeviceCollectionInterface;
import com.drarinor.cryptoadmin.eus.server.tokenmanager.ContainerDeviceRemovedException;
import com.drarinor.cryptoadmin.eus.server.tokenmanager.ContainerRemovedException;
import com.drarinor.cryptoadmin.eus.server.tokenmanager.NeedFullConnectException;
import com.drarinor.cryptoadmin.token.CCTokenDigestException;
import com.drarinor.cryptoadmin.token.CCTokenPinValidationException;
import com.drarinor.cryptoadmin.token.CCTokenStreamingException;
import com.drarinor.cryptoadmin.token.CCVer5TokenConverter;
import com.drarinor.cryptoadmin.token.EusToken;
import com.drarinor.cryptoadmin.token.TokenInfo;
import com.drarinor.cryptoadmin.token.TokenPin;
import com.drarinor.utilities.CCDebugException;
import com.drarinor.utilities.CCException;
import com.drarinor.utilities.CCFileToByteArray;
import com.drarinor.utilities.CCProgram;
import com.drarinor.utilities.CCUmiBase;
import com.drarinor.utilities.CCUniqueMsgId;

import java.io.DataInput;
import java.io.File;
import java.io.IOException;
import java.util.AbstractList;
import java.util.Iterator;

/**
 * This class is responsible for processing Load Token requests.
 */
public class ProcessLoadToken
	extends LoadTokenMessage
	implements EusMessageHandlerInterface {

	// Token transport file extensions
	private static final String V5_SOFT_TOKEN_EXT_NEW = "tok";
	/**
	 * Suffixes are compared after lower-casing, so these must stay lower case to match.
	 */
	private static final String V5_SOFT_TOKEN_EXT_OLD = "cfg";
	private static final String V5_SMART_CARD_EXT = "sc";
	private static final String V6_TOKEN_EXT = "token";

	/**
	 * Format codes returned by determineTokenTransportFileType; 0 means any suffix not listed
	 * above, which loadTokenTransportFile rejects as a corrupt token file.
	 */
	private static final int UNKNOWN_TOKEN_FILE = 0;
	private static final int V5_SOFT_TOKEN_FILE_NEW = 1;
	private static final int V5_SOFT_TOKEN_FILE_OLD = 2;
	private static final int V5_SMART_CARD_FILE = 3;
	private static final int V6_TOKEN_FILE = 4;

	private final ConnectionHandler m_connections;
	private final ContainerDeviceCollectionInterface m_cdc;

	/**
	 * Message-id suffixes combined with sm_umiBase to tag each logged EusServerException; each
	 * failure site uses its own id.
	 */
	private static final String CCMSG_ID_NO_TOKEN_SUPPORT1 = "001";
	private static final String CCMSG_ID_NO_TOKEN_SUPPORT2 = "002";
	private static final String CCMSG_ID_UNSUPPORTED_TOKEN_CLASS = "003";
	private static final String CCMSG_ID_UNEXPECTED_IO_ERROR = "004";
	private static final String CCMSG_ID_BAD_TOKEN_FILE = "005";
	private static final String CCMSG_ID_PROBLEM_CONVERTING_TOKEN_FILE = "006";
	private static final String CCMSG_ID_UNRECOGNIZED_TOKEN_FILE = "007";
	private static final String CCMSG_ID_BAD_TOKEN_NAME = "008";
	private static final String CCMSG_ID_BAD_PIN1 = "009";
	private static final String CCMSG_ID_BAD_PIN2 = "010";
	private static final String CCMSG_ID_BAD_PIN = "011";
	private static final String CCMSG_ID_CONTAINER_NOT_FOUND = "012";
	private static final String CCMSG_ID_MISSING_FILE = "013";
	private static final String CCMSG_ID_NO_CONTAINER_DEVICE = "014";
	private static final CCUmiBase sm_umiBase = new CCUmiBase("012", "027");

	/**
	 * Separator in the display id; in run the friendly name and the login id are each followed by
	 * it.
	 */
	private static final String sDelimeter = "~";

	/**
	 * Constructor for sending the Load Token request.
	 */
	ProcessLoadToken(
		int xnumber,
		String clientId,
		String tokenFileName,
		byte[] pin,
		String friendlyName,
		String loginId,
		ConnectionHandler connections,
		ContainerDeviceCollectionInterface cdc)
		throws IOException {

		// Request fields are kept by the superclass; this class only adds the connection handler
		// and device collection used while processing.
		super(xnumber, clientId, tokenFileName, pin, friendlyName, loginId);

		m_connections = connections;
		m_cdc = cdc;
	}

	/**
	 * Constructor for receiving the Load Token request.
	 */
	public ProcessLoadToken(
		EusMessage message,
		DataInput stream,
		ConnectionHandler connections,
		ContainerDeviceCollectionInterface cdc)
		throws IOException {
		// Reads the request body from the stream through the superclass, which may throw
		// IOException before the fields below are set.
		super(message, stream);

		m_connections = connections;
		m_cdc = cdc;
	}

	/**
	 * This is the processing engine for this message.
	 */
	public void run() {
		LoadTokenResult msgResult = null;
		ContainerDevice containerDevice = null;
		String tokenName = null;

		// The loop body normally runs once and ends at the break after sending; only a
		// CCDebugException sends control back here to redo the whole request.
		while (true) {
			try {
				// A fresh success result on each pass, so a restarted pass does not inherit codes
				// set by an earlier one.
				msgResult =
					new LoadTokenResult(this, EusResult.EUS_SUCCESS);

				// A null or empty file name is answered with token-file-not-found without touching
				// the file system.
				if (getTokenFileName() != null
					&& !getTokenFileName().equals("")) {
					TokenPin tokenPin = new TokenPin(getPin());

					EusToken eusToken = loadTokenTransportFile(tokenPin);

					tokenName = eusToken.getTokenName();

					// Construct the token "display ID" from the information in the Request
					String tokenFriendlyName = getTokenFriendlyName();
					String tokenLoginID = getTokenLoginID();

					// Build the display id string.
					StringBuffer displayIdSbf = new StringBuffer();

					// For friendly name "desk" and login id "u1" the display id is "desk~u1~"; a
					// null value is appended by StringBuffer as the text "null".
					displayIdSbf.append(tokenFriendlyName);
					displayIdSbf.append(sDelimeter);
					displayIdSbf.append(tokenLoginID);
					displayIdSbf.append(sDelimeter);

					String displayIdStr = displayIdSbf.toString();

					TokenInfo info = eusToken.getInfo();

					info.setDisplayId(displayIdStr);

					// A token that comes back without a name is reported as a corrupt token file
					// and no device is chosen.
					if (tokenName != null && tokenName.length() != 0) {
						String containerDeviceName =
							determineContainerDeviceName(
								eusToken.getTokenClass());

						containerDevice =
							m_cdc.getContainerDevice(containerDeviceName);

						// Both a missing device and a device whose container is absent end as
						// object-not-found; an existing token of the same name is never
						// overwritten.
						if (containerDevice != null
							&& containerDevice.isContainerPresent()) {
							boolean exists =
								containerDevice.isTokenInContainer(
									eusToken.getTokenName());

							if (exists) {
								msgResult.setResult(
									EusResult.EUS_TOKEN_ALREADY_EXISTS);
							} else {
								// Stored under the username of the requesting connection.
								containerDevice.storeToken(
									eusToken,
									tokenPin,
									m_connections
										.getConnection(getClientId())
										.getUsername(),
									true);

								// Remove the input file
								try {
									// The source file is deleted only after the store returns and
									// only when it is writable; any failure here is ignored and
									// does not change the success result.
									File filedel =
										new File(getTokenFileName());
									if (filedel.canWrite() == true) {
										filedel.delete();
									}
								} catch (Throwable sThrow) {
								}
							}
						} else {
							msgResult.setResult(
								EusResult.EUS_OBJECT_NOT_FOUND);
						}

					} else {
						msgResult.setResult(
							EusResult.EUS_CORRUPT_TOKEN_FILE);
					}
				} else {
					msgResult.setResult(
						EusResult.EUS_TOKEN_FILE_NOT_FOUND);
				}

			} catch (CCDebugException ccdex) {
				// Restarts the loop without sending a reply for this pass, reloading the file and
				// redoing every step.
				continue;
			} catch (EusServerException etex) {
				// Expected failures from loading, device choice or storage already carry the code
				// to report.
				msgResult.setResult(etex.getErrorCode());
			} catch (Throwable t) {
				// If we are putting the token on a container device but we were unable to
				// process the token all together, we need to remove it from the server (if
				// we are able).
				msgResult.setResult(EusResult.EUS_CORRUPT_TOKEN);

				// Cleanup runs whenever a device was obtained, whichever step failed; a successful
				// removal leaves the corrupt-token code, while a removal failure replaces it with
				// its own code.
				if (containerDevice != null) {
					// Allows one full reconnect: a second NeedFullConnectException gives up with
					// the corrupt-token code still set.
					boolean retried = false;
					while (true) {
						try {
							containerDevice.removeToken(tokenName);

							// We're done....
							break;
						} catch (EusServerException etex1) {
							msgResult.setResult(etex1.getErrorCode());
							break;
						} catch (NeedFullConnectException nfc) {
							if (retried) {
								break;
							}
							retried = true;
							try {
								containerDevice.doFullReconnect();
							} catch (ContainerRemovedException crex) {
								msgResult.setResult(
									EusResult.EUS_OBJECT_NOT_FOUND);
								break;
							} catch (ContainerDeviceRemovedException cdrex) {
								msgResult.setResult(
									EusResult.EUS_OBJECT_NOT_FOUND);
								break;
							} catch (EusServerException etex2) {
								msgResult.setResult(etex2.getErrorCode());
								break;
							}
						}
					}
				}
			}

			// If we are getting to the end of the processing, we are done....

			try {
				// Each pass that reaches here sends its reply once; a failure while sending is
				// ignored and the loop still ends.
				m_connections.sendToConnection(
					getClientId(),
					msgResult);

			} catch (Throwable t) {
			}

			break;
		}
	}

	/**
	 * Process this message on a separate thread.
	 */
	public boolean runThreaded() {
		return true;
	}

	/**
	 * Load the source token. Process accordingly if it is in the
	 * ".tok", ".cfg" or ".sc" (V5 token) format.
	 *
	 */
	private final EusToken loadTokenTransportFile(TokenPin tokenPin)
		throws EusServerException {
		EusToken eusToken = null;

		try {
			File tokenFile = new File(getTokenFileName());

			// A missing file is logged and reported as token-file-not-found before the suffix is
			// examined.
			if (!tokenFile.exists()) {
				EusServerException ccEx =
					new EusServerException(
						new CCUniqueMsgId(sm_umiBase, CCMSG_ID_MISSING_FILE),
						"Missing token file " + getTokenFileName(),
						EusResult.EUS_TOKEN_FILE_NOT_FOUND);

				ccEx.log();

				throw ccEx;
			}

			// Establish the type of token transport file.
			int transportFileType =
				determineTokenTransportFileType(getTokenFileName());

			TokenInfo tokenInfo = null;

			// All three version 5 suffixes go through the converter, which takes the PIN as text.
			if (transportFileType == V5_SOFT_TOKEN_FILE_NEW
				|| transportFileType == V5_SOFT_TOKEN_FILE_OLD
				|| transportFileType == V5_SMART_CARD_FILE) {
				byte[] oldToken = tokenPin.getPin();

				// The PIN bytes become a String with the platform default charset, so a non-ASCII
				// PIN depends on that setting.
				CCVer5TokenConverter converter =
					new CCVer5TokenConverter(
						getTokenFileName(),
						new String(oldToken, 0, oldToken.length));

				tokenInfo = converter.getV6token();

			} else if (transportFileType == V6_TOKEN_FILE) {
				// Version 6 files are read whole into memory and rebuilt with the PIN; a PIN
				// rejected there becomes an invalid-PIN result.
				CCFileToByteArray tokenSource =
					new CCFileToByteArray(getTokenFileName());
				byte[] rawToken = tokenSource.getData();

				// Remember to close the file source!
				tokenSource.close();

				try {
					tokenInfo =
						TokenInfo.reconstructToken(rawToken, tokenPin);
				} catch (CCTokenPinValidationException tpvex) {
					EusServerException ccEx =
						new EusServerException(
							new CCUniqueMsgId(sm_umiBase, CCMSG_ID_BAD_PIN),
							"Bad PIN for token",
							EusResult.EUS_INVALID_TOKEN_PIN,
							tpvex);

					ccEx.log();

					throw ccEx;
				}
			} else {
				EusServerException ccEx =
					new EusServerException(
						new CCUniqueMsgId("012", "027", CCMSG_ID_UNRECOGNIZED_TOKEN_FILE),
						"Not a supported token file",
						EusResult.EUS_CORRUPT_TOKEN_FILE);

				ccEx.log();

				throw ccEx;
			}

			// Only the new soft-token and smart-card formats get the PIN-change check; old .cfg
			// files and version 6 files keep their flags as loaded.
			if (transportFileType == V5_SOFT_TOKEN_FILE_NEW
				|| transportFileType == V5_SMART_CARD_FILE) {
				forcePinChange(tokenInfo);
			}

			eusToken = new EusToken(tokenInfo, null, CCProgram.getProgram());

		} catch (EusServerException esex) {
			// Rethrown as is so the more general CCException handler below does not rewrap it with
			// a different code.
			throw esex;
		} catch (IOException ioex) {
			EusServerException ccEx =
				new EusServerException(
					new CCUniqueMsgId("012", "027", CCMSG_ID_BAD_TOKEN_FILE),
					"Problem reading token file",
					EusResult.EUS_CORRUPT_TOKEN_FILE,
					ioex);

			ccEx.log();

			throw ccEx;
		} catch (CCTokenStreamingException ccex) {
			// Streaming and digest failures are caught ahead of the general CCException and mapped
			// to an invalid-PIN result, not a corrupt file.
			EusServerException ccEx =
				new EusServerException(
					new CCUniqueMsgId(sm_umiBase, CCMSG_ID_BAD_PIN1),
					"Problem with token PIN",
					EusResult.EUS_INVALID_TOKEN_PIN,
					ccex);

			ccEx.log();

			throw ccEx;
		} catch (CCTokenDigestException ccex) {
			EusServerException ccEx =
				new EusServerException(
					new CCUniqueMsgId(sm_umiBase, CCMSG_ID_BAD_PIN2),
					"Problem with token PIN",
					EusResult.EUS_INVALID_TOKEN_PIN,
					ccex);

			ccEx.log();

			throw ccEx;
		} catch (CCException ccex) {
			// Any other token-layer failure, including from the converter, becomes a
			// corrupt-token-file result.
			EusServerException ccEx =
				new EusServerException(
					new CCUniqueMsgId(sm_umiBase, CCMSG_ID_PROBLEM_CONVERTING_TOKEN_FILE),
					"Problem converting token file",
					EusResult.EUS_CORRUPT_TOKEN_FILE,
					ccex);

			ccEx.log();

			throw ccEx;
		}

		return eusToken;
	}

	/*
	 * Forces the user to change the PIN for tokens in PIN mode 18.
	 *
	 */
	private final void forcePinChange(TokenInfo info) {
		if (info.getOptions().getPinModeOption() == 18) {
			info.setOperationalFlag(2);
		}
	}

	/**
	 * Based on the suffix of the file, decide what type of token
	 * transport file is being processed.
	 *
	 */
	private final int determineTokenTransportFileType(String fileName)
		throws EusServerException {
		int transportFileType = UNKNOWN_TOKEN_FILE;

		// Where do we start looking for the file suffix ?
		int dotLocation = fileName.lastIndexOf(".");

		// A name with no dot at all is rejected as token-file-not-found rather than as an unknown
		// format.
		if (dotLocation == -1) {
			EusServerException ccEx =
				new EusServerException(
					new CCUniqueMsgId(sm_umiBase, CCMSG_ID_BAD_TOKEN_NAME),
					"No file suffix for token file name",
					EusResult.EUS_TOKEN_FILE_NOT_FOUND);

			ccEx.log();

			throw ccEx;
		}

		// Only text after the last dot counts, lower-cased: "keys.v6.TOKEN" gives "token" and type
		// 4, while "keys.tok.bak" gives "bak" and type 0.
		String suffix =
			fileName.substring(dotLocation + 1).toLowerCase();

		if (suffix.equals(V5_SOFT_TOKEN_EXT_NEW)) {
			transportFileType = V5_SOFT_TOKEN_FILE_NEW;
		} else if (suffix.equals(V5_SOFT_TOKEN_EXT_OLD)) {
			transportFileType = V5_SOFT_TOKEN_FILE_OLD;
		} else if (suffix.equals(V5_SMART_CARD_EXT)) {
			transportFileType = V5_SMART_CARD_FILE;
		} else if (suffix.equals(V6_TOKEN_EXT)) {
			transportFileType = V6_TOKEN_FILE;
		}

		return transportFileType;
	}

	/**
	 * Determine the correct container device to use for processing
	 * this message.
	 *
	 */
	private final String determineContainerDeviceName(int tokenClass)
		throws EusServerException {
		// An explicit device name from the request skips the search and goes straight to the
		// checks at the end.
		String containerDeviceName = getContainerDeviceName();

		if (containerDeviceName == null
			|| containerDeviceName.length() == 0) {
			AbstractList containers = null;

			// Token classes 2 to 5 each select one kind of container device; any other class is
			// rejected as object-not-found.
			if (tokenClass == 2) {
				containers =
					m_cdc.getContainerDevices(ContainerDevice.CC_SOFT_TOKEN_CONTAINER_DEVICE);
			} else if (tokenClass == 3) {
				containers =
					m_cdc.getContainerDevices(ContainerDevice.CC_SMART_CARD_CONTAINER_DEVICE);
			} else if (tokenClass == 4) {
				containers =
					m_cdc.getContainerDevices(ContainerDevice.CC_EGATE_CONTAINER_DEVICE);
			} else if (tokenClass == 5) {
				containers = m_cdc.getContainerDevices(ContainerDevice.CC_UB2_CONTAINER_DEVICE);
			} else {
				EusServerException ccEx =
					new EusServerException(
						new CCUniqueMsgId(sm_umiBase, CCMSG_ID_UNSUPPORTED_TOKEN_CLASS),
						"Token class not supported by DrariNor Software Tools - "
							+ tokenClass,
						EusResult.EUS_OBJECT_NOT_FOUND);

				ccEx.log();

				throw ccEx;
			}

			// The first listed device that supports the class is returned. If none does, the name
			// is left as the last device tried and the checks below run against it; with an empty
			// list the name stays as the request gave it.
			Iterator containerItr = containers.iterator();

			while (containerItr.hasNext()) {
				ContainerDevice device =
					(ContainerDevice) containerItr.next();

				containerDeviceName = device.getName();

				ContainerDevice containerDevice =
					m_cdc.getContainerDevice(containerDeviceName);

				// A listed device that the collection no longer returns by name aborts the search
				// with container-not-found.
				if (containerDevice == null) {
					EusServerException ccEx =
						new EusServerException(
							new CCUniqueMsgId(sm_umiBase, CCMSG_ID_CONTAINER_NOT_FOUND),
							"Container not found",
							EusResult.EUS_OBJECT_NOT_FOUND);

					ccEx.log();

					throw ccEx;
				}

				if (containerDevice.supportsTokenClass(tokenClass)) {
					return containerDeviceName;
				}
			}
		}

		// At this point the container device name is set.
		ContainerDevice containerDevice =
			m_cdc.getContainerDevice(containerDeviceName);

		// Reached for an explicit name or when the search found no supporting device; a name the
		// collection does not know yields no-container-device.
		if (containerDevice == null) {
			EusServerException ccEx =
				new EusServerException(
					new CCUniqueMsgId(sm_umiBase, CCMSG_ID_NO_CONTAINER_DEVICE),
					"No container available for token",
					EusResult.EUS_NO_CONTAINER_DEVICE);

			ccEx.log();

			throw ccEx;
		}

		if (!containerDevice.supportsTokenClass(tokenClass)) {
			EusServerException ccEx =
				new EusServerException(
					new CCUniqueMsgId(sm_umiBase, CCMSG_ID_NO_TOKEN_SUPPORT1),
					"Container does not support token",
					EusResult.EUS_CONTAINER_DOES_NOT_SUPPORT_TOKEN);

			ccEx.log();

			throw ccEx;
		}

		return containerDeviceName;
	}
}
