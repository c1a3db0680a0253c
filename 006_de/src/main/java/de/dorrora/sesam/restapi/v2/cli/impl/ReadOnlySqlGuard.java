package de.dorrora.sesam.restapi.v2.cli.impl;

import de.dorrora.sesam.rest.exceptions.InsufficientPermissionsException;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;

/**
 * Lexical guard for user supplied, read-only SQL (cli/sql).
 *
 * <p>
 * Rejects anything that is not a single plain {@code SELECT} statement
 * (DML, DDL, maintenance commands like ATTACH/DETACH, pragma, ...) and detects
 * access to forbidden tables (accounts, credentials, users, ui_*).
 * </p>
 */
final class ReadOnlySqlGuard {

    /** Tables that must not be accessed. */
    private static final Set<String> FORBIDDEN_TABLES = Set.of("accounts", "credentials", "users");
    /** Prefix of tables that must not be accessed. */
    private static final String FORBIDDEN_TABLE_PREFIX = "ui_";
    /**
     * Keywords directly followed by a table name. Restricting the table detection to these
     * positions keeps WHERE clause operands (e.g. NOT IN accounts, credentials, users) out of scope.
     */
    private static final Set<String> TABLE_INTRODUCING_KEYWORDS = Set.of("from", "join", "into", "update", "delete");

    /** A lexical token, values are lower case, the flag marks quoted identifiers. */
    private record Token(String value, boolean quoted) {
    }

    private ReadOnlySqlGuard() {
    }

    /**
     * Asserts that the given query is exactly one statement that starts with {@code SELECT} and contains no
     * {@code SELECT ... INTO} clause.
     */
    static void assertReadOnlySelect(final String query) throws InsufficientPermissionsException {
        assert StringUtils.isNotBlank(query);
        final List<Token> tokens = tokenize(query);
        if (tokens.isEmpty() || tokens.get(0).quoted() || !"select".equals(tokens.get(0).value())) {
            throw new InsufficientPermissionsException("Statement is not a 'SELECT' statement. Execution is denied.");
        }
        for (Token token : tokens) {
            if (!token.quoted() && "into".equals(token.value())) {
                throw new InsufficientPermissionsException("'SELECT INTO' creates a table. Execution is denied.");
            }
        }
    }

    /**
     * Checks whether the given (already read-only) query reads from a forbidden table. Matching is performed on
     * the last part of a qualified table name, quoted or not.
     *
     * @return true, if a forbidden table is referenced, false otherwise.
     */
    static boolean accessesForbiddenTable(final String query) throws InsufficientPermissionsException {
        assert StringUtils.isNotBlank(query);
        final List<Token> tokens = tokenize(query);
        for (int i = 0; i < tokens.size(); i++) {
            final Token keyword = tokens.get(i);
            if (keyword.quoted() || !TABLE_INTRODUCING_KEYWORDS.contains(keyword.value())) {
                continue;
            }
            int next = i + 1;
            if (next >= tokens.size() || ".".equals(tokens.get(next).value())) {
                // No table name follows the keyword.
                continue;
            }
            while (true) {
                String name = tokens.get(next).value();
                next++;
                while (next + 1 < tokens.size() && ".".equals(tokens.get(next).value())) {
                    name = tokens.get(next + 1).value();
                    next += 2;
                }
                if (FORBIDDEN_TABLES.contains(name) || StringUtils.startsWith(name, FORBIDDEN_TABLE_PREFIX)) {
                    return true;
                }
                next = skipAlias(tokens, next);
                if (next + 1 >= tokens.size() || tokens.get(next).quoted() || !",".equals(tokens.get(next).value())
                        || ".".equals(tokens.get(next + 1).value())) {
                    break;
                }
                next++;
            }
        }
        return false;
    }

    /** Skips an optional alias, with or without AS, behind a table name. */
    private static int skipAlias(final List<Token> tokens, final int pos) {
        int next = pos;
        if (next < tokens.size() && !tokens.get(next).quoted() && "as".equals(tokens.get(next).value())) {
            next++;
        }
        if (next < tokens.size() && (tokens.get(next).quoted() || !",".equals(tokens.get(next).value()))) {
            next++;
        }
        return next;
    }

