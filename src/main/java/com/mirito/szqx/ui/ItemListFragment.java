/*
 * Shows the life index list in a MenuFragment body. items holds the last loaded list and adapter
 * holds the ListView's adapter. Both are shared with LoadItemsTask, which fills them on
 * completion. A list kept from an earlier view is shown again without loading; otherwise, and on
 * every refresh click, a new LoadItemsTask fetches it.
 */
package com.mirito.szqx.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.mirito.szqx.R;
import com.mirito.szqx.model.LifeIndex;

import java.util.List;

public class ItemListFragment extends MenuFragment {
    public static final String TAG = ItemListFragment.class.getSimpleName();

    private ListView listView;
    TextView messageView;
    View progressView;

    /**
     * Survives view re-creation while the fragment instance lives, so returning to the fragment
     * reuses it instead of loading again.
     */
    List items = null;
    ItemListAdapter adapter = null;
    
    @Override
    protected View createBodyView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setTitleRes(R.string.menu_lifeitem);

        View view = inflater.inflate(R.layout.fragment_listview, container, false);
        listView = (ListView) view.findViewById(R.id.listView);
        messageView = (TextView) view.findViewById(R.id.messageView);
        progressView = view.findViewById(R.id.progressView);
        
        // The adapter comes from onCreate, which runs before the body view is built, so the
        // ListView never gets a null adapter here.
        listView.setAdapter(adapter);
        
        return view;
    }
    
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Cached items are shown directly, with the date taken from the first entry, when there is one.
        if (items != null) {
            // Only the cached path hides the progress view here; the loading path leaves that to
            // LoadItemsTask.
            progressView.setVisibility(View.GONE);
            if (!items.isEmpty()) {
                messageView.setText(((LifeIndex)items.get(0)).getIndexDate());
            }
            adapter.setItems(items);
            adapter.notifyDataSetChanged();
        } else {
            LoadItemsTask task = new LoadItemsTask(this);
            task.execute(new Void[0]);
        }
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created once per fragment instance, so the adapter outlives the views built later.
        adapter = new ItemListAdapter(getActivity());
    }
    
    @Override
    protected void onRefreshClick() {
        // Each refresh starts a new task, because an AsyncTask can run only once; overlapping
        // refreshes are not prevented.
        LoadItemsTask task = new LoadItemsTask(this);
        task.execute(new Void[0]);
    }
}
