/*
 * Stand-in server part: the comic jobs: detail, catalog, chapter
 * pages, bullet comments, downloads and buying chapters with the user's coins.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

final class ComicPaths {
    private ComicPaths() {
    }

    static void register(StandInServer s) {
        Map<Long, List<String>> barrages = new ConcurrentHashMap<>();
        s.on("/comic/info", r -> {
            JsonObject c = s.comic(r.num("comic_id"));
            JsonObject comic = s.item(r, c);
            comic.add("total_favors", c.get("hot_num"));
            JsonArray others = new JsonArray();
            for (JsonElement e : s.cat.getAsJsonArray("comics")) if (StandInServer.id(e.getAsJsonObject()) != StandInServer.id(c)) others.add(StandInServer.id(e.getAsJsonObject()));
            JsonArray label = new JsonArray();
            if (!others.isEmpty()) label.add(s.label(r, StandInServer.o("label", "You may also like", "style", 1, "recommend_id", "210", "can_more", false, "comics", others), 0));
            return StandInServer.o("comic", comic, "comment", new JsonArray(), "label", label);
        });
        s.on("/stat/comic-info", r -> null);
        s.on("/comic/catalog", r -> {
            JsonObject c = s.comic(r.num("comic_id"));
            JsonArray list = new JsonArray();
            for (int i = 0; i < StandInServer.chapters(c).size(); i++) list.add(chapter(r, c, i));
            return StandInServer.o("comic_id", c.get("comic_id"), "total_chapter", list.size(), "chapter_list", list);
        });
        // A locked chapter comes as a preview: its first page only.
        s.on("/comic/chapter", r -> {
            JsonObject c = s.comic(r.num("comic_id"));
            JsonObject row = chapter(r, c, index(c, r.num("chapter_id")));
            boolean locked = row.get("is_preview").getAsInt() == 1;
            return StandInServer.o("is_preview", locked ? 1 : 0, "image_list", pages(r, c, row, locked ? 1 : Integer.MAX_VALUE));
        });
        s.on("/comic/barrage", r -> {
            s.comic(r.num("comic_id"));
            return barrages.getOrDefault(r.num("chapter_id"), List.of());
        });
        s.on("/comic/tucao", r -> {
            r.needUser();
            JsonObject c = s.comic(r.num("comic_id"));
            index(c, r.num("chapter_id"));
            if (r.str("content").isBlank()) throw new StandInServer.Refusal(StandInServer.FAILED, "Please write something");
            barrages.computeIfAbsent(r.num("chapter_id"), k -> new ArrayList<>()).add(r.str("content").trim());
            return null;
        });
        s.on("/comic/down-option", r -> {
            JsonObject c = s.comic(r.num("comic_id"));
            JsonArray list = new JsonArray();
            for (int i = 0; i < StandInServer.chapters(c).size(); i++) list.add(chapter(r, c, i));
            return StandInServer.o("base_info", StandInServer.o("total_chapter", list.size(), "display_label", label(c)), "down_list", list);
        });
        // Only chapters the user may read are handed out; a locked one refuses the whole request.
        s.on("/comic/down", r -> {
            JsonObject c = s.comic(r.num("comic_id"));
            JsonArray list = new JsonArray();
            for (String id : r.str("chapter_id").split(",")) {
                if (id.isBlank()) continue;
                JsonObject row = chapter(r, c, index(c, Long.parseLong(id.trim())));
                if (row.get("is_preview").getAsInt() == 1) throw new StandInServer.Refusal(StandInServer.FAILED, "Please buy " + row.get("chapter_title").getAsString() + " first");
                list.add(StandInServer.o("chapter_id", row.get("chapter_id"), "image_list", pages(r, c, row, Integer.MAX_VALUE)));
            }
            return list;
        });
        s.on("/comic-chapter/buy-index", r -> {
            StandInServer.User u = r.user() != null ? r.user() : new StandInServer.User(0);
            JsonObject c = s.comic(r.num("comic_id"));
            List<JsonObject> locked = lockedFrom(r, c, r.num("chapter_id"));
            JsonArray options = new JsonArray();
            String unit = s.settings.get("currencyUnit").getAsString();
            for (int n : locked.size() > 1 ? new int[]{1, locked.size()} : new int[]{locked.size()}) {
                if (n == 0) continue;
                int price = 0;
                for (JsonObject row : locked.subList(0, n)) price += row.get("price").getAsInt();
                options.add(StandInServer.o("label", n == 1 ? "This episode" : "All " + n + " locked episodes", "discount", "",
                        "price_label", ReaderPaths.priceLabel(price, unit), "actual_cost", String.valueOf(price), "buy_num", n, "total_price", price));
            }
            if (options.isEmpty()) throw new StandInServer.Refusal(StandInServer.FAILED, "Nothing to buy");
            return StandInServer.o("base_info", StandInServer.o("remain", u.gold + u.silver, "auto_sub", u.autoSub,
                    "gold_silver", u.gold + " " + unit + " + " + u.silver + " " + s.settings.get("subUnit").getAsString()), "buy_option", options);
        });
        // Buys num locked chapters from chapter_id on, bonus coins first; answers the ids bought.
        s.on("/comic-chapter/buy", r -> {
            StandInServer.User u = r.needUser();
            JsonObject c = s.comic(r.num("comic_id"));
            List<JsonObject> locked = lockedFrom(r, c, r.num("chapter_id"));
            List<JsonObject> buying = locked.subList(0, (int) Math.min(Math.max(r.num("num"), 1), locked.size()));
            int price = 0;
            for (JsonObject row : buying) price += row.get("price").getAsInt();
            if (buying.isEmpty()) throw new StandInServer.Refusal(StandInServer.FAILED, "Already bought");
            if (price > u.gold + u.silver) throw new StandInServer.Refusal(StandInServer.FAILED, "Not enough coins");
            int fromSilver = Math.min(u.silver, price);
            u.silver -= fromSilver;
            u.gold -= price - fromSilver;
            long[] ids = new long[buying.size()];
            for (int i = 0; i < ids.length; i++) ids[i] = buying.get(i).get("chapter_id").getAsLong();
            for (long id : ids) u.bought.add(id);
            return ids;
        });
    }

    static String label(JsonObject c) {
        return (c.get("is_finished").getAsInt() == 1 ? "Completed" : "Ongoing") + ", " + StandInServer.chapters(c).size() + " episodes";
    }

    static int index(JsonObject c, long chapterId) {
        JsonArray ch = StandInServer.chapters(c);
        for (int i = 0; i < ch.size(); i++) if (ch.get(i).getAsJsonObject().get("chapter_id").getAsLong() == chapterId) return i;
        throw new StandInServer.Refusal(StandInServer.FAILED, "No such chapter_id " + chapterId);
    }

    /** A catalog row (ComicChapter); is_preview 1 = paid and not bought by this user. */
    static JsonObject chapter(StandInServer.Req r, JsonObject c, int i) {
        JsonArray ch = StandInServer.chapters(c);
        JsonObject row = ch.get(i).getAsJsonObject();
        long id = row.get("chapter_id").getAsLong();
        int price = row.get("price").getAsInt();
        boolean locked = price > 0 && (r.user() == null || !r.user().bought.contains(id));
        return StandInServer.o("chapter_id", id, "comic_id", c.get("comic_id"), "chapter_title", row.get("chapter_title"),
                "subtitle", row.get("subtitle"), "small_cover", r.base() + "/img/cover/c" + c.get("comic_id").getAsLong() + "_" + id + ".png",
                "display_order", i + 1, "is_vip", price > 0 ? 1 : 0, "is_preview", locked ? 1 : 0, "can_read", locked ? 0 : 1, "price", price,
                "updated_at", LocalDate.ofEpochDay(c.get("update_time").getAsLong() / 86400 - (ch.size() - 1 - i) * 7L).toString(),
                "last_chapter", i == 0 ? 0 : ch.get(i - 1).getAsJsonObject().get("chapter_id").getAsLong(),
                "next_chapter", i == ch.size() - 1 ? 0 : ch.get(i + 1).getAsJsonObject().get("chapter_id").getAsLong());
    }

    static JsonArray pages(StandInServer.Req r, JsonObject c, JsonObject row, int max) {
        JsonArray images = new JsonArray();
        int count = Math.min(max, StandInServer.chapters(c).get(row.get("display_order").getAsInt() - 1).getAsJsonObject().get("pages").getAsInt());
        for (int p = 1; p <= count; p++) {
            String name = c.get("comic_id").getAsLong() + "_" + row.get("chapter_id").getAsLong() + "_" + p;
            images.add(StandInServer.o("image", r.base() + "/img/page/" + name + ".png", "image_id", name,
                    "comic_id", c.get("comic_id"), "chapter_id", row.get("chapter_id")));
        }
        return images;
    }

    /** The locked chapters from chapterId to the end, in order. */
    static List<JsonObject> lockedFrom(StandInServer.Req r, JsonObject c, long chapterId) {
        List<JsonObject> locked = new ArrayList<>();
        for (int i = index(c, chapterId); i < StandInServer.chapters(c).size(); i++) {
            JsonObject row = chapter(r, c, i);
            if (row.get("is_preview").getAsInt() == 1) locked.add(row);
        }
        return locked;
    }
}
