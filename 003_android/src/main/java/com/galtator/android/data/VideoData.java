/*
 * Holds one playable video (title, page url, api url, playlist text and two flags) and carries it
 * between components as a Parcel. Static helpers read and write a two-level category tree held in
 * a JSONObject: top-level cates, each with its own cates list of entries, plus CurrentState and
 * CurrentItem keys that mark a selected category and entry. loadCategories builds that tree from
 * the fetched "var yyitem=" script. It either wraps a flat video list into one category, or
 * fetches each category's entry list and follows its _pN.js pages, and it marks where the current
 * url sits. getNextItem scans the playlist text for the entry after the current url, and
 * fetchTitle scrapes the page title.
 */
package com.galtator.android.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.galtator.android.http.HttpUtils;
import com.galtator.android.utils.LogUtils;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VideoData
  implements Parcelable
{
  private static final HashMap<String, String> stringCache = new HashMap();
  private static final ArrayList<String> keyList = new ArrayList();
  private String title;
  private String category;
  /**
   * Address of the "var yyitem=" script; when empty, loadCategories builds it from url and stores
   * it here.
   */
  private String apiUrl;
  
  /**
   * Returns the second-level cates of category cateIndex. A null tree, a missing top-level cates,
   * an out-of-range index or a non-object category gives a new empty array, but a category with no
   * cates array of its own gives null.
   */
  public static JSONArray getSubCates(int cateIndex, JSONObject apiJson)
  {
    if (apiJson != null)
    {
      JSONArray cates = apiJson.optJSONArray("cates");
      if ((cates != null) && (cateIndex >= 0) && (cateIndex < cates.length()))
      {
        JSONObject cate = cates.optJSONObject(cateIndex);
        if (cate != null) {
          return cate.optJSONArray("cates");
        }
      }
    }
    return new JSONArray();
  }
  
  private String url = null;
  /**
   * Set to false only by disableAutoNext; carried through the Parcel as 1 or 0.
   */
  private boolean autoNext = true;
  private boolean resumable = true;
  private String cover = null;
  /**
   * JSON array text whose entries have a url key; read only by getNextItem and carried through the
   * Parcel.
   */
  private String playlistJson;
  private String source = "yidian";
  
  /**
   * Reads seven strings and then resumable and autoNext as ints, where 1 means true, in exactly
   * the order writeToParcel writes them; changing the order on one side only shifts every later
   * field.
   */
  VideoData(Parcel in)
  {
    this.title = in.readString();
    this.category = in.readString();
    this.apiUrl = in.readString();
    this.url = in.readString();
    this.cover = in.readString();
    this.playlistJson = in.readString();
    this.source = in.readString();
    this.resumable = (in.readInt() == 1);
    this.autoNext = (in.readInt() == 1);
  }
  
  public VideoData() {}
  
  /**
   * Unlike getSubCates, this returns null when the tree has no cates array.
   */
  public static final JSONArray getCates(JSONObject apiJson)
  {
    return apiJson.optJSONArray("cates");
  }
  
  /**
   * Returns entry itemIndex of category cateIndex after copying the category's fromSiteName onto
   * it. The put changes the shared tree, so the entry keeps that key afterwards. Any missing level
   * or out-of-range index gives null. Example: (1, 0) returns cates[1].cates[0] with
   * cates[1].fromSiteName added.
   */
  public static JSONObject getCateItem(int cateIndex, int itemIndex, JSONObject apiJson)
  {
    if (apiJson != null)
    {
      JSONArray cates = apiJson.optJSONArray("cates");
      if ((cates != null) && (cateIndex >= 0) && (cateIndex < cates.length()))
      {
        JSONObject cate = cates.optJSONObject(cateIndex);
        if (cate != null)
        {
          JSONArray items = cate.optJSONArray("cates");
          if ((items != null) && (itemIndex >= 0) && (itemIndex < items.length()))
          {
            JSONObject item = items.optJSONObject(itemIndex);
            if (item != null) {
              try
              {
                // optString gives an empty string when the category has no fromSiteName, so the
                // key is written even then.
                item.put("fromSiteName", cate.optString("fromSiteName"));
              }
              catch (JSONException e)
              {
                e.printStackTrace();
              }
            }
            return item;
          }
        }
      }
    }
    return null;
  }
  
  /**
   * Same key that loadCategories sets for the matched entry index; a JSONException is only logged.
   */
  public static final void setCurrentItem(JSONObject apiJson, int item)
  {
    try
    {
      apiJson.put("CurrentItem", item);
    }
    catch (JSONException e)
    {
      LogUtils.e("PlayerData", "error = " + e.getMessage());
    }
  }
  
  /**
   * optInt gives 0 when the key was never set, so an unmarked tree reads as the first entry.
   */
  public static final int getCurrentItem(JSONObject apiJson)
  {
    return apiJson.optInt("CurrentItem");
  }
  
  /**
   * Same key that loadCategories fills with the matched category index.
   */
  public static final void setCurrentState(JSONObject apiJson, int state)
  {
    try
    {
      apiJson.put("CurrentState", state);
    }
    catch (JSONException e)
    {
      LogUtils.e("PlayerData", "error = " + e.getMessage());
    }
  }
  
  /**
   * Also 0 when unset, i.e. the first category.
   */
  public static final int getCurrentState(JSONObject apiJson)
  {
    return apiJson.optInt("CurrentState");
  }
  
  /**
   * Gives an empty string, not null, when the item has no url.
   */
  public static final String getUrlOf(JSONObject apiItem)
  {
    return apiItem.optString("url");
  }
  
  /**
   * Fetches the text as UTF-8 and parses what follows the 11-character prefix "var yyitem="; text
   * without that prefix gives null, and malformed JSON after it throws JSONException.
   */
  private static final JSONObject fetchItemJson(String jsonUrl)
    throws IOException, JSONException
  {
    String text = HttpUtils.fetchText(jsonUrl, "UTF-8").trim();
    // The response is a script of the form "var yyitem={...}"
    if (text.indexOf("var yyitem=") == 0) {
      return new JSONObject(text.substring(11));
    }
    return null;
  }
  
  public final void disableAutoNext()
  {
    this.autoNext = false;
  }
  
  public final void setSource(String source)
  {
    this.source = source;
  }
  
  public final String getSource()
  {
    // A null source, whether from a Parcel or from setSource(null), falls back to the default
    // string.
    return this.source == null ? "yidian" : this.source;
  }
  
  public final void setTitle(String title)
  {
    this.title = title;
  }
  
  public final String getTitle()
  {
    // Never returns null; an unset title reads as an empty string.
    return this.title == null ? "" : this.title;
  }
  
  public final void setUrl(String url)
  {
    // Trims and strips line breaks so the url can equal entry urls in loadCategories and
    // getNextItem; example: " a\r\nb " becomes "ab". Null is stored as is.
    this.url = (url == null ? url : url.trim().replaceAll("\r\n", "").replaceAll("\n", ""));
  }
  
  public final String getUrl()
  {
    return this.url;
  }
  
  public final void setApiUrl(String url)
  {
    // Same cleanup as setUrl.
    this.apiUrl = (url == null ? url : url.trim().replaceAll("\r\n", "").replaceAll("\n", ""));
  }
  
  public final String getApiUrl()
  {
    return this.apiUrl;
  }
  
  /**
   * Returns the fetched api object with jsonurl added, or null when the response lacks the script
   * prefix, and overwrites title from it (empty if absent). IOException and JSONException from the
   * main fetch and from each category fetch propagate to the caller.
   */
  public final JSONObject loadCategories(String user)
    throws IOException, JSONException
  {
    // An api url is built only when none is set and a page url exists. The query string is cut
    // first, e.g. "p/v.html?a=1" becomes "p/v.html", which is then URL-encoded into the request
    // together with user.
    if (((this.apiUrl == null) || (this.apiUrl.length() == 0)) && (this.url != null))
    {
      String plainUrl = this.url;
      int spos = plainUrl.indexOf("?");
      plainUrl = spos == -1 ? plainUrl : plainUrl.substring(0, spos);
      this.apiUrl = ("http://recommend.vendor.example/getbvp?redirect=true&user=" + user + "&u=" + URLEncoder.encode(plainUrl, "UTF-8"));
    }
    JSONObject apiJson = fetchItemJson(this.apiUrl);
    if (apiJson != null)
    {
      // Keeps the source address of the tree inside the tree itself.
      apiJson.put("jsonurl", this.apiUrl);
      this.title = apiJson.optString("title");
      JSONArray cates = apiJson.optJSONArray("cates");
      if (cates != null) {
        // A "video" response is a flat list of playable entries. It is wrapped as the only
        // category of a new top level, so callers see the same two-level shape as other formats,
        // and CurrentState is therefore 0.
        if ("video".equals(apiJson.optString("format")))
        {
          JSONObject root = new JSONObject();
          root.put("cates", cates);
          root.put("fromSiteName", apiJson.optString("fromSiteName"));
          // The first entry whose url equals the current url wins; with no match the Current keys
          // stay unset.
          for (int j = 0; j < cates.length(); j++)
          {
            JSONObject entry = cates.optJSONObject(j);
            // Without a url (only an api url was set) no entry matches.
            if ((entry != null) && (entry.optString("url").equals(this.url)))
            {
              apiJson.put("CurrentState", 0);
              apiJson.put("CurrentItem", j);
              break;
            }
          }
          JSONArray nc = new JSONArray();
          nc.put(root);
          apiJson.put("cates", nc);
        }
        else
        {
          // Makes the first match across all categories win, so a later category holding the same
          // url does not move the marker.
          boolean jumped = false;
          for (int i = 0; i < cates.length(); i++)
          {
            // Each category names the script of its own entry list; a category whose fetch gives
            // null keeps its original content.
            JSONObject cate = cates.getJSONObject(i);
            String moreUrl = cate.getString("url");
            JSONObject json = fetchItemJson(moreUrl);
            if (json != null)
            {
              JSONArray items = json.optJSONArray("cates");
              moreUrl = cate.getString("url");
              // Later pages are fetched only when the first is not marked tail and its url names a
              // first page ("_p1.js"). Any failure while paging ends the loop and keeps the pages
              // already appended.
              if (!json.optBoolean("tail") && moreUrl.indexOf("_p1.js") != -1) {
                try
                {
                  // Append the following pages until one is marked as the tail
                  for (int p = 2;; p++)
                  {
                    // Example: "list_p1.js" gives "list_p2.js", then "list_p3.js", and so on.
                    String myMoreUrl = moreUrl.replace("_p1.js", "_p" + p + ".js");
                    JSONObject jm = fetchItemJson(myMoreUrl);
                    JSONArray ja = jm.optJSONArray("cates");
                    // Pages are appended onto the first page's own array, so entry indices run on
                    // across pages: with 20 entries on page 1, the first entry of page 2 gets
                    // index 20.
                    for (int k = 0; k < ja.length(); k++) {
                      items.put(ja.opt(k));
                    }
                    if (jm.optBoolean("tail"))
                    {
                      break;
                    }
                  }
                }
                catch (Exception e) {}
              }
              if (items != null)
              {
                // Replaces the category's cates with the fetched and paged list, so getSubCates
                // and getCateItem see these entries.
                cate.put("cates", items);
                if (!jumped) {
                  for (int j = 0; j < items.length(); j++)
                  {
                    JSONObject entry = items.optJSONObject(j);
                    if ((entry != null) && (entry.optString("url").equals(this.url)))
                    {
                      // CurrentState gets the category index i and CurrentItem the entry index j
                      // within that category.
                      apiJson.put("CurrentState", i);
                      apiJson.put("CurrentItem", j);
                      jumped = true;
                      break;
                    }
                  }
                }
              }
            }
          }
        }
      }
    }
    return apiJson;
  }
  
  public final void disableResume()
  {
    this.resumable = false;
  }
  
  /**
   * Returns the entry right after the first one whose url equals the current url. No playlist, no
   * url, no match, a match on the last entry or a parse failure all give null. Example: with urls
   * a, b, c and url b, it returns the c entry; with url c, it returns null.
   */
  public final JSONObject getNextItem()
  {
    if (this.playlistJson != null) {
      try
      {
        JSONArray playlist = new JSONArray(this.playlistJson);
        for (int i = 0; i < playlist.length(); i++)
        {
          JSONObject entry = playlist.optJSONObject(i);
          if ((entry != null) && (this.url != null) && (this.url.equals(entry.optString("url"))))
          {
            if (i >= playlist.length() - 1) {
              break;
            }
            return playlist.optJSONObject(i + 1);
          }
        }
      }
      catch (Exception e)
      {
        e.printStackTrace();
      }
    }
    return null;
  }
  
  /**
   * Downloads the page at url and sets title to the raw text between the first title tags, with
   * whitespace and entities kept; title is left unchanged when no title element is found.
   */
  public final void fetchTitle()
    throws IOException
  {
    byte[] pageData = HttpUtils.fetchBytes(this.url);
    // Decoded with the platform default charset and lower-cased only to find the meta content-type
    // tag; the page is decoded again below with the charset that tag names.
    String head = new String(pageData).toLowerCase();
    String encoding = "UTF-8";
    int index = head.indexOf("<meta http-equiv=\"content-type\" content=\"");
    if (index != -1)
    {
      // 41 is the length of the searched prefix, so line starts at the content value; spaces are
      // removed so that "text/html; charset=gbk" still matches.
      String line = head.substring(index + 41);
      line = line.substring(0, line.indexOf("\"")).replaceAll(" ", "");
      // Only gbk and gb2312 switch the decoding to GBK; any other declared charset still decodes
      // as UTF-8.
      if ((line.indexOf("charset=gbk") != -1) || (line.indexOf("charset=gb2312") != -1)) {
        encoding = "GBK";
      }
    }
    String page = new String(pageData, encoding);
    // [\s\S]*? matches across line breaks and stops at the first closing tag; the match runs on
    // the page in its original case, so only lower-case tags are found.
    Pattern ptn = Pattern.compile("<title>[\\s\\S]*?</title>");
    Matcher m = ptn.matcher(page);
    if (m.find()) {
      this.title = m.group().replace("<title>", "").replace("</title>", "");
    }
  }
  
  @Override
  public int describeContents()
  {
    return 0;
  }
  
  @Override
  public void writeToParcel(Parcel dest, int flags)
  {
    dest.writeString(this.title);
    dest.writeString(this.category);
    dest.writeString(this.apiUrl);
    dest.writeString(this.url);
    dest.writeString(this.cover);
    dest.writeString(this.playlistJson);
    dest.writeString(this.source);
    dest.writeInt(this.resumable ? 1 : 0);
    dest.writeInt(this.autoNext ? 1 : 0);
  }
  
  /**
   * Android looks up this static field by name to rebuild VideoData objects from a Parcel.
   */
  public static final Parcelable.Creator<VideoData> CREATOR = new VideoCreator();
}
