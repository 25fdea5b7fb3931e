// Stand-in for the goals web API: an HTTP server on 127.0.0.1 holding the videos given as a JSON array.
// It points the JVM's HTTP proxy at itself, so the app's URLs stay as written.
package goalsapi;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.IOException;
import java.net.InetSocketAddress;

public class GoalsApi {

    private final JSONArray videos;
    private final HttpServer server;

    public GoalsApi(String videos) throws Exception {
        this.videos = new JSONArray(videos);
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", "" + server.getAddress().getPort());
    }

    public void stop() {
        server.stop(0);
    }

    public synchronized int likes(String codVideo) {
        return find(codVideo).optInt("curtidas");
    }

    /** like.php adds one to the posted video's likes; get_videos.php?app=X answers X's videos. */
    private synchronized void handle(HttpExchange exchange) throws IOException {
        JSONArray answer = new JSONArray();
        int status = 200;
        try {
            if (exchange.getRequestURI().getPath().endsWith("/like.php")) {
                JSONObject video = find(new JSONObject(new String(exchange.getRequestBody().readAllBytes(), "UTF-8")).getString("cod_video"));
                video.put("curtidas", video.getInt("curtidas") + 1);
            } else {
                for (int i = 0; i < videos.length(); i++) {
                    JSONObject video = new JSONObject(videos.getJSONObject(i).toString());
                    if (("app=" + video.remove("app")).equals(exchange.getRequestURI().getQuery())) {
                        answer.put(video);
                    }
                }
            }
        } catch (Exception e) {
            status = 400;
        }
        byte[] bytes = answer.toString().getBytes("UTF-8");
        exchange.sendResponseHeaders(status, bytes.length);
        exchange.getResponseBody().write(bytes);
        exchange.close();
    }

    private JSONObject find(String codVideo) {
        for (int i = 0; i < videos.length(); i++) {
            if (videos.optJSONObject(i).optString("cod_video").equals(codVideo)) {
                return videos.optJSONObject(i);
            }
        }
        throw new IllegalArgumentException("no video " + codVideo);
    }
}
