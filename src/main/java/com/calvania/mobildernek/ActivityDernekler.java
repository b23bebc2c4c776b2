/*
 * Shows the user's associations in a sectioned list and lets them open one, or apply to join
 * another. Each resume rebuilds views, listeners and callbacks, then calls reqDernekler, whose
 * callback splits the response by status into aktifList, moderasyonList and digerList. Those lists
 * are flattened into list, which holds header rows and association rows and backs both the adapter
 * and the click handler. Opening an association stores its dernek_id in preferences before moving
 * on. Applying goes through a confirmation dialog and reqDernekBasvur, whose callback reloads the
 * list.
 */
package com.calvania.mobildernek;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.calvania.mobildernek.adapters.AdapterDernekler;
import com.calvania.mobildernek.models.CompositeDernekList;
import com.calvania.mobildernek.models.Dernek;
import com.calvania.mobildernek.models.Section;
import com.calvania.mobildernek.models.requests.BaseRequest;
import com.calvania.mobildernek.models.requests.RequestDernekBasvur;
import com.calvania.mobildernek.models.responses.ResponseDernekler;
import com.calvania.mobildernek.utils.ActivityStack;
import com.calvania.mobildernek.utils.ServiceCallback;
import com.calvania.mobildernek.utils.ServiceException;

import de.keyboardsurfer.android.widget.crouton.Crouton;
import de.keyboardsurfer.android.widget.crouton.Style;

import java.util.ArrayList;

public class ActivityDernekler extends BaseActivity{
	/**
	 * Captured by the anonymous callbacks and listeners, which need the activity rather than their
	 * own this.
	 */
	Context mContext = this;
	AdapterDernekler adapter;
	ServiceCallback callback,callbackDernekBasvur;
	ListView listView;
	/**
	 * Flat rows shown by the adapter: section headers followed by their associations. List view
	 * positions index straight into it.
	 */
	ArrayList<CompositeDernekList> list = new ArrayList<CompositeDernekList>();
	ArrayList<Dernek> aktifList = new ArrayList<Dernek>();
	ArrayList<Dernek> moderasyonList = new ArrayList<Dernek>();
	ArrayList<Dernek> digerList = new ArrayList<Dernek>();
	
