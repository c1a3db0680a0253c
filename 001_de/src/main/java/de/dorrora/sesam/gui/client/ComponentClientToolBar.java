/*
 * Builds a Swing toolbar of six buttons (properties, new location, new client, a hidden new-task
 * button, print, help) with localized labels and icons. Each button is made lazily by its getter
 * and cached in a field, so every caller gets the same instance. The constructor first runs
 * initialize, which forces all six getters and adds the buttons in that order. It then runs
 * customInit, which sets icons straight on the fields and so needs them already created.
 * switchToIconView and setButtons then change all six buttons together.
 */
package de.dorrora.sesam.gui.client;

import javax.swing.ImageIcon;
import javax.swing.JButton;

public class ComponentClientToolBar extends javax.swing.JToolBar
	{
		private static final long serialVersionUID = 7342013519973845037L;
		/**
		 * Each button field stays null until its getter first runs; the getters are the only place
		 * that assigns them.
		 */
		private JButton Properties = null;
		private JButton NewLocation = null;
		private JButton NewClient = null;
		private JButton SaveTask = null;
		private JButton Print = null;
		private JButton Help = null;

		public ComponentClientToolBar()
		{
			super();
			// initialize must come before customInit, because customInit calls setIcon on the
			// fields directly and they would still be null without it.
			initialize();
			customInit();
		}

		private void customInit()
		{
			// Icons are looked up by name through ImageIcons; each one is wrapped once here and
			// set on its button below.
			ImageIcon aktuell = new ImageIcon(ImageIcons.getImage("detail"));
			ImageIcon neu = new ImageIcon(ImageIcons.getImage("location"));
			ImageIcon zeigen = new ImageIcon(ImageIcons.getImage("client"));
			ImageIcon entf = new ImageIcon(ImageIcons.getImage("task"));
			ImageIcon print = new ImageIcon(ImageIcons.getImage("print"));
			ImageIcon help = new ImageIcon(ImageIcons.getImage("help"));

			Properties.setIcon(aktuell);
			NewLocation.setIcon(neu);
			NewClient.setIcon(zeigen);
			SaveTask.setIcon(entf);
			Print.setIcon(print);
			Help.setIcon(help);
		}

		private void initialize()
		{
			add(getProperties());
			add(getNewLocation());
			add(getNewClient());
			add(getSaveTask());
			add(getPrint());
			add(getHelp());
		}

		/**
		 * Lazy getter: the first call builds the button with a plain 12-point SansSerif font, a
		 * mnemonic, no painted border and no focus on click, then caches it. Later calls return
		 * the cached button unchanged.
		 */
		JButton getProperties()
		{
			if (Properties == null)
			{
				Properties = new javax.swing.JButton();
				Properties.setFont(new java.awt.Font("SansSerif", 0, 12));
				// Starts with an empty tooltip; switchToIconView later fills it with the localized
				// text.
				Properties.setToolTipText("");
				Properties.setMnemonic('E');
				Properties.setBorderPainted(false);
				Properties.setRequestFocusEnabled(false);

				Properties.setText(LocalStrings.getString("ComponentClient.Button_Properties"));
			}
			return Properties;
		}

		JButton getNewLocation()
		{
			if (NewLocation == null)
			{
				NewLocation = new javax.swing.JButton();
				NewLocation.setFont(new java.awt.Font("SansSerif", 0, 12));
				NewLocation.setMnemonic('G');
				NewLocation.setBorderPainted(false);
				NewLocation.setRequestFocusEnabled(false);
				NewLocation.setText(LocalStrings.getString("ComponentClient.Button_New_location"));
			}
			return NewLocation;
		}

		JButton getNewClient()
		{
			if (NewClient == null)
			{
				NewClient = new javax.swing.JButton();
				NewClient.setFont(new java.awt.Font("SansSerif", 0, 12));
				NewClient.setMnemonic('R');
				NewClient.setBorderPainted(false);
				NewClient.setRequestFocusEnabled(false);
				NewClient.setText(LocalStrings.getString("ComponentClient.Button_New_client"));
			}
			return NewClient;
		}

		JButton getSaveTask()
		{
			if (SaveTask == null)
			{
				SaveTask = new javax.swing.JButton();
				SaveTask.setFont(new java.awt.Font("SansSerif", 0, 12));
				SaveTask.setMnemonic('A');
				SaveTask.setBorderPainted(false);

				SaveTask.setText(LocalStrings.getString("ComponentClient.Button_new_task"));
				// the button is created but kept hidden
				SaveTask.setVisible(false);
			}
			return SaveTask;
		}

		JButton getPrint()
		{
			if (Print == null)
			{
				Print = new javax.swing.JButton();
				Print.setFont(new java.awt.Font("SansSerif", 0, 12));
				Print.setMnemonic('D');
				Print.setBorderPainted(false);
				Print.setRequestFocusEnabled(false);

				Print.setText(LocalStrings.getString("ComponentDriveGroups.Button_Print"));

			}
			return Print;
		}

		JButton getHelp()
		{
			if (Help == null)
			{
				Help = new javax.swing.JButton();
				Help.setFont(new java.awt.Font("SansSerif", 0, 12));
				Help.setMnemonic('H');
				Help.setBorderPainted(false);
				// Unlike the other buttons, Help also has its border removed entirely, not just
				// left unpainted.
				Help.setBorder(null);
				Help.setRequestFocusEnabled(false);

				Help.setText(LocalStrings.getString("ComponentClient.Button_Help"));
			}
			return Help;
		}

		/**
		 * Moves each button's localized label into its tooltip and clears the text, leaving only
		 * the icon that customInit set. Nothing in this class puts the text back.
		 */
		public void switchToIconView()
		{
			getProperties().setToolTipText(LocalStrings.getString("ComponentClient.Tooltip_Properties"));
			getNewLocation().setToolTipText(LocalStrings.getString("ComponentClient.Tooltip_New_location"));
			getNewClient().setToolTipText(LocalStrings.getString("ComponentClient.Tooltip_New_client"));
			getSaveTask().setToolTipText(LocalStrings.getString("ComponentClient.Tooltip_new_Task"));
			getPrint().setToolTipText(LocalStrings.getString("ComponentDriveGroups.Tooltip_Print"));
			getHelp().setToolTipText(LocalStrings.getString("ComponentClient.Tooltip_Help"));

			getProperties().setText(null);
			getNewLocation().setText(null);
			getNewClient().setText(null);
			getSaveTask().setText(null);
			getPrint().setText(null);
			getHelp().setText(null);
		}

		/**
		 * Enables or disables all six buttons at once, including the hidden new-task button.
		 */
		public void setButtons(boolean active)
		{
			getProperties().setEnabled(active);
			getNewLocation().setEnabled(active);
			getNewClient().setEnabled(active);
			getSaveTask().setEnabled(active);
			getHelp().setEnabled(active);
			getPrint().setEnabled(active);
		}
	}
