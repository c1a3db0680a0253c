package de.dorrora.sesam.gui.client;

import com.symantec.itools.awt.GridBagConstraintsD;
import com.symantec.itools.javax.swing.JButtonGroupPanel;
import com.symantec.itools.javax.swing.borders.TitledBorder;
import com.symantec.itools.javax.swing.icons.ImageIcon;
import com.symantec.itools.javax.swing.models.StringComboBoxModel;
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

/*
 * Restore wizard frame. It declares the wizard's panels, controls, models,
 * borders and state fields; the constructor lays out the tabs and buttons
 * and registers the listeners.
 */
public class RestoreWizard extends JFrame
{
	public RestoreWizard()
	{
		getContentPane().setLayout(new BorderLayout(0,0));
		getContentPane().setForeground(Color.darkGray);
		getContentPane().setFont(new Font("SansSerif", Font.PLAIN, 12));
		// The frame is 600 by 500 pixels. The bounds set below stack the header at y 0 to 72, the
		// tabs at 72 to 452 and the buttons at 452 to 487. BorderLayout recomputes these from
		// preferred sizes when it lays out, so the setBounds calls on its direct children are
		// overridden.
		setSize(600,500);
		// The frame is built hidden. The caller decides when to show it.
		setVisible(false);
		// The banner panel places any children by their own bounds. It has no layout manager.
		imagePanel.setLayout(null);
		getContentPane().add("North", imagePanel);
		imagePanel.setBounds(0,0,600,72);
		getContentPane().add("Center", tabbedPane);
		tabbedPane.setForeground(Color.black);
		tabbedPane.setFont(new Font("SansSerif", Font.PLAIN, 12));
		tabbedPane.setBounds(0,72,600,380);
		JPanel1.setLayout(new GridBagLayout());
		// Tabs are indexed in the order they are added: JPanel1 is 0, JPanel2 is 1, JPanel3 is 2,
		// JPanel4 is 3 and JPanel5 is 4. The setTitleAt and setSelectedIndex calls further down
		// rely on this order, so reordering the adds shifts every title.
		tabbedPane.add(JPanel1);
		JPanel1.setBounds(2,27,595,350);
		// JTabbedPane controls which tab component is visible, so hiding it here does not stop the
		// tab from showing once selected.
		JPanel1.setVisible(false);
		// A single space rather than empty text, so the spacer label still gets a font's height. A
		// JLabel with empty text has almost no preferred height.
		JLabel0.setText(" ");
		// The arguments follow the order of the full GridBagConstraints constructor: gridx, gridy,
		// gridwidth, gridheight, weightx, weighty, anchor, fill, insets, ipadx, ipady.
		JPanel1.add(JLabel0, new GridBagConstraintsD(0, 0, 2, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 514, 7));
		JLabel0.setFont(new Font("SansSerif", Font.PLAIN, 12));
		JLabel0.setBounds(0,28,595,22);
		JLabel1.setHorizontalAlignment(SwingConstants.CENTER);
		// The introduction is one paragraph split over JLabel1 to JLabel10, one resource key per
		// row. Editing the text means editing these keys together and in order. The bounds step
		// down 22 pixels per row, from y 50 to 248.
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
		// Grid row 12 holds no component. GridBagLayout gives an empty row no height, so the jump
		// from 11 to 13 adds no gap. Only the 6-pixel top inset separates this spacer from
		// JLabel11.
		JPanel1.add(JLabel13, new GridBagConstraintsD(0, 13, 2, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(6, 0, 1, 0), 514, 7));
		JLabel13.setFont(new Font("SansSerif", Font.PLAIN, 12));
		JLabel13.setBounds(0,298,595,22);
		JPanel2.setLayout(new GridBagLayout());
		tabbedPane.add(JPanel2);
		JPanel2.setBounds(2,27,595,350);
		JPanel2.setVisible(false);
		JButtonGroupPanel10.setBorder(FilterTitledBorder);
		JButtonGroupPanel10.setLayout(new GridBagLayout());
		JPanel2.add(JButtonGroupPanel10, new GridBagConstraintsD(0, 0, 2, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(11, 30, 0, 31), -12, 0));
		JButtonGroupPanel10.setFont(new Font("Dialog", Font.PLAIN, 12));
		JButtonGroupPanel10.setBounds(30,13,534,79);
		// Task-name search is the default choice. Its item listener is registered later, so this
		// selection fires no event.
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
		// The search pattern field starts read-only, and its label is grey to match.
		searchPatternTextField.setEditable(false);
		JPanel2.add(searchPatternTextField, new GridBagConstraintsD(0, 2, 2, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(3, 30, 0, 31), 452, 5));
		searchPatternTextField.setBounds(30,124,534,24);
		taskLabel.setText(RestoreWizStrings.getString("RestoreWizard._Auftrag_48"));
		JPanel2.add(taskLabel, new GridBagConstraintsD(0, 3, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(3, 30, 0, 0), 191, 9));
		taskLabel.setForeground(Color.black);
		taskLabel.setFont(new Font("SansSerif", Font.PLAIN, 12));
		taskLabel.setBounds(30,151,232,24);
		taskCB.setModel(taskCBModel);
		taskCB.setMaximumRowCount(7);
		JPanel2.add(taskCB, new GridBagConstraintsD(0, 4, 2, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(3, 30, 0, 31), 326, 0));
		taskCB.setBounds(30,178,534,27);
		SourceLabel.setText(RestoreWizStrings.getString("RestoreWizard._gesicherter_Pfad_50"));
		JPanel2.add(SourceLabel, new GridBagConstraintsD(0, 5, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(3, 30, 0, 0), 138, 9));
		SourceLabel.setForeground(Color.black);
		SourceLabel.setFont(new Font("SansSerif", Font.PLAIN, 12));
		SourceLabel.setBounds(30,208,231,24);
		SourceTextField.setEditable(false);
		JPanel2.add(SourceTextField, new GridBagConstraintsD(0, 6, 2, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(3, 30, 0, 31), 452, 5));
		SourceTextField.setBounds(30,235,534,24);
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
		JPanel3.setLayout(new BorderLayout(0,0));
		tabbedPane.add(JPanel3);
		JPanel3.setBounds(2,27,595,350);
		JPanel3.setVisible(false);
		JScrollPane31.setOpaque(true);
		JPanel3.add("Center", JScrollPane31);
		JScrollPane31.setBounds(0,0,595,327);
		tasksTable.setRowHeight(17);
		JScrollPane31.getViewport().add(tasksTable);
		// The zero height here has no effect. The viewport sizes the table.
		tasksTable.setBounds(0,0,592,0);
		JPanel6.setLayout(new GridLayout(1,2,0,0));
		JPanel3.add("South", JPanel6);
		JPanel6.setBounds(0,327,595,23);
		taskCompleteCB.setHorizontalAlignment(SwingConstants.CENTER);
		taskCompleteCB.setText(RestoreWizStrings.getString("RestoreWizard.gew_u00E4hlten_Auftrag_komplett_zur_u00FCcksichern_59"));
		JPanel6.add(taskCompleteCB);
		taskCompleteCB.setFont(new Font("Dialog", Font.PLAIN, 12));
		taskCompleteCB.setBounds(0,0,297,23);
		genRestoreCB.setHorizontalAlignment(SwingConstants.CENTER);
		genRestoreCB.setText(RestoreWizStrings.getString("RestoreWizard.Generations-Restore_61"));
		// The generation-restore box starts both disabled and hidden.
		genRestoreCB.setEnabled(false);
		JPanel6.add(genRestoreCB);
		genRestoreCB.setFont(new Font("Dialog", Font.PLAIN, 12));
		genRestoreCB.setBounds(297,0,297,23);
		genRestoreCB.setVisible(false);
		JPanel4.setLayout(new BorderLayout(0,0));
		tabbedPane.add(JPanel4);
		JPanel4.setBounds(2,27,595,350);
		JPanel4.setVisible(false);
		upperPanel4.setOpaque(false);
		upperPanel4.setLayout(new GridBagLayout());
		JPanel4.add("North", upperPanel4);
		upperPanel4.setBounds(0,0,595,58);
		// Both scroll bars are off, so this strip shows only the top of selectedTaskTable, one
		// 25-pixel row in a 27-pixel pane.
		JScrollPane41.setVerticalScrollBarPolicy(javax.swing.JScrollPane.VERTICAL_SCROLLBAR_NEVER);
		JScrollPane41.setHorizontalScrollBarPolicy(javax.swing.JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
		JScrollPane41.setOpaque(true);
		// The negative ipady of -376 is subtracted from the scroll pane's minimum height. This
		// keeps the strip low instead of letting the table's height stretch it.
		upperPanel4.add(JScrollPane41, new GridBagConstraintsD(0, 0, 2, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 142, -376));
		JScrollPane41.setBounds(0,0,595,27);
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
		taskTree.setShowsRootHandles(true);
		taskTree.setToolTipText(RestoreWizStrings.getString("RestoreWizard.TaskTree_65"));
		JScrollPane1.getViewport().add(taskTree);
		taskTree.setFont(new Font("SansSerif", Font.PLAIN, 12));
		taskTree.setBounds(0,0,592,260);
		// FlowLayout skips invisible components. The hidden mail-view group therefore takes no
		// room, and the search button stays centred on its own.
		searchPanel.setLayout(new FlowLayout(FlowLayout.CENTER,5,2));
		JPanel4.add("South", searchPanel);
		searchPanel.setBounds(0,321,595,29);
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
		// A component has only one parent. The second add of the same button at 292 leaves a
		// single search button, placed after the mail-view group.
		searchPanel.add(searchButton);
		searchButton.setText(RestoreWizStrings.getString("RestoreWizard.suchen_..._71"));
		searchButton.setEnabled(false);
		searchPanel.add(searchButton);
		searchButton.setFont(new Font("SansSerif", Font.PLAIN, 12));
		searchButton.setBounds(254,2,87,25);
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
		selectedTaskTable2.setRowHeight(25);
		JScrollPane51.getViewport().add(selectedTaskTable2);
		// No layout manager here, so the bounds below are final. Vertically the blocks run 4 to 74
		// (restore type), 77 to 150 (drive and node), 149 to 246 (target) and 245 to 317
		// (flexiPanel), inside a 323-pixel area. Moving or resizing one block means shifting the
		// ones below it by hand.
		centerPanel.setLayout(null);
		JPanel5.add("Center", centerPanel);
		centerPanel.setBounds(0,27,595,323);
		actionButtonGroupPanel.setBorder(actionTitledBorder);
		actionButtonGroupPanel.setLayout(null);
		centerPanel.add(actionButtonGroupPanel);
		actionButtonGroupPanel.setFont(new Font("SansSerif", Font.PLAIN, 12));
		actionButtonGroupPanel.setBounds(30,4,534,70);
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
		diskinfoRB.setVisible(false);
		// The rows sit at y 0, 25 and 50. The labels are 80 pixels wide at x 5 and the combo boxes
		// are 132 wide at x 95. The hidden memButton and targetIDCB use the spare column at x 231.
		cBPanel.setLayout(null);
		centerPanel.add(cBPanel);
		cBPanel.setBounds(79,77,267,73);
		driveForRestoreLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		driveForRestoreLabel.setText(RestoreWizStrings.getString("RestoreWizard.Laufwerk_78"));
		cBPanel.add(driveForRestoreLabel);
		driveForRestoreLabel.setForeground(Color.black);
		driveForRestoreLabel.setFont(new Font("SansSerif", Font.PLAIN, 12));
		driveForRestoreLabel.setBounds(5,0,80,24);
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
		// The memory button is created with a tooltip and a listener but starts hidden.
		memButton.setToolTipText(RestoreWizStrings.getString("RestoreWizard.als_Standard_Laufwerk_definieren_87"));
		cBPanel.add(memButton);
		memButton.setBounds(231,0,22,22);
		memButton.setVisible(false);
		targetIDCB.setModel(targetIDCBModel);
		cBPanel.add(targetIDCB);
		targetIDCB.setFont(new Font("Dialog", Font.PLAIN, 12));
		targetIDCB.setBounds(231,50,24,24);
		targetIDCB.setVisible(false);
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
		folderCB.setText(RestoreWizStrings.getString("RestoreWizard.urspr_u00FCngliche_Baumstruktur_93"));
		folderCB.setOpaque(false);
		folderCB.setEnabled(false);
		targetPanel.add(folderCB);
		folderCB.setFont(new Font("SansSerif", Font.PLAIN, 12));
		folderCB.setBounds(296,30,223,20);
		// The path field spans x 80 to 460, and cliBroButton starts exactly at 460. Widening the
		// field means moving the button too.
		targetPanel.add(restorePath);
		restorePath.setBounds(80, 63, 380, 24);
		ImageIcon waitIcon = new ImageIcon(ImageIcons.getImage("wait"));
		ImageIcon buttonIconCliBro = new ImageIcon(ImageIcons.getImage("arrowdown"));
		cliBroButton.setIcon(buttonIconCliBro);
		// While the button is held down, the wait icon replaces the arrow.
		cliBroButton.setPressedIcon(waitIcon);
		cliBroButton.setVisible(true);
		targetPanel.add(cliBroButton);
		cliBroButton.setBounds(460, 63, 22, 22);
		// The mail-user group (x 51 to 275, y 13 to 91) covers the same area as
		// JButtonGroupPanel1. The mail-folder group (x 282 to 506) covers folderCB. With a null
		// layout nothing keeps them apart, so what the user sees here depends on which controls
		// are visible.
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
		// GridLayout counts hidden components too. The hidden generationCB still holds the first
		// of the three rows, overCB sits in the second and transactionCB in the third. The setSize
		// calls below are replaced by the grid cell sizes.
		flexiPanel.setLayout(new GridLayout(3,1,0,0));
		flexiPanel.setBackground(Color.cyan);
		// Opaque is false, so the cyan background set just above is never painted.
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
		// The right-hand column starts at x 348, two pixels past cBPanel's right edge at 346, and
		// ends at 536.
		usedMediaLabel.setBounds(348,77,188,24);
		usedMediaCB.setModel(usedMediaCBModel);
		usedMediaCB.setMaximumRowCount(7);
		centerPanel.add(usedMediaCB);
		usedMediaCB.setFont(new Font("Dialog", Font.PLAIN, 12));
		usedMediaCB.setBounds(348,102,188,24);
		expertButton.setText(RestoreWizStrings.getString("RestoreWizard.Experte..._112"));
		centerPanel.add(expertButton);
		expertButton.setFont(new Font("Dialog", Font.PLAIN, 12));
		expertButton.setBounds(348,127,188,22);
		// JPanel2 is the second tab, so this call and setSelectedIndex(1) both select the Filter
		// tab. Both run before the change listener is added at 571, so no handler sees this first
		// selection.
		tabbedPane.setSelectedComponent(JPanel2);
		tabbedPane.setSelectedIndex(1);
		// The titles are matched to the tabs by index, so they rely on the add order above.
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
		// The three one-letter codes are the model items. How each is shown is left to the
		// renderer installed at 553.
		String[] tempString = new String[3];
		tempString[0] = "r";
		tempString[1] = "o";
		tempString[2] = "n";
		// Three visible rows for three items, so the list opens without a scroll bar.
		transactionCB.setMaximumRowCount(3);
		transactionCBModel.setItems(tempString);
		// The items must be set first. setSelectedIndex rejects any index outside the model's
		// current size, and an empty model has none.
		transactionCB.setSelectedIndex(0);
		targetTitledBorder.setTitleColor(Color.black);
		targetTitledBorder.setTitleFont(new Font("SansSerif", Font.PLAIN, 12));
		targetTitledBorder.setTitle(RestoreWizStrings.getString("RestoreWizard.Ziel_141"));
		// The overwrite choices in index order: 0 does not overwrite existing files, 1 overwrites
		// them, and 2 creates a new version. Index 0 is the default.
		String[] tempString1 = new String[3];
		tempString1[0] = RestoreWizStrings.getString("RestoreWizard.existierende_Dateien_nicht__u00FCberschreiben_142");
		tempString1[1] = RestoreWizStrings.getString("RestoreWizard.existierende_Dateien__u00FCberschreiben_143");
		tempString1[2] = RestoreWizStrings.getString("RestoreWizard.neue_Version_anlegen_144");
		overCBModel.setItems(tempString1);
		overCB.setSelectedIndex(0);
		transactionCB.setRenderer(new TransactionCBRenderer(this));
		// If setting the banner URL is vetoed, the exception is ignored and the frame opens with
		// an empty banner.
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

		// Listeners are attached only after every control has its initial state. None of the
		// setSelected or setSelectedIndex calls above reach a handler. A listener moved above this
		// point would see those initial changes.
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
		// One SymKey instance is shared by the search field, restorePath, newMailUser,
		// newMailFolder and taskTree. Key events from all of them arrive at the same handler.
		SymKey aSymKey = new SymKey(this);
		searchPatternTextField.addKeyListener(aSymKey);
		fromCB.addItemListener(lSymItem);
		toCB.addItemListener(lSymItem);
		SymMouse aSymMouse = new SymMouse(this);
		tasksTable.addMouseListener(aSymMouse);
		SymListSelection aSymListSelection = new SymListSelection();
		// The listener is registered on the table's current selection model, not on the table. A
		// later setSelectionModel call would leave it attached to the old model.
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
		addWindowListener(aSymWindow);
		targetNodeCB.addItemListener(lSymItem);
		memButton.addActionListener(lSymAction);
		genRestoreCB.addItemListener(lSymItem);
		expertButton.addActionListener(lSymAction);
		cliBroButton.addActionListener(lSymAction);
		// The listener is bound to taskTree, the tree passed in here.
		taskTree.addMouseListener(new NodeSelectionListener(taskTree));
		taskTree.addKeyListener(aSymKey);

		// Computed after all five tabs exist, so 5 - 1 = 4, the last valid tab index. A tab added
		// after this line falls outside 0..maxIndex.
		maxIndex = tabbedPane.getComponentCount()-1;

		taskTree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);

		// Ten headings, from index 0 (task) to index 9 (backup type). Their order fixes each
		// column's index.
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
	 * Both start at 0. maxIndex is only set once the constructor has added the tabs.
	 */
	private int curIndex = 0;
	private int maxIndex = 0;

  	final char SP = ' ';
  	final char QUOTATIONMARKS = '"';
  	final char BACKSLASH = '\\';
  	final char SLASH = '/';
  	final char COLON = ':';
  	/**
  	 * Not final, unlike the character constants above. It starts as SLASH and can be switched, for
  	 * example to BACKSLASH.
  	 */
  	char SEPARATOR = SLASH;	//default Unix
  	/**
  	 * The platform line separator is read once, when the instance is created.
  	 */
  	final String newline = System.getProperty("line.separator"); //$NON-NLS-1$

  	String s,s1,s2;
  	String split1, split2;
  	String treeFile=null;
  	String match1,match2;
  	String fullString=null;
  	String defDrive=null;
  	boolean fertig = false;
  	boolean loop;
  	boolean skip = false;
  	boolean changed = true;
  	boolean taskChanged = false;
  	boolean isTaskTreeFilled = false;
  	boolean direct = true;
  	int noNodes, index, lastIndex;
  	CheckNode nodes, node;
 	java.io.BufferedReader in;

  	Vector columnNames = new Vector();
  	Vector allData = new Vector();
  	Vector data;
	/**
	 * Resolved once, at class initialization, from the resource bundle and shared by all
	 * instances.
	 */
	static String sTitle = RestoreWizStrings.getString("RestoreWizard.SEP_sesam_R_u00FCcksicherungsassistent_2"); //$NON-NLS-1$
	Frame parent;
	/**
	 * Static, so every wizard instance shares one selectedURL.
	 */
	static URL selectedURL = null;
	boolean isFullTree = false;
	SearchDialog dialog;
	/**
	 * Static, so every wizard instance shares one connection holder.
	 */
	static LocalDBConns dbConnection;
	String dbVersion = "1.7"; //$NON-NLS-1$
	String restoreName = null;
	String fullRestoreName = null;
	String userColumnName = "user_name"; //$NON-NLS-1$

	/**
	 * These combo-box entries are resolved once, at class initialization. A later locale change
	 * does not alter them.
	 */
	static final String andererAuftrag = RestoreWizStrings.getString("RestoreWizard.anderer_Auftrag..._5"); //$NON-NLS-1$
	static final String anderesLaufwerk = RestoreWizStrings.getString("RestoreWizard.anderes_LW..._6"); //$NON-NLS-1$
	static final String anderesDatum = RestoreWizStrings.getString("RestoreWizard.anderes_Datum..._7"); //$NON-NLS-1$
	TreePath currentTreePath=null;
	boolean useGenerationRestore=false;
	boolean useRestoreOption = false;
    String restoreOptions = ""; //$NON-NLS-1$
    String rPrePost = ""; //$NON-NLS-1$
	String relocSource = ""; //$NON-NLS-1$
	String restoreFilter = ""; //$NON-NLS-1$
	String targetPath = ""; //$NON-NLS-1$
	String oldTargetPath = "/"; //$NON-NLS-1$
	String resultsBackupType = ""; //$NON-NLS-1$
	boolean useRelocation = false;
	String allowedClients = null;
	// Cli Broker Stuff
	boolean gbCliBroFlag = false;
	CliBroDialog gCliBroDialog;

	boolean isMailBackup = false;
	boolean isOverwriteMailBackup = false;

	boolean isWANConnected = false;


	/**
	 * Returns a fixed literal string. Nothing in it is computed at run time.
	 */
	String getCVSId()
	{
		return "$Id: RestoreWizard.java,v 1.64 2005/06/14 16:07:01 devuser Exp $"; //$NON-NLS-1$
	}

}
