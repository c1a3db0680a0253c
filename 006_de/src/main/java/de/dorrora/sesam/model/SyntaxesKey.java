/*
 * Composite key of an operating system name and a command, both required; the command is limited
 * to 32 characters. A static comparator orders keys by command alone and ignores the operating
 * system. The command also serves as the display label.
 */
package de.dorrora.sesam.model;

import com.fasterxml.jackson.annotation.JsonIgnore;

import de.dorrora.sesam.model.core.AbstractSerializableObject;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.Comparator;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

import net.sf.oval.constraint.Length;
import net.sf.oval.constraint.NotNull;

@Getter
@Setter
@NoArgsConstructor
public class SyntaxesKey extends AbstractSerializableObject {

    private static final long serialVersionUID = 838752423516374921L;

    /**
     * A key with a command sorts after a null key or one whose command is null. Because operSystem
     * is not compared, "SNAPSHOT-cmd" on two systems compares as 0. Whether case is ignored
     * depends on the system property at each call.
     */
    @JsonIgnore
    private static final Comparator<SyntaxesKey> comparator = (o1, o2) -> {
        if (o1 == o2) {
            return 0;
        } else if ((o1 != null && o1.getCommand() == null) && (o2 != null && o2.getCommand() == null)) {
            return 0;
        } else if (o1 != null && o1.getCommand() != null) {
            if (o2 != null && o2.getCommand() != null) {
                final boolean sortCaseInsensitive = Boolean.getBoolean("Sesam.Gui.DefaultSortCaseInsensitive");
                return sortCaseInsensitive ? o1.getCommand().compareToIgnoreCase(o2.getCommand())
                        : o1.getCommand().compareTo(o2.getCommand());
            }
            return 1;
        } else {
            return -1;
        }
    };

    @NotNull
    @Schema(description = "The operating system for which the syntax is valid.", example = "Windows")
    private String operSystem;

    @NotNull
    @Length(max = 32)
    @Schema(description = "The command to execute.", example = "SNAPSHOT-cmd")
    private String command;

    @JsonIgnore
    public static Comparator<SyntaxesKey> sorter() {
        return comparator;
    }

    public String getDisplayLabel() {
        return command;
    }

}
