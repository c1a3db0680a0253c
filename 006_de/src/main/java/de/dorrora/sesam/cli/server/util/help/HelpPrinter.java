/*
 * Assembles sm_cmd help text in three forms: a general screen with every object, the base options
 * and the list, help and example commands; an object screen that either summarizes all visible
 * commands of one GenericParams or details a single requested command; and a list of the objects
 * that support one command. Options are found by reflection over annotated fields of the params
 * class, its hierarchy, a custom object class or a filter class. Their descriptions are mapped
 * through the params, and the params' own print methods write them. The showAllHidden flag from
 * the base parameters is passed through every step and decides whether hidden objects, commands,
 * fields and samples appear. Each public call builds and returns a new StringBuilder, and no state
 * is kept between calls.
 */
package de.dorrora.sesam.cli.server.util.help;

import com.beust.jcommander.Parameter;

import de.dorrora.sesam.cli.core.params.BaseParams;
import de.dorrora.sesam.cli.core.utils.CliIndent;
import de.dorrora.sesam.cli.core.utils.CliIndent.Indent;
import de.dorrora.sesam.cli.server.model.GenericParams;
import de.dorrora.sesam.cli.server.model.ParamInfo;
import de.dorrora.sesam.cli.server.parameter.common.AbstractServerFileParams;
import de.dorrora.sesam.cli.server.parameter.common.ListParameter;
import de.dorrora.sesam.cli.server.parameter.params.AccountParams;
import de.dorrora.sesam.cli.server.parameter.params.LogParams;
import de.dorrora.sesam.cli.server.parameter.params.RenderParams;
import de.dorrora.sesam.cli.server.parameter.params.StartParams;
import de.dorrora.sesam.cli.server.type.CliCommandSubType;
import de.dorrora.sesam.cli.server.util.HandledObjectsRegistry;
import de.dorrora.sesam.cli.server.util.HierarchyClassGetter;
import de.dorrora.sesam.common.text.I18n;
import de.dorrora.sesam.model.Defaults;
import de.dorrora.sesam.model.DefaultsKey;
import de.dorrora.sesam.model.annotations.SesamParameter;
import de.dorrora.sesam.model.cli.BaseParamsDto;
import de.dorrora.sesam.model.cli.CliCommandResponse;
import de.dorrora.sesam.model.cli.CliCommandType;
import de.dorrora.sesam.model.cli.CliParamType;
import de.dorrora.sesam.model.cli.CliParamsDto;
import de.dorrora.sesam.model.cli.CommandRule;
import de.dorrora.sesam.model.cli.StatusMsgJsonEntity;
import de.dorrora.sesam.model.filter.core.AbstractFilter;
import de.dorrora.sesam.rest.exceptions.CliCommonErrorException;
import de.dorrora.sesam.rest.exceptions.CliCommonErrorException.CCEMessage;
import de.dorrora.sesam.rest.exceptions.ServiceException;
import de.dorrora.sesam.restapi.v2.defaults.DefaultsServiceServer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Strings;
import org.springframework.stereotype.Component;

/**
 * Builds sm_cmd help text from the handled-objects registry, Parameter and SesamParameter
 * annotations and I18n keys, returned as StringBuilders. A hidden command yields only a
 * not-supported message, and a hidden object raises an exception.
 */
@Component
public class HelpPrinter {

    /**
     * Source of object names, hidden objects and GenericParams instances for every help form.
     */
    private final HandledObjectsRegistry registry;
    /**
     * Read only when a field's SesamParameter names a showForDefaultsEntry, to decide whether that
     * field appears among command-specific options.
     */
    private final DefaultsServiceServer defaultsService;

    /**
     * The registry assert is active only when assertions are enabled; defaultsService is stored
     * without a check.
     */
    public HelpPrinter(final HandledObjectsRegistry registry, final DefaultsServiceServer defaultsService) {
        assert registry != null;
        this.registry = registry;
        this.defaultsService = defaultsService;
    }

    /**
     * Builds the top-level help: usage, sorted object names, base options, then fixed I18n blocks
     * for the list, help and example commands, the shortcuts and the numbered info samples. The
     * order of the appends is the order on screen.
     */
    public StringBuilder printHelp(final CliParamsDto cmd) throws ServiceException {
        StringBuilder sb = new StringBuilder();
        // set out commands
        Utils.usage(sb, cmd);
        sb.append("\n");


        // Taken from this request's base params; it decides whether hidden objects and hidden base
        // options are listed.
        boolean showAllHidden = cmd.getBaseParams().isShowAllHidden();
        sb.append(I18n.get("Cli.CliMainImpl.Print.Objects"));
        sb.append("\n");
        // Copied before sorting so the registry's own list keeps its order.
        List<String> objNames = new ArrayList<>(registry.getObjectsList());
        Collections.sort(objNames);

        if (showAllHidden) {
            for (String s : objNames) {
                sb.append(CliIndent.indent(Indent.LEVEL4));
                sb.append(s);
                sb.append("\n");
            }
        } else {
            List<GenericParams<?>> hiddenObjs = registry.getHiddenObjs();
            for (GenericParams<?> o : hiddenObjs) {
                // Only the first handled name of each hidden object is removed, and List.remove
                // drops just its first occurrence; if the registry also lists another name of that
                // object, that name still shows.
                objNames.remove(o.getHandledObjectNames()[0]);
            }
            for (String s : objNames) {
                sb.append(CliIndent.indent(Indent.LEVEL4));
                sb.append(s);
                sb.append("\n");
            }
        }

        // print all base options
        printBaseParamsHelp(sb, showAllHidden, cmd.getBaseParams());


        // !Print 'list' command
        sb.append("\n");
        sb.append(I18n.get("Cli.CliMainImpl.Print.ListUsage"));
        sb.append(" [");
        sb.append(I18n.get("Cli.CliMainImpl.Print.Options.ListOptions"));
        sb.append("...]");
        sb.append("\n");
        sb.append(CliIndent.indent(Indent.LEVEL1));
        sb.append(I18n.get("Cli.CliMainImpl.Print.Options.ListOptions")); // list
                                                                          // options
        sb.append("\n");
        sb.append(CliIndent.indent(Indent.LEVEL2));
        // ListParameter writes its option lines into the same builder, directly after the LEVEL2
        // indent just appended.
        ListParameter.printHelp(sb);
        sb.append("\n");

        sb.append(I18n.get("Cli.CliMainImpl.Print.List"));
        sb.append("\n");
        // A missing key prints a single empty line, see printSampleByKey.
        printSampleByKey(sb, "Cli.CliMainImpl.Print.ListSample");
        sb.append("\n");

        // !Print 'help' command
        sb.append(I18n.get("Cli.CliMainImpl.Print.Help"));
        sb.append("\n");
        printSampleByKey(sb, "Cli.CliMainImpl.Print.HelpSample");
        sb.append("\n");

        // !Print 'example' command
        sb.append(I18n.get("Cli.CliMainImpl.Print.Example"));
        sb.append("\n");
        printSampleByKey(sb, "Cli.CliMainImpl.Print.ExampleSample");
        sb.append("\n");


        sb.append(I18n.get("Cli.CliMainImpl.Print.Shortcuts"));
        sb.append("\n");
        sb.append(CliIndent.indent(Indent.LEVEL2));
        sb.append(I18n.get("Cli.CliMainImpl.Print.ShortcutDescription"));
        sb.append("\n");



        sb.append("\n");

        // Heading for the numbered info samples that close the general help.
        sb.append(I18n.get("Cli.CliMainImpl.Print.Example"));
        sb.append("\n");
        printInfoSampleByKey(sb);
        return sb;
    }

