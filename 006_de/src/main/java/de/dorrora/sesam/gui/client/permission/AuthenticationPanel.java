/*
 * Builds the authentication settings tab as four titled groups: global switches, Sesam DB, LDAP
 * and Active Directory. Each component is created on first request by a getter and kept in a
 * field. One shared SymItem listener drives a two-level enable chain. The activated box gates
 * local full access and the three enable boxes, and each enable box gates its own labels, text
 * fields and autocreate box. fillSmIniValues then copies values from SmIniHandler into the
 * controls. Its selection changes travel through the listener that the constructor has already
 * attached.
 */
package de.dorrora.sesam.gui.client.permission;

import de.dorrora.sesam.gui.client.SmIniHandler;
import de.dorrora.sesam.gui.common.SEPUtils;

import java.awt.Color;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.UIManager;
import javax.swing.border.TitledBorder;

/**
 * 
 * <p>
 * Title: AuthenticationPanel
 * </p>
 * <p>
 * Description: tab Authentication
 * </p>
 */
public class AuthenticationPanel extends JPanel {

    private static final long serialVersionUID = 2488643699228895035L;
    private JPanel panelGlobalAuthentication;
    private JCheckBox chckbxActivated;
    private JCheckBox chckbxLocalFullAccess;
    private JPanel panelSmAuthentication;
    private JLabel lblDbUser;
    private JTextField txtDbUser;
    private JLabel lblDbPassword;
    private JPasswordField txtDbPasssword;
    private JCheckBox chckbxSmAuthenticationEnable;
    private JPanel panelLdapAuthentication;
    private JCheckBox chckbxLdapAuthenticationEnable;
    private JLabel lblAuthLdapUrl;
    private JTextField txtAuthLdapUrl;
    private JLabel lblAuthldapurl;
    private JLabel lblAuthLdapUserpattern;
    private JTextField txtAuthLdapUserpattern;
    private JCheckBox chckbxAuthLdapAutocreate;
    private JPanel panelAdAuthentication;
    private JCheckBox chckbxAdAuthenticationEnable;
    private JLabel lblAuthAdUrl;
    private JTextField txtAuthAdUrl;
    private JLabel lblAuthAdDomain;
    private JTextField txtAuthAdDomain;
    private JCheckBox chckbxAuthAdAutocreate;

    /**
     * Create the panel.
     */
    public AuthenticationPanel() {
        // With a null layout every child depends on its own setBounds call. The four groups are
        // stacked at y 11, 103, 218 and 365, each 11 pixels below the bottom of the one before it
        // (11+81=92, 92+11=103; 103+104+11=218; 218+136+11=365). Making one group taller means
        // shifting every group below it by hand.
        setLayout(null);
        // Each group getter also calls the getters of its children, so these adds create every
        // control that the listener later looks up.
        add(getPanelGlobalAuthentication());
        add(getPanelSmAuthentication());
        add(getPanelLdapAuthentication());
        // This label sits directly on the outer panel, so its bounds are measured from the tab's
        // corner and not from a group. At y 296 it lands inside the LDAP group's area, which spans
        // y 218 to 354.
        add(getLblAuthldapurl());
        add(getPanelAdAuthentication());

        // One listener instance serves all four boxes. It tells them apart by comparing the event
        // source with the instances the getters return.
        SymItem lSymItem = new SymItem();

        getChckbxSmAuthenticationEnable().addItemListener(lSymItem);
        getChckbxAdAuthenticationEnable().addItemListener(lSymItem);
        getChckbxLdapAuthenticationEnable().addItemListener(lSymItem);
        // The listener is attached after all controls exist, so every getter called inside SymItem
        // returns a control that is already on screen.
        getChckbxActivated().addItemListener(lSymItem);

    }

