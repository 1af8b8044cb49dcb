/*
 * Shows a fixed list of five companion apps and, when the user taps one while online, records the
 * choice in Setting.whichApp and hands the one-based position to DownLoadApk to start the download
 * flow. showDialog, getFileFromServer and installApk form a chain: a confirm dialog starts a
 * worker thread, which streams the APK onto external storage with a horizontal progress bar, then
 * launches the system installer. The worker never touches the dialogs' visibility itself; it posts
 * codes to handler, which dismisses dialogs and shows toasts on the thread that created the
 * activity.
 */
package com.telririo.android.handwrite_normal;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.telririo.ui.AppsAdapter;
import com.telririo.ui.CustomDialog;
import com.telririo.utils.Apps;
import com.telririo.utils.CheckNetwork;
import com.telririo.utils.DownLoadApk;
import com.telririo.utils.Setting;
import com.umeng.analytics.MobclickAgent;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

public class AppsAct extends Activity {
	private ListView listView;
	/**
	 * The list order is significant: an item's position is stored in Setting.whichApp, and
	 * getFileFromServer later picks the saved file name by that same index.
	 */
	private ArrayList<Apps> apps=new ArrayList<Apps>();
	private AppsAdapter appsAdapter=null;
	/**
	 * Dismissed by handler codes 0 to 7, while downloadDialog is dismissed by codes 9, 10 and 11,
	 * so each code must target the right dialog.
	 */
	private ProgressDialog progressDialog =null;
	private ProgressDialog downloadDialog=null;
	private  CheckNetwork online=null;

