/*
 * Lets the user pick one of three export formats with radio buttons and, on OK, writes the table
 * supplied by the calling center panel to a file chosen in a save dialog. The OK handler
 * dispatches on the selected button to a per-format handler. For the Excel formats, that handler
 * first checks that the JIDE spreadsheet support is installed. Each handler then calls outputTo,
 * which proposes a file path built from the home directory and the caller's name, shows the
 * chooser, and passes the table to CsvTableUtils or HssfTableUtils. Afterwards the dialog saves
 * its bounds through Placer and disposes itself.
 */
package de.dorrora.sesam.gui.client.status;

import com.jidesoft.grid.CsvTableUtils;
import com.jidesoft.hssf.HssfTableUtils;

import de.dorrora.sesam.common.logging.ContextLogger;
import de.dorrora.sesam.common.logging.LogGroup;
import de.dorrora.sesam.common.logging.messages.ErrorMessages;
import de.dorrora.sesam.common.text.I18n;
import de.dorrora.sesam.gui.client.DefaultsAccess;
import de.dorrora.sesam.gui.client.ExceptionHandler;
import de.dorrora.sesam.gui.client.dockable.CenterArea;
import de.dorrora.sesam.gui.client.dockable.DockableCenterPanel;
import de.dorrora.sesam.gui.client.placement.Placer;
import de.dorrora.sesam.gui.common.FontUtils;
import de.dorrora.sesam.model.core.interfaces.IDisplayLabelProvider;
import de.dorrora.swing.buttons.JCancelButton;
import de.dorrora.swing.factory.UIFactory;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.IOException;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTable;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.filechooser.FileNameExtensionFilter;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Strings;

public class ExportDialog extends JDialog {
	private static final long serialVersionUID = 4221257095505946600L;
	private ContextLogger logger = new ContextLogger(getClass());
	/**
	 * Parent window, used as the owner of the file chooser and of its save dialog; null when the
	 * no-argument constructor is used.
	 */
	private Window owner;
	private final JPanel contentPanel = UIFactory.createJPanel();
	private JRadioButton rdbtnExcel2007;
	private JRadioButton rdbtnExcel2003;
	private JRadioButton rdbtnCsv;
	private ButtonGroup buttonGroup;
	private JButton okButton;
	private JCancelButton cancelButton;
	/**
	 * Supplies the export table, the default file name and the server connection for the CSV
	 * delimiter; null with the no-argument constructor, in which case the default name is "export"
	 * and getTable returns null.
	 */
	private DockableCenterPanel<?, ?> caller;

	/**
	 * The different outputformats
	 */
	private static enum OutputFormat {
		CSV,
		XLS,
		XLSX;

		/**
		 * Extension without the leading dot, used both for the proposed file name and for the
		 * chooser's filter.
		 */
		public String getFileExtension() {
			switch (this) {
			case CSV:
				return STR_CSV;
			case XLS:
				return STR_XLS;
			case XLSX:
				return STR_XLSX;
			default:
				return null;
			}
		}

		/**
		 * Localized title for the file chooser.
		 */
		public String getTitle() {
			switch (this) {
			case CSV:
				return I18n.get("ExportDialog.Title.ExportToCSV");
			case XLS:
				return I18n.get("ExportDialog.Title.ExportToExcel2003");
			case XLSX:
				return I18n.get("ExportDialog.Title.ExportToExcel2007");
			default:
				return null;
			}
		}


		private static final String STR_CSV = "csv";
		private static final String STR_XLS = "xls";
		private static final String STR_XLSX = "xlsx";
	};

	/**
	 * Create the dialog
	 * 
	 * @param parent
	 *            The parentwindow
	 */
	public ExportDialog(Window parent, DockableCenterPanel<?, ?> caller) {
		super(parent);
		this.owner = parent;
		this.caller = caller;
		// initialize must run first because it creates rdbtnExcel2007 through its lazy getter; the
		// setSelected call below would fail on a null field otherwise.
		initialize();
		// Restores bounds saved by an earlier doDisposeAction, or centers the dialog if none were
		// found.
		if (!Placer.retrieveBounds(this)) {
			Placer.centerScreen(this);
		}
		rdbtnExcel2007.setSelected(true);
	}

	/**
	 * Create the dialog
	 */
	public ExportDialog() {
		// Leaves owner and caller null, skips placement and preselects no format, so OK with
		// nothing selected only disposes the dialog.
		initialize();
	}

