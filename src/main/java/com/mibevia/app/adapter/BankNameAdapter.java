/*
 * Adapter showing each bank card type's name and logo in an item_record row. getCount reassigns
 * items from the public bankList field on every call, so replacing bankList from outside takes
 * effect at the next count.
 */
package com.mibevia.app.adapter;

import android.view.View;
import android.widget.ImageView;

import com.mibevia.R;
import com.mibevia.app.base.MinxinApplication;
import com.mibevia.app.beans.response.GetBankCardTypeResp.Data.BankCardType;

import java.util.List;

/** Bank names with their logos, for choosing the bank of a card. */
public class BankNameAdapter extends SimpleListAdapter<BankCardType> {

    public List<BankCardType> bankList;

    public BankNameAdapter(List<BankCardType> bankList) {
        super(bankList, R.layout.item_record);
        this.bankList = bankList;
    }

    @Override
    public int getCount() {
        items = bankList;
        return super.getCount();
    }

    @Override
    protected void bind(View view, BankCardType bank, int position) {
        text(view, R.id.tv_title, bank.name);
        ImageView logo = (ImageView) view.findViewById(R.id.iv_image);
        // Sets the row image visible, then loads the bank's logo URL into it.
        logo.setVisibility(View.VISIBLE);
        MinxinApplication.getImageLoader().displayImage(bank.bankImageUrl, logo);
    }
}
