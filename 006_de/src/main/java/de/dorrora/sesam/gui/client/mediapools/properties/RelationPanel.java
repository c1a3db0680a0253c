/*
 * Shows one media pool relation as two label-and-field rows, a priority spinner and a comment
 * field, and converts between those widgets and a MediapoolRelations object. setInfo copies a
 * relation in and turns its pool and location names into model objects. getInfo builds a fresh
 * relation from the current pool, location, spinner and text values. The pool and location live
 * only in fields with plain accessors and have no widget of their own.
 */
package de.dorrora.sesam.gui.client.mediapools.properties;

import de.dorrora.sesam.common.text.I18n;
import de.dorrora.sesam.model.MediaPools;
import de.dorrora.sesam.model.MediapoolLocations;
import de.dorrora.sesam.model.MediapoolRelations;
import de.dorrora.swing.SepLabel;
import de.dorrora.swing.factory.UIFactory;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;

import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingConstants;

import org.apache.commons.lang3.StringUtils;

/**
 * This class displays a single media pool relation.
 *
 */
public class RelationPanel extends JPanel {

    private static final long serialVersionUID = -1407188774770453421L;

    /**
     * Label for the priority row, placed left of the spinner.
     */
    private SepLabel eolLabel;
    private JSpinner prio;

    /**
     * Label for the comment row, created lazily by getDirectoryLabel.
     */
    private SepLabel directoryLabel;
    private JTextField komment;

    private SpinnerNumberModel priorityModel;

    private MediaPools mediapool;
    private MediapoolLocations mediapoolLocation;

    /**
     * Creates a new instance of this class.
     */
    public RelationPanel() {
        initialize();
    }

    private void initialize() {
        // Preferred and actual size are both set to 360 by 60. StoragePoolTab raises the preferred
        // height to 64 when it embeds this panel.
        this.setPreferredSize(new Dimension(360, 60));
        this.setSize(new Dimension(360, 60));
        this.setLocation(new Point(0, 0));
        GridBagLayout gridBagLayout = new GridBagLayout();
        // Column 0 holds the right-aligned labels, and column 1, with weight 1.0, holds the fields
        // that take the extra width. Row 0 is a 10-pixel top gap and row 3 a 5-pixel gap below the
        // two content rows.
        gridBagLayout.columnWidths = new int[]{0, 0, 0};
        gridBagLayout.rowHeights = new int[]{10, 0, 0, 5, 0};
        gridBagLayout.columnWeights = new double[]{0.0, 1.0, Double.MIN_VALUE};
        gridBagLayout.rowWeights = new double[]{0.0, 0.0, 0.0, 0.0, Double.MIN_VALUE};
        this.setLayout(gridBagLayout);
        this.eolLabel = UIFactory.createSepLabel(I18n.get("Column.Priority"));
        eolLabel.setHorizontalAlignment(SwingConstants.TRAILING);
        GridBagConstraints gbc_eolLabel = new GridBagConstraints();
        gbc_eolLabel.fill = GridBagConstraints.BOTH;
        gbc_eolLabel.insets = new Insets(0, 0, 5, 5);
        gbc_eolLabel.gridx = 0;
        gbc_eolLabel.gridy = 1;
        this.add(eolLabel, gbc_eolLabel);
        GridBagConstraints gbc_prio = new GridBagConstraints();
        gbc_prio.fill = GridBagConstraints.BOTH;
        gbc_prio.insets = new Insets(0, 0, 5, 0);
        gbc_prio.gridx = 1;
        gbc_prio.gridy = 1;
        this.add(this.getPrio(), gbc_prio);
        GridBagConstraints gbc_directoryLabel = new GridBagConstraints();
        gbc_directoryLabel.fill = GridBagConstraints.BOTH;
        gbc_directoryLabel.insets = new Insets(0, 0, 5, 5);
        gbc_directoryLabel.gridx = 0;
        gbc_directoryLabel.gridy = 2;
        this.add(this.getDirectoryLabel(), gbc_directoryLabel);
        GridBagConstraints gbc_komment = new GridBagConstraints();
        gbc_komment.insets = new Insets(0, 0, 5, 0);
        gbc_komment.fill = GridBagConstraints.BOTH;
        gbc_komment.gridx = 1;
        gbc_komment.gridy = 2;
        this.add(this.getKomment(), gbc_komment);
    }

    public SepLabel getDirectoryLabel() {
        if (this.directoryLabel == null) {
            this.directoryLabel = UIFactory.createSepLabel(I18n.get("Label.Comment"));
            this.directoryLabel.setHorizontalAlignment(SwingConstants.TRAILING);
        }
        return this.directoryLabel;
    }

    public JSpinner getPrio() {
        if (this.prio == null) {
            this.prio = UIFactory.createJSpinner();
            this.prio.setModel(this.getPriorityModel());
        }
        return this.prio;
    }

    public JTextField getKomment() {
        if (this.komment == null) {
            this.komment = UIFactory.createJTextField();
        }
        return this.komment;
    }

    private SpinnerNumberModel getPriorityModel() {
        if (this.priorityModel == null) {
            // Priority starts at 1 and steps by 1 between 1 and 999 when the user changes it with
            // the spinner arrows.
            this.priorityModel = new SpinnerNumberModel(1, 1, 999, 1);
        }
        return this.priorityModel;
    }

    public MediapoolRelations getInfo() {
        final MediapoolRelations info = new MediapoolRelations();
        // Pool and location are passed on as names only. An unset pool or location yields a null
        // name, not an empty string.
        info.setPool(getMediapool() != null ? getMediapool().getName() : null);
        info.setPoolLocation(getMediapoolLocation() != null ? getMediapoolLocation().getName() : null);
        // the spinner model holds Integer values
        info.setPriority(((Number) this.getPrio().getValue()).longValue());
        // The comment is taken as typed; an empty field gives an empty string, not null.
        info.setUsercomment(this.getKomment().getText());
        return info;
    }

    public void setInfo(MediapoolRelations info) {
        // The assert runs only when assertions are enabled. Otherwise a null info fails at the
        // first getPool call.
        assert info != null;
        // Blank names (null, empty or only spaces) clear the pool instead of creating an object.
        // For example, a pool of "  " leaves getMediapool null, and getInfo then reports a null
        // pool.
        this.setMediapool(StringUtils.isNotBlank(info.getPool()) ? new MediaPools(info.getPool()) : null);
        this.setMediapoolLocation(StringUtils.isNotBlank(info.getPoolLocation()) ? new MediapoolLocations(info.getPoolLocation()) : null);
        // A null priority leaves the spinner at its current value, which is 1 on a fresh panel, so
        // a relation without a priority reads back from getInfo as priority 1.
        if (info.getPriority() != null) {
            // The Long is narrowed to int to match the Integer values the spinner model holds.
            this.getPrio().setValue(info.getPriority().intValue());
        }
        // A null comment passed to setText simply empties the field.
        this.getKomment().setText(info.getUsercomment());
    }

    public MediaPools getMediapool() {
        return this.mediapool;
    }

    public void setMediapool(MediaPools mediaPools) {
        // Stored as given. getInfo reads only its name.
        this.mediapool = mediaPools;
    }

    public MediapoolLocations getMediapoolLocation() {
        return this.mediapoolLocation;
    }

    public void setMediapoolLocation(MediapoolLocations mediapoolLocations) {
        this.mediapoolLocation = mediapoolLocations;
    }

}