	@Override
	protected void onResume() {
		// Views, listeners and callbacks are set up here rather than in onCreate, so every return
		// to the screen also re-fetches the list.
		super.onResume();
		createViews();
		setFonts();
		setListeners();
		createCallBacks();
		reqDernekler();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_dernekler);
		// Registers this activity in ActivityStack.v_context on every creation.
		ActivityStack.v_context.add(this);
		setActionBarTitle("Dernek Seç");
		actionBar.setDisplayHomeAsUpEnabled(true);
	}

	@Override
	protected void createCallBacks() {
		super.createCallBacks();
		// Runs after an application request. Only a null exception counts as success; on failure
		// nothing is shown and the list is left as it was.
		callbackDernekBasvur = new ServiceCallback() {
			
			@Override
			public void done(String result, ServiceException e) {
				if(e==null)
				{
					Crouton.showText((Activity)mContext, "Başvurunuz iletildi, onay bekleniyor.", Style.INFO);
					// Reloads the list so the association appears under whatever status the server
					// now reports.
					reqDernekler();
				}
			}
		};
		callback =	new ServiceCallback() {
			
			@Override
			public void done(String result, ServiceException e) {
				// On error the lists are left untouched, so the previous rows stay on screen.
				if(e==null)
				{
					// All four lists are cleared first so a reload never duplicates rows from an
					// earlier response.
					aktifList.clear();
					moderasyonList.clear();
					digerList.clear();
					list.clear();
					// The adapter is bound to the now-empty list before it is filled, and showList
					// later refreshes the view after the rows are added.
					adapter = new AdapterDernekler(mContext, R.layout.row_dernek_item, list);
					listView.setAdapter(adapter);
					ResponseDernekler responseDernekler = ApplicationClass.gson.fromJson(result, ResponseDernekler.class);
					for (int i = 0; i < responseDernekler.getDernekler().size(); i++) {
						// Statuses other than "1", "0" and "-1" are not placed in any bucket, so
						// those associations are never shown.
						if(responseDernekler.getDernekler().get(i).getStatus().equals("1"))
							aktifList.add(responseDernekler.getDernekler().get(i));
						else if(responseDernekler.getDernekler().get(i).getStatus().equals("0"))
							moderasyonList.add(responseDernekler.getDernekler().get(i));
						else if(responseDernekler.getDernekler().get(i).getStatus().equals("-1"))
							digerList.add(responseDernekler.getDernekler().get(i));
					}
					
					// An empty bucket adds no header. For example, statuses "1", "-1", "1" give
					// five rows: a header, two associations, a header, one association.
					if(aktifList.size()!=0)
					{
						CompositeDernekList sectionRow = new CompositeDernekList();
						Section sec  = new Section();
						sec.setSectionDesc("Bu kategoride üyesi olduğunuz dernekler listelenmektedir.");
						sec.setSectionName("Dernekleriniz");
						sectionRow.setSection(sec);
						list.add(sectionRow);
						for (int i = 0; i < aktifList.size(); i++) {
							CompositeDernekList dernekRow = new CompositeDernekList();
							dernekRow.setDernek(aktifList.get(i));
							list.add(dernekRow);
						}
					}
					// This second section always comes after the first, whatever order the
					// response used.
					if(moderasyonList.size()!=0)
					{
						CompositeDernekList sectionRow = new CompositeDernekList();
						Section sec  = new Section();
						sec.setSectionDesc("Bu kategoride başvurunuzun moderasyon sürecinde olduğu dernekler listelenmektedir.");
						sec.setSectionName("Moderasyon Bekleyenler");
						sectionRow.setSection(sec);
						list.add(sectionRow);
						for (int i = 0; i < moderasyonList.size(); i++) {
							CompositeDernekList dernekRow = new CompositeDernekList();
							dernekRow.setDernek(moderasyonList.get(i));
							list.add(dernekRow);
						}
					}
					// This third section is always placed last.
					if(digerList.size()!=0)
					{
						CompositeDernekList sectionRow = new CompositeDernekList();
						Section sec  = new Section();
						sec.setSectionDesc("Bu kategoride sistemdeki diğer dernekler listelenmektedir.");
						sec.setSectionName("Diğer Dernekler");
						sectionRow.setSection(sec);
						list.add(sectionRow);
						for (int i = 0; i < digerList.size(); i++) {
							CompositeDernekList dernekRow = new CompositeDernekList();
							dernekRow.setDernek(digerList.get(i));
							list.add(dernekRow);
						}
					}
					
					showList();
				}
			}
		};
	}

	@Override
	protected void setListeners() {
		super.setListeners();
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int pos,
					long id) {
				// pos can be used directly because the adapter is built over this same list.
				CompositeDernekList item = list.get(pos);
				if(item.isDernek())
				{
					if(item.getDernek().getStatus().equals("0"))
					{
						Crouton.showText((Activity)ctx, "Yönetici onayı bekleniyor.", Style.ALERT);
					}
					else if(item.getDernek().getStatus().equals("1"))
					{
						// The id is committed before the next activity starts, so it can be read
						// from preferences there.
						ApplicationClass.getmPrefsEditor(mContext).putString("dernek_id", item.getDernek().getDernek_id());
						ApplicationClass.getmPrefsEditor(mContext).commit();
						Intent i = new Intent(mContext, ActivityFragmentsHolder.class);
						startActivity(i);
						// Finishing removes this screen from the back stack once an association is
						// chosen.
						finish();
					}
					else if(item.getDernek().getStatus().equals("-1"))
					{
						// Only register_policy "1" or "2" opens the application dialog; any other
						// value does nothing.
						if(item.getDernek().getRegister_policy().equals("0"))
						{
							Crouton.showText((Activity)ctx, "Bu dernek yeni üye kabul etmemektedir.", Style.ALERT);
						}
						else if(item.getDernek().getRegister_policy().equals("1"))
						{
							showBasvuruDialog(item.getDernek().getDernek_id());
						}
						else if(item.getDernek().getRegister_policy().equals("2"))
						{
							showBasvuruDialog(item.getDernek().getDernek_id());
						}
					}
				}
				else
				{
					// Header rows are identified by comparing getAd with the section names set in
					// the load callback.
					if(item.getAd().equals("Dernekleriniz"))
					{
						Crouton.showText((Activity)ctx, "Üyesi olduğunuz derneklerin listesi", Style.INFO);
					}
					else if(item.getAd().equals("Diğer Dernekler"))
					{
						Crouton.showText((Activity)ctx, "Sistemdeki diğer derneklerin listesi", Style.INFO);
					}
					else if(item.getAd().equals("Moderasyon Bekleyenler"))
					{
						Crouton.showText((Activity)ctx, "Başvuru sürecindeki derneklerin listesi", Style.INFO);
					}
				}
			}
		});
	}

	@Override
	protected void setFonts() {
		super.setFonts();
	}
	
	public void showList()
	{
		// The adapter already holds a reference to list, so notifying it is enough to show the
		// rebuilt rows.
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		// This button only triggers a fresh load of the list.
		case R.id.btGirisYap:

			reqDernekler();
			break;
		}
	}

	@Override
	public void createViews() {
		listView = (ListView)findViewById(R.id.listView1);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.activity_dernekler, menu);
		return super.onCreateOptionsMenu(menu);
	}
	
	public void reqDernekler()
	{
		BaseRequest req = new BaseRequest();
		// The result always goes to callback, which rebuilds list from scratch.
		ServiceOperations.serviceDernekler(mContext, req, callback);
	}
	
	public void reqDernekBasvur(String basvuru_dernek_id)
	{
		RequestDernekBasvur req = new RequestDernekBasvur();
		req.setBasvuru_dernek_id(basvuru_dernek_id);
		ServiceOperations.serviceDernekBasvur(mContext, req, callbackDernekBasvur);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean consumed = false;
		switch (item.getItemId()) {
		// The action bar up arrow, enabled in onCreate, simply closes this screen.
		case android.R.id.home:
				finish();
				consumed = true;
			break;
		default:
			consumed = super.onOptionsItemSelected(item);
			break;
		}
		return consumed;
	}
	
	/**
	 * dernek_id is final so the positive-button listener can capture it; the request is sent only
	 * when that button is pressed.
	 */
	public void showBasvuruDialog(final String dernek_id)
	{
		AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(ctx);
		dialogBuilder.setTitle("Dernek Başvuru");
		dialogBuilder.setMessage("Seçmiş olduğunuz derneğe başvurunuz iletilecektir. Onaylıyor musunuz?");
		dialogBuilder.setPositiveButton("Başvur", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				reqDernekBasvur(dernek_id);
			}
		});
		// The cancel listener does nothing, so the dialog just closes without sending a request.
		dialogBuilder.setNegativeButton("İptal", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
			}
		});
		dialogBuilder.create().show();
	}

}
