/*
 * Checks and repairs the built-in security data and generates and checks passwords under rules
 * read from system defaults. Startup-style checks confirm that the permission table holds the
 * expected set, and they create or restore the Administrator and sesam users and the SUPERUSER,
 * ADMIN and BACKUP groups. New users are first created through createUser, then given a password
 * by resetPassword, which looks the user up again and stores the password itself. resetPassword
 * and passwordValidation both build per-class character rules from the gui.auth.pw.* defaults.
 * SepCharacterData turns a class name plus a locale into the character set those rules use.
 */
package de.dorrora.sesam.restapi.service;

import com.ibm.icu.text.UnicodeSet;
import com.ibm.icu.util.LocaleData;
import com.ibm.icu.util.ULocale;

import de.dorrora.sesam.common.json.JsonUtil;
import de.dorrora.sesam.common.logging.LogGroup;
import de.dorrora.sesam.common.logging.messages.ErrorMessages;
import de.dorrora.sesam.common.logging.messages.SecurityMessages;
import de.dorrora.sesam.common.logging.messages.SimpleMessage;
import de.dorrora.sesam.common.text.I18n;
import de.dorrora.sesam.model.Groups;
import de.dorrora.sesam.model.Permissions;
import de.dorrora.sesam.model.Users;
import de.dorrora.sesam.model.dto.GroupsDto;
import de.dorrora.sesam.model.type.UserOrigin;
import de.dorrora.sesam.rest.exceptions.OperationNotPossibleException;
import de.dorrora.sesam.rest.exceptions.ServiceException;
import de.dorrora.sesam.restapi.core.defaults.DefaultsUtil;
import de.dorrora.sesam.restapi.dao.DefaultsDaoServer;
import de.dorrora.sesam.restapi.dao.GroupsDaoServer;
import de.dorrora.sesam.restapi.dao.PermissionsDaoServer;
import de.dorrora.sesam.restapi.dao.RolesDaoServer;
import de.dorrora.sesam.restapi.dao.UsersDaoServer;
import de.dorrora.sesam.restapi.dao.sql.DynamicSqlPropertiesProvider;
import de.dorrora.sesam.restapi.v2.auth.dto.ResetPasswordDto;
import de.dorrora.sesam.restapi.v2.base.AbstractRestServiceImpl;
import de.dorrora.sesam.server.utils.SpringUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Random;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Strings;
import org.passay.CharacterData;
import org.passay.CharacterRule;
import org.passay.LengthRule;
import org.passay.PasswordData;
import org.passay.PasswordGenerator;
import org.passay.PasswordValidator;
import org.passay.Rule;
import org.passay.RuleResult;
import org.passay.WhitespaceRule;
import org.springframework.stereotype.Service;

@Service
public class ConsistencyCheckService extends AbstractRestServiceImpl {

	/**
	 * 
	 * Checks whether the database contains the expected UI permissions set.
	 * 
	 * @throws ServiceException
	 */

	public void checkDB() throws ServiceException {
		String method = "checkDB";
		// The row with id 1 acts as a marker: a missing row means an empty table, and any name
		// other than SUPERUSER means an older permission set. Each outcome is only logged; nothing
		// is changed.
		Permissions p = getDaos().getService(PermissionsDaoServer.class).get(1L);
		if (p == null) {
			getLogger().error(method, LogGroup.SECURITY, new SimpleMessage(
					"Check DB for correct UI permissions set ... FAILED. Permissions table is empty. Please force an DB update."));
		} else {
			if (!"SUPERUSER".equals(p.getName())) {
				getLogger().error(method, LogGroup.SECURITY, new SimpleMessage(
						"Check DB for correct UI permissions set ...FAILED. Deprecated set of permissions detected. Please force an DB update."));
			} else {
				getLogger().info(method, LogGroup.SECURITY, new SimpleMessage("Check DB for correct UI permissions set ... SUCCEEDED."));
			}
		}
	}

