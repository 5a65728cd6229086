/*
 * A crop overlay view that draws a half-transparent layer over an image, with a clear rectangle
 * and four corner handles, and lets the user drag edges, corners or the whole rectangle. The
 * rectangle lives in bitmap coordinates, and touch points are shifted into that space by the same
 * X_/Y_ offset that the draw matrix translates by. A fixed aspect ratio is applied in onDraw
 * through setRatio, based on the last dragged part. Rotation and flip rebuild the companion
 * LowerView's bitmap and then call initialize again, which resizes the overlay and resets the
 * rectangle. initialize, or resume after release, must run before anything is drawn.
 */
package com.km.cutpaste.main;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.him.devv.camera.effects.R;

public class CropImageView extends ImageView{
	
	   /**
	    * Size of the image being cropped, in pixels. It bounds right and bottom during drags and
	    * sizes the handles and touch tolerance.
	    */
	   float width , height ;
       LowerView lower;
	 
	   int screenWidth , screenHeight ;
	   // rect_tag: 1-4 = left/top/right/bottom edge, 5 = whole rectangle, 6-9 = corners (clockwise from top-left)
	   int  deltaX = 0 , deltaY = 0 ,  left = 0 , right = 0 , top = 0, bottom = 0 , rect_tag = 0;  
       /**
        * Half-width of the band around each edge that counts as a hit on that edge.
        * init_parameters recomputes it from the image size.
        */
       int tolerance = 25;
	   Bitmap bitmap = null ;
	   Canvas localCanvas = null;
	   /**
	    * Touch position in bitmap space, and the position at the previous move, which is used to
	    * get the per-event delta.
	    */
	   int x = 0 , y = 0 , prevX = 0 , prevY = 0 ;
	   String tag = null ;
	   Paint paint = null , paintCanvas = null ,paintCircle;
	   /**
	    * radius sets the corner hit distance (2*radius). radiusB is the half-size of the drawn
	    * handle bitmap.
	    */
	   int  radius = 1 , radiusB = 1 ;
	   Bitmap gola = null ;
	   /**
	    * Required width/height ratio of the crop rectangle, where 0 means free. For example, 0.75
	    * makes the height 4/3 of the width.
	    */
	   double ratio = 0;
	   boolean initializeCalled = false;
	   boolean rotate = false;
	   
	   /**
	    * Offset of the image inside the view. It is used both as the matrix translation and to
	    * convert touch points to bitmap space.
	    */
	   int X_ = 0 , Y_ = 0;
	   
	   /**
	    * Margins are fractions of the screen width, so on a 1080 px wide screen each vertical
	    * margin is about 199.8 px.
	    */
	   public final double TOP_MARGIN = 0.185f;
	   public final double BOTTOM_MARGIN = 0.185f;
	   public final double HORIZONTAL_MARGIN = 0.05f;
	   
	   public final float TEXT_SIZE = 10;
	   
	   public CropImageView(Context context) {
		   super(context);
		   setAlpha(1f);
		   
		   // CLEAR mode makes drawRect erase pixels, which punches the transparent crop window
		   // through the tinted layer.
		   paintCanvas = new Paint();
		   paintCanvas.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
			
		   paintCircle =new Paint();
		   paintCircle.setColor(Color.BLACK);
		   paintCircle.setStyle(Paint.Style.FILL);
		   paintCircle.setDither(true);
		   paintCircle.setStrokeJoin(Paint.Join.ROUND);
		   paintCircle.setStrokeCap(Paint.Cap.ROUND);
		   paintCircle.setAntiAlias(true);
		   
		   paint = new Paint();
		   paint.setColor(Color.WHITE);
		   paint.setStyle(Paint.Style.STROKE);
		   paint.setDither(true);
		   paint.setStrokeJoin(Paint.Join.ROUND);
		   paint.setStrokeCap(Paint.Cap.ROUND);
		   paint.setAntiAlias(true);
		   paint.setStrokeWidth(5);
		   // Without this flag a plain View can skip onDraw, and the overlay would never be
		   // painted.
		   setWillNotDraw(false);
		   matrix = new Matrix();
		   rotateMatrix = new Matrix();
		   
		   
		   
		  }
	   /**
	    * Only the size of temp is used here; its pixels are not copied. width and height must be
	    * set before init_parameters reads them, and bitmap must exist before init_new. localCanvas
	    * stays null during the rebuild, so an onDraw in between draws nothing.
	    */
	   public void initialize( Bitmap temp , int  screenWidth , int screenHeight , boolean setLower_mat)
	   {
		   
		   localCanvas = null;
		   if(bitmap!=null)
		   {
			   bitmap.recycle();
			   bitmap = null;
		   }
		   
		   // An alpha-capable ARGB_8888 bitmap is needed so the CLEAR rectangle can become truly
		   // transparent.
		   bitmap = Bitmap.createBitmap(temp.getWidth(),temp.getHeight(), Bitmap.Config.ARGB_8888);
		   bitmap.setHasAlpha(true);
		   this.screenWidth = screenWidth;
		   this.screenHeight = screenHeight;
		   width = temp.getWidth();
		   height = temp.getHeight();
		   
		   init_parameters();
		   init_new(setLower_mat);
		   localCanvas = new Canvas(bitmap);
		   
		   postInvalidate();
		   initializeCalled = true;
	   }
	   Matrix matrix , rotateMatrix;
	   