    // ///////////////////////////////////////////////////////////////
    // ----------global authentication-----------
    // ///////////////////////////////////////////////////////////////
    private JPanel getPanelGlobalAuthentication() {
        // The null check makes every later call return the same instance. SymItem's identity
        // comparisons rely on this, as does the constructor adding each control exactly once.
        if (panelGlobalAuthentication == null) {
            panelGlobalAuthentication = new JPanel();
            panelGlobalAuthentication.setBorder(new TitledBorder(UIManager.getBorder("TitledBorder.border"),
                    "Authentication", TitledBorder.LEADING, TitledBorder.TOP, null, new Color(0, 0, 0)));
            panelGlobalAuthentication.setBounds(10, 11, 430, 81);
            panelGlobalAuthentication.setLayout(null);
            panelGlobalAuthentication.add(getChckbxActivated());
            panelGlobalAuthentication.add(getChckbxLocalFullAccess());
        }
        return panelGlobalAuthentication;
    }

    /**
     * Top of the enable chain: this is the only box in the tab that starts enabled, and selecting
     * it unlocks the local full access box and the three group enable boxes.
     */
    private JCheckBox getChckbxActivated() {
        if (chckbxActivated == null) {
            chckbxActivated = new JCheckBox("activated");
            chckbxActivated.setBounds(48, 25, 97, 23);
        }
        return chckbxActivated;
    }

    private JCheckBox getChckbxLocalFullAccess() {
        if (chckbxLocalFullAccess == null) {
            chckbxLocalFullAccess = new JCheckBox("local full access");
            // Starts disabled. It becomes enabled when the activated box is selected, or when
            // fillSmIniValues reads a true localfullAccess value.
            chckbxLocalFullAccess.setEnabled(false);
            chckbxLocalFullAccess.setBounds(48, 51, 124, 23);
        }
        return chckbxLocalFullAccess;
    }

    // ///////////////////////////////////////////////////////////////
    // ----------sesam authentication-----------
    // ///////////////////////////////////////////////////////////////
    private JPanel getPanelSmAuthentication() {
        if (panelSmAuthentication == null) {
            panelSmAuthentication = new JPanel();
            panelSmAuthentication.setBorder(new TitledBorder(UIManager.getBorder("TitledBorder.border"), "Sesam DB Authentication", TitledBorder.LEADING, TitledBorder.TOP, null, new Color(0, 0, 0)));
            // Coordinates of controls added to a group are relative to that group, so the controls
            // keep their places when the group's own bounds move.
            panelSmAuthentication.setBounds(10, 103, 430, 104);
            panelSmAuthentication.setLayout(null);
            panelSmAuthentication.add(getLblDbUser());
            panelSmAuthentication.add(getTxtDbUser());
            panelSmAuthentication.add(getLblDbPassword());
            panelSmAuthentication.add(getTxtDbPasssword());
            panelSmAuthentication.add(getChckbxSmAuthenticationEnable());

        }
        return panelSmAuthentication;
    }

    private JLabel getLblDbUser() {
        if (lblDbUser == null) {
            lblDbUser = new JLabel("db user");
            // All DB user and password controls start disabled. SymItem switches these four
            // together when the DB enable box changes.
            lblDbUser.setEnabled(false);
            lblDbUser.setBounds(48, 48, 120, 14);
        }
        return lblDbUser;
    }

    private JTextField getTxtDbUser() {
        if (txtDbUser == null) {
            txtDbUser = new JTextField();
            txtDbUser.setEnabled(false);
            txtDbUser.setBounds(174, 45, 222, 20);
            txtDbUser.setColumns(10);
        }
        return txtDbUser;
    }

    private JLabel getLblDbPassword() {
        if (lblDbPassword == null) {
            lblDbPassword = new JLabel("db password");
            lblDbPassword.setEnabled(false);
            lblDbPassword.setBounds(48, 73, 120, 14);
        }
        return lblDbPassword;
    }

    private JPasswordField getTxtDbPasssword() {
        if (txtDbPasssword == null) {
            txtDbPasssword = new JPasswordField();
            txtDbPasssword.setEnabled(false);
            txtDbPasssword.setBounds(174, 70, 222, 20);
        }
        return txtDbPasssword;
    }

    private JCheckBox getChckbxSmAuthenticationEnable() {
        if (chckbxSmAuthenticationEnable == null) {
            chckbxSmAuthenticationEnable = new JCheckBox("enable");
            // Starts disabled, so the user can only tick it after the activated box has been
            // selected.
            chckbxSmAuthenticationEnable.setEnabled(false);
            chckbxSmAuthenticationEnable.setBounds(6, 18, 97, 23);
        }
        return chckbxSmAuthenticationEnable;
    }

