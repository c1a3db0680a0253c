/*
 * Input panel holding a header, a description text and two date-time combo boxes for the from/to
 * range of a report. fillPanel limits both combos to the span of the dates a subclass returns and
 * preselects today from midnight to end of day. Item listeners keep the range ordered: moving one
 * end past the other drags the other end along. AbstractReportDialog reads the two combos through
 * getCbFrom and getCbTo when OK is pressed.
 */
package de.dorrora.sesam.gui.client.reports;

import com.jidesoft.combobox.DateComboBox;
import com.jidesoft.combobox.DefaultDateModel;

import de.dorrora.sesam.common.date.DateUtils;
import de.dorrora.sesam.common.date.HumanDate;
import de.dorrora.sesam.common.text.I18n;
import de.dorrora.sesam.gui.client.panel.AbstractDataMessagePanel;
import de.dorrora.sesam.gui.client.panel.IDataMessagePanelContainer;
import de.dorrora.swing.SectionHeaderLabel;
import de.dorrora.swing.SepLabel;
import de.dorrora.swing.factory.UIFactory;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.text.DateFormat;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import javax.swing.JPanel;

public abstract class AbstractReportInputPanel extends AbstractDataMessagePanel<IDataMessagePanelContainer> {
	private static final long serialVersionUID = 7018483589128133430L;

	/**
	 * Widgets are created in doInitialize and are null before it runs.
	 */
	private SectionHeaderLabel lblReport;
	private SepLabel lblFrom;
	private DateComboBox cbFrom;
	private SepLabel lblTo;
	private DateComboBox cbTo;

	public AbstractReportInputPanel() {
		initialize();
	}

	@Override
	protected void doInitialize() {
		super.doInitialize();
		setSize(533, 448);
		BorderLayout borderLayout = new BorderLayout();
		setLayout(borderLayout);

		final JPanel panel = UIFactory.createJPanel();
		add(panel, BorderLayout.CENTER);
		// Grid columns 0 and 4 and rows 0 and 5 are fixed 5-pixel margins. Column 3 alone has
		// weight 1.0, so the date combos take up extra width.
		GridBagLayout gbl_panelContent = new GridBagLayout();
		gbl_panelContent.columnWidths = new int[] { 5, 15, 0, 0, 5, 0 };
		gbl_panelContent.rowHeights = new int[] { 5, 0, 20, 0, 0, 5, 0 };
		gbl_panelContent.columnWeights = new double[] { 0.0, 0.0, 0.0, 1.0, 0.0, Double.MIN_VALUE };
		gbl_panelContent.rowWeights = new double[] { 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, Double.MIN_VALUE };
		panel.setLayout(gbl_panelContent);

		lblReport = UIFactory.createSectionHeaderLabel(getI18nText("AbstractReportInputPanel.Label.Header"));
		GridBagConstraints gbc_lblReport = new GridBagConstraints();
		// The header spans columns 1 to 3, while the message and the date rows start at column 2,
		// indenting them under the header.
		gbc_lblReport.gridwidth = 3;
		gbc_lblReport.fill = GridBagConstraints.HORIZONTAL;
		gbc_lblReport.insets = new Insets(0, 0, 5, 5);
		gbc_lblReport.gridx = 1;
		gbc_lblReport.gridy = 1;
		panel.add(lblReport, gbc_lblReport);

		GridBagConstraints gbc_Message = new GridBagConstraints();
		gbc_Message.gridwidth = 2;
		gbc_Message.insets = new Insets(0, 0, 5, 5);
		gbc_Message.fill = GridBagConstraints.BOTH;
		gbc_Message.gridx = 2;
		gbc_Message.gridy = 2;
		panel.add(getMessageComponent(), gbc_Message);
		// Shows the description, which subclasses may replace, as the panel's message.
		setMessage(getDescription(), null);

		lblFrom = UIFactory.createSepLabel(getI18nText("Label.From"));
		GridBagConstraints gbc_lblFrom = new GridBagConstraints();
		gbc_lblFrom.fill = GridBagConstraints.BOTH;
		gbc_lblFrom.insets = new Insets(5, 0, 5, 5);
		gbc_lblFrom.gridx = 2;
		gbc_lblFrom.gridy = 3;
		panel.add(lblFrom, gbc_lblFrom);

		cbFrom = UIFactory.createDateComboBox();
		GridBagConstraints gbc_cbFrom = new GridBagConstraints();
		gbc_cbFrom.insets = new Insets(5, 0, 5, 5);
		gbc_cbFrom.fill = GridBagConstraints.BOTH;
		gbc_cbFrom.gridx = 3;
		gbc_cbFrom.gridy = 3;
		panel.add(cbFrom, gbc_cbFrom);

		lblTo = UIFactory.createSepLabel(getI18nText("Label.To"));
		GridBagConstraints gbc_lblTo = new GridBagConstraints();
		gbc_lblTo.fill = GridBagConstraints.BOTH;
		gbc_lblTo.insets = new Insets(0, 0, 5, 5);
		gbc_lblTo.gridx = 2;
		gbc_lblTo.gridy = 4;
		panel.add(lblTo, gbc_lblTo);

		cbTo = UIFactory.createDateComboBox();
		GridBagConstraints gbc_cbTo = new GridBagConstraints();
		gbc_cbTo.insets = new Insets(0, 0, 5, 5);
		gbc_cbTo.fill = GridBagConstraints.BOTH;
		gbc_cbTo.gridx = 3;
		gbc_cbTo.gridy = 4;
		panel.add(cbTo, gbc_cbTo);
	}

