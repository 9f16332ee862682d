/*
 * Static helpers that insert, query, update and delete PostDateTable rows through the ORMLite DAO
 * that DatabaseHelper.getHelper returns for a Context. Rows are filtered by the app_id and
 * sendtype columns, and addPostData records the row's app id through AppIdDAO before inserting it.
 * Exceptions from the DAO calls are caught and printed, and failure is reported through the return
 * value instead: -1 for the int methods, false for the boolean ones and null for the list queries,
 * so callers must check what comes back.
 */
package com.weltazo.database.dao;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;

import com.weltazo.database.helper.DatabaseHelper;
import com.weltazo.database.table.PostDateTable;
import com.weltazo.em.SendType;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.Where;

import java.util.ArrayList;

/**
 * Post数据储存表操作
 */
public class PostDataDAO
{
	// 失败针对所有
	private static int FAIL_CODE = -1;
	private static String Tag = PostDataDAO.class.getSimpleName();

	/**
	 * 保存，保存成功返回ID，失败返回-1
	 * 
	 * @param context
	 * @param data
	 * @return
	 */
	public static synchronized int addPostData(Context context,
			PostDateTable data)
	{
		// Starts at FAIL_CODE, so an exception from the app id step or from the insert leaves -1
		// as the result.
		int id = FAIL_CODE;
		try
		{
			// 添加appId数据
			AppIdDAO.addGameAPPID(context, data.getAppId());
			DatabaseHelper helper = DatabaseHelper.getHelper(context);
			helper.getPostDataDAO().create(data);
			// The id is read back from data, where ORMLite's create stores a generated id, and not
			// from create's return value, which is a row count.
			id = data.getId();
		} catch (Exception e)
		{
			e.printStackTrace();
		}
		
		return id;
	}
	
	public static boolean deletePostData(Context context, int byID)
	{
		boolean res = false;

		DatabaseHelper helper = DatabaseHelper.getHelper(context);
		try
		{
			helper.getPostDataDAO().deleteById(byID);
			// Becomes true whenever deleteById returns without throwing, including when no row had
			// that id, because the changed-row count is not checked.
			res = true;
		} catch (Exception e)
		{
			e.printStackTrace();
		}
		return res;
	}

	// 获取全部
	public static ArrayList<PostDateTable> getAll(Context context)
	{
		ArrayList<PostDateTable> datas = null;
		DatabaseHelper helper = DatabaseHelper.getHelper(context);
		try
		{
			// The returned list is cast to ArrayList, and a ClassCastException from that cast
			// would land in the catch and give null.
			datas = (ArrayList<PostDateTable>) helper.getPostDataDAO()
					.queryForAll();
		} catch (Exception e)
		{
			e.printStackTrace();
		}
		return datas;
	}

	public static ArrayList<PostDateTable> getAllByGameAppID(Context context,
			String gameappid)
	{
		ArrayList<PostDateTable> datas = null;
		DatabaseHelper helper = DatabaseHelper.getHelper(context);
		try
		{
			// Matches app_id exactly, so no matching rows gives an empty list, not null.
			datas = (ArrayList<PostDateTable>) helper.getPostDataDAO()
					.queryBuilder().where().eq("app_id", gameappid)
					.query();
		} catch (Exception e)
		{
			e.printStackTrace();
		}
		return datas;
	}

	/**
	 * 根据gameAppId和状态返回post数据
	 * 
	 * @param context
	 * @param appid
	 *            游戏id
	 * @param types
	 *            状态类型，至少需要一个
	 * @return list of post数据,null的报异常
	 */
	@SuppressLint("NewApi")
	public static ArrayList<PostDateTable> getAllByAppIDAndSendStatus(
			Context context, String appid, SendType... types)
	{
		// A null or empty appid, or no types at all, returns null before any query runs, the same
		// value a database failure gives.
		if (appid == null || appid.isEmpty() || types == null || types.length == 0)
		{
			android.util.Log.e(Tag, "参数不能为空appid: " + (appid == null) + ", types: "
					+ (types == null));
			return null;
		}

		ArrayList<PostDateTable> datas = null;

		try
		{
			DatabaseHelper helper = DatabaseHelper.getHelper(context);
			// Builds app_id = appid AND sendtype IN (types). The Object[] cast passes the array as
			// the varargs list itself, so each SendType is one IN value. For example, two types
			// match rows of that app in either state.
			Where<PostDateTable, Integer> where = helper.getPostDataDAO()
					.queryBuilder().where();
			where.eq("app_id", appid);
			where.and();
			where.in("sendtype", (Object[]) types);

			datas = (ArrayList<PostDateTable>) where.query();
		} catch (Exception e)
		{
			e.printStackTrace();
		}

		return datas;
	}

	/**
	 * 更新发送状态,更新的数据必须在数据库存在
	 * 
	 * @param context
	 * @param data
	 * @return
	 */
	public static int updateSendStatus(Context context, PostDateTable data)
	{
		int code = FAIL_CODE;
		DatabaseHelper helper = DatabaseHelper.getHelper(context);

		try
		{
			// Holds the changed-row count from update: 0 when no row has data's id, and -1 only
			// when an exception is thrown.
			code = helper.getPostDataDAO().update(data);
		} catch (Exception e)
		{
			e.printStackTrace();
		}

		return code;
	}

	@SuppressLint("NewApi")
	public static boolean deleteBySendType(Context context, SendType type)
	{
		DatabaseHelper helper = DatabaseHelper.getHelper(context);
		try
		{
			// Deletes every row whose sendtype equals type, however many match. A true result only
			// means nothing threw, and that includes the case where no row matched.
			DeleteBuilder<PostDateTable, Integer> deleteBuilder = helper
					.getPostDataDAO().deleteBuilder();
			deleteBuilder.where().eq("sendtype", type);
			deleteBuilder.delete();
			return true;
		} catch (Exception e)
		{
			e.printStackTrace();
		}

		return false;
	}
}
