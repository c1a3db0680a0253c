package de.dorrora.sesam.gui.client.message;

import de.dorrora.sesam.common.text.I18n;
import de.dorrora.swing.SectionHeaderLabel;
import de.dorrora.swing.factory.UIFactory;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JPanel;
import javax.swing.UIManager;

import org.apache.commons.lang3.StringUtils;
import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.LegendItem;
import org.jfree.chart.LegendItemCollection;
import org.jfree.chart.axis.AxisLocation;
import org.jfree.chart.axis.CategoryAxis;
import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.plot.CategoryPlot;
import org.jfree.chart.plot.Plot;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.chart.renderer.category.BarRenderer;
import org.jfree.chart.renderer.category.CategoryItemRenderer;
import org.jfree.chart.renderer.category.StandardBarPainter;
import org.jfree.data.category.CategoryDataset;
import org.jfree.data.category.DefaultCategoryDataset;

/**
 * Panel mit den Durchsatz- und Datenvolumen-Diagrammen der SMS-Channels.
 */
public class SmsChannelPanel extends JPanel {

    private static final long serialVersionUID = -6662307281919977573L;

    private ChartPanel chartPanel;

    private ChartPanel sumPanel;

    /**
     * The four datasets exist before initialize() builds the charts, and each chart keeps a
     * reference to its dataset. Values added later through the add methods therefore redraw the
     * charts without rebuilding them.
     */
    private final DefaultCategoryDataset datasetThroughput = new DefaultCategoryDataset();

    private final DefaultCategoryDataset datasetDataSize = new DefaultCategoryDataset();

    private final DefaultCategoryDataset datasetSumThroughput = new DefaultCategoryDataset();

    private final DefaultCategoryDataset datasetSumDataSize = new DefaultCategoryDataset();

    private SectionHeaderLabel sectionHeaderLabel;

    /**
     * Create the panel.
     */
    public SmsChannelPanel() {
        setBorder(null);

        initialize();
    }

    /**
     * Befüllt die GUI-Komponente.
     * 
     */
    private void initialize() {
        final GridBagLayout gridBagLayout = new GridBagLayout();
        // Columns 0 and 1 (5 and 15 px) indent the charts, because the header spans all three
        // columns while the charts start at column 1. Rows 1 and 2 have equal weight, so the two
        // charts split spare height evenly.
        gridBagLayout.columnWidths = new int[] { 5, 15, 456, 0 };
        gridBagLayout.rowHeights = new int[] { 0, 0, 0, 0 };
        gridBagLayout.columnWeights = new double[] { 0.0, 0.0, 1.0, Double.MIN_VALUE };
        gridBagLayout.rowWeights = new double[] { 0.0, 1.0, 1.0, Double.MIN_VALUE };
        setLayout(gridBagLayout);

        final GridBagConstraints gbc_subSectionHeaderLabel = new GridBagConstraints();
        gbc_subSectionHeaderLabel.gridwidth = 3;
        gbc_subSectionHeaderLabel.fill = GridBagConstraints.BOTH;
        gbc_subSectionHeaderLabel.insets = new Insets(0, 0, 5, 0);
        gbc_subSectionHeaderLabel.gridx = 0;
        gbc_subSectionHeaderLabel.gridy = 0;
        this.add(getSubSectionHeaderLabel(), gbc_subSectionHeaderLabel);
        final GridBagConstraints gbc_chartPanel = new GridBagConstraints();
        gbc_chartPanel.gridwidth = 2;
        gbc_chartPanel.fill = GridBagConstraints.BOTH;
        gbc_chartPanel.insets = new Insets(0, 0, 5, 0);
        gbc_chartPanel.gridx = 1;
        gbc_chartPanel.gridy = 1;
        add(getChartPanel(), gbc_chartPanel);
        final GridBagConstraints gbc_panel = new GridBagConstraints();
        gbc_panel.gridwidth = 2;
        gbc_panel.fill = GridBagConstraints.BOTH;
        gbc_panel.gridx = 1;
        gbc_panel.gridy = 2;
        add(getSumPanel(), gbc_panel);

        setMinimumSize(UIFactory.verifyDimension(new Dimension(130, 120)));
        setPreferredSize(UIFactory.verifyDimension(new Dimension(260, 240)));
    }