    /**
     * Help for one object. A hidden object without showAllHidden makes printNotFoundError throw,
     * so no text is built. The idparam value names the command to detail; it is compared with each
     * rule's command type ignoring case, and the first match wins. Without idparam, or when no
     * rule matches, the overview of all commands is built instead.
     */
    public StringBuilder printHelp(final GenericParams<?> genericParams, final CliParamsDto cliParams, final String objectName) throws CliCommonErrorException {
        boolean showAllHidden = cliParams.getBaseParams().isShowAllHidden();
        if (genericParams.isHidden() && !showAllHidden) {
            printNotFoundError(objectName, cliParams.getBaseParams());
        }
        CommandRule cmd = null;
        String helpCmd = cliParams.getIdparam();
        if (helpCmd != null) {
            // Hidden rules are matched here too; printHelpWithCmd decides what a hidden match
            // prints.
            for (CommandRule cur : genericParams.getCommandRules()) {
                if (cur.getCommandType().name().equalsIgnoreCase(helpCmd)) {
                    cmd = cur;
                    break;
                }
            }
        }
        StringBuilder out = new StringBuilder();
        if (helpCmd == null || cmd == null) {
            // Also taken when idparam names a command for which this object has no rule.
            printHelpWithoutCmd(helpCmd, genericParams, out, objectName, showAllHidden);
        } else {
            printHelpWithCmd(helpCmd, genericParams, out, cmd, objectName, showAllHidden);
        }
        return out;
    }

    /**
     * Writes the object overview: a usage line with the alternative commands, the object
     * description, the required-options note, each visible command with its options, then
     * additional info and samples. A helpCmd that resolves to a CliCommandSubType other than NONE
     * is not reported as unknown, and that sub type is passed on to the command descriptions.
     */
    private void printHelpWithoutCmd(final String helpCmd, final GenericParams<?> genericParams, final StringBuilder out, final String objectName, final boolean showAllHidden) {
        // print common template // !Print
        CliCommandSubType cliCommandSubType = CliCommandSubType.NONE;
        if (helpCmd != null) {
            // fromString gets the upper-cased name; null and NONE both count as unknown, yet the
            // full overview is still printed after the message.
            cliCommandSubType = CliCommandSubType.fromString(helpCmd.toUpperCase());
            if (cliCommandSubType == null || cliCommandSubType == CliCommandSubType.NONE) {
                out.append(I18n.get("Cli.CliMainImpl.Print.UnknownCommand"));
                out.append(": ").append(helpCmd).append("\n");
            }
        }
        out.append(CliIndent.indent(Indent.LEVEL0));
        out.append(I18n.get("Cli.CliMainImpl.Print.Usage"));
        out.append(":  sm_cmd ");
        // Counted on all rules, hidden ones included, while the loop below only sees the rules
        // left by filterHiddenParams.
        boolean isSingleCommandRule = genericParams.getCommandRules().length == 1;
        if (!isSingleCommandRule) {
            out.append("<");
        }
        boolean first = true;
        // Holds the command types already written, so several rules of the same type yield one
        // entry.
        List<String> names = new ArrayList<>(genericParams.getCommandRules().length);
        List<CommandRule> cmdRules = filterHiddenParams(genericParams, showAllHidden);
        // HELP rules are skipped without touching first, so the separator logic starts at the
        // first non-HELP rule. Example: rules GET, GET, LIST print "get|list": the second GET is
        // skipped because "GET" is already in names, and LIST gets a "|" before it.
        for (CommandRule cur : cmdRules) {
            if (cur.getCommandType() == CliCommandType.HELP) {
                continue;
            }
            if (first) {
                first = false;
            } else {
                if (names.contains(cur.getCommandType().name())) {
                    continue;
                }
                out.append("|");
            }
            if (!names.contains(cur.getCommandType().name())) {
                names.add(cur.getCommandType().name());
                out.append(cur.getCommandType().name().toLowerCase());
            }
        }
        if (!isSingleCommandRule) {
            out.append("> ");
        } else if (genericParams.getCommandRules()[0].getCommandType() != CliCommandType.HELP) {
            out.append(" ");
        }

        // A null rule selects the object-level renaming in editObjectName: some objects become an
        // empty name, LogParams and StartParams take their labels.
        String editedObjName = editObjectName(null, objectName, genericParams);
        // A space follows only a non-empty name, so an emptied name leaves just the one space
        // before the options block.
        out.append("".equals(editedObjName) ? editedObjName : editedObjName + " ");
        out.append("[");
        out.append(I18n.get("Cli.CliMainImpl.Print.Options.Options"));
        out.append("...]").append("\n");



        // !Print header + description (for non-help command)
        String objectDescription = genericParams.getDescription();
        // A blank description is skipped; a present one is trimmed before printing.
        if (StringUtils.isNotBlank(objectDescription)) {
            out.append(CliIndent.indent(Indent.LEVEL4));
            out.append(StringUtils.trim(objectDescription)).append("\n");

        }
        out.append(CliIndent.indent(Indent.LEVEL4));
        out.append(I18n.get("Cli.CliMainImpl.Print.Options.Required")).append("\n");
        out.append("\n");
        out.append("\n");

        // !Print command title
        out.append(CliIndent.indent(Indent.LEVEL1));
        out.append(I18n.get("Cli.CliMainImpl.Print.AvailableCommandsBlck"));

        // !Print commands and print their options
        printCommandOptions(genericParams, out, cliCommandSubType, objectName, showAllHidden);

        // !Print additional info, if something
        out.append("\n");
        // printSamples also writes the additional info before the examples.
        printSamples(genericParams, out, showAllHidden);
    }

