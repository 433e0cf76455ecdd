/*
 * Adapts one source to the MangaSite hooks by fetching JSON over HTTP with OkHttp and pulling
 * strings out of it. The constructor reads the site address from the default shared preferences
 * into both imageUrl and searchUrl, so chapter lists and page images share one base address.
 * fetchChapters, loadPageList and loadPages each build a User-Agent from the app's version name,
 * run a blocking request and parse the body as a JSON array of strings. The parse helpers each
 * read a single key from a JSON object, and the cover, description, status and page-URL hooks
 * return null.
 */
package cn.seldenex.hmanga.channel;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.preference.PreferenceManager;

import cn.seldenex.hmanga.R;
import cn.seldenex.hmanga.StringUtils;

import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.net.SocketTimeoutException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MangaAnimeaSite extends MangaSite {

    public MangaAnimeaSite(Context ctx) {
        siteId = SiteManager.SITE_ID_8;
        siteName = "mangaanimea";
        // The decoded default applies only when the preference is unset; the same preference feeds
        // searchUrl next, so changing the site address in settings moves both endpoints together.
        imageUrl = PreferenceManager.getDefaultSharedPreferences(ctx).getString(ctx.getString(R.string.pref_site_address), new String(StringUtils.decode("")));
        searchUrl = PreferenceManager.getDefaultSharedPreferences(ctx).getString(ctx.getString(R.string.pref_site_address), new String(StringUtils.decode("")));
        context = ctx;
    }

    @Override
    protected String normalizeUrl(String url) {
        // The URL is returned unchanged; fetchChapters adds the base address itself.
        return url;
    }

    @Override
    protected String[] fetchChapters(String url) {
        // The incoming url is a path relative to searchUrl; only spaces are escaped, and every
        // other character passes through as given.
        url = searchUrl + url;
        url = url.replace(" ", "%20");
        String user_agent;
        try {
            PackageInfo pinfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            // For example, version name "2.1" yields "hmanga/2.1 " followed by the platform's
            // http.agent value; "hmanga/1.0" is used when the package lookup fails.
            user_agent = "hmanga/" + pinfo.versionName + " " + System.getProperty("http.agent");
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            user_agent = "hmanga/1.0 " + System.getProperty("http.agent");
        }
        Request r = new Request.Builder().url(url).addHeader("User-Agent", user_agent).build();
        // Starting from "[]" means a failed request parses as an empty array rather than throwing,
        // so the method then returns a one-element array holding only null.
        String json = "[]";
        try {
            Response response = new OkHttpClient().newCall(r).execute();
            // A blocking call, so it cannot run on Android's main thread; the body is read fully
            // into a string and parsed whatever the HTTP status.
            json = response.body().string();
        } catch (IOException e) {
            if (e instanceof InterruptedIOException && !(e instanceof SocketTimeoutException)) {
                Thread.currentThread().interrupt(); // OkHttp cleared the flag; the caller was cancelled
            }
            e.printStackTrace();
        }
        // Stays null when the body is not a JSON array, so callers can receive null as well as an
        // array.
        String[] chapters = null;
        try {
            JSONArray array = new JSONArray(json);
            int length = array.length();
            // Slot 0 is left null and chapter i goes into slot i+1, so the array is 1-based:
            // ["a","b"] yields [null,"a","b"].
            chapters = new String[length + 1];
            for (int i = 0; i < length; i++) {
                chapters[i + 1] = array.getString(i);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return chapters;
    }

    @Override
    protected String parseAuthor(String json) {
        try {
            JSONObject object = new JSONObject(json);
            // The key is rebuilt by StringUtils.decode on each call; a missing key or malformed
            // JSON throws JSONException and the method returns null.
            String item = new String(StringUtils.decode(""));
            return object.getString(item);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    protected String buildPageUrl(String page) {
        String url = null;
        try {
            JSONObject object = new JSONObject(page);
            String item = new String(StringUtils.decode(""));
            // The page's path is read from the JSON and prefixed with "/_ml/"; the result is
            // appended to imageUrl on return.
            url = "/_ml/" + object.getString(item);
            url = url.replace(" ", "%20");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // If parsing failed, url is still null and string concatenation gives imageUrl followed by
        // "null", so the caller always receives a non-null string.
        return imageUrl + url;
    }

    @Override
    protected String parseImageUrl(String json) {
        try {
            JSONObject object = new JSONObject(json);
            // Same single-key lookup as parseAuthor, returning null on any JSON error.
            String item = new String(StringUtils.decode(""));
            return object.getString(item);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    protected String getCoverUrl(String json) {
        return null;
    }

    @Override
    protected String getDescription(String json) {
        return null;
    }

    @Override
    protected String getStatus(String json) {
        return null;
    }

    @Override
    protected String[] getPageUrls(String line, String ft, String pt) {
        return null;
    }

    @Override
    protected String parseTitle(String json) {
        try {
            JSONObject object = new JSONObject(json);
            // Same single-key lookup as parseAuthor, returning null on any JSON error.
            String item = new String(StringUtils.decode(""));
            return object.getString(item);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    protected boolean loadPageList(String url) {
        // Same request setup as fetchChapters, except that url is used as given, without the base
        // address or space escaping.
        String user_agent;
        try {
            PackageInfo pinfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            user_agent = "hmanga/" + pinfo.versionName + " " + System.getProperty("http.agent");
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            user_agent = "hmanga/1.0 " + System.getProperty("http.agent");
        }
        Request r = new Request.Builder().url(url).addHeader("User-Agent", user_agent).build();
        // A failed request leaves "[]", which parses to zero items and zero pages and still
        // returns true.
        String json = "[]";
        try {
            Response response = new OkHttpClient().newCall(r).execute();
            json = response.body().string();
        } catch (IOException e) {
            e.printStackTrace();
        }
        try {
            JSONArray array = new JSONArray(json);
            // count, items, total, pages and index are fields of MangaSite shared with its other
            // methods; items and pages both receive the same strings from the response.
            count = array.length();
            items = new String[count];
            for (int i = 0; i < count; i++) {
                items[i] = array.getString(i);
            }

            // index serves as the loop cursor and is reset to 0 afterwards, so later reads of the
            // shared cursor start at the first page.
            index = 0;
            total = array.length();
            pages = new String[total];
            while (index < total) {
                pages[index] = array.getString(index);
                index++;
            }
            index = 0;
        } catch (JSONException e) {
            // A body that is not a JSON array makes this method return false.
            e.printStackTrace();
            return false;
        }
        return true;
    }

    @Override
    protected boolean loadPages(String line, String ft, String url) {
        String user_agent;
        try {
            PackageInfo pinfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            user_agent = "hmanga/" + pinfo.versionName + " " + System.getProperty("http.agent");
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            user_agent = "hmanga/1.0 " + System.getProperty("http.agent");
        }
        Request r = new Request.Builder().url(url).addHeader("User-Agent", user_agent).build();
        // Fetches from url as given and fills only count and items.
        String json = "[]";
        try {
            Response response = new OkHttpClient().newCall(r).execute();
            json = response.body().string();
        } catch (IOException e) {
            e.printStackTrace();
        }
        try {
            JSONArray array = new JSONArray(json);
            count = array.length();
            items = new String[count];
            for (int i = 0; i < count; i++) {
                items[i] = array.getString(i);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return false;
        }
        // Success needs at least one string, so an empty array or a failed request (which leaves
        // "[]") returns false, unlike loadPageList.
        return count > 0 && items != null;
    }
}
