/*
 * Stand-in for org.tantalum.TimeoutException of the Tantalum library (not served on Maven
 * Central): only what com.huawei.musicsdk.ability.http.HttpAbility uses.
 */
package org.tantalum;

public class TimeoutException extends Exception {
}
