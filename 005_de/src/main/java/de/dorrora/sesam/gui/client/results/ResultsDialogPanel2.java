/*
 * Builds a fixed 516 by 380 pixel panel that shows one result record as labelled fields, with an
 * image button on the left, plus a comment area and a hidden check box. The constructor runs
 * initialize, which creates the labels and adds every component, then customInit, which sets the
 * button's icon. Components are created lazily by getters, so a getter returns the same instance
 * that initialize added to the panel. The package-private getters let other classes in this
 * package fill or read the fields after construction.
 */
package de.dorrora.sesam.gui.client.results;

import de.dorrora.sesam.gui.client.LocalStrings;
import de.dorrora.sesam.gui.client.SepFont;
import de.dorrora.sesam.gui.client.SesamIconsFactory;

import java.awt.Dimension;
import java.awt.Rectangle;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

/**
 * Components use absolute bounds in three columns: the image button at x=9, right-aligned labels
 * at x=127 to 247, and value fields at x=265 to 505. The source, exclude and comment rows instead
 * start their labels at x=9 and their fields at x=127.
 */
public class ResultsDialogPanel2 extends JPanel
{
	private static final long serialVersionUID = 8762604504121107624L;

	private JLabel taskLabel = null;

	private JTextField taskTField = null;

	private JLabel stateLabel = null;

	private JTextField stateTField = null;

	private JLabel start_timLabel = null;

	private JTextField start_timTField = null;

	private JLabel stop_timLabel = null;

	private JTextField stop_timTField = null;

	private JLabel cntLabel = null;

	private JTextField cntTField = null;

	private JLabel drive_numLabel = null;

	private JTextField drive_numTField = null;

	/**
	 * Hidden, along with datumTField, so its row at y=331 takes no visible space.
	 */
	private JLabel datumLabel = null;

	private JTextField datumTField = null;

	private JLabel clientLabel = null;

	private JTextField clientTField = null;

	private JLabel locationLabel = null;

	private JTextField locationTField = null;

	/**
	 * A borderless button used only to show the panel's picture.
	 */
	private JButton mediaBitmap2 = null;

	private JLabel sourceLabel = null;

	private JTextField sourceTField = null;

	private JLabel excludeLabel = null;

	private JTextField excludeTField = null;

	private JLabel userCommentLabel = null;

	private JScrollPane scrollPaneUserComment = null;

	/**
	 * Unlike the text fields, this area keeps JTextArea's default editable state.
	 */
	private JTextArea taUserComment = null;

	/**
	 * Hidden when created; a caller must make it visible for it to show at y=232.
	 */
	private JCheckBox cbLocked = null;

	/**
	 * This method initializes a new ResultsDialogPanel2
	 */
	public ResultsDialogPanel2()
	{
		initialize();
		// Runs after initialize, so the icon goes onto the same button instance that is already on
		// the panel, because getMediaBitmap2 returns the existing button.
		customInit();
	}

	private void customInit()
	{
		ImageIcon icon = SesamIconsFactory.getImageIcon("/images/resultsdialog.gif");
		getMediaBitmap2().setIcon(icon);
	}