	   /**
	    * Centers the bitmap horizontally and vertically inside the box left between the top and
	    * bottom margins and a text strip. It does this by building a fresh translate-only matrix.
	    */
	   public void init_new(boolean setLower_mat)
	   {
		
		  
		   
			// Example: on a 1080x1920 screen at density 3, reqHeight is (int)(1920 - 399.6 - 30) =
			// 1490. A 1000x1200 image then gets X_ = 40 and Y_ = (int)(145 + 199.8) = 344.
			int wid = bitmap.getWidth();
			int ht = bitmap.getHeight();
			
			float density = getResources().getDisplayMetrics().density;		// for dp to px conversion
			int reqHeight = (int) (screenHeight - screenWidth * TOP_MARGIN - screenWidth * BOTTOM_MARGIN - TEXT_SIZE*density);	// this is the height of the box in which I'll place the image
			
			X_ = (screenWidth - wid)/2;  // left blank space ...
			Y_ = (int) (((reqHeight - ht)/2) + screenWidth*TOP_MARGIN); // top blank space
			  
			// A new Matrix object is created, so a LowerView that holds the old one keeps the old
			// offset unless setLower_mat passes the new one on.
			matrix=null;
		  matrix = new Matrix();
			matrix.postTranslate(X_, Y_);
			
			if(setLower_mat && lower !=null)
				lower.lower_mat = matrix;
			
			// The view fills the whole screen, and the offset is applied through the matrix rather
			// than the layout.
			RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(screenWidth,screenHeight);
			setLayoutParams(params1);
			
	   }

	   /**
	    * lower must not be null here. Its matrix is shared by reference, so both views draw with
	    * the same translation until init_new replaces it.
	    */
	   public void setLowerView(LowerView v)
	   {
		   
		   
		   lower = v;
		   
		   lower.setAlpha(1f);
		   lower.lower_mat = matrix;
		   
		   RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(screenWidth,screenHeight);
		   lower.setLayoutParams(params1);
	   }
	   
	   /**
	    * Frees the overlay and handle bitmaps and releases the lower view. After this onDraw draws
	    * nothing until initialize or resume rebuilds them.
	    */
	   public boolean release()
	   {
		   
		   if(lower!=null)
		   lower.release();
		   lower = null;
		   localCanvas = null;
		   
		   if(bitmap!=null)
		   {
		   bitmap.recycle();
		   bitmap = null;
		   }
		   if(gola!=null)
		   {
		   gola.recycle();
		   gola=null;
		   }
		   return true;
		   
	   }
	   
