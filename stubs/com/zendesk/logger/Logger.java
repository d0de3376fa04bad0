/** Stand-in for the Zendesk SDK's Logger: logs error responses. */
package com.zendesk.logger;

import android.util.Log;

import com.zendesk.service.ErrorResponse;

public class Logger {
    public static void e(String tag, ErrorResponse error) {
        Log.e(tag, error.getReason());
    }
}
