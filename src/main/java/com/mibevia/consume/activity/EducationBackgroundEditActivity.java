/*
 * Edits the graduate school, prefilled from a sticky EducInfo event; save posts a new EducInfo
 * with the trimmed text and closes the screen.
 */
package com.mibevia.consume.activity;

import android.widget.EditText;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.mibevia.R;
import com.mibevia.app.base.BaseMXActivity;
import com.mibevia.consume.beans.bean.EducInfo;

import de.greenrobot.event.EventBus;

public class EducationBackgroundEditActivity extends BaseMXActivity {
    @ViewInject(R.id.et_graduate_school)
    private EditText schoolEdit;

    @Override
    public int setLayoutResId() {
        return R.layout.activity_education_background_edit;
    }

    @Override
    public void initView() {
        setDefaultAccountCenterStyleTopBar().setTitleMiddleText("教育信息");
        setTitleRightText("保存", () -> {
            EducInfo info = new EducInfo();
            info.graduateSchool = schoolEdit.getText().toString().trim();
            // A new object is posted, so the sticky event keeps its old value.
            EventBus.getDefault().post(info);
            finish();
        });
        EducInfo info = EventBus.getDefault().getStickyEvent(EducInfo.class);
        if (info != null) {
            schoolEdit.setText(info.graduateSchool);
        }
    }

    @Override
    public void loadData() {
    }
}
