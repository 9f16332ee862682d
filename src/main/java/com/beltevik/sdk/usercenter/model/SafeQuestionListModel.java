/*
 * Holds the security question catalogue as a list of id and text pairs; the getter returns the
 * stored list itself, so changes to it are shared with the model.
 */
package com.beltevik.sdk.usercenter.model;

import java.util.List;

/** The security question catalogue, whole: ids 1..N in order. */
public class SafeQuestionListModel {

	private List<DataBean> data;

	public List<DataBean> getData() {
		return data;
	}

	public void setData(List<DataBean> data) {
		this.data = data;
	}

	/** A security question. */
	public static class DataBean {

		/**
		 * Because ids start at 1 and follow list order, the question with id n sits at index n -
		 * 1.
		 */
		private int id;
		private String question;

		public int getId() {
			return id;
		}

		public void setId(int id) {
			this.id = id;
		}

		public String getQuestion() {
			return question;
		}

		public void setQuestion(String question) {
			this.question = question;
		}
	}
}
