/*
 * Stand-in server part: the novel reader jobs: the wallet and
 * auto-purchase on chapter text, buying chapters with coins, the in-reader recharge panel (the
 * recharge centre's goods), update reminders, the exit and end-of-book recommendations, gifts to the author,
 * reading time and the count of the reader's openings.
 */
package standin;

import static standin.StandInServer.o;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

final class ReaderPaths {
    /** The gifts a reader may give: id, title, price in coins. */
    private static final Object[][] GIFTS = {{"1", "Flower", 10}, {"2", "Coffee", 30}, {"3", "Trophy", 100}};

    private ReaderPaths() {
    }

    static void register(StandInServer s) {
        Map<StandInServer.User, List<JsonObject>> giftLog = new ConcurrentHashMap<>();
        String unit = s.settings.get("currencyUnit").getAsString();
        // The text of a locked chapter is bought first when the reader asks for auto_buy and the
        // coins suffice; every answer carries the user's wallet.
        StandInServer.Handler text = s.paths.get("/chapter/text");
        s.on("/chapter/text", r -> {
            if (r.user() != null && r.num("auto_buy") == 1) {
                try {
                    buy(s, r, 1);
                } catch (StandInServer.Refusal stillLocked) {
                    // Too few coins or nothing to buy: the preview goes out.
                }
            }
            JsonObject row = (JsonObject) text.answer(r);
            row.add("user_wallet", o("totalRemain", String.valueOf(remain(r.user()))));
            return row;
        });
        s.on("/chapter/buy-index", r -> {
            List<JsonObject> locked = lockedFrom(s, r);
            if (locked.isEmpty()) throw new StandInServer.Refusal(StandInServer.FAILED, "Nothing to buy");
            JsonArray options = new JsonArray();
            for (int n : locked.size() > 1 ? new int[]{1, locked.size()} : new int[]{1}) {
                int price = price(locked.subList(0, n));
                options.add(o("label", n == 1 ? "This chapter" : "All " + n + " locked chapters", "discount", "",
                        "price_label", priceLabel(price, unit), "actual_cost", String.valueOf(price),
                        "buy_num", n, "total_price", price));
            }
            StandInServer.User u = r.user() != null ? r.user() : new StandInServer.User(0);
            return o("base_info", o("remain", remain(u), "auto_sub", u.autoSub, "gold_silver",
                    u.gold + " " + unit + " + " + u.silver + " " + s.settings.get("subUnit").getAsString()), "buy_option", options);
        });
        s.on("/book-tag/computed-discount", r -> {
            List<JsonObject> locked = lockedFrom(s, r);
            int n = (int) Math.min(Math.max(r.num("num"), 1), locked.size());
            int price = price(locked.subList(0, n));
            return o("num", String.valueOf(r.num("num")), "label", priceLabel(price, unit), "total_price", String.valueOf(price));
        });
        s.on("/chapter/buy", r -> buy(s, r, r.num("num")));
        s.on("/pay/pop-center", r -> {
            JsonObject b = s.book(r.num("book_id"));
            String price = "";
            for (JsonElement c : StandInServer.chapters(b)) {
                if (c.getAsJsonObject().get("chapter_id").getAsLong() == r.num("chapter_id")) price = c.getAsJsonObject().get("price").getAsString();
            }
            // The goods and channels of the recharge centre (payments issue), with the chapter's price.
            JsonObject center = (JsonObject) s.paths.get("/pay/center").answer(r);
            center.addProperty("goldRemain", String.valueOf(remain(r.user())));
            center.addProperty("chapter_price", price);
            return center;
        });
        s.on("/book/open-push", r -> {
            StandInServer.User u = r.needUser();
            long id = StandInServer.id(s.book(r.num("book_id")));
            if (r.str("is_open").equals("1")) u.reminders.add(id);
            else u.reminders.remove(id);
            return null;
        });
        // Books the reader has not shelved; none left means no recommendation.
        s.on("/book/close-tip", r -> {
            JsonArray list = new JsonArray();
            for (JsonElement e : s.cat.getAsJsonArray("books")) {
                JsonObject b = e.getAsJsonObject();
                if (r.user() == null || !r.user().books.contains(StandInServer.id(b))) list.add(s.bookEntity(r, b));
            }
            return list.isEmpty() ? null : list;
        });
        s.on("/book/end-of-recommend", r -> {
            JsonObject book = ((JsonObject) StandInServer.gson.toJsonTree(s.paths.get("/book/info").answer(r))).getAsJsonObject("book");
            JsonArray others = new JsonArray();
            for (JsonElement e : s.cat.getAsJsonArray("books")) {
                if (StandInServer.id(e.getAsJsonObject()) != StandInServer.id(s.book(r.num("book_id")))) others.add(StandInServer.id(e.getAsJsonObject()));
            }
            JsonArray label = new JsonArray();
            label.add(s.label(r, o("label", "Readers also enjoyed", "style", 1, "recommend_id", "110", "can_more", false, "books", others), 0));
            return o("book", book, "label", label);
        });
        s.on("/reward/gift-option", r -> {
            s.book(r.num("book_id"));
            JsonArray gifts = new JsonArray();
            for (Object[] g : GIFTS) gifts.add(o("gift_id", g[0], "title", g[1], "gift_price", g[2], "icon", r.base() + "/img/icon/gift" + g[0] + ".png"));
            JsonArray broadcast = new JsonArray();
            for (List<JsonObject> log : giftLog.values()) for (JsonObject e : log) if (e.get("book_id").getAsLong() == r.num("book_id")) broadcast.add(e.get("article"));
            return o("user", o("asset_items", new Object[]{o("title", unit, "value", String.valueOf(remain(r.user())))}),
                    "gift_option", gifts, "broadcast_list", broadcast);
        });
        // status 1 = sent; 0 = too few coins (the app then offers a recharge).
        s.on("/reward/gift-send", r -> {
            StandInServer.User u = r.needUser();
            s.book(r.num("book_id"));
            for (Object[] g : GIFTS) {
                if (!g[0].equals(r.str("gift_id"))) continue;
                if (!pay(u, (Integer) g[2])) return o("status", 0);
                giftLog.computeIfAbsent(u, k -> new ArrayList<>()).add(0, o("book_id", r.num("book_id"),
                        "article", "Reader " + u.uid + " gave a " + g[1], "title", g[1] + " for " + s.book(r.num("book_id")).get("name").getAsString(),
                        "detail", "-" + g[2] + " " + unit, "date", StandInServer.today(), "time", StandInServer.today()));
                return o("status", 1);
            }
            throw new StandInServer.Refusal(StandInServer.FAILED, "No such gift_id " + r.str("gift_id"));
        });
        s.on("/reward/gift-log", r -> {
            List<JsonObject> log = r.user() == null ? List.of() : giftLog.getOrDefault(r.user(), List.of());
            return o("list", log, "total_page", 1, "current_page", 1, "total_count", log.size(), "page_size", log.size());
        });
        s.on("/stat/book-up-read", r -> {
            s.opened.merge(StandInServer.id(s.book(r.num("book_id"))), 1, Integer::sum);
            return null;
        });
        s.on("/welfare/timing-reward-rule", r -> o("title", "Reading rewards",
                "rule", "Read for " + s.settings.get("read_circle_time").getAsInt() + " seconds to fill the circle and earn " + s.settings.get("subUnit").getAsString() + "."));
        s.on("/welfare/up-read-time", r -> {
            StandInServer.User u = r.needUser();
            if (r.num("read_time") <= 0) throw new StandInServer.Refusal(StandInServer.FAILED, "No read_time");
            u.readSeconds += (int) r.num("read_time");
            return null;
        });
    }

