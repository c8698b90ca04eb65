package com.drarinor.utilities.gui;

import java.awt.Component;
import java.awt.FontMetrics;
import java.awt.SystemColor;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.geom.Rectangle2D;
import java.io.Serializable;
import java.util.Collections;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * A JTable whose rows are CCTableItem objects, shown in the order of the model's item vector.
 * Columns come only from addCCTableColumn, and clicking a header sorts by that column while
 * sorting is enabled.
 */
public class CCTable
    extends JTable
{
   private CCTableModel                   m_tableModel;
   private CCTableItem                    m_selectedTableItem;
   private int                            m_iSelectedIndex;
   private Vector                         m_vecListSelectionListeners = new Vector();
   private CCTablePopUpMenu               m_popUpMenu;
   private boolean                        m_bSorted;
   
   /**
    * Markers appended to the sort column's header: the first when ascending, the second when
    * descending. They are static and not final, so reassigning one changes the headers of every
    * table.
    */
   public static char                     chGreaterThan = (char)187;
   public static char                     chLessThan = (char)171;
   
	public CCTable()
	{
	    super();

	    // The model must be installed before the ColumnListener below is created, since its
	    // constructor casts getModel() to CCTableModel.
	    m_tableModel = new CCTableModel(this);
	    setModel(m_tableModel);
	    setShowHorizontalLines(false);
	    setRowHeight(18);
	    
	    // sorting is enabled by default
	    m_bSorted = true;
	    
	    // Sort the table when a column header is clicked.
	    JTableHeader header = getTableHeader();
	    header.setUpdateTableInRealTime(true);
	    header.addMouseListener(new ColumnListener(this, this));
	    header.setReorderingAllowed(true);
	    
	    // adds a list selection listener to track the selected line item
	    TableListener tableListener = new TableListener();
	    // Records the selected item and index, then passes events on to the listeners added
	    // through addListSelectionListener.
	    getSelectionModel().addListSelectionListener(tableListener);
	    
	    // adds a mouse adapter to catch pop up mouse events
	    addMouseListener(new MouseAdapter()
		        {
		            public void mouseReleased(MouseEvent event)
		            {
		                handleMouseReleased(event);
		            }

		            public void mousePressed(MouseEvent event)
		            {
		                handleMousePressed(event);
		            }
		        });
	}
	
    /**
     * Sets the state of the sort (IE, column header can be clicked to sort)
     * @param b
     */
	public void setSorted(boolean b)
	{
	    m_bSorted = b;
	}
	
	/**
	 * This method is used to determine if the table is sorted
	 * 
	 * @return		Specifies whether the table items are sorted
	 */
    public boolean isSorted()
    {
        return m_bSorted;
    }
	
   /**
	* Adds a ListSelectionListener listener to the table
	*/
    public void addListSelectionListener(ListSelectionListener listener)
    {
        m_vecListSelectionListeners.addElement(listener);
    }
      	
   /**
	* Removes a ListSelectionListener listener that has been assigned to this table
	*/
    public void removeListSelectionListener(ListSelectionListener listener)
    {
        m_vecListSelectionListeners.removeElement(listener);
    }
    
    /**
     * Returns the selected line item
     *
     */
    public CCTableItem getSelected()
    {
        // With no selection the lead index is -1, elementAt throws and null is returned. A
        // successful call also overwrites the stored selected item.
        try
        {
            int iRow = getSelectionModel().getLeadSelectionIndex();
            if (!getSelectionModel().isSelectedIndex(iRow))
                iRow = getSelectionModel().getMinSelectionIndex();
            m_selectedTableItem = (CCTableItem)m_tableModel.getTableItems().elementAt(iRow);
            return m_selectedTableItem;
        }
        catch(Exception ex)
        {}
        return null;
    }
    
    /**
     *	Selects the line item at the position indicated by the index
     *  
     *  @param iPos         Index of the line item to be selected
     */
    public void setSelected(int iPos)
    {
        refresh();
        getSelectionModel().addSelectionInterval(iPos, iPos);
    }
    
    /**
     * Returns the selected line item index
     *
     */
    public int getSelectedIndex()
    {
        // Set only by TableListener and starts at 0. Clearing the selection leaves the last valid
        // index in place.
        return m_iSelectedIndex;
    }
    
    /**
     * This method is used to add a table column to the table.
     * 
     * @param column        TableColumn to add to the table
     */
    public void addCCTableColumn(CCTableColumn column)
    {
        m_tableModel.addTableColumn(column);
        TableColumn tableColumn = m_tableModel.createColumn(m_tableModel.getTableColumns().size() - 1);
		FontMetrics fm = getFontMetrics(getFont());
		Rectangle2D r2d = fm.getStringBounds(column.getText(), getGraphics());
		// The minimum width is the header text width plus 16 pixels, e.g. text 60 pixels wide
		// gives 76.
		int iWidth = (int)r2d.getWidth() + 16;
		tableColumn.setWidth(iWidth);
		tableColumn.setMinWidth(iWidth);
        addColumn(tableColumn);
    }
    
    /**
     * This method is used to add a table line item to the table
     * 
     * @param tableItem     TableItem to add to the table
     */
    public void addCCTableItem(CCTableItem tableItem)
    {
        m_tableModel.getTableItems().addElement(tableItem);
        // The new item may sort anywhere, so existing selected row indexes could point at other
        // items after refresh.
        clearSelection();
        refresh();
    }
    
    /**
     * This method is used to remove all the line items in the table
     */
    public void removeAllCCTableItems()
    {
        m_tableModel.getTableItems().clear();
        refresh();
    }
    
    /**
     * This method is used to removes a line item from the table
     * 
     * @param tableItem     TableItem to remove from the table
     */
    public void removeCCTableItem(CCTableItem tableItem)
    {
        m_tableModel.getTableItems().removeElement(tableItem);
        if(m_selectedTableItem == tableItem)
            m_selectedTableItem = null;
        refresh();
    }
    
    /**
     * This method is used to return a vector of table line items in this table
     * 
     * @return      A vector containing all of the table line items in the table.
     */
    public Vector getCCTableItems()
    {
        // This is the live vector; changes made through it show only after refresh().
        return m_tableModel.getTableItems();
    }
    
    /**
     * This method is used to refreshes the table 
     */
    public void refresh()
    {
        getTableHeader().repaint();
        // Sorts the item vector in place, so row numbers follow the sorted order. Collections.sort
        // is stable, so items with equal text keep their insertion order.
        if(isSorted())
            Collections.sort(m_tableModel.getTableItems(), new CCTableComparator(m_tableModel.getSortColumn(), m_tableModel.isSortAscending()));
        tableChanged(new TableModelEvent(m_tableModel));
        repaint();
		invalidate();
		if (getParent() != null)
		    getParent().validate();
    }
    
    public void setCCTablePopUpMenu(CCTablePopUpMenu popUpMenu)
    {
        m_popUpMenu = popUpMenu;
    }

    /**
     * Platforms differ in whether press or release is the pop-up trigger, so both handlers check
     * it.
     */
    void handleMouseReleased(MouseEvent event)
    {
		if ( event.isPopupTrigger() )
        {
		    showPopUp(event);
        }
    }

    void handleMousePressed(MouseEvent event)
    {
        if ( event.isPopupTrigger() )
        {
		    showPopUp(event);
        }
    }
    
    private void showPopUp(MouseEvent event)
    {
		if ( m_popUpMenu != null )
		{
		    int iRow = rowAtPoint(event.getPoint());
		    int iColumn = columnAtPoint(event.getPoint());
		    if ( iRow < 0 )
		        return;
			// The row under the pointer is selected first so the menu acts on it. If no item is
			// found there, no menu is shown.
			getSelectionModel().setSelectionInterval(iRow, iRow);
			CCTableItem selectedItem = getSelected();
			// no line item under the pointer
			if ( selectedItem == null )
			    return;
			// The menu receives the item's payload object, not the item itself.
			m_popUpMenu.setObject(selectedItem.getObject());
			m_popUpMenu.show(event.getComponent(), event.getX(), event.getY());
		}
    }
    
   public class TableListener
       implements ListSelectionListener
   {
      public void valueChanged(ListSelectionEvent e)
      {
          // Only update the selection once the user has finished adjusting it.
	      ListSelectionModel lsm = (ListSelectionModel)e.getSource();
	      if (!lsm.getValueIsAdjusting())
	      {
              int minIndex = lsm.getMinSelectionIndex();
              int maxIndex = lsm.getMaxSelectionIndex();
              int iSelectedIndex = lsm.getLeadSelectionIndex();
              
              // The lead row can be one just deselected, so the smallest selected row is used
              // instead.
              if (!lsm.isSelectedIndex(iSelectedIndex))
              {
                  iSelectedIndex = lsm.getMinSelectionIndex();
              }
              
              // An empty selection (-1) or an index past the last item returns here, before the
              // registered listeners are told. Otherwise listeners get every event, including ones
              // sent while the selection is still adjusting.
              if(iSelectedIndex < 0 || m_tableModel.getTableItems().size() < 1 + iSelectedIndex)
                  return;
              
              m_selectedTableItem = (CCTableItem)m_tableModel.getTableItems().elementAt(iSelectedIndex);
              m_iSelectedIndex = iSelectedIndex;
	      }
          
          Enumeration enumeration = m_vecListSelectionListeners.elements();
          while(enumeration.hasMoreElements())
          {
              ListSelectionListener listener = (ListSelectionListener)enumeration.nextElement();
              listener.valueChanged(e);
          }
      }
   }
   
   /**
    * Orders items by the text of the model's current sort column using String.compareTo. This is
    * case-sensitive and character by character, so "10" sorts before "9".
    */
   public class CCTableComparator
       implements Comparator
   {
       private int m_sortCol;
       private boolean m_sortAsc;
       
       public CCTableComparator(int sortCol, boolean sortAsc)
       {
           m_sortCol = sortCol;
           m_sortAsc = sortAsc;
       }
       
       public int compare(Object o1, Object o2)
       {
           if ( !(o1 instanceof CCTableItem) || !(o2 instanceof CCTableItem))
               return 0;

           CCTableItem row1 = (CCTableItem) o1;
           CCTableItem row2 = (CCTableItem) o2;
           int result = 0;
           
           result = m_tableModel.getColumnText(row1,m_tableModel.getSortColumn()).compareTo(m_tableModel.getColumnText(row2, m_tableModel.getSortColumn()));
           if ( !m_sortAsc )
               result = -result;
           return result;
       }

       public boolean equals(Object o)
       {
           return false;
       }
   }
   
   /**
    * Header listener. Clicking the sort column flips its direction; clicking another column makes
    * it the sort column and keeps the current direction.
    */
   static class ColumnListener
       extends MouseAdapter
       implements Serializable
   {
	  private CCTable m_table;
	  private final CCTable owner;

     public ColumnListener(CCTable owner, CCTable table)
     {
		this.owner = owner;
		m_table = table;
		this.owner.m_tableModel = (CCTableModel)m_table.getModel();
     }
     public void mouseClicked(MouseEvent e)
     {
        TableColumnModel colModel = m_table.getColumnModel();
        int columnModelIndex = colModel.getColumnIndexAtX(e.getX());
        if (columnModelIndex < 0)
           return;
	    // Columns can be dragged into a new order, so the view position is mapped back to the
	    // model index.
	    int modelIndex = colModel.getColumn(columnModelIndex).getModelIndex();


        if (modelIndex < 0)
           return;
        // The sort column and direction change even while sorting is disabled; only the sort and
        // the header markers depend on isSorted().
        if (owner.m_tableModel.getSortColumn() == modelIndex)
           owner.m_tableModel.setSortAscending(!owner.m_tableModel.isSortAscending());
        else
           owner.m_tableModel.setSortColumn(modelIndex);

        // Rebuilds every header so the marker moves to the new sort column. This assumes one view
        // column per CCTableColumn, as addCCTableColumn creates.
        for (int i = 0; i < owner.m_tableModel.getNumberOfColumns(); i++)
        {
           TableColumn column = colModel.getColumn(i);
           column.setHeaderValue(owner.m_tableModel.getColumnName(column.getModelIndex()));
        }

        m_table.getTableHeader().repaint();


        if(owner.isSorted())
           Collections.sort(owner.m_tableModel.getTableItems(), owner.new CCTableComparator(owner.m_tableModel.getSortColumn(), owner.m_tableModel.isSortAscending()));
        m_table.tableChanged(new TableModelEvent(owner.m_tableModel));
        m_table.repaint();
     }
  }
   
   /**
    * Cell renderer that paints table line items with the system highlight or menu colours.
    */ 
   public static class CustomCellRenderer extends DefaultTableCellRenderer
   {
       private final CCTable owner;
       
       public CustomCellRenderer(CCTable owner) {
           this.owner = owner;
       }
       public Component getTableCellRendererComponent(JTable table, Object value,
               boolean isSelected, boolean hasFocus, int row, int column)
       {
           Component c = super.getTableCellRendererComponent(table, value,
                   isSelected, hasFocus, row, column);
           
           // Colours are set only when the cell value is itself a CCTableItem; other values keep
           // the default renderer's colours.
           if (!(value instanceof CCTableItem))
               return c;
           JLabel r = (JLabel)c;
           // test to see if selected

           if(isSelected) {
                  r.setBackground(SystemColor.textHighlight);
                  r.setForeground(SystemColor.textHighlightText);
               } 
           else
               {
                  r.setBackground(SystemColor.menu);
                  r.setForeground(SystemColor.menuText);
               }
           return c;

       }
   }
   
   /**
    * Holds the items and column definitions; each cell's text comes from CCTableItem.getText with
    * the model column index.
    */
   private static class CCTableModel
       extends AbstractTableModel
   {
       private Vector m_vecTableItem;
       private Vector m_vecTableColumn;
       private boolean  m_bSortAscending;
       private int      m_iSortColumn;
       private final CCTable owner;

       public CCTableModel(CCTable owner)
       {
       	   this.owner = owner;
		   m_bSortAscending = true;
		   m_iSortColumn = 0;
           m_vecTableItem = new Vector();
           m_vecTableColumn = new Vector();
       }

       public void addTableColumn(CCTableColumn column) { m_vecTableColumn.addElement(column);}

       public void addTableItem(CCTableItem item) { m_vecTableItem.addElement(item);}

       private TableColumn createColumn(int modelColumn)
       {
           TableColumn column = new TableColumn(modelColumn);
           CCTableColumn model = (CCTableColumn)m_vecTableColumn.elementAt(modelColumn);
           column.setHeaderValue(model.getText());
           return column;
       }

       public Vector getTableItems() {return m_vecTableItem;}

       public Vector getTableColumns() {return m_vecTableColumn;}


       public boolean isSortAscending(){return m_bSortAscending;}

       public void setSortAscending(boolean bSortAscending){m_bSortAscending = bSortAscending;}

       public int getSortColumn(){return m_iSortColumn;}

       public void setSortColumn(int iSortColumn){m_iSortColumn = iSortColumn;}

       public int getRowCount() { return m_vecTableItem.size();}


       // Columns are added to the table explicitly, so the model reports none.
       public int getColumnCount()
       {
           return 0;
       }

       public int getNumberOfColumns() {return m_vecTableColumn.size();}


       public String getColumnName(int column)
       {
           CCTableColumn col = (CCTableColumn)m_vecTableColumn.elementAt(column);
           String columnText = col.getText();
           // The marker is added only while sorting is enabled, e.g. "Name" becomes "Name", a
           // space and the ascending marker.
           if(owner.isSorted() && column == m_iSortColumn)
                columnText += (m_bSortAscending? " " + CCTable.chGreaterThan : " " + CCTable.chLessThan);
           return columnText;
       }

       public Object getValueAt(int row, int column)
       {
           CCTableItem item = (CCTableItem)m_vecTableItem.elementAt(row);
           return getColumnText(item, column);
       }

       public String getColumnText(CCTableItem item, int iCol)
       {
           String str = "<error>";
           return item.getText(iCol);
       }

       public boolean isCellEditable(int row, int column)
       {
           return false;
       }

   }
}
