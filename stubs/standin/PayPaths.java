/*
 * Stand-in server part: the payment jobs: the recharge, VIP and month
 * card centres with the goods of catalogue.json, Google Play orders (each purchase token credits
 * once; a used one answers "811"), first-top-up limits, restores, the cancel survey, the retention
 * offer, the month card's daily coins and the records of coins and recharges.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

final class PayPaths {
    /** What a user's payments left: VIP and month card end days, the daily claim, the records. */
    static final class Wallet {
        long vipUntil, cardUntil;
        String claimedOn = "";
        final Set<String> limitsBought = new HashSet<>();
        final List<JsonObject> records = new ArrayList<>();
    }

    private PayPaths() {
    }

    static void register(StandInServer s) {
        Map<Long, Wallet> wallets = new ConcurrentHashMap<>();
        Set<String> usedTokens = ConcurrentHashMap.newKeySet();
        String unit = s.settings.get("currencyUnit").getAsString(), subUnit = s.settings.get("subUnit").getAsString();
        JsonArray about = texts("Coins unlock paid chapters of novels and comics.", "Bonus coins are spent first.",
                "Payments go through Google Play; restore them with Resume order.");
        s.on("/pay/center", r -> StandInServer.o("goldRemain", r.user() == null ? "0" : String.valueOf(r.user().gold),
                "unit_tag", StandInServer.o("currencyUnit", unit), "items", goods(s, r, wallets, "gold"), "week_card", goods(s, r, wallets, "week"),
                "about", about, "thirdOn", 1, "user", StandInServer.o("first_recharge_end_time", 0, "is_all_buy", 0)));
        s.on("/pay/baoyue-center", r -> {
            StandInServer.User u = r.user();
            boolean vip = u != null && vip(wallets, u);
            return StandInServer.o("list", goods(s, r, wallets, "vip"), "about", about, "thirdOn", 1, "user", StandInServer.o(
                    "nickname", u == null ? "" : "Reader " + u.uid, "avatar", u == null ? "" : r.base() + "/img/avatar/u" + u.uid + ".png",
                    "baoyue_status", vip ? 1 : 0, "vip_desc", "VIP: no ads and the VIP library free",
                    "expiry_date", vip ? "VIP until " + LocalDate.ofEpochDay(wallet(wallets, u).vipUntil) : "",
                    "vip_library", "VIP library", "vip_library_desc", "Every VIP book, free while you are VIP"));
        });
        // The Me tab's account answers is_vip from the user's VIP days.
        StandInServer.Handler index = s.paths.get("/user/index");
        s.on("/user/index", r -> {
            JsonObject info = (JsonObject) index.answer(r);
            info.addProperty("is_vip", r.user() != null && vip(wallets, r.user()) ? 1 : 0);
            return info;
        });
        s.on("/pay/card-center", r -> {
            StandInServer.User u = r.user();
            Wallet w = u == null ? new Wallet() : wallet(wallets, u);
            int daily = find(s, "card30").get("daily").getAsInt();
            String desc = w.cardUntil < LocalDate.now().toEpochDay() ? "Buy a month card to claim " + daily + " " + unit + " every day"
                    : w.claimedOn.equals(StandInServer.today()) ? "Claimed today, come back tomorrow" : "Claim your " + daily + " " + unit + " today";
            return StandInServer.o("items", goods(s, r, wallets, "card"), "about", about, "thirdOn", 1, "user", StandInServer.o(
                    "nickname", u == null ? "" : "Reader " + u.uid, "avatar", u == null ? "" : r.base() + "/img/avatar/u" + u.uid + ".png",
                    "receive", StandInServer.o("desc", desc, "icon", r.base() + "/img/icon/card.png", "num", daily)));
        });
        s.on("/task/receive-card-coin", r -> {
            Wallet w = wallet(wallets, r.needUser());
            if (w.cardUntil < LocalDate.now().toEpochDay()) throw new StandInServer.Refusal(StandInServer.FAILED, "No month card");
            if (w.claimedOn.equals(StandInServer.today())) throw new StandInServer.Refusal(StandInServer.FAILED, "Already claimed today");
            int daily = find(s, "card30").get("daily").getAsInt();
            w.claimedOn = StandInServer.today();
            r.user().gold += daily;
            record(w, unit, "Month card, daily coins", "+" + daily, false);
            return StandInServer.o("msg", "+" + daily + " " + unit);
        });
        s.on("/report/pay", r -> null);
        s.on("/pay/click", r -> null);
        s.on("/pay/limit-check", r -> {
            JsonObject g = find(s, r.str("goods_id"));
            if (wallet(wallets, r.needUser()).limitsBought.contains(g.get("goods_id").getAsString()))
                throw new StandInServer.Refusal(StandInServer.FAILED, "This offer is for one purchase only");
            return null;
        });
        s.on("/pay/destroy-limit", r -> {
            r.needUser();
            for (String id : r.str("goods_id").split(",")) find(s, id.trim());
            return null;
        });
        // Verified when its pay_json names the same product and token; a used token answers 811.
        s.on("/pay/google-pay", r -> {
            StandInServer.User u = r.needUser();
            JsonObject g = r.str("goods_id").isEmpty() ? byGoogleId(s, r.str("productId")) : find(s, r.str("goods_id"));
            JsonObject json = JsonParser.parseString(r.str("pay_json")).getAsJsonObject();
            String token = r.str("productToken");
            if (token.isEmpty() || !token.equals(StandInServer.str(json, "purchaseToken")) || !g.get("google_id").getAsString().equals(r.str("productId"))
                    || !r.str("productId").equals(StandInServer.str(json, "productId"))) throw new StandInServer.Refusal(StandInServer.FAILED, "Order not verified");
            if (!usedTokens.add(token)) throw new StandInServer.Refusal(811, "Order already handled");
            credit(wallets, u, g, unit, subUnit);
            return null;
        });
        s.on("/pay/google-pay-renew", r -> {
            StandInServer.User u = r.needUser();
            int credited = 0;
            for (JsonElement e : JsonParser.parseString(r.str("receipts")).getAsJsonArray()) {
                JsonObject receipt = e.getAsJsonObject();
                if (usedTokens.add(StandInServer.str(receipt, "productToken"))) {
                    credit(wallets, u, byGoogleId(s, StandInServer.str(receipt, "productId")), unit, subUnit);
                    credited++;
                }
            }
            return StandInServer.o("need_refresh", credited > 0 ? 1 : 0, "need_retry", 0);
        });
        s.on("/pay/cancel-popup", r -> {
            JsonArray options = new JsonArray();
            JsonArray reasons = s.cat.getAsJsonArray("cancel_reasons");
            for (int i = 0; i < reasons.size(); i++) options.add(StandInServer.o("reason", reasons.get(i), "reason_type", i + 1));
            return StandInServer.o("title", "Why did you stop paying?", "tip", "Tell us and we will do better.",
                    "more", "Something else? Write to us", "button", "Submit", "options", options);
        });
        s.on("/pay/pay-data-return", r -> {
            r.needUser();
            if (r.str("reason_type").isEmpty()) throw new StandInServer.Refusal(StandInServer.FAILED, "No reason_type");
            return null;
        });
        // A user who never recharged gets a countdown; one who did gets an offer of a bigger pack.
        s.on("/pay/close-tip", r -> {
            if (r.user() == null) return StandInServer.o("alert", 0);
            boolean recharged = wallet(wallets, r.user()).records.stream().anyMatch(x -> x.get("recharge").getAsBoolean());
            return StandInServer.o("alert", 1, "is_new_user", recharged ? 0 : 1, "end_time", System.currentTimeMillis() / 1000 + 3600,
                    "goods", recharged ? item(s, r, find(s, "g500")) : null);
        });
        // Any unit but the bonus one lists the coins.
        s.on("/pay/gold-detail", r -> page(r, wallets, x -> x.get("unit").getAsString().equals(r.str("unit").equals(subUnit) ? subUnit : unit)));
        s.on("/user/recharge-log", r -> page(r, wallets, x -> x.get("recharge").getAsBoolean()));
    }

    static Wallet wallet(Map<Long, Wallet> wallets, StandInServer.User u) {
        return wallets.computeIfAbsent(u.uid, k -> new Wallet());
    }

    /** VIP until the end of the last paid day. */
    static boolean vip(Map<Long, Wallet> wallets, StandInServer.User u) {
        return wallet(wallets, u).vipUntil >= LocalDate.now().toEpochDay();
    }

    static JsonArray texts(String... texts) {
        JsonArray a = new JsonArray();
        for (String t : texts) a.add(t);
        return a;
    }

    static JsonObject find(StandInServer s, String goodsId) {
        for (JsonElement e : s.cat.getAsJsonArray("goods")) if (e.getAsJsonObject().get("goods_id").getAsString().equals(goodsId)) return e.getAsJsonObject();
        throw new StandInServer.Refusal(StandInServer.FAILED, "No such goods_id " + goodsId);
    }

    static JsonObject byGoogleId(StandInServer s, String googleId) {
        for (JsonElement e : s.cat.getAsJsonArray("goods")) if (e.getAsJsonObject().get("google_id").getAsString().equals(googleId)) return e.getAsJsonObject();
        throw new StandInServer.Refusal(StandInServer.FAILED, "No such productId " + googleId);
    }

    /** The goods of one kind; a limited offer the user already bought is left out. */
    static JsonArray goods(StandInServer s, StandInServer.Req r, Map<Long, Wallet> wallets, String kind) {
        JsonArray list = new JsonArray();
        for (JsonElement e : s.cat.getAsJsonArray("goods")) {
            JsonObject g = e.getAsJsonObject();
            boolean bought = r.user() != null && wallet(wallets, r.user()).limitsBought.contains(g.get("goods_id").getAsString());
            if (g.get("kind").getAsString().equals(kind) && !bought) list.add(item(s, r, g));
        }
        return list;
    }

    /** A goods row (PayBeen.ItemsBean) with its channels: Google Play and the web gateway. */
    static JsonObject item(StandInServer s, StandInServer.Req r, JsonObject g) {
        String kind = g.get("kind").getAsString();
        boolean monthly = kind.equals("vip") || kind.equals("card");
        int gold = g.has("gold") ? g.get("gold").getAsInt() : 0, bonus = g.has("bonus") ? g.get("bonus").getAsInt() : 0;
        JsonArray detail = new JsonArray();
        if (kind.equals("card")) {
            detail.add(StandInServer.o("gold", String.valueOf(gold), "title", "At once", "icon", ""));
            detail.add(StandInServer.o("gold", String.valueOf(g.get("daily").getAsInt()), "title", "Every day for " + g.get("days").getAsInt() + " days", "icon", ""));
        }
        JsonArray channels = new JsonArray();
        channels.add(StandInServer.o("channel_id", "1", "channel_code", "google", "title", "Google Play", "pay_type", 1,
                "icon", r.base() + "/img/icon/google.png", "pay_night_icon", r.base() + "/img/icon/google.png"));
        channels.add(StandInServer.o("channel_id", "2", "channel_code", "web", "title", "Web payment", "pay_type", 4, "gateway", r.base() + "/page/pay",
                "icon", r.base() + "/img/icon/web.png", "pay_night_icon", r.base() + "/img/icon/web.png"));
        return StandInServer.o("goods_id", g.get("goods_id"), "google_id", g.get("google_id"), "title", g.get("title"),
                "sub_title", monthly ? g.get("days").getAsInt() + " days" : "", "fat_price", "$" + g.get("price").getAsString() + (monthly ? "/month" : ""),
                "price", g.get("price"), "gold_num", String.valueOf(gold), "gold_silver_num", bonus > 0 ? "+" + bonus + " " + s.settings.get("subUnit").getAsString() : "",
                "unit", s.settings.get("currencyUnit"), "note", "", "flag", g.has("limit") ? "First top-up" : "", "bg_color", monthly ? "#FF6A3D" : "",
                "is_sub", g.has("sub") ? 1 : 0, "is_limit", g.has("limit"), "tag", new JsonArray(), "detail", detail, "pal_channel", channels);
    }

    static void credit(Map<Long, Wallet> wallets, StandInServer.User u, JsonObject g, String unit, String subUnit) {
        Wallet w = wallet(wallets, u);
        long today = LocalDate.now().toEpochDay();
        int gold = g.has("gold") ? g.get("gold").getAsInt() : 0, bonus = g.has("bonus") ? g.get("bonus").getAsInt() : 0;
        u.gold += gold;
        u.silver += bonus;
        if (g.get("kind").getAsString().equals("vip")) w.vipUntil = Math.max(w.vipUntil, today) + g.get("days").getAsInt();
        if (g.get("kind").getAsString().equals("card")) w.cardUntil = Math.max(w.cardUntil, today) + g.get("days").getAsInt();
        if (g.has("limit")) w.limitsBought.add(g.get("goods_id").getAsString());
        record(w, unit, g.get("title").getAsString(), "+" + gold, true);
        if (bonus > 0) record(w, subUnit, g.get("title").getAsString(), "+" + bonus, false);
    }

    static void record(Wallet w, String unit, String article, String detail, boolean recharge) {
        w.records.add(0, StandInServer.o("unit", unit, "article", article, "detail", detail, "date", StandInServer.today(), "recharge", recharge));
    }

    /** One page (page_num from 1, page_size rows) of the user's records that pass the filter, newest first. */
    static JsonObject page(StandInServer.Req r, Map<Long, Wallet> wallets, java.util.function.Predicate<JsonObject> filter) {
        List<JsonObject> rows = r.user() == null ? List.of() : wallet(wallets, r.user()).records.stream().filter(filter).toList();
        int size = (int) Math.max(r.num("page_size"), 1), num = (int) Math.max(r.num("page_num"), 1);
        JsonArray list = new JsonArray();
        for (int i = (num - 1) * size; i < Math.min(rows.size(), num * size); i++) list.add(rows.get(i));
        return StandInServer.o("list", list, "current_page", num, "total_page", Math.max(1, (rows.size() + size - 1) / size),
                "total_count", rows.size(), "page_size", size);
    }
}
