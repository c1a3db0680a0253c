package de.dorrora.sesam.gui.client;

import com.symantec.itools.javax.swing.models.StringComboBoxModel;
import de.dorrora.sesam.gui.common.FormatedDate;
import de.dorrora.sesam.gui.common.Trace;
import java.io.IOException;
import java.io.StringWriter;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Enumeration;
import java.util.Vector;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JRadioButton;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.TableModel;

public class RestoreWizard extends JFrame {
	final String newline = System.getProperty("line.separator");
	String s;
	String defDrive = null;
	CheckNode nodes;
	CheckNode node;
	static LocalDBConns dbConnection;
	String dbVersion = "1.7";
	String restoreName = null;
	String fullRestoreName = null;
	String userColumnName = "user_name";
	static final String anderesLaufwerk = RestoreWizStrings.getString("RestoreWizard.anderes_LW..._6");
	String restoreOptions = "";
	String rPrePost = "";
	String targetPath = "";

	JTable selectedTaskTable = new JTable();
	JTable selectedTaskTable2 = new JTable();
	JRadioButton diskinfoRB = new JRadioButton();

	JComboBox<String> restoreDriveCB = new JComboBox<String>();
	JComboBox<String> targetNodeCB = new JComboBox<String>();
	JTextField restorePath = new JTextField();
	JComboBox<String> overCB = new JComboBox<String>();
	JComboBox<String> usedMediaCB = new JComboBox<String>();
	JButton startButton = new JButton();

	StringComboBoxModel restoreDriveCBModel = new StringComboBoxModel();
	StringComboBoxModel targetNodeCBModel = new StringComboBoxModel();
	StringComboBoxModel targetIDCBModel = new StringComboBoxModel();
	StringComboBoxModel usedMediaCBModel = new StringComboBoxModel();

