/*
 * Edits one contact and shows the emergency phone. Existing data arrives as a sticky ArrayList
 * whose first element supplies the emergency phone and whose second prefills the editable contact.
 * Saving posts a new ContactInfoDetail built from the fields and closes the screen. The relation
 * is chosen from a code dictionary through WorkMessageActivity.pickCode, which stores the name as
 * the view's text and the code as its tag.
 */
package com.mibevia.consume.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.mibevia.R;
import com.mibevia.app.base.BaseMXActivity;
import com.mibevia.app.beans.bean.ContactInfoDetail;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

public class ContactsActivity extends BaseMXActivity {
    @ViewInject(R.id.tv_emergency_phone)
    private TextView emergencyPhoneView;
    @ViewInject(R.id.et_contact_name)
    private EditText nameEdit;
    @ViewInject(R.id.et_contact_phone)
    private EditText phoneEdit;
    @ViewInject(R.id.tv_contact_relation)
    private TextView relationView;

    @Override
    public int setLayoutResId() {
        return R.layout.activity_contacts;
    }

    @Override
    public void initView() {
        setDefaultAccountCenterStyleTopBar().setTitleMiddleText("联系人信息");
        setTitleRightText("保存", () -> {
            ContactInfoDetail contact = new ContactInfoDetail();
            contact.contactName = nameEdit.getText().toString().trim();
            contact.contactPhone = phoneEdit.getText().toString().trim();
            contact.contactRelationName = relationView.getText().toString();
            // The code lives in the view's tag, so it is null unless a relation was picked or
            // prefilled.
            contact.contactRelationCode = (String) relationView.getTag();
            // A plain post, so the sticky list read below is left unchanged.
            EventBus.getDefault().post(contact);
            finish();
        });
        ArrayList<?> contacts = EventBus.getDefault().getStickyEvent(ArrayList.class);
        // Both elements are needed; a list of one or no elements leaves every field empty.
        if (contacts != null && contacts.size() > 1) {
            emergencyPhoneView.setText(((ContactInfoDetail) contacts.get(0)).contactPhone);
            ContactInfoDetail other = (ContactInfoDetail) contacts.get(1);
            nameEdit.setText(other.contactName);
            phoneEdit.setText(other.contactPhone);
            relationView.setText(other.contactRelationName);
            relationView.setTag(other.contactRelationCode);
        }
    }

    @Override
    public void loadData() {
    }

    @OnClick(R.id.tv_contact_relation)
    @Override
    public void onClick(View v) {
        // Fills relationView's text and tag from the dictionaries whose typeName contains this
        // label.
        WorkMessageActivity.pickCode(this, relationView, "关系");
    }
}
