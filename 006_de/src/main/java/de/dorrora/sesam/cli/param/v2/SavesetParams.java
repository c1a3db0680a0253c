/*
 * Declares the saveset object for the v2/backups endpoint with two DIR rules, contentBrowse and
 * contentFind. Both take a BrowseSavesetFilter and return models rendered as strings. It adds no
 * post-processing of its own.
 */
package de.dorrora.sesam.cli.param.v2;

import de.dorrora.sesam.cli.param.GenericParams;
import de.dorrora.sesam.cli.util.CliCommandType;
import de.dorrora.sesam.cli.util.CommandRule;
import de.dorrora.sesam.cli.util.CommandRuleResponse;
import de.dorrora.sesam.model.v2.BackupItem;
import de.dorrora.sesam.restapi.dao.filter.BrowseSavesetFilter;

public class SavesetParams extends GenericParams<BackupItem> {

    public SavesetParams() {
        // Both rules use DIR. contentBrowse also lists "-P", and contentFind lists no extra
        // parameter names.
        super(BackupItem.class, null,
                new CommandRule(CliCommandType.DIR, "contentBrowse", BrowseSavesetFilter.class, CommandRuleResponse.MODELSTOSTRING, new String[] { "-P" }),
                new CommandRule(CliCommandType.DIR, "contentFind", BrowseSavesetFilter.class, CommandRuleResponse.MODELSTOSTRING));
    }

    /** {@inheritDoc} */
    @Override
    public String getObject() {
        return "saveset";
    }

    /** {@inheritDoc} */
    @Override
    public String getRestName() {
        return "v2/backups";
    }

    /** {@inheritDoc} */
    @Override
    public String exportSqlStatement() {
        return null;
    }
}
