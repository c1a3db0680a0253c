/*
 * Declares the output options of list-style commands for JCommander and prints their help text.
 * CliParams parses the post-command tokens into an instance to check for the EXPORT format.
 */
package de.dorrora.sesam.cli.util;

import com.beust.jcommander.Parameter;

import java.io.PrintStream;

public class ListParameter {
	/**
	 * Fields are public, and unset options keep their defaults: tab delimiter, HEADER format, and
	 * null columns and sort.
	 */
	@Parameter(names="-d", description="column delimiter. can also use symbolic names (TAB, CR, LF, NULL)")
	public String delimiter = "\t";
	@Parameter(names="-F", description="output format")
	public CliOutputFormat format = CliOutputFormat.HEADER;
	@Parameter(names = { "-C", "-c" }, description = "visible columns (comma deperated)")
	public String columns;
	@Parameter(names="-s", description="sort order with argument (a)scending, (d)escending (column:[a|d],column2:[a|d])")
	public String sort;
	
	/**
	 * Writes a fixed help block with sample output lines; it reads no field values.
	 */
	public static void printHelp(PrintStream out) {
		out.println("     -d   delimiter between columns (default:Tab)");
		out.println("     -F   output format with argument <named|export|header|no_header>");
		out.println("          <named>    build pair of columnname and value for each column");
		out.println("           (id=0 name=LOCAL  parent=null describe=null   contact=null    comment=null)");
		out.println("          <export>   convert output to 'insert into' sql queries");
		out.println("            (INSERT INTO locations (id,name,parent,describe,contact,comment) VALUES ('8','t3','7','webtest','cg','tjo'))");
		out.println("          <header>   show column headers (set as default)");
		out.println("          <noheader> hide column headers");
		out.println("          <json>     json output");
		out.println("     -C   visible columns");
		out.println("     -s   sort order with argument {tablename:(a)scending, (d)escending))");
		out.println("     these parameters must be set before cli object type (#>sm_cmd <list-options> clients <options>)");
		out.println();		
	}

}
