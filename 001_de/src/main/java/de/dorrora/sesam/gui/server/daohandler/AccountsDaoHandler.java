/*
 * Hands out account records from the Spring-managed AccountsDao, packed in DataInfo envelopes. The
 * constructor fetches the DAO bean from the application context once. Each of the three operations
 * then delegates to that DAO and wraps its result.
 */
package de.dorrora.sesam.gui.server.daohandler;

import de.dorrora.sesam.gui.common.SesamLogger;
import de.dorrora.sesam.gui.common.db.DataInfo;
import de.dorrora.sesam.server.utils.SpringUtils;
import de.dorrora.sesam.model.Accounts;
import de.dorrora.sesam.restapi.dao.AccountsDao;
import de.dorrora.sesam.rest.exceptions.ServiceException;

import java.util.List;

import org.springframework.context.ApplicationContext;

public class AccountsDaoHandler {
	private AccountsDao accountsDao;
	private final SesamLogger sesamLogger = SesamLogger.getInstance();

	public AccountsDaoHandler() {
		final ApplicationContext ctx = SpringUtils.getContext();
		sesamLogger.debug("new instance of " + this.getClass().getName());

		// The DAO is resolved only at construction, so the Spring context must already be
		// available when this handler is created.
		accountsDao = ctx.getBean(AccountsDao.class);
	}

	public DataInfo getAccounts() throws ServiceException {
		final List<Accounts> list = accountsDao.getAll();

		// The array is sized to the list, so an empty table yields a zero-length array rather than
		// null.
		final Accounts[] infos = list.toArray(new Accounts[list.size()]);

		final DataInfo dataInfo = new DataInfo();
		dataInfo.setData(infos);

		return dataInfo;
	}

	public DataInfo getAccount(String id) throws ServiceException {

		Accounts info = accountsDao.get(id);

		DataInfo dataInfo = new DataInfo();
		dataInfo.setData(info);
		return dataInfo;
	}

	public DataInfo persistAccounts(final Accounts account) throws ServiceException {
		final Accounts info = accountsDao.persist(account);

		final DataInfo dataInfo = new DataInfo();
		dataInfo.setData(info);
		// The flag is true only when the object persist returns equals the one passed in. This
		// line assumes persist returns a non-null object.
		dataInfo.setFlag(info.equals(account));
		return dataInfo;
	}
}
