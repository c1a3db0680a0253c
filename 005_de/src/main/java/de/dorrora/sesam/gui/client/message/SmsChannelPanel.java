/*
 * Shows per-channel figures as two stacked horizontal 3D bar charts. The upper chart plots each
 * channel's throughput and amount side by side on two range axes; the lower chart shows totals
 * over joined channels in the same layout. The four datasets exist before the charts are built and
 * are bound to them during construction, so the add methods only write into them and each write
 * makes the charts redraw. Every add pairs the real value with a null value in a dummy series, so
 * each dataset has two series per channel, and an overridden legend picks out only the real
 * series.
 */
package de.dorrora.sesam.gui.client.message;

import de.dorrora.sesam.gui.client.LocalStrings;
import de.dorrora.sesam.gui.client.SepFont;

import java.awt.Color;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.LegendItem;
import org.jfree.chart.LegendItemCollection;
import org.jfree.chart.axis.AxisLocation;
import org.jfree.chart.axis.CategoryAxis;
import org.jfree.chart.axis.CategoryAxis3D;
import org.jfree.chart.axis.NumberAxis3D;
import org.jfree.chart.axis.ValueAxis;
import org.jfree.chart.plot.CategoryPlot;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.chart.renderer.category.BarRenderer3D;
import org.jfree.chart.renderer.category.CategoryItemRenderer;
import org.jfree.data.category.CategoryDataset;
import org.jfree.data.category.DefaultCategoryDataset;

/**
 * Panel that displays a plot
 *
 */
public class SmsChannelPanel extends JPanel{
	
	private static final long serialVersionUID = 1L;
	private ChartPanel chartPanel = null;
	private ChartPanel sumPanel = null;
	/**
	 * Dataset 0 of the upper chart: one row per series key, one column per channel name.
	 */
	final DefaultCategoryDataset datasetThroughput = new DefaultCategoryDataset();
	/**
	 * Dataset 1 of the upper chart, drawn against the second range axis.
	 */
	final DefaultCategoryDataset datasetAmount = new DefaultCategoryDataset();
	
	/**
	 * The same two roles for the lower totals chart.
	 */
	final DefaultCategoryDataset datasetSumThroughput = new DefaultCategoryDataset();
	final DefaultCategoryDataset datasetSumAmount = new DefaultCategoryDataset();


	/**
	 * This is the default constructor
	 * 
	 */
	public SmsChannelPanel() {
		super();
		initialize();
		customInit();
	}


	private void customInit() {
	}

	/**
	 * This method initializes this	
	 * 	
	 * @return void	
	 */
	private void initialize() {
        this.setSize(270, 140);
        this.setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
        this.setBorder(BorderFactory.createTitledBorder(null, LocalStrings.getString("MessageView.Border_SMS_channels"), TitledBorder.CENTER, TitledBorder.DEFAULT_POSITION, new java.awt.Font(SepFont.DEFAULT_NAME, 0, SepFont.SIZE_10), Color.gray.darker()));
        this.setPreferredSize(new java.awt.Dimension(270,140));
        // Field initializers have already run by now, so the charts built here bind to the four
        // final datasets that the add methods later fill.
        this.add(getChartPanel(), null);
        this.add(getSumPanel(), null);
	}


	/**
	 * This method initializes chartPanel	
	 * 	
	 * @return org.jfree.chart.ChartPanel	
	 */
	ChartPanel getChartPanel() {
		if (chartPanel == null) {
			chartPanel = new ChartPanel(createChart());
		}
		return chartPanel;
	}


	/**
	 * This method initializes sumPanel	
	 * 	
	 * @return org.jfree.chart.ChartPanel	
	 */
	ChartPanel getSumPanel() {
		if (sumPanel == null) {
			sumPanel = new ChartPanel(createSumChart()) ;
		}
		return sumPanel;
	}

    /**
     * Adds the throughput value
     */
    public void addThroughputValue(double throughput, String channel){
    	// Throughput is written before the null dummy, so on the first call THROUGHPUT becomes
    	// series 0 of this dataset, while the amount methods insert their dummy first so AMOUNT
    	// becomes series 1. With two series per dataset the renderers give each channel two bar
    	// slots: throughput fills the first, amount the second, and the null dummy draws nothing.
    	// Calling again for the same channel replaces its value.
    	getDatasetThroughput().addValue(throughput, MessageConstants.THROUGHPUT, channel);
    	getDatasetThroughput().addValue(null, "DUMMY_THROUGHPUT", channel); // HACK
    }

