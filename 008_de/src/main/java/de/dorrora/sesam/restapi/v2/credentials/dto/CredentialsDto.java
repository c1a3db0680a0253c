/*
 * Holds one set of credentials as a serializable bean made of four strings, each read and written
 * through a plain getter and setter. Only type and name are validated as not null, marked required
 * in the schema and given the short field keys "t" and "n".
 */
package de.dorrora.sesam.restapi.v2.credentials.dto;

import com.github.reinert.jjschema.Attributes;
import de.dorrora.sesam.model.annotations.SesamField;
import de.dorrora.sesam.model.base.AbstractSerializableObject;

import net.sf.oval.constraint.NotNull;

public class CredentialsDto extends AbstractSerializableObject {

	private static final long serialVersionUID = -5615482474541990528L;

	/**
	 * Unannotated, so unlike type and name it has no not-null check, schema description or short
	 * field key; secret is likewise plain.
	 */
	private String idName;

	@NotNull
	@SesamField(shortFields = "t")
	@Attributes(description = "Model.Dto.CredentialsDto.Description.Type", required = true)
	private String type;

	@NotNull
	@SesamField(shortFields = "n")
	@Attributes(description = "Model.Dto.CredentialsDto.Description.IdName", required = true)
	private String name;

	private String secret;

	public String getIdName()
	{
		return idName;
	}

	public String getType()
	{
		return type;
	}

	public String getName()
	{
		return name;
	}

	public String getSecret()
	{
		return secret;
	}

	public void setIdName(String idName)
	{
		this.idName = idName;
	}

	public void setType(String type)
	{
		this.type = type;
	}

	public void setName(String name)
	{
		this.name = name;
	}

	public void setSecret(String secret)
	{
		this.secret = secret;
	}

}
