/*
 * Shows a driver's profile header (name, phone, balance, daily and monthly figures, star rating)
 * above a paged, pull-to-refresh order list in an XListView. onCreateView fills the header from
 * cached "info" preferences and picks one of three order adapters from the "allow_order" and
 * "o_type_car" settings. It then starts RequestBusiness calls, which report back through the
 * public set*, add* and setView methods. List refreshes come from pull gestures, onResume, an app
 * broadcast and the static onR hook, and each asks shownAdapter which list is on screen.
 * currentPage is shared: load-more increments it, and the set*List methods and the broadcast
 * receiver reset it to 1.
 */
package com.belrerex.driver.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.RatingBar;
import android.widget.TextView;

import com.blankj.utilcode.util.SPUtils;
import com.belrerex.driver.R;
import com.belrerex.driver.activity.HeadImageActivity;
import com.belrerex.driver.activity.InformationActivity;
import com.belrerex.driver.activity.MainActivity;
import com.belrerex.driver.activity.MoneyInfoActivity;
import com.belrerex.driver.adapter.OrderAdapter;
import com.belrerex.driver.adapter.OrderMinBusAdapter;
import com.belrerex.driver.adapter.OrderPoorCarAdapter;
import com.belrerex.driver.business.RequestBusiness;
import com.belrerex.driver.entity.ActivityFinishBean;
import com.belrerex.driver.entity.Order;

import java.util.ArrayList;
import java.util.List;

