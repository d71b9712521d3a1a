/*
 * Stand-in for org.tantalum.net.HttpTask (a class of the Tantalum fork this app used; not served
 * on Maven Central): the factory of HttpGetters, with only the call HttpAbility makes. The type
 * argument is not used: a request with a body is a POST, one without a GET.
 */
package org.tantalum.net;

public final class HttpTask {

    private HttpTask() {
    }

    public static HttpGetter getHttpTask(int type, String url, int timeout, byte[] body, Object arg1,
            Object arg2) {
        return new HttpGetter(url, timeout, body);
    }
}
