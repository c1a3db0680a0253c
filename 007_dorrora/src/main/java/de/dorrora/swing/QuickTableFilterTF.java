/*
 * Configures a JIDE quick filter field for tables: searching starts with no delay, a reset icon is
 * set, and the same localized search label serves as both tooltip and hint text, whether or not a
 * table model is passed to the constructor.
 */
package de.dorrora.swing;

import com.jidesoft.grid.QuickTableFilterField;

import de.dorrora.sesam.gui.client.SesamIconsFactory;

import javax.swing.ImageIcon;
import javax.swing.table.TableModel;

public class QuickTableFilterTF extends QuickTableFilterField {

	public QuickTableFilterTF() {
		super();
		initialize();
	}

	public QuickTableFilterTF(TableModel model) {
		super(model);
		initialize();
	}
	
	private void initialize(){
		setAutoscrolls(true);
		setAutoscrolls(true);
		setObjectConverterManagerEnabled(true);
		setSearchingDelay(0);
		ImageIcon ii= SesamIconsFactory.getImageIcon("/images/undo.gif");//$NON-NLS-1$
		setResetIcon(ii);
		setToolTipText(LocalStrings
				.getString("QuickTreeFilterTF.Label_Search"));
		setHintText(LocalStrings
				.getString("QuickTreeFilterTF.Label_Search"));
	}
	
	@Override
	public String getToolTipText() {
			return super.getToolTipText();
	}

}
