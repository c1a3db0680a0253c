/*
 * Edits one media pool relation through a priority spinner and a comment field, each with a
 * right-aligned caption, laid out by GroupLayout in two rows. setInfo copies a MediapoolRelations
 * into the widgets and stores its pool and location. getInfo builds a new MediapoolRelations from
 * those stored references plus the current widget values. The pool and location are never
 * displayed, only carried through, so calling getInfo before setInfo or the setters leaves them
 * null.
 */
package de.dorrora.sesam.gui.client.mediapools;

import de.dorrora.sesam.gui.client.SepFont;
import de.dorrora.sesam.model.MediaPools;
import de.dorrora.sesam.model.MediapoolLocations;
import de.dorrora.sesam.model.MediapoolRelations;
import de.dorrora.sesam.common.text.I18n;
import de.dorrora.swing.SepLabel;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.Point;

import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingConstants;

public class RelationPanel extends JPanel {

	private static final long serialVersionUID = 1L;
	private SepLabel eolLabel = null;
	private JSpinner prio = null;
	private SepLabel directoryLabel = null;
	private JTextField komment = null;
	private SpinnerNumberModel priorityModel = null;
	private MediaPools mediapool = null;
	private MediapoolLocations mediapoolLocation = null;

	/**
	 * This is the default constructor
	 */
	public RelationPanel() {
		super();
		initialize();
	}

	/**
	 * This method initializes this
	 * 
	 */
	private void initialize() {
		// The caption for the priority spinner in the first row.
		eolLabel = new SepLabel();
		eolLabel.setHorizontalAlignment(SwingConstants.TRAILING);
		eolLabel.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
		eolLabel.setText(I18n.get("Column.Priority")); //$NON-NLS-1$
		this.setPreferredSize(new Dimension(360, 60));
		this.setSize(new Dimension(360,60));
		this.setLocation(new Point(0,0));
		// Horizontally: a 9 px left gap, a fixed 160 px caption, a 5 px gap, a field that prefers
		// 179 px and can stretch without bound, and a 7 px right gap. At the 360 px preferred
		// width this adds up to 9+160+5+179+7 = 360.
		GroupLayout groupLayout = new GroupLayout(this);
		groupLayout.setHorizontalGroup(
			groupLayout.createParallelGroup(Alignment.LEADING)
				.addGroup(groupLayout.createSequentialGroup()
					.addGap(9)
					.addGroup(groupLayout.createParallelGroup(Alignment.LEADING)
						.addGroup(groupLayout.createSequentialGroup()
							.addComponent(eolLabel, GroupLayout.PREFERRED_SIZE, 160, GroupLayout.PREFERRED_SIZE)
							.addGap(5)
							.addComponent(getPrio(), GroupLayout.DEFAULT_SIZE, 179, Short.MAX_VALUE))
						.addGroup(groupLayout.createSequentialGroup()
							.addComponent(getDirectoryLabel(), GroupLayout.PREFERRED_SIZE, 160, GroupLayout.PREFERRED_SIZE)
							.addGap(5)
							.addComponent(getKomment(), GroupLayout.DEFAULT_SIZE, 179, Short.MAX_VALUE)))
					.addGap(7))
		);
		// Vertically: an 8 px top gap and two 22 px rows 3 px apart, 55 px in all, within the 60
		// px preferred height. GroupLayout needs every component in both groups, and the lazy
		// getters return the same instance each time.
		groupLayout.setVerticalGroup(
			groupLayout.createParallelGroup(Alignment.LEADING)
				.addGroup(groupLayout.createSequentialGroup()
					.addGap(8)
					.addGroup(groupLayout.createParallelGroup(Alignment.LEADING)
						.addComponent(eolLabel, GroupLayout.PREFERRED_SIZE, 22, GroupLayout.PREFERRED_SIZE)
						.addComponent(getPrio(), GroupLayout.PREFERRED_SIZE, 22, GroupLayout.PREFERRED_SIZE))
					.addGap(3)
					.addGroup(groupLayout.createParallelGroup(Alignment.LEADING)
						.addComponent(getDirectoryLabel(), GroupLayout.PREFERRED_SIZE, 22, GroupLayout.PREFERRED_SIZE)
						.addComponent(getKomment(), GroupLayout.PREFERRED_SIZE, 22, GroupLayout.PREFERRED_SIZE)))
		);
		this.setLayout(groupLayout);
	}

	/**
	 * This method initializes directoryLabel
	 * 
	 * @return de.dorrora.swing.SepLabel
	 */
	public SepLabel getDirectoryLabel() {
		if (directoryLabel == null) {
			directoryLabel = new SepLabel();
			directoryLabel.setHorizontalAlignment(SwingConstants.TRAILING);
			directoryLabel.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
			// directoryLabel holds the comment caption for the second row.
			directoryLabel.setText(I18n.get("Label.Comment")); //$NON-NLS-1$
		}
		return directoryLabel;
	}

	/**
	 * This method initializes prio
	 * 
	 * @return javax.swing.JSpinner
	 */
	public JSpinner getPrio() {
		if (prio == null) {
			prio = new JSpinner();
			prio.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
			prio.setModel(getPriorityModel());
		}
		return prio;
	}

	/**
	 * This method initializes komment
	 * 
	 * @return javax.swing.JTextField
	 */
	public JTextField getKomment() {
		if (komment == null) {
			komment = new JTextField();
			komment.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
		}
		return komment;
	}


	private SpinnerNumberModel getPriorityModel() {
		if (priorityModel == null) {
			// Initial value 1, range 1 to 999, step 1. The spinner's arrow buttons stop at these
			// bounds.
			priorityModel = new SpinnerNumberModel(1,1,999,1);  
		}
		return priorityModel;
	}
	
	public MediapoolRelations getInfo() {
		// Returns a new object on each call, filled from the stored pool and location fields and
		// from the live widgets.
		MediapoolRelations info = new MediapoolRelations();
		info.setPool(getMediapool());
		info.setPoolLocation(getMediapoolLocation());
		// the spinner model holds Integer values
		info.setPriority(((Number)getPrio().getValue()).longValue());
		info.setUsercomment(getKomment().getText());
		return info;
	}
	
	public void setInfo(MediapoolRelations info) {
		setMediapool(info.getPool());
		setMediapoolLocation(info.getPoolLocation());
		// A null priority leaves the spinner at its previous value, which is 1 on a new panel, so
		// a later getInfo reports that value rather than null.
		if (info.getPriority()!=null)
			getPrio().setValue(info.getPriority().intValue());
		// Set as given; a null usercomment clears the field.
		getKomment().setText(info.getUsercomment());
	}

	/**
	 * @return the mediapool
	 */
	public MediaPools getMediapool() {
		return mediapool;
	}

	/**
	 * @param mediaPools the mediapool to set
	 */
	public void setMediapool(MediaPools mediaPools) {
		this.mediapool = mediaPools;
	}

	/**
	 * @return the mediapoolLocation
	 */
	public MediapoolLocations getMediapoolLocation() {
		return mediapoolLocation;
	}

	/**
	 * @param mediapoolLocations the mediapoolLocation to set
	 */
	public void setMediapoolLocation(MediapoolLocations mediapoolLocations) {
		this.mediapoolLocation = mediapoolLocations;
	}

}
