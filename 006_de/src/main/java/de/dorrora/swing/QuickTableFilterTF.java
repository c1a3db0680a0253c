/*
 * A JIDE quick filter field for tables with fixed preferred and minimum sizes, no search delay and
 * a localized search hint and tooltip. Both constructors finish with the same initialize step.
 */
package de.dorrora.swing;

import com.jidesoft.grid.QuickTableFilterField;

import de.dorrora.sesam.common.text.I18n;

import java.awt.Dimension;

import javax.swing.table.TableModel;

public class QuickTableFilterTF extends QuickTableFilterField
{
	private static final long serialVersionUID = 4856294793827916805L;

	public QuickTableFilterTF()
	{
		initialize();
	}

	public QuickTableFilterTF(TableModel model)
	{
		super(model);
		initialize();
	}

	private void initialize()
	{
		setAutoscrolls(true);
		setPreferredSize(new Dimension(150, 20));
		setMinimumSize(new Dimension(120, 20));
		setAutoscrolls(true);
		// Lets filtering turn cell values into text through JIDE's object converter manager.
		setObjectConverterManagerEnabled(true);
		setSearchingDelay(0); // remove Search-Delay
		setToolTipText(I18n.get("Button.Search"));
		setHintText(I18n.get("Button.Search"));
	}
	
	@Override
	public String getToolTipText()
	{
		return super.getToolTipText();
	}


}