    /**
     * Adds the throughput value for joined channels
     */
    public void addSumThroughputValue(double throughput, String channel){
    	// Same series ordering, under TOTAL_THROUGHPUT in the lower chart.
    	getDatasetSumThroughput().addValue(throughput, MessageConstants.TOTAL_THROUGHPUT, channel);
    	getDatasetSumThroughput().addValue(null, "DUMMY_THROUGHPUT", channel); // HACK
    }
    

    /**
     * Adds the throughput value
     */
    public void addThroughputValue(Number throughput, String channel){
    	// The Number overload also accepts null, which leaves the bar empty but keeps the
    	// channel's category on the axis.
    	getDatasetThroughput().addValue(throughput, MessageConstants.THROUGHPUT, channel);
    	getDatasetThroughput().addValue(null, "DUMMY_THROUGHPUT", channel); // HACK
    }

    /**
     * Adds the throughput value for joined channels
     */
    public void addSumThroughputValue(Number throughput, String channel){
    	getDatasetSumThroughput().addValue(throughput, MessageConstants.TOTAL_THROUGHPUT, channel);
    	getDatasetSumThroughput().addValue(null, "DUMMY_THROUGHPUT", channel); // HACK
    }
    
    
    /**
     * Adds the amount value
     */
    public void addAmountValue(double amount, String channel){
    	// The dummy goes first so AMOUNT takes series index 1, matching the legend lookup of
    	// dataset 1, series 1, and landing in the second bar slot.
    	getDatasetAmount().addValue(null, "DUMMY_AMOUNT", channel); // HACK
    	getDatasetAmount().addValue(amount, MessageConstants.AMOUNT, channel);
    }

    /**
     * Adds the amount value for joined channels
     */
    public void addSumAmountValue(double amount, String channel){
    	// Same dummy-first order for the totals amount dataset.
    	getDatasetSumAmount().addValue(null, "DUMMY_AMOUNT", channel); // HACK
    	getDatasetSumAmount().addValue(amount, MessageConstants.TOTAL_AMOUNT, channel);
    }

    /**
     * Adds the amount value
     */
    public void addAmountValue(Number amount, String channel){
    	getDatasetAmount().addValue(null, "DUMMY_AMOUNT", channel); // HACK
    	getDatasetAmount().addValue(amount, MessageConstants.AMOUNT, channel);
    }
    
    /**
     * Adds the amount value for joined channels
     */
    public void addSumAmountValue(Number amount, String channel){
    	getDatasetSumAmount().addValue(null, "DUMMY_AMOUNT", channel); // HACK
    	getDatasetSumAmount().addValue(amount, MessageConstants.TOTAL_AMOUNT, channel);
    }

    /**
	 * Creates the chart for the running jobs.
	 * 
	 * @return A chart.
	 */
	private JFreeChart createChart() {
	     
	    final CategoryAxis categoryAxis = new CategoryAxis3D(MessageConstants.RUNNING_JOBS);
	     
	    final NumberAxis3D rangeAxis = new NumberAxis3D(MessageConstants.GB_H);
	
	    final BarRenderer3D renderer = new BarRenderer3D();
	    final CategoryPlot plot = new CategoryPlot(datasetThroughput, categoryAxis, rangeAxis, renderer) {
			private static final long serialVersionUID = -6616606929639108350L;

		    // Lists only series 0 of dataset 0 and series 1 of dataset 1, the real throughput and
		    // amount series, so the dummy series never reach the legend. When a dataset does not
		    // yet have that series, the IndexOutOfBoundsException is caught and the item is just
		    // left out.
		    public LegendItemCollection getLegendItems() {
				LegendItemCollection result = new LegendItemCollection();
				CategoryDataset data = getDataset();
				if (data != null) {
					CategoryItemRenderer r = getRenderer();
					if (r != null) {
						int datasetIndex = 0;
						int series = 0;
						try {
							LegendItem item = r.getLegendItem(datasetIndex, series);
							result.add(item);
						} catch (IndexOutOfBoundsException e) {
						}
					}
				}
				CategoryDataset dataset2 = getDataset(1);
				if (dataset2 != null) {
					CategoryItemRenderer renderer2 = getRenderer(1);
					if (renderer2 != null) {
						int datasetIndex = 1;
						int series = 1;
						try {
							LegendItem item = renderer2.getLegendItem(datasetIndex, series);
							result.add(item);
						} catch (IndexOutOfBoundsException e) {
						}
					}
				}
				return result;
			}
	    };
	    String title = "";
	    
	    plot.setBackgroundPaint(new Color(0xEE, 0xEE, 0xFF));
	    // With the horizontal orientation set below, this puts the category axis with the channel
	    // names on the left.
	    plot.setDomainAxisLocation(AxisLocation.TOP_OR_LEFT);
	
	    // add the second dataset
	    plot.setDataset(1, datasetAmount);
	    // Mapping dataset 1 to range axis 1 gives amounts in total GB their own scale instead of
	    // sharing the throughput axis.
	    plot.mapDatasetToRangeAxis(1, 1);
	
	    final ValueAxis secondRangeAxis = new NumberAxis3D(MessageConstants.TOTAL_GB);
	    plot.setRangeAxis(1, secondRangeAxis);
	    plot.setRangeAxisLocation(1, AxisLocation.BOTTOM_OR_RIGHT);
	    plot.setOrientation(PlotOrientation.HORIZONTAL);
	    // A separate renderer for dataset 1, which the legend override reads back through
	    // getRenderer(1).
	    plot.setRenderer(1, new BarRenderer3D());
	
	    JFreeChart chart = new JFreeChart(title, plot);
	    chart.setBackgroundPaint(Color.white);
		return chart;
	
	}


