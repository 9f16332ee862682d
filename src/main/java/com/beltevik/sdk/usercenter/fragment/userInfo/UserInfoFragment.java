/*
 * Shows the user's profile as rows in a RecyclerView and lets the user edit sex, birthday,
 * location, username and nickname. initData builds a fixed list of row models and hands it to the
 * adapter, then getData fetches the profile and fills in the values. getData also caches the
 * username and the named state that gate renaming. Row clicks are dispatched on row id in
 * clickItem. Edits made here go through LySdkUserApi and call getData again on success, while the
 * rename and nickname pages call back into initData and the back listener. The date and city
 * pickers are built on first use, the city picker from a province.json asset.
 */
package com.beltevik.sdk.usercenter.fragment.userInfo;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.obrelin.sdk.common.R;
import com.beltevik.sdk.i.ILongNomalCallback;
import com.beltevik.sdk.language.TextInfo;
import com.beltevik.sdk.modle.AddressPickBean;
import com.beltevik.sdk.tools.SPUtils;
import com.beltevik.sdk.usercenter.BaseFragment;
import com.beltevik.sdk.usercenter.adapter.CenterUserInfoAdapter;
import com.beltevik.sdk.usercenter.helper.IHttpCallback;
import com.beltevik.sdk.usercenter.helper.LySdkUserApi;
import com.beltevik.sdk.usercenter.helper.NetworkUtils;
import com.beltevik.sdk.usercenter.helper.ToastTool;
import com.beltevik.sdk.usercenter.model.CenterUserInfoModel;
import com.beltevik.sdk.usercenter.model.UserCenterModel;
import com.beltevik.sdk.usercenter.widget.BottomDialogLy;
import com.beltevik.sdk.usercenter.widget.FullyLinearLayoutManager;
import com.beltevik.sdk.usercenter.widget.ItemClickSupport;
import com.beltevik.sdk.usercenter.widget.LoadingDialogHelper;
import com.beltevik.sdk.usercenter.widget.pickerview.OptionsPickerView;
import com.beltevik.sdk.usercenter.widget.pickerview.TimePickerView;
import com.beltevik.sdk.usercenter.widget.v7.widget.LinearLayoutManager;
import com.beltevik.sdk.usercenter.widget.v7.widget.RecyclerView;
import com.beltevik.util.ScreenShotUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 用户基础信息
 */
@SuppressLint("ValidFragment")
public class UserInfoFragment extends BaseFragment
{
	/**
	 * Ids set on rows by initData and matched in clickItem; ids with no case there, such as
	 * TYPE_UID and TYPE_LEVEL, make their rows do nothing on click.
	 */
	public static final int TYPE_SEX = 2001;
	public static final int TYPE_USERNAME = 2002;
	public static final int TYPE_NICK = 2003;
	public static final int TYPE_UID = 2004;
	public static final int TYPE_SCORE = 2005;
	public static final int TYPE_LEVEL = 2006;
	public static final int TYPE_AGE = 2007;
	public static final int TYPE_LOCATION = 2008;
	public static final int TYPE_SCREENSHOT = 2009;

	private LinearLayoutManager infoViewManager;
	// 界面的recyclerview
	private RecyclerView infoRecyclerView;
	// 首页每个信息的集合
	private ArrayList<Object> mLists;
	// 用户列表适配器
	private CenterUserInfoAdapter mAdapter;
	/**
	 * Provinces for the city picker; options2Items holds one city-name list per province at the
	 * same index, and both being empty is how clickItem tells the picker data has not been loaded
	 * yet.
	 */
	private ArrayList<AddressPickBean> options1Items = new ArrayList<AddressPickBean>();
	private ArrayList<ArrayList<String>> options2Items = new ArrayList<ArrayList<String>>();
	/**
	 * Both pickers are created the first time their row is clicked and then reused.
	 */
	private TimePickerView pvTime;
	private OptionsPickerView pvOptions;
	/**
	 * Starts empty and is replaced on every successful getData, so the nickname check in clickItem
	 * fails until the first load finishes.
	 */
	CenterUserInfoModel userInfoModel = new CenterUserInfoModel();

	/**
	 * Stays -1 until getData parses the server's isNamed value; renaming is offered only when it
	 * is 0.
	 */
	private int mIsNamed = -1;
	private String mUserName = "";

	/**
	 * The listener is passed through a non-default constructor, which is why the class carries the
	 * ValidFragment suppression.
	 */
	public UserInfoFragment(OnBackListener onBackListener)
	{
		this.mBackListener = onBackListener;
	}

