/*
 * Stand-in for the app's SOAP web service (not available): an in-memory server speaking the protocol of net/web.
 *
 * Wire format (both the Kotlin net/web API and the old Java net/Context API):
 *   POST, SOAP 1.1, SOAPAction http://tempuri.org/<Method>, body <Method xmlns="http://tempuri.org/"> whose children are
 *   strApkNo (plain), strAuthorizationCode (plain, only after login), the method's parameters (each 3DES-encrypted
 *   with the context's encryptKey), strMsg and strSignMsg (both MD5(plain parameter values in order + sign key)).
 *   Answer: <MethodResponse><MethodResult>3DES(same key, JSON of entity/WebResult.kt)</MethodResult></MethodResponse>.
 * Keys: without strAuthorizationCode the key is PARAMETER_KEY. AndroidLogon hands out a random PMKEY; the client then
 *   sends strAuthorizationCode = 3DES(PARAMETER_KEY, PMKEY) and encrypts with ParamKeyUtil.parseKey(PMKEY).
 * The app reaches this server through http.proxyHost/http.proxyPort, so any host and path is accepted, including a
 *   proxy request line with no path at all ("POST http://apk.airservice.example HTTP/1.1", which the JDK sends for the
 *   app's path-less URLs and which com.sun.net.httpserver.HttpServer answers with 404). Hence the small HTTP/1.1
 *   reader below instead of HttpServer.
 */
package airservice;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.velteto.airpurification.net.TrippleDes;
import com.velteto.airpurification.utils.general.Md5Util;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

