/*
 * Backs a list of CompositeDernekList entries that mixes section headers with item rows, choosing
 * the row kind by whether an entry carries a dernek. getView first inflates the layout for that
 * kind, fills a holder with its views and applies fonts loaded once in the constructor. A second
 * switch then binds the entry's name and description and, for items, the member count and a
 * Volley-loaded image. Count, item and id lookups all read the same list that the constructor
 * receives.
 */
package com.calvania.mobildernek.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.calvania.mobildernek.ApplicationClass;
import com.calvania.mobildernek.R;
import com.calvania.mobildernek.models.CompositeDernekList;

import java.util.ArrayList;

public class AdapterDernekler extends ArrayAdapter<CompositeDernekList> {
    Context context;
    ArrayList<CompositeDernekList> list;
    int layoutResourceId;
    LayoutInflater mInflater;
    /**
     * Fonts are read from the app's assets once per adapter, in the constructor, not on each row.
     */
    Typeface RobotoLight, RobotoRegular, RobotoMedium, PtSans;

    public AdapterDernekler(Context context, int layoutResourceId, ArrayList<CompositeDernekList> list) {
        super(context, layoutResourceId, list);
        this.context = context;
        this.list = list;
        this.layoutResourceId = layoutResourceId;
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        RobotoLight = Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Light.ttf");
        RobotoMedium = Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Medium.ttf");
        RobotoRegular = Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Regular.ttf");
        PtSans = Typeface.createFromAsset(context.getAssets(), "fonts/PTS75F.ttf");
    }

    /**
     * Holds an item row's name, description and member count views and its remote image view.
     */
    private class ViewHolderItem {
        TextView dernekAdi, dernekAciklama, uyeSayisi;
        NetworkImageView resim;
    }

    /**
     * Holds the title and description views of a section header row.
     */
    private class ViewHolderSection {
        TextView sectionName, sectionDesc;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Only the holder for this row's type is created. The other stays null and is never read,
        // because both switches branch on the same type value.
        ViewHolderItem holderItem = null;
        ViewHolderSection holderSection = null;
        // Entries without a dernek are section headers
        int type;
        if (list.get(position).getDernek() == null) {
            type = TYPE_SECTION;
        } else {
            type = TYPE_ITEM;
        }
        // Each call inflates a new row for the type and tags it with a fresh holder, so the holder
        // used for binding below always belongs to this row.
        switch (type) {
            case TYPE_ITEM:
                holderItem = new ViewHolderItem();
                convertView = mInflater.inflate(R.layout.row_dernek_item, null);
                holderItem.dernekAdi = (TextView) convertView.findViewById(R.id.dernekAdi);
                holderItem.dernekAciklama = (TextView) convertView.findViewById(R.id.dernekAciklama);
                holderItem.uyeSayisi = (TextView) convertView.findViewById(R.id.uyeSayisi);
                holderItem.resim = (NetworkImageView) convertView.findViewById(R.id.resim);
                holderItem.dernekAdi.setTypeface(PtSans);
                holderItem.dernekAciklama.setTypeface(RobotoLight);
                holderItem.uyeSayisi.setTypeface(PtSans);
                convertView.setTag(holderItem);
                break;
            case TYPE_SECTION:
                holderSection = new ViewHolderSection();
                convertView = mInflater.inflate(R.layout.row_dernek_section, null);
                holderSection.sectionName = (TextView) convertView.findViewById(R.id.sectionName);
                holderSection.sectionDesc = (TextView) convertView.findViewById(R.id.sectionDesc);
                holderSection.sectionName.setTypeface(PtSans);
                holderSection.sectionDesc.setTypeface(RobotoLight);
                convertView.setTag(holderSection);
                break;
        }
        switch (type) {
            case TYPE_ITEM:
                // Item rows read name and description from the composite entry itself, and member
                // count and image URL from its dernek, which the type check guarantees is non-null
                // here.
                holderItem.dernekAdi.setText(list.get(position).getAd());
                holderItem.dernekAciklama.setText(list.get(position).getAciklama());
                // Example: a dernek with 12 members shows "Üye sayısı : 12".
                holderItem.uyeSayisi.setText("Üye sayısı : " + list.get(position).getDernek().getUye_sayisi());
                // The image loader obtained from ApplicationClass.getMyVolley fetches the picture
                // for this URL into the view.
                holderItem.resim.setImageUrl(list.get(position).getDernek().getResim(), ApplicationClass.getMyVolley(context).getImageLoader());
                break;
            case TYPE_SECTION:
                holderSection.sectionName.setText(list.get(position).getAd());
                holderSection.sectionDesc.setText(list.get(position).getAciklama());
                break;
        }
        return convertView;
    }

    @Override
    public int getViewTypeCount() {
        return TYPE_MAX_COUNT;
    }

    private static final int TYPE_ITEM = 0;
    private static final int TYPE_SECTION = 1;
    /**
     * TYPE_SECTION + 1 gives 2, one more than the highest type value, since view types are
     * numbered from zero.
     */
    private static final int TYPE_MAX_COUNT = TYPE_SECTION + 1;

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public CompositeDernekList getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the row id, so an id follows the slot rather than the entry.
        return position;
    }

}
