/*
 * Keeps every record in memory lists and maps, with ids taken from one shared counter (next) and
 * ordering from a separate tick counter. Each handler reads its params through Req, throws Fail
 * for an error meant for the user, and returns a map, list or Said for the caller to send. Nothing
 * is written to disk, so accounts, orders and stories created through these handlers last only as
 * long as this Store object.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;

/**
 * State and rules of the stand-in server (see Backend): the in-memory data and one handler per
 * index.php action. Backend calls it under one lock.
 */
final class Store {
    static final int INVITE_DAYS = 7;
    /** Authored lines: every WAIT_EVERY-th line is a wait point of WAIT_SECS for non-members. */
    static final int WAIT_EVERY = 12, WAIT_SECS = 60;

    static final class Fail extends RuntimeException {
        Fail(String msg) { super(msg); }
    }

    /** A success reply that carries only a message. */
    static final class Said {
        final String info;
        Said(String info) { this.info = info; }
    }

    static final class User {
        String uid, udid, openId, nickname, head, introduce = "", platFlag = "1", ownCode,
                redeemed = "", sendToken = "", boundTo;
        int source;
        boolean guest, login = true, bound;
        LocalDate memberUntil;
        long lastLogin;
    }
    static final class Type { int id; String name, cover; }
    static final class Novel {
        int id, typeId, status = 1, isZy, isXm, clicks, chapterId;
        String author, title, introduce = "", cover, tag = "", friendTitle = "", bgImg = "/img/bg_chat.png",
                putaway = "0";
        long created;
    }
    static final class Role { int id, novelId, isMain; String name, head, introduce = ""; }
    static final class Line { int id, novelId, roleId, type, w, h, isTurn, wait; String content; }
    static final class ReadRec {
        int id, novelId, currentNum, contentId, leftTime;
        String uid;
        double readDeep;
        long updated;
    }
    static final class Product { String id, label; int days, now, old; }
    static final class Order { String id, uid, chargeId; int money, payType, status; }
    static final class PayRec { String uid, date, title; int type; }
    static final class Invite { String inviter, invitee; int days; }
    static final class Msg { int id, type, novelId; String uid, title, content, nickname = "", cover = ""; long time; boolean read; }
    static final class Notice { int id, novelId; String uid, type, from, content; long time; }
    static final class Feedback { int id, type; String uid, content, version, device; long time; }
    static final class Comment { int id, novelId, rootId; String uid, byUid = "", content; long time; }

    /** Params and the Host a request came with. */
    static final class Req {
        final Map<String, String> p;
        final String host;
        Req(Map<String, String> p, String host) { this.p = p; this.host = host; }
        String s(String k) { String v = p.get(k); return v == null ? "" : v; }
        int i(String k, int def) {
            try { return Integer.parseInt(s(k).trim()); } catch (NumberFormatException e) { return def; }
        }
        String need(String k, String msg) {
            String v = s(k).trim();
            if (v.isEmpty()) throw new Fail(msg);
            return v;
        }
        String url(String path) {
            if (path == null || path.isEmpty()) return "";
            return path.startsWith("/") ? "http://" + host + path : path;
        }
    }

    final Map<String, User> users = new LinkedHashMap<>();
    final Map<String, String> guestByUdid = new HashMap<>();
    final List<Type> types = new ArrayList<>();
    final Map<Integer, Novel> novels = new LinkedHashMap<>();
    final List<Role> roles = new ArrayList<>();
    final List<Line> lines = new ArrayList<>();
    final List<ReadRec> reads = new ArrayList<>();
    final Map<String, Integer> grades = new HashMap<>();
    final List<Product> products = new ArrayList<>();
    final List<Order> orders = new ArrayList<>();
    final List<PayRec> payRecs = new ArrayList<>();
    final List<Invite> invites = new ArrayList<>();
    final List<Msg> msgs = new ArrayList<>();
    final List<Notice> notices = new ArrayList<>();
    final List<Feedback> feedbacks = new ArrayList<>();
    final List<Comment> comments = new ArrayList<>();
    final Set<String> likes = new LinkedHashSet<>();
    final Set<String> follows = new LinkedHashSet<>();
    final Map<String, int[]> uploads = new HashMap<>();
    final Map<Integer, List<String>> netPhotos = new HashMap<>();
    String adImg, adUrl;
    final List<String[]> sliders = new ArrayList<>();

    private final Random random = new Random();
    private int seq = 1000, uidSeq = 10000;
    private long tick;

    int next() { return ++seq; }
    long tick() { return ++tick; }
    static long now() { return System.currentTimeMillis() / 1000; }
    static String day(LocalDate d) { return d == null ? "" : d.toString(); }

