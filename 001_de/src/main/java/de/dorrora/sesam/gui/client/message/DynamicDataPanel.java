/*
 * Shows a live line chart of one time series, plotting each value against the moment it was added
 * and showing the last ten minutes. Each value setter stamps the current millisecond and appends
 * to the series in timeSeries. The chart's dataset holds that same series from the first
 * getChartPanel call. Series can be parked under a key with storeValues and brought back with
 * restoreValues, which also rebinds the chart's dataset. When isDemo is set, a Swing timer appends
 * a random walk every two seconds.
 */
package de.dorrora.sesam.gui.client.message;

import de.dorrora.sesam.gui.client.LocalStrings;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Hashtable;

import javax.swing.JPanel;
import javax.swing.Timer;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.ValueAxis;
import org.jfree.chart.plot.XYPlot;
import org.jfree.data.time.Millisecond;
import org.jfree.data.time.TimeSeries;
import org.jfree.data.time.TimeSeriesCollection;
import org.jfree.data.time.TimeSeriesDataItem;
import org.jfree.data.xy.XYDataset;
import org.jfree.ui.RectangleInsets;
import org.jfree.util.UnitType;

public class DynamicDataPanel extends JPanel implements ActionListener {

	private static final long serialVersionUID = 1L;

	private ChartPanel chartPanel = null;

	private TimeSeries timeSeries = null;

	/**
	 * Seed for the random walk in updateActionPerformed and the value of the first point added by
	 * customInit.
	 */
	private double lastValue = 1.0;

	/**
	 * Maps a caller's key to the series object itself, not a copy; Hashtable rejects null keys.
	 */
	private Hashtable<Object, TimeSeries> timeSeriesHash;

	private boolean isDemo = false;

	public DynamicDataPanel() {
		super();
		initialize();
		// Runs after initialize, so the series already backs the chart when the first point is
		// added.
		customInit();
	}

	private void customInit() {
		Millisecond now = new Millisecond();
		TimeSeriesDataItem item = new TimeSeriesDataItem(now, getLastValue());
		TimeSeries ts = getTimeSeries();
		ts.add(item);

		if (isDemo) {
			setupTestTimer();
		}
	}

	private void initialize() {
		this.setSize(290, 103);
		this.setLayout(new BorderLayout());
		this.setPreferredSize(new Dimension(290, 103));
		this.add(getChartPanel(), BorderLayout.CENTER);
	}

	/**
	 * This method initializes chartPanel
	 * 
	 */
	ChartPanel getChartPanel() {
		if (chartPanel == null) {
			// This is the same series object the value setters append to, so new points appear
			// without rebuilding the chart.
			TimeSeries ts = getTimeSeries();
			TimeSeriesCollection tsc = new TimeSeriesCollection(ts);
			String title = null;
			String timeAxisLabel = null;
			String valueAxisLabel = LocalStrings
					.getString("MessageView.Border_GBh");
			XYDataset dataset = tsc;
			boolean legend = false;
			boolean tooltips = true;
			boolean urls = false;
			JFreeChart chart = ChartFactory.createTimeSeriesChart(title,
					timeAxisLabel, valueAxisLabel, dataset, legend, tooltips,
					urls);
			chart.setBackgroundPaint(Color.white);

			XYPlot plot = chart.getXYPlot();
			plot.setBackgroundPaint(Color.lightGray);
			plot.setDomainGridlinePaint(Color.white);
			plot.setRangeGridlinePaint(Color.white);
			plot.setAxisOffset(new RectangleInsets(UnitType.ABSOLUTE, 4, 4, 4,
					4));

			ValueAxis xaxis = plot.getDomainAxis();
			xaxis.setAutoRange(true);
			// 10 * 60 * 1000 = 600000 ms, so the x axis spans the latest ten minutes and older
			// points scroll off the left.
			xaxis.setFixedAutoRange(10 * 60 * 1000.0); // 10 min
			chartPanel = new ChartPanel(chart);
		}
		return chartPanel;
	}

	public TimeSeries getTimeSeries() {
		if (timeSeries == null) {
			timeSeries = new TimeSeries("Durchsatz", Millisecond.class);
		}
		return timeSeries;
	}

	/**
	 * Replaces only this field; the chart keeps drawing the series it was built with unless
	 * restoreValues also swaps it into the dataset.
	 */
	public void setTimeSeries(TimeSeries timeSeries) {
		this.timeSeries = timeSeries;
	}

	@Override
	public void actionPerformed(ActionEvent ae) {
		updateActionPerformed(ae);
	}

	private void setupTestTimer() {
		Timer timer = new Timer(2000, new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent ae) {
				updateActionPerformed(ae);
			}
		});
		timer.start();
	}

	protected void updateActionPerformed(ActionEvent ae) {
		// The factor lies in [0.9, 1.1), so each tick moves the value by up to ten percent; for
		// example, Math.random() returning 0.25 gives 0.95 and turns 1.0 into 0.95.
		double factor = 0.9 + 0.2 * Math.random();
		setLastValue(getLastValue() * factor);
		Millisecond now = new Millisecond();
		TimeSeriesDataItem item = new TimeSeriesDataItem(now, getLastValue());
		TimeSeries ts = getTimeSeries();
		ts.add(item);
	}

	double getLastValue() {
		return lastValue;
	}

	void setLastValue(double lastValue) {
		this.lastValue = lastValue;
	}

	public void setValue(double value) {
		// JFreeChart's TimeSeries.add throws a SeriesException when an item for the same
		// millisecond is already present, so two values in one millisecond fail.
		Millisecond now = new Millisecond();
		TimeSeriesDataItem item = new TimeSeriesDataItem(now, value);
		TimeSeries ts = getTimeSeries();
		ts.add(item);
	}

	public void setFloatValue(float value) {
		Millisecond now = new Millisecond();
		TimeSeriesDataItem item = new TimeSeriesDataItem(now, value);
		TimeSeries ts = getTimeSeries();
		ts.add(item);
	}

	public void clearValues() {
		TimeSeries ts = getTimeSeries();
		// Clears the series in place, so any series stored under a key with storeValues is the
		// same object and is emptied too.
		ts.clear();
	}

	public void storeValues(Object item) {
		getTimeSeriesHash().put(item, getTimeSeries());
	}

	public void restoreValues(Object item) {
		TimeSeries ts = (TimeSeries)getTimeSeriesHash().get(item);
		// For an unknown key the current series stays bound to the chart but is emptied.
		if (ts == null)
			getTimeSeries().clear();
		else {
			setTimeSeries(ts);
			TimeSeriesCollection tsc = (TimeSeriesCollection) getChartPanel()
					.getChart().getXYPlot().getDataset();
			// The dataset still holds the previous series, so it is removed and the restored one
			// added, which redraws the chart.
			tsc.removeAllSeries();
			tsc.addSeries(ts);
		}
	}

	Hashtable<Object, TimeSeries> getTimeSeriesHash() {
		if (timeSeriesHash == null) 
			timeSeriesHash = new Hashtable<Object, TimeSeries>();
		return timeSeriesHash;
	}

}
