// Stand-in for the vendor IoT SDK (an in-process simulation): the simulated cloud and purifiers.
// All state is static (MiotlinkPlatform is created per call); the "control" methods are for runs and tests.
package com.lanvirel.android;

import android.content.Context;
import android.content.Intent;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

public final class Cloud {
    public static final String ACTION_CONTENT = "com.lanvirel.android.mmw.ON_PU_TTCONTENT_RECEIVED";
    public static final String ACTION_STATE = "com.lanvirel.android.mmw.MIOT_PU_STATED_CHANAGED";
    public static final String ACTION_LOGOUT = "com.lanvirel.android.NOTICE_LOGIN_OUT";
    public static final String EXTRA_PU_ID = "puId";
    public static final String EXTRA_CONTENT = "content";
    public static final String EXTRA_STATE = "state";
    public static final String EXTRA_MAC = "mac";

    private static final class Account {
        String cuId, name, pwd;
    }

    private static final class Purifier {
        String mac, modelId, ssid, wifiPwd, puId, owner, nickname, location;
        boolean waiting, online, power, auto, sleep, anion, uv, lock;
        int wind = 1, timerMode, timerHour, timerMin, pm25, pm1, temp, humidity;
    }

    private static final Map<String, Account> accounts = new LinkedHashMap<>();   // by username
    private static final Map<String, String> codes = new HashMap<>();             // username -> last code
    private static final Map<String, Purifier> purifiers = new LinkedHashMap<>(); // by upper-case MAC
    private static final Map<String, Set<String>> shares = new HashMap<>();       // owner cuId -> cuIds
    private static String session;
    private static int nextCuId = 10001, nextPuId = 20001, codeSeq;

