/*
 * Holds the source address and a DataInput over the payload of one received datagram, as returned
 * by readPacket to the receive loop.
 */
package com.drarinor.cryptoadmin.eus.server.appmanager;

import java.io.DataInput;
import java.net.InetAddress;

public class PacketReturn{

  InetAddress     m_ipAddress;
  DataInput m_istream;
  public PacketReturn(InetAddress ipAddress,
                 DataInput _istream){
    m_ipAddress= ipAddress;
    m_istream= _istream;
  }

  public InetAddress getAddress(){
    return m_ipAddress;
  }

  public DataInput getStream(){
    return m_istream;
  }
}
