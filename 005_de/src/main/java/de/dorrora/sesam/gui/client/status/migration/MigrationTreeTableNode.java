/*
 * Wraps one MigrationDataObject as a SwingX tree table node and exposes its fields by column
 * index. The constructor stores the data object as the user object and fills the column name list,
 * which getColumnCount then sizes from. getValueAt reads the user object on each call, so later
 * changes to that object show up without rebuilding the node.
 */
package de.dorrora.sesam.gui.client.status.migration;

import de.dorrora.sesam.gui.client.LocalStrings;

import java.util.Vector;

import org.jdesktop.swingx.treetable.AbstractMutableTreeTableNode;

public class MigrationTreeTableNode extends AbstractMutableTreeTableNode {
        private Vector<String> columnNames = null;
        private Vector<String> columnName;

        public MigrationTreeTableNode( MigrationDataObject obj ) {
            super( obj );
            columnName = this.getColumnNames();
        }

        /**
         * Returns all Columns
         *
         * @return Vector with Columns
         */
        public Vector<String> getColumnNames() {
            // The localized header names are built once per node on the first call, and the same
            // vector is returned afterwards; ten names are added.
            if ( columnNames == null) {
                columnNames = new Vector<>();
                columnNames.addElement(LocalStrings.getString("ByStatusColumns.Element_Server"));
                columnNames.addElement(LocalStrings.getString("ByStatusColumns.Element_State"));
                columnNames.addElement(LocalStrings.getString("ByStatusColumns.Element_Sesam_date"));
                columnNames.addElement(LocalStrings.getString("ByStatusColumns.Element_Start_time"));
                columnNames.addElement(LocalStrings.getString("ByStatusColumns.Element_Stop_time"));
                columnNames.addElement(LocalStrings.getString("ByStatusColumns.Element_Source_pool"));
                columnNames.addElement(LocalStrings.getString("ByStatusColumns.Element_Target_pool"));
                columnNames.addElement(LocalStrings.getString("ByStatusColumns.Element_Msg"));
                columnNames.addElement(LocalStrings.getString("ByStatusColumns.Element_Parent_task"));
                columnNames.addElement(LocalStrings.getString("ByStatusColumns.Element_Id"));
            }
            return columnNames;
        }

        /**
         * Returns size of Columns
         *
         * @return size of Columns
         */
        public int getColumnCount() {
            // With the ten names built in getColumnNames, this returns 11.
            return columnName.size() + 1;
        }

        /**
         * Returns value at index.
         */
        public Object getValueAt( int column ) {

            // The cast requires the node to hold a MigrationDataObject, which the constructor
            // ensures unless the user object is replaced later.
            MigrationDataObject obj = (MigrationDataObject) getUserObject();

            // The indices match MigrationTreeTableRow.getValueAt, so column 14 is the sub-task
            // flag here as well. Any index outside 0 to 14 gives null.
            switch (column) {
            case 0:
                return obj.getKey();
            case 1:
                return obj.getTask();
            case 2:
                return obj.getState();
            case 3:
                return obj.getSesamDate();
            case 4:
                return obj.getStartTim();
            case 5:
                return obj.getStopTim();
            case 6:
                return obj.getSourcePool();
            case 7:
                return obj.getTargetPool();
            case 8:
                return obj.getMsg();
            case 9:
                return obj.getServerName();
            case 10:
                return obj.getParentTask();
            case 11:
                return obj.getMigrationId();
            case 12:
                return obj.getSourceDriveNum();
            case 13:
                return obj.getTargetDriveNum();
            case 14:
                return obj.getSubTaskFlag();
            default:
                return null;
            }
        }
    }
