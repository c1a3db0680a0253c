/*
 * Reads and writes rows of the accounts table, keyed by account_name, through MyBatis annotations
 * that bind Accounts properties to named placeholders. Insert writes the key plus eleven columns,
 * and update rewrites the same eleven; both pass sslOptions through SslOptionsHandler. Only the
 * select reads mtime, which neither write sets, and the key changes only through rename.
 */
package de.dorrora.sesam.restapi.mapper;

import de.dorrora.sesam.model.Accounts;

import java.util.List;

import org.apache.ibatis.annotations.Delete;
import org.apache.ibatis.annotations.Insert;
import org.apache.ibatis.annotations.Param;
import org.apache.ibatis.annotations.ResultMap;
import org.apache.ibatis.annotations.Select;
import org.apache.ibatis.annotations.Update;

public interface AccountsMapper extends GenericMapper<Accounts, String> {
    /**
     * Returns the number of deleted rows, so 0 means no account had that name.
     */
    @Delete({
        "delete from accounts",
        "where account_name = #{name,jdbcType=VARCHAR}"
    })
    int deleteByPrimaryKey(String name);

    @Insert({
        "insert into accounts (account_name, customer, ",
        "smtp_email_address, smtp_server, ",
        "smtp_port, ssl_options, ",
        "mail_username, mail_password, ",
        "mail_to, mail_cc, ",
        "mail_bcc, service_location)",
        "values (#{name,jdbcType=VARCHAR}, #{customer,jdbcType=VARCHAR}, ",
        "#{smtpEmailAddress,jdbcType=VARCHAR}, #{smtpServer,jdbcType=VARCHAR}, ",
        "#{smtpPort,jdbcType=BIGINT}, #{sslOptions,jdbcType=VARCHAR,typeHandler=de.dorrora.sesam.restapi.util.typehandler.SslOptionsHandler}, ",
        "#{mailUsername,jdbcType=VARCHAR}, #{mailPassword,jdbcType=VARCHAR}, ",
        "#{mailTo,jdbcType=VARCHAR}, #{mailCc,jdbcType=VARCHAR}, ",
        "#{mailBcc,jdbcType=VARCHAR}, #{serviceLocation,jdbcType=VARCHAR})"
    })
    int insert(Accounts record);

    /**
     * Columns are listed explicitly; BaseResultMap turns them into an Accounts, and MyBatis
     * returns null when no row matches.
     */
    @Select({
        "select",
        "account_name, customer, smtp_email_address, smtp_server, smtp_port, ssl_options, ",
        "mail_username, mail_password, mail_to, mail_cc, mail_bcc, service_location, mtime ",
        "from accounts",
        "where account_name = #{name,jdbcType=VARCHAR}"
    })
    @ResultMap("BaseResultMap")
    Accounts selectByPrimaryKey(String name);

    /**
     * Every column is set from the record, so a null property stores NULL; name only locates the
     * row, so this cannot rename.
     */
    @Update({
        "update accounts",
        "set customer = #{customer,jdbcType=VARCHAR},",
          "smtp_email_address = #{smtpEmailAddress,jdbcType=VARCHAR},",
          "smtp_server = #{smtpServer,jdbcType=VARCHAR},",
          "smtp_port = #{smtpPort,jdbcType=BIGINT},",
          "ssl_options = #{sslOptions,jdbcType=VARCHAR,typeHandler=de.dorrora.sesam.restapi.util.typehandler.SslOptionsHandler},",
          "mail_username = #{mailUsername,jdbcType=VARCHAR},",
          "mail_password = #{mailPassword,jdbcType=VARCHAR},",
          "mail_to = #{mailTo,jdbcType=VARCHAR},",
          "mail_cc = #{mailCc,jdbcType=VARCHAR},",
          "mail_bcc = #{mailBcc,jdbcType=VARCHAR},",
          "service_location = #{serviceLocation,jdbcType=VARCHAR}",
        "where account_name = #{name,jdbcType=VARCHAR}"
    })
    int updateByPrimaryKey(Accounts record);

	/**
	 * There is no order by, so names come in database order, and an empty table gives an empty
	 * list.
	 */
	@Select("select account_name from accounts")
	List<String> getAccountNames();
	
	@Update("update accounts set account_name = #{newName,jdbcType=VARCHAR} where account_name = #{original,jdbcType=VARCHAR};")
	void rename(@Param(value = "original") String original, @Param(value="newName") String newName);
}
