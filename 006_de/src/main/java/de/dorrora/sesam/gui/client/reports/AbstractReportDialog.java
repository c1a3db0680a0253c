/*
 * Base dialog for server-side reports. When OK is pressed it reads the from/to dates from its
 * AbstractReportInputPanel content and shows a progress dialog. A SwingWorker then builds a URL
 * query string in the background and hands it to DockablePanelFactory, which opens the report page
 * in an external browser. Subclasses supply the report name, the progress text and entity-specific
 * parameters. Defaults, custom parameters and dates are merged in that order, so a later entry
 * replaces an earlier one with the same key.
 */
package de.dorrora.sesam.gui.client.reports;

import de.dorrora.sesam.common.date.DateUtils;
import de.dorrora.sesam.common.text.I18n;
import de.dorrora.sesam.gui.client.DefaultsAccess;
import de.dorrora.sesam.gui.client.LocalDBConns;
import de.dorrora.sesam.gui.client.dialogs.AbstractDialog;
import de.dorrora.sesam.gui.client.dockable.DockablePanelFactory;
import de.dorrora.sesam.model.core.interfaces.IEntity;
import de.dorrora.sesam.model.type.DataSizeFormats;
import de.dorrora.swing.progress.ProgressDialog;

import java.awt.Window;
import java.awt.event.ActionEvent;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.swing.JPanel;
import javax.swing.SwingWorker;

import org.apache.commons.lang3.StringUtils;

public abstract class AbstractReportDialog<T extends JPanel> extends AbstractDialog<T> {

	private static final long serialVersionUID = -1554618245846830737L;

	/**
	 * Entities the dialog was opened for; fillCustomParamsMap turns them into report filters. The
	 * constructor only asserts non-null, so an empty list is allowed and yields no filter.
	 */
	private final List<IEntity<?>> entities;

	public AbstractReportDialog(Window owner, LocalDBConns connection, List<IEntity<?>> entities) {
		super(owner, connection);
		assert entities != null;
		this.entities = entities;
	}

	@Override
	public String getTitle() {
		return I18n.get("AbstractReportDialog.Title");
	}

	/**
	 * Text shown in the progress dialog; asserted non-null in onOkButtonClicked.
	 */
	protected abstract String getProgressDescription();

	/**
	 * Value of the report query parameter; asserted non-blank before the URL is built.
	 */
	protected abstract String getReportName();

	/**
	 * Null by default, which means no bundleName parameter is added.
	 */
	protected String getBundleName() {
		return null;
	}

	protected Map<String, Object> createNewParamsMap() {
		return new HashMap<>();
	}

	/**
	 * Seeds every report with the date column to filter on. A defaultDataSize entry is added only
	 * when a non-blank default exists and it differs from the BINARY format name.
	 */
	protected void fillParamsMapWithDefaults(Map<String, Object> params) {
		assert params != null;
		params.put("date_column", "start_time");
		final String defaultDataSize = DefaultsAccess.getDefaultDataSize(getConnection());
		if (StringUtils.isNotBlank(defaultDataSize) && !DataSizeFormats.BINARY.name.equals(defaultDataSize)) {
			params.put("defaultDataSize", defaultDataSize);
		}
	}

	protected Map<String, Object> createNewCustomParamsMap() {
		return new HashMap<>();
	}
	
	/**
	 * Called on the worker thread with a fresh map; leaving the map empty adds nothing to the
	 * query.
	 */
	protected abstract void fillCustomParamsMap(Map<String, Object> customParams, List<IEntity<?>> entities);

