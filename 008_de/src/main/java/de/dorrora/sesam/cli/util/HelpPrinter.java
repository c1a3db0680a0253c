/*
 * Writes command-line help to a PrintStream, either the general help or the help for one object
 * whose command rules come from a GenericParams. The general help lists every command type, the
 * sorted handled objects, the list options and localized samples. The object help either details
 * one command named by the help argument, or prints a usage line of all distinct command types
 * followed by a block per command whose options are gathered by reflection from a custom, model or
 * filter class. Option lists shared by several commands are printed once, and later blocks refer
 * back to them. All visible text is looked up through I18n keys.
 */
package de.dorrora.sesam.cli.util;

import static de.dorrora.sesam.cli.util.CliHelpIndent.indent;

import com.beust.jcommander.JCommander;
import com.beust.jcommander.ParameterDescription;
import com.beust.jcommander.internal.Lists;

import de.dorrora.sesam.model.cli.CliParamType;
import de.dorrora.sesam.cli.param.CliParams;
import de.dorrora.sesam.cli.param.GenericParams;
import de.dorrora.sesam.cli.param.ListParameter;
import de.dorrora.sesam.cli.param.ParamInfo;
import de.dorrora.sesam.cli.param.params.LogParams;
import de.dorrora.sesam.cli.type.CliCommandSubType;
import de.dorrora.sesam.cli.type.CliCommandType;
import de.dorrora.sesam.cli.util.CliHelpIndent.Indent;
import de.dorrora.sesam.common.text.I18n;

