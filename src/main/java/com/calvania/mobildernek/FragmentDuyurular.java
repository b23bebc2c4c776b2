/*
 * Shows a pull-to-refresh list of announcements loaded from a service, with an options-menu toggle
 * between all announcements and only those posted by the logged-in user. Each fetch (on resume, on
 * swipe, or after a delete) goes from reqDuyurular to callbackDuyurular, which parses the JSON,
 * refills duyurularFull and duyurularUser, and calls showList to copy one of them into
 * duyurularShown, the list the adapter wraps. The raw JSON is kept and passed to the detail and
 * edit screens along with the chosen id. Long-pressing one's own row opens an edit/delete dialog,
 * and a successful delete triggers a fresh fetch.
 */
package com.calvania.mobildernek;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.calvania.mobildernek.adapters.AdapterDuyuru;
import com.calvania.mobildernek.models.Duyuru;
import com.calvania.mobildernek.models.requests.BaseRequest;
import com.calvania.mobildernek.models.requests.RequestDuyuruSil;
import com.calvania.mobildernek.models.responses.ResponseDuyurular;
import com.calvania.mobildernek.models.responses.ResponseMessage;
import com.calvania.mobildernek.utils.ServiceCallback;
import com.calvania.mobildernek.utils.ServiceException;

import de.keyboardsurfer.android.widget.crouton.Crouton;
import de.keyboardsurfer.android.widget.crouton.Style;

import java.util.ArrayList;

public class FragmentDuyurular extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener{

	// Vars
	AdapterDuyuru adapter;
	/**
	 * Fetch callback, built in createCallBacks during onCreateView so it exists before onResume
	 * sends the first request.
	 */
	ServiceCallback callbackDuyurular;
	ServiceCallback callbackDuyurusil;
	ListView duyuruListView;

	ArrayList<Duyuru> duyurularFull = new ArrayList<Duyuru>(); // Tüm duyurular
	ArrayList<Duyuru> duyurularUser = new ArrayList<Duyuru>(); // Filtrelenen duyurular.
	/**
	 * The adapter's backing list; showList clears and refills it in place, so the adapter keeps
	 * the same reference and only needs notifyDataSetChanged.
	 */
	ArrayList<Duyuru> duyurularShown = new ArrayList<Duyuru>();

	/**
	 * Last parsed reply; null until the first successful fetch, which onCreateOptionsMenu checks
	 * before restoring the badge count.
	 */
	ResponseDuyurular responseDuyurular;
	/**
	 * Raw JSON of the last successful fetch, passed unchanged as an intent extra to the detail and
	 * edit screens.
	 */
	String serviceResultString;
	SwipeRefreshLayout swipeLayout;
	
	// Buttons etc
	Button notifCount;

	// Others
	private Menu menu;
	/**
	 * True shows duyurularFull, false shows duyurularUser; only the filter menu item flips it.
	 */
	boolean showAll = true;

	public FragmentDuyurular(){

	}

	public static FragmentDuyurular newInstance() {
		FragmentDuyurular f = new FragmentDuyurular();
		return f;
	}

	@Override
    public void onResume() {
		super.onResume();
		// The spinner is turned on before the request; callbackDuyurular turns it off first thing,
		// whether or not the call failed.
		swipeLayout.setRefreshing(true);
		reqDuyurular();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		View view = inflater.inflate(R.layout.fragment_duyurular, container, false);

		// Order matters: setListeners attaches to duyuruListView, which createViews must find
		// first.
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

		duyuruListView = (ListView) v.findViewById(R.id.listView1);
		// Bound to duyurularShown, not duyurularFull, so the filter only changes which items are
		// copied into it.
		adapter = new AdapterDuyuru(getActivity(), R.layout.row_duyuru, duyurularShown);
		duyuruListView.setAdapter(adapter);

		swipeLayout = (SwipeRefreshLayout) v.findViewById(R.id.swipe_container);
		swipeLayout.setOnRefreshListener(this);
		swipeLayout.setColorScheme(R.color.palette_color1, R.color.palette_color2,
				R.color.palette_color3, R.color.palette_color4);
	}

