/*
 * Shows two stacked horizontal 3D bar charts in a titled panel: the upper one plots a throughput
 * value and an amount value for each job name, and the lower one plots the same pair for totals.
 * Callers push numbers through the add methods, which write into four DefaultCategoryDataset
 * fields. Each chart's plot holds two of those datasets, one per range axis, and JFreeChart
 * redraws the plot when a dataset changes. The datasets must exist before initialize builds the
 * charts, and the field initializers make sure they do. Each add method also writes a null into a
 * placeholder series, so the two overlaid bars of one category sit side by side.
 */
package de.dorrora.sesam.gui.client.message;

import de.dorrora.sesam.gui.client.LocalStrings;

import java.awt.Dimension;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JPanel;

import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.LegendItem;
import org.jfree.chart.LegendItemCollection;
import org.jfree.chart.axis.AxisLocation;
import org.jfree.chart.axis.CategoryAxis;
import org.jfree.chart.axis.CategoryAxis3D;
import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.axis.NumberAxis3D;
import org.jfree.chart.axis.ValueAxis;
import org.jfree.chart.plot.CategoryPlot;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.chart.renderer.category.BarRenderer;
import org.jfree.chart.renderer.category.BarRenderer3D;
import org.jfree.chart.renderer.category.CategoryItemRenderer;
import org.jfree.data.category.CategoryDataset;
import org.jfree.data.category.DefaultCategoryDataset;

public class SmsChannelPanel extends JPanel {

	private static final long serialVersionUID = 1L;

	private ChartPanel chartPanel = null;

	private ChartPanel sumPanel = null;

	/**
	 * Dataset 0 of the upper chart, scaled on range axis 0. Its rows are THROUGHPUT and then the
	 * placeholder, and its columns are job names.
	 */
	final DefaultCategoryDataset datasetThroughput = new DefaultCategoryDataset();

	/**
	 * Dataset 1 of the upper chart, scaled on range axis 1. The placeholder row is inserted first,
	 * so the AMOUNT row is series 1.
	 */
	final DefaultCategoryDataset datasetAmount = new DefaultCategoryDataset();

	/**
	 * Dataset 0 of the totals chart, laid out like datasetThroughput.
	 */
	final DefaultCategoryDataset datasetSumThroughput = new DefaultCategoryDataset();

	/**
	 * Dataset 1 of the totals chart, laid out like datasetAmount.
	 */
	final DefaultCategoryDataset datasetSumAmount = new DefaultCategoryDataset();

	/**
	 * This is the default constructor
	 */
	public SmsChannelPanel() {
		super();
		// initialize builds both chart panels from the already-created datasets. customInit runs
		// afterwards and does nothing.
		initialize();
		customInit();
	}

	private void customInit() {
	}

	/**
	 * This method initializes this
	 */
	private void initialize() {
		this.setSize(270, 140);
		this.setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
		this.setBorder(BorderFactory.createTitledBorder(null, LocalStrings
				.getString("MessageView.Border_SMS_channels"),
				javax.swing.border.TitledBorder.LEADING,
				javax.swing.border.TitledBorder.DEFAULT_JUSTIFICATION, new java.awt.Font(
						"Tahoma", java.awt.Font.PLAIN, 9), java.awt.Color.gray));
		this.setPreferredSize(new Dimension(270, 140));
		// The vertical BoxLayout stacks the per-job chart above the totals chart.
		this.add(getChartPanel(), null);
		this.add(getSumPanel(), null);
	}

	ChartPanel getChartPanel() {
		// The panel is created once and cached. initialize adds this same instance to the panel.
		if (chartPanel == null) {
			chartPanel = new ChartPanel(createChart());
		}
		return chartPanel;
	}

	ChartPanel getSumPanel() {
		if (sumPanel == null) {
			sumPanel = new ChartPanel(createSumChart());
		}
		return sumPanel;
	}

	// values
	public void addThroughputValue(double aDouble, String jobName) {
		// The real value goes to row THROUGHPUT and a null goes to the placeholder row for the
		// same job. Because the real row is created first, it stays series 0, and the empty series
		// 1 reserves the second bar slot for the amount chart to fill. Calling again with the same
		// job name replaces the earlier value instead of adding a bar.
		getDatasetThroughput().addValue(aDouble, MessageConstants.THROUGHPUT, jobName);
		getDatasetThroughput().addValue(null, "DUMMY_THROUGHPUT", jobName);
	}

