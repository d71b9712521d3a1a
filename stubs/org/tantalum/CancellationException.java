/*
 * Stand-in for org.tantalum.CancellationException of the Tantalum library (not served on Maven
 * Central): only what com.huawei.musicsdk.ability.http.HttpAbility uses.
 */
package org.tantalum;

public class CancellationException extends Exception {
}
