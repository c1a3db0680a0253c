/*
 * Runs a five-tab Swing wizard that takes the user from picking a backup run to recording a
 * restore job in the database. Runs are found by task and date range, or by a file pattern
 * searched through a remote shell; choosing one copies its row into two one-row tables that later
 * steps read at row 0. Entering a tab triggers its loading in tabbedPane_stateChanged: the run
 * list, a lazily expanded checkable file tree, then drive, target and media choices. Fields such
 * as changed, taskChanged, fertig, in and SEPARATOR carry state between handlers and through the
 * recursive listing parse. Starting inserts a restore task row, plus immediate schedule rows in
 * direct mode.
 */
package de.dorrora.sesam.gui.client;

import com.symantec.itools.awt.GridBagConstraintsD;
import com.symantec.itools.javax.swing.JButtonGroupPanel;
import com.symantec.itools.javax.swing.borders.TitledBorder;
import com.symantec.itools.javax.swing.icons.ImageIcon;
import com.symantec.itools.javax.swing.models.StringComboBoxModel;
import de.dorrora.sesam.gui.client.message.MessageView;
import de.dorrora.swing.JCancelButton;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.beans.PropertyVetoException;
import java.io.BufferedReader;
import java.net.URL;
import java.util.Vector;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

import symantec.itools.awt.ImagePanel;
import java.awt.Cursor;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import javax.swing.JMenuBar;
import javax.swing.JOptionPane;
import javax.swing.LookAndFeel;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import de.dorrora.sesam.gui.common.FormatedDate;
import de.dorrora.sesam.gui.common.Trace;
import java.io.IOException;
import java.io.StringWriter;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Enumeration;
import javax.swing.table.TableModel;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import de.dorrora.sesam.gui.common.ObjectTableModel;
import de.dorrora.sesam.gui.common.StopWatch;
import java.io.StringReader;
import java.sql.Timestamp;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import javax.swing.tree.DefaultTreeModel;
import de.dorrora.sesam.gui.common.DbUtils;
import de.dorrora.sesam.gui.common.StringUtils;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.Charset;
import java.nio.charset.CharsetDecoder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeExpansionListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.table.TableColumn;
import javax.swing.tree.TreeNode;
import java.awt.Component;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.StringTokenizer;
import javax.swing.Icon;
import javax.swing.JList;
import javax.swing.ListCellRenderer;
import javax.swing.table.TableCellRenderer;

/**
 * Restore wizard. Holds the event handlers for the restore drive, target node
 * and target type controls, the loader content check, the start action, and
 * the code that writes restore tasks and direct schedule entries to the database.
 */
/*
 * Restore wizard frame. It declares the wizard's panels, controls, models,
 * borders and state fields; the constructor lays out the tabs and buttons
 * and registers the listeners.
 */
