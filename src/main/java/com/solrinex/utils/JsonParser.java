/*
 * Downloads a URL's body, decodes it as UTF-8 and parses it as a single JSON object. The stream is
 * closed in finally even when reading or parsing throws.
 */
package com.solrinex.utils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.nio.charset.Charset;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonParser {

    public static JSONObject readJsonFromUrl(String url) throws IOException, JSONException {
        InputStream is = new URL(url).openStream();

        try {
            BufferedReader rd = new BufferedReader(new InputStreamReader(is, Charset.forName("UTF-8")));
            String jsonText = readAll(rd);
            // A body that is not one JSON object throws JSONException.
            return new JSONObject(jsonText);
        } finally {
            is.close();
        }
    }

    private static String readAll(Reader rd) throws IOException {
        StringBuilder str = new StringBuilder();
        int cp;

        // read returns one UTF-16 unit or -1 at the end, so surrogate pairs are appended unit by
        // unit and stay intact.
        while ((cp = rd.read()) != -1) {
            str.append((char) cp);
        }

        return str.toString();
    }
}
