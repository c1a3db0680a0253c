/*
 * Builds a small panel with a meter progress bar above a blue styled label whose text comes from
 * the RestoreWizStrings resource bundle. The components are created once in initComponents, and
 * callers update the bar and the label through the two getters.
 */
package de.dorrora.sesam.gui.client.wizard.nb;

import de.dorrora.sesam.gui.client.SepColor;

import java.util.ResourceBundle;

import javax.swing.GroupLayout;
import javax.swing.LayoutStyle;

public class ProgressPanelNB extends javax.swing.JPanel
	{

	public ProgressPanelNB()
		{
		initComponents();
		}


    private void initComponents()
    	{

		 meterProgressBar = new com.jidesoft.swing.MeterProgressBar();
		 labelResultOfIndexCreation = new com.jidesoft.swing.StyledLabel();

		 meterProgressBar.setValue(20);
		 labelResultOfIndexCreation.setForeground(SepColor.blue);

		 // getBundle throws MissingResourceException if the bundle cannot be found, and getString
		 // throws the same if the key is absent, so in either case the constructor fails.
		 ResourceBundle l_bundle = ResourceBundle.getBundle ("de/dorrora/sesam/gui/client/resources/RestoreWizStrings"); //NOI18N

		 labelResultOfIndexCreation.setText(l_bundle.getString("LuceneSearchStrings.CONTENT_TEXT_INDEX_CREATION_PAGE")); // NOI18N

		 GroupLayout layout = new GroupLayout(this);
		 this.setLayout(layout);
		 // Horizontally the label keeps its preferred width, while the bar starts at its default
		 // width, prefers 260 pixels and stretches with the panel.
		 layout.setHorizontalGroup(
			 layout.createParallelGroup(GroupLayout.Alignment.LEADING)
			 .addGroup(layout.createSequentialGroup()
				 .addContainerGap()
				 .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
					 .addComponent(labelResultOfIndexCreation, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
					 .addComponent(meterProgressBar, javax.swing.GroupLayout.DEFAULT_SIZE, 260, Short.MAX_VALUE))
				 .addContainerGap())
		 );
		 // Vertically the bar sits above the label, separated by an unrelated-component gap, and
		 // any leftover height stays empty below them.
		 layout.setVerticalGroup(
			 layout.createParallelGroup(GroupLayout.Alignment.LEADING)
			 .addGroup(layout.createSequentialGroup()
				 .addContainerGap()
				 .addComponent(meterProgressBar, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
				 .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
				 .addComponent(labelResultOfIndexCreation, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
				 .addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
		 );
		}

  	public com.jidesoft.swing.StyledLabel getLabelResultOfIndexCreation()
  		{
  		 return labelResultOfIndexCreation;
  		}

  	public com.jidesoft.swing.MeterProgressBar getMeterProgressBar()
  		{
  		 return meterProgressBar;
  		}

  	// Variables declaration - do not modify
    private com.jidesoft.swing.StyledLabel labelResultOfIndexCreation;
    private com.jidesoft.swing.MeterProgressBar meterProgressBar;
    // End of variables declaration

	}