    /**
     * Details one command: a usage line built from the rule's command type, response type and
     * parameter type, its description, its options from the params, custom object or filter
     * classes, then additional info and the samples that mention the command.
     */
    private void printHelpWithCmd(final String helpCmd, final GenericParams<?> genericParams, final StringBuilder out, final CommandRule cmd, final String objectName, final boolean showAllHidden) {
        // A hidden command requested without showAllHidden yields only the not-supported message
        // as the help text, and nothing after this check runs.
        if (cmd.isHidden() && !showAllHidden) {
            out.append(I18n.get("Cli.CliMainImpl.Executor.ActionNotSupported", 0, helpCmd)).append("\n");
            return; // TODO check if help is called in legacy CLI
        }


        // !Print head (!Print)
        out.append(CliIndent.indent(Indent.LEVEL0));
        out.append(I18n.get("Cli.CliMainImpl.Print.Usage"));
        out.append(":  sm_cmd ");

        out.append(cmd.getCommandType().name().toLowerCase());

        // Commands that answer with MODELS accept list options, so that block goes before the
        // object name.
        if (CliCommandResponse.MODELS.equals(cmd.getResponseType())) {
            out.append(" [");
            out.append(I18n.get("Cli.CliMainImpl.Print.Options.ListOptions"));
            out.append("]");
        }

        out.append(" ");
        out.append(objectName);

        // PK, PK_POST and PK_SPLIT_POST are excluded here because the switch below appends their
        // primary key label.
        if (genericParams.isPrintPrimaryKeyLabel(cmd.getCommandType(), cmd.getParamType()) && !CliParamType.PK.equals(cmd.getParamType()) && !CliParamType.PK_POST.equals(cmd.getParamType()) && !CliParamType.PK_SPLIT_POST.equals(cmd.getParamType())) {
            out.append(" ").append(genericParams.getPrimaryKeyLabel(cmd.getCommandType()));
        }

        // Appends the argument part according to the parameter type; types not listed add nothing.
        switch (cmd.getParamType()) {
            case POST_CUSTOM_OBJECT:
                out.append(" [");
                out.append(I18n.get("Cli.CliMainImpl.Print.Options.Options"));
                out.append("...]");
                break;
            case GET_POST_OBJECT:
                out.append(" ").append(genericParams.getPrimaryKeyLabel(cmd.getCommandType())).append(" [");
                out.append(I18n.get("Cli.CliMainImpl.Print.Options.Options"));
                out.append("...]");
                break;
            case POST_OBJECT:
            case POST_FILTER:
                out.append(" [");
                out.append(I18n.get("Cli.CliMainImpl.Print.Options.Options"));
                out.append("...]");
                break;
            case PK_POST:
            case PK:
            case PK_SPLIT_POST:
                out.append(" ").append(genericParams.getPrimaryKeyLabel(cmd.getCommandType()));
                break;
            default:
                break;
        }

        out.append("\n");

        // Description at LEVEL4 with sub type NONE, whereas the overview passes the resolved sub
        // type.
        genericParams.commandDescription(cmd.getCommandType(), out, CliCommandSubType.NONE, Indent.LEVEL4);


        // !Print commands only if it specified
        // print info for system objects
        CliCommandSubType cliCommandSubType = CliCommandSubType.NONE;
        // Stays empty when the list/filter branch writes its own block, which keeps the generic
        // Options header below from being written.
        List<ParamInfo> params = Collections.emptyList();
        Class<?> customObjectClass = cmd.getObjectClass();
        // Within this branch a GET command can only come from the POST_FILTER parameter type; it
        // gets ordinary options, while every other list or filter command is written by
        // buildAndPrintListFilter.
        if (cmd.getCommandType() == CliCommandType.LIST || cmd.getParamType() == CliParamType.POST_FILTER) {
            if (cmd.getCommandType() == CliCommandType.GET) {

                if (genericParams.isPrintObjectOptions(cmd.getCommandType(), cmd.getParamType())) {
                    // Server-file params combine selected superclass JCommander options with their
                    // own annotated fields, plus the custom object class's fields if the rule has
                    // one.
                    if (AbstractServerFileParams.class.isAssignableFrom(genericParams.getClass())) {
                        params = getOptionsForSrvFile(genericParams, cmd);
                        if (customObjectClass != null) {
                            params.addAll(getOptions(customObjectClass, showAllHidden, genericParams, cmd.getCommandType()));
                        }

                    } else {
                        if (customObjectClass != null) {
                            // A custom object class contributes its fields first, followed by the
                            // command-specific fields of the params class and its hierarchy.
                            params = getOptions(customObjectClass, showAllHidden, genericParams, cmd.getCommandType());
                            params.addAll(getOptionsForCmd(genericParams.getClass(), cmd.getCommandType(), genericParams, showAllHidden));
                        } else {
                            params = getOptions(genericParams.getClass(), showAllHidden, genericParams, cmd.getCommandType());
                        }
                    }

                    params.forEach(paramInfo -> {
                        if (StringUtils.isNotBlank(paramInfo.getDescription())) {
                            paramInfo.setDescription(genericParams.mapDescription(paramInfo.getDescription(), cmd.getCommandType()));
                        }
                    });
                }
            } else {
                // Writes the whole list/filter entry itself, including a second usage line in ">
                // sm_cmd" form.
                buildAndPrintListFilter(cmd, genericParams, objectName, cliCommandSubType, out, showAllHidden);
            }
        } else {

            if (genericParams.isPrintObjectOptions(cmd.getCommandType(), cmd.getParamType())) {
                if (AbstractServerFileParams.class.isAssignableFrom(genericParams.getClass())) {
                    params = getOptionsForSrvFile(genericParams, cmd);
                    if (customObjectClass != null) {
                        params.addAll(getOptions(customObjectClass, showAllHidden, genericParams, cmd.getCommandType()));
                    }

                } else {
                    if (customObjectClass != null) {
                        params = getOptions(customObjectClass, showAllHidden, genericParams, cmd.getCommandType());
                        params.addAll(getOptionsForCmd(genericParams.getClass(), cmd.getCommandType(), genericParams, showAllHidden));
                    } else {
                        params = getOptions(genericParams.getClass(), showAllHidden, genericParams, cmd.getCommandType());
                    }
                }
                params.forEach(paramInfo -> {
                    if (StringUtils.isNotBlank(paramInfo.getDescription())) {
                        paramInfo.setDescription(genericParams.mapDescription(paramInfo.getDescription(), cmd.getCommandType()));
                    }
                });
            }
        }

        // The Options header is printed only when options exist.
        if (!params.isEmpty()) {
            out.append("\n");
            out.append(" ");
            out.append(I18n.get("Cli.CliMainImpl.Print.Options"));
            out.append("\n");
        } else {
            if (cmd.getCommandType() == CliCommandType.REMOVE) {
                // REMOVE falls back to its command-specific fields when nothing was gathered, even
                // if isPrintObjectOptions returned false.
                params = getOptionsForCmd(genericParams.getClass(), cmd.getCommandType(), genericParams, showAllHidden);
            }
            if (!params.isEmpty()) {
                out.append("\n");
                out.append(" ");
                out.append(I18n.get("Cli.CliMainImpl.Print.Options"));
                out.append("\n");
            }
            params.forEach(paramInfo -> {
                if (StringUtils.isNotBlank(paramInfo.getDescription())) {
                    paramInfo.setDescription(genericParams.mapDescription(paramInfo.getDescription(), cmd.getCommandType()));
                }
            });
        }
        // Called even with an empty list; what gets printed is left to the params class.
        genericParams.printOptionsByObjectClass(out, params, showAllHidden, cmd.getCommandType());


        // print additional info for system objects
        if (genericParams.getAdditionalInfo() != null) {
            out.append(CliIndent.indent(Indent.LEVEL0));
            out.append("\n");
            out.append(genericParams.getAdditionalInfo()).append("\n");
        }

        // Samples are filtered by the requested command name, and the Example header is written
        // only if at least one line remains.
        if (genericParams.getSample() != null && helpCmd != null) {
            out.append("\n");
            out.append(CliIndent.indent(Indent.LEVEL0));
            String[] samples = filterSamplesByCommand(genericParams, helpCmd);
            if (samples.length != 0) {
                out.append(I18n.get("Cli.CliMainImpl.Print.Example")).append("\n");
                printSample(out, samples);
            }
        }
    }


    /**
     * Lists the BaseParams fields annotated with JCommander's Parameter as base options.
     * getDeclaredFields has no guaranteed order, so the printed order follows what reflection
     * returns. The "migrate" params fetched from the registry serve only as the printer for these
     * options.
     */
    private void printBaseParamsHelp(final StringBuilder sb, final boolean showAllHidden, BaseParamsDto baseParams) throws ServiceException {
        List<ParamInfo> baseParamsInfo = Stream.of(BaseParams.class.getDeclaredFields())
                .filter(field -> field.getAnnotation(Parameter.class) != null).map(FieldToParamInfo::mapParameter).collect(Collectors.toList());
        baseParamsInfo.forEach(paramInfo -> {
            if (StringUtils.isNotBlank(paramInfo.getDescription())) {
                paramInfo.setDescription(mapDescription(paramInfo.getDescription()));
            }
        });

        sb.append("\n");
        sb.append(I18n.get("Cli.CliMainImpl.Print.BaseParams")).append(":").append("\n");
        // just get general object, because we don't need their options for base
        // params
        GenericParams<?> dummy = registry.getGenericParam("migrate", baseParams);
        // A null command type is passed because base options belong to no command.
        dummy.printOptions(sb, baseParamsInfo, Indent.LEVEL4, showAllHidden, null);
    }