    static Map<String, Object> o(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    // ---------------------------------------------------------------- users and membership

    User newUser(boolean guest) {
        User u = new User();
        u.uid = String.valueOf(++uidSeq);
        u.guest = guest;
        u.nickname = (guest ? "Guest " : "Reader ") + u.uid;
        u.head = "/img/head_" + (uidSeq % 4) + ".png";
        u.lastLogin = System.currentTimeMillis();
        do {
            StringBuilder b = new StringBuilder();
            for (int i = 0; i < 6; i++) b.append("ABCDEFGHJKLMNPQRSTUVWXYZ23456789".charAt(random.nextInt(32)));
            u.ownCode = b.toString();
        } while (byCode(u.ownCode) != null);
        users.put(u.uid, u);
        message(u.uid, 2, "Welcome", "Invite friends with your code and both of you get " + INVITE_DAYS + " VIP days.", 0);
        Novel n = novels.get(65);
        if (n != null) message(u.uid, 1, n.title, "Try this story told in chat.", 65);
        Feedback f = new Feedback();
        f.id = next(); f.uid = u.uid; f.type = 2; f.time = now();
        f.content = "Hello! Tell us here what you think of the app.";
        feedbacks.add(f);
        return u;
    }

    User byCode(String code) {
        for (User u : users.values()) if (u.ownCode != null && u.ownCode.equalsIgnoreCase(code)) return u;
        return null;
    }

    User account(String openId, Integer source) {
        for (User u : users.values())
            if (!u.guest && openId.equals(u.openId) && (source == null || source == u.source)) return u;
        return null;
    }

    User guest(String udid) {
        String uid = guestByUdid.get(udid);
        if (uid != null) return users.get(uid);
        User u = newUser(true);
        u.udid = udid;
        guestByUdid.put(udid, u.uid);
        return u;
    }

    User user(Req r) { return user(r.s("uid")); }

    User user(String uid) {
        User u = users.get(uid.trim());
        if (u == null) throw new Fail("Unknown user, please log in again");
        return u;
    }

    static boolean member(User u) {
        return u != null && u.memberUntil != null && !u.memberUntil.isBefore(LocalDate.now());
    }

    void extend(User u, int days) {
        LocalDate from = member(u) ? u.memberUntil : LocalDate.now();
        u.memberUntil = from.plusDays(days);
    }

    void payRec(String uid, int type, String title) {
        PayRec p = new PayRec();
        p.uid = uid; p.type = type; p.title = title; p.date = day(LocalDate.now());
        payRecs.add(p);
    }

    void message(String uid, int type, String title, String content, int novelId) {
        Msg m = new Msg();
        m.id = next(); m.uid = uid; m.type = type; m.title = title; m.content = content;
        m.novelId = novelId; m.time = now();
        Novel n = novels.get(novelId);
        if (n != null) { m.cover = n.cover; m.nickname = nick(n.author); }
        msgs.add(m);
    }

    void notice(String uid, String type, String from, int novelId, String content) {
        if (uid == null || uid.equals(from)) return;
        Notice n = new Notice();
        n.id = next(); n.uid = uid; n.type = type; n.from = from; n.novelId = novelId;
        n.content = content; n.time = now();
        notices.add(n);
    }

    String nick(String uid) { User u = users.get(uid == null ? "" : uid); return u == null ? "" : u.nickname; }
    String head(String uid) { User u = users.get(uid == null ? "" : uid); return u == null ? "" : u.head; }

    int unread(User u) {
        int n = 0;
        for (Msg m : msgs) if (m.uid.equals(u.uid) && !m.read) n++;
        return n;
    }

    Map<String, Object> userBean(User u, Req r) {
        boolean vip = member(u);
        return o("uid", u.uid, "plat_flag", u.platFlag, "nickname", u.nickname,
                "is_bind_login", u.bound ? "1" : "0", "head", r.url(u.head), "is_login", u.login ? "1" : "0",
                "source", u.source, "member_grade", vip ? "1" : "0", "udid", u.udid, "open_id", u.openId,
                "last_login_time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).format(new Date(u.lastLogin)),
                "invite_code", u.redeemed, "is_member", vip ? 1 : 0, "read_left_time", vip ? day(u.memberUntil) : "",
                "unread_num", unread(u));
    }

    private void touch(User u, Req r) {
        u.login = true;
        u.lastLogin = System.currentTimeMillis();
        if (!r.s("plat_flag").isEmpty()) u.platFlag = r.s("plat_flag");
        if (!r.s("send_token").isEmpty()) u.sendToken = r.s("send_token");
    }

    Object firstLogin(Req r) {
        String openId = r.s("open_id").trim(), udid = r.s("udid").trim();
        User u = openId.isEmpty() ? null : account(openId, null);
        if (u == null) u = guest(r.need("udid", "Missing device id"));
        else if (!udid.isEmpty()) u.udid = udid;
        touch(u, r);
        return userBean(u, r);
    }

    Object authLogin(Req r) {
        String openId = r.need("open_id", "Missing account id");
        int source = r.i("source", 0);
        User a = account(openId, source);
        if (a == null) {
            a = newUser(false);
            a.openId = openId;
            a.source = source;
        }
        if (!r.s("head").isEmpty()) a.head = r.s("head");
        if (!r.s("nickname").trim().isEmpty()) a.nickname = r.s("nickname").trim();
        User g = users.get(r.s("uid"));
        if (g != null && g.guest) {
            g.bound = true;
            g.boundTo = a.uid;
            a.udid = g.udid;
        }
        a.bound = true;
        touch(a, r);
        return userBean(a, r);
    }

    Object loginOut(Req r) {
        User u = user(r);
        if (u.guest) return userBean(u, r);
        if (u.udid == null) throw new Fail("No device is bound to this account");
        u.login = false;
        User g = guest(u.udid);
        touch(g, r);
        return userBean(g, r);
    }

    // ---------------------------------------------------------------- catalogue

    static boolean published(Novel n) { return n.status == 4; }

    Novel novel(Req r) {
        Novel n = novels.get(r.i("novel_id", -1));
        if (n == null) throw new Fail("This story does not exist");
        return n;
    }

    /** Published novels of a type (0 = all), newest first. */
    List<Novel> catalogue(int typeId) {
        List<Novel> out = new ArrayList<>();
        for (Novel n : novels.values()) if (published(n) && (typeId == 0 || n.typeId == typeId)) out.add(n);
        Collections.sort(out, (a, b) -> a.created != b.created ? Long.compare(b.created, a.created) : b.id - a.id);
        return out;
    }

    Type type(int id) {
        for (Type t : types) if (t.id == id) return t;
        return null;
    }

    List<Line> linesOf(int novelId) {
        List<Line> out = new ArrayList<>();
        for (Line l : lines) if (l.novelId == novelId) out.add(l);
        return out;
    }

    List<Role> rolesOf(int novelId) {
        List<Role> out = new ArrayList<>();
        for (Role x : roles) if (x.novelId == novelId) out.add(x);
        return out;
    }

    Role role(int id) {
        for (Role x : roles) if (x.id == id) return x;
        return null;
    }

    double avgGrade(int novelId) {
        int sum = 0, n = 0;
        for (Map.Entry<String, Integer> e : grades.entrySet())
            if (e.getKey().endsWith("/" + novelId)) { sum += e.getValue(); n++; }
        return n == 0 ? 0 : Math.round(sum * 10.0 / n) / 10.0;
    }

    String perGrade(int novelId) {
        double g = avgGrade(novelId);
        return g == 0 ? "0" : String.format(Locale.ROOT, "%.1f", g);
    }

    boolean hasWaits(Novel n) {
        for (Line l : lines) if (l.novelId == n.id && l.isTurn == 1) return true;
        return false;
    }

    static <T> Map<String, Object> page(List<T> all, Req r, int defSize, String key, Map<String, Object> into,
                                        java.util.function.Function<T, Object> f) {
        int page = Math.max(1, r.i("page", 1)), size = r.i("pagesize", defSize);
        if (size <= 0) size = defSize;
        List<Object> out = new ArrayList<>();
        for (int i = (page - 1) * size; i < all.size() && i < page * size; i++) out.add(f.apply(all.get(i)));
        into.put(key, out);
        into.put("is_last", (long) page * size >= all.size() ? 1 : 0);
        return into;
    }

    Map<String, Object> storeItem(Novel n, Req r) {
        return o("per_grade", perGrade(n.id), "title", n.title, "nickname", nick(n.author), "tag_name", n.tag,
                "head", r.url(head(n.author)), "cover_img", r.url(n.cover), "novel_id", n.id, "is_zy", n.isZy,
                "dj_num", n.clicks);
    }

    Map<String, Object> indexItem(Novel n, User u, Req r) {
        return o("title", n.title, "cover_img", r.url(n.cover), "novel_id", String.valueOf(n.id), "tag_name", n.tag,
                "nickname", nick(n.author), "head", r.url(head(n.author)), "is_xm", n.isXm, "dj_num", n.clicks,
                "is_grade", u != null && grades.containsKey(u.uid + "/" + n.id) ? 1 : 0, "is_zy", n.isZy,
                "per_grade", avgGrade(n.id), "is_turn", !member(u) && hasWaits(n) ? 1 : 0);
    }

    Map<String, Object> storyBean(Novel n, Req r) {
        Type t = type(n.typeId);
        return o("title", n.title, "cover_img", r.url(n.cover), "novel_id", String.valueOf(n.id), "tag_name", n.tag,
                "nickname", nick(n.author), "dj_num", n.clicks, "type_name", t == null ? "" : t.name,
                "is_putaway", n.putaway, "is_xm", n.isXm, "status", n.status);
    }

    ReadRec lastRead(String uid) {
        ReadRec best = null;
        for (ReadRec x : reads)
            if (x.uid.equals(uid) && novels.containsKey(x.novelId) && (best == null || x.updated > best.updated)) best = x;
        return best;
    }

    List<ReadRec> readsOf(String uid) {
        List<ReadRec> out = new ArrayList<>();
        for (ReadRec x : reads) if (x.uid.equals(uid) && novels.containsKey(x.novelId)) out.add(x);
        Collections.sort(out, (a, b) -> Long.compare(b.updated, a.updated));
        return out;
    }

    Map<String, Object> recentBean(ReadRec x, Req r) {
        Novel n = novels.get(x.novelId);
        return o("read_deep", x.readDeep, "current_num", x.currentNum, "title", n.title,
                "cover_img", r.url(n.cover), "novel_id", n.id);
    }

    Object typeList(Req r) {
        List<Object> list = new ArrayList<>();
        int all = catalogue(0).size();
        list.add(o("type_name", "All", "type_id", "", "cover_img", r.url("/img/type_all.png"), "count", String.valueOf(all)));
        for (Type t : types)
            list.add(o("type_name", t.name, "type_id", String.valueOf(t.id), "cover_img", r.url(t.cover),
                    "count", String.valueOf(catalogue(t.id).size())));
        return o("all_num", String.valueOf(all), "type_list", list);
    }

    Object indexList(Req r) {
        User u = users.get(r.s("uid"));
        ReadRec last = u == null ? null : lastRead(u.uid);
        return page(catalogue(r.i("type_id", 0)), r, 6, "novel_list",
                o("last_read", last == null ? null : recentBean(last, r)), n -> storeItem(n, r));
    }

    Object adUrl(Req r) {
        return o("jump_img", r.url(adImg), "jump_url", adUrl);
    }

    Object newIndex(Req r) {
        User u = users.get(r.s("uid"));
        List<Object> middle = new ArrayList<>(), slides = new ArrayList<>(), main = new ArrayList<>();
        for (Type t : types) middle.add(o("type_id", t.id, "type_name", t.name, "cover_img", r.url(t.cover)));
        for (String[] s : sliders) slides.add(o("lb_url", s[0], "lb_img", r.url(s[1])));
        List<Novel> hot = catalogue(0);
        Collections.sort(hot, (a, b) -> b.clicks - a.clicks);
        main.add(o("title", "Popular", "type_id", 0, "novel_list", items(hot, 4, u, r)));
        for (Type t : types) main.add(o("title", t.name, "type_id", t.id, "novel_list", items(catalogue(t.id), 4, u, r)));
        ReadRec last = u == null ? null : lastRead(u.uid);
        return o("middle_type_list", middle, "lb_list", slides, "main_list", main,
                "last_read", last == null ? null : recentBean(last, r));
    }

    private List<Object> items(List<Novel> ns, int max, User u, Req r) {
        List<Object> out = new ArrayList<>();
        for (int i = 0; i < ns.size() && i < max; i++) out.add(indexItem(ns.get(i), u, r));
        return out;
    }

    Object typeNovelList(Req r) {
        User u = users.get(r.s("uid"));
        return page(catalogue(r.i("type_id", 0)), r, 12, "novel_list", o(), n -> indexItem(n, u, r));
    }

    Object novelDigest(Req r) {
        Novel n = novel(r);
        User u = users.get(r.s("uid"));
        ReadRec rec = u == null ? null : recOf(u.uid, n.id);
        List<Object> list = new ArrayList<>();
        for (Role x : rolesOf(n.id))
            if (x.isMain != 2) list.add(o("role_head", r.url(x.head), "role_name", x.name, "introduce", x.introduce,
                    "dir", x.isMain == 1 ? 1 : 0));
        return o("title", n.title, "novel_id", String.valueOf(n.id), "js", n.introduce,
                "count", String.valueOf(linesOf(n.id).size()), "current_num", rec == null ? 0 : rec.currentNum,
                "role_list", list);
    }

    // ---------------------------------------------------------------- reading

    ReadRec recOf(String uid, int novelId) {
        for (ReadRec x : reads) if (x.uid.equals(uid) && x.novelId == novelId) return x;
        return null;
    }

    int dir(Line l) {
        Role x = l.roleId == 0 ? null : role(l.roleId);
        return x == null || x.isMain == 2 ? 2 : x.isMain == 1 ? 1 : 0;
    }

    Map<String, Object> lineBean(Line l, Req r) {
        Role x = l.roleId == 0 ? null : role(l.roleId);
        return o("content_id", l.id, "role_id", String.valueOf(l.roleId), "role_name", x == null ? "" : x.name,
                "role_head", x == null ? "" : r.url(x.head), "content", l.type == 1 ? r.url(l.content) : l.content,
                "content_type", l.type, "width", l.w, "height", l.h, "dir", dir(l), "is_main", x == null ? 2 : x.isMain,
                "novel_id", String.valueOf(l.novelId), "is_turn", 0, "left_time", 0);
    }

    Object enterRead(Req r) {
        User u = user(r);
        Novel n = novel(r);
        if (!published(n) && !u.uid.equals(n.author)) throw new Fail("This story is not published yet");
        ReadRec rec = recOf(u.uid, n.id);
        if (rec == null) {
            rec = new ReadRec();
            rec.id = next(); rec.uid = u.uid; rec.novelId = n.id;
            reads.add(rec);
        }
        rec.updated = tick();
        n.clicks++;
        boolean vip = member(u);
        List<Object> content = new ArrayList<>();
        for (Line l : linesOf(n.id)) {
            Map<String, Object> b = lineBean(l, r);
            if (!vip && l.isTurn == 1) {
                // the wait resumes where the reader left it; 0 once it has run out
                b.put("is_turn", 1);
                b.put("left_time", l.id == rec.contentId ? rec.leftTime : l.wait);
            }
            content.add(b);
        }
        Integer g = grades.get(u.uid + "/" + n.id);
        List<Object> chapters = new ArrayList<>();
        chapters.add(o("chapter_name", "Chapter 1", "chapter_id", String.valueOf(n.chapterId)));
        return o("current_num", rec.currentNum, "novel_count", String.valueOf(content.size()), "title", n.title,
                "introduce", n.introduce, "friend_title", n.friendTitle.isEmpty() ? n.title : n.friendTitle,
                "bg_img", r.url(n.bgImg), "default_grade", g == null ? -1 : g, "is_grade", g == null ? 0 : 1,
                "read_id", String.valueOf(rec.id), "chapter_list", chapters, "content_list", content);
    }

    Object outRead(Req r) {
        ReadRec rec = null;
        int id = r.i("read_id", -1);
        for (ReadRec x : reads) if (x.id == id) rec = x;
        if (rec == null) throw new Fail("Unknown reading record");
        try {
            rec.readDeep = Math.max(0, Math.min(100, Double.parseDouble(r.s("read_deep").trim())));
        } catch (NumberFormatException ignored) { }
        rec.currentNum = Math.max(0, r.i("current_num", rec.currentNum));
        rec.contentId = r.i("content_id", rec.contentId);
        rec.leftTime = Math.max(0, r.i("left_time", 0));
        rec.updated = tick();
        return new Said("Progress saved");
    }

    Object readHistory(Req r) {
        User u = user(r);
        List<Object> list = new ArrayList<>();
        for (ReadRec x : readsOf(u.uid)) list.add(recentBean(x, r));
        return o("list", list.isEmpty() ? null : list, "is_message", unread(u) > 0 ? 1 : 0);
    }

    Object novelMark(Req r) {
        int g = r.i("grade_num", -1);
        if (g < 1 || g > 5) throw new Fail("Please pick a score");
        User u = user(r);
        Novel n = novel(r);
        grades.put(u.uid + "/" + n.id, g);
        return new Said("Thanks for rating");
    }

    // ---------------------------------------------------------------- invites and pay

    Object checkCode(Req r) {
        User u = user(r);
        String code = r.need("invite_code", "Please enter an invite code").toUpperCase(Locale.ROOT);
        if (!u.redeemed.isEmpty()) throw new Fail("You have already used an invite code");
        User inviter = byCode(code);
        if (inviter == null) throw new Fail("This invite code does not exist");
        if (inviter == u) throw new Fail("You cannot use your own invite code");
        u.redeemed = code;
        extend(u, INVITE_DAYS);
        extend(inviter, INVITE_DAYS);
        Invite inv = new Invite();
        inv.inviter = inviter.uid; inv.invitee = u.uid; inv.days = INVITE_DAYS;
        invites.add(inv);
        payRec(inviter.uid, 1, "Invited " + u.nickname + ": " + INVITE_DAYS + " VIP days");
        payRec(u.uid, 2, "Invited by " + inviter.nickname + ": " + INVITE_DAYS + " VIP days");
        message(inviter.uid, 2, "A friend joined", u.nickname + " used your invite code. You both get "
                + INVITE_DAYS + " VIP days.", 0);
        return o("invite_days", String.valueOf(INVITE_DAYS), "is_member", member(u) ? 1 : 0,
                "read_left_time", day(u.memberUntil));
    }

    Object inviteList(Req r) {
        User u = user(r);
        List<Invite> mine = new ArrayList<>();
        int days = 0;
        for (Invite x : invites) {
            if (x.inviter.equals(u.uid)) { mine.add(0, x); days += x.days; }
            if (x.invitee.equals(u.uid)) days += x.days;
        }
        return page(mine, r, 6, "list", o("invite_code", u.ownCode, "get_days", String.valueOf(days)),
                x -> o("invite_days", String.valueOf(x.days), "head", r.url(head(x.invitee)), "nickname", nick(x.invitee)));
    }

    Object chargeList(Req r) {
        List<Object> list = new ArrayList<>();
        for (Product p : products)
            list.add(o("charge_id", p.id, "indate", p.label, "now_price", String.valueOf(p.now), "old_price", String.valueOf(p.old)));
        return list;
    }

    Object payMember(Req r) {
        User u = user(r);
        Product p = null;
        for (Product x : products) if (x.id.equals(r.s("charge_id"))) p = x;
        if (p == null) throw new Fail("Unknown product");
        if (p.now != r.i("pay_money", -1)) throw new Fail("The amount does not match the product");
        Order o = new Order();
        o.id = "TR" + new SimpleDateFormat("yyyyMMddHHmmss", Locale.ROOT).format(new Date()) + next();
        o.uid = u.uid; o.chargeId = p.id; o.money = p.now; o.payType = r.i("pay_type", 1);
        orders.add(o);
        // appid, partnerid and the signing key are fixed strings, and the prepayid is built here
        // from the order id; in WeChat Pay the prepay id comes from its unified order call and the
        // sign must use the merchant's own key, so this reply is well formed, but the WeChat SDK
        // cannot complete a payment with it.
        String appid = "wxstandin000001", partner = "1900000001", prepay = "wx" + o.id,
                nonce = Long.toHexString(random.nextLong()) + Long.toHexString(random.nextLong()),
                ts = String.valueOf(now());
        String sign = md5("appid=" + appid + "&noncestr=" + nonce + "&package=Sign=WXPay&partnerid=" + partner
                + "&prepayid=" + prepay + "&timestamp=" + ts + "&key=standin");
        return o("appid", appid, "partnerid", partner, "prepayid", prepay, "noncestr", nonce, "timestamp", ts, "sign", sign);
    }

    static String md5(String s) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"));
            return String.format("%032X", new BigInteger(1, d));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    boolean markOrderPaid(String orderId) {
        for (Order o : orders) {
            if (!o.id.equals(orderId) || o.status != 0) continue;
            Product p = null;
            for (Product x : products) if (x.id.equals(o.chargeId)) p = x;
            User u = users.get(o.uid);
            if (p == null || u == null) return false;
            o.status = 1;
            extend(u, p.days);
            payRec(u.uid, 3, "Bought " + p.label + " VIP (" + p.now + ")");
            return true;
        }
        return false;
    }

    String confirmLatestOrder(String uid) {
        for (int i = orders.size() - 1; i >= 0; i--) {
            Order o = orders.get(i);
            if (o.uid.equals(uid) && o.status == 0) return markOrderPaid(o.id) ? o.id : null;
        }
        return null;
    }

    static <T> List<T> newestFirst(List<T> all, java.util.function.Predicate<T> keep) {
        List<T> out = new ArrayList<>();
        for (T x : all) if (keep.test(x)) out.add(0, x);
        return out;
    }

    Object payHistory(Req r) {
        User u = user(r);
        return page(newestFirst(payRecs, x -> x.uid.equals(u.uid)), r, 6, "list", o(),
                x -> o("date", x.date, "title", x.title, "member_type", x.type));
    }

    // ---------------------------------------------------------------- inbox

    Object messageList(Req r) {
        User u = user(r);
        Map<String, Object> out = page(newestFirst(msgs, x -> x.uid.equals(u.uid)), r, 6, "list", o(),
                x -> o("create_time", x.time, "content", x.content, "title", x.title, "novel_id", x.novelId,
                        "nickname", x.nickname, "cover_img", r.url(x.cover), "type", x.type));
        for (Msg m : msgs) if (m.uid.equals(u.uid)) m.read = true;
        return out;
    }

    Object noticeList(Req r) {
        User u = user(r);
        return page(newestFirst(notices, x -> x.uid.equals(u.uid)), r, 15, "list", o(), x -> {
            Novel n = novels.get(x.novelId);
            long ago = now() - x.time;
            String when = ago < 60 ? "just now" : ago < 3600 ? ago / 60 + " min ago" : ago < 86400 ? ago / 3600 + " h ago"
                    : new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT).format(new Date(x.time * 1000));
            return o("do_id", x.from, "type", x.type, "novel_id", String.valueOf(x.novelId), "time_desc", when,
                    "nick_name", nick(x.from), "head", r.url(head(x.from)), "novel_name", n == null ? "" : n.title,
                    "is_focus", follows.contains(u.uid + "/" + x.from) ? 1 : 0, "content", x.content);
        });
    }