	/**
	 * This method initializes this
	 * 
	 */
	private void initialize()
	{
		// Each label is right-aligned so its text ends at a shared edge beside its field. Left
		// labels span 9 to 109 with fields at 127, and middle labels span 127 to 247 with fields
		// at 265, leaving an 18 pixel gap in both cases.
		userCommentLabel = new JLabel();
		userCommentLabel.setBounds(new Rectangle(9, 304, 100, 25));
		userCommentLabel.setFont(new java.awt.Font(SepFont.DEFAULT_NAME,java.awt.Font.PLAIN,SepFont.DEFAULT_SIZE));
		userCommentLabel.setHorizontalAlignment(JLabel.RIGHT);
		userCommentLabel.setText(LocalStrings.getString("ResultsDialog.Label_User_comment"));
		excludeLabel = new JLabel();
		excludeLabel.setBounds(new Rectangle(9, 281, 100, 22));
		excludeLabel.setFont(new java.awt.Font(SepFont.DEFAULT_NAME,java.awt.Font.PLAIN,SepFont.DEFAULT_SIZE));
		excludeLabel.setHorizontalAlignment(JLabel.RIGHT);
		excludeLabel.setText(LocalStrings.getString("ResultsDialog.Label_Exclude_List"));
		sourceLabel = new JLabel();
		sourceLabel.setBounds(new Rectangle(9, 258, 100, 22));
		sourceLabel.setFont(new java.awt.Font(SepFont.DEFAULT_NAME,java.awt.Font.PLAIN,SepFont.DEFAULT_SIZE));
		sourceLabel.setHorizontalAlignment(JLabel.RIGHT);
		sourceLabel.setText(LocalStrings.getString("ResultsDialog.Label_Source"));
		locationLabel = new JLabel();
		locationLabel.setBounds(new Rectangle(127, 76, 120, 22));
		locationLabel.setFont(new java.awt.Font(SepFont.DEFAULT_NAME,java.awt.Font.PLAIN,SepFont.DEFAULT_SIZE));
		locationLabel.setHorizontalAlignment(JLabel.RIGHT);
		locationLabel.setText(LocalStrings.getString("ResultsDialog.Label_Location"));
		clientLabel = new JLabel();
		clientLabel.setBounds(new Rectangle(127, 100, 120, 22));
		clientLabel.setFont(new java.awt.Font(SepFont.DEFAULT_NAME,java.awt.Font.PLAIN,SepFont.DEFAULT_SIZE));
		clientLabel.setHorizontalAlignment(JLabel.RIGHT);
		clientLabel.setText(LocalStrings.getString("ResultsDialog.Label_Client"));
		datumLabel = new JLabel();
		// Only 19 pixels wide, so this label fits left of datumTField, which starts at x=33.
		datumLabel.setBounds(new Rectangle(9, 331, 19, 22));
		datumLabel.setFont(new java.awt.Font(SepFont.DEFAULT_NAME,java.awt.Font.PLAIN,SepFont.DEFAULT_SIZE));
		datumLabel.setHorizontalAlignment(JLabel.RIGHT);
		datumLabel.setText(LocalStrings.getString("ResultsDialog.Label_Backup_day"));
		datumLabel.setVisible(false);
		drive_numLabel = new JLabel();
		drive_numLabel.setBounds(new Rectangle(127, 124, 120, 22));
		drive_numLabel.setFont(new java.awt.Font(SepFont.DEFAULT_NAME,java.awt.Font.PLAIN,SepFont.DEFAULT_SIZE));
		drive_numLabel.setHorizontalAlignment(JLabel.RIGHT);
		drive_numLabel.setText(LocalStrings.getString("ResultsDialog.Label_Drive"));
		cntLabel = new JLabel();
		cntLabel.setBounds(new Rectangle(127, 160, 120, 22));
		cntLabel.setFont(new java.awt.Font(SepFont.DEFAULT_NAME,java.awt.Font.PLAIN,SepFont.DEFAULT_SIZE));
		cntLabel.setHorizontalAlignment(JLabel.RIGHT);
		cntLabel.setText(LocalStrings.getString("ResultsDialog.Label_Cycle_number"));
		stop_timLabel = new JLabel();
		stop_timLabel.setBounds(new Rectangle(127, 208, 120, 22));
		stop_timLabel.setFont(new java.awt.Font(SepFont.DEFAULT_NAME,java.awt.Font.PLAIN,SepFont.DEFAULT_SIZE));
		stop_timLabel.setHorizontalAlignment(JLabel.RIGHT);
		stop_timLabel.setText(LocalStrings.getString("ResultsDialog.Label_Stop_time"));
		start_timLabel = new JLabel();
		start_timLabel.setBounds(new Rectangle(127, 184, 120, 22));
		start_timLabel.setFont(new java.awt.Font(SepFont.DEFAULT_NAME,java.awt.Font.PLAIN,SepFont.DEFAULT_SIZE));
		start_timLabel.setHorizontalAlignment(JLabel.RIGHT);
		start_timLabel.setText(LocalStrings.getString("ResultsDialog.Label_Start_time"));
		stateLabel = new JLabel();
		stateLabel.setBounds(new Rectangle(127, 10, 120, 22));
		stateLabel.setFont(new java.awt.Font(SepFont.DEFAULT_NAME,java.awt.Font.PLAIN,SepFont.DEFAULT_SIZE));
		stateLabel.setHorizontalAlignment(JLabel.RIGHT);
		stateLabel.setText(LocalStrings.getString("ResultsDialog.Label_State"));
		taskLabel = new JLabel();
		taskLabel.setBounds(new Rectangle(127, 34, 120, 22));
		taskLabel.setFont(new java.awt.Font(SepFont.DEFAULT_NAME,java.awt.Font.PLAIN,SepFont.DEFAULT_SIZE));
		taskLabel.setHorizontalAlignment(JLabel.RIGHT);
		taskLabel.setText(LocalStrings.getString("ResultsDialog.Label_Task"));
		// With the null layout set below, there is no layout manager to compute a size. The
		// explicit preferred size of 516 by 380 lets an enclosing container size the panel, and
		// every child needs its own setBounds or it stays zero-sized.
		this.setSize(516, 380);
		this.setLayout(null);
		this.setFont(new java.awt.Font(SepFont.DEFAULT_NAME,java.awt.Font.PLAIN,SepFont.DEFAULT_SIZE));
		this.setPreferredSize(new Dimension(516, 380));
		// Null constraints are passed because a null layout ignores them; position comes only from
		// each component's bounds.
		this.add(taskLabel, null);
		this.add(getTaskTField(), null);
		this.add(stateLabel, null);
		this.add(getStateTField(), null);
		this.add(start_timLabel, null);
		this.add(getStart_timTField(), null);
		this.add(stop_timLabel, null);
		this.add(getStop_timTField(), null);
		this.add(cntLabel, null);
		this.add(getCntTField(), null);
		this.add(drive_numLabel, null);
		this.add(getDrive_numTField(), null);
		this.add(datumLabel, null);
		this.add(getDatumTField(), null);
		this.add(clientLabel, null);
		this.add(getClientTField(), null);
		this.add(locationLabel, null);
		this.add(getLocationTField(), null);
		this.add(getMediaBitmap2(), null);
		this.add(sourceLabel, null);
		this.add(getSourceTField(), null);
		this.add(excludeLabel, null);
		this.add(getExcludeTField(), null);
		this.add(userCommentLabel, null);
		this.add(getScrollPaneUserComment(), null);
		this.add(getCbLocked(), null);
	}

