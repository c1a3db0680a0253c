/*
 * Gates command execution on permissions. A DISTRIBUTE command whose object is CertificateParams
 * runs only when the current authentication holds the authority SUPERUSER, and every other command
 * type or object runs unchecked. On refusal, exceptionToThrow supplies an
 * InsufficientPermissionsException.
 */
package de.dorrora.sesam.cli.server.util.condition;

import de.dorrora.sesam.cli.server.parameter.params.CertificateParams;
import de.dorrora.sesam.model.cli.CliCommandType;
import de.dorrora.sesam.model.cli.CommandRunCondition;
import de.dorrora.sesam.rest.exceptions.InsufficientPermissionsException;
import de.dorrora.sesam.rest.exceptions.ServiceException;

import org.springframework.security.core.GrantedAuthority;
import org.springframework.security.core.context.SecurityContextHolder;

public class PermissionCheckCondition implements CommandRunCondition {
    @Override
    public boolean isAllowRunCommand(final CliCommandType commandType, final Object obj) {
        if(CliCommandType.DISTRIBUTE.equals(commandType) && obj  instanceof CertificateParams) {
            // The match is exact and case-sensitive, so an authority such as ROLE_SUPERUSER does
            // not pass.
            return SecurityContextHolder.getContext().getAuthentication().getAuthorities().stream().map(GrantedAuthority::getAuthority)
                    .anyMatch("SUPERUSER"::equals);
        } else {
            return true;
        }
    }

    @Override
    public ServiceException exceptionToThrow() {
        return new InsufficientPermissionsException("You don't have permissions to run current command");
    }
}