	   /**
	    * Maps a ratio name to width/height and resets the rectangle to the default for that ratio.
	    * A name that is not listed leaves both the ratio and the rectangle unchanged.
	    */
	   public int[] setModeButton(String modeName)
	   {  
		   String temp=null;	
		   temp = modeName;
		    
		   int[] dump = null;
		    
		    if(temp.equals("free"))
		    {
		    	ratio =0;
		    	INIT();
			    	
		    }
		    else if((temp.equals("1:1"))||temp.equals("insta"))
		    {
		    	ratio = 1 ;
		    	INIT();
		     
		    }
		    else if(temp.equals("1:2"))
		    {
		    	ratio = 0.5 ;
		    	INIT();
		     
			}
		    else if(temp.equals("2:1"))
		    {
		    	ratio = 2 ;
		    	INIT();
		    	
		    }
		    else if(temp.equals("3:4"))
		    {
		    	ratio = 0.75 ;
		    	INIT();
		    	
		    }
		    else if(temp.equals("4:3"))
		    {
		    	ratio = 4.0 / 3.0 ;
		    	INIT();
		    	
		    }
		    else if(temp.equals("16:9"))
		    {
		    	ratio = 16.0 / 9.0 ;
		    	INIT();
		    	
		    }
		    else if(temp.equals("9:16"))
		    {
		    	ratio = 0.5625 ;
		    	INIT();
		    	
		    }
		
		   return dump;   
	   }
	   
	   /**
	    * Recomputes the default rectangle, the handle sizes and the handle bitmap, then asks for a
	    * redraw.
	    */
	   public boolean INIT()
	   {
		   init_parameters();
		   invalidate();
		   return true;
	   }
    
	   /**
	    * The ratio is fixed here before painting, so every frame shows an adjusted rectangle. The
	    * whole layer is refilled each frame, and the clear and outline are redrawn at the current
	    * bounds.
	    */
	   protected void onDraw(Canvas canvas)
	   {
	       super.onDraw(canvas);
	       if(bitmap!=null && gola!=null && localCanvas!=null)
	       {
	    	   setRatio();
			   // Alpha 127 white gives the half-opaque veil outside the crop window.
			   bitmap.eraseColor(Color.argb(127, 255, 255, 255));
	           
	           localCanvas.drawRect(left ,top , right ,bottom  , paintCanvas);
	           localCanvas.drawRect(left ,top , right ,bottom  , paint);
		 
		     // Each handle is offset by radiusB so the bitmap is centered on its corner.
		     localCanvas.drawBitmap(gola, left-radiusB, top-radiusB, null); // top-left
		     localCanvas.drawBitmap(gola, right-radiusB, top-radiusB, null); // top-right
	         localCanvas.drawBitmap(gola, right-radiusB, bottom-radiusB, null); // bottom-right
	         localCanvas.drawBitmap(gola, left-radiusB, bottom-radiusB, null); // bottom-left
	         // The overlay is drawn through matrix, so bitmap coordinate (0,0) lands at (X_, Y_)
	         // on the view.
	         canvas.drawBitmap(bitmap, matrix, null);
	       }
	   }

	   /**
	    * Places a default rectangle at one third of the shorter side and scales handles to the
	    * image. Example: for 800x600 free, the rectangle is 200,200 to 500,500. With ratio 0.75
	    * the width is 150 (temp/4) and the bottom is 200 + 150/0.75 = 400. With 16:9 the right is
	    * 500 and the bottom is 200 + (int)(300/1.778) = 368.
	    */
	   public void init_parameters()
	   {
		   
		   int temp = Math.min((int)width, (int)height);
		   
		   if(ratio == 0) // free	
		   {
			   left =temp/3;   
			   top = temp /3 ;
			   right  =left + temp/2;
			   bottom = top + temp/2;
		   }
		   else	// fix ratio 
		   {
			   left =temp/3;   
			   top = temp /3 ;
			   
			   if(ratio <1)  // W<H
			   {
				   right = left + temp/4;
				   bottom = top + (int)((right  - left)/ratio);
			   }
			   else // W>=H
			   {
				   right = left + temp/2;
				   bottom = top +(int) ((right  - left)/ratio);  
			   }
		   }

		   // For 800x600, tolerance and radius are 1400/40 = 35, and radiusB is (int)(70*0.75/3) =
		   // 17. The handle bitmap is therefore 34x34, and a corner hit reaches 70 px.
		   tolerance = (int) ((width + height)/40);
		   radius =(int) ((width + height)/40);
		   radiusB = (int)((radius*2)*(0.75)/3);
		   if(gola!=null)
		   {
			   gola.recycle();
			   gola=null;
		   }
		   // Any earlier handle bitmap is recycled first, so repeated calls do not keep old
		   // copies.
		   gola= BitmapFactory.decodeResource(getResources(), R.drawable.gola);	
		   gola = Bitmap.createScaledBitmap(gola, radiusB*2, radiusB*2, true);
		   
	   }
	   