	/**
	 * Built like createChart, but on the totals datasets; its primary range axis has no label,
	 * while the amount axis keeps the total GB label.
	 */
	private JFreeChart createSumChart() {
		final CategoryAxis categoryAxis = new CategoryAxis3D(MessageConstants.TOTAL);
		final NumberAxis3D rangeAxis = new NumberAxis3D();
		final BarRenderer3D renderer = new BarRenderer3D();
		final CategoryPlot plot = new CategoryPlot(datasetSumThroughput, categoryAxis, rangeAxis, renderer) {
			private static final long serialVersionUID = 6785864939309509186L;

			// The same legend filter as in the upper chart, for the same reasons.
			public LegendItemCollection getLegendItems() {
				LegendItemCollection result = new LegendItemCollection();
				CategoryDataset data = getDataset();
				if (data != null) {
					CategoryItemRenderer r = getRenderer();
					if (r != null) {
						int datasetIndex = 0;
						int series = 0;
						try {
							LegendItem item = r.getLegendItem(datasetIndex, series);
							result.add(item);
						} catch (IndexOutOfBoundsException e) {
						}
					}
				}
				CategoryDataset dataset2 = getDataset(1);
				if (dataset2 != null) {
					CategoryItemRenderer renderer2 = getRenderer(1);
					if (renderer2 != null) {
						int datasetIndex = 1;
						int series = 1;
						try {
							LegendItem item = renderer2.getLegendItem(datasetIndex, series);
							result.add(item);
						} catch (IndexOutOfBoundsException e) {
						}
					}
				}
				return result;
			}
		};
		String title = "";

		plot.setBackgroundPaint(new Color(0xEE, 0xEE, 0xFF));
		plot.setDomainAxisLocation(AxisLocation.TOP_OR_LEFT);

		// add the second dataset
		plot.setDataset(1, datasetSumAmount);
		plot.mapDatasetToRangeAxis(1, 1);

		final ValueAxis secondRangeAxis = new NumberAxis3D(MessageConstants.TOTAL_GB);
		plot.setRangeAxis(1, secondRangeAxis);
		plot.setRangeAxisLocation(1, AxisLocation.BOTTOM_OR_RIGHT);
		plot.setOrientation(PlotOrientation.HORIZONTAL);
		plot.setRenderer(1, new BarRenderer3D());

		JFreeChart chart = new JFreeChart(title, plot);
		chart.setBackgroundPaint(Color.white);
		return chart;

	}

	/**
	 * The add methods reach the datasets only through these package-private getters.
	 */
	DefaultCategoryDataset getDatasetAmount() {
		return datasetAmount;
	}

	DefaultCategoryDataset getDatasetThroughput() {
		return datasetThroughput;
	}

	DefaultCategoryDataset getDatasetSumAmount() {
		return datasetSumAmount;
	}

	DefaultCategoryDataset getDatasetSumThroughput() {
		return datasetSumThroughput;
	}
}
