/*
 * Stand-in for org.tantalum.net.HttpObject (a class of the Tantalum fork this app used; not served
 * on Maven Central): the result of an HttpGetter, with only the fields HttpAbility reads.
 */
package org.tantalum.net;

import java.util.Hashtable;

public class HttpObject {

    /** HTTP status code */
    public int httpResultCode;

    /** the body, as an org.tantalum.util.LOR */
    public Object out;

    /** header name (as received) to its values, a String[] */
    public Hashtable respHeaders = new Hashtable();
}
