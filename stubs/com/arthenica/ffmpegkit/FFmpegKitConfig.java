// Stand-in for FFmpegKit (com.arthenica:ffmpeg-kit is not served): where the binaries are (system properties
// ffmpegkit.ffmpeg / ffmpegkit.ffprobe, default Debian's /usr/bin), the log level, the command-line splitter
// (spaces separate, '...' and "..." group) and the pool that runs sessions.
package com.arthenica.ffmpegkit;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Sessions go to an unbounded cached pool of daemon threads, with no concurrency limit such as the
 * library sets. setLogLevel only stores the level, which Session reads just to silence log
 * callbacks at AV_LOG_QUIET, not to set ffmpeg's own log level.
 */
public class FFmpegKitConfig {
    static final String ffmpegPath = System.getProperty("ffmpegkit.ffmpeg", "/usr/bin/ffmpeg");
    static final String ffprobePath = System.getProperty("ffmpegkit.ffprobe", "/usr/bin/ffprobe");
    static volatile Level logLevel = Level.AV_LOG_INFO;
    private static final ExecutorService POOL = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "ffmpegkit");
        t.setDaemon(true);
        return t;
    });
    private static final List<Session> RUNNING = new CopyOnWriteArrayList<>();

    private FFmpegKitConfig() {
    }

    public static void setLogLevel(Level level) {
        logLevel = level;
    }

    public static String[] parseArguments(String command) {
        List<String> args = new ArrayList<>();
        StringBuilder cur = new StringBuilder();
        char quote = 0;
        boolean inArg = false;
        for (char c : command.toCharArray()) {
            if (quote != 0) {
                if (c == quote) quote = 0;
                else cur.append(c);
            } else if (c == '\'' || c == '"') {
                quote = c;
                inArg = true;
            } else if (c == ' ') {
                if (inArg) args.add(cur.toString());
                cur.setLength(0);
                inArg = false;
            } else {
                cur.append(c);
                inArg = true;
            }
        }
        if (inArg) args.add(cur.toString());
        return args.toArray(new String[0]);
    }

    static void start(Session session) {
        RUNNING.add(session);
        POOL.execute(session::run);
    }

    static void finished(Session session) {
        RUNNING.remove(session);
    }

    static List<Session> running() {
        return RUNNING;
    }
}
