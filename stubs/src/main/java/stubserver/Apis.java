// Stand-in for the promoter platform's API logic: one method per `api` value that MainPresenter sends, each computed
// from the request and the in-memory Db; writes change Db for later calls. Replies are the envelope
// {err_code, errMess, state, msg, data} with `data` shaped as the `data` of the app's Base*Bean for that api.
package stubserver;

import stubserver.Db.*;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

class Apis {
    static class Fail extends RuntimeException {
        final int code;

        Fail(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    static final int UNLOGIN = 1001;
    static final List<String> FIXED_MENUS = Arrays.asList("1", "2", "13", "15");

    private final Db db;
    private final Map<String, Object[]> sessions = new HashMap<>(); // token -> {tgid, expiry}
    private final SecureRandom random = new SecureRandom();

    Apis(Db db) {
        this.db = db;
    }

    synchronized Map<String, Object> call(String api, Map<String, String> p, boolean needLogin) {
        try {
            User u = needLogin ? session(p) : null;
            switch (api) {
                case "login": return login(p);
                case "index_data": return ok("", m("menu_arr", menus(u), "statictics_arr", statistics(u)));
                case "reglink": return ok("", m("reglink", db.link("reglink", u.tgid, null), "reglink2", db.link("reglink2", u.tgid, null)));
                case "return_cash": return cashData(u);
                case "return_cash_do": return cash(u, p);
                case "bindbank": return bankList();
                case "bindbank_do": return bind(u, p);
                case "returncash_log": return cashLog(u);
                case "returncash_view": return cashView(u, p);
                case "menu_list": return ok("", m("menu_added", menus(u)));
                case "menu_deal": return menuDeal(u, p);
                case "notice_list": return noticeList(u, p);
                case "news_view": return newsView(u, p);
                case "getMessage": return unread(u);
                case "usersave_do": return readMessages(u, p);
                case "gamelist": return gameList(p);
                case "getGenrelist": return genres();
                case "gameinfo": return gameInfo(u, p);
                case "ranking": return ranking(p);
                case "serverlist": return serverList(p);
                case "newslist": return articleList(p);
                case "bt_newsview": return articleView(p);
                case "reglist": return regList(u, p);
                case "paylist": return payList(u, p);
                case "data_summary": return summary(u, p);
                case "managebt": return tools(u, p);
                case "manage_pwd": return password(u, p);
                case "suggestion_do": return feedback(u, p);
                case "share_view": return share(u);
                case "api_version": return ok("", db.version);
                default: throw new Fail(1004, "接口不存在");
            }
        } catch (Fail f) {
            return error(f.code, f.getMessage());
        }
    }

    // ---- envelope

    static Map<String, Object> ok(String msg, Object data) {
        return m("err_code", 0, "errMess", msg, "state", "ok", "msg", msg, "data", data);
    }

    static Map<String, Object> error(int code, String msg) {
        Map<String, Object> r = m("err_code", code, "errMess", msg, "state", "err", "msg", msg);
        if (code == UNLOGIN) r.put("data", "unlogin");
        return r;
    }

    static Map<String, Object> m(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1] == null ? "" : kv[i + 1]);
        return m;
    }

    static String money(double x) {
        return String.format(Locale.US, "%.2f", x);
    }

    static float round(double x) {
        return Math.round(x * 100) / 100f;
    }

