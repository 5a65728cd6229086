/*
 * Builds a sticker tool strip and forwards the user's choices to the host activity. Its icons and
 * opacity slider are sized from StickerActivity's screenWidth, and each clickable view carries a
 * string tag. onAttach must store the callback before anything is clicked, and onCreateView must
 * set rootView before onActivityCreated looks up views in it. A click sends the view's tag to
 * onStickerEssentialSelected. The opacity slider reports its value through seekbarSticker only
 * when the drag ends. The host can push a sticker's alpha back in with onTouchDownSticker.
 * animateDelete plays a shake and then asks StickerActivity to delete the current sticker.
 */
package com.demo.appp;

import android.app.Activity;
import android.app.Fragment;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.him.devv.camera.effects.R;

public class StickerEssentialsFragment extends Fragment implements View.OnClickListener, SeekBar.OnSeekBarChangeListener
{
	LinearLayout stickerEssentialsContainer;
	int screenWidth, TBMargin;
	boolean moreSeekbar_clicked = false;
	ImageView delete, colorPicker, game;
	TextView opacityMin;

	SeekBar opacity;
	SeekBar hue;
	SeekBar saturation;
	LinearLayout hueContainer;
	LinearLayout saturationContainer;
	LinearLayout.LayoutParams seekParams, opacityMinTextParams;

	RelativeLayout.LayoutParams moreStickerParams;
	RelativeLayout.LayoutParams zoomParams, deleteParams, colorPickerParams;
	View rootView;

	int iconSize;
	/**
	 * Grey tint shared by the icons and the opacity label; the delete icon returns to it after its
	 * animation.
	 */
	int ICON_COLOR = Color.argb(255, 110, 110, 110);

