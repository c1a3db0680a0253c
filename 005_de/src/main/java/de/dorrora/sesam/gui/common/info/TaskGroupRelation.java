package de.dorrora.sesam.gui.common.info;

import de.dorrora.sesam.gui.common.LocalStrings;

import java.io.Serializable;

import javax.swing.ImageIcon;

/**
 * This class provides an structured container object to handle
 * the relation between tasks and groups.
 */
public class TaskGroupRelation extends Markable 
    implements Serializable {
    /**
     * Provides the serial version UID.
     */
    private static final long serialVersionUID = -4456593983091313328L;
    /**
     * The ImageIcon associated with this object
     */
    private ImageIcon icon = null;

    /**
     * Provides a key for the group name of the task group relation
     * container.
     */
    public static final String GRP_NAME
            = LocalStrings.getString ("GRP_NAME");
    /**
     * Provides a key for the task of the task group relation 
     * container.
     */
    public static final String TASK
            = LocalStrings.getString ("TASK");
    /**
     * Provides a key for the task order of the relation between task group 
     * and task.
     */
    public static final String TASK_ORDER
            = LocalStrings.getString ("TASK_ORDER");

    /**
     * Contains the group name of the task group relation container.
     */
    private String grpName = "";
    /**
     * Contains the task of the task group relation container.
     */
    private String task = "";
    /**
     * Contains the task order of the task group relation container.
     */
    private String taskOrder = "";
    /**
     * Contains the original group name of the task group relation 
     * container.
     */
    private String originalGrpName = "";
    /**
     * Contains the original task of the task group relation container.
     */
    private String originalTask = "";

    /**
     * Contains the separator sign of the task group relation container if
     * string output is in mode 1.
     */
    private char separator = ',';

    /**
     * Contains the is sign of the task group relation container if
     * string output is in mode 1.
     */
    private char is = '=';

    /**
     * This method sets the group name of the task group relation 
     * container.
     * @param grp_name String with the name to be set
     */
    public void setGrpName ( final String grp_name ) {
        // The name is stored as given. Its key text, GRP_NAME, is looked up with the same resource
        // name as in TaskGroup, so both classes print the same label for the group name.
        this.grpName = grp_name;
    }

    /**
     * This method returns the current group name of the task 
     * group relation container.
     * @return String with the current group name
     */
    public String getGrpName() {
        return this.grpName;
    }

    /**
     * This method sets the task name of the task group relation container.
     * @param task String with the task to be set
     */
    public void setTask ( final String task ) {
        this.task = task;
    }

    /**
     * This method returns the current task value of the task group relation 
     * container.
     * @return String with the current task value
     */
    public String getTask() {
        return this.task;
    }

    /**
     * This method sets the task order of the task group relation container.
     * @param taskOrder String with the task order to be set
     */
    public void setTaskOrder ( final String taskOrder ) {
        // The order is kept as text. Nothing here parses it or checks that it is numeric, and
        // toString prints it unchanged.
        this.taskOrder = taskOrder;
    }

    /**
     * This method returns the current task order value of the task group 
     * relation container.
     * @return String with the current task order value
     */
    public String getTaskOrder() {
        return this.taskOrder;
    }

    /**
     * This method returns the current implicit ImageIcon of the task group 
     * relation container.
     * @return ImageIcon with the current implicit icon or null
     */
    public ImageIcon getIcon() {
        return this.icon;
    }

    /**
     * This method sets the current implicit ImageIcon of the task group 
     * relation container.
     * @param icon ImageIcon of the task group relation container
     */
    public void setIcon ( final ImageIcon icon ) {
        // The icon is null until set. It does not appear in toString but is serialized with the
        // object.
        this.icon = icon;
    }

    /**
     * This method returns the current original group name of the
     * task group relation container.
     * @return String with the current actually group name
     */
    public String getOriginalGrpName() {
        return this.originalGrpName;
    }

    /**
     * This method sets the current original group name of the
     * task group relation container.
     * @param originalGrpName String with the current original group name 
     * to be set
     */
    public void setOriginalGrpName ( final String originalGrpName ) {
        // The original group name and the original task are set separately from grpName and task.
        // Neither is updated by the plain setters.
        this.originalGrpName = originalGrpName;
    }

    /**
     * This method returns the current original task of the
     * task group relation container.
     * @return String with the current original task
     */
    public String getOriginalTask() {
        return this.originalTask;
    }

    /**
     * This method sets the current original task of the
     * task group relation container.
     * @param originalTask String with the current original task to be set
     */
    public void setOriginalTask ( final String originalTask ) {
        this.originalTask = originalTask;
    }

    /**
     * This method returns the current task group relation container information as
     * CSV dataset.
     * @return String with the CSV dataset of the current
     * task group relation container
     */
    @Override
    public String toString() {
        // The format is "TaskGroupRelation(" followed by KEY is value pairs. With the default
        // signs, group "g" and task "t", it starts "TaskGroupRelation(" + GRP_NAME + "=g," + TASK
        // + "=t,". Values are not escaped.
        StringBuffer sb = new StringBuffer();
        sb.append("TaskGroupRelation(");
        sb.append(TaskGroupRelation.GRP_NAME);
        sb.append(is);
        sb.append(getGrpName());
        sb.append(separator);
        sb.append(TaskGroupRelation.TASK);
        sb.append(is);
        sb.append(getTask());
        sb.append(separator);
        sb.append(TaskGroupRelation.TASK_ORDER);
        sb.append(is);
        sb.append(getTaskOrder());
        sb.append(separator);
        // ORIGINAL is prefixed directly to both the GRP_NAME and TASK texts, so the two original
        // entries get distinct names from the current ones.
        sb.append(Markable.ORIGINAL);
        sb.append(TaskGroupRelation.GRP_NAME);
        sb.append(is);
        sb.append(getOriginalGrpName());
        sb.append(separator);
        sb.append(Markable.ORIGINAL);
        sb.append(TaskGroupRelation.TASK);
        sb.append(is);
        sb.append(getOriginalTask());
        sb.append(separator);
        sb.append(Markable.INSERT);
        sb.append(is);
        sb.append(isInsert());
        sb.append(separator);
        sb.append(Markable.UPDATE);
        sb.append(is);
        sb.append(isUpdate());
        sb.append(separator);
        sb.append(Markable.DELETE);
        sb.append(is);
        sb.append(isDelete());
        // The final state flag is not followed by a separator.
        sb.append(")");
        return sb.toString();
    }

    /**
     * This method returns the current task group relation container information as
     * CSV dataset.
     * @param separator char with the separator sign of the
     * string representation
     * @param is char with the is sign of the
     * string representation
     * @return String with the CSV dataset of the current
     * task group relation container
     */
    public String toString(final char separator, final char is) {
        // The chosen signs stay in this instance for every later toString() call, and they are
        // serialized with it.
        this.separator=separator;
        this.is=is;
        return toString();
    }
} // EOC
