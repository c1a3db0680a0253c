/*
 * Describes log server files for the command line with download, show ("view") and list rules.
 * List accepts day filters and listAll and answers with ServerFileListDto entries, which the
 * parent prints as a table. The type is LOG unless the object is "path", which yields PATH.
 * Subtype hiding narrows both the label the parent builds and what postProcessObject accepts, and
 * the extra name check runs after the parent's own filter check.
 */
package de.dorrora.sesam.cli.param.v2;

import de.dorrora.sesam.cli.util.CliCommandType;
import de.dorrora.sesam.cli.util.CliParameterMissingException;
import de.dorrora.sesam.cli.util.CommandRule;
import de.dorrora.sesam.cli.util.CommandRuleResponse;
import de.dorrora.sesam.model.dto.ServerFileListDto;
import de.dorrora.sesam.cli.param.AbstractServerFileParams;
import de.dorrora.sesam.model.v2.server.filter.ServerFileFilter;
import de.dorrora.sesam.model.v2.server.ServerFileSubtype;
import de.dorrora.sesam.model.v2.server.ServerFileType;

import org.apache.commons.lang3.StringUtils;

public class LogParams extends AbstractServerFileParams<String> {

	public LogParams() {
		super(String.class,
			null,
			new CommandRule(CliCommandType.DOWNLOAD, "", ServerFileFilter.class,
				new String[] { "offset", "length", "selector", "localDirPath", "localFilePath", "fromDay", "toDay", "singleDay", "overwrite",
					"force" },
				CommandRuleResponse.NONE, String.class, new String[0]),
			new CommandRule(CliCommandType.SHOW, "view", ServerFileFilter.class,
				new String[] { "offset", "length", "selector", "fromDay", "toDay", "singleDay" },
				CommandRuleResponse.TOSTRING, String.class, new String[0]),
			new CommandRule(CliCommandType.LIST, "list", ServerFileFilter.class,
				new String[] { "fromDay", "toDay", "singleDay", "listAll" },
				CommandRuleResponse.CUSTOM, ServerFileListDto.class, new String[0]));
	}

	@Override
	public String getObject() {
		return "log";
	}

	@Override
	protected ServerFileType getServerFileType(String object) {
		// The comparison ignores case, so "PATH" or "Path" also select PATH. The parent calls this
		// with null when building the label, which gives LOG, so LOG is the only visible type and
		// its subtypes follow it, as in "log <...>".
		return "path".equalsIgnoreCase(object) ? ServerFileType.PATH : ServerFileType.LOG;
	}

	@Override
	protected boolean isSubtypeHiddenFor(de.dorrora.sesam.cli.type.CliCommandType cmdType, ServerFileSubtype subtype) {
		assert cmdType != null : "Command type must not be null";
		assert subtype != null : "server file subtype must not be null";

		boolean hidden = super.isSubtypeHiddenFor(cmdType, subtype);

		if (!hidden) {
			// These hook subtypes are hidden for every command because cmdType is not consulted,
			// and postProcessObject then rejects them with an invalid sub type message.
			hidden = ServerFileSubtype.PRE_BACKUP.equals(subtype)
				|| ServerFileSubtype.POST_BACKUP.equals(subtype)
				|| ServerFileSubtype.PRE_RESTORE.equals(subtype)
				|| ServerFileSubtype.POST_RESTORE.equals(subtype)
				|| ServerFileSubtype.PRE_TASKGROUP.equals(subtype);
		}

		return hidden;
	}

	@Override
	protected void checkFilterIsValid(de.dorrora.sesam.cli.type.CliCommandType cmdType, ServerFileFilter filter) throws Exception {
		assert cmdType != null : "Command type must not be null";
		assert filter != null : "Filter object must not be null";

		super.checkFilterIsValid(cmdType, filter);

		// These log subtypes need -n. For example, type LOG with subtype BACKUP and a blank name
		// throws a missing-parameter error, while other subtypes pass without a name.
		if (ServerFileType.LOG.equals(filter.getType()) && (ServerFileSubtype.BACKUP.equals(filter.getSubtype())
			|| ServerFileSubtype.RESTORE.equals(filter.getSubtype()) || ServerFileSubtype.MEDIA.equals(filter.getSubtype())
			|| ServerFileSubtype.MIGRATION.equals(filter.getSubtype()))) {
			if (StringUtils.isBlank(filter.getName())) {
				throw new CliParameterMissingException("n", "name or saveset ID");
			}
		}
	}
}