	/**
	 * Called after the rename or nickname pages report a change.
	 */
	public interface OnBackListener {
		void OnBack();
	}

	public OnBackListener mBackListener;

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
		// initView must run before initData because initData clears and fills mAdapter, which
		// initView creates.
		super.onCreateView(inflater, container, savedInstanceState);
		View mView = inflater.inflate(R.layout.ilong_user_center_userinfo, container, false);
		initView(mView);
		// Clears the cached username so the rename page never receives a value from an earlier
		// load; getData writes the fresh one.
		SPUtils.putString(mActivity,"key_center_username","");
		initData();
		initClick();

		return mView;
	}

	private void initView(View mView) {
		setUserCenterTitle(R.string.center_userinfo_title);
		//得到RecyclerView
		infoRecyclerView = (RecyclerView) mView.findViewById(R.id.rv_center_home);
		//创建布局管理
		infoViewManager = new FullyLinearLayoutManager(mActivity);
		//给RecyclerView设置布局管理器
		infoRecyclerView.setLayoutManager(infoViewManager);
		//设置适配器
		mAdapter = new CenterUserInfoAdapter(mActivity);
		infoRecyclerView.setAdapter(mAdapter);

	}

	@Override
	public void onResume() {
		// Sets the title and back icon each time the page resumes; onDestroyView restores the main
		// title and hides the icon.
		setBackIconVisible(true);
		setUserCenterTitle(R.string.center_userinfo_title);
		super.onResume();
	}

	@Override
	public void onDestroyView() {
		setUserCenterMainTitle();
		setBackIconVisible(false);
		super.onDestroyView();
	}

	@Override
	public void onDestroy() {
		// The rename page's listener must not call back into this page once it is gone.
		CenterInfoChangeUserNameFragment.mUserNameChangeListener = null;
		super.onDestroy();
	}

	private void initClick() {
		//修改用户成功后的回调
		CenterInfoChangeUserNameFragment.setOnUserNameChangeListener(new CenterInfoChangeUserNameFragment.OnUserNameChangeListener() {
			@Override
			public void OnUserNameChange() {
				// Rebuilds the rows and refetches the profile, then notifies the owner through
				// mBackListener, which may be null.
				initData();
				if(mBackListener!=null)
				{
					mBackListener.OnBack();
				}
			}
		});
		//点击recyclerview的条目回调
		ItemClickSupport clickSupport = ItemClickSupport.addTo(infoRecyclerView);

		clickSupport.setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
			@Override
			public void onItemClicked(RecyclerView recyclerView, View itemView, int position) {
				// position indexes mLists, which initData hands to the adapter in the same order,
				// so the clicked view and the model line up.
				UserCenterModel model = (UserCenterModel) mLists.get(position);
				clickItem(model);
			}
		});
	}

	/**
	 * 点击recyclerview每个条目的处理
	 * @param model
	 */
	private void clickItem(UserCenterModel model) {
		switch (model.getId())
		{
			case TYPE_SEX:
				//弹出底部选择框
				BottomDialogLy.Builder dialog = new BottomDialogLy.Builder(mActivity);
				dialog.isHasCancelBtn(true);
				dialog.setTitle(R.string.center_userinfo_sex_dialog_title);
				ArrayList<String> sexs = new ArrayList<>();
				sexs.add(getString(R.string.frag_user_1));
				sexs.add(getString(R.string.frag_user_2));
				dialog.setItemLists(sexs);
				dialog.setListener(new BottomDialogLy.OnBottomDialogItemClickListener() {
					@Override
					public void onItemClick(int position) {
						// The dialog position is zero-based, so the first option is sent as 1 and
						// the second as 2; only a response that isReturnSuc accepts triggers the
						// refresh.
						LySdkUserApi.saveUserSex(position+1, new IHttpCallback() {
							@Override
							public void onResponse(String result) {
								if (NetworkUtils.isReturnSuc(mActivity, result)) {
									ToastTool.showShortToast(mActivity, R.string.center_tip_modify_suc);
									getData();
								}
							}
							@Override
							public void onFail(IOException e) {
								ToastTool.showShortToast(mActivity, R.string.center_tip_modify_fail);
							}
						});
					}
				});
				dialog.create().show();
				break;
			case TYPE_USERNAME:
				//匹配用户名是否已经被命名
				if (mIsNamed == 0&&!TextUtils.isEmpty(mUserName)&&(mUserName.matches("^ly\\w{13}$")|mUserName.matches("^[a-f,0-9]{13}$"))) {
					// The username handed to the rename page comes from the value getData cached
					// in SPUtils.
					jumpNextFragmentWithData(new CenterInfoChangeUserNameFragment(new ILongNomalCallback() {
						@Override
						public void onBack() {
							initData();
							if(mBackListener!=null)
							{
								mBackListener.OnBack();
							}
						}
					}), CenterInfoChangeUserNameFragment.class.getName(),SPUtils.getString(mActivity,"key_center_username", ""));
				}
				break;
			case TYPE_NICK:
				// The nickname page opens only after a profile with a nickname has loaded; before
				// that the click shows the network error text.
				if (!TextUtils.isEmpty(userInfoModel.getNickName())) {
					jumpNextFragmentWithData(new CenterInfoChangeNickFragment(new ILongNomalCallback() {
						@Override
						public void onBack() {
							initData();
							if(mBackListener!=null)
							{
								mBackListener.OnBack();
							}
						}
					}), CenterInfoChangeNickFragment.class.getName(),userInfoModel.getNickName());
				} else {
					ToastTool.showShortToast(mActivity, TextInfo.Net_Error);
				}

				break;
			case TYPE_AGE:
				//弹出出生年月日选择框
				try {
					// Any exception while building or showing the picker is printed and swallowed,
					// leaving the click without effect.
					if (pvTime == null) {
						initTimePicker();
					}
					pvTime.show();
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case TYPE_LOCATION:
				//弹出地址选择框
				try {
					// Loads the asset once; if it yields no provinces the lists stay empty and the
					// next click parses it again. options2Items is appended to, so this guard is
					// what keeps it from doubling.
					if (options1Items.size() == 0 && options2Items.size() == 0){
						initJsonData();
						initCityPicker();
					}
					pvOptions.show();
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case TYPE_SCREENSHOT:
				// No row built in initData carries this id.
				ScreenShotUtils.shotScreen(mActivity);
				Toast.makeText(mActivity,R.string.frag_user_3,Toast.LENGTH_SHORT).show();
				break;
		}
	}

	private String getTime(Date date) {//可根据需要自行截取数据显示、比如只显示年月日
		// The pattern comes from a string resource, so the birthday text sent to the server
		// follows whatever pattern that resource holds.
		SimpleDateFormat format = new SimpleDateFormat(getString(R.string.frag_user_4));
		return format.format(date);

	}

	private void initTimePicker() {// 时间选择器
		// Today is both the initial selection and the latest allowed date, and 1 January 1900 is
		// the earliest.
		Calendar selectedDate = Calendar.getInstance();
		Calendar startDate = Calendar.getInstance();
		//设置最小日期
		startDate.set(1900, Calendar.JANUARY, 1);
		//时间选择器
		pvTime = new TimePickerView.Builder(getActivity(), new TimePickerView.OnTimeSelectListener() {
			@Override
			public void onTimeSelect(Date date, View v) {
				LySdkUserApi.saveUserBirthday(getTime(date),new IHttpCallback() {
					@Override
					public void onResponse(String result) {
						if (NetworkUtils.isReturnSuc(mActivity,result))
						{
							ToastTool.showShortToast(mActivity, R.string.center_tip_modify_suc);
							getData();
						}
					}

					@Override
					public void onFail(IOException e) {
						ToastTool.showShortToast(mActivity, R.string.center_tip_modify_fail);
					}
				});
			}
		})
				.setType(new boolean[]{true, true, true, false, false, false})
				.setLabel(getString(R.string.pickerview_year),
						getString(R.string.pickerview_month),
						getString(R.string.pickerview_day),
						"", "", "")
				.isCenterLabel(false)
				.setDate(selectedDate)
				.setRangDate(startDate, selectedDate)
				.setBackgroundId(0x90000000) //设置外部遮罩颜色
				.setSubmitText(TextInfo.Text_Confirm)
				.setCancelText(TextInfo.Text_Cancel)
				.setDividerColor(0xffe4e4e4)
				.setSubCalSize(15)
				.setSubmitColor(0xff666666)
				.setCancelColor(0xff666666)
				.setTitleBgColor(0xfff5f7f9)
				.setBgColor(Color.WHITE)
				.setContentSize(18)
				.setOutSideCancelable(true)
				.build();
	}

	private void initCityPicker() {//条件选择器
		//选项选择器
		pvOptions = new OptionsPickerView.Builder(getActivity(), new OptionsPickerView.OnOptionsSelectListener() {
			@Override
			public void onOptionsSelect(int options1, int options2, int options3, View v) {
				// options1 picks the province and options2 indexes that province's city list;
				// options3 is ignored because the picker is given only two levels.
				LySdkUserApi.saveUserAddress(options1Items.get(options1).getPickerViewText(),options2Items.get(options1).get(options2),new IHttpCallback() {
					@Override
					public void onResponse(String result) {
						if (NetworkUtils.isReturnSuc(mActivity,result))
						{
							ToastTool.showShortToast(mActivity, R.string.center_tip_modify_suc);
							getData();
						}
					}

					@Override
					public void onFail(IOException e) {
						ToastTool.showShortToast(mActivity, R.string.center_tip_modify_fail);
					}
				});
			}
		})
				.setBackgroundId(0x90000000) //设置外部遮罩颜色
				.setSubmitText(TextInfo.Text_Confirm)
				.setCancelText(TextInfo.Text_Cancel)
				.setDividerColor(0xffe4e4e4)
				.setSubCalSize(15)
				.setSubmitColor(0xff666666)
				.setCancelColor(0xff666666)
				.setTitleBgColor(0xfff5f7f9)
				.setBgColor(Color.WHITE)
				.setContentTextSize(18)
				.setCyclic(false, false, false)
				.setSelectOptions(0, 0, 0)
				.setOutSideCancelable(true)
				.build();

		// Must run after build, since it feeds the two index-aligned lists to the built picker.
		pvOptions.setPicker(options1Items, options2Items);//省市两级选择器
	}

	/**
	 * Lines are joined without separators; on an IOException whatever was read so far is returned,
	 * so a missing asset gives an empty string.
	 */
	private String getJson(Context context, String fileName) {
		StringBuilder stringBuilder = new StringBuilder();
		AssetManager assetManager = context.getAssets();
		try (BufferedReader bf = new BufferedReader(new InputStreamReader(
					assetManager.open(fileName)))) {
			String line;
			while ((line = bf.readLine()) != null) {
				stringBuilder.append(line);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return stringBuilder.toString();
	}

	/**
	 * Each array element is turned back into text and parsed by fastjson into a bean; an error
	 * stops the loop and returns the beans parsed up to that point, and an empty or malformed
	 * input gives an empty list.
	 */
	private ArrayList<AddressPickBean> parseData(String result) {//fastjson 解析
		ArrayList<AddressPickBean> detail = new ArrayList<AddressPickBean>();
		try {
			JSONArray data = new JSONArray(result);
			for(int i = 0; i< data.length(); i++){
				JSONObject object = data.optJSONObject(i);
				AddressPickBean entity = JSON.parseObject(object.toString(), AddressPickBean.class);
				detail.add(entity);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return detail;
	}

	private void initJsonData() {//解析数据
		String JsonData = getJson(getActivity(), "province.json");//获取assets目录下的json文件数据
		ArrayList<AddressPickBean> jsonBean = parseData(JsonData);//转成实体

		// options1Items is replaced, while options2Items gets one city list per province in the
		// same order, keeping the indexes the select callback relies on aligned.
		options1Items = jsonBean;

		for (int i = 0; i < jsonBean.size(); i++) {//遍历省份
			ArrayList<String> CityList = new ArrayList<String>();//该省的城市列表（第二级）
			ArrayList<ArrayList<String>> Province_AreaList = new ArrayList<ArrayList<String>>();//该省的所有地区列表（第三极）


			// City names are copied in order, so a city's picker index equals its index in the
			// bean's city list.
			for (int c=0; c<jsonBean.get(i).getCity().size(); c++) {//遍历该省份的所有城市
				String CityName = jsonBean.get(i).getCity().get(c);
				CityList.add(CityName);

				ArrayList<String> City_AreaList = new ArrayList<String>();

				City_AreaList.add("");

				/**
				 * 添加城市所有地区数据
				 */
				Province_AreaList.add(City_AreaList);
			}

			/**
			 * 添加该省所有地区数据
			 */
			options2Items.add(CityList);

		}
	}

	private void getData() {
		// Stops the progress dialog on every path, including a parse failure, so a call made
		// without a running dialog is also expected to be harmless.
		LySdkUserApi.getUserInfoHome(new IHttpCallback() {
			@Override
			public void onResponse(String content) {
				try {
					String jsonStr = NetworkUtils.getReturnData(mActivity,content);
					// A null result means getReturnData did not accept the response, and nothing
					// is updated.
					if (jsonStr!=null){
						userInfoModel = JSON.parseObject(jsonStr, CenterUserInfoModel.class);
						// Cached before the adapter refresh; if isNamed fails to parse, the cache
						// and the adapter are already updated but mIsNamed and mUserName keep
						// their old values.
						SPUtils.putString(mActivity,"key_center_username",userInfoModel.getUserName());
						mAdapter.refreshAllData(userInfoModel);
						mIsNamed = Integer.parseInt(userInfoModel.getIsNamed());
						mUserName = userInfoModel.getUserName();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				LoadingDialogHelper.stopProgressDialog();
			}

			@Override
			public void onFail(IOException e) {
				LoadingDialogHelper.stopProgressDialog();
			}
		});
	}

	private void initData() {
		// The dialog started here is stopped by getData once the request completes.
		LoadingDialogHelper.startProgressDialog(mActivity);
		// A fresh list and a cleared adapter mean repeated calls, such as after a rename, rebuild
		// the rows instead of duplicating them. Rows are added in display order: the editable rows
		// use type 3004, UID and level use 3006, and they are interleaved with rows that only have
		// a type set.
		mLists = new ArrayList<Object>();
		mAdapter.clearData();
		UserCenterModel topGapRow = new UserCenterModel();
		topGapRow.setType(3005);
		mLists.add(topGapRow);
		UserCenterModel userNameRow = new UserCenterModel();
		userNameRow.setId(TYPE_USERNAME);
		userNameRow.setName(getString(R.string.center_userinfo_username));
		userNameRow.setType(3004);
		mLists.add(userNameRow);
		UserCenterModel userNameLineRow = new UserCenterModel();
		userNameLineRow.setType(3008);
		mLists.add(userNameLineRow);
		UserCenterModel nickRow = new UserCenterModel();
		nickRow.setId(TYPE_NICK);
		nickRow.setName(getString(R.string.text_nickname));
		nickRow.setType(3004);
		mLists.add(nickRow);
		UserCenterModel nickLineRow = new UserCenterModel();
		nickLineRow.setType(3008);
		mLists.add(nickLineRow);

		UserCenterModel uidRow = new UserCenterModel();
		uidRow.setId(TYPE_UID);
		uidRow.setName(getString(R.string.center_userinfo_uid));
		uidRow.setType(3006);
		mLists.add(uidRow);
		UserCenterModel uidLineRow = new UserCenterModel();
		uidLineRow.setType(3008);
		mLists.add(uidLineRow);

		UserCenterModel levelRow = new UserCenterModel();
		levelRow.setId(TYPE_LEVEL);
		levelRow.setName(getString(R.string.center_userinfo_level));
		levelRow.setType(3006);
		mLists.add(levelRow);
		UserCenterModel levelGapRow = new UserCenterModel();
		levelGapRow.setType(3005);
		mLists.add(levelGapRow);

		UserCenterModel sexRow = new UserCenterModel();
		sexRow.setId(TYPE_SEX);
		sexRow.setName(getString(R.string.center_userinfo_sex));
		sexRow.setType(3004);
		mLists.add(sexRow);
		UserCenterModel sexLineRow = new UserCenterModel();
		sexLineRow.setType(3008);
		mLists.add(sexLineRow);

		UserCenterModel ageRow = new UserCenterModel();
		ageRow.setId(TYPE_AGE);
		ageRow.setName(getString(R.string.center_userinfo_age));
		ageRow.setType(3004);
		mLists.add(ageRow);
		UserCenterModel ageLineRow = new UserCenterModel();
		ageLineRow.setType(3008);
		mLists.add(ageLineRow);
		UserCenterModel locationRow = new UserCenterModel();
		locationRow.setId(TYPE_LOCATION);
		locationRow.setName(getString(R.string.center_userinfo_location));
		locationRow.setType(3004);
		mLists.add(locationRow);
		UserCenterModel bottomGapRow = new UserCenterModel();
		bottomGapRow.setType(3005);
		mLists.add(bottomGapRow);
		mAdapter.addDatas(mLists);

		// The rows carry only names here; the values are filled when getData refreshes the
		// adapter.
		getData();
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// Each time the page becomes visible again it refetches the profile, so values changed
		// while it was hidden are shown.
		if (!hidden){
			LoadingDialogHelper.startProgressDialog(mActivity);
			getData();
		}
	}
}
