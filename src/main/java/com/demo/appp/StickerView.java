/*
 * Overlays stickers that can be dragged, resized and rotated on top of a base image held by a
 * LowerView, then draws them into a full-resolution copy and saves it as a JPEG. One matrix, m,
 * maps image coordinates to view coordinates and is the same object as lower.lower_mat, so pan and
 * zoom move both views together. Each touch is mapped back through invert into image space, where
 * stickers are hit-tested and moved, while the arrow handle (tundi) resizes and rotates the
 * selected one and the delete handle removes it. CropApply loads input_hd, builds lower.bitmap and
 * calls initialize to centre it, so it must run before addSticker can place anything and before
 * apply. stickerList is kept sorted by each sticker's order, so the last entry is drawn on top and
 * flag_isAlive indexes into that sorted list.
 */
package com.demo.appp;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.LightingColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Paint.Cap;
import android.graphics.Paint.Join;
import android.graphics.Paint.Style;
import android.graphics.Path;
import android.os.Environment;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

import com.km.cutpaste.main.LowerView;
import com.welvivia.sticker.server.FileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedList;

public class StickerView extends ImageView{
	/**
	 * Taken from the host Context in onAttachedToWindow and given the selected sticker's alpha
	 * whenever the selection changes.
	 */
	OnTouchDownListener mCallback;
	/**
	 * prevX/prevY hold the last touch in image coordinates; prevX_zoom/prevY_zoom hold the
	 * two-finger midpoint in view coordinates minus the image offset x_/y_.
	 */
	float prevX=0,prevY=0,prevX_zoom=0,prevY_zoom=0;
	/**
	 * Index of the selected sticker in stickerList, or -1 when none is selected.
	 */
	int flag_isAlive=-1;
	/**
	 * True when the current gesture began on the arrow handle, so ACTION_MOVE resizes and rotates
	 * instead of dragging.
	 */
	Boolean tundi_flag=false;
	/**
	 * The arrow handle is placed at the selected sticker's mapped bottom-right corner by onDraw;
	 * tundi_delete sits at its top-left.
	 */
	Sticker tundi=null;
	Sticker tundi_delete=null;
	/**
	 * Draw order: index 0 is painted first and the last entry ends up on top and wins hit tests.
	 */
	LinkedList<Sticker> stickerList;
	/**
	 * Scratch matrix reused by onDraw and apply to combine a sticker's own matrix with m.
	 */
	Matrix matrix=null;
	/**
	 * True while a drag or handle gesture is under way; onDraw skips drawing and repositioning the
	 * handles while it is set.
	 */
	boolean onMove=false;
	float prevR=0,currentR=0;
	Paint paintHSA=null;
	Paint linePaint;
	Paint linePaint2;
	Path linePath;
	boolean firstTime=false;
	Compare compare;
	/**
	 * m maps image space to view space; invert is refilled from m on each touch event.
	 */
	Matrix m=null;
	Matrix invert=null;
	/**
	 * Two points, the sticker's default top-left (0,0) and bottom-right corner, mapped into view
	 * space to place the handles.
	 */
	float tundi_pts[]=new float[4];
	/**
	 * View offset of the image's top-left corner, set by initialize.
	 */
	int x_=0,y_=0;
	/**
	 * Both margins are fractions of the screen width, not of the height.
	 */
	double TOP_MARGIN=0;
	double BOTTOM_MARGIN=0.3;
	public boolean zoom=false;
	public boolean pointerDown=false;
	int deltaX_Zoom=0,deltaY_Zoom=0;
	/**
	 * scale is the cumulative zoom clamped to MIN_ZOOM..MAX_ZOOM; scaleFactor is the per-event
	 * ratio actually applied to m.
	 */
	float scale=1.f,MIN_ZOOM=0.5f,MAX_ZOOM=2.f,scaleFactor=1.f;
	/**
	 * Current touch position in image coordinates.
	 */
	float x=0,y=0;
	float[] arr = new float[2];
	LowerView lower;
	Context mContext;
	/**
	 * Full-resolution crop built by CropApply; apply draws the stickers into it and saves it.
	 */
	Bitmap input_hd=null;
	 ScaleGestureDetector detector;
	 String LOGHEAP="Sticker view";
	/**
	 * Each constructor creates identity m and invert and a scale detector before init() builds the
	 * sticker state.
	 */
	public StickerView(Context context) {
		super(context);
		mContext=context;
		firstTime=false;
		flag_isAlive=-1;
		m=new Matrix();
		invert=new Matrix();
		detector = new ScaleGestureDetector(getContext(), new ScaleListener());
		 init();
	}
	public StickerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext=context;
		firstTime=false;
		flag_isAlive=-1;
		m=new Matrix();
		invert=new Matrix();
		detector = new ScaleGestureDetector(getContext(), new ScaleListener());
		 init();
	}
    public StickerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext=context;
		firstTime=false;
		m=new Matrix();
		invert=new Matrix();
		flag_isAlive=-1;
		detector = new ScaleGestureDetector(getContext(), new ScaleListener());
		 init();
    }
   public void init()
    {
    	   // Line widths grow with the average screen side: for 1080x1920, val = (3000/2000)*4 =
    	   // 6.0 px and val2 = 9.0 px.
    	   double val=((StaticVariables.screenWidth+StaticVariables.screenHeight)/2000.0)*4.0;
           double val2=val/4.0*6.0;
           // onDraw and onTouchEvent do nothing until this flag is set.
           firstTime=true;
    	   compare=new Compare();
    	matrix=new Matrix();
    	stickerList=new LinkedList<Sticker>();
    	// Handles start at -1000 so no touch can hit them before the first draw positions them.
    	tundi=new Sticker(getContext(), "arrow...png", -1000, -1000, -10);
    	tundi_delete=new Sticker(getContext(), "delete...png", -1000, -1000, -20);
    	paintHSA=new Paint();
    	linePaint=new Paint();
    	linePaint.setColor(Color.WHITE);
    	linePaint.setStrokeWidth((float)(val));
    	linePaint.setStyle(Style.STROKE);
    	linePaint.setAntiAlias(true);
    	linePaint.setStrokeJoin(Join.ROUND);
    	linePaint.setStrokeCap(Cap.ROUND);
    	
    	
    	linePaint2=new Paint();
    	linePaint2.setColor(Color.BLACK);
    	linePaint2.setStrokeWidth((float)(val2));
    	linePaint2.setStyle(Style.STROKE);
    	linePaint2.setAntiAlias(true);
    	linePaint2.setStrokeJoin(Join.ROUND);
    	linePaint2.setStrokeCap(Cap.ROUND);
    	
    	linePath=new Path();
    }
   /**
    * Adds the sticker at the centre of the displayed image, with order equal to the current count
    * so it lands on top; if lower or its bitmap is missing, nothing is added but the view still
    * redraws.
    */
   public void addSticker(String address,int X,int Y)
    {
    	if(address==null)
    		return;
    	int order=stickerList.size();
    	if(lower!=null&&lower.bitmap!=null)
    		stickerList.add(new Sticker(getContext(),address,(int)(lower.bitmap.getWidth()/StaticVariables.scaleDownFactor)/2,(int)(lower.bitmap.getHeight()/StaticVariables.scaleDownFactor)/2,order));
    	
    	drawStickers();
    }
    public void drawStickers()
    {
    	invalidate();
    }
    /**
     * Draws each sticker through its own matrix followed by m, outlines the selected one, then
     * places both handles at its mapped corners.
     */
    @Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if(firstTime==false)
			return;
		
		try{
		for(int i=0;i<stickerList.size();i++)
        {
			matrix.reset();
			matrix.set(stickerList.get(i).matrix);
			// postConcat applies the sticker's matrix first and m second, so sticker geometry
			// stays in image space and pan/zoom are added at draw time.
			matrix.postConcat(m);
			
			// The paint is reset per sticker so a colour filter set for one sticker does not carry
			// over to the next.
			paintHSA.reset();
			paintHSA.setAntiAlias(true);
			paintHSA.setDither(true);
			paintHSA.setFilterBitmap(true);
			
			// A colour of 0 means no tint; otherwise LightingColorFilter multiplies each RGB
			// channel by the colour and adds nothing.
			if(stickerList.get(i).getColor()!=0)
			{
				LightingColorFilter filter = new LightingColorFilter(stickerList.get(i).getColor(),0);
				paintHSA.setColorFilter(filter);
			}
			paintHSA.setAlpha(stickerList.get(i).getAlpha());
			
			canvas.drawBitmap(stickerList.get(i).getBitmap(), matrix, paintHSA);
			if(i==flag_isAlive)
			{
				// The outline path is in image space, so it is mapped through m into linePath
				// before drawing.
				stickerList.get(i).getPath().transform(m,linePath);
				canvas.drawPath(linePath, linePaint);
			}
        }
		
		if(flag_isAlive>=0)
        {
    		// While a move is in progress the handles are neither moved nor drawn and keep the
    		// positions of the last draw.
    		if(!onMove)
    		{
	    		tundi_pts[0]=0;
	    		tundi_pts[1]=0;
	    		tundi_pts[2]=stickerList.get(flag_isAlive).getDefaultWidth();
	    		tundi_pts[3]=stickerList.get(flag_isAlive).getDefaultHeight();
	    		matrix.reset();
	    		matrix.set(stickerList.get(flag_isAlive).matrix);
	    		matrix.mapPoints(tundi_pts);
	    		m.mapPoints(tundi_pts);
	    		tundi_delete.setPosX(tundi_pts[0]);
	    		tundi_delete.setPosY(tundi_pts[1]);
	    		tundi.setPosX(tundi_pts[2]);
	    		tundi.setPosY(tundi_pts[3]);
	    		// Each handle bitmap is centred on its mapped corner by subtracting half its
	    		// current size.
	    		canvas.drawBitmap(tundi_delete.getBitmap(),tundi_delete.getPosX()-tundi_delete.getCurrentWidth()/2.f,tundi_delete.getPosY()-tundi_delete.getCurrentHeight()/2.f,null);
	    		canvas.drawBitmap(tundi.getBitmap(),tundi.getPosX()-tundi.getCurrentWidth()/2.f,tundi.getPosY()-tundi.getCurrentHeight()/2.f,null);
		    }
        }
		else
		{
			// With no selection the handles are parked far off-screen so ACTION_DOWN cannot hit them.
			tundi.setPosX(-10000);
			tundi.setPosY(-10000);
			tundi_delete.setPosX(-10000);
			tundi_delete.setPosY(-10000);
		}
		}
		catch(Exception e)
		{
    		// Any exception while drawing releases every sticker and handle and rebuilds state
    		// through init(). The sticker list is lost, nothing is selected, invert restarts as
    		// identity and m, shared again with lower, at the image's offset.
    		canvas.drawColor(Color.TRANSPARENT);
    		if(stickerList!=null)
    		{
    			if(stickerList.size()>0)
    			{
	    			for(int i=0;i<stickerList.size();i++)
	    			{
	    				try
	    				{
	    					stickerList.get(i).release();
	    				}
	    				catch(Exception e1)
	    				{
	    					
	    				}
	    			}
    			}
    			stickerList.clear();
    		}
			stickerList=null;
    		if(tundi!=null)
    			tundi.release();
    		if(tundi_delete!=null)
    			tundi_delete.release();
			tundi=null;
			tundi_delete=null;
			paintHSA=null;
			linePaint=null;
			linePath=null;
			matrix=null;
			compare=null;
			init();
			m=null;
			invert=null;
			invert=new Matrix();
			m=new Matrix();
			// The offset x_/y_ from the last initialize is kept, so the image returns to its
			// resting position without pan or zoom.
			m.postTranslate(x_, y_);
			if(lower!=null)
				lower.lower_mat=m;
			flag_isAlive=-1;
		}
		
	}
