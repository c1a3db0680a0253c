/*
 * Turns client CLI parameters into a ClientUpdateDto and attaches it to the client, checking that
 * a sync timeout comes with a check type and that the check type is one of five letters.
 */
package de.dorrora.sesam.cli.server.util;

import de.dorrora.sesam.cli.server.exception.CliInvalidParameterException;
import de.dorrora.sesam.cli.server.exception.CliParameterMissingException;
import de.dorrora.sesam.cli.server.parameter.params.ClientParams;
import de.dorrora.sesam.model.Clients;
import de.dorrora.sesam.model.core.dto.ClientUpdateDto;

import org.apache.commons.lang3.StringUtils;

public class ClientUpdateDtoUtil {

	/**
	 * A sync timeout requires a check type, and any Throwable raised while applying it is rethrown
	 * with the expected format as a hint. A check type sets exactly one of five flags, matching a,
	 * s, r, u or z in any case.
	 */
	public static void fillDto(Clients client, ClientParams params) throws CliParameterMissingException, CliInvalidParameterException {

		assert params != null;
		assert client != null;

		ClientUpdateDto dto = new ClientUpdateDto();
		dto.setClientName(client.getName());

		if (params.getSyncTimeout() != null) {
			if (StringUtils.isBlank(params.getClientCheckType())) {
				throw new CliParameterMissingException("C", "check type");
			}
			try {
				parseAndSetSyncTimeout(dto, params);
			} catch (Throwable e) {
				throw new CliInvalidParameterException("sync type and timeout", e.getMessage(),
					"Sync type should be in fromat: \"a\" or \"async\" (\"A\" or \"Async\"); \"s\" or \"Sync\" or \"s=<timeout>\" or \"Sync=<timeout>\"");
			}
		}

		if (StringUtils.isNotBlank(params.getClientCheckType())) {
			dto.setAddClient("a".equalsIgnoreCase(params.getClientCheckType()));
			dto.setSbcConnectionCheck("s".equalsIgnoreCase(params.getClientCheckType()));
			dto.setRemoteAccessCheck("r".equalsIgnoreCase(params.getClientCheckType()));
			dto.setUpdateCheck("u".equalsIgnoreCase(params.getClientCheckType()));
			dto.setSetClient("z".equalsIgnoreCase(params.getClientCheckType()));

			// All flags false means the letter matched none of the five.
			if (!dto.getAddClient() && !dto.getRemoteAccessCheck() && !dto.getSbcConnectionCheck() && !dto.getUpdateCheck() && !dto.getSetClient()) {
				throw new CliInvalidParameterException("check type", "", "Check type should be set \"a\", \"r\", \"s\", \"u\" or \"z\" (\"A\", \"R\", \"S\", \"U\" or \"Z\")");
			}
		}

		client.setClientUpdateDto(dto);
	}

	private static void parseAndSetSyncTimeout(ClientUpdateDto dto, ClientParams params) {
		assert dto != null;
		assert params != null;

		// Only a positive timeout switches sync on: 120 gives timeout 120 and 60 gives 60, while 0
		// or a negative value leaves sync and timeout untouched.
		if (params.getSyncTimeout() != null && params.getSyncTimeout() > 0) {
			dto.setSync(Boolean.TRUE);
			dto.setTimeout((params.getSyncTimeout() != null && params.getSyncTimeout() > 0 && params.getSyncTimeout() != 60) ?
				(long) params.getSyncTimeout() : 60L);
			return;
		}
	}

}