    /**
     * Resolves a description through I18n in three steps: a class-specific key, the plain key,
     * then the raw text. The suffix is this object's runtime simple class name upper-cased with
     * PARAMS removed; for HelpPrinter that gives description + ".HELPPRINTER". Example: "Opt.X"
     * looks up "Opt.X.HELPPRINTER", then "Opt.X", and comes back unchanged if neither exists. The
     * assert checks for blank text only when assertions are enabled; the caller checks isNotBlank
     * first.
     */
    private String mapDescription(final String description) {
        assert StringUtils.isNotBlank(description);

        String key = description + "." + getClass().getSimpleName().toUpperCase().replace("PARAMS", "");
        if (I18n.containsKey(key)) {
            return I18n.get(key);
        } else if (I18n.containsKey(description)) {
            return I18n.get(description);
        } else {
            return description;
        }
    }

    /**
     * Rules with any disallowed options are left out of the overview entirely; the rest are
     * printed with or without their custom object class.
     */
    private void printCommandOptions(final GenericParams<?> genericParams, final StringBuilder out, final CliCommandSubType cliCommandSubType, final String objectName, final boolean showAllHidden) {
        List<CommandRule> rules = filterHiddenParams(genericParams, showAllHidden);
        for (CommandRule commandRule : rules) {
            if (CollectionUtils.isNotEmpty(commandRule.getDisallowOptions())) {
                continue;
            }
            Class<?> customObjectClass = commandRule.getObjectClass();
            if (customObjectClass != null) {
                printGenericObjectOptions(customObjectClass, out, commandRule, genericParams, true, cliCommandSubType, objectName, showAllHidden);
            } else {
                printGenericObjectOptions(null, out, commandRule, genericParams, false, cliCommandSubType, objectName, showAllHidden);
            }
        }
    }

    /**
     * Gathers one rule's options the same way printHelpWithCmd does and writes them through
     * printParams; list and filter rules other than GET go to buildAndPrintListFilter. isCustom
     * must be true exactly when clazz is non-null, because clazz is read only in the isCustom
     * branches.
     */
    private void printGenericObjectOptions(final Class<?> clazz, final StringBuilder out, final CommandRule commandRule, final GenericParams<?> genericParams, final boolean isCustom, final CliCommandSubType cliCommandSubType, final String objectName, final boolean showAllHidden) {

        if (commandRule.getCommandType() == CliCommandType.LIST || commandRule.getParamType() == CliParamType.POST_FILTER) {

            if (commandRule.getCommandType() == CliCommandType.GET) {
                List<ParamInfo> params = Collections.emptyList();
                if (genericParams.isPrintObjectOptions(commandRule.getCommandType(), commandRule.getParamType())) {
                    if (AbstractServerFileParams.class.isAssignableFrom(genericParams.getClass())) {
                        params = getOptionsForSrvFile(genericParams, commandRule);
                        if (isCustom) {
                            params.addAll(getOptions(clazz, showAllHidden, genericParams, commandRule.getCommandType()));
                        }
                    } else {
                        if (isCustom) {
                            params = getOptions(clazz, showAllHidden, genericParams, commandRule.getCommandType());
                            params.addAll(getOptionsForCmd(genericParams.getClass(), commandRule.getCommandType(), genericParams, showAllHidden));
                        } else {
                            params = getOptions(genericParams.getClass(), showAllHidden, genericParams, commandRule.getCommandType());
                        }
                    }
                    params.forEach(paramInfo -> {
                        if (StringUtils.isNotBlank(paramInfo.getDescription())) {
                            paramInfo.setDescription(genericParams.mapDescription(paramInfo.getDescription(), commandRule.getCommandType()));
                        }
                    });
                }

                // REMOVE replaces whatever was gathered with its command-specific fields.
                if (commandRule.getCommandType() == CliCommandType.REMOVE) {
                    params = getOptionsForCmd(genericParams.getClass(), commandRule.getCommandType(), genericParams, showAllHidden);
                }

                out.append("\n");
                printParams(params, out, commandRule, genericParams, cliCommandSubType, objectName, showAllHidden);
            } else {
                buildAndPrintListFilter(commandRule, genericParams, objectName, cliCommandSubType, out, showAllHidden);
            }
        } else {
            List<ParamInfo> params = Collections.emptyList();
            if (genericParams.isPrintObjectOptions(commandRule.getCommandType(), commandRule.getParamType())) {
                if (AbstractServerFileParams.class.isAssignableFrom(genericParams.getClass())) {
                    params = getOptionsForSrvFile(genericParams, commandRule);
                    if (isCustom) {
                        params.addAll(getOptions(clazz, showAllHidden, genericParams, commandRule.getCommandType()));
                    }
                } else {
                    if (isCustom) {
                        params = getOptions(clazz, showAllHidden, genericParams, commandRule.getCommandType());
                        params.addAll(getOptionsForCmd(genericParams.getClass(), commandRule.getCommandType(), genericParams, showAllHidden));
                    } else {
                        params = getOptions(genericParams.getClass(), showAllHidden, genericParams, commandRule.getCommandType());
                    }
                }
                params.forEach(paramInfo -> {
                    if (StringUtils.isNotBlank(paramInfo.getDescription())) {
                        paramInfo.setDescription(genericParams.mapDescription(paramInfo.getDescription(), commandRule.getCommandType()));
                    }
                });
            }

            if (commandRule.getCommandType() == CliCommandType.REMOVE) {
                params = getOptionsForCmd(genericParams.getClass(), commandRule.getCommandType(), genericParams, showAllHidden);
            }
            out.append("\n");
            printParams(params, out, commandRule, genericParams, cliCommandSubType, objectName, showAllHidden);
        }
    }

    /**
     * Writes one command entry: the line from buildCommand, the description at LEVEL3 and, when
     * allowed, the options at LEVEL4. The objectName parameter is replaced by the rule-specific
     * name from editObjectName before use.
     */
    private void printParams(final List<ParamInfo> params, final StringBuilder out, final CommandRule commandRule, final GenericParams<?> genericParams, final CliCommandSubType cliCommandSubType, String objectName, final boolean showAllHidden) {
        objectName = editObjectName(commandRule, objectName, genericParams);


        // command with options
        out.append(CliIndent.indent(Indent.LEVEL2));


        // The command line shows an options block only when there are parameters.
        out.append(buildCommand(commandRule, genericParams, !params.isEmpty(), objectName));

        genericParams.commandDescription(commandRule.getCommandType(), out, cliCommandSubType, Indent.LEVEL3);

        // GET entries get no blank line between the description and the options.
        if ((params.size() != 0) && (commandRule.getCommandType() != CliCommandType.GET)) {
            out.append("\n");
        }

        // REMOVE options are printed even when the params class does not allow object options for
        // that command.
        if (genericParams.isPrintObjectOptions(commandRule.getCommandType(), commandRule.getParamType())) {
            genericParams.printOptions(out, params, Indent.LEVEL4, showAllHidden, commandRule.getCommandType());

        } else if (commandRule.getCommandType() == CliCommandType.REMOVE) {
            genericParams.printOptions(out, params, Indent.LEVEL4, showAllHidden, commandRule.getCommandType());
        }
    }

