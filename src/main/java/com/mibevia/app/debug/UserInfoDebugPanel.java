/*
 * A debug drawer module that prefills an edit box with the stored user name and saves a new one on
 * button click. The button's listener calls back into the panel. The panel trims the input and
 * ignores it when empty. Otherwise it stores the name through MinxinApplication, shows a message
 * and posts UrlChangedEvent, the same event that makes the debug screen close after a URL change.
 */
package com.mibevia.app.debug;

import android.support.annotation.NonNull;
import android.support.design.widget.TextInputEditText;
import android.support.design.widget.TextInputLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mibevia.R;
import com.mibevia.app.base.LoadingHelper;
import com.mibevia.app.base.MinxinApplication;

import de.greenrobot.event.EventBus;

public class UserInfoDebugPanel implements io.palaima.debugdrawer.base.DebugModule {


    public UserInfoDebugPanel() {

    }

    @NonNull
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @NonNull ViewGroup container) {
        View view = inflater.inflate(R.layout.layout_debug_userinfo, null);
        TextInputLayout textInputLayout = (TextInputLayout) view.findViewById(R.id.edittext_wrapper);
        textInputLayout.setHint("请输入用户账号");
        TextInputEditText textInputEditText = (TextInputEditText) view.findViewById(R.id.edittext);
        String username = MinxinApplication.getInstance2().getUserName();
        textInputEditText.setText(username);
        // Places the cursor after the prefilled name; this reads the name's length, so getUserName
        // must return a non-null string.
        textInputEditText.setSelection(username.length());
        View button = view.findViewById(R.id.button);
        button.setOnClickListener(EditTextClickListener.create(this, textInputEditText));
        return view;
    }

    void onButtonClick(TextInputEditText textInputEditText, View view) {
        saveUserName(textInputEditText);
    }

    private void saveUserName(TextInputEditText textInputEditText) {
        String username = textInputEditText.getText().toString().trim();
        // Blank or whitespace-only input leaves the stored name unchanged and posts no event.
        if(TextUtils.isEmpty(username)){
            return;
        }
        MinxinApplication.getInstance2().setUserName(username);
        LoadingHelper.showMessage(this,"用户信息设置成功");
        EventBus.getDefault().post(new UrlDebugPanel.UrlChangedEvent());
    }


    @Override
    public void onResume() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onStart() {

    }

    @Override
    public void onStop() {

    }

    /**
     * A static nested listener that holds explicit references to the panel and the edit box,
     * filled in by create rather than a constructor.
     */
    private static class EditTextClickListener implements View.OnClickListener {
        private UserInfoDebugPanel panel;
        private TextInputEditText textInputEditText;

        static EditTextClickListener create(UserInfoDebugPanel panel, TextInputEditText textInputEditText) {
            EditTextClickListener listener = new EditTextClickListener();
            listener.panel = panel;
            listener.textInputEditText = textInputEditText;
            return listener;
        }

        @Override
        public void onClick(View view) {
            panel.onButtonClick(textInputEditText, view);
        }
    }


}
