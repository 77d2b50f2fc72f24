/*
 * Stand-in backend (test only): reads the stand-in server's data files (stubs/server/data/<file>,
 * UTF-8 JSON) that lists and texts of the answers come from.
 */
package com.solrinex.server;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.json.JSONException;
import org.json.JSONObject;

public final class Data {

    private Data() {
    }

    public static JSONObject json(String file) throws IOException, JSONException {
        return new JSONObject(read(file));
    }

    private static String read(String file) throws IOException {
        return new String(Files.readAllBytes(new File(dir(), file).toPath()), StandardCharsets.UTF_8);
    }

    // The data folder sits beside the sources; Maven runs the tests from the project folder
    // (basedir), so it is looked up from there and, failing that, from the parents of the
    // working folder.
    private static File dir() {
        for (String start : new String[] {System.getProperty("basedir"), System.getProperty("user.dir")}) {
            for (File d = start == null ? null : new File(start).getAbsoluteFile(); d != null; d = d.getParentFile()) {
                File data = new File(d, "stubs/server/data");
                if (data.isDirectory()) {
                    return data;
                }
            }
        }
        return new File("stubs/server/data");
    }
}