    /**
     * The purchase sheet's price text: BookPurchaseDialog.showPriceLabel drops the "#" marks and highlights from
     * after the ":" to four characters before the last mark, so the mark stands four characters after the price.
     */
    static String priceLabel(int price, String unit) {
        String text = "Price: " + price + " " + unit;
        int end = text.indexOf(' ', "Price: ".length()) + 4;
        return text.substring(0, end) + "#" + text.substring(end);
    }

    static int remain(StandInServer.User u) {
        return u == null ? 0 : u.gold + u.silver;
    }

    static int price(List<JsonObject> chapters) {
        int price = 0;
        for (JsonObject c : chapters) price += c.get("price").getAsInt();
        return price;
    }

    /** Bonus coins are spent first; false (nothing spent) when the user has too few. */
    static boolean pay(StandInServer.User u, int price) {
        if (price > remain(u)) return false;
        int fromSilver = Math.min(u.silver, price);
        u.silver -= fromSilver;
        u.gold -= price - fromSilver;
        return true;
    }

    /** The user's locked chapters of book_id from chapter_id on. */
    static List<JsonObject> lockedFrom(StandInServer s, StandInServer.Req r) {
        JsonArray ch = StandInServer.chapters(s.book(r.num("book_id")));
        List<JsonObject> locked = new ArrayList<>();
        boolean from = false;
        for (JsonElement e : ch) {
            JsonObject c = e.getAsJsonObject();
            long id = c.get("chapter_id").getAsLong();
            from |= id == r.num("chapter_id");
            if (from && c.get("price").getAsInt() > 0 && (r.user() == null || !r.user().bought.contains(id))) locked.add(c);
        }
        if (!from) throw new StandInServer.Refusal(StandInServer.FAILED, "No such chapter_id " + r.num("chapter_id"));
        return locked;
    }

    /** Buys num (at least 1) locked chapters from chapter_id on; answers the ids bought. */
    static long[] buy(StandInServer s, StandInServer.Req r, long num) {
        StandInServer.User u = r.needUser();
        List<JsonObject> locked = lockedFrom(s, r);
        List<JsonObject> buying = locked.subList(0, (int) Math.min(Math.max(num, 1), locked.size()));
        if (buying.isEmpty()) throw new StandInServer.Refusal(StandInServer.FAILED, "Already bought");
        if (!pay(u, price(buying))) throw new StandInServer.Refusal(StandInServer.FAILED, "Not enough coins");
        long[] ids = new long[buying.size()];
        for (int i = 0; i < ids.length; i++) u.bought.add(ids[i] = buying.get(i).get("chapter_id").getAsLong());
        return ids;
    }
}
