/*
 * Defines version 3 of the local database schema with its two tables, and builds sessions over an
 * open database. The open helpers create both tables when the file is new. The DropAllOpenHelper
 * variant handles an upgrade from an older version by dropping both tables and recreating them
 * empty, so stored rows are lost. The master registers both table accessors, and newSession passes
 * their configs to a fresh AppDaoSession.
 */
package com.obvatro.earlybirdieltslistening;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabase.CursorFactory;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import de.greenrobot.dao.AbstractDaoMaster;
import de.greenrobot.dao.identityscope.IdentityScopeType;

/**
 * 所有的增、删、改、查涉及到数据库都经过这个类再通过daoSession执行
 *
 */
public class SchemaMaster extends AbstractDaoMaster {
	public static final int SCHEMA_VERSION = 3;

	public static void createAllTables(SQLiteDatabase db, boolean ifNotExists) {
		TingliMainListDao.createTable(db, ifNotExists);
		TingliMuluDao.createTable(db, ifNotExists);
	}

	public static void dropAllTables(SQLiteDatabase db, boolean ifExists) {
		TingliMainListDao.dropTable(db, ifExists);
		TingliMuluDao.dropTable(db, ifExists);
	}

	/**
	 * Fixes the helper's version to SCHEMA_VERSION and creates the tables without IF NOT EXISTS,
	 * since onCreate runs only on a new file. Subclasses must still supply onUpgrade.
	 */
	public static abstract class SchemaOpenHelper extends SQLiteOpenHelper {
		public SchemaOpenHelper(Context context, String name,
				CursorFactory factory) {
			super(context, name, factory, SCHEMA_VERSION);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			Log.i("greenDAO", "Creating tables for schema version "
					+ SCHEMA_VERSION);
			createAllTables(db, false);
		}
	}

	public static class DropAllOpenHelper extends SchemaOpenHelper {
		public DropAllOpenHelper(Context context, String name,
				CursorFactory factory) {
			super(context, name, factory);
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			Log.i("greenDAO", "Upgrading schema from version " + oldVersion
					+ " to " + newVersion + " by dropping all tables");
			dropAllTables(db, true);
			onCreate(db);
		}
	}

	public SchemaMaster(SQLiteDatabase db) {
		super(db, SCHEMA_VERSION);
		registerDaoClass(TingliMainListDao.class);
		registerDaoClass(TingliMuluDao.class);

	}

	/**
	 * Uses the Session identity scope, so within one session each row is loaded into a single
	 * cached object.
	 */
	public AppDaoSession newSession() {
		return new AppDaoSession(db, IdentityScopeType.Session, daoConfigMap);
	}

	public AppDaoSession newSession(IdentityScopeType type) {
		return new AppDaoSession(db, type, daoConfigMap);
	}
}
