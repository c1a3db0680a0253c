/*
 * Turns one media result record into a row of a tree table, returning a cell value for each column
 * index. The constructor looks up a server connection once, from the record's origin server.
 * getValueAt uses that connection to fetch drive, drive type and loader details. When there is no
 * connection or a lookup fails, it builds what it can from fields carried in the record. Rows are
 * keyed by the record's name and attached under their session id. setObj swaps the record but
 * keeps the connection chosen at construction.
 */
package de.dorrora.sesam.gui.client.status.media;

import de.dorrora.sesam.gui.client.LocalDBConns;
import de.dorrora.sesam.gui.client.ServerConnectionManager;
import de.dorrora.sesam.model.DriveTypes;
import de.dorrora.sesam.model.HwDrives;
import de.dorrora.sesam.model.HwLoaders;
import de.dorrora.sesam.model.MediaResults;
import de.dorrora.sesam.model.utils.ModelUtils;
import de.dorrora.sesam.rest.exceptions.ServiceException;
import de.dorrora.swing.tree.UpdateableTreeTableRow;

import java.util.Date;

import javax.swing.Icon;

import org.apache.commons.lang3.StringUtils;

public class MediaTreeTableRow extends UpdateableTreeTableRow<String, MediaResults> {

	private transient Icon _icon;
	private LocalDBConns connection;
	private MediaResults dataObject;
	
	public MediaTreeTableRow(MediaResults dataObject) {
		this.dataObject = dataObject;
		// The connection may be null; every lookup in getValueAt checks it first.
		connection = ServerConnectionManager.getConnection(dataObject.getOriginServer());
	}

	@Override
	public Object getValueAt(int columnIndex) {
		HwDrives drive = null;
		if (connection != null) {
			if (dataObject.getDriveNum() != null) {
				try {
					// This runs on every cell request, whatever the column. A ServiceException
					// leaves drive null, so the fallback below is used.
					drive = connection.getAccess().getHwDrivesDao().get(dataObject.getDriveNum());
				} catch (ServiceException e) {
				}
			}
		}
		// Drive not available from the server, build it from the media result data
		if (drive == null) {
			// The fallback drive carries only the number, name, device and loader number copied
			// from the record.
			drive = new HwDrives(dataObject.getDriveNum());
			drive.setName(dataObject.getDriveName());
			drive.setDevice(dataObject.getDevice());
			drive.setLoaderNum(dataObject.getLoaderNum());
			DriveTypes driveType = null;
			if (connection != null) {
				if (StringUtils.isNotBlank(dataObject.getDriveType())) {
					try {
						driveType = connection.getAccess().getDriveTypesDao().get(dataObject.getDriveType());
					} catch (ServiceException e) {
					}
				}
			}
			// The drive type stays null when there is no connection, the record's type is blank,
			// or the lookup throws. Column 26 then returns null.
			drive.setDriveType(driveType);
		}
		assert drive != null;
		switch (columnIndex) {
		case 0:
			return dataObject.getMediaLabel();
		case 1:
			return dataObject.getState();
		case 2:
			return dataObject.getAction();
		case 3:
			return dataObject.getStartTime();
		case 4:
			return dataObject.getStopTime();
		case 5:
			Date start = dataObject.getStartTime();
			Date stop = dataObject.getStopTime();
			// The duration is in milliseconds, or -1 when either time is missing.
			long duration = (start != null && stop != null) ? (stop.getTime() - start.getTime()) : -1;
			// Integer division truncates: 90500 ms gives 90 seconds. The missing-time value -1
			// becomes 0.
			return new Double(duration / 1000).longValue();

		case 6:
			return dataObject.getClient();
		case 7:
			return ModelUtils.getLabel(drive);
		case 8:
			return dataObject.getSesamDate();
		case 9:
			return dataObject.getSepcomment();
		case 10:
			return dataObject.getOriginServer();
		case 11:
			return dataObject.getThroughput();
		case 12:
			return dataObject.getPool();
		case 13:
			return dataObject.getBlocks();
		case 14:
			return dataObject.getRun();
		case 15:
			return dataObject.getPriority();
		case 16:
			return dataObject.getSessionId();
		case 17:
			return drive.getDevicePath();
		case 18:
			return drive.getDevice();
		case 19:
			return dataObject.getName();
		case 20:
			return dataObject.getCheckFlag();
		case 21:
			return dataObject.getDataStore();
		case 22:
			return dataObject.getMediaBarcode();
		case 23:
			String loaderLbl = null;
			if (connection != null) {
					if (drive.getLoaderNum() != null) {
					// The loader label stays null without a connection, a loader number, or a
					// matching loader.
					HwLoaders loader = connection.getAccess().getHwLoader(drive.getLoaderNum());
					if (loader != null)
						loaderLbl = loader.getDisplayLabel();
				}
			}
			return loaderLbl;
		case 24:
			return dataObject.getSlotRange();
		case 25:
			return dataObject.getSize();
		case 26:
			return drive.getDriveType() != null ? ModelUtils.getLabel(drive.getDriveType()) : null;
		case 27:
			return dataObject.getMediaType();
		}	
		// Column indexes outside 0 to 27 yield null.
		return null;
	}

	public Icon getIcon() {
		return _icon;
	}


	public MediaResults getObj() {
		return dataObject;
	}

	@Override
	public void setObj(MediaResults obj) {
		// The connection is not looked up again for the new record's origin server.
		this.dataObject = obj;
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("MediaTreeTableRow [");
		sb.append("DataObject=").append(dataObject.toString());
		sb.append("]");
		return sb.toString();
	}

	@Override
	public String getId() {
		return dataObject.getName();
	}

	@Override
	public Date getMtime() {
		return dataObject.getMtime();
	}

	@Override
	public String getParentId() {
		// An empty session id is mapped to null, so such rows report no parent.
		return StringUtils.isEmpty(dataObject.getSessionId()) ? null : dataObject.getSessionId();
	}
		
}
