package eu.chainfire.libsuperuser;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for libsuperuser's Shell (no version is served by the registry): only the member the
 * engine calls. SH.run runs a command in a plain shell and returns its output lines, or null when
 * the shell can't be run.
 */
public class Shell {
    public static class SH {
        public static List<String> run(String command) {
            try {
                Process process = new ProcessBuilder("sh", "-c", command).redirectErrorStream(true).start();
                List<String> lines = new ArrayList<>();
                try (BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()))) {
                    String line;
                    while ((line = reader.readLine()) != null) {
                        lines.add(line);
                    }
                }
                process.waitFor();
                return lines;
            } catch (Exception e) {
                return null;
            }
        }
    }
}
