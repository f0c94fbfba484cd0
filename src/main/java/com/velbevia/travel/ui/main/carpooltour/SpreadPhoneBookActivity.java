/*
 * Lists the phone's contacts, lets the user filter them by name, and sends a spread request to the
 * server for one chosen contact, remembering which numbers were sent. onCreate wires up the search
 * box and checkbox, checks the READ_CONTACTS permission and posts a message. handleMyMessage then
 * loads every phone row and binds the list adapter. Typing re-queries the contacts provider by
 * display name and rebinds the adapter with the matches. A row's button click records its position
 * and posts the request. On success, responseSuccess adds that contact's number to a
 * comma-separated string saved in shared preferences and redraws the list.
 */
package com.velbevia.travel.ui.main.carpooltour;

import android.Manifest;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.provider.ContactsContract;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ListView;

import com.velbevia.library.common.utils.SharedPreferencesUtils;
import com.velbevia.travel.R;
import com.velbevia.travel.adapter.CommonAdapter;
import com.velbevia.travel.adapter.ViewHolder;
import com.velbevia.travel.application.MyApplication;
import com.velbevia.travel.core.entity.PhoneInfo;
import com.velbevia.travel.core.entity.SharePeopleItem;
import com.velbevia.travel.core.entity.apibeen.ShareMsgToTelBookRequest;
import com.velbevia.travel.core.greendao.User;
import com.velbevia.travel.ui.base.BaseActivity;
import com.velbevia.travel.utils.PublicUtil;
import com.velbevia.travel.core.config.ConfigCode;
import com.velbevia.travel.core.config.ConfigApi;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;

/**
 * Implements TextWatcher so that edits in the search box reach onTextChanged, which swaps the list
 * between the full contact list and the search results.
 */
