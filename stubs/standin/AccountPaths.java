package standin;

import static standin.StandInServer.FAILED;
import static standin.StandInServer.o;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

/**
 * The account jobs: sign-in by email code, Google or Facebook (the access token the
 * app hands in stands for the outside account), binding those to the current user, the profile and its edits,
 * and the account deletion application. A sign-in of an account nobody holds upgrades the current guest;
 * one held by another user switches to that user, flagged account_registered so the app asks first.
 */
final class AccountPaths {
    private final StandInServer s;
    /** Owners of the outside accounts: "email:", "google:" or "facebook:" + address or token. */
    private final Map<String, StandInServer.User> owners = new HashMap<>();
    private final Random random = new Random();

    private AccountPaths(StandInServer s) {
        this.s = s;
    }

    static void register(StandInServer s) {
        AccountPaths a = new AccountPaths(s);
        s.on("/message/send-email", a::sendEmail);
        s.on("/user/email-login", r -> a.login(r, "email:" + a.checkCode(r)));
        s.on("/user/bind-email", r -> a.bind(r, "email:" + a.checkCode(r)));
        s.on("/user/google-login", r -> a.login(r, "google:" + token(r)));
        s.on("/user/facebook-login", r -> a.login(r, "facebook:" + token(r)));
        s.on("/user/google-bind", r -> a.bind(r, "google:" + token(r)));
        s.on("/user/facebook-bind", r -> a.bind(r, "facebook:" + token(r)));
        s.on("/user/login-finish", r -> {
            r.needUser();
            return null;
        });
        s.on("/user/data", a::profile);
        s.on("/user/set-nickname", AccountPaths::setNickname);
        s.on("/user/set-gender", AccountPaths::setGender);
        s.on("/user/set-avatar", AccountPaths::setAvatar);
        s.on("/cancel/index", a::cancelIndex);
        s.on("/cancel/cancel-account", r -> leave(r, true));
        s.on("/cancel/recall-cancel", r -> leave(r, false));
    }

