/*
 * Binds news articles to record rows. alreadyRead 0 means unread, which gives a bold title and the
 * unread label; any other value gives a normal title and hides the label.
 */
package com.mibevia.app.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;

import com.app.mobile.base.util.DateFormatUtils;
import com.mibevia.R;
import com.mibevia.app.beans.response.NewsMessagesResp.Data.News;

import java.util.List;

/** News articles; unread ones in bold. */
public class NewsListAdapter extends SimpleListAdapter<News> {

    public NewsListAdapter(List<News> news, Context context) {
        super(news, R.layout.item_record);
    }

    @Override
    protected void bind(View view, News article, int position) {
        text(view, R.id.tv_title, article.title).setTypeface(null, article.alreadyRead == 0 ? Typeface.BOLD : Typeface.NORMAL);
        // Only the date is shown here, and a createTime of zero or less hides the date view.
        text(view, R.id.tv_date, article.createTime > 0 ? DateFormatUtils.formatDate(article.createTime) : null);
        text(view, R.id.tv_amount, null);
        text(view, R.id.tv_status, article.alreadyRead == 0 ? "未读" : null);
    }
}
