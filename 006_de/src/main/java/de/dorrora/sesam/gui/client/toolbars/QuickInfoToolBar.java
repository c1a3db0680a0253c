/*
 * A fixed command bar holding one status-bar button item with an icon and a localized tooltip
 * about important messages. The constructor adds the item and then locks the bar against floating,
 * rearranging and hiding. getBtnQuickInfo separately builds a quick-info button that shows a fixed
 * "PROBLEMS: 0" message dialog. initialize does not add it, so it only appears where a caller
 * places it.
 */
package de.dorrora.sesam.gui.client.toolbars;

import com.jidesoft.action.CommandBar;
import com.jidesoft.status.ButtonStatusBarItem;

import de.dorrora.sesam.gui.client.LocalStrings;
import de.dorrora.sesam.gui.client.SesamIconsFactory;
import de.dorrora.swing.JXOptionPane;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.border.TitledBorder;

/**
 * Toolbar with {@link ButtonStatusBarItem} integrated.
 */
public class QuickInfoToolBar extends CommandBar {

	private static final long serialVersionUID = -5008228409950658808L;

	/**
	 * Both components are created lazily by their getters and cached.
	 */
	private JButton btnQuickInfo = null;
	private ButtonStatusBarItem buttonStatusBarItem = null;

	public QuickInfoToolBar(String key) {
		super(key);
		initialize();
		setFloatable(false);
		setRearrangable(false);
		setHidable(false);
	}

	private void initialize() {
		add(getButtonStatusBarItem());
	}
	
	public JButton getBtnQuickInfo() {
		if (btnQuickInfo == null) {
			btnQuickInfo = new JButton();
			btnQuickInfo.setText(null);
			btnQuickInfo.setIcon(SesamIconsFactory.getImageIcon("/images/quickinfo.gif"));
			btnQuickInfo.setToolTipText("SESAM STATE"); 
			// The titled border draws the text "0" centred below the button's bottom edge. This
			// count is a literal and is never updated here.
			btnQuickInfo.setBorder(BorderFactory.createTitledBorder(null, "0", TitledBorder.CENTER, TitledBorder.BELOW_BOTTOM)); 
			btnQuickInfo.addActionListener(new ActionListener()	{
				@Override
				public void actionPerformed(ActionEvent e) {
					// With a null parent the dialog has no owner component. The message and title
					// are fixed strings.
					JXOptionPane.showMessageDialog(null, "PROBLEMS: 0", "SESAM STATE ***DEMO***", JOptionPane.INFORMATION_MESSAGE );
				}
			});
		}
		return btnQuickInfo;
	}

	public ButtonStatusBarItem getButtonStatusBarItem() {
		if (buttonStatusBarItem == null) {
			buttonStatusBarItem = new ButtonStatusBarItem();
            buttonStatusBarItem.setToolTipText(
            		LocalStrings.getString("MessageView.Label_important_messages") );
			buttonStatusBarItem.setIcon( SesamIconsFactory.getImageIcon("/images/rss.png"));
			// Gives the item a component name so it can be found by name in the component tree.
			buttonStatusBarItem.setName("buttonStatusBarItem");
		}
		return buttonStatusBarItem;
	}
	
}
