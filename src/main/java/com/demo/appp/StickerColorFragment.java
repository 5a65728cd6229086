/*
 * Builds one tappable colour swatch for each entry of colorCodes and hands the chosen colour to
 * the hosting activity. onAttach stores the activity as the ColorFragmentClicked callback.
 * onCreateView inflates the layout, and onActivityCreated then fills its container, parsing each
 * "a,r,g,b" string into a background colour. A tap turns the swatch's view id back into an index
 * and passes that entry's four components, as strings, to onColorPicked.
 */
package com.demo.appp;

import android.app.Activity;
import android.app.Fragment;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.him.devv.camera.effects.R;

public class StickerColorFragment extends Fragment implements View.OnClickListener 
{
	View view;
	LinearLayout colorContainer;
	LinearLayout.LayoutParams colorParams;
	int screenWidth;
	ImageView colors[];
	String colorComponents[];

	/**
	 * Each entry holds four decimal components in alpha, red, green, blue order, the same order
	 * Color.argb takes, so index 0 is the alpha value.
	 */
	public String colorCodes[] = { "255,255,255,255", "255,159,159,159",	"255,109,109,109", "255,51,51,51", "255,0,0,0", "255,247,169,176",
			"255,233,76,86", "255,239,0,24", "255,174,9,31", "255,94,0,10", "255,236,212,182", "255,241,171,91", "255,246,131,30",
			"255,180,70,27", "255,105,45,12", "255,249,244,182", "255,248,233,127", "255,255,255,44", "255,187,181,31", "255,96,97,17",
			"255,196,226,171", "255,118,191,137", "255,28,152,58", "255,18,98,38", "255,12,64,34", "255,166,199,248", "255,113,170,208",
			"255,49,136,200", "255,13,68,132", "255,6,31,75", "255,252,153,252", "255,204,102,204",
			"255,204,51,204", "255,152,51,152", "255,102,0,102"
		};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		view = inflater.inflate(R.layout.color_picker_fragment, null);

		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);

		colorContainer = (LinearLayout) view.findViewById(R.id.colorContainer_fragment);

		if (getActivity() == null)
			return;

		colors = new ImageView[colorCodes.length];
		screenWidth = ((StickerActivity) getActivity()).screenWidth;
		// Every swatch shares this one params object; with screenWidth 1050 each one is (int)(1050
		// / 5.25) = 200 px wide and 1050 / 10 = 105 px high.
		colorParams = new LinearLayout.LayoutParams((int) (screenWidth / 5.25f), screenWidth / 10);

		for (int i = 0; i < colorCodes.length; i++)
		{
			// The field is overwritten on each pass, so after the loop it holds only the last
			// entry's parts.
			colorComponents = colorCodes[i].split(",");

			colors[i] = new ImageView(getActivity());
			colors[i].setLayoutParams(colorParams);
			// ids are offset by 136 so onClick can map a view back to its colorCodes entry
			colors[i].setId(i + 136);
			colors[i].setBackgroundColor(Color.argb(Integer.parseInt(colorComponents[0]), Integer.parseInt(colorComponents[1]), Integer.parseInt(colorComponents[2]), Integer.parseInt(colorComponents[3])));
			colors[i].setOnClickListener(this);
			colorContainer.addView(colors[i]);
		}
	}

	interface ColorFragmentClicked
	{
		public void onColorPicked(String argb[]);
	}

	ColorFragmentClicked mCallback;

	@Override
	public void onAttach(Activity activity)
	{
		super.onAttach(activity);

		try
		{
			mCallback = (ColorFragmentClicked) activity;
		}
		catch (ClassCastException e)
		{
			// Rethrowing with the interface name makes a host that does not implement it fail as
			// soon as it attaches.
			throw new ClassCastException(activity.toString() + " must implement ColorFragmentClicked");
		}
	}

	@Override
	public void onClick(View v)
	{
		// Reverses the id offset, so id 140 gives index 4, "255,0,0,0"; the host receives the four
		// components still as strings.
		mCallback.onColorPicked(colorCodes[v.getId() - 136].split(","));
	}
}