	public void checkSystemUsers(final boolean reset) {
		String method = "checkSystemUsers";
		getLogger().debug(method, LogGroup.SECURITY, new SimpleMessage("Checking {0} user; reset = {1}"), "Administrator", reset);
		// A failed lookup also yields null here, because getByNameInternal swallows the
		// ServiceException; in that case a new Administrator is created.
		Users u = getByNameInternal("Administrator");
		try {
			if (u == null) {
				u = new Users();
				u.setName("Administrator");
				u.setEnabled(true);
				u.setPasswordExpired(false);
				u.setOrigin(UserOrigin.SYSTEM);
				u.setUsercomment("Administrator user");
				u.setLocked(false);
				// The user must exist before resetPassword runs, because resetPassword loads the
				// user from the database by name and calls update itself.
				createUser(u);
				u.setPassword(resetPassword(ResetPasswordDto.builder().withUserNameOrId(u.getName()).build()));
				// The generated password is passed to the log message. For the sesam user below,
				// only the name is passed.
				getLogger().warn(method, LogGroup.SECURITY, SecurityMessages.USER_GENERATED, "Administrator", u.getPassword());
			} else if (reset) {
				u.setLocked(false);
				u.setAccountExpired(false);
				u.setEnabled(true);
				u.setOrigin(UserOrigin.SYSTEM);
				u.setPasswordExpired(false);
				u.setPassword(resetPassword(ResetPasswordDto.builder().withUserNameOrId(u.getName()).build()));
				getLogger().warn(method, LogGroup.SECURITY, SecurityMessages.USER_RESET, "Administrator");
				getDaos().getService(UsersDaoServer.class).update(u);
			} else if (u.getOrigin() != UserOrigin.SYSTEM) {
				u.setOrigin(UserOrigin.SYSTEM);
				getDaos().getService(UsersDaoServer.class).update(u);
			}
		} catch (ServiceException e) {
			// Failures are logged rather than rethrown, so the sesam check below still runs.
			getLogger().error(method, LogGroup.ERROR, ErrorMessages.EXCEPTION, "Failed to verify system user ''{0}''. Cause: {1}", "Administrator", e.getMessage());
		}
		getLogger().debug(method, LogGroup.SECURITY, new SimpleMessage("Checking {0} user"), "sesam", reset);
		u = getByNameInternal("sesam");
		try {
			if (u == null) {
				u = new Users();
				u.setName("sesam");
				u.setEnabled(true);
				u.setPasswordExpired(false);
				u.setOrigin(UserOrigin.INTERNAL);
				u.setUsercomment("Internal System user");
				u.setLocked(false);
				createUser(u);
				u.setPassword(resetPassword(ResetPasswordDto.builder().withUserNameOrId(u.getName()).build()));
				getLogger().warn(method, LogGroup.SECURITY, SecurityMessages.USER_GENERATED, u.getName());
			} else {
				// The JSON snapshot taken before the normalising setters is compared with one
				// taken after them to decide whether an update is needed. If serialisation fails,
				// the snapshot stays null. Two null snapshots compare equal, so nothing is
				// written.
				String orig = null;
				try {
					orig = JsonUtil.getString(u);
				} catch (IOException e1) {
				}
				u.setLocked(false);
				u.setAccountExpired(false);
				u.setEnabled(true);
				u.setOrigin(UserOrigin.INTERNAL);
				u.setPasswordExpired(false);
				// An existing password is kept. Only a blank one is replaced by a generated one,
				// which resetPassword writes on its own.
				if (StringUtils.isBlank(u.getPassword())) {
					u.setPassword(resetPassword(ResetPasswordDto.builder().withUserNameOrId(u.getName()).build()));
				}
				u.setUsercomment("Internal System user");
				String s = null;
				try {
					s = JsonUtil.getString(u);
				} catch (IOException e1) {
				}
				// Persist only if the user was changed above
				if (!Strings.CS.equals(orig, s)) {
					getDaos().getService(UsersDaoServer.class).update(u);
				}
			}
		} catch (ServiceException e) {
			getLogger().error(method, LogGroup.ERROR, ErrorMessages.EXCEPTION, "Failed to verify system user ''{0}''. Cause: {1}", "sesam", e.getMessage());
		}
	}

	/**
	 * Looks up a user by exact name, ordered by name and limited to one row. It returns null when
	 * nothing matches and also when the DAO throws, so callers cannot tell a missing user from a
	 * failed query.
	 */
	public Users getByNameInternal(final String name) {
		assert StringUtils.isNotBlank(name);
		Users u = null;
		try {
			DynamicSqlPropertiesProvider provider = new DynamicSqlPropertiesProvider();
			assert provider != null;
			provider.getWhereClause().andEqualTo("name", name);
			provider.setOrderByClause("name");
			provider.setLimitBy(1);
			List<Users> users = getDaos().getService(UsersDaoServer.class).selectDynamic(provider);
			if (CollectionUtils.isNotEmpty(users)) { u = users.get(0); }
		} catch (ServiceException ignore) {}
		return u;
	}