    /**
     * Liefert das {@link ChartPanel} für die Job-Daten.
     * 
     * @return das {@link ChartPanel} für die Job-Daten
     */
    private ChartPanel getChartPanel() {
        // The chart is built once, on the first call; later updates go through the datasets only.
        if (chartPanel == null) {
            chartPanel = new ChartPanel(createJobChart());
        }
        return chartPanel;
    }

    /**
     * Baut ein {@link JFreeChart} mit dem Throughput und dem Datenvolumen der aktuell für den SMS-Channel laufenden Jobs.
     * 
     * @return ein {@link JFreeChart} mit dem Throughput und dem Datenvolumen der aktuell für den SMS-Channel laufenden Jobs.
     */
    private JFreeChart createJobChart() {
        // Erzeuge den Plot für den Durchsatz
        final CategoryPlot plot = doCreateCategoryPlot(datasetThroughput, MessageConstants.RUNNING_JOBS,
                MessageConstants.GB_H);
        assert plot != null;
        // Füge den Plot für das Datenvolumen hinzu
        addDataset(plot, 1, datasetDataSize, MessageConstants.TOTAL_GB, UIManager.getColor("Sesam.Color.Brown"));
        // Erzeuge das Panel für die Jobs
        return doCreateChart("", plot);
    }

    /**
     * Liefert das {@link ChartPanel} für die Summendaten.
     * 
     * @return das {@link ChartPanel} für die Summendaten
     */
    private ChartPanel getSumPanel() {
        if (sumPanel == null) {
            sumPanel = new ChartPanel(createSumChart());
        }
        return sumPanel;
    }

    /**
     * Baut ein {@link JFreeChart} mit den Summendaten des Durchsatzes und des Datenvolumens.
     * 
     * @return ein {@link JFreeChart} mit den Summendaten des Durchsatzes und des Datenvolumens.
     */
    private JFreeChart createSumChart() {
        // Erzeuge den Plot für den Gesamtdurchsatz
        final CategoryPlot plot = doCreateCategoryPlot(datasetSumThroughput, MessageConstants.TOTAL, null);
        assert plot != null;
        // Füge den Plot für das Gesamtdatenvolumen hinzu
        addDataset(plot, 1, datasetSumDataSize, MessageConstants.TOTAL_GB, UIManager.getColor("Sesam.Color.Brown"));
        // Erzeuge das Panel für die Summendaten
        return doCreateChart("", plot);
    }

    /**
     * Fügt einen Wert für den Durchsatz hinzu.
     * 
     * @param value
     *            ein Wert für den Durchsatz
     * @param category
     *            der Kategoriebezeichner
     */
    public void addThroughputValue(final double value, final String category) {
        // Füge den Wert hinzu
        getDatasetThroughput().addValue(value, MessageConstants.THROUGHPUT, category);
        // Füge einen Dummy-Wert hinzu
        getDatasetThroughput().addValue(null, "DUMMY_THROUGHPUT", category);
    }

    /**
     * Fügt einen Wert für den Gesamtdurchsatz hinzu.
     * 
     * @param value
     *            ein Wert für den Gesamtdurchsatz
     * @param category
     *            der Kategoriebezeichner
     */
    public void addSumThroughputValue(final double value, final String category) {
        // Füge den Wert hinzu
        getDatasetSumThroughput().addValue(value, MessageConstants.SUM_THROUGHPUT, category);
        // Füge einen Dummy-Wert hinzu
        getDatasetSumThroughput().addValue(null, "DUMMY_THROUGHPUT", category);
    }

