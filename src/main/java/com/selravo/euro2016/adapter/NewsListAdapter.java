/*
 * Feeds a list of RSS items to an Android list view, turning each item into a row with a title, a
 * short hint and its date. The constructor keeps the list and gets a layout inflater from the
 * context. getView inflates rows only when that inflater exists, reuses recycled rows through a
 * tag-stored ViewHolder, and fills them from getItem. The hint is cut out of the item's HTML
 * description between two fixed markup markers.
 */
package com.selravo.euro2016.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import at.theengine.android.simple_rss2_android.RSSItem;

import com.selravo.euro2016.R;

import java.util.List;

public class NewsListAdapter extends BaseAdapter {

    private Context mContext;
    private LayoutInflater mInflater;
    private List<RSSItem> mItems;

    public NewsListAdapter(Context context, List<RSSItem> items)
    {
        this.mContext = context;
        this.mItems = items;

        // With a null context mInflater stays null, and getView then hands back convertView
        // unfilled, which may itself be null.
        if(this.mContext != null)
        {
            this.mInflater = (LayoutInflater) this.mContext
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }
    }

    @Override
    public int getCount() {
        // A null list is treated as empty, so the view asks for no rows.
        return this.mItems != null ? this.mItems.size() : 0;
    }

    @Override
    public RSSItem getItem(int position) {
        return this.mItems != null ? this.mItems.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    @SuppressLint("NewApi")
    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        ViewHolder holder;
        View view = convertView;

        if(this.mInflater != null)
        {
            // A non-null convertView is a row inflated here earlier, so its ViewHolder tag is read
            // back instead of repeating the three view lookups.
            if(view == null)
            {
                view = this.mInflater.inflate(R.layout.news_list_item, parent, false);

                holder = new ViewHolder();
                holder.title = (TextView) view.findViewById(R.id.textTitle);
                holder.hint = (TextView) view.findViewById(R.id.textHint);
                holder.subhint = (TextView) view.findViewById(R.id.textSubHint);

                view.setTag(holder);
            }
            else
            {
                holder = (ViewHolder) view.getTag();
            }

            RSSItem item = getItem(position);
            if(item != null)
            {
                holder.title.setText(item.getTitle());

                String tmp = item.getDescription();
                String pattern = "</font></b></font><br><font size=\"-1\">";
                // The hint is the text between the two markers. For example, `...<font
                // size="-1">Short text</font><br><font size...` yields "Short text". It is set
                // only when both markers are found in that order, and is empty otherwise.
                holder.hint.setText("");
                int indexOf = tmp.indexOf(pattern);
                if(indexOf != -1)
                {
                    tmp = tmp.substring(indexOf + pattern.length());
                    pattern = "</font><br><font size";
                    indexOf = tmp.indexOf(pattern);

                    if(indexOf != -1)
                    {
                        tmp = tmp.substring(0, indexOf);
                        holder.hint.setText(Html.fromHtml(tmp));
                    }
                }

                // The date string is shown exactly as the item returns it, with no formatting.
                holder.subhint.setText(item.getDate());
            }
        }

        return view;
    }

    class ViewHolder {
        public TextView title;
        public TextView hint;
        public TextView subhint;
    }
}
