/*
 * Renders list or combo box entries as text with a client icon, reusing one JLabel for every cell.
 */
package de.dorrora.sesam.gui.client;

import java.awt.Component;
import java.awt.Font;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;

public class ClientCBCellRenderer extends JLabel implements ListCellRenderer
{
    private static final long serialVersionUID = -385307227412376871L;
    //reference to main facilities
    ImageIcons imageIcons;
    private ImageIcon clientIcon;

    public ClientCBCellRenderer()
    {
        super();
        imageIcons = ImageIcons.getInstance();
        // The icon is built once here and shared by all rendered cells.
        this.clientIcon = new ImageIcon( this.imageIcons.getImage( "client" ) );
        setOpaque( true );
    }

    public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus)
    {
        Icon icon = null;
        boolean useRectangle = true;

        // Colors are reset on every call because the same label is reused. Otherwise a cell could
        // keep the selection colors of the previous cell.
        if ( isSelected )
        {
            setForeground( list.getSelectionForeground() );
            setBackground( list.getSelectionBackground() );
        }
        else
        {
            setForeground( list.getForeground() );
            setBackground( list.getBackground() );
        }
        setFont( new Font( "Tahoma", Font.PLAIN, 11 ) );

        // A null value, such as an empty combo box selection, shows as a blank cell with no icon.
        // Any other value shows its toString with the client icon.
        if ( value==null )
        {
            setText( "" );
            icon= null;
        }

        else
        {
            setText( value.toString());
            icon=clientIcon;
        }

        this.setIcon( icon );
        setOpaque( true );
        return this;
    }

}
