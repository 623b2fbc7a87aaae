/*
 * Provides the paging, adapter and item-click behavior shared by report list fragments, leaving
 * only loadPage to subclasses. loadData restarts at page 1, and loadMoreData asks for the page
 * after pageIndex. onDataLoaded moves pageIndex forward only when the list it receives has items.
 * Tapping an item opens ReportDetailActivity with that report.
 */
package com.mirito.szqx.ui.report;

import android.content.Intent;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import java.util.List;

import com.ixnelio.framework.log.Logger;
import com.ixnelio.framework.view.BaseListFragment;
import com.mirito.szqx.model.DisasterReport;

public abstract class BaseReportFragment extends BaseListFragment {
  private ReportAdapter adapter;
  int pageIndex = 1;

  /**
   * Subclasses fetch one page of DisasterReport items.
   */
  public abstract List loadPage(int pageIdx);

  @Override
  public void onListItemClick(AdapterView parent, View view, int position, long id) {
    super.onListItemClick(parent, view, position, id);
    try {
      Adapter adapter = parent.getAdapter();
      // Items must be DisasterReport; ReportDetailActivity reads the "natural_disaster" extra. A bad
      // cast or start failure is only logged.
      DisasterReport report = (DisasterReport) adapter.getItem(position);
      Intent intent = new Intent(getActivity(), ReportDetailActivity.class);
      intent.putExtra("natural_disaster", report);
      startActivity(intent);
    } catch (Exception e) {
      Logger.error(TAG, "", e);
    }
  }

  @Override
  public void onDataLoaded(List data) {
    super.onDataLoaded(data);
    if (data != null && data.size() != 0) {
      // A null or empty list leaves pageIndex unchanged, so the next loadMoreData repeats the same
      // request.
      pageIndex++;
    }
  }

  @Override
  public List loadData() {
    pageIndex = 1;
    return loadPage(pageIndex);
  }

  @Override
  public List loadMoreData() {
    return loadPage(pageIndex + 1);
  }

  @Override
  public ArrayAdapter createAdapter() {
    // One ReportAdapter is created lazily and returned on every later call.
    if (adapter == null) {
      adapter = new ReportAdapter(getActivity());
    }
    return adapter;
  }
}