    // ///////////////////////////////////////////////////////////////
    // ----------Ldap authentication-----------
    // ///////////////////////////////////////////////////////////////
    private JPanel getPanelLdapAuthentication() {
        if (panelLdapAuthentication == null) {
            panelLdapAuthentication = new JPanel();
            panelLdapAuthentication.setBorder(new TitledBorder(UIManager.getBorder("TitledBorder.border"),
                    "LDAP Authentication", TitledBorder.LEADING, TitledBorder.TOP, null, new Color(0, 0, 0)));
            panelLdapAuthentication.setBounds(10, 218, 430, 136);
            panelLdapAuthentication.setLayout(null);
            panelLdapAuthentication.add(getChckbxLdapAuthenticationEnable());
            panelLdapAuthentication.add(getLblAuthLdapUrl());
            panelLdapAuthentication.add(getTxtAuthLdapUrl());
            panelLdapAuthentication.add(getLblAuthLdapUserpattern());
            panelLdapAuthentication.add(getTxtAuthLdapUserpattern());
            panelLdapAuthentication.add(getChckbxAuthLdapAutocreate());
        }
        return panelLdapAuthentication;
    }

    private JCheckBox getChckbxLdapAuthenticationEnable() {
        if (chckbxLdapAuthenticationEnable == null) {
            chckbxLdapAuthenticationEnable = new JCheckBox("enable");
            // The three group enable boxes share the same bounds inside their groups, and each
            // starts disabled until the activated box is selected.
            chckbxLdapAuthenticationEnable.setEnabled(false);
            chckbxLdapAuthenticationEnable.setBounds(6, 18, 97, 23);
        }
        return chckbxLdapAuthenticationEnable;
    }

    private JLabel getLblAuthLdapUrl() {
        if (lblAuthLdapUrl == null) {
            lblAuthLdapUrl = new JLabel("auth.ldap.url");
            lblAuthLdapUrl.setEnabled(false);
            // Labels sit at x 48 with width 120 and text fields at x 174 with width 222. The field
            // edge at 396 stays inside the 430-pixel group width.
            lblAuthLdapUrl.setBounds(48, 56, 120, 14);
        }
        return lblAuthLdapUrl;
    }

    private JTextField getTxtAuthLdapUrl() {
        if (txtAuthLdapUrl == null) {
            txtAuthLdapUrl = new JTextField();
            txtAuthLdapUrl.setEnabled(false);
            txtAuthLdapUrl.setBounds(174, 53, 222, 20);
            txtAuthLdapUrl.setColumns(10);
        }
        return txtAuthLdapUrl;
    }

    private JLabel getLblAuthldapurl() {
        if (lblAuthldapurl == null) {
            lblAuthldapurl = new JLabel("auth.ldap.url");
            lblAuthldapurl.setBounds(89, 296, 119, 14);
        }
        return lblAuthldapurl;
    }

    private JLabel getLblAuthLdapUserpattern() {
        if (lblAuthLdapUserpattern == null) {
            lblAuthLdapUserpattern = new JLabel("auth.ldap.userpattern");
            lblAuthLdapUserpattern.setEnabled(false);
            lblAuthLdapUserpattern.setBounds(48, 81, 120, 14);
        }
        return lblAuthLdapUserpattern;
    }

    private JTextField getTxtAuthLdapUserpattern() {
        if (txtAuthLdapUserpattern == null) {
            txtAuthLdapUserpattern = new JTextField();
            txtAuthLdapUserpattern.setEnabled(false);
            txtAuthLdapUserpattern.setBounds(174, 78, 222, 20);
            txtAuthLdapUserpattern.setColumns(10);
        }
        return txtAuthLdapUserpattern;
    }

    private JCheckBox getChckbxAuthLdapAutocreate() {
        if (chckbxAuthLdapAutocreate == null) {
            chckbxAuthLdapAutocreate = new JCheckBox("auth.ldap.autocreate");
            chckbxAuthLdapAutocreate.setEnabled(false);
            // Autocreate boxes line up with the text fields at x 174, not with the labels. Like
            // the other LDAP controls, this one stays disabled until the LDAP enable box is
            // selected.
            chckbxAuthLdapAutocreate.setBounds(174, 105, 222, 23);
        }
        return chckbxAuthLdapAutocreate;
    }

