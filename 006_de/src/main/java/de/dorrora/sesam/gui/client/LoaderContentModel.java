/*
 * Styles the cells of the loader slot-content tree table after the superclass has run, using each
 * row's LoaderContents entity. Column 0 gets a state tooltip and, when its header contains a
 * localized marker, a list of drives fetched through the row's connection. Column 1 pads the label
 * and lists move-from and move-to locations in its tooltip, translating location types through
 * buildMessage. Column 2 shows the barcode or a no-barcode tooltip.
 */
package de.dorrora.sesam.gui.client;

import com.jidesoft.grid.CellStyle;

import de.dorrora.sesam.common.text.I18n;
import de.dorrora.sesam.gui.common.HtmlUtils;
import de.dorrora.sesam.gui.common.colors.StateLabelUtils;
import de.dorrora.sesam.model.HwDrives;
import de.dorrora.sesam.model.LoaderContents;
import de.dorrora.swing.treetable.component.AbstractComponentTreeTableModel;

import java.util.Iterator;
import java.util.List;

import javax.swing.SwingConstants;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;

/**
 * Class for loader volume ("slot" content) model.
 */
public class LoaderContentModel extends AbstractComponentTreeTableModel<LoaderContentTreeTableRow> {

	private static final long serialVersionUID = -511833955412376054L;

