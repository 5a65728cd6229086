/*
 * A spinner-style progress dialog that inflates its own layout in onCreate, sizing the progress
 * bar from a screen width and applying an optional message and a visibility flag. Callers set the
 * message, screen dimensions and visibility before the dialog is first shown, because onCreate
 * reads those fields only then; release afterwards drops the view references.
 */
package com.km.cutpaste.main;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.demo.appp.StaticVariables;
import com.him.devv.camera.effects.R;

public class CustomDialog extends ProgressDialog {
	TextView textLoading;
	LinearLayout.LayoutParams progressParams;
	Context context;
	LinearLayout phool_pattiContainer;
	ImageView loadingImage;
	ProgressBar progressbar;
	int screenWidth,screenHeight;
	String message = null;
	boolean phoolVisible = true;
	/**
	 * Only keeps the context; every view lookup waits until onCreate.
	 */
	public CustomDialog(Context context) {
		super(context);
		this.context=context;
		
		
	}

	public void messageString(String message)
	{
		this.message=message;
	}
	public void setScreenDimens(int screenWidth,int screenHeight)
	{
		this.screenWidth=screenWidth;
		this.screenHeight=screenHeight;
	}
	public void setPhoolVisible(boolean visibility)
	{
		this.phoolVisible=visibility;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.custom_progress_dialog);
		// Any failure while finding or sizing views is printed and swallowed, leaving the dialog
		// with whatever was applied before the error.
		try
		{
		phool_pattiContainer=(LinearLayout)findViewById(R.id.phool_pattiContainer);
		
		setProgressStyle(STYLE_SPINNER);
		
		// The shared StaticVariables width wins when it is non-zero, otherwise the width from
		// setScreenDimens is used; the bar is a square a fifth of that width, e.g. 1080 px gives
		// 216 x 216.
		if(StaticVariables.screenWidth!=0)
			progressParams=new LinearLayout.LayoutParams(StaticVariables.screenWidth/5,StaticVariables.screenWidth/5);
		else
			progressParams=new LinearLayout.LayoutParams(screenWidth/5,screenWidth/5);
		progressParams.gravity=Gravity.CENTER;
		


		
		textLoading=(TextView)findViewById(R.id.textLoading);
		if(StaticVariables.screenWidth!=0)
			textLoading.setTextSize(TypedValue.COMPLEX_UNIT_DIP,  (28f));
		else
			textLoading.setTextSize(TypedValue.COMPLEX_UNIT_DIP,  (28f));
		
		progressbar=(ProgressBar)findViewById(R.id.progressBar);
		// GONE rather than INVISIBLE, so a hidden bar takes no space in the layout.
		if(phoolVisible)
			progressbar.setVisibility(View.VISIBLE);
		else
			progressbar.setVisibility(View.GONE);
		progressbar.setLayoutParams(progressParams);
		// A null message keeps whatever text the layout defines.
		if(message!=null)
			textLoading.setText(message);
		}catch(Exception e)
		{
			e.printStackTrace();
		}

	}

	public void release()
	{

		try
		{
			if(phool_pattiContainer!=null)
			{
				// Removes the container's children before dropping the reference; the dialog
				// itself is not dismissed here.
				phool_pattiContainer.removeAllViews();
				phool_pattiContainer=null;
			}
			if(loadingImage!=null)
				loadingImage=null;
			if(progressbar!=null)
				progressbar=null;
			context=null;
		}catch(Exception e)
		{
			e.printStackTrace();
		}
	}

}
