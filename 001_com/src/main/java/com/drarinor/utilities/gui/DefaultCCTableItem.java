package com.drarinor.utilities.gui;

/**
 * Used for representing single item in the Table List
 */
public abstract class DefaultCCTableItem implements CCTableItem {
	/**
	 * Payload that CCTable passes to its pop-up menu; subclasses supply only getText.
	 */
	private Object m_object;

	public DefaultCCTableItem() {
	}

	public DefaultCCTableItem(Object object) {
		setObject(object);
	}

	public void setObject(Object object) {
		m_object = object;
	}

	public Object getObject() {
		return m_object;
	}

	public abstract String getText(int iCol);
}