    /**
     * Writes additional info, then the samples filtered to visible commands; the Example header
     * appears only when filtering keeps at least one line.
     */
    private void printSamples(final GenericParams<?> genericParams, final StringBuilder out, final boolean showAllHidden) {
        if (genericParams.getAdditionalInfo() != null) {
            out.append(CliIndent.indent(Indent.LEVEL0));
            out.append(genericParams.getAdditionalInfo()).append("\n");
        }

        String[] samples = genericParams.getSample();
        if (ArrayUtils.isNotEmpty(samples)) {
            String[] filteredSamples = filterSamples(genericParams, samples, showAllHidden);
            if (ArrayUtils.isNotEmpty(filteredSamples)) {
                out.append("\n");
                out.append(CliIndent.indent(Indent.LEVEL0));
                out.append(I18n.get("Cli.CliMainImpl.Print.Example")).append("\n");
                printSample(out, filteredSamples);
            }
        }
    }

    /**
     * Builds one command line. HELP is shown as "start", and LIST puts the object name after its
     * list options instead of before. Example: a PK rule for GET on object "client" with primary
     * key label "K" and options gives "> sm_cmd get client K [OPTIONS...]"; a LIST rule for "x"
     * without a label gives "> sm_cmd list [LIST OPTIONS...] x".
     */
    private String buildCommand(final CommandRule commandRule, final GenericParams<?> genericParams, final boolean appendOptionsBlock, final String objectName) {
        StringBuilder sb = new StringBuilder();
        sb.append("> sm_cmd ");
        String commandName = commandRule.getCommandType().name().toLowerCase();
        sb.append("help".equals(commandName) ? "start" : commandName).append(" ");

        if (commandRule.getCommandType() != CliCommandType.LIST) {
            sb.append(objectName);
        }

        buildObjectLabel(sb, genericParams, commandRule);

        // TODO check if it can be refactored
        if (appendOptionsBlock && commandRule.getCommandType() != CliCommandType.LIST) {
            // An empty object name already leaves the space written after the command, so no
            // second space is added. LIST gets its block even when there are no parameters.
            sb.append("".equals(objectName) ? "[OPTIONS...]" : " [OPTIONS...]");
        } else if (commandRule.getCommandType() == CliCommandType.LIST) {
            sb.append("[LIST OPTIONS...] ");
            sb.append(objectName);
        }

        sb.append("\n");
        return sb.toString();
    }

    /**
     * Writes the entry for a list or filter command. Three cases are handled, each by its own if:
     * LIST without POST_FILTER prints list options, another command with POST_FILTER prints
     * filter-class options, and LIST with POST_FILTER prints the list fields of the params class
     * plus filter options. The "> sm_cmd <command> " prefix is written first in every case.
     */
    private void buildAndPrintListFilter(final CommandRule commandRule, final GenericParams<?> genericParams, final String objectName, final CliCommandSubType cliCommandSubType, final StringBuilder out, final boolean showAllHidden) {
        out.append("\n");
        out.append(CliIndent.indent(Indent.LEVEL2));
        out.append("> sm_cmd ");

        out.append(commandRule.getCommandType().name().toLowerCase());
        out.append(" ");

        List<ParamInfo> params = new ArrayList<>();
        if (commandRule.getCommandType() == CliCommandType.LIST && commandRule.getParamType() != CliParamType.POST_FILTER) {
            // get the list & filter parameters from commandRule class
            if (AbstractServerFileParams.class.isAssignableFrom(genericParams.getClass())) {
                params = getOptionsForSrvFile(genericParams, commandRule);
                params.forEach(paramInfo -> {
                    if (StringUtils.isNotBlank(paramInfo.getDescription())) {
                        paramInfo.setDescription(genericParams.mapDescription(paramInfo.getDescription(), commandRule.getCommandType()));
                    }
                });
            }

            // The LIST-specific fields of the params class are always added; a custom object class
            // adds its matching fields and then its LIST-specific fields.
            params.addAll(getOptionsForCmd(genericParams.getClass(), CliCommandType.LIST, genericParams, showAllHidden));
            if (commandRule.getObjectClass() != null) {
                params.addAll(getOptions(commandRule.getObjectClass(), showAllHidden, genericParams, commandRule.getCommandType()));
                params.addAll(getOptionsForCmd(commandRule.getObjectClass(), CliCommandType.LIST, genericParams, showAllHidden));
            }
            printListOptions(commandRule, out, objectName, genericParams, params, cliCommandSubType, showAllHidden);
        }
        if (commandRule.getCommandType() != CliCommandType.LIST && commandRule.getParamType() == CliParamType.POST_FILTER) {

            // Without a filter class, or when it yields no visible options, this case adds nothing
            // after the prefix.
            Class<?> filterClass = genericParams.getFilterClass();
            if (filterClass != null) {
                params = getOptions(filterClass, showAllHidden, genericParams, commandRule.getCommandType());
                if (!params.isEmpty()) {
                    out.append("[FILTER OPTIONS...] ");
                    out.append(objectName);
                    out.append("\n");
                    genericParams.commandDescription(commandRule.getCommandType(), out, cliCommandSubType, Indent.LEVEL3);
                    if (!params.isEmpty()) {
                        out.append("\n");
                    }
                    out.append(CliIndent.indent(Indent.LEVEL3));
                    out.append("FILTER OPTIONS:").append("\n");
                    out.append(CliIndent.indent(Indent.LEVEL3));
                    out.append("\n");
                    params.forEach(paramInfo -> {
                        if (StringUtils.isNotBlank(paramInfo.getDescription())) {
                            paramInfo.setDescription(genericParams.mapDescription(paramInfo.getDescription(), commandRule.getCommandType()));
                        }
                    });
                    if (genericParams.isPrintObjectOptions(commandRule.getCommandType(), commandRule.getParamType())) {
                        genericParams.printOptions(out, params, Indent.LEVEL4, showAllHidden, commandRule.getCommandType());
                    }
                }
            }

        }
        if (commandRule.getCommandType() == CliCommandType.LIST && commandRule.getParamType() == CliParamType.POST_FILTER) {
            List<ParamInfo> filterParams = Collections.emptyList();
            // print global filter
            List<ParamInfo> listParams = getOptionsForCmd(genericParams.getClass(), CliCommandType.LIST, genericParams, showAllHidden);
            Class<?> customClass = commandRule.getObjectClass();
            // isAssignableFrom is called on the rule's class with AbstractFilter as the argument,
            // so it holds when the rule's class is AbstractFilter or one of its supertypes;
            // otherwise the params' filter class is used.
            if (customClass != null && customClass.isAssignableFrom(AbstractFilter.class)) {
                filterParams = getOptions(customClass, showAllHidden, genericParams, commandRule.getCommandType());
            } else {
                customClass = genericParams.getFilterClass();
                if (customClass != null) {
                    filterParams = getOptions(customClass, showAllHidden, genericParams, commandRule.getCommandType());
                }
            }

            out.append("[").append(I18n.get("Cli.CliMainImpl.Print.Options.ListOptions")).append("...] ");
            out.append(objectName);
            // The usage hint names filter options when there are any, else generic options when
            // list fields exist, else nothing.
            if (CollectionUtils.isNotEmpty(filterParams)) {
                out.append(" [").append(I18n.get("Cli.CliMainImpl.Print.Options.FilterOptions")).append("...]");
            } else if (CollectionUtils.isNotEmpty(listParams)) {
                out.append(" [").append(I18n.get("Cli.CliMainImpl.Print.Options.Options")).append("...]");
            }

            out.append("\n");
            genericParams.commandDescription(commandRule.getCommandType(), out, cliCommandSubType, Indent.LEVEL3);
            out.append("\n");
            out.append(CliIndent.indent(Indent.LEVEL3));

            out.append(I18n.get("Cli.CliMainImpl.Print.Options.ListOptions")).append(":").append("\n");
            out.append(CliIndent.indent(Indent.LEVEL3));
            out.append(I18n.get("Cli.CliMainImpl.Print.SeeInMainHelp")).append("\n");
            if ((!listParams.isEmpty()) || (!filterParams.isEmpty())) {
                out.append("\n");
            }
            // Both option groups depend on isPrintObjectOptions, while the "see main help" note
            // above is printed regardless.
            if (!listParams.isEmpty() && genericParams.isPrintObjectOptions(commandRule.getCommandType(), commandRule.getParamType())) {
                genericParams.printOptions(out, listParams, Indent.LEVEL4, showAllHidden, commandRule.getCommandType());
            }
            if (!filterParams.isEmpty() && genericParams.isPrintObjectOptions(commandRule.getCommandType(), commandRule.getParamType())) {
                out.append("\n");
                out.append(CliIndent.indent(Indent.LEVEL3));
                out.append("FILTER OPTIONS:").append("\n");
                filterParams.forEach(paramInfo -> {
                    if (StringUtils.isNotBlank(paramInfo.getDescription())) {
                        paramInfo.setDescription(genericParams.mapDescription(paramInfo.getDescription(), commandRule.getCommandType()));
                    }
                });
                genericParams.printOptions(out, filterParams, Indent.LEVEL4, showAllHidden, commandRule.getCommandType());
            }
        }
    }

