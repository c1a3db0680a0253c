/*
 * Builds a fixed-height monitoring strip with two areas. On the right is a titled data box with
 * state, throughput, active backup and restore rows and a drive selector. In the center is a split
 * pane with an SMS channel panel on the left and a throughput plot panel on the right. Each part
 * is created lazily by its getter and cached in a field, and the constructor builds the whole
 * tree, so the value-label getters return live labels once construction ends. A click on the SMS
 * channel panel moves it into a SmsChannelFrame and collapses its side of the split; a second
 * click or closing that frame puts it back. plotPanel_mouseClicked and resetPlotPanel do the same
 * for the plot panel with PlotFrame.
 */
package de.dorrora.sesam.gui.client.message;

import de.dorrora.sesam.gui.client.LocalStrings;
import de.dorrora.sesam.gui.client.SegDisplay;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSplitPane;

public class PerformancePanel extends JPanel {

    private static final long serialVersionUID = 1L;
    private JPanel eastPanel = null;
	private JPanel plotPanel = null;
	private JPanel dataPanel = null;
	private JPanel uppereastPanel = null;
	private JLabel statusLabel = null;
	private JLabel statusValue = null;
	private JLabel throughputLabel = null;
	private JLabel throughputValue = null;
	private JLabel activeBackupLabel = null;
	private JLabel activeBackupValue = null;
	private JLabel activeRestoreLabel = null;
	private JLabel activeRestoreValue = null;
	private JLabel amountLabel = null;
    private JLabel amountValue = null;
    private JComboBox  driveCB   = null;
	private JLabel driveLabel = null;
	private SegDisplay segDisplay = null;
	private DynamicDataPanel dynamicDataPanel = null;
	private JPanel leftPanel = null;
	private JPanel rightPanel = null;
	private SmsChannelPanel smsChannelPanel = null;
	private JSplitPane westSplitPane = null;
	private JPanel leftSplitPanel = null;
	private JPanel rightSplitPanel = null;
	/**
	 * Open detached frame for the SMS channel panel, or null while the panel sits in the split
	 * pane; the click handler uses null versus non-null to choose between detaching and
	 * reattaching.
	 */
	SmsChannelFrame smsChannelFrame = null;
	/**
	 * Same role as smsChannelFrame, for the plot panel and PlotFrame.
	 */
	PlotFrame plotFrame = null;
	/**
	 * Divider position saved just before the SMS channel panel is detached, so
	 * resetSmsChannelPanel can restore it; a divider at 300 is stored as 300, the pane collapses
	 * to 0, and 300 is applied again on reattach.
	 */
	private int dividerLocation;

	/**
	 * This is the default constructor
	 */
	public PerformancePanel() {
		super();
		initialize();
	}

	/**
	 * This method initializes this
	 * 
	 * @return void
	 */
	private void initialize() {
        // BorderLayout gives the data box its preferred width at EAST and leaves the rest of the
        // 795 pixels to the split pane in CENTER.
        this.setSize(795, 140);
        this.setLayout(new BorderLayout());
        this.setPreferredSize(new Dimension(795, 140));
        this.add(getEastPanel(), java.awt.BorderLayout.EAST);
        this.add(getWestSplitPane(), java.awt.BorderLayout.CENTER);
	}

	/**
	 * This method initializes eastPanel	
	 * 	
	 * @return javax.swing.JPanel	
	 */
	private JPanel getEastPanel() {
		if (eastPanel == null) {
			eastPanel = new JPanel();
			eastPanel.setLayout(new BorderLayout());
			eastPanel.setFont(new Font("Tahoma", Font.PLAIN, 9));
			// The title text comes from LocalStrings and is centered, drawn in 10-point Tahoma in
			// a darker gray.
			eastPanel.setBorder(BorderFactory.createTitledBorder(null, LocalStrings.getString("MessageView.Border_Data"), javax.swing.border.TitledBorder.CENTER, javax.swing.border.TitledBorder.DEFAULT_POSITION, new Font("Tahoma", Font.PLAIN, 10), Color.gray.darker()));   //$NON-NLS-1$
			// The drive selector row sits below the label and value columns, which take the
			// remaining height.
			eastPanel.add(getUppereastPanel(), java.awt.BorderLayout.SOUTH);
			eastPanel.add(getDataPanel(), java.awt.BorderLayout.CENTER);
		}
		return eastPanel;
	}

