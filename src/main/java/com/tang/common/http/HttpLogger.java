package com.tang.common.http;

import androidx.annotation.NonNull;

import okhttp3.logging.HttpLoggingInterceptor;

/**
 * Collects the log lines of one HTTP exchange (from "--> METHOD url" to "<-- END HTTP" or
 * "<-- HTTP FAILED") per thread and hands the whole text on at its end: to print(code, text) when
 * a response came, to printError("-1", text) when the call failed.
 */
public class HttpLogger implements HttpLoggingInterceptor.Logger {

    public interface OnLogPrint {
        void print(String code, String msg);

        void printError(String code, String msg);
    }

    private static OnLogPrint onLogPrint;
    private final ThreadLocal<StringBuilder> exchange = ThreadLocal.withInitial(StringBuilder::new);
    private final ThreadLocal<String> code = new ThreadLocal<>();

    public static void setOnLogPrint(OnLogPrint print) {
        onLogPrint = print;
    }

    @Override
    public void log(@NonNull String message) {
        StringBuilder text = exchange.get();
        if (message.startsWith("--> ") && !message.startsWith("--> END")) {
            text.setLength(0);
            code.set(null);
        }
        text.append(message).append('\n');
        if (message.startsWith("<-- HTTP FAILED")) {
            finish(true);
        } else if (message.startsWith("<-- END HTTP")) {
            finish(false);
        } else if (message.startsWith("<-- ")) {
            String[] parts = message.split(" ");
            if (parts.length > 1) code.set(parts[1]);
        }
    }

    private void finish(boolean failed) {
        String text = exchange.get().toString();
        exchange.get().setLength(0);
        if (onLogPrint == null) return;
        if (failed) {
            onLogPrint.printError("-1", text);
        } else {
            onLogPrint.print(code.get(), text);
        }
    }
}