	/*
	 * (non-Javadoc)
	 * @see de.dorrora.swing.treetable.component.AbstractComponentTreeTableModel#doGetCellStyleAt(com.jidesoft.grid.CellStyle, int, int)
	 */
	@Override
	protected void doGetCellStyleAt(final CellStyle cellStyle, final int rowIndex, final int columnIndex) {
		super.doGetCellStyleAt(cellStyle, rowIndex, columnIndex);
		final LoaderContentTreeTableRow row = getRowAt(rowIndex);
		final LoaderContents loaderContent = row!=null?(LoaderContents)row.getEntity():null;

		// Rows without an entity keep only the superclass styling.
		if (loaderContent == null) {
			return;
		}		
		if (columnIndex == 0) {
			cellStyle.setHorizontalAlignment(SwingConstants.CENTER);
			// The tooltip is built only when a check label exists, and it is wrapped in html tags
			// so the state text renders as HTML.
			if (loaderContent.getCheckLbl() != null) {
				final String checkLbl = loaderContent.getCheckLbl().toString();
				final StringBuilder toolTip = new StringBuilder("<html>");
				toolTip.append(StateLabelUtils.getLoaderContentStateText(checkLbl, loaderContent.getLbl(), loaderContent.getBarcode(), loaderContent.getObject()));
				toolTip.append("</html>");
				cellStyle.setToolTipText(toolTip.toString());
			}
			// set drive information in bold when content is occupied by drive
			if(getColumnName(columnIndex).contains(I18n.get("Column.Drive.Bold"))){
				List<HwDrives> drives;
				// The drive list is queried for this content's loader on every styling call for
				// this cell.
				drives = row.getConnection().getAccess().getDriveNumsFromHwDrivesByLoaderNum(loaderContent.getLoaderNum());
				Iterator<HwDrives> it = drives.iterator();
				Long number = (loaderContent.getNumber());
				StringBuilder sb = new StringBuilder();
				if (CollectionUtils.isNotEmpty(drives)) {
					while (it.hasNext()) {
						HwDrives drive = it.next();
						// Only drives whose loader drive equals this content's number are listed,
						// separated by commas; a drive with a label is bold, and a non-blank
						// device is added trimmed in brackets. Example: number 2, drive 5 labelled
						// with device " st0 " and drive 7 with neither gives "<b>5 [st0]</b>,7".
						if (number != null && number.equals(drive.getLoaderDrive())) {
							if (sb.length() > 0) {
								sb.append(",");
							}
							if(StringUtils.isNotBlank(drive.getLabel())){
								sb.append("<b>"+drive.getId() + (StringUtils.isNotBlank(drive.getDevice()) ? " [" + StringUtils.trim(drive.getDevice()) + "]" : "")+"</b>");
							} else {
								sb.append(drive.getId() + (StringUtils.isNotBlank(drive.getDevice()) ? " [" + StringUtils.trim(drive.getDevice()) + "]" : ""));
							}							
						}
					}
				}
				String driveNum = String.valueOf(number);
				cellStyle.setText(HtmlUtils.wrapBody(I18n.get("ArchivDialog.LabelSesamDrive", driveNum, sb.toString()), true)); 
			}
		} else if (columnIndex == 1) {
			// A leading space and fourteen trailing spaces pad the label; a null label leaves the
			// builder empty, so neither text nor tooltip is set.
			StringBuilder sb = new StringBuilder();
			if (loaderContent.getLbl() != null) {
				sb.append(" ");
				sb.append(loaderContent.getLbl());
				sb.append("              ");
			}
			if(StringUtils.isNotEmpty(sb.toString())){
				cellStyle.setText(sb.toString());
				final StringBuilder toolTip = new StringBuilder("<html>");
				toolTip.append(sb.toString());
				String fromObject = "";
				if (loaderContent.getFromObject() != null) {
					fromObject = loaderContent.getFromObject().toString();
				}
				String fromNumber = "";
				if (loaderContent.getFromNumber() != null) {
					fromNumber = String.valueOf(loaderContent.getFromNumber());
				}
				// Example: fromObject "slot" with fromNumber 4 appends a line break, the move-from
				// text, the translated slot name and " 4".
				if (fromObject != null && !fromObject.equals("")) {
					toolTip.append("<br>");
					toolTip.append(I18n.get("ArchivDialog.Tooltip.MoveFrom"));
					toolTip.append(" ");
					toolTip.append(buildMessage(fromObject));
					toolTip.append(" ");
					if (!fromNumber.equals("")) {
						toolTip.append(fromNumber);
					}
				}
				String toObject = "";
				if (loaderContent.getToObject() != null) {
					toObject = loaderContent.getToObject().toString();
				}
				String toNumber = "";
				if (loaderContent.getToNumber() != null) {
					toNumber = String.valueOf(loaderContent.getToNumber());
				}
				if (toObject != null && !toObject.equals("")) {
					toolTip.append("<br>");
					toolTip.append(I18n.get("ArchivDialog.Tooltip.MoveTo"));
					toolTip.append(" ");			
					toolTip.append(buildMessage(toObject));
					toolTip.append(" ");
					if (!toNumber.equals("")) {
						toolTip.append(toNumber);
					}
				}
				toolTip.append("</html>");
				if(StringUtils.isNotBlank(toolTip.toString())){
					cellStyle.setToolTipText(toolTip.toString());
				} else {
					cellStyle.setToolTipText(null);
				}
				
			}			
		} else if (columnIndex == 2) {
			// Only when both barcode and label are missing does the no-barcode tooltip appear, and
			// then the cell text is left alone.
			if (StringUtils.isBlank(loaderContent.getBarcode()) && StringUtils.isEmpty(loaderContent.getLbl())) {
				cellStyle.setToolTipText(I18n.get("ArchivDialog.Tooltip.NoBarcode"));
			} else {
				cellStyle.setText(loaderContent.getBarcode());
			}
		}

	}

	/**
	 * Helper method to build translated message for given message key.
	 * @param type the location type ("slot", "drive", "port" or "changer")
	 * @return the translated text, or null for an unknown type
	 */
	private String buildMessage(String type){
		String retVal = null;
		// Matching is exact and case-sensitive, so "Slot" yields null.
		if(type.equals( "slot")){
			retVal = I18n.get("Column.Slot");
		} else if(type.equals( "drive")){
			retVal = I18n.get("Column.Drive");
		} else if(type.equals( "port")){
			retVal = I18n.get("Column.Port");
		} else if(type.equals( "changer")){
			retVal = I18n.get("Column.Changer");
		}
		
		return retVal;
	}

	/**
	 * Column 0, which the row data fills with the slot content number, serves as the tree's name
	 * column.
	 */
	@Override
	protected int getNameColumnIndex() {
		return 0;
	}



}
