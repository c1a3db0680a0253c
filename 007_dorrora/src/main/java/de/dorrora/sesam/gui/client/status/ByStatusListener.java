/*
 * Combines four listener interfaces so that one subclass instance can handle action, item,
 * list-selection and mouse events.
 */
package de.dorrora.sesam.gui.client.status;

import java.awt.event.ActionListener;
import java.awt.event.ItemListener;
import java.awt.event.MouseListener;

import javax.swing.event.ListSelectionListener;

public abstract class ByStatusListener implements ActionListener, ItemListener, ListSelectionListener, MouseListener
{

}