	public void addSumThroughputValue(double aDouble, String jobName) {
		// Uses the same two-row layout as addThroughputValue, but writes into the totals chart's
		// dataset 0.
		getDatasetSumThroughput().addValue(aDouble, MessageConstants.TOTAL_THROUGHPUT,
				jobName);
		getDatasetSumThroughput().addValue(null, "DUMMY_THROUGHPUT",
				jobName);

	}

	public void addThroughputValue(Number aNumber, String jobName) {
		// Number overload of the method above. A null Number leaves an empty slot for that job.
		getDatasetThroughput().addValue(aNumber, MessageConstants.THROUGHPUT, jobName);
		getDatasetThroughput().addValue(null, "DUMMY_THROUGHPUT", jobName);
	}

	public void addSumThroughputValue(Number aNumber, String jobName) {
		getDatasetSumThroughput().addValue(aNumber, MessageConstants.TOTAL_THROUGHPUT,
				jobName);
		getDatasetSumThroughput().addValue(null, "DUMMY_THROUGHPUT",
				jobName);

	}

	public void addAmountValue(double aDouble, String jobName) {
		// The order is the reverse of the throughput method: the placeholder row goes in first, so
		// AMOUNT becomes series 1. For example, addThroughputValue(0.2, "job1") followed by
		// addAmountValue(5, "job1") gives category job1 a throughput bar in its first half and an
		// amount bar in its second half.
		getDatasetAmount().addValue(null, "DUMMY_AMOUNT", jobName);
		getDatasetAmount().addValue(aDouble, MessageConstants.AMOUNT, jobName);
	}

	public void addSumAmountValue(double aDouble, String jobName) {
		// Uses the same placeholder-first order as addAmountValue, writing into the totals chart's
		// dataset 1.
		getDatasetSumAmount().addValue(null, "DUMMY_AMOUNT", jobName);
		getDatasetSumAmount().addValue(aDouble, MessageConstants.TOTAL_AMOUNT, jobName);
	}

	public void addAmountValue(Number aNumber, String jobName) {
		getDatasetAmount().addValue(null, "DUMMY_AMOUNT", jobName);
		getDatasetAmount().addValue(aNumber, MessageConstants.AMOUNT, jobName);
	}

	public void addSumAmountValue(Number aNumber, String jobName) {
		getDatasetSumAmount().addValue(null, "DUMMY_AMOUNT", jobName);
		getDatasetSumAmount().addValue(aNumber, MessageConstants.TOTAL_AMOUNT, jobName);
	}

