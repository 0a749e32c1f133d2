package logs;

import com.google.gson.Gson;
import java.io.IOException;
import java.io.Reader;

/** Stands in for the LogResponse JSON reader (a renamed library class the merged DispatchingCallback fragment uses; not served). */
public final class LogResponseReader {
    public static Object read(Reader reader) throws IOException {
        return new Gson().fromJson(reader, ParsedLogResponse.class);
    }
}
