package de.dorrora.sesam.restapi.mapper;

import de.dorrora.sesam.model.Syntaxes;
import de.dorrora.sesam.model.SyntaxesKey;

import java.util.List;

import org.apache.ibatis.annotations.Delete;
import org.apache.ibatis.annotations.Insert;
import org.apache.ibatis.annotations.ResultMap;
import org.apache.ibatis.annotations.Select;
import org.apache.ibatis.annotations.Update;

/**
 * Syntax rows keyed by os and command. Delete and select take a SyntaxesKey and read operSystem
 * and command directly. Insert and update take a Syntaxes record and read them through pk, so both
 * key parts must be set on record.pk. In selectByClient, an unknown client makes the subquery
 * null, so no rows match. If more than one clients row has that name, the database rejects the
 * subquery. countVSS counts syntaxes rows with syntax 'vss' for the client's os, only when that os
 * is also in oper_systems.
 */
public interface SyntaxesMapper extends GenericMapper<Syntaxes, SyntaxesKey>{

	/**
	 * delete from syntaxes where os = #{operSystem,jdbcType=VARCHAR} and command = #{command,jdbcType=VARCHAR}
	 * 
	 */
    @Override
	@Delete({
        "delete from syntaxes",
        "where os = #{operSystem,jdbcType=VARCHAR}",
          "and command = #{command,jdbcType=VARCHAR}"
    })
    int deleteByPrimaryKey(SyntaxesKey key);

    /**
	 * insert into syntaxes
	 * 
	 */
    @Override
	@Insert({
        "insert into syntaxes (os, command, ",
            "syntax)",
        "values (#{pk.operSystem,jdbcType=VARCHAR}, #{pk.command,jdbcType=VARCHAR}, ",
            "#{syntax,jdbcType=VARCHAR})"
    })
    int insert(Syntaxes record);

    /**
	 * select os, command, syntax, mtime from syntaxes where os = #{operSystem,jdbcType=VARCHAR} and command = #{command,jdbcType=VARCHAR}
	 * 
	 */
    @Override
    @Select({
        "select",
        "os, command, syntax, mtime ",
        "from syntaxes",
        "where os = #{operSystem,jdbcType=VARCHAR}",
          "and command = #{command,jdbcType=VARCHAR}"
    })
    @ResultMap("BaseResultMap")
    Syntaxes selectByPrimaryKey(SyntaxesKey key);

    /**
	 * update syntaxes set syntax = #{syntax,jdbcType=VARCHAR} where os = #{pk.operSystem,jdbcType=VARCHAR} and command = #{pk.command,jdbcType=VARCHAR}
	 * 
	 */
    @Override
	@Update({
        "update syntaxes",
        "set syntax = #{syntax,jdbcType=VARCHAR}",
          "where os = #{pk.operSystem,jdbcType=VARCHAR}",
          "and command = #{pk.command,jdbcType=VARCHAR}"
    })
    int updateByPrimaryKey(Syntaxes record);
    
    /**
	 * select os, command, syntax, mtime from syntaxes WHERE os = (select os FROM clients WHERE name= #{name,jdbcType=VARCHAR})
	 * 
	 * @param name client name
	 */
    @Select({
        "select",
        "os, command, syntax, mtime ",
        "from syntaxes",
        " WHERE os = (select os FROM clients WHERE name= #{name,jdbcType=VARCHAR})"
    })
	@ResultMap("BaseResultMap")
    List<Syntaxes> selectByClient(String name);
    
    /**
	 * select count(*) FROM oper_systems, clients, syntaxes where clients.os=oper_systems.os AND name= #{name,jdbcType=VARCHAR} and oper_systems.os = syntaxes.os AND syntaxes.syntax = 'vss'
	 * 
	 * @param name client name
	 */
    @Select({
        "select count(*) FROM oper_systems, clients, syntaxes",
        " WHERE clients.os=oper_systems.os AND name= #{name,jdbcType=VARCHAR}",
        " AND oper_systems.os = syntaxes.os AND syntaxes.syntax = 'vss'"
    })
    int countVSS(String name);
}
