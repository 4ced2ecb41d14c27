// Stand-in for the uni-app host's relocated OkHttp 3 (dc.squareup.okhttp3.Response): wraps okhttp3.Response.
package dc.squareup.okhttp3;

public final class Response {

    private final okhttp3.Response response;

    Response(okhttp3.Response response) {
        this.response = response;
    }

    public boolean isSuccessful() {
        return response.isSuccessful();
    }

    public int code() {
        return response.code();
    }

    /**
     * New wrapper per call; OkHttp returns one body object.
     */
    public ResponseBody body() {
        return response.body() == null ? null : new ResponseBody(response.body());
    }
}
