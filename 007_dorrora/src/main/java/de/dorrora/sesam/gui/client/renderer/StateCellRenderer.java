/*
 * Renders the status columns of several named tables as a colored icon, a text, or both, picking
 * layout and colors by the JTable's name and the model column index. For media tables the raw code
 * is first replaced by a localized word from getMediaValue, and getMediaActionColor turns that
 * word into a color; other tables pass the cell value to getColor(String), which matches localized
 * state strings and a few fixed English words. Task-table rows whose model column 9 holds "N" get
 * a highlight background. Colors are found by comparing with LocalStrings results, so a lookup
 * only matches text from the same bundle.
 */
package de.dorrora.sesam.gui.client.renderer;

import com.symantec.itools.javax.swing.borders.LineBorder;

import de.dorrora.sesam.gui.client.ColorUtils;
import de.dorrora.sesam.gui.client.ColorizedIcon;
import de.dorrora.sesam.gui.client.LocalStrings;
import de.dorrora.sesam.gui.client.SepColor;
import de.dorrora.sesam.gui.client.SepFont;
import de.dorrora.sesam.gui.client.status.StateString;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableModel;

public class StateCellRenderer extends JLabel implements TableCellRenderer {

    private static final long serialVersionUID = 2529244789437200849L;

    @Override
	public Component getTableCellRendererComponent(JTable table, Object value,
			boolean isSelected, boolean hasFocus, int row, int column) {

		// Decided first because it chooses the background below.
		boolean doHighlight = false;
		
		String tableName = table.getName();
		// Model index, so the column tests below keep working after the user drags columns into
		// another order.
		int index = table.convertColumnIndexToModel(column);

		if (tableName != null){

			// Only model column 2 of the task table is highlighted by this renderer.
			if (tableName.equals("TaskByStatus")){ //$NON-NLS-1$
				if (index == 2){
					TableModel tm = table.getModel();
					// Column 9 exists only when the model has at least ten columns; the test keeps
					// getValueAt in range.
					if (tm.getColumnCount() > 9){
						// "N" is matched exactly; "n" or "No" does not highlight.
						if (tm.getValueAt(row, 9) != null && tm.getValueAt(row, 9).equals("N")){ //$NON-NLS-1$
							doHighlight = true;
						}
					}
				}
			}

			// Media tables get the code replaced by its localized word here, so the icon color and
			// the shown text below both use the word; e.g. "ok" becomes the Ok string.
			if (tableName.equals("mediaTable")||tableName.equals("MediaByStatus")) //$NON-NLS-1$ //$NON-NLS-2$
				value = getMediaValue((String)value);
		}

		if (isSelected){

            setForeground(table.getSelectionForeground());
            setBackground(table.getSelectionBackground());

        } else {

            setForeground(table.getForeground());
            
            // Selection colors win; the highlight replaces the table background only on unselected
            // rows.
            if (doHighlight)
            	setBackground(ColorUtils.HIGHLIGHTER);
            else
            	setBackground(table.getBackground());

            // striped list
            if (row%2 > 0) {
                // Odd rows darken whichever base applies, so highlighted rows keep their stripes
                // too.
                if (doHighlight)
                	setBackground(ColorUtils.darker(ColorUtils.HIGHLIGHTER, true));
                else {
                	Color c = table.getBackground();
                	c = ColorUtils.darker(c, true);
                	setBackground(c);
                }
    		}
		}

		/*
		 * create ColorizedIcon
		 */
		Icon icon;
		// A non-String value is looked up as an empty string, while null skips the lookup and gets
		// a gray icon from the one-argument constructor.
		if (value != null){
			String stat = ""; //$NON-NLS-1$
			if (value instanceof String){
				stat = (String)value;
			}
			Color col = getColor(stat,tableName);
			icon = new ColorizedIcon(col,true);
		} else {
			icon = new ColorizedIcon(Color.gray);
		}
		/*
		 * list columns according to table
		 */
		if (tableName != null && tableName.equals("mediaTable")){ //$NON-NLS-1$
			setIcon(icon);
			setText((String)value);
		}
        else if (tableName != null && tableName.equals("mediaSavesetTable"))
        {
            // Model column 5 gets only the icon with the state as tooltip and column 6 only the
            // text; this renderer sets neither for other column indexes.
            if (index == 5){
                setIcon(icon);
                setToolTipText((String)value);
            } else if (index == 6){
                setText((String)value);
            }
        }
		else if (tableName != null && tableName.equals("MediaByStatus")){ //$NON-NLS-1$
			// Same split as above, using model columns 1 and 2.
			if (index == 1){
				setIcon(icon);
				setToolTipText((String)value);
			} else if (index == 2){
				setText((String)value);
			}
		} else {
			// Here, as in RestoreByStatus, MonitoringLastDoneJobs and ResultsByTask, column 1
			// carries icon and tooltip and column 2 the text.
			if (tableName != null && (tableName.equals("TaskByStatus") || tableName.equals("MonitoringTaskDone"))){ //$NON-NLS-1$ //$NON-NLS-2$
				if (index == 1){
					setIcon(icon);
					setToolTipText((String)value);
				} else if (index == 2){
					setText((String)value);
				}
			}
			if (tableName != null && tableName.equals("RestoreByStatus")){ //$NON-NLS-1$
				if (index == 1){
					setIcon(icon);
					setToolTipText((String)value);
				} else if (index == 2){
					setText((String)value);
				}
			}
			// Shifted one column right: icon in model column 2, text in column 3.
			if (tableName != null && tableName.equals("MigrationByStatus")){ //$NON-NLS-1$
                if (index == 2){
                    setIcon(icon);
                    setToolTipText((String)value);
                } else if (index == 3){
                    setText((String)value);
                }
            }
			if (tableName != null && tableName.equals("MediaByStatus")){ //$NON-NLS-1$
                if (index == 1){
                    setIcon(icon);
                    setToolTipText((String)value);
                } else if (index == 2){
                    setText((String)value);
                }
            }
			if (tableName != null && tableName.equals("MonitoringLastDoneJobs")){ //$NON-NLS-1$
				if (index == 1){
					setIcon(icon);
					setToolTipText((String)value);
				} else if (index == 2){
					setText((String)value);
				}
			}
			if (tableName != null && tableName.equals("ResultsByTask")){ //$NON-NLS-1$
				if (index == 1){
					setIcon(icon);
					setToolTipText((String)value);
				} else if (index == 2){
					setText((String)value);
				}
			}
		}

		/*
		 * set border and color
		 */
		setBorder(BorderFactory.createEmptyBorder(0,3,0,3));
		// Applied after the column branches, so every table gets the same padding, 11-point font
		// and opacity.
		setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, 11));
		setOpaque(true);

		return this;

	}
	/**
	 * Decides by the first character only, so "ok" and "o" both give the Ok string; null or empty
	 * gives Undefined, and any other first character hands the whole string to
	 * StateString.getStateString.
	 */
	public String getMediaValue(String s){
		String stat = null;


		if (s == null || s.length() == 0){
			stat = LocalStrings.getString("StateCellRenderer.Undefined"); //$NON-NLS-1$
		} else {
			switch (s.charAt(0)){
			case 'n':
				stat = LocalStrings.getString("StateCellRenderer.Not_requested"); //$NON-NLS-1$
				break;
			case 't':
				stat = LocalStrings.getString("StateCellRenderer.Timeout"); //$NON-NLS-1$
				break;
			case 'o':
				stat = LocalStrings.getString("StateCellRenderer.Ok"); //$NON-NLS-1$
				break;
			case 'f':
				stat = LocalStrings.getString("StateCellRenderer.Failed"); //$NON-NLS-1$
				break;
			case 'u':
				stat = LocalStrings.getString("StateCellRenderer.Unread"); //$NON-NLS-1$
				break;
			case 'a':
				stat = LocalStrings.getString("StateCellRenderer.Active"); //$NON-NLS-1$
				break;
			case 'p':
				stat = LocalStrings.getString("StateCellRenderer.Past_due"); //$NON-NLS-1$
				break;
			case 'c':
				stat = LocalStrings.getString("StateCellRenderer.Canceled"); //$NON-NLS-1$
				break;
			case 'l':
				stat = LocalStrings.getString("StateCellRenderer.Load_failed"); //$NON-NLS-1$
				break;
			default:
				stat = StateString.getStateString(s);
			break;
			}
		}
		return stat;
	}

    /**
     * Media tables use the media action colors, all others the general state colors.
     */
    private Color getColor(String stat, String tableName)
    {
        // A null table name falls back to the general state colors.
        if(tableName==null)
            return getColor(stat);
        if(tableName.equals("MediaByStatus")||tableName.equals("mediaTable")) //$NON-NLS-1$ //$NON-NLS-2$
            return getMediaActionColor(stat);
        return getColor(stat);
    }

    /**
     * Maps a localized state string to its icon color.
     */
    Color getColor(String stat)
    {
        // Localized strings are tried first, then fixed lowercase words; equals is exact, so
        // "Holding" misses "holding" and ends as gray.
        Color col;
		// stat must be non-null since equals is called on it; the render method only calls here
		// with a non-null string.
		if(stat.equals(LocalStrings.getString("StateCellRenderer.String_Undefined"))){ //$NON-NLS-1$
			col = Color.gray;
		} else if (stat.equals(LocalStrings.getString("StateCellRenderer.String_In_queue"))){ //$NON-NLS-1$
			col = Color.cyan;
		} else if (stat.equals(LocalStrings.getString("StateCellRenderer.String_Active"))){ //$NON-NLS-1$
			col = SepColor.blue;
		} else if (stat.equals(LocalStrings.getString("StateCellRenderer.String_Cancelled"))){ //$NON-NLS-1$
			col = Color.magenta;
		} else if (stat.equals(LocalStrings.getString("StateCellRenderer.String_Error"))){ //$NON-NLS-1$
			col = Color.red.brighter();
		} else if (stat.equals(LocalStrings.getString("StateCellRenderer.String_Successful"))){ //$NON-NLS-1$
			col = Color.green;
		} else if (stat.equals(LocalStrings.getString("StateCellRenderer.String_Info"))){ //$NON-NLS-1$
			col = Color.green.darker();

		} else if (stat.equals("holding")){ //$NON-NLS-1$
			col = Color.cyan;
		} else if (stat.equals("recovered")){ //$NON-NLS-1$
			col = SepColor.blue;
		} else if (stat.equals("removed")){ //$NON-NLS-1$
			col = Color.green;

		} else if (stat.equals("obsolete")){ //$NON-NLS-1$
			col = Color.gray.darker();
		} else if (stat.equals("saved")){ //$NON-NLS-1$
			col = Color.gray.brighter();
		} else if (stat.equals("missing")){ //$NON-NLS-1$
			col = Color.red.brighter();
		} else
			col = Color.gray;
        return col;
    }

    /**
	 * @param stat
	 * @return
	 */
	public Color getMediaActionColor(String stat) {
		// Compares with the same localized words getMediaValue produces, so a code starting with
		// 't' becomes Timeout and then orange.
		Color col = null;
		if(stat.equals(LocalStrings.getString("StateCellRenderer.String_Undefined"))){ //$NON-NLS-1$
			col = Color.lightGray;
		} else if (stat.equals(LocalStrings.getString("StateCellRenderer.Not_requested"))){ //$NON-NLS-1$
			col = Color.lightGray;
		} else if (stat.equals(LocalStrings.getString("StateCellRenderer.Unread"))){ //$NON-NLS-1$
			col = Color.gray;
		} else if (stat.equals(LocalStrings.getString("StateCellRenderer.Ok"))){ //$NON-NLS-1$
			col = Color.green;
		} else if (stat.equals(LocalStrings.getString("StateCellRenderer.Active"))){ //$NON-NLS-1$
			col = SepColor.blue;
		} else if (stat.equals(LocalStrings.getString("StateCellRenderer.Canceled"))){ //$NON-NLS-1$
			col = Color.pink;
		} else if (stat.equals(LocalStrings.getString("StateCellRenderer.Timeout"))){ //$NON-NLS-1$
			col = Color.orange;
		} else if (stat.equals(LocalStrings.getString("StateCellRenderer.Past_due"))){ //$NON-NLS-1$
			col = Color.orange.darker();
		} else if (stat.equals(LocalStrings.getString("StateCellRenderer.Load_failed"))){ //$NON-NLS-1$
			col = Color.red.darker();
		} else if (stat.equals(LocalStrings.getString("StateCellRenderer.Failed"))){ //$NON-NLS-1$
			col = Color.red;
		} else //General getColor() incl. case
			col = getColor(stat);
		return col;
	}

	private Color getColor(char c){
		Color col;
		switch (c){
		case 'n' :
			col = Color.lightGray;
			break;
		case 't' :
			col = Color.orange;
			break;
		case 'o' :
			col = Color.green;
			break;
		case 'f' :
			col = Color.red;
			break;
		case 'u' :
			col = Color.gray;
			break;
		case 'a' :
			col = SepColor.blue;
			break;
		case 'p' :
			col = Color.orange.darker();
			break;
		case 'c' :
			col = Color.pink;
			break;
		case 'l' :
			col = Color.red.darker();
			break;
		default :
			col = Color.lightGray;
		}
		return col;
	}

	@Deprecated
	private JLabel getLabel(String stat){

		JLabel label = new JLabel();

		Color col = getColor(stat);

		boolean useRectangle = true;

		ColorizedIcon icon = new ColorizedIcon(col,useRectangle);
		label.setIcon(icon);
		label.setText(getMediaValue(stat));

		LineBorder lineBorder = new LineBorder();
		lineBorder.setLineColor(col);
		lineBorder.setThickness(1);
		lineBorder.setRoundedCorners(true);

		label.setBorder(lineBorder);

		return label;
	}

}
