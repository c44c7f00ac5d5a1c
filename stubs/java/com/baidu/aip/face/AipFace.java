// Stand-in for the Baidu AIP face recognition client. There is no recognition cloud: it keeps the face sets registered
// per user id for the process and answers in the cloud's JSON shape. A registered user verifies with a score of 100;
// an unknown user id answers error 216612 ("user not exist").
package com.baidu.aip.face;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class AipFace {
    private static final Map<String, Integer> faceCounts = new HashMap<>();
    private static long logId;

    public AipFace(String appId, String apiKey, String secretKey) {
    }

    /** Adds faces to a user's set, creating the user. */
    public JSONObject addUser(String uid, String userInfo, String groupId, ArrayList<String> images) {
        synchronized (faceCounts) {
            Integer count = faceCounts.get(uid);
            faceCounts.put(uid, (count == null ? 0 : count) + images.size());
            return answer();
        }
    }

    /** Replaces a registered user's faces. */
    public JSONObject updateUser(String uid, ArrayList<String> images) {
        synchronized (faceCounts) {
            if (!faceCounts.containsKey(uid)) {
                return userNotExist();
            }
            faceCounts.put(uid, images.size());
            return answer();
        }
    }

    public JSONObject verifyUser(String uid, ArrayList<String> images, HashMap<String, Object> options) {
        synchronized (faceCounts) {
            if (!faceCounts.containsKey(uid)) {
                return userNotExist();
            }
            try {
                JSONArray scores = new JSONArray();
                for (int i = 0; i < images.size(); i++) {
                    scores.put(100);
                }
                return answer().put("result_num", images.size()).put("results", scores);
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    public JSONObject deleteUser(String uid) {
        synchronized (faceCounts) {
            return faceCounts.remove(uid) == null ? userNotExist() : answer();
        }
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
