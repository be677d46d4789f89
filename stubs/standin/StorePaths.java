/*
 * Stand-in server part: the store and discovery jobs: the further pages of
 * store sections, recommendation, free and ranking lists, categories and the VIP library with their
 * filter rows, tag lists, search with its hot words and result taps, and the book a channel link opens.
 */
package standin;

import static standin.StandInServer.FAILED;
import static standin.StandInServer.o;
import static standin.StandInServer.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Predicate;

final class StorePaths {
    /** Items per page of every list; a paged store section (style 7 novels, 9 comics) shows its first page. */
    static final int PAGE = 3;

    private StorePaths() {
    }

    static void register(StandInServer s) {
        // Taps on search results per work id: the search page recommends the most tapped first.
        Map<Long, Integer> searchTaps = new ConcurrentHashMap<>();
        for (String kind : new String[]{"book", "comic"}) {
            s.on("/" + kind + "/recommend", r -> o("list", page(s, r, section(s, kind, r.str("recommend_id")))));
            s.on("/" + kind + "/free-time", r -> page(s, r, section(s, kind, r.str("recommend_id"))));
        }
        s.on("/book/category-index", r -> category(s, r, 1, w -> true));
        s.on("/comic/list", r -> category(s, r, 2, w -> true));
        JsonObject vip = s.settings.getAsJsonObject("baoyue");
        s.on("/book/baoyue-index", r -> category(s, r, 1, w -> vip.getAsJsonArray("book").contains(w.get("book_id"))));
        s.on("/comic/baoyue-list", r -> category(s, r, 2, w -> vip.getAsJsonArray("comic").contains(w.get("comic_id"))));
        s.on("/book-tag/book-list", r -> {
            JsonObject tag = null;
            for (JsonElement t : s.cat.getAsJsonArray("tags")) if (str(t.getAsJsonObject(), "tag_id").equals(r.str("tag_id"))) tag = t.getAsJsonObject();
            if (tag == null) throw new StandInServer.Refusal(FAILED, "No such tag_id " + r.str("tag_id"));
            List<JsonObject> books = works(s, 1, w -> w.getAsJsonArray("tags").contains(r.params().get("tag_id")));
            // The tag asked for comes first (the screen's title), then the other tags of its books.
            JsonArray tags = new JsonArray();
            tags.add(o("tag_id", tag.get("tag_id"), "title", tag.get("tab")));
            for (JsonObject b : books) for (JsonElement t : s.tags(b)) {
                JsonObject row = o("tag_id", t.getAsJsonObject().get("tag_id"), "title", t.getAsJsonObject().get("tab"));
                if (!tags.contains(row)) tags.add(row);
            }
            return o("search_box", tags, "list", page(s, r, books));
        });
        s.on("/book/search-index", r -> {
            int type = (int) r.num("content_type");
            List<JsonObject> all = works(s, type, w -> true);
            JsonArray words = new JsonArray();
            for (JsonObject w : all) for (JsonElement t : s.tags(w)) if (!words.contains(t.getAsJsonObject().get("tab"))) words.add(t.getAsJsonObject().get("tab"));
            all.sort(Comparator.comparingInt((JsonObject w) -> -searchTaps.getOrDefault(StandInServer.id(w), 0))
                    .thenComparingLong(w -> -w.get("total_views").getAsLong()));
            JsonArray list = new JsonArray();
            for (JsonObject w : all) list.add(s.item(r, w));
            return o("hot_word", words, "list", list);
        });
        // A keyword matches a work's name, author or tag, ignoring case.
        s.on("/book/search", r -> {
            String key = r.str("keyword").trim().toLowerCase();
            if (key.isEmpty()) throw new StandInServer.Refusal(FAILED, "Please enter a keyword");
            return page(s, r, works(s, (int) r.num("content_type"), w -> {
                StringBuilder text = new StringBuilder(str(w, "name") + " " + str(w, "author"));
                for (JsonElement t : s.tags(w)) text.append(' ').append(str(t.getAsJsonObject(), "tab"));
                return text.toString().toLowerCase().contains(key);
            }));
        });
        s.on("/stat/search-add", r -> {
            JsonObject w = r.num("content_type") == 2 ? s.comic(r.num("content_id")) : s.book(r.num("content_id"));
            searchTaps.merge(StandInServer.id(w), 1, Integer::sum);
            return null;
        });
        // The book a new install's channel link opens: the first starter book, at its first chapter.
        s.on("/book/init-data", r -> {
            JsonObject b = s.book(s.settings.getAsJsonObject("shelf_recommend").getAsJsonArray("book").get(0).getAsLong());
            return o("type", 1, "book", o("book_id", b.get("book_id"), "display_order", 1,
                    "chapter_id", StandInServer.chapters(b).get(0).getAsJsonObject().get("chapter_id")));
        });
    }

