/*
 * Stand-in server paths of the welfare jobs: the daily check-in, the
 * reward for a watched ad, promo codes, and the rewards for sharing and rating the app.
 */
package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.HashSet;
import java.util.Set;

final class WelfarePaths {
    /** Promo codes each user has redeemed, as "uid:code". */
    static final Set<String> redeemed = new HashSet<>();

    private WelfarePaths() {
    }

    static void register(StandInServer s) {
        s.on("/welfare/sign", r -> sign(s, r));
        s.on("/task/watch-ad-event", r -> watchAd(s, r));
        s.on("/promo/receive", r -> promo(s, r));
        s.on("/user/share-reward", r -> shareReward(s, r));
        // The pop-up list also carries the sign-in pop-up while the user has not checked in today.
        StandInServer.Handler pops = s.paths.get("/book-tag/new-pop-list");
        s.on("/book-tag/new-pop-list", r -> withSignPop(s, r, (JsonObject) pops.answer(r)));
    }

    private static Object withSignPop(StandInServer s, StandInServer.Req r, JsonObject answer) {
        if (r.user() != null && !r.user().signedOn.equals(StandInServer.today())) {
            JsonObject pop = s.settings.getAsJsonObject("sign_pop").deepCopy();
            pop.add("sign_data", (JsonObject) s.paths.get("/task/center").answer(r));
            answer.getAsJsonArray("pop_list").add(pop);
        }
        return answer;
    }

    /** One check-in a day: the day's award, then the task center as it now stands (TaskSignInfo). */
    private static Object sign(StandInServer s, StandInServer.Req r) {
        StandInServer.User u = r.needUser();
        if (u.signedOn.equals(StandInServer.today())) throw new StandInServer.Refusal(StandInServer.FAILED, "Already checked in today");
        int award = s.signAward(StandInServer.streak(u));
        u.signDays = StandInServer.streak(u) + 1;
        u.signedOn = StandInServer.today();
        u.silver += award;
        JsonObject answer = (JsonObject) s.paths.get("/task/center").answer(r);
        String finish = "Checked in for " + u.signDays + (u.signDays == 1 ? " day" : " days") + ": more rewards";
        answer.getAsJsonObject("sign_info").addProperty("sign_finish_txt", finish);
        answer.addProperty("award_num", award);
        answer.addProperty("sign_finish_txt", finish);
        return answer;
    }

    /** An ad watched to its end (type 2, or a rewarded ad without type) earns the ad award; its impression (type 1) earns nothing. */
    private static Object watchAd(StandInServer s, StandInServer.Req r) {
        StandInServer.User u = r.needUser();
        if (r.str("type").equals("1")) return null;
        int award = s.settings.get("ad_award").getAsInt();
        u.silver += award;
        return StandInServer.o("tip", "+" + award + " " + s.settings.get("subUnit").getAsString());
    }

    /** A code of the catalogue's promos, once per user: coins (receive_type 1) or a book put on the shelf (2). */
    private static Object promo(StandInServer s, StandInServer.Req r) {
        StandInServer.User u = r.needUser();
        String code = r.str("code").trim();
        for (JsonElement e : s.cat.getAsJsonArray("promos")) {
            JsonObject p = e.getAsJsonObject();
            if (!p.get("code").getAsString().equalsIgnoreCase(code)) continue;
            if (!redeemed.add(u.uid + ":" + p.get("code").getAsString())) {
                throw new StandInServer.Refusal(StandInServer.FAILED, "This code has already been used");
            }
            if (p.has("book")) {
                JsonObject book = s.book(p.get("book").getAsLong());
                u.books.add(StandInServer.id(book));
                return StandInServer.o("title", p.get("title"), "coins", 0, "receive_type", "2", "book", s.bookEntity(r, book));
            }
            u.silver += p.get("coins").getAsInt();
            return StandInServer.o("title", p.get("title"), "coins", p.get("coins"), "receive_type", "1");
        }
        throw new StandInServer.Refusal(StandInServer.FAILED, "Invalid promo code");
    }

    /** Sharing the app (type 1) pays once a day, rating it (type 2) once only; the share task's tip comes back. */
    private static Object shareReward(StandInServer s, StandInServer.Req r) {
        StandInServer.User u = r.needUser();
        boolean rate = r.str("type").equals("2");
        String tip = "";
        if (rate ? !u.rated : !u.sharedOn.equals(StandInServer.today())) {
            int award = s.settings.get(rate ? "rate_award" : "share_award").getAsInt();
            u.silver += award;
            tip = "+" + award + " " + s.settings.get("subUnit").getAsString();
        }
        if (rate) u.rated = true;
        else u.sharedOn = StandInServer.today();
        return StandInServer.o("tip", tip);
    }
}
