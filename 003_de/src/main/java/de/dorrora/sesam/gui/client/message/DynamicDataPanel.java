/*
 * Shows a live line chart of numeric values, each stamped with the millisecond at which it
 * arrives, in a fixed 290 by 103 panel. The constructor runs initialize first, which builds the
 * chart around the series created lazily by getTimeSeries, and then customInit, which adds a first
 * point with lastValue 1.0. New points come in through setValue, setFloatValue or
 * updateActionPerformed, which all append to that same series. storeValues and restoreValues keep
 * whole series in a Hashtable under caller-chosen keys, so one panel can switch between several
 * data sets.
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
	private double lastValue = 1.0;
	/**
	 * Maps caller keys to stored series; it is created on first use by getTimeSeriesHash.
	 */
	private Hashtable timeSeriesHash; 
	/**
	 * Only when true does customInit start the two-second random update timer.
	 */
	private boolean isDemo = false;

	/**
	 * This is the default constructor
	 */
	public DynamicDataPanel() {
		super();
		initialize();
		// Must run after initialize, because initialize has already created the series through
		// getChartPanel and this first point goes into that same series.
		customInit();
	}
	
	private void customInit() {
		Millisecond now = new Millisecond();
		TimeSeriesDataItem item = new TimeSeriesDataItem(now,getLastValue());
		getTimeSeries().add(item);	
		if (isDemo) {
			setupTestTimer();
		}
	}
	/**
	 * This method initializes this
	 * 
	 */
	private void initialize() {
		this.setSize(290, 103);
		this.setLayout(new BorderLayout());
		this.setPreferredSize(new Dimension(290, 103));
		this.add(getChartPanel(), BorderLayout.CENTER);
	}

	/**
	 * This method initializes chartPanel	
	 * 	
	 * @return org.jfree.chart.ChartPanel	
	 */
	ChartPanel getChartPanel() {
		if (chartPanel == null) {
			// The collection wraps whatever series getTimeSeries returns at this moment, and the
			// chart is built only once.
			TimeSeriesCollection collection = new TimeSeriesCollection(getTimeSeries());
			String title = null;
			String timeAxisLabel = null;
			String valueAxisLabel = LocalStrings.getString("MessageView.Border_GBh"); //$NON-NLS-1$
			XYDataset dataset = collection;
			boolean legend = false;
			boolean tooltips = true;
			boolean urls = false;
            JFreeChart chart = ChartFactory.createTimeSeriesChart(title, timeAxisLabel, valueAxisLabel, dataset, legend, tooltips, urls);			
			chart.setBackgroundPaint(Color.white);
			XYPlot plot = (XYPlot) chart.getXYPlot();
			plot.setBackgroundPaint(Color.lightGray);
			plot.setDomainGridlinePaint(Color.white);
			plot.setRangeGridlinePaint(Color.white);
			// Leaves a 4-pixel absolute gap on every side between the plot area and its axes.
			plot.setAxisOffset(new RectangleInsets(UnitType.ABSOLUTE,4.0,4.0,4.0,4.0));
			ValueAxis axis = plot.getDomainAxis();
			axis.setAutoRange(true);
			
			//10 minutes of display available
			axis.setFixedAutoRange(10.0*60.0*1000.0);

			chartPanel = new ChartPanel(chart);
		}
		return chartPanel;
	}

	public TimeSeries getTimeSeries() {
		if (timeSeries==null) {
			// Created once and tagged with the Millisecond period class, which is looked up
			// through class$ and cached in the static field below so the lookup runs only on first
			// use.
			timeSeries = new TimeSeries("Durchsatz",//$NON-NLS-1$
			(class$org$jfree$data$time$Millisecond == null ? (class$org$jfree$data$time$Millisecond = class$("org.jfree.data.time.Millisecond")) : class$org$jfree$data$time$Millisecond));//$NON-NLS-1$
		}
		return timeSeries;
	}
	/**
	 * @param timeSeries the timeSeries to set
	 */
	public void setTimeSeries(TimeSeries timeSeries) {
		this.timeSeries = timeSeries;
	}
	public void actionPerformed(ActionEvent e) {
		this.updateActionPerformed(e);
	}
	
	private void setupTestTimer() {

		// The Swing timer fires on the event dispatch thread every 2000 ms, so each update runs on
		// the same thread as the chart repaint.
		Timer timer = new Timer(2000, new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				updateActionPerformed(e);
			}
		});
		timer.start();
		
	}
	
    /**
     * adds a randomly varied value to the time series
     * @param e
     */
    protected void updateActionPerformed(ActionEvent e) {   
    		// The factor lies in [0.9, 1.1), so each step changes the value by less than 10
    		// percent; for example, lastValue 1.0 with random 0.25 gives 0.9 + 0.05 = 0.95.
    		double factor = 0.9+0.2 * Math.random();
    		setLastValue(getLastValue()* factor);
    		Millisecond now = new Millisecond();
    		TimeSeriesDataItem item = new TimeSeriesDataItem(now, getLastValue());
    		getTimeSeries().add(item);
    }
	/**
	 * @return the lastValue
	 */
	double getLastValue() {
		return lastValue;
	}
	/**
	 * @param lastValue the lastValue to set
	 */
	void setLastValue(double lastValue) {
		this.lastValue = lastValue;
	}
    /**
     * The series holds one item per period, so a second call within one millisecond replaces the
     * value of the first.
     */
    public void setValue(double newValue) {
		Millisecond now = new Millisecond();
		TimeSeriesDataItem item = new TimeSeriesDataItem(now, newValue);
		getTimeSeries().addOrUpdate(item.getPeriod(), newValue);
    }

    public void setFloatValue(float newValue) {
		Millisecond now = new Millisecond();
		TimeSeriesDataItem item = new TimeSeriesDataItem(now, newValue);
		// Unlike setValue, this uses add, which in JFreeChart throws a SeriesException when an
		// item for the same millisecond already exists.
		getTimeSeries().add(item);
    }
    
    /**
     * clear internal buffer of datas
     */
    public void clearValues() {
    	getTimeSeries().clear();
    }
    public void storeValues(Object keyObject) {
		// Stores a reference to the current series, not a copy; Hashtable rejects a null key with
		// a NullPointerException.
		this.getTimeSeriesHash().put(keyObject,getTimeSeries());
    }
    public void restoreValues(Object keyObject) {
    	TimeSeries  stored = (TimeSeries)this.getTimeSeriesHash().get(keyObject);
    	// With no series stored under the key, the current series is emptied and kept instead of
    	// being replaced.
    	if (stored==null) {
    		getTimeSeries().clear();
    	} else {
    		setTimeSeries(stored);
    	}
    }
    
	/**
	 * @return the timeSeriesHash
	 */
	Hashtable getTimeSeriesHash() {
		if  (timeSeriesHash == null) {
			timeSeriesHash = new Hashtable();
		}
		return timeSeriesHash;
	}

	/* (non-Javadoc)
	 * @see java.lang.Class#forName(java.lang.String)
	 */
	static Class class$(String x0) {
		try {
			return Class.forName(x0);
		} catch (ClassNotFoundException x1) {
			throw new NoClassDefFoundError(x1.getMessage());
		}
	}
	
  static Class class$org$jfree$data$time$Millisecond;
	

}  //  @jve:visual-info  decl-index=0 visual-constraint="7,28"
