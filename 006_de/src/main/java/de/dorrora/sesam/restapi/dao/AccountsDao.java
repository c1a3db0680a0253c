/*
 * Manages account records keyed by name. The setter hands one mapper both to this class and to the
 * generic base, so the overrides here and the inherited `get` and `remove` work on the same table.
 * `create` and `update` each validate the entry, then look it up by name: `create` rejects a name
 * that already exists, and `update` rejects a name that does not. `update` keeps the stored mail
 * password when the client sends back the masked placeholder. `rename` checks both names before
 * the mapper changes the key.
 */
package de.dorrora.sesam.restapi.dao;

import de.dorrora.sesam.model.Accounts;
import de.dorrora.sesam.rest.exceptions.ObjectNotFoundException;
import de.dorrora.sesam.rest.exceptions.OperationNotPossibleException;
import de.dorrora.sesam.rest.exceptions.ServiceException;
import de.dorrora.sesam.restapi.mapper.AccountsMapper;
import de.dorrora.sesam.restapi.mapper.example.AccountsExample;
import de.dorrora.sesam.restapi.util.RestDao;
import de.dorrora.sesam.restapi.util.RestMethod;
import de.dorrora.sesam.restapi.util.RestParam;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service("accountsDao")
@RestDao(alias = "accounts")
public class AccountsDao extends GenericStringDao<Accounts, AccountsExample> {

	private AccountsMapper accountsMapper;

	/**
	 * Masked placeholder for the mail password. An incoming password equal to it means the client
	 * left the password unchanged.
	 */
	final private String STARS = "*****";

	@Autowired
	public void setAccountsMapper(AccountsMapper accountsMapper) {
		this.accountsMapper = accountsMapper;
		// Gives the base class the same mapper and the example class it builds queries with. The
		// inherited calls in `remove` and `rename` depend on this.
		super.setMapper(accountsMapper, AccountsExample.class);
	}

	@Override
	@Transactional
	public Accounts create(Accounts entry) throws ServiceException {
		validate(entry);
		// The name is the primary key. Creating an account whose name already exists throws
		// `DUPLICATE_ENTRY`, and nothing is inserted.
		Accounts entity = accountsMapper.selectByPrimaryKey(entry.getName());
		if (entity != null) {
			throw new OperationNotPossibleException(OperationNotPossibleException.ONPMessage.DUPLICATE_ENTRY,
					"Accounts", entry.getName());
		}

		accountsMapper.insert(entry);
		return entry;
	}

	@Override
	@Transactional
	public Accounts update(Accounts entry) throws ServiceException {
		validate(entry);
		Accounts entity = accountsMapper.selectByPrimaryKey(entry.getName());
		if (entity != null) {
			// If the client echoes "*****", the stored password is copied back, so the row keeps
			// its real password instead of the stars. Any other value is passed to the update as
			// given.
			if (STARS.equals(entry.getMailPassword())) {
				entry.setMailPassword(entity.getMailPassword());
			}
			accountsMapper.updateByPrimaryKey(entry);
			return entry;
		} else {
			throw new ObjectNotFoundException("Accounts", entry.getName());
		}
	}

	@RestMethod(description = "The amount of currently available accounts.")
	public int count() {
		// Passes no example, so no criteria restrict the count.
		return accountsMapper.countByExample(null);
	}

	@Override
	@Transactional
	@RestMethod(isGet = true, description = "Delete an existing account")
	public boolean remove(@RestParam("name") String name) throws ServiceException {
		// Only delegates to the base removal. The override exists to expose it as a GET REST
		// method taking the name parameter.
		return super.remove(name);
	}

	@RestMethod(description = "Change the account name of an existing account")
	public Boolean rename(@RestParam("name") String original, @RestParam("final") String newName)
			throws ServiceException {
		// The source must exist and the target must be free. Renaming "a" to "a" therefore fails
		// with `DUPLICATE_ENTRY`, because the target name already exists.
		if (get(original) == null) {
			throw new ObjectNotFoundException("Accounts", original);
		}
		if (get(newName) != null) {
			throw new OperationNotPossibleException(OperationNotPossibleException.ONPMessage.DUPLICATE_ENTRY,
					"Accounts", newName);
		}
		accountsMapper.rename(original, newName);
		// Reached only after both checks pass. Failures surface as exceptions, never as false.
		return true;
	}
}
