// Stand-in for the uni-app host's relocated OkHttp 3 (dc.squareup.okhttp3.Request): wraps okhttp3.Request.
package dc.squareup.okhttp3;

public final class Request {

    final okhttp3.Request request;

    Request(okhttp3.Request request) {
        this.request = request;
    }

    public static class Builder {

        private final okhttp3.Request.Builder builder = new okhttp3.Request.Builder();

        public Builder url(String url) {
            builder.url(url);
            return this;
        }

        /**
         * Takes only a FormBody, where OkHttp's post takes any RequestBody.
         */
        public Builder post(FormBody body) {
            builder.post(body.body);
            return this;
        }

        public Request build() {
            return new Request(builder.build());
        }
    }
}
