/*
 * Supplies static lookup data for the loop screens: preset colour swatch tables, drawable ids for
 * direction and style icons, conversion of brightness entries into colours, and four fixed preset
 * playlists. Each of the two swatch builders reads the same seven colour resources through the
 * given Context and returns a map keyed "staticColor", "dynamicColor" and "customColor". Each
 * builder also stores that map in a public static field, which every call replaces. The preset
 * playlists use those same three keys as colour types, pick style names that the style icon lookup
 * handles, and use direction numbers 0 to 7, the range the direction lookup resolves. Every icon
 * lookup returns 0 for an input it does not match, and the playlist lookup returns null.
 */
package com.soldanix.halo.fragment.loop;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;

import com.soldanix.entity.LoopListItemEntity;
import com.soldanix.entity.ModeDialogSingleGridViewItemEntity;
import com.soldanix.entity.ModeTabListViewItemEntity;
import com.soldanix.entity.RGB;
import com.soldanix.halo.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class LoopDataUtils {

    /**
     * Last map built by getLoopPageFragmentData; it is null until that method runs and is replaced
     * by a new map on every call, so references taken earlier keep the old map.
     */
    public static HashMap<String, List<int[]>> selectColor;
    /**
     * Last map built by getLoopColorSelectorData, with the same keys and layout as selectColor; it
     * is null until that method runs and is replaced on each call.
     */
    public static HashMap<String, List<int[]>> colorSelectorData;
    /**
     * Written only by getLoopColorSelectorData; getLoopPageFragmentData declares locals with the
     * same names, so it leaves these fields untouched.
     */
    private static List<int[]> staticColor, dynamicColors, customColors;
    /**
     * Filled by getLoopColorSelectorData: colorsN for N from 1 to 4 holds the first N configured
     * colours, and colors5 holds seven, color1 through color7.
     */
    private static int[] colors1, colors2, colors3, colors4, colors5;
    // Each consecutive triple of brightness values forms one R, G, B colour; leftover values are ignored.
    public static List<RGB> getCustomColors(List<ModeTabListViewItemEntity> list){
        List<RGB> colors = new ArrayList<>();
        int customSize = 0;
        // A null list is treated as empty, so the result is an empty list rather than an
        // exception.
        if (list!=null){
            customSize = list.size();
        }
        Log.d("customColors","customSize="+customSize);
        int count = 0;
        for (int j = 0;j<customSize;j++){
            ModeTabListViewItemEntity item = list.get(j);
            // Each item's sub-list is split on its own, so a triple never spans two items; the
            // sub-list must be non-null because its size is read straight away.
            List<ModeDialogSingleGridViewItemEntity> singleItems = item.getList();
            int colorSize = singleItems.size();
            // count only feeds the log output and has no effect on the result.
            count+=colorSize;
            Log.d("customColors","colorSize="+colorSize+",count="+count);
            // Integer division gives the number of whole triples: a sub-list of 7 entries gives
            // length 2, so indices 0 to 5 are read and index 6 is skipped.
            int length = colorSize/3;
            Log.d("customColors","length="+length);
            for (int i = 0; i < length; i++) {
                RGB rgb = new RGB();
                // Triple i starts at index i*3, so for i = 1 the colour comes from entries 3, 4
                // and 5.
                rgb.R = singleItems.get(i*3+0).getBrightnessValue();
                rgb.G = singleItems.get(i*3+1).getBrightnessValue();
                rgb.B = singleItems.get(i*3+2).getBrightnessValue();
                colors.add(rgb);
                Log.d("customColors","rgbs.size="+colors.size());
            }
        }
        // Colours from all items come back in list order: first item's triples first, then the
        // next item's.
        return colors;
    }
    /**
     * Packs the three components into one opaque ARGB int, with components expected in 0 to 255;
     * for example, R=255, G=0, B=0 gives 0xFFFF0000.
     */
    public static int RGB2Color(RGB rgb){
        return Color.rgb(rgb.R,rgb.G,rgb.B);
    }

    /**
     * Maps a direction selection from 0 to 7 onto eight arrow drawables; any other value, negative
     * ones included, leaves the result at 0, which is never a valid Android resource id.
     */
    public static int getDirectionImageResourse(int selectNum){
        int resource = 0;
        switch (selectNum){
            case 0:
                resource = R.drawable.mode_bg_arrow_two;
                break;
            case 1:
                resource = R.drawable.mode_bg_arrow_three;
                break;
            case 2:
                resource = R.drawable.mode_bg_arrow_four;
                break;
            case 3:
                resource = R.drawable.mode_bg_arrow_five;
                break;
            case 4:
                resource = R.drawable.mode_bg_arrow_six;
                break;
            case 5:
                resource = R.drawable.mode_bg_arrow_seven;
                break;
            case 6:
                resource = R.drawable.mode_bg_arrow_eight;
                break;
            case 7:
                resource = R.drawable.mode_bg_arrow_nine;
                break;
        }
        return resource;
    }

    /**
     * Chooses the icon for a style name under a device selector: selector 0 accepts twelve names
     * and selector 1 accepts five; any other selector, or a name not listed under the selector,
     * returns 0.
     */
    public static int getStyleImageResourse(String mStyle,int device){
        int res = 0;
        switch (device){
            // mStyle is dereferenced only inside cases 0 and 1, so a null name throws
            // NullPointerException there but simply yields 0 under any other selector.
            case 0:
                // Matching is exact and case-sensitive, so "Jump" or "multiflow" fall through to
                // 0.
                if (mStyle.equals("jump")) {
                    res = R.drawable.index_bg_icon_modeparameterjump12x;
                }else if (mStyle.equals("scan")){
                    res = R.drawable.index_bg_icon_modeparameterscan2x;
                }else if (mStyle.equals("chase")){
                    res = R.drawable.index_bg_icon_modeparameterchase2x;
                }else if (mStyle.equals("meteor")){
                    res = R.drawable.index_bg_icon_modeparametermeteor2x;
                }else if (mStyle.equals("flow")){
                    res = R.drawable.index_bg_icon_modeparameterflow2x;
                }else if (mStyle.equals("multiFlow")){
                    res = R.drawable.index_bg_icon_modeparametermultiflow2x;
                }else if (mStyle.equals("multiScan")){
                    res = R.drawable.index_bg_icon_modeparametermultiscan2x;
                }else if (mStyle.equals("float")){
                    res = R.drawable.index_bg_icon_modeparameterfloat2x;
                }else if (mStyle.equals("flash")){
                    res = R.drawable.index_bg_icon_modeparameterflash22x;
                }else if (mStyle.equals("fade")){
                    res = R.drawable.index_bg_icon_modeparameterfade22x;
                }else if (mStyle.equals("static")){
                    // "static" and "custom" map to the same drawables under both selectors, while
                    // "jump", "flash" and "fade" use a different drawable under each selector.
                    res = R.drawable.mode_icon_style2x;
                }else if (mStyle.equals("custom")){
                    res = R.drawable.mode_icon_custom2x;
                }
                break;
            case 1:
                // Names that are valid under selector 0 but missing here, such as "chase", "scan"
                // or "float", return 0; "chase" and "float" are used by the presets in
                // getLoopEntitysList.
                if (mStyle.equals("jump")) {
                    res = R.drawable.index_bg_icon_modeparameterjump2x;
                }else if (mStyle.equals("flash")){
                    res = R.drawable.index_bg_icon_modeparameterflash12x;
                }else if (mStyle.equals("fade")){
                    res = R.drawable.index_bg_icon_modeparameterfade2x;
                }else if (mStyle.equals("static")){
                    res = R.drawable.mode_icon_style2x;
                }else if (mStyle.equals("custom")){
                    res = R.drawable.mode_icon_custom2x;
                }
                break;
        }
        return res;
    }
    /**
     * Builds the swatch table and keeps the table and its parts in the static fields; one array
     * instance fills many entries, so all holders of the table share those arrays.
     */
    public static  HashMap<String,List<int[]>> getLoopColorSelectorData(Context mContext){
        // Colour values are read from the Context's resources on every call; nothing carries over
        // between calls except the fields overwritten here.
        colors1 = new int[]{mContext.getResources().getColor(R.color.color1)};
        colors2 = new int[]{mContext.getResources().getColor(R.color.color1),
                mContext.getResources().getColor(R.color.color2)};
        colors3 = new int[]{mContext.getResources().getColor(R.color.color1),
                mContext.getResources().getColor(R.color.color2),
                mContext.getResources().getColor(R.color.color3)};
        colors4 = new int[]{
                mContext.getResources().getColor(R.color.color1),
                mContext.getResources().getColor(R.color.color2),
                mContext.getResources().getColor(R.color.color3),
                mContext.getResources().getColor(R.color.color4)
        };
        // colors5 is the only swatch with seven colours, and only the custom entries use it.
        colors5 = new int[]{
                mContext.getResources().getColor(R.color.color1),
                mContext.getResources().getColor(R.color.color2),
                mContext.getResources().getColor(R.color.color3),
                mContext.getResources().getColor(R.color.color4),
                mContext.getResources().getColor(R.color.color5),
                mContext.getResources().getColor(R.color.color6),
                mContext.getResources().getColor(R.color.color7)
        };
        // A new map replaces the previous one, so anything a caller put into an older map does not
        // carry over.
        colorSelectorData = new HashMap<>();
        staticColor = new ArrayList<>();
        // The same array instance is added sixteen times, so writing one element of colors1
        // changes every static entry and every one-colour dynamic entry at once.
        staticColor.add(colors1);
        staticColor.add(colors1);
        staticColor.add(colors1);
        staticColor.add(colors1);
        staticColor.add(colors1);
        staticColor.add(colors1);
        staticColor.add(colors1);
        staticColor.add(colors1);
        staticColor.add(colors1);
        staticColor.add(colors1);
        staticColor.add(colors1);
        staticColor.add(colors1);
        staticColor.add(colors1);
        staticColor.add(colors1);
        staticColor.add(colors1);
        staticColor.add(colors1);
        colorSelectorData.put("staticColor",staticColor);
        // Sixteen dynamic entries come in four blocks of four, and index p holds p / 4 + 1
        // colours: index 6 has two colours, index 10 has three, and index 15 has four.
        dynamicColors = new ArrayList<>();
        dynamicColors.add(colors1);
        dynamicColors.add(colors1);
        dynamicColors.add(colors1);
        dynamicColors.add(colors1);
        // Indices 4 to 7 all hold the same two-colour array instance.
        dynamicColors.add(colors2);
        dynamicColors.add(colors2);
        dynamicColors.add(colors2);
        dynamicColors.add(colors2);
        dynamicColors.add(colors3);
        dynamicColors.add(colors3);
        dynamicColors.add(colors3);
        dynamicColors.add(colors3);
        dynamicColors.add(colors4);
        dynamicColors.add(colors4);
        dynamicColors.add(colors4);
        dynamicColors.add(colors4);
        colorSelectorData.put("dynamicColor",dynamicColors);
        // Four custom entries, each the same seven-colour array.
        customColors = new ArrayList<>();
        customColors.add(colors5);
        customColors.add(colors5);
        customColors.add(colors5);
        customColors.add(colors5);
        colorSelectorData.put("customColor",customColors);
        // Returns the same object that colorSelectorData now holds.
        return colorSelectorData;
    }
    /**
     * Builds a table with the same layout and values as getLoopColorSelectorData, but from fresh
     * local arrays, and stores it only in selectColor; the two maps never share arrays, so
     * changing one leaves the other as it was.
     */
    public static HashMap<String,List<int[]>> getLoopPageFragmentData(Context mContext){
        selectColor = new HashMap<>();
        List<int[]> staticColor = new ArrayList<>();
        List<int[]> dynamicColor = new ArrayList<>();
        List<int[]> customColor = new ArrayList<>();
        // The swatches are prefixes of one another: colors3, for instance, is color1, color2 and
        // color3 in that order.
        int[] colors1 = new int[]{mContext.getResources().getColor(R.color.color1)};
        int[] colors2 = new int[]{mContext.getResources().getColor(R.color.color1),mContext.getResources().getColor(R.color.color2)};
        int[] colors3 = new int[]{mContext.getResources().getColor(R.color.color1),
                mContext.getResources().getColor(R.color.color2),mContext.getResources().getColor(R.color.color3)};
        int[] colors4 = new int[]{mContext.getResources().getColor(R.color.color1),
                mContext.getResources().getColor(R.color.color2),
                mContext.getResources().getColor(R.color.color3),
                mContext.getResources().getColor(R.color.color4)};
        int[] colors5 = new int[]{
                mContext.getResources().getColor(R.color.color1),
                mContext.getResources().getColor(R.color.color2),
                mContext.getResources().getColor(R.color.color3),
                mContext.getResources().getColor(R.color.color4),
                mContext.getResources().getColor(R.color.color5),
                mContext.getResources().getColor(R.color.color6),
                mContext.getResources().getColor(R.color.color7)
        };
        // Sixteen one-colour entries, all the same array instance.
        staticColor.add(colors1);
        staticColor.add(colors1);
        staticColor.add(colors1);
        staticColor.add(colors1);
        staticColor.add(colors1);
        staticColor.add(colors1);
        staticColor.add(colors1);
        staticColor.add(colors1);
        staticColor.add(colors1);
        staticColor.add(colors1);
        staticColor.add(colors1);
        staticColor.add(colors1);
        staticColor.add(colors1);
        staticColor.add(colors1);
        staticColor.add(colors1);
        staticColor.add(colors1);
        // Index 10 falls in the third block, indices 8 to 11, and so holds the three-colour array.
        dynamicColor.add(colors1);
        dynamicColor.add(colors1);
        dynamicColor.add(colors1);
        dynamicColor.add(colors1);
        dynamicColor.add(colors2);
        dynamicColor.add(colors2);
        dynamicColor.add(colors2);
        dynamicColor.add(colors2);
        dynamicColor.add(colors3);
        dynamicColor.add(colors3);
        dynamicColor.add(colors3);
        dynamicColor.add(colors3);
        dynamicColor.add(colors4);
        dynamicColor.add(colors4);
        dynamicColor.add(colors4);
        dynamicColor.add(colors4);
        // Four seven-colour entries, the only size the custom key offers.
        customColor.add(colors5);
        customColor.add(colors5);
        customColor.add(colors5);
        customColor.add(colors5);
        // These keys are the same strings that getLoopEntitysList stores as colour types.
        selectColor.put("staticColor",staticColor);
        selectColor.put("dynamicColor",dynamicColor);
        selectColor.put("customColor",customColor);
        return selectColor;
    }
    /**
     * Builds all four eight-entry preset lists on every call and returns the one for position 0 to
     * 3; any other position returns null, so callers must check before use. Each call creates new
     * objects, so editing a returned list or entity does not affect later calls.
     */
    public static ArrayList<LoopListItemEntity> getLoopEntitysList(int position){
        // Every preset entry uses speed 7 and run time 5, ids run 1 to 8 within each list, and
        // direction numbers stay within 0 to 7, the range getDirectionImageResourse resolves.
        ArrayList<LoopListItemEntity> colorType_color_position1 = new ArrayList<>();
        // Preset 0 uses "jump" for all eight entries and steps the direction from 0 up to 7.
        LoopListItemEntity entityOne1 = new LoopListItemEntity();
        entityOne1.setColorType("customColor");
        entityOne1.setColorPosition(0);
        entityOne1.setStyleName("jump");
        entityOne1.setId(1);
        entityOne1.setSpeed(7);
        entityOne1.setRunTime(5);
        entityOne1.setDirectionNum(0);
        colorType_color_position1.add(entityOne1);
        // Colour positions stay within the swatch list sizes: position 0 for static and custom
        // (sizes 16 and 4), and 6, 10 or 15 for dynamic (size 16).
        LoopListItemEntity entityOne2 = new LoopListItemEntity();
        entityOne2.setColorType("dynamicColor");
        entityOne2.setColorPosition(10);
        entityOne2.setStyleName("jump");
        entityOne2.setId(2);
        entityOne2.setSpeed(7);
        entityOne2.setRunTime(5);
        entityOne2.setDirectionNum(1);
        colorType_color_position1.add(entityOne2);
        LoopListItemEntity entityOne3 = new LoopListItemEntity();
        entityOne3.setColorType("staticColor");
        entityOne3.setColorPosition(0);
        entityOne3.setStyleName("jump");
        entityOne3.setId(3);
        entityOne3.setSpeed(7);
        entityOne3.setRunTime(5);
        entityOne3.setDirectionNum(2);
        colorType_color_position1.add(entityOne3);
        LoopListItemEntity entityOne4 = new LoopListItemEntity();
        entityOne4.setColorType("dynamicColor");
        entityOne4.setColorPosition(6);
        entityOne4.setStyleName("jump");
        entityOne4.setId(4);
        entityOne4.setSpeed(7);
        entityOne4.setDirectionNum(3);
        entityOne4.setRunTime(5);
        colorType_color_position1.add(entityOne4);
        LoopListItemEntity entityOne5 = new LoopListItemEntity();
        entityOne5.setColorType("dynamicColor");
        entityOne5.setColorPosition(10);
        entityOne5.setStyleName("jump");
        entityOne5.setId(5);
        entityOne5.setSpeed(7);
        entityOne5.setRunTime(5);
        entityOne5.setDirectionNum(4);
        colorType_color_position1.add(entityOne5);
        LoopListItemEntity entityOne6 = new LoopListItemEntity();
        entityOne6.setColorType("dynamicColor");
        entityOne6.setColorPosition(15);
        entityOne6.setId(6);
        entityOne6.setStyleName("jump");
        entityOne6.setSpeed(7);
        entityOne6.setRunTime(5);
        entityOne6.setDirectionNum(5);
        colorType_color_position1.add(entityOne6);
        LoopListItemEntity entityOne7 = new LoopListItemEntity();
        entityOne7.setColorType("dynamicColor");
        entityOne7.setColorPosition(15);
        entityOne7.setStyleName("jump");
        entityOne7.setId(7);
        entityOne7.setSpeed(7);
        entityOne7.setDirectionNum(6);
        entityOne7.setRunTime(5);
        colorType_color_position1.add(entityOne7);
        LoopListItemEntity entityOne8 = new LoopListItemEntity();
        entityOne8.setColorType("dynamicColor");
        entityOne8.setColorPosition(15);
        entityOne8.setId(8);
        entityOne8.setStyleName("jump");
        entityOne8.setSpeed(7);
        entityOne8.setRunTime(5);
        entityOne8.setDirectionNum(7);
        colorType_color_position1.add(entityOne8);
        // Preset 1 mixes "chase", "fade", "flash" and "float", with directions running down from 5
        // to 0 and back up to 3.
        ArrayList<LoopListItemEntity> colorType_color_position2 = new ArrayList<LoopListItemEntity>();
       LoopListItemEntity entityTwo1 = new LoopListItemEntity();
        entityTwo1.setColorType("customColor");
        entityTwo1.setColorPosition(0);
        entityTwo1.setId(1);
        entityTwo1.setStyleName("chase");
        entityTwo1.setSpeed(7);
        entityTwo1.setRunTime(5);
        entityTwo1.setDirectionNum(5);
        colorType_color_position2.add(entityTwo1);
        LoopListItemEntity entityTwo2 = new LoopListItemEntity();
        entityTwo2.setColorType("dynamicColor");
        entityTwo2.setColorPosition(10);
        entityTwo2.setStyleName("fade");
        entityTwo2.setId(2);
        entityTwo2.setSpeed(7);
        entityTwo2.setRunTime(5);
        entityTwo2.setDirectionNum(4);
        colorType_color_position2.add(entityTwo2);
        LoopListItemEntity entityTwo3 = new LoopListItemEntity();
        entityTwo3.setColorType("staticColor");
        entityTwo3.setColorPosition(0);
        entityTwo3.setStyleName("fade");
        entityTwo3.setId(3);
        entityTwo3.setSpeed(7);
        entityTwo3.setRunTime(5);
        entityTwo3.setDirectionNum(3);
        colorType_color_position2.add(entityTwo3);
        LoopListItemEntity entityTwo4 = new LoopListItemEntity();
        entityTwo4.setColorType("dynamicColor");
        entityTwo4.setColorPosition(6);
        entityTwo4.setStyleName("flash");
        entityTwo4.setId(4);
        entityTwo4.setSpeed(7);
        entityTwo4.setDirectionNum(2);
        entityTwo4.setRunTime(5);
        colorType_color_position2.add(entityTwo4);
        LoopListItemEntity entityTwo5 = new LoopListItemEntity();
        entityTwo5.setColorType("dynamicColor");
        entityTwo5.setColorPosition(10);
        entityTwo5.setStyleName("float");
        entityTwo5.setId(5);
        entityTwo5.setSpeed(7);
        entityTwo5.setRunTime(5);
        entityTwo5.setDirectionNum(0);
        colorType_color_position2.add(entityTwo5);
        LoopListItemEntity entityTwo6 = new LoopListItemEntity();
        entityTwo6.setColorType("dynamicColor");
        entityTwo6.setStyleName("chase");
        entityTwo6.setColorPosition(15);
        entityTwo6.setId(6);
        entityTwo6.setSpeed(7);
        entityTwo6.setRunTime(5);
        entityTwo6.setDirectionNum(1);
        colorType_color_position2.add(entityTwo6);
        LoopListItemEntity entityTwo7 = new LoopListItemEntity();
        entityTwo7.setColorType("dynamicColor");
        entityTwo7.setColorPosition(15);
        entityTwo7.setId(7);
        entityTwo7.setStyleName("chase");
        entityTwo7.setSpeed(7);
        entityTwo7.setDirectionNum(2);
        entityTwo7.setRunTime(5);
        colorType_color_position2.add(entityTwo7);
        LoopListItemEntity entityTwo8 = new LoopListItemEntity();
        entityTwo8.setColorType("dynamicColor");
        entityTwo8.setColorPosition(15);
        entityTwo8.setId(8);
        entityTwo8.setStyleName("chase");
        entityTwo8.setSpeed(7);
        entityTwo8.setRunTime(5);
        entityTwo8.setDirectionNum(3);
        colorType_color_position2.add(entityTwo8);
        // Preset 2 has the same styles and colours as preset 1 except entry 4, which uses dynamic
        // position 10 instead of 6; its directions run 4 to 7, then 6, 7, 0 and 1.
        ArrayList<LoopListItemEntity> colorType_color_position3 = new ArrayList<LoopListItemEntity>();
        LoopListItemEntity entityThree1 = new LoopListItemEntity();
        entityThree1.setColorType("customColor");
        entityThree1.setColorPosition(0);
        entityThree1.setId(1);
        entityThree1.setStyleName("chase");
        entityThree1.setSpeed(7);
        entityThree1.setRunTime(5);
        entityThree1.setDirectionNum(4);
        colorType_color_position3.add(entityThree1);
        LoopListItemEntity entityThree2 = new LoopListItemEntity();
        entityThree2.setColorType("dynamicColor");
        entityThree2.setColorPosition(10);
        entityThree2.setId(2);
        entityThree2.setStyleName("fade");
        entityThree2.setSpeed(7);
        entityThree2.setRunTime(5);
        entityThree2.setDirectionNum(5);
        colorType_color_position3.add(entityThree2);
        LoopListItemEntity entityThree3 = new LoopListItemEntity();
        entityThree3.setColorType("staticColor");
        entityThree3.setColorPosition(0);
        entityThree3.setId(3);
        entityThree3.setStyleName("fade");
        entityThree3.setSpeed(7);
        entityThree3.setRunTime(5);
        entityThree3.setDirectionNum(6);
        colorType_color_position3.add(entityThree3);
        LoopListItemEntity entityThree4 = new LoopListItemEntity();
        entityThree4.setColorType("dynamicColor");
        entityThree4.setColorPosition(10);
        entityThree4.setId(4);
        entityThree4.setStyleName("flash");
        entityThree4.setSpeed(7);
        entityThree4.setDirectionNum(7);
        entityThree4.setRunTime(5);
        colorType_color_position3.add(entityThree4);
        LoopListItemEntity entityThree5= new LoopListItemEntity();
        entityThree5.setColorType("dynamicColor");
        entityThree5.setColorPosition(10);
        entityThree5.setId(5);
        entityThree5.setStyleName("float");
        entityThree5.setSpeed(7);
        entityThree5.setRunTime(5);
        entityThree5.setDirectionNum(6);
        colorType_color_position3.add(entityThree5);
        LoopListItemEntity entityThree6 = new LoopListItemEntity();
        entityThree6.setColorType("dynamicColor");
        entityThree6.setColorPosition(15);
        entityThree6.setId(6);
        entityThree6.setStyleName("chase");
        entityThree6.setSpeed(7);
        entityThree6.setRunTime(5);
        entityThree6.setDirectionNum(7);
        colorType_color_position3.add(entityThree6);
        LoopListItemEntity entityThree7= new LoopListItemEntity();
        entityThree7.setColorType("dynamicColor");
        entityThree7.setColorPosition(15);
        entityThree7.setId(7);
        entityThree7.setStyleName("chase");
        entityThree7.setSpeed(7);
        entityThree7.setDirectionNum(0);
        entityThree7.setRunTime(5);
        colorType_color_position3.add(entityThree7);
        LoopListItemEntity entityThree8 = new LoopListItemEntity();
        entityThree8.setColorType("dynamicColor");
        entityThree8.setColorPosition(15);
        entityThree8.setStyleName("chase");
        entityThree8.setId(8);
        entityThree8.setSpeed(7);
        entityThree8.setRunTime(5);
        entityThree8.setDirectionNum(1);
        colorType_color_position3.add(entityThree8);
        // Preset 3 is the only list without a custom entry: entry 1 is dynamic position 10,
        // entries 3 and 4 are static position 0, and directions step from 1 to 7 and wrap to 0.
        ArrayList<LoopListItemEntity> colorType_color_position4 = new ArrayList<>();
        LoopListItemEntity entityFour1 = new LoopListItemEntity();
        entityFour1.setColorType("dynamicColor");
        entityFour1.setColorPosition(10);
        entityFour1.setId(1);
        entityFour1.setStyleName("chase");
        entityFour1.setSpeed(7);
        entityFour1.setRunTime(5);
        entityFour1.setDirectionNum(1);
        colorType_color_position4.add(entityFour1);
        LoopListItemEntity entityFour2 = new LoopListItemEntity();
        entityFour2.setColorType("dynamicColor");
        entityFour2.setColorPosition(10);
        entityFour2.setId(2);
        entityFour2.setStyleName("fade");
        entityFour2.setSpeed(7);
        entityFour2.setRunTime(5);
        entityFour2.setDirectionNum(2);
        colorType_color_position4.add(entityFour2);
        LoopListItemEntity entityFour3 = new LoopListItemEntity();
        entityFour3.setColorType("staticColor");
        entityFour3.setColorPosition(0);
        entityFour3.setId(3);
        entityFour3.setStyleName("fade");
        entityFour3.setSpeed(7);
        entityFour3.setRunTime(5);
        entityFour3.setDirectionNum(3);
        colorType_color_position4.add(entityFour3);
        LoopListItemEntity entityFour4 = new LoopListItemEntity();
        entityFour4.setColorType("staticColor");
        entityFour4.setColorPosition(0);
        entityFour4.setId(4);
        entityFour4.setStyleName("flash");
        entityFour4.setSpeed(7);
        entityFour4.setDirectionNum(4);
        entityFour4.setRunTime(5);
        colorType_color_position4.add(entityFour4);
        LoopListItemEntity entityFour5 = new LoopListItemEntity();
        entityFour5.setColorType("dynamicColor");
        entityFour5.setColorPosition(10);
        entityFour5.setId(5);
        entityFour5.setStyleName("float");
        entityFour5.setSpeed(7);
        entityFour5.setRunTime(5);
        entityFour5.setDirectionNum(5);
        colorType_color_position4.add(entityFour5);
        LoopListItemEntity entityFour6 = new LoopListItemEntity();
        entityFour6.setColorType("dynamicColor");
        entityFour6.setColorPosition(15);
        entityFour6.setId(6);
        entityFour6.setStyleName("chase");
        entityFour6.setSpeed(7);
        entityFour6.setRunTime(5);
        entityFour6.setDirectionNum(6);
        colorType_color_position4.add(entityFour6);
        LoopListItemEntity entityFour7 = new LoopListItemEntity();
        entityFour7.setColorType("dynamicColor");
        entityFour7.setColorPosition(15);
        entityFour7.setId(7);
        entityFour7.setStyleName("chase");
        entityFour7.setSpeed(7);
        entityFour7.setDirectionNum(7);
        entityFour7.setRunTime(5);
        colorType_color_position4.add(entityFour7);
        LoopListItemEntity entityFour8 = new LoopListItemEntity();
        entityFour8.setColorType("dynamicColor");
        entityFour8.setColorPosition(15);
        entityFour8.setId(8);
        entityFour8.setStyleName("chase");
        entityFour8.setSpeed(7);
        entityFour8.setRunTime(5);
        entityFour8.setDirectionNum(0);
        colorType_color_position4.add(entityFour8);
        // Stays null when position is outside 0 to 3.
        ArrayList<LoopListItemEntity> value = null;
        switch (position){
            case 0:
                value=colorType_color_position1;
                break;
            case 1:
                value=colorType_color_position2;
                break;
            case 2:
                value=colorType_color_position3;
                break;
            case 3:
                value=colorType_color_position4;
                break;
        }
        // All four lists were built even though only one, or none, is returned.
        return value;
    }
}
