/*
 * Holds the data of one coin transaction as plain mutable fields, each read and written through
 * its own getter and setter. No value is checked or converted on the way in, so callers must
 * supply the formats they expect to read back.
 */
package com.welvivia.sticker.server;

public class CoinTransactionObject {
	private String itemName;
	/**
	 * Coordinates are kept as strings, so they are neither parsed nor range-checked here.
	 */
	private String latitude;
	private String longitude;
	/**
	 * Defaults to 0 until setNumCoins is called; negative values are accepted as given.
	 */
	private int numCoins;
	private CoinPurchaseInfoObject purchaseInfo;
	/**
	 * Stored as given; no date format is parsed or enforced here.
	 */
	private String transactionDate;
	
	public String getItemName() {
		return itemName;
	}
	public void setItemName(String itemName) {
		this.itemName = itemName;
	}
	public String getLatitude() {
		return latitude;
	}
	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}
	public String getLongitude() {
		return longitude;
	}
	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}
	public int getNumCoins() {
		return numCoins;
	}
	public void setNumCoins(int numCoins) {
		this.numCoins = numCoins;
	}
	public CoinPurchaseInfoObject getPurchaseInfo() {
		return purchaseInfo;
	}
	public void setPurchaseInfo(CoinPurchaseInfoObject purchaseInfo) {
		this.purchaseInfo = purchaseInfo;
	}
	public String getTransactionDate() {
		return transactionDate;
	}
	public void setTransactionDate(String transactionDate) {
		this.transactionDate = transactionDate;
	}
	
	

}
