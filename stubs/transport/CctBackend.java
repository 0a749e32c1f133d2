package transport;

import encoding.RequestEncoder;
import java.net.URL;
import logs.BatchedLogRequest;

/** Stands in for DataTransport's CctTransportBackend (a renamed library class the merged DispatchingCallback fragment uses; not served). */
public class CctBackend {
    public int readTimeout;
    public RequestEncoder dataEncoder;

    public static class HttpRequest {
        public URL url;
        public String apiKey;
        public BatchedLogRequest request;
    }

    public static class HttpResponse {
        public final int code;
        public final URL redirectUrl;
        public final long nextRequestMillis;

        public HttpResponse(int code, URL redirectUrl, long nextRequestMillis) {
            this.code = code;
            this.redirectUrl = redirectUrl;
            this.nextRequestMillis = nextRequestMillis;
        }
    }
}
