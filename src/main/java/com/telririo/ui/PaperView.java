/*
 * Handwriting pad. Each touch event records a point and a speed, then stamps a brush bitmap along
 * the newest segments into the offscreen mPaperBitmap, which onDraw copies to the screen. Every
 * event restarts a TimerUtils built with handler. When handler receives message 0, the written
 * page is saved as a PNG, the pad is cleared, and the decoded image is inserted into the
 * TuyaActivity list at PaintView.position; if that list is full, a dialog is shown instead. The
 * context must be a TuyaActivity.
 */
package com.telririo.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.telririo.android.handwrite_normal.R;
import com.telririo.android.handwrite_normal.TuyaActivity;
import com.telririo.utils.ImageTools;
import com.telririo.utils.InfoConstants;
import com.telririo.utils.Setting;
import com.telririo.utils.TimerUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

public class PaperView extends View implements View.OnTouchListener{

    /**
     * The ink layer; paperCanvas draws into it, and initPaperBitmap always replaces the two
     * together.
     */
    private Bitmap mPaperBitmap;
    private Canvas paperCanvas;
    /**
     * Parallel to mSpeedList: each speed belongs to the segment ending at the point with the same
     * index, and the first point of a stroke gets 0.
     */
    private ArrayList<PointF> mPointList;
    private ArrayList<Float> mSpeedList;
    private long mBaseTime;
    private float mPointSize;
    private Context context;
	private Rect finalRect = null;
	private int left = 0, right = 0, top = 0, bottom = 0;
	private TimerUtils timerUtils = null;
	Bitmap brushBitmap = null;
	int tempPosition = 0;
	/**
	 * Numbers the temporary PNG files; it rises once per saved page, so each file gets a distinct
	 * name.
	 */
	private int baseCount = 0;

