/*
 * A non-editable combo box that lists the data store type names and draws them with its own cell
 * renderer. fillModel(connection) stores the connection, which clears any cached data access, then
 * empties the model and reloads the names through a data access built for that connection.
 */
package de.dorrora.sesam.gui.client.datastore.types;

import com.jidesoft.combobox.ListComboBox;

import de.dorrora.sesam.gui.client.LocalDBConns;
import de.dorrora.sesam.gui.client.access.DataStoreDataAccess;
import de.dorrora.swing.models.StringComboBoxModel;

public class DataStoreTypesComboBox extends ListComboBox {
	private static final long serialVersionUID = 569704606949237168L;
	
	LocalDBConns dbConnection;
	StringComboBoxModel typeCBModel = new StringComboBoxModel();
	private DataStoreDataAccess dataAccess = null;
	String serverName = null;
	
	public DataStoreTypesComboBox() {
		super();
		setRenderer(new DataStoreTypeCBCellRenderer());
		setModel(typeCBModel);
		setEditable(false);
	}

	private void fillModel() {
		typeCBModel.clear();
		String[] types = getDataAccess().getNamesFromDataStoreTypes();
		typeCBModel.setItems(types);
		
	}
	
	public void fillModel(LocalDBConns dbConnection) {
		setServerConnection(dbConnection);
		fillModel();
	}

	public DataStoreDataAccess getDataAccess() {
		// The data access is built on first use from whatever connection is set at that moment, so
		// a connection must be set before this is called.
		if (dataAccess == null){
			dataAccess = new DataStoreDataAccess(getServerConnection());
		}
		return dataAccess;
	}
	
	public LocalDBConns getServerConnection() {
		return dbConnection;
	}
	
	public void setServerConnection(LocalDBConns dbConnection) {
		this.dbConnection = dbConnection;
		// Dropping the cached data access makes the next getDataAccess call build a new one for
		// the new connection instead of reusing one tied to the old connection.
		setDataAccess(null);
	}

	public void setDataAccess(DataStoreDataAccess dataAccess) {
		this.dataAccess = dataAccess;
	}


}
