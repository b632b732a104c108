// Stand-in for the Google Places client (org.gmarz.googleplaces, a fork no registry serves): a nearby
// search over HTTP GET, the JSON answer parsed into Place objects. The base URL comes from the system
// property "org.gmarz.googleplaces.baseUrl" (default: the Places web service), so a run can point it at
// a server on this machine. Only what this app calls: the constructor and getPlaces.
package org.gmarz.googleplaces;

import android.net.Uri;

import org.gmarz.googleplaces.models.Place;
import org.gmarz.googleplaces.models.PlacesResult;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class GooglePlaces {

    public static final String BASE_URL_PROPERTY = "org.gmarz.googleplaces.baseUrl";
    private static final String DEFAULT_BASE_URL = "https://maps.googleapis.com/maps/api/place/";

    private final String apiKey;

    public GooglePlaces(String apiKey) {
        this.apiKey = apiKey;
    }

    /**
     * Places of the given type within radius metres of (lat, lon).
     * @throws IOException when the request fails or the service answers with an error status
     * @throws JSONException when the answer is not the expected JSON
     */
    public PlacesResult getPlaces(String type, int radius, double lat, double lon) throws IOException, JSONException {
        String base = System.getProperty(BASE_URL_PROPERTY, DEFAULT_BASE_URL);
        String url = Uri.parse(base).buildUpon().appendEncodedPath("nearbysearch/json")
                .appendQueryParameter("location", lat + "," + lon)
                .appendQueryParameter("radius", String.valueOf(radius))
                .appendQueryParameter("types", type)
                .appendQueryParameter("sensor", "true")
                .appendQueryParameter("key", apiKey)
                .build().toString();

        JSONObject json = new JSONObject(get(url));
        String status = json.optString("status");
        if (!"OK".equals(status) && !"ZERO_RESULTS".equals(status)) {
            throw new IOException("Places request failed with status " + status);
        }

        List<Place> places = new ArrayList<Place>();
        JSONArray results = json.optJSONArray("results");
        for (int i = 0; results != null && i < results.length(); i++) {
            JSONObject r = results.getJSONObject(i);
            JSONObject location = r.getJSONObject("geometry").getJSONObject("location");
            JSONArray typesJson = r.optJSONArray("types");
            String[] types = new String[typesJson != null ? typesJson.length() : 0];
            for (int t = 0; t < types.length; t++) {
                types[t] = typesJson.getString(t);
            }
            places.add(new Place(r.optString("reference"), r.optString("name"), r.optString("vicinity"),
                    location.getDouble("lat"), location.getDouble("lng"), r.optDouble("rating", -1), types));
        }
        return new PlacesResult(places);
    }

    private static String get(String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            int code = connection.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + code + " from the Places service");
            }
            InputStream in = connection.getInputStream();
            try {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                for (int n; (n = in.read(buffer)) != -1; ) {
                    out.write(buffer, 0, n);
                }
                return out.toString("UTF-8");
            } finally {
                in.close();
            }
        } finally {
            connection.disconnect();
        }
    }
}
