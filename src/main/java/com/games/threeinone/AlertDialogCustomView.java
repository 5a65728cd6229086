/*
 * A dialog built on CustomAlertDialogNew whose title colour, message colour, message size and
 * window size can be changed. The setters only store values; onCreate applies them after the
 * parent has inflated its layout, so they have effect only when set before the dialog is first
 * shown. A colour of 0 or a size of 0 or less counts as unset.
 */
package com.games.threeinone;

import android.content.Context;
import android.os.Bundle;
import android.util.TypedValue;
import android.widget.TextView;

import com.him.devv.camera.effects.R;
import com.welvivia.sticker.server.CustomAlertDialogNew;

/**
 * The games' dialog: CustomAlertDialogNew's layout, answered by the activity that opens it, with
 * the colours and sizes that the games set. A setter left unset keeps the layout's own value.
 */
public class AlertDialogCustomView extends CustomAlertDialogNew {
	int headerColor, textColor, dialogWidth, dialogHeight;
	float messageTextSize;

	public AlertDialogCustomView(Context context, int theme) {
		super(context, theme);
		// A callback is set only when the opening context implements AlertInterface; otherwise
		// none is set here.
		if (context instanceof AlertInterface)
			setmCallback((AlertInterface) context);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TextView message = (TextView) findViewById(R.id.alertMessage);
		// A colour of 0, which is fully transparent black, counts as unset here and cannot be
		// applied through these setters.
		if (headerColor != 0)
			((TextView) findViewById(R.id.alertTitle)).setTextColor(headerColor);
		if (textColor != 0)
			message.setTextColor(textColor);
		// The message size is in raw pixels, not scaled pixels.
		if (messageTextSize > 0)
			message.setTextSize(TypedValue.COMPLEX_UNIT_PX, messageTextSize);
		// Width and height are written into the window's layout attributes during onCreate.
		if (dialogWidth > 0)
			getWindow().getAttributes().width = dialogWidth;
		if (dialogHeight > 0)
			getWindow().getAttributes().height = dialogHeight;
	}

	public void setHeaderColor(int headerColor) {
		this.headerColor = headerColor;
	}

	public void setTextColor(int textColor) {
		this.textColor = textColor;
	}

	public void setMessageTextSize(float messageTextSize) {
		this.messageTextSize = messageTextSize;
	}

	public void setDialogWidth(int dialogWidth) {
		this.dialogWidth = dialogWidth;
	}

	public void setDialogHeight(int dialogHeight) {
		this.dialogHeight = dialogHeight;
	}
}
