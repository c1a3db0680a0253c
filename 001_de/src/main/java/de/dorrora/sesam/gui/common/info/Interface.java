/*
 * Holds an interface's client id and name as strings for the GUI, plus original values and the
 * insert/update/delete marks inherited from Markable. DTOs are turned into instances one per
 * element by convertInterfacesListToInterfaceArray via toInterface. toInterfaces maps an instance
 * back to an Interfaces DTO, and toString dumps current values, originals and marks.
 */
package de.dorrora.sesam.gui.common.info;

import de.dorrora.sesam.gui.client.LocalStrings;
import de.dorrora.sesam.model.Clients;
import de.dorrora.sesam.model.Interfaces;
import de.dorrora.sesam.restapi.dao.ClientsDao;

import java.io.Serializable;
import java.util.List;
import java.util.Vector;

import javax.swing.ImageIcon;

import org.apache.commons.lang.StringUtils;

public class Interface extends Markable implements Serializable {

	public static final ClientsDao clientsDao = null;
	
    private static final long serialVersionUID = -7258720594758232477L;

    // icon
    private ImageIcon icon = null;

    // strings
    public static final String CLIENT_ID = LocalStrings
	    .getString("CLIENT_ID");
    public static final String I_NAME = LocalStrings.getString("I_NAME");

    // Daten
    private String clientId = "";
    private String iName = "";

    // ORIGINAL
    private String originalClientId = "";
    private String originalIName = "";

    /**
     * Separator and assignment characters for toString; toString(char, char) overwrites them, and
     * the change stays on this instance for later toString calls.
     */
    private char separator = ',';
    private char is = '=';

    /**
     * Gibt die ClientId zurück
     * 
     * @return String, ClientId
     */
    public String getClientId() {
	return this.clientId;
    }

    /**
     * Setze den ClientId
     * 
     * @param clientId
     *            String, ClientId
     */
    public void setClientId(final String clientId) {
	this.clientId = clientId;
    }

    /**
     * Gibt das Icon zurück
     * 
     * @return ImageIcon, Icon
     */
    public ImageIcon getIcon() {
	return this.icon;
    }

    /**
     * Setze Icon
     * 
     * @param icon
     *            ImageIcon, Icon
     */
    public void setIcon(final ImageIcon icon) {
	this.icon = icon;
    }

    /**
     * Gibt den Namen zurück
     * 
     * @return String, Name
     */
    public String getIName() {
	return this.iName;
    }

    /**
     * Setze Name
     * 
     * @param name
     *            String, Name
     */
    public void setIName(final String name) {
	this.iName = name;
    }

    /**
     * Gibt die original ClientId zurück
     * 
     * @return String, original ClientId
     */
    public String getOriginalClientId() {
	return this.originalClientId;
    }

    /**
     * Setze original ClientId
     * 
     * @param originalClientId
     *            String, original ClientId
     */
    public void setOriginalClientId(final String originalClientId) {
	this.originalClientId = originalClientId;
    }

    /**
     * Gibt den originalen Namen zurück
     * 
     * @return String, originalen Name
     */
    public String getOriginalIName() {
	return this.originalIName;
    }

    /**
     * Setze originalen Name
     * 
     * @param originalIName
     *            String, originalen Name
     */
    public void setOriginalIName(final String originalIName) {
	this.originalIName = originalIName;
    }

    /**
     * Output looks like "Interface(<CLIENT_ID>=5,<I_NAME>=eth0,<ORIGINAL><CLIENT_ID>=...,
     * <DELETE>=false)", with localized labels. The last field has no trailing separator before the
     * closing parenthesis.
     */
    @Override
    public String toString() {
	StringBuffer sb = new StringBuffer();
	sb.append("Interface(");
	sb.append(CLIENT_ID);
	sb.append(is);
	sb.append(getClientId());
	sb.append(separator);
	sb.append(I_NAME);
	sb.append(is);
	sb.append(getIName());
	sb.append(separator);
	
	sb.append(ORIGINAL);
	sb.append(CLIENT_ID);
	sb.append(is);
	sb.append(getOriginalClientId());
	sb.append(separator);
	sb.append(ORIGINAL);
	sb.append(I_NAME);
	sb.append(is);
	sb.append(getOriginalIName());
	sb.append(separator);
	
	sb.append(INSERT);
	sb.append(is);
	sb.append(isInsert());
	sb.append(separator);
	sb.append(UPDATE);
	sb.append(is);
	sb.append(isUpdate());
	sb.append(separator);
	sb.append(DELETE);
	sb.append(is);
	sb.append(isDelete());

	sb.append(")");
	return sb.toString();
    }

    public String toString(char separator, char is) {
	this.separator = separator;
	this.is = is;
	return toString();
    }

    /**
     * Copies only client id and name; the originals keep their initial "", and the DTO's client,
     * client id and name must be non-null or a NullPointerException follows. Returns this so the
     * list conversion can add the result directly.
     */
    public Interface toInterface(Interfaces dto) {
	setClientId(dto.getClient().getId().toString());
	setIName(dto.getName().toString());
	return this;
    }

    /**
     * Keeps the list order, giving one new instance per element; an empty list gives an empty
     * array.
     */
    public static Interface[] convertInterfacesListToInterfaceArray(List<Interfaces> list) {
	Vector<Interface> v = new Vector<Interface>();
	for (Interfaces dto : list) {
	    Interface c = new Interface();
	    v.add(c.toInterface(dto));
	}
	Interface[] infos = v.toArray(new Interface[v.size()]);
	return infos;
    }

    /**
     * The client is attached only when clientId is neither null nor empty, e.g. "12" becomes a
     * Clients with id 12L. Text that is not numeric throws NumberFormatException from
     * Long.valueOf.
     */
    public static Interfaces toInterfaces(Interface obj) {
	Interfaces dto = new Interfaces();
	if (StringUtils.isNotEmpty(obj.getClientId())) {
		Clients client = new Clients();
		client.setId(Long.valueOf(obj.getClientId()));
		dto.setClient(client);
	}
	// An empty name is sent as null; a null name throws at equals.
	dto.setName(obj.getIName().equals("") ? null : obj.getIName());
	return dto;
    }
}
