/*
 * Text field that filters a table model as the user types. Both constructors set it up the same
 * way: fixed sizes, a reset icon, a localized hint and tooltip, and object converters so that
 * non-string cell values can be matched.
 */
package de.dorrora.swing;

import com.jidesoft.grid.QuickTableFilterField;

import de.dorrora.sesam.gui.client.SesamIconsFactory;

import java.awt.Dimension;

import javax.swing.ImageIcon;
import javax.swing.table.TableModel;

public class QuickTableFilterTF extends QuickTableFilterField {
	private static final long serialVersionUID = 4856294793827916805L;

	public QuickTableFilterTF() {
		super();

		initialize();
	}

	public QuickTableFilterTF(TableModel model) {
		super(model);

		initialize();
	}

	private void initialize() {
		this.setAutoscrolls(true);
		this.setPreferredSize(new Dimension(150, 20));
		this.setMinimumSize(new Dimension(120, 20));
		this.setAutoscrolls(true);
		this.setObjectConverterManagerEnabled(true);
		// A zero delay starts filtering on each keystroke instead of waiting for a pause in
		// typing.
		this.setSearchingDelay(0);
		ImageIcon icon = SesamIconsFactory.getImageIcon("/images/undo.gif");
		this.setResetIcon(icon);
		// Tooltip and hint both use the key also used by QuickTreeFilterTF.
		this.setToolTipText(LocalStrings
				.getString("QuickTreeFilterTF.Label_Search"));

		this.setHintText(LocalStrings
				.getString("QuickTreeFilterTF.Label_Search"));
	}

	@Override
	public String getToolTipText() {
		return super.getToolTipText();
	}
}
