/*
 * Gathers stored send records through the DAOs and builds one text report in write, then writes it
 * to the file in one go. startJournal drives it: initData clears state and header lines go in.
 * Then, for each app id, setResult passes the records to setSendStatus. setSendStatus sorts them
 * into the fail, success and wait lists, and countEvent tallies event names into haveEvent and
 * strikes them from noEvent. The counting lists are fields reused across app ids, so each pass
 * clears them before counting.
 */
package com.weltazo.tool;

import android.content.Context;

import com.weltazo.constant.Constant;
import com.weltazo.constant.VariableConfig;
import com.weltazo.database.dao.AppIdDAO;
import com.weltazo.database.dao.PostDataDAO;
import com.weltazo.database.table.AppIdTable;
import com.weltazo.database.table.PostDateTable;
import com.weltazo.em.SendType;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds a plain-text report in write, per app id: send status counts and which event names were
 * seen, and writes it to journal.txt under DeviceUtil.getSecurityPath (appended when isAppend).
 */
public class JournalTool {
	private Context context;
	private boolean isAppend = false;
	private String Tag = JournalTool.class.getSimpleName();
	private String write ="";
	private ArrayList<PostDateTable> fail,success,wait;
	/**
	 * One JSON object per distinct event name, with keys event and number, in order of first
	 * sight.
	 */
	private ArrayList<JSONObject> haveEvent;
	private ArrayList<String> noEvent;
	public JournalTool(Context context, boolean isAppend) {
		this.context = context;
		this.isAppend = isAppend;
		initData();
	}
	private void initData(){
		haveEvent = new ArrayList<JSONObject>();
		noEvent = VariableConfig.events;
		fail = new ArrayList<PostDateTable>();
		success = new ArrayList<PostDateTable>();
		wait = new ArrayList<PostDateTable>();
		write = "";
	}
	public void startJournal(){
		// Resetting write first means each run builds its report from empty even when the same
		// instance is reused; with isAppend false the file then holds only this run.
		initData();
		setSDKVersion();
		ArrayList<AppIdTable> data_appid = AppIdDAO.getAll(context);
		setWriteAppid(data_appid);
		// Counts records over all app ids; setResult then counts per app id.
		addWrite("本次统计数据总条数为："+PostDataDAO.getAll(context).size()+" 条");
		addWrite("本次统计清理状态为："+Constant.isDebug+"true为不清理数据不清理表，false为1000条清理数据200000清理表");
		for (AppIdTable temp : data_appid) {
			addWrite("\n");
			addWrite("根据APPID统计细则");
			addWrite(temp.getAppid()+":");
			ArrayList<PostDateTable> datas = PostDataDAO.getAllByGameAppID(context, temp.getAppid());
			setResult(datas);
		}
		// Try-with-resources closes the writer; on IOException the trace is printed and the report
		// built so far is not written.
		try (FileWriter out = new FileWriter(new File(DeviceUtil.getSecurityPath(context), "journal.txt"), isAppend)) {
			out.write(write);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	private void setResult(ArrayList<PostDateTable> datas){
		if(datas==null){
			addWrite("数据为null");
			return;
		}
		if(datas.size()==0){
			addWrite("数据为条数为0");
			return;
		}
		addWrite("本次统计数据条数为："+datas.size());
		setSendStatus(datas);
	}
	private void setWriteAppid(ArrayList<AppIdTable> datas){
		String temp = "";
		for (AppIdTable tem : datas) {
			temp += "  "+tem.getAppid();
		}
		addWrite("本次统计数据APPID为："+temp);
	}

	private void setSendStatus(ArrayList<PostDateTable> datas){
		// Each app id's status and event lists start afresh from the full list of event names.
		fail.clear();
		success.clear();
		wait.clear();
		haveEvent.clear();
		// The copy is needed because countEvent removes names from noEvent. initData assigns
		// VariableConfig.events directly, so working on it would shrink that shared list for later
		// app ids and runs.
		noEvent = new ArrayList<String>(VariableConfig.events);
		// A record whose sendType is none of the three still counts in datas.size() but lands in
		// no status list; every record goes through countEvent.
		for (PostDateTable data : datas) {
			if(data.sendType==SendType.FAIL){
				fail.add(data);
			}else if(data.sendType==SendType.SUCCESSS){
				success.add(data);
			}else if(data.sendType==SendType.WAIT){
				wait.add(data);
			}
			countEvent(data);
		}
		addWrite("本次截止成功： "+success.size()+"条");
		addWrite("本次截止失败： "+fail.size()+"条");
		addWrite("还有： "+wait.size()+"条未发送（PS：详情将最后打印）");
		addWrite("接入事件有:");
		addWrite(joinEventCounts(haveEvent));
		addWrite("未接入事件有:");
		addWrite(joinEventNames(noEvent));
	}

	private String joinEventNames(ArrayList<String> datas){
		String re = "";
		if(datas.size()==0)re = "没有发现接入事件，请检查";
		else{
			for (String temp : datas) {
				// Each name is followed by " | ", so names a and b give "a | b | ".
				re += temp+" | ";
			}
		}
		return re;
	}
	private String joinEventCounts(ArrayList<JSONObject> datas){
		String re = "";
		if(datas.size()==0)re = "没有发现接入事件，请检查";
		else{
			for (JSONObject data : datas) {
				try {
					// Entries print as event(number)|, for example a(2)|b(1)|; an entry lacking
					// either key is left out of the string.
					re += data.getString("event")+"("+data.getInt("number")+")|";
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		return re;
	}
	
	/**
	 * Scans haveEvent linearly for the record's event name. For events a, b, a in that order,
	 * haveEvent ends as a with number 2 and b with number 1, and a and b are each removed once
	 * from noEvent. If the data is not JSON or has no event key, the record is skipped here but
	 * keeps its status count.
	 */
	private void countEvent(PostDateTable data){
		try {
			String event = new JSONObject(data.getData()).getString("event");
			boolean ishave = false;
			JSONObject newEvent = new JSONObject();
			for (int i = 0; i < haveEvent.size(); i++) {
				if(haveEvent.get(i).getString("event").equals(event)){
					haveEvent.get(i).put("number",haveEvent.get(i).getInt("number")+1);
					ishave = true;
					break;
				}
			}
			if(!ishave){
				newEvent.put("event", event);
				newEvent.put("number", 1);
				haveEvent.add(newEvent);
				noEvent.remove(event);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	private void setSDKVersion(){
		addWrite("sdkVersion: 4.3.9");
		addWrite("time: "+ DeviceUtil.getOffsetTime());
	}
	/**
	 * Each call ends its text with a newline, so passing a lone newline leaves a blank line in the
	 * report.
	 */
	public void addWrite(String param){
		write+=param+"\n";
	}
}
