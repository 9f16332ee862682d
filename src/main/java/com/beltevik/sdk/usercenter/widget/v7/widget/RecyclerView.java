package com.beltevik.sdk.usercenter.widget.v7.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

/**
 * A small RecyclerView: a LinearLayout that makes one item view per adapter position, laid out
 * in the layout manager's orientation. Any change notified by the adapter rebuilds the items; it
 * neither recycles nor scrolls (a ScrollView around it does).
 */
public class RecyclerView extends LinearLayout {

	private Adapter adapter;

	public RecyclerView(Context context) {
		super(context);
	}

	public RecyclerView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setLayoutManager(LinearLayoutManager layoutManager) {
		layoutManager.recyclerView = this;
		setOrientation(layoutManager.getOrientation() == LinearLayoutManager.HORIZONTAL ? HORIZONTAL : VERTICAL);
	}

	@SuppressWarnings("unchecked")
	public void setAdapter(Adapter adapter) {
		this.adapter = adapter;
		adapter.recyclerView = this;
		rebuild();
	}

	@SuppressWarnings("unchecked")
	void rebuild() {
		removeAllViews();
		if (adapter == null) {
			return;
		}
		for (int position = 0; position < adapter.getItemCount(); position++) {
			ViewHolder holder = adapter.onCreateViewHolder(this, adapter.getItemViewType(position));
			if (holder != null) {
				holder.position = position;
				adapter.onBindViewHolder(holder, position);
				addView(holder.itemView);
			}
		}
	}

	public abstract static class Adapter<VH extends ViewHolder> {

		private RecyclerView recyclerView;

		public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

		public abstract void onBindViewHolder(VH holder, int position);

		public abstract int getItemCount();

		public int getItemViewType(int position) {
			return 0;
		}

		public void notifyDataSetChanged() {
			if (recyclerView != null) {
				recyclerView.rebuild();
			}
		}

		public void notifyItemChanged(int position) {
			notifyDataSetChanged();
		}
	}

	public abstract static class ViewHolder {

		public final View itemView;
		private int position = -1;

		public ViewHolder(View itemView) {
			this.itemView = itemView;
		}

		/** the adapter position this holder shows */
		public int getPosition() {
			return position;
		}
	}
}
