/*
 * Opens the SQLite file gamedata.db through ORMLite and serves one helper for the whole process.
 * The helper is built from the application context, so it holds no activity. The first open
 * creates the post-data and app-id tables; a version change drops both tables and creates them
 * again, losing every stored row. The post-data DAO is made once and then cached, and dropTable
 * empties only the post-data table.
 */
package com.weltazo.database.helper;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.weltazo.database.table.AppIdTable;
import com.weltazo.database.table.PostDateTable;

import java.sql.SQLException;

/**
 * The event store: the post-data table (one row per event) and the app-id table.
 */
public class DatabaseHelper extends OrmLiteSqliteOpenHelper {

	private static final String DATABASE_NAME = "gamedata.db";
	/**
	 * Raising this version makes onUpgrade run on the next open, which discards every stored event
	 * and app id.
	 */
	private static final int DATABASE_VERSION = 1;
	private static DatabaseHelper instance;
	private Dao<PostDateTable, Integer> postDataDAO;

	private DatabaseHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	public static synchronized DatabaseHelper getHelper(Context context) {
		if (instance == null) {
			// The application context lives as long as the process, so this singleton does not
			// keep an activity alive.
			instance = new DatabaseHelper(context.getApplicationContext());
		}
		return instance;
	}

	@Override
	public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
		try {
			TableUtils.createTable(connectionSource, PostDateTable.class);
			TableUtils.createTable(connectionSource, AppIdTable.class);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
		try {
			TableUtils.dropTable(connectionSource, PostDateTable.class, true);
			TableUtils.dropTable(connectionSource, AppIdTable.class, true);
			onCreate(database, connectionSource);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	public synchronized Dao<PostDateTable, Integer> getPostDataDAO() throws SQLException {
		if (postDataDAO == null) {
			postDataDAO = getDao(PostDateTable.class);
		}
		return postDataDAO;
	}

	/** drops the post-data table and creates it empty */
	public void dropTable() {
		try {
			TableUtils.dropTable(getConnectionSource(), PostDateTable.class, true);
			TableUtils.createTable(getConnectionSource(), PostDateTable.class);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
}