    /**
     * Appends the primary key label after the object name: always for GET_POST_OBJECT and the PK
     * types, otherwise only when isPrintPrimaryKeyLabel allows it for this command and parameter
     * type.
     */
    private void buildObjectLabel(final StringBuilder sb, final GenericParams<?> genericParams, final CommandRule commandRule) {
        String objectLabel = genericParams.getObjectLabel(commandRule.getCommandType());
        assert objectLabel != null;

        switch (commandRule.getParamType()) {
            case GET_POST_OBJECT:
                sb.append(" ").append(genericParams.getPrimaryKeyLabel(commandRule.getCommandType()));
                break;
            case PK_POST:
            case PK:
            case PK_SPLIT_POST:
                sb.append(" ").append(genericParams.getPrimaryKeyLabel(commandRule.getCommandType()));
                break;
            default:
                if (genericParams.isPrintPrimaryKeyLabel(commandRule.getCommandType(), commandRule.getParamType())) {
                    sb.append(" ").append(genericParams.getPrimaryKeyLabel(commandRule.getCommandType()));
                }
        }
    }

    /**
     * Builds "<name1|name2>" from the handled object names, lower-cased, followed by the object
     * label. Example: names "Alpha" and "Beta" give "<alpha|beta>" plus the label. For LogParams
     * with SHOW, " | update" is removed from the label first.
     */
    private String buildHandledObjectsString(final GenericParams<?> genericParams, final CommandRule commandRule) {
        StringBuilder sb = new StringBuilder();
        boolean first = true;
        sb.append("<");
        for (String obj : genericParams.getHandledObjectNames()) {
            if (first) {
                first = false;
            } else {
                sb.append("|");
            }
            sb.append(obj.toLowerCase());
        }
        sb.append(">");
        String objectLabel = genericParams.getObjectLabel(commandRule.getCommandType());
        assert objectLabel != null;
        if ((genericParams instanceof LogParams) && CliCommandType.SHOW.equals(commandRule.getCommandType())) {
            return sb.toString().concat(objectLabel.replace(" | update", ""));
        } else {
            sb.append(objectLabel);
            return sb.toString();
        }
    }

    /**
     * Collects the fields of clazz annotated with SesamParameter whose cliCommandType lists this
     * command, dropping hidden ones unless showAllHidden. Unlike getOptions, a field that names no
     * command is left out. For GenericParams subclasses, the fields of each class from
     * HierarchyClassGetter.getAllInHierarchy are added with the same hidden and command checks but
     * without the defaults check.
     */
    private List<ParamInfo> getOptionsForCmd(final Class<?> clazz, final CliCommandType commandType, final GenericParams<?> genericParams, final boolean showAllHidden) {
        List<ParamInfo> res = Stream.of(clazz.getDeclaredFields())
                .filter(field -> {
                    Defaults def = null;
                    // A showForDefaultsEntry of the form {key, value} needs at least two entries
                    // and hides the field when the defaults entry for key, with second key part
                    // "sesam", holds exactly value. Example: with {k, on}, a stored "on" hides it;
                    // "ON", another value or a failed read keeps it visible, since a failed read
                    // leaves def null and null never equals a non-null value.
                    if ((field.getAnnotation(SesamParameter.class) != null)
                            && (ArrayUtils.isNotEmpty(field.getAnnotation(SesamParameter.class).showForDefaultsEntry()))) {
                        try {
                            def = defaultsService.get(new DefaultsKey(field.getAnnotation(SesamParameter.class).showForDefaultsEntry()[0], "sesam"));
                        } catch (ServiceException e) {
                            // defaults entry not readable, the parameter stays visible
                        }

                    }
                    return (field.getAnnotation(SesamParameter.class) != null)
                            && ((!field.getAnnotation(SesamParameter.class).hidden()) || showAllHidden)
                            && containsCmd(field.getAnnotation(SesamParameter.class).cliCommandType(), commandType)
                            && (ArrayUtils.isEmpty(field.getAnnotation(SesamParameter.class).showForDefaultsEntry())
                            || !Strings.CS.equals(def != null ? def.getValue() : null, field.getAnnotation(SesamParameter.class).showForDefaultsEntry()[1]));
                })
                .map(FieldToParamInfo::map).collect(Collectors.toList());
        if (GenericParams.class.isAssignableFrom(clazz)) {
            Class<?>[] classes = HierarchyClassGetter.getAllInHierarchy(clazz);
            Stream.of(classes).forEach(aClass -> res.addAll(Stream.of(aClass.getDeclaredFields()).
                    filter(field -> field.getAnnotation(SesamParameter.class) != null && (!field.getAnnotation(SesamParameter.class).hidden() || showAllHidden) &&
                            containsCmd(field.getAnnotation(SesamParameter.class).cliCommandType(), commandType))
                    .map(FieldToParamInfo::map).collect(Collectors.toList())));
        }

        // Descriptions are mapped through the params for this command type before returning.
        res.forEach(paramInfo -> {
            if (StringUtils.isNotBlank(paramInfo.getDescription())) {
                paramInfo.setDescription(genericParams.mapDescription(paramInfo.getDescription(), commandType));
            }
        });
        return res;
    }

    /**
     * Collects the SesamParameter fields of clazz that apply to this command, where a field whose
     * cliCommandType is null or empty applies to every command. Hidden fields are dropped unless
     * showAllHidden. For GenericParams subclasses, fields from each class HierarchyClassGetter
     * returns are appended under the same rules. Descriptions are then mapped through
     * genericParams for the command type.
     */
    private static List<ParamInfo> getOptions(final Class<?> clazz, final boolean showAllHidden, final GenericParams<?> genericParams, final CliCommandType commandType) {
        List<ParamInfo> result = Stream.of(clazz.getDeclaredFields())
                .filter(field -> (field.getAnnotation(SesamParameter.class) != null)
                        && ((!field.getAnnotation(SesamParameter.class).hidden()) || showAllHidden)
                        && ((containsCmd(field.getAnnotation(SesamParameter.class).cliCommandType(), commandType) || (field.getAnnotation(SesamParameter.class).cliCommandType() == null) || (field.getAnnotation(SesamParameter.class).cliCommandType().length == 0))))
                .map(FieldToParamInfo::map).collect(Collectors.toList());
        if (GenericParams.class.isAssignableFrom(clazz)) {
            Class<?>[] classes = HierarchyClassGetter.getAllInHierarchy(clazz);
            Stream.of(classes).forEach(aClass -> result.addAll(Stream.of(aClass.getDeclaredFields()).
                    filter(field -> (field.getAnnotation(SesamParameter.class) != null) && ((!field.getAnnotation(SesamParameter.class).hidden()) || showAllHidden) &&
                            ((containsCmd(field.getAnnotation(SesamParameter.class).cliCommandType(), commandType) || (field.getAnnotation(SesamParameter.class).cliCommandType() == null) || (field.getAnnotation(SesamParameter.class).cliCommandType().length == 0))))
                    .map(FieldToParamInfo::map).collect(Collectors.toList())));
        }
        result.forEach(paramInfo -> {
            if (StringUtils.isNotBlank(paramInfo.getDescription())) {
                paramInfo.setDescription(genericParams.mapDescription(paramInfo.getDescription(), commandType));
            }
        });

        return result;
    }

