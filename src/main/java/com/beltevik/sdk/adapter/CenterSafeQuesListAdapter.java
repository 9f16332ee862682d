/*
 * Lists the security questions from a SafeQuestionListModel, one text row per question, with ids
 * taken from the questions themselves.
 */
package com.beltevik.sdk.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.beltevik.sdk.usercenter.model.SafeQuestionListModel;
import com.obrelin.sdk.common.R;

import java.util.List;

/** The security questions to choose from. */
public class CenterSafeQuesListAdapter extends BaseAdapter {

	private final Activity activity;
	/**
	 * Keeps the caller's list itself, not a copy.
	 */
	private final List<SafeQuestionListModel.DataBean> questions;

	public CenterSafeQuesListAdapter(Activity activity, List<SafeQuestionListModel.DataBean> questions) {
		this.activity = activity;
		this.questions = questions;
	}

	@Override
	public int getCount() {
		return questions.size();
	}

	@Override
	public Object getItem(int position) {
		return questions.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Each row's id is its question's id, not its position.
		return questions.get(position).getId();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row is reused, so only its text is set each time.
		if (convertView == null) {
			convertView = activity.getLayoutInflater().inflate(R.layout.popwindow_center_safe_item, parent, false);
		}
		((TextView) convertView.findViewById(R.id.tv_center_safe_question)).setText(questions.get(position).getQuestion());
		return convertView;
	}
}
