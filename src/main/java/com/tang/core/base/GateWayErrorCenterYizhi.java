/*
 * Checks envelopes that carry a `result` status, where "0" means success. Any other status throws
 * a DealException that takes its message from `info` when readable; a missing `result` passes
 * silently.
 */
package com.tang.core.base;

import com.google.gson.JsonObject;
import com.tang.common.http.exception.ConversionException;
import com.tang.common.http.exception.DealException;

public class GateWayErrorCenterYizhi {
    public static void throwExceptionWhenNotSuccess(JsonObject jsonObject) {
        String QUEST_KEY_CODE_STATUS = "result";
        String QUEST_KEY_CODE_INFO = "info";
        if (jsonObject.has(QUEST_KEY_CODE_STATUS)) {
            try {
                String statusS = jsonObject.get(QUEST_KEY_CODE_STATUS).getAsString();

                if (!"0".equals(statusS)) {
                    String infoS = "";
                    // The message lookup has its own catch, so a missing or non-string `info`
                    // still ends in a DealException with an empty message. For {"result":"3"} the
                    // code is "3" and the message is "".
                    try {
                        infoS = jsonObject.get(QUEST_KEY_CODE_INFO).getAsString();
                    } catch (Exception e) {
                    }
                    throw new DealException(infoS, statusS, "");
                }
            } catch (NumberFormatException e) {
                throw new ConversionException();
            }
        }
    }
}