    Object feedbackList(Req r) {
        User u = user(r);
        return page(newestFirst(feedbacks, x -> x.uid.equals(u.uid)), r, 6, "list", o(),
                x -> o("create_time", x.time, "content", x.content,
                        "head", r.url(x.type == 1 ? u.head : "/img/head_service.png"), "type", x.type));
    }

    Object addFeedback(Req r) {
        User u = user(r);
        Feedback f = new Feedback();
        f.content = r.need("content", "Please write something first");
        f.id = next(); f.uid = u.uid; f.type = 1; f.version = r.s("version"); f.device = r.s("device_type");
        f.time = now();
        feedbacks.add(f);
        return new Said("Thanks for your feedback");
    }

    // ---------------------------------------------------------------- people

    Object personInfo(Req r) {
        String viewer = r.s("uid").trim(), ownerId = r.s("p_uid").trim();
        User owner = user(ownerId.isEmpty() ? viewer : ownerId);
        boolean own = owner.uid.equals(viewer);
        List<Object> works = new ArrayList<>(), read = new ArrayList<>();
        boolean author = false;
        int likesOnWorks = 0;
        for (Novel n : novels.values()) {
            if (!owner.uid.equals(n.author)) continue;
            author |= published(n);
            if (own || published(n)) works.add(0, storyBean(n, r));
            for (Comment c : comments)
                if (c.novelId == n.id) for (String l : likes) if (l.endsWith("/" + c.id)) likesOnWorks++;
        }
        for (ReadRec x : readsOf(owner.uid)) read.add(storyBean(novels.get(x.novelId), r));
        int fans = 0, stars = 0;
        for (String f : follows) {
            if (f.endsWith("/" + owner.uid)) fans++;
            if (f.startsWith(owner.uid + "/")) stars++;
        }
        return o("nickname", owner.nickname, "head", r.url(owner.head), "fs_num", String.valueOf(fans),
                "gz_num", String.valueOf(stars), "introduce", owner.introduce, "type", own ? 1 : 0,
                "is_gz", follows.contains(viewer + "/" + owner.uid) ? 1 : 0, "is_author", author ? "1" : "0",
                "dick_num", likesOnWorks, "novel_list", o("list", works), "last_list", o("list", read));
    }

