/*
 * Stand-in server paths of the book detail jobs: the detail list, comments on novels and comics
 * with replies and reports, share texts, download options (the share reward is WelfarePaths'). Comments
 * live in memory.
 */
package standin;

import static standin.StandInServer.FAILED;
import static standin.StandInServer.gson;
import static standin.StandInServer.o;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Predicate;

final class BookPaths {
    private static final int PAGE = 10;

    /**
     * A posted comment on a novel (comicId 0) or a comic (bookId 0); parent 0 for a comment on the work, else the
     * id of the comment it answers.
     */
    record Comment(long id, long bookId, long comicId, long chapterId, long parent, StandInServer.User user, String content, String time) {
    }

    private final StandInServer s;
    private final List<Comment> comments = new ArrayList<>();
    /** "uid/comment id" of the comments each user reported: they leave that user's lists. */
    private final Set<String> reported = new HashSet<>();

    private BookPaths(StandInServer s) {
        this.s = s;
    }

    static void register(StandInServer s) {
        BookPaths p = new BookPaths(s);
        StandInServer.Handler info = s.paths.get("/book/info");
        s.on("/book/info", r -> p.withComments(r, gson.toJsonTree(info.answer(r)).getAsJsonObject(), "book"));
        StandInServer.Handler comicInfo = s.paths.get("/comic/info");
        s.on("/comic/info", r -> p.withComments(r, gson.toJsonTree(comicInfo.answer(r)).getAsJsonObject(), "comic"));
        s.on("/book/book-info-list", p::infoList);
        s.on("/stat/book-info", r -> null);
        s.on("/comment/list", r -> p.commentList(r, false));
        s.on("/comic/comment-list", r -> p.commentList(r, true));
        s.on("/comment/post", r -> p.post(r, false));
        s.on("/comic/post", r -> p.post(r, true));
        s.on("/user/comment-info", p::replies);
        s.on("/comment/report-popup", r -> o("options", p.reasons(), "shield_option", new Object[]{
                o("title", "Hide this comment", "type", 1), o("title", "Hide this user", "type", 2)}));
        s.on("/comment/report", p::report);
        // My comments: the user's own on novels and on comics, newest first.
        s.on("/user/comments", r -> p.page(r, p.visible(r, c -> c.user == r.needUser() && c.comicId == 0)));
        s.on("/user/comic-comments", r -> p.page(r, p.visible(r, c -> c.user == r.needUser() && c.comicId != 0)));
        s.on("/novel/share-novel", p::shareNovel);
        s.on("/user/app-share", r -> p.share(r, "Dalsato Story", "Novels and comics to read anywhere.", "app"));
        s.on("/chapter/down-option", p::downOptions);
    }

    /** The detail of a novel (kind "book") or comic ("comic") with its comment count and first comments. */
    private JsonObject withComments(StandInServer.Req r, JsonObject info, String kind) {
        long id = info.getAsJsonObject(kind).get(kind + "_id").getAsLong();
        List<Comment> list = visible(r, c -> (kind.equals("comic") ? c.comicId : c.bookId) == id && c.parent == 0);
        info.getAsJsonObject(kind).addProperty("total_comment", list.size());
        info.add("comment", rows(r, list.subList(0, Math.min(3, list.size()))));
        return info;
    }

    /** The books a detail screen swipes through: a store section's (recommend_id), a category's (cat) or all. */
    private Object infoList(StandInServer.Req r) {
        JsonArray ids = new JsonArray();
        String label = r.str("recommend_id");
        for (JsonElement ch : s.cat.getAsJsonArray("channels")) {
            for (JsonElement l : ch.getAsJsonObject().getAsJsonArray("label")) {
                JsonObject lo = l.getAsJsonObject();
                if (lo.get("recommend_id").getAsString().equals(label) && lo.has("books")) ids = lo.getAsJsonArray("books");
            }
        }
        if (label.isEmpty() || label.equals("0")) {
            for (JsonElement b : s.cat.getAsJsonArray("books")) {
                if (r.num("cat") == 0 || b.getAsJsonObject().get("cat_id").getAsLong() == r.num("cat")) ids.add(b.getAsJsonObject().get("book_id"));
            }
        }
        int page = (int) Math.max(1, r.num("page_num")), total = Math.max(1, (ids.size() + PAGE - 1) / PAGE);
        JsonArray list = new JsonArray();
        for (int i = (page - 1) * PAGE; i < Math.min(ids.size(), page * PAGE); i++) {
            JsonObject b = s.book(ids.get(i).getAsLong());
            list.add(o("book_id", b.get("book_id"), "cover", StandInServer.cover(r, b)));
        }
        return o("list", list, "current_page", page, "total_page", total, "total_count", ids.size(), "page_size", PAGE);
    }

    private List<Comment> visible(StandInServer.Req r, Predicate<Comment> which) {
        List<Comment> list = new ArrayList<>();
        for (int i = comments.size() - 1; i >= 0; i--) {
            Comment c = comments.get(i);
            if (which.test(c) && (r.user() == null || !reported.contains(r.user().uid + "/" + c.id))) list.add(c);
        }
        return list;
    }