	/**
	 * Creates a chart for throughput and amount of Bytes written.
	 */
	private JFreeChart createChart() {

		// create plot ...
		CategoryAxis l1CategoryAxis = new CategoryAxis3D(MessageConstants.RUNNING_JOBS);
		NumberAxis l1RangeAxis = new NumberAxis3D(MessageConstants.GB_H);
		BarRenderer l1BarRenderer = new BarRenderer3D();

		// The anonymous subclass overrides only the legend, which takes one entry from each of the
		// plot's two datasets.
		CategoryPlot l1plot = new CategoryPlot(this.getDatasetThroughput(),
				l1CategoryAxis, l1RangeAxis, l1BarRenderer) {
			private static final long serialVersionUID = -6616606929639108350L;

			// legend shows only the first series of each dataset
			@SuppressWarnings("unchecked")
			public LegendItemCollection getLegendItems() {
				LegendItemCollection result = new LegendItemCollection();
				CategoryDataset data = getDataset();

				if (data != null) {
					CategoryItemRenderer r = getRenderer();

					if (r != null) {
						int datasetIndex = 0;
						int series = 0;
						// If the series does not exist yet, as before any value has been added,
						// the IndexOutOfBoundsException from the lookup is caught and that entry
						// is left out.
						try {
							LegendItem item = r.getLegendItem(datasetIndex, series);
							result.add(item);
						} catch (IndexOutOfBoundsException e) {
						}
					}
				}

				// For the second dataset, series 1 is requested, which is the AMOUNT row because
				// the placeholder holds series 0. The legend therefore shows throughput and amount
				// and never a placeholder.
				CategoryDataset dset2 = getDataset(1);

				if (dset2 != null) {
					CategoryItemRenderer renderer2 = getRenderer(1);
					if (renderer2 != null) {
						int datasetIndex = 1;
						int series = 1;
						try {
							LegendItem item = renderer2.getLegendItem(datasetIndex,
									series);
							result.add(item);
						} catch (IndexOutOfBoundsException e) {
						}
					}
				}

				return result;
			}
		};


		String title = ""; 
		l1plot.setBackgroundPaint(new java.awt.Color(238, 238, 255));
		l1plot.setDomainAxisLocation(AxisLocation.TOP_OR_LEFT);

		// Dataset 1 (amounts) is bound to range axis 1 by index, so amounts get their own scale
		// instead of sharing the throughput axis.
		l1plot.setDataset(1, datasetAmount);
		l1plot.mapDatasetToRangeAxis(1, 1);
		ValueAxis l2RangeAxis = new NumberAxis3D(MessageConstants.TOTAL_GB);

		l1plot.setRangeAxis(1, l2RangeAxis);
		l1plot.setRangeAxisLocation(1, AxisLocation.BOTTOM_OR_RIGHT);

		// Horizontal orientation puts the job names down the vertical axis, with bars running
		// sideways.
		l1plot.setOrientation(PlotOrientation.HORIZONTAL);

		BarRenderer l2BarRenderer = new BarRenderer3D();
		// A separate renderer at index 1 draws the amounts. The legend override reads it through
		// getRenderer(1).
		l1plot.setRenderer(1, l2BarRenderer);
		
		// return a new chart containing the overlaid plot...
		JFreeChart chart = new JFreeChart(title, l1plot);
		chart.setBackgroundPaint(java.awt.Color.white);
		return chart;
	}

	/**
	 * Creates a chart for total throughput and amount of Bytes written.
	 */
	private JFreeChart createSumChart() {

		// create plot ...
		CategoryAxis l1CategoryAxis = new CategoryAxis3D(MessageConstants.TOTAL);
		// Unlike the upper chart, the primary range axis here has no label.
		NumberAxis l1RangeAxis = new NumberAxis3D();
		BarRenderer l1BarRenderer = new BarRenderer3D();

		// Has the same structure as createChart, built on the two total datasets. The legend
		// override is identical.
		CategoryPlot l1plot = new CategoryPlot(this.getDatasetSumThroughput(),
				l1CategoryAxis, l1RangeAxis, l1BarRenderer) {

			private static final long serialVersionUID = 6785864939309509186L;

			// legend shows only the first series of each dataset
			@SuppressWarnings("unchecked")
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

				CategoryDataset dset2 = getDataset(1);
				if (dset2 != null) {
					CategoryItemRenderer renderer2 = getRenderer(1);
					if (renderer2 != null) {
						int datasetIndex = 1;
						int series = 1;
						try {
							LegendItem item = renderer2.getLegendItem(datasetIndex,
									series);
							result.add(item);
						} catch (IndexOutOfBoundsException e) {
						}
					}

				}
				
				return result;
			}
		};
		String title = "";
		l1plot.setBackgroundPaint(new java.awt.Color(238, 238, 255));
		l1plot.setDomainAxisLocation(AxisLocation.TOP_OR_LEFT);

		l1plot.setDataset(1, datasetSumAmount);
		l1plot.mapDatasetToRangeAxis(1, 1);
		ValueAxis l2RangeAxis = new NumberAxis3D(MessageConstants.TOTAL_GB);
		l1plot.setRangeAxis(1, l2RangeAxis);
		l1plot.setRangeAxisLocation(1, AxisLocation.BOTTOM_OR_RIGHT);

		l1plot.setOrientation(PlotOrientation.HORIZONTAL);

		BarRenderer l2BarRenderer = new BarRenderer3D();
		l1plot.setRenderer(1, l2BarRenderer);

		// return a new chart containing the overlaid plot...
		JFreeChart chart = new JFreeChart(title, l1plot);

		chart.setBackgroundPaint(java.awt.Color.white);
		return chart;
	}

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
