/*
 * Maps one row of app_id_table: a generated id and an app id that the column keeps unique.
 */
package com.weltazo.database.table;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "app_id_table")
public class AppIdTable {

	@DatabaseField(generatedId = true)
	private int id;
	@DatabaseField(columnName = "appid", unique = true)
	private String appid;

	/**
	 * ORMLite builds rows read back from the table through this no-argument constructor.
	 */
	AppIdTable() {
	}

	public AppIdTable(String appid) {
		this.appid = appid;
	}

	public String getAppid() {
		return appid;
	}
}
