// Stand-in for the uni-app host's relocated OkHttp 3 (dc.squareup.okhttp3.OkHttpClient): hands each call on to
// the real okhttp3 3.14.9.
package dc.squareup.okhttp3;

public class OkHttpClient {

    private final okhttp3.OkHttpClient client = new okhttp3.OkHttpClient();

    public Call newCall(Request request) {
        return new Call(client.newCall(request.request));
    }
}
