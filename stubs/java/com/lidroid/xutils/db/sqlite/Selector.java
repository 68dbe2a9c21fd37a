/*
 * Stand-in for xUtils 2 (com.lidroid.xutils), which no registry serves: which rows of which entity
 * class DbUtils.findFirst/findAll read. Own code, written from the app's calls.
 */
package com.lidroid.xutils.db.sqlite;

public class Selector {

	private final Class<?> entityType;
	private WhereBuilder where;

	private Selector(Class<?> entityType) {
		this.entityType = entityType;
	}

	public static Selector from(Class<?> entityType) {
		return new Selector(entityType);
	}

	public Selector where(String columnName, String op, Object value) {
		where = WhereBuilder.b(columnName, op, value);
		return this;
	}

	public Selector and(String columnName, String op, Object value) {
		where.and(columnName, op, value);
		return this;
	}

	public Class<?> getEntityType() {
		return entityType;
	}

	/** The conditions, or null to read every row. */
	public WhereBuilder getWhere() {
		return where;
	}
}
