/*
 * Feeds a grid with one cell per image file in stickerIcons, decoding each file to a bitmap when
 * its cell is bound. Cell and image sizes come from the screen width passed to setScreenWidth and
 * depend on whether itemType is "Quotes", so setScreenWidth must run before the first getView. A
 * separate pack description can be attached with setPackDetails, which sorts its image list by
 * sort order.
 */
package com.welvivia.sticker.server;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.him.devv.camera.effects.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class DynamicAdapter extends BaseAdapter{

	private static final String TAG = DynamicAdapter.class.getSimpleName();
	Context mContext;
	int screenWidth;
	private StickerCategoryResponse packDetails;
	RelativeLayout.LayoutParams displayImageParams;
	AbsListView.LayoutParams fullOneCellParams;
	DisplayImageOptions displayOptions;
	String itemType;
	ArrayList<File> stickerIcons;

	public static class RecordHolder {
		RelativeLayout packItemContainer;
		ImageView packItemIcon;
		TextView tag;
	}

	ImageLoader imageLoader;
	
	/**
	 * Each construction initialises the shared ImageLoader singleton with a default configuration
	 * and builds display options with disk caching and placeholder drawables.
	 */
	public DynamicAdapter(Context c, String itemType, ArrayList<File> stickerIcons) {
		mContext = c;
		this.itemType = itemType;
		this.stickerIcons = stickerIcons;
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(c).build();

		ImageLoader.getInstance().init(config);
		imageLoader = ImageLoader.getInstance();
		displayOptions = new DisplayImageOptions.Builder()
		.cacheOnDisk(true).showImageOnLoading(R.drawable.spinner_small).showImageOnFail(R.drawable.error_small)
		.resetViewBeforeLoading(true).build();
	}

	/**
	 * For a screenWidth of 1080, "Quotes" gets an 864 x 280 image container and any other type a
	 * 308 x 308 one, centred in the cell.
	 */
	public void setScreenWidth(int screenWidth, int screenHeight)
	{
		this.screenWidth = screenWidth;
		if(itemType.equals("Quotes"))
		displayImageParams = new RelativeLayout.LayoutParams((int)(screenWidth/1.25f), (int)(screenWidth * 0.26));
		else
		displayImageParams = new RelativeLayout.LayoutParams((int)(screenWidth/3.5f), (int)(screenWidth/3.5f));
		displayImageParams.addRule(RelativeLayout.CENTER_IN_PARENT);
	}
	
	public int getCount() {
		return stickerIcons.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	/**
	 * Views without a RecordHolder tag are inflated anew, so only views built here are reused.
	 */
	public View getView(int position, View convertView, ViewGroup parent) {
		RecordHolder holder;

		if(convertView == null || convertView.getTag() == null){
			convertView = LayoutInflater.from(mContext).inflate(R.layout.dynamic_pack_item, parent, false);
			holder = new RecordHolder();

			holder.packItemContainer = (RelativeLayout)convertView.findViewById(R.id.gridImageContainer);
			holder.packItemContainer.setLayoutParams(displayImageParams);
			
			holder.packItemIcon = (ImageView)convertView.findViewById(R.id.dynamic_item_image);
			holder.tag = (TextView)convertView.findViewById(R.id.sponsored);
			holder.tag.setVisibility(View.INVISIBLE);
			
			// Cell size for 1080: "Quotes" cells are 1080 x 332, other cells 332 x 332.
			if(itemType.equals("Quotes"))
			fullOneCellParams = new AbsListView.LayoutParams(screenWidth, (int) (screenWidth/3.25f));
			else
			fullOneCellParams = new AbsListView.LayoutParams((int) (screenWidth/3.25f), (int) (screenWidth/3.25f));
			
			convertView.setLayoutParams(fullOneCellParams);
			convertView.setTag(holder);

		} else {
			holder = (RecordHolder)convertView.getTag();
		}

		holder.packItemIcon.setTag(stickerIcons.get(position).getAbsolutePath());
		
		// The file is decoded on the calling thread each time the cell is bound, with no caching.
		holder.packItemIcon.setImageBitmap(BitmapFactory.decodeFile(stickerIcons.get(position).getAbsolutePath()));

		return convertView;
	}

	public StickerCategoryResponse getPackDetails() {
		return packDetails;
	}

	/**
	 * Sorts the passed object's image list in place, ascending by sortOrder, so the caller's list
	 * is reordered too.
	 */
	public void setPackDetails(StickerCategoryResponse packDetails) {
		this.packDetails = packDetails;					
		Collections.sort(this.packDetails.getImageDetailList(), new SortPacks());	
	}
	
	public class SortPacks implements Comparator<ImageDetailSticker>
	{
		@Override
		public int compare(ImageDetailSticker pack1, ImageDetailSticker pack2) {
			// Difference of the two sort orders: negative puts pack1 first, for example 2 - 5 =
			// -3.
			return pack1.getSortOrder() - pack2.getSortOrder(); 
		}
	}

}
