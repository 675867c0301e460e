/*
 * Shows the phone's contacts as a letter-grouped list for choosing friends: either several at once
 * to invite, or a single one returned to the caller. initView picks the mode from whether the
 * starting intent carries extras. loadContacts reads the contacts on a background thread, and the
 * handler then sorts them, installs a fresh ContactAdapter2 and wires item clicks and scrolling.
 * getPositionForSection and getSectionForPosition map between list positions and the character
 * codes of sort letters, which drive the floating section title. The adapter's selected list is
 * the shared selection state read by item clicks, the select-all toggle and the confirm button.
 */
package com.mibevia.app.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.mibevia.R;
import com.mibevia.app.adapter.ContactAdapter2;
import com.mibevia.app.base.BaseMXActivity;
import com.mibevia.app.base.LoadingHelper;
import com.mibevia.app.beans.bean.ContactInfo;
import com.mibevia.app.utils.ContactReader;
import com.mibevia.app.utils.PinyinComparator;
import com.mibevia.app.view.SideBarView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 展示本地通讯录活动
 *
 */
public class InviteShowContactActivity extends BaseMXActivity implements SectionIndexer, ContactAdapter2.ContactSelectListener {
    @ViewInject(R.id.title_layout)
    private LinearLayout titleLayout;// 通讯录拼音分类
    @ViewInject(R.id.ll_check_all)
    private LinearLayout checkAllLayout;
    @ViewInject(R.id.title_layout_catalog)
    private TextView catalogTitle;
    @ViewInject(R.id.dialog)
    private TextView dialogText;
    @ViewInject(R.id.lv_contact)
    private ListView contactListView;
    @ViewInject(R.id.btn_check_all)
    private CheckBox checkAllBox;
    @ViewInject(R.id.check_all)
    private RelativeLayout checkAllContainer;
    @ViewInject(R.id.tv)
    private TextView checkAllText;
    @ViewInject(R.id.tv_select_count)
    private TextView selectCountText;
    public List<ContactInfo> selectedContacts = new ArrayList<ContactInfo>();
    @ViewInject(R.id.sidebar)
    private SideBarView sideBar;
    public Context context;// 上下文
    /**
     * The loader thread replaces this list wholesale, so any adapter built earlier still holds the
     * old empty list; that is why the handler builds a new adapter instead of reusing one.
     */
    private List<ContactInfo> allContacts = new ArrayList<ContactInfo>();// 存放所有的通讯录手机
    private PinyinComparator pinyinComparator;// 字母排序
    /**
     * Holds the firstVisibleItem from the previous scroll callback, so the title text is reset
     * only when that position changes; the starting -1 makes sure the first callback updates it.
     */
    private int lastScrollSection = -1;// 上次记录的第一个可见位置
    /**
     * Created during construction, while allContacts is still empty and isPickMode is still false;
     * the handler replaces it once contacts arrive.
     */
    private ContactAdapter2 adapter = new ContactAdapter2(this, allContacts, this, this.isPickMode);
    /**
     * 通讯录接口回调
     */
    private Handler handler = new Handler() {
        // Runs on the main thread because the handler was created along with the activity, so
        // views can be touched here after the background read posts message 0.
        @Override
        public void handleMessage(Message msg) {
            LoadingHelper.dismiss();
            // With no contacts, the list gets no adapter or listeners here; only a toast is shown.
            if (allContacts.size() == 0) {
                showShortToast("通讯录中您还没有添加好友的手机号哦！！！");
            } else {
                // Sorting must happen before the adapter and the section lookups read positions,
                // since both walk allContacts in order.
                Collections.sort(allContacts, pinyinComparator);// 对通讯录进行排序
                adapter = new ContactAdapter2(InviteShowContactActivity.this, allContacts, InviteShowContactActivity.this, isPickMode);
                contactListView.setAdapter(adapter);
                contactListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        ContactInfo contactInfo = (ContactInfo) adapter.getItem(position);
                        // In pick mode the selection is cleared first, so at most one contact is
                        // selected. Tapping the already selected contact clears it and then adds
                        // it back, so it stays selected.
                        if (isPickMode) {
                            adapter.selected.clear();
                        }
                        if (adapter.selected.contains(contactInfo)) {
                            adapter.selected.remove(contactInfo);
                        } else {
                            adapter.selected.add(contactInfo);
                        }
                        // The label shows the selection size after the toggle; for example,
                        // selecting a third friend shows 已选3名好友.
                        selectCountText.setText("已选" + adapter.selected.size() + "名好友");
                        adapter.notifyDataSetInvalidated();
                    }
                });
                contactListView.setOnScrollListener(new AbsListView.OnScrollListener() {
                    @Override
                    public void onScrollStateChanged(AbsListView view, int scrollState) {
                    }

                    /**
                     * 根据第一个可见项更新悬浮的字母小标题，
                     * 下一个分组的首项到达顶部时把小标题向上顶出。
                     */
                    @Override
                    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                        // Sections are the character codes of each contact's first sort letter, so
                        // a contact sorted under "C" gives 67, and 0 means the position is out of
                        // range.
                        int section = getSectionForPosition(firstVisibleItem);
                        int nextSection = getSectionForPosition(firstVisibleItem + 1);
                        // Index where the next row's section begins, or -1 when no contact matches
                        // it.
                        int nextSecPosition = getPositionForSection(+nextSection);
                        // Section 0 only comes from an empty list or an out-of-range position, and
                        // then the title is left unchanged.
                        if (section != 0) {
                            if (firstVisibleItem != lastScrollSection) {
                                ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) titleLayout
                                        .getLayoutParams();
                                // Resetting the margin undoes any upward push left over from the
                                // previous group boundary.
                                params.topMargin = 0;
                                titleLayout.setLayoutParams(params);
                                catalogTitle.setText(allContacts.get(getPositionForSection(section)).getSortLetters());
                            }
                            // True only when the row just below the first visible one starts a new
                            // group, which is when the current title must be pushed out.
                            if (nextSecPosition == firstVisibleItem + 1) {
                                View childView = view.getChildAt(0);
                                if (childView != null) {
                                    int titleHeight = titleLayout.getHeight();
                                    int bottom = childView.getBottom();
                                    ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) titleLayout
                                            .getLayoutParams();
                                    if (bottom < titleHeight) {
                                        // Example: with a title 60 px tall and the first row's
                                        // bottom at 40 px, the margin becomes -20, sliding the
                                        // title up by the amount the next group now covers.
                                        float pushedDistance = bottom - titleHeight;
                                        params.topMargin = (int) pushedDistance;
                                        titleLayout.setLayoutParams(params);
                                    } else {
                                        if (params.topMargin != 0) {
                                            params.topMargin = 0;
                                            titleLayout.setLayoutParams(params);
                                        }
                                    }
                                }
                            }

                            lastScrollSection = firstVisibleItem;
                        }
                    }
                });
            }
        }
    };
    /**
     * True when the activity was started with any extras at all, meaning one contact is picked and
     * returned instead of inviting several.
     */
    boolean isPickMode;
    @Override
    @OnClick({R.id.iv_topbar_left, R.id.btn_ok})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_topbar_left:
                finish();
                break;
            case R.id.btn_ok:
                // Invite mode: the selection is bundled under "requestData" and passed to
                // InviteFriendsActivity.
                if (!isPickMode) {//选择好友模式
                    notePointUmeng("user_F_Send");
                    //直接跳到邀请界面
                    List<ContactInfo> selectedList = adapter.selected;
                    if (selectedList == null || selectedList.size() == 0) {
                        showShortToast("您还没有选择邀请的好友哦！");
                        return;
                    }
                    Bundle bundle = new Bundle();
                    // The whole selection list is added to phoneList as a single element.
                    ArrayList phoneList = new ArrayList<>();
                    phoneList.add(selectedList);
                    bundle.putParcelableArrayList("requestData", phoneList);
                    startActivity(InviteFriendsActivity.class, bundle);
                } else {
                    if (adapter.selected.size() == 0) {
                        LoadingHelper.showToast(this, "请选择联系人");
                        return;
                    }
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    // Pick mode returns only the first selected contact; the single-selection
                    // click handler keeps it the only one.
                    bundle.putSerializable("Contact", adapter.selected.get(0));
                    intent.putExtras(bundle);
                    // -1 is the value of Activity.RESULT_OK, the code a caller checks for a
                    // successful pick.
                    setResult(-1, intent);
                    finish();
                }
                break;
        }
    }

    @Override
    public int setLayoutResId() {
        return R.layout.activity_invite_friends;
    }

    @Override
    public void initView() {
        context = this;
        setDefaultAccountCenterStyleTopBar()
                .setTitleMiddleText("手机通讯录");
        // In pick mode the select-all bar is hidden, since only one contact may be chosen.
        isPickMode = getIntent().getExtras() != null;
        checkAllLayout.setVisibility(isPickMode ? View.GONE : View.VISIBLE);
        // The checkbox ignores taps, so its state changes only through the container's listener
        // below, which keeps the box, its label and the selection in step.
        checkAllBox.setClickable(false);
        checkAllContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checking replaces the selection with every loaded contact, and unchecking
                // empties it, so neither toggle leaves a partial selection.
                if (checkAllBox.isChecked()) {
                    adapter.selected.clear();
                    checkAllText.setText("全选");
                    checkAllBox.setChecked(false);
                } else {
                    adapter.selected.clear();
                    adapter.selected.addAll(allContacts);
                    checkAllBox.setChecked(true);
                    checkAllText.setText("取消全选");
                }
                selectCountText.setText("已选" + adapter.selected.size() + "名好友");
                adapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void loadData() {
        loadContacts();
    }

    /**
     * 加载通讯录琐碎逻辑
     */
    private void loadContacts() {
        // The comparator must exist before the loader thread finishes, because the handler sorts
        // with it.
        pinyinComparator = new PinyinComparator();
        sideBar.setTextView(dialogText);
        sideBar.setOnTouchingLetterChangedListener(new SideBarView.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                // The touched letter's character is passed as a section code; -1 from the adapter
                // means no contact is under that letter, so the list does not move.
                int position = adapter.getPositionForSection(s.charAt(0));
                if (position != -1) {
                    contactListView.setSelection(position);
                }
            }
        });
        LoadingHelper.show(this);
        // Contacts are read off the main thread to keep the UI responsive, and the handler
        // dismisses the loading indicator shown above.
        new Thread() {// 开辟线程查询通讯录
            public void run() {
                // The list is assigned before message 0 is posted, so the handler only sees a
                // completed read.
                allContacts = ContactReader.readPhoneContacts(context);
                handler.sendEmptyMessage(0);
            }
        }.start();
    }

    /**
     * Scans from the start and returns the first index whose upper-cased first sort letter equals
     * the section code; for example, 66 finds the first "B" contact. Returns -1 when nothing
     * matches.
     */
    @Override
    public int getPositionForSection(int section) {
        for (int i = 0; i < allContacts.size(); i++) {
            String sortStr = allContacts.get(i).getSortLetters();
            char firstChar = sortStr.toUpperCase().charAt(0);
            if (firstChar == section) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public int getSectionForPosition(int position) {
        // Returns the first sort character without upper-casing it, or 0 for an empty list or a
        // position at or past the end.
        return allContacts.size() > 0 && position < allContacts.size() ? allContacts.get(position).getSortLetters().charAt(0) : 0;
    }

    /**
     * No section array is provided; only the two position mappings above are used.
     */
    @Override
    public Object[] getSections() {
        return null;
    }

}