    /**
     * Fügt einen Wert für das Datenvolumen hinzu.
     * 
     * @param value
     *            ein Wert für das Datenvolumen
     * @param category
     *            der Kategoriebezeichner
     */
    public void addDataSizeValue(final double value, final String category) {
        // Füge einen Dummy-Wert und den Wert hinzu
        getDatasetDataSize().addValue(null, "DUMMY_AMOUNT", category);
        // Here the dummy goes in first, but second in addThroughputValue, so the real throughput
        // is series 0 of dataset 0 and the real data size is series 1 of dataset 1. Each dataset
        // then has two series, so the renderers reserve two bar slots per category. The null
        // dummies leave the other slot empty, and the two bars sit side by side instead of
        // overlapping. The first insertion into a dataset fixes its series order, and the legend
        // and series paints depend on it. A second value for the same category replaces the first
        // rather than adding to it.
        getDatasetDataSize().addValue(value, MessageConstants.DATA_SIZE, category);
    }

    /**
     * Fügt einen Wert für das Gesamtdatenvolumen hinzu.
     * 
     * @param value
     *            ein Wert für das Gesamtdatenvolumen
     * @param category
     *            der Kategoriebezeichner
     */
    public void addSumDataSizeValue(final double value, final String category) {
        // Füge einen Dummy-Wert und den Wert hinzu
        getDatasetSumDataSize().addValue(null, "DUMMY_AMOUNT", category);
        // This uses the same order as addDataSizeValue, so the real sum data size is series 1.
        // That matches the brown paint set in addDataset and the legend lookup at (1, 1).
        getDatasetSumDataSize().addValue(value, MessageConstants.SUM_DATA_SIZE, category);
    }

