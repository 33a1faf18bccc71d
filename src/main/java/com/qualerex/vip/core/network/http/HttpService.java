/*
 * Sends each request on a fresh HttpURLConnection from open, with the timeouts and buffer size
 * from HttpConstant. readBody reads the whole answer into memory, checks the status and
 * disconnects. Form POST, GET and download share that path. The two upload methods build one
 * multipart body in postMultipart and differ only in the file part names and in how the answer is
 * returned.
 */
package com.qualerex.vip.core.network.http;

import com.qualerex.vip.core.network.http.exception.ConnectionAuthenticationException;
import com.qualerex.vip.core.network.http.exception.ConnectionUnavailableException;
import com.qualerex.vip.core.network.http.util.HttpConstant;
import com.qualerex.vip.core.network.http.util.HttpUtil;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * HTTP transport on HttpURLConnection: GET with the query HttpUtil builds, form POST, download and
 * multipart upload. A non-200 answer throws; ApiFactory turns every exception into a null/false result.
 */
public class HttpService {

    /**
     * Separates the multipart parts; the parts and the closing line in postMultipart all use it,
     * and it must not occur inside any part's content.
     */
    private static final String BOUNDARY = "----ThinkO2OFormBoundary7MA4YWxk";

    /** Form-encoded POST of the params; returns the body parsed as a JSON object. */
    public JSONObject getJsonResponseByPostRequest(URI uri, JSONObject params) throws Exception {
        HttpURLConnection conn = open(uri.toString());
        conn.setDoOutput(true);
        conn.setRequestMethod("POST");
        conn.setRequestProperty(HttpConstant.KEY_CONTENT_TYPE, "application/x-www-form-urlencoded");
        StringBuilder sb = new StringBuilder();
        if (params != null) {
            Iterator<String> it = params.keys();
            while (it.hasNext()) {
                String key = it.next();
                // Keys are written as they are and only values are URL-encoded, in the order
                // params.keys() yields. {"q":"a b","n":1} becomes q=a+b&n=1.
                sb.append(sb.length() > 0 ? "&" : "").append(key).append('=')
                        .append(URLEncoder.encode(params.getString(key), "utf-8"));
            }
        }
        OutputStream out = conn.getOutputStream();
        out.write(sb.toString().getBytes("utf-8"));
        out.close();
        // A body that is not a JSON object makes the JSONObject constructor throw.
        return new JSONObject(new String(readBody(conn), "utf-8"));
    }

    /** GET with the params as query; returns the body text. */
    public String getInputStreamByGetRequest(URI uri, JSONObject params) throws Exception {
        HttpURLConnection conn = open(HttpUtil.httpUrlGenerater(uri, params).toString());
        return new String(readBody(conn), "utf-8");
    }

    /**
     * GET with the params as query and writes the body to the file named by the param "file_path"
     * (that key is not sent).
     */
    public boolean downloadFileByGetRequest(URI uri, JSONObject params) throws Exception {
        // Removing the key changes the caller's params object. It is removed before the URL is
        // built so the path is not sent, and params must not be null.
        String path = (String) params.remove("file_path");
        HttpURLConnection conn = open(HttpUtil.httpUrlGenerater(uri, params).toString());
        byte[] body = readBody(conn);
        // The request is still made when no path was given; the body is then discarded.
        if (path == null) {
            return false;
        }
        FileOutputStream out = new FileOutputStream(path);
        out.write(body);
        out.close();
        return true;
    }

    /** Multipart POST of the params and one file under "file"; true when the answer has status 1. */
    public boolean uploadFileByPostRequest(String url, JSONObject params, String filePath) throws Exception {
        List<String> files = new ArrayList<String>();
        files.add(filePath);
        String body = postMultipart(url, params, files, false);
        try {
            // Any answer that is not JSON, or has a status other than 1, counts as failure.
            return new JSONObject(body).optInt("status") == 1;
        } catch (JSONException e) {
            return false;
        }
    }

    /** Multipart POST of the params and the files under "file0", "file1", ...; returns the body text. */
    public String uploadMoreFileByPostRequest(String url, JSONObject params, List<String> filePaths) throws Exception {
        return postMultipart(url, params, filePaths, true);
    }

    private String postMultipart(String url, JSONObject params, List<String> filePaths, boolean numbered)
            throws Exception {
        HttpURLConnection conn = open(url);
        conn.setDoOutput(true);
        conn.setRequestMethod("POST");
        conn.setRequestProperty(HttpConstant.KEY_CONTENT_TYPE, "multipart/form-data; boundary=" + BOUNDARY);
        DataOutputStream out = new DataOutputStream(conn.getOutputStream());
        if (params != null) {
            Iterator<String> it = params.keys();
            while (it.hasNext()) {
                String key = it.next();
                // Each param becomes a text part: a boundary line, a Content-Disposition with the
                // key, a blank line, then the value and CRLF.
                out.write(("--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"" + key + "\"\r\n\r\n"
                        + params.getString(key) + "\r\n").getBytes("utf-8"));
            }
        }
        if (filePaths != null) {
            for (int i = 0; i < filePaths.size(); i++) {
                File file = new File(filePaths.get(i));
                // Numbered uploads name the parts file0, file1 and so on; otherwise every file is
                // sent under the same name, file.
                out.write(("--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"" + (numbered ? "file" + i : "file")
                        + "\"; filename=\"" + file.getName() + "\"\r\nContent-Type: application/octet-stream\r\n\r\n")
                        .getBytes("utf-8"));
                InputStream in = new FileInputStream(file);
                try {
                    copy(in, out);
                } catch (IOException e) {
                    try {
                        out.close();
                    } catch (IOException ignored) {
                    }
                    conn.disconnect();
                    throw e;
                } finally {
                    in.close();
                }
                out.write("\r\n".getBytes("utf-8"));
            }
        }
        // The closing boundary carries a trailing -- and ends the body.
        out.write(("--" + BOUNDARY + "--\r\n").getBytes("utf-8"));
        out.close();
        return new String(readBody(conn), "utf-8");
    }

    private HttpURLConnection open(String url) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setConnectTimeout(HttpConstant.CONNECTION_TIME_OUT);
        conn.setReadTimeout(HttpConstant.SOCKET_TIME_OUT);
        conn.setUseCaches(false);
        return conn;
    }

    private byte[] readBody(HttpURLConnection conn) throws Exception {
        try {
            int code = conn.getResponseCode();
            // 401 is reported as ConnectionAuthenticationException. Every other code but 200,
            // including 201 or 204, becomes ConnectionUnavailableException.
            if (code == HttpURLConnection.HTTP_UNAUTHORIZED) {
                throw new ConnectionAuthenticationException("HTTP " + code);
            }
            if (code != HttpURLConnection.HTTP_OK) {
                throw new ConnectionUnavailableException("HTTP " + code);
            }
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            copy(in, bos);
            in.close();
            return bos.toByteArray();
        } finally {
            // Runs on every path, so each connection serves exactly one request.
            conn.disconnect();
        }
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buf = new byte[HttpConstant.SOCKET_BUFFER];
        int n;
        // Copies until the end of the stream without closing either stream; callers close them.
        while ((n = in.read(buf)) != -1) {
            out.write(buf, 0, n);
        }
    }
}
