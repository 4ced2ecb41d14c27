// Stand-in for the uni-app host's relocated OkHttp 3 (dc.squareup.okhttp3.ResponseBody): wraps okhttp3.ResponseBody.
package dc.squareup.okhttp3;

import java.io.IOException;

public final class ResponseBody {

    private final okhttp3.ResponseBody body;

    ResponseBody(okhttp3.ResponseBody body) {
        this.body = body;
    }

    public String string() throws IOException {
        return body.string();
    }

    public void close() {
        body.close();
    }
}