	/**
	 * This method initializes plotPanel	
	 * 	
	 * @return javax.swing.JPanel	
	 */
	JPanel getPlotPanel() {
		if (plotPanel == null) {
			plotPanel = new JPanel();
			// Calling getPlotPanel() inside its own initializer does not recurse, because
			// plotPanel was assigned on the line above and the getter now returns it; moving that
			// assignment below this line would recurse without end. The same holds for dataPanel,
			// leftPanel and rightPanel.
			plotPanel.setLayout(new BoxLayout(getPlotPanel(), BoxLayout.Y_AXIS));
			plotPanel.setBorder(BorderFactory.createTitledBorder(null, LocalStrings.getString("MessageView.Border_Throughput"), javax.swing.border.TitledBorder.CENTER, javax.swing.border.TitledBorder.DEFAULT_POSITION, new Font("Tahoma", Font.PLAIN, 10), Color.gray.darker()));   //$NON-NLS-1$
			// The segment display is stacked above the dynamic data panel along the Y axis.
			plotPanel.add(getSegDisplay(), null);
			plotPanel.add(getDynamicDataPanel(), null);
		}
		return plotPanel;
	}

	/**
	 * This method initializes dataPanel	
	 * 	
	 * @return javax.swing.JPanel	
	 */
	private JPanel getDataPanel() {
		if (dataPanel == null) {
			dataPanel = new JPanel();
			dataPanel.setPreferredSize(new Dimension(170, 140));
			dataPanel.setFont(new Font("Tahoma", Font.PLAIN, 9));
			// As in getPlotPanel, the nested getter call returns the field assigned just above.
			dataPanel.setLayout(new BoxLayout(getDataPanel(), BoxLayout.X_AXIS));
			dataPanel.setBackground(Color.white);
			// Label column on the left, value column on the right; rows line up only because both
			// columns add their entries in the same order with the same 9-point font.
			dataPanel.add(getLeftPanel(), null);
			dataPanel.add(getRightPanel(), null);
		}
		return dataPanel;
	}

	/**
	 * This method initializes uppereastPanel	
	 * 	
	 * @return javax.swing.JPanel	
	 */
	private JPanel getUppereastPanel() {
		if (uppereastPanel == null) {
			driveLabel = new JLabel();
			driveLabel.setText(LocalStrings.getString("MessageView.Label_Drive")); //$NON-NLS-1$
			// Because of setLabelFor, the W mnemonic on this label moves keyboard focus to the
			// drive combo box.
			driveLabel.setDisplayedMnemonic(KeyEvent.VK_W);
			driveLabel.setLabelFor(getDriveCB());
			driveLabel.setFont(new Font("Tahoma", Font.PLAIN, 11));
			uppereastPanel = new JPanel();
			uppereastPanel.setLayout(new FlowLayout());
			uppereastPanel.setBorder(BorderFactory.createLineBorder(Color.white, 1));
			uppereastPanel.add(driveLabel, null);
			uppereastPanel.add(getDriveCB(), null);
		}
		return uppereastPanel;
	}
    
    /**
     * This method initializes driveCB
     * 
     * @return javax.swing.JComboBox
     */
    JComboBox  getDriveCB() {
        if (driveCB == null) {
            // Created empty; entries come from outside through the package-private getter.
            driveCB = new JComboBox<Object>();
            driveCB.setFont(new java.awt.Font("Tahoma", Font.PLAIN, 11));
            driveCB.setPreferredSize(new Dimension(60, 21));
            // Index -1 means no selection, the only valid index while the box is empty.
            driveCB.setSelectedIndex(-1);
            // The popup lists at most three entries before it needs a scroll bar.
            driveCB.setMaximumRowCount(3);
        }
        return driveCB;
    }

