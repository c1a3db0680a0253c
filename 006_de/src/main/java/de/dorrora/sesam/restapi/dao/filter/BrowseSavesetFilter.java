package de.dorrora.sesam.restapi.dao.filter;

import com.github.reinert.jjschema.Attributes;

import de.dorrora.sesam.model.annotations.SesamField;

import net.sf.oval.constraint.NotNull;

/**
 * Parameters for browsing one saveset.
 */
public class BrowseSavesetFilter extends AbstractAclEnabledFilter{

	private static final long serialVersionUID = 6438622030027544228L;

	@NotNull
	@Attributes(required=true, description="Cli.SavesetParams.Description.SavesetID")
	@SesamField(shortFields={"s"})
	private String savesetId;
	
	@Attributes(description="Cli.SavesetParams.Description.Path")
	@SesamField(shortFields={"p"})
	private String path;
	
	@Attributes(description="Cli.SavesetParams.Description.SearchPattern")
	@SesamField(shortFields={"P"})
	private String searchPattern;
	
	/**
	 * Boxed: null means the option was not given, which is distinct from false.
	 */
	@Attributes(description="Cli.SavesetParams.Description.Genmode")
	@SesamField(shortFields={"G"})
	private Boolean genmode;
	
	@Attributes(description="Cli.SavesetParams.Description.Mailmode")
	@SesamField(shortFields={"M"})
	private Boolean mailmode;

	/**
	 * @return the savesetId
	 */
	public String getSavesetId() {
		return savesetId;
	}

	/**
	 * @param savesetId the savesetId to set
	 */
	public void setSavesetId(String savesetId) {
		this.savesetId = savesetId;
	}

	/**
	 * @return the path
	 */
	public String getPath() {
		return path;
	}

	/**
	 * @param path the path to set
	 */
	public void setPath(String path) {
		this.path = path;
	}

	/**
	 * @return the searchPattern
	 */
	public String getSearchPattern() {
		return searchPattern;
	}

	/**
	 * @param searchPattern the searchPattern to set
	 */
	public void setSearchPattern(String searchPattern) {
		this.searchPattern = searchPattern;
	}

	/**
	 * @return the genmode
	 */
	public Boolean getGenmode() {
		return genmode;
	}

	/**
	 * @param genmode the genmode to set
	 */
	public void setGenmode(Boolean genmode) {
		this.genmode = genmode;
	}

	/**
	 * @return the mailmode
	 */
	public Boolean getMailmode() {
		return mailmode;
	}

	/**
	 * @param mailmode the mailmode to set
	 */
	public void setMailmode(Boolean mailmode) {
		this.mailmode = mailmode;
	}

}
