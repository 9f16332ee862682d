/*
 * Gives every child view of the RecyclerView a click listener, both the children present at
 * creation and those added later, and passes each tap to one OnItemClickListener with the child's
 * index as its position.
 */
package com.beltevik.sdk.usercenter.widget;

import android.view.View;
import android.view.ViewGroup;

import com.beltevik.sdk.usercenter.widget.v7.widget.RecyclerView;

/** Reports a tap on a RecyclerView item with the item's position. */
public class ItemClickSupport {

	private final RecyclerView recyclerView;
	private OnItemClickListener listener;

	private ItemClickSupport(final RecyclerView recyclerView) {
		this.recyclerView = recyclerView;
		// Replaces any hierarchy listener already set on the view; since the RecyclerView rebuilds
		// by adding fresh children, each new child gets a listener here.
		recyclerView.setOnHierarchyChangeListener(new ViewGroup.OnHierarchyChangeListener() {
			@Override
			public void onChildViewAdded(View parent, View child) {
				listen(child);
			}

			@Override
			public void onChildViewRemoved(View parent, View child) {
			}
		});
		// Covers children added before this object existed, which the callback never reports.
		for (int i = 0; i < recyclerView.getChildCount(); i++) {
			listen(recyclerView.getChildAt(i));
		}
	}

	public static ItemClickSupport addTo(RecyclerView recyclerView) {
		return new ItemClickSupport(recyclerView);
	}

	public void setOnItemClickListener(OnItemClickListener listener) {
		this.listener = listener;
	}

	private void listen(final View item) {
		// Replaces any click listener the item view already had.
		item.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					// The index is the child's place in the view group, which follows the order in
					// which the RecyclerView added the items.
					listener.onItemClicked(recyclerView, v, recyclerView.indexOfChild(v));
				}
			}
		});
	}

	public interface OnItemClickListener {

		void onItemClicked(RecyclerView recyclerView, View v, int position);
	}
}
