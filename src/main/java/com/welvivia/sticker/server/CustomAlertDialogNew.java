/*
 * Builds a modal alert with a title, a message and either one OK button or OK and Cancel side by
 * side, and reports the choice through AlertInterface. Callers configure it through setters
 * (screen width, background, texts, title drawables, cancel visibility, callback) and then show
 * it. onCreate reads all of these once and sizes every view from screenWidth, so they must be set
 * before the dialog is first shown. A click on either button calls the callback and then release,
 * which clears the layout and dismisses the dialog.
 */
package com.welvivia.sticker.server;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.him.devv.camera.effects.R;

public class CustomAlertDialogNew extends Dialog implements android.view.View.OnClickListener{
	
	Context context;
	RelativeLayout.LayoutParams okParams, cancelParams, dividerParams;
	RelativeLayout alertDialogContainer;
	TextView cancelAlert, okAlert;
	View divider;
	/**
	 * The buttons carry these tags so the single onClick can tell which one was pressed.
	 */
	String OK_TAG = "ok", CANCEL_TAG = "cancel";
	private AlertInterface mCallback;
	/**
	 * Left empty, the buttons fall back to the labels "OK" and "Cancel" in onCreate.
	 */
	String cancelString = "", okString = "";
	
	//properties of the alert
	boolean cancelButtonVisibility;
	int bgResId;
	String alertTitle;
	String message;
	boolean isCancelledOnTouchOutside;
	boolean isCancellable;

	/**
	 * Every size in onCreate is derived from screenWidth; left at 0, the window and buttons get
	 * zero width.
	 */
	int screenWidth, screenHeight;
	
	private Drawable titleLeftDrawable, titleRightDrawable, titleTopDrawable, titleBottomDrawable;
	
	public interface AlertInterface{
		public void onOKPressed();
		public void onCancelPressed();
	}
	
	public CustomAlertDialogNew(Context context) {
		super(context);
		this.context = context;
	}
	
	public CustomAlertDialogNew(Context context, int theme) {
		super(context, theme);
		this.context = context;
	}
	
	protected CustomAlertDialogNew(Context context, boolean cancelable,
			DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
		this.context = context;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.alert_dialog);		
		// The window takes 85% of screenWidth, for example 1080 gives 918 px; the height follows
		// the content.
		getWindow().getAttributes().width = (int) (screenWidth * 0.85);
		getWindow().getAttributes().height = LayoutParams.WRAP_CONTENT;
		
		alertDialogContainer = (RelativeLayout) findViewById(R.id.alertDialogContainer);
		// With bgResId still 0 this call removes the container background instead of setting one.
		alertDialogContainer.setBackgroundResource(bgResId);
		
