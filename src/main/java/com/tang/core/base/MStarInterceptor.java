/*
 * Accepts a 200 response only when the first non-blank line of its body, once trimmed, is exactly
 * "0". The body is buffered line by line and rebuilt with the same content type, since the
 * original stream is consumed. All other cases throw IOException; for a non-200 status, the
 * response is closed first.
 */
package com.tang.core.base;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

import okhttp3.Interceptor;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class MStarInterceptor implements Interceptor {

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {

        Response response = chain.proceed(chain.request());
        if (response.code() == 200) {
            StringBuilder stringBuilder = new StringBuilder();
            String line;
            // first non-empty line of the body, trimmed
            String firstLine = null;
            InputStream inputStream = null;
            try {
                inputStream = response.body().byteStream();

                BufferedReader reader = new BufferedReader(
                        new InputStreamReader(inputStream, StandardCharsets.UTF_8));
                while ((line = reader.readLine()) != null) {
                    // Lines are rejoined with "\n", so the rebuilt body ends with a newline even
                    // if the original did not.
                    stringBuilder.append(line).append("\n");
                    if (firstLine == null && !line.trim().isEmpty()) {
                        firstLine = line.trim();
                    }
                }
            } finally {
                if (inputStream != null) {
                    inputStream.close();
                }
            }
            // The check is an exact match: "0\nname=a" passes, " 0 " passes after trimming, "-1"
            // throws "Unexpected response: -1", and an empty body throws "Unexpected response:
            // null".
            if (firstLine == null || !firstLine.equals("0")) {
                throw new IOException("Unexpected response: " + (firstLine != null ? firstLine : "null"));
            } else {
                ResponseBody responseBody = ResponseBody.create(response.body().contentType(), stringBuilder.toString());

                return response.newBuilder()
                        .body(responseBody)
                        .build();
            }
        } else {
            // Closes the response so its connection is released before the error propagates.
            response.close();
            throw new IOException("Request failed with status code: " + response.code());
        }
    }
}