    public PaperView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        timerUtils = new TimerUtils(handler);
        finalRect=new Rect();
        if(Setting.disD >= 3.0) {
        	scaleD = 3;
        } else {
        	scaleD = 1;
        }
        // The view is its own touch listener; init must allocate the lists before the first touch
        // arrives.
        setOnTouchListener(this);
        init();
    }
    private int pSize = 0;
    /**
     * With three or more points, only the last two segments are stamped, from copies held in
     * pointList and speedList. With fewer points, the whole stroke is stamped: no segment for one
     * point, one segment for two.
     */
    private void drawBrush() {
    	pSize = mPointList.size();
        if (pSize>=3) {
            PointF firstPoint = mPointList.get(pSize- 3);
            PointF middlePoint = mPointList.get(pSize- 2);
            PointF lastPoint = mPointList.get(pSize- 1);
            Float firstSpeed = mSpeedList.get(pSize- 3);
            Float middleSpeed = mSpeedList.get(pSize- 2);
            Float lastSpeed = mSpeedList.get(pSize- 1);
            
            pointList.add(firstPoint);
            speedList.add(firstSpeed);
            
            pointList.add(middlePoint);
            // Speed spikes are damped only in the copy. For example, speeds 0.2, 1.0, 0.3: since
            // 1.0 > 0.5, the middle becomes 0.25, while mSpeedList keeps 1.0.
            if (middleSpeed > (firstSpeed + lastSpeed))
            {
                middleSpeed = (lastSpeed + firstSpeed) / 2;
            }
            speedList.add(middleSpeed);
            pointList.add(lastPoint);
            speedList.add(lastSpeed);
            drawBitmapCanvas(pointList, speedList);
            // The scratch lists are emptied so the next call starts from exactly three entries.
            pointList.clear();
            speedList.clear();
        }
        else{
            drawBitmapCanvas(mPointList, mSpeedList);
        }
    }
    int drawallCount=0;
    int drawcount=0;
    float drawxF=0, drawyF=0, drawfudeSize=0, drawfudeSize1=0,drawfudeSize2=0;
	// stamps the brush bitmap along each segment, its size interpolated between the two end points
	private void drawBitmapCanvas(ArrayList<PointF> points,
			ArrayList<Float> speeds) {
		
        for (int index = 0; index < points.size(); index++) {
        	if(index < points.size()-1){
            drawStartPoint = points.get(index);
            drawEndPoint = points.get(index+1);
            drawfudeSize1 = getPointSize(speeds.get(index));
            drawfudeSize2 = getPointSize(speeds.get(index+1));
            
            drawDxSquared = Math.pow(drawEndPoint.x - drawStartPoint.x, 2.0);
            drawDySquared = Math.pow(drawEndPoint.y - drawStartPoint.y, 2.0);
            // The cast applies before the division: a segment 9.9 px long gives 9/2 = 4 stamps.
            // Segments under 2 px give 0, and the loop body is skipped.
            drawallCount=(int)Math.sqrt(drawDxSquared+ drawDySquared)/2 ;
            drawxF = (drawEndPoint.x - drawStartPoint.x) / drawallCount;
            drawyF = (drawEndPoint.y - drawStartPoint.y) / drawallCount;
            drawfudeSize = (drawfudeSize2 - drawfudeSize1) / (drawallCount);
            
        	for(drawcount=0; drawcount<drawallCount; drawcount++){
                // Each stamp is centred at start + count*step, and its side is drawfudeSize1 +
                // count*drawfudeSize, so the stamp size moves linearly toward the end point's
                // size.
                left = (int)((drawStartPoint.x - drawfudeSize1/2)+ ((drawxF-drawfudeSize/2) * (drawcount)));
                top = (int)((drawStartPoint.y - drawfudeSize1/2)+ ((drawyF-drawfudeSize/2) * (drawcount)));
                right = (int)((drawStartPoint.x + drawfudeSize1/2)+ ((drawxF + drawfudeSize/2) * (drawcount)));
                bottom = (int)((drawStartPoint.y + drawfudeSize1/2)+ ((drawyF + drawfudeSize/2) * (drawcount)));
                finalRect.set(left, top, right, bottom);	
                paperCanvas.drawBitmap(brushBitmap, null, finalRect, null);
                // Only the stamp's rectangle is invalidated, not the whole view.
                invalidate(finalRect);
        	}
        	}
        }
	}
	double drawDxSquared=0, drawDySquared=0;
	private int scaleD = 0;
	// faster strokes give a thinner brush; non-positive sizes fall back to 30
	private float getPointSize(float speed) {
		// Faster strokes make a thinner brush. For example, with mPointSize 60: speed 0.5 gives
		// 20-4 = 16, while speed 3 gives -4, which becomes 30.
		float size = this.mPointSize / 3- speed * 8;
		if (size <= 0)
			size = 30;
		return size;
	}

	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			switch (msg.what) {
			case 0:
					// Capacity is maxCount rows times allowCountForOneRow, e.g. 72. With 72 images
					// stored, the pending stroke is discarded and the dialog is shown. With 71,
					// the stroke is saved as the 72nd image and the check below then shows the
					// dialog.
					if (((TuyaActivity)context).imageList.size()+1 > PaintView.maxCount*PaintView.allowCountForOneRow) {
						showChoose();
						clearCanvas();
						return;
					} else {
						String path = Setting.TEMP_IMG_PATH + baseCount + ".png";
						// Must run before clearCanvas, because it writes out the current
						// mPaperBitmap.
						saveMyBitmap(path);
						clearCanvas();
						((TuyaActivity)context).imageList.add(PaintView.position, BitmapFactory.decodeFile(path));
						PaintView.position++;
						baseCount ++;
						((TuyaActivity)context).notifyDateChange();
						if (((TuyaActivity)context).imageList.size()+1 > PaintView.maxCount*PaintView.allowCountForOneRow) {
							showChoose();
						}
					}
			}

		}

	};
	private void showChoose() {
		// Option 0 sends message 99 to the TuyaActivity handler, option 1 clears the handwriting,
		// and option 2 only dismisses.
		String[] items = new String[]{"保存至相册", "清空手写板", "取消"};
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle("已写满");
		builder.setItems(items, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int whichButton) {
				switch (whichButton) {
				case 0:
					dialog.dismiss();
					((TuyaActivity)context).handler.sendEmptyMessage(99);
					break;
				case 1:
					dialog.dismiss();
					((TuyaActivity)context).clearHw();
					break;
				case 2:
				default:
					dialog.dismiss();
					break;
				}
			}
		});
		builder.create().show();
	}
	

	/**
	 * Runs on every onDraw. A paintType other than 1 or 2 keeps the previous brushBitmap.
	 */
	private void setBrushStyle(){
		if(InfoConstants.paintType == 1) {
			brushBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.brush1);		//选择画笔样式
		} else if(InfoConstants.paintType == 2) {
			brushBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.brush4);
		}
	}
	
    /**
     * Sized from the view's drawing rect, so it must run after layout, which onDraw guarantees. A
     * bitmap that is already recycled is left in place.
     */
    private void initPaperBitmap(){
        Rect drawingRect = new Rect();
        getDrawingRect(drawingRect);
        Bitmap.Config config = Bitmap.Config.ARGB_8888;

        if(mPaperBitmap == null) {
            mPaperBitmap = Bitmap.createBitmap(drawingRect.width(), drawingRect.height(), config);
            paperCanvas = new Canvas(mPaperBitmap);
        } else if(!mPaperBitmap.isRecycled()) {
        	mPaperBitmap.recycle();
        	System.gc();
        	mPaperBitmap= Bitmap.createBitmap(drawingRect.width(), drawingRect.height(), config);
        	paperCanvas = new Canvas(mPaperBitmap);
        }
    }
    
    /**
     * Clearing means swapping in a fresh, fully transparent bitmap. postInvalidate allows this to
     * be called from the handler.
     */
    public void clearCanvas() {
        if (mPaperBitmap != null) {
        	
        	initPaperBitmap();
        	
        }
        postInvalidate();
    }
	PointF drawStartPoint;
	PointF drawEndPoint;
    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (this.mPaperBitmap == null) {
            initPaperBitmap();
        }
        canvas.drawBitmap(this.mPaperBitmap, 0.0F, 0.0F, null);
        setBrushStyle();
    }
    
    private ArrayList<PointF> pointList = null;
    private ArrayList<Float> speedList = null;

    private void init()
    {
        mPointList = new ArrayList<PointF>();
        mSpeedList = new ArrayList<Float>();
        pointList = new ArrayList<PointF>();
        speedList = new ArrayList<Float>();
    }

    public void setPointSize(String sValue){
        // A value such as "90pt" becomes 90.0; until this is called the size stays 0, so
        // getPointSize returns 30 for every speed of 0 or more.
        mPointSize = Float.valueOf(sValue.replaceAll("pt",""));
    }
    
    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getAction()){
            // A new stroke resets all four lists and starts with speed 0.
            case MotionEvent.ACTION_DOWN:{
            	mPointList.clear();
            	mSpeedList.clear();
            	pointList.clear();
            	speedList.clear();
                mPointList.add(new PointF(event.getX(),event.getY()));
                mSpeedList.add(0.0F);
                this.mBaseTime=System.currentTimeMillis();
                drawBrush();
                timerUtils.StartTimer();
                break;
            }
            case MotionEvent.ACTION_MOVE:{
            	PointF movePoint = new PointF(event.getX(),event.getY());
            	PointF lastPoint = this.mPointList.get(this.mPointList.size() - 1);
            	this.mPointList.add(movePoint);
                // Speed is pixels per millisecond since the previous event. Two events in the same
                // millisecond divide by zero, giving Infinity, or NaN if the points coincide.
                this.mSpeedList.add(getSpeed(lastPoint, movePoint, System
                        .currentTimeMillis() - this.mBaseTime));
                this.mBaseTime=System.currentTimeMillis();
                drawBrush();
                timerUtils.StartTimer();
                break;
            }
            case MotionEvent.ACTION_UP:{
            	PointF upPoint = new PointF(event.getX(), event.getY());
            	PointF lastPoint = this.mPointList.get(this.mPointList.size() - 1);
            	float speedUp = getSpeed(lastPoint, upPoint, System.currentTimeMillis() - this.mBaseTime);
                this.mPointList.add(upPoint);
                this.mSpeedList.add(speedUp);
                this.mBaseTime=System.currentTimeMillis();
                drawBrush();
                // The stroke ends here; the lists are cleared after its final segment is drawn.
                this.mPointList.clear();
                this.mSpeedList.clear();
                timerUtils.StartTimer();
                break;
            }
            default:{
            }
        }
        // Consuming the event is what makes the MOVE and UP events for the stroke arrive.
        return true;
    }
    
    private float getSpeed(PointF start, PointF end,
            long diffTime){
        double d1 = Math.pow(end.x - start.x, 2.0D);
        double d2 = Math.pow(end.y - start.y, 2.0D);
        return (float) (Math.sqrt(d1 + d2) / diffTime);
    }
    
    public void saveMyBitmap(String bitName){
        File f = new File(bitName);
        // Failures to create the file or open the stream are only printed, and execution
        // continues.
        f.getParentFile().mkdirs();
            try {
                f.createNewFile();
            } catch (IOException e) {
                System.out.println("在保存图片时出错：" + e.toString());
            }
            FileOutputStream fOut = null;
            try {
                fOut = new FileOutputStream(f);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        // PNG is lossless, so the quality value of 90 has no effect.
        ImageTools.saveTempBitmap(mPaperBitmap).compress(Bitmap.CompressFormat.PNG, 90, fOut);
        try {
            fOut.flush();
        } catch (IOException e) {
            e.printStackTrace();
        }
        try {
            fOut.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