		//set Title
		TextView title = (TextView) findViewById(R.id.alertTitle);
		title.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 26.5f);
		// setCompoundDrawables uses each drawable's existing bounds, so any drawable passed in
		// must already have setBounds applied to show up.
		title.setCompoundDrawables(titleLeftDrawable, titleTopDrawable, titleRightDrawable, titleBottomDrawable);
		title.setText(getAlertTitle());
		
		//set Message
		TextView message = (TextView) findViewById(R.id.alertMessage);
		message.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18.0f);
		message.setText(getMessage());
		
		RelativeLayout.LayoutParams bottomContainerParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		bottomContainerParams.addRule(RelativeLayout.BELOW,message.getId());
		// The gap above the buttons is screenWidth / 45, for example 24 px when screenWidth is
		// 1080.
		bottomContainerParams.topMargin = screenWidth / 45;	
		RelativeLayout bottomContainer = (RelativeLayout)findViewById(R.id.bottomAlert);
		bottomContainer.setLayoutParams(bottomContainerParams);
		
		//set the size for the buttons
		if(getCancelButtonVisibility())
		{
			// With Cancel shown, OK takes the left half of the dialog width, for example 918 / 2 =
			// 459 px wide and 1080 / 9 = 120 px high.
			okParams = new RelativeLayout.LayoutParams((int) (screenWidth * 0.85) / 2, screenWidth / 9);
			okParams.addRule(RelativeLayout.CENTER_IN_PARENT);
			okParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		}
		else
		{
			// With Cancel hidden, OK spans the whole dialog width and is centred.
			okParams = new RelativeLayout.LayoutParams((int) (screenWidth * 0.85), screenWidth / 9);
			okParams.addRule(RelativeLayout.CENTER_IN_PARENT);		
		}
		
		if(getCancelButtonVisibility())
		{
			cancelParams = new RelativeLayout.LayoutParams((int) (screenWidth * 0.85) / 2, screenWidth / 9);
			cancelParams.addRule(RelativeLayout.CENTER_IN_PARENT);
			cancelParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			
			cancelAlert = (TextView) findViewById(R.id.alertCancel);
			cancelAlert.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18.5f);
			cancelAlert.setVisibility(View.VISIBLE);
			cancelAlert.setLayoutParams(cancelParams);
			cancelAlert.setTag(CANCEL_TAG);
			// An empty cancelString means the default label is used.
			if(cancelString.isEmpty())
			cancelAlert.setText("Cancel");//Use the default string
			else
			cancelAlert.setText(getCancelString());
			cancelAlert.setOnClickListener(this);		
			
			// The divider is 3 px wide and screenWidth / 15 high, for example 72 px, centred
			// between the two buttons.
			dividerParams = new RelativeLayout.LayoutParams(3, screenWidth / 15);
			dividerParams.addRule(RelativeLayout.CENTER_IN_PARENT);			
			divider = findViewById(R.id.divider1);
			divider.setVisibility(View.VISIBLE);
			divider.setLayoutParams(dividerParams);
		}
		
		okAlert = (TextView) findViewById(R.id.alertOK);
		okAlert.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18.5f);
		okAlert.setTag(OK_TAG);
		okAlert.setLayoutParams(okParams);
		if(okString.isEmpty())
		okAlert.setText("OK");//Use the default string
		else
		okAlert.setText(getOkString());	
		okAlert.setOnClickListener(this);		
	}
	
	@Override
	public void onClick(View v) {
		// On OK the container is cleared before the callback runs, so the callback sees the dialog
		// already emptied.
		if(v.getTag().toString().equals(OK_TAG))
		{
		  alertDialogContainer.removeAllViews();
		  mCallback.onOKPressed();
		  release();
	    }
		
		// Cancel calls the callback first; release then clears the container and dismisses.
		if(v.getTag().toString().equals(CANCEL_TAG))
		{
		  mCallback.onCancelPressed();
		  release();
		}		
	}
	
	/**
	 * Drops the context, empties the container and dismisses the dialog; any exception raised on
	 * the way is swallowed, so calling it more than once does not throw.
	 */
	public void release() {
		try {
			if(context != null) {
				context = null;
			}
			if(alertDialogContainer != null){
				alertDialogContainer.removeAllViews();
			}
			dismiss();
		} catch(Exception ex)
		{
		}
	}

	public AlertInterface getmCallback() {
		return mCallback;
	}
	
	/**
	 * Must be set before a button can be clicked, since onClick calls the callback without a null
	 * check.
	 */
	public void setmCallback(AlertInterface mCallback) {
		this.mCallback = mCallback;
	}

	public boolean getCancelButtonVisibility() {
		return cancelButtonVisibility;
	}

	public void setCancelButtonVisibility(boolean cancelButtonVisibility) {
		this.cancelButtonVisibility = cancelButtonVisibility;
	}

	public int getScreenWidth() {
		return screenWidth;
	}

	public void setScreenWidth(int screenWidth) {
		this.screenWidth = screenWidth;
	}

	public int getScreenHeight() {
		return screenHeight;
	}

	public void setScreenHeight(int screenHeight) {
		this.screenHeight = screenHeight;
	}

	public String getAlertTitle() {
		return alertTitle;
	}

	public void setAlertTitle(String alertTitle) {
		this.alertTitle = alertTitle;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getCancelString() {
		return cancelString;
	}

	public void setCancelString(String cancelString) {
		this.cancelString = cancelString;
	}

	public String getOkString() {
		return okString;
	}

	public void setOkString(String okString) {
		this.okString = okString;
	}
	
	public void setBgResource(int id){
		bgResId = id;
	}

	public Drawable getTitleLeftDrawable() {
		return titleLeftDrawable;
	}

	public void setTitleLeftDrawable(Drawable titleLeftDrawable) {
		this.titleLeftDrawable = titleLeftDrawable;
	}

	public Drawable getTitleRightDrawable() {
		return titleRightDrawable;
	}

	public void setTitleRightDrawable(Drawable titleRightDrawable) {
		this.titleRightDrawable = titleRightDrawable;
	}

	public Drawable getTitleTopDrawable() {
		return titleTopDrawable;
	}

	public void setTitleTopDrawable(Drawable titleTopDrawable) {
		this.titleTopDrawable = titleTopDrawable;
	}

	public Drawable getTitleBottomDrawable() {
		return titleBottomDrawable;
	}

	public void setTitleBottomDrawable(Drawable titleBottomDrawable) {
		this.titleBottomDrawable = titleBottomDrawable;
	}
}
