/*
 * Selects the card's security domain application and runs a numbered service inside a PC/SC
 * transaction, reporting the outcome as a Boolean. The AID comes from the client connection
 * properties, or from a built-in default on OpenPlatformCardManager when none is given.
 * runTransaction selects the application, starts the transaction with the caller's mask, picks an
 * action by service code and then ends the transaction. PC/SC errors become card-removed,
 * reader-removed or corrupt-container exceptions.
 */
package com.drarinor.cryptoadmin.eus.server.tokenmanager;

import com.drarinor.cryptoadmin.eus.EusClientConnectionProperties;
import com.drarinor.cryptoadmin.eus.EusResult;
import com.drarinor.cryptoadmin.eus.server.EusServerException;
import com.drarinor.jpcsc.PCSC;
import com.drarinor.jpcsc.PCSCException;
import com.drarinor.utilities.CCProgram;
import com.drarinor.utilities.CCUniqueMsgId;

/**
 * This class specialises the CardApplication class.
 */
public class SecurityDomain extends CardApplication
{
	private final static String CCMSG_ID_UNKNOWN_METHOD = "001";
	private final static String CCMSG_ID_TRANSACTION_ERROR = "002";
	private final static CCUniqueMsgId sm_unknownMethod = new CCUniqueMsgId("015", "024", CCMSG_ID_UNKNOWN_METHOD);
	private final static CCUniqueMsgId sm_transactionError = new CCUniqueMsgId("015", "024", CCMSG_ID_TRANSACTION_ERROR);

	public SecurityDomain(final SmartCardContainerAccess p_container, final EusClientConnectionProperties p_client)
	{
		super(p_container, p_client);
		// A null AID from the client means none was configured, so the default is used and setAid
		// never gets null.
		byte barrAid[] = p_client.getSecureDomainAid();
		if(barrAid == null) barrAid = OpenPlatformCardManager.sm_DrariNorSecurityDomainAid;
		super.setAid(barrAid, 0, barrAid.length);
	}

	boolean isSecurityDomain()
	{
		return(true);
	}

	/**
	 * Status is stored on the enclosing container's card manager, not on this instance.
	 */
	void setAppStatus(int p_status)
	{
		getContainer().getCardManager().setAppStatus(p_status);
	}

	public Object runTransaction(final int p_iService, final byte p_chMask)
	throws EusServerException, ContainerRemovedException, ContainerDeviceRemovedException, NeedFullConnectException
	{
		Boolean tReturn = Boolean.FALSE;
		// If selection fails, FALSE is returned and no transaction is opened.
		if(select(3) == false) return(tReturn);	// Select the security domain

		try
		{
			// Run the transaction
			tReturn = new Boolean(startTransaction(p_chMask));
			// A refused start still calls endTransaction before FALSE is returned.
			if(!tReturn.booleanValue())
			{
				endTransaction();
				return(tReturn);
			}

			// Action based on the service
			switch(p_iService)
			{
				// Service 0 only opens and closes the transaction, so runTransaction(0, mask)
				// returns TRUE whenever startTransaction succeeds.
				case 0:
				{
					/* NOTHING TO DO FOR THIS SERVICE */
					break;
				}

				// An unknown code ends the transaction before the exception is thrown.
				default:
				{
					// Not recognised - log the error
					CCProgram.getOperationalLog().error(sm_unknownMethod, new StringBuffer().append(CCProgram.getThreadReport()).append("Unknown transaction service requested - code: ").append(Integer.toString(p_iService)).toString());
					endTransaction();
					throw new EusServerException(sm_unknownMethod, null, EusResult.EUS_INTERNAL_ERROR);
				}
			}

			// Close the transaction
			endTransaction();
		}
		catch(PCSCException eEx)
		{
			// A removed card maps to ContainerRemovedException, an unavailable reader to
			// ContainerDeviceRemovedException, and any other code to EusServerException with
			// EUS_CORRUPT_CONTAINER. Each one is logged before it is thrown.
			if(eEx.getReturnCode() == PCSC.SCARD_W_REMOVED_CARD)
			{
				ContainerRemovedException ex = new ContainerRemovedException(sm_transactionError, new StringBuffer().append(CCProgram.getThreadReport()).append("Card removed while establishing/terminating PC/SC transaction").toString());				
				ex.log();
				throw ex;
			}
			else if(eEx.getReturnCode() == PCSC.SCARD_E_READER_UNAVAILABLE)
			{
				ContainerDeviceRemovedException ex = new ContainerDeviceRemovedException(sm_transactionError, new StringBuffer().append(CCProgram.getThreadReport()).append("Card removed while establishing/terminating PC/SC transaction").toString());				
				ex.log();
				throw ex;
			}
			else
			{
				EusServerException ex = new EusServerException(sm_transactionError, new StringBuffer().append(CCProgram.getThreadReport()).append("Unable to establish/terminate PC/SC transaction").toString(), EusResult.EUS_CORRUPT_CONTAINER, eEx);				
				ex.log();
				throw ex;
			}
		}

		return(tReturn);
	}
}
