// Stand-in for FFmpegKit (com.arthenica:ffmpeg-kit is not served): one run of Debian's ffmpeg/ffprobe binary on a
// background thread; its stdout and stderr together are the output, line by line to the log callback, with
// "time=" progress lines turned into Statistics; cancel() ends the process (return code 255).
package com.arthenica.ffmpegkit;

import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicLong;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The library runs ffmpeg inside the app's process through native code and collects its log
 * messages. Each session here is instead a child process started from a fixed binary path. Its
 * return code is the process exit status, or 255 once cancel() has been called, and its log lines
 * carry no level.
 */
public abstract class Session {
    private static final AtomicLong IDS = new AtomicLong(1);
    private static final Pattern TIME = Pattern.compile("time=(\\d+):(\\d+):(\\d+(?:\\.\\d+)?)");

    interface Done { void apply(Session session); }

    private final long sessionId = IDS.getAndIncrement();
    private final List<String> command = new ArrayList<>();
    private final LogCallback logCallback;
    private final StatisticsCallback statisticsCallback;
    private final Done done;
    private final StringBuilder output = new StringBuilder();
    private volatile SessionState state = SessionState.CREATED;
    private volatile ReturnCode returnCode;
    private volatile String failStackTrace;
    private volatile Process process;
    private volatile boolean cancelled;

    Session(String binary, String[] arguments, LogCallback logCallback, StatisticsCallback statisticsCallback, Done done) {
        command.add(binary);
        if (binary.endsWith("ffmpeg")) command.add("-nostdin");
        command.addAll(Arrays.asList(arguments));
        // FFmpegKit's ffmpeg 6 accepts a filter graph that ends in ';', Debian's ffmpeg 5.1 does not
        for (int i = 1; i < command.size(); i++) {
            if (command.get(i - 1).equals("-filter_complex")) command.set(i, command.get(i).replaceAll(";+$", ""));
        }
        this.logCallback = logCallback;
        this.statisticsCallback = statisticsCallback;
        this.done = done;
    }

    void run() {
        try {
            synchronized (this) {
                if (cancelled) throw new IOException("cancelled before start");
                state = SessionState.RUNNING;
                process = new ProcessBuilder(command).redirectErrorStream(true).start();
            }
            readLines(process.getInputStream());
            int rc = process.waitFor();
            returnCode = new ReturnCode(cancelled ? ReturnCode.CANCEL : rc);
            state = SessionState.COMPLETED;
        } catch (Exception e) {
            StringWriter sw = new StringWriter();
            e.printStackTrace(new PrintWriter(sw));
            failStackTrace = sw.toString();
            returnCode = cancelled ? new ReturnCode(ReturnCode.CANCEL) : null;
            state = SessionState.FAILED;
        } finally {
            FFmpegKitConfig.finished(this);
        }
        done.apply(this);
    }

    /** ffmpeg ends progress lines with '\r', the rest with '\n'. */
    private void readLines(InputStream in) throws IOException {
        StringBuilder line = new StringBuilder();
        java.io.Reader r = new java.io.InputStreamReader(in, StandardCharsets.UTF_8);
        int c;
        while ((c = r.read()) != -1) {
            if (c == '\n' || c == '\r') {
                if (line.length() > 0) onLine(line.toString());
                line.setLength(0);
            } else {
                line.append((char) c);
            }
        }
        if (line.length() > 0) onLine(line.toString());
    }

    private void onLine(String line) {
        synchronized (output) {
            output.append(line).append('\n');
        }
        if (logCallback != null && FFmpegKitConfig.logLevel != Level.AV_LOG_QUIET) logCallback.apply(new Log(sessionId, line));
        Matcher m = TIME.matcher(line);
        if (statisticsCallback != null && m.find()) {
            // Only the time field of the library's statistics is derived here, for example
            // time=00:01:02.50 gives (0*3600 + 1*60 + 2.5)*1000 = 62500 ms. Frame, size, bitrate
            // and speed are not parsed.
            double ms = (Integer.parseInt(m.group(1)) * 3600 + Integer.parseInt(m.group(2)) * 60
                    + Double.parseDouble(m.group(3))) * 1000;
            statisticsCallback.apply(new Statistics(sessionId, ms));
        }
    }

    public long getSessionId() { return sessionId; }

    public SessionState getState() { return state; }

    public ReturnCode getReturnCode() { return returnCode; }

    public String getFailStackTrace() { return failStackTrace; }

    public String getOutput() {
        synchronized (output) {
            return output.toString();
        }
    }

    public synchronized void cancel() {
        cancelled = true;
        if (process != null) process.destroy();
    }
}
