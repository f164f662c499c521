/*
 * Binds NewsItem entries to item_news rows showing title, publish time, view count, cover image
 * and collect count. Each row's widgets are cached in a holder kept as the view tag. setItems, or
 * its alias setData, swaps in a new list and redraws, and getView reads from that list by
 * position.
 */
package cn.veltalia.guqu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import cn.veltalia.guqu.R;
import cn.veltalia.guqu.feed.AppUtil;
import cn.veltalia.guqu.model.NewsItem;
import cn.veltalia.guqu.widget.MyTextView;

import com.loopj.android.image.SmartImageView;

import java.util.ArrayList;
import java.util.List;

public class NewsAdapter extends BaseAdapter {

    LayoutInflater inflater;
    Context context;
    /**
     * Starts empty, so the list shows no rows until setItems is called.
     */
    private List<NewsItem> items = new ArrayList<NewsItem>();

    public NewsAdapter(Context ctx){
        this.context = ctx;
        this.inflater = LayoutInflater.from(context);
    }

    public void setItems(List<NewsItem> items) {
        // There is no null guard: the list is kept as given, and a null list would make getCount
        // throw when it calls size.
        this.items = items;
        this.notifyDataSetChanged();
    }

    public void setData(List<NewsItem> l) { setItems(l); }

    public int getCount() {
        return this.items.size();
    }

    public NewsItem getNews(int position){
        return this.items.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public Object getItem(int position) {
        return getNews(position);
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        NewsViewHolder holder;

        NewsItem item = getNews(position);

        // Only a fresh inflation creates a holder; recycled rows reuse theirs. All five fields are
        // overwritten on every bind, so no text or image from a previous item stays behind.
        if (convertView == null) {
            holder = new NewsViewHolder();
            convertView = inflater.inflate(R.layout.item_news, null);
            holder.timeText=(MyTextView) convertView.findViewById(R.id.tvTime);
            holder.hitsText = (MyTextView) convertView.findViewById(R.id.tvHits);
            holder.coverImage = (SmartImageView)convertView.findViewById(R.id.ivCover);
            holder.titleText = (MyTextView) convertView.findViewById(R.id.tvTitle);
            holder.collectText = (MyTextView)convertView.findViewById(R.id.tvCollectNum);
            convertView.setTag(holder);
        } else {
            holder = (NewsViewHolder) convertView.getTag();
        }


        holder.titleText.setText(item.title);
        // publishTime is converted by AppUtil.toMonthDayTime before it is shown. The cover uses
        // default_msg as its fallback image.
        holder.timeText.setText(AppUtil.toMonthDayTime(item.publishTime));
        holder.hitsText.setText(item.viewNum);
        holder.coverImage.setImageUrl(item.cover,R.drawable.default_msg);
        holder.collectText.setText(item.collectNum);

        return convertView;
    }

    class NewsViewHolder {
        SmartImageView coverImage;
        MyTextView titleText;
        MyTextView timeText;
        MyTextView hitsText;
        MyTextView collectText;

    }

}
