// Stand-in for the uni-app host's relocated OkHttp 3 (dc.squareup.okhttp3.Callback), as okhttp3.Callback.
package dc.squareup.okhttp3;

import java.io.IOException;

public interface Callback {

    void onFailure(Call call, IOException e);

    void onResponse(Call call, Response response) throws IOException;
}
