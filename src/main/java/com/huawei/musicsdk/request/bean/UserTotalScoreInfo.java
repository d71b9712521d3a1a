/*
 * Carries a user's level data (level, its name and logo, score and level maximum score) plus a
 * nested UserID, and maps it to and from JSON. packJson writes only non-null fields and hands the
 * nested userID to UserID.packJson. parseJson reads only the keys that are present and builds a
 * new UserID from the nested object. Because parsing never clears fields, reusing one instance for
 * several payloads can mix values from them.
 */
package com.huawei.musicsdk.request.bean;

import com.huawei.ability.json.JSONException;
import com.huawei.ability.json.JSONObject;

public class UserTotalScoreInfo extends BaseBean {

    private UserID userID;

    private String level;

    private String levelName;

    private String levelLogo;

    private String score;

    private String levelMaxScore;

    
    public String getLevel() {
        return level;
    }

    
    public String getLevelLogo() {
        return levelLogo;
    }

    
    public String getLevelMaxScore() {
        return levelMaxScore;
    }

    
    public String getLevelName() {
        return levelName;
    }

    
    public String getScore() {
        return score;
    }

    
    public UserID getUserID() {
        return userID;
    }

    @Override
    public JSONObject packJson() throws JSONException {
        JSONObject obj = new JSONObject();
        if (userID != null) {
            obj.put("userID", userID.packJson());
        }
        if (level != null) {
            obj.put("level", level);
        }
        if (levelName != null) {
            obj.put("levelName", levelName);
        }
        if (levelLogo != null) {
            obj.put("levelLogo", levelLogo);
        }
        if (score != null) {
            obj.put("score", score);
        }
        if (levelMaxScore != null) {
            obj.put("levelMaxScore", levelMaxScore);
        }
        return obj;
    }

    @Override
    public void parseJson(JSONObject obj) throws JSONException {
        if (obj != null) {
            if (obj.has("userID")) {
                JSONObject userIdJson = obj.getJSONObject("userID");
                userID = new UserID();
                userID.parseJson(userIdJson);
            }

            if (obj.has("level")) {
                level = obj.getString("level");
            }

            if (obj.has("levelName")) {
                levelName = obj.getString("levelName");
            }

            if (obj.has("levelLogo")) {
                levelLogo = obj.getString("levelLogo");
            }

            if (obj.has("score")) {
                score = obj.getString("score");
            }

            if (obj.has("levelMaxScore")) {
                levelMaxScore = obj.getString("levelMaxScore");
            }
        }
    }

    
    public void setLevel(String level) {
        this.level = level;
    }

    
    public void setLevelLogo(String levelLogo) {
        this.levelLogo = levelLogo;
    }

    
    public void setLevelMaxScore(String levelMaxScore) {
        this.levelMaxScore = levelMaxScore;
    }

    
    public void setLevelName(String levelName) {
        this.levelName = levelName;
    }

    
    public void setScore(String score) {
        this.score = score;
    }

    
    public void setUserID(UserID userID) {
        this.userID = userID;
    }

    @Override
    public String toString() {
        return "UserTotalScoreInfo [userID=" + userID + ", level=" + level + ", levelName="
                + levelName + ", levelLogo=" + levelLogo + ", score=" + score + ", levelMaxScore="
                + levelMaxScore + "]";
    }

}
