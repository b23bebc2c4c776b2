/*
 * Hosts the main screen. onCreate inflates the layout, then createViews fills the side bar and the
 * three-page pager, createCallBacks sets the push callback, and reqPush registers with GCM and
 * sends the id through ServiceOperations. The home button toggles the drawer over the side bar.
 * Other code depends on two lists by position: the side bar's row order and the pager's title
 * array.
 */
package com.calvania.mobildernek;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.view.MenuItem;
import android.widget.ListView;

import com.calvania.mobildernek.adapters.AdapterSidebar;
import com.calvania.mobildernek.models.SideBarAction;
import com.calvania.mobildernek.models.requests.RequestPush;
import com.calvania.mobildernek.utils.ActivityStack;
import com.calvania.mobildernek.utils.ServiceCallback;
import com.calvania.mobildernek.utils.ServiceException;
import com.google.android.gms.gcm.GoogleCloudMessaging;

import java.io.IOException;
import java.util.ArrayList;

/**
 * Main screen: the announcements, events and members pages under a tab strip, and the side bar
 * that the action bar's home button opens.
 */
public class ActivityFragmentsHolder extends BaseActivity {

	/**
	 * GCM project number the registration id is asked for.
	 */
	public static final String SENDER_ID = "000000000000";

	/**
	 * Set at construction to the activity itself; the AsyncTask and the side bar adapter both use
	 * it.
	 */
	Context mContext = this;
	ServiceCallback callbackPush;
	DrawerLayout drawerLayout;
	ListView lvSidebar;
	ViewPager viewPager;
	ArrayList<SideBarAction> actionList = new ArrayList<SideBarAction>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Must run first: BaseActivity.onCreate sets actionBar, which the next lines use, and
		// loads the fonts.
		super.onCreate(savedInstanceState);
		// setContentView comes before createViews, whose findViewById calls would return null
		// without the layout.
		setContentView(R.layout.activity_fragments_holder);
		ActivityStack.v_context.add(this);
		actionBar.setDisplayHomeAsUpEnabled(true);

		// Built once here, not on every resume: a new pager adapter would go back to the first
		// page.
		createViews();
		// createCallBacks runs before reqPush so that callbackPush is already set when
		// onPostExecute passes it on.
		createCallBacks();
		reqPush();
	}

	@Override
	public void createViews() {
		drawerLayout = (DrawerLayout) findViewById(R.id.drawerLayout);
		lvSidebar = (ListView) findViewById(R.id.lvSidebar);
		viewPager = (ViewPager) findViewById(R.id.viewPager);

		// AdapterSidebar acts on the row position, so this order must follow its switch.
		actionList.clear();
		actionList.add(new SideBarAction("Profil"));
		actionList.add(new SideBarAction("Mesajlar"));
		actionList.add(new SideBarAction("Dernek Değiştir"));
		actionList.add(new SideBarAction("Tavsiye Et"));
		actionList.add(new SideBarAction("Hata Bildir"));
		actionList.add(new SideBarAction("Oyla"));
		actionList.add(new SideBarAction("Hakkında"));
		actionList.add(new SideBarAction("Çıkış"));
		lvSidebar.setAdapter(new AdapterSidebar(mContext, R.layout.row_sidebar, actionList));

		// Pages are added to the activity's support FragmentManager, where the adapter finds them
		// again by tag.
		viewPager.setAdapter(new SayfaAdapter(getSupportFragmentManager()));
	}

	@Override
	protected void createCallBacks() {
		super.createCallBacks();
		callbackPush = new ServiceCallback() {

			@Override
			public void done(String result, ServiceException e) {
				// Nothing to do beyond what ServiceOperations already shows.
			}
		};
	}

	/**
	 * Takes the registration id off the main thread and sends it from the main thread, since
	 * ServiceOperations may show dialogs.
	 */
	public void reqPush() {
		new AsyncTask<Void, Void, String>() {

			@Override
			protected String doInBackground(Void... params) {
				try {
					// register blocks on the network, which is why it runs in doInBackground; a
					// failure returns null instead of throwing.
					return GoogleCloudMessaging.getInstance(mContext).register(SENDER_ID);
				} catch (IOException e) {
					e.printStackTrace();
					return null;
				}
			}

			@Override
			protected void onPostExecute(String registration_id) {
				// A null id from a failed registration sends nothing and shows nothing.
				if (registration_id != null)
					ServiceOperations.servicePush(mContext, new RequestPush(registration_id), callbackPush);
			}
		}.execute();
	}

	/**
	 * The holder adds no menu items: only the page shown adds its own, so each page's item 0
	 * stays item 0.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			// The same button both opens and closes the drawer, depending on its current state.
			if (drawerLayout.isDrawerOpen(lvSidebar))
				drawerLayout.closeDrawer(lvSidebar);
			else
				drawerLayout.openDrawer(lvSidebar);
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}

	/**
	 * FragmentPagerAdapter shows the menu of the current page only.
	 */
	static class SayfaAdapter extends FragmentPagerAdapter {
		/**
		 * getCount takes its value from this array's length, and getPageTitle indexes it directly.
		 */
		String[] basliklar = {"Duyurular", "Etkinlikler", "Üyeler"};

		public SayfaAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			// Any position past 1 falls to the members page, so a new title in basliklar needs its
			// own case here.
			switch (position) {
			case 0:
				return FragmentDuyurular.newInstance();
			case 1:
				return FragmentEtkinlikler.newInstance();
			default:
				return FragmentUyeler.newInstance();
			}
		}

		@Override
		public int getCount() {
			return basliklar.length;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return basliklar[position];
		}
	}
}