	@Override
	protected void setListeners() {
		super.setListeners();

		duyuruListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Intent i = new Intent(getActivity(), ActivityDuyuruDetay.class);
				// position indexes duyurularShown, the list on screen, so it stays correct while
				// the filter hides other users' rows.
				i.putExtra("selectedDuyuruId", duyurularShown.get(position).getDuyuru_id());
				i.putExtra("duyurularString", serviceResultString);
				startActivity(i);
			}
		});

		// Only the author of an announcement may edit or delete it
		duyuruListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int pos,
					long id) {
				// Rows by other users do nothing, but returning true still consumes the long
				// press, so no item click follows it.
				if (duyurularShown.get(pos).getKullaniciId().equals(ApplicationClass.getResponseAuth(getActivity()).getKullaniciId())){
					showDuyuruActionDialog(duyurularShown.get(pos).getDuyuru_id());
				}
				return true;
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

		callbackDuyurular = new ServiceCallback() {
			@Override
			public void done(String result, ServiceException e) {
				// Runs before the error check, so a failed fetch also stops the spinner while the
				// old list stays on screen.
				swipeLayout.setRefreshing(false);
				// on service success
				if (e == null) {
					serviceResultString = result;
					responseDuyurular = ApplicationClass.gson.fromJson(result, ResponseDuyurular.class);
					notifCount.setText(responseDuyurular.getMesaj_sayisi());
					// Both lists are cleared so repeated fetches replace items instead of
					// appending duplicates.
					duyurularFull.clear();
					duyurularUser.clear();
					
					for (int i = 0; i < responseDuyurular.getDuyurular().size(); i++){
						duyurularFull.add(responseDuyurular.getDuyurular().get(i));
					}
					
					// Keeps only rows whose author id matches the logged-in user; for example, 5
					// announcements with 2 by the user give duyurularUser 2 items.
					for (int j = 0; j < duyurularFull.size(); j++){
						if (duyurularFull.get(j).getKullaniciId().equals(ApplicationClass.getResponseAuth(getActivity()).getKullaniciId())){
							duyurularUser.add(duyurularFull.get(j));
						}
					}
					showList();
				}
			}
		};
		
		callbackDuyurusil = new ServiceCallback() {
			
			@Override
			public void done(String result, ServiceException e) {
				if (e == null){
					ResponseMessage responseDuyuruSil = ApplicationClass.gson.fromJson(result, ResponseMessage.class);
					// After showing the server's message, the list is fetched again so the deleted
					// row disappears.
					Crouton.showText(getActivity(), responseDuyuruSil.getMessage(), Style.INFO);
					reqDuyurular();
				}
				else if (e != null && !e.isShowServiceMessage()) {
					Crouton.showText(getActivity(), "Duyurunuz silinemedi, lütfen tekrar deneyiniz.", Style.ALERT);
				}
			}
		};

	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
	}

	public void reqDuyuruSil(int duyuru_id){
		RequestDuyuruSil req = new RequestDuyuruSil();
		req.setDuyuru_id(duyuru_id);
		ServiceOperations.serviceDuyuruSil(getActivity(), req, callbackDuyurusil);
	}
	
	public void reqDuyurular(){
		// An empty BaseRequest; the service needs no extra fields for this list.
		BaseRequest req = new BaseRequest();
		ServiceOperations.serviceDuyurular(getActivity(), req, callbackDuyurular);
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater){
		super.onCreateOptionsMenu(menu, inflater);
		inflater.inflate(R.menu.fragment_duyurular, menu);
		this.menu = menu;
		MenuItem item = menu.findItem(R.id.saved_badge);
		MenuItemCompat.setActionView(item, R.layout.feed_update_count);
		// The badge button sits in the action view of the saved_badge item and opens the messages
		// screen when tapped.
		notifCount = (Button) MenuItemCompat.getActionView(item)
				.findViewById(R.id.notif_count);
		notifCount.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent i = new Intent(getActivity(), ActivityMesajlarim.class);
				startActivity(i);
			}
		});
		notifCount.setTypeface(RobotoRegular);
		// A page turn rebuilds the menu: the last answer's count and showAll's icon are put back.
		if (responseDuyurular != null) {
			notifCount.setText(responseDuyurular.getMesaj_sayisi());
			showList();
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()){
		case R.id.action_duyuruyaz:
			Intent i = new Intent(getActivity(),ActivityDuyuruYaz.class);
			startActivity(i);
			break;
		case R.id.action_filtre: // item 0: own / all
			// Flipping the flag and redrawing is enough; both source lists are already filled by
			// the last fetch.
			showAll = !showAll;
			showList();
			break;
		default:
			break;
		}
		return super.onOptionsItemSelected(item);
	}

	public void showList(){
		// Cleared first so the copy below replaces, not appends to, the current rows.
		duyurularShown.clear();
		if (showAll){

			for (int i = 0; i < duyurularFull.size(); i++){
				duyurularShown.add(duyurularFull.get(i));
			}

			// menu is null until onCreateOptionsMenu runs, so the icon update is wrapped and any
			// exception is swallowed to let the list update anyway.
			try {
				menu.getItem(0).setIcon(getResources().getDrawable(
						R.drawable.ic_action_person));	
			} catch (Exception e) {}

		}
		else{

			for (int i = 0; i < duyurularUser.size(); i++){
				duyurularShown.add(duyurularUser.get(i));
			}

			try {
				menu.getItem(0).setIcon(getResources().getDrawable(
						R.drawable.ic_action_person2));	
			} catch (Exception e) {}

		}
		adapter.notifyDataSetChanged();
	}

	public void showDuyuruActionDialog(final int duyuru_id){

		// Opened only for the user's own announcements; duyuru_id is final so both button
		// listeners can capture it.
		android.app.AlertDialog.Builder dialogBuilder = new android.app.AlertDialog.Builder(getActivity());
		dialogBuilder.setTitle("İşlem seçiniz");
		dialogBuilder.setMessage("Duyurunuzla ilgili alttaki işlemleri gerçekleştirebilirsiniz. Hangisini gerçekleştirmek istersiniz?");
		dialogBuilder.setPositiveButton("Düzenle", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				Intent i = new Intent(getActivity(), ActivityDuyuruDuzenle.class);
				i.putExtra("selectedDuyuruId", duyuru_id);
				i.putExtra("duyurularString", serviceResultString);
				startActivity(i);
			}
		});

		dialogBuilder.setNegativeButton("Sil", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				// The delete request is sent straight away; callbackDuyurusil reports the result
				// and refreshes the list.
				reqDuyuruSil(duyuru_id);
			}
		});
		Dialog dialog = dialogBuilder.create();
		dialog.show();

	}

	@Override
	public void onRefresh() {
		// The swipe gesture shows the spinner itself, so only the request is sent here.
		reqDuyurular();
	}
}
