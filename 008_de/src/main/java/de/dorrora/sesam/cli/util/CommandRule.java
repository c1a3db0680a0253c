/*
 * Describes how one CLI command on one object type is executed: which command it answers, how the
 * request parameter is built, the REST path, how the answer is printed and which options rule it
 * out. CommandRunner walks an object's rules and uses the first one whose type matches and none of
 * whose disallowed options appear on the command line. Rules come either from the Builder, which
 * takes the current enum types directly, or from the public constructors, which translate the
 * older enums by constant name. When no parameter type is given, both routes choose NONE without
 * an object class and POST_CUSTOM_OBJECT with one.
 */
package de.dorrora.sesam.cli.util;

import de.dorrora.sesam.model.cli.CliParamType;
import de.dorrora.sesam.cli.type.CliCommandType;

public class CommandRule {
    private CliCommandType type;
    private CliParamType paramType;
    /**
     * REST path. For PK and GET_POST_OBJECT rules, CommandRunner prefixes it with the encoded id,
     * or uses the id alone when the path is null.
     */
    private String path;
    /**
     * CommandRunner treats null as NONE.
     */
    private CliCommandResponse responseType;
    private boolean attach;
    /**
     * Options, written with or without a leading '-', whose presence among the command's arguments
     * makes CommandRunner skip this rule. Null or empty skips nothing.
     */
    private String[] disallowOptions;
    private String[] parsedParams;
    /**
     * Class that CommandRunner builds the request body from when the parameter type is
     * POST_CUSTOM_OBJECT.
     */
    private Class<?> customObjectClass;
    private Class<?> customResponseClass;

    /**
     * Takes values already in the current types and is used only by Builder.build, which settles
     * paramType first.
     */
    private CommandRule(CliCommandType type, CliParamType paramType, String path, CliCommandResponse responseType,
            boolean canAttach, String[] disallowOptions, String[] parsedParams, Class<?> objectClass,
            Class<?> responseClass) {
        this.type = type;
        this.paramType = paramType;
        this.path = path;
        this.responseType = responseType;
        this.attach = canAttach;
        this.disallowOptions = disallowOptions;
        this.parsedParams = parsedParams;
        this.customObjectClass = objectClass;
        this.customResponseClass = responseClass;
    }

    /*
     * The constructors of the older CLI generation (006 cli.param classes), which name the command,
     * parameter and response by the 006 types cli.util.CliCommandType, CommandRuleParameter and
     * CommandRuleResponse; each is kept as the 008 value of the same name.
     */
    public CommandRule(de.dorrora.sesam.cli.util.CliCommandType type, String path, CommandRuleParameter param,
            CommandRuleResponse response, String... disallowOption) {
        // Passes no parsed params, object class or response class and attach false, so paramType
        // is mapped from param.
        this(type, path, param, null, response, null, null, false, disallowOption);
    }

    public CommandRule(de.dorrora.sesam.cli.util.CliCommandType type, String path, Class<?> objectClass,
            CommandRuleResponse response, String... disallowOption) {
        // Same as the next constructor with a null response class; paramType becomes
        // POST_CUSTOM_OBJECT when objectClass is non-null.
        this(type, path, objectClass, response, null, disallowOption);
    }

    public CommandRule(de.dorrora.sesam.cli.util.CliCommandType type, String path, Class<?> objectClass,
            CommandRuleResponse response, Class<?> responseClass, String... disallowOption) {
        this(type, path, null, null, response, objectClass, responseClass, false, disallowOption);
    }

    public CommandRule(de.dorrora.sesam.cli.util.CliCommandType type, String path, CommandRuleParameter param,
            CommandRuleResponse response, boolean attach) {
        // The attach forms pass an empty disallow array, which CommandRunner treats like null.
        this(type, path, param, null, response, null, null, attach, new String[0]);
    }

    public CommandRule(de.dorrora.sesam.cli.util.CliCommandType type, String path, Class<?> objectClass,
            CommandRuleResponse response, boolean attach) {
        this(type, path, null, null, response, objectClass, null, attach, new String[0]);
    }

    public CommandRule(de.dorrora.sesam.cli.util.CliCommandType type, String path, CommandRuleParameter paramType,
            CommandRuleResponse response, Class<?> responseClass) {
        // Passes a null disallow array; CommandRunner checks for null before reading it.
        this(type, path, paramType, null, response, null, responseClass, false, (String[]) null);
    }

    public CommandRule(de.dorrora.sesam.cli.util.CliCommandType type, String path, CommandRuleParameter param,
            String[] parsedParams, CommandRuleResponse response) {
        this(type, path, param, parsedParams, response, null, null, false, new String[0]);
    }

