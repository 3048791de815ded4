/*
 * Stand-in for the local server that the app loads from its asset adot.jar
 * (com.galtator.android.http.MyHttpServer) and for the cloud behind it (WeChat binding, EPG,
 * recommendations, video-page parsing); neither is in the repository. It serves on 127.0.0.1 what
 * the app calls (shared/local-server.md): bindings kept in its own SharedPreferences (a bound
 * phone is also written to MyProvider's wxuser rows, as the photo viewer's sender), QR codes
 * drawn with zxing, EPG and videos from the data file epg.json in the app's files dir, and video
 * pages parsed by fetching them. It is compiled into the app; YDClassLoader finds it through the
 * app's class loader.
 */
package com.galtator.android.http;

import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.Uri;

import com.galtator.android.AdotServer;
import com.galtator.android.MyProvider;
import com.galtator.android.utils.AppConfig;
import com.galtator.android.utils.LogUtils;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.net.URL;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

import fi.iki.elonen.NanoHTTPD;
import fi.iki.elonen.NanoHTTPD.Response.Status;

public class MyHttpServer extends BroadcastReceiver implements AdotServer {
    private static final String ACTION = "com.galtator.action.";
    private static final Pattern STREAM = Pattern.compile(
            "[^\\s\"'<>()]+\\.(?:m3u8|mp4|flv|f4v|ts|mkv|mov)\\b[^\\s\"'<>()]*");
    private final Context context;
    private final SharedPreferences bindings;
    private NanoHTTPD http;
    private int port = 8200;
    private volatile String ticket, channel = "", stream;

    public MyHttpServer(Context context) {
        this.context = context.getApplicationContext();
        this.bindings = this.context.getSharedPreferences("adotserver_bind", Context.MODE_PRIVATE);
    }

    public int getPort() { return port; }

    public void setPort(int port) { this.port = port; }

    public boolean isRunning() { return http != null && http.isAlive(); }

    public synchronized void start() {
        NanoHTTPD server = new NanoHTTPD("127.0.0.1", port) {
            @Override
            public Response serve(IHTTPSession session) {
                try {
                    return answer(session.getUri(), session.getParms(), session.getHeaders().get("host"));
                } catch (Exception e) {
                    return newFixedLengthResponse(Status.INTERNAL_ERROR, "text/plain", String.valueOf(e));
                }
            }
        };
        try {
            server.start(NanoHTTPD.SOCKET_READ_TIMEOUT, true);
        } catch (IOException e) {
            throw new IllegalStateException("port " + port, e);
        }
        http = server;
        IntentFilter filter = new IntentFilter(ACTION + "PARSE_VIDEO_REQ");
        filter.addAction(ACTION + "STOP_HLS");
        filter.addAction(ACTION + "SetTVCode");
        context.registerReceiver(this, filter);
    }

    public synchronized void stop() {
        if (http == null)
            return;
        context.unregisterReceiver(this);
        http.stop();
        http = null;
    }

