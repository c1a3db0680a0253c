package de.dorrora.swing;

import com.jidesoft.combobox.DateModel;
import com.jidesoft.combobox.DateSpinnerComboBox;

import java.util.Calendar;

import javax.swing.JSpinner;
import javax.swing.SpinnerDateModel;

public class MinMaxDateSpinnerComboBox extends DateSpinnerComboBox {
  private static final long serialVersionUID = -8708189184034464316L;

  private JSpinner          spinner;
  private DateModel         dateModel;

  /**
   * @return the spinner
   */
  private JSpinner getSpinner() {
    return spinner;
  }

  /**
   * These overrides keep the spinner and date model that the superclass creates, so the min and
   * max setters can reach them.
   */
  @Override
  protected JSpinner createSpinner() {
    spinner = super.createSpinner();
    return spinner;
  }

  @Override
  public DateModel getDateModel() {
    dateModel = super.getDateModel();
    return dateModel;
  }

  /**
   * Sets the earliest selectable date in the date model and the spinner.
   * 
   * @param calendar
   *          the minimum date, ignored if <code>null</code>
   */
  public void setMinDate(final Calendar calendar) {
    // Relies on getDateModel and createSpinner having been called already. The spinner model must
    // be a SpinnerDateModel, or the cast throws ClassCastException.
    if (calendar == null) {
      return;
    }
    // The bound goes to both the date model and the spinner, so both enforce the same earliest
    // date.
    dateModel.setMinDate(calendar);
    final Comparable date = calendar.getTime();
    final SpinnerDateModel spinnerDateModel = (SpinnerDateModel) getSpinner().getModel();
    spinnerDateModel.setStart(date);
  }

  /**
   * Sets the latest selectable date in the date model and the spinner.
   * 
   * @param calendar
   *          the maximum date, ignored if <code>null</code>
   */
  public void setMaxDate(final Calendar calendar) {
    if (calendar == null) {
      return;
    }
    dateModel.setMaxDate(calendar);
    final Comparable date = calendar.getTime();
    final SpinnerDateModel spinnerDateModel = (SpinnerDateModel) getSpinner().getModel();
    spinnerDateModel.setEnd(date);
  }

}
