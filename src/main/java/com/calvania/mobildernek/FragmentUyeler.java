/*
 * Shows the association's members in a swipe-to-refresh list that can be narrowed by category or
 * by a typed search. onResume and pull-to-refresh both request the member list. The callback
 * rebuilds three lists (all members, persons and firms), leaving out the logged-in user, and
 * showList then copies one of them into uyelerShown according to SHOW_PARAM. The adapter is bound
 * to uyelerShown, so every list here is cleared and refilled in place rather than reassigned.
 * Tapping a row opens the detail screen with the member id and the raw service response.
 */
package com.calvania.mobildernek;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.calvania.mobildernek.adapters.AdapterUyeler;
import com.calvania.mobildernek.models.BaseKullanici;
import com.calvania.mobildernek.models.requests.BaseRequest;
import com.calvania.mobildernek.models.responses.ResponseUyeler;
import com.calvania.mobildernek.utils.ServiceCallback;
import com.calvania.mobildernek.utils.ServiceException;

import java.util.ArrayList;

public class FragmentUyeler extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {

	ListView uyelerListView;

	/**
	 * Raw JSON text of the last successful member response, passed whole to the detail screen on
	 * each row tap.
	 */
	String serviceResultString;

	/**
	 * uyelerFull holds every returned member except the logged-in one; uyelerShown is the only
	 * list the adapter sees, so it must stay the same object for the fragment's whole life.
	 */
	ArrayList<BaseKullanici> uyelerFull = new ArrayList<BaseKullanici>();
	ArrayList<BaseKullanici> uyelerFiltered = new ArrayList<BaseKullanici>();
	ArrayList<BaseKullanici> uyelerShown = new ArrayList<BaseKullanici>();

	/**
	 * Subsets of uyelerFull split by isKisi and isFirma; a member with neither flag appears only
	 * when SHOW_PARAM is 0.
	 */
	ArrayList<BaseKullanici> uyelerFirma = new ArrayList<BaseKullanici>();
	ArrayList<BaseKullanici> uyelerSahis = new ArrayList<BaseKullanici>();

	EditText etSearch;

	SwipeRefreshLayout swipeLayout;

	AdapterUyeler adapter;

	ResponseUyeler responseUyeler;

	ServiceCallback callbackUyeler;

	// 0: hepsi, 1: şahıs, 2: firma
	public int SHOW_PARAM = 0;

	private Menu menu;

	public FragmentUyeler() {
	}

	public static FragmentUyeler newInstance() {
		FragmentUyeler f = new FragmentUyeler();
		return f;
	}

	@Override
	public void onResume() {
		super.onResume();
		// The spinner is turned on before the request, and the callback turns it off again on
		// success and on error alike.
		swipeLayout.setRefreshing(true);
		reqUyeler();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		View view = inflater.inflate(R.layout.fragment_uyeler, container, false);

		createViews(view);
		setFonts();
		setListeners();
		createCallBacks();

		return view;
	}

	protected void createViews(View v) {
		super.createViews(v);

		setHasOptionsMenu(true);

		etSearch = (EditText) v.findViewById(R.id.etSearch);
		etSearch.setTypeface(PTSans);

		uyelerListView = (ListView) v.findViewById(R.id.listView1);

		// The adapter keeps this exact list reference, which is why uyelerShown is only ever
		// cleared and refilled.
		adapter = new AdapterUyeler(getActivity(), R.layout.row_uye, uyelerShown);

		uyelerListView.setAdapter(adapter);

		swipeLayout = (SwipeRefreshLayout) v.findViewById(R.id.swipe_container);

		swipeLayout.setOnRefreshListener(this);
		swipeLayout.setColorScheme(R.color.palette_color1, R.color.palette_color2, R.color.palette_color3, R.color.palette_color4);

	}

