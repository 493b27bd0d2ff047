/*
 * Stand-in for the mobile router that T_SSH logs into (a test-side stand-in, not a real device):
 * an SSH server (Apache MINA SSHD) on 127.0.0.1, port from -Dfleet.router.port, user admin,
 * password admin. It answers the qmicli commands of an exec request, one per ';', with
 * modem-style output made from its own small state (serving cell and signal); commands for a
 * device it doesn't have print nothing, as qmicli does with 2>/dev/null. Each command is logged.
 */
package stubs;

import org.apache.sshd.server.SshServer;
import org.apache.sshd.server.channel.ChannelSession;
import org.apache.sshd.server.command.Command;
import org.apache.sshd.server.keyprovider.SimpleGeneratorHostKeyProvider;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public final class RouterStandIn {

    @SuppressWarnings("unchecked")
    private static final Map<String, Object> shared = (Map<String, Object>) System.getProperties()
            .computeIfAbsent("stubs.router", k -> new ConcurrentHashMap<String, Object>());

    /** The commands received, in order. */
    @SuppressWarnings("unchecked")
    public final List<String> commands = (List<String>) shared.computeIfAbsent("commands", k -> new CopyOnWriteArrayList<>());

    /** The modem's state. */
    private static final String DEVICE = "/dev/cdc-wdm0";
    private static final int MCC = 208, MNC = 1, TAC = 1234, CELL_ID = 0x1A2B3C, EARFCN = 1300;
    private static final int RSSI = -65, RSRQ = -9, RSRP = -95;
    private static final double SNR = 12.5;

    /** Starts the server once per JVM. */
    public static RouterStandIn start() throws IOException {
        RouterStandIn router = new RouterStandIn();
        synchronized (shared) {
            if (shared.putIfAbsent("started", Boolean.TRUE) != null) return router;
        }
        SshServer server = SshServer.setUpDefaultServer();
        server.setHost("127.0.0.1");
        server.setPort(Integer.getInteger("fleet.router.port", 22));
        server.setKeyPairProvider(new SimpleGeneratorHostKeyProvider());
        server.setPasswordAuthenticator((user, password, session) -> "admin".equals(user) && "admin".equals(password));
        // Each exec request goes to Exec, which runs nothing. A real router's SSH server hands the
        // command line to a shell; here the answers come only from the fixed values above, and
        // stdin and stderr are ignored.
        server.setCommandFactory((channel, command) -> router.new Exec(command));
        server.start();
        return router;
    }

    private String answer(String command) {
        String[] words = command.trim().split("\\s+");
        if (words.length < 4 || !words[0].equals("qmicli") || !words[2].equals(DEVICE)) return "";
        String head = "[" + DEVICE + "] Successfully got ";
        switch (words[words.length - 1]) {
            case "--nas-get-system-info":
                return head + "system info:\n\tLTE service:\n\t\tStatus: 'available'\n\t\tDomain: 'cs-ps'\n"
                        + "\t\tMCC: '" + MCC + "'\n\t\tMNC: '" + String.format("%02d", MNC) + "'\n\t\tTracking Area Code: '" + TAC + "'\n"
                        + "\t\tCell ID: '" + CELL_ID + "'\n";
            case "--nas-get-serving-system":
                return head + "serving system:\n\tRegistration state: 'registered'\n\tRadio interfaces: '1'\n\t\t[0]: 'lte'\n"
                        + "\tCurrent PLMN:\n\t\tMCC: '" + MCC + "'\n\t\tMNC: '" + MNC + "'\n";
            case "--nas-get-signal-strength":
                return head + "signal strength\nCurrent:\n\tNetwork 'lte': '" + RSSI + " dBm'\nRSRQ:\n\tNetwork 'lte': '" + RSRQ + " dB'\n"
                        + "SNR:\n\tNetwork 'lte': '" + SNR + " dB'\nRSRP:\n\tNetwork 'lte': '" + RSRP + " dBm'\n";
            case "--nas-get-signal-info":
                return head + "signal info\nLTE:\n\tRSSI: '" + RSSI + " dBm'\n\tRSRQ: '" + RSRQ + " dB'\n\tRSRP: '" + RSRP + " dBm'\n"
                        + "\tSNR: '" + SNR + " dB'\n";
            case "--nas-get-cell-location-info":
                return head + "cell location info\nIntrafrequency LTE Info\n\tUE In Idle: 'no'\n\tPLMN: '" + MCC + String.format("%02d", MNC) + "'\n"
                        + "\tTracking Area Code: '" + TAC + "'\n\tGlobal Cell ID: '" + CELL_ID + "'\n\tEUTRA Absolute RF Channel Number: '" + EARFCN + "'\n";
            default:
                return "";
        }
    }

    /** One exec request: each ';'-separated command is answered in turn, then the channel closes. */
    private final class Exec implements Command {
        private final String command;
        private OutputStream out;
        private org.apache.sshd.server.ExitCallback exit;

        Exec(String command) {
            this.command = command;
        }

        @Override public void setInputStream(java.io.InputStream in) { }
        @Override public void setOutputStream(OutputStream out) { this.out = out; }
        @Override public void setErrorStream(OutputStream err) { }
        @Override public void setExitCallback(org.apache.sshd.server.ExitCallback callback) { this.exit = callback; }
        @Override public void destroy(ChannelSession channel) { }

        @Override
        public void start(ChannelSession channel, org.apache.sshd.server.Environment env) throws IOException {
            StringBuilder output = new StringBuilder();
            for (String one : command.split(";")) {
                // Redirects are deleted rather than applied, and each ';' part is answered alone,
                // so shell syntax such as pipes or && is not interpreted as a shell would.
                String plain = one.replace("2>/dev/null", "").trim();
                if (plain.isEmpty()) continue;
                commands.add(plain);
                System.out.println("[stand-in] router: " + plain);
                output.append(answer(plain));
            }
            out.write(output.toString().getBytes(StandardCharsets.UTF_8));
            out.flush();
            exit.onExit(0);
        }
    }
}
