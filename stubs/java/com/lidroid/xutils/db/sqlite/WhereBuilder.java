/*
 * Stand-in for xUtils 2 (com.lidroid.xutils), which no registry serves: the WHERE part of a
 * DbUtils query or update. Own code, written from the app's calls.
 */
package com.lidroid.xutils.db.sqlite;

import java.util.ArrayList;
import java.util.List;

/**
 * Conditions "column op value" joined with AND. The column names are the entity's field names;
 * values are never put into the SQL text but bound as parameters. A null value compared with "="
 * (or "!=", "<>") becomes IS NULL (IS NOT NULL).
 */
public class WhereBuilder {

	private final StringBuilder sql = new StringBuilder();
	private final List<Object> args = new ArrayList<Object>();

	private WhereBuilder() {
	}

	public static WhereBuilder b(String columnName, String op, Object value) {
		return new WhereBuilder().and(columnName, op, value);
	}

	public WhereBuilder and(String columnName, String op, Object value) {
		if (sql.length() > 0) {
			sql.append(" AND ");
		}
		sql.append('"').append(columnName).append('"');
		if (value == null && "=".equals(op)) {
			sql.append(" IS NULL");
		} else if (value == null && ("!=".equals(op) || "<>".equals(op))) {
			sql.append(" IS NOT NULL");
		} else {
			sql.append(' ').append(op).append(" ?");
			args.add(value);
		}
		return this;
	}

	/** The conditions, with a ? for each value. */
	public String toSql() {
		return sql.toString();
	}

	/** The values of the conditions, in order. */
	public List<Object> getArgs() {
		return args;
	}
}
