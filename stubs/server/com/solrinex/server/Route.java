/*
 * Stand-in backend (test only): one endpoint of the stand-in server. It answers a JSONObject (sent
 * as UTF-8 JSON) or a byte[] (sent as image/png); throwing or returning null answers 404.
 */
package com.solrinex.server;

public interface Route {
    Object answer(Request request) throws Exception;
}
