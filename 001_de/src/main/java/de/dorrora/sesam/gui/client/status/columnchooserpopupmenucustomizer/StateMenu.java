/*
 * Builds a submenu of three mutually exclusive check items that choose how a state column is
 * drawn: icon and text, icon only, or text only. The constructor creates one listener first, and
 * each lazily created item registers that listener and joins the shared button group when its
 * getter first runs. Selecting an item maps it to a render mode number and passes it to every
 * supported model type the given model belongs to, then fires a data change so the table redraws.
 * selectStateMenuItem and getSelectedState translate between the selection and the names ALL, ICON
 * and TEXT.
 */
package de.dorrora.sesam.gui.client.status.columnchooserpopupmenucustomizer;

import de.dorrora.sesam.gui.client.LocalStrings;
import de.dorrora.sesam.gui.client.SepFont;
import de.dorrora.sesam.gui.client.datastore.DataStoreTableModel;
import de.dorrora.sesam.gui.client.savesets.SaveSetTreeTableModel;
import de.dorrora.sesam.gui.client.status.TreeTableModel;

import java.awt.Font;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.ButtonGroup;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JSeparator;
import javax.swing.table.AbstractTableModel;

public class StateMenu {

    private  JCheckBoxMenuItem cbmiStateWithIconAndText;
    private  JCheckBoxMenuItem cbmiStateWithIcon;
    private  JCheckBoxMenuItem cbmiStateWithText;
    private final ButtonGroup blockGroup = new ButtonGroup();

    private AbstractTableModel _model;
    private int column;

    /**
     * Created in the constructor before any getter runs, so every item registers a non-null
     * listener.
     */
    private SymItemState lSymItemState = null;

    public StateMenu(AbstractTableModel model, int column) {
	_model = model;
	this.column = column;

	lSymItemState = new SymItemState();
    }

    private JMenu stateMenu;

    /**
     * Builds the menu once: icon and text first, then a separator, then icon only and text only;
     * later calls return the same instance.
     */
    public JMenuItem getMenu() {
	if (stateMenu == null) {
	    stateMenu = new JMenu();
	    stateMenu.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
	    stateMenu.setText(LocalStrings.getString("StateMenu.Menu_state"));
	    stateMenu.add(getCbmiStateWithIconAndText());	
	    stateMenu.add(new JSeparator());
	    stateMenu.add(getCbmiStateWithIcon());
	    stateMenu.add(getCbmiStateWithText());
	}
	return stateMenu;
    }


    /**
     * Lazy getter: creates the item once, adds it to the button group so only one state item can
     * be selected, and attaches the shared listener; the next two getters do the same.
     */
    public JCheckBoxMenuItem getCbmiStateWithIconAndText() {
	if (cbmiStateWithIconAndText == null) {
	    cbmiStateWithIconAndText = new JCheckBoxMenuItem();
	    blockGroup.add(cbmiStateWithIconAndText);
	    cbmiStateWithIconAndText.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE,
		    SepFont.DEFAULT_SIZE));

	    cbmiStateWithIconAndText.setText(LocalStrings.getString("StateMenu.Menuitem_State_with_all"));
		cbmiStateWithIconAndText.addItemListener(lSymItemState);
	}
	return cbmiStateWithIconAndText;
    }

    public JCheckBoxMenuItem getCbmiStateWithIcon() {
	if (cbmiStateWithIcon == null) {
	    cbmiStateWithIcon = new JCheckBoxMenuItem();
	    blockGroup.add(cbmiStateWithIcon);
	    cbmiStateWithIcon.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE,
		    SepFont.DEFAULT_SIZE));

	    cbmiStateWithIcon.setText(LocalStrings.getString("StateMenu.Menuitem_State_with_icon"));
		cbmiStateWithIcon.addItemListener(lSymItemState);
	}
	return cbmiStateWithIcon;
    }

    public JCheckBoxMenuItem getCbmiStateWithText() {
	if (cbmiStateWithText == null) {
	    cbmiStateWithText = new JCheckBoxMenuItem();
	    blockGroup.add(cbmiStateWithText);
	    cbmiStateWithText.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE,
		    SepFont.DEFAULT_SIZE));

	    cbmiStateWithText.setText(LocalStrings.getString("StateMenu.Menuitem_State_with_text"));
		cbmiStateWithText.addItemListener(lSymItemState);
	}
	return cbmiStateWithText;
    }


    /**
     * Matching ignores case: null or "all" selects icon and text, "icon" and "text" select their
     * items, and any other name changes nothing. Because setSelected fires an item event on a
     * change, this also pushes the mode to the model.
     */
    public void selectStateMenuItem(String sizeTyp) {
	if (sizeTyp == null) {
	    getCbmiStateWithIconAndText().setSelected(true);
	} else if (sizeTyp.toUpperCase().equals("ALL")) {
	    getCbmiStateWithIconAndText().setSelected(true);
	} else if (sizeTyp.toUpperCase().equals("ICON")) {
	    getCbmiStateWithIcon().setSelected(true);
	} else if (sizeTyp.toUpperCase().equals("TEXT")) {
	    getCbmiStateWithText().setSelected(true);
	}
    }

    /**
     * Icon only and text only are checked explicitly, so both the icon-and-text item and an empty
     * selection give ALL.
     */
    public String getSelectedState() {

	if (getCbmiStateWithIcon().isSelected()) {
	    return "ICON";
	} else if (getCbmiStateWithText().isSelected()) {
	    return "TEXT";
	}
	// if all
	return "ALL";

    }

    class SymItemState implements ItemListener {
	@Override
	public void itemStateChanged(ItemEvent e) {
	    // Ignores the DESELECTED event sent for the item the button group just cleared, so the
	    // model gets only the new mode.
	    if (e.getStateChange() != ItemEvent.SELECTED) {
		return;
	    }

	    Object object = e.getSource();
	    // 0 = icon and text, 1 = text only, 2 = icon only
	    int renderStateMode = -1;
	    // Icon only gives mode 2 and text only gives mode 1; -1 stays only if the source is none
	    // of the three items.
	    if (object == getCbmiStateWithIconAndText()) {
		renderStateMode = 0;
	    } else if (object == getCbmiStateWithIcon()) {
		renderStateMode = 2;
	    } else if (object == getCbmiStateWithText()) {
		renderStateMode = 1;
	    }

	    // These are separate ifs, not else-if, so a model that is an instance of several of these
	    // types receives every matching call.
	    if (_model instanceof TreeTableModel) {
		((TreeTableModel) _model).setRenderStateMode(renderStateMode);
	    }
	    if (_model instanceof SaveSetTreeTableModel) {
		((SaveSetTreeTableModel) _model).setStateRenderer(renderStateMode);
	    }
	    if (_model instanceof DataStoreTableModel) {
		((DataStoreTableModel) _model).setStateRenderer(renderStateMode);
	    }
	    // Runs even when the model matches none of the types, so the table redraws either way.
	    _model.fireTableDataChanged();

	}
    }

}
