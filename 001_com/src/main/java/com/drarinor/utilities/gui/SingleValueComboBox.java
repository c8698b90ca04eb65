package com.drarinor.utilities.gui;

import java.awt.Color;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionListener;
import java.awt.event.ItemListener;

import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.ListCellRenderer;

/**
 * A JComboBox replacement that behaves like a JComboBox if
 * multiple items exist, otherwise it just displays the current
 * distinct item.
 */
public class SingleValueComboBox extends JPanel {

    //+---- 1 MEMBER DATA
    //=====================================================================

    /** Flag to indicate component width */
    private boolean m_bFullWidth = false;


    /**
     * The text to display if the model is empty
     */
    private String m_sNoValueText = "<no value>";


    /**
     * Flag to indicate if we're to show a combo box or a label.
     */
    private boolean m_bEditable = true;

    /**
     * cbx and lbl share grid cell (0,0). refresh() keeps exactly one of them visible.
     */
    GridBagLayout gridBagLayout1 = new GridBagLayout();

    /** Default model of the combo box */
    DefaultComboBoxModel m_Model = new DefaultComboBoxModel();

    /**
     * The constructors that take a model replace m_Model on cbx, so read the model through
     * getModel(), not m_Model.
     */
    JComboBox cbx = new JComboBox(m_Model);
    JLabel lbl = new JLabel();

    //+---- 2 ACCESS
    //=====================================================================

    /**
     * Constructs a SingleValueComboBox that uses the given model.
     * Sets the text to be displayed if no values exist/are set
     */
    public SingleValueComboBox(ComboBoxModel model, boolean full_width, String noValueText) {
        this(model,full_width);
        m_sNoValueText = noValueText;
        // Repeated because this(model, full_width) already rendered the default no-value text.
        refresh();
        
    }

