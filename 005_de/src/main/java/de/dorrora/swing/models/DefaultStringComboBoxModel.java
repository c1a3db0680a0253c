/*
 * Backs a Swing combo box: the list lives in DefaultComboBoxModel, while the selection is kept in
 * its own String field, read back by getSelectedItem.
 */
package de.dorrora.swing.models;

import java.io.Serializable;

import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;

public class DefaultStringComboBoxModel
extends DefaultComboBoxModel implements Serializable, ComboBoxModel
{
  //--------------------------------------------------------------- classvars ---

  private static final long serialVersionUID = 7534355194644896149L;

  //------------------------------------------------------------- properties ---

  protected String selectedItem;

  //----------------------------------------------------------- constructor ---

  public DefaultStringComboBoxModel()
  {
    super();
  }

  //----------------------------------------------------------------- logic ---

  public void setSelectedItem(Object anItem)
  {
    // Non-String items throw ClassCastException; the item need not be in the list.
    selectedItem = (String)anItem;
    // Indexes -1, -1 signal a selection change, not a list edit.
    fireContentsChanged( this, -1, -1 );
  }

  public Object getSelectedItem()
  {
    return selectedItem;
  }

  public boolean contains(String aClient)
  {
    return getIndexOf( aClient ) >= 0;
  }

  public void add(int anIndex, String aClient)
  {
    // anIndex is ignored; the element is always appended.
    addElement( aClient );
  }

  public void clear()
  {
    super.removeAllElements();
  }
}
