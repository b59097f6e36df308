/*
 * One campaign chapter as a Sample: its static entry comes from the factory by jihadSid, and
 * bytesReadFore overlays the player's progress from JSON. Progress holds the main monster list,
 * the hidden monster list and the maze list, with each maze linked to the player's saved MazeInfo.
 * Comparing the old list lengths with the new ones lets newId record the sid of a newly appeared
 * stage. A cached hurt flag is computed against a card list on the first call that finds a match.
 */
package com.example.dota.ww.match;

import com.example.dota.qlib.util.IntArrayList;
import com.example.dota.qlib.util.Sample;
import com.example.dota.qlib.util.SampleFactory;
import com.example.dota.ww.Player;
import com.example.dota.ww.maze.Maze;
import com.example.dota.ww.maze.MazeInfo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Jihad extends Sample{

    public static final SampleFactory factory = new SampleFactory();
    String name;
    /**
     * Starts at -1 until it is read from JSON or set.
     */
    int now = -1;

    /**
     * Set to the number of main monsters in the last parsed body.
     */
    int maxNow;
    int nextSid;

    int money;
    int totalStar;

    /**
     * Sid of the last stage added since the previous parse; it is left unchanged when no list
     * grew.
     */
    int newId;

    Maze[] mazes;
    /**
     * Cache for checkIsDisaster: once changedhurt becomes true, ishurt is returned without
     * checking the cards again.
     */
    boolean ishurt = false;
    boolean changedhurt = false;

    public Maze getMaze(int mazeSid){
        if(mazes != null){
            for(int i = mazes.length - 1; i >= 0; i --){
                if(mazes[i] != null && mazes[i].getSid() == mazeSid){
                    return mazes[i];
                }
            }
        }
        return null;
    }

    public Maze[] getMazes() {
        return mazes;
    }

    public void setNowMonster(int now){
        this.now = now;
    }

    public int getNowMonster(){
        return now;
    }

    public int getLastJihad(){
        return nextSid;
    }

    public String getName() {
        return name;
    }

    /**
     * Sums the stars of the main monsters only; hidden monsters are not counted, and null entries
     * are skipped.
     */
    public int getStar(){
        if(monsters == null){
            return 0;
        }
        int star = 0;
        for(int i = 0; i < monsters.length; i++){
            if(monsters[i] != null){
                star += monsters[i].getStar();
            }
        }
        return star;
    }

    /**
     * Returns true as soon as it finds a main monster named "3-3" with exactly 3 stars, or one
     * named "3-7" with at least one star. Otherwise it returns false, including when no monsters
     * are loaded.
     */
    public boolean check33_37(){
        boolean flag = false;
        if(monsters == null){
            return false;
        }
        for(int i = 0; i < monsters.length; i++){
            if(monsters[i] != null ){
                if(monsters[i].getSubName().equals("3-3")){
                    if(monsters[i].getStar() == 3){
                        flag = true;
                    }else{
                        flag = false;
                    }
                }
                if(flag){
                    return true;
                }
                if(monsters[i].getSubName().equals("3-7")){
                    if(monsters[i].getStar() > 0){
                        flag = true;
                    }else{
                        flag = false;
                    }
                }
                if(flag){
                    return true;
                }
            }
        }
        return flag;

    }

    public int getMoney() {
        return money;
    }

    public int getTotalStar() {
        return totalStar;
    }

    public int getNewId() {
        return newId;
    }

    public void setNewId(int newId) {
        this.newId = newId;
    }

    /**
     * monsters is the main stage list; monsters1 holds the hidden stages read from "hideMonsters".
     */
    Monster[] monsters,monsters1;

    public int size(){
        return monsters == null?0:monsters.length;
    }
    public int getMaxNow() {
        return maxNow;
    }

    public Monster getMonster(int index){
        if(monsters != null && index >= 0 && index < monsters.length){
            return monsters[index];
        }
        return null;
    }


    /**
     * Searches the main list, then the hidden list, each from last to first. The hidden list is
     * searched only when the main array exists.
     */
    public Monster getMonsterBySid(int sid){
        if(monsters != null){
            for(int i = monsters.length - 1; i >= 0; i --){
                if(monsters[i] != null && monsters[i].getSid() == sid){
                    return monsters[i];
                }
            }
            for(int i = monsters1.length - 1; i >= 0; i --){
                if(monsters1[i] != null && monsters1[i].getSid() == sid){
                    return monsters1[i];
                }
            }
        }
        return null;
    }

    public Monster[] getMonsters1() {
        return monsters1;
    }

    public Monster[] getMonsters() {
        return monsters;
    }

    /**
     * Before any match, each non-null monster it passes has its hurt flag cleared. The first
     * monster whose sid is in cards is flagged, the result is cached, and the scan stops, so
     * monsters after it keep their earlier flag. When nothing matches, false is returned and
     * nothing is cached, so a later call scans again.
     */
    public boolean checkIsDisaster(IntArrayList cards){
        if(changedhurt){
            return ishurt;
        }
        if(monsters!=null){
            for(int i=0;i<monsters.length;i++){
                if(monsters[i]!=null){
                    if(cards.contain(monsters[i].getSid())){
                        changedhurt = true;
                        ishurt = true;
                        monsters[i].setIshurt(true);
                        return true;
                    }
                    monsters[i].setIshurt(false);
                }
            }
        }
        return false;
    }

    /**
     * Replaces now, both monster lists and the maze list from the body. The "now", "monsters",
     * "hideMonsters" and "mazes" keys are required.
     */
    public Jihad bytesReadFore(JSONObject body) throws JSONException{
        if(body != null){
            now = body.getInt("now");

            JSONArray mons = body.getJSONArray("monsters");
            JSONArray monss = body.getJSONArray("hideMonsters");
            // 隐藏关卡未读到旧数据时沿用上面的判断结果
            boolean hasCur = false;

            // hasCur is true only if a main list already existed and was shorter. For example,
            // going from 5 to 6 entries sets newId to the sixth entry's sid. On the first load
            // hasCur stays false.
            if(mons != null){
                int len = mons.length();
                maxNow = len;
                if(monsters != null){
                    if(monsters.length < maxNow){
                        hasCur = true;
                    }else{
                        hasCur = false;
                    }
                }
                monsters = new Monster[len];
                for(int i = 0; i < len; i ++){
                    JSONObject body1 = mons.getJSONObject(i);
                    monsters[i] = Monster.byteReadObject(body1);
                    if(hasCur && i == len - 1 && monsters[i] != null){
                        newId = monsters[i].getSid();
                    }
                }
            }
            // When a hidden list already existed, its own length comparison replaces the main
            // list's result for hasCur.
            if(monss != null){
                int len = monss.length();
                if(monsters1 != null){
                    if(monsters1.length < len){
                        hasCur = true;
                    }else{
                        hasCur = false;
                    }
                }
                monsters1 = new Monster[len];

                for(int i = 0; i < len; i ++){
                    JSONObject body1 = monss.getJSONObject(i);
                    monsters1[i] = Monster.byteReadObject(body1);
                    if(hasCur && i == len - 1 && monsters1[i] != null){
                        newId = monsters1[i].getSid();
                    }
                }
            }
            // A single Maze instance parses every entry, and each result is stored as returned.
            JSONArray mazesArray = body.getJSONArray("mazes");
            if(mazesArray != null){
                int len = mazesArray.length();
                mazes = new Maze[len];
                Maze mazeSource = new Maze();
                for(int i = 0; i < len; i ++){
                    JSONObject body1 = mazesArray.getJSONObject(i);
                    mazes[i] = mazeSource.bytesReadFore(body1);

                    // Saved maze info is looked up under the key "<jihadSid>_<mazeSid>" and
                    // attached only when present.
                    MazeInfo mi = Player.getPlayer().getMaps(this.getSid()+"_"+mazes[i].getSid());
                    if(mi != null){
                        mazes[i].setInfo(mi);
                    }
                }
            }
        }

        // Always returns null; callers such as byteReadObject keep using the receiver.
        return null;
    }

    /**
     * Gets the instance for jihadSid from the factory and fills its progress from the same body. A
     * null body yields null.
     */
    public static Jihad byteReadObject(JSONObject body) throws JSONException, NullPointerException{
        if(body != null){
            int jihadSid = body.getInt("jihadSid");
            Jihad jihad = (Jihad)factory.newSample(jihadSid);
            jihad.bytesReadFore(body);
            return jihad;
        }
        return null;
    }
}
