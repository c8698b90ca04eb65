package com.drarinor.cryptoadmin.softtoken.eus.manager;

import com.drarinor.cryptoadmin.api.eus.EusContainerProperties;
import com.drarinor.cryptoadmin.eus.ContainerProperties;

import java.util.Vector;

import javax.swing.table.AbstractTableModel;

/**
 * <p>Description:  Table Model for displaying a list of container names and descriptions</p>
 *
 * @ingroup soft_token
 */
public class ContainerTableModel extends AbstractTableModel
{

  /**
   * Each element is expected to be an EusContainerProperties. getContainerPropertiesAt() casts it
   * and throws ClassCastException otherwise.
   */
  private Vector m_data = new Vector();

  public static  String[] colNames =
      new String[] {"Container Name", "Description"};

  public ContainerTableModel()
  {
    super();
  }

  public Vector getDataVector()
  {
    return m_data;
  }

  public void setDataVector(Vector data)
  {
    // Replaces the list without firing a table event, so callers must notify listeners themselves.
    m_data = data;
  }

  /**
   Returns the container properties at the particular row
   @param row row index within the data vector
   @return EusContainerProperties EusContainerProperties at row index, or null if the row is past the end
   */
  public EusContainerProperties getContainerPropertiesAt(int row)
  {
    EusContainerProperties cp = null;
    // Only indexes past the end give null. A negative row reaches elementAt() and throws.
    if (row < m_data.size())
    {
      Object obj = m_data.elementAt(row);
      cp = (EusContainerProperties)obj;
    }
    return cp;
  }

  // Inherits javadoc specification.
  public Object getValueAt(int rowIndex, int columnIndex)
  {
    String containerName = "";
    String container_desc = "";
    String type = "";
    int containerType = 0;
    // An index outside the list throws here; no range check is done.
    Object obj = m_data.elementAt(rowIndex);
    // For other element types the name stays "" and the type stays 0, which shows as "Unknown
    // container type".
    if((obj instanceof ContainerProperties))
    {
      containerName = ((EusContainerProperties)obj).getName();
      containerType = ((EusContainerProperties)obj).getType();
    }
    // make a nice string for the container type
    switch (containerType)
    {
      case EusContainerProperties.SOFT_TOKEN_CONTAINER:
        type = "Software token container";
        break;
      case EusContainerProperties.SMART_CARD_CONTAINER:
        type = "Smart Card token container";
        break;
      case EusContainerProperties.EGATE_CONTAINER:
        type = "Usb Dongle container";
        break;
      case EusContainerProperties.UB2_DONGLE_CONTAINER:
        type = "UB2 container";
        break;
      case EusContainerProperties.MS_DONGLE_CONTAINER:
        type = "USB Mass Storage container";
      break;
      // Every code other than 1 to 4 and 6 falls here, including 0.
      default:
        type = "Unknown container type";
    }

    // return the value corresponding to the column
    String val = null;
    switch (columnIndex)
    {
      case 0: //return the container name
        val = containerName;
        break;
      case 1: //return some description for the container type
        val = type;
        break;
      // Columns past 1 yield null.
      default:
        //do nothing
        break;
    }
    return val;
  }

  // Inherits javadoc specification.
  public boolean isCellEditable(int rowIndex, int columnIndex)
  {
    // The table is read-only, and setValueAt() ignores any edit.
    return false;
  }

  // Inherits javadoc specification.
  public void setValueAt(Object aValue, int rowIndex, int columnIndex)
  {
    // do nothing
  }

  // Inherits javadoc specification.
  public int getColumnCount()
  {
    // Adding a name to colNames also needs a matching case in getValueAt(), or that column shows
    // null.
    return colNames.length;
  }

  // Inherits javadoc specification.
  public String getColumnName(int column)
  {
    return colNames[column];
  }

  // Inherits javadoc specification.
  public int getRowCount()
  {
    return m_data.size();
  }

  // Inherits javadoc specification.
  public Class getColumnClass(int columnIndex)
  {
    Class objClass = null;
    try
    {
      // Every column reports Object. java.lang.Object is always loadable, so the empty catch is
      // never reached.
      objClass = Class.forName("java.lang.Object");
    }
    catch (ClassNotFoundException ex)
    {
    }
    return objClass;
  }
}
