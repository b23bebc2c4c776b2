/*
 * Binds each Etkinlik to a recycled row showing its uppercased title, content, image, address and
 * a start-to-end date range. getView inflates the layout and sets fonts only when no view is
 * recycled, caching the child views in a ViewHolder stored as the row's tag. Every call then
 * rebinds the text and the image. The image view's tag carries the picture URL, which a click
 * listener reads to open a PhotoZoomDialog.
 */
package com.calvania.mobildernek.adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.calvania.mobildernek.ApplicationClass;
import com.calvania.mobildernek.R;
import com.calvania.mobildernek.customviews.PhotoZoomDialog;
import com.calvania.mobildernek.models.Etkinlik;
import com.calvania.mobildernek.utils.AppFunctions;

import java.util.ArrayList;

public class AdapterEtkinlik extends ArrayAdapter<Etkinlik> {
    Context context;
    /**
     * The initial empty list is replaced by the constructor argument, the same list the superclass
     * is given.
     */
    ArrayList<Etkinlik> etkinlikList = new ArrayList<Etkinlik>();
    int layoutResourceId;
    int selectedEtkinlikIndex, selectedEtkinlikId;
    Typeface RobotoLight, RobotoRegular, RobotoMedium, PtSans;

    public AdapterEtkinlik(Context context, int layoutResourceId, ArrayList<Etkinlik> etkinlikList) {
        super(context, layoutResourceId, etkinlikList);
        this.context = context;
        this.etkinlikList = etkinlikList;
        this.layoutResourceId = layoutResourceId;
        RobotoLight = Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Light.ttf");
        RobotoMedium = Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Medium.ttf");
        RobotoRegular = Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Regular.ttf");
        PtSans = Typeface.createFromAsset(context.getAssets(), "fonts/PTS75F.ttf");
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final View rowView = convertView;
        ViewHolder viewHolder = new ViewHolder();
        final Etkinlik selectedEtkinlik = etkinlikList.get(position);
        if (rowView == null) {
            // Requires an Activity as context; another Context type fails this cast on first
            // inflation.
            LayoutInflater inflater = ((Activity) context).getLayoutInflater();
            convertView = inflater.inflate(layoutResourceId, null);
            viewHolder.llAltBar = (LinearLayout) convertView.findViewById(R.id.llAltBar);
            viewHolder.niEtkinlikResim = (NetworkImageView) convertView.findViewById(R.id.niEtkinlikResim);
            viewHolder.tvBaslik = (TextView) convertView.findViewById(R.id.tvBaslik);
            viewHolder.tvIcerik = (TextView) convertView.findViewById(R.id.tvIcerik);
            viewHolder.tvAdres = (TextView) convertView.findViewById(R.id.tvAdres);
            viewHolder.tvBaslangicBitis = (TextView) convertView.findViewById(R.id.tvBaslangicBitis);
            // Fonts are set only on newly inflated rows, and recycled rows keep the ones applied
            // then.
            viewHolder.tvBaslik.setTypeface(PtSans);
            viewHolder.tvIcerik.setTypeface(RobotoLight);
            viewHolder.tvAdres.setTypeface(RobotoMedium);
            viewHolder.tvBaslangicBitis.setTypeface(RobotoLight);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Reset on every bind, so the listener below, which reads the tag when tapped, opens the
        // picture of the entry now shown rather than the row's earlier one.
        viewHolder.niEtkinlikResim.setTag(selectedEtkinlik.getResim());
        viewHolder.niEtkinlikResim.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PhotoZoomDialog photoZoomDialog = new PhotoZoomDialog(context, v.getTag().toString().trim());
                photoZoomDialog.show();
            }
        });
        // toUpperCase with no argument uses the default locale, and the title must be non-null.
        viewHolder.tvBaslik.setText(selectedEtkinlik.getBaslik().toUpperCase());
        viewHolder.tvIcerik.setText(selectedEtkinlik.getIcerik());
        viewHolder.niEtkinlikResim.setImageUrl(selectedEtkinlik.getResim(), ApplicationClass.getMyVolley(context).getImageLoader());
        viewHolder.tvAdres.setText(selectedEtkinlik.getAdres());
        // Both ends go through dateToHumanReadable and are joined with " - ", giving "<start> -
        // <end>".
        viewHolder.tvBaslangicBitis.setText(AppFunctions.dateToHumanReadable(selectedEtkinlik.getBaslangic()) + " - " + AppFunctions.dateToHumanReadable(selectedEtkinlik.getBitis()));
        return convertView;
    }

    /**
     * Holds the row's child views, cached in the row's tag so recycled rows skip the lookups.
     */
    static class ViewHolder {
        NetworkImageView niEtkinlikResim;
        TextView tvBaslik;
        TextView tvIcerik;
        TextView tvAdres;
        TextView tvBaslangicBitis;
        LinearLayout llAltBar;

    }
}