public class RestoreWizard extends JFrame
{
	/**
	 * Builds every component of the frame, then registers the listeners. All components are field
	 * initializers, so they exist before this body runs. Tabs are added in the order intro,
	 * filter, tasks, files, start, which gives them indices 0 to 4; the navigation and loading
	 * code tests those numbers. The constructor does not set dbConnection. The window-opened
	 * handler queries the database, so a caller such as main or the Frame constructor must set the
	 * connection first.
	 */
	public RestoreWizard()
	{
		getContentPane().setLayout(new BorderLayout(0,0));
		getContentPane().setForeground(Color.darkGray);
		getContentPane().setFont(new Font("SansSerif", Font.PLAIN, 12));
		// Sets the content size. addNotify later grows the frame by its insets and any menu bar,
		// so this much space stays free for the content.
		setSize(600,500);
		setVisible(false);
		imagePanel.setLayout(null);
		getContentPane().add("North", imagePanel);
		// The setBounds calls throughout are replaced by the layout manager wherever the parent
		// has one. They only decide placement inside the null-layout panels, such as this header,
		// centerPanel, cBPanel and targetPanel.
		imagePanel.setBounds(0,0,600,72);
		getContentPane().add("Center", tabbedPane);
		tabbedPane.setForeground(Color.black);
		tabbedPane.setFont(new Font("SansSerif", Font.PLAIN, 12));
		tabbedPane.setBounds(0,72,600,380);
		// Tab 0 shows only explanatory text lines, stacked in one GridBag column with one
		// localized string per row.
		JPanel1.setLayout(new GridBagLayout());
		tabbedPane.add(JPanel1);
		JPanel1.setBounds(2,27,595,350);
		JPanel1.setVisible(false);
		JLabel0.setText(" ");
		JPanel1.add(JLabel0, new GridBagConstraintsD(0, 0, 2, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 514, 7));
		JLabel0.setFont(new Font("SansSerif", Font.PLAIN, 12));
		JLabel0.setBounds(0,28,595,22);
		JLabel1.setHorizontalAlignment(SwingConstants.CENTER);
		JLabel1.setText(RestoreWizStrings.getString("RestoreWizard.Dieser_Assistent_unterst_u00FCtzt_Sie_bei_der_Suche_nach_den_r_u00FCckzusichernden_17"));
		JPanel1.add(JLabel1, new GridBagConstraintsD(0, 1, 2, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 113, 7));
		JLabel1.setForeground(Color.black);
		JLabel1.setFont(new Font("SansSerif", Font.PLAIN, 12));
		JLabel1.setBounds(0,50,595,22);
		JLabel2.setHorizontalAlignment(SwingConstants.CENTER);
		JLabel2.setText(RestoreWizStrings.getString("RestoreWizard.Dateien,_der_Auswahl_des_entsprechenden_R_u00FCcksicherungsauftrags_und_dem_19"));
		JPanel1.add(JLabel2, new GridBagConstraintsD(0, 2, 2, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 93, 7));
		JLabel2.setForeground(Color.black);
		JLabel2.setFont(new Font("SansSerif", Font.PLAIN, 12));
		JLabel2.setBounds(0,72,595,22);
		JLabel3.setHorizontalAlignment(SwingConstants.CENTER);
		JLabel3.setText(RestoreWizStrings.getString("RestoreWizard.Aufsetzen_der_R_u00FCcksicherung._21"));
		JPanel1.add(JLabel3, new GridBagConstraintsD(0, 3, 2, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 354, 7));
		JLabel3.setForeground(Color.black);
		JLabel3.setFont(new Font("SansSerif", Font.PLAIN, 12));
		JLabel3.setBounds(0,94,595,22);
		JLabel4.setHorizontalAlignment(SwingConstants.CENTER);
		JLabel4.setText(RestoreWizStrings.getString("RestoreWizard.Es_gibt_zwei_M_u00F6glichkeiten_des_Einstiegs__Falls_sie_den_Namen_des_Auftrags_23"));
		JPanel1.add(JLabel4, new GridBagConstraintsD(0, 4, 2, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 102, 7));
		JLabel4.setForeground(Color.black);
		JLabel4.setFont(new Font("SansSerif", Font.PLAIN, 12));
		JLabel4.setBounds(0,116,595,22);
		JLabel5.setHorizontalAlignment(SwingConstants.CENTER);
		JLabel5.setText(RestoreWizStrings.getString("RestoreWizard.oder_den_Zeitraum,_wann_die_Sicherung_stattgefunden_hat_wissen,_beginnen_25"));
		JPanel1.add(JLabel5, new GridBagConstraintsD(0, 5, 2, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 102, 7));
		JLabel5.setForeground(Color.black);
		JLabel5.setFont(new Font("SansSerif", Font.PLAIN, 12));
		JLabel5.setBounds(0,138,595,22);
		JLabel6.setHorizontalAlignment(SwingConstants.CENTER);
		JLabel6.setText(RestoreWizStrings.getString("RestoreWizard.Sie_die_Eingrenzung_mit___nach_Auftragsname_oder_Datum__._27"));
		JPanel1.add(JLabel6, new GridBagConstraintsD(0, 6, 2, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 196, 7));
		JLabel6.setForeground(Color.black);
		JLabel6.setFont(new Font("SansSerif", Font.PLAIN, 12));
		JLabel6.setBounds(0,160,595,22);
		JLabel7.setHorizontalAlignment(SwingConstants.CENTER);
		JLabel7.setText(RestoreWizStrings.getString("RestoreWizard.Falls_sie_lediglich_den_oder_die_Namen_der_r_u00FCckzusichernden_Dateien_(oder_29"));
		JPanel1.add(JLabel7, new GridBagConstraintsD(0, 7, 2, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 106, 7));
		JLabel7.setForeground(Color.black);
		JLabel7.setFont(new Font("SansSerif", Font.PLAIN, 12));
		JLabel7.setBounds(0,182,595,22);
		JLabel8.setHorizontalAlignment(SwingConstants.CENTER);
		JLabel8.setText(RestoreWizStrings.getString("RestoreWizard.einen_Teil_davon)_wissen,_beginnen_Sie_mit___nach_Dateinamen_zum_R_u00FCcksichern_31"));
		JPanel1.add(JLabel8, new GridBagConstraintsD(0, 8, 2, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 77, 7));
		JLabel8.setForeground(Color.black);
		JLabel8.setFont(new Font("SansSerif", Font.PLAIN, 12));
		JLabel8.setBounds(0,204,595,22);
		JLabel9.setHorizontalAlignment(SwingConstants.CENTER);
		JLabel9.setText(RestoreWizStrings.getString("RestoreWizard.suchen__._SEP_sesam_erstellt_dann_eine_Liste_mit_allen_Auftr_u00E4gen,_bei_denen_33"));
		JPanel1.add(JLabel9, new GridBagConstraintsD(0, 9, 2, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 77, 7));
		JLabel9.setForeground(Color.black);
		JLabel9.setFont(new Font("SansSerif", Font.PLAIN, 12));
		JLabel9.setBounds(0,226,595,22);
		JLabel10.setHorizontalAlignment(SwingConstants.CENTER);
		JLabel10.setText(RestoreWizStrings.getString("RestoreWizard.die_angegebene(n)_Datei(en)_gesichert_wurde(n)._35"));
		JPanel1.add(JLabel10, new GridBagConstraintsD(0, 10, 2, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 249, 7));
		JLabel10.setForeground(Color.black);
		JLabel10.setFont(new Font("SansSerif", Font.PLAIN, 12));
		JLabel10.setBounds(0,248,595,22);
		JLabel11.setText(" ");
		JPanel1.add(JLabel11, new GridBagConstraintsD(0, 11, 2, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 514, 7));
		JLabel11.setFont(new Font("SansSerif", Font.PLAIN, 12));
		JLabel11.setBounds(0,270,595,22);
		JLabel13.setText(" ");
		JPanel1.add(JLabel13, new GridBagConstraintsD(0, 13, 2, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(6, 0, 1, 0), 514, 7));
		JLabel13.setFont(new Font("SansSerif", Font.PLAIN, 12));
		JLabel13.setBounds(0,298,595,22);
		// Tab 1 is the filter. Radio buttons choose a search by task or by file pattern, followed
		// by the pattern, task, source path and date range controls.
		JPanel2.setLayout(new GridBagLayout());
		tabbedPane.add(JPanel2);
		JPanel2.setBounds(2,27,595,350);
		JPanel2.setVisible(false);
		JButtonGroupPanel10.setBorder(FilterTitledBorder);
		JButtonGroupPanel10.setLayout(new GridBagLayout());
		JPanel2.add(JButtonGroupPanel10, new GridBagConstraintsD(0, 0, 2, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(11, 30, 0, 31), -12, 0));
		JButtonGroupPanel10.setFont(new Font("Dialog", Font.PLAIN, 12));
		JButtonGroupPanel10.setBounds(30,13,534,79);
		// Search by task is the default, which is why the pattern field below starts read-only
		// with a gray label.
		byTasknameRB.setSelected(true);
		byTasknameRB.setText(RestoreWizStrings.getString("RestoreWizard.Auftragsname_42"));
		byTasknameRB.setOpaque(false);
		JButtonGroupPanel10.add(byTasknameRB, new GridBagConstraintsD(0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 100, 0, 56), 192, 0));
		byTasknameRB.setFont(new Font("SansSerif", Font.PLAIN, 12));
		byTasknameRB.setBounds(105,20,368,23);
		byFilenameRB.setText(RestoreWizStrings.getString("RestoreWizard.Datei-_oder_Pfadnamen_44"));
		byFilenameRB.setOpaque(false);
		JButtonGroupPanel10.add(byFilenameRB, new GridBagConstraintsD(0, 1, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 100, 8, 56), 143, 0));
		byFilenameRB.setFont(new Font("SansSerif", Font.PLAIN, 12));
		byFilenameRB.setBounds(105,43,368,23);
		searchPatternLabel.setText(RestoreWizStrings.getString("RestoreWizard._Suchmuster_f_u00FCr_Dateiname_oder_Pfad_46"));
		JPanel2.add(searchPatternLabel, new GridBagConstraintsD(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(3, 30, 0, 0), 22, 9));
		searchPatternLabel.setForeground(Color.gray);
		searchPatternLabel.setFont(new Font("SansSerif", Font.PLAIN, 12));
		searchPatternLabel.setBounds(31,97,229,24);
		// byFilenameRB's handler makes this field editable and restores the last pattern;
		// byTasknameRB's handler locks it again.
		searchPatternTextField.setEditable(false);
		JPanel2.add(searchPatternTextField, new GridBagConstraintsD(0, 2, 2, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(3, 30, 0, 31), 452, 5));
		searchPatternTextField.setBounds(30,124,534,24);
		taskLabel.setText(RestoreWizStrings.getString("RestoreWizard._Auftrag_48"));
		JPanel2.add(taskLabel, new GridBagConstraintsD(0, 3, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(3, 30, 0, 0), 191, 9));
		taskLabel.setForeground(Color.black);
		taskLabel.setFont(new Font("SansSerif", Font.PLAIN, 12));
		taskLabel.setBounds(30,151,232,24);
		// Filled on window open by firstFillTaskCB or fillTaskCB. Each selection change schedules
		// refills of the date lists and the source field.
		taskCB.setModel(taskCBModel);
		taskCB.setMaximumRowCount(7);
		JPanel2.add(taskCB, new GridBagConstraintsD(0, 4, 2, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(3, 30, 0, 31), 326, 0));
		taskCB.setBounds(30,178,534,27);
		SourceLabel.setText(RestoreWizStrings.getString("RestoreWizard._gesicherter_Pfad_50"));
		JPanel2.add(SourceLabel, new GridBagConstraintsD(0, 5, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(3, 30, 0, 0), 138, 9));
		SourceLabel.setForeground(Color.black);
		SourceLabel.setFont(new Font("SansSerif", Font.PLAIN, 12));
		SourceLabel.setBounds(30,208,231,24);
		// Read-only display of the chosen task's saved source path. It is filled by
		// fillSourceTextField, which also copies the path into restorePath.
		SourceTextField.setEditable(false);
		JPanel2.add(SourceTextField, new GridBagConstraintsD(0, 6, 2, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(3, 30, 0, 31), 452, 5));
		SourceTextField.setBounds(30,235,534,24);
		// The from and to lists bound the datum of the runs that fillAllData searches. fillToCB
		// builds the to list as a copy of the from list.
		fromToPanel.setBorder(fromToTitledBorder);
		fromToPanel.setLayout(new FlowLayout(FlowLayout.CENTER,5,5));
		JPanel2.add(fromToPanel, new GridBagConstraintsD(0, 7, 2, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(14, 30, 12, 31), 110, 3));
		fromToPanel.setFont(new Font("Dialog", Font.PLAIN, 12));
		fromToPanel.setBounds(30,273,534,65);
		fromDateLabel.setAlignmentY(0.0F);
		fromDateLabel.setText(RestoreWizStrings.getString("RestoreWizard._von__53"));
		fromToPanel.add(fromDateLabel);
		fromDateLabel.setForeground(Color.black);
		fromDateLabel.setFont(new Font("SansSerif", Font.PLAIN, 12));
		fromDateLabel.setBounds(105,31,25,15);
		fromCB.setModel(fromCBModel);
		fromCB.setMaximumRowCount(5);
		fromCB.setFont(new Font("Dialog", Font.PLAIN, 12));
		fromToPanel.add(fromCB);
		fromCB.setBounds(135,25,130,27);
		toDateLabel.setAlignmentY(0.0F);
		toDateLabel.setText(RestoreWizStrings.getString("RestoreWizard._bis__56"));
		fromToPanel.add(toDateLabel);
		toDateLabel.setForeground(Color.black);
		toDateLabel.setFont(new Font("SansSerif", Font.PLAIN, 12));
		toDateLabel.setBounds(270,31,23,15);
		toCB.setModel(toCBModel);
		toCB.setMaximumRowCount(5);
		toCB.setFont(new Font("Dialog", Font.PLAIN, 12));
		fromToPanel.add(toCB);
		toCB.setBounds(298,25,130,27);
		// Tab 2 lists the runs found by fillAllData. Selecting a row fills the one-row tables that
		// tabs 3 and 4 use.
		JPanel3.setLayout(new BorderLayout(0,0));
		tabbedPane.add(JPanel3);
		JPanel3.setBounds(2,27,595,350);
		JPanel3.setVisible(false);
		JScrollPane31.setOpaque(true);
		JPanel3.add("Center", JScrollPane31);
		JScrollPane31.setBounds(0,0,595,327);
		tasksTable.setRowHeight(17);
		JScrollPane31.getViewport().add(tasksTable);
		tasksTable.setBounds(0,0,592,0);
		JPanel6.setLayout(new GridLayout(1,2,0,0));
		JPanel3.add("South", JPanel6);
		JPanel6.setBounds(0,327,595,23);
		// When checked, weiter and back jump directly between tabs 2 and 4, skipping the file
		// tree, and the start tab then forces a complete restore.
		taskCompleteCB.setHorizontalAlignment(SwingConstants.CENTER);
		taskCompleteCB.setText(RestoreWizStrings.getString("RestoreWizard.gew_u00E4hlten_Auftrag_komplett_zur_u00FCcksichern_59"));
		JPanel6.add(taskCompleteCB);
		taskCompleteCB.setFont(new Font("Dialog", Font.PLAIN, 12));
		taskCompleteCB.setBounds(0,0,297,23);
		genRestoreCB.setHorizontalAlignment(SwingConstants.CENTER);
		genRestoreCB.setText(RestoreWizStrings.getString("RestoreWizard.Generations-Restore_61"));
		genRestoreCB.setEnabled(false);
		JPanel6.add(genRestoreCB);
		genRestoreCB.setFont(new Font("Dialog", Font.PLAIN, 12));
		genRestoreCB.setBounds(297,0,297,23);
		genRestoreCB.setVisible(false);
		// Tab 3 shows the selected run in a one-row header table, the path of the tree selection,
		// the checkable file tree and the search button.
		JPanel4.setLayout(new BorderLayout(0,0));
		tabbedPane.add(JPanel4);
		JPanel4.setBounds(2,27,595,350);
		JPanel4.setVisible(false);
		upperPanel4.setOpaque(false);
		upperPanel4.setLayout(new GridBagLayout());
		JPanel4.add("North", upperPanel4);
		upperPanel4.setBounds(0,0,595,58);
		// Both scroll bars are suppressed because this pane only ever shows the single selected
		// row with its header.
		JScrollPane41.setVerticalScrollBarPolicy(javax.swing.JScrollPane.VERTICAL_SCROLLBAR_NEVER);
		JScrollPane41.setHorizontalScrollBarPolicy(javax.swing.JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
		JScrollPane41.setOpaque(true);
		upperPanel4.add(JScrollPane41, new GridBagConstraintsD(0, 0, 2, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 142, -376));
		JScrollPane41.setBounds(0,0,595,27);
		// Gets its model in tasksTable_valueChanged. fillTargetComboboxes, fillTaskTree,
		// completeRB_itemStateChanged and several others read row 0 of it, so they all need a run
		// to have been selected first.
		selectedTaskTable.setRowHeight(25);
		JScrollPane41.getViewport().add(selectedTaskTable);
		pathPanel.setLayout(new GridBagLayout());
		upperPanel4.add(pathPanel, new GridBagConstraintsD(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(1, 0, 0, 0), 3, 0));
		pathPanel.setBounds(0,28,515,30);
		path.setHorizontalAlignment(SwingConstants.RIGHT);
		path.setText(RestoreWizStrings.getString("RestoreWizard.Position_63"));
		pathPanel.add(path, new GridBagConstraintsD(0, 0, 2, 1, 0.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(3, 6, 3, 0), 0, 9));
		path.setForeground(Color.black);
		path.setFont(new Font("SansSerif", Font.PLAIN, 12));
		path.setBounds(6,3,45,24);
		pathTextField.setEditable(false);
		pathPanel.add(pathTextField, new GridBagConstraintsD(2, 0, 1, 1, 1.0, 1.0, GridBagConstraints.EAST, GridBagConstraints.HORIZONTAL, new Insets(3, 16, 3, 0), 441, 5));
		pathTextField.setBounds(67,3,448,24);
		JScrollPane1.setOpaque(true);
		JPanel4.add("Center", JScrollPane1);
		JScrollPane1.setBounds(0,58,595,263);
		// Root handles give the top-level entries expand controls. branchSMS fills the model, and
		// handle_treeExpanded loads placeholder directories on demand.
		taskTree.setShowsRootHandles(true);
		taskTree.setToolTipText(RestoreWizStrings.getString("RestoreWizard.TaskTree_65"));
		JScrollPane1.getViewport().add(taskTree);
		taskTree.setFont(new Font("SansSerif", Font.PLAIN, 12));
		taskTree.setBounds(0,0,592,260);
		searchPanel.setLayout(new FlowLayout(FlowLayout.CENTER,5,2));
		JPanel4.add("South", searchPanel);
		searchPanel.setBounds(0,321,595,29);
		// The mailbox and file view radios stay hidden until switchMailViewFields(true) is called
		// for a mail-type backup.
		mailboxRB.setSelected(true);
		mailboxRB.setText(RestoreWizStrings.getString("RestoreWizard.Mailboxsicht_67"));
		mailboxRB.setOpaque(false);
		mailboxRB.setVisible(false);
		mailboxRB.setFont(new Font("SansSerif", Font.PLAIN, 12));
		filesRB.setSelected(false);
		filesRB.setText(RestoreWizStrings.getString("RestoreWizard.Dateisicht_69"));
		filesRB.setOpaque(false);
		filesRB.setVisible(false);
		filesRB.setFont(new Font("SansSerif", Font.PLAIN, 12));
		mailViewButtonGroup.add(mailboxRB);
		mailViewButtonGroup.add(filesRB);
		mailViewButtonGroup.setVisible(false);
		searchPanel.add(mailViewButtonGroup);
		searchPanel.add(searchButton);
		searchButton.setText(RestoreWizStrings.getString("RestoreWizard.suchen_..._71"));
		// fillTaskTree enables this button only when the parsed listing produced at least one
		// node.
		searchButton.setEnabled(false);
		searchPanel.add(searchButton);
		searchButton.setFont(new Font("SansSerif", Font.PLAIN, 12));
		searchButton.setBounds(254,2,87,25);
		// Tab 4 collects the restore settings. Its center panel has no layout manager, so every
		// child is placed by the bounds given here.
		JPanel5.setLayout(new BorderLayout(0,0));
		tabbedPane.add(JPanel5);
		JPanel5.setBounds(2,27,595,350);
		JPanel5.setVisible(false);
		upperPanel5.setLayout(new GridBagLayout());
		JPanel5.add("North", upperPanel5);
		upperPanel5.setBounds(0,0,595,27);
		JScrollPane51.setVerticalScrollBarPolicy(javax.swing.JScrollPane.VERTICAL_SCROLLBAR_NEVER);
		JScrollPane51.setHorizontalScrollBarPolicy(javax.swing.JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
		JScrollPane51.setOpaque(true);
		upperPanel5.add(JScrollPane51, new GridBagConstraintsD(0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 142, -376));
		JScrollPane51.setBounds(0,0,595,27);
		// Receives the same one-row model as selectedTaskTable. The label, option and drive
		// lookups on the start tab read it.
		selectedTaskTable2.setRowHeight(25);
		JScrollPane51.getViewport().add(selectedTaskTable2);
		centerPanel.setLayout(null);
		JPanel5.add("Center", centerPanel);
		centerPanel.setBounds(0,27,595,323);
		actionButtonGroupPanel.setBorder(actionTitledBorder);
		actionButtonGroupPanel.setLayout(null);
		centerPanel.add(actionButtonGroupPanel);
		actionButtonGroupPanel.setFont(new Font("SansSerif", Font.PLAIN, 12));
		actionButtonGroupPanel.setBounds(30,4,534,70);
		// completeRB, notCompleteRB and diskinfoRB all report to completeRB_itemStateChanged. That
		// handler reads their current selection, not the event.
		completeRB.setSelected(true);
		completeRB.setText(RestoreWizStrings.getString("RestoreWizard.complete_saveset_76"));
		completeRB.setOpaque(false);
		actionButtonGroupPanel.add(completeRB);
		completeRB.setFont(new Font("SansSerif", Font.PLAIN, 12));
		completeRB.setBounds(11,21,249,21);
		notCompleteRB.setText(RestoreWizStrings.getString("RestoreWizard.selected_list_74"));
		notCompleteRB.setOpaque(false);
		actionButtonGroupPanel.add(notCompleteRB);
		notCompleteRB.setFont(new Font("SansSerif", Font.PLAIN, 12));
		notCompleteRB.setBounds(11,42,259,21);
		diskinfoRB.setSelected(true);
		diskinfoRB.setText(RestoreWizStrings.getString("RestoreWizard.Restore_of_diskinfo"));
		diskinfoRB.setOpaque(true);
		diskinfoRB.setEnabled(true);
		actionButtonGroupPanel.add(diskinfoRB);
		diskinfoRB.setFont(new Font("SansSerif", Font.PLAIN, 12));
		diskinfoRB.setBounds(259,21,250,21);
		// Hidden by default. fillTargetComboboxes shows and enables it only when the run's saved
		// source path contains disk_info.
		diskinfoRB.setVisible(false);
		cBPanel.setLayout(null);
		centerPanel.add(cBPanel);
		cBPanel.setBounds(79,77,267,73);
		driveForRestoreLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		driveForRestoreLabel.setText(RestoreWizStrings.getString("RestoreWizard.Laufwerk_78"));
		cBPanel.add(driveForRestoreLabel);
		driveForRestoreLabel.setForeground(Color.black);
		driveForRestoreLabel.setFont(new Font("SansSerif", Font.PLAIN, 12));
		driveForRestoreLabel.setBounds(5,0,80,24);
		// fillTargetComboboxes sets the items to the default drive, the original drive and the
		// anderesLaufwerk entry. Picking that entry replaces them with all drives.
		restoreDriveCB.setModel(restoreDriveCBModel);
		restoreDriveCB.setMaximumRowCount(7);
		cBPanel.add(restoreDriveCB);
		restoreDriveCB.setFont(new Font("Dialog", Font.PLAIN, 12));
		restoreDriveCB.setBounds(95,0,132,24);
		interfaceLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		interfaceLabel.setText(RestoreWizStrings.getString("RestoreWizard.Interface_81"));
		cBPanel.add(interfaceLabel);
		interfaceLabel.setForeground(Color.black);
		interfaceLabel.setFont(new Font("SansSerif", Font.PLAIN, 12));
		interfaceLabel.setBounds(5,25,80,24);
		interfaceCB.setModel(interfaceCBModel);
		interfaceCB.setMaximumRowCount(7);
		cBPanel.add(interfaceCB);
		interfaceCB.setFont(new Font("Dialog", Font.PLAIN, 12));
		interfaceCB.setBounds(95,25,132,24);
		targetNodeLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		targetNodeLabel.setText(RestoreWizStrings.getString("RestoreWizard.Zielknoten_84"));
		cBPanel.add(targetNodeLabel);
		targetNodeLabel.setForeground(Color.black);
		targetNodeLabel.setFont(new Font("SansSerif", Font.PLAIN, 12));
		targetNodeLabel.setBounds(5,50,80,24);
		targetNodeCB.setModel(targetNodeCBModel);
		targetNodeCB.setMaximumRowCount(7);
		cBPanel.add(targetNodeCB);
		targetNodeCB.setFont(new Font("Dialog", Font.PLAIN, 12));
		targetNodeCB.setBounds(95,50,132,24);
		// Hidden here. When shown, its action offers to store the selected drive as the user's
		// default through setDefDrive.
		memButton.setToolTipText(RestoreWizStrings.getString("RestoreWizard.als_Standard_Laufwerk_definieren_87"));
		cBPanel.add(memButton);
		memButton.setBounds(231,0,22,22);
		memButton.setVisible(false);
		// Hidden list of client ids, kept index-parallel to targetNodeCB. Both models are filled
		// by one ComboBox.fill call, and targetNodeCB's handler copies its index here.
		// writeToRestoreTaskTable then reads the id of the chosen node from this list.
		targetIDCB.setModel(targetIDCBModel);
		cBPanel.add(targetIDCB);
		targetIDCB.setFont(new Font("Dialog", Font.PLAIN, 12));
		targetIDCB.setBounds(231,50,24,24);
		targetIDCB.setVisible(false);
		// The path controls and the two mail groups share this panel at overlapping bounds.
		// switchTargetFields shows one set or the other, and writeToRestoreTaskTable builds the
		// target string according to which set is visible.
		targetPanel.setBorder(targetTitledBorder);
		targetPanel.setLayout(null);
		centerPanel.add(targetPanel);
		targetPanel.setBounds(30,149,534,97);
		JButtonGroupPanel1.setLayout(null);
		targetPanel.add(JButtonGroupPanel1);
		JButtonGroupPanel1.setBounds(61,21,230,42);
		toOriginalTargetRB.setSelected(true);
		toOriginalTargetRB.setText(RestoreWizStrings.getString("RestoreWizard.auf_Original-Zielpfad_r_u00FCcksichern_89"));
		toOriginalTargetRB.setOpaque(false);
		JButtonGroupPanel1.add(toOriginalTargetRB);
		toOriginalTargetRB.setFont(new Font("SansSerif", Font.PLAIN, 12));
		toOriginalTargetRB.setBounds(0,0,230,21);
		toNewTargetRB.setText(RestoreWizStrings.getString("RestoreWizard.neues_R_u00FCcksicherungsziel_91"));
		toNewTargetRB.setOpaque(false);
		JButtonGroupPanel1.add(toNewTargetRB);
		toNewTargetRB.setFont(new Font("SansSerif", Font.PLAIN, 12));
		toNewTargetRB.setBounds(0,21,230,21);
		// Enabled only while a new target is chosen. toOriginalTargetRB's handler disables it
		// again but leaves it checked.
		folderCB.setText(RestoreWizStrings.getString("RestoreWizard.urspr_u00FCngliche_Baumstruktur_93"));
		folderCB.setOpaque(false);
		folderCB.setEnabled(false);
		targetPanel.add(folderCB);
		folderCB.setFont(new Font("SansSerif", Font.PLAIN, 12));
		folderCB.setBounds(296,30,223,20);
		targetPanel.add(restorePath);
		restorePath.setBounds(80, 63, 380, 24);
		ImageIcon waitIcon = new ImageIcon(ImageIcons.getImage("wait"));
		ImageIcon buttonIconCliBro = new ImageIcon(ImageIcons.getImage("arrowdown"));
		cliBroButton.setIcon(buttonIconCliBro);
		cliBroButton.setPressedIcon(waitIcon);
		cliBroButton.setVisible(true);
		targetPanel.add(cliBroButton);
		cliBroButton.setBounds(460, 63, 22, 22);
		mailUserButtonGroup.setLayout(null);
		originalMailUserRB.setSelected(true);
		originalMailUserRB.setText(RestoreWizStrings.getString("RestoreWizard.Original_Mailbenutzer_97"));
		originalMailUserRB.setOpaque(false);
		originalMailUserRB.setVisible(true);
		mailUserButtonGroup.add(originalMailUserRB);
		originalMailUserRB.setFont(new Font("SansSerif", Font.PLAIN, 12));
		originalMailUserRB.setBounds(10,3,196,21);
		newMailUserRB.setSelected(false);
		newMailUserRB.setText(RestoreWizStrings.getString("RestoreWizard.anderer_Mailbenutzer__99"));
		newMailUserRB.setOpaque(false);
		newMailUserRB.setVisible(false);
		mailUserButtonGroup.add(newMailUserRB);
		newMailUserRB.setFont(new Font("SansSerif", Font.PLAIN, 12));
		newMailUserRB.setBounds(10,24,196,21);
		newMailUser.setVisible(false);
		newMailUser.setBounds(10,48,196,24);
		mailUserButtonGroup.add(newMailUser);
		targetPanel.add(mailUserButtonGroup);
		mailUserButtonGroup.setBounds(51,13,224,78);
		mailFolderButtonGroup.setLayout(null);
		originalMailFolderRB.setSelected(true);
		originalMailFolderRB.setText(RestoreWizStrings.getString("RestoreWizard.Original_Ordner_101"));
		originalMailFolderRB.setOpaque(false);
		originalMailFolderRB.setVisible(false);
		mailFolderButtonGroup.add(originalMailFolderRB);
		originalMailFolderRB.setFont(new Font("SansSerif", Font.PLAIN, 12));
		originalMailFolderRB.setBounds(10,3,196,21);
		newMailFolderRB.setSelected(false);
		newMailFolderRB.setText(RestoreWizStrings.getString("RestoreWizard.anderer_Ordner__103"));
		newMailFolderRB.setOpaque(false);
		newMailFolderRB.setVisible(false);
		mailFolderButtonGroup.add(newMailFolderRB);
		newMailFolderRB.setFont(new Font("SansSerif", Font.PLAIN, 12));
		newMailFolderRB.setBounds(10,24,196,21);
		newMailFolder.setVisible(false);
		mailFolderButtonGroup.add(newMailFolder);
		newMailFolder.setBounds(10,48,196,24);
		targetPanel.add(mailFolderButtonGroup);
		mailFolderButtonGroup.setBounds(282,13,224,78);
		// The GridLayout with three rows replaces the setSize calls on generationCB, overCB and
		// transactionCB. Each component takes one row, and a hidden one leaves its row blank.
		flexiPanel.setLayout(new GridLayout(3,1,0,0));
		flexiPanel.setBackground(Color.cyan);
		flexiPanel.setOpaque(false);
		centerPanel.add(flexiPanel);
		flexiPanel.setBounds(110,245,400,72);
		generationCB.setText(RestoreWizStrings.getString("RestoreWizard.wiederherstellen_ab_letztem_Full_105"));
		flexiPanel.add(generationCB);
		generationCB.setFont(new Font("SansSerif", Font.PLAIN, 12));
		generationCB.setSize(new Dimension(400,24));
		generationCB.setVisible(false);
		overCB.setModel(overCBModel);
		flexiPanel.add(overCB);
		overCB.setFont(new Font("Dialog", Font.PLAIN, 12));
		overCB.setSize(new Dimension(400,24));
		transactionCB.setModel(transactionCBModel);
		transactionCB.setMaximumRowCount(5);
		flexiPanel.add(transactionCB);
		transactionCB.setFont(new Font("Dialog", Font.PLAIN, 12));
		transactionCB.setSize(new Dimension(400,24));
		transactionCB.setVisible(false);
		usedMediaLabel.setHorizontalTextPosition(SwingConstants.LEFT);
		usedMediaLabel.setText(RestoreWizStrings.getString("RestoreWizard.benutzte_Medien_|_Barcode_109"));
		centerPanel.add(usedMediaLabel);
		usedMediaLabel.setForeground(Color.black);
		usedMediaLabel.setFont(new Font("SansSerif", Font.PLAIN, 12));
		usedMediaLabel.setBounds(348,77,188,24);
		// Entries have the form label or label | barcode, built by fillUsedMediaCBModel.
		// checkLoaderContent cuts off the barcode part before querying.
		usedMediaCB.setModel(usedMediaCBModel);
		usedMediaCB.setMaximumRowCount(7);
		centerPanel.add(usedMediaCB);
		usedMediaCB.setFont(new Font("Dialog", Font.PLAIN, 12));
		usedMediaCB.setBounds(348,102,188,24);
		expertButton.setText(RestoreWizStrings.getString("RestoreWizard.Experte..._112"));
		centerPanel.add(expertButton);
		expertButton.setFont(new Font("Dialog", Font.PLAIN, 12));
		expertButton.setBounds(348,127,188,22);
		// Opens on the filter tab. The ChangeListener is registered further down, so this
		// selection runs none of the tab-entry loading. curIndex stays 0 until the first tab
		// change or button press reads the real index.
		tabbedPane.setSelectedComponent(JPanel2);
		tabbedPane.setSelectedIndex(1);
		// Titles are set by index, so they must match the order in which the five panels were
		// added.
		tabbedPane.setTitleAt(0,RestoreWizStrings.getString("RestoreWizard.Einstieg_114"));
		tabbedPane.setTitleAt(1,RestoreWizStrings.getString("RestoreWizard.Filter_115"));
		tabbedPane.setTitleAt(2,RestoreWizStrings.getString("RestoreWizard.Auftr_u00E4ge_116"));
		tabbedPane.setTitleAt(3,RestoreWizStrings.getString("RestoreWizard.Dateien_117"));
		tabbedPane.setTitleAt(4,RestoreWizStrings.getString("RestoreWizard.Start_118"));
		buttonPanel.setLayout(new FlowLayout(FlowLayout.CENTER,5,5));
		getContentPane().add("South", buttonPanel);
		buttonPanel.setBounds(0,452,600,35);
		backwardButton.setHorizontalAlignment(SwingConstants.LEFT);
		backwardButton.setText(RestoreWizStrings.getString("RestoreWizard.<Zur_u00FCck_119"));
		buttonPanel.add(backwardButton);
		backwardButton.setFont(new Font("SansSerif", Font.PLAIN, 12));
		backwardButton.setBounds(106,5,79,25);
		weiterButton.setHorizontalAlignment(SwingConstants.LEFT);
		weiterButton.setText(RestoreWizStrings.getString("RestoreWizard.Weiter>_121"));
		weiterButton.setEnabled(false);
		buttonPanel.add(weiterButton);
		weiterButton.setFont(new Font("SansSerif", Font.PLAIN, 12));
		weiterButton.setBounds(190,5,77,25);
		startButton.setHorizontalAlignment(SwingConstants.LEFT);
		startButton.setText(RestoreWizStrings.getString("RestoreWizard.Starten_123"));
		startButton.setEnabled(false);
		buttonPanel.add(startButton);
		startButton.setFont(new Font("SansSerif", Font.PLAIN, 12));
		startButton.setBounds(272,5,73,25);
		abbrechenButton.setHorizontalAlignment(SwingConstants.LEFT);
		abbrechenButton.setText(RestoreWizStrings.getString("RestoreWizard.Abbruch_125"));
		buttonPanel.add(abbrechenButton);
		abbrechenButton.setFont(new Font("SansSerif", Font.PLAIN, 12));
		abbrechenButton.setBounds(350,5,79,25);
		hilfeButton.setText(RestoreWizStrings.getString("RestoreWizard.Hilfe_127"));
		buttonPanel.add(hilfeButton);
		hilfeButton.setFont(new Font("SansSerif", Font.PLAIN, 12));
		hilfeButton.setBounds(434,5,59,25);
		actionTitledBorder.setTitleColor(Color.black);
		actionTitledBorder.setTitleFont(new Font("SansSerif", Font.PLAIN, 12));
		actionTitledBorder.setTitle(RestoreWizStrings.getString("RestoreWizard.Restore_type_130"));
		existingTitledBorder.setTitleColor(Color.black);
		existingTitledBorder.setTitleFont(new Font("SansSerif", Font.PLAIN, 12));
		existingTitledBorder.setTitle(RestoreWizStrings.getString("RestoreWizard.Existierende_Dateien_am_Zielrechner_132"));
		FilterTitledBorder.setTitleColor(Color.black);
		FilterTitledBorder.setTitleFont(new Font("SansSerif", Font.PLAIN, 12));
		FilterTitledBorder.setTitle(RestoreWizStrings.getString("RestoreWizard.Suchen__u00FCber_134"));
		fromToTitledBorder.setTitleColor(Color.black);
		fromToTitledBorder.setTitleFont(new Font("SansSerif", Font.PLAIN, 12));
		fromToTitledBorder.setTitle(RestoreWizStrings.getString("RestoreWizard.gesichert_im_Zeitraum_136"));
		// Initial transaction codes. switchBackupTypeDependingFields replaces this list for each
		// run, and TransactionCBRenderer turns each code into its localized text.
		String[] tempString = new String[3];
		tempString[0] = "r";
		tempString[1] = "o";
		tempString[2] = "n";
		transactionCB.setMaximumRowCount(3);
		transactionCBModel.setItems(tempString);
		transactionCB.setSelectedIndex(0);
		targetTitledBorder.setTitleColor(Color.black);
		targetTitledBorder.setTitleFont(new Font("SansSerif", Font.PLAIN, 12));
		targetTitledBorder.setTitle(RestoreWizStrings.getString("RestoreWizard.Ziel_141"));
		// Index order matters. writeToRestoreTaskTable maps index 0 to mode n, 1 to o and 2 to v,
		// and some backup types later cut the list down to its first two entries.
		String[] tempString1 = new String[3];
		tempString1[0] = RestoreWizStrings.getString("RestoreWizard.existierende_Dateien_nicht__u00FCberschreiben_142");
		tempString1[1] = RestoreWizStrings.getString("RestoreWizard.existierende_Dateien__u00FCberschreiben_143");
		tempString1[2] = RestoreWizStrings.getString("RestoreWizard.neue_Version_anlegen_144");
		overCBModel.setItems(tempString1);
		overCB.setSelectedIndex(0);
		transactionCB.setRenderer(new TransactionCBRenderer(this));
		// A veto from the image panel is ignored, which leaves the header without its picture.
		try
		{
			ImageLoader imageLoader = new ImageLoader();
			imagePanel.setImageURL(imageLoader.getURL("images/rwizard.gif"));
		}
		catch (java.beans.PropertyVetoException e)
		{
		}
		setIconImage(sepIcon.getImage());
		memButton.setIcon(memIcon);
		cliBroButton.setIcon(buttonIconCliBro);

		// One SymAction, one SymItem and one SymKey each serve many components and dispatch on
		// event.getSource(). A new component needs both a registration here and a branch in the
		// matching dispatcher.
		SymAction lSymAction = new SymAction();
		weiterButton.addActionListener(lSymAction);
		backwardButton.addActionListener(lSymAction);
		abbrechenButton.addActionListener(lSymAction);
		SymChange lSymChange = new SymChange();
		tabbedPane.addChangeListener(lSymChange);
		SymItem lSymItem = new SymItem();
		byTasknameRB.addItemListener(lSymItem);
		byFilenameRB.addItemListener(lSymItem);
		completeRB.addItemListener(lSymItem);
		notCompleteRB.addItemListener(lSymItem);
		diskinfoRB.addItemListener(lSymItem);
		taskCB.addItemListener(lSymItem);
		mailboxRB.addItemListener(lSymItem);
		filesRB.addItemListener(lSymItem);
		SymKey aSymKey = new SymKey(this);
		searchPatternTextField.addKeyListener(aSymKey);
		fromCB.addItemListener(lSymItem);
		toCB.addItemListener(lSymItem);
		SymMouse aSymMouse = new SymMouse(this);
		tasksTable.addMouseListener(aSymMouse);
		// Listens on the selection model rather than the table, so keyboard selection also reaches
		// tasksTable_valueChanged.
		SymListSelection aSymListSelection = new SymListSelection();
		ListSelectionModel rowSM = tasksTable.getSelectionModel();
		rowSM.addListSelectionListener(aSymListSelection);
		SymTreeExpansion lSymTreeExpansion = new SymTreeExpansion();
		taskTree.addTreeExpansionListener(lSymTreeExpansion);
		SymTreeSelection lSymTreeSelection = new SymTreeSelection();
		taskTree.addTreeSelectionListener(lSymTreeSelection);
		searchButton.addActionListener(lSymAction);
		restoreDriveCB.addItemListener(lSymItem);
		toNewTargetRB.addItemListener(lSymItem);
		toOriginalTargetRB.addItemListener(lSymItem);
		startButton.addActionListener(lSymAction);
		restorePath.addKeyListener(aSymKey);
		newMailUser.addKeyListener(aSymKey);
		newMailFolder.addKeyListener(aSymKey);
		hilfeButton.addActionListener(lSymAction);
		SymFocus aSymFocus = new SymFocus(this);
		searchPatternTextField.addFocusListener(aSymFocus);
		SymWindow aSymWindow = new SymWindow(this);
		// SymWindow runs the feature checks and the task list fill when the window opens. In
		// direct mode it also re-enables the parent's restore action when the window closes.
		addWindowListener(aSymWindow);
		targetNodeCB.addItemListener(lSymItem);
		memButton.addActionListener(lSymAction);
		genRestoreCB.addItemListener(lSymItem);
		expertButton.addActionListener(lSymAction);
		cliBroButton.addActionListener(lSymAction);
		taskTree.addMouseListener(new NodeSelectionListener(taskTree));
		taskTree.addKeyListener(aSymKey);

		// Computed after all tabs exist. Five panels give 4, the index at which weiter is disabled
		// and the start button enabled.
		maxIndex = tabbedPane.getComponentCount()-1;

		// Single selection keeps currentTreePath to one path, which the space-bar toggle in
		// taskTree_keyTyped relies on.
		taskTree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);

		// Ten headers, in the order fillRows adds values: task, start time, cnt, fdi type, label
		// count, blocks, client, datum, client id, backup type. Other code reads columns 0, 1, 2,
		// 3, 7, 8 and 9 by these positions, and setColumnWidths hides the last two.
		columnNames.addElement(RestoreWizStrings.getString("RestoreWizard.Auftrag_146")); //$NON-NLS-1$
		columnNames.addElement(RestoreWizStrings.getString("RestoreWizard.Start_147")); //$NON-NLS-1$
		columnNames.addElement(RestoreWizStrings.getString("RestoreWizard.Lauf_148")); //$NON-NLS-1$
		columnNames.addElement(RestoreWizStrings.getString("RestoreWizard.Art_149")); //$NON-NLS-1$
		columnNames.addElement(RestoreWizStrings.getString("RestoreWizard.Anzahl_Medien_150")); //$NON-NLS-1$
		columnNames.addElement(RestoreWizStrings.getString("RestoreWizard.Gr_u00F6_u00DFe_151")); //$NON-NLS-1$
		columnNames.addElement(RestoreWizStrings.getString("RestoreWizard.Klient_152")); //$NON-NLS-1$
		columnNames.addElement(RestoreWizStrings.getString("RestoreWizard.Sicherungstag_153")); //$NON-NLS-1$
		columnNames.addElement(RestoreWizStrings.getString("RestoreWizard.Klient_ID_154")); //$NON-NLS-1$
		columnNames.addElement(RestoreWizStrings.getString("RestoreWizard.Backup_Typ_155")); //$NON-NLS-1$

	} // end public RestoreWizard()

	ImagePanel imagePanel = new ImagePanel();
	JTabbedPane tabbedPane = new JTabbedPane();
	JPanel JPanel1 = new JPanel();
	JLabel JLabel0 = new JLabel();
	JLabel JLabel1 = new JLabel();
	JLabel JLabel2 = new JLabel();
	JLabel JLabel3 = new JLabel();
	JLabel JLabel4 = new JLabel();
	JLabel JLabel5 = new JLabel();
	JLabel JLabel6 = new JLabel();
	JLabel JLabel7 = new JLabel();
	JLabel JLabel8 = new JLabel();
	JLabel JLabel9 = new JLabel();
	JLabel JLabel10 = new JLabel();
	JLabel JLabel11 = new JLabel();
	JLabel JLabel13 = new JLabel();
	JPanel JPanel2 = new JPanel();
	JButtonGroupPanel JButtonGroupPanel10 = new JButtonGroupPanel();
	JRadioButton byTasknameRB = new JRadioButton();
	JRadioButton byFilenameRB = new JRadioButton();
	JLabel searchPatternLabel = new JLabel();
	JTextField searchPatternTextField = new JTextField();
	JLabel taskLabel = new JLabel();
	JComboBox taskCB = new JComboBox();
	JLabel SourceLabel = new JLabel();
	JTextField SourceTextField = new JTextField();
	JPanel fromToPanel = new JPanel();
	JLabel fromDateLabel = new JLabel();
	JComboBox fromCB = new JComboBox();
	JLabel toDateLabel = new JLabel();
	JComboBox toCB = new JComboBox();
	JPanel JPanel3 = new JPanel();
	JScrollPane JScrollPane31 = new JScrollPane();
	JTable tasksTable = new JTable();
	JPanel JPanel6 = new JPanel();
	JCheckBox taskCompleteCB = new JCheckBox();
	JCheckBox genRestoreCB = new JCheckBox();
	JPanel JPanel4 = new JPanel();
	JPanel upperPanel4 = new JPanel();
	JScrollPane JScrollPane41 = new JScrollPane();
	JTable selectedTaskTable = new JTable();
	JPanel pathPanel = new JPanel();
	JLabel path = new JLabel();
	JTextField pathTextField = new JTextField();
	JScrollPane JScrollPane1 = new JScrollPane();
	JTree taskTree = new JTree();
	JPanel searchPanel = new JPanel();
	JButton searchButton = new JButton();
	JPanel JPanel5 = new JPanel();
	JPanel upperPanel5 = new JPanel();
	JScrollPane JScrollPane51 = new JScrollPane();
	JTable selectedTaskTable2 = new JTable();
	JPanel centerPanel = new JPanel();
	JButtonGroupPanel actionButtonGroupPanel = new JButtonGroupPanel();
	JRadioButton completeRB = new JRadioButton();
	JRadioButton notCompleteRB = new JRadioButton();
	JRadioButton diskinfoRB = new JRadioButton();
	JPanel cBPanel = new JPanel();
	JLabel driveForRestoreLabel = new JLabel();
	JComboBox restoreDriveCB = new JComboBox();
	JLabel interfaceLabel = new JLabel();
	JComboBox interfaceCB = new JComboBox();
	JLabel targetNodeLabel = new JLabel();
	JComboBox targetNodeCB = new JComboBox();
	JButton memButton = new JButton();
	JComboBox targetIDCB = new JComboBox();
	JPanel targetPanel = new JPanel();
	JButtonGroupPanel JButtonGroupPanel1 = new JButtonGroupPanel();
	JRadioButton toOriginalTargetRB = new JRadioButton();
	JRadioButton toNewTargetRB = new JRadioButton();
	JCheckBox folderCB = new JCheckBox();
	JTextField restorePath = new JTextField();
	JPanel flexiPanel = new JPanel();
	JComboBox overCB = new JComboBox();
	JCheckBox generationCB = new JCheckBox();
	JComboBox transactionCB = new JComboBox();
	JLabel usedMediaLabel = new JLabel();
	JComboBox usedMediaCB = new JComboBox();
	JButton expertButton = new JButton();
	JPanel buttonPanel = new JPanel();
	JButton backwardButton = new JButton();
	JButton weiterButton = new JButton();
	JButton startButton = new JButton();
	JCancelButton abbrechenButton = new JCancelButton();
	JButton hilfeButton = new JButton();
	StringComboBoxModel taskCBModel = new StringComboBoxModel();
	StringComboBoxModel fromCBModel = new StringComboBoxModel();
	StringComboBoxModel toCBModel = new StringComboBoxModel();
	TitledBorder actionTitledBorder = new TitledBorder();
	StringComboBoxModel restoreDriveCBModel = new StringComboBoxModel();
	StringComboBoxModel interfaceCBModel = new StringComboBoxModel();
	TitledBorder existingTitledBorder = new TitledBorder();

	/**
	 * curIndex mirrors the selected tab and is re-read from tabbedPane by each navigation handler.
	 * maxIndex is the last tab index, set at the end of the constructor.
	 */
	private int curIndex = 0;
	private int maxIndex = 0;

  	/**
  	 * Character constants for path parsing. Only SEPARATOR changes: branchSMS switches it when the
  	 * listing's root entry starts with a backslash or a slash, and setSeparator resets it to
  	 * slash.
  	 */
  	final char SP = ' ';
  	final char QUOTATIONMARKS = '"';
  	final char BACKSLASH = '\\';
  	final char SLASH = '/';
  	final char COLON = ':';
  	char SEPARATOR = SLASH;	//default Unix
  	final String newline = System.getProperty("line.separator"); //$NON-NLS-1$

  	/**
  	 * Scratch strings shared across methods. branchSMS leaves the last line read in s, and that
  	 * shared value hands a line that ends one directory level back to the calling level.
  	 */
  	String s,s1,s2;
  	String split1, split2;
  	String treeFile=null;
  	String match1,match2;
  	String fullString=null;
  	String defDrive=null;
  	/**
  	 * fertig stops the listing parse at every recursion level once the Total: line or the end of
  	 * input is reached. loop tells branchSMS whether to reprocess the pending line after a
  	 * recursive call returns.
  	 */
  	boolean fertig = false;
  	boolean loop;
  	/**
  	 * skip is true while fillTaskCB swaps the task list. During that time taskCB_itemStateChanged
  	 * does not schedule date and source refills for the selections the swap causes.
  	 */
  	boolean skip = false;
  	/**
  	 * changed makes fillAllData rerun its search. Filter controls set it and fillAllData clears
  	 * it, so returning to tab 2 without changes keeps the old result list.
  	 */
  	boolean changed = true;
  	/**
  	 * taskChanged makes fillTaskTree rebuild the tree. It is set when a run is selected or the
  	 * mail view changes, and fillTaskTree clears it.
  	 */
  	boolean taskChanged = false;
  	/**
  	 * Set by fillTaskTree when the tree has nodes. Tab 4 writes the selection file only then.
  	 */
  	boolean isTaskTreeFilled = false;
        // Global variables for 'direct restore'
  	boolean direct = true;
  	/**
  	 * noNodes counts the quoted listing entries read by branchSMS. index holds the position of the
  	 * last separator in the current entry and is shared with the recursive calls.
  	 */
  	int noNodes, index, lastIndex;
  	/**
  	 * nodes is the root of the file tree, built by fillTaskTree and walked by writeTreeToFile.
  	 * node is scratch storage used during both the parse and the walk.
  	 */
  	CheckNode nodes, node;
 	/**
 	 * Reader over the current listing text, shared by fillTaskTree, addNewChildren and branchSMS.
 	 * Because it is shared, only one parse may run at a time.
 	 */
 	java.io.BufferedReader in;

  	/**
  	 * allData holds one Vector per result row from fillRows, in model order.
  	 * tasksTable_valueChanged indexes it through the sort model.
  	 */
  	Vector columnNames = new Vector();
  	Vector allData = new Vector();
  	Vector data;
	static String sTitle = RestoreWizStrings.getString("RestoreWizard.SEP_sesam_R_u00FCcksicherungsassistent_2"); //$NON-NLS-1$
	Frame parent;
	static URL selectedURL = null;
	boolean isFullTree = false;
	SearchDialog dialog;
	/**
	 * Static, so every wizard instance uses the connection last set by main or by the Frame
	 * constructor.
	 */
	static LocalDBConns dbConnection;
	/**
	 * Defaults for newer databases. For versions 1.5 and 1.6 the user column in the defaults and
	 * restore tasks tables is called user instead.
	 */
	String dbVersion = "1.7"; //$NON-NLS-1$
	/**
	 * restoreName is the selection file's base name. It is also stored as r_task and make_stamp,
	 * and as the object of the immediate restore event. fullRestoreName is the file's full path on
	 * the server.
	 */
	String restoreName = null;
	String fullRestoreName = null;
	String userColumnName = "user_name"; //$NON-NLS-1$

	/**
	 * Sentinel entries appended to combo lists. Choosing one triggers a full reload of that list
	 * instead of a normal selection.
	 */
	static final String andererAuftrag = RestoreWizStrings.getString("RestoreWizard.anderer_Auftrag..._5"); //$NON-NLS-1$
	static final String anderesLaufwerk = RestoreWizStrings.getString("RestoreWizard.anderes_LW..._6"); //$NON-NLS-1$
  // extra entry at the end of fromCB, not taken over into toCB
	static final String anderesDatum = RestoreWizStrings.getString("RestoreWizard.anderes_Datum..._7"); //$NON-NLS-1$
	/**
	 * Lead path of the last tree selection, used by the space-bar toggle.
	 */
	TreePath currentTreePath=null;
	/**
	 * useGenerationRestore and useRestoreOption are feature flags read from the database when the
	 * window opens.
	 */
	boolean useGenerationRestore=false;
	boolean useRestoreOption = false;
    /**
     * Restore option values, written to the restore task when useRestoreOption is set. They come
     * from the tasks table through fillRestoreOption or are passed in through
     * transferRestoreOptions. rPrePost falls back to nnnn when its column is null.
     */
    String restoreOptions = ""; //$NON-NLS-1$
    String rPrePost = ""; //$NON-NLS-1$
	String relocSource = ""; //$NON-NLS-1$
	String restoreFilter = ""; //$NON-NLS-1$
	String targetPath = ""; //$NON-NLS-1$
	/**
	 * Remembers restorePath while disk-info mode forces /tmp/disk_info, so leaving that mode can
	 * put the old path back.
	 */
	String oldTargetPath = "/"; //$NON-NLS-1$
	/**
	 * Backup type of the selected run, stored as komment in the restore task.
	 */
	String resultsBackupType = ""; //$NON-NLS-1$
	boolean useRelocation = false;
    // same
	String allowedClients = null;
	// Cli Broker Stuff
	boolean gbCliBroFlag = false;
	/**
	 * Dialog opened by cliBroButton. Together with gbCliBroFlag it forms a toggle: while the flag
	 * is true, the next click reads this dialog and closes it.
	 */
	CliBroDialog gCliBroDialog;

	/**
	 * isMailBackup selects mail listings and the mail target fields. isOverwriteMailBackup records
	 * that the user chose the file view, which then wins over the mail default on tab 3.
	 */
	boolean isMailBackup = false;
	boolean isOverwriteMailBackup = false;

	/**
	 * When checkWANFeature sets this, fillFromCB offers the last seven days instead of querying
	 * dates.
	 */
	boolean isWANConnected = false;


	String getCVSId()
	{
		return "$Id: RestoreWizard.java,v 1.64 2005/06/14 16:07:01 devuser Exp $"; //$NON-NLS-1$
	}

	/**
	 * Creates a wizard that records a restore task without running it. direct becomes false, so
	 * the start button inserts only the restore task row and skips the loader check and
	 * confirmation, and cancel or close leaves parent untouched. The wizard takes the connection
	 * of the server selected in the server list and picks the user column name from that server's
	 * database version.
	 */
	public RestoreWizard(Frame parent) {
		this();
		direct = false;
		setTitle(RestoreWizStrings.getString("RestoreWizard.Neuer_R_u00FCcksicherungsauftrag_156"));
		startButton.setText(RestoreWizStrings.getString("RestoreWizard._u00DCbernehmen_157"));

		// Aktuelle Mandanteninformation aus dem ServerCombobox
		String serverName = (String) ServerConnectionManager.getServerCBModel().getSelectedItem();
		dbConnection      = ServerConnectionManager.getConnection(serverName);
		dbVersion         = Globals.getClipped(dbConnection.getServerName() + "_DBVersion");
		// Older database versions name the user column user.
		if (dbVersion.equals("1.5") || dbVersion.equals("1.6"))
			userColumnName = "user";

		centerScreen();
	}

	/**
	 * Every showing moves the frame to (100,100), replacing any location set earlier through
	 * setLocation, for example by centerScreen.
	 */
	public void setVisible(boolean b) {
		if (b)
			setLocation(100, 100);
		super.setVisible(b);
	}

    /**
     * Static launcher, not a program entry point. It builds a direct-mode wizard owned by
     * ownerFrame, centres it, applies the look and feel and binds the static connection to the
     * selected server. Because direct stays true, cancel, close and start all call
     * parent.enableRestore.
     */
    static public void main(Frame ownerFrame, LookAndFeel theLaF) {
		 RestoreWizard frame = new RestoreWizard();

		 Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		 Dimension frameSize  = frame.getSize();
		 // Centres using the 600 by 500 size from the constructor, before addNotify adds the
		 // insets. On a 1280 by 1024 screen the top-left corner lands at (340, 262).
		 frame.setLocation(screenSize.width / 2 - frameSize.width / 2,
										 screenSize.height / 2 - frameSize.height / 2);
		 frame.setResizable(true);
		 frame.setTitle(sTitle);
		 frame.parent = ownerFrame;

			 // The inner catch ignores any Exception from setting the look and feel, such as an
			 // unsupported one. Only an Error reaches the outer catch, which prints it and ends
			 // the JVM.
			 try {
				try {
					UIManager.setLookAndFeel(theLaF);
				} catch (Exception exception) {}
			} catch (Throwable t) {
				t.printStackTrace();
				System.exit(1);
			}

		// Aktuelle Mandanteninformation aus dem ServerCombobox
		String serverName = (String) ServerConnectionManager.getServerCBModel().getSelectedItem();
		dbConnection      = ServerConnectionManager.getConnection(serverName);
		frame.setTitle(sTitle + RestoreWizStrings.getString("RestoreWizard._[Server__162") + dbConnection.getServerName() + "]");
		 frame.show();
	}

	/**
	 * Grows the frame once by its insets and menu bar, so the size set earlier becomes the content
	 * size. For a 600 by 500 frame with insets of 30 at the top, 4 on the other sides and no menu
	 * bar, the result is 608 by 534.
	 */
	public void addNotify() {
		// Read before super.addNotify. Once the peer exists the insets are known, and the new size
		// is computed from this value.
		Dimension size = getSize();

		super.addNotify();

		// Guards against adding the insets twice if the peer is created again.
		if (frameSizeAdjusted)
			return;
		frameSizeAdjusted = true;

		Insets insets = getInsets();
		JMenuBar menuBar = getRootPane().getJMenuBar();
		int menuHeight = 0;
		if (menuBar != null)
			menuHeight = menuBar.getPreferredSize().height;

		setSize(insets.left + insets.right + size.width, insets.top
			+ insets.bottom + size.height + menuHeight);
	}

	boolean frameSizeAdjusted = false;
	StringComboBoxModel targetNodeCBModel = new StringComboBoxModel();
	StringComboBoxModel targetIDCBModel = new StringComboBoxModel();
	TitledBorder FilterTitledBorder = new TitledBorder();
	TitledBorder fromToTitledBorder = new TitledBorder();
	StringComboBoxModel transactionCBModel = new StringComboBoxModel();
	TitledBorder targetTitledBorder = new TitledBorder();
	StringComboBoxModel overCBModel = new StringComboBoxModel();
	StringComboBoxModel usedMediaCBModel = new StringComboBoxModel();

	JButton cliBroButton = new JButton();
	JButtonGroupPanel mailViewButtonGroup = new JButtonGroupPanel();
	JRadioButton mailboxRB = new JRadioButton();
	JRadioButton filesRB = new JRadioButton();

	JButtonGroupPanel mailUserButtonGroup = new JButtonGroupPanel();
	JRadioButton originalMailUserRB = new JRadioButton();
	JRadioButton newMailUserRB = new JRadioButton();
	JTextField newMailUser = new JTextField();
	JButtonGroupPanel mailFolderButtonGroup = new JButtonGroupPanel();
	JRadioButton originalMailFolderRB = new JRadioButton();
	JRadioButton newMailFolderRB = new JRadioButton();
	JTextField newMailFolder = new JTextField();

    ImageIcon sepIcon = new ImageIcon(ImageIcons.getImage("sep"));
    ImageIcon abasIcon = new ImageIcon(ImageIcons.getImage("abas"));
    ImageIcon dbIcon = new ImageIcon(ImageIcons.getImage("db"));
    ImageIcon pathIcon = new ImageIcon(ImageIcons.getImage("path"));
    ImageIcon memIcon = new ImageIcon(ImageIcons.getImage("mem"));
    ImageIcon sloxIcon = new ImageIcon(ImageIcons.getImage("slox"));
    ImageIcon docuIcon = new ImageIcon(ImageIcons.getImage("documentum"));
    ImageIcon userIcon = new ImageIcon(ImageIcons.getImage("hugo"));
	ImageIcon mysqlIcon = new ImageIcon(ImageIcons.getImage("mysql"));
	ImageIcon mailFolderIcon = new ImageIcon(ImageIcons.getImage("mailfolder"));
	ImageIcon mailIcon = new ImageIcon(ImageIcons.getImage("mail"));
	ImageIcon oracleIcon = new ImageIcon(ImageIcons.getImage("oracle"));
	ImageIcon informixIcon = new ImageIcon(ImageIcons.getImage("informix"));
	ImageIcon sapIcon = new ImageIcon(ImageIcons.getImage("sap"));
	ImageIcon outlookIcon = new ImageIcon(ImageIcons.getImage("outlook"));
	ImageIcon ndmpIcon = new ImageIcon(ImageIcons.getImage("ndmp"));
	ImageIcon lotusIcon = new ImageIcon(ImageIcons.getImage("lotus"));
	ImageIcon sqlserverIcon = new ImageIcon(ImageIcons.getImage("sqlserver"));
	ImageIcon postgresIcon = new ImageIcon(ImageIcons.getImage("postgres"));
	ImageIcon groupwiseIcon = new ImageIcon(ImageIcons.getImage("groupwise"));
	ImageIcon netwareIcon = new ImageIcon(ImageIcons.getImage("netware"));
	ImageIcon eDirectoryIcon = new ImageIcon(ImageIcons.getImage("novell_edirectory"));

	/**
	 * Centres the current bounds on screen. A 608 by 534 frame on a 1280 by 1024 screen goes to
	 * (336, 245).
	 */
	public void centerScreen() {
		Dimension dim = getToolkit().getScreenSize();
		Rectangle abounds = getBounds();
		setLocation((dim.width - abounds.width) / 2, (dim.height - abounds.height) / 2);
		requestFocus();
	}

	public void beginWaitingCursor()
	{
	    setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
	}

	public void endWaitingCursor()
	{
	    setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
	}

	/***************************************************************************
	 * class SymAction
	 **************************************************************************/
	class SymAction implements ActionListener {
		/**
		 * Routes each button's action to its handler by comparing the event source with the
		 * component fields.
		 */
		public void actionPerformed(ActionEvent event) {
			Object object = event.getSource();
			if (object == weiterButton)
				weiterButton_actionPerformed(event);
			else if (object == backwardButton)
				backwardButton_actionPerformed(event);
			else if (object == abbrechenButton)
				abbrechenButton_actionPerformed(event);
			else if (object == searchButton)
				searchButton_actionPerformed(event);
			else if (object == startButton)
				startButton_actionPerformed(event);
			else if (object == hilfeButton)
				hilfeButton_actionPerformed(event);
			else if (object == memButton)
				memButton_actionPerformed(event);
      else if (object == expertButton)
        expertButton_actionPerformed(event);

      else if (object == cliBroButton)
        cliBroButton_actionPerformed(event);
		}
	}

	/**
	 * Two-step browse button. The first click opens CliBroDialog for the selected target node and
	 * links it to restorePath. The next click copies the dialog's list into restorePath if the
	 * list is not empty, closes the dialog and resets the toggle. setBroFlag lets other code reset
	 * the toggle as well.
	 */
	void cliBroButton_actionPerformed(ActionEvent event) {
		String host = "";
		String buf = "";

		host = targetNodeCB.getSelectedItem().toString();
		if(gbCliBroFlag == true) {
			buf = gCliBroDialog.getList();
			if (buf.compareTo("") != 0) restorePath.setText(buf);

			gCliBroDialog.dispose();
			gbCliBroFlag = false;
		} else {
			gbCliBroFlag  = true;
			gCliBroDialog = new CliBroDialog(this, host, dbConnection);
			gCliBroDialog.vSetJob("restore");
			gCliBroDialog.vSetTextFiled(restorePath);
		}
	}

	/**
	 * Moves forward one tab, with two exceptions tested on tab 2. A file-pattern search with an
	 * empty pattern shows an error and stays put. A complete-restore choice jumps straight to tab
	 * 4. Otherwise tab 1 goes to 2, and at maxIndex nothing happens.
	 */
	void weiterButton_actionPerformed(ActionEvent event) {
		try {
			curIndex = tabbedPane.getSelectedIndex();
		} catch (Exception ex) {}

		if ((curIndex == 2) && byFilenameRB.isSelected() && searchPatternTextField.getText().equals("")) {
			JOptionPane.showMessageDialog(this, RestoreWizStrings.getString("RestoreWizard.Bitte_geben_Sie_einen_Suchbegriff_f_u00FCr_einen__nDateinamen_oder_Pfad_ein._178"), sTitle, JOptionPane.ERROR_MESSAGE);
			searchPatternTextField.requestFocus();
		}	else if ((curIndex == 2) && taskCompleteCB.isSelected()) {
			tabbedPane.setSelectedIndex(4);
		}	else
			if (curIndex < maxIndex)
				tabbedPane.setSelectedIndex(++curIndex);
	}

	/**
	 * Moves back one tab. Leaving tab 3 clears isFullTree. On tab 4 with complete restore chosen
	 * it returns to tab 2, mirroring the forward jump.
	 */
	void backwardButton_actionPerformed(ActionEvent event) {
		try {
			curIndex = tabbedPane.getSelectedIndex();
		} catch (Exception ex) {}
		if (curIndex == 3)
			isFullTree = false;

		if ((curIndex == 4) && taskCompleteCB.isSelected()) {
			tabbedPane.setSelectedIndex(2);
		}	else
			if (curIndex > 0)
				tabbedPane.setSelectedIndex(--curIndex);
	}

	/**
	 * In direct mode tells parent to re-enable its restore action, then hides and disposes the
	 * frame. Errors while closing are ignored.
	 */
	void abbrechenButton_actionPerformed(ActionEvent event) {
		if (direct)
			parent.enableRestore(true);
		try {
			setVisible(false);
			dispose();
		} catch (Exception ex) {}
	}

	/***************************************************************************
	 * class SymChange
	 **************************************************************************/
	class SymChange implements ChangeListener {
		/**
		 * Forwards tab changes only; all per-tab loading lives in tabbedPane_stateChanged.
		 */
		public void stateChanged(ChangeEvent event) {
			Object object = event.getSource();
			if (object == tabbedPane)
				tabbedPane_stateChanged(event);
		}
	}

	/**
	 * Shows or hides the mailbox and file view radios together, and selects the mailbox view when
	 * showing them.
	 */
	void switchMailViewFields(boolean b) {
		mailboxRB.setVisible(b);
		mailboxRB.setSelected(b);
		filesRB.setVisible(b);
		mailViewButtonGroup.setVisible(b);
	}

	/**
	 * For a mail restore, shows the mail user and folder fields; otherwise shows the path,
	 * original/new target and browse controls. The two sets are never visible together.
	 * writeToRestoreTaskTable tests isVisible on these controls, so this visibility decides the
	 * target string.
	 */
	void switchTargetFields(boolean b) {
		toOriginalTargetRB.setVisible(!b);
		toNewTargetRB.setVisible(!b);
		JButtonGroupPanel1.setVisible(!b);
		restorePath.setVisible(!b);
		folderCB.setVisible(!b);
		cliBroButton.setVisible(!b);

		mailUserButtonGroup.setVisible(b);
		originalMailUserRB.setVisible(b);
		newMailUserRB.setVisible(b);
		mailFolderButtonGroup.setVisible(b);
		originalMailFolderRB.setVisible(b);
		newMailFolderRB.setVisible(b);
		newMailUser.setVisible(b);
		newMailFolder.setVisible(b);
	}

	/**
	 * Runs every time the selected tab changes and loads what the new tab needs: the run list on
	 * tab 2, the file tree on tab 3, the selection file and target lists on tab 4. It first sets
	 * the buttons: weiter is off and start on at tab 4, and back is off at tab 0.
	 */
	void tabbedPane_stateChanged(ChangeEvent event) {
		try {
			curIndex = tabbedPane.getSelectedIndex();
			weiterButton.setEnabled(curIndex != maxIndex);
			backwardButton.setEnabled(curIndex != 0);
			startButton.setEnabled(curIndex == maxIndex);
		} catch (Exception ex) {}

		if ((curIndex == 1) && byFilenameRB.isSelected()) {
			searchPatternTextField.requestFocus();
		}

		// fillAllData returns false when the user declines an all-task file search or nothing is
		// found; clicking back then returns to the filter tab. On success makeRestoreName sets the
		// selection file name for this visit.
		if (curIndex == 2) {
			boolean isFilled = fillAllData();
			// weiter follows whether any column of the table is selected. tasksTable_mousePressed
			// enables it once a clicked row maps to data.
			int cnt = tasksTable.getSelectedColumnCount();
			weiterButton.setEnabled(cnt > 0);
			if (isFilled)
				makeRestoreName();
			else
				backwardButton.doClick();
		}

		// Needs a selected run. Only after a new selection or view change does it decide the mail
		// view from the backup type and check whether switching views is allowed. The tree is then
		// built with the resulting view.
		if (curIndex == 3) {
			String backupType = selectedTaskTable.getModel().getValueAt(0,9).toString();
			if (taskChanged) {
				if (backupType.equalsIgnoreCase("slox") || backupType.startsWith("SuSE Linux O"))
					isMailBackup = true;
				else
					isMailBackup = false;
				switchMailViewFields(isMailBackup);
				checkSloxViewFeature();
			}

			// A file view the user chose overrides the mail default: listings are requested
			// without the mail flag and filesRB is shown as selected.
			if (isOverwriteMailBackup) {
				isMailBackup = false;
				mailboxRB.setSelected(false);
				filesRB.setSelected(true);
			}
			fillTaskTree();
		}

		// Writes the checked tree entries to the selection file. If at least one line was written,
		// the restore uses the selected list. If none was written, or the write failed (-1), it
		// switches to complete restore and warns, unless complete restore was already chosen.
		if (curIndex == 4) {
			int linesWritten = 0;
			if (isTaskTreeFilled)
				linesWritten = writeTreeToFile();

			if (linesWritten > 0) {
				notCompleteRB.setSelected(true);
				notCompleteRB.setEnabled(true);
				taskCompleteCB.setSelected(false);
			} else
				// Liste der zurückzusichernden Dateien ist leer!
				if (!taskCompleteCB.isSelected()) {
					taskCompleteCB.setSelected(true);
          String msg =
            RestoreWizStrings.getString("RestoreWizard.Warnung__nKeine_Datei(en)_ausgew_u00E4hlt_oder_n_181")+
            RestoreWizStrings.getString("RestoreWizard.Fehler_beim_Schreiben_der_Selektionsliste._n_n_182")+
            RestoreWizStrings.getString("RestoreWizard.Es_wird_auf_KOMPLETT_R_u00DCCKSICHERN_umgeschaltet_!_!_183");
					JOptionPane.showMessageDialog(null, msg, sTitle, JOptionPane.ERROR_MESSAGE);
				}

			// A complete restore never uses the mail target fields and cannot pick the list
			// option.
			if (taskCompleteCB.isSelected()) {
				isMailBackup = false;
				completeRB.setSelected(true);
				notCompleteRB.setEnabled(false);
			}

			switchTargetFields(isMailBackup);
			MessageView.trace("tabbedPane_stateChanged: diskinfoRB.isSelected: "+diskinfoRB.isSelected());
			switchBackupTypeDependingFields();
			tabbedPane.repaint();
			
			// The database-heavy fills run after the current event, so the tab is painted first.
			// The label list follows the generation choice, and restore options load only when
			// that feature is on.
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					fillTargetComboboxes();

					boolean isGenerationRestore = genRestoreCB.isEnabled() && genRestoreCB.isSelected();
					if (isGenerationRestore)
						fillGenerationLabelList();
					else
						fillLabelList();

					if (useRestoreOption)
						fillRestoreOption();
				}
			});
		}
		// Closes a search dialog left open from tab 3 on any tab change.
		if (dialog != null && dialog.isVisible())
			dialog.dispose();
	}

	/*************************************************************************************/
	private void makeRestoreName() {
		// Sets restoreName and fullRestoreName for the selection file. Version 1.5 uses the
		// constant name selected.txt inside the local work directory setting. Newer versions turn
		// the server's current dd.MM.yyyy HH:mm:ss time into yyyyMMdd_HHmmss, place it in the
		// directory from the server ini key gv_rw_sel and append .sel.
		beginWaitingCursor();
		StringBuffer urlBuf = new StringBuffer();

		if (dbVersion.equals("1.5")) {
			restoreName = "selected.txt"; //$NON-NLS-1$
			urlBuf.append(Globals.getClipped("workDir"));
			urlBuf.append(restoreName);

		} else // dbVersion "1.6" and higher
		{
			// Taken from the server through TimeAccess, so names follow the server clock rather
			// than the client's.
			TimeService fdate = new TimeAccess(dbConnection.getServerName());
			String timeVar = fdate.currentDateTime();

			FormatedDate fd = new FormatedDate();
			// '21.04.2000 11:49:42'
			restoreName = fd.toUserFormat(timeVar, "dd.MM.yyyy HH:mm:ss", "yyyyMMdd_HHmmss");

			// Stays empty when the server ini cannot be read, so the path is then just the file
			// name.
			String selDir = ""; //$NON-NLS-1$
			IniService remoteIni = new IniAccess(dbConnection.getServerName());
			if (remoteIni.getInternalError() == 0) // iniFile found
			{
				selDir = remoteIni.get("Pathes", "gv_rw_sel"); //$NON-NLS-1$
			}

			urlBuf.append(selDir);
			urlBuf.append(restoreName);
			urlBuf.append(".sel"); //$NON-NLS-1$

		} // else dbVersion 1.6 and higher
		/*****************************************************************************/
		fullRestoreName = urlBuf.toString();
		endWaitingCursor();
	}

	/*****************************************************************************/
	public boolean writeRelocFile(String s) {
		// Writes s to a file next to the selection file and returns the remote write result; a
		// failed close of the local writer also yields false. It expects fullRestoreName to
		// contain .sel, which makeRestoreName adds for versions other than 1.5.
		beginWaitingCursor();
		// add ".reloc"
		int cutIndex = fullRestoreName.indexOf(".sel"); //$NON-NLS-1$
		// Everything from the first .sel on is replaced with .reloc, so /dir/name.sel becomes
		// /dir/name.reloc.
		String relocFileName = new StringBuffer().append(fullRestoreName.substring(0, cutIndex)).append(".reloc") //$NON-NLS-1$
		.toString();

		StringWriter out = new StringWriter();
		@SuppressWarnings("unused")
		int linesWritten = 0;
		SesamRemoteShell srs = new SesamRemoteShell(dbConnection);
		boolean success = srs.writeFile(relocFileName, s);

		try {
			out.close();
		} catch (IOException e) {
			System.err.println(new StringBuffer().append("Caught IOException: ") //$NON-NLS-1$
			.append(e.getMessage()).toString());
			success = false;
		}
		endWaitingCursor();
		return success;
	}

	/*****************************************************************************/
	/**
	 * Writes the selected entries of the tree to the selection file
	 * (fullRestoreName) on the server.
	 * Returns the number of lines written, or -1 on failure.
	 */
	private int writeTreeToFile() {
		beginWaitingCursor();
		StringWriter out = new StringWriter();
		int linesWritten = 0;
		// Starts at the tree root. nodes must exist, which the caller ensures by checking
		// isTaskTreeFilled.
		linesWritten = writeMarked(nodes, out, linesWritten);

		SesamRemoteShell srs = new SesamRemoteShell(dbConnection);
		// The file is written even when nothing was checked. The caller treats 0 lines like a
		// failure and switches to complete restore.
		boolean success = srs.writeFile(fullRestoreName, out.toString());

		try {
			out.close();
		} catch (IOException e) {
			System.err.println(new StringBuffer().append("Caught IOException: ") //$NON-NLS-1$
			.append(e.getMessage()).toString());
		}
		endWaitingCursor();

		if (success) return linesWritten;
		return -1;
	}

	// ****************************************************************//
	/**
	 * start recursion
	 */
	private int writeMarked(CheckNode nodes, StringWriter out, int lines) {
		// Depth-first walk that adds the original listing line of each checked, not partly
		// checked, non-dummy child. It descends only into unchecked directories, because a checked
		// directory's own line already stands for everything below it. Example: dir A checked, dir
		// B unchecked with checked file b1, gives A's and b1's lines, count 2. The fields node and
		// s are reused, and each iteration reads them before recursing.
		boolean isDummy = false;
		Enumeration<?> e = nodes.children();
		while (e.hasMoreElements()) {
			node = (CheckNode) e.nextElement();

			s = node.getNodeInfo();
			// Lines ending in ?" are treated as dummy entries and are never written.
			isDummy = s.endsWith("?\"");
			if (node.isSelected() && !node.isInTriState() && !isDummy) {
				out.write(s);
				out.write(newline);
				lines++;
			}
			if (!node.isLeaf()) {
				if (!node.isSelected()) {
					lines = writeMarked(node, out, lines);
				}
			}
		}
		return lines;
	}

	/*****************************************************************************/
	void fillRestoreDriveCB()
	{
		// Replaces the short drive list with every drive number in ascending order. The
		// anderesLaufwerk entry is not added back afterwards.
		String query = null;
		// damit beim Neuaufbau auch der aktuelle Wert
		// entfernt wird:
		query = " SELECT drive_num FROM hw_drives ORDER BY drive_num";
		ComboBox cb = new ComboBox(dbConnection);
		restoreDriveCBModel.removeAllElements();
		cb.fill(restoreDriveCBModel, query, false);
	}

	/*****************************************************************************/
	void fillTargetComboboxes() {
		// Prepares tab 4 from the selected run: target node list, drive list, target path,
		// disk-info option and overwrite default. With no run selected it only disables start.
		beginWaitingCursor();
		Statement st2 = dbConnection.getDBConnectionStatement(2);

		Select select = new Select();
		String query = null;

		FormatedDate date = new FormatedDate();
		ComboBox cb = new ComboBox(dbConnection);
		int rows = selectedTaskTable.getModel().getRowCount();
		if (rows == 0) {
			// nothing
			startButton.setEnabled(false);
		} else {
			String clientId = selectedTaskTable.getModel().getValueAt(0, 8).toString();
			boolean isExistingClient = clientExists(clientId);
			// If the run's client still exists, only clients on the same platform as that client
			// are offered; otherwise every client with a known operating system is.
			if (isExistingClient) {
				// select all clients in selected_tasks with same platform:
				query = new StringBuffer()
				.append("SELECT clients.name, clients.client_id FROM clients, oper_systems")
				.append(" WHERE clients.os = oper_systems.os")
				.append("   AND (oper_systems.platform=")
				.append("(SELECT oper_systems.platform ")
				.append(" FROM clients, oper_systems")
				.append(" WHERE clients.os = oper_systems.os")
				.append("   AND clients.client_id=")
				.append(clientId)
				.append("))")
				.append(" ORDER BY clients.name")
				.toString();
			} else {
				// select all clients in selected_tasks
				query = " SELECT clients.name, clients.client_id" +
				" FROM clients, oper_systems " +
				" WHERE clients.os = oper_systems.os " +
				" ORDER BY clients.name";
			}

			// The fill call below puts names and ids into two models in the same order.
			// targetNodeCB_itemStateChanged relies on the indices being equal.
			targetNodeCBModel.removeAllElements(); // Aktuellen Wert
			// entfernen
			// wenn Item schon
			// vorhanden ist, kommt
			// es sonst zu
			// doppelten items

			cb.fill(targetNodeCBModel, targetIDCBModel, query, false);
			startButton.setEnabled(true);

			// Task, day and run number of the selected row, used to find the run's original drive,
			// client and source path.
			String p1 = selectedTaskTable.getModel().getValueAt(0, 0).toString();
			String p2 = selectedTaskTable.getModel().getValueAt(0, 7).toString();
			String p3 = selectedTaskTable.getModel().getValueAt(0, 2).toString();

			String restoreDrive = "", targetNode = "";
			if (p1.length() > 0 && p2.length() > 0 && p3.length() > 0) {
				// The day is the first ten characters of the datum column, the yyyy-MM-dd part,
				// compared with midnight of that day.
				query = new StringBuffer()
				.append(" SELECT drive_num, client, source FROM results ")
				.append(" WHERE task=?")
				.append(" AND datum='")
				.append(p2.substring(0, 10))
				.append(" 00:00:00'")
				.append(" AND cnt=")
				.append(p3)
				.toString();
				if (Trace.actLevel >= 6)
					MessageView.trace(
							new StringBuffer().append("Executing Query : '")
							.append(query).append("'").toString());
				try {
					PreparedStatement ps2 = st2.getConnection().prepareStatement(query);
					try {
						ps2.setString(1, p1);
						ResultSet rs2 = ps2.executeQuery();
						// If no row matches, the drive and node stay empty and targetPath keeps
						// its previous value.
						if (rs2.next()) {
							restoreDrive = rs2.getString(1);
							targetNode = rs2.getString(2);
							targetPath = rs2.getString(3);
						}
					} finally {
						ps2.close();
					}
				} catch (SQLException ex) {
					if (Trace.actLevel >= 1)
						MessageView.trace(
								new StringBuffer().append("SQLException: ").append(ex.getMessage()).toString());
				}
				// fuelle mit restoreDrive und defDrive
				restoreDriveCBModel.removeAllElements(); // enfernen, da
				// immer neu
				// gefüllt wird
				String defString = getDefDrive();
				// The default drive comes first when it differs from the original: default 2 and
				// original 1 give [2, 1, anderesLaufwerk]. When they match, or no default exists,
				// the list is [original, anderesLaufwerk]. Selecting index 0 fires
				// restoreDriveCB's handler, which loads the interfaces for that drive.
				String tempString[] = null;
				try {
					if (defString != null && !defString.equals(restoreDrive)) {
						tempString = new String[3];
						tempString[0] = defString;
						tempString[1] = restoreDrive;
						tempString[2] = anderesLaufwerk;
					} else {
						tempString = new String[2];
						tempString[0] = restoreDrive;
						tempString[1] = anderesLaufwerk;
					}

					restoreDriveCBModel.setItems(tempString);
					restoreDriveCB.setSelectedIndex(0);
					restoreDriveCB.repaint();
				}catch (Exception e) {}

				// Selecting the original node fires targetNodeCB's handler, which moves targetIDCB
				// to the same index.
				if (!targetNodeCBModel.isEmpty()) { // damit Fehler vermieden
					// wird, falls ausgefühlt wird,
					// aber kein Item in Liste
					if (targetNode.length() > 0) {
						targetNodeCB.setSelectedItem(targetNode); // Wert
						// wurde
						// schon
						// einmal
						// gesetzt
					} else {
						// Erster Eintrag voreingestellt
						targetNodeCB.setSelectedIndex(0);
					}
				}

				// Only runs whose source path names disk_info offer the disk-info restore.
				if (targetPath.indexOf("disk_info") != -1) {
					diskinfoRB.setEnabled(true);
					diskinfoRB.setVisible(true);
				} else {
					diskinfoRB.setEnabled(false);
					diskinfoRB.setVisible(false);
					diskinfoRB.setSelected(false);
				}

				// Change targetpath "/"
				if (targetPath.indexOf(",")>0 || targetPath.indexOf("*")>0 || targetPath.indexOf("?")>0) {
					// A comma, star or question mark after the first character means the source
					// was a list or a pattern rather than one path, so the target falls back to /.
					// For example, a source of /home,/etc gives /.
					targetPath = "/";
					restorePath.setText("/");
				} else {
					restorePath.setText(targetPath);
				}
			}

			// A local ini setting of 1 preselects overwrite; any other value keeps the current
			// choice.
			String overwriteFlag = SmIniHandler.readInit(
					"SESAM settings", "restoremode_overwrite");
			if (Trace.actLevel >= 7) {
				MessageView.trace(new StringBuffer().append(
				"Restore Mode (overwrite=1; not overwrite 0): ")
				.append(overwriteFlag).toString());
			}
			if ((overwriteFlag != null) && (overwriteFlag.equals("1"))) {
				overCB.setSelectedIndex(1);
			}
		}
		endWaitingCursor();
	}

	/*****************************************************************************/
	boolean clientExists(String clientId) {
		// Counts clients with this id. A query error counts as not existing, which widens the node
		// list to all clients.
		Statement st = dbConnection.getDBConnectionStatement();
		String query = new StringBuffer().append("SELECT COUNT(*) FROM clients WHERE client_id ='").append(clientId).append("'").toString();
		int cnt = 0;
		if (Trace.actLevel >= 6)
			MessageView.trace(
					new StringBuffer().append("Executing Query : '").append(query)
					.append("'").toString());
		try {
			ResultSet rs = st.executeQuery(query);
			if (rs.next())
				cnt = rs.getInt(1);
		} catch (SQLException ex) {
			if (Trace.actLevel >= 1)
				MessageView.trace(
						new StringBuffer().append("SQLException: ").append(ex.getMessage()).toString());
		}
		return (cnt > 0);
	}

	/*****************************************************************************/
	public String getDefDrive() {
		// Reads the current user's default drive into the field defDrive. For version 1.5 no query
		// runs and the field's previous value, null at first, is returned. A query with no row
		// also keeps the previous value.
		if (!dbVersion.equals("1.5")) {
			Statement st = dbConnection.getDBConnectionStatement();

			String query = new StringBuffer()
			.append("SELECT value FROM defaults")
			.append(" WHERE key ='drive_num'")
			.append(" AND ")
			.append(userColumnName)
			.append("=?")
			.toString();

			if (Trace.actLevel >= 6)
				MessageView.trace(
						new StringBuffer().append("Executing Query : '").append(query)
						.append("'").toString());
			try {
				PreparedStatement ps = st.getConnection().prepareStatement(query);
				try {
					ps.setString(1, Globals.getClipped("user"));
					ResultSet rs = ps.executeQuery();
					if (rs.next())
						defDrive = rs.getString(1);
				} finally {
					ps.close();
				}
			} catch (SQLException ex) {
				if (Trace.actLevel >= 1)
					MessageView.trace(
							new StringBuffer().append("SQLException: ").append(ex.getMessage())
							.toString());
			}
		}
		return defDrive;
	}

	/*****************************************************************************/
	public void setDefDrive() {

		// Offers to make the selected drive the user's default. If it equals the stored default,
		// only an info message appears. Otherwise a yes/no question defaults to No. Yes inserts a
		// defaults row when none existed and updates the row otherwise. This local dbVersion, read
		// fresh from the clip store, shadows the field.
		String dbVersion = Globals.getClipped(
				new StringBuffer().append(dbConnection.getServerName()).append("_DBVersion").toString());
		// setze nur Standardwert, wenn nicht 1.5
		if (!dbVersion.equals("1.5")) {
			String newDrive = "";
			newDrive = (String) restoreDriveCB.getSelectedItem();
			String defDrive = getDefDrive();
			if (newDrive.equals(defDrive)) {
				JOptionPane.showMessageDialog(this, RestoreWizStrings
						.getString("RestoreWizard.Aktueller_Wert_____251")
						+ defDrive
						+ "'",
						RestoreWizStrings
						.getString("RestoreWizard.Standardwert_f_u00FCr_Laufwerk_253"),
						JOptionPane.INFORMATION_MESSAGE);
			} else {
				String strYes = RestoreWizStrings.
				getString("RestoreWizard.Ja_254");
				String strNo = RestoreWizStrings.
				getString("RestoreWizard.Nein_255");
				Object[] options = { strYes, strNo };
				int reply = JOptionPane.showOptionDialog(
						this, RestoreWizStrings
						.getString("RestoreWizard.Bisheriger_Wert_____256")
						+ defDrive
						+ "'\n'"
						+ newDrive
						+ RestoreWizStrings
						.getString("RestoreWizard.___als_neuen_Standard_definieren__n_n_258"),
						RestoreWizStrings
						.getString("RestoreWizard.neuer_Standardwert_f_u00FCr_Laufwerk_259"),
						JOptionPane.YES_NO_OPTION,
						JOptionPane.QUESTION_MESSAGE, null, options, strNo);
				if (reply == JOptionPane.YES_OPTION) {
					Table t = new Table("defaults");
					t.col.put("key", "drive_num");
					t.col.put("value", newDrive);
					t.col.put(userColumnName, Globals.getClipped("user"));

					if (defDrive == null) {
						if (Trace.actLevel >= 7) {
							MessageView.trace(
									new StringBuffer()
									.append("inserting newDrive='")
									.append(newDrive).append("'").toString());
						}
						Insert insert = new Insert(dbConnection);
						insert.defaults(t);
					} else {
						if (Trace.actLevel >= 7) {
							MessageView.trace(
									new StringBuffer()
									.append("updating newDrive='")
									.append(newDrive).append("'").toString());
						}
						Update update = new Update(dbConnection);
						update.defaults(t);
					}
				}
			}
		}
	}

	/**
	 * Datentraeger-Liste entsprechend Restore-Job
	 * (Eigene Datenträger)
	 */
	void fillLabelList() {
		// Finds the saveset of the selected run by task, run number and start time, then lists
		// that saveset's media labels with barcodes.
		Statement st = dbConnection.getDBConnectionStatement();
		TableModel tm = selectedTaskTable2.getModel();

		if (tm.getRowCount() == 0)
			return;

		String taskString = tm.getValueAt(0, 0).toString();
		String cntString = tm.getValueAt(0, 2).toString();
		String start_timString = (tm.getValueAt(0, 1)).toString();
		String saveset = null;

		String query = new StringBuffer()
		.append("SELECT saveset FROM results WHERE task=?")
		.append(" AND cnt='")
		.append(cntString)
		.append("'")
		.append(" AND start_tim='")
		.append(start_timString)
		.append("'")
		.toString();

		try {
			if (Trace.actLevel >= 6)
				MessageView.trace(
						new StringBuffer().append("Executing Query : '").append(query)
						.append("'").toString());
			PreparedStatement ps = st.getConnection().prepareStatement(query);
			try {
				ps.setString(1, taskString);
				ResultSet rs = ps.executeQuery();
				if (rs.next())
					saveset = rs.getString(1);
			} finally {
				ps.close();
			}
		} catch (SQLException ex) {
			if (Trace.actLevel >= 1)
				MessageView.trace(
						new StringBuffer().append("SQLException: ").append(ex.getMessage())
						.toString());
		}

		// Without a saveset the media list keeps its earlier entries.
		if (saveset != null) {
			Vector<String> savesetVector = new Vector<String>();
			savesetVector.add(saveset);

			Vector<String> labelVector = new Vector<String>();
			fillLabelVector(saveset, labelVector);

			fillUsedMediaCBModel(labelVector);
		}
	}

	/**
	 * Datentraeger-Liste entsprechend Restore-Job
	 * (Qualifizierte Jobs)
	 */
	void fillGenerationLabelList() {
		Statement st = dbConnection.getDBConnectionStatement();
		TableModel tm = selectedTaskTable2.getModel();
		if (tm.getRowCount() == 0)
			return;

		String taskString = tm.getValueAt(0, 0).toString();
		String cntString = tm.getValueAt(0, 2).toString();
		String start_timString = (tm.getValueAt(0, 1)).toString();
		String saveset = null;
		String fdiType = null;
		Vector<String> savesetVector = new Vector<String>();

		String query =
			new StringBuffer()
		.append("SELECT saveset, fdi_typ FROM results WHERE task=?")
		.append(" AND ( (fdi_typ='F') OR (fdi_typ='D') OR (fdi_typ='I'))")
		.append(" AND start_tim>=(SELECT MAX(start_tim) FROM results")
		.append(" WHERE fdi_typ='F' AND task=?)")
		.append(" ORDER BY start_tim DESC")
		.toString();

		try {
			if (Trace.actLevel >= 6)
				MessageView.trace(
						new StringBuffer().append("Executing Query : '").append(query)
						.append("'").toString());
			PreparedStatement ps = st.getConnection().prepareStatement(query);
			try {
				ps.setString(1, taskString);
				ps.setString(2, taskString);
				ResultSet rs = ps.executeQuery();

				// Rows are flattened into pairs, saveset then type. Newest I, then D, then the F
				// give [s3, I, s2, D, s1, F], which the loop below reads back two elements at a
				// time.
				while (rs.next()) {
					saveset = rs.getString(1);
					fdiType = rs.getString(2);
					savesetVector.addElement(saveset);
					savesetVector.addElement(fdiType);
				}
			} finally {
				ps.close();
			}
		} catch (SQLException ex) {
			if (Trace.actLevel >= 1)
				MessageView.trace(
						new StringBuffer()
						.append("SQLException: ").append(ex.getMessage()).toString());
		}

		/**
		 * LOGIK:
		 * Von oben (neueste) nach unten (alteste)
		 * jedes F fuehrt eine Liste (in der History) der Datentraeger
		 * auf, die das F und seine abhaengigen D und I brauchen zur
		 * Wiederherstellung. Der Master-Job aber nicht
		 * sobald ein F auftritt, fuellt es die Liste der benoetigten
		 * Datentraeger auf
		 * auch wenn dieses spaeter ueberschrieben wird.
		 */

		Vector<String> labelVector = new Vector<String>();
		if (!savesetVector.isEmpty())
		{
			Enumeration<String> e = savesetVector.elements();

			while(e.hasMoreElements())
			{
				saveset = (String)e.nextElement();
				fdiType = (String)e.nextElement();

				String lastFdiType="";
				if( fdiType.equals("F") ||
						fdiType.equals("I") ||
						(fdiType.equals("D") && fdiType != lastFdiType)
				) {
					fillLabelVector(saveset, labelVector);
				}
				lastFdiType = fdiType;
			}
		}

		// Always called, so with no matching runs the media list becomes empty.
		fillUsedMediaCBModel(labelVector);
	}

	/*****************************************************************************/
	void fillUsedMediaCBModel(Vector<String> labelVector)
	{
		@SuppressWarnings("unused")
		Vector<String> barcodeVector = new Vector<String>();

		// Turns each label into a combo entry, adding the barcode when the media table has one.
		// Label L1 with barcode B9 gives L1 | B9; a label without a barcode stays L1.
		int anz = labelVector.size();
		String labels[] = new String[anz];
		String label = null;
		String barcode = null;

		for (int i=0; i<anz; i++)
		{
			label = (String) labelVector.elementAt(i);
			barcode = getBarcode(label);
			if(barcode==null)
				labels[i]=label;
			else
				labels[i]=new StringBuffer().append(label).append(" | ").append(barcode).toString();
		}
		usedMediaCBModel.setItems(labels);

		// The first entry is selected so a value shows; an empty list selects nothing.
		if( !usedMediaCBModel.isEmpty() )
		{
			usedMediaCB.setSelectedItem( usedMediaCBModel.getElementAt(0) );
		}
	}

	/*****************************************************************************/
	String getBarcode(String label)
	{
		// Returns the barcode of the media row with this label, the last one if several match, or
		// null when none matches or the query fails.
		Statement st = dbConnection.getDBConnectionStatement();
		String query = new StringBuffer().append("SELECT barcode FROM media WHERE label=?").toString();
		String barcode = null;

		try {
			if (Trace.actLevel >= 6) {
				MessageView.trace(
						new StringBuffer().append("Executing Query : '").append(query).append("'").toString());
			}
			PreparedStatement ps = st.getConnection().prepareStatement(query);
			try {
				ps.setString(1, label);
				ResultSet rs = ps.executeQuery();
				while (rs.next()) {
					barcode = rs.getString("barcode");
				}
			} finally {
				ps.close();
			}
		} catch (SQLException ex) {
			if (Trace.actLevel >= 1) {
				MessageView.trace(
						new StringBuffer().append("SQLException: ").append(ex.getMessage()).toString());
			}
		}
		return barcode;
	}

	/*****************************************************************************/
	void fillLabelVector(String saveset, Vector<String> labelVector)
	{
		// Appends the labels of one saveset in label order, skipping any already present. Calls
		// for several savesets therefore build a union in first-seen order.
		Statement st = dbConnection.getDBConnectionStatement();

		String query = new StringBuffer()
		.append("SELECT label FROM result_lbls WHERE saveset=?")
		.append(" ORDER BY label")
		.toString();

		String label = "";

		try
		{
			if (Trace.actLevel >= 6) {
				MessageView.trace(new StringBuffer().append("Executing Query : '").append(query).append("'").toString());
			}
			PreparedStatement ps = st.getConnection().prepareStatement(query);
			try {
				ps.setString(1, saveset);
				ResultSet rs = ps.executeQuery();

				while (rs.next()) {
					label = rs.getString("label");
					if (!labelVector.contains(label))
						labelVector.addElement(label);
				}
			} finally {
				ps.close();
			}
		} catch (SQLException ex) {
			if (Trace.actLevel >= 1) {
				MessageView.trace(
						new StringBuffer().append("SQLException: ").append(ex.getMessage())
						.toString());
			}
		}
	}

	/*****************************************************************************/
	void fillRestoreOption() {
		// Loads the task's stored restore options and r_prepost value. It runs on each entry to
		// tab 4, so it replaces values passed in earlier through transferRestoreOptions. If the
		// task has no row, the fields keep their old values.
		TableModel tm = selectedTaskTable2.getModel();

		if (tm.getRowCount() == 0)
			return;

		String taskString = tm.getValueAt(0, 0).toString();
		Statement st = dbConnection.getDBConnectionStatement();

		String query = new StringBuffer()
		.append("SELECT restore_options, r_prepost FROM tasks WHERE task=?")
		.toString();

		try {
			PreparedStatement ps = st.getConnection().prepareStatement(query);
			try {
				ps.setString(1, taskString);
				ResultSet rs = ps.executeQuery();
				if (rs.next()) {
					restoreOptions = rs.getString(1);
					rPrePost = rs.getString(2);
				}
			} finally {
				ps.close();
			}

			// Null columns become defaults: no options, and nnnn for r_prepost.
			if( restoreOptions == null )
				restoreOptions = "";
			if( rPrePost == null )
				rPrePost = "nnnn";
		} catch (SQLException ex) {
			if (Trace.actLevel >= 1)
				MessageView.trace(
						new StringBuffer().append("SQLException: ").append(ex.getMessage())
						.toString());
		}
	}

    
    /**
     * Adjusts tab 4's optional controls to the selected run's backup type and fdi type, and
     * records the type for the restore task. It first chooses the transaction codes, then per type
     * sets folderCB, generationCB, the visibility of the transaction list and sometimes a
     * two-entry overwrite list. Branches that do not touch a control leave it as an earlier type
     * set it.
     */
    void switchBackupTypeDependingFields() {
	TableModel tm = null;
	tm = this.selectedTaskTable2.getModel();

	if (Trace.actLevel >= 7) {
	    MessageView.trace("switchBackupTypeDependingFields()...");
	}

	if (tm.getRowCount() == 0) {
	    return;
	}

	String fdiType = tm.getValueAt(0, 3)
		.toString();

	String backupType = tm.getValueAt(0, 9)
		.toString();

	setResultsBackupType(backupType);
	String tempString[] = null;

	
	// With disk_info in the target path the codes are r and n, with n selected (index 1).
	// Otherwise they are r, o and n, again with n selected (index 2).
	if (this.targetPath.indexOf("disk_info") != -1) {
	    tempString = new String[2];
	    tempString[0] = "r"; //$NON-NLS-1$
	    tempString[1] = "n"; //$NON-NLS-1$
	    transactionCB.setMaximumRowCount(2);
	    transactionCBModel.setItems(tempString);
	    transactionCB.setSelectedIndex(1);
	} else {

	    tempString = new String[3];
	    tempString[0] = "r"; //$NON-NLS-1$
	    tempString[1] = "o"; //$NON-NLS-1$
	    tempString[2] = "n"; //$NON-NLS-1$
	    transactionCB.setMaximumRowCount(3);
	    transactionCBModel.setItems(tempString);
	    transactionCB.setSelectedIndex(2);
	}

	// Mail-type backups use numeric transaction codes instead. In mail view there are five codes
	// with the last, 3, selected and no folder option. In file view there are three codes with 6
	// selected and the folder option on.
	if (backupType.startsWith("SuSE Linux O")) { //$NON-NLS-1$
	    if (this.isMailBackup) {
			tempString = new String[5];
			tempString[0] = "0";
			tempString[1] = "2";
			tempString[2] = "6";
			tempString[3] = "1";
			tempString[4] = "3";
			transactionCB.setMaximumRowCount(5);
			transactionCBModel.setItems(tempString);
			transactionCB.setSelectedIndex(4);
			
		folderCB.setVisible(false);
		folderCB.setSelected(false);
	    }


	    else {
		tempString = new String[3];
		tempString[0] = "0"; //$NON-NLS-1$
		tempString[1] = "2"; //$NON-NLS-1$
		tempString[2] = "6"; //$NON-NLS-1$
		transactionCB.setMaximumRowCount(3);
		transactionCBModel.setItems(tempString);
		transactionCB.setSelectedIndex(2);
		folderCB.setVisible(true);
		folderCB.setSelected(true);
	    }
	    
	    transactionCB.setVisible(true);
	    
	    if (fdiType.equals("I") || fdiType.equals("D"))
	    {
		generationCB
			.setText(RestoreWizStrings
				.getString("RestoreWizard.Generations-Restore_316")); //$NON-NLS-1$
		generationCB.setEnabled(genRestoreCB.isEnabled());
	    }
	    else {
		generationCB.setVisible(false);
	    }

	    // Cuts the overwrite list to two entries, so the new-version mode v at index 2 cannot be
	    // chosen for this type.
	    String tmpString[] = new String[2];
	    tmpString[0] = RestoreWizStrings.getString("RestoreWizard.exitierende_Dateien_nicht__u00FCberschreiben_317"); //$NON-NLS-1$
	    tmpString[1] = RestoreWizStrings.getString("RestoreWizard.existierende_Dateien__u00FCberschreiben_318"); //$NON-NLS-1$
	    this.overCBModel.setItems(tmpString);
	}

	else if (backupType.startsWith("Documentum")) {
	    // This type keeps the folder option and the transaction list, and also gets the two-entry
	    // overwrite list below.
	    folderCB.setVisible(true);
	    folderCB.setSelected(true);
	    transactionCB.setVisible(true);
	    if (fdiType.equals("I") || fdiType.equals("D")) {
		generationCB
			.setText(RestoreWizStrings
				.getString("RestoreWizard.Generations-Restore_316")); //$NON-NLS-1$
		generationCB.setEnabled(genRestoreCB.isEnabled());
	    }
	    else {
		generationCB.setVisible(false);
	    }

	    String tmpString[] = new String[2];
	    tmpString[0] = RestoreWizStrings.getString("RestoreWizard.exitierende_Dateien_nicht__u00FCberschreiben_317"); //$NON-NLS-1$
	    tmpString[1] = RestoreWizStrings.getString("RestoreWizard.existierende_Dateien__u00FCberschreiben_318"); //$NON-NLS-1$
	    this.overCBModel.setItems(tmpString);
	}

	else if (backupType.equals("Path") || backupType.equals("ORACLE7") //$NON-NLS-1$ //$NON-NLS-2$
		|| backupType.equals("SAP/R3")) //$NON-NLS-1$
	{
	    // For the path type and the two types grouped with it, the transaction list is shown only
	    // in disk-info mode. writeToRestoreTaskTable likewise appends its code for these types
	    // only in disk-info mode.
	    if (Trace.actLevel >= 7) {
		MessageView.trace("switchBackupTypeDependingFields: Path | ORACLE7 | SAP/R3"); //$NON-NLS-1$
	    }
	    folderCB.setVisible(true);
	    folderCB.setSelected(true);

	    if (fdiType.equals("I") || fdiType.equals("D"))
	    {
		generationCB
			.setText(RestoreWizStrings
				.getString("RestoreWizard.Generations-Restore_324")); //$NON-NLS-1$
		generationCB.setEnabled(genRestoreCB.isEnabled());
	    }
	    else {
		generationCB.setVisible(false);
	    }

	    if (this.diskinfoRB.isSelected()) {
		if (Trace.actLevel >= 7) {
		    MessageView.trace("switchBackupTypeDependingFields: transactionCB.setVisible(true)"); //$NON-NLS-1$
		}
		transactionCB.setVisible(true);
	    }

	    else {

		if (Trace.actLevel >= 7) {
		    MessageView.trace("switchBackupTypeDependingFields: transactionCB.setVisible(false)"); //$NON-NLS-1$
		}
		transactionCB.setVisible(false);
	    }
	} else if (backupType.equalsIgnoreCase("MySQL")
		|| backupType.equalsIgnoreCase("PostgreSQL"))
	{
	    // For the two database types the folder option is disabled and the overwrite choices
	    // narrow to two entries.
	    folderCB.setEnabled(false);
	    String tmpString[] = new String[2];
	    tmpString[0] = RestoreWizStrings.getString("RestoreWizard.exitierende_Dateien_nicht__u00FCberschreiben_327"); //$NON-NLS-1$
	    tmpString[1] = RestoreWizStrings.getString("RestoreWizard.existierende_Dateien__u00FCberschreiben_328"); //$NON-NLS-1$
	    this.overCBModel.setItems(tmpString);
	    transactionCB.setVisible(true);
	}
	else {
	    // Any other type hides the folder option but leaves it checked, so the tree type written
	    // is d. Generation restore is shown, but disabled for F runs.
	    folderCB.setVisible(false);
	    folderCB.setSelected(true);
	    generationCB.setVisible(true);
	    if (fdiType.equals("F")) {
		    generationCB.setEnabled(false);
	    }
	    transactionCB.setVisible(true);
	}
    }

    /**
     * Dispatches item events by source; completeRB, notCompleteRB and diskinfoRB share one
     * handler. Item events arrive for both selection and deselection, so handlers that do not
     * check the state change run twice per radio switch.
     */
    class SymItem implements ItemListener {
	public void itemStateChanged(ItemEvent event) {
	    Object object = event.getSource();
	    if (object == RestoreWizard.this.byTasknameRB) {
		RestoreWizard.this.byTasknameRB_itemStateChanged(event);
	    } else if (object == RestoreWizard.this.byFilenameRB) {
		RestoreWizard.this.byFilenameRB_itemStateChanged(event);
	    } else if (object == RestoreWizard.this.completeRB) {
		RestoreWizard.this.completeRB_itemStateChanged(event);
	    } else if (object == RestoreWizard.this.notCompleteRB) {
		RestoreWizard.this.completeRB_itemStateChanged(event);
	    } else if (object == RestoreWizard.this.diskinfoRB) {
		RestoreWizard.this.completeRB_itemStateChanged(event);
	    } else if (object == RestoreWizard.this.taskCB) {
		RestoreWizard.this.taskCB_itemStateChanged(event);
	    } else if (object == RestoreWizard.this.fromCB) {
		RestoreWizard.this.fromCB_itemStateChanged(event);
	    } else if (object == RestoreWizard.this.toCB) {
		RestoreWizard.this.toCB_itemStateChanged(event);
	    } else if (object == RestoreWizard.this.restoreDriveCB) {
		RestoreWizard.this.restoreDriveCB_itemStateChanged(event);
	    } else if (object == RestoreWizard.this.toNewTargetRB) {
		RestoreWizard.this.toNewTargetRB_itemStateChanged(event);
	    } else if (object == RestoreWizard.this.toOriginalTargetRB) {
		RestoreWizard.this.toOriginalTargetRB_itemStateChanged(event);
	    } else if (object == RestoreWizard.this.targetNodeCB) {
		RestoreWizard.this.targetNodeCB_itemStateChanged(event);
	    } else if (object == RestoreWizard.this.genRestoreCB) {
		RestoreWizard.this.genRestoreCB_itemStateChanged(event);
	    } else if (object == RestoreWizard.this.filesRB) {
		RestoreWizard.this.filesRB_itemStateChanged(event);
	    }
	}
    }

    /**
     * Choosing the file view clears isMailBackup and marks the view as the user's choice; leaving
     * it restores the mail view. Either way the tree is rebuilt at once.
     */
    void filesRB_itemStateChanged(ItemEvent event) {
	if (this.filesRB.isSelected()) {
	    this.isMailBackup = false;
	    this.isOverwriteMailBackup = true;
	}
	else {
	    this.isMailBackup = true;
	    this.isOverwriteMailBackup = false;
	}
	
	this.taskChanged = true;
	this.fillTaskTree();
    }

    /**
     * Any switch of the filter mode marks the search result stale.
     */
    void byTasknameRB_itemStateChanged(ItemEvent event) {
	byTasknameRB_itemStateChanged_Interaction1(event);
	this.changed = true;
    }

    /**
     * Search by task: the pattern field is locked and grayed, and focus moves to the task list.
     */
    void byTasknameRB_itemStateChanged_Interaction1(
	    ItemEvent event) {
	try {
	    this.searchPatternLabel.setForeground(Color.gray);
	    this.searchPatternTextField.setEnabled(false);
	    this.searchPatternTextField.setEditable(false);
	    this.taskCB.requestFocus();
	} catch (Exception e) {
	}
    }

    void byFilenameRB_itemStateChanged(ItemEvent event) {
	byFilenameRB_itemStateChanged_Interaction1(event);
	this.changed = true;
    }

    /**
     * Search by file: unlocks the pattern field and, if a pattern was clipped earlier on focus
     * loss, puts it back.
     */
    void byFilenameRB_itemStateChanged_Interaction1(
	    ItemEvent event) {
	try {
	    this.searchPatternLabel.setForeground(Color.black);
	    this.searchPatternTextField.setEnabled(true);
	    this.searchPatternTextField.setEditable(true);
	    this.searchPatternTextField.setBackground(Color.white);
	    String clippedPattern = (String) Globals.getClipped("clippedPattern"); //$NON-NLS-1$
	    if ((clippedPattern != null) && (clippedPattern.length() > 0)) {
		this.searchPatternTextField.setText(clippedPattern);
	    }
	    this.searchPatternTextField.requestFocus();
	} catch (Exception e) {
	}
    }
    
    /**
     * Keeps the target path and mail mode in step with the restore type. The path field's text
     * becomes targetPath, and leaving disk-info mode while it still shows /tmp/disk_info brings
     * back oldTargetPath. Example: with path /data, choosing disk info sets oldTargetPath to /data
     * and the path to /tmp/disk_info; choosing complete again restores /data. Mail mode applies
     * only to selected-list restores of mail types, and only when the user has not chosen the file
     * view.
     */
    void completeRB_itemStateChanged(ItemEvent event) {
	TableModel tm = null;

	
	tm = this.selectedTaskTable.getModel();
	String backupType = tm.getValueAt(0, 9)
		.toString();
	this.targetPath = this.restorePath.getText();
	
	if ((this.completeRB.isSelected() || this.notCompleteRB.isSelected())
		&& this.targetPath.equals("/tmp/disk_info")) { //$NON-NLS-1$
	    this.targetPath = this.oldTargetPath;
	}
	
	if (this.completeRB.isSelected()) {
	    if (Trace.actLevel >= 7) {
		MessageView.trace("completeRB_itemStateChanged: completeRB is selected"); //$NON-NLS-1$
	    }
	    this.isMailBackup = false;
	}
	else if (this.notCompleteRB.isSelected()) {
	    if (Trace.actLevel >= 7) {
		MessageView.trace("completeRB_itemStateChanged: notCompleteRB is selected"); //$NON-NLS-1$
	    }
	    if  (backupType.equalsIgnoreCase("slox") ||
	    		(backupType.startsWith("SuSE Linux O") && !this.isOverwriteMailBackup)) {
		this.isMailBackup = true;
		if (Trace.actLevel >= 7) {
		    MessageView.trace("completeRB_itemStateChanged: isOverwriteMailBackup="+this.isOverwriteMailBackup+" >> isMailBackup="+this.isMailBackup); //$NON-NLS-1$
		}
	    }
	    else {
		this.isMailBackup = false;
	    }
	}
	else if (this.diskinfoRB.isSelected()) {
	    if (Trace.actLevel >= 7) {
		MessageView.trace("completeRB_itemStateChanged: diskinfoRB is selected"); //$NON-NLS-1$
	    }
	    oldTargetPath = this.restorePath.getText();
	    this.targetPath = "/tmp/disk_info"; //$NON-NLS-1$
	}
	else {
	    // When none of the three radios is selected, nothing is changed.
	    if (Trace.actLevel >= 7) {
		MessageView.trace("completeRB_itemStateChanged: no RB is selected >> return"); //$NON-NLS-1$
	    }
	    return;
	}
	this.restorePath.setText(this.targetPath);
	this.switchTargetFields(this.isMailBackup);
	this.switchBackupTypeDependingFields();
	this.tabbedPane.repaint();
    }

    /**
     * Handles selections only. The andererAuftrag entry reloads the full task list and reopens the
     * popup after this event. Any other choice schedules refills of the dates and source path,
     * unless fillTaskCB is swapping items. After that reload the new selection is made while skip
     * is set, so the dates refresh only when the user picks from the reopened list.
     */
    void taskCB_itemStateChanged(ItemEvent event) {
	if (event.getStateChange() == ItemEvent.SELECTED) {
	    beginWaitingCursor();
	    // while the combo box is being refilled (skip set) the dependent fields are not updated
	    if (event.getItem()
		    .equals(andererAuftrag))
	    {
		this.fillTaskCB();
		SwingUtilities.invokeLater(new Runnable() {
		    public void run() {
			RestoreWizard.this.taskCB.showPopup();
		    }
		});
	    }
	    else if (!this.skip) {
		SwingUtilities.invokeLater(new Runnable() {
		    public void run() {
			RestoreWizard.this.fillFromCB();
			RestoreWizard.this.fillToCB();
			RestoreWizard.this.fillSourceTextField();
		    }
		});
	    }
	    endWaitingCursor();
	    this.changed = true;
	}
    }

    
    /*
     * Check if we have to use restoreoptions. This means: if the datafield
     * "options" in restore_tasks exists
     */
    
    void checkRestoreOptionsFeature() {
	
	// Switches on restore options when restore_tasks has an options column. findColumn throws
	// SQLException for a missing column, which leaves the flag false and expertButton unchanged.
	// The rows themselves are never read.
	Statement st = dbConnection.getDBConnectionStatement();
	final String query = "SELECT * FROM restore_tasks";
	String result = "";
	ResultSet rs = null;
	try {
	    if (Trace.actLevel >= 6) {
		MessageView.trace("Executing Query : '" + query + "'"); //$NON-NLS-1$ //$NON-NLS-2$
	    }
	    rs = st.executeQuery(query);
	    int columnIndex = rs.findColumn("options");
	    if (columnIndex > -1) {
		this.useRestoreOption = true;
		expertButton.setEnabled(true);
	    }
	} catch (SQLException ex) {
	    if (Trace.actLevel >= 1) {
		MessageView.trace("SQLException: " + ex.getMessage()); //$NON-NLS-1$
	    }
	}
    }

    
    
    /*
     * Check if we have to use generation restore. This means: if the datafield
     * "generationrestore" in defaults is set to 1
     */
    void checkGenerationRestoreFeature() {
	// Enables generation restore when the value for key generationrestore, in the user row named
	// in this query, starts with 1; genRestoreCB then becomes visible.
	Statement st = dbConnection.getDBConnectionStatement();
	final String query = "SELECT value FROM defaults " + //$NON-NLS-1$
		" WHERE (defaults.key='generationrestore') " + //$NON-NLS-1$
		"  AND (user_name='sesam')"; //$NON-NLS-1$
	String result = "0"; //$NON-NLS-1$
	ResultSet rs = null;

	try {
	    // we will have to use the resultset to check the
	    // data
	    if (Trace.actLevel >= 6) {
		MessageView.trace("Executing Query : '" + query + "'"); //$NON-NLS-1$ //$NON-NLS-2$
	    }
	    rs = st.executeQuery(query);
	    if (rs.next()) {
		result = rs.getString(1);
	    }
	    // No row, an empty value or any other first character keeps the feature off.
	    if (result != null && result.length() > 0 && result.charAt(0) == '1') {
		this.useGenerationRestore = true;
		this.genRestoreCB.setVisible(true);
	    }
	} catch (SQLException ex) // exception handling
	{
	    if (Trace.actLevel >= 1) {
		MessageView.trace("SQLException: " + ex.getMessage()); //$NON-NLS-1$
	    }
	}
    }
    
    /*
     * Check if we have to use wan-environment. This means: if the datafield
     * "wan_connect" in defaults is set to 1
     */
    void checkWANFeature() {
	// Same pattern for key wan_connect: a value starting with 1 makes fillFromCB use calendar
	// dates. With no row the default 0 applies.
	Statement st = dbConnection.getDBConnectionStatement();
	final String query = "SELECT value FROM defaults " + //$NON-NLS-1$
		" WHERE (defaults.key='wan_connect') " + //$NON-NLS-1$
		"  AND (user_name='sesam')"; //$NON-NLS-1$
	String result = "0"; //$NON-NLS-1$
	ResultSet rs = null;

	try {
	    if (Trace.actLevel >= 6) {
		MessageView.trace("Executing Query : '" + query + "'"); //$NON-NLS-1$ //$NON-NLS-2$
	    }
	    rs = st.executeQuery(query);
	    if (rs.next()) {
		result = rs.getString(1);
	    }
	    if (result.charAt(0) == '1') {
		this.isWANConnected = true;
	    }
	} catch (SQLException ex) // exception handling
	{
	    if (Trace.actLevel >= 1) {
		MessageView.trace("SQLException: " + ex.getMessage()); //$NON-NLS-1$
	    }
	}
    }
    
    
    /*
     * Check if we have to use slox-view-selection. This means: if the datafield
     * "change_slox_view" in defaults is set to 1 only in that case we will
     * show radioButton mailbox - files
     */
    void checkSloxViewFeature() {
	// Decides whether the user may switch between the mailbox and file views. If enabled, both
	// radios are active and mailbox is selected. If not, both are inactive, file view is selected
	// and isMailBackup is cleared. When that changes filesRB's state, filesRB_itemStateChanged
	// runs and rebuilds the tree.
	Statement st = dbConnection.getDBConnectionStatement();
	final String query = "SELECT value FROM defaults " + //$NON-NLS-1$
		" WHERE (defaults.key='change_slox_view') " + //$NON-NLS-1$
		"  AND (user_name='sesam')"; //$NON-NLS-1$
	String result = "0"; //$NON-NLS-1$
	ResultSet rs = null;

	try {
	    if (Trace.actLevel >= 6) {
		MessageView.trace("Executing Query : '" + query + "'"); //$NON-NLS-1$ //$NON-NLS-2$
	    }
	    rs = st.executeQuery(query);
	    if (rs.next()) {
		result = rs.getString(1);
	    }
	    if (result.charAt(0) == '1') {
		this.mailboxRB.setEnabled(true);
		this.filesRB.setEnabled(true);
		this.mailboxRB.setSelected(true);
	    
	    }
	    else {
		this.mailboxRB.setEnabled(false);
		this.filesRB.setEnabled(false);
		this.isMailBackup = false;
		this.filesRB.setSelected(true);
	    }
	} catch (SQLException ex) // exception handling
	{
	    if (Trace.actLevel >= 1) {
		MessageView.trace("SQLException: " + ex.getMessage()); //$NON-NLS-1$
	    }
	}
    }
    
    // if multiple sessions at one server are running we need one clipped task
    // for every server ...
    void firstFillTaskCB() {
	// The remembered task is keyed by server name, so sessions on different servers keep separate
	// choices. With a remembered task, the list holds just it and the andererAuftrag entry, so no
	// query runs. Selecting it fires the task handler, which schedules the date and source fills.
	// Otherwise the full list is loaded and those fills are scheduled here.
	String clippedTask = (String) Globals.getClipped("clippedTask_" //$NON-NLS-1$
		+ dbConnection.getServerName());
	if (clippedTask != null) {
	    try {
		String tempString2[] = new String[2];
		tempString2[0] = clippedTask;
		tempString2[1] = andererAuftrag;
		this.taskCBModel.setItems(tempString2);
		this.taskCB.setSelectedItem(clippedTask);
		this.taskCB.repaint();
	    } catch (Exception e) {
	    }
	}
	else {
	    this.fillTaskCB();
	    SwingUtilities.invokeLater(new Runnable() {
		public void run() {
		    RestoreWizard.this.fillFromCB();
		    RestoreWizard.this.fillToCB();
		    RestoreWizard.this.fillSourceTextField();
		}
	    });
	}
    }

    /**
     * Loads every task that has a run with blocks, limited to the user's allowed clients and
     * sorted, with * appended to mean all tasks. A NullPointerException from the permission lookup
     * leaves allowedClients as before. skip is set around the swap, and the remembered task, or *
     * if there is none, is selected.
     */
    void fillTaskCB() {
	PermissionService permissionService = new PermissionAccess(dbConnection.getServerName());
	String user = (String) Globals.getClipped("user"); //$NON-NLS-1$
	try {
	    this.allowedClients = permissionService.getAllowedClients(user);
	} catch (NullPointerException e1) {
	}
	
	String star = (String) "*"; //$NON-NLS-1$
	StringBuilder sbuf = new StringBuilder(128);
	sbuf.append("SELECT DISTINCT task FROM results");
	sbuf.append(" WHERE blocks > 0");
	if (this.allowedClients != null) {
	    sbuf.append(" AND client IN (");
	    sbuf.append(this.allowedClients);
	    sbuf.append(")");
	}
	sbuf.append(" ORDER BY task");
	String query = sbuf.toString();

	ComboBox cb = new ComboBox(RestoreWizard.dbConnection);
	StringComboBoxModel model = new StringComboBoxModel();
	cb.fill(model,
		query,
		false);
	// The * entry is added after the sorted names, so it sits last.
	model.addElement(star);

	this.skip = true;
	try {
	    this.taskCBModel.setItems(model.getItems());
	} catch (Exception e) {
	    if (Trace.actLevel >= 1) {
		MessageView.trace("SQLException: " + e.getMessage()); //$NON-NLS-1$
	    }
	}
	if (!this.taskCBModel.isEmpty()) {
	    String clippedTask = (String) Globals.getClipped("clippedTask_" //$NON-NLS-1$
		    + dbConnection.getServerName());
	    if (clippedTask == null) {
		this.taskCB.setSelectedItem(star);
	    }
	    else {
		this.taskCB.setSelectedItem(clippedTask);
	    }
	}

	this.skip = false;
    }

    /**
     * Formats the given date parts as DD.MM.YYYY.
     * 
     * @param day
     * @param month
     * @param year
     * @return String
     */    
    public String convertDate(Integer day, Integer month, Integer year) {
	// Zero-pads day and month. Day 5 and month 3 give 05.03, followed by a dot and the unpadded
	// year.
	String retS = "";
	String sMonth = month.toString();
	String sDay = null;
	if (month.intValue() < 10) {
	    sMonth = "0" + month.toString();
	}
	sDay = day.toString();
	if (day.intValue() < 10) {
	    sDay = "0" + day.toString();
	}
	retS = sDay + "." + sMonth + "." + year.toString();
	return retS;
    }
    
    /**
     * Chooses where the from-date list comes from.
     */
    void fillFromCB() {
    	if (this.isWANConnected) {
    	    fillFromCB_viaCalendar();
    	} else {
    	    fillFromCB_viaDB();
    	}
    }

  /**
   * Fills the from list with the last seven days by the server's calendar, oldest first. It
   * selects index 5, the day before today, enables weiter and appends anderesDatum, whose choice
   * loads database dates instead.
   */
  void fillFromCB_viaCalendar()
  {
    try {
      fromCBModel.removeAllElements();
    } catch (Exception e) {}
    TimeService fdate = new TimeAccess(dbConnection.getServerName());
    GregorianCalendar greg = new GregorianCalendar();
    greg = fdate.currentGregorianCalendar();
    Integer day = new Integer(greg.get(Calendar.DAY_OF_MONTH));
    Integer mon = new Integer(greg.get(Calendar.MONTH) + 1);
    Integer yea = new Integer(greg.get(Calendar.YEAR));
    // the last seven days, today first
    int count = 7;
    String[] s = new String[count];
    // Collects today first, stepping back one day at a time so that month and year boundaries are
    // handled. The next loop reverses the order.
    for (int k = 0; k < count; k++) {
      day = new Integer(greg.get(Calendar.DAY_OF_MONTH));
      mon = new Integer(greg.get(Calendar.MONTH) + 1);
      yea = new Integer(greg.get(Calendar.YEAR));
      s[k] = convertDate(day, mon, yea);
      greg.add(Calendar.DAY_OF_MONTH, -1);
    }
    for (int k = count - 1; k > -1; k--) {
      fromCBModel.addElement(s[k]);
    }
    if (!fromCBModel.isEmpty()) {
      fromCB.setSelectedIndex(count - 2);
      weiterButton.setEnabled(true);
    }
    // Added after the selection is made, so the selected index points at a date.
    fromCBModel.addElement(anderesDatum);
  }

  /**
   * Fills the from list with the distinct days that have runs with data, for the chosen task and
   * allowed clients, in ascending order. Two or more days select the second-to-last, one day
   * selects that day, and none shows an error and disables weiter.
   */
  void fillFromCB_viaDB()
  {
    String query = null;
    StringBuffer sb = new StringBuffer();
    String auftrag = (String) taskCB.getSelectedItem();
    new Select();
    try {
      fromCBModel.removeAllElements();
    } catch (Exception e) {}
    try {
      sb.append(" SELECT DISTINCT datum FROM results");
      sb.append(" WHERE blocks>0");
      if (auftrag != "*") {
        sb.append(" AND task ='");
        // Single quotes in the task name are doubled so the name fits inside the SQL string
        // literal: a'b becomes a''b.
        sb.append(String.valueOf(auftrag).replace("'", "''"));
        sb.append("'");
      }
      if (allowedClients != null) {
        sb.append(" AND client IN (");
        sb.append(allowedClients);
        sb.append(")");
      }
      sb.append(" ORDER BY datum ASC");
      query = sb.toString();
      ComboBox cb = new ComboBox(dbConnection);
      cb.fill(fromCBModel, query, true);
      if (!fromCBModel.isEmpty()) {
        int count = fromCB.getItemCount();
        // With four days listed, index 2 is selected, so the default range covers the last two
        // days once fillToCB selects the last one.
        if (count > 1) {
          fromCB.setSelectedIndex(count - 2);
        } else {
          fromCB.setSelectedItem(fromCBModel.lastElement());
        }
        weiterButton.setEnabled(true);
      } else {
        if (auftrag == "*") {
          JOptionPane.showMessageDialog(null,
                                        new StringBuffer().append(RestoreWizStrings.getString("RestoreWizard.Keine_verwendbaren_Sicherungsauftr_u00E4ge_n_381")).append(RestoreWizStrings.getString("RestoreWizard.gefunden._382")).toString(), //$NON-NLS-1$ //$NON-NLS-2$
                                        sTitle, JOptionPane.ERROR_MESSAGE);
        } else {
          JOptionPane.showMessageDialog(null,
                                        new StringBuffer().append(RestoreWizStrings.getString("RestoreWizard.F_u00FCr_den_Auftrag____383")).append(auftrag).append(RestoreWizStrings.getString("RestoreWizard.___wurden_keine_n_384")).append(RestoreWizStrings.getString("RestoreWizard.verwendbaren_Sicherungsauftr_u00E4ge_n_385")).append(RestoreWizStrings.getString("RestoreWizard.gefunden._386")).toString(), //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
                                        sTitle, JOptionPane.ERROR_MESSAGE);
        }
        weiterButton.setEnabled(false);
      }
    } catch (Exception e) {
      MessageView.trace(
          new StringBuffer().append("SQLException: ").append(e.getMessage()).
          toString());
    }
    fromCB.repaint();
  }

  /**
   * Copies the from list without anderesDatum and selects its last day. [d1, d2, d3, anderesDatum]
   * gives [d1, d2, d3] with d3 selected.
   */
  void fillToCB()
  {
    toCBModel.setItems(fromCBModel.getItems());
    toCBModel.removeElement(anderesDatum);
    if (!toCBModel.isEmpty()) {
      toCB.setSelectedItem(toCBModel.lastElement());
    }
    toCB.repaint();
  }

  /**
   * Shows the saved source path of the chosen task, or nothing for all tasks or no match. It then
   * copies the text into restorePath as the default restore target.
   */
  void fillSourceTextField()
  {
    Statement st2 = dbConnection.getDBConnectionStatement(2);
    String auftrag = (String) taskCB.getSelectedItem();
    Select select = new Select();
    String query = select.resultSource(auftrag);
    if (auftrag == "*") {
      SourceTextField.setText("");
    } else {
      try {
        ResultSet rs2 = st2.executeQuery(query);
        if (rs2.next()) {
          SourceTextField.setText(rs2.getString(1));
        } else {
          SourceTextField.setText("");
        }
      } catch (Exception e) {
        if (Trace.actLevel >= 1) {
          MessageView.trace(
              new StringBuffer().append("SQLException: ").append(e.getMessage()).
              toString());
        }
      }
    }
    // Runs in every case, so an empty source also clears restorePath.
    restorePath.setText(SourceTextField.getText());
    SourceTextField.repaint();
  }

  /**
   * Builds the run list for tab 2, rerunning only when changed is set. Search by task filters
   * results by task, day range, allowed clients and blocks > 0, ordered by start time. Search by
   * file asks the server for savesets matching the pattern, then loads each one's run. Either way
   * the rows go into allData and a sortable model; false means the user declined or nothing
   * matched.
   */
  boolean fillAllData()
  {
    String serverName = (String) ServerConnectionManager.getServerCBModel().getSelectedItem();
    // The database version is re-read here from the selected server's clip entry. makeTimestamp
    // depends on it to decide whether to parse seconds.
    dbVersion = Globals.getClipped(new StringBuffer().append(serverName).append("_DBVersion").toString());
    // Without changes the previous table model stays, including any sort the user applied.
    if (changed) {
      beginWaitingCursor();
      if (allData != null) {
        allData.removeAllElements();
      }
      new Select();
      FormatedDate fd = new FormatedDate();
      String auftrag = (String) taskCB.getSelectedItem();
      String gotString = null;
      if (byTasknameRB.isSelected()) { // search by task name and date range
        String from = null;
        String to = null;
        String query = null;
        // whereOrAnd starts as WHERE and becomes AND after the first condition, so each optional
        // filter can be appended in turn.
        String whereOrAnd = " WHERE ";
        // Dates are converted from the list format to the database format and given a midnight
        // time; both bounds are inclusive.
        from = fd.toDB((String) fromCB.getSelectedItem(), true);
        from = new StringBuffer().append(from).append(" 00:00:00").toString();
        to = fd.toDB((String) toCB.getSelectedItem(), true);
        to = new StringBuffer().append(to).append(" 00:00:00").toString();
        // Ten columns, in the order columnNames expects.
        query = " SELECT results.task, results.start_tim, results.cnt, results.fdi_typ, results.lbl_cnt, results.blocks, results.client, results.datum, results.client_id, results.backup_type FROM results";
        if (auftrag != "*") {
          query = new StringBuffer().append(query).append(whereOrAnd).append("results.task='")
                  .append(String.valueOf(auftrag).replace("'", "''")).append("'").toString();
          whereOrAnd = " AND ";
        }
        if (from != null) {
          query = new StringBuffer().append(query).append(whereOrAnd).append("results.datum>='").append(from)
                  .append("'").toString();
          whereOrAnd = " AND ";
        }
        if (to != null) {
          query = new StringBuffer().append(query).append(whereOrAnd).append("results.datum<='").append(to)
                  .append("'").toString();
          whereOrAnd = " AND ";
        }
        if (allowedClients != null) {
          query = new StringBuffer().append(query).append(whereOrAnd).append("results.client IN (")
                  .append(allowedClients).append(")").toString();
        }
        // blocks > 0 always ends the conditions, joined with whichever connector is current.
        query = new StringBuffer().append(query).append(whereOrAnd).append("blocks>0")
                .append(" ORDER BY start_tim").toString();
        fillRows(query);
      } else { // search by name pattern on the server
        // Searching all tasks by file pattern asks first, with No as the default. No returns
        // false, so the caller goes back.
        if (taskCB.getSelectedItem().equals("*")) {
          String ja = RestoreWizStrings.getString("RestoreWizard.Ja_416"); //$NON-NLS-1$
          String nein = RestoreWizStrings.getString("RestoreWizard.Nein_417"); //$NON-NLS-1$
          Object[] options = {ja, nein};
          int n = JOptionPane.showOptionDialog(this,
                                               new StringBuffer().append(RestoreWizStrings.getString("RestoreWizard.Sie_haben_mit___*___alle_Auftr_u00E4ge_ausgew_u00E4hlt._n_418")).append(RestoreWizStrings.getString("RestoreWizard.Dies_kann_zu_sehr_langen_Suchzeiten_f_u00FChren._n_n_419")).append(RestoreWizStrings.getString("RestoreWizard.Wollen_sie_die_Suche_wirklich_starten__420")).toString(), //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
                                               sTitle, JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE, null, options, options[1]);
          if (n == JOptionPane.NO_OPTION) {
            taskCB.requestFocus();
            endWaitingCursor();
            return false;
          }
        }
        String from = (String) fromCB.getSelectedItem();
        String to = (String) toCB.getSelectedItem();
        if (from == null) {
          from = " ";
        }
        if (to == null) {
          to = " ";
        }
        // An empty pattern searches for *.
        String searchPattern = searchPatternTextField.getText();
        if (searchPattern.length() < 1) {
          searchPattern = "*";
        }
        SesamRemoteShell srs = new SesamRemoteShell(dbConnection);
        // The remote search gets from, to, pattern and task. Its reply is text in which lines
        // starting with > name matching savesets; >SS1 gives SS1.
        srs.makeCommandString("S", "restoreWizardSearchPatterns", from, to, searchPattern, auftrag, "", "", "", "");
        Vector rShellData = new Vector();
        new StringBuffer().append(Globals.getClipped("workDir")).append("search.file").toString();
        String foundStrings = srs.callRemoteShel();
        int elementCount = 0;
        try {
          in = new BufferedReader(new StringReader(foundStrings));
          // lines starting with '>' hold the found savesets
          while ((s = in.readLine()) != null) {
            if (s.startsWith(">")) {
              rShellData.addElement(s.substring(1));
              elementCount++;
            }
          }
        } catch (IOException e) {}
        // No match: after this event the wizard switches back to the filter tab and reports the
        // pattern. changed stays set, so the next visit searches again.
        if (rShellData.isEmpty()) {
          endWaitingCursor();
          SwingUtilities.invokeLater(new Runnable()
          {
            public void run()
            {
              tabbedPane.setSelectedIndex(1);
              JOptionPane.showMessageDialog(null,
                                            new StringBuffer().append(RestoreWizStrings.getString("RestoreWizard.Der_angegebene_Suchbegriff__433")).append("'").append(searchPatternTextField.getText()).append("'\n").append(RestoreWizStrings.getString("RestoreWizard.wurde_nicht_gefunden._436")).
                                            toString()
                                            , sTitle, JOptionPane.ERROR_MESSAGE);
            }
          });
          return false;
        }
        for (int i = 0; i < elementCount; i++) {
          // One query per saveset, joined with its first media label. In this mode the seventh
          // column holds that label instead of the client.
          String query = new StringBuffer()
                  .append(" SELECT results.task, results.start_tim, results.cnt, results.fdi_typ, results.lbl_cnt, results.blocks, result_lbls.label, results.datum, results.client_id, results.backup_type FROM result_lbls, results WHERE result_lbls.saveset = '")
                  .append(rShellData.elementAt(i).toString().replace("'", "''")).append("' AND (results.blocks>0)")
                  .append(" AND (results.saveset=result_lbls.saveset)").append(" AND (result_lbls.num=1)")
                  .toString();
          if (allowedClients != null) {
            query = new StringBuffer().append(query).append(" AND results.client IN (")
                    .append(allowedClients).append(")").toString();
          }
          fillRows(query);
        }
      }
      // A sort wrapper over the rows makes header clicks sort the table. tasksTable_valueChanged
      // maps view rows back through it.
      ObjectTableModel model = new ObjectTableModel(allData,
          columnNames);
      SortTableModel sortModel = new SortTableModel(model);

      tasksTable.setModel(sortModel);
      tasksTable.setToolTipText(null);
      setRenderers();
      tasksTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
      sortModel.addMouseListenerToHeaderInTable(tasksTable);
      setColumnWidths(tasksTable);
      tasksTable.setPreferredScrollableViewportSize(tasksTable.getPreferredScrollableViewportSize());
      endWaitingCursor();
      changed = false;
    }
    return true;
  }

  /**
   * Columns 0, 8 and 9 use the icon renderer, the start time and day columns the time renderer,
   * and the size column the byte renderer.
   */
  void setRenderers()
  {
    tasksTable.getColumnModel().getColumn(0).setCellRenderer(
        new TaskTypeCellRenderer(this));
    tasksTable.getColumnModel().getColumn(1).setCellRenderer(
        new TimeStampCellRenderer(this));
    tasksTable.getColumnModel().getColumn(2).setCellRenderer(
        new ObjectCellRenderer());
    tasksTable.getColumnModel().getColumn(3).setCellRenderer(
        new ObjectCellRenderer());
    tasksTable.getColumnModel().getColumn(4).setCellRenderer(
        new ObjectCellRenderer());
    tasksTable.getColumnModel().getColumn(5).setCellRenderer(
        new ByteStringCellRenderer());
    tasksTable.getColumnModel().getColumn(6).setCellRenderer(
        new ObjectCellRenderer());
    tasksTable.getColumnModel().getColumn(7).setCellRenderer(
        new TimeStampCellRenderer(this));
    tasksTable.getColumnModel().getColumn(8).setCellRenderer(
        new TaskTypeCellRenderer(this));
    tasksTable.getColumnModel().getColumn(9).setCellRenderer(
        new TaskTypeCellRenderer(this));
  }

  /**
   * Appends one Vector per result row to allData, in column order. The start time stays a String
   * because later code casts it back to String and binds it as a query parameter. A SQL error ends
   * the loop, keeping the rows read so far.
   */
  void fillRows(String query)
  {
    Statement st2 = dbConnection.getDBConnectionStatement(2);

    ResultSet rs2;
    String s;
    FormatedDate fd = new FormatedDate();
    try {
      if (Trace.actLevel >= 6) {
        MessageView.trace(
            new StringBuffer().append("Executing Query : '").append(query).
            append("'").toString());
      }
      rs2 = st2.executeQuery(query);
      while (rs2.next()) {
        data = new Vector();
        data.addElement(rs2.getString(1));
        data.addElement(s = rs2.getString(2));
        // cnt, lbl_cnt and blocks become Integer, so sorting compares numbers rather than text.
        Integer cntInt = new Integer(rs2.getString(3));
        data.addElement(cntInt);
        data.addElement(rs2.getString(4));
        Integer lblInt = new Integer(rs2.getString(5));
        data.addElement(lblInt);
        Integer byteInt = new Integer(rs2.getString(6));
        data.addElement(byteInt);
        data.addElement(rs2.getString(7));
        Timestamp datum = makeTimestamp(rs2.getString(8)); //"yyyy-MM-dd HH:mm" or "yyyy-MM-dd HH:mm:ss"
        data.addElement(datum);
        data.addElement(rs2.getString(9));
        data.addElement(s = rs2.getString(10));
        allData.addElement(data);
      }
    } catch (SQLException ex) {
        MessageView.trace(
            new StringBuffer().append("SQLException: ").append(ex.getMessage()).
            toString());
    }
  }

  /**
   * Builds a Timestamp from a database date string, pulling the fields out one at a time. The
   * month is lowered by one for Calendar, and a time of 14:05:30 gives hour 14, minute 5, second
   * 30.
   */
  public Timestamp makeTimestamp(String s)
  {
    FormatedDate fd = new FormatedDate();

    int iDay = new Integer(fd.toUserFormat(s, "yyyy-MM-dd HH:mm", "dd")).intValue();
    int iMon = (new Integer(fd.toUserFormat(s, "yyyy-MM-dd HH:mm", "MM"))
                .intValue()) - 1;
    int iYear = new Integer(fd.toUserFormat(s, "yyyy-MM-dd HH:mm", "yyyy"))
        .intValue();
    int iHour = new Integer(fd.toUserFormat(s, "yyyy-MM-dd HH:mm", "HH"))
        .intValue();
    int iMin = new Integer(fd.toUserFormat(s, "yyyy-MM-dd HH:mm", "mm"))
        .intValue();
    int iSec = 0;
    // Version 1.5 is read without seconds; newer versions are parsed again with a seconds pattern.
    if (dbVersion.equals ("1.5"))
      iSec =0 ;
    else
      iSec =new Integer(fd.toUserFormat(s, "yyyy-MM-dd HH:mm:ss", "ss"))
        .intValue();
    int iNano = 0;

    Calendar cal = Calendar.getInstance();
    cal.set(iYear, iMon, iDay, iHour, iMin, iSec);
    Date date = cal.getTime();
    // Clearing the nanos also drops the milliseconds that Calendar.getInstance took from the
    // current time, because set does not touch them.
    Timestamp stamp = new Timestamp(date.getTime());
    stamp.setNanos(iNano);
    return stamp;
  }

  void setDoGenerationRestoreCB()
  {
    String fdiType = selectedTaskTable.getModel().getValueAt(0, 3).toString();
    //fill genRestoreCB
    if (fdiType.equals("I") || fdiType.equals("D")) {
      genRestoreCB.setEnabled(true);
      genRestoreCB.setSelected(true);
    } else {
      genRestoreCB.setEnabled(false);
      genRestoreCB.setSelected(false);
    }
  }

  void showOutOfMemoryDialog()
  {
    JOptionPane.showMessageDialog(null,
                                  new StringBuffer().append(RestoreWizStrings.getString("RestoreWizard.____Die_begonnene_Aktion_kann_nicht_n_466")).append(RestoreWizStrings.getString("RestoreWizard.____vollst_u00E4ndig_durchgef_u00FChrt_werden__n_n__467")).append(RestoreWizStrings.getString("RestoreWizard.____Nicht_gen_u00FCgend_Arbeitsspeicher._468")).
                                  toString(), "OutOfMemoryError", JOptionPane.ERROR_MESSAGE);

  }

  /**
   * Rebuilds the file tree only after taskChanged was set. It asks the server for the run's
   * listing, prefixing flags as needed, parses the reply with branchSMS and installs a new model.
   * Afterwards the tree and the search button show only if some entry was read.
   */
  void fillTaskTree()
  {
    String restoreListing = new String();
    if (taskChanged) { //build tree
      beginWaitingCursor();
      taskChanged = false;

      if (Trace.actLevel >= 7)
        StopWatch.setTimer(0);
      // A fresh root replaces the previous tree, and noNodes restarts from zero.
      nodes = new CheckNode("Root:");
      noNodes = 0;

      SesamRemoteShell srs = new SesamRemoteShell(dbConnection);
      FormatedDate fd = new FormatedDate();
      String p1 = selectedTaskTable.getModel().getValueAt(0, 0).
          toString();
      String p2 = selectedTaskTable.getModel().getValueAt(0, 7).
          toString();
      // Only the yyyy-MM-dd HH:mm part of the day is reformatted to yyyyMMdd for the command.
      p2 = fd.toUserFormat(p2.substring(0, 16),
                           "yyyy-MM-dd HH:mm", "yyyyMMdd");
      String p3 = selectedTaskTable.getModel().getValueAt(0, 2).
          toString();
      String backupType = selectedTaskTable.getModel().getValueAt(0, 9).
          toString();

      // Flags stack in front of the task: generation and then mail give -mail -gen T1 for task T1.
      // A third flag is added for one more backup type.
      if (useGenerationRestore && genRestoreCB.isEnabled() &&
          genRestoreCB.isSelected()) // use generation restore
        p1 = new StringBuffer().append("-gen ").append(p1).toString();
      if (isMailBackup)
        p1 = new StringBuffer().append("-mail ").append(p1).toString();

      if (backupType.equals("Documentum"))
        p1 = new StringBuffer().append("-documentum ").append(p1).toString();

      // Called with an empty branch argument; addNewChildren passes a directory there to list only
      // the entries below it.
      srs.makeCommandString("S", "restoreListing", p1, p2, p3, "", "***",
                                "", "", "");

      if (Trace.actLevel >= 7) {
        MessageView.trace(new StringBuffer().append(
            "makeCommandString: done in ").
                                append(StopWatch.getExecTime(0)).toString());
        StopWatch.setTimer(0);
      }

      treeFile = new StringBuffer().append(Globals.getClipped("workDir")).
                 append("tree.file").toString();
      restoreListing = srs.callRemoteShellIso();

      if (Trace.actLevel >= 7) {
        MessageView.trace(new StringBuffer().append(
            "callRemoteShellIso: done in ").append(
                                StopWatch.getExecTime(0)).toString());
        StopWatch.setTimer(0);
        MessageView.trace(new StringBuffer().append("restoreListing: ").
                                append(restoreListing).toString());
      }

      // Resets the separator to slash before parsing. branchSMS switches it to backslash when the
      // root entry starts with one.
      setSeparator();

      if (Trace.actLevel >= 7) {
        MessageView.trace(new StringBuffer().append(
            "query: done in ").append(StopWatch.getExecTime(0)).toString());
        StopWatch.setTimer(0);
      }

      try {
        // If the reader cannot be created for lack of memory, fertig is set, so branchSMS returns
        // at once and an empty tree is installed.
        fertig = false;
        try {
          in = new BufferedReader(new StringReader(restoreListing));
        } catch (OutOfMemoryError e) {
          showOutOfMemoryDialog();
          fertig = true;
        }
        if (Trace.actLevel >= 7) {
          MessageView.trace(new StringBuffer().append(
              "in BufferedReader: done in ").
                                  append(StopWatch.getExecTime(0)).toString());
          StopWatch.setTimer(0);
        }

        try {
          branchSMS("", nodes);
        } catch (OutOfMemoryError e) {
          showOutOfMemoryDialog();
        }

        if (Trace.actLevel >= 7) {
          MessageView.trace(new StringBuffer().append(
              "branchSMS: done in ").append(StopWatch.getExecTime(0)).toString());
          StopWatch.setTimer(0);
        }

        in.close();
      } catch (IOException e) {}

      try {
        // Replaces the model with the newly parsed root.
        taskTree.setModel(new DefaultTreeModel(nodes));
      } catch (OutOfMemoryError e) {
        showOutOfMemoryDialog();
      }

      taskTree.setRowHeight(17);
      taskTree.setCellRenderer(new CheckRenderer());
      taskTree.putClientProperty("JTree.lineStyle", "Angled");

      endWaitingCursor();
    }
    // noNodes counts the quoted entries read, so a listing with only totals leaves the tree
    // hidden.
    if (noNodes > 0) {
      taskTree.setVisible(true);
      searchButton.setEnabled(true);
      isTaskTreeFilled = true;
    } else {
      taskTree.setVisible(false);
      searchButton.setEnabled(false);
      isTaskTreeFilled = false;
    }
  }

	
	/**
	 * Lines pass between recursion levels through fields. When a line does not belong under
	 * prefix, this call returns and leaves it in s, index and fullString, and the caller's loop
	 * examines that same line. A directory entry becomes a child node plus a recursive call with
	 * its path as prefix; other entries become leaves.
	 */
	public void branchSMS(String prefix, CheckNode parentNode) {
	// Reads the restore listing lines and adds them as children of parentNode.
	// Only entries that begin with prefix are added; for an entry ending with
	// a separator the method calls itself with that entry as the new prefix.

		if (fertig)
			return;
		String endStr = "Total:"; //$NON-NLS-1$
		char tic=' ';
		int ticIndex = -1;
		final int OFFSET=2;
		try {
			while (!fertig && (s = in.readLine()) != null) {
				// The Total: line ends the listing at every level.
				if (s.startsWith(endStr)) {
					fertig = true;
					continue;
				}
				fullString = s;
				if (s.length() > 0 && s.charAt(0) == '"') {
					noNodes++;
					index = s.lastIndexOf('"');
					// A quoted single character is the root entry: a slash between quotes sets the
					// separator to slash, and a backslash sets it to backslash.
					if (index == 2) {          // cleanup prefix
						s = s.substring(1, index);
						if (s.charAt(0) == '\\')  // detect backslash as first character --> windows
							SEPARATOR = '\\';
						if (s.charAt(0) == '/')   // detect slash as first character --> unix
							SEPARATOR = '/';
					}
					else {
						// Otherwise the opening quote and a leading separator are removed, so
						// "/home/a/" becomes home/a/.
						if (s.charAt(1) == SEPARATOR)	// cleanup prefix
							s = s.substring(2, index);
						else
							s = s.substring(1, index);
					}
					// index marks the last separator, or a colon if there is none. A line whose
					// marker sits at position 0 is skipped.
					index = s.lastIndexOf(SEPARATOR);
					if (index <= 0)
						index = s.lastIndexOf(':'); //$NON-NLS-1$
					if (index == 0) {
						continue;
					}
					// Repeats while a recursive call has returned a pending line that may still
					// belong at this level.
					do {
						if (!fertig) {
							// stop if prefix and s do not have the same beginning.
							if (!s.startsWith(prefix) || s.indexOf('*') != -1)
								return;

							// new node name
							// leaf (complete name without path) or path segement
							s2 = s.substring(prefix.length()); 

							// mail restore: decode MIME-encoded names
							if (s2.startsWith("=?"))
							{
								// Names that start with =? are MIME encoded words and are decoded
								// first.
								s2 = StringUtils.decodeMimeText(s2);
							}
							
							tic = ' ';
							// In a mail listing, the character two places after the closing quote
							// marks the entry kind: M gives the mail icon and d the folder icon.
							ticIndex = fullString.lastIndexOf('"');
							if( index > -1 ) {
								ticIndex += OFFSET;
								if( fullString.length() >= ticIndex )
									tic = fullString.charAt(ticIndex);
							}
							
							if ( Trace.actLevel >= 7 ) {
								MessageView.trace("before convert path=" + s2); //$NON-NLS-1$
							}
							// Treats the name as characters that were really UTF-8 bytes read as
							// ISO-8859-1: encoding back to those bytes and decoding as UTF-8 turns
							// two characters from one multibyte sequence into one letter. If the
							// bytes are not valid UTF-8, the strict decoder throws and the name
							// stays unchanged.
							Charset charsetIso = Charset.forName("ISO-8859-1"); //$NON-NLS-1$
							Charset charsetUtf8 = Charset.forName("UTF-8"); //$NON-NLS-1$
							CharsetDecoder decoderUtf8 = charsetUtf8.newDecoder();
							try {
								ByteBuffer bbuf = charsetIso.encode(s2);
								CharBuffer cbuf = decoderUtf8.decode(bbuf);
								s2 = cbuf.toString();
							} catch (Exception e) {
								if ( Trace.actLevel >= 7 ) {
									MessageView.trace("Do not convert bcs. of exception " + e); //$NON-NLS-1$
								}
								// Do not convert
							}
							if ( Trace.actLevel >= 7 ) {
								MessageView.trace("after convert path=" + s2); //$NON-NLS-1$
							}

							// Children start with their parent's check state, so entries under a
							// checked directory are checked too. The raw line is kept for
							// writeMarked.
							node = new CheckNode(s2);
							node.setNodeInfo(fullString);
							node.setSelected(parentNode.isSelected());
							if(isMailBackup)
							{								
								// Top-level mail entries get the user icon.
								if(prefix == "") //we are on root level
								{
									node.setIcon(userIcon);
								}
								else if(tic=='M')
								{
									node.setIcon(mailIcon);
								}
								else if(tic=='d')
								{
									node.setIcon(mailFolderIcon);
								}
							}							
							parentNode.add(node);
							// An entry ending in a separator is a directory. Its label drops the
							// trailing separator, or reads <no name> when nothing else is left,
							// and its contents are read recursively with the full path as prefix.
							if (index == s.length() - 1) {
								if (s2.length()>1) {	// only itemname left (ex. itemname/) -> add this segment 
									node.setUserObject(s2.substring(0, s2.length() - 1));
								}
								else {
									node.setUserObject("<no name>");
								}
									
								branchSMS(s, node);
								// When the recursion stopped at a line from another directory,
								// loop repeats the check with that line at this level.
								if (fertig)
									loop = false;
								else
									loop = true;
							}
							else
								loop = false;
						}
					} while (loop);
				}
			}
		}
		catch (IOException e) {
		}
	}


	/**
	 * Called before each full listing parse.
	 */
	void setSeparator() {
		SEPARATOR = '/';
	}
	
	/**
	 * Loads one directory on demand. It asks for the listing below branchNode with the same flags
	 * as fillTaskTree and parses it into parentNode. It reuses in and fertig, so it must not run
	 * during another parse.
	 */
	void addNewChildren(String branchNode, CheckNode parentNode) {
		String restoreListing = new String();
		

		beginWaitingCursor();

		// build command string --> callRestoreListing of splsesam
		SesamRemoteShell srs = new SesamRemoteShell( RestoreWizard.dbConnection );
		FormatedDate fd      = new FormatedDate();
		String auftrag       = selectedTaskTable.getModel().getValueAt(0, 0).toString();
		String datum         = selectedTaskTable.getModel().getValueAt(0, 7).toString();
		datum                = fd.toUserFormat(datum.substring(0,16),"yyyy-MM-dd HH:mm","yyyyMMdd");
		String lauf          = selectedTaskTable.getModel().getValueAt(0, 2).toString();
		String backupType   = selectedTaskTable.getModel().getValueAt(0, 9).toString();

		if( this.useGenerationRestore && genRestoreCB.isEnabled() &&
			genRestoreCB.isSelected() )
			auftrag = new StringBuffer("-gen ").append(auftrag).toString() ; //$NON-NLS-1$
		
		if( isMailBackup )
			auftrag = new StringBuffer("-mail ").append(auftrag).toString() ; //$NON-NLS-1$
		
		if (backupType.equals("Documentum"))
			auftrag = new StringBuffer("-documentum ").append(auftrag).toString() ; //$NON-NLS-1$
		
		srs.makeCommandString( "S", "restoreListing", auftrag, datum, 
							   lauf, branchNode, "***","","",""); //$NON-NLS-1$ //$NON-NLS-2$
		restoreListing = srs.callRemoteShellIso();
		
		if( Trace.actLevel >= 7 ) {
			MessageView.trace("callRemoteShellIso:");	 //$NON-NLS-1$
		}
		// end build command string --> callRestoreListing of splsesam 
		try {
			in = new BufferedReader( new StringReader( restoreListing ));
			// Resets the end marker left by the previous parse; otherwise branchSMS would return
			// at once.
			fertig = false;
			branchSMS( branchNode, parentNode );
			in.close();
		} catch( IOException e ) {
		}
		endWaitingCursor();
	}

	/**
	 * Sets preferred widths as percentages of the frame width. The shares for columns 0 to 7 add
	 * up to 100, and columns 8 and 9 are hidden. With a 608-pixel frame w is 6, so column 0 asks
	 * for 144 and column 1 for 108. Each column's maximum becomes four times its current width.
	 */
	void setColumnWidths(JTable table) {
		TableColumn column = null;
		int w = getSize().width / 100;
		for (int i = 0; i < 10; i++) {
			column = table.getColumnModel().getColumn(i);
			column.setMinWidth(0);
			column.setMaxWidth(4 * column.getWidth());
			if (i == 0)
				column.setPreferredWidth(24 * w);
			else if (i == 1)
				column.setPreferredWidth(18 * w);
			else if (i == 2)
				column.setPreferredWidth( 6* w);
			else if (i == 3)
				column.setPreferredWidth( 4* w);
			else if (i == 4)
				column.setPreferredWidth(  6* w);
			else if (i == 5)
				column.setPreferredWidth( 10* w);
			else if (i == 6)
				column.setPreferredWidth(14 * w);
			else if (i == 7)
				column.setPreferredWidth(18 * w);
			else if (i == 8 || i == 9) {
				column.setMinWidth(0);
				column.setPreferredWidth(0);
				column.setMaxWidth(0);
			}
		}
        // Applies to the column left from the last iteration, column 9.
        column.setResizable(true);
	}

	/**
	 * Key dispatcher shared by several text fields and the tree.
	 */
	static class SymKey extends KeyAdapter {
		private final RestoreWizard wizard;

		SymKey(RestoreWizard wizard) {
			this.wizard = wizard;
		}

		public void keyTyped(KeyEvent event) {
			Object object = event.getSource();
			if (object == wizard.searchPatternTextField)
				wizard.searchPatternTextField_keyTyped(event);
			else if (object == wizard.restorePath)
				wizard.restorePath_keyTyped(event);
			else if (object == wizard.taskTree)
				wizard.taskTree_keyTyped(event);
			else if (object == wizard.newMailFolder)
				wizard.newMailFolder_keyTyped(event);
			else if (object == wizard.newMailUser)
				wizard.newMailUser_keyTyped(event);
		}
	}
	
	/**
	 * Typing a folder name selects the other-folder option.
	 */
	void newMailFolder_keyTyped(KeyEvent event)
	{
		try
		{
			newMailFolderRB.setSelected(true);
		}
		catch(Exception e){}
	}
	
	/**
	 * Typing a user name selects the other-user option.
	 */
	void newMailUser_keyTyped(KeyEvent event)
	{
		try
		{
			newMailUserRB.setSelected(true);
		}
		catch(Exception e){}
	}

	/**
	 * Editing the pattern marks the search result stale.
	 */
	void searchPatternTextField_keyTyped(KeyEvent event) {
		changed = true;
	}

	/**
	 * The space bar toggles the check state of the last selected node.
	 */
	void taskTree_keyTyped(KeyEvent event) {
		if (Character.getType(event.getKeyChar()) == Character.SPACE_SEPARATOR) {
			if (currentTreePath != null) {
				CheckNode node = (CheckNode) currentTreePath.getLastPathComponent();
				node.setSelected(!node.isSelected());
				taskTree.repaint();
			}
		}
	}

	/**
	 * Any change marks the result stale. Choosing anderesDatum replaces the list with database
	 * dates and reopens it, or disables weiter when there are none.
	 */
	void fromCB_itemStateChanged(ItemEvent event) {
		changed = true;
		if (event.getStateChange() == ItemEvent.SELECTED && event.getItem().equals(anderesDatum)) {
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					fillFromCB_viaDB();
					fillToCB();
					if (fromCBModel.isEmpty())
						weiterButton.setEnabled(false);
					else
						fromCB.showPopup();
				}
			});
		}
	}

	/**
	 * Changing the end day marks the result stale.
	 */
	void toCB_itemStateChanged(ItemEvent event) {
		changed = true;
	}
	
	/**
	 * Reacts only to final, non-empty selections.
	 */
	class SymListSelection implements ListSelectionListener {

		public void valueChanged(ListSelectionEvent e) {
			
			ListSelectionModel lsm = (ListSelectionModel)e.getSource();

			e.getFirstIndex();
			e.getLastIndex();
			boolean isAdjusting = e.getValueIsAdjusting();
			
			if (!isAdjusting) {
				if (!lsm.isSelectionEmpty()) {
					tasksTable_valueChanged(e);
				}
			}
		}						
	}
	
	/**
	 * Copies the selected run into the one-row model shared by both header tables, after mapping
	 * the view row through the sort model. It then looks up the task's backup type: the two
	 * database types force and lock complete restore. Finally it sets the generation option if
	 * that feature is on and marks the tree for rebuilding.
	 */
	void tasksTable_valueChanged( ListSelectionEvent e )
	{
		int row = this.tasksTable.getSelectedRow();
		SortTableModel stm = (SortTableModel) this.tasksTable.getModel();
		// getIndex turns the sorted view row into a position in allData; -1 means there is no
		// mapping.
		int index  = stm.getIndex( row );
		if( index != -1 ) {
			Vector v = new Vector();
			v.addElement( this.allData.elementAt( index ) );
			ObjectTableModel selectedTaskTableModel = new ObjectTableModel( v, this.columnNames );
			selectedTaskTableModel.setModelEditable( false );
			SortTableModel selectedTaskTableSortModel = new SortTableModel( selectedTaskTableModel );
			selectedTaskTable.setModel(   selectedTaskTableSortModel );
			selectedTaskTable2.setModel(  selectedTaskTableSortModel );
			setColumnWidths( selectedTaskTable );
			setColumnWidths( selectedTaskTable2 );
			selectedTaskTable.setToolTipText( null );
			selectedTaskTable.getColumnModel().getColumn(0).setCellRenderer( new TaskTypeCellRenderer(RestoreWizard.this));
			selectedTaskTable.getColumnModel().getColumn(1).setCellRenderer( new TimeStampCellRenderer(RestoreWizard.this));
			selectedTaskTable.getColumnModel().getColumn(5).setCellRenderer( new ByteStringCellRenderer());
			selectedTaskTable.getColumnModel().getColumn(7).setCellRenderer( new TimeStampCellRenderer(RestoreWizard.this));
			selectedTaskTable2.setToolTipText( null );
			selectedTaskTable2.getColumnModel().getColumn(0).setCellRenderer( new TaskTypeCellRenderer(RestoreWizard.this));
			selectedTaskTable2.getColumnModel().getColumn(1).setCellRenderer( new TimeStampCellRenderer(RestoreWizard.this));
			selectedTaskTable2.getColumnModel().getColumn(5).setCellRenderer( new ByteStringCellRenderer());
			selectedTaskTable2.getColumnModel().getColumn(7).setCellRenderer( new TimeStampCellRenderer(RestoreWizard.this));
			String task = tasksTable.getModel().getValueAt( row, 0 ).toString();
			Statement st = dbConnection.getDBConnectionStatement();
			// quotes in the task name are doubled for the SQL literal
			String buf   = DbUtils.getResult( st, new StringBuffer("SELECT backup_type FROM tasks WHERE task='")
			               .append(task.replace("'", "''")).append("'").toString());
			String backupType = StringUtils.getQuery( buf, '|', 0 );
			if( backupType.equalsIgnoreCase("MySQL") || backupType.equalsIgnoreCase("PostgreSQL") ) { //$NON-NLS-1$ //$NON-NLS-2$
				taskCompleteCB.setSelected(true);
				taskCompleteCB.setEnabled(false);
			} else {
				taskCompleteCB.setEnabled(true);
			}
			if( this.useGenerationRestore )
				setDoGenerationRestoreCB();
		    taskChanged = true;
		}
	}
	
	static class SymMouse extends MouseAdapter {
		private final RestoreWizard wizard;

		SymMouse(RestoreWizard wizard) {
			this.wizard = wizard;
		}

		public void mousePressed(MouseEvent event) {
			Object object = event.getSource();
			if (object == wizard.tasksTable) {
				wizard.tasksTable_mousePressed(event);
			}
		}
	}

	/**
	 * Enables weiter once the clicked row maps to data, and a double click also advances. An
	 * ArrayIndexOutOfBoundsException from the mapping leaves index at -1.
	 */
	void tasksTable_mousePressed( MouseEvent e )
	{
		int row = this.tasksTable.getSelectedRow();
		SortTableModel stm = (SortTableModel) this.tasksTable.getModel();
		int index = -1;
		try {
			index = stm.getIndex( row );
		} catch( ArrayIndexOutOfBoundsException ae ) { }

		if( index != -1 ) {
			weiterButton.setEnabled(true);
			if(e.getClickCount() > 1)
				weiterButton.doClick();
			weiterButton.repaint();
		}
	}
	
	/**
	 * Expansion loads directories on demand; collapse only refreshes the path field.
	 */
	class SymTreeExpansion implements TreeExpansionListener {
		public void treeExpanded(TreeExpansionEvent event) {
			Object object = event.getSource();
			if (object == taskTree) {
				taskTree_treeExpanded(event);
			}
		}

		public void treeCollapsed(TreeExpansionEvent event) {
			TreePath tp = event.getPath();
			if (tp != null) {
				fillPathTextField(tp);
			}
		}
	}
	
	void taskTree_treeExpanded(TreeExpansionEvent event) {
		handle_treeExpanded( event.getPath() );
	}
	
	/**
	 * Refreshes the path field. When the expanded node's first child is a placeholder, it replaces
	 * that child with a real listing. The quoted part of the node's raw line names the directory:
	 * "/home/a/" gives home/a/, the same stripping branchSMS applied.
	 */
	void handle_treeExpanded( TreePath thePath ) {
		TreePath         actPath  = new TreePath(taskTree);
		actPath = thePath;
		CheckNode actNode = (CheckNode) actPath.getLastPathComponent();
		CheckNode rootNode= (CheckNode) actPath.getPathComponent(0);
		
		if (actPath != null)
			fillPathTextField(actPath);
		
		if (actNode.toString()!= "Root:") { //$NON-NLS-1$
			
			// Check if the dummy node has to be replaced by creating a real directory listing
			TreeNode  firstChild = actNode.getFirstChild( );
			CheckNode child      = (CheckNode) firstChild;
			String childString   = child.getUserObject().toString();
			String pattern       = "\\?"; //$NON-NLS-1$
			// Only the placeholder text triggers loading, so a directory that is already loaded is
			// not fetched again.
			if (childString.compareTo(pattern) == 0 || childString.compareTo("/\\?") == 0){ //$NON-NLS-1$
				// replace the dummy child by the listing of the selected directory
					
				String nodeInfo = actNode.getNodeInfo();
				int startindex = 0;
				if(nodeInfo.charAt(1) == SEPARATOR)
					startindex = nodeInfo.indexOf('\"', startindex) + 2;				
				else
					startindex = nodeInfo.indexOf('\"', startindex) + 1;
				int endindex = nodeInfo.indexOf('\"', startindex);
				String branchNode = nodeInfo.substring(startindex, endindex);
				actNode.removeAllChildren();
				fertig = false;
				addNewChildren(branchNode, actNode);
				// A directory that turns out to be empty gets the closed-folder icon, so it still
				// looks like a directory.
				if (actNode.isLeaf())  {
				    actNode.setIcon(UIManager.getIcon("Tree.closedIcon"));
				  }
				// remember the expanded rows, reset the model and expand them again
				Vector expandedVector = new Vector();
				TreePath tp = null;
				int actRowCount = taskTree.getRowCount();
				// Rows are saved in ascending order and re-expanded in that order. Each expansion
				// rebuilds the rows above the next one first, so every saved number lands on the
				// same node again.
				for (int i = 1; i < actRowCount; i++) {
				  if ( taskTree.isExpanded( i ) ) {
				      Integer iValue = new Integer( i );
				      expandedVector.addElement( iValue );
				  }
				}
				TreePath selectedTreePath = taskTree.getSelectionPath( );
				taskTree.getModel();
				// The children changed without model events, so a new model on the same root makes
				// the tree pick them up.
				taskTree.setModel(new DefaultTreeModel(rootNode));
				
				int iv = 0;
				for (int i = 0; i < expandedVector.size( ); i++) {
				  Integer iValue = (Integer)expandedVector.elementAt( i );
				  iv =  iValue.intValue();
				  taskTree.expandRow( iv );			  
				}
				// Restores the selection that the model swap cleared.
				if (selectedTreePath != null)	
					taskTree.setSelectionPath(selectedTreePath);
				taskTree.revalidate();
				taskTree.repaint();
			}
		}
	}

	class SymTreeSelection implements TreeSelectionListener {
		public void valueChanged(TreeSelectionEvent event) {
			Object object = event.getSource();
			if (object == taskTree) {
				taskTree_valueChanged(event);
			}
		}
	}
	
	/**
	 * Updates the path field and remembers the lead path for the space toggle.
	 */
	void taskTree_valueChanged(TreeSelectionEvent event) {
		TreePath tp = event.getNewLeadSelectionPath();
		if (tp != null) {
			fillPathTextField(tp);
			currentTreePath = tp;
		}
	}

	/**
	 * Joins the names below the root with SEPARATOR after a leading space: Root:, home, a gives "
	 * /home/a".
	 */
	void fillPathTextField(TreePath tp) {
		StringBuffer sb = new StringBuffer(" "); //$NON-NLS-1$

		int pCount =  tp.getPathCount();
		for (int i = 1; i < pCount; i++) {
			sb.append(SEPARATOR).append( tp.getPathComponent(i) );
		}
		pathTextField.setText(sb.toString());
	}
	
	/**
	 * Opens a non-modal search dialog for the selected run; any tab change closes it.
	 */
	void searchButton_actionPerformed(ActionEvent event) {
		
		beginWaitingCursor();

		FormatedDate fd      = new FormatedDate();
		String auftrag       = selectedTaskTable.getModel().getValueAt(0, 0).toString();
		String datum         = selectedTaskTable.getModel().getValueAt(0, 7).toString();
		datum                = fd.toUserFormat(datum.substring(0,16),"yyyy-MM-dd HH:mm","yyyyMMdd");
		String lauf          = selectedTaskTable.getModel().getValueAt(0, 2).toString();

		dialog = new SearchDialog( this, auftrag, datum, lauf, RestoreWizard.dbConnection );	
		dialog.setModal(false);
		dialog.show();
		endWaitingCursor();
	}
	
	void restoreDriveCB_itemStateChanged(ItemEvent event) {
		this.restoreDriveCB_itemStateChanged_Interaction1(event);
	}

   /**
    * Handles selections only. The anderesLaufwerk entry loads the full drive list and reopens it.
    * A drive number loads that drive's interfaces and tries to preselect one from the run's stored
    * drive.
    */
   void restoreDriveCB_itemStateChanged_Interaction1(ItemEvent event) {
          if (event.getStateChange() ==  ItemEvent.SELECTED) {
                  if (event.getItem().equals(anderesLaufwerk)) {
                          fillRestoreDriveCB();
                          SwingUtilities.invokeLater(new Runnable() {
                                  public void run() {
                                          restoreDriveCB.showPopup();
                                  }
                          });
                  } else {
                          new Select();
                          String           driveNum       = String.valueOf(restoreDriveCB.getSelectedItem()).trim();
                          ComboBox fillCB1        = new ComboBox(dbConnection);

                          interfaceCBModel.removeAllElements();
                          try {
                                  // Parsing keeps only a numeric drive number in the SQL text. An
                                  // entry that does not parse is logged and leaves the interface
                                  // list empty.
                                  String   ifQuery        = " SELECT interfaces.i_name FROM hw_drives, interfaces " //$NON-NLS-1$
                                                                     + "WHERE interfaces.client_id=hw_drives.client_id" //$NON-NLS-1$
                                                                     + " AND hw_drives.drive_num=" + Long.parseLong(driveNum) //$NON-NLS-1$
                                                                     + " ORDER BY interfaces.i_name"; //$NON-NLS-1$
                                  fillCB1.fill(interfaceCBModel, ifQuery, false);
                          } catch (NumberFormatException e) {
                                  if (Trace.actLevel >= 1) {
                                          MessageView.trace("Invalid drive number: " + driveNum); //$NON-NLS-1$
                                  }
                          }

                          // Versuche das Laufwerk, auf dem die Sicherung stand
                          // vorzuselektieren.

                          TableModel       tm             = selectedTaskTable2.getModel();
                          new FormatedDate();
                          
                          // Preselection needs a run; without one, only the interface list is
                          // filled.
                          if (tm.getRowCount()     > 0) {
                                  String           task           = tm.getValueAt(0,0).toString();
                                  String           cnt            = tm.getValueAt(0,2).toString();
                                  String           start_tim      = (String) tm.getValueAt(0,1);
                                  String           drive_num      = ""; //$NON-NLS-1$

                                  Statement st2 = dbConnection.getDBConnectionStatement(2);

                                  String query = " SELECT drive_num FROM results " + "WHERE ((task=?)" //$NON-NLS-1$ //$NON-NLS-2$
                                                + " AND (start_tim=?)" //$NON-NLS-1$
                                                + " AND (cnt=?))"; //$NON-NLS-1$

                                  if (Trace.actLevel >= 6) {
                                          MessageView.trace("Executing Query : '"+query+"' ["+task+", "+start_tim+", "+cnt+"]");
                                  }

                                  try {
                                          PreparedStatement ps2 = st2.getConnection().prepareStatement(query);
                                          try {
                                                  ps2.setString(1, task);
                                                  ps2.setString(2, start_tim);
                                                  ps2.setString(3, cnt);
                                                  ResultSet rs2       = ps2.executeQuery();
                                                  if (rs2.next()) {
                                                          drive_num        = rs2.getString(1);
                                                  }
                                          } finally {
                                                  ps2.close();
                                          }
                                  } catch (SQLException ex) {
                                          if (Trace.actLevel >= 1) {
                                                  MessageView.trace(
                                                          "SQLException: " + ex.getMessage()); //$NON-NLS-1$
                                          }
                                  }

                                  // On a non-editable combo, setSelectedItem changes nothing when
                                  // the value is not in the list.
                                  if (drive_num != null && !drive_num.equals("")) { //$NON-NLS-1$
                                          interfaceCB.setSelectedItem(drive_num);
                                  }
                          }
                  }
          }
  }

    void toNewTargetRB_itemStateChanged(ItemEvent event) {
            toNewTargetRB_itemStateChanged_Interaction1(event);
    }

  /**
   * Choosing a new target enables the folder option and checks it.
   */
  void toNewTargetRB_itemStateChanged_Interaction1(ItemEvent event) {
          try {
                  folderCB.setEnabled(true);
                  folderCB.setSelected(true);
          } catch (java.lang.Exception e) {
          }
  }

    void toOriginalTargetRB_itemStateChanged(ItemEvent event) {
            toOriginalTargetRB_itemStateChanged_Interaction1(event);
    }

    /**
     * Original target: the folder option is locked but stays checked.
     */
    void toOriginalTargetRB_itemStateChanged_Interaction1(ItemEvent event) {
            try {
                    folderCB.setEnabled(false);
                    folderCB.setSelected(true);
            } catch (java.lang.Exception e) {
            }
    }

    void targetNodeCB_itemStateChanged(ItemEvent event) {
            targetNodeCB_itemStateChanged_Interaction1(event);
    }

  /**
   * Keeps the hidden id list on the same index as the node list; an out-of-range index is ignored.
   */
  void targetNodeCB_itemStateChanged_Interaction1(ItemEvent event) {
          try {
                  targetIDCB.setSelectedIndex(targetNodeCB.getSelectedIndex());
          } catch (java.lang.Exception e) {
          }
  }

  // Kleine Hilfsfunktion um den Ladercontent zu prüfen.
  void checkLoaderContent() {
          // Warns when media needed by the restore sit in a different loader from the chosen
          // drive's. It fetches the drive's loader; if there is one, it looks up each medium's
          // label, with the barcode part removed. Media whose loader is non-null and different are
          // listed in one error dialog.
          Statement st      = null;
          ResultSet rs      = null;
          boolean   doWarning = false;
          String    sLabel = ""; //$NON-NLS-1$
          String    dbLader="";             //$NON-NLS-1$
          String    sDrive  = (String) restoreDriveCB.getSelectedItem();
          String    selLader = "";          //$NON-NLS-1$

          StringBuffer sb          = new StringBuffer();

          st = dbConnection.getDBConnectionStatement();
          String query       = "SELECT loader_num" +
                  " FROM hw_drives" +
                  " WHERE (drive_num=?)"; //$NON-NLS-1$
          try {
                  if (Trace.actLevel >= 6) MessageView.trace("Executing Query : '" + query + "' [" + sDrive + "]"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
                  PreparedStatement ps = st.getConnection().prepareStatement(query);
                  try {
                          ps.setString(1, sDrive);
                          rs = ps.executeQuery();
                          if (rs.next()) {
                                  selLader = rs.getString(1);
                          }
                  } finally {
                          ps.close();
                  }
          } catch (SQLException ex) {
                  if (Trace.actLevel >= 1) MessageView.trace("SQLException: " + ex.getMessage()); //$NON-NLS-1$
          }
          // A drive with no loader ends the check without a message.
          if(selLader != null && selLader.length()>=1) {
                  sb.append(RestoreWizStrings.getString("RestoreWizard.Hinweis__n_n_539")); //$NON-NLS-1$
                  sb.append(RestoreWizStrings.getString("RestoreWizard.Folgende_ben_u00F6tigte_Medien_befinden__n_540")); //$NON-NLS-1$
                  sb.append(RestoreWizStrings.getString("RestoreWizard.sich_momentan_nicht_im_Lader__541")); //$NON-NLS-1$
                  sb.append(selLader); sb.append(":\n\n"); //$NON-NLS-1$
                  for (int i=0; i < usedMediaCBModel.getSize(); i++) {
                          sLabel = (String) usedMediaCBModel.getElementAt(i);
                          int barcodeSep = sLabel.indexOf(" | "); //$NON-NLS-1$
                          // Removes the barcode part added by fillUsedMediaCBModel, so L1 | B9
                          // becomes L1.
                          if (barcodeSep >= 0) sLabel = sLabel.substring(0, barcodeSep);
                          query = "SELECT lader " +
                                  "FROM media " +
                                  "WHERE (media.label=?)"; //$NON-NLS-1$
                          try {
                                  if (Trace.actLevel >= 6) MessageView.trace("Executing Query : '" + query + "' [" + sLabel + "]"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
                                  PreparedStatement ps = st.getConnection().prepareStatement(query);
                                  try {
                                          ps.setString(1, sLabel);
                                          rs = ps.executeQuery();
                                          if (rs.next()) {
                                                  dbLader = rs.getString(1);
                                                  if(dbLader != null && !dbLader.equals(selLader)) {
                                                          doWarning = true;
                                                          sb.append(sLabel); sb.append("\n");    //$NON-NLS-1$
                                                  }
                                          }
                                  } finally {
                                          ps.close();
                                  }
                          } catch (SQLException ex) {
                                  if (Trace.actLevel >= 1) MessageView.trace("SQLException: " + ex.getMessage()); //$NON-NLS-1$
                          }
                  }
                  if (doWarning) {
                          sb.append("\n"); //$NON-NLS-1$
                          JOptionPane.showMessageDialog(null, sb.toString(), sTitle,JOptionPane.ERROR_MESSAGE);
                  }
          }
  }

  /**
   * Start is disabled first so a double click cannot write twice; each failed check re-enables it.
   * A drive, a node and, for a new target, a path are required. In direct mode the loader is
   * checked and the user must confirm. Then the task is written, direct mode adds the schedule
   * rows, and the wizard closes.
   */
  void startButton_actionPerformed(ActionEvent event) {

          startButton.setEnabled(false);


          if(((String)this.restoreDriveCB.getSelectedItem()).equals("")) { //$NON-NLS-1$
                  JOptionPane.showMessageDialog(this, RestoreWizStrings.getString("RestoreWizard.Bitte_Laufwerksnummer_angeben_!_551"), sTitle,JOptionPane.ERROR_MESSAGE); //$NON-NLS-1$
                  startButton.setEnabled(true);
                  return; /* Ueberpruefung der Eingabe */
          }

          if(((String)this.targetNodeCB.getSelectedItem()).equals("")) { //$NON-NLS-1$
                  JOptionPane.showMessageDialog(this, RestoreWizStrings.getString("RestoreWizard.Bitte_Zielknoten_angeben_!_553"), sTitle, JOptionPane.ERROR_MESSAGE); //$NON-NLS-1$
                  startButton.setEnabled(true);
                  return; /* Ueberpruefung der Eingabe */
          }

          if(toNewTargetRB.isSelected() && restorePath.getText().equals("")) { //$NON-NLS-1$
                  JOptionPane.showMessageDialog(this, RestoreWizStrings.getString("RestoreWizard.Bitte_Zielpfad_angeben_!_555"), sTitle, JOptionPane.ERROR_MESSAGE); //$NON-NLS-1$
                  startButton.setEnabled(true);
                  return; /* Ueberpruefung der Eingabe */
          }

          if(direct) {
                  // Nochmal Sicherheitsabfrage
                  beginWaitingCursor();
                  checkLoaderContent();
                  endWaitingCursor();

                  String strYes = RestoreWizStrings.getString("RestoreWizard.Ja_556"); //$NON-NLS-1$
                  String strNo  = RestoreWizStrings.getString("RestoreWizard.Nein_557"); //$NON-NLS-1$
                  String strAreYouSure = RestoreWizStrings.getString("RestoreWizard._________R_u00FCcksicherung_starten._n_________Sind_Sie_sicher__558"); //$NON-NLS-1$

                  // A disk-info restore with code r gets a different warning text instead of the
                  // plain confirmation.
                  if(this.diskinfoRB.isSelected() && ((String)transactionCB.getSelectedItem()).equals("r")) { //$NON-NLS-1$
                          strAreYouSure = RestoreWizStrings.getString("RestoreWizard.Disk_info_restore_will_reformat_target_disk"); //$NON-NLS-1$
                  }

                  Object[] options = {strYes, strNo};
                  int reply = JOptionPane.showOptionDialog(this,
                                  strAreYouSure,
                                  sTitle,
                                  JOptionPane.YES_NO_OPTION,
                                  JOptionPane.QUESTION_MESSAGE,
                                  null,
                                  options,
                                  strNo);
                  // Closing the dialog counts as No.
                  if (reply == JOptionPane.NO_OPTION || reply == JOptionPane.CLOSED_OPTION) {
                          startButton.setEnabled(true);
                          return;
                  }
          }
          // Eintrag in Restoretasks generieren
          writeToRestoreTaskTable();
          if(direct) {
                  parent.enableRestore(true);
                  writeToDirectTables();
          }
          try {
                  // Erst jetzt schließen
                  this.setVisible(false);
                  this.dispose();
          } catch (java.lang.Exception e) {
          }
  }

    // Conditional for direct restore
   void writeToRestoreTaskTable() {

     // Inserts one restore task row built from the selected run and the tab 4 choices. eol comes
     // from params_fix only in direct mode, and is 0 otherwise.
     int        eol   = 0;

     if (direct) {
                     Statement st            = dbConnection.getDBConnectionStatement();
                     String          query   = "SELECT rest_eol FROM params_fix"; //$NON-NLS-1$
                     ResultSet       rs;

                     try {
                             rs = st.executeQuery(query);
                             if (rs.next()) {
                                     eol        = rs.getInt(1);
                             }
                     } catch (SQLException ex) {
                             if (Trace.actLevel >= 1) MessageView.trace("SQLException: " + ex.getMessage()); //$NON-NLS-1$
                     }
     }

        FormatedDate   fd             = new FormatedDate();
    String         label          = ""; //$NON-NLS-1$
    String         datum          = ""; //$NON-NLS-1$
    String         task           = ""; //$NON-NLS-1$
    String         cnt            = ""; //$NON-NLS-1$
    String         resType        = ""; //$NON-NLS-1$
        String         targetClientId = ""; //$NON-NLS-1$
    String         saveset        = ""; //$NON-NLS-1$
    String         location       = ""; //$NON-NLS-1$
    String         backupType    = ""; //$NON-NLS-1$
    String         start_tim      = ""; //$NON-NLS-1$
    
        TableModel     tm             = selectedTaskTable2.getModel();

    task           = tm.getValueAt(0,0).toString();
    cnt            = tm.getValueAt(0,2).toString();
    resType        = tm.getValueAt(0,3).toString();
    backupType = tm.getValueAt(0,9).toString();
    Table          restoreTasksTable  = new Table("restoreTasks"); //$NON-NLS-1$
    // The start time must be a String, as fillRows stored it, because it is bound as a query
    // parameter.
    start_tim      = (String)tm.getValueAt(0,1);                     

    restoreTasksTable.col.put("task",task); //$NON-NLS-1$
    restoreTasksTable.col.put("cnt",cnt); //$NON-NLS-1$

    Integer eolObject = new Integer(eol);
    restoreTasksTable.col.put("eol",eolObject.toString()); //$NON-NLS-1$

    Statement st2 = dbConnection.getDBConnectionStatement(2);

    // Day, saveset and location of the run. If no row matches, these columns are not put and
    // saveset stays empty.
    String           query          = " SELECT datum, saveset, location FROM results " //$NON-NLS-1$
                    + "WHERE ((results.task=?)" //$NON-NLS-1$
                    + " AND (results.start_tim=?)" //$NON-NLS-1$
                    + " AND (results.cnt=?))"; //$NON-NLS-1$

            if (Trace.actLevel >= 6) MessageView.trace("Executing Query : '"+query+"' ["+task+", "+start_tim+", "+cnt+"]"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$
            try {
                    PreparedStatement ps2 = st2.getConnection().prepareStatement(query);
                    try {
                            ps2.setString(1, task);
                            ps2.setString(2, start_tim);
                            ps2.setString(3, cnt);
                            ResultSet rs2       = ps2.executeQuery();
                            while (rs2.next()) {
                                    datum            = rs2.getString(1);
                                    restoreTasksTable.col.put("datum",datum); //$NON-NLS-1$
                                    datum       = fd.toUserFormat(datum,"yyyy-MM-dd HH:mm:ss","dd.MM.yyyy"); //$NON-NLS-1$ //$NON-NLS-2$
                                    saveset          = rs2.getString(2);
                                    restoreTasksTable.col.put("saveset",saveset); //$NON-NLS-1$

                                    location         = rs2.getString(3);
                                    restoreTasksTable.col.put("location",location); //$NON-NLS-1$
                            }
                    } finally {
                            ps2.close();
                    }
            } catch (SQLException ex) {
                    if (Trace.actLevel >= 1) MessageView.trace("SQLException: " + ex.getMessage()); //$NON-NLS-1$
            }
            // The count of earlier restore tasks of this saveset, plus one; it is only traced.
            int    		CountNum		= this.getMaxNum(saveset)+1;
            String 		sCountNum		= (new Integer(CountNum)).toString();
            
		if (Trace.actLevel >= 7) {
			MessageView.trace("Saveset Count: "+sCountNum);
			MessageView.trace("Cycle        : "+cnt);
		}

            // The same restoreName serves as task name and stamp, tying this row to the selection
            // file and to the restore event.
            restoreTasksTable.col.put("r_task",restoreName); //$NON-NLS-1$
            restoreTasksTable.col.put("make_stamp",restoreName);  // $NON-NLS-1$

            // Re-reads the version for the user column, since an instance built through main never
            // set userColumnName from it.
            dbVersion = Globals.getClipped(dbConnection.getServerName()+"_DBVersion"); //$NON-NLS-1$
            if (dbVersion.equals("1.5") || dbVersion.equals("1.6")) { //$NON-NLS-1$ //$NON-NLS-2$
                    userColumnName="user"; //$NON-NLS-1$
            }
            restoreTasksTable.col.put(userColumnName,Globals.getClipped("user")); //$NON-NLS-1$
            // Builds the quoted target. Mail restores start with MAIL:; others use the path with
            // backslashes turned into slashes, and all becomes /. The original target adds
            // /ORIGINAL unless disk info is chosen. C:\data to original gives "C:/data/ORIGINAL";
            // a mail restore to user u1 with the original folder gives "MAIL:user=u1,target=".
            String p2 = ""; //$NON-NLS-1$

            if (isMailBackup) {
                    p2 =  "MAIL:"; //$NON-NLS-1$
            } else {
                    p2 = p2 + this.restorePath.getText();
                    if (this.restorePath.getText().equalsIgnoreCase("all")) { //$NON-NLS-1$
                            p2="/"; //$NON-NLS-1$
                    }

                    p2=p2.replace('\\','/');
            }

            if (this.toOriginalTargetRB.isVisible()) {
                    if (this.toOriginalTargetRB.isSelected()) {
                            if(!this.diskinfoRB.isSelected()) {
                                    p2= p2+ "/ORIGINAL"; //$NON-NLS-1$
                            }
                    }
            }
            if (this.newMailUserRB.isVisible()) {
                    p2 = p2 + "user="; //$NON-NLS-1$
                    if (this.newMailUserRB.isSelected()) {
                            p2 = p2 + this.newMailUser.getText().trim();
                    }
                    if (this.newMailFolderRB.isVisible()) {
                            p2 = p2 + ",target="; //$NON-NLS-1$
                            if (this.newMailFolderRB.isSelected()) {
                                    p2 = p2 + this.newMailFolder.getText().trim();
                            }
                    }
            }
            p2="\""+p2+"\""; //$NON-NLS-1$ //$NON-NLS-2$
            restoreTasksTable.col.put("target",p2); //$NON-NLS-1$

            // Client name and id come from the two parallel combos.
            restoreTasksTable.col.put("client",(String)targetNodeCB.getSelectedItem()); //$NON-NLS-1$

            targetClientId = targetIDCB.getSelectedItem().toString(); 
            restoreTasksTable.col.put("client_id", targetClientId);   //$NON-NLS-1$
            
            restoreTasksTable.col.put("drive_num",(String)restoreDriveCB.getSelectedItem()); //$NON-NLS-1$

            String sInterface = ""; //$NON-NLS-1$

            // An interface is written only when one is listed and selected.
            if (!interfaceCBModel.isEmpty()) {
                    sInterface=(String)interfaceCB.getSelectedItem();
            }
            if (sInterface != null && sInterface.length() >0) {
                    restoreTasksTable.col.put("i_name",sInterface); //$NON-NLS-1$
            }
            // Overwrite index 0, 1 or 2 gives n, o or v. A checked generation option adds g,
            // except for two types, so overwrite with generation gives og.
            String p4 = "n"; //$NON-NLS-1$
            if (this.overCB.getSelectedIndex() == 2) {
                    p4 = "v"; //$NON-NLS-1$
            } else {
                         if (this.overCB.getSelectedIndex() == 1) {
                                 p4 = "o"; //$NON-NLS-1$
                         } else {
                                 p4="n"; //$NON-NLS-1$
                         }
            }
            if(
                  !backupType.equals("ORACLE7") &&  //$NON-NLS-1$
                  !backupType.equals("SAP/R3"))  //$NON-NLS-1$
            {
                 if (generationCB.isEnabled() && generationCB.isSelected() ) {
                         p4 = p4+"g"; //$NON-NLS-1$
                 }
            }
            restoreTasksTable.col.put("mode",p4); //$NON-NLS-1$
            // Restore type letter: d for disk info, f for complete, s for selected list. The
            // transaction code is appended for disk info and for types outside the path group, so
            // a complete restore with code 6 gives f6.
            String completeFlag="";  //$NON-NLS-1$
            if (diskinfoRB.isSelected()) {
                    completeFlag = "d";  //$NON-NLS-1$
            } else {
                if (completeRB.isSelected()) {
                        completeFlag = "f";  //$NON-NLS-1$
                } else {
                        completeFlag = "s";  //$NON-NLS-1$
                }
            }

            if (diskinfoRB.isSelected() ||
                            (   !backupType.equals("Path")     //$NON-NLS-1$
                                && !backupType.equals("ORACLE7")  //$NON-NLS-1$
                                && !backupType.equals("SAP/R3") //$NON-NLS-1$
                            )
            ) {
                completeFlag = completeFlag+(String)transactionCB.getSelectedItem();
            }

            restoreTasksTable.col.put("rest_typ",completeFlag);  //$NON-NLS-1$

            // Berechnen, ob mit Verzeichnisbaum wiederhergestellt wird.
            String        treeStructure = ""; //$NON-NLS-1$
            // Tree type d keeps directories for mail restores or when the folder option is
            // checked. It is f otherwise, and always f for disk info.
            if (diskinfoRB.isSelected()) {    //  Disk info
                    treeStructure = "f"; //$NON-NLS-1$
            } else {
                if(isMailBackup) {
                        treeStructure = "d"; //$NON-NLS-1$
                } else if(folderCB.isSelected()) {
                        treeStructure = "d"; //$NON-NLS-1$
                } else {
                        treeStructure ="f"; //$NON-NLS-1$
                }
            }

            restoreTasksTable.col.put("tree_typ",treeStructure); //$NON-NLS-1$

            // Option columns are written only when the table has them. The relocation source is
            // empty unless relocation was chosen.
            if (useRestoreOption) {
                    restoreTasksTable.col.put("options",restoreOptions);  //$NON-NLS-1$
                    restoreTasksTable.col.put("r_prepost",rPrePost); //$NON-NLS-1$
                    if (useRelocation) {
                            restoreTasksTable.col.put("reloc_source",relocSource); //$NON-NLS-1$
                    } else {
                            restoreTasksTable.col.put("reloc_source",""); //$NON-NLS-1$ //$NON-NLS-2$
                    }
                    restoreTasksTable.col.put("filter",restoreFilter); //$NON-NLS-1$
            }

            restoreTasksTable.col.put("komment",getResultsBackupType()); //$NON-NLS-1$

            Insert  i = new Insert(dbConnection);
            i.restoreTasks(restoreTasksTable);
    }

    // Conditional for direct restore

    void writeToDirectTables() {
      // Schedules the restore to run now. It uses a new event id above the largest existing one
      // and a start taken from the server clock. The immediate schedule is created only if
      // missing, the event gets the highest existing priority, and the term runs from now to three
      // hours later. A timed notice confirms it.
      String immediateScheduleName  = RestoreWizStrings.getString("RestoreWizard.Sofort_637"); //$NON-NLS-1$

    Table scheduleTable      = new Table("schedule"); //$NON-NLS-1$
    Table restoreEventsTable = new Table("restoreEvents"); //$NON-NLS-1$
    Table termsTable         = new Table("terms"); //$NON-NLS-1$

    // getMaxID returns 0 on error, which gives id 1.
    int           id      = this.getMaxID() + 1;

    String sId = (new Integer(id)).toString();

    FormatedDate  fd;

    fd    = new FormatedDate();

    String         serverName     = (String)ServerConnectionManager.getServerCBModel().getSelectedItem();
    TimeService    fdate          = new TimeAccess(serverName);
    String timeVar        = fdate.currentDateTime();
    // The server's time is reformatted into the schedule's start date and its HH:mm start time.
    String         sStartDate     = fd.toUserFormat(timeVar,"dd.MM.yyyy HH:mm:ss","yyyy-MM-dd HH:mm:ss"); //$NON-NLS-1$ //$NON-NLS-2$
    String         sStartTime     = fd.toUserFormat(timeVar,"dd.MM.yyyy HH:mm:ss","HH:mm"); //$NON-NLS-1$ //$NON-NLS-2$
  
    scheduleTable.col.put("abs_flag","1"); //$NON-NLS-1$ //$NON-NLS-2$
    scheduleTable.col.put("cyc_flag","0"); //$NON-NLS-1$ //$NON-NLS-2$
    scheduleTable.col.put("duration","01:00"); //$NON-NLS-1$ //$NON-NLS-2$
    scheduleTable.col.put("exec","1"); //$NON-NLS-1$ //$NON-NLS-2$
    scheduleTable.col.put("name", immediateScheduleName); //$NON-NLS-1$
    scheduleTable.col.put("start_date",sStartDate); //$NON-NLS-1$
    scheduleTable.col.put("start_time",sStartTime); //$NON-NLS-1$

    restoreEventsTable.col.put("id", sId); //$NON-NLS-1$
    restoreEventsTable.col.put("object",restoreName);  //$NON-NLS-1$
    restoreEventsTable.col.put("schedule", immediateScheduleName); //$NON-NLS-1$
    restoreEventsTable.col.put("priority",getMaxPrio().toString()); //$NON-NLS-1$
    restoreEventsTable.col.put("owner",System.getProperty("user.name"));  //$NON-NLS-1$ //$NON-NLS-2$

    // The term times include the weekday abbreviation after the minutes.
    String nextExec       = fd.toUserFormat(timeVar,"dd.MM.yyyy HH:mm:ss","yyyy-MM-dd HH:mm EE"); //$NON-NLS-1$ //$NON-NLS-2$
    String nextEnd        = fd.toUserFormat(calculateNextEnd(timeVar),"dd.MM.yyyy HH:mm:ss","yyyy-MM-dd HH:mm EE"); //$NON-NLS-1$ //$NON-NLS-2$

    termsTable.col.put("id", sId); //$NON-NLS-1$
    termsTable.col.put("next_exec",nextExec); //$NON-NLS-1$
    termsTable.col.put("next_end",nextEnd); //$NON-NLS-1$
    termsTable.col.put("schedule", immediateScheduleName); //$NON-NLS-1$
    termsTable.col.put("type","R"); //$NON-NLS-1$ //$NON-NLS-2$

    Insert    i = new Insert(dbConnection);

    // Muss das Schedule Sofort angelegt werden??

    if(!scheduleExists(immediateScheduleName)) {
            // The immediate schedule row is shared by all immediate restores and created only
            // once.
            i.schedule(scheduleTable);
    }
    i.restoreEvents(restoreEventsTable);
    i.terms(termsTable);

    TimedDialog timedDialog = new TimedDialog(sTitle,"",RestoreWizStrings.getString("RestoreWizard.___________Sofort-R_u00FCcksicherung_gestartet._674"),"",1500); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
    timedDialog.setModal(true);
    timedDialog.show();
}

	  /**
	   * Adds three hours to the given time and returns dd.MM.yyyy HH:mm:ss, zero-padded except for
	   * the year. Calendar carries over day, month and year, so 23:30 becomes 02:30 on the next
	   * day. Any parsing error returns null.
	   */
	  private String calculateNextEnd(String nextExec){

	     FormatedDate fd = new FormatedDate();
	     String nextEnd = null;
	     try{
	       int startDay= (new Integer(fd.toUserFormat(nextExec, "dd.MM.yyyy HH:mm" , "dd"))).intValue();
	       int startMon= (new Integer(fd.toUserFormat(nextExec, "dd.MM.yyyy HH:mm" , "MM"))).intValue();
	       int startYear= (new Integer(fd.toUserFormat(nextExec, "dd.MM.yyyy HH:mm" , "yyyy"))).intValue();
	       int startHour= (new Integer(fd.toUserFormat(nextExec, "dd.MM.yyyy HH:mm" , "HH"))).intValue();
	       int startMin= (new Integer(fd.toUserFormat(nextExec, "dd.MM.yyyy HH:mm" , "mm"))).intValue();
	       int startSec= (new Integer(fd.toUserFormat(nextExec, "dd.MM.yyyy HH:mm" , "ss"))).intValue();

	       // Starts from now and overwrites only the fields parsed as positive (day, month, year)
	       // or non-negative (time).
	       java.util.GregorianCalendar start = new GregorianCalendar();
	       if(startDay > 0) start.set(java.util.Calendar.DAY_OF_MONTH, startDay);
	       if(startMon > 0) start.set(java.util.Calendar.MONTH, startMon-1);
	       if(startYear > 0) start.set(java.util.Calendar.YEAR, startYear);
	       if(startHour >= 0) start.set(java.util.Calendar.HOUR_OF_DAY, startHour);
	       if(startMin >= 0) start.set(java.util.Calendar.MINUTE, startMin);
	       if(startSec >= 0) start.set(java.util.Calendar.SECOND, startSec);
	       start.add(java.util.Calendar.HOUR_OF_DAY, 3);

	       Integer sec = new Integer(start.get(java.util.Calendar.SECOND));
	       Integer min = new Integer(start.get(java.util.Calendar.MINUTE));
	       Integer hou = new Integer(start.get(java.util.Calendar.HOUR_OF_DAY));
	       Integer day = new Integer(start.get(java.util.Calendar.DAY_OF_MONTH));
	       // month fangt bei 0 an
	       Integer mon = new Integer(start.get(java.util.Calendar.MONTH)+1);
	       Integer yea = new Integer(start.get(java.util.Calendar.YEAR));

	       String sSecs = sec.toString();
	       String sMins = min.toString();
	       String sHours = hou.toString();
	       String sDay = day.toString();
	       String sMonth = mon.toString();
	       String sYear = yea.toString();

	       if(sec.intValue() < 10){ sSecs = new StringBuffer().append("0").append(sec.toString()).toString(); }
	       if(min.intValue() < 10){ sMins = new StringBuffer().append("0").append(min.toString()).toString(); }
	       if(hou.intValue() < 10){ sHours = new StringBuffer().append("0").append(hou.toString()).toString(); }
	       if(day.intValue() < 10){ sDay = new StringBuffer().append("0").append(day.toString()).toString(); }
	       if(mon.intValue() < 10){ sMonth = new StringBuffer().append("0").append(mon.toString()).toString(); }
	       nextEnd = new StringBuffer().append(sDay).append(".").append(sMonth).append(".").append(sYear).append(" ").append(sHours).append(":").append(sMins).append(":").append(sSecs).toString();

	     } catch(Exception e){ };
	     return nextEnd;
	  };

	  /**
	   * Returns the highest existing event priority, or 1 when it cannot be read.
	   */
	  Integer getMaxPrio(){

	   Statement st2 = dbConnection.getDBConnectionStatement(2);
	    // Select the data from the database
	    String query = "SELECT MAX(priority) FROM restore_events";
	    int prio = 1;
	    ResultSet rs2;
	    try {

	      rs2 = st2.executeQuery(query);
	      if(!rs2.wasNull()){ if(rs2.next()) prio = rs2.getInt(1); };
	    } catch(SQLException ex) {
	      if(Trace.actLevel >= 1) MessageView.trace("SQLException: " + ex.getMessage());
	    }

	    Integer priorityValue = new Integer(prio);
	    return priorityValue;
	  }

	  /**
	   * Returns the largest id from the query Select.maxId builds, or 0 when there is none or on
	   * error.
	   */
	  public int getMaxID(){

	    Statement st2 = dbConnection.getDBConnectionStatement(2);
	    Select sel = new Select();
	    String query = sel.maxId();
	    int id = 0;
	    ResultSet rs2;
	    try {
	      if(Trace.actLevel >= 6) MessageView.trace("Executing Query : '" + query + "'");
	      rs2 = st2.executeQuery(query);
	      if(rs2.next()) id = rs2.getInt(1);
	    } catch(SQLException ex) {
	      if(Trace.actLevel >= 1) MessageView.trace("SQLException: " + ex.getMessage());
	    }
	    return id;
	  }

	  /**
	   * Returns the number of restore tasks already recorded for this saveset, or 0 on error.
	   */
	  public int getMaxNum(String saveset){

	    Statement st = dbConnection.getDBConnectionStatement();
	    int num = 0;
	    String query = "SELECT count(*) FROM restore_tasks WHERE saveset=?";
	    ResultSet rs;
	    try {
	      if(Trace.actLevel >= 6) MessageView.trace("Executing Query : '" + query + "'");
	      PreparedStatement ps = st.getConnection().prepareStatement(query);
	      ps.setString(1, saveset);
	      rs = ps.executeQuery();
	      if(rs.next()) num = rs.getInt(1);
	    } catch(SQLException ex) {
	      if(Trace.actLevel >= 1) MessageView.trace("SQLException: " + ex.getMessage());
	    }
	    return num;
	  }

	  /**
	   * True when a schedule with this name exists. A query error counts as missing, so the
	   * schedule is then inserted.
	   */
	  public boolean scheduleExists(String immediateName){

	    int cnt = 0;
	    Statement st2 = dbConnection.getDBConnectionStatement(2);
	    String query = "SELECT count(*) FROM schedules WHERE name=?";
	    ResultSet rs;
	    rs = null;

	    try {

	      PreparedStatement ps = st2.getConnection().prepareStatement(query);
	      ps.setString(1, immediateName);
	      rs = ps.executeQuery();
	      if(rs.next()) cnt = rs.getInt(1);
	    } catch(SQLException ex) {
	      if(Trace.actLevel >= 1) MessageView.trace("SQLException: " + ex.getMessage());
	    }
	    if(cnt == 0) { return false; } else { return true; }
	  }

	  /**
	   * Sets the browse toggle from outside; when false, the next cliBroButton click opens a new
	   * dialog.
	   */
	  public void setBroFlag(boolean b){ this.gbCliBroFlag = b; };
	  
	  /**
	   * Renders date columns with selection colors or alternating darker rows. It passes the
	   * value's first 16 characters, yyyy-MM-dd HH:mm, to toGUI; a Timestamp's text starts with
	   * that same form.
	   */
	  static class TimeStampCellRenderer extends JLabel implements TableCellRenderer {
	    private final RestoreWizard adaptee;

	    TimeStampCellRenderer(RestoreWizard adaptee) {
	      this.adaptee = adaptee;
	    }

	    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {

	        FormatedDate fd = new FormatedDate();
	        if(isSelected) { setForeground(table.getSelectionForeground());
	                    setBackground(table.getSelectionBackground());
	                  } else{
	                    setForeground(table.getForeground());
	                    setBackground(table.getBackground());
	        if (row % 2 > 0){
	                    Color c = table.getBackground();
	                    c = ColorUtils.darker(c,true);
	                    setBackground(c);
	                  }
	        }
	        setFont(new Font("Dialog", Font.PLAIN, 12));

	        String s = (value == null) ? "" : value.toString().substring(0, 16);
	        try{
	          setText((value == null) ? "" : fd.toGUI(s,""));
	        } catch(Exception e){};

	        setOpaque(true);
	        return this;
	    }
	  } // end class TimeStampCellRenderer

	  /**
	   * Shows the cell text with an icon chosen from the same row's backup type in column 9,
	   * defaulting to the path type when that cell is null. Tests run in order and the first match
	   * wins, so prefix tests earlier in the chain take precedence.
	   */
	  static class TaskTypeCellRenderer extends JLabel implements TableCellRenderer {
	    private final RestoreWizard adaptee;

	    public TaskTypeCellRenderer(RestoreWizard adaptee) {
	      this.adaptee = adaptee;
	      setOpaque(true);
	    }

	    public Component getTableCellRendererComponent(JTable table, Object valueRef, boolean isSelected, boolean hasFocus, int row, int column) {
	    	Icon icon;
	    	 String backupType = "Path"; 
	    	if (table.getModel().getValueAt(row, 9) != null)
	    		backupType = table.getModel().getValueAt(row, 9).toString();

	      if(isSelected) {
	        setForeground(table.getSelectionForeground());
	        setBackground(table.getSelectionBackground());
	      } else{
	        setForeground(table.getForeground());
	        setBackground(table.getBackground());
	        // Odd rows get a darker background for striping.
	        if (row % 2 > 0){
	          Color c = table.getBackground();
	          c = ColorUtils.darker(c,true);
	          setBackground(c);
	        }
	      }
				setFont(new Font("Dialog", Font.PLAIN, 12)); 

				if(valueRef == null){
	        setText("");
	        icon = null;
	      } else if(backupType.equals("Path")){
	        icon = adaptee.pathIcon;
	      } else if(backupType.startsWith("ABAS")){
	        icon = adaptee.abasIcon;
	      } else if(backupType.equals("slox") || backupType.startsWith("SuSE Linux O")){
	        icon = adaptee.sloxIcon;
	      } else if(backupType.equals("Documentum")){
	        icon = adaptee.docuIcon;
	      } else if(backupType.equalsIgnoreCase("MySQL")){
	        icon = adaptee.mysqlIcon;
	      } else if(backupType.startsWith("Exchange")){
	        icon = adaptee.outlookIcon;
	      } else if(backupType.startsWith("ORACLE")){
	        icon = adaptee.oracleIcon;
	      } else if(backupType.startsWith("INFORMIX")){
	        icon = adaptee.informixIcon;
	      } else if(backupType.startsWith("SAP")){
	        icon = adaptee.sapIcon;
	      } else if(backupType.startsWith("NDMP")){
	        icon = adaptee.ndmpIcon;
	      } else if(backupType.startsWith("Lotus")){
	        icon = adaptee.lotusIcon;
	      } else if(backupType.endsWith("SQL Server")){
	        icon = adaptee.sqlserverIcon;
	      } else if(backupType.equalsIgnoreCase("PostgreSQL")){
	        icon = adaptee.postgresIcon;
	      } else if(backupType.equalsIgnoreCase("GroupWise")){
	        icon = adaptee.groupwiseIcon;
	      } else if(backupType.equalsIgnoreCase("NetWare")){
	        icon = adaptee.netwareIcon;
	      } else if(backupType.endsWith("eDirectory")){
	        icon = adaptee.eDirectoryIcon;
	      }  else {
	        icon = null;
	      }
	      setText(valueRef == null ? "" : valueRef.toString());
	      setIcon(icon);
	      setOpaque(true);
	      return this;
	    }
	  } // end class TaskTypeCellRenderer
	
	  /**
	   * Shows each transaction code as localized text; unknown codes show blank.
	   */
	  static class TransactionCBRenderer extends JLabel implements ListCellRenderer {
	    private final RestoreWizard adaptee;

	    public TransactionCBRenderer(RestoreWizard adaptee) {
	      this.adaptee = adaptee;
	      setOpaque(true);
	    }
	    public Component getListCellRendererComponent(JList list,Object valueRef,int index,boolean isSelected,boolean cellHasFocus) {
	      if (isSelected) {
	        setForeground(list.getSelectionForeground());
	        setBackground(list.getSelectionBackground());
	      }
	      else {
	        setForeground(list.getForeground());
	        setBackground(list.getBackground());
	      }
	      setFont(new Font("Dialog", Font.PLAIN, 12));
	      if (valueRef == null) {
	        setText("");
	      } else if (valueRef.equals("r")) {
	        setText(RestoreWizStrings.getString("RestoreWizard.Auto_Recover_nach_Restore_712"));
	    	} else if (valueRef.equals("o")) {
	        setText(RestoreWizStrings.getString("RestoreWizard.Auto_Recover_und_Online_nach_Restore_714"));
	    	} else if (valueRef.equals("n")) {
	        setText(RestoreWizStrings.getString("RestoreWizard.kein_Recover_nach_Restore_716"));
	    	} else if (valueRef.equals("0")) {
	        setText(RestoreWizStrings.getString("RestoreWizard.offline_norecover_nostart"));
	      } else if (valueRef.equals("2")) {
	        setText(RestoreWizStrings.getString("RestoreWizard.offline_recover_nostart"));
	      } else if (valueRef.equals("6")) {
	        setText(RestoreWizStrings.getString("RestoreWizard.offline_recover_start"));
	      } else if (valueRef.equals("1")) {
	        setText(RestoreWizStrings.getString("RestoreWizard.online_norecover"));
	      } else if (valueRef.equals("3")) {
	        setText(RestoreWizStrings.getString("RestoreWizard.online_recover"));
	      } else {
	        setText("");
	      }
	      setOpaque(true);
	      return this;
	    }
	  }

	  /**
	   * Receives expert options and stores them for writeToRestoreTaskTable. With relocation it
	   * also switches to a new target and puts the path into restorePath; that selection enables
	   * the folder option.
	   */
	  public void transferRestoreOptions(String option, String rprepost, String path, String replacement, String filter, boolean doRelocate, String resultsBackupType){
	    this.restoreOptions = option;
	    this.rPrePost = rprepost;
	    this.restoreFilter = filter;
	    this.relocSource = replacement;
	    this.useRelocation = doRelocate;
	    this.setResultsBackupType(resultsBackupType);
	    
	    if(useRelocation){
	      toNewTargetRB.setSelected(true);
	      restorePath.setText(path);
	      targetPanel.repaint();
	    }
	  }
	  
	  /**
	   * Runs once when the window opens: feature checks, then the task list. dbConnection must
	   * already be set.
	   */
	  void RestoreWizard_windowOpened(WindowEvent event) {
	    checkGenerationRestoreFeature();
	    checkRestoreOptionsFeature();
	    firstFillTaskCB();
	  }

	  /**
	   * Checks the tree entries named by paths. Each path string is split into names, the tree is
	   * expanded down to it, and the node in the found row is checked. Row 0 is the root and is
	   * never checked.
	   */
	  public void transferSelection (Vector v){

	    beginWaitingCursor();
	    String currentPath = "";
	    Enumeration e = v.elements();
	    int pos = -1;
	    while(e.hasMoreElements()){
	      currentPath = e.nextElement().toString();
	      Vector pathVector = pathToVector(currentPath);
	      pos = processCurrentPath(pathVector);

	      if(pos > 0){
	        TreePath thePath = taskTree.getPathForRow(pos);
	        CheckNode theNode = (CheckNode)thePath.getLastPathComponent();
	        theNode.setSelected(true);
	        taskTree.repaint();
	      }
	    }
	    endWaitingCursor();
	  }

	  /**
	   * Returns the first visible row whose path names equal v element by element, or -1. It scans
	   * every row, so the cost grows with rows times depth.
	   */
	  public int locateCurrentPath(Vector v){

	    TreePath actPath = new TreePath(taskTree);
	    int actRowCount = taskTree.getRowCount();
	    String actString = "";
	    int pathCount = 0;
	    Vector actVector = new Vector();

	    for(int pos = 0; pos < actRowCount; pos++){
	    // Alle TreePaths holen
	      actPath = taskTree.getPathForRow(pos);
	      pathCount = actPath.getPathCount();
	      Object [] actObject = actPath.getPath();

	      actVector.removeAllElements();
	      for(int i = 0; i < pathCount ; i++){
	        actVector.addElement(actObject[i].toString());
	      }
	      // Vector.equals compares elements in order with equals, so names must match exactly,
	      // case included.
	      if(actVector.equals(v)) return pos;
	    }

	    return -1;
	  }

	  /**
	   * Splits on slash and colon, with Root: first: C:/x gives [Root:, C, x]. Empty pieces are
	   * dropped, and backslashes are not split.
	   */
	  public Vector pathToVector(String path){
	// Pfad als Vektor zurueckliefern
	    Vector v =  new Vector();
	    v.addElement("Root:");
	    StringTokenizer st = new StringTokenizer(path,"/:");
	    while(st.hasMoreTokens()) v.addElement(st.nextToken());
	    return v;
	  } // end of pathToVector

	  /**
	   * Walks up the path until some ancestor row is visible. If the full path is not found, the
	   * recursive call on the parent path expands that ancestor, and the loop then searches for
	   * the full path again. Returns the row once a node is found (expanded if it is not a leaf),
	   * -1 when the path is still missing after that expansion, or 0 once only "Root:" is left.
	   */
	  public int processCurrentPath(Vector v){
	    int pos = -1;
	    while(v.size() > 1){
	      pos = locateCurrentPath(v);

	      // A directory that is found is expanded through handle_treeExpanded first, so its
	      // placeholder is replaced before expandRow shows the children.
	      if(pos > 0){

	        TreePath thePath = taskTree.getPathForRow(pos);
	        CheckNode theNode = (CheckNode)thePath.getLastPathComponent();

	        
	        if(!theNode.isLeaf()){
	          handle_treeExpanded(thePath);
	          taskTree.expandRow(pos);
	          taskTree.setScrollsOnExpand(true);
	        }
	        return pos;
	      }
	      // Strips the last name and resolves the parent first; the loop then looks for the full
	      // path again.
	      if(pos < 0){
	        if(v.size() == 0) return -1;
	        Vector vv = new Vector();
	        vv = (Vector)v.clone();
	        vv.removeElementAt(vv.size()-1);
	        processCurrentPath(vv);
	        // If the full path is still not visible after its parent was expanded, the listing
	        // does not contain it.
	        if(locateCurrentPath(v) < 0) return -1;
	      }
	    }
	    return 0;
	  } // end of processCurrentPath(Vector v)

	  /**
	   * Opens the non-modal expert options dialog for the selected run; nothing happens when no
	   * run is selected.
	   */
	  void expertButton_actionPerformed(ActionEvent event) {
	    beginWaitingCursor();
	    
	    if(selectedTaskTable.getRowCount() > 0 )  // wenn ein Datensatz ausgewählt wurde
	    {
	      FormatedDate fd = new FormatedDate();
	      String auftrag   = selectedTaskTable.getModel().getValueAt(0, 0).toString();	
	      String datum     = selectedTaskTable.getModel().getValueAt(0, 7).toString();
	      datum = fd.toUserFormat(datum.substring(0,16),"yyyy-MM-dd HH:mm", "yyyyMMdd");
	      String lauf   = selectedTaskTable.getModel().getValueAt(0, 2).toString();
	      String backupType = selectedTaskTable.getModel().getValueAt(0, 9).toString();
	     
	      ExpertOptsDialog dlg = new ExpertOptsDialog( this, auftrag, datum, lauf, backupType, rPrePost, dbConnection);

	      dlg.setModal(false);
	      dlg.show();
	    }
	    endWaitingCursor();    
	  }
	  
	  public void setResultsBackupType(String s){
		  resultsBackupType = s;
	  }
	  
	  public String getResultsBackupType(){
		  return resultsBackupType;
	  }
	  
	  /**
	   * Opens help for this class in a browser.
	   */
	  void hilfeButton_actionPerformed(ActionEvent event) {
		  ProgramExecuter.startBrowser(getClass());
		  
	  }

	  
	  void memButton_actionPerformed(ActionEvent event) {
	    setDefDrive();
	  }

	  /**
	   * Remembers the pattern globally, so byFilenameRB's handler can restore it later.
	   */
	  void searchPatternTextField_focusLost(FocusEvent event) {
	    String key = "clippedPattern";
	    Globals.clip(key, searchPatternTextField.getText());
	  }

	  static class SymFocus extends FocusAdapter {
	    private final RestoreWizard adaptee;
	    SymFocus(RestoreWizard adaptee) {
	      this.adaptee = adaptee;
	    }
	    public void focusLost(FocusEvent event) {
	      Object object = event.getSource();
	      if (object == adaptee.searchPatternTextField) {
	        adaptee.searchPatternTextField_focusLost(event);
	      }
	    }
	  }

	  /**
	   * In direct mode, re-enables the parent's restore action when the window is closed.
	   */
	  void RestoreWizard_windowClosing(WindowEvent event) {
	    if(direct){
	         parent.enableRestore(true);
	    }
	  }

	  void genRestoreCB_itemStateChanged(ItemEvent event) {
	    genRestoreCB_itemStateChanged_Interaction1(event);
	  }

	  /**
	   * Mirrors the tab 2 generation choice into tab 4's generationCB.
	   */
	  void genRestoreCB_itemStateChanged_Interaction1(ItemEvent event) {
	    try {
	      generationCB.setSelected(genRestoreCB.isSelected());
	    } catch (Exception e) {
	    }
	  }

	  void restorePath_keyTyped(KeyEvent event) {
	    restorePath_keyTyped_Interaction1(event);
	  }

	  /**
	   * Typing a path selects a new target.
	   */
	  void restorePath_keyTyped_Interaction1(KeyEvent event) {
	    try {
	      toNewTargetRB.setSelected(true);
	    } catch (Exception e) {
	    }
	  }

	  /**
	   * Forwards opening and closing of this frame.
	   */
	  static class SymWindow extends WindowAdapter {
	    private final RestoreWizard adaptee;
	      SymWindow(RestoreWizard adaptee) {
	        this.adaptee = adaptee;
	    }
	    public void windowOpened(WindowEvent event) {
	      Object object = event.getSource();
	      if (object == adaptee) {
	              adaptee.RestoreWizard_windowOpened(event);
	      }
	    }
	    public void windowClosing(WindowEvent event) {
	      Object object = event.getSource();
	      if(object == adaptee) {
	        adaptee.RestoreWizard_windowClosing(event);
	      }
	    }
	  }

} // ende RestoreWizard.java
