/*
 * Builds the rows of a side menu from SideBarAction items. A tap on a row runs an action chosen by
 * the row's position, not by the item's contents. Positions 0 to 2 start ActivityProfil,
 * ActivityMesajlarim and ActivityDernekler. Positions 3 and 4 open email choosers, 5 opens the
 * app's store page, 6 opens an info page in the browser, and 7 clears the stored login values and
 * returns to ActivityGiris. The caller must therefore fill the action list in exactly this order.
 */
package com.calvania.mobildernek.adapters;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.calvania.mobildernek.ActivityDernekler;
import com.calvania.mobildernek.ActivityGiris;
import com.calvania.mobildernek.ActivityMesajlarim;
import com.calvania.mobildernek.ActivityProfil;
import com.calvania.mobildernek.ApplicationClass;
import com.calvania.mobildernek.R;
import com.calvania.mobildernek.models.SideBarAction;
import com.calvania.mobildernek.utils.ActivityStack;

import java.util.ArrayList;

public class AdapterSidebar extends ArrayAdapter<SideBarAction> {
    Context context;
    int layoutResourceId;
    ArrayList<SideBarAction> actionList;

    Typeface RobotoLight;
    Typeface RobotoMedium;
    Typeface RobotoRegular;
    Typeface PtSans;

    /**
     * Loads four typefaces from the app assets once per adapter so that every row can share them.
     * A missing font file makes createFromAsset throw while the adapter is being built.
     */
    public AdapterSidebar(Context context, int layoutResourceId, ArrayList<SideBarAction> actionList) {
        super(context, layoutResourceId, actionList);
        this.context = context;
        this.actionList = actionList;
        this.layoutResourceId = layoutResourceId;

        RobotoLight = Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Light.ttf");
        RobotoMedium = Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Medium.ttf");
        RobotoRegular = Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Regular.ttf");
        PtSans = Typeface.createFromAsset(context.getAssets(), "fonts/PTS75F.ttf");
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View rowView = convertView;
        ViewHolder viewHolder = new ViewHolder();
        SideBarAction selectedAction = actionList.get(position);
        // Child lookups and the fixed typeface run only for a newly inflated row. Recycled rows
        // take their holder from the tag.
        if (rowView == null) {
            // The context must be an Activity because of this cast. The same context also starts
            // every activity in the click handler.
            LayoutInflater inflater = ((Activity) context).getLayoutInflater();
            rowView = inflater.inflate(layoutResourceId, null);

            viewHolder.actionName = (TextView) rowView
                    .findViewById(R.id.actionName);
            viewHolder.llActionContainer = (LinearLayout) rowView
                    .findViewById(R.id.llActionContainer);

            viewHolder.actionName.setTypeface(RobotoRegular);

            rowView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) rowView.getTag();
        }

        viewHolder.actionName.setText(selectedAction.getActionName());
        // The position stored here is read back as an Integer in the click handler, so the action
        // follows the row position. For example, the row at position 3 always calls
        // startMailSenderForTavsiye, whatever text its item shows.
        viewHolder.llActionContainer.setTag(position);
        viewHolder.llActionContainer.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                int actionId = (Integer) v.getTag();
                // Positions above 7 fall through to default and do nothing.
                switch (actionId) {
                    case 0:
                        Intent intentProfil = new Intent(context, ActivityProfil.class);
                        context.startActivity(intentProfil);
                        break;
                    case 1:
                        Intent intentMesajlar = new Intent(context, ActivityMesajlarim.class);
                        context.startActivity(intentMesajlar);
                        break;
                    case 2:
                        Intent dernekDegistir = new Intent(context, ActivityDernekler.class);
                        context.startActivity(dernekDegistir);
                        break;
                    case 3:
                        startMailSenderForTavsiye();
                        break;
                    case 4:
                        startMailSenderForHata();
                        break;
                    case 5:
                        startOylamaIntent();
                        break;
                    case 6:
                        openInfoPage();
                        break;
                    case 7:
                        // Logging out blanks responseAuth and dernek_id, then commits them before
                        // the login screen starts. The two puts reach storage only if
                        // getmPrefsEditor returns the same editor that is later committed.
                        // ActivityStack.clearActivityStack runs after ActivityGiris has been
                        // started.
                        ApplicationClass.getmPrefsEditor(context).putString("responseAuth", "");
                        ApplicationClass.getmPrefsEditor(context).putString("dernek_id", "");
                        ApplicationClass.getmPrefsEditor(context).commit();
                        Intent intentCikis = new Intent(context, ActivityGiris.class);
                        context.startActivity(intentCikis);
                        ActivityStack.clearActivityStack();
                        break;
                    default:
                        break;
                }
            }
        });

        return rowView;
    }

    static class ViewHolder {
        TextView actionName;
        LinearLayout llActionContainer;
    }

    /**
     * Opens a fixed web page with ACTION_VIEW. Unlike startOylamaIntent, this method catches no
     * ActivityNotFoundException.
     */
    public void openInfoPage() {
        Intent browserIntent = new Intent(Intent.ACTION_VIEW,
                Uri.parse("http://www.vendor.example/app/"));
        context.startActivity(browserIntent);
    }

    /**
     * Fills a fixed recipient and subject. The message/rfc822 type limits the chooser to apps that
     * handle email messages, and createChooser shows the picker every time instead of using a
     * default app.
     */
    public void startMailSenderForHata() {
        Intent email = new Intent(Intent.ACTION_SEND);
        email.putExtra(Intent.EXTRA_EMAIL, new String[]{"info@vendor.example"});
        email.putExtra(Intent.EXTRA_SUBJECT, "Mobil Dernek Hata Bildirim");
        email.setType("message/rfc822");
        context.startActivity(Intent.createChooser(email, "Uygulama seçiniz :"));
    }

    /**
     * Sets no recipient, so the user picks the addressee in the mail app. The body carries the
     * store links for both platforms.
     */
    public void startMailSenderForTavsiye() {
        Intent email = new Intent(Intent.ACTION_SEND);
        email.putExtra(Intent.EXTRA_SUBJECT, "Mobil Dernek aracılığıyla");
        email.putExtra(Intent.EXTRA_TEXT,
                "Merhaba,\n" +
                        "Derneğimiz için Mobil Dernek uygulaması kullanımda. Alttaki bağlantılar ile indirebilirsin.\n" +
                        "Android: https://play.google.com/store/apps/details?id=com.calvania.mobildernek\n" +
                        "iOS: https://itunes.apple.com/tr/app/mobil-dernek/id895441104");
        email.setType("message/rfc822");
        context.startActivity(Intent.createChooser(email, "Uygulama seçiniz :"));
    }

    /**
     * Tries the store app's market URI first, then the web store address on the same intent. A
     * toast appears only when neither can be opened.
     */
    public void startOylamaIntent() {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse("market://details?id=com.calvania.mobildernek"));

        // Fall back to the web store when the Play Store app is missing
        if (!MyStartActivity(intent)) {
            intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.calvania.mobildernek"));
            if (!MyStartActivity(intent)) {
                Toast.makeText(context, "Cihazınızda Google Play uygulaması yüklü değildir. Oylayabilmek için lütfen " +
                        "yükleyiniz.", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Returns false instead of throwing when no activity can handle the intent. startOylamaIntent
     * uses this result to decide whether to try its next URI.
     */
    private boolean MyStartActivity(Intent aIntent) {
        try {
            context.startActivity(aIntent);
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        }
    }
}
