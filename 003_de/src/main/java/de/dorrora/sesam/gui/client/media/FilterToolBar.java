/*
 * Builds a floatable Swing toolbar of filter controls: a "Filter" caption, then Pool, Loader and
 * Free sections, then a date spinner, with separators between sections. The constructor calls
 * initialize, which creates the labels and adds every control in display order, pulling each
 * control from a public getter. Each getter creates its component on first call and caches it in a
 * field, so the toolbar and outside callers share the same instances. Outside code reads and fills
 * the filter values through those getters.
 */
package de.dorrora.sesam.gui.client.media;

import de.dorrora.swing.JCheckCombo;

import java.awt.Dimension;
import java.awt.Font;
import java.util.Date;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JSpinner;
import javax.swing.JToolBar;
import javax.swing.SpinnerDateModel;

public class FilterToolBar extends JToolBar {

	private static final long serialVersionUID = 6844656701093250265L;

	private JComboBox ComboBoxPool = null;

	private JComboBox ComboBoxLoader = null;

	private JComboBox ComboBoxFree = null;

	private JSpinner jSpinnerDate = null;

	private JLabel labelPool = null;

	private JLabel labelLoader = null;

	private JLabel labelFree = null;

	private JLabel labelEOL = null;

	private SpinnerDateModel spinnerDateModel = null;

	private JLabel labelFilter = null;

	private JCheckCombo checkComboPool=null;

	/**
	 * This is the default constructor
	 */
	public FilterToolBar() {
		super();
		// initialize runs before customInit, so by the time customInit runs every control already
		// exists and has been added to the toolbar.
		initialize();
		customInit();
	}

	/**
	 * This method initializes this
	 *
	 * @return void
	 */
	private void initialize() {
        labelFilter = new JLabel();
        labelFilter.setText("Filter ");
        labelEOL = new JLabel();
        labelEOL.setText("Date ");
        labelEOL.setFont(new Font("Tahoma", Font.PLAIN, 11));
        labelFree = new JLabel();
        labelFree.setText("Free ");
        labelFree.setFont(new Font("Tahoma", Font.PLAIN, 11));
        labelLoader = new JLabel();
        labelLoader.setText("Loader ");
        labelLoader.setFont(new Font("Tahoma", Font.PLAIN, 11));
        labelPool = new JLabel();
        labelPool.setText("Pool ");
        labelPool.setFont(new Font("Tahoma", Font.PLAIN, 11));
        this.setSize(new Dimension(539, 29));
        this.setFloatable(true);
	    // The add calls set the left-to-right order on the toolbar, so moving a control means
	    // moving its add call, not its field.
	    this.add(labelFilter);
	    this.addSeparator();
	    this.add(labelPool);
	    // The Pool section holds two controls, the check combo and a plain combo box, both after
	    // the single "Pool " label.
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

	/**
	 * This method is used for customized initialize data of the FilterToolBar
	 *
	 * @return void
	 */
	private void customInit() {

	}

	/**
	 * This method initializes ComboBoxPool
	 *
	 * @return javax.swing.JComboBox
	 */
	public JComboBox getComboBoxPool() {
		// Lazy creation means the first call builds the combo and every later call returns that
		// same cached object, so settings made here apply only once.
		if (ComboBoxPool == null) {
			ComboBoxPool = new JComboBox();
			ComboBoxPool.setFont(new Font("Tahoma", Font.PLAIN, 11));
			// With request-focus disabled, clicking the combo does not pull keyboard focus from
			// the current owner.
			ComboBoxPool.setRequestFocusEnabled(false);
		}
		return ComboBoxPool;
	}

	/**
	 * This method initializes ComboBoxLoader	
	 * 	
	 * @return javax.swing.JComboBox	
	 */
	public JComboBox getComboBoxLoader() {
		if (ComboBoxLoader == null) {
			ComboBoxLoader = new JComboBox();
			ComboBoxLoader.setFont(new Font("Tahoma", Font.PLAIN, 11));
			ComboBoxLoader.setRequestFocusEnabled(false);
		}
		return ComboBoxLoader;
	}

	/**
	 * This method initializes ComboBoxFree	
	 * 	
	 * @return javax.swing.JComboBox	
	 */
    public JComboBox getComboBoxFree() {
        if (ComboBoxFree == null) {
            ComboBoxFree = new JComboBox();
            ComboBoxFree.setFont(new Font("Tahoma", Font.PLAIN, 11));
            ComboBoxFree.setRequestFocusEnabled(false);
        }
        return ComboBoxFree;
    }

	/**
	 * This method initializes jSpinnerDate	
	 * 	
	 * @return javax.swing.JSpinner	
	 */
    public JSpinner getJSpinnerDate() {
        if (jSpinnerDate == null) {
            jSpinnerDate = new JSpinner();
            jSpinnerDate.setFont(new Font("Tahoma", Font.PLAIN, 11));
            jSpinnerDate.setRequestFocusEnabled(false);
            // The date model must be set before the DateEditor is built, because
            // JSpinner.DateEditor throws IllegalArgumentException unless the spinner already has a
            // SpinnerDateModel.
            jSpinnerDate.setModel(getSpinnerDateModel());
            jSpinnerDate.setEditor(new JSpinner.DateEditor(jSpinnerDate, "dd.MM.yyyy"));
        }
        return jSpinnerDate;
    }

	/**
	 * This method initializes spinnerDateModel	
	 * 	
	 * @return javax.swing.SpinnerDateModel	
	 */
    public SpinnerDateModel getSpinnerDateModel() {
        if (spinnerDateModel == null) {
            // The model is fixed when first created, so the start value and bounds come from the
            // clock at that moment, not at later calls.
            long now = new Date().getTime();
            long tagMillis=86400000;
            // tagMillis is one day in milliseconds (24*60*60*1000), so the range is now minus and
            // plus 356 days, 30,758,400,000 ms each way. The step field 5 is Calendar.DATE, so the
            // arrows step one day at a time.
            spinnerDateModel = new SpinnerDateModel(new Date(now), new Date(now - (tagMillis * 356)),
                    new Date(now + (tagMillis * 356)), 5);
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
			checkComboPool.setRequestFocusEnabled(false);
	        }
		return checkComboPool;
	}

}
