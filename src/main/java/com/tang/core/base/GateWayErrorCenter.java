/*
 * Turns a gateway envelope whose `code` is not "200" into a DealException; an object without
 * `code` passes through silently.
 */
package com.tang.core.base;

import com.google.gson.JsonObject;
import com.tang.common.http.exception.ConversionException;
import com.tang.common.http.exception.DealException;

public class GateWayErrorCenter {
    public static void throwExceptionWhenNotSuccess(JsonObject jsonObject) {
        if (jsonObject.has("code")) {
            try {
                String statusS = jsonObject.get("code").getAsString();
                String infoS = jsonObject.get("message").getAsString();

                // For example, {"code":"401","message":"expired"} throws a DealException with
                // message "expired" and code "401".
                if (!ErrorCode.HTTP_STATE_OK.equals(statusS)) {
                    throw new DealException(infoS, statusS, "");
                }
            } catch (NumberFormatException e) {
                throw new ConversionException();
            }
        }
    }
}
