/*
 * Shows a grid of twelve background thumbnails and lets the user pick one. A tap stores the chosen
 * index in the static Setting.whichBg and saves it under "bgselect" in the private "bg"
 * preferences file. It then sets Setting.setBg and closes the screen. Leaving by the back button
 * or back key instead clears Setting.firstry. setdata rebuilds the item list and marks the entry
 * whose index matches whichBg.
 */
package com.telririo.android.handwrite_normal;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.telririo.ui.BgselectAdapter;
import com.telririo.utils.BgItem;
import com.telririo.utils.Setting;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class SelectBGAct extends Activity {
	private GridView gridView = null;
	private BgselectAdapter bgselectAdapter = null;
	/**
	 * One list instance that setdata clears and refills; it is never replaced, so the same object
	 * goes to the adapter in init and to refresh.
	 */
	private ArrayList<BgItem> bgItem = new ArrayList<BgItem>();
    SharedPreferences msPreferences = null;
	/**
	 * Paired with onPause so the analytics session covers only the time this screen is in front.
	 */
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
	
	public void onPause() {
	    super.onPause();
	    MobclickAgent.onPause(this);
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.selectbg);
		MobclickAgent.onError(this);
        // Must be set before any tap, since the click handler saves through this field.
        msPreferences = getSharedPreferences("bg", Context.MODE_PRIVATE);
		init();
        findViewById(R.id.back_btn).setOnClickListener(
        		new View.OnClickListener(){

					@Override
					public void onClick(View arg0) {
						Setting.firstry = false;
						SelectBGAct.this.finish();
					}});
	}
	private void init(){
		gridView = (GridView)findViewById(R.id.gridview);
		setdata();
		bgselectAdapter = new BgselectAdapter(this, bgItem);
		gridView.setAdapter(bgselectAdapter);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener(){

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				// Branches on the id the adapter reports, not on position. An id outside 0–11
				// matches no case, so whichBg keeps its old value, which is still saved before the
				// screen closes.
				switch((int)id){
				case 0:
					MobclickAgent.onEvent(SelectBGAct.this, "Background1");
					Setting.whichBg = 0;
					break;
				case 1:
					MobclickAgent.onEvent(SelectBGAct.this, "Background2");
					Setting.whichBg = 1;
					break;
				case 2:
					MobclickAgent.onEvent(SelectBGAct.this, "Background3");
					Setting.whichBg = 2;
					break;
				case 3:
					MobclickAgent.onEvent(SelectBGAct.this, "Background4");
					Setting.whichBg = 3;
					break;
				case 4:
					MobclickAgent.onEvent(SelectBGAct.this, "Background5");
					Setting.whichBg = 4;
					break;
				case 5:
					MobclickAgent.onEvent(SelectBGAct.this, "Background6");
					Setting.whichBg = 5;
					break;
				case 6:
					MobclickAgent.onEvent(SelectBGAct.this, "Background7");
					Setting.whichBg = 6;
					break;
				case 7:
					MobclickAgent.onEvent(SelectBGAct.this, "Background8");
					Setting.whichBg = 7;
					break;
				case 8:
					MobclickAgent.onEvent(SelectBGAct.this, "Background9");
					Setting.whichBg = 8;
					break;
				case 9:
					MobclickAgent.onEvent(SelectBGAct.this, "Background10");
					Setting.whichBg = 9;
					break;
				case 10:
					MobclickAgent.onEvent(SelectBGAct.this, "Background11");
					Setting.whichBg = 10;
					break;
				case 11:
					MobclickAgent.onEvent(SelectBGAct.this, "Background12");    
					Setting.whichBg = 11;
					break;			
				}
				// Runs after the switch, so the value saved is the newly chosen index.
				setmsp();
				setdata();
				bgselectAdapter.refresh(bgItem);
				Setting.setBg = true;
				finish();
			}
			
		});
	}
	private void setmsp(){
    	SharedPreferences.Editor editor = this.msPreferences.edit();
    	editor.putInt("bgselect", Setting.whichBg);
    	editor.commit();
    }
	/**
	 * Marks the item whose list index equals Setting.whichBg. For example, whichBg = 3 marks the
	 * fourth entry (b4). A value outside 0–11 leaves every entry unmarked.
	 */
	private void setdata(){
		bgItem.clear();
		bgItem.add(setBgItem(R.drawable.b1,false));
		bgItem.add(setBgItem(R.drawable.b2,false));
		bgItem.add(setBgItem(R.drawable.b3,false));
		bgItem.add(setBgItem(R.drawable.b4,false));
		bgItem.add(setBgItem(R.drawable.b5,false));
		bgItem.add(setBgItem(R.drawable.b6,false));
        bgItem.add(setBgItem(R.drawable.b7,false));
        bgItem.add(setBgItem(R.drawable.b8,false));
        bgItem.add(setBgItem(R.drawable.b9,false));
        bgItem.add(setBgItem(R.drawable.b10,false));
        bgItem.add(setBgItem(R.drawable.b11,false));
        bgItem.add(setBgItem(R.drawable.b12,false));
        for(int i=0;i<bgItem.size();i++){
			if(i==Setting.whichBg){
				bgItem.get(i).setSelect(true);
			}
		}
	}
	private BgItem setBgItem(int img,boolean select){
		BgItem bgItem = new BgItem();
		bgItem.setImg(img);
		bgItem.setSelect(select);
		return bgItem;
	}
	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first key-down of a back press (repeat count 0) clears firstry. Both branches
        // return the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getRepeatCount() == 0) {
        	Setting.firstry = false;
            return super.onKeyDown(keyCode, event);
        }else  {
            return super.onKeyDown(keyCode, event);
        }
    }
}
