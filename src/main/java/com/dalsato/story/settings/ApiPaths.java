/*
 * Holds the server API's relative request paths as string constants, each starting with a slash
 * and grouped by its first segment. Callers pass one as the path argument of
 * ApiClient.sendRequest, as AdsHelper does with TASK_APP_ADVERT and TASK_WATCH_AD_EVENT. The class
 * holds no state and has no behavior beyond these values.
 */
package com.dalsato.story.settings;

/**
 * Every field is public static final and set from a string literal, so each is a compile-time
 * constant: javac copies the value into each using class, and a changed path takes effect in a
 * caller only after that caller is recompiled.
 */
public class ApiPaths {
    /**
     * Paths under /user appear in several places below rather than in one block, so search by
     * value as well as by constant name when looking for one.
     */
    public static final String USER_SHARE_REWARD = "/user/share-reward";
    public static final String USER_APP_SHARE = "/user/app-share";
    public static final String USER_TASK_READ = "/user/task-read";
    public static final String USER_TEST_BIT_EVENT = "/user/test-bit-event";
    /**
     * REPORT_PX and REPORT_PAY, further down, share the /report segment.
     */
    public static final String REPORT_PX = "/report/px";
    /**
     * The three /cancel paths sit together; none of their constants carries a USER_ prefix.
     */
    public static final String CANCEL_ACCOUNT = "/cancel/cancel-account";
    public static final String CANCEL_INDEX = "/cancel/index";
    public static final String CANCEL_RECALL_CANCEL = "/cancel/recall-cancel";
    public static final String BOOK_INFO = "/book/info";
    public static final String BOOK_OPEN_PUSH = "/book/open-push";
    public static final String SERVICE_ABOUT = "/service/about";
    public static final String TASK_CENTER = "/task/center";
    public static final String TASK_COINS = "/task/coins";
    public static final String WELFARE_SIGN = "/welfare/sign";
    /**
     * CHECK_SETTING lacks the SERVICE_ prefix that SERVICE_ABOUT carries, though both values start
     * with /service.
     */
    public static final String CHECK_SETTING = "/service/check-setting";
    public static final String USER_INDEX = "/user/index";
    /**
     * AdsHelper references TASK_APP_ADVERT and TASK_WATCH_AD_EVENT; the latter receives type "1"
     * on impression, type "2" on dismissal and a request with no added fields on an earned reward.
     */
    public static final String TASK_APP_ADVERT = "/task/app-advert";
    public static final String TASK_WATCH_AD_EVENT = "/task/watch-ad-event";
    public static final String BOOK_RECOMMEND_FREE = "/book/recommend-free";
    public static final String USER_SET_LANG = "/user/set-lang";
    public static final String BOOK_CATEGORY_LIST = "/book/category-list";
    /**
     * Add and delete paths come in pairs that differ only in the last segment's suffix, as here
     * and with the read-log paths below.
     */
    public static final String USER_COLLECT_ADD = "/user/collect-add";
    public static final String USER_COLLECT_DEL = "/user/collect-del";
    public static final String USER_BOOK_COLLECT = "/user/book-collect";
    public static final String USER_READ_LOG = "/user/read-log";
    public static final String USER_DEL_READ_LOG = "/user/del-read-log";
    public static final String USER_ADD_READ_LOG = "/user/add-read-log";
    public static final String BOOK_CHANNELS = "/book/channels";
    public static final String BOOK_CHANNEL_INDEX = "/book/channel-index";
    public static final String BOOK_CATEGORY_INDEX = "/book/category-index";
    /**
     * CHAPTER_NEW_CATALOG and CHAPTER_CATALOG differ only by the "new-" in the last segment;
     * COMIC_CATALOG is a separate path under /comic.
     */
    public static final String CHAPTER_NEW_CATALOG = "/chapter/new-catalog";
    public static final String CHAPTER_CATALOG = "/chapter/catalog";
    public static final String COMMENT_LIST = "/comment/list";
    public static final String COMMENT_POST = "/comment/post";
    public static final String BOOK_REFRESH = "/book/refresh";
    public static final String BOOK_SEARCH = "/book/search";
    public static final String BOOK_SEARCH_INDEX = "/book/search-index";
    public static final String MESSAGE_SEND_EMAIL = "/message/send-email";
    /**
     * Each *_LOGIN path ends in its own segment, and USER_LOGIN_FINISH follows them; the *_BIND
     * paths further down reuse those segments with "-bind", except USER_BIND_EMAIL, whose value
     * puts "bind" first.
     */
    public static final String USER_DEVICE_LOGIN = "/user/device-login";
    public static final String USER_EMAIL_LOGIN = "/user/email-login";
    public static final String USER_FACEBOOK_LOGIN = "/user/facebook-login";
    public static final String USER_GOOGLE_LOGIN = "/user/google-login";
    public static final String USER_LINE_LOGIN = "/user/line-login";
    public static final String USER_LOGIN_FINISH = "/user/login-finish";
    public static final String USER_GOOGLE_BIND = "/user/google-bind";
    /**
     * Paths under /pay are spread through the class instead of kept in one block.
     */
    public static final String PAY_DATA_RETURN = "/pay/pay-data-return";
    public static final String PAY_CLOSE_TIP = "/pay/close-tip";
    public static final String BOOK_CLOSE_TIP = "/book/close-tip";
    public static final String USER_LINE_BIND = "/user/line-bind";
    public static final String USER_FACEBOOK_BIND = "/user/facebook-bind";
    public static final String USER_DATA = "/user/data";
    public static final String USER_SET_AVATAR = "/user/set-avatar";
    public static final String USER_SET_NICKNAME = "/user/set-nickname";
    public static final String USER_SET_GENDER = "/user/set-gender";
    public static final String USER_BIND_EMAIL = "/user/bind-email";
    /**
     * The baoyue segment appears under /pay, /book and /comic with different last segments:
     * center, index and list.
     */
    public static final String PAY_BAOYUE_CENTER = "/pay/baoyue-center";
    public static final String BOOK_BAOYUE_INDEX = "/book/baoyue-index";
    public static final String BOOK_RECOMMEND = "/book/recommend";
    public static final String BOOK_FREE_TIME = "/book/free-time";
    public static final String USER_START_RECOMMEND = "/user/start-recommend";
    public static final String USER_COMMENTS = "/user/comments";
    public static final String USER_COMMENT_INFO = "/user/comment-info";
    public static final String USER_AUTO_SUB = "/user/auto-sub";
    /**
     * CHAPTER_TEXT sits apart from the other /chapter paths.
     */
    public static final String CHAPTER_TEXT = "/chapter/text";
    public static final String PAY_GOLD_DETAIL = "/pay/gold-detail";
    public static final String PAY_CENTER = "/pay/center";
    public static final String PAY_POP_CENTER = "/pay/pop-center";
    public static final String PAY_CLICK = "/pay/click";
    public static final String REPORT_PAY = "/report/pay";
    public static final String PAY_CANCEL_POPUP = "/pay/cancel-popup";
    /**
     * The value of PAY_GOOGLE_PAY is a prefix of the value of PAY_GOOGLE_PAY_RENEW, so any prefix
     * match on the shorter one also matches the longer.
     */
    public static final String PAY_GOOGLE_PAY_RENEW = "/pay/google-pay-renew";
    public static final String PAY_GOOGLE_PAY = "/pay/google-pay";
    public static final String USER_SYNC_DEVICE = "/user/sync-device";
    /**
     * CHAPTER_BUY and CHAPTER_BUY_INDEX use /chapter, while COMIC_CHAPTER_BUY and
     * COMIC_CHAPTER_BUY_INDEX use the hyphenated /comic-chapter segment.
     */
    public static final String CHAPTER_BUY = "/chapter/buy";
    public static final String CHAPTER_BUY_INDEX = "/chapter/buy-index";
    /**
     * The /fav paths form their own group, separate from the collect paths under /user.
     */
    public static final String FAV_INDEX = "/fav/index";
    public static final String FAV_ADD = "/fav/add";
    public static final String FAV_DEL = "/fav/del";
    public static final String COMIC_REFRESH = "/comic/refresh";
    public static final String COMIC_FEATURED = "/comic/featured";
    public static final String COMIC_INFO = "/comic/info";
    public static final String COMIC_CATALOG = "/comic/catalog";
    /**
     * COMIC_CHAPTER maps to /comic/chapter, yet constants whose names start with COMIC_CHAPTER_
     * map to /comic-chapter, so the name prefix does not decide the segment.
     */
    public static final String COMIC_CHAPTER = "/comic/chapter";
    public static final String COMIC_TUCAO = "/comic/tucao";
    public static final String COMIC_BARRAGE = "/comic/barrage";
    public static final String COMIC_LIST = "/comic/list";
    public static final String COMIC_SEARCH = "/comic/search";
    public static final String COMIC_COMMENT_LIST = "/comic/comment-list";
    /**
     * USER_COMIC_COMMENTS lives under /user like USER_COMMENTS, not under /comic.
     */
    public static final String USER_COMIC_COMMENTS = "/user/comic-comments";
    public static final String COMIC_POST = "/comic/post";
    public static final String COMIC_DOWN_OPTION = "/comic/down-option";
    public static final String COMIC_DOWN = "/comic/down";
    public static final String COMIC_CHAPTER_BUY_INDEX = "/comic-chapter/buy-index";
    public static final String COMIC_CHAPTER_BUY = "/comic-chapter/buy";
    /**
     * Comic read-log paths mirror USER_READ_LOG, USER_DEL_READ_LOG and USER_ADD_READ_LOG with
     * "comic-" inserted into the last segment.
     */
    public static final String USER_COMIC_READ_LOG = "/user/comic-read-log";
    public static final String USER_DEL_COMIC_READ_LOG = "/user/del-comic-read-log";
    public static final String USER_ADD_COMIC_READ_LOG = "/user/add-comic-read-log";
    public static final String COMIC_FINISH = "/comic/finish";
    public static final String COMIC_BAOYUE_LIST = "/comic/baoyue-list";
    public static final String COMIC_RECOMMEND = "/comic/recommend";
    public static final String COMIC_FREE_TIME = "/comic/free-time";
    /**
     * CHAPTER_DOWN_OPTION pairs with CHAPTER_DOWN_URL, whereas COMIC_DOWN_OPTION pairs with plain
     * COMIC_DOWN.
     */
    public static final String CHAPTER_DOWN_OPTION = "/chapter/down-option";
    public static final String CHAPTER_DOWN_URL = "/chapter/down-url";
    /**
     * ADVERT_VIDEO_CHECK uses /advert, separate from the ad paths under /task.
     */
    public static final String ADVERT_VIDEO_CHECK = "/advert/video-check";
    public static final String USER_PUSH_STATE = "/user/push-state";
    public static final String USER_UPDATE_PUSH_STATE = "/user/update-push-state";
    /**
     * The four /answer paths sit together.
     */
    public static final String ANSWER_LIST = "/answer/list";
    public static final String ANSWER_POST_FEEDBACK = "/answer/post-feedback";
    public static final String ANSWER_FEEDBACK_LIST = "/answer/feedback-list";
    public static final String ANSWER_REPLY_LIST = "/answer/reply-list";
    /**
     * The two /upload paths differ only by the "delete-" in the last segment.
     */
    public static final String UPLOAD_IMAGE = "/upload/image";
    public static final String UPLOAD_DELETE_IMAGE = "/upload/delete-image";
    /**
     * The three /reward paths all end in a gift-prefixed segment.
     */
    public static final String REWARD_GIFT_SEND = "/reward/gift-send";
    public static final String REWARD_GIFT_LOG = "/reward/gift-log";
    public static final String REWARD_GIFT_OPTION = "/reward/gift-option";
    public static final String BOOK_END_OF_RECOMMEND = "/book/end-of-recommend";
    public static final String NOVEL_SHELF_RECOMMEND = "/novel/shelf-recommend";
    public static final String NOVEL_SHARE_NOVEL = "/novel/share-novel";
    /**
     * WELFARE_SIGN_CENTER extends the /welfare/sign value of WELFARE_SIGN, so that value is also a
     * prefix of this one.
     */
    public static final String WELFARE_SIGN_CENTER = "/welfare/sign-center";
    public static final String WELFARE_TIMING_REWARD = "/welfare/timing-reward";
    public static final String WELFARE_TIMING_REWARD_RULE = "/welfare/timing-reward-rule";
    public static final String WELFARE_UP_READ_TIME = "/welfare/up-read-time";
    public static final String USER_NEW_MESSAGE = "/user/new-message";
    public static final String USER_VIP_STATUS = "/user/vip-status";
    public static final String USER_RECHARGE_LOG = "/user/recharge-log";
    /**
     * The /stat paths are spread over this and later lines, including STAT_SEARCH_ADD,
     * STAT_BOOK_INFO and STAT_COMIC_INFO.
     */
    public static final String STAT_BOOK_UP_READ = "/stat/book-up-read";
    public static final String STAT_COMIC_UP_READ = "/stat/comic-up-read";
    public static final String USER_ALL_COLLECT = "/user/all-collect";
    /**
     * BOOK_INFO_LIST's value repeats "book" in its last segment, unlike its constant name.
     */
    public static final String BOOK_INFO_LIST = "/book/book-info-list";
    public static final String STAT_SEARCH_ADD = "/stat/search-add";
    public static final String USER_UP_ACTIVE_TIME = "/user/up-active-time";
    public static final String PAY_LIMIT_CHECK = "/pay/limit-check";
    public static final String PAY_DESTROY_LIMIT = "/pay/destroy-limit";
    /**
     * BOOK_TAG_* values use the hyphenated /book-tag segment, so a prefix check on "/book/" does
     * not match them.
     */
    public static final String BOOK_TAG_POP_LIST = "/book-tag/pop-list";
    public static final String BOOK_TAG_NEW_POP_LIST = "/book-tag/new-pop-list";
    public static final String BOOK_NEWBIE = "/book/newbie";
    public static final String BOOK_TAG_BOOK_LIST = "/book-tag/book-list";
    public static final String BOOK_TAG_COMPUTED_DISCOUNT = "/book-tag/computed-discount";
    /**
     * TASK_RECEIVE_CARD_COIN is under /task while PAY_CARD_CENTER, further down, is under /pay.
     */
    public static final String TASK_RECEIVE_CARD_COIN = "/task/receive-card-coin";
    public static final String TASK_SIGN_POP = "/task/sign-pop";
    /**
     * The /comment report paths differ only by the "-popup" suffix.
     */
    public static final String COMMENT_REPORT_POPUP = "/comment/report-popup";
    public static final String COMMENT_REPORT = "/comment/report";
    public static final String PAY_CARD_CENTER = "/pay/card-center";
    public static final String BOOK_INIT_DATA = "/book/init-data";
    public static final String STAT_BOOK_INFO = "/stat/book-info";
    public static final String STAT_COMIC_INFO = "/stat/comic-info";
    /**
     * The two /promo paths end the class.
     */
    public static final String PROMO_CHECK_CODE = "/promo/check-code";
    public static final String PROMO_RECEIVE = "/promo/receive";
}
