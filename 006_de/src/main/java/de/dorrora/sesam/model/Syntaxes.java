/*
 * Models a command syntax for a given operating system and command, which together form the
 * SyntaxesKey held in a final key object created with the entity. The operating system and command
 * accessors write through to that key. The syntax text itself is a separate required field of up
 * to 64 characters. Sorting uses the syntax text, whereas the display label is the command from
 * the key.
 */
package de.dorrora.sesam.model;

import com.fasterxml.jackson.annotation.JsonIgnore;

import de.dorrora.sesam.model.core.AbstractModelEntity;
import de.dorrora.sesam.model.core.interfaces.MtimeEntity;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.Comparator;
import java.util.Date;

import lombok.AccessLevel;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

import net.sf.oval.constraint.Length;
import net.sf.oval.constraint.NotNull;

@Getter
@Setter
@NoArgsConstructor
public class Syntaxes extends AbstractModelEntity<SyntaxesKey> implements MtimeEntity<SyntaxesKey> {

    private static final long serialVersionUID = 5348360932303622832L;

    /**
     * Compares the syntax field, not the key, so two records with the same syntax text but
     * different commands compare equal. A record with syntax text sorts after one that is null or
     * has none.
     */
    @JsonIgnore
    private static final Comparator<Syntaxes> comparator = (o1, o2) -> {
        if (o1 == o2) {
            return 0;
        } else if ((o1 != null && o1.getSyntax() == null) && (o2 != null && o2.getSyntax() == null)) {
            return 0;
        } else if (o1 != null && o1.getSyntax() != null) {
            if (o2 != null && o2.getSyntax() != null) {
                final boolean sortCaseInsensitive = Boolean.getBoolean("Sesam.Gui.DefaultSortCaseInsensitive");
                return sortCaseInsensitive ? o1.getSyntax().compareToIgnoreCase(o2.getSyntax())
                        : o1.getSyntax().compareTo(o2.getSyntax());
            }
            return 1;
        } else {
            return -1;
        }
    };

    @JsonIgnore
    @Getter(value = AccessLevel.NONE)
    @Setter(value = AccessLevel.NONE)
    private final SyntaxesKey pk = new SyntaxesKey();

    @NotNull
    @Length(max = 64)
    @Schema(description = "The syntax", example = "mount")
    private String syntax;

    @Schema(description = "The time at which the sesam events object was modified at last.", example = "2025-04-15 14:01:44")
    private Date mtime;

    @JsonIgnore
    public static Comparator<Syntaxes> sorter() {
        return comparator;
    }

    public final String getOperSystem() {
        return pk.getOperSystem();
    }

    public final void setOperSystem(String os) {
        this.pk.setOperSystem(os);
    }

    public final String getCommand() {
        return pk.getCommand();
    }

    public final void setCommand(String command) {
        this.pk.setCommand(command);
    }

    @Override
    @JsonIgnore
    public SyntaxesKey getPK() {
        return this.pk;
    }

    /**
     * Reads the command directly from the key, so it is null until setCommand has been called.
     */
    public String getDisplayLabel() {
        return pk.getCommand();
    }

}