    private NanoHTTPD.Response answer(String uri, Map<String, String> p, String host) throws Exception {
        String opt = String.valueOf(p.get("opt"));
        String base = "http://" + (host != null ? host : "127.0.0.1:" + port);
        JSONObject out = new JSONObject();
        if (uri.equals("/base/bind")) {
            if (opt.equals("getTvCodeTicket")) {
                ticket = p.containsKey("code") ? p.get("code") : AppConfig.getTvId(context);
                out.put("code", ticket).put("qrcodeurl", base + "/base/qr?code=" + enc(ticket));
            } else if (opt.equals("bind")) {
                if (ticket == null || !ticket.equals(p.get("code")) || p.get("user") == null)
                    return json(Status.FORBIDDEN, out.put("error", "unknown code or user"));
                JSONObject user = new JSONObject().put("adotuser", p.get("user"))
                        .put("nickname", p.get("nickname")).put("headimgurl", p.get("headimgurl"))
                        .put("bindtime", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
                bindings.edit().putString(p.get("user"), user.toString()).commit();
                // The phone's name and head, for the photo viewer's senders (as Image.DATE_FORMAT)
                ContentValues row = new ContentValues();
                row.put("userid", p.get("user"));
                row.put("nickname", p.get("nickname"));
                row.put("headimg", p.get("headimgurl"));
                row.put("cdate", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
                ContentResolver resolver = context.getContentResolver();
                if (resolver.update(MyProvider.wxUserUri, row, "userid=?", new String[] {p.get("user")}) == 0)
                    resolver.insert(MyProvider.wxUserUri, row);
                out.put("bound", user);
            } else if (opt.equals("unbind") || opt.equals("unbindAll")) {
                SharedPreferences.Editor edit = bindings.edit();
                if (opt.equals("unbindAll"))
                    edit.clear();
                else
                    edit.remove(String.valueOf(p.get("user")));
                edit.commit();
                out.put("count", bindings.getAll().size());
            } else if (opt.equals("list")) {
                List<String> users = new ArrayList<String>();
                for (Object user : bindings.getAll().values())
                    users.add((String) user);
                Collections.sort(users);
                JSONArray data = new JSONArray();
                for (String user : users)
                    data.put(new JSONObject(user));
                out.put("data", data);
            }
        } else if (uri.equals("/base/qr")) {
            String link = base + "/base/bind?opt=bind&code=" + enc(p.get("code"));
            byte[] png = png(new QRCodeWriter().encode(link, BarcodeFormat.QR_CODE, 300, 300));
            return NanoHTTPD.newFixedLengthResponse(Status.OK, "image/png", new ByteArrayInputStream(png), png.length);
        } else if (uri.equals("/adotplay")) {
            boolean start = opt.equals("start");
            if (start)
                open(p.get("adottype"), p.get("u"), p.get("title"));
            out.put("opened", start);
        } else if (uri.equals("/base/ai")) {
            JSONObject ch = channel(p.get("key"));
            if (opt.equals("getVideos"))
                return json(Status.OK, out.put("videos", ch != null ? ch.optJSONArray("videos") : new JSONArray()));
            if (p.containsKey("kkchannel"))
                channel = p.get("kkchannel");
            if (p.containsKey("action"))
                context.sendBroadcast(new Intent(p.get("action")).putExtra("channel", channel));
            out.put("channel", channel);
        } else if (uri.equals("/getVideoByChannel")) {
            JSONObject ch = channel(p.get("key"));
            JSONArray progs = ch != null ? ch.optJSONArray("programmes") : null;
            if (progs == null)
                progs = new JSONArray();
            if ("epg".equals(p.get("type")))
                return json(Status.OK, out.put("channel", p.get("key")).put("programmes", progs));
            Calendar now = Calendar.getInstance();
            int minute = now.get(Calendar.HOUR_OF_DAY) * 60 + now.get(Calendar.MINUTE);
            String time = "", epg = "";
            for (int i = 0; i < progs.length(); i++) {
                JSONObject prog = progs.getJSONObject(i);
                if (minutes(prog.optString("start")) <= minute && minute < minutes(prog.optString("end"))) {
                    time = prog.optString("start") + "-" + prog.optString("end");
                    epg = prog.optString("title") + "\r\n"
                            + (i + 1 < progs.length() ? progs.getJSONObject(i + 1).optString("title") : "");
                }
            }
            out.put("time", time).put("epg", epg).put("reserveurl", "")
                    .put("url", base + "/base/ai?opt=getVideos&key=" + enc(p.get("key")));
        } else if (uri.equals("/player.php")) {
            if (opt.equals("start"))
                stream = p.get("u");
            out.put("stream", stream);
        } else if (uri.equals("/base/parse") && opt.equals("hlsseek")) {
            boolean hls = stream != null && stream.contains(".m3u8");
            return json(hls ? Status.OK : Status.FORBIDDEN, out.put("hls", hls));
        } else if (uri.equals("/base/report")) {
            out.put("port", port).put("running", isRunning()).put("channel", channel)
                    .put("stream", stream).put("bindings", bindings.getAll().size());
        } else {
            return json(Status.NOT_FOUND, out.put("error", uri));
        }
        return json(Status.OK, out);
    }

    // an image opens in ui.Image (SHOW_IMG), anything else in the player (PLAY_VIDEO_START)
    private void open(String type, String url, String title) {
        String path = String.valueOf(Uri.parse(String.valueOf(url)).getPath());
        String mime = HttpUtils.mimeTypes.get(path.substring(path.lastIndexOf('.') + 1).toLowerCase());
        Intent intent;
        if ("image".equals(type) || (mime != null && mime.startsWith("image/")))
            intent = new Intent(ACTION + "SHOW_IMG").putExtra("url", url);
        else
            intent = new Intent(ACTION + "PLAY_VIDEO_START").putExtra("url", url)
                    .putExtra("title", title).putExtra("protocol", type);
        context.sendOrderedBroadcast(intent, null);
    }

    @Override
    public void onReceive(Context c, Intent intent) {
        String action = intent.getAction();
        if (action.endsWith("STOP_HLS")) {
            stream = null;
        } else if (action.endsWith("SetTVCode")) {
            ticket = intent.getStringExtra("code");
        } else {
            final String page = intent.getStringExtra("url");
            new Thread() {
                public void run() {
                    parse(page);
                }
            }.start();
        }
    }

    // the page's first stream link (or the page itself when it is an HLS playlist)
    private void parse(String page) {
        String found = null;
        try {
            String text = HttpUtils.fetchText(page, "UTF-8");
            Matcher m = STREAM.matcher(text);
            if (text.startsWith("#EXTM3U"))
                found = page;
            else if (m.find())
                found = new URL(new URL(page), m.group()).toString();
        } catch (Exception e) {
            LogUtils.e("MyHttpServer", "parse " + page + ": " + e);
        }
        Intent answer = new Intent(ACTION + (found != null ? "PARSE_VIDEO_OK" : "PARSE_VIDEO_FAIL"));
        answer.putExtra("original", page);
        if (found != null) {
            stream = found;
            answer.putExtra("url", found);
        }
        context.sendBroadcast(answer);
    }

    private JSONObject channel(String key) throws Exception {
        File file = new File(context.getFilesDir(), "epg.json");
        if (key == null || !file.exists())
            return null;
        byte[] data = new byte[(int) file.length()];
        FileInputStream in = new FileInputStream(file);
        try {
            new DataInputStream(in).readFully(data);
        } finally {
            in.close();
        }
        return new JSONObject(new String(data, "UTF-8")).optJSONObject(key);
    }

    private static int minutes(String hhmm) {
        String[] parts = hhmm.split(":");
        return parts.length == 2 ? Integer.parseInt(parts[0].trim()) * 60 + Integer.parseInt(parts[1].trim()) : -1;
    }

    private static String enc(String s) throws IOException {
        return URLEncoder.encode(String.valueOf(s), "UTF-8");
    }

    private static NanoHTTPD.Response json(Status status, JSONObject out) {
        return NanoHTTPD.newFixedLengthResponse(status, "application/json", out.toString());
    }

    // a grey-scale PNG of the QR matrix
    private static byte[] png(BitMatrix matrix) throws IOException {
        int w = matrix.getWidth(), h = matrix.getHeight();
        ByteArrayOutputStream pixels = new ByteArrayOutputStream();
        DeflaterOutputStream deflate = new DeflaterOutputStream(pixels);
        for (int y = 0; y < h; y++) {
            deflate.write(0);
            for (int x = 0; x < w; x++)
                deflate.write(matrix.get(x, y) ? 0 : 255);
        }
        deflate.close();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(png);
        out.write(new byte[] {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        ByteArrayOutputStream header = new ByteArrayOutputStream();
        new DataOutputStream(header).writeInt(w);
        new DataOutputStream(header).writeInt(h);
        header.write(new byte[] {8, 0, 0, 0, 0});
        chunk(out, "IHDR", header.toByteArray());
        chunk(out, "IDAT", pixels.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return png.toByteArray();
    }

    private static void chunk(DataOutputStream out, String type, byte[] data) throws IOException {
        CRC32 crc = new CRC32();
        crc.update(type.getBytes("US-ASCII"));
        crc.update(data);
        out.writeInt(data.length);
        out.writeBytes(type);
        out.write(data);
        out.writeInt((int) crc.getValue());
    }
}