	@Override
	protected void onOkButtonClicked(ActionEvent e) {
		// The content panel must be an AbstractReportInputPanel (the dialog's generic type only
		// guarantees a JPanel), otherwise the cast below fails.
		final JPanel p = getContentPanel();
		assert p instanceof AbstractReportInputPanel;
		final AbstractReportInputPanel panel = (AbstractReportInputPanel) p;
		final Date fromDate = panel.getCbFrom().getDate();
		assert fromDate != null;
		final Date toDate = panel.getCbTo().getDate();
		assert toDate != null;

		// Dates and connection are captured on the event thread before the inherited handler runs.
		// This way the background worker never reads the Swing combo boxes itself.
		final LocalDBConns connection = getConnection();
		
		super.onOkButtonClicked(e);

		{
			final String description = getProgressDescription();
			assert description != null;
			final ProgressDialog progressDlg = new ProgressDialog(this, I18n.get("Common.Title.Reporting"), description);
			progressDlg.setVisible(true);

			// Builds the report URL in the background and opens it in the external browser
			final SwingWorker<?, ?> worker = new SwingWorker<Object, Void>() {
				@Override
				protected Object doInBackground() throws Exception {
					// Without a connection or its access object, nothing is opened; done() still
					// hides the progress dialog.
					if (connection != null && connection.getAccess() != null) {
						final String reportName = getReportName();
						assert StringUtils.isNotBlank(reportName);

						final StringBuilder sb = new StringBuilder();

						// Uses the same locale fallback as the input panel, so the report is
						// rendered in the locale the dates were shown in.
						Locale locale = DateUtils.getDateLocale();
						if (locale == null) {
							locale = Locale.getDefault();
						}
						assert locale != null;

						// Each parameter is prefixed with '&', because the whole string is
						// appended after the report parameter in the URL template.
						sb.append("&locale=");
						sb.append(locale.toString());

						Map<String, Object> params = createNewParamsMap();
						assert params != null;
						fillParamsMapWithDefaults(params);

						{
							Map<String, Object> customParams = createNewCustomParamsMap();
							assert customParams != null;
							fillCustomParamsMap(customParams, entities);
							// putAll runs after the defaults, so a subclass can override
							// date_column or defaultDataSize by reusing the key.
							if (!customParams.isEmpty()) {
								params.putAll(customParams);
							}
						}
						
						final Comparator<Date> comparator = DateUtils.sorter();
						
						// When both dates compare equal, only fromDate is sent and toDate is left
						// out. Otherwise both are sent, formatted with the table date format.
						if (comparator.compare(fromDate, toDate) == 0) {
							final String fromDateStr = DateUtils.dateToTableFormatStr(fromDate);
							params.put("fromDate", fromDateStr);
						} else {
							final String fromDateStr = DateUtils.dateToTableFormatStr(fromDate);
							params.put("fromDate", fromDateStr);
							final String toDateStr = DateUtils.dateToTableFormatStr(toDate);
							params.put("toDate", toDateStr);
						}

						// HashMap iteration order is unspecified, so the order of parameters in
						// the URL is not fixed.
						for (final String paramKey : params.keySet()) {
							final Object paramValue = params.get(paramKey);
							// Null values are skipped. Values that encode to a blank string, such
							// as an empty string, are also dropped by the check below.
							if (paramValue == null) {
								continue;
							}
							
							String v = null;
							v = URLEncoder.encode(paramValue.toString(), StandardCharsets.UTF_8);
							if (StringUtils.isNotBlank(v)) {
								sb.append("&");
								sb.append(paramKey);
								sb.append("=");
								sb.append(v);
							}
						}
						// The bundle name is appended as returned, without URL encoding.
						if (StringUtils.isNotBlank(getBundleName())) {
							sb.append("&bundleName=");
							sb.append(getBundleName());
						}

						// The array passes the report name and the assembled parameter string to
						// the URL template.
						DockablePanelFactory.createComponentExternalBrowser(getOwner(), connection,
								"https://{0}:{1}/sep/ui/server-reports/?session={2}&report={3}{4}", null, new String[] { reportName,
								sb.toString() });
					}
					return null;
				}

				@Override
				protected void done() {
					// SwingWorker calls done() on the event thread even when doInBackground
					// throws, so the progress dialog is always hidden.
					progressDlg.setVisible(false);
				}
			};

			worker.execute();
		}
	}
}
