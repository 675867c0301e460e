/*
 * Reuses the record row layout for contacts, with the phone number in the date slot and the
 * relation in the status slot.
 */
package com.mibevia.app.adapter;

import android.view.View;

import com.mibevia.R;
import com.mibevia.app.beans.response.FindRelationShipListResp.Data.LinkMan;

import java.util.List;

/** Emergency contacts: name, phone and relation. */
public class LinkmanAdapter extends SimpleListAdapter<LinkMan> {

    public LinkmanAdapter(List<LinkMan> linkmen) {
        super(linkmen, R.layout.item_record);
    }

    @Override
    protected void bind(View view, LinkMan linkman, int position) {
        text(view, R.id.tv_title, linkman.name);
        text(view, R.id.tv_date, linkman.mobilePhone);
        // A contact has no amount, so passing null hides that view.
        text(view, R.id.tv_amount, null);
        text(view, R.id.tv_status, linkman.relation);
    }
}
