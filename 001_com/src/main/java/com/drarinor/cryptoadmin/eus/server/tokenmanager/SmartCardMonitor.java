/*
 * Runs a background thread that keeps a ContainerDeviceCollection in step with the PC/SC smart
 * card readers and the cards inside them. Each pass lists the readers and drops known smart card
 * and eGate devices whose reader has gone. It adds devices for new readers whose names appear in a
 * definition file, and adjusts the reader count in EusProperties. It then passes the devices'
 * EState records to GetStatusChange and turns the reported bits into container creation,
 * preparation and removal, with ContainerEvent notifications. ListReaders and GetStatusChange run
 * while holding the shared context's lock, and stopMonitor sets a flag that the loop checks before
 * ending and calling shutdown.
 */
package com.drarinor.cryptoadmin.eus.server.tokenmanager;

import com.drarinor.cryptoadmin.eus.EusClientConnectionProperties;
import com.drarinor.cryptoadmin.eus.EusProperties;
import com.drarinor.cryptoadmin.eus.server.ContainerEvent;
import com.drarinor.cryptoadmin.eus.server.EusServerException;
import com.drarinor.jpcsc.EState;
import com.drarinor.jpcsc.PCSC;
import com.drarinor.jpcsc.PCSCException;
import com.drarinor.utilities.CCDebugException;
import com.drarinor.utilities.CCException;
import com.drarinor.utilities.CCProgram;
import com.drarinor.utilities.CCUmiBase;
import com.drarinor.utilities.CCUniqueMsgId;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;

/**
 * One instance watches all readers; a stop is one-way, because nothing in the class clears the
 * flag again.
 */
public class SmartCardMonitor extends Thread
{
	/**
	 * Results of toggled: TOGGLED_ON when a bit is clear in the stored state but set in the event
	 * state, TOGGLED_OFF for the reverse, NO_STATE_CHANGE when both agree.
	 */
	private final static int TOGGLED_OFF = -1;
	private final static int TOGGLED_ON = 1;
	private final static int NO_STATE_CHANGE = 0;
	  
    /**
     * Milliseconds, used both as the GetStatusChange timeout and as the idle wait when no devices
     * are known, so a stop request is normally seen within about this long.
     */
    private static final int sm_scTimeout = 5000;
	/**
	 * Written by stopMonitor from another thread and read by run, so it is volatile to make the
	 * change visible without locking.
	 */
	private volatile boolean m_stopMonitor = false;

	/**
	 * Shared collection holding the reader devices, their containers, the PC/SC context and the
	 * event listeners; this thread both reads and changes it.
	 */
	ContainerDeviceCollection m_cdc;
	EusClientConnectionProperties m_prop;
	EusProperties m_ep; // for the Server GUI
	
	//Defined in this class
	private static final String CCMSG_ID_SM_SHUTDOWN	= "001";
	private static final String CCMSG_ID_SM_STARTUP		= "002";
	private static final String CCMSG_ID_NEW_CONTAINER	= "003";
	private static final String CCMSG_ID_BAD_CARD_STATUS= "004";
	private static final String CCMSG_ID_SM_THROWABLE	= "005";
	private static final String CCMSG_ID_SC_REMOVAL		= "006";
	private static final String CCMSG_ID_SC_EXCLUSIVE	= "007";
	private static final String CCMSG_ID_SC_INUSE		= "008";
	private static final String CCMSG_ID_EXCLUSIVE		= "009";
	private static final String CCMSG_ID_INUSE			= "010";

	private static final String CCMSG_OTHER_ACCESSOR1	= "011";
	private static final String CCMSG_OTHER_ACCESSOR2	= "012";
	private static final String CCMSG_OTHER_ACCESSOR3	= "013";
	
	/**
	 * Combined with each message ID constant above to form the CCUniqueMsgId of a trace log entry.
	 */
	private static final CCUmiBase sm_umiBase = new CCUmiBase("015", "033");
	    
