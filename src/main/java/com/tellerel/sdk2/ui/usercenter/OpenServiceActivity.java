/*
 * Shows the server-opening list. onCreate looks up the layout and views by resource name, attaches
 * a ServerAdapter and an empty view to the ListView, then asks AccountApi to load servers and
 * passes the result to the adapter. The adapter holds no list until that callback, so the empty
 * view stays visible until data arrives. setServers swaps in the new list and refreshes the rows,
 * and getView reuses rows through a ViewHolder kept in each row's tag.
 */
package com.tellerel.sdk2.ui.usercenter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import app.login.AccountApi;

import com.tellerel.sdk2.base.KyzhBaseActivity;
import com.tellerel.sdk2.beans.ServerInfo;
import com.tellerel.sdk2.listener.ServerInfoListener;
import com.tellerel.sdk2.utils.CPResourceUtil;
import com.tellerel.sdk2.weight.TitleView;

import java.util.ArrayList;

public class OpenServiceActivity extends KyzhBaseActivity {
    public ListView listView;
    public ServerAdapter adapter;

    /**
     * Launch helper, so callers need not build the Intent themselves.
     */
    public static void start(Context context) {
        context.startActivity(new Intent(context, OpenServiceActivity.class));
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(CPResourceUtil.getLayoutId("kyzh_activity_open_service"));
        TitleView mTitleView = findViewById(CPResourceUtil.getId("titleView"));
        mTitleView.setText("开服信息");
        listView = findViewById(CPResourceUtil.getId("list"));
        adapter = new ServerAdapter(this);
        listView.setAdapter(adapter);
        View emptyView = findViewById(CPResourceUtil.getId("rl_empty"));
        // The ListView shows emptyView whenever getCount is 0, which covers both the wait before
        // loading finishes and an empty result.
        listView.setEmptyView(emptyView);
        AccountApi.loadServerList(this, new ServerInfoListener() {
            @Override
            public void getServer(ArrayList<ServerInfo> servers) {
                // Replaces the adapter's list reference with the loaded one.
                adapter.setServers(servers);
            }
        });
    }

    public class ServerAdapter extends BaseAdapter {
        public LayoutInflater inflater;
        public ArrayList<ServerInfo> servers;

        public ServerAdapter(Context context) {
            inflater = LayoutInflater.from(context);
        }

        public void setServers(ArrayList<ServerInfo> servers) {
            this.servers = servers;
            // Without this the ListView would keep drawing the old row count.
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            // servers is null until setServers runs, so this reports 0 rows instead of
            // dereferencing null.
            return servers == null ? 0 : servers.size();
        }

        @Override
        public Object getItem(int position) {
            // No null check here; the ListView asks only for positions below getCount, which is 0
            // while servers is null.
            return servers.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the id, so ids do not stay stable across setServers.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            if (convertView == null) {
                // Inflated with no parent, so the ListView supplies the layout params when it adds
                // the row.
                convertView = inflater.inflate(CPResourceUtil.getLayoutId("kyzh_item_open_service"), null, false);
                viewHolder = new ViewHolder();
                viewHolder.timeView = convertView.findViewById(CPResourceUtil.getId("tvTime"));
                viewHolder.nameView = convertView.findViewById(CPResourceUtil.getId("tvName"));
                viewHolder.stateView = convertView.findViewById(CPResourceUtil.getId("tvState"));
                convertView.setTag(viewHolder);
            } else {
                // Recycled row: its views were found once and stored in the tag, so the lookups
                // are not repeated.
                viewHolder = (ViewHolder) convertView.getTag();
            }
            ServerInfo info = servers.get(position);
            viewHolder.timeView.setText(info.getCreate_time());
            viewHolder.nameView.setText(info.getServer_name());
            viewHolder.stateView.setText(info.server_status);
            return convertView;
        }

        public class ViewHolder {
            public TextView timeView;
            public TextView nameView;
            public TextView stateView;
        }
    }
}
