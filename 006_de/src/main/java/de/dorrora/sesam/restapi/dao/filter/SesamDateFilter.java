/*
 * Filter holding a date range that targets sesam_date in the yyyy-MM-dd HH:mm:ss format. It
 * extends the ACL-enabled filter base.
 */
package de.dorrora.sesam.restapi.dao.filter;

import com.github.reinert.jjschema.Attributes;

import de.dorrora.sesam.model.annotations.SesamField;
import de.dorrora.sesam.restapi.dao.filter.interfaces.ISesamDateFilter;

import java.util.Date;

public class SesamDateFilter extends AbstractAclEnabledFilter implements ISesamDateFilter {

	private static final long serialVersionUID = 766402233910209458L;

	/**
	 * The annotation limits the array to two entries, but the setter stores whatever array it
	 * receives as is.
	 */
	@Attributes(description = "date range of the event", maxLength = 2)
	@FilterRule(target = "sesam_date", dateFormat = "yyyy-MM-dd HH:mm:ss", number = true)
	@SesamField(shortFields = {"D", "B", "E"})
	private Date[] sesamDate;

	@Override
	public void setSesamDate(Date... sesamDate) {
		this.sesamDate = sesamDate;
	}

	@Override
	public Date[] getSesamDate() {
		return sesamDate;
	}

}