	/**
	 * Stores the collaborators and names the thread; monitoring begins only when start is called.
	 */
	public SmartCardMonitor(ContainerDeviceCollection cdc,
			EusClientConnectionProperties prop, EusProperties ep) 
	{
		this.m_cdc = cdc;
		m_prop = prop;
		m_ep = ep;

		setName("Smart Card Monitor");
	}
	
	/**
	 * Each pass runs in order: reconcile devices with the reader list, add newly attached readers,
	 * build the state array, then block in GetStatusChange and process its results, or sleep if no
	 * devices exist. The state array is built from the collection only after the add and remove
	 * steps, so it matches the current readers.
	 */
	public void run()
	{
		//monitor state bits mask, to reset any bits not in this group
		int stateMask = PCSC.STATE_UNAWARE
							| PCSC.STATE_ATRMATCH
							| PCSC.STATE_CHANGED
							| PCSC.STATE_EXCLUSIVE
							| PCSC.STATE_IGNORE
							| PCSC.STATE_INUSE
							| PCSC.STATE_MUTE
							| PCSC.STATE_PRESENT
							| PCSC.STATE_UNAVAILABLE
							| PCSC.STATE_UNAWARE
							| PCSC.STATE_UNKNOWN
							| PCSC.STATE_UNPOWERED;

		// A stop requested before the thread starts returns here without logging startup or
		// calling shutdown.
		if (m_stopMonitor)
			return;

		CCProgram.getTraceLog().debug(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_SM_STARTUP),
				CCProgram.getThreadReport() + 
				"Smart card monitor has started");
		while (!m_stopMonitor)
		{
				String[] readers = null;
				// check for devices that might have been removed
	            //First check that the devices we think are valid are 
	            //still valid, if they are not, we can remove them
				ArrayList scReaderDevices = m_cdc.getContainerDevices(ContainerDevice.CC_SMART_CARD_CONTAINER_DEVICE); // smart card readers
				// eGate devices are appended to the smart card list so one loop can check both
				// kinds; later code tells them apart with instanceof.
				ArrayList egateReaderDevices = m_cdc.getContainerDevices(ContainerDevice.CC_EGATE_CONTAINER_DEVICE); // eGate readers

				for (int e=0; e < egateReaderDevices.size(); e++)
					scReaderDevices.add(egateReaderDevices.get(e));
				
	            // These holders are not reset per device, so they may still hold a device from an
	            // earlier step of this pass.
	            SmartCardContainerDevice scDev = null;
	            EGateContainerDevice egateDev = null;
	            try
				{
					// If the context is null, readers stays null and the removal loop below treats
					// every known device as gone; a PCSCException instead yields an empty array,
					// with the same effect.
					if (m_cdc.getSmartCardContext() != null)
					synchronized (m_cdc.getSmartCardContext())
					{
						readers = m_cdc.getSmartCardContext().ListReaders();
					}
				}
				catch (PCSCException e)
				{
					//no readers exist
					readers = new String[0];
				}

				// Removal pass: a device stays only if some reader name equals its name exactly,
				// case included.
				Iterator<Object> iterator = scReaderDevices.iterator();
				while (iterator.hasNext())
				{	
					boolean foundReader = false;
					Object devObj = iterator.next();
					if (devObj instanceof SmartCardContainerDevice)
					{
						scDev = (SmartCardContainerDevice)devObj;
					}
					else
						egateDev = (EGateContainerDevice)devObj;
					
					if (readers != null)
						for (int r = 0; r < readers.length; r++)
						{
							if (devObj instanceof SmartCardContainerDevice)
							{
								if (readers[r].equals(scDev.getName()))
									foundReader = true;
							}
							else
								if (readers[r].equals(egateDev.getName()))
									foundReader = true;
						}
						
					// Removal updates the collection, notifies listeners and lowers the reader
					// count by one, e.g. 3 readers with one unplugged gives a count of 2.
					if (!foundReader)
					{	
						if (devObj instanceof SmartCardContainerDevice)
						{
							m_cdc.removeContainerDevice(scDev.getName());
							// Notify listeners
							m_cdc.fireContainerEvent(new ContainerEvent(this, scDev.getName(), ContainerEvent.CONTAINER_REMOVED_REASON));
						
						}
						else
						{
							m_cdc.removeContainerDevice(egateDev.getName());
							// Notify listeners
							m_cdc.fireContainerEvent(new ContainerEvent(this, egateDev.getName(), ContainerEvent.CONTAINER_REMOVED_REASON));
						}
						// Keeps the local list, which the add pass below searches, limited to
						// devices whose reader still exists.
						iterator.remove();
						// Update the reader count.
						m_ep.setSmartCardReaderCount(m_ep.getNumberOfSmartCardReaders() - 1);
					}
				}
				
				// There is also a case where the card reader is added after the server starts because then
				// there is no event to pick it up in the above case.
				if (readers != null)
				{
					//check to see if we already have the reader
					for (int i = 0; i < readers.length; i++)
					{
						// Both flags start true; a reader needs a device of a kind only if no
						// device in the list matches its name.
						boolean needsCard = true;
						boolean needsEGateDevice = true;

						Iterator<Object> devIter = scReaderDevices.iterator();
						while (devIter.hasNext())
						{
							Object devObj = devIter.next();
							if (devObj instanceof EGateContainerDevice)
								egateDev = (EGateContainerDevice)devObj;
							else
								scDev = (SmartCardContainerDevice)devObj;
								
							// scDev and egateDev keep their last assigned value, so each
							// comparison may use a device from an earlier list entry or an earlier
							// reader.
							if (scDev != null)
								if (readers[i].equals(scDev.getName()))
									needsCard = false;
							
							if (egateDev != null)
								if (readers[i].equals(egateDev.getName()))
									needsEGateDevice = false;
						}

						// A reader without a device is checked against both definition files;
						// exceptions from loading a file or building a device are swallowed, so a
						// reader left without a device is tried again on the next pass.
						if (needsEGateDevice)
						{
							try
							{
                                String doglist = "DongleDefs.txt";
								Hashtable ht = ContainerDevice.loadDefintionFile(doglist);
								// Entries are looked up under the keys "0" to size-1, so a table
								// of 3 entries is read as keys "0", "1" and "2"; names match
								// ignoring case.
								for (int t=0; t < ht.size(); t++)
								{	
									String readerName = (String)ht.get(Integer.toString(t));
									if (readerName != null)
										if (readers[i].equalsIgnoreCase(readerName))
										{
											// A matching name creates and registers an eGate
											// device and raises the reader count by one; the loop
											// still scans the remaining entries.
											egateDev = new EGateContainerDevice(readers[i], m_cdc);
											m_cdc.addContainerDevice(egateDev);
											// Update the reader count.
											m_ep.setSmartCardReaderCount(m_ep.getNumberOfSmartCardReaders() + 1);
											needsEGateDevice = false;
										}
								}
							}
							catch (EusServerException e) 
							{
								//do nothing
							}
							catch (CCDebugException e) 
							{	
								//do nothing
							}
						}
						if (needsCard)
						{
							try
							{
                                String sclist = "SmartcardDefs.txt";
								Hashtable ht = ContainerDevice.loadDefintionFile(sclist);
								for (int t=0; t < ht.size(); t++)
								{	
									String readerName = (String)ht.get(Integer.toString(t));
									// A null entry makes equalsIgnoreCase return false, so missing
									// keys are skipped.
									if (readers[i].equalsIgnoreCase(readerName))
									{
										scDev = new SmartCardContainerDevice(readers[i], m_cdc);
										m_cdc.addContainerDevice(scDev);
										// Update the reader count.
										m_ep.setSmartCardReaderCount(m_ep.getNumberOfSmartCardReaders() + 1);
										needsCard = false;
									}
								}
							}
							catch (EusServerException e) 
							{
								//do nothing
							}
							catch (CCDebugException e) 
							{	
								//do nothing
							}
						}
					}
	            }
            
				// The state array is rebuilt from the collection each pass, so it reflects the
				// additions and removals just made.
				ArrayList sccArray = m_cdc.getContainerDevices(ContainerDevice.CC_SMART_CARD_CONTAINER_DEVICE);
				ArrayList egateCArray = m_cdc.getContainerDevices(ContainerDevice.CC_EGATE_CONTAINER_DEVICE);
				EState[] rgscs = null;
				rgscs = new EState[sccArray.size() + egateCArray.size()];
				 
				// Load the EState array that the status change function needs.
				int i = 0;
				Iterator scdIter = sccArray.iterator();
				while (scdIter.hasNext())
				{
					// Smart card states fill the front of the array and eGate states follow, e.g.
					// two smart card readers and one eGate give smart card entries at 0 and 1 and
					// the eGate at 2.
					rgscs[i] = ((SmartCardContainerDevice)scdIter.next()).getState();
					i++;
				}
				scdIter = egateCArray.iterator();
				while (scdIter.hasNext())
				{
					rgscs[i] = ((EGateContainerDevice)scdIter.next()).getState();
					i++;
				}

				//Monitor changes in readers
				if (rgscs.length != 0)
				{
					try
					{
					if (m_cdc.getSmartCardContext() != null)
					synchronized (m_cdc.getSmartCardContext())
					{
						// Per PC/SC this waits until a listed reader's state differs from its
						// dwCurrentState or the timeout passes; other code that locks the context
						// waits meanwhile.
						m_cdc.getSmartCardContext().GetStatusChange(sm_scTimeout, rgscs);
                        // A stop requested during the wait leaves the loop at once and skips
                        // processing the returned states.
                        if (m_stopMonitor)
                            break;
					}
				
					//Process events
						// Both holders keep the device from earlier iterations; eGate says which
						// one belongs to the current reader.
						SmartCardContainerDevice scDevice = null;
						EGateContainerDevice egDevice = null;
						boolean eGate = false;
						// Each entry is matched back to its device by reader name, and that
						// device's own EState is updated as the stored state.
						for (i = 0; i < rgscs.length; i++)
						{
							EState pcscs = rgscs[i];
							String reader = pcscs.szReader;
							Object what = m_cdc.getContainerDevice(reader);
							if (what instanceof EGateContainerDevice)
							{
								eGate = true;
								egDevice = (EGateContainerDevice)what;
							}
							else
							{
								eGate = false;
								scDevice = (SmartCardContainerDevice)what;
							}
								
							// The stored state keeps only the bits in stateMask and takes every
							// bit outside the mask, such as EMPTY, straight from the event state;
							// events are handled only when CHANGED is set and UNKNOWN is not.
							EState scs = null;
							if (eGate)
								scs = egDevice.getState();
							else
								scs = scDevice.getState();

								//reset any state bits we don't care about
								scs.dwCurrentState &= stateMask;

								//or in any state bits we do care about that have changed
								scs.dwCurrentState |= (pcscs.dwEventState & ~stateMask);

								//detect changes
								//do not attempt to detect the event when the CHANGED state 
								//bit is not set
								if ((pcscs.dwEventState & PCSC.STATE_UNKNOWN) != PCSC.STATE_UNKNOWN)
								if ((pcscs.dwEventState & PCSC.STATE_CHANGED) == PCSC.STATE_CHANGED)
								{
									// Card gone: mark EMPTY, clear the bits that only make sense
									// with a card present, and drop the container if the device
									// has one.
									if ((pcscs.dwEventState & PCSC.STATE_EMPTY) == PCSC.STATE_EMPTY)
									{
										scs.dwCurrentState |= PCSC.STATE_EMPTY;

										//reset any state bits ambiguious with the EMPTY state bit
										//ONLY do this when the EMPTY bit is set
										scs.dwCurrentState &= ~(PCSC.STATE_PRESENT 
																	| PCSC.STATE_EXCLUSIVE 
																	| PCSC.STATE_INUSE 
																	| PCSC.STATE_MUTE 
																	| PCSC.STATE_UNPOWERED);

										//card removed
										if (!eGate)
										{
											//Remove container
											if (scDevice != null && scDevice.getContainer() != null)
											{
												scs.dwEventState = 0;
												CCProgram.getTraceLog().debug(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_SC_REMOVAL),
												"Smart card removal event");

												try
												{
													// If removeContainer throws EusServerException, no
													// removed event is fired, though the stored state
													// already says EMPTY.
													scDevice.removeContainer();
													// Notify listeners
													m_cdc.fireContainerEvent(new ContainerEvent(this, scDevice.getName(), ContainerEvent.CONTAINER_REMOVED_REASON));
												}
												catch (EusServerException e) { /*don't care, do nothing*/ }
											}
										}
										// eGate removal runs only when the current reader is an
										// eGate, since egDevice may still hold a device from an
										// earlier entry.
										if (egDevice != null)
											{
												//Remove container
												if (egDevice.getContainer() != null && eGate)
												{
													scs.dwEventState = 0;
													CCProgram.getTraceLog().debug(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_SC_REMOVAL),
													"EGate removal event");

													try
													{
														egDevice.removeContainer();
														// Notify listeners
														m_cdc.fireContainerEvent(new ContainerEvent(this, egDevice.getName(), ContainerEvent.CONTAINER_REMOVED_REASON));
													}
													catch (EusServerException e) { /*don't care, do nothing*/ }
												}
											}
									}
									else
									{	
										//EXCLUSIVE
										int exclusiveToggle = toggled(scs.dwCurrentState, pcscs.dwEventState, PCSC.STATE_EXCLUSIVE);
										// toggled compares the stored bit with the event bit; e.g.
										// stored lacks EXCLUSIVE and the event has it gives
										// TOGGLED_ON, so the device is flagged as used by another
										// accessor and the stored bit is set to match.
										if (exclusiveToggle != NO_STATE_CHANGE)
										{
											if (exclusiveToggle == TOGGLED_ON)
											{
												//add pcsc (external) accessor
                                                if (!eGate)
                                                    scDevice.setOtherAccessor(true);
                                                else
                                                    egDevice.setOtherAccessor(true);
												scs.dwCurrentState |= PCSC.STATE_EXCLUSIVE;
											}
											else
											{
												//remove pcsc (external) accessor
                                                if (!eGate)
                                                    scDevice.setOtherAccessor(false);
                                                else
                                                    egDevice.setOtherAccessor(false);
												scs.dwCurrentState &= ~PCSC.STATE_EXCLUSIVE;
											}
										}
								
										//INUSE
										int inUseToggle = toggled(scs.dwCurrentState, pcscs.dwEventState, PCSC.STATE_INUSE);
										// INUSE sets the same other-accessor flag, so INUSE
										// turning off clears the flag even while EXCLUSIVE is
										// still on.
										if (inUseToggle != NO_STATE_CHANGE)
										{
											if (inUseToggle == TOGGLED_ON)
											{
												//add pcsc (external) accessor
												if (eGate)
                                                    egDevice.setOtherAccessor(true);
                                                else
                                                    scDevice.setOtherAccessor(true);
												scs.dwCurrentState |= PCSC.STATE_INUSE;
											}
											else
											{
												//remove pcsc (external) accessor
												if (eGate)
                                                    egDevice.setOtherAccessor(false);
                                                else
                                                    scDevice.setOtherAccessor(false);
												scs.dwCurrentState &= ~PCSC.STATE_INUSE;
											}
										}
								
										//MUTE
										if ((pcscs.dwEventState & PCSC.STATE_MUTE) == PCSC.STATE_MUTE)
										{
											// MUTE and UNPOWERED are simply mirrored from the
											// event state into the stored state.
											scs.dwCurrentState |= PCSC.STATE_MUTE;
										}
										else
										if ((scs.dwCurrentState & PCSC.STATE_MUTE) == PCSC.STATE_MUTE)
										{
											scs.dwCurrentState &= ~PCSC.STATE_MUTE;
										}

										//UNPOWERED
										if ((pcscs.dwEventState & PCSC.STATE_UNPOWERED) == PCSC.STATE_UNPOWERED)
										{
											scs.dwCurrentState |= PCSC.STATE_UNPOWERED;
										}
										else
										if ((scs.dwCurrentState & PCSC.STATE_UNPOWERED) == PCSC.STATE_UNPOWERED)
										{
											scs.dwCurrentState &= ~PCSC.STATE_UNPOWERED;
										}

										//PRESENT
										if ((pcscs.dwEventState & PCSC.STATE_PRESENT) == PCSC.STATE_PRESENT)
										{
											// PRESENT replaces EMPTY; a container is built only
											// when the device has none, so repeated PRESENT events
											// do not recreate it.
											scs.dwCurrentState &= ~PCSC.STATE_EMPTY;
											scs.dwCurrentState |= PCSC.STATE_PRESENT;

											if (!eGate)
											{
												if (scDevice != null && scDevice.getContainer() == null)
												{
													// Any EusServerException from creation, preparation
													// or the removals in the inner handlers lands in the
													// outer catch, which clears the container so a later
													// PRESENT change can retry.
													try
													{
														CCProgram.getTraceLog().debug(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_NEW_CONTAINER), "New smart card appeared in " + scDevice.getName());
														// The new container gets the shared context and
														// client properties; listeners hear ADDED before
														// preparation and READY only after prepareContainer
														// returns.
														scDevice.setContainer(new SmartCardContainer(scDevice, m_cdc.getSmartCardContext(), m_prop));
														m_cdc.fireContainerEvent(new ContainerEvent(this, scDevice.getName(), ContainerEvent.CONTAINER_ADDED_REASON));
														// Prepare the card immediately.
														try
														{
															if (scDevice.getContainer() != null)
															{
																((SmartCardContainer)scDevice.getContainer()).prepareContainer();
																m_cdc.fireContainerEvent(new ContainerEvent(this, scDevice.getName(), ContainerEvent.CONTAINER_READY_REASON));
															}
														}
														catch (NeedFullConnectException nfce)
														{
															// A failed full reconnect is ignored; the container
															// stays set and no READY event is fired.
															try
															{
																((SmartCardContainer)scDevice.getContainer()).doFullReconnect();
															}
															catch (Exception e)
															{
																// Do nothing. We will just wait for another smart card state change.
															}
														}
														catch (ContainerRemovedException cre)
														{
															// If the card or device vanished during preparation,
															// the new container is removed again and listeners
															// get REMOVED after the earlier ADDED.
															scDevice.removeContainer();
															m_cdc.fireContainerEvent(new ContainerEvent(this, scDevice.getName(), ContainerEvent.CONTAINER_REMOVED_REASON));
														}
														catch (ContainerDeviceRemovedException cdre)
														{
															scDevice.removeContainer();
															m_cdc.fireContainerEvent(new ContainerEvent(this, scDevice.getName(), ContainerEvent.CONTAINER_REMOVED_REASON));
														}
													}
													catch (EusServerException e) 
													{
														//something went wrong, try again after another status change
														scDevice.setContainer(null);
													}
												}
												
											}
											
											else
											{
												// Same creation and preparation sequence for an
												// eGate using EGateContainer; the eGate test keeps a
												// stale egDevice from being used.
												if (egDevice != null && eGate && egDevice.getContainer() == null)
												{
													try
													{
														CCProgram.getTraceLog().debug(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_NEW_CONTAINER), "New Egate appeared in " + egDevice.getName());
														egDevice.setContainer(new EGateContainer(egDevice, m_cdc.getSmartCardContext(), m_prop));
														m_cdc.fireContainerEvent(new ContainerEvent(this, egDevice.getName(), ContainerEvent.CONTAINER_ADDED_REASON));
														// Prepare the card immediately.
														try
														{
															if (egDevice.getContainer() != null)
															{
																((EGateContainer)egDevice.getContainer()).prepareContainer();
																m_cdc.fireContainerEvent(new ContainerEvent(this, egDevice.getName(), ContainerEvent.CONTAINER_READY_REASON));
															}
														}
														catch (NeedFullConnectException nfce)
														{
															try
															{
																((EGateContainer)egDevice.getContainer()).doFullReconnect();
															}
															catch (Exception e)
															{
																// Do nothing. We will just wait for another smart card state change.
															}
														}
														catch (ContainerRemovedException cre)
														{
															egDevice.removeContainer();
															m_cdc.fireContainerEvent(new ContainerEvent(this, egDevice.getName(), ContainerEvent.CONTAINER_REMOVED_REASON));
														}
														catch (ContainerDeviceRemovedException cdre)
														{
															egDevice.removeContainer();
															m_cdc.fireContainerEvent(new ContainerEvent(this, egDevice.getName(), ContainerEvent.CONTAINER_REMOVED_REASON));
														}
													}
													catch (EusServerException e) 
													{
														//something went wrong, try again after another status change
														egDevice.setContainer(null);
													}
												}
											}

											//reset the event bits
											scs.dwEventState = 0;
										}
									}
								}
							} //for
							
						 	
				    	}
				    	catch (Throwable e)
				    	{
				    		// Any Throwable from the wait or the event processing is logged and
				    		// the loop continues with the next pass instead of ending the thread.
				    		CCProgram.getTraceLog().error(new CCUniqueMsgId(sm_umiBase, CCMSG_ID_SM_THROWABLE),
				    		CCProgram.getThreadReport() + 
							"Unexpected exception " + e);
							CCException.logException(e);
				    	}

			    	
				} //if(rgscs.length != 0)
				else
	            {
		            // With no devices there is nothing to hand to GetStatusChange, so the thread
		            // sleeps on its own monitor for the timeout before rescanning readers.
		            try
					{
						synchronized (this)
				        {
							wait(sm_scTimeout);
				        }
					}
					catch (InterruptedException e)
					{
						//we can safely ignore this event and just continue
                        if (m_stopMonitor) 
                            break;
					}
	            }

		}
		// Reached once the loop ends on a stop request, whether through the loop test or a break.
		shutdown();
	}

	/**
	 * Only sets the flag; the thread notices it after the current GetStatusChange or wait returns,
	 * so the stop is not immediate.
	 */
	public void stopMonitor()
	{
		m_stopMonitor = true;
	}

	

    /**
     * Reports whether dwBit went from clear in left to set in right, from set to clear, or stayed
     * the same; a mask of several bits counts as on only when all of them are set.
     */
    private int toggled(int left, int right, int dwBit)
    {
		boolean on1 = (left & dwBit) == dwBit;
		boolean on2 = (right & dwBit) == dwBit;
		if (on1 == on2)
		    return NO_STATE_CHANGE;
		return on2 ? TOGGLED_ON : TOGGLED_OFF;
    }

   /**
    * Synchronized because notifyAll requires holding this object's monitor.
    */
   private synchronized void shutdown()
    {
		CCProgram.getTraceLog().debug(new CCUniqueMsgId(sm_umiBase, this.CCMSG_ID_SM_SHUTDOWN),
		CCProgram.getThreadReport() + 
		"Smart card monitor has shutdown");
		// Cancels any pending card status wait in the collection before other threads are woken.
		m_cdc.cancelCardStatus();	
        // Wakes every thread waiting on this object's monitor.
        notifyAll();
    }



}
