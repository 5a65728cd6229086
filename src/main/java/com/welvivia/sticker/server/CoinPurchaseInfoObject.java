package com.welvivia.sticker.server;

/**
 * The purchase behind a coin transaction. Its callers only name the type.
 */
public class CoinPurchaseInfoObject {

}
