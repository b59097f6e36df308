/*
 * A group of guide steps kept as a Sample in a shared factory. Groups are found by the class name
 * they are attached to. Steps are appended in call order and fetched by position. checkLv combines
 * the group's own level window with the windows of its steps.
 */
package com.example.dota.ww.guide;

import com.example.dota.qlib.util.Sample;
import com.example.dota.qlib.util.SampleFactory;

import java.util.Vector;

/** 一个完整组的导航*/
public class GuideGroup extends Sample{
    public static final SampleFactory factory = new SampleFactory();
    int x,y;
    int[] forceKuang;
    int[] limit;
    int key, value;
    String className;

    public int[] getForceKuang() {
        return forceKuang;
    }

    Vector<Guide> guides = new Vector<Guide>();
    /**
     * Scans every sample the factory holds and returns the sid of the first GuideGroup whose
     * className equals the argument. It returns 0 when nothing matches, including when the
     * argument is null.
     */
    public static int getGuideGroupSid(String className){
        Object[] samples;
        samples = factory.getSamples();
        for(int i = 0, len = samples.length; i < len; i++){
            if(samples[i] instanceof GuideGroup){
                GuideGroup guide = (GuideGroup)samples[i];
                if(guide.className != null && guide.className.equals(className)){
                    return guide.getSid();
                }
            }
        }
        return 0;
    }
    public Vector<Guide> getGuides() {
        return guides;
    }

    public int getSize(){
        return guides.size();
    }

    /**
     * The three add methods differ only in the optional part the new step carries: none,
     * rectangles, or an animation array.
     */
    public void addGuide(String content, int[] lv, int[] xyz){
        Guide g = new Guide(content, lv, xyz);
        guides.add(g);
    }
    public void addGuide1(String content, int[] lv, int[] xyz, int[] kuang){
        Guide g = new Guide(content, lv, xyz, kuang);
        guides.add(g);
    }

    public void addGuide2(String content, int[] lv, int[] xyz, int[] donghua) {
        Guide g = new Guide(content, lv, xyz);
        g.setDonghua(donghua);
        guides.add(g);
    }

    /**
     * An out-of-range index yields null instead of throwing.
     */
    public Guide getGuide(int index){
        if(index < 0 || index >= guides.size()){
            return null;
        }
        return guides.get(index);
    }

    /**
     * If the group window is missing or malformed, every level passes without consulting the
     * steps. Otherwise the level must fall inside the group window, and at least one non-null step
     * must also accept it. A group with no steps therefore fails here.
     */
    public boolean checkLv(int level){
        if(limit == null || limit.length != 2){
            return true;
        }
        if(limit[0] <= level && limit[1] >= level){
            int lens = guides.size();
            for(int i = 0; i < lens; i++){
                if(guides.get(i) != null && guides.get(i).checkLv(level)){
                    return true;
                }
            }
        }
        return false;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public int getKey() {
        return key;
    }

    public int getValue() {
        return value;
    }

    public String getClassName() {
        return className;
    }
}
