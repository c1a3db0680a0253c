/*
 * Builds a fixed 795x140 status strip with two regions: a titled data column on the east, and a
 * split pane in the center. The data column has a label column, a value column and a drive combo
 * box. The split pane holds an SmsChannelPanel on the left and a throughput plot panel on the
 * right. Each sub-component is created lazily by its getter, and initialize reaches every getter,
 * so after construction all value labels exist and the package-private getters hand them out. The
 * two mouse handlers open or close an SmsChannelFrame or PlotFrame, hiding the split divider while
 * one is open and rebuilding the docked layout when it closes, with smsChannelFrame, plotFrame and
 * dividerLocation as the shared state.
 */
package de.dorrora.sesam.gui.client.message;

import de.dorrora.sesam.gui.client.LocalStrings;
import de.dorrora.sesam.gui.client.SegDisplay;
import de.dorrora.sesam.gui.client.SepFont;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.FlowLayout;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.border.TitledBorder;

public class PerformancePanel extends javax.swing.JPanel {
	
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
	private JComboBox driveCB = null;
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
	 * Set when smsChannelPanel_mouseClicked opens the frame and cleared when the next click
	 * disposes it; that handler treats null as the docked state, so this field alone decides
	 * whether a click opens or closes.
	 */
	SmsChannelFrame smsChannelFrame = null;
	/**
	 * Plays the same open-or-docked role for plotPanel_mouseClicked.
	 */
	PlotFrame plotFrame = null;
	/**
	 * Divider position saved just before the SMS frame opens and reapplied by
	 * resetSmsChannelPanel; it stays 0 until the first save.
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
        this.setSize(795, 140);
        this.setLayout(new BorderLayout());
        this.setPreferredSize(new java.awt.Dimension(795,140));
        // Adding these two panels calls their getters, which in turn create every other component
        // of this class, so none of the getters below returns null once the constructor has
        // finished.
        this.add(getEastPanel(), BorderLayout.EAST);
        this.add(getWestSplitPane(), BorderLayout.CENTER);

	}
	/**
	 * This method initializes eastPanel	
	 * 	
	 * @return javax.swing.JPanel	
	 */
	private JPanel getEastPanel() {
		if(eastPanel == null) {
			eastPanel = new JPanel();
			eastPanel.setLayout(new BorderLayout());
			eastPanel.setFont(new java.awt.Font(SepFont.DEFAULT_NAME, 0, SepFont.SIZE_9));
			eastPanel.setBorder(BorderFactory.createTitledBorder(null, LocalStrings.getString("MessageView.Border_Data"), TitledBorder.CENTER, TitledBorder.DEFAULT_POSITION, new java.awt.Font(SepFont.DEFAULT_NAME, 0, SepFont.SIZE_10), Color.gray.darker()));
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
		if(plotPanel == null) {
			plotPanel = new JPanel();
			// plotPanel is assigned on the line above, so this nested getPlotPanel() call returns
			// the new panel instead of recursing; building the panel after this call would loop
			// forever.
			plotPanel.setLayout(new BoxLayout(getPlotPanel(), BoxLayout.Y_AXIS));
			plotPanel.setBorder(BorderFactory.createTitledBorder(null, LocalStrings.getString("MessageView.Border_Throughput"), TitledBorder.CENTER, TitledBorder.DEFAULT_POSITION, new java.awt.Font(SepFont.DEFAULT_NAME, 0, SepFont.SIZE_10), Color.gray.darker()));
			// Stacks the SegDisplay above the DynamicDataPanel along the Y axis.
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
		if(dataPanel == null) {
			dataPanel = new JPanel();
			// BorderLayout gives the east region its preferred width, so this 170 largely fixes
			// the width of the data column.
			dataPanel.setPreferredSize(new java.awt.Dimension(170,140));
			dataPanel.setFont(new java.awt.Font(SepFont.DEFAULT_NAME, 0, SepFont.SIZE_9));
			// Same order rule as in getPlotPanel: the field is already set, so the nested getter
			// returns it.
			dataPanel.setLayout(new BoxLayout(getDataPanel(), BoxLayout.X_AXIS));
			dataPanel.setBackground(Color.white);
			// Label column on the left and value column on the right, placed side by side by the
			// X_AXIS BoxLayout.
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
		if(uppereastPanel == null) {
			driveLabel = new JLabel();
			driveLabel.setText(LocalStrings.getString("MessageView.Label_Drive"));
			// Because setLabelFor links this label to the combo box, the W mnemonic moves focus to
			// the drive selector.
			driveLabel.setDisplayedMnemonic(java.awt.event.KeyEvent.VK_W);
			driveLabel.setLabelFor(getDriveCB());
			driveLabel.setFont(new java.awt.Font(SepFont.DEFAULT_NAME, 0, SepFont.DEFAULT_SIZE));
			uppereastPanel = new JPanel();
			uppereastPanel.setLayout(new FlowLayout());
			uppereastPanel.setBorder(javax.swing.BorderFactory.createLineBorder(java.awt.Color.white, 1));
			uppereastPanel.add(driveLabel, null);
			uppereastPanel.add(getDriveCB(), null);
		}
		return uppereastPanel;
	}
	/**
	 * This method initializes driveCB	
	 * 	
	 * @return JComboBox	
	 */
	JComboBox getDriveCB() {
		if(driveCB == null) {
			driveCB = new JComboBox();
			driveCB.setFont(new java.awt.Font(SepFont.DEFAULT_NAME, 0, SepFont.DEFAULT_SIZE));
			driveCB.setPreferredSize(new java.awt.Dimension(60, 21));
			// On the still empty combo box, index -1 means no selection, so the box starts blank.
			driveCB.setSelectedIndex(-1);
			// Shows up to seven drives before the popup list scrolls.
			driveCB.setMaximumRowCount(7);
		}
		return driveCB;
	}
	/**
	 * Returns activeBackupValue, created in getRightPanel()
	 * 	
	 * @return javax.swing.JLabel	
	 */
	JLabel getActiveBackupValue() {
		// Returns null until getRightPanel has run; the constructor runs it, so callers after
		// construction get the live label.
		return activeBackupValue;
	}

	/**
	 * Returns activeRestoreValue, created in getRightPanel()
	 * 	
	 * @return javax.swing.JLabel	
	 */
	JLabel getActiveRestoreValue() {
		return activeRestoreValue;
	}

	/**
	 * Returns amountValue, created in getRightPanel()
	 * 	
	 * @return javax.swing.JLabel	
	 */
	JLabel getAmountValue() {
		return amountValue;
	}
	/**
	 * Returns statusValue, created in getRightPanel()
	 * 	
	 * @return javax.swing.JLabel	
	 */
	JLabel getStatusValue() {
		return statusValue;
	}
	/**
	 * Returns throughputValue, created in getRightPanel()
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
		if(segDisplay == null) {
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
		if(dynamicDataPanel == null) {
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
		if(leftPanel == null) {
			statusLabel = new JLabel();
			statusLabel.setText(LocalStrings.getString("MessageView.Label_State"));
			statusLabel.setFont(new java.awt.Font(SepFont.DEFAULT_NAME, 0, SepFont.SIZE_9));
			throughputLabel = new JLabel();
			throughputLabel.setText(LocalStrings.getString("MessageView.Label_Throughput"));
			throughputLabel.setFont(new java.awt.Font(SepFont.DEFAULT_NAME, 0, SepFont.SIZE_9));
			activeBackupLabel = new JLabel();
			activeBackupLabel.setText(LocalStrings.getString("MessageView.Label_Backups_"));
			activeBackupLabel.setFont(new java.awt.Font(SepFont.DEFAULT_NAME, 0, SepFont.SIZE_9));
			activeRestoreLabel = new JLabel();
			activeRestoreLabel.setText(LocalStrings.getString("MessageView.Label_Restores"));
			activeRestoreLabel.setFont(new java.awt.Font(SepFont.DEFAULT_NAME, 0, SepFont.SIZE_9));			
			amountLabel = new JLabel();
			amountLabel.setText(LocalStrings.getString("MessageView.Label_Amount"));
			amountLabel.setFont(new java.awt.Font(SepFont.DEFAULT_NAME, 0, SepFont.SIZE_9));
			// Hidden together with amountValue; BoxLayout gives invisible children no space, so
			// hiding only one of the pair would shift the rows of the two columns against each
			// other.
			amountLabel.setVisible(false);
			leftPanel = new JPanel();
			// The field was assigned just above, so the nested getter returns it rather than
			// recursing.
			leftPanel.setLayout(new BoxLayout(getLeftPanel(), BoxLayout.Y_AXIS));
			leftPanel.setOpaque(false);
			// Each column is its own vertical BoxLayout, so label i lines up with value i only
			// while this list and the one in getRightPanel are added in the same order.
			leftPanel.add(statusLabel, null);
			leftPanel.add(throughputLabel, null);
			leftPanel.add(activeBackupLabel, null);
			leftPanel.add(activeRestoreLabel, null);
			leftPanel.add(amountLabel, null);
		}
		return leftPanel;
	}
	/**
	 * This method initializes rightPanel and its value labels	
	 * 	
	 * @return javax.swing.JPanel	
	 */
	private JPanel getRightPanel() {
		if(rightPanel == null) {
			statusValue = new JLabel();
			// These texts are placeholders until real values are written into the labels through
			// the getters.
			statusValue.setText(LocalStrings.getString("MessageView.Label_Undefined"));
			statusValue.setFont(new java.awt.Font(SepFont.DEFAULT_NAME, 0, SepFont.SIZE_9));
			throughputValue = new JLabel();
			throughputValue.setText(LocalStrings.getString("MessageView.Label_0_GBh_"));
			throughputValue.setFont(new java.awt.Font(SepFont.DEFAULT_NAME, 0, SepFont.SIZE_9));
			activeBackupValue = new JLabel();
			activeBackupValue.setText("?");
			activeBackupValue.setFont(new java.awt.Font(SepFont.DEFAULT_NAME, 0, SepFont.SIZE_9));
			activeRestoreValue = new JLabel();
			activeRestoreValue.setText("?");
			activeRestoreValue.setFont(new java.awt.Font(SepFont.DEFAULT_NAME, 0, SepFont.SIZE_9));
			amountValue = new JLabel();
			amountValue.setText("?");
			amountValue.setFont(new java.awt.Font(SepFont.DEFAULT_NAME, 0, SepFont.SIZE_9));
			amountValue.setVisible(false);
			rightPanel = new JPanel();
			// Same assign-first rule as the other lazy panels.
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
	 * @return SmsChannelPanel
	 */
	public SmsChannelPanel getSmsChannelPanel() {
		if(smsChannelPanel == null) {
				smsChannelPanel = new SmsChannelPanel();
		}
		return smsChannelPanel;		
	}

	/**
	 * Each click flips between two states: detached in a separate frame, and docked in the split
	 * pane.
	 */
	protected void smsChannelPanel_mouseClicked(java.awt.event.MouseEvent e) {
		// The wait cursor covers frame creation or disposal and is reset to the default after
		// either branch.
		setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		if(smsChannelFrame == null){
			// The position must be saved before setDividerLocation(0), otherwise
			// resetSmsChannelPanel would restore the divider to 0; position 0 with size 0 hands
			// the whole split to the right side.
			setDividerLocation(getWestSplitPane().getDividerLocation());
			getWestSplitPane().setDividerLocation(0);
			getWestSplitPane().setDividerSize(0);
			
			smsChannelFrame = new SmsChannelFrame(this);
			smsChannelFrame.show(); 
		}else{
			smsChannelFrame.dispose();
			smsChannelFrame = null;
			resetSmsChannelPanel();
		}
		setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
	}
	
	/**
	 * Unlike the SMS toggle, opening the plot frame only hides the divider without saving or
	 * moving its position; closing it calls resetPlotPanel, which sets the size back and shows the
	 * plot panel.
	 */
	protected void plotPanel_mouseClicked(java.awt.event.MouseEvent e) {
		setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		if(plotFrame == null){
			getWestSplitPane().setDividerSize(0);
			plotFrame = new PlotFrame(this);
			plotFrame.show(); 
		}else{
			plotFrame.dispose();
			plotFrame = null;
			resetPlotPanel();
		}
		setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
	}

	
	/**
	 * This method initializes westSplitPane
	 * 
	 * @return javax.swing.JSplitPane
	 */
	private JSplitPane getWestSplitPane() {
		if (westSplitPane == null) {
			westSplitPane = new JSplitPane();
			// Size 4 is the docked state; the toggles set it to 0 while a frame is open and both
			// reset methods set it back to 4.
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
			leftSplitPanel.add(getSmsChannelPanel(), BorderLayout.CENTER);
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
			rightSplitPanel.add(getPlotPanel(), BorderLayout.CENTER);
		}
		return rightSplitPanel;
	}

	public void resetSmsChannelPanel(){
		// A Swing component has only one parent, so adding the shared SmsChannelPanel here moves
		// it back into the left half even if it currently sits in another container; the divider
		// then returns to the position saved when the frame opened.
		getLeftSplitPanel().add(getSmsChannelPanel(), BorderLayout.CENTER);
		getWestSplitPane().setDividerSize(4);
		getWestSplitPane().setDividerLocation(getDividerLocation());
	}

	public void resetPlotPanel(){
		// Puts the plot panel back into the right half the same way, then makes sure it is
		// visible.
		getRightSplitPanel().add(getPlotPanel(), BorderLayout.CENTER);
		getWestSplitPane().setDividerSize(4);
		getPlotPanel().setVisible(true);
	}
	public int getDividerLocation() {
		return dividerLocation;
	}

	/**
	 * resetSmsChannelPanel applies whatever value was stored last, whether it came from the SMS
	 * toggle or from another caller.
	 */
	public void setDividerLocation(int dividerLocation) {
		this.dividerLocation = dividerLocation;
	}
   
}
