/*
 * Lets the user pick a security question from a server-supplied list and submit an answer, with a
 * branch that first checks the answer to an existing question. onCreateView runs initView,
 * initData and initClick in that order. initView binds the widgets and resets the form through
 * verifySuccess. initData builds the drop-down popup and starts loading the question list into
 * mLists, and initClick wires the drop-down, the list and the confirm button. Tapping a list item
 * stores its id in mQuestionID, which verifyQuestion or setSafeQuestion later sends with the
 * trimmed answer; isBindQuestion decides which of the two confirm calls and which title shows.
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
 * 安全设置密保问题页面
 */
@SuppressLint("ValidFragment")
public class CenterSafeQuestionFragment2 extends BaseFragment {
    private Context context;
    private ImageView ivArrow;//密保问题右边的选择的箭头
    private ImageView topStep1, topStep2, topStep3;//密保问题的上方所在的步骤
    private TextView tvQuestion;//密保问题所在的输入框
    private EditText et_answer;//密保答案输入框
    private ListView mListView;//所要显示的密保问题
    private TextView tv_confirm;//按钮
    private TextView tvQuestionTitle;//密保的标题
    /**
     * Shared with mQuestionAdapter by reference, so getAllQuestions refills it in place (clear
     * then addAll) instead of replacing it; row i in the popup list maps to mLists.get(i).
     */
    List<SafeQuestionListModel.DataBean> mLists = new ArrayList<>();//密保问题数据
    private CenterSafeQuesListAdapter mQuestionAdapter;//问题适配器
    private PopupWindow popupWindow;//弹框
    private WindowManager mManager;//窗口管理器
    /**
     * Horizontal offset passed to showAsDropDown, computed once in initPopList from the display
     * width and the popup's width.
     */
    private int mXpos;
    /**
     * Both arrow animations keep their end state (fillAfter): the up animation turns the arrow
     * from 0 to 180 degrees when the popup opens, and the down animation continues from 180 to 360
     * on dismissal, which looks the same as the starting orientation.
     */
    private RotateAnimation mArrowUpAnim; //向上旋转180度
    private RotateAnimation mArrowDownAnim;  //向下旋转180度
    /**
     * True means the user must answer an existing question first: it hides the arrow, picks the
     * old-question title and sends confirm to verifyQuestion. sendData sets it and verifySuccess
     * clears it.
     */
    private boolean isBindQuestion;
    /**
     * Empty until a question is picked in the list; confirm sends it unchanged, and in verify mode
     * makes no request while it is empty.
     */
    private String mQuestionID = "";   //密保问题的ID
    private CenterSafeSettingFragment.OnSafeSettingBackListener mOnSafeSettingBackListener;
    /**
     * True between onDestroyView and the next onResume; the getQuestion response checks it before
     * touching the title.
     */
    private boolean isDestroy;
    /**
     * Only read by setTitle, where it selects the same title as bind mode.
     */
    private boolean mIsFromBeforeSetting;

    @SuppressLint("ValidFragment")
    public CenterSafeQuestionFragment2(CenterSafeSettingFragment.OnSafeSettingBackListener onSafeSettingBackListener) {
        mOnSafeSettingBackListener = onSafeSettingBackListener;
    }

    /**
     * Same as the one-argument constructor, but also stores the flag that setTitle uses to choose
     * the title.
     */
    public CenterSafeQuestionFragment2(CenterSafeSettingFragment.OnSafeSettingBackListener onSafeSettingBackListener, boolean isFromBeforeSetting) {
        mOnSafeSettingBackListener = onSafeSettingBackListener;
        mIsFromBeforeSetting = isFromBeforeSetting;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View rootView = inflater.inflate(R.layout.ilong_center_safe_question, container, false);
        // The three init steps below must keep their order: initClick attaches a listener to
        // mListView, which exists only after initData has run initPopList.
        context = mActivity;
        //view的初始化
        initView(rootView);
        //数据初始化
        initData();
        //点击绑定
        initClick();
        return rootView;
    }

