/*
 * Stores and returns a raw cookie string. AceClient reads it to build the Cookie header of each
 * request.
 */
package com.nhncorp.nstatlog;

public interface CookieRepository {
    String getCookie();

    void setCookie(String cookie);
}
