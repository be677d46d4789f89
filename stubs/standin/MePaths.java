/*
 * Stand-in server paths of the Me tab and settings jobs: messages,
 * push switches, the auto-buy toggle, "about us", help topics, feedback with support's replies, photo
 * uploads, the reports of web pages and the events of the books on trial. Messages and feedback live in
 * memory with the server.
 */
package standin;

import static standin.StandInServer.FAILED;
import static standin.StandInServer.o;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class MePaths {
    private static final int PAGE = 10;
    private static final String[] PUSH_TYPES = {"Book updates", "Check-in reminders", "Offers and events"};

    /** A feedback and the replies to it (parent 0), or a reply (parent = its feedback's id). */
    record Feedback(long id, long parent, long uid, boolean bySupport, String content, String time) {
    }

    private final List<Feedback> feedback = new ArrayList<>();
    private final Map<Long, List<JsonObject>> messages = new HashMap<>();
    /** The push switches each user changed, by "uid/type" (1 = on, the default). */
    private final Map<String, Integer> push = new HashMap<>();
    private int uploads;

    static void register(StandInServer s) {
        MePaths p = new MePaths();
        s.on("/user/new-message", p::messages);
        s.on("/user/push-state", p::pushState);
        s.on("/user/update-push-state", p::updatePush);
        s.on("/user/auto-sub", r -> {
            StandInServer.User u = r.needUser();
            u.autoSub = 1 - u.autoSub;
            return o("auto_sub", u.autoSub);
        });
        s.on("/service/about", r -> o("content", s.settings.get("about")));
        s.on("/answer/list", r -> o("help_list", s.cat.get("help")));
        s.on("/answer/feedback-list", r -> p.page(r, p.list(0, r.needUser().uid)));
        s.on("/answer/reply-list", p::replies);
        s.on("/answer/post-feedback", p::post);
        s.on("/upload/image", r -> {
            r.needUser();
            if (r.str("image").isEmpty()) throw new StandInServer.Refusal(FAILED, "No image");
            return o("url", r.base() + "/img/upload/u" + (++p.uploads) + ".png");
        });
        s.on("/upload/delete-image", r -> null);
        s.on("/report/px", r -> null);
        // Events of the books on trial (test bit); type 1: the reader collected one, which puts it on the user's shelf.
        s.on("/user/test-bit-event", r -> {
            if (r.num("type") == 1) r.needUser().books.add(StandInServer.id(s.book(r.num("book_id"))));
            return null;
        });
    }

    private static String now() {
        return LocalDateTime.now().withNano(0).toString().replace('T', ' ');
    }

    /** Each user's messages, newest first; the first is the welcome. */
    private List<JsonObject> inbox(StandInServer.User u) {
        return messages.computeIfAbsent(u.uid, k -> new ArrayList<>(List.of(o("title", "Welcome",
                "content", "Welcome to Dalsato Story, Reader " + u.uid + ". Check in every day for free coins.", "date", now()))));
    }

    private Object messages(StandInServer.Req r) {
        List<JsonObject> list = inbox(r.needUser());
        int page = (int) Math.max(1, r.num("page_num")), from = Math.min(list.size(), (page - 1) * PAGE);
        JsonArray rows = new JsonArray();
        for (JsonObject m : list.subList(from, Math.min(list.size(), from + PAGE))) rows.add(m);
        return o("list", rows, "current_page", page, "total_page", Math.max(1, (list.size() + PAGE - 1) / PAGE));
    }

    private Object pushState(StandInServer.Req r) {
        StandInServer.User u = r.needUser();
        JsonArray list = new JsonArray();
        for (int t = 1; t <= PUSH_TYPES.length; t++) list.add(o("title", PUSH_TYPES[t - 1], "type", t, "status", push.getOrDefault(u.uid + "/" + t, 1)));
        return o("list", list);
    }

    private Object updatePush(StandInServer.Req r) {
        StandInServer.User u = r.needUser();
        long type = r.num("type"), status = r.num("status");
        if (type < 1 || type > PUSH_TYPES.length || (status != 0 && status != 1)) throw new StandInServer.Refusal(FAILED, "No such push setting");
        push.put(u.uid + "/" + type, (int) status);
        return null;
    }

    private List<Feedback> list(long parent, long uid) {
        List<Feedback> list = new ArrayList<>();
        for (Feedback f : feedback) if (f.parent == parent && (parent != 0 || f.uid == uid)) list.add(0, f);
        return list;
    }

    private Object page(StandInServer.Req r, List<Feedback> list) {
        int page = (int) Math.max(1, r.num("current_page")), from = Math.min(list.size(), (page - 1) * PAGE);
        JsonArray rows = new JsonArray();
        for (Feedback f : list.subList(from, Math.min(list.size(), from + PAGE))) {
            rows.add(o("id", f.id, "content", (f.bySupport ? "Support: " : "") + f.content, "time", f.time,
                    "reply_num", f.parent == 0 ? list(f.id, f.uid).size() : 0));
        }
        return o("list", rows, "current_page", page, "total_page", Math.max(1, (list.size() + PAGE - 1) / PAGE),
                "total_count", list.size());
    }

    private Feedback mine(StandInServer.Req r) {
        long uid = r.needUser().uid, id = r.num("feedback_id");
        for (Feedback f : feedback) if (f.id == id && f.parent == 0 && f.uid == uid) return f;
        throw new StandInServer.Refusal(FAILED, "No such feedback");
    }

    private Object replies(StandInServer.Req r) {
        List<Feedback> list = list(mine(r).id, 0);
        java.util.Collections.reverse(list);
        return page(r, list);
    }

    /** A new feedback (no feedback_id) gets support's answer at once, and a message says so. */
    private Object post(StandInServer.Req r) {
        StandInServer.User u = r.needUser();
        String content = r.str("content").trim();
        if (content.isEmpty()) throw new StandInServer.Refusal(FAILED, "Please write something first");
        if (r.num("feedback_id") != 0) {
            feedback.add(new Feedback(feedback.size() + 1L, mine(r).id, u.uid, false, content, now()));
            return null;
        }
        Feedback f = new Feedback(feedback.size() + 1L, 0, u.uid, false, content, now());
        feedback.add(f);
        feedback.add(new Feedback(feedback.size() + 1L, f.id, u.uid, true,
                "Thank you for telling us" + (r.str("type").isEmpty() ? "" : " about \"" + r.str("type") + "\"") + ". We are looking into it.", now()));
        inbox(u).add(0, o("title", "Your feedback has a reply", "content", "Support answered: " + content, "date", now()));
        return null;
    }
}
