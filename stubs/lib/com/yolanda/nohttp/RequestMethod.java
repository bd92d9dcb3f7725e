// Stand-in for NoHttp's RequestMethod (com.yolanda.nohttp): own code, written from the app's calls.
package com.yolanda.nohttp;

/**
 * Only GET and POST exist here, while NoHttp's RequestMethod also has PUT, DELETE, HEAD and
 * others.
 */
public enum RequestMethod {
    GET, POST
}
