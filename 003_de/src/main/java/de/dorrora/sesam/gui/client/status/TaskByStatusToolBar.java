/*
 * Builds a seven-button toolbar whose buttons are created lazily by package-visible getters, so
 * code in the same package can reach each button. The constructor first adds the buttons in a
 * fixed order, then attaches an icon to each. Every button starts with a localized text label and
 * no tooltip; switchToIconView later moves each label into a tooltip and clears the text.
 * setButtons switches the enabled state of all seven together.
 */
package de.dorrora.sesam.gui.client.status;

import de.dorrora.sesam.gui.client.ImageIcons;
import de.dorrora.sesam.gui.client.LocalStrings;

import java.awt.Font;
import java.awt.event.KeyEvent;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JToolBar;

public class TaskByStatusToolBar extends JToolBar {
	private static final long serialVersionUID = 7342013519973845037L;
	/**
	 * Each button field stays null until its getter first runs. The constructor creates all seven,
	 * and switchToIconView and setButtons read the fields directly, so they depend on that having
	 * happened.
	 */
	private JButton Show = null;
	private JButton Properties = null;
	private JButton Break = null;
	private JButton Statistic = null;
	private JButton Filter = null;
	private JButton Print = null;
	private JButton Help = null;

	/**
	 * initialize creates and adds the buttons, and customInit then decorates them. Both reach the
	 * buttons through the same getters, so the icons land on the instances already on the toolbar.
	 */
	public TaskByStatusToolBar() {
		initialize();
		customInit();
	}

	/**
	 * Icons are paired with buttons by image key: "list" goes to Show, "detail" to Properties and
	 * "cancel" to Break. After this step each button shows both icon and text until
	 * switchToIconView clears the text.
	 */
	private void customInit() {
		ImageIcons ii = ImageIcons.getInstance();
		ImageIcon detailIcon = new ImageIcon(ii.getImage("detail"));
		ImageIcon listIcon = new ImageIcon(ii.getImage("list"));
		ImageIcon printIcon = new ImageIcon(ii.getImage("print"));
		ImageIcon cancelIcon = new ImageIcon(ii.getImage("cancel"));
		ImageIcon statisticIcon = new ImageIcon(ii.getImage("statistic"));
		ImageIcon filterIcon = new ImageIcon(ii.getImage("filter"));
		ImageIcon helpIcon = new ImageIcon(ii.getImage("help"));
		getShow().setIcon(listIcon);
		getProperties().setIcon(detailIcon);
		getBreak().setIcon(cancelIcon);
		getStatistic().setIcon(statisticIcon);
		getFilter().setIcon(filterIcon);
		getPrint().setIcon(printIcon);
		getHelp().setIcon(helpIcon);
	}

	/**
	 * The order of these add calls fixes the left-to-right order of the buttons on the toolbar.
	 */
	private void initialize() {
		add(getShow());
		add(getProperties());
		add(getBreak());
		add(getStatistic());
		add(getFilter());
		add(getPrint());
		add(getHelp());
	}

	/**
	 * Repeated calls return the same instance. The first call builds the button disabled, with no
	 * tooltip, and takes its text from the LocalStrings key.
	 */
	JButton getShow() {
		if (Show == null) {
			Show = new JButton();
			Show.setFont(new Font("Tahoma", Font.PLAIN, 11));
			Show.setToolTipText(null);
			Show.setEnabled(false);
			Show.setMnemonic(KeyEvent.VK_A);
			Show.setBorderPainted(false);
			Show.setRequestFocusEnabled(false);
			Show.setText(LocalStrings
					.getString("TaskByStatus.Button_Show"));
		}
		return Show;
	}

	JButton getProperties() {
		if (Properties == null) {
			Properties = new JButton();
			Properties.setFont(new Font("Tahoma", Font.PLAIN, 11));
			Properties.setToolTipText(null);
			Properties.setEnabled(false);
			Properties.setMnemonic(KeyEvent.VK_E);
			Properties.setBorderPainted(false);
			Properties.setRequestFocusEnabled(false);
			Properties
			.setText(LocalStrings
					.getString("TaskByStatus.Button_Properties"));
		}
		return Properties;
	}