    static double num(String s) {
        try {
            return s == null || s.isEmpty() ? 0 : Double.parseDouble(s);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static String v(Map<String, String> p, String key) {
        String s = p.get(key);
        return s == null ? "" : s;
    }

    static <T> List<T> page(List<T> all, Map<String, String> p) {
        int page = Math.max(1, (int) num(v(p, "page")));
        int size = (int) num(v(p, "pagecount"));
        if (size <= 0) size = 15;
        int from = (page - 1) * size;
        return from >= all.size() ? new ArrayList<T>() : all.subList(from, Math.min(all.size(), from + size));
    }

    static boolean has(String s, String part) {
        return s.toLowerCase(Locale.ROOT).contains(part.trim().toLowerCase(Locale.ROOT));
    }

    // ---- sessions and accounts

    private User session(Map<String, String> p) {
        Object[] s = sessions.get(v(p, "token"));
        if (s != null && (Long) s[1] < Db.now()) sessions.remove(v(p, "token"));
        User u = s == null || (Long) s[1] < Db.now() || !s[0].equals(v(p, "tgid")) ? null : db.user(v(p, "tgid"));
        if (u == null || u.disabled) throw new Fail(UNLOGIN, "请先登录");
        return u;
    }

    private Map<String, Object> login(Map<String, String> p) {
        User u = db.user(v(p, "tgid").trim());
        if (u == null || !u.password.equals(v(p, "password"))) throw new Fail(2001, "账号或密码错误");
        if (u.disabled) throw new Fail(2002, "账号已被禁用，请联系客服");
        byte[] b = new byte[16];
        random.nextBytes(b);
        String token = ApiServer.md5(u.tgid + Arrays.toString(b));
        sessions.put(token, new Object[]{u.tgid, Db.now() + db.token_ttl_hours * 3600L});
        Map<String, Object> bean = m("uid", u.uid, "tgid", u.tgid, "gh_level", u.gh_level, "password", "", "is_shield", "0",
                "pid", u.pid, "g_pwd", "", "tx_pwd", u.tx_pwd.isEmpty() ? "" : "1", "close_summary_data", "0",
                "btgame_default_block", u.default_block, "btgame_close_share", u.close_share,
                "tgid_type", u.pid.isEmpty() ? "1" : "2", "user_token", token, "a_qq", u.a_qq);
        Map<String, Object> r = ok("登录成功", bean);
        r.putAll(bean);
        return r;
    }

    private Map<String, Object> password(User u, Map<String, String> p) {
        String old = v(p, "field1"), pwd = v(p, "field2");
        if (pwd.length() < 8) throw new Fail(4001, "密码长度不能少于8位");
        if (!pwd.equals(v(p, "field3"))) throw new Fail(4001, "两次输入的密码不一致");
        switch (v(p, "pwd_type")) {
            case "1":
                if (!u.password.equals(old)) throw new Fail(2001, "原密码错误");
                if (pwd.equals(old)) throw new Fail(4001, "新密码不能与原密码相同");
                u.password = pwd;
                sessions.values().removeIf(s -> s[0].equals(u.tgid));
                return ok("登录密码修改成功，请重新登录", "");
            case "3":
                if (u.tx_pwd.isEmpty()) throw new Fail(3002, "请先设置提现密码");
                if (!u.tx_pwd.equals(old)) throw new Fail(3001, "原提现密码错误");
                if (pwd.equals(old)) throw new Fail(4001, "新密码不能与原密码相同");
                u.tx_pwd = pwd;
                return ok("提现密码修改成功", "");
            case "4":
                if (!u.tx_pwd.isEmpty()) throw new Fail(4002, "提现密码已设置");
                u.tx_pwd = pwd;
                return ok("提现密码设置成功", "");
            default:
                throw new Fail(4001, "参数错误");
        }
    }

    private Map<String, Object> tools(User u, Map<String, String> p) {
        String share = v(p, "close_share"), block = v(p, "default_block");
        if (!Arrays.asList("0", "1", "2").contains(share) || !Arrays.asList("1", "2", "3").contains(block))
            throw new Fail(4001, "参数错误");
        u.close_share = share.equals("1") ? "1" : "0";
        u.default_block = block;
        return ok("设置成功", "");
    }

    private Map<String, Object> feedback(User u, Map<String, String> p) {
        Feedback f = new Feedback();
        f.typeid = v(p, "typeid");
        f.content = v(p, "content").trim();
        f.contact = v(p, "contact").trim();
        if (!Arrays.asList("1", "2", "3", "4").contains(f.typeid)) throw new Fail(4001, "请选择反馈类型");
        if (f.content.length() < 10) throw new Fail(4001, "反馈内容不能少于10个字");
        if (f.contact.isEmpty()) throw new Fail(4001, "请填写联系方式");
        f.tgid = u.tgid;
        f.at = Db.now();
        db.feedback.add(f);
        return ok("反馈成功", "");
    }

    private Map<String, Object> share(User u) {
        Map<String, Object> s = new LinkedHashMap<>();
        for (Map.Entry<String, String> e : db.share.entrySet())
            s.put(e.getKey(), e.getValue().replace("{base}", db.base).replace("{tgid}", u.tgid));
        return ok("", s);
    }

    // ---- home and menus

    private List<Object> menus(User u) {
        List<Object> l = new ArrayList<>();
        for (String id : u.menus) l.add(m("menu_id", id));
        return l;
    }

    private Map<String, Object> menuDeal(User u, Map<String, String> p) {
        String id = v(p, "menu_id");
        int n = (int) num(id);
        if (n < 1 || n > 15 || !id.equals(String.valueOf(n))) throw new Fail(4001, "功能不存在");
        if (FIXED_MENUS.contains(id)) throw new Fail(4001, "该功能固定在首页，不能修改");
        if (u.menus.remove(id)) return ok("已从首页导航区移除", "");
        u.menus.add(id);
        return ok("已添加到首页导航区", "");
    }

    private Map<String, Object> statistics(User u) {
        List<String> ch = db.channels(u);
        long[] y = Db.range("1", null, null);
        double feeYesterday = 0, pay = 0, fee = 0;
        for (Recharge r : db.recharges) {
            Player pl = db.player(r.username);
            if (pl == null || !ch.contains(pl.tgid)) continue;
            long t = Db.at(r.days, r.time);
            pay += num(r.rmb);
            fee += cps(r);
            if (t >= y[0] && t <= y[1]) feeYesterday += cps(r);
        }
        return m("fee_yesterday", round(feeYesterday), "pay_total", round(pay), "fee_total", round(fee), "fee_remain", round(num(u.balance)));
    }

    // ---- cash

    private Map<String, Object> cashData(User u) {
        List<Object> cards = new ArrayList<>();
        for (Card c : u.cards) {
            Bank b = db.bank(c.bank_id);
            cards.add(m("account", c.account, "bankname", b.bankname, "index_id", c.index_id, "logo", logo(b),
                    "type", c.bank_id.equals("19") ? 2 : 1));
        }
        return ok("", m("bank_list", cards, "cash_bt", "100", "returncash_remain", u.balance));
    }

    private String logo(Bank b) {
        return db.base + "/static/bank/" + b.index_id + ".png";
    }

    private Map<String, Object> cash(User u, Map<String, String> p) {
        if (u.tx_pwd.isEmpty()) throw new Fail(3005, "请先设置提现密码");
        if (!u.tx_pwd.equals(v(p, "pwd"))) throw new Fail(3001, "提现密码错误");
        Card card = null;
        for (Card c : u.cards) if (String.valueOf(c.index_id).equals(v(p, "bindbank_id"))) card = c;
        if (card == null) throw new Fail(3004, "提现账户不存在，请先绑定");
        String num = v(p, "cash_num");
        if (!num.matches("\\d{1,9}")) throw new Fail(3003, "请输入正确的提现金额");
        int amount = Integer.parseInt(num);
        if (amount < 100) throw new Fail(3003, "提现金额不能少于100元");
        if (amount > num(u.balance)) throw new Fail(3002, "可提现余额不足");
        CashLog l = new CashLog();
        l.index_id = 1;
        for (User x : db.users) for (CashLog y : x.cashlogs) l.index_id = Math.max(l.index_id, y.index_id + 1);
        l.card = card.index_id;
        l.amount = money(amount);
        l.status = "1";
        l.at = Db.now();
        u.cashlogs.add(l);
        u.balance = money(num(u.balance) - amount);
        return ok("提现申请已提交，预计下个工作日到账", "");
    }

    private Map<String, Object> bankList() {
        List<Object> l = new ArrayList<>();
        for (Bank b : db.banks) l.add(m("bankname", b.bankname, "index_id", b.index_id, "logo", logo(b)));
        return ok("", m("bank_list", l));
    }

    private Map<String, Object> bind(User u, Map<String, String> p) {
        Card c = new Card();
        c.bank_id = v(p, "bank_id");
        c.account = v(p, "account1").trim();
        c.realname = v(p, "realname").trim();
        c.mobile = v(p, "mobile").trim();
        c.kaihuhang = v(p, "kaihuhang").trim();
        boolean alipay = c.bank_id.equals("19");
        Bank b = db.bank(c.bank_id);
        if (b == null) throw new Fail(4001, "请选择银行");
        if (c.account.isEmpty()) throw new Fail(4001, alipay ? "请输入支付宝账号" : "请输入银行卡号");
        if (!c.account.equals(v(p, "account2").trim())) throw new Fail(4001, "两次输入的账号不一致");
        if (c.realname.length() < 2) throw new Fail(4001, "请输入真实姓名");
        if (!c.mobile.matches("1\\d{10}")) throw new Fail(4001, "手机号码格式不正确");
        if (!alipay && c.kaihuhang.isEmpty()) throw new Fail(4001, "请输入开户行");
        if (!alipay && !c.account.matches("\\d{12,19}")) throw new Fail(4001, "银行卡号格式不正确");
        for (Card x : u.cards) if (x.account.equals(c.account)) throw new Fail(4002, "该账户已绑定");
        c.index_id = 1;
        for (User x : db.users) for (Card y : x.cards) c.index_id = Math.max(c.index_id, y.index_id + 1);
        u.cards.add(c);
        return ok(alipay ? "绑定支付宝成功" : "绑定银行卡成功", "");
    }

    private Map<String, Object> cashInfo(User u, CashLog l) {
        Card c = null;
        for (Card x : u.cards) if (x.index_id == l.card) c = x;
        Bank b = db.bank(c.bank_id);
        long add = l.at > 0 ? l.at : Db.at(l.days, l.time);
        long remit = l.status.equals("2") ? Db.at(l.remit_days, "15:00") : 0;
        return m("account", c.account, "addtime", String.valueOf(add), "amount", l.amount, "bank_id", c.bank_id,
                "bankname", b.bankname, "banktype", c.bank_id.equals("19") ? "2" : "1", "logo", logo(b),
                "remittancetime", String.valueOf(remit), "status", l.status);
    }

    private Map<String, Object> cashLog(User u) {
        List<Map<String, Object>> l = new ArrayList<>();
        for (CashLog x : u.cashlogs) {
            Map<String, Object> i = cashInfo(u, x);
            l.add(m("account", i.get("account"), "addtime", i.get("addtime"), "amount", x.amount, "bankname", i.get("bankname"),
                    "banktype", i.get("banktype"), "index_id", String.valueOf(x.index_id), "status", x.status));
        }
        l.sort(Comparator.comparingLong((Map<String, Object> x) -> Long.parseLong((String) x.get("addtime"))).reversed());
        return ok("", m("list", l));
    }

    private Map<String, Object> cashView(User u, Map<String, String> p) {
        for (CashLog l : u.cashlogs) {
            if (!String.valueOf(l.index_id).equals(v(p, "id"))) continue;
            Map<String, Object> info = cashInfo(u, l);
            Map<String, Object> data = new LinkedHashMap<>(info);
            data.put("info", info);
            return ok("", data);
        }
        throw new Fail(4004, "记录不存在");
    }

    // ---- notices and messages

    private boolean visible(User u, Notice n) {
        return n.tgid.isEmpty() || n.tgid.equals(u.tgid);
    }

    private Notice notice(User u, String id) {
        for (Notice n : db.notices) if (String.valueOf(n.id).equals(id) && visible(u, n)) return n;
        throw new Fail(4004, "文章不存在");
    }

    private Map<String, Object> noticeList(User u, Map<String, String> p) {
        String type = v(p, "typeid");
        if (!type.equals("0") && !type.equals("1")) throw new Fail(4001, "参数错误");
        List<Notice> all = new ArrayList<>();
        for (Notice n : db.notices) if (n.typeid.equals(type) && visible(u, n)) all.add(n);
        all.sort(Comparator.comparing((Notice n) -> !n.zhiding).thenComparing((Notice n) -> -Db.at(n.days, n.time)));
        List<Object> l = new ArrayList<>();
        for (Notice n : page(all, p))
            l.add(m("index_id", n.id, "type_id", Long.parseLong(n.typeid), "fabutime", String.valueOf(Db.at(n.days, n.time)),
                    "iszhiding", n.zhiding ? "1" : "0", "is_import", n.important ? 1 : 0, "intro_c", n.intro,
                    "is_read", u.read.contains(n.id) ? 1 : 0, "title", n.title));
        return ok("", m("newslist", l));
    }

    private Map<String, Object> newsView(User u, Map<String, String> p) {
        Notice n = notice(u, v(p, "id"));
        if (!u.read.contains(n.id)) u.read.add(n.id);
        n.hits++;
        String t = String.valueOf(Db.at(n.days, n.time));
        return ok("", m("newsinfo", m("content", n.content, "edittime", t, "fabutime", t, "hits", String.valueOf(n.hits),
                "id", String.valueOf(n.id), "iszhiding", n.zhiding ? "1" : "0", "laiyuan", n.source, "redirect", "",
                "title", n.title, "title2", "", "titlecolor", "", "typeid", n.typeid, "xiaobian", n.editor,
                "zhidingtimebegin", n.zhiding ? t : "", "zhidingtimeend", "")));
    }

    private Map<String, Object> unread(User u) {
        List<Object> l = new ArrayList<>();
        for (Notice n : db.notices)
            if (n.typeid.equals("1") && visible(u, n) && !u.read.contains(n.id))
                l.add(m("index_id", n.id, "title", n.title, "fabutime", String.valueOf(Db.at(n.days, n.time)),
                        "iszhiding", n.zhiding ? "1" : "0", "content", n.intro, "hasRead", false));
        Map<String, Object> r = ok("", l);
        r.put("count", l.size());
        return r;
    }

    private Map<String, Object> readMessages(User u, Map<String, String> p) {
        if (v(p, "typeid").equals("1")) {
            for (Notice n : db.notices) if (n.typeid.equals("1") && visible(u, n) && !u.read.contains(n.id)) u.read.add(n.id);
            return ok("已全部标为已读", "");
        }
        if (v(p, "id_str").trim().isEmpty()) throw new Fail(4001, "参数错误");
        int marked = 0;
        for (Notice n : db.notices) {
            if (!visible(u, n) || !Arrays.asList(v(p, "id_str").trim().split("\\s*,\\s*")).contains(String.valueOf(n.id))) continue;
            if (!u.read.contains(n.id)) u.read.add(n.id);
            marked++;
        }
        if (marked == 0) throw new Fail(4004, "消息不存在");
        return ok("已标为已读", "");
    }

    // ---- games

    private String icon(Game g) {
        return db.base + "/static/game/" + g.gameid + "/icon.png";
    }

    private String apkUrl(Game g) {
        return g.client_type.equals("2") ? "" : db.base + "/download/" + g.gameid + ".apk";
    }

    private String iosUrl(Game g) {
        return g.client_type.equals("1") ? "" : db.base + "/ios/" + g.gameid;
    }

    private String genreIds(Game g) {
        StringBuilder b = new StringBuilder();
        for (Integer i : g.genres) b.append(b.length() > 0 ? "," : "").append(i);
        return b.toString();
    }

    private String genre(Game g, int i) {
        return g.genres.size() > i ? db.genreName(g.genres.get(i)) : "";
    }

    private String online(Game g) {
        return String.valueOf(Db.at(g.online, "10:00"));
    }

    private Map<String, Object> gameBean(Game g) {
        return m("apk_url", apkUrl(g), "apksize", g.apksize, "client_type", g.client_type, "cps_level", "1",
                "cps_minrate", g.rate, "cps_rate", g.rate, "cps_stoptg", g.gh_forbid, "discount", g.discount,
                "game_online_time", online(g), "game_type", g.game_type, "gamedes", g.des, "gameicon", icon(g),
                "gameid", g.gameid, "gamename", g.gamename, "genre_ids", genreIds(g), "genre_name", genre(g, 0),
                "gh_forbid", g.gh_forbid, "ios_discount", g.ios_discount, "ios_rate", g.ios_rate, "ios_url", iosUrl(g),
                "is_index", g.is_index, "is_shoufa", g.is_shoufa, "plat_gameid", g.gameid, "plat_id", "1",
                "rate", g.rate, "tgremark", g.remark);
    }

    private static double discountOf(String d) {
        double x = num(d);
        return x <= 0 ? 10 : x;
    }

    private Map<String, Object> gameList(Map<String, String> p) {
        String name = v(p, "gamename").trim(), client = v(p, "client_type"), genre = v(p, "genre_id"),
                type = v(p, "game_type"), forbid = v(p, "gh_forbid");
        List<Game> all = new ArrayList<>();
        for (Game g : db.games) {
            if (!name.isEmpty()) {
                if (has(g.gamename, name)) all.add(g);
                continue;
            }
            if (client.equals("1") && g.client_type.equals("2") || client.equals("2") && g.client_type.equals("1")) continue;
            if (!genre.isEmpty() && !genre.equals("-1") && !g.genres.contains((int) num(genre))) continue;
            if (!type.isEmpty() && !type.equals("0") && !type.equals(g.game_type)) continue;
            if (!g.gh_forbid.equals(forbid.equals("1") ? "1" : "0")) continue;
            if (p.containsKey("min_discount") && (discountOf(g.discount) < num(v(p, "min_discount"))
                    || discountOf(g.discount) > num(v(p, "max_discount")))) continue;
            if (p.containsKey("min_rate") && (num(g.rate) < num(v(p, "min_rate")) || num(g.rate) > num(v(p, "max_rate")))) continue;
            all.add(g);
        }
        all.sort(Comparator.comparingInt((Game g) -> g.online).thenComparing(g -> g.gameid));
        List<Object> l = new ArrayList<>();
        for (Game g : page(all, p)) l.add(gameBean(g));
        return ok("", m("list", l));
    }

    private Map<String, Object> genres() {
        List<Object> l = new ArrayList<>();
        for (Genre g : db.genres) l.add(m("genre_name", g.genre_name, "index_id", g.index_id));
        return ok("", l);
    }

    private Map<String, Object> serverBean(Server s, Game g) {
        long t = Db.day(s.day) + java.time.LocalTime.parse(s.time).toSecondOfDay();
        return m("id", s.id, "serverid", s.serverid, "servername", s.servername, "serveralias", "", "toserverid", "",
                "gameid", g.gameid, "status", t <= Db.now() ? "1" : "0", "begintime", String.valueOf(t),
                "is_tuijian", s.tuijian ? "1" : "0", "gamename", g.gamename, "gameicon", icon(g), "game_type", g.game_type,
                "payrate", g.payrate, "discount", g.game_type.equals("1") ? "" : g.discount, "ios_discount",
                g.game_type.equals("1") ? "" : g.ios_discount, "genre_name", genre(g, 0));
    }

    private Map<String, Object> newsBean(Article a) {
        return m("id", a.id, "title", a.title, "fabutime", String.valueOf(Db.at(a.days, a.time)),
                "begintime", a.begin == null ? "" : String.valueOf(Db.day(a.begin)),
                "endtime", a.end == null ? "" : String.valueOf(Db.day(a.end)),
                "is_xianshi", a.xianshi ? "1" : "0", "is_vip", a.vip ? "1" : "0", "typeid", a.typeid);
    }

    private Map<String, Object> gameInfo(User u, Map<String, String> p) {
        Game g = db.game(v(p, "gameid"));
        if (g == null) throw new Fail(4004, "游戏不存在");
        Map<String, Object> info = m("gameid", g.gameid, "gamename", g.gamename, "gameicon", icon(g), "apksize", g.apksize,
                "cps_rate", g.rate, "client_type", g.client_type, "genre", genre(g, 0), "genre2", genre(g, 1),
                "genre_ids", genreIds(g), "is_index", g.is_index, "gamedes", g.des, "game_online_time", online(g),
                "game_type", g.game_type, "cps_level", "1", "plat_gameid", g.gameid, "tgremark", g.remark,
                "cps_stoptg", g.gh_forbid, "plat_id", "1", "iossize", g.iossize);
        for (int i = 1; i <= 5; i++)
            info.put("screenshot" + i, i <= g.shots ? db.base + "/static/game/" + g.gameid + "/shot" + i + ".jpg" : "");
        StringBuilder names = new StringBuilder();
        for (int i = 0; i < g.genres.size(); i++) names.append(i > 0 ? " " : "").append(genre(g, i));
        info.putAll(m("genrename", names.toString(), "apk_url", apkUrl(g), "ios_url", iosUrl(g), "rate", g.rate,
                "ios_rate", g.ios_rate, "gh_forbid", g.gh_forbid, "discount", g.discount, "ios_discount", g.ios_discount,
                "fl_fanlishuju", g.fanli, "fl_shangxianfuli", g.shangxian, "game_intro", g.intro));
        List<Server> ss = new ArrayList<>();
        for (Server s : db.servers) if (s.gameid.equals(g.gameid) && s.day <= 3) ss.add(s);
        ss.sort(Comparator.comparingInt((Server s) -> -s.day).thenComparing(s -> s.time));
        List<Object> servers = new ArrayList<>();
        for (Server s : ss) servers.add(serverBean(s, g));
        List<Article> as = new ArrayList<>();
        for (Article a : db.articles) if (g.gameid.equals(a.gameid) && !a.typeid.equals("2")) as.add(a);
        as.sort(Comparator.comparingLong(a -> -Db.at(a.days, a.time)));
        List<Object> news = new ArrayList<>();
        for (Article a : as) news.add(newsBean(a));
        return ok("", m("gameinfo", info, "serverlist", servers, "news_list", news, "tg_url", db.link("tg_url", u.tgid, g.gameid)));
    }

    private Map<String, Object> ranking(Map<String, String> p) {
        String type = v(p, "game_type");
        List<Game> all = new ArrayList<>();
        for (Game g : db.games) if (g.game_type.equals(type) || type.isEmpty() || type.equals("0")) all.add(g);
        if (v(p, "sort_type").equals("2")) all.sort(Comparator.comparingInt((Game g) -> -g.hot));
        else all.sort(Comparator.comparingInt((Game g) -> g.online).thenComparing(g -> g.gameid));
        List<Object> l = new ArrayList<>();
        for (Game g : all.subList(0, Math.min(10, all.size())))
            l.add(m("gameid", g.gameid, "gameicon", icon(g), "gamename", g.gamename, "client_type", g.client_type,
                    "shouchong_amount", g.shouchong, "fl_fanlishuju", g.fanli, "genre_ids", genreIds(g),
                    "game_online_time", online(g), "payrate", g.payrate, "gamecoin", g.yuanbao_unit, "fl_zuidijine", g.zuidi,
                    "bt_2songyuanbaoshuzi", g.yuanbao, "bt_1vipshuzi", g.vip, "bt_3gengduo", g.more,
                    "hide_discount_label", g.game_type.equals("1") ? 1 : 0, "game_type", g.game_type, "is_index", g.is_index,
                    "bt_2songyuanbaodanwei", g.yuanbao_unit, "cps_rate", g.rate, "genre_name", genre(g, 0),
                    "c_card", g.cards, "c_coupon", g.coupons, "rate", g.rate, "ios_rate", g.ios_rate,
                    "gh_forbid", (int) num(g.gh_forbid), "discount", (float) discountOf(g.discount),
                    "ios_discount", (float) discountOf(g.ios_discount), "apksize", (float) num(g.apksize),
                    "iossize", (float) num(g.iossize), "game_intro", g.intro));
        return ok("", m("list", l));
    }

    private Map<String, Object> serverList(Map<String, String> p) {
        String type = v(p, "game_type"), time = v(p, "time_type");
        List<Server> all = new ArrayList<>();
        for (Server s : db.servers) {
            Game g = db.game(s.gameid);
            if (!type.isEmpty() && !type.equals("0") && !g.game_type.equals(type)) continue;
            if (time.equals("1") ? s.day == 0 : time.equals("2") ? s.day == -1 : time.equals("3") && s.day > 0) all.add(s);
        }
        Comparator<Server> c = Comparator.comparingInt((Server s) -> -s.day).thenComparing(s -> s.time);
        all.sort(time.equals("3") ? c.reversed() : c);
        List<Object> l = new ArrayList<>();
        for (Server s : page(all, p)) l.add(serverBean(s, db.game(s.gameid)));
        return ok("", m("list", l));
    }

    // ---- activities, VIP tables, stop-server notices

    private Map<String, Object> articleList(Map<String, String> p) {
        String type = v(p, "typeid"), name = v(p, "gamename").trim(), gameType = v(p, "game_type");
        List<Article> all = new ArrayList<>();
        for (Article a : db.articles) {
            Game g = db.game(a.gameid);
            if (!a.typeid.equals(type)) continue;
            if (!name.isEmpty() && !has(g.gamename, name)) continue;
            if (name.isEmpty() && !gameType.isEmpty() && !gameType.equals("0") && !g.game_type.equals(gameType)) continue;
            all.add(a);
        }
        all.sort(Comparator.comparingLong(a -> -Db.at(a.days, a.time)));
        List<Object> l = new ArrayList<>();
        for (Article a : page(all, p))
            l.add(m("index_id", a.id, "title", a.title, "fabutime", String.valueOf(Db.at(a.days, a.time)), "typeid", a.typeid,
                    "gamename", db.game(a.gameid).gamename));
        return ok("", m("list", l));
    }

    private Map<String, Object> articleView(Map<String, String> p) {
        for (Article a : db.articles)
            if (a.id.equals(v(p, "id")))
                return ok("", m("info", m("title", a.title, "content", a.content, "fabutime", String.valueOf(Db.at(a.days, a.time)))));
        throw new Fail(4004, "文章不存在");
    }

    // ---- players, recharges, summaries

    private double cps(Recharge r) {
        Game g = db.game(r.gameid);
        return Math.round(num(r.rmb) * num(g.rate)) / 100.0;
    }

    /** The channels asked about: all of the user's, or the one s_tgid names if it is one of them. */
    private List<String> channels(User u, Map<String, String> p) {
        List<String> all = db.channels(u);
        String s = v(p, "s_tgid").trim();
        if (s.isEmpty()) return all;
        return all.contains(s) ? Arrays.asList(s) : new ArrayList<String>();
    }

    private Map<String, Object> regList(User u, Map<String, String> p) {
        List<String> ch = channels(u, p);
        long[] r = Db.range(v(p, "datetype"), v(p, "begintime"), v(p, "endtime"));
        String device = v(p, "device_from"), name = v(p, "username").trim();
        List<Player> all = new ArrayList<>();
        for (Player x : db.players) {
            long t = Db.at(x.days, x.time);
            if (!ch.contains(x.tgid) || t < r[0] || t > r[1]) continue;
            if ((device.equals("1") || device.equals("2")) && x.device != Integer.parseInt(device)) continue;
            if (!name.isEmpty() && !has(x.username, name)) continue;
            all.add(x);
        }
        all.sort(Comparator.comparingLong(x -> -Db.at(x.days, x.time)));
        List<Object> l = new ArrayList<>();
        for (Player x : page(all, p)) {
            double paid = 0;
            for (Recharge y : db.recharges) if (y.username.equals(x.username)) paid += num(y.rmb);
            long reg = Db.at(x.days, x.time), last = Math.max(reg, Db.at(x.login_days, x.time));
            l.add(m("uid", x.uid, "username", x.username, "regtime", String.valueOf(reg), "lastlogintime", String.valueOf(last),
                    "lastloginip", x.ip, "tgid", x.tgid, "plat_id", "1", "invite_id", "", "mob", x.mob, "chongzhi", money(paid),
                    "pingtaibi", x.coins, "status", "1", "device_id", x.device_id, "gamename", db.game(x.gameid).gamename,
                    "last_gamename", db.game(x.last_gameid).gamename, "device_from", x.device == 2 ? "iOS" : "安卓"));
        }
        return ok("", m("list", l, "count", all.size()));
    }

    private Map<String, Object> payList(User u, Map<String, String> p) {
        List<String> ch = channels(u, p);
        long[] r = Db.range(v(p, "datetype"), v(p, "begintime"), v(p, "endtime"));
        String type = v(p, "game_type"), name = v(p, "username").trim(), game = v(p, "gamename").trim();
        List<Recharge> all = new ArrayList<>();
        double pay = 0, share = 0, coins = 0;
        for (Recharge x : db.recharges) {
            Player pl = db.player(x.username);
            Game g = db.game(x.gameid);
            long t = Db.at(x.days, x.time);
            if (pl == null || !ch.contains(pl.tgid) || t < r[0] || t > r[1]) continue;
            if (!type.isEmpty() && !type.equals("0") && !type.equals(g.game_type)) continue;
            if (!name.isEmpty() && !has(x.username, name) || !game.isEmpty() && !has(g.gamename, game)) continue;
            all.add(x);
            pay += num(x.rmb);
            share += cps(x);
            coins += num(x.coins);
        }
        all.sort(Comparator.comparingLong(x -> -Db.at(x.days, x.time)));
        List<Object> l = new ArrayList<>();
        for (Recharge x : page(all, p)) {
            Game g = db.game(x.gameid);
            l.add(m("cps_fee", money(cps(x)), "dc_total", money(num(x.dc)), "game_type", g.game_type, "gamename", g.gamename,
                    "invite_id", "", "jiapingtaibi", "0", "logtime", String.valueOf(Db.at(x.days, x.time)), "name", x.role,
                    "pay_game_total", money(num(x.coins)), "plat_id", "1", "rmb_total", money(num(x.rmb)),
                    "serverid", x.serverid, "tgid", db.player(x.username).tgid, "type", "1", "username", x.username,
                    "xh_username", x.username));
        }
        return ok("", m("pay_data", m("count", all.size(), "list", l, "pay_togame_total", money(coins),
                "pay_total", money(pay), "share_total", money(share))));
    }

    private Map<String, Object> summary(User u, Map<String, String> p) {
        long[] r = Db.range(v(p, "datetype"), v(p, "begintime"), v(p, "endtime"));
        List<Object> rows = new ArrayList<>();
        for (String c : channels(u, p)) {
            int regs = 0;
            for (Player x : db.players) {
                long t = Db.at(x.days, x.time);
                if (x.tgid.equals(c) && t >= r[0] && t <= r[1]) regs++;
            }
            Set<String> payers = new HashSet<>();
            double pay = 0, share = 0, dc = 0, coins = 0;
            for (Recharge x : db.recharges) {
                Player pl = db.player(x.username);
                long t = Db.at(x.days, x.time);
                if (pl == null || !pl.tgid.equals(c) || t < r[0] || t > r[1]) continue;
                payers.add(x.username);
                pay += num(x.rmb);
                share += cps(x);
                dc += num(x.dc);
                coins += num(x.coins);
            }
            rows.add(m("dc_total", round(dc), "pay_togame_total", round(coins), "pay_count", (float) payers.size(),
                    "pay_total", round(pay), "reg_count", (float) regs, "share_total", round(share), "tgid", c));
        }
        return ok("", m("list", page(rows, p)));
    }
}