    // ///////////////////////////////////////////////////////////////
    // ----------Ad authentication-----------
    // ///////////////////////////////////////////////////////////////
    private JPanel getPanelAdAuthentication() {
        if (panelAdAuthentication == null) {
            panelAdAuthentication = new JPanel();
            panelAdAuthentication.setBorder(new TitledBorder(UIManager.getBorder("TitledBorder.border"),
                    "Active Directory Authentication", TitledBorder.LEADING, TitledBorder.TOP, null, new Color(0, 0, 0)));
            panelAdAuthentication.setBounds(10, 365, 420, 122);
            panelAdAuthentication.setLayout(null);
            panelAdAuthentication.add(getChckbxAdAuthenticationEnable());
            panelAdAuthentication.add(getLblAuthAdUrl());
            panelAdAuthentication.add(getTxtAuthAdUrl());
            panelAdAuthentication.add(getLblAuthAdDomain());
            panelAdAuthentication.add(getTxtAuthAdDomain());
            panelAdAuthentication.add(getChckbxAuthAdAutocreate());
        }
        return panelAdAuthentication;
    }

    private JCheckBox getChckbxAdAuthenticationEnable() {
        if (chckbxAdAuthenticationEnable == null) {
            chckbxAdAuthenticationEnable = new JCheckBox("enable");
            chckbxAdAuthenticationEnable.setEnabled(false);
            chckbxAdAuthenticationEnable.setBounds(6, 18, 97, 23);
        }
        return chckbxAdAuthenticationEnable;
    }

    private JLabel getLblAuthAdUrl() {
        if (lblAuthAdUrl == null) {
            lblAuthAdUrl = new JLabel("auth.ad.url");
            lblAuthAdUrl.setEnabled(false);
            lblAuthAdUrl.setBounds(48, 47, 120, 14);
        }
        return lblAuthAdUrl;
    }

    private JTextField getTxtAuthAdUrl() {
        if (txtAuthAdUrl == null) {
            txtAuthAdUrl = new JTextField();
            txtAuthAdUrl.setEnabled(false);
            txtAuthAdUrl.setBounds(174, 44, 222, 20);
            txtAuthAdUrl.setColumns(10);
        }
        return txtAuthAdUrl;
    }

    private JLabel getLblAuthAdDomain() {
        if (lblAuthAdDomain == null) {
            lblAuthAdDomain = new JLabel("auth.ad.domain");
            lblAuthAdDomain.setEnabled(false);
            lblAuthAdDomain.setBounds(48, 72, 120, 14);
        }
        return lblAuthAdDomain;
    }

    private JTextField getTxtAuthAdDomain() {
        if (txtAuthAdDomain == null) {
            txtAuthAdDomain = new JTextField();
            txtAuthAdDomain.setEnabled(false);
            txtAuthAdDomain.setBounds(174, 69, 222, 20);
            txtAuthAdDomain.setColumns(10);
        }
        return txtAuthAdDomain;
    }

    private JCheckBox getChckbxAuthAdAutocreate() {
        if (chckbxAuthAdAutocreate == null) {
            chckbxAuthAdAutocreate = new JCheckBox("auth.ad.autocreate");
            chckbxAuthAdAutocreate.setEnabled(false);
            chckbxAuthAdAutocreate.setBounds(174, 96, 222, 23);
        }
        return chckbxAuthAdAutocreate;
    }

