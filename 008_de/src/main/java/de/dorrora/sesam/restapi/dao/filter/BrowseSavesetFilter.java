/*
 * Parameters for browsing a saveset, adding to the inherited ACL flags. Each field is tied by
 * @SesamField to a one-letter short name and described by a dotted message key rather than plain
 * text. savesetId is the only field marked @NotNull and required, so OVal validation and the
 * generated JSON schema both treat it as mandatory.
 */
package de.dorrora.sesam.restapi.dao.filter;

import com.github.reinert.jjschema.Attributes;
import de.dorrora.sesam.model.annotations.SesamField;

import net.sf.oval.constraint.NotNull;

public class BrowseSavesetFilter extends AbstractAclEnabledFilter {
	private static final long serialVersionUID = 6438622030027544228L;

	/**
	 * Only the annotation enforces presence. setSavesetId accepts null, so a missing id surfaces
	 * only when the object is validated.
	 */
	@NotNull
	@Attributes(required = true, description = "Cli.SavesetParams.Description.SavesetID")
	@SesamField(shortFields = { "s" })
	private String savesetId;

	@Attributes(description = "Cli.SavesetParams.Description.Path")
	@SesamField(shortFields = "p")
	private String path;

	@Attributes(description = "Cli.SavesetParams.Description.SearchPattern")
	@SesamField(shortFields = "P")
	private String searchPattern;

	/**
	 * genmode and mailmode are Boolean wrappers, so null (option not given) stays distinct from an
	 * explicit false.
	 */
	@Attributes(description = "Cli.SavesetParams.Description.Genmode")
	@SesamField(shortFields = "G")
	private Boolean genmode;

	@Attributes(description = "Cli.SavesetParams.Description.Mailmode")
	@SesamField(shortFields = "M")
	private Boolean mailmode;

	public String getSavesetId() {
		return savesetId;
	}

	public String getPath() {
		return path;
	}

	public String getSearchPattern() {
		return searchPattern;
	}

	public Boolean getGenmode() {
		return genmode;
	}

	public Boolean getMailmode() {
		return mailmode;
	}

	public void setSavesetId(String savesetId) {
		this.savesetId = savesetId;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public void setSearchPattern(String searchPattern) {
		this.searchPattern = searchPattern;
	}

	public void setGenmode(Boolean genmode) {
		this.genmode = genmode;
	}

	public void setMailmode(Boolean mailmode) {
		this.mailmode = mailmode;
	}

}
