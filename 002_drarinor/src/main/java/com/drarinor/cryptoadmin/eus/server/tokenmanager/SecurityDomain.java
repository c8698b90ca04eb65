/*
 * Represents the card's security domain, selected by an AID taken from the connection parameters
 * or a built-in default. runTransaction selects it, opens a PC/SC transaction, acts on a method
 * code and ends the transaction. PC/SC errors become card-removed, reader-removed or general
 * server exceptions.
 */
package com.drarinor.cryptoadmin.eus.server.tokenmanager;

import com.drarinor.cryptoadmin.eus.EusClientConnectionProperties;
import com.drarinor.cryptoadmin.eus.EusResult;
import com.drarinor.cryptoadmin.eus.server.EusServerException;
import com.drarinor.jpcsc.PCSC;
import com.drarinor.jpcsc.PCSCException;
import com.drarinor.utilities.CCProgram;
import com.drarinor.utilities.CCUniqueMsgId;

public class SecurityDomain extends CardApplication
{
	private static final String	CCMSG_ID_UNKNOWN_METHOD	=	"001";
	private static final String	CCMSG_ID_TRANSACTION_ERROR	=	"002";

	private static final CCUniqueMsgId	sm_unknownMethod	=	
		new CCUniqueMsgId("015", "024", CCMSG_ID_UNKNOWN_METHOD);

	private static final CCUniqueMsgId	sm_transactionError	=	
		new CCUniqueMsgId("015", "024", CCMSG_ID_TRANSACTION_ERROR);



	public SecurityDomain(SmartCardContainerAccess container, EusClientConnectionProperties parmList)
	{
		super(container, parmList);

		byte[] aid = parmList.getSecureDomainAid();
		// Falls back to the built-in default AID when the connection parameters give none.
		if (aid == null)
			aid = OpenPlatformCardManager.sm_DrariNorSecurityDomainAid;
		super.setAid(aid, 0, aid.length);
	}

	boolean isSecurityDomain()
	{
		return true;
	}

	/**
	 * The status is stored on the container's card manager, not on this application.
	 */
	void setAppStatus(int appStatus)
	{
		super.getContainer().getCardManager().setAppStatus(appStatus);
	}

	public Object runTransaction(int method, byte options)
		throws EusServerException, ContainerRemovedException, ContainerDeviceRemovedException, NeedFullConnectException
	{
		final Boolean failure = Boolean.FALSE;

		// A failed select returns Boolean.FALSE without opening a transaction.
		if (! select(3))
			return failure;

		try
		{
			Boolean success = new Boolean(startTransaction(options));
			// endTransaction is still called when startTransaction reports false, and that false
			// is returned to the caller.
			if (! success.booleanValue())
			{
				endTransaction();
				return success;
			}

			switch (method)
			{
				// Method 0 only opens and closes the transaction; the returned Boolean is then
				// TRUE.
				case 0:
				{
					endTransaction();
					break;
				}

				default:
				{
					// The transaction is ended before throwing so an unknown method code never
					// leaves it open.
					CCProgram.getOperationalLog().error(sm_unknownMethod, CCProgram.getThreadReport() +
						"Unknown transaction service requested - code: " + Integer.toString(method));
					endTransaction();
					throw new EusServerException(sm_unknownMethod, null, EusResult.EUS_INTERNAL_ERROR);
				}
			}

			return success;
		}
		catch (PCSCException ex)
		{
			// Card removal and reader loss get their own exception types so callers can react to
			// them apart from other PC/SC failures.
			if (ex.getReturnCode() == PCSC.SCARD_W_REMOVED_CARD)
			{
				ContainerRemovedException e = new ContainerRemovedException(sm_transactionError, CCProgram.getThreadReport() +
					"Card removed while establishing/terminating PC/SC transaction");
				e.log();
				throw e;
			}

			if (ex.getReturnCode() == PCSC.SCARD_E_READER_UNAVAILABLE)
			{
				ContainerDeviceRemovedException e = new ContainerDeviceRemovedException(sm_transactionError, CCProgram.getThreadReport() +
					"Card removed while establishing/terminating PC/SC transaction");
				e.log();
				throw e;
			}

			EusServerException e = new EusServerException(sm_transactionError, CCProgram.getThreadReport() + 
				"Unable to establish/terminate PC/SC transaction",
				EusResult.EUS_CORRUPT_CONTAINER, ex);
			e.log();
			throw e;
		}
	}
}
