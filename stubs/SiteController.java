// STAND-IN: this program stands in for the site controller, the embedded device that the applet
// polls over UDP. It is not the device's firmware: it answers the applet's requests from a data
// file (stubs/site.txt) and applies the settings the applet sends through an object map
// (stubs/objects.txt), so each change comes back on the next poll. Nothing is saved to the files.
// Run from the project's root: java stubs/SiteController.java [bind address, default 127.0.0.1]
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class SiteController
{
    static final String[] ALARM = {"hihi", "hi", "lo", "lolo", "deadband", "alarmEnable", "alarmStatus",
        "discreteEnable1", "discreteEnable2", "discreteEnable3", "discreteEnable4", "discreteEnable5"};
    // "field i j" -> value, in the order of site.txt
    static Map<String, String> table = new LinkedHashMap<>();
    // object code -> its lines in objects.txt
    static Map<Integer, List<String>> objects = new LinkedHashMap<>();
    // "object field i j" (an object in objects.txt) or "object string battery device port group
    // temp param param2 vs" (any other) -> alarm properties
    static Map<String, long[]> alarms = new LinkedHashMap<>();
    static long started = System.currentTimeMillis();

    // One request, as the applet's XPortComm.getPsData builds it.
    static class Request
    {
        int op, object, string, battery, device, port, group, temp, param, param2, vs, page;
        int firstJar = 1, lastJar = 255;     // the jars that ops 10 and 11 reach
        long value, value2, value3;
        String text;

        Request(ByteBuffer b)
        {
            op = b.get(); object = b.getShort(); string = b.getShort(); battery = b.get() & 0xFF;
            device = b.getShort() & 0xFFFF; port = b.get() & 0xFF; group = b.get() & 0xFF; temp = b.get() & 0xFF;
            param = b.get() & 0xFF; param2 = b.get() & 0xFF; vs = b.getInt();
            value = b.getLong(); value2 = b.getLong(); value3 = b.getLong(); page = b.getShort();
            b.position(b.position() + 8);
            byte[] t = new byte[b.get() & 0xFF];
            b.get(t);
            text = new String(t, StandardCharsets.ISO_8859_1);
        }

        // the value of a request field named in objects.txt: string, battery, device, port, group,
        // temp, param, param2, vs, devindex (a RIM/ROM/UGM address as the applet's table index),
        // a number, or one of these plus or minus a number (string-64)
        int index(String name)
        {
            int k = Math.max(name.lastIndexOf('+'), name.lastIndexOf('-'));
            if (k > 0) return index(name.substring(0, k)) + Integer.parseInt(name.substring(k));
            switch (name)
            {
                case "string": return string;
                case "battery": return battery;
                case "device": return device;
                case "port": return port;
                case "group": return group;
                case "temp": return temp;
                case "param": return param;
                case "param2": return param2;
                case "vs": return vs;
                case "devindex": return deviceIndex(device);
                default: return Integer.parseInt(name);
            }
        }

        String address()
        {
            return object + " " + string + " " + battery + " " + device + " " + port + " " + group + " "
                + temp + " " + param + " " + param2 + " " + vs;
        }
    }

    // RIMs 111-118 -> 1-8, ROMs 121-128 -> 9-16, 131-136 -> 17-22, UGMs 141-146 -> 23-28
    static int deviceIndex(int d)
    {
        if (d >= 111 && d <= 118) return d - 110;
        if (d >= 121 && d <= 128) return d - 112;
        if (d >= 131 && d <= 136) return d - 114;
        if (d >= 141 && d <= 146) return d - 118;
        return 0;
    }

    public static void main(String[] args) throws Exception
    {
        load(Path.of("stubs", "site.txt"));
        for (String line : Files.readAllLines(Path.of("stubs", "objects.txt"), StandardCharsets.ISO_8859_1))
        {
            line = line.replaceAll("#.*", "").trim();
            if (line.isEmpty()) continue;
            int code = Integer.parseInt(line.split("[ ?]")[0]);
            objects.computeIfAbsent(code, k -> new ArrayList<>()).add(line);
        }
        String host = args.length > 0 ? args[0] : "127.0.0.1";
        DatagramSocket socket = new DatagramSocket(new InetSocketAddress(host, 30704));
        System.out.println("Site controller stand-in on " + host + ":30704");
        byte[] in = new byte[200];
        while (true)
        {
            DatagramPacket p = new DatagramPacket(in, in.length);
            socket.receive(p);
            Request r = new Request(ByteBuffer.wrap(in, 0, p.getLength()));
            String reply = r.op == 0 ? read(r) : write(r);
            byte[] out = reply.getBytes(StandardCharsets.ISO_8859_1);
            socket.send(new DatagramPacket(out, out.length, p.getSocketAddress()));
        }
    }

    // site.txt: lines "<field> [<index> ...] <value>", an index may be a range 1-24, # starts a comment
    static void load(Path file) throws Exception
    {
        for (String line : Files.readAllLines(file, StandardCharsets.ISO_8859_1))
        {
            int c = line.indexOf('#');
            if (c >= 0) line = line.substring(0, c);
            line = line.trim();
            if (line.isEmpty()) continue;
            List<String> keys = new ArrayList<>();
            keys.add(line.split(" ")[0]);
            String rest = line.substring(keys.get(0).length()).trim();
            while (rest.matches("\\d+(-\\d+)? .*"))
            {
                String ix = rest.substring(0, rest.indexOf(' '));
                rest = rest.substring(ix.length()).trim();
                String[] range = ix.split("-");
                int from = Integer.parseInt(range[0]), to = Integer.parseInt(range[range.length - 1]);
                List<String> more = new ArrayList<>();
                for (String k : keys)
                    for (int i = from; i <= to; i++) more.add(k + " " + i);
                keys = more;
            }
            for (String k : keys) table.put(k, rest);
        }
    }

    // Answers page r.page of the table; the first line is the next page, 0 after the last.
    static String read(Request r)
    {
        List<String> lines = new ArrayList<>();
        table.put("SC4time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        table.put("sysUpTime", Long.toString((System.currentTimeMillis() - started) / 1000));
        for (Map.Entry<String, String> e : table.entrySet()) lines.add(e.getKey() + " " + e.getValue());
        if (r.object != 0)
        {
            String[] target = target(r);
            lines.add("objectValue " + (target == null ? "0" : table.getOrDefault(target[0], "0")));
            long[] a = alarms.getOrDefault(alarmKey(r), new long[ALARM.length]);
            for (int i = 0; i < ALARM.length; i++) lines.add(ALARM[i] + " " + a[i]);
        }
        int page = 0, start = 0;
        while (true)
        {
            int end = start, size = 8;
            while (end < lines.size() && size + lines.get(end).length() + 1 < 480) size += lines.get(end++).length() + 1;
            if (end == start && end < lines.size()) end++;
            boolean last = end >= lines.size();
            if (page == r.page)
                return (last ? 0 : page + 1) + "\n" + String.join("\n", lines.subList(start, end));
            if (last) return "0\n";
            start = end;
            page++;
        }
    }

    // The table keys that object r.object sets, in the order of its targets in objects.txt:
    // target i of the first line whose guard (e.g. "9?device=0") the request meets.
    static String[] target(Request r)
    {
        List<String> lines = objects.get(r.object);
        if (lines == null) return null;
        for (String line : lines)
        {
            String head = line.split(" ")[0];
            if (head.contains("?"))
            {
                String[] g = head.substring(head.indexOf('?') + 1).split("!?=");
                boolean equal = r.index(g[0]) == Integer.parseInt(g[1]);
                if (equal == head.contains("!=")) continue;
            }
            String[] targets = line.substring(head.length()).trim().split(",");
            String[] keys = new String[targets.length];
            for (int t = 0; t < targets.length; t++)
            {
                String[] w = targets[t].trim().split("\\s+");
                StringBuilder k = new StringBuilder(w[0]);
                for (int i = 1; i < w.length; i++) k.append(' ').append(r.index(w[i]));
                keys[t] = k.toString();
            }
            return keys;
        }
        return null;
    }

    static String write(Request r)
    {
        System.out.println("op " + r.op + " object " + r.object + " string " + r.string + " battery " + r.battery
            + " device " + r.device + " port " + r.port + " group " + r.group + " temp " + r.temp + " param " + r.param
            + " param2 " + r.param2 + " vs " + r.vs + " value " + r.value + " 2nd " + r.value2 + " 3rd " + r.value3
            + " text \"" + r.text + "\"");
        // a split substring's entity ID (string x 100 + substring): ops 10 and 11 reach that
        // substring's jars of its string
        if (r.string >= 100 && (r.op == 10 || r.op == 11) && "3".equals(table.get("pbtBatEnableVirtualStrings")))
        {
            int n = Integer.parseInt(table.getOrDefault("ucPbtBatStringJarsPerSubString " + r.string / 100, "0"));
            r.firstJar = (r.string % 100 - 1) * n + 1;
            r.lastJar = r.firstJar + n - 1;
            r.string /= 100;
        }
        String[] keys = target(r);
        long[] values = {r.value, r.value2, r.value3};
        String ok = "ok " + r.object + " " + r.string + " " + r.battery + " " + r.device + " " + r.port;
        if (r.op >= 1 && r.op <= 6)
            alarms.computeIfAbsent(alarmKey(r), k -> new long[ALARM.length])[r.op - 1] = r.value;
        else if (r.op >= 20 && r.op <= 22)
            // discreteEnable<slot>: 1 disable, 2 major, 3 minor, as the Discrete screen reads it
            alarms.computeIfAbsent(alarmKey(r), k -> new long[ALARM.length])[6 + (int) r.value] = r.op == 20 ? 1 : r.op == 21 ? 3 : 2;
        else if (r.op == 12 || r.op == 13 || r.op == 14 || r.op == 31 || r.op == 32 || r.op == 33)
            copyAlarms(r);
        else if (r.op == 84 || r.op == 15 || r.op == 16 || r.op == 17)
            jars(r);
        else if (keys != null && (r.op == 9 || r.op == 10))
            copyAdmittance(r, keys[0]);
        else if (keys != null && (r.op == 7 || r.op == 8 || r.op == 40 || r.op == 41 || r.op == 26 || r.op == 39
                || r.op == 11 || r.op == 27 || r.op == 90 || r.op == 42 || r.op == 43))
        {
            for (int t = 0; t < keys.length; t++)
            {
                // a target <field>/<n> holds the value divided by n, <field>*<n> multiplied by n;
                // op 8 carries one value, for every target; 42 (reset) and 43 (counter reset) zero them
                long given = r.op == 42 || r.op == 43 ? 0 : values[r.op == 8 ? 0 : Math.min(t, 2)];
                long n = keys[t].matches("\\S+[/*]\\d+.*") ? Long.parseLong(keys[t].replaceAll("^\\S+[/*](\\d+).*", "$1")) : 1;
                long v = keys[t].matches("\\S+\\*.*") ? given * n : given / n;
                keys[t] = keys[t].replaceFirst("[/*]\\d+", "");
                String value = r.op == 7 || ((r.op == 11 || r.op == 90) && isText(keys[t]))
                    ? r.text : Long.toString(v);
                if (r.op == 11 || r.op == 27 || r.op == 90)
                    setAll(keys[t], value, r.op == 11, r);
                else
                    table.put(keys[t], value);
            }
        }
        return ok;
    }

    // a field is text when a value the table holds for it is not a number
    static boolean isText(String key)
    {
        String field = key.split(" ")[0];
        for (Map.Entry<String, String> e : table.entrySet())
            if (e.getKey().split(" ")[0].equals(field)) return !e.getValue().matches("-?\\d+");
        return false;
    }

    // op 11: every jar of the string (the last index) from r.firstJar to r.lastJar; ops 27 and 90:
    // every string (the first index)
    static void setAll(String key, String value, boolean jars, Request r)
    {
        for (String k : others(key, jars))
        {
            int b = jars ? Integer.parseInt(k.substring(k.lastIndexOf(' ') + 1)) : r.firstJar;
            if (b >= r.firstJar && b <= r.lastJar) table.put(k, value);
        }
    }

    // the table keys of key's field that differ from it only in the last index (jars) or the first
    static List<String> others(String key, boolean jars)
    {
        List<String> keys = new ArrayList<>();
        String[] w = key.split(" ");
        for (String k : table.keySet())
        {
            String[] v = k.split(" ");
            if (v.length != w.length || !v[0].equals(w[0])) continue;
            boolean same = true;
            for (int i = 1; i < w.length; i++)
                if (i != (jars ? w.length - 1 : 1) && !v[i].equals(w[i])) same = false;
            if (same) keys.add(k);
        }
        return keys;
    }

    // The alarm properties of an object in objects.txt are kept under its table key: only the
    // request fields its line names address it (the others are left from earlier screens).
    static String alarmKey(Request r)
    {
        String[] keys = target(r);
        return keys == null ? r.address() : r.object + " " + keys[0];
    }

    // copy the addressed object's alarm properties: 12/31 to every jar of the string, 13/32 to
    // every string (and jar), 33 to every current sensor, 14 every object's to all strings
    static void copyAlarms(Request r)
    {
        String[] keys = target(r);
        if (keys != null && r.op != 14)
        {
            // an object in objects.txt: to the other keys of its field in the table, the jars
            // (12/31) or the strings (13/32; 33 the current sensors)
            long[] a = alarms.get(alarmKey(r));
            if (a != null)
                for (String k : others(keys[0], r.op == 12 || r.op == 31)) alarms.put(r.object + " " + k, a.clone());
            return;
        }
        List<String> sources = new ArrayList<>();
        if (r.op == 14)
        {
            for (String a : alarms.keySet())
                if (a.split(" ")[1].equals(Integer.toString(r.string))) sources.add(a);
        }
        else sources.add(r.address());
        for (String source : sources)
        {
            long[] a = alarms.get(source);
            if (a == null) continue;
            String[] w = source.split(" ");
            for (int s = (r.op == 12 || r.op == 31) ? r.string : 1; s <= ((r.op == 12 || r.op == 31) ? r.string : 20); s++)
                for (int b = 1; b <= 40; b++)
                {
                    if (w[2].equals("0") && b > 1) break;
                    w[1] = Integer.toString(s);
                    if (!w[2].equals("0")) w[2] = Integer.toString(b);
                    alarms.put(String.join(" ", w), a.clone());
                }
        }
    }

    // 9 copies the jar's present admittance into the object's target, 10 for every jar of the string
    // (r.firstJar to r.lastJar)
    static void copyAdmittance(Request r, String key)
    {
        String field = key.split(" ")[0];
        for (int b = 1; b <= 40; b++)
        {
            String from = "pbtBatJarCellAdmittance " + r.string + " " + b;
            if ((r.op == 10 ? b >= r.firstJar && b <= r.lastJar : b == r.battery) && table.containsKey(from))
                table.put(field + " " + r.string + " " + b, table.get(from));
        }
    }

    // 84 adds jar param (address = value), 15 deletes the jar, 16 and 17 empty the string
    static void jars(Request r)
    {
        String count = "pbtBatStringBatteries " + r.string;
        int n = Integer.parseInt(table.getOrDefault(count, "0"));
        if (r.op == 84)
        {
            table.put("pbtBatBatterySensorStatus " + r.string + " " + r.param, "1");
            table.put("pbtBatBatterySensorAddress " + r.string + " " + r.param, Long.toString(r.value));
            table.put(count, Integer.toString(Math.max(n, r.param)));
        }
        else if (r.op == 15)
        {
            table.put("pbtBatBatterySensorStatus " + r.string + " " + r.battery, "0");
            table.put(count, Integer.toString(Math.max(0, n - 1)));
        }
        else
        {
            for (int b = 1; b <= 40; b++)
                if (table.containsKey("pbtBatBatterySensorStatus " + r.string + " " + b))
                    table.put("pbtBatBatterySensorStatus " + r.string + " " + b, "0");
            table.put(count, "0");
        }
    }
}