	   @Override
		public boolean onTouchEvent(MotionEvent event) 
	   {
		   // Subtracting the draw offset puts the touch in the same coordinates as
		   // left/top/right/bottom.
		   x = (int) event.getX() - X_;
		   y = (int)event.getY() - Y_ ;
		   
		   if(event.getAction() == MotionEvent.ACTION_DOWN) 
		   {
			   rect_tag = 0;
			   // Corners are tested before edges, so a touch near a corner resizes two sides
			   // instead of one. The first match in the order 6, 7, 8, 9, 1, 2, 3, 4, 5 wins. A
			   // touch that matches nothing leaves rect_tag at 0, and later moves do nothing.
			   if (Math.sqrt((x - left)*(x - left)+(y - top)*(y - top)) < (radius*2))
			   {
				   rect_tag = 6;
				   prevX = x;
				   prevY = y;
			   }
			   else if (Math.sqrt((x - right)*(x - right)+(y - top)*(y - top)) < (radius*2))
			   {
				   rect_tag = 7;
				   prevX = x;
				   prevY = y;
			   }
			   else if (Math.sqrt((x - right)*(x - right)+(y - bottom)*(y - bottom)) < (radius*2))
			   {
				   rect_tag = 8;
				   prevX = x;
				   prevY = y;
			   }
			   else if (Math.sqrt((x - left)*(x - left)+(y - bottom)*(y - bottom)) < (radius*2))
			   {
				   rect_tag = 9;
				   prevX = x;
				   prevY = y;
			   }
			   else if((x<left+tolerance)&&(x>left-tolerance)&&(y<bottom+tolerance)&&(y>(top-tolerance)))
			   {
				   rect_tag = 1;
				   prevX = x;
				   prevY = y;
			   }
			   else if((x<right+tolerance)&&(x>(left-tolerance))&&(y<(top+tolerance))&&(y>(top-tolerance)))
			   {
				   rect_tag= 2;
				   prevX = x;
				   prevY = y;
			   }
			   else if((x<right+tolerance)&&(x>right-tolerance)&&(y<bottom+tolerance)&&(y>(top-tolerance)))
			   {
				   rect_tag= 3;
				   prevX = x;
				   prevY = y;
			   }
			   else if((x<right+tolerance)&&(x>(left-tolerance))&&(y<bottom+tolerance)&&(y>(bottom-tolerance)))
			   {
				   rect_tag = 4;
				   prevX = x;
				   prevY = y;
			   }
			   else if((x<=right-tolerance)&&(x>=left+tolerance)&&(y<=(bottom-tolerance))&&(y>=(top+tolerance)))
			   {
				   rect_tag = 5;
				   prevX = x;
				   prevY = y;
			   }
		   }
		   
		    // Each branch adds the delta since the last event, clamps to the image, and swaps
		    // sides if one crosses the other, so left <= right and top <= bottom stay true.
		    if(event.getAction() == MotionEvent.ACTION_MOVE)
		   {
			   deltaX = x-prevX;
			   deltaY = y-prevY;
			   if(rect_tag == 1)
			   {
				  
			    	left =  left + deltaX;
			    	if(left<0) left=0;
			    	
			    	prevX = x;
			    	prevY = y;
			    	int temp =0;
			    	if( left>right)
			    	{
			    		
			    		temp = left ;left = right ; right = temp ;	
			    		
			    	}
			    	invalidate();
			   }
			   else if(rect_tag == 2)
			   {
				   	
				   top = top + deltaY;
				   if(top<0)  top = 0 ;
				   prevX = x;
				   prevY = y;
				   int temp = 0 ;
				   
				   if(top>bottom)
				   {
					   
					   temp = top ; top = bottom ; bottom = temp ; 
				   }
				   
				   invalidate();
			   } 
			   else if(rect_tag == 3)
			   {
				   
				    right  += deltaX;
				    // right is kept at most width-1, so the rectangle never passes the last pixel
				    // column.
				    if(right>=width) right = (int) width - 1 ;
			    	prevX = x;
			    	prevY = y;
			    	
			    	int temp =0;
			    	if( left>right)
			    	{
			    		temp = left ;left = right ; right = temp ;	
			    	}
				    
				    invalidate();		   
			   }
			   else if(rect_tag == 4)
			   {
				   
					bottom  += deltaY;
					if(bottom>=height) bottom = (int) height-1;
					prevX = x;
					prevY = y;
				
				    int temp  =0;
					if( top > bottom)
					{
						temp = top ; top = bottom ; bottom = temp ;
					}
			    	
					invalidate();
			   }
			   else if(rect_tag == 5)
			   {
				   
					prevX = x;
					prevY = y;
					
					left += deltaX;
					top += deltaY;
					right += deltaX;
					bottom += deltaY;
					
					// A move that would leave the image is undone only on the axis that
					// overflowed, so the rectangle can still slide along the other axis.
					if(top<0 || bottom>=height )
					{
						top -= deltaY;
						bottom -= deltaY;
					}
					
					if(left<0 || right>=width)
					{
						left-=deltaX;
						right-=deltaX;
					}
					
			    	invalidate();
			   }
			   else if(rect_tag == 6)
			   {
				   
				  
				   left = left + deltaX;
			    	if(left<0) left=0;
				    top = top + deltaY;
				    if(top<0)  top = 0 ;
				    
			    	prevX = x;
			    	prevY = y;
			    	int temp = 0 ;
			    	
			    	if(left>right)
			    	{
			    		temp = left ; left = right ; right = temp  ;
			    		
			    	}
			    	if(top>bottom)
			    	{
			    		temp=top ; top = bottom ; bottom = temp;
			    	}
			    	invalidate();
				   
			   }
			   else if(rect_tag == 7)
			   {
				   
				   right = right + deltaX;
				   if(right>=width) right = (int) width - 1 ;
				    top = top + deltaY;
				    if(top<0)  top = 0 ;
				    
			    	prevX = x;
			    	prevY = y;
			    	int temp = 0 ;
					if(left>right)
			    	{
			    		temp = left ; left = right ; right = temp  ;
			    		
			    	}
			    	if(top>bottom)
			    	{
			    		temp=top ; top = bottom ; bottom = temp;
			    	} 
			    	invalidate();
			   }
			   
			   else if(rect_tag == 8)
			   { 
				   right = right + deltaX;
				   if(right>=width) right = (int) width - 1 ;
				   bottom = bottom + deltaY;
				   if(bottom>=height) bottom = (int) height - 1;
				    
			    	prevX = x;
			    	prevY = y;
			    	int temp = 0 ;
					if(left>right)
			    	{
			    		temp = left ; left = right ; right = temp  ;
			    		
			    	}
			    	if(top>bottom)
			    	{
			    		temp=top ; top = bottom ; bottom = temp;
			    	}
			    	invalidate();
				   
			   }
			   
			   else if(rect_tag == 9)
			   {
				   
				   left = left + deltaX;
			    	if(left<0) left=0;
				   bottom = bottom + deltaY;
				   if(bottom>=height) bottom = (int) height - 1;
				    
			    	prevX = x;
			    	prevY = y;
			    	int temp = 0 ;
					if(left>right)
			    	{
			    		temp = left ; left = right ; right = temp  ;
			    		
			    	}
			    	if(top>bottom)
			    	{
			    		temp=top ; top = bottom ; bottom = temp;
			    	}
			    	invalidate();
				   
			   }
		   }
		   // Returning true for every event keeps the move events coming after the down event.
		   return true;
	   }
	   
