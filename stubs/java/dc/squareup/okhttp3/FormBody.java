// Stand-in for the uni-app host's relocated OkHttp 3 (dc.squareup.okhttp3.FormBody): wraps okhttp3.FormBody.
package dc.squareup.okhttp3;

/**
 * Not a RequestBody, unlike OkHttp's; Request.Builder.post unwraps it.
 */
public final class FormBody {

    final okhttp3.FormBody body;

    FormBody(okhttp3.FormBody body) {
        this.body = body;
    }

    public static final class Builder {

        private final okhttp3.FormBody.Builder builder = new okhttp3.FormBody.Builder();

        public Builder add(String name, String value) {
            builder.add(name, value);
            return this;
        }

        public FormBody build() {
            return new FormBody(builder.build());
        }
    }
}
