/*
 * Feeds a list of Apps to a list view, inflating appsitem rows and filling icon, name and
 * description for each position; item ids are just positions.
 */
package com.telririo.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.telririo.android.handwrite_normal.R;
import com.telririo.utils.Apps;

import java.util.ArrayList;

/**
 * Rows of AppsAct's list: icon, name and description of each recommended app.
 */
public class AppsAdapter extends BaseAdapter {

	private Context context;
	private ArrayList<Apps> apps;

	public AppsAdapter(Context context, ArrayList<Apps> apps) {
		// Keeps a reference to the caller's list; later changes to it are read on the next
		// getCount or getView.
		this.context = context;
		this.apps = apps;
	}

	public int getCount() {
		return apps.size();
	}

	public Object getItem(int position) {
		return apps.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row is reused, and all three of its views are refilled below, so no content
		// from another position remains.
		if (convertView == null) {
			// Passing parent with attachToRoot false applies the row layout's own size parameters
			// without adding the row to the list itself.
			convertView = LayoutInflater.from(context).inflate(R.layout.appsitem, parent, false);
		}
		Apps app = apps.get(position);
		((ImageView) convertView.findViewById(R.id.appimg)).setImageResource(app.getImg());
		((TextView) convertView.findViewById(R.id.appname)).setText(app.getNameString());
		((TextView) convertView.findViewById(R.id.appinfo)).setText(app.getInfoString());
		return convertView;
	}
}