	  /**
	   * Uses the dragged part in rect_tag to decide which side follows the ratio. The side that
	   * was not dragged is recomputed from the dragged dimension. If the result would leave the
	   * image, the last horizontal or vertical step is undone instead. Tag 5 and tag 0 are left
	   * unchanged.
	   */
	  void setRatio()
	  {
		  
		  if(ratio !=0)  // fix aspect ratio 
		   {
		    if(rect_tag == 1 || rect_tag == 6)
		    {
		    	
		    	// Example with ratio 1: left 200 and right 399 give a width of 200, so top becomes
		    	// bottom-200. If that is negative, left moves back by deltaX.
		    	double width  = (right- left + 1 ) ;
		    	double height = width/ratio;
		    	int temp = bottom - (int)height ;
		    	if(temp<0)
		    	{
		    		left -= deltaX; 	
		    	}
		    	else
		    		top = temp;
		    }
			   else if(rect_tag ==2)
			   {
				   
				   double height = (bottom - top + 1);
				   double width  =  height*ratio;
				   int temp  = right - (int)width;
				   if(temp<0)
				   {
					   top-=deltaY;
				   }
				   else
					   left = temp;
			   } 
			   else if(rect_tag == 3 || rect_tag ==8)
			   {
				   
				   double width = right-left+1;
				   double height = width / ratio;
				   int temp = top + (int)height;
				   // this.height is the image field; the local height is only the computed
				   // rectangle height.
				   if(temp>=this.height)
				   {
					   right-=deltaX;  
				   }
				   else
					   bottom = temp;
				   
			   }
			   else if(rect_tag ==4)
			   {
				   
				   double height = (bottom - top + 1);
				   double width = height*ratio;
				   int temp = left + (int)width ;
				   if(temp>=this.width) 
				   {
					   bottom -= deltaY;
				   }
				   else
					   right = temp;
			   }
			   else if(rect_tag == 7)
			   {
				   
				   double width = (right - left + 1);
				   double height = width/ratio;
				   int temp = bottom - (int)height ;
				   if(temp<0)
				   {
					   right-=deltaX;
				   }
				   else
					   top=temp;
					   
			   }
			   else if(rect_tag ==9)
			   {
				   
					   double width  = ( right - left + 1);
					   double height = width/ratio;
					   int temp = top + (int)height;
					  if(temp>=this.height)
					   {
						   left-=deltaX;
					   }
					   else
						   bottom = temp;  

			   }
		   }
		  
	  }