public class SpreadPhoneBookActivity extends BaseActivity implements TextWatcher {
    private ListView lvSpreadPhoneBook;
    /**
     * Full contact list, loaded once. It stays null when permission is missing, and then
     * onTextChanged ignores typing.
     */
    private List<PhoneInfo> phoneInfoList;
    /**
     * Reused buffer for search results. It is cleared on every keystroke and handed to the
     * adapter, so it can be the shown list.
     */
    private List<PhoneInfo> searchInfoList = new ArrayList<>();
    //当前适配器显示的列表
    private List<PhoneInfo> shownInfoList;
    private EditText etPhoneBookSearch;
    private CheckBox cbPhoneBookSearch;
    private CommonAdapter<PhoneInfo> phoneCommonAdapter;
    /**
     * Adapter position of the last clicked button. responseSuccess looks it up in shownInfoList.
     */
    private int selectPosition;
    private User user;
    /**
     * hasSpreadPhone holds the numbers already sent, joined by commas. recordId comes from the
     * intent extra "ID" and is sent as the business id.
     */
    private String hasSpreadPhone, recordId;
    /**
     * Set in initPhoneData. handleMyMessage reads it to decide whether to read contacts or show a
     * toast.
     */
    private Boolean hasPhonePermissiong = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        this.setContentView(R.layout.activity_spread_phone_book);
        super.onCreate(savedInstanceState);
        initViewListen();
        initPhoneData();
    }

    //初始化控件和监听事件
    private void initViewListen() {
        lvSpreadPhoneBook = findViewById(R.id.lv_spread_phone_book);
        etPhoneBookSearch = findViewById(R.id.et_phone_book_search);
        cbPhoneBookSearch = findViewById(R.id.cb_phone_book_search);
        etPhoneBookSearch.addTextChangedListener(this);
        cbPhoneBookSearch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Clearing the text fires onTextChanged with an empty string, which rebinds the
                // full list.
                if (isChecked == false) {
                    etPhoneBookSearch.setText("");
                    hideSoftInput();
                }
            }
        });
    }

    //初始化数据
    private void initPhoneData() {
        //当读取手机通讯录时检查是否有权限
        hasPhonePermissiong = PublicUtil.getInstance().isHasPermission(mContext, Manifest.permission.READ_CONTACTS);
        // Contact loading runs when the handler processes GET_PHONE_CONTACTS_M. The permission
        // flag is set just above, before this message is sent.
        myHandler.sendEmptyMessage(ConfigCode.GET_PHONE_CONTACTS_M);
        // Defaults to an empty string, so the comma-wrapped check in setAdapterData matches
        // nothing on first use.
        hasSpreadPhone = (String) SharedPreferencesUtils.getParam(getApplicationContext(), "has_spread_phone", "");//已经成功推荐的电话号码
        recordId = getIntent().getStringExtra("ID");
        user = MyApplication.getCurrentUser();
    }

    @Override
    public void handleMyMessage(Message msg) {
        super.handleMyMessage(msg);
        switch (msg.what) {
            case ConfigCode.GET_PHONE_CONTACTS_M:
                try {
                    // Without permission only a toast is shown. phoneInfoList stays null, so no
                    // adapter is set and search does nothing.
                    if (hasPhonePermissiong) {
                        phoneInfoList = getPhoneNumberFromMobile(this);//获取手机所有通讯录信息
                    } else {
                        showToast(R.string.permission_read_contacts_enable);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // An empty contact list leaves the ListView with no adapter.
                if (null != phoneInfoList && !phoneInfoList.isEmpty()) {
                    setAdapterData(phoneInfoList);
                }
                break;
            default:
                break;
        }
    }

    //初始化适配器
    private void setAdapterData(final List<PhoneInfo> infoList) {
        // Tracks which list the adapter shows, so responseSuccess can turn selectPosition back
        // into a contact.
        shownInfoList = infoList;
        phoneCommonAdapter = new CommonAdapter<PhoneInfo>(this,
                R.layout.list_item_spread_phone_book, infoList) {
            @Override
            public void convert(final ViewHolder holder, final PhoneInfo phoneInfo) {
                holder.setText(R.id.tv_phone_book_name, phoneInfo.getName());
                holder.setImageFresco(R.id.sdv_contacts_book_header, phoneInfo.getPhoneHeaderUri());
                // Wrapping both sides in commas matches whole numbers only. For example, with
                // hasSpreadPhone "138,139" the text becomes ",138,139,". Number "13" looks for
                // ",13," and fails, while "139" finds ",139,".
                if (("," + hasSpreadPhone + ",").contains("," + phoneInfo.getPhoneNumber() + ",")) {//逗号分隔的整个号码
                    holder.setTextCommon(R.id.btn_spread_phone_book, getString(R.string.carpool_tour_spread_has));
                    holder.setButtonImageResource(R.id.btn_spread_phone_book, R.drawable.bg_blue_normal);
                    holder.setTextColorCommon(R.id.btn_spread_phone_book, getResources().getColor(R.color.white));
                    // A number already sent gets a disabled button, so it cannot be sent twice
                    // from this list.
                    holder.setClickEnable(R.id.btn_spread_phone_book, false);
                } else {
                    holder.setTextCommon(R.id.btn_spread_phone_book, getString(R.string.carpool_tour_spread));
                    holder.setButtonImageResource(R.id.btn_spread_phone_book, R.drawable.bg_gray_corner);
                    holder.setTextColorCommon(R.id.btn_spread_phone_book, getResources().getColor(R.color.colorBlack));
                    holder.setClickEnable(R.id.btn_spread_phone_book, true);
                    holder.setOnClickListener(R.id.btn_spread_phone_book, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Saved in a field because the server reply arrives later in
                            // responseSuccess, which has no reference to this row.
                            selectPosition =  holder.getmPosition();
                            Log.v("selectPosition",selectPosition+"");
                            ShareMsgToTelBookRequest sharePeopleRequest = new ShareMsgToTelBookRequest();
                            // The request holds one SharePeopleItem, going from the current user's
                            // phone and name to this contact's number and name.
                            sharePeopleRequest.setShareType("1");
                            List<SharePeopleItem> sharePeopleItems = new ArrayList<>();
                            SharePeopleItem sharePeopleItem = new SharePeopleItem();
                            sharePeopleItem.setBusinessId(recordId);
                            sharePeopleItem.setFromMobile(user.getPhone_number());
                            sharePeopleItem.setFromName(user.getName());
                            sharePeopleItem.setMobile(phoneInfo.getPhoneNumber());
                            sharePeopleItem.setToName(phoneInfo.getName());
                            sharePeopleItems.add(sharePeopleItem);
                            sharePeopleRequest.setSharePeopleItems(sharePeopleItems);
                            //显示进度条
                            showProgressDialog(R.string.carpool_tour_spread_loading, false);
                            //分享到服务器
                            postDataServer(ConfigApi.API_POST_SPREAD_PHONE_BOOK_FRIENDS, sharePeopleRequest);
                        }
                    });
                }
            }
        };
        lvSpreadPhoneBook.setAdapter(phoneCommonAdapter);
    }


    @Override
    public void responseSuccess(String strResult, Request request) {
        super.responseSuccess(strResult, request);
        // The request tag identifies the spread call, so replies to other calls through
        // BaseActivity are ignored here.
        if (ConfigApi.API_POST_SPREAD_PHONE_BOOK_FRIENDS.equals(request.tag())) {
            // Appending to the empty default gives ",138". The check in setAdapterData wraps it as
            // ",,138,", which still contains ",138,", so the leading comma does no harm.
            hasSpreadPhone = hasSpreadPhone+","+shownInfoList.get(selectPosition).getPhoneNumber();
            SharedPreferencesUtils.setParam(getApplicationContext(), "has_spread_phone", hasSpreadPhone);
            // Redraws the rows so the button for the new number switches to the sent style and is
            // disabled.
            phoneCommonAdapter.notifyDataSetChanged();
        }
    }

    /*
    * 获取用户通讯录的联系人
    * */
    public List<PhoneInfo> getPhoneNumberFromMobile(Context context) {
        List<PhoneInfo> phoneInfoList = new ArrayList<>();
        Cursor cursor = null;
        try {
            // No projection or selection, so every phone row is returned. A contact with several
            // numbers shows up once per number.
            cursor = context.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, null, null, null);
            // If the query returns null, the NullPointerException is caught below and an empty
            // list is returned.
            while (cursor.moveToNext()) {
                String name = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));//获取联系人姓名
                String number = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));//获取联系人电话
                Long contactID = cursor.getLong(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.CONTACT_ID));//获取联系人id
                // The contact id builds the contact URI that the row uses for its header image.
                Uri uri = ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, contactID);
                PhoneInfo phoneInfo = new PhoneInfo(name, number, uri);
                phoneInfoList.add(phoneInfo);
            }
        } catch (Exception e) {
            // On failure, any rows read so far are still returned.
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return phoneInfoList;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Search only runs once the full list has loaded and is not empty.
        if (phoneInfoList != null && phoneInfoList.size() != 0) {
            searchInfoList.clear();//清除上次搜索的数据
            // Trimmed, so a whitespace-only search counts as empty and restores the full list.
            String searchStr = s.toString().trim();
            if (!TextUtils.isEmpty(searchStr)) {
                // The checkbox is checked while a search is active. Unchecking it clears the box.
                cbPhoneBookSearch.setChecked(true);
                ContentResolver cr = getContentResolver();
                // DATA1 is the same column as Phone.NUMBER, so the number lookup below finds it in
                // this projection.
                String[] projection = {ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.DATA1, ContactsContract.CommonDataKinds.Phone.CONTACT_ID};
                // The search text is bound as a LIKE argument wrapped in %, so "an" becomes "%an%"
                // and matches any display name containing "an". This runs on every keystroke.
                Cursor cursor = cr.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, projection,
                        "display_name like ?", new String[]{"%" + searchStr + "%"}, null);
                try {
                    while (cursor.moveToNext()) {
                        String name = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));//获取联系人姓名
                        String number = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));//获取联系人电话
                        Long contactID = cursor.getLong(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.CONTACT_ID));//获取联系人id
                        Uri uriHeader = ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, contactID);
                        PhoneInfo phoneInfo = new PhoneInfo(name, number, uriHeader);
                        searchInfoList.add(phoneInfo);
                    }
                    // The adapter is rebound even when nothing matches, which shows an empty list.
                    setAdapterData(searchInfoList);
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (cursor != null) {
                        cursor.close();
                    }
                }
            } else {
                // An empty search restores the full contact list.
                setAdapterData(phoneInfoList);
            }
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
