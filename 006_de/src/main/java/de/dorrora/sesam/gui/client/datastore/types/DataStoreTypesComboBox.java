/*
 * Shows data store type names read from the server in a non-editable combo box list. Callers pass
 * a connection to fillModel, which stores it, drops the cached RMIDataAccess and then rebuilds the
 * list, so the next access object is created lazily for that connection.
 */
package de.dorrora.sesam.gui.client.datastore.types;

import com.jidesoft.combobox.ListComboBox;

import de.dorrora.sesam.gui.client.LocalDBConns;
import de.dorrora.sesam.gui.client.access.RMIDataAccess;
import de.dorrora.sesam.gui.client.datastores.properties.types.DataStoreTypeCBCellRenderer;
import de.dorrora.sesam.model.DataStoreTypes;
import de.dorrora.swing.models.StringComboBoxModel;

import java.util.ArrayList;

public class DataStoreTypesComboBox extends ListComboBox{

	private static final long serialVersionUID = 569704606949237168L;
	LocalDBConns dbConnection;
    StringComboBoxModel    typeCBModel = new StringComboBoxModel();

    private RMIDataAccess dataAccess = null;    
    String serverName = null;

    public DataStoreTypesComboBox(){
        super();
        setRenderer(new DataStoreTypeCBCellRenderer());
        setModel(typeCBModel);
        setEditable(false);
    }
    
    /**
     * Clears first so that a refill replaces the old entries instead of appending to them; the
     * names keep the order in which the access object returns the types.
     */
    private void fillModel(){

        typeCBModel.clear();
        ArrayList<String> result = new ArrayList<String>();
        /// USE ACCESS DAO
        for (DataStoreTypes type : getDataAccess().getDataStoreTypes()) {
            result.add(type.getName());
        }
        typeCBModel.setItems((String[]) result.toArray(new String[result.size()]));
    }
    
    public void fillModel(LocalDBConns dbConnection){
        // This must run before fillModel so that getDataAccess builds its access object for the
        // new connection, not a cached one for the old.
        setServerConnection(dbConnection);
        fillModel();
    }

    public RMIDataAccess getDataAccess() {
        if (dataAccess == null) {
            dataAccess = new RMIDataAccess(getServerConnection());
        }
        return dataAccess;
    }
    
    public LocalDBConns getServerConnection(){
        return dbConnection;
    }
    
    public void setServerConnection(LocalDBConns dbConnection){
        this.dbConnection = dbConnection;
        setDataAccess(null);
    }


    public void setDataAccess(RMIDataAccess dataAccess) {
        this.dataAccess = dataAccess;
    }


}