	/**
	 * This method initializes taskTField
	 * 
	 * @return javax.swing.JTextField
	 */
	JTextField getTaskTField()
	{
		// Creates and configures the field on the first call only; later calls return the same
		// instance, so bounds and state are set once.
		if(taskTField == null)
		{
			taskTField = new JTextField();
			taskTField.setBounds(new Rectangle(265, 34, 240, 21));
			// Uses setEnabled(false), unlike the other fields' setEditable(false). A disabled
			// field is greyed out and cannot take focus, so its text cannot be selected or copied.
			taskTField.setEnabled(false);
		}
		return taskTField;
	}

	/**
	 * This method initializes stateTField
	 * 
	 * @return javax.swing.JTextField
	 */
	JTextField getStateTField()
	{
		if(stateTField == null)
		{
			stateTField = new JTextField();
			stateTField.setBounds(new Rectangle(265, 10, 240, 21));
			// setEditable(false) blocks typing but still lets the user select and copy the text.
			stateTField.setEditable(false);
		}
		return stateTField;
	}

	/**
	 * This method initializes start_timTField
	 * 
	 * @return javax.swing.JTextField
	 */
	JTextField getStart_timTField()
	{
		if(start_timTField == null)
		{
			start_timTField = new JTextField();
			start_timTField.setBounds(new Rectangle(265, 184, 240, 21));
			start_timTField.setEditable(false);
		}
		return start_timTField;
	}

	/**
	 * This method initializes stop_timTField
	 * 
	 * @return javax.swing.JTextField
	 */
	JTextField getStop_timTField()
	{
		if(stop_timTField == null)
		{
			stop_timTField = new JTextField();
			stop_timTField.setBounds(new Rectangle(265, 208, 240, 21));
			stop_timTField.setEditable(false);
		}
		return stop_timTField;
	}

	/**
	 * This method initializes cntTField
	 * 
	 * @return javax.swing.JTextField
	 */
	JTextField getCntTField()
	{
		if(cntTField == null)
		{
			cntTField = new JTextField();
			cntTField.setBounds(new Rectangle(265, 160, 240, 21));
			cntTField.setEditable(false);
		}
		return cntTField;
	}

	/**
	 * This method initializes drive_numTField
	 * 
	 * @return javax.swing.JTextField
	 */
	JTextField getDrive_numTField()
	{
		if(drive_numTField == null)
		{
			drive_numTField = new JTextField();
			drive_numTField.setBounds(new Rectangle(265, 124, 240, 21));
			drive_numTField.setEditable(false);
		}
		return drive_numTField;
	}

	/**
	 * This method initializes datumTField
	 * 
	 * @return javax.swing.JTextField
	 */
	JTextField getDatumTField()
	{
		if(datumTField == null)
		{
			datumTField = new JTextField();
			// Starts at x=33, just right of the 19 pixel label at x=9, and is 76 wide, so it ends
			// at 109, the same right edge as the left label column. It is hidden like its label.
			datumTField.setBounds(new Rectangle(33, 331, 76, 21));
			datumTField.setEditable(false);
			datumTField.setVisible(false);
		}
		return datumTField;
	}

