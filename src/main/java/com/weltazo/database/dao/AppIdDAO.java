/*
 * Records each game app id once in the app-id table through the shared DatabaseHelper, and reads
 * them all back.
 */
package com.weltazo.database.dao;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.weltazo.database.helper.DatabaseHelper;
import com.weltazo.database.table.AppIdTable;

import java.util.ArrayList;

/**
 * The game app ids that have stored events, each kept once.
 */
public class AppIdDAO {

	/**
	 * Synchronized so two callers cannot both see the id as missing and both insert it; database
	 * errors go to the caller.
	 */
	public static synchronized void addGameAPPID(Context context, String appId) throws Exception {
		Dao<AppIdTable, Integer> dao = DatabaseHelper.getHelper(context).getDao(AppIdTable.class);
		if (dao.queryForEq("appid", appId).isEmpty()) {
			dao.create(new AppIdTable(appId));
		}
	}

	public static ArrayList<AppIdTable> getAll(Context context) {
		try {
			Dao<AppIdTable, Integer> dao = DatabaseHelper.getHelper(context).getDao(AppIdTable.class);
			return new ArrayList<AppIdTable>(dao.queryForAll());
		} catch (Exception e) {
			e.printStackTrace();
			// A failed read returns an empty list, which looks the same as having no stored ids.
			return new ArrayList<AppIdTable>();
		}
	}
}
