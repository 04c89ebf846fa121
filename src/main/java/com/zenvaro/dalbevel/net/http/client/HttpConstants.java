/*
 * The request methods HttpClient knows; anything but POST goes out as GET.
 */
package com.zenvaro.dalbevel.net.http.client;

public class HttpConstants {
    public enum HttpMethod {
        GET, POST
    }
}