    /**
     * Constructs a SingleValueComboBox that uses the given model.
     */
    public SingleValueComboBox(ComboBoxModel model, boolean full_width) {
        // Must be set before jbInit(), which reads it to choose the fill mode.
        m_bFullWidth = full_width;
        cbx.setModel(model);
        try {
            jbInit();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        refresh();
    }

    
    /**
     * Constructs a SingleValueComboBox that uses the given model.
     * Sets the text to be displayed if no values exist/are set
     */
    public SingleValueComboBox(ComboBoxModel model, String noValueText) {
        // Leaves m_bFullWidth false.
        this(model);
        m_sNoValueText = noValueText;
        refresh();
    }

    
    /**
     * Constructs a SingleValueComboBox that uses the given model.
     */
    public SingleValueComboBox(ComboBoxModel model) {
        cbx.setModel(model);
        try {
            jbInit();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        refresh();
    }


    
    /**
     * Construct an empty SingleValueComboBox.
     * Set the flag to specify if the combo box should extend
     * to the full width, and the text to be displayed if the
     * component has no items
     */
    public SingleValueComboBox(boolean full_width, String noValueText) {
        this(full_width);
        m_sNoValueText = noValueText;
        refresh();
    }

    /**
     * Construct an empty SingleValueComboBox.
     * Set the flag to specify if the combo box should extend 
     * to the full width of the grid bag layout allocated to it
     */
    public SingleValueComboBox(boolean full_width) {
        m_bFullWidth = full_width;
        try {
            jbInit();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        refresh();
    }


    /**
     * Construct an empty SingleValueComboBox. Provide a string to be displayed
     * if the component has no items
     */
    public SingleValueComboBox(String noValueText) {
        this();
        m_sNoValueText = noValueText;
        refresh();
    }

    /**
     * Construct an empty SingleValueComboBox.  
     */
    public SingleValueComboBox() {
        try {
            jbInit();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        refresh();
    }

    //+---- 3 PRIVATE
    //=====================================================================

    /**
     * Performs initialisation of components and layout
     * of the single value combo box
     */
    void jbInit() throws Exception {
        // A placeholder only; refresh() sets the real text.
        lbl.setText(m_sNoValueText);
        this.setLayout(gridBagLayout1);
        //Determine mode for gridbag component
        int gridMode = GridBagConstraints.NONE;
        if (m_bFullWidth) {
            // HORIZONTAL stretches the combo box across its cell, while NONE keeps its preferred
            // width.
            gridMode = GridBagConstraints.HORIZONTAL;
        }
        this.add(cbx,
                 new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0,
                                        GridBagConstraints.NORTHWEST,
                                        gridMode,
                                        new Insets(0, 0, 0, 0), 0, 0));
        this.add(lbl,
                 new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0
                                        , GridBagConstraints.NORTHWEST
                                        , GridBagConstraints.NONE
                                        , new Insets(2, 3, 0, 0),0,0));
        //lbl will be displayed if the combo box is hidden

    }

    // Wrapper of methods required to act as combo box

    public void addItem(Object anObject) {
        cbx.addItem(anObject);
        refresh();
    }

    public void removeItemAt(int anIndex) {
        cbx.removeItemAt(anIndex);
        refresh();
    }

    public void setRenderer(ListCellRenderer aRenderer) {
        cbx.setRenderer(aRenderer);
        refresh();
    }

    public void setSelectedIndex(int anIndex) {
        cbx.setSelectedIndex(anIndex);
        refresh();
    }

    public void setSelectedItem(Object anObject) {
        cbx.setSelectedItem(anObject);
        refresh();
    }

    public Object getSelectedItem() {
        return cbx.getSelectedItem();
    }

    /**
     * Boxed as an Integer; -1 means nothing is selected.
     */
    public Object getSelectedIndex() {
        return new Integer(cbx.getSelectedIndex());
    }

    public Object getItemAt(int anIndex) {
        return cbx.getItemAt(anIndex);
    }

    public DefaultComboBoxModel getModel() {
        // Requires the model to be a DefaultComboBoxModel. Any other model passed to a constructor
        // fails this cast.
        return (DefaultComboBoxModel) cbx.getModel();
    }
    
    public JComboBox getComboBox(){
        // Changes made directly on this combo box or its model bypass refresh(), so call refresh()
        // afterwards.
        return cbx;
    }

    public JLabel getLabel(){
        return lbl;
    }

    /**
     * This method is the heart of this class - The purpose of the single value
     * combo box is to update the display whenever any of the components
     * (These have been wrapped) are altered. 
     */
    public void refresh(){
        // When editable, no items shows the label with m_sNoValueText, one item shows the label
        // with that item's text, and two or more show the combo box. When not editable, the label
        // is shown for any count, with the selected item's text.
        boolean lbl_visible = false;
        String noValueText = m_sNoValueText;


        // Determine whether to show the label instead of the combo box.
        // The label is shown if either
        // 1 The field is not editable
        // 2 The model contains fewer than two items
        if ( (! m_bEditable) || (cbx.getModel().getSize() < 2)){
            lbl_visible = true;
        }
        
        //Set the text in the label to the selected combo box item
        if (cbx.getModel().getSize() > 0){
            //Obtain the renderer display object, passing the dummy list
            JLabel renderLbl = (JLabel) cbx.getRenderer().getListCellRendererComponent
                                (m_dummyJList,
                                cbx.getSelectedItem(),
                                -1,
                                false,
                                false);
            // The renderer must return a JLabel or the cast above fails. m_dummyJList is declared
            // below, but as a field initialiser it is set before any constructor calls refresh().
            noValueText = renderLbl.getText();
        }
        lbl.setText(noValueText);
        lbl.setVisible(lbl_visible);
        cbx.setVisible(! lbl_visible);
        
    }

    public void removeItem(Object anObject){
        cbx.removeItem(anObject);
        refresh();
    }

    public void removeAllItems(){
        cbx.removeAllItems();
        refresh();
    }

    // Wrapper of listener methods
    public void addActionListener( ActionListener listener ) {
        // Listeners go on the inner combo box, so they also see changes made through the wrapper
        // methods while the label is showing.
        cbx.addActionListener(listener);
    }
    
    public void removeActionListener( ActionListener listener ){
        cbx.removeActionListener( listener );
    }

    public void addItemListener( ItemListener listener ) {
        cbx.addItemListener(listener);
    }
    
    public void removeItemListener( ItemListener listener ){
        cbx.removeItemListener( listener );
    }

    // Wrapper of methods required to control the display of this panel.
    public void setComponentsFont(Font font){
        cbx.setFont(font);
        lbl.setFont(font);
    }

    public void setComponentsForeground( Color color ){
        cbx.setForeground(color);
        lbl.setForeground(color);
    }

    public int getItemCount(){
        return cbx.getItemCount();
    }

    /**
     * Sets a flag that determines if the combo box should be editable
     */
    public void setEditable(boolean bCanEdit){
        // Does not call refresh(). The new mode shows after the next refresh() or item change.
        m_bEditable = bCanEdit;
    }

    
    public void setEnabled(boolean enabled){
        // Both components are set so the state carries over when refresh() swaps which one is
        // visible.
        cbx.setEnabled(enabled);
        lbl.setEnabled(enabled);
    }


    // This JList is a dummy, we don't connect it to this panel ever
    // It is here as the rendering of the cells requires list information be passed
    // The list is not populated in any way - it just allows the renderer to inspect the
    // list.
    private JList m_dummyJList = new JList();

}
