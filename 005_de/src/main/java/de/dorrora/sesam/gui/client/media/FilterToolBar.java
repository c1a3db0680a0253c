/*
 * Builds a floatable tool bar of basic media filters, with labelled groups for Pool, Loader, Free
 * and Date divided by separators. The constructor's initialize() creates the labels and adds every
 * widget through its lazy getter, so each public getter returns the instance that sits in the bar.
 * The combo boxes are created without items. The date spinner uses a day-stepping model whose
 * start and bounds are fixed when that model is first created.
 */
package de.dorrora.sesam.gui.client.media;

import de.dorrora.sesam.gui.client.SepFont;
import de.dorrora.swing.JCheckCombo;

import java.awt.Dimension;
import java.awt.Font;
import java.util.Calendar;
import java.util.Date;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JSpinner;
import javax.swing.JToolBar;
import javax.swing.SpinnerDateModel;

/**
 * Die Klasse FilterToolBar aggregiert die JComponenten zusammen zur Grundfilterung
 */
public class FilterToolBar extends JToolBar {
private static final long serialVersionUID = 6844656701093250265L;
  private JComboBox             ComboBoxPool      = null;
  private JComboBox             ComboBoxLoader    = null;
  private JComboBox             ComboBoxFree      = null;
  private JSpinner              jSpinnerDate      = null;
  private JLabel                labelPool         = null;
  private JLabel                labelLoader       = null;
  private JLabel                labelFree         = null;
  private JLabel                labelEOL          = null;
  private SpinnerDateModel      spinnerDateModel  = null;
  private JLabel                labelFilter       = null;
  private JCheckCombo           checkComboPool    = null;

  /**
   * This is the default constructor
   */
  public FilterToolBar() {
    super();
    initialize();
    customInit();
  }

  private void initialize() {
    labelFilter = new JLabel();
    labelFilter.setText("Filter ");
    labelEOL = new JLabel();
    labelEOL.setText("Date ");
    labelEOL.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
    labelFree = new JLabel();
    labelFree.setText("Free ");
    labelFree.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
    labelLoader = new JLabel();
    labelLoader.setText("Loader ");
    labelLoader.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
    labelPool = new JLabel();
    labelPool.setText("Pool ");
    labelPool.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
    this.setSize(new Dimension(539, 29));
    this.setFloatable(true);
    this.add(labelFilter);
    this.addSeparator();
    // The Pool group holds both a check combo and a plain combo box, side by side in that order.
    this.add(labelPool);
    this.add(getCheckComboPool());
	this.add(getComboBoxPool());
    this.addSeparator();
    this.add(labelLoader);
    this.add(getComboBoxLoader());
    this.addSeparator();
    this.add(labelFree);
    this.add(getComboBoxFree());
    this.addSeparator();
    this.add(labelEOL);
    this.add(getJSpinnerDate());
  }

  private void customInit() {
  }

  /**
   * This method initializes ComboBoxPool
   * 
   * @return JComboBox
   */
  public JComboBox getComboBoxPool() {
    if (ComboBoxPool == null) {
      ComboBoxPool = new JComboBox();
      ComboBoxPool.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
      // With request focus disabled, a mouse click on the box does not take keyboard focus, while
      // keyboard traversal can still reach it.
      ComboBoxPool.setRequestFocusEnabled(false);
    }
    return ComboBoxPool;
  }

  /**
   * This method initializes ComboBoxLoader
   * 
   * @return JComboBox
   */
  public JComboBox getComboBoxLoader() {
    if (ComboBoxLoader == null) {
      ComboBoxLoader = new JComboBox();
      ComboBoxLoader.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
      ComboBoxLoader.setRequestFocusEnabled(false);
    }
    return ComboBoxLoader;
  }

  /**
   * This method initializes ComboBoxFree
   * 
   * @return JComboBox
   */
  public JComboBox getComboBoxFree() {
    if (ComboBoxFree == null) {
      ComboBoxFree = new JComboBox();
      ComboBoxFree.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
      ComboBoxFree.setRequestFocusEnabled(false);
    }
    return ComboBoxFree;
  }

  /**
   * This method initializes jSpinnerDate
   * 
   * @return JSpinner
   */
  public JSpinner getJSpinnerDate() {
 
    if (jSpinnerDate == null) {
      jSpinnerDate = new JSpinner();
      jSpinnerDate.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
      jSpinnerDate.setRequestFocusEnabled(false);
      // The date model must be set before the DateEditor is built, because JSpinner.DateEditor
      // rejects a spinner whose model is not a SpinnerDateModel.
      jSpinnerDate.setModel(getSpinnerDateModel());
      // Shows the value as two-digit day, two-digit month and four-digit year, separated by dots.
      jSpinnerDate.setEditor(new JSpinner.DateEditor(jSpinnerDate, "dd.MM.yyyy"));
    }
    return jSpinnerDate;
  }

  /**
   * Date model starting today, bounded to 356 days before and after today, stepping by day.
   */
  public SpinnerDateModel getSpinnerDateModel() {
	    if (spinnerDateModel == null) {
	// The clock is read only on the first call, so the start value and both bounds stay tied to
	// that moment for as long as the model lives.
	long now=new Date().getTime();
        // The int product 1000*60*60*24 = 86,400,000 fits in an int and is widened to long, so
        // tagMillis*356 = 30,758,400,000 ms is computed in long without overflow.
        long tagMillis=1000*60*60*24;
        // Calendar.DAY_OF_MONTH as the step field makes each arrow click move the date by one day;
        // the model offers no value outside the two bounds.
        spinnerDateModel = new SpinnerDateModel(new Date(now),new Date(now-tagMillis*356), new Date(now+tagMillis*356), Calendar.DAY_OF_MONTH );
    }
    return spinnerDateModel;
  }

  /**
   * This method initializes checkComboPool
   * 
   * @return de.dorrora.swing.JCheckCombo
   */
  public JCheckCombo getCheckComboPool() {
    if (checkComboPool == null) {
      checkComboPool = new JCheckCombo();
      // Only the focus hint is changed; the check combo otherwise keeps its defaults.
      checkComboPool.setRequestFocusEnabled(false);
    }
    return checkComboPool;
  }
}
