/*
 * Configures how the command line handles notification objects. The constructor hands
 * GenericParams the model class, the filter class and four command rules: get, list, add and
 * modify. Each rule names a command type, an optional REST call name, the kind of parameter sent
 * and the kind of response expected. The overrides below supply the help text, sample commands,
 * output columns and export query for this object. They also set default values on a new
 * notification, and during add they derive the notification type from the command's id argument.
 */
package de.dorrora.sesam.cli.param;

import de.dorrora.sesam.cli.util.CliCommandType;
import de.dorrora.sesam.cli.util.CliObjectWriter;
import de.dorrora.sesam.cli.util.CliOutputRule;
import de.dorrora.sesam.cli.util.CliParams;
import de.dorrora.sesam.cli.util.CommandRule;
import de.dorrora.sesam.cli.util.CommandRuleParameter;
import de.dorrora.sesam.cli.util.CommandRuleResponse;
import de.dorrora.sesam.model.Notifications;
import de.dorrora.sesam.model.type.NotificationSeverity;
import de.dorrora.sesam.model.type.NotificationsAcknowledged;
import de.dorrora.sesam.model.type.NotificationsModule;
import de.dorrora.sesam.model.type.NotificationsType;
import de.dorrora.sesam.restapi.dao.filter.AbstractFilter;
import de.dorrora.sesam.restapi.dao.filter.NotificationsFilter;

import java.io.PrintStream;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class NotificationParams extends GenericParams<Notifications> {
    public NotificationParams() {
        // GET and MODIFY pass null as the call name, while LIST posts a filter to "filter" and ADD
        // posts the object to "create" and expects a primary key back.
        super(Notifications.class, NotificationsFilter.class,
                new CommandRule(CliCommandType.GET, null, CommandRuleParameter.PK, CommandRuleResponse.MODEL),
                new CommandRule(CliCommandType.LIST, "filter", CommandRuleParameter.POST_FILTER, CommandRuleResponse.MODELS),
                new CommandRule(CliCommandType.ADD, "create", CommandRuleParameter.POST_OBJECT, CommandRuleResponse.PK),
                new CommandRule(CliCommandType.MODIFY, null, CommandRuleParameter.GET_POST_OBJECT, CommandRuleResponse.PK));
    }

    public AbstractFilter getFilter() {
        // A new NotificationsFilter is built on each call, matching the filter class given to the
        // constructor.
        return new NotificationsFilter();
    }

    @Override
    public String getObject() {
        return "notification";
    }

    @Override
    public String[] getSample() {
        // In each add sample the word after "notification", such as popup, dialog or confirm, is
        // the id argument that postProcessObject turns into the notification type.
        return new String[] {
                "add notification popup -m \"GUI update available\"",
                "add notification dialog -m \"SEP sesam license will expire on '04.06.2012'\"",
                "list notification -t true",
                "add notification confirm -m \"SEP sesam license is not valid\"",
                "add notification confirm -o \"license\" -O \"license 3463612\" -a \"open\" -m \"W125 License violation occurs\"",
                "add notification confirm -o \"license\" -O \"license 3463612\" -a \"close\" -m \"W125 License violation has been corrected\"",
        };
    }

    @Override
    protected void setDefaultValues(Notifications obj) {
        // Default severity is INFO, acknowledgement state OPEN, module CLI_INFO, acknowledgement
        // date the current time and pid 0.
        obj.setSeverity(NotificationSeverity.INFO);
        obj.setAcknowledged(NotificationsAcknowledged.OPEN);
        obj.setModule(NotificationsModule.CLI_INFO);
        obj.setAckDate(new Date());
        obj.setPid(0L);
    }

    @Override
    public CliObjectWriter getObjectWriter() {
        // Keys are property names of Notifications and the integer is the column position, 0 to 5
        // here. Entries built from a single boolean carry no position.
        Map<String, CliOutputRule> writeRules = new HashMap<>();
        writeRules.put("id", new CliOutputRule(0));
        writeRules.put("name", new CliOutputRule(1));
        // The parent column reads the nested path "parent.id" instead of the parent object itself.
        writeRules.put("parent", new CliOutputRule(false, 2, null, "parent.id"));
        writeRules.put("describe", new CliOutputRule(3));
        writeRules.put("contact", new CliOutputRule(4));
        // The usercomment column is labelled "comment". The (String) cast on null selects the
        // constructor overload whose last parameter is a String.
        writeRules.put("usercomment", new CliOutputRule(false, 5, "comment", (String)null));
        writeRules.put("children", new CliOutputRule(true));
        writeRules.put("parentId", new CliOutputRule(true));

        return new CliObjectWriter(Notifications.class, writeRules);
    }

    @Override
    public Object postProcessObject(Object postObject, CliParams cmd) {
        // Only ADD sets the type, so a modified notification keeps its stored type. For "add
        // notification popup -m ..." the id argument "popup" goes to NotificationsType.fromString.
        if (cmd.getCommand() == CliCommandType.ADD) {
            Notifications obj = (Notifications)postObject;
            obj.setType(NotificationsType.fromString(cmd.getIdparam()));
        }

        return postObject;
    }

    @Override
    public void commandDescription(CliCommandType type, PrintStream out) {
        switch (type) {
            case GET:
                out.println("   Get a notification");
                break;
            case ADD:
                out.println("   Create a new notification.");
                // The listed words are the id values expected by postProcessObject for add.
                out.println("the id is one of <newday|ticker|popup|dialog|confirm|browse>");
                break;
            case LIST:
                out.println("   Just one of the following 4 filter options can be set. -j(task), -G(taskgroup), -s(saveset), -c(client)");
                break;
            default:
                break;
        }
    }

    @Override
    public String getAdditionalInfo() {
        return null;
    }

   @Override
   public String exportSqlStatement() {
       // The export query selects one row by id through the {#id} placeholder.
       return "select * from notifications where id = {#id}";
   }

}