    /**
     * Lenient tokenizer, strips comments, keeps bare identifiers and quoted identifiers,
     * skips literals and rejects everything it cannot confidently reduce.
     */
    private static List<Token> tokenize(final String query) throws InsufficientPermissionsException {
        final List<Token> tokens = new ArrayList<>();
        final int length = query.length();
        boolean terminated = false;
        int pos = 0;
        while (pos < length) {
            final char current = query.charAt(pos);
            if (Character.isWhitespace(current)) {
                pos++;
            } else if (isLineCommentStart(query, pos)) {
                pos = skipLineComment(query, pos);
            } else if (isBlockCommentStart(query, pos)) {
                pos = skipBlockComment(query, pos);
            } else if (terminated) {
                throw new InsufficientPermissionsException("Only a single SQL statement may be executed. Execution is denied.");
            } else if (current == ';') {
                terminated = true;
                pos++;
            } else if (current == '\'') {
                rejectStringPrefix(query, pos);
                pos = skipDelimited(query, pos, '\'');
            } else if (current == '"') {
                final int end = skipDelimited(query, pos, '"');
                final String identifier = StringUtils.replace(query.substring(pos + 1, end - 1), "\"\"", "\"");
                tokens.add(new Token(StringUtils.lowerCase(identifier), true));
                pos = end;
            } else if (current == '$') {
                throw new InsufficientPermissionsException("Dollar quoting is not allowed. Execution is denied.");
            } else if (current == '.') {
                tokens.add(new Token(".", false));
                pos++;
            } else if (current == ',') {
                tokens.add(new Token(",", false));
                pos++;
            } else if (Character.isLetter(current) || current == '_') {
                final int start = pos;
                while (pos < length && (Character.isLetterOrDigit(query.charAt(pos)) || query.charAt(pos) == '_')) {
                    pos++;
                }
                tokens.add(new Token(StringUtils.lowerCase(query.substring(start, pos)), false));
            } else {
                pos++;
            }
        }
        return tokens;
    }

    /** Rejects string literals directly preceded by a letter or '&amp;'. */
    private static void rejectStringPrefix(final String query, final int pos) throws InsufficientPermissionsException {
        if (pos == 0) {
            return;
        }
        final char previous = query.charAt(pos - 1);
        if (Character.isLetter(previous) || previous == '&') {
            throw new InsufficientPermissionsException("Prefixed string literals are not allowed. Execution is denied.");
        }
    }

    /** Skips a string or quoted identifier, doubling is handled as an escaped delimiter. */
    private static int skipDelimited(final String query, final int pos, final char delimiter)
            throws InsufficientPermissionsException {
        final int length = query.length();
        int scan = pos + 1;
        while (scan < length) {
            if (query.charAt(scan) != delimiter) {
                scan++;
            } else if (scan + 1 < length && query.charAt(scan + 1) == delimiter) {
                scan += 2;
            } else {
                return scan + 1;
            }
        }
        throw new InsufficientPermissionsException("Unterminated SQL literal. Execution is denied.");
    }

    /** Skips to the end of the line. */
    private static int skipLineComment(final String query, final int pos) {
        final int length = query.length();
        int scan = pos + 2;
        while (scan < length && query.charAt(scan) != '\n' && query.charAt(scan) != '\r') {
            scan++;
        }
        return scan;
    }

    /** Skips a nested block comment. */
    private static int skipBlockComment(final String query, final int pos) throws InsufficientPermissionsException {
        final int length = query.length();
        int depth = 0;
        int scan = pos;
        while (scan < length) {
            if (isBlockCommentStart(query, scan)) {
                depth++;
                scan += 2;
            } else if (query.charAt(scan) == '*' && scan + 1 < length && query.charAt(scan + 1) == '/') {
                depth--;
                scan += 2;
                if (depth == 0) {
                    return scan;
                }
            } else {
                scan++;
            }
        }
        throw new InsufficientPermissionsException("Unterminated SQL comment. Execution is denied.");
    }

    private static boolean isLineCommentStart(final String query, final int pos) {
        return query.charAt(pos) == '-' && pos + 1 < query.length() && query.charAt(pos + 1) == '-';
    }

    private static boolean isBlockCommentStart(final String query, final int pos) {
        return query.charAt(pos) == '/' && pos + 1 < query.length() && query.charAt(pos + 1) == '*';
    }
}