	@Override
	protected void onInitializeDone() {
		// Same locale fallback as AbstractReportDialog, so displayed dates and the report locale
		// match.
		Locale locale = DateUtils.getDateLocale();
		if (locale == null) {
			locale = Locale.getDefault();
		}
		getCbFrom().setLocale(locale);

		getCbTo().setLocale(locale);

		// Long date plus medium time, because the range is chosen to the second, not just by day.
		final DateFormat format = DateFormat.getDateTimeInstance(DateFormat.LONG, DateFormat.MEDIUM, locale);
		getCbFrom().setFormat(format);
		getCbTo().setFormat(format);
		
		getCbFrom().setTimeDisplayed(true);
		getCbTo().setTimeDisplayed(true);
		
		// Hiding the None button keeps the user from clearing a date; the dialog asserts that both
		// dates are non-null.
		getCbFrom().setShowNoneButton(false);
		getCbTo().setShowNoneButton(false);
		
		Calendar calendar = Calendar.getInstance();
		// Calendar months are zero-based, so this is 30 December 2000 10:11:12. It uses two-digit
		// fields throughout and serves only as a sizing sample for the combo width.
		calendar.set(2000, 11, 30, 10, 11, 12);
		
		getCbFrom().setPrototypeDisplayValue(calendar);
		getCbTo().setPrototypeDisplayValue(calendar);
				
	}

	@Override
	protected void initializeListener() {
		// Each combo's selection change may adjust the other combo. See the two handlers below.
		cbFrom.addItemListener(new ItemListener() {
			@Override
			public void itemStateChanged(ItemEvent e) {
				onFromCbItemStateChanged(e);
			}
		});

		cbTo.addItemListener(new ItemListener() {
			@Override
			public void itemStateChanged(ItemEvent e) {
				onToCbItemStateChanged(e);
			}
		});
	}
	
	@Override
	protected boolean isMessageComponentTextPane() {
		// The message component is a text pane rather than a plain label.
		return true;
	}

	protected String getDescription() {
		return I18n.get("AbstractReportInputPanel.Text.Description");
	}

	@Override
	public Component getInitialFocusComponent() {
		return cbFrom;
	}

	public final DateComboBox getCbFrom() {
		return cbFrom;
	}

	public final DateComboBox getCbTo() {
		return cbTo;
	}

	@Override
	public void fillPanel() {
		// The list is treated as sorted newest first: element 0 is the maximum and the last
		// element is the minimum.
		final List<Date> dates = getDates();
		
		// For example, dates [5 Mar, 1 Mar] give a selectable range from 1 Mar 00:00 to the end of
		// 5 Mar. A null or empty list clears both bounds.
		final Date max = dates != null && dates.size() > 0 ? dates.get(0) : null;
		final Date min = dates != null && dates.size() > 0 ? dates.get(dates.size() - 1) : null;

		final DefaultDateModel fromModel = (DefaultDateModel) getCbFrom().getDateModel();
		final DefaultDateModel toModel = (DefaultDateModel) getCbTo().getDateModel();

		Calendar calendar;

		// A fresh Calendar is taken for each step, so a Calendar already handed to a date model is
		// not changed afterwards.
		calendar = Calendar.getInstance();
		if (min != null) {
			calendar.setTime(HumanDate.getStartOfDay(min));
			fromModel.setMinDate(calendar);
			toModel.setMinDate(calendar);
		} else {
			fromModel.setMinDate(null);
			toModel.setMinDate(null);
		}

		calendar = Calendar.getInstance();
		if (max != null) {
			calendar.setTime(HumanDate.getEndOfDay(max));
			fromModel.setMaxDate(calendar);
			toModel.setMaxDate(calendar);
		} else {
			fromModel.setMaxDate(null);
			toModel.setMaxDate(null);
		}

		// The initial selection is today: from starts at the start of the day and to at the end of
		// the day.
		calendar = Calendar.getInstance();
		calendar.setTime(HumanDate.getStartOfDay(calendar.getTime()));
		getCbFrom().setCalendar(calendar);
		
		calendar = Calendar.getInstance();
		calendar.setTime(HumanDate.getEndOfDay(calendar.getTime()));
		getCbTo().setCalendar(calendar);
	}

	/**
	 * Dates that bound the selectable range, expected newest first; may return null or an empty
	 * list for no bounds.
	 */
	protected abstract List<Date> getDates();

	/**
	 * If from is moved past to, to jumps to the end of from's day. For example, from 7 Mar 14:00
	 * with to 6 Mar 23:59 sets to 7 Mar end of day. The event this may fire on cbTo finds the
	 * order restored and changes nothing.
	 */
	protected void onFromCbItemStateChanged(ItemEvent e) {
		final Date from = getCbFrom().getDate();
		final Date to = getCbTo().getDate();
		
		final Comparator<Date> comparator = DateUtils.sorter();
		if (comparator.compare(from, to) > 0) {
			getCbTo().setDate(HumanDate.getEndOfDay(from));
		}
	}
	
	/**
	 * Mirror of the from handler: a to earlier than from pulls from back to the start of to's day,
	 * leaving a non-empty range within one day.
	 */
	protected void onToCbItemStateChanged(ItemEvent e) {
		final Date from = getCbFrom().getDate();
		final Date to = getCbTo().getDate();
		
		final Comparator<Date> comparator = DateUtils.sorter();
		if (comparator.compare(from, to) > 0) {
			getCbFrom().setDate(HumanDate.getStartOfDay(to));
		}
	}
}
