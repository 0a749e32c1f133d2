package json;

import com.google.gson.Gson;
import encoding.EncodingFailedException;
import encoding.RequestEncoder;
import java.io.IOException;
import java.io.Writer;

/** Stands in for the JSON data encoder (a renamed library class the merged DispatchingCallback fragment uses; not served). */
public class JsonRequestEncoder implements RequestEncoder {
    public void encode(Object value, Writer writer) throws IOException, EncodingFailedException {
        writer.write(new Gson().toJson(value));
        writer.flush();
    }
}
