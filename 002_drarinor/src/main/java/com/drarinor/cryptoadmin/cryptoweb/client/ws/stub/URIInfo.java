/*
 * Holds the settings of one protected URI as a plain bean and describes to Axis how it maps to and
 * from XML. The bean's properties are bypass and group strings for the URI and its parent, server
 * and site identifiers, and an authentication flag. The static block fills one shared TypeDesc
 * with the XML type name and one element per property. The serializer and deserializer factories
 * hand that same descriptor to Axis's bean serializer and deserializer, which read and write
 * values through the getters and setters. equals and hashCode cover all ten properties, and each
 * uses a per-instance marker so that a nested call on the same instance returns at once instead of
 * recursing.
 */
package com.drarinor.cryptoadmin.cryptoweb.client.ws.stub;

import java.io.Serializable;

import javax.xml.namespace.QName;

import org.apache.axis.description.ElementDesc;
import org.apache.axis.description.TypeDesc;
import org.apache.axis.encoding.Deserializer;
import org.apache.axis.encoding.Serializer;
import org.apache.axis.encoding.ser.BeanDeserializer;
import org.apache.axis.encoding.ser.BeanSerializer;

/**
 * Implements Serializable, so instances can also go through Java serialization; the two marker
 * fields below are not transient and are written along with the properties.
 */