	/**
	 * This method initializes clientTField
	 * 
	 * @return javax.swing.JTextField
	 */
	JTextField getClientTField()
	{
		if(clientTField == null)
		{
			clientTField = new JTextField();
			clientTField.setBounds(new Rectangle(265, 100, 240, 21));
			clientTField.setEditable(false);
		}
		return clientTField;
	}

	/**
	 * This method initializes locationTField
	 * 
	 * @return javax.swing.JTextField
	 */
	JTextField getLocationTField()
	{
		if(locationTField == null)
		{
			locationTField = new JTextField();
			locationTField.setBounds(new Rectangle(265, 76, 240, 21));
			locationTField.setEditable(false);
		}
		return locationTField;
	}

	/**
	 * This method initializes mediaBitmap2
	 * 
	 * @return javax.swing.JButton
	 */
	private JButton getMediaBitmap2()
	{
		if(mediaBitmap2 == null)
		{
			mediaBitmap2 = new JButton();
			// Spans y=12 to 232 and x=9 to 120, covering the height of the middle column from the
			// state row down to the stop-time row.
			mediaBitmap2.setBounds(new Rectangle(9, 12, 111, 220));
			mediaBitmap2.setText("mediaBitmap");
			mediaBitmap2.setFont(new java.awt.Font(SepFont.DEFAULT_NAME,java.awt.Font.PLAIN,SepFont.DEFAULT_SIZE));
			// Without a painted border, the button looks like a plain image area.
			mediaBitmap2.setBorderPainted(false);
		}
		return mediaBitmap2;
	}

	/**
	 * This method initializes sourceTField
	 * 
	 * @return javax.swing.JTextField
	 */
	JTextField getSourceTField()
	{
		if(sourceTField == null)
		{
			sourceTField = new JTextField();
			// Is 378 wide from x=127, so it ends at 505, the same right edge as the 240 wide
			// fields starting at 265.
			sourceTField.setBounds(new Rectangle(127, 256, 378, 21));
			sourceTField.setEditable(false);
		}
		return sourceTField;
	}

	/**
	 * This method initializes excludeTField
	 * 
	 * @return javax.swing.JTextField
	 */
	JTextField getExcludeTField()
	{
		if(excludeTField == null)
		{
			excludeTField = new JTextField();
			excludeTField.setBounds(new Rectangle(127, 280, 378, 21));
			excludeTField.setEditable(false);
		}
		return excludeTField;
	}

	/**
	 * This method initializes scrollPaneUserComment
	 * 
	 * @return javax.swing.JScrollPane
	 */
	private JScrollPane getScrollPaneUserComment()
	{
		if(scrollPaneUserComment == null)
		{
			scrollPaneUserComment = new JScrollPane();
			// Is 60 high from y=304, ending at 364 inside the 380 pixel panel height.
			scrollPaneUserComment.setBounds(new Rectangle(127, 304, 378, 60));
			// The viewport holds the instance from getTaUserComment. Because that getter caches
			// its area, text that callers set through it appears in this scroll pane.
			scrollPaneUserComment.setViewportView(getTaUserComment());
		}
		return scrollPaneUserComment;
	}

	/**
	 * This method initializes taUserComment
	 * 
	 * @return javax.swing.JTextArea
	 */
	JTextArea getTaUserComment()
	{
		if(taUserComment == null)
		{
			// Gets no bounds because the scroll pane's viewport sizes and positions it.
			taUserComment = new JTextArea();
		}
		return taUserComment;
	}

	/**
	 * This method initializes cbLocked
	 * 
	 * @return javax.swing.JCheckBox
	 */
	JCheckBox getCbLocked()
	{
		if(cbLocked == null)
		{
			cbLocked = new JCheckBox();
			// Sits at y=232, one 24 pixel row below the stop-time field at 208, in the value
			// column.
			cbLocked.setBounds(new Rectangle(265, 232, 240, 21));
			cbLocked.setFont(new java.awt.Font(SepFont.DEFAULT_NAME,java.awt.Font.PLAIN,SepFont.DEFAULT_SIZE));
			cbLocked.setText(LocalStrings.getString("ByStatusColumns.Element_Locked"));
			// Stays hidden until a caller calls setVisible(true) on the instance this getter
			// returns.
			cbLocked.setVisible(false);
		}
		return cbLocked;
	}

}