    /**
     * With showAllHidden the result is Arrays.asList over the rules array, a fixed-size view, so
     * callers may only read it; otherwise it is a new list of the non-hidden rules.
     */
    private List<CommandRule> filterHiddenParams(final GenericParams<?> genericParams, final boolean showAllHidden) {
        List<CommandRule> cmdRules;
        if (showAllHidden) {
            cmdRules = Arrays.asList(genericParams.getCommandRules());
        } else {
            cmdRules = Stream.of(genericParams.getCommandRules()).filter(commandRule -> !commandRule.isHidden()).collect(Collectors.toList());
        }
        return cmdRules;
    }

    /**
     * Combines the JCommander Parameter fields of the direct superclass whose names appear in the
     * rule's printHelpOptions, compared ignoring case, with the concrete class's SesamParameter
     * fields. The second part always passes false for showAllHidden, so hidden fields never appear
     * through this path.
     */
    private List<ParamInfo> getOptionsForSrvFile(final GenericParams<?> genericParams, final CommandRule commandRule) {
        // for parameters specified for this class only
        Class<?> clazz = genericParams.getClass().getSuperclass();
        List<ParamInfo> paramsInfo = Stream.of(clazz.getDeclaredFields())
                .filter(field -> (field.getAnnotation(Parameter.class) != null) && containsHelpOpts(commandRule.getPrintHelpOptions(), field.getName()))
                .map(FieldToParamInfo::mapParameter).collect(Collectors.toList());
        paramsInfo.addAll(getOptions(genericParams.getClass(), false, genericParams, commandRule.getCommandType()));
        return paramsInfo;
    }