public class URIInfo
implements Serializable {

	/**
	 * Every String property may be null: equals treats two nulls as equal, and hashCode leaves
	 * null properties out of the sum.
	 */
	private String authBypass;

	private String drarinorAuthServer;

	/**
	 * Being primitive, it defaults to false and is never missing, so equals compares it with ==
	 * and hashCode always adds a hash for it.
	 */
	private boolean drarinorAuthentication;

	private String groups;

	private String httpServerId;

	private String id;

	private String parentAuthBypass;

	private String parentGroups;

	private String protectedUri;

	private String siteId;

	/**
	 * Holds the object being compared while equals runs. A non-null value means a comparison on
	 * this instance is already under way, so a nested equals call answers by identity instead of
	 * comparing fields again.
	 */
	private Object __equalsCalc = null;

	/**
	 * True while hashCode is summing fields, so a nested call returns 0 instead of recursing.
	 */
	private boolean __hashCodeCalc = false;


	/**
	 * A no-argument constructor lets the bean deserializer create an empty instance and then fill
	 * it through the setters.
	 */
	public URIInfo() {
	}


	/**
	 * Gets the authBypass value for this URIInfo.
	 * 
	 * @return authBypass
	 */
	public String getAuthBypass() {
		return authBypass;
	}


	/**
	 * Sets the authBypass value for this URIInfo.
	 * 
	 * @param authBypass
	 */
	public void setAuthBypass(final String authBypass) {
		this.authBypass = authBypass;
	}


	/**
	 * Gets the drarinorAuthServer value for this URIInfo.
	 * 
	 * @return drarinorAuthServer
	 */
	public String getDrarinorAuthServer() {
		return drarinorAuthServer;
	}


	/**
	 * Sets the drarinorAuthServer value for this URIInfo.
	 * 
	 * @param drarinorAuthServer
	 */
	public void setDrarinorAuthServer(final String drarinorAuthServer) {
		this.drarinorAuthServer = drarinorAuthServer;
	}


	/**
	 * Gets the drarinorAuthentication value for this URIInfo.
	 * 
	 * @return drarinorAuthentication
	 */
	public boolean isDrarinorAuthentication() {
		return drarinorAuthentication;
	}


	/**
	 * Sets the drarinorAuthentication value for this URIInfo.
	 * 
	 * @param drarinorAuthentication
	 */
	public void setDrarinorAuthentication(
			final boolean drarinorAuthentication) {
		this.drarinorAuthentication = drarinorAuthentication;
	}


	/**
	 * Gets the groups value for this URIInfo.
	 * 
	 * @return groups
	 */
	public String getGroups() {
		return groups;
	}


	/**
	 * Sets the groups value for this URIInfo.
	 * 
	 * @param groups
	 */
	public void setGroups(final String groups) {
		this.groups = groups;
	}


	/**
	 * Gets the httpServerId value for this URIInfo.
	 * 
	 * @return httpServerId
	 */
	public String getHttpServerId() {
		return httpServerId;
	}


	/**
	 * Sets the httpServerId value for this URIInfo.
	 * 
	 * @param httpServerId
	 */
	public void setHttpServerId(final String httpServerId) {
		this.httpServerId = httpServerId;
	}


	/**
	 * Gets the id value for this URIInfo.
	 * 
	 * @return id
	 */
	public String getId() {
		return id;
	}


	/**
	 * Sets the id value for this URIInfo.
	 * 
	 * @param id
	 */
	public void setId(final String id) {
		this.id = id;
	}


	/**
	 * Gets the parentAuthBypass value for this URIInfo.
	 * 
	 * @return parentAuthBypass
	 */
	public String getParentAuthBypass() {
		return parentAuthBypass;
	}


	/**
	 * Sets the parentAuthBypass value for this URIInfo.
	 * 
	 * @param parentAuthBypass
	 */
	public void setParentAuthBypass(final String parentAuthBypass) {
		this.parentAuthBypass = parentAuthBypass;
	}


	/**
	 * Gets the parentGroups value for this URIInfo.
	 * 
	 * @return parentGroups
	 */
	public String getParentGroups() {
		return parentGroups;
	}


	/**
	 * Sets the parentGroups value for this URIInfo.
	 * 
	 * @param parentGroups
	 */
	public void setParentGroups(final String parentGroups) {
		this.parentGroups = parentGroups;
	}


	/**
	 * Gets the protectedUri value for this URIInfo.
	 * 
	 * @return protectedUri
	 */
	public String getProtectedUri() {
		return protectedUri;
	}


	/**
	 * Sets the protectedUri value for this URIInfo.
	 * 
	 * @param protectedUri
	 */
	public void setProtectedUri(final String protectedUri) {
		this.protectedUri = protectedUri;
	}


	/**
	 * Gets the siteId value for this URIInfo.
	 * 
	 * @return siteId
	 */
	public String getSiteId() {
		return siteId;
	}


	/**
	 * Sets the siteId value for this URIInfo.
	 * 
	 * @param siteId
	 */
	public void setSiteId(final String siteId) {
		this.siteId = siteId;
	}


	/**
	 * Synchronized because it writes __equalsCalc, which keeps two threads comparing the same
	 * instance from seeing each other's marker.
	 */
	@Override
	public synchronized boolean equals(final Object obj) {
		// instanceof is false for null, so a null argument returns false here.
		if (!(obj instanceof URIInfo)) {
			return false;
		}
		final URIInfo other = (URIInfo) obj;
		if (obj == null) {
			return false;
		}
		if (this == obj) {
			return true;
		}
		// A comparison is already in progress on this instance, so the answer is only whether obj
		// is that same object.
		if (this.__equalsCalc != null) {
			return this.__equalsCalc == obj;
		}
		// The marker is set before the field comparison and cleared after it, so it brackets
		// exactly one full check.
		this.__equalsCalc = obj;
		boolean _equals;
		// Each String property matches when both are null or when this value equals the other's,
		// and the boolean matches by ==. The result is true only if all ten match, and the &&
		// chain stops at the first mismatch. Example: authBypass null on both sides with every
		// other field equal gives true, but null against "" gives false.
		_equals = (((this.authBypass == null) && (other.getAuthBypass() == null))
				|| ((this.authBypass != null) && this.authBypass
						.equals(other.getAuthBypass()))) && //
				(((this.drarinorAuthServer == null) && (other
						.getDrarinorAuthServer() == null)) || //
				((this.drarinorAuthServer != null) && this.drarinorAuthServer
						.equals(other.getDrarinorAuthServer()))) && //
				(this.drarinorAuthentication == other
						.isDrarinorAuthentication()) && //
				(((this.groups == null) && (other.getGroups() == null)) || //
				((this.groups != null) && this.groups.equals(other.getGroups()))) && //
				(((this.httpServerId == null) && (other.getHttpServerId() == null)) || //
				((this.httpServerId != null) && this.httpServerId
						.equals(other.getHttpServerId()))) && //
				(((this.id == null) && (other.getId() == null)) || //
				((this.id != null) && this.id.equals(other.getId()))) && //
				(((this.parentAuthBypass == null) && (other
						.getParentAuthBypass() == null)) || //
				((this.parentAuthBypass != null) && this.parentAuthBypass
						.equals(other.getParentAuthBypass()))) && //
				(((this.parentGroups == null) && (other.getParentGroups() == null)) || //
				((this.parentGroups != null) && this.parentGroups
						.equals(other.getParentGroups()))) && //
				(((this.protectedUri == null) && (other.getProtectedUri() == null)) || //
				((this.protectedUri != null) && this.protectedUri
						.equals(other.getProtectedUri()))) && //
				(((this.siteId == null) && (other.getSiteId() == null)) || //
				((this.siteId != null) && this.siteId.equals(other.getSiteId())));
		// Cleared so that the next, independent comparison runs the full field check.
		this.__equalsCalc = null;
		return _equals;
	}


	/**
	 * Starts at 1 and adds the hash of every non-null property; int addition simply wraps on
	 * overflow. The summed fields are exactly the ones equals compares, so equal objects get equal
	 * hashes.
	 */
	@Override
	public synchronized int hashCode() {
		// A nested call during the summation contributes 0 instead of recursing.
		if (this.__hashCodeCalc) {
			return 0;
		}
		this.__hashCodeCalc = true;
		int _hashCode = 1;
		if (this.getAuthBypass() != null) {
			_hashCode += this.getAuthBypass().hashCode();
		}
		if (this.getDrarinorAuthServer() != null) {
			_hashCode += this.getDrarinorAuthServer().hashCode();
		}
		// Always added, since the flag can't be null: Boolean true hashes to 1231 and false to
		// 1237. An instance with every String null therefore hashes to 1232 or 1238.
		_hashCode += Boolean.valueOf(this.isDrarinorAuthentication())
				.hashCode();
		if (this.getGroups() != null) {
			_hashCode += this.getGroups().hashCode();
		}
		if (this.getHttpServerId() != null) {
			_hashCode += this.getHttpServerId().hashCode();
		}
		if (this.getId() != null) {
			_hashCode += this.getId().hashCode();
		}
		if (this.getParentAuthBypass() != null) {
			_hashCode += this.getParentAuthBypass().hashCode();
		}
		if (this.getParentGroups() != null) {
			_hashCode += this.getParentGroups().hashCode();
		}
		if (this.getProtectedUri() != null) {
			_hashCode += this.getProtectedUri().hashCode();
		}
		if (this.getSiteId() != null) {
			_hashCode += this.getSiteId().hashCode();
		}
		// Cleared so later calls compute again; nothing is cached.
		this.__hashCodeCalc = false;
		return _hashCode;
	}

	// Type metadata
	private static TypeDesc typeDesc = new TypeDesc(URIInfo.class);

	static {
		// Runs once at class load: first the whole bean's XML type name in the service namespace,
		// then one ElementDesc per property.
		typeDesc.setXmlType(new javax.xml.namespace.QName(
				"http://www.drarinor.com/CAServerService", "URIInfo"));
		// Each ElementDesc ties a Java property name to an unqualified XML element (empty
		// namespace) and its XML Schema type. The field names must match the getter and setter
		// names for the bean serializer to find them.
		ElementDesc elemField = new ElementDesc();
		elemField.setFieldName("authBypass");
		elemField.setXmlName(new javax.xml.namespace.QName("", "authBypass"));
		elemField.setXmlType(new javax.xml.namespace.QName(
				"http://www.w3.org/2001/XMLSchema", "string"));
		typeDesc.addFieldDesc(elemField);
		elemField = new ElementDesc();
		elemField.setFieldName("drarinorAuthServer");
		elemField.setXmlName(new javax.xml.namespace.QName("",
		                                                   "drarinorAuthServer"));
		elemField.setXmlType(new javax.xml.namespace.QName(
				"http://www.w3.org/2001/XMLSchema", "string"));
		typeDesc.addFieldDesc(elemField);
		elemField = new ElementDesc();
		// The only non-string element, declared as XML Schema boolean to match the primitive
		// field.
		elemField.setFieldName("drarinorAuthentication");
		elemField.setXmlName(new javax.xml.namespace.QName("",
		                                                   "drarinorAuthentication"));
		elemField.setXmlType(new javax.xml.namespace.QName(
				"http://www.w3.org/2001/XMLSchema", "boolean"));
		typeDesc.addFieldDesc(elemField);
		elemField = new ElementDesc();
		elemField.setFieldName("groups");
		elemField.setXmlName(new javax.xml.namespace.QName("", "groups"));
		elemField.setXmlType(new javax.xml.namespace.QName(
				"http://www.w3.org/2001/XMLSchema", "string"));
		typeDesc.addFieldDesc(elemField);
		elemField = new ElementDesc();
		elemField.setFieldName("httpServerId");
		elemField.setXmlName(new javax.xml.namespace.QName("", "httpServerId"));
		elemField.setXmlType(new javax.xml.namespace.QName(
				"http://www.w3.org/2001/XMLSchema", "string"));
		typeDesc.addFieldDesc(elemField);
		elemField = new ElementDesc();
		elemField.setFieldName("id");
		elemField.setXmlName(new javax.xml.namespace.QName("", "id"));
		elemField.setXmlType(new javax.xml.namespace.QName(
				"http://www.w3.org/2001/XMLSchema", "string"));
		typeDesc.addFieldDesc(elemField);
		elemField = new ElementDesc();
		elemField.setFieldName("parentAuthBypass");
		elemField.setXmlName(new javax.xml.namespace.QName("",
		                                                   "parentAuthBypass"));
		elemField.setXmlType(new javax.xml.namespace.QName(
				"http://www.w3.org/2001/XMLSchema", "string"));
		typeDesc.addFieldDesc(elemField);
		elemField = new ElementDesc();
		elemField.setFieldName("parentGroups");
		elemField.setXmlName(new javax.xml.namespace.QName("", "parentGroups"));
		elemField.setXmlType(new javax.xml.namespace.QName(
				"http://www.w3.org/2001/XMLSchema", "string"));
		typeDesc.addFieldDesc(elemField);
		elemField = new ElementDesc();
		elemField.setFieldName("protectedUri");
		elemField.setXmlName(new javax.xml.namespace.QName("", "protectedUri"));
		elemField.setXmlType(new javax.xml.namespace.QName(
				"http://www.w3.org/2001/XMLSchema", "string"));
		typeDesc.addFieldDesc(elemField);
		elemField = new ElementDesc();
		elemField.setFieldName("siteId");
		elemField.setXmlName(new javax.xml.namespace.QName("", "siteId"));
		elemField.setXmlType(new javax.xml.namespace.QName(
				"http://www.w3.org/2001/XMLSchema", "string"));
		typeDesc.addFieldDesc(elemField);
	}


	/**
	 * Return type metadata object
	 */
	public static TypeDesc getTypeDesc() {
		// Returns the shared static descriptor itself, so any change made through it affects every
		// later serializer and deserializer built here.
		return typeDesc;
	}


	/**
	 * Get Custom Serializer
	 */
	public static Serializer getSerializer(
			final String mechType,
			final Class _javaType,
			final javax.xml.namespace.QName _xmlType) {
		// mechType is ignored; each call builds a new BeanSerializer bound to the given Java and
		// XML types and to the shared descriptor.
		return new BeanSerializer(_javaType, _xmlType, typeDesc);
	}


	/**
	 * Get Custom Deserializer
	 */
	public static Deserializer getDeserializer(
			final String mechType,
			final Class _javaType,
			final javax.xml.namespace.QName _xmlType) {
		// Same as getSerializer, but for reading: a new BeanDeserializer per call, all sharing
		// typeDesc.
		return new BeanDeserializer(_javaType, _xmlType, typeDesc);
	}

}
