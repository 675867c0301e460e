/*
 * A debug drawer module for picking the server endpoint. It lists a fixed set of URLs plus any
 * typed ones, highlights the active one, and switches ServerUrlConfig when a row is tapped or a
 * URL is submitted. The lists are static and filled once when the class loads, and an inner
 * adapter renders them. After each change, the list height is recomputed so every row shows. A tap
 * also posts UrlChangedEvent, which DebugViewActivity answers by finishing.
 */
package com.mibevia.app.debug;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.mibevia.R;
import com.mibevia.app.base.LoadingHelper;
import com.mibevia.app.base.MinxinApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;

public class UrlDebugPanel implements io.palaima.debugdrawer.base.DebugModule {
    @NonNull
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.layout_debug, null);
        final EditText editText = (EditText) view.findViewById(R.id.et_url);
        view.findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String url = editText.getText().toString().trim();
                // setUrl stores the URL and starts the restart thread. That thread sleeps two
                // seconds first, so the list updates below still run.
                ServerUrlConfig.getInstance().setUrl(url);
                addUrl(url);
                adapter.notifyDataSetChanged();
                // Re-measured because the list has just grown by one row.
                fitListViewHeight(listView);
                editText.setText("");

            }

        });
        listView = (ListView) view.findViewById(R.id.listView);
        listView.setAdapter(adapter);
        fitListViewHeight(listView);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String url = cachedUrls.get(position);
                // User info is cleared only when the tapped URL differs from the active one;
                // re-selecting the current endpoint keeps it.
                if(!url.equals(ServerUrlConfig.getInstance().getUrl())){
                    MinxinApplication.getInstance2().clearUserInfo();
                }
                ServerUrlConfig.getInstance().setUrl(url);
                // A URL outside the fixed defaults, such as one typed earlier, is copied back into
                // the edit box.
                if(!urls.contains(url)){
                    editText.setText(url);
                }
                adapter.notifyDataSetChanged();
                LoadingHelper.showMessage(this,"Endpoint:"+url);
                EventBus.getDefault().post(new UrlChangedEvent());
            }
        });
        return view;
    }

    private void addUrl(String url) {
        cachedUrls.add(url);
        saveUrls();
    }

    /**
     * Fixed endpoint list. cachedUrls starts as a copy of it and gains each URL submitted through
     * the edit box.
     */
    static List<String> urls = new ArrayList<>();

    static List<String> cachedUrls = new ArrayList<>();

    static {
        // Runs on first use of the class, so ServerUrlConfig is created here at the latest.
        initUrls();
    }

    private static void initUrls() {
        if(urls==null||urls.size()<=0) {
            urls.add("https://test.lender.example/investApp");
            urls.add("https://appinterface.lender.example/investApp");
            urls.add("https://tappinterface.lender.example/investApp");
            // The active endpoint is put first when it is none of the three defaults, for example
            // a custom URL kept in the EndPoint preference.
            if(!urls.contains(ServerUrlConfig.getInstance().getUrl())){
                urls.add(0, ServerUrlConfig.getInstance().getUrl());
            }
        }
        cachedUrls.clear();
        cachedUrls.addAll(urls);
    }

    /**
     * Writes the whole cachedUrls list with Java serialization to cache.urls in the app's files
     * directory; an I/O error is only printed.
     */
    private void saveUrls() {
        Context context = MinxinApplication.getAppContext();
        try {
            ObjectOutputStream out = new ObjectOutputStream(
                    new FileOutputStream(new File(context.getFilesDir() + "/cache.urls"))

            );
            out.writeObject(cachedUrls);
            out.flush();
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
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


    ListView listView;
    BaseAdapter adapter = new UrlListAdapter();

    /**
     * 地址发生变化
     */
    public static class UrlChangedEvent {

    }


    class UrlListAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return cachedUrls.size();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Builds a fresh TextView on each call, which also serves fitListViewHeight's calls
            // that pass a null convertView.
            TextView textView = new TextView(MinxinApplication.getAppContext());
            String url = cachedUrls.get(position);
            textView.setText(url);
            textView.setTextColor(Color.WHITE);
            textView.setTextSize(16);
            textView.setSingleLine();
            // The row equal to ServerUrlConfig's current URL is drawn cyan; all others stay white.
            if(url.equals(ServerUrlConfig.getInstance().getUrl())){
                textView.setTextColor(Color.CYAN);
            }
            return textView;
        }
    }


    /**
     * Makes a ListView tall enough to show every row by measuring each row unconstrained and
     * adding the divider gaps. For example, three 40-pixel rows with a 2-pixel divider give 3*40 +
     * 2*2 = 124.
     */
    public static void fitListViewHeight(ListView listView) {
        ListAdapter adapter = listView.getAdapter();
        int h = 0;
        if (adapter != null) {
           for (int i = 0; i < adapter.getCount(); i++) {
                View forListItem = adapter.getView(i, null, listView);
                forListItem.measure(0, 0);
                h += forListItem.getMeasuredHeight();
            }

            ViewGroup.LayoutParams layoutParams = listView.getLayoutParams();

            layoutParams.height = h + (listView.getDividerHeight() * (adapter.getCount() - 1));
            ((ViewGroup.MarginLayoutParams) layoutParams).setMargins(10, 10, 10, 10);
            listView.setLayoutParams(layoutParams);
        }
    }

}
