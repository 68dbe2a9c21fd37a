/*
 * Stand-in for xUtils 2 (com.lidroid.xutils), which no registry serves: a small object store on
 * SQLite (MyApp.xDb). Own code, written from the app's calls, handing on to
 * android.database.sqlite.
 */
package com.lidroid.xutils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lidroid.xutils.db.annotation.Table;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.SqlInfo;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;

import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * One table per entity class, named by its @Table or else by the class's simple name, made on
 * first use. The columns are the class's instance fields (its superclasses' too) of type String,
 * int, long, short, float, double, boolean (their boxed forms too) or an enum (kept by name); other
 * fields are not stored. A field "id" of type int or long is the row id: numbered by SQLite on
 * save, set back into the entity, and never written by update. Values are always bound as
 * parameters.
 */
public class DbUtils {

	public interface DbUpgradeListener {
		void onUpgrade(DbUtils db, int oldVersion, int newVersion);
	}

	private static final Map<Class<?>, Entity> ENTITIES = new ConcurrentHashMap<Class<?>, Entity>();

	private final SQLiteDatabase database;
	private final Set<Class<?>> tablesMade = Collections.synchronizedSet(new HashSet<Class<?>>());

	private DbUtils(SQLiteDatabase database) {
		this.database = database;
	}

	/**
	 * Opens (or makes) dbDir/dbName. When the file was made with another version, listener.onUpgrade
	 * is called with both versions before the new one is recorded.
	 */
	public static DbUtils create(Context context, String dbDir, String dbName, int dbVersion,
			DbUpgradeListener listener) {
		File dir = new File(dbDir);
		dir.mkdirs();
		DbUtils db = new DbUtils(SQLiteDatabase.openOrCreateDatabase(new File(dir, dbName), null));
		int oldVersion = db.database.getVersion();
		if (oldVersion != dbVersion) {
			if (oldVersion != 0 && listener != null) {
				listener.onUpgrade(db, oldVersion, dbVersion);
			}
			db.database.setVersion(dbVersion);
		}
		return db;
	}

	public void save(Object entity) throws DbException {
		saveBindingId(entity);
	}

	public void saveBindingId(Object entity) throws DbException {
		Entity e = entity(entity.getClass());
		try {
			ContentValues values = e.values(entity, null);
			long rowId = database.insertOrThrow(e.table, null, values);
			if (e.id != null) {
				if (e.id.getType() == int.class || e.id.getType() == Integer.class) {
					e.id.set(entity, (int) rowId);
				} else {
					e.id.set(entity, rowId);
				}
			}
		} catch (Exception ex) {
			throw new DbException(ex);
		}
	}

	/**
	 * Writes the entity's columns (all of them when no names are given) into the rows that match.
	 */
	public void update(Object entity, WhereBuilder where, String... updateColumnNames) throws DbException {
		Entity e = entity(entity.getClass());
		try {
			ContentValues values = e.values(entity,
					updateColumnNames == null || updateColumnNames.length == 0 ? null : Arrays.asList(updateColumnNames));
			database.update(e.table, values, where.toSql(), args(where));
		} catch (Exception ex) {
			throw new DbException(ex);
		}
	}

	public <T> T findFirst(Selector selector) throws DbException {
		List<T> rows = query(selector.getEntityType(), selector.getWhere(), " LIMIT 1");
		return rows.isEmpty() ? null : rows.get(0);
	}

	public <T> List<T> findAll(Selector selector) throws DbException {
		return query(selector.getEntityType(), selector.getWhere(), "");
	}

	public <T> List<T> findAll(Class<T> entityType) throws DbException {
		return query(entityType, null, "");
	}

	public void delete(Class<?> entityType, WhereBuilder where) throws DbException {
		Entity e = entity(entityType);
		try {
			database.delete(e.table, where.toSql(), args(where));
		} catch (Exception ex) {
			throw new DbException(ex);
		}
	}

	public void execNonQuery(SqlInfo sqlInfo) throws DbException {
		try {
			database.execSQL(sqlInfo.getSql(), sqlInfo.getBindArgs() == null ? new Object[0] : sqlInfo.getBindArgs());
		} catch (Exception ex) {
			throw new DbException(ex);
		}
	}

	/** Drops every table of the database; they are made again on their next use. */
	public void dropDb() throws DbException {
		try {
			List<String> tables = new ArrayList<String>();
			Cursor c = database.rawQuery("SELECT name FROM sqlite_master WHERE type = 'table'"
					+ " AND name <> 'android_metadata' AND name NOT LIKE 'sqlite_%'", null);
			try {
				while (c.moveToNext()) {
					tables.add(c.getString(0));
				}
			} finally {
				c.close();
			}
			for (String table : tables) {
				database.execSQL("DROP TABLE IF EXISTS \"" + table + "\"");
			}
			tablesMade.clear();
		} catch (Exception ex) {
			throw new DbException(ex);
		}
	}

	@SuppressWarnings("unchecked")
	private <T> List<T> query(Class<?> entityType, WhereBuilder where, String tail) throws DbException {
		Entity e = entity(entityType);
		try {
			String sql = "SELECT * FROM \"" + e.table + "\"" + (where == null ? "" : " WHERE " + where.toSql()) + tail;
			Cursor c = database.rawQuery(sql, where == null ? null : args(where));
			List<T> rows = new ArrayList<T>();
			try {
				while (c.moveToNext()) {
					rows.add((T) e.read(c));
				}
			} finally {
				c.close();
			}
			return rows;
		} catch (Exception ex) {
			throw new DbException(ex);
		}
	}