    private static final ExecutorService EXEC = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "cloud-sim");
        t.setDaemon(true);
        return t;
    });

    private Cloud() {
    }

    // ---------------------------------------------------------------- control API (runs, tests)

    /**
     * Forgets every account, code, purifier, share and the session (after pending pushes ran). New cuIds and
     * puIds keep counting up, so a web service that outlives the reset never sees an id reused for someone else.
     */
    public static void reset() {
        awaitPending();
        synchronized (Cloud.class) {
            accounts.clear();
            codes.clear();
            purifiers.clear();
            shares.clear();
            session = null;
            codeSeq = 0;
        }
    }

    /** Waits until queued pushes and pairing work have run (then idle the main looper to deliver). */
    public static void awaitPending() {
        try {
            EXEC.submit(() -> { }).get(10, TimeUnit.SECONDS);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * A purifier in pairing mode, offline, waiting to be given this Wi-Fi (SSID and password) by the
     * pairing SDK of its model ("353": Miotlink_4004, "354": MiotHFSmartConfig). An existing MAC keeps
     * its puId, binding and state. Returns its puId.
     */
    public static synchronized String addWaitingPurifier(String mac, String modelId, String ssid, String wifiPwd) {
        if (mac == null || mac.isEmpty() || !("353".equals(modelId) || "354".equals(modelId)))
            throw new IllegalArgumentException("mac required, modelId 353 or 354");
        Purifier p = purifiers.get(mac.toUpperCase());
        if (p == null) {
            p = new Purifier();
            p.puId = String.valueOf(nextPuId++);
            purifiers.put(mac.toUpperCase(), p);
        }
        p.mac = mac;
        p.modelId = modelId;
        p.ssid = ssid;
        p.wifiPwd = wifiPwd;
        p.waiting = true;
        p.online = false;
        return p.puId;
    }

    /** Sensor readings: PM2.5, PM1.0 (0-65535), temperature (-255..255), humidity (0-255). */
    public static synchronized void setReadings(String mac, int pm25, int pm1, int temp, int humidity) {
        Purifier p = need(mac);
        if (pm25 < 0 || pm25 > 0xFFFF || pm1 < 0 || pm1 > 0xFFFF || Math.abs(temp) > 0xFF || humidity < 0
                || humidity > 0xFF)
            throw new IllegalArgumentException("reading out of range");
        p.pm25 = pm25;
        p.pm1 = pm1;
        p.temp = temp;
        p.humidity = humidity;
    }

    /**
     * Purifier connects to / drops from the cloud (online also ends pairing mode). A bound purifier
     * pushes MIOT_PU_STATED_CHANAGED (puId, "1"/"0", mac) to the app.
     */
    public static synchronized void setOnline(String mac, boolean online) {
        Purifier p = need(mac);
        p.online = online;
        if (online) p.waiting = false;
        if (p.owner != null) {
            Intent i = new Intent(ACTION_STATE);
            i.putExtra(EXTRA_PU_ID, p.puId);
            i.putExtra(EXTRA_STATE, online ? "1" : "0");
            i.putExtra(EXTRA_MAC, p.mac);
            push(i);
        }
    }

    /** The account logs in elsewhere: if the app is logged in as cuId, ends that session and pushes NOTICE_LOGIN_OUT. */
    public static synchronized boolean kickOut(String cuId) {
        if (cuId == null || !cuId.equals(session)) return false;
        session = null;
        push(new Intent(ACTION_LOGOUT));
        return true;
    }

    /** Last code sent (the "SMS") to username by a registration or password code request, or null. */
    public static synchronized String lastCode(String username) {
        return codes.get(username);
    }

    /** Current status frame of the purifier as hex (what the app would receive). */
    public static synchronized String statusFrame(String mac) {
        return hex(frame(need(mac)));
    }

    // ---------------------------------------------------------------- SDK side (called by the stand-in SDK classes)

    public static synchronized Result requestRegistrationCode(String username) {
        if (empty(username)) return fail("username is empty");
        if (accounts.containsKey(username)) return fail("user already exists");
        issueCode(username);
        return ok("{\"code\":\"" + codes.get(username) + "\"}");
    }

    public static synchronized Result register(String username, String pwdMd5, String code) {
        if (empty(username) || empty(pwdMd5)) return fail("username and password are required");
        if (accounts.containsKey(username)) return fail("user already exists");
        if (empty(code) || !code.equals(codes.get(username))) return fail("verification code error");
        codes.remove(username);
        Account a = new Account();
        a.cuId = String.valueOf(nextCuId++);
        a.name = username;
        a.pwd = pwdMd5;
        accounts.put(username, a);
        JsonObject o = new JsonObject();
        o.addProperty("id", a.cuId);
        o.addProperty("name", a.name);
        return ok(o.toString());
    }

    public static synchronized Result login(String username, String pwdMd5) {
        Account a = empty(username) ? null : accounts.get(username);
        if (a == null) return fail("user does not exist");
        if (pwdMd5 == null || !pwdMd5.equalsIgnoreCase(a.pwd)) return fail("password error");
        session = a.cuId;
        JsonObject o = new JsonObject();
        o.addProperty("id", a.cuId);
        o.addProperty("name", a.name);
        return ok(o.toString());
    }

    public static synchronized void logout() {
        session = null;
    }

    /** Code for resetting / changing the password of an existing account. */
    public static synchronized Result requestPasswordCode(String username) {
        if (empty(username) || !accounts.containsKey(username)) return fail("user does not exist");
        issueCode(username);
        return ok("");
    }

    public static synchronized Result updatePassword(String username, String newPwdMd5) {
        Account a = empty(username) ? null : accounts.get(username);
        if (a == null) return fail("user does not exist");
        if (empty(newPwdMd5)) return fail("password is empty");
        a.pwd = newPwdMd5;
        return ok("");
    }

    public static synchronized Result deviceList(String cuId) {
        Account a = account(cuId);
        if (a == null) return fail("user does not exist");
        JsonArray pus = new JsonArray();
        for (Purifier p : purifiers.values()) {
            if (p.owner == null) continue;
            int share = p.owner.equals(cuId) ? 2 : shares.getOrDefault(p.owner, Collections.<String>emptySet()).contains(cuId) ? 1 : 0;
            if (share == 0) continue;
            JsonObject o = new JsonObject();
            o.addProperty("id", p.puId);
            o.addProperty("name", p.nickname);
            o.addProperty("location", p.location);
            o.addProperty("share", share);
            o.addProperty("state", p.online ? 1 : 0);
            o.addProperty("modelId", p.modelId);
            pus.add(o);
        }
        JsonObject room = new JsonObject();
        room.addProperty("id", a.cuId);
        room.addProperty("name", "default");
        room.addProperty("type", "0");
        room.add("pus", pus);
        JsonArray rooms = new JsonArray();
        rooms.add(room);
        JsonObject home = new JsonObject();
        home.addProperty("id", a.cuId);
        home.addProperty("name", a.name);
        home.add("rooms", rooms);
        JsonArray homes = new JsonArray();
        homes.add(home);
        JsonObject o = new JsonObject();
        o.add("homes", homes);
        return ok(o.toString());
    }

    public static synchronized Result addDevice(String cuId, String mac, String nickname, String modelId, String location) {
        if (account(cuId) == null) return fail("user does not exist");
        Purifier p = mac == null ? null : purifiers.get(mac.toUpperCase());
        if (p == null || p.waiting) return fail("device has not connected to the cloud");
        if (!p.modelId.equals(modelId)) return fail("device model is " + p.modelId + ", not " + modelId);
        if (p.owner != null && !p.owner.equals(cuId)) return fail("device is bound to another user");
        p.owner = cuId;
        p.nickname = nickname == null ? "" : nickname;
        p.location = location == null ? "" : location;
        JsonObject o = new JsonObject();
        o.addProperty("puId", p.puId);
        return ok(o.toString());
    }

    public static synchronized Result deleteDevice(String cuId, String puId) {
        Purifier p = byPuId(puId);
        if (p == null || p.owner == null) return fail("device does not exist");
        if (!p.owner.equals(cuId)) return fail("only the owner can delete the device");
        p.owner = null;
        p.nickname = null;
        p.location = null;
        return ok("");
    }

    /** Applies the command frame, answers, then pushes the status frame asynchronously. */
    public static synchronized Result send(String puId, String uart) {
        int[] command = parse(uart);
        Purifier p = byPuId(puId);
        if (p == null || p.owner == null) return fail("device does not exist");
        if (!p.online) return fail("device is offline");
        String error = apply(p, command[2], command);
        if (error != null) return fail(error);
        Intent i = new Intent(ACTION_CONTENT);
        i.putExtra(EXTRA_PU_ID, Integer.parseInt(p.puId));
        i.putExtra(EXTRA_CONTENT, new String(toBytes(frame(p)), StandardCharsets.ISO_8859_1));
        push(i);
        return ok("");
    }

    public static synchronized Result shareList(String ownerCuId) {
        if (account(ownerCuId) == null) return fail("user does not exist");
        JsonArray list = new JsonArray();
        for (String id : shares.getOrDefault(ownerCuId, Collections.<String>emptySet())) {
            Account a = account(id);
            JsonObject o = new JsonObject();
            o.addProperty("id", a.cuId);
            o.addProperty("name", a.name);
            o.addProperty("password", "");
            list.add(o);
        }
        return ok(list.toString());
    }

    /** shareName: the other account's cuId. */
    public static synchronized Result addShare(String ownerCuId, String shareName) {
        if (account(ownerCuId) == null) return fail("user does not exist");
        Account a = account(shareName);
        if (a == null) return fail("share user does not exist");
        if (a.cuId.equals(ownerCuId)) return fail("cannot share with yourself");
        if (!shares.computeIfAbsent(ownerCuId, k -> new LinkedHashSet<>()).add(a.cuId))
            return fail("{\"resultCode\":11,\"resultMsg\":\"already shared with " + a.name + "\"}");
        return ok("");
    }

    /** shareCuIds: one cuId. */
    public static synchronized Result deleteShare(String ownerCuId, String shareCuIds) {
        if (account(ownerCuId) == null) return fail("user does not exist");
        Set<String> set = shares.get(ownerCuId);
        return set != null && set.remove(shareCuIds) ? ok("") : fail("share does not exist");
    }

    /** A device QR code carries the purifier's MAC. */
    public static synchronized Result qrCode(String text) {
        Purifier p = text == null ? null : purifiers.get(text.trim().toUpperCase());
        if (p == null) return fail("unrecognized QR code");
        JsonObject o = new JsonObject();
        o.addProperty("macCode", p.mac);
        o.addProperty("modelId", p.modelId);
        return ok(o.toString());
    }

    /** Pairing: the first waiting purifier of this model given this SSID and password joins and comes online; its MAC, or null. */
    public static synchronized String pair(String ssid, String wifiPwd, String modelId) {
        for (Purifier p : purifiers.values()) {
            if (p.waiting && p.modelId.equals(modelId) && p.ssid != null && p.ssid.equals(ssid)
                    && String.valueOf(p.wifiPwd).equals(String.valueOf(wifiPwd))) {
                p.waiting = false;
                p.online = true;
                return p.mac;
            }
        }
        return null;
    }

    /** Runs work on the cloud's background thread (pairing, pushes). */
    public static void async(Runnable r) {
        EXEC.execute(r);
    }

    // ---------------------------------------------------------------- internals

    private static String apply(Purifier p, int type, int[] command) {
        int data = command[4];
        switch (type) {
            case 0x01:
                return null;
            case 0x02:
                p.power = data == 1;
                return null;
            case 0x03:
                p.auto = data == 1;
                if (p.auto) p.sleep = false;
                return null;
            case 0x04:
                p.sleep = data == 1;
                if (p.sleep) p.auto = false;
                return null;
            case 0x05:
                p.anion = data == 1;
                return null;
            case 0x0A:
                p.uv = data == 1;
                return null;
            case 0x06:
                p.lock = data == 1;
                return null;
            case 0x08:
                p.wind = data;
                p.auto = false;
                p.sleep = false;
                return null;
            case 0x09:
                p.timerMode = data;
                p.timerHour = data == 0 ? 0 : command[5];
                p.timerMin = data == 0 ? 0 : command[6];
                return null;
            default:
                return "unknown command " + type;
        }
    }

    /** Status frame: 25 bytes for 353 (ParseData), 28 for 354 (ParseDataNew). */
    private static int[] frame(Purifier p) {
        boolean m354 = "354".equals(p.modelId);
        int[] f = new int[m354 ? 28 : 25];
        f[0] = 0xF1;
        f[1] = 0xF1;
        f[2] = 0x01;
        f[3] = f.length - 6;
        f[4] = bit(p.power);
        f[5] = bit(p.auto);
        f[6] = bit(p.sleep);
        f[7] = bit(p.anion);
        f[8] = bit(p.lock);
        f[9] = p.wind;
        f[10] = p.timerMode;
        f[11] = p.timerHour;
        f[12] = p.timerMin;
        f[13] = p.pm25 >> 8;
        f[14] = p.pm25 & 0xFF;
        f[15] = 0; // formaldehyde, high and low byte
        f[16] = 0;
        f[17] = 0;
        f[18] = 100; // HEPA filter percent
        f[19] = p.temp < 0 ? 1 : 0;
        f[20] = Math.abs(p.temp);
        f[21] = 0;
        f[22] = p.humidity;
        if (m354) {
            f[23] = bit(p.uv);
            f[24] = p.pm1 >> 8;
            f[25] = p.pm1 & 0xFF;
        }
        int sum = 0;
        for (int i = 2; i < f.length - 2; i++) sum += f[i];
        f[f.length - 2] = sum & 0xFF;
        f[f.length - 1] = 0x7E;
        return f;
    }

    /** Command frame bytes: F1 F1 type len data(len) checksum 7E in hex. */
    private static int[] parse(String s) {
        int[] b = new int[s.length() / 2];
        for (int i = 0; i < b.length; i++) b[i] = Integer.parseInt(s.substring(2 * i, 2 * i + 2), 16);
        return b;
    }

    private static void push(Intent i) {
        EXEC.execute(() -> {
            Context c = Service.context;
            if (c != null) c.sendBroadcast(i);
        });
    }

    private static void issueCode(String username) {
        codes.put(username, String.format("%06d", ((username.hashCode() & 0x7FFFFFFF) + 7919 * ++codeSeq) % 1000000));
    }

    private static Account account(String cuId) {
        for (Account a : accounts.values()) if (a.cuId.equals(cuId)) return a;
        return null;
    }

    private static Purifier byPuId(String puId) {
        for (Purifier p : purifiers.values()) if (p.puId.equals(puId)) return p;
        return null;
    }

    private static Purifier need(String mac) {
        Purifier p = mac == null ? null : purifiers.get(mac.toUpperCase());
        if (p == null) throw new IllegalArgumentException("no purifier " + mac);
        return p;
    }

    private static byte[] toBytes(int[] f) {
        byte[] out = new byte[f.length];
        for (int i = 0; i < f.length; i++) out[i] = (byte) f[i];
        return out;
    }

    private static String hex(int[] f) {
        StringBuilder sb = new StringBuilder();
        for (int v : f) sb.append(String.format("%02X", v));
        return sb.toString();
    }

    private static int bit(boolean b) {
        return b ? 1 : 0;
    }

    private static boolean empty(String s) {
        return s == null || s.isEmpty();
    }

    private static Result ok(String data) {
        return new Result(1, "success", data);
    }

    private static Result fail(String msg) {
        return new Result(0, msg, "");
    }
}
