/*
 * Turns Media records into table rows and tells a JIDE grid, column by column, how to show them:
 * cell class, converter context, editor, grouping and tooltip style. retrieveRowData builds one
 * row vector per medium. convertEol tags the end-of-life date by comparing it with a cached
 * reference time and with the list given to setCurrLabels. Five converter contexts live in fields,
 * so setConverterAt can swap them at run time and getConverterContextAt returns the swapped ones.
 * Whether a cell can be edited is decided per row by looking the medium up again through the
 * database connection, using its label.
 */
package de.dorrora.sesam.gui.client.media;

import com.jidesoft.converter.ConverterContext;
import com.jidesoft.converter.ObjectConverterManager;
import com.jidesoft.grid.CellStyle;
import com.jidesoft.grid.EditorContext;
import com.jidesoft.grid.GroupableTableModel;
import com.jidesoft.grid.StyleTableModel;
import com.jidesoft.grouper.GrouperContext;

import de.dorrora.sesam.common.text.I18n;
import de.dorrora.sesam.gui.client.LocalDBConns;
import de.dorrora.sesam.gui.client.ServerConnectionManager;
import de.dorrora.sesam.gui.client.media.MediaViewColumns.MediaView;
import de.dorrora.sesam.model.HwLoaders;
import de.dorrora.sesam.model.Media;
import de.dorrora.sesam.model.MediaPools;
import de.dorrora.sesam.model.type.MediaReadCheckState;
import de.dorrora.swing.table.DefaultAdjustableTableModel;
import de.dorrora.swing.table.converters.ByteRangeConverter;
import de.dorrora.swing.table.converters.ExtendedBooleanConverter;
import de.dorrora.swing.table.converters.ExtendedDateConverter;
import de.dorrora.swing.table.converters.OnOffConverter;
import de.dorrora.swing.table.converters.StateConverter;
import de.dorrora.swing.table.editors.OnOffCellEditor;
import de.dorrora.swing.table.grouper.StateGrouper;
import de.dorrora.swing.table.interfaces.IExportableModel;
import de.dorrora.swing.table.interfaces.IModifyableConverterContext;
import de.dorrora.swing.table.renderers.EolDateCellRenderer;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Vector;

import javax.swing.UIManager;

import org.apache.commons.lang3.StringUtils;

