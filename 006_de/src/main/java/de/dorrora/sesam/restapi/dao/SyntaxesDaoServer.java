/*
 * Joins the syntaxes contract with the server and cache DAO interfaces, keyed by SyntaxesKey,
 * without ACL support.
 */
package de.dorrora.sesam.restapi.dao;

import de.dorrora.sesam.model.Syntaxes;
import de.dorrora.sesam.model.SyntaxesKey;

public interface SyntaxesDaoServer extends SyntaxesDao, IServerDao<Syntaxes, SyntaxesKey>, ICachableServerDao<Syntaxes> {
}
