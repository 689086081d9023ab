/*
 * Does the same as ItemTypeAdapterFactory, but for envelopes keyed by `result` and `info`. Only
 * `result` has to be present before GateWayErrorCenterYizhi checks it, and the check throws unless
 * it is "0". After a successful check, the `info` member is decoded for any target other than
 * YizhiHttpResponse. A null `info` becomes an empty string.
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

import java.io.IOException;

/**
 * @p description:对json response的进一步解析
 */

public class ItemTypeAdapterFactoryYizhi implements TypeAdapterFactory {
    public static final String CODE = "result";

    public static final String RESULTS = "info";

    public <T> TypeAdapter<T> create(final Gson gson, TypeToken<T> type) {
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

                    // `info` is not needed here; on success it carries the payload, and on failure
                    // the check reads it as the error text.
                    if (jsonObject.has(CODE)) {
                        GateWayErrorCenterYizhi.throwExceptionWhenNotSuccess(jsonObject);
                        // For example, {"result":"0","info":[1,2]} decoded as a list yields [1,2],
                        // while YizhiHttpResponse receives the whole object.
                        if (type.getRawType() != YizhiHttpResponse.class && jsonObject.has(RESULTS)) {
                            jsonElement = jsonObject.get(RESULTS);
                            if (jsonElement.isJsonNull()) {
                                jsonElement = new JsonPrimitive("");
                            }
                        }

                    }
                }

                return delegate.fromJsonTree(jsonElement);
            }
        }.nullSafe();
    }
}
