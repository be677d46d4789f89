/*
 * Stand-in server paths of the shelf jobs: removing from the shelf, the whole shelf for a sync, and the
 * reading history (novels and comics) that the readers add to and the history page lists and deletes from.
 */
package standin;

import static standin.StandInServer.o;

import com.google.gson.JsonArray;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

final class ShelfPaths {
    private static final int PAGE = 10;

    /** Per user id and product type ("1" novels, "2" comics): work id to last chapter read, latest first. */
    private final Map<String, LinkedHashMap<Long, Long>> logs = new HashMap<>();
    private final StandInServer s;

    private ShelfPaths(StandInServer s) {
        this.s = s;
    }

    static void register(StandInServer s) {
        ShelfPaths p = new ShelfPaths(s);
        s.on("/user/collect-del", r -> remove(r.needUser().books, r.str("book_id")));
        s.on("/fav/del", r -> remove(r.needUser().comics, r.str("comic_id")));
        s.on("/user/all-collect", r -> {
            StandInServer.User u = r.needUser();
            JsonArray books = new JsonArray(), comics = new JsonArray();
            for (long id : u.books) books.add(s.bookEntity(r, s.book(id)));
            for (long id : u.comics) comics.add(s.comicEntity(r, s.comic(id)));
            return o("book", books, "comic", comics);
        });
        s.on("/user/add-read-log", r -> p.add(r, 1, "book_id"));
        s.on("/user/add-comic-read-log", r -> p.add(r, 2, "comic_id"));
        s.on("/user/read-log", r -> p.list(r, 1));
        s.on("/user/comic-read-log", r -> p.list(r, 2));
        s.on("/user/del-read-log", r -> remove(p.log(r, 1).keySet(), r.str("book_id")));
        s.on("/user/del-comic-read-log", r -> remove(p.log(r, 2).keySet(), r.str("comic_id")));
    }

    private static Object remove(Set<Long> from, String ids) {
        for (String id : ids.split(",")) if (!id.isBlank()) from.remove(Long.parseLong(id.trim()));
        return null;
    }

    private LinkedHashMap<Long, Long> log(StandInServer.Req r, int type) {
        return logs.computeIfAbsent(r.needUser().uid + "/" + type, k -> new LinkedHashMap<>());
    }

    private Object add(StandInServer.Req r, int type, String key) {
        long id = StandInServer.id(type == 1 ? s.book(r.num(key)) : s.comic(r.num(key)));
        LinkedHashMap<Long, Long> log = log(r, type);
        log.remove(id);
        log.put(id, r.num("chapter_id"));
        return null;
    }

    /** The history, latest read first: each work as the lists show it, with the chapter reached. */
    private Object list(StandInServer.Req r, int type) {
        Long[] ids = log(r, type).keySet().toArray(new Long[0]);
        int page = (int) Math.max(1, r.num("page_num"));
        JsonArray list = new JsonArray();
        for (int i = ids.length - 1 - (page - 1) * PAGE; i >= 0 && i > ids.length - 1 - page * PAGE; i--) {
            var work = type == 1 ? s.book(ids[i]) : s.comic(ids[i]);
            var item = s.item(r, work);
            for (var c : StandInServer.chapters(work)) {
                if (c.getAsJsonObject().get("chapter_id").getAsLong() == log(r, type).get(ids[i])) {
                    item.addProperty("description", "Read up to " + c.getAsJsonObject().get("chapter_title").getAsString());
                    item.add("chapter_id", c.getAsJsonObject().get("chapter_id"));
                }
            }
            list.add(item);
        }
        return o("list", list, "current_page", page, "total_page", Math.max(1, (ids.length + PAGE - 1) / PAGE),
                "total_count", ids.length, "page_size", PAGE);
    }
}
