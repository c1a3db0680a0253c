/*
 * A button whose label comes from the resource bundle. Clicking it fires a property change named
 * "today", which tells registered listeners that today was chosen. After construction, setLocale
 * keeps its own locale and relabels the button from it.
 */
package CalendarBean;

import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Locale;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.SwingConstants;

public class JTodayChooser extends JButton {
	private static final long serialVersionUID = 5840245486387964034L;

	public JTodayChooser() {

		setHorizontalTextPosition(SwingConstants.LEFT);
		// Label and action command are looked up in the default locale. The instance locale only
		// takes effect through setLocale after construction.
		setText(LocalStrings.getString("JTodayChooser.heute_1"));
		setActionCommand(LocalStrings.getString("JTodayChooser.heute_2"));
		setFont(new Font("Dialog", 0, 12));
		setSize(0, 0);
                SymAction lSymAction = new SymAction();
		addActionListener(lSymAction);
        // From here on, setLocale stores the locale in this class instead of passing it to
        // JButton.
        initialized = true;
	}

    public void initLocalStrings(){
            setText(LocalStrings.getString("JTodayChooser.heute_1", locale));
    }

    /**
     * Returns the field filled by setLocale after construction, which is null until then.
     */
    public Locale getLocale() {
        return locale;
    }

    public void setLocale(Locale l) {
        if (!initialized)
        super.setLocale(l);
        else {
        locale = l;
        initLocalStrings();
        }
    }

	public static void main(String[] args) {
            JFrame frame = new JFrame("JTodayChooser");
            frame.getContentPane().add(new JTodayChooser());
            frame.pack();
            frame.setVisible(true);
	}


	class SymAction implements ActionListener {
            public void actionPerformed(ActionEvent event) {

                Object object = event.getSource();
                // Only clicks on this button trigger the property change.
                if (object == JTodayChooser.this) {
                    JTodayChooser_actionPerformed(event);
                }
            }
        }


	void JTodayChooser_actionPerformed(ActionEvent event)
	{
		// gib einen PropertChangeEvent für Heute raus
		String propertyname = "before";
		String propertyvalue = "today";
		// Old and new values differ, so firePropertyChange does deliver the event.
		firePropertyChange("today", propertyname, propertyvalue);
	}
        private Locale locale;
        private boolean initialized = false;
String getCVSId(){
    return "$Id: JTodayChooser.java,v 1.7 2009/06/05 09:00:43 devuser Exp $";
}
}
