/*
 * Declares an empty public class with no fields or methods.
 */
package com.welvivia.sticker.server;

public class BaseRequest {

}
