/*
 * Keeps a fighter's buffs as FighterBuffer entries built from Effect objects. Lookups match by
 * subtype string or by sid. The sid lookups scan from the last entry, so the most recent match
 * wins. getAllBuffer hands out the live list, and setList replaces it without copying.
 */
package com.example.dota.ww.fight;

import com.example.dota.qlib.util.ArrayList;
import com.example.dota.ww.Effect;

public class FighterBufferBox {
	ArrayList list;
	public FighterBufferBox(){
		list = new ArrayList();
	}
	
	/**
	 * 添加buffer
	 * @param buff
	 */
	public void addBuffer(Effect buff,boolean isShow){
		if(buff != null){
			FighterBuffer b = new FighterBuffer();
			b.setSid(buff.getSid());
			b.setSubType(buff.getSubType());
			b.setShow(isShow);
			
			list.add(b);
		}
	}
	
	/**
	 * 判断buffer是否存在
	 * @param buff
	 * @return
	 */
	public boolean isHasBuff(Effect buff){
		// buff must be non-null. On a subtype match it also appends a hidden entry for buff, so a
		// repeated subtype is stored again. The loop stops right after that add. With no match,
		// nothing is added.
		boolean res = false;
		for(int i = 0; i < list.size(); i++){
			FighterBuffer b = (FighterBuffer)list.get(i);
			if(b != null){
				if(b.getSubType().equals(buff.getSubType())){
					res = true;
					addBuffer(buff,false);
					break;
				}
			}
		}
		return res;
	}
	
	public boolean isHasBuff1(String subtype){
		boolean res = false;
		// A null or empty subtype gives false; a match marks that first entry as shown.
		if (subtype==null||subtype.equals("".intern())) {
			return res;
		}else{
			for(int i = 0; i < list.size(); i++){
				FighterBuffer b = (FighterBuffer)list.get(i);
				if(b != null){
					if(b.getSubType().equals(subtype)){
						b.setShow(true);
						res = true;
						break;
					}
				}
			}
			return res;
		}
		
	}
	
	/**
	 * 移除buffer
	 * @param sid
	 * @return
	 */
	public FighterBuffer removeBuff(long sid){
		// The long sid is compared against each int sid, newest first. The removed entry is
		// returned, or null when none matches, because b is reset after every miss.
		FighterBuffer b = null;
		for(int i = list.size()-1; i >= 0; i--){
			b = (FighterBuffer)list.get(i);
			if(b != null){
				System.out.println("buffer:"+b.getSid());
				if(b.getSid() == sid){
					list.remove(i);
					break;
				}
			}
			b = null;
		}
		return b;
	}
	
	public FighterBuffer getFighterBuffer(long sid){
		// Same newest-first scan as removeBuff, without removing.
		FighterBuffer b = null;
		for(int i = list.size()-1; i >= 0; i--){
			b = (FighterBuffer)list.get(i);
			if(b != null){
				if(b.getSid() == sid){
					break;
				}
			}
			b = null;
		}
		return b;
	}
	
	public ArrayList getAllBuffer(){
		return list;
	}
	
	/**
	 * 去除所有Buff
	 */
	public void clear(){
		list.clear();
	}

	public ArrayList getNewBufereList() {
		// A new list of the same entry objects, in reverse index order, with nulls dropped.
		ArrayList list1 = new ArrayList();
		FighterBuffer b = null;
		for(int i = list.size()-1; i >= 0; i--){
			b = (FighterBuffer)list.get(i);
			if(b != null){
				list1.add(b);
			}
			
			b = null;
		}
		return list1;
	}
	
	/**
	 * A null list makes later calls on this box throw.
	 */
	public void setList(ArrayList list){
		this.list = list;
	}
}