    /**
     * interactive items
     */
    class SymItem implements ItemListener {
        /**
         * Both selecting and clearing a box arrive here. Since enabled is true only for SELECTED,
         * clearing a box disables exactly the controls that selecting it enabled.
         */
        @Override
        public void itemStateChanged(ItemEvent event) {
            boolean enabled = (event.getStateChange() == ItemEvent.SELECTED);
            Object object = event.getSource();

            // The comparison is by identity, which works because the getters return their cached
            // instances. A source that matches none of the four boxes changes nothing.
            if (object == getChckbxSmAuthenticationEnable()) {
                getLblDbUser().setEnabled(enabled);
                getLblDbPassword().setEnabled(enabled);
                getTxtDbUser().setEnabled(enabled);
                getTxtDbPasssword().setEnabled(enabled);

            } else if (object == getChckbxAdAuthenticationEnable()) {
                // The AD and LDAP branches also switch their autocreate box, which the DB group
                // does not have.
                getLblAuthAdUrl().setEnabled(enabled);
                getLblAuthAdDomain().setEnabled(enabled);
                getTxtAuthAdUrl().setEnabled(enabled);
                getTxtAuthAdDomain().setEnabled(enabled);
                getChckbxAuthAdAutocreate().setEnabled(enabled);
            } else if (object == getChckbxLdapAuthenticationEnable()) {
                getLblAuthLdapUrl().setEnabled(enabled);
                getLblAuthLdapUserpattern().setEnabled(enabled);
                getTxtAuthLdapUrl().setEnabled(enabled);
                getTxtAuthLdapUserpattern().setEnabled(enabled);
                getChckbxAuthLdapAutocreate().setEnabled(enabled);
            } else if (object == getChckbxActivated()) {
                getChckbxLocalFullAccess().setEnabled(enabled);

                getChckbxSmAuthenticationEnable().setEnabled(enabled);
                getChckbxAdAuthenticationEnable().setEnabled(enabled);
                getChckbxLdapAuthenticationEnable().setEnabled(enabled);
            }

        }
    }

    /**
     * Copies values read through SmIniHandler into the panel. Authentication and autocreate keys
     * select or clear their boxes, so SymItem updates the dependent fields; the other boolean keys
     * drive only the enabled state.
     */
    public void fillSmIniValues() {
        // This sets only whether the activated box can be clicked, not whether it is checked, so
        // no ItemEvent fires. The three enable boxes stay disabled until the user actually checks
        // activated.
        getChckbxActivated().setEnabled(SEPUtils.toBool(SmIniHandler.get("[UI]skipRights")));
        getChckbxLocalFullAccess().setEnabled(SEPUtils.toBool(SmIniHandler.get("[UI]localfullAccess")));

        // If the lookup yields null, setText just empties the field instead of failing.
        getTxtDbUser().setText(SmIniHandler.get("[UI]db_user"));
        getTxtDbPasssword().setText(SmIniHandler.get("[UI]db_pass"));
        // Swing fires an ItemEvent from setSelected only when the selection actually changes, even
        // on a disabled box. All boxes start cleared, so a true value runs SymItem and enables the
        // DB fields. A false value fires nothing, and the fields stay disabled as created.
        getChckbxSmAuthenticationEnable().setSelected(SEPUtils.toBool(SmIniHandler.get("[UI]auth.db.enabled")));

        getChckbxLdapAuthenticationEnable().setSelected(SEPUtils.toBool(SmIniHandler.get("[UI]auth.ldap.enabled")));
        // Order against the enable box does not matter for the texts, since setText works on
        // disabled fields too.
        getTxtAuthLdapUrl().setText(SmIniHandler.get("[UI]auth.ldap.url"));
        getTxtAuthLdapUserpattern().setText(SmIniHandler.get("[UI]auth.ldap.userpattern"));
        // Even while disabled, this box still takes its stored selection. The value is therefore
        // already shown once the LDAP enable box later unlocks it.
        getChckbxAuthLdapAutocreate().setSelected(SEPUtils.toBool(SmIniHandler.get("[UI]auth.ldap.autocreate")));

        getChckbxAdAuthenticationEnable().setSelected(SEPUtils.toBool(SmIniHandler.get("[UI]auth.ad.enabled")));
        getTxtAuthAdUrl().setText(SmIniHandler.get("[UI]auth.ad.url"));
        getTxtAuthAdDomain().setText(SmIniHandler.get("[UI]auth.ad.domain"));
        // As with LDAP, the AD autocreate selection is loaded regardless of whether the AD group
        // is currently enabled.
        getChckbxAuthAdAutocreate().setSelected(SEPUtils.toBool(SmIniHandler.get("[UI]auth.ad.autocreate")));
    }

}
