/*
 * Declares a reader of stored records for XML output: getObjects loads one type's records, hasMore
 * and getNext step through them, and useField and addSpecial shape each record's XMLWriter output.
 */
package com.drarinor.cryptoadmin.appserver.dbmgt;

import com.drarinor.cryptoadmin.appserver.mgtapi.CCStorageException;
import com.drarinor.cryptoadmin.appserver.mgtapi.InfoBase;
import com.drarinor.cryptoadmin.appserver.storageapi.CCField;
import com.drarinor.cryptoadmin.appserver.storageapi.CCTable;
import com.drarinor.xml.XMLWriter;

public interface XMLReaderAPI
{

	String getObjectType();

	String getDescription();

	String getRecordType();

	CCTable getTable();

	void getObjects(String strObjectType) throws CCStorageException;

	boolean hasMore();

	InfoBase getNext();

	boolean useField(CCField field);

	void addSpecial(XMLWriter writer, InfoBase info);

	void close();
}
