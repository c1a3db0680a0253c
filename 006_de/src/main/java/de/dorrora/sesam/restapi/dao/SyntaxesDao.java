/*
 * Offers read access to syntax records over REST, with the readonly flag set on RestDao. The
 * setter hands one mapper both to this class and to GenericDao. count and both queries by client
 * name pass straight to that mapper.
 */
package de.dorrora.sesam.restapi.dao;

import de.dorrora.sesam.model.Syntaxes;
import de.dorrora.sesam.model.SyntaxesKey;
import de.dorrora.sesam.rest.exceptions.ServiceException;
import de.dorrora.sesam.restapi.mapper.SyntaxesMapper;
import de.dorrora.sesam.restapi.mapper.example.SyntaxesExample;
import de.dorrora.sesam.restapi.util.RestDao;
import de.dorrora.sesam.restapi.util.RestMethod;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service("syntaxesDao")
@RestDao(readonly = true)
public class SyntaxesDao extends GenericDao<Syntaxes, SyntaxesKey, SyntaxesExample> {

	private SyntaxesMapper syntaxesMapper;

	@Autowired
	public void setSyntaxesMapper(SyntaxesMapper syntaxesMapper) {
		this.syntaxesMapper = syntaxesMapper;
		super.setMapper(syntaxesMapper, SyntaxesExample.class);
	}

	@RestMethod(description = "count the currently available entities")
	public int count() {
		// A null example passes no criteria, so every syntax row is counted.
		return syntaxesMapper.countByExample(null);
	}

	@Override
	public SyntaxesKey pkFromString(String key) {
		return null;
	}
	
	/**
	 * The client name goes unchanged to the mapper query.
	 */
	public List<Syntaxes> getByClient(String name) throws ServiceException {
		return syntaxesMapper.selectByClient(name);
	}
	
	public Integer countVSS(String clientName) throws ServiceException {
		return syntaxesMapper.countVSS(clientName);
	}
}
