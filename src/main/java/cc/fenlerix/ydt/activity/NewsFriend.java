/*
 * Shows the friend requests stored on the device and lets the user accept or ignore each one.
 * onCreate binds the views, builds the adapter over the shared datas list and calls initView,
 * which reads every Fri_request row into datas and marks each one with state "1" in the db. The
 * user's Mine records are then read into mine. Accepting posts both ids to the server and, on a
 * "success" result, deletes the local row and drops the list entry; ignoring deletes the row and
 * drops the entry at once. The adapter and the activity share one list, so a change made through
 * either shows on the next notifyDataSetChanged.
 */
package cc.fenlerix.ydt.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.DatabaseUtils;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import cc.fenlerix.ydt.R;
import cc.fenlerix.ydt.Ydtactivity;
import cc.fenlerix.ydt.classes.CircleImageView;
import cc.fenlerix.ydt.classes.MyHttpClient;
import cc.fenlerix.ydt.classes.MyJsonHttpResponseHandler;
import cc.fenlerix.ydt.common.Loading;
import cc.fenlerix.ydt.common.MyKeywords;
import cc.fenlerix.ydt.model.Fri_request;
import cc.fenlerix.ydt.model.Friend_show;
import cc.fenlerix.ydt.model.Mine;

import com.squareup.picasso.Picasso;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.entity.ContentType;
import cz.msebera.android.httpclient.entity.StringEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.tsz.afinal.FinalDb;

import org.json.JSONException;
import org.json.JSONObject;

public class NewsFriend extends AppCompatActivity {

    @Bind(R.id.left_back)
    ImageView leftBack;
    @Bind(R.id.center_text)
    TextView centerText;
    @Bind(R.id.right_text)
    TextView rightText;

    @Bind(R.id.add_friend_search)
    Button addFriendSearch;
    @Bind(R.id.add_doctorfriend)
    RelativeLayout addDoctorfriend;
    @Bind(R.id.newfriend_list)
    ListView newfriendList;
    /**
     * Rows behind the list, one map per pending request with the keys "uerId", "targetName",
     * "userUrl" and "message". The adapter holds this same list object, so a removal through
     * either name changes what is shown.
     */
    private ArrayList<HashMap<String,String>> datas;

    /**
     * Created on the first showWindow call and reused by every later call.
     */
    private PopupWindow popupWindow;
    private MyNewFriendAdapter adapter;

    /**
     * Filled from the local db in onCreate. The accept handler takes the id of the first record
     * and treats a null or empty list as not logged in.
     */
    List<Mine> mine;

    private SharedPreferences sp;
    private SharedPreferences.Editor ed;

