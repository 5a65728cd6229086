package com.welvivia.sticker.server;

/**
 * Plain holder for one image of a sticker pack: its place in the pack.
 */
public class ImageDetailSticker {
	private int sortOrder;

	public int getSortOrder() {
		return sortOrder;
	}
	public void setSortOrder(int sortOrder) {
		this.sortOrder = sortOrder;
	}
}