	/**
	 * Returns activeBackupValue	
	 * 	
	 * @return javax.swing.JLabel	
	 */
	JLabel getActiveBackupValue() {
		// This and the value getters below return plain fields filled by getRightPanel; they are
		// non-null only because the constructor reaches getRightPanel through getEastPanel and
		// getDataPanel.
		return activeBackupValue;
	}

	/**
	 * Returns activeRestoreValue	
	 * 	
	 * @return javax.swing.JLabel	
	 */
	JLabel getActiveRestoreValue() {
		return activeRestoreValue;
	}

	JLabel getAmountValue() {
        return amountValue;
    }

	/**
	 * Returns statusValue	
	 * 	
	 * @return javax.swing.JLabel	
	 */
	JLabel getStatusValue() {
		return statusValue;
	}

	/**
	 * Returns throughputValue	
	 * 	
	 * @return javax.swing.JLabel	
	 */
	JLabel getThroughputValue() {
		return throughputValue;
	}

	/**
	 * This method initializes segDisplay	
	 * 	
	 * @return SegDisplay	
	 */
	SegDisplay getSegDisplay() {
		if (segDisplay == null) {
			segDisplay = new SegDisplay();
		}
		return segDisplay;
	}

	/**
	 * This method initializes dynamicDataPanel	
	 * 	
	 * @return DynamicDataPanel	
	 */
	DynamicDataPanel getDynamicDataPanel() {
		if (dynamicDataPanel == null) {
			dynamicDataPanel = new DynamicDataPanel();
		}
		return dynamicDataPanel;
	}

	/**
	 * This method initializes leftPanel	
	 * 	
	 * @return javax.swing.JPanel	
	 */
	private JPanel getLeftPanel() {
		if (leftPanel == null) {
			statusLabel = new JLabel();
			statusLabel.setText(LocalStrings.getString("MessageView.Label_State")); //$NON-NLS-1$
			statusLabel.setFont(new Font("Tahoma", Font.PLAIN, 9));
			throughputLabel = new JLabel();
			throughputLabel.setText(LocalStrings.getString("MessageView.Label_Throughput")); //$NON-NLS-1$
			throughputLabel.setFont(new Font("Tahoma", Font.PLAIN, 9));
			activeBackupLabel = new JLabel();
			activeBackupLabel.setText(LocalStrings.getString("MessageView.Label_Backups_")); //$NON-NLS-1$
			activeBackupLabel.setFont(new Font("Tahoma", Font.PLAIN, 9));
			activeRestoreLabel = new JLabel();
			activeRestoreLabel.setText(LocalStrings.getString("MessageView.Label_Restores")); //$NON-NLS-1$
			activeRestoreLabel.setFont(new Font("Tahoma", Font.PLAIN, 9));
            amountLabel = new JLabel();
            amountLabel.setText(LocalStrings.getString("MessageView.Label_Amount")); //$NON-NLS-1$
            amountLabel.setFont(new Font("Tahoma", Font.PLAIN, 9));
            // The amount row starts hidden; its value label in getRightPanel is hidden too, so
            // both must be shown together to keep the two columns aligned.
            amountLabel.setVisible(false);
			leftPanel = new JPanel();
			leftPanel.setLayout(new BoxLayout(getLeftPanel(), BoxLayout.Y_AXIS));
			leftPanel.setOpaque(false);
			leftPanel.add(statusLabel, null);
			leftPanel.add(throughputLabel, null);
			leftPanel.add(activeBackupLabel, null);
			leftPanel.add(activeRestoreLabel, null);
			leftPanel.add(amountLabel, null);
		}
		return leftPanel;
	}

