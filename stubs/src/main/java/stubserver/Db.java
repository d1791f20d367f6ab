// Stand-in for the promoter platform's database: the data of the API stand-in, read from /stubserver/data.json at
// each start and kept in memory. Record times are stored as days before today plus a time of day ("HH:mm"), so the
// date presets (today, yesterday, this week, this month, last month) find rows whenever the server runs.
package stubserver;

import com.google.gson.Gson;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class Db {
    static class User {
        String uid, tgid, password, pid, gh_level, tx_pwd, a_qq, balance, default_block, close_share;
        boolean disabled;
        List<String> menus = new ArrayList<>();
        List<Card> cards = new ArrayList<>();
        List<CashLog> cashlogs = new ArrayList<>();
        List<Long> read = new ArrayList<>();
    }

    static class Card {
        int index_id;
        String bank_id, account, realname, mobile, kaihuhang;
    }

    static class CashLog {
        int index_id, card, days, remit_days;
        String time, amount, status;
        long at;
    }

    static class Bank {
        String index_id, bankname;
    }

    static class Genre {
        int index_id;
        String genre_name;
    }

    static class Game {
        String gameid, gamename, game_type, client_type, discount, ios_discount, rate, ios_rate, gh_forbid, is_shoufa,
                is_index, apksize, iossize, payrate, vip, yuanbao, yuanbao_unit, more, shouchong, zuidi, fanli,
                shangxian, intro, des, remark;
        List<Integer> genres = new ArrayList<>();
        int online, cards, coupons, hot, shots;
    }

    /** An opening: day = days before today (0 today, -1 tomorrow), time = "HH:mm". */
    static class Server {
        String id, serverid, gameid, servername, time;
        int day;
        boolean tuijian;
    }

    /** notice_list / news_view: typeid 0 promotion notices, 1 messages; tgid "" = every user. */
    static class Notice {
        long id;
        String typeid, tgid = "", title, intro, content, time, source, editor;
        int days, hits;
        boolean zhiding, important;
    }

    /** newslist / bt_newsview: typeid 0 activities, 1 VIP tables, 2 stop-server notices. */
    static class Article {
        String id, typeid, gameid, title, content, time;
        int days;
        Integer begin, end;
        boolean xianshi, vip;
    }

    static class Player {
        String uid, username, tgid, gameid, last_gameid, time, mob, ip, device_id, coins;
        int days, login_days, device;
    }

    static class Recharge {
        String id, username, gameid, time, rmb, dc, coins, serverid, role;
        int days;
    }

    static class Feedback {
        String tgid, typeid, content, contact;
        long at;
    }

    static class Version {
        int vCode, force;
        String vName, des, url;
    }

    int token_ttl_hours;
    String base;
    Map<String, String> share = new HashMap<>();
    Map<String, String> links = new HashMap<>();
    Version version;
    List<User> users = new ArrayList<>();
    List<Bank> banks = new ArrayList<>();
    List<Genre> genres = new ArrayList<>();
    List<Game> games = new ArrayList<>();
    List<Server> servers = new ArrayList<>();
    List<Notice> notices = new ArrayList<>();
    List<Article> articles = new ArrayList<>();
    List<Player> players = new ArrayList<>();
    List<Recharge> recharges = new ArrayList<>();
    List<Feedback> feedback = new ArrayList<>();

    static Db load() {
        try (Reader r = new InputStreamReader(Db.class.getResourceAsStream("/stubserver/data.json"), StandardCharsets.UTF_8)) {
            return new Gson().fromJson(r, Db.class);
        } catch (Exception e) {
            throw new RuntimeException("stubserver/data.json", e);
        }
    }

    // ---- lookups

    User user(String tgid) {
        for (User u : users) if (u.tgid.equals(tgid)) return u;
        return null;
    }

    Game game(String id) {
        for (Game g : games) if (g.gameid.equals(id)) return g;
        return null;
    }

    Bank bank(String id) {
        for (Bank b : banks) if (b.index_id.equals(id)) return b;
        return null;
    }

    String genreName(int id) {
        for (Genre g : genres) if (g.index_id == id) return g.genre_name;
        return "";
    }

    Player player(String username) {
        for (Player p : players) if (p.username.equals(username)) return p;
        return null;
    }

    /** The user's own channel followed by its sub-channels (users whose pid is an earlier one). */
    List<String> channels(User u) {
        List<String> c = new ArrayList<>();
        c.add(u.tgid);
        for (int i = 0; i < c.size(); i++)
            for (User x : users) if (c.get(i).equals(x.pid) && !c.contains(x.tgid)) c.add(x.tgid);
        return c;
    }

    String link(String name, String tgid, String gameid) {
        return links.get(name).replace("{base}", base).replace("{tgid}", tgid).replace("{gameid}", gameid == null ? "" : gameid);
    }

    // ---- time: epoch seconds in the server's zone

    static ZoneId zone() {
        return ZoneId.systemDefault();
    }

    static long now() {
        return System.currentTimeMillis() / 1000;
    }

    static long dayStart(LocalDate d) {
        return d.atStartOfDay(zone()).toEpochSecond();
    }

    /** The start of the day that many days before today (negative: after today). */
    static long day(int days) {
        return dayStart(LocalDate.now(zone()).minusDays(days));
    }

    /** days before today at the time "HH:mm"; a time later than now today is squeezed into the part already past. */
    static long at(int days, String time) {
        LocalDate d = LocalDate.now(zone()).minusDays(days);
        long start = dayStart(d);
        long t = start + (time == null ? 0 : LocalTime.parse(time).toSecondOfDay());
        long now = now();
        if (t > now) t = start + (now - start) * (t - start) / 86400;
        return t;
    }

    /** [from, to] in epoch seconds for datetype 0 today, 1 yesterday, 2 this week, 3 this month, 4 last month, 5 begin..end. */
    static long[] range(String datetype, String begin, String end) {
        LocalDate today = LocalDate.now(zone());
        LocalDate from, to = today;
        switch (datetype == null ? "" : datetype) {
            case "0": from = today; break;
            case "1": from = to = today.minusDays(1); break;
            case "2": from = today.with(DayOfWeek.MONDAY); break;
            case "4": from = today.minusMonths(1).withDayOfMonth(1); to = today.withDayOfMonth(1).minusDays(1); break;
            case "5":
                from = date(begin);
                to = date(end);
                if (from == null || to == null) throw new Apis.Fail(4001, "请选择开始时间和结束时间");
                if (from.isAfter(to)) throw new Apis.Fail(4001, "开始时间不能晚于结束时间");
                break;
            default: from = today.withDayOfMonth(1);
        }
        return new long[]{dayStart(from), dayStart(to.plusDays(1)) - 1};
    }

    /** A day in any of the forms the client may send: yyyy-M-d, yyyy.M.d, yyyy/M/d, yyyy年M月d日, yyyyMMdd or epoch seconds. */
    static LocalDate date(String s) {
        if (s == null || s.trim().isEmpty()) return null;
        s = s.trim();
        try {
            if (s.matches("\\d{9,}")) return java.time.Instant.ofEpochSecond(Long.parseLong(s)).atZone(zone()).toLocalDate();
            if (s.matches("\\d{8}")) return LocalDate.of(Integer.parseInt(s.substring(0, 4)), Integer.parseInt(s.substring(4, 6)), Integer.parseInt(s.substring(6)));
            String[] p = s.split("\\D+");
            if (p.length < 3) return null;
            return LocalDate.of(Integer.parseInt(p[0]), Integer.parseInt(p[1]), Integer.parseInt(p[2]));
        } catch (Exception e) {
            return null;
        }
    }
}
