/*
 * Runs an SQL query and loads its first column, or its first two columns, into other combo boxes
 * or string combo box models. Values can optionally be converted to display dates through
 * FormatedDate. Each fill method takes its statement from this instance's connection if one was
 * given, and from the master connection of ServerConnectionManager otherwise. An SQL error is
 * traced and ends the fill with the rows loaded so far, while a failure while converting a single
 * row skips only that row. At trace level above 7 each fill also reports its run time.
 */
package de.dorrora.sesam.gui.client;

import de.dorrora.sesam.gui.client.message.MessageView;
import com.symantec.itools.javax.swing.models.StringComboBoxModel;

import de.dorrora.sesam.gui.common.FormatedDate;
import de.dorrora.sesam.gui.common.StopWatch;
import de.dorrora.sesam.gui.common.Trace;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import javax.swing.JComboBox;

public class ComboBox
	extends JComboBox {

	/**
	 * When this stays null, every fill method uses the master connection.
	 */
	LocalDBConns dbConnection = null;
	
	public ComboBox() {
	}

	public ComboBox(
		LocalDBConns dbConnection) {
		this.dbConnection = dbConnection;
	}


	/**
	 * Appends the items of one combo box to another, e.g. the filled "from" dates to the "to" box.
	 */
	public void copy(JComboBox from, JComboBox to) {
		// Items are appended after whatever the target already holds; duplicates are not filtered.
		for (int i = 0; i < from.getItemCount(); i++) {
			to.addItem(from.getItemAt(i));
		}
	}

	public void fill(
		JComboBox cb, 
		String query) {

		if (Trace.actLevel > 7)
			StopWatch.setTimer(0);

		Statement st;
				
		if (dbConnection == null)
			st = ServerConnectionManager.getMasterConnection().getDBConnectionStatement();
		else
			st = dbConnection.getDBConnectionStatement(2);
		FormatedDate fd = new FormatedDate();
		String date = "";
		int i = 0;

		try {
			if (Trace.actLevel >= 6)
				MessageView.trace("Executing Query : '" + query + "'");
			ResultSet rs = st.executeQuery(query);
			// Items go in at positions 0, 1, 2 and so on, so the rows land in query order ahead of
			// any existing items. Example: a box holding "A" that receives rows d1 and d2 ends up
			// as d1, d2, A.
			while (rs.next()) {
				// A row whose conversion or insert throws is skipped without advancing i, so the
				// next row takes its place and no gap is left.
				try {
					date = fd.toGUI(rs.getString(1));
					cb.insertItemAt(date, i);
					i++;
				} catch (Exception e) {
				}
			}
		}
		catch (SQLException ex) {
			MessageView.trace("SQLException: " + ex.getMessage());
		}

		if (Trace.actLevel > 7)
			System.out.println("Fill Combobox: done in "+StopWatch.getExecTime(0));
	}
	
	public void fill(
		JComboBox cb, 
		String query, 
		boolean bIsDate) {

		if (Trace.actLevel > 7)
			StopWatch.setTimer(0);

		FormatedDate fd = new FormatedDate();
		
		Statement st;
		if (dbConnection == null)
			st = ServerConnectionManager.getMasterConnection().getDBConnectionStatement();
		else
			st = dbConnection.getDBConnectionStatement(2);

		String bufStr = null;
		int i = 0;
		try {
			if (Trace.actLevel >= 6)
				MessageView.trace("Executing Query : '" + query + "'");
			ResultSet rs = st.executeQuery(query);
			while (rs.next()) {
				try {
					if (bIsDate)
						bufStr = fd.toGUI(rs.getString(1), "");
					else
						bufStr = rs.getString(1);
						
					cb.insertItemAt(bufStr, i);
					i++;
				} catch (Exception e) {
				}
			}
		}
		catch (SQLException ex) {
			MessageView.trace("SQLException: " + ex.getMessage());
		}

		if (Trace.actLevel > 7)
			System.out.println("Fill Combobox: done in "+StopWatch.getExecTime(0));
	}

	public void fill(
		StringComboBoxModel model, 
		String query, 
		boolean bIsDate) {

		String stringToAdd = null;
		
		if (Trace.actLevel > 7)
			StopWatch.setTimer(0);
			
		FormatedDate fd = new FormatedDate();
		
		Statement st;
		if (dbConnection == null)
			st = ServerConnectionManager.getMasterConnection().getDBConnectionStatement();
		else
			st = dbConnection.getDBConnectionStatement(2);
			
		int i = 0;
		
		// The insert position starts just after the current last element, so new values are
		// appended. Example: a model with three items starts at i = 3.
		if (model.isEmpty() == false) {
			i = model.indexOf(model.lastElement()) + 1;
		}
			
		try {
				
			if (Trace.actLevel >= 6)
				MessageView.trace("Executing Query : '" + query + "'");

			if (Trace.actLevel >= 7)
				StopWatch.setTimer(1);
				
			ResultSet rs = st.executeQuery(query);
				
			if (Trace.actLevel >= 7)
				MessageView.trace("executeQuery: done in " + StopWatch.getExecTime(1));
											
			while (rs.next()) {
				if (bIsDate) {
					try {
						stringToAdd = fd.toGUI(rs.getString(1));
					} catch (Exception e) { }
				}
				else
					stringToAdd = rs.getString(1);
					
				// Values that come out null are skipped, as are values already in the model, so
				// each value appears once.
				if (stringToAdd != null) {
					if (model.contains(stringToAdd) == false ) {
						model.add(i, stringToAdd);
						i++;
					}
				}
			}
		}
		catch (SQLException ex) {
			MessageView.trace("SQLException: " + ex.getMessage());
		}

		if (Trace.actLevel > 7) {
			MessageView.trace("Fill Combobox: done in " + StopWatch.getExecTime(0));
		}
	}

	/**
	 * Fills two models side by side from columns 1 and 2, so entry k of model1 pairs with entry k
	 * of model2. In date mode both conversions run before either add, so a row whose conversion
	 * fails is added to neither model and the pairing stays aligned.
	 */
	public void fill(
		StringComboBoxModel model1, 
		StringComboBoxModel model2, 
		String query, 
		boolean bIsDate) {

		if (Trace.actLevel > 7)
			StopWatch.setTimer(0);
			
		FormatedDate fd = new FormatedDate();
		
		Statement st;
		if (dbConnection == null)
			st = ServerConnectionManager.getMasterConnection().getDBConnectionStatement();
		else
			st = dbConnection.getDBConnectionStatement(2);
			
		try {
			if (Trace.actLevel >= 6)
				MessageView.trace("Executing Query : '" + query + "'");
			ResultSet rs = st.executeQuery(query);
			while (rs.next()) {
				if (bIsDate) {
					try {
						String date1 = fd.toGUI(rs.getString(1), "");
						String date2 = fd.toGUI(rs.getString(2), "");
						model1.addElement(date1);
						model2.addElement(date2);
					} catch (Exception e) { }
				}
				else {
					model1.addElement(rs.getString(1));
					model2.addElement(rs.getString(2));
				}
			}
		}
		catch (SQLException ex) {
			MessageView.trace("SQLException: " + ex.getMessage());
		}

		if (Trace.actLevel > 7)
			System.out.println("Fill Combobox: done in "+StopWatch.getExecTime(0));
	}

	String getCVSId() {
		return "$Id: ComboBox.java,v 1.9.6.1 2007/05/25 08:43:53 wf Exp $";
	}
}