    /**
     * True when any entry equals the command's name ignoring case, or when the lower-cased entry
     * starts with the command's toString. A null or empty array gives false, which lets getOptions
     * treat fields without commands separately. filterSamples also uses it on sample lines to test
     * whether any sample begins with a command.
     */
    public static boolean containsCmd(final String[] cliCommandTypes, final CliCommandType command) {
        if (ArrayUtils.isNotEmpty(cliCommandTypes)) {
            for (String cmd : cliCommandTypes) {
                if (command.name().equalsIgnoreCase(cmd) ||
                        (cmd.toLowerCase().startsWith(command.toString()))) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Case-insensitive membership test; a null or empty option list matches no field name.
     */
    private boolean containsHelpOpts(final List<String> hlpOpts, final String fieldName) {
        if (CollectionUtils.isNotEmpty(hlpOpts)) {
            for (String opt : hlpOpts) {
                if (fieldName.equalsIgnoreCase(opt)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * A missing key leaves an empty string, which split turns into one empty element, so one empty
     * line is printed.
     */
    private void printSampleByKey(final StringBuilder out, final String key) {
        String sample = "";
        if (I18n.containsKey(key)) {
            sample = I18n.get(key);
        }

        printSample(out, sample.split("\n"));
    }

    /**
     * Each blank entry becomes an empty line. Other entries are indented at LEVEL4; a line
     * starting with a tab counts as a continuation and is appended as is, any other gets the ">
     * sm_cmd " prefix. Example: "get x" prints as the indent followed by "> sm_cmd get x".
     */
    private void printSample(final StringBuilder out, final String... samples) {
        for (String s : samples) {
            if (StringUtils.isNotBlank(s)) {
                out.append(CliIndent.indent(Indent.LEVEL4));
                if (!Strings.CS.startsWith(s, "\t")) {
                    out.append("> sm_cmd ").append(s);
                } else {
                    out.append(s);
                }
                out.append("\n");
            } else {
                out.append("\n");
            }
        }
    }

    /**
     * Reads Info/Cmd key pairs numbered from 0 upward and prints each pair. The loop goes on while
     * either value lacks a '!' at its start or end, so it stops at the first index where both
     * values are wrapped in '!'. Example: if indexes 0 and 1 give plain text and index 2 gives
     * both values wrapped in '!', two samples are printed.
     */
    private void printInfoSampleByKey(final StringBuilder out) {
        int count = 0;
        String title = I18n.get("Cli.CliMainImpl.Print.InfoSample." + count + ".Info");
        String command = I18n.get("Cli.CliMainImpl.Print.InfoSample." + count + ".Cmd");
        // stop once both title and command come back enclosed in '!'
        while (!title.startsWith("!") || !title.endsWith("!") || !command.startsWith("!") || !command.endsWith("!")) {
            printInfoSample(out, title, command);
            count++;
            title = I18n.get("Cli.CliMainImpl.Print.InfoSample." + count + ".Info");
            command = I18n.get("Cli.CliMainImpl.Print.InfoSample." + count + ".Cmd");
        }
    }

    /**
     * Writes the info text, then the command with the "> sm_cmd " prefix, both at LEVEL4.
     */
    private void printInfoSample(final StringBuilder out, final String info, final String sample) {
        out.append(CliIndent.indent(Indent.LEVEL4));
        out.append(info).append("\n");
        out.append(CliIndent.indent(Indent.LEVEL4));
        out.append("> sm_cmd ").append(sample).append("\n");
    }

    /**
     * Keeps sample lines that start with the lower-cased command, contain "| sm_cmd " followed by
     * it, or start with a tab, plus blank lines that follow a kept non-blank line. getSample must
     * be non-null; the caller checks this. Example: for "GET" and samples ["get a", "", "list b",
     * "", "\tmore"] the result is ["get a", "", "\tmore"]: "list b" is dropped, and the second
     * blank follows a blank already kept.
     */
    private String[] filterSamplesByCommand(final GenericParams<?> genericParams, final String helpcmd) {
        String hlp = helpcmd.toLowerCase();
        String[] samples = genericParams.getSample();
        List<String> res = new ArrayList<>();
        for (String sample : samples) {
            if (
                    Strings.CS.startsWith(sample, "\t")
                            || Strings.CS.startsWith(sample, hlp)
                            || Strings.CS.contains(sample, "| sm_cmd " + hlp)
                            || StringUtils.isBlank(sample)
            ) {
                // prevents leading and repeated empty lines
                if (StringUtils.isBlank(sample)) {
                    if (!CollectionUtils.isEmpty(res)) {
                        if (!StringUtils.isBlank(res.get(res.size() - 1))) {
                            res.add(sample);
                        }
                    }
                }
                else if (StringUtils.isNotBlank(sample)) {
                    res.add(sample);
                }
            }
        }
        return CollectionUtils.isNotEmpty(res) ? res.toArray(new String[res.size()]) : new String[0];
    }

    /**
     * With showAllHidden every sample is returned unfiltered. Otherwise only rules that are
     * visible, have no disallowed options and whose command begins at least one sample, per
     * containsCmd, select lines; for each such rule all samples are scanned again with the same
     * matching as filterSamplesByCommand. A tab-prefixed line matches every rule, so with two
     * selecting rules it appears twice.
     */
    private String[] filterSamples(final GenericParams<?> genericParams, final String[] samples, final boolean showAllHidden) {

        if (showAllHidden) {
            return samples;
        } else {
            List<String> res = new ArrayList<>();
            // get visible command types
            List<CommandRule> rules = Arrays.stream(genericParams.getCommandRules()).filter(commandRule -> !commandRule.isHidden() &&
                            CollectionUtils.isEmpty(commandRule.getDisallowOptions()) &&
                            containsCmd(samples, commandRule.getCommandType()))
                    .collect(Collectors.toList());
            for (CommandRule rule : rules) {
                for (String sample : samples) {
                    if (Strings.CS.startsWith(sample, "\t")
                            || Strings.CS.startsWith(sample, rule.getCommandType().toString())
                            || Strings.CS.contains(sample, "| sm_cmd " + rule.getCommandType().toString())
                            || StringUtils.isBlank(sample)) {

                        // prevents leading and repeated empty lines
                        if (StringUtils.isBlank(sample)) {
                            if (!CollectionUtils.isEmpty(res)) {
                                if (!StringUtils.isBlank(res.get(res.size() - 1))) {

                                    res.add(sample);
                                }
                            }
                        } else if (StringUtils.isNotBlank(sample)) {
                            res.add(sample);
                        }
                    }
                }
                // Separates the groups of consecutive rules with one empty line, unless the list
                // is empty or already ends with a blank.
                if (!CollectionUtils.isEmpty(res)) {
                    if (!StringUtils.isBlank(res.get(res.size() - 1))) {
                        res.add("");
                    }
                }
            }
            return res.toArray(new String[0]);

        }
    }


    /**
     * Writes the usage tail, the description, the fixed LIST OPTIONS heading with its "see main
     * help" note, then the params; the blank line before the params appears only if there are any.
     */
    private void printListOptions(final CommandRule commandRule, final StringBuilder out, final String objectName, final GenericParams<?> genericParams, final List<ParamInfo> params,
                                  final CliCommandSubType cliCommandSubType, final boolean showAllHidden) {
        out.append("[LIST OPTIONS...] ");
        out.append(objectName);
        out.append("\n");
        genericParams.commandDescription(commandRule.getCommandType(), out, cliCommandSubType, Indent.LEVEL3);
        out.append("\n");

        out.append(CliIndent.indent(Indent.LEVEL3));
        out.append("LIST OPTIONS:").append("\n");
        out.append(CliIndent.indent(Indent.LEVEL3));
        out.append(I18n.get("Cli.CliMainImpl.Print.SeeInMainHelp")).append("\n");
        if (!params.isEmpty()) {
            out.append("\n");
        }
        genericParams.printOptions(out, params, Indent.LEVEL4, showAllHidden, commandRule.getCommandType());
    }

    /**
     * Adjusts the name shown in usage lines. Without a rule, migrate, replicate, sql and
     * RenderParams give an empty name; LogParams append their NONE label without "log" plus a
     * space; StartParams use their NONE label. With a rule, SEND on AccountParams gives "mail";
     * matching migrate, replicate, restart and sql commands, RenderParams and the name "start"
     * give an empty name; HELP on StartParams uses the NONE label with a leading "start" removed
     * and trimmed. Later checks override earlier ones. Example: StartParams named "start", HELP
     * rule, label "start task" gives "task".
     */
    private String editObjectName(final CommandRule commandRule, final String objectName, final GenericParams<?> genericParams) {
        String result = objectName;
        if (commandRule == null) {
            if ("migrate".equalsIgnoreCase(objectName) || Strings.CI.equals("replicate", objectName) || genericParams instanceof RenderParams || "sql".equalsIgnoreCase(objectName)) {
                result = "";
            }
            if (genericParams instanceof LogParams) {
                result = objectName + genericParams.getObjectLabel(CliCommandType.NONE).replace("log", "") + " ";
            }
            if (genericParams instanceof StartParams) {
                result = genericParams.getObjectLabel(CliCommandType.NONE);
            }
        } else {
            if (commandRule.getCommandType() == CliCommandType.SEND && genericParams instanceof AccountParams) {
                result = "mail";
            }
            if (((commandRule.getCommandType() == CliCommandType.MIGRATE) && "migrate".equalsIgnoreCase(objectName)) ||
                    ((commandRule.getCommandType() == CliCommandType.REPLICATE) && Strings.CI.equals("replicate", objectName)) ||
                    (genericParams instanceof RenderParams) ||
                    ((commandRule.getCommandType() == CliCommandType.RESTART) && "restart".equalsIgnoreCase(objectName)) ||
                    ((commandRule.getCommandType() == CliCommandType.SQL) && "sql".equalsIgnoreCase(objectName)) ||
                    "start".equalsIgnoreCase(objectName))
                result = "";
            if (CliCommandType.HELP.equals(commandRule.getCommandType()) && (genericParams instanceof StartParams)) {
                result = StringUtils.trim(Strings.CS.removeStart(genericParams.getObjectLabel(CliCommandType.NONE), "start"));
            }
        }
        return result;
    }

    /**
     * Always throws. Double quotes in the message become single quotes so the quoted MSG value
     * stays intact; with format "json" in any case the status and message go through
     * StatusMsgJsonEntity, otherwise a plain STATUS=ERROR line is built. A null message becomes
     * empty.
     */
    private void printNotFoundError(final String objName, BaseParamsDto baseParams) throws CliCommonErrorException {
        String msg = I18n.get("Cli.CliMainImpl.Executor.UnableFindValidObject", objName);
        String errString;
        if ("json".equalsIgnoreCase(baseParams.getFormat())) {
            errString = StatusMsgJsonEntity.getJsonString("STATUS=ERROR", "MSG=CLI: " + (msg != null ? msg.replace('"', '\'') : ""));
        } else {
            errString = "STATUS=ERROR MSG=\"CLI: " + (msg != null ? msg.replace('"', '\'') : "") + "\"";
        }
        throw new CliCommonErrorException(CCEMessage.OBJECT_NOT_FOUND, errString);
    }

    /**
     * Lists each handled object name of any params that has a rule for the given command, compared
     * ignoring case, without duplicates, then a usage hint. Hidden objects and hidden rules are
     * not filtered out here.
     */
    public StringBuilder printHelpCommand(final String command) {
        StringBuilder out = new StringBuilder();
        out.append(I18n.get("Cli.CliMainImpl.Print.PossibleObjects"));
        out.append("\n");
        List<String> possibleObjects = new ArrayList<>();
        for (GenericParams<?> genericParams : registry.getAllParams()) {
            for (CommandRule commandRule : genericParams.getCommandRules()) {
                if (commandRule.getCommandType().name().equalsIgnoreCase(command)) {
                    possibleObjects.addAll(Arrays.asList(genericParams.getHandledObjectNames()));
                    // Deduplicated after each addition; distinct keeps first occurrences, so the
                    // order follows the registry's iteration order.
                    possibleObjects = possibleObjects.stream().distinct().collect(Collectors.toList());
                }
            }
        }
        for (String obj : possibleObjects) {
            out.append(CliIndent.indent(Indent.LEVEL2));
            out.append(obj);
            out.append("\n");
        }
        out.append("\n");
        out.append(String.format("Use \"sm_cmd help %s <object>\" to get the help for specified command.", command));
        return out;
    }


}