    @Override
    public void onDestroyView() {
        // Marks the view as gone so a late getQuestion response does not set the title; onResume
        // clears the mark again.
        isDestroy = true;
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        // Other pages change the shared title bar, so each return to the front re-shows the back
        // icon and this page's title.
        setBackIconVisible(true);
        isDestroy = false;
        setTitle();
        super.onResume();
    }

    /**
     * 初始化控件
     *
     * @param view
     */
    private void initView(View view) {
        topStep1 = (ImageView) view.findViewById(R.id.center_safe_question_top1);
        topStep2 = (ImageView) view.findViewById(R.id.center_safe_question_top2);
        topStep3 = (ImageView) view.findViewById(R.id.center_safe_question_top3);
        tvQuestion = (TextView) view.findViewById(R.id.center_safe_question_question);
        tvQuestionTitle = (TextView) view.findViewById(R.id.center_safe_question_question_title);
        et_answer = (EditText) view.findViewById(R.id.center_safe_question_answer);
        tv_confirm = (TextView) view.findViewById(R.id.center_safe_question_confirm);
        ivArrow = (ImageView) view.findViewById(R.id.center_safe_question_list_btn);
        // Chooses the arrow and title from the flag that sendData may have set before the view was
        // created; verifySuccess at the end of this method then overwrites both.
        if (isBindQuestion) {
            ivArrow.setVisibility(View.GONE);
            tvQuestionTitle.setText(R.string.secret_question_old);
        } else {
            ivArrow.setVisibility(View.VISIBLE);
            tvQuestionTitle.setText(R.string.center_safe_question_title1);
        }
        // Highlights the first of the three step indicators.
        topStep1.setSelected(true);
        //设置密保答案的字数
        BaseUtil.setInputLenWithNoBlank(et_answer, 50);
        setTitle();
        mArrowUpAnim = new RotateAnimation(0f, 180f, Animation.RELATIVE_TO_SELF,
                0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        mArrowUpAnim.setDuration(210);
        mArrowUpAnim.setFillAfter(true);
        mArrowDownAnim = new RotateAnimation(180f, 360f, Animation.RELATIVE_TO_SELF,
                0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        mArrowDownAnim.setDuration(210);
        mArrowDownAnim.setFillAfter(true);
        // Ends initView in the new-question state whatever the flag held above.
        verifySuccess();
    }

    /**
     * 设置标题
     */
    private void setTitle() {
        // The non-short-circuit | on two booleans gives the same result as ||: bind mode or the
        // earlier-setting flag selects title3, otherwise the plain title is used.
        if (isBindQuestion | mIsFromBeforeSetting) {
            setUserCenterTitle(R.string.center_safe_question_title3);
        } else {
            setUserCenterTitle(R.string.center_safe_question_title);
        }
    }

    /**
     * 初始化popwindow
     */
    private void initPopList() {
        //组织列表数据
        if (popupWindow == null) {
            // Built once per fragment instance because of the null check; later calls keep the
            // existing popup, list view and adapter.
            View view = View.inflate(mActivity, R.layout.ilong_center_popwindow_list, null);
            mListView = (ListView) view.findViewById(R.id.elv_pop_more);
            // The popup spans the full width; its height is 260dp in portrait and 160dp in
            // landscape, converted to pixels by dip2px.
            if (DeviceUtil.isScreenOrientationPortrait(mActivity)) {
                popupWindow = new PopupWindow(view,
                        ViewGroup.LayoutParams.MATCH_PARENT, DeviceUtil.dip2px(mActivity, 260));
            } else {
                popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
                        DeviceUtil.dip2px(mActivity, 160));
            }
            popupWindow.setOutsideTouchable(false);
            popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            popupWindow.setAnimationStyle(android.R.style.Animation_Dialog);
            popupWindow.update();
            popupWindow.setTouchable(true);
            popupWindow.setFocusable(true);
            // Every dismissal, whether from tapping a list item or tapping the question field
            // again, plays the down animation so the arrow returns to rest.
            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    ivArrow.startAnimation(mArrowDownAnim);
                }
            });
            // This second style call replaces the Animation_Dialog style set above, so
            // popmenu_animation is the one that applies.
            popupWindow.setAnimationStyle(R.style.popmenu_animation);
            mManager = (WindowManager) mActivity.getSystemService(Context.WINDOW_SERVICE);
            mXpos = mManager.getDefaultDisplay().getWidth() / 2
                    - popupWindow.getWidth() / 2;
            // The adapter wraps mLists itself, so the in-place updates in getAllQuestions reach it
            // through notifyDataSetChanged.
            mQuestionAdapter = new CenterSafeQuesListAdapter(mActivity, mLists);
            mListView.setAdapter(mQuestionAdapter);
        }
    }

    @Override
    public void sendData(Object object) {
        super.sendData(object);
        // Unboxes the payload as a boolean; passing null or any non-Boolean object throws here.
        isBindQuestion = (boolean) object;
    }

    private void initClick() {
        tvQuestion.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                // Does nothing if the popup was never built; otherwise it toggles the popup,
                // showing it below the question field at offset mXpos and turning the arrow up.
                if (null != popupWindow) {
                    if (popupWindow.isShowing()) {
                        popupWindow.dismiss();
                    } else {
                        popupWindow.showAsDropDown(tvQuestion, mXpos, 0);
                        ivArrow.startAnimation(mArrowUpAnim);
                    }
                }
            }
        });

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Closes the popup first, which also turns the arrow back down, then keeps the
                // chosen id as text for the request and shows the trimmed question.
                if (null != popupWindow && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
                //设置显示的问题和提交的问题
                mQuestionID = mLists.get(i).getId() + "";
                tvQuestion.setText(mLists.get(i).getQuestion().trim());
            }
        });

        tv_confirm.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                String answer = et_answer.getText().toString().trim();
                String question = tvQuestion.getText().toString();
                // The checks run in order: a missing question gives a hint that depends on bind
                // mode, then an empty trimmed answer gives its own hint; a request starts only
                // when both are present.
                if (TextUtils.isEmpty(question) && isBindQuestion) {
                    ToastTool.showShortToast(mActivity, R.string.center_safe_question_title1_hint2);
                    return;
                } else if (TextUtils.isEmpty(question) && !isBindQuestion) {
                    ToastTool.showShortToast(mActivity, R.string.center_safe_question_title1_hint);
                    return;
                } else if (TextUtils.isEmpty(answer)) {
                    ToastTool.showShortToast(mActivity, R.string.center_safe_question_title2_hint);
                    return;
                }
                //验证答案
                if (isBindQuestion) {
                    // In verify mode no request is made until a question id is known.
                    if (!TextUtils.isEmpty(mQuestionID)) {
                        verifyQuestion(mQuestionID, answer);
                    }
                } else {
                    //设置安全密保
                    setSafeQuestion(mQuestionID, answer);
                }
            }
        });

    }

    /**
     * 验证密保问题
     *
     * @param question
     * @param answer
     */
    private void verifyQuestion(String question, String answer) {
        // The loading dialog opened here is closed in both callbacks; only a response that
        // NetworkUtils.isReturnSuc accepts moves on to verifySuccess, so a rejected answer leaves
        // the form as it is.
        LoadingDialogHelper.startProgressDialog(mActivity);
        LySdkUserApi.verifyQuestion(question, answer, new IHttpCallback() {
            @Override
            public void onResponse(String response) {
                LoadingDialogHelper.stopProgressDialog();

                if (NetworkUtils.isReturnSuc(mActivity, response)) {
                    //切换到设置新的密保问题
                    verifySuccess();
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
     * 验证通过
     */
    private void verifySuccess() {
        // Switches to choosing a new question: the flag is cleared, the field becomes selectable,
        // both inputs are emptied and the arrow comes back. mQuestionID keeps its old value.
        isBindQuestion = false;
        tvQuestion.setClickable(true);
        et_answer.setText("");
        tvQuestion.setText("");
        ivArrow.setVisibility(View.VISIBLE);
        tvQuestionTitle.setText(R.string.frag_question_new);
    }

    /**
     * 设置安全密保
     *
     * @param questionID
     * @param answer
     */
    private void setSafeQuestion(String questionID, String answer) {
        // On a successful response the page hides the keyboard, shows a toast and goes back. The
        // safety-settings title is set after backPage so the previous page shows it, and the
        // listener then lets that page reload its data.
        LoadingDialogHelper.startProgressDialog(mActivity);
        LySdkUserApi.insertQuestion(questionID, answer, new IHttpCallback() {
            @Override
            public void onResponse(String response) {
                LoadingDialogHelper.stopProgressDialog();

                if (NetworkUtils.isReturnSuc(mActivity, response)) {
                    hideInputWindow();
                    ToastTool.showShortToast(mActivity, R.string.center_tip_set_suc);
                    backPage();
                    setUserCenterTitle(R.string.center_item_safe);
                    if (null != mOnSafeSettingBackListener) {
                        mOnSafeSettingBackListener.OnSafeSettingBack();
                    }
                }
            }

            @Override
            public void onFail(IOException e) {
                // A network failure keeps the user on this page with the answer still filled in,
                // so confirm can be pressed again.
                ToastTool.showShortToast(mActivity, R.string.center_tip_net_error);
                LoadingDialogHelper.stopProgressDialog();
            }
        });
    }

    /**
     * 初始化数据
     */
    private void initData() {
        // initPopList runs first so that mQuestionAdapter is non-null when the getAllQuestions
        // response calls notifyDataSetChanged.
        initPopList();
        getAllQuestions();
    }

    /**
     * 获取问题
     */
    private void getQuestion() {
        LoadingDialogHelper.startProgressDialog(mActivity);
        LySdkUserApi.getQuestion(new IHttpCallback() {
            @Override
            public void onResponse(String response) {
                LoadingDialogHelper.stopProgressDialog();
                try {
                    SafeQuestionModel questionModel = JSON.parseObject(response, SafeQuestionModel.class);
                    if (200 == questionModel.getCode() && null != questionModel && null != questionModel.getData() && null != questionModel.getData().get(0)) {
                        int id = Integer.parseInt(questionModel.getData().get(0).trim());
                        mQuestionID = questionModel.getData().get(0).trim();
                        String question = mLists.get(id - 1).getQuestion();
                        if (TextUtils.isEmpty(question) || "null".equals(question)) {
                            isBindQuestion = false;
                            getAllQuestions();
                            tvQuestion.setClickable(true);
                            ivArrow.setVisibility(View.VISIBLE);
                        } else {
                            tvQuestion.setText(question);
                            //不可选择
                            tvQuestion.setClickable(false);
                            isBindQuestion = true;
                            ivArrow.setVisibility(View.GONE);
                        }
                    } else {
                        isBindQuestion = false;
                        getAllQuestions();
                        tvQuestion.setClickable(true);
                    }
                    if (!isDestroy) {
                        setTitle();
                    }
                    if (isBindQuestion) {
                        tvQuestionTitle.setText(R.string.secret_question_old);
                    } else {
                        tvQuestionTitle.setText(R.string.center_safe_question_title1);
                    }
                } catch (Exception e) {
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

    /**
     * 获取所有问题
     */
    private void getAllQuestions() {
        // The dialog is stopped after the try block, so it closes on any response, even one that
        // fails to parse, and such errors are only printed. If the response parses but carries no
        // data list, addAll throws after clear and the list is left empty.
        LoadingDialogHelper.startProgressDialog(mActivity);
        LySdkUserApi.getAllQuestions(new IHttpCallback() {
            @Override
            public void onResponse(String response) {
                try {
                    SafeQuestionListModel questionListModel = JSON.parseObject(response, SafeQuestionListModel.class);
                    mLists.clear();
                    mLists.addAll(questionListModel.getData());
                    if (mQuestionAdapter != null) {
                        mQuestionAdapter.notifyDataSetChanged();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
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
