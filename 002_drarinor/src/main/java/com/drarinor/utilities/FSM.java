/*
 * Table-driven finite state machine: rows are current states, columns are inputs, and entries are
 * next states. The state starts at 0, and execute moves to the next state and returns it.
 */
package com.drarinor.utilities;

import java.io.Serializable;

public class FSM implements Serializable
{
  private int m_nCurrent;
  private int[][] m_nStates;

  // ---------------------------------------------------------------
  // Internal Exception Message Ids (msg number scheme 001 - ...)
  // ---------------------------------------------------------------
  private static final String CCMSG_ID_STATE_ERROR = "001";

  public FSM(int[][] nStates)
  {
    m_nStates = nStates;
  }

	public int getState()
  {
    return m_nCurrent;
  }

	public void setState(int nVal)
  {
     m_nCurrent = nVal;
  }

  public int execute(int nStateIndex)
    throws CCFSMStateException
  {
    try
    {
      // If the lookup throws, m_nCurrent keeps its old value, since the assignment runs after the
      // array read. For example, with table {{1,0}} in state 0, input 0 moves to state 1.
      return (m_nCurrent = m_nStates[m_nCurrent][nStateIndex]);
    }
    catch(Exception ex)
    {
      throw new CCFSMStateException(
        new CCUniqueMsgId("001","012",CCMSG_ID_STATE_ERROR),
          "Finite State Machine error.", ex);
    }
  }

}
