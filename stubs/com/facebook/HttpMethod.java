/*
 * Stand-in for the Facebook Android SDK 3.x HttpMethod (sign-in service, not rebuilt).
 */
package com.facebook;

public enum HttpMethod {
    GET, POST, DELETE
}
