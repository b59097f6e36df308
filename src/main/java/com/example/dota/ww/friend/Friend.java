/*
 * Holds one friend entry's profile and challenge statistics, filled from a server JSON object by
 * bytesRead and read back through plain getters and setters. The accept and send flags start as
 * false and true and change only through their setters. getWinrate derives a whole-number
 * percentage from the two challenge counters.
 */
package com.example.dota.ww.friend;

import org.json.JSONException;
import org.json.JSONObject;

public class Friend{
    private long id;
    private String name;
    private int level;
    private String sign;//个性签名
    private int sort;
    private int sortChallengeCount;//挑战总次数
    private int sortWinCount;//获胜次数
    private boolean online; //是否在线
    private boolean isAccept = false;
    private boolean isSend = true;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public int getSort() {
        return sort;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public boolean getOnline() {
        return online;
    }

    public void setOnline(boolean online) {
        this.online = online;
    }


    public int getSortChallengeCount() {
        return sortChallengeCount;
    }

    public void setSortChallengeCount(int sortChallengeCount) {
        this.sortChallengeCount = sortChallengeCount;
    }

    public int getSortWinCount() {
        return sortWinCount;
    }

    public void setSortWinCount(int sortWinCount) {
        this.sortWinCount = sortWinCount;
    }

    public boolean isAccept() {
        return isAccept;
    }

    public void setAccept(boolean isAccept) {
        this.isAccept = isAccept;
    }

    public boolean isSend() {
        return isSend;
    }

    public void setSend(boolean isSend) {
        this.isSend = isSend;
    }

    /**
     * Returns the win percentage truncated toward zero. For example, 7 wins out of 9 challenges
     * gives 700 / 9 = 77. It returns 0 when either counter is zero, which also keeps the division
     * away from a zero divisor.
     */
    public int getWinrate() {
        int winrate = 0;
        if (sortWinCount != 0&&sortChallengeCount!=0) {
            winrate = (sortWinCount * 100) / sortChallengeCount;
        }
        return winrate;
    }

    /**
     * id, name, level, sign and sort are required keys. A missing one throws JSONException, which
     * is printed and ends parsing. Fields assigned before that point keep their new values, and
     * the rest keep their old ones.
     */
    public void bytesRead(JSONObject body) {
        try {
            this.id = body.getLong("id");
            this.name = body.getString("name");
            this.level = body.getInt("level");
            this.sign = body.getString("sign");
            this.sort = body.getInt("sort");
            // online, sortChallengeCount and sortWinCount are optional. When a key is absent or
            // JSON null, the previous value is kept.
            if(!body.isNull("online")){
                int onlineTemp = body.getInt("online");
                // Only the integer 1 means online; any other number means offline.
                this.online = (onlineTemp==1?true:false);
            }
            if(!body.isNull("sortChallengeCount")){
                this.sortChallengeCount = body.getInt("sortChallengeCount");
            }
            if(!body.isNull("sortWinCount")){
                this.sortWinCount = body.getInt("sortWinCount");
            }	
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