    Object follow(Req r) {
        User a = user(r.s("gz_uid")), b = user(r.s("by_uid"));
        if (a == b) throw new Fail("You cannot follow yourself");
        if (follows.add(a.uid + "/" + b.uid)) notice(b.uid, "4", a.uid, 0, a.nickname + " followed you");
        return new Said("Followed");
    }

    Object unfollow(Req r) {
        User a = user(r.s("gz_uid")), b = user(r.s("by_uid"));
        follows.remove(a.uid + "/" + b.uid);
        return new Said("Unfollowed");
    }

    Object starList(Req r) {
        User u = user(r);
        boolean fans = r.i("type", 1) == 2;
        List<String> ids = new ArrayList<>();
        for (String f : follows) {
            String[] ab = f.split("/");
            if (fans ? ab[1].equals(u.uid) : ab[0].equals(u.uid)) ids.add(0, fans ? ab[0] : ab[1]);
        }
        return page(ids, r, 15, "list", o(), id -> o("uid", id, "nickname", nick(id), "head", r.url(head(id)),
                "introduce", users.get(id).introduce, "is_gz", follows.contains(u.uid + "/" + id) ? 1 : 0));
    }

    // ---------------------------------------------------------------- comments

    Comment comment(Req r) {
        int id = r.i("comment_id", -1);
        for (Comment c : comments) if (c.id == id) return c;
        throw new Fail("This comment does not exist");
    }

