/*
 * Maps one stored event row of post_data_table through ORMLite. A row holds a generated id, the
 * app id, the device and session fields taken when the event was stored, the event JSON as a long
 * string, and a send state that starts as WAIT. toPostDataModel copies the device fields into a
 * batch model. It leaves out ts, data and the send state.
 */
package com.weltazo.database.table;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.weltazo.em.SendType;
import com.weltazo.model.PostDateModel;

/**
 * One stored event: its JSON in data, the device fields it was taken with and its send state.
 */
@DatabaseTable(tableName = "post_data_table")
public class PostDateTable {

	@DatabaseField(generatedId = true)
	private int id;
	@DatabaseField(columnName = "app_id")
	private String appId;
	@DatabaseField
	private int platform;
	@DatabaseField
	private String channel;
	@DatabaseField
	private String packagename;
	@DatabaseField
	private String apkVersion;
	@DatabaseField
	private String sdkVersion;
	@DatabaseField
	private long ts;
	@DatabaseField
	private String ip;
	@DatabaseField
	private String deviceId;
	@DatabaseField
	private String hwVersion;
	@DatabaseField
	private String model;
	@DatabaseField
	private String network;
	@DatabaseField
	private String resolution;
	@DatabaseField
	private String sessionId;
	@DatabaseField
	private String gameArea;
	/**
	 * LONG_STRING stores the JSON as a text column, so JSON longer than the default string column
	 * width still fits.
	 */
	@DatabaseField(dataType = DataType.LONG_STRING)
	private String data;
	/**
	 * Stored under the column name sendtype; a new row stays WAIT until setSendType changes it.
	 */
	@DatabaseField(columnName = "sendtype")
	public SendType sendType = SendType.WAIT;

	/**
	 * No-argument constructor that ORMLite uses to build rows read back from the table.
	 */
	PostDateTable() {
	}

	/**
	 * The data and the send state are not set here; data stays null until setData is called.
	 */
	public PostDateTable(String appId, int platform, String channel, String packagename, String apkVersion,
			String sdkVersion, long ts, String ip, String deviceId, String hwVersion, String model, String network,
			String resolution, String sessionId, String gameArea) {
		this.appId = appId;
		this.platform = platform;
		this.channel = channel;
		this.packagename = packagename;
		this.apkVersion = apkVersion;
		this.sdkVersion = sdkVersion;
		this.ts = ts;
		this.ip = ip;
		this.deviceId = deviceId;
		this.hwVersion = hwVersion;
		this.model = model;
		this.network = network;
		this.resolution = resolution;
		this.sessionId = sessionId;
		this.gameArea = gameArea;
	}

	/** the device fields of this row, for a batch sent to the data server */
	public PostDateModel toPostDataModel() {
		PostDateModel model = new PostDateModel();
		model.setAppId(appId);
		model.platform = platform;
		model.channel = channel;
		model.packagename = packagename;
		model.apkVersion = apkVersion;
		model.sdkVersion = sdkVersion;
		model.ip = ip;
		model.setDeviceId(deviceId);
		model.hwVersion = hwVersion;
		model.model = this.model;
		model.network = network;
		model.resolution = resolution;
		model.sessionId = sessionId;
		// The row's area becomes the model's own area. When that area is null or empty,
		// PostDateModel.getGameArea falls back to the static gameArea.
		model.setGameArea(gameArea);
		return model;
	}

	public int getId() {
		return id;
	}

	public String getAppId() {
		return appId;
	}

	public String getData() {
		return data;
	}

	public void setData(String data) {
		this.data = data;
	}

	public void setTs(long ts) {
		this.ts = ts;
	}

	public void setGameArea(String gameArea) {
		this.gameArea = gameArea;
	}

	public void setSendType(SendType sendType) {
		this.sendType = sendType;
	}
}
