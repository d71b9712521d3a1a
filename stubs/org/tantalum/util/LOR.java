/*
 * Stand-in for org.tantalum.util.LOR of the Tantalum library (not served on Maven Central): a
 * holder of the response body bytes, with only what HttpAbility uses.
 */
package org.tantalum.util;

public class LOR {

    private final byte[] bytes;

    public LOR(byte[] bytes) {
        this.bytes = bytes;
    }

    public byte[] getBytes() {
        return bytes;
    }
}