import java.io.PrintStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class HelpPrinter {

	/**
	 * Builds the top-level usage from the JCommander-style usage of cmd, then appends fixed
	 * sections in a set order; the return value is always 0.
	 */
	public static int printHelp(CliParams cmd, PrintStream out) {
		StringBuilder sb = new StringBuilder();
		cmd.usage(sb);
		out.println(sb.toString());
		out.println(I18n.get("Cli.CliMainImpl.Print.AvailableCommands"));
		for (CliCommandType cct : CliCommandType.values()) {
			out.print(indent(Indent.LEVEL4));
			out.println(cct.name().toLowerCase());
		}
		out.println();
		out.println(I18n.get("Cli.CliMainImpl.Print.Objects"));
		// The registry list is copied into a new ArrayList before sorting, so only the copy is
		// reordered.
		List<String> objs = new ArrayList<>(HandledObjectsRegistry.getObjectsList());
		Collections.sort(objs);
		for (String s : objs) {
			out.print(indent(Indent.LEVEL4));
			out.println(s);
		}
		out.println();
		out.print(I18n.get("Cli.CliMainImpl.Print.ListUsage"));
		out.print(" [");
		out.print(I18n.get("Cli.CliMainImpl.Print.Options.ListOptions"));
		out.println("...]");
		out.print(indent(Indent.LEVEL1));
		out.println(I18n.get("Cli.CliMainImpl.Print.Options.ListOptions"));
		out.print(indent(Indent.LEVEL2));
		ListParameter.printHelp(out);
		out.println();
		out.println(I18n.get("Cli.CliMainImpl.Print.List"));
		printSampleByKey(out, "Cli.CliMainImpl.Print.ListSample");
		out.println();
		out.println(I18n.get("Cli.CliMainImpl.Print.Help"));
		printSampleByKey(out, "Cli.CliMainImpl.Print.HelpSample");
		out.println();
		out.println(I18n.get("Cli.CliMainImpl.Print.Example"));
		printSampleByKey(out, "Cli.CliMainImpl.Print.ExampleSample");
        out.println();
        out.println(I18n.get("Cli.CliMainImpl.Print.Shortcuts"));
        out.print(indent(Indent.LEVEL2));
        out.println(I18n.get("Cli.CliMainImpl.Print.ShortcutDescription"));
        out.println();
        out.println(I18n.get("Cli.CliMainImpl.Print.Example"));
        printInfoSampleByKey(out, "Cli.CliMainImpl.Print.InfoSample");
		return 0;
	}

	/**
	 * helpcmd is matched case-insensitively against the command type names of cp's rules, and the
	 * first match wins. A null or unmatched helpcmd falls through to the overview branch. Both
	 * branches end with cp's additional info and sample, if present.
	 */
	static void printHelp(PrintStream out, GenericParams<?> cp, String helpcmd) {
		CommandRule cmd = null;
		if (helpcmd != null) {
			for (CommandRule cur : cp.getCommands()) {
				if (cur.getType().name().equalsIgnoreCase(helpcmd)) {
					cmd = cur;
					break;
				}
			}
		}
		if (helpcmd != null && cmd != null) {
			out.print(indent(Indent.LEVEL0));
			out.print(I18n.get("Cli.CliMainImpl.Print.Usage"));
			out.print(":  sm_cmd ");
			out.print(cmd.getType().name().toLowerCase());
			if(cmd.getResponseType() == CliCommandResponse.MODELS) {
				out.print(" [");
				out.print(I18n.get("Cli.CliMainImpl.Print.Options.ListOptions"));
				out.print("]");
			}
			out.print(" ");
			// printObject(null) decides whether the object label belongs in the usage line at all.
			if (cp.printObject(null)) {
				out.print(cp.getObjectLabel(cmd.getType()));
			}
			// The parameter type picks the argument tail. GET_POST_OBJECT adds the primary key
			// label before the options, the PK types print only the key, and SQL_EXPORT and NONE
			// just end the line.
			switch (cmd.getParamType()) {
			case SQL_EXPORT:
			case NONE:
				out.println();
				break;
			case POST_CUSTOM_OBJECT:
				out.print(" [");
				out.print(I18n.get("Cli.CliMainImpl.Print.Options.Options"));
				out.println("...]");
				break;
			case GET_POST_OBJECT:
				out.print(" " + cp.getPrimaryKeyLabel(cmd.getType()) + " [");
				out.print(I18n.get("Cli.CliMainImpl.Print.Options.Options"));
				out.println("...]");
				break;
			case POST_OBJECT:
			case POST_FILTER:
				out.print(" [");
				out.print(I18n.get("Cli.CliMainImpl.Print.Options.Options"));
				out.println("...]");
				break;
			case PK_POST:
			case PK:
				out.println(" " + cp.getPrimaryKeyLabel(cmd.getType()));
				break;

			default:
				break;
			}
			if(cmd.getResponseType() == CliCommandResponse.MODELS) {
				out.print(indent(Indent.LEVEL1));
				out.println(I18n.get("Cli.CliMainImpl.Print.Options.ListOptions"));
				out.print(indent(Indent.LEVEL2));
				out.println(I18n.get("Cli.CliMainImpl.Print.SeeInMainHelp"));
			}
			// Only custom-object, model-object and filter rules have an option class; for other
			// types no option list follows.
			Class<?> optionClass = null;
			switch (cmd.getParamType()) {
			case POST_CUSTOM_OBJECT:
				optionClass = cmd.getCustomObjectClass();
				break;
			case GET_POST_OBJECT:
			case POST_OBJECT:
				optionClass = cp.getModelClass();
				break;
			case POST_FILTER:
				optionClass = cp.getFilterClass();
				break;
			default:
				break;
			}
			if (optionClass != null) {
				out.print(" ");
				out.print(I18n.get("Cli.CliMainImpl.Print.Options"));
				cp.printOptionsByObjectClass(out, cmd, optionClass);
			}
		} else {
			// NONE stays the subtype passed to commandDescription unless helpcmd names a known
			// subtype.
			CliCommandSubType cliCommandSubType = CliCommandSubType.NONE;
			if (helpcmd != null) {
				// An unknown name only prints a warning line; the full overview below is still
				// written.
				cliCommandSubType = CliCommandSubType.fromString(helpcmd.toUpperCase());
				if (cliCommandSubType == null || cliCommandSubType == CliCommandSubType.NONE) {
					out.print(I18n.get("Cli.CliMainImpl.Print.UnknownCommand"));
					out.println(": " + helpcmd);
				}
			}
			out.print(indent(Indent.LEVEL0));
			out.print(I18n.get("Cli.CliMainImpl.Print.Usage"));
			out.print(":  sm_cmd ");
			// With a single rule its type is printed bare; otherwise the types are wrapped as
			// alternatives in angle brackets.
			boolean isSingleCommandRule = cp.getCommands().length == 1;
			if (!isSingleCommandRule) {
				out.print("<");
			}
			boolean first = true;
			// Rules that share a command type are named once, e.g. rules SHOW, SHOW, UPDATE give
			// "<show|update> ".
			HashSet<CliCommandType> types = new HashSet<>();
			for (CommandRule cur : cp.getCommands()) {
				if (!types.contains(cur.getType())) {
					types.add(cur.getType());
					if (first) {
						first = false;
					} else {
						out.print("|");
					}
					out.print(cur.getType().name().toLowerCase());
				}
			}
			if (!isSingleCommandRule) {
				out.print("> ");
			} else {
				out.print(" ");
			}
			if (cp.printObject(null)) {
				out.print(cp.getObjectLabel(CliCommandType.NONE));
				out.print(" ");
			} else {
				out.print(" ");
			}
			out.print("[");
			out.print(I18n.get("Cli.CliMainImpl.Print.Options.Options"));
			out.println("...]");
			out.print(indent(Indent.LEVEL4));
			out.println(I18n.get("Cli.CliMainImpl.Print.Options.Required"));
			out.println();
			// Above 15 rules the per-command blocks are skipped, and the user is pointed to
			// per-command help with the first rule's type as the example.
			if (cp.getCommands().length > 15) {
				out.println(I18n.get("Cli.CliMainImpl.Print.HelpOnOptions"));
				out.print(indent(Indent.LEVEL2));
				out.println("sm_cmd help " + cp.getObject() + " <COMMAND>");
				out.println("Example:\n   sm_cmd help " + cp.getObject() + " "
						+ cp.getCommands()[0].getType().name().toLowerCase());
			} else {
				// These flags and lists let each option list be printed only once; customObjects
				// keeps printed custom class names in order so later rules can cite their
				// position.
				boolean filterPrinted = false;
				boolean objectPrinted = false;
				boolean listPrinted  = false;
				ArrayList<String> customObjects = new ArrayList<>();
				HashSet<CliCommandType> subTypes = new HashSet<>();
				for (CommandRule cr : cp.getCommands()) {
					// Only the first rule of each command type gets a block.
					if (!subTypes.contains(cr.getType())) {
						subTypes.add(cr.getType());
						out.print(indent(Indent.LEVEL0));
						out.print("sm_cmd ");
						if (cp.printObject(cr.getType())) {
							out.print(cr.getType().name().toLowerCase());
						}
						if(cr.getResponseType() == CliCommandResponse.MODELS) {
							out.print(" [");
							out.print(I18n.get("Cli.CliMainImpl.Print.Options.ListOptions"));
							out.print("]");
						}
						out.print(" ");					
						String objectLabel = cp.getObjectLabel(cr.getType());
						assert objectLabel != null;
						// For LogParams the show command's label has " | update" removed.
						if(cp instanceof LogParams && CliCommandType.SHOW.equals(cr.getType())) {
							out.print(objectLabel.replace(" | update", ""));
						} else {
							out.print(objectLabel);
						}
						// Cases that leave the line open set addNewLine; the line is then closed
						// by the primary key label or by a bare newline.
						boolean addNewLine = false;
						switch (cr.getParamType()) {
						case SQL_EXPORT:
						case NONE:
							out.println();
							break;
						case POST_CUSTOM_OBJECT:
							out.print(" [");
							out.print(I18n.get("Cli.CliMainImpl.Print.Options.Options"));
							out.print("...]");
							addNewLine = true;
							break;
						case GET_POST_OBJECT:
							if(cp.isPrintObjectOptions(cr.getType(), cr.getParamType())) {
								out.print(" " + cp.getPrimaryKeyLabel(cr.getType()) + " [");
								out.print(I18n.get("Cli.CliMainImpl.Print.Options.ObjectOptions"));
								out.print("...]");
							}
							addNewLine = true;
							break;
						case POST_OBJECT:
							if(cp.isPrintObjectOptions(cr.getType(), cr.getParamType())) {
								out.print(" [");
								out.print(I18n.get("Cli.CliMainImpl.Print.Options.ObjectOptions"));
								out.print("...]");
							}
							addNewLine = true;
							break;
						case POST_FILTER:
							out.print(" [");
							out.print(I18n.get("Cli.CliMainImpl.Print.Options.FilterOptions"));
							out.print("...]");
							addNewLine = true;
							break;

						default:
							break;
						}
						if(cp.isPrintPrimaryKeyLabel(cr.getType(), cr.getParamType())) {
							out.println(" " + cp.getPrimaryKeyLabel(cr.getType()));
						} else if(addNewLine){
							out.println();
						}
						cp.commandDescription(cr.getType(), out, cliCommandSubType);
						// The list-options hint appears once, under the first rule whose response
						// is MODELS.
						if(!listPrinted && cr.getResponseType() == CliCommandResponse.MODELS) {
							out.println();
							out.print(indent(Indent.LEVEL1));
							out.print(I18n.get("Cli.CliMainImpl.Print.Options.ListOptions"));
							out.println(":");
							out.print(indent(Indent.LEVEL2));
							out.println(I18n.get("Cli.CliMainImpl.Print.SeeInMainHelp"));
							listPrinted = true;
						}
						Class<?> optionClass = null;
						switch (cr.getParamType()) {
						case POST_CUSTOM_OBJECT:
							out.println();
							out.print(indent(Indent.LEVEL1));
							out.print(I18n.get("Cli.CliMainImpl.Print.Options.Options"));
							out.println(":");
							optionClass = cr.getCustomObjectClass();
							break;
						case GET_POST_OBJECT:
						case POST_OBJECT:
							if(cp.isPrintObjectOptions(cr.getType(), cr.getParamType())) {
								out.println();
								out.print(indent(Indent.LEVEL1));
								out.print(I18n.get("Cli.CliMainImpl.Print.Options.ObjectOptions"));
								out.println(":");
								optionClass = cp.getModelClass();
							}
							break;
						case POST_FILTER:
							out.println();
							out.print(indent(Indent.LEVEL1));
							out.print(I18n.get("Cli.CliMainImpl.Print.Options.FilterOptions"));
							out.println(":");
							optionClass = cp.getFilterClass();
							break;
						default:
							break;
						}
						if (optionClass != null) {
							// Keeps only cp's JCommander parameters whose annotated field name is
							// listed in the rule's parsed params, e.g. parsed {"name"} keeps just
							// the "name" field's parameter.
							JCommander jc = new JCommander(cp);
							List<ParameterDescription> jcParDescrList = Lists.newArrayList();
							String[] parsedParams = cr.getParsedParams();
							if (parsedParams != null && parsedParams.length > 0) {
								for (ParameterDescription jcPar : jc.getParameters()) {
									if (Arrays.asList(parsedParams).contains(jcPar.getParameterized().getName())) {
										jcParDescrList.add(jcPar);
									}
								}
							}
							List<ParamInfo> paramInfoAList = new ArrayList<>();
							// analyzeClass fills paramInfoAList with the options declared by the
							// option class.
							cp.analyzeClass(optionClass, null, null, paramInfoAList);
							boolean extraParExist = false;
							List<ParamInfo> extraParams = new ArrayList<>();
							// A selected parameter is treated as extra when no option-class
							// entry's first name, prefixed with "-", is among its names. A match
							// before the last entry jumps i to the last index, so the loop ends.
							// At the last entry a match is skipped and a miss calls
							// processExtraParams. For example, with entries "id" and "name",
							// "-name" is not extra but "-force" is; an empty option list makes
							// every selected parameter extra.
							for (ParameterDescription jcPar : jcParDescrList) {
								if (!paramInfoAList.isEmpty()) {
									for (int i = 0; i < paramInfoAList.size(); i++) {
										ParamInfo info = paramInfoAList.get(i);
										if (i < paramInfoAList.size() - 1) {
											if (info.getParams().size() != 0) {
												String par = info.getParams().get(0);
												if (Arrays.asList(jcPar.getParameter().names()).contains("-" + par)) {
													i = paramInfoAList.size() - 1;
												}
											}
										} else {
											if (info.getParams().size() != 0) {
												String par = info.getParams().get(0);
												if (Arrays.asList(jcPar.getParameter().names()).contains("-" + par)) {
													continue;
												}
											}
											extraParExist = processExtraParams(cp, cr, jcPar, extraParams);
										}
									}
								} else {
									extraParExist = processExtraParams(cp, cr, jcPar, extraParams);
								}
							}
							// A custom class is printed in full the first time it appears. Later
							// rules print "see above" with its 1-based position, e.g. the second
							// distinct class reports 2.
							if(cr.getParamType() == CliParamType.POST_CUSTOM_OBJECT) {
								if(!customObjects.contains(optionClass.getSimpleName())) {
									cp.printOptions(out, paramInfoAList);
									customObjects.add(optionClass.getSimpleName());
								} else {
									out.print(indent(Indent.LEVEL3));
									int i = customObjects.indexOf(optionClass.getSimpleName());
									out.println(I18n.get("Cli.CliMainImpl.Print.SeeAboveAt", Integer.valueOf(i + 1), I18n.get("Cli.CliMainImpl.Print.Options.Options"))+":");
								}
							} else if(cr.getParamType() == CliParamType.GET_POST_OBJECT || cr.getParamType() == CliParamType.POST_OBJECT) {
								if(!objectPrinted) {
									cp.printOptions(out, paramInfoAList);
									objectPrinted = true;
								} else {
									out.print(indent(Indent.LEVEL3));
									out.println(I18n.get("Cli.CliMainImpl.Print.SeeAbove"));
								}
							} else if(cr.getParamType() == CliParamType.POST_FILTER) {
								// A repeated filter option list prints nothing, not even a
								// back-reference.
								if(!filterPrinted) {
									cp.printOptions(out, paramInfoAList);
									filterPrinted = true;
								} 
							}
							if (extraParExist) {
								out.println();
								out.print(" ");
								out.println(I18n.get("Cli.CliMainImpl.Print.Options.ExtraOptions"));
								cp.printOptions(out, extraParams);
							}
						}
						// Two blank lines separate one command block from the next.
						cp.addHelp(cr.getType(), out);
						out.println();
						out.println();
					}
				}
			}
		}
		if (cp.getAdditionalInfo() != null) {
			out.print(indent(Indent.LEVEL0));
			out.println(cp.getAdditionalInfo());
		}
		if (cp.getSample() != null) {
			out.println();
			out.print(indent(Indent.LEVEL0));
			out.println(I18n.get("Cli.CliMainImpl.Print.Example"));
			printSample(out, cp.getSample());
		}
	}

	/**
	 * For a missing key the empty string splits into a single empty entry, so just one blank line
	 * is printed.
	 */
	private static void printSampleByKey(PrintStream out, String key) {
		String sample = "";
		if (I18n.containsKey(key)) {
			sample = I18n.get(key);
		}
		printSample(out, sample.split("\n"));
	}

	/**
	 * Blank entries become empty lines; every other entry is printed as an indented "> sm_cmd "
	 * prompt.
	 */
	private static void printSample(PrintStream out, String... samples) {
		for (String s : samples) {
			if(StringUtils.isNotBlank(s)) {
				out.print(indent(Indent.LEVEL4));
				out.println("> sm_cmd " + s);
			} else {
				out.println();
			}
		}
	}
	
	/**
	 * Reads numbered pairs such as Key.0.Info and Key.0.Cmd, counting up. The loop stops only when
	 * both keys of a pair are missing, e.g. with .0 and .1 present and .2 absent, two samples are
	 * printed.
	 */
	private static void printInfoSampleByKey(PrintStream out, String key) {
      int count = 0;
      String title = I18n.get(key  + "." + Integer.toString(count) + ".Info");
      String command = I18n.get(key + "." + Integer.toString(count) + ".Cmd");
      // missing keys come back wrapped in '!', which ends the list
      while (!(title.startsWith("!") && title.endsWith("!") && command.startsWith("!") && command.endsWith("!"))) {
          printInfoSample(out, title, command);
          count++;
          title = I18n.get(key  + "." + Integer.toString(count) + ".Info");
          command = I18n.get(key + "." + Integer.toString(count) + ".Cmd");
    }

    }
	
	private static void printInfoSample(PrintStream out, String info, String sample) {
	   out.print(indent(Indent.LEVEL4));
	   out.println(info);
	   out.print(indent(Indent.LEVEL4));
       out.println("> sm_cmd " + sample);
    }
	
	/**
	 * Adds one ParamInfo per name of the JCommander parameter, with the first character cut off,
	 * e.g. names "-f" and "-force" give entries "f" and "force" sharing one field name and
	 * description. It returns true once any entry has been added and false if the parameter has no
	 * names.
	 */
	private static boolean processExtraParams(GenericParams<?> cmdParams, CommandRule cmdRule, ParameterDescription jcPar, List<ParamInfo> extraParams) {
		assert cmdParams != null;
		assert cmdRule != null;
		assert jcPar != null;
		assert extraParams != null;
		boolean extraParExist = false;
		for (String paramName : jcPar.getParameter().names()) {
			ParamInfo pi = new ParamInfo();
			String name = jcPar.getParameterized().getName();
			pi.getParams().add(paramName.substring(1));
			// The description is the one cp maps for this command type; if that is blank, the raw
			// description is used, or the field name when both are blank.
			String descr = cmdParams.mapDescription(jcPar.getDescription(), cmdRule.getType());					
			if(StringUtils.isBlank(descr)) {
				descr = StringUtils.isBlank(jcPar.getDescription()) ? name : jcPar.getDescription();
			}
			pi.setName(name);						
			pi.setDescription(descr);
			pi.setRequired(jcPar.getParameter().required());
			Class<?> clazz = cmdParams.getClass();
			Field field = null;
			// Looks for the field on cp's runtime class and then on each superclass in turn; the
			// field stays null if no class in the chain declares it.
			do {
				try {
					field = clazz.getDeclaredField(name);
				} catch (NoSuchFieldException | SecurityException e) {
					clazz = clazz.getSuperclass();
				}
			} while (field==null && clazz != null);
			pi.setField(field);
			extraParams.add(pi);	
			extraParExist = true;
		}
		return extraParExist;
	}
	
	

}