	/**
	 * This method initializes rightPanel	
	 * 	
	 * @return javax.swing.JPanel	
	 */
	private JPanel getRightPanel() {
		if (rightPanel == null) {
			statusValue = new JLabel();
			// These placeholder texts stand until other code writes real values into the labels.
			statusValue.setText(LocalStrings.getString("MessageView.Label_Undefined")); //$NON-NLS-1$
			statusValue.setFont(new Font("Tahoma", Font.PLAIN, 9));
			throughputValue = new JLabel();
			throughputValue.setText(LocalStrings.getString("MessageView.Label_0_GBh_")); //$NON-NLS-1$
			throughputValue.setFont(new Font("Tahoma", Font.PLAIN, 9));
			activeBackupValue = new JLabel();
			activeBackupValue.setText("?"); //$NON-NLS-1$
			activeBackupValue.setFont(new Font("Tahoma", Font.PLAIN, 9));
			activeRestoreValue = new JLabel();
			activeRestoreValue.setText("?"); //$NON-NLS-1$
			activeRestoreValue.setFont(new Font("Tahoma", Font.PLAIN, 9));
            amountValue = new JLabel();
            amountValue.setText("?"); //$NON-NLS-1$
            amountValue.setFont(new Font("Tahoma", Font.PLAIN, 9));
            amountValue.setVisible(false);
			rightPanel = new JPanel();
			rightPanel.setLayout(new BoxLayout(getRightPanel(), BoxLayout.Y_AXIS));
			rightPanel.setOpaque(false);
			rightPanel.add(getStatusValue(), null);
			rightPanel.add(getThroughputValue(), null);
			rightPanel.add(getActiveBackupValue(), null);
			rightPanel.add(getActiveRestoreValue(), null);
			rightPanel.add(getAmountValue(), null);
		}
		return rightPanel;
	}

	/**
	 * This method initializes smsChannelPanel	
	 * 	
	 * @return javax.swing.JPanel	
	 */
	public SmsChannelPanel getSmsChannelPanel() {
		if (smsChannelPanel == null) {
			smsChannelPanel = new SmsChannelPanel();
			// A click on a child component goes to that child's listeners, not the parent's, so
			// the same handler is registered on the panel, its chart panel and its sum panel; a
			// click on any of them toggles detachment.
			smsChannelPanel.addMouseListener(new java.awt.event.MouseAdapter() {
				@Override
                public void mouseClicked(java.awt.event.MouseEvent e) {
					smsChannelPanel_mouseClicked(e);
				}
			});
			smsChannelPanel.getChartPanel().addMouseListener(new java.awt.event.MouseAdapter() {
				@Override
                public void mouseClicked(java.awt.event.MouseEvent e) {
					smsChannelPanel_mouseClicked(e);
				}
			});
			smsChannelPanel.getSumPanel().addMouseListener(new java.awt.event.MouseAdapter() {
				@Override
                public void mouseClicked(java.awt.event.MouseEvent e) {
					smsChannelPanel_mouseClicked(e);
				}
			});
		}
		return smsChannelPanel;
	}

	/**
	 * Eventhandling: SMSCHannelPanel mouseClicked
	 * 
	 *
	 * @param e
	 */
	protected void smsChannelPanel_mouseClicked(MouseEvent e) {
		// The wait cursor covers frame creation or disposal and is put back to the default at the
		// end.
		setCursor(java.awt.Cursor.getPredefinedCursor(java.awt.Cursor.WAIT_CURSOR));

		if (smsChannelFrame == null) {
			// Saves the divider position, then collapses the left side by setting location and
			// divider size to 0; the SmsChannelFrame constructor adds smsChannelPanel to its own
			// content pane, and because a Swing component has one parent, that removes it from
			// leftSplitPanel.
			this.setDividerLocation( getWestSplitPane().getDividerLocation());
			getWestSplitPane().setDividerLocation(0);
			getWestSplitPane().setDividerSize(0);
			smsChannelFrame = new SmsChannelFrame(this);		
			smsChannelFrame.show();
		}
		else {
			// Clearing the field lets the next click open a fresh frame; resetSmsChannelPanel then
			// puts the panel back into the split pane.
			smsChannelFrame.dispose();
			smsChannelFrame = null;
			resetSmsChannelPanel();
		}
	
		setCursor(java.awt.Cursor.getPredefinedCursor(java.awt.Cursor.DEFAULT_CURSOR));			
	}

