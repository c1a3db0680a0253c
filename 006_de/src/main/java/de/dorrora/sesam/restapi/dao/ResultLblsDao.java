/*
 * Exposes result label records to the REST layer on top of GenericDao and resolves the media and
 * result each label refers to. The setter hands one mapper both to this class and to the base
 * class, so inherited operations and the local queries read the same table. validate swaps the
 * incoming media and result references for the stored objects before the base checks run.
 * getGeneration walks the results of a saveset's generation and, for migrated results, reads the
 * labels of a successful result that has the migrated one as its original.
 */
package de.dorrora.sesam.restapi.dao;

import de.dorrora.sesam.model.ResultLbls;
import de.dorrora.sesam.model.ResultLblsKey;
import de.dorrora.sesam.model.Results;
import de.dorrora.sesam.model.type.SavesetExists;
import de.dorrora.sesam.model.type.StateType;
import de.dorrora.sesam.restapi.dao.example.criterion.Example;
import de.dorrora.sesam.restapi.dao.filter.BaseFilter;
import de.dorrora.sesam.restapi.dao.filter.ResultLblsFilter;
import de.dorrora.sesam.restapi.dao.filter.ResultsFilter;
import de.dorrora.sesam.rest.exceptions.ObjectNotFoundException;
import de.dorrora.sesam.rest.exceptions.ServiceException;
import de.dorrora.sesam.restapi.mapper.MediaMapper;
import de.dorrora.sesam.restapi.mapper.ResultLblsMapper;
import de.dorrora.sesam.restapi.mapper.example.ResultLblsExample;
import de.dorrora.sesam.restapi.util.RestDao;
import de.dorrora.sesam.restapi.util.RestMethod;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import org.apache.commons.collections.CollectionUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service("resultLblsDao")
@RestDao(alias = "resultLbls")
public class ResultLblsDao extends
		GenericDao<ResultLbls, ResultLblsKey, ResultLblsExample> {

	private ResultLblsMapper resultLblsMapper;
	@Autowired
	private MediaMapper mediaMapper;
	
	@Autowired
	private DaoAccessor daos;
	
	@Autowired
	public void setResultLblsMapper(ResultLblsMapper resultLblsMapper) {
		this.resultLblsMapper = resultLblsMapper;
		// Gives the same mapper to GenericDao so inherited operations such as filter query through
		// it.
		super.setMapper(resultLblsMapper, ResultLblsExample.class);
	}

	@Override
	void validate(ResultLbls entry) throws ServiceException {
		// Only the name of the incoming media is read and the whole object is replaced by the
		// stored one; a null media skips the lookup.
		if(entry.getMedia() != null) {
			String mediaName = entry.getMedia().getName();
			entry.setMedia(mediaMapper.selectByPrimaryKey(mediaName));
			if(entry.getMedia() == null) {
				throw new ObjectNotFoundException("resultLbl.media", mediaName);
			}
		}
		if(entry.getResult() != null) {
			String resultName = entry.getResult().getName();
			entry.setResult(daos.getResultsDao().get(resultName));
			if(entry.getResult() == null) {
				throw new ObjectNotFoundException("resultLbl.result", resultName);
			}
		}
		super.validate(entry);
	}

	@RestMethod(description = "count the currently available entities")
	public int count() {
		// A null example passes no criteria, so every row is counted.
		return resultLblsMapper.countByExample(null);
	}

	@Override
	public ResultLblsKey pkFromString(String key) {
		return null;
	}
	
	public List<ResultLbls> getByLabel(String label) {
		return resultLblsMapper.selectByLabel(label);
	}

	@RestMethod(description = "get the results labels filtered")
	public List<ResultLbls> filter(ResultLblsFilter filter) throws ServiceException {
		return super.filter(filter);
	}
	
	
	@Override
	protected void postProcessFilterQuery(BaseFilter filter, Example<ResultLblsExample> example,	ResultLblsExample criteria) {
		super.postProcessFilterQuery(filter, example, criteria);
		
	}

	/**
	 * Retrieves the result labels which belong to the generation of the specified saveset.
	 * For migrated results the labels of the first successful result having this result as
	 * original are used instead.
	 */
	public List<ResultLbls> getGeneration(String saveset) throws ServiceException {
		List<Results> results = daos.getResultsDao().getGeneration(saveset);
		// A HashSet keeps labels reached through several results only once, so the returned list
		// does not follow the generation's order.
		HashSet<ResultLbls> resultlbls = new HashSet<>();
		for(Results result : results) {
			String label = result.getName();
			// Example: for a migrated result "R1" the filter asks for results with original "R1"
			// and state SUCCESSFUL; if the first match is "R2", the labels of "R2" are used,
			// otherwise those of "R1".
			if(result.getSavesetExist() == SavesetExists.MIGRATION) {
				ResultsFilter filter = new ResultsFilter();
				filter.setOriginal(result.getName());
				filter.setState(StateType.SUCCESSFUL);
				List<Results> originals = daos.getResultsDao().filter(filter);
				if(CollectionUtils.isNotEmpty(originals)) {
					// When several results match, the first one in the order returned by filter is
					// used.
					label = originals.get(0).getName();
				}
			}
			resultlbls.addAll(getByLabel(label));
		}
		return new ArrayList<>(resultlbls);
	}
	
}
