/*
 * Serves BgItem cells to a grid; each cell shows its image and a selected mark driven by isSelect,
 * and refresh swaps in a new list and redraws.
 */
package com.telririo.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.telririo.android.handwrite_normal.R;
import com.telririo.utils.BgItem;

import java.util.ArrayList;

/**
 * Cells of SelectBGAct's grid: the background, marked when it is the current one.
 */
public class BgselectAdapter extends BaseAdapter {

	private Context context;
	private ArrayList<BgItem> items;

	public BgselectAdapter(Context context, ArrayList<BgItem> items) {
		this.context = context;
		this.items = items;
	}

	public void refresh(ArrayList<BgItem> items) {
		// Replaces the list rather than editing it; notifyDataSetChanged then makes the grid ask
		// again for the count and every visible view.
		this.items = items;
		notifyDataSetChanged();
	}

	public int getCount() {
		return items.size();
	}

	public Object getItem(int position) {
		return items.get(position);
	}

	/** SelectBGAct picks the background by this id. */
	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled cell is refilled fully below, mark included, so it never keeps the mark of
		// another position.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.bgitem, parent, false);
		}
		BgItem item = items.get(position);
		((ImageView) convertView.findViewById(R.id.bgitem)).setImageResource(item.getImg());
		convertView.findViewById(R.id.selected).setVisibility(
				item.isSelect() ? View.VISIBLE : View.INVISIBLE);
		return convertView;
	}
}
