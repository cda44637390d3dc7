/*
 * Downloads tournament data over HTTP and returns it either as raw text lines or, for scores, as
 * parsed Item objects. The type code passed to raw(int) selects one of four fixed endpoint
 * fetchers; rawPlayers and rawScores are called directly. Each line-based fetcher builds a fresh
 * Apache HttpClient, sends a GET with an empty query, and splits the body on line breaks.
 * rawScores instead reads from a caller-supplied URL through HttpURLConnection and hands the text
 * to UtilsScores for parsing. Every method is static and keeps no shared state, and any exception
 * ends in an empty or partial result rather than a thrown error.
 */
package com.selravo.euro2016.grabbers;

import com.selravo.euro2016.models.Item;
import com.selravo.euro2016.utils.UtilsScores;

import java.io.BufferedInputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.ResponseHandler;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.utils.URIUtils;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.impl.client.BasicResponseHandler;
import org.apache.http.impl.client.DefaultHttpClient;

public class RawGrabber {
    /**
     * Type codes accepted by raw(int); each one maps to exactly one fetch method below.
     */
    public static final int STATS = 1;
    public static final int CALENDAR = 2;
    public static final int RANKING = 3;
    public static final int BRACKET = 4;

    /**
     * Codes outside 1 to 4, such as 0 or 5, fall to default, so no request is made and the empty
     * list is returned.
     */
    public static List<String> raw(int type) {
        List<String> result = new ArrayList<>();
        switch (type) {
            case STATS:
                result = rawStats();
                break;
            case CALENDAR:
                result = rawCalendar();
                break;
            case RANKING:
                result = rawRanking();
                break;
            case BRACKET:
                result = rawBracket();
                break;
            default:
                break;
        }
        return result;
    }

    /**
     * Downloads the text at urlStr and parses it into Items; the download and the parse are in
     * separate try blocks so each can fail on its own.
     */
    public static List<Item> rawScores(String urlStr) {
        List<Item> list = new ArrayList<>();

        // Stays null if building the URL, opening the connection or reading the stream throws; the
        // parse step below still runs with that null.
        String document = null;

        HttpURLConnection urlConnection = null;
        try {
            URL url = new URL(urlStr);
            urlConnection = (HttpURLConnection) url.openConnection();
            InputStream in = new BufferedInputStream(urlConnection.getInputStream());

            document = UtilsScores.readStream(in);
        } catch (Exception e) {
        } finally {
            // Runs in finally so the connection is released after both success and failure; the
            // null check covers a failure in new URL or openConnection, which happens before
            // assignment.
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
        }

        // If parsing throws, the empty list created at the start is returned instead.
        try {
            list = UtilsScores.parseDocument(document);
        } catch (Exception e) { }

        return list;
    }

    /**
     * Fetches the stats path and returns its body as one string per line; a status of 300 or above
     * makes BasicResponseHandler throw, which the catch turns into an empty list.
     */
    public static List<String> rawStats() {
        List<String> result = new ArrayList<>();

        // Create a new HttpClient and Get Header
        try {
            DefaultHttpClient client = new DefaultHttpClient();

            List<NameValuePair> qparams = new ArrayList<NameValuePair>();
            // qparams is always empty, so the query part formats to an empty string; port -1
            // leaves the scheme's default port in place.
            URI uri = URIUtils.createURI("http", "www.euro-scores.example", -1, "/euro2016/stats", URLEncodedUtils.format(qparams, "UTF-8"), null);

            HttpGet getMethod = new HttpGet(uri);
            ResponseHandler<String> responseHandler = new BasicResponseHandler();
            String responseBody = client.execute(getMethod, responseHandler);

            if (responseBody != null && !"".equals(responseBody)) {
                // Accepts both LF and CRLF endings, so "a\r\nb\nc" gives three lines; String.split
                // drops trailing empty strings, so a final newline adds no blank entry.
                String[] lines = responseBody.split("\\r?\\n");
                for (String line : lines) {
                    result.add(line);
                }
            }
        } catch (Exception e) {
        }

        return result;
    }

