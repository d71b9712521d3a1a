/*
 * Stand-in for org.tantalum.net.HttpObject (a class of the Tantalum fork this app used; not served
 * on Maven Central): the result of an HttpGetter, with only the fields HttpAbility reads.
 */
package org.tantalum.net;

import java.util.Enumeration;
import java.util.Hashtable;

public class HttpObject {

    /** HTTP status code */
    public int httpResultCode;

    /** the body, as an org.tantalum.util.LOR */
    public Object out;

    /**
     * header name (as received) to its values, a String[]; names are matched without regard to
     * case, as HTTP header names are
     */
    public Hashtable respHeaders = new HeaderTable();

    static class HeaderTable extends Hashtable {

        public synchronized boolean containsKey(Object key) {
            return super.containsKey(key) || receivedName(key) != null;
        }

        public synchronized Object get(Object key) {
            Object value = super.get(key);
            if (value == null) {
                Object name = receivedName(key);
                value = name == null ? null : super.get(name);
            }
            return value;
        }

        private Object receivedName(Object key) {
            if (key instanceof String) {
                for (Enumeration names = keys(); names.hasMoreElements();) {
                    Object name = names.nextElement();
                    if (((String) key).equalsIgnoreCase((String) name)) {
                        return name;
                    }
                }
            }
            return null;
        }
    }
}
