/*
 * Flattens one Commands object into a Vector that serves as a single table row.
 */
package de.dorrora.sesam.gui.client.commands;

import de.dorrora.sesam.model.Commands;

import java.util.Vector;

public class CommandListInfoData {

	public static Vector<Object> retrieveInfoData(final Commands cmd) {
		Vector<Object> data = new Vector<>();
		data.add(cmd.getName());
		data.add(cmd.getHost());
		data.add(cmd.getUserName());
		data.add(cmd.getCommand());
		data.add(cmd.getType());
		data.add(cmd.getOwner());
		data.add(cmd.getOptions());
		// The Commands object itself goes last, after its seven field values, so the row keeps its
		// source object.
		data.add(cmd);
		return data;
	}

}