import javax.xml.parsers.DocumentBuilderFactory;
import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketException;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.*;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class WebServiceServer {
    static final String NS = "http://tempuri.org/";
    /** Calls the app makes through optrationInstance(): they need a live session. */
    private static final Set<String> SESSION_METHODS = new HashSet<>(Arrays.asList(
            "ModifyPWD", "ModifyBaseInfo", "LoadEndUserInfo", "EquipmentAdd", "EquipmentDelete", "QueryEquipment",
            "ControlInstructionAdd", "ShareAllEquipment", "DeleteShare", "ReadMobiles", "ReadKPByID"));
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static final String ALNUM = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";

    /** One registered account. Live state: read or change it only while holding the server's lock. */
    public static final class User {
        public final String phone;
        public String password;
        /** IoT-SDK login (AndroidLogon's BE13/BE14): the phone and password given at Register; never changed. */
        public final String sdkName, sdkPassword;
        public String cuId = "", userName = "", name = "", address = "", email = "", sex = "", birthday = "", remarks = "";
        /** ReadKPByID's PrevFilter / HepaFilter. */
        public String prevFilter = "0", hepaFilter = "0";
        /** Equipment code -> {code, name, mac, cate, longitude, latitude}. */
        public final Map<String, String[]> equipment = new LinkedHashMap<>();
        /** Phones this user shared all equipment with (ShareAllEquipment). */
        public final Set<String> sharedWith = new LinkedHashSet<>();

        User(String phone, String password) {
            this.phone = phone;
            this.password = password;
            this.sdkName = phone;
            this.sdkPassword = password;
        }
    }

    /** One ControlInstructionAdd call, as received. */
    public static final class ControlRecord {
        public final String phone, equipCode, controlName, controlTime, controlResult;

        ControlRecord(String phone, String equipCode, String controlName, String controlTime, String controlResult) {
            this.phone = phone;
            this.equipCode = equipCode;
            this.controlName = controlName;
            this.controlTime = controlTime;
            this.controlResult = controlResult;
        }
    }

    private final ServerSocket socket;
    private final ExecutorService workers = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "airservice-worker");
        t.setDaemon(true);
        return t;
    });
    private final SecureRandom random = new SecureRandom();
    private final Map<String, User> users = new LinkedHashMap<>();
    private final Map<String, String> sessions = new HashMap<>();      // PMKEY -> phone
    private final Map<String, String> smsCodes = new HashMap<>();      // phone -> last code sent
    private final List<ControlRecord> controls = new ArrayList<>();

    private WebServiceServer(ServerSocket socket) {
        this.socket = socket;
    }

    /** Starts on 127.0.0.1:port (0 = any free port). Its threads are daemons. */
    public static WebServiceServer start(int port) throws IOException {
        WebServiceServer server = new WebServiceServer(new ServerSocket(port, 50, InetAddress.getLoopbackAddress()));
        Thread acceptor = new Thread(server::acceptLoop, "airservice-accept");
        acceptor.setDaemon(true);
        acceptor.start();
        return server;
    }

    public int port() {
        return socket.getLocalPort();
    }

    public static void main(String[] args) throws Exception {
        WebServiceServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8089);
        System.out.println("[airservice] listening on 127.0.0.1:" + server.port()
                + " (run the app with -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=" + server.port() + ")");
        new CountDownLatch(1).await();
    }

    // ---- accessors for tests and the README ----

    /** The last SMS code SendCode made for this phone, or null. */
    public synchronized String lastSmsCode(String phone) {
        return smsCodes.get(phone);
    }

    public synchronized List<ControlRecord> controlInstructions() {
        return new ArrayList<>(controls);
    }

    /** The live account, or null. */
    public synchronized User user(String phone) {
        return users.get(phone);
    }

    /** Registers an account directly (same as Register). */
    public synchronized User addUser(String phone, String password) {
        if (users.containsKey(phone)) throw new IllegalArgumentException("already registered: " + phone);
        User u = new User(phone, password);
        users.put(phone, u);
        return u;
    }

    /** Sets what ReadKPByID answers for this registered phone. */
    public synchronized void setFilters(String phone, String prevFilter, String hepaFilter) {
        User u = users.get(phone);
        if (u == null) throw new IllegalArgumentException("not registered: " + phone);
        u.prevFilter = prevFilter;
        u.hepaFilter = hepaFilter;
    }

    // ---- HTTP / SOAP ----

    private void acceptLoop() {
        while (!socket.isClosed()) {
            try {
                Socket client = socket.accept();
                workers.execute(() -> serve(client));
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /** One request per connection (answered with Connection: close). */
    private void serve(Socket client) {
        try (Socket c = client) {
            c.setSoTimeout(30_000);
            InputStream in = new BufferedInputStream(c.getInputStream());
            OutputStream out = c.getOutputStream();
            String target = readLine(in).split(" ")[1];
            Map<String, String> headers = new HashMap<>();
            for (String h = readLine(in); !h.isEmpty(); h = readLine(in)) {
                int colon = h.indexOf(':');
                if (colon > 0) headers.put(h.substring(0, colon).trim().toLowerCase(Locale.ROOT), h.substring(colon + 1).trim());
            }
            String length = headers.get("content-length");
            // A request body sent with chunked Transfer-Encoding and no Content-Length is read
            // here as empty, so parsing it then fails. An HTTP/1.1 server must accept chunked
            // request bodies, so this server does less than one.
            byte[] body = readFully(in, length == null ? 0 : Integer.parseInt(length));
            byte[] bytes = handle(target, body).getBytes(StandardCharsets.UTF_8);
            // Every answer this server sends is 200 OK, even for a call that dispatch turns down.
            // The outcome of such a call travels only in bSuccess and strMsg of the encrypted
            // JSON.
            out.write(("HTTP/1.1 200 OK\r\nContent-Type: text/xml; charset=utf-8"
                    + "\r\nContent-Length: " + bytes.length + "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.ISO_8859_1));
            out.write(bytes);
            out.flush();
        } catch (SocketException ignored) {
            // client went away
        } catch (Exception e) {
            // Any exception thrown before the writes, such as for a body that is not XML or that
            // has no call element in its Body, leaves the client with no response at all once the
            // socket closes. A SOAP 1.1 service instead answers a call it cannot process with HTTP
            // 500 and a soap:Fault.
            e.printStackTrace();
        }
    }

    private static String readLine(InputStream in) throws IOException {
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        for (int b = in.read(); b != '\n'; b = in.read()) {
            if (b < 0) throw new IOException("connection closed mid-request");
            if (b != '\r') line.write(b);
        }
        return new String(line.toByteArray(), StandardCharsets.ISO_8859_1);
    }

    private static byte[] readFully(InputStream in, int n) throws IOException {
        byte[] b = new byte[n];
        for (int off = 0, r; off < n; off += r) {
            if ((r = in.read(b, off, n - off)) < 0) throw new IOException("connection closed mid-body");
        }
        return b;
    }

    /** Answers the response envelope. */
    private String handle(String target, byte[] body) throws Exception {
        Element call = parseCall(new ByteArrayInputStream(body));
        String method = call.getLocalName();
        List<String[]> params = new ArrayList<>();
        for (Node n = call.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element) params.add(new String[]{n.getLocalName(), n.getTextContent().trim()});
        }
        String host = URI.create(target).getHost();
        Reply reply;
        synchronized (this) {
            reply = dispatch(method, params, host);
        }
        String result = TrippleDes.encrypt(reply.key, GSON.toJson(reply.json));
        return "<?xml version=\"1.0\" encoding=\"utf-8\"?>"
                + "<soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\""
                + " xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\">"
                + "<soap:Body><" + method + "Response xmlns=\"" + NS + "\"><" + method + "Result>" + result
                + "</" + method + "Result></" + method + "Response></soap:Body></soap:Envelope>";
    }

    private static Element parseCall(InputStream in) throws Exception {
        DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
        f.setNamespaceAware(true);
        Element env = f.newDocumentBuilder().parse(in).getDocumentElement();
        for (Node n = env.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element && "Body".equals(n.getLocalName())) {
                for (Node c = n.getFirstChild(); c != null; c = c.getNextSibling()) {
                    if (c instanceof Element) return (Element) c;
                }
            }
        }
        throw new IllegalArgumentException("no call element in soap Body");
    }

    // ---- protocol ----

    /** The keys of one client API: net/web (config/Config.kt) or the old Java API (net/Config.java). */
    private static final class Profile {
        final String host, apkNo, signKey, paramKey;
        final int[] index;

        Profile(String url, String apkNo, String signKey, String paramKey, int[] index) {
            this.host = URI.create(url).getHost();
            this.apkNo = apkNo;
            this.signKey = signKey;
            this.paramKey = paramKey;
            this.index = index;
        }
    }

    private static List<Profile> profiles(String host) {
        com.velteto.airpurification.config.Config.Companion config = com.velteto.airpurification.config.Config.Companion;
        Profile web = new Profile(config.getURL(), config.getAPP_CODE(), config.getLOGIN_SIGN_KEY(), config.getPARAMETER_KEY(),
                config.getIndex());
        Profile old = new Profile(com.velteto.airpurification.net.Config.LOGIN_URL, com.velteto.airpurification.net.Config.APP_CODE,
                com.velteto.airpurification.net.Config.LOGIN_SIGN_KEY, com.velteto.airpurification.net.Config.PARAMETER_KEY,
                com.velteto.airpurification.net.Config.index);
        return old.host != null && old.host.equalsIgnoreCase(host) ? Arrays.asList(old, web) : Arrays.asList(web, old);
    }

    private static final class Reply {
        final String key;
        final Map<String, Object> json = new LinkedHashMap<>();

        /** Every WebResult field is present, so the app's non-null Kotlin fields never come back null. */
        Reply(String key, boolean ok, String msg) {
            this.key = key;
            json.put("bSuccess", ok);
            json.put("strMsg", msg);
            for (String f : new String[]{"PMKEY", "PrevFilter", "HepaFilter"}) json.put(f, "");
            for (String f : new String[]{"Verson", "EquipmentList", "UserPartInfo", "UserInfo"}) json.put(f, new ArrayList<>());
            for (String f : new String[]{"BE13", "BE14", "ShareResultUID"}) json.put(f, "");
        }

        Reply put(String field, Object value) {
            json.put(field, value);
            return this;
        }
    }

    /** One decoded request under one profile; error != null when it does not verify under that profile. */
    private final class Request {
        final String method;
        final Map<String, String> args = new LinkedHashMap<>();
        String key, pmkey, sessionPhone, error;

        Request(Profile p, String method, List<String[]> params) {
            this.method = method;
            this.key = p.paramKey;
            Map<String, String> raw = new HashMap<>();
            for (String[] kv : params) raw.put(kv[0], kv[1]);
            String auth = raw.get("strAuthorizationCode");
            if (auth != null && !auth.isEmpty()) {
                try {
                    pmkey = TrippleDes.decrypt(p.paramKey, auth);
                    key = parseKey(pmkey, p.index);
                } catch (RuntimeException e) {
                    error = "授权码无效，请重新登录";
                    return;
                }
                sessionPhone = sessions.get(pmkey);
            }
            if (!p.apkNo.equals(raw.get("strApkNo"))) {
                error = "应用编号错误";
                return;
            }
            StringBuilder signed = new StringBuilder();
            for (String[] kv : params) {
                if (Arrays.asList("strApkNo", "strAuthorizationCode", "strMsg", "strSignMsg").contains(kv[0])) continue;
                String plain;
                try {
                    plain = TrippleDes.decrypt(key, kv[1]);
                } catch (RuntimeException e) {
                    error = "参数解密失败";
                    return;
                }
                args.put(kv[0], plain);
                signed.append(plain);
            }
            String sign = Md5Util.getMD5String(signed + p.signKey);
            String msg = raw.get("strMsg"), signMsg = raw.get("strSignMsg");
            if ((msg == null && signMsg == null) || (msg != null && !msg.equals(sign)) || (signMsg != null && !signMsg.equals(sign))) {
                error = "签名验证失败";
            }
        }

        String arg(String name) {
            return args.getOrDefault(name, "");
        }

        Reply ok(String msg) {
            return new Reply(key, true, msg);
        }

        Reply fail(String msg) {
            return new Reply(key, false, msg);
        }
    }

    static String parseKey(String pmkey, int[] index) {
        StringBuilder sb = new StringBuilder();
        for (int i : index) sb.append(pmkey.charAt(i - 1));
        return sb.toString();
    }

    private Reply dispatch(String method, List<String[]> params, String host) {
        Request first = null;
        for (Profile p : profiles(host)) {
            Request r = new Request(p, method, params);
            if (r.error == null) return invoke(r);
            if (first == null) first = r;
        }
        return first.fail(first.error);
    }

    private Reply invoke(Request r) {
        User me = null;
        if (SESSION_METHODS.contains(r.method)) {
            if (r.pmkey == null) return r.fail("请先登录");
            if (r.sessionPhone == null) return r.fail("登录已过期，请重新登录(SessionTimeout)");
            if (!r.sessionPhone.equals(r.arg("strMobile"))) return r.fail("无权操作该账号");
            me = users.get(r.sessionPhone);
            if (me == null) return r.fail("该手机号未注册");
        }
        switch (r.method) {
            case "AndroidLogon": {
                User u = users.get(r.arg("strMobile"));
                if (u == null) return r.fail("该手机号未注册");
                if (!u.password.equals(r.arg("strPwd"))) return r.fail("密码错误");
                String pmkey = randomString(32);
                sessions.put(pmkey, u.phone);
                return r.ok("登录成功").put("PMKEY", pmkey).put("BE13", u.sdkName).put("BE14", u.sdkPassword);
            }
            case "Register": {
                String phone = r.arg("strMobile"), pwd = r.arg("strPwd");
                if (phone.isEmpty() || pwd.isEmpty()) return r.fail("手机号或密码不能为空");
                if (users.containsKey(phone)) return r.fail("该手机号已注册");
                users.put(phone, new User(phone, pwd));
                return r.ok("注册成功");
            }
            case "ValidMobile":
                return users.containsKey(r.arg("strMobile")) ? r.fail("该手机号已注册") : r.ok("该手机号可以注册");
            case "DeleteRegister": {
                String phone = r.arg("strMobile");
                if (users.remove(phone) == null) return r.fail("该手机号未注册");
                sessions.values().removeIf(phone::equals);
                smsCodes.remove(phone);
                for (User u : users.values()) u.sharedWith.remove(phone);
                return r.ok("注销成功");
            }
            case "UpDateCUID": {
                User u = users.get(r.arg("strMobile"));
                if (u == null) return r.fail("该手机号未注册");
                u.cuId = r.arg("strCUID");
                return r.ok("更新成功");
            }
            case "SendCode": {
                String phone = r.arg("strMobile"), type = r.arg("strMsgType");
                if (phone.isEmpty()) return r.fail("手机号不能为空");
                String code = String.format("%06d", random.nextInt(1_000_000));
                smsCodes.put(phone, code);
                System.out.println("[airservice] SMS to " + phone + " (type " + type + "): 您的验证码是" + code);
                return r.ok("验证码已发送");
            }
            case "ValidCode": {
                String code = smsCodes.get(r.arg("strMobile"));
                if (code == null) return r.fail("请先获取验证码");
                return code.equals(r.arg("strCode")) ? r.ok("验证成功") : r.fail("验证码错误");
            }
            case "SetPWD": {
                User u = users.get(r.arg("strMobile"));
                if (u == null) return r.fail("该手机号未注册");
                if (r.arg("strNewPwd").isEmpty()) return r.fail("密码不能为空");
                u.password = r.arg("strNewPwd");
                return r.ok("密码设置成功");
            }
            case "ModifyPWD": {
                if (!me.password.equals(r.arg("strOldPwd"))) return r.fail("原密码错误");
                if (r.arg("strNewPwd").isEmpty()) return r.fail("密码不能为空");
                me.password = r.arg("strNewPwd");
                return r.ok("密码修改成功");
            }
            case "ModifyBaseInfo": {
                me.userName = r.arg("strUserName");
                me.name = r.arg("strName");
                me.address = r.arg("strAddress");
                me.email = r.arg("strEmail");
                me.sex = r.arg("strSex");
                me.birthday = r.arg("strBirthday");
                me.remarks = r.arg("strRemarks");
                return r.ok("修改成功");
            }
            case "LoadEndUserInfo":
                return r.ok("获取成功").put("UserInfo", Collections.singletonList(userInfo(me)));
            case "EquipmentAdd": {
                String code = r.arg("strEquipCode");
                if (code.isEmpty()) return r.fail("设备编码不能为空");
                me.equipment.put(code, new String[]{code, r.arg("strName"), r.arg("strMac"), r.arg("strCate"),
                        r.arg("strLongitude"), r.arg("strLatitude")});
                return r.ok("添加成功");
            }
            case "EquipmentDelete":
                return me.equipment.remove(r.arg("strEquipCode")) == null ? r.fail("该设备不存在") : r.ok("删除成功");
            case "QueryEquipment": {
                // Own equipment, then that of owners who shared all their equipment with this phone.
                Map<String, Map<String, String>> list = new LinkedHashMap<>();
                List<User> owners = new ArrayList<>(Collections.singletonList(me));
                for (User u : users.values()) if (u.sharedWith.contains(me.phone)) owners.add(u);
                for (User u : owners) {
                    for (String[] e : u.equipment.values()) {
                        Map<String, String> m = new LinkedHashMap<>();
                        m.put("BQ01", e[0]);
                        m.put("BQ02", e[1]);
                        m.put("BQ03", e[2]);
                        list.putIfAbsent(e[0], m);
                    }
                }
                return r.ok("查询成功").put("EquipmentList", new ArrayList<>(list.values()));
            }
            case "ControlInstructionAdd":
                controls.add(new ControlRecord(me.phone, r.arg("strEquipCode"), r.arg("strControlName"),
                        r.arg("strControlTime"), r.arg("strControlResult")));
                return r.ok("记录成功");
            case "ShareAllEquipment": {
                String other = r.arg("strNewMobile");
                if (other.equals(me.phone)) return r.fail("不能分享给自己");
                User u = users.get(other);
                if (u == null) return r.fail("该手机号未注册");
                if (u.cuId.isEmpty()) return r.fail("该用户尚未登录过，无法分享");
                me.sharedWith.add(other);
                return r.ok("分享成功").put("ShareResultUID", u.cuId);
            }
            case "DeleteShare":
                return me.sharedWith.remove(r.arg("strShareMobile")) ? r.ok("删除成功") : r.fail("未找到该分享");
            case "ReadMobiles": {
                List<Map<String, String>> found = new ArrayList<>();
                for (String uid : r.arg("strUIDs").split(",")) {
                    for (User u : users.values()) {
                        if (!uid.trim().isEmpty() && u.cuId.equals(uid.trim())) {
                            found.add(userInfo(u));
                            break;
                        }
                    }
                }
                return r.ok("获取成功").put("UserPartInfo", found);
            }
            case "ReadKPByID":
                return r.ok("获取成功").put("PrevFilter", me.prevFilter).put("HepaFilter", me.hepaFilter);
            default:
                return r.fail("不支持的方法" + r.method);
        }
    }

    /** entity/UserInfo.kt: BE01 phone, BE02 user name, BE04 name, BE06 address, BE07 email, BE08 sex ("1" 男 / "0" 女),
     *  BE09 birthday, BE18 cuId (as shown by ui/activity/UserInfoActivity.kt and ShareListActivity.kt). */
    private static Map<String, String> userInfo(User u) {
        Map<String, String> m = new LinkedHashMap<>();
        m.put("BE01", u.phone);
        m.put("BE02", u.userName);
        m.put("BE04", u.name);
        m.put("BE06", u.address);
        m.put("BE07", u.email);
        m.put("BE08", u.sex);
        m.put("BE09", u.birthday);
        m.put("BE18", u.cuId);
        return m;
    }

    private String randomString(int n) {
        StringBuilder sb = new StringBuilder(n);
        for (int i = 0; i < n; i++) sb.append(ALNUM.charAt(random.nextInt(ALNUM.length())));
        return sb.toString();
    }
}