    private static String email(StandInServer.Req r) {
        String email = r.str("email").trim().toLowerCase();
        if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) throw new StandInServer.Refusal(FAILED, "Invalid email address");
        return email;
    }

    private static String token(StandInServer.Req r) {
        if (r.str("access_token").isEmpty()) throw new StandInServer.Refusal(FAILED, "No access_token");
        return r.str("access_token");
    }

    /** The code goes to the server's mailbox, where the owner of the address (a test) reads it. */
    private Object sendEmail(StandInServer.Req r) {
        s.mailbox.put(email(r), String.format("%06d", random.nextInt(1000000)));
        return null;
    }

    /** The address of a request whose code is the last one sent to it; the code is used up. */
    private String checkCode(StandInServer.Req r) {
        String email = email(r);
        if (r.str("code").isEmpty() || !r.str("code").equals(s.mailbox.get(email))) {
            throw new StandInServer.Refusal(FAILED, "Wrong verification code");
        }
        s.mailbox.remove(email);
        return email;
    }

    private Object login(StandInServer.Req r, String account) {
        StandInServer.User u = owners.get(account), current = r.user();
        boolean isNew = false;
        if (u == null) {
            u = current != null && get(current, kind(account)) == null ? current : newUser();
            isNew = u != current;
            attach(u, account);
        }
        return o("user_token", u.token, "uid", String.valueOf(u.uid), "auto_sub", u.autoSub, "is_new", isNew ? 1 : 0,
                "account_registered", current != null && u != current ? 1 : 0);
    }

    private Object bind(StandInServer.Req r, String account) {
        StandInServer.User u = r.needUser();
        StandInServer.User owner = owners.get(account);
        if (owner != null && owner != u) throw new StandInServer.Refusal(FAILED, "This account is bound to another user");
        if (get(u, kind(account)) != null && owner == null) throw new StandInServer.Refusal(FAILED, "An account of this kind is bound already");
        attach(u, account);
        return null;
    }

    private StandInServer.User newUser() {
        StandInServer.User u = new StandInServer.User(s.nextUid++);
        u.silver = s.settings.get("new_user_silver").getAsInt();
        s.byToken.put(u.token, u);
        return u;
    }

    private static String kind(String account) {
        return account.substring(0, account.indexOf(':'));
    }

    private static String get(StandInServer.User u, String kind) {
        return kind.equals("email") ? u.email : kind.equals("google") ? u.google : u.facebook;
    }

    private void attach(StandInServer.User u, String account) {
        String id = account.substring(account.indexOf(':') + 1);
        switch (kind(account)) {
            case "email" -> u.email = id;
            case "google" -> u.google = id;
            default -> u.facebook = id;
        }
        owners.put(account, u);
    }

    /** The profile rows (MineModel panels): tap types 30-36 as DeepLinkHelper reads them. */
    private Object profile(StandInServer.Req r) {
        StandInServer.User u = r.needUser();
        JsonArray info = new JsonArray(), links = new JsonArray(), leave = new JsonArray();
        info.add(row("Avatar", "", 30, true));
        info.get(0).getAsJsonObject().addProperty("image", r.base() + u.avatar);
        info.add(row("Nickname", u.nickname, 31, true));
        info.get(1).getAsJsonObject().addProperty("skip_content", u.nickname);
        info.add(row("Gender", u.gender == 2 ? "Male" : u.gender == 1 ? "Female" : "Not set", 32, true));
        info.add(row("ID", String.valueOf(u.uid), 0, false));
        links.add(row("Email", u.email == null ? "Not bound" : u.email, 33, u.email == null));
        links.add(row("Google", u.google == null ? "Not linked" : "Linked", 34, u.google == null));
        links.add(row("Facebook", u.facebook == null ? "Not linked" : "Linked", 35, u.facebook == null));
        leave.add(row("Delete account", u.leaving ? "Pending" : "", 36, true));
        JsonArray panels = new JsonArray();
        panels.add(info);
        panels.add(links);
        panels.add(leave);
        return o("uid", String.valueOf(u.uid), "nickname", u.nickname, "avatar", r.base() + u.avatar, "panel_list", panels);
    }

    private static JsonObject row(String title, String desc, int skipType, boolean click) {
        return o("title", title, "desc", desc, "skip_type", skipType, "skip_content", "", "is_click", click ? 1 : 0);
    }

    private static Object setNickname(StandInServer.Req r) {
        String name = r.str("nickname").trim();
        if (name.length() < 2 || name.length() > 12) throw new StandInServer.Refusal(FAILED, "A nickname has 2 to 12 characters");
        r.needUser().nickname = name;
        return null;
    }

    private static Object setGender(StandInServer.Req r) {
        if (r.num("gender") != 1 && r.num("gender") != 2) throw new StandInServer.Refusal(FAILED, "Gender is 1 (female) or 2 (male)");
        r.needUser().gender = (int) r.num("gender");
        return null;
    }

    /** Takes a Base64 JPEG or PNG; the new avatar gets a new address so that caches let it go. */
    private static Object setAvatar(StandInServer.Req r) {
        StandInServer.User u = r.needUser();
        byte[] image = Base64.getMimeDecoder().decode(r.str("avatar"));
        boolean jpeg = image.length > 2 && (image[0] & 0xff) == 0xff && (image[1] & 0xff) == 0xd8;
        boolean png = image.length > 4 && image[1] == 'P' && image[2] == 'N' && image[3] == 'G';
        if (!jpeg && !png) throw new StandInServer.Refusal(FAILED, "Not an image");
        u.avatar = "/img/avatar/u" + u.uid + "-" + image.length + ".png";
        return o("avatar", r.base() + u.avatar);
    }

    private Object cancelIndex(StandInServer.Req r) {
        StandInServer.User u = r.needUser();
        JsonArray lost = new JsonArray();
        lost.add(u.gold + " " + s.settings.get("currencyUnit").getAsString() + " and " + u.silver + " "
                + s.settings.get("subUnit").getAsString() + " are lost");
        lost.add("The " + (u.books.size() + u.comics.size()) + " titles of your shelf and your reading history are deleted");
        lost.add("Bound email, Google and Facebook accounts are released");
        return o("status", u.leaving ? 1 : 0, "title", "Delete account " + u.uid, "notice", "After 7 days the account is deleted for good:",
                "list", lost, "accept_protocol", "I have read and agree to the ", "accept_title", "Account Deletion Agreement",
                "give_up_title", "Your account is due to be deleted", "give_up_desc", "Withdraw the application to keep your account");
    }

    private static Object leave(StandInServer.Req r, boolean leaving) {
        StandInServer.User u = r.needUser();
        if (u.leaving == leaving) throw new StandInServer.Refusal(FAILED, leaving ? "Already applied" : "Nothing to withdraw");
        u.leaving = leaving;
        return null;
    }
}