    /**
     * Erzeugt den {@link CategoryPlot} für das {@link ChartPanel}.
     * 
     * @param dataset
     *            der Datenbestand für den Plot
     * @param categoryAxisTitle
     *            Titel für die Kategorieachse
     * @param rangeAxisTitle
     *            Titel für die Bereichsachse
     * @return der erzeugte Plot
     */
    private CategoryPlot doCreateCategoryPlot(final CategoryDataset dataset, final String categoryAxisTitle,
            final String rangeAxisTitle) {
        // Erzeuge den PlotRenderer
        final BarRenderer renderer = new BarRenderer();
        assert renderer != null;
        // Setze die Linienfarbe für den PlotRenderer
        renderer.setSeriesPaint(0, UIManager.getColor("Table.dropLineColor"));
        // Zeige keinen Balkenschatten
        renderer.setShadowVisible(false);
        // Painter für die Balken
        final StandardBarPainter standardBarPainter = new StandardBarPainter();
        assert standardBarPainter != null;
        renderer.setBarPainter(standardBarPainter);
        // Erzeuge den CategoryPlot
        final CategoryPlot plot = new CategoryPlot(dataset, new CategoryAxis(
                StringUtils.isNotBlank(categoryAxisTitle) ? StringUtils.trim(categoryAxisTitle) : ""), new NumberAxis(
                StringUtils.isNotBlank(rangeAxisTitle) ? StringUtils.trim(rangeAxisTitle) : ""), renderer) {
            // Liefert je Datenbestand einen eigenen Legendeneintrag mit eigener Farbe
            private static final long serialVersionUID = 6785864939309509186L;

            @Override
            public LegendItemCollection getLegendItems() {
                final LegendItemCollection result = new LegendItemCollection();
                // Only datasets 0 and 1 exist. Item (i, i) picks series 0 of dataset 0 and series
                // 1 of dataset 1, which are the real series given the dummy order in the add
                // methods. The dummies get no legend entry.
                for (int i = 0; i < 2; i++) {
                    final CategoryDataset dataset = getDataset(i);
                    if (dataset != null) {
                        // The plot's first renderer builds both entries, but it has a paint only
                        // for series 0. The fill paint is therefore set explicitly for each entry.
                        final CategoryItemRenderer renderer = getRenderer();
                        if (renderer != null) {
                            try {
                                // A dataset with no row at index i, for example before any value
                                // is added, throws IndexOutOfBoundsException from the label
                                // lookup. That entry is then left out.
                                final LegendItem item = renderer.getLegendItem(i, i);
                                item.setLabelPaint(UIManager.getColor("Table.foreground"));
                                item.setFillPaint(UIManager.getColor(i == 0 ? "Table.dropLineColor"
                                        : "Sesam.Color.Brown"));
                                result.add(item);
                            } catch (final IndexOutOfBoundsException e) {
                            }
                        }
                    }

                }
                return result;
            }
        };
        // With the horizontal orientation set below, TOP_OR_LEFT puts the categories on the left
        // and range axis 0 along the top.
        assert plot != null;
        // Setze die Farbe des Hintergrundbereichs
        plot.setBackgroundPaint(UIManager.getColor("Sesam.Table.background"));
        // Setze den Domain-Ort auf oben
        plot.setDomainAxisLocation(AxisLocation.TOP_OR_LEFT);
        // Setze die Farbe des Grids nach den Tabellenfarben
        plot.setDomainGridlinePaint(UIManager.getColor("Table.gridColor"));
        // Setze die Fontfarben für die Domainachse
        if (plot.getDomainAxis() != null) {
            plot.getDomainAxis().setTickLabelPaint(UIManager.getColor("Table.foreground"));
            plot.getDomainAxis().setLabelPaint(UIManager.getColor("Table.foreground"));
        }
        // Setze den Range-Ort auf oben
        plot.setRangeAxisLocation(AxisLocation.TOP_OR_LEFT);
        // Setze die Farbe des Grids nach den Tabellenfarben
        plot.setRangeGridlinePaint(UIManager.getColor("Table.gridColor"));
        // Orientierung des Diagramms
        plot.setOrientation(PlotOrientation.HORIZONTAL);
        // Setze die Fontfarben für die Rangeachse
        if (plot.getRangeAxis() != null) {
            plot.getRangeAxis().setTickLabelPaint(UIManager.getColor("Table.foreground"));
            plot.getRangeAxis().setLabelPaint(UIManager.getColor("Table.foreground"));
        }
        return plot;
    }

    /**
     * Fügt einen neuen Datenbestand für das Diagramm hinzu.
     * 
     * @param plot
     *            ein Diagramm zu dem der Datenbestand hinzugefügt werden soll
     * @param idx
     *            der eindeutige Index des Datenbestands
     * @param dataset
     *            der hinzuzufügende Datenbestand
     * @param rangeAxisTitle
     *            der Titel für die Range-Achse
     * @param paint
     *            die Farbe für den Datenbestand
     */
    private void addDataset(final CategoryPlot plot, final int idx, final CategoryDataset dataset,
            final String rangeAxisTitle, final Color paint) {
        assert plot != null;
        // Index 0 already holds the dataset passed to the CategoryPlot constructor, so a further
        // dataset needs a higher index or it would replace that one.
        assert idx > 0;
        assert dataset != null;
        // Füge den Datenbestand dem Plot hinzu
        plot.setDataset(idx, dataset);
        // Ordne den Datenbestand einer Achse zu
        plot.mapDatasetToRangeAxis(idx, idx);
        // Erzeuge die Range-Achse
        final NumberAxis rangeAxis = new NumberAxis(
                StringUtils.isNotBlank(rangeAxisTitle) ? StringUtils.trim(rangeAxisTitle) : "");
        assert rangeAxis != null;
        // Setze die Fontfarben für die Rangeachse
        rangeAxis.setTickLabelPaint(UIManager.getColor("Table.foreground"));
        rangeAxis.setLabelPaint(UIManager.getColor("Table.foreground"));
        // Füge den Datenbestand einer Range-Achse zu
        plot.setRangeAxis(idx, rangeAxis);
        // Füge die Range-Achse an der unteren-rechten Seite ein
        plot.setRangeAxisLocation(idx, AxisLocation.BOTTOM_OR_RIGHT);
        // With the horizontal orientation, BOTTOM_OR_RIGHT puts this axis along the bottom,
        // opposite axis 0 at the top.
        plot.setOrientation(PlotOrientation.HORIZONTAL);
        // Erzeuge den PlotRenderer
        final BarRenderer renderer = new BarRenderer();
        // This renderer colours only series idx, which is the real series of dataset idx; series 0
        // there is the null dummy and draws no bar.
        assert renderer != null;
        // Setze die Linienfarbe für den PlotRenderer
        renderer.setSeriesPaint(idx, paint);
        // Zeige keinen Balkenschatten
        renderer.setShadowVisible(false);
        // Painter für die Balken
        final StandardBarPainter standardBarPainter = new StandardBarPainter();
        assert standardBarPainter != null;
        renderer.setBarPainter(standardBarPainter);
        // Renderer idx is bound to dataset idx, so each dataset draws with its own colour.
        plot.setRenderer(idx, renderer);
    }

