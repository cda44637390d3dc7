/*
 * Stand-in for the simple_rss2_android library, which no registry serves: what the app calls of it,
 * written for this project. One item of an RSS 2.0 feed.
 */
package at.theengine.android.simple_rss2_android;

import android.net.Uri;

public class RSSItem {

    private String title;
    private String description;
    private String date;
    private Uri link;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public Uri getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = Uri.parse(link);
    }
}