	/**
	 * Retries create when the error message contains the duplicate-key text. Any other error is
	 * rethrown. The post-decrement allows retries while count was above zero, so at most six
	 * create attempts are made before the sixth failure is rethrown. If a user with the same name
	 * is found after a duplicate error, the loop ends as successful, but entity is still null
	 * because create never returned.
	 */
	public Users createUser(final Users user) throws ServiceException {
		assert user != null;
		boolean setKey = user.getPK() == null;
		boolean success = false;
		int count = 5;
		Users entity = null;
		do {
			if (setKey) {
				// Only users that arrived without a primary key have their id cleared before each
				// attempt. A caller-supplied key is kept across retries.
				user.setId(null);
			}
			try {
				entity = getDaos().getService(UsersDaoServer.class).create(user);
				success = true;
			} catch (ServiceException e) {
				if (!Strings.CI.contains(e.getLocalizedMessage(), "duplicate key value violates unique constraint") || (count--) <= 0) {
					throw e;
				} else {
					Users u = getByNameInternal(user.getName());
					if (u != null) {
						success = true;
					}
				}
			}
		} while (!success);
		return entity;
	}

	/**
	 * Accepts either an id or a name in the same field. The id lookup is tried first, and the name
	 * lookup is used only when it finds nothing. The new password is stored on the user and
	 * returned in plain text.
	 */
	public String resetPassword(final de.dorrora.sesam.restapi.v2.auth.dto.ResetPasswordDto dto) throws ServiceException {
		assert dto != null;
		Users u = getDaos().getService(UsersDaoServer.class).getByIdInternal(dto.getUserNameOrId());
		if (u == null) {
			u = getDaos().getService(UsersDaoServer.class).getByNameInternal(dto.getUserNameOrId());
		}
		if (u == null) {
			throw new OperationNotPossibleException(OperationNotPossibleException.ONPMessage.PASS_THROUGH, "Failed to reset password for the user with ID '" + dto.getUserNameOrId() + "'.");
		}
		Locale locale = I18n.resolveLocale(dto.getLanguage());
		List<CharacterRule> rules = generateCharacterRule(locale);
		// If every gui.auth.pw.min_* setting is blank or at most zero, one lowercase, one digit
		// and one special character are required instead.
		if (CollectionUtils.isEmpty(rules)) {
			rules.add(new CharacterRule(SepCharacterData.of("Lowercase", locale), 1));
			rules.add(new CharacterRule(SepCharacterData.of("Digit", locale), 1));
			rules.add(new CharacterRule(SepCharacterData.of("Special", locale), 1));
		}
		String password = new PasswordGenerator().generatePassword(randomNumb(), rules);
		assert StringUtils.isNotBlank(password);
		u.setPassword(password);
		int expireInDays = DefaultsUtil.toInt(getDaos().getService(DefaultsDaoServer.class).getSystemDefault("gui.auth.pw.password_expire_in_days"));
		// A positive gui.auth.pw.password_expire_in_days sets the expiry to now plus that many
		// days, for example 90 days from today. Zero or a negative value clears the expiry date.
		u.setPasswordExpireDate(expireInDays > 0 ? getDaos().getService(ConsistencyCheckService.class).getPasswordExpiredAt(null, expireInDays) : null);
		u.setPasswordExpired(Boolean.FALSE);
		getDaos().getService(UsersDaoServer.class).update(u);
		return password;
	}