    Object commentList(Req r) {
        Novel n = novel(r);
        User u = users.get(r.s("uid"));
        int total = 0;
        for (Comment c : comments) if (c.novelId == n.id) total++;
        Map<String, Object> out = page(newestFirst(comments, c -> c.novelId == n.id && c.rootId == 0), r, 10, "list",
                o("comment_num", String.valueOf(total)), c -> {
                    int zan = 0;
                    for (String l : likes) if (l.endsWith("/" + c.id)) zan++;
                    List<Object> replies = new ArrayList<>();
                    for (Comment x : comments)
                        if (x.rootId == c.id) replies.add(o("comment_id", String.valueOf(x.id), "uid", x.uid,
                                "nickname", nick(x.uid), "by_uid", x.byUid, "by_nickname", nick(x.byUid), "content", x.content));
                    return o("comment_id", String.valueOf(c.id), "uid", c.uid, "nickname", nick(c.uid),
                            "head", r.url(head(c.uid)), "content", c.content,
                            "is_zan", u != null && likes.contains(u.uid + "/" + c.id) ? 1 : 0,
                            "zan_num", String.valueOf(zan), "reply_list", replies);
                });
        return out;
    }

    Object addComment(Req r) {
        Novel n = novel(r);
        User u = user(r);
        Comment c = new Comment();
        c.content = r.need("content", "Please write a comment first");
        c.id = next(); c.novelId = n.id; c.uid = u.uid; c.time = now();
        if (r.i("type", 1) == 2) {
            Comment to = comment(r);
            c.rootId = to.rootId == 0 ? to.id : to.rootId;
            c.byUid = to.uid;
            notice(to.uid, "2", u.uid, n.id, c.content);
        } else {
            notice(n.author, "1", u.uid, n.id, c.content);
        }
        comments.add(c);
        return o("comment_id", String.valueOf(c.id));
    }

