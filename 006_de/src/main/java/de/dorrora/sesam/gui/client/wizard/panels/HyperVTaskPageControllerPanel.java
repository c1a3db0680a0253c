/*
 * Builds a titled panel with two check boxes, one to attach and one to mount a virtual disk, each
 * with a small info button to its right. The constructor sets the localized border and then lays
 * out the components with a GroupLayout. Every component comes from a lazy getter, so the layout
 * code can call a getter more than once and still get the same instance. Callers reach the check
 * boxes through the public getters to read or change their state. The info buttons stay private
 * and, when clicked, pass a class to ProgramExecuter.startBrowser.
 */
package de.dorrora.sesam.gui.client.wizard.panels;

import com.jidesoft.swing.JideButton;
import com.jidesoft.swing.OverlayableUtils;

import de.dorrora.sesam.gui.client.ProgramExecuter;
import de.dorrora.sesam.gui.client.SepFont;
import de.dorrora.sesam.common.text.I18n;

import java.awt.Color;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ButtonGroup;
import javax.swing.ButtonModel;
import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.LayoutStyle.ComponentPlacement;
import javax.swing.SwingConstants;
import javax.swing.border.TitledBorder;

public class HyperVTaskPageControllerPanel extends JPanel {

	private static final long serialVersionUID = -4860546829808794645L;

	private JCheckBox attachVirtualDisk;

	private JCheckBox mountVirtualDisk;

	boolean enableVMMountMode = false;

	public HyperVTaskPageControllerPanel() {
		// The null border and the null font and color arguments let TitledBorder fall back to the
		// look-and-feel defaults; only the title text comes from I18n.
		setBorder(new TitledBorder(null, I18n.get("VMTaskPageControllerPanel.Border_text"), TitledBorder.LEADING, TitledBorder.TOP, null, null));
		initialize();
	}

	private void initialize() {
		setSize(344, 70);
		// Each getter is called once for the horizontal group and once for the vertical group.
		// GroupLayout needs every component in both dimensions, and the lazy getters make sure
		// both groups receive the same object.
		GroupLayout groupLayout = new GroupLayout(this);
		groupLayout.setHorizontalGroup(
			groupLayout.createParallelGroup(Alignment.LEADING)
				.addGroup(groupLayout.createSequentialGroup()
					.addGroup(groupLayout.createParallelGroup(Alignment.TRAILING, false)
						.addComponent(getMountVirtualDisk(), Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
						.addComponent(getAttachVirtualDiskCb(), Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
					.addPreferredGap(ComponentPlacement.RELATED)
					.addGroup(groupLayout.createParallelGroup(Alignment.LEADING)
						.addComponent(getBtnTooltipAttach())
						.addComponent(getBtnTooltipMount()))
					.addContainerGap(185, Short.MAX_VALUE))
		);
		groupLayout.setVerticalGroup(
			groupLayout.createParallelGroup(Alignment.LEADING)
				.addGroup(groupLayout.createSequentialGroup()
					.addGroup(groupLayout.createParallelGroup(Alignment.BASELINE)
						.addComponent(getAttachVirtualDiskCb())
						.addComponent(getBtnTooltipAttach()))
					.addPreferredGap(ComponentPlacement.RELATED)
					.addGroup(groupLayout.createParallelGroup(Alignment.BASELINE)
						.addComponent(getMountVirtualDisk())
						.addComponent(getBtnTooltipMount()))
					.addContainerGap())
		);
		setLayout(groupLayout);
	}

	private void customInit() {
		// button group that allows deselecting the selected check box
		ButtonGroup bg = new ButtonGroup() {
			@Override
			public void setSelected(ButtonModel model, boolean selected) {
				if(!selected && super.isSelected(model)) {
					clearSelection();
				}
				super.setSelected(model, selected);
			}
		};
		bg.add(getAttachVirtualDiskCb());
		bg.add(getMountVirtualDisk());
	}

	public JCheckBox getAttachVirtualDiskCb() {
		if (attachVirtualDisk == null) {
			// Created on the first call and cached afterwards. Unlike the mount box, it is
			// centered and explicitly set enabled and visible.
			attachVirtualDisk = new JCheckBox(I18n.get("VMTaskPageControllerPanel.chckbxHyperVAttachRestore.text_rb"));
			attachVirtualDisk.setHorizontalAlignment(SwingConstants.CENTER);
			attachVirtualDisk.setEnabled(true);
			// Both check boxes get an explicit font built from the SepFont defaults instead of the
			// look-and-feel font.
			attachVirtualDisk.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
			attachVirtualDisk.setVisible(true);
		}
		return attachVirtualDisk;
	}

	public JCheckBox getMountVirtualDisk() {
		if (mountVirtualDisk == null) {
			mountVirtualDisk = new JCheckBox(I18n.get("VMTaskPageControllerPanel.chckbxHyperVMount.text_rb"));
			mountVirtualDisk.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
		}
		return mountVirtualDisk;
	}

	private JideButton btnTooltipAttach;
	private JideButton btnTooltipMount;
	private JideButton getBtnTooltipAttach() {
		if (btnTooltipAttach == null) {
			// Both info buttons use the same predefined overlay icon and are made transparent and
			// borderless, so only the icon shows.
			btnTooltipAttach = new JideButton(OverlayableUtils.getPredefinedOverlayIcon("icons/overlay_info.png"));
			btnTooltipAttach.setBackground(Color.WHITE);
			btnTooltipAttach.setOpaque(false);
			btnTooltipAttach.setBorder(null);
			btnTooltipAttach.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					// getClass() here runs on the anonymous listener, so the class passed is that
					// listener's own class, which differs between the two buttons, not the panel
					// class.
					ProgramExecuter.startBrowser(getClass());
				}
			});
		}
		return btnTooltipAttach;
	}

	private JideButton getBtnTooltipMount() {
		if (btnTooltipMount == null) {
			btnTooltipMount = new JideButton(OverlayableUtils.getPredefinedOverlayIcon("icons/overlay_info.png"));
			btnTooltipMount.setBackground(Color.WHITE);
			btnTooltipMount.setOpaque(false);
			btnTooltipMount.setBorder(null);
			btnTooltipMount.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					ProgramExecuter.startBrowser(getClass());
				}
			});
		}
		return btnTooltipMount;
	}


}
