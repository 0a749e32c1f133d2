package reportjson;

import android.util.JsonReader;
import android.util.JsonToken;
import encoding.ReportEncoder;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Stands in for Crashlytics' report JSON transform (a renamed library class the merged MultiTypeCallback fragment uses; not served). */
public final class ReportJsonParser {
    public static final ReportEncoder ENCODER = new ReportEncoder() {
    };

    public interface ObjectParser {
        Object parse(JsonReader reader) throws IOException;
    }

    public static Object parseObject(JsonReader reader) throws IOException {
        JsonToken token = reader.peek();
        if (token == JsonToken.BEGIN_OBJECT) {
            Map<String, Object> map = new LinkedHashMap<>();
            reader.beginObject();
            while (reader.hasNext()) map.put(reader.nextName(), parseObject(reader));
            reader.endObject();
            return map;
        }
        if (token == JsonToken.BEGIN_ARRAY) {
            List<Object> list = new ArrayList<>();
            reader.beginArray();
            while (reader.hasNext()) list.add(parseObject(reader));
            reader.endArray();
            return list;
        }
        if (token == JsonToken.NULL) {
            reader.nextNull();
            return null;
        }
        if (token == JsonToken.BOOLEAN) return reader.nextBoolean();
        // Numbers stay strings, as JsonReader.nextString gives them; Crashlytics' transform reads
        // its typed fields with nextInt or nextLong.
        return reader.nextString();
    }
}