    /**
     * Same request-and-split steps as rawStats, aimed at the calendar path.
     */
    public static List<String> rawCalendar() {
        List<String> result = new ArrayList<>();

        // Create a new HttpClient and Get Header
        try {
            DefaultHttpClient client = new DefaultHttpClient();

            List<NameValuePair> qparams = new ArrayList<NameValuePair>();
            URI uri = URIUtils.createURI("http", "www.euro-scores.example", -1, "/euro2016/calendrier", URLEncodedUtils.format(qparams, "UTF-8"), null);

            HttpGet getMethod = new HttpGet(uri);
            ResponseHandler<String> responseHandler = new BasicResponseHandler();
            String responseBody = client.execute(getMethod, responseHandler);

            if (responseBody != null && !"".equals(responseBody)) {
                String[] lines = responseBody.split("\\r?\\n");
                for (String line : lines) {
                    result.add(line);
                }
            }
        } catch (Exception e) {
        }

        return result;
    }

    /**
     * Same request-and-split steps as rawStats, aimed at the ranking path.
     */
    public static List<String> rawRanking() {
        List<String> result = new ArrayList<>();

        // Create a new HttpClient and Get Header
        try {

            DefaultHttpClient client = new DefaultHttpClient();

            List<NameValuePair> qparams = new ArrayList<NameValuePair>();
            URI uri = URIUtils.createURI("http", "www.euro-scores.example", -1, "/euro2016/ranking", URLEncodedUtils.format(qparams, "UTF-8"), null);

            HttpGet getMethod = new HttpGet(uri);
            ResponseHandler<String> responseHandler = new BasicResponseHandler();
            String responseBody = client.execute(getMethod, responseHandler);

            if (responseBody != null && !"".equals(responseBody)) {
                String[] lines = responseBody.split("\\r?\\n");
                for (String line : lines) {
                    result.add(line);
                }
            }
        } catch (Exception e) { }

        return result;
    }

    /**
     * Same request-and-split steps as rawStats, aimed at the bracket path.
     */
    public static List<String> rawBracket() {
        List<String> result = new ArrayList<>();

        // Create a new HttpClient and Get Header
        try {
            DefaultHttpClient client = new DefaultHttpClient();

            List<NameValuePair> qparams = new ArrayList<NameValuePair>();
            URI uri = URIUtils.createURI("http", "www.euro-scores.example", -1, "/euro2016/bracket", URLEncodedUtils.format(qparams, "UTF-8"), null);

            HttpGet getMethod = new HttpGet(uri);
            ResponseHandler<String> responseHandler = new BasicResponseHandler();
            String responseBody = client.execute(getMethod, responseHandler);

            if (responseBody != null && !"".equals(responseBody)) {
                String[] lines = responseBody.split("\\r?\\n");

                for (String line : lines) {
                    result.add(line);
                }
            }
        } catch (Exception e) { }

        return result;
    }

    /**
     * The team argument is appended to the path as given, so "fra" requests "/euro2016/teams/fra";
     * apart from that, it works like rawStats.
     */
    public static List<String> rawPlayers(String team) {
        List<String> result = new ArrayList<>();

        // Create a new HttpClient and Get Header
        try {
            DefaultHttpClient client = new DefaultHttpClient();

            List<NameValuePair> qparams = new ArrayList<NameValuePair>();

            URI uri = URIUtils.createURI("http", "www.euro-scores.example", -1, "/euro2016/teams/"+team, URLEncodedUtils.format(qparams, "UTF-8"), null);

            HttpGet getMethod = new HttpGet(uri);
            ResponseHandler<String> responseHandler = new BasicResponseHandler();
            String responseBody = client.execute(getMethod, responseHandler);

            if (responseBody != null && !"".equals(responseBody)) {
                String[] lines = responseBody.split("\\r?\\n");

                for (String line : lines) {
                    result.add(line);
                }
            }
        } catch (Exception e) {
        }

        return result;
    }
}
