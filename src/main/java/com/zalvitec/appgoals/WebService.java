package com.zalvitec.appgoals;

import org.json.JSONArray;

import java.net.URL;
import java.util.Scanner;

public class WebService {

    /**
     * GETs url. Returns the JSON array it answers, or null when the request fails or the body is not an array.
     */
    public JSONArray get(String url){
        try (Scanner body = new Scanner(new URL(url).openStream(), "UTF-8")) {
            // The \\A delimiter makes next() read the whole body at once; an empty body throws, so
            // the result is null.
            return new JSONArray(body.useDelimiter("\\A").next());
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