    public CommandRule(de.dorrora.sesam.cli.util.CliCommandType type, String path, CommandRuleParameter param,
            String[] parsedParams, CommandRuleResponse response, Class<?> responseClass) {
        this(type, path, param, parsedParams, response, null, responseClass, false, new String[0]);
    }

    public CommandRule(de.dorrora.sesam.cli.util.CliCommandType type, String path, Class<?> objectClass,
            String[] parsedParams, CommandRuleResponse response) {
        this(type, path, null, parsedParams, response, objectClass, null, false, new String[0]);
    }

    public CommandRule(de.dorrora.sesam.cli.util.CliCommandType type, String path, Class<?> objectClass,
            String[] parsedParams, CommandRuleResponse response, boolean attach) {
        this(type, path, null, parsedParams, response, objectClass, null, attach, new String[0]);
    }

    public CommandRule(de.dorrora.sesam.cli.util.CliCommandType type, String path, Class<?> objectClass,
            String[] parsedParams, CommandRuleResponse response, Class<?> responseClass, String... disallowOption) {
        this(type, path, null, parsedParams, response, objectClass, responseClass, false, disallowOption);
    }

    /**
     * Converts each older enum by constant name with valueOf, so a name with no counterpart in the
     * current enum throws IllegalArgumentException. A null type or response stays null. An
     * explicit param takes precedence over objectClass, and with both absent paramType is NONE.
     */
    private CommandRule(de.dorrora.sesam.cli.util.CliCommandType type, String path, CommandRuleParameter param,
            String[] parsedParams, CommandRuleResponse response, Class<?> objectClass, Class<?> responseClass,
            boolean attach, String[] disallowOption) {
        this.type = type == null ? null : CliCommandType.valueOf(type.name());
        if (param != null) {
            this.paramType = CliParamType.valueOf(param.name());
        } else if (objectClass == null) {
            this.paramType = CliParamType.NONE;
        } else {
            this.paramType = CliParamType.POST_CUSTOM_OBJECT;
        }
        this.path = path;
        this.parsedParams = parsedParams;
        this.responseType = response == null ? null : CliCommandResponse.valueOf(response.name());
        this.customObjectClass = objectClass;
        this.customResponseClass = responseClass;
        this.attach = attach;
        // The arrays are stored as given, not copied, so later changes made by the caller show
        // through the getters.
        this.disallowOptions = disallowOption;
    }

    public static Builder builder() {
        return new Builder();
    }

    public CliCommandType getType() {
        return type;
    }

    public CliParamType getParamType() {
        return paramType;
    }

    public String getPath() {
        return path;
    }

    public CliCommandResponse getResponseType() {
        return responseType;
    }

    public boolean isAttach() {
        return attach;
    }

    public String[] getDisallowOptions() {
        return disallowOptions;
    }

    public String[] getParsedParams() {
        return parsedParams;
    }

    public Class<?> getCustomObjectClass() {
        return customObjectClass;
    }

    public Class<?> getCustomResponseClass() {
        return customResponseClass;
    }

    /**
     * Mutable collector for the private constructor; each field stays null or false until set.
     */
    public static class Builder {
        private CliCommandType type;
        private CliParamType paramType;
        private String path;
        private CliCommandResponse responseType;
        private boolean attach;
        private String[] disallowOptions;
        private String[] parsedParams;
        private Class<?> objectClass;
        private Class<?> responseClass;

        public Builder setCommandType(CliCommandType type) {
            this.type = type;
            return this;
        }

        public Builder setParamType(CliParamType paramType) {
            this.paramType = paramType;
            return this;
        }

        public Builder setPath(String path) {
            this.path = path;
            return this;
        }

        public Builder setResponseType(CliCommandResponse responseType) {
            this.responseType = responseType;
            return this;
        }

        public Builder setCanAttach(boolean canAttach) {
            this.attach = canAttach;
            return this;
        }

        public Builder setDisallowOptions(String... disallowOptions) {
            this.disallowOptions = disallowOptions;
            return this;
        }

        public Builder setParsedParams(String... parsedParams) {
            this.parsedParams = parsedParams;
            return this;
        }

        public Builder setObjectClass(Class<?> objectClass) {
            this.objectClass = objectClass;
            return this;
        }

        public Builder setResponseClass(Class<?> responseClass) {
            this.responseClass = responseClass;
            return this;
        }

        /**
         * Fills in paramType only when it was not set, and stores that choice in the builder. A
         * later build therefore reuses it even if objectClass has changed since.
         */
        public CommandRule build() {
            if (paramType == null) {
                if (objectClass == null) {
                    paramType = CliParamType.NONE;
                } else {
                    paramType = CliParamType.POST_CUSTOM_OBJECT;
                }
            }
            return new CommandRule(type, paramType, path, responseType, attach, disallowOptions, parsedParams,
                    objectClass, responseClass);
        }

    }
}