	/**
	 * Returns true only when the password passes every configured rule. Min and max length come
	 * from defaults, the per-class minimums come from generateCharacterRule, and a whitespace ban
	 * applies unless allow_space is 1. Non-numeric length or space settings throw
	 * NumberFormatException.
	 */
	public Boolean passwordValidation(final String password, final Locale locale) throws ServiceException {
		assert StringUtils.isNotEmpty(password);
		assert locale != null;
		List<Rule> ruleList = new ArrayList<>();
		List<Rule> rules = new ArrayList<>();
		/* length Rule Install */
		ruleList.add(new LengthRule(Integer.valueOf(getDaos().getService(DefaultsDaoServer.class).getSystemDefault("gui.auth.pw.min_chars")),
				Integer.valueOf(getDaos().getService(DefaultsDaoServer.class).getSystemDefault("gui.auth.pw.max_chars"))));
		/* character Rule Install */
		CollectionUtils.addAll(ruleList, generateCharacterRule(locale));
		// A value of 1 adds null, which the loop below drops. Any other value adds a
		// WhitespaceRule. Non-numeric settings throw NumberFormatException.
		ruleList.add(Integer.valueOf(getDaos().getService(DefaultsDaoServer.class).getSystemDefault("gui.auth.pw.allow_space")) == 1 ? null : new WhitespaceRule());
		for (Rule r : ruleList) {
			if (r != null) {
				rules.add(r);
			}
		}
		if (rules.isEmpty()) {
			rules.add(new LengthRule(0, 32));
		}
		/* Password Validation */
		PasswordValidator valid = new PasswordValidator(rules);
		RuleResult result = valid.validate(new PasswordData(password));
		if (result.isValid()) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Picks the generated password length. Example: minimums 2 lower, 2 upper, 1 digit and 1
	 * special sum to 6. With min_chars 8 and max_chars 16, 6 < 8, so a random length from 8 to 15
	 * is chosen, because the upper bound of nextInt is exclusive. If the minimums summed to 10,
	 * the length would be exactly 10.
	 */
	private int randomNumb() throws ServiceException {
		int minChars = Integer.valueOf(
				getDaos().getService(DefaultsDaoServer.class).getSystemDefault("gui.auth.pw.min_lowercase")) +
				Integer.valueOf(getDaos().getService(DefaultsDaoServer.class).getSystemDefault("gui.auth.pw.min_uppercase")) +
				Integer.valueOf(getDaos().getService(DefaultsDaoServer.class).getSystemDefault(
						"gui.auth.pw.min_numbers")) +
				Integer.valueOf(getDaos().getService(DefaultsDaoServer.class).getSystemDefault(
						"gui.auth.pw.min_special_chars"));
		int ranNumber = new Random().nextInt(Integer.valueOf(getDaos().getService(DefaultsDaoServer.class).getSystemDefault("gui.auth.pw.min_chars")),
				Integer.valueOf(getDaos().getService(DefaultsDaoServer.class).getSystemDefault("gui.auth.pw.max_chars")));
		return (minChars < Integer.valueOf(getDaos().getService(DefaultsDaoServer.class).getSystemDefault("gui.auth.pw.min_chars"))) ? ranNumber : minChars;
	}

	/**
	 * Adds one CharacterRule per class whose minimum setting is non-blank and greater than zero,
	 * in the order lowercase, uppercase, digit, special. It can return an empty but modifiable
	 * list. A non-numeric setting throws NumberFormatException, and SepCharacterData.of throws
	 * when a class yields no characters.
	 */
	private List<CharacterRule> generateCharacterRule(final Locale locale) throws ServiceException {
		ArrayList<CharacterRule> rule = new ArrayList<>();
		if (StringUtils.isNotBlank(getDaos().getService(DefaultsDaoServer.class).getSystemDefault("gui.auth.pw.min_lowercase"))
				&& Integer.valueOf(getDaos().getService(DefaultsDaoServer.class).getSystemDefault("gui.auth.pw.min_lowercase")) > 0) {
			rule.add(new CharacterRule(SepCharacterData.of("Lowercase", locale),
					Integer.valueOf(getDaos().getService(DefaultsDaoServer.class).getSystemDefault("gui.auth.pw.min_lowercase"))));
		}
		if (StringUtils.isNotBlank(getDaos().getService(DefaultsDaoServer.class).getSystemDefault("gui.auth.pw.min_uppercase"))
				&& Integer.valueOf(getDaos().getService(DefaultsDaoServer.class).getSystemDefault("gui.auth.pw.min_uppercase")) > 0) {
			rule.add(new CharacterRule(SepCharacterData.of("Uppercase", locale),
					Integer.valueOf(getDaos().getService(DefaultsDaoServer.class).getSystemDefault("gui.auth.pw.min_uppercase"))));
		}
		if (StringUtils.isNotBlank(getDaos().getService(DefaultsDaoServer.class).getSystemDefault("gui.auth.pw.min_numbers"))
				&& Integer.valueOf(getDaos().getService(DefaultsDaoServer.class).getSystemDefault("gui.auth.pw.min_numbers")) > 0) {
			rule.add(new CharacterRule(SepCharacterData.of("Digit", locale),
					Integer.valueOf(getDaos().getService(DefaultsDaoServer.class).getSystemDefault("gui.auth.pw.min_numbers"))));
		}
		if (StringUtils.isNotBlank(getDaos().getService(DefaultsDaoServer.class).getSystemDefault("gui.auth.pw.min_special_chars"))
				&& Integer.valueOf(getDaos().getService(DefaultsDaoServer.class).getSystemDefault("gui.auth.pw.min_special_chars")) > 0) {
			rule.add(
					new CharacterRule(SepCharacterData.of("Special", locale),
							Integer.valueOf(getDaos().getService(DefaultsDaoServer.class).getSystemDefault("gui.auth.pw.min_special_chars"))));
		}
		return rule;
	}

	@SuppressWarnings("boxing")
	public void checkSuperUserGroup() throws ServiceException {
		// Creates the group when missing. Otherwise it re-enables the group. Then it reloads the
		// details so that the member list and id are current.
		Groups g = getDaos().getService(GroupsDaoServer.class).getByName("SUPERUSER");
		if (g == null) {
			g = new Groups();
			g.setName("SUPERUSER");
			g.setUsercomment("Automatically generated super user group");
			g.setEnabled(true);
			getDaos().getService(GroupsDaoServer.class).create(g);
		} else {
			g.setEnabled(true);
			getDaos().getService(GroupsDaoServer.class).update(g);
		}

		Users admin = getDaos().getService(UsersDaoServer.class).getByNameInternal("Administrator");
		Users sesam = getDaos().getService(UsersDaoServer.class).getByNameInternal("sesam");
		Users root = getDaos().getService(UsersDaoServer.class).getByNameInternal("root");
		GroupsDto group = getDaos().getService(GroupsDaoServer.class).getDetails(g.getId());

		boolean hasAdmin = false;
		boolean hasSesam = false;
		boolean hasRoot = false;
		// Membership is matched by id, so a user object that differs from the loaded one still
		// counts as present. Users missing from the database are skipped rather than added as
		// null.
		for (Users u : group.getUsers()) {
			if (u.getId() != null && admin != null && u.getId().equals(admin.getId())) {
				hasAdmin = true;
			}
			if (u.getId() != null && sesam != null && u.getId().equals(sesam.getId())) {
				hasSesam = true;
			}
			if (u.getId() != null && root != null && u.getId().equals(root.getId())) {
				hasRoot = true;
			}
		}
		if (!hasAdmin && admin != null) {
			group.getUsers().add(admin);
		}
		if (!hasSesam && sesam != null) {
			group.getUsers().add(sesam);
		}
		if (!hasRoot && root != null) {
			group.getUsers().add(root);
		}
		// Roles
		group.setRoles(new ArrayList<>());
		group.getRoles().add(getDaos().getService(RolesDaoServer.class).getByName("SuperUser"));
		getDaos().getService(GroupsDaoServer.class).persistGroup(group);
	}

	@SuppressWarnings("boxing")
	public void checkAdminGroup() throws ServiceException {
		// Same ensure-enabled-then-reset-roles pattern as the SUPERUSER group, but without any
		// member handling. The only role is All.
		Groups g = getDaos().getService(GroupsDaoServer.class).getByName("ADMIN");
		if (g == null) {
			g = new Groups();
			g.setName("ADMIN");
			g.setUsercomment("Automatically generated administration group");
			g.setEnabled(true);
			getDaos().getService(GroupsDaoServer.class).create(g);
		} else {
			g.setEnabled(true);
			getDaos().getService(GroupsDaoServer.class).update(g);
		}
		GroupsDto group = getDaos().getService(GroupsDaoServer.class).getDetails(g.getId());
		// Roles
		group.setRoles(new ArrayList<>());
		group.getRoles().add(getDaos().getService(RolesDaoServer.class).getByName("All"));
		getDaos().getService(GroupsDaoServer.class).persistGroup(group);
	}

	@SuppressWarnings("boxing")
	public void checkBackupGroup() throws ServiceException {
		// Same pattern for the BACKUP group, whose role list is reset to Backup alone. Its
		// existing members are left as loaded.
		Groups g = getDaos().getService(GroupsDaoServer.class).getByName("BACKUP");
		if (g == null) {
			g = new Groups();
			g.setName("BACKUP");
			g.setUsercomment("Automatically generated backup group");
			g.setEnabled(true);
			getDaos().getService(GroupsDaoServer.class).create(g);
		} else {
			g.setEnabled(true);
			getDaos().getService(GroupsDaoServer.class).update(g);
		}
		GroupsDto group = getDaos().getService(GroupsDaoServer.class).getDetails(g.getId());
		// Roles
		group.setRoles(new ArrayList<>());
		group.getRoles().add(getDaos().getService(RolesDaoServer.class).getByName("Backup"));
		getDaos().getService(GroupsDaoServer.class).persistGroup(group);
	}

	/**
	 * Calculate password expired date.<br>
	 * {@code base := base != null ? base:new Date()}<br>
	 * {@code Calendar.getInstance().setTime(base).add(Calendar.DAY_OF_YEAR, days)}
	 * 
	 * @param base Base date if not null or today.
	 * @param days Days for expire interval. If days <= 0 return base.
	 * @return Expired at date. Maybe base if {@code days < 1} 
	 */
	public Date getPasswordExpiredAt(final Date base, final int days) {
		// Returns base unchanged for non-positive days, which may be null when the caller passed
		// null.
		if (days <= 0) { return base; }
		final Date d = base != null ? base : new Date();
		final Calendar c = Calendar.getInstance();
		c.setTime(d);
		// Adding to DAY_OF_YEAR carries into the next year. For example, day 360 of a 365-day year
		// plus 10 days gives day 5 of the following year.
		c.add(Calendar.DAY_OF_YEAR, days);
		return c.getTime();
	}

	/**
	 * Supplies passay with a named set of allowed characters for one character class. The error
	 * code holds the same string as the character set.
	 */
	public static class SepCharacterData implements CharacterData {
		private static final String DIGITS_STR = "0123456789";
		private final String        errorCode;
		private final String        characters;

		/**
		 * Resolves the characters for the class names Lowercase, Uppercase, Digit and Special. Any
		 * other name, or a class that yields no characters, throws OperationNotPossibleException.
		 */
		public static CharacterData of(final String type, final Locale locale) throws ServiceException {
			assert StringUtils.isNotEmpty(type);
			assert locale != null;
			String special = null;
			// Spaces are stripped from the configured special characters. A failure to read the
			// setting leaves special null, which later makes a Special request throw instead of
			// generating with no specials.
			try {
				special = StringUtils.deleteWhitespace(SpringUtils.getBean(DefaultsDaoServer.class).getSystemDefault("gui.auth.pw.special_chars"));
			} catch (ServiceException ignore) {}
			String characters = switch (type) {
			case "Lowercase" -> getLowerCharacters(locale);
			case "Uppercase" -> getUpperCharacters(locale);
			case "Digit" -> DIGITS_STR;
			case "Special" -> special;
			default -> null;
			};
			if (StringUtils.isBlank(characters)) {
				throw new OperationNotPossibleException(OperationNotPossibleException.ONPMessage.PASS_THROUGH, "Failed to determine valid password characters from locale '" + locale.toLanguageTag() + ".");
			}
			String errorCode = switch (type) {
			case "Lowercase" -> getLowerCharacters(locale);
			case "Uppercase" -> getUpperCharacters(locale);
			case "Digit" -> DIGITS_STR;
			case "Special" -> special;
			default -> "invalid";
			};
			return new SepCharacterData(errorCode, characters);
		}
		
		SepCharacterData(final String code, final String charString) {
			this.errorCode = code;
			this.characters = charString;
		}

		@Override
		public String getErrorCode() {
			return errorCode;
		}

		@Override
		public String getCharacters() {
			return characters;
		}

		/**
		 * Returns a string comprised of lowercase characters from the supplied locale.
		 * 
		 * @param locale Target locale language and country.
		 * @return String from target language.
		 */
		private static String getLowerCharacters(final Locale locale) {
			assert locale != null;
			ULocale ulocale = ULocale.forLocale(locale);
			// Selector 0 is the ICU standard exemplar set, meaning the letters commonly used to
			// write the locale's language. Iterating a UnicodeSet yields strings, so
			// multi-character entries in the set are appended as they are.
			UnicodeSet set = LocaleData.getExemplarSet(ulocale, 0);
			Iterator<String> iterator = set.iterator();
			StringBuilder builder = new StringBuilder();
			while (iterator.hasNext()) {
				builder.append(iterator.next());
			}
			return builder.toString();
		}

		/**
		 * Returns a string comprised of uppercase characters from the supplied locale.
		 * 
		 * @param locale Target locale language and country.
		 * @return String from target language.
		 */
		private static String getUpperCharacters(final Locale locale) {
			// Upper-cases the lowercase exemplar string with String.toUpperCase(), which uses the
			// JVM default locale rather than the locale passed in.
			return getLowerCharacters(locale).toUpperCase();
		}

	}
}