	/**
	 * Eventhandling: plotPanel mouseClicked
	 * 
	 *
	 * @param e
	 */
	protected void plotPanel_mouseClicked(MouseEvent e) {
		setCursor(java.awt.Cursor.getPredefinedCursor(java.awt.Cursor.WAIT_CURSOR));

		if (plotFrame == null) {
			// Only the divider size is set to 0 here; PlotFrame's constructor moves the plot panel
			// out of rightSplitPanel into its own window.
			getWestSplitPane().setDividerSize(0);
			plotFrame = new PlotFrame(this);		
			plotFrame.show();
		}
		else {
			plotFrame.dispose();
			plotFrame = null;
			resetPlotPanel();
		}
	
		setCursor(java.awt.Cursor.getPredefinedCursor(java.awt.Cursor.DEFAULT_CURSOR));	
	}


	/**
	 * This method initializes westSplitPane	
	 * 	
	 * @return javax.swing.JSplitPane	
	 */
	private JSplitPane getWestSplitPane() {
		if (westSplitPane == null) {
			westSplitPane = new JSplitPane();
			// The reset methods restore this same 4-pixel width after a detach set it to 0.
			westSplitPane.setDividerSize(4);
			westSplitPane.setLeftComponent(getLeftSplitPanel());
			westSplitPane.setRightComponent(getRightSplitPanel());
		}
		return westSplitPane;
	}

	/**
	 * This method initializes leftSplitPanel	
	 * 	
	 * @return javax.swing.JPanel	
	 */
	private JPanel getLeftSplitPanel() {
		if (leftSplitPanel == null) {
			leftSplitPanel = new JPanel();
			leftSplitPanel.setLayout(new BorderLayout());
			leftSplitPanel.add(getSmsChannelPanel(), java.awt.BorderLayout.CENTER);
		}
		return leftSplitPanel;
	}

	/**
	 * This method initializes rightSplitPanel	
	 * 	
	 * @return javax.swing.JPanel	
	 */
	private JPanel getRightSplitPanel() {
		if (rightSplitPanel == null) {
			rightSplitPanel = new JPanel();
			rightSplitPanel.setLayout(new BorderLayout());
			rightSplitPanel.add(getPlotPanel(), java.awt.BorderLayout.CENTER);
		}
		return rightSplitPanel;
	}

	/**
	 * Reset SMSChannelPanel
	 * 
	 *
	 */
	public void resetSmsChannelPanel(){
		// Re-adding takes the panel out of the detached frame's content pane; called from the
		// click handler and from SmsChannelFrame when its window closes.
		getLeftSplitPanel().add(getSmsChannelPanel(), java.awt.BorderLayout.CENTER );
		getWestSplitPane().setDividerSize(4);
		getWestSplitPane().setDividerLocation(this.getDividerLocation());
	}

	/**
	 * Reset plotPanel
	 * 
	 *
	 */
	public void resetPlotPanel(){
		// Called from plotPanel_mouseClicked and from PlotFrame when its window closes; re-adding
		// takes the plot panel out of that frame.
		getRightSplitPanel().add(getPlotPanel(), java.awt.BorderLayout.CENTER );
		getWestSplitPane().setDividerSize(4);
		getPlotPanel().setVisible(true);
	}

	/**
	 * @return Returns the dividerLocation.
	 */
	public int getDividerLocation() {
		// Stays 0 until the first detach of the SMS channel panel stores a real position.
		return dividerLocation;
	}

	/**
	 * @param dividerLocation The dividerLocation to set.
	 */
	public void setDividerLocation(int dividerLocation) {
		this.dividerLocation = dividerLocation;
	}
}