    Object delComment(Req r) {
        Comment c = comment(r);
        if (!c.uid.equals(r.s("uid").trim())) throw new Fail("You can only delete your own comments");
        for (Iterator<Comment> it = comments.iterator(); it.hasNext(); ) {
            Comment x = it.next();
            if (x == c || x.rootId == c.id) {
                it.remove();
                likes.removeIf(l -> l.endsWith("/" + x.id));
            }
        }
        return new Said("Deleted");
    }

    Object commentZan(Req r) {
        User u = user(r);
        Comment c = comment(r);
        if (!likes.add(u.uid + "/" + c.id)) throw new Fail("You already liked this comment");
        notice(c.uid, "3", u.uid, c.novelId, "liked your comment: " + c.content);
        return new Said("Liked");
    }

    // ---------------------------------------------------------------- writing

    Object netPhoto(Req r) {
        List<String> set = netPhotos.get(r.i("type", 0));
        if (set == null) throw new Fail("Unknown photo set");
        List<Object> urls = new ArrayList<>();
        for (String s : set) urls.add(r.url(s));
        return o("type", r.s("type"), "list", urls);
    }

    Object randomHead(Req r) {
        List<String> all = new ArrayList<>();
        for (List<String> s : netPhotos.values()) all.addAll(s);
        return o("url", r.url(all.get(random.nextInt(all.size()))));
    }

