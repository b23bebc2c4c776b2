/*
 * Shows a pull-to-refresh list of events loaded from a service. On resume or swipe, reqEtkinlikler
 * sends a request whose callback parses the JSON, refills etkinliklerFull in place and calls
 * showList to redraw. Tapping a row opens the detail screen with that event's id and the raw JSON
 * of the last fetch. An options menu is inflated, but no item is handled here.
 */
package com.calvania.mobildernek;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.calvania.mobildernek.adapters.AdapterEtkinlik;
import com.calvania.mobildernek.models.Etkinlik;
import com.calvania.mobildernek.models.requests.BaseRequest;
import com.calvania.mobildernek.models.responses.ResponseEtkinlikler;
import com.calvania.mobildernek.utils.ServiceCallback;
import com.calvania.mobildernek.utils.ServiceException;

import java.util.ArrayList;

public class FragmentEtkinlikler extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener{

	// Vars
	AdapterEtkinlik adapter;
	ServiceCallback callbackEtkinlikler;
	ListView etkinlikListView;
	/**
	 * Holds the fetched data and also backs the adapter; it is cleared and refilled, never
	 * replaced, so the adapter stays bound to it.
	 */
	ArrayList<Etkinlik> etkinliklerFull = new ArrayList<Etkinlik>(); // Tüm etkinlikler
	ResponseEtkinlikler responseEtkinlikler;
	/**
	 * Raw JSON of the last successful fetch, passed unchanged to the detail screen.
	 */
	String serviceResultString;
	SwipeRefreshLayout swipeLayout;

	public FragmentEtkinlikler(){

	}

	public static FragmentEtkinlikler newInstance() {
		FragmentEtkinlikler f = new FragmentEtkinlikler();
		return f;
	}

	@Override
    public void onResume() {
		super.onResume();
		// Spinner on before the request; callbackEtkinlikler turns it off.
		swipeLayout.setRefreshing(true);
		reqEtkinlikler();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		View view = inflater.inflate(R.layout.fragment_etkinlikler, container, false);

		// createViews must run before setListeners, which attaches to etkinlikListView.
		createViews(view);
		setFonts();
		setListeners();
		createCallBacks();

		return view;
	}

	@Override
	protected void createViews(View v) {
		super.createViews(v);

		setHasOptionsMenu(true);

		etkinlikListView = (ListView) v.findViewById(R.id.listView1);
		adapter = new AdapterEtkinlik(getActivity(), R.layout.row_etkinlik, etkinliklerFull);
		etkinlikListView.setAdapter(adapter);

		swipeLayout = (SwipeRefreshLayout) v.findViewById(R.id.swipe_container);
		swipeLayout.setOnRefreshListener(this);
		swipeLayout.setColorScheme(R.color.palette_color1, R.color.palette_color2,
				R.color.palette_color3, R.color.palette_color4);
	}

	@Override
	protected void setListeners() {
		super.setListeners();

		etkinlikListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Intent i = new Intent(getActivity(), ActivityEtkinlikDetay.class);
				// With no filter, position indexes etkinliklerFull directly.
				i.putExtra("selectedEtkinlikId", etkinliklerFull.get(position).getEtkinlik_id());
				i.putExtra("etkinliklerString", serviceResultString);
				startActivity(i);
			}
		});

	}

	@Override
	protected void setFonts() {
		super.setFonts();
	}

	@Override
	protected void createCallBacks() {
		super.createCallBacks();

		callbackEtkinlikler = new ServiceCallback() {
			@Override
			public void done(String result, ServiceException e) {
				// Turned off before the error check, so a failed fetch keeps the old rows but
				// still stops the spinner.
				swipeLayout.setRefreshing(false);
				// on service success
				if (e == null) {
					serviceResultString = result;
					responseEtkinlikler = ApplicationClass.gson.fromJson(result, ResponseEtkinlikler.class);
					// Cleared so a repeated fetch replaces rows instead of adding duplicates.
					etkinliklerFull.clear();

					for (int i = 0; i < responseEtkinlikler.getEtkinlikler().size(); i++){
						etkinliklerFull.add(responseEtkinlikler.getEtkinlikler().get(i));
					}

					showList();
				}
			}
		};

	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
	}

	public void reqEtkinlikler(){
		BaseRequest req = new BaseRequest();
		// An empty BaseRequest carries no extra fields.
		ServiceOperations.serviceEtkinlikler(getActivity(), req, callbackEtkinlikler);
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater){
		super.onCreateOptionsMenu(menu, inflater);
		inflater.inflate(R.menu.fragment_etkinlikler, menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Only a default branch, so every item falls through to the superclass.
		switch (item.getItemId()){

		default:
			break;
		}
		return super.onOptionsItemSelected(item);
	}

	public void showList(){
		// The list was already refilled in place, so notifying the adapter is all that is left.
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onRefresh() {
		// The swipe gesture shows the spinner, so only the request is sent.
		reqEtkinlikler();
	}


}
