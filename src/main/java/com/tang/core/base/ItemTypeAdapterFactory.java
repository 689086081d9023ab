/*
 * A Gson factory that wraps every type's adapter. Reading parses the JSON into a tree first; an
 * object with both `code` and `message` is passed to GateWayErrorCenter, which throws on failure.
 * For a target other than HttpResponse, only the `data` member is then decoded. Writing is left to
 * the delegate unchanged.
 */
package com.tang.core.base;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;
import com.tang.common.http.HttpResponse;

import java.io.IOException;

public class ItemTypeAdapterFactory implements TypeAdapterFactory {
    public static final String CODE = "code";

    public static final String MESSAGE = "message";

    public static final String RESULTS = "data";

    @Override
    public <T> TypeAdapter<T> create(final Gson gson, TypeToken<T> type) {
        // Passing this factory returns the next adapter in Gson's chain, so delegating does not
        // loop back into this wrapper.
        final TypeAdapter<T> delegate = gson.getDelegateAdapter(this, type);
        final TypeAdapter<JsonElement> elementAdapter = gson.getAdapter(JsonElement.class);

        return new TypeAdapter<T>() {
            @Override
            public void write(JsonWriter out, T value) throws IOException {
                delegate.write(out, value);
            }

            @Override
            public T read(JsonReader in) throws IOException {
                JsonElement jsonElement = elementAdapter.read(in);

                if (jsonElement.isJsonObject()) {
                    JsonObject jsonObject = jsonElement.getAsJsonObject();

                    if (jsonObject.has(CODE) && jsonObject.has(MESSAGE)) {
                        GateWayErrorCenter.throwExceptionWhenNotSuccess(jsonObject);
                        // HttpResponse targets get the whole envelope. For any other type,
                        // {"code":"200","message":"ok","data":{"id":1}} is decoded from {"id":1}.
                        if (type.getRawType() != HttpResponse.class && jsonObject.has(RESULTS)) {
                            jsonElement = jsonObject.get(RESULTS);
                            // A null `data` becomes an empty JSON string before decoding.
                            if (jsonElement.isJsonNull()) {
                                jsonElement = new JsonPrimitive("");
                            }
                        }

                    }
                }

                // Objects without both envelope keys, and non-object JSON, are decoded as read.
                return delegate.fromJsonTree(jsonElement);
            }
        }.nullSafe();
    }
}