    Map<String, Object> roleBean(Role x, Req r) {
        return o("role_id", String.valueOf(x.id), "role_name", x.name, "role_head", r.url(x.head),
                "novel_id", String.valueOf(x.novelId), "is_main", x.isMain);
    }

    Object novelContent(Req r) {
        Novel n = novel(r);
        List<Object> content = new ArrayList<>(), rl = new ArrayList<>();
        for (Line l : linesOf(n.id)) content.add(lineBean(l, r));
        rl.add(o("role_id", "0", "role_name", "Narrator", "role_head", "", "novel_id", String.valueOf(n.id), "is_main", 2));
        for (Role x : rolesOf(n.id)) if (x.isMain != 2) rl.add(roleBean(x, r));
        return o("content_list", content, "role_list", rl);
    }

    Novel newNovel(String author, String title) {
        Novel n = new Novel();
        n.id = next(); n.author = author; n.title = title; n.chapterId = next(); n.created = tick();
        n.cover = "/img/cover_draft.png";
        novels.put(n.id, n);
        return n;
    }

    Object addRole(Req r) {
        User u = user(r);
        String name = r.need("role_name", "Please name the role");
        Novel n;
        if (r.s("novel_id").trim().isEmpty()) n = newNovel(u.uid, "Untitled");
        else {
            n = novel(r);
            if (!u.uid.equals(n.author)) throw new Fail("This is not your story");
        }
        boolean hasMain = false;
        for (Role x : rolesOf(n.id)) hasMain |= x.isMain == 1;
        Role x = new Role();
        x.id = next(); x.novelId = n.id; x.name = name; x.head = r.s("role_head");
        x.isMain = r.i("is_main", hasMain ? 0 : 1);
        roles.add(x);
        return o("role_id", String.valueOf(x.id), "novel_id", String.valueOf(n.id));
    }

