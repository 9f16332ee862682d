/*
 * Shows a security-question screen that either lets the user pick a question from a
 * server-supplied list and set an answer for it, or, when a question is already bound, asks for
 * the current answer before moving on. On creation it builds the dropdown popup and then loads the
 * full question list. Only after that list arrives does it ask the server which question is bound,
 * and it uses that id to look up the question text in the list. The isBindQuestion flag is first
 * set through sendData and may be overwritten by that lookup. The flag decides the titles, the
 * arrow's visibility and which request the confirm button sends.
 */
package com.beltevik.sdk.usercenter.fragment.safeSetting;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.obrelin.sdk.common.R;
import com.beltevik.sdk.adapter.CenterSafeQuesListAdapter;
import com.beltevik.sdk.usercenter.BaseFragment;
import com.beltevik.sdk.usercenter.helper.IHttpCallback;
import com.beltevik.sdk.usercenter.helper.LySdkUserApi;
import com.beltevik.sdk.usercenter.helper.NetworkUtils;
import com.beltevik.sdk.usercenter.helper.ToastTool;
import com.beltevik.sdk.usercenter.model.SafeQuestionListModel;
import com.beltevik.sdk.usercenter.model.SafeQuestionModel;
import com.beltevik.sdk.usercenter.widget.LoadingDialogHelper;
import com.beltevik.util.BaseUtil;
import com.weltazo.tool.DeviceUtil;
import com.beltevik.util.NoDoubleClickListener;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * The lint check is suppressed because the only constructor takes a listener argument instead of
 * being a no-argument constructor.
 */
@SuppressLint("ValidFragment")
public class CenterSafeQuestionFragment extends BaseFragment {

	private ImageView topStep1, topStep2, topStep3;
	private TextView tvQuestion, tvQuestionTitle, tv_confirm;
	private EditText et_answer;
	private CenterSafeSettingFragment.OnSafeSettingBackListener mOnSafeSettingBackListener;
	private Context context;
	private PopupWindow popupWindow;
	private int mXpos;
	private WindowManager mManager;
	private ListView mListView;
	/**
	 * Holds the questions in server order. getQuestion indexes this list by bound id minus one, so
	 * it must be filled before that lookup runs.
	 */
	List<SafeQuestionListModel.DataBean> mLists=new ArrayList<>();
	private ImageView ivArrow;
	private RotateAnimation mArrowUpAnim, mArrowDownAnim;
	private CenterSafeQuesListAdapter mQuestionAdapter;
	private boolean isBindQuestion;   //安全问题是否被绑定
	/**
	 * Stays empty until the user taps a list item or the bound-question lookup fills it. In bound
	 * mode, confirm does nothing while it is empty.
	 */
	private String mQuestionID="";
	/**
	 * Checked inside the asynchronous getQuestion callback so that a late response does not change
	 * the title after the view is gone.
	 */
	private boolean isDestroy;
	
	@SuppressLint("ValidFragment")
	public CenterSafeQuestionFragment(CenterSafeSettingFragment.OnSafeSettingBackListener onSafeSettingBackListener) {
		super();
		mOnSafeSettingBackListener=onSafeSettingBackListener;
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
		// The order matters: initData creates mListView inside initPopList, and initClick attaches
		// a listener to it, so calling initClick first would hit a null list view.
		super.onCreateView(inflater, container, savedInstanceState);
		View view = inflater.inflate(R.layout.ilong_center_safe_question, container, false);
		context = mActivity;
		initView(view);
		initData();
		initClick();
		return view;
	}

	@Override
	public void onDestroyView() {
		// The flag is set before the view is torn down, and the title is switched back to the
		// safe-settings item title.
		isDestroy=true;
		setUserCenterTitle(R.string.center_item_safe);
		super.onDestroyView();
	}

	@Override
	public void onResume() {
		setBackIconVisible(true);
		isDestroy=false;
		setTitle();
		super.onResume();
	}

