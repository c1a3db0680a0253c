/*
 * Builds a format submenu of check box items that share one ButtonGroup, so at most one item is
 * ticked at a time, and passes the chosen item to the table model as a numeric render mode. The
 * menu and its items are created lazily on first access. getMenu places only the shortcut and
 * full-text items in the menu; the other two are used only for selecting and querying. Ticking an
 * item, whether by the user or through selectStateMenuItem, fires the shared listener, which
 * updates the model and redraws the table.
 */
package de.dorrora.sesam.gui.client.status.columnchooserpopupmenucustomizer;

import de.dorrora.sesam.common.text.I18n;
import de.dorrora.sesam.gui.client.status.ByStatusTreeTableModel;
import de.dorrora.swing.factory.UIFactory;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.ButtonGroup;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.table.AbstractTableModel;

public class EventTypeMenu {

    private JMenu stateMenu;
    private JCheckBoxMenuItem cbmiStateWithIconAndText;
    private JCheckBoxMenuItem cbmiStateWithIcon;
    private JCheckBoxMenuItem cbmiStateWithText;
    private JCheckBoxMenuItem cbmiStateWithShortcut;
    /**
     * Makes the four items mutually exclusive; ticking one unticks the previous one, which also
     * sends a DESELECTED event to the listener.
     */
    private final ButtonGroup blockGroup = new ButtonGroup();

    private AbstractTableModel _model;

    /**
     * One instance serves all four items and tells them apart by the event source.
     */
    private SymItemState lSymItemState = null;

    public EventTypeMenu(AbstractTableModel model, int column) {
        _model = model;
        lSymItemState = new SymItemState();
    }

    public JMenuItem getMenu() {
        if (stateMenu == null) {
            stateMenu = UIFactory.createJMenu();
            stateMenu.setText(I18n.get("StateMenu.Menu.Format"));
            stateMenu.add(getCbmiStateWithShortcut());
            stateMenu.add(getCbmiStateWithText());
        }
        return stateMenu;
    }

    public void addCbmiStateWithShortcut() {
        // getMenu already added this item. Swing removes a component from its parent before adding
        // it again, so this call moves the item to the end of the menu instead of adding a copy.
        getMenu().add(getCbmiStateWithShortcut());
    }

    public JCheckBoxMenuItem getCbmiStateWithIconAndText() {
        // The null check means each item joins the group and gets the listener only once. Any
        // caller, including getSelectedState, creates the item even when it is not in the menu.
        if (cbmiStateWithIconAndText == null) {
            cbmiStateWithIconAndText = UIFactory.createJCheckBoxMenuItem();
            blockGroup.add(cbmiStateWithIconAndText);
            cbmiStateWithIconAndText.setText(I18n.get("StateMenu.Menuitem.StateWithAll"));
            cbmiStateWithIconAndText.addItemListener(lSymItemState);
        }
        return cbmiStateWithIconAndText;
    }

    public JCheckBoxMenuItem getCbmiStateWithIcon() {
        if (cbmiStateWithIcon == null) {
            cbmiStateWithIcon = UIFactory.createJCheckBoxMenuItem();
            blockGroup.add(cbmiStateWithIcon);
            cbmiStateWithIcon.setText(I18n.get("StateMenu.Menuitem.StateWithIcon"));
            cbmiStateWithIcon.addItemListener(lSymItemState);
        }
        return cbmiStateWithIcon;
    }

    public JCheckBoxMenuItem getCbmiStateWithText() {
        if (cbmiStateWithText == null) {
            cbmiStateWithText = UIFactory.createJCheckBoxMenuItem();
            blockGroup.add(cbmiStateWithText);
            cbmiStateWithText.setText(I18n.get("StateMenu.Menuitem.StateFullLength"));
            cbmiStateWithText.addItemListener(lSymItemState);
        }
        return cbmiStateWithText;
    }

    public JCheckBoxMenuItem getCbmiStateWithShortcut() {
        if (cbmiStateWithShortcut == null) {
            cbmiStateWithShortcut = UIFactory.createJCheckBoxMenuItem();
            blockGroup.add(cbmiStateWithShortcut);
            cbmiStateWithShortcut.setText(I18n.get("StateMenu.Menuitem.StateWithShortcut"));
            cbmiStateWithShortcut.addItemListener(lSymItemState);
        }
        return cbmiStateWithShortcut;
    }

    /**
     * Matching ignores case, so "icon" selects the icon item. Null selects the icon-and-text item,
     * and an unknown string changes nothing. setSelected fires the listener only when the item was
     * not already ticked.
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
        } else if (sizeTyp.toUpperCase().equals("SHORTCUT")) {
            getCbmiStateWithShortcut().setSelected(true);
        }
    }

    public String getSelectedState() {
        // Checked in this order with ALL as the fallback, so both the icon-and-text item and a
        // menu with nothing ticked report ALL.
        if (getCbmiStateWithIcon().isSelected()) {
            return "ICON";
        }
        if (getCbmiStateWithText().isSelected()) {
            return "TEXT";
        }
        if (getCbmiStateWithShortcut().isSelected()) {
            return "SHORTCUT";
        }
        return "ALL";
    }
    class SymItemState implements ItemListener {
        @Override
        public void itemStateChanged(ItemEvent e) {
            // Skips the DESELECTED event for the previously ticked item, so each change updates
            // the model only once.
            if (e.getStateChange() != ItemEvent.SELECTED) {
                return;
            }
            Object object = e.getSource();
            int  renderStateMode = -1;

            if (object == getCbmiStateWithIconAndText()) {
                renderStateMode = 0;
            } else if (object == getCbmiStateWithIcon()) {
                // Mode numbers do not follow menu order: icon-and-text is 0, text is 1, icon is 2
                // and shortcut is 3.
                renderStateMode = 2;
            } else if (object == getCbmiStateWithText()) {
                renderStateMode = 1;
            } else if (object == getCbmiStateWithShortcut()) {
                renderStateMode = 3;
            }
            if (_model instanceof ByStatusTreeTableModel) {
                ((ByStatusTreeTableModel)_model).setRenderStateMode(renderStateMode);
            }
            // Fires for any model type, so the table repaints even when no render mode was set.
            _model.fireTableDataChanged();
        }
    }
}
