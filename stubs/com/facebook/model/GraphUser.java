/*
 * Stand-in for the Facebook Android SDK 3.x GraphUser (sign-in service, not rebuilt).
 */
package com.facebook.model;

public interface GraphUser {
    String getId();

    String getName();

    String getBirthday();
}