	/** The entity's description, with its table made in this database if it is not there yet. */
	private Entity entity(Class<?> type) throws DbException {
		Entity e = ENTITIES.get(type);
		if (e == null) {
			e = new Entity(type);
			ENTITIES.put(type, e);
		}
		if (!tablesMade.contains(type)) {
			try {
				database.execSQL(e.createSql());
			} catch (Exception ex) {
				throw new DbException(ex);
			}
			tablesMade.add(type);
		}
		return e;
	}

	private static String[] args(WhereBuilder where) {
		List<Object> values = where.getArgs();
		String[] args = new String[values.size()];
		for (int i = 0; i < args.length; i++) {
			Object v = values.get(i);
			if (v instanceof Boolean) {
				args[i] = ((Boolean) v) ? "1" : "0";
			} else if (v instanceof Enum) {
				args[i] = ((Enum<?>) v).name();
			} else {
				args[i] = String.valueOf(v);
			}
		}
		return args;
	}

	/** How one entity class maps to its table. */
	private static final class Entity {
		final Class<?> type;
		final String table;
		final List<Field> columns = new ArrayList<Field>();
		Field id;

		Entity(Class<?> type) {
			this.type = type;
			Table t = type.getAnnotation(Table.class);
			this.table = t != null ? t.name() : type.getSimpleName();
			for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
				for (Field f : c.getDeclaredFields()) {
					int m = f.getModifiers();
					if (Modifier.isStatic(m) || Modifier.isTransient(m) || f.isSynthetic() || sqlType(f.getType()) == null) {
						continue;
					}
					f.setAccessible(true);
					Class<?> ft = f.getType();
					if (id == null && "id".equals(f.getName())
							&& (ft == int.class || ft == Integer.class || ft == long.class || ft == Long.class)) {
						id = f;
					} else {
						columns.add(f);
					}
				}
			}
		}

		String createSql() {
			StringBuilder sb = new StringBuilder("CREATE TABLE IF NOT EXISTS \"").append(table).append("\" (");
			boolean first = true;
			if (id != null) {
				sb.append("\"id\" INTEGER PRIMARY KEY AUTOINCREMENT");
				first = false;
			}
			for (Field f : columns) {
				if (!first) {
					sb.append(", ");
				}
				first = false;
				sb.append('"').append(f.getName()).append("\" ").append(sqlType(f.getType()));
			}
			return sb.append(')').toString();
		}

		/** The values of the given columns (all but the id when names is null). */
		ContentValues values(Object entity, List<String> names) throws IllegalAccessException {
			ContentValues v = new ContentValues();
			for (Field f : columns) {
				if (names != null && !names.contains(f.getName())) {
					continue;
				}
				Object o = f.get(entity);
				String n = f.getName();
				if (o == null) {
					v.putNull(n);
				} else if (o instanceof String) {
					v.put(n, (String) o);
				} else if (o instanceof Integer) {
					v.put(n, (Integer) o);
				} else if (o instanceof Long) {
					v.put(n, (Long) o);
				} else if (o instanceof Short) {
					v.put(n, (Short) o);
				} else if (o instanceof Float) {
					v.put(n, (Float) o);
				} else if (o instanceof Double) {
					v.put(n, (Double) o);
				} else if (o instanceof Boolean) {
					v.put(n, ((Boolean) o) ? 1 : 0);
				} else {
					v.put(n, ((Enum<?>) o).name());
				}
			}
			return v;
		}

		@SuppressWarnings({ "unchecked", "rawtypes" })
		Object read(Cursor c) throws Exception {
			Constructor<?> ctor = type.getDeclaredConstructor();
			ctor.setAccessible(true);
			Object entity = ctor.newInstance();
			List<Field> all = new ArrayList<Field>(columns);
			if (id != null) {
				all.add(id);
			}
			for (Field f : all) {
				int i = c.getColumnIndex(f.getName());
				if (i < 0 || c.isNull(i)) {
					continue;
				}
				Class<?> t = f.getType();
				Object o;
				if (t == String.class) {
					o = c.getString(i);
				} else if (t == int.class || t == Integer.class) {
					o = c.getInt(i);
				} else if (t == long.class || t == Long.class) {
					o = c.getLong(i);
				} else if (t == short.class || t == Short.class) {
					o = c.getShort(i);
				} else if (t == float.class || t == Float.class) {
					o = c.getFloat(i);
				} else if (t == double.class || t == Double.class) {
					o = c.getDouble(i);
				} else if (t == boolean.class || t == Boolean.class) {
					o = c.getInt(i) != 0;
				} else {
					o = Enum.valueOf((Class<Enum>) t, c.getString(i));
				}
				f.set(entity, o);
			}
			return entity;
		}

		static String sqlType(Class<?> t) {
			if (t == String.class || t.isEnum()) {
				return "TEXT";
			}
			if (t == int.class || t == Integer.class || t == long.class || t == Long.class || t == short.class
					|| t == Short.class || t == boolean.class || t == Boolean.class) {
				return "INTEGER";
			}
			if (t == float.class || t == Float.class || t == double.class || t == Double.class) {
				return "REAL";
			}
			return null;
		}
	}
}
