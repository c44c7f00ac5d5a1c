/*
 * Runs the stub backend server in a separate JVM and waits until it prints its ready line. It then
 * keeps the server's later output in memory so tests can read SMS captchas from it. The process is
 * also kept in a system property, so stop can end a backend started from another class loader's
 * copy of this class. restart always stops before it starts.
 */
package com.belrerex.driver.testsupport;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Runs stubs/backend/BackendServer as its own process, fresh from its data file. */
public final class Backend {
    private static Process process;
    /**
     * Output lines printed after "backend ready"; guarded by locking the list itself, since the
     * reader thread adds lines while captcha reads them.
     */
    private static final List<String> output = new ArrayList<>();

    private Backend() {}

    /** Starts the backend anew, so a test class begins from the seeded data. */
    public static synchronized void restart() throws Exception {
        stop();
        synchronized (output) { output.clear(); }
        // Uses the java launcher of the JVM running the tests.
        String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
        ProcessBuilder pb = new ProcessBuilder(java, "-Dbackend.bind=" + System.getProperty("backend.bind", "127.0.0.1"),
                "stubs/backend/BackendServer.java").redirectErrorStream(true);
        process = pb.start();
        // System properties are shared by every class loader in the JVM, unlike the static field.
        System.getProperties().put("backend.process", process);
        BufferedReader in = new BufferedReader(new InputStreamReader(process.getInputStream(), StandardCharsets.UTF_8));
        String line;
        while ((line = in.readLine()) != null && !line.startsWith("backend ready")) {
            System.out.println("[backend] " + line);
        }
        // A null line means the output ended before the ready line was printed.
        if (line == null) throw new IllegalStateException("backend did not start");
        Thread reader = new Thread(() -> {
            try {
                for (String l; (l = in.readLine()) != null; ) {
                    synchronized (output) { output.add(l); }
                }
            } catch (Exception ignored) {
            }
        });
        // As a daemon, the reader cannot keep the JVM alive; it ends when the stream closes.
        reader.setDaemon(true);
        reader.start();
        Runtime.getRuntime().addShutdownHook(new Thread(Backend::stop));
    }

    /** Stops the running backend, also one started from another sandbox's copy of this class. */
    public static synchronized void stop() {
        // Removing the property makes a second stop do nothing.
        Object running = System.getProperties().remove("backend.process");
        if (running instanceof Process) {
            ((Process) running).destroy();
            // Waits so the old process has ended before a restart launches the next one.
            try { ((Process) running).waitFor(); } catch (InterruptedException ignored) { }
        }
        process = null;
    }

    /** The last captcha the backend sent by SMS to this phone. */
    public static String captcha(String phone) {
        Pattern p = Pattern.compile("SMS to " + phone + ": captcha (\\w+)");
        synchronized (output) {
            // Scans newest first, so after two requests for the same phone the later captcha is
            // returned.
            for (int i = output.size() - 1; i >= 0; i--) {
                Matcher m = p.matcher(output.get(i));
                if (m.find()) return m.group(1);
            }
        }
        return null;
    }
}
