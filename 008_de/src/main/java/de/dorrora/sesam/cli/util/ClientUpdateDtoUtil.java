/*
 * Builds a fresh ClientUpdateDto from CLI options and attaches it to the client, validating the
 * sync option and the check type on the way. The sync option is accepted only together with a
 * check type, and any failure while parsing it is rethrown as CliInvalidParameterException. The
 * check type must select exactly one of five check flags.
 */
package de.dorrora.sesam.cli.util;

import de.dorrora.sesam.cli.server.exception.CliInvalidParameterException;
import de.dorrora.sesam.cli.server.exception.CliParameterMissingException;
import de.dorrora.sesam.cli.param.params.ClientParams;
import de.dorrora.sesam.model.Clients;
import de.dorrora.sesam.model.core.dto.ClientUpdateDto;

import org.apache.commons.lang3.StringUtils;

public class ClientUpdateDtoUtil {
	public static void fillDto(Clients client, ClientParams params)
	throws CliParameterMissingException, CliInvalidParameterException {

		// The new DTO replaces any earlier one on the client; only the client name is copied into
		// it.
		ClientUpdateDto updateDto = new ClientUpdateDto();
		updateDto.setClientName(client.getName());

		if (StringUtils.isNotBlank(params.getSyncTimeout())) {
			if (StringUtils.isBlank(params.getClientCheckType())) {
				throw new CliParameterMissingException("C", "check type");
			}

			// Catches any Throwable, including a NumberFormatException from a non-numeric timeout,
			// and reports it as an invalid sync parameter with the format hint.
			try {
				parseAndSetSyncTimeout(updateDto, params);
			} catch (Throwable e) {
				throw new CliInvalidParameterException("sync type and timeout", e.getMessage(),
						"Sync type should be in fromat: \"a\" or \"async\" (\"A\" or \"Async\"); \"s\" or \"Sync\" or \"s=<timeout>\" or \"Sync=<timeout>\"");
			}
		}

		// Each flag is set from a case-insensitive single-letter match, so at most one is true. A
		// value such as "x" leaves all five false and is rejected below.
		if (StringUtils.isNotBlank(params.getClientCheckType())) {
			updateDto.setAddClient("a".equalsIgnoreCase(params.getClientCheckType()));
			updateDto.setSbcConnectionCheck("s".equalsIgnoreCase(params.getClientCheckType()));
			updateDto.setRemoteAccessCheck("r".equalsIgnoreCase(params.getClientCheckType()));
			updateDto.setUpdateCheck("u".equalsIgnoreCase(params.getClientCheckType()));
			updateDto.setSetClient("z".equalsIgnoreCase(params.getClientCheckType()));

			if (!updateDto.getAddClient() && !updateDto.getRemoteAccessCheck() && !updateDto.getSbcConnectionCheck()
					&& !updateDto.getUpdateCheck() && !updateDto.getSetClient()) {
				throw new CliInvalidParameterException("check type", "",
						"Check type should be set \"a\", \"r\", \"s\", \"u\" or \"z\" (\"A\", \"R\", \"S\", \"U\" or \"Z\")");
			}
		}

		client.setClientUpdateDto(updateDto);
	}

	private static void parseAndSetSyncTimeout(ClientUpdateDto updateDto, ClientParams params) throws Throwable {
		// Default timeout, used for a plain "s" or "sync".
		long timeout = 60L;
		String type;
		if (params.getSyncTimeout().contains("=")) {
			String[] splitted = params.getSyncTimeout().split("=");
			// "s=10=20" splits into three parts and "s=" into one, so both are rejected.
			if (splitted.length != 2) {
				throw new Exception();
			}
			type = splitted[0];
			if (!"s".equalsIgnoreCase(type) && !"sync".equalsIgnoreCase(type) && !"a".equalsIgnoreCase(type) && !"async".equalsIgnoreCase(type)) {
				throw new Exception(type);
			}
			timeout = Long.parseLong(splitted[1]);
		} else {
			type = params.getSyncTimeout();
		}
		// For example, "S=120" gives sync true and timeout 120, while "async" gives sync false and
		// a null timeout.
		boolean sync = "s".equalsIgnoreCase(type) || "sync".equalsIgnoreCase(type);
		updateDto.setSync(sync);
		updateDto.setTimeout(sync ? timeout : null);
	}
}
