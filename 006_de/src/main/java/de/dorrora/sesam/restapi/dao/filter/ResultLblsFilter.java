/*
 * Holds criteria for result labels by saveset, num and a Media object, sorted on num with asc off.
 * saveset has wildcards off and is set through varargs, so setSaveset("x") stores a one-element
 * array.
 */
package de.dorrora.sesam.restapi.dao.filter;

import de.dorrora.sesam.model.Media;

public class ResultLblsFilter extends BaseFilter {

	private static final long serialVersionUID = 1910452347628856453L;

	@FilterRule(useWildCard = false)
	private String[] saveset;

	private Long num;

	private Media media;
	
	public ResultLblsFilter() {
		super();
		this.asc = false;
		this.orderBy = "num";
	}

	public String[] getSaveset() {
		return saveset;
	}

	public void setSaveset(String... saveset) {
		this.saveset = saveset;
	}

	public Long getNum() {
		return num;
	}

	public void setNum(Long num) {
		this.num = num;
	}

	public Media getMedia() {
		return media;
	}

	public void setMedia(Media media) {
		this.media = media;
	}
}