    /** The works of a store section or of the free list, by recommend_id. */
    private static List<JsonObject> section(StandInServer s, String kind, String recommendId) {
        List<JsonObject> labels = new ArrayList<>();
        for (JsonElement c : s.cat.getAsJsonArray("channels")) for (JsonElement l : c.getAsJsonObject().getAsJsonArray("label")) labels.add(l.getAsJsonObject());
        labels.add(s.settings.getAsJsonObject("free"));
        for (JsonObject l : labels) {
            if (!str(l, "recommend_id").equals(recommendId) || !l.has(kind + "s")) continue;
            List<JsonObject> list = new ArrayList<>();
            for (JsonElement id : l.getAsJsonArray(kind + "s")) list.add(kind.equals("book") ? s.book(id.getAsLong()) : s.comic(id.getAsLong()));
            return list;
        }
        throw new StandInServer.Refusal(FAILED, "No such recommend_id " + recommendId);
    }

    /** Novels (1) or comics (2) of the catalogue that pass the test. */
    private static List<JsonObject> works(StandInServer s, int type, Predicate<JsonObject> test) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : s.cat.getAsJsonArray(type == 2 ? "comics" : "books")) if (test.test(e.getAsJsonObject())) list.add(e.getAsJsonObject());
        return list;
    }

    /** One page (page_num, from 1) of the works as a list (OptionItem). */
    private static JsonObject page(StandInServer s, StandInServer.Req r, List<JsonObject> works) {
        int p = (int) Math.max(1, r.num("page_num"));
        JsonArray list = new JsonArray();
        for (int i = (p - 1) * PAGE; i < Math.min(works.size(), p * PAGE); i++) list.add(s.item(r, works.get(i)));
        return o("list", list, "current_page", p, "total_page", Math.max(1, (works.size() + PAGE - 1) / PAGE),
                "total_count", works.size(), "page_size", PAGE);
    }

    /**
     * A category list (CategoryItem): filter rows "cat" (a category of the type or all, 0) and "finished"
     * (0 all, 1 ongoing, 2 completed), each with the value asked for checked, and a page of the works
     * that pass them.
     */
    private static JsonObject category(StandInServer s, StandInServer.Req r, int type, Predicate<JsonObject> shown) {
        String cat = r.str("cat").isEmpty() ? "0" : r.str("cat"), finished = r.str("finished").isEmpty() ? "0" : r.str("finished");
        JsonArray cats = new JsonArray();
        cats.add(o("display", "All", "value", "0", "checked", cat.equals("0") ? 1 : 0));
        for (JsonElement e : s.cat.getAsJsonArray("categories")) {
            JsonObject c = e.getAsJsonObject();
            if (c.get("content_type").getAsInt() == type) cats.add(o("display", c.get("name"), "value", str(c, "cat_id"), "checked", str(c, "cat_id").equals(cat) ? 1 : 0));
        }
        JsonArray states = new JsonArray();
        String[] names = {"All", "Ongoing", "Completed"};
        for (int i = 0; i < names.length; i++) states.add(o("display", names[i], "value", String.valueOf(i), "checked", finished.equals(String.valueOf(i)) ? 1 : 0));
        List<JsonObject> list = works(s, type, w -> shown.test(w) && (cat.equals("0") || str(w, "cat_id").equals(cat))
                && (finished.equals("0") || w.get("is_finished").getAsInt() == (finished.equals("2") ? 1 : 0)));
        return o("search_box", List.of(o("field", "cat", "list", cats), o("field", "finished", "list", states)),
                "list", page(s, r, list));
    }
}
