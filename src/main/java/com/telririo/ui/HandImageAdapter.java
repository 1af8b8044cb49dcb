/*
 * Supplies a list widget with one row per image file path. Each row shows the decoded image, plus
 * a marker Button that is visible only on the row whose position equals TuyaActivity.curPosition.
 * The marker's background follows Setting.whichBg, and TuyaActivity.saveFlag hides the marker on
 * every row. notifyData redraws the rows and then posts a message to the supplied Handler.
 */
package com.telririo.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;

import com.telririo.android.handwrite_normal.R;
import com.telririo.android.handwrite_normal.TuyaActivity;
import com.telririo.utils.Setting;

import java.util.ArrayList;

public class HandImageAdapter extends BaseAdapter {
	
	private ArrayList<String> imagesPath = new ArrayList<String>();
	private LayoutInflater inflater;
	private Handler handler;
	
	public HandImageAdapter(Context mContext, ArrayList<String> imagesPath, Handler handler){
		
		this.imagesPath = imagesPath;
		this.inflater=LayoutInflater.from(mContext);
		this.handler = handler;
	}
	@Override
	public int getCount() {
		return imagesPath.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the index itself rather than the path string, so callers get an Integer equal to
		// position.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		 ItemView itemView;  
	        // Recycled rows reuse the ItemView stored as the view's tag, which skips inflation and
	        // the view lookups.
	        if (convertView == null) {  
	        	
	            itemView = new ItemView();    
	            convertView = inflater.inflate(R.layout.cur_item, null); 
	            itemView.img= (ImageView)convertView.findViewById(R.id.wn_img);
	            itemView.curImg=(Button)convertView.findViewById(R.id.cur_img);
	            convertView.setTag(itemView);  
	        } else {  
	            itemView = (ItemView)convertView.getTag();   
	        }
	        if (Setting.whichBg == 0)
	        {
	        	itemView.curImg.setBackgroundResource(R.drawable.cur_2);
	        }
	        else
	        {
	        	itemView.curImg.setBackgroundResource(R.drawable.cur_style);
	        }
	        // The file is decoded again on every call, recycled rows included; if decoding fails,
	        // null is passed and the row shows no image.
	        Bitmap bgimage = BitmapFactory.decodeFile(imagesPath.get(position)); 
	        itemView.img.setImageBitmap(bgimage);
	        if (TuyaActivity.curPosition == position)
	        {
	        	itemView.curImg.setVisibility(View.VISIBLE);
	        }
	        else
	        {
	        	itemView.curImg.setVisibility(View.INVISIBLE);
	        }
	        // Checked after the position test so that it overrides it: with saveFlag set, the
	        // marker is hidden even on the current row.
	        if (TuyaActivity.saveFlag)
	        {
	        	itemView.curImg.setVisibility(View.INVISIBLE);
	        }
		return convertView;
	}
	
	public void notifyData(int which)
	{
		notifyDataSetChanged();
		// which becomes the message's what code, sent after the dataset change is announced.
		handler.sendEmptyMessage(which);
	}

	class ItemView {  
        ImageView img; 
        Button curImg;
    }

}