    Role role(Req r) {
        Role x = role(r.i("role_id", -1));
        if (x == null) throw new Fail("This role does not exist");
        return x;
    }

    Object editRole(Req r) {
        Role x = role(r);
        if (!r.s("role_name").trim().isEmpty()) x.name = r.s("role_name").trim();
        if (!r.s("role_head").isEmpty()) x.head = r.s("role_head");
        return new Said("Role updated");
    }

    Object delRole(Req r) {
        Role x = role(r);
        roles.remove(x);
        lines.removeIf(l -> l.roleId == x.id);
        return new Said("Role deleted");
    }

    Object addContent(Req r) {
        Novel n = novel(r);
        JsonArray arr;
        try {
            arr = JsonParser.parseString(r.need("content_list", "Nothing to save")).getAsJsonArray();
        } catch (RuntimeException e) {
            if (e instanceof Fail) throw e;
            throw new Fail("The story content could not be read");
        }
        List<Line> add = new ArrayList<>();
        int pos = linesOf(n.id).size();
        for (JsonElement e : arr) {
            JsonObject j = e.getAsJsonObject();
            String rid = str(j, "role_id"), content = str(j, "content");
            if (content.trim().isEmpty()) continue;
            Line l = new Line();
            if (!rid.isEmpty() && !rid.equals("0")) {
                Role x = rid.trim().matches("\\d+") ? role(Integer.parseInt(rid.trim())) : null;
                if (x == null || x.novelId != n.id) throw new Fail("Unknown role in the story");
                l.roleId = x.id;
            }
            l.id = next(); l.novelId = n.id; l.content = content;
            l.type = "1".equals(str(j, "content_type")) ? 1 : 0;
            if (l.type == 1) {
                int[] wh = uploads.get(content.substring(content.lastIndexOf('/') + 1));
                if (wh != null) { l.w = wh[0]; l.h = wh[1]; }
            }
            if (++pos % WAIT_EVERY == 0) { l.isTurn = 1; l.wait = WAIT_SECS; }
            add.add(l);
        }
        lines.addAll(add);
        return new Said("Saved " + add.size() + " lines");
    }

    static String str(JsonObject j, String k) {
        JsonElement e = j.get(k);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    Line line(Req r) {
        int id = r.i("content_id", -1);
        for (Line l : lines) if (l.id == id) return l;
        throw new Fail("This line does not exist");
    }

    Object editContent(Req r) {
        line(r).content = r.need("content", "The line is empty");
        return new Said("Line updated");
    }

    Object delContent(Req r) {
        lines.remove(line(r));
        return new Said("Line deleted");
    }

    Object delNovel(Req r) {
        Novel n = novel(r);
        novels.remove(n.id);
        roles.removeIf(x -> x.novelId == n.id);
        lines.removeIf(x -> x.novelId == n.id);
        reads.removeIf(x -> x.novelId == n.id);
        grades.keySet().removeIf(k -> k.endsWith("/" + n.id));
        for (Comment c : new ArrayList<>(comments)) if (c.novelId == n.id) { comments.remove(c); likes.removeIf(l -> l.endsWith("/" + c.id)); }
        return new Said("Story deleted");
    }

    Object setNovelInfo(Req r) {
        Novel n = novel(r);
        String title = r.need("title", "Please enter a title");
        Type t = type(r.i("type_id", 0));
        if (t == null) throw new Fail("Please pick a story type");
        n.title = title;
        n.typeId = t.id;
        n.tag = t.name;
        n.introduce = r.s("introduce").trim();
        if (!r.s("cover_img").isEmpty()) n.cover = r.s("cover_img");
        if (n.status != 4) n.created = tick();
        n.status = 4;
        n.putaway = "1";
        n.isZy = rolesOf(n.id).isEmpty() ? 0 : 1;
        return new Said("Story published");
    }

    Object novelInfo(Req r) {
        Novel n = novel(r);
        return o("title", n.title, "introduce", n.introduce, "type_id", String.valueOf(n.typeId), "cover_img", r.url(n.cover));
    }

    // ---------------------------------------------------------------- share pages

    static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    String invitePage(String uid) {
        User u = users.get(uid);
        if (u == null) return null;
        return "<p>" + esc(u.nickname) + " invites you to read chat stories.</p><p>Invite code: <b>" + u.ownCode
                + "</b></p><p>Enter it in the app and you both get " + INVITE_DAYS + " VIP days.</p>";
    }

    String readPage(int novelId) {
        Novel n = novels.get(novelId);
        if (n == null || !published(n)) return null;
        StringBuilder b = new StringBuilder("<h1>" + esc(n.title) + "</h1><p>" + esc(n.introduce) + "</p>");
        List<Line> ls = linesOf(n.id);
        for (int i = 0; i < ls.size() && i < 5; i++) {
            Line l = ls.get(i);
            Role x = l.roleId == 0 ? null : role(l.roleId);
            b.append("<p>").append(x == null ? "" : "<b>" + esc(x.name) + ":</b> ")
                    .append(l.type == 1 ? "[image]" : esc(l.content)).append("</p>");
        }
        return b.append("<p>Read on in the app.</p>").toString();
    }
}
