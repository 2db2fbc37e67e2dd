/*
 * Builds lists of maps that pair a 1-based lamp number with that lamp's brightness from an int
 * array, with both values stored as strings. One pair of methods uses the keys
 * "number"/"brightness" and the other uses "lamp_number"/"brightness_number". In each pair, one
 * method covers lamps 0 to count-1 and the other covers a page from start (inclusive) to end
 * (exclusive). The array must hold at least count or end entries.
 */
package com.soldanix.halo.utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StaticColorData {

    public static List<Map<String, String>>getStaticDim8ToDim24Data(int lampTotalCount,int [] brightnessArray){
        List<Map<String, String>> data=new ArrayList<>();
        for(int i=0;i<lampTotalCount;i++){
            Map<String,String> map=new HashMap<>();
            // Index 0 is labelled "1", so labels match lamp numbering rather than array indices.
            map.put("number",String.valueOf(i+1));
            map.put("brightness",String.valueOf(brightnessArray[i]));
            data.add(map);
        }
        return data;
    }

    public static List<Map<String, String>>getDimmDmxPageData(int startNumber,int endNumber,int[] brightnessArray){
        List<Map<String, String>> data=new ArrayList<>();
        // The range is half-open: start 8 and end 16 read indices 8–15 and label them "9"–"16". A
        // start at or above the end yields an empty list.
        for(int i=startNumber;i<endNumber;i++){
            Map<String,String> map=new HashMap<>();
            map.put("number",String.valueOf(i+1));
            map.put("brightness",String.valueOf(brightnessArray[i]));
            data.add(map);
        }

        return data;
    }


    /**
     * Matches getStaticDim8ToDim24Data apart from its keys and the Object value type, and the
     * values are still Strings.
     */
    public static List<Map<String, Object>> getData(int lampTotalCount, int[] brightnessArray) {

        List<Map<String, Object>> data=new ArrayList<>();
        for(int i=0;i<lampTotalCount;i++){
            Map<String,Object> map=new HashMap<>();
            map.put("lamp_number",String.valueOf(i+1));
            map.put("brightness_number",String.valueOf(brightnessArray[i]));
            data.add(map);
        }

        return data;
    }

  public static List<Map<String, Object>>getPageData(int startNumber,int endNumber,int[] brightness_number_lamp_index){
      List<Map<String, Object>> data=new ArrayList<>();
      for(int i=startNumber;i<endNumber;i++){
          Map<String,Object> map=new HashMap<>();
          map.put("lamp_number",String.valueOf(i+1));
          map.put("brightness_number",String.valueOf(brightness_number_lamp_index[i]));
          data.add(map);
      }
    return data;
  }
}