    private JsonArray rows(StandInServer.Req r, List<Comment> list) {
        JsonArray rows = new JsonArray();
        for (Comment c : list) {
            rows.add(o("comment_id", String.valueOf(c.id), "book_id", c.bookId, "comic_id", c.comicId, "nickname", "Reader " + c.user.uid,
                    "avatar", r.base() + "/img/avatar/u" + c.user.uid + ".png", "content", c.content, "time", c.time,
                    "reply_num", visible(r, x -> x.parent == c.id).size(),
                    "name", (c.comicId != 0 ? s.comic(c.comicId) : s.book(c.bookId)).get("name")));
        }
        return rows;
    }

    private JsonObject page(StandInServer.Req r, List<Comment> list) {
        int page = (int) Math.max(1, r.num("page_num"));
        int from = Math.min(list.size(), (page - 1) * PAGE);
        return o("list", rows(r, list.subList(from, Math.min(list.size(), from + PAGE))), "current_page", page,
                "total_page", Math.max(1, (list.size() + PAGE - 1) / PAGE), "total_count", list.size(), "page_size", PAGE);
    }

    private Object commentList(StandInServer.Req r, boolean comic) {
        long id = StandInServer.id(comic ? s.comic(r.num("comic_id")) : s.book(r.num("book_id"))), chapter = r.num("chapter_id");
        return page(r, visible(r, c -> (comic ? c.comicId : c.bookId) == id && c.parent == 0 && (chapter == 0 || c.chapterId == chapter)));
    }

    private Object replies(StandInServer.Req r) {
        long id = r.num("comment_id");
        if (comments.stream().noneMatch(c -> c.id == id)) throw new StandInServer.Refusal(FAILED, "No such comment");
        List<Comment> list = visible(r, c -> c.parent == id);
        java.util.Collections.reverse(list);
        return page(r, list);
    }

    private Object post(StandInServer.Req r, boolean comic) {
        StandInServer.User u = r.needUser();
        String content = r.str("content").trim();
        if (content.isEmpty()) throw new StandInServer.Refusal(FAILED, "Please write something first");
        long parent = r.num("comment_id");
        Comment answered = comments.stream().filter(c -> c.id == parent).findFirst().orElse(null);
        if (parent != 0 && answered == null) throw new StandInServer.Refusal(FAILED, "No such comment");
        long book = answered != null ? answered.bookId : comic ? 0 : StandInServer.id(s.book(r.num("book_id")));
        long comicId = answered != null ? answered.comicId : comic ? StandInServer.id(s.comic(r.num("comic_id"))) : 0;
        Comment c = new Comment(comments.size() + 1L, book, comicId, r.num("chapter_id"), parent, u, content,
                LocalDateTime.now().withNano(0).toString().replace('T', ' '));
        comments.add(c);
        return rows(r, List.of(c)).get(0);
    }

    private JsonArray reasons() {
        JsonArray list = new JsonArray();
        String[] reasons = {"Spam or advertising", "Offensive language", "Spoilers", "Other"};
        for (int i = 0; i < reasons.length; i++) list.add(o("reason", reasons[i], "reason_type", i + 1));
        return list;
    }

    private Object report(StandInServer.Req r) {
        StandInServer.User u = r.needUser();
        long id = r.num("comment_id");
        if (comments.stream().noneMatch(c -> c.id == id)) throw new StandInServer.Refusal(FAILED, "No such comment");
        if (r.num("reason_type") < 1 || r.num("reason_type") > reasons().size()) throw new StandInServer.Refusal(FAILED, "Choose a reason");
        reported.add(u.uid + "/" + id);
        return null;
    }

    private Object shareNovel(StandInServer.Req r) {
        JsonObject b = s.book(r.num("book_id"));
        return share(r, b.get("name").getAsString(), b.get("description").getAsString(), "book/" + b.get("book_id").getAsString());
    }

    private JsonObject share(StandInServer.Req r, String title, String desc, String page) {
        String code = r.user() == null ? "" : "R" + r.user().uid;
        return o("title", title, "desc", desc, "imgUrl", r.base() + "/img/share/" + page.replace('/', '-') + ".png",
                "link", r.base() + "/page/share?to=" + page + "&code=" + code, "my_code", code, "qr_code", "");
    }

    /** Ranges to download: the next chapters from the one given (or the first), and the whole book. */
    private Object downOptions(StandInServer.Req r) {
        JsonObject b = s.book(r.num("book_id"));
        JsonArray ch = StandInServer.chapters(b);
        int from = 0;
        while (from < ch.size() - 1 && ch.get(from).getAsJsonObject().get("chapter_id").getAsLong() != r.num("chapter_id")) from++;
        if (ch.get(from).getAsJsonObject().get("chapter_id").getAsLong() != r.num("chapter_id")) from = 0;
        JsonArray list = new JsonArray();
        int next = Math.min(2, ch.size() - from);
        list.add(option(ch, from, next, "Next " + next + " chapters"));
        list.add(option(ch, 0, ch.size(), "All " + ch.size() + " chapters"));
        return list;
    }

    private static JsonObject option(JsonArray ch, int from, int n, String label) {
        int paid = 0;
        for (int i = from; i < from + n; i++) paid += ch.get(i).getAsJsonObject().get("price").getAsInt() > 0 ? 1 : 0;
        return o("label", label, "s_chapter", ch.get(from).getAsJsonObject().get("chapter_id"), "down_num", n,
                "start_order", from + 1, "end_order", from + n, "downoption_size", (n * 4) + " KB", "tag", paid == 0 ? "Free" : "");
    }
}