	/**
	 * Initialize the contents of the dialog
	 */
	private void initialize() {
        // Larger application fonts get a wider minimum size: font size 14 gives 350x250, size 15
        // or more gives 400x250.
        if (FontUtils.getDefaultApplicationFont().getSize() < 15) {
	        setMinimumSize(new Dimension(350, 250));
        } else {
        	setMinimumSize(new Dimension(400, 250));
        }
		setTitle(I18n.get("ExportDialog.Title.Export"));
		getContentPane().setLayout(new BorderLayout());
		contentPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
		getContentPane().add(contentPanel, BorderLayout.CENTER);
		GridBagLayout gbl_contentPanel = new GridBagLayout();
		// Columns 0 and 2 are 10px margins and column 1 takes the extra width; rows 0 and 4 take
		// the extra height, so the three buttons in rows 1 to 3 stay vertically centered.
		gbl_contentPanel.columnWidths = new int[] { 10, 0, 10, 0 };
		gbl_contentPanel.rowHeights = new int[] { 10, 0, 0, 0, 10, 0 };
		gbl_contentPanel.columnWeights = new double[] { 0.0, 1.0, 0.0, Double.MIN_VALUE };
		gbl_contentPanel.rowWeights = new double[] { 1.0, 0.0, 0.0, 0.0, 1.0, Double.MIN_VALUE };
		contentPanel.setLayout(gbl_contentPanel);
		GridBagConstraints gbc_rdbtnExcel2007 = new GridBagConstraints();
		gbc_rdbtnExcel2007.anchor = GridBagConstraints.NORTH;
		gbc_rdbtnExcel2007.fill = GridBagConstraints.HORIZONTAL;
		gbc_rdbtnExcel2007.insets = new Insets(0, 0, 5, 5);
		gbc_rdbtnExcel2007.gridx = 1;
		gbc_rdbtnExcel2007.gridy = 1;
		// Calling the getters here creates each button and adds it to the shared ButtonGroup, so
		// at most one format can be selected.
		contentPanel.add(getRdbtnExcel2007(), gbc_rdbtnExcel2007);
		GridBagConstraints gbc_rdbtnExcel2003 = new GridBagConstraints();
		gbc_rdbtnExcel2003.anchor = GridBagConstraints.NORTH;
		gbc_rdbtnExcel2003.fill = GridBagConstraints.HORIZONTAL;
		gbc_rdbtnExcel2003.insets = new Insets(0, 0, 5, 5);
		gbc_rdbtnExcel2003.gridx = 1;
		gbc_rdbtnExcel2003.gridy = 2;
		contentPanel.add(getRdbtnExcel2003(), gbc_rdbtnExcel2003);
		GridBagConstraints gbc_rdbtnCsv = new GridBagConstraints();
		gbc_rdbtnCsv.anchor = GridBagConstraints.NORTH;
		gbc_rdbtnCsv.fill = GridBagConstraints.HORIZONTAL;
		gbc_rdbtnCsv.insets = new Insets(0, 0, 5, 5);
		gbc_rdbtnCsv.gridx = 1;
		gbc_rdbtnCsv.gridy = 3;
		contentPanel.add(getRdbtnCsv(), gbc_rdbtnCsv);
		final JPanel buttonPane = UIFactory.createJPanel();
		buttonPane.setBorder(new EtchedBorder(EtchedBorder.RAISED, null, null));
		buttonPane.setLayout(new FlowLayout(FlowLayout.RIGHT));
		getContentPane().add(buttonPane, BorderLayout.SOUTH);
		this.okButton = UIFactory.createOkButton();
		this.okButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				Ok_ActionPerformed(e);
			}
		});
		buttonPane.add(this.okButton);
		// Pressing Enter in the dialog triggers OK.
		getRootPane().setDefaultButton(this.okButton);
		this.cancelButton = UIFactory.createCancelButton();
		this.cancelButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				Cancel_actionPerformed(e);
			}
		});
		buttonPane.add(this.cancelButton);
	}

	private void Csv_actionPerformed(ActionEvent event) {
		outputTo(OutputFormat.CSV);
	}

	private void Export2003_actionPerformed(ActionEvent event) {
		// Without HSSF support, shows a message anchored to the event source and returns without
		// exporting; the caller still disposes the dialog afterwards.
		if (!HssfTableUtils.isHssfInstalled()) {
			JOptionPane.showMessageDialog((Component) event.getSource(),
					I18n.get("ExportDialog.Message.ExportToExcel2003Disabled"));
			return;
		}
		outputTo(OutputFormat.XLS);
	}

	private void Export2007_actionPerformed(ActionEvent event) {
		// Same check as for the 2003 format, but for XSSF support.
		if (!HssfTableUtils.isXssfInstalled()) {
			JOptionPane.showMessageDialog((Component) event.getSource(),
					I18n.get("ExportDialog.Message.ExportToExcel2007Disabled"));
			return;
		}
		outputTo(OutputFormat.XLSX);
	}

	/**
	 * Set the formattype and open the filechoose to put the exportfile to a defined place
	 * 
	 * @param outputFormat
	 *            the format to export the table to
	 */
	private void outputTo(final OutputFormat outputFormat) {
		final String method = "outputTo";
		logger.start(method, outputFormat);
		final JFileChooser fileChooser = UIFactory.createJFileChooser(this.owner,
				outputFormat.getTitle());
		final String extension = outputFormat.getFileExtension();
		// Proposed path is home + separator + name + "." + extension. For a caller named "Tasks
		// [a/b] <x>" the replacements give "Tasks _a/b] <x>", then "Tasks _a/b <x>", "Tasks _a/b
		// -x>", "Tasks _a/b -x", "Tasks _a_b -x", and finally "Tasks_a_b-x", so the XLSX file
		// becomes Tasks_a_b-x.xlsx.
		StringBuilder sb = new StringBuilder();
		sb.append(System.getProperty("user.home"));
		sb.append(System.getProperty("file.separator"));
		String name = null;
		// When a caller exists but its name is null, nothing is appended before the dot.
		if (caller != null) {
			name = caller.getName();
		} else {
			sb.append("export");
		}
		if (name != null) {
			name = name.replace("[", "_").replace("]", "").replace("<", "-").replace(">", "")
					.replace("/", "_");
			name=name.replace(" _", "_").replace(" -", "-");
			sb.append(name);
		}		
		sb.append(".");
		sb.append(extension);
		String home = sb.toString();
		// Given a file rather than a directory, JFileChooser uses the file's parent as the current
		// directory; setSelectedFile then fills in the proposed name.
		fileChooser.setCurrentDirectory(new File(home));
		// Filters the list to files with this extension; the description shown is the bare
		// extension.
		final FileNameExtensionFilter fileFilter = new FileNameExtensionFilter(extension,
				extension);
		fileChooser.setFileFilter(fileFilter);
		final File selectedFile = new File(home);
		fileChooser.setSelectedFile(selectedFile);
		// Only an approved save exports anything; cancelling falls through to the abort log at the
		// end.
		if (fileChooser.showSaveDialog(this.owner) == JFileChooser.APPROVE_OPTION) {
			home = fileChooser.getCurrentDirectory().getAbsolutePath();
			try {
				final File outputFile = fileChooser.getSelectedFile();
				final String fileName = outputFile.getAbsolutePath();
				// Null when there is no caller or the caller offers no table.
				final JTable table = getTable();
				String sheetName = "TreeTableScrollPane";
				// The sheet name is the title of the center area's active document; brackets are
				// removed from it before the Excel export.
				sheetName = CenterArea.getInstance().getActiveDocument().getTitle();
				final boolean append = false;
				final boolean includeTableHeader = true;
				// Used for both Excel formats. Null stays null, and values that are neither String
				// nor IDisplayLabelProvider pass through unchanged. Other values become their
				// text, and blank text or exactly "-1   B  " becomes null, leaving the cell empty.
				final HssfTableUtils.ContextSensitiveCellValueConverter cellValueConverter = new HssfTableUtils.ContextSensitiveCellValueConverter() {
					/*-
					 * Special conversion for Excel that wants Strings to be Strings
					 */
					@Override
					public Object convert(final JTable table, final Object value, final int row,
							final int column) {
						if (value == null)
							return null;
						// The library's default conversion runs first; only its result is
						// inspected.
						Object converted = super.convert(table, value, row, column);
						if (converted == null)
							return null;
						if (!(converted instanceof String)
								&& !(converted instanceof IDisplayLabelProvider))
							return converted;
						final String str = (converted instanceof String ? (String) converted
								: ((IDisplayLabelProvider) converted).getDisplayLabel());
						if (StringUtils.isBlank(str)
								|| Strings.CS.equals(str, "-1   B  "))
							return null;
						return str;
					}
				};
				// Wait cursor during the export; it is set back to default after a successful
				// export.
				this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
				switch (outputFormat) {
				case CSV:
					// CSV gets the plain library converter, so the blank-to-null rule above does
					// not apply.
					final HssfTableUtils.ContextSensitiveCellValueConverter csvConverter = new HssfTableUtils.ContextSensitiveCellValueConverter();
					final CsvTableUtils.CsvTableExportConfig cfg = new CsvTableUtils.CsvTableExportConfig();
					cfg.setCellValueConverter(csvConverter);
					if (caller != null) {
						// The delimiter comes from the defaults stored for the caller's server
						// connection, and only its first character is used ("; " gives ';'). A
						// blank value keeps the library's default separator.
						String sep = DefaultsAccess.getTableExportCsvDelimiter(caller.getServerConnection());
						if (StringUtils.isNotBlank(sep)) {
							cfg.setSeparator(sep.charAt(0));
						}
					}
					CsvTableUtils.export(table, fileName, cfg);
					break;
				case XLS:
					// Tags the table with the target Excel version under the client property key
					// "ExcelOutputFormat:"; both Excel branches then make the same export call.
					table.putClientProperty("ExcelOutputFormat:", "2003");
					// Square brackets are stripped from the chosen path and the sheet name, so
					// "/home/u/[a].xls" is written as "/home/u/a.xls".
					HssfTableUtils.export(table, fileName.replace("[", "").replace("]", ""),
							sheetName.replace("[", "").replace("]", ""), append, includeTableHeader,
							cellValueConverter);
					break;
				case XLSX:
					table.putClientProperty("ExcelOutputFormat:", "2007");
					HssfTableUtils.export(table, fileName.replace("[", "").replace("]", ""),
							sheetName.replace("[", "").replace("]", ""), append, includeTableHeader,
							cellValueConverter);
					break;
				default:
					break;
				}
				logger.success(method);
				this.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
				// Returning here skips the abort log below.
				return;
			} catch (IOException e) {
				// After the handler reports the IOException, control falls through to the abort
				// log.
				ExceptionHandler.handleException(e);
			}
		}
		// Reached when the save dialog is cancelled or the export threw an IOException.
		logger.info(method, LogGroup.ABORT, ErrorMessages.CANCEL);
	}

	private JTable getTable() {
		if (caller != null) {
			final JTable table = caller.getExportTable();
			if (table != null) {
				return table;
			}
		}
		return null;
	}

	/**
	 * Checks the buttons in the order CSV, 2003, 2007. Disposal follows in every case, including a
	 * failed installation check and no selection.
	 */
	private void Ok_ActionPerformed(ActionEvent event) {
		if (getRdbtnCsv().isSelected()) {
			Csv_actionPerformed(event);
		} else if (getRdbtnExcel2003().isSelected()) {
			Export2003_actionPerformed(event);
		} else if (getRdbtnExcel2007().isSelected()) {
			Export2007_actionPerformed(event);
		}
		doDisposeAction();
	}

	private void Cancel_actionPerformed(ActionEvent event) {
		doDisposeAction();
	}

	/**
	 * Saving the bounds lets the next dialog reopen at the same place through
	 * Placer.retrieveBounds in the constructor.
	 */
	private void doDisposeAction() {
		Placer.saveBounds(this);
		dispose();
	}

	/**
	 * Lazy getter: creates the button once, on first call, and registers it in the shared group;
	 * the two getters below work the same way.
	 */
	private JRadioButton getRdbtnExcel2007() {
		if (this.rdbtnExcel2007 == null) {
			this.rdbtnExcel2007 = UIFactory
					.createJRadioButton(I18n.get("ExportDialog.RadioButton.ExportExcel2007"));
			getButtonGroup().add(this.rdbtnExcel2007);
		}
		return this.rdbtnExcel2007;
	}

	private JRadioButton getRdbtnExcel2003() {
		if (this.rdbtnExcel2003 == null) {
			this.rdbtnExcel2003 = UIFactory
					.createJRadioButton(I18n.get("ExportDialog.RadioButton.ExportExcel2003"));
			getButtonGroup().add(this.rdbtnExcel2003);
		}
		return this.rdbtnExcel2003;
	}

	private JRadioButton getRdbtnCsv() {
		if (this.rdbtnCsv == null) {
			this.rdbtnCsv = UIFactory.createJRadioButton(I18n.get("ExportDialog.RadioButton.ExportCSV"));
			getButtonGroup().add(this.rdbtnCsv);
		}
		return this.rdbtnCsv;
	}

	/**
	 * Created on first use so the first radio button getter can add to it.
	 */
	private ButtonGroup getButtonGroup() {
		if (this.buttonGroup == null) {
			this.buttonGroup = new ButtonGroup();
		}
		return this.buttonGroup;
	}
}