    /**
     * Erzeugt ein {@link JFreeChart} mit bestimmten Vorgaben für das SESAM-Designkonzept.
     * 
     * @param title
     *            der Titel für das Diagramm
     * @param plot
     *            der Plot
     * @return ein {@link JFreeChart} mit bestimmten Vorgaben für das SESAM-Designkonzept.
     */
    private JFreeChart doCreateChart(final String title, final Plot plot) {
        assert plot != null;
        // Both charts pass "", so neither shows a title.
        final JFreeChart chart = new JFreeChart(StringUtils.isNotBlank(title) ? StringUtils.trim(title) : "", plot);
        assert chart != null;
        // Sorge für einen identischen Hintergrund mit der Tabelle
        chart.setBackgroundPaint(UIManager.getColor("Sesam.Table.background"));
        // Passe die Border-Farben der Visualisierung an
        chart.setBorderPaint(UIManager.getColor("Component.borderColor"));
        if (chart.getLegend() != null) {
            // Setze den Hintergrund
            chart.getLegend().setBackgroundPaint(UIManager.getColor("Sesam.Table.background"));
        }
        return chart;
    }

    /**
     * Liefert den Datenbestand für das Datenvolumen zurück.
     * 
     * @return der Datenbestand für das Datenvolumen
     */
    DefaultCategoryDataset getDatasetDataSize() {
        return datasetDataSize;
    }

    /**
     * Liefert den Datenbestand für den Throughput zurück.
     * 
     * @return der Datenbestand für den Throughput
     */
    DefaultCategoryDataset getDatasetThroughput() {
        return datasetThroughput;
    }

    /**
     * Liefert den Datenbestand für das Gesamtdatenvolumen zurück.
     * 
     * @return der Datenbestand für das Gesamtdatenvolumen
     */
    DefaultCategoryDataset getDatasetSumDataSize() {
        return datasetSumDataSize;
    }

    /**
     * Liefert den Datenbestand für den Gesamtdurchsatz zurück.
     * 
     * @return der Datenbestand für den Gesamtdurchsatz
     */
    DefaultCategoryDataset getDatasetSumThroughput() {
        return datasetSumThroughput;
    }

    /**
     * Liefert das {@link SectionHeaderLabel} für die Anzeige des SMS-Channel-Headers
     * 
     * @return das {@link SectionHeaderLabel} für die Anzeige des SMS-Channel-Headers
     */
    private SectionHeaderLabel getSubSectionHeaderLabel() {
        if (sectionHeaderLabel == null) {
            sectionHeaderLabel = UIFactory.createSectionHeaderLabel(I18n.get("MessageView.Border.SmsChannels"));
        }
        return sectionHeaderLabel;
    }

}
