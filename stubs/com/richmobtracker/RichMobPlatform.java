/*
 * Stand-in for the RichMobTracker analytics SDK (vendor SDK, not served): the platform choice.
 */
package com.richmobtracker;

public enum RichMobPlatform {
    RichMobPlatFormGoogle
}
