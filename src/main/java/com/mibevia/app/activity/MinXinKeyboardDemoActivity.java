/*
 * Demo screen that attaches one MinXinKeyboard to three fields, using the alphabetic, numeric and
 * symbol layouts.
 */
package com.mibevia.app.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.EditText;

import com.mibevia.R;
import com.mibevia.app.view.MinXinKeyboard;

public class MinXinKeyboardDemoActivity extends AppCompatActivity{

    private EditText alphaEt;
    private EditText numEt;
    private EditText symbolEt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_keyword);
        alphaEt = (EditText) findViewById(R.id.et_show_keyboard);
        numEt = (EditText) findViewById(R.id.et_show_keyboard2);
        symbolEt = (EditText) findViewById(R.id.et_show_keyboard3);

        // bind returns the keyboard, so the calls chain; a single instance serves all three
        // fields, each with its own type.
        MinXinKeyboard keyboard = new MinXinKeyboard(this);
        keyboard.bind(alphaEt, MinXinKeyboard.TYPE.ALPHA)
                .bind(numEt, MinXinKeyboard.TYPE.NUM)
                .bind(symbolEt, MinXinKeyboard.TYPE.SYMBOL);

    }

    /**
     * Only defers to the superclass; nothing from the keyboard is released here.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
