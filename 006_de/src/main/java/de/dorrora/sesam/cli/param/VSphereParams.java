/*
 * Configures the vSphere command-line object. It registers a RESETCBT rule naming the resetCBT
 * operation and a LIST rule naming getVSphereLicense with the generic parameter base. Before a
 * reset, postProcessObject fills the VMDto that will be posted: it applies the -m mode and, when
 * an id parameter is given, splits it into client, data center and VM name on the same DTO.
 */
package de.dorrora.sesam.cli.param;

import com.beust.jcommander.Parameter;

import de.dorrora.sesam.cli.util.CliCommandType;
import de.dorrora.sesam.cli.util.CliParams;
import de.dorrora.sesam.cli.util.CommandRule;
import de.dorrora.sesam.cli.util.CommandRuleParameter;
import de.dorrora.sesam.cli.util.CommandRuleResponse;
import de.dorrora.sesam.model.Clients;
import de.dorrora.sesam.model.dto.VMDto;
import de.dorrora.sesam.model.dto.VMLicenseDto;

import java.io.PrintStream;
import java.util.StringTokenizer;

import org.apache.commons.lang.StringUtils;

public class VSphereParams extends GenericParams<VMDto> {

	public VSphereParams() {
		super(VMDto.class, null, new CommandRule(CliCommandType.RESETCBT, "resetCBT", VMDto.class, CommandRuleResponse.OK), new CommandRule(CliCommandType.LIST, "getVSphereLicense", CommandRuleParameter.NONE, CommandRuleResponse.TOSTRING, VMLicenseDto.class));
	}

	/**
	 * Only the exact lower-case values soft and hard change the reset mode; any other value, or no
	 * -m at all, leaves the DTO's flag as it came in.
	 */
	@Parameter(names = { "-m" })
	public String mode;

	@Override
	public String getObject() {
		return "vmDto";
	}

	@Override
	public String[] getSample() {
		return new String[] { "resetcbt vsphere -c ws2008x64 -V CGSmall -m hard", "resetcbt vsphere -j ws2008x64_SEPQA_CGSmall", "resetcbt vsphere /ws2008x64/SEPQA/CGSmall" };
	}

	@Override
	public String getRestName() {
		return "vmService";
	}

	@Override
	public Object postProcessObject(Object postObject, CliParams cmd) {
		switch (cmd.getCommand()) {
		// reset cbt specific
		case RESETCBT:
			VMDto vmDto = (VMDto) postObject;
			if (mode != null && mode.equals("soft"))
				vmDto.setResetCBTModeSoft(true);
			if (mode != null && mode.equals("hard"))
				vmDto.setResetCBTModeSoft(false);

			String info = cmd.getIdparam();
			if (StringUtils.isNotBlank(info)) {
				// StringTokenizer skips empty tokens, so the sample /ws2008x64/SEPQA/CGSmall gives
				// exactly three tokens: client ws2008x64, data center SEPQA and VM name CGSmall.
				// Any other token count leaves the DTO unchanged.
				StringTokenizer st = new StringTokenizer(info, "/");
				if (st.countTokens() == 3) {
					vmDto.setSesamClient(new Clients(st.nextToken()));
					vmDto.setDataCenter(st.nextToken());
					vmDto.setName(st.nextToken());
				}
			}
			break;
		}

		return postObject;
	}

	@Override
	public void commandDescription(CliCommandType type, PrintStream out) {
		switch (type) {
		case RESETCBT:
			out.println("Reset CBT can be done via task name or directly VM name & vsphere server input");
			break;
		}
	}

	@Override
	public String getAdditionalInfo() {
		return null;
	}

	@Override
	public String exportSqlStatement() {
		return null;
	}

}
