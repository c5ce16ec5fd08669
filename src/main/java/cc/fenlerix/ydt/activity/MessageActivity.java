/*
 * Shows order messages stored in the local ydtdb database as a pull-to-refresh list. onCreate
 * loads the newest page of up to pageSize rows by descending id. It then shows either the list
 * with an adapter over orderMessages or the empty-state text. Pulling down reloads the first page
 * and hands it to the adapter. Pulling up waits two seconds on mHandler, appends the next page,
 * and stops the list's loading indicators. Both paths share pageIndex.
 */
package cc.fenlerix.ydt.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cc.fenlerix.ydt.R;
import cc.fenlerix.ydt.archives.adapter.TextAdapter;
import cc.fenlerix.ydt.model.OrderMessage;
import cc.fenlerix.ydt.xlistView.XListView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import net.tsz.afinal.FinalDb;

public class MessageActivity extends AppCompatActivity implements XListView.IXListViewListener {
    Context mContext;

    @Bind(R.id.left_back)
    ImageView leftBack;
    @Bind(R.id.center_text)
    TextView centerText;
    @Bind(R.id.right_text)
    TextView rightText;
    @Bind(R.id.right_btn)
    Button rightBtn;
    @Bind(R.id.right_img)
    ImageView rightImg;
    @Bind(R.id.mymessage_list)
    XListView mymessageList;
    @Bind(R.id.no_data)
    TextView noData;

    private TextAdapter mAdapter;
    FinalDb orderdb;
    ArrayList<OrderMessage> orderMessages;

    /**
     * pageIndex is a row offset, not a page number. It advances by pageSize, so successive pages
     * start at offsets 0, 10 and 20.
     */
    int pageIndex = 0;
    int pageSize = 10;
    int end = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message);
        ButterKnife.bind(this);
        mContext = this;
        leftBack.setVisibility(View.VISIBLE);
        leftBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        centerText.setText(getString(R.string.uc_txt062));
        rightText.setVisibility(View.GONE);

        orderdb = FinalDb.create(mContext, "ydtdb", true);
        // The ordering text is built from the paging fields. With pageSize 10 and pageIndex 0 it
        // reads "id desc limit 10 offset 0", which selects the ten highest ids.
        orderMessages = (ArrayList<OrderMessage>) orderdb.findAll(OrderMessage.class,
                "id desc limit " + pageSize + " offset " + pageIndex);
        if (orderMessages != null && orderMessages.size() > 0) {
            noData.setVisibility(View.GONE);
            mymessageList.setVisibility(View.VISIBLE);
            // Load-more and the refresh listener are enabled only when the first page has rows. An
            // empty table leaves the list hidden, with no listener.
            mymessageList.setPullLoadEnable(true);
            mymessageList.setXListViewListener(this);
            mymessageList.setClickable(true);

            ArrayList<String> data = new ArrayList<String>();

            for (int i = 0; i < orderMessages.size(); i++) {
                data.add(orderMessages.get(i).getMessage());
            }
            // The adapter is given orderMessages itself, and loadMoreData later appends to this
            // same list before notifying the adapter.
            mAdapter = new TextAdapter(mContext, orderMessages);
            mymessageList.setAdapter(mAdapter);

        } else {
            noData.setVisibility(View.VISIBLE);
            mymessageList.setVisibility(View.GONE);
        }
    }

    @Override
    public void onRefresh() {
        // Refresh resets the offset to the first page and replaces orderMessages with a new query
        // result.
        orderMessages.clear();
        pageIndex = 0;
        orderMessages = (ArrayList<OrderMessage>) orderdb.findAll(OrderMessage.class,
                "id desc limit " + pageSize + " offset " + pageIndex);
        if (orderMessages != null) {
            onLoad();
        }
        // orderMessages now refers to a different list from the one given to the adapter at
        // construction, so setRefresh passes the new list across.
        mAdapter.setRefresh(orderMessages);
    }

    private List<OrderMessage> loadMoreData() {
        // The offset advances before the query. With pageSize 10, the first call reads the 11th to
        // 20th rows by descending id, and those rows are appended to orderMessages.
        pageIndex += pageSize;
        ArrayList<OrderMessage> temp = (ArrayList<OrderMessage>) orderdb.findAll(OrderMessage.class,
                "id desc limit " + pageSize + " offset " + pageIndex);
        orderMessages.addAll(temp);
        mAdapter.notifyDataSetChanged();
        return orderMessages;
    }

    @Override
    public void onLoadMore() {
        // After two seconds the next page is appended on mHandler's thread, and onLoad then stops
        // both the refresh and the load-more indicators.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                loadMoreData();
                mAdapter.notifyDataSetChanged();
                onLoad();
            }
        }, 2000);
    }

    private void onLoad() {
        mymessageList.stopRefresh();
        mymessageList.stopLoadMore();
        // Records the current time as the last refresh time. The format uses a 12-hour hour field,
        // with hyphens between hour, minute and second.
        mymessageList.setRefreshTime(DateFormat.format("yyyy-MM-dd hh-mm-ss", new Date()).toString());
    }

    /**
     * Message code 0 redraws the adapter, and other codes are ignored. onLoadMore uses this
     * handler only for its delayed post.
     */
    public Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    mAdapter.notifyDataSetChanged();
                    break;
                default:
                    break;
            }
        }
    };
}