	@Override
	protected void setListeners() {
		super.setListeners();

		uyelerListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent i = new Intent(getActivity(), ActivityUyeDetay.class);
				// position indexes uyelerShown, the list currently displayed, not uyelerFull.
				i.putExtra("selectedKullaniciId", uyelerShown.get(position).getKullaniciId());
				i.putExtra("uyelerString", serviceResultString);
				startActivity(i);
			}
		});

		etSearch.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Search always scans uyelerFull whatever the current category is, and matches on
				// name or description after both sides pass through convertUpperCaseEnglishStyle;
				// an empty query matches every member.
				String editTextString = etSearch.getText().toString();
				uyelerFiltered.clear();
				uyelerShown.clear();
				for (int i = 0; i < uyelerFull.size(); i++) {
					if (convertUpperCaseEnglishStyle(uyelerFull.get(i).getKullaniciIsim()).contains(convertUpperCaseEnglishStyle(editTextString))
							|| convertUpperCaseEnglishStyle(uyelerFull.get(i).getKullaniciTanim()).contains(convertUpperCaseEnglishStyle(editTextString))) {
						uyelerShown.add(uyelerFull.get(i));
					}
				}
				adapter.notifyDataSetChanged();
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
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

		callbackUyeler = new ServiceCallback() {

			@Override
			public void done(final String result, ServiceException e) {
				// The spinner stops even on failure; on error nothing else runs, and the lists
				// keep their previous contents.
				swipeLayout.setRefreshing(false);
				if (e == null) {
					serviceResultString = result;
					responseUyeler = ApplicationClass.gson.fromJson(result, ResponseUyeler.class);

					uyelerFull.clear();

					uyelerSahis.clear();
					uyelerFirma.clear();

					// Giriş yapan kullanıcı listeye eklenmez, diğerleri şahıs
					// ve firma olarak ayrılır.
					for (int i = 0; i < responseUyeler.getKullanicilar().size(); i++) {
						if (!responseUyeler.getKullanicilar().get(i).getKullaniciId().equals(ApplicationClass.getResponseAuth(getActivity()).getKullaniciId())) {
							uyelerFull.add(responseUyeler.getKullanicilar().get(i));
							if (responseUyeler.getKullanicilar().get(i).isKisi()) {
								uyelerSahis.add(responseUyeler.getKullanicilar().get(i));
							} else if (responseUyeler.getKullanicilar().get(i).isFirma()) {
								uyelerFirma.add(responseUyeler.getKullanicilar().get(i));
							}
						}
					}

					// Rebuilding the shown list from the current SHOW_PARAM drops any search
					// filter that was active.
					showList();

				}

			}
		};

	}

	@Override
	public void onClick(View v) {
		super.onClick(v);

	}

	public void reqUyeler() {
		BaseRequest req = new BaseRequest();
		ServiceOperations.serviceUyeler(getActivity(), req, callbackUyeler);
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
		inflater.inflate(R.menu.fragment_uyeler, menu);
		this.menu = menu;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.itemArama:
			// Opening the search box resets the category to all members; closing it leaves
			// SHOW_PARAM as it was.
			if (etSearch.getVisibility() == View.GONE) {
				SHOW_PARAM = 0;
				etSearch.setVisibility(View.VISIBLE);
			} else {
				etSearch.setVisibility(View.GONE);

			}

			break;
		case R.id.itemSahis:
			etSearch.setVisibility(View.GONE);
			SHOW_PARAM = 1;
			break;

		case R.id.itemFirma:
			etSearch.setVisibility(View.GONE);
			SHOW_PARAM = 2;
			break;

		// Unlike the person and firm items, this one leaves the search box visible.
		case R.id.itemHepsi:
			SHOW_PARAM = 0;
			break;
		}

		// Runs for every menu item, including ids not listed above, so any typed search result is
		// replaced by the category list.
		showList();

		return super.onOptionsItemSelected(item);
	}

	public void showList() {
		uyelerShown.clear();
		// Burada adapter içine yansıtılacak liste SHOW_PARAM a göre
		// dolduruluyor.
		switch (SHOW_PARAM) {
		case 0:
			for (int i = 0; i < uyelerFull.size(); i++) {
				uyelerShown.add(uyelerFull.get(i));
			}
			break;

		case 1:
			for (int i = 0; i < uyelerSahis.size(); i++) {
				uyelerShown.add(uyelerSahis.get(i));
			}
			break;

		case 2:
			for (int i = 0; i < uyelerFirma.size(); i++) {
				uyelerShown.add(uyelerFirma.get(i));
			}
			break;
		}
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onRefresh() {
		reqUyeler();
	}

	/**
	 * Upper-cases with the default locale, then folds Turkish capitals to ASCII so that search
	 * ignores case and these letters. For example, "çiğdem" becomes "ÇIĞDEM" or "ÇİĞDEM" depending
	 * on the locale, and then "CIGDEM" either way. A null argument throws NullPointerException, so
	 * names and descriptions must be non-null.
	 */
	public String convertUpperCaseEnglishStyle(String ourWord) {
		return ourWord.toUpperCase().replace("Ğ", "G").replace("Ç", "C").replace("Ş", "S").replace("Ü", "U").replace("Ö", "O").replace("İ", "I");
	}

}