	/**
	 * The Break button takes its label from the Button_Cancel key and is paired with the "cancel"
	 * icon in customInit.
	 */
	JButton getBreak() {
		if (Break == null) {
			Break = new JButton();
			Break.setFont(new Font("Tahoma", Font.PLAIN, 11));
			Break.setMnemonic(KeyEvent.VK_B);
			Break.setBorderPainted(false);
			Break.setEnabled(false);
			Break.setRequestFocusEnabled(false);
			Break.setText(LocalStrings
					.getString("TaskByStatus.Button_Cancel"));
		}
		return Break;
	}

	JButton getStatistic() {
		if (Statistic == null) {
			Statistic = new JButton();
			Statistic.setFont(new Font("Tahoma", Font.PLAIN, 11));
			Statistic.setMnemonic(KeyEvent.VK_S);
			Statistic.setBorderPainted(false);
			Statistic.setEnabled(false);
			Statistic.setRequestFocusEnabled(false);
			Statistic
			.setText(LocalStrings
					.getString("TaskByStatus.Button_Statistic"));
		}
		return Statistic;
	}

	/**
	 * Filter is never disabled here but is hidden instead. setButtons changes only its enabled
	 * state, so it stays invisible.
	 */
	JButton getFilter() {
		if (Filter == null) {
			Filter = new JButton();
			Filter.setFont(new Font("Tahoma", Font.PLAIN, 11));
			Filter.setMnemonic(KeyEvent.VK_S);
			Filter.setBorderPainted(false);
			Filter.setText(LocalStrings
					.getString("TaskByStatus.Button_State_filter"));
			Filter.setVisible(false);
		}
		return Filter;
	}

	/**
	 * Print and Help never call setEnabled here, so they start enabled while the first four
	 * buttons start disabled.
	 */
	JButton getPrint() {
		if (Print == null) {
			Print = new JButton();
			Print.setFont(new Font("Tahoma", Font.PLAIN, 11));
			Print.setMnemonic(KeyEvent.VK_D);
			Print.setBorderPainted(false);
			Print.setRequestFocusEnabled(false);
			Print.setText(LocalStrings
					.getString("TaskByStatus.Button_Print"));
		}
		return Print;
	}

	JButton getHelp() {
		if (Help == null) {
			Help = new JButton();
			Help.setFont(new Font("Tahoma", Font.PLAIN, 11));
			Help.setMnemonic(KeyEvent.VK_H);
			Help.setBorderPainted(false);
			// Help also drops its border entirely, not just its painting.
			Help.setBorder(null);
			Help.setRequestFocusEnabled(false);
			Help.setText(LocalStrings
					.getString("TaskByStatus.Button_Help"));
		}
		return Help;
	}

	/**
	 * Tooltips are filled before the text is cleared, so each label stays reachable on hover.
	 * Nothing in this class puts the text back, so the switch is one-way.
	 */
	public void switchToIconView() {
		Show.setToolTipText(LocalStrings
				.getString("TaskByStatus.Tooltip_Show"));
		Properties.setToolTipText(LocalStrings
				.getString("TaskByStatus.Tooltip_Properties"));
		Break.setToolTipText(LocalStrings
				.getString("TaskByStatus.Tooltip_Cancel"));
		Statistic.setToolTipText(LocalStrings
				.getString("TaskByStatus.Tooltip_Statistic"));
		Filter.setToolTipText(LocalStrings
				.getString("TaskByStatus.Tooltip_State_filter"));
		Help.setToolTipText(LocalStrings
				.getString("TaskByStatus.Tooltip_Help"));
		Print.setToolTipText(LocalStrings
				.getString("TaskByStatus.Tooltip_Print"));

		this.Show.setText(null);
		this.Properties.setText(null);
		this.Break.setText(null);
		this.Statistic.setText(null);
		this.Filter.setText(null);
		this.Help.setText(null);
		this.Print.setText(null);
	}

	/**
	 * The same flag goes to all seven buttons. For example, setButtons(false) also disables Print
	 * and Help, which started enabled.
	 */
	public void setButtons(boolean b) {
	    this.Show.setEnabled(b);
	    this.Properties.setEnabled(b);
	    this.Break.setEnabled(b);
	    this.Statistic.setEnabled(b);
	    this.Filter.setEnabled(b);
	    this.Help.setEnabled(b);
	    this.Print.setEnabled(b);
	}
}
