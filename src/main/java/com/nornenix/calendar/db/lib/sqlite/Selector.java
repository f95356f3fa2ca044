/*
 * Collects the conditions, sort order and bound values of one query on an entity class; DbUtils
 * later asks it for the entity type, the SQL text through toSql and the values through getArgs.
 * where, and, or and expr all append to one WHERE string in call order, with no grouping, so SQL
 * precedence decides: where("a","=",1).or("b","=",2).and("c","=",3) gives "a = ? OR b = ? AND c =
 * ?", read as a = 1 OR (b = 2 AND c = 3).
 */
package com.nornenix.calendar.db.lib.sqlite;

import java.util.ArrayList;
import java.util.List;

/**
 * A query on one entity class: a WHERE list built from where/and/or/expr, kept apart from the
 * ORDER BY list. Column names and operators go into the SQL as given; values are bound as
 * parameters.
 */
public class Selector {

	private final Class<?> entityType;
	private final StringBuilder where = new StringBuilder();
	private final List<String> args = new ArrayList<String>();
	private final StringBuilder orderBy = new StringBuilder();

	private Selector(Class<?> entityType) {
		this.entityType = entityType;
	}

	public static Selector from(Class<?> entityType) {
		return new Selector(entityType);
	}

	/**
	 * Same as and; the connector is left out for the first condition because where is still empty.
	 */
	public Selector where(String column, String op, Object value) {
		return append(" AND ", column, op, value);
	}

	public Selector and(String column, String op, Object value) {
		return append(" AND ", column, op, value);
	}

	public Selector or(String column, String op, Object value) {
		return append(" OR ", column, op, value);
	}

	/**
	 * Appends a piece of SQL to the WHERE list as it is, without parentheses.
	 */
	public Selector expr(String expr) {
		// expr adds no value to args, so the ? marks of toSql match only the values of where, and,
		// or; the caller writes any AND or OR inside expr itself.
		if (where.length() > 0) {
			where.append(' ');
		}
		where.append(expr);
		return this;
	}

	public Selector orderBy(String column, boolean desc) {
		if (orderBy.length() > 0) {
			orderBy.append(", ");
		}
		orderBy.append(column).append(desc ? " DESC" : " ASC");
		return this;
	}

	private Selector append(String connector, String column, String op, Object value) {
		if (where.length() > 0) {
			where.append(connector);
		}
		where.append(column).append(' ');
		// A null value cannot be bound, so "=" becomes "IS NULL", "!=" or "<>" becomes "IS NOT
		// NULL", any other operator is kept before NULL, and no argument is added.
		if (value == null) {
			String o = op.trim();
			where.append("=".equals(o) ? "IS" : "!=".equals(o) || "<>".equals(o) ? "IS NOT" : op);
			where.append(" NULL");
		} else {
			where.append(op).append(" ?");
			// Booleans become "1" or "0", the same numbers TableInfo.toValues stores; every other
			// value is bound as its String.valueOf text.
			args.add(value instanceof Boolean ? (((Boolean) value) ? "1" : "0") : String.valueOf(value));
		}
		return this;
	}

	public Class<?> getEntityType() {
		return entityType;
	}

	/**
	 * Builds SELECT what FROM table [WHERE ...] [ORDER BY ...] [LIMIT limit]; limit 0 means none.
	 */
	public String toSql(String what, String table, int limit) {
		StringBuilder sql = new StringBuilder("SELECT ").append(what).append(" FROM ").append(table);
		if (where.length() > 0) {
			sql.append(" WHERE ").append(where);
		}
		if (orderBy.length() > 0) {
			sql.append(" ORDER BY ").append(orderBy);
		}
		// A limit of 0 or below adds no LIMIT; findFirst passes 1.
		if (limit > 0) {
			sql.append(" LIMIT ").append(limit);
		}
		return sql.toString();
	}

	/**
	 * The values of where/and/or, in order, for the ? marks of toSql.
	 */
	public String[] getArgs() {
		// Returns a new array on each call.
		return args.toArray(new String[args.size()]);
	}
}