import me.maxwin.view.XListView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DriverInfoFragment extends Fragment implements View.OnClickListener, XListView.IXListViewListener{
	private OrderListRefreshReceiver orderListRefreshReceiver;
	private ImageView iv_down;
	private TextView tv_name;
	private TextView tv_money,mMoneyDescTv,mMoneyValueTv;
	private ImageView mMoneyNavIv;
	private View mMoneyLineTv;
	private TextView tv_phone;
	private TextView tv_new_amount;
	private TextView tv_old_amount;
	private TextView tv_new_counts;
	private TextView tv_old_counts;
	private TextView tv_new_rate;
	private TextView tv_old_rate;
	private TextView tv_new_route;
	private TextView tv_old_route;
	private TextView tv_new_deal;
	private TextView tv_old_deal;
	private TextView tv_ranking;
	private LinearLayout ll_down_more;
	private LinearLayout ll_down_more1;
	private LinearLayout ll_line;
	private LinearLayout ll_line1;
	private LinearLayout ll_down;
	private LinearLayout ll_header;
	private LinearLayout ll_income,mMoneyRuleLayout;
	private ArrayList<Order> list;
	private ArrayList<Order> minBusList;
	private XListView listView;
	private SharedPreferences sp;
	/**
	 * Page last requested for the shown list; it is 1 after a reset, so the first load-more asks
	 * for page 2.
	 */
	public int currentPage;
    private boolean mRule;
	private RequestBusiness business;
	public ImageView im_head;
	
	private RatingBar ratingBar;
	public static DriverInfoFragment newInstance(String action) {
		Bundle bundle = new Bundle();
		DriverInfoFragment fragment = new DriverInfoFragment();
		bundle.putString("info", action);
		fragment.setArguments(bundle);
		return fragment;
	}
	/**
	 * Appends a further page to the general list and redraws; list and adapter exist only after
	 * onCreateView. Orders already in the list are not filtered out.
	 */
	public void addList(Order[] orders){
		for (int i = 0; i < orders.length; i++) {
			list.add(orders[i]);
		}
		adapter.notifyDataSetChanged();
	}
	/**
	 * Same as addList for the minibus list and its adapter.
	 */
	public void addMinBusList(Order[] orders){
		for (int i = 0; i < orders.length; i++) {
			minBusList.add(orders[i]);
		}
		orderMinBusAdapter.notifyDataSetChanged();
	}

	/**
	 * Same as addList for the pool-car list and its adapter.
	 */
	public void addPoolCarList(Order[] orders){
		for (int i = 0; i < orders.length; i++) {
			mPoolCarBeanArrayList.add(orders[i]);
		}
		mPoorCarAdapter.notifyDataSetChanged();
	}

	/**
	 * Expands the extra statistics rows and their dividers, and swaps the arrow to the up icon;
	 * up() undoes each step.
	 */
	public void down(){
		ll_down_more.setVisibility(View.VISIBLE);
		ll_down_more1.setVisibility(View.VISIBLE);
		iv_down.setBackgroundResource(R.drawable.iconfont_up);
		ll_line.setVisibility(View.VISIBLE);
		ll_line1.setVisibility(View.VISIBLE);
	}
	@Override
	public void onClick(View v) {
		// One Intent serves every target; FLAG_ACTIVITY_REORDER_TO_FRONT brings an existing
		// instance of the target activity forward instead of stacking a new one.
		Intent i=new Intent();
		i.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		switch (v.getId()) {
		case R.id.im_head:
			i.setClass(getActivity(), HeadImageActivity.class);
			// The header avatar is handed over through a static setter before the activity starts,
			// so it is in place when that activity runs.
			HeadImageActivity.setImageView(im_head);
			startActivity(i);
			break;
		case R.id.ll_header:
			i.setClass(getActivity(), InformationActivity.class);
			startActivity(i);
			break;
		case R.id.iv_down:
			// Visibility of ll_down_more is the toggle state: GONE counts as collapsed and
			// expands; any other value collapses.
			if(ll_down_more.getVisibility()==View.GONE){
				down();
			}else{
				up();
			}
			break;
		case R.id.ll_income:
			i.setClass(getActivity(), MoneyInfoActivity.class);
			startActivity(i);
			break;
		case R.id.mMoneyRuleLayout:
			// Passes null where setIsRule passes this fragment.
			business.requestBalanceInfo(getActivity(),false,null);
			break;
		default:
			break;
		}
		
	}
	private OrderAdapter adapter;
	private OrderMinBusAdapter orderMinBusAdapter;
	private OrderPoorCarAdapter mPoorCarAdapter;//拼车
	private ArrayList<Order> mPoolCarBeanArrayList;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_driver_info, null);
		// The check stops a recreated view from registering the same subscriber twice, which
		// EventBus rejects with an exception.
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}
		sp = getActivity().getSharedPreferences("user", Context.MODE_PRIVATE);
		listView = (XListView) view.findViewById(R.id.listView);
		// The adapters below are bound to these exact list objects, so later methods must mutate
		// them in place rather than assign new lists.
		list = new ArrayList<>();
		minBusList = new ArrayList<>();
		mPoolCarBeanArrayList = new ArrayList<>();
		planList = new ArrayList<>();
		adapter = new OrderAdapter(getActivity(), list);
		orderMinBusAdapter = new OrderMinBusAdapter(getActivity(),minBusList);
		mPoorCarAdapter = new OrderPoorCarAdapter(getActivity(), mPoolCarBeanArrayList);
		View head = View.inflate(getActivity(), R.layout.item_driver_info_fragment_header, null);
		tv_name = (TextView) head.findViewById(R.id.tv_name);
		im_head=(ImageView) head.findViewById(R.id.im_head);
		im_head.setOnClickListener(this);
		ll_income = (LinearLayout) head.findViewById(R.id.ll_income);
		ll_income.setOnClickListener(this);
		tv_phone = (TextView) head.findViewById(R.id.tv_phone);
		tv_money = (TextView) head.findViewById(R.id.tv_money);
		mMoneyDescTv = (TextView) head.findViewById(R.id.mMoneyDescTv);
		mMoneyValueTv = (TextView) head.findViewById(R.id.mMoneyValueTv);
		mMoneyNavIv = (ImageView) head.findViewById(R.id.mMoneyNavIv);
		mMoneyLineTv = head.findViewById(R.id.mMoneyLineTv);
		ll_header = (LinearLayout) head.findViewById(R.id.ll_header);
		mMoneyRuleLayout = (LinearLayout) head.findViewById(R.id.mMoneyRuleLayout);
		ll_header.setOnClickListener(this);
		mMoneyRuleLayout.setOnClickListener(this);
		ll_down = (LinearLayout) head.findViewById(R.id.ll_down);
		ll_down_more = (LinearLayout)head.findViewById(R.id.ll_down_more);
		ll_down_more1 = (LinearLayout)head.findViewById(R.id.ll_down_more1);
		ll_line = (LinearLayout) head.findViewById(R.id.ll_line);
		ll_line1 = (LinearLayout)head.findViewById(R.id.ll_line1);
		iv_down = (ImageView) head.findViewById(R.id.iv_down);
		iv_down.setOnClickListener(this);
		
		tv_new_counts = (TextView) head.findViewById(R.id.tv_new_counts);
		tv_old_counts = (TextView) head.findViewById(R.id.tv_old_counts);
		tv_new_amount = (TextView) head.findViewById(R.id.tv_new_amount);
		tv_old_amount = (TextView) head.findViewById(R.id.tv_old_amount);
		tv_new_rate = (TextView) head.findViewById(R.id.tv_new_rate);
		tv_old_rate = (TextView) head.findViewById(R.id.tv_old_rate);
		tv_new_route = (TextView) head.findViewById(R.id.tv_new_route);
		tv_old_route = (TextView) head.findViewById(R.id.tv_old_route);
		tv_new_deal = (TextView) head.findViewById(R.id.tv_new_deal);
		tv_old_deal = (TextView) head.findViewById(R.id.tv_old_deal);
		tv_ranking = (TextView) head.findViewById(R.id.tv_ranking);
		ratingBar = (RatingBar) head.findViewById(R.id.ratingBar);
		SharedPreferences sp_info = getActivity().getSharedPreferences("info", Context.MODE_PRIVATE);
		// Cached values show at once, before requestInfo answers; a missing key yields "", which
		// setView turns into rating progress 0 for level.
		setView(sp_info.getString("name", ""), sp_info.getString("phone", ""), sp_info.getString("money", ""),
				sp_info.getString("new_counts", ""), sp_info.getString("old_counts", ""), sp_info.getString("new_amount", ""), sp_info.getString("old_amount", ""),
				sp_info.getString("rate", ""), sp_info.getString("ranking", ""), sp_info.getString("level", ""), sp_info.getString("ratem", ""), sp_info.getString("lasttrip", ""),sp_info.getString("nowtrip", ""), sp_info.getString("lastrate",""), sp_info.getString("nowrate",""));
		// With a header added, getAdapter returns a HeaderViewListAdapter wrapper, which is why
		// shownAdapter unwraps it.
		listView.addHeaderView(head, null, false);
		// Any allow_order other than "3" gets the general adapter. With "3", o_type_car "31" gets
		// the minibus adapter and "2" the pool-car adapter. Any other car type leaves no adapter
		// set. Example: "3" and "2" select mPoorCarAdapter.
		if (!SPUtils.getInstance().getString("allow_order").equals("3")) {
			listView.setAdapter(adapter);
		}else if(SPUtils.getInstance().getString("o_type_car").equals("31")) {
			listView.setAdapter(orderMinBusAdapter);
		}else if (SPUtils.getInstance().getString("o_type_car").equals("2")) {
			listView.setAdapter(mPoorCarAdapter);
		}

		listView.setXListViewListener(this);
		listView.setPullLoadEnable(true);
		SharedPreferences sp2 = getActivity().getSharedPreferences("list", Context.MODE_PRIVATE);
		listView.setRefreshTime(sp2.getString("time", ""));
		// Matches the page-1 requests made just below.
		currentPage = 1;
		business = new RequestBusiness(getActivity());
		
		business.requestInfo(this);
		business.requestContributionRule(getActivity(), this,mMoneyValueTv);
		// Mirrors the adapter choice above so the first request fills the list actually shown; "3"
		// with another car type requests no list.
		if(SPUtils.getInstance().getString("allow_order").equals("3")){
			if(SPUtils.getInstance().getString("o_type_car").equals("31")){
				business.requesttransportorder(this,1);
			}else if (SPUtils.getInstance().getString("o_type_car").equals("2")){
				business.requestCircuitorder(this,1,tv_money);
		 	}
		}else {
			business.requestOrderList(this, 1,tv_money);
		}

		
		IntentFilter filter = new IntentFilter("com.belrerex.driver.orderlistrefresh");
		// A receiver left from an earlier view of this fragment is removed first, so only one
		// refresh receiver stays registered.
		if (orderListRefreshReceiver != null) {
			getActivity().unregisterReceiver(orderListRefreshReceiver);
		}
		orderListRefreshReceiver = new OrderListRefreshReceiver();
		getActivity().registerReceiver(orderListRefreshReceiver, filter);
		// ACTION_TIME_TICK arrives once a minute and can only be received by a receiver registered
		// in code like this.
		getActivity().registerReceiver(mTimeReceiver,new IntentFilter(Intent.ACTION_TIME_TICK));

		// The static hook lets other classes trigger onRefresh on the most recently created view
		// of this fragment until that fragment is destroyed.
		onR = mOnR = new OnR() {

			@Override
			public void onR() {
				DriverInfoFragment.this.onRefresh();
			}
		};
		return view;
	}
	@Override
	public void onDestroy() {
		// Receivers and the EventBus subscription live until the fragment is destroyed, not just
		// its view.
		super.onDestroy();
		if (EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().unregister(this);
		}
		getActivity().unregisterReceiver(orderListRefreshReceiver);
		getActivity().unregisterReceiver(mTimeReceiver);
		// The static hook is cleared only if it still holds this fragment's callback, so a newer
		// fragment's hook survives.
		if (onR == mOnR) {
			onR = null;
		}
	}
	@Override
	public void onLoadMore() {
		// The list shown, chosen once in onCreateView, is the one paged; the settings may have
		// changed since.
		//非专车
		if (shownAdapter() == adapter) {
			// Prefix increment: the page is advanced before the request, so from 1 this asks for
			// page 2.
			business.requestOrderList(this,++currentPage,tv_money);
			//专车
		}else{
			if(shownAdapter() == mPoorCarAdapter){
			 	business.requestCircuitorder(this,++currentPage,tv_money);
			}else if(shownAdapter() == orderMinBusAdapter){
				business.requesttransportorder(this,++currentPage);
			}
		}
	}

	/**
	 * Returns the adapter passed to setAdapter, unwrapped from the header wrapper, so identity
	 * checks against the three adapters work. When no adapter was set it yields null, and no list
	 * branch in the callers matches.
	 */
	private ListAdapter shownAdapter() {
		ListAdapter shown = listView.getAdapter();
		return shown instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) shown).getWrappedAdapter() : shown;
	}

	@Override
	public void onRefresh() {
		// The shown list is emptied and redrawn at once, then page 1 is requested; currentPage is
		// reset when the set*List callback arrives.
		business.requestInfo(this);
		if(shownAdapter() != adapter){//专车
			if(shownAdapter() == orderMinBusAdapter){
				minBusList.clear();
				orderMinBusAdapter.notifyDataSetChanged();
				business.requesttransportorder(this,1);
			}else if(shownAdapter() == mPoorCarAdapter){
				mPoolCarBeanArrayList.clear();
				mPoorCarAdapter.notifyDataSetChanged();
				business.requestCircuitorder(this,1,tv_money);
			}
			Log.e("DriverInfo", "专车列表");
		}else{
			list.clear();
			adapter.notifyDataSetChanged();
			business.requestOrderList(this, 1,tv_money);
			Log.e("DriverInfo", "非专车列表");

		}

		// Both indicators stop right away, without waiting for the requests to answer.
		listView.stopRefresh();
		listView.stopLoadMore();
	}

	/**
	 * Unlike onRefresh, leaves the current rows on screen until the page-1 answer replaces them.
	 */
	class OrderListRefreshReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			System.out.println("广播执行");
			// Every branch requests page 1.
			currentPage = 1;
			business.requestInfo(DriverInfoFragment.this);
			if (shownAdapter() == adapter) {
				business.requestOrderList(DriverInfoFragment.this, 1,tv_money);
			}else{
				if(shownAdapter() == mPoorCarAdapter){
					business.requestCircuitorder(DriverInfoFragment.this,1,tv_money);
				}else if(shownAdapter() == orderMinBusAdapter){
					business.requesttransportorder(DriverInfoFragment.this,1);
				}
			}
		}
	}
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void refresh(ActivityFinishBean activityFinishBean) {
		if (activityFinishBean != null) {
			boolean isFinish = activityFinishBean.isFinish();
			if (isFinish) {
				business.requestContributionRule(getActivity(),this,mMoneyValueTv);
			}
		}
	}
	private List<Order> planList;

	/**
	 * Static and shared by all instances; holds the callback of the most recently created view, or
	 * null.
	 */
	public static OnR onR;
	private OnR mOnR;
	public interface OnR {
		public void onR();
	}
	@Override
	public void onResume() {
		super.onResume();
		onRefresh();
		MainActivity.onR2.onR2();
	}
	private int chooseIndex = 0;
	/**
	 * Stores the flag; only true triggers a balance request, and it passes this fragment.
	 */
	public void setIsRule(boolean  isRule){
		this.mRule = isRule;
		if(isRule){
			business.requestBalanceInfo(getActivity(),false,this);
		}
	}

	/**
	 * Replaces the general list with a fresh first page and resets currentPage to 1, so the next
	 * load-more asks for page 2.
	 */
	public void setList(Order[] orders) {
		chooseIndex = 0;
		planList.clear();
		list.clear();
		currentPage = 1;
		for (int i = 0; i < orders.length; i++) {
			list.add(orders[i]);
		}
		adapter.notifyDataSetChanged();
	}
	/**
	 * Same replacement for the minibus list.
	 */
	public void setMinBusList(Order[] orders) {
		chooseIndex = 0;
		minBusList.clear();
		currentPage = 1;
		for (int i = 0; i < orders.length; i++) {
			minBusList.add(orders[i]);
		}
		Log.e("DriverInfo", "minBusList=" + minBusList.size() );
		orderMinBusAdapter.notifyDataSetChanged();
	}
	/**
	 * Same replacement for the pool-car list.
	 */
	public void setPoolCarList(Order[] orders) {
		chooseIndex = 0;
		mPoolCarBeanArrayList.clear();
		mPoolCarBeanArrayList.clear();
		currentPage = 1;
		for (int i = 0; i < orders.length; i++) {
			mPoolCarBeanArrayList.add(orders[i]);
		}
		mPoorCarAdapter.notifyDataSetChanged();
	}
	public void setLoadingMore(){
		// Ends the load-more indicator without changing the list.
		listView.stopLoadMore();
	}
	public void setLoadingEnd(){
		listView.loadingEnd();
	}

	/**
	 * Shows the rule amount with the yuan suffix, for example value "12.5" becomes "12.5元". It
	 * reveals the rule row and its divider and hides the nav arrow.
	 */
	public void setRuleMoney(String desc,String value){
		mMoneyValueTv.setText(value+"元");
		mMoneyDescTv.setText(desc);
        mMoneyLineTv.setVisibility(View.VISIBLE);
        mMoneyRuleLayout.setVisibility(View.VISIBLE);
		mMoneyNavIv.setVisibility(View.GONE);
	}
	/**
	 * Each minute tick redraws the visible rows without changing their data. With allow_order
	 * other than "3" it redraws the general adapter, otherwise the pool-car one.
	 */
	private final  BroadcastReceiver mTimeReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if(!SPUtils.getInstance().getString("allow_order").equals("3")){
				adapter.notifyDataSetChanged();
			}else {
				mPoorCarAdapter.notifyDataSetChanged();
			}
		}
	};
	/**
	 * Formats cached or fetched values with unit suffixes and "previous" labels. For example,
	 * new_counts "5" and old_counts "3" become "5单" and "(昨日：3单)".
	 */
	public void setView(String name,String phone,String money,String new_counts,String old_counts,String new_amount,String old_amount,String rate,String ranking,String level,String ratem,String lastTrip,String nowTrip,String lastRate,String nowRate) {

		tv_name.setText(name);
		if (!phone.equals("")) {
			tv_phone.setText(phone);
		}else {
			tv_phone.setText(phone);
		}

		tv_money.setText(money+"元");
		tv_new_counts.setText(new_counts+"单");
		tv_old_counts.setText("(昨日："+old_counts+"单)");
		tv_new_amount.setText(new_amount+"元");
		tv_old_amount.setText("(昨日："+old_amount+"元)");
		tv_new_rate.setText(rate);
		tv_old_rate.setText("(上月："+ratem+")");
		tv_new_route.setText(nowTrip+"次");
		tv_old_route.setText("(上月："+lastTrip+"次)");
		tv_new_deal.setText(nowRate);
		tv_old_deal.setText("(上月："+lastRate+")");
		tv_ranking.setText(ranking+"名");
		// An empty level gives progress 0; a non-empty value must be an integer, or
		// Integer.parseInt throws NumberFormatException.
		if (!level.equals("")) {
			ratingBar.setProgress(Integer.parseInt(level));
		}else {
			ratingBar.setProgress(0);
		}
	}
	
	/**
	 * Collapses what down() expanded and restores the down arrow.
	 */
	public void up(){
		ll_down_more.setVisibility(View.GONE);
		ll_down_more1.setVisibility(View.GONE);
		iv_down.setBackgroundResource(R.drawable.iconfont_down);
		ll_line.setVisibility(View.GONE);
		ll_line1.setVisibility(View.GONE);
	}

}
