/*
 * Shows throughput over time as a JFreeChart time-series chart under a section header. One
 * TimeSeries, created lazily by getTimeSeries, is both the chart's dataset and the target of both
 * addValue methods, so each added point appears in the chart from getChartPanel. The time axis
 * spans the latest ten minutes of data. Points are keyed by millisecond, so a second value at the
 * same millisecond replaces the first.
 */
package de.dorrora.sesam.gui.client.message;

import de.dorrora.sesam.common.text.I18n;
import de.dorrora.swing.SectionHeaderLabel;
import de.dorrora.swing.factory.UIFactory;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Date;

import javax.swing.JPanel;
import javax.swing.UIManager;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.ValueAxis;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.renderer.xy.XYItemRenderer;
import org.jfree.chart.ui.RectangleInsets;
import org.jfree.chart.util.UnitType;
import org.jfree.data.time.Millisecond;
import org.jfree.data.time.TimeSeries;
import org.jfree.data.time.TimeSeriesCollection;
import org.jfree.data.time.TimeSeriesDataItem;

/**
 * Describes a panel showing the throughput over time as a chart
 * 
 * 
 * 
 */
public final class DynamicDataPanel extends JPanel {

    private static final long serialVersionUID = 7562801934193812368L;

    private ChartPanel chartPanel;

    private SectionHeaderLabel sectionHeaderLabel;

    private TimeSeries timeSeries;

    public DynamicDataPanel() {
        super();
        setBorder(null);
        initialize();
    }

    private void initialize() {
        GridBagLayout gridBagLayout = new GridBagLayout();
        // Column 0 is a 5-pixel left margin. Columns 1 (15 px) and 2 (640 px) hold the chart, and
        // column 2 alone gets weight 1.0, so it takes all extra width.
        gridBagLayout.columnWidths = new int[] { 5, 15, 640, 0 };
        gridBagLayout.rowHeights = new int[] { 0, 0, 0 };
        gridBagLayout.columnWeights = new double[] { 0.0, 0.0, 1.0, Double.MIN_VALUE };
        // Only row 1, the chart row, has weight 1.0. Extra height goes to the chart while the
        // header keeps its natural height.
        gridBagLayout.rowWeights = new double[] { 0.0, 1.0, Double.MIN_VALUE };
        this.setLayout(gridBagLayout);
        GridBagConstraints gbc_subSectionHeaderLabel = new GridBagConstraints();
        gbc_subSectionHeaderLabel.gridwidth = 3;
        gbc_subSectionHeaderLabel.fill = GridBagConstraints.BOTH;
        gbc_subSectionHeaderLabel.insets = new Insets(0, 0, 5, 0);
        gbc_subSectionHeaderLabel.gridx = 0;
        gbc_subSectionHeaderLabel.gridy = 0;
        this.add(getSubSectionHeaderLabel(), gbc_subSectionHeaderLabel);
        GridBagConstraints gbc_chartPanel = new GridBagConstraints();
        // The chart starts at column 1 and spans two columns, leaving column 0 as a margin. The
        // header above spans all three columns.
        gbc_chartPanel.gridwidth = 2;
        gbc_chartPanel.fill = GridBagConstraints.BOTH;
        gbc_chartPanel.gridx = 1;
        gbc_chartPanel.gridy = 1;
        this.add(getChartPanel(), gbc_chartPanel);
        this.setMinimumSize(UIFactory.verifyDimension(new Dimension(210, 120)));
        // Preferred size equals the minimum that UIFactory.verifyDimension derives from 210x120.
        this.setPreferredSize(this.getMinimumSize());
    }

    /**
     * Create Panel header
     */
    private SectionHeaderLabel getSubSectionHeaderLabel() {
        if (sectionHeaderLabel == null) {
            sectionHeaderLabel = UIFactory.createSectionHeaderLabel(I18n.get("Label.Throughput"));
        }
        return sectionHeaderLabel;
    }

    ChartPanel getChartPanel() {
        if (chartPanel == null) {
            // The arguments give no title, no time-axis label, a localised value-axis label, a
            // dataset wrapping the shared series, no legend, tooltips on and URLs off.
            JFreeChart chart = ChartFactory.createTimeSeriesChart(null, null, I18n.get("MessageView.Border.GBh"), new TimeSeriesCollection(getTimeSeries()), false, true, false);
            chart.setBackgroundPaint(UIManager.getColor("Sesam.Table.background"));
            chart.setBorderPaint(UIManager.getColor("Component.borderColor"));
            XYPlot plot = chart.getXYPlot();
            plot.setBackgroundPaint(UIManager.getColor("Sesam.Table.background"));
            plot.setDomainGridlinePaint(UIManager.getColor("Table.gridColor"));
            plot.setRangeGridlinePaint(UIManager.getColor("Table.gridColor"));
            plot.setAxisOffset(new RectangleInsets(UnitType.ABSOLUTE, 4.0D, 4.0D, 4.0D, 4.0D));
            ValueAxis domainAxis = plot.getDomainAxis();
            domainAxis.setAutoRange(true);
            // 600000 ms is ten minutes. With auto range on, the time axis shows only the ten
            // minutes ending at the latest point, and older points move off the left edge.
            domainAxis.setFixedAutoRange(600000.0D);
            domainAxis.setTickLabelPaint(UIManager.getColor("Table.foreground"));
            ValueAxis rangeAxis = plot.getRangeAxis();
            // Keeps the value axis at least 0.1 wide. A run of equal values, for example all 0.0,
            // still gets a usable range.
            rangeAxis.setAutoRangeMinimumSize(0.1D);
            rangeAxis.setTickLabelPaint(UIManager.getColor("Table.foreground"));
            rangeAxis.setLabelPaint(UIManager.getColor("Table.foreground"));
            XYItemRenderer x = plot.getRenderer();
            // Series index 0 is the only series in the dataset.
            x.setSeriesPaint(0, UIManager.getColor("Table.dropLineColor"));
            chartPanel = new ChartPanel(chart);
        }
        return chartPanel;
    }

    /**
     * get the current Timeserie
     * 
     * @return the Timeserie
     */
    public TimeSeries getTimeSeries() {
        // Lazy creation lets getChartPanel and addValue share one instance, whichever is called
        // first.
        if (timeSeries == null) {
            timeSeries = new TimeSeries("throughput");
        }
        return timeSeries;
    }

    /**
     * Add a new point into the timeseries
     * 
     * @param date
     *            the date-point to add to the series using the time.
     * @param value
     *            the throughput point to add to the series.
     */
    public void addValue(final long date, final double value) {
        // date is read as milliseconds since the epoch; for example, 1000 becomes the Millisecond
        // one second after the epoch.
        Millisecond ms = new Millisecond(new Date(date));
        TimeSeriesDataItem item = new TimeSeriesDataItem(ms, value);
        // addOrUpdate replaces the value of an existing item at the same millisecond instead of
        // failing. Adding 5.0 and then 7.0 at time 1000 leaves one item with 7.0. The series'
        // change event makes the chart redraw.
        getTimeSeries().addOrUpdate(item);
    }

    /**
     * Add a new point into the timeseries
     * 
     * @param value
     *            the throughput point to add to the series.
     */
    public void addValue(final double value) {
        // Stamps the value with the current system time at millisecond resolution.
        Millisecond now = new Millisecond();
        TimeSeriesDataItem item = new TimeSeriesDataItem(now, value);
        getTimeSeries().addOrUpdate(item);
    }


}