@SuppressWarnings("unchecked")
public class MediaTableModel extends DefaultAdjustableTableModel implements
		StyleTableModel, GroupableTableModel, IExportableModel, IModifyableConverterContext {

	private static final long serialVersionUID = -8860532786383797028L;

	/*
	 * ConverterContext for numerical values as 'Stored' (ByteRange - GB)
	 */
	private ConverterContext sesamByteRange = ByteRangeConverter.CONTEXT_GB;
	/*
	 * ConverterContext for dates as 'Sesam Day' (Date)
	 */
	private ConverterContext sesamDateCol = ExtendedDateConverter.DATE_CONTEXT;
	/*
	 * ConverterContext for dates as 'First Init' (Date)
	 */
	private ConverterContext firstInitCol = ExtendedDateConverter.DATE_CONTEXT;
	/*
	 * ConverterContext for dates as 'Last Init' (Date)
	 */
	private ConverterContext lastInitCol = ExtendedDateConverter.DATE_CONTEXT;
	/*
	 * ConverterContext for dates as 'EOL' (Date)
	 */
	private ConverterContext sesamEOLCol = ExtendedDateConverter.DATETIME_CONTEXT;
	
	/**
	 * Media whose EOL is today or later are tagged "a" when this list contains them (matched
	 * through contains) and "-" otherwise; the field stays null until set and is replaced by an
	 * empty list on first read.
	 */
	private List<Media> currLabels;
	/**
	 * Reference time for EOL comparisons; it is filled once with the current time to the second
	 * and reused until setActTimestamp replaces it, so every row of a refresh is judged against
	 * the same moment.
	 */
	private Timestamp actTimestamp;
	/**
	 * Source for all lookups in isCellEditable.
	 */
	private LocalDBConns connection;
	

	/**
	 * Requires a non-null connection; the assert checks this only when assertions are enabled.
	 */
	public MediaTableModel(LocalDBConns connection) {
		super();
		assert(connection != null);
		this.connection = connection;
	}

	/**
	 * Maps the column's MediaView entry to the value class the grid uses for rendering, sorting
	 * and converting; the row is not consulted, and an entry without a case yields null.
	 */
	@Override
	public Class<?> getCellClassAt(int row, int column) {
		Class<?> toReturn = null;

		MediaView value = MediaView.get(column);
		switch (value) {
		case BARCODE_COL:
			toReturn = String.class;
			break;
		case EOM_STATE_COL:
			toReturn = Boolean.class;
			break;
		case CLOSE_TAPE_COL:
			toReturn = Boolean.class;
			break;
		case COMMENT_COL:
			toReturn = String.class;
			break;
		case CONTAINS_ENCRYPTED_BLOCKS_COL:
			toReturn = Boolean.class;
			break;
		case CRYPT_FLAG_MEDIA_COL:
			toReturn = Boolean.class;
			break;
		case DUPL_FLAG:
			toReturn = Boolean.class;
			break;
		case ENCRYPTION_CAPABLE_COL:
			toReturn = Boolean.class;
			break;
		case EOL_CHANGED_BY_COL:
			toReturn = String.class;
			break;
		case FIRST_INIT_COL:
			toReturn = Date.class;
			break;
		case LABEL_COL:
			toReturn = String.class;
			break;
		case LAST_INIT_COL:
			toReturn = Date.class;
			break;
		case LOADER_COL:
			toReturn = Long.class;
			break;
		case LOCATION_COL:
			toReturn = String.class;
			break;
		case LOCKED_COL:
			toReturn = EolDate.class;
			break;
		case MEDIA_TYPE_COL:
			toReturn = String.class;
			break;
		case STORED_COL:
			toReturn = Double.class;
			break;
		case POOL_COL:
			toReturn = String.class;
			break;
		case READCHECK_MSG_COL:
			toReturn = String.class;
			break;
		case READCHECK_STATE_COL:
			toReturn = MediaReadCheckState.class;
			break;
		case SESAM_DAY_COL:
			toReturn = Date.class;
			break;
		case SLOT_COL:
			toReturn = Long.class;
			break;
		case UNIQUE_CARTRIDGE_IDENTITY_COL:
			toReturn = String.class;
			break;
		case USER_COMMENT_COL:
			toReturn = String.class;
			break;
		case USE_COUNT_COL:
			toReturn = Long.class;
			break;
		case UUID_COL:
			toReturn = String.class;
			break;
		case WRITE_PROT_COL:
			toReturn = String.class;
			break;
		case ERROR_COUNT:
		case ERROR_DELTA:
			toReturn = Long.class;
			break;
		}
		return toReturn;
	}

	/**
	 * Columns whose converter setConverterAt can replace read the current field value; the
	 * boolean, read-check and write-protect columns use fixed contexts, and any other column falls
	 * back to the superclass.
	 */
	@Override
	public ConverterContext getConverterContextAt(int row, int column) {
		ConverterContext toReturn = null;

		MediaView value = MediaView.get(column);
		switch (value) {
		case EOM_STATE_COL:
		case CLOSE_TAPE_COL:
			toReturn = ExtendedBooleanConverter.CONTEXT_BOOLEAN;
			break;
		case CONTAINS_ENCRYPTED_BLOCKS_COL:
			toReturn = ExtendedBooleanConverter.CONTEXT_BOOLEAN;
			break;
		case CRYPT_FLAG_MEDIA_COL:
			toReturn = ExtendedBooleanConverter.CONTEXT_BOOLEAN;
			break;
		case ENCRYPTION_CAPABLE_COL:
			toReturn = ExtendedBooleanConverter.CONTEXT_BOOLEAN;
			break;
		case FIRST_INIT_COL:
			toReturn = firstInitCol;
			break;
		case LAST_INIT_COL:
			toReturn = lastInitCol;
			break;
		case LOCKED_COL:
			toReturn = sesamEOLCol;
			break;
		case STORED_COL:
			toReturn = sesamByteRange;
			break;
		case READCHECK_STATE_COL:
			toReturn = StateConverter.CONTEXT_MEDIA_READCHECK_STATE;
			break;
		case SESAM_DAY_COL:
			toReturn = sesamDateCol;
			break;
		case WRITE_PROT_COL:
			toReturn = OnOffConverter.CONTEXT_PLUS_MINUS;
			break;
		default:
			toReturn = super.getConverterContextAt(row, column);
			break;
		}
		return toReturn;
	}

	/**
	 * Only the five date and size columns keep a replaced context, and for any other column the
	 * call has no effect; for example, a new byte-range context for STORED_COL is what the next
	 * getConverterContextAt call returns for that column.
	 */
	@Override
	public void setConverterAt(int column, ConverterContext context) {
		MediaView value = MediaView.get(column);
		switch (value) {
		case FIRST_INIT_COL:
			firstInitCol = context;
			break;
		case LAST_INIT_COL:
			lastInitCol = context;
			break;
		case LOCKED_COL:
			sesamEOLCol = context;
			break;
		case STORED_COL:
			sesamByteRange = context;
			break;
		case SESAM_DAY_COL:
			sesamDateCol = context;
			break;
		default:
			break;
		}
	}

	/**
	 * Removes every row; column setup and converter contexts are kept.
	 */
	public void clear() {
		setRowCount(0);
	}

	/**
	 * Only the write-protect and user-comment columns can be edited, and only while the medium
	 * named in the row's label column still resolves together with all its references.
	 */
	@Override
	public boolean isCellEditable(int rowIndex, int columnIndex) {
		boolean editable = columnIndex == MediaViewColumns.getWriteProtCol() || columnIndex == MediaViewColumns.getUserCommentCol();
		if (editable) {
			// Reloads the medium by its label instead of trusting the row, so a row whose medium
			// no longer exists becomes read-only.
			Media media = connection.getAccess().getMedia((String)this.getValueAt(rowIndex, MediaViewColumns.getLabelCol()));
			// A blank pool name leaves pool null, which makes the cell read-only.
			MediaPools pool = media != null && StringUtils.isNotBlank(media.getPoolName()) ? connection.getAccess().getMediaPool(media.getPoolName()) : null;
			editable &= media != null && pool != null;
			// Each optional reference is checked only when it is set: a drive number must name an
			// existing drive, a media type name must resolve to a type, and a location must name
			// an existing data store.
			if (editable && media.getDriveNum() != null) {
				editable &= connection.getAccess().getHwDrive(media.getDriveNum()) != null;
			}
			if (editable && StringUtils.isNotBlank(media.getMediaTypeName())) {
				editable &= media.getMediaType() != null;
			}
			if (editable && StringUtils.isNotBlank(media.getLocation())) {
				editable &= connection.getAccess().getDataStore(media.getLocation()) != null;
			}
		}
		return editable;
	}

	/**
	 * Builds a new style on each call, with the theme's table foreground and a tooltip holding the
	 * cell's text as the column's converter renders it.
	 */
	@Override
	public CellStyle getCellStyleAt(int rowIndex, int columnIndex) {
		CellStyle cellStyle = new CellStyle();

		/* Dummy-Implementation - get a better one... */
		cellStyle.setForeground(UIManager.getColor("Sesam.Table.foreground"));

		if (StringUtils.isBlank(cellStyle.getToolTipText())) {
			Object value = getValueAt(rowIndex, columnIndex);
			String tip = ObjectConverterManager.toString(value, this.getCellClassAt(rowIndex, columnIndex), this.getConverterContextAt(rowIndex, columnIndex));
			// Blank text becomes null so no empty tooltip appears.
			if (StringUtils.isBlank(tip)) {
				tip = null;
			}
			cellStyle.setToolTipText(tip);
		}

		return cellStyle;
	}

	/**
	 * Returning true makes the grid call getCellStyleAt for every cell.
	 */
	@Override
	public boolean isCellStyleOn() {
		return true;
	}

	/**
	 * Only the read-check state column is grouped by state; other columns return null.
	 */
	@Override
	public GrouperContext getGrouperContext(int columnIndex) {
		if (columnIndex == MediaViewColumns.getReadcheckStateCol()) {
			return StateGrouper.CONTEXT_MEDIA_READCHECK_STATE;
		}
		return null;
	}

	/**
	 * Export uses the same value classes as the display.
	 */
	@Override
	public Class<?> getExportCellClassAt(int rowIndex, int columnIndex) {
		return getCellClassAt(rowIndex, columnIndex);
	}
	
	/**
	 * Write-protect cells are edited through an on/off editor and the lock column through the EOL
	 * date context; every other column gets null.
	 */
	@Override
    public EditorContext getEditorContextAt(int row, int column) {
		if (column == MediaViewColumns.getWriteProtCol()) {
            return OnOffCellEditor.CONTEXT;
		} else if (column == MediaViewColumns.getLockedCol()) {
			return EolDateCellRenderer.CONTEXT;
		}
        return null;
    }

	
	/**
	 * Zusammenstellen der Tabellenzeile für ein Medium
	 */
	public Vector<Object> retrieveRowData(Media info) {
		// Each add fills the next column, so the order here fixes the column positions that the
		// MediaView-based methods read; inserting or moving an entry shifts every later column.
		final Vector<Object> data = new Vector<Object>();

		// Label
		data.add(info.getName());

		// Barcode
		data.add(convertBarcode(info.getBarcode()));

		// Lock
		String sperrkz = convertSperrkz(info.getLocked() != null ? info.getLocked().toString() : null);
		data.add(sperrkz);

		// First Init
		data.add(info.getFirstInit());
		
		// Last Init
		data.add(info.getLastInit());

		// Sesam Day
		data.add(info.getSesamDate());

		// Eol + verschiedene Hinweise
		data.add(convertEol(info));

		// Gefüllt
		if (info.getFilled() == null) {
			// A missing fill value stays null, so the cell is empty rather than showing 0.
			data.add(null);
		} else {
			// If reading the fill value throws, 0.0 is added instead, so the column is still
			// filled and later columns keep their positions.
			try {
				Double gefuellt = null;
				gefuellt = info.getFilled();
				data.add(gefuellt);
			} catch (NumberFormatException e) {
				data.add(0.0);
			} catch (NullPointerException e) {
				data.add(0.0);
			}

		}

		// Loader (Nr. des Laders)
		HwLoaders loader = info.getLoader();
		// The loader column holds only the loader's id.
		if (loader == null) {
			data.add(null);
		} else {
			data.add(loader.getId());
		}

		// Slot
		if (info.getSlot() != null && info.getSlot() != -1) {
			data.add(info.getSlot());
		} else {
			// Both null and -1 mean no slot and give an empty cell; the use count below treats -1
			// the same way.
			data.add(null);
		}

		// Useage
		if (info.getUseCount() != null && info.getUseCount() != -1) {
			data.add(info.getUseCount());
		} else {
			data.add(null);
		}

		// Typ
		data.add(info.getMediaTypeName());
		
		// EOM
		data.add(info.getEomState());

		// Kommentar
		String kommentar = info.getSepcomment();
		if (kommentar == null
				|| kommentar.length() == 0) {
			// Null or empty text becomes "", so none of the three comment-like columns ever holds
			// null.
			kommentar = "";
		}
		data.add(kommentar);

		// Pool
		data.add(info.getPoolName());

		// Location
		String location = info.getLocation();
		// Blank locations, including ones made only of whitespace, become "".
		data.add(StringUtils.isNotBlank(location) ? location : "");

		// Readcheck state
		MediaReadCheckState readcheckState = info.getReadcheckState();
		if (readcheckState == null) {
			data.add(null);
		} else {
			data.add(readcheckState);
		}
		
		// Readcheck message
		String readcheckMsg = info.getReadcheckMsg();
		if (readcheckMsg == null
			|| readcheckMsg.length() == 0) {
			readcheckMsg = "";
		}
		data.add(readcheckMsg);
		
		// User comment
		String userComment = info.getUsercomment();
		if (userComment == null
			|| userComment.length() == 0) {
			userComment = "";
		}
		data.add(userComment);
		
		// The remaining flags and identifiers are added unconverted, in the order of their
		// columns.
		data.add(info.getCryptFlagMedia());
		data.add(info.getEolChangedby());
		data.add(info.getCloseTape());
		data.add(info.getEncryptionCapable());
		data.add(info.getContainsEncryptedBlocks());
		data.add(info.getUniqueCartridgeIdentity());
		data.add(info.getUuid());
		data.add(info.getDuplflag());
		data.add(info.getError());
		data.add(info.getErrorDelt());

		return data;
	}

	/**
	 * Konvertieren der Eol
	 */
	public EolDate convertEol(Media info) {
		// Returns an EolDate whose anim code classifies the medium. With an EOL of today or later
		// it is "a" if the medium is in the current label list, else "-". With a past EOL it is
		// "i" if the init flag is set, else "+". With no EOL the date is empty and tagged "i" only
		// when the init flag is set. For example, an EOL at 08:00 today, checked at 14:00, still
		// counts as later and gives "a" or "-".
		Date d = info.getEol();
		EolDate eolModel = null;
		if (d != null) {
			eolModel = new EolDate(d.getTime());

			Date EOL = info.getEol();
			if (isLater(EOL)) {
				if (getCurrLabels().contains(info)){
					eolModel.setAnim("a");
				} else {
					eolModel.setAnim("-");
				}
			} else if (info.getInitFlag() != null
					&& info.getInitFlag()) {
				eolModel.setAnim("i");
			} else {
				eolModel.setAnim("+");
			}
		} else {
			eolModel = new EolDate();
			if (info.getInitFlag() != null && info.getInitFlag()) 
				eolModel.setAnim("i");
		}
		return eolModel;
	}

	/**
	 * A null lock value is shown as "???".
	 */
	private String convertSperrkz(String sperrkz) {
		if (sperrkz == null) {
			return "???";
		} else {
			return sperrkz;
		}
	}

	/**
	 * A missing barcode shows a localized placeholder text instead of an empty cell.
	 */
	private Object convertBarcode(String barcode) {
		if (barcode == null) {
			return I18n.get("ComponentMedia.ObjectTableModel_No");
		}
		return barcode;
	}
	
	/**
	 * Creates an empty list on demand, so convertEol can call contains before setCurrLabels was
	 * called or after it was given null.
	 */
	private List<Media> getCurrLabels() {
		if (this.currLabels == null) {
			this.currLabels = new ArrayList<Media>();
		}
		return currLabels;
	}

	public void setCurrLabels(List<Media> results) {
		this.currLabels = results;
	}
	
	/**
	 * Passing null makes the next EOL comparison take the current time again.
	 */
	public void setActTimestamp(Timestamp stamp) {
		this.actTimestamp = stamp;
	}	

	/**
	 * On first use, computes and caches the current time with nanoseconds set to zero; later calls
	 * return the cached value whatever serverName is.
	 */
	private Timestamp getActTimestamp(String serverName) {
		if (actTimestamp == null) {

			Calendar cal = Calendar.getInstance();
			Date date = cal.getTime();
			Timestamp stamp = new Timestamp(date.getTime());
			stamp.setNanos(0);

			actTimestamp = stamp;
		}
		return actTimestamp;
	}
	
	/**
	 * Vergleich des Eol mit dem aktuellen Tag (Jahr, Monat UND Tag)
	 */
	private boolean isLater(Date ts) {
		// Precondition: ts is non-null; convertEol calls this only after checking that the EOL is
		// set.
		assert(ts != null);
		
		Calendar cTs = Calendar.getInstance();
		cTs.setTime(ts);
		Calendar cNow = Calendar.getInstance();
		cNow.setTime(getActTimestamp(ServerConnectionManager.getServerCBModel().getSelectedItem()));
		
		/*
		 * Erst wenn das Eol beim aktuellem Tag ist, wird es "anstehend"
		 */
		if(cTs.get(Calendar.DAY_OF_MONTH) == cNow.get(Calendar.DAY_OF_MONTH)
			&& cTs.get(Calendar.MONTH) == cNow.get(Calendar.MONTH)
			&& cTs.get(Calendar.YEAR) == cNow.get(Calendar.YEAR)) {
			// The same calendar day counts as later whatever the time: an EOL at 08:00 against a
			// reference of 14:00 on the same date gives true.
			return true;
		} else {
			// On different days a strict instant comparison decides, so an EOL at 23:59 yesterday
			// gives false.
			return cTs.after(cNow);
		}
	}
}
