package com.welvivia.sticker.server;

/**
 * The user's shop profile. Its callers only name the type.
 */
public class ProfileResponse {

}
