/*
 * Binds in-app messages to record rows, where status 0 marks a message as unread. An unread
 * message gets a bold title and the unread label; any other status gives a normal title and hides
 * the label.
 */
package com.mibevia.app.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.widget.CheckBox;

import com.app.mobile.base.util.DateFormatUtils;
import com.mibevia.R;
import com.mibevia.app.beans.response.MessageListResp.Data.InstationMessage;

import java.util.ArrayList;
import java.util.List;

/** In-app messages; unread ones in bold. In edit mode each row shows whether it is selected. */
public class MessageListAdapter extends SimpleListAdapter<InstationMessage> {

    /**
     * Callers set this flag and fill selectedIds; bind reads both for every row it fills, so the
     * checkbox follows the message id, not the recycled row view.
     */
    public boolean isEditMode;
    public List<String> selectedIds = new ArrayList<>();

    public MessageListAdapter(List<InstationMessage> messages, Context context) {
        super(messages, R.layout.item_record);
    }

    @Override
    protected void bind(View view, InstationMessage message, int position) {
        CheckBox check = (CheckBox) view.findViewById(R.id.cb_select);
        check.setVisibility(isEditMode ? View.VISIBLE : View.GONE);
        check.setChecked(selectedIds.contains(message.messageId));
        text(view, R.id.tv_title, message.title).setTypeface(null, message.status == 0 ? Typeface.BOLD : Typeface.NORMAL);
        // sendTime must be null, empty or a decimal number string, because Long.parseLong throws
        // NumberFormatException on anything else.
        String time = message.sendTime == null || message.sendTime.isEmpty() ? null : DateFormatUtils.formatDateTime(Long.parseLong(message.sendTime));
        text(view, R.id.tv_date, time);
        text(view, R.id.tv_amount, null);
        text(view, R.id.tv_status, message.status == 0 ? "未读" : null);
    }
}