	  /**
	   * Rebuilds anything that release or memory loss set to null, then redraws. lower must
	   * already be set, because its bitmap is read without a null check.
	   */
	  public void resume()
	  {
		  
			if(bitmap == null)
			{
				bitmap = Bitmap.createBitmap((int)width, (int) height, Bitmap.Config.ARGB_8888);
				bitmap.setHasAlpha(true);
				localCanvas = new Canvas(bitmap);
				Log.i("bitmap udd gayi","bitmap udd gayi");
				
			}
			
			if(gola==null)
			{	
			
			   gola= BitmapFactory.decodeResource(getResources(), R.drawable.gola);	
			   gola = Bitmap.createScaledBitmap(gola, radiusB*2, radiusB*2, true);
			   Log.i("gola udd gaya","gola udd gaya");
			}	  
			if(matrix == null)
			{
				matrix = new Matrix();
				matrix.postTranslate(X_, Y_);
				Log.i("matrix udd gayi","matrix udd gayi");
				
			}
			
			// The lower bitmap is reloaded from the cache file and sized to fit the screen width,
			// capped by the same usable height as init_new.
			if(lower.bitmap==null)
			{
				
				float density = getResources().getDisplayMetrics().density;
				int maxHeight = (int) (screenHeight - screenWidth * TOP_MARGIN - screenWidth * BOTTOM_MARGIN - TEXT_SIZE*density);
				
				BitmapFactory.Options options = new BitmapFactory.Options();
				options.inJustDecodeBounds = true;

				
				String hd_adress = getContext().getCacheDir()+"/input_hd.png";
				BitmapFactory.decodeFile(hd_adress, options);
				
				int width = options.outWidth;
				int height = options.outHeight;
				double ratio = width*(1.0)/height ;
								
				// Example: a 4000x3000 file on a 1080 wide screen gives 1080x810. That is under a
				// usable height of 1490, so it stays the same.
				int reqWidth = screenWidth;
				int reqHeight = (int) (reqWidth/ratio);
				
				if(reqHeight>maxHeight)
				{
					reqHeight = maxHeight;
					reqWidth = (int) (reqHeight*ratio);
				}
				
				// Odd sizes are bumped by one so both dimensions are even.
				if(reqWidth%2==1)
					reqWidth++;
				if(reqHeight%2==1)
					reqHeight++;
				
				
			
				// The bounds-only decode above filled outWidth/outHeight. Decoding is switched on
				// after the sample size is chosen.
				int sampleSize = calculateInSampleSize(options, reqWidth , reqHeight);
				options.inJustDecodeBounds = false;
				options.inSampleSize = sampleSize;
				options.inScaled = false;
				
				Bitmap temp = null ;
				// On OutOfMemoryError the decode is retried at twice, then four times the sample
				// size, trading resolution for memory.
				try{
				
					temp = BitmapFactory.decodeFile(hd_adress, options);

				}
				catch(OutOfMemoryError e){
				try{
						options.inSampleSize = 2*sampleSize;
						temp = BitmapFactory.decodeFile(hd_adress, options);

						e.printStackTrace();
					}
				catch(OutOfMemoryError e1)
				{

					options.inSampleSize = 4*sampleSize;
					temp = BitmapFactory.decodeFile(hd_adress, options);
					e1.printStackTrace();
					
				}
				
				}
				
				 // The decoded image is scaled to the exact display size whatever sample size was
				 // used.
				 lower.bitmap = Bitmap.createScaledBitmap(temp,reqWidth,reqHeight, true);
				 Log.i("lower.bitmap udd gayi","lower.bitmap udd gayi");
				
			  }
			
			  invalidate();
			  lower.invalidate();
		    
	  }
	   
