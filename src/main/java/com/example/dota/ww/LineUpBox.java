/*
 * Keeps the player's lineup slots together with the owned cards and talismans, each held both as
 * an ordered list and as a map keyed by uid. Server JSON comes in through the bytesRead methods:
 * base counts, then single lineups into the fixed slot array, then whole card and talisman lists
 * that replace the previous maps. The other card methods update the list and the map together, and
 * the check methods scan every slot's id arrays to tell whether a uid is placed in any lineup.
 */
package com.example.dota.ww;

import com.example.dota.qlib.util.ArrayList;
import com.example.dota.ww.card.Card;
import com.example.dota.ww.talisman.Talisman;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LineUpBox{
	public static final int INIT_SIZE=1;
	public static final int MAX_SIZE=4;
	public static final int INIT_CARD_NUM=4;
	public static final int INIT_TALIS_NUM=0;
	public static final int TALIS_SIZE=4;
	public static final int CARD_SIZE=10;
	public static int changeIndex=-1;
	/**
	 * Count of usable slots, starting at 1 until the server sends its own value.
	 */
	int num=INIT_SIZE;
	int talisNum=INIT_TALIS_NUM;
	int cardNum=INIT_CARD_NUM;
	/**
	 * The constructor creates all MAX_SIZE slots up front, so a lookup by a valid index never
	 * meets a null slot.
	 */
	LineUp[] lineups=new LineUp[MAX_SIZE];
	ArrayList cardList=new ArrayList();
	ArrayList talisList=new ArrayList();
	int defaultIndex;
	HashMap<Long,Card> cardMap=new HashMap<Long,Card>();
	HashMap<Long,Talisman> talisMap=new HashMap<Long,Talisman>();
	/**
	 * Slot index of the lineup last read by bytesReadLineUP; 0 until then.
	 */
	int tempIndex;
	public LineUpBox() {
		super();
		for(int i=0;i<lineups.length;i++){
			lineups[i]=new LineUp();
		}
	}
	public int getNum() {
		return num;
	}
	public int getTalisNum() {
		return talisNum;
	}
	public int getCardNum() {
		return cardNum;
	}
	/**0~num-1 */
	public int getDefaultIndex() {
		return defaultIndex;
	}
	public void setDefaultIndex(int defaultIndex) {
		// Out-of-range values fall back to 0; e.g. with num=2, both 2 and -1 become 0.
		this.defaultIndex = defaultIndex<=num-1&&defaultIndex>=0?defaultIndex:0;
	}
	public int getTempIndex() {
		return tempIndex;
	}
	public LineUp getTemp(){
		return lineups[tempIndex];
	}
	public LineUp getLineUp(int index){
		// Gives null for any index outside 0..MAX_SIZE-1; both 4 and -1 return null.
		return (index==-1||index<lineups.length)&&index>=0?lineups[index]:null;
	}
	public void bytesReadForeBase(JSONObject jsObj) throws JSONException{
		if(jsObj!=null){
			num=jsObj.getInt("num");
			talisNum=jsObj.getInt("talisNum");
			cardNum=jsObj.getInt("cardNum");
			defaultIndex=jsObj.getInt("index");
		}		
	}
	public LineUp bytesReadLineUP(JSONObject jsObj)throws JSONException{
		if(jsObj==null){
			return null;
		}
		// _index picks the slot to fill and becomes the temp index, so getTemp returns this lineup
		// afterwards.
		int index=jsObj.getInt("_index");
		lineups[index].bytesReadFore(jsObj);
		tempIndex=index;
		return lineups[index];
	}
	public void bytesReadCardList(JSONObject jsObj) throws JSONException{
		if(jsObj!=null){
			// New cards are only reported on a refresh, meaning cards were already loaded and the
			// player's exp is not 0.
			boolean isRefresh=cardMap.size()>0;

			if(Player.getPlayer().getExp()==0){
				isRefresh=false;
			}
			// The old map is still used for the containsKey test; swapping in the new map at the
			// end drops cards missing from this payload.
			HashMap<Long, Card> tempCardMap=new HashMap<Long,Card>();
			
			cardList.clear();
			JSONArray array=jsObj.getJSONArray("cards");			
			for(int i=0;i<array.length();i++){
				JSONObject json=array.getJSONObject(i);
				Card card=Card.byteReadObject(json);
				// Entries that Card.byteReadObject turns into null are left out of both
				// collections.
				if(card!=null){
					cardList.add(card);
					if(isRefresh){
						if(cardMap.containsKey(card.getUid())==false){
							Player.getPlayer().addNewCardId(card.getUid());
						}
					}
					tempCardMap.put(card.getUid(), card);
				}
			}	
			cardMap=tempCardMap;
		}
	}
	public void removeCard(long uid){
		// Only the first list entry with this uid is removed, and the map entry is removed even
		// when the list had no match.
		for(int i=0;i<cardList.size();i++){
			Card card=(Card)cardList.get(i);
			if(card.getUid()==uid){
				cardList.remove(i);
				break;
			}
		}
		cardMap.remove(uid);
	}
	public void refreshCard(Card card){
		if(card!=null){
			// The card is marked awake, replaces any entry with the same uid and moves to the end
			// of the list.
			card.setWake(true);
			for(int i=0;i<cardList.size();i++){
				Card c=(Card)cardList.get(i);
				if(c.getUid()==card.getUid()){
					cardList.remove(i);
					break;
				}
			}
			cardList.add(card);
			cardMap.put(card.getUid(), card);
		}
	}
	public void bytesReadTalisList(JSONObject jsObj)throws JSONException{
		if(jsObj!=null){
			talisList.clear();
			int length=talisMap.size();
			if(length>0){
			}
			// As with cards, the talisman map is rebuilt and swapped in, so getTaliMan no longer
			// finds talismans missing from the payload.
			HashMap<Long, Talisman> tempTalisMap=new HashMap<Long,Talisman>();
			JSONArray array=jsObj.getJSONArray("talisman");
			
			for(int i=0;i<array.length();i++){
				JSONObject json=array.getJSONObject(i);
				Talisman tali=Talisman.byteReadObject(json);
				if(tali!=null){
					talisList.add(tali);
					tempTalisMap.put(tali.getUid(), tali);
				}
			}
			
			talisMap=tempTalisMap;
		}
	}
	public Card getCard(long cardUid){
		return cardMap.get(cardUid);
	}
	public Talisman getTaliMan(long talisUid){
		return talisMap.get(talisUid);
	}
	/**
	 * Returns the field itself, so a caller's changes show up here but not in cardMap.
	 */
	public ArrayList getCardList(){
		return cardList;
	}
	public ArrayList getTalisList(){
		return talisList;
	}
	public void addCard(Card card){
		if(card!=null){
			// No duplicate check: adding a uid that is already present leaves two list entries,
			// while the map keeps only this card.
			cardList.add(card);
			cardMap.put(card.getUid(), card);
		}
	}
	
	public boolean checkCardinBox(long uid){
		boolean ret=false;
		// A uid of 0 or below always gives false; otherwise the id arrays of all MAX_SIZE slots
		// are searched, not just the first num.
		if(uid>0){
			for(int i=0;i<lineups.length;i++){
				long[] cardIds=lineups[i].getCardIds();
				for(int k=0;k<cardIds.length;k++){
					if(cardIds[k]==uid){
						ret=true;
						break;
					}
				}
			}
		}
		return ret;
	}
	public boolean checkTalisinBox(long uid){
		boolean ret=false;
		if(uid>0){
			for(int i=0;i<lineups.length;i++){
				long[] taliIds=lineups[i].getTalismanIds();
				for(int k=0;k<taliIds.length;k++){
					if(taliIds[k]==uid){
						ret=true;
						break;
					}
				}
			}
		}
		return ret;
	}
	public void deltime(){
		int cardSize=cardList.size();
		for(int i=0;i<cardSize;i++){
			if(cardList.get(i)!=null){
				Card card=(Card)cardList.get(i);
				card.deltime();
			}
		}
	}
}
