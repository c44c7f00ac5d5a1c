/*
 * Shows a list of MoneyInfo records, newest first, in an XListView that supports pulling up to
 * load more but not pulling down to refresh. The host MoneyInfoActivity supplies the data through
 * setList, which replaces the list, or addList, which appends to it. Both re-sort the whole list
 * by time, descending, and notify the adapter, which shares the same list instance. The type given
 * at construction decides which category string onLoadMore passes to the activity along with the
 * next page number.
 */
package com.belrerex.driver.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.belrerex.driver.R;
import com.belrerex.driver.activity.MoneyInfoActivity;
import com.belrerex.driver.adapter.MoneyInfoAdapter;
import com.belrerex.driver.entity.MoneyInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import me.maxwin.view.XListView;
import me.maxwin.view.XListView.IXListViewListener;

/**
 * The lint warning is suppressed because of the argument constructor. Android recreates fragments
 * with the no-arg one, which leaves type at 0.
 */
@SuppressLint("ValidFragment")
public class MoneyInfoFragment extends Fragment implements IXListViewListener{

	private XListView listView;
	private List<MoneyInfo> list;
	private MoneyInfoAdapter adapter;
	/**
	 * Chooses the category in onLoadMore. The default 0 matches no case, so load-more then does
	 * nothing.
	 */
	private int type;
	/**
	 * Page most recently requested. It starts at 1 and only grows inside this class.
	 */
	public int currentPage = 1;
	
	/**
	 * Must run after onCreateView, because list and adapter are only created there.
	 */
	public void addList(MoneyInfo[] infos){
		for(int i=0;i<infos.length;i++){
			list.add(infos[i]);
		}
		Collections.sort(list, new Comparator<MoneyInfo>() {
			public int compare(MoneyInfo first, MoneyInfo second) {
				// Comparing second to first gives descending order, so the latest time ends up at
				// position 0.
				return second.getTime().compareTo(first.getTime());
			}
		});
		adapter.notifyDataSetChanged();
	}
	
	public XListView getListview(){
		return listView;
	}
	
	public MoneyInfoFragment(int type){
		this.type = type;
	}
	
	public MoneyInfoFragment(){
		
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_money_info, null);
		listView = (XListView) view.findViewById(R.id.listView);
		// A new list is made each time the view is created, so earlier entries are not carried
		// into a rebuilt view.
		list = new ArrayList<MoneyInfo>();
		adapter = new MoneyInfoAdapter(getActivity(), list);
		listView.setAdapter(adapter);
		listView.setXListViewListener(this);
		listView.setPullLoadEnable(true);
		// Pull-down refresh is turned off, which matches the empty onRefresh.
		listView.setPullRefreshEnable(false);
		listView.setTextColor(getResources().getColor(R.color.gray));
		View emptyview = (View) view.findViewById(R.id.iv_ondata);
		// The placeholder view is shown while the adapter has no rows.
		listView.setEmptyView(emptyview);
		return view;
	}

	@Override
	public void onRefresh() {
	}

	@Override
	public void onLoadMore() {
		// Example: with type 2 and currentPage 1, the counter becomes 2 and the activity is asked
		// for category "3", page 2. The counter rises before the request, whatever its outcome.
		switch (type) {
		case 1:
			currentPage = currentPage + 1;
			((MoneyInfoActivity)getActivity()).loadingMore("4",currentPage);
			break;
		case 2:
			currentPage = currentPage + 1;
			((MoneyInfoActivity)getActivity()).loadingMore("3",currentPage);
			break;
		case 3:
			currentPage = currentPage + 1;
			((MoneyInfoActivity)getActivity()).loadingMore("5",currentPage);
			break;
		case 4:
			currentPage = currentPage + 1;
			((MoneyInfoActivity)getActivity()).loadingMore("2",currentPage);
			break;
		}
	}

	public void setList(MoneyInfo[] infos){
		// Before onCreateView has run this does nothing. A null or empty array clears the list and
		// still refreshes the adapter.
		if(list != null){
			list.clear();
			if(infos != null && infos.length > 0){
				for(int i=0;i<infos.length;i++){
					list.add(infos[i]);
				}
				Collections.sort(list, new Comparator<MoneyInfo>() {
					public int compare(MoneyInfo first, MoneyInfo second) {
						return second.getTime().compareTo(first.getTime());
					}
				});
			}
			adapter.notifyDataSetChanged();
		}
	}
}
