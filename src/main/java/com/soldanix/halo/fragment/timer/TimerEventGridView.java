/*
 * Shows timer events as a grid of sections and reports item clicks. setData turns the mode, loop
 * and scene name lists into one flat list of EventItem cells. Each section starts with four header
 * cells, where only the first has the title, followed by one cell per name. The inner adapter
 * draws header cells as gray 30dp cells and item cells as white wrap-content cells. A click on an
 * item cell turns it light gray, turns the previously clicked cell white again, and sends the
 * section title and the item's 1-based index to the OnTimeEvent listener.
 */
package com.soldanix.halo.fragment.timer;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.soldanix.halo.R;
import com.soldanix.halo.utils.Tools;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("DefaultLocale")
public class TimerEventGridView extends GridView{
    public static final String tag = "TimerEventGridView";

    // the currently highlighted item view
    private View content;
    /**
     * Header and item cells in display order; the click listener and the adapter both index it by
     * grid position, and addList only ever appends to it.
     */
    private List<EventItem> list;
    /**
     * May be null, and then a click only changes the highlighting.
     */
    private OnTimeEvent onTimeEvent;

    public TimerEventGridView(Context context) {
        super(context);
        init();
    }

    public TimerEventGridView(Context context, AttributeSet attrs){
        super(context, attrs);
        init();
    }
    public TimerEventGridView(Context context, AttributeSet attrs, int defStyle){
        super(context, attrs, defStyle);
        init();
    }

    /**
     * Every constructor calls this, so list exists before setData runs and clicks are routed to
     * onItemClickListener.
     */
    private void init(){
        list = new ArrayList<>();
        setOnItemClickListener(onItemClickListener);
    }
    private int mRequestedNumColumns=4;
    /**
     * Field initializers run after the super constructor, so getContext is already set when this
     * 1dp is converted to pixels.
     */
    private int mRequestedHorizontalSpacing=Tools.dip2px(getContext().getApplicationContext(), 1);
    /**
     * For items, event holds the section title and count holds the 1-based index within the
     * section; header cells leave both unset.
     */
    private class EventItem{
        private String title;
        private String event;
        private int type;	//0. Title  1. content
        private int count;
    }

    @SuppressLint("DefaultLocale")
    private android.widget.AdapterView.OnItemClickListener onItemClickListener = new android.widget.AdapterView.OnItemClickListener() {
        @SuppressLint("DefaultLocale")
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {

            // Header cells (type 0) ignore clicks.
            if(list.get(position).type == 1){
                // content is null until the first item click.
                if(content != null)
                    content.setBackgroundResource(android.R.color.white);

                view.setBackgroundResource(R.color.light_gray);

                if(onTimeEvent != null){
                    int count = list.get(position).count;
                    String s = list.get(position).event;
                    // String.replace changes every occurrence of the first character, not only the
                    // first one; for "  Mode" the first character is a space, so the text stays "
                    // Mode".
                    s = s.replace(s.substring(0, 1), s.substring(0, 1).toUpperCase());
                    onTimeEvent.onclick(s, count);
                }
                // Kept so the next item click can set this cell back to white.
                content = view;
            }

        }
    };

    /**
     * Skips any list of size exactly 1. TimerEventSelectDialog passes [""] for a zero count, so
     * that section gets no header, but a section with one real name is dropped in the same way.
     */
    public void setData(List<String> mode, List<String> loop, List<String> scene){
        if(mode.size() != 1)
            addList(mode, "  Mode");

        if(loop.size() != 1)
            addList(loop, "  Loop");

        if(scene.size() != 1)
            addList(scene, "  Scene");

        // A new adapter is set on each call, so the grid redraws from the whole of list.
        setAdapter(new TimerEventGridViewAdapter());

    }

    private void addList(List<String> childerList, String title) {
        // An empty list adds no header.
        if (childerList.size() > 0) {

            for (int i = 0; i < 4; i++) {
                EventItem eventItem = new EventItem();
                if (i == 0) {
                    eventItem.title = title;
                } else {
                    eventItem.title = "";
                }
                eventItem.type = 0;
                list.add(eventItem);
            }
            // Example: four loop names become four item cells with count 1 to 4 and event "
            // Loop".
            for (int i = 0; i < childerList.size(); i++) {
                EventItem eventItem = new EventItem();
                eventItem.title = childerList.get(i);
                eventItem.event = title;
                eventItem.count = i + 1;
                eventItem.type = 1;
                list.add(eventItem);
            }
        }
    }

    /**
     * Private adapter over the outer list; it is not the top-level class with the same name.
     */
    private class TimerEventGridViewAdapter extends BaseAdapter{
        private int itemGravity;

        @Override
        public int getCount() {
            return list == null?0:list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TextView view;
            if(convertView == null){

                convertView = LayoutInflater.from(getContext()).inflate(R.layout.timer_event_gridview_item,
                        null);
                view = (TextView)convertView.findViewById(R.id.ll_timer_event_content);
                // Read only when a view is first inflated, so item cells can get the layout's
                // gravity back after a recycled header cell was set to CENTER_VERTICAL.
                itemGravity = view.getGravity();
                convertView.setTag(view);
            }
            else{
                view = (TextView)convertView.getTag();
            }
            if(list.get(position).type == 0){
                convertView.setBackgroundResource(R.color.gray);
                view.setGravity(Gravity.CENTER_VERTICAL);
                convertView.setLayoutParams(new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT,Tools.dip2px(getContext(), 30)));
            }
            else{
                // Setting white on every item bind also clears the light gray left on a recycled,
                // highlighted view.
                convertView.setBackgroundResource(android.R.color.white);
                view.setGravity(itemGravity);
                convertView.setLayoutParams(new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT));
            }
            view.setText(list.get(position).title);

            return convertView;
        }

    }

    public void setOnTimeEvent(OnTimeEvent onTimeEvent){
        this.onTimeEvent = onTimeEvent;
    }
    /**
     * Gets the section title and the 1-based index of the clicked item.
     */
    public interface OnTimeEvent{
        public void onclick(String event, int count);
    }
}
