package app.util;

import com.google.gson.GsonBuilder;
import com.google.gson.ToNumberPolicy;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

/**
 * Reads JSON into maps and lists, keeping whole numbers as Long instead of Gson's Double.
 */
public class MapTypeAdapter extends TypeAdapter<Object> {

    /**
     * LONG_OR_DOUBLE reads 3 as Long 3 and 3.5 as Double 3.5.
     */
    private final TypeAdapter<Object> objects = new GsonBuilder()
            .setObjectToNumberStrategy(ToNumberPolicy.LONG_OR_DOUBLE).create().getAdapter(Object.class);

    @Override
    public Object read(JsonReader in) throws IOException {
        return objects.read(in);
    }

    @Override
    public void write(JsonWriter out, Object value) throws IOException {
        // Writing goes through the same adapter, so a Long comes out without a decimal point.
        objects.write(out, value);
    }
}