    /**
     * Set to this activity in onCreate and used as the context for the db, HTTP clients, dialogs
     * and intents.
     */
    Context mContext;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_friend);
        try{
            // The list must exist before the adapter is made, because the adapter keeps this
            // reference instead of its own list. ButterKnife.bind must come before initView, which
            // uses the bound views, and the adapter must exist before initView attaches it to the
            // list.
            datas=new ArrayList<HashMap<String, String>>();
            ButterKnife.bind(this);
            mContext = this;
            sp=getSharedPreferences("ydt", Context.MODE_PRIVATE);
            ed=sp.edit();
            adapter = new MyNewFriendAdapter(this,datas);
            initView();

        }catch (Exception e){
        }
        // The accept button reads mine only when it is clicked, so loading it after the list is
        // built is early enough.
        FinalDb minrDb = FinalDb.create(mContext, "ydtdb", true);
        //　读取本人的信息
        mine = minrDb.findAll(Mine.class);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void initView() {
        centerText.setText(getString(R.string.chat_new_friend));
        leftBack.setVisibility(View.VISIBLE);
        //左边返回按钮的点击事件
        leftBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NewsFriend.this.finish();
            }
        });
        // Only the back arrow and the title stay visible in the title bar of this screen.
        rightText.setVisibility(View.GONE);

        addDoctorfriend.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        startActivity(new Intent(mContext, SelectorDocActivity.class));
                    }
                }
        );
        addFriendSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(NewsFriend.this,SearchFriendActivity.class));
            }
        });

        // Attached before the rows are loaded, so the notifyDataSetChanged below redraws the
        // filled list.
        newfriendList.setAdapter(adapter);
        try {
            FinalDb db = FinalDb.create(NewsFriend.this, "ydtdb", true);
            List<Fri_request> list = db.findAll(Fri_request.class);
            // With no stored requests, the list stays empty and no notify is sent.
            if (null!=list&&list.size()!=0){
                for (int i=0;i<list.size();i++){
                    HashMap<String, String> hs=new HashMap<String, String>();
                    // Concatenation turns the id into text, and a null id or name into "null"; the
                    // url and message are stored as returned, so they may be null.
                    hs.put("uerId", "" + list.get(i).getAdd_userId());
                    hs.put("targetName",""+ list.get(i).getAdd_username());
                    hs.put("userUrl", list.get(i).getAdd_userurl());
                    hs.put("message", list.get(i).getAdd_message());

                    // Marks each shown request in the db with add_state "1" through an update
                    // keyed on its add_userId. sqlEscapeString wraps the id in single quotes and
                    // doubles any quote inside it, so the id is matched as a string literal.
                    Fri_request fri_request = new Fri_request();
                    fri_request.setAdd_state("1");
                    fri_request.setAdd_userId(list.get(i).getAdd_userId());
                    db.update(fri_request," add_userId="+DatabaseUtils.sqlEscapeString(String.valueOf(list.get(i).getAdd_userId())));
                    datas.add(hs);
                }
                // A single notify after the loop redraws every added row at once.
                adapter.notifyDataSetChanged();
            }
        }catch (Exception offError) {
        }
    }

    /**
     * Builds a popup with one item that opens NewFriendList with the extra from=newgroup, and
     * shows it below parent, centred horizontally on the screen.
     */
    private void showWindow(View parent) {

        // The layout and its item are built only once; later calls skip this block and reuse the
        // same window.
        if (popupWindow == null) {
            //加载布局数据
            View view = getLayoutInflater().inflate(R.layout.tab4_pop_list, null);
            //获取LinearLayout对象
            LinearLayout lin = (LinearLayout) view.findViewById(R.id.lin_pop);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lin.setLayoutParams(lp);
            lin.setOrientation(LinearLayout.VERTICAL);

            //增加一个子组建
            View ziview0 = getLayoutInflater().inflate(R.layout.pop_item, null);
            ImageView imageview0 = (ImageView) ziview0.findViewById(R.id.pop_item_img);
            imageview0.setImageDrawable(getResources().getDrawable(R.drawable.addgroup));
            TextView textview0 = (TextView) ziview0.findViewById(R.id.pop_item_txt);
            textview0.setText(getString(R.string.pop_item05));
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // Puts 20 pixels of margin above the item; setMargins takes pixels, not dp.
            layoutParams.setMargins(0, 20, 0, 0);
            ziview0.setLayoutParams(layoutParams);
            ziview0.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(NewsFriend.this, NewFriendList.class);
                    intent.putExtra("from", "newgroup");
                    startActivity(intent);
                }
            });
            lin.addView(ziview0);

            //创建一个PopuWidow对象
            popupWindow = new PopupWindow(view, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        }

        //使其聚集
        // 要为popuWindow设置一个背景才有效
        popupWindow.setFocusable(true);
        //设置点击popupWindow外屏幕其它地方消失
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        WindowManager manager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        // Measures the content with no size limit, so getMeasuredWidth below gives its natural
        // width before the popup is first shown.
        popupWindow.getContentView().measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int[] location = new int[2];
        parent.getLocationOnScreen(location);
        // showAsDropDown offsets from parent's left edge, so the parent's screen x is subtracted
        // to centre the popup on the screen. Example: screen width 1080, popup width 400 and
        // parent at x 100 give 540 - 200 - 100 = 240, which puts the popup's left edge at 340 and
        // its centre at 540.
        int xPos = manager.getDefaultDisplay().getWidth() / 2
                - popupWindow.getContentView().getMeasuredWidth() / 2 - location[0];
        Log.i("coder", "xPos:" + xPos);

        popupWindow.showAsDropDown(parent, xPos, 0);

    }

    /**
     * Row adapter over the request maps: each row shows the name, the message and the avatar, plus
     * accept and ignore buttons.
     */
    class MyNewFriendAdapter extends BaseAdapter{
        private Context context;
        private SharedPreferences sp;
        private SharedPreferences.Editor ed;

        /**
         * The constructor replaces this with the caller's list, so the adapter reads and removes
         * entries in the activity's datas.
         */
        ArrayList<java.util.HashMap<java.lang.String, java.lang.String>> data = new ArrayList<HashMap<String, String>>();

        public MyNewFriendAdapter(Context context,ArrayList<java.util.HashMap<java.lang.String, java.lang.String>> data){
            this.context=context;
            this.data=data;
            sp=context.getSharedPreferences("ydt", Context.MODE_PRIVATE);
            ed=sp.edit();
        }

        @Override
        public int getCount() {
            // A null list counts as empty.
            return data == null ? 0 : data.size();
        }

        @Override
        public Object getItem(int position) {
            return data.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Ids are positions, so an item's id changes as rows before it are removed.
            return position;
        }

        @Override
        public View getView(final int position,  View convertView, ViewGroup parent) {
            // Only a new view is inflated and gets a ViewHolder caching its child views; a
            // recycled view already carries its holder in the tag.
            if(convertView==null){
                ViewHolder holder=new ViewHolder();
                convertView= LayoutInflater.from(context).inflate(R.layout.newfriend_item,null);
                holder.btn_ignore_friend = (Button) convertView.findViewById(R.id.btn_ignore_friend);
                holder.newOffice= (TextView) convertView.findViewById(R.id.newOffice);
                holder.newName= (TextView) convertView.findViewById(R.id.newName);
                holder.newfriendImage= (CircleImageView) convertView.findViewById(R.id.new_friendImage);
                holder.btn_accept_friend = (Button) convertView.findViewById(R.id.btn_accept_friend);
                convertView.setTag(holder);
            }
            ViewHolder holder= (ViewHolder) convertView.getTag();
            holder.newName.setText(data.get(position).get("targetName"));
            holder.newOffice.setText(data.get(position).get("message"));
            // An empty url skips the load and clears any image left on a recycled view.
            if(!"".equals(data.get(position).get("userUrl"))){
                Picasso.with(context).load(data.get(position).get("userUrl")).into(holder.newfriendImage);
            }else{
                Picasso.with(context).cancelRequest(holder.newfriendImage);
                holder.newfriendImage.setImageDrawable(null);
            }
            // Listeners are set again on every bind, replacing those from the view's previous row,
            // and each one captures the position of this bind.
            holder.btn_accept_friend.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Without a stored Mine record, the user is sent to Ydtactivity with a
                    // not-logged-in toast and nothing is posted.
                    String userId = data.get(position).get("uerId");
                    if (null!=mine&&mine.size()!=0) {
                        // 获取　我　的 id
                        String myId =  mine.get(0).getMyid();
                        agreeAddFriend(myId, userId, position);
                    }
                    else {
                        context.startActivity(new Intent(context, Ydtactivity.class));
                        Toast.makeText(context,context.getString(R.string.no_logining),Toast.LENGTH_SHORT).show();
                    }
                }
            });
            holder.btn_ignore_friend.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String userId = data.get(position).get("uerId");
                    // Ignoring is local only: the request row is deleted from the db and the entry
                    // is removed, with no server call.
                    FinalDb db = FinalDb.create(context, "ydtdb", true);
                    try {
                        db.deleteByWhere(Fri_request.class, " add_userId="+DatabaseUtils.sqlEscapeString(String.valueOf(userId)));
                        // The size check keeps a captured position past the end of the list from
                        // throwing IndexOutOfBoundsException; datas is the same list as data.
                        if(datas.size()>position){
                            datas.remove(position);
                        }
                        adapter.notifyDataSetChanged();
                    } catch (Exception e) {
                    }
                }
            });

            return convertView;
        }
        class ViewHolder{
            CircleImageView newfriendImage;
            TextView newOffice;
            TextView newName;
            Button btn_ignore_friend;
            Button btn_accept_friend;
        }
        /**
         * Posts {oneselfId, friendId} as UTF-8 JSON and shows a loading dialog, which each
         * callback below cancels. On the result "success" the local request is deleted, the row at
         * pos is removed and Ydtactivity is started; any other result shows the first entry of
         * "messages".
         */
        private void agreeAddFriend(String oneselfId,String friendId,final int pos){
            MyHttpClient pc=new MyHttpClient(mContext);
            JSONObject js=new JSONObject();
            final Dialog loading = Loading.createLoadingDialog(context, true, "正在加载···");
            loading.show();
            try {
                js.put("oneselfId",oneselfId);
                js.put("friendId",friendId);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            pc.post(context, "http://app.clinic.example/app/friend/accept", new StringEntity(js.toString(), "utf-8"), ContentType.APPLICATION_JSON.toString(), new MyJsonHttpResponseHandler(mContext) {
                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                    loading.cancel();
                    try {
                        if (("success").equals(response.getString("result"))){
                            Toast.makeText(context, context.getString(R.string.add_sure), Toast.LENGTH_SHORT).show();

                            FinalDb newsDb = FinalDb.create(context,"ydtdb",true);
                            //　删除本地的新的朋友请求信息
                            newsDb.deleteByWhere(Fri_request.class, " add_userId="+DatabaseUtils.sqlEscapeString(String.valueOf(friendId)));
                            // The same bound check as the ignore button, for a position past the
                            // end of the list.
                            if(data.size()>pos){
                                data.remove(pos);
                            }
                            MyNewFriendAdapter.this.notifyDataSetChanged();
                            Intent intent = new Intent(context,Ydtactivity.class);
                            context.startActivity(intent);


                        }else{
                            Toast.makeText(context, response.getJSONArray("messages").getString(0), Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        // A missing or mistyped field in the response ends up here: debug builds
                        // show the exception text, other builds a fixed message.
                        if(MyKeywords.DEBUG){
                            Toast.makeText(context, "同意添加好友" + e.toString(), Toast.LENGTH_SHORT).show();
                        }
                        else{
                            Toast.makeText(context, getString(R.string.error_17), Toast.LENGTH_SHORT).show();
                        }
                    }
                }

                // The two failure overloads handle an error body that parsed as JSON and one that
                // came as a string. Each cancels the dialog, passes on to the parent handler and
                // shows a toast only when MyKeywords.DEBUG is set.
                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                    loading.cancel();
                    super.onFailure(statusCode, headers, throwable, errorResponse);
                    if(MyKeywords.DEBUG){
                        Toast.makeText(context,context.getString(R.string.error_18),Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                    loading.cancel();
                    super.onFailure(statusCode, headers, responseString, throwable);
                    if(MyKeywords.DEBUG){
                        Toast.makeText(context,context.getString(R.string.error_18),Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }

        /**
         * Posts the two ids and stores the returned friend as a Friend_show row: it is saved when
         * no row has that userId and updated otherwise. A "failure" result shows its first
         * message, any other result changes nothing, and no loading dialog is shown.
         */
        private void getUserInfo(String fromUserId,String toUserId){
            MyHttpClient pc=new MyHttpClient(mContext);
            JSONObject js=new JSONObject();
            try {
                js.put("fromUserId",fromUserId );
                js.put("toUserId", toUserId);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            pc.post(context, "http://app.clinic.example/app/user/userInfo", new StringEntity(js.toString(), "utf-8"), ContentType.APPLICATION_JSON.toString(), new MyJsonHttpResponseHandler(mContext) {
                                @Override
                                public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                                    try {
                                        if (("success").equals(response.getString("result"))) {
                                            FinalDb friendshowDb = FinalDb.create(context, "ydtdb", true);
                                            // 保存到本地friend数据库中
                                            Friend_show friend = new Friend_show();
                                            // All four values come from the response's "data"
                                            // object; a missing key throws JSONException before
                                            // anything is saved.
                                            friend.setUserId(response.getJSONObject("data").getString("friendId"));
                                            friend.setName(response.getJSONObject("data").getString("remark"));
                                            friend.setPortraitUri(response.getJSONObject("data").getString("portraitUri"));
                                            friend.setDisturbFlag(response.getJSONObject("data").getString("disturbFlag"));

                                            List<Friend_show> friend_shows = friendshowDb.findAllByWhere(Friend_show.class, " userId=" + DatabaseUtils.sqlEscapeString(String.valueOf(friend.getUserId())));
                                            if (friend_shows.size() == 0) {
                                                friendshowDb.save(friend);
                                            }
                                            else {
                                                friendshowDb.update(friend);
                                            }

                                        }
                                        else if (("failure").equals(response.getString("result"))){

                                            Toast.makeText(context, response.getJSONArray("messages").getString(0), Toast.LENGTH_SHORT).show();
                                        }
                                    } catch (JSONException e) {
                                        if(MyKeywords.DEBUG){
                                            Toast.makeText(context,getString(R.string.error_19) + e.toString(), Toast.LENGTH_SHORT).show();
                                        }
                                        else{
                                            Toast.makeText(context, getString(R.string.error_19),Toast.LENGTH_SHORT).show();
                                        }

                                    }
                                }

                                // Only the failure with a JSON body is handled here; a failure
                                // with a string body runs the inherited handler alone.
                                @Override
                                public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                                    super.onFailure(statusCode, headers, throwable, errorResponse);
                                    if(MyKeywords.DEBUG){
                                        Toast.makeText(context, context.getString(R.string.error_20), Toast.LENGTH_SHORT).show();
                                    }
                                }
                            }

            );
        }
    }
}
