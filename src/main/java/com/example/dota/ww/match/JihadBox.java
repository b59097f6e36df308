/*
 * Keeps the current list of Jihad chapters and rebuilds it whole from each server body under the
 * "jiads" key. Chapters can be looked up by list position or by sid.
 */
package com.example.dota.ww.match;

import com.example.dota.qlib.util.ArrayList;
import com.example.dota.ww.Player;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JihadBox{
    ArrayList jihads = new ArrayList();

    public int size(){
        return jihads.size();
    }

    public Jihad getIndex(int index){
        if(index >= 0 && index < jihads.size()){
            return (Jihad)jihads.get(index);
        }else{
            return null;
        }
    }

    /**
     * Linear search that returns the first chapter with the given sid, or null.
     */
    public Jihad getLea(int sid){
        for (int i = 0; i < jihads.size(); i++) {
            Jihad jih = (Jihad)jihads.get(i);
            if (jih!=null&&jih.getSid()==sid){
                return jih;
            }
        }
        return null;
    }

    public void bytesReadFore(JSONObject body) throws JSONException{
        JSONArray array = body.getJSONArray("jiads");
        int lens = jihads.size();
        int newSize = array.length();
        // When a non-empty list grows, for example from 3 to 4 chapters, the player's stored jihad
        // sid is reset to 0. The first load, starting from an empty list, leaves it untouched.
        if(lens > 0 && lens < newSize){
            Player.jihadSid = 0;
        }
        // Chapters are added in the order the server sends them.
        jihads.clear();
        if(array != null){
            for(int i = 0; i < array.length(); i ++){
                JSONObject obj = array.getJSONObject(i);
                jihads.add(Jihad.byteReadObject(obj));
            }
        }
    }
}