	/*************************************************************************************/
	private void makeRestoreName() {
		beginWaitingCursor();
		StringBuffer urlBuf = new StringBuffer();

		if (dbVersion.equals("1.5")) {
			restoreName = "selected.txt"; //$NON-NLS-1$
			urlBuf.append(Globals.getClipped("workDir"));
			urlBuf.append(restoreName);

		} else // dbVersion "1.6" and higher
		{
			TimeService fdate = new TimeAccess(dbConnection.serverName);
			String timeVar = fdate.currentDateTime();

			FormatedDate fd = new FormatedDate();
			// '21.04.2000 11:49:42'
			restoreName = fd.toUserFormat(timeVar, "dd.MM.yyyy HH:mm:ss", "yyyyMMdd_HHmmss");

			String selDir = ""; //$NON-NLS-1$
			IniService remoteIni = new IniAccess(dbConnection.serverName);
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
		beginWaitingCursor();
		// add ".reloc"
		int cutIndex = fullRestoreName.indexOf(".sel"); //$NON-NLS-1$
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
		linesWritten = writeMarked(nodes, out, linesWritten);

		SesamRemoteShell srs = new SesamRemoteShell(dbConnection);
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
		boolean isDummy = false;
		Enumeration<?> e = nodes.children();
		while (e.hasMoreElements()) {
			node = (CheckNode) e.nextElement();

			s = node.getNodeInfo();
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

			targetNodeCBModel.removeAllElements(); // Aktuellen Wert
			// entfernen
			// wenn Item schon
			// vorhanden ist, kommt
			// es sonst zu
			// doppelten items

			cb.fill(targetNodeCBModel, targetIDCBModel, query, false);
			startButton.setEnabled(true);

			String p1 = selectedTaskTable.getModel().getValueAt(0, 0).toString();
			String p2 = selectedTaskTable.getModel().getValueAt(0, 7).toString();
			String p3 = selectedTaskTable.getModel().getValueAt(0, 2).toString();

			String restoreDrive = "", targetNode = "";
			if (p1.length() > 0 && p2.length() > 0 && p3.length() > 0) {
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
					MessageView.trcTA.trace(
							new StringBuffer().append("Executing Query : '")
							.append(query).append("'").toString());
				try {
					PreparedStatement ps2 = st2.getConnection().prepareStatement(query);
					try {
						ps2.setString(1, p1);
						ResultSet rs2 = ps2.executeQuery();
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
						MessageView.trcTA.trace(
								new StringBuffer().append("SQLException: ").append(ex.getMessage()).toString());
				}
				// fuelle mit restoreDrive und defDrive
				restoreDriveCBModel.removeAllElements(); // enfernen, da
				// immer neu
				// gefüllt wird
				String defString = getDefDrive();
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
					targetPath = "/";
					restorePath.setText("/");
				} else {
					restorePath.setText(targetPath);
				}
			}

			String overwriteFlag = Globals.readInit(
					"SESAM settings", "restoremode_overwrite");
			if (Trace.actLevel >= 7) {
				MessageView.trcTA.trace(new StringBuffer().append(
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
		Statement st = dbConnection.getDBConnectionStatement();
		String query = new StringBuffer().append("SELECT COUNT(*) FROM clients WHERE client_id ='").append(clientId).append("'").toString();
		int cnt = 0;
		if (Trace.actLevel >= 6)
			MessageView.trcTA.trace(
					new StringBuffer().append("Executing Query : '").append(query)
					.append("'").toString());
		try {
			ResultSet rs = st.executeQuery(query);
			if (rs.next())
				cnt = rs.getInt(1);
		} catch (SQLException ex) {
			if (Trace.actLevel >= 1)
				MessageView.trcTA.trace(
						new StringBuffer().append("SQLException: ").append(ex.getMessage()).toString());
		}
		return (cnt > 0);
	}

	/*****************************************************************************/
	public String getDefDrive() {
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
				MessageView.trcTA.trace(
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
					MessageView.trcTA.trace(
							new StringBuffer().append("SQLException: ").append(ex.getMessage())
							.toString());
			}
		}
		return defDrive;
	}

	/*****************************************************************************/
	public void setDefDrive() {

		String dbVersion = Globals.getClipped(
				new StringBuffer().append(dbConnection.serverName).append("_DBVersion").toString());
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
							MessageView.trcTA.trace(
									new StringBuffer()
									.append("inserting newDrive='")
									.append(newDrive).append("'").toString());
						}
						Insert insert = new Insert(dbConnection);
						insert.defaults(t);
					} else {
						if (Trace.actLevel >= 7) {
							MessageView.trcTA.trace(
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
				MessageView.trcTA.trace(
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
				MessageView.trcTA.trace(
						new StringBuffer().append("SQLException: ").append(ex.getMessage())
						.toString());
		}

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
				MessageView.trcTA.trace(
						new StringBuffer().append("Executing Query : '").append(query)
						.append("'").toString());
			PreparedStatement ps = st.getConnection().prepareStatement(query);
			try {
				ps.setString(1, taskString);
				ps.setString(2, taskString);
				ResultSet rs = ps.executeQuery();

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
				MessageView.trcTA.trace(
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

		fillUsedMediaCBModel(labelVector);
	}

	/*****************************************************************************/
	void fillUsedMediaCBModel(Vector<String> labelVector)
	{
		@SuppressWarnings("unused")
		Vector<String> barcodeVector = new Vector<String>();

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

		if( !usedMediaCBModel.isEmpty() )
		{
			usedMediaCB.setSelectedItem( usedMediaCBModel.getElementAt(0) );
		}
	}

	/*****************************************************************************/
	String getBarcode(String label)
	{
		Statement st = dbConnection.getDBConnectionStatement();
		String query = new StringBuffer().append("SELECT barcode FROM media WHERE label=?").toString();
		String barcode = null;

		try {
			if (Trace.actLevel >= 6) {
				MessageView.trcTA.trace(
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
				MessageView.trcTA.trace(
						new StringBuffer().append("SQLException: ").append(ex.getMessage()).toString());
			}
		}
		return barcode;
	}

	/*****************************************************************************/
	void fillLabelVector(String saveset, Vector<String> labelVector)
	{
		Statement st = dbConnection.getDBConnectionStatement();

		String query = new StringBuffer()
		.append("SELECT label FROM result_lbls WHERE saveset=?")
		.append(" ORDER BY label")
		.toString();

		String label = "";

		try
		{
			if (Trace.actLevel >= 6) {
				MessageView.trcTA.trace(new StringBuffer().append("Executing Query : '").append(query).append("'").toString());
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
				MessageView.trcTA.trace(
						new StringBuffer().append("SQLException: ").append(ex.getMessage())
						.toString());
			}
		}
	}

	/*****************************************************************************/
	void fillRestoreOption() {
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

			if( restoreOptions == null )
				restoreOptions = "";
			if( rPrePost == null )
				rPrePost = "nnnn";
		} catch (SQLException ex) {
			if (Trace.actLevel >= 1)
				MessageView.trcTA.trace(
						new StringBuffer().append("SQLException: ").append(ex.getMessage())
						.toString());
		}
	}
}