@Override
protected void onAttachedToWindow()
{
	super.onAttachedToWindow();
	try {
        // The hosting Context must implement OnTouchDownListener; otherwise attaching fails with a
        // ClassCastException that names the context.
        mCallback = (OnTouchDownListener) mContext;
    } catch (ClassCastException e) {
        throw new ClassCastException(mContext.toString() + " must implement OnTouchDownListener");
    }
}
/**
 * Requires lower.bitmap to be set and resets m to a pure translation that centres the image. With
 * a 1080x1920 screen, adViewHeight 150, a displayed image of 900x1000 and the field margins 0 and
 * 0.3: reqHeight = 1920-324-0-150 = 1446, x_ = 90, y_ = (1446-1000)/2.5 = 178.
 */
public void initialize()
{        
	
    	lower.bitmap.setHasAlpha(true);
        int wid=(int)(lower.bitmap.getWidth()/StaticVariables.scaleDownFactor);
        int ht=(int)(lower.bitmap.getHeight()/StaticVariables.scaleDownFactor);
        
        int reqHeight=(int)(StaticVariables.screenHeight-StaticVariables.screenWidth*BOTTOM_MARGIN-StaticVariables.screenWidth*TOP_MARGIN-StaticVariables.adViewHeight);
        
        x_=(StaticVariables.screenWidth-wid)/2;
        // Dividing by 2.5 puts 40% of the spare height above the image; y_ is clamped at 0 but x_
        // is not.
        y_=(int)((reqHeight-ht)/2.5+StaticVariables.screenWidth*TOP_MARGIN);
        if(y_<0)
        	y_=0;

    	if(m==null)
    		m=new Matrix();
        m.reset();
        // lower.lower_mat is pointed at this same Matrix object, so the translation below and
        // later zoom changes reach both views.
        lower.lower_mat=m;
        m.postTranslate(x_, y_);
}       
public void changeZoom()
{
    // Turning zoom on also ends any move in progress.
    zoom=!zoom;
    if(zoom)
        onMove=false;
}
    /**
     * Maps each event into image space, then handles selection, dragging, handle gestures and
     * two-finger pan/zoom. Exceptions are swallowed, and the method returns true for every event
     * so the view receives the whole gesture.
     */
    public boolean onTouchEvent(MotionEvent event)
	{	try{
		if(firstTime==false)
			return true;
    	deltaX_Zoom=0;
    	deltaY_Zoom=0;
    	arr[0]=event.getX();
		arr[1]=event.getY();
		// If m cannot be inverted the event is consumed with no effect.
		boolean tempM=m.invert(invert);
		if(tempM==false)
			return true;
		invert.mapPoints(arr);
		x=arr[0];
		y=arr[1];
		switch (event.getAction() & MotionEvent.ACTION_MASK)
		    {
		        case MotionEvent.ACTION_DOWN:
		        {
		        	// A second finger sets pointerDown, which is cleared only on ACTION_UP, so a
		        	// new DOWN is ignored until then.
		        	if(pointerDown==true)
		        		break;
		        	onMove=false;
			        // Handle hits are tested in raw view coordinates, because handle positions are
			        // stored after mapping through m; the hit box spans the handle's full width
			        // and height on each side of its centre.
			        if(event.getX()<tundi.getPosX()+tundi.getCurrentWidth()&&event.getX()>tundi.getPosX()-tundi.getCurrentWidth()&&event.getY()<tundi.getPosY()+tundi.getCurrentHeight()&&event.getY()>tundi.getPosY()-tundi.getCurrentHeight())
			        {
			        	tundi_flag=true;
			        	prevX=x;
						prevY=y;
			        }
			        else if(event.getX()<tundi_delete.getPosX()+tundi_delete.getCurrentWidth()&&event.getX()>tundi_delete.getPosX()-tundi_delete.getCurrentWidth()&&event.getY()<tundi_delete.getPosY()+tundi_delete.getCurrentHeight()&&event.getY()>tundi_delete.getPosY()-tundi_delete.getCurrentHeight())
			        {
			        	deleteSticker();
			        }
			        else
			        {
			        	flag_isAlive=-1;
				        tundi_flag=false;
				        // Scans from the end, so the topmost sticker whose region holds the point
				        // is selected.
				        for(int j=stickerList.size()-1;j>=0;j--)
						{
							if(stickerList.get(j).getRegion().contains((int)x,(int)y))
							{
								flag_isAlive=j;
								prevX=x;
								prevY=y;
								break;
							}
						}
			        	if(flag_isAlive!=-1)
				        {
				        	// Moves the selection to the top: with orders A0 B1 C2 D3, picking B
				        	// gives B=3, C=1, D=2, and the sort yields A C D B, so the selection
				        	// becomes the last index.
				        	stickerList.get(flag_isAlive).setOrder(stickerList.size()-1);
				        	for(int i=flag_isAlive+1;i<stickerList.size();i++)
				        	{
				        		stickerList.get(i).setOrder(stickerList.get(i).getOrder()-1);
				        	}
				        	Collections.sort(stickerList,compare);
				        	flag_isAlive=stickerList.size()-1;
				        	mCallback.onTouchDown(stickerList.get(flag_isAlive).getAlpha());
				        }
			        }
			        drawStickers();
			    	break;
		        }
		        case MotionEvent.ACTION_UP:
		        {
		        	// Redraws only if a move happened, so the handles that were hidden during the
		        	// move reappear at the new position.
		        	boolean temp=onMove;
		        	onMove=false;
		        	if(temp==true)
		        		drawStickers();
		        	pointerDown=false;
		        	break;
		        }
		        case MotionEvent.ACTION_POINTER_DOWN:
		        {
		            // Starts a zoom gesture
		            pointerDown = true;
		            if(pointerDown==true)
		            {
		            	// The midpoint is stored relative to the image offset so the next move can
		            	// compute the pan delta.
		            	prevX_zoom = ( event.getX(0) + event.getX(1) )/2 - x_;
		       		 	prevY_zoom = ( event.getY(0) + event.getY(1) )/2 - y_;
		            }
		            break;
		        }
		        case MotionEvent.ACTION_POINTER_UP:
		        	break;
		        case MotionEvent.ACTION_MOVE:
		        {
		        	if(pointerDown==false)
		        	{
		    			// Deltas are in image space, so dragging follows the finger at any zoom
		    			// level.
		    			float deltaX=x-prevX;
		    			float deltaY=y-prevY;
		    			if(tundi_flag==false)
		    			{
		    				if(flag_isAlive>=0)
		    				{
		    					onMove=true;
			    				stickerList.get(flag_isAlive).setPosX(stickerList.get(flag_isAlive).getPosX()+deltaX);
			    				stickerList.get(flag_isAlive).setPosY(stickerList.get(flag_isAlive).getPosY()+deltaY);
			    				// The hit region is rebuilt after each position change so the next
			    				// ACTION_DOWN tests the moved sticker.
			    				stickerList.get(flag_isAlive).setRegion();
		    					drawStickers();
		    				}
		    			}
		    			else
		    			{
		    				if(flag_isAlive>=0)
		    				{
		    					onMove=true;
		    					tundi_control();
		    				}
		    				drawStickers();
		    			}
		    			prevX=x;
		    			prevY=y;
		        	}
		    		if(pointerDown==true)
		        	{
		    			 // Pan delta is the change in the two-finger midpoint since the last move,
		    			 // truncated to whole pixels.
		    			 deltaX_Zoom=(int)(( event.getX(0) + event.getX(1) )/2 - x_ - prevX_zoom);
		    			 deltaY_Zoom=(int)(( event.getY(0) + event.getY(1) )/2 - y_ - prevY_zoom);
		    				drawStickers();
		                    prevX_zoom = ( event.getX(0) + event.getX(1) )/2 - x_;
		                    prevY_zoom = ( event.getY(0) + event.getY(1) )/2 - y_;
		        	}
		            break;
		        }
		    }

        // During two-finger gestures the detector may post-scale m around the focus, then the pan
        // delta is added and both this view and lower, which share m, are redrawn.
        if(pointerDown==true)
        {
            if(detector!=null)
                detector.onTouchEvent(event);
            if(pointerDown==true) {
            	
		        if(m!=null)
		        	m.postTranslate(deltaX_Zoom, deltaY_Zoom);
            }
            // Reset so a stale ratio is not reused by the next scale event.
            scaleFactor=1.0f;
            invalidate();
            if(lower!=null)
                lower.invalidate();
            
        }
		}
		catch(Exception r)
		{
		}
        
        return true;
    }
    /**
     * Resizes and rotates the selected sticker from how the touch moved relative to the sticker's
     * position. Scale grows by the relative change in radius: prevR 100 to currentR 110 adds 0.1
     * to scaleX, and scaleY copies scaleX so scaling stays uniform.
     */
    public void tundi_control()
    {
    	float px=prevX-stickerList.get(flag_isAlive).getPosX();
		float py=prevY-stickerList.get(flag_isAlive).getPosY();
		float cx=x-stickerList.get(flag_isAlive).getPosX();
		float cy=y-stickerList.get(flag_isAlive).getPosY();
		
		prevR=(float) Math.sqrt(px*px+py*py);
		currentR=(float) Math.sqrt(cx*cx + cy*cy);
		float delta=currentR-prevR;
		float theta=0;
		// Angles are computed only when both points lie more than 5 px from the sticker's
		// position, where acos stays stable.
		if((currentR>5)&&(prevR>5))
		{
			// acos gives only 0..180 degrees, so the sign is picked from the previous point's y:
			// moving from (100,-1) to (0,-100) gives theta of about 90, and the angle drops by
			// about 45.
			if( (px>0&&py<0) || (px<0&&py<0) )
				theta=(float) (Math.acos( cx/currentR )*180/Math.PI-Math.acos( px/prevR )*180/Math.PI);
			else
				theta=-(float) (Math.acos( cx/currentR )*180/Math.PI-Math.acos( px/prevR )*180/Math.PI);
		}
		if(prevR>5) 
			stickerList.get(flag_isAlive).setScaleX(stickerList.get(flag_isAlive).getScaleX()+delta/prevR);
		
		stickerList.get(flag_isAlive).setScaleY(stickerList.get(flag_isAlive).getScaleX());
		stickerList.get(flag_isAlive).setAngle(stickerList.get(flag_isAlive).getAngle()-theta/2.f);
		stickerList.get(flag_isAlive).setRegion();
    }
    /**
     * Removes the selected sticker, shifts the order of every sticker above it down by one, and
     * selects the new topmost sticker, reporting its alpha or 255 when the list is empty.
     */
    public void deleteSticker()
    {
      if(flag_isAlive!=-1)
      {
    	  for(int i=flag_isAlive+1;i<stickerList.size();i++)
    	  {
    		  stickerList.get(i).setOrder(stickerList.get(i).getOrder()-1);
    	  }
    	  stickerList.get(flag_isAlive).release();
    	  stickerList.remove(flag_isAlive);
    	  flag_isAlive=stickerList.size()-1;
    	  if(flag_isAlive>=0)
    	  {
    		Collections.sort(stickerList,compare);
    		mCallback.onTouchDown(stickerList.get(flag_isAlive).getAlpha());
    	  }
    	  else
    		  mCallback.onTouchDown(255);
    			  // Despite the indentation this runs in both branches, after any deletion.
    			  drawStickers();
      }
    }
    /**
     * Releases every sticker, swaps in an empty list and clears the selection; apply calls it
     * after saving.
     */
    void applyKBaad()
    {
    	Iterator<Sticker> iter=stickerList.iterator();
		while(iter.hasNext())
		{
			Sticker temp=iter.next();
			temp.release();iter.remove();
		}
		stickerList=null;
		stickerList=new LinkedList<Sticker>();
		flag_isAlive=-1;
    }
    /**
     * Releases lower and every sticker and handle bitmap, recycles input_hd and nulls the drawing
     * state; a later onDraw hits the null list and its catch path rebuilds state through init().
     */
    public void deleteAll()
    {
    	if(lower!=null)
    		lower.release();
    	lower=null;
    	Iterator<Sticker> iter=stickerList.iterator();
		while(iter.hasNext())
		{
			Sticker temp=iter.next();
			temp.release();iter.remove();
		}
		stickerList=null;
		if(tundi!=null)
			tundi.release();
		if(tundi_delete!=null)
			tundi_delete.release();
		if(input_hd!=null)
			input_hd.recycle();
		input_hd=null;
		tundi=null;
		tundi_delete=null;
		paintHSA=null;
		linePaint=null;
		linePath=null;
		matrix=null;
		compare=null;
		m=null;
		invert=null;
		detector=null;
        System.gc();
    }
    public interface OnTouchDownListener
	 { 
	     public void onTouchDown(int alpha);
	 }
	  private class ScaleListener extends
      ScaleGestureDetector.SimpleOnScaleGestureListener {

	   /**
	    * Multiplies the cumulative scale, clamps it, then derives the factor actually applied: at
	    * scale 1.9 a factor of 1.2 gives 2.28, clamped to 2.0, so m is scaled by 2.0/1.9 ≈ 1.053
	    * around the focus point.
	    */
	   @Override
	   public boolean onScale(ScaleGestureDetector detector) {
		   
		   if(detector!=null)
			   scaleFactor = detector.getScaleFactor();
	      
	      
		   float temp=scale;
		   
		   scale*=scaleFactor;
		   scale=Math.max(MIN_ZOOM, Math.min(scale, MAX_ZOOM));
		   scaleFactor=scale/temp;
		   if(m!=null)
			   m.postScale(scaleFactor, scaleFactor, detector.getFocusX(), detector.getFocusY());
	      return true;
	   }
	  }  	
	    /**
	     * Sorts stickers by ascending order so the highest order is drawn last and lies on top.
	     */
	    class Compare implements Comparator<Sticker>
	    { 
	        public int compare(Sticker p1, Sticker p2)
	        { 
	            return (p1.getOrder() >= p2.getOrder()) ? 1:-1; 
	        }
	    } 
	    /**
	     * Clamps value to ±180 degrees, converts it to radians and post-concatenates a
	     * hue-rotation matrix built on luminance weights 0.213/0.715/0.072; 0 leaves cm unchanged,
	     * and 90 degrees gives cos 0 and sin 1.
	     */
	    public void adjustHue(ColorMatrix cm, float value) {
	        value = cleanValue(value, 180f) / 180f * (float) Math.PI;
	        if (value != 0) {
	            float cosVal = (float) Math.cos(value);
	            float sinVal = (float) Math.sin(value);
	            float lumR = 0.213f;
	            float lumG = 0.715f;
	            float lumB = 0.072f;
	            float[] mat = new float[] {
	                lumR + cosVal * (1 - lumR) + sinVal * (-lumR),lumG + cosVal * (-lumG) + sinVal * (-lumG),lumB + cosVal * (-lumB) + sinVal * (1 - lumB), 0, 0,
	                lumR + cosVal * (-lumR) + sinVal * (0.143f),lumG + cosVal * (1 - lumG) + sinVal * (0.140f),lumB + cosVal * (-lumB) + sinVal * (-0.283f), 0, 0,
	                lumR + cosVal * (-lumR) + sinVal * (-(1 - lumR)),lumG + cosVal * (-lumG) + sinVal * (lumG),lumB + cosVal * (1 - lumB) + sinVal * (lumB), 0, 0,
	                0f, 0f, 0f, 1f, 0f, 
	                0f, 0f, 0f, 0f, 1f };
	            cm.postConcat(new ColorMatrix(mat));
	        }
	    }
	    /**
	     * Clamps to the range -p_limit..p_limit; for example, (200, 180) gives 180.
	     */
	    float cleanValue(float p_val, float p_limit) {
	    	return Math.min(p_limit, Math.max(-p_limit, p_val));
	    }
    /**
     * Sets alpha on the selected sticker, or on the topmost one when nothing is selected; with an
     * empty list and no selection it does nothing.
     */
    public void changeAlpha(int val)
    {
    	if(flag_isAlive<stickerList.size()&&flag_isAlive>=0)
    	{
    		stickerList.get(flag_isAlive).setAlpha(val);
    		drawStickers();
    	}
    	if(flag_isAlive==-1&&stickerList.size()>0)
    	{
    		stickerList.get(stickerList.size()-1).setAlpha(val);
    		drawStickers();
    	}
    }
    public void getAlphaAlive()
    {
    	if(flag_isAlive>=0)
    		stickerList.get(flag_isAlive).getAlpha();
    }
	/**
	 * First draws every sticker into lower.bitmap with its own matrix and without m. It then
	 * renders each sticker again from its file at input_hd's resolution, saves input_hd, and
	 * clears all stickers. Throws when lower has no bitmap, and after clearing when the file
	 * cannot be written.
	 */
	public void apply() throws Exception
    {	if(lower.bitmap==null)
    		throw new Exception();
    	Canvas temp=new Canvas(lower.bitmap);
    	for(int i=0;i<stickerList.size();i++)
        {
			matrix.reset();
			matrix.set(stickerList.get(i).matrix);
			paintHSA.reset();
			paintHSA.setAntiAlias(true);
			paintHSA.setDither(true);
			paintHSA.setFilterBitmap(true);
			
			if(stickerList.get(i).getColor()!=0)
			{
				LightingColorFilter filter = new LightingColorFilter(stickerList.get(i).getColor(),0);
				paintHSA.setColorFilter(filter);
			}
			paintHSA.setAlpha(stickerList.get(i).getAlpha());
			temp.drawBitmap(stickerList.get(i).getBitmap(), matrix,paintHSA);
        }
    	// Uses the same displayed size as initialize, so input_hd width divided by lower_width
    	// maps sticker coordinates into HD pixels.
    	int lower_width=(int) (lower.bitmap.getWidth()/StaticVariables.scaleDownFactor);
        int lower_height=(int) (lower.bitmap.getHeight()/StaticVariables.scaleDownFactor);
        input_hd.setHasAlpha(true);
    	Canvas temp_hd=new Canvas(input_hd);
    	for(int i=0;i<stickerList.size();i++)
        {
			paintHSA.reset();
			paintHSA.setAntiAlias(true);
			paintHSA.setDither(true);
			paintHSA.setFilterBitmap(true);
			
			if(stickerList.get(i).getColor()!=0)
			{
				LightingColorFilter filter = new LightingColorFilter(stickerList.get(i).getColor(),0);
				paintHSA.setColorFilter(filter);
			}
			paintHSA.setAlpha(stickerList.get(i).getAlpha());
			// With input_hd 2000 wide and lower_width 1000 the factor is 2: a sticker 150 wide at
			// posX 400 is drawn 300 wide, rotated about its own centre, then translated to 800-150
			// = 650.
			int defaultWidth=(int) (stickerList.get(i).getCurrentWidth()*(input_hd.getWidth()*1./lower_width));
			int defaultHeight=(int) (stickerList.get(i).getCurrentHeight()*(input_hd.getHeight()*1./lower_height));
			matrix.reset();
			matrix.postRotate(stickerList.get(i).getAngle(),defaultWidth/2,defaultHeight/2);
			matrix.postTranslate(stickerList.get(i).getPosX()*(input_hd.getWidth()*1.f/lower_width)-defaultWidth/2,stickerList.get(i).getPosY()*(input_hd.getHeight()*1.f/lower_height)-defaultHeight/2);
			// A bounds-only decode supplies the source size, so inSampleSize can bring the full
			// decode near the target before the exact scale.
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
		    BitmapFactory.decodeFile(stickerList.get(i).getAddress(), options);
		    options.inSampleSize = calculateInSampleSize(options, defaultWidth,defaultHeight);
		    options.inJustDecodeBounds = false;
		    options.inPreferQualityOverSpeed=true;
		    options.inDither=false;
		    options.inScaled=false;
		    options.inMutable=true;
		    options.inPreferredConfig=Bitmap.Config.ARGB_8888;
		    Bitmap t2=BitmapFactory.decodeFile(stickerList.get(i).getAddress(),options);
		    Bitmap t=Bitmap.createScaledBitmap(t2, defaultWidth, defaultHeight, true);
		    // sameAs compares dimensions and pixels, so t2 is recycled only when t differs, which
		    // also covers createScaledBitmap returning t2 itself.
		    if(t.sameAs(t2)==false)
		    	t2.recycle();
		    t.setHasAlpha(true);
		    temp_hd.drawBitmap(t,matrix,paintHSA);
		    t.recycle();
        }
        // Stickers are cleared even when the save fails, and only then is the failure thrown.
        boolean saved=save(input_hd);
        applyKBaad();
        if(!saved)
        	throw new Exception();
    }
    boolean save(Bitmap bmp)
    {
    	// Falls back to Pictures, then DCIM, then the external storage root, moving on only when a
    	// folder neither exists nor can be created.
    	File photoDir=new File(Environment.getExternalStorageDirectory(),"Snap Camera");
        if (!photoDir.exists() && !photoDir.mkdirs()){
            photoDir=Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
            if(photoDir.exists()==false&&photoDir.mkdirs()==false){
                photoDir=Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
                if(photoDir.exists()==false&&photoDir.mkdirs()==false){
                    photoDir=new File(Environment.getExternalStorageDirectory().getPath());
                }
            }
        }
        // Names are timestamped to the second, so two saves within one second target the same path
        // and the second overwrites the first.
        SimpleDateFormat df = new SimpleDateFormat("yyyyMMdd_HHmmss");
        String timeStamp=df.format(new Date());
        
        String address=photoDir.getPath() + File.separator + "Snap Camera" + "_" + timeStamp + ".jpg";
        if(!saveBitmapToGallery(bmp,address))
        	return false;
    	// Reached only after a successful write.
    	FileUtils.addImageToGallery(address,getContext());
       
        	
        return true;
    }
    public boolean saveBitmapToGallery(Bitmap bmp,String address)
    {
    	boolean saved=true;

    	long t1=System.currentTimeMillis();
    	File imagefile = new File(address);
    	// JPEG at quality 100; try-with-resources closes the stream, and a false compress result
    	// or any exception makes this return false.
    	try (FileOutputStream outStream = new FileOutputStream(imagefile)) {
    			saved=bmp.compress(Bitmap.CompressFormat.JPEG, 100,outStream);
    			outStream.flush();
    	}
    	catch(Exception e)
    	{e.printStackTrace();saved=false;} 
    	long t2=System.currentTimeMillis();
		// Logs elapsed milliseconds and bitmap size.
		Log.i("-----------  TIME ----------",(t2-t1)+"     "+bmp.getWidth()+"   "+bmp.getHeight());
	return saved;
    }
    /**
     * Tints the selected sticker; since onDraw treats 0 as no tint, passing 0 removes the tint.
     */
    public void onColorSelected(int color)
    {
    	if(flag_isAlive>=0)
    	{
    		stickerList.get(flag_isAlive).setColor(color);
    		invalidate();
    	}
    }
    
    /**
     * Picks a power-of-two sample size: for 4000x3000 and a target of 1000x750, halves are
     * 2000x1500, giving 2 and then stopping because 750 > 750 fails.
     */
    public static int calculateInSampleSize(BitmapFactory.Options options,
			int reqWidth, int reqHeight) {
		// Raw height and width of image
		final int height = options.outHeight;
		final int width = options.outWidth;
		int inSampleSize = 1;

		if (height > reqHeight || width > reqWidth) {

			final int halfHeight = height / 2;
			final int halfWidth = width / 2;

			// Calculate the largest inSampleSize value that is a power of 2 and keeps both
			// width and height larger than the requested height and width.
			while ((halfHeight / inSampleSize) > reqHeight
					&& (halfWidth / inSampleSize) > reqWidth) {
				inSampleSize *= 2;
			}
		}
 		 	long maxMemory = Runtime.getRuntime().maxMemory();
 		 	long totalMemory = Runtime.getRuntime().totalMemory();
 		 	long freeMemory = Runtime.getRuntime().freeMemory();
 		 	// Estimates usable heap as 95% of max minus total plus free, in MB.
 		 	double leftOver=(((double)(maxMemory))-((double)(totalMemory))+((double)(freeMemory)));
 		 	leftOver=0.95*leftOver/(1024*1024);
 		 	// At 4 bytes per pixel the 2000x1500 decode needs about 11.44 MB and the 1000x750
 		 	// target about 2.86 MB; if their sum exceeds the estimate, the sample size doubles
 		 	// once.
 		 	double areaInMB=height*1.0/inSampleSize*(width*1.0/inSampleSize)*4.0/(1024*1024);
 		 	double reqAreaInMB=reqWidth*reqHeight*4.0/(1024*1024);
 		 	double totalRequired=areaInMB+reqAreaInMB;
 		 	Log.i("--- LEFTOVER Sticker View ---", leftOver+"    total   ===  "+(totalRequired)+"     "+inSampleSize);
 		 	if(totalRequired>leftOver)
 		 		inSampleSize*=2;
		return inSampleSize;
	}
    /**
     * Decodes the cached input_hd.png, crops it to a rectangle given in a CIV_width x CIV_height
     * view, keeps the crop as input_hd and puts a screen-fitted copy in lower.bitmap. Returns
     * "okay", or "error" when cropping failed and the whole image was used instead.
     */
    public String CropApply(LowerView lower,int left,int right,int top,int bottom,boolean rotate,Matrix rotateMatrix,float CIV_width,float CIV_height,int screenWidth,int screenHeight)
    {	this.lower=lower;
    	String s;
    	// These locals shadow the fields of the same name; initialize still uses the field
    	// margins.
    	double TOP_MARGIN=0.185;
    	double BOTTOM_MARGIN=0.185;
    	double HORIZONTAL_MARGIN=0.05;
    	float TEXT_SIZE=10;
		BitmapFactory.Options options = new BitmapFactory.Options();
	    options.inJustDecodeBounds=true;
		    String hd_adress=getContext().getCacheDir()+"/input_hd.png";
		    BitmapFactory.decodeFile(hd_adress,options);
		    int inputWidth=options.outWidth;
		    int inputHeight=options.outHeight;
		    int compareWidth=inputWidth;
		    int compareHeight=inputHeight;
		    // Caps the area near 2,560,000 pixels by scaling both sides by the square root of the
		    // ratio: 4000x3000 gives about 0.462, so 1847x1385, rounded up to the even sizes
		    // 1848x1386.
		    if(inputWidth*inputHeight>2560*1000)
		    {	
		    	double downScaleMultiplier= (2560.*1000)/((double)inputWidth*inputHeight*1.0);
		    	downScaleMultiplier=Math.sqrt(downScaleMultiplier);
		    	compareWidth=(int) (inputWidth*downScaleMultiplier);
		    	compareHeight=(int)(inputHeight*downScaleMultiplier);
		    }
		    if(compareWidth%2==1)
		    	compareWidth++;
		    if(compareHeight%2==1)
		    	compareHeight++;
		    
		    int sampleSize = calculateInSampleSize(options, compareWidth, compareHeight);
		    options.inJustDecodeBounds = false;
		    options.inSampleSize =sampleSize;
		    options.inScaled=false;
		    options.inMutable=true;
		    options.inPreferQualityOverSpeed=true;
		    options.inDither=false;
		    
		    Bitmap upperTemp = null;
		    try
		    {
		    	
		    	upperTemp=BitmapFactory.decodeFile(hd_adress, options);
		    }
		    catch(OutOfMemoryError e)
		    {
		    	try
		    	{
		    		options.inSampleSize=sampleSize*2;
					upperTemp=BitmapFactory.decodeFile(hd_adress, options);
					e.printStackTrace();
		    	}
		    	catch(OutOfMemoryError er)
		    	{
		    		options.inSampleSize=sampleSize*4;
		    		upperTemp=BitmapFactory.decodeFile(hd_adress, options);
		    		er.printStackTrace();
		    	}
		    }
		    	// Scales to the exact capped size, then applies rotateMatrix when rotation is
		    	// requested.
		    	Bitmap upper2=Bitmap.createScaledBitmap(upperTemp, compareWidth, compareHeight, true);
		    	if(upper2.sameAs(upperTemp)==false)
			    	upperTemp.recycle();
		    	Bitmap upper;
		    	if(rotate&&rotateMatrix!=null)
		    	{
				    upper=Bitmap.createBitmap(upper2, 0, 0, upper2.getWidth(), upper2.getHeight(),rotateMatrix,true);
				    if(upper.sameAs(upper2)==false)
				    	upper2.recycle();
		    	}
		    	else
		    		upper=upper2;
		    try{
				double width=upper.getWidth();
				double height=upper.getHeight();
				// Negative left/top are clamped to 0 before the view rectangle is scaled into
				// bitmap pixels.
				if(left<0)
					left=0;
				if(top<0)
					top=0;
				int x_=(int)( left*width/CIV_width);
				int y_=(int)( top*height/CIV_height );
				int width_=(int)( (right-left)*width/CIV_width );
				int height_=(int)( (bottom-top)*height/CIV_height );
				
				// Width and height are trimmed so the crop ends at least one pixel inside the
				// bitmap.
				if(x_+width_>=upper.getWidth())
					width_=(upper.getWidth()-1)-x_;
				if(y_+height_>=upper.getHeight())
					height_=(upper.getHeight()-1)-y_;
				input_hd=Bitmap.createBitmap(upper,x_,y_,width_,height_);
				if(input_hd.sameAs(upper)==false)
					upper.recycle();
				upper=null;
                // The target box is 95% of the screen width and the screen height minus 0.37 of
                // the width and 10 dp; the image fits the width first and, if too tall, the
                // height, keeping its aspect ratio.
                int reqWidth=(int) (screenWidth-screenWidth*HORIZONTAL_MARGIN);
	            int reqHeight=(int)(screenHeight-screenWidth*BOTTOM_MARGIN-screenWidth*TOP_MARGIN-getResources().getDisplayMetrics().density*TEXT_SIZE);
	            double ratio=(input_hd.getHeight()/(input_hd.getWidth()*1.0));
	            Size s1=new Size(reqWidth, (int)(reqWidth*ratio));
	            if(s1.height>reqHeight)
	            {
	            	s1.height=reqHeight;
	            	s1.width=(int)(reqHeight/ratio);
	            }
	            // Sizes are rounded up to even numbers, as for the decode size.
	            if(s1.width%2==1)
		    		s1.width++;
		    	if(s1.height%2==1)
		    		s1.height++;
				lower.bitmap=Bitmap.createScaledBitmap(input_hd, s1.width  , s1.height, true);
				initialize();
				s="okay";
            }
            catch(Exception e)
            {
            	// The fallback treats the whole uncropped, possibly rotated image as input_hd.
            	input_hd=upper;
            	int reqWidth=(int) (screenWidth-screenWidth*HORIZONTAL_MARGIN);
	            int reqHeight=(int)(screenHeight-screenWidth*BOTTOM_MARGIN-screenWidth*TOP_MARGIN-getResources().getDisplayMetrics().density*TEXT_SIZE);
	            double ratio=(upper.getHeight()/(upper.getWidth()*1.0));
	            Size s1=new Size(reqWidth, (int)(reqWidth*ratio));
	            if(s1.height>reqHeight)
	            {
	            	s1.height=reqHeight;
	            	s1.width=(int)(reqHeight/ratio);
	            }
            	if(s1.width%2==1)
		    		s1.width++;
		    	if(s1.height%2==1)
		    		s1.height++;
	            lower.bitmap=Bitmap.createScaledBitmap(upper, s1.width  , s1.height, true);
	            initialize();
	            s="error";
            }
		
	    return s;	  
    }
    /**
     * A mutable width/height pair used while fitting the image to the screen box.
     */
    class Size
    {	int width;
    	int height;
    	Size(int width,int height)
    	{
	    	this.width=width;
	    	this.height=height;
    	}
    }
}
