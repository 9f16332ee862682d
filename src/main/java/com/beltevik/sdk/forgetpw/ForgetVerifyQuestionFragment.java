/*
 * Shows the security question passed from ForgetQuestionFragment and checks the typed answer with
 * verifyQuestionAnswer. setUserName and setQuestion must be called before the view is built,
 * because initView copies the question into its TextView only once. A success reply opens
 * SetNewPasswordFragment with the user name and the answer. Unlike the other recovery pages, this
 * fragment sets no title or back icon itself.
 */
package com.beltevik.sdk.forgetpw;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.obrelin.sdk.common.R;
import com.beltevik.sdk.usercenter.BaseFragment;
import com.beltevik.sdk.usercenter.helper.IHttpCallback;
import com.beltevik.sdk.usercenter.helper.LySdkUserApi;
import com.beltevik.sdk.usercenter.helper.NetworkUtils;
import com.beltevik.sdk.usercenter.helper.ToastTool;

import java.io.IOException;

/**
 * 忘记密保问题验证fragment
 */
public class ForgetVerifyQuestionFragment extends BaseFragment {
	private TextView questionGetTv;
	private EditText questionAnswerEt;
	private String questionStr;
	private TextView questionVerifyTv;
	private String userName;
	private String answerStr;

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		View view = inflater.inflate(R.layout.fragment_forget_question_verify, container, false);
		initView(view);
		initClick();
		initData();
		return view;
	}

	private void initView(View view) {
		questionGetTv = (TextView) view.findViewById(R.id.forget_question_get_tv);
		questionAnswerEt = (EditText) view.findViewById(R.id.forget_question_answer_et);
		questionVerifyTv = (TextView) view.findViewById(R.id.forget_question_verify_tv);

		// A later setQuestion changes only the field, not the shown text. A null question leaves
		// the TextView empty.
		questionGetTv.setText(questionStr);
	}

	private void initClick() {
		questionVerifyTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				httpResetPwByQuestion();
			}
		});
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public void setQuestion(String question) {
		questionStr = question;
	}

	/**网络请求验证 密保问题*/
	private void httpResetPwByQuestion() {
		// The answer is read at click time and kept in a field, so the success callback passes on
		// the answer from the latest click.
		answerStr = questionAnswerEt.getText().toString().trim();
		if (TextUtils.isEmpty(answerStr)) {
			ToastTool.showShortToast(mActivity, R.string.center_safe_question_title2_hint);
		} else {
			// Only a blank answer is stopped locally. A non-success reply shows nothing in this
			// method and keeps the user on this page.
			LySdkUserApi.verifyQuestionAnswer(userName,answerStr, new IHttpCallback() {
				@Override
				public void onResponse(String body) {
					if (NetworkUtils.isReturnSuc(mActivity, body)) {
						SetNewPasswordFragment setNewPwFragment = new SetNewPasswordFragment();
						jumpNextFragment(setNewPwFragment,SetNewPasswordFragment.class.getName());
						setNewPwFragment.setResetData(3, userName, answerStr);//3为密保
					}
				}

				@Override
				public void onFail(IOException e) {
					ToastTool.showShortToast(mActivity, R.string.center_tip_verify_fail);
				}
			});
		}
	}


	private void initData() {

	}
}
