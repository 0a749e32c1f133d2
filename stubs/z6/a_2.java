package z6;

import android.util.JsonReader;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

/** Stands in for Crashlytics' CrashlyticsReportJsonTransform (obf z6.a_2; not served): JSON object readers. */
public final class a_2 {
    /** An object parser (obf a_3). */
    public interface a_3 {
        Object c(JsonReader reader) throws IOException;
    }

    /** Reads one JSON object of string values. */
    public static Map<String, String> a(JsonReader reader) throws IOException {
        Map<String, String> values = new LinkedHashMap<>();
        reader.beginObject();
        while (reader.hasNext()) {
            values.put(reader.nextName(), reader.nextString());
        }
        reader.endObject();
        return values;
    }

    /** Reads one JSON object of string values (the second parser of the merged class). */
    public static Map<String, String> d(JsonReader reader) throws IOException {
        return a(reader);
    }
}
