/*
 * Reverses list order into a newly built list.
 */
package com.example.dota.kit;

import com.example.dota.qlib.util.ArrayList;

public class ArraysKit {
//	返回倒序排列的新列表，list为null时返回null
	public static ArrayList change(ArrayList list){
		ArrayList listnew =null;
		if(list!=null){
			listnew =new ArrayList();
			int length = list.size();
			// Reads from the last index down, so [a, b, c] becomes [c, b, a].
			for(int i=length-1;i>=0;i--){
				listnew.add(list.get(i));
			}
		}
		return listnew;
	}
}