	/**
	 * These tag strings are exactly what onClick passes to the host, which tells the actions apart
	 * by their value.
	 */
	String STICKER_TAG = "moreSticker";
	String ZOOM_TAG = "zoomSticker";
	String DELETE_TAG = "deleteSticker";
	String COLORPICKER_TAG = "colorPickerQuotes";
	String QUOTES_TAG = "moreQuotes";
	String GAME_TAG = "game";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		rootView = inflater.inflate(R.layout.sticker_essentials, null);

		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);

		if (getActivity() == null)
			return;
		
		// If any step below throws, the exception is printed and the rest of the setup is skipped,
		// so later views stay unconfigured.
		try
		{
			stickerEssentialsContainer = (LinearLayout) getActivity().findViewById(R.id.stickerEssentials);

			screenWidth = ((StickerActivity) getActivity()).screenWidth;
			// Example with screenWidth 1080: TBMargin 10, iconSize 108, side margins 1080 / 35 =
			// 30 px.
			TBMargin = screenWidth / 99;
			iconSize = screenWidth / 10;

			moreStickerParams = new RelativeLayout.LayoutParams(iconSize, iconSize);
			moreStickerParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			moreStickerParams.setMargins(screenWidth / 35, TBMargin, screenWidth / 35, 0);
			final ImageView moreSticker = (ImageView) rootView.findViewById(R.id.moreStickers);
			moreSticker.setPadding(8, 8, 8, 8);
			moreSticker.setLayoutParams(moreStickerParams);
			moreSticker.setColorFilter(ICON_COLOR);
			moreSticker.setOnClickListener(this);
			moreSticker.setTag(STICKER_TAG);
			moreSticker.setImageResource(R.drawable.sticker);

			deleteParams = new RelativeLayout.LayoutParams(iconSize, iconSize);
			deleteParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			deleteParams.setMargins(screenWidth / 35, TBMargin, screenWidth / 35, 0);
			delete = (ImageView) rootView.findViewById(R.id.deleteSticker);
			delete.setPadding(8, 8, 8, 8);
			delete.setLayoutParams(deleteParams);
			delete.setTag(DELETE_TAG);
			delete.setColorFilter(ICON_COLOR);
			delete.setOnClickListener(this);

			game = (ImageView) rootView.findViewById(R.id.game);
			game.setPadding(8, 8, 8, 8);
			game.setTag(GAME_TAG);
			game.setOnClickListener(this);
			// Keeps a 189:102 width-to-height ratio; the multiply happens in double and is then
			// truncated, so iconSize 108 gives a width of 200 px.
			RelativeLayout.LayoutParams gameParams = new RelativeLayout.LayoutParams((int) ((double) iconSize * 189 / 102), iconSize);
			gameParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			// The right margin clears the delete icon, which sits at the parent's right edge: 1080
			// / 35 * 2 + 108 = 60 + 108 = 168 px. The division is done first, in integer
			// arithmetic.
			gameParams.setMargins(screenWidth / 35, TBMargin, screenWidth / 35 * 2 + iconSize, 0);
			game.setLayoutParams(gameParams);

			zoomParams = new RelativeLayout.LayoutParams(iconSize, iconSize);
			// This rule refers to delete's id, so delete has to be found before these params are
			// built.
			zoomParams.addRule(RelativeLayout.LEFT_OF, delete.getId());
			zoomParams.setMargins(screenWidth / 35, TBMargin, screenWidth / 35, 0);

			// A zero width lets the weight set the size; the slider and the label split space in a
			// 65:25 ratio.
			seekParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 65f);
			seekParams.setMargins(0, screenWidth / 30, screenWidth / 35, screenWidth / 25);

			opacityMinTextParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 25f);
			opacityMinTextParams.setMargins(0, screenWidth / 30, 0, screenWidth / 25);

			opacityMin = (TextView) rootView.findViewById(R.id.opacityMinText);
			opacityMin.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
			opacityMin.setTextColor(ICON_COLOR);
			opacityMin.setLayoutParams(opacityMinTextParams);

			opacity = (SeekBar) rootView.findViewById(R.id.opacitySticker);
			opacity.setLayoutParams(seekParams);
			opacity.setThumb(getResources().getDrawable(R.drawable.seek_thumb2));
			opacity.setProgressDrawable(getResources().getDrawable(R.drawable.dialog_progress));
			// This tag is passed as the second argument of seekbarSticker, so the host can tell
			// which slider moved.
			opacity.setTag("Alpha");
			opacity.setOnSeekBarChangeListener(this);

			colorPickerParams = new RelativeLayout.LayoutParams(iconSize, iconSize);
			// Placing the picker RIGHT_OF the sticker button needs that button's id, which is why
			// moreSticker is set up first.
			colorPickerParams.addRule(RelativeLayout.RIGHT_OF, moreSticker.getId());
			colorPickerParams.setMargins(screenWidth / 35, TBMargin, screenWidth / 35, 0);
			colorPicker = (ImageView) rootView.findViewById(R.id.colorPicker);
			colorPicker.setPadding(8, 8, 8, 8);
			colorPicker.setLayoutParams(colorPickerParams);
			colorPicker.setEnabled(true);
			colorPicker.setClickable(true);
			colorPicker.setColorFilter(ICON_COLOR);
			colorPicker.setOnClickListener(this);
			colorPicker.setTag(COLORPICKER_TAG);
			colorPicker.setVisibility(ImageView.VISIBLE);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	public interface OnStickerEssentialsFragmentListener
	{
		public void onStickerEssentialSelected(String tag);
		public void seekbarSticker(int progress, String tag);
	}

	OnStickerEssentialsFragmentListener mCallback;

	@Override
	public void onAttach(Activity activity)
	{
		super.onAttach(activity);

		try
		{
			mCallback = (OnStickerEssentialsFragmentListener) activity;
		}
		catch (ClassCastException e)
		{
			throw new ClassCastException(activity.toString() + " must implement OnStickerEssentialsFragmentListener");
		}
	}

	@Override
	public void onClick(View v)
	{
		try
		{
			// A view without a tag throws here; the exception is caught and printed, and no
			// callback is made.
			mCallback.onStickerEssentialSelected(v.getTag().toString());
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Holds the latest progress of whichever slider moved last.
	 */
	int seekbarProgress;

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
	{
		// Also runs for progress set by code, such as onTouchDownSticker. It only stores the
		// value, so setting the slider from code never calls back into the host.
		seekbarProgress = progress;
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar)
	{

	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar)
	{
		// The host is told once per drag, on release, using the last value stored in
		// onProgressChanged.
		mCallback.seekbarSticker(seekbarProgress, seekBar.getTag().toString());

	}

	/**
	 * Moves the slider to match the selected sticker's alpha without notifying the host.
	 */
	public void onTouchDownSticker(int alpha)
	{
		opacity.setProgress(alpha);
	}

	int seekBarWalaColor = Color.argb(255, 0, 182, 153);

	/**
	 * Deletion happens only when the shake animation ends: the start callback swaps in a red
	 * recycle icon, and the end callback restores the normal icon and then calls
	 * deleteCurrentSticker. The method always returns 0.
	 */
	public int animateDelete()
	{
		Animation deleteAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.shake);
		deleteAnim.setAnimationListener(new Animation.AnimationListener()
		{
			@Override
			public void onAnimationStart(Animation animation)
			{
				try
				{
					if (delete != null)
					{
						delete.setImageResource(R.drawable.recycle2);
						delete.setColorFilter(Color.argb(255, 163, 0, 6));
						// The negative X scale mirrors the icon horizontally while enlarging it by
						// 20 percent.
						delete.setScaleX(-1.2f);
						delete.setScaleY(1.2f);
					}
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
			}

			@Override
			public void onAnimationRepeat(Animation animation)
			{

			}

			@Override
			public void onAnimationEnd(Animation animation)
			{
				// Errors while restoring the icon or deleting are printed and swallowed, so the
				// animation ends normally even if the cast to StickerActivity fails.
				try
				{
					if (delete != null)
					{
						delete.setImageResource(R.drawable.delete);
						delete.setColorFilter(ICON_COLOR);
						delete.setScaleX(1.0f);
						delete.setScaleY(1f);
					}

					((StickerActivity) getActivity()).deleteCurrentSticker();
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
			}
		});

		// Starting the animation triggers onAnimationStart, which begins the whole
		// swap-then-delete sequence.
		delete.startAnimation(deleteAnim);

		return 0;
	}
}
