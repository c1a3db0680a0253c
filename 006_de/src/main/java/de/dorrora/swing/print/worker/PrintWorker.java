package de.dorrora.swing.print.worker;

import de.dorrora.sesam.common.text.I18n;
import de.dorrora.sesam.gui.client.LocalGuiSettings;
import de.dorrora.swing.JXOptionPane;
import de.dorrora.swing.print.delegates.DelegatingPrintable;
import de.dorrora.swing.print.interfaces.IPrintAttributesProvider;
import de.dorrora.swing.progress.ProgressDialog;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.Window;
import java.awt.print.Printable;
import java.awt.print.PrinterAbortException;
import java.awt.print.PrinterJob;

import javax.print.attribute.PrintRequestAttributeSet;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.SwingWorker;

import org.apache.commons.lang3.StringUtils;

/**
 * Runs a printer job in the background and, when finished, shows a dialog telling the user whether
 * it succeeded, was canceled or failed.
 */
public class PrintWorker extends SwingWorker<Object, Object> {

	/**
	 * printable to print
	 */
	private final Printable printable;

	/**
	 * header text of the document
	 */
	private final String header;

	/**
	 * footer text of the document
	 */
	private final String footer;

	/**
	 * user-defined title to use as dialog caption and job name
	 */
	private final String title;

	/**
	 * progress-dialog to show the print progess to the user
	 */
	private final ProgressDialog progress;

	/**
	 * set to {@code true} if the printing was finished successfully, otherwise set to {@code false} if any error occured or the user canceled the
	 * printing.
	 */
	private volatile boolean complete;

	/**
	 * set to {@code true} if the printing was canceled by the user, otherwise set to {@code false} if any error occured or the printing was
	 * finished successfully.
	 */
	private volatile boolean canceled;

	/**
	 * a user-info message that will be shown after printing. the title of the message-dialog depends on the {@link #complete} or {@link #canceled}
	 * state.
	 * 
	 * @see #complete
	 * @see #canceled
	 */
	private volatile String message;

	/**
	 * Constructor
	 * 
	 * @param printable to print
	 * @param title user-defined caption
	 * @param header of the document
	 * @param footer of the document
	 */
	public PrintWorker(Printable printable, String title, String header, String footer) {
		super();
		assert printable != null;
		this.printable = printable;
		this.header = header;
		this.footer = footer;
		assert StringUtils.isNotBlank(title);
		this.title = title;
		Window owner = null;
		// The progress dialog belongs to the printable's window when it is a component, otherwise
		// to the main frame.
		if (printable instanceof Component) {
			owner = SwingUtilities.getWindowAncestor((Component) printable);
		}
		if (owner == null) {
			owner = LocalGuiSettings.get().getMainFrame();
		}
		this.progress = new ProgressDialog(owner, I18n.get("Common.Title.Printing"),
				I18n.get("PrintUtils.Message.Printing", StringUtils.isBlank(title) ? 0 : 1, title));
	}

	@Override
	protected Object doInBackground() throws Exception {
		// exceptions are not rethrown through SwingWorker#get(), which is never called.
		// instead a message will be staged to tell the user that the printing has been canceled or failed, including the error-message of
		// the exception.
		try {
			// Null means the print dialog was dismissed; then no message is staged and done shows
			// nothing.
			PrinterJob job = doCreatePrinterJob(title);
			if (job != null) {
				if (progress.getCancelButton() != null) {
					progress.getCancelButton().setEnabled(true); // NOSONAR
					// Canceling the job here either ends print normally with isCancelled set or
					// throws PrinterAbortException; both count as canceled below.
					progress.getCancelButton().addActionListener(e -> {
						job.cancel();
					});
				}
				progress.setVisible(true);
				// The wrapper adds the header, footer and margins, and reports each page to the
				// progress dialog.
				DelegatingPrintable p = new DelegatingPrintable(printable);
				p.setHeader(header);
				p.setFooter(footer);
				p.setProgessDialog(progress);
				job.setPrintable(p);
				job.print();
				complete = !job.isCancelled();
				canceled = job.isCancelled();
				message = I18n.get("PrintUtils.Message." + (complete ? "Success" : "Canceled"));

			}
		} catch (Exception e) {
			// Only PrinterAbortException counts as a cancel; every other exception is a failure,
			// with an empty message argument when the exception has no text.
			canceled = e instanceof PrinterAbortException;
			message = I18n.get("PrintUtils.Message." + (canceled ? "Canceled" : "Failed"),
					StringUtils.isNotBlank(e.getLocalizedMessage()) ? e.getLocalizedMessage() : "");
		}
		return null;
	}

	@Override
	protected void done() {
		progress.setVisible(false);
		progress.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		if (StringUtils.isNotBlank(message)) {
			// The title and type follow the state: complete gives information, canceled a warning,
			// anything else an error.
			String title = I18n.get("Common.Title." + (complete ? "Information" : canceled ? "Warning" : "Error"));
			int type = complete ? JOptionPane.INFORMATION_MESSAGE : canceled ? JOptionPane.WARNING_MESSAGE : JOptionPane.ERROR_MESSAGE;
			JXOptionPane.showMessageDialog(printable instanceof Component ? (Component) printable : null, message, title, type);
		}
	}

	/**
	 * Creates a new {@link PrinterJob}, shows the actual printer-dialog and returns, waiting for the user to finish. Returns the created
	 * PrinterJob if the printing was confirmed by the user, otherwise this method returns {@code null}.
	 */
	protected PrinterJob doCreatePrinterJob(String title) {
		PrinterJob job = PrinterJob.getPrinterJob();
		if (job != null) {
			job.setJobName(title);
			PrintRequestAttributeSet attributes = null;
			if (printable instanceof IPrintAttributesProvider) {
				attributes = ((IPrintAttributesProvider) printable).getPrintAttributes();
			}
			// Attributes from the printable preset the dialog, which writes the user's choices
			// back into the same set.
			boolean success = attributes != null ? job.printDialog(attributes) : job.printDialog();
			if (!success) {
				job = null;
			}
		}
		return job;
	}

}
