package com.welvivia.sticker.server;

import java.util.ArrayList;

/**
 * Plain holder for one sticker pack: its place among the packs and its images.
 */
public class StickerCategoryResponse {
	private int sortOrder;
	private ArrayList<ImageDetailSticker> imageDetailList;

	public int getSortOrder() {
		return sortOrder;
	}
	public void setSortOrder(int sortOrder) {
		this.sortOrder = sortOrder;
	}
	public ArrayList<ImageDetailSticker> getImageDetailList() {
		return imageDetailList;
	}
	public void setImageDetailList(ArrayList<ImageDetailSticker> imageDetailList) {
		this.imageDetailList = imageDetailList;
	}
}
