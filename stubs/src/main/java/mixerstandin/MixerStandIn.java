/*
 * A plain stand-in for the mixer device, for trying the app on this machine. It is not the mixer
 * and not part of the app: a small program that keeps a mixer state of its own (fader values per
 * page and channel, input and aux names, stereo links, input routing, target, firmware version,
 * busy level) and speaks the app's OSC forms over UDP on 127.0.0.1.
 *
 * It listens on 127.0.0.1:8000 and answers to the sender's address on port 9000 with messages of
 * the form /PP/CC/tt_NNN. The app's messages set the state; its requests are answered from it;
 * meter levels are worked out from the fader state ten times a second while the app says it is
 * in the foreground. OSC bytes are read and written by JavaOSC.
 *
 * Usage: java -jar mixer-standin.jar [--seconds N] [--busy LEVEL --message TEXT [--after S]]
 *   --seconds  how long to run before exiting (default 60)
 *   --busy     a busy level 0..3 to take on and send (1 lights the app's LED, 3 opens its dialog)
 *   --message  the text sent with that level
 *   --after    seconds after the app's first message before the busy level is taken on (default 3)
 */
package mixerstandin;

import com.illposed.osc.BufferBytesReceiver;
import com.illposed.osc.OSCBundle;
import com.illposed.osc.OSCMessage;
import com.illposed.osc.OSCPacket;
import com.illposed.osc.OSCParser;
import com.illposed.osc.OSCSerializer;
import com.illposed.osc.OSCSerializerAndParserBuilder;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.SocketTimeoutException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class MixerStandIn {
    static final int LISTEN_PORT = 8000;
    static final int REPLY_PORT = 9000;
    /** The "gb" controls on page 22 that carry the routing of channels 10, 17 and 18. */
    static final int[] ROUTING_CONTROLS = {300, 282, 283};

    // ---- the mixer state ----
    /** page -> channel -> fader value 0..1 */
    private final Map<Integer, TreeMap<Integer, Float>> faders = new TreeMap<>();
    /** input names 1..20 (index 0 unused) */
    private final String[] inputNames = new String[21];
    /** aux out names 1..6 (index 0 unused) */
    private final String[] auxNames = new String[7];
    /** links[k]: channels 2k+1 and 2k+2 form a stereo pair */
    private final boolean[] links = new boolean[10];
    /** routing control (300, 282, 283) -> routing value */
    private final Map<Integer, String> routing = new TreeMap<>();
    private String target = "0"; // 0 = M18, 1 = M08, 2 = M24
    private String firmware = "02.08.0231";
    private int busyLevel = 0;
    private String busyMessage = "";
    private boolean optimizedMeters = false;
    /** The app sends its foreground flag before it goes online, so the first "1" never arrives. */
    private boolean appInForeground = true;
    private volatile InetAddress app;
    private int appPort = -1;

    private final DatagramSocket socket;
    private final OSCParser parser;
    private final ByteBuffer outBuffer = ByteBuffer.allocate(4096);
    private final BufferBytesReceiver outReceiver = new BufferBytesReceiver(outBuffer);
    private final OSCSerializer serializer;
    private final long startNanos = System.nanoTime();

    MixerStandIn() throws Exception {
        OSCSerializerAndParserBuilder builder = new OSCSerializerAndParserBuilder();
        parser = builder.buildParser();
        serializer = builder.buildSerializer(outReceiver);
        socket = new DatagramSocket(null);
        socket.bind(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), LISTEN_PORT));
        initialState();
    }

    /** A few plausible names and fader values of the stand-in's own. */
    private void initialState() {
        String[] names = {null, "Kick", "Snare", "Hi-Hat", "Toms", "OH L", "OH R", "Keys L", "Keys R",
                "Bass", "E-Gtr", "Ac-Gtr", "Lead Vox", "BV 1", "BV 2", "Sax", "Trumpet", "Track 3",
                "Click", "Track L", "Track R"};
        System.arraycopy(names, 0, inputNames, 0, names.length);
        String[] auxes = {null, "Drums", "Bass", "Keys", "Lead Vox", "Guitar", "Horns"};
        System.arraycopy(auxes, 0, auxNames, 0, auxes.length);
        links[2] = true;  // 5-6
        links[3] = true;  // 7-8
        links[9] = true;  // 19-20
        routing.put(300, "0");
        routing.put(282, "0");
        routing.put(283, "2"); // channel 18 takes the metronome
        setFader(0, 0, 0.75f);
        for (int channel = 1; channel <= 23; channel++) {
            setFader(1, channel, 0.55f + (channel % 5) * 0.05f);
            for (int aux = 1; aux <= 6; aux++) {
                // each aux mix leans on its own part of the band
                int page = 4 + aux;
                float value = 0.2f + ((channel * 7 + aux * 3) % 11) * 0.05f;
                if (channel % 6 == aux % 6) value = 0.85f;
                setFader(page, channel, value);
            }
        }
        for (int page = 2; page <= 4; page++) {
            setFader(page, 0, 0.7f);
            for (int channel = 1; channel <= 20; channel++) setFader(page, channel, channel % 3 == page % 3 ? 0.5f : 0f);
        }
        for (int aux = 1; aux <= 6; aux++) setFader(26, aux, 0.6f + aux * 0.04f);
        setFader(13, 0, 0.6f);
    }

    private void setFader(int page, int channel, float value) {
        faders.computeIfAbsent(page, p -> new TreeMap<>()).put(channel, value);
    }

    private float fader(int page, int channel) {
        TreeMap<Integer, Float> values = faders.get(page);
        Float value = values == null ? null : values.get(channel);
        return value == null ? 0f : value;
    }

    // ---- receiving ----

    void run(long seconds) throws Exception {
        long end = System.currentTimeMillis() + seconds * 1000;
        socket.setSoTimeout(200);
        byte[] buffer = new byte[4096];
        log("listening on 127.0.0.1:%d, answering on port %d, for %d s", LISTEN_PORT, REPLY_PORT, seconds);
        while (System.currentTimeMillis() < end) {
            DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
            try {
                socket.receive(packet);
            } catch (SocketTimeoutException e) {
                continue;
            }
            try {
                OSCPacket osc = parser.convert(ByteBuffer.wrap(buffer, 0, packet.getLength()));
                synchronized (this) {
                    if (packet.getPort() != appPort) log("app at %s:%d", packet.getAddress().getHostAddress(), packet.getPort());
                    app = packet.getAddress();
                    appPort = packet.getPort();
                    for (OSCMessage message : messages(osc, new ArrayList<>())) handle(message);
                }
            } catch (Exception e) {
                log("could not read a packet: %s", e);
            }
        }
        log("%d s are up, exiting", seconds);
    }

    private static List<OSCMessage> messages(OSCPacket packet, List<OSCMessage> out) {
        if (packet instanceof OSCBundle) {
            for (OSCPacket inner : ((OSCBundle) packet).getPackets()) messages(inner, out);
        } else {
            out.add((OSCMessage) packet);
        }
        return out;
    }

    /** One message of the form /PP/CC/tt_NNN from the app. */
    private void handle(OSCMessage message) throws Exception {
        String[] parts = message.getAddress().split("/");
        if (parts.length < 4) return;
        int page = Integer.parseInt(parts[1]);
        int channel = Integer.parseInt(parts[2]);
        String[] typeControl = parts[3].split("_");
        String type = typeControl[0];
        int control = typeControl.length > 1 ? Integer.parseInt(typeControl[1]) : 0;
        Object argument = message.getArguments().isEmpty() ? null : message.getArguments().get(0);
        String text = argument instanceof String ? (String) argument : null;
        boolean request = text != null && text.trim().isEmpty();
        if (!"pl".equals(type) && !"up".equals(type)) log("<- %s %s", message.getAddress(), argument);

        if ("pl".equals(type)) {
            sendBusy(); // a poll is answered with the busy level
        } else if ("up".equals(type)) {
            if (page == 27) sendLinks();
            else if (page == 22) sendGlobals();
            else if (channel == 99) sendFaders(page, -1);
            else sendFaders(page, channel);
        } else if ("fd".equals(type) && argument instanceof Float) {
            setFader(page, channel, (Float) argument);
        } else if ("ut".equals(type) && page == 27 && argument instanceof Float) {
            if (control >= 0 && control < links.length) links[control] = (Float) argument != 0f;
        } else if ("gb".equals(type) && page == 27 && control == 78) {
            sendLinkList();
        } else if ("gb".equals(type) && page == 22 && text != null) {
            global(control, text, request);
        }
    }

    /** A "gb" string on page 22: a request (a single space) is answered, anything else is kept. */
    private void global(int control, String text, boolean request) throws Exception {
        if (control == 146) {
            sendString(22, 0, 146, target);
        } else if (control == 100) {
            sendString(22, 0, 100, firmware);
        } else if (control == 172) {
            optimizedMeters = "1".equals(text);
        } else if (control == 668) {
            appInForeground = "1".equals(text);
        } else if (control >= 101 && control <= 120) {
            if (request) sendString(22, 0, control, inputNames[control - 100]);
            else inputNames[control - 100] = text;
        } else if (control >= 121 && control <= 126) {
            if (request) sendString(22, 0, control, auxNames[control - 120]);
            else auxNames[control - 120] = text;
        } else if (routing.containsKey(control)) {
            if (request) sendString(22, 0, control, routing.get(control));
            else routing.put(control, text);
        }
    }

    // ---- answering, from the state ----

    private void sendFaders(int page, int onlyChannel) throws Exception {
        TreeMap<Integer, Float> values = faders.get(page);
        if (values == null) return;
        for (Map.Entry<Integer, Float> entry : values.entrySet()) {
            if (onlyChannel < 0 || entry.getKey() == onlyChannel) send(page, entry.getKey(), "fd", 0, entry.getValue());
        }
    }

    private void sendGlobals() throws Exception {
        sendString(22, 0, 146, target);
        sendString(22, 0, 100, firmware);
        for (int channel = 1; channel <= 20; channel++) sendString(22, 0, 100 + channel, inputNames[channel]);
        for (int aux = 1; aux <= 6; aux++) sendString(22, 0, 120 + aux, auxNames[aux]);
        for (Map.Entry<Integer, String> entry : routing.entrySet()) sendString(22, 0, entry.getKey(), entry.getValue());
    }

    private void sendLinks() throws Exception {
        for (int pair = 0; pair < links.length; pair++) send(27, 0, "ut", pair, links[pair] ? 1f : 0f);
    }

    /** The strips that stand alone, joined by '-': the right strip of a linked pair is left out. */
    private void sendLinkList() throws Exception {
        StringBuilder list = new StringBuilder();
        for (int channel = 1; channel <= 2 * links.length; channel++) {
            boolean hidden = channel % 2 == 0 && links[channel / 2 - 1];
            if (!hidden) list.append(list.length() > 0 ? "-" : "").append(channel);
        }
        sendString(27, 0, 78, list.toString());
    }

    private void sendBusy() throws Exception {
        sendString(22, 0, 225, busyLevel + "^" + busyMessage);
    }

    synchronized void setBusy(int level, String message) throws Exception {
        busyLevel = level;
        busyMessage = message;
        log("busy level %d: %s", level, message);
        if (app != null) sendBusy();
    }

    // ---- meters, worked out from the fader state ----

    /** A made-up program level for input channel 1..23, moving slowly between 0.3 and 0.9. */
    private double signal(int channel, double seconds) {
        return 0.6 + 0.3 * Math.sin(seconds * (1.3 + channel * 0.17) + channel);
    }

    /** The loudest input on a page, each input's signal scaled by its fader on that page. */
    private double mix(int page, double t) {
        double level = 0;
        for (int channel = 1; channel <= 23; channel++) level = Math.max(level, signal(channel, t) * fader(page, channel));
        return level;
    }

    /** The 41 levels in the order the app's "vmeter" array reader takes them, as page, channel, control, level. */
    private List<double[]> meters() {
        double t = (System.nanoTime() - startNanos) / 1e9;
        List<double[]> out = new ArrayList<>();
        for (int channel = 1; channel <= 20; channel++) out.add(new double[]{1, channel, 0, signal(channel, t) * fader(1, channel)});
        for (int channel = 21; channel <= 23; channel++) {
            double level = signal(channel, t) * fader(1, channel);
            out.add(new double[]{1, channel, 0, level});
            out.add(new double[]{1, channel, 1, level});
        }
        double main = fader(0, 0) * mix(1, t);
        out.add(new double[]{0, 0, 0, main});
        out.add(new double[]{0, 0, 1, main});
        for (int page = 2; page <= 4; page++) out.add(new double[]{page, 0, 0, fader(page, 0) * mix(page, t)});
        for (int aux = 1; aux <= 6; aux++) out.add(new double[]{26, aux, 0, fader(26, aux) * mix(4 + aux, t)});
        double phones = fader(13, 0) * mix(1, t);
        out.add(new double[]{13, 0, 0, phones});
        out.add(new double[]{13, 0, 1, phones});
        out.add(new double[]{22, 0, 0, main});
        out.add(new double[]{22, 0, 1, main});
        return out;
    }

    synchronized void sendMeters() throws Exception {
        if (app == null || !appInForeground) return;
        List<double[]> levels = meters();
        if (optimizedMeters) {
            List<Object> values = new ArrayList<>();
            for (double[] m : levels) values.add((float) m[3]);
            write(new OSCMessage("/00/00/vmeter_000", values));
        } else {
            for (double[] m : levels) send((int) m[0], (int) m[1], "vm", (int) m[2], (float) m[3]);
        }
    }

    // ---- OSC out ----

    private void send(int page, int channel, String type, int control, Object value) throws Exception {
        String address = String.format(Locale.ROOT, "/%02d/%02d/%s_%03d", page, channel, type, control);
        List<Object> arguments = new ArrayList<>();
        arguments.add(value);
        write(new OSCMessage(address, arguments));
    }

    private void sendString(int page, int channel, int control, String value) throws Exception {
        send(page, channel, "gb", control, value);
    }

    private synchronized void write(OSCMessage message) throws Exception {
        outReceiver.clear();
        serializer.write(message);
        byte[] bytes = outReceiver.toByteArray();
        socket.send(new DatagramPacket(bytes, bytes.length, app, REPLY_PORT));
    }

    private static void log(String format, Object... args) {
        System.out.println("[mixer stand-in] " + String.format(Locale.ROOT, format, args));
    }

    public static void main(String[] args) throws Exception {
        long seconds = 60;
        int busy = -1;
        String message = "";
        double after = 3;
        for (int i = 0; i + 1 < args.length; i += 2) {
            switch (args[i]) {
                case "--seconds": seconds = Long.parseLong(args[i + 1]); break;
                case "--busy": busy = Integer.parseInt(args[i + 1]); break;
                case "--message": message = args[i + 1]; break;
                case "--after": after = Double.parseDouble(args[i + 1]); break;
                default: throw new IllegalArgumentException("unknown option " + args[i]);
            }
        }
        MixerStandIn standIn = new MixerStandIn();
        ScheduledExecutorService timer = Executors.newSingleThreadScheduledExecutor(r -> {
            Thread thread = new Thread(r, "stand-in timer");
            thread.setDaemon(true);
            return thread;
        });
        timer.scheduleAtFixedRate(() -> {
            try {
                standIn.sendMeters();
            } catch (Exception e) {
                log("meters: %s", e);
            }
        }, 100, 100, TimeUnit.MILLISECONDS);
        if (busy >= 0) {
            final int level = busy;
            final String text = message;
            final long delay = (long) (after * 1000);
            // counts from the app's first message, so it lands while the app is there to see it
            Thread busyThread = new Thread(() -> {
                try {
                    while (standIn.app == null) Thread.sleep(50);
                    Thread.sleep(delay);
                    standIn.setBusy(level, text);
                } catch (Exception e) {
                    log("busy: %s", e);
                }
            }, "stand-in busy");
            busyThread.setDaemon(true);
            busyThread.start();
        }
        standIn.run(seconds);
        standIn.socket.close();
    }
}