	  /**
	   * Picks a power-of-two downsample that keeps both halves above the request. It then doubles
	   * once more if the decoded image plus the target would exceed 95% of the free heap. Example:
	   * 4000x3000 with a 1080x810 request stops at 2 (750 < 810). That is about 11.4 MB decoded
	   * plus 3.3 MB for the target.
	   */
	  public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) 
	  {
	        // Raw height and width of image
	        final int height = options.outHeight;
	        final int width = options.outWidth;
	        int inSampleSize = 1;
	        int halfHeight;
	        int halfWidth;
	 
	        if (height > reqHeight || width > reqWidth) 
	        {
	            halfHeight = height / 2;
	            halfWidth = width / 2;
	            // Calculate the largest inSampleSize value that is a power of 2 and keeps both
	            // height and width larger than the requested height and width.
	            while ((halfHeight / inSampleSize) > reqHeight && (halfWidth / inSampleSize) > reqWidth) 
	            {
	                inSampleSize *= 2;
	            }
	        }
	        // Heap still available is max minus used, where used is total minus free, giving max -
	        // total + free.
	        final Runtime runtime = Runtime.getRuntime();
			final long maxMemory = runtime.maxMemory();
			final long totalMemory = runtime.totalMemory();
			final long freeMemory = runtime.freeMemory();
			double leftOver = (maxMemory - totalMemory + freeMemory);
			leftOver = 0.95*leftOver/(1024*1024);
			// 4 bytes per pixel matches ARGB_8888.
			double areaInMB = height*1.0/inSampleSize*(width*1.0/inSampleSize)* 4;
			areaInMB /= (1024*1024);
			
			double reqAreaInMB = reqWidth*reqHeight*4.0 /((1024)*(1024));
			
			double total = areaInMB+reqAreaInMB;
			
			Log.i("--- LEFTOVER CroP Activity ---", ""+leftOver + "    total   ===  " + total + "     "+inSampleSize);
			
			if(total>leftOver)
				inSampleSize = inSampleSize*2;
	        
	        
	        return inSampleSize;
	  }
  
	  /**
	   * Net rotation in degrees, negative for left turns. It is used only to tell whether width
	   * and height are swapped.
	   */
	  int angle = 0;
	  
	  private final String MODE_ROTATELEFT = "RotateLeft";
	  private final String MODE_ROTATERIGHT = "RotateRight";
	  private final String MODE_FLIPX = "FlipVertical";
	  private final String MODE_FLIPY = "FlipHorizontal";
	  
	  /**
	   * Does nothing until initialize has run. Each accepted mode rebuilds the lower bitmap,
	   * re-runs initialize at the new size (which resets the crop rectangle), and redraws the
	   * lower view.
	   */
	  public void setRotationFlip( String modeName) 
	  {  
		  
		  if(initializeCalled == true){
		if( modeName.equalsIgnoreCase(MODE_ROTATELEFT))
		{   
			rotate = true;
			rotateMatrix.postRotate(-90);
			angle-=90;
			
			if(lower!=null && lower.mBitmap!=null)
			{
				// Rotation starts from lower.mBitmap each time, using the accumulated
				// rotateMatrix, so repeated turns do not resample an already rotated bitmap.
				Matrix m = new Matrix(rotateMatrix);
				float arr[] = new float[]{lower.mBitmap.getWidth(),lower.mBitmap.getHeight()};
				// An odd count of quarter turns swaps width and height. For example -90 gives 1
				// and swaps them, while -180 gives 2 and does not.
				if((Math.abs(angle)/90)%2==1){
					float temp = arr[0];
					arr[0]= arr[1];
					arr[1]= temp;
				}
				
				// The fit scale is appended after rotation and computed on the rotated size, so
				// the result fits the screen in its new orientation.
				setMmatrix(m, arr[0], arr[1]);
				lower.bitmap = Bitmap.createBitmap(lower.mBitmap, 0, 0, lower.mBitmap.getWidth(),lower.mBitmap.getHeight(),m, true);	
			}
			
			initialize(lower.bitmap, screenWidth, screenHeight , true);
			lower.invalidate();
			
	    }
		else if(modeName.equalsIgnoreCase(MODE_ROTATERIGHT))
		{	
			rotate = true;
			
			rotateMatrix.postRotate(90);
			angle+=90;
			   
			
			 if(lower!=null && lower.mBitmap!=null)
				{
					Matrix m = new Matrix(rotateMatrix);
					float arr[] = new float[]{lower.mBitmap.getWidth(),lower.mBitmap.getHeight()};
					
					if((Math.abs(angle)/90)%2==1){
						float temp = arr[0];
						arr[0]= arr[1];
						arr[1]= temp;
					}
					
					setMmatrix(m, arr[0], arr[1]);
					lower.bitmap = Bitmap.createBitmap(lower.mBitmap, 0, 0, lower.mBitmap.getWidth(),lower.mBitmap.getHeight(),m, true);	
				}
			 
			initialize(lower.bitmap, screenWidth, screenHeight , true);
			lower.invalidate();
			
		}
		else if(modeName.equalsIgnoreCase(MODE_FLIPX)){	
			rotate = true;
			// The flip is also recorded in rotateMatrix, so a later rotation from mBitmap keeps
			// it.
			rotateMatrix.postScale(1, -1);
			
			if(lower!=null && lower.mBitmap!=null)
			{
				Matrix m = new Matrix();
				m.postScale(1, -1);
				// A flip is applied to the current lower.bitmap, which is already screen-sized, so
				// no rescale is needed.
				lower.bitmap = Bitmap.createBitmap(lower.bitmap, 0, 0, lower.bitmap.getWidth(),lower.bitmap.getHeight(),m, true);	
			}
			
			initialize(lower.bitmap, screenWidth, screenHeight , true);
			lower.invalidate();
			
			Log.i("flip x","flip x");
			
			
		}
		else if(modeName.equalsIgnoreCase(MODE_FLIPY)){	
			
			rotate = true;
			rotateMatrix.postScale(-1, 1);
			
			if(lower!=null && lower.mBitmap!=null)
			{
				Matrix m = new Matrix();
				m.postScale(-1, 1);
				lower.bitmap = Bitmap.createBitmap(lower.bitmap, 0, 0, lower.bitmap.getWidth(),lower.bitmap.getHeight(),m, true);	
			}
			
			initialize(lower.bitmap, screenWidth, screenHeight , true);
			lower.invalidate();
			
			Log.i("flip y","flip y");
			
		}
		}

	  }

	  /**
	   * width and height are the post-rotation size. Example: an 800x600 image turned 90 degrees
	   * gives 600x800. The max width is 1026 on a 1080 wide screen, so the result is 1026x1368 and
	   * both scales are 1.71.
	   */
	  public void setMmatrix(Matrix m , float width , float height)
	  {

			float density = getResources().getDisplayMetrics().density;
			int maxHeight = (int) (screenHeight - screenWidth * TOP_MARGIN - screenWidth * BOTTOM_MARGIN - TEXT_SIZE*density);
			// The width limit leaves 5% of the screen width unused.
			int maxWidth =(int) (screenWidth -  screenWidth * HORIZONTAL_MARGIN );
			
			double ratio = width*(1.0)/height ;
							
			float reqWidth = maxWidth;
			float reqHeight = (int) (reqWidth/ratio);
			
			if(reqHeight>maxHeight)
			{
				reqHeight = maxHeight;
				reqWidth = (int) (reqHeight*ratio);
			}
			
			if(reqWidth%2==1)
				reqWidth++;
			if(reqHeight%2==1)
				reqHeight++;
			
			
			// postScale works in the already rotated frame, so each factor maps the rotated size
			// onto the target.
			m.postScale(reqWidth/width, reqHeight/height);

		  
	  }
	 
}