	private void initView(View view) {
		topStep1 = (ImageView) view.findViewById(R.id.center_safe_question_top1);
		topStep2 = (ImageView) view.findViewById(R.id.center_safe_question_top2);
		topStep3 = (ImageView) view.findViewById(R.id.center_safe_question_top3);
		tvQuestion = (TextView) view.findViewById(R.id.center_safe_question_question);
		tvQuestionTitle= (TextView) view.findViewById(R.id.center_safe_question_question_title);
		et_answer = (EditText) view.findViewById(R.id.center_safe_question_answer);
		tv_confirm = (TextView) view.findViewById(R.id.center_safe_question_confirm);
		ivArrow = (ImageView)view.findViewById(R.id.center_safe_question_list_btn);
		// At this point the flag holds only the value passed through sendData. The later
		// getQuestion response may change the arrow and the title again.
		if (isBindQuestion) {
			ivArrow.setVisibility(View.GONE);
			tvQuestionTitle.setText(R.string.secret_question_old);
		} else {
			ivArrow.setVisibility(View.VISIBLE);
			tvQuestionTitle.setText(R.string.center_safe_question_title1);
		}
		topStep1.setSelected(true);
		BaseUtil.setInputLenWithNoBlank(et_answer, 50);
		setTitle();
		//设置动画
		mArrowUpAnim = new RotateAnimation(0f, 180f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		mArrowUpAnim.setDuration(210);
		mArrowUpAnim.setFillAfter(true);
		
		mArrowDownAnim = new RotateAnimation(180f, 360f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		mArrowDownAnim.setDuration(210);
		mArrowDownAnim.setFillAfter(true);
	}

	private void setTitle() {
		if (isBindQuestion) {
			setUserCenterTitle(R.string.center_safe_question_title3);
		} else {
			setUserCenterTitle(R.string.center_safe_question_title);
		}
	}

	private void initPopList() {
		// The popup is built only once, and later calls reuse it.
		if (popupWindow == null) {
			View view = View.inflate(mActivity, R.layout.ilong_center_popwindow_list, null);
			mListView = (ListView) view.findViewById(R.id.elv_pop_more);
			// The popup spans the full width and is 260dp tall in portrait or 160dp tall in
			// landscape.
			if(DeviceUtil.isScreenOrientationPortrait(mActivity)){
				popupWindow =new PopupWindow(view,
						LayoutParams.MATCH_PARENT,DeviceUtil.dip2px(mActivity,260));
			}else{
				popupWindow =new PopupWindow(view,
						LayoutParams.MATCH_PARENT,DeviceUtil.dip2px(mActivity,160));
			}
			popupWindow.setOutsideTouchable(false);
			popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			popupWindow.setAnimationStyle(android.R.style.Animation_Dialog);
			popupWindow.update();
			popupWindow.setTouchable(true);
			popupWindow.setFocusable(true);
			// Runs however the popup closes (toggle tap, item pick or outside tap), so the arrow
			// always turns back.
			popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
				@Override
				public void onDismiss() {
					ivArrow.startAnimation(mArrowDownAnim);
				}
			});
			popupWindow.setAnimationStyle(R.style.popmenu_animation);
			mManager = (WindowManager) mActivity.getSystemService(Context.WINDOW_SERVICE);
			// getWidth returns the width given to the constructor, MATCH_PARENT (-1), and -1 / 2
			// is 0 in integer division. On a 1080-pixel-wide display, mXpos is therefore 540.
			mXpos = mManager.getDefaultDisplay().getWidth() / 2 - popupWindow.getWidth() / 2;
			mQuestionAdapter = new CenterSafeQuesListAdapter(mActivity, mLists);
			mListView.setAdapter(mQuestionAdapter);
		}
	}
	@Override
	public void sendData(Object data) {
		super.sendData(data);
		// Unboxes the argument directly: a null value throws NullPointerException and a
		// non-Boolean value throws ClassCastException.
		isBindQuestion = (boolean) data;
	}
	private void initClick() {
		tvQuestion.setOnClickListener(new NoDoubleClickListener() {

			@Override
			protected void onNoDoubleClick(View v) {
				// A tap toggles the popup. The up-rotation starts only when it opens, because the
				// dismiss listener handles closing.
				if(popupWindow!=null){
					if(popupWindow.isShowing()){
						popupWindow.dismiss();
					}else{
						popupWindow.showAsDropDown(tvQuestion,mXpos, 0);
						ivArrow.startAnimation(mArrowUpAnim);
					}
				}
				
			}
		});
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int i, long id) {
				if(popupWindow!=null&&popupWindow.isShowing()){
					popupWindow.dismiss();
				}
				// The list position i indexes mLists directly, and the item's id is stored as a
				// string for the request.
				mQuestionID=mLists.get(i).getId()+"";
				tvQuestion.setText(mLists.get(i).getQuestion().trim());
			}
		});
		tv_confirm.setOnClickListener(new NoDoubleClickListener() {

			@Override
			protected void onNoDoubleClick(View v) {
				String answer = et_answer.getText().toString().trim();
				String question=tvQuestion.getText().toString();
				// An empty question gets a different hint in bound mode than in unbound mode. The
				// answer is checked only after the question passes.
				if(TextUtils.isEmpty(question)&&isBindQuestion){
					ToastTool.showShortToast(mActivity, R.string.center_safe_question_title1_hint2);
				}else if (TextUtils.isEmpty(question)&&!isBindQuestion) {
					ToastTool.showShortToast(mActivity, R.string.center_safe_question_title1_hint);
				} else if (TextUtils.isEmpty(answer)) {
					ToastTool.showShortToast(mActivity, R.string.center_safe_question_title2_hint);
				} else{
					if (isBindQuestion) {
						// Without a bound id no request is sent and no message is shown.
						if(!TextUtils.isEmpty(mQuestionID)){
							verifyQuestion(mQuestionID, answer);
						}
					}else{
						setSafeQuestion(mQuestionID, answer);
					}
				}
			}
		});
	}

	
	private void verifyQuestion(String question, String answer) {
		LoadingDialogHelper.startProgressDialog(mActivity);
		LySdkUserApi.verifyQuestion(question, answer, new IHttpCallback() {
			@Override
			public void onResponse(String response) {
				LoadingDialogHelper.stopProgressDialog();
				if(NetworkUtils.isReturnSuc(mActivity,response)){
					// After the old answer is confirmed, this screen is replaced by the next step,
					// with the same back listener passed along.
					jumpNextFragmentWithData(new CenterSafeQuestionFragment2(mOnSafeSettingBackListener, true), CenterSafeQuestionFragment2.class.getName(),true);
				}
			}
			
			@Override
			public void onFail(IOException e) {
				ToastTool.showShortToast(mActivity, R.string.center_tip_net_error);
				LoadingDialogHelper.stopProgressDialog();
			}
		});
		
	}
	/**
	 * Puts the screen into new-question mode: both fields are cleared, and the question becomes
	 * tappable with the arrow shown again.
	 */
	private void verifySuccess() {
		isBindQuestion = false;
		tvQuestion.setClickable(true);
		et_answer.setText("");
		tvQuestion.setText("");
		ivArrow.setVisibility(View.VISIBLE);
		tvQuestionTitle.setText(R.string.frag_question_new);
	}

	private void setSafeQuestion(String question, String answer) {
		LoadingDialogHelper.startProgressDialog(mActivity);
		LySdkUserApi.insertQuestion(question, answer, new IHttpCallback() {

			@Override
			public void onResponse(String response) {
				LoadingDialogHelper.stopProgressDialog();
				if (NetworkUtils.isReturnSuc(mActivity, response)) {
					ToastTool.showShortToast(mActivity, R.string.center_tip_set_suc);
					// The page goes back and the safe-settings title is restored first; after
					// that, the listener is told so the settings screen can react.
					backPage();
					setUserCenterTitle(R.string.center_item_safe);
					if(mOnSafeSettingBackListener!=null){
						mOnSafeSettingBackListener.OnSafeSettingBack();
					}
				}
			}

			@Override
			public void onFail(IOException e) {
				ToastTool.showShortToast(mActivity, R.string.center_tip_net_error);
				LoadingDialogHelper.stopProgressDialog();
			}
		});
	}

	private void initData() {
		initPopList();
		getAllQuestions();
	}
	//获取安全问题内容
	private void getQuestion() {
		LoadingDialogHelper.startProgressDialog(mActivity);
		LySdkUserApi.getQuestion(new IHttpCallback() {
			@Override
			public void onResponse(String response) {
				// The dialog is stopped before parsing, so a parse failure below does not leave it
				// showing.
				LoadingDialogHelper.stopProgressDialog();
				try {
					SafeQuestionModel model=JSON.parseObject(response, SafeQuestionModel.class);
					// A response with code 200 and a non-null first data element counts as bound.
					// An empty data list throws here and is caught below.
					if(null!=model&&model.getCode()==200&&null!=model.getData()&&null!=model.getData().get(0)){
						// A non-numeric id throws NumberFormatException. The catch then skips
						// every UI update, leaving the screen as initView set it.
						int questionId=Integer.parseInt(model.getData().get(0).trim());
						mQuestionID=model.getData().get(0).trim();
						// Ids are treated as 1-based positions in mLists, so id "3" reads
						// mLists.get(2). An id outside the list throws and is caught.
						String title=mLists.get(questionId-1).getQuestion();
						// A blank title or the literal text "null" counts as not bound.
						if (!TextUtils.isEmpty(title)&&!"null".equals(title)) {
							tvQuestion.setText(title);
							tvQuestion.setClickable(false);
							isBindQuestion=true;
							ivArrow.setVisibility(View.GONE);
						}else{
							isBindQuestion=false;
							tvQuestion.setClickable(true);
							ivArrow.setVisibility(View.VISIBLE);
						}
					}else{
						isBindQuestion=false;
						tvQuestion.setClickable(true);
					}
					if (!isDestroy) {
						setTitle();
					}
					// The label is refreshed from the final flag on both the bound path and the
					// unbound path.
					if (isBindQuestion) {
						tvQuestionTitle.setText(R.string.secret_question_old);
					} else {
						tvQuestionTitle.setText(R.string.center_safe_question_title1);
					}
					
				} catch (Exception e) {
					// Every parse, index or number error ends here without any message to the
					// user.
					e.printStackTrace();
				}
			}
			
			@Override
			public void onFail(IOException e) {
				ToastTool.showShortToast(mActivity, R.string.center_tip_net_error);
				LoadingDialogHelper.stopProgressDialog();
			}
		});
		
	}
	
	private void getAllQuestions() {
		LoadingDialogHelper.startProgressDialog(mActivity);
		LySdkUserApi.getAllQuestions(new IHttpCallback() {
			@Override
			public void onResponse(String response) {
				try {
					SafeQuestionListModel model=JSON.parseObject(response, SafeQuestionListModel.class);
					// The list is cleared before refilling, so a repeated load does not duplicate
					// entries. If the model is null, the exception is caught and getQuestion is
					// skipped.
					mLists.clear();
					mLists.addAll(model.getData());

					// getQuestion is chained here because its id lookup needs mLists already
					// populated.
					getQuestion();
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Runs after the try block, whether parsing succeeded or failed.
				LoadingDialogHelper.stopProgressDialog();
			}
			
			@Override
			public void onFail(IOException e) {
				ToastTool.showShortToast(mActivity, R.string.center_tip_net_error);
				LoadingDialogHelper.stopProgressDialog();
			}
		});
		
	}
}
