/*
 * Turns a deep link URL into a LinkBean held by a process-wide singleton, which DeepLinkManager
 * and DeepLinkRouter read back to decide where to navigate. handleUrl splits the query into a map
 * and stores code, and client_id while ReaderParams has none, in preferences. It then picks the
 * page type by substring match on the whole URL. storeLinkFromResponse fills the same slot from
 * server response fields instead of a URL, and clearLinkBean empties it.
 */
package com.dalsato.story.ui.analytics;

import android.content.Context;
import android.text.TextUtils;

import com.dalsato.story.base.DalsatoApplication;
import com.dalsato.story.network.ReaderParams;
import com.dalsato.story.utils.PrefsUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 深链接解析
 * 根据链接中的 bookinfo、bookread、comicinfo、comicread 生成跳转信息
 * 链接带 code 时保存到本地, key = "AFCODE"
 */
public class DeepLinkParser
{

    /**
     * Lazily created single instance. Its linkBean is its only state and is shared by every
     * caller.
     */
    private static volatile DeepLinkParser instance;
    private LinkBean linkBean;


    public static DeepLinkParser getInstance()
    {
        if (instance == null)
            instance = new DeepLinkParser();
        return instance;
    }

    public LinkBean getLinkBean()
    {
        return linkBean;
    }

    public void clearLinkBean()
    {
        linkBean = null;
    }


    /**
     * The previous link is cleared first. So when a URL has a query but matches no page type, or
     * lacks the needed id name, linkBean ends up null rather than stale.
     */
    public void handleUrl(Context context, String targetUrl)
    {
        if (linkBean != null)
            linkBean = null;
        Map<String, String> maps = parseQuery(targetUrl);
        // For example, a URL without '?' yields type 0 with every id 0, which routeLink matches to
        // no case.
        if (maps == null || maps.isEmpty())
        {
            // 链接没有参数, type 为 0
            linkBean = new LinkBean();
            linkBean.type = 0;
            return;
        }
        // client_id is adopted only when no client id is set yet. It is then saved under
        // afClientId and also set on ReaderParams.
        if (TextUtils.isEmpty(ReaderParams.clientId))
        {
            String cId = maps.get("client_id");
            if (!TextUtils.isEmpty(cId))
            {
                PrefsUtils.putString(DalsatoApplication.instance, "afClientId", cId);
                ReaderParams.clientId = cId;
            }
        }
        if (maps.containsKey("code"))
        {
            PrefsUtils.putString(context, "AFCODE", maps.get("code"));
        }
        // Page words are tested in this order against the whole URL, so a URL containing both
        // bookinfo and bookread yields type 1. Id presence is checked by substring, but the value
        // comes from the map. A missing or non-numeric value becomes 0, so book_id=abc gives
        // bookId 0.
        if (targetUrl.contains("bookinfo"))
        {
//           小说详情页
            if (targetUrl.contains("book_id"))
            {
                linkBean = new LinkBean();
                linkBean.type = 1;
                linkBean.bookId = parseId(maps.get("book_id"));
            }
        } else if (targetUrl.contains("bookread"))
        {
//           小说阅读页
            if (targetUrl.contains("book_id") && targetUrl.contains("chapter_id"))
            {
                linkBean = new LinkBean();
                linkBean.type = 2;
                linkBean.bookId = parseId(maps.get("book_id"));
                linkBean.chapterId = parseId(maps.get("chapter_id"));
            }
        } else if (targetUrl.contains("comicinfo"))
        {
//          漫画详情页
            if (targetUrl.contains("comic_id"))
            {
                linkBean = new LinkBean();
                linkBean.type = 3;
                linkBean.comicId = parseId(maps.get("comic_id"));
            }
        } else if (targetUrl.contains("comicread"))
        {
//           漫画阅读页
            if (targetUrl.contains("comic_id"))
            {
                linkBean = new LinkBean();
                linkBean.type = 4;
                linkBean.comicId = parseId(maps.get("comic_id"));
            }
        }
    }

    /**
     * Type 1 builds a book reading link (type 2), and any other type builds a comic reading link
     * (type 4). Display order is kept only for comics. Unlike parseId, the parse calls here throw
     * NumberFormatException on non-numeric text.
     */
    public void storeLinkFromResponse(int type, String id, String chapter_id, String display_order)
    {
        if (type == 1)
        {
            linkBean = new LinkBean();
            linkBean.type = 2;
            linkBean.bookId = Long.parseLong(id);
            linkBean.chapterId = Long.parseLong(chapter_id);
        } else
        {
            linkBean = new LinkBean();
            linkBean.type = 4;
            linkBean.comicId = Long.parseLong(id);
            linkBean.chapterId = Long.parseLong(chapter_id);
            linkBean.displayOrder = Integer.parseInt(display_order);
        }
    }

    /**
     * 解析url的query，返回map
     *
     * @param url 带 query 的链接
     * @return 参数 map, 没有 query 时为 null
     */

    public static Map<String, String> parseQuery(String url)
    {
        // Only the text after the last '?' is used. For example, a?x=1&y=2 gives {x=1, y=2}. When
        // '&' is present, a pair without exactly one '=' is dropped, such as z or x=. A lone pair
        // keeps its first two parts, so a?a=b=c gives {a=b}. Returns null when there is no '?' or
        // nothing follows it, and values are not URL-decoded.
        if (!url.contains("?"))
        {
            return null;
        }
        url = url.substring(url.lastIndexOf('?') + 1);

        if (TextUtils.isEmpty(url))
        {
            return null;
        }
        Map<String, String> map = new HashMap<String, String>();
        if (url.contains("&"))
        {
            String[] args = url.split("[&]");
            for (String arg : args)
            {
                String[] params = arg.split("[=]");
                if (params != null && params.length == 2
                        && !TextUtils.isEmpty(params[0])
                        && !TextUtils.isEmpty(params[0]))
                {
                    map.put(params[0], params[1]);
                }
            }
        } else
        {
            String[] params = url.split("[=]");
            if (params != null && params.length > 1
                    && !TextUtils.isEmpty(params[0])
                    && !TextUtils.isEmpty(params[0]))
            {
                map.put(params[0], params[1]);
            }
        }
        return map;
    }

    /**
     * Null or non-numeric text maps to 0, because Long.parseLong throws NumberFormatException for
     * both. routeLink treats 0 as "no id".
     */
    private static long parseId(String value)
    {
        try
        {
            return Long.parseLong(value);
        } catch (NumberFormatException e)
        {
            return 0;
        }
    }

    /**
     * Mutable navigation target; ids that are never set stay 0.
     */
    public static class LinkBean
    {
        public int type; // 0,链接无参数; 1,小说详情页; 2,小说阅读页; 3,漫画详情页; 4,漫画阅读页
        public int displayOrder; // 章节显示顺序
        public long bookId; // 小说编号
        public long comicId; // 漫画编号
        public long chapterId; // 章节编号

        @Override
        public String toString()
        {
            return "LinkBean{" +
                    "type=" + type +
                    ", book_id=" + bookId +
                    ", comic_id=" + comicId +
                    ", chapter_id=" + chapterId +
                    '}';
        }
    }
}