	@Override
	  public void onResume() {
	    super.onResume();
	    MobclickAgent.onResume(this);
	  }
	@Override
	  public void onPause() {
	    super.onPause();
	    MobclickAgent.onPause(this);
	  }
		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			MobclickAgent.onError(this);
			setContentView(R.layout.applications);
			progressDialog = new ProgressDialog(this);//检测版本的进度
			downloadDialog = new ProgressDialog(this);//下载的进度
			online=new CheckNetwork(this);
			this.findViewById(R.id.back_btn).setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					AppsAct.this.finish();
				}
			});
			listView=(ListView)findViewById(R.id.list);
			// The data must be filled before setlist builds the adapter from the same list, and
			// the listeners need listView already found.
			setdata();
			setlist();
			registerOnClickListener();
		}
		private void setdata(){			
			this.apps.add(setdapp(R.drawable.newicon, "微部落","下一代知识管理工具。"));
			this.apps.add(setdapp(R.drawable.weibiji, "微笔记","下一代知识管理工具'微部落'的辅助插件。"));
			this.apps.add(setdapp(R.drawable.icon5, "手札微博","最具中国书法韵味的手写笔记软件，可以将你的手写真迹分享至新浪微博。"));
			this.apps.add(setdapp(R.drawable.icon1, "海知笔记","你随身的网络笔记本。"));			
			this.apps.add(setdapp(R.drawable.icon_zhijizhibi, "知己知彼","发现朋友身后的故事。"));
		}
		/**
		 * Builds one list entry from a drawable id, a display name and a description.
		 */
		private Apps setdapp(int img,String name,String info){
			Apps app=new Apps();
			app.setImg(img);
			app.setNameString(name);
			app.setInfoString(info);
			return app;
		}
		private void setlist(){
			appsAdapter=new AppsAdapter(this,apps);
			listView.setAdapter(appsAdapter);
		}
		public void registerOnClickListener(){
	        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
	            public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
	            	// The network is checked before anything else; when offline, no download
	            	// starts and the network-settings dialog is shown instead.
	            	if(online.online()){    
	            		// Stored before the download begins so that getFileFromServer, which reads
	            		// this shared static, names the saved file for this item.
	            		Setting.whichApp=position;	           		
	            		DownLoadApk apk=new DownLoadApk(AppsAct.this);
	            		// DownLoadApk receives a one-based index, so the first row passes 1.
	            		apk.showDialog(position+1);
	        		}else{
	        			setNetworks();
	        		}
	            }
	        });
	        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
	            public boolean onItemLongClick(AdapterView<?> parent, View v, int position, long id) {	          	
	            	// Returning false leaves the long press unconsumed, so it has no effect of its
	            	// own.
	            	return false;
	            }
	        });
	    }
		/**
		 * Asks for confirmation with the given title; only the positive button starts a download
		 * from path, and cancel just closes the dialog.
		 */
		public void showDialog(String titleStr,final String path,final String appName){   	
	    	new AlertDialog.Builder(this)
	        .setTitle(titleStr)  
	        .setPositiveButton("确定",new DialogInterface.OnClickListener() {  		   		   	   		
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						downloadDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
						downloadDialog.setMessage("正在下载"+appName);
						// Not cancelable, so the bar stays up until handler receives code 9, 10 or
						// 11.
						downloadDialog.setCancelable(false);
						downloadDialog.show();
						// Network and file I/O run off the UI thread, and the result is reported
						// back only through handler messages.
						new Thread(){  
			        	    public void run(){  
			        	    	try {
									File file = getFileFromServer(path, downloadDialog);
									// Waits one second between finishing the write and opening the
									// installer.
									sleep(1000);
									installApk(file);
									handler.sendEmptyMessage(9);
								}catch (Exception e) {
									e.printStackTrace();
									// Any failure in the download, the wait or the install lands
									// here and closes the progress bar with a server-error toast.
									handler.sendEmptyMessage(10);
								}  
			        	    }
			        	 }.start();	
					}
				})  	              		 		   		    		    
	        .setNegativeButton("取消", null)  
	        .create()  
	        .show();  
	    } 		
		/**
		 * Returns null without connecting when external storage is not mounted; otherwise it
		 * returns the written file once the stream reaches end of data.
		 */
		public File getFileFromServer(String path, ProgressDialog pd) throws Exception{
			//如果相等的话表示sd卡存在，这里能更改路径的哦  
			if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){  
			    URL url = new URL(path);  
			    HttpURLConnection conn = (HttpURLConnection) url.openConnection();  
			    conn.setConnectTimeout(5000);  
			    //获取到文件的大小   
			    pd.setMax(conn.getContentLength());  
			    InputStream is = conn.getInputStream();
			    File file=null;
			    // Only values 0 to 4 choose a file name, matching the five list entries; the file
			    // goes in the root of external storage and replaces any older copy.
			    switch(Setting.whichApp){ 
				case 0:
					file = new File(Environment.getExternalStorageDirectory(), "微笔记.apk");			
					break; 
				case 1:
					file = new File(Environment.getExternalStorageDirectory(), "手迹.apk");				
					break; 
				case 2:
					file = new File(Environment.getExternalStorageDirectory(), "手札【手写微博】.apk");				
					break; 
				case 3:
					file = new File(Environment.getExternalStorageDirectory(), "海知笔记.apk");				
					break; 
				case 4:
					file = new File(Environment.getExternalStorageDirectory(), "知己知彼.apk");
					break; 
			    }
			    FileOutputStream fos = new FileOutputStream(file);  
			    BufferedInputStream bis = new BufferedInputStream(is);  
			    byte[] buffer = new byte[1024];  
			    int len ;  
			    int total=0;  
			    // Copies in 1024-byte chunks and sets the running byte total as progress, so a
			    // 3000-byte file reports 1024, 2048 and then 3000.
			    while((len =bis.read(buffer))!=-1){  
			        fos.write(buffer, 0, len);  
			        total+=len;  
			        //获取当前下载量  
			        pd.setProgress(total);  
			    }  
			    fos.close();  
			    bis.close();  
			    is.close();  
			    return file;  
			}  
			else{  
			    return null;  
			}  
		}  
		//安装下载后的apk文件  
		protected void installApk(File file) {  
		    
			  // Opens the file with ACTION_VIEW and the APK MIME type so the platform installer
			  // handles it; if starting the activity throws, code 11 closes the progress bar.
			  try{
			    Intent intent = new Intent();  
			//执行动作  
			    intent.setAction(Intent.ACTION_VIEW);    
			//执行的数据类型  
			    intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");  
			    startActivity(intent);  
			  }
			catch(Exception ex){
				            	
            	handler.sendEmptyMessage(11);
            }
		   } 
		/**
		 * Created as a field on the UI thread, so the messages posted by worker threads are
		 * handled there, where dialogs and toasts can be changed.
		 */
		Handler handler=new Handler(){
			 @Override
		        public void handleMessage(Message msg) {
		            super.handleMessage(msg);
		            switch(msg.what){
		            case 0:
						progressDialog.dismiss();
						// Code 0 means no connection and offers the network-settings dialog.
						setNetworks();
		            	break;
		            case 1:
		            		progressDialog.dismiss();
		            	    displayToast("检测完毕");
			            	break; 
		            case 2:
		            		progressDialog.dismiss();
			            	break;
		            case 3:
		            		progressDialog.dismiss();
		            	    displayToast("暂时连不上服务器，请稍后再试！");
			            	break;
		            // Code 9 is a finished download: the bar closes with no toast because the
		            // installer takes over.
		            case 9:
		            		downloadDialog.dismiss();
		            	break;
		            case 10:
	            		downloadDialog.dismiss();
	            		   displayToast("暂时连不上服务器，请稍后再试！");
		            	break;
		            case 4:
		            		progressDialog.dismiss();
		            	    displayToast("服务器连接失败，请稍后再试！");
			            	break;
		            case 6:
		            		progressDialog.dismiss();
		            	    displayToast("检测版本失败，请稍后再试！");
			            	break;
		            case 7:
		            		progressDialog.dismiss();
		            	    displayToast("当前已是最新版本！");
			            	break;
		            case 11:
	            		downloadDialog.dismiss();
	            		   displayToast("暂时连不上服务器，请稍后再试！");
		            	break;
		            }
		        }
		 };		
		    /**
		     * Opens the shared dialog that points the user at network settings.
		     */
		    private void setNetworks(){
				CustomDialog.showSetNetWorksDialog(this);			
			}
		 	public void displayToast(String text){
			   // Passes 1000 straight through as the duration argument rather than a LENGTH_
			   // constant.
			   Toast toast=Toast.makeText(this, text, 1000);
			   toast.show();
		    }
		
}
