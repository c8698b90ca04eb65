package com.drarinor.cryptoadmin.appserver.dbmgt;

import com.drarinor.utilities.CCException;

import java.sql.SQLException;

import org.xml.sax.SAXException;

public interface XMLWriterAPI
{

	void close();

	String getRecordType();

	void start();

	/**
	 * Declares CCException, unlike start, which declares nothing.
	 */
	void end() throws CCException;

	/**
	 * Sets the value of the named field.
	 * @param strFieldName
	 *            The name of the field.
	 * @param strFieldValue
	 *            The value of the field.
	 */
	void setField(String strFieldName, String strFieldValue) throws CCException, SAXException, SQLException;

}
