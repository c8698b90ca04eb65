/*
 * Holds the token count, capacity, status, name and type of one token container, and moves them to
 * and from a binary stream. readExternal and writeExternal use the same fixed field order, so an
 * object written by one is restored by the other and by the stream constructor. equals and
 * hashCode look only at token count, capacity and status, so two containers with different names
 * or types can compare equal.
 */
package com.drarinor.cryptoadmin.eus;

import com.drarinor.cryptoadmin.api.eus.EusContainerProperties;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

public class ContainerProperties implements EusContainerProperties {
	private int m_tokenCount;
	private int m_tokenCapacity;
	private int m_containerStatus;
	private String m_containerName;
	private int m_containerType;
	private boolean m_containerAvailable = true;
	
	public ContainerProperties() {
	}
	
	public ContainerProperties(int containerType) {
		setType(containerType);
	}
	
	/**
	 * Restores all five fields through readExternal, so the stream must be positioned at data that
	 * writeExternal produced.
	 */
	public ContainerProperties(DataInput in) throws IOException {
		readExternal(in);
	}
	
	/**
	 * Resets only the token count and the status; capacity, name and type keep their current
	 * values.
	 */
	public void clear() {
		m_tokenCount = 0;
		m_containerStatus = 0;
	}
	public int getTokenCount() {
		return m_tokenCount;
	}
	public synchronized void setTokenCount(int tokenCount) {
		m_tokenCount = tokenCount;
	}
	public int getTokenCapacity() {
		return m_tokenCapacity;
	}
	public synchronized void setTokenCapacity(int tokenCapacity) {
		m_tokenCapacity = tokenCapacity;
	}
	public int getStatus() {
		return m_containerStatus;
	}
	public synchronized void setStatus(int containerStatus) {
		m_containerStatus = containerStatus;
	}
	public String getName() {
		return m_containerName;
	}
	public void setName(String containerName) {
		m_containerName = containerName;
	}
	public int getType() {
		return m_containerType;
	}
	public void setType(int containerType) {
		m_containerType = containerType;
	}
	public final boolean isContainerAvailable() {
		// status 1 marks a container available for normal use
		return m_containerStatus == CONTAINER_AVAILABLE;
	}
	public String toString() {
		StringBuffer strBuf = new StringBuffer();
		strBuf.append("Properties for ");
		// The type constants from EusContainerProperties pick the label; any other type value
		// prints as unknown container.
		strBuf.append(m_containerType == SOFT_TOKEN_CONTAINER ? "soft token container" :
						m_containerType == SMART_CARD_CONTAINER ? "smart card container" :
						m_containerType == EGATE_CONTAINER ? "usb dongle container" :
						"unknown container");
		strBuf.append(": ");
		strBuf.append(m_containerName);
		strBuf.append(System.getProperty("line.separator"));
		strBuf.append("\tTokens present: - " + m_tokenCount);
		strBuf.append(System.getProperty("line.separator"));
		// Every status other than CONTAINER_AVAILABLE gets the same no-applet text.
		strBuf.append("\tContainer status: - " + (m_containerStatus == CONTAINER_AVAILABLE ?
	            "Container is available for normal use." :
	            "Container does not have an applet."));
		strBuf.append(System.getProperty("line.separator"));
		return strBuf.toString();
	}
	public boolean equals(Object o) {
		if (this == o)
			return true;
		if (!(o instanceof ContainerProperties))
			return false;
		
		ContainerProperties cp = (ContainerProperties) o;
		return m_tokenCount == cp.m_tokenCount &&
				m_tokenCapacity == cp.m_tokenCapacity &&
				m_containerStatus == cp.m_containerStatus;
	}
	public int hashCode() {
		// Combines the same three fields that equals compares, so equal objects share a hash; e.g.
		// count 2, capacity 5, status 1 gives (2*31+5)*31+1 = 2078.
		int result = m_tokenCount;
		result = 31 * result + m_tokenCapacity;
		result = 31 * result + m_containerStatus;
		return result;
	}
	/**
	 * restoring all the data from the stream
	 */
	public void readExternal(DataInput in) throws IOException {
		// The read order must match writeExternal exactly: three ints, then the UTF name, then the
		// type int.
		m_tokenCount = in.readInt();
		m_tokenCapacity = in.readInt();
		m_containerStatus = in.readInt();
		m_containerName = in.readUTF();
		m_containerType = in.readInt();
	}
	/**
	 * storing all the data to the stream
	 */
	public void writeExternal(DataOutput out) throws IOException{
		// Writes in the order readExternal expects; changing either side alone makes the other
		// read fields into the wrong slots.
		out.writeInt(m_tokenCount);
		out.writeInt(m_tokenCapacity);
		out.writeInt(m_containerStatus);
		out.writeUTF(m_containerName);
		out.writeInt(m_containerType);
	}
}
