// Stand-in for the Baidu AIP face recognition client. There is no recognition cloud here, and this is no face
// recognition: it keeps the pictures registered per user id (read from the files the app names, each shrunk to a
// 16x16 grid of grey levels) for the process, and scores a picture against a user's pictures by how closely the grey
// levels of their grids go together (their correlation, as 0-100; a picture of one flat colour scores 0). Answers are
// in the cloud's JSON shape; an unknown user id answers error 216612 ("user not exist").
package com.baidu.aip.face;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AipFace {
    private static final int GRID = 16;
    private static final Map<String, List<double[]>> faces = new HashMap<>();
    private static long logId;

    public AipFace(String appId, String apiKey, String secretKey) {
    }

    /** Adds faces to a user's set, creating the user. */
    public JSONObject addUser(String uid, String userInfo, String groupId, ArrayList<String> images) {
        synchronized (faces) {
            if (!faces.containsKey(uid)) {
                faces.put(uid, new ArrayList<double[]>());
            }
            faces.get(uid).addAll(grids(images));
            return answer();
        }
    }

    /** Replaces a registered user's faces. */
    public JSONObject updateUser(String uid, ArrayList<String> images) {
        synchronized (faces) {
            if (!faces.containsKey(uid)) {
                return userNotExist();
            }
            faces.put(uid, grids(images));
            return answer();
        }
    }

    /** Scores each picture against the user's faces: the best score of the set. */
    public JSONObject verifyUser(String uid, ArrayList<String> images, HashMap<String, Object> options) {
        synchronized (faces) {
            if (!faces.containsKey(uid)) {
                return userNotExist();
            }
            try {
                JSONArray scores = new JSONArray();
                for (double[] picture : grids(images)) {
                    double best = 0;
                    for (double[] face : faces.get(uid)) {
                        best = Math.max(best, score(picture, face));
                    }
                    scores.put(Math.round(best * 10) / 10.0);
                }
                return answer().put("result_num", images.size()).put("results", scores);
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    public JSONObject deleteUser(String uid) {
        synchronized (faces) {
            return faces.remove(uid) == null ? userNotExist() : answer();
        }
    }

    private static List<double[]> grids(List<String> paths) {
        List<double[]> grids = new ArrayList<>();
        for (String path : paths) {
            grids.add(grid(BitmapFactory.decodeFile(path)));
        }
        return grids;
    }

    /** The picture's mean grey level in each cell of a 16x16 grid over it; all 0 when it can't be read. */
    private static double[] grid(Bitmap picture) {
        double[] cells = new double[GRID * GRID];
        if (picture == null) {
            return cells;
        }
        int w = picture.getWidth(), h = picture.getHeight();
        int[] pixels = new int[w * h];
        picture.getPixels(pixels, 0, w, 0, 0, w, h);
        int[] counts = new int[cells.length];
        for (int i = 0; i < pixels.length; i++) {
            int cell = i / w * GRID / h * GRID + i % w * GRID / w;
            int c = pixels[i];
            cells[cell] += 0.299 * Color.red(c) + 0.587 * Color.green(c) + 0.114 * Color.blue(c);
            counts[cell]++;
        }
        for (int i = 0; i < cells.length; i++) {
            cells[i] = counts[i] == 0 ? 0 : cells[i] / counts[i];
        }
        return cells;
    }

    /** The correlation of two grids as 0-100: 100 for the same pattern of light and dark, 0 for none or a flat one. */
    private static double score(double[] a, double[] b) {
        double meanA = 0, meanB = 0;
        for (int i = 0; i < a.length; i++) {
            meanA += a[i] / a.length;
            meanB += b[i] / b.length;
        }
        double ab = 0, aa = 0, bb = 0;
        for (int i = 0; i < a.length; i++) {
            ab += (a[i] - meanA) * (b[i] - meanB);
            aa += (a[i] - meanA) * (a[i] - meanA);
            bb += (b[i] - meanB) * (b[i] - meanB);
        }
        return aa == 0 || bb == 0 ? 0 : Math.max(0, ab / Math.sqrt(aa * bb)) * 100;
    }

    private static JSONObject answer() {
        try {
            return new JSONObject().put("log_id", ++logId);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private static JSONObject userNotExist() {
        try {
            return answer().put("error_code", 216612).put("error_msg", "user not exist");
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
