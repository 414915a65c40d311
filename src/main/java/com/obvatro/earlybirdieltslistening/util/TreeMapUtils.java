/*
 * Copies a TreeMap's LrcLine values into a new list in ascending key order, returning an empty
 * list for a null map.
 */
package com.obvatro.earlybirdieltslistening.util;

import android.util.Log;

import com.obvatro.earlybirdieltslistening.lrc.LrcLine;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.TreeMap;

public class TreeMapUtils {
	public static ArrayList<LrcLine> valuesToList(TreeMap<Integer, LrcLine> map){
		ArrayList<LrcLine> list =new ArrayList<LrcLine>();
		if(map != null){
			// Iterating the sorted key set keeps the lines ordered by their Integer key; any
			// exception while reading an entry skips that entry.
			Iterator<Integer> it = map.keySet().iterator();
			while (it.hasNext()) {
				try {
					
					Object key = it.next();
					list.add(map.get(key));
					
				} catch (Exception e) {
				}
			}
		}else{
			Log.d("lrm", "return null");
		}
		
			return list;
	}
	
}
